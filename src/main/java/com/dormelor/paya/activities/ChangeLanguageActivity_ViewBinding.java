/*
 * Connects ChangeLanguageActivity's annotated fields and click method to the views of its layout,
 * and later undoes that link. The constructor looks up each view by id under the source view and
 * stores it in the matching field. It then puts click listeners on the update and back buttons
 * that forward to onViewClicked. unbind clears those fields and listeners and may run only once
 * per instance.
 */
package com.dormelor.paya.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormelor.paya.R;
import com.dormelor.paya.utilities.ui.CustomEditText;

public class ChangeLanguageActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private ChangeLanguageActivity target;

  /**
   * Keeps the btnUpdate view so unbind can remove its listener.
   */
  private View view2131361966;

  /**
   * Keeps the ib_back view, which has no field on the activity but still needs its listener
   * removed.
   */
  private View view2131362502;

  /**
   * Uses the window's decor view as the search root, so every view in the activity's content can
   * be found.
   */
  @UiThread
  public ChangeLanguageActivity_ViewBinding(ChangeLanguageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing or the view has another type, naming the quoted field
   * in the message, so a layout change that drops or retypes one of these views shows up as soon
   * as binding runs.
   */
  @UiThread
  public ChangeLanguageActivity_ViewBinding(final ChangeLanguageActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.country = Utils.findRequiredViewAsType(source, R.id.country, "field 'country'", LinearLayout.class);
    target.expand = Utils.findRequiredViewAsType(source, R.id.expand, "field 'expand'", ImageView.class);
    target.langLay = Utils.findRequiredViewAsType(source, R.id.lang_lay, "field 'langLay'", RelativeLayout.class);
    target.imgSelect1 = Utils.findRequiredViewAsType(source, R.id.imgSelect1, "field 'imgSelect1'", ImageView.class);
    target.llEnglish = Utils.findRequiredViewAsType(source, R.id.llEnglish, "field 'llEnglish'", LinearLayout.class);
    target.imgSelect2 = Utils.findRequiredViewAsType(source, R.id.imgSelect2, "field 'imgSelect2'", ImageView.class);
    target.llHindi = Utils.findRequiredViewAsType(source, R.id.llHindi, "field 'llHindi'", LinearLayout.class);
    target.imgSelect3 = Utils.findRequiredViewAsType(source, R.id.imgSelect3, "field 'imgSelect3'", ImageView.class);
    target.llGujarati = Utils.findRequiredViewAsType(source, R.id.llGujarati, "field 'llGujarati'", LinearLayout.class);
    target.imgSelect4 = Utils.findRequiredViewAsType(source, R.id.imgSelect4, "field 'imgSelect4'", ImageView.class);
    target.llMarathi = Utils.findRequiredViewAsType(source, R.id.llMarathi, "field 'llMarathi'", LinearLayout.class);
    target.imgSelect5 = Utils.findRequiredViewAsType(source, R.id.imgSelect5, "field 'imgSelect5'", ImageView.class);
    target.llPunjabi = Utils.findRequiredViewAsType(source, R.id.llPunjabi, "field 'llPunjabi'", LinearLayout.class);
    target.languagesList = Utils.findRequiredViewAsType(source, R.id.languages_List, "field 'languagesList'", LinearLayout.class);
    target.expandMore = Utils.findRequiredViewAsType(source, R.id.expand_more, "field 'expandMore'", ImageView.class);
    target.myCityStandard = Utils.findRequiredViewAsType(source, R.id.my_city_standard, "field 'myCityStandard'", RelativeLayout.class);
    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
    target.minKm = Utils.findRequiredViewAsType(source, R.id.min_km, "field 'minKm'", CustomEditText.class);
    target.label1 = Utils.findRequiredViewAsType(source, R.id.label1, "field 'label1'", TextView.class);
    target.driverAllownc = Utils.findRequiredViewAsType(source, R.id.driver_allownc, "field 'driverAllownc'", CustomEditText.class);
    target.minDriver = Utils.findRequiredViewAsType(source, R.id.min_driver, "field 'minDriver'", LinearLayout.class);
    target.noti = Utils.findRequiredViewAsType(source, R.id.noti, "field 'noti'", TextView.class);
    target.switchOnOffGet = Utils.findRequiredViewAsType(source, R.id.switch_on_off_get, "field 'switchOnOffGet'", SwitchCompat.class);
    // btnUpdate is looked up once, then stored in the activity's field and in view2131361966, and
    // given a click listener.
    view = Utils.findRequiredView(source, R.id.btnUpdate, "field 'btnUpdate' and method 'onViewClicked'");
    target.btnUpdate = Utils.castView(view, R.id.btnUpdate, "field 'btnUpdate'", Button.class);
    view2131361966 = view;
    // A debounced listener filters taps that come too close together before calling onViewClicked,
    // which then dispatches by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ib_back is needed only for its click, so it is stored here and nowhere on the activity.
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onViewClicked'");
    view2131362502 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears target first, so a repeat call fails with IllegalStateException before it touches any
   * released view.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChangeLanguageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops each view reference so the activity no longer holds them after unbinding.
    target.tvTitle = null;
    target.country = null;
    target.expand = null;
    target.langLay = null;
    target.imgSelect1 = null;
    target.llEnglish = null;
    target.imgSelect2 = null;
    target.llHindi = null;
    target.imgSelect3 = null;
    target.llGujarati = null;
    target.imgSelect4 = null;
    target.llMarathi = null;
    target.imgSelect5 = null;
    target.llPunjabi = null;
    target.languagesList = null;
    target.expandMore = null;
    target.myCityStandard = null;
    target.label = null;
    target.minKm = null;
    target.label1 = null;
    target.driverAllownc = null;
    target.minDriver = null;
    target.noti = null;
    target.switchOnOffGet = null;
    target.btnUpdate = null;

    // Listeners are removed before the stored views are cleared, because the views are needed to
    // reach them.
    view2131361966.setOnClickListener(null);
    view2131361966 = null;
    view2131362502.setOnClickListener(null);
    view2131362502 = null;
  }
}
