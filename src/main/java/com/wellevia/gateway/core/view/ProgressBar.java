/*
 * Image view used as a spinning loading indicator. show() makes it visible and starts a linear
 * rotation about its centre. hide() clears the rotation and removes the view from layout. onDraw
 * paints the view's background drawable stretched over the view's size.
 */
package com.wellevia.gateway.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class ProgressBar extends ImageView{
	
	/** 刷新的图片和画笔 */
	private Drawable background = null;
	private Paint paint = null;
	/** Progressbar的宽和高 */
	private int viewWidth = 0;
	private int viewHeight = 0;
	/** Progressbar的动画 */
	private RotateAnimation animation;
	
	
	public ProgressBar(Context context) {
		super(context);
		initData();
	}
	
	public ProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData();
	}
	
	//初始化数据
	private void initData(){
		paint = new Paint();
		paint.setAntiAlias(true);
		this.setFocusable(true);
	}
	
	/**	 
	 * @Description 隐藏转圈进度条
	 */
	public void hide() {
		this.clearAnimation();
		this.setVisibility(View.GONE);
	}
	
	
	/**
	 * @Description 显示转圈进度条
	 */
	public void show() {
		this.setVisibility(View.VISIBLE);
		// Rotating 360000000 degrees over 1400000000 ms with a linear interpolator gives one full
		// turn every 1400 ms. That is 1000000 turns lasting about 16 days, so the spin looks
		// endless. Fill-after keeps the last angle if the animation ever ends.
		animation = new RotateAnimation(0f, 360000000, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);  
        LinearInterpolator lir = new LinearInterpolator();  
        animation.setDuration(1400000000);//设置动画持续时间  
        animation.setInterpolator(lir);
        animation.setFillAfter(true);
        this.startAnimation(animation);  
	}

	/**
	 * @Description 停止动画
	 */
	public void stopAnimation(){
		this.clearAnimation();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.TRANSPARENT);
		background = this.getBackground();
        // The size is read on the first draw where it is non-zero and kept afterwards, so later
        // size changes do not alter the drawn bounds.
        if (viewWidth == 0) {
            viewWidth = this.getWidth();
        }
        if (viewHeight == 0) {
            viewHeight = this.getHeight();
        }
        background.setBounds(0, 0, viewWidth, viewHeight);
        background.draw(canvas);
	}
}
