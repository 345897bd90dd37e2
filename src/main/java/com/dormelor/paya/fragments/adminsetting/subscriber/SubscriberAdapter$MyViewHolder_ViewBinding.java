/*
 * Binds the five view fields of a subscriber row holder to views found by id inside the row, and
 * nulls them again on unbind. ButterKnife's Utils.findRequiredViewAsType looks up each id under
 * source and casts it, so a missing view or a view of another type fails during construction
 * rather than later.
 */
package com.dormelor.paya.fragments.adminsetting.subscriber;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormelor.paya.R;

public class SubscriberAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private SubscriberAdapter.MyViewHolder target;

  @UiThread
  public SubscriberAdapter$MyViewHolder_ViewBinding(SubscriberAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tvMobile, "field 'tvMobile'", TextView.class);
    target.tvtype = Utils.findRequiredViewAsType(source, R.id.tvtype, "field 'tvtype'", TextView.class);
    target.tvExpairy = Utils.findRequiredViewAsType(source, R.id.tvExpairy, "field 'tvExpairy'", TextView.class);
    target.iv_call = Utils.findRequiredViewAsType(source, R.id.iv_call, "field 'iv_call'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscriberAdapter.MyViewHolder target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvMobile = null;
    target.tvtype = null;
    target.tvExpairy = null;
    target.iv_call = null;
  }
}
