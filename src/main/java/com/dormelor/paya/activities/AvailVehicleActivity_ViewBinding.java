/*
 * Butter Knife binding for AvailVehicleActivity. The constructor looks up each annotated view by
 * id inside a source view and assigns it to the matching activity field, and unbind sets those
 * fields back to null.
 */
package com.dormelor.paya.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormelor.paya.R;

public class AvailVehicleActivity_ViewBinding implements Unbinder {
  private AvailVehicleActivity target;

  @UiThread
  public AvailVehicleActivity_ViewBinding(AvailVehicleActivity target) {
    // The default source is the window's decor view, so this works only after setContentView,
    // which is why onCreate calls setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AvailVehicleActivity_ViewBinding(AvailVehicleActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has the wrong type. The quoted
    // field name goes into that error message.
    target.from = Utils.findRequiredViewAsType(source, R.id.from, "field 'from'", TextView.class);
    target.ivTo = Utils.findRequiredViewAsType(source, R.id.iv_to, "field 'ivTo'", ImageView.class);
    target.to = Utils.findRequiredViewAsType(source, R.id.to, "field 'to'", TextView.class);
    target.toFrom = Utils.findRequiredViewAsType(source, R.id.to_from, "field 'toFrom'", RelativeLayout.class);
    // No type is given because the field is a plain View.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.rvVehicle = Utils.findRequiredViewAsType(source, R.id.rv_vehicle, "field 'rvVehicle'", RecyclerView.class);
    target.btCall = Utils.findRequiredViewAsType(source, R.id.bt_call, "field 'btCall'", Button.class);
    target.picLay = Utils.findRequiredViewAsType(source, R.id.pic_lay, "field 'picLay'", RelativeLayout.class);
    target.bt_pass = Utils.findRequiredViewAsType(source, R.id.bt_pass, "field 'bt_pass'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AvailVehicleActivity target = this.target;
    // The first unbind nulls target, so a second call throws here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.from = null;
    target.ivTo = null;
    target.to = null;
    target.toFrom = null;
    target.view = null;
    target.rvVehicle = null;
    target.btCall = null;
    target.picLay = null;
    target.bt_pass = null;
  }
}
