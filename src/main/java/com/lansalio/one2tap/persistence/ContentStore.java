/*
 * Keeps the app's Room database and an in-memory set of favorite article ids behind one eagerly
 * built singleton, and runs favorite sync and section refresh against them. startSync stores a
 * callback, blocks a second sync through syncRunning and hands pushFavorites a runnable that
 * starts syncFavorites. That chain fetches favorite changes since the last sync date on the io
 * scheduler, applies them with saveFavoriteChanges, fetches any favorited articles not yet stored,
 * saves them, then clears the flag and runs the callback. compareSectionArticles counts new and
 * changed articles against the stored ones, then deletes the section's links and re-saves them in
 * list order.
 */
package com.lansalio.one2tap.persistence;

import androidx.room.Room;

import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.common.v10.json.ArticleJsonV10;
import com.lansalio.one2tap.common.v10.json.ArticlesIdsJsonV10;
import com.lansalio.one2tap.common.v10.json.FavoriteChangesJsonV10;
import com.lansalio.one2tap.common.v10.json.FavoriteResultJsonV10;
import com.lansalio.one2tap.common.v10.json.SectionJsonV10;
import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.network.ApiManager;
import com.lansalio.one2tap.model.ArticleMapper;
import com.lansalio.one2tap.model.ArticleModel;
import com.lansalio.one2tap.model.MediaModel;
import com.lansalio.one2tap.persistence.entity.ArticleEntity;
import com.lansalio.one2tap.persistence.entity.ArticleMedia;
import com.lansalio.one2tap.persistence.entity.FavoriteArticle;
import com.lansalio.one2tap.persistence.entity.Media;
import com.lansalio.one2tap.persistence.favorite.ArticleDao;
import com.lansalio.one2tap.persistence.favorite.FavoriteDao;
import com.lansalio.one2tap.persistence.favorite.MediaDao;
import com.lansalio.one2tap.persistence.favorite.OperationDao;
import com.lansalio.one2tap.persistence.favorite.SectionDao;
import com.lansalio.one2tap.sync.SyncResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import timber.log.Timber;

public class ContentStore {

    /**
     * True from startSync until the subscriber in syncFavorites reaches onNext, onError or
     * onCompleted; it is set under the instance lock but cleared from those callbacks on an io
     * thread.
     */
    private boolean syncRunning = false;

    /**
     * Built when the class loads, so One2TapApplication.getInstance() must already return the
     * application before anything touches ContentStore.
     */
    private static final ContentStore INSTANCE = new ContentStore();

    private AppDatabase database;

    /**
     * isFavorite answers only from this set, not from the Favorite table, so callers keep it in
     * step through addFavoriteId, removeFavoriteId, clearFavoriteIds and loadFavoriteIds;
     * saveFavoriteChanges writes the table but does not touch this set.
     */
    private HashSet<String> favoriteIds;

    /**
     * The last runnable passed to startSync wins, even when a sync is already running, and it runs
     * on an io thread after onNext or onError.
     */
    private Runnable syncCallback;


    private ContentStore() {
        // The database file name is the content_provider string resource with ".room" appended, so
        // each build's resource value gets its own file.
        String databaseName = One2TapApplication.getInstance().getString(R.string.content_provider) + ".room";
        // allowMainThreadQueries lets every DAO call in this class run on whatever thread calls
        // it, and MIGRATION_1_2 upgrades a version 1 file instead of failing to open it.
        database = Room.databaseBuilder(One2TapApplication.getInstance(), AppDatabase.class, databaseName).
                                                                            allowMainThreadQueries().
                                                                            addMigrations(DatabaseMigrations.MIGRATION_1_2).
                                                                            build();
        favoriteIds = new HashSet<>();
        // Does nothing when no user is logged in, so the set then starts empty.
        loadFavoriteIds();
    }

    public static synchronized ContentStore getInstance() {
        return INSTANCE;
    }

    /**
     * Must run inside a transaction (saveArticleInTransaction supplies it) so the article, its
     * media and the links commit or roll back together. Links get positions starting at 1 in list
     * order: media [m1, m2] give m1 position 1 and m2 position 2.
     */
    private void saveArticle(ArticleEntity article, List<Media> medias) {
        // Insert base article info
        database.articleDao().insertArticle(article);

        // Insert article's media
        database.mediaDao().insertMedia(medias);

        // Insert media crossref
        int i = 1;
        for (Media media : medias) {
            ArticleMedia articleMedia = new ArticleMedia();
            articleMedia.setArticleUuid(article.getUuid());
            articleMedia.setMediaUuid(media.getUuid());
            articleMedia.setPosition(i);
            database.articleDao().insertMediaRef(articleMedia);

            i++;
        }
    }

    /**
     * Applies the changes first, because that step decides which article ids are missing. With
     * none missing it emits a single null instead of calling the API, so the next flatMap and the
     * subscriber's onNext still run once.
     */
    private Observable<SectionJsonV10> fetchMissingArticles (String provider, FavoriteChangesJsonV10 fav) {
        Timber.d("FAVORITE - got lastest favorite");
        List<String> missingArticles = saveFavoriteChanges(fav);

        if (missingArticles.size() > 0) {
            ArticlesIdsJsonV10 articlesIdsJson = new ArticlesIdsJsonV10();
            articlesIdsJson.setArticlesUuid(missingArticles);

            return ApiManager.getInstance().getContentService().fetchArticles(provider, articlesIdsJson);

        } else {
            return Observable.just(null);
        }
    }

    /**
     * Link order starts at 0 and follows the list, e.g. [A, B, C] gives 0, 1 and 2, which
     * findBySection returns in ascending order. Runs inside replaceSectionArticles' transaction
     * and lock; saveArticleWithMedias opens an inner transaction and takes the same reentrant
     * lock.
     */
    private void saveSectionArticles(List<ArticleModel> articles, String sectionUuid) {
        int i = 0;
        for(ArticleModel article : articles) {
            saveArticleWithMedias(article, article.getMedias());
            database.sectionDao().addArticleToSection(sectionUuid, article.getUuid(), i);
            i++;
        }

    }

    /**
     * The date may be null when no sync has finished; saveFavoriteChanges moves it forward only
     * when the server sends a changesUntilDate.
     */
    private void syncFavorites(int userId) {

        String api = One2TapApplication.getInstance().getString(R.string.newspaper_code);
        Long date = One2TapApplication.getInstance().getLastFavoriteSync();

        Timber.d("FAVORITE - get lastest favorite start");
        ApiManager.getInstance().getContentService()
                .fetchFavoriteChanges(api, userId, date)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(fav -> fetchMissingArticles(api, fav))
                .flatMap((SectionJsonV10 response) -> {
                    // Null here means fetchMissingArticles found nothing to fetch.
                    if (response != null) {
                        Timber.d("FAVORITE - FETCHED ARTICLEs: " + response.getArticles().size());

                        for (ArticleJsonV10 articleJsonV10 : response.getArticles()) {
                            ArticleModel article = ArticleMapper.articleFromJson(articleJsonV10);

                            Timber.d("FAVORITE - SAVING FAV ARTICLE: " + articleJsonV10.getUuid());
                            ContentStore.getInstance().saveArticleWithMedias(article, article.getMedias());
                        }
                    }
                    // Emits exactly one item so the subscriber's onNext fires once per sync.
                    return Observable.just(null);
                })
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onNext(Object data) {
                        // onNext, not onCompleted, runs the callback; onCompleted only clears the
                        // flag again.
                        syncRunning = false;
                        if (syncCallback != null) {
                            Timber.d("FAVORITE - onNext ON COMPLETED SYNC");
                            syncCallback.run();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, in the fetches or in saving, ends here; the last sync date
                        // has moved only if saveFavoriteChanges finished before the failure.
                        Timber.e(e);


                        syncRunning = false;
                        if (syncCallback != null) {
                            Timber.d("FAVORITE - onError ON COMPLETED SYNC");
                            syncCallback.run();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        Timber.d("FAVORITE - onCompleted SYNC");
                        syncRunning = false;
                    }
                });
    }

    /**
     * "ADD" stores a favorite row and collects the article id when the article itself is not
     * stored; "REMOVE" deletes the row; any other type is skipped. Example: ADD a (not stored),
     * ADD b (stored), REMOVE c returns [a]. A null input returns an empty list and leaves the sync
     * date unchanged.
     */
    public synchronized List<String> saveFavoriteChanges(FavoriteChangesJsonV10 fav) {
        List<String> missingArticlesId = new ArrayList<>();
        if (fav != null) {
            Timber.d("FAVORITE - save sync favorites");


            if (fav.getFavoriteChanges().size() == 0) {
                Timber.d("FAVORITE - Nothing to sync");
            }

            for (FavoriteResultJsonV10 result : fav.getFavoriteChanges()) {
                if (result.getOperationType().equals("ADD")) {

                    Timber.d("FAVORITE - sync ADD " + result.getArticleId());
                    ContentStore.getInstance().getFavoriteDao().addFavorite(new FavoriteArticle(fav.getUserId(), result));

                    if (!ContentStore.getInstance().getArticleDao().hasArticle(result.getArticleId())) {
                        missingArticlesId.add(result.getArticleId());
                    }

                } else if (result.getOperationType().equals("REMOVE")) {
                    Timber.d("FAVORITE - sync REMOVE " + result.getArticleId());

                    ContentStore.getInstance().getFavoriteDao().removeFavorite(new FavoriteArticle(fav.getUserId(), result));
                }
            }

            Long nextSync = fav.getChangesUntilDate();

            if (nextSync != null) {
                Timber.d("FAVORITE - UPDATE last sync date: " + nextSync);
                One2TapApplication.getInstance().setLastFavoriteSync(nextSync);
            }
        }

        return missingArticlesId;
    }

    /**
     * Replacing the callback before the check means a caller arriving during a running sync still
     * gets called when that sync ends. The pull starts only from the runnable given to
     * pushFavorites.
     */
    public synchronized void startSync(int userId, Runnable run) {
        syncCallback = run;

        if (syncRunning) {
            Timber.d("FAVORITE - Sync already running");
            return;
        }

        syncRunning = true;

        Timber.d("FAVORITE - Start sync");

        ContentStore.getInstance().getFavoriteDao().pushFavorites(userId, () -> {
            // Do full sync:

            syncFavorites(userId);
        });
    }

    public synchronized  void addFavoriteId(String articleId) {
        favoriteIds.add(articleId);
    }

    public ArticleDao getArticleDao() {
        return database.articleDao();
    }

    public synchronized void clearFavoriteIds() {
        favoriteIds.clear();
    }


    public FavoriteDao getFavoriteDao() {
        return database.favoriteDao();
    }

    /**
     * Media with a null type, source or uuid are only logged; they are still converted and saved
     * with the rest.
     */
    public void saveArticleWithMedias(ArticleModel article, List<MediaModel> medias) {
        ArticleEntity articleEntity = ArticleMapper.toArticleEntity(article);
        List<Media> mediasEntities = new ArrayList<>();
        for (MediaModel media : medias) {
                if (media.getType() == null || media.getSource() == null || media.getUuid() == null) {
                    Timber.d("invalid media" + media.getUuid() + " " + media.getSource() + " " + media.getType());
                }
            mediasEntities.add(ArticleMapper.toMediaEntity(media));
        }

        saveArticleInTransaction(articleEntity, mediasEntities);
    }

    /**
     * runInTransaction commits the article, media and links as one unit, and an exception from any
     * insert rolls back all of them.
     */
    public synchronized  void saveArticleInTransaction(ArticleEntity article, List<Media> mediasEntities) {
        database.runInTransaction(() -> saveArticle(article, mediasEntities));
    }

    /**
     * Set lookup only; a null uuid returns false unless null was added.
     */
    public synchronized boolean isFavorite(String uuid) {
        return favoriteIds.contains(uuid);
    }

    /**
     * Adds to the set without clearing it, so ids of an earlier user stay until clearFavoriteIds
     * is called.
     */
    public synchronized  void loadFavoriteIds() {
        if (One2TapApplication.getInstance().getLoggedUser() == null) {
            return;
        }
        int userId = One2TapApplication.getInstance().getLoggedUser().getUserId();
        List<String> list = getFavoriteDao().getArticleIds(userId);
        favoriteIds.addAll(list);
    }


    public MediaDao getMediaDao() {
        return database.mediaDao();
    }

    public OperationDao getOperationDao() {
        return database.operationDao();
    }

    public synchronized void removeFavoriteId(String articleId) {
        favoriteIds.remove(articleId);
    }

    /**
     * Only inserts links and never deletes, so callers that want a replacement must first call
     * deleteSectionArticles, as compareSectionArticles does.
     */
    public synchronized void replaceSectionArticles(String sectionUuid, List<ArticleModel> result) {
        database.runInTransaction(() -> saveSectionArticles(result, sectionUuid));
    }

    public SectionDao getSectionArticleDao() {
        return database.sectionDao();
    }

    /**
     * An article already stored with a different md5 counts as pending, one not stored counts as
     * updated (new), and an unchanged one counts nowhere. Example: new A, changed B and unchanged C
     * give 1 updated and 1 pending.
     */
    public synchronized  SyncResult compareSectionArticles(String key, List<ArticleModel> result) {

        // Both counts start at 0 and grow by one per article, so an empty list returns (0, 0) and
        // still clears the section.
        SyncResult syncDiff = new SyncResult(0, 0);

        for(ArticleModel article : result) {
            ArticleModel currentVersion = database.articleDao().getArticle(article.getUuid());
            if (currentVersion != null) {
                // Compared by md5 only, so an article whose md5 is unchanged counts as unchanged
                // even if other fields differ.
                if (!article.getMd5().equals(currentVersion.getMd5())) {

                    syncDiff.setPendingCount(syncDiff.getPendingCount() + 1);
                    Timber.d("article differ: " + article.getTitle() + " old medias: " + currentVersion.getMedias().size() + " new medias: " + article.getMedias().size());
                }
            } else {
                Timber.d("new article: " + article.getTitle());

                syncDiff.setUpdatedCount(syncDiff.getUpdatedCount() + 1);
            }
        }

        // Delete old and install new items.
        database.sectionDao().deleteSectionArticles(key);
        // The counting above must run before this call. Afterwards every article in result is
        // stored, and none would count as new.
        replaceSectionArticles(key, result);

        // The counts describe the list as it was before it was stored.
        return syncDiff;
    }
}
