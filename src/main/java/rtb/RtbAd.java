package rtb;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

import appinstall.AppInstallAd;

/**
 * An ad won on the in-house RTB server, and the request that loads them: GET
 * {server}/api/ads/rtb?count= answers {"ads": [{id, title, description, iconUrl, imageUrl,
 * callToAction}]}. The server is the system property "nordavik.server", like the business API's.
 */
public class RtbAd {

    private Context context;
    private RtbAdListener listener;

    private String id;
    private String title;
    private String description;
    private String iconUrl;
    private String imageUrl;
    private String callToAction;

    public RtbAd(Context context) {
        this.context = context;
    }

    private RtbAd() {
    }

    public void setListener(RtbAdListener listener) {
        this.listener = listener;
    }

    /**
     * Loads up to count ads in the background; the listener hears back on the main thread.
     */
    public void load(final int count) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<RtbAd> ads = null;
                String error = null;
                try {
                    HttpUrl url = HttpUrl.get(System.getProperty("nordavik.server", "https://pay-api.beta.example")
                            + "/api/ads/rtb").newBuilder()
                            .addQueryParameter("count", String.valueOf(count))
                            .build();
                    ads = parse(AppInstallAd.fetchAds(url));
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                }
                final List<RtbAd> result = ads;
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
        }, "rtb_ad").start();
    }

    static List<RtbAd> parse(String body) throws Exception {
        List<RtbAd> ads = new ArrayList<>();
        JSONArray array = new JSONObject(body).optJSONArray("ads");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                RtbAd ad = new RtbAd();
                ad.id = item.optString("id");
                ad.title = item.optString("title");
                ad.description = item.optString("description");
                ad.iconUrl = item.optString("iconUrl");
                ad.imageUrl = item.optString("imageUrl");
                ad.callToAction = item.optString("callToAction");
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
}
