/*
 * Shows a detail page of play records. On creation it reads a "sign" extra and builds a request
 * from the stored login, the app version, the channel and the device id. It then fills a title, an
 * HTML description and a list from the response. The response handler branches on the result code
 * and calls loadingResetShow to switch between the loading overlay, the no-data text and the list.
 * The inner adapter draws each entry's title and content from the shared itemDatas list.
 */
package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixretix.uevideo.R;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.GetPlayRecordTwoListEntity;
import com.ixretix.uevideo.http.entity.GetPlayRecordTwoRq;
import com.ixretix.uevideo.http.entity.GetPlayRecordTwoRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.LocalInformation;

import java.util.ArrayList;

public class PlayRecordInfoActivity extends UEBaseActivity implements View.OnClickListener{

	private Button leftBtn;
	private TextView titleTextView;
	private ListView listView;
	/**
	 * Backing list shared with ItemInfoAdapter, which reads this field on every call, so the
	 * adapter follows whichever list object is assigned here.
	 */
	private ArrayList<GetPlayRecordTwoListEntity> itemDatas;
	private ItemInfoAdapter adapter;
	private TextView des_tv;
	
	private View liveroom_loading_layout;//loading
	private TextView nodata;//暂无数据
	/**
	 * Value of the "sign" intent extra, sent unchanged in the request; null when the extra is
	 * absent.
	 */
	private String sign;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playrecordinfo);
		// initData must run before initViewData, which hands the adapter created there to the list
		// view; the request comes last because its handler writes into the views found by topInit
		// and initView.
		initData();
		topInit();
		initView();
		initViewData();
		requestPlayRecordInfo();
	}
	
	private void initData(){
		Intent intent = getIntent();
		if(intent != null){
			sign = intent.getStringExtra("sign");
		}
		adapter = new ItemInfoAdapter();
		itemDatas = new ArrayList<GetPlayRecordTwoListEntity>();
	}
	
	private void topInit() {
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.getPaint().setFakeBoldText(true);
	}
	
	private void initView(){
		listView = (ListView) findViewById(R.id.playrecord_lv);
		des_tv = (TextView) findViewById(R.id.des_tv);
		liveroom_loading_layout = findViewById(R.id.liveroom_loading_layout);
		nodata = (TextView) findViewById(R.id.nodata);
	}
	
	private void initViewData(){
		itemDatas = new ArrayList<GetPlayRecordTwoListEntity>();
		listView.setAdapter(adapter);
	}
	
	/**
	 * 获得数据
	 */
	private void requestPlayRecordInfo() {
		loadingResetShow(R.id.liveroom_loading_layout);
		LoginEntity userLoginInfo = DB_CommonData.getLoginInfo(null);
		GetPlayRecordTwoRq requestEntity = new GetPlayRecordTwoRq();
		requestEntity.userid = userLoginInfo.userid;
		requestEntity.p = userLoginInfo.password;
		requestEntity.sign = sign;
		requestEntity.version = UpdataVersionLogic.mCurrentVersion;
		requestEntity.channelID = LocalInformation
				.getChannelId(PlayRecordInfoActivity.this);
		requestEntity.deviceid = LocalInformation
				.getUdid(PlayRecordInfoActivity.this);

		// The message object is not kept; the response is read in this handler from the "result"
		// parcelable of the message bundle.
		@SuppressWarnings("unused")
		HttpMessage httpMessage = new HttpMessage(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle bundle = msg.getData();
				GetPlayRecordTwoRs responseEntity = (GetPlayRecordTwoRs) bundle
						.getParcelable("result");
				if (responseEntity == null) {// 网络异常
					loadingResetShow(R.id.nodata);
					return;
				}
				// Result "0" shows the no-data text and "1" fills the page; any other code, or a
				// "1" without a key, returns without changing the views, so the loading overlay
				// stays up.
				if ("0".equals(responseEntity.result)) {
					loadingResetShow(R.id.nodata);
				} else if ("1".equals(responseEntity.result)) {
					if (responseEntity.key == null) {
						return;
					}
					titleTextView.setText(responseEntity.key.title);
					// A null or empty description leaves des_tv with the text the layout gave it;
					// otherwise the string is parsed as HTML.
					if(!TextUtils.isEmpty(responseEntity.key.des)){
						des_tv.setText(Html.fromHtml(responseEntity.key.des));
					}
					// Cleared before refilling, so a repeated response does not append duplicates;
					// an empty or missing list shows the error_nodata string and returns before
					// notifyDataSetChanged.
					itemDatas.clear();
					if (responseEntity.key.list != null
							&& responseEntity.key.list.size() > 0) {
						loadingResetShow(R.id.playrecord_lv);
						itemDatas.addAll(responseEntity.key.list);
					}else{
						loadingResetShow(R.id.nodata);
						nodata.setText(getString(R.string.error_nodata));
						return;
					}
					adapter.notifyDataSetChanged();
				}

			}

		}, HttpConstantUtil.MSG_GETPLAYRECORDTWOLIST_ACTION, requestEntity);

	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.leftBtn:
				finish();
				break;
		}
	}
	
	/**
	 * 统一界面显示
	 */
	private void loadingResetShow(int id) {
		// Only the loading overlay and the no-data text are toggled; the playrecord_lv case hides
		// both and leaves the list's own visibility as the layout set it, and any other id changes
		// nothing.
		switch (id) {
		case R.id.liveroom_loading_layout:// 显示loading
			liveroom_loading_layout.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			break;
		case R.id.nodata:
			liveroom_loading_layout.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
			break;
		case R.id.playrecord_lv:
			liveroom_loading_layout.setVisibility(View.GONE);
			nodata.setVisibility(View.GONE);
			break;
		}
	}
	
	class ItemInfoAdapter extends BaseAdapter{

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
			View view = null;
			ViewHolder viewHolder = null;
			GetPlayRecordTwoListEntity data = itemDatas.get(position);
			// A new row is inflated and its two text views are cached in a ViewHolder tag; a
			// recycled convertView reuses that tag, so every row must come from
			// item_playrecordinfo.
			if(convertView==null){
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(PlayRecordInfoActivity.this).inflate(R.layout.item_playrecordinfo, null);
				viewHolder.title_tv = (TextView) view.findViewById(R.id.title_tv);
				viewHolder.content_tv = (TextView) view.findViewById(R.id.content_tv);
				view.setTag(viewHolder);
			}else{
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();
			}
			viewHolder.title_tv.setText(data.title);
			viewHolder.content_tv.setText(data.content);
			return view;
		}
		
		class ViewHolder{
			TextView title_tv;
			TextView content_tv;
		}
		
	}
	
}
