/*
 * Draws three dots in equal slots whose radii follow a sine wave, each dot offset by a third of a
 * 900 ms cycle. While running, each draw schedules another 50 ms later, giving about 20 frames per
 * second; hideNow ends the loop by clearing running and hiding the view.
 */
package com.dormelor.paya.utilities.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Three dots that grow and shrink one after another while something loads. showNow() shows and
 * starts it, hideNow() stops and hides it.
 */
public class DilatingDotsProgressBar extends View {
    private static final int DOTS = 3;
    private static final long CYCLE_MS = 900;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running = false;

    public DilatingDotsProgressBar(Context context) {
        this(context, null);
    }

    public DilatingDotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0x55, 0x55, 0x55));
    }

    public void showNow() {
        running = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void hideNow() {
        running = false;
        setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (16 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slot = getWidth() / (float) DOTS;
        float maxRadius = Math.min(slot, getHeight()) / 2f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < DOTS; i++) {
            // Shifts dot i by i × 300 ms, so with now = 0 the phases are 0, 1/3 and 2/3 of the
            // cycle.
            double phase = ((now + i * CYCLE_MS / DOTS) % CYCLE_MS) / (double) CYCLE_MS;
            // grow lies between 0 and 1, so the radius ranges from 40% to 100% of maxRadius; when
            // stopped every dot holds the middle size, 70%.
            float grow = running ? (float) (0.5 + 0.5 * Math.sin(phase * 2 * Math.PI)) : 0.5f;
            canvas.drawCircle(slot * i + slot / 2f, getHeight() / 2f, maxRadius * (0.4f + 0.6f * grow), paint);
        }
        // The visibility check also ends the loop once the view is hidden by other means.
        if (running && getVisibility() == VISIBLE) {
            postInvalidateDelayed(50);
        }
    }
}
