/*
 * Drives the app under Robolectric from the sections list into an article and checks each step in
 * one test. The tapped row's intent carries an article id, and the opened ArticleActivity's
 * current page shows the title, date, author, section, a header image that loads asynchronously,
 * and a body split over two WebViews. The test then swipes to the next page, scrolls the share
 * button away and back, and clicks it. It follows the chooser's result sender through to the
 * broadcast that reaches ShareReceiver. The page and text helpers find the shown page by its tag
 * and read TextViews from it, so they are called again after each swipe.
 */
package com.lansalio.one2tap.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lansalio.one2tap.Host;
import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.broadcast.ShareReceiver;
import com.lansalio.one2tap.expreso.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWebView;

/**
 * J4: a tapped row opens its article (title, date, author, source, header image, body at the
 * reading size); a swipe shows the next one, and sharing goes through the chooser to ShareReceiver.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadArticleTest {

    /**
     * A class rule, so JUnit runs its before and after steps once around all tests of this class
     * rather than around each test.
     */
    @ClassRule
    public static final ExternalResource server = Host.standInServer();

    @Test
    public void aTappedRowOpensItsArticleASwipeShowsTheNextAndShareReachesShareReceiver() throws Exception {
        SectionActivity sections = (SectionActivity) Host.startApp();
        Host.tapFirstArticle(sections);
        // getNextStartedActivity pops the intent Robolectric recorded for the tap, so nothing is
        // really started yet; the test opens it itself with Host.open below.
        Intent tapped = shadowOf(sections).getNextStartedActivity();
        // The extra named as a position carries the article's id string, not a list index.
        assertEquals("35cd174d-35f7-4c96-8b4e-c31f46248c0c", tapped.getStringExtra("article_position_param"));

        ArticleActivity activity = Host.open(tapped);
        // The pager holds more than one page at a time; page() picks the current one by its tag,
        // so the lookups below read only the tapped article.
        View page = page(activity);
        assertEquals("El Gobierno presenta un plan de economía circular para reducir los residuos urbanos", text(page, R.id.article_title));
        assertEquals("16/12/2026 09:30", text(page, R.id.article_pub_date));
        assertEquals("Redacción Expreso", text(page, R.id.article_author));
        assertEquals("Portada", text(page, R.id.article_section_source));
        ImageView image = page.findViewById(R.id.article_gallery);
        // The header arrives asynchronously, so the test loops until the drawable's simple class
        // name is PicassoDrawable; the cast below then needs that drawable to be a BitmapDrawable.
        Host.runUntil(() -> image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        Bitmap header = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Sampling the centre pixel checks the decoded bitmap itself, not just that some drawable
        // is set.
        assertEquals(0xff2e8b57, header.getPixel(header.getWidth() / 2, header.getHeight() / 2)); // verde.png, the article's thumbnail
        WebView body = page.findViewById(R.id.article_body_1);
        // Robolectric's shadow records the last loadDataWithBaseURL call, so its base URL and HTML
        // can be checked without rendering anything.
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(body).getLastLoadDataWithBaseURL();
        assertEquals("http://localhost:8642/", loaded.baseUrl);
        assertTrue(loaded.data.contains("<p>El Ministerio del Ambiente presentó este martes el Plan Nacional de Economía Circular"));
        // Compared with the app-wide reading text size rather than a fixed number.
        assertEquals(One2TapApplication.getReadingTextSize(), body.getSettings().getDefaultFontSize());
        // Portada has a mid ad, so the second part goes below it in the second WebView.
        WebView body2 = page.findViewById(R.id.article_body_2);
        assertTrue(shadowOf(body2).getLastLoadDataWithBaseURL().data.contains("<p>Los gremios industriales recibieron la propuesta"));

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        // Idling the main looper lets the pager attach and bind the new page before page() looks
        // it up.
        Host.idle();
        String next = "La tarifa eléctrica bajará un 4 % en enero tras el acuerdo con las distribuidoras";
        // page() is called anew because the tag it looks for follows the current item, now 1.
        assertEquals(next, text(page(activity), R.id.article_title));

        // Scrolling down slides the share button away; scrolling back up while it slides brings it
        // back to its place.
        FloatingActionButton fab = activity.findViewById(R.id.fab);
        // The slide behavior comes from the button's CoordinatorLayout params; the test calls
        // onNestedScroll on it directly instead of scrolling a real view.
        CoordinatorLayout.Behavior<FloatingActionButton> slide = ((CoordinatorLayout.LayoutParams) fab.getLayoutParams()).getBehavior();
        // A dy of 40 and then -40 scrolls down and straight back up by the same amount; after
        // idling, the translation must be back to exactly 0.
        slide.onNestedScroll((CoordinatorLayout) fab.getParent(), fab, body, 0, 40, 0, 0, ViewCompat.TYPE_TOUCH);
        slide.onNestedScroll((CoordinatorLayout) fab.getParent(), fab, body, 0, -40, 0, 0, ViewCompat.TYPE_TOUCH);
        Host.idle();
        assertEquals(0, fab.getTranslationY(), 0);

        fab.performClick();
        // The click is recorded as a chooser intent wrapping the actual ACTION_SEND intent in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://localhost:8642/web/portada/tarifa-electrica-baja-enero", send.getStringExtra(Intent.EXTRA_TEXT));
        // The subject is the title of the page swiped to, so sharing follows the current article,
        // not the tapped one.
        assertEquals(next, send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The chooser (API 35 key) reports the picked app through the sender the app gave it.
        IntentSender onShared = chooser.getParcelableExtra("android.intent.extra.CHOOSER_RESULT_INTENT_SENDER");
        // Fires the sender as the system chooser would, with EXTRA_CHOSEN_COMPONENT naming the
        // picked app.
        onShared.sendIntent(activity, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("com.example.mail", "Send")), null, null);
        Host.idle();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // ShareReceiver is looked for among receivers registered at run time, which is what
        // getRegisteredReceivers lists.
        assertTrue(app.getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver instanceof ShareReceiver));
        // The last recorded broadcast is taken as the one the sender produced.
        Intent shared = app.getBroadcastIntents().get(app.getBroadcastIntents().size() - 1);
        assertEquals(ShareReceiver.class.getName(), shared.getComponent().getClassName());
        assertEquals("http://localhost:8642/web/portada/tarifa-electrica-baja-enero", shared.getStringExtra("url"));
        assertEquals(next, shared.getStringExtra("title"));
        // The id differs from the tapped row's, another sign that the share follows the swiped-to
        // article.
        assertEquals("b43e9a9b-5960-4b26-998e-41bbc55768c7", shared.getStringExtra("article_id"));
        assertEquals("Portada", shared.getStringExtra("section_source"));
        assertEquals("com.example.mail", ((ComponentName) shared.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT)).getPackageName());
    }

    private static View page(ArticleActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Pages are tagged article_<index>, so item 1 is found as article_1; findViewWithTag gives
        // null if that page isn't attached.
        return pager.findViewWithTag("article_" + pager.getCurrentItem());
    }

    private static String text(View page, int id) {
        // Casts without a check, so the id must name a TextView inside the page.
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
