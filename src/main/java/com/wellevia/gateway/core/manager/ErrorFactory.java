/*
 * Builds GwSdkError values with a stage, an SDK code and, when known, the store's raw code and
 * message. Callers choose the stage string and the numeric code; connection failures get fixed
 * ones.
 */
package com.wellevia.gateway.core.manager;

import com.wellevia.gateway.core.bean.GwSdkError;

public final class ErrorFactory {

    private ErrorFactory() {
    }

    /**
     * Builds an error without raw store fields, for failures the SDK detects itself.
     */
    public static GwSdkError newSdkError(String stage, int sdkCode, String message) {
        return new GwSdkError.Builder()
                .setSdkCode(sdkCode)
                .setStage(stage)
                .setMessage(message)
                .build();
    }

    /**
     * A connection failure always uses stage INIT_CONNECT and code 40100, with the store's code
     * and message kept as the raw fields.
     */
    public static GwSdkError newOneStoreConnectionError(int rawCode, String rawMessage) {
        return buildError(
                "INIT_CONNECT",
                40100,
                rawCode,
                "OneStore billing connection failed.",
                rawMessage);
    }

    /**
     * A failed-stage error is a plain SDK error with code 40001.
     */
    public static GwSdkError newFailedStageError(String stage, String message) {
        return newSdkError(stage, 40001, message);
    }

    private static GwSdkError buildError(String stage, int sdkCode, int rawCode, String message,
            String rawMessage) {
        return new GwSdkError.Builder()
                .setSdkCode(sdkCode)
                .setRawCode(rawCode)
                .setStage(stage)
                .setMessage(message)
                .setRawMessage(rawMessage)
                .build();
    }

    /**
     * INIT_CONNECT is reserved for the connection factories. Passing it here always gives code
     * 40100 with a fixed message and ignores the sdkCode and message given, while keeping the raw
     * fields.
     */
    public static GwSdkError newErrorWithRaw(String stage, int sdkCode, int rawCode,
            String message, String rawMessage) {
        if ("INIT_CONNECT".equals(stage)) {
            return new GwSdkError.Builder()
                    .setSdkCode(40100)
                    .setRawCode(rawCode)
                    .setStage("INIT_CONNECT")
                    .setMessage("Init connection error should use connection error factory.")
                    .setRawMessage(rawMessage)
                    .build();
        }
        return new GwSdkError.Builder()
                .setSdkCode(sdkCode)
                .setRawCode(rawCode)
                .setStage(stage)
                .setMessage(message)
                .setRawMessage(rawMessage)
                .build();
    }

    public static GwSdkError newGoogleConnectionError(int rawCode, String rawMessage) {
        return buildError(
                "INIT_CONNECT",
                40100,
                rawCode,
                "Google billing connection failed.",
                rawMessage);
    }

    /**
     * Copies the raw code and message from cause into a new error under the given stage. A null
     * cause gives an error without raw fields.
     */
    public static GwSdkError wrapError(GwSdkError cause, String stage, int sdkCode,
            String message) {
        if (cause == null) {
            return newSdkError(stage, sdkCode, message);
        }
        return newErrorWithRaw(stage, sdkCode, cause.getRawCode(), message, cause.getRawMessage());
    }

    /**
     * A stage error is a plain SDK error with code 40002.
     */
    public static GwSdkError newStageError(String stage, String message) {
        return newSdkError(stage, 40002, message);
    }
}
