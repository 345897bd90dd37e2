/*
 * Builds its whole screen in code as one centered TextView holding the error text from the
 * launching intent, with no layout resource.
 */
package com.dormelor.paya.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.TextView;

import com.dormelor.paya.main.PayaConstants;

/**
 * Shows the message of a failed server call, passed under PayaConstants.API_KEY_ERROR. Back
 * closes it.
 */
public class PayaFailureActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        // setPadding takes raw pixels, while setTextSize below uses scaled sp units.
        message.setPadding(48, 48, 48, 48);
        message.setTextSize(18);
        // A missing extra gives null here, which leaves the view blank.
        message.setText(getIntent().getStringExtra(PayaConstants.API_KEY_ERROR));
        setContentView(message);
    }
}
