/*
 * Lets the user pick a car from one category and a validity period, then buys that pair. onCreate
 * requests the car list, and the reply reaches mHandler as MSG_GETCCARLISTV8_ACTION. That reply
 * fills mCarList, and showCars builds one clickable row per car and selects one. selectCar loads
 * that car's periods into mOrderTimeList and rebuilds the period adapter. The buy button sends
 * mSelectCar and the adapter's selected period. The MSG_GETBUYCARV7_ACTION reply either shows a
 * toast or, when it carries dialog_des, an alert that can open PayStyleActivity.
 */
package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.adapter.OrderTimeAdapter;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.GetBuyCarV7Rq;
import com.ixretix.uevideo.http.entity.GetBuyCarV7Rs;
import com.ixretix.uevideo.http.entity.GetCCarListV8Entity;
import com.ixretix.uevideo.http.entity.GetCCarListV8Rq;
import com.ixretix.uevideo.http.entity.GetCCarListV8Rs;
import com.ixretix.uevideo.http.entity.OrderTimeEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.LocalInformation;

import java.util.ArrayList;

/**
 * 购买座驾：列出一个类别里的座驾，选一辆和一种有效期，按所选有效期的价格购买。
 * 启动参数：buy_car_category（类别）、buy_car_name（先选中的座驾名）。
 */
public class BuyCarPageActivity extends MyAppAcitvity {
	private Button leftBtn;
	private TextView titleTextView;
	private LinearLayout buycar_cars_layout;
	private ImageView buycar_imageview;
	private TextView buycar_name_textview;
	private TextView buycar_price_textview;
	private Button buycar_buy_btn;
	private ListView ordertime_listview;

	private MyDialog mMyDialog;
	private LoginEntity mLoginEntity;
	private String mCategory;
	private String mCarName;
	/**
	 * Replaced in place by each successful list reply and read only by showCars.
	 */
	private final ArrayList<GetCCarListV8Entity> mCarList = new ArrayList<GetCCarListV8Entity>();
	/**
	 * The same list object is handed to every OrderTimeAdapter; selectCar refills it before
	 * building the next adapter.
	 */
	private final ArrayList<OrderTimeEntity> mOrderTimeList = new ArrayList<OrderTimeEntity>();
	private OrderTimeAdapter mOrderTimeAdapter;
	/**
	 * Null until a list reply selects a car; while it is null the buy button does nothing.
	 */
	private GetCCarListV8Entity mSelectCar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buycarpage);
		mMyDialog = MyDialog.getInstance();
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mCategory = extras.getString("buy_car_category");
			mCarName = extras.getString("buy_car_name");
		}
		titleTextView = (TextView) findViewById(R.id.topTitle);
		// With no buy_car_name extra, the generic title string is shown instead of a car name.
		titleTextView.setText(TextUtils.isEmpty(mCarName) ? getString(R.string.buycar_res_title) : mCarName);
		titleTextView.getPaint().setFakeBoldText(true);
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		buycar_cars_layout = (LinearLayout) findViewById(R.id.buycar_cars_layout);
		buycar_imageview = (ImageView) findViewById(R.id.buycar_imageview);
		buycar_name_textview = (TextView) findViewById(R.id.buycar_name_textview);
		buycar_price_textview = (TextView) findViewById(R.id.buycar_price_textview);
		buycar_buy_btn = (Button) findViewById(R.id.buycar_buy_btn);
		buycar_buy_btn.setOnClickListener(this);
		ordertime_listview = (ListView) findViewById(R.id.ordertime_listview);
		// Starts over the still empty period list and is replaced in selectCar once a car is
		// chosen.
		mOrderTimeAdapter = new OrderTimeAdapter(this, mOrderTimeList);
		ordertime_listview.setAdapter(mOrderTimeAdapter);
		requestCarList();
	}

	/** Shows the price of the validity chosen in the list; OrderTimeAdapter calls it as the choice changes. */
	public void setBottomMainTitlePrice() {
		// Null when nothing is selected, for example when the chosen car has no periods; the price
		// text is then cleared.
		OrderTimeEntity entity = mOrderTimeAdapter.getSelectOrderTimeEntity();
		if (entity == null) {
			buycar_price_textview.setText("");
		} else {
			// A non-empty offprice wins over onprice; for example, offprice "" and onprice "100"
			// shows "100".
			buycar_price_textview.setText(TextUtils.isEmpty(entity.offprice) ? entity.onprice : entity.offprice);
		}
	}

	private void selectCar(GetCCarListV8Entity car) {
		mSelectCar = car;
		buycar_name_textview.setText(car.carname);
		// Prefers carbimage and falls back to carimage when it is empty; a failed load shows
		// default_showimage.
		Glide.with(this).load(TextUtils.isEmpty(car.carbimage) ? car.carimage : car.carbimage)
				.error(R.drawable.default_showimage).into(buycar_imageview);
		mOrderTimeList.clear();
		// A car whose tlist is null gets an empty period list, so the price stays blank and buying
		// does nothing.
		if (car.tlist != null) {
			mOrderTimeList.addAll(car.tlist);
		}
		// A fresh adapter per car: its first period is chosen, not the previous car's choice.
		mOrderTimeAdapter = new OrderTimeAdapter(this, mOrderTimeList);
		ordertime_listview.setAdapter(mOrderTimeAdapter);
		// Read right after the new adapter is set, so the price matches that adapter's initial
		// choice.
		setBottomMainTitlePrice();
	}

	private void showCars() {
		// Cleared before rebuilding, so a second list reply does not append duplicate rows.
		buycar_cars_layout.removeAllViews();
		GetCCarListV8Entity first = null;
		for (final GetCCarListV8Entity car : mCarList) {
			TextView carView = new TextView(this);
			carView.setText(car.carname);
			carView.setPadding(24, 12, 24, 12);
			carView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectCar(car);
				}
			});
			buycar_cars_layout.addView(carView);
			// first takes the first car, then moves to any later car whose name equals mCarName,
			// so the last match wins. With cars A, B, C and mCarName "B", B is chosen; with no
			// match, A is chosen.
			if (first == null || (mCarName != null && mCarName.equals(car.carname))) {
				first = car;
			}
		}
		// An empty list selects nothing, and mSelectCar keeps whatever it held before.
		if (first != null) {
			selectCar(first);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.leftBtn) {
			finish();
		} else if (v.getId() == R.id.buycar_buy_btn) {
			// Taken from the current adapter, which selectCar built for mSelectCar.
			OrderTimeEntity time = mOrderTimeAdapter.getSelectOrderTimeEntity();
			if (mSelectCar != null && time != null) {
				requestBuyCar(mSelectCar, time);
			}
		}
	}

	private void requestCarList() {
		GetCCarListV8Rq rq = new GetCCarListV8Rq();
		// Sent as "-1" when logged out, so cars can be listed without a login even though
		// requestBuyCar returns early.
		rq.userid = mLoginEntity != null ? mLoginEntity.userid : "-1";
		rq.category = mCategory;
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(this);
		rq.deviceid = LocalInformation.getUdid(this);
		// The reply comes back to mHandler with msg.what set to this action; its entity is read
		// from the data under "result".
		new HttpMessage(mHandler, HttpConstantUtil.MSG_GETCCARLISTV8_ACTION, rq);
	}

	private void requestBuyCar(GetCCarListV8Entity car, OrderTimeEntity time) {
		// When logged out, a buy tap returns here without showing the progress dialog.
		if (mLoginEntity == null) {
			return;
		}
		// Closed again in the MSG_GETBUYCARV7_ACTION branch of mHandler.
		mMyDialog.getProgressDialog(this, null);
		GetBuyCarV7Rq rq = new GetBuyCarV7Rq();
		rq.userid = mLoginEntity.userid;
		rq.p = mLoginEntity.password;
		rq.carid = car.carid;
		rq.type = time.type;
		rq.isswitch = car.isswitch;
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(this);
		rq.deviceid = LocalInformation.getUdid(this);
		new HttpMessage(mHandler, HttpConstantUtil.MSG_GETBUYCARV7_ACTION, rq);
	}

	/**
	 * Created without a looper argument, so it uses the looper of the thread that constructs the
	 * activity; replies are dispatched by msg.what.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case HttpConstantUtil.MSG_GETCCARLISTV8_ACTION:
				GetCCarListV8Rs carListRs = msg.getData().getParcelable("result");
				// Success also needs a non-null list; any other reply keeps the old cars and
				// toasts the server's msg, or the busy text when msg is absent.
				if (carListRs != null && "1".equals(carListRs.result) && carListRs.list != null) {
					mCarList.clear();
					mCarList.addAll(carListRs.list);
					showCars();
				} else {
					mMyDialog.getToast(BuyCarPageActivity.this, carListRs == null || TextUtils.isEmpty(carListRs.msg)
							? getString(R.string.liveroom_res_serverbuzy) : carListRs.msg);
				}
				break;
			case HttpConstantUtil.MSG_GETBUYCARV7_ACTION:
				// Closed before any branch runs, so it goes away whatever the reply is.
				mMyDialog.closeProgressDialog(null);
				GetBuyCarV7Rs buyRs = msg.getData().getParcelable("result");
				if (buyRs == null) {
					mMyDialog.getToast(BuyCarPageActivity.this, getString(R.string.liveroom_res_serverbuzy));
				} else if ("1".equals(buyRs.result)) {
					// On success the toast prefers des and falls back to msg.
					mMyDialog.getToast(BuyCarPageActivity.this, TextUtils.isEmpty(buyRs.des) ? buyRs.msg : buyRs.des);
				} else if (!TextUtils.isEmpty(buyRs.dialog_des)) {
					// Not enough money: the reply's dialog offers the recharge.
					mMyDialog.getAlertDialog(BuyCarPageActivity.this, buyRs.dialog_des, new UyiCommonCallBack() {
						@Override
						public void commonCallback(boolean isSuccess, String str1, String str2) {
							// Only the positive choice (isSuccess true) opens the recharge screen.
							if (isSuccess) {
								startActivity(new Intent(BuyCarPageActivity.this, PayStyleActivity.class));
							}
						}
					});
				} else if (!TextUtils.isEmpty(buyRs.msg)) {
					// A failure that carries neither dialog_des nor msg shows nothing at all.
					mMyDialog.getToast(BuyCarPageActivity.this, buyRs.msg);
				}
				break;
			default:
				break;
			}
			// Returning false lets Handler also call its own handleMessage, which does nothing
			// here.
			return false;
		}
	});
}
