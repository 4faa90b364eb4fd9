/*
 * Shows a web page in a popup window anchored to the bottom of the activity. Its height is the
 * screen height left after a 4:3 area at screen width and the status bar. The first
 * showPopupWindow call with a non-empty URL inflates the layout, configures the WebView and loads
 * the page; later calls only show the same window again. The page gets a script bridge named
 * "webObj" whose chat-room requests go to the caller's callback. Pull-to-refresh reloads the page
 * and ends when loading reaches 100% or fails.
 */
package com.ixretix.uevideo.popwindow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.function.logic.WebJSNativeInvoke;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.PhoneInformationUtil;

/**
 * 显示URL接口
 */
public class UyiRoomUrlPopLogic implements View.OnClickListener {
    private Activity mActivity;

    private View mRootView;
    private PopupWindow mPopupWindow;

    private PtrClassicFrameLayout mPtrFrame;

    private WebView mWebView;

    private int mScreenW = 0;
    private int mScreenH = 0;
    private int mStatusBarH = 0;
    private int windowsSize = 0;


    private LoginEntity mLoginEntity;

    private PhoneInformationUtil mPhoneUtil;

    public UyiRoomUrlPopLogic(Activity activity, WebJSNativeInvoke.WebJSNativeCallBack callBack){
        mActivity = activity;
        mLoginEntity = DB_CommonData.getLoginInfo(mActivity);

        mCallBack = callBack;

        mPhoneUtil = PhoneInformationUtil.getInstance(mActivity);
        mScreenW = mPhoneUtil.getScreenW();
        mScreenH = mPhoneUtil.getScreenH();
        mStatusBarH = mPhoneUtil.getStatusBarHeight();

        // Example: a 1080x1920 screen with a 60 px status bar gives 1920 - (810 + 60) = 1050 px.
        windowsSize = mScreenH - (mScreenW*3/4 + mStatusBarH);
    }

    public static UyiRoomUrlPopLogic getInstance(Activity activity, WebJSNativeInvoke.WebJSNativeCallBack callBack){
        return new UyiRoomUrlPopLogic(activity, callBack);
    }

    /**
     * The height reaches the PopupWindow only when it is constructed, so this takes effect only
     * before the first successful show; it returns this for chaining.
     */
    public UyiRoomUrlPopLogic setWindowsSize(int windowsSize) {
        this.windowsSize = windowsSize;
        return this;
    }

    private String mUrl;
    public void showPopupWindow(String url) {
        try {
            // Stored first because setCurrentView reads mUrl to load the page, and MyWebViewClient
            // compares link hosts against it.
            mUrl = url;
            if(!TextUtils.isEmpty(url)) {
                // The view and window are built once; a non-null window is reused as is.
                if (mPopupWindow == null) {
                    mRootView = mActivity.getLayoutInflater().inflate(R.layout.activity_showwebview, null);
                    setCurrentView(mRootView);

                    mPopupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, windowsSize);
                }
                mPopupWindow.setFocusable(true);
                mPopupWindow.setAnimationStyle(R.style.PopupAnimationVertical);
                // A background drawable is what lets a focusable popup close on an outside touch
                // or the back key on older platform versions.
                mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * May be null; enterChatRoom is then ignored.
     */
    private WebJSNativeInvoke.WebJSNativeCallBack mCallBack;
    private void setCurrentView(View view) {

        view.findViewById(R.id.top_layout).setVisibility(View.GONE);


        mWebView = view.findViewById(R.id.webview);

        // Starts the page at 25 percent scale.
        mWebView.setInitialScale(25);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);    //Set javascript enabled on

        webSettings.setAllowFileAccess(false);
        webSettings.setTextZoom(100);

        // Only enterChatRoom is forwarded, and only when a callback was given; closeDialog from
        // the page does nothing here.
        mWebView.addJavascriptInterface(new WebJSNativeInvoke(mActivity, new WebJSNativeInvoke.WebJSNativeCallBack() {
            @Override
            public void enterChatRoom(ChatroomRsEntity entity) {
                if(mCallBack != null){
                    mCallBack.enterChatRoom(entity);
                }
            }

            @Override
            public void closeDialog() {

            }
        }), "webObj");


        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The null check matters because loadUrl below runs before mPtrFrame is assigned,
                // so progress can arrive first.
                if (newProgress == 100 && mPtrFrame != null) {
                    mPtrFrame.refreshComplete();
                }
            }

        });

        String mUrlTemp = mUrl;
        // The rewritten URL is only loaded; mUrl keeps the value passed in, which is what host
        // checks use.
        mUrlTemp = CommonData.getNewUrl(mUrlTemp, mLoginEntity);
        mWebView.loadUrl(mUrlTemp);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setWebViewClient(new MyWebViewClient());
        mPtrFrame = view.findViewById(R.id.refresh_layout);

        //ptr框架刷新
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setResistance(1.7f);
        // The header must be pulled to 1.2 times its height before a release triggers a refresh.
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh ends through onProgressChanged at 100 or through onReceivedError.
                mWebView.reload();
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }
        });
    }


    /**
     * Does nothing if no window has been created yet.
     */
    public void dismissDialog() {
        if(mPopupWindow != null){
            mPopupWindow.dismiss();
        }
    }

    /**
     * Loads a link to the host of pageUrl in the view, which has the script bridge; a link to any
     * other host opens outside it. Returns true, as shouldOverrideUrlLoading does for a handled link.
     */
    public static boolean loadSameHostOnly(Activity activity, WebView view, String url, String pageUrl) {
        String host = Uri.parse(url).getHost();
        if (host != null && host.equalsIgnoreCase(Uri.parse(pageUrl).getHost())) {
            view.loadUrl(url);
        } else {
            try {
                // If no app can open the URL, the exception is swallowed and the link is simply
                // dropped.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
            }
        }
        // Returning true in both branches stops the WebView from loading the URL itself after this
        // method.
        return true;
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Uses mUrl, the URL last passed to showPopupWindow, not the one rewritten by
            // getNewUrl.
            return loadSameHostOnly(mActivity, view, url, mUrl);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Without this, a failed reload would leave the refresh header showing.
            if (mPtrFrame != null) {
                mPtrFrame.refreshComplete();
            }
        }
    }


    /**
     * No click is handled here.
     */
    @Override
    public void onClick(View v) {
    }
}
