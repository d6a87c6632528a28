/*
 * Connects an ArticleActivity to its layout. The constructor looks up each required view by id and
 * stores it in the activity's fields. It also attaches debounced click listeners that call the
 * activity's login and subscription handlers. The two clickable views are kept here so unbind can
 * detach their listeners. Binding must come first; unbind then clears the activity's fields and
 * listeners and may run only once.
 */
package com.lansalio.one2tap.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.view.ViewPagerCustomDuration;

public class ArticleActivity_ViewBinding implements Unbinder {
  private ArticleActivity target;

  private View loginActionView;

  private View subscribeButtonView;

  @UiThread
  public ArticleActivity_ViewBinding(ArticleActivity target) {
    // With no explicit root, views are searched from the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleActivity_ViewBinding(final ArticleActivity target, View source) {
    this.target = target;
    // Each lookup throws if the id is absent, or for the typed form if the view is of another
    // class; the quoted text names the field or method in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPagerCustomDuration.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.fab = Utils.findRequiredView(source, R.id.fab, "field 'fab'");
    target.spacer = Utils.findRequiredView(source, R.id.spacer, "field 'spacer'");
    target.subscriptionWall = Utils.findRequiredView(source, R.id.reading_wall, "field 'subscriptionWall'");
    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.wallMessage = Utils.findRequiredViewAsType(source, R.id.wall_msg, "field 'wallMessage'", TextView.class);
    target.wallDivider = Utils.findRequiredView(source, R.id.horizontal_divider, "field 'wallDivider'");
    target.accountQuestion = Utils.findRequiredView(source, R.id.account_question, "field 'accountQuestion'");
    // The login view is both an activity field and a click target, so one lookup fills both.
    View view = Utils.findRequiredView(source, R.id.login_action, "field 'loginAction' and method 'onLoginActionClick'");
    target.loginAction = view;
    loginActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginActionClick();
      }
    });
    // The subscribe button is only a click target; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.subscribe_button, "method 'onSeeSubscriptionOptions'");
    subscribeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSeeSubscriptionOptions();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleActivity target = this.target;
    // Clearing target before anything else makes a second unbind fail here instead of touching
    // views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.toolbar = null;
    target.fab = null;
    target.spacer = null;
    target.subscriptionWall = null;
    target.rootView = null;
    target.wallMessage = null;
    target.wallDivider = null;
    target.accountQuestion = null;
    target.loginAction = null;

    loginActionView.setOnClickListener(null);
    loginActionView = null;
    subscribeButtonView.setOnClickListener(null);
    subscribeButtonView = null;
  }
}
