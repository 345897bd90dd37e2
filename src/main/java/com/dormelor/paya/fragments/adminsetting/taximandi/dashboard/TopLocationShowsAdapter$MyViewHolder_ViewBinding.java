/*
 * Binds the six views of one route row to the holder's fields by resource id, and clears them
 * again when unbind runs, so the holder no longer keeps those views.
 */
package com.dormelor.paya.fragments.adminsetting.taximandi.dashboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormelor.paya.R;

public class TopLocationShowsAdapter$MyViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; set to null by unbind so that a second unbind can be detected.
     */
    private TopLocationShowsAdapter.MyViewHolder target;

    @UiThread
    public TopLocationShowsAdapter$MyViewHolder_ViewBinding(TopLocationShowsAdapter.MyViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing from the row layout or the view has
        // another type, and the quoted text names the field in that error.
        target.fromCity = Utils.findRequiredViewAsType(source, R.id.from_city, "field 'fromCity'", TextView.class);
        target.ivSwitchLocation = Utils.findRequiredViewAsType(source, R.id.iv_switch_location, "field 'ivSwitchLocation'", ImageView.class);
        target.toCity = Utils.findRequiredViewAsType(source, R.id.to_city, "field 'toCity'", TextView.class);
        target.ivCheckLocation = Utils.findRequiredViewAsType(source, R.id.iv_check_location, "field 'ivCheckLocation'", ImageView.class);
        target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopLocationShowsAdapter.MyViewHolder target = this.target;
        // Unbinding is allowed once only; a repeated call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fromCity = null;
        target.ivSwitchLocation = null;
        target.toCity = null;
        target.ivCheckLocation = null;
        target.llTop = null;
        target.rlTop = null;
    }
}
