package app.ads;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import app.common.AppInfo;
import app.common.DeviceInfo;
import app.debuglog.DebugEventLogger;
import app.eventlog.EventLogger;
import app.net.NetworkConfig;
import app.security.SslHelper;
import app.stats.EventReporter;

/**
 * Process-wide reporter that sends events to an optional delegate and to local loggers.
 */
public class AdStatisticsReporter implements EventReporter {

    private boolean debugEnabled;

    private static AdStatisticsReporter instance;

    private EventReporter delegate;

    /**
     * Created on first use. Synchronized so two threads cannot create separate instances.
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
        // Debug logging happens only when debugEnabled is set; it starts false.
        if (debugEnabled) {
            DebugEventLogger.log(event, params);
        }
    }


    @Override
    public void sendEvent(final String s, Map<String, String> map) {
        if (delegate != null) {
            delegate.sendEvent(s, map);
        }
        // Unlike logEvent, sendEvent always reaches EventLogger, whether or not a delegate exists.
        EventLogger.log(s, map);
    }

    NetworkConfig networkConfig = new NetworkConfig() {
        @Override
        public SSLSocketFactory getSslSocketFactory() {
            try {
                return SslHelper.getInstance().getSocketFactory();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
            // Any of the three SSL setup failures ends here, so callers get null and must handle
            // it.
            return null;
        }

        @Override
        public String getDeviceInfo() {
            return DeviceInfo.getInstance().toJson().toString();
        }

        @Override
        public String getAppInfo() {
            AppContextHolder.getAdConfig();
            return AppInfo.getInstance().toJson(null).toString();
        }
    };

}
