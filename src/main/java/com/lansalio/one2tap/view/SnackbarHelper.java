/*
 * Builds styled Snackbars. Each static helper fills a Builder with a background color resource,
 * text color resource, icon drawable, message resource and duration, then builds an immutable
 * SnackbarHelper and calls createSnackbar, which makes the Snackbar and restyles its view. The
 * info, error, success and warning variants differ only in colors and icon. showAction adds an
 * action button, and makeInfo returns the Snackbar unshown so the caller can change it before
 * showing.
 */
package com.lansalio.one2tap.view;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.expreso.R;
import com.google.android.material.snackbar.Snackbar;

public class SnackbarHelper {
    private final View view;
    /**
     * This and textColor hold color resource ids, not color values; createSnackbar passes each
     * through getColorCompat before applying it.
     */
    private final int backgroundColor;
    private final int duration;
    private final int messageResId;
    private final int iconResId;
    /**
     * When not null this text is used instead of messageResId.
     */
    private final String message;
    private final int textColor;

    public static Snackbar makeInfo(View view, int messageResId, int duration) {
        Builder builder = new Builder();

        builder.setBackgroundColor(R.color.info_msg)
                .setView(view)
                .setDuration(duration)
                .setMessageResId(messageResId)
                .setTextColor(R.color.white)
                .setIconResId(R.drawable.ic_info_msg);

        // Returned without show, so the caller decides when to display it; showInfo does so at
        // once.
        return builder.build().createSnackbar();
    }

    public static void showError(View view, int messageResId) {
        Builder builder = new Builder();

        builder.setBackgroundColor(R.color.error_msg)
                .setView(view)
                .setDuration(Snackbar.LENGTH_LONG)
                .setMessageResId(messageResId)
                .setTextColor(R.color.white)
                .setIconResId(R.drawable.ic_error);

        builder.build().createSnackbar().show();
    }

    public static void showInfo(View view, int messageResId) {
        makeInfo(view, messageResId, Snackbar.LENGTH_LONG).show();
    }

    public static void showAction(View view, int messageResId, int actionResId, View.OnClickListener listener) {
        Builder builder = new Builder();

        builder.setBackgroundColor(R.color.info_msg)
                .setView(view)
                .setDuration(Snackbar.LENGTH_LONG)
                .setMessageResId(messageResId)
                .setTextColor(R.color.white)
                .setIconResId(R.drawable.ic_info_msg);

        Snackbar snackbar = builder.build().createSnackbar();

        // createSnackbar styles only the background and the message text, so the action button
        // keeps its default look; the listener runs when it is tapped.
        snackbar.setAction(actionResId, listener);

        snackbar.show();
    }

    public static void showSuccess(View view, int messageResId) {
        Builder builder = new Builder();

        builder.setBackgroundColor(R.color.success_msg)
                .setView(view)
                .setDuration(Snackbar.LENGTH_LONG)
                .setMessageResId(messageResId)
                .setTextColor(R.color.white)
                .setIconResId(R.drawable.ic_success);

        builder.build().createSnackbar().show();
    }

    public static void showWarning(View view, int messageResId) {
        Builder builder = new Builder();

        builder.setBackgroundColor(R.color.warning_msg)
                .setView(view)
                .setDuration(Snackbar.LENGTH_LONG)
                .setMessageResId(messageResId)
                .setTextColor(R.color.black)
                .setIconResId(R.drawable.ic_warning);

        builder.build().createSnackbar().show();
    }

    public Snackbar createSnackbar() {
        Snackbar result;

        if (message != null) {
            result = Snackbar.make(view, message, duration);
        } else {
            result = Snackbar.make(view, messageResId, duration);
        }

        View snackBarView = result.getView();

        int color = One2TapApplication.getInstance().getColorCompat(backgroundColor);

        snackBarView.setBackgroundColor(color);

        // Message TextView inside the Snackbar layout; vertical centering lines the text up with
        // the icon set beside it.
        TextView textView = snackBarView.findViewById(R.id.snackbar_text);

        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(One2TapApplication.getInstance().getColorCompat(textColor));
        // Icon on the left only; 0 for the other sides leaves them empty, and an iconResId of 0
        // shows no icon.
        textView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        // The gap between icon and text comes from the snackbar_icon_padding dimension, in pixels.
        textView.setCompoundDrawablePadding(One2TapApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.snackbar_icon_padding));

        return result;
    }

    /**
     * Copies every Builder field, so Builder calls made after build do not change this helper.
     */
    private SnackbarHelper(Builder builder) {
        this.view = builder.view;
        this.backgroundColor = builder.backgroundColor;
        this.duration = builder.duration;
        this.messageResId = builder.messageResId;
        this.message = builder.message;
        this.textColor = builder.textColor;
        this.iconResId = builder.iconResId;
    }

    /**
     * Fluent builder whose setters return this for chaining. Fields left unset stay 0 or null, and
     * an unset duration of 0 equals Snackbar.LENGTH_LONG.
     */
    public static class Builder {
        private View view;
        private int backgroundColor;
        private int duration;
        private int messageResId;
        private String message;
        private int textColor;
        private int iconResId;

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public SnackbarHelper build() {
            return new SnackbarHelper(this);
        }

        public Builder setIconResId(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setMessageResId(int messageResId) {
            this.messageResId = messageResId;
            // Choosing a resource message drops any earlier text, so that text is not preferred
            // over this id.
            this.message = null;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }
    }

}
