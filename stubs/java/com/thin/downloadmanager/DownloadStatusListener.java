package com.thin.downloadmanager;

/**
 * Stand-in for ThinDownloadManager's listener (the library is not served here); see
 * ThinDownloadManager. Every callback comes on the main thread.
 */
public interface DownloadStatusListener {

    void onDownloadComplete(int id);

    void onDownloadFailed(int id, int errorCode, String errorMessage);

    void onProgress(int id, long totalBytes, long downloadedBytes, int progress);
}
