/*
 * Carries one public paya_id value that callers set directly; it has no behavior.
 */
package com.dormelor.paya.models;

public class ReachPickupPointModel {



    public String paya_id;

    public ReachPickupPointModel() {
    }


}
