/*
 * Routes driver and running-trip requests to a DriverService built from the WEB factory on the
 * first getInstance call. The instance exists from class load, but only getInstance fills in its
 * service, and getInstance is the only way callers obtain it. Every method builds a Call from its
 * arguments and enqueues it, handing the outcome to the listener through RetrofitCallBackHandler.
 */
package com.dormelor.paya.services.web.handlers;

import com.dormelor.paya.models.ClearRunningTripID;
import com.dormelor.paya.models.InsertRunningTripID;
import com.dormelor.paya.models.RequestAllData;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.services.web.common.PayaServiceFactory;
import com.dormelor.paya.services.web.common.RetrofitCallBackHandler;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.services.DriverService;

public class DriverServiceHandler {
    private static DriverServiceHandler instance = new DriverServiceHandler();
    private DriverService driverService = null;

    private DriverServiceHandler() {
        // Singleton
    }

    public static DriverServiceHandler getInstance() {
        if (instance.driverService != null) {
            return instance;
        }

        instance.driverService = PayaServiceFactory.getFactory(PayaServiceFactory.ServiceSource.WEB)
                .createService(DriverService.class);

        return instance;
    }

    /**
     * Takes no request body, unlike getDriverListDriver, which sends a RequestAllData.
     */
    public void getDriverList(ServerCallbackListener serverCallbackListener) {
        driverService.getDriverList()
                .enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }
    public void getDriverListDriver(RequestAllData requestAllData, ServerCallbackListener serverCallbackListener) {
        driverService.getDriverListDriver(requestAllData)
                .enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }
    public void addDriver(User user, ServerCallbackListener serverCallbackListener) {
        driverService.addDriver(user)
                .enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }
    /**
     * Forwards the User to the service method haveVD; the wrapper's name differs from the service
     * method's name.
     */
    public void have_v_d(User users, ServerCallbackListener serverCallbackListener) {
        driverService.haveVD(users)
                .enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * clearRunningTripID and InsertRunningTripID each send their own model. This class does not
     * order them, so callers decide when a trip id is inserted and when it is cleared.
     */
    public void clearRunningTripID(ClearRunningTripID clearRunningTripID, ServerCallbackListener serverCallbackListener) {
        driverService.clearRunningTripID(clearRunningTripID)
                .enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }
    public void InsertRunningTripID(InsertRunningTripID insertRunningTripID, ServerCallbackListener serverCallbackListener) {
        driverService.InsertRunningTripID(insertRunningTripID)
                .enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }
    /**
     * The bearer string goes straight to the service call, so the caller must supply it in the
     * form the service expects.
     */
    public void getDriverListAdminApp(String bearer,ServerCallbackListener serverCallbackListener) {
        driverService.getDriverListAdminApp(bearer)
                .enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }
}
