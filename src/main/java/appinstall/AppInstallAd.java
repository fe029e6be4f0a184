package appinstall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * An app-install ad of the in-house ad server, and the request that loads them: GET
 * {server}/api/ads/appinstall?count=&page=&source= answers {"ads": [{id, title, description,
 * iconUrl, imageUrl, callToAction, rating, packageName}]}. The server is the system property
 * "nordavik.server", like the business API's.
 */
public class AppInstallAd {
    private static final OkHttpClient client = new OkHttpClient();

    private Context context;
    private AppInstallAdListener listener;

    private String id;
    private String title;
    private String description;
    private String iconUrl;
    private String imageUrl;
    private String callToAction;
    private double rating;
    private String packageName;

    public AppInstallAd(Context context) {
        this.context = context;
    }

    private AppInstallAd() {
    }

    public void setListener(AppInstallAdListener listener) {
        this.listener = listener;
    }

    /**
     * Loads up to count ads for the page and source in the background; the listener hears back
     * on the main thread.
     */
    public void load(final int count, final int pageId, final int adSource) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<AppInstallAd> ads = null;
                String error = null;
                try {
                    HttpUrl url = HttpUrl.get(System.getProperty("nordavik.server", "https://pay-api.beta.example")
                            + "/api/ads/appinstall").newBuilder()
                            .addQueryParameter("count", String.valueOf(count))
                            .addQueryParameter("page", String.valueOf(pageId))
                            .addQueryParameter("source", String.valueOf(adSource))
                            .build();
                    ads = parse(fetchAds(url));
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                }
                final List<AppInstallAd> result = ads;
                final String message = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (message != null) {
                            listener.onError(message);
                        } else {
                            listener.onAdsLoaded(result);
                        }
                    }
                });
            }
        }, "appinstall_ad").start();
    }

    /**
     * GETs an in-house ad list (the app-install and the RTB ones alike) and returns its body; an
     * answer other than a 2xx with a body fails with "http CODE".
     */
    public static String fetchAds(HttpUrl url) throws IOException {
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("http " + response.code());
            }
            return response.body().string();
        } finally {
            response.close();
        }
    }

    static List<AppInstallAd> parse(String body) throws Exception {
        List<AppInstallAd> ads = new ArrayList<>();
        JSONArray array = new JSONObject(body).optJSONArray("ads");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                AppInstallAd ad = new AppInstallAd();
                ad.id = item.optString("id");
                ad.title = item.optString("title");
                ad.description = item.optString("description");
                ad.iconUrl = item.optString("iconUrl");
                ad.imageUrl = item.optString("imageUrl");
                ad.callToAction = item.optString("callToAction");
                ad.rating = item.optDouble("rating", 0);
                ad.packageName = item.optString("packageName");
                ads.add(ad);
            }
        }
        return ads;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public double getRating() {
        return rating;
    }

    public String getPackageName() {
        return packageName;
    }
}
