/*
 * Shows a non-cancellable dialog asking the user to accept the service agreement and privacy
 * policy. onCreateView reads optional "title" and "content" arguments and falls back to a built-in
 * title and an HTML message. That message's two links carry Base64-encoded MessageLinkEntity JSON.
 * onCreateView also sizes the window and dims the host activity. initView hands the HTML to
 * HtmlImageManageLogic, whose link spans decode a tapped href and call back into clickableSpan to
 * open the page. Agree stores a preference flag, initializes SMSDKLogic and notifies the
 * ClickCallBack; refuse dismisses and exits the application, and onDismiss restores the activity's
 * full opacity.
 */
package com.ixretix.uevideo.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.UyiWebPageActivity;
import com.ixretix.uevideo.adapter.LiveroomMessageAdapter;
import com.ixretix.uevideo.dynamic.HtmlImageManageLogic;
import com.ixretix.uevideo.function.logic.SMSDKLogic;
import com.ixretix.uevideo.http.entity.MessageLinkEntity;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.view.TextViewFixTouchConsume;

/**首次进入app隐私协议弹窗**/
public class UserServicePolicyDialog extends DialogFragment implements View.OnClickListener {

    private SharePreferenceSave mSave;
    private SMSDKLogic mSMSDKLogic;
    private Activity mActivity;
    private String mTitle;
    private String mContent;
    /**
     * Set through setmClickCallBack and called only from the agree branch, always with true.
     */
    private ClickCallBack mClickCallBack;
    private PhoneInformationUtil mUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialogloginreg);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These helpers are created first because backgroundAlpha below and the click handlers
        // rely on mActivity, mSMSDKLogic and mSave.
        mActivity = getActivity();
        mSMSDKLogic = new SMSDKLogic(mActivity);
        mUtils = PhoneInformationUtil.getInstance(mActivity);
        mSave = SharePreferenceSave.getInstance(mActivity);

        // Arguments are optional; a missing bundle or an empty title or content leaves the
        // defaults below to fill in.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTitle = bundle.getString("title");
            mContent = bundle.getString("content");
        }

        if(KOStringUtil.getInstance().isNull(mTitle)){
            mTitle = getString(R.string.dialog_userservicepolicy_title);
        }

        // Each default link's href is the Base64 of a MessageLinkEntity whose id is a page
        // constant and whose type is "1", the only type clickableSpan acts on.
        if(KOStringUtil.getInstance().isNull(mContent)){
            MessageLinkEntity protocolLink = new MessageLinkEntity();
            protocolLink.id = ConstantUtil.PAGE_USERPROTOCOL;
            protocolLink.type = "1";
            String protocolEntityString = new Gson().toJson(protocolLink);
            MessageLinkEntity policyLink = new MessageLinkEntity();
            policyLink.id = ConstantUtil.PAGE_USERPOLICY;
            policyLink.type = "1";
            String policyEntityString = new Gson().toJson(policyLink);
            mContent = "我们非常重视您的个人信息和隐私安全，请您充分阅读并理解"+"<a href='"+Base64.encodeToString(protocolEntityString.getBytes(),Base64.DEFAULT)+"'>"+"《优艺用户协议》"+"</a>"+"与"+"<a href='"+Base64.encodeToString(policyEntityString.getBytes(),Base64.DEFAULT)+"'>"+"《优艺隐私政策》"+"</a>"+"，同意并接受我们的服务，感谢您的信任！";
        }

        final Window win = getDialog().getWindow();
        View view = inflater.inflate(R.layout.dialog_userservicepolicy,
                (ViewGroup) win.findViewById(android.R.id.content), false);
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window is four fifths of the screen width, e.g. 864 px on a 1080 px screen, and 494
        // dip tall converted to pixels.
        win.setLayout(mUtils.getScreenW() * 4 / 5, DipUtils.dip2px(mActivity,494));
        // Dims the whole activity window to half opacity; onDismiss sets it back to 1.
        backgroundAlpha(0.5f);
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        // With cancel and outside touches disabled and the back key consumed here, the dialog can
        // be closed only through the agree or refuse buttons.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView (View view) {
        TextView titleTV = (TextView)view.findViewById(R.id.dialog_title_tv);
        titleTV.setText(mTitle);
        TextViewFixTouchConsume contentTV = (TextViewFixTouchConsume) view.findViewById(R.id.dialog_message_tv);
        HtmlImageManageLogic.getIntance(mActivity).setTextViewFixTouchConsume(contentTV, mContent, new LiveroomMessageAdapter.LiveroomMessageAdapterListener() {
            @Override
            public void notifyDataSetChanged() {

            }

            @Override
            public boolean clickableSpan(MessageLinkEntity mle) {
                // Gson's fromJson can return null, for example when the decoded text is empty;
                // entities of any type other than "1" are ignored.
                if(null == mle){
                    return false;
                }

                if(!"1".equals(mle.type)){
                    return false;
                }
                // A urltype of "2" treats id as a URI for any app handling ACTION_VIEW; every
                // other value, unset included, opens id in UyiWebPageActivity under the "url"
                // extra. MyURLSpan ignores the returned value.
                if("2".equals(mle.urltype)){
                    Uri uri = Uri.parse(mle.id);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mActivity.startActivity(intent);
                }else{
                    Intent intent = new Intent(mActivity, UyiWebPageActivity.class);
                    intent.putExtra("url", mle.id);
                    mActivity.startActivity(intent);
                }
                return false;
            }
        });


        view.findViewById(R.id.agree_button).setOnClickListener(this);
        view.findViewById(R.id.refuse_button).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.agree_button:

                // The flag is stored before the SDK is initialized and the dialog is dismissed, so
                // it is already saved when the callback runs.
                mSave.saveOnlyParameters("KEY_USERPROTOCOLPOLICY", "2");
                mSMSDKLogic.initialization();
                dismiss();

                if(null != mClickCallBack) {
                    mClickCallBack.onClick(true);
                }

                break;
            case R.id.refuse_button:
                // Refusal does not invoke mClickCallBack; the application is exited instead.
                dismiss();
                MyApplicationProxy.getInstance().exit(false);
                break;
        }
    }

    //退出给背景添加效果
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        backgroundAlpha(1f);
    }
    //给背景添加效果
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the activity's own window attributes; mActivity must already be
        // set, so this works only after onCreateView has run.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mActivity.getWindow().setAttributes(lp);
    }

    /**
     * Returns this so the callback can be set while building the dialog.
     */
    public UserServicePolicyDialog setmClickCallBack(ClickCallBack mClickCallBack) {
        this.mClickCallBack = mClickCallBack;
        return this;
    }
    public interface ClickCallBack {
        public void onClick(boolean success);
    }

}
