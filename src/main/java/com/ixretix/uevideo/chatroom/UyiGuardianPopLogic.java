/*
 * Shows a bottom popup in a chat room where the logged-in user opens or keeps a guardian of tier
 * "1", "2" or "3" toward the room's user, whose userid is sent as friendid. The constructor reads
 * the stored login and builds a main-looper Handler; showPopupWindow inflates and wires the views
 * once, then requests the room's guardian state. That reply picks a tier in guard_type_sinlin, and
 * the tier listener refreshes the constellation text, time cells, privilege grid and bottom price
 * from the shared fields mGuardianType, mSelectPosition and mGetDefaultGuardianRs. Tapping pay
 * sends an open request; its reply updates the stored login, reports to IUyiGuardianPopLogic and
 * dismisses the popup.
 */
package com.ixretix.uevideo.chatroom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.activity.ChatroomActivity;
import com.ixretix.uevideo.activity.ChatroomSeparateActivity;
import com.ixretix.uevideo.activity.PayStyleActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.UyiSelectGuardianListActivity;
import com.ixretix.uevideo.adapter.GuradPrivilegeAdapter;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.GetDefaultGuardianRq;
import com.ixretix.uevideo.http.entity.GetDefaultGuardianRs;
import com.ixretix.uevideo.http.entity.GuardianExplain;
import com.ixretix.uevideo.http.entity.GuardianPriceEntity;
import com.ixretix.uevideo.http.entity.GuardianPriceListEntity;
import com.ixretix.uevideo.http.entity.OpenGuardianRq;
import com.ixretix.uevideo.http.entity.OpenGuardianRs;
import com.ixretix.uevideo.http.entity.SelectGuardianListEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.LookModelUtil;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.view.SingSelectLinearLayout;

import java.util.ArrayList;

/**
 * Extends View only to get a Context-backed object; all UI lives in mRootView inside mPopupWindow,
 * and the instance also acts as the click listener for the pay, balance and constellation views.
 */
public class UyiGuardianPopLogic extends View implements View.OnClickListener {
    private Activity mActivity;
    private int mScreenW = 0;
    private View mRootView;
    private PopupWindow mPopupWindow;
    private IUyiGuardianPopLogic iUyiGuardianPopLogic;
    private MyDialog mMyDialog;
    private GetDefaultGuardianRs mGetDefaultGuardianRs;
    /**
     * Currently chosen tier as the string "1", "2" or "3"; it keys every lookup into
     * mGetDefaultGuardianRs.list and plist, and is sent as the request type.
     */
    private String mGuardianType = "1";
    private SelectGuardianListEntity mSelectGuardianConsteEntity;
    private GuardianPriceEntity mGuardianPriceEntity;
    private TextView subhead_tv;
    private TextView guard_style_title, guard_time_title;
    private SingSelectLinearLayout guard_type_sinlin, guard_time_sinlin;
    private ImageView user_photo_iv;
    private LoginEntity mLoginEntity;
    private TextView pay_tv, guardianconstellation_textview;
    private TextView oneweek_time_textview, onemonth_time_textview,
            threemonth_time_textview, oneyear_time_textview;
    /**
     * Index of the chosen time cell, 0 to 3, used directly as a position into the current tier's
     * price list; it is kept when the tier changes.
     */
    private int mSelectPosition = 0;
    private Handler mHandler;
    private LoginService mLoginService;
    private LinearLayout guardian_rootview_lin, privilege_lin;
    /**
     * Popup height in pixels, computed in the constructor and overridable through setWindowsSize
     * before the first show.
     */
    private int windowsSize = 0;
    private PhoneInformationUtil mPhoneUtil;
    private TextView privilege_title;
    private GridView privilege_gv;
    private GuradPrivilegeAdapter privilegeAdapter;
    private TextView main_title_tv, main_oldprice_tv, main_currentprice_tv;
    private RelativeLayout main_oldprice_rl;
    private RelativeLayout pay_bottom_layout_rl;
    private ScrollView scrollview_sv;
    /**
     * Computed once in the constructor from the stored role; it decides the first pay_tv text and
     * whether the default-guardian reply auto-picks a free tier or follows the current guardian.
     */
    private boolean isThisRoomGuardian;
    private LinearLayout selectguardian_layout;
    private RelativeLayout bronzeguardian_layout, silverguardian_layout,
            goldguardian_layout;
    private TextView bronzeguardian_textview, silverguardian_textview,
            goldguardian_textview;
    private RelativeLayout oneweek_layout, onemonth_layout, threemonth_layout,
            oneyear_layout;
    private ChatroomRsEntity mChatroomRsEntity;
    private ChatroomAlertDialogUtil mChatroomAlertDialogUtil;
    private String lookModel;

    public static UyiGuardianPopLogic getInstance(Activity context,
                                                  ChatroomRsEntity mChatroomRsEntity,
                                                  IUyiGuardianPopLogic iUyiGuardianPopLogic) {
        return new UyiGuardianPopLogic(context, mChatroomRsEntity,
                iUyiGuardianPopLogic);
    }

    public UyiGuardianPopLogic(Activity context,
                               ChatroomRsEntity mChatroomRsEntity,
                               IUyiGuardianPopLogic iUyiGuardianPopLogic) {
        super(context);
        this.iUyiGuardianPopLogic = iUyiGuardianPopLogic;
        mActivity = context;
        this.mChatroomRsEntity = mChatroomRsEntity;
        mMyDialog = MyDialog.getInstance();
        mLoginService = new LoginService();
        mPhoneUtil = PhoneInformationUtil.getInstance(mActivity);
        mChatroomAlertDialogUtil = new ChatroomAlertDialogUtil(mActivity,
                mChatroomRsEntity != null ? mChatroomRsEntity.userid : "-1");
        mScreenW = mPhoneUtil.getScreenW();
        // Height left below a 4:3 area of full screen width and the status bar, e.g. a 1080×1920
        // screen with a 60 px status bar gives 1920 − 810 − 60 = 1050.
        windowsSize = mPhoneUtil.getScreenH() - mScreenW * 3 / 4
                - mPhoneUtil.getStatusBarHeight();
        // mLoginEntity is still null at this point, so the block runs once per instance; it reads
        // mLoginEntity.role and mChatroomRsEntity.roomid without null checks, so both must be
        // present.
        if (mLoginEntity == null) {
            mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
            isThisRoomGuardian = ChatroomUtil.isLocalChatroomGuardian(
                    mLoginEntity.role, mChatroomRsEntity.roomid);
        }
        // Runs on the main looper, so the HTTP replies (MSG_OPENGUARDIAN_ACTION and
        // MSG_GETDEFAULTGUARDIAN_ACTION) and the progress request (what 1) all touch views on the
        // UI thread. handleMessage returns false in every case.
        mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case HttpConstantUtil.MSG_OPENGUARDIAN_ACTION:
                        // A null parcel under "result" is treated as a failed request: a generic
                        // failure toast is shown and the progress dialog closed.
                        OpenGuardianRs mOpenGuardianRs = msg.getData()
                                .getParcelable("result");
                        if (mOpenGuardianRs == null) {
                            mMyDialog.getToast(
                                    mActivity,
                                    mActivity
                                            .getString(R.string.system_setting_res_serverrequestfail));
                            mMyDialog.closeProgressDialog(null);
                        } else if ("0".equals(mOpenGuardianRs.result)) {
                            if (mOpenGuardianRs.key != null) {
                                if ("4".equals(mOpenGuardianRs.key.status)
                                        || "5".equals(mOpenGuardianRs.key.status)) {
                                    String mBalanceStyle = "";
                                    if ("4".equals(mOpenGuardianRs.key.status)) {
                                        mBalanceStyle = "3";
                                    } else if ("5".equals(mOpenGuardianRs.key.status)) {
                                        mBalanceStyle = "2";
                                    }
                                    mChatroomAlertDialogUtil
                                            .notBalanceAlertDialog(
                                                    mBalanceStyle,
                                                    mOpenGuardianRs.key.title,
                                                    mOpenGuardianRs.key.des);
                                } else {
                                    if (!TextUtils.isEmpty(mOpenGuardianRs.msg)) {
                                        mMyDialog.getToast(mActivity,
                                                mOpenGuardianRs.msg);
                                    }
                                }
                            } else {
                                if (!TextUtils.isEmpty(mOpenGuardianRs.msg)) {
                                    mMyDialog.getToast(mActivity,
                                            mOpenGuardianRs.msg);
                                }
                            }
                            mMyDialog.closeProgressDialog(null);
                        } else if ("1".equals(mOpenGuardianRs.result)) {
                            // 将守护结果返回
                            if (mOpenGuardianRs.key != null) {

                                // Packs five key fields into one string with "@userid" as
                                // separator, e.g. iskeeppay "1", type "2", time "3", reward "10"
                                // and guardanimiinfo "x" give
                                // "1@userid2@userid3@userid10@useridx"; the receiver splits on
                                // that token.
                                String messageResult = mOpenGuardianRs.key.iskeeppay
                                        + "@userid"
                                        + mOpenGuardianRs.key.type
                                        + "@userid"
                                        + mOpenGuardianRs.key.time
                                        + "@userid"
                                        + mOpenGuardianRs.key.reward
                                        + "@userid"
                                        + mOpenGuardianRs.key.guardanimiinfo;
                                // Writes the returned role, and myGold when given, into the cached
                                // login and saves it, so setBottomValueBySelect shows the new
                                // balance on its next run.
                                if (mLoginEntity != null
                                        && !TextUtils
                                        .isEmpty(mOpenGuardianRs.key.role)) {
                                    mLoginEntity.role = mOpenGuardianRs.key.role;
                                    if (!TextUtils
                                            .isEmpty(mOpenGuardianRs.key.myGold)) {
                                        mLoginEntity.myGold = mOpenGuardianRs.key.myGold;
                                    }
                                    mLoginService
                                            .saveOrUpdateLoginInfo(mLoginEntity);
                                }
                                // Status "1" toasts, hands the packed result and d_clevel to the
                                // host callback, then dismisses; status "3" does the same with the
                                // callback before its toast.
                                if ("1".equals(mOpenGuardianRs.key.status)) {
                                    mMyDialog
                                            .getToast(
                                                    mActivity,
                                                    mActivity
                                                            .getString(R.string.chatroom_res_openguardiansuccess));
                                    setMessageResult(messageResult,
                                            mOpenGuardianRs.key.d_clevel);
                                    dimissDialog();
                                } else if ("2".equals(mOpenGuardianRs.key.status)) {
                                    // Status "2" fills the format string with key.username twice
                                    // and then the room user's name, and asks the user to confirm.
                                    String content = String
                                            .format(mActivity
                                                            .getString(R.string.chatroom_res_alreadyopenguardiandes),
                                                    mOpenGuardianRs.key.username,
                                                    mOpenGuardianRs.key.username,
                                                    mChatroomRsEntity.username);
                                    mMyDialog.getAlertDialog(mActivity, content,
                                            new UyiCommonCallBack() {
                                                @Override
                                                public void commonCallback(
                                                        boolean isConfirm,
                                                        String title,
                                                        String content) {
                                                    if (isConfirm) {
                                                        // Confirming re-sends the same request built from
                                                        // the current selection, so the outcome arrives
                                                        // again as a new MSG_OPENGUARDIAN_ACTION message.
                                                        requestOpenGuardian();
                                                    }
                                                }
                                            });
                                } else if ("3".equals(mOpenGuardianRs.key.status)) {
                                    setMessageResult(messageResult,
                                            mOpenGuardianRs.key.d_clevel);
                                    mMyDialog
                                            .getToast(
                                                    mActivity,
                                                    mActivity
                                                            .getString(R.string.chatroom_res_guardianrepaysuccess));
                                    dimissDialog();
                                } else if ("4".equals(mOpenGuardianRs.key.status)) {
                                    // Statuses "4" and "5" under result "1" reuse the balance
                                    // dialog with the same style mapping as under result "0".
                                    mChatroomAlertDialogUtil
                                            .notBalanceAlertDialog("3",
                                                    mOpenGuardianRs.key.title,
                                                    mOpenGuardianRs.key.des);
                                } else if ("5".equals(mOpenGuardianRs.key.status)) {
                                    mChatroomAlertDialogUtil
                                            .notBalanceAlertDialog("2",
                                                    mOpenGuardianRs.key.title,
                                                    mOpenGuardianRs.key.des);
                                }
                            }
                            // Closing here, after any status handling, covers every branch of
                            // result "1", including a null key.
                            mMyDialog.closeProgressDialog(null);
                        }
                        break;
                    case HttpConstantUtil.MSG_GETDEFAULTGUARDIAN_ACTION:
                        // 某间聊天室其中一个守护状态
                        GetDefaultGuardianRs mTempGetDefaultGuardianRs = msg
                                .getData().getParcelable("result");
                        // A null reply leaves both selectors unclickable and nothing selected,
                        // since initListener disabled them.
                        if (mTempGetDefaultGuardianRs != null) {
                            guard_type_sinlin.setClickable(true);
                            guard_time_sinlin.setClickable(true);
                            // The reply is kept for the whole popup lifetime; the selection
                            // lookups, intercept check and pay logic all read this field.
                            mGetDefaultGuardianRs = mTempGetDefaultGuardianRs;
                            // A non-guardian with a non-empty tier list gets the first tier that
                            // is not marked isopenfull "1"; a room guardian, or an empty or
                            // missing list, follows key instead.
                            if (mGetDefaultGuardianRs.list != null
                                    && mGetDefaultGuardianRs.list.size() > 0
                                    && !isThisRoomGuardian) {
                                // i counts from 1 so it matches the tier order bronze, silver,
                                // gold; entries past the third match no branch, but the loop still
                                // breaks on them.
                                for (int i = 1; mGetDefaultGuardianRs.list
                                        .size() >= i; i++) {
                                    SelectGuardianListEntity mSelectGuardianListEntity = mGetDefaultGuardianRs.list
                                            .get(i - 1);
                                    if (mSelectGuardianListEntity != null
                                            && !"1".equals(mSelectGuardianListEntity.isopenfull)) {
                                        if (i == 1) {
                                            // The null entity means that, when the type listener
                                            // receives it, selectDefaulGuardianListEntityByType
                                            // falls back to searching the list by mGuardianType.
                                            guard_type_sinlin
                                                    .setSelectView(
                                                            R.id.bronzeguardian_layout,
                                                            null);
                                        } else if (i == 2) {
                                            guard_type_sinlin
                                                    .setSelectView(
                                                            R.id.silverguardian_layout,
                                                            null);
                                        } else if (i == 3) {
                                            guard_type_sinlin
                                                    .setSelectView(
                                                            R.id.goldguardian_layout,
                                                            null);
                                        }
                                        break;
                                    }
                                }
                            } else {
                                if (mGetDefaultGuardianRs.key != null) {
                                    // Builds the current guardian's entity from key so the
                                    // selected tier shows its constellation and dtime; for type
                                    // "3" the type field is copied from key instead of being set
                                    // literally.
                                    mSelectGuardianConsteEntity = new SelectGuardianListEntity();
                                    mSelectGuardianConsteEntity.guardianid = mGetDefaultGuardianRs.key.guardianid;
                                    mSelectGuardianConsteEntity.gconstellatory = mGetDefaultGuardianRs.key.gconstellatory;
                                    mSelectGuardianConsteEntity.cname = mGetDefaultGuardianRs.key.cname;
                                    mSelectGuardianConsteEntity.type = mGetDefaultGuardianRs.key.type;
                                    mSelectGuardianConsteEntity.dtime = mGetDefaultGuardianRs.key.dtime;
                                    if ("1".equals(mGetDefaultGuardianRs.key.type)) {
                                        mSelectGuardianConsteEntity.type = "1";
                                        guard_type_sinlin.setSelectView(
                                                R.id.bronzeguardian_layout,
                                                mSelectGuardianConsteEntity);
                                    } else if ("2"
                                            .equals(mGetDefaultGuardianRs.key.type)) {
                                        mSelectGuardianConsteEntity.type = "2";
                                        guard_type_sinlin.setSelectView(
                                                R.id.silverguardian_layout,
                                                mSelectGuardianConsteEntity);
                                    } else if ("3"
                                            .equals(mGetDefaultGuardianRs.key.type)) {
                                        guard_type_sinlin.setSelectView(
                                                R.id.goldguardian_layout,
                                                mSelectGuardianConsteEntity);
                                    }
                                    // Overwrites the list entry of the same type with key's
                                    // guardian, clearing guardiantime and isopenfull, so later
                                    // list lookups and the intercept check treat that tier as the
                                    // user's own and not as full.
                                    for (int i = 1; mGetDefaultGuardianRs.list
                                            .size() >= i; i++) {
                                        SelectGuardianListEntity mSelectGuardianListEntity = mGetDefaultGuardianRs.list
                                                .get(i - 1);
                                        if (mSelectGuardianListEntity.type
                                                .equals(mGetDefaultGuardianRs.key.type)) {
                                            mSelectGuardianListEntity.cname = mGetDefaultGuardianRs.key.cname;
                                            mSelectGuardianListEntity.guardianid = mGetDefaultGuardianRs.key.guardianid;
                                            mSelectGuardianListEntity.gimage = mGetDefaultGuardianRs.key.gimage;
                                            mSelectGuardianListEntity.gconstellatory = mGetDefaultGuardianRs.key.gconstellatory;
                                            mSelectGuardianListEntity.isuse = "1";
                                            mSelectGuardianListEntity.guardiantime = "";
                                            mSelectGuardianListEntity.isopenfull = "";
                                            mSelectGuardianListEntity.dtime = mGetDefaultGuardianRs.key.dtime;
                                        }

                                    }
                                }
                            }
                            // One week is selected after every non-null reply, which resets
                            // mSelectPosition through the time listener and refreshes the bottom
                            // price.
                            guard_time_sinlin.setSelectView(R.id.oneweek_layout,
                                    null);
                        }
                        break;
                    // Sent by requestOpenGuardian just before the network call, so the progress
                    // dialog is opened on the main thread.
                    case 1:
                        mMyDialog.getProgressDialog(mActivity);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Only affects a popup built later; once mPopupWindow exists its height is fixed.
     */
    public UyiGuardianPopLogic setWindowsSize(int mHeight) {
        windowsSize = mHeight;
        return this;
    }

    /**
     * The first call builds everything and fires the default-guardian request; later calls only
     * re-show the same window, so data is not re-requested. Any exception during build or show is
     * caught and not reported.
     */
    public void showPopupWindow() {
        try {
            if (mPopupWindow == null) {
                mRootView = mActivity.getLayoutInflater().inflate(
                        R.layout.chatroom_guardian_pop, null);
                mPopupWindow = new PopupWindow(mRootView,
                        ViewGroup.LayoutParams.MATCH_PARENT, windowsSize);
                // setCurrentView must run first because initListener, initViewData and
                // setViewShowStyle all dereference the fields it fills.
                setCurrentView(mRootView);
                initListener();
                initViewData();
                setViewShowStyle();
            }
            mPopupWindow.setFocusable(true);
            mPopupWindow.setAnimationStyle(R.style.PopupAnimationVertical);
            // A non-null background together with focusable lets the popup react to outside
            // touches and the back key on older platform versions.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
        }

    }

    public UyiGuardianPopLogic setLookModel(String lookModel) {
        this.lookModel = lookModel;
        return this;
    }

    /**
     * Restyles only while the popup is showing; both style methods run, and each acts only when
     * lookModel matches its own mode, so exactly one of them repaints.
     */
    public UyiGuardianPopLogic changeLookModel(String lookModel) {
        this.lookModel = lookModel;
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            setViewShowStyle();
            setDayViewShowStyle();
            if (privilegeAdapter != null) {
                privilegeAdapter.changeLookModel(lookModel);
                privilegeAdapter.notifyDataSetChanged();
            }
        }
        return this;
    }

    /**
     * Applies night colours and selector drawables when lookModel is night style; on first show
     * this is the only style call, so day appearance there comes from the inflated layout.
     */
    private void setViewShowStyle() {
        if (mActivity == null || mRootView == null) {
            return;
        }
        if (LookModelUtil.isNightTimeStyle(mActivity, lookModel)) {
            guardian_rootview_lin.setBackgroundColor(mActivity.getResources()
                    .getColor(R.color.ue_night_color_242933));
            guardianconstellation_textview.setTextColor(mActivity
                    .getResources().getColor(R.color.ue_night_color_999999));
            selectguardian_layout.setBackground(null);
            guard_style_title.setTextColor(mActivity.getResources().getColor(
                    R.color.white));
            guard_type_sinlin.setBackground(null);
            guard_type_sinlin.isShwoTag(false);
            guard_time_title.setTextColor(mActivity.getResources().getColor(
                    R.color.white));
            guard_time_title.setBackground(null);
            guard_time_sinlin.setBackground(null);
            guard_time_sinlin.isShwoTag(false);

            privilege_gv.setBackground(null);
            privilege_title.setTextColor(mActivity.getResources().getColor(
                    R.color.white));
            privilege_title.setBackground(null);
            privilege_lin.setBackground(null);
            // The privilege title is rebuilt from the string resource plus a grey HTML suffix each
            // time the style changes.
            privilege_title
                    .setText(Html
                            .fromHtml(mActivity
                                    .getString(R.string.chatroom_res_guardianprivilege)
                                    + "<font color='#999999'>（限本房间使用）</font>"));
            pay_bottom_layout_rl
                    .setBackground(mActivity.getResources()
                            .getDrawable(
                                    R.drawable.line_e0e0e0_top_write_night_bg));
            main_title_tv.setTextColor(mActivity.getResources().getColor(
                    R.color.ue_night_color_999999));
            bronzeguardian_textview
                    .setTextColor(mActivity
                            .getResources()
                            .getColorStateList(
                                    R.color.selector_gurad_type_tv_color_night));
            bronzeguardian_layout
                    .setBackground(mActivity
                            .getResources()
                            .getDrawable(
                                    R.drawable.selector_guard_tab_control_night_bg));

            silverguardian_textview
                    .setTextColor(mActivity
                            .getResources()
                            .getColorStateList(
                                    R.color.selector_gurad_type_tv_color_night));
            silverguardian_layout
                    .setBackground(mActivity
                            .getResources()
                            .getDrawable(
                                    R.drawable.selector_guard_tab_control_night_bg));
            goldguardian_textview
                    .setTextColor(mActivity
                            .getResources()
                            .getColorStateList(
                                    R.color.selector_gurad_type_tv_color_night));
            goldguardian_layout
                    .setBackground(mActivity
                            .getResources()
                            .getDrawable(
                                    R.drawable.selector_guard_tab_control_night_bg));

            oneweek_time_textview
                    .setTextColor(mActivity
                            .getResources()
                            .getColorStateList(
                                    R.color.selector_gurad_type_tv_color_night));
            oneweek_layout
                    .setBackground(mActivity
                            .getResources()
                            .getDrawable(
                                    R.drawable.selector_guard_tab_control_night_bg));

            onemonth_time_textview
                    .setTextColor(mActivity
                            .getResources()
                            .getColorStateList(
                                    R.color.selector_gurad_type_tv_color_night));
            onemonth_layout
                    .setBackground(mActivity
                            .getResources()
                            .getDrawable(
                                    R.drawable.selector_guard_tab_control_night_bg));

            threemonth_time_textview
                    .setTextColor(mActivity
                            .getResources()
                            .getColorStateList(
                                    R.color.selector_gurad_type_tv_color_night));
            threemonth_layout
                    .setBackground(mActivity
                            .getResources()
                            .getDrawable(
                                    R.drawable.selector_guard_tab_control_night_bg));


            oneyear_time_textview
                    .setTextColor(mActivity
                            .getResources()
                            .getColorStateList(
                                    R.color.selector_gurad_type_tv_color_night));
            oneyear_layout
                    .setBackground(mActivity
                            .getResources()
                            .getDrawable(
                                    R.drawable.selector_guard_tab_control_night_bg));
        }
    }

    /**
     * Day counterpart of setViewShowStyle, setting the same views back to light backgrounds and
     * day selectors; it is called only from changeLookModel.
     */
    private void setDayViewShowStyle() {
        if (mActivity == null || mRootView == null) {
            return;
        }
        if (LookModelUtil.isDayTimeStyle(mActivity, lookModel)) {
            guardian_rootview_lin.setBackgroundColor(mActivity.getResources()
                    .getColor(R.color.ue_color_f2f2f2));
            guardianconstellation_textview.setTextColor(mActivity
                    .getResources().getColor(R.color.ue_color_999999));
            selectguardian_layout.setBackground(mActivity.getResources()
                    .getDrawable(R.drawable.line_e0e0e0_top_write_bg));
            guard_style_title.setTextColor(mActivity.getResources().getColor(
                    R.color.ue_color_333333));
            guard_type_sinlin.setBackground(mActivity.getResources()
                    .getDrawable(R.drawable.line_e0e0e0_bottom_write_bg));
            guard_type_sinlin.isShwoTag(false);
            guard_time_title.setBackground(mActivity.getResources()
                    .getDrawable(R.drawable.line_e0e0e0_top_write_bg));
            guard_time_sinlin.setBackground(mActivity.getResources()
                    .getDrawable(R.drawable.line_e0e0e0_bottom_write_bg));
            guard_time_sinlin.isShwoTag(false);

            privilege_gv.setBackground(mActivity.getResources().getDrawable(
                    R.drawable.line_e0e0e0_bottom_write_bg));
            privilege_title.setTextColor(mActivity.getResources().getColor(
                    R.color.ue_color_333333));
            privilege_title.setBackground(mActivity.getResources().getDrawable(
                    R.drawable.line_e0e0e0_top_write_bg));
            privilege_title
                    .setText(Html
                            .fromHtml(mActivity
                                    .getString(R.string.chatroom_res_guardianprivilege)
                                    + "<font color='#999999'>（限本房间使用）</font>"));
            privilege_lin.setBackground(mActivity.getResources().getDrawable(
                    R.drawable.line_e0e0e0_bottom_write_bg));

            pay_bottom_layout_rl.setBackground(mActivity.getResources()
                    .getDrawable(R.drawable.line_e0e0e0_top_write_bg));
            main_title_tv.setTextColor(mActivity.getResources().getColor(
                    R.color.ue_color_333333));

            bronzeguardian_textview.setTextColor(mActivity.getResources()
                    .getColorStateList(R.color.selector_gurad_type_tv_color));
            bronzeguardian_layout.setBackground(mActivity.getResources()
                    .getDrawable(R.drawable.selector_guard_tab_control_bg));

            silverguardian_textview.setTextColor(mActivity.getResources()
                    .getColorStateList(R.color.selector_gurad_type_tv_color));
            silverguardian_layout.setBackground(mActivity.getResources()
                    .getDrawable(R.drawable.selector_guard_tab_control_bg));
            goldguardian_textview.setTextColor(mActivity.getResources()
                    .getColorStateList(R.color.selector_gurad_type_tv_color));
            goldguardian_layout.setBackground(mActivity.getResources()
                    .getDrawable(R.drawable.selector_guard_tab_control_bg));

            oneweek_time_textview.setTextColor(mActivity.getResources()
                    .getColorStateList(R.color.selector_gurad_type_tv_color));
            oneweek_layout.setBackground(mActivity.getResources()
                    .getDrawable(R.drawable.selector_guard_tab_control_bg));
            onemonth_time_textview.setTextColor(mActivity.getResources()
                    .getColorStateList(R.color.selector_gurad_type_tv_color));
            onemonth_layout.setBackground(mActivity.getResources()
                    .getDrawable(R.drawable.selector_guard_tab_control_bg));
            threemonth_time_textview.setTextColor(mActivity.getResources()
                    .getColorStateList(R.color.selector_gurad_type_tv_color));
            threemonth_layout.setBackground(mActivity.getResources()
                    .getDrawable(R.drawable.selector_guard_tab_control_bg));
            oneyear_time_textview.setTextColor(mActivity.getResources()
                    .getColorStateList(R.color.selector_gurad_type_tv_color));
            oneyear_layout.setBackground(mActivity.getResources()
                    .getDrawable(R.drawable.selector_guard_tab_control_bg));
        }
    }

    /**
     * Binds every view field from the inflated layout; the time-cell layouts looked up here share
     * their ids with the array in setGuardianTimeStr.
     */
    private void setCurrentView(View view) {
        guardian_rootview_lin = (LinearLayout) view
                .findViewById(R.id.guardian_rootview_lin);
        scrollview_sv = (ScrollView) view.findViewById(R.id.scrollview_sv);
        guard_style_title = (TextView) view
                .findViewById(R.id.guard_style_title);
        guard_type_sinlin = (SingSelectLinearLayout) view
                .findViewById(R.id.guard_type_sinlin);
        guard_time_title = (TextView) view.findViewById(R.id.guard_time_title);
        guard_time_sinlin = (SingSelectLinearLayout) view
                .findViewById(R.id.guard_time_sinlin);

        privilege_title = (TextView) view.findViewById(R.id.privilege_title);

        main_title_tv = (TextView) view.findViewById(R.id.main_title_tv);
        main_oldprice_rl = (RelativeLayout) view
                .findViewById(R.id.main_oldprice_rl);
        main_oldprice_tv = (TextView) view.findViewById(R.id.main_oldprice_tv);
        main_currentprice_tv = (TextView) view
                .findViewById(R.id.main_currentprice_tv);
        pay_bottom_layout_rl = (RelativeLayout) view
                .findViewById(R.id.pay_bottom_layout_rl);
        subhead_tv = (TextView) view.findViewById(R.id.subhead_tv);

        guardianconstellation_textview = (TextView) view
                .findViewById(R.id.guardianconstellation_textview);
        bronzeguardian_textview = (TextView) view
                .findViewById(R.id.bronzeguardian_textview);
        bronzeguardian_layout = (RelativeLayout) view
                .findViewById(R.id.bronzeguardian_layout);
        silverguardian_textview = (TextView) view
                .findViewById(R.id.silverguardian_textview);
        silverguardian_layout = (RelativeLayout) view
                .findViewById(R.id.silverguardian_layout);
        goldguardian_textview = (TextView) view
                .findViewById(R.id.goldguardian_textview);
        goldguardian_layout = (RelativeLayout) view
                .findViewById(R.id.goldguardian_layout);
        selectguardian_layout = (LinearLayout) view
                .findViewById(R.id.selectguardian_layout);

        pay_tv = (TextView) view.findViewById(R.id.pay_tv);
        user_photo_iv = (ImageView) view.findViewById(R.id.user_photo_iv);
        privilege_lin = (LinearLayout) view.findViewById(R.id.privilege_lin);
        privilege_gv = (GridView) view.findViewById(R.id.privilege_gv);

        oneweek_layout = (RelativeLayout) view
                .findViewById(R.id.oneweek_layout);
        oneweek_time_textview = (TextView) view
                .findViewById(R.id.oneweek_time_textview);
        onemonth_layout = (RelativeLayout) view
                .findViewById(R.id.onemonth_layout);
        onemonth_time_textview = (TextView) view
                .findViewById(R.id.onemonth_time_textview);
        threemonth_layout = (RelativeLayout) view
                .findViewById(R.id.threemonth_layout);
        threemonth_time_textview = (TextView) view
                .findViewById(R.id.threemonth_time_textview);
        oneyear_layout = (RelativeLayout) view
                .findViewById(R.id.oneyear_layout);
        oneyear_time_textview = (TextView) view
                .findViewById(R.id.oneyear_time_textview);
    }

    /**
     * Runs after listeners are attached; setBottomValueBySelect at this point finds no reply yet,
     * so mGuardianPriceEntity stays null and the title falls back to the generic price string.
     */
    private void initViewData() {
        guard_type_sinlin.isShwoTag(false);
        guard_time_sinlin.isShwoTag(false);
        privilege_gv.setFocusable(false);

        // Loads the user's avatar from the cached login, showing default_visitor if loading fails.
        Glide.with(mActivity).load(mLoginEntity.headiconurl)
                .error(R.drawable.default_visitor).into(user_photo_iv);
        if (isThisRoomGuardian) {
            pay_tv.setText(mActivity.getString(R.string.userinfo_res_goonguardian));
        } else {
            pay_tv.setText(mActivity
                    .getString(R.string.userinfo_res_popu_openguardian));
        }
        privilege_title.setText(Html.fromHtml(mActivity.getString(R.string.chatroom_res_guardianprivilege)
                + "<font color='#999999'>（限本房间使用）</font>"));
        setBottomValueBySelect();
        requestGetDefaultGuardianRq();
    }

    /**
     * Registers click handling and the two selector listeners; both selectors start unclickable
     * and are enabled only by a non-null default-guardian reply.
     */
    private void initListener() {
        selectguardian_layout.setOnClickListener(this);
        pay_tv.setOnClickListener(this);
        subhead_tv.setOnClickListener(this);
        guard_type_sinlin.setClickable(false);
        guard_type_sinlin
                .setSelectListener(new SingSelectLinearLayout.SelectListener() {

                    @Override
                    public void onSelect(int viewid, boolean isCallback,
                                         Object mObjEntity) {
                        switch (viewid) {
                            case R.id.bronzeguardian_layout:// 选择青铜守护
                                mGuardianType = "1";
                                SelectGuardianListEntity mTempSelectGuardianListEntity1 = (SelectGuardianListEntity) mObjEntity;
                                // Order matters: the entity must be resolved first, then the time
                                // cells and privileges for the new mGuardianType, and
                                // setBottomValueBySelect last because it reads both the type and
                                // the price list.
                                setdefaulGuardianStyle(selectDefaulGuardianListEntityByType(
                                        mTempSelectGuardianListEntity1,
                                        isCallback));
                                setCurrentSelectTime(selectGuardianTimeListEntity());
                                setPrivilegeOnClickListeer(selectPrivilegeEntity());
                                setBottomValueBySelect();
                                break;
                            case R.id.silverguardian_layout:// 选择白银守护
                                mGuardianType = "2";
                                SelectGuardianListEntity mTempSelectGuardianListEntity2 = (SelectGuardianListEntity) mObjEntity;
                                setdefaulGuardianStyle(selectDefaulGuardianListEntityByType(
                                        mTempSelectGuardianListEntity2,
                                        isCallback));
                                setCurrentSelectTime(selectGuardianTimeListEntity());
                                setPrivilegeOnClickListeer(selectPrivilegeEntity());
                                setBottomValueBySelect();
                                break;
                            case R.id.goldguardian_layout:// 选择黄金守护
                                mGuardianType = "3";
                                SelectGuardianListEntity mTempSelectGuardianListEntity3 = (SelectGuardianListEntity) mObjEntity;
                                setdefaulGuardianStyle(selectDefaulGuardianListEntityByType(
                                        mTempSelectGuardianListEntity3,
                                        isCallback));
                                setCurrentSelectTime(selectGuardianTimeListEntity());
                                setPrivilegeOnClickListeer(selectPrivilegeEntity());
                                setBottomValueBySelect();
                                break;
                            default:
                                break;
                        }
                    }
                });
        guard_type_sinlin
                .setmInterceptOnClick(new SingSelectLinearLayout.InterceptOnClick() {
                    @Override
                    public boolean onInterceptOnClick(View view,
                                                      boolean isCallback, Object mObjEntity) {
                        if (mGetDefaultGuardianRs != null
                                && mGetDefaultGuardianRs.list != null
                                && !isCallback) {
                            SelectGuardianListEntity mTempSelectGuardianListEntity;
                            String tipGuardianType = "";
                            switch (view.getId()) {
                                case R.id.bronzeguardian_layout:// 选择青铜守护
                                    mTempSelectGuardianListEntity = mGetDefaultGuardianRs.list
                                            .get(0);
                                    tipGuardianType = "青铜守护";
                                    break;
                                case R.id.silverguardian_layout:// 选择白银守护
                                    mTempSelectGuardianListEntity = mGetDefaultGuardianRs.list
                                            .get(1);
                                    tipGuardianType = "白银守护";
                                    break;
                                case R.id.goldguardian_layout:// 选择黄金守护
                                    mTempSelectGuardianListEntity = mGetDefaultGuardianRs.list
                                            .get(2);
                                    tipGuardianType = "黄金守护";
                                    break;
                                default:
                                    mTempSelectGuardianListEntity = null;
                                    break;
                            }
                            if (mTempSelectGuardianListEntity != null
                                    && "1".equals(mTempSelectGuardianListEntity.isopenfull)) {
                                if (!TextUtils.isEmpty(tipGuardianType)) {
                                    mMyDialog
                                            .getToast(mActivity, mActivity
                                                    .getString(
                                                            R.string.guardian_all_occupy_tip,
                                                            tipGuardianType));
                                }
                                return true;
                            } else {
                                // Otherwise pay_tv reads as continue when the tapped tier equals
                                // the current guardian's type in key, and as open for any other
                                // tier.
                                if (mGetDefaultGuardianRs.key != null
                                        && mGetDefaultGuardianRs.key.type
                                        .equals(mTempSelectGuardianListEntity.type)) {
                                    pay_tv.setText(mActivity
                                            .getString(R.string.userinfo_res_goonguardian));
                                } else {
                                    pay_tv.setText(mActivity
                                            .getString(R.string.userinfo_res_popu_openguardian));
                                }
                            }
                        }
                        return false;
                    }
                });
        guard_time_sinlin.setClickable(false);
        // Maps the four time cells to positions 0 to 3 and reprices; an unknown id keeps the
        // previous position.
        guard_time_sinlin.setSelectListener(new SingSelectLinearLayout.SelectListener() {
            @Override
            public void onSelect(int viewid, boolean isCallback,
                                 Object mObjEntity) {
                switch (viewid) {
                    case R.id.oneweek_layout:
                        mSelectPosition = 0;
                        break;
                    case R.id.onemonth_layout:
                        mSelectPosition = 1;
                        break;
                    case R.id.threemonth_layout:
                        mSelectPosition = 2;
                        break;
                    case R.id.oneyear_layout:
                        mSelectPosition = 3;
                        break;
                    default:
                        break;
                }
                setBottomValueBySelect();
            }
        });
    }

    /**
     * Lets the host push a chosen entity and type back into the tier selector; null or empty input
     * and types other than "1" to "3" are ignored, and the popup must already be built.
     */
    public void setActivityGuardianInfo(
            SelectGuardianListEntity mSelectGuardianListEntity, String mType) {
        if (mSelectGuardianListEntity == null || TextUtils.isEmpty(mType)) {
            return;
        }
        if ("1".equals(mType)) {
            guard_type_sinlin.setSelectView(R.id.bronzeguardian_layout,
                    mSelectGuardianListEntity);
        } else if ("2".equals(mType)) {
            guard_type_sinlin.setSelectView(R.id.silverguardian_layout,
                    mSelectGuardianListEntity);
        } else if ("3".equals(mType)) {
            guard_type_sinlin.setSelectView(R.id.goldguardian_layout,
                    mSelectGuardianListEntity);
        }
    }

    // 根据守护类型选择默认守护实体
    private SelectGuardianListEntity selectDefaulGuardianListEntityByType(
            SelectGuardianListEntity mTempSelectGuardianConsteEntity,
            boolean isCallback) {
        // A caller-supplied entity wins only for callback selections; otherwise the first list
        // entry whose type equals mGuardianType is taken. If nothing matches, the previous
        // selection is returned unchanged.
        if (isCallback && mTempSelectGuardianConsteEntity != null) {
            mSelectGuardianConsteEntity = mTempSelectGuardianConsteEntity;
        } else {
            if (mGetDefaultGuardianRs != null
                    && !TextUtils.isEmpty(mGuardianType)
                    && mGetDefaultGuardianRs.list != null
                    && mGetDefaultGuardianRs.list.size() > 0) {
                for (int i = 0; i < mGetDefaultGuardianRs.list.size(); i++) {
                    if (mGuardianType.equals(mGetDefaultGuardianRs.list.get(i).type)) {
                        mSelectGuardianConsteEntity = mGetDefaultGuardianRs.list
                                .get(i);
                        break;
                    }
                }
            }
        }
        return mSelectGuardianConsteEntity;
    }

    // 根据守护类型规则实体
    private ArrayList<GuardianPriceEntity> selectGuardianTimeListEntity() {
        // Scans all plist groups without breaking, so if several share mGuardianType the last
        // one's price list is returned; null when nothing matches or no reply exists yet.
        ArrayList<GuardianPriceEntity> mGuardianTimeListEntity = null;
        if (mGetDefaultGuardianRs != null
                && mGetDefaultGuardianRs.plist != null
                && mGetDefaultGuardianRs.plist.size() > 0) {
            for (int i = 0; i < mGetDefaultGuardianRs.plist.size(); i++) {
                GuardianPriceListEntity mGuardianPriceListEntity = mGetDefaultGuardianRs.plist
                        .get(i);
                if (mGuardianType.equals(mGuardianPriceListEntity.type)) {
                    mGuardianTimeListEntity = mGuardianPriceListEntity.list;
                }
            }
        }
        return mGuardianTimeListEntity;
    }

    // 根据守护类型选择权限实体
    private ArrayList<GuardianExplain> selectPrivilegeEntity() {
        // Same scan as selectGuardianTimeListEntity but returns the group's tlist, the privilege
        // entries for the tier.
        ArrayList<GuardianExplain> mPrivilegeList = null;
        if (mGetDefaultGuardianRs != null
                && mGetDefaultGuardianRs.plist != null
                && mGetDefaultGuardianRs.plist.size() > 0) {
            for (int i = 0; i < mGetDefaultGuardianRs.plist.size(); i++) {
                GuardianPriceListEntity mGuardianPriceListEntity = mGetDefaultGuardianRs.plist
                        .get(i);
                if (mGuardianType.equals(mGuardianPriceListEntity.type)) {
                    mPrivilegeList = mGuardianPriceListEntity.tlist;
                }
            }
        }
        return mPrivilegeList;
    }

    private void setPrivilegeOnClickListeer(
            ArrayList<GuardianExplain> mPrivilegeList) {
        // A fresh adapter is made on each tier change with the current lookModel; changeLookModel
        // later updates this instance in place.
        privilegeAdapter = new GuradPrivilegeAdapter(mActivity, mPrivilegeList);
        privilegeAdapter.setLookModel(lookModel);
        privilege_gv.setAdapter(privilegeAdapter);
    }

    // 根据守护类型设置守护Style
    private void setdefaulGuardianStyle(
            SelectGuardianListEntity mSelectGuardianConsteEntity) {
        // Shows cname with dtime appended and no padding, or cname alone with 16 dp right padding
        // converted to pixels; an empty cname clears the text, and a null entity leaves it as it
        // was.
        if (mSelectGuardianConsteEntity != null) {
            if (!TextUtils.isEmpty(mSelectGuardianConsteEntity.cname)) {
                if (!TextUtils.isEmpty(mSelectGuardianConsteEntity.dtime)) {
                    guardianconstellation_textview.setPadding(0, 0, 0, 0);
                    guardianconstellation_textview
                            .setText(mSelectGuardianConsteEntity.cname
                                    + mSelectGuardianConsteEntity.dtime);
                } else {
                    guardianconstellation_textview.setPadding(0, 0,
                            DipUtils.dip2px(mActivity, 16.0F), 0);
                    guardianconstellation_textview
                            .setText(mSelectGuardianConsteEntity.cname);
                }

            } else {
                guardianconstellation_textview.setText("");
            }
        }
    }

    // 设置守护时间选择
    private void setCurrentSelectTime(
            ArrayList<GuardianPriceEntity> mGuardianPriceList) {
        setGuardianTimeStr(mGuardianPriceList);
    }

    // 为当前的选择的守护时间同步图片和文字
    private void setGuardianTimeStr(
            ArrayList<GuardianPriceEntity> mGuardianPriceList) {
        // Entry i fills the i-th cell in week, month, three months, year order: child 0 gets
        // ndatades, child 1 the value with a "币" suffix, child 2 the image from durl.
        if (mGuardianPriceList != null && mGuardianPriceList.size() > 0) {
            int[] mIntResIds = new int[]{R.id.oneweek_layout,
                    R.id.onemonth_layout, R.id.threemonth_layout,
                    R.id.oneyear_layout};
            for (int i = 0; i < mGuardianPriceList.size(); i++) {
                RelativeLayout mTemp_relative = (RelativeLayout) guard_time_sinlin
                        .findViewById(mIntResIds[i]);
                TextView mTemp_titleTextView = (TextView) mTemp_relative
                        .getChildAt(0);
                TextView mTemp_vauleTextView = (TextView) mTemp_relative
                        .getChildAt(1);
                ImageView mTemp_urlImg = (ImageView) mTemp_relative
                        .getChildAt(2);
                mTemp_titleTextView
                        .setText(mGuardianPriceList.get(i).ndatades);
                mTemp_vauleTextView.setText(mGuardianPriceList.get(i).value
                        + "币");
                Glide.with(mActivity).load(mGuardianPriceList.get(i).durl)
                        .into(mTemp_urlImg);
            }
        }

    }

    // 设置底部的价格和按钮
    private void setBottomValueBySelect() {
        // Picks the price entity at mSelectPosition from the current tier's list; an empty or
        // missing list keeps the previous mGuardianPriceEntity.
        ArrayList<GuardianPriceEntity> mGuardianPriceList = selectGuardianTimeListEntity();
        if (mGuardianPriceList != null && mGuardianPriceList.size() > 0) {
            mGuardianPriceEntity = mGuardianPriceList.get(mSelectPosition);
        }

        String mGuardianTitle = null;
        String mGuardianOldPrice = null;
        String mGuardianCurrentPrice = null;
        // Without a pricetype the title is the tier's "need pay" template filled with value, or
        // the generic price string when no entity exists or the type is unknown.
        if (mGuardianPriceEntity == null
                || TextUtils.isEmpty(mGuardianPriceEntity.pricetype)) {
            mGuardianTitle = mGuardianPriceEntity != null ? "1"
                    .endsWith(mGuardianType) ? mActivity.getString(
                    R.string.chatroom_res_bronzeguardian_need_pay,
                    mGuardianPriceEntity.value) : "2".equals(mGuardianType) ? mActivity
                    .getString(R.string.chatroom_res_silverguardian_need_pay,
                            mGuardianPriceEntity.value) : "3"
                    .equals(mGuardianType) ? mActivity.getString(
                    R.string.chatroom_res_goldguardian_need_pay,
                    mGuardianPriceEntity.value) : mActivity
                    .getString(R.string.integral_res_manyprice) : mActivity
                    .getString(R.string.integral_res_manyprice);
        } else {
            // pricetype is split keeping empty parts, e.g. "3-t-o-c" gives title t, old price o
            // and current price c, "2-t--c" gives title t and current c, and "1-…" or any count
            // other than four falls back to the template title.
            String[] mGuardianPriceStr = mGuardianPriceEntity.pricetype.split(
                    "-", -1);
            if (mGuardianPriceStr != null && mGuardianPriceStr.length == 4) {
                if ("1".equals(mGuardianPriceStr[0])) {
                    mGuardianTitle = mGuardianPriceEntity != null ? "1"
                            .endsWith(mGuardianType) ? mActivity.getString(
                            R.string.chatroom_res_bronzeguardian_need_pay,
                            mGuardianPriceEntity.value) : "2".equals(mGuardianType) ? mActivity
                            .getString(
                                    R.string.chatroom_res_silverguardian_need_pay,
                                    mGuardianPriceEntity.value) : "3"
                            .equals(mGuardianType) ? mActivity.getString(
                            R.string.chatroom_res_goldguardian_need_pay,
                            mGuardianPriceEntity.value) : mActivity
                            .getString(R.string.integral_res_manyprice)
                            : mActivity
                            .getString(R.string.integral_res_manyprice);

                } else if ("2".equals(mGuardianPriceStr[0])) {
                    mGuardianTitle = mGuardianPriceStr[1];
                    mGuardianCurrentPrice = mGuardianPriceStr[3];
                } else if ("3".equals(mGuardianPriceStr[0])) {
                    mGuardianTitle = mGuardianPriceStr[1];
                    mGuardianOldPrice = mGuardianPriceStr[2];
                    mGuardianCurrentPrice = mGuardianPriceStr[3];
                }
            } else {
                mGuardianTitle = mGuardianPriceEntity != null ? "1"
                        .endsWith(mGuardianType) ? mActivity.getString(
                        R.string.chatroom_res_bronzeguardian_need_pay,
                        mGuardianPriceEntity.value) : "2".equals(mGuardianType) ? mActivity
                        .getString(
                                R.string.chatroom_res_silverguardian_need_pay,
                                mGuardianPriceEntity.value) : "3"
                        .equals(mGuardianType) ? mActivity.getString(
                        R.string.chatroom_res_goldguardian_need_pay,
                        mGuardianPriceEntity.value) : mActivity
                        .getString(R.string.integral_res_manyprice) : mActivity
                        .getString(R.string.integral_res_manyprice);
            }

        }
        // In day style the grey colour code inside the HTML is swapped, e.g. <font
        // color='#999999'> becomes '#333333', before the title is rendered.
        if (!TextUtils.isEmpty(mGuardianTitle)) {
            if (LookModelUtil.isDayTimeStyle(mActivity, lookModel)) {
                mGuardianTitle = mGuardianTitle.replace("999999", "333333");
            }
            main_title_tv.setText(Html.fromHtml(mGuardianTitle));
        }
        // The old-price row and the current-price text are hidden and cleared whenever their part
        // is empty, so a previous tier's prices never linger.
        if (!TextUtils.isEmpty(mGuardianOldPrice)) {
            main_oldprice_rl.setVisibility(View.VISIBLE);
            main_oldprice_tv.setText(Html.fromHtml(mGuardianOldPrice));
        } else {
            main_oldprice_rl.setVisibility(View.GONE);
            main_oldprice_tv.setText("");
        }

        if (!TextUtils.isEmpty(mGuardianCurrentPrice)) {
            main_currentprice_tv.setVisibility(View.VISIBLE);
            if (LookModelUtil.isDayTimeStyle(mActivity, lookModel)) {
                mGuardianCurrentPrice = mGuardianCurrentPrice.replace(
                        "999999", "333333");
            }
            main_currentprice_tv.setText(Html
                    .fromHtml(mGuardianCurrentPrice));
        } else {
            main_currentprice_tv.setVisibility(View.GONE);
            main_currentprice_tv.setText("");
        }
        // The remaining balance comes from the cached login's myGold, which the open-guardian
        // reply may have updated.
        subhead_tv
                .setText(Html.fromHtml(mActivity
                        .getString(R.string.chatroom_res_remaining_sum, CommonData
                                .getformatMoney(mLoginEntity.myGold))));
    }

    /**
     * Null check covers calls from a reply that arrives before the popup was built.
     */
    private void dimissDialog() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    private void setMessageResult(String messageResult, String d_clevel) {
        // Forwards the packed result and d_clevel to the host; with no listener the success is
        // only shown as a toast.
        if (iUyiGuardianPopLogic != null) {
            iUyiGuardianPopLogic.openGuardianSuccessMessage(messageResult,
                    d_clevel);
        }
    }

    private void requestOpenGuardian() {
        // The progress dialog request goes through the handler, so it is shown on the main thread
        // even when this runs from a dialog callback.
        mHandler.sendEmptyMessage(1);
        OpenGuardianRq mOpenGuardianRq = new OpenGuardianRq();
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            mOpenGuardianRq.userid = mLoginEntity.userid;
        } else {
            mOpenGuardianRq.userid = "-1";
        }
        mOpenGuardianRq.p = mLoginEntity.password;
        // The chosen time option is sent as the price entity's type, not as mSelectPosition.
        mOpenGuardianRq.time = mGuardianPriceEntity.type;
        // iskeeppay is "1" when the selected tier equals the current guardian's type, "2" when it
        // differs and "0" when the user has no guardian here.
        if (mGetDefaultGuardianRs.key != null) {
            if (mGetDefaultGuardianRs.key.type
                    .equals(mSelectGuardianConsteEntity.type)) {
                mOpenGuardianRq.iskeeppay = "1";
            } else {
                mOpenGuardianRq.iskeeppay = "2";
            }
        } else {
            mOpenGuardianRq.iskeeppay = "0";
        }
        mOpenGuardianRq.isdelete = "0";
        mOpenGuardianRq.friendid = mChatroomRsEntity.userid;
        mOpenGuardianRq.type = mGuardianType;
        mOpenGuardianRq.guardianid = mSelectGuardianConsteEntity.guardianid;
        mOpenGuardianRq.gconstellatory = mSelectGuardianConsteEntity.gconstellatory;
        mOpenGuardianRq.version = UpdataVersionLogic.mCurrentVersion;
        mOpenGuardianRq.channelID = LocalInformation.getChannelId(mActivity);
        mOpenGuardianRq.deviceid = LocalInformation.getUdid(mActivity);
        // The HttpMessage posts its parsed reply back to mHandler under MSG_OPENGUARDIAN_ACTION
        // with the response in the bundle key "result".
        new HttpMessage(mHandler, HttpConstantUtil.MSG_OPENGUARDIAN_ACTION,
                mOpenGuardianRq);
    }

    /**
     * Asks for the user's guardian state toward the room's user; the reply arrives as
     * MSG_GETDEFAULTGUARDIAN_ACTION and drives the first tier and time selection.
     */
    private void requestGetDefaultGuardianRq() {
        GetDefaultGuardianRq mGetDefaultGuardianRq = new GetDefaultGuardianRq();
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            mGetDefaultGuardianRq.userid = mLoginEntity.userid;
        } else {
            mGetDefaultGuardianRq.userid = "-1";
        }
        mGetDefaultGuardianRq.friendid = mChatroomRsEntity.userid;
        mGetDefaultGuardianRq.version = UpdataVersionLogic.mCurrentVersion;
        mGetDefaultGuardianRq.channelID = LocalInformation
                .getChannelId(mActivity);
        mGetDefaultGuardianRq.deviceid = LocalInformation.getUdid(mActivity);
        new HttpMessage(mHandler, HttpConstantUtil.MSG_GETDEFAULTGUARDIAN_ACTION,
                mGetDefaultGuardianRq);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_tv:
                // mGuardianPriceEntity is set only after the default-guardian reply has filled
                // plist, so passing this check also means mGetDefaultGuardianRs is non-null for
                // the lines below.
                if (mGuardianPriceEntity == null) {
                    mMyDialog
                            .getToast(
                                    mActivity,
                                    mActivity
                                            .getString(R.string.chatroom_res_openguardianfail));
                    return;
                }
                if (mSelectGuardianConsteEntity == null) {
                    mMyDialog
                            .getToast(
                                    mActivity,
                                    mActivity
                                            .getString(R.string.chatroom_res_selectguardiandes)
                                            .replaceAll("：", ""));
                    return;
                }
                // No current guardian or the same tier sends at once; switching tiers first shows
                // key.content in a confirm dialog when the server provided it, else sends
                // directly.
                if (mGetDefaultGuardianRs.key == null) {
                    requestOpenGuardian();
                } else {
                    if (mGetDefaultGuardianRs.key.type
                            .equals(mSelectGuardianConsteEntity.type)) {
                        requestOpenGuardian();
                    } else if (!TextUtils
                            .isEmpty(mGetDefaultGuardianRs.key.content)) {
                        mMyDialog.getAlertDialog(
                                mActivity,
                                mActivity
                                        .getString(R.string.userinfo_res_openguardian),
                                mGetDefaultGuardianRs.key.content, null, true,
                                new UyiCommonCallBack() {

                                    @Override
                                    public void commonCallback(
                                            boolean isConfirm, String title,
                                            String content) {
                                        if (isConfirm) {
                                            requestOpenGuardian();
                                        }
                                    }
                                });
                    } else {
                        requestOpenGuardian();
                    }
                }
                break;
            case R.id.subhead_tv:
                // The static flag is reset before another activity is started over the room.
                ChatroomActivity.isPressEnter = false;
                Intent mIntentPayStyleActivity = new Intent(mActivity,
                        PayStyleActivity.class);
                mIntentPayStyleActivity.putExtra("friendid", mChatroomRsEntity.userid);
                mActivity.startActivity(mIntentPayStyleActivity);
                // The popup is dismissed once the payment screen has been started.
                mPopupWindow.dismiss();
                break;
            case R.id.selectguardian_layout:
                // Opens the constellation list for the current tier and, when known, the chosen
                // cname.
                ChatroomActivity.isPressEnter = false;
                Intent mIntentUyiSelectGuardianListActivity = new Intent(
                        mActivity, UyiSelectGuardianListActivity.class);
                mIntentUyiSelectGuardianListActivity.putExtra("chatroomRs",
                        mChatroomRsEntity);
                mIntentUyiSelectGuardianListActivity.putExtra("type",
                        mGuardianType);
                if (mSelectGuardianConsteEntity != null
                        && !TextUtils.isEmpty(mSelectGuardianConsteEntity.cname)) {
                    mIntentUyiSelectGuardianListActivity.putExtra("cname",
                            mSelectGuardianConsteEntity.cname);
                }
                // fromWhere is "1" when hosted by ChatroomActivity or ChatroomSeparateActivity and
                // "2" for any other host activity.
                if (!(mActivity instanceof ChatroomActivity)
                        && !(mActivity instanceof ChatroomSeparateActivity)) {
                    mIntentUyiSelectGuardianListActivity.putExtra("fromWhere",
                            "2");
                } else {
                    mIntentUyiSelectGuardianListActivity.putExtra("fromWhere",
                            "1");
                }
                // The result goes to the host activity under KEY_GUARDIAN_REQUESTCODE; the host
                // can pass a chosen entity back through setActivityGuardianInfo.
                mActivity.startActivityForResult(
                        mIntentUyiSelectGuardianListActivity,
                        ConstantUtil.KEY_GUARDIAN_REQUESTCODE);
                break;
            default:
                break;
        }
    }

    /**
     * Host callback; within this class openGuardianSuccessMessage is called from setMessageResult
     * after reply statuses "1" and "3".
     */
    public interface IUyiGuardianPopLogic {
        void openGuardianSuccessMessage(String messageResult, String d_clevel);

        void changeMultiUserChatNickName();
    }

}
