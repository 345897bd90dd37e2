/*
 * Lets the user pick a city and returns the choice to the fragment named in its arguments. A grid
 * of popular cities comes from CitiesFragment.getJsonTop20, and a full list for searching is read
 * from the cities.json asset when the fragment is created. Typing in the search box hides the grid
 * and shows the full list filtered by substring; clearing it brings the grid back. A tap in either
 * list ends in onItemClick1, which hides the keyboard and sends the name back under "city_name".
 */
package com.dormelor.paya.fragments.olx.buy;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dormelor.paya.R;
import com.dormelor.paya.activities.BaseActivity;
import com.dormelor.paya.fragments.common.BaseFragment;
import com.dormelor.paya.fragments.taxi_mandi.city_search.CitiesFragment;
import com.dormelor.paya.main.BackStackManager;
import com.dormelor.paya.utils.CommonFunction;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CitySelectFragment extends BaseFragment {

    Unbinder unbinder;
    /**
     * Name of the fragment that receives the chosen city; read from the arguments in onCreate.
     */
    protected String backFragment;
    /**
     * Attaches the bundle as arguments; it should hold "backFragment", which onCreate reads.
     */
    public static CitySelectFragment getInstance(Bundle bundle) {

        CitySelectFragment individualVehicleFragment = new CitySelectFragment();
        individualVehicleFragment.setArguments(bundle);
        return individualVehicleFragment;
    }

    @BindView(R.id.rv_all_city)
    RecyclerView rvAllCity;

    @BindView(R.id.rv_all_city_search)
    RecyclerView rvAllCitySearch;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.et_Search)
    TextInputEditText etSearch;
    private AllCityAdapter all_city_adapter;
    /**
     * Backs the popular-city grid; filled by getCityList.
     */
    ArrayList<String> top20City = new ArrayList<>();
    /**
     * Full city list used for searching, filled once in onCreate before any view exists.
     */
    ArrayList<String> listCity = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here, so the fragment needs to be created with a bundle,
        // as getInstance does.
        backFragment = getArguments().getString("backFragment");
        obj_list();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_city_select, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Resets shared back-navigation state before the back buttons for this screen are set up.
        BackStackManager.send_to = 0;
        BackStackManager.enableBottomBack((BaseActivity) getActivity(), view);
        BackStackManager.enableBackButtonnew((BaseActivity) getActivity(), view, 0);
        tvTitle.setText(getString(R.string.select_city));

        getCityList();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
               // A non-empty query shows the filtered full list; an empty one restores the
               // popular-city grid without clearing the search adapter's last results.
               if (sequence.toString().length() > 0) {
                   rvAllCitySearch.setVisibility(View.VISIBLE);
                   rvAllCity.setVisibility(View.GONE);
                   filter(sequence.toString());
               } else {
                   rvAllCitySearch.setVisibility(View.GONE);
                   rvAllCity.setVisibility(View.VISIBLE);
               }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The search list is a vertical list with dividers, backed by an AllCityAdapter over
        // listCity; the grid is set up separately in setCityAdapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        DividerItemDecoration itemDecorator = new DividerItemDecoration(rvAllCity.getContext(), layoutManager.getOrientation());
        itemDecorator.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.list_divider));


        rvAllCitySearch.addItemDecoration(itemDecorator);
        rvAllCitySearch.setLayoutManager(layoutManager);
        all_city_adapter = new AllCityAdapter((BaseActivity) getActivity(), this, listCity);
        rvAllCitySearch.setAdapter(all_city_adapter);

    }


    /**
     * Reads the "array" field of the popular-cities JSON and appends each entry's "name" to
     * top20City before building the grid. A JSON error is only logged, and the grid is then not
     * set up.
     */
    void getCityList() {
        try {
            JSONObject obj = new JSONObject(CitiesFragment.getJsonTop20(getActivity()));
            JSONArray jArray = obj.getJSONArray("array");

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jo_inside = jArray.getJSONObject(i);
                String name = jo_inside.getString("name");

                top20City.add(name);
            }
            setCityAdapter();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void setCityAdapter() {
        CitySelectAdapter citySelectAdapter = new CitySelectAdapter(this, top20City);
        // Shows the popular cities three per row.
        rvAllCity.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvAllCity.setAdapter(citySelectAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the binding throws if unbind is called a second time.
        unbinder.unbind();
    }

    @Override
    public void onFragmentPopStackBack(Bundle bundle) {

    }

    /**
     * Reports the chosen city to the fragment named by backFragment in a bundle with the key
     * "city_name".
     */
    protected void onItemClick1(String data) {
        CommonFunction.hideKeyboard(getActivity());
        Bundle bundle = new Bundle();
        bundle.putString("city_name", data);
        backToPreviousFragment(backFragment, bundle);
    }

    /**
     * Returns the whole cities.json asset as a UTF-8 string, or null if it cannot be read.
     */
    public String getJson() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("cities.json");

            // The buffer is sized from available() and filled with a single read call.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Keeps every non-null city whose lowercase form contains the lowercase query, in list order:
     * "pu" matches "Pune" and "Puducherry". If listCity is empty, nothing is filtered and the
     * adapter keeps its current list.
     */
    void filter(String text) {
        try {
            if (listCity.size() > 0) {
                ArrayList<String> listFiltered = new ArrayList<>();
                for (String strFiltered : listCity) {
                    if (strFiltered == null) {
                        continue;
                    }
                    if (strFiltered.toLowerCase().contains(text.toLowerCase())) {
                        listFiltered.add(strFiltered);

                    }
                }
                all_city_adapter.updateList(listFiltered);
            }
        } catch ( Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills listCity from the "array" field of cities.json, taking each entry's "name"; a JSON
     * error is only logged and leaves whatever was added up to that point.
     */
    void obj_list() {
        try {
            JSONObject obj = new JSONObject(getJson());
            JSONArray jArray = obj.getJSONArray("array");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jo_inside = jArray.getJSONObject(i);
                String name = jo_inside.getString("name");
                listCity.add(name);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
