/*
 * Builds its whole view in code rather than from a layout: a centred column with the update
 * message and one button. The message names the version from the first entry of the passed
 * ForceFullAppUpdate when that entry has one, and falls back to a generic text otherwise.
 */
package com.dormelor.paya.fragments.general;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.ForceFullAppUpdate;

/**
 * Forced-update screen that SplashFragment opens when the installed version is not the one the
 * server names in "forceFullAppUpdate". It offers only the store page; the back key sends the app
 * to the background, so nothing past the splash screen can be reached from here.
 */
public class VersionUpdateFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Padding is given in raw pixels, so how large it looks depends on the screen density.
        layout.setPadding(48, 48, 48, 48);
        // A clickable root consumes touches, so taps do not fall through to any view underneath.
        layout.setClickable(true);

        String message = "A new version of the app is available. Please update to continue.";
        // The generic message stays when there are no arguments, no serialized update, an empty
        // data list, or a first entry with no version.
        if (getArguments() != null && getArguments().getSerializable("forceFullAppUpdate") != null) {
            ForceFullAppUpdate forceFullAppUpdate = (ForceFullAppUpdate) getArguments().getSerializable("forceFullAppUpdate");
            if (forceFullAppUpdate.getData().size() > 0 && forceFullAppUpdate.getData().get(0).getVersion() != null) {
                // For example, a first entry with version "2.4" gives "Version 2.4 of the app is
                // available. Please update to continue."
                message = "Version " + forceFullAppUpdate.getData().get(0).getVersion() + " of the app is available. Please update to continue.";
            }
        }
        TextView text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        text.setTextSize(18);
        text.setText(message);
        layout.addView(text);

        Button update = new Button(getActivity());
        update.setText("Update");
        // ACTION_VIEW on the store link lets the system pick the app that opens it, and this
        // screen stays in place behind it.
        update.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PayaConstants.APP_LINK_PLAYSTORE))));
        layout.addView(update);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BackStackManager.enableBottomFinish((BaseActivity) getActivity(), view);
    }

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }
}
