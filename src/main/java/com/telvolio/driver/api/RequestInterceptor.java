package com.telvolio.driver.api;

import com.telvolio.driver.navigation.AppPreferences;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Adds the headers every call to the dispatch server carries: JSON answers, in the app's
 * language.
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("Accept", "application/json")
                .header("Accept-Language", AppPreferences.getLatestLanguage())
                .build();
        return chain.proceed(request);
    }
}
