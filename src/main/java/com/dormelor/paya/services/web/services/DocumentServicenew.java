/*
 * Declares a multipart upload that sends the map's string fields next to one file part, plus a
 * parameterless GET for a discount code, both returning a raw JsonObject.
 */
package com.dormelor.paya.services.web.services;

import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface DocumentServicenew {

    @Multipart
    @POST("api/upload-document")
    Call<JsonObject> addDocument(@PartMap Map<String, String> params, @Part MultipartBody.Part file);


    @GET("api/ic_discount-code")
    Call<JsonObject> getDiscountCode();
}
