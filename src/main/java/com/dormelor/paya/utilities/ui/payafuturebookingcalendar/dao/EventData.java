package com.dormelor.paya.utilities.ui.payafuturebookingcalendar.dao;

import java.util.ArrayList;

/**
 * An event on a calendar day: a section name and its entries.
 */
public class EventData {
    private String section;
    private ArrayList<dataAboutDate> data = new ArrayList<>();

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public ArrayList<dataAboutDate> getData() {
        return data;
    }

    public void setData(ArrayList<dataAboutDate> data) {
        this.data = data;
    }
}
