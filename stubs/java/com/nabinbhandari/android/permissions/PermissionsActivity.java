// Stand-in for the permissions library's own screen (not served here): asks for the permissions,
// calls the handler once all are granted, and closes; a denial shows the rationale and closes.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

public class PermissionsActivity extends Activity {

    static final String EXTRA_PERMISSIONS = "permissions";
    static final String EXTRA_RATIONALE = "rationale";

    /** The handler of the pending check (set by Permissions.check). */
    static PermissionHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        PermissionHandler pending = handler;
        handler = null;
        finish();
        if (granted) {
            if (pending != null) {
                pending.onGranted();
            }
        } else {
            Toast.makeText(this, getIntent().getStringExtra(EXTRA_RATIONALE), Toast.LENGTH_LONG).show();
        }
    }
}
