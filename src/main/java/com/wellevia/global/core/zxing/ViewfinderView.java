/*
 * Overlay of the camera scan: dims the preview outside a centred square scan frame and draws the
 * frame's border, so the user knows where to hold the code. CaptureManager decodes the part of
 * the preview under getFramingRect.
 */
package com.wellevia.global.core.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {

    private static final int MASK_COLOR = 0x99000000;
    private static final int FRAME_COLOR = 0xFF4CAF50;
    /**
     * Side of the scan frame as a share of the view's shorter side.
     */
    private static final float FRAME_SHARE = 0.65F;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();

    public ViewfinderView(Context context) {
        super(context);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The scan frame in this view's coordinates; empty until the view is laid out.
     */
    public Rect getFramingRect() {
        int side = (int) (Math.min(getWidth(), getHeight()) * FRAME_SHARE);
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        frame.set(left, top, left + side, top + side);
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect r = getFramingRect();
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, r.top, paint);
        canvas.drawRect(0, r.top, r.left, r.bottom, paint);
        canvas.drawRect(r.right, r.top, width, r.bottom, paint);
        canvas.drawRect(0, r.bottom, width, height, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(r, paint);
    }
}
