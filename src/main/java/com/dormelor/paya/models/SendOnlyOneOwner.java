/*
 * Carries one vech_owner_id string in a public field, which is set and read directly with no
 * accessors.
 */
package com.dormelor.paya.models;

public class SendOnlyOneOwner {

    public String vech_owner_id;
}
