// Stand-in for Google Mobile Ads' VideoController (the SDK is not served here): never has a video.
package com.google.android.gms.ads;

public class VideoController {

    /** Whether the ad has video content. */
    public boolean b() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public abstract static class VideoLifecycleCallbacks {

        /** Video ended. */
        public void c() {
        }
    }
}
