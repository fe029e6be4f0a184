/*
 * Base callback for full-screen ad events in which every default only writes a log line.
 * Subclasses override just the events they handle and may call super to keep the log.
 */
package app.ads;

import android.os.Bundle;

import util.Logger;

public abstract class FullScreenAdListener {
    public void onAdFailedToLoad(final String error) {
        Logger.log("VFullScreenAdListener.onAdFailedToLoad");
    }

    public void onAdLoaded() {
        Logger.log("VFullScreenAdListener.onAdLoaded");
    }

    public void onAdClicked() {
        Logger.log("VFullScreenAdListener.onAdClicked");
    }

    public void onAdShown() {
        Logger.log("VFullScreenAdListener.onAdShown");
    }

    public void onAdClosed() {
        Logger.log("VFullScreenAdListener.onAdClosed");
    }

    public void onRewarded(final Bundle data) {
        Logger.log("VFullScreenAdListener.onRewarded");
    }
}
