/*
 * Lets the user edit a vehicle's current city and the list of city-to-city routes it serves,
 * saving each change with VehicleServiceHandler.addVehicle. The vehicle arrives serialized in the
 * arguments, and onCreateView copies its rate and route lists into fields that the inner
 * RecyclerView adapter reads directly. New routes come back from SelectRoutesWithRateFragment
 * through onFragmentPopStackBack, and a new current city comes from a Places autocomplete result
 * that is geocoded on a background thread. Server replies go to one of two callbacks:
 * refreshCallbackListener swaps in the server's copy of the vehicle and redraws, while
 * vehicleListCallbackListener, used by the save button, moves on to GetBookingFragment.
 */
package com.dormelor.paya.fragments.trip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.booking.FutureBookingModule;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.dashboard.SelectRoutesWithRateFragment;
import com.dormelor.paya.fragments.trip.rate.AddFareOnewayFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.CarRateCityWise;
import com.dormelor.paya.models.models.vehicle.RouteModel;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utils.CommonFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VehicleAvailabilityFragment extends BaseFragment implements GoogleApiClient.OnConnectionFailedListener {
    public static final String TAG = "VehicleAvailabilityFragment";
    /**
     * Set to 0 just before the place picker opens, and onActivityResult acts only when it is 0,
     * which is the only value the code here assigns.
     */
    public int isPickorDrop = 0;
    /**
     * Static, so every instance of this fragment shares one route list. onCreateView gives it a
     * fresh list each time the view is built, before it may adopt the vehicle's own list.
     */
    static List<RouteModel> routeModelList = new ArrayList<>();
    /**
     * Rows shown by HorizontalAdapter. The field is reassigned when the vehicle already has routes
     * and again after every refresh reply, so the adapter must keep reading the field rather than
     * holding its own list.
     */
    List<CarRateCityWise> carRateCityWises=new ArrayList<>();
    CarRateCityWise carRateCityWise = new CarRateCityWise();
    Geocoder geoCoder;
    TextView textView;
    RelativeLayout relativeLayout;
    /**
     * Holds one Vehicle, not a list. If the arguments lack "data_avl", onCreate sets it to null.
     */
    private Vehicle vehicleList=new Vehicle();
    List<Place.Field> list = new ArrayList<>();
    RelativeLayout relativeLayout0;
    ImageView imgCross;
    RecyclerView recyclerView;
    HorizontalAdapter horizontalAdapter;
    AppCompatTextView appCompatTextView_priority_one;
    Button save_btn;
    String city_base;
    DialogPlus dialog;
    private String type;

    RelativeLayout future_booking;
    ImageView future_booking_img;

    /**
     * Reads "base_city" as the first text of the city field, "data_avl" as the vehicle to edit,
     * and "type", which decides the back-stack target in onCreateView. With no arguments, the
     * defaults stay, including an empty Vehicle.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            city_base = bundle.getString("base_city");
            vehicleList = (Vehicle) bundle.getSerializable("data_avl");
            type = bundle.getString("type");
        }

    }

    /**
     * Takes the "from" and "to" cities that the route picker returns. The rate list and the route
     * list are each checked for duplicates and updated separately, so one new route can cause two
     * addVehicle calls, and each reply goes to refreshCallbackListener.
     */
    @Override
    public void onFragmentPopStackBack(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        try {
            String from_city = bundle.getString("from");
            String to_city = bundle.getString("to");
            // Both names must be longer than one character once trimmed. A missing key gives null,
            // and trim then throws into the outer catch, so nothing is added.
            if (from_city.trim().length() > 1 && to_city.trim().length() > 1) {
                boolean check = false;
                if (carRateCityWises.size() > 0) {
                    for (int i = 0; i < carRateCityWises.size(); i++) {
                        // Matching uses contains, not equality. For example, with an existing row
                        // "Pune" to "Navi Mumbai", a new route "Pune" to "Mumbai" counts as
                        // present, because "Navi Mumbai" contains "Mumbai", so only the toast is
                        // shown.
                        if (carRateCityWises.get(i).getFrom_city().contains(from_city) && carRateCityWises.get(i).getTo_city().contains(to_city)) {
                            Toast.makeText(getActivity(), "This City already present in the list", Toast.LENGTH_SHORT).show();
                            check = true;
                            break;
                        } else {
                            check = false;
                        }
                    }

                    // The loop resets check on every row that does not match, so check is true
                    // here only when the loop broke on a match.
                    if (check == false) {
                        carRateCityWise = new CarRateCityWise();
                        carRateCityWise.setFrom_city(from_city);
                        carRateCityWise.setTo_city(to_city);
                        carRateCityWises.add(carRateCityWise);
                        vehicleList.setCities_rate(carRateCityWises);
                        VehicleServiceHandler.getInstance().addVehicle(vehicleList, refreshCallbackListener);
                    }
                }else{
                    // An empty rate list skips the duplicate check, and the route is added and
                    // saved at once.
                    carRateCityWise = new CarRateCityWise();
                    carRateCityWise.setFrom_city(from_city);
                    carRateCityWise.setTo_city(to_city);
                    carRateCityWises.add(carRateCityWise);
                    vehicleList.setCities_rate(carRateCityWises);
                    VehicleServiceHandler.getInstance().addVehicle(vehicleList, refreshCallbackListener);
                }


                // The second pass reuses check, but its loop sets the value afresh, so the rate
                // result does not carry over. An empty route list again adds the route without
                // checking.
                if (routeModelList.size()>0){

                    for (int i = 0; i < routeModelList.size(); i++) {
                        if (routeModelList.get(i).getFrom_city().contains(from_city) && routeModelList.get(i).getTo_city().contains(to_city)) {
                            Toast.makeText(getActivity(), "This City already present in the list", Toast.LENGTH_SHORT).show();
                            check = true;
                            break;
                        } else {
                            check = false;
                        }
                    }

                    if (check == false) {
                        RouteModel routeModel=new RouteModel();
                        routeModel.setFrom_city(from_city);
                        routeModel.setTo_city(to_city);
                        routeModelList.add(routeModel);
                        vehicleList.setCities(routeModelList);
                        VehicleServiceHandler.getInstance().addVehicle(vehicleList, refreshCallbackListener);
                    }

                }else{
                    RouteModel routeModel=new RouteModel();
                    routeModel.setFrom_city(from_city);
                    routeModel.setTo_city(to_city);
                    routeModelList.add(routeModel);
                    vehicleList.setCities(routeModelList);
                    VehicleServiceHandler.getInstance().addVehicle(vehicleList, refreshCallbackListener);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_availability, container, false);

        ((TextView) view.findViewById(R.id.tv_title)).setText(getString(R.string.title_base));

        // These are the fields requested from the autocomplete screen. LAT_LNG must stay, because
        // onActivityResult reads the coordinates without a null check.
        list.add(Place.Field.NAME);
        list.add(Place.Field.ID);
        list.add(Place.Field.LAT_LNG);
        list.add(Place.Field.ADDRESS);

        textView = view.findViewById(R.id.city_name);
        relativeLayout = view.findViewById(R.id.drop_location);
        relativeLayout0 = view.findViewById(R.id.city_loc);
        imgCross = view.findViewById(R.id.cross_icon);
        recyclerView = view.findViewById(R.id.horizontal_recycler_view);

        future_booking = view.findViewById(R.id.future_booking);
        future_booking_img = view.findViewById(R.id.future_booking_img);


        try {
            // The stored lists are taken from the vehicle only when it already has routes.
            // Otherwise the rate list created with the field and a fresh route list remain. A null
            // route list throws and is caught, leaving the adapter unset.
            routeModelList = new ArrayList<>();
            if (vehicleList.getCities().size() > 0) {
                carRateCityWises = vehicleList.getCities_rate();
                routeModelList = vehicleList.getCities();
            }

            // The adapter takes only a context and reads carRateCityWises from the enclosing
            // fragment, so notifyDataSetChanged after a field swap is enough to show new data.
            horizontalAdapter = new HorizontalAdapter(getContext());
            // The rows are laid out vertically, whatever the variable name suggests.
            LinearLayoutManager horizontalLayoutManagaer
                    = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(horizontalLayoutManagaer);
            recyclerView.setAdapter(horizontalAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The target handed to BackStackManager depends on whether the fragment was opened with
        // type "getbooking".
        if (type!=null && type.equals("getbooking")){
            BackStackManager.sendTo((BaseActivity) getActivity(), view, 11);
        }else{
            BackStackManager.sendTo((BaseActivity) getActivity(), view, 27);
        }

        // The base city from the arguments is shown first. A geocoded pick or a refresh reply
        // replaces it later.
        textView.setText(city_base);
        appCompatTextView_priority_one = view.findViewById(R.id.textView_priority);
        save_btn = view.findViewById(R.id.save);

        // This only clears the text view. If the user saves next, an empty current city is sent.
        imgCross.setOnClickListener(v -> {
            textView.setText("");
        });

        // Opens the route picker as an added fragment. The tag value tells the picker who called
        // it, and its choice returns through onFragmentPopStackBack.
        relativeLayout.setOnClickListener(v -> {
            try {
                Bundle data = new Bundle();
                data.putString(SelectRoutesWithRateFragment.TAG, VehicleAvailabilityFragment.class.getSimpleName());
                FragmentFactory.addFragment((BaseActivity) getActivity(), SelectRoutesWithRateFragment.getInstance(data));
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

        relativeLayout0.setOnClickListener(v -> {
            isPickorDrop = 0;
            try {
                // The picker is limited to results in the country code "IN", and its result
                // arrives in onActivityResult under AUTOCOMPLETE_REQUEST_CODE.
                Intent intent = new Autocomplete.IntentBuilder(
                        AutocompleteActivityMode.FULLSCREEN, list).setCountry("IN").build(getActivity());
                startActivityForResult(intent, PayaConstants.AUTOCOMPLETE_REQUEST_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

        // Saves the city as currently typed or shown and marks the vehicle one-way. The reply goes
        // to vehicleListCallbackListener, which leaves this screen on success.
        save_btn.setOnClickListener(v -> {
            vehicleList.setCurrent_city(textView.getText().toString());
            vehicleList.setOne_way(true);
            VehicleServiceHandler.getInstance().addVehicle(vehicleList, vehicleListCallbackListener);
        });

        // The text and the image both open FutureBookingModule with the current vehicle, replacing
        // this fragment rather than adding to it.
        future_booking.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data_avl", vehicleList);

            FragmentFactory.replaceFragment((BaseActivity) getActivity(), FutureBookingModule.getInstance(bundle));
        });

        future_booking_img.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("data_avl", vehicleList);

            FragmentFactory.replaceFragment((BaseActivity) getActivity(), FutureBookingModule.getInstance(bundle));
        });

        return view;
    }

    /**
     * Arguments are attached only when data is non-null, and otherwise onCreate keeps its
     * defaults.
     */
    public static BaseFragment getInstance(Bundle data) {
        BaseFragment mInstance = new VehicleAvailabilityFragment();
        Bundle mData = data;
        if (null != mData) {
            mInstance.setArguments(mData);
        }
        return mInstance;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the place picker started from relativeLayout0.
        if (requestCode == PayaConstants.AUTOCOMPLETE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The location is stored in the order longitude, latitude, then 0.0, and it is saved
            // only after a city is found.
            if (isPickorDrop == 0) {
                List<Double> location = new ArrayList<>();
                Place place = Autocomplete.getPlaceFromIntent(data);
                StringBuilder stringBuilder = new StringBuilder();
                String name = String.format("%s", place.getName());
                String latitude = String.valueOf(place.getLatLng().latitude);
                String longitude = String.valueOf(place.getLatLng().longitude);
                String address = String.format("%s", place.getAddress());
                stringBuilder.append(name).append("\n").append(address);
                location.add((place.getLatLng().longitude));
                location.add((place.getLatLng().latitude));
                location.add(0.0);

                // An English locale keeps locality names in English, so the "New Delhi" check
                // below can match.
                geoCoder = new Geocoder(getContext(), Locale.ENGLISH);
                final Activity activity = getActivity();
                // getFromLocation blocks on a lookup, so it runs off the main thread. The activity
                // is captured first, so the thread never calls getActivity after the fragment may
                // have been detached.
                new Thread(() -> {
                    String city = null;
                    try {
                        // Asks for up to two matches so the second can stand in when the first has no
                        // locality. If only one match comes back and it has no locality, list.get(1)
                        // throws. The catch then leaves the city unknown.
                        List<Address> list = geoCoder.getFromLocation(
                                Double.parseDouble(latitude),
                                Double.parseDouble(longitude), 2);
                        if (list.size() > 0) {

                            if (list.get(0).getLocality() == null) {
                                System.out.println(list.get(1).getLocality());
                                // For example, if the first match has no locality and the second
                                // has "New Delhi", the city becomes "Delhi", while any other name
                                // such as "Pune" is used unchanged.
                                city = list.get(1).getLocality().equals("New Delhi") ? "Delhi" : list.get(1).getLocality();
                            } else {
                                System.out.println(list.get(0).getLocality());
                                city = list.get(0).getLocality().equals("New Delhi") ? "Delhi" : list.get(0).getLocality();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    final String foundCity = city;
                    // If the fragment had no activity when the result arrived, the geocoded city
                    // is dropped without being shown or saved.
                    if (activity == null) {
                        return;
                    }
                    // Saves only when geocoding found a city, so the location and city stay matched.
                    activity.runOnUiThread(() -> {
                        // getView returns null once the fragment's view is gone, and this check
                        // stops the code from writing to a stale textView or saving from a closed
                        // screen.
                        if (foundCity == null || getView() == null) {
                            return;
                        }
                        textView.setText(foundCity);
                        vehicleList.setCurr_loc(location);
                        vehicleList.setCurrent_city(foundCity);
                        VehicleServiceHandler.getInstance().addVehicle(vehicleList, refreshCallbackListener);
                    });
                }).start();
            }
        }
    }

    @Override
    public void onDestroy() {
        Log.v(TAG + "onDestroy", "onDestroy");
        super.onDestroy();

        // Dismisses the dialog if one is still held when the fragment is destroyed.
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Shows one row per entry in carRateCityWises, and each row has a remove icon and an add-fare
     * action.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
        Context context;

        public HorizontalAdapter(Context c) {
            context = c;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.one_way_priority_list_item, parent, false);
            return new MyViewHolder(view);
        }


        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            holder.from_city.setText(carRateCityWises.get(position).getFrom_city());
            holder.to_city.setText(carRateCityWises.get(position).getTo_city());

            holder.imageView.setOnClickListener(v -> {

                // Removal walks a copy of the route list, so removing from routeModelList during
                // the loop cannot break the iteration. Routes are matched here by exact equality,
                // not by contains. Nothing is sent to the server, so the change reaches it only
                // when vehicleList is next saved.
                for (RouteModel routeModel : new ArrayList<>(routeModelList)) {
                    if (routeModel.getFrom_city().equals(carRateCityWises.get(position).getFrom_city()) && routeModel.getTo_city().equals(carRateCityWises.get(position).getTo_city())) {
                        routeModelList.remove(routeModel);
                    }
                }
                carRateCityWises.remove(position);
                horizontalAdapter.notifyDataSetChanged();
            });

            // getAdapterPosition gives the row's current position when clicked. The fare screen
            // receives the whole vehicle, a "km" of 0 and the chosen rate entry.
            holder.add_fare.setOnClickListener(v ->{
                Bundle bundle = new Bundle();
                bundle.putSerializable("data_avl", vehicleList);
                bundle.putInt("km",0);
                bundle.putSerializable("carRateCityWises", carRateCityWises.get(holder.getAdapterPosition()));
                FragmentFactory.addFragment((BaseActivity) context, AddFareOnewayFragment.getInstance(bundle));
            });
        }

        @Override
        public int getItemCount() {
            // Logs the size on every call, and RecyclerView calls this often.
            Log.v("cym", "" + carRateCityWises.size());
            return carRateCityWises.size();
        }

        /**
         * Caches the row's views once, so binding does not look them up again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView from_city, to_city,add_fare;

            public MyViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.remove_city_icon);
                from_city = itemView.findViewById(R.id.from_city);
                to_city = itemView.findViewById(R.id.to_city);
                add_fare = itemView.findViewById(R.id.add_fare);

            }
        }
    }

    /**
     * Used only by the save button. On success it clears the rate list and replaces this fragment
     * with GetBookingFragment, while a failure is only logged and the user stays on this screen.
     */
    ServerCallbackListener vehicleListCallbackListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(final JsonObject result) {
            carRateCityWises.clear();
            Log.v("base_response_avail", result.toString());
            FragmentFactory.replaceFragment((BaseActivity) getActivity(), new GetBookingFragment());
        }

        @Override
        public void onFailure(final String errorMessage) {
            Log.v("base_response_avail", "failure");
        }
    };

    /**
     * Handles the reply to every route add and to the geocoded city save, and it treats the
     * server's vehicle as the source of truth for both lists and the city text.
     */
    ServerCallbackListener refreshCallbackListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(final JsonObject result) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // The reply must carry a "data" object. Without one, Gson's get returns null and the
            // next call throws.
            JsonObject jsonObject = result.get("data").getAsJsonObject();
            vehicleList = CommonFunction.getObjectFromJSON(jsonObject.getAsJsonObject(), Vehicle.class);
            // The old rate list is cleared before the field points to the server's list, so a
            // stale row cannot flash between the two steps.
            carRateCityWises.clear();
            routeModelList = vehicleList.getCities();
            carRateCityWises = vehicleList.getCities_rate();
            // The city field is refreshed from the server, which overwrites anything typed but not
            // yet saved.
            textView.setText(vehicleList.getCurrent_city());
            horizontalAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(final String errorMessage) {
            Log.e("base_response_avail", "failure");
        }
    };
}
