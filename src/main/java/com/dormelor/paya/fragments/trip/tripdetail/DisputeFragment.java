/*
 * Lets the user raise a dispute on a trip. The trip and a "from" tag come in as fragment
 * arguments. On submit, a DisputeRequestModel is filled from the trip, the current user and the
 * typed comments, and then sent. If that request succeeds, the trip is fetched again by its paya
 * id. The fresh copy then opens one of several trip-detail screens, or BookingRequestActivity,
 * chosen by the "from" tag. The image toggles in the layout change only what is drawn; submit
 * never reads them.
 */
package com.dormelor.paya.fragments.trip.tripdetail;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.activities.BookingRequestActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.DisputeRequestModel;
import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utils.CommonFunction;

/**
 * Class to do the Dispute Trip
 */
public class DisputeFragment extends BaseFragment {

    /**
     * Root view inflated in onCreateView; the click listeners look up views through it.
     */
    private View fragmentview;
    TextView txt0,txt1;
    ImageView img1,img2;
    LinearLayout buttons,lay1,lay2;
    CustomEditText share_detail;
    Button submit_btn;
    /**
     * The trip being disputed. It is replaced by the refreshed copy after a successful dispute.
     */
    getTripDetail tripDetail;
    /**
     * One instance is reused, so a second submit overwrites the same fields before sending.
     */
    DisputeRequestModel disputeRequestModel = new DisputeRequestModel();

    /**
     * Tag naming the screen that opened this one; it decides where to go after the dispute is
     * saved.
     */
    String from = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle =getArguments();
        if (bundle != null) {
            // The key "paya_id" holds the whole trip object, not just its id.
            tripDetail=(getTripDetail)bundle.getSerializable("paya_id");
            from= bundle.getString("from");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Clearing the fullscreen flag shows the status bar again while this screen is visible.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fragmentview = inflater.inflate(R.layout.dispute_layout, container, false);
        // Sets the shared BackStackManager.send_to to 0 before the back buttons are wired.
        BackStackManager.send_to=0;

        BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentview);
        txt1=(TextView)fragmentview.findViewById(R.id.txt1);
        img1=(ImageView)fragmentview.findViewById(R.id.img1);
        img2=(ImageView)fragmentview.findViewById(R.id.img2);
        buttons=(LinearLayout)fragmentview.findViewById(R.id.buttons);
        lay2=(LinearLayout)fragmentview.findViewById(R.id.lay2);
        share_detail=(CustomEditText)fragmentview.findViewById(R.id.share_detail);
        submit_btn=(Button)fragmentview.findViewById(R.id.send);


        // A tap on the row marks the second option as chosen and the first as not chosen.
        lay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img2.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
                img1.setImageDrawable(getResources().getDrawable(R.drawable.unselect_lang_bg));
            }
        });

        // The image and the label only set the second option's image; they do not reset the first
        // one.
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img2.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
            }
        });

        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img2.setImageDrawable(getResources().getDrawable(R.drawable.circl_pink));
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All trip fields come from tripDetail, so it must have been given in the
                // arguments before the button is tapped.
                disputeRequestModel.setPaya_id(tripDetail.getPaya_id());
                disputeRequestModel.setCurrent_status(tripDetail.getTrip_status());
                disputeRequestModel.setTrip_assign_to(tripDetail.getAssign_to());
                disputeRequestModel.setTrip_driver_id(tripDetail.getDriver_id());
                disputeRequestModel.setTrip_onwer(tripDetail.getOwner_id());
                disputeRequestModel.setTrip_vehicle_id(tripDetail.getVehicle_id());
                disputeRequestModel.setWho_raised(PayaApplication.getApp().getCurrentUser().getId());
                disputeRequestModel.setName(PayaApplication.getApp().getCurrentUser().getProfile().getName());
                // The typed text is sent as it is; an empty field gives empty comments.
                disputeRequestModel.setComments(share_detail.getText().toString());

                // The trip is fetched again only after the dispute is stored, so the next screen
                // shows its new state.
                TripServiceHandler.getInstance().RequestDispute(disputeRequestModel, new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject result) {
                        final Gson gson = new Gson();
                        TripServiceHandler.getInstance().getTripByPayaId(tripDetail.getPaya_id(), new ServerCallbackListener() {
                            @Override
                            public void onSuccess(JsonObject result) {
                                // A reply that comes after the user left this screen opens nothing.
                                if (!isAdded()) return;
                                // The reply wraps the trip in a list under "data"; its first
                                // element is taken as the trip for this paya id.
                                TripDetail tripDetail = CommonFunction.getObjectFromJSON(result.get("data").getAsJsonObject(), TripDetail.class);
                                DisputeFragment.this.tripDetail = tripDetail.getTriplist().get(0);
                                Bundle args = new Bundle();
                                args.putSerializable("paya_id", DisputeFragment.this.tripDetail);
                                // The tags are compared in order; any tag that matches none of
                                // them, including an empty one, falls through to the offer-trip
                                // screen.
                                if(from.equals("TripDetailMyTrip"))
                                {
                                    TripDetailMyTrip tripDetailMyTrip=new TripDetailMyTrip();
                                    tripDetailMyTrip.setArguments(args);
                                    FragmentFactory.replaceFragment((BaseActivity) getActivity(), tripDetailMyTrip);
                                }
                                else if(from.equals("TripDetailMyOpCumDriver"))
                                {
                                    TripDetailMyOpCumDriver tripDetailMyOpCumDriver=new TripDetailMyOpCumDriver();
                                    tripDetailMyOpCumDriver.setArguments(args);
                                    FragmentFactory.replaceFragment((BaseActivity) getActivity(), tripDetailMyOpCumDriver);
                                }else  if(from.equals("TripDetailCustomerTrip"))
                                {
                                    TripDetailCustomerTrip tripDetailCustomerTrip=new TripDetailCustomerTrip();
                                    tripDetailCustomerTrip.setArguments(args);
                                    FragmentFactory.replaceFragment((BaseActivity) getActivity(), tripDetailCustomerTrip);
                                }

                                else if(from.equals("BookingRequestActivity"))
                                {
                                    // The activity gets only the paya id as an extra, not the
                                    // refreshed trip object.
                                    Intent intent=new Intent(getActivity(),BookingRequestActivity.class);
                                    intent.putExtra("payaId",DisputeFragment.this.tripDetail.getPaya_id());
                                    startActivity(intent);

                                }else
                                {
                                    TripDetailOfferTrip tripDetailOfferTrip=new TripDetailOfferTrip();
                                    tripDetailOfferTrip.setArguments(args);
                                    FragmentFactory.replaceFragment((BaseActivity) getActivity(), tripDetailOfferTrip);
                                }


                            }

                            @Override
                            public void onFailure(String message) {
                                // A failed refetch is only logged; the user stays on this screen
                                // even though the dispute was saved.
                                Log.e("onFailure ", "message " + message);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String message) {
                        // A failed dispute request is only logged; nothing is shown to the user.
                        Log.v("disputeRequestModel_fal", message);
                    }
                });
            }
        });
        return fragmentview;
    }

    /**
     * With null args no arguments are set, so onCreate leaves tripDetail null and from empty.
     */
    public static BaseFragment getInstance( Bundle args) {
        DisputeFragment fragment = new DisputeFragment();

        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }


    @Override
    public void onFragmentPopStackBack(Bundle args) {

    }

}
