/*
 * Shows the vehicles available on a chosen day, grouped by route, above a horizontal strip of
 * per-model counts. getDate shifts a shared calendar by a day offset, updates the date labels and
 * calls requestForGetData, which empties both lists, shows progress and asks the server for that
 * day. A sequence number makes only the latest answer count; on success filterData groups vehicles
 * by route and counts models, reformatFilterList flattens the routes into header and vehicle rows,
 * and setAdapter creates or notifies the two adapters. Adapters are dropped in onDestroyView so
 * the next view gets new ones bound to its RecyclerViews.
 */
package com.dormelor.paya.fragments.analytics;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.models.GetAllAvailVehicelModel;
import com.dormelor.paya.models.ModelsFilter;
import com.dormelor.paya.models.StandardRatesWIthModel;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utils.CommonFunction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AvailVehicleAnaFragment extends BaseFragment {
    @Nullable
    Unbinder unbinder;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.iv_pre)
    ImageView ivPre;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.recycler_view_selection)
    RecyclerView recyclerViewSelection;
    @BindView(R.id.card_view1)
    CardView cardView1;
    @BindView(R.id.nested_scrollview)
    NestedScrollView nestedScrollview;
    @BindView(R.id.iv_up)
    ImageView ivUp;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.today_n_tom)
    TextView todayNTom;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    /**
     * Holds the day on screen; every getDate call shifts it by its offset, so offsets add up
     * across calls.
     */
    Calendar dcalendar = Calendar.getInstance();
    /**
     * Day without padding, abbreviated month, four-digit year, using an English locale, so the
     * month text in the request date does not follow the device language.
     */
    SimpleDateFormat parseFormat = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
    /**
     * Abbreviated weekday name in the device's default locale.
     */
    SimpleDateFormat daysFormat = new SimpleDateFormat("E");
    /**
     * Stored by the vertical adapter itself, so it is cleared and refilled in place rather than
     * replaced.
     */
    ArrayList<VehicleWithRouteAnalytic> vehicleWithRouteAnalytics = new ArrayList<>();
    /**
     * str_today_date is set when getDate runs with offset zero; strCurrentDate is the day sent
     * with each request.
     */
    String str_today_date, strCurrentDate;
    AvailVehicleAnaAdapter availVehicleAnaAdapter;
    HorizontalAdapter horizontalAdapter;
    private List<ModelsFilter> modelsFilters = new ArrayList<>();
    /**
     * Raised for each request; an answer is applied only while its number is still the latest.
     */
    private int requestSeq;

    private void requestForGetData(String date) {
        Log.d("requestForGetData", "" + date);
        final int seq = ++requestSeq;
        // Lists are emptied and adapters notified first, so the previous day's rows vanish while
        // loading.
        vehicleWithRouteAnalytics.clear();
        modelsFilters.clear();
        if (horizontalAdapter != null) {
            horizontalAdapter.notifyDataSetChanged();
        }
        if (availVehicleAnaAdapter != null) {
            availVehicleAnaAdapter.notifyDataSetChanged();
        }
        showProgress();
        UserServiceHandler.getInstance().GetAllAvlVehcBasedOBooking_type("make_avl", date,
                new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject result) {
                        // An answer for an earlier day, or one that arrives after the view is
                        // gone, is dropped.
                        if (seq != requestSeq || recyclerView == null) {
                            return;
                        }
                        Log.d("AvailVehicleAna", "S " + result.toString());
                        GetAllAvailVehicelModel allAvlRequestModel = new Gson().fromJson(result,
                                GetAllAvailVehicelModel.class);
                        // An empty data list leaves both lists cleared and tells the user nothing
                        // is available that day.
                        if (!allAvlRequestModel.getData().isEmpty()) {
                            filterData(allAvlRequestModel.getData());
                        } else {
                            if (horizontalAdapter != null) {
                                horizontalAdapter.notifyDataSetChanged();
                            }
                            if (availVehicleAnaAdapter != null) {
                                availVehicleAnaAdapter.notifyDataSetChanged();
                            }
                            CommonFunction.showToast(getContext()
                                    , getString(R.string.no_vehicle_avaliable_on_selected_date));
                        }

                        hideProgress();

                    }

                    @Override
                    public void onFailure(String error) {
                        // On failure the lists stay empty from the clearing above, and only the
                        // progress bar is hidden.
                        Log.e("AvailVehicleAna", "F " + error);
                        hideProgress();
                    }
                });
    }

    private void hideProgress() {
        // Null once ButterKnife has unbound the view, so callbacks arriving later do nothing here.
        if (progressbar != null) {
            progressbar.setVisibility(View.GONE);
        }
    }


    private void showProgress() {
        if (progressbar != null) {
            progressbar.setVisibility(View.VISIBLE);
        }
    }

    // Groups the vehicles by route and counts them per car model.
    private void filterData(List<GetAllAvailVehicelModel.Datum> datum) {

        // Holds one entry per route, compared case-insensitively, kept in order of first
        // appearance; the first spelling seen is the one kept.
        ArrayList<GetAllAvailVehicelModel.Datum> filteredCity = new ArrayList<>();
        ArrayList<ModelsFilter> filterList = new ArrayList<>();
        // First pass: for A->B SEDAN, a->b INNOVA, A->C SEDAN it yields the routes A->B and A->C,
        // and counts SEDAN 2 and INNOVA 1.
        for (GetAllAvailVehicelModel.Datum user : datum) {

            String fromCity = user.getFromCity();
            String toCity = user.getToCity();
            if (!isRouteExist(fromCity, toCity,
                    filteredCity)) {
                GetAllAvailVehicelModel.Datum data = new GetAllAvailVehicelModel().new Datum();
                data.setFromCity(fromCity);
                data.setToCity(toCity);
                filteredCity.add(data);
            }
            // The call both tests and increments, so a model already listed gets its count raised
            // here.
            if (!isContainModel(filterList, user)) {
                ModelsFilter modelsFilter = new ModelsFilter();
                modelsFilter.setCount("" + 1);
                modelsFilter.setName(user.getStandardRatesWIthModel().getModel());
                filterList.add(modelsFilter);
            }
        }
        Log.d("FilteredCity", "" + new Gson().toJson(filteredCity));
        // Second pass attaches every vehicle's rate model to its route; each route gets at least
        // one, since all routes came from this same data.
        for (GetAllAvailVehicelModel.Datum user : datum) {
            String fromCity = user.getFromCity();
            String toCity = user.getToCity();
            for (GetAllAvailVehicelModel.Datum modelDatum : filteredCity) {
                if (modelDatum.getFromCity().equalsIgnoreCase(fromCity) &&
                        modelDatum.getToCity().equalsIgnoreCase(toCity)) {
                    // Routes in filteredCity are unique, so after the first match the loop breaks.
                    // The item's user id goes onto its rate row, so the row's call icon notifies its owner.
                    user.getStandardRatesWIthModel().setUser_id(user.getUserId());
                    // The first rate for a route creates its list.
                    if (modelDatum.getStanRatesVmodel() == null) {
                        List<StandardRatesWIthModel> withModel = new ArrayList<>();
                        withModel.add(user.getStandardRatesWIthModel());
                        modelDatum.setStanRatesVmodel(withModel);
                        break;
                    } else {
                        modelDatum.getStanRatesVmodel().add(user.getStandardRatesWIthModel());
                        break;
                    }

                }
            }
        }
        Log.d("FilteredCityVehicle", "" + new Gson().toJson(filteredCity));

        // Appends to the fields, so it relies on requestForGetData having cleared them; adapters
        // are updated only afterwards.
        reformatFilterList(filterList, filteredCity);
        Log.d("FilteredCityVehicle", "" + new Gson().toJson(modelsFilters));
        setAdapter();
    }

    // Increments the count of an already listed model and reports whether it was found.
    private boolean isContainModel(ArrayList<ModelsFilter> filterList,
                                   GetAllAvailVehicelModel.Datum user) {
        for (ModelsFilter modelsFilter : filterList) {
            if (modelsFilter.getName().equalsIgnoreCase(user.getStandardRatesWIthModel().getModel())) {
                // The count is stored as text, so "2" is parsed, raised to 3 and written back as
                // "3".
                int c = Integer.parseInt(modelsFilter.getCount());
                c++;
                modelsFilter.setCount(c + "");
                return true;
            }
        }
        return false;
    }

    private boolean isRouteExist(String fromCity, String toCity,
                                 ArrayList<GetAllAvailVehicelModel.Datum> filteredCity) {
        // Linear scan comparing both city names case-insensitively.
        for (GetAllAvailVehicelModel.Datum modelDatum : filteredCity) {
            if (modelDatum.getFromCity().equalsIgnoreCase(fromCity) &&
                    modelDatum.getToCity().equalsIgnoreCase(toCity)) {
                return true;
            }
        }
        return false;
    }

    // Flattens the routes into a header row followed by one row per vehicle.
    private void reformatFilterList(ArrayList<ModelsFilter> filterList,
                                    ArrayList<GetAllAvailVehicelModel.Datum> filteredCity) {
        // A route with two vehicles becomes three rows: its header, then the two vehicles in the
        // order they arrived.
        for (GetAllAvailVehicelModel.Datum modelDatum : filteredCity) {
            String fromCity = modelDatum.getFromCity();
            String toCity = modelDatum.getToCity();

            VehicleWithRouteAnalytic analytic = new VehicleWithRouteAnalytic();
            analytic.setFromCity(fromCity);
            analytic.setToCity(toCity);
            analytic.setIsheader(true);
            vehicleWithRouteAnalytics.add(analytic);
            for (StandardRatesWIthModel standardRatesWIthModel : modelDatum.getStanRatesVmodel()) {
                VehicleWithRouteAnalytic analyticChild = new VehicleWithRouteAnalytic();
                analyticChild.setIsheader(false);
                analyticChild.setStandardRatesWIthModel(standardRatesWIthModel);
                vehicleWithRouteAnalytics.add(analyticChild);
            }
        }
        // Copied into the list handed to the horizontal adapter, which requestForGetData empties
        // before each load.
        modelsFilters.addAll(filterList);
    }


    /**
     * The adapters are created once for each view. Later loads only notify them, because the
     * lists they hold were refilled in place.
     */
    private void setAdapter() {
        if (horizontalAdapter == null) {
            horizontalAdapter = new HorizontalAdapter(getContext(), modelsFilters);
            // The view may already be gone, in which case the adapter is made but not attached.
            if (recyclerViewSelection != null) {
                recyclerViewSelection.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                recyclerViewSelection.setAdapter(horizontalAdapter);
            }
        } else {
            horizontalAdapter.notifyDataSetChanged();
        }
        if (availVehicleAnaAdapter == null) {
            // "availana" is not "dashboard", so headers get the adapter's other background.
            availVehicleAnaAdapter = new AvailVehicleAnaAdapter(getContext(), getActivity(),
                    vehicleWithRouteAnalytics, "availana");
            if (recyclerView != null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(availVehicleAnaAdapter);
            }
        } else {
            availVehicleAnaAdapter.notifyDataSetChanged();
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View vw = inflater.inflate(R.layout.fragment_avail_vehicle_ana, container, false);
        unbinder = ButterKnife.bind(this, vw);

        // Offset zero keeps the calendar's current day, records today's string and starts the
        // first load.
        getDate(0);

        // The cast picks the plain View scroll listener type for the lambda.
        nestedScrollview.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            Log.d("onScroll", "" + oldScrollY);
            // The up arrow appears once the previous scroll offset passes 1000 pixels and hides
            // again below it.
            if (oldScrollY > 1000) {
                ivUp.setVisibility(View.VISIBLE);
            } else {
                ivUp.setVisibility(View.GONE);
            }
        });
        return vw;
    }

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, which the null checks in the progress and request callbacks rely
        // on.
        unbinder.unbind();
        // Dropped so setAdapter on the next view creates adapters and attaches them to the new
        // RecyclerViews instead of only notifying.
        horizontalAdapter = null;
        availVehicleAnaAdapter = null;
    }

    public void getDate(int val) {

        // Moves the shown day by val relative to the current one, not to today.
        dcalendar.add(Calendar.DAY_OF_YEAR, val);
        Date d1 = dcalendar.getTime();
        // The formatted day splits on "-" into three parts: the day number without padding, the
        // English month abbreviation and the year.
        String str_date = parseFormat.format(d1).split("-")[0];
        String str_month = parseFormat.format(d1).split("-")[1];
        // Rebuilt in the same shape as parseFormat's output, so it can be compared with
        // str_today_date.
        strCurrentDate = str_date + "-" + str_month + "-" + dcalendar.get(Calendar.YEAR);
        tvDay.setText(daysFormat.format(d1));
        tvMonth.setText(str_month);
        tvDate.setText(str_date);

        // On the first call str_today_date is still null, so the label reads today; every later
        // day other than today gets the previous arrow and the tomorrow text, and hiding the arrow
        // on today keeps the user from going earlier.
        if (str_today_date == null || str_today_date.equals(strCurrentDate)) {
            ivPre.setVisibility(View.GONE);
            todayNTom.setText(getString(R.string.today));
        } else {
            ivPre.setVisibility(View.VISIBLE);
            todayNTom.setText(getString(R.string.tomorrow));
        }
        if (val == 0) {
            // Set after the comparison, so the check above always uses the value saved on an
            // earlier call.
            str_today_date = parseFormat.format(new Date());
        }
        // Sent after the labels update, so the screen shows the new day while its data loads.
        requestForGetData(strCurrentDate);
        Log.d("DAte", "" + strCurrentDate);
    }

    @OnClick({R.id.iv_next, R.id.iv_pre, R.id.iv_up})
    public void onViewClicked(View view) {
        // Next and previous move the calendar one day from its current position; the up arrow
        // scrolls back to the top and hides itself.
        switch (view.getId()) {
            case R.id.iv_next:
                getDate(1);
                break;
            case R.id.iv_pre:
                getDate(-1);
                break;
            case R.id.iv_up:
                nestedScrollview.smoothScrollTo(0, 0);
                ivUp.setVisibility(View.GONE);
                break;
        }
    }
}
