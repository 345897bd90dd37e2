/*
 * Declares three GET requests: a distance matrix, an address lookup from latlng and a coordinate
 * lookup from an address. Every argument, including the key, travels as a query parameter; only
 * getDirection is parsed into a typed DistanceResponse.
 */
package com.dormelor.paya.services.web.services;

import com.dormelor.paya.models.DistanceResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public
interface MapLocationService {

    /**
     * Retrofit leaves out any query parameter passed as null, so a caller can drop sensor or
     * language by passing null.
     */
    @GET("distancematrix/json")
    Call<DistanceResponse> getDirection(@Query("origins") String origins,
                                        @Query("destinations") String destinations,
                                        @Query("mode") String mode,
                                        @Query("language") String lang,
                                        @Query("sensor") String senser,
                                        @Query("key") String key);

    @GET("json")
    Call<String> getAddress(@Query("latlng") String latlng, @Query("key") String key);

    @GET("geocode/json")
    Call<String> getLatLang(@Query("address") String address, @Query("key") String key);
}
