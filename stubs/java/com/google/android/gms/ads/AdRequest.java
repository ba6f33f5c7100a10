// Stand-in for Google Mobile Ads' AdRequest (the SDK is not served here): an empty request; the
// Builder's a() and build() both make one.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest a() {
            return new AdRequest();
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
