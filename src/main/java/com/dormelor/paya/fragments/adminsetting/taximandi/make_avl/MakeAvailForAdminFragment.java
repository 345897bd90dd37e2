/*
 * Collects, for one from/to city route, a count, rate, availability time and photo for each
 * vehicle model, and posts them to the server. onCreate builds the model list from local type
 * tables with default times and zero counts and moves it into fixed slots. It then fills rates and
 * counts either from a server record (edit mode, when FROM_ is passed) or from earlier submissions
 * cached in SnappyDB under RATE_FILLED for the same route. The view shows that shared arr_vehicles
 * list through MakeAvailVehicleAdapter, and the city rows open CitiesFragment, whose pick comes
 * back through onFragmentPopStackBack. onSubmit checks the route and operator fields, turns each
 * row with a nonzero count into a StandardRatesWIthModel, caches the route locally when not
 * editing, and sends it; a row photo goes through camera or gallery, crop, downscale and upload,
 * and is stored on the row chosen by imageCapture.
 */
package com.dormelor.paya.fragments.adminsetting.taximandi.make_avl;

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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public class MakeAvailForAdminFragment extends BaseFragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.tv_from)
    TextView tvFrom;
    @BindView(R.id.tv_to)
    TextView tvTo;
    @BindView(R.id.iv_switch_location)
    ImageView ivSwitchLocation;
    @BindView(R.id.rv_vehicle)
    RecyclerView rvVehicle;
    @BindView(R.id.bt_submit)
    Button btSubmit;
    @BindView(R.id.ll_from)
    LinearLayout llFrom;
    @BindView(R.id.ll_to)
    LinearLayout llTo;
    @BindView(R.id.card_view)
    CardView cardView;
    @BindView(R.id.tv_txt_from)
    TextView tvTxtFrom;
    @BindView(R.id.tv_txt_to)
    TextView tvTxtTo;
    @BindView(R.id.bt_submit_alltime)
    Button btSubmitAlltime;
    @BindView(R.id.devider)
    View devider;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.et_CustomerName)
    EditText etCustomerName;
    @BindView(R.id.etCustomerMobile)
    EditText etCustomerMobile;
    /**
     * Route cities; set from arguments, from the server record in edit mode, from the city picker
     * or by a swap, and used to find cached rates for this route.
     */
    String from_city;
    String to_city;
    @BindView(R.id.progressbar_loading)
    ProgressBar progressbarLoading;
    Unbinder unbinder;
    /**
     * Shared local store; this fragment reads RATE_FILLED and OWNER_ID from it and writes
     * RATE_FILLED.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    /**
     * The adapter is given this same list object, so entries are changed in place and the adapter
     * notified; replacing the list would leave the adapter showing the old one.
     */
    ArrayList<TypeEntity> arr_vehicles = new ArrayList<>();
    private View fragmentView;
    MakeAvailVehicleAdapter adapter;
    private Bundle bundle = new Bundle();
    /**
     * Earlier submissions loaded from RATE_FILLED; stays empty when nothing is stored, and
     * onSubmit replaces or appends this route's entry.
     */
    ArrayList<ShowOnewayVehclAvl> arr_previous = new ArrayList<>();
    /**
     * Index of this route's entry in arr_previous, or -1 when there is none.
     */
    private int exist_pos = -1;
    /**
     * Route keys for the server lookup in edit mode; empty strings otherwise.
     */
    String FROM_ = "", TO_ = "";
    /**
     * Set by getOldData; in edit mode onSubmit skips the local cache and allows sending an empty
     * vehicle list.
     */
    boolean isEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model list must exist before either branch below copies rates and counts onto it by
        // model name.
        getVehicleModel();
        if (getArguments() != null) {
            from_city = getArguments().getString("from");
            to_city = getArguments().getString("to");

            // The presence of FROM_ selects edit mode; without it the rows are only prefilled from
            // the local cache.
            if (getArguments().containsKey("FROM_")) {
                FROM_ = getArguments().getString("FROM_");
                TO_ = getArguments().getString("TO_");
                getOldData();
            } else {
                getHintData();
            }

        }
    }

    /**
     * Copies rate and count from a cached submission for the same route onto matching rows,
     * leaving the defaults where nothing matches.
     */
    private void getHintData() {
        try {
            if (snappyDb.exists("RATE_FILLED")) {
                // A failed read is only logged and leaves arr_previous empty, so the rows keep
                // their defaults.
                arr_previous = snappyDb.get("RATE_FILLED", ArrayList.class);
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        if (arr_previous.size() > 0) {
            for (ShowOnewayVehclAvl select : arr_previous) {

                // Cities match case-insensitively, so a stored "PUNE" matches "Pune".
                if (select.getFrom_City().equalsIgnoreCase(from_city) && select.getTo_City().equalsIgnoreCase(to_city)) {
                    exist_pos = arr_previous.indexOf(select);
                    if (select.getStandardRatesWIthModels() != null) {
                        for (StandardRatesWIthModel swrm : select.getStandardRatesWIthModels()) {
                            // Each saved rate is applied to every row whose name matches its model
                            // case-insensitively; a saved model with no row is ignored, and the
                            // rate is cut to an int.
                            for (TypeEntity vehicle_entity : arr_vehicles) {
                                Log.d("Response ", swrm.getModel() + " " + swrm.getCount() + " " + swrm.getS_rates().intValue());
                                if (swrm.getModel().equalsIgnoreCase(vehicle_entity.getName())) {
                                    vehicle_entity.setRate(swrm.getS_rates().intValue());
                                    vehicle_entity.setCount(swrm.getCount());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads this user's saved availability for FROM_/TO_ from the server and applies it to the
     * rows, taking the route cities from the response.
     */
    private void getOldData() {

        isEdit = true;
        UserServiceHandler.getInstance().GetAvlVehcforParticularUser(FROM_, TO_, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject response) {
                JsonArray data = response.getAsJsonArray("data");
                // Only the first element of the data array is read.
                ShowOnewayVehclAvl show = new Gson().fromJson(data.get(0), ShowOnewayVehclAvl.class);
                from_city = show.getFrom_City();
                to_city = show.getTo_City();

                for (StandardRatesWIthModel swrm : show.getStandardRatesWIthModels()) {
                    for (TypeEntity vehicle_entity : arr_vehicles) {
                        Log.d("Response ", swrm.getModel() + " " + swrm.getCount() + " " + swrm.getS_rates().intValue());
                        if (swrm.getModel().equalsIgnoreCase(vehicle_entity.getName())) {
                            vehicle_entity.setRate(swrm.getS_rates().intValue());
                            vehicle_entity.setCount(swrm.getCount());
                        }
                    }
                }

                // The reply can arrive when no view is bound, so the text views are touched only
                // if binding has set them.
                if (tvFrom != null) {
                    tvFrom.setText(from_city);
                    tvTo.setText(to_city);
                }
                // Rows were changed in place, so the adapter only needs a refresh.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorMessage) {
                Log.e("onFailure ", "" + errorMessage);
                CommonFunction.showToast(getContext(), "" + errorMessage);
            }
        });
    }

    /**
     * Builds arr_vehicles from five named models of COMPANY_MODEL and three categories of
     * COMPANY_MODEL_CAT, then orders them into fixed slots.
     */
    private void getVehicleModel() {
        // Default availability starts two hours from now
        Date date = new Date();
        // All rows share this one timestamp.
        date.setTime(System.currentTimeMillis() + 7200000L);
        List<TypeEntity> categoryTypeEntityList = DatabaseService.getTypesBySource("COMPANY_MODEL_CAT");
        List<TypeEntity> typeEntityList = DatabaseService.getTypesBySource("COMPANY_MODEL");

        for (TypeEntity typeEntity : typeEntityList) {
            String model = typeEntity.getName();
            // Models outside these five names are left out of the list.
            if (model.equalsIgnoreCase("SWIFT DZIRE") || model.equalsIgnoreCase("INNOVA") || model.equalsIgnoreCase("ETIOS") ||
                    model.equalsIgnoreCase("INNOVA CRYSTA") || model.equalsIgnoreCase("XCENT")) {
                setDefaultValue(typeEntity, model, date.getTime());
            }
        }

        for (TypeEntity typeEntity : categoryTypeEntityList) {
            String category = typeEntity.getType();
            if (category.equalsIgnoreCase("SEDAN") || category.equalsIgnoreCase("MUV") || category.equalsIgnoreCase("TRAVELLER")) {
                // Category entries take their type as name so that slot ordering and rate matching
                // by name find them.
                typeEntity.setName(typeEntity.getType());
                setDefaultValue(typeEntity, category, date.getTime());
            }
        }
        swapeItems();
    }

    /**
     * Moves each known entry into a fixed slot: SEDAN 0, INNOVA 1, INNOVA CRYSTA 2, TRAVELLER 3,
     * MUV 4, ETIOS 5, SWIFT DZIRE 6, XCENT 7. The loop walks a copy, so an entry swapped into a
     * slot already passed is still visited.
     */
    private void swapeItems() {
        for (TypeEntity vehicle : new ArrayList<>(arr_vehicles)) {
            String name = vehicle.getName();
            // Looked up in the live list, because earlier swaps may already have moved this entry;
            // names with no listed slot go to slot 0.
            int pos = arr_vehicles.indexOf(vehicle);
            int swap_to = 0;
            if (name.equalsIgnoreCase("SWIFT DZIRE")) {
                swap_to = 6;
            } else if (name.equalsIgnoreCase("INNOVA")) {
                swap_to = 1;
            } else if (name.equalsIgnoreCase("ETIOS")) {
                swap_to = 5;
            } else if (name.equalsIgnoreCase("INNOVA CRYSTA")) {
                swap_to = 2;
            } else if (name.equalsIgnoreCase("XCENT")) {
                swap_to = 7;
            } else if (name.equalsIgnoreCase("SEDAN")) {
                swap_to = 0;
            } else if (name.equalsIgnoreCase("MUV")) {
                swap_to = 4;
            } else if (name.equalsIgnoreCase("TRAVELLER")) {
                swap_to = 3;
            }
            // Slots reach index 7, so the list must hold at least eight entries.
            Collections.swap(arr_vehicles, swap_to, pos);
        }

    }

    /**
     * Fills the display date, time and millisecond window for one row and appends it; the window
     * ends one day (86400000 ms) after it starts, so a start of 12:00 ends at 12:00 the next day.
     */
    private void setDefaultValue(TypeEntity vModel, String model, long time) {

        vModel.setAvl_date(Convertor.getFormatedDateTime(Convertor.DATEFORMAT1, time));
        vModel.setAvl_time(Convertor.getFormatedDateTime(Convertor.TIMEFORMAT1, time));
        vModel.setDate_time(Convertor.getMilitoStringDateWithFormat(Convertor.DATETIMEFORMAT2, time));
        vModel.setDate_time_after(Convertor.getMilitoStringDateWithFormat(Convertor.DATETIMEFORMAT2, time + 86400000L));
        // Count "0" means the vehicle is not offered. onSubmit skips such rows. Rate starts at zero.
        vModel.setCount("0");
        vModel.setRate(0);

        arr_vehicles.add(vModel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        fragmentView = inflater.inflate(R.layout.fragment_makeavail_for_admin, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BackStackManager.send_to = 0;
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentView);
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView, 0);
        // Tells CitiesFragment which screen asked for a city; "from_to" is added per click to say
        // which side.
        bundle.putString(CitiesFragment.TAG, MakeAvailForAdminFragment.class.getSimpleName());
        tvTitle.setText(getString(R.string.show_one_way_vehicles));
        // Either city is null when no arguments were given, and the layout's placeholder text
        // stays.
        if (from_city != null) {
            tvFrom.setText(from_city);
        }

        if (to_city != null) {
            tvTo.setText(to_city);
        }
        // arr_vehicles is already filled in onCreate, so the list can be shown at once.
        setVehicleData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.iv_switch_location, R.id.ll_from, R.id.ll_to, R.id.bt_submit, R.id.bt_submit_alltime})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_switch_location:
                switchCity();
                break;
            case R.id.ll_from:
                bundle.putString("from_to", "from");
                FragmentFactory.addFragment((BaseActivity) getActivity(), CitiesFragment.getInstance(bundle));
                break;
            case R.id.ll_to:
                // The pickup row still showing its placeholder text means no pickup city is chosen
                // yet, so the drop picker is not opened.
                if (tvFrom.getText().toString().equalsIgnoreCase(getString(R.string.enter_pickup_city))) {
                    CommonFunction.showToast(getContext(), getString(R.string.please_select_pickup_loc));
                } else {
                    bundle.putString("from_to", "to");
                    FragmentFactory.addFragment((BaseActivity) getActivity(), CitiesFragment.getInstance(bundle));
                }
                break;
            case R.id.bt_submit:
                onSubmit(false);
                break;
            case R.id.bt_submit_alltime:
                onSubmit(true);
                break;
        }
    }

    /**
     * Reads both cities from the screen and swaps them only when neither still shows its
     * placeholder.
     */
    private void switchCity() {
        from_city = tvFrom.getText().toString();
        to_city = tvTo.getText().toString();
        if (from_city.equals(getString(R.string.enter_pickup_city))) {
            CommonFunction.showToast(getContext(), getString(R.string.please_select_pickup_loc));
        } else if (to_city.equals(getString(R.string.enter_drop_city))) {
            CommonFunction.showToast(getContext(), getString(R.string.please_select_drop_loc));
        } else {
            tvFrom.setText(to_city);
            tvTo.setText(from_city);
            // The arrow alternates between 360 and 180 degrees; from the starting 0 the first swap
            // turns it to 360, the next to 180.
            if (ivSwitchLocation.getRotation() == 360) {
                ivSwitchLocation.animate().rotation(180).start();
            } else {
                ivSwitchLocation.animate().rotation(360).start();
            }
        }
    }

    /**
     * allTime comes from which submit button was pressed and is copied onto every sent row as
     * ShowAllTime.
     */
    private void onSubmit(boolean allTime) {
        Log.d("onSubmit", "1");
        String from = tvFrom.getText().toString().trim();
        String to = tvTo.getText().toString().trim();
        String OperatorName = etCustomerName.getText().toString().trim();
        String OperatorMobileNo = etCustomerMobile.getText().toString().trim();
        // Checks run in order and stop at the first failure: pickup city, drop city, operator
        // name, then mobile number.
        if (from.equals(getString(R.string.enter_pickup_city))) {
            CommonFunction.showToast(getContext(), getString(R.string.please_select_pickup_loc));
        } else if (to.equals(getString(R.string.enter_drop_city))) {
            CommonFunction.showToast(getContext(), getString(R.string.please_select_drop_loc));
        } else if (TextUtils.isEmpty(OperatorName)) {

            etCustomerName.requestFocus();
            CommonFunction.showToast(getContext(), "Please Enter Operator Name");
        } else if ((TextUtils.isEmpty(OperatorMobileNo)) || OperatorMobileNo.length()<10) {

            etCustomerMobile.requestFocus();
            CommonFunction.showToast(getContext(), "Please Enter Operator Mobile Number");
        } else {
            Log.d("onSubmit", "2");
            ShowOnewayVehclAvl show = new ShowOnewayVehclAvl();
            show.setFrom_City(from);
            show.setTo_City(to);
            try {
                // If OWNER_ID cannot be read, the failure is only logged and the record goes out
                // without a user id.
                show.setUser_id(snappyDb.get("OWNER_ID"));
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            ArrayList<StandardRatesWIthModel> std_model_time = new ArrayList<>();
            String errorMsg = "";
            int errorPos = -1;
            for (TypeEntity vehicle : arr_vehicles) {

                // Count is kept as text; a row is sent only when its count is not exactly "0".
                if (!vehicle.getCount().equals("0")) {

                    // Errors do not stop the loop; the last failing row wins, and within a row a
                    // zero rate replaces a missing date.
                    if (vehicle.getAvl_date().equals("")) {
                        errorPos = arr_vehicles.indexOf(vehicle);
                        errorMsg = getString(R.string.please_select_date);
                    }

                    if (vehicle.getRate() == 0) {
                        errorPos = arr_vehicles.indexOf(vehicle);
                        errorMsg = getString(R.string.please_enter_rate);
                    }

                    StandardRatesWIthModel std_model = new StandardRatesWIthModel();
                    std_model.setOperator_name(OperatorName);
                    std_model.setMobile_number(OperatorMobileNo);
                    // Each sent row gets its own id from the current-time helper.
                    std_model.setAvl_id(String.valueOf(CommonFunction.uniqueCurrentTimeMS()));
                    std_model.setAvl_date(vehicle.getAvl_date());
                    std_model.setAvl_time(vehicle.getAvl_time());
                    std_model.setDate_time(String.valueOf(vehicle.getDate_time()));
                    std_model.setDate_time_after(String.valueOf(vehicle.getDate_time_after()));
                    std_model.setCount(vehicle.getCount());
                    std_model.setModel(vehicle.getName());
                    std_model.setS_rates((double) vehicle.getRate());
                    std_model.setShowAllTime(allTime);
                    // Rows without an uploaded photo carry an image with an empty URL.
                    if (vehicle.getImage() == null) {
                        ImageId imageId = new ImageId();
                        imageId.setImageUrl("");
                        std_model.setImage(imageId);
                    } else {
                        std_model.setImage(vehicle.getImage());
                    }
                    std_model_time.add(std_model);
                }
            }

            show.setBooking_type("make_avl");
            show.setStandardRatesWIthModels(std_model_time);
            Log.d("onSubmit", "3");
            // Outside edit mode at least one offered row is required; in edit mode an empty list
            // is still sent.
            if (std_model_time.size() == 0 && !isEdit)
                CommonFunction.showToast(getContext(), getString(R.string.please_add_atleast_one_vehicle));
            else if (errorPos == -1) {
                if (!isEdit) {
                    exist_pos = -1;
                    // Looks for a cached entry for the same route (case-insensitive); a match is
                    // removed, so the new one goes to the end: [A→B, C→D] saving A→B gives [C→D,
                    // A→B] with exist_pos 1.
                    for (ShowOnewayVehclAvl select : arr_previous) {
                        if (select.getFrom_City().equalsIgnoreCase(from) && select.getTo_City().equalsIgnoreCase(to)) {
                            exist_pos = arr_previous.indexOf(select);
                        }
                    }
                    if (exist_pos != -1)
                        arr_previous.remove(exist_pos);

                    try {
                        arr_previous.add(show);
                        exist_pos = arr_previous.size() - 1;
                        // The local cache is written before the server call and whatever that call
                        // returns.
                        snappyDb.put("RATE_FILLED", arr_previous);
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                }
                Log.d("onSubmit", "4");
                UserServiceHandler.getInstance().Showoneway_vehclAvl(show, new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        Log.d("onSubmit", "5");
                        // Only a successful post moves the back stack; a failure shows the message
                        // and stays on this screen.
                        BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 0);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        Log.d("onSubmit", "6");
                        CommonFunction.showToast(getContext(), errorMessage);
                    }
                });
            } else {
                Log.d("onSubmit", "7");
                CommonFunction.showToast(getContext(), errorMsg);
            }
        }
    }

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {
        // The parameter hides the bundle field; it carries city_name and for ("from" or "to") back
        // from the picker, and a city equal to the other side is refused.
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
     * The first call creates the adapter on arr_vehicles; later calls just refresh it.
     */
    private void setVehicleData() {
        if (adapter == null) {
            rvVehicle.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new MakeAvailVehicleAdapter(this, arr_vehicles);
            rvVehicle.setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged();
    }

    /**
     * With a null bundle no arguments are set, so onCreate builds only the default rows.
     */
    public static BaseFragment getInstance(Bundle b) {
        BaseFragment fragment = new MakeAvailForAdminFragment();
        if (b != null)
            fragment.setArguments(b);
        return fragment;
    }

    /**
     * Row whose photo is being taken; set before the picture flow starts and read when the upload
     * returns.
     */
    private int clickedPosition;

    /**
     * The row is stored even if the camera permission check fails and no dialog opens.
     */
    public void imageCapture(int pos) {
        clickedPosition = pos;
        if (Permissioncheck.permissionCamera(getActivity())) {
            showPictureDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled camera, gallery or crop result ends here without changes.
        if (resultCode == Activity.RESULT_CANCELED) {

            return;
        }
        if (requestCode == PayaConstants.ACTION_REQUEST_CAMERA) {
            Uri photoURI = null;
            try {
                // The captured file is wrapped as a file URI and sent to the cropper, whose result
                // comes back to this fragment as CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                photoURI = Uri.fromFile(new File(currentPhotoPath));
                Log.v("URIIIII", photoURI.toString());
                CropImage.activity(photoURI)
                        .start(getContext(), this);

            } catch (Exception e) {

                e.printStackTrace();
            }
        } else if (requestCode == PayaConstants.ACTION_REQUEST_GALLERY) {
            // The gallery pick is turned into a URI and goes through the same crop step.
            Uri selectedImageUri = CommonFunction.getImageUri((BaseActivity) getActivity(), requestCode, requestCode, data);
            CropImage.activity(selectedImageUri)
                    .start(getContext(), this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                // The cropped file is copied into the ImageScalling folder on external storage
                // under a timestamped name; a failed copy deletes the partial file.
                this.file = new File(Environment.getExternalStorageDirectory() + "/ImageScalling");
                if (!this.file.exists()) {
                    this.file.mkdirs();
                }
                File srcFile = new File(resultUri.getPath());
                this.destFile = new File(this.file, "img_" + PayaConstants.dateFormatter.format(new Date()) + ".png");
                Log.v("destFile", this.destFile + "{{" + srcFile.getAbsolutePath());
                try {
                    CommonFunction.copyFile(srcFile, this.destFile);
                } catch (IOException e) {
                    e.printStackTrace();
                    this.destFile.delete();
                }
                // Without the copy there is nothing to scale or upload, so the flow stops with an
                // error message.
                if (!this.destFile.exists()) {
                    showMessageBar("Image could not be saved", SnackBarUtility.MessageType.ERROR);
                    return;
                }
                Bitmap decodeFile = decodeFile(this.destFile);
                // The scaled bitmap is saved through the helper, and that file's URI is what gets
                // uploaded.
                String compresaImage = Uri.fromFile(CommonFunction.saveImageProfilePhoto(decodeFile)).toString();
                Log.d(TAG, "Source File Path :" + srcFile.getAbsolutePath() + "----" + decodeFile.getWidth() + "____" + decodeFile.getHeight());
                uploadImageVehicle(compresaImage);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Log.e(TAG, "Crop failed", error);
                showMessageBar("Image crop failed", SnackBarUtility.MessageType.ERROR);
            }
        }
    }

    /**
     * Working folder and copied image of the last crop; decodeFile also sets destFile.
     */
    File file;
    File destFile;


    /**
     * Decodes the image with a power-down sample size so its longer side comes near 350 pixels,
     * writes the result back as WEBP at quality 100 and returns it.
     */
    private Bitmap decodeFile(File file) {
        int REQUIRED_SIZE = 350;
        int scale = 1;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());


        try {
            FileInputStream inputStream = new FileInputStream(file);
            BitmapFactory.decodeStream(inputStream, null, o);
            Log.d(TAG, "Source File Path :----" + file.getAbsolutePath() + "___" + myBitmap.getWidth() + "__" + myBitmap.getHeight());
            inputStream.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        float s1 = (float) REQUIRED_SIZE / myBitmap.getWidth();
        float s2 = (float) REQUIRED_SIZE / myBitmap.getHeight();
        // scale is the longer side divided by 350, cut to an int: 1400x1050 gives min(0.25, 0.333)
        // = 0.25, so scale 4 and about 350x262. Images under 350 pixels give 0, which
        // BitmapFactory treats as 1.
        scale = (int) (1 / Math.min(s1, s2));
        Bitmap myBitmap2 = null;

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = scale;
        try {
            FileInputStream inputStream2 = new FileInputStream(file);
            myBitmap2 = BitmapFactory.decodeStream(inputStream2, null, opt);


            inputStream2.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "Width :" + myBitmap2.getWidth() + " Height :" + myBitmap2.getHeight());


        this.destFile = new File(file, "img_" + PayaConstants.dateFormatter.format(new Date()) + ".png");
        try {
            // The output stream opens the path passed in, so the downscaled WEBP is written over
            // that same path.
            FileOutputStream fOut = new FileOutputStream(file);
            myBitmap2.compress(Bitmap.CompressFormat.WEBP, 100, fOut);
            fOut.flush();
            fOut.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "SIZE :" + myBitmap2.getWidth() + " Height :" + myBitmap2.getHeight());
        return myBitmap2;


    }

    /**
     * Uploads one image as a VEHICLE document in a multipart part named "image", showing the
     * progress bar until the reply.
     */
    private void uploadImageVehicle(String imagePath) {

        Map<String, String> options = new HashMap<>();
        options.put("source", PayaConstants.DOCUMENTS_TYPE.VEHICLE.toString());
        if (imagePath == null) {
            showMessageBar("Please select driver image", SnackBarUtility.MessageType.INFO);
        } else {
            progressbarLoading.setVisibility(View.VISIBLE);
            MultipartBody.Part compressImage = CommonFunction.prepareFilePart((BaseActivity) getActivity(), "image", Uri.parse(imagePath));
            DocumentServiceHandlernew.getInstance().addDocument(options, compressImage, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject response) {
                    JsonObject result = response.get("data").getAsJsonObject();
                    // The returned document id and URL are stored on the row at clickedPosition,
                    // so that value must still point to the row whose photo was taken.
                    arr_vehicles.get(clickedPosition).setImage(new ImageId(CommonFunction.getStringValue(result, "_id"), CommonFunction.getStringValue(result, "document_url")));
                    Log.d("imageurllllll", "" + new Gson().toJson(arr_vehicles.get(clickedPosition).getImage()));
                    progressbarLoading.setVisibility(View.GONE);
                    // Only the changed row is redrawn.
                    adapter.notifyItemChanged(clickedPosition);
                }

                @Override
                public void onFailure(String errorMessage) {
                    progressbarLoading.setVisibility(View.GONE);
                    showMessageBar(errorMessage, SnackBarUtility.MessageType.ERROR);
                }
            });
        }
    }

}
