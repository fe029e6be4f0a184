/*
 * Full-screen chooser that lists share targets in a three-column grid and shares one file with the
 * target the user taps. The file path and type come from intent extras, with 0 for an image and 1
 * for a video. Targets are read from the static ShareHelper.shareTargets, which is filled here
 * only when empty and cleared in onDestroy. Activity results are forwarded to ShareHelper so the
 * share flows it starts can complete.
 */
package com.nordavik.app.modules.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.nordavik.app.R;

import app.adapter.BindingViewHolder;
import app.adapter.SimpleBindingAdapter;
import app.gesture.BaseActivity;
import app.databinding.AbstractShareItemBinding;
import app.databinding.BaseCancelBinding;
import model.ShareTarget;
import multitype.MultiTypeAdapter;

public class ShareMoreActivity extends BaseActivity {
    private MultiTypeAdapter adapter;
    private String filePath;
    private int fileType;
    BaseCancelBinding binding = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands results back to ShareHelper, which launched the share.
        ShareHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // tranparent status bar
        if (intent != null) {
            // setTheme runs before setContentView because a theme affects only the views inflated
            // after it is set.
            if (TextUtils.equals(intent.getStringExtra("EXTRA_BY_SOURCE"), "PhotosWatcherActivity")) {
                setTheme(R.style.CameraTheme_InsetStatusBar_Transparent);
            }
        }
        binding = DataBindingUtil.setContentView(this, R.layout.share_more_layout);
        /**
         *  GridLayoutManager 的构造函数第一个参数是context;第二个参数是列的数目;第三个参数是方向,可以不用管;第四个参数是布局是否翻转,这个也可以自行查阅API文档
         */
        final GridLayoutManager lm = new GridLayoutManager(
                this, 3, GridLayoutManager.VERTICAL, false);
        if (intent != null) {
            filePath = intent.getStringExtra("EXTRA_FILE_PATH");
            // A missing type defaults to 0, the image case.
            fileType = intent.getIntExtra("EXTRA_FILE_TYPE", 0);
            if (fileType == 0) {
                // The cache is reused whenever it is already filled, so an existing list is kept
                // whatever type it was built for until onDestroy clears it.
                if (ShareHelper.shareTargets == null) {
                    ShareHelper.shareTargets = ShareHelper.getSortedShareTargets(ShareHelper.createImageShareIntent());
                }
            } else if (fileType == 1) {
                if (ShareHelper.shareTargets == null) {
                    ShareHelper.shareTargets = ShareHelper.getSortedShareTargets(ShareHelper.createVideoShareIntent());
                }
            }
        }
        // For a null intent or a type other than 0 or 1, the adapter gets whatever the cache
        // already holds.
        adapter = new MultiTypeAdapter(ShareHelper.shareTargets, 1);
        adapter.register(ShareTarget.class, new ShareMoreAdapter());
        binding.list.setAdapter(adapter);
        binding.list.setLayoutManager(lm);
        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the cache makes the next launch rebuild the list for its own file type.
        ShareHelper.shareTargets = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // filePath and fileType stay as read in onCreate; a new intent does not change them.
        super.onNewIntent(intent);
    }

    /**
     * Binds each ShareTarget into the share_item_more layout, using the fixed binding variable 5.
     */
    private class ShareMoreAdapter extends SimpleBindingAdapter<ShareTarget, AbstractShareItemBinding> {

        @Override
        protected int getLayoutRes() {
            return R.layout.share_item_more;
        }

        @Override
        protected int getBindingVariable() {
            return 5;
        }

        @Override
        protected void bindItem(BindingViewHolder<AbstractShareItemBinding> holder, final ShareTarget item) {
            super.bindItem(holder, item);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap builds a new request. For a type other than 0 or 1 the request's
                    // type stays null.
                    final ShareRequest.Builder builder = new ShareRequest.Builder();
                    if (fileType == 0) {
                        builder.setType(ShareRequest.ShareType.IMAGE);
                    } else if (fileType == 1) {
                        builder.setType(ShareRequest.ShareType.VIDEO);
                    }
                    builder.setItem(item);
                    builder.setPath(filePath)
                            .setActivity(ShareMoreActivity.this);
                    final ShareRequest request = builder.build();
                    ShareHelper.share(request);
                    // The chooser closes right after the share is handed off.
                    finish();
                }
            });
        }
    }
}
