/*
 * Lists the current user's verified vehicles so the user can pick one to link to a driver.
 * onCreate reads the arguments, and onViewCreated shows a loading dialog and requests the vehicle
 * list. The success callback hides the dialog, keeps all vehicles in vehicleList and the verified
 * ones in secondList, and builds the adapter over secondList. When swap_value is
 * "from_add_driver", choosing a vehicle returns it in a bundle to the previous fragment. Otherwise
 * a tap sends the vehicle id and D_ID to the user service. A search box narrows the list, and
 * shownList always holds what is displayed so that tap positions map to the right vehicle.
 */
package com.dormelor.paya.fragments.vehicle;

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

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.driver.AddDriverFragment;
import com.dormelor.paya.fragments.driver.DriverListFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.UpdateVehicle;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.ui.RecyclerTouchListener;
import com.dormelor.paya.utilities.ui.adapter.vehicle.VehicleAlignListAdapter;
import com.dormelor.paya.utilities.ui.common.LoadingIndicator;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utils.CommonFunction;

import java.util.ArrayList;
import java.util.List;

public class VehiclesAlignListFragment extends BaseFragment{

    private Dialog loadingBox = null;
    /**
     * Tag of the fragment to return to in add-driver mode, read from the arguments under this
     * class's TAG.
     */
    String backFragment;
    /**
     * D_ID is the user id sent with the vehicle update. swap_value selects how a selection is
     * handled.
     */
    String D_ID, swap_value;
    private View fragmentView = null;

    /**
     * Receives the chosen vehicle id in add-driver mode and is passed back in the result bundle.
     */
    User user = new User();
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Every vehicle from the response, verified or not. It is used for the count message when none
     * are verified.
     */
    List<Vehicle> vehicleList = new ArrayList<Vehicle>();
    /**
     * The verified vehicles. Search filtering always starts from this full set.
     */
    List<Vehicle> secondList;
    /**
     * The list the adapter currently shows. It is either secondList itself or a filtered copy, and
     * tap positions index into it.
     */
    List<Vehicle> shownList;
    public static final String TAG = VehiclesAlignListFragment.class.getSimpleName();

    Unbinder unbinder;
    VehicleAlignListAdapter vehicleAlignListAdapter;
    EditText editText;
    RecyclerView recyclerView;
    TextView textView;
    Button button;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            backFragment = bundle.getString(TAG);
            user = (User) bundle.getSerializable(User.class.getSimpleName());
            D_ID = bundle.getString("dri_id");
            swap_value = bundle.getString("for_swap");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_vehicle_align_list, container, false);
        // The Unbinder is kept so onDestroyView can release the ButterKnife bindings.
        unbinder = ButterKnife.bind(this, fragmentView);
        editText =(EditText)fragmentView.findViewById(R.id.inputSearch);
        textView =(TextView)fragmentView.findViewById(R.id.textforalign);
        button =(Button)fragmentView.findViewById(R.id.add_vehicle);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        BackStackManager.send_to = 2;
        // Back handling is wired through the static BackStackManager and passes the current
        // activity and this fragment's view.
        BackStackManager.enableBackButtonnew((BaseActivity)getActivity(),fragmentView, 2);
        BackStackManager.enableBottomBack((BaseActivity)getActivity(),fragmentView);

        tvTitle.setText(getString(R.string.vehicles));
        // A one-column grid, so the vehicles appear as a single vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.list);
        recyclerView.setLayoutManager(layoutManager);
        // The dialog stays up until either callback of the request below calls hide.
        show(LoadingIndicator.IndicatorType.CENTER);
        VehicleServiceHandler.getInstance().vehicleListNotAlign(vehicleListServerCallbackListener);
    }

    /**
     * Stores the new dialog in loadingBox so hide can dismiss it later. The return value is always
     * true.
     */
    public boolean show(LoadingIndicator.IndicatorType spinnerType) {
        Log.d("Loading:::::", "Loading Start");
        loadingBox = LoadingIndicator.getCircleSpiner(getContext(), spinnerType);
        loadingBox.show();
        return true;
    }

    /**
     * Can be called repeatedly: after the first dismiss the field is null, so later calls do
     * nothing.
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

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {
    }

    /**
     * With a null bundle no arguments are set, so onCreate leaves backFragment, D_ID and
     * swap_value null and user as a new User.
     */
    public static BaseFragment getInstance(Bundle bundle) {
        BaseFragment fragment = new VehiclesAlignListFragment();
        if(bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Handles the vehicle list response. Any exception thrown while parsing or setting up the list
     * is caught and only printed.
     */
    ServerCallbackListener vehicleListServerCallbackListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(final JsonObject output) {
            hide();
            try {
                // Parses the "data" array of the response into Vehicle objects.
                vehicleList = CommonFunction.getListFromJSONArray(output.get("data").getAsJsonArray(), Vehicle.class);
                secondList = new ArrayList<>();
                // shownList starts as the same list object as secondList. Filtering later swaps in
                // a new list, so secondList itself is never narrowed.
                shownList = secondList;

                // Only "VERIFIED" vehicles are offered. vehicleList keeps every vehicle for the
                // count message.
                for(Vehicle vehicle : vehicleList) {
                    if ((vehicle.getActive().equals("VERIFIED"))) {
                        secondList.add(vehicle);
                        Log.v("second", "" + secondList.toString());
                    }

                }
                if (secondList.size() > 0) {
                    if(swap_value.equals("from_add_driver")){
                        // Add-driver mode: a selection goes back up the back stack instead of
                        // calling the server.
                        vehicleAlignListAdapter = new VehicleAlignListAdapter((BaseActivity)getActivity(), new VehicleAlignListAdapter.VehicleListAdapterListener() {
                            @Override
                            public void selected(final Vehicle vehicle) {

                                Log.d("!@!!@", vehicle.get_id()+"");
                                Bundle bundle =new Bundle();
                                // Stores the vehicle id on the user and passes the vehicle number
                                // under "id" and the user under User's simple class name.
                                user.setVehicleID(vehicle.get_id());
                                bundle.putString("id",vehicle.getVehicleNumber());
                                bundle.putSerializable(User.class.getSimpleName(),user);
                                // A non-empty alignornot means this screen earlier sent the user
                                // to add a vehicle, so the result goes to AddDriverFragment
                                // instead of backFragment, and the flag is cleared so it applies
                                // only once.
                                if (AddVehicleFragment.alignornot.length()>0)
                                {
                                    AddVehicleFragment.alignornot ="";
                                    backToPreviousFragment(AddDriverFragment.TAG, bundle);
                                }
                                else backToPreviousFragment(backFragment, bundle);
                            }
                        }, secondList, PayaConstants.VEHICLE_ADAPTER_ENTRY_SOURCE.VEHICLE_LIST);
                        recyclerView.setAdapter(vehicleAlignListAdapter);
                    } else {
                        // In the other mode the adapter callback does nothing. Taps are handled by
                        // the touch listener below, which indexes the shown list by adapter position.
                        vehicleAlignListAdapter = new VehicleAlignListAdapter((BaseActivity)getActivity(), new VehicleAlignListAdapter.VehicleListAdapterListener() {
                            @Override
                            public void selected(Vehicle vehicle) {

                            }

                        }, secondList, PayaConstants.VEHICLE_ADAPTER_ENTRY_SOURCE.VEHICLE_LIST);
                        recyclerView.setAdapter(vehicleAlignListAdapter);

                      recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
                            @Override
                            public void onClick(View view, final int position) {
                                // position comes from the touch listener. Indexing shownList
                                // instead of secondList keeps a filtered result correct: if the
                                // query leaves one of three vehicles, position 0 is that vehicle.
                                Vehicle vehicle =shownList.get(position);

                                UpdateVehicle updateVehicle = new UpdateVehicle();
                                updateVehicle.Vehicles_id = vehicle.get_id();
                                updateVehicle.UserID = D_ID;

                                // On success the screen is replaced by a new DriverListFragment. A
                                // failure is logged and shown to the user.
                                UserServiceHandler.getInstance().UPdateVehicleID(updateVehicle,new ServerCallbackListener() {
                                    @Override
                                    public void onSuccess(JsonObject output) {
                                        FragmentFactory.replaceFragment((BaseActivity) getActivity(), new DriverListFragment());
                                    }
                                    @Override
                                    public void onFailure(String output) {
                                        Log.e("onFailure ", "message " + output);
                                        showMessageBar(output, SnackBarUtility.MessageType.ERROR);
                                    }
                                });
                            }
                            @Override
                            public void onLongClick(View view, int position) {

                            }
                        }));
                  }

                    // Tapping the search box shows its cursor.
                    editText.setOnClickListener(view -> {
                        if (view.getId() == editText.getId()) {
                            editText.setCursorVisible(true);
                        }
                    });

                    editText.addTextChangedListener(new TextWatcher() {
                        private boolean backSpace;
                        private int previousLength;

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            // Non-empty text is filtered here. Empty text is handled in
                            // afterTextChanged, which restores the full list.
                            if (charSequence.toString().length() > 0) {
                                filter(charSequence.toString());

                            }
                        }

                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            // The length before the edit lets afterTextChanged tell a deletion
                            // from an insertion.
                            previousLength = charSequence.length();
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // A shrink in length down to empty text counts as clearing and restores
                            // secondList, the verified vehicles.
                            backSpace = previousLength > editable.length();

                            // For example, going from "a" to "" sets backSpace and has length 0,
                            // so the full list returns. Going from "ab" to "a" only filters on "a"
                            // in onTextChanged.
                            if (backSpace && editable.length() == 0) {
                                // if you had text in search bar (filtered list) and then you hit backspace it should clear filter
                                shownList = secondList;
                                vehicleAlignListAdapter.addData(secondList); // otherwise no functionality to remove filter
                            }
                        }
                    });
                } else {
                    // An empty response shows both the add button and the message with its layout
                    // text. Vehicles that exist but are all unverified hide the button and show
                    // their count, for example "3" followed by the not-verified string.
                    if (vehicleList.size()<=0){
                        button.setVisibility(View.VISIBLE);
                        textView.setVisibility(View.VISIBLE);
                    }
                            else {
                        button.setVisibility(View.GONE);
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(vehicleList.size() + getString(R.string.vehicle_availble_but_not_verified));
                    }
                            // Marks that a vehicle may be added from here, so a later selection in
                            // add-driver mode returns to AddDriverFragment.
                            AddVehicleFragment.alignornot = "alignornot";
                    button.setOnClickListener(view -> {
                        // Opens AddVehicleFragment without arguments on top of this fragment.
                        FragmentFactory.addFragment((BaseActivity) getActivity(), AddVehicleFragment.getInstance(null));
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onFailure(final String message) {
            hide();
            showMessageBar(message, SnackBarUtility.MessageType.ERROR);
        }
    };

    /**
     * Matches the lowercased vehicle number against the lowercased query. Candidates come from
     * secondList, which holds only verified vehicles.
     */
    void filter(String text) {
        // For example, the query "b1" keeps a vehicle numbered "AB12" and drops "CD34". An empty
        // result leaves an empty list on screen.
        List<Vehicle> temp = new ArrayList();
        for (Vehicle d : secondList) {

            if (d.getVehicleNumber().toLowerCase().contains(text.toLowerCase())) {
                temp.add(d);
            }
        }
        // shownList is updated together with the adapter so tap positions keep matching the rows
        // shown.
        shownList = temp;
        vehicleAlignListAdapter.updateList(temp);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Dismisses a loading dialog that is still showing when the view is destroyed before the
        // request returns.
        hide();
    }

}
