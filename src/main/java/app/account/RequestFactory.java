/*
 * Assembles the request messages. Every request pairs an app description from buildBaseInfo with a
 * device description from buildDeviceInfo, plus at most one call-specific field. Both halves are
 * rebuilt on every call, so they reflect the installer, AppConfig and DeviceInfoCache values
 * current at that moment. BusinessApi also uses the two halves directly in the feedback request.
 */
package app.account;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.nordavik.app.CameraApp;
import com.nordavik.app.utility.TextHelper;

import app.wire.ContainerMessage;
import app.wire.ExchangeActiveRequest;
import app.wire.FirstSecondMessage;
import app.wire.FirstSubMessage;
import app.wire.MaterialsRequest;
import app.wire.PolicyRequest;
import app.wire.PromotionRequest;
import app.wire.RequestEnvelope;
import app.wire.SecondSubMessage;
import app.wire.UnlockRequest;

import info.cache.DeviceInfoCache;
import billing.BillingSettings;
import app.config.AppConfig;
import app.display.CameraDisplay;

public class RequestFactory {

    /**
     * The activation code goes into the request's code field.
     */
    public static ExchangeActiveRequest buildExchangeActiveRequest(String code) {
        ExchangeActiveRequest request = new ExchangeActiveRequest();
        request.appInfo = buildBaseInfo();
        request.deviceInfo = buildDeviceInfo();
        request.code = code;
        return request;
    }

    /**
     * Fixed client type, package name, app version, platform id and os type, combined with live
     * values. The display name and installer pass through TextHelper.fillNull, and the three ad
     * channel values are read from AppConfig by key.
     */
    public static FirstSubMessage buildBaseInfo() {
        FirstSubMessage baseInfo = new FirstSubMessage();
        baseInfo.clientType = "B1";
        baseInfo.packageName = "com.nordavik.app";
        baseInfo.displayName = TextHelper.fillNull(CameraDisplay.getDisplayName(CameraApp.getInstance()));
        baseInfo.appVersion = "1.0.4218";
        baseInfo.platformId = 5;


        PackageManager manager = CameraApp.getInstance().getPackageManager();
        // getInstallerPackageName returns null when no installer is recorded for the package,
        // hence the fillNull below.
        String installer = manager.getInstallerPackageName(CameraApp.getInstance().getPackageName());
        baseInfo.installer = TextHelper.fillNull(installer);

        baseInfo.displayType = CameraDisplay.getDisplayType(CameraApp.getInstance());

        AppConfig appConfig = AppConfig.getInstance();
        baseInfo.channelNetwork = appConfig.getString("ad_channel_net_work");
        baseInfo.channelCampaign = appConfig.getString("ad_channel_campaign");
        baseInfo.channelAdGroup = appConfig.getString("ad_channel_ad_group");
        baseInfo.osType = 1;
        return baseInfo;
    }

    /**
     * Device values come from DeviceInfoCache, except the fixed os name and the advertising id.
     * The advertising id is read from the billing preferences and defaults to empty when it was
     * never stored.
     */
    public static SecondSubMessage buildDeviceInfo() {
        TelephonyManager tm = (TelephonyManager) CameraApp.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            tm.getNetworkCountryIso();
        }

        SecondSubMessage form = new SecondSubMessage();
        DeviceInfoCache cache = DeviceInfoCache.getInstance();
        form.osName = "android";
        form.androidId = cache.getAndroidId(true);
        form.countryCode = cache.getDeviceCountry();
        form.networkCountry = cache.getNetworkCountryIso();
        form.configLanguage = cache.getConfigLanguage();
        form.model = cache.getModel();
        form.product = cache.getProduct();
        form.fingerprint = cache.getFingerprint();
        form.language = cache.getLanguage();
        form.sdkVersion = cache.getSdkInt();
        form.extra = cache.getExtra();
        form.timezone = cache.getTimezoneId();
        form.rawOffset = cache.getRawOffset();
        form.currency = cache.getCurrency();
        form.densityDpi = cache.getDensityDpi();
        form.manufacturer = cache.getManufacturer();
        form.widthPixels = cache.getWidthPixels();
        form.adid = BillingSettings.getPreferences().getString("android_adid", "");
        return form;
    }

    public static FirstSecondMessage buildMainInfoRequest() {
        FirstSecondMessage msg = new FirstSecondMessage();
        msg.first = buildBaseInfo();
        msg.second = buildDeviceInfo();
        return msg;
    }

    /**
     * version is the cached materials version, or 0 when nothing is cached.
     */
    public static MaterialsRequest buildMaterialsRequest(int version) {
        MaterialsRequest req = new MaterialsRequest();
        req.appInfo = buildBaseInfo();
        req.deviceInfo = buildDeviceInfo();
        req.version = version;
        return req;
    }

    public static PolicyRequest buildPolicyRequest() {
        PolicyRequest req = new PolicyRequest();
        req.appInfo = buildBaseInfo();
        req.deviceInfo = buildDeviceInfo();
        return req;
    }

    public static PromotionRequest buildPromotionRequest() {
        PromotionRequest req = new PromotionRequest();
        req.appInfo = buildBaseInfo();
        req.deviceInfo = buildDeviceInfo();
        return req;
    }

    public static RequestEnvelope buildUpdateRequest() {
        RequestEnvelope req = new RequestEnvelope();
        req.primary = buildBaseInfo();
        req.secondary = buildDeviceInfo();

        return req;
    }

    /**
     * The argument is sent unchanged in the request's code field.
     */
    public static UnlockRequest buildUnlockRequest(String appName) {
        UnlockRequest request = new UnlockRequest();
        request.appInfo = buildBaseInfo();
        request.deviceInfo = buildDeviceInfo();
        request.code = appName;
        return request;
    }

    /**
     * Unlike the activation request, the code goes into the container's label field.
     */
    public static ContainerMessage buildExchangeVerifyRequest(String code) {
        ContainerMessage request = new ContainerMessage();
        request.firstSub = buildBaseInfo();
        request.secondSub = buildDeviceInfo();
        request.label = code;
        return request;
    }
}
