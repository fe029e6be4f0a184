/*
 * Base for overlay views added straight to the WindowManager rather than to an activity. A
 * subclass supplies the view through onCreateView and the window parameters through
 * onCreateLayoutParams. show() creates both lazily, adds the view, starts the show animator on its
 * first pre-draw and listens for ACTION_CLOSE_SYSTEM_DIALOGS; hide() undoes this, removing the
 * view after the hide animator if there is one. Home, recent-apps and back close the window only
 * when their enable flag is set, after calling the matching hook. The X and Y properties let an
 * animator move the window, with each step clamped to the screen and pushed through
 * updateLayoutParams.
 */
package com.taltevel.ads.internal.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.DisplayMetrics;
import android.util.Property;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.taltevel.ads.internal.track.business.JSONConstants;

/**
 * 捕捉Home、RECENT事件，Back可传递到View由View处理
 */
public abstract class BaseFloatWindow implements View.OnKeyListener, JSONConstants {

	private Context context;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private View contentView;
	/**
	 * Guards show() and hide() so the view is added and the receiver registered at most once per
	 * showing.
	 */
	private boolean isShown = false;
	protected DisplayMetrics displayMetrics;
	private FloatWindowDismissListener listener;
	private boolean enableRecentEvent;
	private boolean enableBackEvent;
	private boolean enableHomeEvent;
	private OnViewStartDrawListener onViewStartDrawListener;
	/**
	 * Property wrapper that lets an ObjectAnimator drive the window's x offset. Both get and set
	 * need layoutParams, which exists only after the first show() or updateLayoutParams().
	 */
	public static final Property<BaseFloatWindow, Float> X = new Property<BaseFloatWindow, Float>(Float.class, "x") {
		@Override
		public Float get(BaseFloatWindow window) {
			return window.getX();
		}

		@Override
		public void set(BaseFloatWindow window, Float value) {
			window.setX(value);
		}
	};

	public static final Property<BaseFloatWindow, Float> Y = new Property<BaseFloatWindow, Float>(Float.class, "y") {
		@Override
		public Float get(BaseFloatWindow window) {
			return window.getY();
		}

		@Override
		public void set(BaseFloatWindow window, Float value) {
			window.setY(value);
		}
	};
	private final LayoutInflater mInflater;

	public interface FloatWindowDismissListener {
	}

	public interface OnViewStartDrawListener {
	}

	public float getX() {
		return layoutParams.x;
	}

	/**
	 * Clamps x to [0, widthPixels]. On a 1080px-wide screen, x = -20 becomes 0 and x = 1500
	 * becomes 1080.
	 */
	public void setX(float x) {
		layoutParams.x = clampRange((int) x, 0, displayMetrics.widthPixels);
		updateLayoutParams(layoutParams);
	}

	public float getY() {
		return layoutParams.y;
	}

	public void setY(float y) {
		layoutParams.y = clampRange((int) y, 0, displayMetrics.heightPixels);
		updateLayoutParams(layoutParams);
	}

	/**
	 * If min exceeds max, the result is max.
	 */
	public static int clampRange(int value, int min, int max) {
		return Math.min(Math.max(value, min), max);
	}

	private void ensureView() {
		if (contentView == null) {
			contentView = onCreateView(mInflater);
		}
	}

	public WindowManager.LayoutParams getLayoutParams() {
		return layoutParams;
	}

	/**
	 * MATCH_PARENT (-1) and WRAP_CONTENT (-2) carry no size, so the root view's laid-out width is
	 * used instead. That width is 0 before the first layout pass, and 0 is also returned when
	 * there is no view.
	 */
	public int getWidth() {
		if (layoutParams == null) {
			return 0;
		}
		int width = layoutParams.width;
		if (width == -1 || width == -2) {
			View addRootView = getAddRootView();
			if (addRootView != null) {
				return addRootView.getWidth();
			}
			return 0;
		}
		return width;
	}

	public int getHeight() {
		if (layoutParams == null) {
			return 0;
		}
		int height = layoutParams.height;
		if (height == -1 || height == -2) {
			View addRootView = getAddRootView();
			if (addRootView != null) {
				return addRootView.getHeight();
			}
			return 0;
		}
		return height;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * context is assigned before buildTheme runs. Overrides of buildTheme execute before a
	 * subclass's own fields are initialised, but they can still use getContext().
	 */
	public BaseFloatWindow(Context context) {
		this.context = context;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mInflater = LayoutInflater.from(buildTheme());
		displayMetrics = context.getResources().getDisplayMetrics();
	}

	public ContextThemeWrapper buildTheme() {
		return new ContextThemeWrapper(context, android.R.style.Theme);
	}

	/**
	 * Home and recent-apps presses are recognised from the reason extra of
	 * ACTION_CLOSE_SYSTEM_DIALOGS; any other reason is ignored.
	 */
	private final BroadcastReceiver homeListenerReceiver = new BroadcastReceiver() {
		final String reasonKey = "reason";
		final String recentAppsValue = "recentapps";
		final String homeKeyValue = "homekey";

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(reasonKey);
				if (homeKeyValue.equals(reason)) {
					//捕捉Home事件
					if (enableHomeEvent) {
						onHomePressed();
						hide();
					}
				} else if (recentAppsValue.equals(reason)) {
					//捕捉Recent事件
					if (enableRecentEvent) {
						onRecentPressed();
						hide();
					}
				}
			}
		}
	};

	public abstract View onCreateView(LayoutInflater inflater);

	public View getAddRootView() {
		return contentView;
	}

	public void setOnViewStartDrawListener(OnViewStartDrawListener listener) {

	}

	protected void performWindowDismiss() {
		onWindowDismiss(this);
	}

	public void onWindowDismiss(BaseFloatWindow window) {

	}

	public void setFloatWindowDismissListener(FloatWindowDismissListener listener) {
	}

	/**
	 * The show animator's pre-draw listener is attached before addView, so it fires on the first
	 * frame after the window appears, once the view has been measured. An exception from any step
	 * is caught and leaves isShown false.
	 */
	public synchronized void show() {
		if (isShown) {
			return;
		}
		try {
			ensureView();
			if (layoutParams == null) {
				layoutParams = onCreateLayoutParams();
			}
			final View view = getAddRootView();
			onViewPreDrawCallback(view, new Runnable() {
				@Override
				public void run() {
					Animator animator = createWindowShowAnimator();
					if (animator != null) {
						animator.start();
					}
				}
			});
			windowManager.addView(view, layoutParams);
			onViewPreDrawCallback(view, new Runnable() {
				@Override
				public void run() {
					// no start-draw listener is ever registered, so nothing is notified
				}
			});
			isShown = true;
			IntentFilter it2 = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			context.registerReceiver(homeListenerReceiver, it2);
			// Back keys reach onKey only when the view has focus, and setEnableBackEvent is what
			// makes the view focusable.
			view.setOnKeyListener(BaseFloatWindow.this);
		} catch (Exception e) {
			e.printStackTrace();
			isShown = false;
		}
	}

	public boolean isShowing() {
		return isShown;
	}

	/**
	 * The listener is one-shot: it removes itself before running the callback, and it returns true
	 * so that frame is still drawn. A null view is ignored.
	 */
	public void onViewPreDrawCallback(final View view, final Runnable callback) {
		if (view == null) {
			return;
		}

		view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				view.getViewTreeObserver().removeOnPreDrawListener(this);
				if (callback != null) {
					callback.run();
				}
				return true;
			}
		});
	}

	/**
	 * isShown is cleared first so that a re-entrant hide() from a hook returns early. With a hide
	 * animator the view is removed only when the animation ends. performWindowDismiss in finally
	 * runs at once, even if unregistering or removal throws.
	 */
	public void hide() {
		if (!isShown) {
			return;
		}
		try {
			isShown = false;
			context.unregisterReceiver(homeListenerReceiver);
			final Animator hideAnimator = createWindowHideAnimator();
			if (hideAnimator != null) {
				hideAnimator.addListener(new AnimatorListenerAdapter() {

					@Override
					public void onAnimationEnd(Animator animation) {
						hideAnimator.removeListener(this);
						windowManager.removeView(getAddRootView());
					}
				});
				hideAnimator.start();
			} else {
				windowManager.removeView(getAddRootView());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			performWindowDismiss();
		}
	}

	public abstract WindowManager.LayoutParams onCreateLayoutParams();

	/**
	 * Parameters are only stored until the view is attached and has a window token; show() then
	 * uses the stored parameters instead of calling onCreateLayoutParams. Update failures are
	 * ignored.
	 */
	public void updateLayoutParams(WindowManager.LayoutParams layoutParams) {
		this.layoutParams = layoutParams;
		if (layoutParams != null && contentView != null && contentView.getWindowToken() != null) {
			try {
				windowManager.updateViewLayout(contentView, this.layoutParams);
			} catch (Exception e) {

			}
		}
	}

	public Animator createWindowShowAnimator() {
		return null;
	}

	public Animator createWindowHideAnimator() {
		return null;
	}

	public BaseFloatWindow setEnableRecentEvent(boolean enableRecentEvent) {
		this.enableRecentEvent = enableRecentEvent;
		return this;
	}

	/**
	 * Before the first show() there is no view, so the flag is stored but null is returned, and a
	 * chained call on the result throws.
	 */
	public BaseFloatWindow setEnableBackEvent(boolean enableBackEvent) {
		this.enableBackEvent = enableBackEvent;
		View contentView = getAddRootView();
		if (contentView == null) {
			return null;
		}
		contentView.setFocusable(enableBackEvent);
		contentView.setFocusableInTouchMode(enableBackEvent);
		contentView.setOnKeyListener(enableBackEvent ? this : null);
		if (enableBackEvent) {
			contentView.requestFocus();
		}
		return this;
	}

	public BaseFloatWindow setEnableHomeEvent(boolean enableHomeEvent) {
		this.enableHomeEvent = enableHomeEvent;
		return this;
	}

	public void onRecentPressed() {

	}

	public void onHomePressed() {

	}

	public void onBackPressed() {

	}

	/**
	 * Back is acted on at key-up only, and only when enabled. Otherwise false is returned and the
	 * view handles the key itself.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			if (enableBackEvent) {
				onBackPressed();
				hide();
				return true;
			}
		}
		return false;
	}

	/**
	 * The window moves only while shown, so a hidden window keeps its last position.
	 */
	public void updatePosition(float x, float y) {
		if (isShowing()) {
			setX(x);
			setY(y);
		}
	}
}
