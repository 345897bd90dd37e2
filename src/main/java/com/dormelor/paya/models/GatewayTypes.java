/*
 * Gson reads the reply through two levels of data down to the gateway list; each gateway holds a
 * title and a status flag.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of user/availablebank: data.data lists the payment gateways; only those with status true are offered.
 */
public class GatewayTypes implements Serializable {
    /**
     * Null when the reply lacks the outer data key.
     */
    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The inner data key holds the list; it starts empty when absent.
     */
    public static class Data implements Serializable {
        @Expose
        @SerializedName("data")
        private List<Gateway> data = new ArrayList<>();

        public List<Gateway> getData() {
            return data;
        }
    }

    public static class Gateway implements Serializable {
        /**
         * Defaults to false, so a gateway sent without status is not offered.
         */
        @Expose
        @SerializedName("status")
        private Boolean status = false;

        /**
         * The gateway's title as sent.
         */
        @Expose
        @SerializedName("title")
        private String title;

        public Boolean getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }
    }
}
