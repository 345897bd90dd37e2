/*
 * Shows a list of offers in a RecyclerView, one row per OfferData item. Each row is built from the
 * custom_push layout, and its views are found once in ItemViewHolder. On each bind, the row's
 * title and body text are set from the item at that position. The banner image is fetched from the
 * item's URL by the Universal Image Loader singleton, using the display options from
 * CommonFunction.getOptions().
 */
package com.dormelor.paya.utilities.ui.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormelor.paya.R;
import com.dormelor.paya.services.notification.OfferData;
import com.dormelor.paya.utils.CommonFunction;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class OffernPromoListAdapter extends RecyclerView.Adapter<OffernPromoListAdapter.ItemViewHolder> {

    private static final String TAG = "OffernPromoListAdapter";
    /**
     * This is the list passed to the constructor, kept as is. It may be null, and getItemCount
     * then reports no rows.
     */
    private List<OfferData> offerDataList;


    public OffernPromoListAdapter(List<OfferData> offerDataList) {
        this.offerDataList = offerDataList;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        ImageView image_banner;

        public TextView content;


        /**
         * The view ids are looked up once per inflated row, so that binding reuses these fields
         * instead of searching the view tree each time.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            image_banner = itemView.findViewById(R.id.image_banner);
            content = itemView.findViewById(R.id.text);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The false argument leaves attaching the row to the RecyclerView. Passing the parent
        // still lets the layout's root parameters be resolved against it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_push, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(itemView);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Rows are recycled, so both text fields are overwritten on every bind. Otherwise a reused
        // row would keep the text of an earlier offer.
        holder.content.setText(offerDataList.get(position).getContent());
        holder.title.setText(offerDataList.get(position).getTitle());
        // The loader fetches the image off the main thread and places it in the banner later, so
        // the image may appear after the text.
        ImageLoader.getInstance().displayImage(offerDataList.get(position).getUrl(), holder.image_banner, CommonFunction.getOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {


            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        }, (imageUri, view, current, total) -> {
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never called and never reads
        // from it.
        return offerDataList != null ? offerDataList.size() : 0;
    }

}
