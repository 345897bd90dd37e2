/*
 * Handles the server reply that lists promo codes for a local rental. It parses the reply into
 * PromoCodeModel, stores the list on the owning fragment and opens a bottom DialogPlus that lists
 * the codes. Tapping a code writes the code and its discount into the fragment's fields and
 * recomputes the fare. The fare comes from the vehicle's fare model, less the discount, plus a
 * stored convenience-fee percentage and the fragment's GST percentage; the rounded result is shown
 * and the dialog closes. The callback reads and writes fragment fields directly, and failures are
 * only logged.
 */
package com.dormelor.paya.fragments.dashboard.localrental;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BookingRequestActivity;
import com.dormelor.paya.models.Promocode;
import com.dormelor.paya.models.PromoCodeModel;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.utilities.ui.RecyclerTouchListener;
import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utilities.ui.dialogplus.OnItemClickListener;
import com.dormelor.paya.utilities.ui.dialogplus.ViewHolder;
import com.snappydb.SnappydbException;

import java.text.DecimalFormat;

class PromoCodeCallback implements ServerCallbackListener {
    /**
     * The fragment whose promo list, layout manager, adapter, fare views and discount fields this
     * callback reads and overwrites.
     */
    final LocalRentalOfferTripForCustomer fragment;

    PromoCodeCallback(LocalRentalOfferTripForCustomer local_trip_fragment) {
        fragment = local_trip_fragment;
    }

    @Override
    public void onSuccess(JsonObject jResult) {
        Log.v("onSuccess", jResult.get("data").toString());
        Gson gson = new Gson();
        // Gson maps the whole reply object, not just its data member, onto PromoCodeModel; getData
        // then yields the code list.
        PromoCodeModel promoCodeModel = gson.fromJson(jResult, PromoCodeModel.class);

        fragment.promocodes = promoCodeModel.getData();
        // The list is stored before this check, so it is kept even when the fragment has no
        // activity and no dialog is shown.
        if (fragment.getActivity() == null) {
            return;
        }
        DialogPlus dialog = DialogPlus.newDialog(fragment.getActivity())
                .setBackgroundColorResId(R.color.transparent)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {

                    }
                })
                .setCancelable(true)
                .setMargin(0, fragment.getStatusBarHeight(), 0, 0)
                .setContentHolder(new ViewHolder(R.layout.promo_code_apply_lay))
                .setGravity(Gravity.BOTTOM)
                .create();
        View view = dialog.getHolderView();
        // With an empty list the empty-state view replaces the list. The rest of the setup still
        // runs and binds an empty adapter.
        if (fragment.promocodes.size() <= 0) {
            view.findViewById(R.id.no_promo).setVisibility(View.VISIBLE);
            view.findViewById(R.id.recycler_view).setVisibility(View.GONE);

        }
        fragment.mLayoutManager = new LinearLayoutManager(fragment.getActivity());
        fragment.mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(fragment.getActivity(),
                fragment.mLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(fragment.getActivity(), R.drawable.list_divider));
        ((RecyclerView) view.findViewById(R.id.recycler_view)).addItemDecoration(dividerItemDecoration);
        ((RecyclerView) view.findViewById(R.id.recycler_view)).setLayoutManager(fragment.mLayoutManager);
        ((RecyclerView) view.findViewById(R.id.recycler_view)).setItemAnimator(new DefaultItemAnimator());
        // PromocodeAdapter is an inner class of the fragment, so it is created through the
        // fragment instance. It gets the same list that the click handler indexes.
        fragment.promocodeAdapter = fragment.new PromocodeAdapter(fragment.getContext(), fragment.promocodes);
        ((RecyclerView) view.findViewById(R.id.recycler_view)).setAdapter(fragment.promocodeAdapter);
        ((RecyclerView) view.findViewById(R.id.recycler_view)).addOnItemTouchListener(new RecyclerTouchListener(fragment.getActivity(), ((RecyclerView) view.findViewById(R.id.recycler_view)), new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View itemView, int position) {
                // The position indexes the same list that was given to the adapter, so the tapped
                // row and the chosen code match.
                Promocode p = fragment.promocodes.get(position);
                ((TextView) view.findViewById(R.id.promo_code)).setText(p.getCouponCode());
                Log.v("DIS", p.getCouponCode() + "::::" + p.getDiscountAmount());
                fragment.promoCode.setText(p.getCouponCode());
                fragment.discount_coupon = p.getCouponCode();
                fragment.discount_amt = p.getDiscountAmount();
                // Fare = base + rate_per_km × distance + ride_time_charge × duration. The distance
                // uses its first space-separated token and the duration is converted to minutes,
                // e.g. 50 + 10 × "12.5 km" + 1 × "20 mins" = 195.
                double local_fare = fragment.vehicle.getPointToPointFareModel().getFare() + (fragment.vehicle.getPointToPointFareModel().getRate_per_km() * Double.valueOf(BookingRequestActivity.distanceKm(fragment.vehicle.getDistance()))) + (fragment.vehicle.getPointToPointFareModel().getRide_time_charge() * BookingRequestActivity.durationInMinutes(fragment.vehicle.getDuration()));
                // The discount is cut to its integer part before it is subtracted: a discount of
                // 20.7 on a fare of 195 gives 175.
                local_fare = local_fare - (p.getDiscountAmount().intValue());
                double final_fare = 0;
                try {

                    DecimalFormat df_local = new DecimalFormat("0.00");
                    // Adds the CONV_FEE percentage read from SnappyDB and the GST percentage, both
                    // taken of the discounted fare, then keeps two decimals: 175 with CONV_FEE 2
                    // and GST 5 gives 175 + 3.5 + 8.75 = 187.25.
                    final_fare = Double.parseDouble(df_local.format(local_fare + ((Double.valueOf(fragment.snappyDb.get("CONV_FEE"))) * local_fare / 100) + (fragment.GST * local_fare / 100)));


                } catch (SnappydbException e) {
                    // If reading CONV_FEE fails, final_fare stays 0 and the fare view shows 0.
                    e.printStackTrace();
                }
                // The fare is shown as a whole number, so 187.25 is displayed as 187.
                fragment.v_fare.setText("" + Math.round(final_fare));
                dialog.dismiss();

            }

            @Override
            public void onLongClick(View view, int position) {
                // A long press closes the dialog without applying any code.
                dialog.dismiss();
            }
        }));
        view.findViewById(R.id.back_button).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public void onFailure(String message) {
        // Only logged: no dialog opens and the fragment's promo state stays as it was.
        Log.e("onFailure ", "message " + message);
    }
}
