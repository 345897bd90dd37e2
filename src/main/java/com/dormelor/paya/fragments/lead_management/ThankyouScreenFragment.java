package com.dormelor.paya.fragments.lead_management;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.main.BackStackManager;

/**
 * Shown after a manual booking is saved. It shows the journey text passed under "message" and lets
 * the user send it on to the partner through any app that takes plain text.
 */
public class ThankyouScreenFragment extends BaseFragment {

    String message = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().getString("message") != null) {
            message = getArguments().getString("message");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_thankyou_screen, container, false);
        BackStackManager.send_to = 0;
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), view, 0);
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), view);
        ((TextView) view.findViewById(R.id.message)).setText(message);
        view.findViewById(R.id.share).setOnClickListener(v -> {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, message);
            startActivity(Intent.createChooser(share, getString(R.string.share_trip)));
        });
        // Done leaves the screen the same way as back.
        view.findViewById(R.id.done).setOnClickListener(v -> getActivity().getSupportFragmentManager().popBackStack());
        return view;
    }

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }
}
