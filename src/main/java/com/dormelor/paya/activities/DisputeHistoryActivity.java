/*
 * Shows the chat history of one dispute and lets the user add messages to it. onCreate reads the
 * trip detail and dispute id from the launching intent and fills the header with the trip's id and
 * the formatted dispute date. It loads the chat once, then repeats the same request every five
 * seconds on a Timer, starting each request from the main thread. Each response replaces
 * disputeResultModel and either creates the ChatListAdapter or hands it the new data. The send
 * button posts the typed text and clears the field on success; the list itself only changes when a
 * poll returns. onDestroy cancels the Timer.
 */
package com.dormelor.paya.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.DisputeChatModel;
import com.dormelor.paya.models.DisputeResultModel;
import com.dormelor.paya.models.IdDispute;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utilities.ui.adapter.ChatListAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class DisputeHistoryActivity extends BaseActivity {

    RecyclerView vertical_recycler_view;
    getTripDetail tripDetail;
    TextView txt1 , txt2;
    /**
     * Replaced in onCreate by the "dispute_id" intent extra, which is null if the extra is absent.
     */
    String dispute_id = "";
    ChatListAdapter chatListAdapter;
    CustomEditText share_detail;
    Button submit_btn;
    /**
     * The quoted 'Z' is matched as a literal character, so onCreate sets this format to UTC
     * before parsing.
     */
    SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    /**
     * Shows only day, short month name and year, so the time part of the parsed value is dropped.
     */
    SimpleDateFormat output = new SimpleDateFormat("dd-MMM-yyyy");
    LinearLayoutManager linearLayoutManager;

    /**
     * Each chat response replaces this whole object rather than merging into it.
     */
    DisputeResultModel disputeResultModel = new DisputeResultModel();
    /**
     * A Timer runs its tasks on one background thread of its own, so the task below must switch to
     * the UI thread before touching views.
     */
    Timer chatRefreshTimer = new Timer();

    @Override
    protected int getLayoutResource() {
        return R.layout.dispute_history;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispute_history);
        // The intent must carry this serializable trip, because it is dereferenced right away for
        // the header.
        tripDetail = (getTripDetail)getIntent().getSerializableExtra("paya_id");
        dispute_id = getIntent().getStringExtra("dispute_id");
        // Captured so the anonymous TimerTask and callbacks can reach the activity without a
        // qualified this.
        final DisputeHistoryActivity activity = this;
        findViewById(R.id.ib_back).setOnClickListener(v -> onBackPressed());
        vertical_recycler_view = (RecyclerView)findViewById(R.id.vertical_recycler_view);
        txt1 = (TextView)findViewById(R.id.txt1);
        txt2 = (TextView)findViewById(R.id.txt2);
        txt1.setText(tripDetail.getPaya_id());
        // If the dispute time does not match the input pattern, the ParseException is only printed
        // and txt2 keeps its layout text.
        try {
            input.setTimeZone(TimeZone.getTimeZone("UTC"));
            txt2.setText(output.format(input.parse(tripDetail.getDispute_time())).toString());
        }
        catch(ParseException p){
            p.printStackTrace();
        }

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        vertical_recycler_view.setLayoutManager(linearLayoutManager);
        share_detail = (CustomEditText)findViewById(R.id.share_detail);
        submit_btn = (Button)findViewById(R.id.send);

        final IdDispute dispute = new IdDispute();
        dispute.setDispute_id(dispute_id);
        // This first response creates the adapter, as does a poll that returns before any adapter
        // exists; later polls only hand new data to it through setData.
        TripServiceHandler.getInstance().Getdisputechat(dispute, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject response) {
                Log.v("SCSCS",response.toString());
                Gson gson = new Gson();
                disputeResultModel = gson.fromJson(response, DisputeResultModel.class);
                chatListAdapter = new ChatListAdapter(DisputeHistoryActivity.this , disputeResultModel);
                vertical_recycler_view.setAdapter(chatListAdapter);
            }

            @Override
            public void onFailure(String mFailureMsg) {
            }
        });

        // Delay 0 and period 5000 make the first poll run at once and the later ones five seconds
        // apart, measured from when each run actually starts.
        chatRefreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                // The request is started on the main thread; the timer thread only schedules it.
                activity.runOnUiThread(() ->

                        TripServiceHandler.getInstance().Getdisputechat(dispute, new ServerCallbackListener() {
                            @Override
                            public void onSuccess(JsonObject response) {
                                Log.v("12345","scscssssc");
                                Gson gson = new Gson();
                                disputeResultModel = gson.fromJson(response, DisputeResultModel.class);
                                if (chatListAdapter == null) {
                                    chatListAdapter = new ChatListAdapter(DisputeHistoryActivity.this , disputeResultModel);
                                    vertical_recycler_view.setAdapter(chatListAdapter);
                                } else {
                                    chatListAdapter.setData(disputeResultModel);
                                }

                            }

                            @Override
                            public void onFailure(String mFailureMsg) {
                            }
                        })
                );
            }
        }, 0, 5000);

        // The text is sent as typed, including when it is empty, tagged with the current user's
        // id, the dispute id and the trip's id.
        submit_btn.setOnClickListener(v-> {
            DisputeChatModel user = new DisputeChatModel();
            user.setSender_id(PayaApplication.getApp().getCurrentUser().getId());
            user.setDispute_id(dispute_id);
            user.setPaya_id(tripDetail.getPaya_id());
            user.setMessage(share_detail.getText().toString());
            TripServiceHandler.getInstance().DisputeChat(user,new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject response) {
                    // The field is cleared only on success, so after a failed send the text stays
                    // for another try.
                    activity.share_detail.setText("");
                }

                @Override
                public void onFailure(String mFailureMsg) {

                }
            });

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stop polling the chat once the screen is gone
        chatRefreshTimer.cancel();
    }
}
