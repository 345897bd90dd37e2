/*
 * Shows the sell-your-taxi welcome screen: a titled toolbar with back handling, a sell button that
 * opens VehicleListFragment, and three radio images that blink one at a time depending on how far
 * the ScrollView has been scrolled. Each image has its own alpha animator, built on first use and
 * then reused. The scroll listener cancels the other two animators before it starts the one for
 * the current band. onDestroyView unbinds the views and then cancels and nulls all animators, so a
 * later view gets new animators tied to its own images.
 */
package com.dormelor.paya.fragments.olx;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.main.BackStackManager;

public class OlxWelcomeFragment extends BaseFragment {
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    Unbinder unbinder;
    @BindView(R.id.bt_sell)
    Button btSell;
    @BindView(R.id.iv_radio)
    ImageView ivRadio;
    @BindView(R.id.sv)
    ScrollView sv;
    @BindView(R.id.iv_radio1)
    ImageView ivRadio1;
    @BindView(R.id.iv_radio2)
    ImageView ivRadio2;
    /**
     * One animator per radio image. Each is null until its first blink, and null again after
     * onDestroyView.
     */
    ObjectAnimator radioAnim, radio1Anim, radio2Anim;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_olxwelcome, container, false);
        unbinder = ButterKnife.bind(this, view);
        view.findViewById(R.id.bt_sell).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentFactory.replaceFragment((BaseActivity) getActivity(), new VehicleListFragment());
            }
        });


        tvTitle.setText("Sell Your Taxi");
        // send_to is static state on BackStackManager. It is reset to 0 before the back handlers
        // below are set up.
        BackStackManager.send_to = 0;

        BackStackManager.enableBottomBack((BaseActivity) getActivity(), view);
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), view, 0);
        // Starts the first image blinking at once, matching a scroll position of 0.
        manageBlinkEffect();
        sv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Log.d("Postion", scrollY + "");
                // Bands: below 150 blinks ivRadio, above 400 blinks ivRadio2, and 151 to 400
                // blinks ivRadio1; exactly 150 matches no branch and changes nothing. The test for
                // over 400 must come before the test for over 150, since any value over 400 is
                // also over 150. Example: scrollY 300 cancels radioAnim and radio2Anim and starts
                // radio1Anim.
                if (scrollY < 150) {
                    if (radio1Anim != null)
                        radio1Anim.cancel();
                    if (radio2Anim != null)
                        radio2Anim.cancel();
                    manageBlinkEffect();
                } else if (scrollY > 400) {
                    if (radioAnim != null)
                        radioAnim.cancel();
                    if (radio1Anim != null)
                        radio1Anim.cancel();
                    manageBlinkEffect2();
                } else if (scrollY > 150) {
                    if (radioAnim != null)
                        radioAnim.cancel();
                    if (radio2Anim != null)
                        radio2Anim.cancel();
                    manageBlinkEffect1();
                }

            }
        });
        return view;
    }


    @Override
    public void onFragmentPopStackBack(Bundle data) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Cancelling and then nulling the animators makes the next onCreateView build new ones for
        // its new image views, instead of reusing animators aimed at the old ones.
        if (radioAnim != null)
            radioAnim.cancel();
        if (radio1Anim != null)
            radio1Anim.cancel();
        if (radio2Anim != null)
            radio2Anim.cancel();
        radioAnim = radio1Anim = radio2Anim = null;
    }

    /**
     * The animator is built once per view and reused, so later calls only start it again. It fades ivRadio
     * from opaque to transparent in 500 ms and back, repeating forever, so one blink takes 1 s.
     */
    private void manageBlinkEffect() {
        if (radioAnim == null) {
            radioAnim = ObjectAnimator.ofFloat(ivRadio, "alpha", 1f, 0f);
            radioAnim.setDuration(500);
            radioAnim.setRepeatMode(ValueAnimator.REVERSE);
            radioAnim.setRepeatCount(ValueAnimator.INFINITE);
        }
        radioAnim.start();
    }

    /**
     * Same pattern as manageBlinkEffect, applied to ivRadio1.
     */
    private void manageBlinkEffect1() {
        if (radio1Anim == null) {
            radio1Anim = ObjectAnimator.ofFloat(ivRadio1, "alpha", 1f, 0f);
            radio1Anim.setDuration(500);
            radio1Anim.setRepeatMode(ValueAnimator.REVERSE);
            radio1Anim.setRepeatCount(ValueAnimator.INFINITE);
        }
        radio1Anim.start();
    }

    /**
     * Same pattern as manageBlinkEffect, applied to ivRadio2.
     */
    private void manageBlinkEffect2() {
        if (radio2Anim == null) {
            radio2Anim = ObjectAnimator.ofFloat(ivRadio2, "alpha", 1f, 0f);
            radio2Anim.setDuration(500);
            radio2Anim.setRepeatMode(ValueAnimator.REVERSE);
            radio2Anim.setRepeatCount(ValueAnimator.INFINITE);
        }
        radio2Anim.start();
    }

}
