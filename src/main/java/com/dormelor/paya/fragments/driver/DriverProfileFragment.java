/*
 * Shows and edits a driver's profile: name, mobile number, photo, licence expiry, languages,
 * documents, rating, trip count and aligned vehicle. The driver comes from the arguments, or from
 * a new User when there are none. Save copies the edited fields into userProfile and userData. It
 * then either sends the driver at once through UpdateDriverData, or, after a new photo was picked,
 * uploads the photo first and saves in the upload callback. The detach button first clears the
 * vehicle link through UserServiceHandler, then validates and runs a similar upload-then-save
 * chain ending in DetachedVehicle. Which request runs depends on the shared fields flag,
 * img_update, bundle and the static DriverDocumentsFragment.doc_update_count.
 */
package com.dormelor.paya.fragments.driver;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.common.LanguageFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.Language;
import com.dormelor.paya.models.UpdateVehicle;
import com.dormelor.paya.models.Vehiclesid;
import com.dormelor.paya.models.models.common.ImageId;
import com.dormelor.paya.models.models.user.Driver;
import com.dormelor.paya.models.models.user.Profile;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.DocumentServiceHandlernew;
import com.dormelor.paya.services.web.handlers.DriverServiceHandler;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utilities.ui.adapter.language.ProfileLanguageAdapter;
import com.dormelor.paya.utilities.ui.common.AlertBoxUtility;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utilities.ui.promtdialog.PromptDialog;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.Permission;
import com.dormelor.paya.utils.ui.DateSelectionClickListener;
import com.dormelor.paya.utils.validators.Field;
import com.dormelor.paya.utils.validators.Form;
import com.dormelor.paya.utils.validators.PhoneValidator;
import com.dormelor.paya.utils.validators.RequiredValidator;

import java.io.File;
import java.io.FileDescriptor;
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

public class DriverProfileFragment extends BaseFragment {
    /**
     * Used as the log tag, and passed as the value under the LanguageFragment and
     * DriverDocumentsFragment TAG keys when those screens are opened from here.
     */
    public static final String TAG = "DriverProfileFragment";
    /**
     * Folder under external storage where a picked or captured photo is copied before it is
     * reduced.
     */
    public static final String IMAGE_DIRECTORY = "ImageScalling";

    /**
     * Root view inflated in onCreateView. Every callback looks up its views through it, so none of
     * them may run before the view exists.
     */
    private View fragmentView = null;
    /**
     * The driver being edited. It is replaced by the argument User in onCreate, and by the
     * server's response after a successful own-profile save.
     */
    private User userData = new User();
    /**
     * setUserData replaces this with userData.getProfile(), so later edits change the profile
     * object that userData holds. Each save also calls setProfile again before sending.
     */
    private Profile userProfile = new Profile();
    /**
     * Gets the name and phone checks only inside the detach flow; the save button sends without
     * running it.
     */
    private Form form = new Form();
    /**
     * Fragment arguments. Null means the current user's own profile is shown. Non-null means a
     * saved driver leads on to DriverListFragment.
     */
    private Bundle bundle;

    /**
     * The only view bound by ButterKnife; every other view is looked up by id in onCreateView or
     * the callbacks.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    TextView rating_text;
    TextView driver_rating;
    Button save_bottom;
    Unbinder unbinder;
    /**
     * file is the image folder; destFile is the copy target for a picked or captured photo.
     */
    File file, destFile;
    /**
     * Null until setUserLanguage or a language result from LanguageFragment creates it.
     */
    ProfileLanguageAdapter adapte;
    RecyclerView language;
    ProgressBar progressbar_loading;
    LinearLayout trips_rating;
    /**
     * Count of the argument user's getGetvehicletrip entries. It stays null without arguments, and
     * the trips label is then left empty.
     */
    Integer trips;
    /**
     * Set true by onActivityResult after any non-cancelled picker return. It is set false again
     * only after a successful own-profile save. While true, save and detach go through the photo
     * upload path.
     */
    private Boolean flag = false;
    /**
     * Set true only when imageCallBackListener receives a successful upload, and not cleared
     * anywhere in this class. From then on, UpdateDriverData and DetachedVehicle take their image
     * branch.
     */
    boolean img_update = false;

    /**
     * Language names rebuilt from languagess each time LanguageFragment returns a result.
     */
    List<String> language_list = new ArrayList<>();
    public List<Language> languagess = new ArrayList<>();
    /**
     * Handles the getVehiclebyID lookup started in setUserData. It takes the first object of the
     * "data" array, maps it to a Vehicle and shows its number. An empty array or a mapping error
     * is only printed, leaving the label as setUserData left it. A failed request shows
     * not_aligned.
     */
    ServerCallbackListener Getvehicle = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject baseResponse) {
            JsonObject vehicleData;
            Vehicle vehicledata;
            try {
                vehicleData = baseResponse.get("data").getAsJsonArray().get(0).getAsJsonObject();
                vehicledata = CommonFunction.getObjectFromJSON(vehicleData, Vehicle.class);
                TextView aligned_vehicle = (TextView) fragmentView.findViewById(R.id.aligned_vehicle);
                aligned_vehicle.setText(vehicledata.getVehicleNumber());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String message) {
            TextView aligned_vehicle = (TextView) fragmentView.findViewById(R.id.aligned_vehicle);
            aligned_vehicle.setText(R.string.not_aligned);
        }

    };


    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void onClick(View v) {
            try {
                // Name and number are copied from the fields into the model before either branch,
                // so both paths send the current edits.
                userProfile.setName(((TextView) fragmentView.findViewById(R.id.driver_name)).getText().toString());
                userData.setMobileNumber(((CustomEditText) fragmentView.findViewById(R.id.driver_no)).getText().toString());
                userData.setProfile(userProfile);

                // Without a newly picked photo, the driver is saved directly. Otherwise the
                // photo's URL decides whether an upload is needed first.
                if (!flag) {
                    UpdateDriverData();
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("source", PayaConstants.DOCUMENTS_TYPE.PROFILE.toString());
                    // onActivityResult stores a local file URI here. A URL containing "profile/"
                    // is treated as already on the server and is sent without uploading again.
                    if (userProfile.getImage().getImageUrl() == null) {
                        showMessageBar("Please select driver image", SnackBarUtility.MessageType.INFO);
                        return;
                    } else if (userProfile.getImage().getImageUrl().contains("profile/")) {
                        // Disabled while the request runs; both outcomes of
                        // addDriverCallbackListener enable it again.
                        save_bottom.setEnabled(false);
                        DriverServiceHandler.getInstance().addDriver(userData, addDriverCallbackListener);
                    } else {
                        // The progress bar is hidden again by the upload failure or by
                        // addDriverCallbackListener after the save.
                        progressbar_loading.setVisibility(View.VISIBLE);
                        MultipartBody.Part image = CommonFunction.prepareFilePart((BaseActivity) getActivity(), "image", Uri.parse(userProfile.getImage().getImageUrl()));
                        DocumentServiceHandlernew.getInstance().addDocument(map, image, imageCallBackListener);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * On upload success, the local URI is swapped for the server's _id and document_url, so the
     * saved driver carries the server copy. UpdateDriverData then runs its image branch, because
     * img_update is set first.
     */
    ServerCallbackListener imageCallBackListener = new ServerCallbackListener() {
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onSuccess(JsonObject baseResponse) {
            JsonObject data = baseResponse.get("data").getAsJsonObject();
            img_update = true;
            userProfile.setImage(new ImageId(CommonFunction.getStringValue(data, "_id"), CommonFunction.getStringValue(data, "document_url")));
            showMessageBar(CommonFunction.tittlecase(userData.getProfile().getName()) + ", you have updated picture therefore Paya team will review and varify within 1 working day", SnackBarUtility.MessageType.ERROR);
            UpdateDriverData();

        }

        @Override
        public void onFailure(String message) {
            progressbar_loading.setVisibility(View.GONE);
            showMessageBar(message, SnackBarUtility.MessageType.ERROR);

        }
    };
    /**
     * Both outcomes hide the progress bar and enable the save button again. On success, the OK
     * button of the dialog decides what happens next from bundle.
     */
    ServerCallbackListener addDriverCallbackListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(final JsonObject baseResponse) {
            progressbar_loading.setVisibility(View.GONE);
            save_bottom.setEnabled(true);

            new PromptDialog(getActivity())
                    .setDialogType(3)
                    .setContentText("Update Successfully Thank you")
                    .setAnimationEnable(true)
                    .setPositiveListener("Ok", new PromptDialog.OnPositiveListener() {
                        @Override
                        public void onClick(PromptDialog dialog) {
                            dialog.dismiss();
                            JsonObject data = baseResponse.getAsJsonObject("data");
                            // Own profile: the app's current user becomes the Driver parsed from
                            // "data", and flag is cleared so the next save does not upload again.
                            // The fields are then reloaded from that user. With arguments, the
                            // screen is replaced by the driver list instead.
                            if (bundle == null) {
                                PayaApplication.getApp().setCurrentUser((User) CommonFunction.getObjectFromJSON(data, Driver.class));
                                userData = PayaApplication.getApp().getCurrentUser();
                                flag = false;
                                setUserData();
                            } else {
                                FragmentFactory.replaceFragment((BaseActivity) getActivity(), DriverListFragment.getInstance(null));
                            }

                        }
                    }).show();

        }

        @Override
        public void onFailure(String message) {
            progressbar_loading.setVisibility(View.GONE);
            save_bottom.setEnabled(true);
            // The failure dialog gets no content text, so the server's message is not shown to the
            // user.
            new PromptDialog(getActivity())
                    .setDialogType(3)
                    .setAnimationEnable(true)
                    .setPositiveListener("Ok", new PromptDialog.OnPositiveListener() {
                        @Override
                        public void onClick(PromptDialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    };
    /**
     * Same follow-up as addDriverCallbackListener with a detach message. It does not touch the
     * progress bar or the save button.
     */
    ServerCallbackListener detachedVehicleCallbackListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(final JsonObject baseResponse) {
            new PromptDialog(getActivity())
                    .setDialogType(3)
                    .setContentText("VehicleData Detached Successfully")
                    .setAnimationEnable(true)
                    .setPositiveListener("Ok", new PromptDialog.OnPositiveListener() {
                        @Override
                        public void onClick(PromptDialog dialog) {
                            dialog.dismiss();
                            JsonObject data = baseResponse.getAsJsonObject("data");
                            if (bundle == null) {
                                PayaApplication.getApp().setCurrentUser((User) CommonFunction.getObjectFromJSON(data, Driver.class));
                                userData = PayaApplication.getApp().getCurrentUser();
                                flag = false;
                                setUserData();
                            } else {
                                FragmentFactory.replaceFragment((BaseActivity) getActivity(), DriverListFragment.getInstance(null));

                            }

                        }
                    }).show();

        }

        @Override
        public void onFailure(String message) {
            new PromptDialog(getActivity())
                    .setDialogType(3)
                    .setAnimationEnable(true)
                    .setPositiveListener("Ok", PromptDialog::dismiss).show();
        }
    };
    /**
     * Accepts only a moment later than now; a date at or before the current time shows
     * error_licence_expired and leaves the model unchanged. The value is stored as year-month-day
     * for the server and shown as day-month-year.
     */
    DateSelectionClickListener licenceDateSelectionListener = new DateSelectionClickListener() {
        @Override
        public void onDateSelect(DatePicker view, Date selectedDate) throws ParseException {
            Calendar cal = Calendar.getInstance();
            cal.setTime(selectedDate);

            if (Calendar.getInstance().getTimeInMillis() < cal.getTimeInMillis()) {
                userProfile.setLicence_expiry(CommonFunction.formatDate(selectedDate, "yyyy-MM-dd"));
                EditText editLicenceDate = ((EditText) fragmentView.findViewById(R.id.profile_licence_expiry));
                editLicenceDate.setText(CommonFunction.formatDate(selectedDate, "dd-MM-yyyy"));
            } else {
                Toast.makeText(getContext(), R.string.error_licence_expired, Toast.LENGTH_SHORT).show();
            }

        }
    };


    /**
     * The argument User is read under its simple class name, the same key used when handing the
     * user to DriverDocumentsFragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        if (bundle != null) {
            userData = (User) bundle.getSerializable(User.class.getSimpleName());
            // Counting the trips here is why trips is non-null only when arguments exist.
            trips = userData.getGetvehicletrip().size();

        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_driver_profile, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);
        tvTitle.setText(getString(R.string.driver_label_profile));
        // The static send_to value is set before it is passed to enableBackButtonnew.
        BackStackManager.send_to = 1;
        BackStackManager.enableBackButtonnew(((BaseActivity) getActivity()), fragmentView, BackStackManager.send_to);
        BackStackManager.enableBottomBack(((BaseActivity) getActivity()), fragmentView);
        rating_text = (TextView) fragmentView.findViewById(R.id.rating_text);
        save_bottom = (Button) fragmentView.findViewById(R.id.save_bottom);
        save_bottom.setOnClickListener(saveClickListener);
        progressbar_loading = (ProgressBar) fragmentView.findViewById(R.id.progressbar_loading);
        // Languages are laid out in two columns.
        GridLayoutManager layoutmanager= new GridLayoutManager(getActivity(),2);
        language = (RecyclerView) fragmentView.findViewById(R.id.profile_recyclerView);
        language.setLayoutManager(layoutmanager);
        fragmentView.findViewById(R.id.profile_licence_expiry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertBoxUtility.showDatePickerDialog(getContext(), licenceDateSelectionListener, null);
            }
        });
        fragmentView.findViewById(R.id.add_profile_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFunction.hideKeyboard(getActivity());
                // This local bundle hides the field of the same name. The result returns through
                // onFragmentPopStackBack under "lang_data".
                Bundle bundle = new Bundle();
                bundle.putString(LanguageFragment.TAG, TAG);
                bundle.putSerializable("data", userData);
                FragmentFactory.addFragment((BaseActivity) getActivity(), LanguageFragment.getInstance(bundle));
            }
        });
        fragmentView.findViewById(R.id.profile_image).setOnClickListener(photoEditClickListener);
        fragmentView.findViewById(R.id.profile_document).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Pending profile edits are pushed into userData before it is handed over. The
                // chosen documents come back in onFragmentPopStackBack under DRIVER_DOCUMENT.
                userData.setProfile(userProfile);
                bundle.putString(DriverDocumentsFragment.TAG, TAG);
                bundle.putSerializable(User.class.getSimpleName(), userData);
                FragmentFactory.addFragment((BaseActivity) getActivity(), DriverDocumentsFragment.getInstance(bundle));
            }
        });
        fragmentView.findViewById(R.id.detached).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Detach runs only when the vehicle id is longer than one character; an empty id
                // makes the button do nothing.
                if(userData.getVehicleID().length() > 1) {
                    CommonFunction.hideKeyboard(getActivity());
                    UpdateVehicle updatevehicle = new UpdateVehicle();
                    // An empty Vehicles_id is sent to unlink the vehicle on the server before the
                    // driver itself is saved.
                    updatevehicle.Vehicles_id = "";
                    updatevehicle.UserID = userData.getId();

                    UserServiceHandler.getInstance().UPdateVehicleID(updatevehicle, new ServerCallbackListener() {
                        @Override
                        public void onSuccess(JsonObject baseResponse) {
                            try {
                                // Fields are added on each successful detach response, so a second
                                // detach adds the same checks to the form again.
                                form.addField(new Field((TextView) fragmentView.findViewById(R.id.driver_name), new RequiredValidator(), "Name Required"));
                                form.addField(new Field((TextView) fragmentView.findViewById(R.id.driver_no), new PhoneValidator(), "Mobile Number Required"));
                                if (form.validate()) {
                                    userProfile.setName(((TextView) fragmentView.findViewById(R.id.driver_name)).getText().toString());
                                    userData.setMobileNumber(((CustomEditText) fragmentView.findViewById(R.id.driver_no)).getText().toString());
                                    userData.setProfile(userProfile);

                                    // The same photo choice as in save, ending in DetachedVehicle.
                                    // Here there is no "profile/" shortcut, and a successful
                                    // upload leaves img_update unchanged.
                                    if (!flag) {
                                        DetachedVehicle();
                                    } else {
                                        Map<String, String> map = new HashMap<>();
                                        map.put("source", PayaConstants.DOCUMENTS_TYPE.PROFILE.toString());
                                        if (userProfile.getImage().getImageUrl() == null) {
                                            showMessageBar("Please select driver image", SnackBarUtility.MessageType.INFO);
                                            return;
                                        } else {
                                            progressbar_loading.setVisibility(View.VISIBLE);
                                            MultipartBody.Part image = CommonFunction.prepareFilePart((BaseActivity) getActivity(), "image", Uri.parse(userProfile.getImage().getImageUrl()));
                                            DocumentServiceHandlernew.getInstance().addDocument(map, image, new ServerCallbackListener() {
                                                @Override
                                                public void onSuccess(JsonObject baseResponse) {
                                                    JsonObject data = baseResponse.get("data").getAsJsonObject();
                                                    userProfile.setImage(new ImageId(CommonFunction.getStringValue(data, "_id"), CommonFunction.getStringValue(data, "document_url")));
                                                    DetachedVehicle();

                                                }

                                                @Override
                                                public void onFailure(String message) {
                                                    progressbar_loading.setVisibility(View.GONE);
                                                    showMessageBar(message, SnackBarUtility.MessageType.ERROR);

                                                }
                                            });
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                        @Override
                        public void onFailure(String message) {
                            // A failed unlink is only logged; the user gets no message and no save
                            // follows.
                            Log.e("onFailure ", "message " + message);
                        }
                    });

                }

            }
        });
        driver_rating = (TextView) fragmentView.findViewById(R.id.driver_rating);
        trips_rating = (LinearLayout) fragmentView.findViewById(R.id.trips_rating);
        trips_rating.setVisibility(View.VISIBLE);
        fragmentView.findViewById(R.id.edit).setVisibility(View.VISIBLE);
        fragmentView.findViewById(R.id.detached).setVisibility(View.VISIBLE);
        (((TextView) fragmentView.findViewById(R.id.tirp))).setText(trips == null ? "" : "" + trips);
        // A rating of exactly 0 is shown as not_rated_yet. Any other value is rounded to two
        // places through Permission.round.
        if (userData.getRating() == 0) {
            driver_rating.setVisibility(View.GONE);
            rating_text.setVisibility(View.VISIBLE);
            rating_text.setText(R.string.not_rated_yet);
        } else {
            driver_rating.setVisibility(View.VISIBLE);
            rating_text.setVisibility(View.GONE);
            driver_rating.setText("" + Permission.round(userData.getRating(), 2));
        }
        // The edit button only makes the number field non-focusable and explains that the number
        // cannot change.
        fragmentView.findViewById(R.id.edit).setOnClickListener(view -> {
            (fragmentView.findViewById(R.id.driver_no)).setFocusable(false);
            showMessageBar("You can not change your number, please contact paya team", SnackBarUtility.MessageType.INFO);

        });
        // Runs last, because it writes into the views found above.
        setUserData();
        return fragmentView;
    }

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {
        if (bundle != null) {

            // A bundle with lang_data is the language result; any other non-null bundle is read as
            // the document result.
            if (bundle.getSerializable("lang_data") != null) {
                language_list.clear();
                languagess = (List<Language>) bundle.getSerializable("lang_data");
                Log.v("languagess", "" + languagess.size());
                // Languages returned from LanguageFragment are applied to the adapter, which is
                // created here if setUserLanguage never ran. The profile list is rebuilt from
                // each entry's getLang value.
                if (adapte == null) {
                    adapte = new ProfileLanguageAdapter((BaseActivity) getActivity(), languagess);
                    language.setAdapter(adapte);
                }
                if (adapte != null) {
                    adapte.setData(languagess);
                    adapte.notifyDataSetChanged();
                    for (int i = 0; i < languagess.size(); i++) {
                        language_list.add(languagess.get(i).getLang());
                    }
                    userProfile.setLanguage(language_list);
                    userData.setProfile(userProfile);
                }
            } else {
                try {
                    // A missing DRIVER_DOCUMENT key hands whatever getStringArrayList returns to
                    // setDocuments; exceptions are only printed.
                    userProfile.setDocuments(bundle.getStringArrayList("DRIVER_DOCUMENT"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fills the screen from userData and makes userProfile the same object as userData's profile.
     * The photo URL from the server is relative and is joined to FULL_IMAGE_URL. The name and the
     * not_aligned label are set only when a licence expiry exists. A non-empty vehicle id starts
     * an asynchronous lookup, and Getvehicle then overwrites the vehicle label.
     */
    public void setUserData() {
        ((CustomEditText) fragmentView.findViewById(R.id.driver_no)).setText(userData.getMobileNumber());
        userProfile = userData.getProfile();
        if (!(userData.getProfile() == null)) {
            if (userData.getProfile().getImage() != null) {
                Glide.with(getContext()).load(PayaConstants.FULL_IMAGE_URL + userData.getProfile().getImage().getImageUrl()).dontAnimate().into((CircleImageView) fragmentView.findViewById(R.id.profile_image));
            }
        }
        if (userData.getProfile().getLicence_expiry() != null) {
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy");
            String date = null;
            try {
                // The stored year-month-day text is parsed and shown as day-month-year. If parsing
                // fails, the field stays empty, but the name and vehicle label below are still
                // set.
                date = targetFormat.format(originalFormat.parse(userData.getProfile().getLicence_expiry()));
                ((TextView) fragmentView.findViewById(R.id.profile_licence_expiry)).setText(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            ((TextView) fragmentView.findViewById(R.id.driver_name)).setText(CommonFunction.tittlecase(userData.getProfile().getName()));
            ((TextView) fragmentView.findViewById(R.id.aligned_vehicle)).setText(R.string.not_aligned);

        }
        // The language adapter is built here only when at least one language is stored; otherwise
        // it waits for a LanguageFragment result.
        if (userData.getProfile().getLanguage().size() > 0) {
            setUserLanguage();
        }
        if (!(userData == null)) {
            Vehiclesid vehiclesid = new Vehiclesid();
            vehiclesid.Vehicles_id = userData.getVehicleID();
            try {
                // The lookup runs only for a non-empty vehicle id. Exceptions from the id or the
                // request are printed and skipped.
                if (userData.getVehicleID().length() > 0) {
                    VehicleServiceHandler.getInstance().getVehiclebyID(vehiclesid, Getvehicle);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Arguments are attached only when given, so a null bundle leaves getArguments null and the
     * fragment treats the profile as the current user's.
     */
    public static BaseFragment getInstance(Bundle bundle) {
        DriverProfileFragment fragment = new DriverProfileFragment();
        if (bundle != null)
            fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Branch order matters: a new image wins over document changes. With doc_update_count above 0
     * the driver is set back to UNVERIFIED. With neither, the driver is saved as he is; his vehicle
     * stays aligned, as only the detach button clears it.
     */
    private void UpdateDriverData() {
        if (img_update == true) {
            DriverServiceHandler.getInstance().addDriver(userData, addDriverCallbackListener);
        } else if (DriverDocumentsFragment.doc_update_count>0) {
            // The status is changed on userData before the request, so it stays in the model even
            // if the request fails.
            userData.setActive("UNVERIFIED");
            DriverServiceHandler.getInstance().addDriver(userData, addDriverCallbackListener);

        } else {
            DriverServiceHandler.getInstance().addDriver(userData, addDriverCallbackListener);

        }
    }
    /**
     * Only the image branch reports through detachedVehicleCallbackListener; the other two reuse
     * addDriverCallbackListener and its message. The document branch also clears the vehicle id
     * and sets UNVERIFIED, while the last branch clears only the vehicle id.
     */
    private void DetachedVehicle() {
        if (img_update == true) {
            // The vehicle id is not cleared locally in this branch, though the earlier
            // UPdateVehicleID call already sent an empty id to the server.
            DriverServiceHandler.getInstance().addDriver(userData, detachedVehicleCallbackListener);
        } else if (DriverDocumentsFragment.doc_update_count>0) {
            userData.setVehicleID("");
            userData.setActive("UNVERIFIED");
            DriverServiceHandler.getInstance().addDriver(userData, addDriverCallbackListener);

        } else {
            userData.setVehicleID("");
            DriverServiceHandler.getInstance().addDriver(userData, addDriverCallbackListener);

        }

    }

    /**
     * Each stored language name becomes a Language marked selected. A fresh adapter replaces any
     * earlier one, and onFragmentPopStackBack then reuses it.
     */
    private void setUserLanguage() {
        List<Language> languages = new ArrayList<>();
        for (int i = 0; i < userProfile.getLanguage().size(); i++) {
            Language l = new Language();
            l.setLang(userProfile.getLanguage().get(i));
            l.setSelected(true);
            languages.add(l);
        }
        adapte = new ProfileLanguageAdapter((BaseActivity) getActivity(),
                languages);
        language.setAdapter(adapte);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // flag is raised after the cancel check. Any non-cancelled return from the picker
        // sends the next save through the image branch of saveClickListener.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        flag = true;
        // Other request codes still set flag but change nothing else.
        if (requestCode == PayaConstants.ACTION_REQUEST_GALLERY) {
            try {

                // The picked content is copied under
                // IMAGE_DIRECTORY with a name built from the current date, reduced, and saved
                // again by CommonFunction. It is then kept as a local file URI until upload.
                Uri tempUri = data.getData();
                Log.d(TAG + "." + "PICK_GALLERY_IMAGE", "Selected image uri path :" + tempUri.toString());

                // Here we have selected image from gallery app.
                file = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_DIRECTORY);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The content URI is first copied to a temp file, because it may not be a file
                // path. That temp file is copied to destFile and then deleted below. A null path
                // makes new File throw, and the outer catch ends the gallery handling.
                String selectedimagePath = getPathFromGooglePhotosUri(tempUri);
                File sourceFile = new File(selectedimagePath);
                destFile = new File(file, "img_" + PayaConstants.dateFormatter.format(new Date()) + ".png");

                Log.d(TAG, "Source File Path :" + sourceFile);
                try {
                    CommonFunction.copyFile(sourceFile, destFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    showMessageBar("Could not read the selected image", SnackBarUtility.MessageType.INFO);
                    return;
                }
                sourceFile.delete();
                // decodeFile also rewrites destFile in place with the reduced image.
                Bitmap bb = decodeFile(destFile);
                Uri bitmapUri = Uri.fromFile(CommonFunction.saveImageProfilePhoto(bb));
                // A null id marks the photo as not yet uploaded. The file URI has no "profile/"
                // part, so the next save uploads it.
                userProfile.setImage(new ImageId(null, bitmapUri.toString()));
                Glide.with(getActivity()).load(userProfile.getImage().getImageUrl()).dontAnimate().into((ImageView) fragmentView.findViewById(R.id.profile_image));
                Log.d(TAG, "Source File Path :----" + bb.getHeight() + "____" + bb.getWidth());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == PayaConstants.ACTION_REQUEST_CAMERA) {
            try {
                file = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_DIRECTORY);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The camera capture is already a file, so there is no temp copy; the source file
                // is not deleted here.
                File sourceFile = new File(currentPhotoPath);
                destFile = new File(file, "img_" + PayaConstants.dateFormatter.format(new Date()) + ".png");
                try {
                    CommonFunction.copyFile(sourceFile, destFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    showMessageBar("Could not read the selected image", SnackBarUtility.MessageType.INFO);
                    return;
                }
                Bitmap bb = decodeFile(destFile);
                Uri bitmapUri = Uri.fromFile(CommonFunction.saveImageProfilePhoto(bb));
                userProfile.setImage(new ImageId(null, bitmapUri.toString()));
                Glide.with(getActivity()).load(userProfile.getImage().getImageUrl()).dontAnimate().into((ImageView) fragmentView.findViewById(R.id.profile_image));
                Log.d(TAG, "Source File Path :" + sourceFile.getAbsolutePath() + "----" + bb.getWidth() + "____" + bb.getHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * Reduces the image so its smaller side ratio fits about 350 pixels. The scale is the
     * truncated inverse of min(350/width, 350/height). For 1400x1050, min(0.25, 0.333) is 0.25, so
     * inSampleSize is 4 and the result is about 350x262. For 200x200, the ratio 1.75 gives 0,
     * which BitmapFactory treats as 1. The scaled image is written back over f, and the same
     * bitmap is returned.
     */
    private Bitmap decodeFile(File f) {
        Bitmap b = null;
        int IMAGE_MAX_SIZE = 350;
        Bitmap scaledBitmap = null;

        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // The width and height used for the scale come from this full decode of the file.
        b = BitmapFactory.decodeFile(f.getAbsolutePath());
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();
            Log.d(TAG, "Source File Path :----" + f.getAbsolutePath() + "___" + b.getWidth() + "__" + b.getHeight());

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        int scale = (int) (1 / Math.min((float) IMAGE_MAX_SIZE / b.getWidth(), (float) IMAGE_MAX_SIZE / b.getHeight()));

        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        try {
            fis = new FileInputStream(f);
            scaledBitmap = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "Width :" + scaledBitmap.getWidth() + " Height :" + scaledBitmap.getHeight());

        destFile = new File(f, "img_" + PayaConstants.dateFormatter.format(new Date()) + ".png");
        FileOutputStream out = null;
        try {
            // Writes the scaled bitmap over the input file itself, as WEBP at quality 100.
            out = new FileOutputStream(f);
            scaledBitmap.compress(Bitmap.CompressFormat.WEBP, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return scaledBitmap;
    }

    /**
     * Copies the content behind the URI into a temp file in 4096-byte chunks and returns that
     * file's path. It returns null for a null URI or on any IOException. Both streams are closed
     * in finally whatever the outcome.
     */
    public String getPathFromGooglePhotosUri(Uri uri) {
        if (uri == null) {
            return null;
        }

        FileInputStream input = null;
        FileOutputStream output = null;
        try {
            ParcelFileDescriptor pfd = getActivity().getContentResolver().openFileDescriptor(uri, "r");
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
            // Nothing we can do
        } finally {

            CommonFunction.closeSilently(input);
            CommonFunction.closeSilently(output);
        }
        return null;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in onCreateView, after which tvTitle is no longer
        // set.
        unbinder.unbind();
    }
}
