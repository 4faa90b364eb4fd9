/*
 * Shows a server-described web page inside a dimmed, resizable dialog. The Parcelable "entity"
 * argument supplies the page address (durl) and optional size factors (dw, dh). onCreateView sizes
 * the window from these values and returns no view when the entity is missing. initView then
 * configures a JavaScript-enabled WebView, loads the address built by CommonData.getNewUrl, and
 * exposes a WebJSNativeInvoke bridge that lets the page close the dialog. The host activity is
 * dimmed to 0.75 alpha while the dialog shows and restored to 1 on dismiss.
 */
package com.ixretix.uevideo.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.function.logic.WebJSNativeInvoke;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.GetDialogInfoEntity;
import com.ixretix.uevideo.popwindow.UyiRoomUrlPopLogic;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.PhoneInformationUtil;

public class SpecialDialog extends DialogFragment implements View.OnClickListener{

    private Activity mActivity;
    private PhoneInformationUtil mUtils;
    /**
     * Read from the arguments in onCreateView. Because no view is created when it is null, code
     * that runs only after view creation, such as shouldOverrideUrlLoading, can rely on it.
     */
    private GetDialogInfoEntity mGetDialogInfoEntity;

    /**
     * Stored here and handed to the JS bridge in initView, so it must be set before the view is
     * created to reach the page.
     */
    private UyiLiveInterface.IH5BaseCallBAck ih5BaseCallBAck;
    private LoginEntity mLoginEntity;

    private WebView mWebView;
    public SpecialDialog setIH5BaseCallBAck(UyiLiveInterface.IH5BaseCallBAck call){
        this.ih5BaseCallBAck = call;
        return this;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.dialogloginreg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mWebView is null until onViewCreated. Afterwards every resume reloads the current page,
        // including the first resume right after initView has begun loading.
        if(mWebView!=null){
            mWebView.reload();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        mUtils = PhoneInformationUtil.getInstance(mActivity);
        mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
        Bundle bundle = getArguments();
        if(null!=bundle)
        mGetDialogInfoEntity = bundle.getParcelable("entity");
        // Returning null means no view is created, so onViewCreated and initView never run and
        // mWebView stays null.
        if(null==mGetDialogInfoEntity) { return null; }

        Window window = getDialog().getWindow();
        View view = inflater.inflate(R.layout.dialog_special, (ViewGroup) window.findViewById(android.R.id.content), false);
        window.setBackgroundDrawable(new ColorDrawable(0));
        // For example, on a 1080px-wide screen the defaults are 810 by 1080. A dw of "0.8" gives
        // width 864, and a dh of "1.25" then gives height 1080, because dh scales the final width,
        // not the screen.
        int width = mUtils.getScreenW()*3/4;
        int height = mUtils.getScreenW();
        if(CommonData.isFloatNumeric(mGetDialogInfoEntity.dw)) {
            width = (int) (Float.parseFloat(mGetDialogInfoEntity.dw) * mUtils.getScreenW());
        }
        if(CommonData.isFloatNumeric(mGetDialogInfoEntity.dh)) {
            height = (int) (Float.parseFloat(mGetDialogInfoEntity.dh) * width);
        }
        window.setLayout(width, height);
        // Dims the host activity's window while the dialog is up; onDismiss puts it back to 1.
        backgroundAlpha(0.75f);
        // Touching outside does not close the dialog; the page can close it through the bridge's
        // closeDialog callback.
        getDialog().setCanceledOnTouchOutside(false);


        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        mWebView = (WebView) view.findViewById(R.id.webview);
        // Renders the WebView on a software layer instead of hardware acceleration.
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mWebView.setBackgroundColor(0); // 设置背景色
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 代表不使用缓存直接向服务器获取数据
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAllowFileAccess(false); // the pages come from the server; no local file
        
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        // The URL is combined with the stored login info by CommonData.getNewUrl before loading;
        // an empty durl leaves the WebView blank.
        if(null!=mGetDialogInfoEntity && !TextUtils.isEmpty(mGetDialogInfoEntity.durl)) {
            String shareurl = CommonData.getNewUrl(mGetDialogInfoEntity.durl, mLoginEntity);
            mWebView.loadUrl(shareurl);
        }
        // The page calls closeDialog to dismiss this fragment, while enterChatRoom calls are
        // accepted and ignored.
        WebJSNativeInvoke mWebJSNativeInvoke = new WebJSNativeInvoke(mActivity, new WebJSNativeInvoke.WebJSNativeCallBack() {
            @Override
            public void closeDialog() {
                dismiss();
            }

            @Override
            public void enterChatRoom(ChatroomRsEntity entity) {

            }
        }).setIH5BaseCallBAck(ih5BaseCallBAck);


        // Page scripts reach the bridge's exposed methods under the global name webObj.
        mWebView.addJavascriptInterface(mWebJSNativeInvoke, "webObj");
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setWebViewClient(new MyWebViewClient());



    }

    /**
     * Adds the fragment through its own transactions instead of DialogFragment.show. The remove
     * first drops any existing instance, and commitAllowingStateLoss avoids the exception a plain
     * commit throws after the activity has saved its state; other exceptions are printed and
     * swallowed.
     */
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this).commitAllowingStateLoss();
            FragmentTransaction ft2 = manager.beginTransaction();
            ft2.add(this, tag).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // After the default handling, loads the dialog's built URL again when one exists, and
            // discards any exception from doing so.
            super.onReceivedSslError(view, handler, error);
            try {
                String url = "";
                if(null!=mGetDialogInfoEntity && !TextUtils.isEmpty(mGetDialogInfoEntity.durl)) {
                    url = CommonData.getNewUrl(mGetDialogInfoEntity.durl, mLoginEntity);
                    mWebView.loadUrl(url);
                }
            }catch (Exception e){

            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // UyiRoomUrlPopLogic decides each navigation using the dialog's original durl; a true
            // result stops the WebView from loading the URL itself.
            return UyiRoomUrlPopLogic.loadSameHostOnly(mActivity, view, url, mGetDialogInfoEntity.durl);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Undoes the 0.75 dimming applied in onCreateView.
        backgroundAlpha(1f);
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
        // Besides the alpha, this also replaces the host activity's window background with a
        // transparent one on every call.
        mActivity.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    @Override
    public void onClick(View view) {

    }
}
