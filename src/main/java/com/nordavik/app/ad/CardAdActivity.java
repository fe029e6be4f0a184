package com.nordavik.app.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ads.loader.AdCache;
import app.ads.AdShowHelper;
import app.ads.FullScreenAdListener;
import app.gesture.BaseActivity;
import com.taltevel.ads.AdManager;
import com.taltevel.ads.formats.NativeAd2;
import com.taltevel.ads.formats.VNativeAdView;
import com.nordavik.app.R;

import util.ObjectStore;

/**
 * Shows a slot's cached native ad as a full-screen card, for the reward-gated unlocks whose ad is
 * not a network full-screen type (AdDisplayHelper.showAdCard). Seeing the card through to its close
 * button earns the reward: the listener hears onAdShown, then onRewarded and onAdClosed.
 */
public class CardAdActivity extends BaseActivity {
    private static final String EXTRA_SLOT_ID = "SLOT_ID";
    private static final String EXTRA_DATA = "DATA";
    private static final String KEY_LISTENER = "card_ad_listener";

    private NativeAd2 nativeAd;
    private FullScreenAdListener listener;
    private int slotId;
    private boolean shown;

    /**
     * The listener travels through ObjectStore, as InsertAdActivity's does; data comes back in
     * onRewarded.
     */
    public static void start(Context context, int slotId, FullScreenAdListener listener, Bundle data) {
        Intent intent = new Intent(context, CardAdActivity.class);
        intent.putExtra(EXTRA_SLOT_ID, slotId);
        if (data != null) {
            intent.putExtra(EXTRA_DATA, data);
        }
        if (listener != null) {
            ObjectStore.getInstance().put(KEY_LISTENER, listener);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_ad);
        Object listenerObj = ObjectStore.getInstance().remove(KEY_LISTENER);
        if (listenerObj instanceof FullScreenAdListener) {
            listener = (FullScreenAdListener) listenerObj;
        }
        slotId = getIntent().getIntExtra(EXTRA_SLOT_ID, 0);
        NativeAd2 ad = AdManager.getCachedAd(this, slotId);
        if (ad == null || AdShowHelper.isSupportedType(ad)) {
            if (listener != null) {
                listener.onAdFailedToLoad("");
            }
            listener = null;
            finish();
            return;
        }
        nativeAd = ad;
        // A shown ad leaves the cache at once, so it is never served a second time.
        AdCache.getInstance().removeAd(ad);
        showCard(ad);
    }

    private void showCard(NativeAd2 ad) {
        View container = findViewById(R.id.ad_container);
        TextView title = findViewById(R.id.ad_title);
        TextView body = findViewById(R.id.ad_body);
        TextView cta = findViewById(R.id.ad_cta);
        ImageView icon = findViewById(R.id.ad_icon);
        ImageView image = findViewById(R.id.ad_image);
        // The ad view takes the container's place, and the container moves into it.
        VNativeAdView adView = new VNativeAdView(this);
        ViewGroup parent = (ViewGroup) container.getParent();
        adView.setLayoutParams(container.getLayoutParams());
        parent.addView(adView, parent.indexOfChild(container));
        adView.setContainerView(container)
                .setTitleView(title)
                .setBodyView(body)
                .setCtaView(cta)
                .setIconView(icon)
                .setImageView(image);
        adView.setNativeAd(ad);
        shown = true;
        if (listener != null) {
            listener.onAdShown();
        }
        findViewById(R.id.ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Closed only through the close button, as the interstitial is.
    }

    /**
     * A card that was shown earns the reward before it reports closed; the slot then loads its
     * next ad.
     */
    @Override
    public void finish() {
        super.finish();
        if (listener != null) {
            if (shown) {
                Bundle data = getIntent().getBundleExtra(EXTRA_DATA);
                listener.onRewarded(data != null ? data : new Bundle());
            }
            listener.onAdClosed();
            listener = null;
        }
        if (shown) {
            AdManager.enableAndLoad(getApplicationContext(), slotId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = null;
    }
}
