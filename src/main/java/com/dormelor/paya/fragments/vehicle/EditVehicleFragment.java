/*
 * Shows a form for editing an existing vehicle, prefilled from a Vehicle passed in the fragment
 * arguments, and sends it back through VehicleServiceHandler. onCreateView builds the model
 * carousel from locally stored types and wires the city, photo and number inputs. onViewCreated
 * wires the facility toggles and date pickers, then calls fillVehicleForm, which locks the number,
 * fuel type, year and model once they are set. Inputs write into the shared vehicleData object,
 * some as they change and the rest at save time, and the facilities set mirrors which service
 * icons are selected. On save, a photo picked in this session is uploaded first and its returned
 * id and URL are stored before saveVehicleData validates and sends the vehicle; without a new
 * photo the save goes straight to validation.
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
import android.os.ParcelFileDescriptor;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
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
import com.dormelor.paya.utilities.ui.DilatingDotsProgressBar;
import com.dormelor.paya.utilities.ui.common.AlertBoxUtility;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utilities.ui.promtdialog.PromptDialog;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.Permission;
import com.dormelor.paya.utils.ui.DateSelectionClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;
import java.io.FileDescriptor;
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

/**
 * Hosts the Places autocomplete, the gallery and camera photo results and the model carousel for
 * one vehicle; the connection-failure callback it implements does nothing.
 */
public class EditVehicleFragment extends BaseFragment implements GoogleApiClient.OnConnectionFailedListener {

    public static final String TAG = EditVehicleFragment.class.getSimpleName();
    /**
     * Folder name under external storage where picked or captured photos are copied before they
     * are downscaled.
     */
    public static final String IMAGE_DIRECTORY = "ImageScalling";
    /**
     * Read after a successful save: any non-empty value sends the user to
     * VehiclesAlignListFragment and an empty one to VehiclesListFragment. Being static, the value
     * carries over between instances of this fragment.
     */
    public static String alignornot = "";
    public static Boolean listShow = false;
    /**
     * Clickable containers for the eight services. The click handler reads the clicked container's
     * tag as an index, and that index must match the same position in vehicleServicesImageViewIds
     * and in the PayaConstants service, drawable and selected-drawable arrays.
     */
    private static final int[] vehicleServicesContainer = {
            R.id.ac,
            R.id.news,
            R.id.uniform,
            R.id.water,
            R.id.wi_fi,
            R.id.ice,
            R.id.payment_online,
            R.id.music
    };
    /**
     * Icon views whose background and tag show whether each service is chosen; a tag of "1" means
     * selected and "0" means not selected.
     */
    private static final int[] vehicleServicesImageViewIds = {
            R.id.ac_icon,
            R.id.news_paper,
            R.id.driver_uniform,
            R.id.water_bottle,
            R.id.wi_fi_icon,
            R.id.ice_box,
            R.id.paytm_indicator,
            R.id.music_player};
    Unbinder unbinder;
    AppCompatTextView city_base;
    ImageView cross_icon, fit_date;
    File file, destFile;
    TextView fit_day, fit_month, fit_year, fule_type;
    LinearLayout fitness_linear;
    CustomEditText ow_name;
    RecyclerView recyclerView;
    LinearLayoutManager horizontalLayoutManager;
    HorizontalAdapter horizontalAdapter;
    /**
     * Number of updated documents passed in under doc_update_count; any value above zero makes
     * onCreate mark the vehicle UNVERIFIED.
     */
    int count_doc_upd;
    /**
     * Model entries shared with HorizontalAdapter by reference, so refilling this list and calling
     * notifyDataSetChanged updates the carousel.
     */
    List<Vehiclecountnew> ff = new ArrayList<>();
    /**
     * Set to 1 by the insurance date views before their picker opens; setInsuranceExpiryDate marks
     * the vehicle UNVERIFIED only when this is 1. Nothing here sets it back to 0 once it is 1.
     */
    int count = 0;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    ProgressBar progressbar_loading;
    Button save_bottom;
    Geocoder geoCoder;
    private View fragmentView;
    /**
     * The single object that the inputs write into and that is sent on save; onCreate replaces it
     * with the vehicle from the arguments when one is supplied.
     */
    private Vehicle vehicleData = new Vehicle();
    /**
     * Local Uri of the downscaled photo picked in this session; when non-null, saving uploads it
     * before the vehicle is sent.
     */
    private Uri capturedImageUrl = null;
    /**
     * Service names from PayaConstants.VEHICLE_SERVICES that are currently chosen; seeded from the
     * vehicle in fillVehicleForm and passed whole to addFacilities on each toggle.
     */
    private Set<String> facilities = new HashSet<>();

    /**
     * Reads the vehicle and the document update count from the arguments; a missing vehicle falls
     * back to an empty one, so the getters used later still have an object to work on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            vehicleData = (Vehicle) bundle.getSerializable(Vehicle.class.getSimpleName());
            count_doc_upd = bundle.getInt("doc_update_count");
            if (vehicleData == null) {
                vehicleData = new Vehicle();
            }
            // Updated documents put the vehicle back under review, so its status is set to
            // UNVERIFIED here and is sent with the next save.
            if (count_doc_upd > 0) {
                vehicleData.setActive("UNVERIFIED");

                showMessageBar("You have updated VehicleData documents, Paya team will review and varify vehicle within 1 working day", SnackBarUtility.MessageType.ERROR);
            }
        }
    }

    /**
     * Inflates the form, binds views, fills the model carousel and scrolls it to the vehicle's
     * current model; facility toggles, date pickers and prefill are left to onViewCreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fragmentView = inflater.inflate(R.layout.fragment_vehicle, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);
        BackStackManager.send_to = 3;
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView, 3);
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentView);
        progressbar_loading = fragmentView.findViewById(R.id.progressbar_loading);
        city_base = fragmentView.findViewById(R.id.city_name);
        // Tapping the city opens the Places autocomplete; the chosen place is turned into a
        // locality in onActivityResult.
        city_base.setOnClickListener(cityOnClickListener);
        fragmentView.findViewById(R.id.vehicle_image).setOnClickListener(photoEditClickListener);
        fragmentView.findViewById(R.id.edit_image).setOnClickListener(photoEditClickListener);
        ((CustomEditText) fragmentView.findViewById(R.id.vehicle_no)).addTextChangedListener(vehicleNoWatcher);
        recyclerView = fragmentView.findViewById(R.id.horizontal_recycler_view);
        // The adapter gets ff by reference and ff is filled further down, which is why
        // notifyDataSetChanged is called after the fill and sort.
        horizontalAdapter = new HorizontalAdapter(ff, getContext());
        horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayoutManager);
        recyclerView.setAdapter(horizontalAdapter);
        cross_icon = fragmentView.findViewById(R.id.cross_icon);
        // Creates the Places client before any autocomplete intent is built; the field list asks
        // for name, id, coordinates and address, and onActivityResult relies on the coordinates.
        Places.createClient(PayaApplication.getInstance());
        list.add(Place.Field.NAME);
        list.add(Place.Field.ID);
        list.add(Place.Field.LAT_LNG);
        list.add(Place.Field.ADDRESS);
        fit_day = fragmentView.findViewById(R.id.fit_day);
        fit_month = fragmentView.findViewById(R.id.fit_month);
        fit_year = fragmentView.findViewById(R.id.fit_year);
        fit_date = fragmentView.findViewById(R.id.fit_date);
        fitness_linear = fragmentView.findViewById(R.id.fitness_linear);
        fule_type = fragmentView.findViewById(R.id.fule_type);
        ow_name = fragmentView.findViewById(R.id.ow_name);
        save_bottom = fragmentView.findViewById(R.id.save_bottom);
        save_bottom.setOnClickListener(onSaveClickListener);
        // Carousel models come from stored types whose source is COMPANY_MODEL; each type's
        // view_order is kept as count and drives the sort below.
        List<TypeEntity> ty = DatabaseService.getTypesBySource("COMPANY_MODEL");
        ff.clear();
        for (int i = 0; i < ty.size(); i++) {
            Vehiclecountnew vehiclecountnew = new Vehiclecountnew();
            vehiclecountnew.setName(ty.get(i).getName());
            vehiclecountnew.setImageUrl(ty.get(i).getImage_url());
            vehiclecountnew.setCount(ty.get(i).getView_order());
            vehiclecountnew.setPink_image(ty.get(i).getPink_image());
            ff.add(vehiclecountnew);
        }
        // Ascending by view order: entries with counts 3, 1, 2 come out as 1, 2, 3. Equal counts
        // compare as 0 and keep their loaded order, since Collections.sort is stable.
        Collections.sort(ff, new Comparator<Vehiclecountnew>() {
            @Override
            public int compare(Vehiclecountnew o1, Vehiclecountnew o2) {
                return Integer.valueOf(o1.count).compareTo(Integer.valueOf(o2.count));
            }
        });
        // Clearing the city empties both the label and vehicleData, so saving afterwards fails the
        // base-city check until a new city is picked.
        cross_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (city_base.getText().toString().length() > 0) {
                    city_base.setText("");
                    vehicleData.setBase_city("");
                }
            }
        });
        horizontalAdapter.notifyDataSetChanged();
        // Brings the current model into view; this name match ignores case, while the adapter's
        // highlight uses an exact match.
        for (int i = 0; i < ff.size(); i++) {
            if (ff.get(i).getName().equalsIgnoreCase(EditVehicleFragment.this.vehicleData.getVehicleModel())) {
                recyclerView.scrollToPosition(i);
                break;
            }
        }
        return fragmentView;
    }

    /**
     * Runs once the view exists and the ButterKnife title is bound; it wires the facility toggles,
     * the four date entry points and the documents link, then prefills the form when the vehicle
     * already has a model.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(getString(R.string.conform_booking_button_edit_vehicle));
        for (int id : vehicleServicesContainer) {
            fragmentView.findViewById(id).setOnClickListener(vehicleServicesClickListener);
        }
        // Both insurance views set count to 1 before opening the picker, so a date picked here
        // marks the vehicle UNVERIFIED; the picker opens at the stored insurance expiry.
        fragmentView.findViewById(R.id.insurance_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = 1;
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
            public void onClick(View v) {
                count = 1;
                AlertBoxUtility.showDatePickerDialog(getContext(), new DateSelectionClickListener() {
                    @Override
                    public void onDateSelect(DatePicker view, Date date) throws ParseException {
                        setInsuranceExpiryDate(date);
                    }
                }, vehicleData.getInsuranceExpiry());
            }
        });
        // The fitness date views open the picker at the stored fitness date and leave count alone,
        // so changing this date does not change the verification status.
        fit_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertBoxUtility.showDatePickerDialog(getContext(), new DateSelectionClickListener() {
                    @Override
                    public void onDateSelect(DatePicker view, Date date) throws ParseException {
                        setFitnessUpto(date);
                    }
                }, vehicleData.getFitnessupto());
            }
        });
        fitness_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertBoxUtility.showDatePickerDialog(getContext(), new DateSelectionClickListener() {
                    @Override
                    public void onDateSelect(DatePicker view, Date date) throws ParseException {
                        setFitnessUpto(date);
                    }
                }, vehicleData.getFitnessupto());
            }
        });
        // Opens the documents screen with vehicleData under the Vehicle key and case set to Edit;
        // the keyboard is hidden first so it does not stay over the new fragment.
        fragmentView.findViewById(R.id.documents).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFunction.hideKeyboard(getActivity());
                Bundle bundle = new Bundle();
                bundle.putSerializable(Vehicle.class.getSimpleName(), vehicleData);
                bundle.putString("case", "Edit");
                FragmentFactory.addFragment((BaseActivity) getActivity(), VehicleDocumentsFragment.getInstance(bundle));
            }
        });
        // Prefill happens only for a vehicle that already has a model; an empty vehicle leaves
        // every field open for input.
        if (vehicleData != null && vehicleData.getVehicleModel() != null) {
            fillVehicleForm();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Handles three kinds of result: the Places autocomplete sets the base city, and the gallery
     * and camera results turn the chosen photo into a downscaled local image that becomes the
     * pending upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The Places autocomplete is started by startActivityForResult in
        // cityOnClickListener.
        if (requestCode == PayaConstants.AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The stored base city is the locality found by reverse geocoding the place's
                // coordinates; the place name and address are not used for it.
                Place place = Autocomplete.getPlaceFromIntent(intent);
                StringBuilder stringBuilder = new StringBuilder();
                String name = String.format("%s", place.getName());
                String lati = String.valueOf(place.getLatLng().latitude);
                String longi = String.valueOf(place.getLatLng().longitude);
                String s = String.format("%s", place.getAddress());
                stringBuilder.append(name);
                geoCoder = new Geocoder(getContext(), Locale.ENGLISH);
                try {
                    // Asks for up to two English addresses. When the first has no locality and a
                    // second exists, the second's locality is used; an empty result or a null or
                    // empty locality leaves the current city unchanged.
                    List<Address> addresses = geoCoder.getFromLocation(Double.parseDouble(lati), Double.parseDouble(longi), 2);
                    if (addresses.size() <= 0) {
                    } else {
                        System.out.println(addresses.get(0).getCountryName());
                        String source = "";
                        if (addresses.get(0).getLocality() == null && addresses.size() > 1) {

                            System.out.println(addresses.get(1).getLocality());
                            source = addresses.get(1).getLocality();
                        } else {
                            System.out.println(addresses.get(0).getLocality());
                            source = addresses.get(0).getLocality();
                        }
                        if (source != null && source.length() > 0) {
                            vehicleData.setBase_city(source);
                            city_base.setText(source);
                        }
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                // An autocomplete error is only logged with its status message, and the city stays
                // as it was.
                Status status = Autocomplete.getStatusFromIntent(intent);
                Log.v("12345678", status.getStatusMessage());
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.v("1200", "");
            }
        } else {
            // For gallery and camera requests a cancelled result returns here, before the intent
            // or the photo path is read.
            if (resultCode == Activity.RESULT_CANCELED)
                return;
            // The gallery pick and the camera capture both copy the
            // source into IMAGE_DIRECTORY, downscale it, and show the result.
            if (requestCode == PayaConstants.ACTION_REQUEST_GALLERY) {
                try {
                    Uri uri = intent.getData();
                    Log.d(TAG + ".PICK_GALLERY_IMAGE", "Selected image uri path :" + uri.toString());
                    file = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_DIRECTORY);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The picked content is first copied to a temporary file, because a content
                    // Uri need not point at a readable file path.
                    String path = getPathFromGooglePhotosUri(uri);
                    File sourceFile = new File(path);
                    // The name uses the current time through PayaConstants.dateFormatter, so two
                    // picks that format to the same text target the same file.
                    destFile = new File(file, "img_" + PayaConstants.dateFormatter.format(new Date()) + ".png");
                    Log.d(TAG, "Source File Path :" + sourceFile);
                    try {
                        CommonFunction.copyFile(sourceFile, destFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Only the temporary copy made by getPathFromGooglePhotosUri is deleted; the
                    // picked content itself is not touched.
                    sourceFile.delete();

                    // decodeFile downsamples and rewrites destFile; the bitmap it returns is saved
                    // again by saveImageProfilePhoto, and that file's Uri becomes the pending
                    // upload.
                    Bitmap bmp = decodeFile(destFile);
                    capturedImageUrl = Uri.fromFile(CommonFunction.saveImageProfilePhoto(bmp));
                    Glide.with(getActivity()).load(capturedImageUrl).dontAnimate().into((ImageView) fragmentView.findViewById(R.id.vehicle_image));

                    // The image id stays null until the upload succeeds and
                    // uploadServerCallbackListener stores the server's id and URL.
                    vehicleData.setImage(new ImageId(null, capturedImageUrl.toString()));
                    Log.d(TAG, "Source File Path :----" + bmp.getHeight() + "____" + bmp.getWidth());
                } catch (Exception e) {
                    e.printStackTrace();
                    showMessageBar("Unable to load the selected image", SnackBarUtility.MessageType.ERROR);
                }
            } else if (requestCode == PayaConstants.ACTION_REQUEST_CAMERA) {
                try {
                    file = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_DIRECTORY);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The camera result reads the file at currentPhotoPath and, unlike the gallery
                    // branch, leaves that source file in place; failures here are only logged.
                    File sourceFile = new File(currentPhotoPath);
                    destFile = new File(file, "img_" + PayaConstants.dateFormatter.format(new Date()) + ".png");
                    try {
                        CommonFunction.copyFile(sourceFile, destFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Bitmap bmp = decodeFile(destFile);
                    capturedImageUrl = Uri.fromFile(CommonFunction.saveImageProfilePhoto(bmp));
                    Glide.with(getActivity()).load(capturedImageUrl).dontAnimate().into((ImageView) fragmentView.findViewById(R.id.vehicle_image));
                    vehicleData.setImage(new ImageId(null, capturedImageUrl.toString()));
                    Log.d(TAG, "Source File Path :" + sourceFile.getAbsolutePath() + "----" + bmp.getWidth() + "____" + bmp.getHeight());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    /**
     * Arguments are attached only when given; without them onCreate keeps the default empty
     * Vehicle.
     */
    public static BaseFragment getInstance(Bundle bundle) {
        EditVehicleFragment fragment = new EditVehicleFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /**
     * Place fields requested from the autocomplete; onCreateView adds four entries to it each time
     * it runs.
     */
    List<Place.Field> list = new ArrayList<>();
    /**
     * Opens the fullscreen Places autocomplete limited to country code IN; the result returns to
     * onActivityResult under AUTOCOMPLETE_REQUEST_CODE.
     */
    View.OnClickListener cityOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Start the autocomplete intent.
                Intent intent = new Autocomplete.IntentBuilder(
                        AutocompleteActivityMode.FULLSCREEN, list).setCountry("IN")
                        .build(getActivity());
                startActivityForResult(intent, PayaConstants.AUTOCOMPLETE_REQUEST_CODE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Toggles one service: the clicked container's tag gives index i, the icon's tag flips, its
     * background switches to the matching drawable and the name at i joins or leaves facilities.
     * For an unselected container tagged 2, the icon at vehicleServicesImageViewIds[2] gets tag
     * "1" and the selected drawable at 2, and VEHICLE_SERVICES[2] is added to the set.
     */
    View.OnClickListener vehicleServicesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ImageView s = fragmentView.findViewById(vehicleServicesImageViewIds[Integer.parseInt(v.getTag().toString())]);
            // The tag becomes the string "1" or the integer 0; both are read back through
            // toString, so the "0" checks below work for either.
            s.setTag(s.getTag().toString().equalsIgnoreCase("0") ? "1" : 0);
            s.setBackgroundResource(s.getTag().toString().equalsIgnoreCase("0") ? PayaConstants.VEHICLE_SERVICES_DRAWABLE[Integer.parseInt(v.getTag().toString())] : PayaConstants.VEHICLE_SERVICES_DRAWABLE_SELECTED[Integer.parseInt(v.getTag().toString())]);

            if (s.getTag().toString().equalsIgnoreCase("0"))
                facilities.remove(PayaConstants.VEHICLE_SERVICES[Integer.parseInt(v.getTag().toString())]);
            else
                facilities.add(PayaConstants.VEHICLE_SERVICES[Integer.parseInt(v.getTag().toString())]);
            // The whole set is handed over on every toggle, so the vehicle holds the current
            // selection after each click.
            vehicleData.addFacilities(facilities);

        }
    };

    /**
     * A photo picked in this session is uploaded first and saving continues in
     * uploadServerCallbackListener; without one the form is validated and sent right away. The
     * progress bar is shown only on the upload path.
     */
    View.OnClickListener onSaveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (capturedImageUrl != null) {
                MultipartBody.Part body = CommonFunction.prepareFilePart((BaseActivity) getActivity(), "image", capturedImageUrl);
                Map<String, String> map = new HashMap<>();
                map.put("source", PayaConstants.DOCUMENTS_TYPE.VEHICLE.toString());

                progressbar_loading.setVisibility(View.VISIBLE);
                DocumentServiceHandlernew.getInstance().addDocument(map, body, uploadServerCallbackListener);
            } else {
                saveVehicleData();
            }
        }
    };

    /**
     * Stores the year at the chosen index of CommonFunction.vehicleModelYears and shows it;
     * saveVehicleData reads the year back from this text view, so the label is what gets saved.
     */
    AdapterView.OnItemSelectedListener vehicleYearSelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            vehicleData.setModelYear(CommonFunction.vehicleModelYears()[position]);
            ((TextView) fragmentView.findViewById(R.id.year)).setText(CommonFunction.vehicleModelYears()[position]);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * On upload success, the returned data object's _id and document_url replace the local image
     * reference and the vehicle is then saved; on failure the save stops and the server message is
     * shown.
     */
    ServerCallbackListener uploadServerCallbackListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {
            Log.d("base", response + "");
            // Expects a data object in the response; getStringValue reads each field from it.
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
     * Copies the number, year, owner and city from the form into vehicleData, then checks them in
     * order and stops at the first failure, hiding progress and re-enabling the save button.
     * Spaces and hyphens are stripped from the number, so "MH 12-AB 1234" becomes "MH12AB1234",
     * ten characters, which passes the nine-character minimum. Only when every check passes is
     * addVehicle called.
     */
    private void saveVehicleData() {
        // The button stays disabled until a validation failure or the addVehicle callback
        // re-enables it, so a second tap cannot send the vehicle again while the request runs.
        fragmentView.findViewById(R.id.save_bottom).setEnabled(false);
        vehicleData.setVehicleNumber(((CustomEditText) fragmentView.findViewById(R.id.vehicle_no)).getText().toString().replace(" ", "").replace("-", ""));
        vehicleData.setModelYear(((TextView) fragmentView.findViewById(R.id.year)).getText().toString());
        final String vehicleNumber = ((CustomEditText) fragmentView.findViewById(R.id.vehicle_no)).getText().toString().replace(" ", "").replace("-", "");
        final String baseCity = city_base.getText().toString();
        vehicleData.setVownername(ow_name.getText().toString());
        vehicleData.setBase_city(baseCity);

        // Length is checked on the stripped text, so "AB 12 34 56" counts as eight characters and
        // is rejected with an error on the field itself.
        if (vehicleNumber.length() < 9) {
            progressbar_loading.setVisibility(View.GONE);
            fragmentView.findViewById(R.id.save_bottom).setEnabled(true);
            ((CustomEditText) fragmentView.findViewById(R.id.vehicle_no)).setError("Minimum 9 characters!");
        } else if (vehicleData.getVehicleNumber() == null) {
            progressbar_loading.setVisibility(View.GONE);
            fragmentView.findViewById(R.id.save_bottom).setEnabled(true);
            showMessageBar("Please Enter VehicleData No.", SnackBarUtility.MessageType.ERROR);
        } else if (vehicleData.getVehicleModel() == null) {
            progressbar_loading.setVisibility(View.GONE);
            fragmentView.findViewById(R.id.save_bottom).setEnabled(true);
            showMessageBar("Please Select VehicleData Model", SnackBarUtility.MessageType.ERROR);
        } else if (vehicleData.getModelYear() == null) {
            progressbar_loading.setVisibility(View.GONE);
            fragmentView.findViewById(R.id.save_bottom).setEnabled(true);
            showMessageBar("Please Select VehicleData model year", SnackBarUtility.MessageType.ERROR);
        } else if (vehicleData.getVownername().length() <= 0) {
            progressbar_loading.setVisibility(View.GONE);
            fragmentView.findViewById(R.id.save_bottom).setEnabled(true);
            showMessageBar("Please enter VehicleData owner name", SnackBarUtility.MessageType.ERROR);
        } else if (vehicleData.getBase_city().trim().length() <= 0) {
            progressbar_loading.setVisibility(View.GONE);
            fragmentView.findViewById(R.id.save_bottom).setEnabled(true);
            showMessageBar("Please Select Base City", SnackBarUtility.MessageType.ERROR);
        } else {
            VehicleServiceHandler.getInstance().addVehicle(vehicleData, vehicleAddServerCallbackListener);
        }
    }

    /**
     * On success, hides progress, re-enables save and shows a success dialog; its Ok button
     * replaces this fragment with the align list when alignornot is non-empty, otherwise with the
     * vehicle list.
     */
    ServerCallbackListener vehicleAddServerCallbackListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {
            progressbar_loading.setVisibility(View.GONE);
            fragmentView.findViewById(R.id.save_bottom).setEnabled(true);
            final PromptDialog re = new PromptDialog(getActivity());
            re.setCanceledOnTouchOutside(false);
            re.setDialogType(3).
                    setAnimationEnable(true)
                    .setTitleText("Success")
                    .setContentText(
                            "VehicleData Updated Successfully Thank you")
                    .setPositiveListener("Ok",
                            new PromptDialog.OnPositiveListener() {
                                @Override
                                public void onClick(PromptDialog dialog) {
                                    dialog.dismiss();
                                    if (alignornot.length() > 0) {
                                        FragmentFactory.replaceFragment((BaseActivity) getActivity(), new VehiclesAlignListFragment());
                                    } else {
                                        alignornot = "";
                                        FragmentFactory.replaceFragment((BaseActivity) getActivity(), new VehiclesListFragment());
                                    }
                                }
                            }).show();
        }

        @Override
        public void onFailure(String message) {
            fragmentView.findViewById(R.id.save_bottom).setEnabled(true);
            progressbar_loading.setVisibility(View.GONE);
            showMessageBar(message, SnackBarUtility.MessageType.ERROR);
        }
    };

    /**
     * Fills the form from vehicleData and locks fields that may not change once set: the number,
     * fuel type and make year show a message on tap instead of being edited, and the adapter does
     * the same for the model. Stored dates arrive as yyyy-MM-dd and go through setFitnessUpto and
     * setInsuranceExpiryDate, which fill the day, month and year labels. Saved facilities are
     * marked selected, and a saved image with a server id is loaded behind a progress indicator.
     */
    private void fillVehicleForm() {
        if (vehicleData.getVehicleNumber() != null) {
            // Made non-focusable so the number cannot be typed over; Permission.stoVehicle formats
            // the stored number for display.
            fragmentView.findViewById(R.id.vehicle_no).setFocusable(false);
            ((CustomEditText) fragmentView.findViewById(R.id.vehicle_no)).setText(Permission.stoVehicle(vehicleData.getVehicleNumber()));
            fragmentView.findViewById(R.id.vehicle_no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMessageBar(getString(R.string.vehicle_registration_number_can_not_be), SnackBarUtility.MessageType.ERROR);

                }
            });
        }

        // Owner name and fuel type are shown only when non-empty; a non-empty fuel type also gets
        // a tap handler that refuses changes.
        if (vehicleData.getVownername().length() > 0) {
            ow_name.setText(vehicleData.getVownername());
        }

        if (vehicleData.getFueltype().length() > 0) {
            fule_type.setText(vehicleData.getFueltype());
            fragmentView.findViewById(R.id.fule_type).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMessageBar(getString(R.string.fuel_type_can_not_be_changed), SnackBarUtility.MessageType.ERROR);
                }
            });
        }
        // The stored yyyy-MM-dd text is reformatted to dd-MMM-yyyy and parsed again by
        // getDateObject into a Date; a parse failure only logs and leaves the fitness labels
        // unset.
        if (vehicleData.getFitnessupto() != null) {
            SimpleDateFormat originalformat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MMM-yyyy");
            try {
                Date newDate = originalformat.parse(vehicleData.getFitnessupto());
                String formatedDate = targetFormat.format(newDate);
                setFitnessUpto(CommonFunction.getDateObject(formatedDate, "dd-MMM-yyyy"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (vehicleData.getModelYear() != null) {
            ((TextView) fragmentView.findViewById(R.id.year)).setText(vehicleData.getModelYear());
            fragmentView.findViewById(R.id.year).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMessageBar("VehicleData make year can not be changed", SnackBarUtility.MessageType.ERROR);
                    // The year view is also disabled after the first tap, so later taps on it no
                    // longer reach this listener.
                    fragmentView.findViewById(R.id.year).setEnabled(false);
                }
            });
            fragmentView.findViewById(R.id.vehicle_year).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMessageBar("VehicleData make year can not be changed", SnackBarUtility.MessageType.ERROR);
                }
            });
        }
        city_base.setText(vehicleData.getBase_city());
        // In a new fragment count is still 0 here, so loading the stored expiry does not by itself
        // mark the vehicle UNVERIFIED.
        if (vehicleData.getInsuranceExpiry() != null) {
            SimpleDateFormat originalformat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MMM-yyyy");
            try {
                Date newDate = originalformat.parse(vehicleData.getInsuranceExpiry());
                String formatedDate = targetFormat.format(newDate);
                setInsuranceExpiryDate(CommonFunction.getDateObject(formatedDate, "dd-MMM-yyyy"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Each saved facility name is looked up in VEHICLE_SERVICES; its index picks the icon and
        // the selected drawable, matching what a click on that service's container would set.
        List<String> vehicleFacilities = vehicleData.getFacilities();
        for (int i = 0; i < vehicleFacilities.size(); i++) {
            facilities.add(vehicleFacilities.get(i));
            int index = Arrays.asList(PayaConstants.VEHICLE_SERVICES).indexOf(vehicleFacilities.get(i));
            // The background is switched to the selected drawable here, and the icon's tag is
            // marked selected.
            fragmentView.findViewById(vehicleServicesImageViewIds[index]).setBackgroundResource(PayaConstants.VEHICLE_SERVICES_DRAWABLE_SELECTED[index]);
            fragmentView.findViewById(vehicleServicesImageViewIds[index]).setTag("1");
        }

        // Only images that have a server id are loaded, from FULL_IMAGE_URL plus the stored URL;
        // the dots indicator is hidden when loading completes, fails or is cancelled.
        if (vehicleData.getImage() != null && vehicleData.getImage().getImageId() != null) {
            fragmentView.findViewById(R.id.dilatingDotsProgressBar).setVisibility(View.VISIBLE);
            ((DilatingDotsProgressBar) fragmentView.findViewById(R.id.dilatingDotsProgressBar)).showNow();
            ImageLoader.getInstance().displayImage(PayaConstants.FULL_IMAGE_URL + vehicleData.getImage().getImageUrl(), (CircleImageView) fragmentView.findViewById(R.id.vehicle_image), CommonFunction.getOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    fragmentView.findViewById(R.id.dilatingDotsProgressBar).setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    fragmentView.findViewById(R.id.dilatingDotsProgressBar).setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    fragmentView.findViewById(R.id.dilatingDotsProgressBar).setVisibility(View.GONE);
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                }
            });
        }
    }

    /**
     * Stores the date as yyyy-MM-dd and splits it over the labels: the day without padding, the
     * month name from MONTH_NAMES indexed by Calendar.MONTH, which counts from 0, and the year.
     * For the fifth day of the third month the labels read 5, MONTH_NAMES[2] and the year.
     */
    private void setFitnessUpto(Date fitnessUptoDate) {
        Calendar calendar = Calendar.getInstance();
        calendar = Calendar.getInstance();
        calendar.setTime(fitnessUptoDate);
        vehicleData.setFitnessupto(CommonFunction.formatDate(fitnessUptoDate, "yyyy-MM-dd"));
        fit_day.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        fit_month.setText(PayaConstants.MONTH_NAMES[calendar.get(Calendar.MONTH)]);
        fit_year.setText(String.valueOf(calendar.get(Calendar.YEAR)));
    }


    /**
     * Same storage and split as setFitnessUpto, for the insurance labels; when count is 1, after
     * an insurance date view was tapped, the vehicle is also set to UNVERIFIED and a review
     * message is shown.
     */
    private void setInsuranceExpiryDate(Date insuranceExpiryDate) {
        Calendar calendar = Calendar.getInstance();
        calendar = Calendar.getInstance();
        calendar.setTime(insuranceExpiryDate);
        vehicleData.setInsuranceExpiry(CommonFunction.formatDate(insuranceExpiryDate, "yyyy-MM-dd"));
        ((TextView) fragmentView.findViewById(R.id.ins_day)).setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        ((TextView) fragmentView.findViewById(R.id.ins_month)).setText(PayaConstants.MONTH_NAMES[calendar.get(Calendar.MONTH)]);
        ((TextView) fragmentView.findViewById(R.id.ins_year)).setText(String.valueOf(calendar.get(Calendar.YEAR)));
        if (count == 1) {
            vehicleData.setActive("UNVERIFIED");
            showMessageBar("You have updated Insurance Document, Paya team will review and varify vehicle within 1 working day", SnackBarUtility.MessageType.ERROR);
        }
    }

    /**
     * Releases the ButterKnife bindings made in onCreateView once the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Decodes the image at full size to read its dimensions, works out a sample size against a
     * 350-pixel target, decodes again at that size, writes the smaller bitmap back over the input
     * file as WEBP and returns it.
     */
    private Bitmap decodeFile(File f) {
        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        Bitmap bitmapScaled = null;
        Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
        try {
            FileInputStream fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();
            Log.d(TAG, "Source File Path :----" + f.getAbsolutePath() + "___" + b.getWidth() + "__" + b.getHeight());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Sample size from the side ratio against a 350px target
        final int REQUIRED_WIDTH = 350;
        final int REQUIRED_HEIGHT = 350;
        // Inverse of the smaller side ratio, truncated: a 1400 by 700 image gives ratios 0.25 and
        // 0.5, so scale is 4 and the result is about 350 by 175. An image under 350 on both sides
        // gives a ratio above 1 and a scale of 0, which BitmapFactory treats as 1; the decoder may
        // also round a value such as 3 down to 2.
        int scale = (int) (1 / Math.min((float) REQUIRED_WIDTH / b.getWidth(), (float) REQUIRED_HEIGHT / b.getHeight()));

        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        try {
            FileInputStream fis = new FileInputStream(f);
            bitmapScaled = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "Width :" + bitmapScaled.getWidth() + " Height :" + bitmapScaled.getHeight());
        destFile = new File(f, "img_" + PayaConstants.dateFormatter.format(new Date()) + ".png");
        try {
            // The downscaled bitmap replaces the contents of the file it was read from, at WEBP
            // quality 100.
            FileOutputStream fos = new FileOutputStream(f);
            bitmapScaled.compress(Bitmap.CompressFormat.WEBP, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmapScaled;
    }

    /**
     * Copies the Uri's content through the content resolver into a temp file named by
     * CommonFunction.getTempFilename, 4096 bytes at a time, and returns that path; a null Uri or
     * an IOException yields null, and both streams are closed either way.
     */
    public String getPathFromGooglePhotosUri(Uri uriPhoto) {
        if (uriPhoto == null)
            return null;
        FileInputStream input = null;
        FileOutputStream output = null;
        try {
            ParcelFileDescriptor pfd = getActivity().getContentResolver()
                    .openFileDescriptor(uriPhoto, "r");
            input = new ParcelFileDescriptor.AutoCloseInputStream(pfd);
            String tempFilename = CommonFunction.getTempFilename(getActivity());
            output = new FileOutputStream(tempFilename);
            int read;
            byte[] bytes = new byte[4096];
            while ((read = input.read(bytes)) != -1) {
                output.write(bytes, 0, read);
            }
            return tempFilename;
        } catch (IOException ignored) {
            // nothing we can do
        } finally {
            CommonFunction.closeSilently(input);
            CommonFunction.closeSilently(output);
        }
        return null;
    }


    /**
     * Keeps vehicleData's number in step with the field as typed; saveVehicleData later replaces
     * it with the version without spaces and hyphens.
     */
    TextWatcher vehicleNoWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Ten non-space characters, such as "MH12AB1234", drop focus from the field; hyphens
            // still count toward the ten here.
            if (((CustomEditText) fragmentView.findViewById(R.id.vehicle_no)).getText().toString().replace(" ", "").trim().length() >= 10) {
                fragmentView.findViewById(R.id.vehicle_no).clearFocus();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            vehicleData.setVehicleNumber(((CustomEditText) fragmentView.findViewById(R.id.vehicle_no)).getText().toString());
        }
    };

    /**
     * Shows the model carousel over the shared ff list and tracks the highlighted row in
     * selectedPosition. A vehicle without a model lets the user pick one, which sets it on
     * vehicleData; once a model is set, its row shows the pink image and each other row answers
     * taps with a message instead.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
        /**
         * -1 means no row is highlighted yet; binding the row whose name equals the vehicle's
         * model sets it to that row.
         */
        public int selectedPosition = -1;
        List<Vehiclecountnew> horizontalList;
        Context context;

        public HorizontalAdapter(List<Vehiclecountnew> horizontalList, Context context) {
            this.horizontalList = horizontalList;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_model_list, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.txtview.setText(horizontalList.get(position).getName());
            Glide.with(getContext()).load(PayaConstants.MODEL_URL + horizontalList.get(position).getImageUrl()).into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The previous row is redrawn so it loses its highlight, then the tapped row
                    // is redrawn with it; the model saved is the name at the position this holder
                    // was bound for.
                    if (selectedPosition >= 0)
                        notifyItemChanged(selectedPosition);
                    selectedPosition = holder.getAdapterPosition();
                    notifyItemChanged(selectedPosition);
                    vehicleData.setVehicleModel(horizontalList.get(position).getName());
                }
            });
            // With a model already set, rows that do not match replace the pick listener above
            // with one that only shows a message, so the model cannot be changed from here.
            if (vehicleData.getVehicleModel() != null) {
                if (horizontalList.get(position).getName().equals(vehicleData.getVehicleModel())) {
                    selectedPosition = position;
                    holder.imageView.setSelected(true);
                    Glide.with(getContext()).load(PayaConstants.PINK_MODEL_URL + horizontalList.get(position).getPink_image()).into(holder.imageView);
                } else
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.imageView.setSelected(false);
                            showMessageBar("VehicleData model can not be changed", SnackBarUtility.MessageType.ERROR);
                        }
                    });
            } else {
                holder.imageView.setSelected(false);
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.shape_oval));
            }

            // The final state follows selectedPosition: the selected row stays selected, and every
            // other row is cleared and gets the plain oval background.
            if (selectedPosition == position)
                holder.imageView.setSelected(true);
            else {
                holder.imageView.setSelected(false);
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.shape_oval));
            }

        }


        @Override
        public int getItemCount() {
            return horizontalList.size();
        }

        /**
         * Holds the model image and name views; the count view is looked up from the same row
         * layout.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView1, imageView;
            TextView txtview, text_count;

            public MyViewHolder(View view) {
                super(view);
                imageView = (ImageView) view.findViewById(R.id.imageview);
                txtview = (TextView) view.findViewById(R.id.model_name);
                text_count = (TextView) view.findViewById(R.id.count);
            }
        }

    }
}
