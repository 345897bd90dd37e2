/*
 * A CompoundButton drawn by hand: the framework button drawable and background are removed, and
 * onDraw paints a pill-shaped track, green when checked and grey when not, with a white thumb at
 * the matching end. A tap goes through CompoundButton's toggle, which calls setChecked, and the
 * override redraws. The default size is 48 by 28 dp.
 */
package com.dormelor.paya.utilities.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch drawn as a rounded track with a round thumb; a tap toggles it and the
 * OnCheckedChangeListener hears the new state.
 */
public class SwitchButton extends CompoundButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setFocusable(true);
        // onDraw does not call super, so with the drawable and background cleared the painting
        // below is all that appears, text included.
        setButtonDrawable(null);
        setBackground(null);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (height <= 0 || width <= 0) {
            return;
        }
        track.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        paint.setColor(isChecked() ? Color.rgb(0x4C, 0xAF, 0x50) : Color.rgb(0xBD, 0xBD, 0xBD));
        // Disabled switches draw the track at alpha 120 of 255; the next setColor for the thumb
        // resets the alpha, so the thumb stays opaque.
        if (!isEnabled()) {
            paint.setAlpha(120);
        }
        // A corner radius of half the height turns the track ends into semicircles.
        canvas.drawRoundRect(track, height / 2f, height / 2f, paint);
        // The thumb radius is 40% of the track height, e.g. 28 dp tall gives 11.2 dp, leaving a
        // margin around it; its centre sits half a height in from the chosen end.
        float radius = height / 2f - height * 0.1f;
        float cx = isChecked() ? track.right - height / 2f : track.left + height / 2f;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, track.centerY(), radius, paint);
    }
}
