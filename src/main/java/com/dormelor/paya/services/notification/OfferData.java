/*
 * Gson-mapped offer message with title, content, link and date, each kept as raw text under its
 * JSON key with a getter and setter per field.
 */
package com.dormelor.paya.services.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An offer push, kept in SnappyDB under "offerData".
 */
public class OfferData implements Serializable {
    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("content")
    private String content;

    /**
     * Held as text only; nothing here checks that it is a well-formed link.
     */
    @Expose
    @SerializedName("url")
    private String url;

    /**
     * Not parsed, so whatever date format the sender uses passes through unchanged.
     */
    @Expose
    @SerializedName("date")
    private String date;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
