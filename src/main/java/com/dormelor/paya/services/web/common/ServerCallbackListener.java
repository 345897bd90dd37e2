/*
 * Receives a server call's outcome: parsed JSON, or a failure message.
 */
package com.dormelor.paya.services.web.common;

import com.google.gson.JsonObject;

public interface ServerCallbackListener {
    void onSuccess(JsonObject jsonObject);
    void onFailure(String message);
}
