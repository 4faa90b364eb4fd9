/*
 * Lists the user's codes for one round, page by page. requestMyIDCodeList sends the next page
 * number with the item's sku and pcount, and mHandler appends each non-empty reply to mList.
 * Reaching the end of the ListView asks for the next page. Two flags steer this: isRequesting lets
 * only one request run at a time, and isRequest turns false for good once a page comes back empty
 * or failed.
 */
package com.ixretix.uevideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixretix.uevideo.adapter.MyIDCodeListAdapter;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.GetIDGoodsInfoEntity;
import com.ixretix.uevideo.http.entity.MyIDCodeListRq;
import com.ixretix.uevideo.http.entity.MyIDCodeListRs;
import com.ixretix.uevideo.http.entity.MyIDCodeListRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.LocalInformation;

import java.util.ArrayList;

/**
 * 我在这一期夺宝中的夺宝号码，按页加载。启动参数：idgoodsinfo（该期商品 GetIDGoodsInfoEntity）。
 */
public class UyiMyIDCodeListActivity extends MyAppAcitvity {
	private Button leftBtn;
	private TextView titleTextView;
	private TextView nodata;
	private ListView mListView;
	private MyIDCodeListAdapter mAdapter;
	private final ArrayList<MyIDCodeListRsEntity> mList = new ArrayList<MyIDCodeListRsEntity>();

	private LoginEntity mLoginEntity;
	private GetIDGoodsInfoEntity mGoodsInfoEntity;
	/**
	 * Next page to ask for; it grows only after a page that returned items.
	 */
	private int mPage = 1;
	private boolean isRequesting;
	private boolean isRequest = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myidcodelist);
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		if (getIntent().getExtras() != null) {
			mGoodsInfoEntity = getIntent().getExtras().getParcelable("idgoodsinfo");
		}
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.indiana_res_myidcode));
		titleTextView.getPaint().setFakeBoldText(true);
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		nodata = (TextView) findViewById(R.id.nodata);
		mListView = (ListView) findViewById(R.id.idcode_listview);
		mAdapter = new MyIDCodeListAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		// Attached before the early finish below; with no items totalItemCount is 0, so it cannot
		// request before the first page arrives.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// True once the last row is on screen: first visible 5 plus 5 visible reaches a
				// total of 10. onScroll fires repeatedly there, which the flags in
				// requestMyIDCodeList absorb.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					requestMyIDCodeList();
				}
			}
		});
		// The user id and the round's sku and pcount come from these, so without either the screen
		// closes before any request.
		if (mLoginEntity == null || mGoodsInfoEntity == null) {
			finish();
			return;
		}
		requestMyIDCodeList();
	}

	private void requestMyIDCodeList() {
		if (isRequesting || !isRequest) {
			return;
		}
		isRequesting = true;
		MyIDCodeListRq rq = new MyIDCodeListRq();
		rq.userid = mLoginEntity.userid;
		rq.page = String.valueOf(mPage);
		rq.sku = mGoodsInfoEntity.sku;
		rq.pcount = mGoodsInfoEntity.pcount;
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(this);
		rq.deviceid = LocalInformation.getUdid(this);
		new HttpMessage(mHandler, HttpConstantUtil.MSG_MYIDCODELIST_ACTION, rq);
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == HttpConstantUtil.MSG_MYIDCODELIST_ACTION) {
				// Cleared on every reply, good or not, so the next scroll to the bottom may ask
				// again while isRequest allows it.
				isRequesting = false;
				MyIDCodeListRs rs = msg.getData().getParcelable("result");
				if (rs != null && "1".equals(rs.result) && rs.list != null && rs.list.size() > 0) {
					mPage++;
					mList.addAll(rs.list);
					mAdapter.notifyDataSetChanged();
				} else {
					// an empty or failed page ends the list
					isRequest = false;
				}
				// Shown only when no page so far had items; a later empty page keeps the rows
				// already loaded.
				nodata.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
			}
			return false;
		}
	});

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.leftBtn) {
			finish();
		}
	}
}
