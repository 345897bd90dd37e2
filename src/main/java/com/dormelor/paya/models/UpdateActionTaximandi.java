/*
 * Write-only holder of an id and an action; the action starts as an empty string, not null.
 */
package com.dormelor.paya.models;

public class UpdateActionTaximandi {
    private String _id;
    private String action = "";

    public void set_id(String id) {
        this._id = id;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
