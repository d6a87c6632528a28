/*
 * Shows one web page, the digital edition address from string resources, inside a WebView, with a
 * close button that acts like Back.
 */
package com.lansalio.one2tap.view.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lansalio.one2tap.expreso.R;

public class BrowserActivity extends AppCompatActivity {

  @BindView(R.id.web_view)
  WebView myWebView;

  /**
   * The binding class attaches this handler to R.id.close_button.
   */
  @OnClick(R.id.close_button)
  public void close() {
    // Delegates to the Back behaviour, which finishes the activity unless Back is overridden.
    onBackPressed();
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_browser);
    // Must follow setContentView, since binding looks up myWebView and the close button in the
    // inflated layout.
    ButterKnife.bind(this);
    myWebView.setWebViewClient(new BrowserWebViewClient());
    WebSettings webSettings = myWebView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    myWebView.loadUrl(getString(R.string.digital_edition_url));


  }

  @Override
  public void onResume() {
    super.onResume();

  }

  // Keeps every navigation inside this WebView.
  private class BrowserWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView wv, String url) {
      // Returning false tells the WebView to load the requested URL itself rather than handing it
      // to another app.
      return false;
    }
  }
}
