/*
 * Receives the promo code list for a VehicleListForOfferTourOp screen, stores it on the screen and
 * shows it in a bottom dialog. TourOpPromoCodeClickListener handles the dialog's rows. Dismissing
 * the dialog restores the screen's bottom back button, and a failed request is only logged.
 */
package com.dormelor.paya.fragments.trip.tripstype;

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

    class TourOpPromoCodeCallback implements ServerCallbackListener {
        final VehicleListForOfferTourOp tourOp;

        TourOpPromoCodeCallback(VehicleListForOfferTourOp tourOp) {
            this.tourOp = tourOp;
        }

        @Override
        public void onSuccess(JsonObject jsonObject) {
            Log.v("onSuccess", "" + jsonObject.get("data").toString());
            // The whole response is parsed into PromoCodeModel, not just the data element logged
            // above. The list is stored on the screen before the activity check, so it is kept
            // even when no dialog can be shown.
            PromoCodeModel promoCodeModel = new Gson().fromJson(jsonObject, PromoCodeModel.class);

            tourOp.promocodes = promoCodeModel.getData();

            if (tourOp.getActivity() == null) {
                return;
            }

            // The top margin equals the status bar height, so the bottom-anchored dialog stops
            // below the status bar. setCancelable lets the user dismiss it, which runs the dismiss
            // listener.
            DialogPlus dialog = DialogPlus.newDialog(tourOp.getActivity())
                    .setBackgroundColorResId(R.color.transparent)
                    .setOnDismissListener(dialog1 -> {
                        tourOp.enableBottomBack((BaseActivity) tourOp.getActivity(),tourOp.fragmentView);
                    })
                    .setCancelable(true)
                    .setMargin(0, tourOp.getStatusBarHeight(), 0, 0)
                    .setContentHolder(new ViewHolder(R.layout.promo_code_apply_lay))
                    .setGravity(Gravity.BOTTOM)
                    .create();

            final View view_dialog = dialog.getHolderView();

            // An empty list shows the no-promo message and hides the list. The list is still set
            // up below, with an empty adapter.
            if (tourOp.promocodes.size() <= 0) {
                view_dialog.findViewById(R.id.no_promo).setVisibility(View.VISIBLE);
                view_dialog.findViewById(R.id.recycler_view).setVisibility(View.GONE);
            }

            // The layout manager and adapter are kept in the screen's fields, so each response
            // replaces those from any earlier dialog.
            tourOp.mLayoutManager = new LinearLayoutManager(tourOp.getActivity());
            tourOp.mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(tourOp.getActivity(), tourOp.mLayoutManager.getOrientation());
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(tourOp.getActivity(), R.drawable.list_divider));

            ((RecyclerView) view_dialog.findViewById(R.id.recycler_view)).addItemDecoration(dividerItemDecoration);
            ((RecyclerView) view_dialog.findViewById(R.id.recycler_view)).setLayoutManager(tourOp.mLayoutManager);
            ((RecyclerView) view_dialog.findViewById(R.id.recycler_view)).setItemAnimator(new DefaultItemAnimator());

            // PromocodeAdapter is an inner class of the screen, hence the tourOp.new form.
            tourOp.promocodeAdapter = tourOp.new PromocodeAdapter(tourOp.getContext(), tourOp.promocodes);
            ((RecyclerView) view_dialog.findViewById(R.id.recycler_view)).setAdapter(tourOp.promocodeAdapter);

            ((RecyclerView) view_dialog.findViewById(R.id.recycler_view)).addOnItemTouchListener(new RecyclerTouchListener(tourOp.getActivity(), ((RecyclerView) view_dialog.findViewById(R.id.recycler_view)), new TourOpPromoCodeClickListener(this, view_dialog, dialog)));


            // The back button only dismisses the dialog, which in turn runs the dismiss listener
            // above.
            view_dialog.findViewById(R.id.back_button).setOnClickListener(view -> {
                dialog.dismiss();
            });
            dialog.show();
        }

        @Override
        public void onFailure(String s) {
            Log.e("onFailure ", "message " + s);
        }
    }
