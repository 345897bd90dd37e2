/*
 * Binds a customer's trips into RecyclerView rows, filling status, dates, cost, route and vehicle
 * from the matching entry in the trip list. onBindViewHolder picks the status text, colour and
 * click behaviour from the trip status, and branches one way when the upcoming flag is set and
 * another when it is not. A tapped row calls getCurrData, which fetches the full trip by its id
 * and opens a detail fragment on the hosting activity. The row's vehicle comes from a map keyed by
 * vehicle id, and its type image from a local database lookup by name. Also nested here are a
 * small adapter for a list of city names and a Gson request model.
 */
package com.dormelor.paya.utilities.ui.adapter.common.trip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.trip.tripdetail.TripDetailCustomerTrip;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One row per entry in tripDetail. All rows share one layout, so onCreateViewHolder ignores the
 * view type.
 */
public class CustomerTripAdapter extends RecyclerView.Adapter<CustomerTripAdapter.ItemViewHolder> {

    private static final String TAG = "CustomerTripAdapter";
    /**
     * Only compared against null. Any non-null value, even an empty string, selects the upcoming
     * branch in onBindViewHolder.
     */
    private String upcomming;
    /**
     * Indexed by adapter position. getItemCount treats a null list as empty.
     */
    List<getTripDetail> tripDetail;
    /**
     * Keyed by a trip's vehicle id. A trip whose id has no entry is shown with dashes and no
     * vehicle image.
     */
    HashMap<String, Vehicle> vehicle;
    /**
     * Shared by every bind. Each bind assigns it before reading it, so one row's vehicle never
     * carries over to the next row.
     */
    Vehicle vehicleInfo;
    /**
     * Overwritten with the current trip's destination list on each multi-city bind. The initial
     * empty list is only a starting value.
     */
    List<String> destination=new ArrayList<>();
    private Context context;

    /**
     * The lists are held by reference, not copied. Callers that change them must notify the
     * adapter.
     */
    public CustomerTripAdapter(Context context, List<getTripDetail> tripDetail, HashMap<String, Vehicle> vehicle,String upcomming) {
        this.tripDetail = tripDetail;
        this.vehicle = vehicle;
        this.context = context;
        this.upcomming = upcomming;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.common_past_upcoming_row_view, parent, false);

        return new ItemViewHolder(itemView);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        // Source and trip status must be non-null here, because equals is called on them directly.
        // Rows whose source is "bookMy" get a gray status dot, and all others get a red one.
        if (tripDetail.get(position).getSource().equals("bookMy")){
            holder.status_view.setBackgroundResource(R.drawable.custom_circle_gray);
        }else{
            holder.status_view.setBackgroundResource(R.drawable.custom_circle_red);
        }
        // The status string is matched exactly as written. Such rows get a disabled detail area
        // and no rupee icon. Both are restored first, so a recycled holder does not carry them to
        // another row.
        holder.click_list_detail.setEnabled(true);
        holder.rupeess_icon.setVisibility(View.VISIBLE);
        if(tripDetail.get(position).getTrip_status().equals("Booing In Progress")){
            holder.click_list_detail.setEnabled(false);
            holder.rupeess_icon.setVisibility(View.GONE);
        }
        // In this branch every matched status gets a click listener to the detail screen. Rows
        // that must not open it are disabled instead. A status that matches none of these strings
        // leaves the status text and colour as they were.
        if (upcomming!=null) {
            if (tripDetail.get(position).getTrip_status().equals("ACCEPTED")) {
                holder.status.setText(context.getString(R.string.booking_confirmed));
                holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.green_dark));
            }else if (tripDetail.get(position).getTrip_status().equals("Shared")) {
                // A shared trip assigned to the current user shows as Shared and cannot be tapped.
                // For any other user it reads as booking confirmed.
                if (tripDetail.get(position).getP_assign_to().equals(PayaApplication.getApp().getCurrentUser().getId())){
                    holder.status.setText(context.getString(R.string.shared));
                    holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.gray3));
                    holder.click_list_detail.setEnabled(false);
                }else{
                    holder.status.setText(context.getString(R.string.booking_confirmed));
                    holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.green_dark));
                }
            }else if (tripDetail.get(position).getTrip_status().equals("Dispute")) {
                holder.status.setText(R.string.dispute);
                holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.gray3));
            } else if (tripDetail.get(position).getTrip_status().equals("Rating Pending")) {
                holder.status.setText(R.string.completed);
                holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.green_dark));
            } else if (tripDetail.get(position).getTrip_status().equals("Running")) {
                holder.status.setText(R.string.running);
                holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.green_dark));
            } else if (tripDetail.get(position).getTrip_status().equals("Completed")) {
                holder.status.setText(R.string.completed);
                holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.green_dark));
            } else if (tripDetail.get(position).getTrip_status().equals("Cancelled")) {
                holder.status.setText(R.string.cancelled);
                holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.red2));

                // A cancelled trip with no package rate has no amount, so the rupee icon is hidden
                // along with the empty cost.
                if (tripDetail.get(position).getPackage_rate() == null) {
                    holder.rupeess_icon.setVisibility(View.GONE);
                }
            } else if (tripDetail.get(position).getTrip_status().equals("NOT_ACCEPTED")) {

                holder.status.setText(R.string.not_accepted);
                holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.red2));
            }else if (tripDetail.get(position).getTrip_status().equals("Scheduled")) {
                holder.status.setText("Scheduled");
                holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.gray3));

            }
            // The lambda captures this bind's position and reads the trip at that index when
            // tapped.
            holder.click_list_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getCurrData(tripDetail.get(position).getPaya_id());
                }
            });
        }else if (tripDetail.get(position).getTrip_status().equals("Running")) {
            holder.status.setText(R.string.running);
            holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.green_dark));
            holder.click_list_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getCurrData(tripDetail.get(position).getPaya_id());
                }
            });
        }else if (tripDetail.get(position).getTrip_status().equals("Shared")) {
            // The shared-trip comparison is the same as in the upcoming branch. Here the row
            // becomes untappable by removing its listener.
            if (tripDetail.get(position).getP_assign_to().equals(PayaApplication.getApp().getCurrentUser().getId())){
                holder.status.setText(context.getString(R.string.shared));
                holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.gray3));
                holder.click_list_detail.setOnClickListener(null);
            }else{
                holder.status.setText(context.getString(R.string.booking_confirmed));
                holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.green_dark));
                holder.click_list_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getCurrData(tripDetail.get(position).getPaya_id());
                    }
                });
            }
        }else if (tripDetail.get(position).getTrip_status().equals("Dispute")) {
            holder.status.setText(R.string.dispute);
            holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.gray3));
            holder.click_list_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getCurrData(tripDetail.get(position).getPaya_id());
                }
            });
        }else if (tripDetail.get(position).getTrip_status().equals("Completed")) {
            holder.status.setText(R.string.completed);
            holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.green_dark));
            holder.click_list_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getCurrData(tripDetail.get(position).getPaya_id());
                }
            });
        }else if (tripDetail.get(position).getTrip_status().equals("NOT_ACCEPTED")) {
            holder.status.setText(R.string.not_accepted);
            holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.red2));
            // A null listener leaves the view clickable but does nothing on tap.
            holder.click_list_detail.setOnClickListener(null);
        }else if (tripDetail.get(position).getTrip_status().equals("Cancelled")) {
            holder.status.setText(R.string.cancelled);
            holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.red2));
            if (tripDetail.get(position).getPackage_rate() == null) {
                holder.rupeess_icon.setVisibility(View.GONE);
            }
            holder.click_list_detail.setOnClickListener(view -> getCurrData(tripDetail.get(position).getPaya_id()));
        }else if (tripDetail.get(position).getTrip_status().equals("ACCEPTED")) {
            holder.status.setText(context.getString(R.string.booking_confirmed));
            holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.green_dark));
            holder.click_list_detail.setOnClickListener(view -> getCurrData(tripDetail.get(position).getPaya_id()));
        }else if (tripDetail.get(position).getTrip_status().equals("Rating Pending")) {
            // A provider rating above zero means the customer has already rated, so the row reads
            // completed. A rating of zero or less shows rating pending.
            if(tripDetail.get(position).getRatingforprovider()>0){
                holder.status.setText(R.string.completed);
            }
            else{
                holder.status.setText(context.getString(R.string.rating_pending));
            }
            holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.green_dark));
            holder.click_list_detail.setOnClickListener(view -> getCurrData(tripDetail.get(position).getPaya_id()));
        }else if (tripDetail.get(position).getTrip_status().equals("Scheduled")) {
            holder.status.setText("Scheduled");
            holder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.gray3));
            holder.click_list_detail.setOnClickListener(view -> getCurrData(tripDetail.get(position).getPaya_id()));
        }else{
            // Unknown statuses keep the previous status text but still open details on tap.
            holder.click_list_detail.setOnClickListener(view -> getCurrData(tripDetail.get(position).getPaya_id()));
    }
        // The null check comes first, so a trip without a name takes the vehicle-map path below.
        if(tripDetail.get(position).getTrip_name()!=null && tripDetail.get(position).getTrip_name().equals("Scheduled")){
            // scheduled trips have no assigned vehicle yet
            vehicleInfo = null;
            TypeEntity typeEntity = DatabaseService.getTypeByName(tripDetail.get(position).getVehicle_type());

            if (typeEntity != null && typeEntity.getImage_url() != null) {
                Glide.with(context).load(PayaConstants.MODEL_URL + typeEntity.getImage_url()).dontAnimate().into(holder.model_img);
            }
        }
        else{
            // The model image is looked up by vehicle model name here, but by vehicle type name in
            // the scheduled branch. With no matching type or image URL, model_img keeps whatever a
            // recycled row last showed.
            vehicleInfo = vehicle.get(tripDetail.get(position).getVehicle_id());
            TypeEntity typeEntity = DatabaseService.getTypeByName(tripDetail.get(position).getVehicle_model());
            if (typeEntity != null && typeEntity.getImage_url() != null) {
                Glide.with(context).load(PayaConstants.MODEL_URL + typeEntity.getImage_url()).dontAnimate().into(holder.model_img);
            }
        }
        // Departure and pickup time are shown as received, with no formatting.
        holder.tripDate.setText(tripDetail.get(position).getDeparture());
        holder.tripTime.setText(tripDetail.get(position).getPickup_time());


        try {
            // The rate arrives as a string and is shown with two decimals: "1250" becomes
            // "1250.00" and "99.5" becomes "99.50". A null rate, or one Double.valueOf cannot
            // parse, leaves the cost text empty.
            holder.tripCost.setText("");
            if(tripDetail.get(position).getPackage_rate()!=null) {
                holder.tripCost.setText( new DecimalFormat("0.00").format(Double.valueOf(tripDetail.get(position).getPackage_rate())) + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Trip type decides the row's label and what fills the from/to fields. Unmatched types
        // leave all three fields unchanged. Only point-to-point rows hide the package label.
        holder.pack_local.setVisibility(View.VISIBLE);
        if (tripDetail.get(position).getTrip_type().equals("OUT_STATION_DROP")) {
            holder.trip_type.setText(R.string.drop);
            holder.source.setText(tripDetail.get(position).getFrom_city());
            holder.destination.setText(tripDetail.get(position).getTo_city());
        } else if (tripDetail.get(position).getTrip_type().equals("OUT_STATION_ROUND")) {
            holder.trip_type.setText(R.string.round_trip);
            holder.source.setText(tripDetail.get(position).getFrom_city());
            holder.destination.setText(tripDetail.get(position).getTo_city());
        } else if (tripDetail.get(position).getTrip_type().equals("LOCAL_RENTAL")) {
            if(tripDetail.get(position).getSource().equals("point_to_point")){
                holder.trip_type.setText(context.getString(R.string.point_to_point));
                holder.to_view.setVisibility(View.VISIBLE);
                holder.source.setText(tripDetail.get(position).getPickup_location().getAddress());
                holder.destination.setText(tripDetail.get(position).getDrop_location().getAddress());
                holder.pack_local.setVisibility(View.GONE);
            }
            else {
                holder.trip_type.setText(R.string.local_rental_trip);
                holder.source.setText(tripDetail.get(position).getFrom_city());
                holder.destination.setText(tripDetail.get(position).getPackage_name());

            }

        }else if (tripDetail.get(position).getTrip_type().equals("ONE_WAY_TRIP")) {
            holder.trip_type.setText(R.string.one_way_trip);
            holder.source.setText(tripDetail.get(position).getFrom_city());
            holder.destination.setText(tripDetail.get(position).getTo_city());
        }


        else if (tripDetail.get(position).getTrip_type().equals("OUT_STATION_MULTI")) {
            int  idx=0;
            StringBuilder city=new StringBuilder();
            holder.trip_type.setText(R.string.multi_trip);
            holder.source.setText(tripDetail.get(position).getFrom_city());
            // The list is read straight from the trip. A null list makes size() throw inside the
            // try, which falls to the empty-text catch.
            destination = tripDetail.get(position).getDestinationList();

            try {
                // Every city is followed by a comma, because idx is always below size inside the
                // loop. For ["Pune","Goa"] the builder holds "Pune,Goa," before the trim. An empty
                // list leaves length zero, so setLength(-1) throws and the catch shows an empty
                // destination.
                while (idx<destination.size()) {
                    city.append(destination.get(idx));
                    if(idx!=destination.size())
                    city.append(",");
                    idx++;
                }
                // drop the trailing comma
                city.setLength(city.length()-1);
                holder.destination.setText(city.toString());
            } catch (Exception e) {
                holder.destination.setText("");
                e.printStackTrace();
            }
        }
        // The trip id is shown as-is, and getCurrData uses the same id to fetch the details.
        holder.payaId.setText(tripDetail.get(position).getPaya_id());
        // vehicleInfo was set earlier in this bind. It is null for scheduled trips and for vehicle
        // ids missing from the map.
        if (vehicleInfo != null) {
            holder.vehicleNo.setText(vehicleInfo.getVehicleNumber());
            // A vehicle without an image object throws here. The catch leaves the number shown and
            // skips the picture.
            try {
                Glide.with(context)
                        .load(PayaConstants.FULL_IMAGE_URL +vehicleInfo.getImage().getImageUrl())
                        .dontAnimate()
                        .into(holder.imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // The image is cleared first, so a recycled holder does not show the previous trip's
            // vehicle.
            holder.vehicleNo.setText("-----------");
            holder.imageView.setImageDrawable(null);
            // Scheduled trips reuse their vehicle type image as the car picture. When the type
            // lookup finds no image, the cleared image stays empty.
            if(tripDetail.get(position).getTrip_name()!=null){
                if(tripDetail.get(position).getTrip_name().equals("Scheduled")){
                    TypeEntity typeEntity = DatabaseService.getTypeByName(tripDetail.get(position).getVehicle_type());
                    holder.vehicleNo.setText("-----------");

                    if (typeEntity != null && typeEntity.getImage_url() != null) {
                        Glide.with(context).load(PayaConstants.MODEL_URL + typeEntity.getImage_url()).dontAnimate().into(holder.imageView);
                    }
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows, not an exception.
        if (tripDetail != null) {
            return tripDetail.size();
        } else return 0;
    }

    /**
     * Looks up each child view once per inflated row, so binds reuse the references.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView status;
        public TextView tripDate;
        public TextView tripTime;
        public TextView tripCost;
        public TextView payaId;
        public TextView source;
        public TextView pack_local;
        public TextView destination;
        public TextView vehicleNo;
        public TextView status_view;
        public CircleImageView imageView;
        LinearLayout to_view;
        public TextView trip_type;
        LinearLayout click_list_detail;
        ImageView model_img;
        RecyclerView vertical_recycler_view;
        ImageView rupeess_icon;


        public ItemViewHolder(View itemView) {
            super(itemView);

            status = itemView.findViewById(R.id.status);
            tripDate = itemView.findViewById(R.id.date);
            tripTime = itemView.findViewById(R.id.time);
            tripCost = itemView.findViewById(R.id.cost);
            payaId = itemView.findViewById(R.id.paya_id);
            source = itemView.findViewById(R.id.from);
            pack_local = itemView.findViewById(R.id.pack_local);
            destination = itemView.findViewById(R.id.to);
            vehicleNo = itemView.findViewById(R.id.vehicle_no);
            status_view = itemView.findViewById(R.id.status_view);
            imageView = itemView.findViewById(R.id.car_image);
            to_view=itemView.findViewById(R.id.to_view);
            trip_type = itemView.findViewById(R.id.trip_type);
            click_list_detail = itemView.findViewById(R.id.click_list_detail);
            model_img = itemView.findViewById(R.id.model_img);
            vertical_recycler_view = itemView.findViewById(R.id.vertical_recycler_view);
            rupeess_icon = itemView.findViewById(R.id.rupeess_icon);

            // The holder is the row's own click listener, but its onClick is empty. Navigation
            // happens only through click_list_detail's listener set during binding.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Runs asynchronously. The fragment opens only when the server call succeeds, and nothing
     * opens on failure.
     */
    public void getCurrData(String paya_id) {
        TripServiceHandler.getInstance().getTripByPayaId(paya_id, new ServerCallbackListener() {

            @Override
            public void onSuccess(JsonObject result) {
                // Expects a "data" object in the response. The parsed TripDetail must hold at
                // least one trip, because only the first one is used.
                TripDetail trip = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonObject(), TripDetail.class);
                Bundle bundle = new Bundle();
                // The key is "paya_id", but the value stored is the first trip object itself, not
                // the id string. The trip must be Serializable or this cast throws.
                bundle.putSerializable("paya_id", (Serializable) trip.getTriplist().get(0));
                TripDetailCustomerTrip fragment = new TripDetailCustomerTrip();
                fragment.setArguments(bundle);
                // context must be a BaseActivity, because it is cast to one to add the fragment.
                FragmentFactory.addFragment((BaseActivity) context, fragment);
            }

            // A failure is ignored, so a tapped row gives no feedback when the request fails.
            @Override
            public void onFailure(String message) {
            }
        });
    }


    /**
     * An inner class, so each instance is tied to an enclosing CustomerTripAdapter. It shows one
     * row per city name, in list order.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder>  {
        Context context;
        List<String> getCity;
        getTripDetail tripDetail_multi;

        public HorizontalAdapter(List<String> getCity, getTripDetail tripDetail_multi, Context context) {
            this.getCity = getCity;
            this.context=context;
            this.tripDetail_multi=tripDetail_multi;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            // Uses the multi-city row layout with attachToRoot false, as the outer adapter does.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.trip_history_multi_city, viewGroup, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
                Log.v("yyyyyyyyy", getCity.get(position)+"   "+position);
                holder.city_name.setText(getCity.get(position));
                // The first city keeps the layout's default pointer icon. Every later city shows
                // the plus icon.
                if (position!=0){
                    holder.imageview.setImageDrawable((context.getResources().getDrawable(R.drawable.ic_plus)));
                }
        }


        @Override
        public int getItemCount() {
            // getCity must be non-null, unlike the outer adapter, which guards against a null
            // list.
            return  getCity.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder  {

            TextView city_name;
            ImageView imageview;

            public MyViewHolder(View view) {
                super(view);
                imageview = (ImageView)view.findViewById(R.id.from_pointer);
                city_name = (TextView) view.findViewById(R.id.to);
            }

        }

    }

    public class RequestForEnds {

        @SerializedName("payaid")
        @Expose
        private String payaid;
        @SerializedName("closing_km")
        @Expose
        private String closing_km;
        @SerializedName("ratingforprovider")
        @Expose
        private String ratingforprovider;

        public String getPayaid() {
            return payaid;
        }

        public void setPayaid(String payaid) {
            this.payaid = payaid;
        }

        public String getClosing_km() {
            return closing_km;
        }

        public void setClosing_km(String closing_km) {
            this.closing_km = closing_km;
        }

        public String getRatingforprovider() {
            return ratingforprovider;
        }

        public void setRatingforprovider(String ratingforprovider) {
            this.ratingforprovider = ratingforprovider;
        }


    }


}
