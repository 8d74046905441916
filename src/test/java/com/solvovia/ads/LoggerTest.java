/*
 * Checks Logger's static switches. A message goes to the log under a tag ending in the caller's
 * class name and, with toasts on, to a toast. An error is logged at ERROR level with a prefixed
 * toast, and showLog(false) logs nothing.
 */
package com.solvovia.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
    /**
     * The tag is a fixed prefix plus the fully qualified class name of the object passed to log.
     */
    private static final String TAG = "Unity_Yixin_com.solvovia.ads.LoggerTest";

    @After
    public void restoreDefaults() {
        // The switches are static; later tests expect logging on and toasts off.
        Logger.showLog(true);
        Logger.showToast(false);
    }

    @Test
    public void logsUnderTheCallersClassAndToastsOnTheGame() {
        UnityGame.start();
        Logger.showToast(true);
        Logger.log(this, "hello");
        assertEquals("hello", ShadowLog.getLogsForTag(TAG).get(0).msg);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        Logger.logError(this, "broken");
        // Index 1, because "hello" from the same test is entry 0 under this tag.
        ShadowLog.LogItem error = ShadowLog.getLogsForTag(TAG).get(1);
        assertEquals(Log.ERROR, error.type);
        assertEquals("broken", error.msg);
        assertEquals("错误: broken", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showLogFalseSilencesIt() {
        Logger.showLog(false);
        Logger.log(this, "hello");
        Logger.logError(this, "broken");
        assertTrue(ShadowLog.getLogsForTag(TAG).isEmpty());
        // Toasts stay off here, as restoreDefaults leaves them.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
