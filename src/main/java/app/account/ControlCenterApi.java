/*
 * Resolves api names to urls from a signed api group that the navi endpoint serves. fetchApiGroup
 * reuses the last navi response from DiskCache while it is under 12 hours old, and otherwise posts
 * an app and device description to NaviService. The response payload must pass a SHA1withRSA check
 * against the certificate bundled in the app's assets; then the first group is searched by name. A
 * per-call AtomicBoolean records whether the data came from the cache, so only fresh responses are
 * written back. Every chain subscribes on one single-thread executor, so lookups run one at a
 * time.
 */
package app.account;

import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.nordavik.app.CameraApp;
import com.nordavik.app.utility.DiskCache;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import profile.AppInfoProvider;
import profile.DeviceProfileProvider;
import support.ApiException;

import app.wire.ApiEntry;
import app.wire.ApiGroup;
import app.wire.ApiGroupResponse;
import app.wire.BytesMessage;
import app.wire.HeaderBodyMessage;
import app.wire.HeaderMessage;
import app.wire.TextRecordMessage;

public class ControlCenterApi {
    /**
     * 12 hours, i.e. 43,200,000 ms; a cached navi response younger than this is reused without a
     * request.
     */
    public static final long CACHE_TTL_MILLIS = TimeUnit.HOURS.toMillis(12);
    /**
     * Single-thread scheduler shared by every fetchApiGroup chain; it serializes cache reads, navi
     * requests and cache writes.
     */
    private static Scheduler EXECUTOR = Schedulers.from(Executors.newSingleThreadExecutor());

    /**
     * Linear scan; the first entry whose name matches wins. A null or empty group, or no match,
     * ends in ApiException code -5, which reaches the subscriber as onError.
     */
    private static String findApiUrl(ApiGroup group, String apiName) {
        if (group != null && group.entries != null && group.entries.length > 0) {
            for (ApiEntry api : group.entries) {
                if (TextUtils.equals(apiName, api.name)) {
                    return api.url;
                }
            }
        }
        throw new ApiException("apiName:" + apiName + " not found in ApiGroup", -5);// not found
    }

    /**
     * Header half of the navi request, filled from AppInfoProvider on each call.
     */
    public static HeaderMessage buildAppInfo() {
        AppInfoProvider provider = AppInfoProvider.getInstance();
        HeaderMessage appInfo = new HeaderMessage();
        appInfo.versionName = provider.getVersionName();
        appInfo.osVersion = provider.getOsVersion();
        appInfo.packageName = provider.getPackageName();
        appInfo.deviceId = provider.getDeviceId();
        appInfo.channel = provider.getChannel();
        appInfo.buildId = provider.getBuildId();
        return appInfo;
    }

    /**
     * Body half of the navi request; each text or count field takes the DeviceProfileProvider
     * value assigned to it below.
     */
    public static TextRecordMessage buildDeviceInfo() {
        DeviceProfileProvider profileProvider = DeviceProfileProvider.getInstance();

        TextRecordMessage deviceInfo = new TextRecordMessage();
        deviceInfo.text1 = profileProvider.getAndroidId();
        deviceInfo.text5 = profileProvider.getDeviceName();
        deviceInfo.text2 = profileProvider.getCountry();
        deviceInfo.text11 = profileProvider.getCurrency();
        deviceInfo.text13 = profileProvider.getTimezone();
        deviceInfo.text3 = profileProvider.getLanguage();
        deviceInfo.text9 = profileProvider.getProduct();
        deviceInfo.text6 = profileProvider.getCarrier();
        deviceInfo.text4 = profileProvider.getNetworkCountry();
        deviceInfo.count7 = profileProvider.getSdkVersion();
        deviceInfo.text10 = profileProvider.getFingerprint();
        deviceInfo.count12 = profileProvider.getDensityDpi();
        deviceInfo.text8 = profileProvider.getModel();
        return deviceInfo;
    }

    public static HeaderBodyMessage buildNaviRequest() {
        HeaderBodyMessage request = new HeaderBodyMessage();
        request.header = buildAppInfo();
        request.body = buildDeviceInfo();
        return request;
    }

    /**
     * Because the request is chained with flatMap, a lookup failure such as a status, signature or
     * missing-name error skips subsequent entirely. subsequent runs on the thread that emitted the
     * url.
     */
    public static <T> Observable<T> fetchWithFallback(String apiName, Func1<String, Observable<T>> subsequent) {
        // 从api_group中获取指定apiName的url
        Observable<String> apiUrlObserver = fetchApiGroup(apiName);
        // 获取的url之后继续拉取该url的数据流,并返回
        return apiUrlObserver.flatMap(subsequent);
    }

    private final static String API_GROUP_CACHE_KEY = "control_center_response";

    /**
     * Uses the entry only when lastModified2 is positive and its age is strictly under the TTL.
     * Example: written 11h59m ago it is reused; at 12h it is refetched. A read or parse failure is
     * printed and returns null, which forces a network fetch.
     */
    private static BytesMessage loadCachedResponse(String cacheKey){
        // 从缓存中读取
        DiskCache diskCache = DiskCache.getInstance();
        long lastModified = diskCache.lastModified2(cacheKey);
        boolean fresh = lastModified > 0 && (System.currentTimeMillis() - lastModified) < CACHE_TTL_MILLIS;
        if (fresh) {
            try {
                byte[] bytes = diskCache.read(cacheKey);
                return BytesMessage.parseFrom(bytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    public static Observable<String> fetchApiGroup(String apiName) {
        // true means "came from the network". fetchNaviResponse clears it on a cache hit and
        // extractApiGroup reads it before writing. Each call makes its own flag, so chains never
        // share it.
        final AtomicBoolean flags = new AtomicBoolean(true);

        Observable<String> result = Observable.just(API_GROUP_CACHE_KEY)
                .flatMap(new Func1<String, Observable<BytesMessage>>() {
                    @Override
                    public Observable<BytesMessage> call(String s) {
                        return fetchNaviResponse(s, flags);
                    }
                }).map(new Func1<BytesMessage, ApiGroup>() {
                    @Override
                    public ApiGroup call(BytesMessage r) {
                        return extractApiGroup(r, flags);
                    }
                }).map(new Func1<ApiGroup, String>() {
                    @Override
                    public String call(ApiGroup group) {
                        return findApiUrl(group, apiName);
                    }
                }).subscribeOn(EXECUTOR);
        return result;
    }

    /**
     * The order matters. Status 1 is required, otherwise code -1. Next comes the signature check,
     * and then a non-empty group list, otherwise -4. The cache is written only after all of these
     * pass, so a rejected response never replaces a good entry. Only groups[0] is used.
     */
    private static ApiGroup extractApiGroup(BytesMessage response, AtomicBoolean flags) {
        // 1.先判断返回码
        if (response.code != 1) {// 出错
            throw new ApiException("server status code:" + response.code, -1);
        }
        //2. 校验数据
        ApiGroupResponse data = parseVerifiedResponse(response);
        // 3. 构建ApiGroup
        if (data != null && data.groups != null && data.groups.length > 0) {
            if (flags.get()) {
                // The whole signed response is stored, not the parsed group, so cached data is
                // re-verified on every read.
                DiskCache.getInstance().put(API_GROUP_CACHE_KEY, MessageNano.toByteArray(response));
            }
            return data.groups[0];
        }
        throw new ApiException("api group not found", -4);// not found
    }

    /**
     * A fresh cache hit clears the flag so extractApiGroup does not rewrite the same bytes; a miss
     * posts a new navi request.
     */
    private static Observable<BytesMessage> fetchNaviResponse(String key, AtomicBoolean flags) {
        // 1. 尝试从缓存中获取
        BytesMessage bm = loadCachedResponse(key);
        if (bm != null) {
            // 读缓存
            flags.set(false);
            return Observable.just(bm);
        }
        // 2. 缓存无效, 从服务器请求
        HeaderBodyMessage request = buildNaviRequest();
        return NaviApiClient.getService().getNaviInfo(request);
    }

    /**
     * The certificate is read from assets on every call. Every failure leaves this method as an
     * ApiException with code 0 and the original message appended: a missing asset, a bad
     * certificate, a rejected signature or a parse error.
     */
    public static ApiGroupResponse parseVerifiedResponse(BytesMessage bm) throws ApiException {
        try {
            // 1. 加载证书和公钥
            InputStream certStream = CameraApp.getInstance().getAssets().open("cert.x509.pem");

            X509Certificate cert = readCertificate(certStream);

            PublicKey pk = cert.getPublicKey();
            // 2. 验证签名
            byte[] sig = bm.signature;
            byte[] payload = bm.payload;
            if (!verifySignature(payload, pk, sig)) {
                throw new ApiException("verify server data failed:", -3);
            }
            // 3. 成功:返回校验后的数据
            return ApiGroupResponse.parseFrom(payload);

        } catch (Exception ec) {
            ec.printStackTrace();
            throw new ApiException("unknown exception:" + ec.getMessage(), 0);
        }
    }

    /**
     * The stream is closed in finally whether or not certificate parsing succeeds; callers pass
     * ownership of it here.
     */
    public static X509Certificate readCertificate(InputStream fileInputStream) throws IOException, GeneralSecurityException {
        try {
            // from direct file input stream
            CertificateFactory factory;
            factory = CertificateFactory.getInstance("X.509");

            X509Certificate certificate = (X509Certificate) factory.generateCertificate(fileInputStream);
            return certificate;
        } finally {
            fileInputStream.close();
        }
    }

    /**
     * Rebuilds an RSA key from the given key's X.509 encoding, then checks a SHA1withRSA signature
     * over bytes. It returns false on a mismatch and throws if the key is not RSA or the signature
     * is malformed.
     */
    public static boolean verifySignature(byte[] bytes, PublicKey pubKey, byte[] signature) throws Exception {
        // Create KeySpec Using the Signer's Public Key
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(pubKey.getEncoded());
        KeyFactory keyFact = KeyFactory.getInstance("RSA");
        PublicKey signerKey = keyFact.generatePublic(keySpec);

        // Verify the signature with java.security.Signature
        Signature signatureEngine = Signature.getInstance("SHA1withRSA");
        signatureEngine.initVerify(signerKey);
        signatureEngine.update(bytes);

        return signatureEngine.verify(signature);
    }
}
