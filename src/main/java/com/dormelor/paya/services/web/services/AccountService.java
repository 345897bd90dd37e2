/*
 * Declares Retrofit endpoints for wallet deductions, subscription capture, bank transfer booking,
 * checksum generation and verification, balance SMS updates and a state lookup by bank name. Every
 * method is a POST whose model is serialized as the request body. Every response is read as a raw
 * JsonObject, so callers pull fields out of the JSON themselves.
 */
package com.dormelor.paya.services.web.services;

import com.google.gson.JsonObject;
import com.dormelor.paya.fragments.olx.CheckoutFragment;
import com.dormelor.paya.models.AccountStatesModel;
import com.dormelor.paya.models.PayIDModel;
import com.dormelor.paya.models.PaymateSendMoneyBankModel;
import com.dormelor.paya.models.PaytmChecksumGenModel;
import com.dormelor.paya.models.SmsForBal;
import com.dormelor.paya.models.VerifyChecksumPaytm;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AccountService {

    @POST("Razorpaycapturesubscription")
    Call<JsonObject> Razorpaycapturesubscription(@Body PayIDModel model);

    /**
     * These four endpoints all post CheckoutFragment.DeductForTrans and differ only in path, so
     * choosing the method is what picks the server-side operation.
     */
    @POST("DeductFromWallet")
    Call<JsonObject> deductFromWallet(@Body CheckoutFragment.DeductForTrans model);

    @POST("DeductFromWalletforSellnBuy")
    Call<JsonObject> DeductFromWalletforSellnBuy(@Body CheckoutFragment.DeductForTrans model);

    @POST("DeductFromWalletforSubscription")
    Call<JsonObject> DeductFromWalletforSubscription(@Body CheckoutFragment.DeductForTrans model);

    @POST("updatecountfortaximandisubs")
    Call<JsonObject> updatecountfortaximandisubs(@Body CheckoutFragment.DeductForTrans deductForTrans);

    @POST("paymate/BookPayment")
    Call<JsonObject> sendMoneytoBank(@Body PaymateSendMoneyBankModel model);

    @POST("generate_checksumPaytm")
    Call<JsonObject> genCheckSumPaytm(@Body PaytmChecksumGenModel model);

    @POST("verify_chpaytm")
    Call<JsonObject> verifyCheckSumPaytm(@Body VerifyChecksumPaytm model);

    @POST("BalenceUpdatesms")
    Call<JsonObject> balenceUpdatesms(@Body SmsForBal smsForBal);

    /**
     * Unlike the form-encoded push/states call in BankListService, this one sends the bank name
     * inside a JSON body.
     */
    @POST("push/states")
    Call<JsonObject> getStatesbyBankName(@Body AccountStatesModel accountStatesModel);

}
