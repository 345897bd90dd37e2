/*
 * Shows a searchable list of states for the bank passed in the bank extra and returns the tapped
 * state to the caller. onCreate asks the web service for the states. Once the reply arrives, the
 * states are sorted by first letter, letter headers are placed between them in mSectionList, and
 * the adapter and touch listener are built. The search box filters mSectionList into the adapter
 * as the user types and gives the full list back when the text is erased. A tap on a state row
 * sets RESULT_OK with a state extra and finishes.
 */
package com.dormelor.paya.fragments.account.ifsc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dormelor.paya.R;
import com.dormelor.paya.fragments.account.CountriesAdapter;
import com.dormelor.paya.models.CountriesModel;
import com.dormelor.paya.models.StateModel;
import com.dormelor.paya.services.web.RetrofitClient;
import com.dormelor.paya.services.web.services.BankListService;
import com.dormelor.paya.utilities.ui.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StateActivity extends AppCompatActivity {

    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * mSectionList holds the full list of headers and states; it stays null until the reply
     * arrives, and the search watcher checks for that before filtering.
     */
    private CountriesAdapter mAdapter;
    private ArrayList<CountriesModel> mSectionList;
    @BindView(R.id.inputSearch)
    EditText inputSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.state_list);
        ButterKnife.bind(this);
        tvTitle.setText(getString(R.string.select_state));

        String bank = getIntent().getStringExtra("bank");
        // The list is final so the callback can fill it; it only ever receives the names from one
        // reply.
        final List<String> list = new ArrayList<>();
        try {
            BankListService service = RetrofitClient.getRetrofit().create(BankListService.class);
            Call<String> call = service.getState(bank);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    String resp = response.body();
                    if (resp != null && resp.length() > 0) {
                        // The reply is a bare JSON array, so it is wrapped under a data key to let
                        // Gson map it onto StateModel.
                        StateModel districtModel = new Gson().fromJson("{\"data\":" + resp + "}", StateModel.class);
                        for (int i = 0; i < districtModel.getData().size(); i++) {
                            list.add(districtModel.getData().get(i).getState());
                        }
                        ArrayList<CountriesModel> city = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            city.add(new CountriesModel(list.get(i), false));
                        }
                        // The adapter and touch listener are set up only once data has come, so
                        // before then the list is empty and taps do nothing.
                        mSectionList = new ArrayList<>();
                        getHeaderListLatter(city);

                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        mAdapter = new CountriesAdapter(mSectionList, getApplicationContext());
                        recyclerView.setAdapter(mAdapter);

                        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(),
                                recyclerView, new RecyclerTouchListener.ClickListener() {
                            // Positions index the adapter's current data, so after a search they
                            // point into the filtered list, not into mSectionList.
                            @Override
                            public void onClick(View view, int position) {
                                // Header rows are not states, so a tap on one is ignored.
                                if (mAdapter.getData().get(position).isSection) return;
                                // The starting intent is reused as the result, so it still carries
                                // the bank extra beside the new state extra that FindIFSCFragment
                                // reads for request 200.
                                Intent intent = getIntent();
                                intent.putExtra("state", mAdapter.getData().get(position).name);
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                            @Override
                            public void onLongClick(View view, int position) {
                            }
                        }));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A failed call is only logged; the list stays empty and the user can only go
                    // back.
                    t.printStackTrace();
                }
            });
            inputSearch.addTextChangedListener(new TextWatcher() {
                private boolean backSpace;
                private int previousLength;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    previousLength = s.length();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Empty text is not filtered here; afterTextChanged restores the full list in
                    // that case.
                    if (mSectionList != null && s.toString().length() > 0) {
                        filter(s.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable text) {
                    // Text shorter than before counts as a deletion. Once the text is empty, the
                    // full sectioned list is handed back to the adapter. This runs after
                    // onTextChanged for the same edit.
                    backSpace = previousLength > text.length();
                    if (backSpace && text.length() == 0) {
                        if (mSectionList != null) {
                            mAdapter.addData(mSectionList);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Matching is a case-insensitive substring test over the whole sectioned list, so header rows
     * are filtered too; for example, typing a keeps every state containing an a, plus the header
     * A.
     */
    void filter(String text) {
        //new array list that will hold the filtered data
        ArrayList<CountriesModel> filterdNames = new ArrayList<>();

        for (CountriesModel s : mSectionList) {
            if (s.name.toLowerCase().contains(text.toLowerCase())) {
                filterdNames.add(s);
            }
        }

        mAdapter.updateList(filterdNames);
    }

    /**
     * Sorts only by the uppercased first letter; Collections.sort is stable, so names sharing a
     * letter keep the server's order. A header row is added whenever the letter changes, so Goa,
     * Assam, Bihar, Andhra become A, Assam, Andhra, B, Bihar, G, Goa. Every name must be
     * non-empty, since charAt(0) is read.
     */
    private void getHeaderListLatter(ArrayList<CountriesModel> list) {
        Collections.sort(list, new Comparator<CountriesModel>() {
            @Override
            public int compare(CountriesModel o1, CountriesModel o2) {
                return String.valueOf(o1.name.charAt(0)).toUpperCase().compareTo(String.valueOf(o2.name.charAt(0)).toUpperCase());
            }
        });
        // No one-letter header equals this starting value, so the first name always opens a
        // header.
        String header = "";
        for (int i = 0, listSize = list.size(); i < listSize; i++) {
            CountriesModel model = list.get(i);
            String header2 = String.valueOf(model.name.charAt(0)).toUpperCase();
            if (!TextUtils.equals(header, header2)) {
                header = header2;
                mSectionList.add(new CountriesModel(header2, true));
            }
            mSectionList.add(model);
        }
    }

    /**
     * This acts like the system back key, so no result is set and the caller sees a cancel, which
     * FindIFSCFragment ignores.
     */
    @OnClick(R.id.ib_back)
    public void onViewClicked() {
        onBackPressed();
    }
}
