/*
 * Two Robolectric tests of the login screen against the server from Host. The first seeds a
 * favourite for user 1001 by posting JSON to the server, logs in from the settings pane and checks
 * the result code, the local favourites and the sync marker. After the result is delivered it
 * checks the profile fields, then checks that logout clears the user and the favourite flag but
 * keeps the stored row and the marker. The second walks the form's field errors, a wrong password
 * and a stopped server, reading messages from TextInputLayout errors and the snackbar. openLogin
 * and submit share the steps of reaching and filling the form.
 */
package com.lansalio.one2tap.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.lansalio.one2tap.Host;
import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.persistence.ContentStore;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * J8: a user logs in from the settings pane, gets the favourites kept on the server, sees the
 * profile and logs out; the form's checks, a wrong password and a dead server log nobody in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** An article of the section Deportes. */
    private static final String FAVORITE = "d46962cf-9f85-4ee0-8938-f65a9872e83e";

    @ClassRule
    public static final ExternalResource server = Host.standInServer();

    @Test
    public void aUserLogsInFromTheSettingsGetsTheFavouritesSeesTheProfileAndLogsOut() throws Exception {
        // Seeded before the app starts, so the login's favourite sync has it to fetch.
        pushFavorite(1001, FAVORITE);
        SectionActivity sections = (SectionActivity) Host.startApp();
        LoginActivity login = openLogin(sections);
        submit(login, "ana.torres@example.com", "clave123");
        Host.runUntil(login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(ContentStore.getInstance().isFavorite(FAVORITE));
        // The fetched favourite is stored under the user's id as well as flagged.
        assertEquals(FAVORITE, ContentStore.getInstance().getFavoriteDao().getFavoriteArticles(1001).get(0).getUuid());
        long marker = One2TapApplication.getInstance().getLastFavoriteSync();
        // The marker is only checked to be above 1 here and, after logout, to be unchanged.
        assertTrue(marker > 1);

        // The intent that started login stands in for it when the settings pane gets the result by
        // hand.
        shadowOf(sections).receiveResult(login.getIntent(), Activity.RESULT_OK, null);
        Host.idle();
        assertEquals("Ana Torres", text(sections, R.id.nameValue));
        assertEquals("ana.torres@example.com", text(sections, R.id.emailValue));
        assertEquals("+593990000101", text(sections, R.id.phoneValue));
        assertEquals("0900000011", text(sections, R.id.identificationNumberValue));
        assertEquals(View.GONE, sections.findViewById(R.id.loginButton).getVisibility());

        sections.findViewById(R.id.logoutButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertNull(One2TapApplication.getInstance().getLoggedUser());
        assertFalse(ContentStore.getInstance().isFavorite(FAVORITE));
        // Logout keeps the stored id for 1001 while isFavorite above no longer reports it.
        assertEquals(Collections.singletonList(FAVORITE), ContentStore.getInstance().getFavoriteDao().getArticleIds(1001));
        assertEquals(marker, (long) One2TapApplication.getInstance().getLastFavoriteSync());
        assertEquals(View.VISIBLE, sections.findViewById(R.id.loginButton).getVisibility());
    }

    @Test
    public void aFieldThatIsEmptyOrMalformedShowsItsErrorAWrongPasswordTheMismatchAndNoServerTheServerError() {
        LoginActivity login = openLogin((SectionActivity) Host.startApp());
        TextInputLayout email = login.findViewById(R.id.inputLayoutEmail);
        TextInputLayout password = login.findViewById(R.id.inputLayoutPassword);

        // A blank e-mail counts as missing, not as malformed.
        rejected(login, " ", "clave123", email, R.string.required_email_field);
        rejected(login, "ana.torres@", "clave123", email, R.string.invalid_email_format);
        rejected(login, "ana.torres@example.com", "", password, R.string.required_password_field);
        // Once the e-mail is valid, its earlier error is gone.
        assertNull(email.getError());

        submit(login, "ana.torres@example.com", "clave999");
        // The button is disabled while the request is out and comes back once the server answers.
        assertFalse(login.findViewById(R.id.submit_button).isEnabled());
        Host.runUntil(() -> login.findViewById(R.id.submit_button).isEnabled());
        Host.runUntil(() -> shows(login, R.string.email_pass_mismatch));
        assertFalse(login.isFinishing());
        assertNull(One2TapApplication.getInstance().getLoggedUser());

        // With the server stopped, the re-enabled button marks the failed request's end.
        Host.stopServer();
        submit(login, "ana.torres@example.com", "clave123");
        Host.runUntil(() -> login.findViewById(R.id.submit_button).isEnabled());
        // Restarted before the snackbar wait, so a timeout there does not leave the server down.
        Host.startServer();
        Host.runUntil(() -> shows(login, R.string.server_error));
    }

    /** A snackbar may wait for an earlier one to leave, so callers wait until it shows the message. */
    private static boolean shows(Activity activity, int message) {
        // Null when no snackbar is on screen.
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        // contentEquals compares the text as a CharSequence, whatever spans it holds.
        return snackbar != null && activity.getString(message).contentEquals(snackbar.getText());
    }

    /** Opens the login from the settings pane's login button, as the user would. */
    private static LoginActivity openLogin(SectionActivity sections) {
        ((BottomNavigationView) sections.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_settings);
        Host.idle();
        sections.findViewById(R.id.loginButton).performClick();
        ShadowActivity.IntentForResult request = shadowOf(sections).getNextStartedActivityForResult();
        // Pins the request code the settings pane uses to start login.
        assertEquals(12693, request.requestCode);
        return Host.open(request.intent);
    }

    private static void submit(LoginActivity login, String email, String password) {
        Host.idle(); // lets the debounced submit button take a click again
        ((TextView) login.findViewById(R.id.inputEmail)).setText(email);
        ((TextView) login.findViewById(R.id.inputPassword)).setText(password);
        login.findViewById(R.id.submit_button).performClick();
    }

    /** A rejected form shows the field's error and sends nothing: the submit button stays enabled. */
    private static void rejected(LoginActivity login, String email, String password, TextInputLayout field, int error) {
        // submit idles first, so each rejected try starts with the button accepting clicks.
        submit(login, email, password);
        assertTrue(login.findViewById(R.id.submit_button).isEnabled());
        assertEquals(login.getString(error), field.getError());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Keeps a favourite for the user on the stand-in, as another device of the user would. */
    private static void pushFavorite(int userId, String articleId) throws Exception {
        // Same port the gallery's image URLs use.
        HttpURLConnection post = (HttpURLConnection) new URL("http://localhost:8642/services/api/data/expreso/1.0/push/favorites").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = post.getOutputStream()) {
            // The body is built by hand: a numeric userId and a one-element toAdd, with no
            // toRemove field.
            out.write(("{\"userId\":" + userId + ",\"toAdd\":[\"" + articleId + "\"]}").getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and waits for the answer.
        assertEquals(200, post.getResponseCode());
    }
}
