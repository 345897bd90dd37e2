/*
 * Lets an operator choose a pickup and drop city and set, for each listed vehicle model or
 * category, a count, rate and picture, then send that availability to the server. onCreate builds
 * the rows in arr_vehicles from local type tables first; it then fills them either from the server
 * (edit mode, when the arguments carry "FROM_") or from the list cached in SnappyDB under
 * "RATE_FILLED". MakeAvailVehicleAdapter is handed the same arr_vehicles list, so rows changed
 * here show after a notify call. Picture rows go through imageCapture, onActivityResult,
 * decodeFile and uploadImageVehicle. onSubmit turns the offered rows into one ShowOnewayVehclAvl,
 * caches it when not editing, posts it, and opens the share screen on success.
 */
package com.dormelor.paya.fragments.taxi_mandi.make_edit_avail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.taxi_mandi.city_search.CitiesFragment;
import com.dormelor.paya.fragments.taxi_mandi.share.ShareAvailVehicleFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.ShowOnewayVehclAvl;
import com.dormelor.paya.models.StandardRatesWIthModel;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.common.ImageId;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.DocumentServiceHandlernew;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.Convertor;
import com.dormelor.paya.utils.Permissioncheck;
import com.dormelor.paya.utils.crop.CropImage;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class MakeAvailVehicleFragment extends BaseFragment {

    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_txt_from)
    TextView tvTxtFrom;
    @BindView(R.id.tv_from)
    TextView tvFrom;
    @BindView(R.id.ll_from)
    LinearLayout llFrom;
    @BindView(R.id.tv_txt_to)
    TextView tvTxtTo;
    @BindView(R.id.tv_to)
    TextView tvTo;
    @BindView(R.id.ll_to)
    LinearLayout llTo;
    @BindView(R.id.iv_switch_location)
    ImageView ivSwitchLocation;
    @BindView(R.id.devider)
    View devider;
    @BindView(R.id.card_view)
    CardView cardView;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    /**
     * Key-value store from the application, read here for USER_NAME, USER_MOBILE, OWNER_ID and the
     * cached "RATE_FILLED" list.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_vehicle)
    RecyclerView rvVehicle;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.bt_submit_alltime)
    Button btSubmitAlltime;
    @BindView(R.id.progressbar_loading)
    ProgressBar progressbarLoading;
    MakeAvailVehicleAdapter adapter;
    /**
     * Rows for the list, changed in place by getHintData, getOldData and uploadImageVehicle and
     * shown by the adapter that holds this same list.
     */
    ArrayList<TypeEntity> arr_vehicles = new ArrayList<>();
    String from_city, to_city;
    Unbinder unbinder;
    private View fragmentView;
    private Bundle bundle = new Bundle();
    /**
     * Earlier submissions cached under "RATE_FILLED", one entry per city pair, used to pre-fill
     * rates and rewritten on each non-edit submit.
     */
    ArrayList<ShowOnewayVehclAvl> arr_previous = new ArrayList<>();
    /**
     * True only when the arguments carry "FROM_"; it switches loading to the server and turns off
     * local caching and the at-least-one-vehicle check in onSubmit.
     */
    boolean isEdit;
    /**
     * Index in arr_previous of the entry for the current city pair, or -1 when there is none.
     */
    private int exist_pos=-1;
    private String operator_name;
    private String operator_mobile;

    /**
     * Route keys sent to the server in edit mode to fetch the existing availability.
     */
    String FROM_ ="", TO_ = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If either read fails, the name or mobile stays null and is still copied into every
        // submitted row.
        try {
            operator_name= snappyDb.get("USER_NAME");
            operator_mobile= snappyDb.get("USER_MOBILE");
        }catch (Exception e){
            e.printStackTrace();
        }
        // Must run before getHintData or getOldData, because both match stored rates to rows by
        // name and find nothing in an empty list.
        getVehicleModel();
        // Without arguments no city is set and no row gets earlier values.
        if (getArguments() != null) {
            from_city = getArguments().getString("from");
            to_city = getArguments().getString("to");
            if(getArguments().containsKey("FROM_")){
                FROM_ = getArguments().getString("FROM_");
                TO_ = getArguments().getString("TO_");
                isEdit = true;
                getOldData() ;
            }else {
                getHintData();
            }
        }

    }

    private void getHintData() {
        try {
            // When the key is absent, arr_previous stays empty and every row keeps its defaults.
            if (snappyDb.exists("RATE_FILLED")) {
                arr_previous = snappyDb.get("RATE_FILLED", ArrayList.class);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        if (arr_previous.size() > 0) {


            // Cities are matched case-insensitively; if several entries match, each overwrites the
            // rows in turn and exist_pos ends at the last one.
            for (ShowOnewayVehclAvl model : arr_previous) {
                if (model.getFrom_City().equalsIgnoreCase(from_city) &&
                        model.getTo_City().equalsIgnoreCase(to_city)) {
                    exist_pos=arr_previous.indexOf(model);
                    if (model.getStandardRatesWIthModels() != null) {
                        for (StandardRatesWIthModel oldData : model.getStandardRatesWIthModels()) {
                            for (TypeEntity type : arr_vehicles) {
                                Log.d("Response ", oldData.getModel() + " " + oldData.getCount() + " " + oldData.getS_rates().intValue());
                                // Only rate and count are copied here, not the online flag; rows
                                // whose name matches no stored model keep rate 0 and count "0".
                                if (oldData.getModel().equalsIgnoreCase(type.getName())) {
                                    type.setRate(oldData.getS_rates().intValue());
                                    type.setCount(oldData.getCount());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void getOldData() {
        // The reply comes later, so rows and the city fields are filled only once the callback
        // runs, after the view may already be shown.
        UserServiceHandler.getInstance().GetAvlVehcforParticularUser(FROM_, TO_ ,
                new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject object) {
                        JsonArray arr = object.getAsJsonArray("data");
                        Gson gson = new Gson();
                        // Only the first element of "data" is read.
                        ShowOnewayVehclAvl oldData = gson.fromJson(arr.get(0), ShowOnewayVehclAvl.class);
                        from_city = oldData.getFrom_City();
                        to_city = oldData.getTo_City();
                        // Matching is by model name against row name, ignoring case, and copies
                        // rate, count and online state.
                        for (StandardRatesWIthModel model : oldData.getStandardRatesWIthModels()) {
                            for (TypeEntity type : arr_vehicles) {
                                Log.d("Response ", model.getModel() + " " + model.getCount() + " " + model.getS_rates().intValue());
                                if (model.getModel().equalsIgnoreCase(type.getName())) {
                                    type.setRate(model.getS_rates().intValue());
                                    type.setCount(model.getCount());
                                    type.setOnline(model.isOnline());
                                }
                            }
                        }
                        // ButterKnife clears bound views on unbind, so the city fields are set
                        // only while the view exists; the cities stay in the fields for the next
                        // onViewCreated.
                        if (tvFrom != null) {
                            tvFrom.setText(from_city);
                            tvTo.setText(to_city);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(String error) {
                        Log.e("onFailure ", "" + error);
                        // On failure the rows keep the defaults from getVehicleModel.
                        CommonFunction.showToast(getContext(), error + "");
                    }
                });
    }

    private void getVehicleModel() {
        // Each row starts two hours ahead (7,200,000 ms): at 10:00 the window runs from 12:00 to
        // 12:00 the next day.
        Date datee = new Date();
        long curenttime = System.currentTimeMillis();
        datee.setTime(7200000 + curenttime);
        // Rows come from two local sources: five named models from "COMPANY_MODEL" and three
        // categories from "COMPANY_MODEL_CAT".
        List<TypeEntity> arr_model_cat = DatabaseService.getTypesBySource("COMPANY_MODEL_CAT");

        List<TypeEntity> arr_models = DatabaseService.getTypesBySource("COMPANY_MODEL");

        for (TypeEntity item : arr_models) {
            String name = item.getName();
            if (name.equalsIgnoreCase("SWIFT DZIRE") ||
                    name.equalsIgnoreCase("INNOVA") ||
                    name.equalsIgnoreCase("ETIOS") ||
                    name.equalsIgnoreCase("INNOVA CRYSTA") ||
                    name.equalsIgnoreCase("XCENT")) {
                setDefaultValue(item, name, datee.getTime());
            }
        }
        for (TypeEntity item : arr_model_cat) {
            String name = item.getType();
            if (name.equalsIgnoreCase("SEDAN") ||
                    name.equalsIgnoreCase("MUV") ||
                    name.equalsIgnoreCase("TRAVELLER")) {
                // Categories are matched later by getName, so their type is copied into the name
                // for swapeItems, getHintData, getOldData and onSubmit to find them.
                item.setName(item.getType());
                setDefaultValue(item, name, datee.getTime());
            }
        }
        // Fixes the display order after both groups have been appended.
        swapeItems();
    }

    /**
     * Moves each known name towards a fixed slot from 0 to 7, so the list needs at least eight
     * rows or the swap throws. A name not listed swaps with slot 0. The loop walks a copy, so a row
     * swapped into a slot already passed is still visited.
     */
    private void swapeItems() {
        for (TypeEntity type : new ArrayList<>(arr_vehicles)) {
            String name = type.getName();
            // The position is looked up in the live list, because earlier swaps may have moved
            // this row.
            int swap_with = 0, current_pos=arr_vehicles.indexOf(type);
            // The target order is SEDAN, INNOVA, INNOVA CRYSTA, TRAVELLER, MUV, ETIOS, SWIFT
            // DZIRE, XCENT.
            if (name.equalsIgnoreCase("SWIFT DZIRE")) {
                swap_with = 6;
            } else if (name.equalsIgnoreCase("INNOVA")) {
                swap_with = 1;
            } else if (name.equalsIgnoreCase("ETIOS")) {
                swap_with = 5;
            } else if (name.equalsIgnoreCase("INNOVA CRYSTA")) {
                swap_with = 2;
            } else if (name.equalsIgnoreCase("XCENT")) {
                swap_with = 7;
            }else if (name.equalsIgnoreCase("SEDAN")) {
                swap_with = 0;
            }else if (name.equalsIgnoreCase("MUV")) {
                swap_with = 4;
            }else if (name.equalsIgnoreCase("TRAVELLER")) {
                swap_with = 3;
            }
            Collections.swap(arr_vehicles, swap_with, current_pos);
        }
    }

    /**
     * Every row starts with count "0", which onSubmit treats as "not offered", and rate 0. The
     * availability window runs from the given time to 24 h later (86,400,000 ms).
     */
    private void setDefaultValue(TypeEntity item, String name, long datee) {
        item.setAvl_date(Convertor.getFormatedDateTime(Convertor.DATEFORMAT1, datee));
        item.setAvl_time(Convertor.getFormatedDateTime(Convertor.TIMEFORMAT1, datee));
        // date_time and date_time_after are the values sent with each row on submit.
        item.setDate_time(Convertor.getMilitoStringDateWithFormat(Convertor.DATETIMEFORMAT2, datee));
        long cyrrentDateePlusone = datee + 24 * 60 * 60 * 1000;
        item.setDate_time_after(Convertor.getMilitoStringDateWithFormat(Convertor.DATETIMEFORMAT2, cyrrentDateePlusone));
        item.setCount("0");
        item.setRate(0);
        // The row is the object returned by the type lookup, and it is changed in place from here
        // on.
        arr_vehicles.add(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_show_one_way_vehicle, container, false);
        // The unbinder is kept so onDestroyView can release these bindings.
        unbinder = ButterKnife.bind(this, fragmentView);
        return fragmentView;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets up back handling for this screen before anything else is shown.
        BackStackManager.send_to = 0;
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentView);
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView, 0);

        // The same bundle goes to every city picker and tells it this fragment's class name under
        // CitiesFragment.TAG.
        bundle.putString(CitiesFragment.TAG, MakeAvailVehicleFragment.class.getSimpleName());
        tvTitle.setText(getString(R.string.show_one_way_vehicles));
        // Restores cities taken from the arguments or picked earlier when the view is built again.
        if (from_city != null) {
            tvFrom.setText(from_city);
        }
        if (to_city != null) {
            tvTo.setText(to_city);
        }
        // Creates the adapter on first call and only refreshes it afterwards, so rows keep their
        // edits.
        setVehicleData();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.ll_from, R.id.ll_to, R.id.bt_submit, R.id.iv_switch_location, R.id.bt_submit_alltime})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_from: {
                // "from_to" is overwritten on the shared bundle each time, so the picker learns
                // which end is being chosen.
                bundle.putString("from_to", "from");
                FragmentFactory.addFragment((BaseActivity) getActivity(), CitiesFragment.getInstance(bundle));
                break;
            }
            case R.id.ll_to: {
                // The drop city can only be picked once the pickup field no longer shows its
                // placeholder text.
                if (tvFrom.getText().toString().equalsIgnoreCase(getString(R.string.enter_pickup_city))) {
                    CommonFunction.showToast(getContext(), getString(R.string.please_select_pickup_loc));
                } else {
                    bundle.putString("from_to", "to");
                    FragmentFactory.addFragment((BaseActivity) getActivity(), CitiesFragment.getInstance(bundle));
                }
                break;
            }
            case R.id.bt_submit: {
                onSubmit(false);
                break;
            }
            case R.id.bt_submit_alltime: {
                onSubmit(true);
                break;
            }
            case R.id.iv_switch_location: {
                switchCity();
                break;
            }
        }
    }

    private void switchCity() {
        // The fields are updated from the views before validation, even when the swap is then
        // refused.
        from_city = tvFrom.getText().toString();
        to_city = tvTo.getText().toString();

        if (from_city.equals(getString(R.string.enter_pickup_city))) {
            CommonFunction.showToast(getContext(), getString(R.string.please_select_pickup_loc));
        } else if (to_city.equals(getString(R.string.enter_drop_city))) {
            CommonFunction.showToast(getContext(), getString(R.string.please_select_drop_loc));
        } else {
            tvFrom.setText(to_city);
            tvTo.setText(from_city);
            // The icon alternates between 180 and 360 degrees, so each swap turns it half a turn.
            if (ivSwitchLocation.getRotation() == 360f) {
                ivSwitchLocation.animate().rotation(180).start();
            } else {
                ivSwitchLocation.animate().rotation(360).start();
            }
        }
    }

    /**
     * The flag is stored on every row as showAllTime; the two submit buttons differ only in this
     * value.
     */
    private void onSubmit(boolean b) {
        Log.d("onSubmit", "1");

        // A city still showing its placeholder text counts as not chosen.
        String from = tvFrom.getText().toString().trim();
        String to = tvTo.getText().toString().trim();
        if (from.equals(getString(R.string.enter_pickup_city))) {
            CommonFunction.showToast(getContext(), getString(R.string.please_select_pickup_loc));
        } else if (to.equals(getString(R.string.enter_drop_city))) {
            CommonFunction.showToast(getContext(), getString(R.string.please_select_drop_loc));
        } else {
            Log.d("onSubmit", "2");
            ShowOnewayVehclAvl showOnewayVehclAvl = new ShowOnewayVehclAvl();
            showOnewayVehclAvl.setFrom_City(from);
            showOnewayVehclAvl.setTo_City(to);
            try {
                showOnewayVehclAvl.setUser_id(snappyDb.get("OWNER_ID"));
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            String str_err = "";
            int pos = -1;
            ArrayList<StandardRatesWIthModel> arr_model = new ArrayList<>();
            for (TypeEntity type : arr_vehicles) {
                // A row is offered only when its count is not "0"; those rows are checked and
                // sent, the rest are skipped.
                if (!type.getCount().equals("0")) {

                    // With several bad rows, pos and str_err end with the last one; within one row
                    // the rate message replaces the date message.
                    if (type.getAvl_date().equals("")) {
                        pos = arr_vehicles.indexOf(type);
                        str_err = getString(R.string.please_select_date);
                    }
                    if (type.getRate() == 0) {
                        pos = arr_vehicles.indexOf(type);
                        str_err = getString(R.string.please_enter_rate);
                    }

                    StandardRatesWIthModel model = new StandardRatesWIthModel();
                    model.setOperator_name(operator_name);
                    model.setMobile_number(operator_mobile);
                    // Each sent row gets its own id from the current-time helper.
                    model.setAvl_id("" + CommonFunction.uniqueCurrentTimeMS());

                    model.setAvl_date(type.getAvl_date());
                    model.setAvl_time(type.getAvl_time());
                    model.setDate_time(type.getDate_time()+"");
                    model.setDate_time_after(type.getDate_time_after()+"");

                    // Each row is sent with count "1", whatever count the row holds.
                    model.setCount("1");
                    model.setModel(type.getName());
                    model.setS_rates((double) type.getRate());
                    model.setShowAllTime(b);
                    // Rows without an uploaded picture still send an ImageId, with its URL set to
                    // an empty string.
                    if(type.getImage()==null){
                        ImageId imageId = new ImageId();
                        imageId.setImageUrl("");
                        model.setImage(imageId);
                    }else{
                        model.setImage(type.getImage());
                    }
                    model.setOnline(type.isOnline());
                    arr_model.add(model);
                }
            }
            showOnewayVehclAvl.setBooking_type("make_avl");
            showOnewayVehclAvl.setStandardRatesWIthModels(arr_model);
            Log.d("onSubmit", "3");
            // An empty list is refused only for new entries; in edit mode it is still sent.
            if (arr_model.size() == 0 && !isEdit) {
                CommonFunction.showToast(getContext(), getString(R.string.please_add_atleast_one_vehicle));
            } else {
                // pos stays -1 only if every offered row has a date and a rate above 0.
                if (pos == -1) {
                    // Only new entries are cached: any entry for the same pair, ignoring case, is
                    // removed and the new one is appended at the end.
                    if (!isEdit) {
                        exist_pos = -1;
                        for (ShowOnewayVehclAvl model : arr_previous) {
                            if (model.getFrom_City().equalsIgnoreCase(from) &&
                                    model.getTo_City().equalsIgnoreCase(to)) {
                                exist_pos = arr_previous.indexOf(model);
                            }
                        }
                        if(exist_pos!=-1){
                            arr_previous.remove(exist_pos);
                        }
                        try {
                            arr_previous.add(showOnewayVehclAvl);
                            exist_pos = arr_previous.size() - 1;
                            // The cache is written before the server replies, so it keeps the
                            // entry even when the post fails.
                            snappyDb.put("RATE_FILLED", arr_previous);
                        } catch (SnappydbException e) {
                            e.printStackTrace();
                        }
                    }
                    Log.d("onSubmit", "4");
                    // On success the share screen is opened; on failure the server's message is
                    // shown and the screen stays.
                    UserServiceHandler.getInstance().Showoneway_vehclAvl(showOnewayVehclAvl, new ServerCallbackListener() {
                        @Override
                        public void onSuccess(JsonObject object) {
                            Log.d("onSubmit", "5");
                            FragmentFactory.addFragment((BaseActivity) getActivity(), new ShareAvailVehicleFragment());
                        }

                        @Override
                        public void onFailure(String error) {
                            Log.d("onSubmit", "6");
                            CommonFunction.showToast(getContext(), error);
                        }
                    });
                } else {
                    Log.d("onSubmit", "7");

                    CommonFunction.showToast(getContext(), str_err);
                }
            }
        }
    }


    @Override
    public void onFragmentPopStackBack(Bundle result) {
        if (result != null) {
            // The picker's result carries the city under "city_name" and the end under "for"; a
            // city equal to the opposite field, ignoring case, is refused.
            if (result.getString("city_name") != null && result.getString("for").equals("from")) {
                if (!result.getString("city_name").equalsIgnoreCase(tvTo.getText().toString())) {
                    tvFrom.setText(result.getString("city_name"));
                    from_city = result.getString("city_name");
                } else {
                    CommonFunction.showToast(getContext(), getString(R.string.please_select_another_city));
                }
            } else if (result.getString("city_name") != null && result.getString("for").equals("to")) {
                if (!result.getString("city_name").equalsIgnoreCase(tvFrom.getText().toString())) {
                    tvTo.setText(result.getString("city_name"));
                    to_city = result.getString("city_name");
                } else {
                    CommonFunction.showToast(getContext(), getString(R.string.please_select_another_city));
                }
            }
        }
    }

    /**
     * Called from onViewCreated, so on a rebuilt view the existing adapter is only notified.
     */
    private void setVehicleData() {
        if (adapter == null) {
            rvVehicle.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new MakeAvailVehicleAdapter(this, arr_vehicles);
            rvVehicle.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public static BaseFragment getInstance(Bundle bundle) {
        MakeAvailVehicleFragment fragment = new MakeAvailVehicleFragment();
        // A null bundle leaves the fragment without arguments, so onCreate sets no cities.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    private int clickedPosition;

    /**
     * Called with a row index; that index is kept so the later upload result is stored on the same
     * row.
     */
    public void imageCapture(int position) {
        clickedPosition = position;
        // The picker dialog opens only when the camera permission check passes.
        if (Permissioncheck.permissionCamera(getActivity())) {
            showPictureDialog();
        }
    }

    File file;
    File destFile;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // A cancelled pick or crop does nothing.
        if (resultCode==Activity.RESULT_CANCELED){
            return;
        }
        // A camera shot is written to currentPhotoPath, a gallery pick comes in the data. Both go on to
        // cropping, which returns under 203.
        if (requestCode == PayaConstants.ACTION_REQUEST_CAMERA) {
            try {

                Uri resultUri= Uri.fromFile(new File(currentPhotoPath));
                Log.v("URIIIII",resultUri.toString());
                CropImage.activity(resultUri)
                        .start(getContext(), this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == PayaConstants.ACTION_REQUEST_GALLERY) {
            CropImage.activity(CommonFunction.getImageUri((BaseActivity) getActivity(), requestCode, requestCode, imageReturnedIntent))
                    .start(getContext(), this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // crop result
            CropImage.ActivityResult result = CropImage.getActivityResult(imageReturnedIntent);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                // The cropped image is copied into an "ImageScalling" folder on external storage
                // under a date-based name.
                file = new File(Environment.getExternalStorageDirectory() + "/ImageScalling");
                if (!file.exists()) {
                    file.mkdirs();
                }
                File sourceLocation = new File(resultUri.getPath());
                destFile = new File(file, "img_" + PayaConstants.dateFormatter.format(new Date()) + ".png");
                Log.v("destFile", destFile + "{{" + sourceLocation.getAbsolutePath());
                try {
                    CommonFunction.copyFile(sourceLocation, destFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // A failed copy or missing file ends the flow without uploading or showing any
                // message.
                if (!destFile.exists()) {
                    return;
                }
                // decodeFile shrinks the image and writes it back over destFile; the result is
                // then saved again and that file's URI is uploaded.
                Bitmap bitmap = decodeFile(destFile);
                String path = Uri.fromFile(CommonFunction.saveImageProfilePhoto(bitmap)).toString();

                Log.d(TAG, "Source File Path :" + sourceLocation.getAbsolutePath() + "----" + bitmap.getWidth() + "____" + bitmap.getHeight());
                uploadImageVehicle(path);

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // The crop error is read but not shown.
                Exception error = result.getError();
            }
        }
    }


    private Bitmap decodeFile(File f) {
        BitmapFactory.Options o;
        FileInputStream inputStream;
        float maxheight = 350;
        float maxwidth = 350;

        o = new BitmapFactory.Options();
        // Only the bounds are wanted from this options object; the sizes actually used come from
        // the full decode of imageee.
        o.inJustDecodeBounds = true;
        Bitmap imageee = BitmapFactory.decodeFile((f.getAbsolutePath()));
        inputStream = null;
        try {
            inputStream = new FileInputStream(f);
            BitmapFactory.decodeStream(inputStream, null, o);
            Log.d(TAG, "Source File Path :----" + (f.getAbsolutePath()) + "___" + imageee.getWidth() + "__" + imageee.getHeight());
            inputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int scale;
        // scale is the inverse of the smaller fit ratio: 1400x700 gives min(0.25, 0.5) = 0.25 and
        // scale 4, decoding about 350x175; a 200x100 image gives 1/1.75, which truncates to 0, and
        // Android treats a sample size below 1 as 1.
        scale = (int) (1 / Math.min(maxwidth / imageee.getWidth(), maxheight / imageee.getHeight()));
        final BitmapFactory.Options bfo = new BitmapFactory.Options();
        bfo.inSampleSize = scale;
        Bitmap bitmapp = null;
        try {
            inputStream = new FileInputStream(f);
            bitmapp = BitmapFactory.decodeStream(inputStream, null, bfo);
            inputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.d(TAG, "Width :" + bitmapp.getWidth() + " Height :" + bitmapp.getHeight());

        destFile = new File(f, "img_" + PayaConstants.dateFormatter.format(new Date()) + ".png");
        FileOutputStream destination = null;

        try {
            // The scaled bitmap is written back over the source file f in WEBP format at quality
            // 100.
            destination = new FileOutputStream(f);
            bitmapp.compress(Bitmap.CompressFormat.WEBP, 100, destination);
            destination.flush();
            destination.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "SIZE :" + bitmapp.getWidth() + " Height :" + bitmapp.getHeight());
        return bitmapp;
    }

    private void uploadImageVehicle(String strimagePath) {
        Map<String, String> query_map = new HashMap<>();
        // Marks the upload as a vehicle document.
        query_map.put("source", PayaConstants.DOCUMENTS_TYPE.VEHICLE.toString());

        // A null path shows an info message and sends nothing.
        if (strimagePath == null) {
            showMessageBar("Please select driver image", SnackBarUtility.MessageType.INFO);
        } else {
            progressbarLoading.setVisibility(View.VISIBLE);
            // The file goes up as a multipart part named "image".
            MultipartBody.Part fileToUpload = CommonFunction.prepareFilePart((BaseActivity) getActivity(), "image", Uri.parse(strimagePath));
            DocumentServiceHandlernew.getInstance().addDocument(query_map,fileToUpload, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject object) {
                    JsonObject imagedata = object.get("data").getAsJsonObject();
                    // The row is picked by clickedPosition as it stands when the reply arrives;
                    // the stored ImageId takes "_id" and "document_url" from the response data.
                    arr_vehicles.get(clickedPosition).setImage(new ImageId(CommonFunction.getStringValue(imagedata, "_id"), CommonFunction.getStringValue(imagedata, "document_url")));
                    Log.d("imageurllllll",""+new Gson().toJson(arr_vehicles.get(clickedPosition).getImage()));
                    progressbarLoading.setVisibility(View.GONE);
                    // Refreshes only the changed row, so the rest of the list keeps its state.
                    adapter.notifyItemChanged(clickedPosition);
                }

                @Override
                public void onFailure(String error) {
                    progressbarLoading.setVisibility(View.GONE);
                    // On failure the row keeps its previous picture and the error shows in the
                    // message bar.
                    showMessageBar(error, SnackBarUtility.MessageType.ERROR);
                }
            });
        }
    }

}
