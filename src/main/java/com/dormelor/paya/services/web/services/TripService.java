/*
 * Declares the trip endpoints: listing and counting trips, creating, requesting and assigning
 * bookings, accepting or rejecting, starting, completing, rating, cancelling, sharing or swapping
 * with other providers, disputes, discounts and vehicle availability searches. Every method
 * returns a raw JsonObject, so callers read fields from the JSON themselves. Most are POSTs with a
 * model body, while list queries put their selector in the path. Many paths differ only by a
 * suffix, so the method chosen, not the body type, selects the server-side variant.
 */
package com.dormelor.paya.services.web.services;

import com.google.gson.JsonObject;
import com.dormelor.paya.fragments.lead_management.model.MannualBooking;
import com.dormelor.paya.fragments.vehicle.VehiclesListForSwipe;
import com.dormelor.paya.models.AutoSendToAnother;
import com.dormelor.paya.models.CancelTripModel;
import com.dormelor.paya.models.CancelTripPointToPoint;
import com.dormelor.paya.models.ConfirmShareTrip;
import com.dormelor.paya.models.DiscountCode;
import com.dormelor.paya.models.DiscountModel;
import com.dormelor.paya.models.DisputeChatModel;
import com.dormelor.paya.models.DisputeRequestModel;
import com.dormelor.paya.models.EndTripPointtoPoint;
import com.dormelor.paya.models.GetVehicleCount;
import com.dormelor.paya.models.GetVehicleCoutAccordRadius;
import com.dormelor.paya.models.IdDispute;
import com.dormelor.paya.models.OwnerID;
import com.dormelor.paya.models.PAYAID;
import com.dormelor.paya.models.PAssignTo;
import com.dormelor.paya.models.Provider;
import com.dormelor.paya.models.RatingModel;
import com.dormelor.paya.models.RequestBack;
import com.dormelor.paya.models.RequestBackOwn;
import com.dormelor.paya.models.RequestBackOwnerorDriver;
import com.dormelor.paya.models.RequestEndsModel;
import com.dormelor.paya.models.RequestForAssignTrip;
import com.dormelor.paya.models.RequestForEnds;
import com.dormelor.paya.models.RequestForEndsCustomer;
import com.dormelor.paya.models.RequestForStart;
import com.dormelor.paya.models.RequestPersonal;
import com.dormelor.paya.models.SendOnlyOneOwner;
import com.dormelor.paya.models.Share;
import com.dormelor.paya.models.ShareTripModel;
import com.dormelor.paya.models.TripAcceptRejectmodel;
import com.dormelor.paya.models.TripCount;
import com.dormelor.paya.models.UploadDutySlipModel;
import com.dormelor.paya.models.models.UpdateTrip;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.models.request.CommissionCut;
import com.dormelor.paya.models.request.Request;
import com.dormelor.paya.models.request.TripRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public
interface TripService {

    /**
     * Uses the "trips/" prefix, as Getdisputeidbypayaid does, rather than "trip/"; the two
     * prefixes are different routes.
     */
    @POST("trips/getbypassignto")
    Call<JsonObject> getShareTripDetail(@Body PAssignTo pAssignTo);

    /**
     * Retrofit URL-encodes status into the path, so "upcoming" gives get/trip/list/upcoming; a
     * null status throws before any request is made.
     */
    @POST("get/trip/list/{status}")
    Call<JsonObject> getTripDetail(@Path("status") String status);

    /**
     * Driver-app variant that differs only in the listdriver segment.
     */
    @POST("get/trip/listdriver/{status}")
    Call<JsonObject> getTripDetailUpcomingDriverApp(@Path("status") String status);

    @POST("get/trip/listpast/{status}")
    Call<JsonObject> getTripDetailPast(@Path("status") String status);

    /**
     * A GET with no parameters, the only list here read without a status.
     */
    @GET("get/incentives/list")
    Call<JsonObject> getIncentiveList();

    @POST("get/trip/listpastdriver/{status}")
    Call<JsonObject> getTripDetailPastDriverApp(@Path("status") String status);

    /**
     * The boolean is written as its string form, so status "x" with isPast false gives
     * get/trip/leadManageEnqSch/x/false.
     */
    @POST("get/trip/leadManageEnqSch/{status}/{isPast}")
    Call<JsonObject> getLead(@Path("status") String status,@Path("isPast") boolean isPast);

    /**
     * TripRequest is also the body of addown, tripUpdateEnquiryorManualBooked and addRideLater, so
     * a field added to it is sent to all four routes.
     */
    @POST("trip/add")
    Call<JsonObject> TripsRequest(@Body TripRequest tripRequest);

    /**
     * Resends an existing trip using the getTripDetail model as the body instead of a TripRequest.
     */
    @POST("trip/requestTrip")
    Call<JsonObject> TripsRequestOwnerAgain(@Body getTripDetail tripDetail);

    /**
     * Shares the CommissionCut body with PayaCommissionFromoffer; only the path differs.
     */
    @POST("PayaCommissionFromget")
    Call<JsonObject> PayaCommissionFromget(@Body CommissionCut commissionCut);


    @POST("PayaCommissionFromoffer")
    Call<JsonObject> PayaCommissionFromoffer(@Body CommissionCut commissionCut);

    @POST("trip/addown")
    Call<JsonObject> TripsAddOwn(@Body TripRequest tripRequest);
    
    /**
     * Takes no body parameter, so the server receives only the path.
     */
    @POST("trip/dashboard")
    Call<JsonObject> tripDashborad();

    /**
     * Completion routes differ by body: RequestForEnds here, RequestForEndsCustomer for the
     * customer variants, RequestEndsModel for hotel routes and EndTripPointtoPoint for
     * completedptop.
     */
    @POST("trip/completed")
    Call<JsonObject> tripEnds(@Body RequestForEnds requestForEnds);

    @POST("trip/completedcustomerrating")
    Call<JsonObject> completedcustomerrating(@Body RequestForEndsCustomer requestForEnds);

    @POST("trip/completedcustomerratingptop")
    Call<JsonObject> Completedcustomerratingptop(@Body RequestForEndsCustomer requestForEnds);

    @POST("trip/completedcustomer")
    Call<JsonObject> tripEndsCustomer(@Body RequestForEndsCustomer requestForEnds);

    /**
     * Accept or reject is split by path and body: Request, RequestPersonal, or
     * TripAcceptRejectmodel for local rental and ride-later trips.
     */
    @POST("trip/accrptedornot")
    Call<JsonObject> accrptedornot(@Body Request requests);

    @POST("trip/accrptedornotpersonal")
    Call<JsonObject> accrptedornotpersonal(@Body RequestPersonal requests);

    @POST("trip/accrptedornotLocalrental")
    Call<JsonObject> accrptedornotLocalRental(@Body TripAcceptRejectmodel requests);

    /**
     * Sits under "Vehicles/" rather than "trip/", as getvehicleSwipe does.
     */
    @POST("Vehicles/listWDVARIFIEDshare")
    Call<JsonObject> shareTrip(@Body ShareTripModel request);

    @POST("sendNotificationToOneOwner")
    Call<JsonObject> sendNotificationToOneOwner(@Body SendOnlyOneOwner request);

    @POST("Vehicles/listWDVARIFIEDSwipe")
    Call<JsonObject> getvehicleSwipe(@Body GetVehicleCount requests);

    @POST("trip/RequestForAssignBooking")
    Call<JsonObject> requestForAssignBooking(@Body RequestForAssignTrip requestForAssignTrip);

    /**
     * Messages added here are read back through getdisputechat, which takes an IdDispute body.
     */
    @POST("trip/adddisputechat")
    Call<JsonObject> disputeChat(@Body DisputeChatModel disputeChatModel);

    /**
     * Five cancel routes post CancelTripModel: tripcancelbycustomer, tripcancelbyprovider,
     * tripcancel, v2/trip/tripcancel and ridelatertripcancel; point-to-point cancellation uses
     * CancelTripPointToPoint.
     */
    @POST("trip/tripcancelbycustomer")
    Call<JsonObject> tripcancelbycustomer(@Body CancelTripModel cancelTripModel);

    @POST("trip/tripcancelbyprovider")
    Call<JsonObject> cancelTripByProvider(@Body CancelTripModel cancelTripModel);

    @POST("trip/completedhotelcorptourop")
    Call<JsonObject> completedhotelcorptourop(@Body RequestEndsModel requestEndsModel);


    @POST("trip/tripEditorUpdate")
    Call<JsonObject> tripEditorUpdate(@Body UpdateTrip update);

    @POST("trip/tripEditorUpdateforManualBooking")
    Call<JsonObject> mannualBooking(@Body MannualBooking update);

    @POST("trip/tripUpdateEnquiryorManualBooked")
    Call<JsonObject> tripUpdateEnquiryorManualBooked(@Body TripRequest update);

    /**
     * Confirming a share takes ConfirmShareTrip, while the three swap routes post a Share and
     * shareTrip posts a ShareTripModel.
     */
    @POST("trip/tripshareconfirm")
    Call<JsonObject> tripshareconfirm(@Body ConfirmShareTrip confirmShareTrip);

    @POST("trip/tripswapwithotherprovidermsg")
    Call<JsonObject> tripswapwithotherprovidermsg(@Body Share share);

    /**
     * Local-rental and one-way searches reuse GetVehicleCount; the two radius searches take
     * GetVehicleCoutAccordRadius.
     */
    @POST("trip/getlocalrentalvehicle")
    Call<JsonObject> getLocalRentalvehicle(@Body GetVehicleCount getVehicleCount);

    @POST("trip/getlocalrentalvehiclewithradius")
    Call<JsonObject> getVehicleCoutAccordRadius(@Body GetVehicleCoutAccordRadius getVehicleCount);


    /**
     * Differs from the previous route only by the "point" suffix.
     */
    @POST("trip/getlocalrentalvehiclewithradiuspoint")
    Call<JsonObject> getVehicleCoutAccordRadiuspoint(@Body GetVehicleCoutAccordRadius getVehicleCount);

    /**
     * The method name drops the path's "New" suffix.
     */
    @POST("trip/getonewayvehicleNew")
    Call<JsonObject> getonewayvehicle(@Body GetVehicleCount getVehicleCount);

    @POST("trip/getonewayvehicledetails")
    Call<JsonObject> getonewayvehicledetails(@Body GetVehicleCount getVehicleCount);

    @POST("trip/getonewayvehicledetailswmodel")
    Call<JsonObject> getonewayvehicledetailswmodel(@Body GetVehicleCount getVehicleCount);

    /**
     * Named Auto although the path ends in "Again"; getlocalrentalvehicledetailsAgain is its
     * local-rental counterpart.
     */
    @POST("trip/getonewayvehicledetailsAgain")
    Call<JsonObject> getonewayvehicledetailsAuto(@Body GetVehicleCount getVehicleCount);

    @POST("trip/getlocalrentalvehicledetails")
    Call<JsonObject> getlocalrentalvehicledetails(@Body GetVehicleCount getVehicleCount);


    @POST("trip/getlocalrentalvehicledetailsAgain")
    Call<JsonObject> getlocalrentalvehicledetailsAgain(@Body GetVehicleCount getVehicleCount);

    /**
     * "ID" is a literal path segment, not a placeholder; the provider goes in the body.
     */
    @POST("trip/ID")
    Call<JsonObject> getProviderById(@Body Provider getvehicleComparison);

    /**
     * The three requestBack routes differ by body: RequestBack, RequestBackOwn or
     * RequestBackOwnerorDriver.
     */
    @POST("trip/requestBack")
    Call<JsonObject> requestBacknew(@Body RequestBack requests);

    @POST("trip/requestBackown")
    Call<JsonObject> requestBackown(@Body RequestBackOwn requests);

    @POST("trip/requestBackOwnerorDriver")
    Call<JsonObject> requestBackOwnerorDriverNew(@Body RequestBackOwnerorDriver requests);

    @POST("trip/adddispute")
    Call<JsonObject> requestDispute(@Body DisputeRequestModel requests);

    @POST("trip/getdisputechat")
    Call<JsonObject> getdisputechat(@Body IdDispute disputeRequestModel);

    @POST("trips/Getdisputeidbypayaid")
    Call<JsonObject> getdisputeidbypayaid(@Body PAYAID disputeRequestModel);

    @POST("trip/ratingpendingtrips")
    Call<JsonObject> getratingpendingtrips(@Body OwnerID requests);

    /**
     * A "drivers/" route declared in this interface and posted with no body.
     */
    @POST("drivers/allmobileno")
    Call<JsonObject> getdriversallmobileno();

    /**
     * Four after-completion routes share RatingModel and differ only by suffix: none, btob,
     * customer and ptop.
     */
    @POST("trip/aftercompleted")
    Call<JsonObject> tripaftercompleted(@Body RatingModel requests);

    @POST("trip/aftercompletedbtob")
    Call<JsonObject> tripupdateaftercompletebtob(@Body RatingModel requests);

    @POST("trip/aftercompletedcustomer")
    Call<JsonObject> tripupdateaftercompletecustomer(@Body RatingModel requests);

    @POST("trip/aftercompletedptop")
    Call<JsonObject> tripupdateaftercompleteptop(@Body RatingModel requests);

    /**
     * Takes the same RequestForEnds type as trip/completed; the bydate variant has no other
     * parameter, so any date range must travel inside that body.
     */
    @POST("trip/getcompletetrips")
    Call<JsonObject> getcompletetripsCount(@Body RequestForEnds requestForEnds);

    @POST("trip/rideLaterTripAcceptedorRejected")
    Call<JsonObject> rideLaterTripAcceptedorRejected(@Body TripAcceptRejectmodel tripAcceptRejectmodel);

    @POST("trip/getcompletetripsbydate")
    Call<JsonObject> getcompletetripsCountByDate(@Body RequestForEnds requestForEnds);

    @POST("trip/started")
    Call<JsonObject> tripStart(@Body RequestForStart requestForStart);

    @POST("trip/getdiscountamountfortrip")
    Call<JsonObject> getdiscountamountfortrip(@Body DiscountModel discountModel);

    /**
     * Coupon lookup uses DiscountCode, while the amount route above uses DiscountModel.
     */
    @POST("trip/Getdiscountcouponcode")
    Call<JsonObject> getdiscountcouponcode(@Body DiscountCode discountModel);

    @POST("trip/tripcancel")
    Call<JsonObject> cancelTrip(@Body CancelTripModel cancelTripModel);

    /**
     * Same body as trip/tripcancel under a "v2/" prefix, so both versions can be called side by
     * side.
     */
    @POST("v2/trip/tripcancel")
    Call<JsonObject> cancelTripofCust(@Body CancelTripModel cancelTripModel);

    /**
     * The id is the only input and goes in the path; no body is sent.
     */
    @POST("trip/timeframecancle/{paya_id}")
    Call<JsonObject> timeframecancle(@Path("paya_id") String paya_id);

    @POST("trip/tripcancelptop")
    Call<JsonObject> cancelTripptop(@Body CancelTripPointToPoint cancelTripPointToPoint);

    @POST("trip/completedptop")
    Call<JsonObject> tripEndsptop(@Body EndTripPointtoPoint requests);

    @POST("trip/uploaddutyslip")
    Call<JsonObject> tripUploadDutySlip(@Body UploadDutySlipModel requests);

    /**
     * All four values are path segments under a capitalised "Trip/" prefix; Retrofit
     * percent-encodes each, so spaces or slashes in drop_location stay inside one segment.
     */
    @POST("Trip/UpdateDropLocation/{payaId}/{drop_location}/{drop_latt}/{drop_longt}")
    Call<JsonObject> updateDropLocation(@Path("payaId") String payaId, @Path("drop_location") String drop_location, @Path("drop_latt") String drop_latt, @Path("drop_longt") String drop_longt);

    @POST("trip/swapwithother")
    Call<JsonObject> tripvehicleswapwithother(@Body Share share);

    /**
     * The body is the nested VehiclesListForSwipe.TripVehicleSwipe class rather than the Share
     * used by the swap routes.
     */
    @POST("trip/vehicleSwipe")
    Call<JsonObject> tripvehicleSwipe(@Body VehiclesListForSwipe.TripVehicleSwipe tripVehicleSwipe);

    @POST("trip/tripswapcancleprovidermsg")
    Call<JsonObject> tripswapcancleprovidermsg(@Body Share share);

    /**
     * A GET with no parameters.
     */
    @GET("trip/ongoingtrips")
    Call<JsonObject> ongoingtrips();

    @POST("trip/addRideLater")
    Call<JsonObject> addRideLater(@Body TripRequest tripRequest);

    @POST("trip/tripcompletedbydriver")
    Call<JsonObject> gettripcompletedbydriver(@Body TripCount tripCount);

    @POST("trip/ridelatertripcancel")
    Call<JsonObject> ridelatertripcancel(@Body CancelTripModel tripcancelmodel);

    /**
     * The parameter named list supplies the payaid path segment.
     */
    @POST("trip/list/{payaid}")
    Call<JsonObject> getTripByPayaId(@Path("payaid") String list);

    @GET("get/daily/completed/trips/status")
    Call<JsonObject> getAllTripCount();

    /**
     * Posts an AutoSendToAnother model despite the parameter being named map.
     */
    @POST("trip/updateforcontibooking")
    Call<JsonObject> updateforcontibooking(@Body AutoSendToAnother map);

}
