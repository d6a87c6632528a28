/*
 * Picks a slider step in the text-size dialog on the sections screen and checks every resizable
 * text in the pager, then opens an article, checks its web view's font size and changes it with
 * another step. Finally it clears the cached static size so it is read back from preferences,
 * standing for a restart. chooseSize opens the menu item, moves the slider, confirms and idles, so
 * each change has been applied before the checks that follow.
 */
package com.lansalio.one2tap.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lansalio.one2tap.Host;
import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.expreso.R;

import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J11: the text-size slider resizes the list texts and the article body, and the size outlives a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class TextSizeTest {

    @ClassRule
    public static final ExternalResource server = Host.standInServer();

    @Test
    public void theSliderResizesListAndArticleAndTheSizeIsKept() {
        Activity sections = Host.startApp();
        ViewPager pager = sections.findViewById(R.id.viewpager);
        // Step 3 is expected to give each list text its style index plus 22 dip; getTextSize
        // returns pixels, so dip converts the expected value with the display density.
        chooseSize(sections, 3);
        List<View> texts = ViewFinder.findAllByTag(pager, "resizable_text");
        assertFalse(texts.isEmpty());
        for (View view : texts)
            assertEquals(dip(((ResizableTextView) view).styleIndex + 22), ((ResizableTextView) view).getTextSize(), 0.01);

        RecyclerView list = pager.getChildAt(0).findViewById(R.id.articles_recycle_view);
        Host.tapFirstArticle(list);
        Activity article = Host.open(Host.runUntilStarted(sections));
        WebView body = article.findViewById(R.id.article_body_1);
        // The article opens at 32, the body size for step 3, and step 1 lowers it to 28.
        assertEquals(32, body.getSettings().getDefaultFontSize());
        chooseSize(article, 1);
        assertEquals(28, body.getSettings().getDefaultFontSize());

        // Clearing the static cache forces getSize to read the preferences; 18 for the list and 28
        // for reading show step 1 was stored, not only applied.
        ResizableTextView.size = null;   // a new process reads the size from the preferences again
        assertEquals(18f, ResizableTextView.getSize(), 0);
        assertEquals(28, One2TapApplication.getReadingTextSize());
    }

    private static void chooseSize(Activity activity, int step) {
        shadowOf(activity).clickMenuItem(R.id.action_text_size);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.fontSizeSlider)).setProgress(step);
        // The positive button commits the slider value; without the click the step would not be
        // applied.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    private static float dip(float value) {
        // Converts dip to pixels with the app's display metrics, the same unit getTextSize
        // reports.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, One2TapApplication.getInstance().getResources().getDisplayMetrics());
    }
}
