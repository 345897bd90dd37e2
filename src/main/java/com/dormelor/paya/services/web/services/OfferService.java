/*
 * Declares one POST that puts the type id in the path, so "3" requests get/offers/3.
 */
package com.dormelor.paya.services.web.services;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface OfferService {

    @POST("get/offers/{typeId}")
    Call<JsonObject> getOfferList(@Path("typeId") String typeId);

}
