package com.nordavik.app.utility;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.nordavik.app.modules.guide.GuideDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

import com.nordavik.app.CameraApp;
import com.nordavik.app.R;

import app.account.UserSession;
import app.config.AppConfig;
import app.display.CameraDisplay;
import app.download.DownloadManager;
import app.starter.VipManager;
import app.wire.FilterItem;

/**
 * Window and view helpers: status-bar inset, toolbar height, screen width, soft keyboard.
 */
public class UIHelper {

    /**
     * Height of the status bar the app draws under (its windows are laid out behind a
     * translucent status bar), 0 when the system reports none.
     */
    public static int getInsetStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The theme's action-bar height, 56dp when the theme has none.
     */
    public static int getToolbarHeight(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        try {
            int height = a.getDimensionPixelSize(0, 0);
            if (height > 0) {
                return height;
            }
        } finally {
            a.recycle();
        }
        return Math.round(56 * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void hideSystemKeyBoard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * InputMethodManager keeps the last focused views of a destroyed activity; clears those that
     * belong to it.
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View && ((View) value).getContext() == destContext) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
                // Not present or not accessible on this platform version.
            }
        }
    }

    // ---- materials: download state and locks (filters, stickers, music) ----

    /**
     * A material with no package url needs no download (the built-in "Original").
     */
    public static boolean hasDownloaded(String url) {
        return TextUtils.isEmpty(url) || DownloadManager.getInstance().isDownloaded(url);
    }

    /**
     * The file the camera applies for a downloaded filter: the LUT its package's config names, or
     * the downloaded file itself. null while nothing is downloaded.
     */
    public static String getFilterApplyPath(String url) {
        if (TextUtils.isEmpty(url) || !DownloadManager.getInstance().isDownloaded(url)) {
            return null;
        }
        File dir = new File(DownloadManager.getInstance().getLocalPath(url));
        if (!dir.isDirectory()) {
            return dir.getAbsolutePath();
        }
        String lut = "lut.png";
        try (InputStream in = new FileInputStream(new File(dir, "config"))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            lut = new JSONObject(out.toString("UTF-8")).optString("lut", lut);
        } catch (Exception e) {
            // no config: the default LUT name
        }
        return new File(dir, lut).getAbsolutePath();
    }

    /**
     * Materials whose method is "vip" are for VIP users only.
     */
    public static boolean isVipMaterial(FilterItem material) {
        return material != null && "vip".equals(material.method);
    }

    public static boolean needBecomeVip(FilterItem material) {
        return isVipMaterial(material) && !VipManager.getInstance().isVipUser();
    }

    /**
     * Materials whose method is "ad" are unlocked by watching one rewarded ad (or by VIP).
     */
    public static boolean needSeeAd(FilterItem material) {
        return material != null && "ad".equals(material.method) && !VipManager.getInstance().isVipUser()
                && !AppConfig.getInstance().getStringSet("had_show_ad_material_ids").contains(material.id);
    }

    public static void saveHadShowAdMaterialId(String materialId) {
        Set<String> ids = new HashSet<>(AppConfig.getInstance().getStringSet("had_show_ad_material_ids"));
        ids.add(materialId);
        AppConfig.getInstance().putStringSet("had_show_ad_material_ids", ids);
    }

    /**
     * Materials whose method is "coin" stay locked until the server unlocks them for coins (or
     * the user is VIP).
     */
    public static boolean needShowFilterLock(FilterItem material) {
        return material != null && "coin".equals(material.method) && !VipManager.getInstance().isVipUser()
                && !UserSession.INSTANCE.isUnlocked(material.id);
    }

    /**
     * The view's bounds on screen.
     */
    public static void fillViewRect(View view, Rect rect) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * Runs the action once, just before the view's next draw.
     */
    public static void onViewPreDrawCallback(final View view, final Runnable action) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                action.run();
                return true;
            }
        });
    }

    /**
     * The beauty panel is sold apart (the "makeover" sku); a VIP user has it already.
     */
    public static boolean needShowBeautyLock() {
        return !VipManager.getInstance().isVipUser();
    }

    // ---- video and music: media scan, network actions, confirm dialog ----

    /**
     * Has the media scanner index a newly saved photo or video, so the gallery lists it.
     */
    public static void refreshMedia(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        MediaScannerConnection.scanFile(CameraApp.getInstance(), new String[]{path}, null, null);
    }

    /**
     * Runs the action when the network is up; otherwise only tells the user it is not.
     */
    public static void performNetworkAction(Runnable action) {
        if (CameraDisplay.isNetworkAvailable(CameraApp.getInstance())) {
            action.run();
        } else {
            ToastUtils.makeToast(CameraApp.getInstance(), R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A confirm dialog: OK calls positive, Cancel calls negative, each with the tapped button.
     * A null title shows none.
     */
    public static void showDialog(Context context, String title, String message,
                                  final View.OnClickListener positive, final View.OnClickListener negative) {
        if (context == null) {
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                bindDialogButton(dialog, DialogInterface.BUTTON_POSITIVE, positive);
                bindDialogButton(dialog, DialogInterface.BUTTON_NEGATIVE, negative);
            }
        });
        dialog.show();
    }

    private static void bindDialogButton(final AlertDialog dialog, int which, final View.OnClickListener listener) {
        dialog.getButton(which).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
    }

    // The camera home's guide and dialogs.

    /**
     * Shows the first-launch guide once per install; null when it was shown before or the
     * activity is gone.
     */
    public static GuideDialog showUserGuide(Activity activity, View shutter, View thumbnail) {
        if (activity == null || activity.isFinishing() || AppConfig.getInstance().getBoolean("has_show_user_guide")) {
            return null;
        }
        AppConfig.getInstance().putBoolean("has_show_user_guide", true);
        GuideDialog dialog = new GuideDialog(activity, shutter, thumbnail);
        dialog.show(activity);
        return dialog;
    }

    /**
     * Runs the action delayMs after the view is first about to draw, on the view's queue, so
     * view.removeCallbacks(action) cancels it.
     */
    public static void postGuidePreDraw(Activity activity, final View view, final Runnable action, final int delayMs) {
        onViewPreDrawCallback(view, new Runnable() {
            @Override
            public void run() {
                view.postDelayed(action, delayMs);
            }
        });
    }
}
