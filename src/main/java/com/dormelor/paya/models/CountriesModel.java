/*
 * A name plus an isSection flag, both set by the constructor and publicly mutable.
 */
package com.dormelor.paya.models;

public class CountriesModel {
    public boolean isSection;
    public String name;

    public CountriesModel(String name,  boolean isSection) {
        this.name = name;
        this.isSection = isSection;
    }

}
