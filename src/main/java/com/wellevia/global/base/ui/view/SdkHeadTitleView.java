/*
 * A title bar that inflates its own layout into itself and looks up its parts by resource name.
 * Clicks on the back and close icons go to ClickHeadListener, and clicks on the rest of the bar go
 * to OnClickHeaderListener. The click handlers read the listener fields when a click happens, so
 * listeners can be set or replaced at any time after construction, and clicks are ignored while a
 * listener is null. The optional title icon view is found only when it is first needed.
 */
package com.wellevia.global.base.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.LogUtil;

/**
 * 统一的Title栏
 */

public class SdkHeadTitleView extends RelativeLayout {

    private static final String TAG = "SdkHeadTitleView---";
    View mBottomLine;
    ImageView mNavBackView;
    ImageView mNavCloseView;
    TextView mHeadTitleView;
    ImageView mTitleImv;
    /**
     * Read at click time by the back and close handlers, not captured at construction.
     */
    ClickHeadListener clickHeadListener;
    ClickActivityRecordListener clickActivityRecordListener;
    OnClickHeaderListener onClickHeaderListener;

    public SdkHeadTitleView(Context context) {
        super(context);
        // Both constructors share init, so the view works whether built in code or from XML.
        init(context);
    }

    public SdkHeadTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns the parent, so head_title_view is this same
        // object and the bar click listener is set on the whole view.
        SdkHeadTitleView head_title_view = (SdkHeadTitleView) inflater
                .inflate(ResourceHelper.getLayoutId(context, "global_head_title_view"), this, true);
        // All four ids must exist in the layout; a missing back or close view makes the
        // setOnClickListener calls below fail.
        mNavBackView = (ImageView) findViewById(ResourceHelper.getViewId(context, "global_head_nav_back"));
        mNavCloseView = (ImageView) findViewById(ResourceHelper.getViewId(context, "global_head_nav_close"));
        mHeadTitleView = (TextView) findViewById(ResourceHelper.getViewId(context, "global_head_title"));
        mBottomLine = findViewById(ResourceHelper.getViewId(context, "global_head_nav_bottom_line"));
        mNavBackView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickHeadListener != null) {
                    clickHeadListener.clickNavBack();
                }
            }
        });
        mNavCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickHeadListener != null) {
                    clickHeadListener.clickNavClose();
                }
            }
        });
        // The back and close icons handle their own clicks, so those clicks do not reach this
        // bar-wide handler.
        head_title_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickHeaderListener != null) {
                    onClickHeaderListener.onClickHeader();
                }
            }
        });
    }

    /**
     * 设置左侧BackView按钮是否可见
     *
     * @param visibility 不可见：View.GONE, 可见：View.VISIBLE
     */
    public void setLeftVisibility(final int visibility) {
        // Accepts View.VISIBLE, View.INVISIBLE or View.GONE.
        mNavBackView.setVisibility(visibility);
    }

    /**
     * 设置右侧CloseView按钮是否可见
     *
     * @param visibility 不可见：View.GONE, 可见：View.VISIBLE
     */
    public void setRightVisibility(final int visibility) {
        mNavCloseView.setVisibility(visibility);
    }

    /**
     * 设置标题
     *
     * @param title 标题名称
     */
    public void setTitleText(final String title) {
        mHeadTitleView.setText(title);
        // Every call also makes the title visible, so setting a title shows it even if it was
        // hidden.
        mHeadTitleView.setVisibility(VISIBLE);
    }

    /**
     * 设置标题icon
     *
     * @param drawableName 此图标的 drawable 资源名称
     */
    public void setTitleImageView(String drawableName) {
        int id = ResourceHelper.getDrawableId(getContext(), drawableName);
        // 0 is never a valid resource id, so an unknown drawable name is logged and the current
        // icon is left as it was.
        if (id == 0) {
            LogUtil.logError("can't set ImageView res " + drawableName + " as title icon");
            return;
        }
        // Looked up on the first successful call and reused afterwards.
        if (mTitleImv == null) {
            mTitleImv = (ImageView) findViewById(ResourceHelper.getViewId(getContext(), "global_head_title_imv"));
        }
        // Shown only once a valid drawable is found, so the icon view is never made visible
        // without an image.
        mTitleImv.setVisibility(VISIBLE);
        mTitleImv.setImageResource(id);
    }

    /**
     * 设置监听
     */
    public void setClickHeadListener(final ClickHeadListener clickHeadListener) {
        this.clickHeadListener = clickHeadListener;
    }

    public void setClickActivityRecordListener(ClickActivityRecordListener clickActivityRecordListener) {
        this.clickActivityRecordListener = clickActivityRecordListener;
    }

    public void setOnClickHeaderListener(OnClickHeaderListener onClickHeaderListener) {
        this.onClickHeaderListener = onClickHeaderListener;
    }

    public void setBottomLineVisibility(int gone) {
        // Takes any View visibility constant, like the other visibility setters.
        mBottomLine.setVisibility(gone);
    }

    /**
     * Head中按钮的点击事件监听器
     */
    public interface ClickHeadListener {

        /**
         * Called when the back icon is tapped.
         */
        void clickNavBack();

        /**
         * Called when the close icon is tapped.
         */
        void clickNavClose();
    }

    public interface OnClickHeaderListener {

        /**
         * Called when the bar itself, outside the back and close icons, is tapped.
         */
        void onClickHeader();
    }

    public interface ClickActivityRecordListener {

        void clickActivityRecord();
    }
}
