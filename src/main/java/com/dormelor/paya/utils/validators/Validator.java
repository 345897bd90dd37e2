/*
 * Base for validators: validate delegates to onValidate, which checks the view and sets its error.
 */
package com.dormelor.paya.utils.validators;

import android.widget.TextView;

public abstract class Validator {

    public boolean validate(TextView textView, String errMsg) {
        return onValidate(textView, errMsg);
    }

    protected abstract boolean onValidate(TextView textView, String errMsg);
}
