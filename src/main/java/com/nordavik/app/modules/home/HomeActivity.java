package com.nordavik.app.modules.home;

import android.os.Bundle;

import app.gesture.BaseActivity;

/**
 * The launcher screen, host of the camera (HomeFragment). Here only as far as the gallery names
 * it: the home area brings the screen itself.
 */
public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
