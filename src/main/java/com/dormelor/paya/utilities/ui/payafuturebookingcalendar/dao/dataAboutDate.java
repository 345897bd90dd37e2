package com.dormelor.paya.utilities.ui.payafuturebookingcalendar.dao;

/**
 * One entry of an event: its title and the text about it.
 */
public class dataAboutDate {
    private String title;
    private String subject;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
