/*
 * Each launch resolves the intent's component by class name and drives that activity through
 * setup, then idles the main looper. Each save draws a view into a bitmap at the configured
 * 360×640 dp xhdpi screen size. The flash and camera "0" must be in place before the first launch.
 * MainActivity is built from the intent that the second entry starts, and the splash is captured
 * before the six-second idle, because that idle closes it.
 */
package com.velvador.torch.flash_light.camera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start, not a test: Robolectric plays Android's part, starts the launcher activity on a device
 * with a camera flash, first without and then with the camera permission, and writes a PNG of each
 * screen it reaches under target/screens. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE))
                .addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // The launcher intent is read from the app's manifest, so the entry class is not written
        // in the code.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

        Activity entry = launch(launch);
        // Without the permission, the entry screen stays open, so its window can be drawn.
        save("1-entry", entry.getWindow().getDecorView());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A second entry, launched after the grant, starts MainActivity on its own and finishes.
        entry = launch(launch);
        Activity main = launch(shadowOf(entry).getNextStartedActivity());
        DialogFragment splash = (DialogFragment) ((BaseActivity) main).getSupportFragmentManager()
                .findFragmentByTag(GoogleHandler.TAG);
        // The splash is a dialog with its own window, so its decor view is drawn rather than the
        // activity's.
        save("2-splash", splash.getDialog().getWindow().getDecorView());

        // The six-second idle lets the splash close before the main screen is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        save("3-main", main.getWindow().getDecorView());
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling first lets any start or finish that setup posted take effect before isFinishing
        // is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen reached: " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finished itself)" : ""));
        return activity;
    }

    private static void save(String name, View view) throws Exception {
        // At xhdpi (2×), a view filling the 360×640 dp screen gives a 720×1280 px bitmap; a view
        // that was never laid out has zero size, and createBitmap then throws.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // The folder is made relative to the working directory, and a folder that already exists
        // is fine.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of " + name + ": " + file.getAbsolutePath());
    }
}
