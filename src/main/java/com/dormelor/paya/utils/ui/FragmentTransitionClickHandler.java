/*
 * Click listener that, on every click, passes the activity and fragment given at construction to
 * FragmentFactory.replaceFragment, so one handler always reuses the same fragment instance.
 */
package com.dormelor.paya.utils.ui;

import android.view.View;

import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;

public class FragmentTransitionClickHandler implements View.OnClickListener{
    private BaseFragment destinationFragment = null;
    private BaseActivity context;
    public FragmentTransitionClickHandler(BaseFragment nextFragment, BaseActivity currentActivity){
        this.destinationFragment = nextFragment;
        this.context = currentActivity;
    }

    @Override
    public void onClick(View v) {
        FragmentFactory.replaceFragment(context, destinationFragment);
    }
}
