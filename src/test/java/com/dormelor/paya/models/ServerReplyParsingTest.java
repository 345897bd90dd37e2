package com.dormelor.paya.models;

import com.dormelor.paya.models.models.trip.TripDetail;
import com.dormelor.paya.models.models.trip.getTripDetail;
import com.dormelor.paya.models.models.user.User;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Server replies read into the models with Gson, as the screens do after the handler checked
 * result == 1.
 */
public class ServerReplyParsingTest {

    @Test
    public void loginReplyGivesUserWithProfileAndImage() {
        JsonObject body = JsonParser.parseString("{\"result\":1,\"message\":\"ok\",\"data\":{\"token\":\"t1\","
                + "\"user\":{\"_id\":\"u1\",\"owner_id\":\"\",\"type\":\"OPER_TAXIOWN\",\"mobile_number\":\"5550100200\","
                + "\"wallet_bal\":260.5,\"profile\":{\"name\":\"Asha\",\"email\":\"a@example.com\",\"city\":\"Pune\","
                + "\"image\":{\"image_url\":\"uploads/a.png\"},\"language\":[\"Hindi\"]}}}}").getAsJsonObject();
        User user = new Gson().fromJson(body.getAsJsonObject("data").get("user"), User.class);
        assertEquals("5550100200", user.getMobile());
        assertEquals("Asha", user.getProfile().getName());
        assertEquals("Pune", user.getProfile().getCity());
        assertEquals("uploads/a.png", user.getProfile().getImage().getImageUrl());
        assertEquals("Hindi", user.getProfile().getLanguage().get(0));
    }

    @Test
    public void versionCheckReplyTellsMaintenanceAndVersion() {
        ForceFullAppUpdate update = new Gson().fromJson(
                "{\"result\":1,\"data\":[{\"isIssue\":true,\"version\":\"2.4\"}]}", ForceFullAppUpdate.class);
        assertTrue(update.getData().get(0).getIsIssue());
        assertEquals("2.4", update.getData().get(0).getVersion());
        ForceFullAppUpdate noIssue = new Gson().fromJson("{\"data\":[{\"version\":\"2.4\"}]}", ForceFullAppUpdate.class);
        assertFalse(noIssue.getData().get(0).getIsIssue());
    }

    @Test
    public void tripListReplyGivesTripsWithPlacesAndFares() {
        JsonObject data = JsonParser.parseString("{\"tripList\":[{\"_id\":\"t1\",\"paya_id\":\"P100\","
                + "\"trip_status\":\"Scheduled\",\"source\":\"point_to_point\",\"commission\":120.0,"
                + "\"pickup_location\":{\"address\":\"MG Road\"},\"drop_location\":{\"address\":\"Airport\"},"
                + "\"dlatitude\":\"18.5\",\"destination\":[\"Mumbai\"],\"adv_amount_paid\":300,"
                + "\"point_to_point\":{\"without_taxes_fare\":410.0}}],\"vehicles\":{}}").getAsJsonObject();
        getTripDetail trip = new Gson().fromJson(data, TripDetail.class).getTriplist().get(0);
        assertEquals("P100", trip.getPaya_id());
        assertEquals("Scheduled", trip.getTrip_status());
        assertEquals(120, trip.getCommission().intValue());
        assertEquals("MG Road", trip.getPickup_location().getAddress());
        assertEquals("Airport", trip.getDrop_location().getAddress());
        assertEquals(18.5, Double.parseDouble(trip.getDlatitude()), 0.0);
        assertEquals("Mumbai", trip.getDestinationList().get(0));
        assertEquals(300.0, trip.getAmount_paid(), 0.0);
        assertEquals(410.0, trip.getPointtoPointTripRequest().getWithout_taxes_fare(), 0.0);
    }
}
