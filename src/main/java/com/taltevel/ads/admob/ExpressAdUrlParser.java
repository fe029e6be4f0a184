package com.taltevel.ads.admob;

import android.text.TextUtils;

import com.google.android.gms.ads.NativeExpressAdView;

import java.lang.reflect.Field;

import util.Reflection;

/**
 * Derives an identifier from the click URL of a loaded express ad; returns "" on any failure.
 */
public class ExpressAdUrlParser {
    // Reads the click URL from the SDK's internal fields via reflection.
    public static String extractTrackingUrl(NativeExpressAdView adView) {
        try {
            // The field names follow the internal layout of the bundled ads SDK; if one is
            // missing, the exception lands in the catch and "" is returned.
            Field zzrFField = Reflection.getField(adView, "zzrF");
            Object target = zzrFField.get(adView);
            Field zzAoField = Reflection.getField(target, "zzAo");
            Object inner = zzAoField.get(target);
            Field zzrkField = Reflection.getField(inner, "zzrk");
            Object obj = zzrkField.get(inner);
            Field dField = Reflection.getField(obj, "d");
            target = dField.get(obj);
            dField = Reflection.getField(target, "j");
            inner = dField.get(target);
            Field zField = Reflection.getField(inner, "z");
            String clickUrlStr = (String) zField.get(inner);

            int markIndex = clickUrlStr.indexOf("https://app.appsflyer.com/");
            // The test is > 0, not >= 0, so a match at position 0 counts as no match.
            if(markIndex > 0) {
                // Takes the text after the tracking prefix up to the first "%253"; if that marker
                // is absent or the text is empty, the store URL is tried next.
                String appFlyUrl = clickUrlStr.substring(markIndex + "https://app.appsflyer.com/".length());
                markIndex = appFlyUrl.indexOf("%253");
                if(markIndex > 0) {
                    appFlyUrl = appFlyUrl.substring(0, markIndex);
                    if(!TextUtils.isEmpty(appFlyUrl)) {
                        return appFlyUrl;
                    }
                }

                String googleUrl = "http://play.google.com/store/apps/details%25253Fid%25253D";

                markIndex = clickUrlStr.indexOf(googleUrl);
                // The value runs from after the store prefix to the first "%2526"; without that
                // terminator substring throws and the method returns "".
                String packageName = clickUrlStr.substring(markIndex + googleUrl.length());
                return packageName.substring(0, packageName.indexOf("%2526"));
            }

            // Reached when the tracking prefix is absent; the same cut is applied after the market
            // prefix.
            String gogleUrl = "market://details%253Fid%253D";
            markIndex = clickUrlStr.indexOf(gogleUrl);
            if(markIndex > 0) {
                String packagename = clickUrlStr.substring(markIndex + gogleUrl.length());
                return packagename.substring(0, packagename.indexOf("%2526"));
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        // Also returned when neither prefix is found.
        return "";
    }
}
