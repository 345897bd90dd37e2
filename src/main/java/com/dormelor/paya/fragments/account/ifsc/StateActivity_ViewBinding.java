/*
 * Binds StateActivity's back button, title, search box and list by id, and sends back-button
 * clicks through a debounced listener to onViewClicked; unbind nulls those fields, removes the
 * listener, and throws if it is called twice.
 */
package com.dormelor.paya.fragments.account.ifsc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelor.paya.R;

public class StateActivity_ViewBinding implements Unbinder {
  private StateActivity target;

  private View ibBackView;

  @UiThread
  public StateActivity_ViewBinding(StateActivity target) {
    // This form looks the views up in the window's decor view, which is the root
    // ButterKnife.bind(this) uses for an activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StateActivity_ViewBinding(final StateActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onViewClicked'");
    target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    ibBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.inputSearch = Utils.findRequiredViewAsType(source, R.id.inputSearch, "field 'inputSearch'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibBack = null;
    target.tvTitle = null;
    target.inputSearch = null;
    target.recyclerView = null;

    // The back button view is kept apart from the activity's field so its listener can still be
    // removed after that field is nulled.
    ibBackView.setOnClickListener(null);
    ibBackView = null;
  }
}
