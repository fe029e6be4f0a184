/*
 * Shows the result after a picture (type 1) or a video (type 2) has been saved. onCreate reads the
 * path and type, can show a shared-element image, fills a five-column share grid and starts two
 * async jobs. loadThumbnail decodes and crops a thumbnail on the io scheduler and puts it in the
 * round avatar. loadNativeAd asks cache slot 1 for a native ad and, if the screen is short,
 * animates the preview smaller to make room for it. onDestroy releases the slot and any shown ad,
 * and share results are forwarded to ShareHelper.
 */
package com.nordavik.app.modules.preview;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import app.ads2.AdManagerCache;
import com.taltevel.ads.AdManager;
import app.ads.AdException;
import app.ads.AdsLoadListener;
import app.ads.NativeAdCallback;
import app.analytics.EventTracker;
import androidx.appcompat.app.ActionBar;
import app.gesture.BaseActivity;
import app.databinding.ListScreenBinding;
import app.starter.VipManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.taltevel.ads.formats.VMediaView;
import com.taltevel.ads.formats.NativeAd2;
import com.taltevel.ads.formats.VNativeAdView;
import com.nordavik.app.CameraApp;
import com.nordavik.app.R;
import com.nordavik.app.modules.bi.VipActivity;
import com.nordavik.app.modules.gallery.GalleryActivity;
import com.nordavik.app.modules.share.ShareHelper;
import com.nordavik.app.mvvm.bindingadapter.ImageHelper;

import io.reactivex.functions.Consumer;

import java.util.List;

import io.reactivex.schedulers.Schedulers;

import app.display.CameraDisplay;

import android.app.SharedElementCallback;

public class SaveActivity extends BaseActivity {
    private ListScreenBinding binding;
    /**
     * 1 decodes savePath as an image, 2 reads a frame from it as a video; defaults to 1.
     */
    private int mediaType;
    private String savePath;
    /**
     * Set only when an ad is actually shown; destroyed in onDestroy.
     */
    private NativeAd2 nativeAd;
    /**
     * Registered in onCreate as the exit callback, it starts the shapeImage transition when shared
     * elements begin to move.
     */
    private SharedElementCallback sharedElementCallback = new SharedElementCallback() {
        @Override
        public void onSharedElementStart(List<String> sharedElementNames,
                List<View> sharedElements, List<View> sharedElementSnapshots) {
            super.onSharedElementStart(sharedElementNames, sharedElements,
                    sharedElementSnapshots);
            binding.shapeImage.startTransition();
        }
    };

    /**
     * The context is cast to Activity for the scene transition, and v is matched under the name
     * "CAMERA_IMAGE". Any exception, a failed cast included, is printed and no screen opens.
     */
    public static void startWithTransition(Context context, View v, String path, int mediaType) {
        try {
            Intent intent = new Intent(context, SaveActivity.class);
            intent.putExtra("extra_save_path", path);
            intent.putExtra("extra_save_type", mediaType);
            intent.putExtra("EXTRA_SHARE_ELEMENT", true);
            context.startActivity(intent,
                    ActivityOptions.makeSceneTransitionAnimation((Activity) context, v,
                            "CAMERA_IMAGE").toBundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same extras without a transition; failures are printed and swallowed.
     */
    public static void start(Context context, String path, int mediaType) {
        try {
            Intent intent = new Intent(context, SaveActivity.class);
            intent.putExtra("extra_save_path", path);
            intent.putExtra("extra_save_type", mediaType);
            intent.putExtra("EXTRA_SHARE_ELEMENT", false);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadNativeAd() {
        AdManagerCache.getInstance(1).load(getApplicationContext(),
                new AdsLoadListener() {
                    @Override public void onAdsLoaded(List<NativeAd2> nativeAds) {
                        // A finishing screen, a VIP user or a manager that is not ready means no
                        // ad is shown; each of these is logged as reason_finish.
                        if (isFinishing() || !VipManager.getInstance().isNotVip() || !CameraApp.getInstance().isManagerReady()) {
                            EventTracker.logShowAd(1, "reason_finish");
                            return;
                        }
                        binding.cardView.setVisibility(View.VISIBLE);
                        // Only the first ad in the list is used.
                        nativeAd = nativeAds.get(0);
                        addNativeAdCard(nativeAd);
                        EventTracker.logShowAd(1, "show_success");
                        int thirdWidth = ImageHelper.getThirdScreenWidth();
                        int height = getResources().getDisplayMetrics().heightPixels;
                        int width = getResources().getDisplayMetrics().widthPixels;
                        // Same size as the ad image in addNativeAdCard: screen width minus 30dp,
                        // at 9:16. At 1080px wide and density 3 that is (1080-90)*9/16 = 556.
                        int bannerHeight = (width - (int) CameraDisplay.dpToPxFloat(
                                getApplicationContext(), 30)) * 9 / 16;
                        int buttonHeight = CameraDisplay.dpToPx(CameraApp.getInstance(), 80);
                        int topHeight = CameraDisplay.dpToPx(CameraApp.getInstance(), 260);
                        // Height left for the preview after the banner, a 260dp top area and 80dp
                        // of buttons. At 2340px tall and density 3 that is 2340-556-780-240 = 764.
                        // When this is at least thirdWidth the preview already fits and nothing
                        // animates.
                        int availableHeight = height - bannerHeight - topHeight - buttonHeight;
                        if (availableHeight >= thirdWidth) {
                            return;
                        }
                        // shrink the preview so that it fits above the ad card
                        final ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
                        animator.setDuration(1000);
                        animator.setInterpolator(new LinearInterpolator());
                        animator.start();
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override public void onAnimationUpdate(ValueAnimator animation) {
                                float factor = (Float) animation.getAnimatedValue();
                                // With thirdWidth 360 and availableHeight 300, a factor of 0.5
                                // gives 300+60*0.5 = 330.
                                float imageWidth = availableHeight + (thirdWidth - availableHeight)
                                        * factor;
                                RelativeLayout.LayoutParams params =
                                        (RelativeLayout.LayoutParams) binding.imageContainer.getLayoutParams();
                                params.height = (int) imageWidth;
                                params.width = (int) imageWidth;
                                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                binding.imageContainer.setLayoutParams(params);
                                RelativeLayout.LayoutParams avatarParams =
                                        (RelativeLayout.LayoutParams) binding.avatar.getLayoutParams();
                                avatarParams.height = (int) imageWidth;
                                avatarParams.width = (int) imageWidth;
                                binding.avatar.setLayoutParams(avatarParams);
                                // Half the side keeps the avatar a circle at every step.
                                binding.avatar.setCornerRadius(imageWidth / 2);
                                binding.imageContainer.requestLayout();
                                binding.topBar.requestLayout();
                            }
                        });
                    }

                    @Override public void onAdError(AdException exception) {
                        // A failed load is only logged; the card stays hidden.
                        EventTracker.logShowAd(1, "reason_error");
                    }
                });
    }

    /**
     * Builds the ad card: the image area is screen width minus 30dp at 9:16, the views are bound
     * to a VNativeAdView, and a video ad shows the media view in place of the still image.
     */
    private void addNativeAdCard(NativeAd2 nativeAd2) {
        View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.ad_card_save, null);
        TextView tvTitle = v.findViewById(R.id.ad_title);
        TextView tvDesc = v.findViewById(R.id.ad_body);
        ImageView ivIcon = v.findViewById(R.id.ad_icon);
        TextView tvCta = v.findViewById(R.id.ad_cta);
        ImageView ivImage = v.findViewById(R.id.ad_image);
        ViewGroup adContainer = v.findViewById(R.id.ad_container);
        View imageParent = v.findViewById(R.id.ad_image_parent);
        VMediaView mediaView = v.findViewById(R.id.ad_media);
        LinearLayout removeAds = v.findViewById(R.id.ad_remove);
        int width = getResources().getDisplayMetrics().widthPixels - (int) CameraDisplay.dpToPxFloat(
                getApplicationContext(), 30);
        ViewGroup.LayoutParams params = imageParent.getLayoutParams();
        params.width = width;
        params.height = width * 9 / 16;
        imageParent.setLayoutParams(params);
        VNativeAdView nativeAdView = new VNativeAdView(getApplicationContext());

        nativeAdView.setContainerView(adContainer);
        nativeAdView.setTitleView(tvTitle);
        nativeAdView.setBodyView(tvDesc);
        nativeAdView.setIconView(ivIcon);
        nativeAdView.setCtaView(tvCta);
        nativeAdView.setMediaView(mediaView);
        nativeAdView.setImageView(ivImage);

        nativeAdView.setNativeAd(nativeAd2);
        if (nativeAd2.hasVideo()) {
            mediaView.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.GONE);
        } else {
            mediaView.setVisibility(View.GONE);
            ivImage.setVisibility(View.VISIBLE);
        }
        nativeAd2.setShowListener(new NativeAdCallback() {
            @Override public void onAdLoaded(NativeAd2 nativeAd) {
                AdManager.AdState adState = AdManager.getInstance().getAdState(String.valueOf(1));
                // When slot "1" is in the PRELOAD_AFTER_SHOW state and the user is not VIP, the
                // next ad is loaded into the cache with no listener.
                if (adState != null && adState == AdManager.AdState.PRELOAD_AFTER_SHOW && VipManager.getInstance().isNotVip()) {
                    AdManagerCache.getInstance(1).load(getApplicationContext(), null);
                }
            }

            @Override public void onAdDismissed(NativeAd2 nativeAd2) {

            }
        });
        removeAds.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                VipActivity.start(getApplicationContext(), "sourceSave");
            }
        });
        binding.cardView.addView(nativeAdView);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the content is set, so the callback is ready for the exit transition.
        setExitSharedElementCallback(sharedElementCallback);
        binding = DataBindingUtil.setContentView(this, R.layout.camera_save_layout);
        setToolbar(binding.toolbar);
        setTitleWithBack(getString(R.string.save_title));
        savePath = getIntent().getStringExtra("extra_save_path");
        mediaType = getIntent().getIntExtra("extra_save_type", 1);
        EventTracker.logEnterSave(
                mediaType == 1 ? "pic_save" : "video_save");
        // The shared-element image is decoded here on the main thread, unlike the thumbnail; a
        // failed decode leaves the image view with null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (getIntent().getBooleanExtra("EXTRA_SHARE_ELEMENT", false)) {
                binding.shapeImage.setVisibility(View.VISIBLE);
                Bitmap result = null;
                if (mediaType == 1) {
                    result = BitmapFactory.decodeFile(savePath);
                } else if (mediaType == 2) {
                    result = readVideoFrame(savePath);
                }
                binding.shapeImage.setImageBitmap(result);
            }
        }
        binding.recycler.setLayoutManager(
                new GridLayoutManager(this, 5));
        // The share grid has five columns and is built from the saved path and its type.
        ShareHelper.showShareList(this, savePath, mediaType, binding.recycler);

        binding.avatar.setCornerRadius(ImageHelper.getHalfThirdScreenWidth());
        loadNativeAd();
        loadThumbnail(savePath);
    }

    /**
     * Decodes on the io scheduler and delivers on the main thread, cropped to a 66dp square. Types
     * other than 1 and 2, and a file with no picture or frame, emit nothing and leave the avatar
     * unchanged.
     */
    private void loadThumbnail(final String path) {
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override public void subscribe(ObservableEmitter<Bitmap> emitter) {
                int width = CameraDisplay.dpToPx(SaveActivity.this, 66);
                int height = width;
                if (mediaType == 1) {
                    // Reads the savePath field instead of the parameter; onCreate passes the same
                    // value.
                    Bitmap bitmap = BitmapFactory.decodeFile(savePath);
                    Bitmap result = cropCenter(bitmap, width, height);
                    if (result != null) {
                        emitter.onNext(result);
                    }
                } else if (mediaType == 2) {
                    Bitmap result = cropCenter(readVideoFrame(path), width, height);
                    if (result != null) {
                        emitter.onNext(result);
                    }
                }
                // Completes in every case, emitted or not.
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override public void accept(Bitmap bitmap) {
                        if (bitmap != null) {
                            binding.avatar.setImageBitmap(bitmap);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) {
                        // Errors thrown while decoding, for example by setDataSource, end up here
                        // and are only printed.
                        throwable.printStackTrace();
                    }
                });
    }

    /** The video's first frame; the retriever is released however the read ends. */
    private Bitmap readVideoFrame(String path) {
        // An exception from setDataSource still goes to the caller, after the retriever has been
        // released.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(path);
            return media.getFrameAtTime();
        } finally {
            try {
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scales by the larger ratio so both sides are at least the target size, then cuts the target
     * size. Both the vertical and the horizontal offset are centred. Example:
     * 1920x1080 to 198x198 scales by 0.183 to about 352x198, so moveY is 0 and moveX is about
     * 77. Null input returns null.
     */
    private Bitmap cropCenter(Bitmap bitmap, int width, int height) {
        if (bitmap != null) {
            int sourceWidth = bitmap.getWidth();
            int sourceHeight = bitmap.getHeight();
            float scaleWidth = ((float) width) / sourceWidth;
            float scaleHeight = ((float) height) / sourceHeight;
            Matrix matrix = new Matrix();
            matrix.postScale(Math.max(scaleHeight, scaleWidth), Math.max(scaleHeight, scaleWidth));
            Bitmap scale = Bitmap.createBitmap(bitmap, 0, 0, sourceWidth, sourceHeight, matrix,
                    false);
            int moveX = (scale.getWidth() - width) / 2;
            int moveY = (scale.getHeight() - height) / 2;
            // moveY is clamped at 0 and moveX is left as computed.
            if (moveY <= 0) {
                moveY = 0;
            }
            return Bitmap.createBitmap(scale, moveX, moveY, width, height);
        }
        return null;
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // share_menu holds the album item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.share_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The bar shows no title text; the toolbar layout id is set as the up indicator and the home
     * icon is shown.
     */
    @Override public void setTitleWithBack(String title) {
        ActionBar supportActionBar = getSupportActionBar();
        if (null != supportActionBar) {
            supportActionBar.setDisplayHomeAsUpEnabled(false);
            supportActionBar.setHomeAsUpIndicator(getToolbarLayoutId());
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Releases ad slot 1 and destroys the ad shown on this screen, if there is one.
        AdManagerCache.getInstance(1).release();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share targets started from the grid report back through ShareHelper.
        ShareHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void finish() {
        super.finish();
    }

    @Override public void onBackPressed() {
        EventTracker.logEvent("event_sharePage_back");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21+ the shared-element return and reenter transitions and the image's
            // transition name are cleared, so going back plays no shared-element animation.
            getWindow().setSharedElementReturnTransition(null);
            getWindow().setSharedElementReenterTransition(null);
            binding.shapeImage.setTransitionName(null);
        }
        super.onBackPressed();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_album) {
            startActivity(new Intent(this, GalleryActivity.class));
            // The gallery opens, then this screen closes through onBackPressed, which logs the
            // back event and clears the transitions.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
