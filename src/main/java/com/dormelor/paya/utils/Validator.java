package com.dormelor.paya.utils;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Plain checks of user input used by the sign-up and login screens.
 */
public class Validator {

    /**
     * True when the text is a non-empty e-mail address such as "name@example.com".
     */
    public static boolean isValidEmail(String email) {
        return email != null && email.trim().length() > 0 && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * True when the field holds a mobile number of exactly ten digits.
     */
    public static boolean mobileValidation(EditText editText) {
        if (editText == null || editText.getText() == null) {
            return false;
        }
        return editText.getText().toString().trim().matches("[0-9]{10}");
    }
}
