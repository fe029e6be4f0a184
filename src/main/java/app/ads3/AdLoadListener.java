/*
 * Callback that decides whether a loaded NativeAd2 may be shown and reports a failed load to a
 * full-screen listener.
 */
package app.ads3;

import android.content.Context;

import app.ads.FullScreenAdListener;
import com.taltevel.ads.formats.NativeAd2;

public interface AdLoadListener {
    boolean canShowAd(Context context, NativeAd2 ads);
    void onAdLoadFailed(FullScreenAdListener listener);
}
