package com.lansalio.one2tap.network;

import com.lansalio.one2tap.common.v10.json.ArticlesIdsJsonV10;
import com.lansalio.one2tap.common.v10.json.FavoriteChangesJsonV10;
import com.lansalio.one2tap.common.v10.json.FavoritePushResultJsonV10;
import com.lansalio.one2tap.common.v10.json.FavoritesJsonV10;
import com.lansalio.one2tap.common.v10.json.PushFavoriteJsonV10;
import com.lansalio.one2tap.common.v10.json.SectionJsonV10;

import o.c_2;
import retrofit2.q.a;
import retrofit2.q.f_2;
import retrofit2.q.k_2;
import retrofit2.q.o_2;
import retrofit2.q.s;

/**
 * Favorites and article data, each path scoped by newspaper code and version 1.0. Obtained from
 * ApiManager.getContentService, whose client adds a token header.
 */
public interface ContentService {

    /**
     * userId is an int placed straight into the path.
     */
    @f_2("data/{newspaper}/1.0/fetch/favorites/{userId}")
    @k_2({"Content-Type: application/json"})
    c_2<FavoritesJsonV10> fetchFavorites(@s("newspaper") String newspaper, @s("userId") int userId);

    @k_2({"Accept: application/json", "Content-Type: application/json"})
    @o_2("data/{newspaper}/1.0/push/favorites")
    c_2<FavoritePushResultJsonV10> pushFavorites(@s("newspaper") String newspaper, @a PushFavoriteJsonV10 favorite);

    @k_2({"Accept: application/json", "Content-Type: application/json"})
    @o_2("data/{newspaper}/1.0/fetch/articles")
    c_2<SectionJsonV10> fetchArticles(@s("newspaper") String newspaper, @a ArticlesIdsJsonV10 articlesIds);

    /**
     * Returns changes for the user since lastUpdate, a long sent as a path segment. The path text
     * must match the server route exactly.
     */
    @f_2("data/{newspaper}/1.0/lastest/favorites/{userId}/{lastUpdate}")
    @k_2({"Content-Type: application/json"})
    c_2<FavoriteChangesJsonV10> fetchFavoriteChanges(
            @s("newspaper") String newspaper, @s("userId") int userId, @s("lastUpdate") long lastUpdate);
}
