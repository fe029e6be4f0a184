/*
 * Lazily creates the single Retrofit NaviService used for api-group requests. Its OkHttp client
 * takes its TLS socket factory and trust manager from SslSettings and uses the same retry and
 * timeout values as PayApiClient. The base url comes from a JVM system property with a built-in
 * default, and requests and answers go through ProtoConverterFactory.
 */
package app.account;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import app.proto2.ProtoConverterFactory;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import support.SslSettings;

public class NaviApiClient {
    /**
     * Returns null when SslSettings setup throws one of the three listed security exceptions; the
     * exception is only printed.
     */
    private static OkHttpClient createNaviHttpClient() {
        OkHttpClient client = null;
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.sslSocketFactory(SslSettings.instance().socketFactory(), SslSettings.instance().trustManager());
            // timeout
            client = builder.retryOnConnectionFailure(true) // 失败重连
                    .connectTimeout(30, TimeUnit.SECONDS)// 链接
                    .readTimeout(60, TimeUnit.SECONDS)  // 读取
                    .writeTimeout(60, TimeUnit.SECONDS) // 写入
                    .build();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        return client;
    }

    /**
     * volatile so the double-checked locking in getService publishes a fully built service to
     * other threads.
     */
    private static volatile NaviService service;

    public static NaviService getService() {
        if (service == null) {
            synchronized (NaviApiClient.class) {
                if (service == null) {
                    // Retrofit requires a base url ending in "/"; NaviService's relative "navi"
                    // path resolves under it.
                    String baseUrl = System.getProperty("nordavik.server", "https://navi.alpha.example") + "/";

                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .addConverterFactory(ProtoConverterFactory.create(5.6481325225E06, 5.6481325225E06))
                            .client(createNaviHttpClient())
                            .build();
                    service = retrofit.create(NaviService.class);
                }
            }
        }
        return service;
    }
}
