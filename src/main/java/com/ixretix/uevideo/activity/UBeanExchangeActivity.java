/*
 * Lets the user turn a coin amount into gold beans (金豆), either by picking one of the preset
 * amount buttons or by typing a custom amount. goldprice holds the bean count currently selected.
 * The buttons, the custom field's touch and text listeners, and the exchange response all write to
 * it, and the bottom button reads it. onCreate loads the stored login, builds the views, sends the
 * amount-list and user-info requests, and then selects the first preset. Results come back through
 * mHandler. The list response fills amountList, which later button clicks read instead of the
 * built-in amounts. A successful exchange saves the new balances, resets the selection, and posts
 * UBeanExchangeEvent when the page was opened with mtype "64".
 */
package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.R;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.event.UBeanExchangeEvent;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.ExchangeBeanV9;
import com.ixretix.uevideo.http.entity.ExchangeBeanV9Rq;
import com.ixretix.uevideo.http.entity.GetUBeanListRq;
import com.ixretix.uevideo.http.entity.GetUBeanListRs;
import com.ixretix.uevideo.http.entity.GetUserInfoRq;
import com.ixretix.uevideo.http.entity.GetUserInfoRs;
import com.ixretix.uevideo.http.entity.UBeanmAountListEntity;
import com.ixretix.uevideo.http.entity.UserInfoRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.SystemControllerUtil;
import com.ixretix.uevideo.view.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 金豆兑换
 */
public class UBeanExchangeActivity extends MyAppAcitvity {
    private TextView titleTextView;
    private Button leftBtn;
    private MyDialog mMyDialog;
    /**
     * May be null when no login is stored. Requests then send "-1" as userid, and the user-info
     * response replaces this entity with the refreshed one.
     */
    private LoginEntity mLoginEntity;

    /**
     * 个人信息
     */
    private CircleImageView user_photo_iv; // 用户头像
    private TextView balancemoney_tv; // 账户豆余额
    private TextView bottom_recharge_textview; // 底部按钮
    private TextView purchasedes_textview; // 底部说明
    private EditText ubean_exchangeedit42; // 输入金额
    /**
     * Set to true on the first touch of the custom field. Set back to false by every preset click
     * and by a successful exchange. While true, the bottom button enforces the multiple-of-100
     * rule, and setPayVaule leaves the custom field's focus style, cursor and keyboard alone.
     */
    private boolean isClickEditText = false; // 是否手动点击过输入框
    private TextView headleft_top_textview; // 选中的兑换数额
    private TextView m_payremind; // 兑换提醒
    private TextView paystyle_ask_for_help; // 更多帮助
    private TextView ubean_exchangebt11;
    private TextView ubean_exchangebt12;
    private TextView ubean_exchangenb11;
    private TextView ubean_exchangenb12;
    private TextView gold_exchangenb11;
    private TextView gold_exchangenb12;
    private TextView ubean_exchangebt21;
    private TextView ubean_exchangebt22;
    private TextView ubean_exchangenb21;
    private TextView ubean_exchangenb22;
    private TextView gold_exchangenb21;
    private TextView gold_exchangenb22;
    private TextView ubean_exchangebt31;
    private TextView ubean_exchangebt32;
    private TextView ubean_exchangenb31;
    private TextView ubean_exchangenb32;
    private TextView gold_exchangenb31;
    private TextView gold_exchangenb32;
    private TextView ubean_exchangebt41;
    private TextView ubean_exchangenb41;
    private TextView gold_exchangenb41;
    private View currentBtByMoney; // 当前点击的某个金额
    private RelativeLayout other_money_pay_layout; // 其他金额布局
    /**
     * Decimal bean count sent as udou, e.g. "10000" for the first built-in preset. It is "0" after
     * the custom field is touched or emptied, and briefly "" during the reset after a successful
     * exchange.
     */
    private String goldprice; // 兑换的金豆数量
    private GetUBeanListRs mGetExchangePropsListRs;
    private TextView tip_tv;

    private LoginService loginService;
    /**
     * Amount entries from the server, filled by response MSG_GETEXCHANGEUBEAN_ACTION; while null or
     * empty, the built-in amounts are used.
     */
    private ArrayList<UBeanmAountListEntity> amountList;


    /**
     * Stays null when the intent has no "mtype" extra. Only the value "64" makes a successful
     * exchange post the event.
     */
    private String mType = null; //int型字串转换，区分充值来源
    /**
     * A single event object is created once per activity. Each successful exchange overwrites its
     * myUDou before posting it again.
     */
    UBeanExchangeEvent event = new UBeanExchangeEvent("64");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ubeanexchange);

        mType = getIntent().getStringExtra("mtype");

        mMyDialog = new MyDialog();
        // The rest of the class treats a null result as "not logged in" rather than failing.
        mLoginEntity = DB_CommonData.getLoginInfo(this);
        loginService = new LoginService();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the login only when none was found before. An entity already refreshed by the
        // user-info response is therefore kept.
        if (mLoginEntity==null){
            mLoginEntity =DB_CommonData.getLoginInfo(this);
        }
    }

    private void init() {
        // Order matters: the views must be looked up before setFirstChange highlights them. If
        // amountList is still null at that point, setFirstChange falls back to the built-in 10000.
        topInit();
        centerInit();
        requestForData();
        requestUserInfo(); // 请求刷新个人信息
        setFirstChange();
    }

    private void centerInit() {
        // 用户头像
        user_photo_iv = (CircleImageView) findViewById(R.id.user_photo_iv);
        // 账户余额
        balancemoney_tv = (TextView) findViewById(R.id.balancemoney_tv);
        // 底部按钮监听事件
        bottom_recharge_textview = (TextView) findViewById(R.id.bottom_recharge_textview);
        bottom_recharge_textview.setOnClickListener(this);
        // 底部说明
        purchasedes_textview = (TextView) findViewById(R.id.purchasedes_textview);
        // 其他金额
        ubean_exchangeedit42 = (EditText) findViewById(R.id.ubean_exchangeedit42);
        ubean_exchangeedit42.setOnClickListener(this);
        other_money_pay_layout = (RelativeLayout) findViewById(R.id.other_money_pay_layout);
        // 其他金额获取焦点监听
        ubean_exchangeedit42.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Runs only on the first touch after a preset was chosen. Later touches skip
                // straight to the default EditText handling.
                if (!isClickEditText) {
                    ubean_exchangeedit42.setFocusable(true);
                    ubean_exchangeedit42.setFocusableInTouchMode(true);
                    ubean_exchangeedit42.requestFocus();
                    // The flag is set before setPayVaule is called. Otherwise setPayVaule would
                    // see false and hide the cursor and keyboard just turned on here.
                    isClickEditText = true;
                    ubean_exchangeedit42.setCursorVisible(true);
                    other_money_pay_layout.setBackgroundResource(R.drawable.ue_ubeanexchange_focus_bg);
                    // The EditText matches none of the seven preset buttons, so this call
                    // un-highlights all of them.
                    setPayVaule(ubean_exchangeedit42);
                    // Selection resets to zero until digits are typed, which also shows the bottom
                    // button in its disabled colour.
                    goldprice = "" + 0;
                    setRechargeDes(Integer.parseInt(goldprice));
                }
                // Returning false lets the EditText still handle the touch itself, for cursor
                // placement and the soft keyboard.
                return false;
            }
        });
        ubean_exchangeedit42.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                //输入的数值乘以100为兑换的金豆数量
                int price = 0;
                try {
                    price = Integer.parseInt(charSequence.toString());
                } catch (Exception e) {
                }
                if (price > 0) {
                    goldprice = (price * 100) + "";
                    setRechargeDes(Integer.parseInt(goldprice));
                    other_money_pay_layout.setBackgroundResource(R.drawable.ue_ubeanexchange_focus_bg);
                    bottom_recharge_textview.setBackgroundResource(R.drawable.selector_pimmediate_fouse_bg);
                } else {
                    // A preset click calls setText("") before clearing the flag, so this can set
                    // "0" briefly. The preset's own value overwrites it right after.
                    if (isClickEditText) {
                        goldprice = "" + 0;
                        setRechargeDes(Integer.parseInt(goldprice));
                    }
                    bottom_recharge_textview.setBackgroundResource(R.color.uyi_snatch_treasure_nowin);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // This plain placeholder is replaced by setRechargeDes as soon as setFirstChange runs at
        // the end of init.
        headleft_top_textview = (TextView) findViewById(R.id.headleft_top_textview);
        headleft_top_textview.setText("获取:");
        bottom_recharge_textview.setText("兑换");
        m_payremind = (TextView) findViewById(R.id.m_payremind);
        paystyle_ask_for_help = (TextView) findViewById(R.id.paystyle_ask_for_help);
        ubean_exchangebt11 = (TextView) findViewById(R.id.ubean_exchangebt11);
        ubean_exchangebt11.setOnClickListener(this);
        ubean_exchangebt12 = (TextView) findViewById(R.id.ubean_exchangebt12);
        ubean_exchangebt12.setOnClickListener(this);
        ubean_exchangebt21 = (TextView) findViewById(R.id.ubean_exchangebt21);
        ubean_exchangebt21.setOnClickListener(this);
        ubean_exchangebt22 = (TextView) findViewById(R.id.ubean_exchangebt22);
        ubean_exchangebt22.setOnClickListener(this);
        ubean_exchangebt31 = (TextView) findViewById(R.id.ubean_exchangebt31);
        ubean_exchangebt31.setOnClickListener(this);
        ubean_exchangebt32 = (TextView) findViewById(R.id.ubean_exchangebt32);
        ubean_exchangebt32.setOnClickListener(this);
        ubean_exchangebt41 = (TextView) findViewById(R.id.ubean_exchangebt41);
        ubean_exchangebt41.setOnClickListener(this);
        // 可获得的金豆
        ubean_exchangenb11 = (TextView) findViewById(R.id.ubean_exchangenb11);
        ubean_exchangenb12 = (TextView) findViewById(R.id.ubean_exchangenb12);
        ubean_exchangenb21 = (TextView) findViewById(R.id.ubean_exchangenb21);
        ubean_exchangenb22 = (TextView) findViewById(R.id.ubean_exchangenb22);
        ubean_exchangenb31 = (TextView) findViewById(R.id.ubean_exchangenb31);
        ubean_exchangenb32 = (TextView) findViewById(R.id.ubean_exchangenb32);
        ubean_exchangenb41 = (TextView) findViewById(R.id.ubean_exchangenb41);
        // Built-in labels follow the same 100 beans per coin ratio as the custom field, e.g. 100币
        // ↔ 10000金豆. A successful list response overwrites them.
        ubean_exchangenb11.setText("10000金豆");
        ubean_exchangenb12.setText("100000金豆");
        ubean_exchangenb21.setText("100万金豆");
        ubean_exchangenb22.setText("500万金豆");
        ubean_exchangenb41.setText("1000万金豆");
        // 所需的币
        gold_exchangenb11 = (TextView) findViewById(R.id.gold_exchangenb11);
        gold_exchangenb12 = (TextView) findViewById(R.id.gold_exchangenb12);
        gold_exchangenb21 = (TextView) findViewById(R.id.gold_exchangenb21);
        gold_exchangenb22 = (TextView) findViewById(R.id.gold_exchangenb22);
        gold_exchangenb31 = (TextView) findViewById(R.id.gold_exchangenb31);
        gold_exchangenb32 = (TextView) findViewById(R.id.gold_exchangenb32);
        gold_exchangenb41 = (TextView) findViewById(R.id.gold_exchangenb41);
        gold_exchangenb11.setText("100币");
        gold_exchangenb12.setText("1000币");
        gold_exchangenb21.setText("10000币");
        gold_exchangenb22.setText("50000币");
      gold_exchangenb41.setText("100000币");
    }

    private void topInit() {
        titleTextView = (TextView) findViewById(R.id.topTitle);
        titleTextView.setText(getString(R.string.recharge_res_ubeanexchange_title));
        titleTextView.getPaint().setFakeBoldText(true);
        leftBtn = (Button) findViewById(R.id.leftBtn);
        leftBtn.setBackgroundResource(R.drawable.top_btn_back);
        leftBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The superclass handler runs before the id switch for every click.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.leftBtn:
                closeKeyboard();
                finish();
                break;
            case R.id.ubean_exchangebt11:
                // Clearing the field first fires the text watcher. The preset value assigned below
                // then overwrites whatever goldprice and button style the watcher left.
                ubean_exchangeedit42.setText("");
                isClickEditText = false;
                setPayVaule(ubean_exchangebt11);
                // Without a server list the built-in count is used. Otherwise button 11 maps to
                // list entry 0, 12 to 1, 21 to 2, 22 to 3 and 41 to 4. A non-empty list is indexed
                // up to 4 here and in the handler, so it is expected to hold at least five
                // entries.
                if (amountList == null || amountList.size() == 0) {
                    goldprice = 10000 + "";
                    setRechargeDes(Integer.parseInt(goldprice));
                } else {
                    goldprice = amountList.get(0).udou;
                    setRechargeDes(Integer.parseInt(amountList.get(0).udou));
                }
                break;
            case R.id.ubean_exchangebt12:
                ubean_exchangeedit42.setText("");
                isClickEditText = false;
                setPayVaule(ubean_exchangebt12);
                // The label first shows the built-in 100000. With a server list, the branch below
                // replaces it with entry 1's count.
                setRechargeDes(Integer.parseInt(100000 + ""));
                if (amountList == null || amountList.size() == 0) {
                    goldprice = 100000 + "";
                } else {
                    goldprice = amountList.get(1).udou;
                    setRechargeDes(Integer.parseInt(amountList.get(1).udou));
                }
                break;
            case R.id.ubean_exchangebt21:
                ubean_exchangeedit42.setText("");
                isClickEditText = false;
                setPayVaule(ubean_exchangebt21);
                if (amountList == null || amountList.size() == 0) {
                    goldprice = 1000000 + "";
                    setRechargeDes(Integer.parseInt(goldprice));
                } else {
                    goldprice = amountList.get(2).udou;
                    setRechargeDes(Integer.parseInt(amountList.get(2).udou));
                }
                break;
            case R.id.ubean_exchangebt22:
                ubean_exchangeedit42.setText("");
                isClickEditText = false;
                setPayVaule(ubean_exchangebt22);
                if (amountList == null || amountList.size() == 0) {
                    goldprice = 5000000 + "";
                    setRechargeDes(Integer.parseInt(goldprice));
                } else {
                    goldprice = amountList.get(3).udou;
                    setRechargeDes(Integer.parseInt(amountList.get(3).udou));
                }
                break;
            case R.id.ubean_exchangebt41:
                ubean_exchangeedit42.setText("");
                isClickEditText = false;
                setPayVaule(ubean_exchangebt41);
                if (amountList == null || amountList.size() == 0) {
                    goldprice = 10000000 + "";
                    setRechargeDes(Integer.parseInt(goldprice));
                } else {
                    goldprice = amountList.get(4).udou;
                    setRechargeDes(Integer.parseInt(amountList.get(4).udou));
                }
                break;
            case R.id.bottom_recharge_textview: // 底部按钮
                // An amount of "0", set when the custom field is touched or emptied, falls through
                // to the prompt to choose an amount. An empty goldprice does nothing.
                if (goldprice != null && !TextUtils.isEmpty(goldprice) && goldprice != "0") {
                    if (isClickEditText) {
                        // Custom input is multiplied by 100, so this requires the typed number to
                        // be a multiple of 100. Example: 150 → 15000, 15000 % 10000 = 5000, so the
                        // toast appears. 200 → 20000 passes. Preset amounts are sent without this
                        // check.
                        if (Integer.parseInt(goldprice) % 10000 != 0) {
                            mMyDialog.getToast(UBeanExchangeActivity.this, "请输入100的倍数");
                        } else {
                            requestExchangeUBeanV9(goldprice);
                        }
                    } else {
                        requestExchangeUBeanV9(goldprice);
                    }
                } else if (goldprice != null && goldprice.equals("0")) {
                    mMyDialog.getToast(UBeanExchangeActivity.this, "请选择金豆数额");
                }
                break;
        }
    }

    //左上角设置获取的金豆金额
    private void setRechargeDes(int goldPrice) {
        // The bottom button only changes style here. The click handler decides separately whether
        // a request is sent.
        if (goldPrice > 0) {
            bottom_recharge_textview.setBackgroundResource(R.drawable.selector_pimmediate_fouse_bg);
        } else {
            bottom_recharge_textview.setBackgroundResource(R.color.uyi_snatch_treasure_nowin);
        }
        // Groups digits by thousands, e.g. 1000000 → "1,000,000". The number is shown in green,
        // followed by the bean unit string.
        DecimalFormat df = new DecimalFormat(",###,###");
        String format = df.format(goldPrice);
        headleft_top_textview.setText(Html.fromHtml("获取：<font color='#29cc96'>" + format + "</font>" + getString(R.string.recharge_res_goldbean)));
    }

    /**
     * 设置首次显示
     */
    public void setFirstChange() {
        setPayVaule(ubean_exchangebt11);
        if (amountList == null || amountList.size() == 0) {
            goldprice = 10000 + "";
            setRechargeDes(Integer.parseInt(goldprice));
        } else {
            goldprice = amountList.get(0).udou;
            setRechargeDes(Integer.parseInt(amountList.get(0).udou));
        }
    }

    /**
     * 请求金豆界面所需数据
     */
    private void requestForData() {
        GetUBeanListRq mGetExchangePropsListRq = new GetUBeanListRq();
        // "-1" stands in for the user id when no login is stored; the same rule applies in the
        // other two requests.
        mGetExchangePropsListRq.userid = mLoginEntity != null ? mLoginEntity.userid : "-1";
        mGetExchangePropsListRq.version = UpdataVersionLogic.mCurrentVersion;
        mGetExchangePropsListRq.channelID = LocalInformation.getChannelId(this);
        mGetExchangePropsListRq.platform = "1";
        mGetExchangePropsListRq.deviceid = LocalInformation.getUdid(this);
        // The request codes MSG_GETEXCHANGEUBEAN_ACTION, MSG_GETUSERINFO_ACTION and
        // MSG_EXCHANGEUBEAN_ACTION are the same values the handler switches on to match each
        // response.
        new HttpMessage(mHandler, HttpConstantUtil.MSG_GETEXCHANGEUBEAN_ACTION, mGetExchangePropsListRq);
    }

    /**
     * 请求个人信息
     */
    private void requestUserInfo() {
        GetUserInfoRq getUserInfoRq = new GetUserInfoRq();
        getUserInfoRq.userid = mLoginEntity != null ? mLoginEntity.userid : "-1";
        getUserInfoRq.friendid = "-1";
        getUserInfoRq.type = "1";
        getUserInfoRq.channelID = LocalInformation.getChannelId(this);
        getUserInfoRq.version = UpdataVersionLogic.mCurrentVersion;
        getUserInfoRq.deviceid = LocalInformation.getUdid(this);
        new HttpMessage(mHandler, HttpConstantUtil.MSG_GETUSERINFO_ACTION, getUserInfoRq);
    }

    /**
     * 兑换
     */
    private void requestExchangeUBeanV9(String udou) {
        // The progress dialog shown here is closed in the handler's MSG_EXCHANGEUBEAN_ACTION case.
        mMyDialog.getProgressDialog(this, null);
        ExchangeBeanV9Rq mExchangeGoldRq = new ExchangeBeanV9Rq();
        // The stored password goes out as p together with the userid. Both are "-1" without a
        // login.
        if (mLoginEntity!=null){
            mExchangeGoldRq.userid = mLoginEntity.userid;
            mExchangeGoldRq.p = mLoginEntity.password;
        }else {
            mExchangeGoldRq.userid = "-1";
            mExchangeGoldRq.p="-1";
        }

        // udou is goldprice as it stands, e.g. "20000" for a custom input of 200.
        mExchangeGoldRq.udou = udou;
        mExchangeGoldRq.version = UpdataVersionLogic.mCurrentVersion;
        mExchangeGoldRq.channelID = LocalInformation.getChannelId(this);
        mExchangeGoldRq.platform = "1";
        mExchangeGoldRq.deviceid = LocalInformation.getUdid(this);
        new HttpMessage(mHandler, HttpConstantUtil.MSG_EXCHANGEUBEAN_ACTION, mExchangeGoldRq);
    }

    /**
     * 高亮选中的数额按钮，其余恢复默认样式
     */
    private void setPayVaule(View view) {
        // Assigned on every call.
        currentBtByMoney = view;
        TextView[] gold = new TextView[7];
        gold[0] = ubean_exchangebt11;
        gold[1] = ubean_exchangebt12;
        gold[2] = ubean_exchangebt21;
        gold[3] = ubean_exchangebt22;
        gold[4] = ubean_exchangebt31;
        gold[5] = ubean_exchangebt32;
        gold[6] = ubean_exchangebt41;
        // goldImg[x] is the marker view for gold[x]. Both arrays must stay in the same order for
        // the highlight to land on the right button.
        int[] goldImg = {R.id.ubean_exchangey11, R.id.ubean_exchangey12, R.id.ubean_exchangey21, R.id.ubean_exchangey22, R.id.ubean_exchangey31, R.id.ubean_exchangey32, R.id.ubean_exchangey41};
        for (int x = 0; x < 7; x++) {
            // 凡是选中的，设置为绿色，不然都是灰色
            if (view.equals(gold[x])) {
                gold[x].setTextColor(getResources().getColor(R.color.ue_main_bg));
                gold[x].setBackgroundResource(R.drawable.ue_ubeanexchange_focus_bg);
                findViewById(goldImg[x]).setVisibility(View.VISIBLE);
            } else {
                gold[x].setTextColor(getResources().getColor(R.color.black));
                gold[x].setBackgroundResource(R.drawable.ue_ubeanexchange_unfocus_bg);
                findViewById(goldImg[x]).setVisibility(View.GONE);
            }
        }
        // Outside custom-amount mode, the custom field's box, cursor and keyboard are reset along
        // with the buttons.
        if (!isClickEditText) {
            other_money_pay_layout.setBackgroundResource(R.drawable.ue_ubeanexchange_unfocus_bg);
            ubean_exchangeedit42.setCursorVisible(false);
            SystemControllerUtil.getInstance(this).shutdownKeybroad(other_money_pay_layout);
        }
    }

    /**
     * No Looper is passed, so the Handler binds to the looper of the thread that constructs the
     * activity. Returning false from the callback lets Handler.handleMessage run too, and this
     * Handler does not override it.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HttpConstantUtil.MSG_GETUSERINFO_ACTION: { // 获取个人信息
                    GetUserInfoRs mGetUserInfoRs = msg.getData().getParcelable("result");
                    // Local login data is replaced only when the result is "1" and a login is
                    // stored; otherwise the stored entity and the balance text stay unchanged.
                    if (mGetUserInfoRs != null && "1".equals(mGetUserInfoRs.result) && mLoginEntity != null) { //刷新新拉取到的信息到本地
                        // Takes the first list entry as the current user. userTransform builds the
                        // new entity with the locally stored userid and password carried over.
                        UserInfoRsEntity mUserInfoRsEntity = mGetUserInfoRs.list.get(0);
                        String userid = mLoginEntity.userid;
                        String password = mLoginEntity.password;
                        mLoginEntity = CommonData.getInstance().userTransform(mUserInfoRsEntity, userid, password);
                        loginService.saveOrUpdateLoginInfo(mLoginEntity);
                        // Falls back to a balance of "0" when the transform gave null or the
                        // activity is finishing.
                        if (mLoginEntity != null && !isFinishing()) {
                            Glide.with(UBeanExchangeActivity.this).load(mLoginEntity.headiconurl).error(R.drawable.default_visitor).into(user_photo_iv);
                            balancemoney_tv.setText(Html.fromHtml(getString(R.string.recharge_res_rechargebeanbalance, CommonData.getformatMoney(mLoginEntity.myUDou))));// 余额
                        } else {
                            balancemoney_tv.setText(Html.fromHtml(getString(R.string.recharge_res_rechargebeanbalance, "0")));// 余额
                        }
                    }
                    break;
                }
                case HttpConstantUtil.MSG_GETEXCHANGEUBEAN_ACTION: { // 获取金豆兑换列表
                    mGetExchangePropsListRs = msg.getData().getParcelable("result");
                    if (mGetExchangePropsListRs == null) {
                        mMyDialog.getToast(UBeanExchangeActivity.this, getString(R.string.system_setting_res_serverrequestfail));
                    } else {
                        if ("0".equals(mGetExchangePropsListRs.result)) { // 失败
                            if (!TextUtils.isEmpty(mGetExchangePropsListRs.msg)) { // 有提示信息需要提醒
                                mMyDialog.getToast(UBeanExchangeActivity.this, mGetExchangePropsListRs.msg);
                            }
                        } else if ("1".equals(mGetExchangePropsListRs.result)) { // 成功
                            // amountList is replaced even when the new list is null or empty. The
                            // break then keeps the built-in labels, and clicks keep using the
                            // built-in amounts. The current goldprice is not re-read from the new
                            // list; it changes on the next button click.
                            amountList = mGetExchangePropsListRs.key.list;
                            if (amountList == null || amountList.size() == 0) {
                                break;
                            }
                            ubean_exchangenb11.setText(amountList.get(0).udoudes);
                            ubean_exchangenb12.setText(amountList.get(1).udoudes);
                            ubean_exchangenb21.setText(amountList.get(2).udoudes);
                            ubean_exchangenb22.setText(amountList.get(3).udoudes);
                            ubean_exchangenb41.setText(amountList.get(4).udoudes);

                            gold_exchangenb11.setText(amountList.get(0).golddes);
                            gold_exchangenb12.setText(amountList.get(1).golddes);
                            gold_exchangenb21.setText(amountList.get(2).golddes);
                            gold_exchangenb22.setText(amountList.get(3).golddes);
                            gold_exchangenb41.setText(amountList.get(4).golddes);
                            // Fills the reminder text with the server's description of the
                            // exchange.
                            m_payremind.setText(mGetExchangePropsListRs.key.dou_des);
                        }
                    }
                    break;
                }
                case HttpConstantUtil.MSG_EXCHANGEUBEAN_ACTION: // 兑换结果
                    ExchangeBeanV9 mExchangeRs = msg.getData().getParcelable("result");
                    if (mExchangeRs == null) {
                        mMyDialog.getToast(UBeanExchangeActivity.this, getString(R.string.system_setting_res_serverrequestfail));
                    } else {
                        if ("0".equals(mExchangeRs.result)) { // 失败
                            if (!TextUtils.isEmpty(mExchangeRs.msg)) { // 有提示信息需要提醒
                                mMyDialog.getToast(UBeanExchangeActivity.this, mExchangeRs.msg);
                            }
                        } else if ("1".equals(mExchangeRs.result)) { // 成功
                            mMyDialog.getToast(UBeanExchangeActivity.this, getString(R.string.integral_res_exchangesuccess));
                            // 更新金币&&我的有豆
                            if (!TextUtils.isEmpty(mExchangeRs.key.myGold)) {
                                mLoginEntity.myGold = mExchangeRs.key.myGold;
                            }
                            if (!TextUtils.isEmpty(mExchangeRs.key.myUDou)) {
                                mLoginEntity.myUDou = mExchangeRs.key.myUDou;
                            }
                            loginService.saveOrUpdateLoginInfo(mLoginEntity);
                            // Reset order: clear the flag so setPayVaule also resets the custom
                            // box, and pass the label view to un-highlight every button. Clearing
                            // the text with the flag off leaves goldprice untouched.
                            // setFirstChange finally reselects the first preset and sets goldprice
                            // and the label again.
                            isClickEditText = false;
                            setPayVaule(headleft_top_textview);
                            ubean_exchangeedit42.setText("");
                            goldprice = "";
                            headleft_top_textview.setText("获取:");
                            balancemoney_tv.setText(Html.fromHtml(getString(R.string.recharge_res_rechargebeanbalance, CommonData.getformatMoney(mExchangeRs.key.myUDou))));// 余额
                            setFirstChange();
                            // Only screens opened with mtype "64" get the new bean balance through
                            // EventBus.
                            if (!TextUtils.isEmpty(mType) && "64".equals(mType)) {
                                event.myUDou = mExchangeRs.key.myUDou;
                                EventBus.getDefault().post(event);
                            }
                        } else { // 其他错误，提示去充值
                            // Any result other than "0" or "1" opens an alert. Confirming opens
                            // PayStyleActivity, and cancelling just closes it.
                            mMyDialog.getAlertDialog(UBeanExchangeActivity.this, getString(R.string.util_tips), getString(R.string.chatroom_res_notaccounttip), "", true, new UyiCommonCallBack() {
                                @Override
                                public void commonCallback(boolean isConfirm, String flag, String msg) {
                                    if (isConfirm) { //转到充值页面
                                        Intent m_gotoPaystyleActivity = new Intent(UBeanExchangeActivity.this, PayStyleActivity.class);
                                        startActivity(m_gotoPaystyleActivity);
                                    }
                                }
                            });
                        }
                    }
                    // Reached for null, failure, success and other results alike, so the progress
                    // dialog opened in requestExchangeUBeanV9 always closes.
                    mMyDialog.closeProgressDialog(null);
                    break;
            }
            return false;
        }
    });

    public void closeKeyboard() {
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Any window token from this activity works for hiding the keyboard. The back button's
        // token is used before finish().
        imm.hideSoftInputFromWindow(leftBtn.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
