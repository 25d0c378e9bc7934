/*
 * Composes a shareable image on a fresh ARGB bitmap the size of a drawable background. A logo and
 * a hint line sit above the quarter-height line, a bordered box holding the share code text sits
 * just below it, and the supplied code bitmap is centered on the three-quarter line with a caption
 * above it. The result is written as a JPEG into the shared image collection through MediaStore,
 * and the returned boolean reports only whether that save succeeded.
 */
package com.wellevia.global.core.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.TypedValue;

import com.wellevia.global.base.commom.ResourceHelper;

import java.io.IOException;
import java.io.OutputStream;

public class ShareCodeImageUtil {

    public static boolean createShareCodeImage(Context context, String shareCode, Bitmap shareCodeImg) {
        // 加载图片
        Bitmap background = BitmapFactory.decodeResource(context.getResources(), ResourceHelper.getDrawableId(context, "global_common_share_code_bg"));
        // All positions below are pixels of the background bitmap as decoded; dp and sp values are
        // converted through the display metrics before use.
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), ResourceHelper.getDrawableId(context, "global_lib_login_logo"));
        // 创建Bitmap
        Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        // 准备要输出的图片参数
        BitmapFactory.Options outBitmapOptions = new BitmapFactory.Options();
        // 只读边,不读内容
        outBitmapOptions.inJustDecodeBounds = true;
        // 读出源图片大小
        outBitmapOptions.inScaled = true;
        outBitmapOptions.outWidth = background.getWidth();
        outBitmapOptions.outHeight = background.getHeight();
        // 将内容读出
        outBitmapOptions.inJustDecodeBounds = false;
        // 创建一个Canvas
        Canvas canvas = new Canvas(result);
        // 创建一个画笔
        Paint paint = new Paint();
        // 绘制背景
        canvas.drawBitmap(background, 0, 0, paint);
        // 绘制logo
        canvas.drawBitmap(logo, (background.getWidth() - logo.getWidth()) / 2.0f, background.getHeight() / 4.0f - logo.getHeight() - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, context.getResources().getDisplayMetrics()), paint);
        // 绘制提示语
        String imgTxtHint = ResourceHelper.getString(context,"global_lib_share_code_img_text");
        // 设置画笔
        paint.setStyle(Paint.Style.FILL); // 画笔风格
        // The shared paint is reconfigured for each element, so every drawing step sets the style,
        // color and size it needs.
        paint.setColor(Color.BLACK); // 文字颜色
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16.0f, context.getResources().getDisplayMetrics())); // 文字大小
        paint.setAntiAlias(true); // 抗锯齿
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Offset from the vertical center to the baseline: with top = -40 and bottom = 10, v = 25
        // - 10 = 15, so text drawn at center + 15 spans center - 25 to center + 25 and is centered
        // on the line.
        float v = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        // The hint is centered on the quarter-height line; the logo above was placed so its bottom
        // edge sits 30dp over that same line.
        float centerYMove = background.getHeight() / 4.0f + v;
        canvas.drawText(imgTxtHint, background.getWidth() / 2.0f, centerYMove, paint);
        // 绘制分享码边框
        // 设置画笔
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, context.getResources().getDisplayMetrics()));// 设置边框大小
        // The paint switches to STROKE for the border and is set back to FILL before text is drawn
        // again.
        paint.setStyle(Paint.Style.STROKE); // 画笔风格
        paint.setColor(Color.GRAY); // 边框颜色
        // 设置边框坐标参数
        // 边框的宽度
        float btnWidth = background.getWidth() - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80.0f, context.getResources().getDisplayMetrics());
        // 边框的高度
        float btnHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46.0f, context.getResources().getDisplayMetrics());
        // 左上点 x 坐标
        float left = (background.getWidth() - btnWidth) / 2;
        // 左上点 y 坐标
        float top = background.getHeight() / 4.0f + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26.0f, context.getResources().getDisplayMetrics());
        // 右下点 x 坐标
        float right = (background.getWidth() + btnWidth) / 2;
        // 右下点 y 坐标
        float bottom = top + btnHeight;
        // 绘制边框
        RectF rectF = new RectF(left, top, right, bottom);
        // The box width is the background width less 80dp, centered with 40dp each side; e.g. a
        // 1080 px background at density 3 gives width 840, left 120 and right 960. The top is 26dp
        // below the quarter line and the height is 46dp.
        canvas.drawRect(rectF, paint); // 区域
        // 绘制分享码文字
        // 设置画笔
        paint.setStyle(Paint.Style.FILL); // 画笔风格
        paint.setStrokeWidth(8);// 设置边框大小
        paint.setTextSize(50);// 文字大小
        paint.setTextAlign(Paint.Align.CENTER); // 文字是否居中
        paint.setColor(Color.BLACK); // 文字颜色
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16.0f, context.getResources().getDisplayMetrics())); // 文字大小
        Paint.FontMetrics fontMetrics1 = paint.getFontMetrics();
        float v1 = (fontMetrics1.bottom - fontMetrics1.top) / 2 - fontMetrics1.bottom;
        // The share code is centered in the box using the same font-metric offset, recomputed
        // because the text size was set again.
        float centerYMove1 = rectF.centerY() + v1;
        canvas.drawText(shareCode, rectF.centerX(), centerYMove1, paint);
        // 绘制分享码图片
        float startX = (background.getWidth() - shareCodeImg.getWidth()) / 2.0f;
        // The code bitmap's center lands on the three-quarter line, e.g. a 600 px image on a 1920
        // px background starts at y = 1440 - 300 = 1140.
        float startY = (background.getHeight() / 4.0f * 3.0f) - (shareCodeImg.getHeight() / 2.0f);
        canvas.drawBitmap(shareCodeImg, startX, startY, new Paint());
        // 绘制分享码图片提示语
        String imgShareCodeImgHint = ResourceHelper.getString(context,"global_lib_share_code_img");
        // 设置画笔
        paint.setStyle(Paint.Style.FILL); // 画笔风格
        paint.setStrokeWidth(8);// 设置边框大小
        paint.setTextSize(50);// 文字大小
        paint.setColor(Color.BLACK); // 文字颜色
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16.0f, context.getResources().getDisplayMetrics())); // 文字大小
        paint.setTextAlign(Paint.Align.CENTER); // 文字是否居中
        // The caption's baseline sits 26dp above the top of the code bitmap, at the box's x
        // center, which equals the background's center.
        canvas.drawText(imgShareCodeImgHint, rectF.centerX(), startY - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26.0f, context.getResources().getDisplayMetrics()), paint);
        // The returned flag reflects only the gallery write.
        return saveBitmapToGallery(context, result);
    }

    /**
     * Inserts a new MediaStore image row and streams the JPEG into it; false means either the
     * insert returned no Uri or writing threw IOException.
     */
    private static boolean saveBitmapToGallery(Context context, Bitmap bitmap) {
        ContentValues contentValues = new ContentValues();
        // The name is the current milliseconds followed by "CODE.JPG", so successive saves get
        // different names unless made within the same millisecond.
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + "CODE.JPG");
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        ContentResolver resolver = context.getContentResolver();
        Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        if (insertUri != null) {
            // try-with-resources closes the stream even when compress or flush throws.
            try (OutputStream fos = resolver.openOutputStream(insertUri)) {
                // JPEG has no alpha channel, so any transparency in the composed bitmap is not
                // kept.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
        return true;
    }
}
