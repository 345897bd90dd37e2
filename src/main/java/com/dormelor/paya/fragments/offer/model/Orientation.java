/*
 * Enumerates two layout directions, VERTICAL and HORIZONTAL, with no other data.
 */
package com.dormelor.paya.fragments.offer.model;

public enum Orientation {

    VERTICAL,
    HORIZONTAL
}
