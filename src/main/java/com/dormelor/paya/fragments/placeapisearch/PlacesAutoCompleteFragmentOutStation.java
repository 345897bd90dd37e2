/*
 * Lets the user choose a place for a pickup or drop point. Typed text is filtered through a Places
 * autocomplete adapter. When the screen is for a drop, it also asks the server for cities near the
 * pickup point. Places picked earlier are kept in snappyDb under "arr_recent" and listed newest
 * first. A tap in any of the three lists builds a result Bundle that carries "pick_drop" and a
 * normalised "isChecked", then returns to backFragmentTag through backToPreviousFragment.
 * Arguments must be attached through getInstance before onCreate runs, because onCreateView relies
 * on the fields onCreate fills.
 */
package com.dormelor.paya.fragments.placeapisearch;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.Getsouund;
import com.dormelor.paya.models.Suroundingcity;
import com.dormelor.paya.models.models.AddressListModel;
import com.dormelor.paya.models.models.user.User;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.UserServiceHandler;
import com.dormelor.paya.utilities.ui.CustomEditText;
import com.dormelor.paya.utilities.ui.adapter.SouroundListAdapter;
import com.dormelor.paya.utilities.ui.common.SnackBarUtility;
import com.dormelor.paya.utils.CommonFunction;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fragment to show the Search Results.
 *
 */
public class PlacesAutoCompleteFragmentOutStation extends BaseFragment implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {


    /**
     * Used both as the fragment's tag and as the argument key under which the caller passes the
     * tag of the fragment to return to.
     */
    public static final String TAG = "PlacesAutoCompleteFragmentOutStation";
    /**
     * Search bounds handed to the autocomplete adapter; LatLngBounds takes the south-west corner
     * first and the north-east corner second.
     */
    private static final LatLngBounds BOUNDS_INDIA = new LatLngBounds(
            new LatLng(23.63936, 68.14712), new LatLng(28.20453, 97.34466));
    /**
     * Store taken from the application object; this class reads and writes only the "arr_recent"
     * key in it.
     */
    private DB snappyDb = PayaApplication.getSnappyDb();

    /**
     * Recently chosen places, oldest first; loaded in setupRecentSearches, then extended by
     * saveLocationToRecent, which writes the whole list back each time.
     */
    private ArrayList<Suroundingcity.Datum> arr_recent;

    @BindView(R.id.cet_search)
    CustomEditText cetSearch;
    @BindView(R.id.ib_voice_search)
    ImageButton ibVoiceSearch;
    @BindView(R.id.ib_clear)
    ImageView ibClear;
    @BindView(R.id.ll_toolbar)
    LinearLayout llToolbar;
    @BindView(R.id.rv_search)
    RecyclerView rvSearch;
    @BindView(R.id.rv_nearbycity)
    RecyclerView rvNearbycity;
    Unbinder unbinder;
    @BindView(R.id.ll_nearbycity)
    LinearLayout llNearbycity;
    @BindView(R.id.cv_search)
    CardView cvSearch;
    @BindView(R.id.rv_recent)
    RecyclerView rvRecent;
    @BindView(R.id.ll_recent)
    LinearLayout llRecent;

    /**
     * Created in onCreateView, re-filtered on every text change and read by position when a search
     * result is tapped.
     */
    private PlacesAutoCompleteAdapter mAutoCompleteAdapter;
    /**
     * pickOrDrop is forwarded as "pick_drop" and, when it equals "drop", enables the nearby-city
     * lookup; isChecked is forwarded as "1" or "2", and any other value as "3".
     */
    private String backFragmentTag,pickOrDrop,isChecked;
    /**
     * Set only in onCreate for the drop screen; a non-null value is what triggers the nearby-city
     * request.
     */
    LatLng latLng_for_pickup;

    /**
     * Assigned in surrget's onSuccess; the nearby-city click handler reads its items, so that list
     * only becomes usable after a successful response.
     */
    SouroundListAdapter souroundListAdapter;


    /**
     * When arguments are present, "pickordrop" must be among them, since equals is called on it
     * directly.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            User isHome = (User) bundle.getSerializable("listfav");
            backFragmentTag = bundle.getString(PlacesAutoCompleteFragmentOutStation.TAG);
            pickOrDrop = bundle.getString("pickordrop");
            isChecked = bundle.getString("isChecked");



            // The pickup coordinates are read only for the drop screen; Bundle.getDouble returns
            // 0.0 for a missing key, so absent keys give a point at (0, 0) rather than null.
            if (pickOrDrop.equals("drop")) {

                double lat=bundle.getDouble("latLng_for_pickuplat");
                double lng=bundle.getDouble("latLng_for_pickuplng");

                latLng_for_pickup=new LatLng(lat,lng);

            }

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_place_auto_complete, container, false);
        unbinder = ButterKnife.bind(this, view);
        BackStackManager.send_to=0;
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), view);
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), view, 0);

        // Construct a PlacesClient
        PlacesClient placesClient = Places.createClient(PayaApplication.getInstance());

        // The adapter runs its queries through the new PlacesClient, limited to BOUNDS_INDIA.
        mAutoCompleteAdapter = new PlacesAutoCompleteAdapter(getActivity(), R.layout.searchview_adapter,
                BOUNDS_INDIA, placesClient);


        // Nearby cities are shown in a two-column grid, autocomplete results in a single column.
        rvNearbycity.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rvSearch.setLayoutManager(new LinearLayoutManager(getActivity()));

        if(latLng_for_pickup!=null) {
            Log.v("latLng_for_pickup", latLng_for_pickup.longitude+"");
            Getsouund getsouund = new Getsouund();
            getsouund.setLlat(latLng_for_pickup.latitude);
            getsouund.setLlng(latLng_for_pickup.longitude);
            // The reply goes to surrget, which fills rvNearbycity and makes its section visible.
            UserServiceHandler.getInstance().GetSoocity(getsouund, this.surrget);
        }
        cetSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cvSearch.setVisibility(View.VISIBLE);
                // The results card is hidden only when the text is empty. The filter still runs
                // either way.
                if (s.length() <= 0) {
                    cvSearch.setVisibility(View.GONE);
                }
                // rvSearch gets its adapter only here, so it has none until the first text change.
                rvSearch.setAdapter(mAutoCompleteAdapter);
                mAutoCompleteAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Keeps exactly one of the two buttons visible: the clear button while there is text,
            // the voice button when the field is empty.
            @Override
            public void afterTextChanged(Editable s) {
                if (cetSearch.getText().toString().length() > 0) {
                    ibClear.setVisibility(View.VISIBLE);
                    ibVoiceSearch.setVisibility(View.GONE);
                } else {
                    ibClear.setVisibility(View.GONE);
                    ibVoiceSearch.setVisibility(View.VISIBLE);
                }
            }
        });

        // The place id, not coordinates, goes into AddressListModel's latlang field. If anything
        // throws before backToPreviousFragment, the exception is reported to Crashlytics and the
        // screen stays open.
        rvSearch.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), (v, position) -> {
            CommonFunction.hideKeyboard(getActivity());
            try {
                PlacesAutoCompleteAdapter.PlaceAutocomplete item = mAutoCompleteAdapter.getItem(position);
                String placeId = String.valueOf(item.placeId);
                String edttext = String.valueOf(item.description);
                Log.v("PlaceAutocomplete", item.placeAddress1 + "@@@@@@@@@" + item.placeAddress2 + "#####" + item.description);
                AddressListModel addressListModel = new AddressListModel();
                Bundle bundle1 = new Bundle();
                addressListModel.setLatlang(placeId);
                bundle1.putString("placeId",placeId);
                addressListModel.setAddress(edttext);
                bundle1.putString("edttext",edttext);
                bundle1.putString("pick_drop", pickOrDrop);
                bundle1.putString("fav_list", "google_map");
                // Normalises isChecked, so "1" and "2" pass through and any other value, for
                // example "0", is sent as "3"; the same mapping is used in all three click
                // handlers.
                if (isChecked.equals("1")) {
                    bundle1.putSerializable("isChecked", "1");
                } else if(isChecked.equals("2")) {
                    bundle1.putSerializable("isChecked", "2");
                }else{
                    bundle1.putSerializable("isChecked", "3");
                }

                // Saved before navigating, so the place shows at the top of the recent list the
                // next time this screen opens.
                saveLocationToRecent(placeId,edttext);

                bundle1.putSerializable("address_list", addressListModel);
                backToPreviousFragment(backFragmentTag, bundle1);
            }
            catch (Exception e){
                Crashlytics.logException(e);
            }

        }));



        // Nearby-city picks are not added to the recent list; they send coordinates instead of a
        // place id, with "place_id" set to the literal text "null".
        rvNearbycity.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), (v, position) -> {
            CommonFunction.hideKeyboard(getActivity());
            String edttext = souroundListAdapter.getItem(position);
            Bundle b = new Bundle();
            b.putString("fav_list", "fav_list");
            b.putString("pick_drop", pickOrDrop);
            if(isChecked.equals("1")) {
                b.putSerializable("isChecked", "1");
            }
            else if(isChecked.equals("2")) {
                b.putSerializable("isChecked", "2");
            }else{
                b.putSerializable("isChecked", "3");
            }
            // Item format: name@lat@lng
            b.putString("edttext", edttext.split("@")[0]);
            b.putString("place_id", "null");
            b.putString("lat", edttext.split("@")[1]);
            b.putString("lang", edttext.split("@")[2]);
            backToPreviousFragment(backFragmentTag, b);
        }));

        // The recent list is reloaded from the store each time the view is created.
        setupRecentSearches();

        return view;
    }

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    /**
     * The three GoogleApiClient callbacks only log and change no state.
     */
    @Override
    public void onConnected(Bundle bundle) {
        try {
            Log.v("Google API Callback", "Connection Done");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        try {
            Log.v("Google API Callback", "Connection Suspended");
            Log.v("Code", String.valueOf(i));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        try {
            Log.v("Google API Callback", "Connection Failed");
            Log.v("Error Code", String.valueOf(connectionResult.getErrorCode()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * With a null bundle no arguments are set, so onCreate skips its reads and backFragmentTag,
     * pickOrDrop and isChecked stay null.
     */
    public static BaseFragment getInstance(Bundle bundle) {
        BaseFragment searchFragmentCurrentLocation = new PlacesAutoCompleteFragmentOutStation();
        if (bundle != null) {
            searchFragmentCurrentLocation.setArguments(bundle);
        }
        return searchFragmentCurrentLocation;
    }

    /**
     * Request code 1234 is matched in onActivityResult; if no speech recognizer is installed, a
     * snackbar is shown instead.
     */
    private void startVoiceRecognitionActivity() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice recognition Demo...");
        try {
            startActivityForResult(intent, 1234);
        } catch (ActivityNotFoundException a) {
            showMessageBar("not supported",SnackBarUtility.MessageType.INFO);
        }
    }

    /**
     * The first match is written into the search field, which fires the text watcher and therefore
     * runs the autocomplete filter on the spoken text.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> matches = data.getStringArrayListExtra(
                    RecognizerIntent.EXTRA_RESULTS);
            String input_text = matches.get(0);
            cetSearch.setText(input_text);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles the nearby-city reply; expects a "data" array whose items are parsed as
     * Suroundingcity.Datum.
     */
    ServerCallbackListener surrget = new ServerCallbackListener() {
        @Override
        public void onSuccess(JsonObject json_object) {

            // The bound views are nulled on unbind, so a reply that arrives after the view is gone
            // is ignored here.
            if (llNearbycity == null || rvNearbycity == null) {
                return;
            }
            llNearbycity.setVisibility(View.VISIBLE);

            JsonArray jsa = json_object.get("data").getAsJsonArray();
            List nearbycityget = CommonFunction.getListFromJSONArray(jsa, Suroundingcity.Datum.class);

            souroundListAdapter = new SouroundListAdapter(getActivity(), nearbycityget, true);
            rvNearbycity.setAdapter(souroundListAdapter);
        }

        @Override
        public void onFailure(String error_message) {
            showMessageBar(error_message, SnackBarUtility.MessageType.ERROR);
        }
    };


    /**
     * Unbinding clears every bound view field, which is why surrget checks for null before
     * touching views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @OnClick({R.id.ib_voice_search, R.id.ib_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_voice_search:
                startVoiceRecognitionActivity();
                break;
            case R.id.ib_clear:
                // Clearing the text fires the watcher, which hides the results card and brings the
                // voice button back.
                cetSearch.setText("");
                break;
        }
    }


    /**
     * A missing key or a failed read leaves an empty list, and then llRecent is never made visible
     * here.
     */
    private void setupRecentSearches()
    {

        try
        {
            if (snappyDb.exists("arr_recent")) {

                arr_recent =snappyDb.getObject("arr_recent", ArrayList.class);
            } else {

                arr_recent = new ArrayList<>();
            }

        }
        catch (SnappydbException e)
        {
            e.printStackTrace();
            arr_recent = new ArrayList<>();
        }

        if(arr_recent.size()>0)
        {
            llRecent.setVisibility(View.VISIBLE);

            rvRecent.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Most recent entries first
            ArrayList<Suroundingcity.Datum> arr_display = new ArrayList<>(arr_recent);
            Collections.reverse(arr_display);
            rvRecent.setAdapter(new SouroundListAdapter(getActivity(), arr_display,false));
            // The stored countryId holds the place id written by saveLocationToRecent; picking an
            // entry again moves it to the end of arr_recent.
            rvRecent.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), (v, position) -> {
                String placeId = String.valueOf(arr_display.get(position).getCountryId());
                String edttext = String.valueOf(arr_display.get(position).getName());
                AddressListModel addressListModel = new AddressListModel();
                Bundle bundlerecent = new Bundle();
                addressListModel.setLatlang(placeId);
                bundlerecent.putString("placeId", placeId);
                addressListModel.setAddress(edttext);
                bundlerecent.putString("edttext", edttext);
                bundlerecent.putString("pick_drop", pickOrDrop);
                bundlerecent.putString("fav_list", "google_map");
                if (isChecked.equals("1")) {
                    bundlerecent.putSerializable("isChecked", "1");
                } else if(isChecked.equals("2")) {
                    bundlerecent.putSerializable("isChecked", "2");
                }else{
                    bundlerecent.putSerializable("isChecked", "3");
                }

                saveLocationToRecent(placeId,edttext);

                bundlerecent.putSerializable("address_list", addressListModel);
                backToPreviousFragment(backFragmentTag, bundlerecent);
            }));

        }
    }


    /**
     * Does nothing if either argument is null. Names are compared without regard to case, so with
     * [A, B, C] choosing "b" gives [A, C, b]; each new name adds one entry.
     */
    private void saveLocationToRecent(String placeId,String edttext)
    {

        Suroundingcity.Datum datum1=new Suroundingcity.Datum();
        if(placeId!=null&&edttext!=null) {
            // Drop an existing entry with the same name so it moves to the end
            int indexofRemove=-1;

            for (Suroundingcity.Datum datum : arr_recent) {
                if (edttext.equalsIgnoreCase(datum.getName())) {
                    indexofRemove=arr_recent.indexOf(datum);
                    break;
                }

            }

            if(indexofRemove!=-1){
                arr_recent.remove(indexofRemove);
            }
            // countryId is reused to hold the place id, and setupRecentSearches reads it back as
            // placeId.
            datum1.setCountryId(placeId);
            datum1.setName(edttext);

            arr_recent.add(datum1);
            try {
                // If the write fails, the error is only printed and the in-memory list keeps the
                // change.
                snappyDb.put("arr_recent", arr_recent);
            } catch (SnappydbException e) {
                e.printStackTrace();
            }

        }

    }



}
