/*
 * Answers whether the user has VIP access, either from UserSession or from an exchange flag in
 * AppConfig that holds only until a stored expiry time. It also registers and unregisters local
 * broadcast receivers for one fixed action. The single instance is created lazily with the
 * application context and subscribes itself to AppConfig when built.
 */
package app.starter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.nordavik.app.CameraApp;

import app.account.UserSession;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.config.AppConfig;

public class VipManager implements AppConfig.ConfigListener {
    private Context appContext;
    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built object.
     */
    private static volatile VipManager instance;

    private VipManager(Context appContext2){
        this.appContext = appContext2;
        AppConfig.getInstance().addListener(this);
    }

    public static VipManager getInstance(){
        if(instance == null){
            synchronized (VipManager.class){
                if(instance == null){
                    instance = new VipManager(CameraApp.getInstance());
                }
            }
        }
        return instance;
    }

    public boolean isNotVip(){
        return !isVipUser();
    }

    @Override
    public void onConfigEvent(AppConfig.ConfigEvent<?> configEvent) {

    }

    /**
     * An exchange counts until the expiry VipExchangeDialog stored with it, in milliseconds.
     */
    public boolean hasValidExchange(){
        // Both the flag and an unexpired timestamp are required; the flag alone is not enough.
        return AppConfig.getInstance().getBoolean("vip_exchange_valid")
                && System.currentTimeMillis() < AppConfig.getInstance().getLong("lica_is_the_best_camera");
    }

    /**
     * The exchange flag is still set but its expiry has passed.
     */
    public boolean hasExpiredExchange() {
        return AppConfig.getInstance().getBoolean("vip_exchange_valid") && !hasValidExchange();
    }

    public boolean hasVip() {
        //如果有vip权限  return true
        return UserSession.INSTANCE.isVip();
    }

    public boolean isVipUser(){
        // Either a session VIP or a live exchange grants access.
        return hasVip() || hasValidExchange();
    }

    public void registerReceiver(BroadcastReceiver receiver) {
        // Null receivers are ignored, and registration errors are printed rather than thrown.
        if (receiver == null) {
            return;
        }
        try {
            LocalBroadcastManager.getInstance(appContext)
                    .registerReceiver(receiver, new IntentFilter("com.nordavik.app92fA656dC06537Df342eEd687B94DbA1"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (receiver == null) {
            return;
        }
        try {
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
