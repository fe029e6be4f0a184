/*
 * Helpers for inspecting a Facebook NativeAd. One reads a store_id query parameter from a Uri held
 * inside the ad; the other tells whether the creative type is anything other than IMAGE.
 */
package com.taltevel.ads.facebook;

import android.net.Uri;

import com.facebook.ads.NativeAd;

import java.lang.reflect.Field;

import util.Logger;
import util.Reflection;

public class FacebookNativeAdUtils {
    public static String getStorePackageName(NativeAd ad) {
        // Reads the ad's field a, then field d of the named class on that value, and casts the
        // result to Uri. A missing field, a null or a wrong type ends in the catch and gives null.
        try {
            Field field = Reflection.getField(ad, "a");
            Object obj = field.get(ad);
            field = Reflection.findField("com.facebook.ads.internal.adapters.l", "d");
            Object nativeAdBase = field.get(obj);
            String uriStr = ((Uri) nativeAdBase).getQueryParameter("store_id");
            Logger.log("ad_sdk", "nativeAd package name: " + uriStr);
            return uriStr;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNonImageAd(NativeAd nativeAd) {
        // Every creative type except IMAGE counts as non-image.
        return nativeAd.getAdCreativeType() != NativeAd.AdCreativeType.IMAGE;
    }

}
