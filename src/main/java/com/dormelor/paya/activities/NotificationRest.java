/*
 * Shows a screen opened from a push notification, with the intent's "type" extra choosing one of
 * four layouts and behaviours. The two trip-completion types fetch the trip by its id from the
 * server and fill the layout in the reply callback. When the trip's owner id matches the one
 * stored locally, the first type offers a rating step that swaps in a rating layout, loads vehicle
 * and driver through the two listener fields, and posts the ratings. The two sharing types decode
 * a Share object from JSON carried in the intent and send accept, confirm, reject or cancel
 * requests to the server. Before each finish() the two PayaApplication flags are set false, and
 * onDestroy sets them false as well.
 */
package com.dormelor.paya.activities;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.fragments.trip.sharetrip.SharedVehicleListAdapterProvider;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.ConfirmShareTrip;
import com.dormelor.paya.models.Provider;
import com.dormelor.paya.models.RatingModel;
import com.dormelor.paya.models.Share;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.components.CircleImageView;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.StarsRatingBar;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.List;

/**
 * One activity serves all four notification types, so the fields below are shared. They only
 * matter on the rating path of the "Trip Completion" type.
 */
public class NotificationRest extends AppCompatActivity {


    /**
     * Boxed Float values start at 0, which the submit handler reads as "no star chosen yet". Each
     * is overwritten by its star bar listener with the latest value, so only the last selection is
     * sent.
     */
    Float rating_driver = 0.0f, rating_vehicle = 0.0f;
    /**
     * Taken from the application when the activity object is built, before onCreate runs. It is
     * only used to read the stored owner id.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    /**
     * Set only by the getDriver callback after a successful reply; it stays null if that request
     * fails.
     */
    User driver;
    /**
     * Stays null when the key read fails. By the Object.equals contract the owner comparison then
     * cannot match, and the non-owner "acceptor" view is shown.
     */
    private String owner_id;


    /**
     * Suppresses Android lint's WrongViewCast check for the many casts of findViewById results to
     * specific view classes below.
     */
    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These two application-wide flags stay true while this screen is showing. Every path that
        // closes the screen, the back button included, sets both back to false.
        PayaApplication.isActivityAlreadyOpen = true;
        PayaApplication.activityPauseFromNotification = true;
        try {
            // A failed read is only printed; the screen still opens with owner_id left null.
            owner_id = snappyDb.get("OWNER_ID");
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        // The type strings are compared exactly and case-sensitively, so "Trip Completion book my"
        // never falls into this first branch. Any other type string matches no branch, and no
        // layout is set.
        if (getIntent().getStringExtra("type").equals("Trip Completion")) {
            setContentView(R.layout.notify_for_owner_after_trip_comp);
            // Removes the notification that opened this screen, using the id passed in the intent.
            // If the extra is missing, -1 is used.
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(getIntent().
                    getIntExtra(
                            "NOTIFICATION_ID", -1));

            // The request is asynchronous. Every text, image and click handler for this layout is
            // set inside the reply, so the layout shows its default contents until the server
            // answers.
            TripServiceHandler.getInstance().getTripByPayaId(getIntent().getStringExtra("payaId"), new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject result) {
                    // The "data" object is parsed into TripDetail. Only the first entry of its
                    // trip list is read anywhere below.
                    final TripDetail tripDetail = CommonFunction.
                            getObjectFromJSON(result.get("data").
                                    getAsJsonObject(), TripDetail.class);
                    ((TextView) findViewById(R.id.paya_id)).
                            setText(tripDetail.getTriplist().
                                    get(0).
                                    getPaya_id());
                    // The trip's owner id is compared with the locally stored owner id. The owner
                    // gets the "trip_provider" button that leads to rating, and anyone else gets
                    // the "acceptor" button that just closes the screen.
                    if (tripDetail.getTriplist().
                            get(0).
                            getOwner_id().
                            equals
                                    (owner_id)) {
                        findViewById(R.id.trip_provider).setVisibility(View.VISIBLE);
                        findViewById(R.id.acceptor).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.trip_provider).setVisibility(View.GONE);
                        findViewById(R.id.acceptor).setVisibility(View.VISIBLE);
                    }

                    // The vehicle image comes from a local lookup of the vehicle model name. Its
                    // image path is appended to MODEL_URL to form the URL Glide loads.
                    final TypeEntity model = DatabaseService.getTypeByName(tripDetail.getTriplist().get(0).getVehicle_model());
                    Glide.with(NotificationRest.this)
                            .load(PayaConstants.MODEL_URL +
                                    model.getImage_url())
                            .dontAnimate()
                            .into((ImageView) findViewById(R.id.vehicle_image));
                    // The destination shown follows a fixed order. A non-empty destination list
                    // wins and shows its last stop; with [A, B, C], size is 3 and get(2) gives C.
                    // Otherwise a local rental shows its package name, and any other trip shows
                    // to_city.
                    if (tripDetail.getTriplist().get(0).getDestinationList().size() > 0) {
                        int size = tripDetail.getTriplist().get(0).getDestinationList().size();
                        ((TextView) findViewById(R.id.from_view)).setText(tripDetail.getTriplist().get(0).getFrom_city());
                        ((TextView) findViewById(R.id.to_view)).setText(tripDetail.getTriplist().get(0).getDestinationList().get(size - 1));
                    } else if (tripDetail.getTriplist().get(0).getTrip_type().equals("LOCAL_RENTAL")) {
                        ((TextView) findViewById(R.id.from_view)).setText(tripDetail.getTriplist().get(0).getFrom_city());
                        ((TextView) findViewById(R.id.to_view)).setText(tripDetail.getTriplist().get(0).getPackage_name());
                        // Only a local rental hides the distance view. Its text is still set a few
                        // lines down, just not shown.
                        findViewById(R.id.total_km).setVisibility(View.GONE);
                    } else {
                        ((TextView) findViewById(R.id.from_view)).setText(tripDetail.getTriplist().get(0).getFrom_city());
                        ((TextView) findViewById(R.id.to_view)).setText(tripDetail.getTriplist().get(0).getTo_city());
                    }
                    ((TextView) findViewById(R.id.rating)).setText(tripDetail.getTriplist().get(0).getRatingforprovider() + "");
                    ((TextView) findViewById(R.id.demanded_com)).setText(tripDetail.getTriplist().get(0).getCommission() + "");
                    ((TextView) findViewById(R.id.total_km)).setText(tripDetail.getTriplist().get(0).getDistance_km());
                    // Replaces the whole layout with the rating screen. From then on, every
                    // findViewById in this handler and in the two listener fields resolves against
                    // the new layout, not the summary one.
                    findViewById(R.id.trip_provider).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Because the summary layout is replaced, this button cannot be
                                // pressed again, so the rating screen is built at most once per
                                // activity.
                                setContentView(R.layout.trip_provider_rating_screen);
                                ((TextView) findViewById(R.id.paya_id)).setText(tripDetail.getTriplist().get(0).getPaya_id());
                                ((TextView) findViewById(R.id.time_date)).setText(tripDetail.getTriplist().get(0).getDeparture() + "  " + tripDetail.getTriplist().get(0).getPickup_time());
                                // Uses the same destination order as the summary, joined with the
                                // R.string.to1 text between the two places. A local rental shows
                                // only the starting city.
                                if (tripDetail.getTriplist().get(0).getDestinationList().size() > 0) {
                                    int size = tripDetail.getTriplist().get(0).getDestinationList().size();
                                    ((TextView) findViewById(R.id.place_name)).setText(tripDetail.getTriplist().get(0).getFrom_city() + getString(R.string.to1) + tripDetail.getTriplist().get(0).getDestinationList().get(size - 1));
                                } else if (tripDetail.getTriplist().get(0).getTrip_type().equals("LOCAL_RENTAL")) {
                                    ((TextView) findViewById(R.id.place_name)).setText(tripDetail.getTriplist().get(0).getFrom_city());
                                } else {
                                    ((TextView) findViewById(R.id.place_name)).setText(tripDetail.getTriplist().get(0).getFrom_city() + getString(R.string.to1) + tripDetail.getTriplist().get(0).getTo_city());
                                }
                                // Two independent requests go out here, one for the vehicle and
                                // one for the driver. They may answer in either order, and each
                                // fills its own part of the rating layout through listListener and
                                // getDriver.
                                VehicleServiceHandler.getInstance().vdoBasedOnPayaID(tripDetail.getTriplist().get(0).getVehicle_id(), listListener);
                                // Only the id is set on this Provider; it is the trip's driver id,
                                // used as the key to fetch that person's profile.
                                Provider user = new Provider();
                                user.id = tripDetail.getTriplist().get(0).getDriver_id();
                                TripServiceHandler.getInstance().GetProviderById(user, getDriver);


                                // Validates the two ratings and the comment, then posts them. The
                                // screen closes only after the server accepts them.
                                findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            // The button is disabled first so repeated taps cannot
                                            // send the rating twice. Each validation failure and
                                            // each server reply enables it again.
                                            findViewById(R.id.btn_submit).setEnabled(false);
                                            RatingModel ratingModel = new RatingModel();

                                            // Checks run in order: driver rating, then vehicle
                                            // rating, then comment. Only the first failing check
                                            // shows its message, and the first two share the same
                                            // text.
                                            if (rating_driver == 0) {
                                                findViewById(R.id.btn_submit).setEnabled(true);
                                                showMessageBar(getString(R.string.provide_rating), SnackBarUtility.MessageType.INFO);
                                            } else if (rating_vehicle == 0) {
                                                findViewById(R.id.btn_submit).setEnabled(true);
                                                showMessageBar(getString(R.string.provide_rating), SnackBarUtility.MessageType.INFO);
                                            } else if (((EditText) findViewById(R.id.comment)).getText().toString().length() == 0) {
                                                findViewById(R.id.btn_submit).setEnabled(true);
                                                showMessageBar(getString(R.string.comment_necessary), SnackBarUtility.MessageType.INFO);
                                            } else {
                                                ratingModel.setComments(((EditText) findViewById(R.id.comment)).getText().toString());
                                                // Math.round turns the float stars into an int; for
                                                // example, 4.0f gives 4 and 3.5f gives 4.
                                                ratingModel.setRating_driver(Math.round(rating_driver));
                                                ratingModel.setRating_vehicle(Math.round(rating_vehicle));
                                                // Every submission sends the same fixed compliments
                                                // value, whatever was rated.
                                                ratingModel.setCompliments("Good");
                                                ratingModel.setDriver_id(tripDetail.getTriplist().get(0).getDriver_id());
                                                ratingModel.setPaya_id(tripDetail.getTriplist().get(0).getPaya_id());
                                                // On success the flags are reset and the screen
                                                // closes. On failure the server's message is shown
                                                // and the screen stays open with the button enabled,
                                                // so the user can submit again.
                                                TripServiceHandler.getInstance().tripaftercompleted(ratingModel, new ServerCallbackListener() {
                                                    @Override
                                                    public void onSuccess(JsonObject result) {
                                                        findViewById(R.id.btn_submit).setEnabled(true);
                                                        PayaApplication.isActivityAlreadyOpen = false;
                                                        PayaApplication.activityPauseFromNotification = false;
                                                        finish();
                                                    }

                                                    @Override
                                                    public void onFailure(String result) {
                                                        findViewById(R.id.btn_submit).setEnabled(true);
                                                        showMessageBar(result, SnackBarUtility.MessageType.INFO);
                                                    }
                                                });
                                            }

                                        } catch (Exception e) {
                                            // Any exception while building or sending the request
                                            // is only printed. The button may then stay disabled
                                            // if it was thrown after the disable call.
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                // Vehicle-bar listener; it stores each new value in rating_vehicle
                                // for the submit check.
                                StarsRatingBar.StarsRatingBarListener l2 = new StarsRatingBar.StarsRatingBarListener() {

                                    @Override
                                    public void rateChanged(float rating) {
                                        rating_vehicle = rating;
                                        Log.v("RATE", rating + "");
                                    }
                                };

                                // Driver-bar listener; it stores each new value in rating_driver.
                                // It is attached to ratingBar_driver just below.
                                StarsRatingBar.StarsRatingBarListener l1 = new StarsRatingBar.StarsRatingBarListener() {
                                    @Override
                                    public void rateChanged(float rating) {
                                        rating_driver = rating;
                                        Log.d("RATE", rating + "");

                                    }
                                };

                                ((StarsRatingBar) findViewById(R.id.ratingBar_driver)).setStarsRatingBarListener(l1);

                                ((StarsRatingBar) findViewById(R.id.ratingBar_driver)).setIndicator(false);
                                ((StarsRatingBar) findViewById(R.id.ratingBar_driver)).setStepByHalf(false);

                                ((StarsRatingBar) findViewById(R.id.ratingBar_vehicle)).setStarsRatingBarListener(l2);
                                ((StarsRatingBar) findViewById(R.id.ratingBar_vehicle)).setIndicator(false);
                                ((StarsRatingBar) findViewById(R.id.ratingBar_vehicle)).setStepByHalf(false);


                            } catch (Exception e) {
                                // An exception while building the rating screen is only printed,
                                // leaving the new layout partly filled.
                                e.printStackTrace();
                            }
                        }
                    });
                    // For a non-owner, completion only needs acknowledging, so the button resets
                    // the flags and closes without any server call.
                    findViewById(R.id.acceptor).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                PayaApplication.isActivityAlreadyOpen = false;
                                PayaApplication.activityPauseFromNotification = false;
                                finish();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });


                }

                @Override
                public void onFailure(String result) {
                    // If the trip cannot be fetched, the result is logged and the screen closes at
                    // once, so the user never sees an empty layout for long.
                    Log.v("1", result + "2");
                    PayaApplication.isActivityAlreadyOpen = false;
                    PayaApplication.activityPauseFromNotification = false;
                    finish();
                }
            });

        } else if (getIntent().getStringExtra("type").equals("Trip Completion book my")) {
            // Second completion type: the same fetch and summary as the first, but with no owner
            // check and no rating step. Its only action is closing the screen.
            setContentView(R.layout.bookmy_trip_com_ow_notify);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(getIntent().
                    getIntExtra(
                            "NOTIFICATION_ID", -1));

            TripServiceHandler.getInstance().getTripByPayaId(getIntent().getStringExtra("payaId"), new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject result) {
                    final TripDetail tripDetail = CommonFunction.
                            getObjectFromJSON(result.get("data").
                                    getAsJsonObject(), TripDetail.class);
                    // The image lookup and URL are built the same way as in the first branch.
                    final TypeEntity model = DatabaseService.getTypeByName(tripDetail.getTriplist().get(0).getVehicle_model());
                    Glide.with(NotificationRest.this)
                            .load(PayaConstants.MODEL_URL +
                                    model.getImage_url())
                            .dontAnimate()
                            .into((ImageView) findViewById(R.id.vehicle_image));
                    ((TextView) findViewById(R.id.paya_id)).setText(tripDetail.getTriplist().get(0).getPaya_id());
                    // The same destination order as the first branch. Here a local rental keeps
                    // the distance view visible.
                    if (tripDetail.getTriplist().get(0).getDestinationList().size() > 0) {
                        int size = tripDetail.getTriplist().get(0).getDestinationList().size();
                        ((TextView) findViewById(R.id.from_view)).setText(tripDetail.getTriplist().get(0).getFrom_city());
                        ((TextView) findViewById(R.id.to_view)).setText(tripDetail.getTriplist().get(0).getDestinationList().get(size - 1));
                    } else if (tripDetail.getTriplist().get(0).getTrip_type().equals("LOCAL_RENTAL")) {
                        ((TextView) findViewById(R.id.from_view)).setText(tripDetail.getTriplist().get(0).getFrom_city());
                        ((TextView) findViewById(R.id.to_view)).setText(tripDetail.getTriplist().get(0).getPackage_name());
                    } else {
                        ((TextView) findViewById(R.id.from_view)).setText(tripDetail.getTriplist().get(0).getFrom_city());
                        ((TextView) findViewById(R.id.to_view)).setText(tripDetail.getTriplist().get(0).getTo_city());
                    }
                    ((TextView) findViewById(R.id.rating)).setText(tripDetail.getTriplist().get(0).getRatingforprovider() + "");
                    ((TextView) findViewById(R.id.demanded_com)).setText(tripDetail.getTriplist().get(0).getCommission() + "");
                    ((TextView) findViewById(R.id.total_km)).setText(tripDetail.getTriplist().get(0).getDistance_km());
                    // The flags are reset in the reverse order of the other paths; the order does
                    // not matter, since both are simply set false.
                    findViewById(R.id.acceptor).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                PayaApplication.activityPauseFromNotification = false;
                                PayaApplication.isActivityAlreadyOpen = false;
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onFailure(String result) {
                    Log.v("1", result + "2");
                    PayaApplication.isActivityAlreadyOpen = false;
                    PayaApplication.activityPauseFromNotification = false;
                    finish();
                }
            });

        } else if (getIntent().getStringExtra("type").equals("swapwithother")) {
            // First sharing type: no server fetch. The whole offer arrives as JSON in the "payaId"
            // extra and is read into a Share object.
            setContentView(R.layout.share_popup_friend_layout);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(getIntent().
                    getIntExtra(
                            "NOTIFICATION_ID", -1));
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list);
            // Declared final because the accept and reject handlers below read and change this
            // same object.
            final Share share = new Gson().fromJson(getIntent().getStringExtra("payaId"), Share.class);
            ((TextView) findViewById(R.id.reason_detail)).setText(share.getOwner_name() + getString(R.string.wants_to_share_booking_with_you));
            // The from/to text depends on trip_type. LOCAL_RENTAL shows the pickup address and
            // package name, and ONE_WAY_TRIP shows the pickup and drop addresses. The two
            // OUT_STATION types show the from and to cities, and any other type shows the last
            // stop of the destination list.
            if (share.getGetTripDetail().getTrip_type().equals("LOCAL_RENTAL")) {
                ((TextView) findViewById(R.id.from_view)).setText(share.getGetTripDetail().getPickup_location().getAddress());
                ((TextView) findViewById(R.id.to_view)).setText(share.getGetTripDetail().getPackage_name());
            } else if (share.getGetTripDetail().getTrip_type().equals("ONE_WAY_TRIP")) {
                ((TextView) findViewById(R.id.from_view)).setText(share.getGetTripDetail().getPickup_location().getAddress());
                ((TextView) findViewById(R.id.to_view)).setText(share.getGetTripDetail().getDrop_location().getAddress());
            } else if (share.getGetTripDetail().getTrip_type().equals("OUT_STATION_DROP")) {
                ((TextView) findViewById(R.id.from_view)).setText(share.getGetTripDetail().getFrom_city());
                ((TextView) findViewById(R.id.to_view)).setText(share.getGetTripDetail().getTo_city());
            } else if (share.getGetTripDetail().getTrip_type().equals("OUT_STATION_ROUND")) {
                ((TextView) findViewById(R.id.from_view)).setText(share.getGetTripDetail().getFrom_city());
                ((TextView) findViewById(R.id.to_view)).setText(share.getGetTripDetail().getTo_city());
            } else {
                ((TextView) findViewById(R.id.from_view)).setText(share.getGetTripDetail().getFrom_city());
                // The last stop is at size - 1; a list of two stops gives index 1.
                int size = share.getGetTripDetail().getDestinationList().size();
                ((TextView) findViewById(R.id.to_view)).setText(share.getGetTripDetail().getDestinationList().get(size - 1));
            }
            ((TextView) findViewById(R.id.travel_date)).setText(share.getGetTripDetail().getDeparture());
            ((TextView) findViewById(R.id.pickup_time)).setText(share.getGetTripDetail().getPickup_time());

            ((TextView) findViewById(R.id.commission)).setText(share.getGetTripDetail().getCommission() + "");
            ((TextView) findViewById(R.id.booking_amt)).setText(share.getGetTripDetail().getPackage_rate());
            // For PER_KM bookings the package text is the per-km rate followed by the R.string._km
            // suffix. Any other booking type is shown by its raw name.
            if (share.getGetTripDetail().getBooking_type().equals("PER_KM")) {
                ((TextView) findViewById(R.id.package_name)).setText(share.getGetTripDetail().getPer_km_rate() + getString(R.string._km));
            } else {
                ((TextView) findViewById(R.id.package_name)).setText(share.getGetTripDetail().getBooking_type());
            }
            ((TextView) findViewById(R.id.pay_by)).setText(share.getGetTripDetail().getPayment_mode());
            ((TextView) findViewById(R.id.vehicle_model)).setText(getString(R.string.vehicle1) + share.getGetTripDetail().getVehicle_model());
            ((TextView) findViewById(R.id.km)).setText(share.getGetTripDetail().getDistance_km());
            // The vehicle image comes from a local lookup of the shared trip's model name, built
            // the same way as in the completion branches.
            final TypeEntity model = DatabaseService.getTypeByName(share.getGetTripDetail().getVehicle_model());
            Glide.with(this)
                    .load(PayaConstants.MODEL_URL +
                            model.getImage_url())
                    .dontAnimate()
                    .into((ImageView) findViewById(R.id.vehicle_image));
            // A vertical list with divider lines holds the offered vehicle. The adapter is given
            // the Share's single vehicle object rather than a list.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation()));
            recyclerView.setLayoutManager(linearLayoutManager);
            SharedVehicleListAdapterProvider adp = new SharedVehicleListAdapterProvider(this, share.getVehicle());
            recyclerView.setAdapter(adp);




            // Accepting sends the whole Share object back to the server. The screen closes whether
            // the request succeeds or fails; a failure is only logged.
            findViewById(R.id.accept).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing else on this screen can run until the reply arrives, since the
                    // handler does not disable the button.
                    TripServiceHandler.getInstance().tripswapwithotherprovidermsg(share, new ServerCallbackListener() {
                        @Override
                        public void onSuccess(JsonObject result) {
                            PayaApplication.isActivityAlreadyOpen = false;
                            PayaApplication.activityPauseFromNotification = false;
                            finish();
                        }

                        @Override
                        public void onFailure(String result) {
                            Log.v("1", result + "2");
                            PayaApplication.isActivityAlreadyOpen = false;
                            PayaApplication.activityPauseFromNotification = false;
                            finish();
                        }
                    });

                }
            });
            // Rejecting uses the same cancel request as the provider branch below. The isfreind
            // value ("yes" here, "no" there) is the only field these two calls set differently.
            findViewById(R.id.reject).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Set before the request because the handler sends the Share object as it
                    // stands at call time.
                    share.setIsfreind("yes");
                    TripServiceHandler.getInstance().tripswapcancleprovidermsg(share, new ServerCallbackListener() {
                        @Override
                        public void onSuccess(JsonObject result) {
                            PayaApplication.isActivityAlreadyOpen = false;
                            PayaApplication.activityPauseFromNotification = false;
                            finish();
                        }

                        @Override
                        public void onFailure(String result) {
                            Log.v("1", result + "2");
                            PayaApplication.isActivityAlreadyOpen = false;
                            PayaApplication.activityPauseFromNotification = false;
                            finish();
                        }
                    });
                }
            });

        } else if (getIntent().getStringExtra("type").equals("swapwithotherprovider")) {  // asks whether to confirm sharing the trip with another vehicle
            // Second sharing type: the trip provider is asked to confirm handing the trip to
            // another vehicle. The Share again comes from JSON in the "payaId" extra.
            setContentView(R.layout.share_popup_screen);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(getIntent().
                    getIntExtra(
                            "NOTIFICATION_ID", -1));
            // Declared final because both the confirm and cancel handlers below use it.
            final Share share = new Gson().fromJson(getIntent().getStringExtra("payaId"), Share.class);
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.list);
            ((TextView) findViewById(R.id.date_view)).setText(share.getGetTripDetail().getDeparture() + "  " + share.getGetTripDetail().getPickup_time());
            ((TextView) findViewById(R.id.trip_type)).setText(share.getGetTripDetail().getTrip_type());
            ((TextView) findViewById(R.id.reason_detail)).setText(getString(R.string.vehicle_provider_has_to_share_your_trip_with_other_paya) + " " + share.getShare_reason());
            // This layout has two address groups. A local rental hides from_to and shows
            // local_rental with city and package, and every other type hides local_rental and
            // fills from_view and to_view. The last branch shows the final stop of the destination
            // list.
            if (share.getGetTripDetail().getTrip_type().equals("LOCAL_RENTAL")) {
                findViewById(R.id.from_to).setVisibility(View.GONE);
                findViewById(R.id.local_rental).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.from_view_local)).setText(share.getGetTripDetail().getFrom_city());
                ((TextView) findViewById(R.id.package_type_hourly)).setText(share.getGetTripDetail().getPackage_name());
            } else if (share.getGetTripDetail().getTrip_type().equals("ONE_WAY_TRIP")) {
                findViewById(R.id.local_rental).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.from_view)).setText(share.getGetTripDetail().getFrom_city());
                ((TextView) findViewById(R.id.to_view)).setText(share.getGetTripDetail().getTo_city());
            } else if (share.getGetTripDetail().getTrip_type().equals("OUT_STATION_DROP")) {
                findViewById(R.id.local_rental).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.from_view)).setText(share.getGetTripDetail().getFrom_city());
                ((TextView) findViewById(R.id.to_view)).setText(share.getGetTripDetail().getTo_city());
            } else if (share.getGetTripDetail().getTrip_type().equals("OUT_STATION_ROUND")) {
                findViewById(R.id.local_rental).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.from_view)).setText(share.getGetTripDetail().getFrom_city());
                ((TextView) findViewById(R.id.to_view)).setText(share.getGetTripDetail().getTo_city());
            } else {
                findViewById(R.id.local_rental).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.from_view)).setText(share.getGetTripDetail().getFrom_city());
                int size = share.getGetTripDetail().getDestinationList().size();
                ((TextView) findViewById(R.id.to_view)).setText(share.getGetTripDetail().getDestinationList().get(size - 1));
            }
            // The same vertical, divided one-vehicle list as in the previous branch, built from
            // the Share's vehicle.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation()));
            recyclerView.setLayoutManager(linearLayoutManager);
            SharedVehicleListAdapterProvider adp = new SharedVehicleListAdapterProvider(this, share.getVehicle());
            recyclerView.setAdapter(adp);
            // Confirming builds a ConfirmShareTrip from the offered vehicle. The vehicle's owner
            // becomes the new assignee, and the first entry of its user list is taken as the
            // driver.
            findViewById(R.id.conf_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmShareTrip confirmShareTrip = new ConfirmShareTrip();
                    // The new assignee is the owner of the offered vehicle, not the current user.
                    confirmShareTrip.setNew_assign_to(share.getVehicle().getOwnerId());
                    confirmShareTrip.setPaya_id(share.getGetTripDetail().getPaya_id());
                    confirmShareTrip.setNew_vehicle_id(share.getVehicle().get_id());
                    confirmShareTrip.setShare_reason(share.getShare_reason());
                    confirmShareTrip.setVehicle_no(share.getVehicle().getVehicleNumber());
                    // Driver id, name and number all come from element 0 of the vehicle's user
                    // list, so that list must hold at least one user.
                    confirmShareTrip.setDriver_id(share.getVehicle().getGetUserD().get(0).getId());
                    // The trip provider's number is the signed-in user's mobile number, taken from
                    // the application instance.
                    confirmShareTrip.setTrip_provider_no(PayaApplication.getInstance().getCurrentUser().getMobileNumber());
                    confirmShareTrip.setDriver_name(share.getVehicle().getGetUserD().get(0).getProfile().getName());
                    confirmShareTrip.setDriver_no(share.getVehicle().getGetUserD().get(0).getMobileNumber());

                    // As in the other sharing actions, the screen closes after the reply whether
                    // it succeeds or fails.
                    TripServiceHandler.getInstance().tripshareconfirm(confirmShareTrip, new ServerCallbackListener() {
                        @Override
                        public void onSuccess(JsonObject result) {
                            Log.v("fsdfsdfsdf", result.toString());
                            PayaApplication.isActivityAlreadyOpen = false;
                            PayaApplication.activityPauseFromNotification = false;
                            finish();
                        }

                        @Override
                        public void onFailure(String result) {
                            Log.v("1", result + "2");
                            PayaApplication.isActivityAlreadyOpen = false;
                            PayaApplication.activityPauseFromNotification = false;
                            finish();
                        }
                    });

                }
            });
            findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks this cancel as coming from the provider screen, as opposed to the
                    // "yes" set by the friend screen's reject.
                    share.setIsfreind("no");
                    TripServiceHandler.getInstance().tripswapcancleprovidermsg(share, new ServerCallbackListener() {
                        @Override
                        public void onSuccess(JsonObject result) {
                            Log.v("tripswapcancle2", result.toString());
                            PayaApplication.isActivityAlreadyOpen = false;
                            PayaApplication.activityPauseFromNotification = false;

                            finish();
                        }

                        @Override
                        public void onFailure(String result) {
                            Log.v("1", result + "2");
                            PayaApplication.isActivityAlreadyOpen = false;
                            PayaApplication.activityPauseFromNotification = false;
                            finish();
                        }
                    });
                }
            });


        }

    }

    /**
     * Vehicle callback for the rating screen. It shows the model and number of the first vehicle
     * in the "data" array and loads its image. It relies on the rating layout already being set,
     * because its view ids live there.
     */
    ServerCallbackListener listListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            List<Vehicle> savedList = CommonFunction.
                    getListFromJSONArray(result.get("data").
                            getAsJsonArray(), Vehicle.class);
            ((TextView) findViewById(R.id.model_name)).setText(savedList.get(0).getVehicleModel() + "  " + savedList.get(0).getVehicleNumber());
            // The image URL is FULL_IMAGE_URL plus the vehicle's image path. Glide is given the
            // application context, so the load follows the application's lifecycle rather than
            // this screen's.
            Glide.with(getApplicationContext())
                    .load(PayaConstants.FULL_IMAGE_URL +
                            savedList.get(0).getImage().getImageUrl()).dontAnimate()
                    .into((CircleImageView) findViewById(R.id.vehicle_img));
        }

        @Override
        public void onFailure(String result) {
            // A failed vehicle fetch is only logged, and the model text and image keep their
            // layout defaults.
            Log.v("onFailure", result);
        }

    };
    /**
     * Driver callback for the rating screen. It parses "data" into a User, keeps it in the driver
     * field, and shows the driver's name and profile image.
     */
    ServerCallbackListener getDriver = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {

            try {
                Gson gson = new Gson();
                // Gson reads the "data" element straight into a User without an intermediate
                // string.
                driver = gson.fromJson(result.get("data"), User.class);
                ((TextView) findViewById(R.id.driver_name)).setText(driver.getProfile().getName());
                Glide.with(getApplicationContext())
                        .load(PayaConstants.FULL_IMAGE_URL +
                                driver.getProfile().getImage().getImageUrl()).dontAnimate()
                        .into((CircleImageView) findViewById(R.id.driver_img));

            } catch (Exception e) {
                // Missing profile or image data raises an exception, which is only printed. The
                // name may already be set while the image is not.
                e.printStackTrace();
            }

        }

        // A failed driver fetch is ignored, and the driver field stays null.
        @Override
        public void onFailure(String result) {
        }
    };

    /**
     * Also runs after each finish() above, so those paths set the flags false twice. That is
     * harmless because both writes store false.
     */
    @Override
    protected void onDestroy() {
        PayaApplication.isActivityAlreadyOpen = false;
        PayaApplication.activityPauseFromNotification = false;
        super.onDestroy();
    }

    /**
     * Shows a long Snackbar on the window's root view. Both switch branches set colorPrimary, so
     * every message type currently looks the same.
     */
    public void showMessageBar(String message, SnackBarUtility.MessageType messageType) {

        // The decor view's root is used so the bar can appear whichever of the layouts is
        // currently set.
        Snackbar toast = Snackbar.make(getWindow().getDecorView().getRootView(), message, Snackbar.LENGTH_LONG);
        View v = toast.getView();
        switch (messageType) {
            case INFO:
                v.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                break;
            default:
                v.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                break;
        }
        toast.show();
    }
}
