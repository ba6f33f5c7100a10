/*
 * Keeps the Context given to its constructor in a public field, and does nothing else.
 */
package com.zenvano.statusmakerapp.CommonData.ImageCreator;

import android.content.Context;

public class StoragePermissionChecker {
    public Context context;

    public StoragePermissionChecker(Context context) {
        this.context = context;
    }
}
