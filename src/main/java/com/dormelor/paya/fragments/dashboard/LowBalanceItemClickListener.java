/*
 * Item-click handler for the low-balance dialog. It holds its creating listener, but onItemClick
 * does nothing with any click.
 */
package com.dormelor.paya.fragments.dashboard;

import android.view.View;

import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utilities.ui.dialogplus.OnItemClickListener;

class LowBalanceItemClickListener implements OnItemClickListener {
    final LowBalanceListener parent;

    LowBalanceItemClickListener(LowBalanceListener parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {

    }
}
