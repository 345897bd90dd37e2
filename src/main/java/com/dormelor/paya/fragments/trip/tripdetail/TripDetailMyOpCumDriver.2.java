package com.dormelor.paya.fragments.trip.tripdetail;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.googledirection.DirectionCallback;
import com.akexorcist.googledirection.GoogleDirection;
import com.akexorcist.googledirection.model.Direction;
import com.akexorcist.googledirection.model.Leg;
import com.akexorcist.googledirection.model.Route;
import com.akexorcist.googledirection.util.DirectionConverter;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.trip.startnendtrip.StartTripOwnerFragment;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.CancelTripModel;
import com.dormelor.paya.models.DirectionModel;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utilities.ui.dialogplus.DialogPlus;
import com.dormelor.paya.utilities.ui.dialogplus.OnItemClickListener;
import com.dormelor.paya.utilities.ui.dialogplus.ViewHolder;
import com.dormelor.paya.utilities.ui.promtdialog.PromptDialog;
import com.dormelor.paya.utils.DateTimeDiff;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/*
 * Trip detail screen for an operator who also drives: trip cancellation,
 * the periodic start-trip checks and the map route drawing.
 */
public class TripDetailMyOpCumDriver extends BaseFragment implements OnMapReadyCallback {
    View fragmentview;
    private GoogleMap mMap;
    getTripDetail tripDetail;
    MarkerOptions userMarker;
    double latitude, longitude;

    TextView to, from;
    double lat, lng;

    RelativeLayout start_trip_btn, track_trip_btn;
    ImageView img1, img2;
    RecyclerView list;
    LinearLayoutManager linearLayoutManager;
    /**
     * A java.util.Timer cannot schedule again once cancel() has run, so after any of the
     * checkRemaning methods stops it, checkForStartTrip must not be called again on this instance
     * or it throws IllegalStateException.
     */
    Timer t = new Timer();
    long minutes = 0;
    long sec = 0;
    int hr = 0;
    boolean isForeground = false;
    CancelTripAdapter cancelTripAdapter;
    /**
     * Backs the reason list with exactly five entries.
     */
    String cancel_reason_data[] = new String[5];

    @Override
    public void onResume() {
        isForeground = true;
        super.onResume();
    }
    public void tripCancelFn() {
        final DialogPlus dialog = DialogPlus.newDialog(getContext())
                .setBackgroundColorResId(R.color.transparent)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {


                    }
                })
                .setContentHolder(new ViewHolder(R.layout.trip_cancellation_layout))
                .setGravity(Gravity.CENTER)
                .create();

        View holderView = dialog.getHolderView();
        Button cancel_trip = (Button) holderView.findViewById(R.id.cancel_trip);
        Button dont_cancel = (Button) holderView.findViewById(R.id.dont_cancel);
        list = (RecyclerView) holderView.findViewById(R.id.list);
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(linearLayoutManager);
        cancelTripAdapter = new CancelTripAdapter(cancel_reason_data);
        list.setAdapter(cancelTripAdapter);
        dialog.show();

        cancel_trip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date date = null;
                Date current_time = Calendar.getInstance().getTime();
                // The current time goes through Date.toString and is parsed back, so it keeps
                // whole seconds only.
                date = new Date(String.valueOf(current_time));
                Date sdate = null;
                // Departure and pickup time are joined with a space and parsed by the Date(String)
                // constructor. A form it does not accept throws IllegalArgumentException here.
                sdate = new Date(tripDetail.getDeparture() + " " + tripDetail.getPickup_time());
                long mints = DateTimeDiff.DateTimeDifference(
                        sdate.getTime(),
                        date.getTime(),
                        DateTimeDiff.TimeDifference.MINUTE);
                // Whole hours by integer division, so 239 minutes gives 3 and 240 gives 4.
                final int hr = (int) (mints / 60);
                // A reason must be chosen in the adapter before cancelling. An empty reason only
                // shows a toast and leaves the dialog open.
                if (cancelTripAdapter.resaon_value.length() > 0) {
                    // Closes the reason picker before the confirmation prompt opens. The prompt
                    // below is a separate dialog that shadows this name.
                    dialog.dismiss();

                    final PromptDialog dialog = new PromptDialog(getActivity());
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setDialogType(3)
                            .setAnimationEnable(true)
                            .setTitleText(getString(R.string.warning))
                            .setContentText("Are You Sure to cancel this trip!Cancellation charges will be applicable as per policy")
                            .setPositiveListener("Ok", new PromptDialog.OnPositiveListener() {
                                @Override
                                public void onClick(PromptDialog dialog) {
                                    dialog.dismiss();
                                    int cut1 = 10;
                                    // This picks the cancellation cut percentage. At 3 hours or
                                    // less it is 10, and above that it is 0. For example, 200
                                    // minutes gives hr 3 and a cut of 10, while 250 minutes gives
                                    // hr 4 and a cut of 0.
                                    if (hr <= 3) {
                                        CancelTripModel cancelTripModel = new CancelTripModel();
                                        cancelTripModel.setPayaid(tripDetail.getPaya_id());
                                        cancelTripModel.setCut_perc(cut1);
                                        cancelTripModel.setCancel_reason(cancelTripAdapter.resaon_value);
                                        cancelTripModel.setPaid_amount(tripDetail.getAmount_paid());
                                        // The cancelling side is sent as the fixed string
                                        // "Taxi_Operator" in both cut branches.
                                        cancelTripModel.setBy_whom("Taxi_Operator");
                                        TripServiceHandler.getInstance().Ridelatertripcancel(cancelTripModel, result);
                                    } else {
                                        int cut2 = 0;
                                        CancelTripModel cancelTripModel = new CancelTripModel();
                                        cancelTripModel.setPayaid(tripDetail.getPaya_id());
                                        cancelTripModel.setCut_perc(cut2);
                                        cancelTripModel.setBy_whom("Taxi_Operator");
                                        cancelTripModel.setCancel_reason(cancelTripAdapter.resaon_value);
                                        cancelTripModel.setPaid_amount(tripDetail.getAmount_paid());
                                        TripServiceHandler.getInstance().Ridelatertripcancel(cancelTripModel, result);

                                    }
                                }

                            })
                            .show();
                } else {

                    Toast.makeText(getActivity(), "Please select reason", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dont_cancel.setOnClickListener(view -> dialog.dismiss());
    }

    @Override
    public void onPause() {

        isForeground = false;
        super.onPause();
    }
    public void checkForStartTrip() {
        // Runs at once and then every 5000 ms on the timer's own thread. While the fragment is
        // paused, each tick still runs but does nothing because isForeground is false.
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isForeground) {
                                Calendar c = Calendar.getInstance();
                                Date current_time = c.getTime();
                                Date date = new Date(String.valueOf(current_time));
                                Date sdate = null;
                                sdate = new Date(tripDetail.getDeparture() + " " + tripDetail.getPickup_time());
                                // Both values come from the same two instants. hr is whole hours
                                // by integer division, so 179 minutes gives hr 1.
                                minutes = DateTimeDiff.DateTimeDifference(sdate.getTime(), date.getTime(), DateTimeDiff.TimeDifference.MINUTE);
                                sec = DateTimeDiff.DateTimeDifference(sdate.getTime(), date.getTime(), DateTimeDiff.TimeDifference.SECOND);
                                hr = (int) (minutes / 60);

                                if (tripDetail.getTrip_status().equals("ACCEPTED")) {
                                    if (tripDetail.getUserType().equals(PayaConstants.USER_TYPE.CUSTOMER.toString())) {
                                        checkRemaningMinutesOpcumDriverCust();
                                    } else {
                                        checkRemaningMinutesOpcumDriver();
                                    }
                                }


                            }

                        }

                    });

            }
        }, 0, 5000);

    }
    public void checkRemaningMinutes() {
        // The first tick with minutes at or below 24 stops the timer. The start-trip listener is
        // attached only if that same tick also finds minutes at or below 20.
        if (minutes <= 24) {

            t.cancel();
            // This variant uses the img1, img2 and button fields. The OpCumDriver variants look
            // their views up in fragmentview on every call instead.
            img2.setImageDrawable(getResources().getDrawable(R.drawable.ic_marker_pink));
            track_trip_btn.setEnabled(true);
        }
        if (minutes <= 20) {
            t.cancel();
            img1.setImageDrawable(getResources().getDrawable(R.drawable.ic_stairing));
            start_trip_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        Bundle b = new Bundle();
                        // The key is "paya_id", but the value is the whole trip detail object,
                        // which StartTripOwnerFragment receives as its arguments.
                        b.putSerializable("paya_id", tripDetail);
                        BaseFragment baseFragment = new StartTripOwnerFragment();
                        baseFragment.setArguments(b);
                        FragmentFactory.addFragment((BaseActivity) getActivity(), baseFragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    public void checkRemaningMinutesOpcumDriver() {

        if (minutes <= 24) {

            t.cancel();
        }
        if (minutes <= 20) {


            t.cancel();

            ((ImageView) fragmentview.findViewById(R.id.start_btn_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_stairing));

            fragmentview.findViewById(R.id.start_trip_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Bundle b = new Bundle();
                        b.putSerializable("paya_id", tripDetail);
                        BaseFragment baseFragment = new StartTripOwnerFragment();
                        baseFragment.setArguments(b);
                        FragmentFactory.addFragment((BaseActivity) getActivity(), baseFragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void checkRemaningMinutesOpcumDriverCust() {

        if (minutes <= 24) {

            t.cancel();
        }

        if (minutes <= 20) {


            t.cancel();

                ((ImageView) fragmentview.findViewById(R.id.start_btn_img)).setImageDrawable(getResources().getDrawable(R.drawable.ic_stairing));

                fragmentview.findViewById(R.id.start_trip_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {



                        try {
                            Bundle b = new Bundle();
                            b.putSerializable("paya_id", tripDetail);
                            BaseFragment baseFragment = new StartTripOwnerFragment();
                            baseFragment.setArguments(b);
                            FragmentFactory.addFragment((BaseActivity) getActivity(), baseFragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

    }

    public static BaseFragment getInstance(Bundle b) {
        TripDetailMyOpCumDriver tripDetail = new TripDetailMyOpCumDriver();
        // A null bundle leaves the fragment with no arguments set.
        if (b != null)
            tripDetail.setArguments(b);
        return tripDetail;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;


    }
    /**
     * Stores the pickup coordinates that getLocationFromAddressDrop later uses as its origin, so
     * this must run first. A parse failure keeps the previous values, which start at 0.0.
     */
    public void getLocationFromAddressFrom(String strAddress1,String strAddress2) {
        try {
            lat = Double.parseDouble(strAddress1);
            lng = Double.parseDouble(strAddress2);
            Log.v("add", lat+"acdff" + lng);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    public void getLocationFromAddressFromLocal(String strAddress1,String strAddress2) {


        try {


            // The origin is the latitude and longitude fields, not the lat and lng set by
            // getLocationFromAddressFrom.
            LatLng from = new LatLng(latitude, longitude);
            LatLng to = new LatLng(Double.parseDouble(strAddress1), Double.parseDouble(strAddress2));

            GoogleDirection.withServerKey(getResources().getString(R.string.google_directions_key))

                    .from(from)
                    .to(to)
                    .transportMode("driving")
                    .execute(new DirectionCallback() {

                        @Override
                        public void onDirectionSuccess(Direction direction, String rawBody) {

                            if (direction.isOK()) {

                                Gson gson = new Gson();
                                DirectionModel data = gson.fromJson(rawBody, DirectionModel.class);

                                Log.v("row_body", rawBody);
                                // Clears earlier markers and polylines so that a redraw does not
                                // stack on top of old routes. This relies on onMapReady having
                                // already set mMap.
                                mMap.clear();

                                // Only the first route and its first leg are drawn.
                                // direction.isOK() is checked first so the lists are read only
                                // from a successful response.
                                Route route = direction.getRouteList().get(0);
                                userMarker = new MarkerOptions().position(from).draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.car_animation_icon)).title("My Location");
                                mMap.addMarker(userMarker);
                                mMap.addMarker(new MarkerOptions().position(to));


                                ArrayList<LatLng> directionPositionList = route.getLegList().get(0).getDirectionPoint();
                                // The route is drawn as a black polyline 5 pixels wide.
                                mMap.addPolyline(DirectionConverter.createPolyline(getActivity(), directionPositionList, 5, Color.BLACK));

                                zoomMapInitial(to, from);

                            }
                        }

                        @Override
                        public void onDirectionFailure(Throwable t) {

                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public void getLocationFromAddressDrop(String strAddress1,String strAddress2) {

        try {
            LatLng from = new LatLng(lat, lng);
            LatLng to = new LatLng(Double.parseDouble(strAddress1), Double.parseDouble(strAddress2));

            GoogleDirection.withServerKey(getResources().getString(R.string.google_directions_key))
                    .from(from)
                    .to(to)
                    .transportMode("driving")
                    .execute(new DirectionCallback() {

                        @Override
                        public void onDirectionSuccess(Direction direction, String rawBody) {

                            if (direction.isOK()) {
                                mMap.clear();
                                Route route = direction.getRouteList().get(0);
                                userMarker = new MarkerOptions().position(from).draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.car_animation_icon)).title("My Location");
                                mMap.addMarker(userMarker);
                                mMap.addMarker(new MarkerOptions().position(to));


                                ArrayList<LatLng> directionPositionList = route.getLegList().get(0).getDirectionPoint();
                                mMap.addPolyline(DirectionConverter.createPolyline(getActivity(), directionPositionList, 5, Color.BLACK));

                                zoomMapInitial(to, from);

                            }
                        }

                        @Override
                        public void onDirectionFailure(Throwable t) {

                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    protected void zoomMapInitial(LatLng destLatLng, LatLng srcLatLng) {

        try {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(destLatLng);
            builder.include(srcLatLng);
            // With padding 0 both points sit on the edge of the view. newLatLngBounds throws if
            // the map has no layout size yet, and the catch absorbs that case.
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
