/*
 * Hosts the live-room web page inside a resizable, optionally draggable container. OnUpdateInfo
 * works out the container size from the screen bounds: a 750:1240 portrait panel, or a 16:9 box
 * scaled by a percentage. It then finds the inner web view by resource id, configures it and loads
 * the URL. Drag events move the container within the screen bounds cached in maxWidth and
 * maxHeight. Page-load failures show a full-size error overlay, whose close and reload buttons
 * call back into this view. Each time the view becomes visible, it reports the current screen
 * orientation through LiveShowHelper.
 */
package com.wellevia.activity.video.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.jsbridge.WebViewBridgeManager;
import com.wellevia.activity.utils.Logger;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.activity.widget.NetErrorLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * ClassName:LiveShowView Function: 直播间 WebView 载体
 */
public class LiveShowView extends RelativeLayout
		implements NetErrorLayout.NetErrorListener {

	private Context mContext;
	/**
	 * width and height are the container size used to clamp drags; OnUpdateInfo sets them and
	 * every measure pass overwrites them. maxWidth and maxHeight are the screen bounds, refreshed
	 * by OnUpdateInfo and setOrientation.
	 */
	private float downX, downY;
	private int width, height;
	private int maxWidth, maxHeight;
	private boolean isDrag = false;
	private boolean isCanDrag = false;
	/**
	 * The default of 3 is replaced in the constructor by the platform touch slop.
	 */
	int mTouchSlop = 3;
	private LiveShowWebView mLiveShowWebView;
	private NetErrorLayout mNetErrorLayout;

	public LiveShowView(Context context) {
		this(context, null);
	}

	public LiveShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mTouchSlop= ViewConfiguration.getTouchSlop();
		Logger.d("LiveShowView mContext = " + mContext);
	}

	public void OnUpdateInfo(String url, int proportion, boolean isFullScreen) {
		// This overload keeps whatever drag setting is already in place.
		OnUpdateInfo(url, proportion, isFullScreen, isCanDrag);
	}

	/**
	 * @description 设置直播间大小，位置，开始加载URL
	 * @param url 直播间URL
	 * @param proportion 直播间占屏比例（百分比）
	 * @param isFullScreen 是否竖屏全屏 true:竖屏全屏 false:16:9 横屏
	 * @param isCanDrag 是否可以拖动
	 */
	public void OnUpdateInfo(String url, int proportion, boolean isFullScreen, boolean isCanDrag) {
		// This overload always loads the URL.
		OnUpdateInfo(url, proportion, isFullScreen, isCanDrag, true);
	}

	/**
	 * @description 设置直播间大小，位置，开始加载URL
	 * @param url 直播间URL
	 * @param proportion 直播间占屏比例（百分比）
	 * @param isFullScreen 是否竖屏全屏 true:竖屏全屏 false:16:9 横屏
	 * @param isCanDrag 是否可以拖动
	 * @param canLoadUrl 是否需要加载URL
	 */
	public void OnUpdateInfo(String url, int proportion, boolean isFullScreen, boolean isCanDrag, boolean canLoadUrl) {
		this.isCanDrag = isCanDrag;
		maxWidth = getMaxWidth(mContext);
		maxHeight = getMaxHeight(mContext);
		boolean isPortraitNormal = false;
		// The bottom-aligned portrait panel is used only when the device is in portrait, full
		// screen is requested, and dragging is off. Every other case gets the centred 16:9 box.
		if (getContext() != null && getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && isFullScreen && !isCanDrag) {
			isPortraitNormal = true;
		}
		Logger.d("OnUpdateInfo halfScreen=" + isFullScreen + ", canDrag=" + isCanDrag);
		if (getContext() != null) {
			Logger.d("OnUpdateInfo getContext().getResources().getConfiguration().orientation=" + getContext().getResources().getConfiguration().orientation);
		}
		if (isPortraitNormal) {
			// The panel fills the width at a 750:1240 ratio unless that is too tall. For
			// 1080x2340, the height is 1080*1240/750 = 1785 and the width is 1080. For 1080x1600,
			// the height is capped at 1600 and the width is 1600*750/1240 = 967.
			int tempHeight = maxWidth * 1240 /750;
			if (maxHeight > tempHeight) {
				height = tempHeight;
				width = maxWidth;
			} else {
				height = maxHeight;
				width = maxHeight * 750 / 1240;
			}
		} else {
			// The largest 16:9 box that fits is scaled by proportion percent. For 2340x1080 at 80,
			// min is 120, giving 1536x864.
			float min = Math.min(maxWidth / 16f, maxHeight / 9f);
			width = (int)(16 * min * proportion / 100);
			height = (int)(9 * min * proportion / 100);
		}

		Logger.d("OnUpdateInfo width=" + width + ", height=" + height + ", portraitNormal = " + isPortraitNormal);
		setBackgroundColor(Color.TRANSPARENT);
		// The computed size is saved here because onMeasure later overwrites width and height,
		// while these getters must keep returning the requested size.
		mLiveShowWebViewWidth = width;
		mLiveShowWebViewHeight = height;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		if (isPortraitNormal) {
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		} else {
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		}

		if (mLiveShowWebView == null) {
			// The web view is looked up once by id. If it cannot be found, the container is still
			// sized but no page is loaded.
			mLiveShowWebView = (LiveShowWebView) findViewById(ResourceHelper.getViewId(getContext(), "gamewebviewdiy"));
		}

		// Settings and clients are applied only when a page is actually loaded. A null or empty
		// URL, or canLoadUrl false, resizes the container only.
		if (mLiveShowWebView != null && !TextUtils.isEmpty(url) && canLoadUrl) {
			WebSettings webSettings = mLiveShowWebView.getSettings();
			mLiveShowWebView.getSettings().setJavaScriptEnabled(true);
			mLiveShowWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			mLiveShowWebView.getSettings().setUseWideViewPort(true);
			mLiveShowWebView.getSettings().setGeolocationEnabled(true);
			mLiveShowWebView.getSettings().setDatabaseEnabled(true);
			mLiveShowWebView.getSettings().setDomStorageEnabled(true);

			webSettings.setSupportZoom(true);  //支持缩放
			webSettings.setBuiltInZoomControls(true);
			webSettings.setDisplayZoomControls(false);
			webSettings.setTextZoom(100);
			webSettings.setPluginState(WebSettings.PluginState.ON);
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			webSettings.setPluginState(WebSettings.PluginState.ON);
			// With no cache, every load and reload goes to the network.
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			webSettings.setAllowFileAccess(true);
			webSettings.setLoadsImagesAutomatically(true);
			webSettings.setDefaultTextEncodingName("utf-8");
			webSettings.setMediaPlaybackRequiresUserGesture(false);
			mLiveShowWebView.setWebViewClient(new WebViewClient(){
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					view.getSettings().setJavaScriptEnabled(true);
					super.onPageFinished(view, url);
				}

				// H5错误回调
				@Override
				public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
					super.onReceivedError(view, request, error);
					// Resource errors are only reported from here. On newer Android versions, the
					// super call also forwards main-frame errors to the older overload below,
					// which shows the overlay.
					LiveShowHelper.reportResourceError(view, request, error);
				}

				// H5错误回调
				@SuppressWarnings("deprecation")
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					showErrorLayout();
					LiveShowHelper.reportReceivedError(view, errorCode, description, failingUrl);
				}

				// H5错误回调
				@Override
				public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
					super.onReceivedHttpError(view, request, errorResponse);
					LiveShowHelper.reportHttpError(view, request, errorResponse);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning false lets the web view follow every navigation itself.
					return false;
				}

				@Override
				public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
					Logger.d("LiveShowView onRenderProcessGone detail = " + detail+ ", view = " + view);
					if (detail != null) {
						Logger.d("LiveShowView onRenderProcessGone didCrash = " + detail.didCrash()+ ", detail.rendererPriorityAtExit = " + detail.rendererPriorityAtExit());
					}
					// Returning true tells the platform the app handles the dead renderer, which
					// requires removing and destroying that web view. The field is cleared so the
					// destroyed instance is not reused.
					if (view.getParent() instanceof ViewGroup) {
						((ViewGroup) view.getParent()).removeView(view);
					}
					view.destroy();
					if (mLiveShowWebView == view) {
						mLiveShowWebView = null;
					}
					return true;
				}
			});

			mLiveShowWebView.setWebChromeClient(new WebChromeClient(){
				//进度回调
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
				}

				@Override
				public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
					Logger.d("[" + consoleMessage.messageLevel().name() + ":" + consoleMessage.sourceId() + "("
							+ consoleMessage.lineNumber() + ")]" + consoleMessage.message());
					return super.onConsoleMessage(consoleMessage);
				}
			});
			mLiveShowWebView.setBackgroundColor(Color.TRANSPARENT);
			mLiveShowWebView.setInitialScale(2);
			ActivitySDK.getInstance().setUniWebView(mLiveShowWebView, null);
			mLiveShowWebView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
			mLiveShowWebView.loadUrl(url);
			Logger.d("loadurl=" + url);
		}
		//重置LiveShowView参数
		setLayoutParams(params);
		hideErrorLayout();
		Logger.d("OnUpdateInfo down");
	}

	public static int getMaxHeight(Context context) {
		// If no window manager is available, the metrics keep their default of 0. In that case the
		// 16:9 branch of OnUpdateInfo ends up with a size of 0x0.
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		if (windowManager != null){
			windowManager.getDefaultDisplay().getMetrics(outMetrics);
		}
		return outMetrics.heightPixels;
	}

	public static int getMaxWidth(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		if (windowManager != null){
			windowManager.getDefaultDisplay().getMetrics(outMetrics);
		}
		return outMetrics.widthPixels;
	}

	/** 
	 * onTouch: 直播间拖动<br/>
	 * 
	 */
	public void OnTouch(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			// The down point is recorded even when dragging is off, before the event is passed on.
			downX = event.getX();
			downY = event.getY();
		}
		
		onTouchEvent(event);
	}

	/** 
	 * onTouchEvent: 直播间拖动<br/>
	 * 
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When dragging is off, every event is ignored, and the size and bounds fields are left
		// alone.
		if (!isCanDrag) {
			return false;
		}
		Logger.d("OnUpdateInfo onTouchEvent event =" + event);
		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				isDrag = false;
				downX = event.getX();
				downY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Movement is measured from the down point. A move within the slop counts as not
				// dragging, so callers checking isDrag can treat it as a tap.
				float evX = event.getX() - downX;
				float evY = event.getY() - downY;
				if (Math.abs(evX) > mTouchSlop || Math.abs(evY) > mTouchSlop) {
					int left = (int)(getLeft() + evX);
					int right = left + width;
					int top = (int)(getTop() + evY);
					int bottom = top + height;
					// The box is clamped so it stays on screen. For example, with maxWidth 1080,
					// width 400, getLeft 700 and evX 50, left is 750 and right is 1150. That is
					// past the edge, so left becomes 680 and right 1080.
					if (left < 0) {
						left = 0;
						right = width;
					} else if (right > maxWidth) {
						left = maxWidth - width;
						right = maxWidth;
					}
					if (top < 0) {
						top = 0;
						bottom = height;
					} else if (bottom > maxHeight) {
						top = maxHeight - height;
						bottom = maxHeight;
					}

					// The view is moved by calling layout() directly rather than by changing its
					// layout params.
					layout(left, top, right, bottom);
					isDrag = true;
				} else {
					isDrag = false;
				}
				break;
			case MotionEvent.ACTION_UP:
				setPressed(false);
				break;
			case MotionEvent.ACTION_CANCEL:
				setPressed(false);
				break;
        }		
                
		// This always returns false. After an unconsumed DOWN, the framework stops sending the
		// rest of the gesture here, so moves arrive only through OnTouch.
		return false;
	}

	public boolean isDrag() {
		return isDrag;
	}

	/** 
	 * onMeasure: 重新获取宽高<br/>
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The measured size replaces the requested size in width and height, so drag clamping uses
		// what was actually laid out.
		width = getMeasuredWidth();
		height = getMeasuredHeight();
	}

	private int mLiveShowWebViewWidth = 0;
	private int mLiveShowWebViewHeight = 0;

	public int getLiveShowWebViewWidth() {
		return mLiveShowWebViewWidth;
	}

	public int getLiveShowWebViewHeight() {
		return mLiveShowWebViewHeight;
	}

	public boolean getCanDrag() {
		return isCanDrag;
	}

	public void setCanDrag(boolean canDrag) {
		this.isCanDrag = canDrag;
	}

	public void onUpdateLayoutFullScreen() {
		// Full screen fills the parent and puts a black background behind the page.
		setLayoutParams(new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		setBackgroundColor(Color.BLACK);
	}

	public WebView getLiveWebView() {
		return (WebView) findViewById(ResourceHelper.getViewId(getContext(), "gamewebviewdiy"));
	}

	public void closeWeb() {
		// The web view is looked up again by id rather than read from the field.
		WebView mWebView = (LiveShowWebView) findViewById(ResourceHelper.getViewId(getContext(), "gamewebviewdiy"));
		if (mWebView != null) {
			mWebView.destroy();
		}
	}

	public void reloadWeb() {
		WebView mWebView = (LiveShowWebView) findViewById(ResourceHelper.getViewId(getContext(), "gamewebviewdiy"));
		if (mWebView != null) {
			mWebView.reload();
		}
	}

	public void setOrientation() {
		maxWidth = getMaxWidth(mContext);
		maxHeight = getMaxHeight(mContext);
		Logger.d("setOrientation -> maxWidth = " + maxWidth + ", maxHeight = " + maxHeight);
	}

	@Override
	public void onErrorClose() {
		hideErrorLayout();
		JSONObject result = new JSONObject();
		try {
			result.put("type", "liveErrorClose");
		} catch (JSONException e) {
			Logger.e("onErrorClose e = " + e.getMessage());
		}
		// The page is told the error overlay was closed, as a liveErrorClose event sent through
		// the bridge.
		WebViewBridgeManager.getInstance().nativeToJsWithWebView(result.toString(), mLiveShowWebView);
		Logger.d("LiveShowView onErrorClose");
	}

	@Override
	public void onReload() {
		hideErrorLayout();
		reloadWeb();
		Logger.d("LiveShowView onReload");
	}

	public void showErrorLayout() {
		// Once the overlay exists, showing it is posted. The first call instead builds it
		// immediately as a white, full-size child with this view as its listener.
		if (mNetErrorLayout != null) {
			post(new Runnable() {
				@Override
				public void run() {
					Logger.d("LiveShowView showErrorLayout");
					mNetErrorLayout.setVisibility(View.VISIBLE);
					mNetErrorLayout.showErrorImage(-1, true);
				}
			});
		} else {
			mNetErrorLayout = new NetErrorLayout(getContext());
			mNetErrorLayout.setNetErrorListener(this);
			addView(mNetErrorLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			mNetErrorLayout.setVisibility(View.VISIBLE);
			mNetErrorLayout.setBackgroundColor(Color.WHITE);
			mNetErrorLayout.showErrorImage(-1, true);
		}
	}

	public void hideErrorLayout() {
		if (mNetErrorLayout != null) {
			post(new Runnable() {
				@Override
				public void run() {
					mNetErrorLayout.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * -222 matches no visibility constant, so the first setVisibility call always goes through.
	 */
	private int mLastVisible = -222;

	@Override
	public void setVisibility(int visibility) {
		// Repeating the last value returns early, so super is not called and no orientation report
		// is posted.
		if (mLastVisible == visibility) {
			return;
		}
		mLastVisible = visibility;
		final int oldVisibility = getVisibility();
		super.setVisibility(visibility);
		// The orientation report is posted only on a change into visible, so it runs after the new
		// visibility takes effect.
		if (oldVisibility != View.VISIBLE && visibility == View.VISIBLE) {
			//从其它状态变化为可见
			post(new Runnable() {
				@Override
				public void run() {
					setViewScreenOrientation();
				}
			});
		}
	}

	/**
	 * 设置view的屏幕方向到活动屏幕相同的值
	 */
	private void setViewScreenOrientation() {
		int ori = getContext().getResources().getConfiguration().orientation;
		int activeScreenOritation = 0;
		// Portrait is reported as 1. Landscape or an undefined orientation is reported as 0.
		if (ori == Configuration.ORIENTATION_PORTRAIT) {
			activeScreenOritation = 1;
		}
		LiveShowHelper.setScreenOrientation(activeScreenOritation);
	}
}
