/*
 * Draws an analog clock: a white disc with a grey rim, twelve tick marks and hour, minute and
 * second hands computed from the current time on each draw. Redrawing is driven by a Runnable that
 * invalidates the view and, while auto update is on, posts itself again one second later;
 * attaching restarts it and detaching stops it. The measured size is 120 dp times scale, converted
 * to pixels.
 */
package com.dormelor.paya.utilities.customanalogclock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

/**
 * A round clock face with hour, minute and second hands showing the current time. With auto
 * update on it redraws every second; setScale sizes the face relative to its default size.
 */
public class CustomAnalogClock extends View {
    /**
     * Base edge length in dp; onMeasure multiplies it by scale and the screen density, e.g. 120 ×
     * 1.5 × 2.0 = 360 px.
     */
    private static final int DEFAULT_SIZE_DP = 120;

    private final Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint secondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float scale = 1f;
    private boolean autoUpdate = false;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if (autoUpdate) {
                postDelayed(this, 1000);
            }
        }
    };

    public CustomAnalogClock(Context context) {
        this(context, null);
    }

    public CustomAnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        facePaint.setColor(Color.WHITE);
        rimPaint.setColor(Color.DKGRAY);
        rimPaint.setStyle(Paint.Style.STROKE);
        handPaint.setColor(Color.BLACK);
        handPaint.setStrokeCap(Paint.Cap.ROUND);
        secondPaint.setColor(Color.RED);
        secondPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
        // Any pending tick is dropped first, so calling this repeatedly never leaves two tick
        // loops running.
        removeCallbacks(ticker);
        if (autoUpdate) {
            post(ticker);
        }
    }

    public void setScale(float scale) {
        // Zero or negative scales fall back to 1, so the measured size never becomes zero or
        // negative.
        this.scale = scale > 0 ? scale : 1f;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoUpdate) {
            // Ticks were removed in onDetachedFromWindow, so the loop is restarted here when auto
            // update is still on; removing first avoids a second loop.
            removeCallbacks(ticker);
            post(ticker);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (DEFAULT_SIZE_DP * scale * getResources().getDisplayMetrics().density);
        // resolveSize honours an exact or at-most size from the parent and otherwise uses the
        // computed size.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Using 95% of the smaller half-dimension leaves a margin so the rim stroke, half of which
        // lies outside the circle, stays inside the view.
        float radius = Math.min(cx, cy) * 0.95f;
        if (radius <= 0) {
            return;
        }
        rimPaint.setStrokeWidth(radius * 0.05f);
        canvas.drawCircle(cx, cy, radius, facePaint);
        canvas.drawCircle(cx, cy, radius, rimPaint);
        for (int i = 0; i < 12; i++) {
            double angle = Math.toRadians(i * 30);
            // Every third tick (12, 3, 6, 9) starts further in, at 80% of the radius, making it
            // longer than the others, which start at 88%.
            float inner = radius * (i % 3 == 0 ? 0.8f : 0.88f);
            // Angles run clockwise from 12 o'clock, so x uses sin and y subtracts cos because
            // screen y grows downward.
            canvas.drawLine(cx + (float) (inner * Math.sin(angle)), cy - (float) (inner * Math.cos(angle)),
                    cx + (float) (radius * 0.95f * Math.sin(angle)), cy - (float) (radius * 0.95f * Math.cos(angle)), rimPaint);
        }
        Calendar now = Calendar.getInstance();
        float seconds = now.get(Calendar.SECOND);
        float minutes = now.get(Calendar.MINUTE) + seconds / 60f;
        // Calendar.HOUR runs 0 to 11, and the fractional minutes and seconds move the hands
        // smoothly, e.g. 3:30:00 gives hours 3.5 and an hour hand at 105 degrees.
        float hours = now.get(Calendar.HOUR) + minutes / 60f;
        handPaint.setStrokeWidth(radius * 0.07f);
        // Hours turn 30 degrees each and minutes and seconds 6 each; the hands are half, three
        // quarters and 85% of the radius long.
        drawHand(canvas, cx, cy, hours * 30f, radius * 0.5f, handPaint);
        handPaint.setStrokeWidth(radius * 0.045f);
        drawHand(canvas, cx, cy, minutes * 6f, radius * 0.75f, handPaint);
        secondPaint.setStrokeWidth(radius * 0.02f);
        drawHand(canvas, cx, cy, seconds * 6f, radius * 0.85f, secondPaint);
        canvas.drawCircle(cx, cy, radius * 0.05f, secondPaint);
    }

    private static void drawHand(Canvas canvas, float cx, float cy, float degrees, float length, Paint paint) {
        double angle = Math.toRadians(degrees);
        canvas.drawLine(cx, cy, cx + (float) (length * Math.sin(angle)), cy - (float) (length * Math.cos(angle)), paint);
    }
}
