package com.apptracker.android.module;

import com.apptracker.android.util.AppConstants;
import com.apptracker.android.util.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Keeps ad modules and their media under AppConstants.STOREPATH, named by placement and the ad's time stamp.
 */
public class AppModuleCache {

    private static File storage;

    // AppModuleLoader hands the app's storage in from its Context.
    static void setStorage(File dir) {
        storage = dir;
    }

    public static String getCacheRoot() {
        return storage + AppConstants.STOREPATH;
    }

    public static File getFileName(String placement, AppAd ad, String suffix) {
        return new File(getCacheRoot(), placement + "_" + ad.getTimeStamp() + suffix);
    }

    // The module is written beside the file named for it, so that a video's media is not overwritten.
    private static File moduleFile(File file) {
        return new File(file.getParentFile(), AppConstants.STOREFILENAME + file.getName());
    }

    public static boolean cacheAdModule(File file, AppAd ad) {
        File module = moduleFile(file);
        module.getParentFile().mkdirs();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(module), "UTF-8")) {
            out.write(ad.json.toString());
            return true;
        } catch (IOException e) {
            AppLog.printStackTrace("", e);
            return false;
        }
    }

    public static boolean isCached(File file, AppAd ad) {
        File module = moduleFile(file);
        return module.exists() && System.currentTimeMillis() - module.lastModified() < AppConstants.CACHE_EXPIRY * 1000L;
    }

    private static String timeStamp(File file) {
        return file.getName().replaceAll(".*_(\\d+).*", "$1");
    }

    // Deletes the files of the ad: those sharing the time stamp in the file's name.
    public static boolean deleteFilesByTimeStampOfAdFile(File file) {
        boolean deleted = false;
        File[] files = file.getParentFile().listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (timeStamp(files[i]).equals(timeStamp(file))) {
                deleted |= files[i].delete();
            }
        }
        return deleted;
    }

    // Deletes the ads of media older than AppConstants.FILE_IGNORE_TIME, then the oldest past AppConstants.MAX_CACHED_VIDEO.
    public static void deleteInvalidVideos() {
        File[] files = new File(getCacheRoot()).listFiles();
        ArrayList<File> videos = new ArrayList<File>();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].getName().startsWith(AppConstants.STOREFILENAME)) {
                continue;
            }
            if (System.currentTimeMillis() - files[i].lastModified() > AppConstants.FILE_IGNORE_TIME * 1000L) {
                deleteFilesByTimeStampOfAdFile(files[i]);
            } else {
                videos.add(files[i]);
            }
        }
        Collections.sort(videos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (int i = AppConstants.MAX_CACHED_VIDEO; i < videos.size(); i++) {
            deleteFilesByTimeStampOfAdFile(videos.get(i));
        }
    }
}
