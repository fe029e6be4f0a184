package app.ads;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import app.net.NetworkConfig;
import app.reporting.AnalyticsClient;
import app.stats.EventReporter;
import info.cache.AppInfoCache;
import info.cache.DeviceInfoCache;
import support.SslSettings;
import util.Logger;

/**
 * Process-wide EventReporter that forwards each event to an optional delegate reporter. logEvent
 * also writes a debug log line when debugging is on, while sendEvent also passes the event to
 * AnalyticsClient. The class also carries a NetworkConfig that supplies the SSL socket factory and
 * the device and app info JSON from their caches.
 */
public class AdStatisticsReporter implements EventReporter {

    private boolean debugEnabled;

    private static AdStatisticsReporter instance;

    private EventReporter delegate;

    /**
     * Created lazily on the first call; synchronized on the class so concurrent first calls share
     * one instance.
     */
    public static synchronized AdStatisticsReporter getInstance() {
        if (instance == null) {
            instance = new AdStatisticsReporter();
        }
        return instance;
    }

    @Override
    public void logEvent(String event, Map<String, String> params) {
        if (delegate != null) {
            delegate.logEvent(event, params);
        }
        if (debugEnabled) {
            Logger.debug("ad_sdk", event + " " + params);
        }
    }


    @Override
    public void sendEvent(final String s, Map<String, String> map) {
        if (delegate != null) {
            delegate.sendEvent(s, map);
        }
        AnalyticsClient.getInstance().logEvent(s, map);
    }

    NetworkConfig networkConfig = new NetworkConfig() {
        @Override
        public SSLSocketFactory getSslSocketFactory() {
            // Any of the three key-setup exceptions is printed, and null is returned instead of a
            // factory.
            try {
                return SslSettings.instance().socketFactory();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public String getDeviceInfo() {
            return DeviceInfoCache.getInstance().toJson().toString();
        }

        @Override
        public String getAppInfo() {
            AppContextHolder.getAdConfig();
            return AppInfoCache.Companion.getInstance().toJson(null).toString();
        }
    };

}
