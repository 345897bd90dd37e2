/*
 * Callback receiving a Bundle of arguments for a clicked item.
 */
package com.dormelor.paya.utils.ui;

import android.os.Bundle;

public interface OnItemClickHandler {
    void onItemClick(Bundle args);
}
