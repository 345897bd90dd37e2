package com.dormelor.paya.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars. Touching it sets the rating (in whole or half steps) and reports it to the
 * listener, unless it is an indicator, which only shows the rating.
 */
public class StarsRatingBar extends View {
    protected static final int STAR_COUNT = 5;

    public interface StarsRatingBarListener {
        void rateChanged(float rating);
    }

    private final Drawable starOn;
    private final Drawable starOff;
    protected float currentRate = 0f;
    private boolean indicator = false;
    private boolean stepByHalf = false;
    private StarsRatingBarListener listener;

    public StarsRatingBar(Context context) {
        this(context, null);
    }

    public StarsRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        starOn = context.getDrawable(android.R.drawable.star_big_on);
        starOff = context.getDrawable(android.R.drawable.star_big_off);
    }

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
    }

    public void setStepByHalf(boolean stepByHalf) {
        this.stepByHalf = stepByHalf;
    }

    public void setStarsRatingBarListener(StarsRatingBarListener listener) {
        this.listener = listener;
    }

    private int defaultStarSize() {
        return (int) (32 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int star = defaultStarSize();
        int width = resolveSize(star * STAR_COUNT + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(star + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int starSize() {
        int byWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / STAR_COUNT;
        int byHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(1, Math.min(byWidth, byHeight));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = starSize();
        int top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            int left = getPaddingLeft() + i * size;
            if (starOff != null) {
                starOff.setBounds(left, top, left + size, top + size);
                starOff.draw(canvas);
            }
            float fill = Math.max(0f, Math.min(1f, currentRate - i));
            if (fill > 0f && starOn != null) {
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                starOn.setBounds(left, top, left + size, top + size);
                starOn.draw(canvas);
                canvas.restore();
            }
        }
    }

    /**
     * The rating for a touch at x: the star under the finger counts in full, or by halves when
     * stepping by half.
     */
    protected float rateAt(float x) {
        float raw = (x - getPaddingLeft()) / starSize();
        float rate = stepByHalf ? (float) Math.ceil(raw * 2) / 2f : (float) Math.ceil(raw);
        return Math.max(0f, Math.min(STAR_COUNT, rate));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indicator || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float rate = rateAt(event.getX());
                if (rate != currentRate) {
                    currentRate = rate;
                    invalidate();
                    if (listener != null) {
                        listener.rateChanged(currentRate);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
