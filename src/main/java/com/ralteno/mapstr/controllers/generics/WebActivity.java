/*
 * Shows a web page in a full-screen WebView whose address arrives as a string extra under
 * ARG_WEBSITE_URL. onCreate finds the views, enables JavaScript, zoom and wide-viewport scaling,
 * and loads the page only when the parsed address has a host. Otherwise it shows the raw string in
 * the address line and loads nothing. The inner WebClient passes each progress update to setValue,
 * and the page-finished callback copies the page title and hides the progress bar. The back key
 * steps through the WebView history before it closes the activity.
 */
package com.ralteno.mapstr.controllers.generics;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralteno.mapstr.R;
import com.ralteno.mapstr.utils.helpers.Tools;

public class WebActivity extends AppCompatActivity {

    private static final String TAG = "WebActivity";

    public static final String ARG_WEBSITE_URL = "webSite";

    ProgressBar mProgressBar;
    TextView mTitleText;
    TextView mUrlText;
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Tools.removeBackground(getWindow());

        setContentView(R.layout.web_web_view);

        mProgressBar = (ProgressBar) findViewById(R.id.web_view_progress_bar);
        mTitleText = (TextView) findViewById(R.id.web_view_title);
        mUrlText = (TextView) findViewById(R.id.web_view_url);
        mWebView = (WebView) findViewById(R.id.web_view);
        // A 1 percent initial scale, combined with the overview and wide-viewport settings below,
        // opens the page zoomed out so its width fits the screen.
        mWebView.setInitialScale(1);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        mWebView.setWebChromeClient(new WebClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mTitleText.setText(view.getTitle());

                Tools.setVisibility(
                    mProgressBar,
                    View.INVISIBLE,
                    getResources().getInteger(R.integer.default_animation_duration)
                );
            }
        });

        // The bar is reset and shown before any load; only onPageFinished hides it, so it stays
        // visible when nothing is loaded.
        mProgressBar.setProgress(0);
        mProgressBar.setVisibility(View.VISIBLE);

        String websiteUrl;

        Intent intent = getIntent();
        websiteUrl = intent.getStringExtra(ARG_WEBSITE_URL);

        if (websiteUrl != null) {
            // Extract host
            final Uri uri = Uri.parse(websiteUrl);
            final String host = uri.getHost();

            // A string such as "example" parses with no host, so it is shown as typed and never
            // loaded.
            if (Tools.isNullOrEmpty(host)) {
                // Probably poorly formated url:
                mUrlText.setText(websiteUrl);
            }
            else {
                mUrlText.setText(host);
                mWebView.loadUrl(websiteUrl);
            }
        }
    }

    private class WebClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            setValue(progress);
        }
    }

    /**
     * Receives the chrome client's progress value, which runs from 0 to 100.
     */
    public void setValue(int progress) {
        mProgressBar.setProgress(progress);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        }
        else {
            super.onBackPressed();
        }
    }
}
