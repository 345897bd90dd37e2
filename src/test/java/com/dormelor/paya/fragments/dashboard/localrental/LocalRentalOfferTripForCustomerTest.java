/*
 * Checks two calculations of the local rental screen on an instance made with its constructor
 * alone, never attached to an activity: picking a package fills the screen's request, and the
 * point-to-point fare comes from fields set here by hand plus the convenience fee held in the
 * app's key-value store.
 */
package com.dormelor.paya.fragments.dashboard.localrental;

import static org.junit.Assert.assertEquals;

import com.dormelor.paya.main.PayaApplication;
import com.dormelor.paya.models.models.PointToPointFareModel;
import com.dormelor.paya.models.models.vehicle.Vehicle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the local rental screen books with: the package a customer picks, and the fare of a
 * point-to-point ride.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalRentalOfferTripForCustomerTest {

    @Test
    public void packageGivesHoursAndKilometresOfTheRequest() {
        LocalRentalOfferTripForCustomer screen = new LocalRentalOfferTripForCustomer();
        screen.selectPackage("8Hrs 80Kms");
        assertEquals("8Hrs 80Kms", screen.localRentalRequest.getPackage_name());
        // The vehicle list multiplies the hourly rate by these hours.
        assertEquals(Integer.valueOf(8), screen.localRentalRequest.getPckg_hr());
        // The package's kilometres, "80", land as text in the per_hour field.
        assertEquals("80", screen.localRentalRequest.getPer_hour());
        // A second pick overwrites the first, so the 8 hours from before do not stay.
        screen.selectPackage("Full Day");
        assertEquals(Integer.valueOf(0), screen.localRentalRequest.getPckg_hr());
    }

    @Test
    public void pointToPointFareAddsConvenienceFeeAndGstAfterTheDiscount() throws Exception {
        // The fare takes its convenience fee percentage from the store under CONV_FEE, so it must
        // be put there before the fare is computed.
        PayaApplication.getSnappyDb().put("CONV_FEE", "5");
        LocalRentalOfferTripForCustomer screen = new LocalRentalOfferTripForCustomer();
        PointToPointFareModel fareModel = new PointToPointFareModel();
        fareModel.setFare(50.0);
        fareModel.setRate_per_km(10.0);
        fareModel.setRide_time_charge(1.0);
        screen.vehicle = new Vehicle();
        screen.vehicle.setPointToPointFareModel(fareModel);
        screen.distance_from_drop = "12.5 km";
        screen.duration_from_drop = "20 mins";
        screen.discount_amt = 25;
        // Both percentages apply to the discounted 170 rather than one on top of the other: 170 ×
        // 1.23 = 209.1.
        screen.GST = 18;
        // 50 + 10 × 12.5 + 1 × 20 − 25 = 170; 170 + 5% + 18% = 209.1
        assertEquals(209.1, screen.pointToPointFare(), 0.001);
    }
}
