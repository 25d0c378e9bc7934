/*
 * Builds the error values the pay flow reports. fromCode pairs a raw code with the localized
 * generic unknown-error string. The PayErrorResult factories pair an ErrorCode.SdkError with a
 * GwSdkError that describes the source. When there is no source error, buildSourceError creates
 * one from the SdkError's own code and message, with a stage taken from stageOf. When a gateway
 * error arrives, toSdkError picks the SdkError from its SDK code and stage. All methods are static
 * and keep no state.
 */
package com.wellevia.global.core.internal.payment.error;

import android.content.Context;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.gateway.core.bean.GwSdkError;
import com.wellevia.global.core.ErrorCode;
import com.wellevia.global.core.utils.LanguageUtil;

/**
 * Factory for pay-section error creation.
 */
public class PayErrorFactory {

    public static ErrorDetail fromCode(Context context, int code) {
        // The message is read from a context switched to the locale that LanguageUtil resolves. It
        // is the same unknown-error string whatever the code is.
        Context localizedContext = LanguageUtil.applyLocale(context, LanguageUtil.resolveLocale(context));
        return new ErrorDetail(code,
                ResourceHelper.getString(localizedContext, "global_lib_gw_unknown"));
    }

    /**
     * A plain code and message pair that only fromCode can create.
     */
    public static class ErrorDetail {
        public final int code;
        public final String message;

        private ErrorDetail(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    // =============================================
    // Data types
    // =============================================

    public static class PayErrorResult {
        /**
         * The SDK-level classification the caller sees; sourceError keeps the gateway or
         * synthesized detail behind it.
         */
        public final ErrorCode.SdkError sdkError;
        public final GwSdkError sourceError;

        private PayErrorResult(ErrorCode.SdkError sdkError, GwSdkError sourceError) {
            this.sdkError = sdkError;
            this.sourceError = sourceError;
        }

        @Override
        public String toString() {
            return "Result{"
                    + "sdkError=" + sdkError
                    + ", sourceError=" + sourceError
                    + '}';
        }
    }

    // =============================================
    // Public factory methods
    // =============================================

    public static PayErrorResult fromSdkError(ErrorCode.SdkError sdkError) {
        return buildResult(sdkError, buildSourceError(sdkError));
    }

    public static PayErrorResult fromQueryProductError(GwSdkError sourceError) {
        // A null gateway error is replaced by one built from PAY_QUERY_PRODUCT_FAILED, so the
        // result from this method never carries a null sourceError.
        if (sourceError == null) {
            return buildResult(
                    ErrorCode.SdkError.PAY_QUERY_PRODUCT_FAILED,
                    buildSourceError(ErrorCode.SdkError.PAY_QUERY_PRODUCT_FAILED));
        }
        return buildResult(ErrorCode.SdkError.PAY_QUERY_PRODUCT_FAILED, sourceError);
    }

    public static PayErrorResult queryProductEmpty() {
        return buildResult(
                ErrorCode.SdkError.PAY_QUERY_PRODUCT_EMPTY,
                buildSourceError(ErrorCode.SdkError.PAY_QUERY_PRODUCT_EMPTY));
    }

    public static PayErrorResult createOrderNetworkFailed() {
        return buildResult(
                ErrorCode.SdkError.PAY_CREATE_ORDER_NETWORK_FAILED,
                buildSourceError(ErrorCode.SdkError.PAY_CREATE_ORDER_NETWORK_FAILED));
    }

    public static PayErrorResult preConsumeError(GwSdkError sourceError) {
        if (sourceError == null) {
            return buildResult(
                    ErrorCode.SdkError.PAY_PRE_CONSUME_FAILED,
                    buildSourceError(ErrorCode.SdkError.PAY_PRE_CONSUME_FAILED));
        }
        return buildResult(ErrorCode.SdkError.PAY_PRE_CONSUME_FAILED, sourceError);
    }

    public static PayErrorResult createOrderServerFailed(int source, String message) {
        // Unlike the other factories, this source error keeps the server's raw code and message.
        // Its SDK code 40001 and stage SUBMIT_RECEIPT are set directly rather than through
        // stageOf. If this error were later passed to fromGatewayError, toSdkError would map 40001
        // to PAY_CONFIRM_ORDER_FAILED, not PAY_CREATE_ORDER_SERVER_FAILED.
        GwSdkError source2 = new GwSdkError.Builder()
                .setSdkCode(40001)
                .setStage("SUBMIT_RECEIPT")
                .setMessage("Create order server failed.")
                .setRawCode(source)
                .setRawMessage(message)
                .build();
        return buildResult(ErrorCode.SdkError.PAY_CREATE_ORDER_SERVER_FAILED, source2);
    }

    public static PayErrorResult fromGatewayError(GwSdkError gatewayError) {
        // A null gateway error yields COMMON_UNKNOWN, with a synthesized source whose stage is
        // UNKNOWN.
        if (gatewayError == null) {
            return buildResult(
                    ErrorCode.SdkError.COMMON_UNKNOWN,
                    buildSourceError(ErrorCode.SdkError.COMMON_UNKNOWN));
        }
        ErrorCode.SdkError sdkError = toSdkError(gatewayError);
        return buildResult(sdkError, gatewayError);
    }

    // =============================================
    // Internal helpers
    // =============================================

    /**
     * 目前PAY只在生成新的PayErrorResult和GwSdkError时会通过SdkError取stage信息。
     */
    private static String stageOf(ErrorCode.SdkError sdkError) {
        // Only the SdkError values listed here get a real stage. Any other value, such as
        // PAY_CREATE_ORDER_NETWORK_FAILED or COMMON_UNKNOWN, gets UNKNOWN.
        if (sdkError == ErrorCode.SdkError.PAY_QUERY_PRODUCT_EMPTY
                || sdkError == ErrorCode.SdkError.PAY_QUERY_PRODUCT_FAILED) {
            return "QUERY_PRODUCT";
        } else if (sdkError == ErrorCode.SdkError.PAY_CHANNEL_LAUNCH_FAILED) {
            return "LAUNCH_BILLING";
        } else if (sdkError == ErrorCode.SdkError.PAY_CHANNEL_PURCHASE_FAILED) {
            return "PURCHASE_UPDATE";
        } else if (sdkError == ErrorCode.SdkError.PAY_CONFIRM_ORDER_FAILED) {
            return "SUBMIT_RECEIPT";
        } else if (sdkError == ErrorCode.SdkError.PAY_PRE_CONSUME_FAILED
                || sdkError == ErrorCode.SdkError.PAY_CHANNEL_CONSUME_FAILED) {
            return "CONSUME";
        } else {
            return "UNKNOWN";
        }
    }

    private static PayErrorResult buildResult(ErrorCode.SdkError sdkError,
                                               GwSdkError sourceError) {
        return new PayErrorResult(sdkError, sourceError);
    }

    /**
     * Build a {@link GwSdkError} from an SDK-layer error code.
     * Used internally when the error originates from the SDK, not the gateway.
     */
    private static GwSdkError buildSourceError(ErrorCode.SdkError sdkError) {
        // The SdkError's message is used as both message and raw message, and no raw code is set.
        // The source error therefore carries nothing beyond what the SdkError already holds plus
        // its stage.
        return new GwSdkError.Builder()
                .setSdkCode(sdkError.code)
                .setStage(stageOf(sdkError))
                .setMessage(sdkError.message)
                .setRawMessage(sdkError.message)
                .build();
    }

    /**
     * Map a gateway error's SDK code + stage to the corresponding {@link ErrorCode.SdkError}.
     */
    private static ErrorCode.SdkError toSdkError(GwSdkError gatewayError) {
        int sdkCode = gatewayError.getSdkCode();
        String stage = gatewayError.getStage();

        // The checks run in order and the first match wins. 40003 counts only with stage
        // QUERY_PRODUCT, so 40003 at any other stage ends in COMMON_UNKNOWN. Every other code
        // below matches regardless of stage.
        if (sdkCode == 40003 && "QUERY_PRODUCT".equals(stage)) {
            return ErrorCode.SdkError.PAY_QUERY_PRODUCT_EMPTY;
        }
        if (sdkCode == 40110) {
            return ErrorCode.SdkError.PAY_QUERY_PRODUCT_FAILED;
        }
        if (sdkCode == 40120) {
            return ErrorCode.SdkError.PAY_CHANNEL_LAUNCH_FAILED;
        }
        if (sdkCode == 40121) {
            return ErrorCode.SdkError.PAY_CHANNEL_PURCHASE_FAILED;
        }
        if (sdkCode == 40001) {
            return ErrorCode.SdkError.PAY_CONFIRM_ORDER_FAILED;
        }
        if (sdkCode == 40130) {
            return ErrorCode.SdkError.PAY_CHANNEL_CONSUME_FAILED;
        }
        // These two codes share one result. Further down, 40005 maps to the same value as 40121. A
        // code not listed, such as 40002, falls through to COMMON_UNKNOWN.
        if (sdkCode == 40111
                || sdkCode == 40004) {
            return ErrorCode.SdkError.PAY_PRE_CONSUME_FAILED;
        }
        if (sdkCode == 40005) {
            return ErrorCode.SdkError.PAY_CHANNEL_PURCHASE_FAILED;
        }
        return ErrorCode.SdkError.COMMON_UNKNOWN;
    }
}
