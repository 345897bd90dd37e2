/*
 * Shows the vehicles available on one selected day, grouped by route, with a horizontal strip that
 * counts vehicles per model. getDate moves a shared calendar by a day offset, updates the date
 * header and calls requestForGetData, which empties both lists and asks UserServiceHandler for
 * that day's vehicles. A successful reply is parsed with Gson and passed to filterData. filterData
 * rebuilds modelsFilters and the flat list of headers and rows, vehicleWithRouteAnalytics, which
 * the two adapters display. Taps on previous, next and up drive getDate and scrolling, and a
 * sequence number discards replies that belong to an earlier day.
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

public class BookingVehicleAnaFragment extends BaseFragment {
    Unbinder unbinder;
    /**
     * Holds the selected day. getDate adds to it rather than setting it, so offsets accumulate. As
     * a field it outlives onDestroyView, so a recreated view reloads the last chosen day.
     */
    Calendar d_calendar = Calendar.getInstance();
    /**
     * Day without padding, then short month name, then year, joined by '-'. getDate splits on '-',
     * so day 5 gives "5", not "05". The English locale keeps the month text in the request date
     * independent of the device language.
     */
    SimpleDateFormat parseFormat = new SimpleDateFormat("d-MMM-yyyy", Locale.ENGLISH);
    /**
     * No locale is given, so the weekday abbreviation follows the device language, unlike the
     * request date.
     */
    SimpleDateFormat daysFormat = new SimpleDateFormat("E");
    AvailVehicleAnaAdapter availVehicleAnaAdapter;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.today_n_tom)
    TextView todayNTom;
    @BindView(R.id.iv_pre)
    ImageView ivPre;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.card_view1)
    CardView cardView1;
    @BindView(R.id.recycler_view_selection)
    RecyclerView recyclerViewSelection;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.nested_scrollview)
    NestedScrollView nestedScrollview;
    @BindView(R.id.iv_up)
    ImageView ivUp;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    /**
     * The selected day as sent to the server, in parseFormat's shape.
     */
    String str_current_date;
    /**
     * Today's date in the same format. It is set on the first getDate call and decides whether the
     * previous arrow may show.
     */
    String str_today_date;
    HorizontalAdapter horizontalAdapter;
    /**
     * Flat list for the vertical adapter: each route header is followed by one row per vehicle on
     * that route. It is handed to the adapter once, so it is cleared and refilled in place, never
     * replaced.
     */
    ArrayList<VehicleWithRouteAnalytic> vehicleWithRouteAnalytics = new ArrayList<>();
    /**
     * Shared by reference with HorizontalAdapter, which reads its size live. Replacing this list
     * instead of refilling it would leave the strip showing old data.
     */
    private List<ModelsFilter> modelsFilters = new ArrayList<>();
    /**
     * Raised for each request. A reply whose captured number no longer matches comes from an older
     * day and is dropped.
     */
    private int requestSeq;

    private void requestForGetData(String param) {
        Log.d("requestForGetData", param + "");
        // Example: tapping next twice quickly sends requests 1 and 2. If reply 1 arrives last, its
        // seq of 1 differs from requestSeq 2 and it is ignored, so only the second day is shown.
        final int seq = ++requestSeq;
        // Clearing and notifying before the call empties the screen at once, so the previous day's
        // vehicles are not shown while this day loads.
        vehicleWithRouteAnalytics.clear();
        modelsFilters.clear();
        if (horizontalAdapter != null)
            horizontalAdapter.notifyDataSetChanged();
        if (availVehicleAnaAdapter != null)
            availVehicleAnaAdapter.notifyDataSetChanged();
        showProgress();
        UserServiceHandler.getInstance().GetAllAvlVehcBasedOBooking_type("Required", param, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject responseObj) {
                if (seq != requestSeq)
                    return;
                Log.d("AvailVehicleAna", "S " + responseObj.toString());
                GetAllAvailVehicelModel getAllAvailVehicelModel = new Gson().fromJson(responseObj, GetAllAvailVehicelModel.class);
                // The views may already be unbound if the reply arrives after onDestroyView.
                // filterData is then skipped, because it touches the RecyclerViews.
                if (getAllAvailVehicelModel.getData().size() > 0) {
                    if (recyclerView != null && recyclerViewSelection != null)
                        filterData(getAllAvailVehicelModel.getData());
                } else {
                    // The lists were already cleared when the request started, so notifying here
                    // only confirms the empty state.
                    if (horizontalAdapter != null)
                        horizontalAdapter.notifyDataSetChanged();
                    if (availVehicleAnaAdapter != null)
                        availVehicleAnaAdapter.notifyDataSetChanged();
                    CommonFunction.showToast(getContext(), "No vehicle available on selected date");
                }
                hideProgress();
            }

            @Override
            public void onFailure(String responseObj) {
                Log.e("AvailVehicleAna", "F " + responseObj);
                hideProgress();
            }
        });
    }

    /**
     * Both progress helpers check for null because they can run from a server reply after the
     * views have been unbound.
     */
    private void hideProgress() {
        if (progressbar != null)
            progressbar.setVisibility(View.GONE);
    }

    private void showProgress() {
        if (progressbar != null)
            progressbar.setVisibility(View.VISIBLE);
    }

    // Groups the vehicles by route and counts them per model for the header strip.
    private void filterData(List<GetAllAvailVehicelModel.Datum> data) {
        ArrayList<GetAllAvailVehicelModel.Datum> datumArrayList = new ArrayList<>();
        ArrayList<ModelsFilter> modalfilterArrayList = new ArrayList<>();
        // First pass: builds one Datum per distinct route, comparing both cities
        // case-insensitively and keeping the casing of the first item seen, plus a running count
        // per model name. Example: items A→B SEDAN, a→b INNOVA and A→C SEDAN give routes [A→B,
        // A→C] and models SEDAN "2" and INNOVA "1".
        for (GetAllAvailVehicelModel.Datum datum : data) {
            String str_fcity = datum.getFromCity();
            String str_tocity = datum.getToCity();
            boolean isCityAdded = false;
            modal:
            for (GetAllAvailVehicelModel.Datum addedDatum : datumArrayList) {
                if (addedDatum.getFromCity().equalsIgnoreCase(str_fcity) && addedDatum.getToCity().equalsIgnoreCase(str_tocity)) {
                    isCityAdded = true;
                    break modal;
                }
            }
            if (!isCityAdded) {
                GetAllAvailVehicelModel getAllAvailVehicelModel = new GetAllAvailVehicelModel();
                GetAllAvailVehicelModel.Datum implData = getAllAvailVehicelModel.new Datum();
                implData.setFromCity(str_fcity);
                implData.setToCity(str_tocity);
                datumArrayList.add(implData);
            }

            boolean isModalAdded = false;
            modf:
            for (ModelsFilter modelsFilter : modalfilterArrayList) {
                if (modelsFilter.getName().equalsIgnoreCase(datum.getStandardRatesWIthModel().getModel())) {
                    // Counts are stored as strings, so each increment parses the current value and
                    // writes it back, e.g. "2" becomes "3".
                    int count = Integer.parseInt(modelsFilter.getCount());
                    count = count + 1;
                    isModalAdded = true;
                    modelsFilter.setCount("" + count);
                    break modf;
                }
            }
            if (!isModalAdded) {
                ModelsFilter modelsFilter = new ModelsFilter();
                modelsFilter.setCount("1");
                modelsFilter.setName(datum.getStandardRatesWIthModel().getModel());
                modalfilterArrayList.add(modelsFilter);
            }
        }
        Log.d("FilteredCity", "" + new Gson().toJson(datumArrayList));
        // Second pass: attaches each item's rate model to the route found above, keeping the
        // response order within a route. Every item matches some route, because the first pass
        // created one for it.
        for (GetAllAvailVehicelModel.Datum datum : data) {
            String str_fcity = datum.getFromCity();
            String str_tocity = datum.getToCity();

            city:
            for (GetAllAvailVehicelModel.Datum finadum : datumArrayList) {
                if (finadum.getFromCity().equalsIgnoreCase(str_fcity) && finadum.getToCity().equalsIgnoreCase(str_tocity)) {
                    // The item's user id goes onto its rate row, so the row's call icon notifies its owner.
                    datum.getStandardRatesWIthModel().setUser_id(datum.getUserId());
                    if (finadum.getStanRatesVmodel() == null) {
                        List<StandardRatesWIthModel> models = new ArrayList<>();
                        models.add(datum.getStandardRatesWIthModel());
                        finadum.setStanRatesVmodel(models);
                    } else {
                        finadum.getStanRatesVmodel().add(datum.getStandardRatesWIthModel());
                    }
                    break city;
                }
            }
        }
        Log.d("FilteredCityVehicle", "" + new Gson().toJson(datumArrayList));
        // Third pass: flattens the routes into header rows and vehicle rows. The example above
        // becomes header A→B, SEDAN row, INNOVA row, header A→C, SEDAN row. getStanRatesVmodel is
        // never null here, because each route received at least the item that created it.
        for (GetAllAvailVehicelModel.Datum finadum : datumArrayList) {
            VehicleWithRouteAnalytic routeAnalytic = new VehicleWithRouteAnalytic();
            routeAnalytic.setFromCity(finadum.getFromCity());
            routeAnalytic.setToCity(finadum.getToCity());
            routeAnalytic.setIsheader(true);
            vehicleWithRouteAnalytics.add(routeAnalytic);
            for (StandardRatesWIthModel standardRatesWIthModel : finadum.getStanRatesVmodel()) {
                VehicleWithRouteAnalytic routeAnalytic2 = new VehicleWithRouteAnalytic();
                routeAnalytic2.setIsheader(false);
                routeAnalytic2.setStandardRatesWIthModel(standardRatesWIthModel);
                vehicleWithRouteAnalytics.add(routeAnalytic2);
            }

        }
        // Added into the existing list rather than assigned, because HorizontalAdapter holds this
        // same instance.
        modelsFilters.addAll(modalfilterArrayList);
        Log.d("FilteredCityVehicle", "" + new Gson().toJson(modelsFilters));
        // Adapters and layout managers are created on the first non-empty result for each view.
        // Later days just notify.
        if (horizontalAdapter == null) {
            horizontalAdapter = new HorizontalAdapter(getContext(), modelsFilters);
            recyclerViewSelection.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerViewSelection.setAdapter(horizontalAdapter);
        } else
            horizontalAdapter.notifyDataSetChanged();
        if (availVehicleAnaAdapter == null) {
            availVehicleAnaAdapter = new AvailVehicleAnaAdapter(getContext(), getActivity(), vehicleWithRouteAnalytics, "bookingana");
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(availVehicleAnaAdapter);
        } else
            availVehicleAnaAdapter.notifyDataSetChanged();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_avail_vehicle_ana, container, false);
        // Must run before getDate, which writes to the bound views.
        unbinder = ButterKnife.bind(BookingVehicleAnaFragment.this, view);
        // Offset 0 keeps the calendar's current day. On first creation that is today, and
        // str_today_date is still null, so the header shows the today label.
        getDate(0);
        // The cast makes the lambda use View's own scroll listener overload. The up arrow appears
        // once the previous scroll position passes 1000 pixels, and is hidden again at or below
        // that.
        nestedScrollview.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            Log.d("onScroll", "" + oldScrollY);
            if (oldScrollY > 1000)
                ivUp.setVisibility(View.VISIBLE);
            else
                ivUp.setVisibility(View.GONE);
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound view field, and the null checks in the reply handler rely on
        // this.
        unbinder.unbind();
        // Dropping the adapters makes the next non-empty result create new ones and attach them to
        // the new view's RecyclerViews. Notifying the old adapters would change nothing on screen.
        horizontalAdapter = null;
        availVehicleAnaAdapter = null;
    }


    public void getDate(int count) {
        // Adds rather than sets: -1 and 1 step one day from the day shown, and 0 shows the same
        // day again.
        d_calendar.add(Calendar.DAY_OF_YEAR, count);
        Date date = d_calendar.getTime();
        // The day and month text come from parseFormat and the year from the calendar.
        // str_current_date therefore has the same shape as parseFormat's output and can be
        // compared with str_today_date as a plain string.
        String correctDate = parseFormat.format(date).split("-")[0];
        String correctMonth = parseFormat.format(date).split("-")[1];
        String correctYear = String.valueOf(d_calendar.get(Calendar.YEAR));
        str_current_date = correctDate + "-" + correctMonth + "-" + correctYear;
        tvDay.setText(daysFormat.format(date));
        tvMonth.setText(correctMonth);
        tvDate.setText(correctDate);
        // This comparison runs before str_today_date is set below, so the first call takes the
        // else branch. Every day other than today gets the tomorrow label, even several days
        // ahead. Only today hides the previous arrow, which keeps the user from stepping back past
        // today.
        if (str_today_date != null) {
            if (str_today_date.equals(str_current_date)) {
                ivPre.setVisibility(View.GONE);
                todayNTom.setText(getString(R.string.today));
            } else {
                ivPre.setVisibility(View.VISIBLE);
                todayNTom.setText(getString(R.string.tomorrow));

            }
        } else {
            ivPre.setVisibility(View.GONE);
            todayNTom.setText(getString(R.string.today));
        }
        // Only a zero offset refreshes today's date, and it is taken from the clock rather than
        // from the calendar.
        if (count == 0)
            str_today_date = parseFormat.format(new Date());
        requestForGetData(str_current_date);
        Log.d("DAte", "" + str_current_date);
    }


    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    @OnClick({R.id.iv_pre, R.id.iv_next, R.id.iv_up})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_pre:
                getDate(-1);
                break;
            case R.id.iv_next:
                getDate(1);
                break;
            // Hides the arrow at once instead of waiting for the scroll listener to see the
            // position drop below the threshold.
            case R.id.iv_up:
                nestedScrollview.smoothScrollTo(0, 0);
                ivUp.setVisibility(View.GONE);
                break;
        }
    }

}
