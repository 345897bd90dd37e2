package com.dormelor.paya.utilities.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Requests to the server carry the signed-in user's stored token. */
@RunWith(RobolectricTestRunner.class)
public class HeaderInterceptorTest {

    /** Sends a request through the interceptor and returns the request that reached the network. */
    private static Request send(okhttp3.Interceptor interceptor) throws Exception {
        AtomicReference<Request> seen = new AtomicReference<>();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .addInterceptor(chain -> {
                    seen.set(chain.request());
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                            .code(200).message("OK")
                            .body(ResponseBody.create(MediaType.parse("application/json"), "{\"result\":1}")).build();
                })
                .build();
        client.newCall(new Request.Builder().url("http://localhost/api/trips").build()).execute().close();
        return seen.get();
    }

    @Test
    public void storedTokenGoesInTheAuthorizationHeader() throws Exception {
        assertNull(send(new HeaderInterceptor()).header("Authorization"));

        PayaApplication.getSnappyDb().put(PayaConstants.USER_TOKEN, "token-abc");

        assertEquals("token-abc", send(new HeaderInterceptor()).header("Authorization"));
        assertEquals("token-abc", send(new HeaderInterceptornew()).header("Authorization"));
    }
}
