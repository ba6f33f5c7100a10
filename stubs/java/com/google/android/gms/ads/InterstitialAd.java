// Stand-in for Google Mobile Ads' InterstitialAd (the SDK is not served here): no ad ever fills;
// each load ends in the listener's failure callback a(int), posted to the main looper, so a
// listener set after the load still gets it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    /** The shower: callers call a.b() to show a loaded ad (never reached, nothing loads). */
    public final InterstitialAd a = this;

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Loads an ad: always fails with error code 3 (no fill). */
    public void a(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(3);
                }
            }
        });
    }

    public void a(AdListener adListener) {
        listener = adListener;
    }

    /** Shows the ad; there never is one. */
    public void b() {
    }
}
