/*
 * Fills the cancelled-trip popup of AllPopupsActivity from a server reply and wires its close
 * button. onSuccess keeps the reply's "data" object on the activity as tripDetailList, reads only
 * the first trip, and branches on that trip's type: one-way, local rental, outstation drop,
 * outstation round, and every other value, which is shown as a multi-city trip with a horizontal
 * destination list. Each branch writes text straight into view fields held on the activity,
 * switches the rows that type needs on or off, and loads the vehicle image when a local type entry
 * matches the model name. Those view fields must already be bound when the reply arrives, because
 * a null view throws into the catch and stops the branch at that point. The close button is wired
 * last, outside the try, and finishes the activity.
 */
package com.dormelor.paya.activities;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.adapter.HorizontalAdapter;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.utils.CommonFunction;

/**
 * Server callback that keeps no state of its own beyond the activity it writes to, so a new
 * instance per request behaves the same as a reused one.
 */
class AllPopupsCancelledTripCallback implements ServerCallbackListener {
    final AllPopupsActivity activity;

    AllPopupsCancelledTripCallback(AllPopupsActivity activity) {
        this.activity = activity;
    }

    /**
     * The parsed result is stored in a field on the activity rather than in a local variable, so
     * it outlives this call, and every branch below reads the trip again through that field
     * instead of caching it.
     */
    @Override
    @SuppressLint({"SetTextI18n"})
    public void onSuccess(JsonObject resultdata) {
        try {
            // Only element 0 of the parsed trip list is used from here on. An empty list, a
            // missing "data" member or any null getter result throws, and the catch below swallows
            // it. The views set so far keep their values, and the close button after the catch
            // still gets its listener.
            this.activity.tripDetailList = CommonFunction.getObjectFromJSON(resultdata.get("data").getAsJsonObject(), TripDetail.class);
            // Trip types are matched with exact, case-sensitive equals, so a value such as
            // "one_way_trip" matches none of the named branches and falls to the final multi-city
            // branch. A null trip type throws here, before this call has changed any view.
            if (this.activity.tripDetailList.getTriplist().get(0).getTrip_type().equals("ONE_WAY_TRIP")) {
                this.activity.due_to.setText(this.activity.tripDetailList.getTriplist().get(0).getCancel_reason());
                this.activity.from_view.setText(this.activity.tripDetailList.getTriplist().get(0).getFrom_city());
                this.activity.to_view.setText(this.activity.tripDetailList.getTriplist().get(0).getTo_city());
                this.activity.leave_date.setText(this.activity.tripDetailList.getTriplist().get(0).getDeparture());
                this.activity.pickup_time.setText(this.activity.tripDetailList.getTriplist().get(0).getPickup_time());
                // Concatenating with "" hands setText a String. If getCommission returned an int,
                // setText(int) would instead treat the number as a string resource id and fail to
                // find it.
                this.activity.commission.setText("" + this.activity.tripDetailList.getTriplist().get(0).getCommission());
                this.activity.booking_amt.setText(this.activity.tripDetailList.getTriplist().get(0).getPackage_rate());
                // PER_KM bookings show the per-km rate followed by the _km string resource, so a
                // rate of "12" is shown as "12" with that suffix appended. Any other booking type
                // is shown as its raw server value.
                if (this.activity.tripDetailList.getTriplist().get(0).getBooking_type().equals("PER_KM")) {
                    this.activity.package_name.setText(this.activity.tripDetailList.getTriplist().get(0).getPer_km_rate() + this.activity.getString(R.string._km));
                } else {
                    this.activity.package_name.setText(this.activity.tripDetailList.getTriplist().get(0).getBooking_type());
                }
                this.activity.pay_by.setText(this.activity.tripDetailList.getTriplist().get(0).getPayment_mode());
                this.activity.vehicle_model.setText(this.activity.tripDetailList.getTriplist().get(0).getVehicle_model());
                this.activity.km.setText(this.activity.tripDetailList.getTriplist().get(0).getDistance_km());
                // This replaces the plain model name written two lines above, so the view ends up
                // showing the vehicle1 string followed by the model name.
                this.activity.vehicle_model.setText(this.activity.getString(R.string.vehicle1) + this.activity.tripDetailList.getTriplist().get(0).getVehicle_model());
                // The vehicle type is looked up locally by the model name from the server. If no
                // entity comes back, no image is loaded.
                TypeEntity typeObj = DatabaseService.getTypeByName(this.activity.tripDetailList.getTriplist().get(0).getVehicle_model());
                if (typeObj != null) {
                    // MODEL_URL is prefixed to the entity's image path. Glide loads the result
                    // asynchronously into vehicle_image, and dontAnimate skips Glide's transition
                    // animation when the image arrives.
                    Glide.with(this.activity).load(PayaConstants.MODEL_URL + typeObj.getImage_url()).dontAnimate().into(this.activity.vehicle_image);
                }
            } else if (this.activity.tripDetailList.getTriplist().get(0).getTrip_type().equals("LOCAL_RENTAL")) {
                // Local rentals have no destination: to_view is never written, its row is hidden,
                // the package row is shown, and package_type carries the package name from the
                // server.
                this.activity.due_to.setText(this.activity.tripDetailList.getTriplist().get(0).getCancel_reason());
                // GONE rather than INVISIBLE, so the row also gives up its layout space.
                this.activity.to_end.setVisibility(View.GONE);
                this.activity.pckg.setVisibility(View.VISIBLE);
                this.activity.from_view.setText(this.activity.tripDetailList.getTriplist().get(0).getFrom_city());
                this.activity.leave_date.setText(this.activity.tripDetailList.getTriplist().get(0).getDeparture());
                this.activity.pickup_time.setText(this.activity.tripDetailList.getTriplist().get(0).getPickup_time());
                this.activity.commission.setText("" + this.activity.tripDetailList.getTriplist().get(0).getCommission());
                this.activity.booking_amt.setText(this.activity.tripDetailList.getTriplist().get(0).getPackage_rate());
                // For local rentals the pickup caption is the pickup_location string, while the
                // two outstation branches use start_city instead.
                this.activity.text_for_pickup.setText(this.activity.getString(R.string.pickup_location));
                this.activity.package_type.setText(this.activity.tripDetailList.getTriplist().get(0).getPackage_name());
                if (this.activity.tripDetailList.getTriplist().get(0).getBooking_type().equals("PER_KM")) {
                    this.activity.package_name.setText(this.activity.tripDetailList.getTriplist().get(0).getPer_km_rate() + this.activity.getString(R.string._km));
                } else {
                    this.activity.package_name.setText(this.activity.tripDetailList.getTriplist().get(0).getBooking_type());
                }
                this.activity.pay_by.setText(this.activity.tripDetailList.getTriplist().get(0).getPayment_mode());
                this.activity.vehicle_model.setText(this.activity.getString(R.string.vehicle1) + this.activity.tripDetailList.getTriplist().get(0).getVehicle_model());
                TypeEntity typeObj = DatabaseService.getTypeByName(this.activity.tripDetailList.getTriplist().get(0).getVehicle_model());
                if (typeObj != null) {
                    Glide.with(this.activity).load(PayaConstants.MODEL_URL + typeObj.getImage_url()).dontAnimate().into(this.activity.vehicle_image);
                }
            } else if (this.activity.tripDetailList.getTriplist().get(0).getTrip_type().equals("OUT_STATION_DROP")) {
                // Drop-only trips show a fixed one-day duration string rather than the server's
                // day difference. Their end point comes from the drop location's address rather
                // than from a city name.
                this.activity.due_to.setText(this.activity.tripDetailList.getTriplist().get(0).getCancel_reason());
                this.activity.from_view.setText(this.activity.tripDetailList.getTriplist().get(0).getFrom_city());
                this.activity.leave_date.setText(this.activity.tripDetailList.getTriplist().get(0).getDeparture());
                this.activity.duration_day.setText(this.activity.getString(R.string._1_Day));
                this.activity.booking_amt.setText(this.activity.tripDetailList.getTriplist().get(0).getPackage_rate());
                if (this.activity.tripDetailList.getTriplist().get(0).getBooking_type().equals("PER_KM")) {
                    this.activity.package_name.setText(this.activity.tripDetailList.getTriplist().get(0).getPer_km_rate() + this.activity.getString(R.string._km));
                } else {
                    this.activity.package_name.setText(this.activity.tripDetailList.getTriplist().get(0).getBooking_type());
                }
                this.activity.text_for_pickup.setText(this.activity.getString(R.string.start_city));
                this.activity.text_for_drop.setText(this.activity.getString(R.string.trip_ends));
                this.activity.pickup_time.setText(this.activity.tripDetailList.getTriplist().get(0).getPickup_time());
                this.activity.commission.setText("" + this.activity.tripDetailList.getTriplist().get(0).getCommission());
                // Newlines in the address become single spaces, so an address of "12 Main
                // Road\nNorth Town" is shown as "12 Main Road North Town". A null drop location or
                // address throws into the catch.
                this.activity.to_view.setText(this.activity.tripDetailList.getTriplist().get(0).getDrop_location().getAddress().replace("\n", " "));
                this.activity.pay_by.setText(this.activity.tripDetailList.getTriplist().get(0).getPayment_mode());
                this.activity.vehicle_model.setText(this.activity.tripDetailList.getTriplist().get(0).getVehicle_model());
                this.activity.km.setText(this.activity.tripDetailList.getTriplist().get(0).getDistance_km());
                TypeEntity typeObj = DatabaseService.getTypeByName(this.activity.tripDetailList.getTriplist().get(0).getVehicle_model());
                if (typeObj != null) {
                    Glide.with(this.activity).load(PayaConstants.MODEL_URL + typeObj.getImage_url()).dontAnimate().into(this.activity.vehicle_image);
                }
            } else if (this.activity.tripDetailList.getTriplist().get(0).getTrip_type().equals("OUT_STATION_ROUND")) {
                // Round trips show the return-date row and fill return_date and return_time. The
                // one-way, rental and drop branches never touch these views.
                this.activity.due_to.setText(this.activity.tripDetailList.getTriplist().get(0).getCancel_reason());
                this.activity.return_date_layout.setVisibility(View.VISIBLE);
                this.activity.from_view.setText(this.activity.tripDetailList.getTriplist().get(0).getFrom_city());
                this.activity.leave_date.setText(this.activity.tripDetailList.getTriplist().get(0).getDeparture());
                this.activity.pickup_time.setText(this.activity.tripDetailList.getTriplist().get(0).getPickup_time());
                this.activity.package_name.setText(this.activity.tripDetailList.getTriplist().get(0).getBooking_type());
                this.activity.commission.setText("" + this.activity.tripDetailList.getTriplist().get(0).getCommission());
                this.activity.to_view.setText(this.activity.tripDetailList.getTriplist().get(0).getTo_city());
                // "1" selects the singular day string and anything else selects the plural, so "1"
                // is shown as 1 plus the day suffix and "3" as 3 plus the days suffix. The
                // comparison is on text, so "01" also gets the plural.
                if (this.activity.tripDetailList.getTriplist().get(0).getDay_diff().equals("1")) {
                    this.activity.duration_day.setText(this.activity.tripDetailList.getTriplist().get(0).getDay_diff() + this.activity.getString(R.string.day));
                } else {
                    this.activity.duration_day.setText(this.activity.tripDetailList.getTriplist().get(0).getDay_diff() + this.activity.getString(R.string.days));
                }
                this.activity.booking_amt.setText(this.activity.tripDetailList.getTriplist().get(0).getPackage_rate());
                // This overwrites the package_name set earlier in this branch, so the PER_KM rule
                // decides the text that is finally shown.
                if (this.activity.tripDetailList.getTriplist().get(0).getBooking_type().equals("PER_KM")) {
                    this.activity.package_name.setText(this.activity.tripDetailList.getTriplist().get(0).getPer_km_rate() + this.activity.getString(R.string._km));
                } else {
                    this.activity.package_name.setText(this.activity.tripDetailList.getTriplist().get(0).getBooking_type());
                }
                // Outstation trips relabel both captions, start_city for the origin and trip_ends
                // for the end point, because the end is a city rather than a drop address.
                this.activity.text_for_pickup.setText(this.activity.getString(R.string.start_city));
                this.activity.text_for_drop.setText(this.activity.getString(R.string.trip_ends));
                this.activity.return_date.setText(this.activity.tripDetailList.getTriplist().get(0).getReturn_date());
                this.activity.return_time.setText(this.activity.tripDetailList.getTriplist().get(0).getReturn_time());
                this.activity.pay_by.setText(this.activity.tripDetailList.getTriplist().get(0).getPayment_mode());
                this.activity.vehicle_model.setText(this.activity.tripDetailList.getTriplist().get(0).getVehicle_model());
                this.activity.km.setText(this.activity.tripDetailList.getTriplist().get(0).getDistance_km());
                TypeEntity typeObj = DatabaseService.getTypeByName(this.activity.tripDetailList.getTriplist().get(0).getVehicle_model());
                if (typeObj != null) {
                    Glide.with(this.activity).load(PayaConstants.MODEL_URL + typeObj.getImage_url()).dontAnimate().into(this.activity.vehicle_image);
                }
            } else {
                // Any trip type not matched above lands here, including unknown values. The single
                // from/to card is hidden and the multi-city view is shown in its place, together
                // with the return-date row.
                this.activity.due_to.setText(this.activity.tripDetailList.getTriplist().get(0).getCancel_reason());
                this.activity.from_to_card.setVisibility(View.GONE);
                this.activity.multi_city_view.setVisibility(View.VISIBLE);
                this.activity.return_date_layout.setVisibility(View.VISIBLE);
                // The pickup city and destination list are kept on the activity and passed to a
                // new HorizontalAdapter. Assigning the field drops any adapter created by an
                // earlier reply.
                this.activity.pick_up_location = this.activity.tripDetailList.getTriplist().get(0).getFrom_city();
                this.activity.destination = this.activity.tripDetailList.getTriplist().get(0).getDestinationList();
                this.activity.horizontalAdapter = new HorizontalAdapter(this.activity.destination, this.activity, this.activity.pick_up_location);
                // false keeps items in list order rather than reversed.
                LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false);
                // A RecyclerView lays out no items until it has a layout manager, so both this
                // call and setAdapter are needed before the destination list can appear.
                this.activity.recyclerView.setLayoutManager(layoutManager);
                this.activity.recyclerView.setAdapter(this.activity.horizontalAdapter);
                // The offer line is a fixed string resource, not server text.
                String multi = this.activity.getString(R.string.you_have_mulit_city_trip_offer);
                this.activity.trip_offer.setText(multi);
                // The same "" + concatenation as above keeps setText on its String overload.
                this.activity.commission.setText("" + this.activity.tripDetailList.getTriplist().get(0).getCommission());
                this.activity.leave_date.setText(this.activity.tripDetailList.getTriplist().get(0).getDeparture());
                this.activity.pickup_time.setText(this.activity.tripDetailList.getTriplist().get(0).getPickup_time());
                if (this.activity.tripDetailList.getTriplist().get(0).getDay_diff().equals("1")) {
                    this.activity.duration_day.setText(this.activity.tripDetailList.getTriplist().get(0).getDay_diff() + this.activity.getString(R.string.day));
                } else {
                    this.activity.duration_day.setText(this.activity.tripDetailList.getTriplist().get(0).getDay_diff() + this.activity.getString(R.string.days));
                }
                this.activity.booking_amt.setText(this.activity.tripDetailList.getTriplist().get(0).getPackage_rate());
                if (this.activity.tripDetailList.getTriplist().get(0).getBooking_type().equals("PER_KM")) {
                    this.activity.package_name.setText(this.activity.tripDetailList.getTriplist().get(0).getPer_km_rate() + this.activity.getString(R.string._km));
                } else {
                    this.activity.package_name.setText(this.activity.tripDetailList.getTriplist().get(0).getBooking_type());
                }
                this.activity.return_date.setText(this.activity.tripDetailList.getTriplist().get(0).getReturn_date());
                this.activity.return_time.setText(this.activity.tripDetailList.getTriplist().get(0).getReturn_time());
                this.activity.pay_by.setText(this.activity.tripDetailList.getTriplist().get(0).getPayment_mode());
                this.activity.km.setText(this.activity.tripDetailList.getTriplist().get(0).getDistance_km());
                // Multi-city trips prefix the model with the vehicle1 string, as the one-way and
                // rental branches do.
                this.activity.vehicle_model.setText(this.activity.getString(R.string.vehicle1) + this.activity.tripDetailList.getTriplist().get(0).getVehicle_model());
                TypeEntity typeObj = DatabaseService.getTypeByName(this.activity.tripDetailList.getTriplist().get(0).getVehicle_model());
                if (typeObj != null) {
                    Glide.with(this.activity).load(PayaConstants.MODEL_URL + typeObj.getImage_url()).dontAnimate().into(this.activity.vehicle_image);
                }
            }
        } catch (Exception e) {
            // The catch takes every Exception, so it also absorbs failures from the database
            // lookup and from Glide.with, which throws when the activity has already been
            // destroyed, as well as missing JSON fields.
            e.printStackTrace();
        }
        // Closing does not depend on the trip data, so the listener is attached even when the
        // branch above threw. Both application-wide flags are reset before finish().
        this.activity.findViewById(R.id.btnNegative).setOnClickListener(view -> {
            PayaApplication.isActivityAlreadyOpen = false;
            PayaApplication.activityPauseFromNotification = false;
            AllPopupsCancelledTripCallback.this.activity.finish();
        });
    }

    @Override
    public void onFailure(String result) {
    }
}
