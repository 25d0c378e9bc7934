/*
 * Untitled dialog that hosts a ProgressBar and ties its spin to the dialog's visibility: show
 * starts the rotation and dismiss stops it.
 */
package com.wellevia.gateway.core.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.wellevia.gateway.core.utils.ResourceUtils;

public class LoadDialog extends Dialog{
	private Activity activity;
	private ProgressBar progressBar;
	public LoadDialog(Context context) {
		this(context, ResourceUtils.getStyleId(context, "style_gateway_load_dialog"));
	}
	
	public LoadDialog(Context context, int theme) {
		super(context, theme);
		// The context must be an Activity or this cast throws ClassCastException; the activity is
		// then used to look up layout and view ids.
		activity = (Activity) context;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	@Override
	public void cancel() {
		super.cancel();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		progressBar.stopAnimation();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtils.getLayoutId(activity, "gateway_load_dialog"));
		progressBar = (ProgressBar)findViewById(ResourceUtils.getViewId(activity, "gateway_progress_bar"));
	}
	
	@Override
	public void show() {
		// super.show runs onCreate on the first show, and onCreate assigns progressBar, so it must
		// come before progressBar.show.
		super.show();
		progressBar.show();
	}
}
