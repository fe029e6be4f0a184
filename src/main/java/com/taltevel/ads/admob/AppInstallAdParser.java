package com.taltevel.ads.admob;

import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;

import util.Reflection;

/**
 * Returns the "id" query parameter of the first click action, or "" when there is no action or any
 * step fails.
 */
public class AppInstallAdParser {
    // Reads the click actions from the SDK's internal fields via reflection.
    public static String extractClickId(NativeAppInstallAd ad) {
        try {
            String clickId = "";
            // The field names follow the bundled SDK's internal layout; a missing one throws into
            // the silent catch.
            Field zzHrField = Reflection.getField(ad, "zzHr");
            Object zzHrObj = zzHrField.get(ad);
            Field zzrkField = Reflection.getField(zzHrObj, "zzrk");
            Object zzrkObj = zzrkField.get(zzHrObj);
            Field nField = Reflection.getField(zzrkObj, "n");
            Object nObj = nField.get(zzrkObj);
            Field eField = Reflection.getField(nObj, "e");
            Object eObj = eField.get(nObj);
            JSONObject jsonObject = (JSONObject) eObj;
            JSONObject trackingJsObject = jsonObject.getJSONObject("tracking_urls_and_actions");

            JSONArray jsonArray = trackingJsObject.getJSONArray("click_actions");
            if (jsonArray.length() > 0) {
                JSONObject item = jsonArray.getJSONObject(0);
                // "u2_final_url" is tried first and "url" only when it has no id; getString throws
                // if a key is missing, which gives "".
                String clickUrl = item.getString("u2_final_url");
                Uri uri = Uri.parse(clickUrl);
                clickId = uri.getQueryParameter("id");
                if (TextUtils.isEmpty(clickId)) {
                    clickUrl = item.getString("url");
                    uri = Uri.parse(clickUrl);
                    clickId = uri.getQueryParameter("id");
                }
                // May return null, because getQueryParameter returns null when neither URL has an
                // id parameter.
                return clickId;
            }
        }catch (Exception e) {
        }

        return "";
    }
}
