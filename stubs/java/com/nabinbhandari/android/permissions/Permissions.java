// Stand-in for the permissions library's Permissions (not served here): calls the handler at once
// when every permission is already granted, else asks through PermissionsActivity.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

public class Permissions {

    public static void check(Context context, String[] permissions, String rationale, Options options,
                             PermissionHandler handler) {
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= 23) {
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
        }
        if (granted) {
            handler.onGranted();
            return;
        }
        PermissionsActivity.handler = handler;
        Intent intent = new Intent(context, PermissionsActivity.class)
                .putExtra(PermissionsActivity.EXTRA_PERMISSIONS, permissions)
                .putExtra(PermissionsActivity.EXTRA_RATIONALE, rationale);
        context.startActivity(intent);
    }

    public static class Options {

        /** Title of the settings dialog. */
        public String b;

        /** Title of the rationale dialog. */
        public String c;
    }
}
