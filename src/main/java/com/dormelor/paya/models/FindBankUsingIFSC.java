/*
 * Gson parses the lookup into a list in which each entry carries a bank name and a branch name. No
 * setters exist, so entries are only read.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Bank and branch found for an IFSC code.
 */
public class FindBankUsingIFSC implements Serializable {
    /**
     * Starts empty, so an IFSC that finds nothing still gives an empty list, not null.
     */
    @Expose
    @SerializedName("data")
    private List<Datum> data = new ArrayList<>();

    public List<Datum> getData() {
        return data;
    }

    public static class Datum implements Serializable {
        @Expose
        @SerializedName("bank")
        private String bank;

        @Expose
        @SerializedName("branch")
        private String branch;

        public String getBank() {
            return bank;
        }

        public String getBranch() {
            return branch;
        }
    }
}
