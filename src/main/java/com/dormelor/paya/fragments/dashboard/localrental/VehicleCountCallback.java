/*
 * Handles the vehicle-count reply for the local rental screen in two stages. First it rebuilds the
 * fragment's type list from the locally stored types, fills in server counts, sorts the list by
 * count in descending order and refreshes the horizontal adapter. Then it requests vehicle details
 * using the fragment's query and syncs the map markers to the result. Known vehicles are animated,
 * new ones are added and vanished ones are removed before a delayed zoom. Both stages only log on
 * failure.
 */
package com.dormelor.paya.fragments.dashboard.localrental;

import android.location.Location;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.dormelor.paya.R;
import com.dormelor.paya.models.Vehiclecountnew;
import com.dormelor.paya.models.entities.TypeEntity;
import com.dormelor.paya.models.models.vehicle.Vehicle;
import com.dormelor.paya.models.models.vehicle.VehicleCount;
import com.dormelor.paya.services.DatabaseService;
import com.dormelor.paya.services.web.common.ServerCallbackListener;
import com.dormelor.paya.services.web.handlers.TripServiceHandler;
import com.dormelor.paya.utils.CommonFunction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class VehicleCountCallback implements ServerCallbackListener {
    final LocalRentalOfferTripForCustomer fragment;

    VehicleCountCallback(LocalRentalOfferTripForCustomer local_trip_fragment) {
        fragment = local_trip_fragment;
    }

    @Override
    public void onSuccess(JsonObject jResult) {
        Log.v("!@#$%",jResult.toString());
        // ff is rebuilt from scratch on each reply, with one entry per locally stored type.
        fragment.ff.clear();
        List<TypeEntity> temp = DatabaseService.getTypesBySource("COMPANY_MODEL_CAT");

        List<VehicleCount> vc = CommonFunction.getListFromJSONArray(jResult.get("data").getAsJsonArray(), VehicleCount.class);
        for (int i = 0; i < temp.size(); i++) {
            Vehiclecountnew vs = new Vehiclecountnew();
            vs.setName(temp.get(i).getType());
            vs.setImageUrl(temp.get(i).getImage_url());
            vs.setPink_image(temp.get(i).getPink_image());
            // A type that is missing from the reply keeps a count of 0.
            vs.setCount("0");
            for (int j = 0; j < vc.size(); j++) {
                // A type's name is matched against each count's _id; if several match, the last
                // one wins.
                if (temp.get(i).getType().equals(vc.get(j).get_id())) {
                    vs.setCount(vc.get(j).getCount());
                }
            }
            fragment.ff.add(vs);
        }

        Collections.sort(fragment.ff, new Comparator<Vehiclecountnew>() {
            @Override
            public int compare(Vehiclecountnew byQuantityASC, Vehiclecountnew byQuantityDESC) {
                // The arguments are compared in reverse, which gives descending order: counts 3, 0
                // and 7 become 7, 3, 0. Each count must be an integer string, or Integer.valueOf
                // throws.
                return Integer.valueOf(byQuantityDESC.count).compareTo(Integer.valueOf(byQuantityASC.count));
            }
        });
        // The adapter is notified only after sorting, and the progress view is hidden once the
        // counts are ready.
        fragment.horizontalAdapter.notifyDataSetChanged();
        fragment.fragmentview.findViewById(R.id.ll_progress).setVisibility(View.GONE);

        Calendar calendar = Calendar.getInstance();

        // When D_time is empty, the query gets the current date and time in the fragment's two
        // formats before it is sent.
        if (fragment.getVehicleCount.getD_time().equals("")) {
            fragment.getVehicleCount.setDeparture(fragment.simpleDateFormat.format(calendar.getTime()));
            fragment.getVehicleCount.setD_time(fragment.simpleDateFormat1.format(calendar.getTime()));
        }

        TripServiceHandler.getInstance().Getlocalrentalvehicledetails(fragment.getVehicleCount, new ServerCallbackListener() {
            @Override
            public void onSuccess(JsonObject jResult) {


                fragment.vehicleList.clear();
                // The cleared list is replaced by the parsed data array, and its ids drive the
                // marker sync below.
                fragment.vehicleList = CommonFunction.getListFromJSONArray(jResult.get("data").getAsJsonArray(), Vehicle.class);
                ArrayList<String> List = new ArrayList<>();
                for (int i = 0; i < fragment.vehicleList.size(); i++) {
                    Log.v("ApiCall vehicleList", "" + fragment.vehicleList.size());
                    try {
                        Location tempLocation = new Location("gps");
                        // curr_loc of the first getGetUserD entry is read as longitude, latitude
                        // and bearing at indices 0, 1 and 2.
                        tempLocation.setLatitude(fragment.vehicleList.get(i).getGetUserD().get(0).getCurr_loc().get(1));
                        tempLocation.setLongitude(fragment.vehicleList.get(i).getGetUserD().get(0).getCurr_loc().get(0));
                        tempLocation.setBearing(fragment.vehicleList.get(i).getGetUserD().get(0).getCurr_loc().get(2).floatValue());
                        // The id is recorded only after all three coordinates are read. A vehicle
                        // whose location fails to parse is therefore skipped, and its old marker
                        // is removed by the loop below.
                        List.add(fragment.vehicleList.get(i).get_id());
                        // Known vehicles are animated to their new position; unknown ones, and
                        // every vehicle when the map has no markers, get a new marker.
                        if (fragment.markers.size() > 0) {
                            if (fragment.markers.containsKey(fragment.vehicleList.get(i).get_id())) {
                                fragment.animateMarker(fragment.mMap, fragment.markers.get(fragment.vehicleList.get(i).get_id()), tempLocation, fragment.vehicleList.get(i));
                            } else {
                                fragment.addMarker(tempLocation.getLatitude(), tempLocation.getLongitude(), 0, tempLocation.getBearing(), fragment.vehicleList.get(i));
                            }
                        } else {
                            fragment.addMarker(tempLocation.getLatitude(), tempLocation.getLongitude(), 0, tempLocation.getBearing(), fragment.vehicleList.get(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                // Drop markers of vehicles no longer in the result
                for (int i = 0; i < fragment.markers.size(); i++) {
                    // The key array is rebuilt on each pass, and i steps back after a removal so
                    // the entry that moves into this index is still checked.
                    if (List.indexOf(fragment.markers.keySet().toArray()[i].toString()) < 0) {
                        fragment.markers.get(fragment.markers.keySet().toArray()[i].toString()).remove();
                        fragment.markers.remove(fragment.markers.keySet().toArray()[i].toString());
                        i--;
                    }
                }

                // Posted 50 ms later through a Handler on the calling thread. It zooms around the
                // search centre, passing 15 and the number of markers left; getLatt and getLongt
                // must parse as doubles.
                new Handler().postDelayed(() -> fragment.setProperZoomLevel(new LatLng(Double.parseDouble(fragment.getVehicleCoutAccordRadius.getLatt()), Double.parseDouble(fragment.getVehicleCoutAccordRadius.getLongt())), 15, fragment.markers.size()), 50);
            }


            @Override
            public void onFailure(String message) {
                Log.e("onFailure ", "message " + message);
            }
        });
    }

    @Override
    public void onFailure(String message) {
        Log.e("onFailure ", "message " + message);
    }
}
