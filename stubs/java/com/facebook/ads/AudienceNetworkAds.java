// Stand-in for Facebook Audience Network (its SDK cannot run on the JVM): nothing to set up.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
