/*
 * Wraps the vehicle web API behind one shared object. getInstance creates a VehicleService from
 * the WEB PayaServiceFactory the first time it runs. Every other method calls the matching
 * VehicleService method with its arguments unchanged and enqueues the returned call, with a
 * callback built from the listener by RetrofitCallBackHandler.getHandler. Results are delivered
 * only through the ServerCallbackListener, never as a return value. The private constructor forces
 * callers through getInstance, so the service field is set before any request method uses it.
 */
package com.dormelor.paya.services.web.handlers;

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
import com.dormelor.paya.services.web.common.PayaServiceFactory;
import com.dormelor.paya.services.web.common.RetrofitCallBackHandler;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.services.VehicleService;

public class VehicleServiceHandler {

    /**
     * Created when the class loads; only its vehicleService field is filled in later by
     * getInstance.
     */
    private static VehicleServiceHandler instance = new VehicleServiceHandler();
    /**
     * Null until getInstance runs for the first time; the request methods dereference it without a
     * check.
     */
    private VehicleService vehicleService = null;

    private VehicleServiceHandler() {

    }

    /**
     * After the first successful call, the non-null check returns the same instance without asking
     * the factory again.
     */
    public static VehicleServiceHandler getInstance() {
        if(instance.vehicleService != null) {
            return instance;
        }
        instance.vehicleService = PayaServiceFactory.getFactory(PayaServiceFactory.ServiceSource.WEB)
                .createService(VehicleService.class);

        return instance;
    }

    /**
     * Takes no request data; this method and vehicleList differ only in the VehicleService method
     * they call.
     */
    public void vehicleListNotAlign(ServerCallbackListener listener) {
        vehicleService.getVehiclesListNotAlign().
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void vehicleList(ServerCallbackListener listener) {
        vehicleService.getVehiclesList().
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * Forwards to VehicleService.addvehicle, the all-lower-case name, with the Vehicle object
     * unchanged.
     */
    public void addVehicle(Vehicle vehicle, ServerCallbackListener listener) {
        vehicleService.addvehicle(vehicle).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void vehicleListWD(ServerCallbackListener listener) {
        vehicleService.getVehiclesListWD().
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void GetVehicleslistWDVERIFIED(ServerCallbackListener listener) {
        vehicleService.GetVehicleslistWDVERIFIED().
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void listWDVARIFIEDAdminAppUser(ServerCallbackListener listener) {
        vehicleService.listWDVARIFIEDAdminAppUser().
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * This method and the next two take payload types nested in the favourite-group fragments, so
     * changes to those nested classes affect these requests.
     */
    public void GetVehicleslistWDVERIFIEDAll(CreateFavrouiteGroupVehicleList.BaseCity baseCity, ServerCallbackListener listener) {
        vehicleService.GetVehicleslistWDVERIFIEDAll(baseCity).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void GetVehicleslistWDVERIFIEDAllBYVNO(CreateFavrouiteGroupVehicleList.VehicleNum vehicleNum, ServerCallbackListener listener) {
        vehicleService.GetVehicleslistWDVERIFIEDAllBYVNO(vehicleNum).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void GetVehicleslistWDVARIFIEDAllBYVIDArr(ShowFavrouiteGroupVehicleList.FavGroupArr favGroupArr, ServerCallbackListener listener) {
        vehicleService.GetVehicleslistWDVARIFIEDAllBYVIDArr(favGroupArr).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void GetlistWDVARIFIEDNotBooked(BookOwnVehicleGetModel bookOwnVehicleGetModel, ServerCallbackListener listener) {
        vehicleService.GetlistWDVARIFIEDNotBooked(bookOwnVehicleGetModel).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void getVehiclebyID(Vehiclesid vehiclesid, ServerCallbackListener listener) {
        vehicleService.getVehiclesByID(vehiclesid).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void setOnVehc(ServerCallbackListener listener) {
        vehicleService.setOnVehc().
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * The four methods after this one also take a RootData argument named payaId, and each calls a
     * different VehicleService on/off method.
     */
    public void setOnVehcdriver(RootData payaId, ServerCallbackListener listener) {
        vehicleService.setOnVehcdriver(payaId).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void setOffVehcdriver(RootData payaId, ServerCallbackListener listener) {
        vehicleService.setOffVehcdriver(payaId).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void setOnLocalOutVehcdriver(RootData payaId, ServerCallbackListener listener) {
        vehicleService.setOnLocalOutVehcdriver(payaId).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void setOffLocalOutVehcdriver(RootData payaId, ServerCallbackListener listener) {
        vehicleService.setOffLocalOutVehcdriver(payaId).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void setOnewayoffVehcdriver(RootData payaId, ServerCallbackListener listener) {
        vehicleService.setOnewayoffVehcdriver(payaId).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * Here payaId is a plain String, unlike the RootData argument the on/off methods take.
     */
    public void listBasedOnPayaID(String payaId, ServerCallbackListener listener) {
        vehicleService.listBasedOnPayaID(payaId).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void vdoBasedOnPayaID(String payaId, ServerCallbackListener listener) {
        vehicleService.vdoBasedOnPayaID(payaId).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * Forwards to VehicleService.futurebooking; the handler name is spelled FutureBooing.
     */
    public void FutureBooing(FutureBookingModel bookingModel, ServerCallbackListener listener) {
        vehicleService.futurebooking(bookingModel).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void Availabilitygetalistbyvehicle(String vehicleID, ServerCallbackListener listener) {
        vehicleService.availabilitygetalistbyvehicle(vehicleID).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * Forwards to VehicleService.onOffNotifyDriver with the VehiclOnOffNotifyModel as given.
     */
    public void VehcOnOffNotifyDriver(VehiclOnOffNotifyModel notifyModel, ServerCallbackListener listener) {
        vehicleService.onOffNotifyDriver(notifyModel).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * This method and the next take the same Vehicle type that addVehicle sends, but call
     * different VehicleService methods.
     */
    public void VehilcePointoffdriver(Vehicle notifyModel, ServerCallbackListener listener) {
        vehicleService.vehilcePointoffdriver(notifyModel).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void VehilcePoitondriver(Vehicle notifyModel, ServerCallbackListener listener) {
        vehicleService.vehilcePoitondriver(notifyModel).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void getVehiclebyIDWithD(Vehiclesid vehiclesid, ServerCallbackListener listener) {
        vehicleService.getVehiclesByIDWithD(vehiclesid).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * vehicleid comes before blockedby. Both are Strings, so a swapped call still compiles.
     */
    public void Forblockedvehicle(String vehicleid,String blockedby, ServerCallbackListener listener) {
        vehicleService.forblockedvehicle(vehicleid,blockedby).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void Etabasedlocationchanged(EtaBasedRateUpdate etaBasedRateUpdate, ServerCallbackListener listener) {
        vehicleService.etabasedlocationchanged(etaBasedRateUpdate).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * The order is source, then vehicleType, passed positionally.
     */
    public void FindROutesAvlorNot(String source,String vehicleType, ServerCallbackListener listener) {
        vehicleService.findROutesAvlorNot(source,vehicleType).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * Forwards to VehicleService.sellnbuyVehicle, so the handler name and the interface name
     * differ.
     */
    public void sellVehicle(SaleTaxiModel saleTaxiModel, ServerCallbackListener listener) {
        vehicleService.sellnbuyVehicle(saleTaxiModel).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    public void getAvlVehcSellnBuy(String userId, ServerCallbackListener listener) {
        vehicleService.getAvlVehcSellnBuy(userId).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }

    /**
     * Takes the same String as getAvlVehcSellnBuy and calls a different VehicleService method.
     */
    public void getAvlVehcSellnBuyQueryBased(String userId, ServerCallbackListener listener) {
        vehicleService.getAvlVehcSellnBuyQueryBased(userId).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }
    /**
     * maildId comes first and id second; both are Strings forwarded without checks.
     */
    public void removeVehicleOlx(String maildId,String id, ServerCallbackListener listener) {
        vehicleService.removeVehicleOlx(maildId,id).
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }
    /**
     * Takes no request data and returns its results only through the listener.
     */
    public void getlistnotalignAdminApp(ServerCallbackListener listener) {
        vehicleService.getlistnotalignAdminApp().
                enqueue(RetrofitCallBackHandler.getHandler(listener));
    }
}
