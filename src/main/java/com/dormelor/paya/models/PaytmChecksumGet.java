/*
 * Gson reads the reply's data object and the CHECKSUMHASH string inside it. Callers chain getData
 * then getCHECKSUMHASH.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply of generate_checksumPaytm.
 */
public class PaytmChecksumGet implements Serializable {
    /**
     * Null when the reply has no data key, so the chained call needs a check first.
     */
    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        @Expose
        @SerializedName("CHECKSUMHASH")
        private String CHECKSUMHASH;

        public String getCHECKSUMHASH() {
            return CHECKSUMHASH;
        }
    }
}
