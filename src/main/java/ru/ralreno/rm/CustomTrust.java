/*
 * Builds an OkHttpClient whose TLS layer uses the platform's default trusted certificates; client
 * stays null until run has been called, so run must come first.
 */
package ru.ralreno.rm;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Builds the OkHttp client that RestApi gives to Retrofit. TLS trusts the platform's default
 * certificate store.
 */
public class CustomTrust {

    public OkHttpClient client;

    public void run() throws Exception {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the platform's default trust store.
        trustManagerFactory.init((KeyStore) null);
        // The first trust manager is cast and then given to both the SSLContext and OkHttp, which
        // needs the same X509TrustManager as the socket factory.
        X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[]{trustManager}, null);

        client = new OkHttpClient.Builder()
                .sslSocketFactory(sslContext.getSocketFactory(), trustManager)
                .build();
    }
}
