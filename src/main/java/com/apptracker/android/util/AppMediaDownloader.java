/*
 * Downloads a media file to a given folder and name on a new thread for each call, then posts the
 * outcome to the main thread so the listener can touch views. The single shared instance holds no
 * state between calls.
 */
package com.apptracker.android.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppMediaDownloader {

    public interface AppMediaDownloaderListener {
        void onCompleted(String downloadedFilePath);
    }

    private static AppMediaDownloader instance;

    /**
     * synchronized so that two threads calling at once get the same instance.
     */
    public static synchronized AppMediaDownloader getInstance() {
        if (instance == null) {
            instance = new AppMediaDownloader();
        }
        return instance;
    }

    // Downloads off the main thread; the listener hears the file's path, or null, on the main thread.
    public void downloadFileInBackground(final String url, final String folder, final String name, final AppMediaDownloaderListener listener) {
        // Created on the calling thread but bound to the main looper, so the result reaches the
        // main thread even when this is called from a background thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String path = download(url, new File(folder, name));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCompleted(path);
                    }
                });
            }
        }).start();
    }

    private String download(String url, File file) {
        try {
            // Creates the folder first, because a FileOutputStream in a missing folder would fail.
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(AppConstants.TIMEOUT_CONNECTION);
            connection.setReadTimeout(AppConstants.TIMEOUT_SOCKET);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 at the end of the stream; the 8192-byte buffer is never empty,
                // so a read of 0 bytes does not occur.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            AppLog.printStackTrace("", e);
            // Removes any partial file, so a failed download leaves nothing behind and the
            // listener gets null.
            file.delete();
            return null;
        }
    }
}
