/*
 * Checks CacheDirs and CleanService against real files in the app's cache folders. The size string
 * changes when files are added and returns to its empty value after deleteAllDirs, which keeps the
 * folders. CleanService empties the video folder but leaves shared images alone.
 */
package com.briterex.video.annotation;

import android.content.Intent;

import com.briterex.video.AppTest;
import com.briterex.video.TestHost;
import com.briterex.video.home.service.CleanService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CacheDirsTest extends AppTest {

    /**
     * Writes size zero bytes to the named file, replacing any file already there.
     */
    private static File writeFile(String dir, String name, int size) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Test
    public void cacheSizeIsComputedAndCleared() throws IOException {
        // Starts from emptied folders, so the baseline does not count files left by an earlier
        // test.
        CacheDirs.deleteAllDirs();
        String empty = CacheDirs.computeTotalCacheSize();

        // 5 MiB plus 4 KiB is large enough for the total to be given in megabytes, which the "M"
        // suffix asserted below shows.
        writeFile(CacheDirs.getVideoPath(), "a.mp4", 5 * 1024 * 1024);
        writeFile(CacheDirs.getShareImagePath(), "b.jpg", 4096);
        String full = CacheDirs.computeTotalCacheSize();
        assertNotEquals(empty, full);
        assertTrue(full, full.endsWith("M"));

        CacheDirs.deleteAllDirs();
        assertEquals(empty, CacheDirs.computeTotalCacheSize());
        assertTrue(new File(CacheDirs.getVideoPath()).isDirectory());
    }

    @Test
    public void cleanServiceEmptiesTheVideoCache() throws IOException {
        File video = writeFile(CacheDirs.getVideoPath(), "c.mp4", 1024);
        File image = writeFile(CacheDirs.getShareImagePath(), "d.jpg", 1024);

        CleanService.start(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CleanService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the startService call; here the service is built and its intent
        // handled directly on the test thread.
        Robolectric.buildIntentService(CleanService.class, started).create().handleIntent();

        assertFalse(video.exists());
        assertTrue(new File(CacheDirs.getVideoPath()).isDirectory());
        assertTrue(image.exists());
    }
}
