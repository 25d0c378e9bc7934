/*
 * Defines the SDK's numeric error catalogue. Each SdkError constant pairs a fixed integer code
 * with an English message, matching the (int code, String msg) pairs that the callback interfaces
 * take. A separate nested holder keeps one standalone default integer code that sits outside the
 * enum.
 */
package com.wellevia.global.core;

public class ErrorCode {
    /**
     * Constants are grouped by domain rather than by numeric order: privacy 77xxxx comes before
     * permission 76xxxx. So values() order and ordinal() must not be used to sort or look up by
     * code. Every code shown is distinct.
     */
    public enum SdkError {
        // 通用错误码
        COMMON_UNKNOWN(700001, "Unknown error."),
        COMMON_PARAM_ERROR(700002, "Invalid parameter."),
        COMMON_CONTEXT_INVALID(700003, "Invalid context."),
        COMMON_NETWORK_ERROR(700004, "Network error."),

        // 初始化相关错误码 71
        INIT_NOT_INITIALIZED(710001, "SDK is not initialized."),

        // 账号相关错误码 72
        ACCOUNT_NOT_LOGGED_IN(720001, "User is not logged in."),
        LOGIN_THIRD_AUTH_CANCEL(720002, "Third-party authentication cancelled."),
        LOGIN_THIRD_AUTH_FAIL(720003, "Third-party authentication failed."),
        ACCOUNT_USER_HAS_BOUND(720004, "The current account is already linked to this platform."),

        // 支付相关错误码 73
        PAY_INVALID_PARAM(730001, "Invalid payment parameter."),
        PAY_IN_PROGRESS(730002, "Payment is already in progress."),
        PAY_PRE_CONSUME_FAILED(732001, "Failed to process pending purchase."),
        PAY_QUERY_PRODUCT_FAILED(733001, "Failed to query product details."),
        PAY_QUERY_PRODUCT_EMPTY(733002, "Product details are empty."),
        PAY_CREATE_ORDER_NETWORK_FAILED(734001, "Failed to create order due to network error."),
        PAY_CREATE_ORDER_SERVER_FAILED(734002, "Failed to create order on server."),
        PAY_CHANNEL_SDK_NOT_READY(735002, "Payment channel SDK is not ready."),
        PAY_CHANNEL_LAUNCH_FAILED(735003, "Failed to launch payment channel."),
        PAY_CHANNEL_PURCHASE_FAILED(736001, "Payment channel purchase failed."),
        PAY_CHANNEL_CONSUME_FAILED(736004, "Payment channel consume failed."),
        PAY_CONFIRM_ORDER_FAILED(737001, "Failed to confirm order."),
        PAY_USER_CANCEL(738001, "User cancelled payment."),

        // 隐私相关错误码 77
        PRIVACY_LOGIN_INVALID_RESULT(770001, "Invalid login privacy result."),

        // 权限相关错误码 76
        PERMISSION_CAMERA_DENIED(760001, "Camera permission denied."),

        // PGS 相关错误码 79
        PGS_DEPENDENCY_MISSING(790001, "PGS dependency is missing."),
        PGS_NOT_LOGGED_IN(790002, "PGS is not logged in."),
        PGS_INVALID_PARAM(790003, "Invalid PGS parameter."),
        PGS_EMPTY_RESULT(790004, "PGS returned an empty result."),
        PGS_UNSUPPORTED_ANDROID_VERSION(790005, "PGS requires Android 7.0 or later."),
        /**
         * PGS_UNKNOWN ends the constant list and carries the semicolon that closes it. A new
         * constant belongs before it, or the semicolon must move to the new last entry.
         */
        PGS_UNKNOWN(790099, "Unknown PGS error.");

        /**
         * code and message are public final and set only by the constructor, so they are read
         * directly without getters and never change after class initialisation.
         */
        public final int code;
        public final String message;

        SdkError(int code, String message) {
            this.code = code;
            this.message = message;
        }

        /**
         * Renders both fields instead of the default constant name. For example,
         * COMMON_PARAM_ERROR prints SdkError{code=700002, message='Invalid parameter.'}.
         */
        @Override
        public String toString() {
            return "SdkError{" +
                    "code=" + code +
                    ", message='" + message + '\'' +
                    '}';
        }
    }

    public static class SdkErrorConstants {
        /**
         * 20001 lies outside every SdkError code, all of which are six-digit 7xxxxx values, so
         * this default cannot collide with an enum code.
         */
        public static final int DEFAULT_ERROR_CODE = 20001;
    }

}
