/*
 * Builds OkHttp clients that log bodies, add fixed headers and share retry and timeout settings.
 * It also lazily creates the shared PayService. That service's client asks for octet-stream, while
 * BusinessApi calls createHttpClient directly with JSON for the feedback and event-config
 * requests.
 */
package app.account;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.proto2.ProtoConverterFactory;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class PayApiClient {

    /**
     * Adds a per-client Accept header, a fixed octet-stream Content-Type and a fixed
     * desktop-browser User-Agent to every request. addHeader appends, so a request that already
     * carries one of these headers ends up with two values.
     */
    private static class HeaderInterceptor implements Interceptor {
        private String acceptHeader;

        public HeaderInterceptor(String accept) {
            this.acceptHeader = accept;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            // 添加header
            String ua = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/55.0.2883.95 Safari/537.36";
            Request request = chain.request().newBuilder().addHeader("Accept", this.acceptHeader ).addHeader("Content-Type", "application/octet-stream").addHeader("User-Agent", ua).build();
            return chain.proceed(request);
        }
    }

    /**
     * Each call builds a new client with its own connection pool; any exception during building is
     * printed and null is returned.
     */
    public static OkHttpClient createHttpClient(String acceptHeader) {
        OkHttpClient client = null;
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            // Application interceptors run in the order added, so the logger sees each request
            // before HeaderInterceptor adds its headers.
            builder.addInterceptor(logging);
            // header
            HeaderInterceptor header = new HeaderInterceptor(acceptHeader);
            builder.addInterceptor(header);
            // timeout
            client = builder.retryOnConnectionFailure(true) // 失败重连
                    .connectTimeout(30, TimeUnit.SECONDS)// 链接
                    .readTimeout(60, TimeUnit.SECONDS)  // 读取
                    .writeTimeout(60, TimeUnit.SECONDS) // 写入
                    .build();
        } catch (Exception ec) {
            ec.printStackTrace();
        }
        return client;
    }


    /**
     * volatile for the double-checked locking in getService.
     */
    private static volatile PayService service;

    public static PayService getService() {
        if (service == null) {
            synchronized (PayApiClient.class) {
                if (service == null) {
                    // Relative @Url values such as "mainInfo" or "features/unlock" resolve under
                    // this "/api/" base; absolute urls from the api group replace it entirely.
                    String baseUrl = System.getProperty("nordavik.server", "https://pay-api.beta.example") + "/api/";
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .addConverterFactory(ProtoConverterFactory.create(8.976251685E06, 8.976251685E06))
                            .client(createHttpClient("application/octet-stream"))
                            .build();
                    service = retrofit.create(PayService.class);
                }
            }
        }
        return service;
    }
}
