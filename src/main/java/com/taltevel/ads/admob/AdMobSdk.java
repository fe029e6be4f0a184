package com.taltevel.ads.admob;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.MobileAds;

import org.json.JSONException;
import org.json.JSONObject;

import config.AdConfig;

public class AdMobSdk {
    public static String unitKey = "key_admob_unit";
    public static String widthKey = "key_admob_width";
    public static String heightKey = "key_admob_height";
    /**
     * volatile because it is written on the main thread and read in initialize from any thread.
     */
    private static volatile boolean initialized;

    /**
     * Returns the "appId" of the "adMob" object in the config JSON, or "" when the config is
     * empty, lacks that object or fails to parse.
     */
    private static String readAppId(Context context) {
        String config= AdConfig.getInstance(context).getConfigJson();
        if (!TextUtils.isEmpty(config)){
            try {
                JSONObject object=new JSONObject(config);
                JSONObject object1=object.optJSONObject("adMob");
                if (object1!=null)
                    return object1.optString("appId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return  "";
    }

    public synchronized static void initialize(final Context context) {
        // This only skips posting. The flag is set later on the main thread, so calls before the
        // first run may queue several tasks, and the inner check turns all but the first into
        // no-ops.
        if (!initialized) {
            new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    if (!initialized) {
                        try {
                            if(!AdConfig.getInstance(context).isAdsDisabled()) {
                                MobileAds.initialize(context.getApplicationContext(), readAppId(context));
                            }
                            // Set even when ads are disabled, so the SDK is not initialized later
                            // in this process.
                            initialized = true;
                        }catch (Exception e) {
                            e.printStackTrace();
                        }catch (NoClassDefFoundError e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }
}
