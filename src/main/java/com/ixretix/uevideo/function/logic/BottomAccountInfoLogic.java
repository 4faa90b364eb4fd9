/*
 * Binds the account footer views found inside a caller-supplied view: avatar, title, left and
 * right descriptions, balance line and recharge button. It passes taps on the button, and on the
 * balance line when enabled, to a BottomAccountInfoCallBack. The constructor reads the stored
 * login before binding views, so the avatar can load straight away. Callers then fill the text
 * through setMainTitle, setSubTitleDes and the button setters. The night-mode flag changes only
 * the right-hand text in later setMainTitle calls.
 */
package com.ixretix.uevideo.function.logic;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.view.CircleImageView;

/**
 * 底部账户信息（头像等）逻辑类
 */

public class BottomAccountInfoLogic implements View.OnClickListener {
    private Activity mActivity = null;
    private boolean isSubTitleClick = false;
    private RelativeLayout purchasedesleft_layout;
    private CircleImageView user_photo_iv;
    private TextView headleft_top_textview;
    private TextView bottom_recharge_textview;
    private TextView purchasedes_textview;
    private TextView purchasedesleft_textview;
    private TextView balancemoney_tv;
    private LoginEntity mLoginEntity;
    public boolean isNightMode = false;

    private BottomAccountInfoCallBack mCallBack = null;

    public interface BottomAccountInfoCallBack {
        void clickButtonCallBack();

        void subTitleCallBack();

    }

    public BottomAccountInfoLogic(Activity activity, View headleft_view, boolean isSubTitleClick, BottomAccountInfoCallBack callBack) {
        this.mActivity = activity;
        this.isSubTitleClick = isSubTitleClick;
        // This must run before initView, which loads the avatar from mLoginEntity. Calling
        // resetLoginEntity later refreshes the stored entity but does not reload the avatar.
        resetLoginEntity();
        this.mCallBack = callBack;
        initView(headleft_view);
    }

    /**
     * 初始化view
     * @param headleft_view 界面view
     */
    private void initView(View headleft_view){
        purchasedesleft_layout = (RelativeLayout) headleft_view.findViewById(R.id.purchasedesleft_layout);
        user_photo_iv = (CircleImageView) headleft_view.findViewById(R.id.user_photo_iv);
        headleft_top_textview = (TextView) headleft_view.findViewById(R.id.headleft_top_textview);
        bottom_recharge_textview = (TextView) headleft_view.findViewById(R.id.bottom_recharge_textview);
        // Only the recharge button gets its listener here. The balance line's listener is set or
        // cleared in setSubTitleDes.
        bottom_recharge_textview.setOnClickListener(this);
        purchasedes_textview = (TextView) headleft_view.findViewById(R.id.purchasedes_textview);
        purchasedesleft_textview = (TextView) headleft_view.findViewById(R.id.purchasedesleft_textview);
        balancemoney_tv = (TextView) headleft_view.findViewById(R.id.balancemoney_tv);

        // If no login is stored, the avatar keeps its layout default.
        if (mLoginEntity != null) {
            Glide.with(mActivity).load(mLoginEntity.headiconurl).error(R.drawable.default_visitor).into(user_photo_iv);
        }
    }

    /**
     * 重置登录信息
     */
    public void resetLoginEntity() {
        mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
    }

    /**
     * 设置标题
     * @param content
     */
    public void setMainTitle(String content, String left_content, String right_content) {

        // All three texts are parsed as HTML. An empty or null value clears the text, and for the
        // left text it also hides its whole layout.
        if (!TextUtils.isEmpty(content)) {
            headleft_top_textview.setText(Html.fromHtml(content));
        } else {
            headleft_top_textview.setText("");
        }

        if (!TextUtils.isEmpty(left_content)) {
            purchasedesleft_textview.setText(Html.fromHtml(left_content));
            purchasedesleft_layout.setVisibility(View.VISIBLE);
        } else {
            purchasedesleft_textview.setText("");
            purchasedesleft_layout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(right_content)) {
            if (isNightMode) {
                // In night mode every "333333" in the right text becomes "ffffff". For example,
                // "<font color='#333333'>" turns into a white font tag. The pattern has no regex
                // metacharacters, so replaceAll matches it literally.
                if (right_content.contains("333333")) {
                    right_content = right_content.replaceAll("333333", "ffffff");
                    purchasedes_textview.setText(Html.fromHtml(right_content));
                } else {
                    purchasedes_textview.setText(Html.fromHtml(right_content));
                }
            } else {
                purchasedes_textview.setText(Html.fromHtml(right_content));
            }
        } else {
            purchasedes_textview.setText("");
        }
    }

    /**
     * 设置副标题
     *
     * @param subTitle   具体内容
     * @param usingRes   是否读取res多语言里定义的内容，TRUE为读取多语言内容，FALSE为读取默认内容
     */
    public void setSubTitleDes(String subTitle, boolean usingRes) {
        String des = "";
        // isSubTitleClick, fixed at construction, picks both the template and whether the balance
        // line is clickable. The line becomes clickable only after the first call to this method.
        if (isSubTitleClick) {
            balancemoney_tv.setOnClickListener(this);
            if (usingRes) {
                des = mActivity.getString(R.string.beautifulnum_res_remaining_sum);
            } else {
                // The %1$s placeholder takes the amount. The same template is used for both the
                // HTML and the plain variant.
                des = "<font color='#999999'>余额：%1$s积分</font><font color='#29cc96'></font>";
            }
        } else {
            balancemoney_tv.setOnClickListener(null);
            if (usingRes) {
                des = mActivity.getString(R.string.recharge_res_rechargebalance);
            } else {
                des = "余额：%1$s积分";
            }
        }

        // A null or empty subTitle shows "0". Otherwise the value from
        // CommonData.getformatfltMoney is put into the template.
        if (!TextUtils.isEmpty(subTitle)) {
            balancemoney_tv.setText(Html.fromHtml(String.format(des, CommonData.getformatfltMoney(subTitle))));
        } else {
            balancemoney_tv.setText(Html.fromHtml(String.format(des, "0")));
        }
    }

    /**
     * 设置“充值”按钮文字
     * @param text 按钮文字
     */
    public void setRightButtonText(String text) {
        // An empty or null text leaves the current label unchanged.
        if (!TextUtils.isEmpty(text)) {
            bottom_recharge_textview.setText(text);
        }
    }

    /**
     * 设置“充值”按钮背景资源，用于按钮获取焦点或失去焦点时设置其颜色
     *
     * @param isFocus 按钮是否获取焦点，TRUE表示获取焦点，FALSE表示失去焦点
     */
    public void setRightButtonBg(boolean isFocus) {
        if (isFocus) {
            bottom_recharge_textview.setBackgroundResource(R.drawable.selector_pimmediate_fouse_bg);
        } else {
            bottom_recharge_textview.setBackgroundResource(R.color.uyi_snatch_treasure_nowin);
        }
    }

    /**
     * 设置当前是否是夜间模式
     */
    public void isNightMode(boolean NightMode) {
        // Only later setMainTitle calls see this flag; text already shown is not recoloured.
        this.isNightMode = NightMode;
    }

    @Override
    public void onClick(View v) {
        // The recharge button triggers clickButtonCallBack. The balance line triggers
        // subTitleCallBack, but only while setSubTitleDes has given it a listener.
        switch (v.getId()) {
            case R.id.bottom_recharge_textview:
                mCallBack.clickButtonCallBack();
                break;
            case R.id.balancemoney_tv:
                mCallBack.subTitleCallBack();
                break;
        }
    }
}
