// Stand-in for Google Mobile Ads (com.google.android.gms.ads): a banner view that stays empty, since
// there is no ad service to load from.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class AdView extends ViewGroup {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void destroy() {
    }

    /** No ad is ever loaded, so the banner wraps nothing: 0 high unless the layout gives it a size. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
