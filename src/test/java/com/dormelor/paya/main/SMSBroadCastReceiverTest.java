/*
 * Checks that SMSBroadCastReceiver, fed SMS-retrieved broadcasts under Robolectric, passes an OTP
 * to the listener bound through its static bindListener only when the retrieval status is success.
 */
package com.dormelor.paya.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SMSBroadCastReceiverTest {

    /**
     * Builds the broadcast that the SMS Retriever API sends: the SMS_RETRIEVED action with a
     * Status extra and the message text, so the receiver can be driven without a real retrieval.
     */
    private static Intent retrieved(int statusCode, String message) {
        Intent intent = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        intent.putExtra(SmsRetriever.EXTRA_STATUS, new Status(statusCode));
        intent.putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message);
        return intent;
    }

    /**
     * The login screen gets the four-digit OTP out of the retrieved SMS; a timed-out retrieval
     * hands it nothing.
     */
    @Test
    public void retrievedSmsHandsItsOtpToTheLoginScreen() {
        List<String> otps = new ArrayList<>();
        // The listener is bound statically before the receiver is created, and every OTP the
        // receiver reports lands in otps.
        SMSBroadCastReceiver.bindListener(otps::add);
        SMSBroadCastReceiver receiver = new SMSBroadCastReceiver();

        receiver.onReceive(RuntimeEnvironment.getApplication(), retrieved(CommonStatusCodes.SUCCESS, "<#> 0427 is your login OTP. Ab12Cd34Ef5"));
        // The TIMEOUT broadcast carries a well-formed OTP message, so the single entry asserted
        // below shows that the status decides whether anything is handed on, not the message text.
        receiver.onReceive(RuntimeEnvironment.getApplication(), retrieved(CommonStatusCodes.TIMEOUT, "<#> 9999 is your login OTP."));

        assertEquals(1, otps.size());
        // Only the digits are expected, without the "<#>" prefix, the surrounding words or the
        // trailing hash string.
        assertEquals("0427", otps.get(0));
    }
}
