package com.nordavik.app.modules.gallery;

import app.gesture.BaseActivity;

/**
 * The gallery's photo viewer. Here only as far as the share helper names it: the gallery area
 * brings the screen itself.
 */
public class PhotosWatcherActivity extends BaseActivity {
}
