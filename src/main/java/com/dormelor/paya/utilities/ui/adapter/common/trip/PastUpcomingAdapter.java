/*
 * Binds trip records to rows of a RecyclerView for either an upcoming-trips list or a past-trips
 * list, and opens a trip detail screen when a row's detail area is tapped. onBindViewHolder takes
 * the trip at the given position and sets several things from it: the status text and colour from
 * its status string, the route text from its trip type, and the vehicle number and picture from a
 * map keyed by vehicle id. The constructor fixes the mode once, and any non-null upcomming value
 * selects the upcoming rules. A tap calls getCurrData, which fetches the full trip by its id and,
 * on success, adds one of two detail fragments chosen by the user type given to the constructor.
 * The nested HorizontalAdapter lists city names, and RequestForEnds is a Gson-annotated holder of
 * three string fields.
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
import com.dormelor.paya.fragments.trip.tripdetail.TripDetailMyOpCumDriver;
import com.dormelor.paya.fragments.trip.tripdetail.TripDetailMyTrip;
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

public class PastUpcomingAdapter extends RecyclerView.Adapter<PastUpcomingAdapter.ItemViewHolder> {
    private static final String TAG = "PastUpcomingAdapter";
    /**
     * Rows shown, in list order. The constructor keeps the caller's list reference, and
     * getItemCount reports 0 while it is null.
     */
    List<getTripDetail> tripDetail;
    /**
     * Maps a trip's vehicle id to its Vehicle. A trip whose id is absent from the map gets an
     * empty vehicle number and no car image.
     */
    HashMap<String, Vehicle> vehicle;
    private Context context;
    /**
     * Scratch field that onBindViewHolder overwrites with each multi-city trip's destination list.
     * It is shared by all rows, not kept per row.
     */
    List<String> destination = new ArrayList<>();
    /**
     * Compared in getCurrData against the op-cum-driver user type's toString(). It must be
     * non-null there, because equals is called on it.
     */
    String user_Type = "";
    /**
     * Only tested against null to pick the upcoming or past status rules. Its content is never
     * read.
     */
    private String upcomming;

    /**
     * listDataHeader becomes the trip list and listDataChild becomes the vehicle map. Both are
     * stored without copying.
     */
    public PastUpcomingAdapter(Context context, List<getTripDetail> listDataHeader,
                                      HashMap<String, Vehicle> listDataChild, String upcomming, String user_Type) {
        this.tripDetail = listDataHeader;
        this.vehicle = listDataChild;
        this.context = context;
        this.upcomming = upcomming;
        this.user_Type = user_Type;
    }

    /**
     * Inflates with the parent so the layout params resolve, but with attachToRoot false because
     * RecyclerView attaches the row itself.
     */
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // create a new view
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.common_past_upcoming_row_view, viewGroup, false);
        // create ViewHolder
        ItemViewHolder groupViewHolder = new ItemViewHolder(view);
        return groupViewHolder;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(ItemViewHolder itemViewHolder, final int i) {

        /*------------------status view code is start here-------------- */
        
        if (tripDetail.get(i).getSource().equals("bookMy")) {
            // Only that exact source value gives the gray circle. Every other source, including
            // point_to_point, gives red. getSource() must be non-null, since equals is called on
            // it.
            itemViewHolder.status_view.setBackgroundResource(R.drawable.custom_circle_gray);
        } else {
            itemViewHolder.status_view.setBackgroundResource(R.drawable.custom_circle_red);
        }

        //不显示价格
        // The enabled state and the icon hidden below are restored first, so a recycled holder
        // does not carry them to another row.
        itemViewHolder.click_list_detail.setEnabled(true);
        itemViewHolder.rupeess_icon.setVisibility(View.VISIBLE);
        // This check runs before either tab's branch, so in both tabs a trip with this status has
        // its detail area disabled and its price icon hidden. The Shared branch of the upcoming
        // tab can also disable the area afterwards.
        if (tripDetail.get(i).getTrip_status().equals("Booing In Progress")){
            itemViewHolder.click_list_detail.setEnabled(false);
            itemViewHolder.rupeess_icon.setVisibility(View.GONE);
        }

        /*------------------status view code is end here-------------- */

        if (upcomming != null) {
            //it goes for upcoming trip
            if (tripDetail.get(i).getTrip_status().equals("ACCEPTED")) {
                // Upcoming tab. "Shared" and "Rating Pending" differ from the past tab: rating is
                // not consulted, and a trip shared to someone else shows confirmed in green.
                itemViewHolder.status.setText(context.getString(R.string.booking_confirmed));
                // Status colours are read through the application's resources, not the adapter's
                // context. Each branch sets both the text and the colour, so a recycled row cannot
                // keep an old colour with new text.
                itemViewHolder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.green_dark));
            } else if (tripDetail.get(i).getTrip_status().equals("Shared")) {
                // When the trip's assign-to id equals the current user's id, the row reads shared
                // in gray and cannot be tapped. Any other id reads booking confirmed in green.
                // Both ids must be non-null for this comparison.
                if (tripDetail.get(i).getP_assign_to().equals(PayaApplication.getApp().getCurrentUser().getId())) {
                    itemViewHolder.status.setText(context.getString(R.string.shared));
                    itemViewHolder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.gray3));
                    itemViewHolder.click_list_detail.setEnabled(false);
                } else {
                    itemViewHolder.status.setText(context.getString(R.string.booking_confirmed));
                    itemViewHolder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.green_dark));
                }
            } else if (tripDetail.get(i).getTrip_status().equals("Dispute")) {
                itemViewHolder.status.setText(R.string.dispute);
                itemViewHolder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.gray3));
            } else if (tripDetail.get(i).getTrip_status().equals("Rating Pending")) {
                itemViewHolder.status.setText(R.string.completed);
                itemViewHolder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.green_dark));
            } else if (tripDetail.get(i).getTrip_status().equals("Running")) {
                itemViewHolder.status.setText(R.string.running);
                itemViewHolder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.green_dark));
            } else if (tripDetail.get(i).getTrip_status().equals("Completed")) {
                itemViewHolder.status.setText(R.string.completed);
                itemViewHolder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.green_dark));
            } else if (tripDetail.get(i).getTrip_status().equals("Cancelled")) {
                // Hides the price icon only when there is no rate. This relies on the
                // unconditional VISIBLE reset above for cancelled rows that do have a rate.
                if (tripDetail.get(i).getPackage_rate() == null) {
                    itemViewHolder.rupeess_icon.setVisibility(View.GONE);
                }
                itemViewHolder.status.setText(R.string.cancelled);
                itemViewHolder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.red2));
            } else if (tripDetail.get(i).getTrip_status().equals("NOT_ACCEPTED")) {
                itemViewHolder.status.setText(R.string.not_accepted);
                itemViewHolder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.red2));
            }

            // The listener is replaced on every bind. It captures the final position i, so the tap
            // opens whatever trip sat at that position when the row was bound.
            itemViewHolder.click_list_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCurrData(tripDetail.get(i).getPaya_id());
                }
            });
        } else {
            //it goes for past trip tab
            if (tripDetail.get(i).getTrip_status().equals("Running")) {
                // Past tab. These branches match the upcoming ones except for Shared, which never
                // disables the row here, and Rating Pending, which looks at the provider rating.
                itemViewHolder.status.setText(R.string.running);
                itemViewHolder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.green_dark));
            } else if (tripDetail.get(i).getTrip_status().equals("Shared")) {
                // Same id comparison as in the upcoming tab. Here the detail area stays enabled in
                // both outcomes.
                if (tripDetail.get(i).getP_assign_to().equals(PayaApplication.getApp().getCurrentUser().getId())) {
                    itemViewHolder.status.setText(context.getString(R.string.shared));
                    itemViewHolder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.gray3));
                } else {
                    itemViewHolder.status.setText(context.getString(R.string.booking_confirmed));
                    itemViewHolder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.green_dark));
                }
            } else if (tripDetail.get(i).getTrip_status().equals("Dispute")) {
                itemViewHolder.status.setText(R.string.dispute);
                itemViewHolder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.gray3));
            } else if (tripDetail.get(i).getTrip_status().equals("Completed")) {
                itemViewHolder.status.setText(R.string.completed);
                itemViewHolder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.green_dark));
            } else if (tripDetail.get(i).getTrip_status().equals("NOT_ACCEPTED")) {
                itemViewHolder.status.setText(R.string.not_accepted);
                itemViewHolder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.red2));
            } else if (tripDetail.get(i).getTrip_status().equals("Cancelled")) {
                itemViewHolder.status.setText(R.string.cancelled);
                itemViewHolder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.red2));
                // The text is set before the icon check here, but the result matches the upcoming
                // tab: the icon is hidden only when the rate is null.
                if (tripDetail.get(i).getPackage_rate() == null) {
                    itemViewHolder.rupeess_icon.setVisibility(View.GONE);
                }
            } else if (tripDetail.get(i).getTrip_status().equals("ACCEPTED")) {
                itemViewHolder.status.setText(context.getString(R.string.booking_confirmed));
                itemViewHolder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.green_dark));
            } else if (tripDetail.get(i).getTrip_status().equals("Rating Pending")) {
                // A positive provider rating shows completed, and zero or less shows rating
                // pending. For example, a rating of 4 reads completed and a rating of 0 reads
                // rating pending. The colour is green either way.
                if (tripDetail.get(i).getRatingforprovider() > 0) {
                    itemViewHolder.status.setText(R.string.completed);
                } else {
                    itemViewHolder.status.setText(context.getString(R.string.rating_pending));
                }


                itemViewHolder.status.setTextColor(PayaApplication.getApp().getResources().getColor(R.color.green_dark));
            }

            // Same navigation as the upcoming tab. The tap goes through getCurrData with the row's
            // id, captured at bind time.
            itemViewHolder.click_list_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCurrData(tripDetail.get(i).getPaya_id());
                }
            });
        }


        /*---------------------to get the car particular details on vehicle_id key--------------- */

        Vehicle objApiParams = vehicle.get(tripDetail.get(i).getVehicle_id());

        // Looks up the model by name in the local database. The picture is loaded only when both
        // the entity and its image path exist, from the constant prefix joined to that relative
        // path.
        TypeEntity modelImage = DatabaseService.getTypeByName(tripDetail.get(i).getVehicle_model());
        if (modelImage != null && modelImage.getImage_url() != null) {
            Glide.with(context).load(PayaConstants.MODEL_URL + modelImage.getImage_url()).dontAnimate().into(itemViewHolder.model_img);
        }
        // Departure and pickup time are shown exactly as received, with no parsing or
        // reformatting.
        itemViewHolder.tripDate.setText(tripDetail.get(i).getDeparture());

        itemViewHolder.tripTime.setText(tripDetail.get(i).getPickup_time());


        // The cost is cleared first, so a recycled row with a null rate shows nothing instead of
        // the previous trip's price.
        try {
            // The rate goes through Double.valueOf and is shown with exactly two decimals, e.g.
            // 1500 gives "1500.00" and 12.5 gives "12.50". Any exception while parsing or
            // formatting is only logged, and the cost text is left empty.
            itemViewHolder.tripCost.setText("");
            if (tripDetail.get(i).getPackage_rate() != null) {
                DecimalFormat df = new DecimalFormat("0.00");
                itemViewHolder.tripCost.setText("" + df.format(Double.valueOf(tripDetail.get(i).getPackage_rate())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        /*----------------------------------------------------------------------------------------------*/

        if (tripDetail.get(i).getTrip_type().equals("OUT_STATION_DROP")) {
            // Drop, round and one-way trips all show from_city to to_city. Only the trip-type
            // label differs between them.
            itemViewHolder.trip_type.setText(R.string.drop);
            itemViewHolder.source.setText(tripDetail.get(i).getFrom_city());

            itemViewHolder.destination.setText(tripDetail.get(i).getTo_city());

        } else if (tripDetail.get(i).getTrip_type().equals("OUT_STATION_ROUND")) {
            itemViewHolder.trip_type.setText(R.string.round_trip);
            itemViewHolder.source.setText(tripDetail.get(i).getFrom_city());
            itemViewHolder.destination.setText(tripDetail.get(i).getTo_city());

        } else if (tripDetail.get(i).getTrip_type().equals("LOCAL_RENTAL")) {
            // Point-to-point rentals show the full pickup and drop addresses instead of city
            // names, make to_view visible and hide pack_local. Other local rentals put the package
            // name in the destination slot.
            if (tripDetail.get(i).getSource().equals("point_to_point")) {
                itemViewHolder.trip_type.setText(context.getString(R.string.point_to_point));
                itemViewHolder.to_view.setVisibility(View.VISIBLE);
                itemViewHolder.source.setText(tripDetail.get(i).getPickup_location().getAddress());
                itemViewHolder.destination.setText(tripDetail.get(i).getDrop_location().getAddress());
                itemViewHolder.pack_local.setVisibility(View.GONE);

            } else {
                itemViewHolder.trip_type.setText(R.string.local_rental_trip);
                itemViewHolder.source.setText(tripDetail.get(i).getFrom_city());
                itemViewHolder.destination.setText(tripDetail.get(i).getPackage_name());
            }

        } else if (tripDetail.get(i).getTrip_type().equals("ONE_WAY_TRIP")) {
            itemViewHolder.trip_type.setText(R.string.one_way_trip);
            itemViewHolder.source.setText(tripDetail.get(i).getFrom_city());
            itemViewHolder.destination.setText(tripDetail.get(i).getTo_city());

        } else if (tripDetail.get(i).getTrip_type().equals("OUT_STATION_MULTI")) {
            // Multi-city trips show the from city as the source and a comma-joined list of all
            // destinations as the destination.
            StringBuilder str = new StringBuilder();
            itemViewHolder.trip_type.setText(R.string.multi_trip);
            itemViewHolder.source.setText(tripDetail.get(i).getFrom_city());
            // Reassigns the shared field to this trip's list, which is read only within this bind.
            destination = tripDetail.get(i).getDestinationList();

             /*----------------multi city list code start here--------------*/

            try {
                // Each name gets a comma after it, because k never reaches size() inside the loop.
                // The setLength call below then trims the final comma. For example, ["Pune",
                // "Goa"] builds "Pune,Goa," and ends as "Pune,Goa".
                for (int k = 0; k < destination.size(); k++) {
                    str.append(destination.get(k));
                    if (k != destination.size()) {
                        str.append(",");
                    }
                } // using stringbuilder here to append all string with ,
                // With an empty list the length is 0 and setLength(-1) throws. A null list throws
                // in the loop. Both are caught silently, and the destination text is cleared.
                str.setLength(str.length() - 1);
                itemViewHolder.destination.setText(str.toString());
            } catch (Exception e) {
                itemViewHolder.destination.setText("");
            }

        }
        // The id is shown as text and is also the key getCurrData uses to fetch the trip.
        itemViewHolder.payaId.setText(tripDetail.get(i).getPaya_id());

        // With a matching vehicle, the number is shown and its image is loaded from the full-image
        // prefix plus the image's relative URL. Any exception while building that load is only
        // logged.
        if (objApiParams != null) {
            itemViewHolder.vehicleNo.setText(objApiParams.getVehicleNumber());
            /*---------------------to get the car Image on vehicle_id key base--------------- */
            try {
                Glide.with(context).load(PayaConstants.FULL_IMAGE_URL + objApiParams.getImage().getImageUrl()).dontAnimate().into(itemViewHolder.imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }

        /*---------------------------------------------------------------------------------------*/
        } else {
            // Both the number and the image are cleared, so a recycled row does not keep a
            // previous trip's vehicle.
            itemViewHolder.vehicleNo.setText("");
            itemViewHolder.imageView.setImageDrawable(null);
        }
    }


    /**
     * Non-static inner adapter that shows one city name per row from getCity. The stored trip
     * object is kept but is not read by any code here.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {


        List<String> getCity;
        Context context;
        getTripDetail tripDetail1;

        /**
         * colorDrawableList is the list of city names and tripDetail_multi is the trip they belong
         * to. Both are stored by reference.
         */
        public HorizontalAdapter(List<String> colorDrawableList, getTripDetail tripDetail_multi, Context context) {
            this.getCity = colorDrawableList;
            this.context = context;
            this.tripDetail1 = tripDetail_multi;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trip_history_multi_city, parent, false);

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Logs each bound city name with its position at verbose level.
            Log.v("yyyyyyyyy", getCity.get(position) + "   " + position);
            holder.city_name.setText(getCity.get(position));

            // Row 0 keeps whatever icon the layout gives from_pointer, and every later row shows
            // the plus icon. For example, cities A, B, C show A with the layout icon and B and C
            // with plus.
            if (position != 0) {
                holder.imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_plus));
            }
        }

        @Override
        public int getItemCount() {
            // getCity must be non-null, because size() is called on it directly.
            return getCity.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            TextView city_name;
            ImageView imageview;

            public MyViewHolder(View view) {
                super(view);

                imageview = (ImageView) view.findViewById(R.id.from_pointer);
                city_name = (TextView) view.findViewById(R.id.to);

            }
        }
    }

    @Override
    public int getItemCount() {
        // Reports 0 while the trip list is null, so the RecyclerView draws nothing. A non-null
        // list is not guarded in onBindViewHolder.
        if (tripDetail != null) {
            return tripDetail.size();
        }
        return 0;
    }


    /**
     * Finds every row view once at creation, so each bind only sets values. The ids must exist in
     * common_past_upcoming_row_view or the casts see null fields.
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

            status = (TextView) itemView.findViewById(R.id.status);
            tripDate = (TextView) itemView.findViewById(R.id.date);
            tripTime = (TextView) itemView.findViewById(R.id.time);
            tripCost = (TextView) itemView.findViewById(R.id.cost);
            payaId = (TextView) itemView.findViewById(R.id.paya_id);
            source = (TextView) itemView.findViewById(R.id.from);
            pack_local = (TextView) itemView.findViewById(R.id.pack_local);
            destination = (TextView) itemView.findViewById(R.id.to);
            vehicleNo = (TextView) itemView.findViewById(R.id.vehicle_no);
            status_view = (TextView) itemView.findViewById(R.id.status_view);
            imageView = (CircleImageView) itemView.findViewById(R.id.car_image);
            to_view = (LinearLayout) itemView.findViewById(R.id.to_view);
            trip_type = (TextView) itemView.findViewById(R.id.trip_type);
            click_list_detail = (LinearLayout) itemView.findViewById(R.id.click_list_detail);
            model_img = (ImageView) itemView.findViewById(R.id.model_img);
            // The nested RecyclerView is looked up but is given no adapter anywhere in this class.
            vertical_recycler_view = (RecyclerView) itemView.findViewById(R.id.vertical_recycler_view);
            rupeess_icon = (ImageView) itemView.findViewById(R.id.rupeess_icon);
            // The holder listens on the whole row, but its handler is empty. Navigation comes only
            // from the listener set on click_list_detail during binding.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }


    /**
     * Requests the trip with this id from the trip service. Nothing happens until the asynchronous
     * callback fires, and it then navigates at most once per call.
     */
    public void getCurrData(String payaID) {
        TripServiceHandler.getInstance().getTripByPayaId(payaID, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject json) {
                // Maps the response's "data" object to TripDetail. A response without "data", or
                // with a non-object there, throws inside the callback.
                TripDetail object = CommonFunction.getObjectFromJSON(json.get("data").getAsJsonObject(), TripDetail.class);

                // Users of the op-cum-driver type get the TripDetailMyOpCumDriver screen, and
                // every other type gets TripDetailMyTrip. Both receive the same argument.
                if(user_Type.equals(PayaConstants.USER_TYPE.OP_CUM_DRIVER.toString())){
                    Bundle bundle_op_driver = new Bundle();
                    // Only the first trip of triplist is passed, under the key "paya_id". An empty
                    // list throws here, and the element must be Serializable for the cast to
                    // succeed.
                    bundle_op_driver.putSerializable("paya_id", (Serializable) object.getTriplist().get(0));
                    TripDetailMyOpCumDriver fragment_op_driver = new TripDetailMyOpCumDriver();
                    fragment_op_driver.setArguments(bundle_op_driver);
                    // Casts the adapter's context to BaseActivity, so the adapter must be built
                    // with a BaseActivity context before any row is tapped.
                    FragmentFactory.addFragment((BaseActivity) context, fragment_op_driver);

                }else {
                    Bundle normal_obj = new Bundle();
                    normal_obj.putSerializable("paya_id", (Serializable) object.getTriplist().get(0));
                    TripDetailMyTrip fragment = new TripDetailMyTrip();
                    fragment.setArguments(normal_obj);
                    FragmentFactory.addFragment((BaseActivity) context, fragment);
                }
            }

            // A failed request is ignored. No fragment is opened and nothing is reported to the
            // user.
            @Override
            public void onFailure(String reason) {
            }
        });
    }


    public class RequestForEnds {
        @Expose
        @SerializedName("payaid")
        private String payaid;

        @Expose
        @SerializedName("closing_km")
        private String closing_km;

        @Expose
        @SerializedName("ratingforprovider")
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
