/*
 * Shows the vehicles offered between two cities on one chosen day, or, when a user list is passed
 * in, lists those users with the ones in the destination city first. Arguments from getInstance
 * fill the route and trigger getDate(0). onViewCreated then either shows the user list or asks
 * UserServiceHandler for vehicles, whose JSON reply reaches resultCallback and fills allData.
 * afterFilter turns allData into the day's rows (after_filter and the static filterList) and
 * per-model counts, which feed a horizontal model strip and a vertical vehicle list. Tapping a
 * model narrows the list and sends a notification request; when nothing is found the user is sent
 * on to RequiredCabFragment.
 */
package com.dormelor.paya.fragments.taxi_mandi.show_avail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.taxi_mandi.request_cab.RequiredCabFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.GetAllAvailVehicelModel;
import com.dormelor.paya.models.ModelsFilter;
import com.dormelor.paya.models.StandardRatesWIthModel;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utilities.ui.DilatingDotsProgressBar;
import com.dormelor.paya.utilities.ui.common.AlertBoxUtility;
import com.dormelor.paya.utils.CommonFunction;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class AvailVehicleFragment extends BaseFragment {
    /**
     * Static, so every instance of this fragment shares one list. afterFilter refills it, and
     * updateListbasisonmodel reads it as the full set for the current day before narrowing by
     * model.
     */
    static List<StandardRatesWIthModel> filterList = new ArrayList<>();
    AvailVehicleAdapter availVehicleAdapter;
    /**
     * Parts of the shown date. Day and month come from parseFormat, so day has no leading zero and
     * month is a short English name.
     */
    String day, month, year;
    @BindView(R.id.etCustomerMobile)
    EditText etCustomerMobile;
    @BindView(R.id.et_CustomerName)
    EditText etCustomerName;
    @BindView(R.id.iv_next)
    ImageView iv_next;
    @BindView(R.id.iv_pre)
    ImageView ivPre;
    @BindView(R.id.lluser)
    LinearLayout lluser;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.recycler_view_selection)
    RecyclerView recycler_selection;
    @BindView(R.id.select_date)
    ImageView select_date;
    @BindView(R.id.today_n_tom)
    TextView today_n_tom;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tvViewMore)
    TextView tvViewMore;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_day)
    TextView tv_day;
    @BindView(R.id.tv_from)
    TextView tv_from;
    @BindView(R.id.tv_month)
    TextView tv_month;
    @BindView(R.id.tv_to)
    TextView tv_to;
    /**
     * True when the arguments hold a "usertype" key. Such requests need the operator name and
     * mobile typed into lluser instead of the stored ones, and they skip the stored-user lookup in
     * onCreate.
     */
    boolean requestForOther;
    /**
     * Set only when the arguments carry "usersList"; a non-null value makes onViewCreated show
     * these users instead of fetching vehicles.
     */
    List<User> temp_usersList;
    DB snappyDb = PayaApplication.getSnappyDb();
    /**
     * Loaded from SnappyDB in onCreate, but isExistData overwrites both with the typed values;
     * movetomakeavl and requestForNotification send whatever they hold at that moment.
     */
    String user_name, user_mobile;
    /**
     * The "d-MMM-yyyy" text is split on "-" into day and short month, then rebuilt with "-" so
     * str_current_date can be matched with equals against getAvl_date(). Rows only match if their
     * date text has exactly this form. The English locale matches the stored dates, whatever the
     * device language.
     */
    SimpleDateFormat parseFormat = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
    /**
     * Gives the short weekday name in the device's default locale, unlike parseFormat.
     */
    SimpleDateFormat daysFormat = new SimpleDateFormat("E");
    /**
     * str_today_date is set only by getDate(0) and getDate compares against it, so that call must
     * come before any arrow tap.
     */
    String str_today_date, str_current_date;
    /**
     * Model chips shown in the horizontal strip; afterFilter rebuilds it and drops chips whose
     * count is zero.
     */
    List<ModelsFilter> modelsFilterArrayList = new ArrayList<ModelsFilter>();
    /**
     * Rows for the vertical list. The adapter holds this same list object, so the code changes it
     * in place with clear and add and then notifies the adapter rather than replacing it.
     */
    List<StandardRatesWIthModel> after_filter = new ArrayList<>();
    /**
     * Raw server data from the last successful load. Every filter starts from it, so a change of
     * day needs no new request.
     */
    List<GetAllAvailVehicelModel.Datum> allData = new ArrayList<>();
    /**
     * Holds the position for the arrow buttons. getDate adds to it, so offsets add up: two taps on
     * next leave it two days ahead. setDate moves it to the picked date.
     */
    Calendar d_calendar = Calendar.getInstance();
    /**
     * When true, afterFilter also keeps rows flagged isShowAllTime whatever their date. Once set
     * it stays set, so later date changes keep including them.
     */
    boolean showAllTime;
    Unbinder unbinder;
    private View fragmentView;
    /**
     * Passed to GetallrAvlVehc in onViewCreated; its success path fills allData and its failure
     * path only reports.
     */
    ServerCallbackListener resultCallback = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject response) {
            // ButterKnife's unbind sets bound views to null, so a null progressBar means the view
            // is gone and a late reply is dropped.
            if (progressBar == null || getActivity() == null)
                return;
            // Old data is dropped before parsing so a repeat load replaces rather than appends.
            allData.clear();
            Log.d("TaxiMandiAvailVehicle", "Success" + response.toString());
            GetAllAvailVehicelModel allVehicelModel = new Gson().fromJson(response, GetAllAvailVehicelModel.class);
            List<StandardRatesWIthModel> dataBeans = new ArrayList<>();
            if (allVehicelModel.getData().size() > 0) {
                allData.addAll(allVehicelModel.getData());
                // Each Datum carries its own list of rates; they are flattened into dataBeans only
                // to check whether any rate exists at all.
                for (int i = 0; i < allData.size(); i++) {
                    dataBeans.addAll(allData.get(i).getStanRatesVmodel());
                }
                // No rates at all for a normal user jumps straight to RequiredCabFragment, though
                // afterFilter still runs below on the same data.
                if (dataBeans.size() == 0 && !requestForOther)
                    movetomakeavl();
                afterFilter();
            } else
                movetomakeavl();

        }

        // A failure is logged, the progress bar is hidden and a message is shown.
        @Override
        public void onFailure(String errorReason) {

            Log.e("TaxiMandiAvailVehicle", "Fail" + errorReason);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                CommonFunction.showToast(getContext(), "Unable to load vehicles, please try again");
            }
        }
    };

    /**
     * Decides the mode once. A "usertype" argument means the request is for someone else;
     * otherwise the logged-in user's name and mobile are read from SnappyDB. A read failure is
     * only printed and leaves both null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("usertype")) {
            requestForOther = true;
        } else {
            try {
                user_name = snappyDb.get("USER_NAME");
                user_mobile = snappyDb.get("USER_MOBILE");
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds views and fills the route texts from the "from_city" and "to_city" arguments. tv_from
     * and tv_to are the route source for the later server call and for RequiredCabFragment, so
     * without arguments they stay empty and getDate(0) never runs.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_avail_vehicle, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);
        tvTitle.setText(R.string.show_available);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tv_from.setText(bundle.getString("from_city"));
            tv_to.setText(bundle.getString("to_city"));
            if (bundle.containsKey("usersList")) {
                // Unchecked cast; the list must have been stored as a Serializable List of User.
                temp_usersList = (List<User>) bundle.getSerializable("usersList");
            }
            // Zero offset shows today and records str_today_date without filtering, since allData
            // is still empty here.
            getDate(0);

        }
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view; resultCallback relies on this to detect a destroyed view.
        unbinder.unbind();
    }

    /**
     * Moves d_calendar by value days and refreshes the day, month and weekday texts.
     * str_current_date is the key afterFilter compares with each rate's getAvl_date. With value 0
     * it records today and skips filtering; with any other value it filters again. The back arrow
     * hides only when the shown date equals today; any other date gets the tomorrow label, even
     * one several days ahead.
     */
    public void getDate(int value) {
        d_calendar.add(Calendar.DAY_OF_YEAR, value);
        Date date = d_calendar.getTime();
        // Index 0 of the split is the day without a leading zero, and index 1 is the short English
        // month.
        day = parseFormat.format(date).split("-")[0];
        month = parseFormat.format(date).split("-")[1];
        year = String.valueOf(d_calendar.get(Calendar.YEAR));
        str_current_date = day + "-" + month + "-" + year;
        tv_day.setText(daysFormat.format(date));
        tv_month.setText(month);
        tv_date.setText(day);
        if (value == 0) {
            str_today_date = parseFormat.format(new Date());
        } else {
            afterFilter();
        }
        // Plain string comparison of two d-MMM-yyyy texts, so only the calendar day matters and
        // the time of day is ignored.
        if (str_today_date.equals(str_current_date)) {
            ivPre.setVisibility(View.GONE);
            today_n_tom.setText(getString(R.string.today));
        } else {
            ivPre.setVisibility(View.VISIBLE);
            today_n_tom.setText(getString(R.string.tomorrow));
        }
        Log.d("DAte", "" + str_current_date);
    }

    /**
     * Sets the date chosen in the picker and filters again. The arrow visibility and the
     * today/tomorrow label are left as they were; d_calendar moves to the picked date.
     */
    private void setDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        d_calendar.setTime(date);
        day = parseFormat.format(date).split("-")[0];
        month = parseFormat.format(date).split("-")[1];
        year = String.valueOf(calendar.get(Calendar.YEAR));
        str_current_date = day + "-" + month + "-" + year;
        tv_day.setText(daysFormat.format(date));
        tv_month.setText(month);
        tv_date.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        str_current_date = day + "-" + month + "-" + year;
        afterFilter();
    }

    /**
     * Chooses between two screens. With a user list, the back button targets 22 and the list is
     * shown, or a toast says it is empty; no server request is made. Without it, the back button
     * targets 0 and vehicles are requested for the route text. The operator entry block is shown
     * only for requests made for someone else.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (temp_usersList != null) {
            // send_to is a static on BackStackManager, so this value stays until another screen
            // sets it; the same 22 is passed to enableBackButtonnew.
            BackStackManager.send_to = 22;
            BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentView);
            BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView, 22);
            if (temp_usersList.size() > 0) {
                fragmentView.findViewById(R.id.avl_taxi_sel_partner).setVisibility(View.VISIBLE);
                showRegUserData();
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                CommonFunction.showToast(getContext(), "There is no tour operator/Driver avaiable for selected city");
            }
        }else {
            BackStackManager.send_to = 0;
            BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentView);
            BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView, 0);

            // Results arrive through resultCallback. On success the progress bar is hidden by
            // categoryAdapterSet, on failure by onFailure.
            UserServiceHandler.getInstance().GetallrAvlVehc(tv_from.getText().toString(), tv_to.getText().toString(), resultCallback);
        }


        if (requestForOther) {
            lluser.setVisibility(View.VISIBLE);
        } else {
            lluser.setVisibility(View.GONE);
        }
    }

    /**
     * Opens RequiredCabFragment for the same route, hiding the progress bar first. Both branches
     * send the route with the "for_send_notif" and "direct" markers. A request for someone else
     * adds requestForOther; an own request adds the operator name and mobile held at that time,
     * which stay null if the SnappyDB read failed.
     */
    public void movetomakeavl() {
        if (requestForOther) {
            progressBar.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            RequiredCabFragment requiredCabFragment = new RequiredCabFragment();
            bundle.putString("for_send_notif", "for_send_notif");
            bundle.putString("from", tv_from.getText().toString());
            bundle.putString("to", tv_to.getText().toString());
            bundle.putString("direct", "direct");
            bundle.putBoolean("requestForOther", true);
            requiredCabFragment.setArguments(bundle);
            FragmentFactory.addFragment((BaseActivity) getActivity(), requiredCabFragment);
        } else {
            progressBar.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            RequiredCabFragment requiredCabFragment = new RequiredCabFragment();
            bundle.putString("for_send_notif", "for_send_notif");
            bundle.putString("from", tv_from.getText().toString());
            bundle.putString("to", tv_to.getText().toString());
            bundle.putString("direct", "direct");
            bundle.putString("operator_name", user_name);
            bundle.putString("operator_mobile", user_mobile);
            requiredCabFragment.setArguments(bundle);
            FragmentFactory.addFragment((BaseActivity) getActivity(), requiredCabFragment);
        }
    }

    /**
     * Checks the operator fields shown for requests made for someone else. It copies their trimmed
     * text into user_name and user_mobile even when the check fails. The mobile must be non-empty
     * and at least 10 characters long; for example "98765" (5 characters) is refused. On failure
     * the field in question gets focus and a toast is shown.
     */
    public boolean isExistData() {
        user_name = etCustomerName.getText().toString().trim();
        user_mobile = etCustomerMobile.getText().toString().trim();
        if (TextUtils.isEmpty(user_name)) {
            etCustomerName.requestFocus();
            CommonFunction.showToast(getContext(), "Please Enter Operator Name");
            return false;
        } else if (TextUtils.isEmpty(user_mobile) || user_mobile.length() < 10) {
            etCustomerMobile.requestFocus();
            CommonFunction.showToast(getContext(), "Please Enter Operator Mobile Number");
            return false;
        }
        return true;
    }

    /**
     * Creates a fresh adapter on after_filter each time afterFilter runs, replacing any earlier
     * adapter and layout manager.
     */
    public void childAdapterSet() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        availVehicleAdapter = new AvailVehicleAdapter(after_filter, (BaseActivity) getActivity(), this);
        recyclerView.setAdapter(availVehicleAdapter);
    }

    /**
     * Builds the display order in two passes over temp_usersList: first users whose profile city
     * equals the destination text ignoring case, then users in any other city. Users with a null
     * or empty city fail both tests and are left out. For destination "Goa" and users in Delhi,
     * goa and no city, the list becomes goa, Delhi. The rows go into the same recyclerView the
     * vehicle list uses.
     */
    public void showRegUserData() {
        List<User> item = new ArrayList<>();
        for (User user : temp_usersList) {
            if (user.getProfile().getCity() != null && user.getProfile().getCity().length() > 0)
                if (user.getProfile().getCity().equalsIgnoreCase(tv_to.getText().toString())) {
                    item.add(user);
                }
        }
        for (User user : temp_usersList) {
            if (user.getProfile().getCity() != null && user.getProfile().getCity().length() > 0)
                if (!user.getProfile().getCity().equalsIgnoreCase(tv_to.getText().toString())) {
                    item.add(user);
                }
        }

        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        AllUserShowsAdapter postInListAdaptor = new AllUserShowsAdapter(item, getActivity(), this);
        recyclerView.setAdapter(postInListAdaptor);
    }

    /**
     * Hides the progress bar, so a successful load visibly ends here, then shows the model chips
     * in a horizontal row.
     */
    public void categoryAdapterSet() {
        progressBar.setVisibility(View.GONE);
        recycler_selection.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        HorizontalAdapter horizontalAdapter = new HorizontalAdapter(modelsFilterArrayList, getContext());
        recycler_selection.setAdapter(horizontalAdapter);
    }

    /**
     * A null bundle leaves the fragment without arguments, so onCreateView shows no route and
     * onCreate treats the user as the logged-in one.
     */
    public static BaseFragment getInstance(Bundle bundle) {
        AvailVehicleFragment availVehicleFragment = new AvailVehicleFragment();
        if (bundle != null) {
            availVehicleFragment.setArguments(bundle);
        }
        return availVehicleFragment;
    }

    /**
     * Rebuilds the day's view from allData. A rate is kept when its getAvl_date text equals
     * str_current_date, or, while showAllTime is on, when it is flagged isShowAllTime; kept rates
     * go into both after_filter and filterList. Then one chip is made for each type entity from
     * the COMPANY_MODEL and COMPANY_MODEL_CAT sources, counting the kept rates whose model name
     * matches. A name present in both sources gives two chips. Any exception is printed, and the
     * screen keeps whatever state it had reached.
     */
    public void afterFilter() {
        List<TypeEntity> typeEntities_model = DatabaseService.getTypesBySource("COMPANY_MODEL");
        List<TypeEntity> typeEntities_casemodel = DatabaseService.getTypesBySource("COMPANY_MODEL_CAT");
        List<StandardRatesWIthModel> allCarsDates = new ArrayList<>();

        try {
            // All four lists are cleared first so that repeated calls, one per date change, never
            // stack results.
            after_filter.clear();
            filterList.clear();
            modelsFilterArrayList.clear();
            allCarsDates.clear();
            for (int i = 0; i < allData.size(); i++) {
                allCarsDates.addAll(allData.get(i).getStanRatesVmodel());
            }
            for (int i = 0; i < allCarsDates.size(); i++) {
                if (allCarsDates.get(i).getAvl_date().equals(str_current_date)) {
                    after_filter.add(allCarsDates.get(i));
                    filterList.add(allCarsDates.get(i));
                } else if (showAllTime) {
                    if (allCarsDates.get(i).isShowAllTime()) {
                        after_filter.add(allCarsDates.get(i));
                        filterList.add(allCarsDates.get(i));
                    }
                }
            }
            for (TypeEntity typeEntity : typeEntities_model) {
                ModelsFilter modelsFilter = new ModelsFilter();
                modelsFilter.setName(typeEntity.getName());
                modelsFilter.setImageUrl(typeEntity.getImage_url());
                modelsFilter.setPink_image(typeEntity.getPink_image());
                int count = 0;
                for (StandardRatesWIthModel standardRatesWIthModel : after_filter) {
                    // Example: with kept rates of models A, A, B and entities A, B, C, the counts
                    // are "2", "1" and "0", and the C chip is removed below.
                    if (typeEntity.getName().equals(standardRatesWIthModel.getModel())) {
                        count++;
                    }
                }
                // The count is stored as text, so the removal test below compares it with the
                // string "0".
                modelsFilter.setCount(count + "");
                modelsFilterArrayList.add(modelsFilter);
            }
            for (TypeEntity typeEntity : typeEntities_casemodel) {

                ModelsFilter modelsFilter = new ModelsFilter();
                modelsFilter.setName(typeEntity.getName());
                modelsFilter.setImageUrl(typeEntity.getImage_url());
                modelsFilter.setPink_image(typeEntity.getPink_image());
                int count = 0;
                for (StandardRatesWIthModel standardRatesWIthModel : after_filter) {
                    if (typeEntity.getName().equals(standardRatesWIthModel.getModel())) {
                        count++;
                    }
                }
                modelsFilter.setCount(count + "");
                modelsFilterArrayList.add(modelsFilter);
            }

            // Removal goes through the iterator because removing from the list inside a for-each
            // would throw ConcurrentModificationException.
            Iterator<ModelsFilter> iter = modelsFilterArrayList.iterator();

            while (iter.hasNext()) {
                ModelsFilter temp = iter.next();

                if (temp.getCount().equals("0")) {
                    iter.remove();
                }
            }


            categoryAdapterSet();
            childAdapterSet();
            // Nothing for this day: showAllTime is switched on so later filters include
            // always-available rates, the View more link is hidden, and a request for someone else
            // moves on to RequiredCabFragment.
            if (modelsFilterArrayList.size() == 0 && after_filter.size() == 0) {
                CommonFunction.showToast(getContext(), getString(R.string.no_vehicle_avaliable_on_selected_date));
                tvViewMore.setVisibility(View.GONE);
                showAllTime = true;
                if (requestForOther)
                    movetomakeavl();
            } else if (!showAllTime) {
                // Here showAllTime is false, so the View more link is offered to widen the search.
                showAllTime = false;
                tvViewMore.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * One handler for five buttons. The date picker opens at str_current_date and hands its choice
     * to setDate. The arrows move one day back or forward from d_calendar, View more widens the
     * filter, and the offer button goes straight to RequiredCabFragment.
     */
    @OnClick({R.id.bt_offer_book, R.id.select_date, R.id.iv_pre, R.id.iv_next, R.id.tvViewMore})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_offer_book:
                movetomakeavl();
                break;
            case R.id.select_date:
                AlertBoxUtility.showDatePickerDialog(getContext(), (datePicker, date) -> setDate(date), str_current_date);
                break;
            case R.id.iv_pre:
                getDate(-1);
                break;
            case R.id.iv_next:
                getDate(1);
                break;
            case R.id.tvViewMore:
                showAllVehicle();
                break;
        }
    }

    /**
     * Turns on showAllTime and filters again for the current date, so rates flagged isShowAllTime
     * join the day's rows.
     */
    private void showAllVehicle() {
        showAllTime = true;
        tvViewMore.setVisibility(View.GONE);
        afterFilter();
    }

    /**
     * Narrows the list to the model tapped in the strip. An empty model restores every row of
     * filterList; otherwise only rows whose model equals it are kept. The adapter is created if
     * none exists yet, since notifyDataSetChanged below needs it. A notification request is sent
     * on each call: for someone else only after isExistData passes, for the user's own request
     * directly.
     */
    public void updateListbasisonmodel(String model) {
        after_filter.clear();
        recyclerView.setVisibility(View.VISIBLE);
        if (model.length() == 0) {
            after_filter.addAll(filterList);
        } else {

            for (StandardRatesWIthModel standardccwdate : filterList) {
                if (standardccwdate.getModel().equals(model)) {
                    after_filter.add(standardccwdate);
                }
            }
        }
        if (availVehicleAdapter == null) {
            childAdapterSet();
        }
        if (requestForOther) {
            if (isExistData()) {
                requestForNotification(after_filter, model);
            }
        } else {
            requestForNotification(after_filter, model);
        }
        availVehicleAdapter.notifyDataSetChanged();

    }

    /**
     * Builds a request with one Datum for each matching rate found anywhere in allData, across all
     * dates. Each Datum copies the route and owner id from its parent and carries the requester's
     * name and mobile. Rates match by exact model text, so an empty model matches only rates whose
     * model is also empty. No callback is passed, so the outcome is not reported here.
     */
    private void requestForNotification(List<StandardRatesWIthModel> after_filter, String model) {

        GetAllAvailVehicelModel availVehicelModel1 = new GetAllAvailVehicelModel();
        List<GetAllAvailVehicelModel.Datum> datumList = new ArrayList<>();
        for (int i = 0; i < allData.size(); i++) {
            for (int j = 0; j < allData.get(i).getStanRatesVmodel().size(); j++) {
                StandardRatesWIthModel standardRatesWIthModel = allData.get(i).getStanRatesVmodel().get(j);
                if (standardRatesWIthModel.getModel().equals(model)) {
                    // Datum is an inner class, so creating one needs an enclosing
                    // GetAllAvailVehicelModel instance.
                    GetAllAvailVehicelModel.Datum datum = new GetAllAvailVehicelModel().new Datum();
                    datum.setToCity(allData.get(i).getToCity());
                    datum.setFromCity(allData.get(i).getFromCity());
                    datum.setUserId(allData.get(i).getUserId());
                    datum.setRequest_user_name(user_name);
                    datum.setRequest_user_number(user_mobile);

                    List<StandardRatesWIthModel> jj = new ArrayList<>();
                    jj.add(standardRatesWIthModel);
                    datum.setStanRatesVmodel(jj);
                    datumList.add(datum);
                }
            }
        }
        availVehicelModel1.setData(datumList);
        if (after_filter != null)
            UserServiceHandler.getInstance()
                    .NotificationSendtoUserWHichSHowVehc(availVehicelModel1, null);
    }

    /**
     * Nothing is reloaded when a fragment above this one is popped.
     */
    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    /**
     * Shows one chip per model with its name, count and image, and marks the tapped chip with the
     * pink image. selectedPosition stays -1 until a chip is tapped.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
        List<ModelsFilter> horizontalList;
        Context context;
        private int selectedPosition = -1;

        public HorizontalAdapter(List<ModelsFilter> horizontalList, Context context) {
            this.horizontalList = horizontalList;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vehicle_scroll_item, parent, false);

            return new MyViewHolder(v);
        }

        /**
         * Each bind starts the dots animation and loads the model image. If loading fails, one
         * retry without a listener is scheduled a second later and is skipped when the fragment
         * has lost its context. Both listeners return false, so Glide still applies its own result
         * handling.
         */
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.txtview.setText(horizontalList.get(position).getName());
            holder.text_count.setText(horizontalList.get(position).getCount() + " " + getString(R.string.cab));
            holder.google_progress.setVisibility(View.VISIBLE);
            holder.google_progress.showNow();
            RequestListener requestListener = new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    holder.google_progress.setVisibility(View.GONE);
                    holder.imageView.postDelayed(() -> {
                        if (getContext() != null) {
                            Glide.with(getContext())
                                    .load(PayaConstants.MODEL_URL + horizontalList.get(position).getImageUrl())
                                    .into(holder.imageView);
                        }
                    }, 1000);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    holder.google_progress.setVisibility(View.GONE);
                    return false;
                }
            };
            Glide.with(context).load(PayaConstants.MODEL_URL + horizontalList.get(position).getImageUrl())
                    .listener(requestListener)
                    .into(holder.imageView);
            // Tapping records the position and rebinds every chip so that only the new one gets
            // the pink image, then narrows the vehicle list to that model name.
            holder.imageView.setOnClickListener(view -> {
                selectedPosition = position;
                notifyDataSetChanged();
                updateListbasisonmodel(horizontalList.get(position).getName());
            });
            // The selected chip starts a second load into the same ImageView with the pink image.
            // Glide cancels the earlier request for that view, so the pink image is what shows.
            // Unselected chips get the oval background instead.
            if (selectedPosition == position) {
                Glide.with(getContext()).load(PayaConstants.PINK_MODEL_URL + horizontalList.get(position).getPink_image())
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                holder.google_progress.setVisibility(View.GONE);
                                holder.imageView.postDelayed(() -> {
                                    if (getContext() != null) {
                                        Glide.with(getContext())
                                                .load(PayaConstants.PINK_MODEL_URL + horizontalList.get(position).getPink_image())
                                                .into(holder.imageView);
                                    }
                                }, 1000);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                holder.google_progress.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(holder.imageView);
            } else {
                holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.shape_oval));
            }

        }

        @Override
        public int getItemCount() {
            return horizontalList.size();
        }

        /**
         * Holds the four views of vehicle_scroll_item, looked up once per holder.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txtview;
            TextView text_count;
            ImageView imageView;
            DilatingDotsProgressBar google_progress;

            public MyViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.imageview);
                txtview = view.findViewById(R.id.model_name);
                text_count = view.findViewById(R.id.count);
                google_progress = view.findViewById(R.id.google_progress);
            }
        }
    }
}
