/*
 * Fills the page with a solid color that cycles through eight colors on vertical swipes. A press
 * records Y and the release compares it with the stored value. A swipe in either direction
 * advances flatFlashColor by one and paints the matching color, so up and down swipes act the
 * same. The cycle runs white, green, red, blue, yellow, magenta, cyan, orange, then back to white.
 */
package com.velvador.torch.flash_light.camera;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

public class FlashTwo extends Fragment {

    private float downY;
    /**
     * Index of the color now shown: 1 is white, 2 green, 3 red, 4 blue, 5 yellow, 6 magenta, 7
     * cyan and 0 orange. It starts at 1 because onCreateView paints white. A value outside 0 to 7
     * matches no branch, so swipes would change nothing.
     */
    int flatFlashColor = 1;
    RelativeLayout rl;

    private float upY;

    public static FlashTwo newInstance(String text) {
        FlashTwo frag = new FlashTwo();
        // The text argument is not stored, so the bundle stays empty.
        frag.setArguments(new Bundle());
        return frag;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_flash_two, container, false);
        this.rl = v.findViewById(R.id.flatFlash);
        // White here must agree with the starting flatFlashColor of 1, or the first swipe would
        // skip or repeat a color.
        this.rl.setBackgroundColor(Color.WHITE);
        // Any vertical swipe cycles to the next color
        this.rl.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent motionEvent) {
                switch (motionEvent.getActionMasked()) {
                    // The finger going down: its Y is stored to compare on release.
                    case MotionEvent.ACTION_DOWN:
                        FlashTwo.this.downY = motionEvent.getY();
                        return true;
                    // The finger lifting. A release at the same Y as the press is a tap and changes
                    // nothing.
                    case MotionEvent.ACTION_UP:
                        FlashTwo.this.upY = motionEvent.getY();
                        // Upward swipe, since screen Y grows downward. Example: with blue shown
                        // (4), the branch for 4 paints yellow and sets the index to 5.
                        if (FlashTwo.this.downY > FlashTwo.this.upY) {
                            if (FlashTwo.this.flatFlashColor == 0) {
                                FlashTwo.this.rl.setBackgroundColor(Color.WHITE);
                                FlashTwo.this.flatFlashColor = 1;
                            } else if (FlashTwo.this.flatFlashColor == 1) {
                                FlashTwo.this.rl.setBackgroundColor(Color.GREEN);
                                FlashTwo.this.flatFlashColor = 2;
                            } else if (FlashTwo.this.flatFlashColor == 2) {
                                FlashTwo.this.rl.setBackgroundColor(Color.RED);
                                FlashTwo.this.flatFlashColor = 3;
                            } else if (FlashTwo.this.flatFlashColor == 3) {
                                FlashTwo.this.rl.setBackgroundColor(Color.BLUE);
                                FlashTwo.this.flatFlashColor = 4;
                            } else if (FlashTwo.this.flatFlashColor == 4) {
                                FlashTwo.this.rl.setBackgroundColor(Color.YELLOW);
                                FlashTwo.this.flatFlashColor = 5;
                            } else if (FlashTwo.this.flatFlashColor == 5) {
                                FlashTwo.this.rl.setBackgroundColor(Color.MAGENTA);
                                FlashTwo.this.flatFlashColor = 6;
                            } else if (FlashTwo.this.flatFlashColor == 6) {
                                FlashTwo.this.rl.setBackgroundColor(Color.CYAN);
                                FlashTwo.this.flatFlashColor = 7;
                            } else if (FlashTwo.this.flatFlashColor == 7) {
                                // This orange is the last color of the cycle. Setting the index to
                                // 0 makes the next swipe wrap back to white at 1.
                                FlashTwo.this.rl.setBackgroundColor(Color.rgb(255, 140, 0));
                                FlashTwo.this.flatFlashColor = 0;
                            }
                        } else if (FlashTwo.this.downY < FlashTwo.this.upY) {
                            if (FlashTwo.this.flatFlashColor == 0) {
                                FlashTwo.this.rl.setBackgroundColor(Color.WHITE);
                                FlashTwo.this.flatFlashColor = 1;
                            } else if (FlashTwo.this.flatFlashColor == 1) {
                                FlashTwo.this.rl.setBackgroundColor(Color.GREEN);
                                FlashTwo.this.flatFlashColor = 2;
                            } else if (FlashTwo.this.flatFlashColor == 2) {
                                FlashTwo.this.rl.setBackgroundColor(Color.RED);
                                FlashTwo.this.flatFlashColor = 3;
                            } else if (FlashTwo.this.flatFlashColor == 3) {
                                FlashTwo.this.rl.setBackgroundColor(Color.BLUE);
                                FlashTwo.this.flatFlashColor = 4;
                            } else if (FlashTwo.this.flatFlashColor == 4) {
                                FlashTwo.this.rl.setBackgroundColor(Color.YELLOW);
                                FlashTwo.this.flatFlashColor = 5;
                            } else if (FlashTwo.this.flatFlashColor == 5) {
                                FlashTwo.this.rl.setBackgroundColor(Color.MAGENTA);
                                FlashTwo.this.flatFlashColor = 6;
                            } else if (FlashTwo.this.flatFlashColor == 6) {
                                FlashTwo.this.rl.setBackgroundColor(Color.CYAN);
                                FlashTwo.this.flatFlashColor = 7;
                            } else if (FlashTwo.this.flatFlashColor == 7) {
                                FlashTwo.this.rl.setBackgroundColor(Color.rgb(255, 140, 0));
                                FlashTwo.this.flatFlashColor = 0;
                            }
                        }
                        return true;
                    // Moves and cancels are consumed. Returning true for the press is what keeps
                    // the release arriving at this listener.
                    default:
                        return true;
                }
            }
        });
        return v;
    }
}
