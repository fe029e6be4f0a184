package app.filter2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import com.android.billingclient.api.Purchase;
import com.google.android.material.tabs.TabLayout;
import com.lbe.media.video.MuxerWrapper;
import com.nordavik.app.CameraApp;
import com.nordavik.app.R;
import com.nordavik.app.modules.bi.VipActivity;
import com.nordavik.app.modules.coinstore.CoinStoreActivity;
import com.nordavik.app.modules.gallery.GalleryActivity;
import com.nordavik.app.modules.guide.GuideDialog;
import com.nordavik.app.modules.music.MusicPickActivity;
import com.nordavik.app.modules.preview.CameraPreviewActivity;
import com.nordavik.app.modules.preview.CameraVideoPreviewActivity;
import com.nordavik.app.modules.settings.SettingsActivity;
import com.nordavik.app.modules.store.filters.FiltersStoreActivity;
import com.nordavik.app.mvvm.bindingadapter.ImageHelper;
import com.nordavik.app.pay.billing.model.SkuItem;
import com.nordavik.app.utility.AppStartup;
import com.nordavik.app.utility.CameraFocus;
import com.nordavik.app.utility.BitmapCache;
import com.nordavik.app.utility.BlurUtils;
import com.nordavik.app.utility.UIHelper;
import com.nordavik.app.utility.ViewAnimator;
import com.nordavik.app.widgets.ShutterView;
import com.nordavik.app.widgets.SwitchLayout;
import com.nordavik.app.widgets.TouchControlConstraintLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.account.UserSession;
import app.adapter.BindingViewHolder;
import app.adapter.SimpleBindingAdapter;
import app.analytics.EventTracker;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.callback.BundleListener;
import app.camera.CameraController;
import app.camera.CameraEvents;
import app.config.AppConfig;
import app.ads.AppContextHolder;
import app.databinding.BeautyBinding;
import app.databinding.CameraPreviewBinding;
import app.databinding.CoverImageBaseBinding;
import app.databinding.PromotionBannerBinding;
import app.databinding.StickerBinding;
import app.databinding.SwitchIconBinding;
import app.databinding.SwitchListBinding;
import app.display.CameraDisplay;
import app.download.DownloadCallback;
import app.download.DownloadManager;
import app.download.DownloadTask;
import app.gesture.BackPressable;
import app.gesture.BaseFragment;
import app.gesture.Edge;
import app.gesture.ResourceMapper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import multitype.MultiTypeAdapter;
import app.material.BeautyParams;
import app.material.MaterialItem;
import app.material.MaterialLiveData;
import app.material.StickerManager;
import app.pay.flow.BillingFlow;
import app.pay.flow.BillingListener;
import app.pay.lockdialog.BeautyLockDialog;
import model.IabVerifyResponse;
import app.billing.SkuType;
import app.permission.PermissionHelper;
import app.player.MediaPlayerController;
import app.popup.MorePopupWindow;
import app.starter.VipManager;
import app.storage.StoragePermissions;
import app.analytics.AnalyticsManager;
import app.ui.capture.CaptureMode;
import app.ui.capture.EditorHost;
import app.ui.capture.MoreMenuItem;
import app.ui.capture.PhotoArgs;
import app.ui.capture.SelectionState;
import app.ui.capture.VideoArgs;
import app.util.AssetUtils;
import app.wire.ComplexMessage;
import app.wire.FilterItem;
import app.wire.ItemPayload;
import app.wire.StickerCategory;
import app.wire.UnlockResult;
import ads.resource.Resource;

import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements BackPressable, View.OnClickListener, SwitchLayout.SwitchListener, TouchControlConstraintLayout.TouchListener, EditorHost, ShutterView.ShutterListener, TabLayout.OnTabSelectedListener, Handler.Callback, AppConfig.ConfigListener, CameraController.PreviewListener, CameraEvents.Listener, SensorEventListener, PermissionHelper.PermissionCallbacks, BillingListener, BundleListener {
    /**
     * Built once, when the class is initialised, from the application's files directory;
     * startRecording appends the current time in milliseconds to name each take.
     */
    private static final String VIDEO_CACHE_DIR = CameraApp.getInstance().getFilesDir() + "/VideoCache/";
    private PromotionBannerBinding promotionBinding;
    private Handler uiHandler;
    private AnimatorSet panelAnimator;
    private ArrayList<String> stickerIds;
    private ItemPayload promotion;
    private ValueAnimator blinkAnimator;
    private ValueAnimator pulseAnimator;
    private BillingFlow billingFlow;
    /**
     * Filled by onSkuDetailsLoaded. onBeautyButtonClick reads the first SKU listed under key 3 and
     * returns early while this map is null or that list is missing.
     */
    private Map<Integer, ? extends List<SkuItem>> skuMap;
    private Animator shutterAnimator;
    private CameraPreviewBinding binding;
    private SwitchListBinding moreBinding;
    private MorePopupWindow morePopup;
    private StickerBinding stickerBinding;
    private BeautyBinding beautyBinding;
    private CameraController camera;
    private List<StickerCategory> stickerCategories;
    private StickerPagerAdapter pagerAdapter;
    /**
     * Name of the last applied sticker; empty means no sticker is selected, which message 1003 and
     * onEffectCountChanged use to hide or skip the face hint. It is also passed to the photo
     * preview and returned by getSource.
     */
    private String currentStickerId;
    private GuideDialog guideDialog;
    private ValueAnimator focusAnimator;
    private FilterPanel filterManager;
    /**
     * Read from the "capture_request" argument in onCreateView. 0 is the normal screen; 1 makes a
     * photo go to the caller's "output" Uri and blocks long-press video; 2 sends the shutter
     * through onLongPress and returns the video as a result.
     */
    private int captureRequest = 0;
    private Uri photoUri = null;
    private BeautyParams beautyParams = null;
    private CaptureMode mode = CaptureMode.PHOTOGRAPH;
    /**
     * Only its parity is read: even means off and odd means torch, both in toggleFlash and when
     * the more-menu icon is bound.
     */
    public int flashState = 0;
    /// 触屏拍摄
    private boolean touchShooting = false;
    /// 是否正在倒计时
    private boolean countingDown = false;
    private CountDownTimer countDownTimer = null;
    /// 是否开启模糊效果
    private boolean blurEnabled = false;
    /// 是否开启相框效果
    private boolean vignetteEnabled = false;
    private String musicPath = "";
    // 相机设置
    private CameraSettings cameraConfig = CameraSettings.getInstance();
    /**
     * Latest progress value from message 1004. startRecording resets it to 0, and onVideoShutter
     * refuses to pause until it reaches 1,000,000.
     */
    private long recordProgress = 1L;
    /// 屏幕方向
    private int orientation = 0;
    private SensorManager sensorManager = null;
    private Sensor accelerometer = null;
    /**
     * #0 无效
     * #1 贴纸
     * #2 音乐
     * #3 滤镜
     */
    private int bottomToolMode = 0;
    private ActivityResultLauncher<Intent> activityLauncher = null;

    /**
     * One dialog instance serves every locked filter; showUnlockDialog sets its material and
     * callback again before each show.
     */
    private final UnlockFilterDialog unlockDialog = new UnlockFilterDialog();
    // 相机是否打开
    private boolean resumed = false;
    // 第一帧是否绘制
    private boolean frameDrawn = false;
    /// 拍摄状态
    private int shutterState = 3;
    private int stickerPanelHeight = 0;

    private boolean pendingHintBlink = false;

    /**
     * Last snapped angle sent to rotateControls through message 1002; a reading that snaps to the
     * same angle is dropped.
     */
    private int lastRotation = 0;
    /**
     * Face-effect count cached by message 1003 from the controller.
     */
    private int effectCount = 1;
    private boolean flashLightOn = false;
    /**
     * Shared by all six beauty seek bars; each bar drives one fixed beauty index on the
     * controller, and that index must match the one applyBeautyLevels uses for the same value.
     */
    private SeekBar.OnSeekBarChangeListener beautySeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress 0..100 becomes a 0.0..1.0 level, so a thumb at 45 is applied as 0.45 while
            // it moves.
            float scale = (float) progress / 100f;
            if (seekBar == beautyBinding.cheekSeekBar) {
                camera.setBeautyLevel(6, scale);
            } else if (seekBar == beautyBinding.chinSeekBar) {
                camera.setBeautyLevel(7, scale);
            } else if (seekBar == beautyBinding.dermaSeekBar) {
                camera.setBeautyLevel(3, scale);
            } else if (seekBar == beautyBinding.eyeSeekBar) {
                camera.setBeautyLevel(5, scale);
            } else if (seekBar == beautyBinding.rosySeekBar) {
                camera.setBeautyLevel(1, scale);
            } else if (seekBar == beautyBinding.whiteSeekBar) {
                camera.setBeautyLevel(4, scale);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        // Logging and saving happen only when the finger lifts, so a drag writes each AppConfig
        // key once rather than on every progress step.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (seekBar == beautyBinding.cheekSeekBar) {
                EventTracker.logBeautyChange("Cheek", seekBar.getProgress());
                AppConfig.getInstance().putInt("beauty_cheek", seekBar.getProgress());
            } else if (seekBar == beautyBinding.chinSeekBar) {
                EventTracker.logBeautyChange("chin", seekBar.getProgress());
                AppConfig.getInstance().putInt("beauty_chin", seekBar.getProgress());
            } else if (seekBar == beautyBinding.dermaSeekBar) {
                EventTracker.logBeautyChange("Dermabrasion", seekBar.getProgress());
                AppConfig.getInstance().putInt("beauty_derma", seekBar.getProgress());
            } else if (seekBar == beautyBinding.eyeSeekBar) {
                EventTracker.logBeautyChange("Eye", seekBar.getProgress());
                AppConfig.getInstance().putInt("beauty_eye", seekBar.getProgress());
            } else if (seekBar == beautyBinding.rosySeekBar) {
                EventTracker.logBeautyChange("Rosy", seekBar.getProgress());
                AppConfig.getInstance().putInt("beauty_rosy", seekBar.getProgress());
            } else if (seekBar == beautyBinding.whiteSeekBar) {
                EventTracker.logBeautyChange("White", seekBar.getProgress());
                AppConfig.getInstance().putInt("beauty_white", seekBar.getProgress());
            }
        }
    };
    /**
     * The still is parked in BitmapCache under a fixed key, and message 1006 then opens the photo
     * preview on the main thread.
     */
    CameraEvents.PhotoCallback photoCallback = new CameraEvents.PhotoCallback() {
        @Override
        public void onPhotoTaken(Bitmap bitmap) {
            BitmapCache.getInstance().put("camera_bitmap_cache", bitmap);
            uiHandler.sendMessage(uiHandler.obtainMessage(1006));
        }
    };
    /**
     * Recorder callbacks only post messages to uiHandler, so the recorder never touches views
     * itself.
     */
    MuxerWrapper.IRecordListener recordListener = new MuxerWrapper.IRecordListener() {
        @Override
        public void onRecordStart() {
        }

        @Override
        public void onRecordFrame(long timeGap) {
            // Boxed as a Long because handleMessage casts message.obj back to Long for the
            // progress ring.
            uiHandler.sendMessage(uiHandler.obtainMessage(1004, Long.valueOf(timeGap)));
        }

        @Override
        public void onRecordStop(String path) {
            // Waits 500 ms before message 1007 checks the file and opens the video preview.
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1007, path), 500L);
        }
    };
    /**
     * Posted through UIHelper.postGuidePreDraw in onActivityCreated and removed from shutterView
     * in onDestroy; the dialog it keeps lets onBackPressed pass back presses to the guide.
     */
    private Runnable guideRunnable = new Runnable() {
        @Override
        public void run() {
            guideDialog = UIHelper.showUserGuide(getActivity(), binding.shutterView, binding.musicButton);
        }
    };
    /**
     * Registered with DownloadManager in onActivityCreated and removed in onDestroy. When a
     * promotion's image was not on disk, showPromotion stored it and started the download;
     * finishing that URL calls showPromotion again, which now finds the file.
     */
    private DownloadCallback downloadCallback = new DownloadCallback() {
        @Override
        protected void onCompleted(DownloadTask task) {
            super.onCompleted(task);
            if (promotion == null) {
                return;
            }
            if (TextUtils.equals(task.getUrl(), promotion.imageUrl)) {
                showPromotion(promotion);
            }
        }

        @Override
        protected void onFailed(DownloadTask task, Throwable t) {
            super.onFailed(task, t);
        }
    };

    /**
     * Stops the take without finishing it and sets the shutter back to idle; used when back leaves
     * video mode.
     */
    private void stopRecording() {
        camera.stopVideo();
        setShutterMode(3);
    }

    /**
     * Dims the side controls to 0.3 while recording or restores them to 1.0. The animated form
     * fades them over 300 ms; the direct form sets alpha at once and hides the close button while
     * dark. The sticker red dot follows only while bottomToolMode is 1.
     */
    private void setControlsAlpha(boolean dark, boolean animate) {
        if (animate) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ViewAnimator.fadeTo(binding.albumButton, dark ? 0.3f : 1f), ViewAnimator.fadeTo(binding.beautyButton, dark ? 0.3f : 1f), ViewAnimator.fadeTo(binding.switchCameraButton, dark ? 0.3f : 1f), ViewAnimator.fadeTo(binding.closeButton, dark ? 0.3f : 1f));
            if (bottomToolMode == 1) {
                set.playTogether(ViewAnimator.fadeTo(binding.stickerRedDot, dark ? 0.3f : 1f));
            }
            set.setDuration(300);
            set.start();
        } else {
            binding.albumButton.setAlpha(dark ? 0.3f : 1f);
            binding.beautyButton.setAlpha(dark ? 0.3f : 1f);
            binding.switchCameraButton.setAlpha(dark ? 0.3f : 1f);
            binding.closeButton.setAlpha(1f);
            binding.closeButton.setVisibility(dark ? View.GONE : View.VISIBLE);
            if (bottomToolMode == 1) {
                binding.stickerRedDot.setAlpha(1f);
            }
        }
    }

    /**
     * Stored delay 0 shoots at once; 1 and 2 start a 3 or 5 second countdown. Nothing happens
     * while a countdown is already running.
     */
    private void takePhoto() {
        int delay = AppConfig.getInstance().getInt("delay_tak_picture");
        if (delay == 0) {
            if (!countingDown) {
                camera.takePicture(photoCallback);
            }
        } else {
            if (delay == 1) {
                delay = 3;
            } else if (delay == 2) {
                delay = 5;
            }

            if (!countingDown) {
                startCountDown(delay);
            }
        }
    }

    /**
     * Counts down on the main thread and shoots in onFinish. For 3 seconds the total is 3050 ms,
     * ticks arrive with about 3050, 2050 and 1050 ms left and show 3, 2 and 1, then onFinish shows
     * 0; the extra 50 ms keeps the integer division from opening on 2.
     */
    private void startCountDown(int seconds) {
        countingDown = true;
        countDownTimer = new CountDownTimer(seconds * 1000L + 50L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                binding.animatedText.setText(" " + (int) (millisUntilFinished / 1000L) + " ");
            }

            @Override
            public void onFinish() {
                // onPause clears countingDown and cancels the timer; this check stops a finish
                // that still arrives from taking a photo.
                if (!countingDown) {
                    return;
                }
                binding.animatedText.setText(" 0 ");
                countingDown = false;
                camera.takePicture(photoCallback);
            }
        };
        countDownTimer.start();
    }

    /**
     * Sends six 0..100 values to the controller as fractions, e.g. rosy 30 becomes 0.3 at index 1.
     * The index for each value must stay in step with beautySeekListener.
     */
    private void applyBeautyLevels(int rosy, int cheek, int chin, int derma, int eye, int white) {
        camera.setBeautyLevel(6, (float) cheek / 100f);
        camera.setBeautyLevel(7, (float) chin / 100f);
        camera.setBeautyLevel(3, (float) derma / 100f);
        camera.setBeautyLevel(5, (float) eye / 100f);
        camera.setBeautyLevel(1, (float) rosy / 100f);
        camera.setBeautyLevel(4, (float) white / 100f);
    }

    /**
     * Shows a small blurred copy of the last preview frame in illusionView while the camera is
     * paused; onDrawFrame fades it out after the first new frame. The frame is read and blurred on
     * the io scheduler and set on the view on the main thread.
     */
    private void showPausePreview() {
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> emitter) {
                Bitmap bitmap = camera.getPreviewBitmap();
                if (bitmap != null) {
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    // Each side shrinks by five unless either side is under 5 px, e.g. 1080x1920
                    // becomes 216x384; the canvas scale of 1/5 then draws the whole frame into
                    // that smaller bitmap before blurring.
                    if (!(w < 5 || h < 5)) {
                        w /= 5;
                        h /= 5;
                    }

                    try {
                        Bitmap mutableBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(mutableBitmap);
                        float scale = 1.0f / 5;
                        canvas.scale(scale, scale);

                        Paint paint = new Paint();
                        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
                        canvas.drawBitmap(bitmap, 0, 0, paint);
                        emitter.onNext(BlurUtils.blur(CameraApp.getInstance(), mutableBitmap));
                    } catch (OutOfMemoryError e1) {
                        CameraApp.getInstance().onLowMemory();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Reached after both success and a caught error, so the source frame is
                    // recycled whenever one was obtained.
                    bitmap.recycle();
                }

                emitter.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                // Runs only for an emitted blurred bitmap; a missing or failed snapshot leaves
                // illusionView as it was.
                if (bitmap != null) {
                    binding.illusionView.setAlpha(1.0F);
                    binding.illusionView.setIamgeBitmap(bitmap);
                    binding.illusionView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Moves the thumbs only, and does nothing until the beauty panel exists. On first inflation
     * the listeners are attached after this call, so that first fill does not reach the camera or
     * AppConfig.
     */
    private void setBeautySeekBars(int rosy, int cheek, int chin, int derma, int eye, int white) {
        if (beautyBinding != null) {
            beautyBinding.rosySeekBar.setProgress(rosy);
            beautyBinding.eyeSeekBar.setProgress(eye);
            beautyBinding.chinSeekBar.setProgress(chin);
            beautyBinding.cheekSeekBar.setProgress(cheek);
            beautyBinding.dermaSeekBar.setProgress(derma);
            beautyBinding.whiteSeekBar.setProgress(white);
        }
    }

    /**
     * Shows toastText, pulses its alpha and hides it again; a blink still running is ended first
     * so only one animator drives the view.
     */
    private void startHintBlink() {
        if (blinkAnimator != null && blinkAnimator.isRunning()) {
            blinkAnimator.end();
        }
        // Six segments over 6000 ms, about one second each: fade in, two dips to half alpha, then
        // fade out.
        blinkAnimator = ValueAnimator.ofFloat(0f, 1f, 0.5f, 1f, 0.5f, 1f, 0f);
        blinkAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                binding.toastText.setAlpha((Float) animation.getAnimatedValue());
            }
        });
        blinkAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                binding.toastText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                binding.toastText.setVisibility(View.GONE);
            }
        });
        blinkAnimator.setDuration(6000);
        blinkAnimator.start();
    }

    /**
     * Uses the same keys that beautySeekListener writes and loadBeautySettings reads.
     */
    private void saveBeautySettings(int rosy, int cheek, int chin, int derma, int eye, int white) {
        AppConfig.getInstance().putInt("beauty_rosy", rosy);
        AppConfig.getInstance().putInt("beauty_cheek", cheek);
        AppConfig.getInstance().putInt("beauty_chin", chin);
        AppConfig.getInstance().putInt("beauty_derma", derma);
        AppConfig.getInstance().putInt("beauty_eye", eye);
        AppConfig.getInstance().putInt("beauty_white", white);
    }

    /**
     * Runs when the automatic-beauty setting changes, called with a null view from onConfigEvent.
     * Enabled takes the six defaults from integer resources and disabled sets all six to 0; the
     * values are applied to the camera, shown on the seek bars and saved, in that order.
     */
    public final void applyAutoBeauty(View view) {
        // 是否开启自动美颜
        boolean enabled = AppConfig.getInstance().getBoolean("is_automatic_beauty");

        int rosy = enabled ? getResources().getInteger(R.integer.beauty_rosy) : 0;
        int cheek = enabled ? getResources().getInteger(R.integer.beauty_cheek) : 0;
        int chin = enabled ? getResources().getInteger(R.integer.beauty_chin) : 0;
        int derma = enabled ? getResources().getInteger(R.integer.beauty_derma) : 0;
        int eye = enabled ? getResources().getInteger(R.integer.beauty_eye) : 0;
        int white = enabled ? getResources().getInteger(R.integer.beauty_white) : 0;

        applyBeautyLevels(rosy, cheek, chin, derma, eye, white);
        setBeautySeekBars(rosy, cheek, chin, derma, eye, white);
        saveBeautySettings(rosy, cheek, chin, derma, eye, white);
    }

    /**
     * Lays out the paused-preview snapshot to match the preview shape. Modes 3 and 4 add top
     * padding of a sixth of the screen width, then share mode 2's top-aligned, fit-inside layout;
     * mode 1 centres and crops; other modes leave the view unchanged.
     */
    private void updatePreviewScale() {
        switch (CameraSettings.getInstance().getAspectMode()) {
            case 3:
            case 4:
                // On a 1080 px wide screen this is 180 px, the same offset that onTap uses as the
                // top edge of the preview in modes 3 and 4.
                int offset = UIHelper.getScreenWidth(CameraApp.getInstance()) / 6;
                binding.illusionView.setPadding(0, offset, 0, 0);
                // falls through
            case 2:
                binding.illusionView.setGravity(Gravity.TOP);
                binding.illusionView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                break;
            case 1:
                binding.illusionView.setGravity(Gravity.CENTER);
                binding.illusionView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            default:
                break;
        }
    }

    /**
     * Centres the focus ring on the tap point through its margins, then plays a 700 ms scale
     * bounce through 1.3, 1, 1.3, 1 that shows the ring when it starts and hides it when it ends.
     */
    private void showFocusRing(int x, int y) {
        if (focusAnimator != null && focusAnimator.isRunning()) {
            focusAnimator.end();
        }

        int width = binding.focusView.getWidth();
        int height = binding.focusView.getHeight();

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.focusView.getLayoutParams();
        // A 120 px ring tapped at (500, 800) gets margins of 440 and 740.
        params.leftMargin = x - width / 2;
        params.topMargin = y - height / 2;
        binding.focusView.setLayoutParams(params);

        // The animator is built once and reused; a running bounce was ended above, so start plays
        // it from the beginning.
        if (focusAnimator == null) {
            focusAnimator = ValueAnimator.ofFloat(1.3f, 1f, 1.3f, 1f);
            focusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float scale = (float) animation.getAnimatedValue();
                    binding.focusView.setScaleX(scale);
                    binding.focusView.setScaleY(scale);
                }
            });
            focusAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    binding.focusView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    binding.focusView.setVisibility(View.GONE);
                }
            });
            focusAnimator.setDuration(700);
        }
        focusAnimator.start();
    }

    /**
     * Stores the state and dims the music button and its red dot to 0.3 for any state but idle,
     * matching onMusicClick, which ignores clicks during a video take.
     */
    private void setShutterMode(int mode) {
        shutterState = mode;
        if (mode != 3) {
            binding.musicButton.setAlpha(0.3f);
            binding.musicRedDot.setAlpha(0.3f);
        } else {
            binding.musicButton.setAlpha(1);
            binding.musicRedDot.setAlpha(1);
        }
    }

    /**
     * Picks the next step from the controller's own state rather than shutterState, and sets
     * shutterState to the new state before each camera call.
     */
    private void onVideoShutter() {
        // 1: recording, 2: paused, 3: idle
        switch (camera.getState()) {
            case 1:
                // A pause is refused until progress reaches 1,000,000, which on the 3E07 scale of
                // message 1004 is 12 degrees of the ring, so a take cannot be paused just after it
                // starts.
                if (recordProgress < 1000000f) {
                    return;
                }
                setShutterMode(2);
                pauseRecording(true);
                break;
            case 2:
                setShutterMode(1);
                resumeRecording();
                break;
            case 3:
                // Skips starting a second take while shutterState still reads recording.
                if (!isRecording()) {
                    setShutterMode(1);
                    startRecording();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the single red dot to pulse in fixed order sticker, music, filter; 0 when none of
     * the stored flags is set.
     */
    private int getRedDotType() {
        if (AppConfig.getInstance().getBoolean("need_show_sticker_red_dot")) {
            return 1;
        }
        if (AppConfig.getInstance().getBoolean("need_show_music_red_dot")) {
            return 2;
        }
        if (AppConfig.getInstance().getBoolean("need_show_filter_red_dot")) {
            return 3;
        }
        return 0;
    }

    /**
     * Maps the launching intent's "notify_action" extra to the same 1..3 codes as getRedDotType; a
     * missing or unknown action gives 0.
     */
    private int getNotifyActionType() {
        String action = getActivity().getIntent().getStringExtra("notify_action");
        if (TextUtils.isEmpty(action)) {
            return 0;
        }
        if ("/actions/sticker".equals(action)) {
            return 1;
        }
        if ("/actions/music".equals(action)) {
            return 2;
        }
        if ("/actions/filter".equals(action)) {
            return 3;
        }
        return 0;
    }

    /**
     * Builds the custom tab view for one sticker category. Tabs other than the current page get
     * the category colour filter, and the cover flag is on while FilterStore reports the group as
     * unclicked.
     */
    private View createStickerTab(StickerCategory sticker, int position) {
        CoverImageBaseBinding binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.sticker_category_item, null, false);
        binding.setCoverInfo(sticker);

        int currentItem = stickerBinding == null ? 0 : stickerBinding.viewPager.getCurrentItem();
        if (position != currentItem) {
            binding.coverImage.setColorFilter(ImageHelper.getStickerCategoryFilter());
        }
        binding.setHasCover(FilterStore.getInstance().isGroupUnclicked(sticker));
        // The binding is kept as the root's tag so onTabSelected can clear the cover flag without
        // inflating again.
        binding.getRoot().setTag(binding);
        return binding.getRoot();
    }

    private void openFilterStore() {
        FiltersStoreActivity.start(getActivity(), 1002, "home_filter");
    }

    /**
     * camera_index 0 is always short. Index 1 is short when the height left under a
     * width-times-4/3 preview is at most 138 dp; a 1080x1920 screen gives a 1440 px preview and
     * leaves 480 px to compare. Any other index is never short.
     */
    private boolean isShortPreview() {
        int height = getResources().getDisplayMetrics().widthPixels / 3 * 4;
        if (AppConfig.getInstance().getInt("camera_index") == 0) {
            return true;
        }

        return (AppConfig.getInstance().getInt("camera_index") == 1) && (getResources().getDisplayMetrics().heightPixels - height) <= CameraDisplay.dpToPxFloat(CameraApp.getInstance(), 138.0F);
    }

    private boolean isBottomPanelVisible() {
        return binding.layerLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * True for any camera_index above 0; animateBottomPanel then restores the dark shutter colour
     * when the panel closes.
     */
    private boolean hasExtraCamera() {
        return AppConfig.getInstance().getInt("camera_index") > 0;
    }

    private boolean isRecording() {
        return shutterState == 1;
    }

    /**
     * True for camera_index 2 and 3; setMode then picks the black icon set.
     */
    private boolean isTelephotoCamera() {
        return AppConfig.getInstance().getInt("camera_index") > 1;
    }

    private void hideBottomPanel() {
        animateBottomPanel(false);
    }

    /**
     * Toggles the bottom layer: it closes when layerLayout is visible and opens otherwise, moving
     * the shutter, close and filter buttons with it. hideBottomPanel passes false, so the shutter
     * snaps to its new scale; the beauty panel passes true, so the shutter cross-fades instead. A
     * call while the last 300 ms set is still running is dropped, so fast repeated taps cannot
     * start competing animations.
     */
    private void animateBottomPanel(boolean isAnim) {
        // 进行中，不做处理
        if (panelAnimator != null && panelAnimator.isRunning()) {
            return;
        }

        panelAnimator = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        // Distance the shutter travels between its normal and panel positions. With screen height
        // 1920, shutter bottom 1800, shutter height 200 and 12 dp as 36 px: 1920 - 1800 + 100 - 36
        // - 55 = 129 px.
        int diff = (int) (getResources().getDisplayMetrics().heightPixels - binding.shutterView.getBottom() + binding.shutterView.getHeight() / 2 - CameraDisplay.dpToPx(CameraApp.getInstance(), 12) - binding.shutterView.getHeight() * 0.55F / 2.0F);

        if (isBottomPanelVisible()) {
            // A panel opened with isAnim, or a shutter that is already gone, is brought back by
            // fading instead of by resetting its scale and colour.
            boolean controlsHidden = (isAnim || binding.shutterView.getVisibility() == View.GONE);

            animators.add(ViewAnimator.slideVertical(true, binding.layerLayout));
            animators.add(ViewAnimator.slideVerticalBy(false, binding.shutterView, diff));
            animators.add(ViewAnimator.slideVerticalBy(false, binding.filterButton, 60));
            animators.add(ViewAnimator.slideVerticalBy(false, binding.closeButton, 60));

            animators.add(ViewAnimator.fadeTo(binding.closeButton, isRecordingVideo() ? 0.3f : 1f));
            animators.add(ViewAnimator.fadeTo(binding.musicButton, isVideoTakeActive() ? 0.3f : 1f));

            // The filter button fades back in outside video mode, and in video mode only while the
            // take is paused.
            if (mode != CaptureMode.VIDEO || shutterState == 2) {
                animators.add(ViewAnimator.crossFade(false, binding.filterButton));
            }

            if (!controlsHidden) {
                binding.shutterView.setScale(1.0F);
            } else {
                animators.add(ViewAnimator.crossFade(false, binding.shutterView));
            }

            // Views are removed only after the slide-out ends, so the panel content stays on
            // screen while it moves away.
            panelAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    binding.layerLayout.setVisibility(View.GONE);
                    binding.layerLayout.removeAllViews();
                }
            });

            if (!controlsHidden) {
                binding.shutterView.setColor(hasExtraCamera() ? Color.parseColor("#CC000000") : Color.WHITE, true);
            }

            if (bottomToolMode == 1) {
                animators.add(ViewAnimator.fadeTo(binding.stickerRedDot, isRecordingVideo() ? 0.3f : 1f));
                animators.add(ViewAnimator.slideVerticalBy(false, binding.stickerRedDot, 60));
            } else if (bottomToolMode == 2) {
                animators.add(ViewAnimator.fadeTo(binding.musicRedDot, isVideoTakeActive() ? 0.3f : 1f));
            } else if (bottomToolMode == 3) {
                animators.add(ViewAnimator.fadeTo(binding.filterRedDot, isRecordingVideo() ? 0.3f : 1f));
                animators.add(ViewAnimator.slideVerticalBy(false, binding.filterRedDot, 60));
            }
        } else {
            // Opening branch: the panel slides in, the close, filter and music buttons fade out
            // and the shutter moves down by diff.
            animators.add(ViewAnimator.slideVertical(false, binding.layerLayout));
            animators.add(ViewAnimator.crossFade(true, binding.filterButton, binding.closeButton, binding.musicButton));
            animators.add(ViewAnimator.fadeTo(binding.musicButton, 0));

            animators.add(ViewAnimator.slideVerticalBy(true, binding.shutterView, diff));
            animators.add(ViewAnimator.slideVerticalBy(true, binding.closeButton, 60));
            animators.add(ViewAnimator.slideVerticalBy(true, binding.filterButton, 60));

            if (!isAnim) {
                binding.shutterView.setScale(0.55F);
            } else {
                animators.add(ViewAnimator.crossFade(true, binding.shutterView));
            }

            panelAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    binding.layerLayout.setVisibility(View.VISIBLE);
                }
            });
            if (!isAnim) {
                binding.shutterView.setColor(Color.WHITE, true);
            }

            if (bottomToolMode == 1) {
                animators.add(ViewAnimator.crossFade(true, binding.stickerRedDot));
                animators.add(ViewAnimator.slideVerticalBy(true, binding.stickerRedDot, 60));
            } else if (bottomToolMode == 2) {
                animators.add(ViewAnimator.crossFade(true, binding.musicRedDot));
            } else if (bottomToolMode == 3) {
                animators.add(ViewAnimator.crossFade(true, binding.filterRedDot));
                animators.add(ViewAnimator.slideVerticalBy(true, binding.filterRedDot, 60));
            }
        }

        panelAnimator.playTogether(animators);
        panelAnimator.setDuration(300);
        panelAnimator.start();
    }

    /**
     * Observes the shared sticker data. The mapping runs on every emission, queues downloads for
     * each filter material whose URL is not yet on disk and passes the data through unchanged; the
     * observer, tied to the view lifecycle, applies successful results.
     */
    private void loadStickerList() {
        Transformations.map(StickerManager.getInstance(), new ResourceMapper<SelectionState, SelectionState>() {
            @Override
            public SelectionState transform(SelectionState stickers) {
                List<FilterItem> filters = stickers.getMaterials();
                List<String> filterList = new ArrayList<>();
                for (FilterItem material : filters) {
                    if (!UIHelper.hasDownloaded(material.url)) {
                        filterList.add(material.url);
                    }
                }

                DownloadManager.getInstance().startDownloads(filterList);
                return stickers;
            }
        }).observe(getViewLifecycleOwner(), new Observer<Resource<SelectionState>>() {
            @Override
            public void onChanged(Resource<SelectionState> resource) {
                if (resource == null) {
                    return;
                }

                if (resource.status == Resource.ResourceStatus.SUCCESS) {
                    // The first successful load picks a red dot from the stored flags only when
                    // the launch intent did not already choose one.
                    if (bottomToolMode == 0) {
                        bottomToolMode = getRedDotType();
                        startPulseAnimation();
                    }
                    updateStickers(resource.data);
                }
            }
        });
    }

    private void onMusicPicked(String albumPath) {
        binding.setFilterName(albumPath);
        setMode(CaptureMode.VIDEO);
    }

    /**
     * Promotions are observed only after the home screen has launched at least twice and at least
     * one photo has been saved.
     */
    private void loadPromotion() {
        if (AppConfig.getInstance().getLong("home_launch_count") >= 2L && AppConfig.getInstance().getLong("photo_save_count") >= 1L) {
            MaterialLiveData.getInstance().observe(getViewLifecycleOwner(), new Observer<Resource<ItemPayload>>() {
                @Override
                public void onChanged(Resource<ItemPayload> resource) {
                    if (resource != null && resource.status == Resource.ResourceStatus.SUCCESS) {
                        showPromotion(resource.data);
                    }
                }
            });
        }
    }

    /**
     * Puts a promotion banner into spareLayout or, when its image is not on disk yet, keeps the
     * payload and starts the download so downloadCallback can call back here.
     */
    private void showPromotion(ItemPayload payload) {
        Activity activity = getActivity();
        if (payload == null || activity == null) {
            return;
        }
        // A promotion that was closed or clicked is remembered by id and is not shown again.
        if (TextUtils.equals(AppConfig.getInstance().getString("promotion_has_show_id"), payload.id)) {
            return;
        }
        // endTime is compared with the current time in whole seconds; an expired offer or a
        // finishing activity shows nothing.
        if (payload.endTime <= System.currentTimeMillis() / 1000L || activity.isFinishing()) {
            return;
        }

        if (DownloadManager.getInstance().isDownloaded(payload.imageUrl)) {
            promotion = payload;
            if (promotionBinding == null) {
                promotionBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.promotion_layout, null, false);
                promotionBinding.setItem(this);
            }
            promotionBinding.setImageUrl(DownloadManager.getInstance().getLocalPath(payload.imageUrl));
            promotionBinding.setPayload(payload);
            promotionBinding.getRoot().setOnClickListener(this);
            // The banner view is reused across calls, so it is detached from any earlier parent
            // before it is added again.
            if (promotionBinding.getRoot().getParent() != null) {
                ((ViewGroup) promotionBinding.getRoot().getParent()).removeView(promotionBinding.getRoot());
            }
            binding.spareLayout.addView(promotionBinding.getRoot(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            binding.spareLayout.setVisibility(View.VISIBLE);
            EventTracker.logPromotionShow(payload.id, payload.link);
        } else {
            promotion = payload;
            DownloadManager.getInstance().download(payload.imageUrl);
        }
    }

    /**
     * onCreateView reads capture_request from these arguments without a null check, so a bundle is
     * needed even when it holds nothing.
     */
    public static HomeFragment newInstance(Bundle bundle) {
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs after a VIP change: redraws the filter list, re-applies the selected filter so the
     * shutter placeholder is recomputed, then clears both lock flags that applyFilter set. Live
     * sticker pages cancel their pending download for a VIP user and drop their pending sticker
     * otherwise.
     */
    private void refreshFilters() {
        if (filterManager.getBinding() != null) {
            filterManager.getBinding().filterList.getAdapter().notifyDataSetChanged();
        }
        FilterItem selected = filterManager.getSelectedMaterial();
        if (selected != null) {
            applyFilter(selected);
        }
        binding.setSoundEnabled(false);
        binding.setFlashEnabled(false);
        if (pagerAdapter != null) {
            if (VipManager.getInstance().isVipUser()) {
                pagerAdapter.refreshPages();
            } else {
                pagerAdapter.releaseFragments();
            }
        }
    }

    /**
     * Pauses the take and restores the side controls; onStop passes false so views are set
     * directly instead of animated.
     */
    private void pauseRecording(boolean animate) {
        EventTracker.logControlVideo("control_pause");
        camera.pauseVideo();
        setControlsAlpha(false, animate);
        if (animate) {
            ViewAnimator.crossFade(false, binding.filterButton).start();
        } else {
            binding.filterButton.setAlpha(1.0F);
            binding.filterButton.setVisibility(View.VISIBLE);
        }
        binding.shutterView.setPaused(true);
    }

    /**
     * True from the start of a video take until it finishes, paused included.
     */
    private boolean isVideoTakeActive() {
        return mode == CaptureMode.VIDEO && shutterState != 3;
    }

    /**
     * True only while frames are being recorded in video mode, not while paused.
     */
    private boolean isRecordingVideo() {
        return mode == CaptureMode.VIDEO && shutterState == 1;
    }

    private void clearBottomPanel() {
        if (binding.layerLayout.getChildCount() > 0) {
            binding.layerLayout.removeAllViews();
        }
    }

    /**
     * Reads the six stored values and applies them to the camera and seek bars without saving;
     * used when a sticker carries no beauty preset.
     */
    private void loadBeautySettings() {
        BeautyParams params = new BeautyParams();
        params.rosy = AppConfig.getInstance().getInt("beauty_rosy");
        params.cheek = AppConfig.getInstance().getInt("beauty_cheek");
        params.chin = AppConfig.getInstance().getInt("beauty_chin");
        params.dermabrasion = AppConfig.getInstance().getInt("beauty_derma");
        params.eye = AppConfig.getInstance().getInt("beauty_eye");
        params.white = AppConfig.getInstance().getInt("beauty_white");
        applyBeautyLevels(params.rosy, params.cheek, params.chin, params.dermabrasion, params.eye, params.white);
        setBeautySeekBars(params.rosy, params.cheek, params.chin, params.dermabrasion, params.eye, params.white);
    }

    /**
     * Closes an open panel first so the take resumes over the full preview, then dims the controls
     * and hides the filter button again.
     */
    private void resumeRecording() {
        if (isBottomPanelVisible()) {
            hideBottomPanel();
        }
        EventTracker.logControlVideo("control_resume");
        camera.resumeVideo();
        setControlsAlpha(true, true);
        ViewAnimator.crossFade(true, binding.filterButton).start();
        binding.shutterView.setPaused(false);
    }

    private void rotateControls(int degrees) {
        float rotation = degrees;
        binding.closeButton.setRotation(rotation);
        binding.filterButton.setRotation(rotation);
        binding.switchCameraButton.setRotation(rotation);
        binding.beautyButton.setRotation(rotation);
        binding.moreButton.setRotation(rotation);
        binding.albumButton.setRotation(rotation);
        binding.musicButton.setRotation(rotation);
    }

    /**
     * Level 0 resets exposure compensation and any other level uses a tenth of the maximum. A
     * camera error is swallowed and leaves exposure as it was.
     */
    private void setExposure(int level) {
        try {
            Camera camera = this.camera.getCamera();
            Camera.Parameters parameters = camera.getParameters();
            int maxExposure = parameters.getMaxExposureCompensation();
            int minExposure = parameters.getMinExposureCompensation();
            // Both limits at zero means the device offers no compensation range.
            if (maxExposure == 0 && minExposure == 0) {
                return;
            }
            if (level == 0) {
                parameters.setExposureCompensation(0);
            } else {
                // Integer division: a maximum of 12 gives 1, while a maximum under 10 gives 0, the
                // same as level 0.
                parameters.setExposureCompensation(maxExposure / 10);
            }
            camera.setParameters(parameters);
        } catch (Exception e) {
        }
    }

    /**
     * Scales whichever red dot bottomToolMode points at; mode 0 leaves every dot alone.
     */
    private void setRedDotScale(float scale) {
        if (bottomToolMode == 1) {
            binding.stickerRedDot.setScaleX(scale);
            binding.stickerRedDot.setScaleY(scale);
        } else if (bottomToolMode == 2) {
            binding.musicRedDot.setScaleX(scale);
            binding.musicRedDot.setScaleY(scale);
        } else if (bottomToolMode == 3) {
            binding.filterRedDot.setScaleX(scale);
            binding.filterRedDot.setScaleY(scale);
        }
    }

    /**
     * Does nothing while a dialog with the same tag is already added and visible, so repeated
     * swipes or clicks cannot stack dialogs.
     */
    private void showUnlockDialog(FilterItem item) {
        Fragment fragment = getChildFragmentManager().findFragmentByTag(UnlockFilterDialog.class.getSimpleName());
        if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
            return;
        }
        unlockDialog.setMaterial(item);
        unlockDialog.setCallback(new Function1<UnlockResult, Unit>() {
            @Override
            public Unit invoke(UnlockResult result) {
                if (result != null) {
                    int type = result.status;
                    // Status 1 and 3 both apply the new coin balance, refresh the filter list,
                    // select the filter and show a toast; status 2 opens the coin store for a
                    // logged-in user; any other status, or a null result, changes nothing.
                    if (type != 1) {
                        if (type == 2) {
                            if (AssetUtils.INSTANCE.isLoggedIn(getActivity())) {
                                activityLauncher.launch(new Intent(getActivity(), CoinStoreActivity.class));
                            }
                            return null;
                        }
                        if (type != 3) {
                            return null;
                        }
                    }
                    UserSession.INSTANCE.updateBalance(result.coins);
                    filterManager.refreshList();
                    filterManager.selectMaterial(item);
                    AssetUtils.INSTANCE.showToast(getString(R.string.filter_unlocked));
                }
                return null;
            }
        });
        unlockDialog.show(getChildFragmentManager(), UnlockFilterDialog.class.getSimpleName());
    }

    /**
     * Shows the chosen red dot unless the bottom panel covers the buttons, then pulses it. onPause
     * and onResume pause and resume the pulse, and hideStickerRedDot cancels it, which resets the
     * scale to 1.
     */
    private void startPulseAnimation() {
        if (bottomToolMode == 0) {
            return;
        }
        if (!isBottomPanelVisible()) {
            if (bottomToolMode == 1) {
                binding.stickerRedDot.setVisibility(View.VISIBLE);
            } else if (bottomToolMode == 2) {
                binding.musicRedDot.setVisibility(View.VISIBLE);
            } else if (bottomToolMode == 3) {
                binding.filterRedDot.setVisibility(View.VISIBLE);
            }
        }
        // Scales between 0.8 and 1.2 over 400 ms each way, reversing without end.
        pulseAnimator = ValueAnimator.ofFloat(0.8F, 1.2F);
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();
                setRedDotScale(scale);
            }
        });
        pulseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                setRedDotScale(1.0F);
            }
        });
        pulseAnimator.setDuration(400);
        pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.start();
    }

    /**
     * Starts a new take with the chosen music, if any. Progress goes back to 0 so the
     * minimum-length check in onVideoShutter applies again from the start.
     */
    private void startRecording() {
        recordProgress = 0L;
        String path = VIDEO_CACHE_DIR + System.currentTimeMillis();
        camera.startVideo(musicPath, path, recordListener);
        setControlsAlpha(true, true);
        binding.shutterView.setPaused(false);
        // With music chosen the music button gets a blink animation, started only if none is
        // running; setMode ends it when returning to photo mode.
        if (!TextUtils.isEmpty(musicPath)) {
            if (shutterAnimator == null || !shutterAnimator.isRunning()) {
                shutterAnimator = ViewAnimator.blink(binding.musicButton, 2000);
                shutterAnimator.start();
            }
        }
    }

    /**
     * Fills the popup once: six menu items whose type numbers (1 light or flash, 2 touch shot, 3
     * delay, 4 blur, 5 vignette, 6 settings) drive MoreMenuAdapter, and a four-way aspect switch
     * preselected from camera_index.
     */
    private void setupMoreMenu() {
        if (moreBinding == null) {
            return;
        }
        List<MoreMenuItem> items = new ArrayList<>();
        items.add(new MoreMenuItem(1, R.drawable.ic_light_close, getString(R.string.camera_more_brighten)));
        items.add(new MoreMenuItem(2, R.drawable.ic_touch_off, getString(R.string.camera_more_touch)));
        items.add(new MoreMenuItem(3, R.drawable.ic_timer_off, getString(R.string.camera_more_delay)));
        items.add(new MoreMenuItem(4, R.drawable.ic_blur_off, getString(R.string.camera_more_blurry)));
        items.add(new MoreMenuItem(5, R.drawable.ic_vignette_off, getString(R.string.camera_more_dark)));
        items.add(new MoreMenuItem(6, R.drawable.ic_setting, getString(R.string.camera_more_setting)));
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        adapter.register(MoreMenuItem.class, new MoreMenuAdapter());
        moreBinding.recyclerView.setAdapter(adapter);
        // A twelfth of the width left after 40 dp; with 1080 px and 40 dp as 120 px each side gets
        // 80 px.
        int margin = (CameraApp.getInstance().getResources().getDisplayMetrics().widthPixels - CameraDisplay.dpToPx(CameraApp.getInstance(), 40)) / 12;
        moreBinding.switchLayout.setItems(new int[]{R.drawable.ic_169, R.drawable.ic_34, R.drawable.ic_11, R.drawable.ic_round}, AppConfig.getInstance().getInt("camera_index"));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) moreBinding.switchLayout.getLayoutParams();
        params.leftMargin = margin;
        params.rightMargin = margin;
        moreBinding.switchLayout.setLayoutParams(params);
        moreBinding.switchLayout.setSwitchChangeListener(this);
    }

    /**
     * Switches the photo and video UI; a call with the current mode returns at once, so callers
     * need not check first.
     */
    private void setMode(CaptureMode captureMode) {
        if (mode == captureMode) {
            return;
        }

        mode = captureMode;
        if (captureMode == CaptureMode.VIDEO) {
            binding.setMirrorEnabled(true);

            if (bottomToolMode == 3) {
                binding.filterRedDot.setVisibility(View.GONE);
            }

            // Only on the normal screen (captureRequest 0) does the album button swap between back
            // and album icons.
            if (captureRequest == 0) {
                binding.albumButton.setSwitchResource(isTelephotoCamera() ? R.drawable.ic_back_black : R.drawable.ic_back_white);
            }
            binding.moreButton.setSwitchResource(-1);
            binding.moreButton.setVisibility(View.INVISIBLE);

        } else if (captureMode == CaptureMode.PHOTOGRAPH) {
            binding.setMirrorEnabled(false);
            if (bottomToolMode == 3) {
                binding.filterRedDot.setVisibility(View.VISIBLE);
            }
            if (captureRequest == 0) {
                binding.albumButton.setSwitchResource(isTelephotoCamera() ? R.drawable.ic_album_black : R.drawable.ic_album);
            }
            binding.moreButton.setVisibility(View.VISIBLE);
            binding.moreButton.setSwitchResource(isTelephotoCamera() ? R.drawable.ic_more_black : R.drawable.ic_more);
            binding.filterButton.setAlpha(1f);
            // Leaving video clears the music: the filter-name slot held the album path set in
            // onMusicPicked, and musicPath is emptied so the next take records without it.
            binding.setFilterName("");
            musicPath = "";
        }

        // Photo mode also stops playback and ends the music button blink started by
        // startRecording.
        binding.shutterView.setCaptureMode(captureMode);
        if (captureMode == CaptureMode.PHOTOGRAPH) {
            MediaPlayerController.getInstance().stop();

            if (shutterAnimator != null) {
                shutterAnimator.end();
            }
        }
    }

    /**
     * 1 forces full brightness; -1 hands brightness back to the system setting.
     */
    private void setScreenBrightness(float value) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.screenBrightness = value;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Ends the take: shutter idle, recording finished, music stopped. The preview opens later from
     * message 1007, once onRecordStop reports the file.
     */
    private void finishRecording() {
        setShutterMode(3);
        binding.countdownText.setVisibility(View.VISIBLE);
        camera.finishVideo();
        MediaPlayerController.getInstance().stop();
        EventTracker.logEvent("event_video_over");
        setControlsAlpha(false, true);
        binding.shutterView.setPaused(true);
    }

    /**
     * A null filter only clears the filter path; the lock flags, shutter placeholder and panel
     * selection are left as they were.
     */
    private void applyFilter(FilterItem filter) {
        if (filter == null) {
            camera.setFilterPath(null);
            return;
        }

        String path = UIHelper.getFilterApplyPath(filter.url);
        camera.setFilterPath(path);
        // Stored strength is a percentage, e.g. 80 becomes 0.8.
        camera.setFilterStrength(FilterStore.getInstance().getStrength(filter.id) * 0.01F);

        boolean needSeeAd = UIHelper.needSeeAd(filter);
        boolean needBecomeVip = UIHelper.needBecomeVip(filter);

        binding.setSoundEnabled(needSeeAd);
        binding.setFlashEnabled(needBecomeVip);

        // A filter locked by ad or VIP puts a placeholder image on the shutter; 0 removes it.
        binding.shutterView.setPlaceholderDrawable(needSeeAd || needBecomeVip ? R.drawable.ic_download : 0);
        filterManager.setSelectedName(filter.id);
        filterManager.scrollToSelected();
    }


    // 解决角度旋转问题
    private float computeDeviceRotation(float[] values) {
        // Returns 0 once the fragment is detached, since the display rotation can no longer be
        // read.
        if (getActivity() == null) {
            return 0;
        }

        // Angle of the gravity vector's x,y part measured from the y axis: cos = y / length of (x,
        // y).
        double cos = values[1] / Math.sqrt(values[0] * values[0] + values[1] * values[1]);
        // keep the value inside the domain of acos
        if (cos > 1.0) {
            cos = 1.0;
        } else if (cos < -1.0) {
            cos = -1.0;
        }
        double angle = Math.acos(cos);
        // acos covers only 0..180 degrees; a negative x mirrors the angle into 180..360. For
        // example x 9.8 and y 0 give 90 degrees, and x -9.8 and y 0 give 270.
        if (values[0] < 0) {
            angle = 2 * Math.PI - angle;
        }
        // Each quarter turn of the display subtracts 90 degrees so the angle is relative to the
        // current screen rotation; the radians are then converted to degrees.
        double deviceRotation = angle - ((Math.PI / 2) * getActivity().getWindowManager().getDefaultDisplay().getRotation());
        return (float) (deviceRotation * 180 / Math.PI);
    }

    /**
     * Flips between photo and video; setMode does the view work.
     */
    private void toggleMode() {
        if (mode == CaptureMode.PHOTOGRAPH) {
            setMode(CaptureMode.VIDEO);
        } else if (mode == CaptureMode.VIDEO) {
            setMode(CaptureMode.PHOTOGRAPH);
        }
    }

    /**
     * Moves zoom one step per call: a scale above 1 zooms in and below 1 zooms out, clamped to
     * 0..getMaxZoom. A scale of exactly 1 writes the same zoom back, and camera errors are
     * swallowed.
     */
    private void setZoom(float scale) {
        try {
            Camera camera = this.camera.getCamera();
            Camera.Parameters parameters = camera.getParameters();

            if (parameters.isZoomSupported()) {
                int maxZoom = parameters.getMaxZoom();
                int zoom = parameters.getZoom();

                if (scale > 1.0F) {
                    if (zoom < maxZoom) {
                        zoom++;
                    }
                } else if (scale < 1.0F) {
                    if (zoom > 0) {
                        zoom--;
                    }
                }

                parameters.setZoom(zoom);
                camera.setParameters(parameters);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Dismisses whichever red dot bottomToolMode points at and stores its flag as false so
     * getRedDotType no longer picks it, then stops the pulse.
     */
    private void hideStickerRedDot() {
        if (bottomToolMode == 1) {
            binding.stickerRedDot.setVisibility(View.GONE);
            AppConfig.getInstance().putBoolean("need_show_sticker_red_dot", false);
        } else if (bottomToolMode == 2) {
            binding.musicRedDot.setVisibility(View.GONE);
            AppConfig.getInstance().putBoolean("need_show_music_red_dot", false);
        } else if (bottomToolMode == 3) {
            binding.filterRedDot.setVisibility(View.GONE);
            AppConfig.getInstance().putBoolean("need_show_filter_red_dot", false);
        }

        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }

        // With mode 0 later calls here, setRedDotScale and startPulseAnimation do nothing.
        bottomToolMode = 0;
    }

    private void toggleFlash(AppCompatImageView view) {
        // Only the parity of flashState is read. The counter advances first, then even applies
        // off and odd applies torch, so each call applies the other state.
        flashState++;
        switch (flashState % 2) {
            case 0:
                EventTracker.logMoreChange("flash", 0);
                camera.setFlashMode("off");
                view.setImageResource(R.drawable.ic_flash_off);
                break;
            case 1:
                EventTracker.logMoreChange("flash", 1);
                camera.setFlashMode("torch");
                view.setImageResource(R.drawable.ic_flash_on);
                break;
        }
    }

    /**
     * Filter locks come first: a selected filter that needs an ad or VIP opens that flow instead
     * of shooting. Storage permission is requested before any capture, and onPermissionsGranted
     * does nothing, so the user taps again once it is granted.
     */
    @Override
    public void onShutterClick() {
        FilterItem filter = filterManager.getSelectedMaterial();
        if (filter != null) {
            if (UIHelper.needSeeAd(filter)) {
                filterManager.showUnlockAd("from_mid_camera_btn");
                return;
            } else if (UIHelper.needBecomeVip(filter)) {
                openVip();
                return;
            }
        }

        // Capture request 2 always records video, so the shutter goes through onLongPress, which
        // switches to video mode when needed.
        if (captureRequest == 2) {
            if (!PermissionHelper.hasPermissions(getContext(), StoragePermissions.PERMISSIONS)) {
                PermissionHelper.requestPermissions(this, null, 1, StoragePermissions.PERMISSIONS);
            } else {
                onLongPress();
            }
            return;
        }
        // A tap during a countdown is ignored so a second timer is never started.
        if (mode == CaptureMode.PHOTOGRAPH) {
            if (!countingDown) {
                if (!PermissionHelper.hasPermissions(getContext(), StoragePermissions.PERMISSIONS)) {
                    PermissionHelper.requestPermissions(this, null, 1, StoragePermissions.PERMISSIONS);
                } else {
                    takePhoto();
                }
            }
        } else if (mode == CaptureMode.VIDEO) {
            onVideoShutter();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * Called from the promotion layout and reads promotion, which showPromotion set before adding
     * the banner. Storing the id keeps showPromotion from showing it again.
     */
    public final void onPromotionClose(View v) {
        binding.spareLayout.removeAllViews();
        binding.spareLayout.setVisibility(View.GONE);
        EventTracker.logPromotionClose(promotion.id, promotion.link);
        AppConfig.getInstance().putString("promotion_has_show_id", promotion.id);
    }

    /**
     * Puts the category colour filter back on a tab that loses selection; onTabSelected removes
     * it.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tab.getCustomView() != null) {
            ImageView icon = tab.getCustomView().findViewById(R.id.category_icon);
            icon.setColorFilter(ImageHelper.getStickerCategoryFilter());
        }
    }

    /**
     * Refreshes the user session when "extra_result" is "success"; a null bundle is ignored.
     */
    @Override
    public void onBundle(Bundle extraData) {
        if (extraData == null) {
            return;
        }

        String result = extraData.getString("extra_result");
        if (result.equals("success")) {
            UserSession.INSTANCE.refresh();
        }
    }

    /**
     * Delay 1 and 2 map to the 3 and 5 second icons; 0 or any other value gives the off icon.
     */
    public int getTimerIcon(int delay) {
        int icon = R.drawable.ic_timer_off;
        if (delay == 1) {
            icon = R.drawable.ic_timer_3;
        } else if (delay == 2) {
            icon = R.drawable.ic_timer_5;
        }
        return icon;
    }

    public final void openVip() {
        EventTracker.logBecomeVipClick("home_filter");
        VipActivity.start(getActivity(), "sourceFilter");
    }

    /**
     * In capture-request mode the button closes the activity unless a video is recording.
     * Otherwise it leaves video mode when not recording, or opens the gallery in photo mode when
     * no countdown runs.
     */
    public final void onBackClick(View view) {
        if (captureRequest != 0) {
            if (mode == CaptureMode.VIDEO && isRecording()) {
                return;
            }
            getActivity().finish();
            return;
        }

        if (mode == CaptureMode.VIDEO && !isRecording()) {
            EventTracker.logExitVideoMode("back_icon");
            toggleMode();
            stopRecording();
        } else if (mode == CaptureMode.PHOTOGRAPH && !countingDown) {
            // 打开图库
            startActivity(new Intent(getActivity(), GalleryActivity.class));
            getActivity().overridePendingTransition(R.anim.slide_bottom, R.anim.scale_out);
        }
    }

    /**
     * Opens the music picker with the current choice; the answer comes back to
     * handleActivityResult as request 1001. Ignored during a video take or a countdown.
     */
    public final void onMusicClick(View view) {
        if (isVideoTakeActive() || countingDown) {
            return;
        }
        if (bottomToolMode == 2) {
            hideStickerRedDot();
        }
        MusicPickActivity.start(getActivity(), 1001, "from_home", musicPath);
        getActivity().overridePendingTransition(R.anim.slide_bottom, R.anim.scale_out);
    }

    /**
     * Opens the beauty panel only when an SKU under key 3 is loaded and the lock dialog did not
     * take over. The panel binding is inflated once and re-added to the bottom layer on each later
     * click.
     */
    public final void onBeautyButtonClick(View view) {
        SkuItem sku;
        try {
            sku = skuMap.get(3).get(0);
        } catch (Exception e) {
            e.printStackTrace();
            sku = null;
        }
        // Ends here when skuMap is null or key 3 is missing or empty, since the lookup above
        // throws and leaves sku null.
        if (sku == null) {
            return;
        }
        boolean lockDialogShown = BeautyLockDialog.INSTANCE.show(getActivity(), new BeautyLockDialog.ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (result) {
                    if (skuMap == null) {
                        return;
                    }

                    if (skuMap.get(3) != null && !skuMap.get(3).isEmpty()) {
                        billingFlow.startFlow(skuMap.get(3).get(0));
                    }
                }
            }
        }, sku);
        // While the lock dialog is shown the panel stays closed, and a purchase goes through
        // billingFlow.
        if (lockDialogShown) {
            return;
        }

        if (isRecording() || countingDown) {
            return;
        }

        EventTracker.logEvent("event_beauty_home_click");
        // On first inflation the bars start from the current sticker's preset, with each value
        // outside 0..100 replaced by the stored one, or from the stored values when there is no
        // preset.
        if (beautyBinding == null) {
            beautyBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.beauty_layout, null, false);
            if (beautyParams != null) {
                if (beautyParams.rosy < 0 || beautyParams.rosy > 100) {
                    beautyParams.rosy = AppConfig.getInstance().getInt("beauty_rosy");
                }
                if (beautyParams.cheek < 0 || beautyParams.cheek > 100) {
                    beautyParams.cheek = AppConfig.getInstance().getInt("beauty_cheek");
                }
                if (beautyParams.chin < 0 || beautyParams.chin > 100) {
                    beautyParams.chin = AppConfig.getInstance().getInt("beauty_chin");
                }
                if (beautyParams.dermabrasion < 0 || beautyParams.dermabrasion > 100) {
                    beautyParams.dermabrasion = AppConfig.getInstance().getInt("beauty_derma");
                }
                if (beautyParams.eye < 0 || beautyParams.eye > 100) {
                    beautyParams.eye = AppConfig.getInstance().getInt("beauty_eye");
                }
                if (beautyParams.white < 0 || beautyParams.white > 100) {
                    beautyParams.white = AppConfig.getInstance().getInt("beauty_white");
                }

                setBeautySeekBars(beautyParams.rosy, beautyParams.cheek, beautyParams.chin, beautyParams.dermabrasion, beautyParams.eye, beautyParams.white);
            } else {
                setBeautySeekBars(AppConfig.getInstance().getInt("beauty_rosy"), AppConfig.getInstance().getInt("beauty_cheek"), AppConfig.getInstance().getInt("beauty_chin"), AppConfig.getInstance().getInt("beauty_derma"), AppConfig.getInstance().getInt("beauty_eye"), AppConfig.getInstance().getInt("beauty_white"));
            }

            // Listeners are set after the first fill so filling the bars does not re-apply or save
            // values.
            beautyBinding.eyeSeekBar.setOnSeekBarChangeListener(beautySeekListener);
            beautyBinding.chinSeekBar.setOnSeekBarChangeListener(beautySeekListener);
            beautyBinding.cheekSeekBar.setOnSeekBarChangeListener(beautySeekListener);
            beautyBinding.dermaSeekBar.setOnSeekBarChangeListener(beautySeekListener);
            beautyBinding.whiteSeekBar.setOnSeekBarChangeListener(beautySeekListener);
            beautyBinding.rosySeekBar.setOnSeekBarChangeListener(beautySeekListener);
        }

        beautyBinding.setListener(this);
        clearBottomPanel();
        binding.layerLayout.addView(beautyBinding.getRoot(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // true makes the panel open with the shutter cross-faded rather than snapped to its small
        // scale.
        animateBottomPanel(true);
    }

    /**
     * The same button opens the filter panel in photo mode and finishes the take in video mode.
     * The result launcher calls this with a null view after a successful return.
     */
    public final void onFilterPanelClick(View view) {
        if (countingDown) {
            return;
        }

        if (mode == CaptureMode.PHOTOGRAPH) {
            EventTracker.logFilterClick("from_home");
            if (bottomToolMode == 3) {
                hideStickerRedDot();
            }
            clearBottomPanel();
            binding.layerLayout.addView(filterManager.createView());
            hideBottomPanel();
        } else {
            finishRecording();
        }
    }

    /**
     * Shows the more popup under the more button. The content is built once and only its icons are
     * refreshed later; a popup still showing is dismissed before a new window is created.
     */
    public final void onMoreClick(View view) {
        if (countingDown) {
            return;
        }
        EventTracker.logEvent("event_more_home_click");
        if (moreBinding == null) {
            moreBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.camera_more_layout, null, false);
            setupMoreMenu();
        } else {
            moreBinding.recyclerView.getAdapter().notifyDataSetChanged();
        }
        if (morePopup != null && morePopup.isShowing()) {
            morePopup.dismiss();
        }
        morePopup = new MorePopupWindow(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopup.setContent(moreBinding.getRoot(), params);
        morePopup.showAsDropDown(binding.moreButton, 0, 10);
    }

    @Override
    public void setFilterTitle(String title) {
        binding.filterSwitch.setText(title);
    }

    /**
     * A horizontal swipe on the preview steps to the neighbouring filter, only in photo mode with
     * no panel open. A right swipe takes the left neighbour and a left swipe the right one; other
     * directions do nothing.
     */
    @Override
    public void onSwipe(View view, TouchControlConstraintLayout.Direction direction) {
        if (isBottomPanelVisible() || view != binding.previewSurface || mode != CaptureMode.PHOTOGRAPH) {
            return;
        }
        Edge edge;
        FilterItem filter;
        if (direction == TouchControlConstraintLayout.Direction.RIGHT) {
            edge = Edge.LEFT;
            filter = filterManager.getAdjacentMaterial(edge);
            EventTracker.logSelFilter(filter, "home_slip_filter");
        } else if (direction == TouchControlConstraintLayout.Direction.LEFT) {
            edge = Edge.RIGHT;
            filter = filterManager.getAdjacentMaterial(edge);
            EventTracker.logSelFilter(filter, "home_slip_filter");
        } else {
            edge = null;
            filter = null;
        }
        if (filter != null) {
            // The download starts even for a locked filter, so the file is ready once the filter
            // is unlocked.
            if (!UIHelper.hasDownloaded(filter.url) && !DownloadManager.getInstance().isDownloading(filter.url)) {
                DownloadManager.getInstance().download(filter.url);
            }
            // A locked filter opens the unlock dialog and is neither applied nor saved as the
            // selection.
            if (UIHelper.needShowFilterLock(filter)) {
                showUnlockDialog(filter);
                return;
            }
            binding.filterSwitch.switchTo(filter.name, edge);
            AppConfig.getInstance().putString("selected_filter_id", filter.id);
            applyFilter(filter);
        }
    }

    public final void onSwitchCameraClick(View view) {
        // The controller opens the camera that the settings name when it resumes.
        camera.pauseCamera();
        cameraConfig.switchCamera();
        camera.resumeCamera();
    }

    /**
     * Opens the sticker panel, refused while recording or counting down. The pager, tabs and close
     * button are set up only on first use; the video and sticker flags are refreshed on every
     * open.
     */
    public final void onStickerClick(View view) {
        if (isRecording() || countingDown) {
            return;
        }

        EventTracker.logEvent("event_sticker_home_click");
        if (bottomToolMode == 1) {
            hideStickerRedDot();
        }
        if (stickerBinding == null) {
            stickerBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.sticker_layout, null, false);
            pagerAdapter = new StickerPagerAdapter(getChildFragmentManager(), stickerCategories);
            stickerBinding.viewPager.setAdapter(pagerAdapter);

            stickerBinding.tabLayout.setupWithViewPager(stickerBinding.viewPager, false);
            stickerBinding.tabLayout.addOnTabSelectedListener(this);

            stickerBinding.closeButton.setOnClickListener(this);

            updateStickerTabs();
        }

        stickerBinding.setVideoMode(mode == CaptureMode.VIDEO);

        // camera_index 1 turns stickers off in the panel.
        stickerBinding.setStickerEnabled(!(AppConfig.getInstance().getInt("camera_index") == 1));

        // Panel height is measured once: root height minus a 7/6 preview of the screen width, e.g.
        // 2200 - 1080 * 7 / 6 = 940 px. A zero root height or a result under 100 dp falls back to
        // 31% of the screen height.
        if (stickerPanelHeight == 0) {
            if (binding.getRoot().getHeight() > 0) {
                stickerPanelHeight = binding.getRoot().getHeight() - getResources().getDisplayMetrics().widthPixels * 7 / 6;
            }
            // 获取到的高度不对 或者 < 100
            if (stickerPanelHeight < CameraDisplay.dpToPx(AppContextHolder.get(), 100)) {
                stickerPanelHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.31); // 31%
            }
        }

        clearBottomPanel();
        binding.layerLayout.addView(stickerBinding.getRoot(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, stickerPanelHeight));
        hideBottomPanel();
    }

    /**
     * Applies a sticker together with its optional sound, filter, beauty preset and hint text. A
     * null sticker becomes an empty one, which is how onItemCleared removes the current sticker.
     */
    @Override
    public void onItemSelected(MaterialItem sticker) {
        if (sticker == null) {
            sticker = new MaterialItem();
        }

        // The sticker's cover URI plays only when no music was picked, so a chosen track is never
        // replaced.
        if (TextUtils.isEmpty(musicPath)) {
            if (!TextUtils.isEmpty(sticker.cover)) {
                MediaPlayerController.getInstance().open(Uri.parse(sticker.cover), true);
            } else {
                MediaPlayerController.getInstance().stop();
            }
        }

        // Photo mode keeps only the latest sticker; in video mode ids build up over the take and
        // reach the video preview as stickerNames.
        if (mode == CaptureMode.PHOTOGRAPH) {
            stickerIds.clear();
        }
        stickerIds.add(sticker.name);
        currentStickerId = sticker.name;
        camera.setSticker(sticker);
        FilterItem filter = filterManager.findByTitle(sticker.filter);
        // The sticker's own filter is used only when it exists and needs neither an ad nor VIP;
        // otherwise the default material is applied.
        if (filter == null || UIHelper.needSeeAd(filter) || UIHelper.needBecomeVip(filter)) {
            applyFilter(filterManager.getDefaultMaterial());
        } else {
            applyFilter(filter);
        }

        beautyParams = sticker.beauty;
        // Preset values outside 0..100 fall back to stored values one by one, so a preset may set
        // only some sliders. The preset is applied but not saved.
        if (beautyParams != null) {
            if (beautyParams.rosy < 0 || beautyParams.rosy > 100) {
                beautyParams.rosy = AppConfig.getInstance().getInt("beauty_rosy");
            }
            if (beautyParams.cheek < 0 || beautyParams.cheek > 100) {
                beautyParams.cheek = AppConfig.getInstance().getInt("beauty_cheek");
            }
            if (beautyParams.chin < 0 || beautyParams.chin > 100) {
                beautyParams.chin = AppConfig.getInstance().getInt("beauty_chin");
            }
            if (beautyParams.dermabrasion < 0 || beautyParams.dermabrasion > 100) {
                beautyParams.dermabrasion = AppConfig.getInstance().getInt("beauty_derma");
            }
            if (beautyParams.eye < 0 || beautyParams.eye > 100) {
                beautyParams.eye = AppConfig.getInstance().getInt("beauty_eye");
            }
            if (beautyParams.white < 0 || beautyParams.white > 100) {
                beautyParams.white = AppConfig.getInstance().getInt("beauty_white");
            }
            applyBeautyLevels(beautyParams.rosy, beautyParams.cheek, beautyParams.chin, beautyParams.dermabrasion, beautyParams.eye, beautyParams.white);
            setBeautySeekBars(beautyParams.rosy, beautyParams.cheek, beautyParams.chin, beautyParams.dermabrasion, beautyParams.eye, beautyParams.white);
        } else {
            loadBeautySettings();
        }

        // Message 1003 re-checks the face hint one second later.
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1003), 1000L);

        // 通知组件，贴纸发生改变
        LocalBroadcastManager.getInstance(CameraApp.getInstance()).sendBroadcast(new Intent("action_selected_sticker_changed"));

        // A running blink is ended and a pending one cancelled before the new hint is looked at.
        // The hint blinks at once when effects are already tracked; otherwise message 1003 starts
        // it once the count turns positive.
        if (blinkAnimator != null && blinkAnimator.isRunning()) {
            blinkAnimator.end();
            blinkAnimator = null;
        }
        pendingHintBlink = false;
        if (!TextUtils.isEmpty(sticker.icon)) {
            binding.toastText.setText(sticker.icon);
            if (camera.getEffectCount() > 0) {
                startHintBlink();
            } else {
                pendingHintBlink = true;
            }
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Goes through onItemSelected with null so clearing also resets sound, filter and beauty.
     */
    @Override
    public void onItemCleared() {
        onItemSelected(null);
    }

    @Override
    public void onTouchMove(View view, int x, int y) {
    }

    /**
     * Main-thread dispatcher for the fragment's numbered messages; every branch returns true, so
     * each message counts as handled.
     */
    @Override
    public boolean handleMessage(Message message) {
        int what = message.what;
        if (what == 1002) {
            // rotate the controls to the new device orientation
            rotateControls((Integer) message.obj);
        } else {
            int rotation = 0;
            if (what == 1003) {
                // show or hide the face hint depending on the tracked effect count
                effectCount = camera.getEffectCount();
                // With a sticker selected and no tracked effect the face tip fades in; it fades
                // out when effects appear or when no sticker is selected.
                if (effectCount == 0 && binding.faceTip.getVisibility() != View.VISIBLE && !TextUtils.isEmpty(currentStickerId)) {
                    ViewAnimator.crossFade(false, binding.faceTip).start();
                } else if (effectCount > 0 && binding.faceTip.getVisibility() == View.VISIBLE || TextUtils.isEmpty(currentStickerId)) {
                    ViewAnimator.crossFade(true, binding.faceTip).start();
                }
                if (effectCount > 0 && pendingHintBlink) {
                    pendingHintBlink = false;
                    startHintBlink();
                }
            } else if (what == 1004) {
                // recording progress
                if (shutterState == 3) {
                    return true;
                }
                // Progress maps to the ring as value / 3E07 * 360 degrees, e.g. 1.5E07 draws 180;
                // reaching 3E07 finishes the take. Frames that arrive after the shutter went idle
                // are dropped above.
                recordProgress = (Long) message.obj;
                float angle = recordProgress / 3E07F * 360.0F;
                binding.shutterView.setProgress(angle);
                if (recordProgress >= 3E07F) {
                    finishRecording();
                }
            } else if (what == 1005) {
                // sensor event: snap the device rotation to a multiple of 90 degrees
                Object obj = message.obj;
                if (obj instanceof SensorEvent) {
                    float deviceRotation = computeDeviceRotation(((SensorEvent) obj).values);
                    // Snaps to quarter turns with gaps between them: up to 30 or from 330 gives 0,
                    // 60..120 gives 90, 150..210 gives 180, 240..300 gives 270, and a reading in a
                    // gap such as 45 returns with no change.
                    if (!(deviceRotation <= 30.0F) && !(deviceRotation >= 330.0F)) {
                        if (deviceRotation > 60.0F && deviceRotation < 120.0F) {
                            rotation = 90;
                        } else if (deviceRotation > 150.0F && deviceRotation < 210.0F) {
                            rotation = 180;
                        } else {
                            if (!(deviceRotation > 240.0F) || !(deviceRotation < 300.0F)) {
                                return true;
                            }
                            rotation = 270;
                        }
                    }
                    if (lastRotation == rotation) {
                        return true;
                    }
                    // The new angle is applied 200 ms later through message 1002; while one is
                    // queued, further readings are dropped and lastRotation keeps its old value.
                    if (!uiHandler.hasMessages(1002)) {
                        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1002, Integer.valueOf(rotation)), 200L);
                        lastRotation = rotation;
                    }
                }
            } else if (what == 1006) {
                // photo taken: open the preview
                PhotoArgs args = new PhotoArgs();
                args.clickFrom = "from_home";
                args.stickerName = currentStickerId;
                args.filterName = filterManager.getSelectedName();
                args.imageRatio = CameraSettings.getInstance().getAspectMode();
                args.imageRotation = orientation;
                // Request 1 hands the caller's "output" Uri to the preview, which is started for
                // result 1003 so its answer can be passed back in handleActivityResult.
                if (captureRequest == 1) {
                    args.needResult = true;
                    args.saveUri = (Uri) getActivity().getIntent().getParcelableExtra("output");
                    CameraPreviewActivity.startForResult(getActivity(), args.toBundle(), 1003);
                } else {
                    CameraPreviewActivity.start(getActivity(), args.toBundle());
                }
            } else if (what == 1007) {
                // recording stopped: open the video preview
                if (mode != CaptureMode.PHOTOGRAPH) {
                    String path = (String) message.obj;
                    File file = new File(path);
                    // A missing file or one of 5000 bytes or less opens no preview, yet the screen
                    // still returns to photo mode below.
                    if (file.isFile() && file.length() > 5000L) {
                        VideoArgs args = new VideoArgs();
                        args.videoPath = (String) message.obj;
                        args.musicLocalPath = args.musicName = musicPath;
                        args.filterName = filterManager.getSelectedName();
                        args.stickerNames = stickerIds;
                        args.imageRatio = cameraConfig.getAspectMode();
                        if (captureRequest == 2) {
                            args.needResult = true;
                            CameraVideoPreviewActivity.startForResult(getActivity(), args.toBundle(), 1003);
                        } else {
                            CameraVideoPreviewActivity.start(getActivity(), args.toBundle());
                        }
                        binding.shutterView.reset();
                    }
                    toggleMode();
                    binding.countdownText.setVisibility(View.GONE);
                }
            } else if (what == 1008) {
                // reset the touch focus and metering areas
                Camera camera = this.camera.getCamera();
                // Queued 3 s after a tap focus and cancelled by the next tap or onFocusRelease;
                // null areas let the camera choose focus and metering again.
                if (camera != null) {
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setFocusAreas(null);
                    parameters.setMeteringAreas(null);
                    try {
                        camera.setParameters(parameters);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return true;
    }

    /**
     * An open panel is closed by a tap anywhere outside it, the shutter and the VIP bar. Then, in
     * photo mode, a tap on the preview or the filter title either shoots, with touch shooting on,
     * or focuses.
     */
    @Override
    public void onTap(View view, int x, int y) {
        if (view != binding.layerLayout && isBottomPanelVisible()) {
            if (view != binding.shutterView && view != binding.vipBar) {
                hideBottomPanel();
                return;
            }
        }
        if (mode != CaptureMode.PHOTOGRAPH) {
            return;
        }
        if (view != null && view != binding.previewSurface && view != binding.filterSwitch) {
            return;
        }
        // Touch shooting goes through the same lock and permission checks as the shutter button.
        if (touchShooting) {
            if (filterManager.needsAd()) {
                filterManager.showUnlockAd("from_mid_camera_btn");
                return;
            }
            if (filterManager.needsVip()) {
                openVip();
                return;
            }
            if (!PermissionHelper.hasPermissions(getContext(), StoragePermissions.PERMISSIONS)) {
                PermissionHelper.requestPermissions(this, null, 1, StoragePermissions.PERMISSIONS);
            } else {
                takePhoto();
            }
            return;
        }
        // ignore taps outside the visible preview area
        int aspectMode = cameraConfig.getAspectMode();
        int screenWidth = CameraDisplay.getScreenWidth();
        // Taps outside the visible preview do not focus: in mode 2 anything below width * 4 / 3,
        // e.g. 1440 px on a 1080 px screen; in modes 3 and 4 anything outside 180..1260 px on that
        // screen.
        if (aspectMode == 2) {
            if (y > screenWidth * 4 / 3) {
                return;
            }
        } else if (aspectMode == 3 || aspectMode == 4) {
            int top = screenWidth / 6;
            if (y < top || y > screenWidth + top) {
                return;
            }
        }
        Camera camera = this.camera.getCamera();
        if (camera != null) {
            try {
                showFocusRing(x, y);
                // A new tap cancels the pending area reset and shows the ring, then the reset is
                // queued again for 3 s later.
                uiHandler.removeMessages(1008);
                CameraFocus.focusAt(camera, x, y, new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                    }
                });
                uiHandler.sendEmptyMessageDelayed(1008, 3000L);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the automatic-beauty key is acted on; other config changes pass by.
     */
    @Override
    public void onConfigEvent(AppConfig.ConfigEvent<?> change) {
        if (change.hasKey("is_automatic_beauty")) {
            applyAutoBeauty(null);
        }
    }

    /**
     * Applies an aspect choice from the more-menu switch and from onActivityCreated: stores
     * camera_index, logs only real changes, maps index 0..3 to aspect modes 1..4 (any other index
     * to 1), then updates the shutter colour, binding flags and snapshot layout.
     */
    @Override
    public void onSwitchChanged(int index) {
        int current = AppConfig.getInstance().getInt("camera_index");
        if (current != index) {
            AppConfig.getInstance().putInt("camera_index", index);
        }
        int aspectMode;
        if (index == 0) {
            if (current != index) {
                EventTracker.logMoreChange("ratio_169", 1);
            }
            aspectMode = 1;
        } else if (index == 1) {
            if (current != index) {
                EventTracker.logMoreChange("ratio_43", 1);
            }
            aspectMode = 2;
        } else if (index == 2) {
            if (current != index) {
                EventTracker.logMoreChange("ratio_11", 1);
            }
            aspectMode = 3;
        } else if (index == 3) {
            if (current != index) {
                EventTracker.logMoreChange("ratio_circle", 1);
            }
            aspectMode = 4;
        } else {
            aspectMode = 1;
        }
        // Before the controller exists the mode only goes into the shared CameraSettings.
        if (camera != null) {
            camera.setAspectMode(aspectMode);
        } else {
            cameraConfig.setAspectMode(aspectMode);
        }
        binding.setTimerEnabled(index > 1);
        binding.setRecording(isShortPreview());
        binding.shutterView.setColor(index > 0 ? Color.parseColor("#CC000000") : Color.WHITE, true);
        updatePreviewScale();
    }

    /**
     * Gives a custom view to each tab that lacks one; setupWithViewPager rebuilds the tabs, so
     * this follows each such call.
     */
    private void updateStickerTabs() {
        if (stickerBinding == null || stickerBinding.tabLayout == null) {
            return;
        }

        for (int i = 0; i < stickerBinding.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = stickerBinding.tabLayout.getTabAt(i);
            if (tab != null && tab.getCustomView() == null) {
                tab.setCustomView(createStickerTab(pagerAdapter.getSticker(i), i));
            }
        }
    }

    /**
     * Hands new materials to the filter panel and FilterStore, and re-applies the stored filter id
     * when it is still present.
     */
    private void updateStickers(SelectionState stickers) {
        filterManager.setMaterials(stickers.getMaterials());
        FilterStore.getInstance().registerMaterials(stickers.getMaterials());
        FilterItem filter = filterManager.findById(AppConfig.getInstance().getString("selected_filter_id"));
        if (filter != null) {
            applyFilter(filter);
            filterManager.setPendingName(filter.id);
        }

        // Categories are replaced only when their count changes; an update with the same count
        // keeps the current list. The pager adapter holds this same list, so it is refilled in
        // place before notifying.
        if (stickerCategories.size() != stickers.getEffects().size()) {
            stickerCategories.clear();
            stickerCategories.addAll(stickers.getEffects());
            FilterStore.getInstance().registerGroups(stickers.getEffects());

            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }

            if (stickerBinding != null) {
                stickerBinding.tabLayout.setupWithViewPager(stickerBinding.viewPager, false);
                updateStickerTabs();
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * Debounces face-count changes: each change replaces any queued check with one 100 ms later,
     * and nothing is queued while no sticker is selected.
     */
    @Override
    public void onEffectCountChanged(int count) {
        if (!TextUtils.isEmpty(currentStickerId)) {
            if (uiHandler.hasMessages(1003)) {
                uiHandler.removeMessages(1003);
            }
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(1003), 100L);
        }
    }

    /**
     * Marks the category as visited in FilterStore, clears its cover flag through the binding kept
     * in the tag, and removes the colour filter.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getCustomView() != null) {
            FilterStore.getInstance().markClicked(pagerAdapter.getSticker(tab.getPosition()).id);
            ((CoverImageBaseBinding) tab.getCustomView().getTag()).setHasCover(false);
            ((ImageView) tab.getCustomView().findViewById(R.id.category_icon)).setColorFilter(null);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * filterManager and uiHandler exist before anything here can apply a filter or post a message,
     * and binding.previewSurface from onCreateView hosts the new CameraController.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        filterManager = new FilterPanel(getContext(), new FilterPanel.Listener() {
            @Override
            public void onTitleChanged(String title) {
                setFilterTitle(title);
            }

            @Override
            public void onStrengthChanged(float strength) {
                camera.setFilterStrength(strength);
            }

            @Override
            public void onMaterialSwitched(String name, Edge edge) {
                binding.filterSwitch.switchTo(name, edge);
            }

            @Override
            public void onLockedMaterialClicked(FilterItem filter) {
                showUnlockDialog(filter);
            }

            @Override
            public void onMaterialSelected(FilterItem filter) {
                EventTracker.logSelFilter(filter, "home_click_filter");
                AppConfig.getInstance().putString("selected_filter_id", filter.id);
                applyFilter(filter);
            }

            @Override
            public void onOpenStore() {
                openFilterStore();
            }

            @Override
            public void onAdUnlocked() {
                binding.setSoundEnabled(false);
                binding.shutterView.setPlaceholderDrawable(0);
            }

            @Override
            public void showMessage(String message) {
                Toast.makeText(CameraApp.getInstance(), message, Toast.LENGTH_SHORT).show();
            }
        });
        stickerCategories = new ArrayList<>();
        stickerIds = new ArrayList<>();
        uiHandler = new Handler(getActivity().getMainLooper(), this);
        AppConfig.getInstance().addListener(this);
        int index = AppConfig.getInstance().getInt("camera_index");
        // onSwitchChanged runs before the controller exists, so it only stores the aspect mode in
        // CameraSettings; the same mapping is then set once more directly.
        onSwitchChanged(index);
        int aspectMode;
        if (index == 1) {
            aspectMode = 2;
        } else if (index == 2) {
            aspectMode = 3;
        } else if (index == 3) {
            aspectMode = 4;
        } else {
            aspectMode = 1;
        }
        cameraConfig.setAspectMode(aspectMode);
        camera = new CameraController(binding.previewSurface);
        camera.setPreviewListener(this);
        camera.setEventListener(this);
        camera.setMaxFaceCount(5);
        applyBeautyLevels(AppConfig.getInstance().getInt("beauty_rosy"), AppConfig.getInstance().getInt("beauty_cheek"), AppConfig.getInstance().getInt("beauty_chin"), AppConfig.getInstance().getInt("beauty_derma"), AppConfig.getInstance().getInt("beauty_eye"), AppConfig.getInstance().getInt("beauty_white"));
        UIHelper.postGuidePreDraw(getActivity(), binding.shutterView, guideRunnable, 500);
        DownloadManager.getInstance().addListener(downloadCallback);
        updatePreviewScale();
        loadStickerList();
        loadPromotion();
        // Only the accelerometer is looked up here; listening starts in onResume and stops in
        // onPause.
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        AppStartup.start();
    }

    /**
     * The launcher is registered during attach, before the fragment is created, as the Activity
     * Result API requires; it serves the coin store and settings screens.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // On success an open unlock dialog is dismissed; without one the filter panel is
                // opened instead.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Fragment fragment = getChildFragmentManager().findFragmentByTag(UnlockFilterDialog.class.getSimpleName());
                    if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
                        ((DialogFragment) fragment).dismissAllowingStateLoss();
                    } else {
                        onFilterPanelClick(null);
                    }
                }
            }
        });
    }

    /**
     * Back is used up in this order: close an open panel, pause a recording take, leave video
     * mode; otherwise the guide dialog may take it, and false lets the host act.
     */
    @Override
    public boolean onBackPressed() {
        if (isBottomPanelVisible()) {
            hideBottomPanel();
            return true;
        }
        if (camera.getState() == 1) {
            onVideoShutter();
            return true;
        }
        if (mode == CaptureMode.VIDEO) {
            EventTracker.logExitVideoMode("back_key");
            toggleMode();
            stopRecording();
            return true;
        }
        return guideDialog != null && guideDialog.handleBack();
    }

    /**
     * The sticker panel's close button opens the VIP screen. The promotion banner opens its link
     * when an app can handle it, then removes itself and records its id so it is not shown again.
     */
    @Override
    public void onClick(View v) {
        if (stickerBinding != null && v == stickerBinding.closeButton) {
            VipActivity.start(getActivity(), "sourceSticker");
        } else if (promotionBinding != null && v == promotionBinding.getRoot()) {
            Uri uri = Uri.parse(promotion.link);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            if (it.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(it);
            }

            binding.spareLayout.removeAllViews();
            binding.spareLayout.setVisibility(View.GONE);
            EventTracker.logPromotionClick(promotion.id, promotion.link);
            AppConfig.getInstance().putString("promotion_has_show_id", promotion.id);
        }
    }

    /**
     * Registers with EventBus and analytics until onDestroy and builds the billing flow, with
     * channels enabled only for users who are not VIP.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        AnalyticsManager.instance.register(this);

        billingFlow = BillingFlow.BillingFlowFactory.newBuilder().setContext(getActivity()).setListener(this).setChannelEnabled(!UserSession.INSTANCE.isVip()).setFragmentManager(getParentFragmentManager()).build();
        billingFlow.resumeChannels();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.camera_layout, null, false);
        binding.setTimerEnabled(isTelephotoCamera());
        binding.setRecording(isShortPreview());
        // Read here because setMode, onShutterClick and the message handlers branch on it from the
        // first click.
        captureRequest = getArguments().getInt("capture_request", 0);
        binding.setCameraMode(captureRequest);

        binding.shutterView.setColor(AppConfig.getInstance().getInt("camera_index") > 0 ? Color.parseColor("#CC000000") : Color.WHITE, false);

        binding.setEffectSettings(this);

        binding.touchLayout.setTouchListener(this);

        binding.shutterView.setShutterChangeListener(this);
        // A notification action picks the red dot before the stored flags do; loadStickerList
        // picks one later only when this gave 0.
        bottomToolMode = getNotifyActionType();
        binding.buyCoinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityLauncher.launch(new Intent(getActivity(), CoinStoreActivity.class));
            }
        });
        startPulseAnimation();
        return binding.getRoot();
    }

    /**
     * Releases billing, subscriptions, the player, the focus animator, the guide runnable, the
     * camera, the config and download listeners and the filter panel, and drops the panel
     * bindings.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        billingFlow.release();
        AnalyticsManager.instance.unregister(this);
        EventBus.getDefault().unregister(this);
        MediaPlayerController.getInstance().stop();
        if (focusAnimator != null) {
            focusAnimator.cancel();
            focusAnimator = null;
        }

        binding.shutterView.removeCallbacks(guideRunnable);

        camera.release();

        AppConfig.getInstance().removeListener(this);
        beautyBinding = null;
        stickerBinding = null;
        DownloadManager.getInstance().removeListener(downloadCallback);
        downloadCallback = null;
        filterManager.release();
    }

    /**
     * Fades out the paused-preview snapshot once per resume: frames before onResume are ignored,
     * and only the first later frame posts the fade because onPause resets frameDrawn. The view
     * work is posted to uiHandler on the main looper.
     */
    @Override
    public void onDrawFrame() {
        if (!resumed) {
            return;
        }

        if (frameDrawn) {
            return;
        }
        frameDrawn = true;

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                binding.illusionView.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        binding.illusionView.setVisibility(View.GONE);
                        binding.illusionView.clear();
                    }
                }).setDuration(500).start();
            }
        });
    }

    /**
     * Volume keys act as the shutter in photo mode only; in video mode they are not consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mode != CaptureMode.PHOTOGRAPH) {
            return false;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                onShutterClick();
                return true;
            default:
                break;
        }

        return false;
    }

    /**
     * Drops the panel bindings when no panel is shown; the click handlers inflate them again on
     * next use.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (!isBottomPanelVisible()) {
            stickerBinding = null;
            beautyBinding = null;
        }
    }

    /**
     * EventBus calls this on the main thread; filters are refreshed only when the user is now VIP.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainInfoChange(ComplexMessage message) {
        if (VipManager.getInstance().isVipUser()) {
            refreshFilters();
        }
    }

    @Override
    public void onPause() {
        // The blurred snapshot is requested before the camera is paused below.
        showPausePreview();

        super.onPause();
        resumed = false;
        frameDrawn = false;

        uiHandler.removeMessages(1008);
        camera.pauseCamera();
        MediaPlayerController.getInstance().pause();

        if (sensorManager != null && accelerometer != null) {
            sensorManager.unregisterListener(this);
        }
        // Animator pause and resume need API 19, hence the version check here and in onResume.
        if (pulseAnimator != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            pulseAnimator.pause();
        }
        // A running countdown is cleared and cancelled so no photo is taken after leaving the
        // screen.
        if (countingDown) {
            countingDown = false;
            countDownTimer.cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        camera.resumeCamera();

        if (sensorManager != null && accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (pulseAnimator != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            pulseAnimator.resume();
        }
    }

    /**
     * Derives a coarse orientation from the x axis alone: above 5 gives 270, below -5 gives 90,
     * anything between gives 0, e.g. x 7 gives 270. A change is kept for the photo preview and
     * tells the controller whether the device is held sideways.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorRotation = 0;
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                if (event.values[0] > 5.0f) {
                    sensorRotation = 270;
                } else if (event.values[0] < -5.0f) {
                    sensorRotation = 90;
                }
                break;
        }

        if (sensorRotation == orientation) {
            return;
        }
        orientation = sensorRotation;
        camera.setLandscape(orientation % 180 != 0);
    }

    /**
     * Leaving the screen while recording pauses the take without animation, so a return finds it
     * paused.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mode == CaptureMode.VIDEO) {
            if (camera.getState() == 1) {
                setShutterMode(2);
                pauseRecording(false);
            }
        }
    }

    /**
     * Long press starts video: refused while the selected filter is locked, during a countdown, or
     * for a photo capture request. From photo mode it switches to video and starts recording 300
     * ms later; in video mode it advances the take.
     */
    @Override
    public void onLongPress() {
        if (filterManager.needsAd() || filterManager.needsVip()) {
            return;
        }

        if (countingDown || captureRequest == 1) {
            return;
        }
        if (mode == CaptureMode.PHOTOGRAPH) {
            EventTracker.logEvent("event_long_press_tovideo");
            if (isBottomPanelVisible()) {
                hideBottomPanel();
            }
            toggleMode();
            binding.touchLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onVideoShutter();
                }
            }, 300L);
        } else if (mode == CaptureMode.VIDEO) {
            onVideoShutter();
        }
    }

    /**
     * 1001 brings the picked music path and album path, 1002 a filter chosen in the store, and
     * 1003 the preview's output, which is handed to the calling activity before it finishes.
     * Results that are not OK are ignored.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 1001) {
            musicPath = data.getStringExtra("EXTRA_MUSIC_LOCAL_PATH");
            onMusicPicked(data.getStringExtra("EXTRA_MUSIC_ALBUM_PATH"));
        } else if (requestCode == 1002) {
            FilterItem filter = (FilterItem) data.getParcelableExtra("EXTRA_FILTER_MATERIAL");
            if (filter != null) {
                filterManager.selectMaterial(filter);
            }
        } else if (requestCode == 1003) {
            Activity activity = getActivity();
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    @Override
    public void onZoomChanged(float value) {
        setZoom(value);
    }

    /**
     * Reports the current sticker name as the source for the editor host.
     */
    @Override
    public String getSource() {
        return currentStickerId;
    }

    @Override
    public void onPurchaseResult(IabVerifyResponse result, boolean success, SkuType type, Purchase purchase) {
        UserSession.INSTANCE.refresh();
    }

    /**
     * Claims a touch when onTap should see it: while a panel is open, any view but the panel,
     * shutter and VIP bar, so the tap can close the panel; otherwise only the preview and the
     * filter title.
     */
    @Override
    public boolean onTouchStart(View view, int x, int y) {
        if (isBottomPanelVisible()) {
            if (view != binding.layerLayout && view != binding.shutterView && view != binding.vipBar) {
                return true;
            }
        }

        return view == binding.previewSurface || view == binding.filterSwitch;
    }

    /**
     * Cancels the scheduled focus reset and unlocks focus, except while recording or counting
     * down.
     */
    public final void onFocusRelease(View view) {
        if (isRecording() || countingDown) {
            return;
        }
        uiHandler.removeMessages(1008);
        camera.unlockFocus();
    }

    @Override
    public void onSkuDetailsLoaded(Map<Integer, List<SkuItem>> skuMap) {
        this.skuMap = skuMap;
    }

    @Override
    public void onShutterRelease() {

    }

    /**
     * Binds the more-menu rows: bindItem sets each icon from the fragment's toggle fields and
     * installs a click handler that flips the same field and calls the matching camera method.
     */
    private class MoreMenuAdapter extends SimpleBindingAdapter<MoreMenuItem, SwitchIconBinding> {
        @Override
        protected int getLayoutRes() {
            return R.layout.more_item;
        }

        @Override
        protected int getBindingVariable() {
            return 35;
        }

        @Override
        protected void bindItem(BindingViewHolder<SwitchIconBinding> viewHolder, MoreMenuItem item) {
            super.bindItem(viewHolder, item);

            int value = AppConfig.getInstance().getInt("delay_tak_picture");

            viewHolder.getBinding().switchIcon.setIconState(true);

            if (item.getType() == 1) {
                // 屏幕填充flash
                AppCompatImageView view = viewHolder.getBinding().switchIcon;
                // Type 1 is screen light on the front camera and flash on the back camera; binding
                // also re-applies the exposure for the current light state.
                if (cameraConfig.isFrontFacing()) {
                    if (!flashLightOn) {
                        view.setImageResource(R.drawable.ic_light_close);
                        setExposure(0);
                    } else {
                        view.setImageResource(R.drawable.ic_light);
                        setExposure(1);
                    }
                } else {
                    switch (flashState % 2) {
                        case 0:
                            view.setImageResource(R.drawable.ic_flash_off);
                            break;
                        case 1:
                            view.setImageResource(R.drawable.ic_flash_on);
                            break;
                    }
                }
            } else if (item.getType() == 2) {
                // 触屏拍摄图标更新
                AppCompatImageView view = viewHolder.getBinding().switchIcon;
                if (!touchShooting) {
                    view.setImageResource(R.drawable.ic_touch_off);
                } else {
                    view.setImageResource(R.drawable.ic_touch);
                }
            } else if (item.getType() == 3) {
                viewHolder.getBinding().switchIcon.setImageResource(getTimerIcon(value));
            } else if (item.getType() == 5) {
                AppCompatImageView view = viewHolder.getBinding().switchIcon;
                if (!vignetteEnabled) {
                    view.setImageResource(R.drawable.ic_vignette_off);
                } else {
                    view.setImageResource(R.drawable.ic_vignette_on);
                }
            } else if (item.getType() == 4) {
                AppCompatImageView view = viewHolder.getBinding().switchIcon;
                if (!blurEnabled) {
                    view.setImageResource(R.drawable.ic_blur_off);
                } else {
                    view.setImageResource(R.drawable.ic_blur_radial);
                }
            }


            // The listener keeps this holder and item, so the icon it changes is the row that was
            // tapped.
            viewHolder.getBinding().getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (item.getType()) {
                        case 4:
                            blurEnabled = !blurEnabled;
                            EventTracker.logMoreChange("blurry", blurEnabled ? 1 : 0);
                            camera.setBlurEnabled(blurEnabled);

                            if (!blurEnabled) {
                                viewHolder.getBinding().switchIcon.setImageResource(R.drawable.ic_blur_off);
                            } else {
                                viewHolder.getBinding().switchIcon.setImageResource(R.drawable.ic_blur_radial);
                                moreBinding.countText.setText(R.string.camera_more_blurry);
                            }
                            break;
                        case 5:
                            vignetteEnabled = !vignetteEnabled;
                            EventTracker.logMoreChange("dark", vignetteEnabled ? 1 : 0);
                            camera.setVignetteEnabled(vignetteEnabled);

                            if (!vignetteEnabled) {
                                viewHolder.getBinding().switchIcon.setImageResource(R.drawable.ic_vignette_off);
                            } else {
                                viewHolder.getBinding().switchIcon.setImageResource(R.drawable.ic_vignette_on);
                            }
                            break;
                        case 1:
                            // On the front camera the option toggles full screen brightness
                            // together with raised exposure; flashLightOn flips after the change.
                            if (cameraConfig.isFrontFacing()) {
                                if (!flashLightOn) {
                                    // 全屏亮光
                                    EventTracker.logMoreChange("light", 1);
                                    setScreenBrightness(1F);
                                    viewHolder.getBinding().switchIcon.setImageResource(R.drawable.ic_light);
                                    setExposure(1);
                                } else {
                                    // 全屏暗光
                                    EventTracker.logMoreChange("light", 0);
                                    viewHolder.getBinding().switchIcon.setImageResource(R.drawable.ic_light_close);
                                    setScreenBrightness(-1F);
                                    setExposure(0);
                                }
                                flashLightOn = !flashLightOn;
                            } else {
                                toggleFlash(viewHolder.getBinding().switchIcon);
                            }
                            break;
                        case 2:
                            // 触屏拍摄
                            if (!touchShooting) {
                                viewHolder.getBinding().switchIcon.setImageResource(R.drawable.ic_touch);
                                EventTracker.logMoreChange("touch", 1);
                                moreBinding.countText.setText(R.string.touch_screen_shooting);
                            } else {
                                viewHolder.getBinding().switchIcon.setImageResource(R.drawable.ic_touch_off);
                                EventTracker.logMoreChange("touch", 0);
                            }
                            touchShooting = !touchShooting;
                            break;
                        case 3:
                            // 延时拍摄
                            int delayValue = AppConfig.getInstance().getInt("delay_tak_picture");
                            // The delay cycles 0, 1, 2, then 0 again (off, 3 s, 5 s); animatedText
                            // shows the new count, and the logged value is the previous setting.
                            if (delayValue == 0) {
                                AppConfig.getInstance().putInt("delay_tak_picture", 1);
                                binding.animatedText.setText("   3   ");
                            } else if (delayValue == 1) {
                                AppConfig.getInstance().putInt("delay_tak_picture", 2);
                                binding.animatedText.setText("   5   ");
                            } else if (delayValue == 2) {
                                AppConfig.getInstance().putInt("delay_tak_picture", 0);
                            }
                            viewHolder.getBinding().switchIcon.setImageResource(getTimerIcon(AppConfig.getInstance().getInt("delay_tak_picture")));

                            EventTracker.logMoreChange("delay", delayValue);
                            break;
                        // Settings closes the popup first and opens only for a logged-in user,
                        // through the same launcher as the coin store.
                        case 6:
                            if (morePopup != null) {
                                morePopup.dismiss();
                            }
                            if (AssetUtils.INSTANCE.isLoggedIn(getActivity())) {
                                activityLauncher.launch(new Intent(getActivity(), SettingsActivity.class));
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Pages the sticker categories from the fragment's own stickerCategories list, so
     * updateStickers changes that list before notifying. Created pages are tracked by position
     * until destroyed, so refreshPages and releaseFragments reach only live pages.
     */
    private class StickerPagerAdapter extends FragmentPagerAdapter {
        private HashMap<Integer, StickerDetailFragment> fragments = new HashMap<>();
        private List<StickerCategory> stickers;

        public StickerPagerAdapter(FragmentManager fm, List<StickerCategory> stickers) {
            super(fm);
            this.stickers = stickers;
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is built for its position with that category's id and tracked until
            // destroyItem removes it.
            StickerDetailFragment fragment = StickerDetailFragment.newInstance(position, stickers.get(position).id);
            fragments.put(position, fragment);
            return fragment;
        }

        public StickerCategory getSticker(int position) {
            return stickers.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            fragments.remove(Integer.valueOf(position));
        }

        /**
         * Used for VIP users: every live page cancels its pending download.
         */
        public void refreshPages() {
            for (StickerDetailFragment fragment : fragments.values()) {
                fragment.cancelPendingDownload();
            }
        }

        /**
         * Used for users who are not VIP: every live page forgets its pending sticker.
         */
        public void releaseFragments() {
            for (StickerDetailFragment fragment : fragments.values()) {
                fragment.pendingSticker = null;
            }
        }

        @Override
        public int getCount() {
            return stickers.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return stickers.get(position).name;
        }
    }
}
