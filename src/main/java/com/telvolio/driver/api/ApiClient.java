/*
 * Hands out cached Retrofit implementations of ApiService, held in static fields and reused by
 * every later call. The driver service is built once around an OkHttp client with 60-second
 * timeouts, an optional custom SSL socket factory and two interceptors. The maps service is
 * rebuilt whenever ApiUrls reports a maps base URL different from the one last used.
 */
package com.telvolio.driver.api;

import android.content.Context;

import com.telvolio.driver.util.ApiUrls;
import com.telvolio.driver.util.AppUtils;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class ApiClient {

    private static ApiService driverService;

    private static ApiService mapsService;

    private static String mapsBaseUrl;

    public static ApiService getDriverService(Context context) {
        // The context is used only on this first build; later calls return the cached service and
        // ignore it.
        if (driverService == null) {
            OkHttpClient client = new OkHttpClient();
            SSLContext sslcontext = AppUtils.getSslContext(context);
            if (sslcontext != null) {
                SSLSocketFactory NoSSLv3Factory = AppUtils.getSslSocketFactory(sslcontext);
                client.setSslSocketFactory(NoSSLv3Factory);
            }
            HttpLoggingInterceptor loggingHttp = new HttpLoggingInterceptor();
            // At level NONE the logging interceptor writes nothing, although it stays in the chain
            // ahead of RequestInterceptor.
            loggingHttp.setLevel(HttpLoggingInterceptor.Level.NONE);
            client.setConnectTimeout(60L, TimeUnit.SECONDS);
            client.setReadTimeout(60L, TimeUnit.SECONDS);
            client.interceptors().add(loggingHttp);
            client.interceptors().add(new RequestInterceptor());

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ApiUrls.baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            driverService = retrofit.create(ApiService.class);
        }

        return driverService;
    }

    public static ApiService getMapsService() {
        // Rebuilt when the server-address setting moves the Google web-service base.
        if (mapsService == null || !ApiUrls.getMapsBaseUrl().equals(mapsBaseUrl)) {
            mapsBaseUrl = ApiUrls.getMapsBaseUrl();

            // No client is set here, so this service has none of the driver service's timeouts,
            // SSL factory or interceptors.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(mapsBaseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            mapsService = retrofit.create(ApiService.class);
        }
        return mapsService;
    }
}
