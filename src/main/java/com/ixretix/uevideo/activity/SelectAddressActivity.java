/*
 * Loads a region list from a bundled JSON file on a background task, shows it in a list, and
 * returns the chosen address string to the caller. init wires the header, shows the loading
 * layout, binds the adapter to mAddressList and starts getAddressListTask. When the task finishes,
 * onPostExecute hides the loading layout and, only for a non-empty result, refills mAddressList
 * and notifies the adapter. The adapter's callback sets RESULT_OK with an "address" extra and
 * closes the screen.
 */
package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixretix.uevideo.R;
import com.ixretix.uevideo.adapter.SelectAddressAdapter;
import com.ixretix.uevideo.entity.AddressEntity;
import com.ixretix.uevideo.util.KOBytesUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.Executors;

/**
 * 
 * 地址选择界面
 *
 */
public class SelectAddressActivity extends MyAppAcitvity {
	private ListView listview;
	private SelectAddressAdapter mSelectAddressAdapter;
	/**
	 * Shared with the adapter, so it is refilled in place rather than reassigned.
	 */
	private ArrayList<AddressEntity> mAddressList = new ArrayList<AddressEntity>();
	private Handler mUIHandler = new Handler(new Handler.Callback() {
		// The callback handles no message codes and returns false for all of them.
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
			return false;
		}
	});
	//界面组件
	private Button leftBtn;							//返回按钮
	private TextView topTitle;								//页头标题
	private LinearLayout loading_layout;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		init();
	}
	private void init() {
		leftBtn = (Button) this.findViewById(R.id.leftBtn);// 返回
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		topTitle = (TextView) this.findViewById(R.id.topTitle);// 标题
		topTitle.setText("选择地区");
		topTitle.getPaint().setFakeBoldText(true);		//标题加粗显示
		loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
		loading_layout.setVisibility(View.VISIBLE);
		listview = (ListView) findViewById(R.id.listview);
		mSelectAddressAdapter = new SelectAddressAdapter(SelectAddressActivity.this, mAddressList, new SelectAddressAdapter.AddressInterface() {
			@Override
			public void getAddress(String address) {
				Intent intent = new Intent();
				intent.putExtra("address", address);
				setResult(RESULT_OK, intent);
				SelectAddressActivity.this.finish();
			}
		});
		listview.setAdapter(mSelectAddressAdapter);
		// Runs on a new cached thread pool rather than the default serial executor.
		new getAddressListTask().executeOnExecutor(Executors.newCachedThreadPool());
	}
	
	/**
	 * Posts a message with the given code and payload to mUIHandler after delayMillis
	 * milliseconds.
	 */
	private void setUIHandler(int what, Object obj, long delayMillis) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		mUIHandler.sendMessageDelayed(msg, delayMillis);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn: // 返回
			this.finish();
			break;
		default:
			break;
		}
	}
	
	public class getAddressListTask extends AsyncTask<Void, Void, ArrayList<AddressEntity>>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected ArrayList<AddressEntity> doInBackground(Void... params) {
			try {
				String stringJSON = null;
				
				// Reads the asset through the class loader path "/assets/address.json" and turns
				// the bytes into a String with the platform default charset.
				stringJSON = new String(KOBytesUtil.getInstance().InputStreamToByte(SelectAddressActivity.this.getClass().getResourceAsStream("/assets/address.json")));
				
				// Empty content yields null, as does any exception caught below.
				if (!TextUtils.isEmpty(stringJSON)) {
					// The anonymous TypeToken subclass keeps the generic list type so Gson builds
					// AddressEntity items.
					Type type = new TypeToken<ArrayList<AddressEntity>>() {}.getType();
					Gson gson = new Gson();
					return gson.fromJson(stringJSON, type);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(ArrayList<AddressEntity> addressEntities) {
			super.onPostExecute(addressEntities);
			loading_layout.setVisibility(View.GONE);
			// A null or empty result still hides the loading layout but leaves the list empty.
			if (addressEntities!=null && addressEntities.size()>0 && mSelectAddressAdapter!=null) {
				mAddressList.clear();
				mAddressList.addAll(addressEntities);
				mSelectAddressAdapter.notifyDataSetChanged();
			}
		}
	}
}
