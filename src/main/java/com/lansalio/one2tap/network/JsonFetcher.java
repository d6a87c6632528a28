package com.lansalio.one2tap.network;

import android.content.Context;

import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.common.v10.json.ContentSettingJsonV10;
import com.lansalio.one2tap.common.v10.json.SectionJsonV10;
import com.lansalio.one2tap.common.v10.json.VersionTrackerJsonV10;
import com.lansalio.one2tap.expreso.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import l.a0;
import l.c0;
import l.x;

/**
 * Each fetch returns its parsed result directly, so it blocks the calling thread until the body is
 * read. Do not call it on the UI thread.
 */
public class JsonFetcher {

    private x httpClient;
    private Gson gson;

    public JsonFetcher() {

        // httpClient
        x.b_2 build = new x.b_2();
        // These timeout values match the clients built in ApiManager (20, 10 and 30 seconds).
        build.e(20, TimeUnit.SECONDS);
        build.g(10, TimeUnit.SECONDS);
        build.f(30, TimeUnit.SECONDS);
        build.a(new d.c.a.a(One2TapApplication.getInstance()));
        httpClient = build.b();

        // gson
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.c();
        gson = gsonBuilder.create();
    }


    private String fetchBody(String url) throws IOException {
        a0.a requestBuilder = new a0.a();
        requestBuilder.h(url);
        a0 request = requestBuilder.b();
        c0 response = httpClient.c(request).execute();
        return response.a().v();
    }

    /**
     * IOExceptions are logged with the URL and rethrown. Gson parse failures are runtime
     * exceptions, so they pass through unlogged.
     */
    public VersionTrackerJsonV10 fetchVersionTracker(String url) throws IOException {
        try {
            return gson.fromJson(fetchBody(url), VersionTrackerJsonV10.class);
        } catch (IOException e) {
            p.a.a.d(e, "Error fetching The One Json: " + url);
            throw e;
        }
    }

    public SectionJsonV10 fetchSection(String url) throws IOException {
        try {
            return gson.fromJson(fetchBody(url), SectionJsonV10.class);
        } catch (IOException e) {
            p.a.a.d(e, "Error fetching Section Json: " + url);
            throw e;
        }
    }

    /**
     * URL layout is server_domain/protocol_version/newspaper_code/settings_path, the same as the
     * assets zip in AssetCache.
     */
    public ContentSettingJsonV10 fetchSettings() throws IOException {
        try {
            Context context = One2TapApplication.getInstance();

            String newspaperCode = context.getString(R.string.newspaper_code);
            StringBuilder urlBuf = new StringBuilder(context.getString(R.string.server_domain));
            urlBuf.append("/");
            urlBuf.append(context.getString(R.string.protocol_version));
            urlBuf.append("/");
            urlBuf.append(newspaperCode);
            urlBuf.append("/");
            urlBuf.append(context.getString(R.string.settings_path));

            String json = fetchBody(urlBuf.toString());
            return gson.fromJson(json, ContentSettingJsonV10.class);
        } catch (IOException e) {
            p.a.a.d(e, "Error fetching settings");
            throw e;
        }
    }
}
