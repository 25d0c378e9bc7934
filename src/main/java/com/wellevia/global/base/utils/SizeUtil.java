/*
 * Converts between dp, sp and pixels using the system display metrics, looks up dimension
 * resources by name, and measures a view before layout to learn its size. Both measured-size
 * getters share one private routine that builds measure specs from the view's layout params and
 * calls measure, so each call measures the view again.
 */
package com.wellevia.global.base.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.wellevia.global.base.commom.ResourceHelper;

public class SizeUtil {

    /**
     * 根据资源名称获取Int对应的dimens值
     * @param context       上下文
     * @param sizeKey       dimens Key
     * @return              int
     */
    public static int getDimensionPixelSize(Context context, String sizeKey) {
        int sizeId = ResourceHelper.getDimenId(context, sizeKey);
        // A non-positive id means the name did not resolve, so 0 is returned without calling the
        // resource lookup.
        if (sizeId > 0) {
            return context.getResources().getDimensionPixelSize(sizeId);
        }

        return 0;
    }

    /**
     * dp转px
     */
    public static int dpToPx(final float dpVal) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.0, cast to 28.
        return (int) (dpVal * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * px转dp
     */
    public static int pxToDp(final float pxVal) {
        return (int) (pxVal / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * px转sp
     */
    public static int pxToSp(final float pxVal) {
        // scaledDensity includes the user's font scale, so sp conversions change with that setting
        // while dp conversions do not.
        return (int) (pxVal / Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * sp转px
     */
    public static int spToPx(final float spVal) {
        return (int) (spVal * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * 测量控件并获得宽高
     */
    public static int getMeasuredHeight(final View view) {
        return measureView(view)[1];
    }
    public static int getMeasuredWidth(final View view) {
        return measureView(view)[0];
    }
    private static int[] measureView(final View view) {
        int[] widthAndHeight = new int[2];

        ViewGroup.LayoutParams lp = view.getLayoutParams();

        if (null == lp) {
            // A view that has no layout params yet is measured as full width with a wrap-content
            // height.
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // With a parent spec of 0 and no padding, a fixed width gives an exact spec, while
        // match-parent or wrap-content gives an unspecified spec, so the view takes its natural
        // width.
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width);
        int heightSpec;

        // Only a positive fixed height is used exactly; match-parent, wrap-content or 0 are all
        // measured unconstrained, so the result is the content height.
        if (lp.height > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(widthSpec, heightSpec);

        widthAndHeight[0] = view.getMeasuredWidth();
        widthAndHeight[1] = view.getMeasuredHeight();
        return widthAndHeight;
    }

}
