/*
 * Holds a single public id, with a no-argument constructor and no behavior.
 */
package com.dormelor.paya.models;

public class Provider {


    public String id;

    public Provider() {
    }


}
