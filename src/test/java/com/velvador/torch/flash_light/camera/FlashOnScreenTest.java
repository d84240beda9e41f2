/*
 * Checks FlashOnScreen and its page fragments under Robolectric. The first test covers the window:
 * full screen, kept on, full brightness, portrait, a two-page pager, and a back press that does
 * not close it. The next tests drive vertical swipes into FlashOne's bulb levels and FlashTwo's
 * colour cycle, and the last test hosts FlashThree on its own.
 */
package com.velvador.torch.flash_light.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlashOnScreenTest {
    private FlashOnScreen screen;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(FlashOnScreen.class).setup().get();
        // Idling the looper lets the pager attach its page fragments before any test looks them
        // up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment page(int position) {
        // The tag has the form "android:switcher:<pager id>:<position>", which is the tag
        // FragmentPagerAdapter gives each page it adds.
        return screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
    }

    /**
     * Sends a down at fromY and an up at toY 50 ms later on the same x, so a fromY larger than toY
     * is an upward swipe and equal values make a gesture with no travel.
     */
    private static void swipe(View view, float fromY, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void screenLightIsFullScreenBrightPortraitPagerOfTwoAndSwallowsBack() {
        WindowManager.LayoutParams attributes = screen.getWindow().getAttributes();
        assertTrue((attributes.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((attributes.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(1.0f, attributes.screenBrightness, 0f);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        assertEquals(2, ((ViewPager) screen.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertTrue(page(0) instanceof FlashOne);
        assertTrue(page(1) instanceof FlashTwo);

        screen.onBackPressed();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void bulbSwipesStepThroughLevelsAndClampAtBothEnds() {
        FlashOne bulb = (FlashOne) page(0);
        int[] expected = {R.drawable.bulb_full, R.drawable.bulb_medium, R.drawable.bulb_off,
                R.drawable.bulb_off, R.drawable.bulb_medium, R.drawable.bulb_full};
        // The sequence runs up, then three downs, then three ups: full, medium, off, then off
        // again because the level stops at the bottom, then medium, full, and full again because
        // it stops at the top.
        float[][] swipes = {{500, 100}, {100, 500}, {100, 500}, {100, 500}, {500, 100}, {500, 100}};
        for (int i = 0; i < swipes.length; i++) {
            swipe(bulb.ivBulb, swipes[i][0], swipes[i][1]);
            assertEquals("swipe " + i, expected[i],
                    shadowOf(bulb.ivBulb.getBackground()).getCreatedFromResId());
        }
        swipe(bulb.ivBulb, 300, 300);
        // A swipe with no vertical travel leaves the level at 2, the value that bulb_full had
        // after the last swipe.
        assertEquals(2, bulb.bulbGlowLevel);
    }

    @Test
    public void colourSwipesCycleThroughEightColoursAndWrap() {
        FlashTwo panel = (FlashTwo) page(1);
        int[] expected = {Color.GREEN, Color.RED, Color.BLUE, Color.YELLOW, Color.MAGENTA,
                Color.CYAN, Color.rgb(255, 140, 0), Color.WHITE};
        // The colour panel starts white before any swipe.
        assertEquals(Color.WHITE, ((ColorDrawable) panel.rl.getBackground()).getColor());
        for (int i = 0; i < expected.length; i++) {
            // Even i swipes up and odd i swipes down, and each swipe still moves to the next
            // colour whatever its direction, so the eighth swipe wraps back to white.
            swipe(panel.rl, i % 2 == 0 ? 500 : 100, i % 2 == 0 ? 100 : 500);
            assertEquals("swipe " + i, expected[i], ((ColorDrawable) panel.rl.getBackground()).getColor());
        }
        // A gesture with no travel leaves the colour unchanged.
        swipe(panel.rl, 300, 300);
        assertEquals(Color.WHITE, ((ColorDrawable) panel.rl.getBackground()).getColor());
    }

    @Test
    public void flashThreeShowsItsOwnLayout() {
        FlashThree three = FlashThree.newInstance("text");
        // FlashThree is not one of the pager's pages, so it is added into adLayout only to host
        // it, and commitNow makes its view exist before the assertion.
        screen.getSupportFragmentManager().beginTransaction().add(R.id.adLayout, three).commitNow();

        TextView label = (TextView) ((ViewGroup) three.getView()).getChildAt(0);
        // The label shows the app name and not the "text" argument that was passed in.
        assertEquals(screen.getString(R.string.app_name), label.getText().toString());
    }
}
