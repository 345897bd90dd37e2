/*
 * Lets a user type free-text details for one lead and submit them as a manual booking. The lead
 * arrives in onCreate as the Serializable "getTripDetail" argument. The submit handler checks the
 * text length, builds a MannualBooking from the lead and the text, and sends it through
 * TripServiceHandler. On success the callback composes a message from the lead's fields and
 * replaces the screen with a ThankyouScreenFragment carrying it; on failure it shows a toast.
 */
package com.dormelor.paya.fragments.lead_management.history;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.lead_management.ThankyouScreenFragment;
import com.dormelor.paya.fragments.lead_management.model.MannualBooking;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utils.CommonFunction;

public class MannualBookingFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_details)
    CustomEditText etDetails;
    /**
     * Set once from the arguments, then read by both the submit handler and the success callback.
     */
    getTripDetail getTripDetail;

    public MannualBookingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            // The field shares its type's name, so the cast spells out the full package to name
            // the type rather than the field.
            getTripDetail= (com.dormelor.paya.models.models.trip.getTripDetail) getArguments().getSerializable("getTripDetail");

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_mannual_booking, container, false);
        unbinder= ButterKnife.bind(this,view);
        // The title is a fixed string, not read from resources.
        tvTitle.setText("Mannual Booking");
        BackStackManager.send_to=0;
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(),view,0);
        BackStackManager.enableBottomBack((BaseActivity) getActivity(),view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.bt_submit)
    public void onViewClicked() {
     // Length is counted after trimming, and only the trimmed text is sent. Exactly 10 characters
     // gets the toast; 11 passes.
     if(etDetails.getText().toString().trim().length()>10) {
         // The id, customer name and phone come from the lead passed in; only the detail text
         // comes from the form.
         MannualBooking mannualBooking=new MannualBooking();
         mannualBooking.setPayaId(getTripDetail.getPaya_id());
         mannualBooking.setDetailText(etDetails.getText().toString().trim());
         mannualBooking.setCustomerName(getTripDetail.getCustomer_name());
         mannualBooking.setCustomerMobile(getTripDetail.getCustomer_ph());
         TripServiceHandler.getInstance().mannualBooking(mannualBooking,callbackListener);
     }
     else
         CommonFunction.showToast(getContext(),"Please Enter Detail");
    }

    ServerCallbackListener callbackListener=new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject object) {
            // For a LOCAL_RENTAL trip, compared through the enum's toString, the package name
            // takes the place of the destination city; every other trip type uses to_city. A
            // rental therefore reads "from <city> to <package>".
            String toCity=  getTripDetail.getTrip_type(). equals(PayaConstants.TRIP_TYPE.LOCAL_RENTAL.toString()) ? getTripDetail.getPackage_name(): getTripDetail.getTo_city();

            // The message uses only the lead's stored fields; the server's reply object is not
            // read.
            String message="Dear Paya Partner,\n" +
                    "Greetings From Paya Mobility\n" +
                    "Following are the details for your Journey from "+getTripDetail.getFrom_city()+ " to "+toCity+" on "+ getTripDetail.getDeparture()+"\n" +
                    "Customer Name "+ getTripDetail.getCustomer_name()+"\n" +
                    "Contact No "+ getTripDetail.getCustomer_ph()+", \n" +
                    "Amount to be collected "+ getTripDetail.getTo_be_paid()+"\n" +
                    "Have a safe trip.";

            Bundle bundle=new Bundle();
            bundle.putString("message",message);
            ThankyouScreenFragment thankyouScreenFragment=new ThankyouScreenFragment();
            thankyouScreenFragment.setArguments(bundle);
            // Replaces this screen with the thank-you screen, handing over the composed message as
            // the "message" argument.
            FragmentFactory.replaceFragment((BaseActivity) getActivity(),thankyouScreenFragment);

        }

        @Override
        public void onFailure(String object) {
         // The server's failure text is dropped in favor of a generic toast.
         CommonFunction.showToast(getContext(),"Something went wrong");
        }
    };


    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }
}
