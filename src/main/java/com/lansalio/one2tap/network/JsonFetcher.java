/*
 * Fetches JSON documents with blocking HTTP GET requests and parses them with a lenient Gson into
 * the version-tracker, section and settings types. Each public method goes through fetchBody,
 * which throws an IOException for any unsuccessful status; the method then logs that exception and
 * rethrows it. Because execute() blocks, these methods must be called off Android's main thread.
 */
package com.lansalio.one2tap.network;

import android.content.Context;

import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.common.v10.json.ContentSettingJsonV10;
import com.lansalio.one2tap.common.v10.json.SectionJsonV10;
import com.lansalio.one2tap.common.v10.json.VersionTrackerJsonV10;
import com.lansalio.one2tap.expreso.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.readystatesoftware.chuck.ChuckInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import timber.log.Timber;

public class JsonFetcher {

    /**
     * Each JsonFetcher builds its own client and Gson; they are not shared with ApiManager.
     */
    private OkHttpClient httpClient;
    private Gson gson;

    public JsonFetcher() {

        // httpClient
        OkHttpClient.Builder build = new OkHttpClient.Builder();
        build.connectTimeout(20, TimeUnit.SECONDS);
        build.writeTimeout(10, TimeUnit.SECONDS);
        build.readTimeout(30, TimeUnit.SECONDS);
        build.addInterceptor(new ChuckInterceptor(One2TapApplication.getInstance()));
        httpClient = build.build();

        // gson
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Lenient parsing with no date format, unlike the Gson in ApiManager.
        gsonBuilder.setLenient();
        gson = gsonBuilder.create();
    }


    private String fetchBody(String url) throws IOException {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Request request = requestBuilder.build();
        // Synchronous call; it blocks until the response headers arrive or a timeout fires.
        Response response = httpClient.newCall(request).execute();
        if (!response.isSuccessful()) {
            // The response is closed to release the connection before throwing, e.g. a 404 gives
            // "HTTP 404 for <url>".
            response.close();
            throw new IOException("HTTP " + response.code() + " for " + url);
        }
        // Reads the whole body into memory as one string.
        return response.body().string();
    }

    public VersionTrackerJsonV10 fetchVersionTracker(String url) throws IOException {
        // Only IOException is caught here; Gson parse errors are unchecked and pass to the caller
        // without this log entry.
        try {
            return gson.fromJson(fetchBody(url), VersionTrackerJsonV10.class);
        } catch (IOException e) {
            Timber.e(e, "Error fetching The One Json: " + url);
            throw e;
        }
    }

    public SectionJsonV10 fetchSection(String url) throws IOException {
        try {
            return gson.fromJson(fetchBody(url), SectionJsonV10.class);
        } catch (IOException e) {
            Timber.e(e, "Error fetching Section Json: " + url);
            throw e;
        }
    }

    /**
     * Builds the URL in the same pattern as AssetCache.fetchAssets, ending in settings_path
     * instead of the assets zip path.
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
            Timber.e(e, "Error fetching settings");
            throw e;
        }
    }
}
