/*
 * Pairs an image id with its URL, serialized under "image_id" and "image_url".
 */
package com.dormelor.paya.models.models.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An uploaded image: its id and URL.
 */
public class ImageId implements Serializable {
    @Expose
    @SerializedName("image_id")
    private String imageId;

    @Expose
    @SerializedName("image_url")
    private String imageUrl;

    /**
     * No-arg constructor used for parsing; both fields start null.
     */
    public ImageId() {
    }

    public ImageId(String imageId, String imageUrl) {
        this.imageId = imageId;
        this.imageUrl = imageUrl;
    }

    public String getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Only imageUrl can change after construction; imageId has no setter, so it stays as built or
     * parsed.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
