/*
 * Gives app code one shared entry point to the user-related web API. getInstance builds the
 * UserService once through PayaServiceFactory and stores it on a single static instance. Every
 * other method passes its arguments unchanged to the matching UserService method and enqueues the
 * Retrofit Call that comes back. Nothing is returned: results reach the caller only through the
 * ServerCallbackListener, which RetrofitCallBackHandler.getHandler turns into the callback that
 * enqueue receives. The constructor is private, so callers must go through getInstance, and that
 * sets the service field before any request method uses it.
 */
package com.dormelor.paya.services.web.handlers;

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
import com.dormelor.paya.services.web.common.PayaServiceFactory;
import com.dormelor.paya.services.web.common.RetrofitCallBackHandler;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.services.UserService;

/**
 * Apart from the lazily set service, the class holds no state, so requests do not affect each
 * other through this object; each one carries its own listener.
 */
public class UserServiceHandler {
    /**
     * Created when the class loads, so getInstance never hands out null; only the service field
     * inside it is filled later.
     */
    private static UserServiceHandler instance = new UserServiceHandler();
    /**
     * Stays null until the first getInstance call, and every request method dereferences it, which
     * is why instances are only handed out through getInstance.
     */
    private UserService userService = null;

    /**
     * Private so that no second handler with an unset service field can be created.
     */
    private UserServiceHandler() {

    }

    /**
     * Builds the UserService on the first call and reuses it afterwards; the factory is asked for
     * a service only while the field is still null.
     */
    public static UserServiceHandler getInstance() {
        if(instance.userService != null) {
            return instance;
        }
        // Uses the WEB source of the factory; the created object implements UserService and
        // produces the Call objects that the request methods enqueue.
        instance.userService = PayaServiceFactory.getFactory(PayaServiceFactory.ServiceSource.WEB)
                .createService(UserService.class);

        return instance;
    }

    /**
     * Calling the interface method builds a fresh Call for each request, because a Retrofit Call
     * can be enqueued only once. enqueue runs the call asynchronously, so this method returns at
     * once and the login outcome arrives later through the listener.
     */
    public void login(LoginRequest loginRequest, ServerCallbackListener listener) {
        userService.login(loginRequest).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * The PayId object is passed straight through with no checks here, so any validation must
     * happen before this call.
     */
    public void add(PayId payId, ServerCallbackListener listener) {
        userService.add(payId).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * Takes the same PayId type as add; the two differ only in which UserService method builds the
     * request.
     */
    public void verify(PayId payId, ServerCallbackListener listener) {
        userService.verify(payId).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * Sends no request data of its own, so the UserService method alone decides what goes out;
     * only the listener changes between calls.
     */
    public void getTransaction(ServerCallbackListener listener) {
        userService.getTransaction().
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * The parameter is named payId but its type is LoginRequest, the same request type that login
     * sends.
     */
    public void tokenVerification(LoginRequest payId, ServerCallbackListener listener) {
        userService.tokenVerification(payId).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * Also sends a LoginRequest, through a different UserService method than login and
     * tokenVerification.
     */
    public void deviceIdPresent(LoginRequest payId, ServerCallbackListener listener) {
        userService.deviceIdPresent(payId).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * Takes no input beyond the listener; the profile data comes back only through that listener's
     * callback.
     */
    public void profile(ServerCallbackListener listener) {
        userService.profile().
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * Only forwards the ValidateOTP object; this class does not inspect or compare the code
     * itself.
     */
    public void otp(ValidateOTP validateOTP, ServerCallbackListener listener) {
        userService.otp(validateOTP).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * The String goes to UserService.resendOtp unchanged; a null or empty value is not checked
     * here.
     */
    public void resendOtp(String resendOtp, ServerCallbackListener listener) {
        userService.resendOtp(resendOtp).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * Forwards to UserService.sendNotificationId, so the handler name and the interface name
     * differ; use the interface name when tracing this request.
     */
    public void sendNotificationToken(String token, ServerCallbackListener listener) {
        userService.sendNotificationId(token).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * Maps to UserService.get_notification with the same single String argument.
     */
    public void get_notificationUpdate(String token, ServerCallbackListener listener) {
        userService.get_notification(token).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * The interface method is the all-lower-case setavailability, and it receives the
     * DriverAvailability object as given.
     */
    public void setAvailability(DriverAvailability payId, ServerCallbackListener listener) {
        userService.setavailability(payId).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * Sends the UpdateVehicle object through UserService.UPdateVehicleID.
     */
    public void UPdateVehicleID(UpdateVehicle updateVehicle, ServerCallbackListener listener) {
        userService.UPdateVehicleID(updateVehicle).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * The parameter is named updateVehicle, but it is a plain String handed to getcurrentuser.
     */
    public void Getcurrentuser(String updateVehicle, ServerCallbackListener listener) {
        userService.getcurrentuser(updateVehicle).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void GetAllMailIdS(ServerCallbackListener listener) {
        userService.getAllMailIdS().
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * Forwards to UserService.helpnSupport and, despite the Get prefix, passes a HelpnSupportModel
     * object as input.
     */
    public void GetHelpnSupport(HelpnSupportModel helpnSupport, ServerCallbackListener listener) {
        userService.helpnSupport(helpnSupport).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * Forwards to UserService.add_payment; CheckoutforBilldesk uses the same
     * AddPaymentBilldeskModel type.
     */
    public void AddPaymentBilldesk(AddPaymentBilldeskModel billdesk, ServerCallbackListener listener) {
        userService.add_payment(billdesk).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void AllBanklist(ServerCallbackListener listener) {
        userService.allbanklist().
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * The bank name String is passed as it is, with no trimming or case change.
     */
    public void GetStatesbyBankName(String bank, ServerCallbackListener listener) {
        userService.getStatesbyBankName(bank).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void VerifyReferralCode(String referralCode, ServerCallbackListener listener) {
        userService.verifyReferralCode(referralCode).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void GetAvaiablePaymentGateway(ServerCallbackListener listener) {
        userService.getAvaiablePaymentGateway().
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void GetUpdatedVersionNDownTime(ServerCallbackListener listener) {
        userService.getUpdatedVersionNDownTime().
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * Reuses the ValidateOTP type that otp sends, but through a different interface method.
     */
    public void Drivernoverification(ValidateOTP validateOTP, ServerCallbackListener listener) {
        userService.drivernoverification(validateOTP).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * Uses the same asynchronous path as the other requests. Nothing here catches exceptions, so
     * anything thrown while the call is being built reaches the caller of SendErrorLog.
     */
    public void SendErrorLog(SendErrorLog sendErrorLog, ServerCallbackListener listener) {
        userService.sendErrorLog(sendErrorLog).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void UPdateVehicleIDOnwer(OwnerCumDriverVechAlign ownerCumDriverVechAlign, ServerCallbackListener listener) {
        userService.uPdateVehicleIDOwner(ownerCumDriverVechAlign).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void UpdateLatlang(UpdateLatLang updateLatLang, ServerCallbackListener listener) {
        userService.updateLatlang(updateLatLang).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void Refercount(String refercount, ServerCallbackListener listener) {
        userService.refercount(refercount).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * Both Rajorpay checkout methods take a PayIDModel and differ only in the UserService method
     * they call.
     */
    public void CheckoutFromRajorpay(PayIDModel payIDModel, ServerCallbackListener listener) {
        userService.checkoutFromRajorpay(payIDModel).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void CheckoutFromRajorpaysellnbuy(PayIDModel payIDModel, ServerCallbackListener listener) {
        userService.checkoutFromRajorpaysellnbuy(payIDModel).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void CheckoutforBilldesk(AddPaymentBilldeskModel billdeskModel, ServerCallbackListener listener) {
        userService.checkoutforBilldesk(billdeskModel).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void ReachPickupPoint(ReachPickupPointModel reachPickupPoint, ServerCallbackListener listener) {
        userService.reachPickupPoint(reachPickupPoint).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * This method and the next two take the same GetVehicleCoutAccordRadius payload and call
     * different UserService methods. The handler keeps no record of earlier calls, so
     * RequstfindinradiuspointAgain carries over nothing from a previous search.
     */
    public void RequestFindRadius(GetVehicleCoutAccordRadius getVehicleCoutAccordRadius, ServerCallbackListener listener) {
        userService.requestFindRadius(getVehicleCoutAccordRadius).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void Requstfindinradiuspoint(GetVehicleCoutAccordRadius getVehicleCoutAccordRadius, ServerCallbackListener listener) {
        userService.requstfindinradiuspoint(getVehicleCoutAccordRadius).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void RequstfindinradiuspointAgain(GetVehicleCoutAccordRadius getVehicleCoutAccordRadius, ServerCallbackListener listener) {
        userService.requstfindinradiuspointAgain(getVehicleCoutAccordRadius).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * This method and the next two share the UpdateAction type; the choice of method alone picks
     * the endpoint.
     */
    public void UpdatetactionRequest(UpdateAction updateAction, ServerCallbackListener listener) {
        userService.updatetaction(updateAction).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void UpdatetactionRequestBuynSell(UpdateAction updateAction, ServerCallbackListener listener) {
        userService.updatetactionbuynsell(updateAction).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void UpdatetactionRequestSubscription(UpdateAction updateAction, ServerCallbackListener listener) {
        userService.updatetactionsubscription(updateAction).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void GetGSTANDCONV(ServerCallbackListener listener) {
        userService.getGSTANDCONV().
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void GetTrackpoint(PayaIDTrack payaIDTrack, ServerCallbackListener listener) {
        userService.getTrackpoint(payaIDTrack).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void Updatetripstep(Updatetripstep updatetripstep, ServerCallbackListener listener) {
        userService.updatetripstep(updatetripstep).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * Forwards to UserService.getsouundcity with a Getsouund object.
     */
    public void GetSoocity(Getsouund getsouund, ServerCallbackListener listener) {
        userService.getsouundcity(getsouund).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void CallAdd(CallDetail callDetail, ServerCallbackListener listener) {
        userService.callAdd(callDetail).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void Onewayroutes(AddOnewayRoutes callDetail, ServerCallbackListener listener) {
        userService.onewayroutes(callDetail).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * source and destination are passed in position order, and both are Strings, so swapping them
     * at the call site still compiles.
     */
    public void Getallroutes(String source, String destination, ServerCallbackListener listener) {
        userService.getallroutes(source, destination).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void GetallrAvlVehc(String source, String destination, ServerCallbackListener listener) {
        userService.getallrAvlVehc(source, destination).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void Showoneway_vehclAvl(ShowOnewayVehclAvl callDetail, ServerCallbackListener listener) {
        userService.showoneway_vehclAvl(callDetail).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void AllVehicleOffAmoutLess(ServerCallbackListener listener) {
        userService.allVehicleOffAmoutLess().
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * The order is balanceAmout, then source. Both are Strings, so a mix-up is not caught by the
     * compiler.
     */
    public void GetAvlVehcforParticularUser(String balanceAmout, String source, ServerCallbackListener listener) {
        userService.getAvlVehcforParticularUser(balanceAmout, source).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * Passes vehicleAvl first and userId second, in the order UserService expects.
     */
    public void NotificationSendQueryBased(String vehicleAvl, String userId, ServerCallbackListener listener) {
        userService.notificationSendQueryBased(vehicleAvl, userId).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void Showoneway_vehclAvlQueryBased(ShowOnewayVehclAvl showOnewayVehclAvl, ServerCallbackListener listener) {
        userService.showoneway_vehclAvlQueryBased(showOnewayVehclAvl).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void NotificationSendtoUserWHichSHowVehc(GetAllAvailVehicelModel taxi, ServerCallbackListener listener) {
        userService.notificationSendtoUserWHichSHowVehc(taxi).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * Here bookingType comes before balanceAmout, whereas GetAvlVehcforParticularUser takes
     * balanceAmout first.
     */
    public void GetAllAvlVehcBasedOBooking_type(String bookingType, String balanceAmout, ServerCallbackListener listener) {
        userService.getAllAvlVehcBasedOBooking_type(bookingType, balanceAmout).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * The payload type is a nested class of OperatorGroupFragment rather than a models class, so
     * this handler depends on that fragment type.
     */
    public void UpdatetaxiMandiNoti(OperatorGroupFragment.TaximandiModel taxi, ServerCallbackListener listener) {
        userService.updatetaxiMandiNoti(taxi).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * Like the previous method, this takes a nested type, here from BuyTaxiDetailFragment.
     */
    public void TranscationstatusforBuynSell(BuyTaxiDetailFragment.TranscationStatusCheck check, ServerCallbackListener listener) {
        userService.transcationstatusforBuynSell(check).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void NotificationnsmsAlertForUserSellnBuy(SaleTaxiModel taxiModel, ServerCallbackListener listener) {
        userService.notificationnsmsAlertForUserSellnBuy(taxiModel).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void taximandisubscription(SubscrionModel subscrionModel, ServerCallbackListener listener) {
        userService.taximandisubscription(subscrionModel).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void taximandisubscriptionstatus(ServerCallbackListener listener) {
        userService.taximandisubscriptionstatus().
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void UpdateActionforWebBookingTaxiMandi(UpdateActionTaximandi updateActionTaximandi, ServerCallbackListener listener) {
        userService.updateActionforWebBookingTaxiMandi(updateActionTaximandi).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void allSubscriber(ServerCallbackListener listener) {
        userService.allSubscriber().
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * The boolean is primitive and cannot be null; the id String is forwarded without any check.
     */
    public void uodateStatus(String id,boolean status, ServerCallbackListener listener) {
        userService.uodateStatus(id,status).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

}
