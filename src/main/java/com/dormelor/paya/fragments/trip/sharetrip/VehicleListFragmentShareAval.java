/*
 * Lets the user move a trip to another vehicle from the list passed in through the fragment
 * arguments. Tapping a row opens a reason dialog. Pressing OK sends a swap request carrying the
 * trip, the chosen vehicle, the reason and the owner name read from SnappyDB. On success, the code
 * reloads the trip by its paya id and replaces this screen with the trip detail screen. The dialog
 * writes the reason field and the OK handler reads it; the trip field is filled from the arguments
 * and overwritten after the reload.
 */
package com.dormelor.paya.fragments.trip.sharetrip;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.trip.tripdetail.TripDetailMyTrip;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.Share;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utilities.ui.RecyclerTouchListener;
import com.dormelor.paya.utils.CommonFunction;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.List;

public class VehicleListFragmentShareAval extends BaseFragment {

    /**
     * Row positions from the click listener index straight into this list, so the adapter and the
     * OK handler must work on the same list.
     */
    List<Vehicle> vehicles;

    SharedVehicleListAdapter vehicleListAdapter;

    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    Unbinder unbinder;

    /**
     * Read from the "tripdetail" argument and replaced with the freshly loaded trip once the swap
     * succeeds.
     */
    getTripDetail tripDetail;
    /**
     * Reason sent with the swap; the dialog updates it and the OK handler reads it.
     */
    String resaon_text;
    /**
     * Fetched once when the fragment is constructed and used only to read the owner's name.
     */
    DB snappyDb= PayaApplication.getSnappyDb();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, both vehicles and tripDetail stay null, and the adapter is then built
        // with a null list.
        Bundle bundle = VehicleListFragmentShareAval.this.getArguments();
        if (bundle != null) {
            vehicles = (List<Vehicle>) bundle.getSerializable("vehicle_list");
            tripDetail = (getTripDetail) bundle.getSerializable("tripdetail");
        }


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vehicle_share_aval, container, false);
        // Binding must come before tvTitle is used; the returned Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        tvTitle.setText(getString(R.string.select_vehicle_for_share));

        BackStackManager.send_to = 0;
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(),view,0);

        BackStackManager.enableBottomBack((BaseActivity) getActivity(),view);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        linearLayoutManager = new LinearLayoutManager(getContext());

        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // The divider takes the layout manager's orientation, so dividers run between rows of this
        // vertical list.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());

        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(linearLayoutManager);
        view.findViewById(R.id.bacK_new).setOnClickListener(v -> BackStackManager.enableBackButton1new((BaseActivity) getActivity(),0));


        vehicleListAdapter = new SharedVehicleListAdapter((BaseActivity) getActivity(), vehicles, PayaConstants.VEHICLE_ADAPTER_ENTRY_SOURCE.VEHICLE_LIST);
        recyclerView.setAdapter(vehicleListAdapter);

        // Index 0 is the option the dialog preselects, which is why the reason starts as items[0].
        final CharSequence[] items = {"vehicle  breakdown","Driver health is not well","vehicle  documentation issue","Other"};

        resaon_text="vehicle  breakdown";
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // Resets the reason on every tap. The dialog preselects index 0 and its listener
                // fires only when the user picks an item, so without the reset a previous choice
                // would carry over. For example, picking "Other" and cancelling, then tapping
                // another row and pressing OK at once, would still send "Other".
                resaon_text = String.valueOf(items[0]);
                new AlertDialog.Builder(getActivity())
                        .setTitle(getString(R.string.select_reason))
                        .setSingleChoiceItems(items,0,
                                (dialog, which) -> {
                            AlertDialog dialog1 = (AlertDialog) dialog;
                            // The list view item at position which is items[which], so the stored
                            // reason is the label text.
                            resaon_text = String.valueOf(dialog1.getListView().getItemAtPosition(which));
                        })
                        .setPositiveButton(getString(R.string.ok), (dialog, whichButton) -> {
                            // Swap the trip to the chosen vehicle, then reload the trip and open its detail screen
                            Vehicle vehicle = vehicles.get(position);
                            // Share collects everything the swap call needs: the current trip, the
                            // tapped vehicle, the reason and the owner name.
                            Share share=new Share();
                            share.setGetTripDetail(tripDetail);
                            share.setVehicle(vehicle);
                            share.setShare_reason(resaon_text);
                            // If the name cannot be read, the stack trace is printed, the owner
                            // name is left unset and the request is still sent.
                            try {
                                share.setOwner_name(snappyDb.get("USER_NAME"));
                            } catch (SnappydbException e) {
                                e.printStackTrace();
                            }
                            TripServiceHandler.getInstance().tripvehicleswapwithother(share, new ServerCallbackListener() {
                                @Override
                                public void onSuccess(JsonObject jsonObject) {
                                    Log.v("fsdfsdfsdf",jsonObject.toString());
                                    // The trip is fetched again by its paya id so the detail
                                    // screen shows the state after the swap.
                                    TripServiceHandler.getInstance().getTripByPayaId(tripDetail.getPaya_id(), new ServerCallbackListener() {
                                        @SuppressLint("LongLogTag")
                                        @Override
                                        public void onSuccess(JsonObject jsonObject) {
                                            // The response's "data" object is parsed into
                                            // TripDetail, and the first entry of its trip list
                                            // becomes the current trip.
                                            TripDetail tripDetai = CommonFunction.getObjectFromJSON(jsonObject.get("data").getAsJsonObject(), TripDetail.class);
                                            tripDetail = tripDetai.getTriplist().get(0);
                                            Bundle bundle = new Bundle();
                                            // The key is "paya_id", but the value stored is the
                                            // whole trip detail object.
                                            bundle.putSerializable("paya_id", tripDetail);
                                            TripDetailMyTrip tripDetailMyTrip=new TripDetailMyTrip();
                                            tripDetailMyTrip.setArguments(bundle);
                                            FragmentFactory.replaceFragment((BaseActivity) getActivity(), tripDetailMyTrip);


                                        }

                                        @Override
                                        public void onFailure(String errorMessage) {
                                            // The reload failure is only logged, so the user stays
                                            // on this list with no message.
                                            Log.e("onFailure ", "message " + errorMessage);
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(String errorMessage) {
                                    // A failed swap is only logged; the dialog has already closed
                                    // and nothing changes on screen.
                                    Log.v("nw",errorMessage+"2");
                                }
                            });

                        })
                        .setNegativeButton("Cancel", (dialog, whichButton) -> {
                            /* User clicked Cancel */
                            dialog.dismiss();
                        })
                        .create()
                        .show();
            }


            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings so that tvTitle does not keep the destroyed view
        // hierarchy alive.
        unbinder.unbind();
    }

    @Override
    public void onFragmentPopStackBack(Bundle backStackData) {

    }


}
