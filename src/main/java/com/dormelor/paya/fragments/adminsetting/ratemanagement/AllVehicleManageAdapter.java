/*
 * Shows a list of vehicles as cards with number, model, year, image, first assigned driver and
 * four switches for one-way, local/outstation, point-to-point and return-trip handling. Every
 * switch and tappable label checks the owning RateManagementFragment's canClick flag before
 * acting. Turning a service on changes the Vehicle in the shared list and replaces the screen with
 * the matching editor fragment, passing the vehicle and type in a bundle. Turning it off saves the
 * vehicle through VehicleServiceHandler, with results only logged. The return-trip switch and row
 * instead fetch the vehicle's availability list and open ViewFutureBookingActivity with it.
 */
package com.dormelor.paya.fragments.adminsetting.ratemanagement;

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
import com.dormelor.paya.fragments.trip.VehicleAvailabilityFragment;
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
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllVehicleManageAdapter extends RecyclerView.Adapter<AllVehicleManageAdapter.ItemViewHolder> {

    /**
     * Held by reference, not copied; the switch handlers change these Vehicle objects in place.
     * getItemCount treats a null list as empty.
     */
    private List<Vehicle> vehicleList;
    BaseActivity context;

    LayoutInflater inflater;
    /**
     * Passed unchanged to every editor fragment under the "type" key.
     */
    String type;
    /**
     * Owning fragment; its canClick field gates every listener bound in onBindViewHolder.
     */
    RateManagementFragment rmf;
    /**
     * Most recent availability list, shared by all rows and replaced on each successful fetch.
     */
    List<FutureBookingDatesGet> futureBookingDatesGets = new ArrayList<>();

    /**
     * The inflater is built once from the activity and reused for every row created.
     */
    public AllVehicleManageAdapter(BaseActivity context, List<Vehicle> userList,
                                   PayaConstants.VEHICLE_ADAPTER_ENTRY_SOURCE source, String type, RateManagementFragment rmf) {
        this.vehicleList = userList;
        this.context = context;
        this.type = type;
        this.rmf = rmf;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.online_vehicles, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.vehicleNumber.setText(Permission.stoVehicle(vehicleList.get(position).getVehicleNumber()));

        holder.vehicleName.setText(vehicleList.get(position).getVehicleModel());
        holder.modelYear.setText(vehicleList.get(position).getModelYear());

        holder.vehicleDetail.setTag(position);
        // With an image, the progress dots show until the loader reports completed, failed or
        // cancelled; each of those three callbacks hides them.
        if (vehicleList.get(position).getImage() != null) {
            holder.dilatingDotsProgressBar.setVisibility(View.VISIBLE);
            holder.dilatingDotsProgressBar.showNow();
            // The full address is PayaConstants.FULL_IMAGE_URL followed by the vehicle's relative
            // image URL.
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
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String s, View view, int i, int i1) {

                }
            });
        } else {
            holder.dilatingDotsProgressBar.setVisibility(View.GONE);
            // The null URI still goes through the loader so a recycled view is reset rather than
            // keeping the previous vehicle's picture.
            ImageLoader.getInstance().displayImage(null, holder.vehicleImageView, CommonFunction.getOptions());
        }
        // The try also catches a null driver list or a driver without a profile, so all three
        // cases show the not-aligned text. Only the first driver in the list is shown.
        try {
            if (vehicleList.get(position).getGetUserD().size() <= 0) {
                holder.driverName.setText(R.string.driver_not_align);
            } else {
                holder.driverName.setText(vehicleList.get(position).getGetUserD().get(0).getProfile().getName());
            }

        } catch (Exception e) {
            holder.driverName.setText(R.string.driver_not_align);
        }

        // Listeners are removed before setting checked states, so restoring a recycled row's
        // switches from the model does not fire the previous binding's listener and open an editor
        // or send a save.
        holder.one_way.setOnCheckedChangeListener(null);
        holder.localorout.setOnCheckedChangeListener(null);
        holder.switch_point_to_point.setOnCheckedChangeListener(null);
        holder.return_trip.setOnCheckedChangeListener(null);
        // Return trip is always shown off; it acts as a button, not as a stored setting.
        holder.return_trip.setChecked(false);
        if (vehicleList.get(position).getOne_way()) {
            holder.one_way.setChecked(true);
        } else {
            holder.one_way.setChecked(false);
        }
        // The switch is on if either flag is set; for example, outstation false with local_rental
        // true still shows it checked.
        if (vehicleList.get(position).getOutstation()) {
            holder.localorout.setChecked(true);
        } else if (vehicleList.get(position).getLocal_rental()) {
            holder.localorout.setChecked(true);
        } else {
            holder.localorout.setChecked(false);
        }

        if (vehicleList.get(position).getPoint_to_point()) {
            holder.switch_point_to_point.setChecked(true);
        } else {
            holder.switch_point_to_point.setChecked(false);
        }
        // Each listener captures the position at bind time and reads vehicleList at that index
        // when it fires.
        holder.one_way.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // When canClick is false the switch still flips visually, but neither the Vehicle nor
            // the server is changed. Switching on opens VehicleAvailabilityFragment with base
            // city, type and vehicle; switching off saves at once through addVehicle.
            if (rmf.canClick) {
                if (isChecked) {
                    vehicleList.get(position).setOne_way(true);
                    Bundle bundle = new Bundle();
                    bundle.putString("base_city", vehicleList.get(position).getCurrent_city());
                    bundle.putString("type", type);
                    bundle.putSerializable("data_avl", vehicleList.get(position));
                    FragmentFactory.replaceFragment(context, VehicleAvailabilityFragment.getInstance(bundle));
                } else {
                    vehicleList.get(position).setOne_way(false);
                    VehicleServiceHandler.getInstance().addVehicle(vehicleList.get(position), vehicleListCallbackListener);
                }
            }
        });

        // Tapping the label opens the same availability editor whatever the switch state is.
        holder.one_way_view.setOnClickListener(view -> {
            if (rmf.canClick) {
                Bundle bundle = new Bundle();
                bundle.putString("base_city", vehicleList.get(position).getCurrent_city());
                bundle.putSerializable("data_avl", vehicleList.get(position));
                bundle.putString("type", type);
                FragmentFactory.replaceFragment(context, VehicleAvailabilityFragment.getInstance(bundle));  /// click one way
            }
        });
        holder.locaout_view.setOnClickListener(view -> {
            if (rmf.canClick) {
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                bundle.putSerializable("data_avl", vehicleList.get(position));
                FragmentFactory.replaceFragment(context, LocalOutTripManagerFragment.getInstance(bundle));

            }
        });
        // One switch drives both local_rental and outstation, so they are always turned on or off
        // together here.
        holder.localorout.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (rmf.canClick) {
                if (isChecked) {
                    Log.v("4321_true", "local_out");
                    vehicleList.get(position).setLocal_rental(true);
                    vehicleList.get(position).setOutstation(true);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data_avl", vehicleList.get(position));
                    bundle.putString("type", type);
                    FragmentFactory.replaceFragment(context, LocalOutTripManagerFragment.getInstance(bundle));
                } else {
                    Log.v("4321_false", "local_out");
                    vehicleList.get(position).setLocal_rental(false);
                    vehicleList.get(position).setOutstation(false);
                    VehicleServiceHandler.getInstance().addVehicle(vehicleList.get(position), vehicleListCallbackListener);
                }
            }
        });

        holder.point_to_point_view.setOnClickListener(view -> {
            if (rmf.canClick) {
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                bundle.putSerializable("data_avl", vehicleList.get(position));
                FragmentFactory.replaceFragment(context, PointToPointFareManager.getInstance(bundle));

            }
        });
        // Unlike the other switches, turning point-to-point on sends a server call before opening
        // PointToPointFareManager; turning it off uses a separate server call.
        holder.switch_point_to_point.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (rmf.canClick) {
                if (isChecked) {
                    Log.v("4321_true", "local_out");
                    vehicleList.get(position).setPoint_to_point(true);
                    VehicleServiceHandler.getInstance().VehilcePoitondriver(vehicleList.get(position), vehicleListCallbackListener);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", type);
                    bundle.putSerializable("data_avl", vehicleList.get(position));
                    FragmentFactory.replaceFragment(context, PointToPointFareManager.getInstance(bundle));
                } else {
                    Log.v("4321_false", "local_out");
                    vehicleList.get(position).setPoint_to_point(false);
                    VehicleServiceHandler.getInstance().VehilcePointoffdriver(vehicleList.get(position), vehicleListCallbackListener);
                }
            }

        });

        // The switch is set back off at once so it never stays on; that nested setChecked(false)
        // fires this listener again with isChecked false, which does nothing.
        holder.return_trip.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (rmf.canClick) {
                if (isChecked) {
                    holder.return_trip.setChecked(false);
                    VehicleServiceHandler.getInstance().Availabilitygetalistbyvehicle(vehicleList.get(position).get_id(), new ServerCallbackListener() {
                        @Override
                        public void onSuccess(JsonObject baseResponse) {
                            // The old list is cleared, then replaced by the parsed "data" array;
                            // Gson throws if "data" is missing (null) or is not an array.
                            futureBookingDatesGets.clear();
                            futureBookingDatesGets = CommonFunction.getListFromJSONArray(baseResponse.get("data").getAsJsonArray(), FutureBookingDatesGet.class);
                            Log.v("baseResponse_future", "" + futureBookingDatesGets.size());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("future_time_table", (Serializable) futureBookingDatesGets);
                            Intent intent = new Intent(context, ViewFutureBookingActivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }

                        @Override
                        public void onFailure(String str) {
                            // On failure only a log line is written and no screen opens.
                            Log.v("baseResponse_future", str);
                        }
                    });
                }
            }
        });

        // Same fetch-and-open flow as the return-trip switch, for taps on the surrounding row.
        holder.return_trip_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rmf.canClick) {
                    VehicleServiceHandler.getInstance().Availabilitygetalistbyvehicle(vehicleList.get(position).get_id(), new ServerCallbackListener() {
                        @Override
                        public void onSuccess(JsonObject baseResponse) {
                            futureBookingDatesGets.clear();
                            futureBookingDatesGets = CommonFunction.getListFromJSONArray(baseResponse.get("data").getAsJsonArray(), FutureBookingDatesGet.class);
                            Log.v("baseResponse_future", "" + futureBookingDatesGets.size());
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("future_time_table", (Serializable) futureBookingDatesGets);
                            Intent intent = new Intent(context, ViewFutureBookingActivity.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }

                        @Override
                        public void onFailure(String str) {
                            Log.v("baseResponse_future", str);
                        }
                    });
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return vehicleList != null ? vehicleList.size() : 0;
    }

    /**
     * Shared by every save started from the switches; it only logs, so after a failed save the
     * local Vehicle and the switch keep the changed state.
     */
    private ServerCallbackListener vehicleListCallbackListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject baseResponse) {
            Log.v("base_response_avail", baseResponse.toString());
        }

        @Override
        public void onFailure(String str) {
            Log.e("base_response_avail", "" + str);

        }
    };


    /**
     * Looks up each child view once per inflated row so binding does not repeat findViewById.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout vehicleDetail;
        public TextView vehicleNumber,
                driverName, vehicleName, modelYear;
        public CircleImageView vehicleImageView;
        SwitchButton one_way, localorout, switch_point_to_point;
        public TextView one_way_view, locaout_view, point_to_point_view;
        DilatingDotsProgressBar dilatingDotsProgressBar;
        RelativeLayout return_trip_lay;
        SwitchButton return_trip;

        public ItemViewHolder(View view) {
            super(view);
            vehicleDetail = view.findViewById(R.id.vehicleDetail);
            vehicleNumber = view.findViewById(R.id.number);
            driverName = view.findViewById(R.id.driver_name);
            vehicleName = view.findViewById(R.id.vehicle_name);
            modelYear = view.findViewById(R.id.model_year);
            vehicleImageView = view.findViewById(R.id.vehicle_image_view);
            vehicleImageView = view.findViewById(R.id.vehicle_image_view);
            one_way = view.findViewById(R.id.switch_one_waY);
            localorout = view.findViewById(R.id.switch_localOrOut);
            switch_point_to_point = view.findViewById(R.id.switch_point_to_point);
            one_way_view = view.findViewById(R.id.one_way_view);
            locaout_view = view.findViewById(R.id.locaout_view);
            point_to_point_view = view.findViewById(R.id.point_to_point_view);
            dilatingDotsProgressBar = view.findViewById(R.id.dilatingDotsProgressBar);
            return_trip_lay = view.findViewById(R.id.return_trip_lay);
            return_trip = view.findViewById(R.id.return_trip);
        }
    }
}
