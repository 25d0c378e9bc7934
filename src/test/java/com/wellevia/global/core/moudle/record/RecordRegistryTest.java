/*
 * Counts the events held by the DFGA platform singleton, records one "noObb" OBB mismatch through
 * RecordRegistry's SDK tracker, and checks the newest event: task id 4, the argument stored under
 * "result", a versionCode parameter present, and the name obbUnmatch.
 */
package com.wellevia.global.core.moudle.record;

import static org.junit.Assert.assertEquals;

import com.wellevia.dfga.sdk.DfgaPlatform;
import com.wellevia.global.base.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A record made through the registry's tracker reaches the DFGA library under its event name. */
@RunWith(RobolectricTestRunner.class)
public class RecordRegistryTest {

    @Test
    public void trackerRecordReachesDfgaWithItsEventNameAndVersionCode() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // The platform is one object for the whole JVM, so events from earlier tests stay in its
        // list; only the growth by one and the last entry are checked.
        int before = DfgaPlatform.getInstance().getEvents().size();

        RecordRegistry.getSdkTracker().recordObbUnmatch("noObb");

        List<DfgaPlatform.Event> events = DfgaPlatform.getInstance().getEvents();
        assertEquals(before + 1, events.size());
        DfgaPlatform.Event event = events.get(events.size() - 1);
        assertEquals(4, event.taskId);
        assertEquals("noObb", event.params.get("result"));
        assertEquals(true, event.params.containsKey("versionCode"));
        assertEquals("obbUnmatch", event.name);
    }
}
