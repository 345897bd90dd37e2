package com.dormelor.paya.utilities;

import android.content.Context;
import android.util.AttributeSet;

import com.dormelor.paya.utils.StarsRatingBar;

/**
 * The star row of the trip detail screens: shows a rating given earlier.
 */
public class StarsRatingBarTripDetail extends StarsRatingBar {

    public StarsRatingBarTripDetail(Context context) {
        super(context);
    }

    public StarsRatingBarTripDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentRate(int rate) {
        currentRate = Math.max(0, Math.min(STAR_COUNT, rate));
    }

    /** Redraws the stars after setCurrentRate. */
    public void refreshStars() {
        invalidate();
    }
}
