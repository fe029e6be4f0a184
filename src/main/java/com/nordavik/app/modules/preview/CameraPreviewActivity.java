/*
 * Shows a captured or shared photo, lets the user pick and tune a filter on it, and saves the
 * filtered result either back to the caller or into the app's photo directory. onCreate reads the
 * launch arguments, or, when no click source is given, the image shared through ACTION_SEND, and
 * sets the PhotoEditor's gravity, scale and offset by ratio. It then builds a FilterPanel whose
 * listener routes selection, strength and unlock events back into the editor and the binding.
 * savePicture checks the selected filter's ad and VIP gates before asking the editor to save, and
 * photoCallback sends toasts and navigation through the main-thread Handler. A bitmap decoded from
 * a shared content stream reaches onCreate through BitmapCache under "camera_bitmap_cache", which
 * is removed once read and again in onDestroy.
 */
package com.nordavik.app.modules.preview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import app.account.UserSession;

import app.analytics.EventTracker;

import app.util.AssetUtils;

import app.gesture.BaseActivity;
import app.gesture.Edge;
import app.gesture.ResourceMapper;

import app.databinding.CameraPreviewBinding2;

import app.callback.BundleListener;

import app.ui.capture.PhotoArgs;
import app.ui.capture.SelectionState;

import com.nordavik.app.CameraApp;
import com.nordavik.app.R;
import com.nordavik.app.modules.bi.VipActivity;
import com.nordavik.app.modules.coinstore.CoinStoreActivity;
import com.nordavik.app.modules.store.filters.FiltersStoreActivity;
import com.nordavik.app.utility.BitmapCache;
import com.nordavik.app.utility.UIHelper;

import app.config.AppConfig;

import app.ads.AppContextHolder;

import app.display.CameraDisplay;

import editor.PhotoEditor;
import editor.PhotoEditorApi;

import app.filter2.FilterPanel;
import app.filter2.FilterStore;
import app.filter2.UnlockFilterDialog;

import imaging.ImageSaver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import kotlin.jvm.functions.Function1;

import app.material.StickerManager;

import app.wire.ComplexMessage;
import app.wire.FilterItem;
import app.wire.UnlockResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ads.resource.Resource;

import app.storage.StoragePaths;

import app.analytics.AnalyticsManager;

import app.starter.VipManager;

import kotlin.Unit;

/*
 * 拍照预览界面
 */
public class CameraPreviewActivity extends BaseActivity implements Handler.Callback, PhotoEditorApi.DrawListener, BundleListener {

	/**
	 * Built on the surface view in onCreate and released in onDestroy.
	 */
	private PhotoEditor photoEditor;
	/**
	 * Created on the main looper late in onCreate with this activity as callback; sendMessage uses
	 * it, so it must exist before a save completes or the panel shows a message.
	 */
	private Handler handler;
	private CameraPreviewBinding2 binding;
	private FilterPanel filterController;

	private PhotoArgs launchParams;

	/**
	 * Set when the save page is opened (message 1), so onStop finishes this activity once that
	 * page covers it.
	 */
	private boolean finishOnStop = false;
	/**
	 * One dialog reused for every locked filter click; its material and callback are replaced each
	 * time.
	 */
	private final UnlockFilterDialog filterUnlockDialog = new UnlockFilterDialog();
	/**
	 * Registered at the start of onCreate, since result launchers must be registered before the
	 * activity is started.
	 */
	private ActivityResultLauncher<Intent> unlockLauncher = null;

	/**
	 * Becomes true only after the delayed panel view is attached; until then loadFilterView does
	 * nothing.
	 */
	private boolean previewViewAdded = false;
	/**
	 * Holds the button animation of the last panel toggle so a new toggle is ignored while it
	 * runs.
	 */
	private AnimatorSet filterAnimator = null;

	/**
	 * A null bitmap ends the callback with nothing logged, counted or saved.
	 */
	PhotoEditorApi.SaveCallback photoCallback = new PhotoEditorApi.SaveCallback() {
		@Override
		public void onSaved(Bitmap bitmap) {
			if (bitmap == null)
				return;
			EventTracker.logSavePicture(launchParams.stickerName, launchParams.filterName, filterController.getSelectedTitle());

			AppConfig.getInstance().putLong("photo_save_count", AppConfig.getInstance().getLong("photo_save_count") + 1);

			//需要返回结果时直接返回,不保存到本地目录
			if (launchParams.needResult) {
				EventTracker.logSaveTo1v1("photo");
				if (launchParams.saveUri != null)
					ImageSaver.saveToUri(launchParams.saveUri, bitmap);
				Intent intent = new Intent();
				// The result intent carries only a one-tenth thumbnail, e.g. 3000x4000 becomes
				// 300x400; the full image goes only to saveUri when one is given.
				intent.putExtra("data", ThumbnailUtils.extractThumbnail(bitmap, bitmap.getWidth() / 10, bitmap.getHeight() / 10));
				setResult(RESULT_OK, intent);
				finish();
			} else {
				// The file is named by the current time in milliseconds with a .jpg suffix.
				String newFile = StoragePaths.videoDirPath + File.separator + System.currentTimeMillis() + ".jpg";
				ImageSaver.saveToFile(newFile, bitmap);
				// 0: 提示保存成功, 1: 跳转到保存页
				sendMessage(0, getString(R.string.camera_save_success));
				// Both messages go through the handler in order, so the toast is shown before the
				// save page opens with this path.
				sendMessage(1, newFile);
			}
		}
	};

	private void applyFilterMaterial(FilterItem material) {
		// The two binding flags receive the ad and VIP gate results for the chosen material.
		binding.setFrontCamera(UIHelper.needSeeAd(material));
		binding.setFlashOn(UIHelper.needBecomeVip(material));
		photoEditor.setFilterPath(UIHelper.getFilterApplyPath(material.url));
		// Stored strength is a percentage scaled to 0..1, e.g. 75 becomes 0.75.
		photoEditor.setStrength(FilterStore.getInstance().getStrength(material.id) * 0.01F);

		filterController.setSelectedName(material.id);
		filterController.scrollToSelected();
	}

	/*
	 * 显示或隐藏视图的属性动画
	 */
	private AnimatorSet animateViews(final boolean show, final int translate, final View... animViews) {
		// With show true the views fade from 1 to 0, slide down by translate pixels and end GONE;
		// with show false they turn VISIBLE at the start, fade in and slide from translate back to
		// 0.
		AnimatorSet set = new AnimatorSet();
		ValueAnimator alphaAnim = ValueAnimator.ofFloat(show ? 1 : 0, show ? 0 : 1);
		alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float alpha = (Float) animation.getAnimatedValue();
				for (View view : animViews) {
					view.setAlpha(alpha);
				}
			}

		});
		alphaAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (show)
					for (View view : animViews) {
						view.setVisibility(View.GONE);
					}
			}

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				if (!show)
					for (View view : animViews) {
						view.setVisibility(View.VISIBLE);
					}
			}
		});
		// Both animators and the set last 250 ms.
		alphaAnim.setDuration(250);

		ValueAnimator translateAnim = ValueAnimator.ofFloat(show ? 0 : translate, show ? translate : 0);
		translateAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();

				for (View view : animViews) {
					view.setTranslationY(value);
				}

				// Requests a layout on previewLayout at each step so the container follows the
				// moving views.
				binding.previewLayout.requestLayout();
			}
		});
		translateAnim.setDuration(250);

		set.setDuration(250);
		set.playTogether(translateAnim, alphaAnim);
		// Starts at once; the returned set lets callers check isRunning.
		set.start();
		return set;
	}

	private AnimatorSet animateViewsDefault(final boolean show, final View... animViews) {
		// Uses a fixed 60 px slide.
		return animateViews(show, 60, animViews);
	}

	private void openFilterStore(String from) {
		// Request code 100 matches the check in onActivityResult that reads the chosen filter.
		FiltersStoreActivity.start(this, 100, from);
	}

	private boolean isFilterPanelVisible() {
		// Panel visibility is read from previewLayout, which animateViews makes GONE or VISIBLE at
		// the ends of its animation.
		return binding.previewLayout.getVisibility() == View.VISIBLE;
	}

	public static void start(Activity from, Bundle bundle) {
		Intent intent = new Intent(from, CameraPreviewActivity.class);
		intent.putExtras(bundle);
		from.startActivity(intent);
	}

	public static void startForResult(Activity from, Bundle bundle, int requestCode) {
		Intent intent = new Intent(from, CameraPreviewActivity.class);
		intent.putExtras(bundle);
		from.startActivityForResult(intent, requestCode);
	}

	/**
	 * 得到分享的图片全路径
	 *
	 * @return 图片路径
	 */
	private String getSharedImagePath() {
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		String path = "";
		// Returns "" unless the intent is ACTION_SEND with a type containing "image/".
		if (action == null || type == null || !Intent.ACTION_SEND.equals(action) || !type.contains("image/")) {
			return path;
		}

		EventTracker.logEnterPicPre("otherApp");
		Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
		if (uri == null) {
			return path;
		}
		try {
			// Three routes: media-store uris are resolved to a file path, other content uris are
			// decoded from their stream, and any remaining uri is used as a file path.
			if (uri.getPath().contains("/external/")) {
				//uri contains /external/, 通过查询得到真实路径
				String[] filePathColumn = {MediaStore.Images.Media.DATA};
				Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
				String imgPath;
				try {
					cursor.moveToFirst();
					imgPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
				} finally {
					cursor.close();
				}
				// A file inside the app's own data directory is rejected and path stays "".
				File imgFile = new File(imgPath);
				if (imgFile.exists() && !isInsideAppData(imgFile)) { // 如果图片存在
					path = imgFile.getAbsolutePath();
				}
			} else if (uri.toString().contains("content://com.google.android.apps.photos.contentprovider")
					|| ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) { // 从googlePhoto分享，需要特殊处理
				// Any other provider's uri (a FileProvider's) has no file path either: the image is
				// read from its stream.
				InputStream stream = getContentResolver().openInputStream(uri);
				if (stream != null) {
					try {
						// The decoded bitmap is not returned; it is put in BitmapCache and path
						// stays "", which sends onCreate to its cache branch.
						Bitmap bitmap = BitmapFactory.decodeStream(stream);
						if (bitmap != null && !bitmap.isRecycled())
							BitmapCache.getInstance().put("camera_bitmap_cache", bitmap);
					} finally {
						stream.close();
					}
				}
			} else {
				path = uri.getPath();
				File imgFile = new File(path);
				// Missing files and files inside the app's data directory both reset path to "".
				if (!imgFile.exists() || isInsideAppData(imgFile)) { // 如果图片不存在
					path = "";
				}
			}
		} catch (Throwable ignored) {
		}

		// Any exception in the lookup, decode or close is swallowed, so the caller gets whatever
		// path was set before it, usually "".
		return path;
	}

	/**
	 * Compares canonical paths so ".." parts and links are resolved first; the added separator
	 * keeps a sibling such as "/d/app2/a.jpg" from matching data dir "/d/app". If canonicalizing
	 * fails, the file counts as inside and is rejected.
	 */
	private boolean isInsideAppData(File file) {
		try {
			String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.equals(dataDir) || filePath.startsWith(dataDir + File.separator);
		} catch (IOException e) {
			return true;
		}
	}

	private void observeFilters() {
		// Maps StickerManager's selection state to its material list; null or empty lists are
		// ignored, so the panel keeps its previous materials.
		Transformations.map(StickerManager.getInstance(), new ResourceMapper<SelectionState, List<FilterItem>>() {
			@Override
			public List<FilterItem> transform(SelectionState selectionState) {
				return selectionState.getMaterials();
			}
		}).observe(this, new Observer<Resource<List<FilterItem>>>() {
			@Override
			public void onChanged(Resource<List<FilterItem>> fragmentResult) {
				if (fragmentResult != null && fragmentResult.data != null && fragmentResult.data.size() > 0)
					filterController.setMaterials(fragmentResult.data);
			}
		});
	}

	private void resetPreview() {
		// Refreshes the panel and clears both gate flags; called when the user is found to be VIP.
		filterController.refreshList();
		binding.setFlashOn(false);
		binding.setFrontCamera(false);
	}

	private void addPreviewViewDelayed() {
		// The panel view is created and attached 300 ms after posting, and only then does
		// previewViewAdded let loadFilterView act.
		binding.getRoot().postDelayed(new Runnable() {
			@Override
			public void run() {
				binding.previewLayout.addView(filterController.createView());
				previewViewAdded = true;
			}
		}, 300);
	}

	private void sendMessage(int what, Object obj) {
		// Delivered on the main looper to handleMessage.
		handler.sendMessage(handler.obtainMessage(what, obj));
	}

	@Override
	public void onBundle(Bundle bundle) {
		if (bundle == null) {
			return;
		}
		// The session is refreshed only when "extra_result" equals "success".
		String result = bundle.getString("extra_result");
		if (result.equals("success")) {
			UserSession.INSTANCE.refresh();
		}
	}

	/**
	 * Logs the click and asks the panel to show its unlock ad; savePicture calls this and stops
	 * the save while an ad-gated filter is selected.
	 */
	public final void onNeedSeeAd() {
		EventTracker.logHomeSeeAddClick("preview_filter");
		filterController.showUnlockAd("from_preview_filter");
	}

	/**
	 * Logs the click and opens the VIP page; savePicture calls this and stops the save for a
	 * VIP-only filter.
	 */
	public final void onNeedBecomeVip() {
		EventTracker.logBecomeVipClick("preview_filter");
		VipActivity.start(this, "sourcePreviewFilter");
	}

	public void setTitleText(String text) {
		binding.titleView.setText(text);
	}

	/**
	 * Logs the same back event as onBackPressed, then finishes.
	 */
	public final void close(View view) {
		EventTracker.logEvent("event_pic_pre_back");
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// Disables the exit animation for every finish path, including close, onStop and the
		// result path in photoCallback.
		overridePendingTransition(0, 0);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// what 0 shows msg.obj as a long toast; what 1 opens the save page for the file path in
		// msg.obj; every value returns true.
		switch (msg.what) {
		case 0:
			Toast toast = Toast.makeText(CameraApp.getInstance(), (String) msg.obj, Toast.LENGTH_LONG);
			toast.show();
			break;
		case 1:
			// On Lollipop and later the save page opens with a transition from shapeImage, which
			// savePicture has laid over the crop rectangle.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				SaveActivity.startWithTransition(this, binding.shapeImage, (String) msg.obj, 1);
			else
				SaveActivity.start(this, (String) msg.obj, 1);
			UIHelper.refreshMedia((String) msg.obj);
			// The activity then finishes in onStop once the save page hides it.
			finishOnStop = true;
			break;
		}
		return true;
	}

	public final void loadFilterView(View view) {
		// Ignored while the previous button animation runs and before the panel view is attached.
		if (filterAnimator != null && filterAnimator.isRunning())
			return;
		// Height is 0 before layout, so 60 px is used as the slide distance then.
		int animPreviewHeight = binding.previewLayout.getHeight();
		if (previewViewAdded) {
			EventTracker.logFilterClick("from_pic_pre");
			int translateValue = CameraDisplay.dpToPx(AppContextHolder.get(), 20);
			// Visible panel: it slides out, buttonOne and buttonThree come back and buttonTwo
			// returns to 0. Hidden panel: it slides in, the two buttons hide and buttonTwo drops
			// 20 dp. Only the button set is kept in filterAnimator; both sets last 250 ms.
			if (isFilterPanelVisible()) {
				animateViews(true, animPreviewHeight > 0 ? animPreviewHeight : 60, binding.previewLayout);
				filterAnimator = animateViewsDefault(false, binding.buttonOne, binding.buttonThree);
				binding.buttonTwo.animate().translationYBy(translateValue).translationY(0).setDuration(50).start();
			} else {
				animateViews(false, animPreviewHeight > 0 ? animPreviewHeight : 60, binding.previewLayout);
				filterAnimator = animateViews(true, 60, binding.buttonOne, binding.buttonThree);
				binding.buttonTwo.animate().translationYBy(0).translationY(translateValue).setDuration(50).start();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 comes from openFilterStore; the picked filter is selected in the panel.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			FilterItem item = data.getParcelableExtra("EXTRA_FILTER_MATERIAL");
			if (item != null) {
				filterController.selectMaterial(item);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open panel and leaves the activity only when it is closed.
		if (isFilterPanelVisible()) {
			loadFilterView(binding.buttonThree);
		} else {
			EventTracker.logEvent("event_pic_pre_back");
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		unlockLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
			@Override
			public void onActivityResult(ActivityResult result) {
				// After a successful coin store visit the unlock dialog is dismissed if shown;
				// otherwise the filter panel is toggled.
				if (result.getResultCode() == RESULT_OK) {
					Fragment f = getSupportFragmentManager().
									findFragmentByTag(UnlockFilterDialog.class.getSimpleName());
					if (f != null && f.isAdded() && f.isVisible()) {
						((DialogFragment) f).dismissAllowingStateLoss();
					} else {
						loadFilterView(null);
					}
				}
			}
		});

		AnalyticsManager.instance.register(this);
		EventBus.getDefault().register(this);

		binding = DataBindingUtil.setContentView(this, R.layout.camera_preview_layout);
		binding.setActivity(this);
		launchParams = PhotoArgs.fromBundle(getIntent().getExtras());
		String clickFrom = launchParams.clickFrom;
		// An empty click source means the image came from another app, so its shared path is used
		// instead.
		if (!TextUtils.isEmpty(clickFrom)) {
			EventTracker.logEnterPicPre(clickFrom);
		} else {
			launchParams.imagePath = getSharedImagePath();
		}
		photoEditor = new PhotoEditor(binding.surfaceView);
		photoEditor.setDrawListener(this);
		photoEditor.setRotation(launchParams.imageRotation);
		// Ratio 1 centers and crops; ratios 2 to 4 pin to the top and fit inside; other values
		// leave the editor defaults.
		switch (launchParams.imageRatio) {
			case 1:
				photoEditor.setGravity(Gravity.CENTER);
				photoEditor.setScaleType(ImageView.ScaleType.CENTER_CROP);

				binding.imageIllusion.setGravity(Gravity.CENTER);
				binding.imageIllusion.setScaleType(ImageView.ScaleType.CENTER_CROP);
				break;
			case 2:
			case 3:
			case 4:
				if (launchParams.imageRatio == 3 || launchParams.imageRatio == 4) {
					// Ratios 3 and 4 get a top offset of one sixth of the screen width, e.g. 1080
					// px gives 180 px, applied to both the editor and imageIllusion's padding.
					int offset = UIHelper.getScreenWidth(CameraApp.getInstance()) / 6;
					photoEditor.setTopOffset(offset);
					binding.imageIllusion.setPadding(0, offset, 0, 0);
				}
				photoEditor.setGravity(Gravity.TOP);
				photoEditor.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

				binding.imageIllusion.setGravity(Gravity.TOP);
				binding.imageIllusion.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}

		if (AppConfig.getInstance().getBoolean("is_logo_watermark")) {
			photoEditor.setWatermark(R.raw.logo_watermark);
		}

		// A path loads from file; otherwise the cached bitmap is taken and removed so it is read
		// once, and with no bitmap the activity finishes.
		if (!TextUtils.isEmpty(launchParams.imagePath)) {
			photoEditor.setImagePath(launchParams.imagePath);
		} else {
			Bitmap bitmap = BitmapCache.getInstance().get("camera_bitmap_cache");
			BitmapCache.getInstance().remove("camera_bitmap_cache");
			if (bitmap != null) {
				// imageIllusion shows the bitmap until onDrawFrame reports the editor's first
				// frame.
				binding.imageIllusion.setIamgeBitmap(bitmap);
				photoEditor.setBitmap(bitmap);
			} else {
				finish();
			}
		}

		filterController = new FilterPanel(this, new FilterPanel.Listener() {
			@Override
			public void onTitleChanged(String filterName) {
				setTitleText(filterName);
			}

			@Override
			public void onStrengthChanged(float strength) {
				// Applies the panel's strength and re-renders at once.
				photoEditor.setStrength(strength);
				photoEditor.render();
			}

			@Override
			public void onMaterialSwitched(String tag, Edge edge) {
				binding.switchView.switchTo(tag, edge);
			}

			@Override
			public void onLockedMaterialClicked(FilterItem item) {
				// A second tap while the unlock dialog is showing is ignored.
				Fragment f = getSupportFragmentManager().
							findFragmentByTag(UnlockFilterDialog.class.getSimpleName());
				if (f != null && f.isAdded() && f.isVisible()) {
					return;
				}
				filterUnlockDialog.setMaterial(item);
				filterUnlockDialog.setCallback(new Function1<UnlockResult, Unit>() {
					@Override
					public Unit invoke(UnlockResult unlockResult) {
						if (unlockResult == null) {
							return null;
						}

						// Status 1 and 3 unlock and select the material; status 2 opens the coin
						// store for logged-in users; other values do nothing.
						switch (unlockResult.status) {
							// 已解锁
							case 1:
							case 3:
								UserSession.INSTANCE.unlockMaterial(unlockResult.materialId);
								filterController.refreshList();
								filterController.selectMaterial(item);
								AssetUtils.INSTANCE.showToast(getString(R.string.filter_unlocked));
								break;
							// 金币不足,去购买
							case 2:
								if (AssetUtils.INSTANCE.isLoggedIn(CameraPreviewActivity.this)) {
									// The coin store result is handled by unlockLauncher's
									// callback in onCreate.
									unlockLauncher.launch(new Intent(CameraPreviewActivity.this, CoinStoreActivity.class));
								}
								break;
						}
						return null;
					}
				});
				filterUnlockDialog.show(getSupportFragmentManager(), UnlockFilterDialog.class.getSimpleName());
			}

			@Override
			public void onMaterialSelected(FilterItem material) {
				applyFilterMaterial(material);
			}

			@Override
			public void onOpenStore() {
				openFilterStore("pic_pre_filter");
			}

			@Override
			public void onAdUnlocked() {
				// Clears the flag that applyFilterMaterial sets from needSeeAd.
				binding.setFrontCamera(false);
			}

			@Override
			public void showMessage(String message) {
				sendMessage(0, message);
			}
		});

		handler = new Handler(getMainLooper(), this);

		// Once buttonTwo is about to draw, all three buttons drop to 0.3 alpha and fade to 1 over
		// 300 ms after a 150 ms delay.
		UIHelper.onViewPreDrawCallback(binding.buttonTwo, new Runnable() {
			@Override
			public void run() {
				binding.buttonTwo.setAlpha(0.3f);
				binding.buttonThree.setAlpha(0.3f);
				binding.buttonOne.setAlpha(0.3f);
				binding.buttonTwo.animate()
						.alpha(1)
						.setStartDelay(150)
						.setDuration(300)
						.start();
				binding.buttonThree.animate()
						.alpha(1)
						.setStartDelay(150)
						.setDuration(300)
						.start();
				binding.buttonOne.animate()
						.alpha(1)
						.setStartDelay(150)
						.setDuration(300)
						.start();

			}
		});

		addPreviewViewDelayed();
		observeFilters();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AnalyticsManager.instance.unregister(this);
		EventBus.getDefault().unregister(this);
		// Removes any cache entry left unread, so a later preview cannot pick up this bitmap.
		BitmapCache.getInstance().remove("camera_bitmap_cache");
		photoEditor.release();
		filterController.release();
	}

	@Override
	public void onDrawFrame() {
		// Posted to the root view so the change runs on the UI thread; once the editor has drawn,
		// the placeholder imageIllusion is hidden.
		binding.getRoot().post(new Runnable() {
			@Override
			public void run() {
				binding.imageIllusion.setVisibility(View.GONE);
				binding.imageIllusion.showImage();
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMainInfoChange(ComplexMessage msg) {
		// Any ComplexMessage clears the gate flags for VIP users.
		if (VipManager.getInstance().isVipUser()) {
			resetPreview();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (finishOnStop)
			finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches not consumed by a view close an open panel on ACTION_UP.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (isFilterPanelVisible())
				loadFilterView(binding.buttonThree);
			break;
		}
		return super.onTouchEvent(event);
	}

	public final void savePicture(View v) {
		// An ad-gated or VIP-only selection redirects to the matching unlock flow and nothing is
		// saved.
		FilterItem selectedMaterial = filterController.getSelectedMaterial();
		if (selectedMaterial != null) {
			if (UIHelper.needSeeAd(selectedMaterial)) {
				onNeedSeeAd();
				return;
			} else if (UIHelper.needBecomeVip(selectedMaterial)) {
				onNeedBecomeVip();
				return;
			}
		}
		// shapeImage is sized and placed over the editor's crop rectangle so the save page
		// transition starts from the image's shown area; the bitmap arrives in photoCallback.
		Rect r = photoEditor.getCropRect();
		ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.shapeImage.getLayoutParams();
		params.width = r.width();
		params.height = r.height();
		params.leftMargin = r.left;
		params.topMargin = r.top;
		binding.shapeImage.setLayoutParams(params);
		binding.shapeImage.setVisibility(View.VISIBLE);
		photoEditor.save(photoCallback);
	}
}
