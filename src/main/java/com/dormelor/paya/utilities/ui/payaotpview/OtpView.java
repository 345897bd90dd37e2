package com.dormelor.paya.utilities.ui.payaotpview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A field for a one-time code. Its length is the layout's android:maxLength (4 when none is set).
 * When the text reaches that length the completion listener gets it; when the field is emptied the
 * zero-length listener is told.
 */
public class OtpView extends EditText {
    private static final int DEFAULT_LENGTH = 4;

    private OnOtpCompletionListener otpCompletionListener;
    private OnOtpLenthZeroListener onOtpLenthZeroListener;

    public OtpView(Context context) {
        this(context, null);
    }

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getOtpLength() == Integer.MAX_VALUE) {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(DEFAULT_LENGTH)});
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == getOtpLength() && otpCompletionListener != null) {
                    otpCompletionListener.onOtpCompleted(s.toString());
                } else if (s.length() == 0 && onOtpLenthZeroListener != null) {
                    onOtpLenthZeroListener.onOtpLengthZero(s.toString());
                }
            }
        });
    }

    /** The number of characters of a complete code: the field's length limit. */
    private int getOtpLength() {
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                return ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        return Integer.MAX_VALUE;
    }

    public void setOtpCompletionListener(OnOtpCompletionListener otpCompletionListener) {
        this.otpCompletionListener = otpCompletionListener;
    }

    public void setonOtpLenthZeroListener(OnOtpLenthZeroListener onOtpLenthZeroListener) {
        this.onOtpLenthZeroListener = onOtpLenthZeroListener;
    }
}
