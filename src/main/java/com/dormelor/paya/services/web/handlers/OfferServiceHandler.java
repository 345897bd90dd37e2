/*
 * Holds one OfferService, built from the WEB factory the first time getInstance runs, and exposes
 * a single asynchronous offer-list request.
 */
package com.dormelor.paya.services.web.handlers;

import com.dormelor.paya.services.web.common.PayaServiceFactory;
import com.dormelor.paya.services.web.common.RetrofitCallBackHandler;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.services.OfferService;

public class OfferServiceHandler {
    private static OfferServiceHandler instance = new OfferServiceHandler();
    private OfferService offerService = null;

    private OfferServiceHandler() {
        // Singleton
    }

    public static OfferServiceHandler getInstance() {
        if (instance.offerService != null) {
            return instance;
        }

        instance.offerService = PayaServiceFactory.getFactory(PayaServiceFactory.ServiceSource.WEB)
                .createService(OfferService.class);

        return instance;
    }

    /**
     * The campaign id is forwarded untouched. The listener is final but only passed on, and the
     * answer comes back through the handler that getHandler wraps around it.
     */
    public void getOfferList(String campaignId, final ServerCallbackListener callbackListener) {
        offerService.getOfferList(campaignId)
                .enqueue(RetrofitCallBackHandler.getHandler(callbackListener));

    }
}
