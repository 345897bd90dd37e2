/*
 * Fetches PDF data and trip invoices through an OperationService built lazily from getFactory1
 * with the WEBB source. Each method hands its string arguments to the service in the same order
 * and enqueues the resulting Call. The outcome reaches the listener via RetrofitCallBackHandler.
 */
package com.dormelor.paya.services.web.handlers;

import com.dormelor.paya.services.web.common.PayaServiceFactory;
import com.dormelor.paya.services.web.common.RetrofitCallBackHandler;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.services.OperationService;

public class OperationServiceHandler {
    private static OperationServiceHandler instance = new OperationServiceHandler();
    private OperationService operationService = null;

    private OperationServiceHandler() {
        // Singleton
    }

    public static OperationServiceHandler getInstance() {
        if (instance.operationService != null) {
            return instance;
        }

        instance.operationService = PayaServiceFactory.getFactory1(PayaServiceFactory.ServiceSource.WEBB)
                .createService(OperationService.class);

        return instance;
    }

    /**
     * Table and role names pass through as plain strings; no checks happen here.
     */
    public void GetPdfBytes(String tableName, String roleName, ServerCallbackListener serverCallbackListener) {
        operationService.getPdfBytes(tableName, roleName)
                .enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }
    /**
     * The start and end dates are strings, and this method does no parsing or ordering check, so
     * the caller and service decide their format.
     */
    public void GetPdfBytesByDuration(String tableName, String startDate, String endDate,ServerCallbackListener serverCallbackListener) {
        operationService.getPdfBytesByDuration(tableName, startDate,endDate)
                .enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }
    public void Gettripinvoice(String id, String invoiceType,ServerCallbackListener serverCallbackListener){
        operationService.gettripinvoice(id, invoiceType)
                .enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

}
