/*
 * Turns user actions into named Firebase Analytics events, with one public method per action, each
 * building a Bundle and handing it to AnalyticsBase. Callers reach it through the lazily created
 * singleton. Values that can be long, such as titles and section names, pass through truncate,
 * while ids go in unchanged. Some actions log two events: one with parameters, then a plain
 * navigation count.
 */
package com.lansalio.one2tap.analytics;

import android.os.Bundle;

import com.lansalio.one2tap.model.ArticleModel;
import com.lansalio.one2tap.model.SectionModel;
import com.lansalio.one2tap.view.ResizableTextView;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsTracker extends AnalyticsBase {

    /**
     * Set on the first getInstance call and never reset afterwards.
     */
    private static AnalyticsTracker instance;

    private AnalyticsTracker() {
        super();
    }

    /**
     * Synchronized so two threads calling at once can't both see null and build two trackers.
     */
    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }

        return instance;
    }

    public void trackWebsiteVisit() {
        logEvent("visit_digitalica_website");
    }

    /**
     * The article's title and section source must be non-null because truncate is called on them;
     * the uuid is stored as given, null included.
     */
    public void trackOpenInBrowser(ArticleModel article) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, truncate(article.getTitle()));
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, article.getUuid());
        bundle.putString("section_source", truncate(article.getSectionSource()));
        logEventWithParams("open_in_browser", bundle);
    }

    public void trackViewAbout() {
        logEvent("view_about");
    }

    /**
     * Common body of the swipe and tap trackers: the section source is written twice, as content
     * type and as section_source. The method value is not truncated; the two shown callers pass
     * short fixed strings.
     */
    protected void trackContentSelect(ArticleModel article, String viewedInSectionSource, String sourceNavigationMethod) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, truncate(article.getTitle()));
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, article.getUuid());
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, truncate(article.getSectionSource()));
        bundle.putString("section_source", truncate(article.getSectionSource()));
        bundle.putString("viewed_in_section", truncate(viewedInSectionSource));
        bundle.putString("method", sourceNavigationMethod);
        logEventWithParams(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /**
     * viewedInSectionSource must be non-null here as well, because it goes through truncate.
     */
    public void trackFullScrollArticle(ArticleModel article, String viewedInSectionSource) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, truncate(article.getTitle()));
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, article.getUuid());
        bundle.putString("section_source", truncate(article.getSectionSource()));
        bundle.putString("viewed_in_section", truncate(viewedInSectionSource));
        logEventWithParams("full_scroll_article", bundle);
    }

    /**
     * Each swipe yields two events: select_content with method gesture_swipe, then the plain
     * nav_swipe_article count.
     */
    public void trackArticleSwipe(ArticleModel article, String viewedInSectionSource) {
        trackContentSelect(article, viewedInSectionSource, "gesture_swipe");
        logEvent("nav_swipe_article");
    }

    /**
     * Same pair as trackArticleSwipe, with method gesture_tap and nav_tap_article.
     */
    public void trackArticleTap(ArticleModel article, String viewedInSectionSource) {
        trackContentSelect(article, viewedInSectionSource, "gesture_tap");
        logEvent("nav_tap_article");
    }

    public void trackSectionSettings() {
        logEvent("view_section_settings");
    }

    /**
     * save_search and the standard search event use the same SEARCH_TERM key; terms are cut to 36
     * characters, so two searches that differ only after that point report alike.
     */
    public void trackSaveSearch(String searchTerm) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, truncate(searchTerm));
        logEventWithParams("save_search", bundle);
    }

    public void trackSearch(String searchTerm) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, truncate(searchTerm));
        logEventWithParams(FirebaseAnalytics.Event.SEARCH, bundle);
    }

    public void trackRefreshButton() {
        logEvent("refresh_button_used");
    }

    public void trackPullToRefresh() {
        logEvent("pull_to_refresh");
    }

    /**
     * The app name defaults to "unknown" before truncate, which would throw on null. articleTitle
     * and sectionSource must be non-null.
     */
    public void trackShare(String shareUrl, String articleTitle, String articleId, String sectionSource, String appName) {
        if (appName == null) {
            appName = "unknown";
        }

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, truncate(articleTitle));
        // articleId goes in untruncated and may be null, which Bundle accepts.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, articleId);
        bundle.putString("section_source", truncate(sectionSource));
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, truncate(sectionSource));
        // method carries the package name of the app chosen for sharing, as ShareReceiver passes
        // it, cut to 36 characters.
        bundle.putString("method", truncate(appName));
        logEventWithParams(FirebaseAnalytics.Event.SHARE, bundle);
    }

    /**
     * The image's resource id becomes the item id, and its index and gallery size go in as ints
     * without being checked against each other.
     */
    public void trackImageView(String articleId, String articleTitle,
        String articleSection, String resourceId, int galleryIndex, int gallerySize) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, resourceId);
        bundle.putString("section_source", truncate(articleSection));
        bundle.putString("from_article_id", articleId);
        bundle.putString("from_article_title", truncate(articleTitle));
        bundle.putInt("image_index", galleryIndex);
        bundle.putInt("gallery_size", gallerySize);
        logEventWithParams("view_image", bundle);
    }

    public void trackSortSections() {
        logEvent("sort_sections");
    }

    public void trackTextSizeFromArticle() {
        Bundle bundle = new Bundle();
        bundle.putString("method", "article_menu");
        // The size is read from ResizableTextView when this runs, so the event records whatever
        // size is current at that moment.
        bundle.putFloat("text_size", ResizableTextView.getSize());
        logEventWithParams("change_text_size", bundle);
        // A second event without parameters counts changes made from the article menu separately.
        logEvent("change_size_from_article");
    }

    /**
     * Mirror of trackTextSizeFromArticle for the section menu.
     */
    public void trackTextSizeFromSection() {
        Bundle bundle = new Bundle();
        bundle.putString("method", "section_menu");
        bundle.putFloat("text_size", ResizableTextView.getSize());
        logEventWithParams("change_text_size", bundle);
        logEvent("change_size_from_section");
    }

    // source: 1 = swipe, 2 = tabs, 3 = sidebar
    public void trackSectionView(SectionModel section, int source) {
        Bundle bundle = new Bundle();
        // section.getName() must be non-null for truncate.
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, truncate(section.getName()));
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, section.getUuid());
        // Each known source adds a method value and logs its own navigation event before
        // view_section; truncate leaves these short literals unchanged.
        switch (source) {
            case 1:
                bundle.putString("method", truncate("gesture_swipe"));
                logEvent("nav_swipe_section");
                break;
            case 2:
                bundle.putString("method", truncate("tabs"));
                logEvent("nav_use_section_tabs");
                break;
            case 3:
                bundle.putString("method", truncate("sidebar"));
                logEvent("nav_use_section_sidebar");
                break;
            // Any other source, for example 0 or 4, adds no method and no navigation event, but
            // view_section is still logged with the name and id.
            default:
                // ignore
        }

        logEventWithParams("view_section", bundle);
    }

    /**
     * The four ignore methods accept a call and do nothing, so no event is logged.
     */
    public void ignoreUpdateEvent() {
        // ignore
    }

    public void ignoreEvent() {
        // ignore
    }

    public void ignoreStringEvent(String event) {
        // ignore
    }

    public void ignoreStringUpdate(String event) {
        // ignore
    }
}
