/*
 * Shows one cached native ad full screen for a page id and reports back through a
 * FullScreenAdListener. start() puts the page id in the intent and hands the listener over through
 * the shared ObjectStore under the single key "listener". onCreate reads both, takes the ad out of
 * AdCache and builds the ad view, and finish() fires the reward and close callbacks. onDestroy
 * then drops the stored listener and destroys the ad.
 */
package com.taltevel.ads.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import ads.loader.AdCache;
import app.ads.AdShowHelper;
import app.ads.FullScreenAdListener;
import app.ads.LayoutIds;
import app.ads.ViewIds;

import com.taltevel.ads.AdManager;
import com.taltevel.ads.formats.NativeAd2;
import com.taltevel.ads.formats.VMediaView;
import com.taltevel.ads.formats.VNativeAdView;

import app.display.CameraDisplay;
import util.ObjectStore;

/**
 * 插屏Activity
 */
public class InsertAdActivity extends Activity {
    private NativeAd2 nativeAd;
    private FrameLayout adContainer;
    private FullScreenAdListener listener;
    private int pageId;
    /**
     * Only one listener can be stored at a time, so a second start() before the first screen reads
     * it replaces the first listener. A null listener leaves whatever is already under the key
     * untouched.
     */
    public static void start(Context context, int pageid, FullScreenAdListener listener) {
        Intent intent = new Intent(context, InsertAdActivity.class);
        intent.putExtra("PAGEID",pageid);

        if (listener != null) {
            ObjectStore.getInstance().put("listener", listener);
        }

        // A non-Activity context has no task to join, so the intent needs FLAG_ACTIVITY_NEW_TASK
        // and is launched from the application context.
        if (context instanceof Activity) {
            context.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activityInsertAd);

        // The listener has not been read yet at this point, so this early finish() fires no
        // callbacks.
        if (!getIntent().hasExtra("PAGEID")) {
            finish();
            return;
        }
        //获取监听
        Object listenerObj = ObjectStore.getInstance().get("listener");
        if (listenerObj != null && listenerObj instanceof FullScreenAdListener) {
            listener = (FullScreenAdListener) listenerObj;
        }
        // The default 0 is never used because the extra was checked above.
        pageId = getIntent().getIntExtra("PAGEID",0);
        NativeAd2 nativeAd2 = AdManager.getCachedAd(this,pageId);
        // With no cached ad for the page the screen closes at once. nativeAd is still null then,
        // so finish() reports onAdClosed without onRewarded.
        if (nativeAd2 == null || AdShowHelper.isSupportedType(nativeAd2)) {
            finish();
        } else {
            nativeAd = nativeAd2;
            // A shown ad leaves the cache, so it is not served again once destroyed.
            AdCache.getInstance().removeAd(nativeAd2);
            setupViews();
        }
    }

    @Override
    protected void onDestroy() {
        // This runs after finish(), which has already used nativeAd to decide the reward. Removing
        // the key here stops a later screen started without a listener from picking up this one.
        super.onDestroy();
        ObjectStore.getInstance().remove("listener");

        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = null;
    }

    /**
     * With back swallowed, the close button is the user's way out, and it goes through finish() so
     * the callbacks still fire.
     */
    @Override
    public void onBackPressed() {
        //无返回键
    }

    /**
     * onAdClosed fires on every finish, including the finish in onCreate when no ad is shown. An ad
     * that was shown earns the reward first: the unlocks that open this screen wait for it.
     */
    @Override
    public void finish() {
        super.finish();
        if (listener != null) {
            if (nativeAd != null) {
                listener.onRewarded(new Bundle());
            }
            listener.onAdClosed();
        }
    }


    private void setupViews() {
        adContainer = findViewById(ViewIds.adContainer);

        // The cast needs the container's parent to be a FrameLayout. The margin pushes the ad 56dp
        // down from the top of that parent.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) adContainer.getLayoutParams();
        lp.topMargin = CameraDisplay.dpToPx(this, 56);
        adContainer.setLayoutParams(lp);

        AppCompatImageView close = findViewById(ViewIds.closeButton);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        showNativeAd(nativeAd);
    }

    private void showNativeAd(NativeAd2 nativeAd) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        ViewGroup nativeView = (ViewGroup) LayoutInflater.from(this).inflate(LayoutIds.insertNativeAd, null);

        TextView title = nativeView.findViewById(ViewIds.titleText);
        TextView body = nativeView.findViewById(ViewIds.bodyText);
        TextView cta = nativeView.findViewById(ViewIds.ctaText);
        TextView sub = nativeView.findViewById(ViewIds.subTitleText);
        VMediaView mediaView = nativeView.findViewById(ViewIds.mediaView);
        View add = nativeView.findViewById(ViewIds.adBadge);

        ViewGroup.LayoutParams mediaViewLayoutParams = mediaView.getLayoutParams();
        // The media area is 24dp narrower than the screen and 0.56 of the screen width plus 16dp
        // tall. On a 1080px-wide screen where dpToPx gives 72px for 24dp and 48px for 16dp, that
        // is 1008px wide and (int)604.8 + 48 = 652px tall.
        mediaViewLayoutParams.width = screenWidth - CameraDisplay.dpToPx(this, 24);
        mediaViewLayoutParams.height = (int) (screenWidth * 0.56f) + CameraDisplay.dpToPx(this, 16);
        mediaView.setLayoutParams(mediaViewLayoutParams);

        VNativeAdView nativeAdView = new VNativeAdView(this);
        nativeAdView.setContainerView(nativeView);
        nativeAdView.setTitleView(title);
        nativeAdView.setSubTitleView(sub);
        nativeAdView.setBodyView(body);
        nativeAdView.setCtaView(cta);
        nativeAdView.setMediaView(mediaView);
        nativeAdView.setNativeAd(nativeAd);


        // The ad badge is forced visible whatever its state in the layout.
        add.setVisibility(View.VISIBLE);


        adContainer.addView(nativeAdView);

        // onAdShown fires as soon as the ad view is added to the container, before it has been
        // drawn.
        if (listener != null) {
            listener.onAdShown();
        }
    }

}
