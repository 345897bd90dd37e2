/*
 * Carries a driver's id, name, mobile number, licence expiry, languages, document ids, profile
 * image fields and a value under the key vehicleId to and from JSON through Gson.
 */
package com.dormelor.paya.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A POJO class for driver request.
 */

public class DriverRequest implements Serializable {

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Has no default, so getDocumentsId returns null until it is set or read from JSON, unlike
     * languagelist, which starts empty.
     */
    @SerializedName("DocumentsId")
    @Expose
    private List<String> DocumentsId;

    @SerializedName("mobile_number")
    @Expose
    private String mobile_number;

    /**
     * The field and its accessors spell it licence_exipry while the JSON key is licence_expiry.
     */
    @SerializedName("licence_expiry")
    @Expose
    private String licence_exipry = null;

    @SerializedName("language")
    @Expose
    private List<String> languagelist = new ArrayList<>();

    @SerializedName("profileImageId")
    @Expose
    private String profileImageId;

    @SerializedName("profileImageUrl")
    @Expose
    private String profileImageUrl;


    private String imageUrl;

    /**
     * These annotations apply to aligned, which is sent under the key vehicleId; because it
     * defaults to an empty string, Gson writes vehicleId as "" when no value was set instead of
     * omitting it.
     */
    @SerializedName("vehicleId")
    @Expose

    private String aligned = "";


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLicence_exipry() {
        return licence_exipry;
    }

    public void setLicence_exipry(String licence_exipry) {
        this.licence_exipry = licence_exipry;
    }


    public String getMobile_number() {
        return mobile_number;
    }

    public List<String> getLanguagelist() {
        return languagelist;
    }

    public void setLanguagelist(List<String> languagelist) {
        this.languagelist = languagelist;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getAligned() {
        return aligned;
    }

    public void setAligned(String aligned) {
        this.aligned = aligned;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public String getProfileImageId() {
        return profileImageId;
    }

    public void setProfileImageId(String profileImageId) {
        this.profileImageId = profileImageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Refills the existing list in place, so holders of getLanguagelist() see the change; passing
     * that same list leaves it empty, because clear runs before addAll copies from it.
     */
    public void updateLanguages(List<String> languages) {
        this.languagelist.clear();
        this.languagelist.addAll(languages);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getDocumentsId() {
        return DocumentsId;
    }

    public void setDocumentsId(List<String> DocumentsId) {
        this.DocumentsId = DocumentsId;
    }



}
