/*
 * A frame layout that fills its bounds with either a supplied media view or an image fetched from
 * a URL. setMedia clears every child each time, then takes one of the two paths. The image path
 * reuses a lazily created FIT_XY ImageView and re-attaches it, since removeAllViews detaches it.
 * getInnerMediaView returns the last view passed to the media path, even after a later image call.
 */
package com.taltevel.ads.formats;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import network.ImageFetcher;

public class VMediaView extends FrameLayout {

    private ImageView innerImageView;
    private View innerMediaView;

    public VMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private int newViewId() {
        return View.generateViewId();
    }

    private void loadImage(String mediaUrl) {
        // This is needed because setMedia's removeAllViews leaves innerImageView detached, while
        // getInnerImageView adds it only on first creation.
        if (getInnerImageView().getParent() == null) {
            addView(getInnerImageView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        getInnerImageView().setTag(mediaUrl);
        ImageFetcher.getInstance().get(mediaUrl, ImageFetcher.getImageListener(getInnerImageView(), 0, 0, 0, 0));
    }

    private void showMediaView(View customMediaView) {
        LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        this.innerMediaView = customMediaView;
        addView(this.innerMediaView, lp);
    }

    private void init() {
    }

    public void setMedia(boolean showMeidaView, View customMediaView, String mediaUrl) {
        this.removeAllViews();
        // When showMeidaView is false and the URL is null or empty, the view is left with no
        // children.
        if (showMeidaView) {
            showMediaView(customMediaView);
        } else if (!TextUtils.isEmpty(mediaUrl)) {
            loadImage(mediaUrl);
        }
    }

    public ImageView getInnerImageView() {
        if (innerImageView == null) {
            innerImageView = new ImageView(getContext());
            // The generated id is one that aapt does not assign, so it cannot clash with an id
            // from the layout resources.
            innerImageView.setId(newViewId());
            innerImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            addView(innerImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return innerImageView;
    }

    public View getInnerMediaView() {
        return innerMediaView;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
