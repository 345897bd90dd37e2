/*
 * Finds the welcome screen's toolbar, title, sell button, scroll view and three radio images by id
 * and assigns them to the fragment's fields; unbind sets them back to null. OlxWelcomeFragment
 * creates this binding through ButterKnife.bind in onCreateView and calls unbind from
 * onDestroyView, so the fields are valid only between those two calls. Each lookup is required and
 * throws if the id is missing or the view type differs.
 */
package com.dormelor.paya.fragments.olx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormelor.paya.R;

public class OlxWelcomeFragment_ViewBinding implements Unbinder {
  private OlxWelcomeFragment target;

  @UiThread
  public OlxWelcomeFragment_ViewBinding(OlxWelcomeFragment target, View source) {
    this.target = target;

    target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rlToolbar'", RelativeLayout.class);
    target.btSell = Utils.findRequiredViewAsType(source, R.id.bt_sell, "field 'btSell'", Button.class);
    target.ivRadio = Utils.findRequiredViewAsType(source, R.id.iv_radio, "field 'ivRadio'", ImageView.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    target.ivRadio1 = Utils.findRequiredViewAsType(source, R.id.iv_radio1, "field 'ivRadio1'", ImageView.class);
    target.ivRadio2 = Utils.findRequiredViewAsType(source, R.id.iv_radio2, "field 'ivRadio2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OlxWelcomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared on the first unbind, so a second call fails the check above instead of clearing the
    // fields again.
    this.target = null;

    target.ibBack = null;
    target.tvTitle = null;
    target.rlToolbar = null;
    target.btSell = null;
    target.ivRadio = null;
    target.sv = null;
    target.ivRadio1 = null;
    target.ivRadio2 = null;
  }
}
