/*
 * Help and support screen that offers three ways to reach support: a phone call to a fixed number,
 * an email, or a form sent to the server. onCreateView inflates the layout, sets up back controls
 * by the user type stored in SnappyDB, finds the views and attaches the three click handlers.
 * onViewCreated sets the title once ButterKnife has bound it. The form handler checks the fields,
 * adds the stored owner id and user name, and calls UserServiceHandler; on success it clears the
 * form and shows a confirmation dialog.
 */
package com.dormelor.paya.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.CallDetail;
import com.dormelor.paya.models.HelpnSupportModel;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.promtdialog.PromptDialog;
import com.dormelor.paya.utils.CustomIntent;
import com.dormelor.paya.utils.Permissioncheck;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.List;

public class HelpnSupportFragment extends BaseFragment {

    public static final String TAG = "HelpnSupportFragment";
    ImageView call_us;
    TextView mail_id;
    CustomEditText emaild, mob_no, share_detail;
    Button send;
    /**
     * Application-wide SnappyDB instance, taken when the fragment is constructed. It supplies the
     * USERTYPE, USER_MOBILE, OWNER_ID and USER_NAME values read here.
     */
    DB snappyDb = PayaApplication.getSnappyDb();

    @BindView(R.id.tv_title)
    TextView tvTitle;

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view = inflater.inflate(R.layout.fragment_help_support, container, false);

        unbinder = ButterKnife.bind(this, view);

        // The stored user type picks the back target: 18 for customers, 17 for hotel/corporate
        // users, 0 for everyone else. The target is written to the static BackStackManager.send_to
        // and is also passed to enableBackButtonnew. If reading USERTYPE throws, none of the back
        // controls are set up.
        try {
            if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                BackStackManager.send_to = 18;
                BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), view, 18);
                BackStackManager.enableBottomBack((BaseActivity) getActivity(), view);
            } else if (snappyDb.get("USERTYPE").equals(PayaConstants.USER_TYPE.HOTEL_CORP.toString())) {
                BackStackManager.send_to = 17;
                BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), view, 17);
                BackStackManager.enableBottomBack((BaseActivity) getActivity(), view);
            } else {
                BackStackManager.send_to = 0;
                BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), view, 0);
                BackStackManager.enableBottomBack((BaseActivity) getActivity(), view);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        mail_id = (TextView) view.findViewById(R.id.mail_id);

        call_us = (ImageView) view.findViewById(R.id.call_us);

        send = (Button) view.findViewById(R.id.send);

        mob_no = (CustomEditText) view.findViewById(R.id.mob_no);
        emaild = (CustomEditText) view.findViewById(R.id.emaild);
        share_detail = (CustomEditText) view.findViewById(R.id.share_detail);

        // Captured so that the click listeners and the server callback refer to this fragment
        // explicitly.
        HelpnSupportFragment helpnSupportFragment = this;
        call_us.setOnClickListener((View v) -> {

            // Dials only when Permissioncheck reports that the call permission is granted.
            if (Permissioncheck.permissionCallPhone(helpnSupportFragment.getActivity()) == true) {

                CallDetail callDetail = new CallDetail();
                try {
                    // Stored mobile number with a leading "0". If the read throws, CallFrom1 stays
                    // unset and the dial still goes ahead.
                    callDetail.CallFrom1 = "0" + helpnSupportFragment.snappyDb.get("USER_MOBILE");
                }catch (SnappydbException e){
                    e.printStackTrace();
                }
                callDetail.CallTo = "08000000000";
                callDetail.isCallnbook = "no";

                CustomIntent.intentCall(getContext(), callDetail.CallTo);

            }

        });


        mail_id.setOnClickListener((View v) -> {
            shareToGMail();
        });

        send.setOnClickListener((View v) -> {
            // Checks run in order and stop at the first failure. The trimmed mobile number needs
            // at least 10 characters, then the email and the details must each be non-empty after
            // trimming. For example, "98765 4321 " trims to 10 characters and passes.
            if (mob_no.getText().toString().trim().length() < 10) {
                showMessageBar("Plese enter mobile number", SnackBarUtility.MessageType.INFO);
            } else if (emaild.getText().toString().trim().length() <= 0) {
                showMessageBar("Plese enter email id", SnackBarUtility.MessageType.INFO);
            } else if (share_detail.getText().toString().trim().length() <= 0) {
                showMessageBar("Plese provide details", SnackBarUtility.MessageType.INFO);
            } else {
                HelpnSupportModel helpnSupportModel = new HelpnSupportModel();
                // Values are sent untrimmed; trimming is used only for the checks above.
                helpnSupportModel.setMobile_number(mob_no.getText().toString());
                helpnSupportModel.setEmail_id(emaild.getText().toString());
                helpnSupportModel.setQuery(share_detail.getText().toString());
                // If a read throws, the request is still sent without that value. When OWNER_ID
                // fails, USER_NAME is not read either.
                try {
                    helpnSupportModel.setOwner_id(helpnSupportFragment.snappyDb.get("OWNER_ID"));
                    helpnSupportModel.setName(helpnSupportFragment.snappyDb.get("USER_NAME"));
                }catch (SnappydbException e){
                    e.printStackTrace();
                }
                // Asynchronous request, so either callback may run after the user has left this
                // screen.
                UserServiceHandler.getInstance().GetHelpnSupport(helpnSupportModel, new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject result) {

                        Log.v("support_res", result.toString());
                        // The form is cleared before the isAdded check, through the fragment's
                        // field references.
                        mob_no.setText("");
                        emaild.setText("");
                        share_detail.setText("");
                        // Once the fragment is detached, getActivity() and getString() cannot be
                        // relied on, so the dialog is skipped.
                        if (!helpnSupportFragment.isAdded()) {
                            return;
                        }
                        PromptDialog promptDialog = new PromptDialog(helpnSupportFragment.getActivity());
                        promptDialog.setCanceledOnTouchOutside(false);
                        // Dialog type 3 with the success title and message. The OK button only
                        // dismisses it, and touching outside does not close it.
                        promptDialog.setDialogType(3)
                                .setAnimationEnable(true)
                                .setTitleText(R.string.success)
                                .setContentText(R.string.your_issue_has_been_submitted)
                                .setPositiveListener(helpnSupportFragment.getString(R.string.ok),
                                        new PromptDialog.OnPositiveListener() {
                                            @Override
                                            public void onClick(PromptDialog dialog) {
                                                dialog.dismiss();
                                            }
                                        }).show();

                    }

                    @Override
                    public void onFailure(String error) {
                        Log.e("onFailure ", "message " + error);
                        // The error is always logged but shown to the user only while the fragment
                        // is attached.
                        if (helpnSupportFragment.isAdded()) {
                            helpnSupportFragment.showMessageBar("Unable to submit your issue, please try again", SnackBarUtility.MessageType.INFO);
                        }
                    }
                });
            }
        });

        return view;
    }


    public static BaseFragment getInstance(Bundle arguments) {
        HelpnSupportFragment helpnSupportFragment = new HelpnSupportFragment();
        // Null arguments are skipped, so getArguments() then stays null.
        if (arguments != null)
            helpnSupportFragment.setArguments(arguments);
        return helpnSupportFragment;
    }

    /**
     * Builds an ACTION_SEND plain-text email addressed to the support mailbox, with the stored
     * user name in the subject, and starts it from the host activity.
     */
    public void shareToGMail() {
        final Intent email = new Intent(android.content.Intent.ACTION_SEND);
        email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
        try {
            // If USER_NAME cannot be read, the subject is left out entirely.
            email.putExtra(android.content.Intent.EXTRA_SUBJECT, snappyDb.get("USER_NAME") + "-  Submit your issue");
        } catch(SnappydbException e) {
            e.printStackTrace();
        }
        email.setType("text/plain");
        // prefer the Gmail client when it is installed
        final PackageManager pm = getActivity().getPackageManager();
        // Among the activities that can handle the intent, the last one whose package ends in
        // ".gm" or whose class name contains "gmail" wins, and the intent is made explicit for it.
        // With no match the intent stays implicit and the system picks the handler.
        final List<ResolveInfo> matches = pm.queryIntentActivities(email, 0);
        ResolveInfo best = null;
        for (final ResolveInfo info : matches)
            if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                best = info;
        if (best != null)
            email.setClassName(best.activityInfo.packageName, best.activityInfo.name);
        getActivity().startActivity(email);
    }

    @Override
    public void onFragmentPopStackBack(Bundle data) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the tvTitle binding made in onCreateView, which must already have run for
        // unbinder to be set.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set here because tvTitle is bound by the time onViewCreated runs.
        tvTitle.setText(getString(R.string.dr_help));
    }
}
