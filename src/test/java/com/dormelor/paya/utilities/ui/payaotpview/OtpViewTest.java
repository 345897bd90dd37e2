/*
 * Drives OtpView through setText under Robolectric and records what its completion and length-zero
 * listeners receive.
 */
package com.dormelor.paya.utilities.ui.payaotpview;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The code field reports a complete code at its length and an emptied field. */
@RunWith(RobolectricTestRunner.class)
public class OtpViewTest {

    @Test
    public void reportsCompletionAtItsLengthAndWhenCleared() {
        OtpView otpView = new OtpView(RuntimeEnvironment.getApplication());
        List<String> completed = new ArrayList<>();
        List<String> cleared = new ArrayList<>();
        otpView.setOtpCompletionListener(completed::add);
        otpView.setonOtpLenthZeroListener(cleared::add);

        // "12" is shorter than the field, so it must not count as complete. The assertions below
        // treat "1234" as filling the field, which takes the default length to be four. The empty
        // text must reach the zero-length listener exactly once, carrying the empty string.
        otpView.setText("12");
        otpView.setText("1234");
        otpView.setText("");

        assertEquals(1, completed.size());
        assertEquals("1234", completed.get(0));
        assertEquals(1, cleared.size());
        assertEquals("", cleared.get(0));
    }
}
