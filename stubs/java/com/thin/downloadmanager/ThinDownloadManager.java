package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for ThinDownloadManager, which no registry here serves. Each added request is
 * downloaded over HttpURLConnection on a worker thread (redirects followed) into the file of its
 * destination URI. On the main thread the listener gets the progress, computed from the
 * Content-Length (none without it), then completion, or the failure with the HTTP code or the
 * exception's message.
 */
public class ThinDownloadManager {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final ExecutorService workers;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public ThinDownloadManager(int threadPoolSize) {
        workers = Executors.newFixedThreadPool(threadPoolSize, runnable -> {
            Thread thread = new Thread(runnable, "download");
            thread.setDaemon(true);
            return thread;
        });
    }

    /**
     * The request's priority is never read here, so requests run in the order the pool takes them,
     * whereas the library queues them by priority.
     */
    public int add(DownloadRequest request) {
        int id = NEXT_ID.getAndIncrement();
        workers.execute(() -> download(id, request));
        return id;
    }

    private void download(int id, DownloadRequest request) {
        DownloadStatusListener listener = request.listener;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                String message = "Unhandled HTTP response: " + code + " " + connection.getResponseMessage();
                mainThread.post(() -> listener.onDownloadFailed(id, code, message));
                return;
            }
            long total = connection.getContentLengthLong();
            File file = new File(request.destination.getPath());
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastProgress = -1;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : -1;
                    if (progress >= 0 && progress != lastProgress) {
                        lastProgress = progress;
                        long downloaded = done;
                        mainThread.post(() -> listener.onProgress(id, total, downloaded, progress));
                    }
                }
            }
            mainThread.post(() -> listener.onDownloadComplete(id));
        } catch (Exception e) {
            mainThread.post(() -> listener.onDownloadFailed(id, 0, String.valueOf(e.getMessage())));
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
