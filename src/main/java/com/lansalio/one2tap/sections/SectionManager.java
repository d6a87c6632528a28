/*
 * Holds the in-memory list of sections loaded from the content store and coordinates the section
 * screen with background syncs. Most state is static and shared across instances: the cached
 * sections, current and pending sections, a weak reference to the activity, and counters of new
 * and pending articles that other code feeds in. Each instance tracks one round of syncs and,
 * after two sync callbacks, tells the activity to refresh or just end its pull-to-refresh.
 * buildSectionArticles turns a section into a feed list with ads inserted.
 */
package com.lansalio.one2tap.sections;

import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.model.AdModel;
import com.lansalio.one2tap.model.AdSettings;
import com.lansalio.one2tap.model.ArticleMapper;
import com.lansalio.one2tap.model.ArticleModel;
import com.lansalio.one2tap.model.FeedItem;
import com.lansalio.one2tap.model.SectionModel;
import com.lansalio.one2tap.persistence.ContentStore;
import com.lansalio.one2tap.persistence.SectionType;
import com.lansalio.one2tap.persistence.relation.ArticleWithMedia;
import com.lansalio.one2tap.persistence.relation.SectionWithArticles;
import com.lansalio.one2tap.sync.SyncListener;
import com.lansalio.one2tap.sync.SyncResult;
import com.lansalio.one2tap.view.activity.SectionActivity;
import com.lansalio.one2tap.view.adtype.AdKind;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import timber.log.Timber;

public class SectionManager {

    /**
     * Null means not loaded; loadActiveSections rebuilds it from the store, and clearSections
     * forces that on the next call.
     */
    private static ArrayList<SectionModel> sections;
    /**
     * Weak so the manager does not keep a finished activity alive; each new manager replaces it.
     */
    private static WeakReference<SectionActivity> activityRef;

    private static SectionModel currentSection;
    private static SectionModel pendingSection;

    /**
     * Changed by the synchronized add and reset methods; the constructor also zeroes them.
     */
    private static int articleCount;
    private static int pendingCount;

    /**
     * Per-instance state of a sync round: callbacks received so far, whether the screen is shown,
     * and whether the round is still open.
     */
    private int syncsDone;
    private boolean visible;
    private boolean syncing;

    /**
     * Creating a manager rebinds the shared activity reference and zeroes the shared counters.
     */
    public SectionManager(SectionActivity activity) {
        activityRef = new WeakReference<>(activity);
        articleCount = 0;
        pendingCount = 0;
    }

    /**
     * The parameter shadows the field, hence the class-qualified name. Counts accumulate, for
     * example adding 2 then 3 gives 5, and while the total is positive the refresh button is shown
     * on the main thread.
     */
    public static synchronized void addArticles(int articleCount) {
        SectionManager.articleCount += articleCount;
        if (SectionManager.articleCount > 0) {
            Timber.d("new articles: "+SectionManager.articleCount);
            // The activity is looked up again on the main thread, since it may be gone by the time
            // the task runs.
            One2TapApplication.getInstance().postOnMainThread(() -> {
                if (getActivity() != null) {
                    getActivity().displayRefreshButton();
                }
            });
        }
    }

    public static synchronized void addPendingArticles(int articleCount) {
        SectionManager.pendingCount += articleCount;
    }

    private void notifyActivity() {
        // Waits for two callbacks; the first one to arrive does nothing here.
        if (syncsDone >= 2) {
            // Closing the round makes later callbacks from the same listener return early.
            syncing = false;
            SectionActivity activity = activityRef.get();
            // Nothing is posted while the screen is hidden, though the round still closes.
            if (visible && activity != null) {
                // A full reset is done when new or pending articles arrived or a refresh was
                // already offered; otherwise only the pull-to-refresh indicator is ended.
                if (articleCount > 0 || pendingCount > 0 || activity.isRefreshButtonShown()) {
                    One2TapApplication.getInstance().postOnMainThread(() -> {
                        activity.resetSections();
                        activity.onPullOverFinished();
                    });
                } else {
                    One2TapApplication.getInstance().postOnMainThread(() -> {
                        activity.onPullOverFinished();
                    });
                }
            }
        }
    }

    public static SectionModel getSection(int pos) {
        // Requires loadActiveSections to have run and pos to be within range.
        return getSections().get(pos);
    }

    public static ArrayList<SectionModel> getSections() {
        return sections;
    }

    public static SectionModel getPendingSection() {
        return pendingSection;
    }

    public static synchronized int getArticleCount() {
        return articleCount;
    }

    public static List<FeedItem> buildSectionArticles(SectionModel model) {

        List<FeedItem> articles = new ArrayList<>();
        // A copy, so inserting ads does not change the model's own article list.
        articles.addAll(model.getArticles());

        // Articles are numbered 1..n before ads go in, so ads get no order from this loop.
        int rank = 1;
        for (FeedItem item : articles) {
            item.setOrder(rank++);
        }
        AdSettings adSettings;
        // valueOf throws for a type string that is not a SectionType name.
        SectionType sectionType = SectionType.valueOf(model.getSectionType());
        // Search and favorite sections use the ad settings saved by InitLoader; others read theirs
        // from the section. Either may be null, which means no ads.
        if (sectionType == SectionType.SEARCH_SECTION
                || sectionType == SectionType.FAVORITE_SECTION) {
            adSettings = One2TapApplication.getInstance().getPreferences()
                    .get("search_ads", AdSettings.class, null);
            if (adSettings != null) {
                Timber.d("SEARCH ADS: " + adSettings.getMidAdCode() + " last: " + adSettings.getLastAdCode());
            }

        } else {
            adSettings = AdSettings.fromSection(model);
        }

        if (adSettings != null) {
            if (adSettings.getInterAdCode() != null && !adSettings.getInterAdCode().isEmpty()) {
                int nbArticles = model.getArticles().size();
                Integer firstPos = adSettings.getInterAdFirstPos();
                Integer interval = adSettings.getInterAdInterval();
                // Defaults put the first ad at the 4th position and one ad after every 3 articles.
                if (firstPos == null) {
                    firstPos = 4;
                }
                if (interval == null) {
                    interval = 3;
                }
                // Converts the 1-based first position to a list index; each later ad lies interval
                // articles plus one ad slot further on.
                firstPos = firstPos-1;
                int group = interval + 1;

                if (nbArticles > firstPos) {
                    articles.add(firstPos, new AdModel(adSettings.getInterAdCode(), AdKind
                            .AD_IAB));
                    // With the defaults and 10 articles: the first ad goes at index 3, then
                    // (10-3-1)/3 = 2 more at indexes 7 and 11, leaving three articles between ads
                    // and one after the last; with 3 or fewer articles no ad is inserted.
                    int adCount = (nbArticles - firstPos -1) / interval;
                    int nextPos = firstPos;
                    while (adCount > 0) {
                        nextPos += group;
                        articles.add(nextPos, new AdModel(adSettings.getInterAdCode(),
                                AdKind.AD_IAB));
                        adCount--;
                    }
                }
            }

            if (adSettings.getTopAdCode() != null && !adSettings.getTopAdCode().isEmpty()) {
                AdModel ad = new AdModel(AdKind.AD_BANNER);
                ad.setAdCode(adSettings.getTopAdCode());
                // The banner goes in last at index 0, moving every article and inline ad down one
                // place.
                articles.add(0, ad);
            }
        }

        return articles;
    }

    public static SectionModel getCurrentSection() {
        return currentSection;
    }

    public static SectionActivity getActivity() {
        if (activityRef == null) {
            return null;
        }
        return activityRef.get();
    }

    public static void clearSections() {
        SectionManager.sections = null;
    }

    protected static synchronized void resetCounts() {
        SectionManager.articleCount = 0;
        SectionManager.pendingCount = 0;
    }

    public static void setPendingSection(SectionModel pendingSection) {
        // A model without a uuid is given a random one; the passed object itself is modified.
        if (pendingSection != null
                && pendingSection.getUuid() == null) {
            pendingSection.setUuid(UUID.randomUUID().toString());
        }
        SectionManager.pendingSection = pendingSection;
    }

    public static void setCurrentSection(SectionModel currentSection) {
        if (currentSection != null
                && currentSection.getUuid() == null) {
            currentSection.setUuid(UUID.randomUUID().toString());
        }
        SectionManager.currentSection = currentSection;
    }

    public void loadActiveSections() {
        Timber.d("XX - Getting Active Sections: " + sections);
        if (sections == null) {
            // Counters are zeroed before and after the reload, so counts added while the store is
            // read are dropped.
            resetCounts();

            List<SectionWithArticles> sectionArticles =
                    ContentStore.getInstance().getSectionArticleDao().getSectionItems();

            Timber.d("Loading active sections");
            Timber.d("XX - Updating active sections");
            sections = new ArrayList<>();

            for (SectionWithArticles sectionArticle : sectionArticles) {
                // Each stored section with its articles becomes a model, in the order the DAO
                // returns them.
                SectionModel section = ArticleMapper.toSectionModel(sectionArticle.getSection());
                List<ArticleWithMedia> articles = sectionArticle.getArticles();
                List<ArticleModel> articleList = new ArrayList<>();
                for (ArticleWithMedia articleWithMedia : articles) {
                    articleList.add(ArticleMapper.articleOfWithMedias(articleWithMedia));
                }
                section.setArticles(articleList);
                Timber.d("XX - Active section: " + section.getName());
                sections.add(section);
            }
            resetCounts();

            // Both branches need an attached activity; setupSections is called once the list is
            // ready.
            getActivity().setupSections();

        } else {
            getActivity().setupSections();
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void registerSyncListener() {
        // Starts a new round: the count resets and callbacks are accepted until notifyActivity
        // closes the round.
        syncsDone = 0;
        syncing = true;
        One2TapApplication.getInstance().scheduleSync(new SyncListener() {
            @Override
            public void onResult(SyncResult syncResult) {
                // Results arriving after the round closed are ignored, so a late callback cannot
                // trigger a second refresh.
                if (!syncing) {
                    return;
                }
                Timber.d("syncComplete "+syncResult.getStatus()+" "+syncResult.getDetail());
                syncsDone++;
                notifyActivity();
            }

            @Override
            public void onError() {
                if (!syncing) {
                    return;
                }
                // Errors count toward the two callbacks just as results do, so a failed sync still
                // ends the pull-to-refresh.
                syncsDone++;
                notifyActivity();
            }
        });
    }
}
