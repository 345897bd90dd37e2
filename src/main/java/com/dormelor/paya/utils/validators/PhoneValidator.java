/*
 * Requires a phone number of exactly ten digits once separators are stripped, setting or clearing
 * the view's error to match.
 */
package com.dormelor.paya.utils.validators;

import android.telephony.PhoneNumberUtils;
import android.widget.TextView;

public class PhoneValidator extends Validator{
    @Override
    protected boolean onValidate(TextView textView, String errMsg) {
        String text = textView.getText().toString();
        //get string without phone separator
        String digits = PhoneNumberUtils.stripSeparators(text);
        //must be exactly 10 digits
        if (text.length() > 0 && digits.length() != 10) {
            // E.g. 555-123-45 strips to eight digits and fails; errMsg overrides the default.
            if (errMsg == null) {
                textView.setError("Must be 10 digits");
            } else {
                textView.setError(errMsg);
            }
            return false;
        //length should not be 0
        } else if (digits.length() == 0) {
            // Reached only for empty text; errMsg is not used here.
            textView.setError("Field is required!");
            return false;
        } else {
            textView.setError(null);
            return true;
        }
    }
}
