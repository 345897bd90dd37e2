package com.dormelor.paya.utilities.ui.dialogplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import com.dormelor.paya.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A bottom sheet shows its layout, passes taps on its buttons to the click listener and reports closing. */
@RunWith(RobolectricTestRunner.class)
public class DialogPlusTest {

    @Test
    public void buttonTapReachesTheClickListenerWhichClosesTheSheet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<View> clicked = new ArrayList<>();
        List<DialogPlus> dismissed = new ArrayList<>();
        DialogPlus dialog = DialogPlus.newDialog(activity)
                .setContentHolder(new ViewHolder(R.layout.layout_trip_details))
                .setCancelable(false)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener((d, view) -> {
                    clicked.add(view);
                    d.dismiss();
                })
                .setOnDismissListener(dismissed::add)
                .create();
        dialog.show();
        assertTrue(dialog.isShowing());

        View gotIt = dialog.getHolderView().findViewById(R.id.got_it);
        gotIt.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, clicked.size());
        assertSame(gotIt, clicked.get(0));
        assertFalse(dialog.isShowing());
        assertEquals(1, dismissed.size());
        assertSame(dialog, dismissed.get(0));
    }
}
