/*
 * Pages through a list of vehicle images, inflating one page per image path, loading it through
 * ImageLoader with a progress indicator, and opening ImageViewActivity with the full URL when the
 * image is tapped. Each page's view is both added to the container and returned as its key, which
 * is what isViewFromObject and destroyItem rely on.
 */
package com.dormelor.paya.fragments.olx.buy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dormelor.paya.R;
import com.dormelor.paya.activities.ImageViewActivity;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.utilities.ui.DilatingDotsProgressBar;
import com.dormelor.paya.utils.CommonFunction;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class MyPager extends PagerAdapter {

        private Context context;
        /**
         * Relative image paths; each is appended to FULL_IMAGE_URL both for loading and for the
         * full-screen view.
         */
        ArrayList<String> images;
        public MyPager(Context context, ArrayList<String> images){
            this.context = context;
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Works because instantiateItem returns the page view itself as the key object.
            return o == view;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated with no parent and then added to the container by hand below.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_vehicle_item, null);

            ImageView imageView = view.findViewById(R.id.image);
            DilatingDotsProgressBar dilatingDotsProgressBar = view.findViewById(R.id.dilatingDotsProgressBar);

           // A null path skips loading, leaving the image empty and the progress bar as the layout
           // defines it.
           setImage(imageView, dilatingDotsProgressBar, images.get(position));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the full URL, not the relative path, under "image_url".
                    String url = PayaConstants.FULL_IMAGE_URL+images.get(position);
                    Intent intent = new Intent(context, ImageViewActivity.class);
                    intent.putExtra("image_url", url);
                    context.startActivity(intent);
                }
            });
            // The page must be added to the container before it is returned, or the pager would
            // have nothing to show.
            container.addView(view);
            return view;
        }

        private void setImage(ImageView imageView, DilatingDotsProgressBar dilatingDotsProgressBar, String strImage) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            if (strImage != null) {
                dilatingDotsProgressBar.setVisibility(View.VISIBLE);
                dilatingDotsProgressBar.showNow();
                // The progress bar is shown first and hidden once the load fails, completes or is
                // cancelled.
                imageLoader.displayImage(PayaConstants.FULL_IMAGE_URL.concat(strImage), imageView, CommonFunction.getOptions(), new ImageLoadingListener() {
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

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view that instantiateItem added for this position.
            container.removeView((View)object);
        }
    }
