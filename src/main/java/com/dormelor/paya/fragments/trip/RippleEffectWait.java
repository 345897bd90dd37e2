package com.dormelor.paya.fragments.trip;

import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.main.BackStackManager;

/**
 * The waiting screen the trip detail screens open once their trip request is sent. It is
 * GettingConfFromDriverFragment: it reads the TripRequest under "data" and waits for a provider
 * to accept.
 */
public class RippleEffectWait extends GettingConfFromDriverFragment {

    /**
     * The trip detail screens pass no vehicle list, so OK goes back to the trip detail, as its
     * back button does.
     */
    @Override
    protected void ok() {
        BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 0);
    }
}
