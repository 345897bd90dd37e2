/*
 * Shows the documents listed in a user's profile and lets the user replace any of them with a
 * gallery or camera image. onCreate asks the server for the documents whose ids the profile holds,
 * and showDocuments loads each image into the view chosen by its document_source. A tap on a
 * document view stores the view's tag as currentDocumentSelection and opens the picture dialog.
 * onActivityResult then copies and downscales the chosen image, and uploadDocumentType sends it
 * with the matching document type. Each successful upload appends the new id to the static
 * documentIds list, which submit hands back to the previous fragment; when that fragment is the
 * driver list, an edit request naming the new and old document is also sent.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.models.Document;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.models.request.DocumentEdit;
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

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class DriverDocumentsFragment extends BaseFragment {
    /**
     * Also the key under which the arguments carry the tag of the fragment to return to.
     */
    public static final String TAG = "DriverDocumentsFragment";
    /**
     * Same folder name that onActivityResult builds under external storage for copied images.
     */
    public static final String IMAGE_DIRECTORY = "ImageScalling";

    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Static, so the list is shared by every instance of this fragment and outlives any one of
     * them. onCreate replaces it with the profile's list only when a User is passed, uploads
     * append to it, and submit hands it back.
     */
    private static List<String> documentIds = new ArrayList<>();
    /**
     * file is the copy folder and destFile the copy's path; both are reassigned for each picked
     * image.
     */
    File file,  destFile;
    private String backFragmentTag;
    private User user = new User();
    /**
     * Index into the five parallel arrays of uploadDocumentType; -1 means no document view has
     * been tapped since the last upload was started.
     */
    private int currentDocumentSelection = -1;
    /**
     * Documents loaded at start, keyed by their document_source string; a later document with the
     * same source replaces an earlier one.
     */
    private Map<String, Document> documentMap = new HashMap<>();
    private View fragmentView;
    Unbinder unbinder;
    List<Document> documentList;
    /**
     * Count of loaded documents plus successful uploads so far.
     */
    public int doc_count=0;
    /**
     * View id of the check mark to reveal when the pending upload succeeds; 0 until a file has
     * been sent.
     */
    int curr_doc_sel=0;
    /**
     * Static, and set to 1 each time an upload request is sent.
     */
    public  static int doc_update_count = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments no request is made, so the document views stay empty and documentIds
        // keeps its earlier contents.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A null User leaves documentIds as it was, so the request below uses whatever ids an
            // earlier instance left in the static list.
            user = (User) bundle.getSerializable(User.class.getSimpleName());
            if (user != null)
                documentIds = user.getProfile().getDocuments();
            // This tag names the fragment that submit returns to, and it also decides whether an
            // upload is followed by an edit request.
            backFragmentTag = bundle.getString(TAG);
            // The reply goes to DocumentServerCallBackHandler, and showDocuments looks its views
            // up in fragmentView, so that field must be set by onCreateView before the reply is
            // handled.
            DocumentServiceHandler.getInstance().getDocumentsByIds(documentIds, DocumentServerCallBackHandler);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_document_drivers, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);
        tvTitle.setText(getString(R.string.label_documents));

        BackStackManager.send_to = 0;

        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView, 0);
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentView);


        // All five document views use the same handler. The tag must parse as an integer from 0 to
        // 4, since it indexes the arrays in uploadDocumentType; a non-integer tag makes parseInt
        // throw.
        fragmentView.findViewById(R.id.vehicle_registration).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                fragmentView.findViewById(R.id.submit).setEnabled(false);
                // The view tag holds the index into the parallel arrays in uploadDocumentType.
                // Submit stays disabled from this tap until the pick is cancelled or the upload ends.
                currentDocumentSelection = Integer.parseInt(view.getTag().toString());
                showPictureDialog();
            }
        });

        fragmentView.findViewById(R.id.vehicle_registration_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                fragmentView.findViewById(R.id.submit).setEnabled(false);
                currentDocumentSelection = Integer.parseInt(view.getTag().toString());
                showPictureDialog();
            }
        });

        fragmentView.findViewById(R.id.permit_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                fragmentView.findViewById(R.id.submit).setEnabled(false);
                currentDocumentSelection = Integer.parseInt(view.getTag().toString());
                showPictureDialog();
            }
        });





        fragmentView.findViewById(R.id.insurance_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                fragmentView.findViewById(R.id.submit).setEnabled(false);
                currentDocumentSelection = Integer.parseInt(view.getTag().toString());
                showPictureDialog();
            }
        });

        fragmentView.findViewById(R.id.insurance_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                fragmentView.findViewById(R.id.submit).setEnabled(false);
                currentDocumentSelection = Integer.parseInt(view.getTag().toString());
                showPictureDialog();
            }
        });




        fragmentView.findViewById(R.id.submit).setOnClickListener(submitClickListener);

        return fragmentView;
    }

    /**
     * Returns to the fragment tagged backFragmentTag with the ids under DRIVER_DOCUMENT. The cast
     * requires documentIds to be an ArrayList, as its initial value is, so a profile list of
     * another List type would make it throw.
     */
    View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("DRIVER_DOCUMENT",(ArrayList<String>) documentIds);
            Log.v("array",""+ documentIds.size());

            backToPreviousFragment(backFragmentTag, bundle);
        }
    };


    /**
     * The bundle should carry the User under its simple class name and the return tag under TAG,
     * as onCreate reads them.
     */
    public static BaseFragment getInstance(Bundle bundle) {
        DriverDocumentsFragment fragment = new DriverDocumentsFragment();
        if (bundle != null) fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Turns the data array of the by-ids reply into Documents and shows them; a failure leaves the
     * views empty and doc_count at 0.
     */
    ServerCallbackListener DocumentServerCallBackHandler = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject jsonObject) {
            documentList = CommonFunction.getListFromJSONArray(jsonObject.get("data").getAsJsonArray(),  Document.class);
            doc_count = documentList.size();
            showDocuments(documentList);

        }

        @Override
        public void onFailure(String message) {

        }
    };

    /**
     * Handles the result of the picture dialog's gallery or camera intent. Either path copies the
     * image into the ImageScalling folder under a name built from the current date, downscales the
     * copy, saves the bitmap through CommonFunction.saveImage and uploads that saved file. A copy
     * failure re-enables submit and shows a message; any other exception is only printed.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture: nothing is copied or uploaded.
        if (resultCode == Activity.RESULT_CANCELED) {
            fragmentView.findViewById(R.id.submit).setEnabled(true);

            return;

        }

        // A gallery pick is delivered as a content URI. A camera capture is
        // read from currentPhotoPath.
        if (requestCode == PayaConstants.ACTION_REQUEST_GALLERY) {

            try {




                Uri selectedImageUri = data.getData();
                Log.d(TAG + ".PICK_GALLERY_IMAGE", "Selected image uri path :" + selectedImageUri.toString());

                file = new File(Environment.getExternalStorageDirectory() + "/ImageScalling");

                if (!file.exists()) {

                    file.mkdirs();

                }


                // The copy helper needs a file path, so the content behind the URI is first
                // streamed into a temporary file.
                File sourceFile = new File(getPathFromGooglePhotosUri(selectedImageUri));
                // The name comes from dateFormatter and the current time, so two picks that format
                // to the same value map to the same path.
                destFile = new File(file, "img_" + PayaConstants.dateFormatter.format(new Date()) + ".png");

                Log.d(TAG, "Source File Path :" + sourceFile);

                try {
                    CommonFunction.copyFile(sourceFile, destFile);

                } catch (IOException e) {
                    e.printStackTrace();
                    fragmentView.findViewById(R.id.submit).setEnabled(true);
                    showMessageBar("Could not read the selected image", SnackBarUtility.MessageType.INFO);
                    return;
                }
                // Only the temporary copy is removed here.
                sourceFile.delete();
                // decodeFile also rewrites destFile in place with the downscaled image.
                Bitmap bmp = decodeFile(destFile);
                // The saved bitmap's file URI, not destFile, is what gets uploaded.
                Uri uri = Uri.fromFile(CommonFunction.saveImage(bmp));
                uploadDocumentType(uri.toString());


                Log.d(TAG, "Source File Path :" + "----" + bmp.getHeight() + "____" + bmp.getWidth());

            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (requestCode == PayaConstants.ACTION_REQUEST_CAMERA) {

            try {
                file = new File(Environment.getExternalStorageDirectory() + "/ImageScalling");

                if (!file.exists()) {

                    file.mkdirs();

                }

                // The camera path reads from currentPhotoPath and, unlike the gallery path, leaves
                // that source file in place.
                File sourceFile = new File(currentPhotoPath);
                destFile = new File(file, "img_" + PayaConstants.dateFormatter.format(new Date()) + ".png");

                try {
                    CommonFunction.copyFile(sourceFile, destFile);

                } catch (IOException e) {
                    e.printStackTrace();
                    fragmentView.findViewById(R.id.submit).setEnabled(true);
                    showMessageBar("Could not read the selected image", SnackBarUtility.MessageType.INFO);
                    return;
                }


                Bitmap bmp = decodeFile(destFile);
                Uri uri = Uri.fromFile(CommonFunction.saveImage(bmp));
                uploadDocumentType(uri.toString());


                Log.d(TAG, "Source File Path :" + sourceFile.getAbsolutePath() + "----" + bmp.getWidth() + "____" + bmp.getHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Each document's loader and image view ids come from the two DRIVER_DOCUMENTS maps, keyed by
     * DOCUMENTS_TYPE.valueOf of the upper-cased document_source; for example "driver_license"
     * selects DRIVER_LICENSE. A source that names no constant makes valueOf throw, and the rest of
     * the list is skipped. The loader shows while the image loads from FULL_IMAGE_URL plus
     * document_url and is hidden once loading completes, fails or is cancelled.
     */
    public void showDocuments(List<Document> documents) {

        ImageLoader mImageLoader = ImageLoader.getInstance();

        for (Document document : documents) {
            documentMap.put(document.getDocument_source(), document);

            fragmentView.findViewById(PayaConstants.DRIVER_DOCUMENTS_LOADER_ID_REFERENCE_MAP.get(PayaConstants.DOCUMENTS_TYPE.valueOf(document.getDocument_source().toUpperCase()))).setVisibility(View.VISIBLE);
            DilatingDotsProgressBar dilatingDotsProgressBar = (DilatingDotsProgressBar) fragmentView.findViewById(PayaConstants.DRIVER_DOCUMENTS_LOADER_ID_REFERENCE_MAP.get(PayaConstants.DOCUMENTS_TYPE.valueOf(document.getDocument_source().toUpperCase())));
            dilatingDotsProgressBar.showNow();


            mImageLoader.displayImage(PayaConstants.FULL_IMAGE_URL + document.getDocument_url(),
                    (CircleImageView) fragmentView.findViewById(PayaConstants.DRIVER_DOCUMENTS_ID_REFERENCE_MAP.get(PayaConstants.DOCUMENTS_TYPE.valueOf(document.getDocument_source().toUpperCase()))),
                    CommonFunction.getOptions(),
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                            fragmentView.findViewById(PayaConstants.DRIVER_DOCUMENTS_LOADER_ID_REFERENCE_MAP.get(PayaConstants.DOCUMENTS_TYPE.valueOf(document.getDocument_source().toUpperCase()))).setVisibility(View.GONE);

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            fragmentView.findViewById(PayaConstants.DRIVER_DOCUMENTS_LOADER_ID_REFERENCE_MAP.get(PayaConstants.DOCUMENTS_TYPE.valueOf(document.getDocument_source().toUpperCase()))).setVisibility(View.GONE);


                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            fragmentView.findViewById(PayaConstants.DRIVER_DOCUMENTS_LOADER_ID_REFERENCE_MAP.get(PayaConstants.DOCUMENTS_TYPE.valueOf(document.getDocument_source().toUpperCase()))).setVisibility(View.GONE);

                        }
                    }, new ImageLoadingProgressListener() {
                        @Override
                        public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        }
                    });
        }

    }

    ServerCallbackListener uploadDriverDocument = new ServerCallbackListener() {
        // Shared handling for every upload result: appends the server's _id to documentIds, counts
        // the document, reveals the check view held in curr_doc_sel and re-enables submit. Any
        // exception in this block is swallowed, and the steps after it are skipped.
        @Override
        public void onSuccess(JsonObject response) {
            try {

                JsonObject jsonObject = response.get("data").getAsJsonObject();
                documentIds.add(CommonFunction.getStringValue(jsonObject,"_id"));
                Log.v("567677",""+documentIds.size());
                doc_count = doc_count+1;
                fragmentView.findViewById(curr_doc_sel).setVisibility(View.VISIBLE);
                fragmentView.findViewById(R.id.submit).setEnabled(true);

                // Only when returning to the driver list is an edit also sent. The request carries
                // the new document, the id of the loaded document with the same document_source if
                // one exists, and the user's id.
                if (backFragmentTag.equalsIgnoreCase(DriverListFragment.TAG)) {
                    DocumentEdit documentEdit = new DocumentEdit();
                    String documentType = CommonFunction.getStringValue(jsonObject, "document_source");
                    documentEdit.setDocumentDetail(CommonFunction.getObjectFromJSON(jsonObject, Document.class));

                    // documentMap is filled only in showDocuments, so a second upload of the same
                    // type still names the originally loaded document as the old one.
                    Document documentToUpdate = documentMap.get(documentType);
                    if (documentToUpdate != null) {
                        documentEdit.setOldDocumentId(documentToUpdate.get_id());
                    }
                    documentEdit.setSource(user.getId());

                    DocumentServiceHandler.getInstance().editDocument(documentEdit, documentEditServerCbListener);
                }
            } catch (Exception ex) {
            }
        }

        // Re-enables submit so another pick can be made and shows the server's message; exceptions
        // from showing it are ignored.
        @Override
        public void onFailure(String message) {
            try {
                fragmentView.findViewById(R.id.submit).setEnabled(true);
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();

            } catch (Exception ex) {

            }
        }
    };

    /**
     * Result of the edit request sent after an upload: success shows a toast, while a failure is
     * only logged.
     */
    ServerCallbackListener documentEditServerCbListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {

            try {
                Toast.makeText(getActivity(), getString(R.string.doc_edit_success), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String message) {
            Log.e("onFailure ", "message " + message);
        }
    };


    /**
     * currentDocumentSelection indexes four parallel arrays: the placeholder view to hide, the
     * check view to reveal on success, the image view for the preview, and the document type sent
     * as source. For example, a tag of 3 previews into adhar_card_image, hides adhar_card, stores
     * adhar_card_check in curr_doc_sel and sends the ADHAR_CARD type. With no selection or a null
     * fileUrl nothing happens, and submit is not re-enabled here.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void uploadDocumentType(String fileUrl) {
        int[] views = {R.id.license, R.id.license_back, R.id.police_slip, R.id.adhar_card,R.id.adhar_card_back};

        int[] val_views = {R.id.license_check, R.id.license_check_back, R.id.police_slip_check, R.id.adhar_card_check,R.id.adhar_card_check_back};
        int[] selectionViews = {R.id.license_image, R.id.license_image_back, R.id.police_slip_image, R.id.adhar_card_image,R.id.adhar_card_image_back};
        String[] docs = {PayaConstants.DOCUMENTS_TYPE.DRIVER_LICENSE.toString(), PayaConstants.DOCUMENTS_TYPE.DRIVER_LICENSE_BACK.toString(), PayaConstants.DOCUMENTS_TYPE.POLICE_VERIFICATION.toString(), PayaConstants.DOCUMENTS_TYPE.ADHAR_CARD.toString(),PayaConstants.DOCUMENTS_TYPE.ADHAR_CARD_BACK.toString()};


        Map<String, String> params = new HashMap<>();

        if (currentDocumentSelection != -1) {

            if (fileUrl != null) {

                // The preview is set before the upload starts, so it stays even if the upload
                // fails.
                Glide.with(getActivity())
                        .load(Uri.parse(fileUrl))
                        .dontAnimate()
                        .into((CircleImageView) fragmentView.findViewById(selectionViews[currentDocumentSelection]));

                fragmentView.findViewById(views[currentDocumentSelection]).setVisibility(View.GONE);
                // The check mark is shown once the upload succeeds
                curr_doc_sel=val_views[currentDocumentSelection];

                params.put("source", docs[currentDocumentSelection]);

                uploadImage(fileUrl,  params);

                // Resetting to -1 means a later result that arrives without a new tap is ignored.
                currentDocumentSelection = -1;
            }
        }
    }

    /**
     * Wraps the file as a multipart part named image and sends it with the source type. A null
     * part, from a null URL or from prepareFilePart, shows a prompt instead of uploading.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void uploadImage(String fileUrl, Map<String, String> params) {

        MultipartBody.Part body = null;

        if (fileUrl != null)
            body = CommonFunction.prepareFilePart((BaseActivity) getActivity(), "image", Uri.parse(fileUrl));


        if (body != null) {
            doc_update_count = 1;
            // A later pick can overwrite curr_doc_sel before this reply arrives, so the value at
            // send time is captured and restored before the shared handler reveals it.
            final int checkView = curr_doc_sel;
            DocumentServiceHandlernew.getInstance().addDocument(params, body, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject response) {
                    curr_doc_sel = checkView;
                    uploadDriverDocument.onSuccess(response);
                }

                @Override
                public void onFailure(String message) {
                    uploadDriverDocument.onFailure(message);
                }
            });
        } else {
            showMessageBar("Please select driver image", SnackBarUtility.MessageType.INFO);
        }

    }


    /**
     * Decodes f once at full size to learn its dimensions, then decodes it again with a sample
     * size and writes that smaller bitmap back over f. An undecodable file leaves b null, and the
     * size calls below then throw to the caller.
     */
    private Bitmap decodeFile(File f) {
        Bitmap b = null;

        //Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        b = BitmapFactory.decodeFile(f.getAbsolutePath());

        FileInputStream fis = null;

        try {
            fis = new FileInputStream(f);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();
            Log.d(TAG, "Source File Path :" + "----" + f.getAbsolutePath() + "___" + b.getWidth() + "__" + b.getHeight());

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        int REQUIRED_SIZE = 1024;

        // 1/scale equals max(width, height)/1024. For a 4000x3000 image, scale is min(0.256,
        // 0.341) = 0.256, and 1/0.256 = 3.9 truncates to 3.
        float scale = Math.min(
                (float) REQUIRED_SIZE / b.getWidth(),
                (float) REQUIRED_SIZE / b.getHeight());
        int scale_img = (int) (1 / scale);


        //Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        // The decoder rounds the sample size down to a power of two, so 3 becomes 2 and 4000x3000
        // decodes as 2000x1500. An 800x600 image gives 0, which is treated as 1, so it stays full
        // size.
        o2.inSampleSize = scale_img;

        try {
            fis = new FileInputStream(f);
            b = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "Width :" + b.getWidth() + " Height :" + b.getHeight());

        destFile = new File(f, "img_" + PayaConstants.dateFormatter.format(new Date()) + ".png");
        try {
            // The stream writes to f itself, replacing the copied image with the downscaled one as
            // WEBP at full quality.
            FileOutputStream fos = new FileOutputStream(f);
            b.compress(Bitmap.CompressFormat.WEBP, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b;
    }

    /**
     * Returns the path of a temporary copy of the content behind uriPhoto. It returns null for a
     * null URI or for any IOException, including one from opening the descriptor.
     */
    public String getPathFromGooglePhotosUri(Uri uriPhoto) {
        if (uriPhoto == null)
            return null;
        // Copies the content behind the uri into a temporary file
        FileInputStream input = null;
        FileOutputStream output = null;
        try {
            ParcelFileDescriptor pfd = getActivity().getContentResolver().openFileDescriptor(uriPhoto, "r");
            input = new ParcelFileDescriptor.AutoCloseInputStream(pfd);

            String tempFilename = CommonFunction.getTempFilename(getActivity());
            output = new FileOutputStream(tempFilename);

            int read;
            byte[] bytes = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            while ((read = input.read(bytes)) != -1) {
                output.write(bytes, 0, read);
            }
            return tempFilename;
        } catch (IOException ignored) {
            // Nothing we can do
        } finally {
            // Both streams are closed on every path, and closing the input also closes the
            // descriptor it wraps.
            CommonFunction.closeSilently(input);
            CommonFunction.closeSilently(output);
        }
        return null;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView, so tvTitle must not be used
        // after this.
        unbinder.unbind();
    }

    /**
     * The bundle passed back to this fragment is ignored.
     */
    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }
}
