/*
 * Lists all subscriptions for an admin and lets them be searched, or sorted by expiry. onCreate
 * fetches the data through UserServiceHandler.allSubscriber and parses it with Gson into
 * AllSubscriberData. setAdapter is called from both that callback and onViewCreated, and it builds
 * the adapter only once both the data and the RecyclerView exist. Typing calls filterData, and
 * empty text or the clear button restores the full list through resetAll. A popup menu sends the
 * chosen item's title into filterData.
 */
package com.dormelor.paya.fragments.adminsetting.subscriber;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.taxi_mandi.premium.SubscrionModel;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utils.Convertor;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AllSubscriberFragment extends BaseFragment {
    /**
     * Kept so that onDestroyView can release the view bindings made in onCreateView.
     */
    Unbinder unbinder;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.cet_search)
    CustomEditText cetSearch;
    @BindView(R.id.ib_filter)
    ImageButton ibFilter;
    @BindView(R.id.ib_clear)
    ImageView ibClear;
    @BindView(R.id.ll_toolbar)
    LinearLayout llToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Null until the response is parsed. filterData and setAdapter both check for that.
     */
    AllSubscriberData allSubscriberData;
    SubscriberAdapter subscriberAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserServiceHandler.getInstance().allSubscriber(new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject response) {
                Log.d("DDDDD","" + response.toString());
                // The whole response is parsed, and Gson fills the inner class's "data" field from
                // the matching key.
                allSubscriberData = new Gson().fromJson(response.toString(), AllSubscriberData.class);
                setAdapter();
            }

            // A failure shows nothing. The list stays empty, and filterData returns early because
            // there is no adapter.
            @Override
            public void onFailure(String message) {

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_subscriber, container, false);
        // Binding must come before cetSearch is used on the next line, or the field is still null.
        unbinder = ButterKnife.bind(this, view);
        cetSearch.setHint("Search");
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BackStackManager.pop((BaseActivity) getActivity(),view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false));
        // Covers the case where the data arrived before the view was created.
        setAdapter();



        cetSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text filters the list, and the filter button gives way to the
                // clear button.
                if(s.toString().length() > 0){
                    filterData(s);
                    ibClear.setVisibility(View.VISIBLE);
                    ibFilter.setVisibility(View.GONE);
                }else {
                    resetAll(1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * search 0 comes from the clear button. Setting the text to "" fires onTextChanged, which
     * calls resetAll(1) again. The list is only restored once the adapter exists.
     */
    private void resetAll(int search) {
        if(search == 0) {
            cetSearch.setText("");
        }
        if(subscriberAdapter != null) {
            subscriberAdapter.setData(allSubscriberData.getSubscrionModels());
        }
        ibFilter.setVisibility(View.VISIBLE);
        ibClear.setVisibility(View.GONE);
    }

    /**
     * Returns without change until both the data and the adapter exist.
     */
    private void filterData(CharSequence s) {
        if(allSubscriberData == null || subscriberAdapter == null) {
            return;
        }
        String param = s.toString();
        ArrayList<SubscrionModel> list = new ArrayList<>();
        // The text "Expairy", in any case, is treated as a sort command rather than a search term.
        // It orders a copy of all entries by expiry date, oldest first.
        if(param.equalsIgnoreCase("Expairy")) {
            list.addAll(allSubscriberData.getSubscrionModels());
            Collections.sort(list, new Comparator<SubscrionModel>() {
                // An expiry date that does not match the format turns the ParseException into an
                // IllegalArgumentException, which ends the sort.
                DateFormat f = new SimpleDateFormat(Convertor.DATETIMEFORMAT2);
                @Override
                public int compare(SubscrionModel o1, SubscrionModel o2) {
                    try {
                        return f.parse(o1.getExpiry_date()).compareTo(f.parse(o2.getExpiry_date()));
                    } catch (ParseException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            });

        }else {
            // An entry matches if the mobile number starts with the text, or if the name or
            // subscription type equals it, ignoring case. "98" matches mobile "9876543210" and
            // "gold" matches type "Gold", but "gol" matches neither name nor type.
            for(SubscrionModel subscrionModel : allSubscriberData.getSubscrionModels()) {
                if(subscrionModel.getUser_mobile().startsWith(param) ||
                        subscrionModel.getUser_name().equalsIgnoreCase(param) ||
                        subscrionModel.getSubs_type().equalsIgnoreCase(param)
                        ) {
                    list.add(subscrionModel);
                }
            }
        }
        // The adapter gets a new list, so the stored data keeps its original order and content.
        subscriberAdapter.setData(list);

    }

    private void setAdapter() {
        if(allSubscriberData != null && recyclerView != null) {
            subscriberAdapter = new SubscriberAdapter(getContext(), allSubscriberData.getSubscrionModels());
            recyclerView.setAdapter(subscriberAdapter);
        }
    }

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    /**
     * After unbind, every bound view field is null again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.ib_clear, R.id.ib_filter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_clear:
                resetAll(0);
                break;
            case R.id.ib_filter:
                showOptionMenu(view);
                break;
        }
    }

    /**
     * The menu title goes straight into filterData without changing the search text, so the clear
     * and filter buttons keep their visibility.
     */
    private void showOptionMenu(View view) {
        PopupMenu menu = new PopupMenu(getContext(), view);
        menu.getMenuInflater().inflate(R.menu.menu_subscription_filter, menu.getMenu());
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                filterData(item.getTitle());
                return true;
            }
        });
        menu.show();
    }


    /**
     * The field must be named "data" for Gson to fill it from the response.
     */
    public class AllSubscriberData {
        ArrayList<SubscrionModel> data;

        public ArrayList<SubscrionModel> getSubscrionModels() {
            return data;
        }

        public void setSubscrionModels(ArrayList<SubscrionModel> subscrionModels) {
            this.data = subscrionModels;
        }
    }
}
