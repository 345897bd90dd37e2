package com.dormelor.paya.fragments.taxi_mandi.city_search;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dormelor.paya.fragments.olx.buy.CitySelectFragment;
import com.dormelor.paya.utils.CommonFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

/**
 * The taxi-mandi city picker: CitySelectFragment, with the route end it was opened for. Callers
 * name the screen to return to under TAG and the end under "from_to"; the pick goes back as
 * "city_name" with that end under "for".
 */
public class CitiesFragment extends CitySelectFragment {

    /**
     * The argument key of the screen the pick is returned to.
     */
    public static final String TAG = "backFragment";

    public static CitiesFragment getInstance(Bundle bundle) {
        CitiesFragment fragment = new CitiesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onItemClick1(String data) {
        CommonFunction.hideKeyboard(getActivity());
        Bundle bundle = new Bundle();
        bundle.putString("city_name", data);
        bundle.putString("for", getArguments().getString("from_to"));
        backToPreviousFragment(backFragment, bundle);
    }

    /**
     * The cities of the quick-pick grid: the first 20 entries of the assets file cities.json, which
     * lists the cities as {"array":[{"name":"Agra"},...]}. The result has the same shape. Returns
     * null if the file cannot be read or parsed.
     */
    public static String getJsonTop20(FragmentActivity activity) {
        try {
            InputStream is = activity.getAssets().open("cities.json");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            JSONArray all = new JSONObject(new String(buffer, "UTF-8")).getJSONArray("array");
            JSONArray top = new JSONArray();
            for (int i = 0; i < all.length() && i < 20; i++) {
                top.put(all.getJSONObject(i));
            }
            return new JSONObject().put("array", top).toString();
        } catch (IOException | JSONException ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
