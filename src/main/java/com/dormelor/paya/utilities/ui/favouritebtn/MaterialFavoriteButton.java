/*
 * Shows an empty or filled system star and flips between them on every tap, then passes the new
 * state to the listener if one is set; favorite starts false.
 */
package com.dormelor.paya.utilities.ui.favouritebtn;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A star button that marks something as a favourite: each tap switches between the empty and the
 * filled star and tells the listener.
 */
public class MaterialFavoriteButton extends ImageView {

    public interface OnFavoriteChangeListener {
        void onFavoriteChanged(MaterialFavoriteButton buttonView, boolean favorite);
    }

    private boolean favorite = false;
    private OnFavoriteChangeListener onFavoriteChangeListener;

    public MaterialFavoriteButton(Context context) {
        this(context, null);
    }

    public MaterialFavoriteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // Draws the empty star at once, since favorite starts false and no tap has happened yet.
        showState();
        setOnClickListener(v -> {
            // The state flips first and the image is redrawn before the listener runs, so the
            // listener sees the new value and the matching star.
            favorite = !favorite;
            showState();
            if (onFavoriteChangeListener != null) {
                onFavoriteChangeListener.onFavoriteChanged(this, favorite);
            }
        });
    }

    private void showState() {
        setImageResource(favorite ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }

    public void setOnFavoriteChangeListener(OnFavoriteChangeListener listener) {
        this.onFavoriteChangeListener = listener;
    }
}
