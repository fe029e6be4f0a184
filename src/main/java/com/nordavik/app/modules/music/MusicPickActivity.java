package com.nordavik.app.modules.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.nordavik.app.R;

import app.analytics.EventTracker;
import app.databinding.ContainerToolbarBinding;
import app.gesture.BaseActivity;

/**
 * Hosts the online music list under a toolbar. The chosen track comes back to the caller as
 * EXTRA_MUSIC_LOCAL_PATH and EXTRA_MUSIC_ALBUM_PATH with RESULT_OK; the caller's current track
 * (EXTRA_MUSIC_LOCAL_PATH in the request) lets the list offer "no music". A tap on the toolbar
 * scrolls the list back to its top.
 */
public class MusicPickActivity extends BaseActivity {

    /** A page whose list goes back to its top when the toolbar is tapped. */
    public interface ScrollTarget {
        void scrollToTop();
    }

    private ContainerToolbarBinding binding;

    public static void start(Activity activity, int requestCode, String from, String musicLocalPath) {
        Intent intent = new Intent(activity, MusicPickActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("EXTRA_MUSIC_LOCAL_PATH", musicLocalPath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.logMusicClick(getIntent().getStringExtra("from"));
        binding = DataBindingUtil.setContentView(this, R.layout.music_pick);
        setToolbar(binding.toolbar);
        setTitleWithOptionalBack(true, getString(R.string.music_pick_title));
        binding.toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment page = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (page instanceof ScrollTarget) {
                    ((ScrollTarget) page).scrollToTop();
                }
            }
        });
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("EXTRA_MUSIC_LOCAL_PATH", getIntent().getStringExtra("EXTRA_MUSIC_LOCAL_PATH"));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, OnlineMusicFragment.newInstance(args))
                    .commit();
        }
    }
}
