/*
 * Shows the user's verified vehicles behind an online/offline switch and keeps the switch side,
 * toolbar title, list visibility and a stored "switch_Key" flag in step. onCreate reads the stored
 * wallet balance and requests the vehicle list. The reply builds the adapter and chooses the
 * starting side from the balance and from whether any vehicle has a trip type enabled. Turning the
 * switch right shows the list only when the balance is at least 250. A lower balance, or turning
 * it left, clears each vehicle's trip-type flags and sends an off request, and that request's
 * reply fetches the list again and rebuilds the adapter. State is kept in the application's
 * SnappyDB store.
 */
package com.dormelor.paya.fragments.trip;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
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
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.account.AddMoneyFragment;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.ui.iconswitch.IconSwitch;
import com.dormelor.paya.utilities.ui.promtdialog.PromptDialog;
import com.dormelor.paya.utils.CommonFunction;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.List;

import static com.dormelor.paya.utilities.ui.common.SnackBarUtility.MessageType.ERROR;

public class GetBookingFragment extends BaseFragment implements IconSwitch.CheckedChangeListener, ValueAnimator.AnimatorUpdateListener {

    public static final String TAG = "GetBookingFragment";
    private View fragmentView = null;
    /**
     * Replaced as a whole by each list reply. The flag-clearing loops and a new adapter work on
     * whichever list is current.
     */
    private List<Vehicle> vehicleList = new ArrayList<>();
    private RecyclerView recyclerView = null;
    LinearLayoutManager mLayoutManager;
    ImageView loader_imageView;
    RotateAnimation rotateAnimation;
    /**
     * Taken from the application when the fragment is constructed. Every "switch_Key" and
     * "WALLET_BAL" access goes through this store.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    /**
     * Stays 0.0, the balance of a user record that has none, when no "WALLET_BAL" entry is
     * stored. It is filled once in onCreate and not refreshed afterwards.
     */
    Double wall_bal = 0.0;
    private Interpolator contentInInterpolator;
    private Interpolator contentOutInterpolator;
    private ValueAnimator statusBarAnimator;
    /**
     * Indexed by IconSwitch.Checked ordinal. initColors fills only the LEFT and RIGHT slots.
     */
    private int[] statusBarColors;
    private int[] toolbarColors;
    LinearLayout list_view;
    ImageView off_screen_img;
    private Window window;
    /**
     * Reused by revealToolbar to receive the thumb centre, shifted into the switch parent's
     * coordinates.
     */
    private Point revealCenter;


    /**
     * Null until the first list reply arrives, and replaced by every later reply.
     */
    VehicleListOnlineAdapter vehicleListAdapter;

    /**
     * Reads the balance before requesting the list, so the reply's balance checks see the stored
     * value. A SnappyDB read failure is only logged and leaves wall_bal at 0.0. The reply uses
     * views created in onCreateView, so that method must have run by the time it arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (snappyDb.get("WALLET_BAL") != null) {
                wall_bal = Double.valueOf(snappyDb.get("WALLET_BAL"));
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        VehicleServiceHandler.getInstance().GetVehicleslistWDVERIFIED(vehicleListCallbackListener);
    }

    IconSwitch master_switch;

    /**
     * Inflates the layout, wires the back buttons, prepares the colours and status-bar animator,
     * and sets up the vehicle list. The list stays hidden until the list reply or the switch
     * decides. initColors must run before initAnimationRelatedFields, because the animator is
     * built from statusBarColors.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_select_vehicle, container, false);
        setTitle(fragmentView, R.string.toolbar_label_select_vehicle_off);
        BackStackManager.send_to=1;
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView, 1);
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentView);

        master_switch = fragmentView.findViewById(R.id.toggle_vehicle_selection);
        list_view= fragmentView.findViewById(R.id.list_view);
        off_screen_img=fragmentView.findViewById(R.id.off_screen_img);

        window = getActivity().getWindow();
        initColors();
        initAnimationRelatedFields();

        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.vehicle_list);
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setVisibility(View.GONE);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), mLayoutManager.getOrientation());
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.list_divider));
        recyclerView.addItemDecoration(mDividerItemDecoration);
        recyclerView.setLayoutManager(mLayoutManager);

        // updateColors acts only when animated is true, so this call leaves the status bar as it
        // is.
        updateColors(false);
        loader_imageView = fragmentView.findViewById(R.id.show_hide_loader);
        rotateAnimation = CommonFunction.getRotationAnimation();
        // The spinner keeps rotating until the list reply, or its failure, clears the animation
        // and hides it.
        loader_imageView.startAnimation(rotateAnimation);
        // Reacts to the user's toggle by comparing the new side's enum name with "RIGHT".
        master_switch.setCheckedChangeListener(new IconSwitch.CheckedChangeListener() {
            @Override
            public void onCheckChanged(IconSwitch.Checked current) {
                // Catches every exception, including SnappyDB write failures, and only logs it.
                // Any steps after the failing one are skipped.
                try {
                    Log.v("master_switch", "" + current.name());
                    if (current.name().equals("RIGHT")) {
                        // wallet balance too low to go online
                        if (wall_bal < 250.0) {
                            off_screen_img.setVisibility(View.VISIBLE);
                            setTitle(fragmentView, R.string.toolbar_label_select_vehicle_off);
                            snappyDb.putBoolean("switch_Key", false);
                            recyclerView.setVisibility(View.GONE);
                            // The trip-type flags are cleared only on the local Vehicle objects,
                            // because setOnVehc is given no vehicle. setOnVehc is called once for
                            // each vehicle, every time with the same off listener.
                            for (Vehicle vehicle : vehicleList) {
                                vehicle.setLocal_rental(false);
                                vehicle.setOutstation(false);
                                vehicle.setOne_way(false);
                                vehicle.setPoint_to_point(false);
                                VehicleServiceHandler.getInstance().setOnVehc(vehicleListOffCallbackListener);
                            }
                            // Touching outside cannot close this prompt. Its only button closes it
                            // and replaces this fragment with AddMoneyFragment.
                            PromptDialog promptDialog = new PromptDialog(getActivity());
                            promptDialog.setCanceledOnTouchOutside(false);//设置点击屏幕Dialog不消失
                            promptDialog.setDialogType(3)
                                    //设置弹出框的模式
                                    .setAnimationEnable(true)
                                    //设置是否启用动画
                                    .setTitleText("Information")
                                    .setContentText(getResources().getString(R.string.paya_less_bal))
                                    .setPositiveListener("Ok", new PromptDialog.OnPositiveListener() {
                                        @Override
                                        public void onClick(PromptDialog dialog) {
                                            dialog.dismiss();
                                            FragmentFactory.replaceFragment((BaseActivity) getActivity(), (BaseFragment) new AddMoneyFragment());

                                        }
                                    }).show();
                        } else {
                            // Online path: stores true, shows the list, and refreshes the adapter
                            // so it draws the current list contents.
                            setTitle(fragmentView, R.string.toolbar_label_select_vehicle);
                            snappyDb.putBoolean("switch_Key", true);
                            recyclerView.setVisibility(View.VISIBLE);
                            vehicleListAdapter.notifyDataSetChanged();
                            off_screen_img.setVisibility(View.GONE);
                        }
                    } else {
                        // Any side other than RIGHT turns the vehicles off in the same way as a
                        // low balance, but without the prompt.
                        setTitle(fragmentView, R.string.toolbar_label_select_vehicle_off);
                        snappyDb.putBoolean("switch_Key", false);
                        for (Vehicle vehicle : vehicleList) {
                            vehicle.setLocal_rental(false);
                            vehicle.setOutstation(false);
                            vehicle.setOne_way(false);
                            vehicle.setPoint_to_point(false);

                            VehicleServiceHandler.getInstance().setOnVehc(vehicleListOffCallbackListener);
                        }
                        recyclerView.setVisibility(View.GONE);
                        off_screen_img.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return fragmentView;
    }

    /**
     * For an animated change, plays the status-bar colour animator forward for RIGHT and in
     * reverse for LEFT, then computes the reveal point. Other sides, or animated false, do
     * nothing.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void updateColors(boolean animated) {
        IconSwitch.Checked current = master_switch.getChecked();

        switch (current) {
            case LEFT:
            case RIGHT:
                if (animated) {
                    switch (current) {
                        case LEFT:
                            statusBarAnimator.reverse();
                            break;
                        case RIGHT:
                            statusBarAnimator.start();
                            break;
                    }
                    // Stores the thumb centre in revealCenter, in the coordinates of the switch's
                    // parent.
                    revealToolbar();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives ticks from every animator that registered this fragment as its update listener.
     * Only the status-bar animator's ARGB value is applied, to the window's status bar, which
     * needs API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (animation == statusBarAnimator) {
            int color = (Integer) animation.getAnimatedValue();
            window.setStatusBarColor(color);
        }
    }

    /**
     * Handles the list request made in onCreate. It stops the spinner, rebuilds the adapter, then
     * sets the starting switch side. An empty list leaves the switch as it is. A balance of zero
     * or less turns every vehicle off and shows the top-up prompt. Otherwise the side follows
     * whether any vehicle has a trip type enabled.
     */
    ServerCallbackListener vehicleListCallbackListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            Log.v("DD", result.toString());
            loader_imageView.setAnimation(null);
            loader_imageView.setVisibility(View.GONE);
            // Expects the reply to hold a "data" array, and maps each element to a Vehicle.
            vehicleList = CommonFunction.getListFromJSONArray(result.get("data").getAsJsonArray(), Vehicle.class);
            vehicleListAdapter = new VehicleListOnlineAdapter((BaseActivity) getActivity(), vehicleList, PayaConstants.VEHICLE_ADAPTER_ENTRY_SOURCE.OFFER_TRIP_LIST,"getbooking");
            recyclerView.setAdapter(vehicleListAdapter);
            if(vehicleList.size() > 0) {
                // This check uses zero or less, while the switch uses below 250. Example: with a
                // balance of 100 the screen can open online from the vehicles' flags, but turning
                // the switch right later is refused with the prompt.
                if(wall_bal <= 0) {
                    master_switch.setChecked(IconSwitch.Checked.LEFT);
                    off_screen_img.setVisibility(View.VISIBLE);
                    setTitle(fragmentView, R.string.toolbar_label_select_vehicle_off);
                    try {
                        snappyDb.putBoolean("switch_Key", false);
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                    recyclerView.setVisibility(View.GONE);
                    for (Vehicle vehicle : vehicleList) {
                        vehicle.setLocal_rental(false);
                        vehicle.setOutstation(false);
                        vehicle.setOne_way(false);
                        vehicle.setPoint_to_point(false);
                        VehicleServiceHandler.getInstance().setOnVehc(vehicleListOffCallbackListener);
                    }
                    // A reply that comes after the user left this screen opens no prompt over
                    // the screen he went to.
                    if (!isAdded()) return;
                    PromptDialog promptDialog = new PromptDialog(getActivity());
                    promptDialog.setCanceledOnTouchOutside(false);//设置点击屏幕Dialog不消失
                    promptDialog.setDialogType(3)
                            //设置弹出框的模式
                            .setAnimationEnable(true)
                            //设置是否启用动画
                            .setTitleText("Information")
                            .setContentText(getResources().getString(R.string.paya_less_bal))
                            .setPositiveListener("Ok", new PromptDialog.OnPositiveListener() {
                                @Override
                                public void onClick(PromptDialog dialog) {
                                    dialog.dismiss();
                                    FragmentFactory.replaceFragment((BaseActivity) getActivity(), (BaseFragment) new AddMoneyFragment());
                                }
                            }).show();
                }
                else {
                    // "switch_Key" ends true as soon as one vehicle has local rental, outstation,
                    // one-way or point-to-point enabled. If no vehicle matches, the last write
                    // leaves it false.
                    for (Vehicle vehicle : vehicleList) {
                        if(vehicle.getLocal_rental() || vehicle.getOutstation() || vehicle.getOne_way() || vehicle.getPoint_to_point()){
                            try {
                                snappyDb.putBoolean("switch_Key", true);
                            } catch (SnappydbException e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        else {
                            try {
                                snappyDb.putBoolean("switch_Key", false);
                            } catch (SnappydbException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Reads back the flag the loop just wrote, so the switch side matches the
                    // loop's result. The writes below store that same value again.
                    try {
                        if (snappyDb.getBoolean("switch_Key")) {
                            master_switch.setChecked(IconSwitch.Checked.RIGHT);
                            setTitle(fragmentView, R.string.toolbar_label_select_vehicle);
                            snappyDb.putBoolean("switch_Key", true);
                            recyclerView.setVisibility(View.VISIBLE);
                            off_screen_img.setVisibility(View.GONE);
                        } else {
                            master_switch.setChecked(IconSwitch.Checked.LEFT);
                            off_screen_img.setVisibility(View.VISIBLE);
                            setTitle(fragmentView, R.string.toolbar_label_select_vehicle_off);
                            snappyDb.putBoolean("switch_Key", false);
                            recyclerView.setVisibility(View.GONE);
                        }
                    } catch (SnappydbException e) {
                        e.printStackTrace();
                    }
                }
            }
            else{
                // With no vehicles, only the off image is shown and the switch keeps its side.
                off_screen_img.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFailure(String errorMsg) {
            // A failed fetch stops the spinner but leaves the list hidden and the switch
            // unchanged.
            loader_imageView.setAnimation(null);
            loader_imageView.setVisibility(View.GONE);
            showMessageBar(errorMsg, ERROR);
        }
    };

    /**
     * Second-stage reply after turning vehicles off. It replaces the list and adapter without
     * touching the switch, title or list visibility.
     */
    ServerCallbackListener vehicleOnlineCallbackListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            vehicleList = CommonFunction.getListFromJSONArray(result.get("data").getAsJsonArray(), Vehicle.class);
            vehicleListAdapter = new VehicleListOnlineAdapter((BaseActivity) getActivity(), vehicleList, PayaConstants.VEHICLE_ADAPTER_ENTRY_SOURCE.OFFER_TRIP_LIST,"getbooking");
            recyclerView.setAdapter(vehicleListAdapter);
            vehicleListAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(String errorMsg) {
            showMessageBar(errorMsg, ERROR);
        }
    };

    /**
     * Reply to setOnVehc. On success it fetches the verified list again so the adapter shows the
     * server's current data. Because setOnVehc is sent once for each vehicle, a list of 3 vehicles
     * can lead to up to 3 fetches.
     */
    ServerCallbackListener vehicleListOffCallbackListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject result) {
            Log.v("off_response", result.toString());
            VehicleServiceHandler.getInstance().GetVehicleslistWDVERIFIED(vehicleOnlineCallbackListener);
        }

        @Override
        public void onFailure(String errorMsg) {
            showMessageBar(errorMsg, ERROR);
        }
    };

    /**
     * The fragment's own IconSwitch.CheckedChangeListener callback. It animates the status-bar
     * colour and then slides the content.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCheckChanged(IconSwitch.Checked current) {
        updateColors(true);
        changeContentVisibility();
    }

    /**
     * Requires initColors to have run. Builds a 400 ms ARGB animator from the LEFT purple to the
     * RIGHT red, and the two interpolators used by changeContentVisibility.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initAnimationRelatedFields() {
        revealCenter = new Point();

        statusBarAnimator = createArgbAnimator(
                statusBarColors[IconSwitch.Checked.LEFT.ordinal()],
                statusBarColors[IconSwitch.Checked.RIGHT.ordinal()]
        );

        // A tension of 0.5 gives a small overshoot when the list slides back in.
        contentInInterpolator = new OvershootInterpolator(0.5f);
        contentOutInterpolator = new DecelerateInterpolator();
    }


    /**
     * Sizes both arrays to the number of switch states so that they can be indexed by ordinal.
     */
    private void initColors() {
        toolbarColors = new int[IconSwitch.Checked.values().length];
        statusBarColors = new int[toolbarColors.length];

        statusBarColors[IconSwitch.Checked.LEFT.ordinal()] = color(R.color.purple);
        statusBarColors[IconSwitch.Checked.RIGHT.ordinal()] = color(R.color.red);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private ValueAnimator createArgbAnimator(int start, int end) {
        // ofArgb blends each colour channel separately, so purple to red passes through mixed
        // colours rather than raw integer steps. Registering this fragment routes each tick to
        // onAnimationUpdate.
        ValueAnimator animator = ValueAnimator.ofArgb(start, end);
        animator.setDuration(400);
        animator.addUpdateListener(this);
        return animator;
    }

    /**
     * LEFT slides list_view back to translationY 0 with overshoot. RIGHT pushes it down by its own
     * height with deceleration. Example: a list_view 600 px tall ends 600 px lower. Any other side
     * keeps a translation of 0.
     */
    private void changeContentVisibility() {
        Interpolator interpolator = null;
        float translation = 0;
        switch (master_switch.getChecked()) {
            case LEFT:
                interpolator = contentInInterpolator;
                break;
            case RIGHT:
                translation = list_view.getHeight();
                interpolator = contentOutInterpolator;
        }

        // Cancels any slide still running, so the new one starts from wherever the view is now.
        list_view.animate().cancel();
        list_view.animate().translationY(translation).setInterpolator(interpolator).setDuration(400).start();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void revealToolbar() {
        // Fills revealCenter with the thumb centre as measured inside the switch.
        master_switch.getThumbCenter(revealCenter);
        moveFromSwitchToToolbarSpace(revealCenter);
    }

    /**
     * Adds the switch's left and top offsets within its parent to a point measured inside the
     * switch. Example: a thumb centre of (20, 15) in a switch at left 100 and top 40 becomes (120,
     * 55).
     */
    private void moveFromSwitchToToolbarSpace(Point point) {
        point.set(
                point.x + master_switch.getLeft(),
                point.y + master_switch.getTop()
        );
    }

    /**
     * Resolves a colour resource through getActivity, so the fragment must be attached when this
     * runs.
     */
    @ColorInt
    private int color(@ColorRes int res) {
        return ContextCompat.getColor(getActivity(), res);
    }

    /**
     * Does nothing when this fragment is shown again from the back stack.
     */
    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    /**
     * Creates a new fragment and attaches args only when they are non-null.
     */
    public static BaseFragment getInstance(Bundle args) {
        BaseFragment fragment = new GetBookingFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }
}
