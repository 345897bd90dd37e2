/*
 * Shows a vehicle's five document slots (registration front and back, insurance and two permits),
 * loads the images the server already holds for them, and uploads new photos picked from the
 * gallery or taken with the camera. onCreate reads the Vehicle and a "case" string from the
 * arguments and fetches the vehicle's existing documents, which showDocuments loads into the
 * matching image views. Tapping a slot records its index from the view's tag. The image then comes
 * back through onActivityResult, where it is copied into an external folder, downsampled by
 * decodeFile, saved by CommonFunction.saveImage and passed to uploadDocumentType, which sends it
 * through uploadImage. Each successful upload appends the returned id to the static documentList,
 * which submit writes back into the Vehicle before replacing this screen with the add or edit
 * vehicle screen.
 */
package com.dormelor.paya.fragments.vehicle;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.models.Document;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.DocumentServiceHandler;
import com.dormelor.paya.services.web.handlers.DocumentServiceHandlernew;
import com.dormelor.paya.utilities.ui.DilatingDotsProgressBar;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utils.CommonFunction;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MultipartBody;

public class VehicleDocumentsFragment extends BaseFragment {

    public static final String TAG = "VehicleDocumentsFragment";
    /**
     * Ids of the vehicle's documents. The field is static, so every instance of this fragment
     * shares it and it outlives any one of them. onCreate points it at the Vehicle's id list, each
     * successful upload appends the new id, and moveToVehicleAddScreen writes it back into the
     * Vehicle.
     */
    private static List<String> documentList = new ArrayList<>();
    /**
     * URI scheme for which getPathFromUri returns the URI's own path without a query.
     */
    private static final String SCHEME_FILE = "file";
    /**
     * Destination of the most recent copy into IMAGE_DIRECTORY. onActivityResult decodes and
     * rewrites this file before upload.
     */
    File destFile;
    /**
     * The intent content.
     */
    private static final String SCHEME_CONTENT = "content";
    /**
     * The inflated fragment view
     */
    private View fragmentView;
    private Vehicle vehicleModel;
    /**
     * The five tappable slot views, each given documentsClickListener in onCreateView. The slot
     * index comes from each view's tag, not from its position in this array.
     */
    private static int[] documentsViewIds = new int[]{R.id.vehicle_registration, R.id.vehicle_registration_back, R.id.permit_one, R.id.insurance_view, R.id.permit_two};
    /**
     * The "case" argument. Exactly "Add" sends submit to AddVehicleFragment, and any other value
     * sends it to EditVehicleFragment.
     */
    String value = "";
    /**
     * Set to 1 when uploadDocumentType starts an upload and never set back, so the edit screen
     * learns through doc_update_count whether a document was sent.
     */
    int count_doc_update=0;
    /**
     * Starts at the number of documents the server returned, then rises by one for each successful
     * upload.
     */
    int count_doc=0;
    /**
     * Layout id of the check mark for the slot being uploaded. uploadDocumentType sets it and
     * uploadDocument.onSuccess makes that view visible.
     */
    int curr_doc_sel=0;
    Unbinder unbinder;
    /**
     * The IMAGE_DIRECTORY folder on external storage, created on demand by onActivityResult.
     */
    File file;
    public static final int RESULT_CANCELED = 0;
    public static final String DATE_FORMAT = "yyyyMMdd_HHmmss";
    public static final String IMAGE_DIRECTORY = "ImageScalling";
    /**
     * Locale.US keeps the timestamp digits ASCII whatever the device locale is, so copied file
     * names are the same pattern on every device.
     */
    SimpleDateFormat dateFormatter = new SimpleDateFormat(DATE_FORMAT, Locale.US);
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Builds the fragment and attaches the bundle if one is given. onCreate expects the bundle to
     * hold the Vehicle under its simple class name and a "case" string.
     */
    public static BaseFragment getInstance(Bundle bundle) {
        VehicleDocumentsFragment vehicleDocumentsFragment = new VehicleDocumentsFragment();
        if (bundle != null) {
            vehicleDocumentsFragment.setArguments(bundle);
        }
        return vehicleDocumentsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any failure here, such as a missing Vehicle making vehicleModel null, is only printed.
        // Steps after the failing one are skipped, so documentList, value or the fetch may be left
        // undone.
        if (getArguments() != null) {
            try {
                vehicleModel = (Vehicle) getArguments().getSerializable(Vehicle.class.getSimpleName());
                // documentList takes the very list object getDocumentsId returns, so later uploads
                // append to that same object.
                documentList=vehicleModel.getDocumentsId();
                value = getArguments().getString("case");
                // The reply goes to documentServiceHandler, whose showDocuments looks views up in
                // fragmentView, so it relies on onCreateView having run first.
                DocumentServiceHandler.getInstance().getDocumentsByIds(vehicleModel.getDocumentsId(),documentServiceHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.fragment_document_vehicle, container, false);
        unbinder= ButterKnife.bind(this, fragmentView);
        BackStackManager.send_to = 0;
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView, 0);
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentView);

        // Every slot shares one listener, which tells the slots apart by their tags.
        for (int documentViewId : documentsViewIds) {
            fragmentView.findViewById(documentViewId).setOnClickListener(documentsClickListener);
        }
        // Submit commits documentList to the vehicle and leaves for the add or edit screen.
        fragmentView.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToVehicleAddScreen();
            }
        });
        return fragmentView;
    }

    @Override
    public void onFragmentPopStackBack(Bundle args) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(getString(R.string.label_documents));
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED is 0, the same value as the platform's cancelled result code. A
        // cancelled pick only enables submit again, and the selected slot stays set.
        if (resultCode == RESULT_CANCELED) {
            fragmentView.findViewById(R.id.submit).setEnabled(true);
        } else if (requestCode == PayaConstants.ACTION_REQUEST_GALLERY) {
            try {
                Uri selectedImageUri = data.getData();
                Log.d(TAG + ".PICK_GALLERY_IMAGE", "Selected image uri path :" + selectedImageUri.toString());
                file = new File(Environment.getExternalStorageDirectory() + "/"
                        + IMAGE_DIRECTORY);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // getPathFromGooglePhotosUri accepts any readable URI and returns the path of a
                // fresh cache copy, or null.
                File sourceFile = new File(getPathFromGooglePhotosUri(selectedImageUri));
                destFile = new File(file, "img_" + dateFormatter
                        .format(new Date()) + ".png");
                Log.d(TAG, "Source File Path :" + sourceFile);
                try {
                    // A failed copy is only printed. decodeFile then cannot read destFile and
                    // throws, and the outer catch reports it.
                    CommonFunction.copyFile(sourceFile, destFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Deletes the cache temp copy made by getPathFromGooglePhotosUri, now that
                // destFile holds the image.
                sourceFile.delete();

                Bitmap photo = decodeFile(destFile);

                Uri resultUri = Uri.fromFile(CommonFunction.saveImage(photo));
                uploadDocumentType(resultUri.toString());
                Log.d(TAG, "Source File Path :----" + photo.getHeight() + "____" + photo.getWidth());

            } catch (Exception e) {
                e.printStackTrace();
                fragmentView.findViewById(R.id.submit).setEnabled(true);
                showMessageBar("Unable to load the selected image", SnackBarUtility.MessageType.INFO);
            }
        } else if (requestCode == PayaConstants.ACTION_REQUEST_CAMERA) {
            try {
                file = new File(Environment.getExternalStorageDirectory() + "/"
                        + IMAGE_DIRECTORY);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // currentPhotoPath must have been set before the camera was launched with request
                // code ACTION_REQUEST_CAMERA.
                File sourceFile = new File(
                        currentPhotoPath);
                destFile = new File(file, "img_" + dateFormatter
                        .format(new Date()) + ".png");
                try {
                    CommonFunction.copyFile(sourceFile, destFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Bitmap photo = decodeFile(destFile);

                Uri resultUri = Uri.fromFile(CommonFunction.saveImage(photo));
                uploadDocumentType(resultUri.toString());
                Log.d(TAG, "Source File Path :" + sourceFile.getAbsolutePath() + "----" + photo.getWidth() + "____" + photo.getHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Index 0 to 4 of the slot waiting for an image, or -1 when none is. A tap sets it and
     * uploadDocumentType clears it once the upload has started.
     */
    private int currentDocumentSelection = -1;

    View.OnClickListener documentsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Submit stays disabled from this tap until the pick is cancelled or fails, or the
            // upload finishes.
            fragmentView.findViewById(R.id.submit).setEnabled(false);
            // The tag must parse as an int from 0 to 4, because it indexes the arrays in
            // uploadDocumentType. For example, tag "2" selects insurance.
            currentDocumentSelection = Integer.parseInt(v.getTag().toString());
            showPictureDialog();

        }
    };

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void uploadDocumentType(String selectedImagePath) {

        // Parallel arrays indexed by currentDocumentSelection: placeholder view, check mark, image
        // view and server source name, in the order registration, registration back, insurance,
        // permit A, permit B. This local documentsViewIds hides the static field of the same name,
        // which lists different views.
        int[] documentsViewIds = new int[]{R.id.registration, R.id.registration_back, R.id.insurance, R.id.permit_a, R.id.permit_b};
        int[] documentsCheckIds = new int[]{R.id.registration_check, R.id.registration_back_check, R.id.insurance_check, R.id.permit_a_check, R.id.permit_b_check};
        int[] documentsImageIds = new int[]{R.id.registration_image, R.id.registration_image_back, R.id.insurance_image, R.id.part_a_image, R.id.part_b_image};
        Map<String, String> partHashMap = new HashMap<>();


        String[] documentsSource = new String[]{PayaConstants.DOCUMENTS_TYPE.REGISTRATION.toString(),
                PayaConstants.DOCUMENTS_TYPE.REGISTRATION_BACK.toString(), PayaConstants.DOCUMENTS_TYPE.INSURANCE.toString()
                , PayaConstants.DOCUMENTS_TYPE.PERMIT_A.toString(), PayaConstants.DOCUMENTS_TYPE.PERMIT_B.toString()};

        // If no slot is selected (-1) or there is no path, the image is dropped and no upload
        // starts.
        if (currentDocumentSelection != -1 && selectedImagePath != null) {
            // Example: selection 2 loads the image into R.id.insurance_image, hides
            // R.id.insurance, remembers R.id.insurance_check and sends source INSURANCE.
            Glide.with(getActivity()).load(Uri.parse(selectedImagePath)).dontAnimate().into((ImageView) fragmentView.findViewById(documentsImageIds[currentDocumentSelection]));
            fragmentView.findViewById(documentsViewIds[currentDocumentSelection]).setVisibility(View.GONE);
            // Must be set before uploadImage runs, because uploadImage captures it for its reply.
            curr_doc_sel=documentsCheckIds[currentDocumentSelection];
            partHashMap.put("source", documentsSource[currentDocumentSelection]);
            count_doc_update=1;
            uploadImage(selectedImagePath, partHashMap);
            // Cleared so that a later result with no new tap cannot overwrite this slot.
            currentDocumentSelection = -1;

        }

    }
    /**
     * Shared reply handling for uploads. uploadImage's per-request callback restores curr_doc_sel
     * before calling onSuccess, so the check mark shown belongs to the slot that was uploaded.
     */
    ServerCallbackListener uploadDocument = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject jsonObject) {
            count_doc++;
            Log.v("curr_doc_sel",""+curr_doc_sel);
            // Expects the reply's data object to carry the new document's _id, which becomes part
            // of the vehicle on submit.
            JsonObject result_obj = jsonObject.get("data").getAsJsonObject();
            documentList.add(CommonFunction.getStringValue(result_obj,"_id"));
            // curr_doc_sel is set to this upload's check mark just before this runs.
            fragmentView.findViewById(curr_doc_sel).setVisibility(View.VISIBLE);


            // A finished upload enables submit again after a document tap.
            fragmentView.findViewById(R.id.submit).setEnabled(true);
        }

        @Override
        public void onFailure(String errMessage) {
            // The slot keeps its local preview but gets no check mark, and no id is added to
            // documentList.
            Log.v("onFailure", errMessage);
            showMessageBar(errMessage, SnackBarUtility.MessageType.INFO);
            fragmentView.findViewById(R.id.submit).setEnabled(true);

        }
    };

    /**
     * Handles the fetch of existing documents started in onCreate. A failure is ignored and leaves
     * every slot without a server image.
     */
    ServerCallbackListener documentServiceHandler = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject jsonObject) {
            // data must be a JSON array that CommonFunction.getListFromJSONArray can turn into
            // Document objects.
            JsonArray resultObj = jsonObject.get("data").getAsJsonArray();
            List<Document> list = new ArrayList<>();
            List<Document> list_temp = new ArrayList();
            list_temp=CommonFunction.getListFromJSONArray(resultObj, Document.class);
            list.addAll(list_temp);
            // Resets the count to the server's total. For example, three existing documents give 3
            // before any upload.
            count_doc=list.size();
            Log.v("count_doc",""+count_doc);
            showDocuments(list);

        }

        @Override
        public void onFailure(String errMessage) {


        }
    };

    /**
     * Maps each document's source name to its URL, then loads each of the five known types from
     * PayaConstants.FULL_IMAGE_URL plus that URL into its CircleImageView. If two documents share
     * a source, the later one in the list wins. Unknown sources are ignored, and a null URL counts
     * as absent. Documents loaded here get an image but no check mark, because only uploads show
     * check marks.
     */
    public void showDocuments(List<Document> list) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        List<Document> iteam = new ArrayList<>();
        iteam = list;
        Map<String, String> hasMap = new HashMap<>();
        for (Document data : iteam) {
            hasMap.put(data.getDocument_source(), data.getDocument_url());
        }
        // Each slot has its own dots bar: registration has the unnumbered one, registration back
        // bar 1, insurance bar 2, permit A bar 3 and permit B bar 4. Each bar stays visible until
        // its load completes, fails or is cancelled, and loads run independently.
        if (hasMap.get(PayaConstants.DOCUMENTS_TYPE.INSURANCE.toString()) != null) {
            fragmentView.findViewById(R.id.dilatingDotsProgressBar2).setVisibility(View.VISIBLE);
            ((DilatingDotsProgressBar) fragmentView.findViewById(R.id.dilatingDotsProgressBar2)).showNow();
            imageLoader.displayImage(PayaConstants.FULL_IMAGE_URL + hasMap.get(PayaConstants.DOCUMENTS_TYPE.INSURANCE.toString()), (CircleImageView) fragmentView.findViewById(R.id.insurance_image), CommonFunction.getOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    fragmentView.findViewById(R.id.dilatingDotsProgressBar2).setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    fragmentView.findViewById(R.id.dilatingDotsProgressBar2).setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    fragmentView.findViewById(R.id.dilatingDotsProgressBar2).setVisibility(View.GONE);
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String s, View view, int i, int i1) {

                }
            });

        }
        if (hasMap.get(PayaConstants.DOCUMENTS_TYPE.REGISTRATION.toString()) != null) {
            fragmentView.findViewById(R.id.dilatingDotsProgressBar).setVisibility(View.VISIBLE);
            ((DilatingDotsProgressBar) fragmentView.findViewById(R.id.dilatingDotsProgressBar)).showNow();
            imageLoader.displayImage(PayaConstants.FULL_IMAGE_URL + hasMap.get(PayaConstants.DOCUMENTS_TYPE.REGISTRATION.toString()), (CircleImageView) fragmentView.findViewById(R.id.registration_image),
                    CommonFunction.getOptions(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            fragmentView.findViewById(R.id.dilatingDotsProgressBar).setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            fragmentView.findViewById(R.id.dilatingDotsProgressBar).setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                            fragmentView.findViewById(R.id.dilatingDotsProgressBar).setVisibility(View.GONE);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String s, View view, int i, int i1) {

                        }
                    });
        }
        if (hasMap.get(PayaConstants.DOCUMENTS_TYPE.REGISTRATION_BACK.toString()) != null) {
            fragmentView.findViewById(R.id.dilatingDotsProgressBar1).setVisibility(View.VISIBLE);
            ((DilatingDotsProgressBar) fragmentView.findViewById(R.id.dilatingDotsProgressBar1)).showNow();
            imageLoader.displayImage(PayaConstants.FULL_IMAGE_URL + hasMap.get(PayaConstants.DOCUMENTS_TYPE.REGISTRATION_BACK.toString()), (CircleImageView) fragmentView.findViewById(R.id.registration_image_back),
                    CommonFunction.getOptions(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            fragmentView.findViewById(R.id.dilatingDotsProgressBar1).setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            fragmentView.findViewById(R.id.dilatingDotsProgressBar1).setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                            fragmentView.findViewById(R.id.dilatingDotsProgressBar1).setVisibility(View.GONE);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String s, View view, int i, int i1) {

                        }
                    });
        }
        if (hasMap.get(PayaConstants.DOCUMENTS_TYPE.PERMIT_A.toString()) != null) {
            fragmentView.findViewById(R.id.dilatingDotsProgressBar3).setVisibility(View.VISIBLE);
            ((DilatingDotsProgressBar) fragmentView.findViewById(R.id.dilatingDotsProgressBar3)).showNow();
            imageLoader.displayImage(PayaConstants.FULL_IMAGE_URL + hasMap.get(PayaConstants.DOCUMENTS_TYPE.PERMIT_A.toString()), (CircleImageView) fragmentView.findViewById(R.id.part_a_image),
                    CommonFunction.getOptions(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            fragmentView.findViewById(R.id.dilatingDotsProgressBar3).setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            fragmentView.findViewById(R.id.dilatingDotsProgressBar3).setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                            fragmentView.findViewById(R.id.dilatingDotsProgressBar3).setVisibility(View.GONE);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String s, View view, int i, int i1) {

                        }
                    });
        }
        if (hasMap.get(PayaConstants.DOCUMENTS_TYPE.PERMIT_B.toString()) != null) {
            fragmentView.findViewById(R.id.dilatingDotsProgressBar4).setVisibility(View.VISIBLE);
            ((DilatingDotsProgressBar) fragmentView.findViewById(R.id.dilatingDotsProgressBar4)).showNow();
            imageLoader.displayImage(PayaConstants.FULL_IMAGE_URL + hasMap.get(PayaConstants.DOCUMENTS_TYPE.PERMIT_B.toString()), (CircleImageView) fragmentView.findViewById(R.id.part_b_image),
                    CommonFunction.getOptions(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            fragmentView.findViewById(R.id.dilatingDotsProgressBar4).setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            fragmentView.findViewById(R.id.dilatingDotsProgressBar4).setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                            fragmentView.findViewById(R.id.dilatingDotsProgressBar4).setVisibility(View.GONE);
                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String s, View view, int i, int i1) {

                        }
                    });
        }

    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void uploadImage(String selectedUri, Map<String, String> parms) {
        MultipartBody.Part filePart = null;
        if (selectedUri != null) {
            filePart = CommonFunction.prepareFilePart((BaseActivity) getActivity(), "image", Uri.parse(selectedUri));
        }
        if (filePart != null) {
            // Captured per request. If another slot's upload starts before this reply arrives,
            // curr_doc_sel has moved on, so it is restored before uploadDocument.onSuccess reads
            // it. Insurance and permit A started back to back therefore each show their own check
            // mark.
            final int checkView = curr_doc_sel;
            DocumentServiceHandlernew.getInstance().addDocument(parms, filePart, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject jsonObject) {
                    curr_doc_sel = checkView;
                    uploadDocument.onSuccess(jsonObject);
                }

                @Override
                public void onFailure(String errMessage) {
                    uploadDocument.onFailure(errMessage);
                }
            });
        } else {
            // When no file part is built, only this message is shown, and submit, disabled since
            // the tap, is not enabled again.
            showMessageBar("Please select driver image", SnackBarUtility.MessageType.INFO);
        }

    }
    /**
     * Writes documentList into the vehicle and replaces this screen with the add or edit screen,
     * passing the vehicle under its simple class name. The edit screen also receives
     * doc_update_count, which is 0 or 1.
     */
    public void moveToVehicleAddScreen() {

        Bundle args = new Bundle();
        if (documentList != null) {
            vehicleModel.setDocumentsId(documentList);
        }
        args.putSerializable(Vehicle.class.getSimpleName(), vehicleModel);

        // value comes from the "case" argument, and only the exact string "Add" takes the add
        // path.
        if (value.equals("Add")) {
            FragmentFactory.replaceFragment((BaseActivity) getActivity(), AddVehicleFragment.getInstance(args));
        } else
        {
            args.putInt("doc_update_count",count_doc_update);
            FragmentFactory.replaceFragment((BaseActivity) getActivity(), EditVehicleFragment.getInstance(args));
        }
    }
    /**
     * Downsamples the image in f so that its larger side comes out near 1024 pixels or less,
     * rewrites f with the result and returns the bitmap. If f cannot be decoded, orignalbitmap is
     * null and the method throws, which the catch in onActivityResult handles.
     */
    private Bitmap decodeFile(File f) {
        // Decode image size
        BitmapFactory.Options imgOption = new BitmapFactory.Options();
        imgOption.inJustDecodeBounds = true;
        // Full decode with default options, whose width and height choose the sample size below.
        Bitmap orignalbitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
        Bitmap b = null;
        try {
            FileInputStream fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, imgOption);
            fis.close();
            Log.d(TAG, "Source File Path :----" + f.getAbsolutePath() + "___" + orignalbitmap.getWidth() + "__" + orignalbitmap.getHeight());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        // The new size we want to scale to
        final int REQUIRED_SIZE = 1024;
        // Worked example for 4000x3000: min(1024/4000, 1024/3000) = 0.256, 1/0.256 = 3.9, and the
        // int cast gives 3. The decoder rounds 3 down to the power of two 2, so the result is
        // 2000x1500. For 800x600 the value is 0.78, which casts to 0, and the decoder treats
        // anything up to 1 as 1, so small images keep their full size.
        int sampleSize = (int) (1 / Math.min((float) REQUIRED_SIZE / orignalbitmap.getWidth(), (float) REQUIRED_SIZE / orignalbitmap.getHeight()));
        BitmapFactory.Options newOptions = new BitmapFactory.Options();
        newOptions.inSampleSize = sampleSize;
        try {
            FileInputStream in = new FileInputStream(f);
            b = BitmapFactory.decodeStream(in, null, newOptions);
            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "Width :" + b.getWidth() + " Height :" + b.getHeight());
        destFile = new File(f, "img_" + dateFormatter.format(new Date()) + ".png");

        try {
            // Overwrites f in place with the downsampled bitmap as WEBP at quality 100. Write
            // errors are only printed, and the bitmap is still returned.
            FileOutputStream out = new FileOutputStream(f);
            b.compress(Bitmap.CompressFormat.WEBP, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Resolves a file or content URI to a filesystem path. File URIs return their own path.
     * Content URIs are queried for the DATA column, or for DISPLAY_NAME on the gallery3d provider,
     * and the first row's non-empty value is returned. A null URI, any other scheme, an empty
     * cursor, a missing column or a rejected query returns null.
     */
    public String getPathFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }

        if (SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        } else if (SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] proj = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME};
            Cursor cursor = null;

            try {
                cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
                if (null != cursor && cursor.moveToFirst()) {
                    int column_index;
                    if (uri.toString().startsWith("content://com.google.android.gallery3d")) {
                        column_index = cursor
                                .getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                    } else {
                        column_index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    }

                    if (column_index != -1) {
                        String path = cursor.getString(column_index);
                        if (!TextUtils.isEmpty(path)) {
                            return path;
                        }
                    }
                }
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "IllegalArgumentException");
                e.printStackTrace();
                return null;
            } catch (SecurityException e) {
                Log.d(TAG, "SecurityException");
                e.printStackTrace();
                return null;
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
            return null;
        }

        return null;
    }

    /**
     * Copies the URI's bytes into a new temp file in the app cache and returns that file's path,
     * so the caller gets a real file even when a content URI has no path of its own. Returns null
     * for a null URI or on any IOException, such as the provider failing to open the URI.
     */
    public String getPathFromGooglePhotosUri(Uri uriPhoto) {
        if (uriPhoto == null)
            return null;

        FileInputStream input = null;
        FileOutputStream output = null;
        try {
            ParcelFileDescriptor pfd = getActivity().getContentResolver()
                    .openFileDescriptor(uriPhoto, "r");
            // AutoCloseInputStream also closes the descriptor when the stream is closed, so only
            // input has to be closed in finally.
            input = new ParcelFileDescriptor.AutoCloseInputStream(pfd);

            String tempFilename = getTempFilename(getActivity());
            output = new FileOutputStream(tempFilename);

            int read;
            byte[] bytes = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at end of stream.
            while ((read = input.read(bytes)) != -1) {
                output.write(bytes, 0, read);
            }
            // The temp file is not deleted here. The caller deletes it once it has been copied.
            return tempFilename;
        } catch (IOException ignored) {
            // Nothing we can do
        } finally {
            closeSilently(input);
            closeSilently(output);
        }
        return null;
    }

    /**
     * Closes c unless it is null and swallows anything close throws, so cleanup in a finally block
     * cannot replace the method's own result or exception.
     */
    public static void closeSilently(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (Throwable t) {
            // Do nothing
        }
    }

    /**
     * Creates an empty file in the cache dir named "image", then a generated number, then "tmp".
     * The suffix has no leading dot, so the name ends in "tmp" rather than ".tmp".
     */
    private static String getTempFilename(Context context) throws IOException {
        File outputDir = context.getCacheDir();
        File outputFile = File.createTempFile("image", "tmp", outputDir);
        return outputFile.getAbsolutePath();
    }

    /**
     * Releases the ButterKnife bindings, after which tvTitle must not be used.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
