/*
 * Holds permission name strings as compile-time constants, grouped in a nested permission class.
 */
package com.dormelor.paya;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dormelor.paya.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.dormelor.paya.googlemapsv2.permission.MAPS_RECEIVE";
    }
}
