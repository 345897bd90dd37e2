/*
 * Static helpers that build Retrofit instances returning raw strings through the scalars
 * converter. The no-argument getRetrofit targets PayaApplication.API_MAIN_URL with Retrofit's
 * default OkHttp client. The overload takes any base URL and uses getClient, which logs full
 * request and response bodies and adds header and connectivity interceptors.
 */
package com.dormelor.paya.services.web;

import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.utilities.network.ConnectivityInterceptor;
import com.dormelor.paya.utilities.network.HeaderInterceptor;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitClient {

    /**
     * Builds a new instance on every call, and nothing is cached.
     */
    public static Retrofit getRetrofit() {
            return new Retrofit.Builder()
                    .baseUrl(PayaApplication.API_MAIN_URL)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();
    }
    public static Retrofit getRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .client(getClient())
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
    }
    public static OkHttpClient getClient(){

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        return new OkHttpClient.Builder()
                .addInterceptor(logging)
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new ConnectivityInterceptor(PayaApplication.getApp().getApplicationContext()))
                .build();

    }


}
