/*
 * Declares form-encoded POSTs for statement export and trip invoices, each returning a raw
 * JsonObject. Both export methods hit the same path: one sends month_duration, the other
 * start_date and end_date, each with owner_id.
 */
package com.dormelor.paya.services.web.services;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public
interface OperationService {

    @FormUrlEncoded
    @POST("api/export-statement")
    Call<JsonObject> getPdfBytes(@Field("month_duration") String month_duration, @Field("owner_id") String owner_id);


    @FormUrlEncoded
    @POST("api/export-statement")
    Call<JsonObject> getPdfBytesByDuration(@Field("start_date") String start_date,
                                           @Field("end_date") String end_date, @Field("owner_id") String owner_id);

    //api to get trip invoice
    @FormUrlEncoded
    @POST("api/trip-invoice")
    Call<JsonObject> gettripinvoice(
            @Field("user_type") String user_type, @Field("paya_id") String paya_id);
}
