/*
 * Loads the dispute chat for the dispute id given in the arguments, shows it in a list and polls
 * the server every five seconds for updates. The arguments also carry the trip, whose paya id and
 * dispute time go in the header. The first fetch and each poll replace the shared
 * disputeResultModel. The poll either builds the ChatListAdapter or passes it the new data.
 * Sending posts the typed message and clears the field. The poll timer runs until onDestroy
 * cancels it.
 */
package com.dormelor.paya.fragments.trip.tripdetail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.main.BackStackManager;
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

/**
 * Shows the dispute chat history of a trip and polls it for new messages.
 */
public class DisputeHistoryFragment extends BaseFragment {

    private View fragmentview;
    RecyclerView vertical_recycler_view;
    TextView txt1,txt2;
    CustomEditText share_detail;
    Button submit_btn;
    /**
     * Sent with every chat fetch and every new message; it comes from the "dispute_id" argument.
     */
    String dispute_id="";
    getTripDetail tripDetail;
    /**
     * Replaced by each fetch reply, so it always holds the most recent chat.
     */
    DisputeResultModel disputeResultModel=new DisputeResultModel();
    ChatListAdapter chatListAdapter;
    /**
     * One Timer per fragment; it is cancelled in onDestroy, not when the view is destroyed.
     */
    Timer timer=new Timer();
    LinearLayoutManager linearLayoutManager;
    /**
     * 'Z' is quoted, so it is matched as a literal letter; onCreateView sets this format to UTC
     * before parsing. A value in that form is shown as day, short month name and year, like the
     * output pattern.
     */
    SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    /**
     * Output pattern for the dispute date in the header.
     */
    SimpleDateFormat output = new SimpleDateFormat("dd-MMM-yyyy");
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle =getArguments();
        if (bundle != null) {
            tripDetail=(getTripDetail)bundle.getSerializable("paya_id");
            dispute_id= bundle.getString("dispute_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fragmentview = inflater.inflate(R.layout.dispute_history, container, false);
        BackStackManager.send_to=0;
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentview, 0);
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentview);
        vertical_recycler_view = (RecyclerView) fragmentview.findViewById(R.id.vertical_recycler_view);
        txt1=(TextView)fragmentview.findViewById(R.id.txt1);
        txt2=(TextView)fragmentview.findViewById(R.id.txt2);
        // The trip must be in the arguments, because the header reads it right away.
        txt1.setText(tripDetail.getPaya_id());
        try {
            input.setTimeZone(TimeZone.getTimeZone("UTC"));
            // On a parse error the stack trace is printed and txt2 keeps whatever text the layout
            // gave it.
            txt2.setText(String.valueOf(output.format(input.parse(tripDetail.getDispute_time()))));
        } catch (ParseException e) {

            e.printStackTrace();
        }
        linearLayoutManager=new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        vertical_recycler_view.setLayoutManager(linearLayoutManager);

        share_detail=(CustomEditText)fragmentview.findViewById(R.id.share_detail);
        submit_btn=(Button)fragmentview.findViewById(R.id.send);


        // One request object serves the first fetch and every poll, so all of them ask for the
        // same dispute.
        IdDispute disputeidd=new IdDispute();
        disputeidd.setDispute_id(dispute_id);

        // The first fetch creates the adapter, as does a poll that returns before any adapter
        // exists; later polls only hand it new data through setData.
        TripServiceHandler.getInstance().Getdisputechat(disputeidd, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject result) {
                Log.v("SCSCS",result.toString());
                Gson gson=new Gson();
                // Gson maps the whole reply onto DisputeResultModel.
                disputeResultModel= gson.fromJson(result,DisputeResultModel.class);
                chatListAdapter=new ChatListAdapter((BaseActivity) getActivity(), disputeResultModel);
                vertical_recycler_view.setAdapter(chatListAdapter);
            }

            @Override
            public void onFailure(String message) {

            }
        });

        // With a delay of 0 the first poll starts at once, so it and the fetch above can both be
        // in flight. After that a poll starts every 5000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread. The call is moved to the UI thread,
                // and a tick is skipped while the fragment has no activity.
                if(getActivity()!=null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TripServiceHandler.getInstance().Getdisputechat(disputeidd, new ServerCallbackListener() {
                                @Override
                                public void onSuccess(JsonObject result) {
                                    Log.v("12345","scscssssc");
                                    Gson gson=new Gson();
                                    disputeResultModel= gson.fromJson(result,DisputeResultModel.class);
                                    // Whichever reply comes first creates the adapter; after that
                                    // the same adapter only gets setData.
                                    if (chatListAdapter == null) {
                                        chatListAdapter = new ChatListAdapter((BaseActivity) getActivity(), disputeResultModel);
                                        vertical_recycler_view.setAdapter(chatListAdapter);
                                    } else {
                                        chatListAdapter.setData(disputeResultModel);
                                    }
                                }
                                @Override
                                public void onFailure(String message) {
                                }
                            });

                        }
                    });
                }
            }
        }, 0, 5000);


        // The new message is not added to the list here; it appears when a later poll returns it.
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DisputeChatModel disputeChatModel=new DisputeChatModel();
                disputeChatModel.setSender_id(PayaApplication.getApp().getCurrentUser().getId());
                disputeChatModel.setDispute_id(dispute_id);
                disputeChatModel.setPaya_id(tripDetail.getPaya_id());
                disputeChatModel.setMessage(share_detail.getText().toString());

                TripServiceHandler.getInstance().DisputeChat(disputeChatModel, new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject result) {
                        // The field is cleared only after the server accepts the message, so a
                        // failed send keeps the text.
                        share_detail.setText("");
                    }

                    @Override
                    public void onFailure(String message) {

                    }
                });

            }
        });

        return fragmentview;
    }

    public static BaseFragment getInstance( Bundle args) {
        DisputeHistoryFragment fragment = new DisputeHistoryFragment();

        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onFragmentPopStackBack(Bundle args) {

    }

    /**
     * Cancelling stops all future polls; a task already running still finishes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (timer != null)
                timer.cancel();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
