/*
 * Shows dated petrol and diesel prices for one city, fetched by two chained requests and passed to
 * FuelPriceAdapter. getPrice runs from onCreate and again when a city name comes back through
 * onFragmentPopStackBack. View fields are bound only between onCreateView and onDestroyView, so
 * every use of the progress bar checks for null first. fuelPriceArrayList is the same object the
 * adapter holds: replies refill it in place and then call updateList, and setData attaches it
 * again when the view is recreated. Tapping the city label opens CitySelectFragment.
 */
package com.dormelor.paya.fragments.dashboard.fuelprice;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dormelor.paya.R;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.common.FragmentFactory;
import com.dormelor.paya.fragments.olx.buy.CitySelectFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.services.web.handlers.VideoServiceHandler;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FuelPriceFragment extends BaseFragment {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rvFuel)
    RecyclerView rvFuel;
    /**
     * Holds the view bindings so onDestroyView can release them.
     */
    Unbinder unbinder;
    FuelPriceAdapter fuelPriceAdapter;
    ArrayList<FuelPrice> fuelPriceArrayList = new ArrayList<>();

    /**
     * Kept in lower case because it becomes part of the request path; changeCityName capitalises
     * it only for display.
     */
    String city = "delhi";
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.tv_city)
    AppCompatTextView tvCity;
    @BindView(R.id.adView)
    AdView adView;


    @Override
    public void onFragmentPopStackBack(Bundle bundle) {
        Log.d("ttttttt","0");
        if (bundle!=null)
        {
            Log.d("ttttttt","1");
            if (bundle.containsKey("city_name"))
            {
                Log.d("ttttttt","2");
                // Lower-cased to match the request path format; the new prices are requested
                // before the label is updated.
                city = bundle.getString("city_name").toLowerCase();
                getPrice();
                changeCityName();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before the view exists, so the progress bar is still null and stays hidden for
        // the first load. If the reply arrives before the view does, the adapter does not exist
        // yet, and setData later builds it from the already filled list.
        getPrice();

    }

    // Loads petrol prices, then fills in diesel prices for the same dates
    private void getPrice() {
        if(progressbar!=null){
            progressbar.setVisibility(View.VISIBLE);
        }

        // Filled per request and copied into the shared list only once complete.
        final String requestCity = city;
        final ArrayList<FuelPrice> prices = new ArrayList<>();
        // With city "delhi" the path is "fuel/petrol-price-delhi".
        VideoServiceHandler.getInstance().getFuelPrice("fuel/petrol-price-" + city, new Callback<FuelPrice>() {
            @Override
            public void onResponse(Call<FuelPrice> call, Response<FuelPrice> response) {

                if (response != null && response.body() != null) {
                    // The petrol map is keyed by date text; each entry becomes one record whose
                    // diesel value is not set yet.
                    HashMap<String, String> pat = response.body().Petrol;
                    for (String key : pat.keySet()) {
                        prices.add(new FuelPrice(key, pat.get(key)));
                    }
                    // The diesel request starts only after a petrol reply with a body, so the two
                    // sets of results can be joined on the same dates.
                    VideoServiceHandler.getInstance().getFuelPrice("fuel/diesel-price-" + city, new Callback<FuelPrice>() {
                        @Override
                        public void onResponse(Call<FuelPrice> call, Response<FuelPrice> response) {
                            Log.d("FuelRate", "2 " + response.body());
// Hidden before the body is checked, so the spinner goes away whether or not diesel data came
// back.
if (progressbar != null) progressbar.setVisibility(View.GONE);
                            if (response != null && response.body() != null){
                                HashMap<String, String> deasel = response.body().Diesel;
                                if (deasel != null) {
                                    for (FuelPrice fuelPrice : prices) {
                                        // Diesel values are matched by exact date text; dates
                                        // missing from the diesel map keep no diesel value.
                                        String d = deasel.get(fuelPrice.getDate());
                                        if (d != null) fuelPrice.setDeasal(d);
                                    }
                                }
                            }
                            // Reached even when the diesel body is missing, so petrol-only prices
                            // are still shown for the current city.
                            if (!requestCity.equals(city)) return;
                            // Cleared so a new city's prices replace the old ones. This list object is shared with the
                            // adapter, so it is refreshed right after.
                            fuelPriceArrayList.clear();
                            fuelPriceArrayList.addAll(prices);
                            // Null when the view has not been created yet; setData will attach the
                            // filled list then.
                            if(fuelPriceAdapter!=null){
                                fuelPriceAdapter.updateList(fuelPriceArrayList);
                            }
                        }

                        @Override
                        public void onFailure(Call<FuelPrice> call, Throwable t) {

                            // On a failed diesel request the spinner is hidden and the old list
                            // stays on screen.
                            if (progressbar != null) progressbar.setVisibility(View.GONE);

                        }
                    });
                }

                else {
                    // A petrol reply without a body skips the diesel request and leaves the list
                    // unchanged.
                    if (progressbar != null) progressbar.setVisibility(View.GONE);

                }
            }

            @Override
            public void onFailure(Call<FuelPrice> call, Throwable t) {
                // On a failed petrol request nothing is requested or replaced.
                if (progressbar != null) progressbar.setVisibility(View.GONE);

            }
        });

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_fuelprice,container,false);
        unbinder= ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BackStackManager.pop(getActivity(), view);

        rvFuel.setLayoutManager(new LinearLayoutManager(getContext()));

        tvTitle.setText("Fuel Price");
        setData();
        changeCityName();
        tvCity.setOnClickListener(v -> {
            Bundle b=new Bundle();
            // Puts this fragment's simple class name under "backFragment" in the arguments passed
            // to the city picker.
            b.putString("backFragment",FuelPriceFragment.class.getSimpleName());
            FragmentFactory.addFragment(getActivity(), CitySelectFragment.getInstance(b));

        });

        // Requests a banner ad, with one device registered as a test device.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("FA4E4ACDE871B1261D1F8AEDDC7AE8C1")
                .build();
        adView.loadAd(adRequest);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroyed before unbind, because unbind sets adView to null.
        if (adView != null) adView.destroy();
        unbinder.unbind();

    }

    public void setData() {

        // The adapter outlives the view, so a recreated view gets the same adapter, re-sorted and
        // rebound through updateList.
        if (fuelPriceAdapter == null) {
            fuelPriceAdapter = new FuelPriceAdapter(getActivity(), fuelPriceArrayList);
        } else {
            fuelPriceAdapter.updateList(fuelPriceArrayList);
        }
        rvFuel.setAdapter(fuelPriceAdapter);
    }

    private void changeCityName() {
        // For "delhi" this gives "D" plus "elhi", which is "Delhi".
        String s1 = city.substring(0, 1).toUpperCase();
        String nameCapitalized = s1 + city.substring(1);
        tvCity.setText(nameCapitalized);
    }

}
