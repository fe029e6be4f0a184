package rtb;

import java.util.List;

/**
 * Result of one RtbAd load, on the main thread.
 */
public interface RtbAdListener {
    void onAdsLoaded(List<RtbAd> ads);

    void onError(String message);
}
