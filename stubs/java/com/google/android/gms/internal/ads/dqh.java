// Stand-in for Google Mobile Ads' initialiser (the SDK is not served here): AppController calls
// dqh.a().a(context, appId, null); there is nothing to set up.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class dqh {

    private static final dqh INSTANCE = new dqh();

    public static dqh a() {
        return INSTANCE;
    }

    public void a(Context context, String appId, Object onInitialized) {
    }
}
