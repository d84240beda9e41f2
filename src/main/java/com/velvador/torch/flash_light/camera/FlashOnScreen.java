package com.velvador.torch.flash_light.camera;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Portrait, full-screen pager of two light fragments that forces the window to full brightness
 * while it is shown.
 */
public class FlashOnScreen extends FragmentActivity {
    static String text = "value of test";
    WindowManager.LayoutParams lout;
    MyFragmentPagerAdapter myFragmentPagerAdapter;
    ViewPager myViewPager;
    RelativeLayout rl;

    private static class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * Positions 0 and 1 map to FlashOne and FlashTwo. Raising the count needs a matching case
         * in getItem.
         */
        public int getCount() {
            return 2;
        }

        public MyFragmentPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public Fragment getItem(int position) {
            Fragment fragment = new Fragment();
            switch (position) {
                case 0:
                    return FlashOne.newInstance(text);
                case 1:
                    return FlashTwo.newInstance(text);
                // Any other position falls back to FlashOne.
                default:
                    return FlashOne.newInstance(text);
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Feature 1 removes the title bar. It must be requested before setContentView, or the call
        // throws.
        requestWindowFeature(1);
        // Fullscreen
        getWindow().setFlags(1024, 1024);
        // 1 locks the activity to portrait.
        setRequestedOrientation(1);
        setContentView(R.layout.activity_flash_on_screen);
        myViewPager = (ViewPager) findViewById(R.id.viewpager);
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        myViewPager.setAdapter(myFragmentPagerAdapter);
        lout = getWindow().getAttributes();
        // 1.0 is full brightness. It applies to this window only, not the system setting.
        lout.screenBrightness = 1.0f;
        getWindow().setAttributes(lout);
        // Keep the screen on
        getWindow().addFlags(128);
        LinearLayout linearLayoutAdsLayout = (LinearLayout) findViewById(R.id.adLayout);
    }

    public void onFinish() {
        lout = getWindow().getAttributes();
        // -1 hands brightness back to the user's system preference.
        lout.screenBrightness = -1.0f;
        getWindow().setAttributes(lout);
    }

    /**
     * Left empty so the Back key is swallowed and does not leave this screen.
     */
    public void onBackPressed() {
    }
}
