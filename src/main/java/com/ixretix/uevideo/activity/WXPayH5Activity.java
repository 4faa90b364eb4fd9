/*
 * Shows a payment web page in a WebView and reports the outcome to the calling screen through the
 * activity result. onCreate reads the title and the parcelable "payinfo" order from the launch
 * intent, then builds the title bar and the WebView. The page is loaded by POSTing the order's
 * partner text to the address in its outTradeNo field. The screen ends when page script calls the
 * "dopay" bridge, when the page navigates to the address in the order's body field, or when the
 * user leaves with the back key or the top-left button.
 */
package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.http.entity.OrderPayEntity;

public class WXPayH5Activity extends MyAppAcitvity {

    private Button leftBtn;
    private TextView titleTextView;
    private String mTitle;
    private LoginEntity mLoginEntity;
    private PtrClassicFrameLayout mPtrFrame;

    private WebView webView;
    private OrderPayEntity mOrderPayEntity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webpage);

        mLoginEntity = DB_CommonData.getLoginInfo(this);

        // getInitInfo must run before init, because topInit reads mTitle and centerInit
        // dereferences mOrderPayEntity.
        getInitInfo();
        init();
    }


    @Override
    protected void onResume() {
        super.onResume();
        mLoginEntity = DB_CommonData.getLoginInfo(this);
    }

    public void init() {
        this.topInit();
        this.centerInit();
    }

    public void topInit() {
        titleTextView = (TextView) findViewById(R.id.topTitle);
        // A missing or empty title gives a blank title rather than leaving text from the layout.
        if (!TextUtils.isEmpty(this.mTitle)) {
            titleTextView.setText(this.mTitle);
        } else {
            titleTextView.setText("");
        }
        titleTextView.getPaint().setFakeBoldText(true);

        leftBtn = (Button) findViewById(R.id.leftBtn);
        leftBtn.setBackgroundResource(R.drawable.top_btn_back);
        // Taps reach onClick below, which closes the screen through back().
        leftBtn.setOnClickListener(this);

    }

    private void centerInit() {

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.refresh_layout);

        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        //设置默认为可缩放
        webSettings.setSupportZoom(true);
        //允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置DOM
        webSettings.setDomStorageEnabled(true);

        // Page script reaches this object as "dopay"; getResult turns its argument into the
        // activity result code and finishes. For example "0" gives result 0, while null or a
        // non-number such as "ok" gives RESULT_OK.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void getResult(String result) {
                if (result != null) {
                    try {
                        int rtn = Integer.parseInt(result);
                        setResult(rtn);
                    } catch (NumberFormatException e) {
                        setResult(RESULT_OK);
                    }
                } else {
                    setResult(RESULT_OK);
                }

                finish();
            }
        }, "dopay");

        //设置进度回调
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 means the page has fully loaded, so the refresh header is closed;
                // onReceivedError below does the same so a failed load doesn't leave it open.
                if (newProgress == 100 && mPtrFrame != null) {
                    //刷新结束
                    mPtrFrame.refreshComplete();
                }
            }
        });

        //设置加载错误
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (mPtrFrame != null) {
                    //刷新结束
                    mPtrFrame.refreshComplete();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                try {
                    // Reaching the order's body address ends the screen with result -2. Any
                    // exception in this method, such as a null order, is swallowed and the load is
                    // blocked by the final return true.
                    if (url.equals(mOrderPayEntity.body)) {
                        //命中我们的回调地址
                        setResult(-2);
                        finish();
                    }

                    // Ordinary non-empty links that don't start with weixin or alipay load in the
                    // WebView. Other links are handed to whatever app handles them through
                    // ACTION_VIEW; if none does, startActivity throws, the exception is caught,
                    // and true is returned.
                    if (url != null && !url.equals("") && !url.startsWith("weixin") && !url.startsWith("alipay")) {
                        return super.shouldOverrideUrlLoading(webView, url);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {

                }
                return true;
            }
        });

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pulling never reloads the page; the header is closed at once, so the gesture
                // only moves the view.
                mPtrFrame.refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                return super.checkCanDoRefresh(frame, content, header);
            }
        });


        // The POST body is the partner string encoded in the platform default charset, sent to the
        // address held in outTradeNo.
        String post = mOrderPayEntity.partner;
        webView.postUrl(mOrderPayEntity.outTradeNo, post.getBytes());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through the WebView history; only when there is no history
        // does it close the screen through back().
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) //表示按返回键 时的操作
        {
            webView.goBack(); //后退
            return true;    //已处理
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.back();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.leftBtn) {
            this.back();
        }
    }


    /**
     * With no extras, mTitle and mOrderPayEntity both stay null.
     */
    private void getInitInfo() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String titleName = bundle.getString("title");
            if (!TextUtils.isEmpty(titleName)) {
                this.mTitle = titleName;
            }

            mOrderPayEntity = bundle.getParcelable("payinfo");

        }
    }

    /**
     * Leaving this way gives result -2, the same code set when the body address is reached, so the
     * caller sees the same value in both cases.
     */
    public void back() {
        webView.removeAllViews();
        setResult(-2);
        this.finish();
    }

}
