/*
 * Runs a torch screen. A central button switches the camera flash on or off, a timer dialog can
 * switch it off after a chosen delay, and a sound button flips the ringer between normal and
 * silent. Flash control uses CameraManager torch mode on API 23 and up and the Camera preview
 * otherwise, while isLightOn tracks the state and drives the button images. The activity is itself
 * the Runnable posted on handler for the timer. The inherited adsHandler supplies a splash without
 * an ad, a banner and interstitial setup.
 */
package com.velvador.torch.flash_light.camera;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

public class MainActivity extends BaseActivity implements Runnable {
    private Camera cam;
    /**
     * True in silent or vibrate mode; when set, the timer callback skips its sound.
     */
    boolean isSilentOn = false;
    private boolean isLightOn = false;
    MediaPlayer mp;
    /**
     * Ringer mode read at start by audioState; initSoundImage uses it only to pick the first sound
     * icon.
     */
    int audState = 1;
    AudioManager audio;

    ImageView lightRay;
    ImageView flashOnOff;
    ImageView soundOnOff;
    ImageView timer;

    Handler handler;

    public class SoundOnOff implements ImageView.OnClickListener {
        @Override
        public void onClick(View v) {
            audioClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        // The splash is shown with showAd false, so it ends without an interstitial.
        adsHandler.showSplash(R.layout.layout_spalsh, false);
        setContentView(R.layout.activity_main);

        flashOnOff = findViewById(R.id.topmiddle);
        flashOnOff.setBackgroundResource(R.drawable.torch_mid_off);

        boolean hasCameraFlash = getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH);
        flashOnOff.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Devices without a flash get FlashOnScreen instead, opened through adsHandler so
                // an interstitial show attempt follows.
                if (hasCameraFlash) {

                    toggleFlashLight();

                } else {

                    adsHandler.startActivity(
                            new Intent(MainActivity.this, FlashOnScreen.class));
                }
            }

        });

        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Must run before initSoundImage, which reads the audState set here.
        audioState();

        flashOnOff = findViewById(R.id.topmiddle);
        flashOnOff.setBackgroundResource(R.drawable.torch_mid_off);
        lightRay = findViewById(R.id.lightBtn);
        lightRay.setBackgroundResource(R.drawable.lightray_transparent_bg);

        soundOnOff = findViewById(R.id.rightSound);
        initSoundImage();
        soundOnOff.setClickable(true);
        soundOnOff.setOnClickListener(new SoundOnOff());

        timer = findViewById(R.id.timer);
        timer.setClickable(true);
        timer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openTimer();
            }
        });

        // Created on the main thread, so the timer callback runs there and can change the views.
        handler = new Handler();

        adsHandler.showBanner(findViewById(R.id.adLayout), getString(R.string.banner));
        // Only prepares the interstitial; this method starts no load.
        adsHandler.initInterstitialAd(getString(R.string.interstitial));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving drops a pending auto-off (Back has turned the light off). After a recreation the
        // old timer still turns off the light it lit.
        if (isFinishing())
            handler.removeCallbacks(this);
    }

    @Override
    public void onBackPressed() {

        // The light is switched off before the exit dialog appears, whatever the user then picks.
        if (isLightOn)
            toggleFlashLight();

        showAppExitDialog();
    }


    /**
     * -1 opens the list with no item checked. Each tap stores its index at once, so that item
     * stays checked the next time the dialog opens, even after Cancel.
     */
    private int selectedItem = -1;
    /**
     * Durations in ms for the three timed list entries, in list order from index 2: 3,600,000,
     * 1,800,000 and 600,000.
     */
    private long[] timerValue = {60 * 60 * 1000, 30 * 60 * 1000,
            10 * 60 * 1000};

    private void openTimer() {
        String[] list = {"Off", "Never", "60 Minutes", "30 Minutes",
                "10 Minutes"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Timer");

        builder.setSingleChoiceItems(list, selectedItem,
                new AlertDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedItem = which;

                    }
                });

        // If nothing was chosen (-1), Set only cancels a pending timer.
        builder.setPositiveButton("Set", new AlertDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Any choice replaces a timer set earlier.
                handler.removeCallbacks(MainActivity.this);
                // items from index 2 on are timed entries; turn the light off when the timer runs out
                if (selectedItem > 1) {
                    // "30 Minutes" is index 3 and reads timerValue[1], which is 1,800,000 ms.
                    // "Never" (index 1) sets no timer.
                    handler.postDelayed(MainActivity.this, timerValue[selectedItem - 2]);

                    // Setting a timer while the light is off turns the light on, so the timer has
                    // something to end.
                    if (!isLightOn)
                        toggleFlashLight();

                } else if (selectedItem == 0 && isLightOn)
                    toggleFlashLight();

            }
        });

        builder.setNegativeButton("Cancel", new AlertDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.create().show();
    }

    public int ringerState() {
        int ringerMode = -1;
        // Any mode other than silent and vibrate is reported as normal.
        switch (audio.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                ringerMode = AudioManager.RINGER_MODE_SILENT;
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                ringerMode = AudioManager.RINGER_MODE_VIBRATE;
                break;
            default:
                ringerMode = AudioManager.RINGER_MODE_NORMAL;
                break;
        }
        return ringerMode;
    }

    public void audioClick() {

        NotificationManager notificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Without notification policy access, the user is sent to its settings screen and the
        // ringer is left as it is; the tap must be repeated once access is granted.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
                && !notificationManager.isNotificationPolicyAccessGranted()) {
            Intent intent = new Intent(
                    Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            startActivityForResult(intent, 200);
        } else {
            // Silent and vibrate both switch to normal and play the mood sound; normal switches to
            // silent.
            switch (ringerState()) {
                case AudioManager.RINGER_MODE_VIBRATE:
                    soundOnOff.setBackgroundResource(R.drawable.volume_btn);
                    audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    playAudioMood();
                    vibrate();
                    isSilentOn = false;
                    break;
                case AudioManager.RINGER_MODE_SILENT:
                    soundOnOff.setBackgroundResource(R.drawable.volume_btn);
                    audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    playAudioMood();
                    vibrate();
                    isSilentOn = false;
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    soundOnOff.setBackgroundResource(R.drawable.volume_off_btn);
                    audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    vibrate();
                    isSilentOn = true;
                    break;
                default:
                    soundOnOff.setBackgroundResource(R.drawable.volume_btn);
                    vibrate();
                    break;
            }
        }
    }

    /**
     * Any other mode leaves audState and isSilentOn at their earlier values.
     */
    public void audioState() {
        switch (audio.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                audState = AudioManager.RINGER_MODE_SILENT;
                isSilentOn = true;
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                audState = AudioManager.RINGER_MODE_VIBRATE;
                isSilentOn = true;
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                audState = AudioManager.RINGER_MODE_NORMAL;
                isSilentOn = false;
                break;
            default:
                break;

        }
    }

    public void initSoundImage() {
        switch (audState) {

            case AudioManager.RINGER_MODE_SILENT:
                soundOnOff.setBackgroundResource(R.drawable.volume_off_btn);
                break;

            case AudioManager.RINGER_MODE_VIBRATE:
                soundOnOff.setBackgroundResource(R.drawable.volume_off_btn);
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                soundOnOff.setBackgroundResource(R.drawable.volume_btn);
                break;
            default:
                break;
        }
    }

    public void turnFlashOn() {
        // Camera.open takes the first back-facing camera, and it stays open until turnFlashOff
        // releases it.
        cam = Camera.open();
        Parameters p = cam.getParameters();
        p.setFlashMode(Parameters.FLASH_MODE_TORCH);

        cam.setParameters(p);
        cam.startPreview();
        isLightOn = true;
    }

    public void turnFlashOff() {
        // Relies on the camera opened by turnFlashOn; after the release, the next turnFlashOn
        // opens it again.
        Parameters p = cam.getParameters();
        p.setFlashMode(Parameters.FLASH_MODE_OFF);
        cam.setParameters(p);
        cam.stopPreview();
        isLightOn = false;
        if (cam != null) {
            cam.release();
        }
    }

    public void vibrate() {

        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        int milliseconds = 100;
        vibrator.vibrate(milliseconds);
    }

    public void playButtonSound() {
        // Each call makes a new player that releases itself on completion; mp holds only the
        // latest one.
        mp = MediaPlayer.create(MainActivity.this, R.raw.audbutton);
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
    }

    public void playAudioMood() {
        mp = MediaPlayer.create(MainActivity.this, R.raw.audsoundmood);
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
    }

    @Override
    public void run() {
        // Acts only if the light is still on, so a light already switched off by hand is left
        // alone and no sound plays.
        if (isLightOn) {
            flashLightOff();

            if (!isSilentOn)
                playButtonSound();
        }
    }

    private void toggleFlashLight() {

        // Chooses by isLightOn, which changes only after the hardware call succeeds.
        if (isLightOn)
            flashLightOff();
        else
            flashLightOn();
    }

    private void flashLightOn() {

        // API 23 and up drive the torch through CameraManager on the first listed camera. The
        // light state and images stay as they are if setTorchMode throws.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);

            try {
                cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], true);
            } catch (CameraAccessException e) {
                return;
            }
        } else {
            turnFlashOn();
        }
        isLightOn = true;
        flashOnOff.setBackgroundResource(R.drawable.torch_mid_on);
        lightRay.setBackgroundResource(R.drawable.light_ray);
    }

    private void flashLightOff() {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);

            try {
                cameraManager.setTorchMode(cameraManager.getCameraIdList()[0], false);
            } catch (CameraAccessException e) {
                // As in flashLightOn, a CameraAccessException leaves isLightOn true and the images
                // unchanged.
                return;
            }
        } else {
            turnFlashOff();
        }

        isLightOn = false;
        flashOnOff.setBackgroundResource(R.drawable.torch_mid_off);
        lightRay.setBackgroundResource(R.drawable.lightray_transparent_bg);

    }

}
