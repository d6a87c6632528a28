/*
 * Builds each screen directly with Robolectric and checks one bound view or adapter per screen,
 * with no server rule, so each layout must inflate and bind without any loaded content. Host.start
 * runs before every test so the application is prepared before a screen is created. start gives
 * each screen the intent its callers would send, with only the component filled in.
 */
package com.lansalio.one2tap.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lansalio.one2tap.Host;
import com.lansalio.one2tap.expreso.R;

import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each screen is created with the extras its callers put in; its layout inflates and its bindings resolve.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityLayoutsTest {

    @Before
    public void startHost() {
        Host.start();
    }

    private <T extends AppCompatActivity> T start(Class<T> activityClass, Intent intent) {
        // setClass points the caller's intent, extras included, at the screen, and setup() runs
        // create, start and resume so fields bound during creation can be checked.
        return Robolectric.buildActivity(activityClass, intent.setClass(RuntimeEnvironment.getApplication(), activityClass)).setup().get();
    }

    @Test
    public void splashBindsItsProgressBar() {
        SplashActivity splash = start(SplashActivity.class, new Intent());
        assertNotNull(splash.progressBar);
        assertEquals(100, splash.progressBar.getMax());
    }

    @Test
    public void loginBindsItsForm() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        assertNotNull(login.findViewById(R.id.inputEmail));
        assertNotNull(login.findViewById(R.id.submit_button));
    }

    @Test
    public void browserAndPuzzleBindTheirWebView() {
        // Both screens are created without extras and must still bind their web view.
        assertNotNull(start(BrowserActivity.class, new Intent()).myWebView);
        assertNotNull(start(PuzzleActivity.class, new Intent()).myWebView);
    }

    @Test
    public void galleryBindsItsPagerWithTheImages() {
        // The urls and ids are parallel arrays, one entry per image, plus the article and section
        // they belong to; two urls give an adapter count of 2.
        Intent intent = new Intent()
                .putExtra("images_urls_param", new String[]{"http://localhost:8642/img/a.png", "http://localhost:8642/img/b.png"})
                .putExtra("images_id_param", new String[]{"a", "b"})
                .putExtra("article_id_param", "article-1")
                .putExtra("article_title_param", "Título")
                .putExtra("section_source_param", "Actualidad");
        GalleryActivity gallery = start(GalleryActivity.class, intent);
        assertEquals(2, gallery.viewPager.getAdapter().getCount());
    }

    @Test
    public void digitalCardAsksAGuestToLogIn() {
        DigitalCardActivity card = start(DigitalCardActivity.class, new Intent());
        // No user is logged in, so the card screen shows the container asking for a login.
        assertEquals(View.VISIBLE, card.findViewById(R.id.no_user_container).getVisibility());
    }
}
