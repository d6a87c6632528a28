/*
 * Downloads the newspaper's assets zip, unpacks it into an app-private directory and links each
 * stored section to its icon file there. fetchAssets builds the zip URL from string resources and
 * passes it to download, which saves the file under the cache directory. Only on success does the
 * callback run installAssets, and only when that returns true is the new version recorded in
 * VersionTracker. installAssets replaces the whole assets directory and then rewrites every
 * section's icon path, so the files on disk and the database agree. The instance is a lazily
 * created singleton.
 */
package com.lansalio.one2tap.network;

import android.content.Context;
import android.net.Uri;

import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.model.SectionModel;
import com.lansalio.one2tap.persistence.ContentStore;
import com.lansalio.one2tap.view.AppUtils;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;
import java.io.IOException;
import java.util.List;

import timber.log.Timber;

public class AssetCache {

    private static AssetCache instance;
    /**
     * assetsDir holds the unpacked files; assetsPath is the download staging folder in the cache
     * directory and ends with "/".
     */
    private File assetsDir;
    private String assetsPath;

    private AssetCache() {
        assetsDir = One2TapApplication.getInstance().getApplicationContext().getDir("assets", Context.MODE_PRIVATE);

        if (!assetsDir.exists()) {
            assetsDir.mkdirs();
        }
        assetsPath = One2TapApplication.getInstance().getApplicationContext().getCacheDir().toString() + "/assets/";
    }

    /**
     * outputDirPath receives the full destination file path, which fetchAssets sets to
     * <assetsPath>assets.zip.
     */
    private void download(final String url, final String outputDirPath, final DownloadCallback callback) {
        Context context = One2TapApplication.getInstance().getApplicationContext();
        Uri downloadUri = Uri.parse(url);
        Timber.d("destination folder: "+ outputDirPath);
        Uri destinationUri = Uri.parse(outputDirPath);
        // Creates the staging folder so the download manager can write into it; the zip from
        // fetchAssets lands directly inside it.
        File dir = new File(assetsPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        DownloadRequest downloadRequest = new DownloadRequest(downloadUri);
        downloadRequest.setDestinationURI(destinationUri);
        downloadRequest.setPriority(DownloadRequest.Priority.IMMEDIATE);
        downloadRequest.setDownloadListener(new DownloadStatusListener() {
                    @Override
                    public void onDownloadComplete(int id) {
                        // The callback may be null; it is told only about success.
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }

                    @Override
                    public void onDownloadFailed(int id, int errorCode, String errorMessage) {
                        // A failure is only logged and the callback is not called, so nothing is
                        // installed and the stored assets version stays as it was.
                        Timber.e("error downloading asset: " + url + " error: " + errorMessage);
                    }

                    @Override
                    public void onProgress(int id, long downloadedBytes, long totalBytes, int progress) {
                    }
                });
        // Each download creates its own manager with a single download thread.
        ThinDownloadManager downloadManager = new ThinDownloadManager(1);
        downloadManager.add(downloadRequest);
    }

    public static synchronized AssetCache getInstance() {
        if (instance == null) {
            instance = new AssetCache();
        }

        return instance;
    }

    public String getAssetsDirPath() {
        return assetsDir.getAbsolutePath() + "/";
    }

    /**
     * For uuid "abc" this gives <assetsDir>/abc.png; it does not check whether the file exists.
     */
    public String getSectionIconPath(SectionModel section) {
        return getAssetsDirPath() + section.getUuid() + ".png";
    }

    /**
     * Returns true only when the zip exists and every step finishes without an IOException; if the
     * zip is missing it returns false and the current assets stay in place.
     */
    public boolean installAssets(String assetsZipPath) {
        boolean assetsInstalled = false;
        try {
            File assetsZip = new File(assetsZipPath);
            if (assetsZip.exists()) {
                // The old assets are deleted before unzipping, so an IOException during unzip
                // leaves the directory partly filled or empty and the method returns false.
                AppUtils.deleteRecursively(getAssetsDirPath());
                AppUtils.unzip(assetsZipPath, getAssetsDirPath());
                // The zip is removed after extraction so the next download starts from scratch.
                AppUtils.deleteRecursively(assetsZipPath);

                // link all Icon Paths to Sections
                List<SectionModel> sections = ContentStore.getInstance()
                        .getSectionArticleDao().getAllSections();
                for (SectionModel section : sections) {
                    String sectionId = section.getUuid();
                    String sectionIconPath = getSectionIconPath(section);
                    File sectionIconFile = new File(sectionIconPath);
                    Timber.d("sectionIcon: " + sectionIconPath + " exists" + sectionIconFile.exists());
                    // A section with no matching png gets a null icon path instead of a path to a
                    // file that does not exist.
                    if (!sectionIconFile.exists()) {
                        sectionIconPath = null;
                    }
                    ContentStore.getInstance().getSectionArticleDao().updateSectionIcon(sectionId, sectionIconPath);
                }
                assetsInstalled = true;
            }
        } catch (IOException e) {
            Timber.e(e, "Error processing Assets.zip");
        }
        return assetsInstalled;
    }

    /**
     * version is stored only after the download succeeds and installAssets returns true.
     */
    public void fetchAssets(final String version) {
        Context context = One2TapApplication.getInstance().getApplicationContext();
        final String newspaperCode = context.getString(R.string.newspaper_code);
        // The URL has the form
        // <server_domain>/<protocol_version>/<newspaper_code>/<assets_zip_path>.
        StringBuilder urlBuf = new StringBuilder(context.getString(R.string.server_domain));
        urlBuf.append("/");
        urlBuf.append(context.getString(R.string.protocol_version));
        urlBuf.append("/");
        urlBuf.append(newspaperCode);
        urlBuf.append("/");
        urlBuf.append(context.getString(R.string.assets_zip_path));
        Timber.i("download folder: " + assetsPath);
        final String zipPath = assetsPath + "assets.zip";
        download(urlBuf.toString(), zipPath, new DownloadCallback() {

            @Override
            void onComplete() {
                Timber.d("assets download complete");
                boolean installed = installAssets(zipPath);
                if (installed) {
                    VersionTracker.getInstance().setAssetsVersion(version);
                }
            }
        });
    }

    /**
     * Has only a completion method, so a failed download shows up only in the log.
     */
    public static abstract class DownloadCallback {
        abstract void onComplete();
    }
}
