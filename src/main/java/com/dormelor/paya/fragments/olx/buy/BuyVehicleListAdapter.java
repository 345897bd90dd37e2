/*
 * Shows a list of vehicles for sale as rows with price, city, model, year, fuel type, distance and
 * one photo, and opens a detail screen when a row is tapped. Text fields are filled straight from
 * each SaleTaxiModel during binding. The photo is loaded in two steps: the vehicle's document ids
 * are sent to DocumentServiceHandler, then showDocuments picks one returned document URL and hands
 * it to ImageLoader. Because the lookup finishes after binding, the callback first checks that the
 * holder still shows the same model before touching its views.
 */
package com.dormelor.paya.fragments.olx.buy;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.olx.SaleTaxiModel;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.models.Document;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.DocumentServiceHandler;
import com.dormelor.paya.utilities.ui.DilatingDotsProgressBar;
import com.dormelor.paya.utils.CommonFunction;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class BuyVehicleListAdapter extends RecyclerView.Adapter<BuyVehicleListAdapter.ItemViewHolder> {

    private BaseActivity context;
    /**
     * Replaced by the constructor's list without copying, so every bind and click reads the
     * caller's list, and changes to it need a notify call on this adapter before they show.
     */
    private List<SaleTaxiModel> saleTaxiList = new ArrayList<>();
    private LayoutInflater inflater;


    public BuyVehicleListAdapter(BaseActivity context, List<SaleTaxiModel> saleTaxiModel) {
        this.saleTaxiList = saleTaxiModel;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = inflater.inflate(R.layout.buy_car_list_item, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // The price is cast to int, so any fractional part is dropped: a selling price of 250000.9
        // shows as the Rs string, a space, then 250000.
        holder.car_price.setText(context.getResources().getString(R.string.Rs) + " " + (int) saleTaxiList.get(position).getVehc_data().getSelling_price());
        holder.tx_city.setText(saleTaxiList.get(position).getVehc_data().getCity());
        holder.model_name.setText(saleTaxiList.get(position).getVehc_data().getVehicle_model());
        holder.model_year.setText(saleTaxiList.get(position).getVehc_data().getModel_year());
        holder.fuel_type.setText(saleTaxiList.get(position).getVehc_data().getFuel_type());
        holder.km.setText(saleTaxiList.get(position).getVehc_data().getTotal_km() + " km");
        // A recycled holder may still have a load running or an image from its previous row;
        // cancelling and clearing here keeps an old photo from appearing on the new row.
        ImageLoader.getInstance().cancelDisplayTask(holder.vehc_image);
        holder.vehc_image.setImageDrawable(null);
        // Kept so the asynchronous callback can tell whether this holder has since been rebound to
        // a different model.
        final SaleTaxiModel item = saleTaxiList.get(position);

        // The lookup runs only when the id list is non-null, non-empty and has a non-null first
        // entry; otherwise the row keeps the cleared image.
        if (saleTaxiList.get(position).getVehc_data().getDocumentsId() != null && saleTaxiList.get(position).getVehc_data().getDocumentsId().size() > 0 && saleTaxiList.get(position).getVehc_data().getDocumentsId().get(0) != null) {

            DocumentServiceHandler.getInstance().getDocumentsByIds(saleTaxiList.get(position).getVehc_data().getDocumentsId(), new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject result) {
                    // Compared by reference: if the holder was recycled for another row, or has
                    // left the list (NO_POSITION), the response belongs to an older bind and is
                    // dropped.
                    int current = holder.getAdapterPosition();
                    if (current == RecyclerView.NO_POSITION || saleTaxiList.get(current) != item) {
                        return;
                    }
                    // Expects the response to carry a "data" array of document objects, which are
                    // converted into Document instances.
                    JsonArray documents = result.get("data").getAsJsonArray();
                    List<Document> docList = new ArrayList<>();
                    docList.addAll(CommonFunction.getListFromJSONArray(documents, Document.class));
                    // The ids come from the captured item rather than from a position, matching
                    // the model the stale check just confirmed.
                    showDocuments(docList, holder, item.getVehc_data().getDocumentsId(), holder.dilatingDotsProgressBar);
                }

                // On failure nothing changes, so the row stays without a photo.
                @Override
                public void onFailure(String message) {
                }

            });
        }
        // The position is read when the tap happens, not when the row was bound, so it reflects
        // any shifts in the list since binding.
        holder.rl_parent.setOnClickListener((v) -> onItemClick(holder.getAdapterPosition()));
    }

    private void onItemClick(int position) {
        Bundle bundle = new Bundle();
        // The whole model is passed under the "vehicle" key, so SaleTaxiModel must be
        // Serializable.
        bundle.putSerializable("vehicle", saleTaxiList.get(position));

        BuyTaxiDetailFragment fragment = new BuyTaxiDetailFragment();
        fragment.setArguments(bundle);
        FragmentFactory.addFragment(context, fragment);
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty.
        return saleTaxiList == null ? 0 : saleTaxiList.size();
    }

    /**
     * Looks up each row view once when the holder is created, so binding only sets values.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tx_city, model_name, model_year, fuel_type, km, car_price, view_details;
        public ImageView vehc_image;
        DilatingDotsProgressBar dilatingDotsProgressBar;
        RelativeLayout rl_parent;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tx_city = itemView.findViewById(R.id.tx_city);
            model_name = itemView.findViewById(R.id.model_name);
            model_year = itemView.findViewById(R.id.model_year);
            fuel_type = itemView.findViewById(R.id.fuel_type);
            km = itemView.findViewById(R.id.km);
            car_price = itemView.findViewById(R.id.car_price);
            view_details = itemView.findViewById(R.id.view_details);
            vehc_image = itemView.findViewById(R.id.vehc_image);
            dilatingDotsProgressBar = itemView.findViewById(R.id.dilatingDotsProgressBar);
            rl_parent = itemView.findViewById(R.id.rl_parent);
        }
    }

    public void showDocuments(List<Document> docList, ItemViewHolder holder, List<String> documentsId, DilatingDotsProgressBar dilatingDotsProgressBar) {
        String image = null;
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Use the URL of the first document id that matches a loaded document
        for (int i = 0; i < documentsId.size(); i++) {
            for (int j = 0; j < docList.size(); j++) {
                if (documentsId.get(i) != null && documentsId.get(i).equalsIgnoreCase(docList.get(j).get_id())) {
                    image = docList.get(j).getDocument_url();
                    break;

                }
            }

            // Stops the outer loop as soon as the inner loop has found a URL.
            if (image != null) {
                break;
            }
        }
        // With no match, no load starts and the progress bar is left as it was.
        if (image != null) {
            dilatingDotsProgressBar.setVisibility(View.VISIBLE);
            dilatingDotsProgressBar.showNow();
            // The document URL is treated as a path appended to FULL_IMAGE_URL.
            imageLoader.displayImage(PayaConstants.FULL_IMAGE_URL.concat(image), holder.vehc_image, CommonFunction.getOptions(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // The progress bar is hidden on failure, completion and cancellation alike, so
                    // it never stays visible once a load ends.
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
}
