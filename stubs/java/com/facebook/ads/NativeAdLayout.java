// Stand-in for Facebook Audience Network's NativeAdLayout (its SDK cannot run on the JVM): a plain
// frame that layouts use as the native ad's container.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
