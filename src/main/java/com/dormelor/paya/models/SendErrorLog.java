/*
 * Request body carrying one error message, set through setMsg and sent under the key "msg".
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the error-log endpoint.
 */
public class SendErrorLog {
    @Expose
    @SerializedName("msg")
    private String msg;

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
