package com.dormelor.paya.fragments.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dormelor.paya.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentFactoryTest {

    public static class OpenerFragment extends BaseFragment {
        Bundle returned;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(getActivity());
        }

        @Override
        public void onFragmentPopStackBack(Bundle bundle) {
            returned = bundle;
        }
    }

    public static class PickerFragment extends OpenerFragment {
    }

    /**
     * A picker opened over a screen returns to it through backToPreviousFragment, which finds the
     * opener by its simple class name: the tag FragmentFactory gives it in fragment_container.
     */
    @Test
    public void pickerAddedOverAScreenReturnsToItThroughTheBackStack() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.fragment_container);
        activity.setContentView(container);

        OpenerFragment opener = new OpenerFragment();
        FragmentFactory.replaceFragment(activity, opener);
        activity.getSupportFragmentManager().executePendingTransactions();
        PickerFragment picker = new PickerFragment();
        FragmentFactory.addFragment(activity, picker);
        activity.getSupportFragmentManager().executePendingTransactions();

        assertSame(picker, FragmentFactory.getVisibleFragment(activity));
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());

        Bundle result = new Bundle();
        result.putString("pick_drop", "drop");
        picker.backToPreviousFragment(OpenerFragment.class.getSimpleName(), result);

        assertSame(opener, FragmentFactory.getVisibleFragment(activity));
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertSame(result, opener.returned);
    }
}
