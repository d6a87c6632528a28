/*
 * Binds BrowserActivity to its layout. It fills the WebView field and wires the close button,
 * through a debounced listener, to the activity's close method; unbind reverses both and may run
 * only once.
 */
package com.lansalio.one2tap.view.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lansalio.one2tap.expreso.R;

public class BrowserActivity_ViewBinding implements Unbinder {
  private BrowserActivity target;

  private View closeButtonView;

  @UiThread
  public BrowserActivity_ViewBinding(BrowserActivity target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrowserActivity_ViewBinding(final BrowserActivity target, View source) {
    this.target = target;
    target.myWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'myWebView'", WebView.class);
    // The close button is looked up only to attach the click handler, and it is kept here so
    // unbind can detach it.
    View view = Utils.findRequiredView(source, R.id.close_button, "method 'close'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BrowserActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myWebView = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
