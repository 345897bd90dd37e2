/*
 * Lists a taxi for sale or edits an existing sale listing, filling the form from arguments and
 * checking the registration number by scraping a registration-status web form on a background
 * task. onCreateView picks the mode from the arguments: "vehicle" pre-fills a new listing,
 * "editSaleVehc" loads an existing one, and anything else starts blank. The verify link runs
 * verifyVehicleNum, which starts VehicleDataTask; its doInBackground calls vehicleApiData, and
 * onPostExecute writes the looked-up model, year and fuel into both the views and myVehicle. Image
 * selection happens in another fragment whose document ids come back through
 * onFragmentPopStackBack. onConfirmClick then validates the form, copies it into saleTaxiModel,
 * and either sends it to the server as an edit or hands it to checkout.
 */
package com.dormelor.paya.fragments.olx;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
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
import com.dormelor.paya.fragments.dashboard.DashBoardFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.main.PayaConstants;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.VehicleServiceHandler;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utils.CommonFunction;
import com.snappydb.SnappydbException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The visibility of tvVerify doubles as the "not yet verified" flag: image selection is refused
 * while it is visible, and editing the number makes it visible again.
 */
public class SaleTaxiFragment extends BaseFragment {
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @BindView(R.id.et_vehicle_no)
    CustomEditText etVehicleNo;
    @BindView(R.id.tv_verify)
    TextView tvVerify;
    @BindView(R.id.tv_select_image)
    TextView tvSelectImage;
    @BindView(R.id.tv_vehicle_model)
    CustomEditText tvVehicleModel;
    @BindView(R.id.tv_model_year)
    CustomEditText tvModelYear;
    @BindView(R.id.et_total_km)
    CustomEditText etTotalKm;
    @BindView(R.id.et_selling_price)
    CustomEditText etSellingPrice;
    @BindView(R.id.et_fuel)
    CustomEditText etFuel;
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    @BindView(R.id.bt_delete)
    Button btDelete;
    private Unbinder unbinder;
    /**
     * Set true by either pre-fill branch or by a successful lookup, and false when a lookup fails;
     * onCreateView reads it to decide whether the verify link starts hidden.
     */
    boolean isverified;
    /**
     * Hold raw cell text from the looked-up registration table and stay empty until a lookup
     * succeeds.
     */
    String InsuranceDate = "", FualType = "", RegistrationDate = "", FitNessUPto = "", MakeModel = "", OwnerName = "";
    /**
     * The outgoing listing; onConfirmClick fills it with user details from local storage and with
     * myVehicle before it is sent or passed on.
     */
    SaleTaxiModel saleTaxiModel = new SaleTaxiModel();
    /**
     * Built from its own outer SaleTaxiModel instance. In edit mode the listing's own vehicle data
     * replaces it, so the fields it already holds, such as document ids, carry over into the
     * submission.
     */
    SaleTaxiModel.MyVehicle myVehicle = new SaleTaxiModel().new MyVehicle();
    /**
     * Only the value "edit" sends confirmation straight to the server; anything else, including
     * the empty default, goes to checkout. It is read from a different argument key than the one
     * that loads the edit data.
     */
    String editornew = "";
    /**
     * Kept so the background lookup can post UI work back to the main thread through it.
     */
    View fragmentView = null;
    /**
     * Set only in the "editSaleVehc" branch, so deletion makes no server call for a new listing.
     */
    String user_id, vehicle_number;

    public SaleTaxiFragment() {
    }

    @Override
    public void onFragmentPopStackBack(Bundle data) {
        // Receives the result of the image screen. An "id" list replaces the stored document ids,
        // and a bundle without that key leaves them unchanged.
        if (data != null) {
            if (data.containsKey("id")) {
                myVehicle.setDocumentsId(data.getStringArrayList("id"));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before the view exists, because onConfirmClick needs it later regardless of
        // which pre-fill branch ran.
        if (getArguments() != null && getArguments().containsKey("editornew")) {
            editornew = getArguments().getString("editornew");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_saletaxi, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);
        BackStackManager.send_to = 0;
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), fragmentView);
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), fragmentView, 0);

        // The watcher is attached before the argument pre-fill below, so each branch sets the
        // vehicle number first. Setting it after the model, year or fuel would wipe those fields.
        // It also makes the verify link visible, which the isverified check at the end then
        // reverses.
        etVehicleNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any change to the number invalidates the earlier lookup. Showing the link blocks
                // image selection, and clearing the model makes confirmation fail its length check
                // until the number is verified again.
                tvVerify.setVisibility(View.VISIBLE);
                tvVehicleModel.setText("");
                tvModelYear.setText("");
                etFuel.setText("");
            }
        });

        Bundle data = getArguments();
        // A vehicle passed in counts as already verified, so its number field is locked and its
        // fuel, category and insurance expiry go straight into myVehicle.
        if (data != null && data.containsKey("vehicle")) {
            Vehicle vehicle = (Vehicle) data.getSerializable("vehicle");
            etVehicleNo.setText(vehicle.getVehicleNumber());
            tvVehicleModel.setText(vehicle.getVehicleModel());
            tvModelYear.setText(vehicle.getModelYear());
            isverified = true;
            etVehicleNo.setEnabled(false);
            myVehicle.setFuel_type(vehicle.getFueltype());
            myVehicle.setVehicle_cat(vehicle.getVehicleType());
            myVehicle.setInsu_valid(vehicle.getInsuranceExpiry());
            tvTitle.setText("Sell Taxi");
            etFuel.setText(vehicle.getFueltype());
        } else if (data != null && data.containsKey("editSaleVehc")) {
            SaleTaxiModel data_Edit = (SaleTaxiModel) data.getSerializable("editSaleVehc");
            etVehicleNo.setText(data_Edit.getVehc_data().getVehicle_number());
            tvVehicleModel.setText(data_Edit.getVehc_data().getVehicle_model());
            tvModelYear.setText(data_Edit.getVehc_data().getModel_year());
            etTotalKm.setText("" + data_Edit.getVehc_data().getTotal_km());
            // The price is cast to int so the field shows no decimal part; for example, 250000.0
            // appears as 250000.
            etSellingPrice.setText("" + (int) data_Edit.getVehc_data().getSelling_price());
            isverified = true;
            etVehicleNo.setEnabled(false);
            myVehicle = data_Edit.getVehc_data();
            tvTitle.setText("Edit Sell Taxi Details");
            etFuel.setText(data_Edit.getVehc_data().getFuel_type());
            btDelete.setVisibility(View.VISIBLE);
            btConfirm.setText("Submit");
            user_id = data_Edit.getUser_id();
            vehicle_number = data_Edit.getVehc_data().getVehicle_number();
        } else {
            tvTitle.setText("Sell Taxi");
        }
        // Runs after the pre-fill so a pre-filled or edited vehicle starts with the verify link
        // hidden, overriding what the watcher set.
        if (isverified) {
            tvVerify.setVisibility(View.GONE);
        } else {
            tvVerify.setVisibility(View.VISIBLE);
        }
        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views. After this they are null, which onPostExecute checks before
        // touching them.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_select_image, R.id.tv_verify, R.id.iv_plus, R.id.iv_minus, R.id.bt_confirm, R.id.bt_delete})
    public void onViewClicked(View view) {
        // The kilometre value is parsed for every click but used only by the plus and minus
        // buttons; a blank field counts as 0.
        int i = 0;
        if (etTotalKm.getText().toString().trim().length() > 0) {
            i = Integer.parseInt(etTotalKm.getText().toString());
        }
        switch (view.getId()) {
            case R.id.tv_select_image:
                CommonFunction.hideKeyboard(getActivity());
                // Opening the image screen needs at least 4 characters and a hidden verify link,
                // meaning a completed lookup or a pre-filled vehicle.
                if (etVehicleNo.getText().toString().length() < 4) {
                    showToast("Please Enter Vehicle Number");
                } else if (tvVerify.getVisibility() == View.VISIBLE) {
                    showToast("Please Verify Your Vehicle Number");
                } else {
                    Bundle data = new Bundle();
                    data.putString("backFragment", SaleTaxiFragment.class.getSimpleName());
                    // The current document ids are passed along so the image screen starts from
                    // what was already chosen; they come back through onFragmentPopStackBack.
                    data.putStringArrayList("id", (ArrayList<String>) myVehicle.getDocumentsId());
                    SelectVehicleImageFragment selectVehicleImageFragment = new SelectVehicleImageFragment();
                    selectVehicleImageFragment.setArguments(data);
                    FragmentFactory.addFragment((BaseActivity) getActivity(), selectVehicleImageFragment);
                }
                break;
            case R.id.bt_confirm:
                onConfirmClick();
                break;
            case R.id.bt_delete:
                requestForDeleteTaxi();
                break;
            case R.id.iv_minus:
                // Steps down by 1000 only while the result stays above zero. For example, 1500
                // becomes 500, but 1000 stays 1000 because 0 is not greater than 0.
                if ((i - 1000) > 0) {
                    etTotalKm.setText((i - 1000) + "");
                }
                break;
            case R.id.iv_plus:
                // Steps up by 1000 with no upper bound; a blank field becomes 1000.
                etTotalKm.setText((i + 1000) + "");
                break;
            case R.id.tv_verify:
                // A number shorter than 4 characters is rejected before any network work starts.
                if (etVehicleNo.getText().toString().length() < 4) {
                    showToast("Please Enter Vehicle Number");
                } else {
                    CommonFunction.hideKeyboard(getActivity());
                    verifyVehicleNum();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Removes the listing on the server using the ids saved in edit mode. On success it shows a
     * toast and replaces the screen with the dashboard; on failure it only hides the progress bar.
     */
    private void requestForDeleteTaxi() {
        Log.d("requestForDeleteTaxi", "cccc" + user_id + " " + vehicle_number);
        PayaApplication.showProgressBar(getContext());
        if (user_id != null && vehicle_number != null) {
            VehicleServiceHandler.getInstance().removeVehicleOlx(user_id, vehicle_number, new ServerCallbackListener() {
                @Override
                public void onSuccess(JsonObject jObj) {
                    PayaApplication.hideProgressBar();
                    showToast("Vehicle Delete Successfully");
                    FragmentFactory.replaceFragment((BaseActivity) getActivity(), new DashBoardFragment());
                }

                @Override
                public void onFailure(String message) {
                    PayaApplication.hideProgressBar();
                }
            });
        }
    }

    /**
     * The checks run in order and stop at the first failure. The model must have at least 4
     * characters, which stands in for a completed lookup. The price needs at least 4 characters
     * (1000 or more for plain digits), the kilometres at least 3, and at least one document id
     * must be present.
     */
    private void onConfirmClick() {
        CommonFunction.hideKeyboard(getActivity());
        if (etVehicleNo.getText().toString().trim().length() == 0) {
            showToast("Please Enter Vehicle Number");
        } else if (tvVehicleModel.getText().toString().length() < 4) {
            showToast("Please Verify Your Vehicle Number");
        } else if (etSellingPrice.getText().toString().length() < 4) {
            showToast("Please Enter Valid Selling Price");
        } else if (etTotalKm.getText().toString().length() < 3) {
            showToast("Please Enter Valid Total Km");
        } else if (myVehicle.getDocumentsId() == null || myVehicle.getDocumentsId().size() == 0) {
            showToast("Please Select Vehicle Image");
        } else {
            try {
                // The user's id, mobile, name and city come from the local key-value store. If a
                // read throws, the reads after it are skipped and those fields keep their earlier
                // values, but submission still continues.
                saleTaxiModel.setUser_id(PayaApplication.getSnappyDb().get("OWNER_ID"));
                saleTaxiModel.setUser_mobile(PayaApplication.getSnappyDb().get("USER_MOBILE"));
                saleTaxiModel.setUser_name(PayaApplication.getSnappyDb().get("USER_NAME"));
                myVehicle.setCity(PayaApplication.getSnappyDb().get("BASE_CITY"));
            } catch (SnappydbException e) {
                e.printStackTrace();
            }
            saleTaxiModel.setType("Sell");
            myVehicle.setVehicle_number(etVehicleNo.getText().toString().trim());
            myVehicle.setVehicle_model(tvVehicleModel.getText().toString().trim());
            myVehicle.setModel_year(tvModelYear.getText().toString().trim());
            myVehicle.setFuel_type(etFuel.getText().toString());
            // Both numeric fields are parsed from raw text here; they passed only the length
            // checks above.
            myVehicle.setTotal_km(Integer.parseInt(etTotalKm.getText().toString()));
            myVehicle.setSelling_price(Double.valueOf(etSellingPrice.getText().toString()));
            saleTaxiModel.setVehc_data(myVehicle);

            // An edit is sent straight to the server with type "Sell". On success it returns to
            // VehicleListFragment with "Edited" set to "yes"; a failure is only logged.
            if (editornew.equals("edit")) {
                VehicleServiceHandler.getInstance().sellVehicle(saleTaxiModel, new ServerCallbackListener() {
                    @Override
                    public void onSuccess(JsonObject jObj) {
                        Log.v("saleTaxiModel", jObj.toString());
                        BackStackManager.send_to = 0;
                        showToast("Vehicle Edited Successfully");
                        Bundle data = new Bundle();
                        data.putString("Edited", "yes");
                        backToPreviousFragment(VehicleListFragment.class.getSimpleName(), data);
                    }

                    @Override
                    public void onFailure(String message) {
                        Log.e("Checkout", "fail" + message);

                    }
                });
            } else {
                // A new listing is not sent from here; the whole model goes to the checkout screen
                // with type "sell".
                Bundle bundle = new Bundle();
                bundle.putSerializable("saleTaxiModel", saleTaxiModel);
                bundle.putString("type", "sell");
                FragmentFactory.replaceFragment((BaseActivity) getActivity(), CheckoutFragment.getInstance(bundle));
            }

        }
    }

    /**
     * Splits the number, with spaces removed, into the two form parts. Ten characters split 6 and
     * 4, and nine characters split 5 and 4, so the last four always form the second part. Any
     * other length leaves both parts empty, and the task still starts.
     */
    private void verifyVehicleNum() {
        String first_six = "", last_four = "";
        if (etVehicleNo.getText().toString().replace(" ", "").trim().length() == 10) {
            first_six = etVehicleNo.getText().toString().replace(" ", "").trim().substring(0, 6);
            last_four = etVehicleNo.getText().toString().replace(" ", "").trim().substring(6, 10);
        } else if (etVehicleNo.getText().toString().replace(" ", "").trim().length() == 9) {
            first_six = etVehicleNo.getText().toString().replace(" ", "").trim().substring(0, 5);
            last_four = etVehicleNo.getText().toString().replace(" ", "").trim().substring(5, 9);
        } else {
            Log.e("VehicleNumber", "Format Change");
        }
        Log.v("VehicleNumber", first_six + "@@" + last_four);
        try {
            // The task constructor shows the progress bar, so it is created here on the main
            // thread rather than inside the background work.
            VehicleDataTask vehicleDataTask = new VehicleDataTask(first_six, last_four);
            vehicleDataTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        etVehicleNo.clearFocus();
    }

    public void showProgress() {
        PayaApplication.showProgressBar(getContext());
    }

    public void hideProgress() {
        PayaApplication.hideProgressBar();
    }

    /**
     * Runs on the task's worker thread. The first GET collects the session cookies, the form's
     * view-state token and the generated id of its submit button. A POST then replays a
     * partial-ajax button press with the two number parts. The first table in the reply is
     * returned, or null when the reply has no table, the status is above 500, or anything throws.
     */
    public Element vehicleApiData(String first_six, String last_four) {
        try {
            Log.v("VehicleStatus", "Request " + first_six + " " + last_four);
            Connection.Response antiCsrfFirstRequest = Jsoup.connect(PayaConstants.PARIVAHAN_URL + "rcdlstatus/?pur_cd=102")
                    .timeout(0)
                    .followRedirects(true)
                    .ignoreContentType(true)
                    .method(Connection.Method.GET)
                    .execute();

            Log.v("VehicleStatus", "Code " + antiCsrfFirstRequest.statusCode());

            // Any status up to 500 is treated as a usable page.
            if (antiCsrfFirstRequest.statusCode() <= 500) {
                Map<String, String> data = antiCsrfFirstRequest.cookies();
                Document response = Jsoup.parse(antiCsrfFirstRequest.body());
                // The view-state token must be echoed back in the POST with the same cookies for
                // the server to accept the submission.
                Elements viewState = response.getElementsByAttributeValue("name", "javax.faces.ViewState").clone();
                if (viewState == null) {
                    viewState = response.getElementsByAttribute("j_id1:javax.faces.ViewState:0");
                }

                String viewStateString = viewState.attr("value");
                // The button's id is generated by the page, so it is looked up on every call as
                // the first button under an id starting with the form's prefix. If none exists,
                // get(0) throws and the catch below handles it.
                String buttonId = Jsoup.parse(antiCsrfFirstRequest.body()).getElementsByAttributeValueStarting("id", "form_rcdl:j_idt").select("button").get(0).attr("id").trim();

                // The POST carries the cookies from the first response, so the server ties it to
                // the session that issued the view-state token.
                Connection antiCsrfSecondRequest = Jsoup.connect(PayaConstants.PARIVAHAN_URL + "rcdlstatus/vahan/rcDlHome.xhtml")
                        .timeout(0)
                        .followRedirects(true)
                        .method(Connection.Method.POST)
                        .cookies(data)
                        .referrer("https://parivahan.gov.in/rcdlstatus/?pur_cd=102")
                        .header("Content-Type", "application/x-www-form-urlencoded")
                        .header("Host", "parivahan.gov.in")
                        .header("HEADER_ACCEPT", "application/xml, text/xml, */*; q=0.01")
                        .header("Accept-Language", "en-US,en;q=0.5")
                        .header("Accept-Encoding", "gzip, deflate, br")
                        .header("X-Requested-With", "XMLHttpRequest")
                        .header("Faces-Request", "partial/ajax")
                        .header("Origin", "https://parivahan.gov.in")
                        .userAgent("Mozilla/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/64.0.3282.140 Safari/537.36")
                        .data("javax.faces.partial.ajax", "true")
                        .data("javax.faces.source", buttonId)
                        .data("javax.faces.partial.execute", "@all")
                        .data("javax.faces.partial.render", "form_rcdl:pnl_show form_rcdl:pg_show form_rcdl:rcdl_pnl")
                        .data(buttonId, buttonId)
                        .data("form_rcdl", "form_rcdl")
                        .data("form_rcdl:tf_reg_no1", first_six)
                        .data("form_rcdl:tf_reg_no2", last_four)
                        .data("javax.faces.ViewState", viewStateString);

                // The reply is a partial-update body rather than a full page, so it is searched as
                // text below.
                Connection.Response result = antiCsrfSecondRequest.execute();
                String resultBody = result.body();
                String str = "Registration No. does not exist!!!";
                if (buttonId.contains(str)) {
                    Log.v("VehicleStatus", "does not exist");
                    PayaApplication.hideProgressBar();
                } else {
                    String html_table = "";
                    Log.v("VehicleStatus", "13");
                    // A reply without a table is taken to mean the number was not found.
                    if (resultBody.contains("<table")) {
                        // Cuts from the first "<table" to the last "</table>" and wraps the result
                        // in a minimal page so Jsoup parses it as a document.
                        html_table = resultBody.substring(resultBody.indexOf("<table"), resultBody.lastIndexOf("</table>"));
                        html_table = "<!DOCTYPE html><html><body>" + html_table + "</body></html>";

                        Document document = Jsoup.parse(html_table);
                        String divtag = "<div class=\"font-bold top-space bottom-space text-capitalize\">";
                        // The registering authority is taken from the text after a fixed div tag;
                        // it is only logged.
                        int start = resultBody.indexOf(divtag) + divtag.length();
                        String rto = resultBody.substring(start, resultBody.indexOf("</div>", start)).replaceAll("Registering Authority:", "").trim();
                        Log.v("VehicleStatus", "RTO " + rto);
                        // The first table is returned to onPostExecute, which reads its cells by
                        // fixed positions.
                        return document.select("table").first();
                    } else {
                        // This runs on the worker thread; the toast is shown on the main thread.
                        fragmentView.post(() -> showToast("Invalid Vehicle Number"));
                        // The flag is cleared here, but the verify link stays visible because only
                        // onPostExecute hides it.
                        Log.e("VehicleStatus", "Not Exist");
                        PayaApplication.hideProgressBar();
                        isverified = false;
                    }
                }
            } else {
                // A status above 500 gets the same handling as a failed lookup: no result and the
                // flag cleared.
                PayaApplication.hideProgressBar();
                isverified = false;
                Log.e("VehicleStatus", "Api Error");
            }

        } catch (Exception e) {
            // Any exception from either request or from the parsing ends here, and the method
            // returns null.
            PayaApplication.hideProgressBar();
            isverified = false;
            e.printStackTrace();
        }
        return null;
    }

    private void showToast(String data) {
        CommonFunction.showToast(getContext(), data);
    }

    /**
     * Carries the two number parts into the background lookup and applies its result on the main
     * thread.
     */
    public class VehicleDataTask extends AsyncTask<String, Void, Element> {
        String first_six, last_four;

        public VehicleDataTask(String first_six, String last_four) {
            this.first_six = first_six;
            this.last_four = last_four;
            PayaApplication.showProgressBar(getContext());
        }

        @Override
        protected Element doInBackground(String... voids) {
            // The varargs parameter is ignored; the parts come from the constructor.
            Element elements = vehicleApiData(first_six, last_four);
            return elements;
        }

        @Override
        protected void onPostExecute(Element elements) {
            super.onPostExecute(elements);
            // The view check skips the update when the view was destroyed and unbound while the
            // lookup ran.
            if (elements != null && tvModelYear != null) {
                // Cells are read by fixed positions. Row 0 holds the registration number and date,
                // row 1 the chassis and engine, row 2 the owner, row 3 the fuel in its fourth
                // cell, row 4 the make and model, and row 5 the fitness and insurance dates.
                String RegistrationNo = elements.select("tr").get(0).select("td").get(1).text();

                // The registration date is used only when row 0 has more than three cells;
                // otherwise the model year is cleared.
                if (elements.select("tr").get(0).select("td").size() > 3 && elements.select("tr").get(0).select("td").get(3) != null) {
                    RegistrationDate = elements.select("tr").get(0).select("td").get(3).text();
                    Log.v("VehicleStatus", "RegistrationNo " + RegistrationNo + "   RegistrationDate " + RegistrationDate);

                    // The year is the third dash-separated part, so a date such as 05-Mar-2015
                    // gives 2015.
                    tvModelYear.setText(RegistrationDate.split("-")[2]);
                    myVehicle.setModel_year(RegistrationDate.split("-")[2]);
                } else {
                    myVehicle.setModel_year("");
                }

                String ChachisNo = elements.select("tr").get(1).select("td").get(1).text();
                Log.v("ChachisNo", ChachisNo);
                String EngineNo = elements.select("tr").get(1).select("td").get(3).text();
                Log.v("EngineNo", EngineNo);

                FitNessUPto = elements.select("tr").get(5).select("td").get(1).text();
                Log.v("FitNessUPto", FitNessUPto);
                SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
                SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
                String formatedDate = "";
                try {
                    // Date(String) throws IllegalArgumentException for text it cannot parse; the
                    // formatted value is kept only in this local.
                    formatedDate = format.format(new Date(FitNessUPto));
                } catch (IllegalArgumentException e) {
                    // An empty or unreadable fitness date stays unformatted.
                }

                OwnerName = elements.select("tr").get(2).select("td").get(1).text();
                Log.v("OwnerName", OwnerName);

                // The fuel is trimmed and stored in both the model and the field, replacing
                // whatever the number watcher cleared.
                FualType = elements.select("tr").get(3).select("td").get(3).text().trim();
                Log.v("FualType", FualType);
                myVehicle.setFuel_type(FualType);
                etFuel.setText("" + FualType);

                MakeModel = elements.select("tr").get(4).select("td").get(1).text();
                Log.v("MakeModel", MakeModel);
                // Keeps the part after the first "/", so "MAKER/MODEL" gives "MODEL"; a cell
                // without one is kept whole.
                String[] makerModel = MakeModel.split("/");
                String vehicleModel = makerModel.length > 1 ? makerModel[1] : MakeModel;
                // This one model name is shortened before it is shown and stored.
                if (vehicleModel.equalsIgnoreCase("TEMPO TRAVELLER")) {
                    vehicleModel = "TRAVELLER";
                }

                tvVehicleModel.setText(vehicleModel);
                myVehicle.setVehicle_model(vehicleModel);
                // The category is always set to "SEDAN", whatever the table says.
                myVehicle.setVehicle_cat("SEDAN");

                // Hiding the link marks the number as verified and unlocks image selection until
                // the number is edited again.
                isverified = true;
                tvVerify.setVisibility(View.GONE);

                InsuranceDate = elements.select("tr").get(5).select("td").get(3).text();
                Log.v("InsuranceDate", InsuranceDate);
                // The insurance date is stored as the raw cell text, not the formatted value.
                myVehicle.setInsu_valid(InsuranceDate);
                String formatedDate1 = "";
                try {
                    formatedDate1 = format.format(new Date(InsuranceDate));
                } catch (IllegalArgumentException e) {
                    // An empty or unreadable insurance date stays unformatted.
                }

                // The progress bar shown by the constructor is hidden on both branches, so a null
                // result does not leave it showing.
                PayaApplication.hideProgressBar();
            } else {
                PayaApplication.hideProgressBar();
            }
        }
    }
}
