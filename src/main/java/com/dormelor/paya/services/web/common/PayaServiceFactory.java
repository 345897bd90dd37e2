/*
 * Caches one Retrofit-backed factory per ServiceSource and hands out API interfaces through
 * createService. Each getFactory variant first returns any instance already cached under the
 * source's name. Otherwise it builds a new factory and assigns a Retrofit only when the source is
 * the one that variant handles: WEB in getFactory, WEBB in getFactory1 and MAP in getFactory2. The
 * static map is shared by all three, so whichever variant first sees a source decides what is
 * cached for it. getFactory3 skips the cache and returns a VideoService bound to the URL it is
 * given.
 */
package com.dormelor.paya.services.web.common;

import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.services.web.services.VideoService;
import com.dormelor.paya.utilities.network.ConnectivityInterceptor;
import com.dormelor.paya.utilities.network.HeaderInterceptor;
import com.dormelor.paya.utilities.network.HeaderInterceptornew;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class PayaServiceFactory {
    /**
     * Set only by the getFactory variant that matches the requested source; otherwise it stays
     * null, and that instance is still cached.
     */
    private Retrofit retrofit = null;

    private PayaServiceFactory(){}
    public enum ServiceSource {
         WEB,WEBB,MAP,Youtube
    }

    /**
     * Keyed by the enum constant's name (String.valueOf(WEB) gives "WEB"). getFactory, getFactory1
     * and getFactory2 all share it, so a source cached by one variant is returned as-is by the
     * others.
     */
    private static Map<String, PayaServiceFactory> factoryInstance = new HashMap<>();

    public static PayaServiceFactory getFactory(ServiceSource serviceSource) {
        // For example, a second getFactory(WEB) call returns the first instance without building
        // another client.
        if (factoryInstance.containsKey(String.valueOf(serviceSource))) {
            return factoryInstance.get(String.valueOf(serviceSource));
        }
        PayaServiceFactory serviceFactory = new PayaServiceFactory();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // 90-second connect, write and read timeouts apply to WEB calls; the MAP client in
        // getFactory2 sets none and keeps OkHttp's defaults.
        httpClient.connectTimeout(90, TimeUnit.SECONDS);
        httpClient.writeTimeout(90, TimeUnit.SECONDS);
        httpClient.readTimeout(90, TimeUnit.SECONDS);
        // Interceptors run in the order they are added, so logging sees each request before
        // HeaderInterceptor and ConnectivityInterceptor handle it.
        httpClient.addInterceptor(logging)
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new ConnectivityInterceptor(PayaApplication.getApp().getApplicationContext()));
        OkHttpClient okHttpClient = httpClient.build();


        // Scalars is registered before Gson, so String bodies are read as plain text and every
        // other type falls through to Gson.
        if (serviceSource == ServiceSource.WEB) {
            serviceFactory.retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(PayaConstants.API_BASE_URL)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }



        // The instance is cached even when no Retrofit was assigned, so a later call for this
        // source gets the same instance back.
        factoryInstance.put(String.valueOf(serviceSource), serviceFactory);
        return factoryInstance.get(String.valueOf(serviceSource));
    }

    public static PayaServiceFactory getFactory1(ServiceSource serviceSource) {
        if (factoryInstance.containsKey(String.valueOf(serviceSource))) {
            return factoryInstance.get(String.valueOf(serviceSource));
        }
        PayaServiceFactory serviceFactory = new PayaServiceFactory();

        // getUnsafeOkHttpClient also applies 90-second timeouts, but it adds HeaderInterceptornew
        // in place of HeaderInterceptor.
        if (serviceSource == ServiceSource.WEBB) {
            serviceFactory.retrofit = new Retrofit.Builder()
                    .client(getUnsafeOkHttpClient())
                    .baseUrl(PayaApplication.ADMIN_MAIN_URL)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }




        factoryInstance.put(String.valueOf(serviceSource), serviceFactory);
        return factoryInstance.get(String.valueOf(serviceSource));
    }

    public static PayaServiceFactory getFactory2(ServiceSource serviceSource) {
        if (factoryInstance.containsKey(String.valueOf(serviceSource))) {
            return factoryInstance.get(String.valueOf(serviceSource));
        }
        PayaServiceFactory serviceFactory = new PayaServiceFactory();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging).addInterceptor(new HeaderInterceptor()).addInterceptor(new ConnectivityInterceptor(PayaApplication.getApp().getApplicationContext()));
        OkHttpClient okHttpClient = httpClient.build();
        if (serviceSource == ServiceSource.MAP) {
            serviceFactory.retrofit = new Retrofit.Builder()
                    .client(okHttpClient).baseUrl(PayaConstants.MAPS_API_URL)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        factoryInstance.put(String.valueOf(serviceSource), serviceFactory);
        return factoryInstance.get(String.valueOf(serviceSource));
    }

    /**
     * Builds a fresh client and Retrofit on every call, with no header interceptor and only the
     * Gson converter; Retrofit rejects a base URL that does not end in '/' by throwing
     * IllegalArgumentException.
     */
    public static VideoService getFactory3(String url) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging)
                .addInterceptor(new ConnectivityInterceptor(PayaApplication.getApp().getApplicationContext()));
        OkHttpClient okHttpClient = httpClient.build();
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(VideoService.class);
    }


    /**
     * Delegates to the cached Retrofit, so it throws a NullPointerException on an instance built
     * for a source that its getFactory variant does not handle.
     */
    public <T> T createService(Class<T> serviceClass) {
        return retrofit.create(serviceClass);
    }

    /**
     * Initialising with a null KeyStore makes the factory use the system's installed CA
     * certificates; it throws if the factory offers no X509 trust manager.
     */
    private static X509TrustManager defaultTrustManager() throws GeneralSecurityException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new IllegalStateException("No default X509TrustManager");
    }

    /**
     * Builds the client used for WEBB. Its TrustManager forwards every check to the platform
     * default, and its HostnameVerifier forwards to HttpsURLConnection's default, so certificate
     * and hostname checks follow the system's behaviour. Any setup error is rethrown unchecked and
     * surfaces from getFactory1.
     */
    private static OkHttpClient getUnsafeOkHttpClient() {
        try {
            final X509TrustManager platformTrustManager = defaultTrustManager();
            final TrustManager[] trustAllCerts = new TrustManager[] {
                    new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                            platformTrustManager.checkClientTrusted(chain, authType);
                        }

                        @Override
                        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                            platformTrustManager.checkServerTrusted(chain, authType);
                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return platformTrustManager.getAcceptedIssuers();
                        }
                    }
            };

            // Install the platform-backed trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            // Passing null key managers means no client certificate is presented, and the
            // SecureRandom supplies randomness for the TLS handshake.
            sslContext.init(null, trustAllCerts, new SecureRandom());
            // Create an ssl socket factory with our trust manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(logging);
            builder.connectTimeout(90, TimeUnit.SECONDS);
            builder.writeTimeout(90, TimeUnit.SECONDS);
            builder.readTimeout(90, TimeUnit.SECONDS);
            builder.addInterceptor(new HeaderInterceptornew());
            builder.addInterceptor(new ConnectivityInterceptor(PayaApplication.getApp().getApplicationContext())).build();
            builder.sslSocketFactory(sslSocketFactory);
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            });

            OkHttpClient okHttpClient = builder.build();
            return okHttpClient;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
