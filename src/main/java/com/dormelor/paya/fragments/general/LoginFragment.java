/*
 * Runs a two-step phone login: the user types a mobile number and ticks the terms box, the number
 * goes to the login service, and on success the screen swaps the number panel for the OTP panel
 * and starts a 30-second resend countdown. The code in the OtpView is sent for validation once
 * four digits are entered, and an SMS listener can fill that view too. OTPCallbackListener then
 * chooses, from the returned user's owner id, whether to save the session to SnappyDB and open
 * HomeActivity. The number is passed between the steps through PayaApplication, and the bound view
 * fields are null after onDestroyView, so the async callbacks check them first.
 */
package com.dormelor.paya.fragments.general;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.activities.HomeActivity;
import com.dormelor.paya.activities.TermnConditionsActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.main.PayaPermissions;
import com.dormelor.paya.main.SMSBroadCastReceiver;
import com.dormelor.paya.models.models.user.RootData;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.models.request.LoginRequest;
import com.dormelor.paya.models.request.ValidateOTP;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.payaotpview.OnOtpCompletionListener;
import com.dormelor.paya.utilities.ui.payaotpview.OtpView;
import com.dormelor.paya.utils.CommonFunction;
import com.dormelor.paya.utils.CustomIntent;
import com.dormelor.paya.utils.Validator;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.ArrayList;

/**
 * Also receives OTP completion events from the OtpView, registered in onCreateView.
 */
public class LoginFragment extends BaseFragment implements OnOtpCompletionListener {

    public static final String TAG = "LoginFragment";

    /**
     * A single request object is reused for every attempt, and both the SMS listener and
     * onOtpCompleted write into it, so the last write wins before it is sent.
     */
    ValidateOTP validateOTP = new ValidateOTP();
    @BindView(R.id.ll_top)
    RelativeLayout ll_top;
    @BindView(R.id.et_mobile_no)
    EditText etMobileNo;
    @BindView(R.id.mobile_lay)
    LinearLayout mobileLay;
    @BindView(R.id.cb_terms)
    CheckBox check_imageview;
    @BindView(R.id.tv_terms_conditions)
    TextView tvTermsConditions;
    @BindView(R.id.terms)
    LinearLayout terms;
    @BindView(R.id.rl_continue)
    RelativeLayout gettop;
    @BindView(R.id.otp_view)
    OtpView otpView;
    @BindView(R.id.tv_resend_otp)
    TextView tvResendOtp;
    @BindView(R.id.tv_support_call)
    TextView tvSupportCall;
    @BindView(R.id.progressbar_loading)
    ProgressBar progressbarLoading;
    @BindView(R.id.ll_logo)
    LinearLayout llLogo;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_Verification_code)
    TextView tvVerificationCode;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_edit_num)
    TextView tvEditNum;
    @BindView(R.id.ll_otp)
    LinearLayout llOtp;

    /**
     * Created in changeView when the OTP panel opens and cancelled on each changeView call and on
     * a successful validation; onResendOtpClick calls start() on this same instance.
     */
    private CountDownTimer countDownTimer;
    /**
     * Root of the inflated layout, kept so onOtpCompleted can look up the OTP view by id.
     */
    private View fragmentview;
    Unbinder unbinder;
    /**
     * Read from the application when the fragment object is built; setUserData and the OTP
     * callback write the session keys here.
     */
    DB snappyDb = PayaApplication.getSnappyDb();

    /**
     * Arguments are attached only when a bundle is given, so a null bundle yields a fragment with
     * no arguments.
     */
    public static BaseFragment getInstance(final Bundle bundle) {
        BaseFragment fragment = new LoginFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onFragmentPopStackBack(Bundle fragmentData) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentview = inflater.inflate(R.layout.fragment_login, container, false);
        // Binding must come before otpView and check_imageview are used below; the returned
        // Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, fragmentview);
        otpView.setOtpCompletionListener(this);

        /*<-----------------------------Checkbox Listener------------------------------------>*/
        check_imageview.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Reacts only while the user is pressing the box, so state changes made from code when
            // the box is not pressed are ignored.
            if (buttonView.isPressed()) {
                // Blocks ticking the terms before a full number is typed: input "98765" has length
                // 5, so the error shows and the box is unchecked again.
                if (etMobileNo.getText().toString().length() < 10) {
                    showMessageBar(getString(R.string.error_msg_mob_required), SnackBarUtility.MessageType.ERROR);
                    check_imageview.setChecked(false);
                    return;
                }
                if (isChecked) {
                    if (etMobileNo.getText().toString().length() < 10) {
                        showMessageBar(getString(R.string.error_msg_mob_required), SnackBarUtility.MessageType.ERROR);
                    }
                } else {
                    // Unchecking swaps the box background to check_box_green; checking leaves the
                    // background as it is.
                    check_imageview.setBackgroundResource(R.drawable.check_box_green);
                }
            }
        });

        return fragmentview;
    }

    /**
     * Registers a receiver listener, then starts the Play services SMS retriever; called only
     * after the login request succeeds. The success and failure listeners are empty, so if the
     * retriever fails to start, the user must type the code by hand.
     */
    public void startSmsListener() {

        SMSBroadCastReceiver.bindListener(new SMSBroadCastReceiver.SMSBroadcastReceiverListener() {
            @Override
            public void onOTPReceived(String otp) {
                CommonFunction.hideKeyboard(getActivity());
                // The message can arrive after the view is unbound, when otpView is null.
                if (otpView != null && validateOTP != null) {
                    otpView.setText(otp);
                    // Takes the number stored in onContinueButtonClick, not the text of the edit
                    // field.
                    validateOTP.setMobileNumber(PayaApplication.getApp().getUserMobileNumber());
                    validateOTP.setOtp(otp);
                }
            }

        });

        SmsRetrieverClient client = SmsRetriever.getClient(getActivity() /* context */);
        Task<Void> task = client.startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // API successfully started
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Fail to start API
            }
        });
    }

    /**
     * Writes the session under fixed keys, copies token, user and root data into PayaApplication,
     * then opens HomeActivity. A SnappydbException stops the remaining writes and the navigation
     * and is only printed, so the user stays here. Only that exception is caught, so the profile
     * and wallet balance must be non-null.
     */
    private void setUserData(User userModule, RootData rootData, String token) {
        try {
            snappyDb.put("USER_TOKEN", token);
            snappyDb.put("OWNER_ID", userModule.getId());
            Log.d("UUUUUUU",""+new Gson().toJson(userModule));
            // Optional fields are written only when present, so a key left out keeps any value
            // from an earlier login.
            if (userModule.getProfile().getName() != null) {
                snappyDb.put("USER_NAME", userModule.getProfile().getName());
            }
            if (userModule.getUserType() != null) {
                snappyDb.put("USERTYPE", userModule.getUserType());
            }
            if (userModule.getMobileNumber() != null) {
                snappyDb.put("USER_MOBILE", userModule.getMobileNumber());
            }
            if (userModule.getProfile().getEmail() != null) {
                snappyDb.put("USER_EMAIL", userModule.getProfile().getEmail());
            }
            if (userModule.getProfile().getImage() != null && userModule.getProfile().getImage().getImageUrl() != null) {
                snappyDb.put("USER_IMG_URL", userModule.getProfile().getImage().getImageUrl());
            }
            if (userModule.getProfile().getCity() != null) {
                snappyDb.put("BASE_CITY", userModule.getProfile().getCity());
            }
            // From here on, values are written whether or not they are null.
            snappyDb.put("DEVICE_ID", userModule.getDeviceId());
            snappyDb.put("WALLET_BAL", userModule.getWallet_bal().toString());
            snappyDb.put("TRIP_ID_RUNNING", userModule.getRunningtrip_id());
            snappyDb.put("OFFER_ID", userModule.getOffer_id());
            snappyDb.put("OWNER_PH", userModule.getMobileNumber());
            snappyDb.put("USER_DATA", userModule);
            snappyDb.put("DRIVER_DATA", rootData);
            // Reset to false on every login.
            snappyDb.put("AUTO_START", false);

            snappyDb.put("PREMIUM", userModule.isPremium);
            // In-memory state is updated only after all SnappyDB writes have succeeded.
            PayaApplication.getApp().getAppMetaData().setUserToken(token);
            PayaApplication.getApp().setCurrentUser(userModule);
            PayaApplication.getApp().setCurrent_status(rootData);
            startActivity(new Intent(getActivity(), HomeActivity.class));

        } catch (SnappydbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOtpCompleted(String otp) {
        // Codes of any other length are ignored: "123" sends nothing.
        if (otp.length() == 4) {

            CommonFunction.hideKeyboard(getActivity());
            validateOTP.setMobileNumber(PayaApplication.getApp().getUserMobileNumber());
            // Reads the code back from the OtpView by id rather than using the otp argument.
            validateOTP.setOtp(((OtpView) fragmentview.findViewById(R.id.otp_view)).getText().toString());
            // The reply is handled by OTPCallbackListener.
            UserServiceHandler.getInstance().otp(validateOTP, OTPCallbackListener);
        }
    }

    /**
     * Single click handler for the five views; the binding class routes their clicks here.
     */
    @OnClick({R.id.tv_resend_otp, R.id.tv_support_call, R.id.rl_continue, R.id.tv_edit_num, R.id.tv_terms_conditions})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_resend_otp:
                onResendOtpClick();
                break;
            case R.id.tv_support_call:
                onSupportButtonClick();
                break;
            case R.id.rl_continue:
                onContinueButtonClick();
                break;
            case R.id.tv_edit_num:
                // Toggles the panels, so from the OTP panel it returns to number entry.
                changeView();
                break;
            case R.id.tv_terms_conditions: {
                Intent intent = new Intent(getActivity(), TermnConditionsActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * this method on click to submit button validates the input, populates a LoginRequest and
     * sends the login request
     */
    private void onContinueButtonClick() {
        // Checks run in order and the first failure shows its message: length first, then
        // Validator, then the terms box.
        if (etMobileNo.getText().toString().length() < 10) {
            showMessageBar(getString(R.string.error_msg_mob_required), SnackBarUtility.MessageType.ERROR);
        } else if (!Validator.mobileValidation(etMobileNo)) {
            showMessageBar(getString(R.string.please_enter_valid_mobile_num), SnackBarUtility.MessageType.ERROR);
        } else if (!check_imageview.isChecked()) {
            showMessageBar(getString(R.string.error_msg_terms_conditions_required), SnackBarUtility.MessageType.ERROR);
        } else {
            // Stays null when the device-id permission is missing, and the request is still sent
            // with a null id.
            String udId = null;
            if (PayaPermissions.checkDeviceIdPermission((BaseActivity) getActivity())) {
                // Below API 29 the telephony device id is used; from 29 on,
                // Settings.Secure.ANDROID_ID is used.
                if (Build.VERSION.SDK_INT < 29) {

                    TelephonyManager telephonyManager =
                            (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                    udId = telephonyManager.getDeviceId();
                } else
                    udId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            // Favourites, addresses and favourite groups are always sent as empty lists.
            ArrayList<String> favrioutesList = new ArrayList<>();
            ArrayList<String> fav_group = new ArrayList<>();
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.setLoginMobileNumber(etMobileNo.getText().toString());
            loginRequest.setFavrioutesListDrop(favrioutesList);
            loginRequest.setAddressListModel(new ArrayList<>());
            loginRequest.setFavorite_group(fav_group);
            loginRequest.setUdId(udId);
            // Stored in the application so the OTP step and changeView use the submitted number
            // even if the field is edited later.
            PayaApplication.getApp().setUserMobileNumber(loginRequest.getLoginMobileNumber());


            UserServiceHandler.getInstance().login(loginRequest, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject jsonObject) {
                    // A null binding means the view was destroyed before the reply, so the panel
                    // is left alone.
                    if (ll_top == null) {
                        return;
                    }
                    // The SMS listener is armed before the panel switch so a fast SMS is not
                    // missed.
                    startSmsListener();
                    changeView();
                }

                @Override
                public void onFailure(String errorMessage) {
                    showMessageBar(errorMessage, SnackBarUtility.MessageType.ERROR);
                }
            });
        }
    }

    /**
     * Toggles panels based on whether ll_top is visible. Resend is always disabled and any running
     * timer cancelled first. Opening the OTP panel starts a new countdown that re-enables resend
     * when it ends. Going back to number entry leaves resend disabled with no timer.
     */
    private void changeView() {
        tvResendOtp.setClickable(false);
        tvResendOtp.setAlpha(0.5f);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (ll_top.getVisibility() == View.VISIBLE) {
            tvNumber.setText(getString(R.string.to_91) + PayaApplication.getApp().getUserMobileNumber());
            llOtp.setVisibility(View.VISIBLE);
            ll_top.setVisibility(View.GONE);
            // 30000 ms total with 1000 ms ticks; with 12400 ms left the label reads resend_in
            // followed by 12.
            countDownTimer = new CountDownTimer(30000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // The timer can outlive the view, so unbound text views are skipped.
                    if (tvResendOtp != null)
                        tvResendOtp.setText(getString(R.string.resend_in) + (millisUntilFinished / 1000));
                }

                public void onFinish() {
                    if (tvResendOtp != null) {
                        tvResendOtp.setText(getString(R.string.resend));
                        tvResendOtp.setAlpha(1f);
                        tvResendOtp.setClickable(true);
                    }
                }
            }.start();

        } else {
            llOtp.setVisibility(View.GONE);

            ll_top.setVisibility(View.VISIBLE);
        }
    }

    /**
     * on click to resend button logic
     */
    private void onResendOtpClick() {
        // Resends to the number currently in the edit field, not the one stored in
        // PayaApplication.
        UserServiceHandler.getInstance().resendOtp(etMobileNo.getText().toString(), new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                if (tvResendOtp == null) {
                    return;
                }
                Toast.makeText(getContext(), getString(R.string.custom_user_message_resend_otp), Toast.LENGTH_SHORT).show();
                tvResendOtp.setClickable(false);
                tvResendOtp.setAlpha(0.5f);
                // Calls start() on the timer that changeView created.
                countDownTimer.start();
            }

            @Override
            public void onFailure(String errorMessage) {
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * on click to support button logic
     */
    private void onSupportButtonClick() {
        // Hands a fixed number string to CustomIntent.intentCall.
        CustomIntent.intentCall(getContext(), "5550100100");
    }

    /**
     * Handles the OTP verification result and stores the logged-in user
     */
    ServerCallbackListener OTPCallbackListener = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject jsonObject) {
            // Any success reply stops the resend countdown, even if the login is then refused
            // below.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Expects data.token and data.user; the same user JSON is parsed twice, as User and as
            // RootData.
            JsonObject data = jsonObject.get("data").getAsJsonObject();
            String token = CommonFunction.getStringValue(data, "token");
            User user = CommonFunction.getObjectFromJSON(data.get("user").getAsJsonObject(), User.class);
            RootData root = CommonFunction.getObjectFromJSON(data.get("user").getAsJsonObject(), RootData.class);
            // Three cases, which require a non-null owner id. Owner id "a1" with id "a1" saves the
            // self-owner keys and logs in. An empty owner id clears those keys and logs in. Owner
            // id "b2" with id "a1" only shows an error and stores nothing.
            if (root.getOwner_id().equals(root.getId())) {
                try {
                    snappyDb.put("OWNER_ID_SELF", root.getOwner_id());
                    snappyDb.put("USERTYPE_ONE", PayaConstants.USER_TYPE.OP_CUM_DRIVER.toString());
                    snappyDb.put("TRACK_INTERVAL", user.getTrack_interval());
                } catch (SnappydbException e) {
                    e.printStackTrace();
                }

                // setUserData runs even if the writes above threw.
                setUserData(user, root, token);
            } else if (root.getOwner_id().equals("")) {
                try {
                    snappyDb.put("OWNER_ID_SELF", "");
                    snappyDb.put("USERTYPE_ONE", "");

                } catch (SnappydbException e) {
                    e.printStackTrace();
                }


                setUserData(user, root, token);


            } else {
                showMessageBar(getString(R.string.login_with_right_num), SnackBarUtility.MessageType.ERROR);
            }
        }

        @Override
        public void onFailure(String errorMessage) {
            showMessageBar(errorMessage, SnackBarUtility.MessageType.ERROR);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, which the async callbacks rely on in their null checks.
        unbinder.unbind();
    }

}
