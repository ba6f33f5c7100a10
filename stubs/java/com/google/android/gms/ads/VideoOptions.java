// Stand-in for Google Mobile Ads' VideoOptions (the SDK is not served here): holds nothing.
package com.google.android.gms.ads;

public class VideoOptions {

    public static class Builder {

        /** Start muted. */
        public boolean a;

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
