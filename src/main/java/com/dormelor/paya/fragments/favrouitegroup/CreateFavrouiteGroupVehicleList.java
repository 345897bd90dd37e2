/*
 * Shows the city's vehicles, minus those already in the current user's favourite group, so more
 * can be picked and the group saved. onCreate snapshots the group and requests the list for the
 * user's profile city. The full-list callback then builds the shown list and the favourites-free
 * copy that filter() draws from. A horizontal strip of vehicle models from the local type table
 * filters that list by exact model name. The search icon replaces the list with a server search by
 * vehicle number, which switches the strip off. Save writes the vehicle adapter's static selection
 * into the user, sends it with addDriver, and the reply decides which screen opens next.
 */
package com.dormelor.paya.fragments.favrouitegroup;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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
import com.dormelor.paya.models.Vehiclecountnew;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.DriverServiceHandler;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utilities.ui.adapter.vehicle.AllVehicleListAdapter;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utils.CommonFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CreateFavrouiteGroupVehicleList extends BaseFragment {

    public static final String TAG = "CreateFavrouiteGroupVehicleList";

    private View fragmentView = null;
    /**
     * The list handed to the vertical adapter; each callback replaces it with a new list, and
     * filter() clears and refills it in place.
     */
    private List<Vehicle> vehicleList = new ArrayList<>();
    private RecyclerView recyclerView = null;
    AllVehicleListAdapter vehicleListAdapter;
    RecyclerView horizontal_recycler_view;
    HorizontalAdapter horizontalAdapter;
    LinearLayoutManager mLayoutManager;
    CustomEditText vehicle_no;
    User user_new = new User();
    /**
     * One entry per company model type from the local database; HorizontalAdapter holds this same
     * list object, so onCreateView clears and refills it rather than reassigning it.
     */
    List<com.dormelor.paya.models.Vehiclecountnew> vehicleCountList = new ArrayList<>();
    /**
     * Index of the highlighted model chip in vehicleCountList, or -1 when none is selected and the
     * list is unfiltered.
     */
    int selectedPosition = -1;
    /**
     * Vehicle ids in the favourite group; it stays this empty list unless the current user's group
     * has entries, in which case onCreate points it at the user's own list rather than a copy.
     */
    private List<String> favorite_group_all = new ArrayList();
    /**
     * The group as it was when the screen opened; taps change the current user's own list, so a
     * failed save puts a copy of this back.
     */
    private List<String> favorite_group_saved = new ArrayList<>();

    /**
     * Static, so shared by every instance of this fragment. filterList holds the whole last reply
     * and feeds filter() when remove_pls is false; filterList_new holds the full list minus
     * favourites and feeds it when remove_pls is true.
     */
    static List<Vehicle> filterList = new ArrayList<>();
    static List<Vehicle> filterList_new = new ArrayList<>();
    /**
     * Vehicles from the full list whose id is in the favourite group, gathered so they can be
     * removed as a set.
     */
    static List<Vehicle> secondList = new ArrayList<>();
    /**
     * True once the full list was loaded with a non-empty favourite group, telling filter() to
     * draw from filterList_new.
     */
    static boolean remove_pls = false;
    /**
     * True while search results are shown; chip taps are ignored until the full-list callback
     * resets it.
     */
    static boolean remove_pls_search = false;
    /**
     * Back-navigation depth passed to BackStackManager; it is 1 unless the arguments set
     * back_count.
     */
    int backCount = 1;
    ImageView search_image;

    public static BaseFragment getInstance(Bundle bundle) {
        CreateFavrouiteGroupVehicleList fragment = new CreateFavrouiteGroupVehicleList();
        // Arguments are attached only when a bundle is given; without one, onCreate leaves
        // backCount at 1.
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the bundle lacks back_count, getInt yields 0 rather than the field's default of
            // 1.
            backCount = bundle.getInt("back_count");
        }

        // Because this is the user's own list, later changes to the user's group are seen by the
        // filtering in both callbacks.
        if (PayaApplication.getApp().getCurrentUser().getFavorite_group().size() > 0) {
            favorite_group_all = PayaApplication.getApp().getCurrentUser().getFavorite_group();
        }
        favorite_group_saved = new ArrayList<>(favorite_group_all);
        BaseCity baseCity = new BaseCity();
        baseCity.setBasecity(PayaApplication.getApp().getCurrentUser().getProfile().getCity());
        // The request carries only the profile city, serialized through BaseCity's basecity field;
        // the reply arrives in vehicleListCallbackListener.
        VehicleServiceHandler.getInstance().GetVehicleslistWDVERIFIEDAll(baseCity, vehicleListCallbackListener);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        fragmentView = layoutInflater.inflate(R.layout.vehicle_list_group, viewGroup, false);
        setTitle(fragmentView, R.string.create_favrouite_group);
        // user_new is the same object as the application's current user, so setFavorite_group on
        // Save changes that user directly.
        user_new = PayaApplication.getApp().getCurrentUser();
        BackStackManager.send_to = backCount;
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView, backCount);
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentView);
        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.vehicle_list);
        horizontal_recycler_view = (RecyclerView) fragmentView.findViewById(R.id.horizontal_recycler_view);
        horizontalAdapter = new HorizontalAdapter(vehicleCountList, getContext());
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view.setLayoutManager(horizontalLayoutManager);
        horizontal_recycler_view.setAdapter(horizontalAdapter);

        // Cleared first because a recreated view would otherwise append the model types a second
        // time to the list the strip shares.
        vehicleCountList.clear();
        List<TypeEntity> vehicle_models = DatabaseService.getTypesBySource("COMPANY_MODEL");
        for (int i = 0; i < vehicle_models.size(); i++) {
            com.dormelor.paya.models.Vehiclecountnew vehiclecountnw = new com.dormelor.paya.models.Vehiclecountnew();
            vehiclecountnw.setName(vehicle_models.get(i).getName());
            vehiclecountnw.setImageUrl(vehicle_models.get(i).getImage_url());
            // view_order is stored as the count, which here only drives the sort below.
            vehiclecountnw.setCount(vehicle_models.get(i).getView_order());
            vehiclecountnw.setPink_image(vehicle_models.get(i).getPink_image());
            vehicleCountList.add(vehiclecountnw);

        }
        // Sorts ascending by view_order; for example counts 3, 1, 2 give chips in the order 1, 2,
        // 3.
        Collections.sort(vehicleCountList, new Comparator<com.dormelor.paya.models.Vehiclecountnew>() {
            @Override
            public int compare(com.dormelor.paya.models.Vehiclecountnew vehiclecountnew, final com.dormelor.paya.models.Vehiclecountnew t1) {
                return Integer.valueOf(vehiclecountnew.count).compareTo(Integer.valueOf(t1.count));
            }
        });
        horizontalAdapter.notifyDataSetChanged();
        vehicle_no = (CustomEditText) fragmentView.findViewById(R.id.vehicle_no);
        search_image = (ImageView) fragmentView.findViewById(R.id.search_image);

        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                mLayoutManager.getOrientation());
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.list_divider));
        recyclerView.addItemDecoration(mDividerItemDecoration);
        recyclerView.setLayoutManager(mLayoutManager);

        // The typed text is sent as it is, empty text included, and the reply is shown through
        // vehicleListNew instead of the full-list callback.
        search_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VehicleNum vehicleNum = new VehicleNum();
                vehicleNum.setVehicle_no(vehicle_no.getText().toString());
                VehicleServiceHandler.getInstance().GetVehicleslistWDVERIFIEDAllBYVNO(vehicleNum, vehicleListNew);
            }
        });
        fragmentView.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved group is whatever the vehicle adapter gathered in its static
                // cy_new_final, which replaces the group on user_new outright.
                user_new.setFavorite_group(AllVehicleListAdapter.cy_new_final);
                DriverServiceHandler.getInstance().addDriver(user_new, AddDriverCallbackListener);
            }
        });

        return fragmentView;
    }

    /**
     * Renders vehicleCountList as a row of model chips; a tapped chip turns pink and narrows the
     * vertical list to that model, and tapping it again clears the filter.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {

        List<Vehiclecountnew> horizontalList;
        /**
         * Every holder bound so far, searched by layout position when a chip is tapped.
         */
        List<MyViewHolder> holderList = new ArrayList<>();
        Context context;

        public HorizontalAdapter(List<Vehiclecountnew> horizontalList, Context context) {
            this.horizontalList = horizontalList;
            this.context = context;

        }

        @Override
        public HorizontalAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vehicle_model_list, parent, false);

            return new HorizontalAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Each holder is kept once, and selectCurrItem finds the tapped chip by its layout
            // position.
            holderList.remove(holder);
            holderList.add(holder);
            holder.txtview.setText(horizontalList.get(position).getName());

            // Every bind loads the plain image first, and the selected chip then gets a second
            // load with the pink image, so a recycled holder loses an old highlight.
            Glide.with(getContext()).load(PayaConstants.MODEL_URL + horizontalList.get(position).getImageUrl()).into(holder.imageView);

            // position is captured at bind time, and it is what selectCurrItem receives.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!remove_pls_search){
                        // The requested rebind runs on the next layout pass, after selectCurrItem
                        // has changed selectedPosition, so the previously selected chip is redrawn
                        // plain.
                        horizontalAdapter.notifyDataSetChanged();
                        selectCurrItem(position);

                    }
                }
            });
            if (selectedPosition == position) {
                Glide.with(getContext()).load(PayaConstants.PINK_MODEL_URL + horizontalList.get(position).getPink_image()).into(holder.imageView);
            }

        }

        // Toggles the selected model (pink image) and filters the vehicle list by its name
        private void selectCurrItem(int pos) {
            // Only the holder whose layout position is pos is repainted; if none matches,
            // selectedPosition is left alone and the current selection is filtered again. Example:
            // with chip 2 selected, tapping 2 sets -1 and filter("") restores the list, while
            // tapping 4 moves the selection to 4 and filters by its name.
            int count = holderList.size();
            for (int i = 0; i < count; i++) {
                if (holderList.get(i).getLayoutPosition() == pos) {
                    if (selectedPosition == pos) {
                        selectedPosition = -1;
                        Glide.with(getContext()).load(PayaConstants.MODEL_URL + horizontalList.get(pos).getImageUrl()).into(holderList.get(i).imageView);
                    } else {
                        selectedPosition = pos;
                        Glide.with(getContext()).load(PayaConstants.PINK_MODEL_URL + horizontalList.get(selectedPosition).getPink_image()).into(holderList.get(i).imageView);
                    }
                    break;
                }
            }
            if (selectedPosition >= 0) {
                filter(horizontalList.get(selectedPosition).getName());
            } else {
                filter("");
            }
        }

        @Override
        public int getItemCount() {
            return horizontalList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;
            TextView txtview;
            TextView text_count;

            public MyViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.imageview);
                txtview = view.findViewById(R.id.model_name);
                text_count = view.findViewById(R.id.count);
            }
        }
    }

    public class BaseCity {
        /**
         * Request body for the full-list call; Gson writes the city under the name basecity.
         */
        @Expose
        @SerializedName("basecity")
        private String basecity;

        public String getBasecity() {
            return basecity;
        }

        public void setBasecity(String basecity) {
            this.basecity = basecity;
        }
    }

    ServerCallbackListener vehicleListCallbackListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject results) {
            // Shared filter state is reset first, since the static lists and flags may hold values
            // from an earlier load or another instance.
            filterList.clear();
            filterList_new.clear();
            remove_pls = false;
            remove_pls_search = false;
            // The data array is parsed twice so vehicleList and filterList are separate lists, and
            // filter() can clear vehicleList without losing filterList.
            vehicleList = CommonFunction.getListFromJSONArray(results.get("data").getAsJsonArray(), Vehicle.class);
            filterList = CommonFunction.getListFromJSONArray(results.get("data").getAsJsonArray(), Vehicle.class);
            // Hide vehicles that are already in the favourite group
            if (favorite_group_all.size() > 0) {
                // Every vehicle is copied into filterList_new, and those whose id is in the group
                // are also gathered in secondList; those same objects are then removed from both
                // lists. Example: with group [a1] and a reply of a1, b2, c3, only b2 and c3 are
                // shown and kept in filterList_new.
                remove_pls = true;
                Log.v("fav_group_remove", favorite_group_all.size() + "");
                for (int i = 0; i < vehicleList.size(); i++) {
                    filterList_new.add(vehicleList.get(i));
                    Log.v("fav_group_remove2", vehicleList.size() + "");
                    if (favorite_group_all.indexOf(vehicleList.get(i).get_id()) == -1) {
                        Log.v("fav_group_remove6", vehicleList.size() + "");
                    } else {
                        secondList.add(vehicleList.get(i));
                        Log.v("fav_group_remove4", secondList.size() + "");
                    }
                }
                // A HashSet makes each lookup during removeAll constant time instead of a scan of
                // secondList.
                Set<Vehicle> set = new HashSet<>(secondList);
                vehicleList.removeAll(set);

                Set<Vehicle> set_new = new HashSet<>(secondList);
                filterList_new.removeAll(set_new);
                Log.v("dddddddddddddddddd", filterList_new.size() + "");
            }
            // A new adapter is built each time so the RecyclerView shows the freshly parsed
            // vehicleList; filter() later notifies this adapter.
            vehicleListAdapter = new AllVehicleListAdapter((BaseActivity) getActivity(), vehicleList);
            recyclerView.setAdapter(vehicleListAdapter);
            vehicleListAdapter.notifyDataSetChanged();

        }

        @Override
        public void onFailure(String error) {
            // On failure the RecyclerView keeps its previous adapter, or none, and only the error
            // is shown.
            showMessageBar(error, SnackBarUtility.MessageType.ERROR);
        }
    };
    ServerCallbackListener vehicleListNew = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject results) {
            // Set first so chip taps are ignored from here until the full list is loaded again.
            remove_pls_search = true;
            Log.v("vehicleListNew", results.toString());
            vehicleList = CommonFunction.getListFromJSONArray(results.get("data").getAsJsonArray(), Vehicle.class);
            // filterList becomes the whole search reply, favourites included, while filterList_new
            // and remove_pls keep their values from the full-list load.
            filterList = CommonFunction.getListFromJSONArray(results.get("data").getAsJsonArray(), Vehicle.class);
            List<Vehicle> filterList_new_1 = new ArrayList<>();
            // Favourites are dropped into a fresh list here, unlike the full-list load, which
            // removes them in place; an empty reply or an empty group is shown as it is.
            if (vehicleList.size() > 0) {
                if (favorite_group_all.size() > 0) {
                    for (int i = 0; i < vehicleList.size(); i++) {
                        if (favorite_group_all.indexOf(vehicleList.get(i).get_id()) == -1) {
                            filterList_new_1.add(vehicleList.get(i));
                            Log.v("fav_group_remove9", vehicleList.size() + "");
                        }
                    }
                    vehicleList = filterList_new_1;
                }
            }
            vehicleListAdapter = new AllVehicleListAdapter((BaseActivity) getActivity(), vehicleList);
            recyclerView.setAdapter(vehicleListAdapter);
            vehicleListAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(String error) {
            showMessageBar(error, SnackBarUtility.MessageType.ERROR);
        }
    };

    public class VehicleNum {
        /**
         * Request body for the search call; Gson writes the number under the name vehicle_no.
         */
        @Expose
        @SerializedName("vehicle_no")
        private String vehicle_no;

        public String getVehicle_no() {
            return vehicle_no;
        }

        public void setVehicle_no(String vehicle_no) {
            this.vehicle_no = vehicle_no;
        }
    }

    /**
     * Rebuilds vehicleList in place, from filterList_new when favourites were hidden and from
     * filterList otherwise, keeping vehicles whose model equals charText ignoring case under the
     * default locale; an empty charText restores the whole source. Example: charText "Swift" keeps
     * the models "swift" and "SWIFT" but not "Swift Dzire".
     */
    public void filter(String charText) {
        try {
            if (remove_pls) {
                Log.v("dddddddddddddddddd11", filterList_new.size() + charText);
                charText = charText.toLowerCase(Locale.getDefault());
                vehicleList.clear();
                if (charText.length() == 0) {
                    vehicleList.addAll(filterList_new);
                    vehicleListAdapter.notifyDataSetChanged();
                    Log.v("211", vehicleList.size() + "");
                } else {
                    for (int i = 0; i < filterList_new.size(); i++) {
                        Vehicle wp = filterList_new.get(i);
                        if (wp.getVehicleModel().toLowerCase(Locale.getDefault()).equals(charText)) {
                            Log.v("2112", vehicleList.size() + "");
                            vehicleList.add(wp);
                            vehicleListAdapter.notifyDataSetChanged();
                        }
                    }
                    vehicleListAdapter.notifyDataSetChanged();
                }
            } else {
                charText = charText.toLowerCase(Locale.getDefault());
                vehicleList.clear();
                if (charText.length() == 0) {
                    vehicleList.addAll(filterList);
                    vehicleListAdapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < filterList.size(); i++) {
                        Vehicle wp = filterList.get(i);
                        if (wp.getVehicleModel().toLowerCase(Locale.getDefault()).equals(charText)) {
                            vehicleList.add(wp);
                            vehicleListAdapter.notifyDataSetChanged();
                        }
                    }
                    vehicleListAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception localNotificationListResponse) {
            // Any exception, such as one from a vehicle with a null model or from a call before
            // the adapter exists, is printed, and the list is left as far as it had been rebuilt.
            localNotificationListResponse.printStackTrace();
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

    /**
     * Nothing is refreshed when the user comes back to this fragment from the back stack.
     */
    @Override
    public void onFragmentPopStackBack(Bundle bundle) {
    }

    ServerCallbackListener AddDriverCallbackListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            Log.v("AddDriverCallback", result.toString());
            JsonObject responcestring = result.get("data").getAsJsonObject();
            // The server's copy of the user replaces the current user app-wide, so its favourite
            // group becomes the one other screens read.
            user_new = CommonFunction.getObjectFromJSON(responcestring.getAsJsonObject(), User.class);
            PayaApplication.getApp().setCurrentUser(user_new);
            // The static selection is cleared only after a successful save, so a failed save keeps
            // the picks for another try.
            AllVehicleListAdapter.cy_new_final.clear();
            // A non-empty saved group opens ShowFavrouiteGroupVehicleList, and an empty one
            // reopens this screen with back_count 13, both through
            // FragmentFactory.replaceFragment.
            if (user_new.getFavorite_group().size() > 0) {
                FragmentFactory.replaceFragment((BaseActivity) getActivity(), ShowFavrouiteGroupVehicleList.getInstance(null));
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("back_count", 13);
                FragmentFactory.replaceFragment((BaseActivity) getActivity(), CreateFavrouiteGroupVehicleList.getInstance(bundle));
            }
        }

        @Override
        public void onFailure(String error) {
            // A fresh copy of the snapshot is used so later changes to the user's group cannot
            // alter favorite_group_saved.
            user_new.setFavorite_group(new ArrayList<>(favorite_group_saved));
            showMessageBar(error, SnackBarUtility.MessageType.ERROR);
        }
    };
}
