/*
 * Declares, as a Retrofit interface, the HTTP requests the app makes for login and OTP checks,
 * profile and routes, payments, trip progress, notifications, radius searches and subscriptions.
 * Retrofit builds the implementation at runtime. Each method only describes a request: the
 * annotation gives the verb and a path relative to the base URL of the Retrofit instance.
 * Parameters fill path segments, form fields or a body serialized by the converter registered on
 * that instance. Every method returns an unsent Call<JsonObject>, so nothing goes out until
 * execute or enqueue runs, and a Call can run only once. Callers read the untyped JSON by field
 * name.
 */
package com.dormelor.paya.services.web.services;

import com.google.gson.JsonObject;
import com.dormelor.paya.fragments.olx.SaleTaxiModel;
import com.dormelor.paya.fragments.olx.buy.BuyTaxiDetailFragment;
import com.dormelor.paya.fragments.taxi_mandi.operator_group.OperatorGroupFragment;
import com.dormelor.paya.fragments.taxi_mandi.premium.SubscrionModel;
import com.dormelor.paya.models.AddOnewayRoutes;
import com.dormelor.paya.models.AddPaymentBilldeskModel;
import com.dormelor.paya.models.CallDetail;
import com.dormelor.paya.models.GetAllAvailVehicelModel;
import com.dormelor.paya.models.GetVehicleCoutAccordRadius;
import com.dormelor.paya.models.Getsouund;
import com.dormelor.paya.models.HelpnSupportModel;
import com.dormelor.paya.models.OwnerCumDriverVechAlign;
import com.dormelor.paya.models.PayIDModel;
import com.dormelor.paya.models.PayId;
import com.dormelor.paya.models.PayaIDTrack;
import com.dormelor.paya.models.ReachPickupPointModel;
import com.dormelor.paya.models.SendErrorLog;
import com.dormelor.paya.models.ShowOnewayVehclAvl;
import com.dormelor.paya.models.UpdateAction;
import com.dormelor.paya.models.UpdateActionTaximandi;
import com.dormelor.paya.models.UpdateLatLang;
import com.dormelor.paya.models.UpdateVehicle;
import com.dormelor.paya.models.Updatetripstep;
import com.dormelor.paya.models.models.common.DriverAvailability;
import com.dormelor.paya.models.request.LoginRequest;
import com.dormelor.paya.models.request.ValidateOTP;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface UserService {

    /**
     * LoginRequest is also the body for token verification and the device-id check below, so a
     * field added to it is sent to all three endpoints.
     */
    @POST("login")
    Call<JsonObject> login(@Body LoginRequest loginRequest);


    /**
     * The number is URL-encoded into one path segment. Retrofit rejects a null value with
     * IllegalArgumentException instead of sending the request.
     */
    @POST("resendOtp/{mobile_number}")
    Call<JsonObject> resendOtp(@Path("mobile_number") String mobileNumber);

    /**
     * ValidateOTP is shared with drivernoverification below; the two requests differ only in path.
     */
    @POST("validateOTP")
    Call<JsonObject> otp(@Body ValidateOTP validateOTP);


    @POST("drivernoverification")
    Call<JsonObject> drivernoverification(@Body ValidateOTP validateOTP);

    @POST("login/token/verification")
    Call<JsonObject> tokenVerification(@Body LoginRequest validateOTP);

    @POST("login/deviceid")
    Call<JsonObject> deviceIdPresent(@Body LoginRequest loginRequest);

    @GET("secure/me")
    Call<JsonObject> profile();

    @POST("onewayroutes")
    Call<JsonObject> onewayroutes(@Body AddOnewayRoutes addOnewayRoutes);

    @POST("push/nearestyity")
    Call<JsonObject> getsouundcity(@Body Getsouund getsouund);

    @GET("push/banks")
    Call<JsonObject> allbanklist();

    @FormUrlEncoded
    @POST("push/states")
    Call<JsonObject> getStatesbyBankName(@Field("bankname") String bankName);

    /**
     * This and checkoutforBilldesk send the same AddPaymentBilldeskModel body type; only the path
     * decides which checksum the server builds.
     */
    @POST("generate_checksumbilldesk")
    Call<JsonObject> add_payment(@Body AddPaymentBilldeskModel addPaymentModel);

    @POST("generate_checksumbilldeskcust")
    Call<JsonObject> checkoutforBilldesk(@Body AddPaymentBilldeskModel addPaymentModel);

    @POST("Users/GetTrackpoint")
    Call<JsonObject> getTrackpoint(@Body PayaIDTrack payaIdModel);

    /**
     * Both cities are percent-encoded path segments. For example, getallrAvlVehc("Pune", "New
     * Delhi") requests getallrAvlVehc/Pune/New%20Delhi. A slash inside a city name becomes %2F, so
     * it cannot split the path.
     */
    @GET("getallrAvlVehc/{From_City}/{To_City}")
    Call<JsonObject> getallrAvlVehc(@Path("From_City") String from, @Path("To_City") String To);

    @GET("notificationSendQueryBased/{userId}/{query}")
    Call<JsonObject> notificationSendQueryBased(@Path("userId") String userId, @Path("query") String query);

    /**
     * The boolean goes into the path through its string form, so uodateStatus("42", true) requests
     * uodateStatus/42/true. Being a GET, it carries no body.
     */
    @GET("uodateStatus/{id}/{status}")
    Call<JsonObject> uodateStatus(@Path("id") String id, @Path("status") boolean status);


    @GET("getAvlVehcforParticularUser/{From_City}/{To_City}")
    Call<JsonObject> getAvlVehcforParticularUser(@Path("From_City") String from, @Path("To_City") String To);


    @GET("getallroutes/{From_City}/{To_City}")
    Call<JsonObject> getallroutes(@Path("From_City") String from, @Path("To_City") String To);

    /**
     * verify and add both take PayId, while the two checkoutFromRajorpay variants take PayIDModel.
     * Callers must pick both the body type and the path.
     */
    @POST("Razorpaycapture")
    Call<JsonObject> verify(@Body PayId payId);

    @POST("user/findofferid/{refer_id}")
    Call<JsonObject> verifyReferralCode(@Path("refer_id") String referId);

    @POST("user/refercount/{refer_id}")
    Call<JsonObject> refercount(@Path("refer_id") String refer_id);

    @POST("getcurrentuser/{mobile_number}")
    Call<JsonObject> getcurrentuser(@Path("mobile_number") String mobileNumber);

    @POST("Razorpayadd")
    Call<JsonObject> add(@Body PayId payId);

    @POST("Razorpaycapturecust")
    Call<JsonObject> checkoutFromRajorpay(@Body PayIDModel payIDModel);

    @POST("Razorpaycapturecustsellnbuy")
    Call<JsonObject> checkoutFromRajorpaysellnbuy(@Body PayIDModel payIDModel);

    @POST("Users/Updatetripstep")
    Call<JsonObject> updatetripstep(@Body Updatetripstep addOnewayRoutes);

    @POST("Users/UpdateLatlang")
    Call<JsonObject> updateLatlang(@Body UpdateLatLang addOnewayRoutes);

    @POST("user/addhelp")
    Call<JsonObject> helpnSupport(@Body HelpnSupportModel helpnSupportModel);

    /**
     * Any value is placed directly after user/notification/. sendNotificationId below adds an id/
     * segment first: "7" gives user/notification/7 here and user/notification/id/7 there.
     */
    @POST("user/notification/{getnotification}")
    Call<JsonObject> get_notification(@Path("getnotification") String getnotification);

    @POST("user/updatetaction")
    Call<JsonObject> updatetaction(@Body UpdateAction updateAction);

    @POST("user/updatetactionbuynsell")
    Call<JsonObject> updatetactionbuynsell(@Body UpdateAction updateAction);

    @POST("user/updatetactionsubscription")
    Call<JsonObject> updatetactionsubscription(@Body UpdateAction updateAction);

    @POST("showoneway_vehclAvl")
    Call<JsonObject> showoneway_vehclAvl(@Body ShowOnewayVehclAvl showOnewayVehclAvl);

    @POST("showoneway_vehclAvlQueryBased")
    Call<JsonObject> showoneway_vehclAvlQueryBased(@Body ShowOnewayVehclAvl showOnewayVehclAvl);

    @POST("NotificationSendtoUserWHichSHowVehc")
    Call<JsonObject> notificationSendtoUserWHichSHowVehc(@Body GetAllAvailVehicelModel availableVehicleModel);

    @POST("NotificationnsmsAlertForUserSellnBuy")
    Call<JsonObject> notificationnsmsAlertForUserSellnBuy(@Body SaleTaxiModel saleTaxiModel);

    /**
     * The three radius searches share GetVehicleCoutAccordRadius and differ only in path, so one
     * model change reaches all three.
     */
    @POST("user/Requstfindinradius")
    Call<JsonObject> requestFindRadius(@Body GetVehicleCoutAccordRadius vehicleCountModel);

    @POST("user/Requstfindinradiuspoint")
    Call<JsonObject> requstfindinradiuspoint(@Body GetVehicleCoutAccordRadius vehicleCountModel);

    @POST("user/RequstfindinradiuspointAgain")
    Call<JsonObject> requstfindinradiuspointAgain(@Body GetVehicleCoutAccordRadius vehicleCountModel);

    @POST("user/reachPickuppoint")
    Call<JsonObject> reachPickupPoint(@Body ReachPickupPointModel vehicleCountModel);

    /**
     * Note the parameter is named msgId but is bound to the notification_id placeholder. The
     * annotation value, not the Java name, decides the binding.
     */
    @POST("user/notification/id/{notification_id}")
    Call<JsonObject> sendNotificationId(@Path("notification_id") String msgId);

    @POST("Users/UPdateVehicleID")
    Call<JsonObject> UPdateVehicleID(@Body UpdateVehicle updateVehicle);

    @POST("Users/UPdateVehicleIDOwer")
    Call<JsonObject> uPdateVehicleIDOwner(@Body OwnerCumDriverVechAlign updateVehicle);

    @POST("taximandisubscription")
    Call<JsonObject> taximandisubscription(@Body SubscrionModel addOnewayRoutes);

    @GET("taximandisubscriptionstatus")
    Call<JsonObject> taximandisubscriptionstatus();

    @POST("call/add")
    Call<JsonObject> callAdd(@Body CallDetail callDetail);

    @GET("allSubscriber")
    Call<JsonObject> allSubscriber();

    @GET("allVehicleOffAmoutLess")
    Call<JsonObject> allVehicleOffAmoutLess();

    @POST("user/availablebank")
    Call<JsonObject> getAvaiablePaymentGateway();

    /**
     * VehicleService.futurebooking posts to the same availability/add path with a
     * FutureBookingModel body. Both types reach one server endpoint.
     */
    @POST("availability/add")
    Call<JsonObject> setavailability(@Body DriverAvailability driverAvailability);

    @POST("GetTransactionByOID")
    Call<JsonObject> getTransaction();

    /**
     * The body type is a class nested in a fragment, so moving or renaming that fragment changes
     * this signature. The same applies to updatetaxiMandiNoti.
     */
    @POST("transcationstatusforBuynSell")
    Call<JsonObject> transcationstatusforBuynSell(@Body BuyTaxiDetailFragment.TranscationStatusCheck addPaymentModel);

    @POST("drivers/allemails")
    Call<JsonObject> getAllMailIdS();

    @POST("updatetaxiMandiNoti")
    Call<JsonObject> updatetaxiMandiNoti(@Body OperatorGroupFragment.TaximandiModel taximandiModel);

    /**
     * bookingType and dtime each stay a single segment because Retrofit percent-encodes slashes
     * and spaces in them.
     */
    @GET("getAllAvlVehcBasedOBooking_type/{booking_type}/{dtime}")
    Call<JsonObject> getAllAvlVehcBasedOBooking_type(@Path("booking_type") String bookingType, @Path("dtime") String dtime);

    @POST("app/versioncheck")
    Call<JsonObject> getUpdatedVersionNDownTime();

    @POST("updateActionforWebBookingTaxiMandi")
    Call<JsonObject> updateActionforWebBookingTaxiMandi(@Body UpdateActionTaximandi updateActionTaximandi);

    /**
     * Like every method here, this only builds a Call. The log reaches the server only if the
     * caller executes or enqueues it.
     */
    @POST("sendErrorLog")
    Call<JsonObject> sendErrorLog(@Body SendErrorLog sendErrorLog);

    @GET("api/taxes")
    Call<JsonObject> getGSTANDCONV();
}
