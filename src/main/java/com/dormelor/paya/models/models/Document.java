/*
 * Read-only record of one uploaded document: Gson fills its id, URL and source from JSON, and
 * callers read them through getters; nothing here sets or checks them.
 */
package com.dormelor.paya.models.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An uploaded document (documents/get).
 */
public class Document implements Serializable {
    /**
     * All three fields stay null when their keys are absent.
     */
    @Expose
    @SerializedName("_id")
    private String _id;

    @Expose
    @SerializedName("document_url")
    private String document_url;

    @Expose
    @SerializedName("document_source")
    private String document_source;

    public String get_id() {
        return _id;
    }

    public String getDocument_url() {
        return document_url;
    }

    public String getDocument_source() {
        return document_source;
    }
}
