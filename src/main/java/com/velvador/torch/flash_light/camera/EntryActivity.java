/*
 * Gates entry to MainActivity on the camera permission. On creation it skips straight ahead when
 * the permission is already held, or when the platform is at or below Lollipop MR1. Otherwise it
 * stays on its own layout until a tap requests the permission with code 100. A grant for that code
 * finishes this screen and opens MainActivity with no transition animation.
 */
package com.velvador.torch.flash_light.camera;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

public class EntryActivity extends BaseActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adsHandler.init();
        setContentView(R.layout.entry_activity);
        verifyPermission("android.permission.CAMERA");
    }

    public void onRequestPermission(View v) {
        askForPermission("android.permission.CAMERA", 100);
    }

    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        if (requestCode == 100) {
            finish();
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(0, 0);
        }
    }

    // Skips straight to the main screen when the permission is already held
    private void verifyPermission(String permission) {
        // Below API 23, permissions are granted at install time, so no runtime check is needed
        // there.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Without the permission this screen stays open so the user can tap to request it.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            finish();
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(0, 0);
        } else {
            finish();
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(0, 0);
        }
    }
}
