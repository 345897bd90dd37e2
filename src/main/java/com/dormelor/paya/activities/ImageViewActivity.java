/*
 * Builds its whole screen in code, with no layout resource: a black ImageView sized to match its
 * parent, into which Glide loads the address passed in the intent.
 */
package com.dormelor.paya.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows the picture at the "image_url" extra over the whole screen. Back closes it.
 */
public class ImageViewActivity extends AppCompatActivity {
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        // FIT_CENTER scales the picture to fit inside the view while keeping its aspect ratio, so
        // the black background shows in any leftover space.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String imageUrl = getIntent().getStringExtra("image_url");
        // Without the extra, nothing is loaded and the screen stays black.
        if (imageUrl != null) {
            Glide.with(this).load(imageUrl).into(imageView);
        }
    }
}
