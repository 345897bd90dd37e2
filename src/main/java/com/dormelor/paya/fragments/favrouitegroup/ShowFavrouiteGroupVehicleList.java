/*
 * Shows the vehicles in the current user's favourite group and lets a long press remove one.
 * onCreate sends the cached user's favourite ids to VehicleServiceHandler, and
 * vehicleListCallbackListener turns the reply's "data" array into the list, its adapter and its
 * touch listener. A confirmed removal sends the whole user, with the shortened id list, through
 * DriverServiceHandler.addDriver. AddDriverCallbackListener then either stores the returned user
 * and opens a fresh copy of this fragment, or puts the old list back. The icon and the text beside
 * the list both open CreateFavrouiteGroupVehicleList.
 */
package com.dormelor.paya.fragments.favrouitegroup;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.DriverServiceHandler;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.ui.RecyclerTouchListener;
import com.dormelor.paya.utilities.ui.adapter.vehicle.ShowFavListAdapter;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.promtdialog.PromptLowBalDialog;
import com.dormelor.paya.utils.CommonFunction;

import java.util.ArrayList;
import java.util.List;

public class ShowFavrouiteGroupVehicleList extends BaseFragment {
    private View fragmentView = null;
    public static final String TAG = "ShowFavrouiteGroupVehicleList";
    /**
     * Replaced wholesale on each successful load; long-press positions index into it, so it must
     * be the same list the adapter was built from.
     */
    private List<Vehicle> vehicleList = new ArrayList<>();
    private RecyclerView recyclerView = null;
    ShowFavListAdapter vehicleListAdapter;
    LinearLayoutManager mLayoutManager;
    Button add_into_group_icon;
    TextView add_into_group_txt;
    User user_update = new User();
    /**
     * Working copy of the user's favourite ids with the pressed vehicle removed; it is rebuilt on
     * each long press and saved only if the user confirms.
     */
    private List<String> favorite_group_post_db = new ArrayList<>();
    /**
     * Reference to the user's id list as it was just before a save, kept for the failure callback;
     * it is null until the first confirmed removal, and then that callback skips the restore.
     */
    private List<String> favorite_group_before_save = null;

    /**
     * A null bundle leaves the fragment without arguments, which is how this screen reopens itself
     * after a save.
     */
    public static BaseFragment getInstance(Bundle bundle) {
        ShowFavrouiteGroupVehicleList sampleFragment = new ShowFavrouiteGroupVehicleList();
        if (bundle != null)
            sampleFragment.setArguments(bundle);
        return sampleFragment;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.show_fav_list, container, false);
        setTitle(fragmentView, R.string.favrouite_group_vehc);
        // The layout's save control is hidden; removals are saved straight from the confirm dialog
        // instead.
        fragmentView.findViewById(R.id.save).setVisibility(View.GONE);
        // send_to is static state on BackStackManager, so this value is shared with every screen
        // that reads it; it is set here before the back buttons are wired.
        BackStackManager.send_to = 1;
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView, 1);
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentView);
        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.vehicle_list);
        add_into_group_icon = (Button) fragmentView.findViewById(R.id.add_into_group_icon);
        add_into_group_txt = (TextView) fragmentView.findViewById(R.id.add_into_group_txt);
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Divider between the list items
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                mLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.list_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(mLayoutManager);
        // The icon and its label both open the group editor with a "back_count" of 13; the two
        // handlers are identical, so a change to one should be copied to the other.
        add_into_group_icon.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("back_count", 13);
                FragmentFactory.replaceFragment((BaseActivity) getActivity(), CreateFavrouiteGroupVehicleList.getInstance(bundle));
            }
        }));
        add_into_group_txt.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("back_count", 13);
                FragmentFactory.replaceFragment((BaseActivity) getActivity(), CreateFavrouiteGroupVehicleList.getInstance(bundle));
            }
        }));

        return fragmentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FavGroupArr maps the cached favourite id list to the "favorite_group" key when it is
        // serialised with Gson.
        FavGroupArr favGroupArr = new FavGroupArr();
        favGroupArr.setFavorite_group_post(PayaApplication.getApp().getCurrentUser().getFavorite_group());
        // The reply is handled by vehicleListCallbackListener, which uses recyclerView, so it
        // relies on onCreateView having run by the time the reply arrives.
        VehicleServiceHandler.getInstance().GetVehicleslistWDVARIFIEDAllBYVIDArr(favGroupArr, vehicleListCallbackListener);
    }

    ServerCallbackListener vehicleListCallbackListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject body) {
            Log.v("all_vehicle_list", body.toString());
            // The reply's "data" member must be present and be a JSON array of vehicles.
            vehicleList = CommonFunction.getListFromJSONArray(body.get("data").getAsJsonArray(), Vehicle.class);
            vehicleListAdapter = new ShowFavListAdapter((BaseActivity) getActivity(), vehicleList, PayaConstants.VEHICLE_ADAPTER_ENTRY_SOURCE.OFFER_TRIP_LIST);
            recyclerView.setAdapter(vehicleListAdapter);
            vehicleListAdapter.notifyDataSetChanged();

            // A new touch listener is attached on each successful load; its position indexes
            // vehicleList, and only a long press does anything.
            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {

                @Override
                public void onClick(View view, final int position) {

                }

                @Override
                public void onLongClick(View view, final int position) {
                    // Copying into a new ArrayList means the removal below changes only the
                    // working copy; the cached user keeps its list until the save.
                    favorite_group_post_db = new ArrayList<>(PayaApplication.getApp().getCurrentUser().getFavorite_group());
                    final Vehicle vehicle = vehicleList.get(position);
                    boolean isExist = true;
                    // Stops at the first id equal to the vehicle's id and removes it. Example:
                    // favourites [a, b, c] and a long press on vehicle b: index 0 sets isExist
                    // false, index 1 matches and removes b, leaving [a, c], and the loop breaks. A
                    // vehicle whose id is absent leaves isExist false after the last element.
                    for (int jobj = 0; jobj < favorite_group_post_db.size(); jobj++) {
                        if (!favorite_group_post_db.get(jobj).equals(vehicle.get_id())) {
                            isExist = false;
                        } else {
                            isExist = true;
                            favorite_group_post_db.remove(jobj);
                        }
                        if (isExist) {
                            break;
                        }
                    }

                    // Only a vehicle found in the favourites gets the confirm dialog; otherwise
                    // nothing changes.
                    if (!isExist) {
                        Log.v("isExist", "0");
                    } else {
                        new PromptLowBalDialog(getActivity()).setDialogType(3).setAnimationEnable(true)
                                .setTitleText(getString(R.string.warning))
                                .setContentText("Are you sure want to remove")
                                .setPositiveListener("Cancel", new PromptLowBalDialog.OnPositiveListener() {
                                    @Override
                                    public void onClick(PromptLowBalDialog dialog) {
                                        dialog.dismiss();
                                    }
                                }).setNegativeListener("Yes", new PromptLowBalDialog.OnNegativeListener() {
                            @Override
                            public void onClick(PromptLowBalDialog dialog) {
                                dialog.dismiss();
                                // The whole current user is sent through addDriver, with
                                // favourite_group replaced by the working copy that lacks the
                                // pressed vehicle.
                                user_update = PayaApplication.getApp().getCurrentUser();
                                favorite_group_before_save = user_update.getFavorite_group();
                                user_update.setFavorite_group(favorite_group_post_db);
                                DriverServiceHandler.getInstance().addDriver(user_update, AddDriverCallbackListener);
                            }
                        }).show();
                    }
                }
            }));
        }

        @Override
        public void onFailure(String errorMessage) {
            showMessageBar(errorMessage, SnackBarUtility.MessageType.ERROR);
        }
    };

    ServerCallbackListener AddDriverCallbackListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject body) {
            Log.v("AddDriverCallback", body.toString());
            // The reply's "data" object is parsed as the updated user and becomes the cached
            // current user.
            JsonObject jsonObject = body.get("data").getAsJsonObject();
            user_update = CommonFunction.getObjectFromJSON(jsonObject.getAsJsonObject(), User.class);
            PayaApplication.getApp().setCurrentUser(user_update);
            // Opening a new instance of this fragment reruns onCreate, which reloads the list from
            // the saved favourites.
            FragmentFactory.replaceFragment((BaseActivity) getActivity(), ShowFavrouiteGroupVehicleList.getInstance(null));
        }

        // On failure the cached user gets back the list it had before the call.
        @Override
        public void onFailure(String errorMessage) {
            if (favorite_group_before_save != null)
                PayaApplication.getApp().getCurrentUser().setFavorite_group(favorite_group_before_save);
            showMessageBar(errorMessage, SnackBarUtility.MessageType.ERROR);
        }
    };

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {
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

    public class FavGroupArr {
        @SerializedName("favorite_group")
        @Expose
        private List<String> favorite_group_post = new ArrayList<String>();

        public List<String> getFavorite_group_post() {
            return favorite_group_post;

        }

        /**
         * Stores the given list reference as it is, so the body holds the very list the caller
         * passed.
         */
        void setFavorite_group_post(List<String> favorite_group_post) {
            this.favorite_group_post = favorite_group_post;
        }
    }

}
