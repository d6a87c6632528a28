/*
 * Binds DigitalCardActivity to its layout. The constructor fills the activity's view fields and
 * gives the login, subscription and benefits buttons debounced listeners that call the matching
 * activity methods. The three buttons are held here only so unbind can detach those listeners
 * after nulling the fields.
 */
package com.lansalio.one2tap.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lansalio.one2tap.expreso.R;

public class DigitalCardActivity_ViewBinding implements Unbinder {
  private DigitalCardActivity target;

  private View loginButtonView;

  private View subscriptionButtonView;

  private View benefitsButtonView;

  @UiThread
  public DigitalCardActivity_ViewBinding(DigitalCardActivity target) {
    // With no root given, lookups start at the window's decor view, so the content view must be
    // set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DigitalCardActivity_ViewBinding(final DigitalCardActivity target, View source) {
    this.target = target;
    // Every lookup here is required: a missing id or a view of the wrong class throws, and the
    // quoted text names the field or method concerned.
    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.noUserContainer = Utils.findRequiredView(source, R.id.no_user_container, "field 'noUserContainer'");
    target.noSubscriptionContainer = Utils.findRequiredView(source, R.id.no_subscription_container, "field 'noSubscriptionContainer'");
    target.digitalCardContainer = Utils.findRequiredView(source, R.id.digital_card_container, "field 'digitalCardContainer'");
    target.memberName = Utils.findRequiredViewAsType(source, R.id.member_name, "field 'memberName'", TextView.class);
    target.subscriptionId = Utils.findRequiredViewAsType(source, R.id.subscription_id, "field 'subscriptionId'", TextView.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'qrCode'", ImageView.class);
    target.loadingContainer = Utils.findRequiredView(source, R.id.loading_container, "field 'loadingContainer'");
    // The buttons are not stored in activity fields; only their listeners matter.
    View view = Utils.findRequiredView(source, R.id.card_login_button, "method 'onLoginClick'");
    loginButtonView = view;
    // The debouncing listener drops further clicks that arrive before it re-enables itself, so one
    // quick double tap does not start login twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_subscription_button, "method 'onSubscriptionClick'");
    subscriptionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubscriptionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.benefits_button, "method 'onBenefitsClick'");
    benefitsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBenefitsClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DigitalCardActivity target = this.target;
    // Nulling target first means a second unbind throws rather than touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.toolbar = null;
    target.noUserContainer = null;
    target.noSubscriptionContainer = null;
    target.digitalCardContainer = null;
    target.memberName = null;
    target.subscriptionId = null;
    target.qrCode = null;
    target.loadingContainer = null;

    // Clearing the listeners drops their references to the activity, which each listener holds
    // through the captured target.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    subscriptionButtonView.setOnClickListener(null);
    subscriptionButtonView = null;
    benefitsButtonView.setOnClickListener(null);
    benefitsButtonView = null;
  }
}
