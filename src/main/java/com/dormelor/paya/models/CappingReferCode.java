package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of user/refercount: data.data is how often the referral code has been used.
 */
public class CappingReferCode implements Serializable {
    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        @Expose
        @SerializedName("data")
        private Integer data = 0;

        public Integer getData() {
            return data;
        }
    }
}
