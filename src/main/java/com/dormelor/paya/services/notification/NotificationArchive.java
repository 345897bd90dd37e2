/*
 * Gson-mapped record of one notification: a numeric id, the related paya id, an action string and
 * a visibility flag. Id and paya id are only read here, while action and visibility change through
 * setters.
 */
package com.dormelor.paya.services.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A trip notification kept in SnappyDB under "notificationArchive".
 */
public class NotificationArchive implements Serializable {
    /**
     * A Long, so it is null when the JSON has no id, and unboxing it to long would then throw.
     */
    @Expose
    @SerializedName("notification_ID")
    private Long notification_ID;

    @Expose
    @SerializedName("paya_id")
    private String paya_id;

    @Expose
    @SerializedName("action")
    private String action;

    @Expose
    @SerializedName("visible")
    private boolean visible;

    public Long getNotification_ID() {
        return notification_ID;
    }

    public String getPaya_id() {
        return paya_id;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
