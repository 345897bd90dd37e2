/*
 * Lists offers, showing each offer's date range and an animated image loaded with Glide. A row is
 * clickable only if a click handler was set before the row was bound. A click passes the offer to
 * the handler inside a Bundle keyed by the Offer class's simple name, so the receiver must read it
 * back with that same key.
 */
package com.dormelor.paya.utilities.ui.adapter.offer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dormelor.paya.R;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.models.Offer;
import com.dormelor.paya.utils.ui.OnItemClickHandler;

import java.util.List;

public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.ItemViewHolder> {
    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private List<Offer> offerList = null;
    private Context context;
    /**
     * Optional and set through setOnItemClickHandler. Rows bound while it is null get no click
     * listener.
     */
    private OnItemClickHandler onItemClickHandler;
    private static final String TAG = "OfferAdapter";

    public OfferAdapter(Context context, List<Offer> offerList) {
        this.offerList = offerList;
        this.context = context;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView validity;
        public ImageView imageView;


        public ItemViewHolder(View itemView) {
            super(itemView);

            validity = (TextView) itemView.findViewById(R.id.validity_view);
            imageView = (ImageView) itemView.findViewById(R.id.offer_image);

        }
    }

    @NonNull
    @Override
    public OfferAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_offer_details_row, parent, false);
        OfferAdapter.ItemViewHolder itemViewHolder = new OfferAdapter.ItemViewHolder(view);
        return itemViewHolder;
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull final OfferAdapter.ItemViewHolder holder, final int position) {

        // Start and end dates are joined by " - ", so a start of X and an end of Y shows "X - Y".
        holder.validity.setText((offerList.get(position).getStartDate() + " - " + offerList.get(position).getEndDate()));
        Log.v("SSFSFSFS", PayaConstants.FULL_IMAGE_URL_OFFERS + offerList.get(position).getImageUrl());


        // The URL is the offers base URL plus the offer's image path. asGif decodes it as an
        // animated GIF, the source data is cached on disk, and override sizes the result to 200 by
        // 200 pixels.
        Glide.with(context)
                .load(PayaConstants.FULL_IMAGE_URL_OFFERS + offerList.get(position).getImageUrl())
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE) // cache the original image
                .override(200, 200)
                .into(holder.imageView);

        if (onItemClickHandler != null) {


            // The Bundle is built once per bind, outside the listener, so a click hands over the
            // offer that sat at this position when the row was bound.
            final Bundle data = new Bundle();
            data.putSerializable(Offer.class.getSimpleName(), offerList.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onItemClickHandler.onItemClick(data);
                }
            });


        }


    }





    @Override
    public int getItemCount() {
        return offerList != null ? offerList.size() : 0;
    }

    /**
     * Affects only rows bound after this call. Rows already on screen keep their current listener,
     * or none, until they are rebound.
     */
    public void setOnItemClickHandler(OnItemClickHandler onItemClickHandler) {
        this.onItemClickHandler = onItemClickHandler;
    }

}
