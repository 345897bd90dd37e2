package com.dormelor.paya.fragments.trip.tripstype;

import com.dormelor.paya.activities.PromoCodeActivity;

/**
 * The coupon list VehicleListForOffer opens with the codes under "promocodes": PromoCodeActivity.
 */
public class PromocodeView extends PromoCodeActivity {
}
