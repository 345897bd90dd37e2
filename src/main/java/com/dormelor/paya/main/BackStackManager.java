/*
 * Wires back navigation for fragment screens. The toolbar back buttons and the hardware back key
 * both route into enableBackButton1new, which pops the support back stack for status 0. For a
 * mapped status code it swaps in a chosen screen, and for any other code it finishes the activity.
 * The static send_to links pop and sendTo to the key listeners: those calls set it, and the
 * listeners read it.
 */
package com.dormelor.paya.main;

import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.OffersnPromoFragment;
import com.dormelor.paya.fragments.account.AccountFragment;
import com.dormelor.paya.fragments.adminsetting.AdminFragment;
import com.dormelor.paya.fragments.adminsetting.ratemanagement.RateManagementFragment;
import com.dormelor.paya.fragments.booking.FutureBookingModule;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.dashboard.DashBoardFragment;
import com.dormelor.paya.fragments.dashboard.OneWayOfferTrip;
import com.dormelor.paya.fragments.dashboard.OutstationFragment.OutstationFragmentAll;
import com.dormelor.paya.fragments.dashboard.localrental.LocalRentalOfferTripForCustomer;
import com.dormelor.paya.fragments.dashboard.localrental.LocalRentalOfferTripForHotelCorp;
import com.dormelor.paya.fragments.dashboard.localrental.LocalRentalOfferTripForTourOp;
import com.dormelor.paya.fragments.driver.DriverListFragment;
import com.dormelor.paya.fragments.favrouitegroup.ShowFavrouiteGroupVehicleList;
import com.dormelor.paya.fragments.lead_management.LeadManagerDashboard;
import com.dormelor.paya.fragments.offer.OffersTabFragment;
import com.dormelor.paya.fragments.taxi_mandi.operator_group.OperatorGroupFragment;
import com.dormelor.paya.fragments.trip.GetBookingFragment;
import com.dormelor.paya.fragments.trip.history.MyTripsFragment;
import com.dormelor.paya.fragments.trip.history.OfferTripsFragment;
import com.dormelor.paya.fragments.trip.history.TripHistoryFragment;
import com.dormelor.paya.fragments.trip.history.YourTripsFragment;
import com.dormelor.paya.fragments.user.ProfileFragment;
import com.dormelor.paya.fragments.vehicle.AddVehicleFragment;
import com.dormelor.paya.fragments.vehicle.VehiclesListFragment;

public abstract class  BackStackManager {


    /**
     * Status code that the hardware back listener reads when the key is pressed, not when the
     * listener is registered. So every view wired by enableBottomBack follows the latest value set
     * by pop (0) or sendTo.
     */
    public static int send_to=0;

    /**
     * Wires the toolbar back button of the given view to enableBackButton1new, using a status
     * captured at registration. A null view, or a layout with neither button id, leaves nothing
     * wired.
     */
    public static  void enableBackButtonnew(final BaseActivity activity, View v, final int status) {
        if (v != null) {
            Log.d("BackInit " ,"status "+status);
            ImageButton back = (ImageButton) v.findViewById(R.id.back_button);

            // back_button takes priority; ib_back is looked up only when back_button is not in the
            // view.
            if (back != null) {
            }else{
                back = (ImageButton) v.findViewById(R.id.ib_back);
            }

            if (back!= null) {

                back.setOnClickListener(view -> {
                    Log.d("enableBackButtonnew "  , "status " +status);
                    enableBackButton1new(activity, status);
                });
            }
        }
    }

    /**
     * Routes the same way as enableBackButtonnew, but looks only for back_button_one and has no
     * fallback id.
     */
    public static  void enableBackButtonnewOne(final BaseActivity activity, View v, final int status) {
        if (v != null) {
            ImageButton back = (ImageButton) v.findViewById(R.id.back_button_one);

            if (back!= null) {
                back.setOnClickListener(view -> {
                    Log.d("enableBackButtonnew "  , "status " +status);
                    enableBackButton1new(activity, status);
                });
            }
        }
    }

    /**
     * Maps a status code to a navigation step. Example: status 3 picks VehiclesListFragment.
     * Status 5 has no case, so it reaches default, baseFragment stays null and the activity
     * finishes.
     */
    public static  void enableBackButton1new(final BaseActivity activity, final int status) {
        BaseFragment baseFragment = null;
        Log.d("enableBackButtonnew1 " ,"status "+status);
        switch (status) {
            case 0:

                // Pops only when the manager holds at least one fragment; the return then skips
                // the replace-or-finish block below.
                if(activity.getSupportFragmentManager().getFragments().size() > 0){
                    Log.d("enableBackButton" , ""+ activity.getFragmentManager().getBackStackEntryCount());
                    activity.getSupportFragmentManager().popBackStack();
                }

                return;

            case 1:
                // The codes from 1 to 21 that have a case get their screen from that class's
                // getInstance(null); codes 22, 26, 27 and 28 construct a new fragment directly.
                baseFragment = DashBoardFragment.getInstance(null);
                break;

            case 2:
                baseFragment = DriverListFragment.getInstance(null);
                break;

            case 3:
                baseFragment = VehiclesListFragment.getInstance(null);
                break;

            case 4:
                baseFragment = AddVehicleFragment.getInstance(null);
                break;

            case 6:
                baseFragment = AccountFragment.getInstance(null);
                break;
            case 7:
                baseFragment = ProfileFragment.getInstance(null);
                break;

            case 8:
                    baseFragment = OneWayOfferTrip.getInstance(null);
                break;
            case 9:
                baseFragment = LocalRentalOfferTripForTourOp.getInstance(null);
                break;

            case 10:
                    baseFragment = TripHistoryFragment.getInstance(null);
                break;

            case 11:
                baseFragment = GetBookingFragment.getInstance(null);
                break;

            case 12:
                baseFragment = FutureBookingModule.getInstance(null);
                break;
            case 13:
                baseFragment = ShowFavrouiteGroupVehicleList.getInstance(null);
                break;
            case 14:
                baseFragment = YourTripsFragment.getInstance(null);
                break;
            case 15:
                baseFragment = MyTripsFragment.getInstance(null);
                break;
                case 16:
                        baseFragment = OfferTripsFragment.getInstance(null);
                    break;
            case 17:
                baseFragment = LocalRentalOfferTripForHotelCorp.getInstance(null);
                break;
            case 18:
                baseFragment = LocalRentalOfferTripForCustomer.getInstance(null);
                break;
            case 19:
                baseFragment = OutstationFragmentAll.getInstance(null);
                break;
            case 20:
                baseFragment = OffersnPromoFragment.getInstance(null);
                break;
            case 21:
                baseFragment = OffersTabFragment.getInstance(null);
                break;
            case 22:
                baseFragment = new OperatorGroupFragment();
                break;
            case 26:
                baseFragment = new LeadManagerDashboard();
                break;
            case 27:
                baseFragment = new RateManagementFragment();
                break;
            case 28:
                baseFragment = new AdminFragment();
                break;
            default:
                break;
        }

        // Unknown target screens close the activity
        if(status!=0){

             if(baseFragment!=null) {
                    // The current top entry is popped before the new fragment is handed to
                    // FragmentFactory.replaceFragment.
                    activity.getSupportFragmentManager().popBackStack();
                    FragmentFactory.replaceFragment(activity, baseFragment);
            }
            else
                activity.finish();
    }

    }

    /**
     * Routes the hardware back key through enableBackButton1new using send_to. The view is made
     * focusable in touch mode and given focus because key events go to the focused view; if focus
     * moves elsewhere, this listener stops receiving the key.
     */
    public static void enableBottomBack(final BaseActivity movedToFragmentBack, View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        view.setOnKeyListener((v, keyCode, event) -> {
            final int _keyCode = keyCode;
            final KeyEvent _event = event;
            // Only ACTION_DOWN navigates, so the ACTION_UP of the same press does not navigate a
            // second time. Returning true consumes the key; other keys return false and keep their
            // default handling.
            if (_event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (_keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        Log.v("DDDDD" ,"KEYCODE_BACK "+ send_to);
                        enableBackButton1new(movedToFragmentBack, send_to);
                        return true;
                }
            }
            return false;
        });
    }


    /**
     * Uses the same focus setup as enableBottomBack, but the back key moves the whole task to the
     * background without finishing the activity or touching its back stack.
     */
    public static void enableBottomFinish(final BaseActivity movedToFragmentBack, View view) {

        view.setFocusableInTouchMode(true);
        view.requestFocus();

        view.setOnKeyListener((v, keyCode, event) -> {
            final int _keyCode = keyCode;
            final KeyEvent _event = event;
            if (_event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (_keyCode) {
                    case KeyEvent.KEYCODE_BACK:

                        movedToFragmentBack.moveTaskToBack(true);
                        return true;
                }
            }
            return false;
        });
    }

    /**
     * Resets send_to to 0 and wires both the toolbar button and the hardware key to plain
     * back-stack popping.
     */
    public static void pop(BaseActivity activity, View parentView) {
        send_to=0;
        enableBackButtonnew(activity, parentView , 0);
        enableBottomBack(activity, parentView);
    }

    public static void pop(FragmentActivity activity, View parentView) {
        // The activity must be a BaseActivity, otherwise this cast throws ClassCastException.
        BaseActivity activity1 = (BaseActivity) activity;
        send_to=0;
        enableBackButtonnew(activity1, parentView , 0);
        enableBottomBack(activity1, parentView);
    }

    /**
     * Stores sendTo in send_to before wiring, so both paths go to the same target. Example:
     * sendTo(activity, view, 3) makes the button and the back key open VehiclesListFragment, until
     * a later pop or sendTo changes send_to for the key.
     */
    public static void sendTo(BaseActivity activity, View parentView,int sendTo) {
        send_to=sendTo;
        enableBackButtonnew(activity, parentView , send_to);
        enableBottomBack(activity, parentView);
    }
}
