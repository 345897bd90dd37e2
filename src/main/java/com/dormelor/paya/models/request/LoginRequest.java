/*
 * Carries a mobile number, a device id and three lists to and from JSON through Gson: pickup
 * favourites as AddressListModel objects, and drop favourites and favorite_group as strings.
 */
package com.dormelor.paya.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dormelor.paya.models.models.AddressListModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoginRequest implements Serializable {

    /**
     * Static, so it is not part of either serialized form; its value is LoginRequest.
     */
    public static final String TAG = LoginRequest.class.getSimpleName();

    @SerializedName("mobile_number")
    @Expose
    private String loginMobileNumber;

    /**
     * udId is the in-code name for the JSON key device_id.
     */
    @SerializedName("device_id")
    @Expose
    private String udId;

    /**
     * All three lists start empty, so a request built without setting them sends [] for each key
     * instead of omitting it; pickup favourites hold full AddressListModel entries while drop
     * favourites hold only strings.
     */
    @SerializedName("favrioutespick")
    @Expose
    private List<AddressListModel> addressListModel = new ArrayList<>();

    @SerializedName("favrioutesdrop")
    @Expose
    private List<String> favrioutesListDrop = new ArrayList<>();

    public List<String> getFavrioutesListDrop() {
        return favrioutesListDrop;
    }

    public void setFavrioutesListDrop(List<String> favrioutesList) {
        this.favrioutesListDrop = favrioutesList;
    }

    public String getLoginMobileNumber() {
        return loginMobileNumber;
    }

    public void setLoginMobileNumber(String loginMobileNumber) {
        this.loginMobileNumber = loginMobileNumber;
    }

    public String getUdId() {
        return udId;
    }

    public void setUdId(String udId) {
        this.udId = udId;
    }

    public List<String> getFavorite_group() {
        return favorite_group;
    }

    public void setFavorite_group(List<String> favorite_group) {
        this.favorite_group = favorite_group;
    }

    @SerializedName("favorite_group")
    @Expose
    private List<String> favorite_group = new ArrayList<>();

    public List<AddressListModel> getAddressListModel() {
        return addressListModel;
    }

    public void setAddressListModel(List<AddressListModel> addressListModel) {
        this.addressListModel = addressListModel;
    }
}
