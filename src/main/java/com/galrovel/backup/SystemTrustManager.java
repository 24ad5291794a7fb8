package com.galrovel.backup;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Delegates client and server chain checks to the platform default trust manager. Only chains the
 * system key store accepts pass.
 */
public final class SystemTrustManager implements X509TrustManager {
    private ServerApi api;

    public SystemTrustManager(ServerApi api) {
        this.api = api;
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return null;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // The platform trust manager is looked up again on every check rather than cached.
        systemTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager().checkServerTrusted(chain, authType);
    }

    // Platform trust manager backed by the system key store.
    private static X509TrustManager systemTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the factory fall back to the system default trust anchors.
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Wrapping is needed because the X509TrustManager check methods may only throw
            // CertificateException.
            throw new CertificateException(e);
        }
        // Reached only when the factory offers no X509 manager. It is reported as a certificate
        // failure, so the chain is rejected.
        throw new CertificateException("No X509TrustManager available");
    }
}
