/*
 * Public-field position update: an id, latitude, longitude and bearing, all boxed, so nullable.
 */
package com.dormelor.paya.models;

public class Updatetripstep {
    public String payaid;
    public Double latitute;
    public Double longitute;
    public Float bearing;

    public Updatetripstep() {

    }
}
