/*
 * Stand-in for the mainland function SDK's callbacks (the maker's library, not served): QR scan,
 * redeem code, activation codes, test qualification, CD-key check and role list.
 */
package com.pwrd.onefunction.open.callback;

import com.pwrd.fatigue.cdkey.net.bean.UserActiveQualification;
import com.pwrd.fatigue.redeem.net.bean.UserRoleInfoResult;

import java.util.List;

public interface IExtensionCallback {
    interface IScanResultCallback {
        void onScanResult(String qrCodeResult, String errorInfo);
    }

    interface IVerifyRedeemCallback {
        void verifyRedeem(boolean isSuccess, String msg);
    }

    interface IExchangeActCodeCallback {
        void onExchangeSuccess();

        void onExchangeFail(int code, String msg);
    }

    interface IQueryUserActiveQualificationCallback {
        void onQuerySuccess(UserActiveQualification userActiveQualification);

        void onQueryFail(int errorCode, String errMsg);
    }

    interface IQueryActCodeCallback {
        void onQuerySuccess(boolean flag, int actCodeRemaining, String actCode);

        void onQueryFail(int code, String msg);
    }

    interface IOpenCdkeyCetifyCallback {
        void cdkeyPass(int status, String msg);

        void cdkeyFail(int errorCode, String errmsg);
    }

    interface IGetUserRoleInfoCallback {
        void onGetUserRoleInfo(int code, String msg, List<UserRoleInfoResult.UserRoleInfoBean> roleInfoList);
    }
}
