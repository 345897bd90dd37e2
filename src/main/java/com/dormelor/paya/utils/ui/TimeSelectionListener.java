/*
 * Callback receiving a chosen time as an hour, am_pm string and minute string.
 */
package com.dormelor.paya.utils.ui;

public interface TimeSelectionListener {
     void timeSelection(int hour, String am_pm, String minute);

}
