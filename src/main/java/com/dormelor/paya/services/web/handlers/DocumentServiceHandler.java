/*
 * Wraps the DocumentService endpoints behind a singleton whose service is built lazily from the
 * WEB factory. Each method forwards its arguments unchanged to the service and enqueues the Call.
 * Results arrive later through the listener's handler rather than as return values.
 */
package com.dormelor.paya.services.web.handlers;

import com.dormelor.paya.models.request.DocumentEdit;
import com.dormelor.paya.services.web.common.PayaServiceFactory;
import com.dormelor.paya.services.web.common.RetrofitCallBackHandler;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.services.DocumentService;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class DocumentServiceHandler {
    private static DocumentServiceHandler instance = new DocumentServiceHandler();
    private DocumentService documentService = null;

    private DocumentServiceHandler() {
        // Singleton
    }

    public static DocumentServiceHandler getInstance() {
        // The service reference doubles as the initialised flag; once it is set, the factory is
        // not consulted again.
        if (instance.documentService != null) {
            return instance;
        }

        instance.documentService = PayaServiceFactory.getFactory(PayaServiceFactory.ServiceSource.WEB)
                .createService(DocumentService.class);

        return instance;
    }

    /**
     * The header map and the single multipart file part go to the service as given; nothing here
     * adds or checks headers.
     */
    public void addDocument(Map<String, String> headers, MultipartBody.Part fileRequestBody, ServerCallbackListener serverCallbackListener) {
        documentService.addDocument(headers, fileRequestBody)
                .enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * The id list is forwarded as is, so an empty list reaches the service unchanged.
     */
    public void getDocumentsByIds(List<String> documentIds, ServerCallbackListener serverCallbackListener) {
        documentService.getDocumentsByIds(documentIds)
                .enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void editDocument(DocumentEdit documentEdit, ServerCallbackListener serverCallbackListener) {
        documentService.editDocument(documentEdit)
                .enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }
}
