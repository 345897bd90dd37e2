package com.dormelor.paya.fragments.trip.tripstype;

import com.dormelor.paya.activities.PromoCodeActivity;

/**
 * The coupon list named by VehicleListForOffer's unused inline coupon callback: PromoCodeActivity.
 */
public class PromocodeView extends PromoCodeActivity {
}
