/*
 * Starts the app and checks the sections screen: three tabs with Portada first and Opinión third,
 * the first article title in the second tab's list, and the bottom bar switching from the news
 * panel to settings. Because the pager keeps neighbouring pages attached as children, the list on
 * screen is picked by its position before its rows are read.
 */
package com.lansalio.one2tap.view.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.lansalio.one2tap.Host;
import com.lansalio.one2tap.expreso.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J2: the sections screen shows the stand-in's active sections as tabs, each with its articles.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionBrowsingTest {

    @ClassRule
    public static final ExternalResource server = Host.standInServer();

    @Test
    public void theTabsAndTheFirstTitlesComeFromTheStandInAndTheBottomBarSwitchesPanels() {
        SectionActivity activity = (SectionActivity) Host.startApp();

        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Portada", tabs.getTabAt(0).getText());
        assertEquals("Opinión", tabs.getTabAt(2).getText());

        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(1, false);
        Host.idle();
        RecyclerView list = null;
        // The child shown is the one whose left edge equals the pager's scroll offset; other
        // attached pages sit beside it.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX())
                list = pager.getChildAt(i).findViewById(R.id.articles_recycle_view);
        TextView firstTitle = null;
        // Walks the rows from last to first, so the title kept at the end is the topmost one; rows
        // with no article_title view are skipped.
        for (int i = list.getChildCount() - 1; i >= 0; i--)
            if (list.getChildAt(i).findViewById(R.id.article_title) != null)
                firstTitle = list.getChildAt(i).findViewById(R.id.article_title);
        assertEquals("El Banco Central eleva su previsión de crecimiento de la economía al 2,8 %", firstTitle.getText().toString());

        BottomNavigationView bottom = activity.findViewById(R.id.bottom_navigation);
        // setSelectedItemId fires the selection listener as a tap would, and idling lets the
        // panels switch before their visibility is read.
        bottom.setSelectedItemId(R.id.action_settings);
        Host.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settings_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.news_container).getVisibility());
    }
}
