/*
 * Shows a bottom popup in which the user picks a gift, a count and a recipient in a chatroom, then
 * sends the gift and updates the shown balance. showPopupWindow stores the room and recipient and
 * inflates the view tree once through setCurrentView. It then calls requestGiftStockList, whose
 * reply reaches mHandler and refreshes mGoodList, the balances in mLoginEntity, the per-type stock
 * counts and the tab labels. A gift picked in SendGiftPagerAdapter sets mSelectGoods and may
 * switch between gold and bean payment, a mode kept in the "goldDouLuckyGift" preference. The send
 * button builds a request in httpSendGiftByType, and the reply handler reports the result to the
 * GoodsListCallBack. The view-touching public methods assume showPopupWindow has run at least
 * once.
 */
package com.ixretix.uevideo.gift;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixretix.uevideo.activity.ChatroomActivity;
import com.ixretix.uevideo.activity.PayStyleActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.UBeanExchangeActivity;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.GiftStyleTitlesSevice;
import com.ixretix.uevideo.db.service.GoodsListService;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.dialog.SGiftCountDialog;
import com.ixretix.uevideo.entity.CoordinateSingleton;
import com.ixretix.uevideo.event.AbnormalComboEvent;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.AnchorInfoEntity;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.GiftStockListRq;
import com.ixretix.uevideo.http.entity.GiftStockListRs;
import com.ixretix.uevideo.http.entity.GiftStyleTitleEntity;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.http.entity.SendGiftByTypeRq;
import com.ixretix.uevideo.http.entity.SendGiftByTypeRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.pic.UyiImageCacheHandler;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.LookModelUtil;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.view.PagerSlidingTabStrip;
import com.snail.antifake.UyiPhoneInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * The visible content is mRootView hosted in mPopupWindow. The View superclass mainly supplies a
 * Context-backed object, and the class also serves as the click listener for the popup's controls.
 */
public class SendGiftPopView extends View implements View.OnClickListener {
    private LinearLayout giftdes_layout;
    private LinearLayout giftdes_onclick_layout;
    private ImageView giftdes_imageview;
    private TextView commission_textview;
    private LinearLayout giftmain_layout;
    private LinearLayout broadcast_select_layout;
    private PagerSlidingTabStrip sendgift_pageslidingtab;
    private ViewPager viewpager;
    private TextView sendto_title_tv, giftnum_title_tv, ballon_title_tv, runway_textview;
    private LinearLayout accountbalance_lin;
    private TextView accountbalance_textview, golddou_coin;
    private TextView sendtowho_textview;
    private LinearLayout giftcount_layout;
    private TextView giftcount_textview;
    private Switch gift_ranway_switch;
    public static String SelfEvent = "SelfEvent";
    private Button sendgift_sendgift_btn;
    private TextView giftdes_textview;
    private LinearLayout bottom_layout;
    private LinearLayout container_giftstyle_lin;
    private Activity mActivity;
    private SharePreferenceSave mSave;
    private MyDialog mMyDialog;
    private PopupWindow mPopupWindow;
    private SendGiftPagerAdapter mPagerAdapter;
    private SGiftCountDialog mSGiftCountDialog;
    private GoodsListCallBack mCallBack;
    private View mRootView;
    /**
     * The same event instance is posted to EventBus each time the balance row is tapped to switch
     * currency.
     */
    private AbnormalComboEvent event;
    private Handler mHandler;
    private PhoneInformationUtil mPhoneUtil;
    private GoodsListService mGoodsListService;
    private LoginService mLoginService;
    private ArrayList<GiftStyleTitleEntity> giftStyleTitles;

    /**
     * Screen width, screen height and status bar height, read once in the constructor; they are
     * used only to derive a default panel height when mGiftH is still 0.
     */
    private int mScreenW = 0, mScreenH = 0, mStatusBarH = 0;
    /**
     * Height in pixels of the gift panel pinned to the popup bottom; 0 means it is computed on the
     * first show.
     */
    private int mGiftH = 0;
    private String mSendTo;
    private String[] SENDGIFTCOUNT =
            new String[]{"1", "10", "50", "99", "300", "520", "888", "1314", "3344", "9999"};
    private ChatroomRsEntity mChatroomRs;
    /**
     * Number of gifts per send; httpSendGiftByType sends it as a string and a value of 0 is raised
     * to 1 before sending.
     */
    private int count = 1;
    private ArrayList<GoodsListRsEntity> mGoodList = new ArrayList<GoodsListRsEntity>();
    /**
     * mSelectGoods is the gift last picked in the pager and is what gets sent; mSelectGoods1 is
     * the gift last passed to setGiftInfo, including one restored on a page change, and is used to
     * re-render the description when the currency is toggled.
     */
    private GoodsListRsEntity mSelectGoods, mSelectGoods1;
    /**
     * Maps a pager position to the gift last picked on that page, so switching tabs can restore
     * that page's description.
     */
    private HashMap<Integer, GoodsListRsEntity> mSelectGoodsMap = new HashMap<Integer, GoodsListRsEntity>();
    private LoginEntity mLoginEntity;
    protected AnchorInfoEntity akey;
    /**
     * URL and price of the selected gift, handed to the callback when drawing mode starts or a new
     * gift is picked in drawing mode.
     */
    private String currentSelectUrl;
    private int currentSelectPrice;
    /**
     * "1" means drawing mode chosen from the count dialog, and "2" means a plain numeric count; it
     * is sent as the request's isdefine and controls whether the description box and outside-tap
     * dismissal are active.
     */
    private String isdefine = "2";
    private String lookModel;
    /**
     * Per gift type (ptype), the summed stock count of the user's gifts, shown as a badge on each
     * tab label.
     */
    HashMap<String, Integer> repertoryGiftCount = new HashMap<String, Integer>();

    public static SendGiftPopView getInstance(Activity mActivity) {
        return new SendGiftPopView(mActivity);
    }

    /**
     * Everything runs inside one try block with an empty catch, so a failing step leaves the
     * fields after it null with no report.
     */
    public SendGiftPopView(Activity mActivity) {
        super(mActivity);
        try {
            this.mActivity = mActivity;
            mSave = SharePreferenceSave.getInstance(mActivity);
            mMyDialog = MyDialog.getInstance();
            event = new AbnormalComboEvent();
            mGoodsListService = new GoodsListService();
            mLoginService = new LoginService();
            giftStyleTitles = new GiftStyleTitlesSevice().getInitConfList();
            mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
            mPhoneUtil = PhoneInformationUtil.getInstance(mActivity);
            mScreenW = mPhoneUtil.getScreenW();
            mScreenH = mPhoneUtil.getScreenH();
            mStatusBarH = mPhoneUtil.getStatusBarHeight();
            // The handler is bound to the activity's main looper, so both HTTP reply branches run
            // on the UI thread and may touch views directly.
            if (mActivity != null) {
                mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        switch (msg.what) {
                            case HttpConstantUtil.MSG_GIFTSTOCKLIST_ACTION:
                                // For MSG_GIFTSTOCKLIST_ACTION (gift stock), result "1" replaces
                                // mGoodList only when a list comes back, so a reply without a list
                                // keeps the previous gifts.
                                GiftStockListRs mGiftList = msg.getData().getParcelable("result");
                                if (mGiftList != null && "1".equals(mGiftList.result)) {
                                    if (mGiftList.list != null) {
                                        mGoodList.clear();
                                        mGoodList.addAll(mGiftList.list);
                                    }
                                    if (mGiftList.key != null) {
                                        if (!TextUtils.isEmpty(mGiftList.key.myDou))
                                            mLoginEntity.myUDou = mGiftList.key.myDou;
                                        if (!TextUtils.isEmpty(mGiftList.key.myGold))
                                            mLoginEntity.myGold = mGiftList.key.myGold;
                                        if (!TextUtils.isEmpty(mGiftList.key.myIntegral))
                                            mLoginEntity.myIntegral = mGiftList.key.myIntegral;
                                        // A "goldDouLuckyGift" value of "1" means bean mode; only
                                        // the balance of the active currency is redrawn, although
                                        // the values for both currencies are stored above.
                                        if (mSave.getParameterSharePreference("goldDouLuckyGift")
                                                .equals("1")) {
                                            if (!TextUtils.isEmpty(mGiftList.key.myDou)) {
                                                mLoginEntity.myUDou = mGiftList.key.myDou;
                                                setPointsBalance();
                                            }
                                        } else {
                                            if (!TextUtils.isEmpty(mGiftList.key.myGold)) {
                                                mLoginEntity.myGold = mGiftList.key.myGold;
                                                setAccountBalance();
                                            }
                                        }
                                        // The refreshed balances are written back to the local
                                        // login record, so later reads of the login info see the
                                        // server values.
                                        mLoginService.updateLoginInfo(mLoginEntity);// 更新db数据库信息
                                    }
                                    // setRepertoryNum runs first because updataGiftStyleTitle
                                    // reads repertoryGiftCount to decide each tab's badge.
                                    setRepertoryNum(mGiftList.flist);
                                    updataGiftStyleTitle(mGiftList.flist);
                                } else {
                                    // The failure toast appears when the reply is missing or its
                                    // result is anything other than "1".
                                    mMyDialog.getToast(mActivity, mActivity
                                            .getString(R.string.system_setting_res_serverrequestfail));
                                }
                                break;
                            case HttpConstantUtil.MSG_SENDGIFTBYTYPE_ACTION:
                                // For MSG_SENDGIFTBYTYPE_ACTION (send gift), the result codes are:
                                // null means a request failure, "0" means a server message, "2"
                                // means the gold balance is too low and the user is offered
                                // recharge, "3" means the bean balance is too low and the user is
                                // offered exchange, and "1" means success.
                                SendGiftByTypeRs mSendGiftRs =
                                        (SendGiftByTypeRs) msg.getData().getParcelable("result");
                                if (mSendGiftRs == null) {
                                    mMyDialog.getToast(mActivity, mActivity
                                            .getString(R.string.system_setting_res_serverrequestfail));
                                    mMyDialog.closeProgressDialog(null);
                                } else if (mSendGiftRs != null && "0".equals(mSendGiftRs.result)) {
                                    // When the server message equals this exact literal, the user
                                    // gets the bean-exchange dialog; any other message in a "0"
                                    // reply is only shown as a toast.
                                    if ("金豆余额不足".equals(mSendGiftRs.msg)) {
                                        mMyDialog.getAlertDialog(mActivity,
                                                mActivity.getString(R.string.chatroom_res_notaccount1),
                                                mActivity.getString(R.string.chatroom_res_notaccounttip1), mActivity
                                                        .getString(R.string.userinfo_res_doutobi),
                                                mActivity.getString(R.string.util_cancel), new UyiCommonCallBack() {

                                                    @Override
                                                    public void commonCallback(boolean s, String obj, String str) {
                                                        if (s) {
                                                            // 金豆余额不足，需要到兑换金豆页面
                                                            ChatroomActivity.isPressEnter = false;
                                                            Intent mIntent =
                                                                    new Intent(mActivity, UBeanExchangeActivity.class);
                                                            mActivity.startActivity(mIntent);
                                                        }
                                                    }
                                                });
                                    } else {
                                        mMyDialog.getToast(mActivity, mSendGiftRs.msg);
                                    }
                                    mMyDialog.closeProgressDialog(null);
                                } else if (mSendGiftRs != null && "2".equals(mSendGiftRs.result)) {
                                    mMyDialog.getAlertDialog(mActivity,
                                            mActivity.getString(R.string.chatroom_res_notaccount),
                                            mActivity.getString(R.string.chatroom_res_notaccounttip), mActivity
                                                    .getString(R.string.chatroom_res__recharge),
                                            mActivity.getString(R.string.util_cancel), new UyiCommonCallBack() {

                                                @Override
                                                public void commonCallback(boolean s, String obj, String str) {
                                                    if (s) {
                                                        ChatroomActivity.isPressEnter = false;
                                                        Intent mIntent =
                                                                new Intent(mActivity, PayStyleActivity.class);
                                                        // The recharge screen receives the room owner's user
                                                        // id from mChatroomRs as "friendid", whichever user
                                                        // the gift was meant for.
                                                        mIntent.putExtra("friendid", mChatroomRs.userid);
                                                        mActivity.startActivity(mIntent);
                                                    }
                                                }
                                            });
                                    mMyDialog.closeProgressDialog(null);
                                } else if (mSendGiftRs != null && "3".equals(mSendGiftRs.result)) {
                                    mMyDialog.getAlertDialog(mActivity,
                                            mActivity.getString(R.string.chatroom_res_notaccount1),
                                            mActivity.getString(R.string.chatroom_res_notaccounttip1), mActivity
                                                    .getString(R.string.userinfo_res_doutobi),
                                            mActivity.getString(R.string.util_cancel), new UyiCommonCallBack() {

                                                @Override
                                                public void commonCallback(boolean s, String obj, String str) {
                                                    if (s) {
                                                        // 跳转到兑换金豆页面
                                                        ChatroomActivity.isPressEnter = false;
                                                        Intent mIntent =
                                                                new Intent(mActivity, UBeanExchangeActivity.class);
                                                        mActivity.startActivity(mIntent);
                                                    }
                                                }
                                            });
                                } else if (mSendGiftRs != null && "1".equals(mSendGiftRs.result)) {// 发送礼物成功
                                    // This local count shadows the field and holds the count
                                    // confirmed by the server. For example, "10" gives 10, and an
                                    // empty or non-numeric value such as "abc" falls back to 1.
                                    int count = 1;
                                    if (!TextUtils.isEmpty(mSendGiftRs.count)
                                            && CommonData.isNumeric(mSendGiftRs.count)) {
                                        count = Integer.parseInt(mSendGiftRs.count);
                                    }
                                    // The gift entity is looked up in the local goods table by the
                                    // returned productid; if the id is empty or unknown, the gift
                                    // selected in the UI is used instead.
                                    GoodsListRsEntity mGoodsentity = null;
                                    if (!TextUtils.isEmpty(mSendGiftRs.productid))
                                        mGoodsentity = mGoodsListService.getGoodsByProductid(mSendGiftRs.productid);
                                    if (mGoodsentity == null) {
                                        mGoodsentity = mSelectGoods;
                                    }
                                    // The last argument tells the callback whether the broadcast
                                    // switch was on ("1") or off ("0") when the reply arrived.
                                    if (gift_ranway_switch.isChecked()) {
                                        mCallBack.sendgiftCallBack(count, mSendTo, mGoodsentity, mSendGiftRs, isdefine,
                                                "1");
                                    } else {
                                        mCallBack.sendgiftCallBack(count, mSendTo, mGoodsentity, mSendGiftRs, isdefine,
                                                "0");
                                    }
                                    // The wealth level is replaced only when it parses as a
                                    // non-negative integer, so "-1" or an empty value keeps the
                                    // old level; totalvalue is copied as it comes whenever a
                                    // userid is present.
                                    if (mSendGiftRs.userid != null) {
                                        if (!TextUtils.isEmpty(mSendGiftRs.richeslevel)
                                                && CommonData.isNumeric(mSendGiftRs.richeslevel)
                                                && Integer.parseInt(mSendGiftRs.richeslevel) >= 0) {
                                            mLoginEntity.richeslevel = mSendGiftRs.richeslevel;
                                        }
                                        mLoginEntity.totalvalue = mSendGiftRs.totalvalue;
                                    }
                                    // The remaining balance reported by the server updates only
                                    // the currency that matches the current mode, then it is
                                    // persisted to the local login record.
                                    if (mSave.getParameterSharePreference("goldDouLuckyGift").equals("1")) {
                                        if (!TextUtils.isEmpty(mSendGiftRs.myDou)) {
                                            mLoginEntity.myUDou = mSendGiftRs.myDou;
                                            setPointsBalance();
                                        }
                                    } else {
                                        if (!TextUtils.isEmpty(mSendGiftRs.value)) {
                                            mLoginEntity.myGold = mSendGiftRs.value;
                                            setAccountBalance();// 设置金币总数
                                        }
                                    }
                                    mLoginService.updateLoginInfo(mLoginEntity);// 更新db数据库信息
                                    if (!TextUtils.isEmpty(mSendGiftRs.des)) {
                                        mMyDialog.getToast(mActivity, mSendGiftRs.des);
                                    }
                                    mMyDialog.closeProgressDialog(null);
                                } else {
                                    mMyDialog.closeProgressDialog(null);
                                }
                                break;
                        }
                        return false;
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * The height is used only when the popup is first inflated, so it must be set before the first
     * showPopupWindow call.
     */
    public SendGiftPopView setWindowsSize(int hei) {
        mGiftH = hei;
        return this;
    }

    /**
     * The mode is only stored here; it is applied at the next inflation or styling pass.
     */
    public SendGiftPopView setLookModel(String lookModel) {
        this.lookModel = lookModel;
        return this;
    }

    /**
     * Restyling happens only while the popup is showing. Both style methods are called, and each
     * acts only when the look model matches its own day or night style.
     */
    public SendGiftPopView changeLookModel(String lookModel) {
        this.lookModel = lookModel;
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            setViewShowStyle();
            setDayViewShowStyle();
            if (mPagerAdapter != null) {
                mPagerAdapter.changeLookModel(lookModel);
                mPagerAdapter.refreshAdapter(mGoodList);
            }
            if (mSGiftCountDialog != null && mSGiftCountDialog.isShow()) {
                mSGiftCountDialog.changeLookModel(lookModel);
            }
        }
        return this;
    }

    /**
     * Requires mChatroomRs to be non-null when no recipient string is given and no anchor info is
     * set, because the default recipient is built from its fields.
     */
    public void showPopupWindow(ChatroomRsEntity tmpchatRs, String tmpsendTo, GoodsListCallBack callBack) {
        try {
            mChatroomRs = tmpchatRs;
            mCallBack = callBack;
            if (!TextUtils.isEmpty(tmpsendTo)) {
                mSendTo = tmpsendTo;
            } else {
                // With no recipient passed, the anchor set through setAkey takes precedence over
                // the room owner; both build the same six-field "@userid" record.
                if (akey != null)
                    mSendTo = akey.a_username + "@userid" + akey.a_userid + "@userid" + akey.a_talentlevel
                            + "@userid" + akey.a_richlever + "@userid" + akey.a_role + "@userid" + akey.a_headiconurl;
                else
                    mSendTo = mChatroomRs.username + "@userid" + mChatroomRs.userid + "@userid"
                            + mChatroomRs.usertalentlevel + "@userid" + mChatroomRs.userwealthlever + "@userid"
                            + mChatroomRs.useridentity + "@userid" + mChatroomRs.userimage;
            }
            // The view tree is inflated only once. On later calls the recipient label is written
            // below, because setCurrentView, which writes sendtowho_textview, runs only here.
            if (mPopupWindow == null) {
                mRootView = mActivity.getLayoutInflater().inflate(R.layout.sendgift, null);
                setCurrentView(mRootView);
                setViewShowStyle();
                // Default panel height is the screen height minus a 4:3 video area and the status
                // bar. For example, with 1080x1920 and a 60 px status bar, 1920 - (810 + 60) gives
                // 1050.
                if (mGiftH == 0) {
                    mGiftH = mScreenH - (mScreenW * 3 / 4 + mStatusBarH);
                }
                // The popup covers the whole screen, and only giftmain_layout is pinned to the
                // bottom at mGiftH; the area above belongs to giftdes_layout, whose touch listener
                // decides on dismissal.
                mPopupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                RelativeLayout.LayoutParams mLayoutParams =
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mGiftH);
                mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                giftmain_layout.setLayoutParams(mLayoutParams);
            } else if (mSendTo != null) {
                sendtowho_textview.setText(mSendTo.split("@userid", -1)[0]);
            }
            // A focusable popup with a non-null background drawable is the standard PopupWindow
            // setup that lets the back key and outside touches dismiss it.
            mPopupWindow.setFocusable(true);
            mPopupWindow.setAnimationStyle(R.style.PopupAnimationVertical);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
            // The dismiss listener is set again on every show and reports -1 to the callback for
            // any dismissal, including those started by the send button.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    mCallBack.popuDismiss(-1);
                }
            });
        } catch (Exception e) {
        }
        // The stock request runs after the try block, so it is attempted even when building or
        // showing the popup threw.
        requestGiftStockList();
    }

    /**
     * 背景颜色
     */
    private void setViewShowStyle() {
        // Applies night colours only when the look model is night, and does nothing before the
        // view tree exists.
        if (mActivity != null && mRootView != null) {
            if (LookModelUtil.isNightTimeStyle(mActivity, lookModel)) {
                giftmain_layout.setBackgroundColor(mActivity.getResources().getColor(R.color.ue_night_color_242933));
                sendgift_pageslidingtab
                        .setBackground(mActivity.getResources().getDrawable(R.drawable.line_e0e0e0_bottom_write_night_bg));
                sendgift_pageslidingtab.setSlidingBlockDrawable(null);
                giftdes_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_night_color_ffffff));
                giftdes_onclick_layout
                        .setBackground(mActivity.getResources().getDrawable(R.drawable.ue_sendgiftdes_night_bg));
                viewpager.setBackgroundColor(mActivity.getResources().getColor(R.color.ue_night_color_242933));
                bottom_layout
                        .setBackground(mActivity.getResources().getDrawable(R.drawable.line_e0e0e0_top_write_night_bg));
                sendtowho_textview.setTextColor(mActivity.getResources().getColor(R.color.white));
                sendto_title_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_night_color_999999));
                giftnum_title_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_night_color_999999));
                accountbalance_textview.setTextColor(mActivity.getResources().getColor(R.color.white));
                ballon_title_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_night_color_999999));
                runway_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_night_color_999999));
                setGiftTitleColor();
            }
        }
    }

    /**
     * 背景颜色
     */
    private void setDayViewShowStyle() {
        // The day counterpart of setViewShowStyle; it acts only when the look model is day.
        if (mActivity != null && mRootView != null) {
            if (LookModelUtil.isDayTimeStyle(mActivity, lookModel)) {
                giftmain_layout.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
                sendgift_pageslidingtab.setBackground(mActivity.getResources().getDrawable(R.drawable.line_e0e0e0_bottom_write_bg));
                sendgift_pageslidingtab.setSlidingBlockDrawable(mActivity.getResources().getDrawable(R.drawable.sliding_gift_image));
                giftdes_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_color_999999));
                giftdes_onclick_layout.setBackground(mActivity.getResources().getDrawable(R.drawable.ue_sendgiftdes_bg));
                viewpager.setBackgroundColor(mActivity.getResources().getColor(R.color.ue_color_f2f2f2));
                bottom_layout.setBackground(mActivity.getResources().getDrawable(R.drawable.line_e0e0e0_top_write_bg));
                sendtowho_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_color_999999));
                sendto_title_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_color_333333));
                giftnum_title_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_color_333333));
                accountbalance_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_color_999999));
                ballon_title_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_color_333333));
                runway_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_color_333333));
                setGiftTitleColor();
            }
        }
    }

    /**
     * Recolours the tab labels currently inside container_giftstyle_lin, so it has effect only
     * after updataGiftStyleTitle has added them. Each child must contain gift_title and
     * gift_num_lin.
     */
    private void setGiftTitleColor() {
        if (mActivity != null && mRootView != null) {
            if (LookModelUtil.isNightTimeStyle(mActivity, lookModel)) {
                int count = container_giftstyle_lin.getChildCount();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        View mView = container_giftstyle_lin.getChildAt(i);
                        TextView tv = (TextView) mView.findViewById(R.id.gift_title);
                        LinearLayout lin = (LinearLayout) mView.findViewById(R.id.gift_num_lin);
                        tv.setTextColor(mActivity.getResources().getColorStateList(R.color.selector_slide_gift_night));
                        lin.setBackground(
                                mActivity.getResources().getDrawable(R.drawable.ue_circle_gift_repertory_night_bg));
                    }
                }
            } else if (LookModelUtil.isDayTimeStyle(mActivity, lookModel)) {
                int count = container_giftstyle_lin.getChildCount();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        View mView = container_giftstyle_lin.getChildAt(i);
                        TextView tv = (TextView) mView.findViewById(R.id.gift_title);
                        LinearLayout lin = (LinearLayout) mView.findViewById(R.id.gift_num_lin);
                        tv.setTextColor(mActivity.getResources().getColorStateList(R.color.selector_slide_gift));
                        lin.setBackground(mActivity.getResources().getDrawable(R.drawable.ue_circle_gift_repertory_bg));
                    }
                }
            }
        }
    }

    /**
     * Binds the widgets of the freshly inflated tree, wires listeners and the pager, and restores
     * the balance, count label, recipient label and broadcast switch from state and preferences.
     */
    private void setCurrentView(View mRootView) {
        giftmain_layout = (LinearLayout) mRootView.findViewById(R.id.giftmain_layout);
        container_giftstyle_lin = (LinearLayout) mRootView.findViewById(R.id.container_giftstyle_lin);
        giftdes_layout = (LinearLayout) mRootView.findViewById(R.id.giftdes_layout);
        giftdes_onclick_layout = (LinearLayout) mRootView.findViewById(R.id.giftdes_onclick_layout);
        // Every touch above the panel is forwarded to the callback. In normal mode ("2") lifting
        // the finger dismisses the popup, and in drawing mode the popup stays open.
        giftdes_layout.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                mCallBack.sentDownEvent(arg1);
                if (isdefine.equals("2")) {
                    if (arg1.getAction() == MotionEvent.ACTION_UP) {
                        if (mPopupWindow != null) {
                            mPopupWindow.dismiss();
                        }
                    }
                }
                // Returning true consumes all touches in this area, including those after
                // ACTION_DOWN.
                return true;
            }
        });
        bottom_layout = (LinearLayout) mRootView.findViewById(R.id.bottom_layout);
        sendto_title_tv = (TextView) mRootView.findViewById(R.id.sendto_title_tv);
        giftnum_title_tv = (TextView) mRootView.findViewById(R.id.giftnum_title_tv);
        ballon_title_tv = (TextView) mRootView.findViewById(R.id.ballon_title_tv);
        runway_textview = (TextView) mRootView.findViewById(R.id.runway_textview);
        giftdes_imageview = (ImageView) mRootView.findViewById(R.id.giftdes_imageview);
        commission_textview = (TextView) mRootView.findViewById(R.id.commission_textview);
        giftdes_textview = (TextView) mRootView.findViewById(R.id.giftdes_textview);
        broadcast_select_layout = (LinearLayout) mRootView.findViewById(R.id.broadcast_select_layout);
        broadcast_select_layout.setOnClickListener(this);
        sendgift_pageslidingtab = (PagerSlidingTabStrip) mRootView.findViewById(R.id.sendgift_pageslidingtab);
        viewpager = (ViewPager) mRootView.findViewById(R.id.viewpager);
        accountbalance_lin = (LinearLayout) mRootView.findViewById(R.id.accountbalance_lin);
        accountbalance_lin.setOnClickListener(this);
        golddou_coin = (TextView) mRootView.findViewById(R.id.golddou_coin);
        golddou_coin.setOnClickListener(this);
        accountbalance_textview = (TextView) mRootView.findViewById(R.id.accountbalance_textview);
        sendtowho_textview = (TextView) mRootView.findViewById(R.id.sendtowho_textview);
        giftcount_layout = (LinearLayout) mRootView.findViewById(R.id.giftcount_layout);
        giftcount_layout.setOnClickListener(this);
        giftcount_textview = (TextView) mRootView.findViewById(R.id.giftcount_textview);
        gift_ranway_switch = (Switch) mRootView.findViewById(R.id.gift_ranway_switch);
        sendgift_sendgift_btn = (Button) mRootView.findViewById(R.id.sendgift_sendgift_btn);
        sendgift_sendgift_btn.setOnClickListener(this);
        mPagerAdapter =
                new SendGiftPagerAdapter(mActivity, giftStyleTitles, new SendgiftSelectCallback() {

                    @Override
                    public void selectSendgift(GoodsListRsEntity data, int position) {
                        // Runs when a gift is picked in the pager; it records the pick per page
                        // and as the gift to send.
                        mSelectGoodsMap.put(position, data);
                        mSelectGoods = data;
                        // Type "16" gifts force bean mode, and "specialdouLuckygift" records
                        // whether that switch was automatic ("1") or chosen by the user ("2").
                        // From gold mode, picking a type-16 gift goes to bean with "1", and a
                        // later ordinary gift returns to gold. If the user toggled to bean first,
                        // the value is "2", so bean mode is kept.
                        String mGiftName = mSave.getParameterSharePreference("goldDouLuckyGift");
                        if (data.sgifttype.equals("16")) {
                            setPointsBalance();
                            mSave.saveOnlyParameters("goldDouLuckyGift", "1");
                            if (!mGiftName.equals("1")) {// 金币转金豆显示
                                mSave.saveOnlyParameters("specialdouLuckygift", "1");
                            }
                        } else {
                            if (mGiftName.equals("1")) {// 金币转金豆显示
                                if (mSave.getParameterSharePreference("specialdouLuckygift").equals("1")) {
                                    setAccountBalance();
                                    mSave.saveOnlyParameters("goldDouLuckyGift", "2");
                                } else {
                                    mSave.saveOnlyParameters("specialdouLuckygift", "2");
                                    setPointsBalance();
                                }
                            } else {
                                mSave.saveOnlyParameters("goldDouLuckyGift", "2");
                                mSave.saveOnlyParameters("specialdouLuckygift", "2");
                                setAccountBalance();
                            }
                        }
                        setGiftInfo(data);
                        currentSelectUrl = data.purl;
                        // pvalue must be a decimal integer string, since Integer.valueOf throws on
                        // anything else and this callback has no catch.
                        currentSelectPrice = Integer.valueOf(data.pvalue);
                        if (!TextUtils.isEmpty(isdefine)) {
                            // In drawing mode, each new pick restarts gesture drawing with the new
                            // gift's image and price.
                            if (isdefine.equals("1")) {
                                mCallBack.startGestureDraw(currentSelectUrl, currentSelectPrice);
                            }
                        }
                    }
                });
        mPagerAdapter.setLookModel(lookModel);
        viewpager.setAdapter(mPagerAdapter);
        // Keeps up to five pages on each side of the current one alive, so switching tabs does not
        // rebuild their gift grids.
        viewpager.setOffscreenPageLimit(5);
        sendgift_pageslidingtab.setViewPager(viewpager);
        // Gift type "4" hides the broadcast row. A page with no remembered pick hides the
        // description box instead of showing another page's gift.
        sendgift_pageslidingtab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if ("4".equals(mPagerAdapter.getPtype(position))) {
                    broadcast_select_layout.setVisibility(View.GONE);
                } else {
                    broadcast_select_layout.setVisibility(View.VISIBLE);
                }
                GoodsListRsEntity mGoodsListRsEntity = mSelectGoodsMap.get(position);
                if (mGoodsListRsEntity != null) {
                    setGiftInfo(mGoodsListRsEntity);
                } else {
                    giftdes_onclick_layout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // The balance label starts in whichever currency mode the preference last held.
        if (mSave.getParameterSharePreference("goldDouLuckyGift").equals("1")) {
            setPointsBalance();
        } else {
            setAccountBalance();// 设置金币总数
        }
        if (mSendTo != null) {
            String[] sendto = mSendTo.split("@userid", -1);
            sendtowho_textview.setText(sendto[0]);
        }
        giftcount_textview.setText(count + "");
        // The switch state is restored before its listener is attached, so the restore does not
        // write the preference back.
        if ("1".equals(mSave.getParameterSharePreference("giftissendbroadcast"))) {
            gift_ranway_switch.setChecked(true);
        } else {
            gift_ranway_switch.setChecked(false);
        }
        gift_ranway_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {
                    mSave.saveOnlyParameters("giftissendbroadcast", "1");
                } else {
                    mSave.saveOnlyParameters("giftissendbroadcast", "0");
                }
            }
        });
        // The tabs are first built from the locally stored titles; the server reply later rebuilds
        // them with stock badges.
        updataGiftStyleTitle(giftStyleTitles);
    }

    @Override
    public void onClick(View v) {
        // Handles taps on the balance row, the broadcast row, the count row, the recharge/exchange
        // label and the send button.
        switch (v.getId()) {
            case R.id.accountbalance_lin:
                String mGiftName = mSave.getParameterSharePreference("goldDouLuckyGift");
                EventBus.getDefault().post(event);
                // Tapping the balance toggles currency. Bean becomes gold and shows pdes, while
                // gold becomes bean, marks the switch as user-chosen ("2") and shows pudoudes when
                // present, otherwise pdes; the grid is then refreshed to match.
                if (mGiftName.equals("1")) {// 金币转金豆显示
                    setAccountBalance();
                    mSave.saveOnlyParameters("goldDouLuckyGift", "2");
                    if (mSelectGoods1 != null && !TextUtils.isEmpty(mSelectGoods1.pdes)) {
                        giftdes_textview.setText(Html.fromHtml(mSelectGoods1.pdes));
                    }
                    mPagerAdapter.refreshAdapter(mGoodList);
                } else {
                    mSave.saveOnlyParameters("specialdouLuckygift", "2");
                    setPointsBalance();
                    mSave.saveOnlyParameters("goldDouLuckyGift", "1");
                    if (mSelectGoods1 != null) {
                        if (!TextUtils.isEmpty(mSelectGoods1.pudoudes)) {
                            giftdes_textview.setText(Html.fromHtml(mSelectGoods1.pudoudes));
                        } else {
                            giftdes_textview.setText(Html.fromHtml(mSelectGoods1.pdes));
                        }
                    }
                }
                mPagerAdapter.refreshAdapter(mGoodList);
                break;
            // Flips the switch, whose change listener stores the new broadcast choice in
            // preferences.
            case R.id.broadcast_select_layout:
                if (gift_ranway_switch.isChecked()) {
                    gift_ranway_switch.setChecked(false);
                } else {
                    gift_ranway_switch.setChecked(true);
                }
                break;
            case R.id.giftcount_layout:
                // The count dialog and its listener are created once and reused. A reply equal to
                // the drawing label enters drawing mode; any other reply must parse as an integer
                // and becomes the count.
                if (mSGiftCountDialog == null) {
                    mSGiftCountDialog = new SGiftCountDialog();
                    mSGiftCountDialog.setListener(new SGiftCountDialog.OnGiftNumLinstener() {

                        @Override
                        public void getGiftNum(String data) {
                            if (data.equals(mActivity.getString(R.string.chatroom_res_drawing))) {
                                isdefine = "1";
                                mCallBack.selectDefine(true, currentSelectUrl, currentSelectPrice);
                                giftcount_textview.setText(data);
                            } else {// 底部购买礼物后，手势礼物隐藏
                                mCallBack.selectDefine(false, null, 0);
                                isdefine = "2";
                                count = Integer.parseInt(data);
                                giftcount_textview.setText(data + "");
                            }
                            isHideGiftDec(isdefine);
                        }
                    });
                }
                mSGiftCountDialog.setLookModel(lookModel).show(mActivity.getFragmentManager(), "giftdialog");
                break;
            // In bean mode this opens bean exchange; in gold mode it opens recharge with the room
            // owner as "friendid". Both set the "isejeic" preference and close the popup.
            case R.id.golddou_coin:
                ChatroomActivity.isPressEnter = false;
                Intent mIntent;
                if (mSave.getParameterSharePreference("goldDouLuckyGift").equals("1")) {
                    mIntent = new Intent(mActivity, UBeanExchangeActivity.class);
                    mSave.saveOnlyParameters("isejeic", "1");
                } else {
                    mIntent = new Intent(mActivity, PayStyleActivity.class);
                    mIntent.putExtra("friendid", mChatroomRs.userid);
                    mSave.saveOnlyParameters("isejeic", "1");
                }
                mActivity.startActivity(mIntent);
                mPopupWindow.dismiss();
                break;
            // Sending needs a login, a selected gift and a non-empty recipient, checked in that
            // order with a toast for the first that fails.
            case R.id.sendgift_sendgift_btn:
                if (mLoginEntity != null) {
                    if (mSelectGoods != null) {
                        if (!TextUtils.isEmpty(mSendTo)) {
                            if (count == 0) {
                                count = 1;
                            }
                            // Dismissing first runs the dismiss listener, so the callback gets
                            // popuDismiss(-1) before the popuDismiss(0) below.
                            if (mPopupWindow != null)
                                mPopupWindow.dismiss();
                            mCallBack.popuDismiss(0);
                            // The user id actually sent is derived from the recipient record by
                            // ChatroomUtil.getRealUserid, and it fills both reciveid and
                            // revicename.
                            String touserid = ChatroomUtil.getRealUserid(mSendTo);
                            httpSendGiftByType(touserid);
                        } else {
                            mMyDialog.getToast(mActivity, mActivity.getString(R.string.chatroom_res_selectchatobject));
                        }
                    } else {
                        mMyDialog.getToast(mActivity, mActivity.getString(R.string.chatroom_res_pleaseselectgift));
                    }
                } else {
                    mMyDialog.getToast(mActivity, mActivity.getString(R.string.dialog_login));
                }
                break;
        }
    }

    /**
     * 设置账户金币数
     */
    private void setAccountBalance() {
        // Shows the gold balance followed by the treasure unit and a coloured exchange arrow; with
        // no login or an empty balance the number shown is "0".
        golddou_coin.setText("充值金币");
        if (LookModelUtil.isNightTimeStyle(mActivity, lookModel)) {
            if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.myGold)) {
                String total = mActivity.getString(R.string.userinfo_res_treasure);
                accountbalance_textview.setText(Html.fromHtml(CommonData.getformatMoney(mLoginEntity.myGold)
                        + total + "  <font color='#ff7fff'>\u21cc</font>"));// 交换符号
            } else {
                String total = mActivity.getString(R.string.userinfo_res_treasure);
                accountbalance_textview
                        .setText(Html.fromHtml("0" + total + "  <font color='#ff7fff'>\u21cc</font>"));// 交换符号
            }
        } else {
            if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.myGold)) {
                String total = mActivity.getString(R.string.userinfo_res_treasure);
                accountbalance_textview.setText(Html.fromHtml(CommonData.getformatMoney(mLoginEntity.myGold)
                        + total + "  <font color='#FF7FFF'>\u21cc</font>"));// 交换符号
            } else {
                String total = mActivity.getString(R.string.userinfo_res_treasure);
                accountbalance_textview
                        .setText(Html.fromHtml("0" + total + "  <font color='#FF7FFF'>\u21cc</font>"));// 交换符号
            }
        }
    }

    /**
     * 设置金豆余额
     */
    private void setPointsBalance() {
        // Same layout as setAccountBalance but for the bean balance and unit, with the label set
        // for bean exchange.
        golddou_coin.setText("兑换金豆");
        if (LookModelUtil.isNightTimeStyle(mActivity, lookModel)) {
            if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.myUDou)) {
                String total = mActivity.getString(R.string.recharge_res_goldbean);
                accountbalance_textview.setText(Html.fromHtml(CommonData.getformatMoney(mLoginEntity.myUDou)
                        + total + "  <font color='#ff7fff'>\u21cc</font>"));// 交换符号
            } else {
                String total = mActivity.getString(R.string.recharge_res_goldbean);
                accountbalance_textview
                        .setText(Html.fromHtml("0" + total + "  <font color='#ff7fff'>\u21cc</font>"));// 交换符号
            }
        } else {
            if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.myUDou)) {
                String total = mActivity.getString(R.string.recharge_res_goldbean);
                accountbalance_textview.setText(Html.fromHtml(CommonData.getformatMoney(mLoginEntity.myUDou)
                        + total + "  <font color='#FF7FFF'>\u21cc</font>"));// 交换符号
            } else {
                String total = mActivity.getString(R.string.recharge_res_goldbean);
                accountbalance_textview
                        .setText(Html.fromHtml("0" + total + "  <font color='#FF7FFF'>\u21cc</font>"));// 交换符号
            }
        }
    }

    /**
     * 设置礼物描述，提成比例等信息
     */
    private void setGiftInfo(GoodsListRsEntity data) {
        // A null gift leaves the panel untouched. Otherwise description visibility follows
        // isdefine, and the gift image is loaded through the cache and set as background when
        // ready.
        if (data != null) {
            isHideGiftDec(isdefine);
            UyiImageCacheHandler.getInstance(mActivity).handlerGiftImage(data.purl,
                    new UyiImageCacheHandler.UyiImageCacheHandlerCallBack() {

                        @Override
                        public void getDrawable(Drawable drawable) {
                            giftdes_imageview.setImageBitmap(null);
                            giftdes_imageview.setBackgroundDrawable(drawable);
                        }
                    });
            // An empty commission leaves the previous gift's commission text in place.
            if (!TextUtils.isEmpty(data.pcommission)) {
                commission_textview.setText(Html.fromHtml(data.pcommission));
            }
            mSelectGoods1 = data;
            // The description is redrawn only when pdes is non-empty; in bean mode a null pudoudes
            // leaves the old text, so both fields decide what is shown.
            if (!TextUtils.isEmpty(data.pdes)) {
                // 金币转金豆显示
                if (mSave.getParameterSharePreference("goldDouLuckyGift").equals("1")) {
                    if (data.pudoudes != null) {
                        giftdes_textview.setText(Html.fromHtml(data.pudoudes));
                    }
                } else {
                    giftdes_textview.setText(Html.fromHtml(data.pdes));
                }
            }
        }
    }

    /**
     * 赠送礼物
     */
    private void httpSendGiftByType(String touserid) {
        // Builds the send request from the current selection, count, mode and device data; onClick
        // has already checked mLoginEntity and mSelectGoods for null.
        SendGiftByTypeRq mSendGiftRq = new SendGiftByTypeRq();
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            mSendGiftRq.userid = mLoginEntity.userid;
        } else {
            mSendGiftRq.userid = "-1";
        }
        if (gift_ranway_switch.isChecked()) {
            mSendGiftRq.issbcast = "1";
        } else {
            mSendGiftRq.issbcast = "0";
        }
        mSendGiftRq.isdefine = isdefine;
        mSendGiftRq.p = mLoginEntity.password;
        mSendGiftRq.reciveid = touserid;
        mSendGiftRq.roomid = mChatroomRs.roomid;
        mSendGiftRq.ptype = mSelectGoods.ptype;
        mSendGiftRq.productid = mSelectGoods.productid;
        mSendGiftRq.value = mSelectGoods.pvalue;
        mSendGiftRq.count = count + "";
        mSendGiftRq.descrption = "1";
        mSendGiftRq.revicename = touserid;
        mSendGiftRq.imei = mPhoneUtil.getIMEI();
        mSendGiftRq.imsi = mPhoneUtil.getIMSI();
        mSendGiftRq.deviceid = LocalInformation.getUdid(mActivity);
        mSendGiftRq.iscarom = "0";
        // consumetype "2" pays with beans and "1" with gold, following the same preference as the
        // balance label.
        if (mSave.getParameterSharePreference("goldDouLuckyGift").equals("1")) {
            mSendGiftRq.consumetype = "2";// 使用U豆
        } else {
            mSendGiftRq.consumetype = "1";// 不使用U豆
        }
        mSendGiftRq.comboCount = "0";
        // The encoded coordinates are also stored in CoordinateSingleton, so other code can read
        // the value sent with this request.
        mSendGiftRq.coordinate = getCoordinates();
        CoordinateSingleton.getInstance().coordinate = mSendGiftRq.coordinate;
        mSendGiftRq.version = UpdataVersionLogic.mCurrentVersion;
        mSendGiftRq.channelID = LocalInformation.getChannelId(mActivity);
        mSendGiftRq.phoneinfo = UyiPhoneInfo.getPhoneinfo(mActivity);
        mSendGiftRq.deviceid = LocalInformation.getUdid(mActivity);
        // The reply is delivered to mHandler under MSG_SENDGIFTBYTYPE_ACTION and handled by the
        // send branch in the constructor.
        new HttpMessage(mHandler, HttpConstantUtil.MSG_SENDGIFTBYTYPE_ACTION, mSendGiftRq);
    }

    /**
     * 获取礼物列表
     */
    private void requestGiftStockList() {
        // Needs a logged-in user id and a non-null mSendTo. The split keeps trailing empty fields
        // (-1 limit), so field counts stay stable when the head icon is blank.
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            GiftStockListRq mGiftStockList = new GiftStockListRq();
            String[] sendto = mSendTo.split("@userid", -1);
            if (sendto != null && sendto.length > 1) {
                mGiftStockList.friendid = sendto[1];
                // For the id "00000", the friend id comes from the sixth field up to "@@". For
                // example, "n@userid00000@userid1@userid2@userid3@useridabc@@x" yields "abc".
                if ("00000".equals(sendto[1])) {
                    if (sendto.length > 5) {
                        String[] s = sendto[5].split("@@", -1);
                        mGiftStockList.friendid = s[0];
                    }
                }
            }
            mGiftStockList.userid = mLoginEntity.userid;
            mGiftStockList.roomid = mChatroomRs.roomid;
            mGiftStockList.version = UpdataVersionLogic.mCurrentVersion;
            mGiftStockList.channelID = LocalInformation.getChannelId(mActivity);
            mGiftStockList.deviceid = LocalInformation.getUdid(mActivity);
            new HttpMessage(mHandler, HttpConstantUtil.MSG_GIFTSTOCKLIST_ACTION, mGiftStockList);
        }
    }

    /**
     * 设置礼物剩余数量
     */
    private void setRepertoryNum(ArrayList<GiftStyleTitleEntity> newlist) {
        // Each type in the new title list is reset to 0 before summing, while types from earlier
        // lists keep their old totals. With titles "4" and "5" and goods (4,"2"), (4,"3") and
        // (6,"1"), the result is 4→5 and 5→0, and type 6 is ignored.
        if (newlist != null && newlist.size() > 0) {
            for (GiftStyleTitleEntity mTitle : newlist) {
                if (mTitle != null) {
                    repertoryGiftCount.put(mTitle.ptype, 0);
                }
            }
        }
        if (mGoodList != null && mGoodList.size() > 0) {
            for (GoodsListRsEntity mGoodsListRsEntity : mGoodList) {
                if (repertoryGiftCount.containsKey(mGoodsListRsEntity.ptype)) {
                    // Each gift's count must be a decimal integer string for Integer.valueOf.
                    int countInt = repertoryGiftCount.get(mGoodsListRsEntity.ptype)
                            + Integer.valueOf(mGoodsListRsEntity.count);
                    repertoryGiftCount.put(mGoodsListRsEntity.ptype, countInt);
                }
            }
        }
        // The local goods table is replaced and the shared UyiRequestGiftList cache is cleared and
        // reloaded on a background thread; onPostExecute then runs on the UI thread to give the
        // adapter the new titles and gifts.
        if (mGoodList != null && mGoodList.size() > 0) {
            final ArrayList<GiftStyleTitleEntity> tmpTitleEntity = newlist;
            new AsyncTask<Void, Void, Void>() {
                protected Void doInBackground(Void... voids) {
                    if (mGoodsListService.deleteAll()) {
                        if (mGoodsListService.saveAll(mGoodList)) {
                            if (UyiRequestGiftList.getGiftList().size() > 0) {
                                UyiRequestGiftList.getGiftList().clear();
                            }
                            UyiRequestGiftList.getGiftList();
                        }
                    }
                    return null;
                }

                protected void onPostExecute(Void result) {
                    if (mPagerAdapter != null) {
                        mPagerAdapter.setSendgiftTitle(tmpTitleEntity);
                        mPagerAdapter.notifyDataSetChanged();
                        mPagerAdapter.refreshAdapter(mGoodList);
                    }
                    super.onPostExecute(result);
                }
            }.execute();
        }
    }

    /**
     * 设置赠送手势礼物数量
     */
    public void setGestureGiftNum(int number) {
        // Changes only the stored count; neither the label nor the mode is touched.
        count = number;
    }

    /**
     * 设置底部赠送礼物数量
     */
    public void setBottomGiftNum(int number) {
        // Sets the count, shows it and returns to normal mode; it needs the views from a previous
        // showPopupWindow.
        count = number;
        giftcount_textview.setText(count + "");
        isdefine = "2";
        isHideGiftDec(isdefine);
    }

    /**
     * "1" hides the description box. Any other value shows it only once a gift is selected, and
     * otherwise leaves its visibility as it was.
     */
    public void isHideGiftDec(String isdefine) {
        if (isdefine.equals("1")) {
            giftdes_onclick_layout.setVisibility(View.INVISIBLE);
        } else {
            if (mSelectGoods != null) {
                giftdes_onclick_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 当前赠送对象为主播时，更新为新的主播信息
     */
    public void changeSentToInfo(AnchorInfoEntity akey) {
        // The recipient is replaced only when it has at least five fields and its role field
        // carries the anchor mark, so a non-anchor recipient is kept. The akey field itself is not
        // changed here.
        if (akey != null && !TextUtils.isEmpty(mSendTo)) {
            String[] sendto = mSendTo.split("@userid", -1);
            if (sendto.length >= 5) {
                if (ChatroomUtil.isAnchor(sendto[4], ChatroomUtil.ANCHOR_MARK)) {
                    AnchorInfoEntity mAnchorInfoEntity = akey;
                    mSendTo = mAnchorInfoEntity.a_username + "@userid" + mAnchorInfoEntity.a_userid + "@userid"
                            + mAnchorInfoEntity.a_talentlevel + "@userid" + mAnchorInfoEntity.a_richlever + "@userid"
                            + mAnchorInfoEntity.a_role + "@userid" + mAnchorInfoEntity.a_headiconurl;
                    sendtowho_textview.setText(mAnchorInfoEntity.a_username);
                }
            }
        }
    }

    /**
     * 更新礼物title，按照返回顺序显示礼物title
     */
    public void updataGiftStyleTitle(ArrayList<GiftStyleTitleEntity> newlist) {
        // Rebuilds the tab labels in the order given. A type missing from repertoryGiftCount keeps
        // the layout's default badge visibility, and any exception leaves the row partly built
        // without notice.
        try {
            if (newlist != null && newlist.size() > 0) {
                container_giftstyle_lin.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(mActivity);
                LinearLayout.LayoutParams mLayout =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                mLayout.gravity = Gravity.CENTER_HORIZONTAL;
                for (GiftStyleTitleEntity entity : newlist) {
                    View item = inflater.inflate(R.layout.item_giftstyle_lable, null);
                    TextView gift_title = (TextView) item.findViewById(R.id.gift_title);
                    TextView gift_num_tv = (TextView) item.findViewById(R.id.gift_num_tv);
                    LinearLayout gift_num_lin = (LinearLayout) item.findViewById(R.id.gift_num_lin);
                    gift_title.setText(entity.tabname);
                    if (repertoryGiftCount.containsKey(entity.ptype)) {
                        int countInt = repertoryGiftCount.get(entity.ptype);
                        if ((countInt > 0)) {
                            gift_num_lin.setVisibility(View.VISIBLE);
                            gift_num_tv.setText(String.valueOf(countInt));
                        } else {
                            gift_num_lin.setVisibility(View.GONE);
                        }
                    }
                    container_giftstyle_lin.addView(item, mLayout);
                }
                // Colours are applied after the new children exist, because setGiftTitleColor
                // styles only current children.
                setGiftTitleColor();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取房间id
     */
    private String getRoomid() {
        // Returns the anchor's user id when one is set, and otherwise the room id from
        // mChatroomRs.
        if (akey != null && !TextUtils.isEmpty(akey.a_userid)) {
            return akey.a_userid;
        }
        return mChatroomRs.roomid;
    }

    public SendGiftPopView setAkey(AnchorInfoEntity akey) {
        this.akey = akey;
        return this;
    }

    /**
     * Valid only after the first showPopupWindow has created mPopupWindow; the same holds for
     * dismis.
     */
    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public void dismis() {
        mPopupWindow.dismiss();
    }

    private UyiLiveInterface.IChatRoomCommonBack iChatRoomCommonBack = null;

    public SendGiftPopView setiChatRoomCommonBack(UyiLiveInterface.IChatRoomCommonBack iChatRoomCommonBack) {
        this.iChatRoomCommonBack = iChatRoomCommonBack;
        return this;
    }

    /**
     * The coordinates from the live-room callback are encoded with
     * CommonData.getEncodeStrByBase64; with no callback the result is an empty string.
     */
    public String getCoordinates() {
        if (iChatRoomCommonBack != null) {
            return CommonData.getEncodeStrByBase64(iChatRoomCommonBack.getCoordinates().toString());
        }

        return "";
    }

    /**
     * 请求礼物列表
     */
    public void requestGiftKuCun(final String roomid) {
        // Runs on mHandler's main looper, so the reply handler created inside is bound to that
        // looper as well.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    GiftStockListRq mGiftStockList = new GiftStockListRq();
                    // Asks for stock with friendid "-1" and, without a login, userid "-1", for the
                    // given room rather than for a recipient.
                    mGiftStockList.friendid = "-1";
                    if (mLoginEntity != null)
                        mGiftStockList.userid = mLoginEntity.userid;
                    else
                        mGiftStockList.userid = "-1";
                    mGiftStockList.roomid = roomid;
                    mGiftStockList.version = UpdataVersionLogic.mCurrentVersion;
                    mGiftStockList.channelID = LocalInformation.getChannelId(mActivity);
                    mGiftStockList.deviceid = LocalInformation.getUdid(mActivity);
                    new HttpMessage(new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            GiftStockListRs mGiftList = msg.getData().getParcelable("result");
                            if (mGiftList != null && "1".equals(mGiftList.result)) {
                                // Unlike the popup's own handler, this reply replaces mGoodList
                                // only when the list is non-empty; it refreshes the goods table
                                // and the gift cache but not balances, badges, titles or the
                                // adapter.
                                if (mGiftList.list != null && mGiftList.list.size() > 0) {
                                    mGoodList.clear();
                                    mGoodList.addAll(mGiftList.list);
                                    new AsyncTask<Void, Void, Void>() {
                                        protected Void doInBackground(Void... voids) {
                                            if (mGoodsListService.deleteAll()) {
                                                if (mGoodsListService.saveAll(mGoodList)) {
                                                    if (UyiRequestGiftList.getGiftList().size() > 0) {
                                                        UyiRequestGiftList.getGiftList().clear();
                                                    }
                                                    UyiRequestGiftList.getGiftList();
                                                }
                                            }
                                            return null;
                                        }

                                        protected void onPostExecute(Void result) {
                                            super.onPostExecute(result);
                                        }
                                    }.execute();
                                }
                            }
                        }
                    }, HttpConstantUtil.MSG_GIFTSTOCKLIST_ACTION, mGiftStockList);
                } catch (Exception e) {
                }

            }
        });
    }

}
