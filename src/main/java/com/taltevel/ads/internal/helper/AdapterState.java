/*
 * Tracks, per page id, the native ad held for that page and when its load was marked, so callers
 * can ask whether a new load may start. Each page gets its own lazily created state in a static
 * SparseArray shared by all callers, and entries are cleared but never removed. A load is allowed
 * when no ad is held, when the held ad is destroyed, or when a non-showing ad's marked load time
 * is more than 8 seconds old.
 */
package com.taltevel.ads.internal.helper;

import android.os.SystemClock;
import android.util.SparseArray;

import com.taltevel.ads.formats.NativeAd2;

import util.Logger;

public class AdapterState {

    private static SparseArray<AdapterState> states = new SparseArray<>();

    private static AdapterState getState(int pageId) {
        AdapterState adapterState = states.get(pageId);
        if (adapterState == null) {
            adapterState = new AdapterState();
            states.put(pageId, adapterState);
        }
        return adapterState;
    }

    private NativeAd2 nativeAd ;

    private long loadTime;

    /**
     * With loadTime 0 (never marked, or zeroed by setNativeAd) a live ad that isn't showing never
     * expires. For example, an ad marked at 100000ms and checked at 108001ms gives 8001 > 8000, so
     * the state is cleared and true is returned. A showing ad blocks loads whatever its age.
     */
    private boolean isReadyToLoad() {
        NativeAd2 ad = nativeAd;
        if (ad == null) {
            return true ;
        }else {
            // A destroyed ad only drops its reference here, and loadTime is left as it is.
            if (ad.isDestroyed()) {
                nativeAd = null;
                return true;
            }else {
                // an ad that is not showing expires 8 seconds after its load time was marked
                if (!ad.isShowing()) {
                    if (loadTime > 0 && SystemClock.elapsedRealtime() - loadTime > 8000L) {
                        clearState();
                        return true;
                    }
                }
                Logger.log("ad_sdk", "AdapterState.isReadyToLoad:false");
                return false;
            }
        }
    }

    public static boolean isReadyToLoad(int pageId) {
        return getState(pageId).isReadyToLoad();
    }

    private void clearState() {
        nativeAd = null;
        loadTime = 0;
    }

    public static void clearState(int pageId) {
        getState(pageId).clearState();
    }

    private void reset() {
        clearState();
    }

    public static void reset(int pageId) {
        getState(pageId).reset();
    }

    public static void setNativeAd(int pageId, NativeAd2 ad) {
        getState(pageId).setNativeAd(ad);
    }

    /**
     * Because this zeroes loadTime, markLoadTime must be called after setNativeAd for the 8-second
     * expiry to apply.
     */
    private void setNativeAd(NativeAd2 ad) {
        // 先清理当前状态
        clearState();
        nativeAd = ad;
    }

    private void markLoadTime() {
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so the
        // age check holds across clock adjustments.
        loadTime = SystemClock.elapsedRealtime();
    }

    public static void markLoadTime(int pageId) {
        getState(pageId).markLoadTime();
    }

}
