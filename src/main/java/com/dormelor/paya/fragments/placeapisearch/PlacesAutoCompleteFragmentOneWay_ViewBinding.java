/*
 * Binds the fragment's views by id onto its fields and routes clicks on the voice and clear
 * buttons to onViewClicked, then undoes all of it in unbind. The fragment keeps this object as its
 * Unbinder and calls unbind from onDestroyView, so any field access after that sees null.
 */
package com.dormelor.paya.fragments.placeapisearch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelor.paya.R;
import com.dormelor.paya.utilities.ui.CustomEditText;

/**
 * Holds the target and the two clickable views so that unbind can detach their listeners.
 */
public class PlacesAutoCompleteFragmentOneWay_ViewBinding implements Unbinder {
  private PlacesAutoCompleteFragmentOneWay target;

  private View view7f0a02c9;

  private View view7f0a02c7;

  @UiThread
  public PlacesAutoCompleteFragmentOneWay_ViewBinding(final PlacesAutoCompleteFragmentOneWay target,
      View source) {
    this.target = target;

    View view;
    // Every lookup is required: if a view is missing from the layout, the lookup throws, and the
    // message includes the quoted field description.
    target.cetSearch = Utils.findRequiredViewAsType(source, R.id.cet_search, "field 'cetSearch'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.ib_voice_search, "field 'ibVoiceSearch' and method 'onViewClicked'");
    target.ibVoiceSearch = Utils.castView(view, R.id.ib_voice_search, "field 'ibVoiceSearch'", ImageButton.class);
    view7f0a02c9 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap starts voice search only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_clear, "field 'ibClear' and method 'onViewClicked'");
    target.ibClear = Utils.castView(view, R.id.ib_clear, "field 'ibClear'", ImageView.class);
    view7f0a02c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rvSearch'", RecyclerView.class);
    target.rvNearbycity = Utils.findRequiredViewAsType(source, R.id.rv_nearbycity, "field 'rvNearbycity'", RecyclerView.class);
    target.llNearbycity = Utils.findRequiredViewAsType(source, R.id.ll_nearbycity, "field 'llNearbycity'", LinearLayout.class);
    target.cvSearch = Utils.findRequiredViewAsType(source, R.id.cv_search, "field 'cvSearch'", CardView.class);
    target.rvRecent = Utils.findRequiredViewAsType(source, R.id.rv_recent, "field 'rvRecent'", RecyclerView.class);
    target.llRecent = Utils.findRequiredViewAsType(source, R.id.ll_recent, "field 'llRecent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before the fields are, so a second call to unbind hits the check and
    // throws instead of running again.
    PlacesAutoCompleteFragmentOneWay target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cetSearch = null;
    target.ibVoiceSearch = null;
    target.ibClear = null;
    target.rvSearch = null;
    target.rvNearbycity = null;
    target.llNearbycity = null;
    target.cvSearch = null;
    target.rvRecent = null;
    target.llRecent = null;

    // Removing the listeners stops the views from calling back into the fragment after it has been
    // unbound.
    view7f0a02c9.setOnClickListener(null);
    view7f0a02c9 = null;
    view7f0a02c7.setOnClickListener(null);
    view7f0a02c7 = null;
  }
}
