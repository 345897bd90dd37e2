/*
 * Help and support screen for one trip, opened with the trip object under the "paya_id" extra. It
 * offers four actions: phoning support after a permission check, e-mailing support through a Gmail
 * app when one is installed, sending a support query to the server through UserServiceHandler, and
 * opening dispute handling. The dispute path first reloads the trip by its id. A trip whose status
 * is "Dispute" then has its dispute id fetched and opens DisputeHistoryActivity, and any other
 * status opens DisputeActivity. The reloaded trip replaces the tripDetail field, so later taps use
 * the fresh copy.
 */
package com.dormelor.paya.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.CallDetail;
import com.dormelor.paya.models.DISPUTEID;
import com.dormelor.paya.models.HelpnSupportModel;
import com.dormelor.paya.models.PAYAID;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.CustomIntent;
import com.dormelor.paya.utils.Permissioncheck;
import com.snappydb.SnappydbException;

import java.util.List;

public class TripSupportActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * These views are looked up by hand in onCreate after setContentView; only tvTitle is bound by
     * ButterKnife.
     */
    TextView mail_id;
    CustomEditText mob_no;
    CustomEditText emaild;
    CustomEditText share_detail;
    ImageView call_us;
    Button send;
    RelativeLayout dispute_lay;
    /**
     * Trip supplied by the caller, replaced by the first trip of each successful reload in the
     * dispute handler.
     */
    getTripDetail tripDetail;
    TextView dispute;
    String from ="";

    /**
     * Holds the last dispute id response and is overwritten on each dispute-history lookup.
     */
    DISPUTEID disputeid = new DISPUTEID();
    @Override
    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        // Lets this screen show over the lock screen, wake the display and keep it on while open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        PayaApplication.isActivityAlreadyOpen = true;

        //Remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.trip_support);
        ButterKnife.bind(this);
        tvTitle.setText(getString(R.string.dr_help));

        // Callers must put a getTripDetail under this key, because the dispute handler reads its
        // paya id directly.
        tripDetail = (getTripDetail) getIntent().getSerializableExtra("paya_id");

        mail_id = (TextView)findViewById(R.id.mail_id);
        call_us = (ImageView)findViewById(R.id.call_us);
        send  = (Button)findViewById(R.id.send);
        mob_no = (CustomEditText)findViewById(R.id.mob_no);
        emaild = (CustomEditText)findViewById(R.id.emaild);
        share_detail = (CustomEditText)findViewById(R.id.share_detail);
        dispute_lay = (RelativeLayout)findViewById(R.id.dispute_lay);
        dispute = (TextView)findViewById(R.id.dispute);

        final TripSupportActivity activity = this;

        call_us.setOnClickListener(v -> {
            // Nothing happens unless Permissioncheck reports that the call permission is
            // available.
            if(Permissioncheck.permissionCallPhone(activity))
            {
                CallDetail call_detaill = new CallDetail();
                try {
                    // If the stored mobile cannot be read, the stack trace is printed and the call
                    // still goes ahead. CallFrom1 and isCallnbook are filled, but only CallTo is
                    // passed to the dialer.
                    call_detaill.CallFrom1 = "0" + snappyDb.get("USER_MOBILE");
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
                call_detaill.CallTo = "08000000000";
                call_detaill.isCallnbook = "no";
                CustomIntent.intentCall(activity, call_detaill.CallTo);
            }
        });

        dispute_lay.setOnClickListener(v -> {
            // Reloads the trip so the status check below uses the server's current state rather
            // than the copy passed in.
            TripServiceHandler.getInstance().getTripByPayaId(tripDetail.getPaya_id(), new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject response) {
                    TripDetail mTripDetail = CommonFunction.getObjectFromJSON(response.get("data").getAsJsonObject(),TripDetail.class);
                    // Takes the first trip of the returned list, so an empty list throws
                    // IndexOutOfBoundsException here.
                    tripDetail =  mTripDetail.getTriplist().get(0);
                    // Only the exact status string "Dispute" leads to history; any other status
                    // opens a new dispute.
                    if(tripDetail.getTrip_status().equals("Dispute"))
                    {
                        dispute.setText(getString(R.string.dispute_history));
                        PAYAID mPAYAID = new PAYAID();
                        mPAYAID.setPaya_id(tripDetail.getPaya_id());

                        TripServiceHandler.getInstance().Getdisputeidbypayaid(mPAYAID, new ServerCallbackListener() {
                            @Override
                            public void onSuccess(JsonObject response) {
                                // Parses the whole response, not just its data object, into
                                // DISPUTEID, and the first entry's id is passed on.
                                disputeid = new Gson().fromJson(response,DISPUTEID.class);


                                Intent i = new Intent(activity, DisputeHistoryActivity.class);
                                i.putExtra("paya_id", tripDetail);
                                i.putExtra("dispute_id", disputeid.getData().get(0).getId());
                                activity.startActivity(i);

                            }

                            @Override
                            public void onFailure(String error) {
                                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                    else
                    {
                        Intent i = new Intent(activity, DisputeActivity.class);
                        i.putExtra("paya_id", tripDetail);
                        activity.startActivity(i);
                    }
                }

                // Failures are shown to the user as a short message.
                @Override
                public void onFailure(String error) {
                    Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                }
            });
        });

        mail_id.setOnClickListener(view -> {


            activity.shareToGMail();
        });


        send.setOnClickListener(view -> {

            // Sending needs at least 10 characters in mob_no. For example, 10 digits proceed,
            // while 9 do nothing and show no message.
            if(activity.mob_no.getText().length()>=10 && activity.emaild.getText().length()>=0 && activity.share_detail.getText().length()>=0) {
                HelpnSupportModel helpnSupportModel = new HelpnSupportModel();

                helpnSupportModel.setMobile_number(activity.mob_no.getText().toString());
                helpnSupportModel.setEmail_id(activity.emaild.getText().toString());
                helpnSupportModel.setQuery(activity.share_detail.getText().toString());
                // Owner id and name come from PayaApplication's current user, so a current user
                // with a profile must exist.
                helpnSupportModel.setOwner_id(PayaApplication.getApp().getCurrentUser().getId());
                helpnSupportModel.setName(PayaApplication.getApp().getCurrentUser().getProfile().getName());

                UserServiceHandler.getInstance().GetHelpnSupport(helpnSupportModel, new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        Log.v("support_res", response.toString());
                        // Fields are cleared only after the server accepts the query, so a failed
                        // send keeps the typed text for a retry.
                        activity.mob_no.setText("");
                        activity.emaild.setText("");
                        activity.share_detail.setText("");
                    }

                    @Override
                    public void onFailure(String error) {
                        Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }
    /**
     * Builds a plain-text send intent addressed to support with the user's name in the subject,
     * and pins it to a Gmail-like handler when one is found. If none matches, startActivity
     * resolves the intent normally.
     */
    public void shareToGMail() {

        Intent email = new Intent(android.content.Intent.ACTION_SEND);
        String [] to= {"support@company.example"};

        email.putExtra(Intent.EXTRA_EMAIL, to);

        email.putExtra(Intent.EXTRA_SUBJECT,PayaApplication.getInstance().getCurrentUser().getProfile().getName()+"-  Submit your issue");
        email.setType("text/plain");
        PackageManager packManager = getPackageManager();
        List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(email, 0);

        // the last Gmail-like match wins
        for(ResolveInfo resolveInfo: resolvedInfoList){
            if(resolveInfo.activityInfo.packageName.endsWith(".gm") ||
                    resolveInfo.activityInfo.name.toLowerCase().contains("gmail")){
                email.setClassName(              resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name );
            }
        }
        startActivity(email);

    }
    @OnClick(R.id.ib_back)
    public void onViewClicked() {
        onBackPressed();
    }




    /**
     * Returns the same layout that onCreate passes to setContentView.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.trip_support;
    }
}
