/*
 * Form for sending wallet balance to a bank account. It shows the stored wallet balance, collects
 * account number, holder name, IFSC code, amount and remarks, and submits them through
 * AccountServiceHandler. When the code field holds 11 characters, ignoring spaces, requestBank
 * looks the code up with Retrofit and fills the bank and branch labels, which are later copied
 * into the request. A code chosen in FindIFSCFragment comes back through its static code_ifsc,
 * which is read in onResume and cleared in onDestroy. The server's reply text decides whether a
 * success or a failure prompt is shown.
 */
package com.dormelor.paya.fragments.account;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.account.ifsc.FindIFSCFragment;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.FindBankUsingIFSC;
import com.dormelor.paya.models.PaymateSendMoneyBankModel;
import com.dormelor.paya.services.web.RetrofitClient;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.AccountServiceHandler;
import com.dormelor.paya.services.web.services.BankListService;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utilities.ui.promtdialog.PromptDialog;
import com.dormelor.paya.utils.CommonFunction;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.text.DecimalFormat;
import java.util.concurrent.atomic.AtomicLong;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendMoneyToBankFragment extends BaseFragment {

    private static final AtomicLong LAST_TIME_MS = new AtomicLong();
    /**
     * Only the title is bound by ButterKnife; the other views are looked up with findViewById in
     * onCreateView.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    TextView aval_bal_amt;
    TextView ifsc_code;
    TextView bank_name;
    TextView branch;
    CustomEditText account_num;
    CustomEditText account_holder_name;
    Button proceed;
    /**
     * Static and reassigned in each onCreateView, so it refers to the field of the most recently
     * created view; onDestroy clears its text.
     */
    public static CustomEditText ifsc_code_txt;
    CustomEditText amount_enter;
    CustomEditText desc;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_send_money_to_bank, container, false);
        // Binding must happen before tvTitle is used on the next line.
        unbinder = ButterKnife.bind(this, view);

        tvTitle.setText(getText(R.string.transfer_balance_to_bank));
        DB snappyDb = PayaApplication.getSnappyDb();
        final SendMoneyToBankFragment fragment = this;
        // The same value 6 is set on send_to and passed to enableBackButtonnew.
        BackStackManager.send_to = 6;
        BackStackManager.enableBottomBack((BaseActivity) fragment.getActivity(), view);
        BackStackManager.enableBackButtonnew((BaseActivity) fragment.getActivity(), view, 6);
        aval_bal_amt = (TextView) view.findViewById(R.id.aval_bal_amt);
        ifsc_code = (TextView) view.findViewById(R.id.ifsc_code);
        account_num = (CustomEditText) view.findViewById(R.id.account_num);
        account_holder_name = (CustomEditText) view.findViewById(R.id.account_holder_name);
        proceed = (Button) view.findViewById(R.id.proceed);
        ifsc_code_txt = (CustomEditText) view.findViewById(R.id.ifsc_code_txt);
        amount_enter = (CustomEditText) view.findViewById(R.id.amount_enter);
        desc = (CustomEditText) view.findViewById(R.id.desc);
        bank_name = (TextView) view.findViewById(R.id.bank_name);
        branch = (TextView) view.findViewById(R.id.branch);
        try {
            // Shows the stored balance with two decimals, so 1234.5 becomes 1234.50. Only
            // SnappydbException is caught here, so a stored value that does not parse as a number
            // throws out of onCreateView.
            aval_bal_amt.setText("" + new DecimalFormat("0.00").format(Double.valueOf(snappyDb.get("WALLET_BAL"))));
        } catch (SnappydbException e) {
            e.printStackTrace();
        }
        // The code picked there returns through FindIFSCFragment.code_ifsc, which onResume copies
        // into ifsc_code_txt.
        ifsc_code.setOnClickListener(v -> FragmentFactory.replaceFragment((BaseActivity) fragment.getActivity(), new FindIFSCFragment()));
        ifsc_code_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Spaces are removed before counting, and each edit that lands on exactly 11
                // characters sends a lookup. afterTextChanged runs next and clears bank and
                // branch, so the labels stay empty until that lookup answers.
                if (ifsc_code_txt.getText().toString().replace(" ", "").trim().length() == 11) {
                    requestBank();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change to the code clears the bank and branch found for the previous code.
                bank_name.setText("");
                branch.setText("");
            }
        });
        proceed.setOnClickListener(v -> {
            // The first empty required field stops the submit with a message. Remarks, bank and
            // branch may be empty, and the amount is sent as typed.
            if (fragment.account_num.getText().toString().trim().length() <= 0) {
                fragment.showMessageBar(fragment.getString(R.string.please_enter_account_num), SnackBarUtility.MessageType.INFO);
            } else if (fragment.account_holder_name.getText().toString().trim().length() <= 0) {
                fragment.showMessageBar(fragment.getString(R.string.please_enter_account_holder_name), SnackBarUtility.MessageType.INFO);
            } else if (ifsc_code_txt.getText().toString().trim().length() <= 0) {
                fragment.showMessageBar(fragment.getString(R.string.please_enter_ifsc_code), SnackBarUtility.MessageType.INFO);
            } else if (fragment.amount_enter.getText().toString().trim().length() <= 0) {
                fragment.showMessageBar(fragment.getString(R.string.please_enter_amount), SnackBarUtility.MessageType.INFO);
            } else {
                PaymateSendMoneyBankModel bankModel = new PaymateSendMoneyBankModel();
                bankModel.setAccountNo(fragment.account_num.getText().toString());
                bankModel.setAmount(fragment.amount_enter.getText().toString());
                bankModel.setCompanyName(fragment.account_holder_name.getText().toString());
                bankModel.setReceiverEmailId(PayaApplication.getApp().getCurrentUser().getProfile().getEmail());
                bankModel.setIFSCode(ifsc_code_txt.getText().toString());
                bankModel.setPaymentFrom("XpressAccount");
                bankModel.setPaymentType("Normal");
                bankModel.setRemarks(fragment.desc.getText().toString());
                // The Ord prefix is followed by the value from CommonFunction.uniqueCurrentTimeMS.
                bankModel.setOrderId("Ord" + CommonFunction.uniqueCurrentTimeMS());
                // Bank and branch come from the labels requestBank filled, and are empty when no
                // lookup has answered for the current code.
                bankModel.setBranch(fragment.branch.getText().toString());
                bankModel.setBankName(fragment.bank_name.getText().toString());
                // Disabled until the server answers, so one tap sends one transfer; both callbacks
                // re-enable it before checking the activity.
                fragment.proceed.setEnabled(false);
                AccountServiceHandler.getInstance().SendMoneytoBank(bankModel, new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject responseData) {
                        fragment.proceed.setEnabled(true);
                        // The fragment may have been detached while the request ran, and the
                        // prompt needs an activity.
                        if (getActivity() == null) {
                            return;
                        }
                        // Removes the JSON quotes from the data text, so a string value arriving
                        // as "ok" becomes ok.
                        String setMessage = String.valueOf(responseData.get("data")).replace("\"", "");
                        Log.v("response", setMessage);
                        // The reply text alone decides the outcome. Any message containing working
                        // is shown as success and leads to AccountFragment, and any other message
                        // is shown as a failure.
                        if (setMessage.contains("working")) {
                            PromptDialog promptDialog = new PromptDialog(getActivity());
                            promptDialog.setCanceledOnTouchOutside(false);
                            promptDialog.setDialogType(3).setAnimationEnable(true)
                                    .setTitleText("Success")
                                    .setContentText(setMessage)
                                    .setPositiveListener("Ok", dialog -> {
                                        promptDialog.dismiss();
                                        FragmentFactory.replaceFragment((BaseActivity) fragment.getActivity(), new AccountFragment());
                                    }).show();
                        } else {
                            PromptDialog promptDialog = new PromptDialog(getActivity());
                            promptDialog.setCanceledOnTouchOutside(false);
                            promptDialog.setDialogType(0).setAnimationEnable(true)
                                    .setTitleText("Failure")
                                    .setContentText(setMessage)
                                    .setPositiveListener("Ok", dialog -> promptDialog.dismiss()).show();
                        }
                    }

                    @Override
                    public void onFailure(String error_msg) {
                        Log.v("failure", "" + error_msg);
                        fragment.proceed.setEnabled(true);
                        if (getActivity() == null) {
                            return;
                        }
                        PromptDialog promptDialog = new PromptDialog(getActivity());
                        promptDialog.setCanceledOnTouchOutside(false);
                        promptDialog.setDialogType(0).setAnimationEnable(true)
                                .setTitleText("Failure")
                                .setContentText(error_msg)
                                .setPositiveListener("Ok", dialog -> promptDialog.dismiss()).show();
                    }
                });

            }
        });

        return view;
    }

    /**
     * Public and called from the watcher; each call creates a new service from the shared Retrofit
     * client.
     */
    public void requestBank() {
        BankListService bankListService = RetrofitClient.getRetrofit().create(BankListService.class);
        Call<String> requestCall;
        // Captured so the reply can be matched against the field's text when it arrives.
        final String requestedCode = ifsc_code_txt.getText().toString();
        requestCall = bankListService.getBankDetails(requestedCode);
        requestCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                String z = response.body();
                Log.v("===", "" + z);

                // A reply for a code the user has since changed is dropped. If the field went from
                // a first code to a second, the first reply leaves the labels alone.
                if (z != null && requestedCode.equals(ifsc_code_txt.getText().toString())) {
                    try {
                        // Wraps the body under a data key so Gson can map it into
                        // FindBankUsingIFSC, and only the first entry is used. An empty list or a
                        // missing field throws into the catch below, which leaves the labels
                        // empty.
                        String json = "{\"data\":" + z + "}";
                        FindBankUsingIFSC ifscmodel = new Gson().fromJson(json, FindBankUsingIFSC.class);
                        // Question marks are stripped from the branch text.
                        branch.setText(ifscmodel.getData().get(0).getBranch().replace("?", ""));
                        bank_name.setText(ifscmodel.getData().get(0).getBank());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // A network failure leaves bank and branch empty.
                t.printStackTrace();

            }
        });
    }

    @Override
    public void onFragmentPopStackBack(Bundle data) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the text fires the watcher, so an 11-character code from the finder starts a
        // lookup at once.
        if (FindIFSCFragment.code_ifsc.length() > 0) {
            ifsc_code_txt.setText(FindIFSCFragment.code_ifsc);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (FindIFSCFragment.code_ifsc.length() > 0) {
                // Cleared so a later instance of this screen does not prefill the old code.
                FindIFSCFragment.code_ifsc = "";
            }
            // This fires the watcher, which also empties the bank and branch labels.
            ifsc_code_txt.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in onCreateView.
        unbinder.unbind();
    }
}
