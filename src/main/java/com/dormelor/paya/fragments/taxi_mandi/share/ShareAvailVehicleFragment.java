/*
 * Loads the current user's available vehicles from the server and shows those dated today or
 * flagged to show at all times in a list, beside today's weekday, month, day and the user's base
 * city. The request starts in onCreate, before any view exists, so the results are kept in fields
 * and drawn either by the success callback or later by onViewCreated. The share buttons turn
 * today's vehicles, grouped by route, into a text message for Telegram or WhatsApp, and a third
 * button opens the route editing screen. The share footers use the user name, mobile number and
 * city that setDateMonth reads from the local SnappyDB store, so sharing depends on that read
 * having run.
 */
package com.dormelor.paya.fragments.taxi_mandi.share;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.taxi_mandi.make_edit_avail.MyAvailRouteFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.ShowOnewayVehclAvl;
import com.dormelor.paya.models.StandardRatesWIthModel;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.Convertor;
import com.dormelor.paya.utils.CustomIntent;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ShareAvailVehicleFragment extends BaseFragment {


    @BindView(R.id.today_n_tom)
    TextView todayNTom;
    @BindView(R.id.select_date)
    ImageView selectDate;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_day)
    TextView tvDay;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.tv_travels)
    TextView tvTravels;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.card_view1)
    CardView cardView1;
    @BindView(R.id.rv_vehicle)
    RecyclerView rvVehicle;
    @BindView(R.id.tv_more_vehicle)
    TextView tvMoreVehicle;
    @BindView(R.id.ll_telegram)
    LinearLayout llTelegram;
    @BindView(R.id.ll_whatsapp)
    LinearLayout llWhatsapp;
    @BindView(R.id.rl_parent)
    RelativeLayout llParent;
    @BindView(R.id.ll_edit_vehicle)
    LinearLayout llEditVehicle;
    @BindView(R.id.cv_bottom)
    CardView cvBottom;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    /**
     * Filled in setDateMonth from the local store and used only in the share footers.
     */
    private String mobile_number, user_name, city;
    /**
     * Flattened rows handed to the adapter, each a copy of one rate model that also carries its
     * route's cities. It is only appended to, in getOldData.
     */
    ArrayList<StandardRatesWIthModel> arr_vehicle = new ArrayList<>();

    Unbinder unbinder;
    /**
     * Fetched when the fragment object is constructed, before onCreate runs.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    /**
     * Null until the first successful response. The null checks in onViewCreated and in both share
     * methods treat it as the sign that data has loaded.
     */
    List<ShowOnewayVehclAvl> showOnewayVehclAvl;

    /**
     * Compared by string equality with each model's avl_date, so both must be in the DATEFORMAT1
     * layout. It is set once, so it keeps the same day for as long as this fragment instance
     * lives.
     */
    private String current_date;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        current_date = Convertor.getFormatedDateTime(Convertor.DATEFORMAT1, 0L);

        // Called before the view exists; the success callback fills the views only if they are
        // bound, and onViewCreated fills them from the loaded data otherwise.
        getOldData();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_share_avail_vehicle, container, false);
        BackStackManager.send_to = 0;
        BackStackManager.enableBottomBack(((BaseActivity) getActivity()), view);
        BackStackManager.enableBackButtonnew(((BaseActivity) getActivity()), view, 0);
        // Binding must come before setDateMonth and showVehicles touch the views. The Unbinder is
        // kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Writes straight into bound views, so it can only run after the bind in onCreateView.
        setDateMonth();

        // Covers a response that arrived before the view existed, when the callback returned early
        // because rvVehicle was still null.
        if (showOnewayVehclAvl != null) {
            showVehicles();
        }

    }

    /**
     * Fills the date header from the current time and loads the user's mobile number, name and
     * base city from the local store. The month is the second dash-separated part of the
     * DATEFORMAT1 string, so it relies on that format putting the month second.
     */
    private void setDateMonth() {

        SimpleDateFormat sdf = new SimpleDateFormat(Convertor.DATEFORMAT1);
        // The pattern "E" gives the short weekday name in the default locale.
        SimpleDateFormat sdf_day = new SimpleDateFormat("E");


        Calendar calendar = Calendar.getInstance();

        Date date = new Date();


        String cuurent_date = sdf.format(date);

        String month = cuurent_date.split("-")[1];

        tvDay.setText(sdf_day.format(date));
        tvMonth.setText("" + month);
        // The day of the month is printed unpadded, as Calendar returns it.
        tvDate.setText("" + calendar.get(Calendar.DAY_OF_MONTH));

        // If any read throws, the remaining keys are not read and the city text is not set.
        try {
            mobile_number = snappyDb.get("USER_MOBILE");
            user_name = snappyDb.get("USER_NAME");
            city = snappyDb.get("BASE_CITY");
            tvCity.setText(city);
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

    }

    private void getOldData() {

        UserServiceHandler.getInstance().GetAvlVehcforParticularUser("FROM_LOC", "TO_LOC", new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                // Replaces the field with the list parsed from the response's "data" array.
                showOnewayVehclAvl = CommonFunction.getListFromJSONArray(jsonObject.getAsJsonArray("data"), ShowOnewayVehclAvl.class);

                String json = new Gson().toJson(showOnewayVehclAvl);
                Log.d("SharableData", "" + json);

                // Each group has a from and to city and a list of rate models. A model is copied
                // into a new row that also carries the group's cities. For example, a group with
                // one model dated today and one dated another day, neither shown at all times,
                // adds one row.
                for (ShowOnewayVehclAvl temp : showOnewayVehclAvl) {
                    for (StandardRatesWIthModel model : temp.getStandardRatesWIthModels()) {
                        // keep only today's vehicles and those shown at all times
                        if (model.getAvl_date().equals(current_date) || model.isShowAllTime()) {
                            StandardRatesWIthModel new_model = new StandardRatesWIthModel();
                            new_model.setFrom_City(temp.getFrom_City());
                            new_model.setTo_City(temp.getTo_City());
                            new_model.setS_rates(model.getS_rates());
                            new_model.setModel(model.getModel());
                            new_model.setCount(model.getCount());
                            new_model.setAvl_date(model.getAvl_date());
                            new_model.setAvl_time(model.getAvl_time());
                            new_model.setDate_time_after(model.getDate_time_after());
                            new_model.setDate_time(model.getDate_time());
                            new_model.setImage(model.getImage());
                            new_model.setShowAllTime(model.isShowAllTime());
                            new_model.setAvl_id(model.getAvl_id());
                            new_model.setOnline(model.isOnline());
                            arr_vehicle.add(new_model);
                        }
                    }
                }

                // A null view field means the view is not created yet or has been destroyed. In
                // the first case onViewCreated draws the list later.
                if (rvVehicle == null) {
                    return;
                }
                showVehicles();
                // The prompt is offered only from this callback, so only after a fresh load while
                // the view exists.
                showWhatsappDialog();
            }

            @Override
            public void onFailure(String errorMessage) {
                CommonFunction.showToast(getContext(), "" + errorMessage);
            }
        });
    }

    /**
     * The header takes the operator name from the first model of the first group and is left
     * unchanged when either list is empty. The adapter receives the whole flattened row list and
     * this fragment.
     */
    private void showVehicles() {
        if (showOnewayVehclAvl.size() > 0 && showOnewayVehclAvl.get(0).getStandardRatesWIthModels().size() > 0) {
            tvTravels.setText(showOnewayVehclAvl.get(0).getStandardRatesWIthModels().get(0).getOperator_name());
        }

        rvVehicle.setLayoutManager(new LinearLayoutManager(getContext()));
        rvVehicle.setAdapter(new ShareAvailVehicleAdapter(getContext(), arr_vehicle, ShareAvailVehicleFragment.this));
    }

    /**
     * Any value under the "direct" key suppresses the prompt, because only the key's presence is
     * checked.
     */
    private void showWhatsappDialog() {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("direct")) {
            return;
        }
        new AlertDialog.Builder(getContext())
                .setMessage("Click OK to share the vehicle information on WhatsApp \n\n" +
                        "गाड़ी की जानकारी व्हाट्सप्प पर शेयर करने के लिए ओके पर क्लिक करे")
                .setPositiveButton("OK", (dialog, which) -> shareVehiclesOnWhatsapp())
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the view fields to null, which the rvVehicle check in the load callback
        // relies on.
        unbinder.unbind();
    }

    /**
     * A single handler serves all three clickable views, told apart by view id.
     */
    @OnClick({R.id.ll_telegram, R.id.ll_whatsapp, R.id.ll_edit_vehicle})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.ll_telegram:
                shareVehiclesOnTelegram();
                break;
            case R.id.ll_whatsapp:
                shareVehiclesOnWhatsapp();
                break;
            case R.id.ll_edit_vehicle:
                FragmentFactory.addFragment(((BaseActivity) getActivity()), new MyAvailRouteFragment());
                break;
        }
    }


    /**
     * Builds a plain-text list of today's vehicles, route by route. Unlike the on-screen list, a
     * model flagged to show at all times is included only when it is also dated today.
     */
    private void shareVehiclesOnTelegram() {
        if (showOnewayVehclAvl != null) {
            String str = "";
            for (ShowOnewayVehclAvl temp : showOnewayVehclAvl) {
                String source = temp.getFrom_City() + " ➡ " + temp.getTo_City() + "\n\n";
                String vehicleForSource = "";
                for (StandardRatesWIthModel model : temp.getStandardRatesWIthModels()) {
                    if (model.getAvl_date().equals(current_date)) {
                        vehicleForSource += "🚗 " + model.getModel() + "\n" +
                                "🕝 " + model.getAvl_time() + "\t\tRate : " + getString(R.string.Rs) + model.getS_rates() + "\n\n";
                    }
                }
                // Routes with no vehicle for today are left out, and each route that is included
                // ends with a separator line.
                if (vehicleForSource.length() > 0) {
                    str = str + source + vehicleForSource + "_____________________________________\n";
                }
            }
            // A failed store read leaves these fields null, and Java string concatenation then
            // prints "null".
            String footer = user_name + " : " + city + "\n" + "Call " + mobile_number + "\n" + "Do you want to show your vehicles details like " + user_name
                    + "?" + "\n" + "Download Paya App From Google Play Store";

            String final_string = "Today Available Cabs\n\n" + str + footer;

            CustomIntent.intentTelegram(getContext(), final_string);

        } else {
            Log.e("Share", "Date Not Found");
        }
    }

    /**
     * Builds the same message as the Telegram version, but with WhatsApp markup: asterisks for
     * bold text and triple backticks for monospace.
     */
    private void shareVehiclesOnWhatsapp() {
        if (showOnewayVehclAvl != null) {
            String str = "";
            for (ShowOnewayVehclAvl temp : showOnewayVehclAvl) {
                String source = "*" + temp.getFrom_City() + " ➡ " + temp.getTo_City() + "*\n\n";
                String vehicleForSource = "";
                for (StandardRatesWIthModel model : temp.getStandardRatesWIthModels()) {
                    if (model.getAvl_date().equals(current_date)) {
                        vehicleForSource += "🚗 ```" + model.getModel() + "```\n" +
                                "🕝 " + model.getAvl_time() + "\t\tRate : *" + getString(R.string.Rs) + " " + model.getS_rates() + "*\n\n";
                    }
                }
                if (vehicleForSource.length() > 0) {
                    str = str + source + vehicleForSource + "_____________________________________\n";
                }
            }
            String footer = "*" + user_name + " : " + city + "*\n" + "*Call* " + mobile_number + "\n" + "Do you want to show your vehicles details like *" + user_name
                    + "*?" + "\n" + "Click here and Download our app\nhttp://app-download.example/get \n";

            String final_string = "*Today Available Cabs*\n\n" + str + footer;

            CustomIntent.intentWhatspp(getContext(), final_string, null, null);

        } else {
            Log.e("Share", "Date Not Found");
        }
    }

    /**
     * Left empty, so returning to this screen from the back stack does not reload or redraw
     * anything.
     */
    @Override
    public void onFragmentPopStackBack(Bundle data) {

    }
}
