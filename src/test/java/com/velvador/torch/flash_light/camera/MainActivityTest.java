/*
 * Drives MainActivity under Robolectric with shadowed camera, audio, vibrator and notification
 * services. start decides whether the device has a flash before the activity is built, and the
 * helpers read torch state, background resources and dialog clicks. The tests cover the splash and
 * banner, torch toggling, the screen-light fallback when there is no flash, ringer toggling with
 * and without policy access, the auto-off timer, and the back-then-exit flow.
 */
package com.velvador.torch.flash_light.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These managers come from the application, so their shadows are the same ones the activity
     * sees.
     */
    private final CameraManager cameraManager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

    @Before
    public void setUp() {
        // Every media source reports 1000 ms of length and no preparation delay, so sounds can
        // prepare and play under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource ds) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private MainActivity start(boolean flash) {
        // Flash support and camera "0" are set up before the build, because the activity reads
        // them during setup; without flash, no camera is added.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
        if (flash)
            shadowOf(cameraManager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private boolean torchOn() {
        return shadowOf(cameraManager).getTorchMode("0");
    }

    private static int drawableOf(View view) {
        // The resource id that the view's background was inflated from, used to tell icon states
        // apart.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private void grantPolicyAccess() {
        // Without this grant, the sound button opens the settings screen instead of changing the
        // ringer.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationPolicyAccessGranted(true);
    }

    private static void press(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        // Idling runs the work the click posted before the test checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setTimer(MainActivity main, int item, int button) {
        main.timer.performClick();
        // clickOnItem picks a list row by index; the trailing comments on the callers name each
        // row.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        press(button);
    }

    @Test
    public void mainScreenHidesBarShowsSplashThenBannerAndSoundIcon() {
        // Silent mode is set before start, so the sound icon starts as volume_off.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        MainActivity main = start(true);

        assertFalse(main.getSupportActionBar().isShowing());
        DialogFragment splash = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(GoogleHandler.TAG);
        assertTrue(splash.getDialog().isShowing());
        // Six seconds is enough for the splash to close itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(main.getSupportFragmentManager().findFragmentByTag(GoogleHandler.TAG));

        LinearLayout adLayout = main.findViewById(R.id.adLayout);
        assertTrue(adLayout.getChildAt(0) instanceof AdView);
        assertTrue(main.adsHandler.isAdRequested());
        assertEquals(R.drawable.volume_off_btn, drawableOf(main.soundOnOff));
    }

    @Test
    public void splashClosesAfterRecreationAndWhileInBackground() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // A recreate, then a stop with saved state while the splash time passes, followed by a
        // resume, must leave no fragment behind.
        main.recreate();
        main.pause().saveInstanceState(new Bundle()).stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        main.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.get().getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void torchTapTurnsFlashOnThenOff() {
        MainActivity main = start(true);
        // The default ringer mode is normal, so the icon starts as volume_btn.
        assertEquals(R.drawable.volume_btn, drawableOf(main.soundOnOff));

        main.flashOnOff.performClick();
        assertTrue(torchOn());
        assertEquals(R.drawable.torch_mid_on, drawableOf(main.flashOnOff));
        assertEquals(R.drawable.light_ray, drawableOf(main.lightRay));

        main.flashOnOff.performClick();
        assertFalse(torchOn());
        assertEquals(R.drawable.torch_mid_off, drawableOf(main.flashOnOff));
        assertEquals(R.drawable.lightray_transparent_bg, drawableOf(main.lightRay));
    }

    @Test
    public void withoutFlashTapOpensScreenLightAndTriesInterstitial() {
        MainActivity main = start(false);
        // With no flash, the interstitial is requested during setup; tapping opens FlashOnScreen
        // and clears the request.
        assertTrue(main.adsHandler.isAdRequested());

        main.flashOnOff.performClick();
        assertEquals(FlashOnScreen.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(main.adsHandler.isAdRequested());
    }

    @Test
    public void soundButtonWithoutPolicyAccessOpensSettings() {
        MainActivity main = start(true);
        main.soundOnOff.performClick();

        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, opened.intent.getAction());
        assertEquals(200, opened.requestCode);
        // The ringer stays normal when access is missing; the settings screen is opened for result
        // with code 200.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void soundButtonTogglesRingerFromEachMode() {
        grantPolicyAccess();
        MainActivity main = start(true);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

        main.soundOnOff.performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(R.drawable.volume_off_btn, drawableOf(main.soundOnOff));
        assertTrue(main.isSilentOn);
        assertNull(main.mp);
        // Going silent vibrates for 100 ms and creates no player.
        assertEquals(100, shadowOf(vibrator).getMilliseconds());

        main.soundOnOff.performClick();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(R.drawable.volume_btn, drawableOf(main.soundOnOff));
        assertFalse(main.isSilentOn);
        assertTrue(main.mp.isPlaying());

        // Vibrate counts as not silent, so a tap goes to normal; mp is cleared first so that the
        // assertion sees a player made by this tap.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        main.mp = null;
        main.soundOnOff.performClick();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertTrue(main.mp.isPlaying());
    }

    @Test
    public void timedEntryLightsAndTurnsOffWhenTimeIsUp() {
        MainActivity main = start(true);
        // The 10-minute choice turns the torch on at once.
        setTimer(main, 4, DialogInterface.BUTTON_POSITIVE); // 10 Minutes
        assertTrue(torchOn());

        // At 9 minutes the light is still on with no sound; by 11 minutes it is off, its icon has
        // reset, and a player exists for the off sound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertTrue(torchOn());
        assertNull(main.mp);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertFalse(torchOn());
        assertEquals(R.drawable.torch_mid_off, drawableOf(main.flashOnOff));
        assertNotNull(main.mp);
    }

    @Test
    public void autoOffInSilentModePlaysNoSound() {
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        MainActivity main = start(true);
        setTimer(main, 3, DialogInterface.BUTTON_POSITIVE); // 30 Minutes

        // In silent mode, auto-off after 30 minutes creates no player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertFalse(torchOn());
        assertNull(main.mp);
    }

    @Test
    public void timerOffNeverAndCancel() {
        MainActivity main = start(true);
        setTimer(main, 1, DialogInterface.BUTTON_POSITIVE); // Never
        // Never leaves the torch off here, because it was off before the choice.
        assertEquals(R.drawable.torch_mid_off, drawableOf(main.flashOnOff));

        main.flashOnOff.performClick();
        // Cancel keeps the lit torch on, Off turns it off, and nothing relights it within two
        // hours.
        setTimer(main, 0, DialogInterface.BUTTON_NEGATIVE); // Cancel
        assertTrue(torchOn());

        setTimer(main, 0, DialogInterface.BUTTON_POSITIVE); // Off
        assertFalse(torchOn());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        assertFalse(torchOn());
    }

    @Test
    public void backTurnsLightOffAndAsksBeforeClosing() {
        MainActivity main = start(true);
        main.flashOnOff.performClick();

        // Back turns the light off before the exit dialog appears; No keeps the screen, and Yes
        // finishes it and clears the ad request.
        main.onBackPressed();
        assertFalse(torchOn());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());

        main.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
        assertFalse(main.adsHandler.isAdRequested());
    }
}
