/*
 * Handles the promo code list response: it parses the JSON into PromoCodeModel, stores the codes
 * on the owner and opens a DialogPlus anchored to the bottom that lists them in a RecyclerView. A
 * tap on a row goes to PromoCodeClickListener together with the dialog and its view. Dismissing
 * the dialog or pressing its back button calls enableBottomBack on the owner. The owner's
 * promocodes, mLayoutManager and promocodeAdapter fields are replaced on each response.
 */
package com.dormelor.paya.fragments.trip.tripstype;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.models.PromoCodeModel;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.utilities.ui.RecyclerTouchListener;
import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utilities.ui.dialogplus.ViewHolder;

class PromoCodeCallback implements ServerCallbackListener {
    final VehicleListForOffer owner;

    PromoCodeCallback(VehicleListForOffer owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(JsonObject result) {
        String name = "onSuccess";
        Log.v(name, result.get("data").toString());

        // The whole response object, not only its data member, is mapped onto PromoCodeModel;
        // getData() then supplies the list.
        PromoCodeModel promoCodeModel = new Gson().fromJson(result, PromoCodeModel.class);

        // Stored before the activity check, so the list is kept even when no dialog can be shown.
        owner.promocodes = promoCodeModel.getData();

        if (owner.getActivity() == null) {
            return;
        }

        // Kept for the lambdas below, which reach the owner through this callback.
        final PromoCodeCallback callback = this;

        // The top margin of getStatusBarHeight() keeps the dialog below the status bar.
        final DialogPlus dialog = DialogPlus.newDialog(owner.getActivity())
                .setBackgroundColorResId(R.color.transparent)
                .setOnItemClickListener((dialog1, item, view, position) -> {

                }).setCancelable(true)
                .setOnDismissListener(dialog1 -> callback.owner.enableBottomBack((BaseActivity) callback.owner.getActivity(), callback.owner.fragmentView))
                .setMargin(0, owner.getStatusBarHeight(), 0, 0)
                .setContentHolder(new ViewHolder(R.layout.promo_code_apply_lay))
                .setGravity(Gravity.BOTTOM)
                .create();

        View dialogView = dialog.getHolderView();

        // An empty list shows the no_promo view and hides the list; the adapter is still attached
        // below, with zero rows.
        if (owner.promocodes.size() <= 0) {
            dialogView.findViewById(R.id.no_promo).setVisibility(View.VISIBLE);
            dialogView.findViewById(R.id.recycler_view).setVisibility(View.GONE);
        }

        owner.mLayoutManager = new LinearLayoutManager(owner.getActivity());
        owner.mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);


        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(owner.getActivity(),
                owner.mLayoutManager.getOrientation());

        Drawable mDivider = ContextCompat.getDrawable(owner.getActivity(), R.drawable.list_divider);
        mDividerItemDecoration.setDrawable(mDivider);
        ((RecyclerView) dialogView.findViewById(R.id.recycler_view)).addItemDecoration(mDividerItemDecoration);

        ((RecyclerView) dialogView.findViewById(R.id.recycler_view)).setLayoutManager(owner.mLayoutManager);
        ((RecyclerView) dialogView.findViewById(R.id.recycler_view)).setItemAnimator(new DefaultItemAnimator());
        // Inner-class adapter of the owner, built over the same list that PromoCodeClickListener
        // indexes by position.
        owner.promocodeAdapter = owner.new PromocodeAdapter(owner.getContext(), owner.promocodes);
        ((RecyclerView) dialogView.findViewById(R.id.recycler_view)).setAdapter(owner.promocodeAdapter);

        ((RecyclerView) dialogView.findViewById(R.id.recycler_view)).addOnItemTouchListener(new RecyclerTouchListener(owner.getActivity(), ((RecyclerView) dialogView.findViewById(R.id.recycler_view)), new PromoCodeClickListener(this, dialogView, dialog)));

        // Closes the dialog without choosing a code and calls enableBottomBack with the owner's
        // fragment view.
        dialogView.findViewById(R.id.back_button).setOnClickListener(v -> {

            dialog.dismiss();
            callback.owner.enableBottomBack((BaseActivity) callback.owner.getActivity(), callback.owner.fragmentView);

        });
        dialog.show();

    }

    @Override
    public void onFailure(String error) {

    }
}
