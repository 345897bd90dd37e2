package com.dormelor.paya.fragments.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.dormelor.paya.R;

/**
 * Puts screens into the activity's fragment_container. Every change goes on the back stack under
 * the fragment's simple class name, which is also its tag, so backToPreviousFragment can find the
 * screen it returns to.
 */
public class FragmentFactory {

    /**
     * Adds the fragment over the current one.
     */
    public static void addFragment(FragmentActivity activity, Fragment fragment) {
        transaction(activity, fragment, false).commit();
    }

    /**
     * Like addFragment, but also allowed after the activity saved its state (server callbacks).
     */
    public static void addFragmentNew(FragmentActivity activity, Fragment fragment) {
        transaction(activity, fragment, false).commitAllowingStateLoss();
    }

    /**
     * Replaces the fragment shown in the container.
     */
    public static void replaceFragment(FragmentActivity activity, Fragment fragment) {
        transaction(activity, fragment, true).commit();
    }

    /**
     * Like replaceFragment, but also allowed after the activity saved its state (server callbacks,
     * onResume of a screen coming back).
     */
    public static void replaceFragmentnew(FragmentActivity activity, Fragment fragment) {
        transaction(activity, fragment, true).commitAllowingStateLoss();
    }

    /**
     * The fragment now shown in the container, or null.
     */
    public static Fragment getVisibleFragment(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static FragmentTransaction transaction(FragmentActivity activity, Fragment fragment, boolean replace) {
        String tag = fragment.getClass().getSimpleName();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (replace) {
            transaction.replace(R.id.fragment_container, fragment, tag);
        } else {
            transaction.add(R.id.fragment_container, fragment, tag);
        }
        return transaction.addToBackStack(tag);
    }
}
