package com.dormelor.paya.models.models.common;

import java.io.Serializable;

/**
 * Base URLs read from the manifest meta-data, and the token of the logged-in user that requests carry.
 */
public class AppMetaData implements Serializable {
    private String apiBaseUrl;
    private String imageBaseUrl;
    private String appTermsConditionUrl;
    private String userToken;

    public void setApiBaseUrl(String apiBaseUrl) {
        this.apiBaseUrl = apiBaseUrl;
    }

    public void setImageBaseUrl(String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }

    public void setAppTermsConditionUrl(String appTermsConditionUrl) {
        this.appTermsConditionUrl = appTermsConditionUrl;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
