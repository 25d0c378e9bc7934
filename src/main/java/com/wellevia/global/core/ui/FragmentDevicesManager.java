/*
 * Shows the devices signed in to the current account, in one of two modes chosen by the
 * SHARE_CODE_MANAGER argument: ordinary login devices, or devices that signed in through a share
 * code. onInitData takes the session user and the mode, and onInitView sets up the header, the
 * share-code buttons and the list; setting up the list also starts the first fetch. Each fetch
 * replaces mDevices and hands it to the adapter, and row clicks delete by position from that list.
 * After a delete succeeds, the row is looked up again by ndid before it is removed. A failed fetch
 * shows the load error view, whose retry repeats the fetch for the current mode.
 */
package com.wellevia.global.core.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.ui.view.SdkHeadTitleView;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.adapter.DeviceAdapter;
import com.wellevia.global.core.bean.DeviceBean;
import com.wellevia.global.core.bean.DeviceList;
import com.wellevia.global.core.bean.ShareCode;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;
import com.wellevia.global.core.ui.view.GlobalAlertDialog;
import com.wellevia.global.core.ui.view.LoadErrorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 功能描述:设备管理
 */
public class FragmentDevicesManager extends BaseLanguageFragment {
    /**
     * 是否为分享码设备管理
     **/
    public final static String SHARE_CODE_MANAGER = "share_code_manager";
    private static final String TAG = "FragmentDevicesManager---";
    @ViewMapping(str_ID = "global_show_share_code", type = "id")
    private Button mBtnShowShareCode;
    @ViewMapping(str_ID = "global_share_code_invalidate", type = "id")
    private Button mBtnInvalidateShareCode;
    @ViewMapping(str_ID = "device_sdkHeadTitleView", type = "id")
    private SdkHeadTitleView mSdkHeadTitleView;
    @ViewMapping(str_ID = "rv_devices_list", type = "id")
    private RecyclerView mRecyclerView;
    /**
     * Created in initRecycleView, so it is null until then; fetch callbacks rely on the fetch
     * being started only after the adapter exists.
     */
    private DeviceAdapter mDeviceAdapter;
    /**
     * Made visible only in share-code mode and hidden in the ordinary device mode.
     */
    @ViewMapping(str_ID = "global_group", type = "id") //设备管理
    private Group mGroup;
    /**
     * Shown only when the share-code list is empty and hidden whenever the list has rows; in
     * ordinary mode with an empty list it is left as it was.
     */
    @ViewMapping(str_ID = "global_lib_image_share_login_empty", type = "id")
    private ImageView mShareCodeDeviceEmpty;
    @ViewMapping(str_ID = "global_manager_hint", type = "id")
    private TextView mTvManagerHint;
    @ViewMapping(str_ID = "global_load_error_view", type = "id")
    private LoadErrorView mLoadErrorView;
    /**
     * Taken from the session once; its uid and token go into every request, and a null value
     * closes the fragment.
     */
    private UserInfo mUserInfo;
    /**
     * Stays false unless the argument says otherwise; it picks the endpoints, the delete handler,
     * the title and the hint texts.
     */
    private boolean isShareCodeManager = false;
    /**
     * Starts empty and is replaced, not appended to, by each successful fetch; click positions and
     * ndid lookups index into it.
     */
    private List<DeviceBean> mDevices = new ArrayList<>();

    @Override
    protected String getLayoutId() {
        return "global_fragment_devices_manager";
    }

    @Override
    protected void onInitData() {
        mUserInfo = SdkSessionManager.getInstance().getUserInfo();
        // Without arguments the fragment keeps the default ordinary-device mode.
        if (getArguments() != null) {
            isShareCodeManager = getArguments().getBoolean(SHARE_CODE_MANAGER);
        }
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // Every request needs the uid and token, so without a session the fragment closes itself
        // before any listener or fetch is set up.
        if (mUserInfo == null) {
            LogUtil.logError(TAG + "onInitView userInfo is null");
            finishSelf();
            return;
        }
        if (isShareCodeManager) {
            mGroup.setVisibility(View.VISIBLE);
        } else {
            mGroup.setVisibility(View.GONE);
            // The show event is reported only for the ordinary device mode.
            RecordRegistry.getSdkTracker().recordOpenDeviceView();//设备管理
        }
        initHeaderView();
        initShareCodeCode();
        initRecycleView();
        // Retry hides the error view first and then refetches for the current mode; a second
        // failure shows it again.
        mLoadErrorView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLoadErrorView();
                if (isShareCodeManager) {
                    getShareCodeDevice();
                } else {
                    getDevicesDate();
                }
            }
        });

    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        List<HotTextBinding> bindings = new ArrayList<>();
        bindings.add(HotTextBinding.text(mBtnShowShareCode, "global_lib_share_code_show"));
        bindings.add(HotTextBinding.text(mBtnInvalidateShareCode, "global_lib_share_code_invalidate"));
        return bindings;
    }

    private void initShareCodeCode() {
        // Invalidation asks for confirmation first; the request is sent only from the positive
        // button, and cancel just closes the dialog.
        mBtnInvalidateShareCode.setOnClickListener(view -> {
            new GlobalAlertDialog.Builder(mActivity)
                    .setMessage(ResourceHelper.getString(mActivity, "global_lib_share_code_invalidate_hint"))
                    .setPositiveButton(ResourceHelper.getString(mActivity, "global_lib_alert_ok"), v -> {
                        ApiServiceManager2.invalidateShareCode(mActivity, mUserInfo.getUid(), mUserInfo.getToken(), new BaseUIObserver<Object>(mActivity) {

                            @Override
                            protected void onError(int code, String errorMsg) {
                                LogUtil.logError("---UIObserver---   code : " + code + " errorMsg : " + errorMsg);
                                // Only code -1 gets the network toast; other codes are only
                                // logged, and every failure is tracked as failed.
                                if (code == -1) {
                                    ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_net_error_hint"));
                                }
                                RecordRegistry.getSdkTracker().recordInvalidateShareCode("failed");//分享码设备管理-作废分享码-失败
                            }

                            @Override
                            protected void onSuccess(Object data) {
                                // The previous screen's bundle gets isExitShareCode set to false
                                // and user_center_need_refresh set to true, and it is passed back
                                // through goBack; the success event is tracked after navigating.
                                Bundle bundle = getPreviousBundle();
                                bundle.putBoolean("isExitShareCode", false);
                                bundle.putBoolean("user_center_need_refresh", true);
                                goBack(bundle);
                                RecordRegistry.getSdkTracker().recordInvalidateShareCode("success");//分享码设备管理-作废分享码-成功
                            }

                            @Override
                            protected String setTag() {
                                return FragmentDevicesManager.this.toString();
                            }
                        });
                    })
                    .setNegativeButton(ResourceHelper.getString(mActivity, "global_lib_cancel"), null)
                    .build().show();

        });
        // The share code is requested again on every tap; a null result does nothing, and a
        // non-null one is passed to FragmentShareCodeShow under SHARE_CODE_OBJ.
        mBtnShowShareCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiServiceManager2.getShareCode(mActivity, mUserInfo.getUid(), mUserInfo.getToken(), new BaseUIObserver<ShareCode>(mActivity) {

                    @Override
                    protected void onSuccess(ShareCode data) {
                        if (data != null) {
                            Bundle bundle = getPreviousBundle();
                            bundle.putParcelable("SHARE_CODE_OBJ", data);
                            switchFragment(FragmentShareCodeShow.class, bundle);
                        }
                    }

                    @Override
                    protected void onError(int code, String errorMsg) {
                        LogUtil.logError("---UIObserver---   code : " + code + " errorMsg : " + errorMsg);
                        if (code == -1) {
                            ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_net_error_hint"));
                        }
                    }

                    @Override
                    protected String setTag() {
                        // Tagged with the activity's string, not the fragment's as the invalidate
                        // and device-list requests are.
                        return FragmentDevicesManager.this.mActivity.toString();
                    }
                });

            }

        });
    }

    private void initHeaderView() {
        // In share-code mode the title is the share-code manager string, and otherwise it is the
        // device manager string.
        final String title = isShareCodeManager ? ResourceHelper.getString(mActivity, "global_lib_share_code_manager") : ResourceHelper.getString(mActivity, "global_lib_center_device_manager");
        mSdkHeadTitleView.setTitleText(title);
        mSdkHeadTitleView.setLeftVisibility(View.VISIBLE);
        mSdkHeadTitleView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
                goBack();
            }

            // Close is deliberately left empty; only back navigation is handled.
            @Override
            public void clickNavClose() {

            }
        });
    }

    private void initRecycleView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A row click always means delete, and the mode decides which endpoint is used; the
        // position is the row's index at click time.
        mDeviceAdapter = new DeviceAdapter(mActivity, mDevices, new DeviceAdapter.DeviceOperateListener() {

            @Override
            public void onClick(View view, final int position) {
                if (isShareCodeManager) {
                    deleteDeviceShareByDevice(position);
                } else {
                    deleteDevice(position);
                }
            }
        });
        mRecyclerView.setAdapter(mDeviceAdapter);
        // The first load is started here, after the adapter is set, because the success callbacks
        // write into mDeviceAdapter.
        if (isShareCodeManager) {
            getShareCodeDevice();
        } else {
            getDevicesDate();
        }

    }


    /**
     * 获取已登录的设备
     */
    private void getDevicesDate() {
        ApiServiceManager2.getLoginDevices(mActivity, mUserInfo.getUid(), mUserInfo.getToken(), new BaseUIObserver<DeviceList>(mActivity) {
            @Override
            protected String setTag() {
                return FragmentDevicesManager.this.toString();
            }

            @Override
            protected void onSuccess(DeviceList data) {
                LogUtil.logDebug(TAG + data);
                // Sorted in place by DeviceBean's natural ordering; both data and its device list
                // must be non-null or this throws.
                Collections.sort(data.getDevices());
                // The field and the adapter are given the same list, so row positions and delete
                // lookups refer to the same rows.
                FragmentDevicesManager.this.mDevices = data.getDevices();
                mDeviceAdapter.setDevices(mDevices);
                mDeviceAdapter.notifyDataSetChanged();
                refreshHint();
            }

            @Override
            protected void onError(int code, String errorMsg) {
                LogUtil.logError(TAG + "getDevices error");
                // On failure the current list stays on screen, with the error view shown over it.
                showLoadErrorView();
            }
        });
    }

    /**
     * Picks the hint from the item count and the mode. For example, share-code mode with 0 items
     * shows the empty share-code hint and the empty image; ordinary mode with 3 items shows the
     * device hint and hides the image.
     */
    private void refreshHint() {
        if (mDeviceAdapter.getItemCount() == 0) {
            if (isShareCodeManager) {
                mTvManagerHint.setText(ResourceHelper.getString(mActivity, "global_lib_share_code_manager_empty_hint"));
                mShareCodeDeviceEmpty.setVisibility(View.VISIBLE);
            } else {
                mTvManagerHint.setText(ResourceHelper.getString(mActivity, "global_lib_device_empty_hint"));
            }
        } else {
            mShareCodeDeviceEmpty.setVisibility(View.GONE);
            if (isShareCodeManager) {
                mTvManagerHint.setText(ResourceHelper.getString(mActivity, "global_lib_share_code_manager_hint"));
            } else {
                mTvManagerHint.setText(ResourceHelper.getString(mActivity, "global_lib_device_hint"));
            }
        }
    }

    /**
     * 删除已登录的设备
     */
    private void deleteDevice(int position) {
        // The bean is captured before the request, so the toast and the lookup on success use this
        // device even if the list changes in the meantime.
        final DeviceBean deviceBean = mDevices.get(position);
        // The argument order differs from deleteShareCodeDevice: this call takes the token, then
        // the ndid, then the uid.
        ApiServiceManager2.deleteLoginDevice(mActivity, mUserInfo.getToken(), deviceBean.getNdid(), mUserInfo.getUid(), new BaseUIObserver<Object>(mActivity) {
            @Override
            protected String setTag() {
                return FragmentDevicesManager.this.toString();
            }

            @Override
            protected void onSuccess(Object data) {
                RecordRegistry.getSdkTracker().recordClickDeleteDeviceButton("success");
                LogUtil.logDebug("---UIObserver---   删除" + deviceBean);
                // The device name fills the placeholder in the localized delete hint.
                ToastUtil.showShort(String.format(ResourceHelper.getString(mActivity, "global_lib_delete_device_hint"), deviceBean.getDeviceName()));
                // The index is looked up again because a refetch or an earlier removal can leave
                // the clicked position on a different row. If the device is gone, nothing is
                // removed, but the hint is still refreshed.
                int i = findDeviceIndexByNdid(deviceBean.getNdid());
                if (i >= 0) {
                    mDeviceAdapter.removeDevice(i);
                }
                refreshHint();
            }

            @Override
            protected void onError(int code, String errorMsg) {
                RecordRegistry.getSdkTracker().recordClickDeleteDeviceButton("failed");
                if (code == -1) {
                    ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_net_error_hint"));
                }
                LogUtil.logError(TAG + "删除设备失败：" + errorMsg);
            }
        });
    }

    private void deleteDeviceShareByDevice(int position) {
        final DeviceBean deviceBean = mDevices.get(position);
        // This call takes the uid, then the token, then the ndid.
        ApiServiceManager2.deleteShareCodeDevice(mActivity, mUserInfo.getUid(), mUserInfo.getToken(), deviceBean.getNdid(), new BaseUIObserver<Object>(mActivity) {
            @Override
            protected String setTag() {
                return FragmentDevicesManager.this.toString();
            }

            @Override
            protected void onSuccess(Object data) {
                LogUtil.logDebug("---UIObserver---   删除" + deviceBean);
                // Success and failure are both tracked with the device name, the last login time
                // and OS type as strings, and the ndid.
                RecordRegistry.getSdkTracker().recordDisableDeviceShareCode("success", deviceBean.getDeviceName(), String.valueOf(deviceBean.getLastLoginTime()),
                        String.valueOf(deviceBean.getOsType()), deviceBean.getNdid());//分享码登录-设备管理-删除设备(分享)-成功
                // As in deleteDevice, the row is found by ndid, not by the clicked position.
                int i = findDeviceIndexByNdid(deviceBean.getNdid());
                if (i >= 0) {
                    mDeviceAdapter.removeDevice(i);
                }
                refreshHint();
            }

            @Override
            protected void onError(int code, String errorMsg) {
                if (code == -1) {
                    ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_net_error_hint"));
                }
                LogUtil.logError(TAG + "删除分享码设备失败：" + errorMsg);
                RecordRegistry.getSdkTracker().recordDisableDeviceShareCode("failed", deviceBean.getDeviceName(), String.valueOf(deviceBean.getLastLoginTime()),
                        String.valueOf(deviceBean.getOsType()), deviceBean.getNdid());//分享码登录-设备管理-删除设备(分享)-失败
            }
        });
    }


    private void getShareCodeDevice() {
        ApiServiceManager2.getShareCodeDevices(mActivity, mUserInfo.getUid(), mUserInfo.getToken(), new BaseUIObserver<DeviceList>(mActivity) {
            @Override
            protected String setTag() {
                // Tagged with the activity's string, like the show-share-code request.
                return FragmentDevicesManager.this.mActivity.toString();
            }

            @Override
            protected void onSuccess(DeviceList data) {
                LogUtil.logDebug(TAG + data);
                // Same in-place sort and non-null precondition as the ordinary device fetch.
                Collections.sort(data.getDevices());
                FragmentDevicesManager.this.mDevices = data.getDevices();
                mDeviceAdapter.setDevices(FragmentDevicesManager.this.mDevices);
                mDeviceAdapter.notifyDataSetChanged();
                refreshHint();
            }

            @Override
            protected void onError(int code, String errorMsg) {
                LogUtil.logError("---UIObserver---   code : " + code + " errorMsg : " + errorMsg);
                showLoadErrorView();
            }
        });

    }

    /**
     * Linear search that returns the first match, so a duplicate ndid resolves to the earlier row.
     * A null ndid or a null list gives -1, and null entries are skipped.
     */
    private int findDeviceIndexByNdid(String ndid) {
        if (ndid != null && mDevices != null) {
            for (int i = 0; i < mDevices.size(); i++) {
                DeviceBean deviceBean = mDevices.get(i);
                if (deviceBean != null && ndid.equals(deviceBean.getNdid())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Shown by a failed fetch and hidden again by the retry listener before it refetches.
     */
    public void showLoadErrorView() {
        mLoadErrorView.setVisibility(View.VISIBLE);
    }

    public void hideLoadErrorView() {
        mLoadErrorView.setVisibility(View.GONE);
    }
}
