/*
 * ArrayAdapter of strings for a spinner that can leave one position out of its open drop-down
 * list. The closed spinner still renders items through the normal getView.
 */
package com.dormelor.paya.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CustomSpinnerAdapter extends ArrayAdapter<String> {
    private int hidingItemIndex;

    //pass a hidingItemIndex = -1 if you want to show all items
    public CustomSpinnerAdapter(Context context, int textViewResourceId,
                                List objects, int hidingItemIndex) {

        super(context, textViewResourceId, objects);
        this.hidingItemIndex = hidingItemIndex;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                @NonNull ViewGroup parent) {

        View v;

        // The hidden row is a new TextView set to GONE, so it takes no space. For example, with
        // hidingItemIndex 0, a hint in slot 0 never shows in the open list.
        if (position == hidingItemIndex) {
            TextView tv = new TextView(getContext());
            tv.setVisibility(View.GONE);
            v = tv;
        } else {
            // convertView is passed as null so that a GONE view made for the hidden row is never
            // reused for a visible one.
            v = super.getDropDownView(position, null, parent);
        }

        return v;
    }
}
