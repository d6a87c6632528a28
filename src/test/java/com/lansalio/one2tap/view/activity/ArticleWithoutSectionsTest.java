package com.lansalio.one2tap.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lansalio.one2tap.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J4 entry rule: an article screen started before any section is loaded (a fresh process, e.g. from
 * a notification) sends the user to the sections screen instead.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleWithoutSectionsTest {

    @Test
    public void anArticleOpenedBeforeTheSectionsAreLoadedSendsTheUserToTheSections() {
        Host.start();
        ArticleActivity activity = Host.open(new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class)
                .putExtra("article_position_param", "35cd174d-35f7-4c96-8b4e-c31f46248c0c")
                .putExtra("section_position_param", 0)
                .putExtra("section_type", "MAIN_SECTION"));

        assertTrue(activity.isFinishing());
        assertEquals(SectionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
