/*
 * Draws a pill-shaped track, green when RIGHT and grey when LEFT, with a white circle at the
 * checked end. checked is the only state; the click handler, setChecked, getThumbCenter and onDraw
 * all read or write it. Each change calls invalidate, so the next draw shows the new side.
 */
package com.dormelor.paya.utilities.ui.iconswitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A two-sided switch (LEFT / RIGHT) drawn as a track with a thumb on the checked side. A tap moves
 * the thumb to the other side and tells the listener; setChecked moves it without telling.
 */
public class IconSwitch extends View {

    public enum Checked {
        LEFT, RIGHT;

        Checked toggle() {
            return this == LEFT ? RIGHT : LEFT;
        }
    }

    public interface CheckedChangeListener {
        void onCheckChanged(Checked current);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private Checked checked = Checked.LEFT;
    private CheckedChangeListener listener;

    public IconSwitch(Context context) {
        this(context, null);
    }

    public IconSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> {
            // The state changes before the listener runs, so the listener receives the new side.
            checked = checked.toggle();
            invalidate();
            if (listener != null) {
                listener.onCheckChanged(checked);
            }
        });
    }

    public Checked getChecked() {
        return checked;
    }

    public void setChecked(Checked checked) {
        this.checked = checked;
        invalidate();
    }

    public void setCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    /** Puts the centre of the thumb, in this view's coordinates, into the point. */
    public void getThumbCenter(Point point) {
        // The thumb is a circle as high as the view, so its centre sits one radius in from the
        // checked end; for 144 x 64 px that is (32, 32) on LEFT and (112, 32) on RIGHT.
        float radius = getHeight() / 2f;
        float x = checked == Checked.LEFT ? radius : getWidth() - radius;
        point.set((int) x, (int) radius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 72 x 32 dp; resolveSize keeps that unless the parent's spec is EXACTLY, or
        // AT_MOST with a smaller limit.
        setMeasuredDimension(resolveSize((int) (72 * density), widthMeasureSpec),
                resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        // Nothing is drawn before the view has a size.
        if (height <= 0 || getWidth() <= 0) {
            return;
        }
        track.set(0, 0, getWidth(), height);
        paint.setColor(checked == Checked.RIGHT ? Color.rgb(0x38, 0x8E, 0x3C) : Color.rgb(0x9E, 0x9E, 0x9E));
        canvas.drawRoundRect(track, height / 2f, height / 2f, paint);
        Point center = new Point();
        getThumbCenter(center);
        paint.setColor(Color.WHITE);
        // The thumb radius is 40 % of the height, leaving a tenth of the height between thumb and
        // track edge; height 64 gives 25.6 px.
        canvas.drawCircle(center.x, center.y, height / 2f - height * 0.1f, paint);
    }
}
