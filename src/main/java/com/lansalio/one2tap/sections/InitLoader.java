/*
 * Downloads the init zip from the server into an init folder under the app cache, then unpacks it
 * to seed local content. prepareDownload must run first: it creates the folder and returns an
 * Observable that starts the download on subscription and emits percent progress. runInit hands a
 * progress value to processInit, which reports it and, only at 100, parses the unzipped JSON,
 * stores settings and sections, installs assets, updates VersionTracker and deletes the folder.
 * The cache path is fixed at construction, and contentSettings stays on the instance after
 * processing.
 */
package com.lansalio.one2tap.sections;

import android.content.Context;
import android.net.Uri;

import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.network.AssetCache;
import com.lansalio.one2tap.network.VersionTracker;
import com.lansalio.one2tap.common.v10.json.ContentSettingJsonV10;
import com.lansalio.one2tap.common.v10.json.SectionDefinitionJsonV10;
import com.lansalio.one2tap.common.v10.json.SectionJsonV10;
import com.lansalio.one2tap.common.v10.json.SectionVersionJsonV10;
import com.lansalio.one2tap.common.v10.json.VersionTrackerJsonV10;
import com.lansalio.one2tap.exceptions.DownloadException;
import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.model.AdSettings;
import com.lansalio.one2tap.model.ArticleMapper;
import com.lansalio.one2tap.model.SectionModel;
import com.lansalio.one2tap.persistence.ContentStore;
import com.lansalio.one2tap.persistence.SectionType;
import com.lansalio.one2tap.view.AppUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.github.pwittchen.prefser.library.rx2.Prefser;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

import timber.log.Timber;

public class InitLoader {

    /**
     * Ends with a slash, so file names are appended directly, as in the cache folder plus
     * init.zip.
     */
    private final String cacheDir;
    /**
     * Set by processInit from contentSettings.json; null until a run reaches 100.
     */
    private ContentSettingJsonV10 contentSettings;

    public InitLoader() {
        Context appContext = One2TapApplication.getInstance().getApplicationContext();
        String rootDir = appContext.getCacheDir().toString();
        this.cacheDir = rootDir + "/init/";
    }

    private void downloadInit(Uri uri, Uri destinationUri, Subscriber callback) {
        Timber.i("download in thread with id: "+Thread.currentThread().getId());

        DownloadRequest request = new DownloadRequest(uri);
        request.setDestinationURI(destinationUri);
        request.setPriority(DownloadRequest.Priority.HIGH);

        DownloadStatusListener downloadListener = new DownloadStatusListener() {

            // Emits nothing; the subscriber gets only progress values and failure errors from this
            // listener.
            @Override
            public void onDownloadComplete(int id) {
            }

            @Override
            public void onProgress(int id, long totalBytes, long downloadedBytes, int progress) {
                callback.onNext(progress);
            }

            @Override
            public void onDownloadFailed(int id, int errorCode, String errorMessage) {
                Timber.e("error: " + errorMessage);

                // The error text joins the library's error code and its message with a newline.
                callback.onError(new DownloadException(
                                "Init Zip Download failed, error code: " + errorCode + "\n" + errorMessage));
            }
        };

        request.setDownloadListener(downloadListener);

        // A new manager with a single download thread is built on each call.
        ThinDownloadManager downloadManager = new ThinDownloadManager(1);
        downloadManager.add(request); // add the request to the queue
    }

    private void processInit(int progress, Context context, Subscriber callback) {
        try {
            Timber.i("process "+progress);
            // Progress is reported 5 points low and floored at 0, so an input of 100 shows as 95,
            // an input of 3 shows as 0, and the final 100 is sent only after processing succeeds.
            callback.onNext(Math.max(progress - 5 , 0));

            // Values below 100 only update progress; the zip is processed when 100 arrives.
            if (progress != 100) {
                return;
            }

            Timber.i("process zip in thread with id: "+Thread.currentThread().getId());

            String zipFilePath = cacheDir + "init.zip";
            // The archive written by prepareDownload is extracted into the same folder, where the
            // JSON files and assets.zip read below are expected.
            AppUtils.unzip(zipFilePath, cacheDir);

            GsonBuilder gsonBuilder = new GsonBuilder();
            // Dates in all parsed JSON use the format from resources, and lenient mode accepts
            // non-strict JSON.
            gsonBuilder.setDateFormat(context.getString(R.string.json_date_format));
            gsonBuilder.setLenient();
            Gson gson = gsonBuilder.create();

            String systemJsonName = "theOne.json";
            Reader systemIn = AppUtils.openReader(cacheDir + systemJsonName);

            VersionTrackerJsonV10 versionTracker =
                    gson.fromJson(systemIn, VersionTrackerJsonV10.class);
            // Maps each section uuid to its checksum from theOne.json, used later to record the
            // md5 of each stored section.
            Map<String, String> md5Map = new HashMap<>();
            for (SectionVersionJsonV10 sectionVersion : versionTracker.getSections()) {
                md5Map.put(sectionVersion.getUuid(), sectionVersion.getMd5());
            }
            systemIn.close();

            String contentJsonName = "contentSettings.json";
            Reader contentIn = AppUtils.openReader(cacheDir + contentJsonName);
            this.contentSettings =  gson.fromJson(contentIn, ContentSettingJsonV10.class);
            contentIn.close();

            Prefser preferences = One2TapApplication.getInstance().getPreferences();
            // The version tracker URL is kept in preferences under the_one_json_url.
            preferences.put("the_one_json_url", contentSettings.getVersionTrackerUrl());

            Timber.d("active wall: "+contentSettings.getActiveReadingLimit());

            // Read-limit state changes only when the settings supply a value; a missing field
            // keeps the current one.
            if (contentSettings.getActiveReadingLimit() !=null) {
                One2TapApplication.getInstance().setReadLimitActive(contentSettings.getActiveReadingLimit());
            }

            AdSettings adSettings = AdSettings.fromContentSetting(contentSettings);
            // Stored so that search and favorite sections can fetch ad settings later in
            // SectionManager, since they take none from the section.
            preferences.put("search_ads", adSettings);

            // Set when any section or the asset install fails; it only blocks the final version
            // update, and processing continues.
            boolean error = false;

            // Main section gets rank 0, inactive sections null, and active ones 1, 2, ... in
            // definition order; for example [main, A active, B inactive, C active] gives 0, 1,
            // null, 2.
            int sectionRank = 1;
            for (SectionDefinitionJsonV10 definition : contentSettings.getUncategorizedSections()) {
                try {
                    Reader in = AppUtils.openReader(cacheDir + definition.getUuid() + ".json");
                    SectionJsonV10 json = gson.fromJson(in, SectionJsonV10.class);
                    // A file that parses to nothing is skipped without marking an error.
                    if (json == null) {
                        continue;
                    }

                    SectionModel section = ArticleMapper.sectionFromJson(definition, json);

                    if (definition.getSectionType().equals(SectionType.MAIN_SECTION.name())) {
                        ContentStore.getInstance().getSectionArticleDao()
                                .updateSection(section, 0);
                    } else {
                        if (!section.isActive()) {
                            ContentStore.getInstance().getSectionArticleDao()
                                    .updateSection(section, null);
                        } else {
                            ContentStore.getInstance().getSectionArticleDao()
                                    .updateSection(section, sectionRank++);
                        }
                    }
                    // Old articles of the section are deleted before the new ones are stored, so
                    // the section holds only this file's articles.
                    ContentStore.getInstance().getSectionArticleDao()
                            .deleteSectionArticles(section.getUuid());
                    ContentStore.getInstance().replaceSectionArticles(
                            section.getUuid(), section.getArticles());
                    // A uuid absent from theOne.json stores a null md5.
                    VersionTracker.getInstance().putSectionMd5(section.getUuid(), md5Map.get(section.getUuid()));

                    in.close();
                } catch (Exception e) {
                    // A failing section is logged and skipped; the remaining sections still load.
                    Timber.e(e, "Error processing " + definition.getUuid() + ".json");
                    error = true;
                }
            }

            Timber.i("Newspaper: " + contentSettings.getNewspaperCode());

            // Settings checksum is recorded even when some sections failed; the assets version
            // only after a successful install.
            VersionTracker.getInstance().setSettingsVersion(versionTracker.getSettingsMd5());
            boolean installed = AssetCache.getInstance().installAssets(cacheDir + "assets.zip");
            if (installed) {
                VersionTracker.getInstance().setAssetsVersion(versionTracker.getAssetsVersion());
            } else {
                error = true;
            }
            // Overall version is saved only when every section and the asset install succeeded, so
            // a partly failed run leaves it unchanged.
            if (!error) {
                VersionTracker.getInstance().setTheOneVersion(versionTracker.getMd5());
            }
            // The whole init folder, zip included, is removed before the final 100 is sent.
            AppUtils.deleteRecursively(cacheDir);
            callback.onNext(100);

            Timber.i("Completed");

        } catch (Exception e) {
            // Any failure, including unzip or parsing, ends the stream with an error instead of a
            // 100.
            callback.onError(e);
        }
    }

    /**
     * The URL has the form <server_domain>/<protocol_version>/<newspaper_code>/<init_zip_path>.
     * The download starts from inside the lambda passed to Observable.create.
     */
    public Observable<Integer> prepareDownload(Context context) {

        String newspaperCode = context.getString(R.string.newspaper_code);

        Uri uri = Uri.parse(context.getString(R.string.server_domain)
                + "/" + context.getString(R.string.protocol_version)
                + "/" + newspaperCode
                + "/" + context.getString(R.string.init_zip_path));

        Timber.i("download folder: "+cacheDir);
        // The folder is created at call time, before any subscription, so it exists when the
        // download writes init.zip.
        File cacheDirFolder = new File(cacheDir);
        if (!cacheDirFolder.exists()) {
            cacheDirFolder.mkdirs();
        }
        Uri destinationUri = Uri.parse(cacheDir + "init.zip");

        // Observable.create is lazy, so each subscription starts a separate download to the same
        // destination.
        return Observable.create(
                callback ->
                        downloadInit(uri, destinationUri, callback));
    }

    public Observable<Integer> runInit(Context context, int progress) {
        // Processing runs when subscribed, on the thread the subscription happens on.
        return Observable.create(callback -> {
            processInit(progress, context, callback);
        });
    }
}
