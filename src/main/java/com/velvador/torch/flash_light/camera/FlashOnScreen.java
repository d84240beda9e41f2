/*
 * Shows a full-screen, portrait, title-less window that pages through a ViewPager, with FlashOne
 * on page 0 and FlashTwo on page 1. Both pages are built from the shared static text. While it is
 * open, this window is forced to full brightness and the screen is kept on. When called, onFinish
 * returns the brightness to the system setting. Back presses are swallowed.
 */
package com.velvador.torch.flash_light.camera;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class FlashOnScreen extends FragmentActivity {
    /**
     * Passed to each page's newInstance. FlashOne stores it in its arguments under the key "test",
     * and FlashTwo does not keep it.
     */
    static String text = "value of test";
    WindowManager.LayoutParams layoutParams;
    MyFragmentPagerAdapter myFragmentPagerAdapter;
    ViewPager myViewPager;
    RelativeLayout rl;

    private static class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public int getCount() {
            // With the count fixed at 2, getItem only ever receives 0 or 1, so its default branch
            // is not reached.
            return 2;
        }

        public MyFragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return FlashOne.newInstance(text);
                case 1:
                    return FlashTwo.newInstance(text);
                default:
                    return FlashOne.newInstance(text);
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar must be removed before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_flash_on_screen);
        myViewPager = findViewById(R.id.viewpager);
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        myViewPager.setAdapter(myFragmentPagerAdapter);
        layoutParams = getWindow().getAttributes();
        // Full brightness applies to this window only, not the system setting.
        layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void onFinish() {
        layoutParams = getWindow().getAttributes();
        // Hands brightness back to the user's system preference.
        layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * The empty body does not call super, so the back button does not close this screen.
     */
    public void onBackPressed() {
    }
}
