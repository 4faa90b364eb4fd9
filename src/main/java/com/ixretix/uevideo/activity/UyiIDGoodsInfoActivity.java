/*
 * Shows one prize item's detail page and lets the user buy entries in it. The page is first filled
 * from the entity passed in the launching Intent, then refreshed from GetIDGoodsInfo replies that
 * arrive on mHandler, and setBaseIDGoodsInfo redraws every section from whichever entity is
 * current. Typing in the count field drives setBottomLayoutInfo, which shows the total cost and
 * saves the typed count as the field's tag so the next refresh can put it back. The buy button
 * sends a JoinIDGoods request, whose reply may update the stored balance, ask the user to confirm
 * a count the server chose, or schedule a delayed re-query. While an item awaits its reveal, a
 * Timer counts down on a background thread and timeHandler repaints the clock on the main thread,
 * then re-queries when it reaches zero.
 */
package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.GetIDGoodsInfoEntity;
import com.ixretix.uevideo.http.entity.GetIDGoodsInfoRq;
import com.ixretix.uevideo.http.entity.GetIDGoodsInfoRs;
import com.ixretix.uevideo.http.entity.JoinIDGoodsRq;
import com.ixretix.uevideo.http.entity.JoinIDGoodsRs;
import com.ixretix.uevideo.http.entity.JoinIDGoodsRsEntity;
import com.ixretix.uevideo.http.entity.LastlotteryListRsEntity;
import com.ixretix.uevideo.http.entity.SnatchTreasureState;
import com.ixretix.uevideo.http.entity.ThisJRecordListRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.SystemControllerUtil;
import com.ixretix.uevideo.view.BackEditText;
import com.ixretix.uevideo.view.CircleImageView;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class UyiIDGoodsInfoActivity extends MyAppAcitvity {

    private Button leftBtn;
    private PtrClassicFrameLayout mPtrFrame;
    private RelativeLayout main_oldprice_rl;

    private TextView current_join_tv, winer_username_tv, main_oldprice_tv, main_currentprice_tv, all_times_tv, balancemoney_tv, goodsdes_textview,
            pcount_textview, total_textview, difference_textview, myidgoodscode_textview, rewardcode_textview, purchasedes_textview,
            time_tv;

    private TextView cdetails_textview, piblish_cdetails_textview;

    private LinearLayout current_joiner_lin, previous_winners_lin, label_lin;

    private ImageView goodspic_imageview, ratiobg_imageview, ratio_imageview, subtract_imageview, add_imageview;

    private LinearLayout myidgoodscode_layout, joincount_layout, joincode_layout, thisjrecord_layout, lastlottery_layout;

    private CircleImageView user_photo_iv;

    private RelativeLayout pimmediate_layout, rewardcode_layout, beingpublish_layout, bottom_layout, balancemoney_rl;
    private TextView pimmediate_textview, titleTextView;
    private BackEditText joincount_edittext;

    private ImageView winer_user_photo_iv;

    /**
     * Login row read from the local database in onCreate and again in onResume, so the balance
     * shown is current after returning from the pay screen; null means no one is logged in.
     */
    private LoginEntity mLoginEntity;

    /**
     * mSkipEntity is the entity from the launching Intent and supplies sku and pcount to every
     * detail request; mGetIDGoodsInfoEntity is the latest server copy, used for joining and for
     * the pages opened from this one.
     */
    private GetIDGoodsInfoEntity mSkipEntity, mGetIDGoodsInfoEntity;

    private LoginService mLoginService;

    /**
     * Set just before the refresh that follows a successful purchase, so that refresh keeps the
     * typed count instead of clearing the field; the refresh reply resets it to false.
     */
    private Boolean isBuySuccess = false;

    /**
     * Recomputes the bottom bar after every edit of the count field and switches the buy button
     * and minus icon between their active and inactive looks.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field counts as "0", so clearing the field brings back the unit price
            // display rather than a zero total.
            String joincount = TextUtils.isEmpty(s.toString()) ? "0" : s.toString();
            setBottomLayoutInfo(mGetIDGoodsInfoEntity, joincount);

            // Any value that does not parse as an int also reads as 0 here and leaves the button
            // inactive.
            if (getCurrentJoinCount() > 0) {
                pimmediate_textview.setBackgroundResource(R.drawable.selector_pimmediate_fouse_bg);
                subtract_imageview.setImageResource(R.drawable.subtract_select);
                // Moves the cursor to the end, because setText calls from the plus and minus
                // buttons would otherwise leave it at the start.
                joincount_edittext.setSelection(s.toString().length());
            } else {
                pimmediate_textview.setBackgroundResource(R.color.uyi_snatch_treasure_nowin);
                subtract_imageview.setImageResource(R.drawable.subtract_unselect);
            }
        }
    };

    private MyDialog mMyDialog;
    /**
     * Receives both network replies: MSG_GETIDGOODSINFO_ACITION carries the detail refresh and
     * MSG_JOINIDGOODS_ACTION the join result; what 1 is the delayed re-query posted by
     * joinDelayedRequest.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message paramMessage) {
            switch (paramMessage.what) {
                case HttpConstantUtil.MSG_GETIDGOODSINFO_ACITION:
                    // The reply object travels in the message bundle under the key "result"; null
                    // means the request itself failed.
                    GetIDGoodsInfoRs rs = paramMessage.getData().getParcelable("result");
                    if (null == rs) {
                        mMyDialog.getToast(UyiIDGoodsInfoActivity.this, getString(R.string.system_setting_res_serverrequestfail));
                    } else {
                        // result "0" carries a server error message to show; result "1" carries
                        // the fresh item entity in key.
                        if (rs.result.equals("0")) {
                            mMyDialog.getToast(UyiIDGoodsInfoActivity.this, rs.msg);
                        } else if ("1".equals(rs.result)) {
                            mGetIDGoodsInfoEntity = rs.key;
                            if (null != mGetIDGoodsInfoEntity) {

                                // setBottomLayoutInfo stores the last typed count as the field's
                                // tag; copying it into buyCount lets setBaseIDGoodsInfo write it
                                // back into the field instead of the server's value.
                                Object object = joincount_edittext.getTag();
                                if (object instanceof String)
                                    mGetIDGoodsInfoEntity.buyCount = String.valueOf(joincount_edittext.getTag());

                                setBaseIDGoodsInfo(mGetIDGoodsInfoEntity);
                            }
                        }
                    }
                    // Any refresh other than the one after a purchase leaves the count field
                    // empty, so the watcher falls back to showing the unit price.
                    if (null != joincount_edittext) {
                        if (!isBuySuccess) {
                            joincount_edittext.setText("");
                        }
                    }

                    // Stops the pull-to-refresh header whether the refresh was pulled by hand,
                    // posted by a timer or sent after a purchase.
                    if (null != mPtrFrame) {
                        isBuySuccess = false;
                        mPtrFrame.refreshComplete();
                    }
                    mMyDialog.closeProgressDialog(null);
                    break;
                // Delayed re-query posted by joinDelayedRequest when a join reply is missing or
                // has no entity, so the page catches up with whatever the server recorded.
                case 1:
                    requestGetIDGoodsInfo(false);
                    break;
                case HttpConstantUtil.MSG_JOINIDGOODS_ACTION:
                    JoinIDGoodsRs joinrs = paramMessage.getData().getParcelable("result");
                    if (null == joinrs) {
                        mMyDialog.getToast(UyiIDGoodsInfoActivity.this, getString(R.string.indiana_res_joinresultconfirm));
                        // With no reply it is unknown whether the purchase went through, so the
                        // page is reloaded after five seconds instead of retrying the join.
                        joinDelayedRequest();
                    } else {
                        if (joinrs.result.equals("0")) {
                            // Error type "2" opens a dialog whose confirm button leads to the
                            // recharge screen; dialog_des, when present, replaces des as the text.
                            if ("2".equals(joinrs.type)) {
                                String des = joinrs.des;
                                if (!TextUtils.isEmpty(joinrs.dialog_des)) {
                                    des = joinrs.dialog_des;
                                }
                                mMyDialog.getAlertDialog(UyiIDGoodsInfoActivity.this, getString(R.string.chatroom_res_notaccount),
                                        des, null, true, new UyiCommonCallBack() {

                                            @Override
                                            public void commonCallback(boolean isHaveRightNow, String title, String msg) {
                                                if (isHaveRightNow) {

                                                    //充值
                                                    startActivity(new Intent(UyiIDGoodsInfoActivity.this, PayStyleActivity.class));

                                                }

                                            }
                                        });
                            } else
                                mMyDialog.getToast(UyiIDGoodsInfoActivity.this, joinrs.msg);
                        } else if ("1".equals(joinrs.result)) {
                            // ordertype picks the outcome: "1" bought, "2" more asked for than
                            // remains, "3" phone not bound, "4" confirm with a server text; any
                            // other value shows nothing.
                            final JoinIDGoodsRsEntity entity = joinrs.key;

                            if (null != entity) {
                                if ("1".equals(entity.ordertype) && null != mGetIDGoodsInfoEntity) {
                                    if (mLoginEntity != null) {
                                        // The server sends the new gold and points totals with a
                                        // successful order, and they are saved so other screens
                                        // that read the login row see the new balance.
                                        mLoginEntity.myGold = entity.myGold;
                                        mLoginEntity.myIntegral = entity.myIntegral;
                                        mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
                                    }

                                    isBuySuccess = true;
                                    requestGetIDGoodsInfo(false);
                                    mMyDialog.getToast(getApplicationContext(), joinrs.des);
                                } else if ("2".equals(entity.ordertype)) {
                                    // The server's count is the number it can still sell;
                                    // confirming sends a second join with that count, for example
                                    // asking 50 with 12 left re-sends "12".
                                    mMyDialog.getAlertDialog(UyiIDGoodsInfoActivity.this, getString(R.string.indiana_res_buyconfirm),
                                            String.format(getString(R.string.indiana_res_buymorethansurplus), entity.count),
                                            null,
                                            true,
                                            new UyiCommonCallBack() {

                                                @Override
                                                public void commonCallback(boolean isHaveRightNow, String title, String msg) {
                                                    if (isHaveRightNow) {
                                                        // Guarded by isNumeric, so a non-numeric count does
                                                        // nothing; zero or less shows the at-least-one
                                                        // toast.
                                                        if (CommonData.isNumeric(entity.count))
                                                            if (Integer.parseInt(entity.count) > 0)
                                                                requestJoinIDGoods(entity.count);
                                                            else {
                                                                mMyDialog.getToast(getApplicationContext(),
                                                                        getString(R.string.indiana_res_buyleastone));
                                                            }
                                                    }

                                                }
                                            });
                                } else if ("3".equals(entity.ordertype)) {
                                    mMyDialog.getAlertDialog(UyiIDGoodsInfoActivity.this,
                                            getString(R.string.indiana_res_unbandingphone), new UyiCommonCallBack() {

                                                @Override
                                                public void commonCallback(boolean isHaveRightNow, String title, String msg) {
                                                    if (isHaveRightNow) {
                                                        startActivity(new Intent(UyiIDGoodsInfoActivity.this, UyiBandingStatusActivity.class));
                                                    }

                                                }
                                            });
                                } else if ("4".equals(entity.ordertype)) {
                                    String des = entity.d_content;
                                    if (!TextUtils.isEmpty(entity.dialog_des))
                                        des = entity.dialog_des;

                                    mMyDialog.getAlertDialog(UyiIDGoodsInfoActivity.this,
                                            getString(R.string.indiana_res_buyconfirm),
                                            des,
                                            null,
                                            true,
                                            new UyiCommonCallBack() {

                                                @Override
                                                public void commonCallback(boolean isHaveRightNow, String title, String msg) {
                                                    if (isHaveRightNow) {
                                                        // Same confirm-then-rejoin path as ordertype "2",
                                                        // using the count the server returned.
                                                        if (Integer.parseInt(entity.count) > 0) {
                                                            requestJoinIDGoods(entity.count);
                                                        } else
                                                            mMyDialog.getToast(getApplicationContext(),
                                                                    getString(R.string.indiana_res_buyleastone));
                                                    }

                                                }
                                            });
                                }
                            } else {
                                joinDelayedRequest();
                                mMyDialog.getToast(UyiIDGoodsInfoActivity.this, getString(R.string.indiana_res_joinresultconfirm));
                            }

                        }
                    }
                    // Closes the progress dialog opened by requestJoinIDGoods on every path,
                    // including the error toasts.
                    mMyDialog.closeProgressDialog(null);
                    break;
                default:
                    break;
            }
            // Returning false passes the message on to Handler.handleMessage, which this Handler
            // does not override, so nothing more happens.
            return false;
        }
    });

    /**
     * True once the reveal countdown has reached zero; while it stays true, each refresh posts
     * another delayed re-query instead of restarting the countdown, until a reply reports the item
     * as drawn.
     */
    private boolean hasRelash = false;
    /**
     * Background timer for the reveal countdown; it is cancelled before a new one starts, when the
     * count reaches zero and in onDestroy.
     */
    private Timer timer;

    /**
     * Runs on the main thread: what 0 is a countdown tick from the Timer thread and what 1 is the
     * polling re-query posted from setBaseIDGoodsInfo.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    time_tv.setText(transformTime());
                    // The Timer task clamps the value at 0, so this check catches the last tick;
                    // it stops the ticks, marks hasRelash and asks for the result.
                    if (publish_treasure_time == 0) {
                        timeHandler.removeMessages(0);
                        timer.cancel();
                        hasRelash = true;
                        requestGetIDGoodsInfo(false);
                    }
                    break;
                case 1:
                    requestGetIDGoodsInfo(false);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Milliseconds left until the reveal; the Timer thread lowers it and timeHandler reads it, and
     * -1 from the server means no countdown is started.
     */
    long publish_treasure_time; // 自定义的时间，由服务器端返回
    DecimalFormat decima = new DecimalFormat("00");//格式化时间为00格式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the dialog helper must exist before getBaseIDGoodsInfo can toast, and the
        // views must exist before the entity passed in can be drawn.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idgoodsinfo);
        mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
        mMyDialog = MyDialog.getInstance();
        mLoginService = new LoginService();
        getBaseIDGoodsInfo();
        init();

        // The entity from the Intent is drawn at once so the page is not blank while the first
        // request, shown with a progress dialog, is in flight.
        if (null != mSkipEntity) {
            mGetIDGoodsInfoEntity = mSkipEntity;
            setBaseIDGoodsInfo(mSkipEntity);
        }
        requestGetIDGoodsInfo(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the login row and balance each time the page returns to the front, for example
        // after the user recharges on PayStyleActivity.
        mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
        if (null != mLoginEntity) {
            balancemoney_tv.setText(Html.fromHtml(String.format(getString(R.string.chatroom_res_remaining_sum),
                    CommonData.getformatMoney(mLoginEntity.myGold))));
        }

    }

    /**
     * Looks up the views and wires the listeners; every other method assumes this has run.
     */
    public void init() {
        topInit();
        centerInit();
        initListener();
    }

    private void topInit() {
        titleTextView = (TextView) findViewById(R.id.topTitle);
        titleTextView.getPaint().setFakeBoldText(true);
        leftBtn = (Button) findViewById(R.id.leftBtn);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setBackgroundResource(R.drawable.top_btn_back);
        leftBtn.setOnClickListener(this);
    }

    private void centerInit() {
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.idgoodsinfo_pflayout);
        // Pull-to-refresh setup; a completed pull calls onRefreshBegin, which reloads the item
        // without a progress dialog, and the header stays shown until the reply calls
        // refreshComplete.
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
                requestGetIDGoodsInfo(false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }
        });
        current_join_tv = (TextView) findViewById(R.id.current_join_tv);
        current_joiner_lin = (LinearLayout) findViewById(R.id.current_joiner_lin);
        winer_user_photo_iv = (CircleImageView) findViewById(R.id.winer_user_photo_iv);
        winer_user_photo_iv.setOnClickListener(this);
        winer_username_tv = (TextView) findViewById(R.id.winer_username_tv);
        main_oldprice_rl = (RelativeLayout) findViewById(R.id.main_oldprice_rl);
        main_oldprice_tv = (TextView) findViewById(R.id.main_oldprice_tv);
        main_currentprice_tv = (TextView) findViewById(R.id.main_currentprice_tv);
        myidgoodscode_layout = (LinearLayout) findViewById(R.id.myidgoodscode_layout);
        thisjrecord_layout = (LinearLayout) findViewById(R.id.thisjrecord_layout);
        thisjrecord_layout.setOnClickListener(this);
        lastlottery_layout = (LinearLayout) findViewById(R.id.lastlottery_layout);
        lastlottery_layout.setOnClickListener(this);
        all_times_tv = (TextView) findViewById(R.id.all_times_tv);
        previous_winners_lin = (LinearLayout) findViewById(R.id.previous_winners_lin);
        balancemoney_tv = (TextView) findViewById(R.id.balancemoney_tv);
        goodspic_imageview = (ImageView) findViewById(R.id.goodspic_imageview);
        ratiobg_imageview = (ImageView) findViewById(R.id.ratiobg_imageview);
        ratio_imageview = (ImageView) findViewById(R.id.ratio_imageview);

        goodsdes_textview = (TextView) findViewById(R.id.goodsdes_textview);
        pcount_textview = (TextView) findViewById(R.id.pcount_textview);
        total_textview = (TextView) findViewById(R.id.total_textview);
        difference_textview = (TextView) findViewById(R.id.difference_textview);
        myidgoodscode_textview = (TextView) findViewById(R.id.myidgoodscode_textview);
        label_lin = (LinearLayout) findViewById(R.id.label_lin);
        time_tv = (TextView) findViewById(R.id.time_tv);

        pimmediate_textview = (TextView) findViewById(R.id.pimmediate_textview);
        pimmediate_textview.setOnClickListener(this);
        joincount_edittext = (BackEditText) findViewById(R.id.joincount_edittext);
        pimmediate_layout = (RelativeLayout) findViewById(R.id.pimmediate_layout);
        rewardcode_layout = (RelativeLayout) findViewById(R.id.rewardcode_layout);
        beingpublish_layout = (RelativeLayout) findViewById(R.id.beingpublish_layout);

        rewardcode_textview = (TextView) findViewById(R.id.rewardcode_textview);
        purchasedes_textview = (TextView) findViewById(R.id.purchasedes_textview);
        time_tv = (TextView) findViewById(R.id.time_tv);
        piblish_cdetails_textview = (TextView) findViewById(R.id.piblish_cdetails_textview);
        piblish_cdetails_textview.setOnClickListener(this);
        cdetails_textview = (TextView) findViewById(R.id.cdetails_textview);
        cdetails_textview.setOnClickListener(this);
        // The watcher is attached after all views it touches are looked up, because setText in
        // setBaseIDGoodsInfo fires it.
        joincount_edittext.addTextChangedListener(textWatcher);

        bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);
        balancemoney_rl = (RelativeLayout) findViewById(R.id.balancemoney_rl);
        balancemoney_rl.setOnClickListener(this);

        subtract_imageview = (ImageView) findViewById(R.id.subtract_imageview);
        subtract_imageview.setOnClickListener(this);
        add_imageview = (ImageView) findViewById(R.id.add_imageview);
        add_imageview.setOnClickListener(this);
        joincount_layout = (LinearLayout) findViewById(R.id.joincount_layout);
        joincode_layout = (LinearLayout) findViewById(R.id.joincode_layout);
        user_photo_iv = (CircleImageView) findViewById(R.id.user_photo_iv);
        // Shows the logged-in user's avatar beside the count field, with a default picture if
        // loading fails.
        if (mLoginEntity != null) {
            if (!TextUtils.isEmpty(mLoginEntity.headiconurl))
                Glide.with(this).load(mLoginEntity.headiconurl).error(R.drawable.default_visitor).into(user_photo_iv);
        }
    }

    private void initListener() {
        // On touch the field becomes focusable and shows its cursor; returning false lets the
        // EditText still handle the touch, so the keyboard opens as usual.
        joincount_edittext.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    joincount_edittext.setFocusable(true);
                    joincount_edittext.setFocusableInTouchMode(true);
                    joincount_edittext.setCursorVisible(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    joincount_edittext.setCursorVisible(true);
                }
                return false;
            }
        });
        // Called by the BackEditText back callback so the cursor is hidden when the field is left
        // empty.
        joincount_edittext.setBackListener(new BackEditText.BackListener() {

            @Override
            public void back(TextView paramTextView) {
                setJoinCountShow();

            }
        });
    }

    /**
     * Builds a detail request for the item passed in the Intent and posts it through HttpMessage,
     * whose reply comes back to mHandler as MSG_GETIDGOODSINFO_ACITION.
     */
    private void requestGetIDGoodsInfo(boolean isProgressDlg) {
        if (isProgressDlg) {
            mMyDialog.getProgressDialog(this, null);
        }
        GetIDGoodsInfoRq rq = new GetIDGoodsInfoRq();
        // Guests and logins without a user id are sent as "-1".
        if (null != mLoginEntity && !TextUtils.isEmpty(mLoginEntity.userid)) {
            rq.userid = mLoginEntity.userid;
        } else {
            rq.userid = "-1";
        }
        // sku and pcount come only from mSkipEntity, so without an entity from the Intent the
        // request names no item.
        if (null != mSkipEntity) {
            rq.sku = mSkipEntity.sku;
            rq.pcount = mSkipEntity.pcount;
        }
        rq.channelID = LocalInformation.getChannelId(this);
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.deviceid = LocalInformation.getUdid(this);
        new HttpMessage(mHandler, HttpConstantUtil.MSG_GETIDGOODSINFO_ACITION, rq);
    }

    /**
     * Sends a purchase of count entries for the current item; the reply comes back to mHandler as
     * MSG_JOINIDGOODS_ACTION, which also closes the progress dialog opened here.
     */
    private void requestJoinIDGoods(String count) {
        mMyDialog.getProgressDialog(this, null);
        JoinIDGoodsRq rq = new JoinIDGoodsRq();
        if (null != mLoginEntity && !TextUtils.isEmpty(mLoginEntity.userid)) {
            rq.userid = mLoginEntity.userid;
        } else {
            rq.userid = "-1";
        }
        rq.p = mLoginEntity.password;
        rq.count = count;
        rq.sku = mGetIDGoodsInfoEntity.sku;
        rq.pcount = mGetIDGoodsInfoEntity.pcount;
        rq.channelID = LocalInformation.getChannelId(this);
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.deviceid = LocalInformation.getUdid(this);
        new HttpMessage(mHandler, HttpConstantUtil.MSG_JOINIDGOODS_ACTION, rq);
    }

    /**
     * Redraws the whole page from one entity; empty text fields leave the view as it was, so a
     * partial reply does not blank earlier values.
     */
    private void setBaseIDGoodsInfo(GetIDGoodsInfoEntity entity) {
        if (!TextUtils.isEmpty(entity.goodspic))
            Glide.with(MyApplicationProxy.getInstance().getApplication()).load(entity.goodspic).into(goodspic_imageview);
        if (!TextUtils.isEmpty(entity.goodsname))
            titleTextView.setText(Html.fromHtml(entity.goodsname));
        if (!TextUtils.isEmpty(entity.total))
            total_textview.setText(Html.fromHtml(entity.total));
        if (!TextUtils.isEmpty(entity.difference))
            difference_textview.setText(Html.fromHtml(entity.difference));
        try {
            if (!TextUtils.isEmpty(entity.ratio)) {
                // The progress bar spans the screen width less 32dp. For example, with 1000 px to
                // fill and a ratio of 0.01 the bar would be 10 px, and it is widened to the 16dp
                // minimum; a ratio of 0 keeps the width 0.
                int parent_width = PhoneInformationUtil.getInstance(this).getScreenW() - DipUtils.dip2px(getApplicationContext(), 32);
                if (parent_width > 0) {
                    float ratio = Float.parseFloat(entity.ratio);

                    int ratio_width = (int) (parent_width * ratio);
                    int constraintWidth = DipUtils.dip2px(this, 16);
                    // 非零的进度条至少显示 constraintWidth 宽
                    if (ratio_width > 0 && ratio_width <= constraintWidth)
                        ratio_width = constraintWidth;

                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ratio_width, constraintWidth);
                    ratio_imageview.setLayoutParams(lp);
                }
            }
        } catch (NumberFormatException e) {
        }
        if (!TextUtils.isEmpty(entity.pcountdes))
            pcount_textview.setText(Html.fromHtml(entity.pcountdes));
        if (!TextUtils.isEmpty(entity.goodsdes))
            goodsdes_textview.setText(Html.fromHtml(entity.goodsdes));
        if (!TextUtils.isEmpty(entity.joincount))
            current_join_tv.setText(entity.joincount);
        if (!TextUtils.isEmpty(entity.pastdes))
            all_times_tv.setText(entity.pastdes);
        // isHave is true when idcount contains any digit from 1 to 9, so "0" or text without such
        // digits counts as the user holding no codes.
        boolean isHave = false;
        if (!TextUtils.isEmpty(entity.idcount)) {
            for (int i = 1; i < 10; i++) {
                if (entity.idcount.contains(i + "")) {
                    isHave = true;
                    break;
                }
            }
            // Holding codes makes the row tappable to open the code list and shows its arrow;
            // otherwise the row shows a placeholder and does nothing on tap.
            if (isHave) {
                myidgoodscode_textview.setTextColor(getResources().getColor(R.color.ue_myinfo_address_color));
                myidgoodscode_textview.setText(Html.fromHtml(entity.idcount));
                myidgoodscode_layout.setOnClickListener(this);
                findViewById(R.id.myidgoodscode_imageview).setVisibility(View.VISIBLE);
            } else {
                myidgoodscode_textview.setTextColor(getResources().getColor(R.color.ue_liveroom_reg_unfocus));
                myidgoodscode_textview.setText(Html.fromHtml(getString(R.string.indiana_res_unthisjrecord)));
                myidgoodscode_layout.setOnClickListener(null);
                findViewById(R.id.myidgoodscode_imageview).setVisibility(View.INVISIBLE);
            }
        }
        createLabel(entity.slist, label_lin);
        // This fires the watcher, which recomputes the bottom bar for the restored count.
        joincount_edittext.setText(entity.buyCount);
        if (!TextUtils.isEmpty(entity.buyCount))
            joincount_edittext.setSelection(entity.buyCount.length());
        if (!TextUtils.isEmpty(entity.pervalue))
            setPriceDescript(getString(R.string.indiana_res_price, entity.pervalue), entity.pricetype);

        if (mLoginEntity != null)
            balancemoney_tv.setText(Html
                    .fromHtml(String.format(getString(R.string.chatroom_res_remaining_sum),
                            CommonData.getformatMoney(mLoginEntity.myGold))));
        setCurrentJoinView(entity.tlist);
        getViewOfPreviousWinner(entity.plist);
        // The status text chooses which of three bottom panels to show: drawn shows the winner and
        // lucky code, ongoing shows the buy panel, and awaiting reveal shows the countdown panel.
        if (!TextUtils.isEmpty(entity.status))
            if (entity.status.contains("已开奖")) {
                rewardcode_layout.setVisibility(View.VISIBLE);
                pimmediate_layout.setVisibility(View.GONE);
                beingpublish_layout.setVisibility(View.GONE);

                // Glide is not asked to load into a finishing activity.
                if (!this.isFinishing())
                    Glide.with(this).load(entity.rheadiconurl).into(winer_user_photo_iv);
                winer_username_tv.setText(entity.rusername);
                rewardcode_textview.setText(Html.fromHtml(String.format(getString(R.string.indiana_res_luckycode), entity.rewardcode)));
                ratio_imageview.setBackgroundResource(R.drawable.ue_idgoods_ratioadvance_red_bg);
            } else if (entity.status.contains("进行中")) {
                rewardcode_layout.setVisibility(View.GONE);
                pimmediate_layout.setVisibility(View.VISIBLE);
                beingpublish_layout.setVisibility(View.GONE);
            } else if (entity.status.contains("待揭晓")) {
                beingpublish_layout.setVisibility(View.VISIBLE);
                rewardcode_layout.setVisibility(View.GONE);
                pimmediate_layout.setVisibility(View.GONE);
            }
        // A countdown starts only while the item awaits its reveal and the previous one has not
        // already run out; each new reply restarts it from the server's time.
        if (!TextUtils.isEmpty(entity.status) && entity.status.contains("待揭晓") && !hasRelash) {
            // An empty time string counts as 0, so the first tick already triggers the result
            // re-query.
            publish_treasure_time = TextUtils.isEmpty(entity.time) ? 0 : Long.valueOf(entity.time);

            if (publish_treasure_time != -1) {
                if (timer != null)
                    timer.cancel();
                timer = new Timer();

                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        // Every 147 ms the value drops by 147 and is clamped at 0, for example 300
                        // becomes 153, then 6, then 0.
                        if (publish_treasure_time > 0) {
                            publish_treasure_time -= 147;
                            if (publish_treasure_time < 0)
                                publish_treasure_time = 0;
                        } else if (publish_treasure_time < 0) {
                            publish_treasure_time = 0;
                        }

                        timeHandler.sendEmptyMessage(0);
                    }
                }, 0, 147);

            }
        } else {
            // A drawn status ends the polling that started when the countdown reached zero.
            if (!TextUtils.isEmpty(entity.status) && entity.status.contains("已开奖")) {
                hasRelash = false;
            }
        }
        // Polls while waiting for the result: rtime is the delay in ms, 5000 when empty, and the
        // earlier pending poll is removed first so only one stays queued.
        if (hasRelash && null != entity) {
            if (TextUtils.isEmpty(entity.rtime))
                entity.rtime = String.valueOf(5000);
            long delayTime = Long.valueOf(entity.rtime);
            timeHandler.removeMessages(1);
            timeHandler.sendEmptyMessageDelayed(1, delayTime);
        }

        // An empty statustype falls back to the status text, and statustype "1" is handled like
        // ongoing; ongoing shows the count input, and otherwise the input is hidden and only the
        // user's codes are shown, or the whole section if there are none.
        if (TextUtils.isEmpty(entity.statustype)) {
            if (!TextUtils.isEmpty(entity.status)) {
                if (entity.status.contains("进行中")) {
                    joincode_layout.setVisibility(View.VISIBLE);
                    if (isHave) {
                        joincount_layout.setVisibility(View.VISIBLE);
                        myidgoodscode_layout.setVisibility(View.VISIBLE);
                    } else {
                        joincount_layout.setVisibility(View.VISIBLE);
                        myidgoodscode_layout.setVisibility(View.GONE);
                    }
                } else {
                    if (isHave) {
                        joincount_layout.setVisibility(View.GONE);
                        myidgoodscode_layout.setVisibility(View.VISIBLE);
                    } else {
                        joincode_layout.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            if ("1".equals(entity.statustype)) {
                joincode_layout.setVisibility(View.VISIBLE);
                if (isHave) {
                    joincount_layout.setVisibility(View.VISIBLE);
                    myidgoodscode_layout.setVisibility(View.VISIBLE);
                } else {
                    joincount_layout.setVisibility(View.VISIBLE);
                    myidgoodscode_layout.setVisibility(View.GONE);
                }
            } else {
                if (isHave) {
                    joincount_layout.setVisibility(View.GONE);
                    myidgoodscode_layout.setVisibility(View.VISIBLE);
                } else {
                    joincode_layout.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Reads the item passed under "idgoodsinfo"; extras without that entry give a toast, and no
     * extras at all leave mSkipEntity null.
     */
    private void getBaseIDGoodsInfo() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mSkipEntity = (GetIDGoodsInfoEntity) bundle.get("idgoodsinfo");
            if (null == mSkipEntity) {
                mMyDialog.getToast(getApplicationContext(), getString(R.string.error_res_exception));
            }
        }
    }

    /**
     * Posts what 1 to mHandler, which re-queries the item after five seconds.
     */
    private void joinDelayedRequest() {

        mHandler.sendEmptyMessageDelayed(1, 5000L);
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first, then the cases below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.leftBtn:
                finish();
                break;
            case R.id.myidgoodscode_layout:
                startActivity(new Intent(UyiIDGoodsInfoActivity.this, UyiMyIDCodeListActivity.class).putExtra("idgoodsinfo",
                        mGetIDGoodsInfoEntity));
                break;
            case R.id.balancemoney_rl:
                if (null != mLoginEntity && !TextUtils.isEmpty(mLoginEntity.userid))
                    startActivity(new Intent(UyiIDGoodsInfoActivity.this, PayStyleActivity.class));
                break;
            case R.id.piblish_cdetails_textview:
                // Both calculation-detail links open the same web page with the server's
                // cdetailsurl, and do nothing when it is empty.
                if (!TextUtils.isEmpty(mGetIDGoodsInfoEntity.cdetailsurl)) {
                    Intent intent = new Intent(UyiIDGoodsInfoActivity.this, UyiWebPageActivity.class);
                    intent.putExtra("url", mGetIDGoodsInfoEntity.cdetailsurl);
                    intent.putExtra("title", getString(R.string.indiana_res_calculation) + getString(R.string.indiana_res_details));
                    startActivity(intent);
                }
                break;
            case R.id.cdetails_textview:
                if (!TextUtils.isEmpty(mGetIDGoodsInfoEntity.cdetailsurl)) {
                    Intent intent = new Intent(UyiIDGoodsInfoActivity.this, UyiWebPageActivity.class);
                    intent.putExtra("url", mGetIDGoodsInfoEntity.cdetailsurl);
                    intent.putExtra("title", getString(R.string.indiana_res_calculation) + getString(R.string.indiana_res_details));
                    startActivity(intent);
                }
                break;
            case R.id.thisjrecord_layout:
                startActivity(new Intent(UyiIDGoodsInfoActivity.this, UyiThisJRecordListActivity.class).putExtra("idgoodsinfo",
                        mGetIDGoodsInfoEntity));
                break;
            case R.id.lastlottery_layout:
                startActivity(new Intent(UyiIDGoodsInfoActivity.this, UyiLastlotteryListActivity.class).putExtra("idgoodsinfo",
                        mGetIDGoodsInfoEntity));
                break;
            // Going down from 1 empties the field instead of writing "0", and an empty or
            // unparsable value stays empty; the watcher then shows the unit price.
            case R.id.subtract_imageview: {
                int joincount = getCurrentJoinCount();
                if (joincount > 0) {
                    if (joincount == 1) {
                        joincount_edittext.setText("");
                    } else {
                        joincount_edittext.setText(joincount - 1 + "");
                    }
                } else {
                    joincount_edittext.setText("");
                }
                break;
            }
            // An empty or unparsable field counts as 0, so the first tap writes "1".
            case R.id.add_imageview: {
                int current_count = getCurrentJoinCount();
                joincount_edittext.setText((current_count + 1) + "");
                break;
            }
            case R.id.winer_user_photo_iv:
                // The winner's picture opens that user's profile only once the item is drawn;
                // tapping your own picture shows a toast instead.
                if (null != mGetIDGoodsInfoEntity && !TextUtils.isEmpty(mGetIDGoodsInfoEntity.status)
                        && mGetIDGoodsInfoEntity.status.contains("已开奖")) {
                    if (!DB_CommonData.isCurrentLoginUserId(mGetIDGoodsInfoEntity.rid)) {
                        Intent intent = new Intent(this, MainMyInfoActivity.class);
                        intent.putExtra("friendid", mGetIDGoodsInfoEntity.rid);
                        startActivity(intent);
                    } else {
                        MyDialog.getInstance().getToast(UyiIDGoodsInfoActivity.this, getString(R.string.system_res_lookuserinfo_tip));
                    }
                }
                break;
            case R.id.pimmediate_textview: // 购买
                // Hides the keyboard first, so the typed count is final before it is read.
                SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
                if (mLoginEntity != null) {
                    String joincount = joincount_edittext.getText().toString();
                    if (!TextUtils.isEmpty(joincount)) {
                        // Text that does not parse as a positive int, such as "0", gets the same
                        // prompt as an empty field.
                        if (getCurrentJoinCount() == 0) {
                            mMyDialog.getToast(getApplicationContext(), getString(R.string.indiana_res_putjoincount));
                        } else
                            requestJoinIDGoods(joincount);
                    } else {
                        mMyDialog.getToast(getApplicationContext(), getString(R.string.indiana_res_putjoincount));
                    }
                } else {
                    // A guest gets a dialog whose confirm button opens the login screen.
                    mMyDialog.getAlertDialog(UyiIDGoodsInfoActivity.this, getString(R.string.userinfo_res_unlogin),
                            new UyiCommonCallBack() {

                                @Override
                                public void commonCallback(boolean isHaveRightNow, String title, String msg) {
                                    if (isHaveRightNow) {
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                    }
                                }

                            });
                }
                break;
            default:
                break;
        }
    }

    /**
     * 转换时间格式
     */
    public String transformTime() {
        // Splits the remaining ms into hours, minutes, seconds and hundredths. For example
        // 3,723,456 ms gives h 1, minutes 2, seconds 3, and 456 / 10.0 + 0.5 = 46.1 rounds down to
        // 46, shown as 【01:02:03.46】.
        long h = publish_treasure_time / (1000 * 60 * 60); // 时
        long surH = publish_treasure_time - h * 60 * 60 * 1000;
        long n = surH / (1000 * 60); // 分
        long surM = surH - n * 60 * 1000;
        long s = surM / 1000; // 秒
        long ml = (long) ((publish_treasure_time % 1000) / 10.0 + 0.5); // 百分之一秒
        return "【" + decima.format(h) + ":" + decima.format(n) + ":" + decima.format(s) + "." + decima.format(ml) + "】";
    }

    /**
     * 获取当前参与项
     */
    private void setCurrentJoinView(final ArrayList<ThisJRecordListRsEntity> rslist) {
        // A null or empty list keeps the avatars already shown; otherwise the row is rebuilt with
        // each item one fifth of the screen wide.
        if (null != rslist && rslist.size() > 0) {
            current_joiner_lin.removeAllViews();
            int joinerWidth = PhoneInformationUtil.getInstance(this).getScreenW() / 5;
            LinearLayout.LayoutParams cmlp = new LinearLayout.LayoutParams(joinerWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < rslist.size(); i++) {
                final ThisJRecordListRsEntity entity = rslist.get(i);
                LinearLayout previousWinnerView = (LinearLayout) LayoutInflater.from(this).inflate(
                        R.layout.layout_winning_member_item, null);
                CircleImageView cmheader = (CircleImageView) previousWinnerView.findViewById(R.id.userinfo_header_imageview);
                TextView join_count_tv = (TextView) previousWinnerView.findViewById(R.id.join_count_tv);
                if (!TextUtils.isEmpty(entity.joindes)) {
                    join_count_tv.setText(Html.fromHtml(entity.joindes));
                } else {
                    join_count_tv.setText("");
                }
                // roomisonline "1" and "2" get different ring pictures, and clicking such an
                // avatar goes to that chat room instead of the profile.
                if ("1".equals(entity.roomisonline)) {
                    cmheader.setBackgroundResource(R.drawable.ranking_play);
                } else if ("2".equals(entity.roomisonline)) {
                    cmheader.setBackgroundResource(R.drawable.trackroom);
                }
                Glide.with(MyApplicationProxy.getInstance().getApplication()).load(entity.headiconurl).error(R.drawable.default_visitor)
                        .into(cmheader);
                current_joiner_lin.addView(previousWinnerView, cmlp);
                previousWinnerView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if ("1".equals(entity.roomisonline) || "2".equals(entity.roomisonline)) {
                            ChatroomUtil.skipPage(UyiIDGoodsInfoActivity.this, entity);
                        } else if (!DB_CommonData.isCurrentLoginUserId(entity.userid)) {
                            startActivity(new Intent(UyiIDGoodsInfoActivity.this, MainMyInfoActivity.class).putExtra(
                                    "ismeinterface", false).putExtra("friendid", entity.userid));
                        } else {
                            MyDialog.getInstance().getToast(UyiIDGoodsInfoActivity.this, getString(R.string.system_res_lookuserinfo_tip));
                        }
                    }
                });
            }
        }
    }

    /**
     * Rebuilds the tag row from scratch: each tag is 50 by 16 dp with a 12 dp gap before every tag
     * but the first, a 1 px border in the tag's bcolor, and 2 dp corners.
     */
    private void createLabel(ArrayList<SnatchTreasureState> mList, LinearLayout label_lin) {
        label_lin.removeAllViews();
        for (int i = 0; i < mList.size(); i++) {

            SnatchTreasureState mSnatchTreasureState = mList.get(i);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DipUtils.dip2px(this, 50), DipUtils.dip2px(this, 16));
            if (i != 0)
                lp.setMargins(DipUtils.dip2px(this, 12), 0, 0, 0);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(DipUtils.dip2px(this, 2));
            gradientDrawable.setStroke(1, Color.parseColor(mSnatchTreasureState.bcolor));
            TextView textView = new TextView(this);
            textView.setText(Html.fromHtml(mSnatchTreasureState.content));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColor(R.color.ue_myinfo_address_color));
            textView.setTextSize(10);
            textView.setBackgroundDrawable(gradientDrawable);
            label_lin.addView(textView, lp);

        }
    }

    /**
     * 获取揭晓得上一位
     */
    private void getViewOfPreviousWinner(final ArrayList<LastlotteryListRsEntity> rslist) {
        // Same layout and click rules as setCurrentJoinView, applied to the earlier winners list.
        if (null != rslist && rslist.size() > 0) {
            previous_winners_lin.removeAllViews();
            int joinerWidth = PhoneInformationUtil.getInstance(this).getScreenW() / 5;
            LinearLayout.LayoutParams cmlp = new LinearLayout.LayoutParams(joinerWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < rslist.size(); i++) {
                final LastlotteryListRsEntity entity = rslist.get(i);
                LinearLayout previousWinnerView = (LinearLayout) LayoutInflater.from(this).inflate(
                        R.layout.layout_winning_member_item, null);
                CircleImageView cmheader = (CircleImageView) previousWinnerView.findViewById(R.id.userinfo_header_imageview);
                TextView join_count_tv = (TextView) previousWinnerView.findViewById(R.id.join_count_tv);
                if (!TextUtils.isEmpty(entity.joindes)) {
                    join_count_tv.setText(Html.fromHtml(entity.joindes));
                } else {
                    join_count_tv.setText("");
                }
                if ("1".equals(entity.roomisonline)) {
                    cmheader.setBackgroundResource(R.drawable.ranking_play);
                } else if ("2".equals(entity.roomisonline)) {
                    cmheader.setBackgroundResource(R.drawable.trackroom);
                }
                Glide.with(MyApplicationProxy.getInstance().getApplication()).load(entity.headiconurl).error(R.drawable.default_visitor)
                        .into(cmheader);
                previous_winners_lin.addView(previousWinnerView, cmlp);
                previousWinnerView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if ("1".equals(entity.roomisonline) || "2".equals(entity.roomisonline)) {
                            ChatroomUtil.skipPage(UyiIDGoodsInfoActivity.this, entity);
                        } else if (!DB_CommonData.isCurrentLoginUserId(entity.userid)) {
                            startActivity(new Intent(UyiIDGoodsInfoActivity.this, MainMyInfoActivity.class).putExtra(
                                    "ismeinterface", false).putExtra("friendid", entity.userid));
                        } else {
                            MyDialog.getInstance().getToast(UyiIDGoodsInfoActivity.this, getString(R.string.system_res_lookuserinfo_tip));
                        }

                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the Timer thread and drops queued ticks and polls, so none of them runs against a
        // destroyed page.
        if (timer != null) {
            timer.cancel();
        }
        if (null != timeHandler) {
            timeHandler.removeMessages(0);
            timeHandler.removeMessages(1);
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger lifted anywhere outside the bottom bar hides the keyboard and, if the count is
        // empty, the cursor.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (!CommonData.isTouchPointInView(bottom_layout, (int) ev.getRawX(), (int) ev.getRawY())) {
                SystemControllerUtil.getInstance(this).shutdownKeybroad(bottom_layout);
                setJoinCountShow();
            }

        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The cursor shows only while the field holds text, so an empty field does not look active.
     */
    private void setJoinCountShow() {
        if (!TextUtils.isEmpty(joincount_edittext.getText().toString())) {
            joincount_edittext.setCursorVisible(true);
        } else {
            joincount_edittext.setCursorVisible(false);

        }
    }

    /**
     * Reads the count field as an int; empty text or anything that fails to parse, including
     * values past the int range, gives 0.
     */
    private int getCurrentJoinCount() {
        String joinCount = joincount_edittext.getText().toString();

        int joincount = 0;
        if (!TextUtils.isEmpty(joinCount)) {
            try {
                joincount = Integer.parseInt(joinCount);
            } catch (NumberFormatException e) {
                joincount = 0;
            }
        }
        return joincount;
    }

	/*
     * <item>1-单价</item> <item>2-单价-折扣价-</item> <item>3-单价-原价-折扣价</item>
	 */

    private void setPriceDescript(String dec, String priceType) {
        String oldprice =null, discountprice = null;
        String price = dec;
        if (!TextUtils.isEmpty(priceType)) {
            String[] strArr = priceType.split("-", -1);
            if (strArr != null) {
                if (strArr.length == 4) {
                    if (!"1".equals(strArr[0])) {
                        if ("2".equals(strArr[0])) {//原价为null
                            price = strArr[1];
                            discountprice = strArr[3];
                        } else if ("3".equals(strArr[0])) {
                            price = strArr[1];
                            oldprice = strArr[2];
                            discountprice = strArr[3];
                        } else {
                            price = null;
                        }
                    }
                }
            }

        }

        // The old price and discount rows are hidden and cleared whenever their part is missing,
        // including when priceType has the wrong shape.
        if (!TextUtils.isEmpty(price)) {
            purchasedes_textview.setText(Html.fromHtml(price));
        }

        if (!TextUtils.isEmpty(oldprice)) {
            main_oldprice_rl.setVisibility(View.VISIBLE);
            main_oldprice_tv.setText(Html.fromHtml(oldprice));
        } else {
            main_oldprice_rl.setVisibility(View.GONE);
            main_oldprice_tv.setText("");
        }
        if (!TextUtils.isEmpty(discountprice)) {
            main_currentprice_tv.setVisibility(View.VISIBLE);
            main_currentprice_tv.setText(Html.fromHtml(discountprice));
        } else {
            main_currentprice_tv.setVisibility(View.GONE);
            main_currentprice_tv.setText("");
        }
    }

    /**
     * For a count of 0 or less with a pervaluedes, the unit price display comes back and nothing
     * is stored. Otherwise the total is pervalue times count, for example 200 times "3" shows 600
     * through getformatMoney, and the count is saved as the field's tag for the next refresh.
     */
    private void setBottomLayoutInfo(GetIDGoodsInfoEntity mGetIDGoodsInfoEntity2, String joincount) {
        if (null != mGetIDGoodsInfoEntity2) {
            String buycount = joincount;
            BigInteger buycount_big = new BigInteger(buycount);
            if (CommonData.isNumeric(buycount)) {
                BigInteger defaultCount = new BigInteger("0");
                if (buycount_big.compareTo(defaultCount) <= 0) {
                    if (!TextUtils.isEmpty(mGetIDGoodsInfoEntity2.pervaluedes)) {
                        setPriceDescript(getString(R.string.indiana_res_price, mGetIDGoodsInfoEntity2.pervalue),
                                mGetIDGoodsInfoEntity2.pricetype);
                        return;
                    }
                }
            }
            if (!TextUtils.isEmpty(mGetIDGoodsInfoEntity2.pervalue)) { // 如果单价不为空
                purchasedes_textview.setText(Html.fromHtml(String.format(getString(R.string.indiana_res_total),
                        CommonData.getformatMoney((new BigInteger(mGetIDGoodsInfoEntity2.pervalue)
                                .multiply(new BigInteger(joincount))).toString()))));
                // The old and discount price rows are hidden while a total is shown and come back
                // through setPriceDescript when the count returns to 0.
                main_oldprice_rl.setVisibility(View.GONE);
                main_currentprice_tv.setVisibility(View.GONE);
                joincount_edittext.setCursorVisible(true);
                joincount_edittext.setTextColor(getResources().getColor(R.color.ue_main_bg));
                joincount_edittext.setTag(joincount);
            }
        }
    }
}
