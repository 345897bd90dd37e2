/*
 * Builds the statement tab in code rather than from a layout: a balance line, a button that opens
 * StatementRequestActivity, and a list that fills the remaining height. onCreateView sends the
 * transaction request, and transactionListener later turns the returned "data" array into
 * Transaction objects. It inserts day headers with withDayHeaders and hands the rows, together
 * with the stored USERTYPE, to a new SectionTranscationAdapter. curr_bal is reassigned each time
 * the view is built, so outside writers reach the newest view.
 */
package com.dormelor.paya.fragments.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.Transaction;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utils.CommonFunction;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Statement tab of AccountFragment: the current balance, the wallet transactions under one date
 * header per day, and a button to ask for the statement as a file (StatementRequestActivity).
 */
public class StatementFragment extends BaseFragment {
    /**
     * Static so AccountFragment and HomeActivity can update the balance shown here.
     */
    public static TextView curr_bal;
    RecyclerView recyclerView;
    DB snappyDb = PayaApplication.getSnappyDb();

    ServerCallbackListener transactionListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            // The reply can arrive after the fragment has left its activity; without this check
            // the adapter would be built with a null activity.
            if (getActivity() == null) return;
            List<Transaction> transactions = CommonFunction.getListFromJSONArray(result.get("data").getAsJsonArray(), Transaction.class);
            // If USERTYPE cannot be read, the empty string is passed on and the list is still
            // shown.
            String cuser = "";
            try {
                cuser = snappyDb.get("USERTYPE");
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            // Each successful reply replaces the whole adapter, so a second request does not
            // append rows.
            recyclerView.setAdapter(new SectionTranscationAdapter(withDayHeaders(transactions), getActivity(), cuser));
        }

        @Override
        public void onFailure(String error) {
            // A failure is only logged, and the list stays empty.
            Log.e("StatementFragment", "" + error);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        curr_bal = new TextView(getActivity());
        curr_bal.setTextSize(20);
        curr_bal.setPadding(32, 32, 32, 16);
        try {
            // A missing user or balance throws, and the catch shows "0.00" instead. For example, a
            // balance of 1234.5 shows as "1234.50".
            curr_bal.setText(new DecimalFormat("0.00").format(PayaApplication.getApp().getCurrentUser().getWallet_bal().doubleValue()));
        } catch (Exception e) {
            curr_bal.setText("0.00");
        }
        layout.addView(curr_bal);

        Button statement = new Button(getActivity());
        statement.setText("Get statement");
        statement.setOnClickListener(v -> startActivity(new Intent(getActivity(), StatementRequestActivity.class)));
        layout.addView(statement);

        recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A height of 0 with weight 1 makes the list take whatever space the balance and button
        // leave.
        layout.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // The request is sent again each time the view is recreated, for example on returning to
        // this tab.
        UserServiceHandler.getInstance().getTransaction(transactionListener);
        return layout;
    }

    /**
     * Puts a header row before each new day. The header's createdAt holds the day as
     * "dd-MMM-yyyy", which is the form SectionTranscationAdapter reads on header rows.
     */
    static List<Transaction> withDayHeaders(List<Transaction> transactions) {
        // Formatting uses the device's default time zone and locale, so day boundaries follow the
        // device clock.
        SimpleDateFormat day = new SimpleDateFormat("dd-MMM-yyyy");
        List<Transaction> rows = new ArrayList<>();
        // null means no header has been written yet.
        String lastDay = null;
        for (Transaction transaction : transactions) {
            String thisDay;
            try {
                thisDay = day.format(SectionTranscationAdapter.fromISO8601UTC(transaction.getCreatedAt()));
            } catch (Exception e) {
                // A createdAt that cannot be parsed takes the previous row's day, so it joins the
                // current group without a new header; if it is the first row, thisDay stays null
                // and no header is written for it.
                thisDay = lastDay;
            }
            // A header is added only when the day differs from the previous row's, so the input
            // must already be grouped by day. For example, days A, A, B, A give the headers A, B,
            // A.
            if (thisDay != null && !thisDay.equals(lastDay)) {
                JsonObject header = new JsonObject();
                header.addProperty("createdAt", thisDay);
                // The header row is a Transaction in which only createdAt is set from the JSON.
                Transaction section = new Gson().fromJson(header, Transaction.class);
                section.isSection = true;
                rows.add(section);
                lastDay = thisDay;
            }
            rows.add(transaction);
        }
        return rows;
    }

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }
}
