/*
 * Shows the vehicles returned by VehicleServiceHandler.vehicleListNotAlign, keeping only those
 * whose active status is "VERIFIED", and lets the user filter them by vehicle number. Tapping a
 * row sends an OwnerCumDriverVechAlign request with the chosen vehicle id and the driver and owner
 * ids from the arguments. On success it returns to the fragment named in the arguments, passing
 * back the vehicle id. onCreate reads the arguments, onCreateView binds the views, and
 * onViewCreated starts the request, so the server callback can rely on those views existing. The
 * callback builds the adapter, click handling and search watcher, which share secondList (all
 * verified vehicles) and shownList (the rows currently displayed). If nothing is verified, a
 * message and possibly an add-vehicle button appear instead.
 */
package com.dormelor.paya.fragments.user;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.vehicle.AddVehicleFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.models.OwnerCumDriverVechAlign;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.ui.RecyclerTouchListener;
import com.dormelor.paya.utilities.ui.adapter.vehicle.VehicleAlignTOwnerListAdapter;
import com.dormelor.paya.utilities.ui.common.LoadingIndicator;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utils.CommonFunction;

import java.util.ArrayList;
import java.util.List;

public class VehiclesAlignSelfFragment extends BaseFragment {

    /**
     * TAG also serves as the argument key under which the caller's fragment name is stored for
     * returning later.
     */
    public static final String TAG = VehiclesAlignSelfFragment.class.getSimpleName();
    RecyclerView recyclerView;
    String backFragment;
    EditText editText;
    private Dialog loadingBox = null;
    private View fragmentView = null;
    Unbinder unbinder;
    User user = new User();
    @BindView(R.id.tv_title)
    TextView tvTitle;
    TextView textView;
    Button button;

    /**
     * Filled from the "dri_id" and "owner_id" arguments and copied unchanged into the align
     * request; they stay null if the fragment was created without a bundle.
     */
    String D_ID;
    String OWNER_ID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, user keeps its fresh User instance and backFragment stays null.
        Bundle mBundle = getArguments();
        if(mBundle != null) {
            backFragment = mBundle.getString(TAG);
            user = (User) mBundle.getSerializable(User.class.getSimpleName());
            D_ID = mBundle.getString("dri_id");
            OWNER_ID = mBundle.getString("owner_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_vehicle_align_list,container,false);
        unbinder= ButterKnife.bind(this,fragmentView);
        // The same value 7 goes into the shared static send_to field and into the back-button
        // setup.
        BackStackManager.send_to=7;
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView,7);
        BackStackManager.enableBottomBack((BaseActivity) getActivity(),fragmentView);
        editText =(EditText)fragmentView.findViewById(R.id.inputSearch);
        textView =(TextView) fragmentView.findViewById(R.id.textforalign);
        button =(Button)fragmentView.findViewById(R.id.add_vehicle);
        return  fragmentView;
    }
    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    @Override
    public void onViewCreated(View view, @Nullable  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // tvTitle is injected by ButterKnife in onCreateView, so this runs only after that bind.
        tvTitle.setText(getString(R.string.vehicles));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),1);
        recyclerView = (RecyclerView)fragmentView.findViewById(R.id.list);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The spinner is dismissed by hide() in both the success and failure paths of the
        // callback.
        show(LoadingIndicator.IndicatorType.CENTER);
        VehicleServiceHandler.getInstance().vehicleListNotAlign(vehicleListServerCallbackListener);
    }

    /**
     * Always returns true; the dialog is kept in loadingBox so hide() can dismiss it.
     */
    public boolean show(LoadingIndicator.IndicatorType configType) {
        Log.d("Loading:::::","Loading Start");
        loadingBox = LoadingIndicator.getCircleSpiner(getContext(), configType);
        loadingBox.show();
        return true;
    }
    /**
     * The null check and reset let hide() be called repeatedly, from the callbacks and again from
     * onDestroyView.
     */
    public void hide() {
        if(loadingBox != null) {
            loadingBox.dismiss();
            loadingBox = null;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    VehicleAlignTOwnerListAdapter vehicleAlignListAdapter;
    List<Vehicle> vehicleList = new ArrayList<>();
    /**
     * Handles the list response: it fills secondList and either wires up the list UI or shows the
     * empty or unverified message.
     */
    ServerCallbackListener vehicleListServerCallbackListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject object) {
            hide();

            try {
                // A missing or non-array "data" field throws, and any exception in this block is
                // caught below and only printed. The spinner is already hidden at that point.
                vehicleList = CommonFunction.getListFromJSONArray(object.get("data").getAsJsonArray(), Vehicle.class);
                secondList = new ArrayList<>();
                for(Vehicle vehicle:vehicleList){
                    // Example: five vehicles come back, three of them "VERIFIED", so secondList
                    // holds three and the list is shown.
                    if(vehicle.getActive().equals("VERIFIED")){
                        secondList.add(vehicle);
                        Log.v("second",""+secondList.size());
                    }
                }

                if(secondList.size()>0){
                    vehicleAlignListAdapter = new VehicleAlignTOwnerListAdapter((BaseActivity) getActivity(),new VehicleAlignTOwnerListAdapter.SetOnActionCallbackListener() {
                        @Override
                        public void onListItemclick(Vehicle vehicle) {
                        }
                    }, secondList);
                    recyclerView.setAdapter(vehicleAlignListAdapter);
                    // shownList follows whatever the adapter is displaying, so click positions can
                    // be mapped back to the right vehicle after filtering.
                    shownList = secondList;
                    recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
                        @Override
                        public void onClick(View view, final int position) {
                            Log.d("Vehicle_List ", ""+new Gson().toJson(vehicleList));
                            // The position indexes shownList, not vehicleList. For example, if
                            // secondList is [A, B, C] and a filter leaves [C], position 0 resolves
                            // to C.
                            Vehicle vehicle =shownList.get(position);
                            Log.d("VehicleData  ", ""+new Gson().toJson(vehicle));

                            OwnerCumDriverVechAlign ownerCumDriverVechAlign=new OwnerCumDriverVechAlign();
                            ownerCumDriverVechAlign.Vehicles_id= vehicle.get_id();
                            ownerCumDriverVechAlign.UserID=D_ID;
                            ownerCumDriverVechAlign.owner_id=OWNER_ID;

                            // On success, the vehicle id is handed back through
                            // backToPreviousFragment. On failure, the message is only logged and
                            // the user stays on this screen.
                            UserServiceHandler.getInstance().UPdateVehicleIDOnwer(ownerCumDriverVechAlign, new ServerCallbackListener() {
                                @Override
                                public void onSuccess(JsonObject object) {
                                    Bundle bundle=new Bundle();
                                    // Uses the vehicle captured when the row was clicked, not a
                                    // re-read of shownList.
                                    bundle.putString("vehicle_id",vehicle.get_id());
                                    Log.d("Vehicle_id", "v "+ vehicle.get_id());
                                    backToPreviousFragment(backFragment,bundle);
                                }

                                @Override
                                public void onFailure(String message) {
                                    Log.e("onFailure ", "message "+message);
                                }
                            });

                        }

                        @Override
                        public void onLongClick(View view, int position) {

                        }
                    }));
                    editText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(view.getId()==editText.getId()) {
                                editText.setCursorVisible(true);
                            }

                        }
                    });
                    editText.addTextChangedListener(new TextWatcher() {
                        private int previousLength;
                        private boolean backSpace;

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count)
                        {
                            // Empty text is not filtered here; afterTextChanged restores the full
                            // list instead.
                            if (s.toString().length() > 0) {
                                filter(s.toString());
                            }

                        }
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after)
                        {
                            // Records the length before the edit so afterTextChanged can tell that
                            // text was removed.
                            previousLength=s.length();

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                            // text cleared: show the full list again
                            backSpace = previousLength>s.length();
                            // The full list comes back only when the text shrinks to empty.
                            // Deleting part of the text already re-filters through onTextChanged.
                            if(backSpace && s.length() == 0){
                                shownList = secondList;
                                vehicleAlignListAdapter.updateList(secondList);
                            }
                        }
                    });

                }else {
                    // No verified vehicles: with zero vehicles the add button and text are shown;
                    // otherwise the button is hidden and the text reports how many are unverified.
                    if(vehicleList.size()==0){

                        button.setVisibility(View.VISIBLE);
                        textView.setVisibility(View.VISIBLE);

                    }else{
                        button.setVisibility(View.GONE);
                        textView.setVisibility(View.VISIBLE);
                        // For example, two vehicles, neither verified, produces "2" followed by
                        // the not-verified string.
                        textView.setText(vehicleList.size()+getString(R.string.vehicle_availavle_but_not_verified));
                    }

                    // Sets a static flag on AddVehicleFragment before the button that opens it can
                    // be pressed.
                    AddVehicleFragment.alignornot="alignornot";
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FragmentFactory.addFragment((BaseActivity) getActivity(), AddVehicleFragment.getInstance(null));
                        }
                    });

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(String message) {
            hide();
            showMessageBar(message, SnackBarUtility.MessageType.ERROR);
        }
    };

    /**
     * Arguments are set only for a non-null bundle, so a null call leaves every argument-derived
     * field at its default.
     */
    public static BaseFragment getInstance(Bundle bundle){
        VehiclesAlignSelfFragment vehicleListFragment = new VehiclesAlignSelfFragment();
        if( bundle != null ) {
            vehicleListFragment.setArguments(bundle);
        }
        return vehicleListFragment;
    }
    /**
     * Performs a case-insensitive substring match over the full secondList each time, not over the
     * previous result. For example, "ab" keeps a vehicle numbered "KA01AB12".
     */
    void filter(String text){
        List<Vehicle> temp = new ArrayList();
        for(Vehicle d: secondList){
            if(d.getVehicleNumber().toLowerCase().contains(text.toLowerCase())){
                temp.add(d);
            }
        }
        //update recyclerview
        shownList = temp;
        // The adapter exists here because the text watcher is attached only in the branch that
        // creates it.
        vehicleAlignListAdapter.updateList(temp);
    }
    /**
     * Success does nothing, and failures are only logged.
     */
    ServerCallbackListener AddDriverCallbackListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject object) {
        }

        @Override
        public void onFailure(String message) {
            Log.e("onFailure ", "message "+message);
        }
    };
    /**
     * secondList stays null until a successful response is processed.
     */
    List<Vehicle> secondList;
    List<Vehicle> shownList;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds the ButterKnife views, then dismisses any spinner still showing when the view is
        // torn down.
        unbinder.unbind();
        hide();
    }
}
