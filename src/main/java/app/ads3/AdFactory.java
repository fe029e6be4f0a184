/*
 * Per-source factory that builds an AdLoader from a creative config and a Bundle of extras for a
 * size and a maximum size.
 */
package app.ads3;

import android.os.Bundle;

import policy.AdSlotConfig;
import app.ads.loader.AdLoader;
import size.AdSize2;

public interface AdFactory {
    AdLoader createAd(AdSlotConfig.AdCreativeConfig request2);
    Bundle buildExtras(AdSlotConfig.AdCreativeConfig request2, AdSize2 size, AdSize2 maxSize);
}
