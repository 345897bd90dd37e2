/*
 * DialogPlus item-click callback built with a BookingRequestActivity; its onItemClick body is
 * empty, so item taps change neither the dialog nor the activity.
 */
package com.dormelor.paya.activities;

import android.view.View;

import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utilities.ui.dialogplus.OnItemClickListener;

class BookingRequestSecondItemClickListener implements OnItemClickListener {
    final BookingRequestActivity activity;

    BookingRequestSecondItemClickListener(BookingRequestActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
    }
}
