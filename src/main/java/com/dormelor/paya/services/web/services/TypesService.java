/*
 * Declares two POSTs, local rental package filtering and type sync, whose leading slash makes the
 * paths resolve from the host root, not below the base URL path.
 */
package com.dormelor.paya.services.web.services;

import com.google.gson.JsonObject;
import com.dormelor.paya.models.LocalPackage;
import com.dormelor.paya.models.request.TypeSync;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public
interface TypesService {

    //api to get local rental package
    @POST("/types/filter")
    Call<JsonObject> getLocalRentalPckg(@Body LocalPackage request);

    @POST("/types")
    Call<JsonObject> syncTypes(@Body TypeSync request);
}
