/*
 * Retrofit interface for favourites and article fetching, served through ApiManager's content
 * client, which adds the token header. Every path is relative to <search_domain>/services/api/ and
 * contains the newspaper code and the fixed version 1.0. Each method returns an RxJava Observable,
 * and the request is sent when it is subscribed.
 */
package com.lansalio.one2tap.network;

import com.lansalio.one2tap.common.v10.json.ArticlesIdsJsonV10;
import com.lansalio.one2tap.common.v10.json.FavoriteChangesJsonV10;
import com.lansalio.one2tap.common.v10.json.FavoritePushResultJsonV10;
import com.lansalio.one2tap.common.v10.json.FavoritesJsonV10;
import com.lansalio.one2tap.common.v10.json.PushFavoriteJsonV10;
import com.lansalio.one2tap.common.v10.json.SectionJsonV10;

import rx.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ContentService {

    /**
     * For example, fetchFavorites("xyz", 7) requests data/xyz/1.0/fetch/favorites/7.
     */
    @GET("data/{newspaper}/1.0/fetch/favorites/{userId}")
    @Headers({"Content-Type: application/json"})
    Observable<FavoritesJsonV10> fetchFavorites(@Path("newspaper") String newspaper, @Path("userId") int userId);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("data/{newspaper}/1.0/push/favorites")
    Observable<FavoritePushResultJsonV10> pushFavorites(@Path("newspaper") String newspaper, @Body PushFavoriteJsonV10 favorite);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("data/{newspaper}/1.0/fetch/articles")
    Observable<SectionJsonV10> fetchArticles(@Path("newspaper") String newspaper, @Body ArticlesIdsJsonV10 articlesIds);

    /**
     * lastUpdate is placed in the path as a plain number, e.g. ("xyz", 7, 1000L) requests
     * data/xyz/1.0/lastest/favorites/7/1000.
     */
    @GET("data/{newspaper}/1.0/lastest/favorites/{userId}/{lastUpdate}")
    @Headers({"Content-Type: application/json"})
    Observable<FavoriteChangesJsonV10> fetchFavoriteChanges(
            @Path("newspaper") String newspaper, @Path("userId") int userId, @Path("lastUpdate") long lastUpdate);
}
