/*
 * Shows a membership card for the logged-in user, or a prompt to log in or to subscribe when there
 * is no user or no active subscription. refreshContent picks one of those three states from the
 * application's logged user, and each show method hides the other containers first so only one is
 * visible. Depending on an integer style resource, the card appears either inline with a QR code
 * of the user's vCard or in a fullscreen dialog. On resume, a logged-in user without an active
 * subscription is revalidated under a loading overlay and an indefinite snackbar, and the content
 * is refreshed afterwards. A successful login started from here refreshes it as well.
 */
package com.lansalio.one2tap.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidmads.library.qrgenearator.QRGEncoder;

import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.model.json.User;
import com.lansalio.one2tap.sync.BooleanResultListener;
import com.lansalio.one2tap.view.AppUtils;
import com.lansalio.one2tap.view.SnackbarHelper;
import com.google.android.material.snackbar.Snackbar;

import timber.log.Timber;

public class DigitalCardActivity extends AppCompatActivity {

    @BindView(R.id.member_name)
    protected TextView memberName;
    @BindView(R.id.subscription_id)
    protected TextView subscriptionId;
    @BindView(R.id.qr_code)
    protected ImageView qrCode;
    @BindView(R.id.rootView)
    protected View rootView;
    @BindView(R.id.loading_container)
    protected View loadingContainer;
    /**
     * Created on the first fullscreen display and reused afterwards; it stays null until style 2
     * has been shown.
     */
    private FinishingDialog cardDialog;
    /**
     * Built lazily by showLoading and reused, so repeated validations show the same snackbar
     * instance.
     */
    private Snackbar validationSnackbar;
    /**
     * Read once in onCreate; 2 selects the fullscreen dialog and any other value the inline card.
     */
    protected int cardStyle;
    @BindView(R.id.no_user_container)
    protected View noUserContainer;
    @BindView(R.id.no_subscription_container)
    protected View noSubscriptionContainer;
    @BindView(R.id.digital_card_container)
    protected View digitalCardContainer;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @OnClick(R.id.benefits_button)
    public void onBenefitsClick() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The URL comes from a string resource and is opened by whichever app handles ACTION_VIEW
        // for it.
        intent.setData(AppUtils.toUri(One2TapApplication.getInstance().getString(R.string.membership_benefits_url)));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before binding because every later show and hide call branches on it.
        cardStyle = getResources().getInteger(R.integer.membership_card_style);
        setContentView(R.layout.activity_digital_card);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was just installed as the
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        refreshContent();
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    private void onDialogCloseClick(View view) {
        cardDialog.finishActivity();
    }

    @OnClick(R.id.card_login_button)
    public void onLoginClick() {
        // 852 is the request code that onActivityResult matches to recognise this login.
        startActivityForResult(LoginActivity.createIntent(this), 852);
    }

    private void onLoginSuccess() {
        refreshContent();
        SnackbarHelper.showSuccess(rootView, R.string.login_success_msg);
    }

    @OnClick(R.id.card_subscription_button)
    public void onSubscriptionClick() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(AppUtils.toUri(One2TapApplication.getInstance().getString(R.string.subscription_url_digital_card)));
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a login started by onLoginClick that ends with RESULT_OK refreshes the card;
        // cancelled or failed logins leave the current state.
        if (requestCode == 852) {
            if (resultCode == RESULT_OK) {
                runOnUiThread(this::onLoginSuccess);
            }
        }
    }

    protected void refreshContent() {
        User user = One2TapApplication.getInstance().getLoggedUser();
        if (user == null) {
            showNoUserState();
        } else if (user.hasActiveSubscription()) {
            showActiveSubscription(user);
        } else {
            showNoSubscriptionState();
        }
    }

    protected void showNoUserState() {
        noSubscriptionContainer.setVisibility(View.GONE);
        hideCards();
        noUserContainer.setVisibility(View.VISIBLE);
    }

    protected void showNoSubscriptionState() {
        noUserContainer.setVisibility(View.GONE);
        hideCards();
        noSubscriptionContainer.setVisibility(View.VISIBLE);
    }

    protected void showActiveSubscription(User user) {
        noUserContainer.setVisibility(View.GONE);
        noSubscriptionContainer.setVisibility(View.GONE);

        // Card style 2 shows the card in a fullscreen dialog.
        if (cardStyle != 2) {
            showInlineCard(user);
        } else {
            showFullscreenCard(user);
        }
    }

    protected void showInlineCard(User user) {
        memberName.setText(user.getFirstName() + " " + user.getLastName());
        // String concatenation turns the id into text, so setText receives a CharSequence.
        subscriptionId.setText("" + user.getSubscriptionId());

        String vCard = user.getVCard();
        Timber.d("VCARD:\n" + vCard);

        // Render the vCard as a QR code image.
        Bitmap bitmap = new QRGEncoder(vCard, null, "TEXT_TYPE", 295).getBitmap();
        qrCode.setImageBitmap(bitmap);
        digitalCardContainer.setVisibility(View.VISIBLE);
    }

    protected void showFullscreenCard(User user) {
        digitalCardContainer.setVisibility(View.GONE);
        if (cardDialog == null) {
            // The dialog's text is filled only when it is first created, so later calls show the
            // user details captured then.
            cardDialog = new FinishingDialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            cardDialog.setContentView(R.layout.dialog_membership_card);
            cardDialog.setCanceledOnTouchOutside(false);

            View closeButton = cardDialog.findViewById(R.id.close_button);
            TextView memberName = cardDialog.findViewById(R.id.member_name);
            TextView memberId = cardDialog.findViewById(R.id.member_id);
            TextView subscriptionId = cardDialog.findViewById(R.id.subscription_id);

            memberName.setText(user.getFirstName() + " " + user.getLastName());
            memberId.setText(user.getIdNumber());
            subscriptionId.setText("" + user.getSubscriptionId());

            closeButton.setOnClickListener(v -> onDialogCloseClick(v));
            // Setting the window layout to MATCH_PARENT in both directions makes the dialog fill
            // the screen.
            cardDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        cardDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        User user = One2TapApplication.getInstance().getLoggedUser();
        // Only users who are logged in but lack an active subscription are revalidated; for
        // subscribers and logged-out users the state set in onCreate stays as it is.
        if (user != null && !user.hasActiveSubscription()) {
            showLoading();

            One2TapApplication.getInstance().updateSubscriptionStatus(new BooleanResultListener() {
                @Override
                public void onResult(Boolean success) {
                    // The content is refreshed whatever the Boolean says, since refreshContent
                    // rereads the logged user.
                    refreshContent();
                    hideLoading();
                }

                @Override
                public void onError() {
                    // On error only the loading state ends; the displayed state stays as it was.
                    hideLoading();
                }
            }, true);
        }
    }

    protected void hideCards() {
        // Both branches hide the inline container; style 2 also dismisses the dialog if it was
        // ever created.
        if (cardStyle != 2) {
            digitalCardContainer.setVisibility(View.GONE);
        } else {
            digitalCardContainer.setVisibility(View.GONE);
            if (cardDialog != null) {
                cardDialog.dismiss();
            }
        }
    }

    protected void showLoading() {
        if (validationSnackbar == null) {
            validationSnackbar = SnackbarHelper.makeInfo(rootView, R.string.subscription_validation_in_progress, Snackbar.LENGTH_INDEFINITE);
        }
        loadingContainer.setVisibility(View.VISIBLE);
        validationSnackbar.show();
    }

    protected void hideLoading() {
        // The overlay fades out with 600 as the duration argument, while the snackbar is dismissed
        // at once. If showLoading never ran, the snackbar is null and is skipped.
        AppUtils.fadeOut(loadingContainer, 600);
        if (validationSnackbar != null) {
            validationSnackbar.dismiss();
        }
    }
}
