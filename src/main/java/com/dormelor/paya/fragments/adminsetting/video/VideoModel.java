/*
 * Gson-mapped video record. videoId, title and url are fixed once the object is built, and only
 * visible can change afterwards, through setVisible. It is Serializable so it can travel in a
 * Bundle or Intent.
 */
package com.dormelor.paya.fragments.adminsetting.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A video shown on the dashboard (GET /video) or picked from the playlist by the admin.
 */
public class VideoModel implements Serializable {
    @Expose
    @SerializedName("videoId")
    private String videoId;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("url")
    private String url;

    /**
     * The constructor does not set this flag, so it starts false unless JSON or setVisible
     * provides it.
     */
    @Expose
    @SerializedName("visible")
    private boolean visible;

    public VideoModel(String videoId, String title, String url) {
        this.videoId = videoId;
        this.title = title;
        this.url = url;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
