/*
 * Holds a user's profile as Gson reads and writes it: name, email, city, image reference, licence
 * expiry, spoken languages and a document list, each under the JSON key in its @SerializedName.
 * Implementing Serializable lets Java serialization write it as long as its image value is
 * serializable as well.
 */
package com.dormelor.paya.models.models.user;

import com.dormelor.paya.models.models.common.ImageId;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Profile part of a user or driver.
 */
public class Profile implements Serializable {
    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("image")
    private ImageId image;

    /**
     * Kept as the server's text; nothing here parses or checks it as a date.
     */
    @Expose
    @SerializedName("licence_expiry")
    private String licence_expiry;

    /**
     * Starts as an empty list, so a profile whose JSON lacks the key returns an empty list rather
     * than null; a JSON null or setLanguage(null) still leaves it null.
     */
    @Expose
    @SerializedName("language")
    private List<String> language = new ArrayList<>();

    /**
     * Defaults to an empty list in the same way as language.
     */
    @Expose
    @SerializedName("documents")
    private List<String> documents = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public ImageId getImage() {
        return image;
    }

    public void setImage(ImageId image) {
        this.image = image;
    }

    public String getLicence_expiry() {
        return licence_expiry;
    }

    public void setLicence_expiry(String licence_expiry) {
        this.licence_expiry = licence_expiry;
    }

    public List<String> getLanguage() {
        return language;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getLanguage.
     */
    public void setLanguage(List<String> language) {
        this.language = language;
    }

    public List<String> getDocuments() {
        return documents;
    }

    public void setDocuments(List<String> documents) {
        this.documents = documents;
    }
}
