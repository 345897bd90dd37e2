/*
 * Binds every view of a plan-selection screen layout to the fields of a SelectPlanTexiMandi
 * instance and routes clicks to it, using Butter Knife's helper routines. The constructor looks up
 * each required view by id under the given root, casts it to the field's type and stores it on the
 * target. Five text items and the two buttons also get a debounced click listener that forwards to
 * the single target method onViewClicked. The binding keeps the target and the seven clickable
 * views until unbind, which clears both and must run only once.
 */
package com.dormelor.paya.fragments.taxi_mandi.premium;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelor.paya.R;

/**
 * Implements Unbinder so the owner can hold this object and release every view reference in one
 * call when its view is torn down.
 */
public class SelectPlanTexiMandi_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private SelectPlanTexiMandi target;

  /**
   * The views that received click listeners, kept here because unbind nulls the target's fields
   * before it detaches the listeners and so cannot reach these views through the target.
   */
  private View tv0Click;
  private View tv1Click;
  private View tv2Click;
  private View tv3Click;
  private View tv4Click;
  private View btNextClick;
  private View btSkipClick;

  /**
   * Must run on the main thread, since it reads the view tree and installs click listeners on
   * views.
   */
  @UiThread
  public SelectPlanTexiMandi_ViewBinding(final SelectPlanTexiMandi target, View source) {
    this.target = target;

    // Reused scratch variable holding each clickable view between lookup, cast and listener setup.
    View view;
    // findRequiredViewAsType throws IllegalStateException, quoting the description string, when
    // the id is missing under source or the view is not the requested type. Construction therefore
    // fails on the first bad entry, and the fields set before it keep their values.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    // Looked up without a cast, so this field takes any View type, unlike the typed fields around
    // it.
    target.devider = Utils.findRequiredView(source, R.id.devider, "field 'devider'");
    target.cLHeader = Utils.findRequiredViewAsType(source, R.id.cLHeader, "field 'cLHeader'", LinearLayout.class);
    target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tvSubTitle, "field 'tvSubTitle'", TextView.class);
    target.tvSubTitle3 = Utils.findRequiredViewAsType(source, R.id.tvSubTitle3, "field 'tvSubTitle3'", TextView.class);
    target.tvSubTitle1 = Utils.findRequiredViewAsType(source, R.id.tvSubTitle1, "field 'tvSubTitle1'", TextView.class);
    target.cLMiddle11 = Utils.findRequiredViewAsType(source, R.id.cLMiddle11, "field 'cLMiddle11'", LinearLayout.class);
    // Clickable views are looked up in two steps: fetch a plain View first, so the same object can
    // both be cast into the field and get the listener. The description names the click method so
    // that a missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.tv0, "field 'tv0' and method 'onViewClicked'");
    target.tv0 = Utils.castView(view, R.id.tv0, "field 'tv0'", TextView.class);
    // Saved for unbind, which uses it to remove the listener installed below.
    tv0Click = view;
    // The debounced listener drops a click that comes in quick succession after another one, so a
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All seven clickable views forward to this one method and pass the clicked view, so the
        // target must tell them apart, for example by the view's id. The listener captures the
        // constructor's target parameter, not the field, so it keeps calling the target until
        // unbind removes it.
        target.onViewClicked(clickedView);
      }
    });
    target.tv00 = Utils.findRequiredViewAsType(source, R.id.tv00, "field 'tv00'", ImageView.class);
    target.ll0 = Utils.findRequiredViewAsType(source, R.id.ll0, "field 'll0'", LinearLayout.class);
    // Same lookup, cast, save and listener sequence as for tv0, repeated for tv1 through tv4, with
    // each click going to the same handler.
    view = Utils.findRequiredView(source, R.id.tv1, "field 'tv1' and method 'onViewClicked'");
    target.tv1 = Utils.castView(view, R.id.tv1, "field 'tv1'", TextView.class);
    tv1Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tv11 = Utils.findRequiredViewAsType(source, R.id.tv11, "field 'tv11'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv2, "field 'tv2' and method 'onViewClicked'");
    target.tv2 = Utils.castView(view, R.id.tv2, "field 'tv2'", TextView.class);
    tv2Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tv12 = Utils.findRequiredViewAsType(source, R.id.tv12, "field 'tv12'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv3, "field 'tv3' and method 'onViewClicked'");
    target.tv3 = Utils.castView(view, R.id.tv3, "field 'tv3'", TextView.class);
    tv3Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tv13 = Utils.findRequiredViewAsType(source, R.id.tv13, "field 'tv13'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv4, "field 'tv4' and method 'onViewClicked'");
    target.tv4 = Utils.castView(view, R.id.tv4, "field 'tv4'", TextView.class);
    tv4Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tv14 = Utils.findRequiredViewAsType(source, R.id.tv14, "field 'tv14'", ImageView.class);
    // The layout is expected to hold a LinearLayout under this id; the cast in
    // findRequiredViewAsType fails at bind time if it holds any other type.
    target.hsv = Utils.findRequiredViewAsType(source, R.id.hsv, "field 'hsv'", LinearLayout.class);
    target.tvSubTitle4 = Utils.findRequiredViewAsType(source, R.id.tvSubTitle4, "field 'tvSubTitle4'", TextView.class);
    target.tvRate0 = Utils.findRequiredViewAsType(source, R.id.tvRate0, "field 'tvRate0'", TextView.class);
    target.tvRate1 = Utils.findRequiredViewAsType(source, R.id.tvRate1, "field 'tvRate1'", TextView.class);
    target.tvRate2 = Utils.findRequiredViewAsType(source, R.id.tvRate2, "field 'tvRate2'", TextView.class);
    target.tvRate3 = Utils.findRequiredViewAsType(source, R.id.tvRate3, "field 'tvRate3'", TextView.class);
    target.tvRate4 = Utils.findRequiredViewAsType(source, R.id.tvRate4, "field 'tvRate4'", TextView.class);
    target.hsv1 = Utils.findRequiredViewAsType(source, R.id.hsv1, "field 'hsv1'", LinearLayout.class);
    // Like the other divider fields, bound as a plain View with no type check.
    target.devider1 = Utils.findRequiredView(source, R.id.devider1, "field 'devider1'");
    target.tvSubTitle5 = Utils.findRequiredViewAsType(source, R.id.tvSubTitle5, "field 'tvSubTitle5'", TextView.class);
    target.tvPlan00 = Utils.findRequiredViewAsType(source, R.id.tvPlan00, "field 'tvPlan00'", ImageView.class);
    target.tvPlan11 = Utils.findRequiredViewAsType(source, R.id.tvPlan11, "field 'tvPlan11'", ImageView.class);
    target.tvPlan12 = Utils.findRequiredViewAsType(source, R.id.tvPlan12, "field 'tvPlan12'", ImageView.class);
    target.tvPlan13 = Utils.findRequiredViewAsType(source, R.id.tvPlan13, "field 'tvPlan13'", ImageView.class);
    target.tvPlan14 = Utils.findRequiredViewAsType(source, R.id.tvPlan14, "field 'tvPlan14'", ImageView.class);
    target.hsv2 = Utils.findRequiredViewAsType(source, R.id.hsv2, "field 'hsv2'", LinearLayout.class);
    target.devider2 = Utils.findRequiredView(source, R.id.devider2, "field 'devider2'");
    target.tvSubTitle6 = Utils.findRequiredViewAsType(source, R.id.tvSubTitle6, "field 'tvSubTitle6'", TextView.class);
    target.tvPlan000 = Utils.findRequiredViewAsType(source, R.id.tvPlan000, "field 'tvPlan000'", ImageView.class);
    target.tvPlan21 = Utils.findRequiredViewAsType(source, R.id.tvPlan21, "field 'tvPlan21'", ImageView.class);
    target.tvPlan22 = Utils.findRequiredViewAsType(source, R.id.tvPlan22, "field 'tvPlan22'", ImageView.class);
    target.tvPlan23 = Utils.findRequiredViewAsType(source, R.id.tvPlan23, "field 'tvPlan23'", ImageView.class);
    target.tvPlan24 = Utils.findRequiredViewAsType(source, R.id.tvPlan24, "field 'tvPlan24'", ImageView.class);
    target.hsv3 = Utils.findRequiredViewAsType(source, R.id.hsv3, "field 'hsv3'", LinearLayout.class);
    target.devider3 = Utils.findRequiredView(source, R.id.devider3, "field 'devider3'");
    target.tvSubTitle7 = Utils.findRequiredViewAsType(source, R.id.tvSubTitle7, "field 'tvSubTitle7'", TextView.class);
    target.tvPlan0000 = Utils.findRequiredViewAsType(source, R.id.tvPlan0000, "field 'tvPlan0000'", ImageView.class);
    target.tvPlan31 = Utils.findRequiredViewAsType(source, R.id.tvPlan31, "field 'tvPlan31'", ImageView.class);
    target.tvPlan32 = Utils.findRequiredViewAsType(source, R.id.tvPlan32, "field 'tvPlan32'", ImageView.class);
    target.tvPlan33 = Utils.findRequiredViewAsType(source, R.id.tvPlan33, "field 'tvPlan33'", ImageView.class);
    target.tvPlan34 = Utils.findRequiredViewAsType(source, R.id.tvPlan34, "field 'tvPlan34'", ImageView.class);
    target.hsv4 = Utils.findRequiredViewAsType(source, R.id.hsv4, "field 'hsv4'", LinearLayout.class);
    target.devider4 = Utils.findRequiredView(source, R.id.devider4, "field 'devider4'");
    target.tvSubTitle8 = Utils.findRequiredViewAsType(source, R.id.tvSubTitle8, "field 'tvSubTitle8'", TextView.class);
    target.tvPlan00000 = Utils.findRequiredViewAsType(source, R.id.tvPlan00000, "field 'tvPlan00000'", ImageView.class);
    target.tvPlan41 = Utils.findRequiredViewAsType(source, R.id.tvPlan41, "field 'tvPlan41'", ImageView.class);
    target.tvPlan42 = Utils.findRequiredViewAsType(source, R.id.tvPlan42, "field 'tvPlan42'", ImageView.class);
    target.tvPlan43 = Utils.findRequiredViewAsType(source, R.id.tvPlan43, "field 'tvPlan43'", ImageView.class);
    target.tvPlan44 = Utils.findRequiredViewAsType(source, R.id.tvPlan44, "field 'tvPlan44'", ImageView.class);
    target.hsv5 = Utils.findRequiredViewAsType(source, R.id.hsv5, "field 'hsv5'", LinearLayout.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    target.llTotal = Utils.findRequiredViewAsType(source, R.id.llTotal, "field 'llTotal'", LinearLayout.class);
    // The two buttons are wired exactly like the text items and share onViewClicked, so the
    // handler has to treat these ids as well.
    view = Utils.findRequiredView(source, R.id.btNext, "field 'btNext' and method 'onViewClicked'");
    target.btNext = Utils.castView(view, R.id.btNext, "field 'btNext'", Button.class);
    btNextClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.cLMiddle = Utils.findRequiredViewAsType(source, R.id.cLMiddle, "field 'cLMiddle'", LinearLayout.class);
    target.tvSubTitle10 = Utils.findRequiredViewAsType(source, R.id.tvSubTitle10, "field 'tvSubTitle10'", TextView.class);
    // Last lookup; the binding is complete only if this one succeeds too.
    view = Utils.findRequiredView(source, R.id.btSkip, "field 'btSkip' and method 'onViewClicked'");
    target.btSkip = Utils.castView(view, R.id.btSkip, "field 'btSkip'", Button.class);
    btSkipClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this implementation, as the CallSuper annotation
   * requires, or the fields and listeners stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local first, so the field can be cleared at once while the rest of
    // the method still uses the target.
    SelectPlanTexiMandi target = this.target;
    // A second call finds null here and throws, so an owner must call unbind exactly once for each
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work so that any later call reaches the throw above.
    this.target = null;

    // Nulls every field the constructor filled, so the target no longer holds views after its
    // layout is gone. Any target code that runs after unbind must allow for these fields being
    // null.
    target.tvName = null;
    target.devider = null;
    target.cLHeader = null;
    target.tvSubTitle = null;
    target.tvSubTitle3 = null;
    target.tvSubTitle1 = null;
    target.cLMiddle11 = null;
    target.tv0 = null;
    target.tv00 = null;
    target.ll0 = null;
    target.tv1 = null;
    target.tv11 = null;
    target.tv2 = null;
    target.tv12 = null;
    target.tv3 = null;
    target.tv13 = null;
    target.tv4 = null;
    target.tv14 = null;
    target.hsv = null;
    target.tvSubTitle4 = null;
    target.tvRate0 = null;
    target.tvRate1 = null;
    target.tvRate2 = null;
    target.tvRate3 = null;
    target.tvRate4 = null;
    target.hsv1 = null;
    target.devider1 = null;
    target.tvSubTitle5 = null;
    target.tvPlan00 = null;
    target.tvPlan11 = null;
    target.tvPlan12 = null;
    target.tvPlan13 = null;
    target.tvPlan14 = null;
    target.hsv2 = null;
    target.devider2 = null;
    target.tvSubTitle6 = null;
    target.tvPlan000 = null;
    target.tvPlan21 = null;
    target.tvPlan22 = null;
    target.tvPlan23 = null;
    target.tvPlan24 = null;
    target.hsv3 = null;
    target.devider3 = null;
    target.tvSubTitle7 = null;
    target.tvPlan0000 = null;
    target.tvPlan31 = null;
    target.tvPlan32 = null;
    target.tvPlan33 = null;
    target.tvPlan34 = null;
    target.hsv4 = null;
    target.devider4 = null;
    target.tvSubTitle8 = null;
    target.tvPlan00000 = null;
    target.tvPlan41 = null;
    target.tvPlan42 = null;
    target.tvPlan43 = null;
    target.tvPlan44 = null;
    target.hsv5 = null;
    target.tvTotal = null;
    target.llTotal = null;
    target.btNext = null;
    target.cLMiddle = null;
    target.tvSubTitle10 = null;
    target.btSkip = null;

    // Removing the listeners matters: each one still holds the target from the constructor, so a
    // late click would otherwise call onViewClicked on a target whose view fields are now null.
    // Each saved view is then cleared so the binding itself keeps none of them.
    tv0Click.setOnClickListener(null);
    tv0Click = null;
    tv1Click.setOnClickListener(null);
    tv1Click = null;
    tv2Click.setOnClickListener(null);
    tv2Click = null;
    tv3Click.setOnClickListener(null);
    tv3Click = null;
    tv4Click.setOnClickListener(null);
    tv4Click = null;
    btNextClick.setOnClickListener(null);
    btNextClick = null;
    btSkipClick.setOnClickListener(null);
    btSkipClick = null;
  }
}
