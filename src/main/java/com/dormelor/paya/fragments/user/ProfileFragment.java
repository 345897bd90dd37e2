/*
 * Shows and edits the signed-in user's profile: name, email, city, phone, photo, licence expiry,
 * languages, documents and the aligned vehicle. onCreate takes the current user and status from
 * the application. onCreateView then reads flags from the shared SnappyDB store to choose which
 * sections to show, asks the server for the provider record (and from it the aligned vehicle and
 * trip count), and fills the fields through setUserData. Child screens for languages, documents
 * and vehicle alignment send their results back through onFragmentPopStackBack, which writes them
 * into userProfile. Save validates the input, uploads a newly picked photo first when needed, then
 * submits the user through addDriver and moves to a screen chosen by user type.
 */
package com.dormelor.paya.fragments.user;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.common.LanguageFragment;
import com.dormelor.paya.fragments.dashboard.DashBoardFragment;
import com.dormelor.paya.fragments.dashboard.localrental.LocalRentalOfferTripForCustomer;
import com.dormelor.paya.fragments.dashboard.localrental.LocalRentalOfferTripForHotelCorp;
import com.dormelor.paya.fragments.driver.DriverDocumentsFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.Language;
import com.dormelor.paya.models.OwnerCumDriverVechAlign;
import com.dormelor.paya.models.Provider;
import com.dormelor.paya.models.TripCount;
import com.dormelor.paya.models.Vehiclesid;
import com.dormelor.paya.models.models.CompletedTripsCount;
import com.dormelor.paya.models.models.common.ImageId;
import com.dormelor.paya.models.models.user.Driver;
import com.dormelor.paya.models.models.user.Profile;
import com.dormelor.paya.models.models.user.RootData;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.DocumentServiceHandlernew;
import com.dormelor.paya.services.web.handlers.DriverServiceHandler;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utilities.ui.DilatingDotsProgressBar;
import com.dormelor.paya.utilities.ui.adapter.language.ProfileLanguageAdapter;
import com.dormelor.paya.utilities.ui.common.AlertBoxUtility;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utilities.ui.promtdialog.PromptDialog;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.Permission;
import com.dormelor.paya.utils.crop.CropImage;
import com.dormelor.paya.utils.ui.DateSelectionClickListener;
import com.dormelor.paya.utils.validators.Field;
import com.dormelor.paya.utils.validators.Form;
import com.dormelor.paya.utils.validators.RequiredValidator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * Edits go into the in-memory userData and userProfile and reach the server only when the save
 * button runs addDriver. Several store keys read or written here ("false", "USERTYPE",
 * "USERTYPE_ONE", "OWNER_ID", "Vehicle_Aligned") are shared with other screens.
 */
public class ProfileFragment extends BaseFragment {
    /**
     * Constant TAG *
     */
    public static final String TAG = ProfileFragment.class.getSimpleName();
    /**
     * A new adapter is built and attached each time setUserLanguage runs.
     */
    ProfileLanguageAdapter adapte;
    /**
     * Set in onActivityResult to the copy of the cropped image inside IMAGE_DIRECTORY, and
     * reassigned inside decodeFile.
     */
    File destFile;
    /**
     * Shown while the profile photo downloads, and hidden by the failed, completed and cancelled
     * load callbacks.
     */
    DilatingDotsProgressBar dilatingDotsProgressBar;
    /**
     * Instance of Fragment Label
     **/
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * View of Fragment *
     */
    private View fragmentView = null;

    /**
     * Unbinder Instance
     **/
    Unbinder unbinder;
    /**
     * Instance of User *
     */
    private User userData = new User();
    /**
     * Filled from the profile city, overwritten with the name of the place picked in autocomplete,
     * and read back into the profile on save.
     */
    AppCompatTextView driver_city;
    /**
     * Replaced by userData.getProfile() in setUserData. Later edits (languages, documents, licence
     * expiry, photo, name, city) are made on this object.
     */
    private Profile userProfile = new Profile();
    /**
     * Name of the folder under external storage where cropped photos are copied before scaling.
     */
    public static final String IMAGE_DIRECTORY = "ImageScalling";
    /**
     * Set to true only after a photo upload succeeds, which makes UpdateDriverData mark the user
     * UNVERIFIED before submitting.
     */
    boolean img_update = false;
    /**
     * The name field is registered with this form inside the save listener, just before validate
     * is called.
     */
    private Form form = new Form();
    CustomEditText email_id;
    /**
     * Folder handle for IMAGE_DIRECTORY, created on first use in the crop branch of
     * onActivityResult.
     */
    File file;
    ProgressBar progressbar_loading;
    /**
     * Plain language names, rebuilt from languagess each time the language screen returns.
     */
    List<String> language_list = new ArrayList<>();
    public List<Language> languagess = new ArrayList<>();
    /**
     * Current status from the application; an empty owner id (or a VERIFIED user) is what unlocks
     * the vehicle alignment screens.
     */
    RootData rootData = new RootData();
    /**
     * Place fields requested from the autocomplete screen; they are added in onCreateView.
     */
    List<Place.Field> list = new ArrayList<>();
    /**
     * Request object for the completed-trip count; driverid is set on each call to getTripCounts.
     */
    TripCount tripCount = new TripCount();
    TextView version;
    TextView driver_no;
    /**
     * Application-wide key-value store shared with other screens; a missing key makes get throw
     * SnappydbException, which the surrounding try blocks catch.
     */
    DB snappyDb = PayaApplication.getSnappyDb();

    /**
     * Handles the provider lookup started in onCreateView and again after the alignment screen
     * returns. A vehicle ID longer than two characters counts as aligned: the details section is
     * shown, the show-details flag and the OP_CUM_DRIVER type are stored, the trip count is
     * fetched, and the vehicle itself is requested. A null vehicle ID throws inside the try and is
     * only printed, so the label keeps its text.
     */
    ServerCallbackListener getProvider = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject jsonObject) {
            try {
                // The server copy replaces userData as a whole.
                userData = new Gson().fromJson(jsonObject.get("data"), User.class);
                if (userData.getVehicleID().length() > 2) {
                    fragmentView.findViewById(R.id.detail_ui).setVisibility(View.VISIBLE);
                    // The key "false" holds the show-details flag that onCreateView reads to
                    // restore the section and lock the switch.
                    snappyDb.putBoolean("false", true);
                    snappyDb.put("USERTYPE_ONE", PayaConstants.USER_TYPE.OP_CUM_DRIVER.toString());
                    getTripCounts();
                    Vehiclesid vehiclesid = new Vehiclesid();
                    vehiclesid.Vehicles_id = userData.getVehicleID();
                    // The vehicle number and ids are filled in by Getvehicle when this call
                    // answers.
                    VehicleServiceHandler.getInstance().getVehiclebyID(vehiclesid, Getvehicle);
                } else {
                    ((TextView) fragmentView.findViewById(R.id.aligned_vehicle)).setText(R.string.not_aligned);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String s) {
            Log.d("onFailure : ", "" + s);
        }
    };

    /**
     * Reads the first element of the "data" array as a Vehicle, shows its number and stores its id
     * and model for other screens. An empty array or a parse error is swallowed, and the label
     * keeps its previous text.
     */
    ServerCallbackListener Getvehicle = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject jsonObject) {
            try {
                JsonObject jsonArray = jsonObject.get("data").getAsJsonArray().get(0).getAsJsonObject();
                Vehicle data = CommonFunction.getObjectFromJSON(jsonArray, Vehicle.class);
                ((TextView) fragmentView.findViewById(R.id.aligned_vehicle)).setText(data.getVehicleNumber());
                snappyDb.put("Vehicle_Aligned", data.get_id());
                snappyDb.put("Vehicle_Aligned", data.get_id());
                snappyDb.put("Vehicle_Aligned_Model", data.getVehicleModel());
            } catch (Exception e) {
            }

        }

        // Any failure of the vehicle lookup is shown as not aligned.
        @Override
        public void onFailure(String s) {
            ((TextView) fragmentView.findViewById(R.id.aligned_vehicle)).setText(R.string.not_aligned);
        }
    };

    /**
     * Loads user and status before any view exists so that onCreateView can read them straight
     * away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userData = PayaApplication.getApp().getCurrentUser();
        rootData = PayaApplication.getApp().getCurrent_status();

    }

    /**
     * Builds the screen. The order is: restore visibility from the store, pick the back target and
     * sections by user type, bind the views, start the provider request, attach the listeners,
     * then fill the fields through setUserData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.user_profile_new_owner, container, false);
        // Binds tvTitle; the binding is released in onDestroyView.
        unbinder = ButterKnife.bind(this, fragmentView);
        Places.createClient(PayaApplication.getInstance());
        // The autocomplete result will carry name, id, coordinates and address.
        list.add(Place.Field.NAME);
        list.add(Place.Field.ID);
        list.add(Place.Field.LAT_LNG);
        list.add(Place.Field.ADDRESS);
        dilatingDotsProgressBar = (DilatingDotsProgressBar) fragmentView.findViewById(R.id.dilatingDotsProgressBar);
        try {
            // If the show-details flag was stored as true, the section is shown and the switch is
            // turned on and disabled, so it can no longer be turned off here. The trip count is
            // fetched as well.
            if (snappyDb.exists("false") && snappyDb.getBoolean("false")) {
                fragmentView.findViewById(R.id.detail_ui).setVisibility(View.VISIBLE);
                ((SwitchCompat) fragmentView.findViewById(R.id.detail_ui_show)).setChecked(true);
                fragmentView.findViewById(R.id.detail_ui_show).setEnabled(false);
                getTripCounts();
            } else {
                fragmentView.findViewById(R.id.detail_ui).setVisibility(View.GONE);
                ((SwitchCompat) fragmentView.findViewById(R.id.detail_ui_show)).setChecked(false);
            }
            // Customers and hotel/corporate users get their own back targets (18 and 17) and have
            // the owner-cum-driver section hidden. All other types get target 1 and the rating
            // view.
            if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                BackStackManager.send_to = 18;
                BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView, 18);
                BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentView);
                fragmentView.findViewById(R.id.are_u_own_cum_dri).setVisibility(View.GONE);
                fragmentView.findViewById(R.id.detail_ui).setVisibility(View.GONE);
                ((SwitchCompat) fragmentView.findViewById(R.id.detail_ui_show)).setChecked(false);

            } else if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString())) {
                BackStackManager.send_to = 17;
                BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView, 17);
                BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentView);
                fragmentView.findViewById(R.id.are_u_own_cum_dri).setVisibility(View.GONE);
                fragmentView.findViewById(R.id.detail_ui).setVisibility(View.GONE);
                ((SwitchCompat) fragmentView.findViewById(R.id.detail_ui_show)).setChecked(false);
            } else {
                BackStackManager.send_to = 1;
                BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView, 1);
                BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentView);
                // A rating of exactly 0 shows the not-rated text. Any other value is passed to
                // Permission.round with 2 and shown.
                if (userData.getRating() == 0) {
                    fragmentView.findViewById(R.id.driver_rating).setVisibility(View.GONE);
                    fragmentView.findViewById(R.id.rating_text).setVisibility(View.VISIBLE);
                    ((TextView) fragmentView.findViewById(R.id.rating_text)).setText(R.string.not_rated_yet);
                } else {
                    fragmentView.findViewById(R.id.driver_rating).setVisibility(View.VISIBLE);
                    fragmentView.findViewById(R.id.rating_text).setVisibility(View.GONE);
                    ((TextView) fragmentView.findViewById(R.id.driver_rating)).setText("" + Permission.round(userData.getRating(), 2));
                }
            }

        } catch (Exception e) {
            // An exception from the store or the views skips the rest of this block, but setup
            // continues below.
            e.printStackTrace();
        }
        progressbar_loading = (ProgressBar) fragmentView.findViewById(R.id.progressbar_loading);
        fragmentView.findViewById(R.id.save_bottom).setOnClickListener(saveClickListener);
        email_id = (CustomEditText) fragmentView.findViewById(R.id.email_id);
        driver_city = (AppCompatTextView) fragmentView.findViewById(R.id.driver_city);
        driver_no = (TextView) fragmentView.findViewById(R.id.driver_no);
        version = (TextView) fragmentView.findViewById(R.id.version);
        version.setVisibility(View.GONE);
        driver_city.setText(userData.getProfile().getCity());
        Provider provider = new Provider();
        provider.id = userData.getId();
        // Asynchronous; getProvider handles the answer, and the alignment label is set only when
        // it arrives.
        TripServiceHandler.getInstance().GetProviderById(provider, getProvider);
        // Languages are laid out two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        ((RecyclerView) fragmentView.findViewById(R.id.profile_recyclerView)).setLayoutManager(gridLayoutManager);
        // Passes this fragment's tag and the user so the language screen can return "lang_data"
        // through onFragmentPopStackBack.
        fragmentView.findViewById(R.id.add_profile_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonFunction.hideKeyboard(getActivity());
                Bundle bundle = new Bundle();
                bundle.putString(LanguageFragment.TAG, TAG);
                bundle.putSerializable("data", userData);
                FragmentFactory.addFragment((BaseActivity) getActivity(), LanguageFragment.getInstance(bundle));
            }
        });


        fragmentView.findViewById(R.id.profile_licence_expiry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation and storing of the picked date happen in
                // licenceDateSelectionListener.
                AlertBoxUtility.showDatePickerDialog(getContext(), licenceDateSelectionListener, null);
            }
        });
        fragmentView.findViewById(R.id.profile_document).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Copies the edited profile into userData so the documents screen sees the current
                // edits; it returns "DRIVER_DOCUMENT".
                userData.setProfile(userProfile);
                bundle.putString(DriverDocumentsFragment.TAG, TAG);
                bundle.putSerializable(User.class.getSimpleName(), userData);
                FragmentFactory.addFragment((BaseActivity) getActivity(), DriverDocumentsFragment.getInstance(bundle));
            }
        });
        ((SwitchCompat) fragmentView.findViewById(R.id.detail_ui_show)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // The isPressed check limits this to real taps, so the setChecked calls in
            // onCreateView do not rewrite the stored flag.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    if (isChecked) {
                        try {
                            snappyDb.putBoolean("false", true);
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }

                        fragmentView.findViewById(R.id.detail_ui).setVisibility(View.VISIBLE);
                    } else {

                        try {
                            snappyDb.putBoolean("false", false);
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }
                        fragmentView.findViewById(R.id.detail_ui).setVisibility(View.GONE);
                    }
                }
            }
        });
        // photoEditClickListener is inherited. The camera, gallery and crop results it can lead to
        // are handled in onActivityResult.
        fragmentView.findViewById(R.id.profile_image).setOnClickListener(photoEditClickListener);
        fragmentView.findViewById(R.id.driver_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone number cannot be edited here; a tap only shows an info message.
                fragmentView.findViewById(R.id.driver_no).setFocusable(false);
                showMessageBar("You can not change your number, please contact Zentro team", SnackBarUtility.MessageType.INFO);
            }
        });
        fragmentView.findViewById(R.id.label1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens vehicle alignment only when the status has no owner id or the user is
                // VERIFIED; otherwise the tap does nothing. The stored OWNER_ID is passed as both
                // "dri_id" and "owner_id".
                if (rootData.getOwner_id().equals("") || userData.getActive().equals("VERIFIED")) {
                    Bundle bundle = new Bundle();
                    bundle.putString(VehiclesAlignSelfFragment.TAG, TAG);
                    try {
                        bundle.putSerializable("dri_id", snappyDb.get("OWNER_ID"));
                        bundle.putSerializable("owner_id", snappyDb.get("OWNER_ID"));
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                    FragmentFactory.replaceFragment((BaseActivity) getActivity(), VehiclesAlignSelfFragment.getInstance(bundle));
                }
            }
        });
        fragmentView.findViewById(R.id.aligned_vehicle).setOnClickListener(view -> {
            // Same gate as label1, plus three profile checks in this order: licence expiry set, at
            // least five documents, at least one language. With four documents, for example, the
            // documents message is shown and nothing opens.
            if (rootData.getOwner_id().equals("") || userData.getActive().equals("VERIFIED")) {
                if (userProfile.getLicence_expiry() == null)
                    showMessageBar("Please enter licence expiry", SnackBarUtility.MessageType.INFO);
                else if (userProfile.getDocuments().size() < 5)
                    showMessageBar("Please select driver documents", SnackBarUtility.MessageType.INFO);
                else if (userProfile.getLanguage().size() <= 0)
                    showMessageBar("Please add driver's languanges", SnackBarUtility.MessageType.INFO);
                else {
                    Bundle bundle = new Bundle();
                    bundle.putString(VehiclesAlignSelfFragment.TAG, TAG);
                    try {
                        bundle.putSerializable("dri_id", snappyDb.get("OWNER_ID"));
                        bundle.putSerializable("owner_id", snappyDb.get("OWNER_ID"));
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                    FragmentFactory.replaceFragment((BaseActivity) getActivity(), VehiclesAlignSelfFragment.getInstance(bundle));
                }
            }
        });

        // Detaches the vehicle by sending empty vehicle and owner ids for the stored OWNER_ID.
        fragmentView.findViewById(R.id.detached).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OwnerCumDriverVechAlign vechAlign = new OwnerCumDriverVechAlign();
                vechAlign.Vehicles_id = "";
                try {
                    vechAlign.UserID = snappyDb.get("OWNER_ID");
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
                vechAlign.owner_id = "";
                UserServiceHandler.getInstance().UPdateVehicleIDOnwer(vechAlign, new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        try {
                            snappyDb.put("USERTYPE_ONE", PayaConstants.USER_TYPE.OPER_TAXIOWN.toString());
                            snappyDb.put("USERTYPE", PayaConstants.USER_TYPE.OPER_TAXIOWN.toString());
                            snappyDb.put("OWNER_ID_SELF", "");
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }
                        ((TextView) fragmentView.findViewById(R.id.aligned_vehicle)).setText(R.string.not_aligned);
                        userData.setVehicleID("");
                        try {
                            snappyDb.put("Vehicle_Aligned", "");
                            snappyDb.put("Vehicle_Aligned_Model", "");
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }
                        PayaApplication.getApp().setCurrentUser(userData);
                        RootData rootData = PayaApplication.getApp().getCurrent_status();
                        rootData.setVehicleID("");
                        rootData.setOwner_id("");
                        PayaApplication.getApp().setCurrent_status(rootData);
                    }

                    @Override
                    public void onFailure(String s) {
                        Log.e("onFailure ", "message " + s);
                    }
                });

            }
        });
        driver_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens full-screen place search limited to India; the result comes back under
                    // AUTOCOMPLETE_REQUEST_CODE.
                    Intent intent = new Autocomplete.IntentBuilder(
                            AutocompleteActivityMode.FULLSCREEN, list).setCountry("IN")
                            .build(getActivity());
                    startActivityForResult(intent, PayaConstants.AUTOCOMPLETE_REQUEST_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The name is shown title-cased through CommonFunction.tittlecase.
        email_id.setText(userData.getProfile().getEmail());
        ((CustomEditText) fragmentView.findViewById(R.id.driver_name)).setText(CommonFunction.tittlecase(userData.getProfile().getName()));
        try {
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            String version = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Runs last so that every view it touches is already bound.
        setUserData();
        return fragmentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // tvTitle is bound by ButterKnife in onCreateView, so it can be set here.
        tvTitle.setText(getString(R.string.toolbar_label_profile));
    }

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {
        if (bundle != null) {
            if (bundle.getString("vehicle_id") != null) {
                Provider provider = new Provider();
                provider.id = userData.getId();
                TripServiceHandler.getInstance().GetProviderById(provider, getProvider);

            } else if (bundle.getSerializable("lang_data") != null) {
                language_list.clear();
                // For example, a list of two Language objects becomes a list of their two getLang
                // strings. Those strings are stored on the profile and redrawn.
                languagess = (List<Language>) bundle.getSerializable("lang_data");
                Log.v("languagess", "" + languagess.size());
                for (int i = 0; i < languagess.size(); i++) {
                    language_list.add(languagess.get(i).getLang());
                }

                userProfile.setLanguage(language_list);
                userData.setProfile(userProfile);
                setUserLanguage();

            } else {
                try {
                    // A bundle without "DRIVER_DOCUMENT" sets the documents to null.
                    userProfile.setDocuments(bundle.getStringArrayList("DRIVER_DOCUMENT"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Fills phone, photo, languages and licence expiry from userData. It also points userProfile
     * at the user's profile, so it must run before any edits are made to userProfile.
     */
    public void setUserData() {

        ((TextView) fragmentView.findViewById(R.id.driver_no)).setText(userData.getMobileNumber());
        userProfile = userData.getProfile();
        if (userData.getProfile().getImage() != null) {
            dilatingDotsProgressBar.setVisibility(View.VISIBLE);
            dilatingDotsProgressBar.showNow();
            // The full URL is FULL_IMAGE_T_URL followed by the stored image path. The progress
            // dots are hidden on failure, completion or cancellation.
            ImageLoader.getInstance().displayImage(PayaConstants.FULL_IMAGE_T_URL + userData.getProfile().getImage().getImageUrl(),(CircleImageView) fragmentView.findViewById(R.id.profile_image),
                    CommonFunction.getOptions(),
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            dilatingDotsProgressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {
                            dilatingDotsProgressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            dilatingDotsProgressBar.setVisibility(View.GONE);

                        }
                    },
                    new ImageLoadingProgressListener() {

                        @Override
                        public void onProgressUpdate(String imageUri, View view,
                                                     int current, int total) {
                        }

                    });
        }

        // The language grid is built only when at least one language is stored.
        if (userData.getProfile().getLanguage().size() > 0) {
            setUserLanguage();
        }
        if (userData.getProfile().getLicence_expiry() != null) {
            // The stored value is year-month-day and is shown as day-month-year. A value that
            // fails to parse leaves the field blank.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
            String pdtFrom = userData.getProfile().getLicence_expiry();
            Date date;
            String str = null;
            try {
                date = inputFormat.parse(pdtFrom);
                str = outputFormat.format(date);
                ((TextView) fragmentView.findViewById(R.id.profile_licence_expiry)).setText(str);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * To check emails(Should be in proper format)
     *
     * @param target Un-Sanitize Email Id
     * @return Boolean value to email is valid or not
     **/
    private static boolean isValidEmail(String target) {
        // Null or empty input is rejected before the Android email pattern is tried.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * DateSelection Listener
     */
    DateSelectionClickListener licenceDateSelectionListener = new DateSelectionClickListener() {
        // Accepts only a date later than the current instant. It stores yyyy-MM-dd on the profile
        // for the server and shows dd-MM-yyyy in the field; an earlier or equal date only shows a
        // toast.
        @Override
        public void onDateSelect(DatePicker datePicker, Date date) throws ParseException {
            Calendar newCal = Calendar.getInstance();
            newCal.setTime(date);
            Calendar currentDate = Calendar.getInstance();
            if (currentDate.getTimeInMillis() < newCal.getTimeInMillis()) {
                userProfile.setLicence_expiry(CommonFunction.formatDate(date, "yyyy-MM-dd"));
                ((EditText) fragmentView.findViewById(R.id.profile_licence_expiry)).setText(CommonFunction.formatDate(date, "dd-MM-yyyy"));
            } else {
                Toast.makeText(getContext(), R.string.error_licence_expired, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * OnListener to Save User's Data
     */
    View.OnClickListener saveClickListener = new View.OnClickListener() {
        // Checks the email first, then branches on USERTYPE_ONE. An owner-cum-driver must pass
        // every profile check; any other type needs only a photo. Both paths then upload a new
        // photo before submitting, or submit directly.
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onClick(View view) {
            try {
                // A new name field is added to the form on every click, just before validate.
                form.addField(new Field((TextView) fragmentView.findViewById(R.id.driver_name), new RequiredValidator(), "Name Required"));
                if (!isValidEmail(email_id.getText().toString())) {
                    showMessageBar("Enter Valid Email Address", SnackBarUtility.MessageType.INFO);
                } else {
                    if (snappyDb.get("USERTYPE_ONE").equals(PayaConstants.USER_TYPE.OP_CUM_DRIVER.toString())) {
                        if (form.validate()) {
                            userProfile.setName(((CustomEditText) fragmentView.findViewById(R.id.driver_name)).getText().toString());
                            userProfile.setCity(driver_city.getText().toString());
                            // The number is taken from the read-only field, so it stays the loaded
                            // value.
                            userData.setMobileNumber("" + ((TextView) fragmentView.findViewById(R.id.driver_no)).getText().toString());
                            userData.setProfile(userProfile);
                            Map<String, String> map = new HashMap<>();
                            map.put("source", PayaConstants.DOCUMENTS_TYPE.PROFILE.toString());
                            // Checks run in this order and stop at the first failure: photo, name,
                            // mobile number of at least 10 characters, licence expiry, at least
                            // five documents, at least one language. A 9-digit number, for
                            // example, stops at the mobile message.
                            if (userData.getProfile().getImage() == null)
                                showMessageBar("Please select driver image", SnackBarUtility.MessageType.INFO);
                            else if (userData.getProfile().getName().length() <= 0)
                                showMessageBar("Please add driver name", SnackBarUtility.MessageType.INFO);
                            else if (userData.getMobileNumber().length() < 10)
                                showMessageBar("Please enter driver's mobile no.", SnackBarUtility.MessageType.INFO);
                            else if (userProfile.getLicence_expiry() == null)
                                showMessageBar("Please enter licence expiry", SnackBarUtility.MessageType.INFO);
                            else if (userProfile.getDocuments().size() < 5)
                                showMessageBar("Please select driver documents", SnackBarUtility.MessageType.INFO);
                            else if (userProfile.getLanguage().size() <= 0)
                                showMessageBar("Please add driver's languanges", SnackBarUtility.MessageType.INFO);
                            else {
                                // A photo picked in this session has a local file URI without
                                // "profile/", so it is uploaded first and imageCallBackListener
                                // continues the save. A URL that already contains "profile/" goes
                                // straight to addDriver.
                                if (userProfile.getImage() == null || !userProfile.getImage().getImageUrl().contains("profile/")) {
                                    // The file is sent as the multipart part "image", with source
                                    // set to PROFILE in the form map.
                                    MultipartBody.Part bodyResume = CommonFunction.prepareFilePart((BaseActivity) getActivity(), "image", Uri.parse(userProfile.getImage().getImageUrl()));
                                    progressbar_loading.setVisibility(View.VISIBLE);
                                    DocumentServiceHandlernew.getInstance().addDocument(map, bodyResume, imageCallBackListener);
                                } else {
                                    userData.setProfile(userProfile);
                                    DriverServiceHandler.getInstance().addDriver(userData, addDriverCallbackListener);
                                }

                            }
                        }
                    } else {
                        if (form.validate()) {
                            userProfile.setName(((CustomEditText) fragmentView.findViewById(R.id.driver_name)).getText().toString());
                            userProfile.setCity(driver_city.getText().toString());
                            userData.setMobileNumber("" + ((TextView) fragmentView.findViewById(R.id.driver_no)).getText().toString());
                            userData.setProfile(userProfile);
                            Map<String, String> map = new HashMap<>();
                            map.put("source", PayaConstants.DOCUMENTS_TYPE.PROFILE.toString());
                            if (userProfile.getImage() == null)
                                showMessageBar("Please select driver image", SnackBarUtility.MessageType.INFO);

                            else {
                                // Same upload-or-submit split as the owner-cum-driver branch.
                                if (userProfile.getImage() == null || !userProfile.getImage().getImageUrl().contains("profile/")) {
                                    MultipartBody.Part bodyResume = CommonFunction.prepareFilePart((BaseActivity) getActivity(), "image", Uri.parse(userProfile.getImage().getImageUrl()));
                                    progressbar_loading.setVisibility(View.VISIBLE);
                                    DocumentServiceHandlernew.getInstance().addDocument(map, bodyResume, imageCallBackListener);
                                } else {
                                    userData.setProfile(userProfile);
                                    DriverServiceHandler.getInstance().addDriver(userData, addDriverCallbackListener);
                                }

                            }
                        }
                    }

                }
            } catch (Exception e) {
                // Any exception, including a missing USERTYPE_ONE key, ends the save with only a
                // stack trace.
                e.printStackTrace();
            }
        }
    };
    /**
     * After a successful upload, the server's "_id" and "document_url" become the profile image.
     * The loading bar stays visible until addDriverCallbackListener hides it.
     */
    ServerCallbackListener imageCallBackListener = new ServerCallbackListener() {
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onSuccess(JsonObject jsonObject) {
            JsonObject document = jsonObject.get("data").getAsJsonObject();
            // Makes UpdateDriverData mark the user UNVERIFIED because the photo changed.
            img_update = true;
            userProfile.setImage(new ImageId(CommonFunction.getStringValue(document, "_id"), CommonFunction.getStringValue(document, "document_url")));

            UpdateDriverData();
        }

        @Override
        public void onFailure(String s) {
            progressbar_loading.setVisibility(View.GONE);
            showMessageBar(s, SnackBarUtility.MessageType.ERROR);
        }
    };

    /**
     * On success, a confirmation dialog is shown. Pressing OK parses "data" as a Driver, makes it
     * the current user, stores its image URL and city for other screens, and replaces this screen
     * by user type: customer offers, hotel/corporate offers, or the dashboard.
     */
    ServerCallbackListener addDriverCallbackListener = new ServerCallbackListener() {

        @Override
        public void onSuccess(final JsonObject baseResponse) {
            progressbar_loading.setVisibility(View.GONE);
            new PromptDialog(getActivity()).setDialogType(3).setContentText("Update Successfully Thank you").setAnimationEnable(true).setPositiveListener("Ok", new PromptDialog.OnPositiveListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    dialog.dismiss();
                    JsonObject data = baseResponse.getAsJsonObject("data");
                    PayaApplication.getApp().setCurrentUser((User) CommonFunction.getObjectFromJSON(data, Driver.class));
                    userData = PayaApplication.getApp().getCurrentUser();
                    try {
                        snappyDb.put("USER_IMG_URL",userData.getProfile().getImage().getImageUrl());
                        snappyDb.put("BASE_CITY",userData.getProfile().getCity());
                        // USERTYPE picks the next screen; a missing key lands in the catch, and
                        // the dialog closes without navigating.
                        if (      snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.CUSTOMER.toString()))
                            FragmentFactory.replaceFragment((BaseActivity)getActivity(), LocalRentalOfferTripForCustomer.getInstance(null));
                        else     if (      snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString()))
                            FragmentFactory.replaceFragment((BaseActivity)getActivity(), LocalRentalOfferTripForHotelCorp.getInstance(null));
                        else
                            FragmentFactory.replaceFragment((BaseActivity) getActivity(), DashBoardFragment.getInstance(null));

                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }

                }
            }).show();

        }

        // Shows a dialog with only an OK button; the server message is not displayed.
        @Override
        public void onFailure(String s) {
            progressbar_loading.setVisibility(View.GONE);
            new PromptDialog(getActivity()).setDialogType(3).setAnimationEnable(true).setPositiveListener("Ok", new PromptDialog.OnPositiveListener() {
                @Override
                public void onClick(PromptDialog dialog) {
                    dialog.dismiss();
                }
            }).show();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the place picker, only the place name is written to the city field.
        if (requestCode == PayaConstants.AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                String newString = String.format("%s", place.getName());
                String lat = String.valueOf(place.getLatLng().latitude);
                String lon = String.valueOf(place.getLatLng().longitude);
                String address = String.format("%s", place.getAddress());
                driver_city.setText("" + newString);
            }
        } else {
            // A cancelled pick or crop returns
            // here before any file work. The place picker result is handled above, before this
            // check.
            if (resultCode == Activity.RESULT_CANCELED) {
                return;
            } else if (requestCode == PayaConstants.ACTION_REQUEST_CAMERA) {
                try {
                    Uri contentUri = Uri.fromFile(new File(currentPhotoPath));
                    Log.v("URIIIII", contentUri.toString());
                    CropImage.activity(contentUri).start(getContext(), this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (requestCode == PayaConstants.ACTION_REQUEST_GALLERY) {
                // The gallery result is turned into a URI by CommonFunction.getImageUri and then
                // cropped.
                CropImage.activity(CommonFunction.getImageUri((BaseActivity) getActivity(), requestCode, requestCode, data)).start(getContext(), this);
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = result.getUri();
                    // The image folder is created on external storage the first time it is needed.
                    file = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_DIRECTORY);
                    if (!file.exists())
                        file.mkdirs();
                    File sourceFile = new File(resultUri.getPath());
                    // The copy is named with the current time formatted by
                    // PayaConstants.dateFormatter.
                    destFile = new File(file, "img_" + PayaConstants.dateFormatter.format(new Date()) + ".png");
                    Log.v("destFile", destFile + "{{" + sourceFile.getAbsolutePath());
                    try {
                        // If the copy fails, the error is only printed and decoding is still
                        // tried.
                        CommonFunction.copyFile(sourceFile, destFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Bitmap bitmap = decodeFile(destFile);
                    // The scaled bitmap is saved again by CommonFunction.saveImageProfilePhoto;
                    // that file's URI becomes the image URL.
                    File savedFile = CommonFunction.saveImageProfilePhoto(bitmap);
                    String URl = Uri.fromFile(savedFile).toString();
                    // The id stays null until an upload returns one, and the local URI is what
                    // makes the save upload the photo.
                    userProfile.setImage(new ImageId(null, URl));
                    // Previews the local image at once, before any upload.
                    Glide.with(getActivity()).load(userProfile.getImage().getImageUrl()).dontAnimate().into(((ImageView) fragmentView.findViewById(R.id.profile_image)));
                    Log.d(TAG, "Source File Path :" + sourceFile.getAbsolutePath() + "----" + bitmap.getWidth() + "____" + bitmap.getHeight());
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                }
            }
        }
    }

    /**
     * Rebuilds the grid from the profile's language strings, marking each one selected.
     */
    private void setUserLanguage() {
        List<Language> langua = new ArrayList<>();
        for (int i = 0; i < userProfile.getLanguage().size(); i++) {
            Language language = new Language();
            language.setLang(userProfile.getLanguage().get(i));
            language.setSelected(true);
            langua.add(language);
        }
        adapte = new ProfileLanguageAdapter((BaseActivity) getActivity(), langua);
        ((RecyclerView) fragmentView.findViewById(R.id.profile_recyclerView)).setAdapter(adapte);
    }

    /**
     * Downsamples the file so that its shorter side is at least about 350 pixels, then writes the
     * result back over the same file. For a 1400x700 image the ratios are 0.25 and 0.5, the
     * minimum is 0.25, and the scale is 4, so it decodes to 350x175.
     */
    private Bitmap decodeFile(File destFile) {
        int IMAGE_SIZE = 350;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // The full decode supplies the width and height used in the scale calculation.
        Bitmap bitmap = BitmapFactory.decodeFile(destFile.getAbsolutePath());
        try {
            FileInputStream fis = new FileInputStream(destFile);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();
            Log.d(TAG, "Source File Path :----" + destFile.getAbsolutePath() + "___" + bitmap.getWidth() + "__" + bitmap.getHeight());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        float higth = ((float) IMAGE_SIZE / bitmap.getWidth());
        float width = ((float) IMAGE_SIZE / bitmap.getHeight());
        // For images smaller than 350 pixels the result is 0; BitmapFactory treats an inSampleSize
        // of 1 or less as no downsampling.
        int scale = (int) (1 / Math.min(higth, width));
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        Bitmap resultBMP = null;
        try {
            FileInputStream fis = new FileInputStream(destFile);
            resultBMP = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "Width :" + resultBMP.getWidth() + " Height :" + resultBMP.getHeight());
        this.destFile = new File(destFile, "img_" + PayaConstants.dateFormatter.format(new Date()) + ".png");
        try {
            // Overwrites the given file with the scaled-down image
            FileOutputStream out = new FileOutputStream(destFile);
            resultBMP.compress(Bitmap.CompressFormat.WEBP, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "SIZE :" + resultBMP.getWidth() + " Height :" + resultBMP.getHeight());
        return resultBMP;
    }

    /**
     * Arguments are attached only when a bundle is given.
     */
    public static BaseFragment getInstance(Bundle bundle) {
        BaseFragment fragment = new ProfileFragment();
        if (null != bundle)
            fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Both branches submit through addDriver. A photo uploaded in this session first sets the
     * user's status to UNVERIFIED.
     */
    private void UpdateDriverData() {
        if (img_update) {
            userData.setActive("UNVERIFIED");
            DriverServiceHandler.getInstance().addDriver(userData, addDriverCallbackListener);
        } else {
            DriverServiceHandler.getInstance().addDriver(userData, addDriverCallbackListener);
        }
    }


    /**
     * Parses the whole response as CompletedTripsCount and shows its data count in the trips
     * field.
     */
    ServerCallbackListener gettripcompletedbydriver = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject jsonObject) {
            String resultTrips = jsonObject.toString();
            Gson gson = new Gson();
            CompletedTripsCount completedTripsCount = gson.fromJson(resultTrips, CompletedTripsCount.class);
            String sgg = "" + completedTripsCount.getData().getCount();
            ((TextView) fragmentView.findViewById(R.id.tirp)).setText(sgg);
        }

        @Override
        public void onFailure(String s) {
            Log.e("onFailure ", "message " + s);
        }
    };
    /**
     * Called only for aligned users: from onCreateView when the show-details flag is stored, and
     * from getProvider.
     */
    public void getTripCounts() {
        tripCount.driverid = userData.getId();
        TripServiceHandler.getInstance().Gettripcompletedbydriver(tripCount, gettripcompletedbydriver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in onCreateView.
        unbinder.unbind();
    }
}
