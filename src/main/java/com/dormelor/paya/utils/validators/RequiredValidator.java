/*
 * Fails on empty input and, when given a secondary view, also fails when the text differs from
 * that view's text. Errors go on the validated view: errMsg or a default for empty input,
 * secondaryError for a mismatch, none on success.
 */
package com.dormelor.paya.utils.validators;

import android.widget.RelativeLayout;
import android.widget.TextView;

public class RequiredValidator extends Validator {
    private TextView secondaryView = null;
    RelativeLayout relativeView = null;
    private String secondaryError = null;

    public RequiredValidator(){ }

    public RequiredValidator(TextView confirmPasswordLayout, String errMsg){
        this.secondaryView = confirmPasswordLayout;
        this.secondaryError = errMsg;
    }

    @Override
    protected boolean onValidate(TextView textView, String errMsg) {
        // length() is the text length, so whitespace-only input counts as filled.
        if(textView.length() == 0) {
            if (errMsg==null) {
                textView.setError("Field is Required");
            } else {
                textView.setError(errMsg);
            }
            // For empty input with a secondary view, a mismatch replaces the empty-field message
            // with secondaryError.
            if (this.secondaryView != null && !textView.getText().equals(this.secondaryView.getText())) {
                textView.setError(this.secondaryError);
            }
            return false;
        } else{
            // Non-empty input that differs from a given secondary view fails with secondaryError.
            if (this.secondaryView != null && !textView.getText().toString().equals(this.secondaryView.getText().toString())) {
                textView.setError(this.secondaryError);
                return false;
            }
            // Otherwise non-empty input clears any earlier error.
            textView.setError(null);
            return true;
        }
    }
}
