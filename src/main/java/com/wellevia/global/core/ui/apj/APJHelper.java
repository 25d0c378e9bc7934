/*
 * Holds constants shared by the APJ account flows (verify modes, bundle keys, response codes) and
 * two helpers. One sorts a proxy response into a result code and can show a toast on error. The
 * other RSA-encrypts a password with the configured public key.
 */
package com.wellevia.global.core.ui.apj;

import com.wellevia.global.base.AppContextHolder;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.CryptoUtils;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.bean.apj.ApjProxyResultBean;
import com.wellevia.global.core.bean.apj.ApjRegisterResultBean;
import com.wellevia.global.login.ThirdLoginManager;

public class APJHelper {
    public static final int APJ_VERIFY_MODE_NEW_DEVICE_LOGIN = 1;//new device login
    public static final int APJ_VERIFY_MODE_FORGET_PWD = 2;//forget password
    public static final int APJ_VERIFY_MODE_REGISTER = 3;//register
    public static final int APJ_VERIFY_MODE_RESET_EMAIL = 4;//reset email step 1
    public static final int APJ_VERIFY_MODE_RESET_EMAIL_CONFIRM = 5;//reset email step 2
    public static final int APJ_VERIFY_MODE_RESET_PWD  = 6;//reset password

    public static final int APJ_NEED_VERIFY = 1;

    public static final int APJ_USER_STATUS_INVALID = 2;

    public static final String KEY_APJ_EMAIL = "apj_email";
    public static final String KEY_APJ_VCODE = "apj_vcode";
    public static final String KEY_APJ_TOKEN = "apj_token";
    public static final String KEY_VERIFY_MODE = "apj_verify_mode";
    public static final String KEY_APJ_KEEP_PWD = "apj_keep_pwd";
    public static final String KEY_APJ_KEEP_CONFIRM_PWD = "apj_keep_confirm_pwd";
    public static final String KEY_APJ_KEEP_VCODE = "apj_keep_vcode";
    public static final String KEY_APJ_KEEP_DATA = "apj_keep_data";
    public static final String KEY_APJ_KEEP_NEW_EMAIL = "apj_new_email";
    public static final String KEY_VERIFY_USER_EMAIL = "apj_user_email";

    public static final int APJ_NEED_NOT_VERIFY = 0;//no need verify
    /**
     * Result codes returned by the int overload of isApjResponseOk; only APJ_RESPONSE_CODE_OK
     * means the response can be used.
     */
    public static final int APJ_RESPONSE_CODE_OK = 0;
    public static final int APJ_RESPONSE_CODE_DATA_EMPTY = 1;
    public static final int APJ_RESPONSE_CODE_INNER_ERROR = 2;
    public static final int APJ_RESPONSE_CODE_ERROR_USI = 3;

    public static boolean isApjResponseOk(ApjProxyResultBean apjUserResult) {
        // Always allows toasts on failure and turns every non-OK code into false.
        return isApjResponseOk(apjUserResult, true) == APJ_RESPONSE_CODE_OK;
    }

    /**
     * Checks run in order. A null result or body gives DATA_EMPTY with no toast. A nonzero body
     * code gives INNER_ERROR. A zero code whose data is an ApjRegisterResultBean with user status
     * APJ_USER_STATUS_INVALID gives ERROR_USI. Anything else, null data included, is OK. Example:
     * code 0 with a register bean of status 2 returns 3, so the boolean overload returns false.
     */
    public static int isApjResponseOk(ApjProxyResultBean apjUserResult, boolean isTipToast) {
        if (apjUserResult == null || apjUserResult.getApjHttpResBody() == null) {
            LogUtil.logError("Apj return data empty...");
            return APJ_RESPONSE_CODE_DATA_EMPTY;
        }
        LogUtil.logDebug("apj result:" + apjUserResult.toString());
        if (apjUserResult.getApjHttpResBody().getCode() != 0) {
            LogUtil.logError("error:" + apjUserResult.getApjHttpResBody().getCode() + " msg=" + apjUserResult.getApjHttpResBody().getMsg());
            if (isTipToast) {
                ToastUtil.showShort("error: msg=" + apjUserResult.getApjHttpResBody().getMsg());
            }
            return APJ_RESPONSE_CODE_INNER_ERROR;
        } else {
            Object apjUserData = apjUserResult.getApjHttpResBody().getData();
            // Only register results carry a user status; any other data type skips this check.
            if (apjUserData != null && (apjUserData instanceof ApjRegisterResultBean) && ((ApjRegisterResultBean) apjUserData).getUserStatus() == APJ_USER_STATUS_INVALID) {
                if (isTipToast) {
                    ToastUtil.showShort(ResourceHelper.getString(AppContextHolder.getContext(), "global_lib_apj_user_status_invalid"));
                }
                return APJ_RESPONSE_CODE_ERROR_USI;
            }
        }
        return APJ_RESPONSE_CODE_OK;
    }

    public static String enCodeApjPwd(String password) {
        // The configured key first goes through decryptWithDefaultKey, and that output is the key
        // used to RSA-encrypt the password.
        String publicKey = ThirdLoginManager.getInstance().getAccountConfig().getApjPublicKey();
        String originPlainKey = CryptoUtils.decryptWithDefaultKey(publicKey);
        return CryptoUtils.rsaEncrypt(password, originPlainKey);
    }
}
