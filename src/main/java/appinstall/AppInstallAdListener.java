package appinstall;

import java.util.List;

/**
 * Result of one AppInstallAd load, on the main thread.
 */
public interface AppInstallAdListener {
    void onAdsLoaded(List<AppInstallAd> ads);

    void onError(String message);
}
