/*
 * Shows a RecyclerView list of SaleTaxiModel vehicles; each row has the vehicle number, model,
 * year and a thumbnail taken from one of its documents. onBindViewHolder fills the text, then asks
 * DocumentServiceHandler for the vehicle's documents by id. The reply goes to showDocuments, which
 * picks the first listed id that has a matching document and has ImageLoader draw its image into
 * the row. A fresh token is stored on the holder at each bind, so late replies meant for a
 * recycled row are dropped. Tapping the row details or the edit label opens SaleTaxiFragment in
 * edit mode for that vehicle.
 */
package com.dormelor.paya.fragments.olx;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.models.Document;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.DocumentServiceHandler;
import com.dormelor.paya.utilities.ui.DilatingDotsProgressBar;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.Permission;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class EditVehicleListAdapter extends RecyclerView.Adapter<EditVehicleListAdapter.ItemViewHolder> {
    private LayoutInflater inflater;
    /**
     * Used both to inflate rows and as the host activity for the edit fragment.
     */
    private BaseActivity context;
    /**
     * Kept as passed, not copied. If it is null the adapter shows an empty list.
     */
    private List<SaleTaxiModel> saleTaxiModelList;

    public EditVehicleListAdapter(BaseActivity context, List<SaleTaxiModel> saleTaxiModelList) {
        this.saleTaxiModelList = saleTaxiModelList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.layout_olx_myvehiclelist, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int position) {
        // The spinner is shown on every bind. It is hidden again when there are no documents to
        // request, when the request fails, or by the image loader callbacks in showDocuments.
        itemViewHolder.dilatingDotsProgressBar.setVisibility(View.VISIBLE);
        itemViewHolder.dilatingDotsProgressBar.showNow();
        // Cancels any image load still running for this recycled view and clears the old picture,
        // so the previous vehicle's image is not left on this row.
        ImageLoader.getInstance().cancelDisplayTask(itemViewHolder.vehicleImageView);
        itemViewHolder.vehicleImageView.setImageDrawable(null);
        // A new identity object is made on each bind. The callbacks compare it with the holder's
        // current token, so a reply for an earlier position that arrives after the view was
        // rebound is ignored.
        final Object bindToken = new Object();
        itemViewHolder.bindToken = bindToken;
        itemViewHolder.number.setText(Permission.stoVehicle(saleTaxiModelList.get(position).getVehc_data().getVehicle_number()));
        itemViewHolder.vehicleName.setText(saleTaxiModelList.get(position).getVehc_data().getVehicle_model());
        itemViewHolder.modelYear.setText(saleTaxiModelList.get(position).getVehc_data().getModel_year());
        // The row details and the edit label open the same edit screen.
        itemViewHolder.vehicleDetail.setOnClickListener(view -> showDetail(itemViewHolder));
        itemViewHolder.tvEdit.setVisibility(View.VISIBLE);
        itemViewHolder.tvEdit.setOnClickListener(view -> showDetail(itemViewHolder));

        // A request is sent only when the id list exists, is not empty and its first entry is
        // non-null. Otherwise the spinner is hidden at once and no image is loaded.
        if (saleTaxiModelList.get(position).getVehc_data().getDocumentsId() != null && !saleTaxiModelList.get(position).getVehc_data().getDocumentsId().isEmpty() && saleTaxiModelList.get(position).getVehc_data().getDocumentsId().get(0) != null) {
            DocumentServiceHandler.getInstance().getDocumentsByIds(saleTaxiModelList.get(position).getVehc_data().getDocumentsId(), new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject jsonObject) {
                    if (itemViewHolder.bindToken != bindToken) {
                        return;
                    }
                    // Expects a data array in the reply. It is parsed into Document objects and
                    // passed on with the requested ids, so the choice of image follows the
                    // vehicle's id order and not the order of the server's list.
                    JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();
                    List<Document> documentList = new ArrayList<>();
                    documentList.addAll(CommonFunction.getListFromJSONArray(jsonArray, Document.class));
                    showDocuments(documentList, itemViewHolder, saleTaxiModelList.get(position).getVehc_data().getDocumentsId(), itemViewHolder.dilatingDotsProgressBar);

                }

                @Override
                public void onFailure(String errorMsg) {
                    // Only a row still bound to this request hides its spinner.
                    if (itemViewHolder.bindToken == bindToken) {
                        itemViewHolder.dilatingDotsProgressBar.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            itemViewHolder.dilatingDotsProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Reads getAdapterPosition when the click happens, not the position from bind time, so the
     * item opened matches the row even after the list has shifted. The whole model goes in as
     * Serializable under editSaleVehc, with editornew set to edit.
     */
    private void showDetail(ItemViewHolder itemViewHolder) {
        Bundle bundle = new Bundle();
        SaleTaxiFragment saleTaxiFragment = new SaleTaxiFragment();
        bundle.putSerializable("editSaleVehc", saleTaxiModelList.get(itemViewHolder.getAdapterPosition()));
        bundle.putString("editornew", "edit");
        saleTaxiFragment.setArguments(bundle);
        FragmentFactory.addFragment(context, saleTaxiFragment);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return saleTaxiModelList == null ? 0 : saleTaxiModelList.size();
    }

    /**
     * Ids are compared ignoring case, and the outer loop walks the ids first. Example: ids [a, b]
     * with documents returned as [b, a] gives a's URL. If no id matches, url stays null and no
     * image load starts.
     */
    public void showDocuments(List<Document> documentList, ItemViewHolder itemViewHolder, List<String> documentsId, DilatingDotsProgressBar dilatingDotsProgressBar) {

        ImageLoader imageLoader = ImageLoader.getInstance();
        // URL of the first id in documentsId that has a matching document
        String url = null;
        for (int j = 0; j < documentsId.size(); j++) {
            for (int i = 0; i < documentList.size(); i++) {
                if (documentsId.get(j).equalsIgnoreCase(documentList.get(i).get_id())) {
                    url = documentList.get(i).getDocument_url();
                    break;
                }
            }
            if (url != null) {
                break;
            }
        }

        if (url != null) {
            dilatingDotsProgressBar.setVisibility(View.VISIBLE);
            dilatingDotsProgressBar.showNow();

            // The stored document URL is appended to PayaConstants.FULL_IMAGE_URL. A failed,
            // complete or cancelled load hides the spinner; the progress listener does nothing.
            imageLoader.displayImage(PayaConstants.FULL_IMAGE_URL + url, itemViewHolder.vehicleImageView, CommonFunction.getOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    dilatingDotsProgressBar.setVisibility(View.GONE);


                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    dilatingDotsProgressBar.setVisibility(View.GONE);

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                    dilatingDotsProgressBar.setVisibility(View.GONE);

                }
            }, (imageUri, view, current, total) -> {

            });
        }
    }

    /**
     * Holds the row's views, filled by ButterKnife.bind in the constructor, plus the token of the
     * latest bind.
     */
    static public class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.vehicle_image_view)
        CircleImageView vehicleImageView;
        @BindView(R.id.dilatingDotsProgressBar)
        DilatingDotsProgressBar dilatingDotsProgressBar;
        @BindView(R.id.framLay)
        FrameLayout framLay;
        @BindView(R.id.number)
        TextView number;
        @BindView(R.id.vehicle_name)
        TextView vehicleName;
        @BindView(R.id.model_year)
        TextView modelYear;
        @BindView(R.id.tv_edit)
        TextView tvEdit;
        @BindView(R.id.vehicleDetail)
        LinearLayout vehicleDetail;
        /**
         * Replaced on every bind and compared by identity in the document request callbacks.
         */
        Object bindToken;


        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
