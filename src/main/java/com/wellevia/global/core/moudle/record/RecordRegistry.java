/*
 * Central access point for the three recorder singletons: ad event reporting, the DFGA event
 * recorder and the game recorder. Callers such as the role login receiver use these getters
 * instead of creating implementations themselves.
 */
package com.wellevia.global.core.moudle.record;

import com.wellevia.global.core.moudle.record.game.GameRecorder;
import com.wellevia.global.core.moudle.record.game.GameRecordImpl;
import com.wellevia.global.core.moudle.record.sdk.AdEventReporter;
import com.wellevia.global.core.moudle.record.sdk.AdEventReporterImpl;
import com.wellevia.global.core.moudle.record.sdk.DfgaEventRecorder;
import com.wellevia.global.core.moudle.record.sdk.DfgaRecorder;

/**
 * 打点注册表
 */
public class RecordRegistry {

    public static AdEventReporter getSdkRecorder() {
        return RecordRegistry.Holder.sdkRecorder;
    }

    public static DfgaEventRecorder getSdkTracker() {
        return RecordRegistry.Holder.sdkTracker;
    }

    public static GameRecorder getGameRecorder() {
        return RecordRegistry.Holder.gameRecorder;
    }

    /**
     * Holder idiom: the JVM initializes this nested class, and so builds all three recorders, on
     * the first call to any getter, and class initialization makes that creation happen once.
     */
    private static class Holder {
        private static AdEventReporter sdkRecorder = new AdEventReporterImpl();
        private static DfgaEventRecorder sdkTracker = new DfgaRecorder();
        private static GameRecorder gameRecorder = new GameRecordImpl();
    }
}
