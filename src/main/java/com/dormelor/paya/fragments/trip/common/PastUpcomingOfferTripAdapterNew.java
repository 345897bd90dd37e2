/*
 * Binds a list of trip records to RecyclerView rows, showing each trip's status, date, time, cost,
 * route and vehicle. onBindViewHolder picks the status text and colour from the trip status
 * string. It uses one set of branches when upcomming is non-null and another when it is null, and
 * most branches make the row's click_list_detail call getCurrData. getCurrData fetches the full
 * trip by its paya id through TripServiceHandler. On success it opens a TripDetailOfferTrip
 * fragment with the first trip in the response and the from value. Vehicle details come from the
 * vehicle map keyed by vehicle id, model and type images come from DatabaseService lookups loaded
 * with Glide, and the inner HorizontalAdapter lists city names with a start icon on the first and
 * a plus icon on the rest.
 */
package com.dormelor.paya.fragments.trip.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.trip.tripdetail.TripDetailOfferTrip;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utils.CommonFunction;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class PastUpcomingOfferTripAdapterNew extends RecyclerView.Adapter<PastUpcomingOfferTripAdapterNew.ItemViewHolder> {

    /**
     * Maps a vehicle id to its Vehicle and is read on each bind to find the trip's assigned
     * vehicle. An id that is not a key gives null, and the row then shows placeholder vehicle
     * details.
     */
    private HashMap<String, Vehicle> vehicle;
    /**
     * Trip rows in display order. The adapter position indexes straight into this list, and
     * getItemCount reports 0 when it is null.
     */
    private List<getTripDetail> tripDetail;
    private Context context;
    /**
     * Only its nullness matters: non-null selects the first set of status branches in
     * onBindViewHolder, and null selects the second.
     */
    private String upcomming;
    /**
     * Reassigned on every bind before it is read, so while a row is bound it holds that row's
     * vehicle or null, never a value carried over from another row.
     */
    private Vehicle vehicleInfo;
    private static final String TAG = PastUpcomingOfferTripAdapterNew.class.getSimpleName();
    /**
     * Replaced by the trip's own destination list whenever an OUT_STATION_MULTI row is bound, and
     * read only inside that branch.
     */
    private List<String> destination = new ArrayList<>();
    /**
     * Passed unchanged to the detail fragment's arguments under the key "from" when a trip is
     * opened.
     */
    private String from;


    /**
     * Keeps the given list and map references and reads them at bind time, so their contents at
     * that moment decide what each row shows.
     */
    public PastUpcomingOfferTripAdapterNew(Context context, List<getTripDetail> tripDetail, HashMap<String, Vehicle> vehicle, String upcomming, String from) {
        this.tripDetail = tripDetail;
        this.vehicle = vehicle;
        this.context = context;
        this.upcomming = upcomming;
        this.from = from;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView attaches holder views
        // itself, while the parent still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_past_upcoming_row_view, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Fills one row from tripDetail.get(position) in a fixed order: status dot, reset of enabled
     * state and visibility, status text and click handler, date, model image, time, cost, route by
     * trip type, paya id, and last the vehicle number and photo.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull final ItemViewHolder holder, final int position) {

        // The pattern keeps only hour, minute and AM/PM. Parsing the formatted current time
        // therefore yields today's clock time on the epoch date, so it compares directly with a
        // pickup time parsed the same way.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        Date date = new Date();
        Date firstResultDate = null;
        Date pickupTime = null;
        try {
            firstResultDate = simpleDateFormat.parse(simpleDateFormat.format(date.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            // Reads the first trip's pickup time, not this row's, and a pickup time that does not
            // match "hh:mm a" leaves pickupTime null.
            pickupTime = simpleDateFormat.parse(tripDetail.get(0).getPickup_time());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Milliseconds from the pickup clock time to the current clock time. For example, 10:30 AM
        // now and a 09:00 AM pickup give 5,400,000. If either parse failed, the value is 0.
        long diff = (firstResultDate != null && pickupTime != null) ? firstResultDate.getTime() - pickupTime.getTime() : 0;

        Log.v("Data1", "" + firstResultDate);
        Log.v("Data2", "" + pickupTime);
        Log.v("Data3", "" + diff);

        // A source of "bookMy" gets the gray dot and any other source gets the red one. getSource
        // must not return null here, because equals is called on it.
        if (tripDetail.get(position).getSource().equals("bookMy")) {
            holder.status_view.setBackgroundResource(R.drawable.custom_circle_gray);
        } else {
            holder.status_view.setBackgroundResource(R.drawable.custom_circle_red);
        }
        // The status must match this exact string. The enabled state and the views hidden further
        // down are restored first, so a recycled holder does not carry them to another row.
        holder.click_list_detail.setEnabled(true);
        holder.rupeess_icon.setVisibility(View.VISIBLE);
        holder.tripCost.setVisibility(View.VISIBLE);
        holder.vehicle_img_num.setVisibility(View.VISIBLE);
        if (tripDetail.get(position).getTrip_status().equals("Booing In Progress")) {
            holder.click_list_detail.setEnabled(false);
            holder.rupeess_icon.setVisibility(View.GONE);
        }

        // Both branches map the same status strings to the same text and colours, with two
        // differences. "Rating Pending" shows the completed label here but the rating_pending
        // label in the null branch. Only the null branch has a final else that still wires a click
        // for unmatched statuses.
        if (upcomming != null) {
            if (tripDetail.get(position).getTrip_status().equals("ACCEPTED")) {
                holder.status.setText(context.getString(R.string.booking_confirmed));
                holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.green_dark));

                // The listener captures the position passed to this bind, so a click fetches the
                // paya id of the trip at that index in the list.
                holder.click_list_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getCurrData(tripDetail.get(position).getPaya_id());
                    }
                });
            } else if (tripDetail.get(position).getTrip_status().equals("Shared")) {
                holder.status.setText(context.getString(R.string.shared));
                holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.green_dark));

                holder.click_list_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getCurrData(tripDetail.get(position).getPaya_id());
                    }
                });
            } else if (tripDetail.get(position).getTrip_status().equals("Running")) {
                holder.status.setText(R.string.running);
                holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.green_dark));

                holder.click_list_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getCurrData(tripDetail.get(position).getPaya_id());
                    }
                });
            } else if (tripDetail.get(position).getTrip_status().equals("Rating Pending")) {
                holder.status.setText(R.string.completed);
                holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.green_dark));

                holder.click_list_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getCurrData(tripDetail.get(position).getPaya_id());
                    }
                });
            } else if (tripDetail.get(position).getTrip_status().equals("Completed")) {

                holder.status.setText(R.string.completed);
                holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.green_dark));

                holder.click_list_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getCurrData(tripDetail.get(position).getPaya_id());
                    }
                });
            } else if (tripDetail.get(position).getTrip_status().equals("Dispute")) {
                holder.status.setText(R.string.dispute);
                holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.gray3));

                holder.click_list_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getCurrData(tripDetail.get(position).getPaya_id());
                    }
                });
            } else if (tripDetail.get(position).getTrip_status().equals("Scheduled")) {
                holder.status.setText("Scheduled");
                holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.gray3));

                holder.click_list_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getCurrData(tripDetail.get(position).getPaya_id());
                    }
                });
            } else if (tripDetail.get(position).getTrip_status().equals("Enquiry")) {
                holder.status.setText("Enquiry");
                holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.gray3));

                holder.click_list_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getCurrData(tripDetail.get(position).getPaya_id());
                    }
                });
            } else if (tripDetail.get(position).getTrip_status().equals("Cancelled")) {
                holder.status.setText(R.string.cancelled);
                holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.red2));

                // A cancelled trip with no package rate also hides the currency icon, and the cost
                // text further down stays empty because nothing is parsed.
                if (tripDetail.get(position).getPackage_rate() == null) {
                    holder.rupeess_icon.setVisibility(View.GONE);
                }
                holder.click_list_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getCurrData(tripDetail.get(position).getPaya_id());
                    }
                });
            } else if (tripDetail.get(position).getTrip_status().equals("NOT_ACCEPTED")) {
                holder.status.setText(R.string.not_accepted);
                holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.red2));
                // A trip that was not accepted hides the whole vehicle image and number block,
                // because it has no vehicle to show.
                holder.vehicle_img_num.setVisibility(View.GONE);

                holder.click_list_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getCurrData(tripDetail.get(position).getPaya_id());
                    }
                });
            } else if (tripDetail.get(position).getTrip_status().equals("Manually Booked")) {
                // This status sets text and colour but no click listener, so the row gets none of
                // its own here.
                holder.status.setText("Manually Booked");
                holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.red2));
                holder.vehicle_img_num.setVisibility(View.GONE);
            }
        } else {
            // These branches use lambdas in place of the anonymous listener classes above, with
            // the same effect of calling getCurrData with this row's paya id.
            if (tripDetail.get(position).getTrip_status().equals("Running")) {
                holder.status.setText(R.string.running);
                holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.green_dark));

                holder.click_list_detail.setOnClickListener(view -> getCurrData(tripDetail.get(position).getPaya_id()));
            } else if (tripDetail.get(position).getTrip_status().equals("Dispute")) {
                holder.status.setText(R.string.dispute);
                holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.gray3));

                holder.click_list_detail.setOnClickListener(view -> getCurrData(tripDetail.get(position).getPaya_id()));
            } else if (tripDetail.get(position).getTrip_status().equals("Scheduled")) {
                holder.status.setText("Scheduled");
                holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.gray3));

                holder.click_list_detail.setOnClickListener(view -> getCurrData(tripDetail.get(position).getPaya_id()));

            } else if (tripDetail.get(position).getTrip_status().equals("Enquiry")) {

                holder.status.setText("Enquiry");
                holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.gray3));

                holder.click_list_detail.setOnClickListener(view -> getCurrData(tripDetail.get(position).getPaya_id()));

            } else if (tripDetail.get(position).getTrip_status().equals("Shared")) {

                holder.status.setText(context.getString(R.string.shared));
                holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.green_dark));

                holder.click_list_detail.setOnClickListener(view -> getCurrData(tripDetail.get(position).getPaya_id()));
            } else if (tripDetail.get(position).getTrip_status().equals("Completed")) {
                holder.status.setText(R.string.completed);
                holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.green_dark));

                holder.click_list_detail.setOnClickListener(view -> getCurrData(tripDetail.get(position).getPaya_id()));
            } else if (tripDetail.get(position).getTrip_status().equals("Rating Pending")) {

                // In this branch a pending rating shows its own label, while the upcomming branch
                // shows it as completed.
                holder.status.setText(context.getString(R.string.rating_pending));
                holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.green_dark));

                holder.click_list_detail.setOnClickListener(view -> getCurrData(tripDetail.get(position).getPaya_id()));

            } else if (tripDetail.get(position).getTrip_status().equals("NOT_ACCEPTED")) {
                holder.status.setText(R.string.not_accepted);
                holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.red2));
                holder.vehicle_img_num.setVisibility(View.GONE);
                holder.click_list_detail.setOnClickListener(view -> getCurrData(tripDetail.get(position).getPaya_id()));
            } else if (tripDetail.get(position).getTrip_status().equals("Cancelled")) {
                holder.status.setText(R.string.cancelled);
                holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.red2));

                // As in the branch above, a missing package rate hides the currency icon for a
                // cancelled trip.
                if (tripDetail.get(position).getPackage_rate() == null) {
                    holder.rupeess_icon.setVisibility(View.GONE);
                }
                holder.click_list_detail.setOnClickListener(view -> getCurrData(tripDetail.get(position).getPaya_id()));
            } else if (tripDetail.get(position).getTrip_status().equals("ACCEPTED")) {
                holder.status.setText(context.getString(R.string.booking_confirmed));
                holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.green_dark));

                holder.click_list_detail.setOnClickListener(view -> getCurrData(tripDetail.get(position).getPaya_id()));
            } else if (tripDetail.get(position).getTrip_status().equals("Manually Booked")) {
                holder.status.setText("Manually Booked");
                holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.red2));
                // As in the branch above, a manually booked trip hides the vehicle block and sets
                // no click listener.
                holder.vehicle_img_num.setVisibility(View.GONE);
            } else {
                // An unmatched status still opens the trip details on click, but the status text
                // and colour are not set for it.
                holder.click_list_detail.setOnClickListener(view -> getCurrData(tripDetail.get(position).getPaya_id()));
            }
        }

        // Departure and pickup time are shown exactly as the trip record holds them, with no
        // formatting.
        holder.tripDate.setText(tripDetail.get(position).getDeparture());
        // The null check comes before equals, so a trip without a name takes the else branch and
        // looks up its assigned vehicle.
        if (tripDetail.get(position).getTrip_name() != null && tripDetail.get(position).getTrip_name().equals("Scheduled")) {
            // Scheduled trips have no assigned vehicle yet
            vehicleInfo = null;
            // Scheduled trips look up the model image by vehicle type. Other trips look it up by
            // vehicle model name, and no image is loaded when the type is not found or has no
            // image URL.
            TypeEntity typeEntity = DatabaseService.getTypeByName(tripDetail.get(position).getVehicle_type());
            if (typeEntity != null && typeEntity.getImage_url() != null) {
                Glide.with(context).load(PayaConstants.MODEL_URL + typeEntity.getImage_url()).dontAnimate().into(holder.model_img);
            }
        } else {
            // A vehicle id missing from the map yields null here. The row then falls through to
            // the Scheduled or Enquiry placeholders below, or shows an empty vehicle.
            vehicleInfo = vehicle.get(tripDetail.get(position).getVehicle_id());

            TypeEntity typeEntity = DatabaseService.getTypeByName(tripDetail.get(position).getVehicle_model());
            if (typeEntity != null && typeEntity.getImage_url() != null) {
                Glide.with(context).load(PayaConstants.MODEL_URL + typeEntity.getImage_url()).dontAnimate().into(holder.model_img);
            }
        }

        holder.tripTime.setText(tripDetail.get(position).getPickup_time());
        try {
            // The cost is cleared before parsing, so a null or unparsable rate never leaves
            // another trip's cost visible in a recycled row.
            holder.tripCost.setText("");
            if (tripDetail.get(position).getPackage_rate() != null) {
                // The rate arrives as a string and is shown with two decimals, so "450" becomes
                // "450.00" and "99.5" becomes "99.50". A non-numeric rate is caught below, and the
                // text stays empty. DecimalFormat uses the default locale's decimal separator.
                holder.tripCost.setText("" + new DecimalFormat("0.00").format(Double.valueOf(tripDetail.get(position).getPackage_rate())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each known trip type sets the type label, source and destination. A null trip type only
        // writes to the log and leaves these views as they are.
        if (tripDetail.get(position).getTrip_type() != null) {
            // Drop, round trip and one way differ only in their label. Each shows from_city to
            // to_city, makes the "to" view visible and hides pack_local.
            if (tripDetail.get(position).getTrip_type().equals("OUT_STATION_DROP")) {
                holder.to_view.setVisibility(View.VISIBLE);
                holder.pack_local.setVisibility(View.GONE);
                holder.trip_type.setText(R.string.drop);
                holder.source.setText(tripDetail.get(position).getFrom_city());
                holder.destination.setText(tripDetail.get(position).getTo_city());
            } else if (tripDetail.get(position).getTrip_type().equals("OUT_STATION_ROUND")) {
                holder.to_view.setVisibility(View.VISIBLE);
                holder.pack_local.setVisibility(View.GONE);
                holder.trip_type.setText(R.string.round_trip);
                holder.source.setText(tripDetail.get(position).getFrom_city());
                holder.destination.setText(tripDetail.get(position).getTo_city());
            } else if (tripDetail.get(position).getTrip_type().equals("LOCAL_RENTAL")) {
                // Point-to-point rentals show the pickup and drop addresses, so both location
                // objects must be non-null. Other local rentals show the city and the package name
                // and leave the visibility of to_view and pack_local unchanged.
                if (tripDetail.get(position).getSource().equals("point_to_point")) {
                    holder.trip_type.setText(context.getString(R.string.point_to_point));
                    holder.to_view.setVisibility(View.VISIBLE);
                    holder.source.setText(tripDetail.get(position).getPickup_location().getAddress());
                    holder.destination.setText(tripDetail.get(position).getDrop_location().getAddress());
                    holder.pack_local.setVisibility(View.GONE);
                } else {
                    holder.trip_type.setText(R.string.local_rental_trip);
                    holder.source.setText(tripDetail.get(position).getFrom_city());
                    holder.destination.setText(tripDetail.get(position).getPackage_name());
                }
            } else if (tripDetail.get(position).getTrip_type().equals("ONE_WAY_TRIP")) {

                holder.to_view.setVisibility(View.VISIBLE);
                holder.pack_local.setVisibility(View.GONE);
                holder.trip_type.setText(R.string.one_way_trip);
                holder.source.setText(tripDetail.get(position).getFrom_city());
                holder.destination.setText(tripDetail.get(position).getTo_city());
            } else if (tripDetail.get(position).getTrip_type().equals("OUT_STATION_MULTI")) {
                StringBuilder city = new StringBuilder();
                // Multi-city trips hide pack_local but leave to_view as it is, and the destination
                // text becomes the joined city list.
                holder.pack_local.setVisibility(View.GONE);
                holder.trip_type.setText(R.string.multi_trip);
                holder.source.setText(tripDetail.get(position).getFrom_city());
                // The field is overwritten with the trip's list here, so the loop below works on
                // this row's destinations.
                destination = tripDetail.get(position).getDestinationList();
                try {
                    // join destinations with commas, then drop the trailing one
                    for (int i = 0; i < destination.size(); i++) {
                        city.append(destination.get(i));
                        if (i != destination.size()) {
                            city.append(",");
                        }
                    }
                    // A comma is appended after every entry, so cutting one character removes the
                    // last comma. For example, ["Pune", "Goa"] builds "Pune,Goa," and shows
                    // "Pune,Goa". An empty list gives setLength(-1), and a null list throws on
                    // size(). Both land in the catch, and the destination text is cleared.
                    city.setLength(city.length() - 1);
                    holder.destination.setText("" + city.toString());
                } catch (Exception e) {
                    holder.destination.setText("");
                    e.printStackTrace();
                }
            }

        } else {
            Log.d("Trip_type", "null ");
        }

        // The paya id is shown for every row and is also the key getCurrData sends to fetch the
        // full trip.
        holder.payaId.setText(tripDetail.get(position).getPaya_id());
        // A found vehicle shows its number and photo. Without one, the row shows dashes and a
        // fallback image chosen by trip name.
        if (vehicleInfo != null) {
            holder.vehicleNo.setText(vehicleInfo.getVehicleNumber());
            try {
                // The catch also covers a vehicle whose getImage returns null, and the photo is
                // then left as it was.
                Glide.with(context).load(PayaConstants.FULL_IMAGE_URL + vehicleInfo.getImage().getImageUrl()).dontAnimate().into(holder.imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tripDetail.get(position).getTrip_name() != null && tripDetail.get(position).getTrip_name().equals("Scheduled")) {
            // Scheduled trips show dashes for the number and place the vehicle-type image in the
            // vehicle photo slot.
            TypeEntity typeEntity = DatabaseService.getTypeByName(tripDetail.get(position).getVehicle_type());
            holder.vehicleNo.setText("-----------");
            if (typeEntity != null && typeEntity.getImage_url() != null) {
                Glide.with(context).load(PayaConstants.MODEL_URL + typeEntity.getImage_url()).dontAnimate().into(holder.imageView);
            }

        } else if (tripDetail.get(position).getTrip_name() != null && tripDetail.get(position).getTrip_name().equals("Enquiry")) {
            TypeEntity typeEntity = DatabaseService.getTypeByName(tripDetail.get(position).getVehicle_type());
            holder.vehicleNo.setText("-----------");
            // Enquiries hide both the currency icon and the cost, on top of the placeholder number
            // and type image.
            holder.rupeess_icon.setVisibility(View.GONE);
            holder.tripCost.setVisibility(View.GONE);
            if (typeEntity != null && typeEntity.getImage_url() != null) {
                Glide.with(context).load(PayaConstants.MODEL_URL + typeEntity.getImage_url()).dontAnimate().into(holder.imageView);
            }
        } else {
            holder.vehicleNo.setText("-----------");
            // The drawable is cleared so a recycled row does not keep the previous trip's vehicle
            // photo.
            holder.imageView.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return tripDetail != null ? tripDetail.size() : 0;
    }

    /**
     * Looks up each row's child views once when the row is inflated. It registers itself as the
     * root view's click listener, but its onClick does nothing, so opening a trip relies on the
     * listener that onBindViewHolder sets on click_list_detail.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView status, tripDate, tripTime, tripCost, payaId, source, pack_local, destination, vehicleNo, status_view, trip_type;
        public CircleImageView imageView;
        ImageView model_img, rupeess_icon;
        LinearLayout vehicle_img_num, to_view, click_list_detail;
        FrameLayout framelayoutt;
        RecyclerView vertical_recycler_view;

        public ItemViewHolder(View view) {
            super(view);
            // Registering here makes the root view clickable, although the handler below has no
            // body.
            view.setOnClickListener(this);
            status = view.findViewById(R.id.status);
            tripDate = view.findViewById(R.id.date);
            tripTime = view.findViewById(R.id.time);
            tripCost = view.findViewById(R.id.cost);
            payaId = view.findViewById(R.id.paya_id);
            source = view.findViewById(R.id.from);
            pack_local = view.findViewById(R.id.pack_local);
            destination = view.findViewById(R.id.to);
            vehicleNo = view.findViewById(R.id.vehicle_no);
            status_view = view.findViewById(R.id.status_view);
            imageView = view.findViewById(R.id.car_image);
            to_view = view.findViewById(R.id.to_view);
            trip_type = view.findViewById(R.id.trip_type);
            click_list_detail = view.findViewById(R.id.click_list_detail);
            model_img = view.findViewById(R.id.model_img);
            vehicle_img_num = view.findViewById(R.id.vehicle_img_num);
            vertical_recycler_view = view.findViewById(R.id.vertical_recycler_view);
            framelayoutt = view.findViewById(R.id.framelayoutt);
            rupeess_icon = view.findViewById(R.id.rupeess_icon);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Fetches the full trip asynchronously, so nothing opens until the callback runs. On success,
     * the "data" object is parsed into TripDetail, and its first trip goes into the bundle as a
     * Serializable under "paya_id" together with the from value. On failure the message is only
     * logged and the user sees nothing.
     */
    public void getCurrData(String paya_id) {

        TripServiceHandler.getInstance().getTripByPayaId(paya_id, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject result) {
                // The response must contain a "data" object, or getAsJsonObject throws inside the
                // callback.
                TripDetail tripDetail = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonObject(), TripDetail.class);

                Bundle bundle = new Bundle();
                // Only the first entry of triplist is passed, so an empty list throws here and no
                // fragment opens.
                bundle.putSerializable("paya_id", (Serializable) tripDetail.getTriplist().get(0));
                bundle.putString("from", from);
                TripDetailOfferTrip reviewFragment = new TripDetailOfferTrip();
                reviewFragment.setArguments(bundle);
                // The context given to the constructor must be a BaseActivity, or this cast throws
                // when a row is clicked.
                FragmentFactory.addFragment((BaseActivity) context, reviewFragment);
            }

            @Override
            public void onFailure(String message) {
                Log.e("onFailure ", "message " + message);
            }
        });
    }

    /**
     * Shows a list of city names with a leading icon per item. As an inner non-static class, each
     * instance holds a reference to the enclosing adapter.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
        List<String> getCity;
        Context context;
        getTripDetail tripDetail_multi;


        public HorizontalAdapter(List<String> horizontalList, getTripDetail tripDetail_multi, Context context) {
            this.getCity = horizontalList;
            this.context = context;
            this.tripDetail_multi = tripDetail_multi;
        }

        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.trip_history_multi_city, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(PastUpcomingOfferTripAdapterNew.HorizontalAdapter.MyViewHolder holder, int position) {
            // Position indexes straight into getCity, whose size sets the item count, so the list
            // must be non-null.
            holder.city_name.setText(getCity.get(position));
            // Only positions after the first get the plus icon. A holder rebound to position 0
            // gets back the drawable it was inflated with.
            if (position != 0) {
                holder.imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_plus));
            } else {
                holder.imageview.setImageDrawable(holder.startPointer);
            }
        }

        @Override
        public int getItemCount() {
            return getCity.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView city_name;
            ImageView imageview;
            Drawable startPointer;

            public MyViewHolder(View view) {
                super(view);
                imageview = view.findViewById(R.id.from_pointer);
                // The drawable is saved right after inflation, before any bind changes it, so that
                // position 0 can restore it.
                startPointer = imageview.getDrawable();
                city_name = view.findViewById(R.id.to);
            }
        }
    }
}
