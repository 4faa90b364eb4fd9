/*
 * Shows the points-exchange store. On create it reads the stored login record, fills the header
 * and user labels, and requests the list of exchangeable items when a user id exists. The handler
 * receives both server replies: the list reply fills the discount, balance and point-card labels
 * and adds one item view per entry, each wired back to this activity. Item selections arrive in
 * selectPropsCallBack, which keeps mExchangePropsEntity as the cart and recomputes its price. The
 * bottom bar's button sends that cart as JSON, a second time if the server asks for confirmation,
 * and a completed exchange updates the cached balances.
 */
package com.ixretix.uevideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.entity.ExchangePropsEntity;
import com.ixretix.uevideo.entity.ExchangePropsInfoEntity;
import com.ixretix.uevideo.function.logic.BottomAccountInfoLogic;
import com.ixretix.uevideo.function.logic.IntegralExchangeLogic;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.ExchangePropsV7Rq;
import com.ixretix.uevideo.http.entity.ExchangePropsV7Rs;
import com.ixretix.uevideo.http.entity.GetExchangePropsListEntity;
import com.ixretix.uevideo.http.entity.GetExchangePropsListRq;
import com.ixretix.uevideo.http.entity.GetExchangePropsListRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.LocalInformation;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 积分商城
 * 
 */
public class IntegralMallActivity extends MyAppAcitvity implements IntegralExchangeLogic.ExchangeLogicCallBack{

	private Button leftBtn;
	private TextView titleTextView;
	
	private TextView point_card_tv;
	private TextView integral_username_textview,integral_userid_textview;
	private TextView integral_balance_textview,integral_discount_textview;
	private LinearLayout integral_exchange_goods_layout;
	private TextView tip_tv;
	/**
	 * Holds the latest list reply. selectPropsCallBack reads its discount, pdiscount, pcount and
	 * description fields, so it must be set before any selection arrives.
	 */
	private GetExchangePropsListRs mGetExchangePropsListRs;					// 积分兑换道具列表返回
	/**
	 * Cart of selected items, created once in onCreate. selectPropsCallBack changes its list and
	 * price, and the whole object is serialized to JSON as the exchange request's pinfo.
	 */
	private ExchangePropsEntity mExchangePropsEntity;							// 道具/点卡 兑换 请求实体
	
	private MyDialog mMyDialog;						//弹出框，提示消息
	private LoginEntity mLoginEntity;				//用户信息
	private LoginService mLoginService;				//登录数据库操作
	/**
	 * Discount string from the list reply, as the server sent it. The item views are built only
	 * when it is non-null.
	 */
	private String mDiscount;								//存储当前道具折扣
	
	private BottomAccountInfoLogic mBottomAccountInfoLogic;							// 底部账户相关信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integralmall);
		
		mMyDialog = new MyDialog();
		mLoginEntity =  DB_CommonData.getLoginInfo(this);
		mLoginService = new LoginService();
		// Created before init, so the bottom bar's button callback never sees a null cart.
		mExchangePropsEntity = new ExchangePropsEntity();
		
		init();
		
		// Without a user id no list is requested, so the item area stays empty and
		// mGetExchangePropsListRs stays null.
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			requestForData();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Retries the stored login lookup in case it was absent at creation; the labels filled in
		// centerInit are not refreshed here.
		if (mLoginEntity == null) {
			mLoginEntity =  DB_CommonData.getLoginInfo(this);
		}
	}
	
	private void init(){
		topInit();
		centerInit();
	}
	
	private void topInit(){
		titleTextView = (TextView)findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.integral_res_exchange));
		titleTextView.getPaint().setFakeBoldText(true);
		leftBtn = (Button)findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		// Clicks go to onClick below, which finishes the activity for this button.
		leftBtn.setOnClickListener(this);
	}
	
	private void centerInit(){
		point_card_tv = (TextView)findViewById(R.id.point_card_tv);
		integral_username_textview = (TextView)findViewById(R.id.integral_username_textview);
		integral_userid_textview = (TextView)findViewById(R.id.integral_userid_textview);
		integral_balance_textview = (TextView)findViewById(R.id.integral_balance_textview);
		integral_discount_textview = (TextView)findViewById(R.id.integral_discount_textview);
		integral_exchange_goods_layout = (LinearLayout)findViewById(R.id.integral_exchange_goods_layout);
		tip_tv = (TextView)findViewById(R.id.tip_tv);
		
		if (mLoginEntity != null) {
			// 呢称
			if(!TextUtils.isEmpty(mLoginEntity.username)){
				integral_username_textview.setText(mLoginEntity.username);
			}
			// 用户ID
			if(!TextUtils.isEmpty(mLoginEntity.userid)){
				integral_userid_textview.setText("(" + mLoginEntity.userid + ")");
			}
		}

		// 用于显示用户账户相关信息
		mBottomAccountInfoLogic = new BottomAccountInfoLogic(this, this.getWindow().getDecorView(),
				false, new BottomAccountInfoLogic.BottomAccountInfoCallBack() {
					@Override
					public void clickButtonCallBack() {
						// 点击 兑换 按钮进行兑换
						if (mExchangePropsEntity != null) {
							// An empty cart only shows a hint toast; a non-empty one starts the
							// exchange with confirmation flag "0".
							if (mExchangePropsEntity.list.size() > 0) {
								requestExchangePropsV7("0");
							} else {
								mMyDialog.getToast(IntegralMallActivity.this, getString(R.string.userinfo_integralmall_selectchange));
							}
						}
					}

					@Override
					public void subTitleCallBack() {

					}
				});
		mBottomAccountInfoLogic.setRightButtonText(getString(R.string.userinfo_res_doutobi));
		// The button starts in its inactive look, and selectPropsCallBack switches it on once the
		// cart has items.
		mBottomAccountInfoLogic.setRightButtonBg(false);
		// mLoginEntity is null-checked here, like the checks above, so this line is skipped
		// when no stored login info exists.
		if (mLoginEntity != null) {
			mBottomAccountInfoLogic.setSubTitleDes(mLoginEntity.myIntegralDou, false);
		}
		mBottomAccountInfoLogic.isNightMode(isNightModeEnaabled());
	}


	/**
	 * Builds the list request from the stored user id plus version, channel and device id. The
	 * reply comes back on mHandler under MSG_GETEXCHANGEPROPSLIST_ACTION.
	 */
	private void requestForData() {
		GetExchangePropsListRq data = new GetExchangePropsListRq();
		data.userid = mLoginEntity.userid;
		data.version = UpdataVersionLogic.mCurrentVersion;
		data.channelID = LocalInformation.getChannelId(this);
		data.platform = "1";
		data.deviceid = LocalInformation.getUdid(this);
		new HttpMessage(mHandler, HttpConstantUtil.MSG_GETEXCHANGEPROPSLIST_ACTION, data);
	}
	
	/**
	 * 道具/点卡 兑换
	 * @param isconfirm 兑换确认标志
	 */
	private void requestExchangePropsV7(String isconfirm) {
		// The handler's exchange branch closes this progress dialog whatever the reply is.
		mMyDialog.getProgressDialog(this, null);
		ExchangePropsV7Rq data = new ExchangePropsV7Rq();
		if (mLoginEntity != null ) {
			data.userid = mLoginEntity.userid;
			data.p = mLoginEntity.password;
		} else {
			// Without a login record the request carries "-1" for both the user id and the
			// password.
			data.userid = "-1";
			data.p = "-1";
		}
		
		Gson gson = new Gson();
		// The current cart, with its list and price, goes out as one JSON string.
		data.pinfo = gson.toJson(mExchangePropsEntity);
		data.isconfirm = isconfirm;
		data.version = UpdataVersionLogic.mCurrentVersion;
		data.channelID = LocalInformation.getChannelId(this);
		data.platform = "1";
		data.deviceid = LocalInformation.getUdid(this);
		new HttpMessage(mHandler, HttpConstantUtil.MSG_EXCHANGEPROPSV7_ACTION, data);
	}
	
	@Override
	public void onClick(View v) {
		try {
			Long.parseLong(mLoginEntity.myIntegral);
		} catch (NumberFormatException e1) {
		}
		
		int id = v.getId();
		// Only the back button is handled here; every click is still passed to the superclass
		// afterwards.
		if ( id == R.id.leftBtn){ // Back
			this.finish();
		}
		super.onClick(v);
	}
	
	/**
	 * Receives the parcelable "result" of both requests. Returning false lets the Handler's own
	 * handleMessage run as well.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {// 用于处理消息

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case HttpConstantUtil.MSG_GETEXCHANGEPROPSLIST_ACTION: // 积分兑换道具列表
				mGetExchangePropsListRs = msg.getData().getParcelable("result");
				
				if (mGetExchangePropsListRs == null ) {
					mMyDialog.getToast(IntegralMallActivity.this, getString(R.string.system_setting_res_serverrequestfail));
				} else {
					// Result "0" is a server-side failure, shown through its msg, and "1" is
					// success. Any other value leaves the screen unchanged.
					if ("0".equals(mGetExchangePropsListRs.result)) { // 异常
						if (!TextUtils.isEmpty(mGetExchangePropsListRs.msg)) {
							mMyDialog.getToast(IntegralMallActivity.this, mGetExchangePropsListRs.msg);
						}
					} else if ("1".equals(mGetExchangePropsListRs.result)) { // 成功
						mDiscount = mGetExchangePropsListRs.discount;

						if (mGetExchangePropsListRs.myIntegral != null) {
							requestExchangeCallBack(mGetExchangePropsListRs.myIntegral);
						}
						
						if (!TextUtils.isEmpty(mDiscount)) {
							// A discount of "10" is shown the same way as a missing discount, in
							// the greyed colour.
							if("10".equals(mDiscount)){
    							integral_discount_textview.setText("无");
    							integral_discount_textview.setTextColor(getResources().getColor(R.color.ue_liveroom_reg_unfocus));
    						}else{
    							integral_discount_textview.setText(mDiscount + getString(R.string.integral_res_zerodiscount));
    							integral_discount_textview.setTextColor(getResources().getColor(R.color.ue_main_bg));
    						}
						}else{
							integral_discount_textview.setText("无");
							integral_discount_textview.setTextColor(getResources().getColor(R.color.ue_liveroom_reg_unfocus));
						}
						
						requestExchangeCallBack(mGetExchangePropsListRs.myIntegral);
						
						if (!TextUtils.isEmpty(mGetExchangePropsListRs.myIntegral)) {
							mBottomAccountInfoLogic.setSubTitleDes(mGetExchangePropsListRs.myIntegral, false);
						}
						
						if (!TextUtils.isEmpty(mGetExchangePropsListRs.pcardcount)) {
							point_card_tv.setText(mGetExchangePropsListRs.pcardcount);
							point_card_tv.setTextColor(getResources().getColor(R.color.ue_main_bg));
						} else {
        					point_card_tv.setText("无");
        					point_card_tv.setTextColor(getResources().getColor(R.color.ue_liveroom_reg_unfocus));
        				}
						
						// Each entry gets its own IntegralExchangeLogic, which builds the item
						// view from the discount, the entry and the balance, and reports back
						// through this activity's callback methods. With no entries or no
						// discount, the tip label is hidden instead.
						if (mGetExchangePropsListRs.list != null && mGetExchangePropsListRs.list.size() > 0 && mDiscount != null) {
							for (int i = 0; i < mGetExchangePropsListRs.list.size(); i++) {
								IntegralExchangeLogic exchangeLogic = new IntegralExchangeLogic(IntegralMallActivity.this, mMyDialog, mLoginEntity); 
								integral_exchange_goods_layout.addView(
										exchangeLogic.getIntegralExchageItem(mDiscount, mGetExchangePropsListRs.list.get(i),mGetExchangePropsListRs.myIntegral));
								exchangeLogic.setCallBack(IntegralMallActivity.this);
							}
						} else {
							tip_tv.setVisibility(View.GONE);
						}
						
						if (mBottomAccountInfoLogic != null) {
							// Until a selection exists, the bar's main title shows the discount
							// description followed by the point-card description.
							mBottomAccountInfoLogic.setMainTitle(getString(R.string.userinfo_integralmall_discount), null,
									 mGetExchangePropsListRs.discountdes + mGetExchangePropsListRs.pcountdes);
						}
					}
				}
				break;
			case HttpConstantUtil.MSG_EXCHANGEPROPSV7_ACTION: // 道具/点卡 兑换
				ExchangePropsV7Rs mExchangePropsV7Rs = msg.getData().getParcelable("result");
				if (mExchangePropsV7Rs == null ) {
					mMyDialog.getToast(IntegralMallActivity.this, getString(R.string.system_setting_res_serverrequestfail));
				} else {
					if ("0".equals(mExchangePropsV7Rs.result)) {
						// 异常
						if (!TextUtils.isEmpty(mExchangePropsV7Rs.msg)) {
							mMyDialog.getToast(IntegralMallActivity.this, mExchangePropsV7Rs.msg);
						}
					} else if ("1".equals(mExchangePropsV7Rs.result)) {
						if (mExchangePropsV7Rs.key != null) {
							// "2" means the server wants confirmation: its dcontent is shown in a
							// dialog, and OK resends the same cart with flag "2". Any other value
							// is treated as a completed exchange.
							if ("2".equals(mExchangePropsV7Rs.key.isconfirm)) {
								mMyDialog.getAlertDialog(
										IntegralMallActivity.this, 
										getString(R.string.integral_res_exchange),
										mExchangePropsV7Rs.key.dcontent, 
										getString(R.string.util_ok),
										getString(R.string.util_cancel), true, 
										new UyiCommonCallBack() {
											@Override
											public void commonCallback(boolean isok, String string1, String string2) {
												if (isok) {
													requestExchangePropsV7("2");
												}
											}
										});
							} else {
								mMyDialog.getToast(IntegralMallActivity.this, getString(R.string.integral_res_exchangesuccess));
								// 显示数据
								if (!TextUtils.isEmpty(mExchangePropsV7Rs.key.myGold)) {
									// Only non-empty fields overwrite the cached login values, so
									// a reply missing a balance keeps the old one.
									mLoginEntity.myGold = mExchangePropsV7Rs.key.myGold;
								}
								
								if (!TextUtils.isEmpty(mExchangePropsV7Rs.key.myIntegral)) {
									mLoginEntity.myIntegral = mExchangePropsV7Rs.key.myIntegral;
								}
								
								if (!TextUtils.isEmpty(mExchangePropsV7Rs.key.myIntegralDou)) {
									mLoginEntity.myIntegralDou = mExchangePropsV7Rs.key.myIntegralDou;
								}
								
								if (mBottomAccountInfoLogic != null) {
									mBottomAccountInfoLogic.resetLoginEntity();
								}
								mBottomAccountInfoLogic.setSubTitleDes(mLoginEntity.myIntegralDou, false);
								
								if (!TextUtils.isEmpty(mExchangePropsV7Rs.key.pcount)) {
									// Updating pcount changes how many units the next price
									// calculation can charge at the special rate.
									mGetExchangePropsListRs.pcount = mExchangePropsV7Rs.key.pcount;
								}
								
								if (!TextUtils.isEmpty(mExchangePropsV7Rs.key.pcountdes)) {
									mGetExchangePropsListRs.pcountdes = mExchangePropsV7Rs.key.pcountdes;
								}
								
								// Count 0 with a null entry removes nothing from the cart. The
								// call only recomputes the price and the bar text with the updated
								// special quantity.
								selectPropsCallBack(0, null);
							}
						}
					}
				}
				// Every exchange reply reaches this line, including null and failed ones, so the
				// progress dialog from requestExchangePropsV7 is always closed.
				mMyDialog.closeProgressDialog(null);
				break;
			}
			
			return false;
		}
	});
	
	
	/**
	 * 积分兑换后余额回调
	 */
	@Override
	public void requestExchangeCallBack(String myIntegral) {
		// Non-numeric values leave the balance label unchanged. The pattern ",###,###" groups
		// digits by three, so "1234567" becomes "1,234,567".
		if(CommonData.isNumeric(myIntegral)){
			DecimalFormat df=new DecimalFormat(",###,###");//千分符
            String str=df.format(new BigDecimal(myIntegral));
			integral_balance_textview.setText(str);
		}
	}
	
	/**
	 * 道具选中回调   计算所有选中商品的价格
	 */
	@Override
	public void selectPropsCallBack(int count, GetExchangePropsListEntity mGetExchangePropsListEntity) {
		// 开始计算价格	
		// 没有折扣 ，  使用正常折扣（discount） 计算价格
		float mDiscount = 0;
		// Updates the cart for one item, then prices the whole cart: count > 0 sets or adds the
		// item, and otherwise it is removed. The regular discount comes on a ten scale and is
		// divided by 10, so "8" gives 0.8, while pdiscount is used as a factor directly. A missing
		// or non-numeric value leaves its factor at 0.
		if (!TextUtils.isEmpty(mGetExchangePropsListRs.discount) && CommonData.isFloatNumeric(mGetExchangePropsListRs.discount)) {
			mDiscount = Float.parseFloat(mGetExchangePropsListRs.discount) / 10f;
		} 
		// 有折扣 ，  使用 pdiscount 特价折扣进行计算
		float mPdiscount = 0;
		if (!TextUtils.isEmpty(mGetExchangePropsListRs.pdiscount) && CommonData.isFloatNumeric(mGetExchangePropsListRs.pdiscount)) {
			mPdiscount = Float.parseFloat(mGetExchangePropsListRs.pdiscount);
		} 
		
		if (count > 0) { // 大于零，证明有选中的哦亲
			if (mExchangePropsEntity.list.size() > 0) { // 选择列表不为空，先查找是否已在列表中
				boolean isoption = true;
				for (int i = 0; i < mExchangePropsEntity.list.size(); i++) {
					ExchangePropsInfoEntity mPropsInfoEntity = mExchangePropsEntity.list.get(i);
					// Matching by propid keeps at most one cart entry per item, so a repeat
					// selection replaces the count instead of adding to it.
					if (mPropsInfoEntity.propid.equals(mGetExchangePropsListEntity.propid)) {
						mPropsInfoEntity.count = "" + count;
						mExchangePropsEntity.list.set(i, mPropsInfoEntity);
						isoption = false;
						break;
					}
				}
				
				if (isoption) { // 选中的道具没有在选择列表中
					ExchangePropsInfoEntity mPropsInfoEntity = new ExchangePropsInfoEntity();
					mPropsInfoEntity.count = "" + count;
					mPropsInfoEntity.propid = mGetExchangePropsListEntity.propid;
					mPropsInfoEntity.propprice =  mGetExchangePropsListEntity.propprice;
					mExchangePropsEntity.list.add(mPropsInfoEntity);
				}
			} else {
				// 选中的道具没有在选择列表中
				ExchangePropsInfoEntity mPropsInfoEntity = new ExchangePropsInfoEntity();
				mPropsInfoEntity.count = "" + count;
				mPropsInfoEntity.propid = mGetExchangePropsListEntity.propid;
				mPropsInfoEntity.propprice =  mGetExchangePropsListEntity.propprice;
				mExchangePropsEntity.list.add(mPropsInfoEntity);
			}
		} else { // 没有选中的哦亲
			if (mExchangePropsEntity.list.size() > 0) { // 大于0，有东西需要删除
				ExchangePropsInfoEntity mTempEntity = null;
				for (int i = 0; i < mExchangePropsEntity.list.size(); i++) {
					// A null entry, as passed after a completed exchange, skips the search, so
					// nothing is removed.
					if (mGetExchangePropsListEntity != null) {
						if (mExchangePropsEntity.list.get(i).propid.equals(mGetExchangePropsListEntity.propid)) {
							mTempEntity = mExchangePropsEntity.list.get(i);
							break;
						}
					}
				}
				
				if (mTempEntity != null) { // 删除对应的数据实体
					mExchangePropsEntity.list.remove(mTempEntity);
				}
			}
		}

		// A non-empty cart gets the active button look and is priced below; an empty one resets
		// the bar.
		if (mExchangePropsEntity.list.size() > 0) {
			// 计算价格 
			mBottomAccountInfoLogic.setRightButtonBg(true);
			
			int mPrice = 0;
			int mBeforePrice = 0;
			// When the regular factor is no higher than the special one, every unit is charged at
			// the regular factor and pcount is ignored.
			if (mDiscount <= mPdiscount) { // 特价折扣不更优惠，全部按正常折扣计算
				for (int i = 0; i < mExchangePropsEntity.list.size(); i++) {
					// 计算
					ExchangePropsInfoEntity mPropsInfoEntity = mExchangePropsEntity.list.get(i);
					int propCount = 0;
					try {
						propCount = Integer.parseInt(mPropsInfoEntity.count);
					} catch (Exception e) {
					}
					
					int propprice = 0;
					try {
						propprice = Integer.parseInt(mPropsInfoEntity.propprice);
					} catch (Exception e) {
					}
					// Each unit price is floored before it is multiplied by the count. The
					// compound assignment narrows the double result back to int.
					mPrice +=  Math.floor(propprice * mDiscount) * propCount;
					mBeforePrice += propprice * propCount;
				}
			} else {
				// Special-priced units form one shared quota of pcount across the whole cart, used
				// up in list order. Example: with factors 0.8 and 0.5, pcount 3, and a cart of A
				// at 100×2 then B at 50×4, A costs 50×2=100 and leaves 1 unit of quota. B then
				// costs 25×1 plus 40×3, which is 145, for a total of 245 against 400 before
				// discount.
				int tempCount = 0; // 已按特价折扣计算的数量
				for (int i = 0; i < mExchangePropsEntity.list.size(); i++) {
					// 计算
					ExchangePropsInfoEntity mPropsInfoEntity = mExchangePropsEntity.list.get(i);
					int propCount = 0;
					try {
						propCount = Integer.parseInt(mPropsInfoEntity.count);
					} catch (Exception e) {
					}
					
					int propprice = 0;
					try {
						propprice = Integer.parseInt(mPropsInfoEntity.propprice);
					} catch (Exception e) {
					}
					
					// Parsed for each item from the list reply. A missing or non-numeric value
					// gives 0, so no unit gets the special factor.
					int pcount = 0;
					try {
						pcount = Integer.parseInt(mGetExchangePropsListRs.pcount);
					} catch (Exception e) {
					}
					// 开始计算
					if (tempCount >= pcount) { // 特价数量已用完，正常折扣计算
							mPrice +=  Math.floor(propprice * mDiscount) * propCount;
					} else {
						int pdtempcount = pcount - tempCount;
						if (propCount <= pdtempcount) { // 商品数量不超过剩余特价数量，特价折扣计算
							mPrice +=  Math.floor(propprice * mPdiscount) * propCount;
							tempCount += propCount;
						} else {// 商品数量超过剩余特价数量    有一部分价格是特价折扣计算，有一部分价格是通用折扣计算
							mPrice +=  Math.floor(propprice * mPdiscount) * pdtempcount;
							tempCount += pdtempcount;
							mPrice +=  Math.floor(propprice * mDiscount) * (propCount - pdtempcount);
						}
					}
					mBeforePrice += propprice * propCount;
				}
			}
			
			// The total is stored on the cart so that it is sent with the next exchange request.
			mExchangePropsEntity.price = "" + mPrice;
			
			if (mBottomAccountInfoLogic != null) {
				// When a discount lowered the total, the bar shows the pre-discount total next to
				// the amount needed. Otherwise it shows only the total, as HTML-coloured text.
				if (mBeforePrice > mPrice) {
					mBottomAccountInfoLogic.setMainTitle(getString(R.string.beautifulnum_res_price), 
							CommonData.getformatMoney("" + mBeforePrice), 
							getString(R.string.integral_res_exchange_need_price, CommonData.getformatMoney("" + mPrice)));
				} else {
					mBottomAccountInfoLogic.setMainTitle(getString(R.string.beautifulnum_res_price), null, 
							"<font color='#29cc96'>" + CommonData.getformatMoney("" + mPrice) + "</font>" + "<font color='#333333'>积分</font>");
					
				}
				
			}
		} else {
			// 显示购买默认消息
			mBottomAccountInfoLogic.setRightButtonBg(false);
			// An empty cart resets the price to "0" and puts the discount descriptions back in the
			// bar.
			mExchangePropsEntity.price = "0";
			
			if (mBottomAccountInfoLogic != null) {
				mBottomAccountInfoLogic.setMainTitle(getString(R.string.userinfo_integralmall_discount), null,
						mGetExchangePropsListRs.discountdes +  mGetExchangePropsListRs.pcountdes);
			}
		}
	}
}
