/*
 * Provides one shared entry point for the app's trip-related server requests. Each public method
 * takes a request model, an id string, or only a listener. It asks TripService for the matching
 * call and enqueues that call with the callback that RetrofitCallBackHandler.getHandler returns
 * for the listener. getInstance is the only place the service is created: it builds the service
 * once from the WEB source of PayaServiceFactory and reuses it on later calls. No method returns a
 * value or reads the response, so callers learn the outcome only through their
 * ServerCallbackListener.
 */
package com.dormelor.paya.services.web.handlers;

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
import com.dormelor.paya.services.web.common.PayaServiceFactory;
import com.dormelor.paya.services.web.common.RetrofitCallBackHandler;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.services.TripService;

/**
 * Holds no per-request state; the service reference is its only instance field, so separate
 * requests share nothing in this class except that reference.
 */
public class TripServiceHandler {

    /**
     * Assigned only inside getInstance, and every forwarding method below dereferences it without
     * a null check.
     */
    private TripService tripService;

    /**
     * Private, so the static field below is the only instance there can be; leaving the service
     * null lets getInstance use null to mean that the service has not been created yet.
     */
    private TripServiceHandler() {
        this.tripService = null;
    }

    /**
     * Created eagerly when the class loads but without a service; the service is filled in on the
     * first getInstance call.
     */
    private static TripServiceHandler instance = new TripServiceHandler();

    /**
     * Returns the same object on every call; only the first call, made while the service is still
     * null, does the factory work.
     */
    public static TripServiceHandler getInstance() {
        // Once the service is set, later calls skip the factory entirely and return the existing
        // instance.
        if (instance.tripService != null) {
            return instance;
        }
        // Creates the service for the TripService interface from the WEB source and stores it on
        // the shared instance, so every caller of getInstance uses the same service object.
        instance.tripService = PayaServiceFactory.getFactory(PayaServiceFactory.ServiceSource.WEB).createService(TripService.class);
        return instance;
    }

    /**
     * The TripRequest is sent as given; the same model type also feeds TripsAddOwn, AddRideLater
     * and TripUpdateEnquiryorManualBooked, which differ only in the service method they call.
     */
    public void TripsRequest(TripRequest model, ServerCallbackListener serverCallbackListener){
        // enqueue hands the call off and returns without waiting, so code that runs after a call
        // to this method runs before any response arrives; every method below follows the same
        // pattern.
        tripService.TripsRequest(model).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void TripsAddOwn(TripRequest model, ServerCallbackListener serverCallbackListener){
        tripService.TripsAddOwn(model).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * Resends to owners using a full getTripDetail model rather than an id; the parameter shares
     * its name with the getTripDetail method below, but here it is the model type.
     */
    public void TripsRequestOwnerAgain(getTripDetail getTripDetail, ServerCallbackListener serverCallbackListener){
        tripService.TripsRequestOwnerAgain(getTripDetail).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * The trip id string is forwarded unchanged; no empty or null check is made here, so whatever
     * the caller passes reaches the service call as given.
     */
    public void getTripDetail(String tripID, ServerCallbackListener serverCallbackListener){
        tripService.getTripDetail(tripID).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * This method, getLocalRentalvehicle, GetvehicleSwipe and the later vehicle detail variants
     * all take a GetVehicleCount, so one built model can drive any of them; only the service
     * method chosen differs.
     */
    public void getonewayvehicle(GetVehicleCount getVehicleCount, ServerCallbackListener serverCallbackListener){
        tripService.getonewayvehicle(getVehicleCount).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void getLocalRentalvehicle(GetVehicleCount getVehicleCount, ServerCallbackListener serverCallbackListener){
        tripService.getLocalRentalvehicle(getVehicleCount).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * The public name starts with a capital G, while the service method it forwards to is
     * getvehicleSwipe.
     */
    public void GetvehicleSwipe(GetVehicleCount getVehicleCount, ServerCallbackListener serverCallbackListener){
        tripService.getvehicleSwipe(getVehicleCount).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * Sends the generic Request model; the personal and local-rental accept paths further down
     * each use their own model types, RequestPersonal and TripAcceptRejectmodel.
     */
    public void accrptedornot(Request model, ServerCallbackListener serverCallbackListener){
        tripService.accrptedornot(model).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * Starting and ending a trip use separate models, RequestForStart here and RequestForEnds in
     * tripEnds.
     */
    public void tripStart(RequestForStart model, ServerCallbackListener serverCallbackListener) {
        tripService.tripStart(model).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void tripEnds(RequestForEnds model, ServerCallbackListener serverCallbackListener){
        tripService.tripEnds(model).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * Takes the same RequestForEnds type as tripEnds; the ByDate variant below differs only in the
     * service method it calls.
     */
    public void getcompletetripsCount(RequestForEnds model, ServerCallbackListener serverCallbackListener){
        tripService.getcompletetripsCount(model).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void getcompletetripsCountByDate(RequestForEnds model, ServerCallbackListener serverCallbackListener){
        tripService.getcompletetripsCountByDate(model).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * RatingModel is shared with the customer, ptop and btob post-completion updates further down,
     * and each of those picks a different service method.
     */
    public void tripaftercompleted(RatingModel model, ServerCallbackListener serverCallbackListener){
        tripService.tripaftercompleted(model).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * cancelTrip, cancelTripByProvider, cancelTripofCust, Tripcancelbycustomer and
     * Ridelatertripcancel all take a CancelTripModel and differ only in the service call, while
     * cancelTripPtoP uses its own CancelTripPointToPoint type.
     */
    public void cancelTrip(CancelTripModel cancelTrip, ServerCallbackListener serverCallbackListener){
        tripService.cancelTrip(cancelTrip).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * Sharing a trip sends a ShareTripModel, which is a different type from the ConfirmShareTrip
     * that tripshareconfirm sends.
     */
    public void shareTrip(ShareTripModel shareTripModel, ServerCallbackListener serverCallbackListener){
        tripService.shareTrip(shareTripModel).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void cancelTripByProvider(CancelTripModel cancelTrip, ServerCallbackListener serverCallbackListener){
        tripService.cancelTripByProvider(cancelTrip).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * The three request-back methods each take a different model: RequestBack here, then
     * RequestBackOwn, then RequestBackOwnerorDriver.
     */
    public void requestBacknew(RequestBack requestBack, ServerCallbackListener serverCallbackListener){
        tripService.requestBacknew(requestBack).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void requestBackown(RequestBackOwn requestBackOwn, ServerCallbackListener serverCallbackListener){
        tripService.requestBackown(requestBackOwn).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void requestBackOwnerorDriverNew(RequestBackOwnerorDriver

                                                    requestBack, ServerCallbackListener serverCallbackListener){
        tripService.requestBackOwnerorDriverNew(requestBack).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * The past, past driver-app, upcoming driver-app and PAYA-id lookups all take a bare string id
     * and differ only in the service method they call.
     */
    public void getTripDetailPast(String tripID, ServerCallbackListener serverCallbackListener){
        tripService.getTripDetailPast(tripID).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void getTripDetailPastDriverApp(String tripID, ServerCallbackListener serverCallbackListener){
        tripService.getTripDetailPastDriverApp(tripID).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void getTripDetailUpcomingDriverApp(String tripID, ServerCallbackListener serverCallbackListener){
        tripService.getTripDetailUpcomingDriverApp(tripID).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void getTripByPayaId(String tripID, ServerCallbackListener serverCallbackListener){
        tripService.getTripByPayaId(tripID).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * Both commission methods send the same CommissionCut type to two different service calls,
     * PayaCommissionFromoffer and PayaCommissionFromget, whose names start with a capital letter
     * unlike the public methods.
     */
    public void payaCommissionFromoffer(CommissionCut commissionCut,ServerCallbackListener serverCallbackListener){
        tripService.PayaCommissionFromoffer(commissionCut).enqueue(
                RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void payaCommissionFromget(CommissionCut commissionCut,ServerCallbackListener serverCallbackListener){
        tripService.PayaCommissionFromget(commissionCut).enqueue(
                RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * The payload type is nested inside the VehiclesListForSwipe fragment class, unlike the other
     * models, which come from the models packages.
     */
    public void tripvehicleSwipe(VehiclesListForSwipe.TripVehicleSwipe tripVehicleSwipe, ServerCallbackListener
            serverCallbackListener){
        tripService.tripvehicleSwipe(tripVehicleSwipe).enqueue(RetrofitCallBackHandler
                .getHandler(serverCallbackListener));
    }

    /**
     * The swap-with-other, swap-message and swap-cancel methods all send a Share model, passed in
     * under the parameter name tripVehicleSwipe.
     */
    public void tripvehicleswapwithother(Share tripVehicleSwipe, ServerCallbackListener
            serverCallbackListener){
        tripService.tripvehicleswapwithother(tripVehicleSwipe).enqueue(RetrofitCallBackHandler
                .getHandler(serverCallbackListener));
    }

    public void tripswapwithotherprovidermsg(Share tripVehicleSwipe, ServerCallbackListener
            serverCallbackListener){
        tripService.tripswapwithotherprovidermsg(tripVehicleSwipe).enqueue(RetrofitCallBackHandler
                .getHandler(serverCallbackListener));
    }

    public void tripswapcancleprovidermsg(Share tripVehicleSwipe, ServerCallbackListener
            serverCallbackListener){
        tripService.tripswapcancleprovidermsg(tripVehicleSwipe).enqueue(RetrofitCallBackHandler
                .getHandler(serverCallbackListener));
    }

    public void tripshareconfirm(ConfirmShareTrip confirmShareTrip, ServerCallbackListener
            serverCallbackListener){
        tripService.tripshareconfirm(confirmShareTrip).enqueue(RetrofitCallBackHandler
                .getHandler(serverCallbackListener));
    }

    /**
     * The parameter named mPayaID holds a Provider model, and that Provider is what the service
     * call receives.
     */
    public void GetProviderById(Provider mPayaID, ServerCallbackListener serverCallbackListener){
        tripService.getProviderById(mPayaID).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * Takes only the listener because the service call has no arguments, as is also the case for
     * GetAllTripCount, GetIncentiveList, TripDashborad and Ongoingtrips.
     */
    public void Getdriversallmobileno( ServerCallbackListener serverCallbackListener){
        tripService.getdriversallmobileno().enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * The duty slip travels inside an UploadDutySlipModel that is sent as given.
     */
    public void TripUploadDutySlip(UploadDutySlipModel model, ServerCallbackListener serverCallbackListener){
        tripService.tripUploadDutySlip(model).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * Opening a dispute sends a DisputeRequestModel, while posting to a dispute chat below uses
     * DisputeChatModel.
     */
    public void RequestDispute(DisputeRequestModel model, ServerCallbackListener serverCallbackListener){
        tripService.requestDispute(model).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void GetAllTripCount(ServerCallbackListener serverCallbackListener){
        tripService.getAllTripCount().enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void GetIncentiveList(ServerCallbackListener serverCallbackListener){
        tripService.getIncentiveList().enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void GetShareTripDetail(PAssignTo model, ServerCallbackListener serverCallbackListener){
        tripService.getShareTripDetail(model).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void DisputeChat(DisputeChatModel model, ServerCallbackListener serverCallbackListener){
        tripService.disputeChat(model).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void TripDashborad(ServerCallbackListener serverCallbackListener){
        tripService.tripDashborad().enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * The parameter named getTripDetail is an IdDispute here; several methods below reuse that
     * name for unrelated model types, so rely on the declared type.
     */
    public void Getdisputechat(IdDispute getTripDetail, ServerCallbackListener serverCallbackListener){
        tripService.getdisputechat(getTripDetail).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * Sends a PAYAID model to the getdisputeidbypayaid service call.
     */
    public void Getdisputeidbypayaid(PAYAID getTripDetail, ServerCallbackListener serverCallbackListener){
        tripService.getdisputeidbypayaid(getTripDetail).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void Getonewayvehicledetails(GetVehicleCount getTripDetail, ServerCallbackListener serverCallbackListener){
        tripService.getonewayvehicledetails(getTripDetail).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void SendNotificationToOneOwner(SendOnlyOneOwner getTripDetail, ServerCallbackListener serverCallbackListener){
        tripService.sendNotificationToOneOwner(getTripDetail).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * UpdateTrip comes from the models.models package, not from the models package that most of
     * the other payloads use.
     */
    public void TripEditorUpdate(UpdateTrip getTripDetail, ServerCallbackListener serverCallbackListener){
        tripService.tripEditorUpdate(getTripDetail).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void Getlocalrentalvehicledetails(GetVehicleCount getTripDetail, ServerCallbackListener serverCallbackListener){
        tripService.getlocalrentalvehicledetails(getTripDetail).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void Accrptedornotpersonal(RequestPersonal getTripDetail, ServerCallbackListener serverCallbackListener){
        tripService.accrptedornotpersonal(getTripDetail).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void RequestForAssignBooking(RequestForAssignTrip getTripDetail, ServerCallbackListener serverCallbackListener){
        tripService.requestForAssignBooking(getTripDetail).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void cancelTripofCust(CancelTripModel cancelTrip, ServerCallbackListener serverCallbackListener){
        tripService.cancelTripofCust(cancelTrip).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }
    public void Tripcancelbycustomer(CancelTripModel cancelTrip, ServerCallbackListener serverCallbackListener){
        tripService.tripcancelbycustomer(cancelTrip).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void TripEndsCustomer(RequestForEndsCustomer model, ServerCallbackListener serverCallbackListener){
        tripService.tripEndsCustomer(model).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * The radius count and its point variant further down take the same GetVehicleCoutAccordRadius
     * model.
     */
    public void GetVehicleCoutAccordRadius(GetVehicleCoutAccordRadius model, ServerCallbackListener serverCallbackListener){
        tripService.getVehicleCoutAccordRadius(model).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void Completedcustomerrating(RequestForEndsCustomer model, ServerCallbackListener serverCallbackListener){
        tripService.completedcustomerrating(model).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void Getratingpendingtrips(OwnerID model, ServerCallbackListener serverCallbackListener){
        tripService.getratingpendingtrips(model).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void Tripupdateaftercompletecustomer(RatingModel model, ServerCallbackListener serverCallbackListener){
        tripService.tripupdateaftercompletecustomer(model).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void Tripupdateaftercompleteptop(RatingModel model, ServerCallbackListener serverCallbackListener){
        tripService.tripupdateaftercompleteptop(model).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void GetVehicleCoutAccordRadiuspoint(GetVehicleCoutAccordRadius model, ServerCallbackListener serverCallbackListener){
        tripService.getVehicleCoutAccordRadiuspoint(model).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * The public name ends in PtoP, but it calls cancelTripptop on the service.
     */
    public void cancelTripPtoP(CancelTripPointToPoint cancelTrip, ServerCallbackListener serverCallbackListener){
        tripService.cancelTripptop(cancelTrip).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * Shares the TripAcceptRejectmodel type with RideLaterTripAcceptedorRejected.
     */
    public void AcceptedornotLocalRental(TripAcceptRejectmodel model, ServerCallbackListener serverCallbackListener){
        tripService.accrptedornotLocalRental(model).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void TripEndsptop(EndTripPointtoPoint model, ServerCallbackListener serverCallbackListener){
        tripService.tripEndsptop(model).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * Uses the same RequestForEndsCustomer type as TripEndsCustomer and Completedcustomerrating.
     */
    public void Completedcustomerratingptop(RequestForEndsCustomer model, ServerCallbackListener serverCallbackListener){
        tripService.Completedcustomerratingptop(model).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * Takes RequestEndsModel, which is a distinct type from both RequestForEnds and
     * RequestForEndsCustomer.
     */
    public void Completedhotelcorptourop(RequestEndsModel model, ServerCallbackListener serverCallbackListener){
        tripService.completedhotelcorptourop(model).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * The discount amount and the coupon code lookups use separate models, DiscountModel here and
     * DiscountCode in the next method.
     */
    public void Getdiscountamountfortrip(DiscountModel model, ServerCallbackListener serverCallbackListener){
        tripService.getdiscountamountfortrip(model).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void Getdiscountcouponcode(DiscountCode model, ServerCallbackListener serverCallbackListener){
        tripService.getdiscountcouponcode(model).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void Tripupdateaftercompletebtob(RatingModel model, ServerCallbackListener serverCallbackListener){
        tripService.tripupdateaftercompletebtob(model).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void Getonewayvehicledetailswmodel(GetVehicleCount model, ServerCallbackListener serverCallbackListener){
        tripService.getonewayvehicledetailswmodel(model).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * The time argument is a plain string forwarded unchanged; this handler does no parsing or
     * formatting of it.
     */
    public void Timeframecancle(String time, ServerCallbackListener serverCallbackListener){
        tripService.timeframecancle(time).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void Ongoingtrips(ServerCallbackListener serverCallbackListener){
        tripService.ongoingtrips().enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * The parameter named time holds a TripCount model, and in the next method time holds an
     * AutoSendToAnother.
     */
    public void Gettripcompletedbydriver( TripCount time, ServerCallbackListener serverCallbackListener){
        tripService.gettripcompletedbydriver(time).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void Updateforcontibooking( AutoSendToAnother time, ServerCallbackListener serverCallbackListener){
        tripService.updateforcontibooking(time).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * The four strings are passed by position, so their order (id, date, dropLat, dropLng) must
     * match the service method's parameter order. The coordinates stay strings and are not parsed
     * or range-checked here.
     */
    public void UpdateDropLocation( String id,String date,String dropLat,String dropLng,ServerCallbackListener serverCallbackListener){
        tripService.updateDropLocation(id,date,dropLat,dropLng).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void GetonewayvehicledetailsAuto( GetVehicleCount getVehicleCount,ServerCallbackListener serverCallbackListener){
        tripService.getonewayvehicledetailsAuto(getVehicleCount).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void GetlocalrentalvehicledetailsAgain( GetVehicleCount getVehicleCount,ServerCallbackListener serverCallbackListener){
        tripService.getlocalrentalvehicledetailsAgain(getVehicleCount).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void AddRideLater( TripRequest tripRequest, ServerCallbackListener serverCallbackListener){
        tripService.addRideLater(tripRequest).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void RideLaterTripAcceptedorRejected( TripAcceptRejectmodel tripAcceptRejectmodel, ServerCallbackListener serverCallbackListener){
        tripService.rideLaterTripAcceptedorRejected(tripAcceptRejectmodel).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void Ridelatertripcancel( CancelTripModel cancelTripModel, ServerCallbackListener serverCallbackListener){
        tripService.ridelatertripcancel(cancelTripModel).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void TripUpdateEnquiryorManualBooked( TripRequest tripRequest, ServerCallbackListener serverCallbackListener){
        tripService.tripUpdateEnquiryorManualBooked(tripRequest).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * The appendLocaltimestamp flag is forwarded alongside the lead id without this handler acting
     * on it.
     */
    public void getLead(String leadId,boolean appendLocaltimestamp, ServerCallbackListener serverCallbackListener){
        tripService.getLead(leadId, appendLocaltimestamp).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * MannualBooking is imported from the lead_management fragment package rather than from the
     * models packages.
     */
    public void mannualBooking(MannualBooking mannualBooking, ServerCallbackListener serverCallbackListener){
        tripService.mannualBooking(mannualBooking).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }
}
