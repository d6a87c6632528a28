/*
 * Retrofit interface for search, obtained through ApiManager.getSearchService; the terms are a
 * path segment, e.g. search("abc", "x") requests search/abc/1.0/x.
 */
package com.lansalio.one2tap.network;

import com.lansalio.one2tap.common.v10.json.SectionJsonV10;

import rx.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface SearchService {
    /**
     * The md5 variant adds one segment between the version and the terms.
     */
    @GET("search/{newspaper}/1.0/{md5}/{terms}")
    Observable<SectionJsonV10> searchWithMd5(
            @Path("newspaper") String newspaper,
            @Path("md5") String md5,
            @Path("terms") String terms);

    @GET("search/{newspaper}/1.0/{terms}")
    Observable<SectionJsonV10> search(
            @Path("newspaper") String newspaper,
            @Path("terms") String terms);
}
