/*
 * Binds a list of vehicles to RecyclerView rows showing number, model, year, photo and first
 * assigned driver, plus switches for one-way, local/outstation and point-to-point service and a
 * return-trip control. Turning a service switch on sets the matching flag on the Vehicle and opens
 * a settings fragment with the vehicle under "data_avl" and the adapter's type under "type".
 * Turning one-way or local/outstation off clears the flags and saves the vehicle through
 * VehicleServiceHandler, and point-to-point calls its own on/off service methods; those results
 * are only logged. The return-trip switch and its layout fetch the vehicle's future bookings by id
 * and open ViewFutureBookingActivity with them. The Vehicle objects in the caller's list are
 * changed in place, so the caller sees every flag change.
 */
package com.dormelor.paya.fragments.trip;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.activities.ViewFutureBookingActivity;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.trip.rate.LocalOutTripManagerFragment;
import com.dormelor.paya.fragments.trip.rate.PointToPointFareManager;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.FutureBookingDatesGet;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.ui.DilatingDotsProgressBar;
import com.dormelor.paya.utilities.ui.SwitchButton;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.Permission;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Each row reads from and writes to the Vehicle at its bound position, and every navigation goes
 * through FragmentFactory on the hosting BaseActivity.
 */
public class VehicleListOnlineAdapter extends RecyclerView.Adapter<VehicleListOnlineAdapter.ItemViewHolder> {

    LayoutInflater inflater;
    private List<Vehicle> vehicleList;
    /**
     * Shared by every row and replaced by whichever future-booking fetch succeeded most recently,
     * then handed to the booking screen.
     */
    List<FutureBookingDatesGet> futureBookingDatesGets=new ArrayList<>();
    BaseActivity context;
    String type;
    /**
     * The type string is forwarded unchanged under "type" in every bundle built below, so the
     * opened screens receive the same value.
     */
    public VehicleListOnlineAdapter(BaseActivity context, List<Vehicle> vehicleList, PayaConstants.VEHICLE_ADAPTER_ENTRY_SOURCE vehicle_adapter_entry_source, String type) {
        this.vehicleList = vehicleList;
        this.context = context;
        this.type=type;
        // Built once from the activity so each onCreateViewHolder reuses it.
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = inflater.inflate(R.layout.online_vehicles, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {

        holder.vehicleNumber.setText(Permission.stoVehicle(vehicleList.get(position).getVehicleNumber()));
        holder.vehicleName.setText(vehicleList.get(position).getVehicleModel());
        holder.modelYear.setText(vehicleList.get(position).getModelYear());
        holder.vehicleDetail.setTag(position);
        // With an image, the dots stay visible until the loader reports failure, completion or
        // cancellation, and each of those hides them; start and progress events change nothing
        // because the dots were already shown.
        if (vehicleList.get(position).getImage() != null) {
            holder.dilatingDotsProgressBar.setVisibility(View.VISIBLE);
            holder.dilatingDotsProgressBar.showNow();
            ImageLoader.getInstance().displayImage(PayaConstants.FULL_IMAGE_URL + vehicleList.get(position).getImage().getImageUrl(), holder.vehicleImageView, CommonFunction.getOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    holder.dilatingDotsProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    holder.dilatingDotsProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    holder.dilatingDotsProgressBar.setVisibility(View.GONE);
                }
            }, (imageUri, view, current, total) -> {

            });

        } else {
            // A recycled holder may still have a pending load for its previous vehicle; cancelling
            // it and clearing the drawable stops that old photo from appearing in this row.
            ImageLoader.getInstance().cancelDisplayTask(holder.vehicleImageView);
            holder.vehicleImageView.setImageDrawable(null);
            holder.dilatingDotsProgressBar.setVisibility(View.GONE);
        }

        // An empty driver list shows the placeholder text; a null list or a missing profile
        // throws, and the catch shows the same placeholder instead of crashing the bind.
        try {
            if (vehicleList.get(position).getGetUserD().size() <= 0) {
                holder.driverName.setText(R.string.driver_not_align);
            } else {
                holder.driverName.setText(vehicleList.get(position).getGetUserD().get(0).getProfile().getName());

            }
        } catch (Exception E) {
            holder.driverName.setText(R.string.driver_not_align);
        }

        // Listeners from the previous binding are removed before the switches are reset, so
        // restoring state on a recycled row does not trigger navigation or server calls for the
        // earlier vehicle.
        holder.one_way.setOnCheckedChangeListener(null);
        holder.localorout.setOnCheckedChangeListener(null);
        holder.switch_point_to_point.setOnCheckedChangeListener(null);
        holder.return_trip.setOnCheckedChangeListener(null);
        // The return-trip switch is always shown off; it acts as a momentary trigger rather than
        // stored state.
        holder.return_trip.setChecked(false);
        if (vehicleList.get(position).getOne_way()) {
            holder.one_way.setChecked(true);
        } else {
            holder.one_way.setChecked(false);
        }
        // The combined switch shows on if either outstation or local rental is set; toggling it
        // below sets or clears both flags together, so a vehicle with only one flag becomes
        // both-on or both-off.
        holder.localorout.setChecked(vehicleList.get(position).getOutstation() || vehicleList.get(position).getLocal_rental());
        holder.switch_point_to_point.setChecked(vehicleList.get(position).getPoint_to_point());


        holder.one_way.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {


                // Enabling does not call the server here; the vehicle with the flag already set is
                // passed to VehicleAvailabilityFragment.
                vehicleList.get(position).setOne_way(true);

                Bundle bundle = new Bundle();
                bundle.putString("base_city",vehicleList.get(position).getCurrent_city());
                bundle.putString("type",type);
                bundle.putSerializable("data_avl", vehicleList.get(position));
                FragmentFactory.replaceFragment(context, VehicleAvailabilityFragment.getInstance(bundle));


            } else {

                vehicleList.get(position).setOne_way(false);
                // Disabling saves the whole vehicle with addVehicle; a failure is only logged, so
                // the switch stays off even if the server rejects it.
                VehicleServiceHandler.getInstance().addVehicle(vehicleList.get(position), vehicleListCallbackListener);
            }
        });
        // Tapping the label opens the same availability screen without touching the one-way flag,
        // so existing settings can be edited.
        holder.one_way_view.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("base_city",vehicleList.get(position).getCurrent_city());
            bundle.putSerializable("data_avl", vehicleList.get(position));
            bundle.putString("type",type);
            FragmentFactory.replaceFragment(context, VehicleAvailabilityFragment.getInstance(bundle));


        });

        // Opens the local/outstation settings without changing either flag.
        holder.locaout_view.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("type",type);
            bundle.putSerializable("data_avl", vehicleList.get(position));
            FragmentFactory.replaceFragment(context, LocalOutTripManagerFragment.getInstance(bundle));


        });
        // When switched on, both local rental and outstation become true before
        // LocalOutTripManagerFragment opens; when off, both are cleared and saved.
        holder.localorout.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                 Log.v("4321_true","local_out");
                vehicleList.get(position).setLocal_rental(true);
                vehicleList.get(position).setOutstation(true);

                Bundle bundle = new Bundle();
                bundle.putSerializable("data_avl", vehicleList.get(position));
                bundle.putString("type",type);
                FragmentFactory.replaceFragment(context, LocalOutTripManagerFragment.getInstance(bundle));




            } else {
                Log.v("4321_false","local_out");


                vehicleList.get(position).setLocal_rental(false);
                vehicleList.get(position).setOutstation(false);
                VehicleServiceHandler.getInstance().addVehicle(vehicleList.get(position), vehicleListCallbackListener);



            }
        });

        // Opens the point-to-point fare screen without changing the flag.
        holder.point_to_point_view.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("type",type);
            bundle.putSerializable("data_avl", vehicleList.get(position));
            FragmentFactory.replaceFragment(context, PointToPointFareManager.getInstance(bundle));


        });
        // Unlike the other two services, enabling calls the server right away
        // (VehilcePoitondriver) and then opens the fare screen, and disabling uses
        // VehilcePointoffdriver rather than addVehicle.
        holder.switch_point_to_point.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                Log.v("4321_true","local_out");


                vehicleList.get(position).setPoint_to_point(true);


                VehicleServiceHandler.getInstance().VehilcePoitondriver(vehicleList.get(position), vehicleListCallbackListener);

                Bundle bundle = new Bundle();
                bundle.putString("type",type);
                bundle.putSerializable("data_avl", vehicleList.get(position));
                FragmentFactory.replaceFragment(context, PointToPointFareManager.getInstance(bundle));




            } else {
                Log.v("4321_false","local_out");

                vehicleList.get(position).setPoint_to_point(false);

                VehicleServiceHandler.getInstance().VehilcePointoffdriver(vehicleList.get(position), vehicleListCallbackListener);



            }
        });


        holder.return_trip.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                // The switch flips back at once; this fires the same listener again with isChecked
                // false, which does nothing, so only one fetch runs per tap.
                holder.return_trip.setChecked(false);
                VehicleServiceHandler.getInstance().Availabilitygetalistbyvehicle(vehicleList.get(position).get_id(), new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject baseResponse) {
                        // The previous list is emptied, then replaced by the entries parsed from
                        // the response's "data" array.
                        futureBookingDatesGets.clear();
                        futureBookingDatesGets = CommonFunction.getListFromJSONArray(baseResponse.get("data").getAsJsonArray(), FutureBookingDatesGet.class);

                        Log.v("baseResponse_future", ""+futureBookingDatesGets.size());
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("future_time_table",(Serializable)futureBookingDatesGets);
                        // The fetched bookings travel to ViewFutureBookingActivity under
                        // "future_time_table".
                        Intent intent=new Intent(context, ViewFutureBookingActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);

                    }
                    @Override
                    public void onFailure(String errorMessage) {
                        // A failed fetch is only logged; the user sees no screen change.
                        Log.v("baseResponse_future", errorMessage);
                    }
                });



            }
        });


        // Tapping the surrounding layout runs the same booking fetch and launch as the return-trip
        // switch.
        holder.return_trip_lay.setOnClickListener(view ->{

                VehicleServiceHandler.getInstance().Availabilitygetalistbyvehicle(vehicleList.get(position).get_id(), new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject baseResponse) {
                        futureBookingDatesGets.clear();
                        futureBookingDatesGets = CommonFunction.getListFromJSONArray(baseResponse.get("data").getAsJsonArray(), FutureBookingDatesGet.class);

                        Log.v("baseResponse_future", ""+futureBookingDatesGets.size());
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("future_time_table",(Serializable)futureBookingDatesGets);
                        Intent intent=new Intent(context, ViewFutureBookingActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);

                    }
                    @Override
                    public void onFailure(String errorMessage) {
                        Log.v("baseResponse_future", errorMessage);
                    }
                });




        });







    }



    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return vehicleList != null ? vehicleList.size() : 0;
    }

    /**
     * Looks up every row view once when the row is inflated, so binding only sets values and
     * listeners.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView vehicleNumber;
        public TextView driverName;
        public TextView vehicleName;
        public TextView modelYear;
        public LinearLayout vehicleDetail;
        public CircleImageView vehicleImageView;
        SwitchButton one_way,localorout,switch_point_to_point;
        public TextView one_way_view,locaout_view,point_to_point_view;
        DilatingDotsProgressBar dilatingDotsProgressBar;
        RelativeLayout return_trip_lay;
        SwitchButton return_trip;

        public ItemViewHolder(View itemView) {
            super(itemView);
            vehicleDetail = (LinearLayout) itemView.findViewById(R.id.vehicleDetail);
            vehicleNumber = (TextView) itemView.findViewById(R.id.number);
            driverName = (TextView) itemView.findViewById(R.id.driver_name);
            vehicleName = (TextView) itemView.findViewById(R.id.vehicle_name);
            modelYear = (TextView) itemView.findViewById(R.id.model_year);
            vehicleImageView = (CircleImageView) itemView.findViewById(R.id.vehicle_image_view);
            vehicleImageView = (CircleImageView) itemView.findViewById(R.id.vehicle_image_view);
            one_way=(SwitchButton) itemView.findViewById(R.id.switch_one_waY);
            localorout=(SwitchButton)itemView.findViewById(R.id.switch_localOrOut);
            switch_point_to_point=(SwitchButton)itemView.findViewById(R.id.switch_point_to_point);
            one_way_view=(TextView) itemView.findViewById(R.id.one_way_view);
            locaout_view=(TextView) itemView.findViewById(R.id.locaout_view);
            point_to_point_view=(TextView) itemView.findViewById(R.id.point_to_point_view);
            dilatingDotsProgressBar = (DilatingDotsProgressBar) itemView.findViewById(R.id.dilatingDotsProgressBar);
            return_trip_lay=(RelativeLayout)itemView.findViewById(R.id.return_trip_lay);
            return_trip=(SwitchButton)itemView.findViewById(R.id.return_trip);

        }
    }

    /**
     * Shared by addVehicle and the point-to-point on/off calls; it only logs the response or error
     * and changes neither the list nor any switch, so the UI keeps what the user chose whatever
     * the server answers.
     */
    private ServerCallbackListener vehicleListCallbackListener = new ServerCallbackListener() {

        @Override
        public void onSuccess(JsonObject baseResponse) {
            Log.v("base_response_avail",baseResponse.toString());
        }

        @Override
        public void onFailure(String errorMessage) {
            Log.e("base_response_avail",errorMessage+"");

        }
    };
}
