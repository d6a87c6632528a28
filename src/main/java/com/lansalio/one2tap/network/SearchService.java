package com.lansalio.one2tap.network;

import com.lansalio.one2tap.common.v10.json.SectionJsonV10;

import o.c_2;
import retrofit2.q.f_2;
import retrofit2.q.s;

public interface SearchService {
    /**
     * Search on the search_domain host. searchWithMd5 adds an md5 segment ahead of the terms.
     */
    @f_2("search/{newspaper}/1.0/{md5}/{terms}")
    c_2<SectionJsonV10> searchWithMd5(
            @s("newspaper") String newspaper,
            @s("md5") String md5,
            @s("terms") String terms);

    @f_2("search/{newspaper}/1.0/{terms}")
    c_2<SectionJsonV10> search(
            @s("newspaper") String newspaper,
            @s("terms") String terms);
}
