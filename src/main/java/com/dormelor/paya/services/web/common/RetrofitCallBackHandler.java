/*
 * Adapts Retrofit's Callback<JsonObject> to ServerCallbackListener by turning each HTTP outcome
 * into an onSuccess or onFailure call. getHandler creates a new handler per request that holds the
 * listener and, optionally, the service source. onResponse judges success by the body's "result"
 * field, and onFailure turns transport errors into short user-facing messages.
 */
package com.dormelor.paya.services.web.common;

import android.content.Context;

import com.google.gson.JsonObject;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.CustomProgressDialogue;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitCallBackHandler implements Callback<JsonObject>{
    public static Context context;
    private CustomProgressDialogue mProgressDialog = null;
    private ServerCallbackListener listener = null;
    /**
     * Defaults to WEB; onResponse acts only for WEB, so a handler built with any other source
     * never calls the listener from onResponse.
     */
    private PayaServiceFactory.ServiceSource serviceSource = PayaServiceFactory.ServiceSource.WEB;

    private RetrofitCallBackHandler(){

    }
    public static RetrofitCallBackHandler getHandler(ServerCallbackListener listener) {
        RetrofitCallBackHandler retrofitCallBackHandler = new RetrofitCallBackHandler();
        retrofitCallBackHandler.listener = listener;
        return retrofitCallBackHandler;
    }

    public static RetrofitCallBackHandler getHandler(ServerCallbackListener listener, PayaServiceFactory.ServiceSource serviceSource) {
        RetrofitCallBackHandler retrofitCallBackHandler = new RetrofitCallBackHandler();
        retrofitCallBackHandler.listener = listener;
        retrofitCallBackHandler.serviceSource = serviceSource;
        return retrofitCallBackHandler;
    }





    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // Guards the catch block, so a listener that throws inside onSuccess does not also receive
        // onFailure for the same response.
        boolean successDelivered = false;
        try {
            if (serviceSource == PayaServiceFactory.ServiceSource.WEB) {
                // Success means the body's "result" equals 1, whatever the HTTP status; otherwise
                // the body's "message" goes to onFailure.
                if (CommonFunction.getIntValue(response.body(), "result") == 1 && listener != null) {
                    successDelivered = true;
                    listener.onSuccess(response.body());
                } else if (listener != null) {
                    listener.onFailure(CommonFunction.getStringValue(response.body(), "message"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null && !successDelivered) {
                listener.onFailure("Unable to complete the request");
            }
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        if (listener != null) {
            String msg = t.getMessage();
            // Checks run in order: a missing message first, then a socket timeout, then the two
            // known server hosts.
            if (msg == null || msg.length() <= 0) {
                msg = "Request Timeout error";
            } else if (t.toString().contains("SocketTimeoutException")) {
                msg = "Unable to connect the server";
            }else if (t.toString().contains("app-server.example") || t.toString().contains("backup-server.example")) {
                msg = "Internet connection is weak please try again";
            }
            // Keeps only the text before the first '/', so "abc/def" becomes "abc".
            listener.onFailure(msg.split("/")[0]);
        }
    }
}
