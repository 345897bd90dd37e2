/*
 * Builds a screen where the user picks a pickup city, a drop city and a set of vehicle models and
 * categories, then sends a "Required" one-way availability query to the server. onCreate reads the
 * cities from the arguments and fills arr_vehicles once from the local type table, with default
 * times four hours ahead, and reorders the entries into fixed slots. onViewCreated hands that same
 * list to RequiredCabAdapter, and submitData later reads each entry's selected flag and fields
 * from it. City picks come back from CitiesFragment through onFragmentPopStackBack. A successful
 * query replaces this screen with AvailVehicleFragment, which receives the returned users.
 */
package com.dormelor.paya.fragments.taxi_mandi.request_cab;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.taxi_mandi.city_search.CitiesFragment;
import com.dormelor.paya.fragments.taxi_mandi.show_avail.AvailVehicleFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.ShowOnewayVehclAvl;
import com.dormelor.paya.models.StandardRatesWIthModel;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.Convertor;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class RequiredCabFragment extends BaseFragment {

    @BindView(R.id.tv_from)
    TextView tvFrom;
    @BindView(R.id.tv_to)
    TextView tvTo;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.rv_vehicle)
    RecyclerView rvVehicle;
    @BindView(R.id.iv_switch_location)
    ImageView ivSwitchLocation;

    /**
     * Holds the view bindings made in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Local key-value store, read only for "OWNER_ID" when a request is built.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    /**
     * Filled once per fragment instance in onCreate and shared with the adapter; submitData clears
     * each selected flag as it reads it.
     */
    ArrayList<TypeEntity> arr_vehicles = new ArrayList<>();
    RequiredCabAdapter adapter;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Start from the "from" and "to" arguments and are later updated by city picks and by
     * switchCity.
     */
    String from_city, to_city;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    private View fragmentView;
    @BindView(R.id.bt_submit_alltime)
    Button btSubmitAlltime;
    @BindView(R.id.et_CustomerName)
    EditText etCustomerName;
    @BindView(R.id.etCustomerMobile)
    EditText etCustomerMobile;
    @BindView(R.id.lluser)
    LinearLayout lluser;

    /**
     * Reused for every CitiesFragment launch: onViewCreated puts the caller's name under
     * CitiesFragment.TAG, and each click overwrites "from_to".
     */
    private Bundle bundle = new Bundle();
    /**
     * requestForOther is set when the "requestForOther" argument key exists; it shows the operator
     * inputs and makes submit pass isExistData first. for_send_notif is true whenever arguments
     * exist, and the server query in submitData runs only when it is true.
     */
    boolean requestForOther, for_send_notif =false;
    /**
     * isEdit stays false here, so an empty selection always stops at a toast. isDirect is set by
     * the "direct" key and picks back target 22.
     */
    boolean isEdit,isDirect=false;
    /**
     * Taken from the arguments unless requestForOther is set; in that case isExistData fills them
     * from the inputs.
     */
    private String operator_name;
    private String operator_mobile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate rather than onCreateView, so the list is built once per instance and is
        // not added to again when the view is recreated.
        getVehicleModel();

        if (getArguments() != null) {
            this.from_city = getArguments().getString("from");
            this.to_city = getArguments().getString("to");
            // Set even if neither city key is present, as long as some arguments were passed.
            for_send_notif=true;
            if (getArguments().containsKey("direct")) {
                isDirect = true;

            }
        }
    }

    /**
     * Collects five named models from the "COMPANY_MODEL" source and three categories from
     * "COMPANY_MODEL_CAT", matching without regard to case. Each match gets the same default
     * availability, and then the list is reordered.
     */
    private void getVehicleModel() {

        // default availability starts four hours from now
        Date date = new Date();
        // 14400000 ms is 4 × 60 × 60 × 1000, four hours ahead of now.
        date.setTime(System.currentTimeMillis() + 14400000L);

        List<TypeEntity> types = DatabaseService.getTypesBySource("COMPANY_MODEL_CAT");
        List<TypeEntity> typess = DatabaseService.getTypesBySource("COMPANY_MODEL");

        for (TypeEntity e : typess) {
            String name = e.getName();
            if (name.equalsIgnoreCase("SWIFT DZIRE") || name.equalsIgnoreCase("INNOVA") ||
                    name.equalsIgnoreCase("ETIOS") || name.equalsIgnoreCase("INNOVA CRYSTA") || name.equalsIgnoreCase("XCENT")) {
                Log.d("DDDDD", "" + name);
                setDefaultValue(e, name, date.getTime());

            }
        }
        for (TypeEntity e : types) {
            String type = e.getType();
            if (type.equalsIgnoreCase("SEDAN") || type.equalsIgnoreCase("MUV") ||
                    type.equalsIgnoreCase("TRAVELLER")) {
                // Copies the category into the name, so swapeItems and the submitted model field
                // see "SEDAN", "MUV" or "TRAVELLER".
                e.setName(e.getType());
                setDefaultValue(e, type, date.getTime());
            }
        }

        // Must run after both loops, because the fixed slots assume that every entry has already
        // been added.
        swapeItems();
    }

    /**
     * Formats one timestamp into the date and time strings and into date_time. date_time_after is
     * set 86400000 ms (24 hours) later. Count is reset to "0" and rate to 0, and the entity is
     * appended to arr_vehicles.
     */
    private void setDefaultValue(TypeEntity e, String Modelname, long time) {
        e.setAvl_date(Convertor.getFormatedDateTime(Convertor.DATEFORMAT1, time));
        e.setAvl_time(Convertor.getFormatedDateTime(Convertor.TIMEFORMAT1, time));
        e.setDate_time(Convertor.getMilitoStringDateWithFormat(Convertor.DATETIMEFORMAT2, time));
        e.setDate_time_after(Convertor.getMilitoStringDateWithFormat(Convertor.DATETIMEFORMAT2, time + 86400000L));
        e.setCount("0");
        e.setRate(0);
        arr_vehicles.add(e);
    }

    /**
     * Moves each entry to a fixed index by name: SEDAN 0, INNOVA 1, INNOVA CRYSTA 2, TRAVELLER 3,
     * MUV 4, ETIOS 5, SWIFT DZIRE 6, XCENT 7, and any other name to 0. The loop walks a snapshot
     * copy so the swaps do not disturb the iteration. Because Collections.swap needs both indices
     * in range, the list must hold at least eight entries for the upper slots.
     */
    private void swapeItems() {
        for (TypeEntity name : new ArrayList<>(arr_vehicles)) {
            String key = name.getName();
            // Looked up again on each pass because earlier swaps move entries. For example, if
            // SWIFT DZIRE is at 0, it trades with whatever is at 6, and that entry's own turn then
            // finds it at 0.
            int currentPosition = arr_vehicles.indexOf(name);

            if (key.equalsIgnoreCase("SWIFT DZIRE")) {
                Collections.swap(arr_vehicles, 6, currentPosition);
            } else if (key.equalsIgnoreCase("INNOVA")) {
                Collections.swap(arr_vehicles, 1, currentPosition);

            } else if (key.equalsIgnoreCase("ETIOS")) {
                Collections.swap(arr_vehicles, 5, currentPosition);
            } else if (key.equalsIgnoreCase("INNOVA CRYSTA")) {
                Collections.swap(arr_vehicles, 2, currentPosition);

            } else if (key.equalsIgnoreCase("XCENT")) {
                Collections.swap(arr_vehicles, 7, currentPosition);

            } else if (key.equalsIgnoreCase("SEDAN")) {
                Collections.swap(arr_vehicles, 0, currentPosition);

            } else if (key.equalsIgnoreCase("MUV")) {
                Collections.swap(arr_vehicles, 4, currentPosition);

            } else if (key.equalsIgnoreCase("TRAVELLER")) {
                Collections.swap(arr_vehicles, 3, currentPosition);

            } else {
                Collections.swap(arr_vehicles, 0, currentPosition);
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_show_one_way_vehicle, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);

        // When the "requestForOther" key is absent, the operator row stays hidden and the operator
        // details come from the arguments instead.
        if (getArguments() != null && getArguments().containsKey("requestForOther")) {
            requestForOther = true;
            lluser.setVisibility(View.VISIBLE);
        } else {
            lluser.setVisibility(View.GONE);
            if (getArguments() != null) {
                operator_name  = getArguments().getString("operator_name");
                operator_mobile = getArguments().getString("operator_mobile");
            }

        }

        return fragmentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btSubmit.setText(getString(R.string.submit));

        btSubmitAlltime.setVisibility(View.GONE);

        // BackStackManager.send_to is shared static state. The target is 22 only for a direct
        // launch that is not for another operator; every other case uses 0.
        if (requestForOther) {
            BackStackManager.send_to = 0;
            BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentView);
            BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView, 0);

        } else {
            if(isDirect) {
                BackStackManager.send_to = 22;
                BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentView);
                BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView, 22);

            }else {
                BackStackManager.send_to = 0;
                BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentView);
                BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView, 0);
            }
        }


        // Tells CitiesFragment which screen opened it, so the picked city can be routed back to
        // onFragmentPopStackBack.
        bundle.putString(CitiesFragment.TAG, RequiredCabFragment.class.getSimpleName());
        tvTitle.setText(R.string.select_cab_and_offer_ride);
        tvHint.setVisibility(View.GONE);
        if (from_city != null) {
            tvFrom.setText(from_city);
        }
        if (to_city != null) {
            tvTo.setText(to_city);
        }

        // Runs after the bindings exist, because it needs rvVehicle.
        setVehicleData();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, so no view field may be used after this point.
        unbinder.unbind();
    }

    @OnClick({R.id.bt_submit, R.id.ll_from, R.id.ll_to, R.id.iv_switch_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_submit:
                onSubmit();
                break;
            case R.id.ll_from:
                bundle.putString("from_to", "from");
                FragmentFactory.addFragment((BaseActivity) getActivity(), CitiesFragment.getInstance(bundle));

                break;
            case R.id.ll_to:
                // The drop picker opens only after a pickup city is chosen, which is detected by
                // the label no longer showing the placeholder text.
                if (tvFrom.getText().toString().equalsIgnoreCase(getString(R.string.enter_pickup_city))) {
                    CommonFunction.showToast(getContext(), getString(R.string.please_select_pickup_loc));
                } else {
                    bundle.putString("from_to", "to");
                    FragmentFactory.addFragment((BaseActivity) getActivity(), CitiesFragment.getInstance(bundle));
                }

                break;

            case R.id.iv_switch_location:
                switchCity();
                break;
        }
    }

    /**
     * Swaps the two labels only when neither one shows its placeholder; otherwise it names the
     * missing side, checking pickup first. The icon turns to 180° when its rotation is exactly
     * 360°, and to 360° otherwise.
     */
    private void switchCity() {
        from_city = tvFrom.getText().toString();
        to_city = tvTo.getText().toString();
        if (!from_city.equals(getString(R.string.enter_pickup_city))
                && !to_city.equals(getString(R.string.enter_drop_city))) {
            tvFrom.setText(to_city);
            tvTo.setText(from_city);
            if (ivSwitchLocation.getRotation() == 360.0f) {
                ivSwitchLocation.animate().rotation(180.0f).start();
            } else {
                ivSwitchLocation.animate().rotation(360.0f).start();
            }

        } else if (from_city.equals(getString(R.string.enter_pickup_city))) {
            CommonFunction.showToast(getContext(), getString(R.string.please_select_pickup_loc));
        } else {
            CommonFunction.showToast(getContext(), getString(R.string.please_select_drop_loc));
        }

    }

    /**
     * For another operator, the name and mobile must pass isExistData before the common submit
     * path runs.
     */
    private void onSubmit() {
        if (requestForOther) {
            if (isExistData()) {
                submitData();
            }
        } else {
            submitData();

        }
    }

    /**
     * The locals shadow the fields and use the trimmed label text. Each placeholder is checked
     * before any request is built.
     */
    private void submitData() {
        String from_city = tvFrom.getText().toString().trim();
        String to_city = tvTo.getText().toString().trim();
        if (from_city.equals(getString(R.string.enter_pickup_city))) {
            CommonFunction.showToast(getContext(), getString(R.string.please_select_pickup_loc));
        } else if (to_city.equals(getString(R.string.enter_drop_city))) {
            CommonFunction.showToast(getContext(), getString(R.string.please_select_drop_loc));
        } else {
            ShowOnewayVehclAvl request_avl = new ShowOnewayVehclAvl();
            request_avl.setFrom_City(from_city);
            request_avl.setTo_City(to_city);
            try {
                // If the read fails, only the stack trace is printed and user_id stays unset.
                request_avl.setUser_id(snappyDb.get("OWNER_ID"));
            } catch (SnappydbException e) {
                e.printStackTrace();
            }

            ArrayList<StandardRatesWIthModel> list = new ArrayList<>();
            int invaliedDatePosition = -1;
            String msg = "";
            // Every selected entry is deselected as it is read, so a second submit starts with
            // nothing selected. An entry with an empty avl_date still becomes a row, but it
            // records its index, and that blocks the query below.
            for (TypeEntity entity : arr_vehicles) {
                Log.v("entity", entity.isSelected() + "");
                if (entity.isSelected()) {
                    entity.setSelected(false);
                    if (entity.getAvl_date().equals("")) {
                        invaliedDatePosition = arr_vehicles.indexOf(entity);
                        msg = getString(R.string.please_select_date);
                    }
                    StandardRatesWIthModel data = new StandardRatesWIthModel();
                    data.setOperator_name(operator_name);
                    data.setMobile_number(operator_mobile);
                    // Each row gets its own id from CommonFunction.uniqueCurrentTimeMS().
                    data.setAvl_id(String.valueOf(CommonFunction.uniqueCurrentTimeMS()));
                    data.setAvl_date(entity.getAvl_date());
                    data.setAvl_time(entity.getAvl_time());
                    data.setDate_time(entity.getDate_time() + "");
                    data.setDate_time_after(entity.getDate_time_after() + "");
                    data.setCount(entity.getCount());
                    data.setModel(entity.getName());
                    data.setS_rates(entity.getRate());
                    list.add(data);
                }
            }
            request_avl.setBooking_type("Required");
            request_avl.setStandardRatesWIthModels(list);
            // With isEdit false, an empty selection always ends at this toast.
            if (list.size() == 0 && !isEdit) {
                CommonFunction.showToast(getContext(), getString(R.string.please_add_atleast_one_vehicle));
            } else {
                if (invaliedDatePosition == -1) {
                    if (for_send_notif) {
                        // On success, the "data" array is converted into a list of User objects
                        // and passed, together with the trimmed cities, to AvailVehicleFragment,
                        // which replaces this screen. On failure, the server message is shown.
                        UserServiceHandler.getInstance().Showoneway_vehclAvlQueryBased(request_avl, new ServerCallbackListener() {
                            @Override
                            public void onSuccess(JsonObject baseResponse) {
                                JsonArray jsonArray = baseResponse.get("data").getAsJsonArray();
                                List arr_request_user = CommonFunction.getListFromJSONArray(jsonArray, User.class);
                                Log.v("baseResponseHI::", baseResponse.toString());

                                Bundle mbundle = new Bundle();
                                mbundle.putSerializable("usersList", (Serializable) arr_request_user);
                                mbundle.putString("from_city",from_city);
                                mbundle.putString("to_city",to_city);
                                FragmentFactory.replaceFragment((BaseActivity) getActivity(), AvailVehicleFragment.getInstance(mbundle));

                            }

                            @Override
                            public void onFailure(String msg) {
                                CommonFunction.showToast(getContext(), msg);
                            }
                        });
                    }
                } else {
                    CommonFunction.showToast(getContext(), msg);
                }


            }

        }
    }


    /**
     * Receives the CitiesFragment result. When "city_name" is present, "for" must also be present
     * and must be "from" or "to". A city that equals the opposite label, ignoring case, is
     * rejected with a toast and not applied.
     */
    @Override
    public void onFragmentPopStackBack(Bundle bundle) {
        if (bundle != null) {
            if (bundle.getString("city_name") != null && bundle.getString("for").equals("from")) {
                if (!bundle.getString("city_name").equalsIgnoreCase(tvTo.getText().toString())) {
                    tvFrom.setText(bundle.getString("city_name"));
                    from_city = bundle.getString("city_name");
                } else {
                    CommonFunction.showToast(getContext(), getString(R.string.please_select_another_city));
                }

            } else if (bundle.getString("city_name") != null && bundle.getString("for").equals("to")) {
                if (!bundle.getString("city_name").equalsIgnoreCase(tvFrom.getText().toString())) {
                    tvTo.setText(bundle.getString("city_name"));
                    to_city = bundle.getString("city_name");
                } else {
                    CommonFunction.showToast(getContext(), getString(R.string.please_select_another_city));
                }
            }

        }
    }

    /**
     * Creates the layout manager and adapter on the first call only. Later calls just tell the
     * existing adapter that the data changed.
     */
    private void setVehicleData() {
        if (adapter == null) {
            rvVehicle.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new RequiredCabAdapter(this, arr_vehicles);
            rvVehicle.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A null bundle leaves the arguments unset, so the cities stay null, for_send_notif stays
     * false and the back target is 0.
     */
    public static BaseFragment getInstance(Bundle bundle) {
        BaseFragment fragment = new RequiredCabFragment();
        if (bundle != null)
            fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Passes only when the trimmed name is non-empty and the trimmed mobile has at least 10
     * characters. On failure it focuses the failing field and shows a toast; on success it stores
     * both values for submitData.
     */
    public boolean isExistData() {
        String name = etCustomerName.getText().toString().trim();
        String mobile = etCustomerMobile.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            etCustomerName.requestFocus();
            CommonFunction.showToast(getContext(), "Please Enter Operator Name");
            return false;
        }
        if (TextUtils.isEmpty(mobile) || (mobile.length() < 10)) {
            etCustomerMobile.requestFocus();
            CommonFunction.showToast(getContext(), "Please Enter Operator Mobile Number");
            return false;
        }

        this.operator_mobile = mobile;
        this.operator_name = name;

        return true;
    }
}
