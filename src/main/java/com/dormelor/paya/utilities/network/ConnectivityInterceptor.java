/*
 * OkHttp interceptor that checks the active network before each request and throws an IOException
 * instead of calling chain.proceed when none is connected, so the call fails at once through
 * OkHttp's normal failure path.
 */
package com.dormelor.paya.utilities.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Fails a request at once, with "No Internet Connection", when the device has no network.
 */
public class ConnectivityInterceptor implements Interceptor {
    private final Context context;

    public ConnectivityInterceptor(Context context) {
        this.context = context;
    }

    /**
     * A missing ConnectivityManager and no active network both count as offline.
     */
    @SuppressWarnings("deprecation")
    static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!isOnline(context)) {
            throw new IOException("No Internet Connection");
        }
        return chain.proceed(chain.request());
    }
}
