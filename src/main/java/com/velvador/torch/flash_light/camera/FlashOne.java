/*
 * Shows a bulb image whose glow steps between three levels: 2 is full, 1 is medium and 0 is off.
 * The touch listener records Y on press and compares it on release. An upward swipe raises the
 * level by one and a downward swipe lowers it, and the level stops at either end. The level is
 * held per fragment instance and starts at 2, matching the full image set in onCreateView.
 */
package com.velvador.torch.flash_light.camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public class FlashOne extends Fragment {
    private float downY;
    ImageView ivBulb;
    WindowManager.LayoutParams layout;
    /**
     * Must agree with the drawable set in onCreateView. The listener reads it to pick the next
     * image, so a value outside 0 to 2 would leave the bulb unchanged on every swipe.
     */
    int bulbGlowLevel = 2;
    boolean btnVisibility = false;
    private float upY;

    public static FlashOne newInstance(String text) {
        FlashOne fragment = new FlashOne();
        Bundle args = new Bundle();
        args.putString("test", text);
        fragment.setArguments(args);
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_flash_one, container, false);
        this.ivBulb = view.findViewById(R.id.ivBulb);
        this.ivBulb.setBackgroundResource(R.drawable.bulb_full);
        // Swipe up brightens the bulb, swipe down dims it
        this.ivBulb.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    default:
                        // Moves and other actions are consumed with no effect.
                        return true;
                    // The finger going down: its Y is stored to compare on release.
                    case MotionEvent.ACTION_DOWN:
                        FlashOne.this.downY = event.getY();
                        // Returning true on press is what keeps this gesture's later events,
                        // including the release, coming to this listener.
                        return true;
                    // The finger lifting. Screen Y grows downward, so a down Y larger than the up Y
                    // means an upward swipe.
                    case MotionEvent.ACTION_UP:
                        FlashOne.this.upY = event.getY();
                        if (FlashOne.this.downY > FlashOne.this.upY) {
                            // Example: from level 0, one upward swipe gives medium (1), a second
                            // gives full (2), and a third leaves it at 2.
                            if (FlashOne.this.bulbGlowLevel == 0) {
                                FlashOne.this.ivBulb.setBackgroundResource(R.drawable.bulb_medium);
                                FlashOne.this.bulbGlowLevel = 1;
                            } else if (FlashOne.this.bulbGlowLevel == 1) {
                                FlashOne.this.ivBulb.setBackgroundResource(R.drawable.bulb_full);
                                FlashOne.this.bulbGlowLevel = 2;
                            }
                        } else if (FlashOne.this.downY < FlashOne.this.upY) {
                            if (FlashOne.this.bulbGlowLevel == 2) {
                                FlashOne.this.ivBulb.setBackgroundResource(R.drawable.bulb_medium);
                                FlashOne.this.bulbGlowLevel = 1;
                            } else if (FlashOne.this.bulbGlowLevel == 1) {
                                FlashOne.this.ivBulb.setBackgroundResource(R.drawable.bulb_off);
                                FlashOne.this.bulbGlowLevel = 0;
                            }
                        }
                        return true;
                }
            }
        });
        return view;
    }
}
