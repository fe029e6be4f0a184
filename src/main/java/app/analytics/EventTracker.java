/*
 * Builds analytics event payloads and sends them to the shared AnalyticsClient singleton. Each
 * public log method fills a new map with event-specific keys, and most then hand it to track,
 * which passes the event name and map straight to AnalyticsClient.logEvent. The billing-click,
 * billing-entrance and FAQ events instead start from newCommonParams, which pre-fills channel and
 * version fields through addVersionInfo. logUserVersionUpgrade is the only method that also sets
 * user properties before logging. No state is kept between calls, and every call allocates its own
 * map.
 */
package app.analytics;

import android.content.Intent;

import androidx.collection.ArrayMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.filter2.FilterStore;
import app.reporting.AnalyticsClient;
import app.wire.FilterItem;

/**
 * Static-only helper; callers invoke methods directly with no setup or required call order.
 */
public class EventTracker {

    /**
     * Records a filter download outcome. The item must be non-null because its fields are read
     * directly. Only method is converted to a string; id and name are stored as they are.
     */
    public static void logFilterDownload(FilterItem item, String page, String resultCode) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 5);
        params.put("material_id", item.id);
        params.put("material_name", item.name);
        params.put("material_method", String.valueOf(item.method));
        params.put("click_from", page);
        params.put("download_status", resultCode);
        track("event_filter_download", params);
    }

    /**
     * Uses a plain HashMap and the key source instead of click_from, so this payload has a
     * different shape from the page-tagged events.
     */
    public static void logHomeShow(String who) {
        Map<String, Object> params = new HashMap<>();
        params.put("source", who);
        track("event_home_show", params);
    }

    public static void logHotStart(String page) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 1);
        params.put("click_from", page);
        track("event_hot_start", params);
    }

    /**
     * The crash count is sent as its decimal string; for example, 3 becomes "3".
     */
    public static void logJavaCrash(int crashCount) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 1);
        params.put("crash_count", String.valueOf(crashCount));
        track("event_java_crash", params);
    }

    public static void logMoreChange(String key, int value) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 2);
        params.put("setting_cate", key);
        params.put("setting_value", String.valueOf(value));
        track("event_more_change", params);
    }

    /**
     * Unlike the download events, state and method are stored without conversion, so state is a
     * boxed Integer beside the item's raw method value. Three entries exceed the initial capacity
     * of 2, but ArrayMap grows on demand, so the capacity is only a sizing hint.
     */
    public static void logMusicApply(FilterItem item, int state) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 1);
        params.put("apply_music_material_name", item.name);
        params.put("apply_music_material_state", state);
        params.put("apply_music_material_method", item.method);
        track("event_music_apply_click", params);
    }

    public static void logMusicDownload(FilterItem item, String page, String resultCode) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 5);
        params.put("material_id", item.id);
        params.put("material_name", item.name);
        params.put("material_method", String.valueOf(item.method));
        params.put("click_from", page);
        params.put("download_status", resultCode);
        track("event_music_download", params);
    }

    public static void logNoMusic(String page) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 1);
        params.put("click_from", page);
        track("event_no_music", params);
    }

    public static void logEnterPicPre(String page) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 1);
        params.put("click_from", page);
        track("event_enter_pic_pre", params);
    }

    /**
     * Here material_method is not an item field. It is the strength that FilterStore reports for
     * the given name, looked up at the moment of logging.
     */
    public static void logPickMusic(String source, String id, String name) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 3);
        params.put("click_from", source);
        params.put("material_id", id);
        params.put("material_name", name);
        params.put("material_method", FilterStore.getInstance().getDefaultStrength(name));
        track("event_pick_music", params);
    }

    /**
     * Each of the three names gets its own FilterStore strength lookup, which gives three name and
     * strength pairs.
     */
    public static void logSavePicture(String stickersName, String phFilterName, String postFilterName) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 6);
        params.put("sticker_material_name", stickersName);
        params.put("sticker_material_method", FilterStore.getInstance().getDefaultStrength(stickersName));
        params.put("shot_filter_material_name", phFilterName);
        params.put("shot_filter_material_method", FilterStore.getInstance().getDefaultStrength(phFilterName));
        params.put("edit_filter_material_name", postFilterName);
        params.put("edit_filter_material_method", FilterStore.getInstance().getDefaultStrength(postFilterName));
        track("event_save_picture", params);
    }

    /**
     * Adds the fixed channel and version fields. Only newCommonParams calls this, so events sent
     * through track alone carry none of these keys.
     */
    private static void addVersionInfo(Map<String, Object> params) {
        params.put("channel", "B1");
        params.put("version_name", "1.0.4218");
        params.put("version_code", String.valueOf(5));
    }

    /**
     * Like logHomeShow, this uses a HashMap and the source key instead of click_from.
     */
    public static void logSaveTo1v1(String clickFrom) {
        Map<String, Object> params = new HashMap<>();
        params.put("source", clickFrom);
        track("event_save_to_1v1", params);
    }

    public static void logHomeSeeAddClick(String page) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 1);
        params.put("click_from", page);
        track("event_home_see_add_click", params);
    }

    /**
     * A null item is dropped and no event is sent. Otherwise the raw method value is stored
     * without string conversion.
     */
    public static void logSelFilter(FilterItem filterItem, String clickFrom) {
        if (filterItem == null) {
            return;
        }

        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 3);
        params.put("material_id", filterItem.id);
        params.put("material_name", filterItem.name);
        params.put("material_method", filterItem.method);
        params.put("click_from", clickFrom);
        track("event_sel_filter", params);
    }

    /**
     * filterItem is read without a null check, so callers must pass one. categoryId is added
     * alongside the item fields.
     */
    public static void logSelSticker(String categoryId, FilterItem filterItem, String clickFrom) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 4);
        params.put("material_cate_id", categoryId);
        params.put("material_id", filterItem.id);
        params.put("material_name", filterItem.name);
        params.put("material_method", filterItem.method);
        params.put("click_from", clickFrom);
        track("event_sel_sticker", params);
    }

    /**
     * The requestFrom argument is reported under the fileType key.
     */
    public static void logShareToFacebook(String requestFrom, String state) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 2);
        params.put("fileType", requestFrom);
        params.put("state", state);
        track("event_share2facebook", params);
    }

    public static void logShareMedia(String mediaType, String appType) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 2);
        params.put("fileType", mediaType);
        params.put("package_name", appType);
        track("event_share_media", params);
    }

    public static void logPromotionShow(String id, String url) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 2);
        params.put("material_id", id);
        params.put("material_url", url);
        track("promotion_show", params);
    }

    /**
     * The id argument is reported under page, and the flag becomes "true" or "false".
     */
    public static void logShowVideoAd(String id, boolean state) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 2);
        params.put("page", id);
        params.put("state", String.valueOf(state));
        track("event_show_video_ad", params);
    }

    public static void logShutterSound(boolean isOn) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 1);
        params.put("select_value", String.valueOf(isOn));
        track("event_shutter_sound", params);
    }

    /**
     * Same payload shape as the filter and music download events; only the event name differs.
     */
    public static void logStickerDownload(FilterItem entity, String page, String resultCode) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 5);
        params.put("material_id", entity.id);
        params.put("material_name", entity.name);
        params.put("material_method", String.valueOf(entity.method));
        params.put("click_from", page);
        params.put("download_status", resultCode);
        track("event_download_sticker", params);
    }

    /**
     * The flag is stored as a boxed Boolean under result, not as a string.
     */
    public static void logTimeVipExpired(boolean isNewyearAd) {
        Map<String, Object> params = new HashMap<>();
        params.put("result", isNewyearAd);
        track("event_timevip_expired", params);
    }

    /**
     * pageId is sent as its decimal string beside the failure reason.
     */
    public static void logShowAd(int pageId, String failReason) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 2);
        params.put("ad_pageid", String.valueOf(pageId));
        params.put("fail_reason", failReason);
        track("show_ad", params);
    }

    /**
     * success is converted to "true" or "false".
     */
    public static void logFcmTopic(String topic, boolean success, String reason) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 3);
        params.put("topic_name", topic);
        params.put("topic_result", String.valueOf(success));
        params.put("topic_detail", reason);
        track("event_fcm_topic", params);
    }

    /**
     * Runs two steps in order. First the old version is set as a user property through a one-entry
     * map. Then a separate event is logged whose map repeats that value alongside flavor, channel
     * and version fields written inline rather than through addVersionInfo. Both steps call the
     * client directly instead of going through track.
     */
    public static void logUserVersionUpgrade(int version) {
        Map<String, Object> params = new ArrayMap<>(1);
        params.put("old_version", String.valueOf(version));
        AnalyticsClient.getInstance().setUserProperties(params);
        Map<String, Object> sp = new ArrayMap<>();
        sp.put("old_version", String.valueOf(version));
        sp.put("flavor", "Nordavik");
        sp.put("channel", "B1");
        sp.put("version_code", String.valueOf(5));
        sp.put("version_name", "1.0.4218");
        AnalyticsClient.getInstance().logEvent("event_user_version_upgrade", sp);
    }

    /**
     * Sticker names and their FilterStore strengths are joined into two parallel strings, each
     * ending in a comma. For stickers ["a","b"] the names field becomes "a,b," and the strengths
     * field becomes the strength of a, a comma, the strength of b, and a comma. has_sound and both
     * durations are stored as boxed Boolean and Long values.
     */
    public static void logSaveVideo(List<String> stickers, String phFilter, String phMusic, String postMusic, boolean hasSoundTrack, long activeDuration, long outputDuration) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 11);
        StringBuilder stickersName = new StringBuilder();
        StringBuilder stickersMethod = new StringBuilder();
        // A null list skips the loop, and an empty list never enters it, so in both cases the two
        // sticker fields are sent as empty strings.
        if (stickers != null) {
            for (String name : stickers) {
                stickersName.append(name);
                stickersName.append(",");
                stickersMethod.append(FilterStore.getInstance().getDefaultStrength(name));
                stickersMethod.append(",");
            }
        }
        params.put("sticker_material_name", stickersName.toString());
        params.put("sticker_material_method", stickersMethod.toString());
        params.put("shot_filter_material_name", phFilter);
        params.put("shot_filter_material_method", FilterStore.getInstance().getDefaultStrength(phFilter));
        params.put("shot_music_material_name", phMusic);
        params.put("shot_music_material_method", FilterStore.getInstance().getDefaultStrength(phMusic));
        params.put("edit_music_material_name", postMusic);
        params.put("edit_music_material_method", FilterStore.getInstance().getDefaultStrength(postMusic));
        params.put("has_sound", hasSoundTrack);
        params.put("from_us", activeDuration);
        params.put("to_us", outputDuration);
        track("event_save_video", params);
    }

    public static void logSettingWater(boolean show) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 1);
        params.put("select_value", String.valueOf(show));
        track("event_setting_water", params);
    }

    /**
     * Shared base that is added to most capacity hints. It returns a constant 1, so baseCapacity()
     * + 5 pre-sizes a map for six entries.
     */
    private static int baseCapacity() {
        return 1;
    }

    /**
     * Returns a default-sized ArrayMap that already holds the version fields. Callers append their
     * own keys afterwards, and a caller key equal to a version key would overwrite that value.
     */
    private static Map<String, Object> newCommonParams() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        addVersionInfo(params);
        return params;
    }

    public static void logAutoBeauty(boolean first) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 1);
        params.put("select_value", String.valueOf(first));
        track("event_auto_beauty", params);
    }

    public static void logBeautyChange(String key, int value) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 2);
        params.put("setting_cate", key);
        params.put("setting_value", String.valueOf(value));
        track("event_beauty_change", params);
    }

    public static void logBecomeVipClick(String clickPage) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 1);
        params.put("click_from", clickPage);
        track("event_become_vip_click", params);
    }

    /**
     * state is stored as a boxed Integer, while click_from stays a string.
     */
    public static void logBecomeVipDialog(String clickPage, int state) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 1);
        params.put("click_from", clickPage);
        params.put("state", state);
        track("event_become_vip_dialog", params);
    }

    /**
     * Starts from the common version fields and logs directly to the client. This matches going
     * through track, because track only forwards.
     */
    public static void logBillingClick(String productId) {
        Map<String, Object> params = newCommonParams();
        params.put("productId", productId);
        AnalyticsClient.getInstance().logEvent("event_billing_click", params);
    }

    /**
     * A null intent logs nothing. The source comes from the EXTRA_BY_SOURCE string extra; when the
     * intent lacks it, getStringExtra returns null and null is stored as the value.
     */
    public static void logBillingEntrance(Intent intent) {
        if (intent == null) {
            return;
        }

        Map<String, Object> params = newCommonParams();
        params.put("launchSource", intent.getStringExtra("EXTRA_BY_SOURCE"));
        AnalyticsClient.getInstance().logEvent("event_billing_entrance", params);
    }

    public static void logStoreBannerClick(String id) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 1);
        params.put("material_id", id);
        track("event_store_banner_click", params);
    }

    public static void logPromotionClick(String id, String url) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 2);
        params.put("material_url", url);
        params.put("material_id", id);
        track("promotion_click", params);
    }

    public static void logPromotionClose(String id, String url) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 1);
        params.put("material_id", id);
        params.put("material_url", url);
        track("promotion_close", params);
    }

    public static void logControlVideo(String control) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 1);
        params.put("control_value", control);
        track("event_control_video", params);
    }

    /**
     * result is stored as a boxed Integer under the state key.
     */
    public static void logDownloadAd(String page, int result) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 2);
        params.put("page", page);
        params.put("state", result);
        track("event_download_ad", params);
    }

    public static void logEnterFeedback(String page) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 1);
        params.put("click_from", page);
        track("event_enter_feedback", params);
    }

    public static void logFilterClick(String source) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 1);
        params.put("click_from", source);
        track("event_filter_click", params);
    }

    public static void logMusicClick(String source) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 1);
        params.put("click_from", source);
        track("event_music_click", params);
    }

    /**
     * The state argument is reported under the click_from key.
     */
    public static void logEnterRate(String state) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 1);
        params.put("click_from", state);
        track("event_enter_rate", params);
    }

    public static void logEnterSave(String page) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 1);
        params.put("click_from", page);
        track("event_enter_save", params);
    }

    public static void logEnterStore(String clickFrom) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 1);
        params.put("click_from", clickFrom);
        track("event_enter_store", params);
    }

    /**
     * Logs a bare event with an empty map, so no keys are attached, not even the version fields.
     */
    public static void logEvent(String event) {
        track(event, new ArrayMap<>());
    }

    /**
     * Single funnel for most events. It forwards the name and map unchanged and adds nothing, so
     * the client receives exactly what the caller built.
     */
    public static void track(String event, Map<String, Object> params) {
        AnalyticsClient.getInstance().logEvent(event, params);
    }

    public static void logExitVideoMode(String clickFrom) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 1);
        params.put("click_from", clickFrom);
        track("event_exit_video_mode", params);
    }

    /**
     * total is sent as its decimal string; for example, 120000 becomes "120000".
     */
    public static void logExitApp(long total, String reason) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 2);
        params.put("time_in_app", String.valueOf(total));
        params.put("exit_reason", reason);
        track("event_exit_app", params);
    }

    /**
     * Same null guard and source extraction as logBillingEntrance, but this one is sent through
     * track.
     */
    public static void logShowFaq(Intent intent) {
        if (intent == null) {
            return;
        }

        String launchSource = intent.getStringExtra("EXTRA_BY_SOURCE");
        Map<String, Object> params = newCommonParams();
        params.put("launchSource", launchSource);
        track("event_show_faq", params);
    }

    public static void logFcmReceive(String msgType) {
        Map<String, Object> params = new ArrayMap<>(baseCapacity() + 1);
        params.put("fcm_type", msgType);
        track("event_fcm_receive", params);
    }
}
