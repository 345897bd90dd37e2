package com.dormelor.paya.utilities.network;

import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.snappydb.DB;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Puts the signed-in user's token (USER_TOKEN in the app's store) in the Authorization header of
 * every request to the app's server. Before sign-in the request goes out unchanged.
 */
public class HeaderInterceptor implements Interceptor {

    /** The stored token, or null when there is none. */
    static String storedToken() {
        try {
            DB snappyDb = PayaApplication.getSnappyDb();
            if (snappyDb != null && snappyDb.exists(PayaConstants.USER_TOKEN)) {
                return snappyDb.get(PayaConstants.USER_TOKEN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static Request withToken(Request request) {
        String token = storedToken();
        if (token == null || token.isEmpty()) {
            return request;
        }
        return request.newBuilder().header(PayaConstants.AUTHORIZATION_USER_TOKEN, token).build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(withToken(chain.request()));
    }
}
