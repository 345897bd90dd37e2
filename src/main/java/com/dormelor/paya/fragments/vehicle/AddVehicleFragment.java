/*
 * Add-vehicle form: it builds one Vehicle from the fragment arguments, the widgets, the Places
 * city picker, the crop screen and a registration lookup on the transport portal, then checks it
 * and sends it to the server. Every listener writes into the shared vehicleData field, and
 * saveVehicleData reads it back after copying the final text from a few fields. Saving first
 * uploads the photo when capturedImageUrl is set, and that upload's callback then continues into
 * the same check-and-send path. The portal lookup runs on a worker thread started by the
 * registration-number watcher and posts its result back to the view. The model strip reads and
 * writes the same vehicleData and MakeModel, so the lookup answer limits which model the user can
 * pick.
 */
package com.dormelor.paya.fragments.vehicle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.Vehiclecountnew;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.common.ImageId;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.DocumentServiceHandlernew;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utilities.ui.common.AlertBoxUtility;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utilities.ui.promtdialog.PromptDialog;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.Permission;
import com.dormelor.paya.utils.crop.CropImage;
import com.dormelor.paya.utils.ui.DateSelectionClickListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.MultipartBody;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Also registered as a Google API connection-failure listener, whose callback does nothing.
 */
public class AddVehicleFragment extends BaseFragment implements GoogleApiClient.OnConnectionFailedListener {

    public static final String TAG = AddVehicleFragment.class.getSimpleName();
    /**
     * Parallel to vehicleServicesImageViewIds: the service click handler parses the clicked
     * container's tag as an index into that array and into the PayaConstants service name and
     * drawable arrays, so the entries at one index must all describe the same service.
     */
    private static final int[] vehicleServicesContainer = new int[]{R.id.ac, R.id.news, R.id.uniform, R.id.water, R.id.wi_fi, R.id.ice, R.id.payment_online, R.id.music};
    private static final int[] vehicleServicesImageViewIds = new int[]{R.id.ac_icon, R.id.news_paper, R.id.driver_uniform, R.id.water_bottle, R.id.wi_fi_icon, R.id.ice_box, R.id.paytm_indicator, R.id.music_player};
    /**
     * Static, so it is shared by every instance and outlives this screen; after a successful add,
     * any non-empty value sends the user to the align list instead of the plain vehicle list.
     */
    public static String alignornot = "";
    /**
     * Name of the folder under external storage where each cropped photo is copied before it is
     * shrunk.
     */
    public static final String IMAGE_DIRECTORY = "ImageScalling";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    HorizontalAdapter horizontalAdapter;
    private View fragmentView;
    TextView fule_type, model_from_api, fit_month, fit_year, fit_day;
    ImageView fit_date;
    ImageView cross_icon;
    AppCompatTextView city_base;
    Geocoder geoCoder;
    /**
     * The single record every listener fills in; onCreate and onCreateView may replace it from the
     * arguments, and both swap a missing entry for a new Vehicle, so it is not null afterwards.
     */
    private Vehicle vehicleData = new Vehicle();

    Unbinder unbinder;

    Button save_bottom;
    ProgressBar progressbar_loading, progressbar;
    /**
     * Set only for a photo stored on the device, either from the crop screen or from an argument
     * image without an id; when non-null, Save uploads it before the vehicle is sent.
     */
    private Uri capturedImageUrl = null;
    /**
     * Names of the selected services; toggled by the service click handler and seeded by
     * fillVehicleForm, then handed whole to vehicleData.addFacilities.
     */
    private Set<String> facilities = new HashSet<>();

    RecyclerView recyclerView;
    LinearLayout fitness_linear, fuel_lay;
    CustomEditText ow_name;
    CustomEditText vehicle_no;

    /**
     * Only parivahan.gov.in (or the server PAYA_PARIVAHAN_URL names) is contacted. The first URL serves the form page, and the second
     * receives the posted lookup.
     */
    final String URLFIRST = PayaConstants.PARIVAHAN_URL + "rcdlstatus/?pur_cd=102";
    final String URLSECOND = PayaConstants.PARIVAHAN_URL + "rcdlstatus/vahan/rcDlHome.xhtml";
    final String ORIGIN = "https://parivahan.gov.in";
    final String HOST = "parivahan.gov.in";
    /**
     * Filled from the portal table in showVehicleApiData. MakeModel is also read by
     * fillVehicleForm and by the model strip, where an empty value means no lookup answer and any
     * model may be picked.
     */
    String InsuranceDate = "", FualType = "", RegistrationDate = "", FitNessUPto = "", MakeModel = "", OwnerName = "";

    /**
     * The same list instance backs HorizontalAdapter; onCreateView fills it from the stored
     * COMPANY_MODEL types and sorts it before the adapter is refreshed.
     */
    List<Vehiclecountnew> vehicleModelList = new ArrayList<>();
    /**
     * Place fields requested from the autocomplete screen; onActivityResult reads the name,
     * coordinates and address.
     */
    List<Place.Field> list = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            vehicleData = (Vehicle) args.getSerializable(Vehicle.class.getSimpleName());
            if (vehicleData == null) {
                vehicleData = new Vehicle();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Leaves full-screen mode, so the status bar shows while the form is open.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fragmentView = inflater.inflate(R.layout.fragment_vehicle, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);
        // Replaces the thread policy of the calling (main) thread with one that permits
        // everything, so StrictMode reports none of its disk or network work.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Bundle bn = getArguments();
        if (bn != null) {
            // getInt returns 0 for a missing "list_size", so an absent count is treated like an
            // empty list and the back target becomes 1; a positive count, or no arguments at all,
            // gives 3.
            if (bn.getInt("list_size") <= 0) {
                BackStackManager.send_to = 1;
                BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView, 1);
                BackStackManager.enableBottomBack(((BaseActivity) getActivity()), fragmentView);
            } else {
                BackStackManager.send_to = 3;
                BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView, 3);
                BackStackManager.enableBottomBack(((BaseActivity) getActivity()), fragmentView);
            }
            // Repeats the onCreate lookup, so a missing Vehicle again falls back to a blank one.
            vehicleData = (Vehicle) bn.getSerializable(Vehicle.class.getSimpleName());
            if (vehicleData == null) {
                vehicleData = new Vehicle();
            }
        } else {
            BackStackManager.send_to = 3;
            BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView, 3);
            BackStackManager.enableBottomBack(((BaseActivity) getActivity()), fragmentView);
        }
        // The four fields added below are what the city picker asks for; this runs on each view
        // creation.
        Places.createClient(PayaApplication.getInstance());
        list.add(Place.Field.NAME);
        list.add(Place.Field.ID);
        list.add(Place.Field.LAT_LNG);
        list.add(Place.Field.ADDRESS);
        progressbar_loading = fragmentView.findViewById(R.id.progressbar_loading);
        city_base = fragmentView.findViewById(R.id.city_name);
        fule_type_spinner = fragmentView.findViewById(R.id.fule_type_spinner);
        fuel_lay = fragmentView.findViewById(R.id.fuel_lay);
        progressbar = fragmentView.findViewById(R.id.progressbar);
        city_base.setOnClickListener(cityOnClickListener);
        fragmentView.findViewById(R.id.vehicle_image).setOnClickListener(photoEditClickListener);
        fragmentView.findViewById(R.id.edit_image).setOnClickListener(photoEditClickListener);
        // The owner and fuel watchers copy every text change straight into vehicleData, including
        // text set by code from a lookup answer.
        CustomEditText ownerNameInput = fragmentView.findViewById(R.id.ow_name);
        ownerNameInput.addTextChangedListener(ownameWatcher);
        TextView fta = fragmentView.findViewById(R.id.fule_type);
        fta.addTextChangedListener(fuel_typeWatcher);
        fit_day = fragmentView.findViewById(R.id.fit_day);
        fit_day = fragmentView.findViewById(R.id.fit_day);
        vehicle_no = fragmentView.findViewById(R.id.vehicle_no);
        fit_month = fragmentView.findViewById(R.id.fit_month);
        fit_year = fragmentView.findViewById(R.id.fit_year);
        fit_date = fragmentView.findViewById(R.id.fit_date);
        fitness_linear = fragmentView.findViewById(R.id.fitness_linear);
        model_from_api = fragmentView.findViewById(R.id.model_from_api);
        fule_type = fragmentView.findViewById(R.id.fule_type);
        ow_name = fragmentView.findViewById(R.id.ow_name);
        save_bottom = fragmentView.findViewById(R.id.save_bottom);
        save_bottom.setOnClickListener(onSaveClickListener);
        recyclerView = fragmentView.findViewById(R.id.horizontal_recycler_view);
        cross_icon = fragmentView.findViewById(R.id.cross_icon);
        // The adapter gets the list while it is still empty; it is filled and sorted below and
        // then refreshed with notifyDataSetChanged.
        horizontalAdapter = new HorizontalAdapter(vehicleModelList, getContext());

        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManager);
        recyclerView.setAdapter(horizontalAdapter);
        // Each stored type becomes one strip item; its view_order goes into count, which decides
        // the sort order below.
        List<TypeEntity> typeEntities = DatabaseService.getTypesBySource("COMPANY_MODEL");
        for (int i = 0; i < typeEntities.size(); i++) {
            Vehiclecountnew vehiclecountnew = new Vehiclecountnew();
            vehiclecountnew.setName(typeEntities.get(i).getName());
            vehiclecountnew.setImageUrl(typeEntities.get(i).getImage_url());
            vehiclecountnew.setCount(typeEntities.get(i).getView_order());
            vehiclecountnew.setPink_image(typeEntities.get(i).getPink_image());
            vehiclecountnew.settYpe(typeEntities.get(i).getType());
            vehicleModelList.add(vehiclecountnew);
        }
        ((CustomEditText) fragmentView.findViewById(R.id.vehicle_no)).addTextChangedListener(vehicleNoWatcher);
        // Clearing the city empties both the label and the vehicle's base city, so saveVehicleData
        // then rejects the form until a city is picked again.
        cross_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (city_base.getText().toString().length() > 0) {
                    city_base.setText("");
                    vehicleData.setBase_city("");
                }
            }
        });
        // Ascending by count, so the strip follows the stored view order, and when several model
        // names match a lookup answer, showVehicleApiData picks the one with the lowest count.
        Collections.sort(vehicleModelList, new Comparator<Vehiclecountnew>() {
            @Override
            public int compare(Vehiclecountnew vehiclecountnew, Vehiclecountnew t1) {
                return Integer.valueOf(vehiclecountnew.count).compareTo(Integer.valueOf(t1.count));

            }
        });
        // Needed because the list was filled after the adapter was attached.
        horizontalAdapter.notifyDataSetChanged();
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(getString(R.string.conform_booking_button_add_vehicle));
        // All service containers share one handler, which tells them apart only by their view tag.
        for (int vehicleServicesContainerId : vehicleServicesContainer) {
            fragmentView.findViewById(vehicleServicesContainerId).setOnClickListener(vehicleServicesClickListener);
        }
        fuel_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a dialog spinner over the fuel types; the chosen position is handled by
                // fuelTypeSelectionListener.
                CommonFunction.setUpDialogSpinner(((BaseActivity) getActivity()), CommonFunction.fuleTypes(), fule_type_spinner, fuelTypeSelectionListener);
            }
        });
        // The insurance row and its text both open the same picker, preset with the stored expiry,
        // and route the pick through setInsuranceExpiryDate.
        fragmentView.findViewById(R.id.insurance_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertBoxUtility.showDatePickerDialog(getContext(), new DateSelectionClickListener() {
                    @Override
                    public void onDateSelect(DatePicker datePicker, Date date) throws ParseException {
                        setInsuranceExpiryDate(date);
                    }
                }, vehicleData.getInsuranceExpiry());
            }
        });
        fragmentView.findViewById(R.id.insurance_date_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertBoxUtility.showDatePickerDialog(getContext(), new DateSelectionClickListener() {
                    @Override
                    public void onDateSelect(DatePicker datePicker, Date date) throws ParseException {
                        setInsuranceExpiryDate(date);
                    }
                }, vehicleData.getInsuranceExpiry());
            }
        });
        // The fitness icon and its row both open the same picker, preset with the stored fitness
        // date, and route the pick through setFitnessUpto.
        fit_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertBoxUtility.showDatePickerDialog(getContext(), new DateSelectionClickListener() {
                    @Override
                    public void onDateSelect(DatePicker datePicker, Date date) throws ParseException {
                        setFitnessUpto(date);
                    }
                }, vehicleData.getFitnessupto());
            }
        });
        fitness_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertBoxUtility.showDatePickerDialog(getContext(), new DateSelectionClickListener() {
                    @Override
                    public void onDateSelect(DatePicker datePicker, Date date) throws ParseException {
                        setFitnessUpto(date);
                    }
                }, vehicleData.getFitnessupto());
            }
        });
        // The year dialog lists CommonFunction.vehicleModelYears(); vehicleYearSelectionListener
        // ignores position 0.
        fragmentView.findViewById(R.id.vehicle_year).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonFunction.setUpDialogSpinner(((BaseActivity) getActivity()), CommonFunction.vehicleModelYears(), (Spinner) fragmentView.findViewById(R.id.year_spinner), vehicleYearSelectionListener);
            }
        });
        // Hands the current vehicleData to the documents screen with case "Add"; saveVehicleData
        // later needs at least five document ids on it.
        fragmentView.findViewById(R.id.documents).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonFunction.hideKeyboard(getActivity());
                Bundle data = new Bundle();
                data.putSerializable(Vehicle.class.getSimpleName(), vehicleData);
                data.putString("case", "Add");
                FragmentFactory.addFragment(((BaseActivity) getActivity()), VehicleDocumentsFragment.getInstance(data));
            }
        });

        // Only a vehicle that already has a model is copied back into the form.
        if (vehicleData != null && vehicleData.getVehicleModel() != null) {
            fillVehicleForm();
        }
    }

    /**
     * Copies vehicleData back into the widgets. getVownername() and getFueltype() must not be null
     * here, because their length() is read.
     */
    private void fillVehicleForm() {
        ((CustomEditText) fragmentView.findViewById(R.id.vehicle_no)).setText(Permission.stoVehicle(vehicleData.getVehicleNumber()));
        ((TextView) fragmentView.findViewById(R.id.year)).setText(vehicleData.getModelYear());
        city_base.setText(vehicleData.getBase_city());
        // MakeModel is empty unless a lookup has already answered; when it is set, the text after
        // the first slash is shown, for example "A/B" shows "B", and a value with no slash throws.
        if (MakeModel.length() > 0) {
            model_from_api.setText(MakeModel.split("/")[1]);
        }
        // The stored date is yyyy-MM-dd; it is reformatted to dd-MMM-yyyy and parsed again so
        // setInsuranceExpiryDate gets a Date and refills the day, month and year labels. A parse
        // failure is only printed and leaves the labels blank.
        if (vehicleData.getInsuranceExpiry() != null) {
            SimpleDateFormat date_1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            SimpleDateFormat date_2 = new SimpleDateFormat("dd-MMM-yyyy");
            try {
                Date date = date_1.parse(vehicleData.getInsuranceExpiry());
                String currentData = date_2.format(date);
                Log.v("currentData", vehicleData.getInsuranceExpiry() + "@@@@" + currentData);
                setInsuranceExpiryDate(CommonFunction.getDateObject(currentData, "dd-MMM-yyyy"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Same conversion as for insurance, ending in setFitnessUpto, which also stores the date
        // back in yyyy-MM-dd.
        if (vehicleData.getFitnessupto() != null) {
            SimpleDateFormat date_1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            SimpleDateFormat date_2 = new SimpleDateFormat("dd-MMM-yyyy");
            try {
                Date date = date_1.parse(vehicleData.getFitnessupto());
                String currentData = date_2.format(date);
                setFitnessUpto(CommonFunction.getDateObject(currentData, "dd-MMM-yyyy"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (vehicleData.getVownername().length() > 0) {
            ow_name.setText(vehicleData.getVownername());
            ow_name.setTextColor(getResources().getColor(R.color.red3));
        }
        if (vehicleData.getFueltype().length() > 0) {
            fule_type.setText(vehicleData.getFueltype());
        }
        // Each stored service is added to the selection set and its icon marked as selected; a
        // name missing from VEHICLE_SERVICES gives index -1 and throws
        // ArrayIndexOutOfBoundsException.
        List facilitiesValues = vehicleData.getFacilities();
        for (int i = 0; i < facilitiesValues.size(); i++) {
            facilities.add((String) facilitiesValues.get(i));
            int index = Arrays.asList(PayaConstants.VEHICLE_SERVICES).indexOf(facilitiesValues.get(i));
            fragmentView.findViewById(vehicleServicesImageViewIds[index]).setBackgroundResource(PayaConstants.VEHICLE_SERVICES_DRAWABLE_SELECTED[index]);
        }
        // An image with a server id is loaded from FULL_IMAGE_URL plus its path; one without an id
        // is a device image, so capturedImageUrl is set and Save will upload it.
        if (vehicleData.getImage() != null) {
            if (vehicleData.getImage().getImageId() != null) {
                Glide.with(getActivity()).load(PayaConstants.FULL_IMAGE_URL + vehicleData.getImage().getImageUrl()).dontAnimate().into((CircleImageView) fragmentView.findViewById(R.id.vehicle_image));
            }
            if (vehicleData.getImage().getImageId() == null) {
                capturedImageUrl = Uri.parse(vehicleData.getImage().getImageUrl());
                Glide.with(getActivity()).load(Uri.parse(vehicleData.getImage().getImageUrl())).dontAnimate().into((ImageView) fragmentView.findViewById(R.id.vehicle_image));
            }
        }
    }

    /**
     * Opens the full-screen Places autocomplete limited to country "IN"; its answer comes back to
     * onActivityResult under AUTOCOMPLETE_REQUEST_CODE.
     */
    View.OnClickListener cityOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, list).setCountry("IN").build(getActivity());
                startActivityForResult(intent, PayaConstants.AUTOCOMPLETE_REQUEST_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Places autocomplete is started by cityOnClickListener.
        // That result is fully handled here and never reaches the photo branches below.
        if (requestCode == PayaConstants.AUTOCOMPLETE_REQUEST_CODE) {
            // On success the chosen place is turned into a city name through a reverse geocode of
            // its coordinates.
            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                StringBuilder stringBuilder = new StringBuilder();
                String name = String.format("%s", place.getName());
                String latitude = String.valueOf(place.getLatLng().latitude);
                String longitude = String.valueOf(place.getLatLng().longitude);
                String address = String.format("%s", place.getAddress());
                stringBuilder.append(name);
                // Stored as longitude, then latitude, then 0.0, in that order.
                List<Double> vehicleCurLocation = new ArrayList<>();
                vehicleCurLocation.add(place.getLatLng().longitude);
                vehicleCurLocation.add(place.getLatLng().latitude);
                vehicleCurLocation.add(0.0);
                // Asks for at most two addresses for the place's coordinates; the call can throw
                // IOException, which is only printed.
                geoCoder = new Geocoder(getContext(), Locale.ENGLISH);
                try {
                    List<Address> addresses = geoCoder.getFromLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), 2);
                    if (addresses.size() > 0) {
                        System.out.println(addresses.get(0).getCountryName());
                        String locationname = "";
                        // The first address's locality is preferred; when it is null and a second
                        // address exists, the second one's locality is used instead. "New Delhi"
                        // becomes "Delhi" in both cases, and when neither gives a locality the
                        // name stays empty.
                        if (addresses.get(0).getLocality() == null && addresses.size() > 1) {

                            System.out.println(addresses.get(1).getLocality());
                            if (addresses.get(1).getLocality() != null) {

                                if (addresses.get(1).getLocality().equals("New Delhi")) {
                                    locationname = "Delhi";
                                } else {
                                    locationname = addresses.get(1).getLocality();
                                }
                            }
                        } else if (addresses.get(0).getLocality() != null) {
                            System.out.println(addresses.get(0).getLocality());
                            if (addresses.get(0).getLocality().equals("New Delhi")) {
                                locationname = "Delhi";
                            } else {
                                locationname = addresses.get(0).getLocality();
                            }


                        }
                        // The location and both cities change only when a name was found, so a
                        // failed lookup keeps the previous city.
                        if (locationname != null && locationname.length() > 0) {
                            vehicleData.setCurr_loc(vehicleCurLocation);
                            vehicleData.setBase_city(locationname);
                            vehicleData.setCurrent_city(locationname);
                            city_base.setText(locationname);
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }


            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                Autocomplete.getStatusFromIntent(data);

            } else if (resultCode == Activity.RESULT_CANCELED) {
                // The user canceled the operation.
            }
            return;
        }

        // From here on only photo flows remain, and a cancelled photo or crop leaves the current
        // image as it is.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        // The camera file at currentPhotoPath and a picked image both go to the crop
        // screen. The crop result returns as 203.
        if (requestCode == PayaConstants.ACTION_REQUEST_CAMERA) {
            // The camera photo at currentPhotoPath goes to the crop screen, which reports back to
            // this fragment.
            try {
                CropImage.activity(Uri.fromFile(new File(currentPhotoPath)))
                        .start(getContext(), this);


            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (requestCode == PayaConstants.ACTION_REQUEST_GALLERY) {

            // CommonFunction.getImageUri turns the gallery answer into a Uri for the crop screen.
            CropImage.activity(CommonFunction.getImageUri(((BaseActivity) (getActivity())), requestCode, requestCode, data))
                    .start(getContext(), this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // result of the crop screen
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // A successful crop is copied into IMAGE_DIRECTORY with a timestamped name, shrunk by
            // decodeFile, saved again through saveImageProfilePhoto and shown; if the copy fails
            // the method returns and the old image stays.
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                Log.v("resultUri", resultUri.getPath() + "{{" + resultUri.toString());
                file = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_DIRECTORY);
                if (!file.exists()) {
                    file.mkdirs();
                }
                File sourceFile = new File(resultUri.getPath());
                destFile = new File(file, "img_" + PayaConstants.dateFormatter.format(new Date()) + ".png");
                Log.v("destFile", destFile + "{{" + sourceFile.getAbsolutePath());
                try {
                    CommonFunction.copyFile(sourceFile, destFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                Bitmap bitmap = decodeFile(destFile);
                Uri imageUri = Uri.fromFile(CommonFunction.saveImageProfilePhoto(bitmap));
                String imageUrl = imageUri.toString();
                // A null id marks the image as local, which makes Save upload it first.
                vehicleData.setImage(new ImageId(null, imageUrl));
                capturedImageUrl = Uri.parse(vehicleData.getImage().getImageUrl());
                Glide.with(getActivity()).load(vehicleData.getImage().getImageUrl()).dontAnimate().into((ImageView) fragmentView.findViewById(R.id.vehicle_image));
                Log.d(TAG, "Source File Path :" + sourceFile.getAbsolutePath() + "----" + bitmap.getWidth() + "____" + bitmap.getHeight());
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }

        }
    }

    /**
     * Toggles one service. The icon's tag holds "1" when selected and the Integer 0 when not; both
     * are compared through toString, so the mixed types still agree. The icon's drawable and the
     * selection set follow the new tag, and the whole set is copied into vehicleData.
     */
    View.OnClickListener vehicleServicesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ImageView serviceImageView = (ImageView) fragmentView.findViewById(vehicleServicesImageViewIds[Integer.parseInt(view.getTag().toString())]);
            serviceImageView.setTag(serviceImageView.getTag().toString().equalsIgnoreCase("0") ? "1" : 0);
            serviceImageView.setBackgroundResource(serviceImageView.getTag().toString().equalsIgnoreCase("0") ? PayaConstants.VEHICLE_SERVICES_DRAWABLE[Integer.parseInt(view.getTag().toString())] : PayaConstants.VEHICLE_SERVICES_DRAWABLE_SELECTED[Integer.parseInt(view.getTag().toString())]);
            if (serviceImageView.getTag().toString().equalsIgnoreCase("0")) {
                facilities.remove(PayaConstants.VEHICLE_SERVICES[Integer.parseInt(view.getTag().toString())]);
            } else {
                facilities.add(PayaConstants.VEHICLE_SERVICES[Integer.parseInt(view.getTag().toString())]);
            }
            vehicleData.addFacilities(facilities);

        }
    };

    /**
     * Arguments are attached only when data is not null; without them onCreateView uses back
     * target 3 and a blank vehicle.
     */
    public static BaseFragment getInstance(Bundle data) {
        BaseFragment fragment = new AddVehicleFragment();
        if (data != null) {
            fragment.setArguments(data);
        }
        return fragment;
    }

    @Override
    public void onFragmentPopStackBack(Bundle data) {

    }

    /**
     * A device image is uploaded first as a multipart "image" part with source VEHICLE, and the
     * upload callback continues the save; otherwise the form is checked and sent at once.
     */
    View.OnClickListener onSaveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (capturedImageUrl != null) {
                Log.v("capturedImageUrl", capturedImageUrl.toString());
                MultipartBody.Part imagePart = CommonFunction.prepareFilePart((BaseActivity) getActivity(), "image", capturedImageUrl);
                Map<String, String> header = new HashMap<>();
                header.put("source", PayaConstants.DOCUMENTS_TYPE.VEHICLE.toString());
                progressbar_loading.setVisibility(View.VISIBLE);
                DocumentServiceHandlernew.getInstance().addDocument(header, imagePart, uploadServerCallbackListener);
            } else {
                saveVehicleData();
            }
        }
    };

    /**
     * The upload answer's data object gives the image's server id and document URL, which replace
     * the local image before saveVehicleData runs; an upload error hides the spinner and shows the
     * message.
     */
    ServerCallbackListener uploadServerCallbackListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {
            Log.d("base", "" + response);
            JsonObject data = response.get("data").getAsJsonObject();
            vehicleData.setImage(new ImageId(CommonFunction.getStringValue(data, "_id"), CommonFunction.getStringValue(data, "document_url")));
            saveVehicleData();
        }

        @Override
        public void onFailure(String errorMessage) {
            progressbar_loading.setVisibility(View.GONE);
            showMessageBar(errorMessage, SnackBarUtility.MessageType.ERROR);
        }
    };

    /**
     * Copies the final field values into vehicleData and checks them in a fixed order; the first
     * failing check re-enables Save, hides the spinner and shows its own message, and the vehicle
     * is sent only when all pass.
     */
    private void saveVehicleData() {
        fragmentView.findViewById(R.id.save_bottom).setEnabled(false);
        // Spaces and hyphens are stripped, so "AB 12-CD-3456" is stored as "AB12CD3456".
        vehicleData.setVehicleNumber(((CustomEditText) fragmentView.findViewById(R.id.vehicle_no)).getText().toString().replace(" ", "").replace("-", ""));
        vehicleData.setModelYear(((TextView) fragmentView.findViewById(R.id.year)).getText().toString());
        String vno = ((CustomEditText) fragmentView.findViewById(R.id.vehicle_no)).getText().toString().replace(" ", "").replace("-", "");
        String base_city = city_base.getText().toString();
        vehicleData.setBase_city(base_city);

        // The owner name is upper-cased before it is checked and sent.
        vehicleData.setVownername(ow_name.getText().toString().toUpperCase());
        if (vehicleData.getImage() == null) {
            fragmentView.findViewById(R.id.save_bottom).setEnabled(true);
            progressbar_loading.setVisibility(View.GONE);
            showMessageBar(getString(R.string.please_select_vehicle_image), SnackBarUtility.MessageType.INFO);
        } else if (vehicleData.getVehicleNumber().trim().length() <= 0) {
            fragmentView.findViewById(R.id.save_bottom).setEnabled(true);
            progressbar_loading.setVisibility(View.GONE);
            showMessageBar(getString(R.string.please_enter_vehicle_no), SnackBarUtility.MessageType.ERROR);
        } else if (vehicleData.getVehicleModel().length() <= 0) {
            fragmentView.findViewById(R.id.save_bottom).setEnabled(true);
            progressbar_loading.setVisibility(View.GONE);
            showMessageBar(getString(R.string.please_select_vehicle_model), SnackBarUtility.MessageType.ERROR);
        } else if (vehicleData.getVownername().length() <= 0) {
            fragmentView.findViewById(R.id.save_bottom).setEnabled(true);
            progressbar_loading.setVisibility(View.GONE);
            showMessageBar(getString(R.string.please_select_owner_name), SnackBarUtility.MessageType.ERROR);
        } else if (vehicleData.getInsuranceExpiry() == null) {
            fragmentView.findViewById(R.id.save_bottom).setEnabled(true);
            progressbar_loading.setVisibility(View.GONE);
            showMessageBar(getString(R.string.please_select_ins_exp_date), SnackBarUtility.MessageType.ERROR);
        } else if (vehicleData.getModelYear().equals("")) {
            fragmentView.findViewById(R.id.save_bottom).setEnabled(true);
            progressbar_loading.setVisibility(View.GONE);
            showMessageBar(getString(R.string.please_select_veh_mod_yr), SnackBarUtility.MessageType.ERROR);
        } else if (vehicleData.getFitnessupto() == null) {
            fragmentView.findViewById(R.id.save_bottom).setEnabled(true);
            progressbar_loading.setVisibility(View.GONE);
            showMessageBar(getString(R.string.please_select_fitness_upto), SnackBarUtility.MessageType.ERROR);
        } else if (vehicleData.getFueltype().length() <= 0) {
            fragmentView.findViewById(R.id.save_bottom).setEnabled(true);
            progressbar_loading.setVisibility(View.GONE);
            showMessageBar(getString(R.string.please_select_fuel_type), SnackBarUtility.MessageType.ERROR);
        } else if (vehicleData.getFacilities().size() <= 0) {
            fragmentView.findViewById(R.id.save_bottom).setEnabled(true);
            progressbar_loading.setVisibility(View.GONE);
            showMessageBar(getString(R.string.please_select_facilities), SnackBarUtility.MessageType.ERROR);

        } else if (vehicleData.getDocumentsId().size() < 5) {
            fragmentView.findViewById(R.id.save_bottom).setEnabled(true);
            progressbar_loading.setVisibility(View.GONE);
            showMessageBar(getString(R.string.please_add_vehc_doc), SnackBarUtility.MessageType.ERROR);

        } else if (base_city.length() <= 0) {
            fragmentView.findViewById(R.id.save_bottom).setEnabled(true);
            progressbar_loading.setVisibility(View.GONE);
            showMessageBar(getString(R.string.please_add_base_city), SnackBarUtility.MessageType.ERROR);
        } else if (vno.length() < 8) {
            fragmentView.findViewById(R.id.save_bottom).setEnabled(true);
            progressbar_loading.setVisibility(View.GONE);
            showMessageBar("Minimum 8 characters!", SnackBarUtility.MessageType.ERROR);
        } else {
            CommonFunction.hideKeyboard(getActivity());
            // Save stays disabled until vehicleAddServerCallbackListener answers.
            VehicleServiceHandler.getInstance().addVehicle(vehicleData, vehicleAddServerCallbackListener);
        }


    }

    /**
     * Both outcomes hide the spinner and re-enable Save. Success shows a dialog that cannot be
     * closed by tapping outside, and its OK button replaces this screen with one of the two
     * vehicle lists, chosen by alignornot.
     */
    ServerCallbackListener vehicleAddServerCallbackListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {
            progressbar_loading.setVisibility(View.GONE);
            fragmentView.findViewById(R.id.save_bottom).setEnabled(true);
            final PromptDialog promptDialog = new PromptDialog(getActivity());
            promptDialog.setCanceledOnTouchOutside(false);
            promptDialog.setDialogType(3).setAnimationEnable(true).setTitleText("VehicleData Added Sucessfully").setContentText("Your VehicleData information has been uploaded sucessfully, Paya team will review and verify information within 24 Hours.")
                    .setPositiveListener("Ok", new PromptDialog.OnPositiveListener() {
                        @Override
                        public void onClick(PromptDialog dialog) {
                            dialog.dismiss();
                            if (alignornot.length() > 0) {
                                FragmentFactory.replaceFragment(((BaseActivity) getActivity()), new VehiclesAlignListFragment());
                            } else {
                                alignornot = "";
                                FragmentFactory.replaceFragment(((BaseActivity) getActivity()), new VehiclesListFragment());
                            }
                        }
                    }).show();
        }

        @Override
        public void onFailure(String errorMessage) {
            progressbar_loading.setVisibility(View.GONE);
            fragmentView.findViewById(R.id.save_bottom).setEnabled(true);
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Starts a portal lookup whenever the number, with hyphens and spaces removed, is exactly 10
     * characters long. Both branches compute the same key, so "AB12CD3456" or "AB-12 CD-3456" is
     * split into "AB12CD" and "3456". Each change that leaves the length at 10 starts another
     * lookup.
     */
    TextWatcher vehicleNoWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            if (vehicle_no.getText().toString().contains("-")) {
                String registration_Detail = vehicle_no.getText().toString().replace("-", "");
                if (registration_Detail.replace(" ", "").trim().length() == 10) {
                    // The spinner shown here is hidden again by showVehicleApiData or
                    // clearVehicleApiData once the worker thread posts back.
                    progressbar.setVisibility(View.VISIBLE);
                    String fistsix = registration_Detail.replace(" ", "").trim().substring(0, 6);
                    String lastfour = registration_Detail.replace(" ", "").trim().substring(6, 10);
                    Log.v("fistsix", fistsix + "@@" + lastfour);
                    try {
                        // The lookup runs on its own thread because vehicleApiData makes two
                        // blocking HTTP requests.
                        new Thread(() -> vehicleApiData(fistsix, lastfour)).start();
                    } catch (Exception e) {

                    }
                    fragmentView.findViewById(R.id.vehicle_no).clearFocus();
                }
            } else {

                if (vehicle_no.getText().toString().replace(" ", "").trim().length() == 10) {
                    progressbar.setVisibility(View.VISIBLE);
                    String fistsix = vehicle_no.getText().toString().replace(" ", "").trim().substring(0, 6);
                    String lastfour = vehicle_no.getText().toString().replace(" ", "").trim().substring(6, 10);
                    Log.v("fistsix", fistsix + "@@" + lastfour);
                    try {
                        new Thread(() -> vehicleApiData(fistsix, lastfour)).start();
                    } catch (Exception e) {

                    }
                    fragmentView.findViewById(R.id.vehicle_no).clearFocus();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable charSequence) {
            // Stores the raw text, hyphens and spaces included; saveVehicleData strips them later.
            vehicleData.setVehicleNumber(((CustomEditText) fragmentView.findViewById(R.id.vehicle_no)).getText().toString());
        }
    };
    TextWatcher ownameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable charSequence) {
            // Keeps the owner name in step with the field, whether the user typed it or the lookup
            // set it.
            vehicleData.setVownername(((CustomEditText) fragmentView.findViewById(R.id.ow_name)).getText().toString());

        }

    };
    TextWatcher fuel_typeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable charSequence) {
            // Fires for text set by the fuel dialog, by the lookup and by clearVehicleApiData, so
            // vehicleData follows every change.
            vehicleData.setFueltype(((TextView) fragmentView.findViewById(R.id.fule_type)).getText().toString());

        }

    };

    Spinner fule_type_spinner;
    AdapterView.OnItemSelectedListener vehicleYearSelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Position 0 is ignored, so only later entries in vehicleModelYears() set the year.
            if (i > 0) {
                vehicleData.setModelYear(CommonFunction.vehicleModelYears()[i]);
                ((TextView) fragmentView.findViewById(R.id.year)).setText(CommonFunction.vehicleModelYears()[i]);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };
    AdapterView.OnItemSelectedListener fuelTypeSelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Every position, 0 included, is taken as a fuel type.
            vehicleData.setFueltype(CommonFunction.fuleTypes()[i]);
            fule_type.setText(CommonFunction.fuleTypes()[i]);

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };


    /**
     * Stores the date as yyyy-MM-dd and shows its day, month name and year; Calendar.MONTH runs
     * from 0 for January, matching an index into MONTH_NAMES.
     */
    private void setInsuranceExpiryDate(Date date) {
        Calendar endCal = Calendar.getInstance(), startCal = Calendar.getInstance();
        endCal.setTime(date);
        vehicleData.setInsuranceExpiry(CommonFunction.formatDate(date, "yyyy-MM-dd"));
        ((TextView) fragmentView.findViewById(R.id.ins_day)).setText(String.valueOf(endCal.get(Calendar.DATE)));
        ((TextView) fragmentView.findViewById(R.id.ins_month)).setText(PayaConstants.MONTH_NAMES[endCal.get(Calendar.MONTH)]);
        ((TextView) fragmentView.findViewById(R.id.ins_year)).setText(String.valueOf(endCal.get(Calendar.YEAR)));
    }

    /**
     * Same as setInsuranceExpiryDate, but for the fitness date and its three labels.
     */
    private void setFitnessUpto(Date date) {
        Calendar endCal = Calendar.getInstance(), startCal = Calendar.getInstance();
        endCal.setTime(date);
        vehicleData.setFitnessupto(CommonFunction.formatDate(date, "yyyy-MM-dd"));
        fit_day.setText(String.valueOf(endCal.get(Calendar.DATE)));
        fit_month.setText(PayaConstants.MONTH_NAMES[endCal.get(Calendar.MONTH)]);
        fit_year.setText(String.valueOf(endCal.get(Calendar.YEAR)));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Written by the crop handling in onActivityResult and by decodeFile.
     */
    File file;
    File destFile;

    /**
     * Looks up the registration on the transport portal in two steps. A GET obtains the session
     * cookies, the JSF ViewState and the generated id of the submit button. A POST then replays
     * them as a JSF partial/ajax submit. Both requests run synchronously on the calling thread,
     * which the text watcher starts for them, so a timeout of 0 (Jsoup waits without limit) holds
     * up no screen. The answer and any failure are shown on the main thread.
     */
    public void vehicleApiData(String fistsix, String lastfour) {
        try {
            Connection.Response res = Jsoup.connect(URLFIRST).timeout(0).followRedirects(true).ignoreContentType(true).method(Connection.Method.GET).execute();
            Log.v("11", "11");
            // Only a status of 500 or less goes on to the POST.
            if (res.statusCode() <= 500) {
                Log.v("12", "12");
                Map<String, String> cookies = res.cookies(); //Saving the cookies
                Document timeoutdoc = Jsoup.parse(res.body());

                // The JSF ViewState is the value attribute of the first element named
                // javax.faces.ViewState, or empty when there is none.
                Elements el = timeoutdoc.getElementsByAttributeValue("name", "javax.faces.ViewState");
                Elements elements = el == null ? timeoutdoc.getElementsByAttribute("j_id1:javax.faces.ViewState:0") : el.clone();
                String viewState = elements.attr("value");

                Document doc1 = Jsoup.parse(res.body());
                // The submit button is the first button whose id starts with "form_rcdl:j_idt"; if
                // there is none, get(0) throws and the catch clears the lookup fields.
                Elements Elebtn = doc1.getElementsByAttributeValueStarting("id", "form_rcdl:j_idt");
                Elements btnAttr = Elebtn.select("button");
                Element primeBut = btnAttr.get(0);
                String idbtn = primeBut.attr("id").trim();

                // Replays the page's own partial ajax submit: the same cookies and ViewState, the
                // button id as both the source and a parameter, and the registration number split
                // into its six- and four-character parts.
                Connection.Response ress = Jsoup.connect(URLSECOND)
                        .timeout(0)
                        .followRedirects(true)
                        .method(Connection.Method.POST)
                        .cookies(cookies)
                        .referrer(URLFIRST)
                        .header("Content-Type", "application/x-www-form-urlencoded")
                        .header("Host", HOST)
                        .header("HEADER_ACCEPT", "application/xml, text/xml, */*; q=0.01")
                        .header("Accept-Language", "en-US,en;q=0.5")
                        .header("Accept-Encoding", "gzip, deflate, br")
                        .header("X-Requested-With", "XMLHttpRequest")
                        .header("Faces-Request", "partial/ajax")
                        .header("Origin", ORIGIN)
                        .userAgent("Mozilla/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/64.0.3282.140 Safari/537.36")
                        .data("javax.faces.partial.ajax", "true")
                        .data("javax.faces.source", idbtn)
                        .data("javax.faces.partial.execute", "@all")
                        .data("javax.faces.partial.render", "form_rcdl:pnl_show form_rcdl:pg_show form_rcdl:rcdl_pnl")
                        .data(idbtn, idbtn)
                        .data("form_rcdl", "form_rcdl")
                        .data("form_rcdl:tf_reg_no1", fistsix)
                        .data("form_rcdl:tf_reg_no2", lastfour)
                        .data("javax.faces.ViewState", viewState)
                        .execute();
                String y = ress.body();
                // The answer is shown on the main thread; only the two requests above run on this one.
                fragmentView.post(() -> showVehicleApiData(idbtn, y));
            }
        } catch (Exception e) {
            // Any failure, whether network, parsing or a missing button, is posted so
            // clearVehicleApiData runs on the main thread.
            fragmentView.post(() -> clearVehicleApiData(e));
        }
    }

    /**
     * Shows the portal's answer to vehicleApiData, on the main thread.
     */
    private void showVehicleApiData(String idbtn, String y) {
        try {
            if (idbtn.contains("Registration No. does not exist!!!")) {
                Log.v("dfdsfdssdsfsdfsd", "dffddfd");
                progressbar.setVisibility(View.GONE);
            } else {
                Log.v("13", "13");
                // Everything from the first "<table" up to the start of the last "</table>" is
                // wrapped in a minimal HTML page, and Jsoup parses it.
                if (y.contains("<table")) {
                    String regDetailHtml = y.substring(y.indexOf("<table"), y.lastIndexOf("</table>"));
                    regDetailHtml = "<!DOCTYPE html><html><body>" + regDetailHtml + "</body></html>";
                    Document regDetailDoc = Jsoup.parse(regDetailHtml);

                    // The + 62 skips exactly the length of that opening div tag, so the substring
                    // starts at the registering authority text; if the tag is missing the
                    // substring can throw, and the catch clears the fields.
                    int from = y.indexOf("<div class=\"font-bold top-space bottom-space text-capitalize\">") + 62;
                    int to = y.indexOf("</div>", from);
                    Log.v("RTO", y.substring(from, to).replaceAll("Registering Authority:", "").trim());
                    // Cells are read by fixed position: row 0 holds the registration number and
                    // date, row 1 the chassis and engine numbers, row 2 the owner, row 3 the class
                    // and fuel, row 4 make and model, and row 5 the fitness and insurance dates. A
                    // missing row or cell throws and clears the fields.
                    Element tableB = regDetailDoc.select("table").first();
                    if (tableB != null) {

                        progressbar.setVisibility(View.GONE);

                        Log.v("RegistrationNo", tableB.select("tr").get(0).select("td").get(1).text());

                        RegistrationDate = tableB.select("tr").get(0).select("td").get(3).text();
                        Log.v("RegistrationDate", RegistrationDate);
                        ((TextView) fragmentView.findViewById(R.id.year)).setText(RegistrationDate.split("-")[2]);
                        vehicleData.setModelYear(RegistrationDate.split("-")[2]);


                        Log.v("ChachisNo", tableB.select("tr").get(1).select("td").get(1).text());
                        Log.v("EngineNo", tableB.select("tr").get(1).select("td").get(3).text());

                        FitNessUPto = tableB.select("tr").get(5).select("td").get(1).text();

                        Log.v("FitNessUPto", FitNessUPto);
                        // The fitness date is shown as its three dash-separated parts and then
                        // converted to yyyy-MM-dd for vehicleData through the Date(String) parser;
                        // a string it cannot parse throws and the catch clears the fields.
                        fit_day.setText(FitNessUPto.split("-")[0]);
                        fit_month.setText(FitNessUPto.split("-")[1]);

                        fit_year.setText(FitNessUPto.split("-")[2]);
                        Log.v("FitNessUPto121212121", fit_day + "!!!!" + fit_month + "!!!!" + fit_year);
                        String testDateString = "";
                        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
                        SimpleDateFormat df_date = new SimpleDateFormat("yyyy-MM-dd");
                        String s = df.format(new Date(FitNessUPto));
                        testDateString = df_date.format(new Date(s));
                        vehicleData.setFitnessupto(testDateString);
                        Log.v("InsuradfgfgnceDate", vehicleData.getFitnessupto());

                        OwnerName = tableB.select("tr").get(2).select("td").get(1).text();
                        Log.v("OwnerName", OwnerName);
                        ow_name.setText(OwnerName);
                        vehicleData.setVownername(OwnerName);
                        // Text filled by the lookup is shown in red3, as fillVehicleForm does for
                        // a stored owner.
                        ow_name.setTextColor(getResources().getColor(R.color.red3));

                        Log.v("VehicleData Class", tableB.select("tr").get(3).select("td").get(1).text());


                        FualType = tableB.select("tr").get(3).select("td").get(3).text().trim();
                        Log.v("FualType", FualType);
                        fule_type.setText(FualType);
                        vehicleData.setFueltype(FualType);

                        MakeModel = tableB.select("tr").get(4).select("td").get(1).text();
                        Log.v("MakeModel", MakeModel);
                        model_from_api.setVisibility(View.VISIBLE);
                        // Shows the part after the first slash, for example "A/B" shows "B".
                        model_from_api.setText(MakeModel.split("/")[1]);
                        // Selects the first strip model whose name appears in that part; since the
                        // list is sorted by count, the lowest count wins when several match.
                        // setPosition makes the adapter draw it with its highlighted image.
                        for (int i = 0; i < vehicleModelList.size(); i++) {
                            if (MakeModel.split("/")[1].contains(vehicleModelList.get(i).getName())) {
                                Log.v("DSFFSFSFSFF", "" + i);
                                vehicleData.setVehicleModel(vehicleModelList.get(i).getName());
                                vehicleData.setVehicleType(vehicleModelList.get(i).gettYpe());
                                recyclerView.scrollToPosition(i);
                                horizontalAdapter.setPosition(i);
                                break;
                            }
                        }

                        // Same split and conversion as for fitness, ending in the insurance
                        // expiry.
                        InsuranceDate = tableB.select("tr").get(5).select("td").get(3).text();
                        Log.v("InsuranceDate", InsuranceDate);
                        ((TextView) fragmentView.findViewById(R.id.ins_day)).setText(InsuranceDate.split("-")[0]);
                        ((TextView) fragmentView.findViewById(R.id.ins_month)).setText(InsuranceDate.split("-")[1]);
                        ((TextView) fragmentView.findViewById(R.id.ins_year)).setText(InsuranceDate.split("-")[2]);

                        testDateString = "";
                        df = new SimpleDateFormat("dd-MMM-yyyy");
                        df_date = new SimpleDateFormat("yyyy-MM-dd");
                        s = df.format(new Date(InsuranceDate));

                        testDateString = df_date.format(new Date(s));
                        vehicleData.setInsuranceExpiry(testDateString);
                        Log.v("InsuDate", vehicleData.getInsuranceExpiry());
                    } else {
                        progressbar.setVisibility(View.GONE);
                    }
                } else {
                    progressbar.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {
            clearVehicleApiData(e);
        }
    }

    /**
     * Undoes what a failed lookup may have filled: MakeModel is emptied, which lets the strip
     * accept any model again, and the owner and fuel type are cleared only when they hold text.
     * The year and the dates are left as they are.
     */
    private void clearVehicleApiData(Exception e) {
        progressbar.setVisibility(View.GONE);
        MakeModel = "";
        model_from_api.setText("");
        if (ow_name.getText().toString().trim().length() > 0) {
            ow_name.setText("");
            vehicleData.setVownername("");
        }
        if (fule_type.getText().toString().trim().length() > 0) {
            fule_type.setText("");
            vehicleData.setFueltype("");
        }
        e.printStackTrace();
    }

    /**
     * Shrinks the image for upload and rewrites the file with the smaller bitmap, which is
     * returned.
     */
    private Bitmap decodeFile(File sourceFile) {

        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // This full decode supplies the width and height used for the scale below.
        Bitmap bitmap = BitmapFactory.decodeFile(sourceFile.getAbsolutePath());

        Bitmap b = null;
        try {
            FileInputStream fis = new FileInputStream(sourceFile);
            BitmapFactory.decodeStream(fis, null, o);
            Log.d(TAG, "Source File Path :----" + sourceFile.getAbsolutePath() + "___" + bitmap.getWidth() + "__" + bitmap.getHeight());

            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        float size = 350;
        // The sample size is the larger side divided by 350, truncated: 1400 by 700 gives
        // min(0.25, 0.5) = 0.25, so scale 4 and a 350 by 175 result. Images under 350 on both
        // sides give 0, which BitmapFactory treats as 1.
        int scale = (int) (1 / Math.min(size / bitmap.getWidth(), size / bitmap.getHeight()));

        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        try {
            FileInputStream fis = new FileInputStream(sourceFile);
            b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "Width :" + b.getWidth() + " Height :" + b.getHeight());


        destFile = new File(sourceFile, "img_" + PayaConstants.dateFormatter.format(new Date()) + ".png");
        try {
            // Writes the reduced bitmap back over sourceFile, WEBP-encoded at quality 100.
            FileOutputStream out = new FileOutputStream(sourceFile);
            b.compress(Bitmap.CompressFormat.WEBP, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "SIZE :" + b.getWidth() + " Height :" + b.getHeight());
        return b;
    }


    /**
     * Horizontal strip of stored vehicle models. Selection lives in selectedPosition and in each
     * item's imageChanged flag, and when a lookup answer exists, MakeModel decides which items may
     * be picked.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {

        List<Vehiclecountnew> horizontalList;
        Context context;
        /**
         * -1 means nothing has been selected yet.
         */
        private int selectedPosition = -1;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txtview, text_count;
            public ImageView imageView;

            public MyViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.imageview);
                txtview = view.findViewById(R.id.model_name);
                text_count = view.findViewById(R.id.count);
            }

        }

        /**
         * Marks the item found by the lookup so that its rebind, triggered here, loads the
         * highlighted image.
         */
        public void setPosition(int position) {
            horizontalList.get(position).setImageChanged(true);
            notifyItemChanged(position);
        }

        public HorizontalAdapter(List<Vehiclecountnew> horizontalList, Context context) {
            this.horizontalList = horizontalList;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vehicle_model_list, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.txtview.setText(horizontalList.get(position).getName());
            // The normal image is loaded first; a model named in MakeModel is then switched to its
            // highlighted image only when setPosition has marked it.
            Glide.with(getContext()).load(PayaConstants.MODEL_URL + horizontalList.get(position).getImageUrl()).into(holder.imageView);
            if (MakeModel.contains(horizontalList.get(position).getName())) {
                if (horizontalList.get(position).getImageChanged()) {
                    Glide.with(getContext()).load(PayaConstants.PINK_MODEL_URL + horizontalList.get(position).getPink_image()).into(holder.imageView);

                } else {
                    Glide.with(getContext()).load(PayaConstants.MODEL_URL + horizontalList.get(position).getImageUrl()).into(holder.imageView);
                }

            }
            // Redraws the old and new selection. With a lookup answer, only a model whose name
            // appears in MakeModel is stored and any other shows a notice; without one, any model
            // is stored.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (selectedPosition >= 0)
                        notifyItemChanged(selectedPosition);
                    selectedPosition = holder.getAdapterPosition();
                    notifyItemChanged(selectedPosition);
                    if (MakeModel.length() > 0) {
                        if (MakeModel.contains(horizontalList.get(position).getName())) {
                            vehicleData.setVehicleModel(horizontalList.get(position).getName());
                            vehicleData.setVehicleType(horizontalList.get(position).gettYpe());
                        } else {
                            showMessageBar("Selected model different from original", SnackBarUtility.MessageType.INFO);
                        }
                    } else {
                        vehicleData.setVehicleModel(horizontalList.get(position).getName());
                        vehicleData.setVehicleType(horizontalList.get(position).gettYpe());
                    }


                }
            });
            // Rebinding restores the selection for the model already stored in vehicleData.
            if (vehicleData.getVehicleModel() != null) {
                if (horizontalList.get(position).getName().equals(vehicleData.getVehicleModel())) {
                    selectedPosition = position;
                    holder.imageView.setSelected(true);
                }
            } else {
                holder.imageView.setSelected(false);
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.shape_oval));
            }
            // Binding the selected item also writes its model and type into vehicleData again, so
            // scrolling it back into view re-applies it, and a model that does not match MakeModel
            // shows the notice again.
            if (selectedPosition == position) {
                if (MakeModel.length() > 0) {
                    if (MakeModel.contains(horizontalList.get(position).getName())) {
                        vehicleData.setVehicleModel(horizontalList.get(position).getName());
                        vehicleData.setVehicleType(horizontalList.get(position).gettYpe());
                        holder.imageView.setSelected(true);
                        Glide.with(getContext()).load(PayaConstants.PINK_MODEL_URL + horizontalList.get(position).getPink_image()).into(holder.imageView);
                    } else {
                        showMessageBar("Selected model different from original", SnackBarUtility.MessageType.INFO);
                    }
                } else {
                    vehicleData.setVehicleModel(horizontalList.get(position).getName());
                    vehicleData.setVehicleType(horizontalList.get(position).gettYpe());
                    holder.imageView.setSelected(true);
                    Glide.with(getContext()).load(PayaConstants.PINK_MODEL_URL + horizontalList.get(position).getPink_image()).into(holder.imageView);
                }
            } else {
                holder.imageView.setSelected(false);
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.shape_oval));
            }
        }


        @Override
        public int getItemCount() {
            // One item for each stored model type.
            return horizontalList.size();
        }
    }
}
