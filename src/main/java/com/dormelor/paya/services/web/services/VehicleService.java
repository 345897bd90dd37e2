/*
 * Describes, as a Retrofit interface, the requests for listing and looking up vehicles, adding
 * them, switching them on or off for drivers, sale listings and availability bookings. Each method
 * is a stateless request template returning an unsent Call<JsonObject>. Path parameters become
 * percent-encoded segments, and @Body objects are serialized by the converter on the Retrofit
 * instance that creates the implementation. Paths are sent exactly as written, including their
 * mixed Vehicles/ and vehicles/ casing.
 */
package com.dormelor.paya.services.web.services;

import com.google.gson.JsonObject;
import com.dormelor.paya.fragments.favrouitegroup.CreateFavrouiteGroupVehicleList;
import com.dormelor.paya.fragments.favrouitegroup.ShowFavrouiteGroupVehicleList;
import com.dormelor.paya.fragments.olx.SaleTaxiModel;
import com.dormelor.paya.models.BookOwnVehicleGetModel;
import com.dormelor.paya.models.EtaBasedRateUpdate;
import com.dormelor.paya.models.VehiclOnOffNotifyModel;
import com.dormelor.paya.models.Vehiclesid;
import com.dormelor.paya.models.models.user.RootData;
import com.dormelor.paya.models.models.vehicle.FutureBookingModel;
import com.dormelor.paya.models.models.vehicle.Vehicle;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface VehicleService {

    /**
     * This and the other list calls without parameters send a POST with an empty body, so the
     * variant returned depends only on the path.
     */
    @POST("Vehicles/list")
    Call<JsonObject> getVehiclesList();

    @POST("Vehicles/listWD")
    Call<JsonObject> getVehiclesListWD();

    @POST("Vehicles/listnotalign")
    Call<JsonObject> getVehiclesListNotAlign();

    @POST("Vehicles/listnotalignAdminApp")
    Call<JsonObject> getlistnotalignAdminApp();

    @POST("Vehicles/listWDVARIFIED")
    Call<JsonObject> GetVehicleslistWDVERIFIED();

    /**
     * Unlike the plain list calls, this variant filters on the server using the
     * BookOwnVehicleGetModel body.
     */
    @POST("Vehicles/listWDVARIFIEDNotBooked")
    Call<JsonObject> GetlistWDVARIFIEDNotBooked(@Body BookOwnVehicleGetModel bookOwnVehicleGetModel);

    @POST("Vehicles/listWDVARIFIEDAdminAppUser")
    Call<JsonObject> listWDVARIFIEDAdminAppUser();

    /**
     * The next three bodies are types nested in fragment classes, so these signatures depend on
     * those fragments.
     */
    @POST("Vehicles/listWDVARIFIEDAll")
    Call<JsonObject> GetVehicleslistWDVERIFIEDAll(@Body CreateFavrouiteGroupVehicleList.BaseCity baseCity);

    @POST("Vehicles/listWDVARIFIEDAllBYVNO")
    Call<JsonObject> GetVehicleslistWDVERIFIEDAllBYVNO(@Body CreateFavrouiteGroupVehicleList.VehicleNum vehicleNum);

    @POST("Vehicles/listWDVARIFIEDAllBYVIDArr")
    Call<JsonObject> GetVehicleslistWDVARIFIEDAllBYVIDArr(@Body ShowFavrouiteGroupVehicleList.FavGroupArr vehicleArr);

    /**
     * HTTP paths are case-sensitive, so vehicles/add and Vehicles/Id must keep their exact
     * spelling even though they share a prefix word.
     */
    @POST("vehicles/add")
    Call<JsonObject> addvehicle(@Body Vehicle vehicle);

    @POST("Vehicles/Id")
    Call<JsonObject> getVehiclesByID(@Body Vehiclesid vehiclesid);

    @POST("Vehicles/IDWithD")
    Call<JsonObject> getVehiclesByIDWithD(@Body Vehiclesid vehiclesid);


    @POST("vehicles/listBasedOnPayaID/{payaid}")
    Call<JsonObject> listBasedOnPayaID(@Path("payaid") String payaid);

    @POST("vehicles/vdoBasedOnPayaID/{payaid}")
    Call<JsonObject> vdoBasedOnPayaID(@Path("payaid") String payaid);

    /**
     * The set-on and set-off calls taking RootData differ only by path. setOnVehc below sends no
     * body at all.
     */
    @POST("Vehicles/setoffVehcdriver")
    Call<JsonObject> setOffVehcdriver(@Body RootData rootData);

    @POST("Vehicles/setLocalorOutoffVehcdriver")
    Call<JsonObject> setOffLocalOutVehcdriver(@Body RootData rootData);

    @POST("Vehicles/setOnVehc")
    Call<JsonObject> setOnVehc();

    @POST("Vehicles/setOnVehcdriver")
    Call<JsonObject> setOnVehcdriver(@Body RootData rootData);

    /**
     * Both values are path segments. For example, removeVehicleOlx("7", "AB 12") requests
     * delBasedOnVehicleNumber/7/AB%2012.
     */
    @POST("delBasedOnVehicleNumber/{owner_id}/{vehicle_number}")
    Call<JsonObject> removeVehicleOlx(@Path("owner_id") String owner_id, @Path("vehicle_number") String vehicle_number);


    @POST("Vehicles/setOnewayoffVehcdriver")
    Call<JsonObject> setOnewayoffVehcdriver(@Body RootData rootData);

    @POST("Vehicles/setLocalorOutOnVehcdriver")
    Call<JsonObject> setOnLocalOutVehcdriver(@Body RootData rootData);

    /**
     * This uses the same availability/add path as UserService.setavailability, but with a
     * FutureBookingModel body.
     */
    @POST("availability/add")
    Call<JsonObject> futurebooking(@Body FutureBookingModel futureBookingModel);
    @POST("sellnbuyVehicle")
    Call<JsonObject> sellnbuyVehicle(@Body SaleTaxiModel saleTaxiModel);

    @POST("availability/getalistbyvehicle/{vehicle_id}")
    Call<JsonObject> availabilitygetalistbyvehicle(@Path("vehicle_id") String vehicleId);

    @POST("Vehicles/setVehilcePointoffdriver")
    Call<JsonObject> vehilcePointoffdriver(@Body Vehicle vehicle);

    @POST("Vehicles/setVehilcePoitondriver")
    Call<JsonObject> vehilcePoitondriver(@Body Vehicle vehicle);


    @POST("aval/etabasedlocationchanged")
    Call<JsonObject> etabasedlocationchanged(@Body EtaBasedRateUpdate etaBasedRateUpdate);

    @GET("findROutesAvlorNot/{From_City}/{To_City}")
    Call<JsonObject> findROutesAvlorNot(@Path("From_City") String from, @Path("To_City") String To);

    @POST("Vehicles/onoffnotification")
    Call<JsonObject> onOffNotifyDriver(@Body VehiclOnOffNotifyModel vehiclOnOffNotifyModel);

    /**
     * Both values are strings, so the hold flag must arrive already formatted.
     * forblockedvehicle("5", "1") requests Vehicles/UpdateHold/5/1.
     */
    @POST("Vehicles/UpdateHold/{vId}/{isHlod}")
    Call<JsonObject> forblockedvehicle(@Path("vId")String vId,@Path("isHlod")String isHlod);

    @GET("getAvlVehcSellnBuy/{type}")
    Call<JsonObject> getAvlVehcSellnBuy(@Path("type") String type);

    /**
     * This shares its type segment and response shape with getAvlVehcSellnBuy and differs only in
     * path.
     */
    @GET("getAvlVehcSellnBuyQueryBased/{type}")
    Call<JsonObject> getAvlVehcSellnBuyQueryBased(@Path("type") String type);

}
