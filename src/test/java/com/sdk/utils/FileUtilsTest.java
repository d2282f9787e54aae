/*
 * Checks FileUtils' asset reading, file existence check and log switch under Robolectric. Log
 * lines are read back from ShadowLog, where the tag written is the given tag plus "_xyz". The
 * @After turns the static canShowLog back on so a muted test does not mute the next one.
 */
package com.sdk.utils;

import android.content.Context;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    Context app = RuntimeEnvironment.getApplication();

    @After
    public void logOn() {
        FileUtils.canShowLog = true;
    }

    @Test
    public void assetStreamFileCheckAndLog() throws Exception {
        try (InputStream in = FileUtils.getAssetsFileInputStream(app, "more.png")) {
            byte[] head = new byte[4];
            assertEquals(4, in.read(head));
            // Bytes 1 to 3 of a PNG header spell "PNG", so this shows the stream starts with the
            // real image data.
            assertEquals("PNG", new String(head, 1, 3, "US-ASCII"));
        }
        // A file just created in the temporary folder must be reported as existing.
        assertTrue(FileUtils.exist_file(dir.newFile("f").getPath()));
        FileUtils.showLog("t", "hello");
        assertEquals("hello", ShadowLog.getLogsForTag("t_xyz").get(0).msg);
    }

    @Test
    public void missingAssetOrFileAndMutedLog() {
        // A missing asset gives null rather than an exception.
        assertNull(FileUtils.getAssetsFileInputStream(app, "none.png"));
        assertFalse(FileUtils.exist_file(dir.getRoot().getPath() + "/none"));
        FileUtils.canShowLog = false;
        FileUtils.showLog("t", "hello");
        // With canShowLog off, showLog must write nothing under the suffixed tag.
        assertTrue(ShadowLog.getLogsForTag("t_xyz").isEmpty());
    }
}
