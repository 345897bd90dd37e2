/*
 * Declares endpoints for listing and adding drivers, checking a user, and recording or clearing a
 * running trip id. Six are POSTs with JSON bodies or none, while getDriverListAdminApp is a GET
 * with the owner id placed in the path.
 */
package com.dormelor.paya.services.web.services;

import com.google.gson.JsonObject;
import com.dormelor.paya.models.ClearRunningTripID;
import com.dormelor.paya.models.InsertRunningTripID;
import com.dormelor.paya.models.RequestAllData;
import com.dormelor.paya.models.models.user.User;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DriverService {

    /**
     * Takes no body parameter, unlike listnewdriver, which posts a RequestAllData.
     */
    @POST("drivers/listnew")
    Call<JsonObject> getDriverList();


    @POST("drivers/listnewdriver")
    Call<JsonObject> getDriverListDriver(@Body RequestAllData request);

    @POST("drivers/hava_v_and_d")
    Call<JsonObject> haveVD(@Body User user);

    @POST("drivers/add")
    Call<JsonObject> addDriver(@Body User user);

    @GET("drivers/listAdminApp/{OwnerId}")
    Call<JsonObject> getDriverListAdminApp(@Path("OwnerId") String ownerid);

    @POST("Users/InsertTripid")
    Call<JsonObject> InsertRunningTripID(@Body InsertRunningTripID insertRunningTripID);

    @POST("Users/RemoveTripid")
    Call<JsonObject> clearRunningTripID(@Body ClearRunningTripID clearRunningTripID);

}
