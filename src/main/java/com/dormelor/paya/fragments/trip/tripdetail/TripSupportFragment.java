/*
 * Shows a help-and-support screen for one trip, taken from the fragment arguments in onCreate and
 * used in onCreateView to decide whether the dispute row is shown and where it leads. Accepted,
 * running and rating-pending trips open a DisputeFragment. A trip already in dispute first fetches
 * its dispute id from the server and then opens DisputeHistoryFragment. The same view also offers
 * a support email intent, a support form sent through UserServiceHandler, and a phone call. The
 * arguments must hold the trip under "paya_id" before onCreateView runs, because that method reads
 * the trip's source and status directly.
 */
package com.dormelor.paya.fragments.trip.tripdetail;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.CallDetail;
import com.dormelor.paya.models.DISPUTEID;
import com.dormelor.paya.models.HelpnSupportModel;
import com.dormelor.paya.models.PAYAID;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utils.CustomIntent;
import com.dormelor.paya.utils.Permissioncheck;
import com.snappydb.SnappydbException;

import java.util.List;

public class TripSupportFragment extends BaseFragment {
    TextView mail_id;
    CustomEditText mob_no, emaild, share_detail;
    RelativeLayout dispute_lay;
    TextView dispute;
    /**
     * Trip read from the "paya_id" argument; its source sets the dispute row's visibility and its
     * status picks the row's click action.
     */
    getTripDetail tripDetail;
    /**
     * Caller tag passed on unchanged to DisputeFragment. It stays empty only when no arguments
     * were set at all; a bundle without the key gives null.
     */
    String from = "";
    /**
     * Replaced by the parsed server response in the Dispute branch, and read later by that
     * branch's click handler.
     */
    DISPUTEID disputeid = new DISPUTEID();
    @BindView(R.id.tv_title)
    TextView tvTitle;
    Unbinder unbinder;

    /**
     * Attaches args only when they are non-null. With null args, onCreate finds no bundle and the
     * fields keep their defaults.
     */
    public static BaseFragment getInstance(Bundle args) {
        TripSupportFragment fregment = new TripSupportFragment();
        if (args != null) {
            fregment.setArguments(args);
        }
        return fregment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            tripDetail = (getTripDetail) bundle.getSerializable("paya_id");
            from = bundle.getString("from");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears the fullscreen flag on the activity's window, not on this fragment, so the change
        // stays after the fragment is gone.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view = inflater.inflate(R.layout.trip_support, container, false);
        unbinder = ButterKnife.bind(this, view);
        tvTitle.setText(getString(R.string.dr_help));
        BackStackManager.send_to = 0;
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), view, 0);
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), view);

        mail_id = view.findViewById(R.id.mail_id);
        mob_no = view.findViewById(R.id.mob_no);
        emaild = view.findViewById(R.id.emaild);
        share_detail = view.findViewById(R.id.share_detail);
        dispute_lay = view.findViewById(R.id.dispute_lay);
        dispute = view.findViewById(R.id.dispute);
        // Source only sets visibility. The status chain below can still attach a click listener to
        // a hidden row, and its last else hides the row for any status other than the four it
        // matches.
        if (tripDetail.getSource().equals("bookMy")) {
            dispute_lay.setVisibility(View.GONE);

        } else {
            dispute_lay.setVisibility(View.VISIBLE);

        }

        // Statuses are compared as exact, case-sensitive strings. "ACCEPTED", "Running" and
        // "Rating Pending" get the same action, which passes the trip and the from tag to a new
        // DisputeFragment.
        if (tripDetail.getTrip_status().equals("ACCEPTED")) {
            dispute_lay.setOnClickListener(v -> {
                Bundle disputebundle = new Bundle();
                disputebundle.putSerializable("paya_id", tripDetail);
                disputebundle.putString("from", from);
                DisputeFragment disputeFragment = new DisputeFragment();
                disputeFragment.setArguments(disputebundle);
                FragmentFactory.addFragment((BaseActivity) getActivity(), disputeFragment);

            });
        } else if (tripDetail.getTrip_status().equals("Running")) {
            dispute_lay.setOnClickListener(v -> {
                Bundle disputebundle = new Bundle();
                disputebundle.putSerializable("paya_id", tripDetail);
                disputebundle.putString("from", from);
                DisputeFragment disputeFragment = new DisputeFragment();
                disputeFragment.setArguments(disputebundle);
                FragmentFactory.addFragment((BaseActivity) getActivity(), disputeFragment);
            });
        } else if (tripDetail.getTrip_status().equals("Rating Pending")) {
            dispute_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle disputebundle = new Bundle();
                    disputebundle.putSerializable("paya_id", tripDetail);
                    disputebundle.putString("from", from);
                    DisputeFragment disputeFragment = new DisputeFragment();
                    disputeFragment.setArguments(disputebundle);
                    FragmentFactory.addFragment((BaseActivity) getActivity(), disputeFragment);
                }
            });
        } else if (tripDetail.getTrip_status().equals("Dispute")) {
            // For a trip in dispute the row is relabelled as history and leads to
            // DisputeHistoryFragment instead.
            dispute.setText(getString(R.string.dispute_history));
            PAYAID payaid = new PAYAID();
            payaid.setPaya_id(tripDetail.getPaya_id());
            // The row has no click listener until this request succeeds, so taps do nothing while
            // it is pending. After a failure the row stays without one.
            TripServiceHandler.getInstance().Getdisputeidbypayaid(payaid, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject response) {
                    disputeid = new Gson().fromJson(response, DISPUTEID.class);
                    dispute_lay.setOnClickListener(v -> {
                        Bundle disputebundle = new Bundle();
                        disputebundle.putSerializable("paya_id", tripDetail);
                        // Takes the id of the first dispute in the response's data list; an empty
                        // list makes get(0) throw when the row is tapped.
                        disputebundle.putString("dispute_id", disputeid.getData().get(0).getId());
                        DisputeHistoryFragment disputeFragment = new DisputeHistoryFragment();
                        disputeFragment.setArguments(disputebundle);
                        FragmentFactory.addFragment((BaseActivity) getActivity(), disputeFragment);
                    });
                }

                @Override
                public void onFailure(String error) {

                }
            });


        } else {
            dispute_lay.setVisibility(View.GONE);

        }
        mail_id.setOnClickListener(v -> shareToGMail());
        view.findViewById(R.id.send).setOnClickListener(v -> {
            // The length rule only constrains the mobile number, which needs at least 10
            // characters. A length is never negative, so the email and detail tests always pass
            // and empty values are sent. A shorter number sends nothing and shows no message.
            if (mob_no.getText().length() >= 10 && emaild.getText().length() >= 0 && share_detail.getText().length() >= 0) {
                HelpnSupportModel helpnSupportModel = new HelpnSupportModel();
                helpnSupportModel.setMobile_number(mob_no.getText().toString());
                helpnSupportModel.setEmail_id(emaild.getText().toString());
                helpnSupportModel.setQuery(share_detail.getText().toString());
                // Owner id and name come from the signed-in user held by the application object.
                helpnSupportModel.setOwner_id(PayaApplication.getApp().getCurrentUser().getId());
                helpnSupportModel.setName(PayaApplication.getApp().getCurrentUser().getProfile().getName());


                UserServiceHandler.getInstance().GetHelpnSupport(helpnSupportModel, new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        Log.v("support_res", response.toString());
                        // The form is cleared only on success. On failure the input stays and the
                        // error is shown.
                        mob_no.setText("");
                        emaild.setText("");
                        share_detail.setText("");

                    }

                    @Override
                    public void onFailure(String error) {
                        // The reply can arrive after the fragment is detached, when getActivity()
                        // returns null; the toast is skipped in that case.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });


        view.findViewById(R.id.call_us).setOnClickListener(v -> {


            // Nothing happens when the phone-call permission check returns false.
            boolean callPhonePermission = Permissioncheck.permissionCallPhone(getActivity());
            if (callPhonePermission) {
                CallDetail callDetail = new CallDetail();
                try {
                    // Prefixes the stored "USER_MOBILE" value with 0. If the SnappyDB read fails,
                    // the exception is only printed and CallFrom1 keeps its previous value.
                    callDetail.CallFrom1 = "0" + PayaApplication.getSnappyDb().get("USER_MOBILE");
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
                callDetail.CallTo = "08000000000";
                callDetail.isCallnbook = "no";

                // Dials the fixed support number through CustomIntent.
                CustomIntent.intentCall(getContext(), callDetail.CallTo);

            }
        });
        return view;
    }
    /**
     * Builds a plain-text ACTION_SEND intent addressed to the support mailbox, with the user's
     * name in the subject. The intent targets a Gmail activity when one resolves. With no match it
     * is started without a class name, so the system picks the handler.
     */
    public void shareToGMail(){
        final String subject = PayaApplication.getInstance().getCurrentUser().getProfile().getName();
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(
                android.content.Intent.EXTRA_EMAIL,
                new String[]{"support@helpdesk.example"});
        emailIntent.putExtra(
                android.content.Intent.EXTRA_SUBJECT, subject+"-  Submit your issue");
        emailIntent.setType("text/plain");
        // prefer the Gmail app when it is installed
        final PackageManager pm = getActivity().getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
        ResolveInfo best = null;
        // An activity matches if its package ends in ".gm" or its class name contains "gmail". The
        // loop does not stop early, so the last match in the list wins.
        for (final ResolveInfo info : matches)
            if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                best = info;
        if (best != null)
            emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
        getActivity().startActivity(emailIntent);
    }
    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in onCreateView, so tvTitle no longer refers to
        // the destroyed view.
        unbinder.unbind();
    }
}
