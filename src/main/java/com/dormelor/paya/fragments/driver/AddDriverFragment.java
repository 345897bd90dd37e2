/*
 * Builds a new driver record from a form and submits it to the server. The single driverAddRequest
 * and driverProfile pair is shared state: the language and document screens, the contact picker,
 * the crop flow and the date picker each fill part of it. Those screens report back through
 * onFragmentPopStackBack, and picker or crop results arrive through onActivityResult. Saving
 * validates the form in a fixed order. If the photo is still local it is uploaded first, and only
 * that upload's callback sends the driver. Otherwise the driver is sent straight away, and the
 * add-driver callback either opens the driver list or re-enables the form.
 */
package com.dormelor.paya.fragments.driver;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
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
import com.dormelor.paya.fragments.vehicle.VehiclesAlignListFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.Language;
import com.dormelor.paya.models.models.common.ImageId;
import com.dormelor.paya.models.models.user.Profile;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.DocumentServiceHandlernew;
import com.dormelor.paya.services.web.handlers.DriverServiceHandler;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utilities.ui.adapter.language.ProfileLanguageAdapter;
import com.dormelor.paya.utilities.ui.common.AlertBoxUtility;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.promtdialog.PromptDialog;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.crop.CropImage;
import com.dormelor.paya.utils.ui.DateSelectionClickListener;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class AddDriverFragment extends BaseFragment {
    public static final String TAG = AddDriverFragment.class.getSimpleName();
    /**
     * Name of the folder under external storage where cropped photos are copied before they are
     * downscaled.
     */
    public static final String IMAGE_DIRECTORY = "ImageScalling";
    ProfileLanguageAdapter adapte;
    CustomEditText editText;
    /**
     * Set by the crop result handling to the copy folder and the time-stamped copy inside it.
     */
    File file;
    File destFile;
    Button button;
    Unbinder unbinder;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    ProgressBar progressbar_loading;
    Button save_bottom;
    RecyclerView language;
    private View fragmentView = null;
    /**
     * The request sent on save; its profile is reattached from driverProfile before each hand-off
     * to another screen or to the server.
     */
    private User driverAddRequest = new User();
    private Profile driverProfile = new Profile();
    public List<Language> languagess = new ArrayList<>();
    List<String> language_list = new ArrayList<>();
    /**
     * Location list captured once in onCreate and sent as curr_loc on save, while last_lat and
     * last_long are read again at save time.
     */
    private List<Double> curr_locs = new ArrayList<>();
    /**
     * Key-value store read for the CURR_LAT and CURR_LONG strings both here and on save.
     */
    DB snappyDb = PayaApplication.getSnappyDb();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Longitude goes in before latitude. When both reads succeed the list ends as [long,
            // lat, 0.0].
            curr_locs.add(Double.valueOf(snappyDb.get("CURR_LONG")));
            curr_locs.add(Double.valueOf(snappyDb.get("CURR_LAT")));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        // Appended whether or not the reads succeeded, so after a store exception the list holds
        // only the values added before it, then 0.0.
        curr_locs.add(0.0);
    }

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

        if (bundle != null) {

            // A bundle with "lang_data" comes from the language screen. Any other non-null bundle
            // is treated as coming from the documents screen and read under "DRIVER_DOCUMENT".
            if (bundle.getSerializable("lang_data") != null) {
                // Clearing first means each return from the language screen replaces the earlier
                // selection instead of adding to it.
                language_list.clear();
                languagess = (List<Language>) bundle.getSerializable("lang_data");
                for (int i = 0; i < languagess.size(); i++) {
                    language_list.add(languagess.get(i).getLang());
                }
                // The profile keeps only the language strings, and setUserLanguage rebuilds the
                // on-screen list from them.
                driverProfile.setLanguage(language_list);
                driverAddRequest.setProfile(driverProfile);
                setUserLanguage();

            } else {
                try {
                    // The exception is caught and logged, so a bundle with neither key leaves the
                    // document list as it was.
                    driverProfile.setDocuments(bundle.getStringArrayList("DRIVER_DOCUMENT"));
                } catch ( Exception e ) {
                    Log.d("123131322312","calling");
                    e.printStackTrace();
                }
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fragmentView = inflater.inflate(R.layout.fragment_add_driver, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);
        tvTitle.setText(getString(R.string.toolbar_label_add_driver));
        progressbar_loading = (ProgressBar) fragmentView.findViewById(R.id.progressbar_loading);


        Bundle data = getArguments();
        // Chooses the back-navigation target. Arguments whose TAG entry differs from this class's
        // TAG select 1 or 5 from list_size, and no arguments select 2. A missing list_size reads
        // as 0 and so selects 1.
        if (data != null && !TAG.equals(data.get(TAG))) {

            int listsize = data.getInt("list_size");
            if (listsize <= 0) {
                BackStackManager.send_to = 1;
                BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView, 1);
            } else {
                BackStackManager.send_to = 5;
                BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView, 5);
            }

        } else {
            BackStackManager.send_to = 2;
            BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView, 2);
        }


        BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentView);

        save_bottom = (Button) fragmentView.findViewById(R.id.save_bottom);

        // Languages show in two columns.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        language = (RecyclerView) fragmentView.findViewById(R.id.language);
        language.setLayoutManager(mLayoutManager);

        save_bottom.setOnClickListener(saveOnClickListener);

        fragmentView.findViewById(R.id.document).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Reattaching the profile before serializing lets the documents screen see the
                // current name, image and languages.
                driverAddRequest.setProfile(driverProfile);
                bundle.putString(DriverDocumentsFragment.TAG, TAG);
                bundle.putSerializable(User.class.getSimpleName(), driverAddRequest);
                CommonFunction.hideKeyboard(getActivity());
                FragmentFactory
                        .addFragment((BaseActivity) getActivity(),
                                DriverDocumentsFragment.getInstance(bundle));
            }
        });
        fragmentView.findViewById(R.id.select_language).setOnClickListener(view -> {

            CommonFunction.hideKeyboard(getActivity());
            // The language screen gets a fresh User that carries only the current profile, not the
            // whole add request.
            User userData = new User();
            userData.setProfile(driverProfile);
            Bundle data1 = new Bundle();
            data1.putString(LanguageFragment.TAG, TAG);
            data1.putSerializable("data", userData);
            FragmentFactory.addFragment((BaseActivity) getActivity(), LanguageFragment.getInstance(data1));

        });
        fragmentView.findViewById(R.id.licence_expiry).setOnClickListener(LicenceOnClickListener);
        fragmentView.findViewById(R.id.driver_image).setOnClickListener(photoEditClickListener);
        editText = (CustomEditText) fragmentView.findViewById(R.id.driver_mobile_no);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // At exactly ten non-space characters the keyboard is hidden. Length is checked
                // again on save.
                if ( editText.getText().toString().trim().length() == 10 ) {
                    CommonFunction.hideKeyboard(getActivity());
                }
            }
        });
        button = (Button) fragmentView.findViewById(R.id.contact_list);
        button.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            // Request code 1 is the contact pick handled first in onActivityResult.
            startActivityForResult(intent, 1);
        });

        return fragmentView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // RESULT_CANCELED ends handling for every request code,
        // including the crop result.
        if ( resultCode == Activity.RESULT_CANCELED ) {
            return;
        }

        // Gallery and camera results go on to the crop screen, which is started with this fragment
        // so that its result also comes back here under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        switch ( requestCode ) {
            case 1:
                if ( resultCode == Activity.RESULT_OK ) {
                    Uri returnUri = data.getData();
                    Cursor c = getActivity().getContentResolver().query(returnUri,
                            null, null, null, null);
                    // Only the last row of the picked contact is read.
                    if ( c.moveToLast() ) {
                        String name = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        // Spaces are removed before prefix checks. For example "+91 12345 67890"
                        // becomes "+911234567890", then loses "+91" to leave "1234567890", and
                        // "01234567890" loses its leading 0 the same way.
                        String phoneNumber = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", "");
                        if ( phoneNumber.startsWith("+91") ) {
                            String ss = phoneNumber.substring(3);
                            editText.setText(ss);
                            editText.clearFocus();
                        } else if ( phoneNumber.startsWith("0") ) {
                            String ss = phoneNumber.substring(1);
                            editText.setText(ss);
                            editText.clearFocus();
                        } else {
                            editText.setText(phoneNumber.replace(" ", ""));
                            editText.clearFocus();
                        }

                    }
                    c.close();
                    editText.clearFocus();
                }
                break;
            // Result of the crop screen started for gallery or camera. The cropped file is copied
            // into IMAGE_DIRECTORY under a time-stamped name, downscaled by decodeFile, saved
            // again, and its file URI becomes the profile image with no server id.
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if ( resultCode == Activity.RESULT_OK ) {
                    Uri resultUri = result.getUri();
                    file = new File(Environment.getExternalStorageDirectory()
                            + "/" + IMAGE_DIRECTORY);
                    if ( !file.exists() ) {
                        file.mkdirs();
                    }
                    File sourceFile = new File(resultUri.getPath());
                    // The name comes from PayaConstants.dateFormatter, so two crops formatted to
                    // the same text would write to the same file.
                    destFile = new File(file, "img_" + PayaConstants.dateFormatter.format(new Date()) + ".png");
                    Log.v("destFile", destFile + "{{" + sourceFile.getAbsolutePath());
                    try {
                        CommonFunction.copyFile(sourceFile, destFile);
                    } catch ( IOException e ) {
                        e.printStackTrace();
                        break;
                    }
                    if ( !destFile.exists() ) {
                        break;
                    }
                    // decodeFile rewrites destFile at reduced size and returns the scaled bitmap,
                    // which is saved again to give the file used as the profile photo.
                    Bitmap bitmap = decodeFile(destFile);
                    Uri tempUri = Uri.fromFile(CommonFunction.saveImageProfilePhoto(bitmap));

                    String filePath = tempUri.toString();
                    // A null id with a file URI marks the photo as local. Save checks the URL for
                    // "profile/" to choose between uploading it and sending the driver directly.
                    driverProfile.setImage(new ImageId(null, filePath));

                    Glide.with(getActivity()).load(driverProfile.getImage().getImageUrl()).dontAnimate().into((ImageView) fragmentView.findViewById(R.id.driver_image));

                    Log.d(TAG, "Source File Path :" + sourceFile.getAbsolutePath() + "----" + bitmap.getWidth() + "____" + bitmap.getHeight());
                } else if ( resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE ) {
                    Exception error = result.getError();
                    error.printStackTrace();
                }
                break;
            case PayaConstants.ACTION_REQUEST_GALLERY:
                // The picked image is turned into a URI and passed to the crop screen rather than
                // used as is.
                Uri selectedImage = CommonFunction.getImageUri((BaseActivity) getActivity(), requestCode, requestCode, data);
                CropImage.activity(selectedImage)
                        .start(getContext(), this);
                break;
            case PayaConstants.ACTION_REQUEST_CAMERA:
                try {
                    // The camera photo is read from currentPhotoPath. Any failure building the
                    // crop request is logged and the result is dropped.
                    File sourceFile = new File(currentPhotoPath);
                    CropImage.activity(Uri.fromFile(sourceFile))
                            .start(getContext(), this);

                } catch ( Exception e ) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Function to set User language from bundle
     */

    private void setUserLanguage() {

        // Every language string from the profile becomes an entry marked selected.
        List<Language> languageList = new ArrayList<>();
        for (int i = 0; i < driverProfile.getLanguage().size(); i++) {
            Language languages = new Language();
            languages.setLang(driverProfile.getLanguage().get(i));
            languages.setSelected(true);
            languageList.add(languages);
        }
        // A new adapter is set on each call, so the list always mirrors the profile's current
        // languages.
        adapte = new ProfileLanguageAdapter((BaseActivity) getActivity(), languageList);
        language.setAdapter(adapte);
    }


    public static BaseFragment getInstance(Bundle bundle) {
        BaseFragment fragment = new AddDriverFragment();
        // With no bundle the fragment has no arguments, and onCreateView then takes the branch
        // that sets send_to to 2.
        if ( bundle != null ) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Second step of a save with a local photo: it runs after the image upload. The spinner stays
     * on and the button disabled through the add-driver call, and AddDriverCallbackListener
     * restores them.
     */
    ServerCallbackListener imageCallBackListener = new ServerCallbackListener() {
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onSuccess(JsonObject responseObj) {
            JsonObject data = responseObj.get("data").getAsJsonObject();
            // The local file URI is replaced by the server's _id and document_url. A retry after a
            // later failure then contains "profile/" if the server URL does, and skips the upload.
            driverProfile.setImage(new ImageId(CommonFunction.getStringValue(data, "_id"), CommonFunction.getStringValue(data, "document_url")));
            driverAddRequest.setProfile(driverProfile);
            DriverServiceHandler.getInstance().addDriver(driverAddRequest, AddDriverCallbackListener);
        }

        // The upload failed, so the form is re-enabled and the driver is not sent.
        @Override
        public void onFailure(String errorMessage) {
            progressbar_loading.setVisibility(View.GONE);
            fragmentView.findViewById(R.id.save_bottom).setEnabled(true);
            showMessageBar(errorMessage, SnackBarUtility.MessageType.ERROR);
        }
    };

    ServerCallbackListener AddDriverCallbackListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject responseObj) {
            // Final step of every successful save, whether it came through the upload or directly
            // from the save button.
            progressbar_loading.setVisibility(View.GONE);
            fragmentView.findViewById(R.id.save_bottom).setEnabled(true);
            PromptDialog promptDialog = new PromptDialog(getActivity());
            promptDialog.setCanceledOnTouchOutside(false);
            promptDialog.setDialogType(3).setAnimationEnable(true)
                    .setTitleText("Success")
                    .setContentText("Driver added successfully \n Paya team will review and approve in 24 hrs \n Thank you !")
                    .setPositiveListener("Ok", new PromptDialog.OnPositiveListener() {
                        @Override
                        public void onClick(PromptDialog dialog) {
                            dialog.dismiss();
                            // Replacing rather than adding the list screen takes this form off the
                            // visible stack.
                            FragmentFactory.replaceFragment((BaseActivity) getActivity(), new DriverListFragment());
                        }
                    }).show();
        }

        @Override
        public void onFailure(String errorMessage) {
            progressbar_loading.setVisibility(View.GONE);
            fragmentView.findViewById(R.id.save_bottom).setEnabled(true);
            // Server errors for the driver call show as INFO, while upload errors show as ERROR.
            showMessageBar(errorMessage, SnackBarUtility.MessageType.INFO);
        }
    };

    View.OnClickListener LicenceOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The stored expiry, in yyyy-MM-dd form or null, is passed as the dialog's starting
            // value.
            AlertBoxUtility.showDatePickerDialog
                    (getContext(),
                            LicenceonClickListener,
                            driverProfile.getLicence_expiry());
        }
    };

    DateSelectionClickListener LicenceonClickListener = (view, date) -> {
        Calendar calender = Calendar.getInstance();
        calender.setTime(date);
        Calendar now = Calendar.getInstance();
        // Only a date later than the current moment is accepted. Otherwise a toast is shown and
        // the stored expiry stays unchanged.
        if ( now.getTimeInMillis() < calender.getTimeInMillis() ) {
            CustomEditText t = (CustomEditText) fragmentView.findViewById(R.id.licence_expiry);

            // The profile keeps the yyyy-MM-dd form for the server, and the field shows
            // dd-MM-yyyy.
            driverProfile.setLicence_expiry(CommonFunction.formatDate(date, "yyyy-MM-dd"));
            t.setText(CommonFunction.formatDate(date, "dd-MM-yyyy"));


        } else {

            Toast.makeText(getContext(), R.string.error_licence_expired, Toast.LENGTH_SHORT).show();

        }
        // Focus moves to the mobile field whether the date was accepted or not.
        fragmentView.findViewById(R.id.driver_mobile_no).requestFocus();
    };

    View.OnClickListener alignVehicleClickListener = view -> {

        Bundle data = new Bundle();
        data.putString(VehiclesAlignListFragment.TAG, TAG);
        data.putSerializable(User.class.getSimpleName(), driverAddRequest);
        data.putString("for_swap", "from_add_driver");
        FragmentFactory.addFragment((BaseActivity) getActivity(), VehiclesAlignListFragment.getInstance(data));

    };
    View.OnClickListener saveOnClickListener = new View.OnClickListener() {

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onClick(View view) {
            // The button is disabled and the spinner shown before validation. Each failing check
            // below restores both, and on success the server callbacks restore them.
            fragmentView.findViewById(R.id.save_bottom).setEnabled(false);
            progressbar_loading.setVisibility(View.VISIBLE);
            editText.clearFocus();
            try {
                driverProfile.setName(((CustomEditText) fragmentView.findViewById(R.id.driver_name)).getText().toString());
                // Coordinates are read fresh from the store here, so a missing key or bad read
                // ends in the catch below.
                driverAddRequest.setLast_lat(Double.valueOf(snappyDb.get("CURR_LAT")));
                driverAddRequest.setLast_long(Double.valueOf(snappyDb.get("CURR_LONG")));
                driverAddRequest.setCurr_loc(curr_locs);

                driverAddRequest.setProfile(driverProfile);
                driverAddRequest.setMobileNumber(((CustomEditText) fragmentView.findViewById(R.id.driver_mobile_no)).getText().toString());
                Map<String, String> params = new HashMap<>();

                // Used only by the upload branch to tag the file as a profile document.
                params.put("source", PayaConstants.DOCUMENTS_TYPE.PROFILE.toString());
                // Checks run in a fixed order (image, name, mobile, expiry, documents, languages),
                // and only the first failure is reported.
                if ( driverAddRequest.getProfile().getImage() == null ) {
                    fragmentView.findViewById(R.id.save_bottom).setEnabled(true);
                    progressbar_loading.setVisibility(View.GONE);
                    showMessageBar("Please select driver image",SnackBarUtility.MessageType.INFO);
                } else if ( driverProfile.getName().length() <= 0 ) {
                    fragmentView.findViewById(R.id.save_bottom).setEnabled(true);
                    progressbar_loading.setVisibility(View.GONE);
                    showMessageBar("Please add driver name",SnackBarUtility.MessageType.INFO);
                } else if ( editText.getText() == null ) {
                    fragmentView.findViewById(R.id.save_bottom).setEnabled(true);
                    progressbar_loading.setVisibility(View.GONE);
                    showMessageBar("Please enter driver's mobile no.",SnackBarUtility.MessageType.INFO);
                } else if ( editText.getText().toString().length() < 10 ) {
                    fragmentView.findViewById(R.id.save_bottom).setEnabled(true);
                    progressbar_loading.setVisibility(View.GONE);
                    showMessageBar("Mobile should be valid",SnackBarUtility.MessageType.INFO);
                } else if ( driverProfile.getLicence_expiry() == null ) {
                    fragmentView.findViewById(R.id.save_bottom).setEnabled(true);
                    progressbar_loading.setVisibility(View.GONE);
                    showMessageBar("Please enter licence expiry",SnackBarUtility.MessageType.INFO);
                } else if ( driverProfile.getDocuments().size() < 5 ) {
                    fragmentView.findViewById(R.id.save_bottom).setEnabled(true);
                    progressbar_loading.setVisibility(View.GONE);
                    showMessageBar("Please select driver documents",SnackBarUtility.MessageType.INFO);

                } else if ( driverProfile.getLanguage().size() <= 0 ) {
                    fragmentView.findViewById(R.id.save_bottom).setEnabled(true);
                    progressbar_loading.setVisibility(View.GONE);
                    showMessageBar("Please add driver's languanges",SnackBarUtility.MessageType.INFO);
                } else if ( driverAddRequest.getProfile().getImage().getImageUrl().contains("profile/") ) {
                    Log.v("1", driverProfile.getImage().getImageUrl() + "@@@@" + driverAddRequest.getProfile().getImage().getImageUrl());
                    driverAddRequest.setProfile(driverProfile);
                    DriverServiceHandler.getInstance().addDriver(driverAddRequest, AddDriverCallbackListener);
                } else {
                    Log.v("2", driverProfile.getImage().getImageUrl() + "@@@@" + driverAddRequest.getProfile().getImage().getImageUrl());
                    // The local photo is sent as the multipart part "image". imageCallBackListener
                    // then swaps in the server URL and sends the driver.
                    MultipartBody.Part multipartBodyImage = CommonFunction.prepareFilePart((BaseActivity) getActivity(), "image", Uri.parse(driverProfile.getImage().getImageUrl()));
                    DocumentServiceHandlernew.getInstance().addDocument(params, multipartBodyImage, imageCallBackListener);
                }
            } catch ( Exception e ) {
                progressbar_loading.setVisibility(View.GONE);
                fragmentView.findViewById(R.id.save_bottom).setEnabled(true);
                showMessageBar("Please complete the driver details", SnackBarUtility.MessageType.INFO);
                e.printStackTrace();
            }
        }
    };

    private Bitmap decodeFile(File f) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // The full decode of the file gives the width and height the scale is computed from.
        Bitmap mBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
        Bitmap o2 = null;
        try {
            FileInputStream fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();
            Log.d(TAG, "Source File Path :" + "----" + f.getAbsolutePath() + "___" + mBitmap.getWidth() + "__" + mBitmap.getHeight());
        } catch ( FileNotFoundException e ) {
            e.printStackTrace();
        } catch ( IOException e ) {
            e.printStackTrace();
        }
        // The new size we want to scale to
        float dim = 350;
        // The smaller ratio fits the longer side to 350. For example, 1400x700 gives min(0.25,
        // 0.5) = 0.25, so scale is 4 and the result is about 350x175.
        float minRatio = Math.min(dim / mBitmap.getWidth(), dim / mBitmap.getHeight());
        // For images already under 350 on a side the ratio is above 1 and the cast gives 0.
        // BitmapFactory treats a sample size below 1 as 1, so such images keep their size.
        int scale = (int) (1 / minRatio);
        // Decode with inSampleSize
        BitmapFactory.Options o2Options = new BitmapFactory.Options();
        o2Options.inSampleSize = scale;
        try {
            FileInputStream fis = new FileInputStream(f);
            o2 = BitmapFactory.decodeStream(fis, null, o2Options);
            fis.close();
        } catch ( FileNotFoundException e ) {
            e.printStackTrace();
        } catch ( IOException e ) {
            e.printStackTrace();
        }
        Log.d(TAG, "Width :" + o2.getWidth() + " Height :" + o2.getHeight());
        destFile = new File(f, "img_" + PayaConstants.dateFormatter.format(new Date()) + ".png");
        try {
            // The scaled bitmap is written back over the input file f as WEBP at quality 100, and
            // the same bitmap is returned to the caller.
            FileOutputStream out = new FileOutputStream(f);
            o2.compress(Bitmap.CompressFormat.WEBP, 100, out);
            out.flush();
            out.close();

        } catch ( Exception e ) {
            e.printStackTrace();
        }
        Log.d(TAG, "SIZE :" + o2.getWidth() + " Height :" + o2.getHeight());
        return o2;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView, including tvTitle.
        unbinder.unbind();
    }
}
