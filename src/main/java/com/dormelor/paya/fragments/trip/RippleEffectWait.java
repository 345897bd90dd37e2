package com.dormelor.paya.fragments.trip;

/**
 * The waiting screen the trip detail screens open once their trip request is sent. It is
 * GettingConfFromDriverFragment: it reads the TripRequest under "data" and waits for a provider
 * to accept.
 */
public class RippleEffectWait extends GettingConfFromDriverFragment {
}
