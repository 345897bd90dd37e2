/*
 * Loads the vehicle list through VehicleServiceHandler, shows it in a RecyclerView, and lets the
 * user narrow or reorder it from a dialog that drops from the top of the screen. onViewCreated
 * sets up the list and sends the request. The success callback parses the response into two
 * separate lists: vehicleList, which the adapter displays, and filterList, which keeps the full
 * copy. filter and filter_new rebuild vehicleList in place from filterList and notify the adapter,
 * so the adapter must keep holding that same list object. filter_type records the last dialog
 * choice so the dialog can mark it when it opens again.
 */
package com.dormelor.paya.fragments.vehicle;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.ui.adapter.vehicle.VehicleListAdapter;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utilities.ui.dialogplus.OnItemClickListener;
import com.dormelor.paya.utilities.ui.dialogplus.ViewHolder;
import com.dormelor.paya.utils.CommonFunction;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class VehiclesListFragment extends BaseFragment {
    public static final String TAG = VehiclesListFragment.class.getSimpleName();
    /**
     * Kept after onCreateView so that onViewCreated and updateVehicleList can look up child views
     * in it later.
     */
    private View fragmentView = null;
    private RecyclerView recyclerView;
    /**
     * Looked up again on every updateVehicleList call rather than once in onCreateView.
     */
    TextView count_total;
    RotateAnimation rotateAnimation;
    /**
     * The exact list object given to the adapter. filter and filter_new clear and refill it
     * instead of replacing it, so the adapter sees the new contents after notifyDataSetChanged. It
     * stays null until the first successful response.
     */
    List<Vehicle> vehicleList;
    /**
     * Per instance, so each fragment keeps the full list from its own latest successful load.
     */
    List<Vehicle> filterList;
    /**
     * loader_imageView spins from onCreateView until the first response, success or failure, and
     * is then hidden. img_new opens the filter dialog.
     */
    ImageView loader_imageView,img_new;
    /**
     * A new adapter is built on every successful response, so it is null until then.
     */
    VehicleListAdapter vehicleListAdapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * This holds one of "all_layout", "blocked_layout", "rated_layout", "verified_layout" or
     * "unve_layout", or "" before any choice.
     */
    String filter_type="";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        fragmentView = inflater.inflate(R.layout.fragment_vehicle_list, container, false);
        setTitle(fragmentView, R.string.vehicles_list);
        loader_imageView=(ImageView) fragmentView.findViewById(R.id.show_hide_loader);
        BackStackManager.send_to = 1;
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(),fragmentView, 1);
        BackStackManager.enableBottomBack((BaseActivity) getActivity(),fragmentView);
        // The add icon opens AddVehicleFragment with no arguments. The list is loaded again
        // through onFragmentPopStackBack when this fragment comes back from the back stack.
        fragmentView.findViewById(R.id.add_icon).setVisibility(View.VISIBLE);
        fragmentView.findViewById(R.id.add_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentFactory.replaceFragment((BaseActivity) VehiclesListFragment.this.getActivity(), AddVehicleFragment.getInstance(null));
            }
        });
        img_new=(ImageView) fragmentView.findViewById(R.id.img_new);
        rotateAnimation = CommonFunction.getRotationAnimation();
        // The spin starts here and is cleared only by the response callback. A reload from the
        // back stack does not show or restart it.
        loader_imageView.startAnimation(rotateAnimation);
        img_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View textView) {
                // custom dialog

                final DialogPlus dialog = DialogPlus.newDialog(getActivity())
                        .setBackgroundColorResId(R.color.transparent)
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {

                            }
                        })
                        .setContentHolder(new ViewHolder(R.layout.sorting_vehicle_list_layout))
                        .setGravity(Gravity.TOP)
                        .create();
                // The holder view exists once create has run, so its rows, labels and indicator
                // images can be looked up and wired.
                View view=dialog.getHolderView();
                final TextView all=(TextView) view.findViewById(R.id.all) ;
                final TextView rated=(TextView) view.findViewById(R.id.rated) ;
                final TextView verified=(TextView) view.findViewById(R.id.verified);
                final TextView unverified=(TextView) view.findViewById(R.id.unverified);
                final TextView blocked=(TextView) view.findViewById(R.id.blocked);
                final ImageView imgSelect0=(ImageView) view.findViewById(R.id.imgSelect0);
                final ImageView imgSelect1=(ImageView) view.findViewById(R.id.imgSelect1);
                final ImageView imgSelect2=(ImageView) view.findViewById(R.id.imgSelect2);
                final ImageView imgSelect3=(ImageView) view.findViewById(R.id.imgSelect3);
                final ImageView imgSelect4=(ImageView) view.findViewById(R.id.imgSelect4);

                LinearLayout blocked_layout=(LinearLayout) view.findViewById(R.id.blocked_layout);
                LinearLayout rated_layout=(LinearLayout) view.findViewById(R.id.rated_layout);
                LinearLayout verified_layout=(LinearLayout) view.findViewById(R.id.verified_layout);
                LinearLayout unve_layout=(LinearLayout) view.findViewById(R.id.unve_layout);
                LinearLayout all_layout=(LinearLayout) view.findViewById(R.id.all_layout);
                // The dialog is built fresh on each tap, so only the indicator for the saved
                // choice is set to the selected drawable. The other indicators keep whatever the
                // layout gives them. For "all_layout", imgSelect0 is the one marked.
                if(filter_type.equals("blocked_layout"))
                {
                    imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                }
                else if(filter_type.equals("rated_layout"))
                {
                    imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                }
                else if(filter_type.equals("verified_layout"))
                {
                    imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                }
                else if(filter_type.equals("unve_layout"))
                {
                    imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                }
                else if(filter_type.equals("all_layout"))
                {
                    imgSelect0.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                }
                else
                {
                    imgSelect0.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                }
                // Showing the dialog before the listeners are attached is harmless. This all runs
                // on the main thread, so no tap can be handled until this method returns.
                dialog.show();

                // Each of the five choices is wired three times, on its row layout, its indicator
                // image and its label text, and the three listeners for one choice do the same
                // work. A change to one must be copied to the other two.
                all_layout.setOnClickListener(view2 -> {
                    filter_type ="all_layout";
                    Log.v("click","coming4");
                    Drawable drawable = getResources().getDrawable(R.drawable.circl_pink);
                    imgSelect0.setImageDrawable(drawable);
                    imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    // The "all" choice passes "" to filter, which restores the full list. It
                    // records "all_layout" in filter_type.
                    filter("");
                    dialog.dismiss();
                });

                // Blocked passes the label's displayed text as the value to match. For example, if
                // the label reads "Blocked", filter keeps vehicles whose active value is "blocked"
                // in any case.
                blocked_layout.setOnClickListener(view2 -> {
                    filter_type ="blocked_layout";
                    Log.v("click","coming4");
                    Drawable drawable = getResources().getDrawable(R.drawable.circl_pink);
                    imgSelect4.setImageDrawable(drawable);
                    imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));

                    filter(blocked.getText().toString());
                    dialog.dismiss();
                });

                // Rated does not remove any vehicles. filter_new shows the whole list sorted by
                // rating instead.
                rated_layout.setOnClickListener(view2 -> {
                    filter_type ="rated_layout";
                    Log.v("click","coming1");
                    Drawable drawable = getResources().getDrawable(R.drawable.circl_pink);
                    imgSelect1.setImageDrawable(drawable);
                    imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    filter_new();
                    dialog.dismiss();
                });

                // Same as blocked, matching on the text of the verified label.
                verified_layout.setOnClickListener(view2 -> {
                    filter_type ="verified_layout";
                    Log.v("click","coming2");
                    Drawable drawable = getResources().getDrawable(R.drawable.circl_pink);
                    imgSelect2.setImageDrawable(drawable);
                    imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    filter(verified.getText().toString());
                    dialog.dismiss();
                });
                // Same as blocked, matching on the text of the unverified label.
                unve_layout.setOnClickListener(view2 -> {
                    filter_type ="unve_layout";
                    Log.v("click","coming3");
                    Drawable drawable = getResources().getDrawable(R.drawable.circl_pink);
                    imgSelect3.setImageDrawable(drawable);
                    imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));

                    filter(unverified.getText().toString());
                    dialog.dismiss();
                });
                // From here on, the indicator images repeat the row-layout handlers above for the
                // same five choices.
                imgSelect0.setOnClickListener(v -> {
                    filter_type ="all_layout";
                    Log.v("click","coming4");
                    Drawable drawable = getResources().getDrawable(R.drawable.circl_pink);
                    imgSelect0.setImageDrawable(drawable);
                    imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    filter("");
                    dialog.dismiss();
                });
                imgSelect4.setOnClickListener(v -> {
                    filter_type ="blocked_layout";
                    Log.v("click","coming4");
                    Drawable drawable = getResources().getDrawable(R.drawable.circl_pink);
                    imgSelect4.setImageDrawable(drawable);
                    imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    filter(blocked.getText().toString());
                    dialog.dismiss();
                });
                imgSelect1.setOnClickListener(v -> {

                    filter_type ="rated_layout";
                    Log.v("click","coming1");
                    Drawable drawable = getResources().getDrawable(R.drawable.circl_pink);
                    imgSelect1.setImageDrawable(drawable);
                    imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    filter_new();
                    dialog.dismiss();
                });
                imgSelect2.setOnClickListener(v -> {

                    filter_type ="verified_layout";
                    Log.v("click","coming2");
                    Drawable drawable = getResources().getDrawable(R.drawable.circl_pink);
                    imgSelect2.setImageDrawable(drawable);
                    imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    filter(verified.getText().toString());
                    dialog.dismiss();
                });
                imgSelect3.setOnClickListener(v -> {

                    filter_type ="unve_layout";
                    Log.v("click","coming3");
                    Drawable drawable = getResources().getDrawable(R.drawable.circl_pink);
                    imgSelect3.setImageDrawable(drawable);
                    imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    filter(unverified.getText().toString());
                    dialog.dismiss();
                });
                // The label texts repeat the same handlers again, so a tap anywhere on a row has
                // one effect.
                all.setOnClickListener(view2 -> {
                    filter_type ="all_layout";
                    Log.v("click","coming4");
                    Drawable drawable = getResources().getDrawable(R.drawable.circl_pink);
                    imgSelect0.setImageDrawable(drawable);
                    imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    filter("");
                    dialog.dismiss();
                });
                rated.setOnClickListener(view2 -> {
                    filter_type ="rated_layout";
                    Log.v("click","coming1");
                    Drawable drawable = getResources().getDrawable(R.drawable.circl_pink);
                    imgSelect1.setImageDrawable(drawable);
                    imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    filter_new();
                    dialog.dismiss();
                });

                verified.setOnClickListener(view2 -> {

                    filter_type ="verified_layout";
                    Log.v("click","coming2");
                    Drawable drawable = getResources().getDrawable(R.drawable.circl_pink);
                    imgSelect2.setImageDrawable(drawable);
                    imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    filter(verified.getText().toString());
                    dialog.dismiss();
                });
                unverified.setOnClickListener(view2 -> {

                    filter_type ="unve_layout";
                    Log.v("click","coming3");
                    Drawable drawable = getResources().getDrawable(R.drawable.circl_pink);
                    imgSelect3.setImageDrawable(drawable);
                    imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    filter(unverified.getText().toString());
                    dialog.dismiss();
                });
                blocked.setOnClickListener(view2 -> {
                    filter_type ="blocked_layout";
                    Log.v("click","coming4");
                    Drawable drawable = getResources().getDrawable(R.drawable.circl_pink);
                    imgSelect4.setImageDrawable(drawable);
                    imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                    filter(blocked.getText().toString());
                    dialog.dismiss();
                });
            }
        });
        return fragmentView;
    }
    /**
     * Rebuilds vehicleList from filterList, keeping only vehicles whose active value matches
     * charText, or all of them when charText is empty. Each pass starts from filterList in server
     * order, so a rating sort from an earlier rated choice is lost. For example, if filterList
     * holds A with active "Verified" and B with "Blocked", filter("Verified") leaves vehicleList
     * as [A] and filter("") restores [A, B].
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.ROOT);
        // Nothing happens until a response has filled both lists, so taps before that are
        // ignored.
        if(vehicleList != null && filterList != null) {
            // Cleared and refilled in place, because the adapter holds this object and would not
            // see a replacement list.
            vehicleList.clear();
            // An empty argument, as sent by the "all" choice, copies every vehicle back without
            // comparing anything.
            if (charText.length() == 0) {
                vehicleList.addAll(filterList);
            } else {
                for (int i = 0; i < filterList.size(); i++) {
                    Vehicle temp = filterList.get(i);
                    // An entry is kept only when its active value equals the chosen label text,
                    // ignoring case. The dialog's label strings must therefore match the server's
                    // active values exactly. Both sides are lowercased with the root locale so
                    // that they compare alike whatever the device's locale case rules.
                    if (temp.getActive().toLowerCase(Locale.ROOT).equals(charText)) {
                        vehicleList.add(temp);
                    }
                }
            }
            // One full-data notification covers both the removals and the additions made above.
            vehicleListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Restores the full list and sorts it so that higher ratings come first, using the rating's
     * own compareTo order.
     */
    public void filter_new() {
        try {
            // Only vehicleList is checked because filterList is assigned in the same success
            // callback, just after it.
            if (vehicleList != null) {
                vehicleList.clear();
                vehicleList.addAll(filterList);
                // Collections.sort is stable, so vehicles with equal ratings keep their server
                // order.
                Collections.sort(vehicleList, new Comparator<Vehicle>() {
                    @Override
                    public int compare(Vehicle vehicles, Vehicle vehicles1) {
                        // The arguments are compared in reverse to get a descending order. For
                        // example, with ratings 3 for the first vehicle and 5 for the second, this
                        // returns 5 compared to 3, which is positive, so the vehicle rated 5 sorts
                        // first.
                        return vehicles1.getRating().compareTo(vehicles.getRating());
                    }
                });
                vehicleListAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The RecyclerView must be set up before the request below, because the success callback
        // calls setAdapter on it.
        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.list);
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The divider takes its orientation from the layout manager, so it stays consistent if the
        // list is ever made horizontal, and it uses the list_divider drawable instead of the
        // default.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
        linearLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.list_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        // No adapter is set until the response arrives, so the list stays empty and only the
        // loader shows until then.
        VehicleServiceHandler.getInstance().vehicleListWD(vehicleListServerCallbackListener);
    }

    /**
     * Created together with the fragment, and the same listener is reused for the first load and
     * for every reload from the back stack.
     */
    ServerCallbackListener vehicleListServerCallbackListener = new ServerCallbackListener() {

        @Override
        public void onSuccess(JsonObject responseObject) {
            // The response's "data" array becomes the list the adapter will display.
            vehicleList = CommonFunction.getListFromJSONArray(responseObject.get("data").getAsJsonArray(), Vehicle.class);
            // An empty response takes the same steps: an empty adapter is set and the count shows 0.
            // This is parsed again rather than assigned from vehicleList. filter and
            // filter_new clear vehicleList, and if both fields pointed at one list, that clear
            // would also empty the source they refill from.
            filterList = CommonFunction.getListFromJSONArray(responseObject.get("data").getAsJsonArray(), Vehicle.class);
            // The animation is cleared and the view hidden, so the spinner stops on the first
            // response.
            loader_imageView.setAnimation(null);
            loader_imageView.setVisibility(View.GONE);
            // A new adapter is bound to the new vehicleList, showing every vehicle. filter_type is
            // left unchanged, so the dialog still marks the earlier choice when it is opened
            // again.
            vehicleListAdapter = new VehicleListAdapter((BaseActivity) getActivity(), vehicleList, PayaConstants.VEHICLE_ADAPTER_ENTRY_SOURCE.VEHICLE_LIST);
            recyclerView.setAdapter(vehicleListAdapter);
            // The third parse is used only for updateVehicleList's null check. The count itself
            // comes from the vehicleList field.
            updateVehicleList(CommonFunction.getListFromJSONArray(responseObject.get("data").getAsJsonArray(), Vehicle.class));
        }

        @Override
        public void onFailure(String reason) {
            // On failure the lists and the adapter are left untouched, so data from an earlier
            // load stays on screen, with the error shown in the message bar.
            loader_imageView.setAnimation(null);
            loader_imageView.setVisibility(View.GONE);
            showMessageBar(reason, SnackBarUtility.MessageType.ERROR);
        }
    };

    /**
     * Sends the same request again when this fragment returns from the back stack, so a vehicle
     * just added shows up. The new response replaces the list and any earlier filter or sort.
     */
    @Override
    public void onFragmentPopStackBack(Bundle lastFragmentArguments) {
        VehicleServiceHandler.getInstance().vehicleListWD(vehicleListServerCallbackListener);
    }

    /**
     * Builds the fragment, attaching arguments only when a bundle is given. Nothing in this class
     * reads them.
     */
    public static BaseFragment getInstance(Bundle bundle) {
        VehiclesListFragment vehiclesListFragment = new VehiclesListFragment();
        if (bundle != null) {
            vehiclesListFragment.setArguments(bundle);
        }
        return vehiclesListFragment;
    }

    /**
     * The parameter hides the field of the same name. It only decides between the toast and the
     * count.
     */
    public void updateVehicleList(List<Vehicle> vehicleList) {
        if (vehicleList == null) {
            Toast.makeText(getContext(), getString(R.string.no_vehicle_added_yet), Toast.LENGTH_SHORT).show();
            return ;
        } else {
            // Looked up on each call, which needs fragmentView from onCreateView to already exist.
            count_total=(TextView)fragmentView.findViewById(R.id.count_total);
            // Shows the size of the field, not the parameter, turned into text. For example, 4
            // loaded vehicles show "4". filter and filter_new never call this method, so the
            // number stays at the full loaded count while a filter is applied.
            count_total.setText(this.vehicleList.size()+"");
        }

    }
}
