/*
 * Holds no state of its own. onCreateView only inflates activity_flash_three, and newInstance
 * attaches an empty argument bundle without storing its text parameter.
 */
package com.velvador.torch.flash_light.camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class FlashThree extends Fragment {
    TextView tv;

    public static FlashThree newInstance(String text) {
        FlashThree fragment = new FlashThree();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_flash_three, container, false);
    }
}
