/*
 * Shows an admin list of vehicles fetched through VehicleServiceHandler and lets the user narrow
 * or reorder it from a pop-up dialog. onCreateView inflates the screen and starts a spinning
 * loader, onViewCreated prepares the RecyclerView and requests the list, and
 * vehicleListServerCallbackListener parses the response's data array, binds a new adapter and
 * writes the total count. vehicleList is the list handed to the adapter and filterList a separate
 * full copy; filter and filter_new rebuild vehicleList from filterList and notify the adapter. The
 * dialog built by img_newClick records the chosen option in filter_type so the dialog can mark
 * that option again when it is reopened.
 */
package com.dormelor.paya.fragments.adminsetting.vehiclemanage;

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
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utilities.ui.dialogplus.OnItemClickListener;
import com.dormelor.paya.utilities.ui.dialogplus.ViewHolder;
import com.dormelor.paya.utils.CommonFunction;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class VehiclesManageFragment extends BaseFragment {

    public static final String TAG = "VehiclesManageFragment";
    private RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    /**
     * Root view from onCreateView. onViewCreated and updateVehicleList look up their views through
     * this field rather than a method argument, so it must be set before either runs.
     */
    private View fragmentView = null;
    TextView count_total;
    /**
     * List shown by the adapter. Each accepted response replaces it with a newly parsed list;
     * between responses the filters clear and refill this same object in place.
     */
    List<Vehicle> vehicleList;
    /**
     * Full list from the last accepted response, the source every filter copies from. It stays
     * null until a response is non-empty or an adapter already exists.
     */
    List<Vehicle> filterList;
    /**
     * Created anew on each accepted response and null before the first, which filter checks before
     * touching the lists.
     */
    VehicleManageAdapter vehicleManageAdapter;
    ImageView img_new;
    /**
     * Layout name of the last chosen dialog option: empty, blocked_layout, rated_layout,
     * verified_layout or unve_layout. It only decides which marker img_newClick shows on
     * reopening; a reload does not reapply the filter it names.
     */
    String filter_type = "";
    /**
     * Spins from onCreateView until onSuccess or onFailure clears its animation and hides it.
     */
    ImageView loader_imageView;
    RotateAnimation rotateAnimation;

    public VehiclesManageFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_vehicle_list, container, false);
        setTitle(fragmentView, R.string.vehicles_list);
        loader_imageView = (ImageView) fragmentView.findViewById(R.id.show_hide_loader);
        BackStackManager.sendTo((BaseActivity) getActivity(), fragmentView, 28);
        img_new = (ImageView) fragmentView.findViewById(R.id.img_new);

        // The animation stays attached until the callback calls setAnimation(null) on the loader.
        rotateAnimation = CommonFunction.getRotationAnimation();
        loader_imageView.startAnimation(rotateAnimation);

        // Tapping the image opens the sort and filter dialog built in img_newClick.
        img_new.setOnClickListener(view -> img_newClick());
        return fragmentView;
    }

    // Shows only the vehicles whose active status matches the given text; empty text shows all.
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.ROOT);

        // Before the first non-empty load the lists or the adapter can be null, and then filtering
        // does nothing.
        if (vehicleList == null || filterList == null || vehicleManageAdapter == null) {
            return;
        }

        // vehicleList is the same list object the callback handed to the adapter, so it is emptied
        // and refilled rather than replaced, and the new contents reach the screen through
        // notifyDataSetChanged.
        vehicleList.clear();

        if (charText.length() == 0) {
            // Empty text restores every vehicle in the order the response listed them.
            vehicleList.addAll(filterList);
        } else {
            for (int i = 0; i < filterList.size(); i++) {
                Vehicle vehicle = filterList.get(i);
                // Both sides are lowercased with the root locale and then compared for exact
                // equality. For example, a label "Verified" matches an active value "VERIFIED" but
                // not "Verified user".
                if (vehicle.getActive().toLowerCase(Locale.ROOT).equals(charText)) {
                    vehicleList.add(vehicle);
                }
            }
        }
        // Only the rows refresh here; count_total is not touched, so it keeps the total from the
        // last load.
        vehicleManageAdapter.notifyDataSetChanged();
    }

    // Shows all vehicles sorted by rating, highest first.
    public void filter_new() {
        // Any exception raised in these steps is logged to Crashlytics and not rethrown.
        try {
            // Before the first response vehicleList is null and nothing is loaded, so there is
            // nothing to sort.
            if (vehicleList == null) {
                return;
            }

            vehicleList.clear();
            // Starting again from the full copy means a previous status filter is dropped rather
            // than combined with the sort.
            vehicleList.addAll(filterList);

            // The comparator compares the second vehicle's rating with the first, which reverses
            // the natural order: ratings ordered 3 < 4 < 5 arriving as 3, 5, 4 come out as 5, 4,
            // 3. Collections.sort is stable, so equal ratings keep their response order.
            Collections.sort(vehicleList, (vehicle1, vehicle2) -> vehicle2.getRating().compareTo(vehicle1.getRating()));

            vehicleManageAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up through fragmentView, the root returned by onCreateView, rather than the view
        // argument.
        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.list);
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Divider drawn between rows along the list's vertical orientation, using the list_divider
        // drawable instead of the default one.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.list_divider);
        dividerItemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The request is sent only after the RecyclerView and its layout manager exist, because
        // onSuccess sets the adapter on recyclerView.
        VehicleServiceHandler.getInstance().getlistnotalignAdminApp(vehicleListServerCallbackListener);
    }

    @Override
    public void onFragmentPopStackBack(Bundle frameArguments) {
        // Returning to this screen reloads the list; the callback builds a fresh adapter over the
        // full list, so a chosen filter or sort is not kept even though filter_type still names
        // it.
        VehicleServiceHandler.getInstance().getlistnotalignAdminApp(vehicleListServerCallbackListener);
    }

    public static BaseFragment getInstance(Bundle arguments) {
        // The bundle is attached only when one is given; a null bundle leaves the fragment without
        // arguments.
        VehiclesManageFragment brushListFragment = new VehiclesManageFragment();
        if (arguments != null) {
            brushListFragment.setArguments(arguments);
        }

        return brushListFragment;
    }

    /**
     * One callback object serves both the first load and the reloads from onFragmentPopStackBack.
     */
    ServerCallbackListener vehicleListServerCallbackListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            // vehicleList is replaced by the parsed data array before any check, even when the
            // response turns out to be empty.
            vehicleList = CommonFunction.getListFromJSONArray(result.get("data").getAsJsonArray(), Vehicle.class);
            // An empty response with no adapter yet only hides the loader, leaving no adapter and
            // filterList null. Once an adapter exists, even an empty response is accepted, for
            // example clearing the list when every vehicle is gone.
            if (vehicleList.size() > 0 || vehicleManageAdapter != null) {
                // This is a second, separate parse of the same array, so it is a distinct master
                // copy that survives vehicleList.clear() in the filters. It is only replaced when
                // the response is non-empty or an earlier list is shown. Being static, it is shared
                // by every instance of this fragment.
                filterList = CommonFunction.getListFromJSONArray(result.get("data").getAsJsonArray(), Vehicle.class);
                loader_imageView.setAnimation(null);
                loader_imageView.setVisibility(View.GONE);
                // A new adapter is built on each accepted response and given vehicleList, the
                // object the filters later refill in place.
                vehicleManageAdapter = new VehicleManageAdapter((BaseActivity) getActivity(), vehicleList);
                recyclerView.setAdapter(vehicleManageAdapter);
                // A third parse of the array is passed only so updateVehicleList can test it for
                // null; the count itself is read from vehicleList.
                updateVehicleList(CommonFunction.getListFromJSONArray(result.get("data").getAsJsonArray(), Vehicle.class));
            } else {
                loader_imageView.setAnimation(null);
                loader_imageView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(String message) {
            // On failure the loader is hidden and the server's message shown; lists and adapter
            // from any earlier load stay as they were.
            loader_imageView.setAnimation(null);
            loader_imageView.setVisibility(View.GONE);
            showMessageBar(message, SnackBarUtility.MessageType.ERROR);

        }
    };

    /**
     * Writes the loaded total into count_total. The parameter is only tested for null, which shows
     * a toast and leaves the count unchanged; the number comes from the field vehicleList, so it
     * is the full loaded size.
     */
    public void updateVehicleList(List<Vehicle> vehicleList1) {
        if (vehicleList1 == null) {
            Toast.makeText(getContext(), getString(R.string.no_vehicle_added_yet), Toast.LENGTH_SHORT).show();
            return;
        }


        count_total = (TextView) fragmentView.findViewById(R.id.count_total);
        // Concatenating with an empty string turns the int into text; passing the int directly to
        // setText would be read as a string resource id.
        count_total.setText("" + vehicleList.size());


    }

    /**
     * The "all" option of the sort dialog, as VehiclesManageFragmentSortAllClickListener calls it:
     * marks the first option, clears the filter and closes the dialog.
     */
    static void onSortAllClick(VehiclesManageFragment fragment, ImageView imgSelect0, ImageView imgSelect1, ImageView imgSelect2, ImageView imgSelect3, ImageView imgSelect4, DialogPlus dialog1, View view) {
        // Being static, the method has no fragment of its own and reaches resources, filter_type
        // and filter through the fragment argument; the view argument is not used.
        imgSelect0.setImageDrawable(fragment.getResources().getDrawable(R.drawable.circl_pink));
        imgSelect1.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
        imgSelect2.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
        imgSelect3.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
        imgSelect4.setImageDrawable(fragment.getResources().getDrawable(R.drawable.unselect_lang_bg));
        fragment.filter_type = "";
        fragment.filter("");
        dialog1.dismiss();
    }

    private void img_newClick() {
        // A new dialog is built on every tap, so its markers start from the layout's own drawables
        // and are then set from filter_type. The item click listener is empty; choices are handled
        // by the click listeners attached below.
        final DialogPlus dialog1 = DialogPlus.newDialog(getActivity())
                .setBackgroundColorResId(R.color.transparent)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {

                    }
                })
                .setContentHolder(new ViewHolder(R.layout.sorting_vehicle_list_layout))
                .setGravity(Gravity.TOP)
                .create();
        // Every view below is looked up in the dialog's content view, inflated from
        // sorting_vehicle_list_layout.
        View myview = dialog1.getHolderView();

        TextView all = (TextView) myview.findViewById(R.id.all);
        TextView rated = (TextView) myview.findViewById(R.id.rated);
        TextView verified = (TextView) myview.findViewById(R.id.verified);
        TextView unverified = (TextView) myview.findViewById(R.id.unverified);

        TextView blocked = (TextView) myview.findViewById(R.id.blocked);

        ImageView imgSelect0 = (ImageView) myview.findViewById(R.id.imgSelect0);
        ImageView imgSelect1 = (ImageView) myview.findViewById(R.id.imgSelect1);
        ImageView imgSelect2 = (ImageView) myview.findViewById(R.id.imgSelect2);
        ImageView imgSelect3 = (ImageView) myview.findViewById(R.id.imgSelect3);
        ImageView imgSelect4 = (ImageView) myview.findViewById(R.id.imgSelect4);

        LinearLayout blocked_layout = (LinearLayout) myview.findViewById(R.id.blocked_layout);
        LinearLayout rated_layout = (LinearLayout) myview.findViewById(R.id.rated_layout);
        LinearLayout verified_layout = (LinearLayout) myview.findViewById(R.id.verified_layout);
        LinearLayout unve_layout = (LinearLayout) myview.findViewById(R.id.unve_layout);
        LinearLayout all_layout = (LinearLayout) myview.findViewById(R.id.all_layout);


        // filter_type holds the layout name of the last chosen option, so reopening the dialog
        // marks that option. Only an empty filter_type, meaning nothing or the all option has been
        // chosen, resets every marker.
        if (filter_type.equals("blocked_layout")) {
            imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
        } else if (filter_type.equals("rated_layout")) {
            imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
        } else if (filter_type.equals("verified_layout")) {
            imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
        } else if (filter_type.equals("unve_layout")) {
            imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
        } else {
            imgSelect0.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
        }

        // Showing before attaching listeners is harmless: both happen within this call on the main
        // thread, so no tap is handled in between.
        dialog1.show();
        // Each option has three click targets, its row layout, its marker image and its label, and
        // all three do the same thing. For example, tapping the verified row, imgSelect2 or the
        // verified label each stores verified_layout, marks imgSelect2 and filters by the verified
        // label's text.
        all_layout.setOnClickListener(view13 -> {
            filter_type = "";
            Log.v("click", "coming4");

            imgSelect0.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
            imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            filter("");
            dialog1.dismiss();
        });

        // The blocked, verified and unverified options pass their own label text to filter, so
        // each label must equal the matching active value of the vehicles, ignoring case.
        blocked_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                filter_type = "blocked_layout";
                Log.v("click", "coming4");
                imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                filter(blocked.getText().toString());
                dialog1.dismiss();

            }
        });
        // The rated option does not filter by status; it shows every vehicle sorted by rating
        // through filter_new.
        rated_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                filter_type = "rated_layout";
                Log.v("click", "coming1");
                imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                filter_new();
                // Every option closes the dialog right after applying, so the marker changes it
                // makes are visible only until dismissal.
                dialog1.dismiss();

            }
        });
        verified_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                filter_type = "verified_layout";
                Log.v("click", "coming2");
                imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                filter(verified.getText().toString());
                dialog1.dismiss();

            }
        });
        unve_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                filter_type = "unve_layout";
                Log.v("click", "coming3");
                imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                filter(unverified.getText().toString());
                dialog1.dismiss();
            }
        });

        // The marker images repeat the row handlers so that a tap on the circle itself also counts
        // as a choice.
        imgSelect0.setOnClickListener(view13 -> {
            filter_type = "";
            Log.v("click", "coming4");
            imgSelect0.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
            imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            filter("");
            dialog1.dismiss();
        });
        imgSelect4.setOnClickListener(view12 -> {
            filter_type = "blocked_layout";
            Log.v("click", "coming4");
            imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
            imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            filter(blocked.getText().toString());
            dialog1.dismiss();
        });
        // Same as the unverified row: stores unve_layout and filters by the unverified label's
        // text.
        imgSelect3.setOnClickListener(view1 -> {
            filter_type = "unve_layout";
            Log.v("click", "coming3");
            imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
            imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            filter(unverified.getText().toString());
            dialog1.dismiss();
        });
        imgSelect2.setOnClickListener(view1 -> {
            filter_type = "verified_layout";
            Log.v("click", "coming2");
            imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
            imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            filter(verified.getText().toString());
            dialog1.dismiss();
        });
        // Same as the rated row: stores rated_layout and sorts the full list by rating.
        imgSelect1.setOnClickListener(view1 -> {
            filter_type = "rated_layout";
            Log.v("click", "coming1");
            imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
            imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            filter_new();
            dialog1.dismiss();
        });
        // The label TextViews repeat the row handlers once more, for taps that land on the text
        // itself.
        all.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                filter_type = "";

                Log.v("click", "coming4");
                imgSelect0.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                filter("");
                dialog1.dismiss();
            }
        });
        rated.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                filter_type = "rated_layout";
                Log.v("click", "coming1");
                imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                filter_new();
                dialog1.dismiss();
            }
        });

        verified.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                filter_type = "verified_layout";
                Log.v("click", "coming2");
                imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                filter(verified.getText().toString());
                dialog1.dismiss();
            }
        });
        // Same as the unverified row and imgSelect3, reading the filter text from this label.
        unverified.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                filter_type = "unve_layout";
                Log.v("click", "coming3");
                imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                filter(unverified.getText().toString());
                dialog1.dismiss();
            }
        });

        // Same as the blocked row and imgSelect4: stores blocked_layout and filters by the blocked
        // label's text.
        blocked.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                filter_type = "blocked_layout";
                Log.v("click", "coming4");
                imgSelect4.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                imgSelect1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect2.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                imgSelect3.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
                filter(blocked.getText().toString());
                dialog1.dismiss();

            }
        });
    }


}
