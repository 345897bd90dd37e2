/*
 * Shows a dispute form for one trip and sends the user's dispute to the server. The trip arrives
 * in the launching intent under "paya_id" as a getTripDetail. On submit, its ids and status, the
 * signed-in user's id and name, and the typed comment are copied into disputeRequestModel and
 * passed to TripServiceHandler.RequestDispute. When that succeeds, the trip is fetched again by
 * its paya id, and the screen closes only once that second call succeeds.
 */
package com.dormelor.paya.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.DisputeRequestModel;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utilities.ui.CustomEditText;

public class DisputeActivity extends BaseActivity {


    LinearLayout buttons;
    LinearLayout lay2;
    ImageView img1;
    ImageView img2;
    TextView txt1;
    CustomEditText share_detail;
    Button submit_btn;
    /**
     * One instance is reused across taps; each submit overwrites every field set in the handler
     * before sending.
     */
    DisputeRequestModel disputeRequestModel = new DisputeRequestModel();
    String from="";
    /**
     * Read from the launching intent. The submit handler reads it directly, so the caller is
     * expected to supply it.
     */
    getTripDetail tripDetail;

    /**
     * Layout id handed to BaseActivity.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.dispute_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

      // Lets the screen show over the lock screen, dismiss the keyguard, turn the display on and
      // keep it on.
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        // Shared flag on PayaApplication, set as soon as this screen is created; nothing in this
        // class clears it.
        PayaApplication.isActivityAlreadyOpen=true;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Read before setContentView; the extra key is "paya_id" even though it carries the whole
        // trip object.
        tripDetail = (getTripDetail) this.getIntent().getSerializableExtra("paya_id");
        setContentView(R.layout.dispute_layout);



        txt1 = findViewById(R.id.txt1);
        img1 = findViewById(R.id.img1);
        img2 = findViewById(R.id.img2);
        buttons = findViewById(R.id.buttons);

        lay2 = findViewById(R.id.lay2);

        share_detail = findViewById(R.id.share_detail);
        submit_btn = findViewById(R.id.send);


        // Tapping the second row selects its indicator and unselects the first. Tapping img2 or
        // txt1 selects img2 only and leaves img1 as it was.
        lay2.setOnClickListener(view -> {
            img2.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
            img1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
        });

        img2.setOnClickListener(view ->
                img2.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink)));

        txt1.setOnClickListener(view ->
                img2.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink)));


        submit_btn.setOnClickListener(view -> {
            // Every value is read from tripDetail, the current user and the text box at tap time,
            // so a later submit sends the latest comment.
            disputeRequestModel.setPaya_id(tripDetail.getPaya_id());
            disputeRequestModel.setCurrent_status(tripDetail.getTrip_status());
            disputeRequestModel.setTrip_assign_to(tripDetail.getAssign_to());
            disputeRequestModel.setTrip_driver_id(tripDetail.getDriver_id());
            disputeRequestModel.setTrip_onwer(tripDetail.getOwner_id());
            disputeRequestModel.setTrip_vehicle_id(tripDetail.getVehicle_id());
            disputeRequestModel.setWho_raised(PayaApplication.getApp().getCurrentUser().getId());
            disputeRequestModel.setName(PayaApplication.getApp().getCurrentUser().getProfile().getName());
            disputeRequestModel.setComments(share_detail.getText().toString());
            TripServiceHandler.getInstance().RequestDispute(disputeRequestModel, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject result) {
                    // The refreshed trip is not read; this call's success serves only as the point
                    // at which the screen closes.
                    TripServiceHandler.getInstance().getTripByPayaId(tripDetail.getPaya_id(), new ServerCallbackListener() {
                        @Override
                        public void onSuccess(JsonObject result) {
                            finish();
                        }

                        // If the refresh fails, the screen stays open.
                        @Override
                        public void onFailure(String error) {

                        }
                    });

                }

                @Override
                public void onFailure(String error) {
                    // A failed dispute request is only logged, with the error as the message, and
                    // the form stays open for another try.
                    Log.v("disputeRequestModel_fal",error);
                }

            });

        });


    }





}
