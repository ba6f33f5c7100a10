// Stand-in for Facebook Audience Network's NativeAdView (its SDK cannot run on the JVM): only called
// for a loaded ad, which never happens; gives an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {

    public static View render(Context context, NativeAd nativeAd) {
        return new View(context);
    }
}
