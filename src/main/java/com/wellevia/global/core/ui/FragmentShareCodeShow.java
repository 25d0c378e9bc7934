/*
 * Displays a share code passed in the fragment arguments as a ShareCode parcelable. The code is
 * shown as text and can be copied to the clipboard. Its image is loaded with Glide as a Bitmap,
 * shown, and kept so the Save button can write it out through ShareCodeImageUtil. onInitData
 * stores the ShareCode and initActionClick reads it, so the arguments must carry it before the
 * view is set up. Closing from the header returns to the previous screen with flags asking it to
 * refresh the user center and noting that the share code screen was left.
 */
package com.wellevia.global.core.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.ui.view.SdkHeadTitleView;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.bean.ShareCode;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;
import com.wellevia.global.core.utils.ShareCodeImageUtil;

import java.util.ArrayList;
import java.util.List;

public class FragmentShareCodeShow extends BaseLanguageFragment {
    private static final String TAG = "---FragmentShareCodeShow---";
    /**
     * Argument key under which callers put the ShareCode parcelable that onInitData reads back.
     */
    public static final String SHARE_CODE_OBJ = "SHARE_CODE_OBJ";

    @ViewMapping(str_ID = "global_share_copy_code", type = "id")
    Button mCopyCode;
    @ViewMapping(str_ID = "global_share_save_img", type = "id")
    Button mSaveImg;
    @ViewMapping(str_ID = "global_share_show_img", type = "id")
    ImageView mShowImg;
    @ViewMapping(str_ID = "global_share_show_code", type = "id")
    TextView mShowCode;
    @ViewMapping(str_ID = "global_share_show_header", type = "id")
    SdkHeadTitleView mHeaderView;

    private ShareCode mShareCodeObj;
    /**
     * Stays null until Glide delivers the image, and saveShareQr returns early while it is null,
     * so tapping Save before the load finishes does nothing.
     */
    private Bitmap shareCodeBitmap;

    @Override
    protected void onInitView() {
        super.onInitView();
        initTitleView();
        initActionClick();
    }

    @Override
    protected String getLayoutId() {
        return "global_fragment_share_show";
    }

    @Override
    protected void onInitData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, mShareCodeObj stays null.
            mShareCodeObj = bundle.getParcelable(SHARE_CODE_OBJ);
        }
    }

    private void initActionClick() {
        mShowCode.setText(mShareCodeObj.getShareCode());
        // Loads into a CustomTarget rather than straight into the ImageView, so the same decoded
        // bitmap can be both displayed and kept for saving; the callback arrives asynchronously.
        Glide.with(mActivity)
                .asBitmap()
                .load(mShareCodeObj.getImageUrl())
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        mShowImg.setImageBitmap(resource);
                        shareCodeBitmap = resource;
                    }
                });
        mCopyCode.setOnClickListener(new SafeOnClickListener(mActivity) {
            @Override
            public void onSafeClick(View v) {
                ClipboardManager cm = (ClipboardManager) FragmentShareCodeShow.this.mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text currently in mShowCode, which was set to the share code above,
                // as plain text labelled "share_code".
                ClipData mClipData = ClipData.newPlainText("share_code", mShowCode.getText());
                // getSystemService can return null; in that case the click copies nothing.
                if (cm != null) {
                    cm.setPrimaryClip(mClipData);
                }
            }
        });
        mSaveImg.setOnClickListener(new SafeOnClickListener(mActivity) {
            @Override
            public void onSafeClick(View v) {
                // Goes straight to saveShareQr with no permission request in between.
                saveShareQrWithPermissionCheck();
            }
        });
    }

    private void initTitleView() {
        String label = ResourceHelper.getString(mActivity, "global_lib_share_show_title");
        mHeaderView.setTitleText(label);
        // Only the close action is handled; clickNavBack is left empty, so the back icon does
        // nothing here.
        mHeaderView.setRightVisibility(View.VISIBLE);
        mHeaderView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {

            }

            @Override
            public void clickNavClose() {
                // Reuses the bundle of the previous screen and adds both flags before going back,
                // so that screen receives them on return.
                Bundle bundle = getPreviousBundle();
                bundle.putBoolean("user_center_need_refresh", true);
                bundle.putBoolean("isExitShareCode", true);
                goBack(bundle);
            }
        });
    }

    private void saveShareQrWithPermissionCheck() {
        saveShareQr();
    }

    /**
     * Package-private and final so ShareCodePermissionCallback in the same package can call it
     * directly.
     */
    final void saveShareQr(){
        if (shareCodeBitmap == null) {return;}

        // The share code and the kept bitmap are passed together; the boolean result picks the
        // success or failure toast string.
        boolean saveSuccess = ShareCodeImageUtil.createShareCodeImage(mActivity, mShareCodeObj.getShareCode(), shareCodeBitmap);
        ToastUtil.showShort(saveSuccess
                ? ResourceHelper.getString(mActivity, "global_lib_share_code_save_success")
                : ResourceHelper.getString(mActivity, "global_lib_share_code_save_fail"));
    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        List<HotTextBinding> list = new ArrayList<>();
        // These two labels have no mapped field, so they are looked up in the activity's views by
        // resource name each time bindings are built.
        list.add(HotTextBinding.text((TextView) mActivity.findViewById(ResourceHelper.getViewId(mActivity, "textView9")), "global_lib_share_code"));
        list.add(HotTextBinding.text((TextView) mActivity.findViewById(ResourceHelper.getViewId(mActivity, "textView11")), "global_lib_share_img"));
        list.add(HotTextBinding.text(mCopyCode, "global_lib_share_copy"));
        list.add(HotTextBinding.text(mSaveImg, "global_lib_share_save"));
        return list;
    }
}
