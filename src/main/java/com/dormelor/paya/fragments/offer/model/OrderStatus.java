/*
 * Defines three order states, COMPLETED, ACTIVE and INACTIVE, with no extra data.
 */
package com.dormelor.paya.fragments.offer.model;

public enum OrderStatus {

    COMPLETED,
    ACTIVE,
    INACTIVE,

}
