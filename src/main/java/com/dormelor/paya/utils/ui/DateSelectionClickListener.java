/*
 * Callback receiving the date picker and chosen date; implementations may throw ParseException.
 */
package com.dormelor.paya.utils.ui;

import android.widget.DatePicker;

import java.text.ParseException;
import java.util.Date;

public interface DateSelectionClickListener {

    void onDateSelect(DatePicker datePicker, Date date) throws ParseException;
}
