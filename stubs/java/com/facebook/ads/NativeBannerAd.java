// Stand-in for Facebook Audience Network's NativeBannerAd (its SDK cannot run on the JVM); see
// NativeAdBase.
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }
}
