/*
 * Opens the sidebar's feedback dialog and presses its positive button three times. With only the
 * e-mail filled, it must show the empty-message toast. With the comment filled but the server
 * stopped, it must show the send-error toast and stay open. With the server restarted, it must
 * show the sent toast and close. During the last send System.out is captured, so the test can look
 * for the JSON fields of the request in what the process prints.
 */
package com.lansalio.one2tap.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;

import com.lansalio.one2tap.Host;
import com.lansalio.one2tap.expreso.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J16: the sidebar's feedback dialog refuses an empty comment, sends e-mail and comment to the
 * stand-in's contact server and shows its answer, staying open when the send fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class FeedbackTest {

    @ClassRule
    public static final ExternalResource server = Host.standInServer();

    @Test
    public void anEmptyCommentIsRefusedAFailedSendKeepsTheDialogAndASentOneClosesIt() {
        SectionActivity sections = (SectionActivity) Host.startApp();
        // The drawer is opened through the activity's field; idling lets it finish opening before
        // its feedback entry is clicked.
        sections.drawer.openDrawer(GravityCompat.START);
        Host.idle();
        sections.findViewById(R.id.send_feedback_container).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.replyTo)).setText("lector@example.com");

        // Only the e-mail is filled here, so the comment is empty and must be refused with a
        // toast.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(sections.getString(R.string.message_cant_be_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.content)).setText("Buen diario");
        // Stopped before the click, so this send fails.
        Host.stopServer();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.runUntil(() -> sections.getString(R.string.error_sending_message).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        Host.startServer();
        PrintStream out = System.out;
        ByteArrayOutputStream requests = new ByteArrayOutputStream();
        // Auto-flush makes each println reach the buffer at once; finally puts the real stream
        // back even if the wait times out.
        System.setOut(new PrintStream(requests, true));
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Host.runUntil(() -> sections.getString(R.string.message_sent).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setOut(out);
        }
        assertFalse(dialog.isShowing());
        // The captured output is the failure message, so a miss shows what was printed.
        assertTrue(requests.toString(), requests.toString().contains(
                "\"comment\":\"Buen diario\",\"email\":\"lector@example.com\""));
    }
}
