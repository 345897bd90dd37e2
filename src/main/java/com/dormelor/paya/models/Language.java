package com.dormelor.paya.models;

import java.io.Serializable;

/**
 * A spoken language offered for a driver's profile, and whether it is ticked.
 */
public class Language implements Serializable {
    private String lang;
    private boolean selected;

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean getSelected() {
        return selected;
    }
}
