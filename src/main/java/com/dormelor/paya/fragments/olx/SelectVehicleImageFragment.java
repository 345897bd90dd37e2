/*
 * Keeps two parallel lists, document ids and their image URLs; the grid adapter reads them, and
 * the fetch, upload and remove paths change both together. Opening with passed-in ids triggers one
 * fetch that replaces both lists with what the server returns. Each gallery pick comes back
 * through onActivityResult to upload, and a successful upload appends one id and one URL. Done
 * sends back only the ids, so the URLs exist just for display.
 */
package com.dormelor.paya.fragments.olx;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.models.Document;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.DocumentServiceHandler;
import com.dormelor.paya.services.web.handlers.DocumentServiceHandlernew;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utils.CommonFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

/**
 * Picks the photos of a taxi put up for sale. Each photo is uploaded as a VEHICLE document as soon
 * as it is picked; Done hands the document ids back to the screen named under "backFragment",
 * under "id". Ids passed in under "id" are shown first and kept.
 */
public class SelectVehicleImageFragment extends BaseFragment {

    /**
     * Request code that onActivityResult matches to recognise a returning gallery pick.
     */
    static final int PICK_GALLERY_IMAGE = 100;
    /**
     * Name of the screen Done returns to; null when the fragment was opened without arguments.
     */
    String backFragment;
    /**
     * Ids handed back on Done; they start as a copy of any ids passed in.
     */
    ArrayList<String> documentIds = new ArrayList<>();
    /**
     * What each row shows: a full image URL for uploaded photos, in the same order as documentIds.
     */
    List<String> imageUrls = new ArrayList<>();
    ImageAdapter imageAdapter = new ImageAdapter();
    /**
     * Kept so the upload callbacks, which run after onCreateView has returned, can reach the
     * progress bar.
     */
    View fragmentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            backFragment = bundle.getString("backFragment");
            if (bundle.getStringArrayList("id") != null) {
                // The passed list is copied rather than held, so removals here do not change the
                // caller's list.
                documentIds.addAll(bundle.getStringArrayList("id"));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_select_vehicle_image, container, false);
        BackStackManager.send_to = 0;
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView, 0);
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentView);
        RecyclerView recyclerView = fragmentView.findViewById(R.id.rv_images);
        // Photos show two to a row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(imageAdapter);
        fragmentView.findViewById(R.id.add_image).setOnClickListener(v -> choosePhotoFromGallery());
        fragmentView.findViewById(R.id.submit).setOnClickListener(v -> {
            // Done refuses to leave with no photo, showing a hint instead of sending an empty list
            // back.
            if (documentIds.isEmpty()) {
                showMessageBar(getString(R.string.please_select_vehicle_image), SnackBarUtility.MessageType.INFO);
            } else {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("id", documentIds);
                backToPreviousFragment(backFragment, bundle);
            }
        });
        // Passed-in ids have no URLs yet, so their documents are fetched once to fill the grid.
        if (!documentIds.isEmpty()) {
            DocumentServiceHandler.getInstance().getDocumentsByIds(documentIds, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject jsonObject) {
                    List<Document> documents = CommonFunction.getListFromJSONArray(jsonObject.get("data").getAsJsonArray(), Document.class);
                    // Both lists are rebuilt from the response in one loop, which keeps them
                    // index-aligned; an id the server does not return is dropped, so passing a, b
                    // and c and getting back a and c leaves a and c.
                    documentIds.clear();
                    imageUrls.clear();
                    for (Document document : documents) {
                        documentIds.add(document.get_id());
                        imageUrls.add(PayaConstants.FULL_IMAGE_URL + document.getDocument_url());
                    }
                    imageAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(String message) {
                    showMessageBar(message, SnackBarUtility.MessageType.ERROR);
                }
            });
        }
        return fragmentView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that brings no URI, uploads nothing.
        if (requestCode == PICK_GALLERY_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            upload(data.getData());
        }
    }

    void upload(Uri uri) {
        MultipartBody.Part body = CommonFunction.prepareFilePart((BaseActivity) getActivity(), "image", uri);
        // The file goes out as the multipart part named "image"; a null part stops here with the
        // hint, and no request is made.
        if (body == null) {
            showMessageBar(getString(R.string.please_select_vehicle_image), SnackBarUtility.MessageType.INFO);
            return;
        }
        // The spinner is hidden again in both callbacks, so each upload ends with it gone, whether
        // it worked or not.
        fragmentView.findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("source", PayaConstants.DOCUMENTS_TYPE.VEHICLE.toString());
        DocumentServiceHandlernew.getInstance().addDocument(params, body, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject response) {
                fragmentView.findViewById(R.id.progressbar).setVisibility(View.GONE);
                JsonObject document = response.get("data").getAsJsonObject();
                // Appending the id and the URL in the same callback keeps them at the same index.
                documentIds.add(CommonFunction.getStringValue(document, "_id"));
                imageUrls.add(PayaConstants.FULL_IMAGE_URL + CommonFunction.getStringValue(document, "document_url"));
                // Photos picked in quick succession upload separately and appear in the order
                // their replies arrive.
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String message) {
                fragmentView.findViewById(R.id.progressbar).setVisibility(View.GONE);
                showMessageBar(message, SnackBarUtility.MessageType.ERROR);
            }
        });
    }

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {

        @Override
        public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_vehicle_image_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ImageHolder holder, int position) {
            Glide.with(holder.itemView.getContext()).load(imageUrls.get(position)).into(holder.image);
            // Removing a photo only drops its id from what is handed back.
            holder.remove.setOnClickListener(v -> {
                // The position is read at click time because earlier removals shift rows after
                // they were bound; it is -1 while the row is being removed, and such clicks are
                // ignored.
                int at = holder.getAdapterPosition();
                if (at >= 0) {
                    // Removing the same index from both lists keeps them aligned with the rows.
                    documentIds.remove(at);
                    imageUrls.remove(at);
                    notifyItemRemoved(at);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count comes from the URLs, so passed-in ids show no rows until their fetch
            // succeeds.
            return imageUrls.size();
        }

        class ImageHolder extends RecyclerView.ViewHolder {
            ImageView image, remove;

            ImageHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.iv_image);
                remove = itemView.findViewById(R.id.iv_remove);
            }
        }
    }
}
