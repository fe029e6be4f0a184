/*
 * Contract for a pluggable ad network: it lists its source ids, supplies an AdFactory and a
 * NativeAdListener2 per source id, and is initialised with a Context.
 */
package com.taltevel.ads.ext;

import android.content.Context;

import app.ads3.AdFactory;
import app.ads3.NativeAdListener2;

public interface IVirgoExt {
    int[] supportedSources();

    AdFactory getAdNetworkAdapterCreator(int nativeSourceId);

    void init(Context context);

    NativeAdListener2 getVNativeAdController(int sourceId);
}
