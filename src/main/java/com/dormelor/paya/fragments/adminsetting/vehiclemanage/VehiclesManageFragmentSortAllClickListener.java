package com.dormelor.paya.fragments.adminsetting.vehiclemanage;

import android.view.View;
import android.widget.ImageView;

import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;

/**
 * Click handler that captures the fragment, five image views and a dialog when built, then hands
 * them with the clicked view to onSortAllClick.
 */
public final class VehiclesManageFragmentSortAllClickListener implements View.OnClickListener {
    private final VehiclesManageFragment fragment;
    private final ImageView imageView;
    private final ImageView imageView1;
    private final ImageView imageView2;
    private final ImageView imageView3;
    private final ImageView imageView4;
    private final DialogPlus dialogPlus;

    public VehiclesManageFragmentSortAllClickListener(VehiclesManageFragment vehiclesManageFragment,ImageView imageView,ImageView imageView1,ImageView imageView2,ImageView imageView3,ImageView imageView4,DialogPlus dialogPlus) {
        this.fragment = vehiclesManageFragment;
        this.imageView = imageView;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.dialogPlus = dialogPlus;
    }

    @Override
    public final void onClick(View view) {
        // Arguments must stay in the order onSortAllClick declares, since several share
        // the type ImageView and a swap would still compile.
        VehiclesManageFragment.onSortAllClick(this.fragment, this.imageView, this.imageView1, this.imageView2, this.imageView3, this.imageView4, this.dialogPlus, view);
    }
}
