/*
 * Binds the WhatsApp image view of an AllUserShowsAdapter.MyViewHolder from the row view, and
 * unbind later releases it and the holder reference.
 */
package com.dormelor.paya.fragments.taxi_mandi.show_avail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormelor.paya.R;

public class AllUserShowsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private AllUserShowsAdapter.MyViewHolder target;

  @UiThread
  public AllUserShowsAdapter$MyViewHolder_ViewBinding(AllUserShowsAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.ivWhatsapp = Utils.findRequiredViewAsType(source, R.id.iv_whatsapp, "field 'ivWhatsapp'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllUserShowsAdapter.MyViewHolder target = this.target;
    // Clearing target makes unbind single-use: a second call finds it null and throws instead of
    // unbinding again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWhatsapp = null;
  }
}
