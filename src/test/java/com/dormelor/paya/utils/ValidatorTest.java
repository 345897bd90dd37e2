/*
 * Exercises Validator's static email and mobile checks with literal inputs, using a Robolectric
 * EditText for the mobile rule because that check takes the field rather than a string.
 */
package com.dormelor.paya.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sign-up e-mail rule and the login mobile-number rule. */
@RunWith(RobolectricTestRunner.class)
public class ValidatorTest {

    @Test
    public void emailNeedsNameAtDomain() {
        assertTrue(Validator.isValidEmail("driver.one@example.com"));
        assertFalse(Validator.isValidEmail("driver.one@"));
        assertFalse(Validator.isValidEmail("driver.one.example.com"));
        assertFalse(Validator.isValidEmail(""));
        // A null address must give false rather than throw.
        assertFalse(Validator.isValidEmail(null));
    }

    @Test
    public void mobileNumberIsExactlyTenDigits() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setText("9876543210");
        assertTrue(Validator.mobileValidation(field));
        field.setText("987654321");
        assertFalse(Validator.mobileValidation(field));
        field.setText("98765432101");
        assertFalse(Validator.mobileValidation(field));
        // This value is ten characters long but contains a hyphen, so the rule must reject
        // non-digits and not only count length.
        field.setText("98765-4321");
        assertFalse(Validator.mobileValidation(field));
    }
}
