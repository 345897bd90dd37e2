/*
 * Shows the terms and conditions page, a local HTML asset, in an in-app WebView under a title bar
 * whose back button closes the screen. ButterKnife binds the title and back button, and the
 * WebView is looked up by hand.
 */
package com.dormelor.paya.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormelor.paya.R;

public class TermnConditionsActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.termsnconditions_layout);
        // Binding must come before tvTitle is used, because the field stays null until then.
        ButterKnife.bind(this);

        tvTitle.setText(getString(R.string.terms_and_conditions));

        webView=(WebView)this.findViewById(R.id.webv);
        // not use external browser
        webView.setWebChromeClient(new WebChromeClient());   //enabling Java Script to show alert dialog
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        //accessing File From Asset Folder
        webView.loadUrl("file:///android_asset/"+ "paya_app_terms_n_conditions.html");
    }


    /**
     * The title bar's back button behaves like the system back key.
     */
    @OnClick(R.id.ib_back)
    public void onViewClicked() {
        onBackPressed();
    }
}
