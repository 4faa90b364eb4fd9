/*
 * Shows the signed-in user's gold, U-bean and integral balances and a list of account-detail
 * entries that each open a detail screen. onCreate reads the stored login record, binds the views,
 * shows the stored balances and sends one detail-list request, whose Handler appends rows to
 * itemDatas and refreshes the adapter. Each onResume sends a user-info request; its reply saves a
 * rebuilt login record and overwrites the three balance texts. initData must run before
 * initViewData and both requests, because they all read loginEntity, the adapter and the list.
 */
package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.DetailListEntity;
import com.ixretix.uevideo.http.entity.DetailListRq;
import com.ixretix.uevideo.http.entity.DetailListRs;
import com.ixretix.uevideo.http.entity.GetUserInfoRq;
import com.ixretix.uevideo.http.entity.GetUserInfoRs;
import com.ixretix.uevideo.http.entity.UserInfoRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.LocalInformation;

import java.util.ArrayList;

/**
 * 我的账户中心
 */
public class GoldAccountActivity extends UEBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private Button leftBtn;// 顶部左侧按钮
	private TextView titleTextView; // 顶部文本

	private RelativeLayout integer_earning_rl; // 积分收益布局
	private TextView integer_beance_number; // U豆数量
	private TextView gold_banlance_tv; // 金币余额
	private TextView integer_tv; // 积分余额
	private LinearLayout details_lin; // 列表布局
	private ListView details_list_lv;

	/**
	 * Read once in initData and never reassigned, so a refresh that saves a new record does not
	 * change the userid and password later requests send.
	 */
	private LoginEntity loginEntity;
	private LoginService loginService;
	private ItemInfoAdapter adapter;
	/**
	 * Backs the adapter, which reads this field directly; replies only append to it.
	 */
	private ArrayList<DetailListEntity> itemDatas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goldaccount);

		initData();

		topInit();

		initView();

		initViewData();

		requestPlayRecordInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		requestUserInfoInfo(loginEntity);
	}

	private void topInit() {
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);

		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.userinfo_gold_account_title));
		titleTextView.getPaint().setFakeBoldText(true);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		loginEntity = DB_CommonData.getLoginInfo(null);
		loginService = new LoginService();
		adapter = new ItemInfoAdapter();
		itemDatas = new ArrayList<DetailListEntity>();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		integer_earning_rl = (RelativeLayout) findViewById(R.id.integer_earning_rl);
		integer_beance_number = (TextView) findViewById(R.id.integer_beance_number);
		gold_banlance_tv = (TextView) findViewById(R.id.gold_banlance_tv);
		integer_tv = (TextView) findViewById(R.id.integer_tv);
		details_lin = (LinearLayout) findViewById(R.id.details_lin);
		details_list_lv = (ListView) findViewById(R.id.details_list_lv);
	}

	/**
	 * 初始化控件数据
	 */
	private void initViewData() {
		// These stored balances stay on screen until a successful user-info reply overwrites them.
		gold_banlance_tv.setText(CommonData.getformatMoney(loginEntity.myGold));
		integer_tv.setText(CommonData
				.getformatfltMoney(loginEntity.myIntegralDou));
		integer_beance_number
				.setText(CommonData.getformatMoney(loginEntity.myUDou));
		// Replacing the list is harmless only because this happens before any rows exist and the
		// adapter reads the field rather than a copy of it.
		itemDatas = new ArrayList<DetailListEntity>();
		details_list_lv.setAdapter(adapter);
		details_list_lv.setOnItemClickListener(this);
		// The integral-earnings block is shown only when the server flag for integral income is
		// set in the stored servermark.
		if (CommonData.getServerMarkStatus(loginEntity.servermark, CommonData.KEY_SERVERMARK_INTEGRALINCOME)) {
			// 服务端标记开启时显示积分收益
			integer_earning_rl.setVisibility(View.VISIBLE);
		} else {
			integer_earning_rl.setVisibility(View.GONE);
		}
	}

	/**
	 * 请求用户账户收益明细
	 */
	private void requestPlayRecordInfo() {
		DetailListRq rq = new DetailListRq();
		rq.userid = loginEntity.userid;
		rq.p = loginEntity.password;
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(this);
		rq.deviceid = LocalInformation.getUdid(this);

		// A no-argument Handler binds to the looper of the thread that creates it, here the main
		// thread, so handleMessage may touch views.
		Handler loadHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle bundle = msg.getData();
				DetailListRs detailListRs = (DetailListRs) bundle
						.getParcelable("result");
				// A null reply or result "0" hides the list; result "1" with rows shows and fills
				// it; result "1" with an empty list, or any other code, leaves the visibility
				// unchanged.
				if (null == detailListRs) {
					details_lin.setVisibility(View.GONE);
				} else if ("0".equals(detailListRs.result)) {
					details_lin.setVisibility(View.GONE);
				} else if ("1".equals(detailListRs.result)) {
					if (null != detailListRs.list && detailListRs.list.size() > 0) {
						details_lin.setVisibility(View.VISIBLE);
						// Rows are appended, not replaced; this request is sent only from
						// onCreate, so it runs once per activity instance.
						itemDatas.addAll(detailListRs.list);
						adapter.notifyDataSetChanged();
					}
				}
			}
		};

		// Fires request MSG_ADETAILLIST_ACTION; the reply comes back on loadHandler under the
		// "result" key, and that handler fills the list.
		new HttpMessage(loadHandler, HttpConstantUtil.MSG_ADETAILLIST_ACTION, rq);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view id: back closes the screen, and the three buttons each
		// start their own activity.
		switch (v.getId()) {
		case R.id.leftBtn:
			this.finish();
			break;
		case R.id.recharge_bt:
			startActivity(new Intent(this, PayStyleActivity.class));
			break;
		case R.id.exchange_bt:
			startActivity(new Intent(this, UBeanExchangeActivity.class));
			break;
		case R.id.integer_bt:
			startActivity(new Intent(this, IntegralMallActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes itemDatas in the same order the adapter shows it; a null entry
		// opens nothing.
		DetailListEntity detailListEntity=itemDatas.get(position);
		if(detailListEntity!=null){
			Intent intent = new Intent(this, AccountDetailActivity.class);
			// The sign and title are passed as the "sign" and "title" extras to
			// AccountDetailActivity.
			intent.putExtra("sign", detailListEntity.sign);
			intent.putExtra("title", detailListEntity.title);
			startActivity(intent);
		}
	}

	/**
	 * Every method reads the outer itemDatas, so notifyDataSetChanged after appending is enough to
	 * show new rows.
	 */
	class ItemInfoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return itemDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return itemDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DetailListEntity item = itemDatas.get(position);
			View mView;
			ViewHolder mHolder;
			// A fresh row is inflated and its views cached in a ViewHolder tag; a recycled row
			// reuses the cached views instead of looking them up again.
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = LayoutInflater.from(GoldAccountActivity.this)
						.inflate(R.layout.item_accountdetail, null);

				mHolder.title_tv = (TextView) convertView
						.findViewById(R.id.title_tv);
				mHolder.line = convertView.findViewById(R.id.line);
				convertView.setTag(mHolder);
			} else {
				mView = convertView;
				mHolder = (ViewHolder) mView.getTag();
			}

			mHolder.title_tv.setText(item.title);
			// The divider is hidden only on the last row, so with 3 rows position 2 hides it; the
			// VISIBLE branch is needed because a recycled view may come from a former last row.
			if (position==itemDatas.size()-1) {
				mHolder.line.setVisibility(View.GONE);
			}else{
				mHolder.line.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		class ViewHolder {
			TextView title_tv;
			View line;
		}
	}

	public void insertMyGoldBean() {
	}

	private void requestUserInfoInfo(LoginEntity entity) {
		GetUserInfoRq rq = new GetUserInfoRq();
		// Without a stored userid the request sends "-1" as the userid.
		if (null != entity && !TextUtils.isEmpty(entity.userid)) {
			rq.userid = entity.userid;
		} else {
			rq.userid = "-1";
		}
		rq.friendid = "-1";
		rq.type = "1";
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(this);
		rq.deviceid = LocalInformation.getUdid(this);

		Handler loadHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle bundle = msg.getData();
				GetUserInfoRs userInfoRs = (GetUserInfoRs) bundle
						.getParcelable("result");
				// Only result "1" with at least one entry is used, and only the first entry; every
				// other reply changes nothing.
				if (null != userInfoRs && "1".equals(userInfoRs.result)) {
					ArrayList<UserInfoRsEntity> list = userInfoRs.list;
					if (null != list && list.size() > 0) {
						UserInfoRsEntity userInfo = list.get(0);
						if (null != userInfo) {
							String userName = "";
							String password = "";
							// The userid and password come from the stored record, since the reply
							// entry alone is not given them; without a userid both stay empty
							// strings.
							if (null != loginEntity
									&& !KOStringUtil.getInstance().isNull(
											loginEntity.userid)) {
								userName = loginEntity.userid;
								password = loginEntity.password;
							}
							LoginEntity le = CommonData.getInstance()
									.userTransform(userInfo, userName, password);

							// 保存用户信息到本地
							loginService.saveOrUpdateLoginInfo(le);

							// 更新金币和积分
							gold_banlance_tv.setText(CommonData
									.getformatMoney(userInfo.myGold));
							// The texts take their values straight from the reply entry, not from
							// the rebuilt record that was just saved.
							integer_tv.setText(CommonData
									.getformatfltMoney(userInfo.myIntegralDou));
							integer_beance_number.setText(CommonData
									.getformatMoney(userInfo.myUDou));
						}
					}
				}
			}
		};

		// The reply comes back on this handler under the "result" key, just as in the detail-list
		// request.
		new HttpMessage(loadHandler, HttpConstantUtil.MSG_GETUSERINFO_ACTION, rq);
	}
}
