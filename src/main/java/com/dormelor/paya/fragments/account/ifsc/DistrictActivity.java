/*
 * Shows names returned by the server for the bank and state passed in the launching intent, and
 * hands the chosen name back to the caller. onCreate starts the getDistrict request. Its callback
 * parses the reply into CityModel, reads getState() from each entry, groups the names by first
 * letter with getHeaderListLatter and installs a CountriesAdapter and a tap listener. The search
 * watcher filters the same mSectionList, which is null until a reply is parsed. A tap on a
 * non-header row returns RESULT_OK with the name in the extra "district".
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dormelor.paya.R;
import com.dormelor.paya.fragments.account.CountriesAdapter;
import com.dormelor.paya.models.CityModel;
import com.dormelor.paya.models.CountriesModel;
import com.dormelor.paya.services.web.RetrofitClient;
import com.dormelor.paya.services.web.services.BankListService;
import com.dormelor.paya.utilities.ui.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DistrictActivity extends AppCompatActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.inputSearch)
    EditText inputSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Full sectioned list with header rows; filter and the restore step both read it, and it stays
     * null until a reply is parsed.
     */
    private ArrayList<CountriesModel> mSectionList;
    /**
     * Created only inside the reply callback, together with mSectionList.
     */
    private CountriesAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.state_list);
        ButterKnife.bind(this);

        tvTitle.setText(R.string.select_district);

        // The extras "state" and "bank" are passed to getDistrict in the order bank, state.
        String s = getIntent().getStringExtra("state");
        String b_name = getIntent().getStringExtra("bank");
        // Holds the names read from the reply; the callback can capture it because it is never
        // reassigned.
        List<String> StateName = new ArrayList<>();

        BankListService service = RetrofitClient.getRetrofit().create(BankListService.class);
        Call<String> district = service.getDistrict(b_name, s);
        // Retrofit delivers this callback on Android's main thread, so it may update the views
        // directly.
        district.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String tempApi = response.body();
                // A null or empty body leaves the screen without a list.
                if (tempApi != null && tempApi.length() > 0) {
                    // Wrapping the body as the value of a "data" key lets Gson map it onto
                    // CityModel's data list.
                    tempApi = "{\"data\":" + tempApi + "}";
                    CityModel cityModel = new Gson().fromJson(tempApi, CityModel.class);

                    // Each entry adds its getState() value in reply order, and duplicates are
                    // kept.
                    for (int i = 0; i < cityModel.getData().size(); i++) {
                        StateName.add(cityModel.getData().get(i).getState());
                    }
                    ArrayList<CountriesModel> results = new ArrayList<>();
                    for (int i = 0; i < StateName.size(); i++)
                        results.add(new CountriesModel(StateName.get(i), false));

                    // A fresh list is made first because getHeaderListLatter appends into
                    // mSectionList.
                    mSectionList = new ArrayList<>();
                    getHeaderListLatter(results);


                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    // The adapter gets the same mSectionList object that filter and the restore
                    // step use.
                    mAdapter = new CountriesAdapter(mSectionList, getApplicationContext());
                    recyclerView.setAdapter(mAdapter);

                    //recycler view click listener
                    recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
                        @Override
                        public void onClick(View view, int position) {
                            // Positions index mAdapter.getData(), so they follow the filtered
                            // rows, and header rows are ignored.
                            if (mAdapter.getData().get(position).isSection) return;
                            // Reusing the launching intent returns its "state" and "bank" extras
                            // along with "district".
                            Intent intent = getIntent();
                            intent.putExtra("district", mAdapter.getData().get(position).name);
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
                // Failures are only logged; mSectionList stays null and search has no effect.
                t.printStackTrace();
            }
        });

        // Enabling Search Filter
        inputSearch.addTextChangedListener(new TextWatcher() {
            // These fields carry the previous length and the shrink flag from beforeTextChanged to
            // afterTextChanged within one edit.
            boolean backSpace;
            private int previousLength;

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // Empty text is skipped here; the full list comes back in afterTextChanged.
                if (mSectionList != null && cs.toString().length() > 0) {
                    filter(cs.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                previousLength = s.length();
            }

            @Override
            public void afterTextChanged(Editable arg0) {

                // A deletion that leaves the field empty hands the whole sectioned list back to
                // the adapter.
                backSpace = previousLength > arg0.length();
                if (backSpace && arg0.length() == 0) {
                    if (mSectionList != null)
                        mAdapter.addData(mSectionList);
                }
            }
        });

    }

    /**
     * Keeps each row whose name contains the text, ignoring case, leaving mSectionList untouched.
     * Header letters are matched like names: the query "p" keeps header "P", while "pu" drops it.
     */
    void filter(String text) {
        ArrayList<CountriesModel> temp = new ArrayList();
        for (CountriesModel d : mSectionList) {
            if (d.name.toLowerCase().contains(text.toLowerCase())) {
                temp.add(d);
            }
        }
        mAdapter.updateList(temp);
    }

    /**
     * Sorts by the upper-cased first character only and starts a new header row whenever that
     * character changes. The sort is stable, so "north", "Delhi", "dhar" becomes D, Delhi, dhar,
     * N, north. Names must be non-empty, because charAt(0) is read.
     */
    private void getHeaderListLatter(ArrayList<CountriesModel> results) {
        Collections.sort(results, (o1, o2) -> String.valueOf(o1.name.charAt(0)).toUpperCase().compareTo(String.valueOf(o2.name.charAt(0)).toUpperCase()));
        // An empty header never matches a one-character string, so the first item always opens a
        // section.
        String header = "";
        for (int i = 0, count = results.size(); i < count; i++) {
            CountriesModel item = results.get(i);
            String firstChar = String.valueOf(item.name.charAt(0)).toUpperCase();
            if (!TextUtils.equals(header, firstChar)) {
                header = firstChar;
                mSectionList.add(new CountriesModel(header, true)); //this is a header
            }
            mSectionList.add(item); //this is an item
        }
    }

    /**
     * Acts like the system back key; no result is set on this path, so the caller receives
     * RESULT_CANCELED.
     */
    @OnClick(R.id.ib_back)
    public void onViewClicked() {
        onBackPressed();
    }
}
