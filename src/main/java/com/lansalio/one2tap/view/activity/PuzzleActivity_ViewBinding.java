/*
 * Assigns PuzzleActivity's web view field and routes clicks on the close button to close, and
 * unbind reverses both, throwing IllegalStateException if called again.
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

public class PuzzleActivity_ViewBinding implements Unbinder {
  private PuzzleActivity target;

  private View closeButtonView;

  @UiThread
  public PuzzleActivity_ViewBinding(PuzzleActivity target) {
    // Searches under the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PuzzleActivity_ViewBinding(final PuzzleActivity target, View source) {
    this.target = target;
    View view;
    target.myWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'myWebView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.close_button, "method 'close'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PuzzleActivity target = this.target;
    // The target field doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myWebView = null;

    // Detaching the listener drops its reference to the activity.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
