/*
 * Gson parses the check into a list; callers read its first entry for the maintenance flag and the
 * current version string.
 */
package com.dormelor.paya.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of app/versioncheck: data[0] tells whether the app is under maintenance and which version is current.
 */
public class ForceFullAppUpdate implements Serializable {
    /**
     * Starts empty, so a reply without data leaves nothing at index 0.
     */
    @Expose
    @SerializedName("data")
    private List<Datum> data = new ArrayList<>();

    public List<Datum> getData() {
        return data;
    }

    public static class Datum implements Serializable {
        /**
         * Defaults to false, so a reply without isIssue reads as no maintenance.
         */
        @Expose
        @SerializedName("isIssue")
        private Boolean isIssue = false;

        /**
         * Kept as the server's string, not as a number.
         */
        @Expose
        @SerializedName("version")
        private String version;

        public Boolean getIsIssue() {
            return isIssue;
        }

        public String getVersion() {
            return version;
        }
    }
}
