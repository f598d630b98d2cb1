/*
 * Robolectric tests of AppModuleCache on the app's files directory. The media helper writes five
 * bytes at the path getFileName gives placement "p" and an ad with the given timeStamp, then
 * backdates the file by age seconds. One test follows a module cached beside its media through
 * expiry and deletion by timeStamp. The other checks which videos deleteInvalidVideos removes.
 */
package com.apptracker.android.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.apptracker.android.util.AppConstants;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppModuleCacheTest {

    private static File media(long timeStamp, long age) throws Exception {
        File file = AppModuleCache.getFileName("p", new AppAd(new JSONObject("{timeStamp:" + timeStamp + "}")), "");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "MEDIA".getBytes());
        file.setLastModified(System.currentTimeMillis() - age * 1000);
        return file;
    }

    @Test
    public void moduleBesideItsMediaExpiresAndGoesWithItsTimeStamp() throws Exception {
        AppModuleCache.setStorage(RuntimeEnvironment.getApplication().getFilesDir());
        AppAd ad = new AppAd(new JSONObject("{timeStamp:7,html:'x'}"));
        File file = media(7, 0);
        File other = media(71, 0);
        // The ad is not cached before cacheAdModule; after it, the check passes and the media
        // bytes stay as they were.
        assertFalse(AppModuleCache.isCached(file, ad));
        assertTrue(AppModuleCache.cacheAdModule(file, ad));
        assertEquals("MEDIA", new String(Files.readAllBytes(file.toPath())));
        assertTrue(AppModuleCache.isCached(file, ad));
        // Backdating the store file, named STOREFILENAME plus the media's name, to one second past
        // CACHE_EXPIRY is enough to make isCached false.
        new File(file.getParent(), AppConstants.STOREFILENAME + file.getName()).setLastModified(
                System.currentTimeMillis() - AppConstants.CACHE_EXPIRY * 1000L - 1000);
        assertFalse(AppModuleCache.isCached(file, ad));

        assertTrue(AppModuleCache.deleteFilesByTimeStampOfAdFile(file));
        // One entry remains, and the timeStamp 71 media survives even though 71 begins with 7.
        assertEquals(1, file.getParentFile().list().length);
        assertTrue(other.exists());
    }

    @Test
    public void invalidVideosAreTheTooOldAndTheOldestPastTheMaximum() throws Exception {
        AppModuleCache.setStorage(RuntimeEnvironment.getApplication().getFilesDir());
        File old = media(1, AppConstants.FILE_IGNORE_TIME + 1);
        File oldest = media(2, 1000);
        for (int i = 0; i < AppConstants.MAX_CACHED_VIDEO; i++) {
            media(10 + i, i);
        }
        AppModuleCache.deleteInvalidVideos();
        assertFalse(old.exists());
        assertFalse(oldest.exists());
        // For N = MAX_CACHED_VIDEO, N plus two files were written. Removing old for its age and
        // oldest as the one over the limit leaves N.
        assertEquals(AppConstants.MAX_CACHED_VIDEO, oldest.getParentFile().list().length);
    }
}
