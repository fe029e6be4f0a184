package com.nordavik.app.modules.home;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.filter2.HomeFragment;
import app.gesture.BackPressable;
import app.gesture.BaseActivity;
import app.material.MaterialItem;
import app.ui.capture.EditorHost;

/**
 * The launcher screen, host of the camera (HomeFragment). The intent's capture_request (0 plain
 * launch, 1 photo for a caller, 2 video for a caller) goes to the fragment's arguments; the
 * fragment reads "output" and "notify_action" from this activity's intent itself. Activity results
 * (the fragment starts its screens through this activity), key presses and back go to the
 * fragment, and the sticker grids (StickerDetailFragment) reach the camera through this activity.
 */
public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            String action = getIntent().getAction();
            Bundle args = new Bundle();
            args.putInt("capture_request", MediaStore.ACTION_IMAGE_CAPTURE.equals(action) ? 1
                    : MediaStore.ACTION_VIDEO_CAPTURE.equals(action) ? 2 : 0);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, HomeFragment.newInstance(args)).commit();
        }
    }

    /** The hosted camera fragment, or null before it is added. */
    private EditorHost getEditorHost() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        return fragment instanceof EditorHost ? (EditorHost) fragment : null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EditorHost host = getEditorHost();
        if (host != null) {
            host.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        EditorHost host = getEditorHost();
        if (host != null && host.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        EditorHost host = getEditorHost();
        if (host instanceof BackPressable && ((BackPressable) host).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /** Removes the applied sticker (with its sound, filter and beauty). */
    public void clearSticker() {
        EditorHost host = getEditorHost();
        if (host != null) {
            host.onItemCleared();
        }
    }

    /** Applies a downloaded sticker to the camera. */
    public void applySticker(MaterialItem item) {
        EditorHost host = getEditorHost();
        if (host != null) {
            host.onItemSelected(item);
        }
    }

    /** The name of the sticker the camera shows, or null. */
    public String getSelectedStickerName() {
        EditorHost host = getEditorHost();
        return host != null ? host.getSource() : null;
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
