// Stand-in for Facebook Audience Network's AdOptionsView (its SDK cannot run on the JVM): an empty
// view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdOptionsView extends View {

    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout adLayout) {
        super(context);
    }
}
