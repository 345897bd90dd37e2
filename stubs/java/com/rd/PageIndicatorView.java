// Stand-in for PageIndicatorView (com.rd): a row of dots, one per page, the selected one filled.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count = 3;
    private int selection;

    public PageIndicatorView(Context context) {
        super(context);
    }

    /**
     * The attributes only reach View: the library's own piv_ attributes, such as the dot count,
     * are not read here.
     */
    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCount(int count) {
        this.count = Math.max(0, count);
        if (selection >= this.count) {
            selection = Math.max(0, this.count - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setSelection(int position) {
        if (position >= 0 && position < count) {
            selection = position;
            invalidate();
        }
    }

    private float radius() {
        return 3 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int r = Math.round(radius());
        int width = getPaddingLeft() + getPaddingRight() + Math.max(0, count * 2 * r + (count - 1) * 2 * r);
        int height = getPaddingTop() + getPaddingBottom() + 2 * r;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        float cy = getHeight() / 2f;
        float x = (getWidth() - (count * 4 - 2) * r) / 2f + r;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? Color.parseColor("#33B5E5") : Color.parseColor("#DDDDDD"));
            canvas.drawCircle(x + i * 4 * r, cy, r, paint);
        }
    }
}
