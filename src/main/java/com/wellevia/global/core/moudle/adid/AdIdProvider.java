package com.wellevia.global.core.moudle.adid;

import android.content.Context;

/**
 * 广告 ID 提供者接口，由各渠道提供者自己实现。
 */
public interface AdIdProvider {
    /**
     * 启动广告 ID 获取并返回，调用方传入 {@link AdIdDiagnostic} 收集异常。
     *
     * @param context    应用上下文
     * @param diagnostics 诊断数据
     * @return 广告 ID，未取得时可能返回空字符串
     */
    String fetchAdId(Context context, AdIdDiagnostic diagnostics) throws Exception;

    // 广告ID获取类未集成时使用的空实现
    AdIdProvider EMPTY = (context, diagnostics) -> "";
}
