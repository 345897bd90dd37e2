/*
 * A subscription plan picker with five plans, indexed 0 to 4. Each plan has a header, a price
 * label, four icons and a marker image. Tapping a header runs that plan's selectPlanN method,
 * which records the plan name and price in substype and selectedPlanRate and repaints all five
 * plans so that only the chosen one is highlighted. The continue button builds a SubscrionModel
 * from those two fields and from user values read from SnappyDB. A zero or one rate is sent
 * straight to the subscription service; any other rate goes to CheckoutFragment, and the service
 * call is made in onFragmentPopStackBack when that screen returns a non-null bundle. The "type"
 * argument controls whether the free plan is shown and which notice appears.
 */
package com.dormelor.paya.fragments.taxi_mandi.premium;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.content.res.AppCompatResources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.dashboard.DashBoardFragment;
import com.dormelor.paya.fragments.olx.CheckoutFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SelectPlanTexiMandi extends BaseFragment {


    /**
     * Views are grouped by plan index. For plan 0, tv00 is the marker and tvPlan00, tvPlan000,
     * tvPlan0000 and tvPlan00000 are the icons. For plan N from 1 to 4, the marker is tv1N and the
     * icons are tvPlan1N, tvPlan2N, tvPlan3N and tvPlan4N. In every group, tvN is the clickable
     * header and tvRateN is the price label.
     */
    @BindView(R.id.tv00)
    ImageView tv00;
    @BindView(R.id.tvPlan00)
    ImageView tvPlan00;
    @BindView(R.id.tvPlan000)
    ImageView tvPlan000;
    @BindView(R.id.tvPlan0000)
    ImageView tvPlan0000;
    @BindView(R.id.tvPlan00000)
    ImageView tvPlan00000;
    @BindView(R.id.tv0)
    TextView tv0;
    @BindView(R.id.tvRate0)
    TextView tvRate0;
    @BindView(R.id.hsv)
    LinearLayout hsv;
    @BindView(R.id.ll0)
    LinearLayout ll0;
    @BindView(R.id.tv11)
    ImageView tv11;
    @BindView(R.id.tvPlan11)
    ImageView tvPlan11;
    @BindView(R.id.tvPlan12)
    ImageView tvPlan12;
    @BindView(R.id.tvPlan13)
    ImageView tvPlan13;
    @BindView(R.id.tvPlan14)
    ImageView tvPlan14;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tvRate1)
    TextView tvRate1;
    @BindView(R.id.hsv1)
    LinearLayout hsv1;
    @BindView(R.id.tv12)
    ImageView tv12;
    @BindView(R.id.tvPlan21)
    ImageView tvPlan21;
    @BindView(R.id.tvPlan22)
    ImageView tvPlan22;
    @BindView(R.id.tvPlan23)
    ImageView tvPlan23;
    @BindView(R.id.tvPlan24)
    ImageView tvPlan24;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tvRate2)
    TextView tvRate2;
    @BindView(R.id.hsv2)
    LinearLayout hsv2;
    @BindView(R.id.tv13)
    ImageView tv13;
    @BindView(R.id.tvPlan31)
    ImageView tvPlan31;
    @BindView(R.id.tvPlan32)
    ImageView tvPlan32;
    @BindView(R.id.tvPlan33)
    ImageView tvPlan33;
    @BindView(R.id.tvPlan34)
    ImageView tvPlan34;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tvRate3)
    TextView tvRate3;
    @BindView(R.id.hsv3)
    LinearLayout hsv3;
    @BindView(R.id.tv14)
    ImageView tv14;
    @BindView(R.id.tvPlan41)
    ImageView tvPlan41;
    @BindView(R.id.tvPlan42)
    ImageView tvPlan42;
    @BindView(R.id.tvPlan43)
    ImageView tvPlan43;
    @BindView(R.id.tvPlan44)
    ImageView tvPlan44;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tvRate4)
    TextView tvRate4;
    @BindView(R.id.tvSubTitle4)
    TextView tvSubTitle4;
    @BindView(R.id.hsv4)
    LinearLayout hsv4;
    @BindView(R.id.cLHeader)
    LinearLayout cLHeader;
    @BindView(R.id.devider4)
    View devider4;
    @BindView(R.id.tvTotal)
    TextView tvTotal;
    @BindView(R.id.llTotal)
    LinearLayout llTotal;
    @BindView(R.id.hsv5)
    LinearLayout hsv5;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvSubTitle)
    TextView tvSubTitle;
    @BindView(R.id.devider)
    View devider;
    @BindView(R.id.tvSubTitle1)
    TextView tvSubTitle1;
    @BindView(R.id.devider1)
    View devider1;
    @BindView(R.id.tvSubTitle3)
    TextView tvSubTitle3;
    @BindView(R.id.devider2)
    View devider2;
    @BindView(R.id.tvSubTitle5)
    TextView tvSubTitle5;
    @BindView(R.id.devider3)
    View devider3;
    @BindView(R.id.tvSubTitle6)
    TextView tvSubTitle6;
    @BindView(R.id.tvSubTitle7)
    TextView tvSubTitle7;
    @BindView(R.id.tvSubTitle8)
    TextView tvSubTitle8;
    @BindView(R.id.tvSubTitle10)
    TextView tvSubTitle10;
    @BindView(R.id.btNext)
    Button btNext;
    @BindView(R.id.btSkip)
    Button btSkip;

    /**
     * Holds the ButterKnife binding created in onCreateView; onDestroyView releases it.
     */
    Unbinder unbinder;
    Calendar cal=Calendar.getInstance();
    /**
     * The pattern gives the day without padding, the abbreviated month name and the four-digit
     * year, for the "ends on" text.
     */
    SimpleDateFormat parseFormat = new SimpleDateFormat("d-MMM-yyyy");
    /**
     * Stays true unless a non-null "type" argument was given; onViewCreated reads it to decide
     * whether to hide the free plan.
     */
    private boolean isFirstTime=true;

    /**
     * Key-value store that onContinue reads for the user's id, mobile, name and email.
     */
    DB snappyDb = PayaApplication.getSnappyDb();
    /**
     * Price of the plan currently shown as selected. onContinue uses it both for the amount and to
     * choose between 365 and 30 days and between a direct call and checkout.
     */
    private int selectedPlanRate;
    /**
     * Prices for plans 0 to 4. Plans 0 and 1 are both 0, so either one takes the direct-call
     * branch in onContinue.
     */
    int plan0=0;
    int plan1=0;
    int plan2=999;
    int plan3=1399;
    int plan4=2499;
    /**
     * Plan name sent as the subscription type; each selectPlanN sets one of "Free", "Omni",
     * "Impala", "Contessa" or "Ambassador".
     */
    String substype;
    /**
     * Built in onContinue and then reused by onFragmentPopStackBack, so continue must run before
     * checkout returns to this fragment.
     */
    SubscrionModel subscrionModel;
    @BindView(R.id.cLMiddle11)
    LinearLayout cLMiddle11;
    @BindView(R.id.cLMiddle)
    LinearLayout cLMiddle;
    /**
     * Display text for the date one month from today, produced in onViewCreated.
     */
    String oneMonthLaterDate;
    /**
     * Tint lists for the selected (red) and unselected (gray) plan icons, loaded in onViewCreated.
     */
    private ColorStateList csl_red;
    private ColorStateList csl_gray;


    /**
     * Called when a screen pushed from here, such as checkout, pops back. Only a non-null bundle
     * submits the subscription; a null bundle only logs.
     */
    @Override
    public void onFragmentPopStackBack(Bundle bundle) {
        Log.d("onFragmentBack","back");
        if (bundle!=null){
            Log.d("onFragmentBack","back111");
            taximandisubscriptionCall();
        }
    }

    /**
     * Sends the current subscrionModel to the subscription service. On success it replaces this
     * screen with the dashboard; on failure it shows the server's error text.
     */
    private void taximandisubscriptionCall() {
        UserServiceHandler.getInstance().taximandisubscription(subscrionModel, new ServerCallbackListener() {
            // Response content is ignored; a success alone is enough to leave this screen.
            @Override
            public void onSuccess(JsonObject resultObject) {
                Log.d("Subscrioption","success");
                FragmentFactory.replaceFragment((BaseActivity) getActivity(),new DashBoardFragment());
            }

            @Override
            public void onFailure(String err) {
                Log.d("Subscrioption","failure");
                // The callback can arrive after the fragment is detached, when getActivity returns
                // null and a Toast cannot be built from it.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), err, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Inflates the layout and binds views, then uses the optional "type" argument to pick the
     * bottom bar handling and the notice shown in tvSubTitle10.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_plan,container,false);
        unbinder= ButterKnife.bind(this,view);

        // A "type" key with a null value counts as no argument and takes the else branch.
        if (getArguments() != null && getArguments().containsKey("type") && getArguments().getString("type") != null){
            String type=getArguments().getString("type");
            // Must be set here, before onViewCreated runs, because that method reads the flag to
            // decide whether to hide the free plan.
            isFirstTime=false;

            tvSubTitle10.setVisibility(View.VISIBLE);
            BackStackManager.enableBottomFinish((BaseActivity) getActivity(),view);
            // "expaired" shows the limit notice with no skip button; "nearexpairy" also shows the
            // skip button. Any other non-null type shows tvSubTitle10 with its layout text
            // unchanged.
            if (type.equals("expaired")){
                tvSubTitle10.setText("You have consume package limit. Please update package");
            }else if (type.equals("nearexpairy")){
                btSkip.setVisibility(View.VISIBLE);
                tvSubTitle10.setText("Your package near expairy. Please upgrade packge");
            }
        }else {
            // No type argument, so this is the normal entry path and the free plan stays visible.
            BackStackManager.pop((BaseActivity) getActivity(),view);
        }
        return view;
    }

    /**
     * Prepares the tint lists, selects the default plan, writes the one-month end date and fills
     * in the price labels for plans 1 to 4.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These must load before any selectPlanN call, because those methods pass them to
        // setImageTintList.
        csl_red= AppCompatResources.getColorStateList(getContext(),R.color.red3);
        csl_gray=AppCompatResources.getColorStateList(getContext(),R.color.gray8);

        // Both branches preselect plan 1; with a type argument, the free plan's views are hidden
        // first.
        if (isFirstTime){
            selectPlan1();
        }else {

            // The free plan's header tv0 and marker tv00 are not hidden here.
            hideFree();
            selectPlan1();
        }

        // Calendar.add clamps to the target month's last day, so adding one month to day 31 gives
        // day 30 in a 30-day month.
        cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, 1);
        oneMonthLaterDate= parseFormat.format(cal.getTime());
        // This label is hidden again by selectPlan1 and shown by onPackageClick, so at first
        // display it stays hidden.
        tvSubTitle4.setText("Price for a month ends on "+oneMonthLaterDate);

        // Each label is the Rs string, a space and the price, for example Rs followed by " 999"
        // for plan 2. tvRate0 keeps its layout text.
        tvRate1.setText(getString(R.string.Rs)+" "+plan1);
        tvRate2.setText(getString(R.string.Rs)+" "+plan2);
        tvRate3.setText(getString(R.string.Rs)+" "+plan3);
        tvRate4.setText(getString(R.string.Rs)+" "+plan4);


    }

    /**
     * Hides the free plan's price, icons and ll0 so only the paid plans are offered.
     */
    private void hideFree() {
        tvRate0.setVisibility(View.GONE);
        tvPlan00.setVisibility(View.GONE);
        tvPlan000.setVisibility(View.GONE);
        tvPlan0000.setVisibility(View.GONE);
        tvPlan00000.setVisibility(View.GONE);
        ll0.setVisibility(View.GONE);
    }

    /**
     * Selects the free plan: type "Free", rate 0. Its price turns red, its header goes fully
     * opaque, its four icons are tinted red and only its marker is visible; all other plans are
     * dimmed to half alpha and grayed.
     */
    private void selectPlan0(){
        substype="Free";
        selectedPlanRate = plan0;
        // tvTotal mirrors the selected price in the same "Rs price" format as the price labels.
        tvTotal.setText(getString(R.string.Rs)+" "+plan0);

        tvRate0.setTextColor(getResources().getColor(R.color.red3));
        tvRate1.setTextColor(getResources().getColor(R.color.gray8));
        tvRate2.setTextColor(getResources().getColor(R.color.gray8));
        tvRate3.setTextColor(getResources().getColor(R.color.gray8));
        tvRate4.setTextColor(getResources().getColor(R.color.gray8));

        tv0.setAlpha(1.0f);
        tv1.setAlpha(0.5f);
        tv2.setAlpha(0.5f);
        tv3.setAlpha(0.5f);
        tv4.setAlpha(0.5f);

        // Icons for every plan are reset on each selection, so no red tint from an earlier choice
        // is left behind.
        tvPlan00.setImageTintList(csl_red);
        tvPlan000.setImageTintList(csl_red);
        tvPlan0000.setImageTintList(csl_red);
        tvPlan00000.setImageTintList(csl_red);

        tvPlan11.setImageTintList(csl_gray);
        tvPlan21.setImageTintList(csl_gray);
        tvPlan31.setImageTintList(csl_gray);
        tvPlan41.setImageTintList(csl_gray);

        tvPlan12.setImageTintList(csl_gray);
        tvPlan22.setImageTintList(csl_gray);
        tvPlan32.setImageTintList(csl_gray);
        tvPlan42.setImageTintList(csl_gray);

        tvPlan13.setImageTintList(csl_gray);
        tvPlan23.setImageTintList(csl_gray);
        tvPlan33.setImageTintList(csl_gray);
        tvPlan43.setImageTintList(csl_gray);

        tvPlan14.setImageTintList(csl_gray);
        tvPlan24.setImageTintList(csl_gray);
        tvPlan34.setImageTintList(csl_gray);
        tvPlan44.setImageTintList(csl_gray);

        // Exactly one marker is visible at a time, the one for the selected plan.
        tv00.setVisibility(View.VISIBLE);
        tv11.setVisibility(View.GONE);
        tv12.setVisibility(View.GONE);
        tv13.setVisibility(View.GONE);
        tv14.setVisibility(View.GONE);
    }

    /**
     * ButterKnife routes clicks on these ids here. The five headers select a plan, btNext
     * continues and btSkip leaves.
     */
    @OnClick({R.id.btNext, R.id.tv0, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4,R.id.btSkip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btNext:
                onContinue();
                break;
            case R.id.tv0:
                onPackageClick(0);
                break;
            case R.id.tv1:
                onPackageClick(1);
                break;
            case R.id.tv2:
                onPackageClick(2);
                break;
            case R.id.tv3:
                onPackageClick(3);
                break;
            case R.id.tv4:
                onPackageClick(4);
                break;

            // Skip goes to the dashboard without creating a subscription; the button is shown only
            // for the "nearexpairy" type.
            case R.id.btSkip:
                FragmentFactory.replaceFragment((BaseActivity) getActivity(),new DashBoardFragment());
                break;
        }
    }

    /**
     * Builds a fresh SubscrionModel from the current selection and user data, then submits it or
     * opens checkout depending on the rate.
     */
    private void onContinue() {
        subscrionModel = new SubscrionModel();
        // Rate 0 gives 365 days and any other rate gives 30. Plans 0 and 1 are both priced 0, so
        // "Omni" also gets 365 days.
        if (selectedPlanRate==0){
            subscrionModel.setDays(365);
        }else {
            subscrionModel.setDays(30);
        }
        // If any SnappyDB read throws, the fields after it stay unset, but the method still goes
        // on to the branch below.
        try {
            String mobile = snappyDb.get("USER_MOBILE");
            subscrionModel.setSubs_type(substype);
            // Only when the stored mobile equals this fixed number does the amount become 1.0;
            // every other mobile, including null, pays the plan rate as a double.
            if (mobile!=null && mobile.equals("5550100100")){
                subscrionModel.setAmount(1.0);
            }else {
                subscrionModel.setAmount((double)selectedPlanRate);
            }
            subscrionModel.setUser_id(snappyDb.get("OWNER_ID"));
            subscrionModel.setUser_mobile(mobile);
            subscrionModel.setUser_name(snappyDb.get("USER_NAME"));
            subscrionModel.setUser_email(snappyDb.get("USER_EMAIL"));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }

        // Rates 0 and 1 skip payment and call the service now; for example, plan 2 at 999 goes to
        // checkout instead.
        if (selectedPlanRate==0 || selectedPlanRate==1){
            taximandisubscriptionCall();
        }else {
            Bundle bundle = new Bundle();
            bundle.putString("type","premium");
            // The simple class name tells checkout which screen to return to. On that return,
            // onFragmentPopStackBack sends the same model.
            bundle.putString("backstack", SelectPlanTexiMandi.class.getSimpleName());
            bundle.putSerializable("subscrionModel", subscrionModel);
            FragmentFactory.replaceFragment((BaseActivity) getActivity(), CheckoutFragment.getInstance(bundle));
        }
    }

    /**
     * Shows the end-date label and then repaints for the tapped plan. Plan 1 hides the label again
     * inside selectPlan1; values outside 0 to 4 change nothing else.
     */
    private void onPackageClick(int packg){
        tvSubTitle4.setVisibility(View.VISIBLE);
        if (packg==0){
            selectPlan0();
        }else if (packg==1){
            selectPlan1();
        }else if (packg==2){
            selectPlan2();
        }else if (packg==3){
            selectPlan3();
        }else if (packg==4){
            selectPlan4();
        }
    }

    /**
     * Selects "Ambassador" at plan4 (2499) and repaints so only plan 4 is red, opaque and marked.
     */
    private void selectPlan4() {
        substype="Ambassador";
        selectedPlanRate = plan4;
        tvTotal.setText(getString(R.string.Rs)+" "+plan4);

        tvRate0.setTextColor(getResources().getColor(R.color.gray8));
        tvRate1.setTextColor(getResources().getColor(R.color.gray8));
        tvRate2.setTextColor(getResources().getColor(R.color.gray8));
        tvRate3.setTextColor(getResources().getColor(R.color.gray8));
        tvRate4.setTextColor(getResources().getColor(R.color.red3));

        tv0.setAlpha(0.5f);
        tv1.setAlpha(0.5f);
        tv2.setAlpha(0.5f);
        tv3.setAlpha(0.5f);
        tv4.setAlpha(1.0f);

        tvPlan00.setImageTintList(csl_gray);
        tvPlan000.setImageTintList(csl_gray);
        tvPlan0000.setImageTintList(csl_gray);
        tvPlan00000.setImageTintList(csl_gray);

        tvPlan11.setImageTintList(csl_gray);
        tvPlan21.setImageTintList(csl_gray);
        tvPlan31.setImageTintList(csl_gray);
        tvPlan41.setImageTintList(csl_gray);

        tvPlan12.setImageTintList(csl_gray);
        tvPlan22.setImageTintList(csl_gray);
        tvPlan32.setImageTintList(csl_gray);
        tvPlan42.setImageTintList(csl_gray);

        tvPlan13.setImageTintList(csl_gray);
        tvPlan23.setImageTintList(csl_gray);
        tvPlan33.setImageTintList(csl_gray);
        tvPlan43.setImageTintList(csl_gray);

        tvPlan14.setImageTintList(csl_red);
        tvPlan24.setImageTintList(csl_red);
        tvPlan34.setImageTintList(csl_red);
        tvPlan44.setImageTintList(csl_red);

        tv00.setVisibility(View.GONE);
        tv11.setVisibility(View.GONE);
        tv12.setVisibility(View.GONE);
        tv13.setVisibility(View.GONE);
        tv14.setVisibility(View.VISIBLE);
    }

    /**
     * Selects "Contessa" at plan3 (1399) and highlights only plan 3; it sets the rate before the
     * name, which makes no difference.
     */
    private void selectPlan3() {
        selectedPlanRate = plan3;
        substype="Contessa";
        tvTotal.setText(getString(R.string.Rs)+" "+plan3);

        tvRate0.setTextColor(getResources().getColor(R.color.gray8));
        tvRate1.setTextColor(getResources().getColor(R.color.gray8));
        tvRate2.setTextColor(getResources().getColor(R.color.gray8));
        tvRate3.setTextColor(getResources().getColor(R.color.red3));
        tvRate4.setTextColor(getResources().getColor(R.color.gray8));

        tv0.setAlpha(0.5f);
        tv1.setAlpha(0.5f);
        tv2.setAlpha(0.5f);
        tv3.setAlpha(1.0f);
        tv4.setAlpha(0.5f);


        tvPlan00.setImageTintList(csl_gray);
        tvPlan000.setImageTintList(csl_gray);
        tvPlan0000.setImageTintList(csl_gray);
        tvPlan00000.setImageTintList(csl_gray);

        tvPlan11.setImageTintList(csl_gray);
        tvPlan21.setImageTintList(csl_gray);
        tvPlan31.setImageTintList(csl_gray);
        tvPlan41.setImageTintList(csl_gray);

        tvPlan12.setImageTintList(csl_gray);
        tvPlan22.setImageTintList(csl_gray);
        tvPlan32.setImageTintList(csl_gray);
        tvPlan42.setImageTintList(csl_gray);

        tvPlan13.setImageTintList(csl_red);
        tvPlan23.setImageTintList(csl_red);
        tvPlan33.setImageTintList(csl_red);
        tvPlan43.setImageTintList(csl_red);

        tvPlan14.setImageTintList(csl_gray);
        tvPlan24.setImageTintList(csl_gray);
        tvPlan34.setImageTintList(csl_gray);
        tvPlan44.setImageTintList(csl_gray);

        tv00.setVisibility(View.GONE);
        tv11.setVisibility(View.GONE);
        tv12.setVisibility(View.GONE);
        tv13.setVisibility(View.VISIBLE);
        tv14.setVisibility(View.GONE);
    }

    /**
     * Selects "Impala" at plan2 (999) and highlights only plan 2.
     */
    private void selectPlan2() {
        substype="Impala";
        selectedPlanRate = plan2;
        tvTotal.setText(getString(R.string.Rs)+" "+plan2);

        tvRate0.setTextColor(getResources().getColor(R.color.gray8));
        tvRate1.setTextColor(getResources().getColor(R.color.gray8));
        tvRate2.setTextColor(getResources().getColor(R.color.red3));
        tvRate3.setTextColor(getResources().getColor(R.color.gray8));
        tvRate4.setTextColor(getResources().getColor(R.color.gray8));

        tv0.setAlpha(0.5f);
        tv1.setAlpha(0.5f);
        tv2.setAlpha(1.0f);
        tv3.setAlpha(0.5f);
        tv4.setAlpha(0.5f);


        tvPlan00.setImageTintList(csl_gray);
        tvPlan000.setImageTintList(csl_gray);
        tvPlan0000.setImageTintList(csl_gray);
        tvPlan00000.setImageTintList(csl_gray);

        tvPlan11.setImageTintList(csl_gray);
        tvPlan21.setImageTintList(csl_gray);
        tvPlan31.setImageTintList(csl_gray);
        tvPlan41.setImageTintList(csl_gray);

        tvPlan12.setImageTintList(csl_red);
        tvPlan22.setImageTintList(csl_red);
        tvPlan32.setImageTintList(csl_red);
        tvPlan42.setImageTintList(csl_red);

        tvPlan13.setImageTintList(csl_gray);
        tvPlan23.setImageTintList(csl_gray);
        tvPlan33.setImageTintList(csl_gray);
        tvPlan43.setImageTintList(csl_gray);

        tvPlan14.setImageTintList(csl_gray);
        tvPlan24.setImageTintList(csl_gray);
        tvPlan34.setImageTintList(csl_gray);
        tvPlan44.setImageTintList(csl_gray);

        tv00.setVisibility(View.GONE);
        tv11.setVisibility(View.GONE);
        tv12.setVisibility(View.VISIBLE);
        tv13.setVisibility(View.GONE);
        tv14.setVisibility(View.GONE);
    }

    /**
     * Selects "Omni" at plan1, price 0, and highlights only plan 1. It is the default selection
     * from onViewCreated.
     */
    private void selectPlan1() {
        substype="Omni";
        // The monthly end-date label is hidden only for this plan, after onPackageClick has made
        // it visible.
        tvSubTitle4.setVisibility(View.GONE);
        selectedPlanRate = plan1;
        tvTotal.setText(getString(R.string.Rs)+" "+plan1);

        tvRate0.setTextColor(getResources().getColor(R.color.gray8));
        tvRate1.setTextColor(getResources().getColor(R.color.red3));
        tvRate2.setTextColor(getResources().getColor(R.color.gray8));
        tvRate3.setTextColor(getResources().getColor(R.color.gray8));
        tvRate4.setTextColor(getResources().getColor(R.color.gray8));

        tv0.setAlpha(0.5f);
        tv1.setAlpha(1.0f);
        tv2.setAlpha(0.5f);
        tv3.setAlpha(0.5f);
        tv4.setAlpha(0.5f);

        tvPlan00.setImageTintList(csl_gray);
        tvPlan000.setImageTintList(csl_gray);
        tvPlan0000.setImageTintList(csl_gray);
        tvPlan00000.setImageTintList(csl_gray);

        tvPlan11.setImageTintList(csl_red);
        tvPlan21.setImageTintList(csl_red);
        tvPlan31.setImageTintList(csl_red);
        tvPlan41.setImageTintList(csl_red);

        tvPlan12.setImageTintList(csl_gray);
        tvPlan22.setImageTintList(csl_gray);
        tvPlan32.setImageTintList(csl_gray);
        tvPlan42.setImageTintList(csl_gray);

        tvPlan13.setImageTintList(csl_gray);
        tvPlan23.setImageTintList(csl_gray);
        tvPlan33.setImageTintList(csl_gray);
        tvPlan43.setImageTintList(csl_gray);

        tvPlan14.setImageTintList(csl_gray);
        tvPlan24.setImageTintList(csl_gray);
        tvPlan34.setImageTintList(csl_gray);
        tvPlan44.setImageTintList(csl_gray);

        tv00.setVisibility(View.GONE);
        tv11.setVisibility(View.VISIBLE);
        tv12.setVisibility(View.GONE);
        tv13.setVisibility(View.GONE);
        tv14.setVisibility(View.GONE);
    }


    /**
     * Releases the ButterKnife binding so the bound view fields no longer point to the destroyed
     * view tree.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
