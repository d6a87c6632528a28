/*
 * Drives ArticleActivity through Intents built like a row tap and reads the wall's visibility
 * after opening an article or swiping to a page. The tests cover the guest limit, expiry of
 * counted reads, the logged-in limit with its personalised message and subscription, and a
 * switched-off limit. Each test starts the app afresh and waits until the read limit is 3 before
 * opening anything. read builds on open and swipe: it opens a section at its first article and
 * swipes through the next ones, asserting each is unwalled, so a test that calls it has read
 * exactly count pages of that section.
 */
package com.lansalio.one2tap.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lansalio.one2tap.Host;
import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.model.SectionModel;
import com.lansalio.one2tap.model.json.Credential;
import com.lansalio.one2tap.network.ApiManager;
import com.lansalio.one2tap.sections.SectionManager;
import com.lansalio.one2tap.view.activity.ArticleActivity;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * J9, §5: the reading wall's rules. ExpiringCounter is instrumented so that it reads the time from
 * Robolectric's clock, which the test can move forward.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lansalio.one2tap.view.ExpiringCounter")
public class ReadingWallRulesTest {

    /**
     * Positions in SectionManager's section order, passed both to getSection and as the section
     * extra.
     */
    private static final int PORTADA = 0, ACTUALIDAD = 1, OPINION = 2;

    @ClassRule
    public static final ExternalResource server = Host.standInServer();

    @Before
    public void startApp() {
        Host.startApp();
        // Waiting here keeps the tests independent of when the settings load; with a limit of 3,
        // three reads fill it.
        Host.runUntil(() -> One2TapApplication.getInstance().getReadLimit() == 3);
    }

    /** Opens an article of a section as a tap on its row does. */
    private static ActivityController<ArticleActivity> open(int sectionPosition, int index) {
        SectionModel section = SectionManager.getSection(sectionPosition);
        // The extras mirror a row tap: the article's uuid under article_position_param, plus the
        // section's position and type.
        Intent intent = new Intent(One2TapApplication.getInstance(), ArticleActivity.class)
                .putExtra("article_position_param", section.getArticles().get(index).getUuid())
                .putExtra("section_position_param", sectionPosition)
                .putExtra("section_type", section.getSectionType());
        ActivityController<ArticleActivity> controller = Robolectric.buildActivity(ArticleActivity.class, intent).setup();
        // idle lets work posted during create and resume finish before the caller inspects the
        // wall.
        Host.idle();
        return controller;
    }

    /** Swipes to the page and tells whether the wall covers it. */
    private static boolean swipe(ArticleActivity article, int page) {
        ((ViewPager) article.findViewById(R.id.viewpager)).setCurrentItem(page, false);
        // smoothScroll false makes the page current at once, so idle runs with the swiped page
        // showing.
        Host.idle();
        return walled(article);
    }

    private static boolean walled(ArticleActivity article) {
        return article.findViewById(R.id.reading_wall).getVisibility() == View.VISIBLE;
    }

    /** Reads the first articles of a section, paging through them; none is walled. */
    private static ArticleActivity read(int sectionPosition, int count) {
        ArticleActivity article = open(sectionPosition, 0).get();
        assertFalse(walled(article));
        for (int page = 1; page < count; page++)
            assertFalse(swipe(article, page));
        return article;
    }

    @Test
    public void overTheGuestLimitANewArticleIsWalledAndACountedOneIsNot() {
        // Three Actualidad reads reach the guest limit of 3; the Portada article is new and
        // walled, while Actualidad article 1 was already counted and opens freely.
        read(ACTUALIDAD, 3);
        assertTrue(walled(open(PORTADA, 0).get()));
        assertFalse(walled(open(ACTUALIDAD, 1).get()));
    }

    @Test
    public void readsOlderThanTheThresholdNoLongerCount() {
        read(ACTUALIDAD, 3);
        // Moving the clock a minute past the threshold ages all three reads out, so a new Portada
        // article opens unwalled.
        ShadowSystemClock.advanceBy(Duration.ofMillis(One2TapApplication.getInstance().getReadTimeThreshold() + 60_000));
        assertFalse(walled(open(PORTADA, 0).get()));
        assertEquals(1, One2TapApplication.getInstance().getReadingLimit().purgeExpired());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aLoggedInUserGetsTheUserLimitAndPayingLiftsTheWall() {
        // Logging in through the user service and saving the user switches the app from the guest
        // limit to the user's one.
        One2TapApplication.getInstance().saveLoggedUser(ApiManager.getInstance().getUserService()
                .login(new Credential("ana.torres@example.com", "clave123")).toBlocking().single().getUser());
        read(ACTUALIDAD, 4);
        read(OPINION, 2);
        // Four Actualidad pages and two Opinión pages fill the user's limit, so the third Opinión
        // article, index 2, is walled.
        ActivityController<ArticleActivity> controller = open(OPINION, 2);
        ArticleActivity article = controller.get();
        assertTrue(walled(article));
        String message = ((TextView) article.findViewById(R.id.wall_msg)).getText().toString();
        // The message starts with the user's first name and a comma and equals subscribe_user_msg
        // formatted with that name; a logged-in user gets no login action.
        assertTrue(message.startsWith("Ana, "));
        assertEquals(article.getString(R.string.subscribe_user_msg, "Ana"), message);
        assertEquals(View.GONE, article.findViewById(R.id.login_action).getVisibility());

        article.findViewById(R.id.subscribe_button).performClick();
        // The subscribe button starts a view of subscription_url; the test then activates user
        // 1001's first subscription directly in the server's data.
        assertEquals(article.getString(R.string.subscription_url), shadowOf(article).getNextStartedActivity().getDataString());
        ((List<Map<String, Object>>) Host.server.user(1001).get("subscriptions")).get(0).put("is_active", true);
        // Pausing and resuming stands for coming back from the browser; the wall is expected to
        // lift once the active subscription is seen.
        controller.pause().resume();
        Host.runUntil(() -> !walled(article));
        // Page 3 of Opinión was never read, so opening it unwalled shows the subscription lifts
        // the limit itself.
        assertFalse(swipe(article, 3));
    }

    @Test
    public void anInactiveLimitNeverWalls() {
        // With read_limit_active false, four Portada pages, one more than the guest limit, all
        // open unwalled and purgeExpired reports 0.
        One2TapApplication.getInstance().getPreferences().put("read_limit_active", false);
        read(PORTADA, 4);
        assertEquals(0, One2TapApplication.getInstance().getReadingLimit().purgeExpired());
    }
}
