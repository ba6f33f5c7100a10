// Stand-in for Google Mobile Ads' NativeAdOptions (the SDK is not served here): holds nothing.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {

    public static class Builder {

        /** The video options. */
        public VideoOptions e;

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
