/*
 * Wraps one last-sync date string, which Gson sends under the key lastSyncDate.
 */
package com.dormelor.paya.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TypeSync implements Serializable {

    public static final String TAG = "TypeSync";

    @Expose
    @SerializedName("lastSyncDate")
    private String lastSyncDate = null;

    /**
     * It takes the date up front. Passing null leaves the key out of Gson's default output.
     */
    public TypeSync(String lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public String getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(String lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }
}
