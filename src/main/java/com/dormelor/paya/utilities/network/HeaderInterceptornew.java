package com.dormelor.paya.utilities.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The Authorization header for the admin server's client: the same stored user token as
 * HeaderInterceptor.
 */
public class HeaderInterceptornew implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(HeaderInterceptor.withToken(chain.request()));
    }
}
