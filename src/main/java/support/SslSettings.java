package support;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS settings for the API clients: the platform's default trust store, nothing pinned and
 * nothing relaxed.
 */
public final class SslSettings {
    private static SslSettings instance;

    private X509TrustManager trustManager;
    private SSLSocketFactory socketFactory;

    private SslSettings() {
    }

    public static synchronized SslSettings instance() {
        if (instance == null) {
            instance = new SslSettings();
        }
        return instance;
    }

    /**
     * The system's default X.509 trust manager.
     */
    public synchronized X509TrustManager trustManager() throws NoSuchAlgorithmException, KeyStoreException {
        if (trustManager == null) {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                    break;
                }
            }
            if (trustManager == null) {
                throw new KeyStoreException("no X509TrustManager");
            }
        }
        return trustManager;
    }

    /**
     * A TLS socket factory that checks servers against trustManager().
     */
    public synchronized SSLSocketFactory socketFactory() throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        if (socketFactory == null) {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{trustManager()}, null);
            socketFactory = context.getSocketFactory();
        }
        return socketFactory;
    }
}
