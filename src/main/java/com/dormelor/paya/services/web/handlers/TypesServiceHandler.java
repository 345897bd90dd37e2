/*
 * Wraps the type-sync and local-rental-package requests: getInstance lazily creates TypesService
 * from the WEB factory on first use and keeps it on the single private instance, and each method
 * enqueues one call whose outcome reaches the listener through RetrofitCallBackHandler.
 */
package com.dormelor.paya.services.web.handlers;

import com.dormelor.paya.models.LocalPackage;
import com.dormelor.paya.models.request.TypeSync;
import com.dormelor.paya.services.web.common.PayaServiceFactory;
import com.dormelor.paya.services.web.common.RetrofitCallBackHandler;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.services.TypesService;

public class TypesServiceHandler {
    private TypesService typesService;
    private TypesServiceHandler() {
        this.typesService = null;
    }
    private static TypesServiceHandler instance = new TypesServiceHandler();
    public static TypesServiceHandler getInstance() {
        // A non-null service means it was already created, so the factory is skipped.
        if (instance.typesService != null) {
            return instance;
        }
        instance.typesService = PayaServiceFactory.getFactory(PayaServiceFactory.ServiceSource.WEB).createService(TypesService.class);
        return instance;
    }

    public void syncTypes(TypeSync typeSync, ServerCallbackListener serverCallbackListener){
        typesService.syncTypes(typeSync).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * The LocalPackage model is forwarded unchanged to the service call.
     */
    public void getLocalRentalPckg(LocalPackage localPackage, ServerCallbackListener serverCallbackListener){
        typesService.getLocalRentalPckg(localPackage).enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }
}
