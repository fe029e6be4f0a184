/*
 * Builds toasts and, only on API level 25, reaches into the toast's private inner object by
 * reflection. There it wraps the message handler so that a WindowManager.BadTokenException raised
 * while handling a toast message is dropped instead of crashing the app.
 */
package com.nordavik.app.utility;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastUtils {

    private static class SafeToastHandler extends Handler {

        private Handler delegate;

        public SafeToastHandler(Handler handler) {
            this.delegate = handler;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // Only BadTokenException is swallowed here; any other exception still propagates.
                delegate.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
            }
        }
    }

    public static void hookToastHandler(Toast toast) {
        try {
            Field field = Toast.class.getDeclaredField("mTN");
            field.setAccessible(true);
            // If either private field is missing, the exception is printed and the toast keeps its
            // original handler.
            Object tn = field.get(toast);
            field = tn.getClass().getDeclaredField("mHandler");
            field.setAccessible(true);
            Handler tmp = (Handler) field.get(tn);
            field.set(tn, new SafeToastHandler(tmp));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static Toast makeToast(Context context, int textId, int duration) {
        Toast toast = Toast.makeText(context, textId, duration);
        if (Build.VERSION.SDK_INT == 25) {
            hookToastHandler(toast);
        }
        return toast;
    }
}
