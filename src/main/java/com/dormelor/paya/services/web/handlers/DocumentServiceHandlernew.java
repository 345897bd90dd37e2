/*
 * A second document handler that builds its DocumentServicenew from getFactory1 with the WEBB
 * source. DocumentServiceHandler, by contrast, uses getFactory with WEB. Both methods enqueue
 * their Call and report through the listener's handler.
 */
package com.dormelor.paya.services.web.handlers;

import com.dormelor.paya.services.web.common.PayaServiceFactory;
import com.dormelor.paya.services.web.common.RetrofitCallBackHandler;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.services.DocumentServicenew;

import java.util.Map;

import okhttp3.MultipartBody;

public class DocumentServiceHandlernew {
    private static DocumentServiceHandlernew instance = new DocumentServiceHandlernew();
    private DocumentServicenew documentService = null;

    private DocumentServiceHandlernew() {
        // Singleton
    }

    public static DocumentServiceHandlernew getInstance() {
        // Lazy set-up as in the other handlers: the first getInstance call creates the service,
        // and later calls return the cached instance.
        if (instance.documentService != null) {
            return instance;
        }

        instance.documentService = PayaServiceFactory.getFactory1(PayaServiceFactory.ServiceSource.WEBB)
                .createService(DocumentServicenew.class);

        return instance;
    }

    public void addDocument(Map<String, String> headers, MultipartBody.Part fileRequestBody, ServerCallbackListener serverCallbackListener) {
        documentService.addDocument(headers, fileRequestBody)
                .enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * Needs no request data; only the listener is supplied.
     */
    public void GetDiscountCode(ServerCallbackListener serverCallbackListener) {
        documentService.getDiscountCode()
                .enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

}
