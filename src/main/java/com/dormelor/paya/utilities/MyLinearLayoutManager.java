package com.dormelor.paya.utilities;

import android.content.Context;

/**
 * The layout manager of the place suggestions list, whose data is replaced while the user types;
 * it is a WrapContentLinearLayoutManager.
 */
public class MyLinearLayoutManager extends WrapContentLinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }
}
