/*
 * Holds two doubles, llat and llng, behind plain accessors; the constructor sets both to 0.0,
 * which matches Java's default for double fields.
 */
package com.dormelor.paya.models;

public class Getsouund {

    private double llat;

    public double getLlat() {
        return llat;
    }

    public void setLlat(double llat) {
        this.llat = llat;
    }

    public double getLlng() {
        return llng;
    }

    public void setLlng(double llng) {
        this.llng = llng;
    }

    public Getsouund(){
        this.llat = 0.0;
        this.llng = 0.0;

    }

    private double llng;
}
