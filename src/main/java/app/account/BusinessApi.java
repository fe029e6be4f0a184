/*
 * Builds the app's server calls as RxJava Observables. Most methods go through
 * ControlCenterApi.fetchWithFallback, which resolves an api name to a url and then makes the
 * request against that url. The request goes either through the shared PayService, a hand-built
 * OkHttp call, or a plain GET. fetchMainInfo and unlockFeatures skip that lookup and pass a fixed
 * relative path to PayService; their request bodies are built when the method is called, not when
 * it is subscribed. Materials are also kept in a local cache file. fetchMaterials reads that file
 * and sends its version, and cacheMaterials rewrites it only after a newer successful answer.
 */
package app.account;

import com.alibaba.fastjson.JSON;
import com.google.protobuf.nano.MessageNano;
import com.nordavik.app.CameraApp;
import com.nordavik.app.modules.settings.feedback.FeedbackRequest;
import com.nordavik.app.modules.settings.feedback.FeedbackResponse;
import com.nordavik.app.utility.FileUtils;

import app.download.DownloadManager;
import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;
import app.display.CameraDisplay;
import support.ApiException;
import support.Compressor;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.wire.ErrorResponse;
import app.wire.FlagsMessage;
import app.wire.FourIntMessage;
import app.wire.MaterialsResponse;
import app.wire.PolicyResponse;
import app.wire.PromotionResponse;
import app.wire.ComplexMessage;
import app.wire.UnlockResult;

public class BusinessApi {

    /**
     * Returns null when readFile gives null or no bytes, or when reading or parsing throws.
     * Callers treat null as "no cache": fetchMaterials emits it offline and sends version 0
     * online.
     */
    private static MaterialsResponse loadCachedMaterials() {
        try {
            byte[] data = FileUtils.readFile(CameraApp.getInstance(), "materials_cache");
            if (data != null && data.length > 0) {
                return MaterialsResponse.parseFrom(data);
            }
        } catch (Exception ec) {
            ec.printStackTrace();
        }
        return null;
    }

    /**
     * "mainInfo" is relative, so Retrofit resolves it under the PayService base url; no api-group
     * lookup or signature check happens on this path.
     */
    public static Observable<ComplexMessage> fetchMainInfo() {
        return PayApiClient.getService().getMainInfo("mainInfo", RequestFactory.buildMainInfoRequest());
    }

    /**
     * Cache-aware fetch of the "materials" api. It emits the cached copy, which may be null, in
     * four cases: offline, when the server status is not 1, when the server version is not newer,
     * or on a request error. It emits and stores the server answer only when the status is 1 and
     * the version is strictly newer. Example: cached version 7 and server status 1, version 7
     * gives the cached copy and the file is untouched. Version 8 is stored, then emitted.
     */
    public static Observable<MaterialsResponse> fetchMaterials() {
        return ControlCenterApi.fetchWithFallback("materials", new Func1<String, Observable<MaterialsResponse>>() {
            @Override
            public Observable<MaterialsResponse> call(String apiName) {
                // Read once per subscription and captured by the mappers below, so every branch
                // compares against the same snapshot.
                final MaterialsResponse cached = loadCachedMaterials();
                if (!CameraDisplay.isNetworkAvailable(CameraApp.getInstance())) {
                    return Observable.just(cached);
                }
                // With no cache the request carries version 0, so any positive server version
                // counts as new.
                int version = cached == null ? 0 : cached.version;
                return PayApiClient.getService().getMaterials(apiName, RequestFactory.buildMaterialsRequest(version))
                        .flatMap(new Func1<MaterialsResponse, Observable<MaterialsResponse>>() {
                                     @Override
                                     public Observable<MaterialsResponse> call(MaterialsResponse r) {
                                         // Status 1 is the only status treated as success; any
                                         // other status falls through to the cached copy.
                                         if ((r != null) && (r.status == 1)) {
                                             // Strictly greater: an equal version keeps the
                                             // existing cache and skips the DownloadManager
                                             // notice.
                                             if ((cached == null || r.version > cached.version)) {
                                                 // Runs before the answer is emitted, so subscribers
                                                 // receive the new value only after the notice and
                                                 // file write have been attempted.
                                                 cacheMaterials(r, cached);
                                                 return Observable.just(r);
                                             }
                                         }
                                         return Observable.just(cached);
                                     }
                                 }, new Func1<Throwable, Observable<? extends MaterialsResponse>>() {
                                     @Override
                                     public Observable<MaterialsResponse> call(Throwable throwable) {
                                         // A server or network failure is replaced by the cached
                                         // copy, so subscribers do not get onError from the
                                         // materials request itself. Lookup failures in
                                         // fetchWithFallback still arrive as onError.
                                         return Observable.just(cached);
                                     }
                                 },
                                new Func0<Observable<? extends MaterialsResponse>>() {
                                    @Override
                                    public Observable<? extends MaterialsResponse> call() {
                                        return null;
                                    }
                                });
            }
        });
    }

    /**
     * Resolves "policy" through the api group, then posts a policy request carrying the base app
     * and device info to that url.
     */
    public static Observable<PolicyResponse> fetchPolicy() {
        return ControlCenterApi.fetchWithFallback("policy", new Func1<String, Observable<PolicyResponse>>() {
            @Override
            public Observable<PolicyResponse> call(String api) {
                return PayApiClient.getService().getPolicy(api, RequestFactory.buildPolicyRequest());
            }
        });
    }

    /**
     * Resolves "promotion" and posts a promotion request with the base app and device info; the
     * answer is passed on unchanged.
     */
    public static Observable<PromotionResponse> fetchPromotion() {
        return ControlCenterApi.fetchWithFallback("promotion", new Func1<String, Observable<PromotionResponse>>() {
            @Override
            public Observable<PromotionResponse> call(String apiName) {

                return PayApiClient.getService()
                        .getPromotion(apiName, RequestFactory.buildPromotionRequest())
                        ;
            }
        });
    }

    /**
     * Resolves "update" and posts an envelope with the app and device info; the server answer is
     * typed as ErrorResponse and passed on as is.
     */
    public static Observable<ErrorResponse> fetchUpdate() {
        return ControlCenterApi.fetchWithFallback("update", new Func1<String, Observable<ErrorResponse>>() {
            @Override
            public Observable<ErrorResponse> call(String apiName) {
                return PayApiClient.getService().getUpdate(apiName, RequestFactory.buildUpdateRequest());
            }
        });
    }

    /**
     * Tells DownloadManager about the new answer together with the previous one, and only then
     * overwrites the cache file. Both steps share one try block, so an exception from the notice
     * skips the write. Any failure is printed and dropped, and the caller still emits the new
     * answer.
     */
    private static void cacheMaterials(MaterialsResponse response, MaterialsResponse oldData) {
        if (response != null) {
            try {
                DownloadManager.getInstance().onMaterialsUpdated(response, oldData);
                FileUtils.writeFile(CameraApp.getInstance(), "materials_cache", MessageNano.toByteArray(response));
            } catch (Exception ec) {
                ec.printStackTrace();
            }
        }
    }

    /**
     * Resolves "exchangeActive" and posts the given code in the request's code field.
     */
    public static Observable<FourIntMessage> fetchExchangeActive(final String code) {
        return ControlCenterApi.fetchWithFallback("exchangeActive", new Func1<String, Observable<FourIntMessage>>() {
            @Override
            public Observable<FourIntMessage> call(String apiUrl) {
                return PayApiClient.getService().getExchangeActive(apiUrl, RequestFactory.buildExchangeActiveRequest(code));
            }
        });
    }

    /**
     * Resolves "exchangeVerify" and posts the code in the container's label field, next to the app
     * and device info.
     */
    public static Observable<FlagsMessage> fetchExchangeVerify(final String code) {
        return ControlCenterApi.fetchWithFallback("exchangeVerify", new Func1<String, Observable<FlagsMessage>>() {
            @Override
            public Observable<FlagsMessage> call(String apiUrl) {
                return PayApiClient.getService().exchangeVerify(apiUrl, RequestFactory.buildExchangeVerifyRequest(code));
            }
        });
    }

    /**
     * Bypasses Retrofit. It serializes a FeedbackRequest to JSON, encodes it as UTF-8, compresses
     * it with Compressor and posts it as octet-stream to the resolved url. execute() blocks the
     * thread that emitted the url, which is ControlCenterApi's executor.
     */
    public static Observable<FeedbackResponse> sendFeedback(final String content, final String contactInfo) {
        return ControlCenterApi.fetchWithFallback("feedback", new Func1<String, Observable<FeedbackResponse>>() {
            @Override
            public Observable<FeedbackResponse> call(String apiUrl) {
                try {
                    FeedbackRequest request = new FeedbackRequest();
                    request.setClientInfo(RequestFactory.buildBaseInfo());
                    request.setDeviceInfo(RequestFactory.buildDeviceInfo());
                    request.setContent(content);
                    request.setContactInfo(contactInfo);
                    byte[] chunk = JSON.toJSONString(request).getBytes("utf-8");
                    byte[] result = Compressor.compress(chunk);
                    // Accept is set to JSON because the answer is parsed as JSON text below; the
                    // client's interceptor still adds its own Content-Type header.
                    OkHttpClient client = PayApiClient.createHttpClient("application/json");
                    Request request1 = new Request.Builder()
                            .url(apiUrl)
                            .addHeader("Content-Type", "application/octet-stream")
                            .post(RequestBody.create(MediaType.parse("application/octet-stream"), result)).build();
                    Response response = client.newCall(request1).execute();
                    // The body is parsed whatever the HTTP status; an I/O or parse failure lands
                    // in the catch and reaches the subscriber as onError.
                    String text = response.body().string();
                    FeedbackResponse feedbackResponse = JSON.parseObject(text, FeedbackResponse.class);
                    return Observable.just(feedbackResponse);
                } catch (Exception ec) {
                    ec.printStackTrace();
                    return Observable.error(ec);
                }

            }
        });
    }


    /**
     * The analytics event config: the JSON document at the url the api group gives for "events",
     * fetched with a blocking GET on the thread the chain runs on. Emits the raw text; an answer
     * other than 2xx, or any failure, reaches the subscriber as onError.
     */
    public static Observable<String> fetchEventConfig() {
        return ControlCenterApi.fetchWithFallback("events", new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(String apiUrl) {
                try {
                    OkHttpClient client = PayApiClient.createHttpClient("application/json");
                    Request request = new Request.Builder().url(apiUrl).get().build();
                    Response response = client.newCall(request).execute();
                    // The finally runs on both the error and success paths; the success path has
                    // already copied the body into a String, so closing does not lose it.
                    try {
                        if (!response.isSuccessful()) {
                            // The HTTP status goes both into the message and into the
                            // ApiException's code, so subscribers can branch on it.
                            return Observable.error(new ApiException("events config http " + response.code(), response.code()));
                        }
                        return Observable.just(response.body().string());
                    } finally {
                        response.close();
                    }
                } catch (Exception ec) {
                    ec.printStackTrace();
                    return Observable.error(ec);
                }
            }
        });
    }

    /**
     * Fixed path relative to the PayService base url, with no api-group lookup; the code travels
     * in UnlockRequest's code field.
     */
    public static Observable<UnlockResult> unlockFeatures(String code) {
        return PayApiClient.getService().unlockFeatures("features/unlock", RequestFactory.buildUnlockRequest(code));
    }
}
