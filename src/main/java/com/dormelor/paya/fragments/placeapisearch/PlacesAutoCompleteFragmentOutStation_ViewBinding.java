/*
 * Connects the fragment to its inflated layout. It assigns each of the ten annotated view fields
 * from the source view and throws if a required view is missing. The voice-search and clear
 * buttons get click listeners that both call onViewClicked, which tells them apart by view id.
 * unbind undoes all of this exactly once: it nulls the fields and detaches both listeners.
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

public class PlacesAutoCompleteFragmentOutStation_ViewBinding implements Unbinder {
  /**
   * Held so that unbind can reach the fragment; unbind sets it to null to mark the binding as
   * cleared.
   */
  private PlacesAutoCompleteFragmentOutStation target;

  /**
   * Holds the clear button and, in the next field, the voice-search button, so unbind can remove
   * their listeners.
   */
  private View view2131362503;

  private View view2131362505;

  @UiThread
  public PlacesAutoCompleteFragmentOutStation_ViewBinding(
      final PlacesAutoCompleteFragmentOutStation target, View source) {
    this.target = target;

    View view;
    target.cetSearch = Utils.findRequiredViewAsType(source, R.id.cet_search, "field 'cetSearch'", CustomEditText.class);
    view = Utils.findRequiredView(source, R.id.ib_voice_search, "field 'ibVoiceSearch' and method 'onViewClicked'");
    target.ibVoiceSearch = Utils.castView(view, R.id.ib_voice_search, "field 'ibVoiceSearch'", ImageButton.class);
    view2131362505 = view;
    // The debouncing listener passes only the first of several taps that come in quick succession
    // on to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_clear, "field 'ibClear' and method 'onViewClicked'");
    target.ibClear = Utils.castView(view, R.id.ib_clear, "field 'ibClear'", ImageView.class);
    view2131362503 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llToolbar = Utils.findRequiredViewAsType(source, R.id.ll_toolbar, "field 'llToolbar'", LinearLayout.class);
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
    PlacesAutoCompleteFragmentOutStation target = this.target;
    // A second call fails; the fragment makes a new binding in each onCreateView and unbinds it
    // once in onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields is what lets late callbacks in the fragment, such as surrget, see that
    // the view is gone.
    target.cetSearch = null;
    target.ibVoiceSearch = null;
    target.ibClear = null;
    target.llToolbar = null;
    target.rvSearch = null;
    target.rvNearbycity = null;
    target.llNearbycity = null;
    target.cvSearch = null;
    target.rvRecent = null;
    target.llRecent = null;

    view2131362505.setOnClickListener(null);
    view2131362505 = null;
    view2131362503.setOnClickListener(null);
    view2131362503 = null;
  }
}
