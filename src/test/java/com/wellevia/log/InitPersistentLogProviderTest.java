/*
 * Checks the persistent log. The provider set up through Robolectric enables file logging, so a
 * line logged and flushed lands in that day's file under the external cache directory. Flushing
 * with the log switch off still runs its callback for both log types, and it does so before
 * flushLog returns.
 */
package com.wellevia.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.wellevia.log.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class InitPersistentLogProviderTest {

    @Test
    public void providerSwitchesTheDaysLogFileOn() throws Exception {
        // External storage is reported as mounted so the log can write under the external cache
        // directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(InitPersistentLogProvider.class);
        ILog log = LogFactory.createLog();
        log.setLogSwitch(true);
        log.i("ProviderTest", "a line for the day's file");
        CountDownLatch flushed = new CountDownLatch(1);
        // The flush is asynchronous. The loop waits at most 50 × 100 ms = 5 s, idling the main
        // looper on each pass in case the callback is posted there.
        log.flushLog(flushed::countDown);
        for (int i = 0; i < 50 && flushed.getCount() > 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // The file name is built from DateUtils.getDate(), so it must match the day the line was
        // written.
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(),
                "PersistentLog/PersistentLog_" + DateUtils.getDate() + "_log.txt");
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains("a line for the day's file"));
    }

    @Test
    public void flushWithTheSwitchOffStillCallsBack() {
        for (int type : new int[] {LogFactory.LOG_TYPE_DEF, LogFactory.LOG_TYPE_SYN}) {
            ILog log = LogFactory.createLog(type);
            log.setLogSwitch(false);
            CountDownLatch flushed = new CountDownLatch(1);
            log.flushLog(flushed::countDown);
            // The count is checked right after the call without waiting, so with the switch off
            // the callback must run synchronously.
            assertEquals(0, flushed.getCount());
        }
    }
}
