/*
 * Base for the app's screens: onCreate builds a GoogleHandler bound to the activity, and the
 * lifecycle methods forward resume, pause and destroy to it, loading an interstitial on every
 * resume. A permission request comes back to the same hook, onPermissionGranted, whether the
 * permission was already held or is granted later, and subclasses override that hook to act. The
 * exit dialog's Yes button leaves the closing step to the ads handler.
 */
package com.velvador.torch.flash_light.camera;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Screens with ads: owns the activity's GoogleHandler and joins it to the activity's life, asks for
 * run-time permissions, and shows the exit dialog.
 */
public class BaseActivity extends AppCompatActivity {
    GoogleHandler adsHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // adsHandler only exists from here on, so a subclass must call super.onCreate before it
        // touches adsHandler, and every later lifecycle method relies on this having run.
        adsHandler = new GoogleHandler(this);
    }

    /**
     * Runs after the subclass's onCreate, so an interstitial set up there is loaded here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        adsHandler.resume();
        adsHandler.loadInterstitial();
    }

    @Override
    protected void onPause() {
        // The handler is paused before the activity's own pause and destroyed before its own
        // destroy, which is the reverse of onResume, where super runs first.
        adsHandler.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        adsHandler.destroy();
        super.onDestroy();
    }

    public void askForPermission(String permission, int requestCode) {
        // When the permission is already held, no system prompt appears and onPermissionGranted
        // runs at once, so subclasses handle both cases in one place.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED)
            onPermissionGranted(requestCode);
        else
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, which matches the one-element array sent by
        // askForPermission; an empty array from a cancelled request and a denial both leave
        // onPermissionGranted uncalled.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            onPermissionGranted(requestCode);
    }

    /**
     * Called once the permission asked for with requestCode is held.
     */
    public void onPermissionGranted(int requestCode) {
    }

    public void hideActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so hiding is skipped
        // then.
        if (actionBar != null)
            actionBar.hide();
    }

    public void showAppExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Exit the app?");
        builder.setPositiveButton("Yes", new AlertDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                adsHandler.finishActivity();
            }
        });
        // A null listener on No only dismisses the dialog and leaves the activity open.
        builder.setNegativeButton("No", null);
        builder.create().show();
    }
}
