/*
 * Builds its screen in code, with no layout file: a single WebView loading the embed page for the
 * id it was given.
 */
package com.dormelor.paya.fragments.dashboard.videoviewer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Plays the video whose id arrives under "YOUTUBE_VIDEO_CODE" full screen, in the embedded web
 * player.
 */
public class YoutubeVideoActivity extends AppCompatActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String videoId = getIntent().getStringExtra("YOUTUBE_VIDEO_CODE");
        // With no id there is nothing to play, so the activity closes before it creates any view.
        if (videoId == null) {
            finish();
            return;
        }
        WebView webView = new WebView(this);
        // JavaScript is switched on because the embedded player page runs on it.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        setContentView(webView);
        // autoplay=1 asks the embedded player to start playing as soon as the page loads.
        webView.loadUrl("https://www.youtube.com/embed/" + videoId + "?autoplay=1");
    }
}
