/*
 * Keeps a user's favorite articles in the local Favorite table and sends pending favorite changes
 * to the server. addFavorite and removeFavorite update both the ContentStore favorite-id set and
 * the table. getFavoriteArticles turns the joined favorite/article rows into ArticleModel objects.
 * pushFavorites reads the queued sync entries for a user, posts them as add and remove lists,
 * deletes each entry the server reports as done, and rewrites confirmed additions with the
 * server's data. The pushing flag and pendingCallback keep a single push in flight at a time.
 */
package com.lansalio.one2tap.persistence.favorite;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.network.ApiManager;
import com.lansalio.one2tap.common.v10.json.FavoritePushResultJsonV10;
import com.lansalio.one2tap.common.v10.json.FavoriteResultJsonV10;
import com.lansalio.one2tap.common.v10.json.PushFavoriteJsonV10;
import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.model.ArticleMapper;
import com.lansalio.one2tap.model.ArticleModel;
import com.lansalio.one2tap.persistence.ContentStore;
import com.lansalio.one2tap.persistence.entity.FavoriteArticle;
import com.lansalio.one2tap.persistence.entity.FavoriteSyncEntry;
import com.lansalio.one2tap.persistence.relation.FavoriteWithArticle;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.schedulers.Schedulers;
import timber.log.Timber;

/**
 * DAO para gestionar la tabla Favoritos
 */

@Dao
public abstract class FavoriteDao {

    /**
     * Set just before the request is sent and cleared in onError, onCompleted and onNext. While it
     * is true, further pushFavorites calls return without sending anything.
     */
    private boolean pushing = false;
    /**
     * Only the most recent callback is kept. A call made during a push replaces the earlier
     * callback, and the running push then calls the newer one instead.
     */
    private Runnable pendingCallback;

    /**
     * The ContentStore id set is updated before the row is written, so both hold the article id.
     * pushFavorites also uses this method to rewrite rows the server confirmed.
     */
    public void addFavorite(FavoriteArticle favoriteArticle) {
        ContentStore.getInstance().addFavoriteId(favoriteArticle.getArticleId());
        insertFavorite(favoriteArticle);
    }

    /**
     * REPLACE overwrites an existing row with the same key instead of failing. Confirmed additions
     * rely on this to rewrite rows in place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract void insertFavorite(FavoriteArticle favoriteArticle);


    /**
     * Drops the id from ContentStore and then deletes the row. The delete matches on userId and
     * articleId only.
     */
    public void removeFavorite(FavoriteArticle favoriteArticle) {
        ContentStore.getInstance().removeFavoriteId(favoriteArticle.getArticleId());
        deleteFavorite(favoriteArticle);
    }

    @Delete
    protected abstract void deleteFavorite(FavoriteArticle favoriteArticle);

    /**
     * Obtiene los articulos favoritos de un usuario
     */
    public List<ArticleModel> getFavoriteArticles(int userId) {
        // Rows arrive newest first by serverCreationTime, then by localCreationTime, and the
        // output list keeps that order.
        List<FavoriteWithArticle> fav = queryFavorites(userId);
        List<ArticleModel> articles = new ArrayList<>();
        for (FavoriteWithArticle favoriteWithArticle : fav) {
            // A favorite with no matching Article row has a null article. Such rows are skipped,
            // and the missing id is logged and an exception recorded in Crashlytics.
            if (favoriteWithArticle != null && favoriteWithArticle.getArticle() != null) {
                ArticleModel articleModel = ArticleMapper.articleOfWrapper(favoriteWithArticle);
                // Entries the mapper cannot convert are left out silently, so the result can be
                // shorter than the number of rows.
                if (articleModel != null) {
                    articles.add(articleModel);
                    Timber.d("FAVORITE - Has: " + articleModel.getUuid() + " title: " + articleModel.getTitle());
                }
            } else {
                FirebaseCrashlytics.getInstance().log("Article not found: " + favoriteWithArticle.getFavorite().getArticleId());
                FirebaseCrashlytics.getInstance().recordException(new Exception("No article found"));
            }
        }
        return articles;
    }

    /**
     * Query para obtener todos los favoritos de un usuario
     *
     * @param userId usuario
     * @return lista de articulos favoritos
     */
    @Query("SELECT * FROM Favorite WHERE userId = :userId ORDER BY serverCreationTime DESC, localCreationTime DESC")
    @Transaction
    protected abstract List<FavoriteWithArticle> queryFavorites(int userId);


    /**
     * Envia al servidor las operaciones de favoritos pendientes del usuario
     */
    public synchronized void pushFavorites(int userId, final Runnable onComplete) {
        Timber.d("FAVORITE - push start");
        // The callback is stored before the busy check, so a call that finds a push running still
        // gets its callback run when that push finishes.
        pendingCallback = onComplete;
        if (pushing) {
            Timber.d("FAVORITE - already pushing");
            return;
        }

        // Every queued sync entry for the user is sent in one request, whatever the number of
        // favorites involved.
        List<FavoriteSyncEntry> ops = ContentStore.getInstance().getOperationDao().findOperationsByUser(userId);
        if (ops.size() == 0) {
            Timber.d("FAVORITE - Nothing to push");

            // With an empty queue no request is made, and the callback runs at once on the calling
            // thread.
            if (pendingCallback != null) pendingCallback.run();
            return;
        }

        //Armo listas de cambios
        List<String> toAdd = new ArrayList<>();
        List<String> toRemove = new ArrayList<>();
        // Entries with a status other than 1 or 0 go into neither list. They still count toward
        // the non-empty check above, so a request can go out with both lists empty.
        for (FavoriteSyncEntry operation : ops) {
            //Estado 1: alta, 0: baja
            if (operation.getStatus() == 1) {
                toAdd.add(operation.getArticleId());
                Timber.d("FAVORITE - pushing ADD " + operation.getArticleId());
            } else if (operation.getStatus() == 0) {
                toRemove.add(operation.getArticleId());
                Timber.d("FAVORITE - pushing REMOVE " + operation.getArticleId());
            }
        }

        // The newspaper code comes from the app's string resources and is passed with each push
        // request.
        String newspaperCode = One2TapApplication.getInstance().getResources().getString(R.string.newspaper_code);
        PushFavoriteJsonV10 request = new PushFavoriteJsonV10();
        request.setUserId(userId);
        request.setToAdd(toAdd);
        request.setToRemove(toRemove);

        // Set only after the request is fully built, so the early returns above leave the flag
        // false.
        pushing = true;

        // Both the network call and the callbacks run on RxJava's io scheduler, so onComplete runs
        // off the calling thread whenever the server is reached or fails.
        ApiManager.getInstance().getContentService().pushFavorites(newspaperCode, request)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<FavoritePushResultJsonV10>() {
                    @Override
                    public void onError(Throwable e) {
                        // On failure no sync entry is deleted. Every queued operation stays and is
                        // sent again on the next push.
                        Timber.e(e, "Error in pushing favorites", e);
                        pushing = false;

                        if (pendingCallback != null) pendingCallback.run();

                    }

                    @Override
                    public void onCompleted() {
                        // Clears the flag only. The callback has already run in onNext.
                        pushing = false;
                    }

                    @Override
                    public void onNext(FavoritePushResultJsonV10 favoritePushResultJsonV10) {
                        if (favoritePushResultJsonV10 != null) {
                            // Cleanup uses the user id sent back by the server, not the userId
                            // argument.
                            int userId = favoritePushResultJsonV10.getUserId();

                            for (FavoriteResultJsonV10 retOperation : favoritePushResultJsonV10.getSuccess()) {
                                //Formateo de operacion
                                int operation = -1;
                                // Server operation names map to the sync-entry status codes: ADD
                                // to 1 and REMOVE to 0. Any other name leaves -1, which is still
                                // passed to deleteOperation.
                                if (retOperation.getOperationType().equals("ADD")) {
                                    operation = 1;
                                } else if (retOperation.getOperationType().equals("REMOVE")) {
                                    operation = 0;
                                }
                                Timber.d("FAVORITE -  CLEAN OP user: " + userId + " article: " + retOperation.getArticleId() + " op: " + operation);
                                // Only operations listed under success are removed from the queue.
                                // Any operation the server does not list stays queued for a later
                                // push.
                                ContentStore.getInstance().getOperationDao().deleteOperation(userId, retOperation.getArticleId(), operation);

                                //Reinserta el favorito con los datos devueltos por el servidor
                                if (operation == 1) {
                                    // Goes through ContentStore's FavoriteDao and addFavorite, so
                                    // the id set is refreshed too. REPLACE overwrites the local
                                    // row with the server's timestamps.
                                    ContentStore.getInstance().getFavoriteDao().addFavorite(new FavoriteArticle(userId, retOperation));
                                }

                            }
                        }
                        // The flag is cleared and the callback run here, before onCompleted, so a
                        // caller can start a new push from the callback.
                        pushing = false;
                        if (pendingCallback != null) pendingCallback.run();
                    }
                });
    }

    /**
     * Query para eliminar todos lo favoritos de un usuario.
     *
     * @param userId usuario
     */
    @Query("DELETE FROM Favorite WHERE userId = :userId")
    public abstract void deleteAllForUser(int userId);

    /**
     * Query para obtener los identificadores de todos los favoritos guardados de un usuario.
     *
     * @param userId usuario
     * @return identificadores de los articulos favoritos
     */
    @Query("SELECT articleId FROM Favorite WHERE userId = :userId")
    public abstract List<String> getArticleIds(int userId);


}
