/*
 * Shows a list of shared vehicle availabilities in a RecyclerView, one card per
 * StandardRatesWIthModel, with model, route, rate, cab count, image and a live expiry countdown.
 * onBindViewHolder fills each holder from the list and wires two actions: the switch sends the
 * item's online state for its avl_id to UserServiceHandler while the fragment's progress bar is
 * shown, and tapping the card opens MakeAvailVehicleFragment with the route's from and to cities.
 * Each holder keeps at most one CountDownTimer, which setCountDown and cancelTimer stop or replace
 * whenever the holder is rebound.
 */
package com.dormelor.paya.fragments.taxi_mandi.share;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.taxi_mandi.make_edit_avail.MakeAvailVehicleFragment;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.StandardRatesWIthModel;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utilities.ui.SwitchButton;
import com.dormelor.paya.utils.Convertor;
import com.dormelor.paya.utils.DateTimeDiff;

import java.util.ArrayList;

public class ShareAvailVehicleAdapter extends RecyclerView.Adapter<ShareAvailVehicleAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    private ArrayList<StandardRatesWIthModel> arr_vehicle;
    /**
     * Supplies the Glide context, the progress bar toggled by the switch, and the activity that
     * new fragments are added to.
     */
    ShareAvailVehicleFragment shareAvailVehicleFragment;

    ShareAvailVehicleAdapter(Context context, ArrayList<StandardRatesWIthModel> arr_vehicle, ShareAvailVehicleFragment shareAvailVehicleFragment) {
        inflater = LayoutInflater.from(context);
        this.arr_vehicle = arr_vehicle;

        this.shareAvailVehicleFragment = shareAvailVehicleFragment;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = inflater.inflate(R.layout.layout_item_share_avail_vehicle, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {

        myViewHolder.tvCarName.setText(arr_vehicle.get(i).getModel());
        myViewHolder.tvFrom.setText(arr_vehicle.get(i).getFrom_City());
        myViewHolder.tvTo.setText(arr_vehicle.get(i).getTo_City());
        myViewHolder.tvRate.setText(String.valueOf(arr_vehicle.get(i).getS_rates()));

        // A count of "1" clears tvCount; only larger fleets get the "No of Cabs" text.
        if (!arr_vehicle.get(i).getCount().equals("1")) {
            myViewHolder.tvCount.setText("No of Cabs " + arr_vehicle.get(i).getCount());
        } else {
            myViewHolder.tvCount.setText("");
        }

        Gson gson = new Gson();
        String json = gson.toJson(arr_vehicle.get(i));
        Log.d("ShareD", "" + json);

        // A remote image is loaded only when the image object exists and its URL is non-empty;
        // that URL is appended to FULL_IMAGE_URL.
        if (arr_vehicle.get(i).getImage() != null && !arr_vehicle.get(i).getImage().getImageUrl().equals(""))
            Glide.with(shareAvailVehicleFragment.getContext())
                    .load(PayaConstants.FULL_IMAGE_URL + arr_vehicle.get(i).getImage().getImageUrl()).dontAnimate()
                    .into(myViewHolder.ivCar);
        else {
            // Clearing cancels any Glide load still pending for this recycled ImageView, so an
            // older item's picture cannot land over the fallback icon.
            Glide.clear(myViewHolder.ivCar);
            setCarIcon(myViewHolder, arr_vehicle.get(i).getModel());
        }

        // All-time items stop any timer left from the holder's previous item before showing fixed
        // text; otherwise its ticks would overwrite "All Time".
        if (arr_vehicle.get(i).isShowAllTime()) {
            cancelTimer(myViewHolder);
            myViewHolder.tvExpairy.setText("All Time");
        } else {
            setCountDown(myViewHolder, i);
        }

        myViewHolder.switch_onoff.setChecked(arr_vehicle.get(i).isOnline());
        // The listener reads the adapter position when toggled, not the bound i, so the request
        // uses the item now shown even after the list shifts.
        myViewHolder.switch_onoff.setOnCheckedChangeListener((compoundButton, b) -> {
            shareAvailVehicleFragment.progressbar.setVisibility(View.VISIBLE);
            String avl_id = arr_vehicle.get(myViewHolder.getAdapterPosition()).getAvl_id();

            Log.d("idddddd", "~~~" + avl_id);

            // Either outcome just hides the progress bar again.
            UserServiceHandler.getInstance().uodateStatus(avl_id, b, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject json) {
                    shareAvailVehicleFragment.progressbar.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(String message) {
                    shareAvailVehicleFragment.progressbar.setVisibility(View.GONE);
                }
            });

        });

        myViewHolder.cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String from = arr_vehicle.get(myViewHolder.getAdapterPosition()).getFrom_City();
                String to = arr_vehicle.get(myViewHolder.getAdapterPosition()).getTo_City();

                // The cities travel under the keys FROM_ and TO_ in the bundle given to
                // MakeAvailVehicleFragment.getInstance.
                Bundle bu = new Bundle();
                bu.putString("FROM_",from);
                bu.putString("TO_",to);

                FragmentFactory.addFragment((BaseActivity) shareAvailVehicleFragment.getActivity(), MakeAvailVehicleFragment.getInstance(bu));
            }
        });
    }

    /**
     * The model must be non-null, because a switch on a null String throws NullPointerException.
     * Unknown models clear ivCar's icon, and "INNOVA CRYSTA" also shortens the shown name.
     */
    private void setCarIcon(MyViewHolder myViewHolder, String model) {
        // Matching is exact and case-sensitive, so a model such as "Innova" falls to the default
        // branch.
        switch (model) {
            // INNOVA and MUV share one icon, as do ETIOS and SEDAN.
            case "INNOVA":
                myViewHolder.ivCar.setBackgroundResource(R.drawable.ic_model2);
                break;
            case "MUV":
                myViewHolder.ivCar.setBackgroundResource(R.drawable.ic_model2);
                break;
            case "INNOVA CRYSTA":
                myViewHolder.tvCarName.setText("CRYSTA");
                myViewHolder.ivCar.setBackgroundResource(R.drawable.ic_model3);
                break;
            case "SWIFT DZIRE":
                myViewHolder.ivCar.setBackgroundResource(R.drawable.ic_model1);
                break;
            case "XCENT":
                myViewHolder.ivCar.setBackgroundResource(R.drawable.ic_model4);
                break;
            case "ETIOS":
                myViewHolder.ivCar.setBackgroundResource(R.drawable.ic_model5);
                break;
            case "SEDAN":
                myViewHolder.ivCar.setBackgroundResource(R.drawable.ic_model5);
                break;
            default:
                myViewHolder.ivCar.setBackgroundResource(0);
                break;
        }
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty, so no rows are bound.
        return arr_vehicle == null ? 0 : arr_vehicle.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_car)
        ImageView ivCar;
        @BindView(R.id.cv)
        CardView cv;
        @BindView(R.id.tv_car_name)
        TextView tvCarName;
        @BindView(R.id.tv_from)
        TextView tvFrom;
        @BindView(R.id.tv_to)
        TextView tvTo;
        @BindView(R.id.tv_rate)
        TextView tvRate;
        @BindView(R.id.tv_count)
        TextView tvCount;
        @BindView(R.id.tv_expairy)
        TextView tvExpairy;
        @BindView(R.id.switch_onoff)
        SwitchButton switch_onoff;
        /**
         * Countdown for the item currently bound to this holder; kept here so a rebind can cancel
         * the previous item's timer.
         */
        CountDownTimer timer;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Stops the holder's timer if any and shows the expired text; setCountDown calls it first, so
     * that text stays whenever no new timer starts.
     */
    private void cancelTimer(MyViewHolder holder) {
        if (holder.timer != null) {
            holder.timer.cancel();
        }
        holder.tvExpairy.setText("Expaired");
    }

    // Shows the remaining time until the availability expires, ticking every second
    private void setCountDown(MyViewHolder holder, int i) {
        cancelTimer(holder);
        StandardRatesWIthModel model = arr_vehicle.get(i);

        // Both timestamps are converted from DATETIMEFORMAT2 to DATETIMEFORMAT3 before
        // DateTimeDiff compares them.
        String datetime = Convertor.changeDateFormat(
                Convertor.DATETIMEFORMAT2, Convertor.DATETIMEFORMAT3, model.getDate_time());

        String datetimeafter = Convertor.changeDateFormat(
                Convertor.DATETIMEFORMAT2, Convertor.DATETIMEFORMAT3, model.getDate_time_after());

        // With a null start time nothing further runs and the field keeps "Expaired".
        if (datetime != null) {
            // diff compares the two times in minutes; only a positive value starts a timer,
            // anything else marks the item expired.
            long diff = DateTimeDiff.getDateDiff(datetimeafter, datetime, DateTimeDiff.TimeDifference.MINUTE);

            if (diff > 0) {
                // Runs until the availability expires, ticking every 1000 ms.
                holder.timer = new CountDownTimer(DateTimeDiff.getDateDiff(datetimeafter, null, DateTimeDiff.TimeDifference.SECOND) * 1000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // If the fragment has lost its activity the timer is cancelled, so no
                        // further ticks arrive after this one.
                        if (shareAvailVehicleFragment.getActivity() == null) {
                            holder.timer.cancel();
                        }
                        // Each tick recomputes the remaining seconds from the stored expiry rather
                        // than using millisUntilFinished; for example a diff_sec of 125 is passed
                        // to formatSeconds for display, while 0 or less ends the countdown as
                        // expired.
                        long diff_sec = DateTimeDiff.getDateDiff(datetimeafter, null, DateTimeDiff.TimeDifference.SECOND);
                        if (diff_sec > 0) {
                            Log.d("diff_sec", diff_sec + " " + datetime + "  " + datetimeafter);
                            String diff_min = DateTimeDiff.formatSeconds(diff_sec);
                            holder.tvExpairy.setText("" + diff_min);
                        } else {
                            cancelTimer(holder);
                        }
                    }

                    @Override
                    public void onFinish() {
                        cancelTimer(holder);
                    }
                }.start();
            } else {
                cancelTimer(holder);
            }
        }
    }

}
