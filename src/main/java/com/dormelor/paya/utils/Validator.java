package com.dormelor.paya.utils;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Plain checks of user input used by the sign-up, login and fare screens.
 */
public class Validator {

    /**
     * True when the text is a non-empty e-mail address such as "name@example.com".
     */
    public static boolean isValidEmail(String email) {
        return email != null && email.trim().length() > 0 && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * True when the text reads as a number, such as "12" or "12.5"; "." or "-" alone does not.
     */
    public static boolean isNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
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
