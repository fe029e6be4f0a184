package app.ads3;

import android.os.Bundle;

import app.ads.config.AdSlotConfig;
import app.ads.loader.AdLoader;
import app.ads.size.AdSize2;

/**
 * Builds an ad loader and its request extras for one ad slot request.
 */
public interface AdFactory {
    AdLoader createAd(AdSlotConfig.AdRequest2 request2);
    Bundle buildExtras(AdSlotConfig.AdRequest2 request2, AdSize2 size, AdSize2 maxSize);
}
