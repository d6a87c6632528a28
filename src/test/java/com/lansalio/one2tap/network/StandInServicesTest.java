/*
 * Calls UserService and SearchService, taken from ApiManager, against a NewsServer started on port
 * 8642 over stubs/server/data before each test and stopped after it. Login returns the user for
 * the right password and throws an HttpException with code 404 for a wrong one. Searching a
 * URL-encoded phrase returns the two articles holding it, and an unmatched term returns an empty
 * list. Results are read with toBlocking().single(), so each call has completed before its
 * assertions.
 */
package com.lansalio.one2tap.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lansalio.one2tap.common.v10.json.ArticleJsonV10;
import com.lansalio.one2tap.common.v10.json.SectionJsonV10;
import com.lansalio.one2tap.model.json.Credential;
import com.lansalio.one2tap.model.json.User;
import com.lansalio.one2tap.stubs.NewsServer;

import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.adapter.rxjava.HttpException;

/**
 * The app's own network classes against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInServicesTest {

    private NewsServer server;

    @Before
    public void startServer() {
        server = new NewsServer(8642, Paths.get("stubs/server/data"));
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void loginAcceptsTheRightPasswordAndAnswers404ToAWrongOne() {
        UserService users = ApiManager.getInstance().getUserService();
        User user = users.login(new Credential("ana.torres@example.com", "clave123")).toBlocking().single().getUser();
        assertEquals("Ana", user.getFirstName());
        assertEquals(false, user.hasActiveSubscription());
        // A wrong password must surface as an HttpException carrying 404; reaching fail means
        // login returned a value instead.
        try {
            users.login(new Credential("ana.torres@example.com", "otra")).toBlocking().single();
            fail("a wrong password logged in");
        } catch (HttpException e) {
            assertEquals(404, e.code());
        }
    }

    @Test
    public void searchFindsTheArticlesHoldingTheTermsAndNothingElse() throws Exception {
        SearchService search = ApiManager.getInstance().getSearchService();
        // The term is URL-encoded here because it holds a space and an accented letter.
        SectionJsonV10 found = search.search("expreso", ApiManager.urlEncode("energía solar")).toBlocking().single();
        Set<String> titles = new HashSet<>();
        for (ArticleJsonV10 article : found.getArticles())
            titles.add(article.getTitle());
        // Titles are collected into a set, so 2 means two distinct titles, not merely two rows.
        assertEquals(2, titles.size());
        assertTrue(titles.contains("La energía solar ya cubre el 15 % de la demanda en horas punta"));

        SectionJsonV10 none = search.search("expreso", ApiManager.urlEncode("cricket")).toBlocking().single();
        assertTrue(none.getArticles().isEmpty());
    }
}
