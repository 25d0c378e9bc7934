/*
 * Defines an immutable error value that pairs an SDK-normalized code with the underlying
 * platform's code, a stage label and two messages. Instances are made only through the nested
 * Builder. The Builder starts with rawCode RAW_CODE_NONE, stage GwSdkErrorStage.UNKNOWN and empty
 * messages, so a caller sets only what it knows before calling build. The code constants fall into
 * bands: 40_000 to 40_005 for SDK-side conditions, and 40_1xx for billing, with connect at 40_10x,
 * queries at 40_11x, launch and purchase at 40_12x and consume at 40_130.
 */
package com.wellevia.gateway.core.bean;

/**
 * SDK 内部错误模型。
 */
public final class GwSdkError {
    /**
     * SDK 未识别错误码。
     */
    public static final int SDK_UNKNOWN = 40_000;
    /**
     * 服务端确认失败。
     */
    public static final int SDK_SERVER_CONFIRM_FAILED = 40_001;
    /**
     * 非法参数错误。
     */
    public static final int SDK_ILLEGAL_ARGUMENT = 40_002;
    /**
     * 结果为空错误。
     */
    public static final int SDK_RESULT_IS_EMPTY = 40_003;
    /**
     * 购买缓存不一致错误。
     */
    public static final int SDK_PURCHASE_CACHE_INCONSISTENT = 40_004;
    /**
     * 订单待处理错误。
     */
    public static final int SDK_PURCHASE_PENDING = 40_005;
    /**
     * 计费平台连接失败错误。
     */
    public static final int SDK_BILLING_CONNECT_FAILED = 40_100;
    /**
     * 计费平台不支持错误。
     */
    public static final int SDK_BILLING_CONNECT_NOT_SUPPORTED = 40_101;
    /**
     * 计费平台连接断开错误。
     */
    public static final int SDK_BILLING_CONNECT_CLOSED = 40_102;
    /**
     * 商品查询失败错误。
     */
    public static final int SDK_BILLING_QUERY_PRODUCT_FAILED = 40_110;
    /**
     * 购买查询失败错误。
     */
    public static final int SDK_BILLING_QUERY_PURCHASE_FAILED = 40_111;
    /**
     * 拉起支付失败错误。
     */
    public static final int SDK_BILLING_LAUNCH_FAILED = 40_120;
    /**
     * 购买流程失败错误。
     */
    public static final int SDK_BILLING_PURCHASE_FAILED = 40_121;
    /**
     * 消耗流程失败错误。
     */
    public static final int SDK_BILLING_CONSUME_FAILED = 40_130;
    /**
     * 原平台错误码缺省值。
     */
    public static final int RAW_CODE_NONE = 49_999;

    /**
     * SDK 定义的归一化错误码。
     */
    private final int sdkCode;
    /**
     * 原平台错误码，无则为 RAW_CODE_NONE。
     */
    private final int rawCode;
    /**
     * 错误发生阶段标识。
     */
    private final String stage;
    /**
     * SDK 侧归一化错误描述。
     */
    private final String message;
    /**
     * 原平台错误描述。
     */
    private final String rawMessage;

    /**
     * 通过 Builder 构造错误对象实例。
     */
    private GwSdkError(Builder builder) {
        // Copies each builder field once. Because the builder's message setters turn null into "",
        // message and rawMessage are never null, while stage is null only if setStage(null) was
        // called.
        this.sdkCode = builder.sdkCode;
        this.rawCode = builder.rawCode;
        this.stage = builder.stage;
        this.message = builder.message;
        this.rawMessage = builder.rawMessage;
    }

    public String getMessage() {
        return message;
    }

    public int getRawCode() {
        return rawCode;
    }

    public String getRawMessage() {
        return rawMessage;
    }

    @Override
    public String toString() {
        // Only the two message fields are quoted, so an empty message shows as message='' while
        // the stage prints bare, for example stage=CONSUME.
        return "GwSdkError{" +
                "sdkCode=" + sdkCode +
                ", rawCode=" + rawCode +
                ", stage=" + stage +
                ", message='" + message + '\'' +
                ", rawMessage='" + rawMessage + '\'' +
                '}';
    }

    public int getSdkCode() {
        return sdkCode;
    }

    public String getStage() {
        return stage;
    }

    /**
     * GwSdkError 构建器。
     */
    public static final class Builder {
        /**
         * SDK 内部错误码。
         */
        private int sdkCode;
        /**
         * 原平台错误码、缺省为 RAW_CODE_NONE。
         */
        private int rawCode = RAW_CODE_NONE;
        /**
         * 错误发生阶段。
         */
        private String stage = GwSdkErrorStage.UNKNOWN;
        /**
         * 错误描述信息。
         */
        private String message = "";
        /**
         * 原平台错误描述。
         */
        private String rawMessage = "";

        /**
         * 构建并返回错误对象实例。
         *
         * @return 构建完成的 GwSdkError。
         */
        public GwSdkError build() {
            // Each call makes a new instance from the current builder state, so one builder can be
            // changed and built again without affecting errors already built.
            return new GwSdkError(this);
        }

        /**
         * 设置 SDK 内部错误码。
         *
         * @param sdkCode SDK 内部错误码。
         * @return 当前构建器，便于链式调用。
         */
        public Builder setSdkCode(int sdkCode) {
            // Unlike rawCode, sdkCode has no default constant, so an error built without this call
            // carries 0, which matches none of the SDK_ codes above.
            this.sdkCode = sdkCode;
            return this;
        }

        /**
         * 设置调用链阶段名称，例如 INIT_CONNECT。
         *
         * @param stage 错误发生阶段标识。
         * @return 当前构建器，便于链式调用。
         */
        public Builder setStage(String stage) {
            // Stores the value exactly as given, with no null check, unlike the two message
            // setters.
            this.stage = stage;
            return this;
        }

        /**
         * 设置错误描述，null 时置为空字符串。
         *
         * @param message 错误描述信息。
         * @return 当前构建器，便于链式调用。
         */
        public Builder setMessage(String message) {
            this.message = message == null ? "" : message;
            return this;
        }

        /**
         * 设置原平台错误码。
         *
         * @param rawCode 原平台错误码。
         * @return 当前构建器，便于链式调用。
         */
        public Builder setRawCode(int rawCode) {
            this.rawCode = rawCode;
            return this;
        }

        /**
         * 设置原平台错误描述，null 时置为空字符串。
         *
         * @param rawMessage 原平台错误描述文本。
         * @return 当前构建器，便于链式调用。
         */
        public Builder setRawMessage(String rawMessage) {
            this.rawMessage = rawMessage == null ? "" : rawMessage;
            return this;
        }
    }
}
