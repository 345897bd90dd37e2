/*
 * Inflates the post-signup welcome screen, applies the shared bottom-finish handling to it, and
 * opens plan selection when the Next button is tapped.
 */
package com.dormelor.paya.fragments.taxi_mandi.premium;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.main.BackStackManager;

public class AfterSignupTMWelcome extends BaseFragment{

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_aftersignup_tm,container,false);
        // The host activity must be a BaseActivity, or this cast throws ClassCastException; the
        // same holds for the click handler below.
        BackStackManager.enableBottomFinish((BaseActivity) getActivity(),view);
        // Each tap builds a fresh SelectPlanTexiMandi and swaps it in through FragmentFactory.
        view.findViewById(R.id.btNext).setOnClickListener(view1 -> FragmentFactory.replaceFragment((BaseActivity) getActivity(),new SelectPlanTexiMandi()));
        return view;
    }

    /**
     * Returning to this fragment from the back stack does nothing, and the bundle is ignored.
     */
    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }
}
