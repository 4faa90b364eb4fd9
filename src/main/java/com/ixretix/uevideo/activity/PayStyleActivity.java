/*
 * Recharge screen. onCreate reads friendid and requests the recharge descriptions and pay types.
 * The reply on mHandler stores them, gives the types to PayStylePopup and shows payremind. The pay
 * button checks the amount, shows the description for its range and opens the popup. Picking a
 * type sends the order through requestUEOrderPay, and a reply with result "1" and a key opens
 * WXPayH5Activity for a result. mAccount is set on the pay tap and read when the order is built.
 */
package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.GetRechargeDesListEntity;
import com.ixretix.uevideo.http.entity.GetRechargeDesListRq;
import com.ixretix.uevideo.http.entity.GetRechargeDesListRs;
import com.ixretix.uevideo.http.entity.GetRechargePayTypetEntity;
import com.ixretix.uevideo.http.entity.OrderPayRs;
import com.ixretix.uevideo.http.entity.UEOrderPayRq;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.popwindow.PayStylePopup;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.LocalInformation;
import com.snail.antifake.UyiPhoneInfo;

/**
 * 充值：从服务端取充值说明和支付方式，输入金额并选择支付方式后统一下单，再由支付页面完成付款。
 * 支付页面（WXPayH5Activity）返回 RESULT_OK 才算付款成功，其余结果都按未付款处理。
 * 启动参数：friendid（在谁的直播间充值，可无）、isH5In（由网页发起）。
 */
public class PayStyleActivity extends MyAppAcitvity {
	/**
	 * Matched in onActivityResult to pick out the pay page's answer.
	 */
	public static final int REQUEST_PAY = 1001;

	private Button leftBtn;
	private TextView titleTextView;
	private TextView balancemoney_tv;
	private TextView m_payremind;
	private TextView purchasedes_textview;
	private EditText paystyle_money_edit;
	private Button paystyle_pay_btn;

	private MyDialog mMyDialog;
	private LoginEntity mLoginEntity;
	private PayStylePopup mPayStylePopup;
	/**
	 * Null until the first successful reply; getRechargeDes returns "" while it is null.
	 */
	private GetRechargeDesListRs mRechargeDesListRs;
	private String mFriendid;
	/**
	 * The trimmed amount text from the last pay tap, sent unchanged as the order's account.
	 */
	private String mAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paystyle);
		mMyDialog = MyDialog.getInstance();
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A missing friendid is sent as "-1" in the order.
			mFriendid = extras.getString("friendid");
		}
		init();
		requestRechargeDesList();
	}

	private void init() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.paystyle_res_title));
		titleTextView.getPaint().setFakeBoldText(true);
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);

		balancemoney_tv = (TextView) findViewById(R.id.balancemoney_tv);
		m_payremind = (TextView) findViewById(R.id.m_payremind);
		purchasedes_textview = (TextView) findViewById(R.id.purchasedes_textview);
		paystyle_money_edit = (EditText) findViewById(R.id.paystyle_money_edit);
		paystyle_pay_btn = (Button) findViewById(R.id.paystyle_pay_btn);
		paystyle_pay_btn.setOnClickListener(this);
		// Shown once from the saved login's myGold; left blank when logged out.
		showBalance();

		mPayStylePopup = new PayStylePopup(this, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the popup's current data, which the last reply's iplist set.
				GetRechargePayTypetEntity entity = mPayStylePopup.getData().get(position);
				mPayStylePopup.dismiss();
				requestOrderPay(entity);
			}
		});
	}

	private void showBalance() {
		if (mLoginEntity != null) {
			balancemoney_tv.setText(CommonData.getformatMoney(mLoginEntity.myGold));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		case R.id.paystyle_pay_btn:
			mAccount = paystyle_money_edit.getText().toString().trim();
			// isMoney accepts only a whole number above 0.
			if (!isMoney(mAccount)) {
				mMyDialog.getToast(this, getString(R.string.paystyle_res_moneyempty));
			} else if (mPayStylePopup.getData().isEmpty()) {
				mMyDialog.getToast(this, getString(R.string.liveroom_res_serverbuzy));
				requestRechargeDesList();
			} else {
				// The description is set before the popup opens, so it matches the amount just
				// checked.
				purchasedes_textview.setText(getRechargeDes(mAccount));
				mPayStylePopup.showPopup();
			}
			break;
		default:
			break;
		}
	}

	/** A whole number of yuan above 0. */
	private static boolean isMoney(String account) {
		try {
			// For example, "50" gives true; "0" and "-5" give false, and "12.5", "", null or a
			// number above Integer.MAX_VALUE throw and give false.
			return Integer.parseInt(account) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** The description of the range [min, max] the amount falls in. */
	private CharSequence getRechargeDes(String account) {
		if (mRechargeDesListRs == null || mRechargeDesListRs.list == null) {
			return "";
		}
		// Called only after isMoney accepted the same text, so this parse succeeds.
		int money = Integer.parseInt(account);
		for (GetRechargeDesListEntity entity : mRechargeDesListRs.list) {
			try {
				// Bounds are inclusive and the first matching range wins. With ranges [1,99] and
				// [100,499], 100 matches the second; an amount that fits no range gets "".
				if (money >= Integer.parseInt(entity.min) && money <= Integer.parseInt(entity.max)) {
					// html_rddes is rendered as HTML when present; otherwise the plain rddes text
					// is used.
					return !TextUtils.isEmpty(entity.html_rddes) ? Html.fromHtml(entity.html_rddes) : entity.rddes;
				}
			} catch (Exception e) {
				// a range without numbers is skipped
			}
		}
		return "";
	}

	private void requestRechargeDesList() {
		GetRechargeDesListRq rq = new GetRechargeDesListRq();
		rq.userid = mLoginEntity != null ? mLoginEntity.userid : "-1";
		rq.type = "1";
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(this);
		rq.deviceid = LocalInformation.getUdid(this);
		new HttpMessage(mHandler, HttpConstantUtil.MSG_GETRECHARGEDESLIST_ACTION, rq);
	}

	private void requestOrderPay(final GetRechargePayTypetEntity payType) {
		if (mLoginEntity == null) {
			return;
		}
		// Closed in the reply's Runnable, on the UI thread, before the reply is examined.
		mMyDialog.getProgressDialog(this, null);
		UEOrderPayRq rq = new UEOrderPayRq();
		rq.userid = mLoginEntity.userid;
		rq.friendid = TextUtils.isEmpty(mFriendid) ? "-1" : mFriendid;
		rq.paytype = payType.type;
		rq.account = mAccount;
		rq.phoneinfo = UyiPhoneInfo.getPhoneinfo(this);
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(this);
		rq.deviceid = LocalInformation.getUdid(this);
		HttpRequest.requestUEOrderPay(rq, new ResponseListener() {
			@Override
			public void responseCallback(final boolean isSuccess, final BaseEntity entity, String msg) {
				// The reply may come on the network thread; the screen is changed on its own.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mMyDialog.closeProgressDialog(null);
						// The entity is cast only when the call succeeded; a failed call takes the
						// busy toast below.
						OrderPayRs rs = isSuccess ? (OrderPayRs) entity : null;
						if (rs == null) {
							mMyDialog.getToast(PayStyleActivity.this, getString(R.string.liveroom_res_serverbuzy));
						} else if (!"1".equals(rs.result) || rs.key == null) {
							mMyDialog.getToast(PayStyleActivity.this,
									TextUtils.isEmpty(rs.msg) ? getString(R.string.liveroom_res_serverbuzy) : rs.msg);
						} else {
							// The order's pay page takes the payment and tells its result.
							Intent intent = new Intent(PayStyleActivity.this, WXPayH5Activity.class);
							intent.putExtra("title", payType.name);
							// The order key is the pay page's only payment data; title is the
							// chosen pay type's name.
							intent.putExtra("payinfo", rs.key);
							startActivityForResult(intent, REQUEST_PAY);
						}
					}
				});
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for any other request code are left to super and ignored here.
		if (requestCode != REQUEST_PAY) {
			return;
		}
		if (resultCode == RESULT_OK) {
			mMyDialog.getToast(this, getString(R.string.paystyle_res_paysuccess));
			// Passes RESULT_OK on to whichever screen started this one for a result; this screen
			// stays open.
			setResult(RESULT_OK);
		} else {
			// Any other code, including RESULT_CANCELED from leaving the pay page, counts as
			// unpaid.
			mMyDialog.getToast(this, getString(R.string.paystyle_res_payunfinished));
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == HttpConstantUtil.MSG_GETRECHARGEDESLIST_ACTION) {
				GetRechargeDesListRs rs = msg.getData().getParcelable("result");
				// A failed or null reply keeps the descriptions and pay types already held.
				if (rs != null && "1".equals(rs.result)) {
					mRechargeDesListRs = rs;
					// A null iplist leaves the popup's previous pay types in place.
					if (rs.iplist != null) {
						mPayStylePopup.setData(rs.iplist);
					}
					if (!TextUtils.isEmpty(rs.payremind)) {
						m_payremind.setText(Html.fromHtml(rs.payremind));
					}
				}
			}
			// False lets Handler also run its own handleMessage, which does nothing here.
			return false;
		}
	});
}
