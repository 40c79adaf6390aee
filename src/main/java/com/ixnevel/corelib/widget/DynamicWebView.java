/*
 * Hosts a JavaScript-enabled web page and shows a progress bar while the first page loads. The
 * three constructors all run init, which measures a height, adds the inflated progress bar as the
 * only child view, and installs the two inner client classes. BridgeWebChromeClient moves the bar
 * and passes a clamped progress value on to the registered callback. BridgeWebViewClient logs
 * errors and requests, removes the bar on the first page finish, sets mIsPageFinished and fires
 * onFirstPageFinished once. It also reroutes link navigation through loadUrl.
 */
package com.ixnevel.corelib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.example.ui.utils.DensityUtil;
import com.ixnevel.corelib.R;

public class DynamicWebView extends WebView
{

	private static final String TAG = "DynamicWebView";

	private RelativeLayout	mProgressLayout;
	private ProgressBar		mProgressBar;
	private int				mProgressLayoutHeight;

	/**
	 * Callback for the host screen: onFirstPageFinished fires once per instance, and
	 * onProgressChanged receives the progress after it has been raised to at least 20.
	 */
	public interface DynamicWebViewCallBack
	{
		void onFirstPageFinished(WebView view);
		
		void onProgressChanged(WebView view, int newProgress);
	}

	public DynamicWebViewCallBack	mCallBack;

	/**
	 * Set on the first onPageFinished and never cleared in this class, so the first-page work runs
	 * only once per instance.
	 */
	boolean	mIsPageFinished	= false;

	public DynamicWebView(Context context)
	{
		super(context);
		init(context);
	}

	public DynamicWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public DynamicWebView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context)
	{
		mProgressLayoutHeight = DensityUtil.dip2px(context, 44f);
		initProgressView(context);
		final WebSettings settings = getSettings();
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setJavaScriptEnabled(true);
		setWebViewClient(new BridgeWebViewClient());
		setWebChromeClient(new BridgeWebChromeClient());
	}

	private void initProgressView(Context context)
	{
		// Clears any earlier children so that the progress bar is the only child view.
		removeAllViews();
		// 初始化进度条
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with attachToRoot false and then calling addView keeps the layout params from
		// the XML, measured against this view.
		mProgressBar = (ProgressBar) inflater.inflate(R.layout.include_progress_view, this, false);
		addView(mProgressBar);
	}

	public WebView getWebView()
	{
		return this;
	}

	public void initWebView(String url)
	{
		this.loadUrl(url);
	}

	class BridgeWebViewClient extends WebViewClient
	{

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				Log.e(TAG, "WebResourceResponse WebResourceRequest: " + request.getUrl());
			}

			return super.shouldInterceptRequest(view, request);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
			Log.d(TAG, "正在加载中....");
			// isShown also requires the view to be attached. Once the first page has finished and
			// the bar has been removed, this check is false on every later load.
			if (!mProgressBar.isShown())
			{
				mProgressBar.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			Log.d(TAG, "加载完成: " + url);
			// 所有的网页加载完成
			if (!mIsPageFinished)
			{
				// Detaches the progress bar, so it appears only during the first load.
				removeAllViews();
				if (mCallBack != null)
				{
					mCallBack.onFirstPageFinished(view);
				}
				mIsPageFinished = true;
			}
		}
		

		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse)
		{
			super.onReceivedHttpError(view, request, errorResponse);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				Log.d(TAG, "onReceivedHttpError - WebResourceRequest: " + request.getUrl()
						+ "  WebResourceError: " + errorResponse.getStatusCode());

				Log.d(TAG, "onReceivedHttpError - WebResourceRequest: " + request.getRequestHeaders());
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			super.onReceivedError(view, errorCode, description, failingUrl);
			Log.d(TAG, "onReceivedError - errorCode: " + errorCode + " description: " + description
					+ " failingUrl: " + failingUrl);
		}

		/** 断网 或者网络连接超时 */
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
		{
			super.onReceivedError(view, request, error);
			Log.d(TAG, "onReceivedError - WebResourceRequest: " + request + " WebResourceError: "
					+ error);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
		{
			// The base WebViewClient cancels the load on an SSL error, so such pages stop loading
			// after this log line.
			super.onReceivedSslError(view, handler, error);
			Log.d(TAG, "onReceivedSslError - handler: " + handler + " error: " + error.getUrl());
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			Log.d(TAG, "url: " + url);
			// Returning true for every URL means the WebView never follows a link by itself. http
			// and https URLs are loaded again through loadUrl. URLs containing this fixed prefix,
			// and links with any other scheme, are dropped.
			if (url.contains("https://acs.m.taobao.com/"))
			{

			} else if (url.contains("http://") || url.contains("https://"))
			{
				view.loadUrl(url);
			}
			return true;
		}

	}

	class BridgeWebChromeClient extends WebChromeClient
	{
		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			super.onProgressChanged(view, newProgress);
			Log.d(TAG, "newProgress: " + newProgress);
			/** 最小进度值（20） */
			newProgress = newProgress > 20 ? newProgress : 20;
			mProgressBar.setProgress(newProgress);
			if (mCallBack != null)
			{
				mCallBack.onProgressChanged(view, newProgress);
			}
		}
	}

	public boolean isPageFinished()
	{
		return mIsPageFinished;
	}

	public void setDynamicWebViewCallBack(DynamicWebViewCallBack callBack)
	{
		this.mCallBack = callBack;
	}
}
