/*
 * Reads the bundled city list through the city picker's static helper, parses the returned JSON
 * text and checks how many cities it holds and which comes first.
 */
package com.dormelor.paya.fragments.taxi_mandi.city_search;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CitiesFragmentTest {

    /**
     * The city picker's quick grid is the first 20 cities of cities.json, in the shape its reader
     * parses.
     */
    @Test
    public void top20IsTheFirstTwentyCitiesOfTheAssetsFile() throws Exception {
        // A bare FragmentActivity serves only as the Context for reading assets; no city screen is
        // shown.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
        JSONArray top = new JSONObject(CitiesFragment.getJsonTop20(activity)).getJSONArray("array");
        assertEquals(20, top.length());
        assertEquals("Agra", top.getJSONObject(0).getString("name"));
    }
}
