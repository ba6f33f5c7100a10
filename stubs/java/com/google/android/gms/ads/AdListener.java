// Stand-in for Google Mobile Ads' AdListener (the SDK is not served here): only the callbacks the
// app overrides. a(int) is the interstitial's failure callback, onAdFailedToLoad(int) the AdLoader's.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
