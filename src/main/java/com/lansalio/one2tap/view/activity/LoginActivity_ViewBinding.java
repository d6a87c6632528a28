/*
 * Connects LoginActivity's fields and click handlers to the views under a root view, and can undo
 * that once. The constructor looks each view up by id, checks it against the field's type and
 * assigns it to the activity. It also attaches listeners that call onSubmit, onForgotPasswordClick
 * and onRegistrationClick. unbind nulls those fields and detaches the listeners, and throws if
 * called a second time.
 */
package com.lansalio.one2tap.view.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lansalio.one2tap.expreso.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it becomes null in unbind, which is how a repeated unbind is detected.
   */
  private LoginActivity target;

  /**
   * Clicked views are kept only so unbind can remove their listeners.
   */
  private View submitButtonView;

  private View forgotPasswordView;

  private View registrationView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // findRequiredView throws when the id is not found, naming the field and method in its
    // message.
    view = Utils.findRequiredView(source, R.id.submit_button, "field 'submitButton' and method 'onSubmit'");
    target.submitButton = Utils.castView(view, R.id.submit_button, "field 'submitButton'", Button.class);
    submitButtonView = view;
    // A debouncing listener ignores a click that arrives while another is still being handled, so
    // a double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSubmit();
      }
    });
    target.emailInput = Utils.findRequiredViewAsType(source, R.id.inputEmail, "field 'emailInput'", TextInputEditText.class);
    target.passwordInput = Utils.findRequiredViewAsType(source, R.id.inputPassword, "field 'passwordInput'", TextInputEditText.class);
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.inputLayoutEmail, "field 'emailLayout'", TextInputLayout.class);
    target.passwordLayout = Utils.findRequiredViewAsType(source, R.id.inputLayoutPassword, "field 'passwordLayout'", TextInputLayout.class);
    target.loading = Utils.findRequiredView(source, R.id.loading_indicator, "field 'loading'");
    target.snackbarLayout = Utils.findRequiredView(source, R.id.rootView, "field 'snackbarLayout'");
    view = Utils.findRequiredView(source, R.id.user_forgot_password_button, "method 'onForgotPasswordClick'");
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onForgotPasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_registration_button, "method 'onRegistrationClick'");
    registrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRegistrationClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.submitButton = null;
    target.emailInput = null;
    target.passwordInput = null;
    target.emailLayout = null;
    target.passwordLayout = null;
    target.loading = null;
    target.snackbarLayout = null;

    // Detaching the listeners releases their references to the activity.
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    registrationView.setOnClickListener(null);
    registrationView = null;
  }
}
