/*
 * Shows a low-balance dialog for a trip offer after a successful server reply. The "data" object
 * is parsed into a TripDetail, an alert sound is played at full music volume, and the first trip's
 * details fill a card whose rows change with the trip-type code. The current wallet balance is
 * read from the fragment's snappyDb under "WALLET_BAL", and the required balance is derived from
 * the trip commission. The positive button stops the sound, clears
 * PayaApplication.low_balance_alert and opens AddMoneyFragment; the negative button clears the
 * flag and stops the sound. The player sits in the fragment's shared mp field, so removeSound is
 * called before a new sound starts and on every way out of the dialog.
 */
package com.dormelor.paya.fragments.dashboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.adapter.HorizontalAdapter;
import com.dormelor.paya.fragments.account.AddMoneyFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utilities.ui.dialogplus.ViewHolder;
import com.dormelor.paya.utils.CommonFunction;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.List;

class LowBalanceListener implements ServerCallbackListener {
    /**
     * Owning fragment, used for the activity context, strings, snappyDb, the shared mp player and
     * pick_up_location.
     */
    final DashBoardFragment dashBoardFragment;

    @SuppressLint("SetTextI18n")
    @Override
    public void onSuccess(JsonObject object) {
        // Needs a "data" object in the reply; without it Gson's get returns null and this line
        // throws before any dialog or sound.
        final TripDetail trip_detail = CommonFunction.getObjectFromJSON(object.get("data").getAsJsonObject(),
                TripDetail.class);
        final DialogPlus dialog = DialogPlus.newDialog(dashBoardFragment.getActivity())
                .setBackgroundColorResId(R.color.transparent)
                .setOnItemClickListener(new LowBalanceItemClickListener(this))
                .setOnCancelListener(dialog1 -> dashBoardFragment.removeSound())
                .setContentHolder(new ViewHolder(R.layout.low_balance_popup_for_getbooking))
                .create();

        final AudioManager audioManager = (AudioManager)
                dashBoardFragment.getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Music stream set to its maximum with flags 0, so no volume UI appears; the level is not
        // put back afterwards.
        audioManager.setStreamVolume(
                AudioManager.STREAM_MUSIC,
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                0);
        // Called before mp is reassigned, so the player it held is handled before the new alert
        // replaces the reference.
        dashBoardFragment.removeSound();
        dashBoardFragment.mp = MediaPlayer.create(dashBoardFragment.getActivity(), R.raw.low_balance_notifications);
        dashBoardFragment.mp.start();

        final View view = dialog.getHolderView();
        // Only the multi-city branch replaces this list; other branches leave it empty and unused.
        List<String> dataList = new ArrayList<String>();

        TextView city_name = view.findViewById(R.id.city_name);
        TextView text = view.findViewById(R.id.text);
        ImageView vehicleImage = view.findViewById(R.id.vehicle_image);
        TextView text_end = view.findViewById(R.id.text_end);
        TextView end_city_name = view.findViewById(R.id.end_city_name);
        TextView pickup_time = view.findViewById(R.id.pickup_time);
        TextView name = view.findViewById(R.id.name);
        TextView package_name = view.findViewById(R.id.package_name);
        TextView commission = view.findViewById(R.id.commission);
        TextView duration_day = view.findViewById(R.id.duration_day);
        TextView booking_amt = view.findViewById(R.id.booking_amt);
        TextView pay_by = view.findViewById(R.id.pay_by);
        TextView km = view.findViewById(R.id.km);
        TextView vehicle_model = view.findViewById(R.id.vehicle_model);
        LinearLayout to_end = view.findViewById(R.id.to_end);
        LinearLayout pckg = view.findViewById(R.id.pckg);
        LinearLayout return_date_layout = view.findViewById(R.id.return_date_layout);
        TextView leave_on=(TextView)view.findViewById(R.id.leave_on);
        TextView return_by=(TextView)view.findViewById(R.id.retun_by);
        TextView return_time=(TextView)view.findViewById(R.id.return_time);
        CardView multi_city_view=(CardView)view.findViewById(R.id.multi_city_view);
        CardView from_to_card=(CardView)view.findViewById(R.id.from_to_card);
        RecyclerView horizontal_recycler_view = view.findViewById(R.id.horizontal_recycler_view);
        TextView package_type=(TextView)view.findViewById(R.id.package_type);
        TextView curr_bal = view.findViewById(R.id.curr_bal);
        TextView reqr_bal = view.findViewById(R.id.reqr_bal);
        Button btnPositive = view.findViewById(R.id.btnPositive);
        Button btnNegative = view.findViewById(R.id.btnNegative);
        // Shows the stored wallet string as it is; if the read throws, the trace is printed and
        // the field keeps its layout text.
        try {
            curr_bal.setText(dashBoardFragment.snappyDb.get("WALLET_BAL"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        // required balance is the commission plus a fixed margin of 20
        reqr_bal.setText("" + (Double.valueOf(trip_detail.getTriplist().get(0).getCommission()) + 20));
        // Any exception while filling a branch, such as an empty trip list or a null field, is
        // printed and skipped. The dialog then still shows with whatever rows were already set.
        try {

            // One branch per trip-type code, each reading only element 0 of the trip list; the
            // last else handles multi-city and any unrecognised code.
            if (trip_detail.getTriplist().get(0).getTrip_type().equals("ONE_WAY_TRIP")) {
                city_name.setText(trip_detail.getTriplist().get(0).getFrom_city());
                end_city_name.setText(trip_detail.getTriplist().get(0).getTo_city());
                leave_on.setText(trip_detail.getTriplist().get(0).getDeparture());
                pickup_time.setText(trip_detail.getTriplist().get(0).getPickup_time());

                commission.setText("" + trip_detail.getTriplist().get(0).getCommission());
                booking_amt.setText(trip_detail.getTriplist().get(0).getPackage_rate());
                // PER_KM bookings show the per-km rate followed by the _km string; any other
                // booking type is shown as its raw code.
                if (trip_detail.getTriplist().get(0).getBooking_type().equals("PER_KM")) {
                    package_name.setText(trip_detail.getTriplist().get(0).getPer_km_rate() + dashBoardFragment.getString(R.string._km));
                } else {
                    package_name.setText(trip_detail.getTriplist().get(0).getBooking_type());
                }
                pay_by.setText(trip_detail.getTriplist().get(0).getPayment_mode());
                vehicle_model.setText(trip_detail.getTriplist().get(0).getVehicle_model());
                km.setText(trip_detail.getTriplist().get(0).getDistance_km());

                // Overwrites the model text set three lines above, so the label-prefixed model
                // name is what the user sees.
                vehicle_model.setText(dashBoardFragment.getString(R.string.vehicle1)+trip_detail.getTriplist().get(0).getVehicle_model()
                );
                // Vehicle picture: the model name is looked up in the local database, and that
                // entry's image path is appended to MODEL_URL for Glide; dontAnimate skips the
                // fade-in.
                TypeEntity type = DatabaseService.getTypeByName(trip_detail.getTriplist().get(0).getVehicle_model());
                Glide.with(dashBoardFragment.getActivity()).load(PayaConstants.MODEL_URL + type.getImage_url()).dontAnimate()
                        .into(vehicleImage);
            } else if (trip_detail.getTriplist().get(0).getTrip_type().equals("LOCAL_RENTAL")) {
                // Local rentals have no destination, so the trip-end row is hidden and the package
                // row is shown instead.
                to_end.setVisibility(View.GONE);
                pckg.setVisibility(View.VISIBLE);

                city_name.setText(trip_detail.getTriplist().get(0).getFrom_city());
                leave_on.setText(trip_detail.getTriplist().get(0).getDeparture());
                pickup_time.setText(trip_detail.getTriplist().get(0).getPickup_time());
                commission.setText("" + trip_detail.getTriplist().get(0).getCommission());
                booking_amt.setText(trip_detail.getTriplist().get(0).getPackage_rate());
                // Relabels the start caption as the pickup location for local rentals.
                text.setText(dashBoardFragment.getString(R.string.pickup_location));
                package_type.setText(trip_detail.getTriplist().get(0).getPackage_name());
                if (trip_detail.getTriplist().get(0).getBooking_type().equals("PER_KM")) {
                    package_name.setText(trip_detail.getTriplist().get(0).getPer_km_rate() + dashBoardFragment.getString(R.string._km));
                } else {
                    package_name.setText(trip_detail.getTriplist().get(0).getBooking_type());
                }
                pay_by.setText(trip_detail.getTriplist().get(0).getPayment_mode());
                // The type lookup shares this line with the label-prefixed model text; it works
                // the same as in the one-way branch.
                vehicle_model.setText(dashBoardFragment.getString(R.string.vehicle1)+trip_detail.getTriplist().get(0).getVehicle_model()); TypeEntity type = DatabaseService.getTypeByName(trip_detail.getTriplist().get(0).getVehicle_model());
                Glide.with(dashBoardFragment.getActivity()).load(PayaConstants.MODEL_URL + type.getImage_url()).dontAnimate()
                        .into(vehicleImage);
            } else if (trip_detail.getTriplist().get(0).getTrip_type().equals("OUT_STATION_DROP")) {
                city_name.setText(trip_detail.getTriplist().get(0).getFrom_city());
                leave_on.setText(trip_detail.getTriplist().get(0).getDeparture());
                // One-way outstation drops always show a fixed one-day duration rather than a
                // computed one.
                duration_day.setText(dashBoardFragment.getString(R.string._1_day));
                booking_amt.setText(trip_detail.getTriplist().get(0).getPackage_rate());
                if (trip_detail.getTriplist().get(0).getBooking_type().equals("PER_KM")) {
                    package_name.setText(trip_detail.getTriplist().get(0).getPer_km_rate() + dashBoardFragment.getString(R.string._km));
                } else {
                    package_name.setText(trip_detail.getTriplist().get(0).getBooking_type());
                }

                text.setText(dashBoardFragment.getString(R.string.start_city));
                text_end.setText(dashBoardFragment.getString(R.string.trip_ends));
                pickup_time.setText(trip_detail.getTriplist().get(0).getPickup_time());
                commission.setText("" + trip_detail.getTriplist().get(0).getCommission());
                end_city_name.setText(trip_detail.getTriplist().get(0).getTo_city());

                pay_by.setText(trip_detail.getTriplist().get(0).getPayment_mode());
                // Unlike the one-way and rental branches, the model name is shown here without the
                // vehicle label prefix.
                vehicle_model.setText(trip_detail.getTriplist().get(0).getVehicle_model());
                km.setText(trip_detail.getTriplist().get(0).getDistance_km());
                TypeEntity type = DatabaseService.getTypeByName(trip_detail.getTriplist().get(0).getVehicle_model());
                Glide.with(dashBoardFragment.getActivity()).load(PayaConstants.MODEL_URL + type.getImage_url()).dontAnimate()
                        .into(vehicleImage);
            } else if (trip_detail.getTriplist().get(0).getTrip_type().equals("OUT_STATION_ROUND")) {
                // Round trips reveal the return-date row, which the other single-trip branches
                // leave as the layout defines it.
                return_date_layout.setVisibility(View.VISIBLE);
                city_name.setText(trip_detail.getTriplist().get(0).getFrom_city());
                leave_on.setText(trip_detail.getTriplist().get(0).getDeparture());
                pickup_time.setText(trip_detail.getTriplist().get(0).getPickup_time());
                // This value is replaced a few lines below by the PER_KM check, so only the later
                // one is shown.
                package_name.setText(trip_detail.getTriplist().get(0).getBooking_type());
                commission.setText("" + trip_detail.getTriplist().get(0).getCommission());
                end_city_name.setText(trip_detail.getTriplist().get(0).getTo_city());
                // No space is added: day_diff "1" gives "1Day" and "3" gives "3Days". Only the
                // exact string "1" takes the singular.
                if (trip_detail.getTriplist().get(0).getDay_diff().equals("1")) {
                    duration_day.setText(trip_detail.getTriplist().get(0).getDay_diff() + "Day");
                } else {
                    duration_day.setText(trip_detail.getTriplist().get(0).getDay_diff() + "Days");
                }

                booking_amt.setText(trip_detail.getTriplist().get(0).getPackage_rate());
                if (trip_detail.getTriplist().get(0).getBooking_type().equals("PER_KM")) {
                    package_name.setText(trip_detail.getTriplist().get(0).getPer_km_rate() + dashBoardFragment.getString(R.string._km));
                } else {
                    package_name.setText(trip_detail.getTriplist().get(0).getBooking_type());
                }

                text.setText(dashBoardFragment.getString(R.string.start_city));
                text_end.setText(dashBoardFragment.getString(R.string.trip_ends));
                return_by.setText(trip_detail.getTriplist().get(0).getReturn_date());
                return_time.setText(trip_detail.getTriplist().get(0).getReturn_time());
                pay_by.setText(trip_detail.getTriplist().get(0).getPayment_mode());
                vehicle_model.setText(trip_detail.getTriplist().get(0).getVehicle_model());
                km.setText(trip_detail.getTriplist().get(0).getDistance_km());

                TypeEntity type = DatabaseService.getTypeByName(trip_detail.getTriplist().get(0).getVehicle_model());
                Glide.with(dashBoardFragment.getActivity()).load(PayaConstants.MODEL_URL + type.getImage_url()).dontAnimate()
                        .into(vehicleImage);
            } else {
                // Multi-stop trips swap the from/to card for a horizontal list of destinations and
                // also show the return-date row.
                from_to_card.setVisibility(View.GONE);
                multi_city_view.setVisibility(View.VISIBLE);
                return_date_layout.setVisibility(View.VISIBLE);
                // The start city is kept on the fragment and handed to the adapter with the
                // destination list.
                dashBoardFragment.pick_up_location=trip_detail.getTriplist().get(0).getFrom_city();
                // Replaces the empty list made earlier with the trip's own destination list.
                dataList = trip_detail.getTriplist().get(0).getDestinationList();

                HorizontalAdapter adapter = new HorizontalAdapter(dataList, dashBoardFragment.getActivity(),dashBoardFragment.pick_up_location);
                // A horizontal, non-reversed layout, so stops read left to right in list order.
                horizontal_recycler_view.setLayoutManager(new LinearLayoutManager(dashBoardFragment.getActivity(), LinearLayoutManager.HORIZONTAL, false));
                horizontal_recycler_view.setAdapter(adapter);

                commission.setText("" + trip_detail.getTriplist().get(0).getCommission());
                leave_on.setText(trip_detail.getTriplist().get(0).getDeparture());
                pickup_time.setText(trip_detail.getTriplist().get(0).getPickup_time());
                if (trip_detail.getTriplist().get(0).getDay_diff().equals("1")) {
                    duration_day.setText(trip_detail.getTriplist().get(0).getDay_diff() + "Day");
                } else {
                    duration_day.setText(trip_detail.getTriplist().get(0).getDay_diff() + "Days");
                }

                booking_amt.setText(trip_detail.getTriplist().get(0).getPackage_rate());
                if (trip_detail.getTriplist().get(0).getBooking_type().equals("PER_KM")) {
                    package_name.setText(trip_detail.getTriplist().get(0).getPer_km_rate() + dashBoardFragment.getString(R.string._km));
                } else {
                    package_name.setText(trip_detail.getTriplist().get(0).getBooking_type());
                }
                return_by.setText(trip_detail.getTriplist().get(0).getReturn_date());
                return_time.setText(trip_detail.getTriplist().get(0).getReturn_time());
                pay_by.setText(trip_detail.getTriplist().get(0).getPayment_mode());
                km.setText(trip_detail.getTriplist().get(0).getDistance_km());
                // Model text carries the vehicle label prefix here, as in the one-way and rental
                // branches.
                vehicle_model.setText(dashBoardFragment.getString(R.string.vehicle1)+trip_detail.getTriplist().get(0).getVehicle_model());
                TypeEntity type = DatabaseService.getTypeByName(trip_detail.getTriplist().get(0).getVehicle_model());
                Glide.with(dashBoardFragment.getActivity()).load(PayaConstants.MODEL_URL + type.getImage_url()).dontAnimate()
                        .into(vehicleImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shown only after every branch has finished, so the dialog never appears half filled
        // unless a branch threw.
        dialog.show();
        // Tapping the positive button closes the dialog, stops the alert, resets the shared
        // low-balance flag to an empty string and opens AddMoneyFragment.
        btnPositive.setOnClickListener(v -> {
            dialog.dismiss();
            dashBoardFragment.removeSound();
            PayaApplication.low_balance_alert = "";
            Log.v("AccountFragment","AccountFragment");
            // The hosting activity must be a BaseActivity; any other activity makes this cast
            // throw.
            FragmentFactory.replaceFragment((BaseActivity) dashBoardFragment.getActivity(), new AddMoneyFragment());
        });
        // Tapping the negative button does the same cleanup as the positive button but stays on
        // the dashboard.
        btnNegative.setOnClickListener((View v) -> {
            dialog.dismiss();
            PayaApplication.low_balance_alert = "";
            Log.v("mNegativeBtn","mNegativeBtn");
            dashBoardFragment.removeSound();
        });

    }

    @Override
    public void onFailure(final String error) {
        // A failed call shows no dialog, plays no sound and leaves the low-balance flag unchanged;
        // it is only logged.
        Log.v("onFailure", error);
    }

    /**
     * Stores the owning fragment; every later step reads its context and state through this field.
     */
    LowBalanceListener(final DashBoardFragment dashBoardFragment) {
        this.dashBoardFragment = dashBoardFragment;
    }
}
