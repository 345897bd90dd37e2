/*
 * Lets the user find an IFSC code by picking a bank, state, district and branch in turn, each from
 * its own picker activity started for a result. onActivityResult stores each pick in the matching
 * string field and text box, clears the later picks through changeBottom, and then opens the next
 * picker, so one tap on the bank box can lead the user through all four screens. A picker after
 * the first opens only once the pick before it is non-empty. When the branch comes back,
 * requestForGetIfsc sends all four picks to the web service and shows the first code returned,
 * along with the continue button.
 */
package com.dormelor.paya.fragments.account.ifsc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.models.IFSCCODEMODEL;
import com.dormelor.paya.services.web.RetrofitClient;
import com.dormelor.paya.services.web.services.BankListService;
import com.dormelor.paya.utils.CommonFunction;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindIFSCFragment extends BaseFragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tie_bank)
    TextInputEditText tieBank;
    @BindView(R.id.tie_state)
    TextInputEditText tieState;
    @BindView(R.id.tie_district)
    TextInputEditText tieDistrict;
    @BindView(R.id.tie_branch)
    TextInputEditText tieBranch;
    @BindView(R.id.continue_btn)
    Button continueBtn;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    Unbinder unbinder;
    @BindView(R.id.tv_ifsc)
    TextView tvIfsc;
    @BindView(R.id.ll_ifsc)
    LinearLayout llIfsc;
    /**
     * The four picks, sent as extras to later pickers and as query values to the IFSC call; they
     * start empty, so the length checks in the select methods block any picker whose earlier pick
     * is missing.
     */
    private String bank = "", state = "", district = "", branch = "";

    @Override
    public void onFragmentPopStackBack(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_ifsc_code, container, false);
        // Binding must happen before the views are used below; unbinder is kept so onDestroyView
        // can release them.
        unbinder = ButterKnife.bind(this,view);
        tvTitle.setText(getString(R.string.find_ifsc_code));
        BackStackManager.send_to = 0;
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), view);
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), view, 0);
        return view;
    }

    /**
     * Holds the last code found; being static, it outlives this fragment and keeps its value
     * across instances until the next successful lookup overwrites it.
     */
    public static String code_ifsc = "";

    private void requestForGetIfsc() {
        Log.d("IFSC","call");
        BankListService service = RetrofitClient.getRetrofit().create(BankListService.class);
        // All four picks are sent together; enqueue runs the call off the main thread and Retrofit
        // delivers the callback back on it.
        Call<String> call = service.getIFSCCODE(bank, state, district, branch);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String resp = response.body();
                if (resp != null && resp.length() > 0) {
                    // The body is a bare JSON array, so it is wrapped as the value of a data key
                    // before Gson maps it; a body of [ ... ] becomes {"data":[ ... ]}.
                    IFSCCODEMODEL ifsccodemodel = new Gson().fromJson("{\"data\":" + resp + "}", IFSCCODEMODEL.class);
                    // An empty array means no code for this branch: nothing is shown.
                    if (ifsccodemodel.getData().isEmpty()) return;
                    // Only the first match is used, even when several come back.
                    code_ifsc = ifsccodemodel.getData().get(0).getIfsc();
                    // The user may have left before the code came: its views are gone then.
                    if (getView() == null) return;
                    // changeBottom hides these again whenever an earlier pick changes, so they
                    // show only a code that matches the current picks.
                    continueBtn.setVisibility(View.VISIBLE);
                    llIfsc.setVisibility(View.VISIBLE);
                    tvIfsc.setText(code_ifsc);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The user may have left before the failure came: there is no screen to name it on.
                if (!isAdded()) return;
                Log.d("IFSC ","fail");
                t.printStackTrace();
                CommonFunction.showToast(getActivity(), getString(R.string.something_went_wrong));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    // Request codes: 100 bank, 200 state, 300 district, 400 branch
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("GETBRANCH ", requestCode + " " + resultCode + " " + data);
        // A cancelled picker leaves every pick as it was, since only RESULT_OK is handled.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                bank = data.getStringExtra("bank");
                tieBank.setText(bank);
                // Opening the next picker right after storing a pick makes the screens follow one
                // another; for example, choosing a bank runs changeBottom(1), which empties state,
                // district and branch, and then selectState opens the state list.
                changeBottom(1);
                selectState();
            } else if (requestCode == 200) {
                state = data.getStringExtra("state");
                tieState.setText(state);
                changeBottom(2);
                selectDistrict();
            } else if (requestCode == 300) {
                district = data.getStringExtra("district");
                tieDistrict.setText(district);
                changeBottom(3);
                selectBranch();
            } else if (requestCode == 400) {
                // The branch picker returns its pick under branch_name rather than branch; this is
                // the last step, so nothing after it needs resetting and the lookup starts at
                // once.
                branch = data.getStringExtra("branch_name");
                tieBranch.setText(branch);
                requestForGetIfsc();
            }
        }
    }

    private void selectBranch() {
        // Each select method opens its picker only when the pick before it is set, and it passes
        // all earlier picks so the list can be narrowed; the request code tells onActivityResult
        // which field the answer fills.
        if (district.length() > 0) {
            Intent intent = new Intent(getActivity(), BankBranchActivity.class);
            intent.putExtra("state", state);
            intent.putExtra("bank", bank);
            intent.putExtra("districtname", district);
            startActivityForResult(intent, 400);
        }
    }

    private void selectDistrict() {
        if (state.length() > 0) {
            Intent intent = new Intent(getActivity(), DistrictActivity.class);
            intent.putExtra("state", state);
            intent.putExtra("bank", bank);
            startActivityForResult(intent, 300);
        }
    }

    private void selectState() {
        if (bank.length() > 0) {
            Intent intent = new Intent(getActivity(), StateActivity.class);
            intent.putExtra("bank", bank);
            startActivityForResult(intent, 200);
        }
    }

    /**
     * Tapping a box reopens its picker even if the box is already filled; a new pick then resets
     * the picks after it through onActivityResult.
     */
    @OnClick({R.id.tie_bank, R.id.tie_state, R.id.tie_district, R.id.tie_branch, R.id.continue_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tie_bank:
                Intent intent = new Intent(getActivity(), BankListActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.tie_state:
                selectState();
                break;
            case R.id.tie_district:
                selectDistrict();
                break;
            case R.id.tie_branch:
                selectBranch();
                break;
            case R.id.continue_btn:
                // Continue does nothing here beyond the BackStackManager call; the code found
                // stays in the static code_ifsc.
                BackStackManager.enableBackButton1new((BaseActivity) getActivity(), 0);
                break;
            default:
                break;
        }
    }

    /**
     * x is the step just picked: 1 (bank) clears state, district and branch; 2 (state) clears
     * district and branch; 3 (district) clears only branch. Each call also hides the shown code
     * and the continue button, so a code never stays beside picks it no longer matches.
     */
    private void changeBottom(int x) {
        llIfsc.setVisibility(View.GONE);
        continueBtn.setVisibility(View.GONE);
        tieBranch.setText("");
        branch = "";
        if (x == 1) {
            state = "";
            tieState.setText("");
            district = "";
            tieDistrict.setText("");
        } else if (x == 2) {
            district = "";
            tieDistrict.setText("");
        }
    }
}
