package com.nordavik.app.modules.gallery;

import app.gesture.BaseActivity;

/**
 * The gallery screen. Here only as far as the save screen names it: the gallery area brings the
 * screen itself.
 */
public class GalleryActivity extends BaseActivity {
}
