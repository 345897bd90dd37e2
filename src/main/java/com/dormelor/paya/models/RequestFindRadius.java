/*
 * Holds a public km radius and a latt/longt centre, all boxed Doubles that start null.
 */
package com.dormelor.paya.models;

public class RequestFindRadius {


    public Double km;

    public Double latt;
    public Double longt;

}
