/*
 * Exposes two extra entry points, order creation and the error-dialog switch, through an eagerly
 * created singleton. Each call goes unchanged to the CorePlatform singleton, so the init state and
 * PayManager held there decide what happens.
 */
package com.wellevia.gateway.core;

import android.content.Context;

import com.wellevia.gateway.core.bean.Product;

/**
 * 隐藏接口入口
 */
public class GWHidePlatform {

    /**
     * Created at class load, so getInstance never returns null and needs no locking.
     */
    private static GWHidePlatform INSTANCE = new GWHidePlatform();

    public static GWHidePlatform getInstance() {
        return INSTANCE;
    }

    private GWHidePlatform() {

    }

    /**
     * 获取orderId入口
     *
     * @param context      上下文
     * @param payway       支付渠道 0:google  1:onestore
     * @param productId    商品名
     * @param gwOrderNum   合作商订单号
     * @param gameRoleId   游戏角色ID
     * @param gameRoleName 游戏角色名
     * @param gameCoinName 游戏币名称
     * @param product      product对象
     * @param callback     回调
     */
    public void doSdkOrder(final Context context, int payway, String productId, String gwOrderNum,
            String gameRoleId, String gameRoleName, String gameCoinName, Product product,
            final IGWSdkAPICallback.ISdkOrderCallback callback) {
        // If init has not succeeded, CorePlatform only logs and returns, so the callback never
        // fires. A payway other than 0 or 1 is also only logged.
        CorePlatform.getInstance()
                .doSdkOrder(context, payway, productId, gwOrderNum, gameRoleId, gameRoleName, gameCoinName, product,
                        callback);
    }

    /**
     * 设置是否显示错误弹窗
     *
     * @param isShow true/false
     */
    public void setShowErrorDialog(boolean isShow) {
        CorePlatform.getInstance().setShowErrorDialog(isShow);
    }
}
