/*
 * Gives the app one shared entry point for account and wallet requests. getInstance builds an
 * AccountService from the WEB factory on first use. Every other method passes its model to the
 * matching AccountService call and enqueues it. Results are not returned: they reach the caller's
 * ServerCallbackListener through the handler made by RetrofitCallBackHandler.getHandler.
 * Retrofit's enqueue runs each call asynchronously, so the methods return before the server
 * answers.
 */
package com.dormelor.paya.services.web.handlers;

import com.dormelor.paya.fragments.olx.CheckoutFragment;
import com.dormelor.paya.models.AccountStatesModel;
import com.dormelor.paya.models.PayIDModel;
import com.dormelor.paya.models.PaymateSendMoneyBankModel;
import com.dormelor.paya.models.PaytmChecksumGenModel;
import com.dormelor.paya.models.SmsForBal;
import com.dormelor.paya.models.VerifyChecksumPaytm;
import com.dormelor.paya.services.web.common.PayaServiceFactory;
import com.dormelor.paya.services.web.common.RetrofitCallBackHandler;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.services.AccountService;

public class AccountServiceHandler {
    /**
     * Created eagerly, but its service stays null until getInstance runs. Because the instance is
     * only handed out by getInstance, the wrapper methods always see a built service.
     */
    private static AccountServiceHandler instance = new AccountServiceHandler();
    private AccountService accountService = null;

    private AccountServiceHandler() {
        // Singleton
    }

    public static AccountServiceHandler getInstance() {
        // A non-null service means set-up is done, so later calls reuse the same Retrofit service
        // instead of asking the factory again.
        if (instance.accountService != null) {
            return instance;
        }

        instance.accountService = PayaServiceFactory.getFactory(PayaServiceFactory.ServiceSource.WEB)
                .createService(AccountService.class);

        return instance;
    }

    /**
     * Each wrapper below follows the same pattern: build the Call from the model, ask getHandler
     * for a handler around the listener, then enqueue.
     */
    public void GetStatesbyBankName(AccountStatesModel model, ServerCallbackListener serverCallbackListener) {
        accountService.getStatesbyBankName(model)
                .enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }
    public void SendMoneytoBank(PaymateSendMoneyBankModel model, ServerCallbackListener serverCallbackListener) {
        accountService.sendMoneytoBank(model)
                .enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }
    public void GenCheckSumPaytm(PaytmChecksumGenModel model, ServerCallbackListener serverCallbackListener) {
        accountService.genCheckSumPaytm(model)
                .enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }
    public void verifyCheckSumPaytm(VerifyChecksumPaytm paytmResponse, ServerCallbackListener serverCallbackListener) {
        accountService.verifyCheckSumPaytm(paytmResponse)
                .enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }
    public void BalenceUpdatesms(SmsForBal smsForBal, ServerCallbackListener serverCallbackListener) {
        accountService.balenceUpdatesms(smsForBal)
                .enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }
    /**
     * The three deduction methods take the same DeductForTrans body but go to different
     * AccountService methods, so picking the method picks the server operation.
     */
    public void DeductFromWallet(CheckoutFragment.DeductForTrans deductForTrans, ServerCallbackListener serverCallbackListener) {
        accountService.deductFromWallet(deductForTrans)
                .enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void DeductFromWalletforSellnBuy(CheckoutFragment.DeductForTrans deductForTrans,ServerCallbackListener serverCallbackListener ) {
        accountService.DeductFromWalletforSellnBuy(deductForTrans)
                .enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    public void DeductFromWalletforSubscription(CheckoutFragment.DeductForTrans deductForTrans,ServerCallbackListener serverCallbackListener) {
        accountService.DeductFromWalletforSubscription(deductForTrans)
                .enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }

    /**
     * Despite its name, the deductForTrans argument here is a PayIDModel, passed through
     * unchanged.
     */
    public void Razorpaycapturesubscription(PayIDModel deductForTrans,ServerCallbackListener serverCallbackListener) {
        accountService.Razorpaycapturesubscription(deductForTrans)
                .enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }
    /**
     * Reuses the DeductForTrans body for a fourth AccountService call.
     */
    public void updatecountfortaximandisubs(CheckoutFragment.DeductForTrans deductForTrans, ServerCallbackListener serverCallbackListener){
        accountService.updatecountfortaximandisubs(deductForTrans)
                .enqueue(RetrofitCallBackHandler.getHandler(serverCallbackListener));
    }


}
