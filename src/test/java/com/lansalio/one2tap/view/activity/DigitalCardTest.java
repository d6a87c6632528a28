/*
 * Walks the card screen through three states in one test: opened from the sidebar with no user,
 * after logging in through the login screen while the subscription is inactive, and after the
 * server-side subscription is made active. The card's ActivityController is paused whenever
 * another screen takes over and resumed on return, since resuming is when the card is expected to
 * refresh. The last state is checked by decoding the QR bitmap with ZXing and comparing its text
 * with the logged user's vCard.
 */
package com.lansalio.one2tap.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lansalio.one2tap.Host;
import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.expreso.R;

import java.util.List;
import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * J13: the membership card from the sidebar asks a guest to log in and an unpaid user to subscribe,
 * and shows a paid user's name, subscription id and the QR code of the user's vCard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class DigitalCardTest {

    @ClassRule
    public static final ExternalResource server = Host.standInServer();

    @Test
    public void aGuestIsAskedToLogInAnUnpaidUserToSubscribeAndAPaidUserSeesTheCard() throws Exception {
        SectionActivity sections = (SectionActivity) Host.startApp();
        // The drawer is opened first so the card entry is on screen to click.
        sections.drawer.openDrawer(GravityCompat.START);
        Host.idle();
        sections.findViewById(R.id.digital_card_container).performClick();
        ActivityController<DigitalCardActivity> controller =
                Robolectric.buildActivity(DigitalCardActivity.class, shadowOf(sections).getNextStartedActivity()).setup();
        DigitalCardActivity card = controller.get();
        assertEquals(View.VISIBLE, card.findViewById(R.id.no_user_container).getVisibility());

        card.findViewById(R.id.card_login_button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(card).getNextStartedActivityForResult();
        // The card starts login expecting a result, with request code 852.
        assertEquals(852, request.requestCode);
        controller.pause();
        LoginActivity login = Host.open(request.intent);
        ((TextView) login.findViewById(R.id.inputEmail)).setText("ana.torres@example.com");
        ((TextView) login.findViewById(R.id.inputPassword)).setText("clave123");
        login.findViewById(R.id.submit_button).performClick();
        Host.runUntil(login::isFinishing);
        // receiveResult hands login's result code back to the card for the intent it started,
        // standing for the return from the login screen.
        shadowOf(card).receiveResult(request.intent, shadowOf(login).getResultCode(), null);
        controller.resume();
        Host.idle();
        // The new user has no active subscription yet, so the subscribe prompt shows and the card
        // stays hidden.
        assertEquals(View.VISIBLE, card.findViewById(R.id.no_subscription_container).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.digital_card_container).getVisibility());

        card.findViewById(R.id.card_subscription_button).performClick();
        Intent subscribe = shadowOf(card).getNextStartedActivity();
        assertEquals(card.getString(R.string.subscription_url_digital_card), subscribe.getDataString());
        controller.pause();
        // The subscription is activated while the card is paused, so the change is already there
        // when it resumes.
        subscription(1001).put("is_active", true);
        controller.resume();
        // The card is filled after resume without blocking, so the test waits for its container to
        // appear.
        Host.runUntil(() -> card.findViewById(R.id.digital_card_container).getVisibility() == View.VISIBLE);

        assertEquals(View.GONE, card.findViewById(R.id.no_subscription_container).getVisibility());
        assertEquals("Ana Torres", ((TextView) card.findViewById(R.id.member_name)).getText().toString());
        assertEquals("5001", ((TextView) card.findViewById(R.id.subscription_id)).getText().toString());
        // The vCard is checked twice: equal to the logged user's getVCard, and holding the version
        // 4.0, full name and subscription id lines.
        String vCard = qrText((ImageView) card.findViewById(R.id.qr_code));
        assertEquals(One2TapApplication.getInstance().getLoggedUser().getVCard(), vCard);
        assertTrue(vCard, vCard.contains("VERSION:4.0") && vCard.contains("FN:Ana Torres") && vCard.contains("SID:5001"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> subscription(int userId) {
        // Returns the map held for the user's first subscription; a put on it changes that user's
        // data on the server.
        return (Map<String, Object>) ((List<Object>) Host.server.user(userId).get("subscriptions")).get(0);
    }

    /** Reads the QR code the image shows. */
    private static String qrText(ImageView image) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // getPixels copies every ARGB pixel row by row into the array, with the width as the
        // stride.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer turns the luminance into black and white for the reader; decode throws
        // if no QR code is found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
