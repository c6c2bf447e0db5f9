package com.telvolio.driver.api;

import android.content.Context;

import com.telvolio.driver.util.ApiUrls;
import com.telvolio.driver.util.AppUtils;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.logging.HttpLoggingInterceptor;

import j.Retrofit;
import j.i_2;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class ApiClient {

    private static ApiService driverService;

    private static ApiService mapsService;

    /**
     * Built once. The context is only read on the first call, and later calls return the cached
     * service.
     */
    public static ApiService getDriverService(Context context) {
        if (driverService == null) {
            OkHttpClient client = new OkHttpClient();
            SSLContext sslcontext = AppUtils.getSslContext(context);
            // Without an SSLContext the client keeps its default socket factory.
            if (sslcontext != null) {
                SSLSocketFactory NoSSLv3Factory = AppUtils.getSslSocketFactory(sslcontext);
                client.setSslSocketFactory(NoSSLv3Factory);
            }
            HttpLoggingInterceptor loggingHttp = new HttpLoggingInterceptor();
            // Level NONE means this interceptor logs nothing.
            loggingHttp.setLevel(HttpLoggingInterceptor.Level.NONE);
            client.setConnectTimeout(60L, TimeUnit.SECONDS);
            client.setReadTimeout(60L, TimeUnit.SECONDS);
            // Application interceptors run in the order added, so logging sees each request before
            // RequestInterceptor handles it.
            client.interceptors().add(loggingHttp);
            client.interceptors().add(new RequestInterceptor());

            Retrofit retrofit = new Retrofit.Builder()
                    .c(ApiUrls.baseUrl)
                    .f(client)
                    .a(i_2.c())
                    .e();

            driverService = retrofit.d(ApiService.class);
        }

        return driverService;
    }

    public static ApiService getMapsService() {
        if (mapsService == null) {

            // This client sets no timeouts, no custom SSL factory and no interceptors.
            Retrofit retrofit = new Retrofit.Builder()
                    .c("https://maps.googleapis.com/")
                    .a(i_2.c())
                    .e();

            mapsService = retrofit.d(ApiService.class);
        }
        return mapsService;
    }
}
