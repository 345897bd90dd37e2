/*
 * Drives a cascading bank lookup: banks, then states, districts, branches and IFSC details, plus a
 * lookup from an IFSC code. Each later step resends every field chosen so far as form fields.
 * Every response arrives as an unparsed String.
 */
package com.dormelor.paya.services.web.services;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface BankListService {

    /**
     * The leading slash makes each path resolve from the host root, dropping any path segment in
     * the base URL.
     */
    @GET("/push/banks")
    Call<String> listBanks();

    @FormUrlEncoded
    @POST("/push/states")
    Call<String> getState(@Field("bankname") String bankname);

    @FormUrlEncoded
    @POST("/push/getdistrict")
    Call<String> getDistrict(@Field("bankname") String bankname, @Field("statename") String state);



    @FormUrlEncoded
    @POST("/push/getbranch")
    Call<String> getBranch(@Field("bankname") String bankname, @Field("statename") String statename, @Field("districtname") String districtname);

    @FormUrlEncoded
    @POST("/push/getifscdetails")
    Call<String> getIFSCCODE(@Field("bankname") String bankname, @Field("statename") String statename, @Field("districtname") String districtname, @Field("branchname") String branchname);

    @FormUrlEncoded
    @POST("/push/getddetailfromifsc")
    Call<String> getBankDetails(@Field("ifsccode") String ifsccode);
}
