/*
 * Asks the user to confirm deleting a guest account and then carries out the delete. The delete
 * type comes from the arguments. Only the NDID type sends the delete request with the current uid
 * and token; the user type just logs and steps back. After a successful delete, a session whose
 * account type is "0" is logged out and the fragment closes, while any other session returns to
 * the previous screen flagged to refresh.
 */
package com.wellevia.global.core.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.db.DbManager;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.ui.base.BaseConfirmFragment;

public class FragmentGuestDeleteHint extends BaseConfirmFragment {

  public static final String DELETE_TYPE = "delete_type";
  public static final int DELETE_TYPE_BY_NDID = 0;
  public static final int DELETE_TYPE_BY_USER = 1;
  private static final String TAG = "---FragmentGuestDeleteHint---";
  private int deleteType = DELETE_TYPE_BY_NDID;

  @Override
  protected void onInitData() {
    if (getArguments() != null) {
      // Bundle.getInt yields 0 when the key is missing, so a missing type still means
      // DELETE_TYPE_BY_NDID.
      deleteType = getArguments().getInt(DELETE_TYPE);
    }
  }

  @Override
  protected void setUpView() {
    final String content = ResourceHelper.getString(getActivity(), "global_lib_guest_delete_hint_content");
    final String positive =
        ResourceHelper.getString(getActivity(), "global_lib_guest_delete_ensure");
    setConfirm(ResourceHelper.getString(getActivity(), "global_lib_delete_guest_title"), content, positive);

    setCancelListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Cancel is routed through onBackPressed so that it behaves the same as the back key.
            FragmentGuestDeleteHint.this.onBackPressed();
          }
        });

    setConfirmListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            goDeleteGuest();
          }
        });
  }

  private void goDeleteGuest() {
    final UserInfo currentUserInfo = SdkSessionManager.getInstance().getUserInfo();
    // With no session user, or with an empty token, the confirm tap does nothing and the dialog
    // stays open.
    if (currentUserInfo != null && !TextUtils.isEmpty(currentUserInfo.getToken())) {
      if (deleteType == DELETE_TYPE_BY_NDID) {
        ApiServiceManager2.deleteGuest(
            mActivity,
            currentUserInfo.getUid(),
            currentUserInfo.getToken(),
            new BaseUIObserver<Object>(mActivity) {
              @Override
              protected void onSuccess(Object obj) {
                LogUtil.logDebug("---UIObserver---   deleteGuest success : " + obj.toString());
                ToastUtil.showShort(
                    ResourceHelper.getString(mActivity, "global_lib_guest_delete_success_hint"));

                // For type "0" the local account row is removed asynchronously and the logout
                // callback receives "delete_user". Then the session is cleared and this screen
                // closes, so the callback runs before cleanForLogout.
                if (String.valueOf(0).equals(currentUserInfo.getType())) {
                  LogUtil.logDebug("---UIObserver---   logout cause guest delete itself");
                  DbManager.getInstance().deleteAccountByUidAsync(currentUserInfo.getUid());
                  if (SdkSessionManager.getInstance().getLogoutCallback() != null) {
                    SdkSessionManager.getInstance()
                        .getLogoutCallback()
                        .onLogoutSuccess("delete_user");
                  }
                  SdkSessionManager.getInstance().cleanForLogout(mActivity);
                  finishSelf();
                } else {
                  // Reuses the previous screen's bundle, marks that no guest code exists and that
                  // the user center should refresh, then returns with it.
                  Bundle bundle = getPreviousBundle();
                  bundle.putBoolean("isExistGuestCode", false);
                  bundle.putBoolean("user_center_need_refresh", true);
                  goBack(bundle);
                }
              }

              @Override
              protected void onError(int code, String message) {
                LogUtil.logError("---UIObserver---   deleteGuest onError : " + message);
                if (code == -1) {
                  ToastUtil.showShort(
                      ResourceHelper.getString(mActivity, "global_lib_net_error_hint"));
                }
              }

              @Override
              protected String setTag() {
                return FragmentGuestDeleteHint.this.toString();
              }
            });
      } else if (deleteType == DELETE_TYPE_BY_USER) {
        // No request is sent for this type; the dialog only steps back. Any other type value
        // matches neither branch and does nothing.
        LogUtil.logWarn(TAG + "deleteGuest DELETE_TYPE_BY_USER : .... ");
        goBack();
      }
    }
  }
}
