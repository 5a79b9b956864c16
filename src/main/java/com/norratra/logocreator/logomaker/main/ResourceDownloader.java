/*
 * Runs one request at a time on a single worker thread, fetching its URLs in list order into the
 * request's folder as "<index>_<name>". The callback is then posted to the main thread with either
 * all paths in URL order or the first URL that failed. A failure ends the request at once, and
 * files already written stay on disk. Requests run in the order download is called.
 */
package com.norratra.logocreator.logomaker.main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a request's URLs one after another on a background thread into its folder, then
 * answers on the main thread: all local paths in request order, or the first failure.
 */
public class ResourceDownloader {

    private static ResourceDownloader instance;
    /**
     * One worker thread, so requests never overlap.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public enum DownloadType {
        DOWNLOAD
    }

    public interface DownloadCallback {
        void onDownloadFailed(DownloadResult downloadResult);

        void onDownloadComplete(DownloadRequest downloadRequest, ArrayList<String> localPaths);
    }

    public static class DownloadRequest {
        final ArrayList<String> urls;
        final String destDirPath;
        final DownloadCallback callback;

        /**
         * context and type are not kept.
         */
        public DownloadRequest(Context context, DownloadType type, ArrayList<String> urls, String destDirPath, DownloadCallback callback) {
            // A copy, so changes the caller makes to its list after construction don't reach the
            // running download.
            this.urls = new ArrayList<>(urls);
            this.destDirPath = destDirPath;
            this.callback = callback;
        }
    }

    public static class DownloadResult {
        public final String url;

        DownloadResult(String url) {
            this.url = url;
        }
    }

    private ResourceDownloader() {
    }

    /**
     * Synchronized so concurrent first calls create one instance; the context is not used.
     */
    public static synchronized ResourceDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceDownloader();
        }
        return instance;
    }

    public void download(DownloadRequest request) {
        executor.execute(() -> {
            ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < request.urls.size(); i++) {
                String url = request.urls.get(i);
                try {
                    // The index keeps equal names apart: "a/logo.png" and "b/logo.png" become
                    // "0_logo.png" and "1_logo.png".
                    paths.add(fetch(url, new File(request.destDirPath, i + "_" + fileName(url))));
                } catch (Exception e) {
                    e.printStackTrace();
                    mainHandler.post(() -> request.callback.onDownloadFailed(new DownloadResult(url)));
                    return;
                }
            }
            mainHandler.post(() -> request.callback.onDownloadComplete(request, paths));
        });
    }

    private static String fileName(String url) {
        // Last path segment without query or fragment: "img/a.png?x=1" gives "a.png"; a URL ending
        // in "/" gives "file".
        String name = url.substring(url.lastIndexOf('/') + 1).replaceAll("[?#].*", "");
        return name.isEmpty() ? "file" : name;
    }

    private static String fetch(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A timeout throws an IOException subclass and fails the request.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            // Only 200 is accepted; any other final status fails the download.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            // The result is not checked; a folder that can't be made makes FileOutputStream throw.
            file.getParentFile().mkdirs();
            // Both streams close even when copying fails; an existing file of that name is
            // overwritten.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getPath();
        } finally {
            connection.disconnect();
        }
    }
}
