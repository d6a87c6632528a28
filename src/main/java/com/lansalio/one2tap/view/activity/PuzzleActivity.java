/*
 * Shows the puzzle page named by the puzzle_url resource in a WebView with JavaScript and DOM
 * storage on, keeping link navigation inside the view; the close button acts as back.
 */
package com.lansalio.one2tap.view.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lansalio.one2tap.expreso.R;

public class PuzzleActivity extends AppCompatActivity {

    @BindView(R.id.web_view)
    WebView myWebView;

    @OnClick(R.id.close_button)
    public void close() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_browser);
        ButterKnife.bind(this);

        myWebView.setWebViewClient(new UrlOverrideClient());
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.loadUrl(getString(R.string.puzzle_url));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private class UrlOverrideClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every link itself instead of handing it to
            // another app.
            return false;
        }
    }
}
