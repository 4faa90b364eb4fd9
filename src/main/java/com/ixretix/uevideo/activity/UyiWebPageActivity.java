/*
 * Shows a web page in a WebView whose URL, title, friend id, return class name and Referer come
 * from Intent extras, read by getInitInfo before init builds the views. The page runs with
 * JavaScript on and a WebJSNativeInvoke bridge exposed as "webObj", which is reloaded with the
 * activity on each resume. Pull-to-refresh reloads the page, and the pull header closes when
 * progress reaches 100 or loading fails. Links that start with "http" stay in the WebView with the
 * same Referer, "alipay" scheme links go to the system, and the back key walks page history before
 * leaving. On finish, a class name passed as "classname" is started as the screen to return to.
 */
package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.ixretix.uevideo.R;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.WebJSNativeInvoke;
import com.ixretix.uevideo.util.CommonData;

import java.util.HashMap;
import java.util.Map;

public class UyiWebPageActivity extends MyAppAcitvity {

	private LoginEntity mLoginEntity;

	private PtrClassicFrameLayout mPtrFrame;
	private String mUrl;

	// top
	private TextView titleTextView;
	private Button leftBtn;

	// center
	private WebView webView;
	private WebJSNativeInvoke mWebJSNativeInvoke;
	private String mTitle;
	private String mFriendId;
	// web返回界面类名
	private String mBackClassName;

	/**
	 * Sent as the Referer header on the first load and on every http link followed inside the
	 * WebView.
	 */
	private String mReferer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webpage);
		// Loaded before getInitInfo because CommonData.getNewUrl receives it when rewriting the
		// URL.
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		getInitInfo();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		if (mWebJSNativeInvoke != null) {
			mWebJSNativeInvoke.reloadData(this);
		}
	}

	public void init() {
		topInit();
		centerInit();
	}

	public void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		// An explicit title wins; otherwise the bar stays empty until the page reports a title.
		if (!TextUtils.isEmpty(mTitle)) {
			titleTextView.setText(mTitle);
		} else {
			titleTextView.setText("");
		}
		titleTextView.getPaint().setFakeBoldText(true);

		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
	}

	private void centerInit() {
		webView = (WebView) findViewById(R.id.webview);

		// 设置 webview 的URL 加载方式 和 android支持加载的网页的文件类型
		// 设置WebView属性，能够执行Javascript脚本
		WebSettings webSettings = webView.getSettings();
		// No cache, JavaScript on, file access off, and a fixed 100% text zoom so system font
		// scaling does not resize the page.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setTextZoom(100);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String titles) {
				super.onReceivedTitle(view, titles);
				// A page title is used only when no explicit title was passed and the current URL
				// does not contain that title.
				if (!TextUtils.isEmpty(titles) && !view.getUrl().contains(titles)) {
					if (TextUtils.isEmpty(mTitle)) {
						titleTextView.setText(titles);
					}
				}
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					if (mPtrFrame != null) {
						mPtrFrame.refreshComplete();
					}
				}
			}
		});

		// With no "url" extra nothing is loaded, though the bridge and refresh layout are still
		// set up.
		if (!TextUtils.isEmpty(mUrl)) {
			if (!TextUtils.isEmpty(mReferer)) {
				Map<String, String> extraHeaders = new HashMap<String, String>();
				extraHeaders.put("Referer", mReferer);
				webView.loadUrl(mUrl, extraHeaders);
			} else {
				webView.loadUrl(mUrl);
			}
		}

		mWebJSNativeInvoke = new WebJSNativeInvoke(this, mFriendId);
		mWebJSNativeInvoke.setTitleTextView(titleTextView);

		webView.addJavascriptInterface(mWebJSNativeInvoke, "webObj");

		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		// 如果不设置WebViewClient，请求会跳转系统浏览器
		webView.setWebViewClient(new MyWebViewClient());
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.refresh_layout);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
				// A pull reloads the current page; onProgressChanged or onReceivedError then
				// closes the header.
				webView.reload();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return super.checkCanDoRefresh(frame, content, header);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through page history first and consumes the key; with no history back()
		// closes the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) { // 表示按返回键
			webView.goBack(); // 后退
			return true; // 已处理
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			back();
			break;
		default:
			break;
		}
	}

	private void getInitInfo() {
		Bundle mBundle = getIntent().getExtras(); // 获取传入参数
		if (mBundle != null) {
			// Each extra is copied only when non-empty, so fields stay null for missing values.
			String mUrl1 = mBundle.getString("url");
			if (!TextUtils.isEmpty(mUrl1)) {
				mUrl = mUrl1;
				mUrl = CommonData.getNewUrl(mUrl, mLoginEntity);
			}

			String title = mBundle.getString("title");
			if (!TextUtils.isEmpty(title)) {
				mTitle = title;
			}

			String friendId = mBundle.getString("friendid");
			if (!TextUtils.isEmpty(friendId)) {
				mFriendId = friendId;
			}

			// 获取网页中返回类名
			String className = mBundle.getString("classname");
			if (!TextUtils.isEmpty(className)) {
				mBackClassName = className;
			}

			// This local hides the field, so the field is assigned through this.
			String mReferer = mBundle.getString("Referer");
			if (!TextUtils.isEmpty(mReferer)) {
				this.mReferer = mReferer;
			}
		}
	}

	public void back() {
		webView.removeAllViews();
		// -1 equals Activity.RESULT_OK.
		this.setResult(-1);
		finish();
	}

	@Override
	public void finish() {
		// If a return class name was passed, that activity is started by reflection with a slide
		// animation before this one finishes; an unknown class name is only logged.
		if (!TextUtils.isEmpty(mBackClassName)) {
			try {
				@SuppressWarnings({ "unchecked", "rawtypes" })
				Class mClass = Class.forName(mBackClassName);
				startActivity(new Intent(this, mClass));
				overridePendingTransition(R.anim.slide_open_left_to_right, R.anim.slide_exit_left_to_right);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		super.finish();
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// "alipay" scheme links go to the system through ACTION_VIEW; when no app can take
			// them, an alert offers to open the install page.
			if (url.startsWith("alipays:") || url.startsWith("alipay")) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e) {
					MyDialog mMyDialog = MyDialog.getInstance();
					mMyDialog.getAlertDialog(UyiWebPageActivity.this, "未检测到支付宝客户端，请安装后重试。", "立即安装", "取消", new UyiCommonCallBack() {
						@Override
						public void commonCallback(boolean isConfirm, String message, String data) {
							if (isConfirm) {
								Uri uri = Uri.parse("https://d.alipay.com");
								startActivity(new Intent(Intent.ACTION_VIEW, uri));
							}
						}
					});
				}
				return true;
			} else if (url.startsWith("http") || url.startsWith("https")) {
				if (!TextUtils.isEmpty(mReferer)) {
					Map<String, String> extraHeaders = new HashMap<String, String>();
					extraHeaders.put("Referer", mReferer);
					view.loadUrl(url, extraHeaders);
				} else {
					view.loadUrl(url);
				}

				return true;
			}
			// Any other scheme is reported as handled and so is not loaded at all.
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// A failed load closes the pull header, since progress may never reach 100.
			if (mPtrFrame != null) {
				mPtrFrame.refreshComplete();
			}
		}

	}

}
