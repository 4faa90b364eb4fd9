/*
 * Runs the group chat screen for the group taken from the stored login, and closes with a toast
 * when there is none. While resumed, mRefresh rereads the group's stored records once a second,
 * reverses them into mList (which the adapter shows) and marks the group read. Sending turns typed
 * text into a JSON body through toBody. A body that fails to go out is stored as a failed, read
 * record, and the room is created again.
 */
package com.ixretix.uevideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixretix.uevideo.adapter.AGChattingListAdapter;
import com.ixretix.uevideo.db.entity.AGChatrecordEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.AGChatrecordService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.AgChatRoomListenerLogic;
import com.ixretix.uevideo.function.logic.UyiAGHistoryMessageLogic;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 群聊：当前用户所在社团或AG的聊天室。显示本地保存的群聊记录并标为已读，发送的消息进入以群号命名的聊天室，
 * 消息体是 AGChattingListAdapter 从 agcontent 读取的 JSON（type、content、userid、username、headiconurl、positonname）。
 */
public class UyiAGChattingActivity extends MyAppAcitvity {
	private static final long REFRESH_DELAY = 1000;

	private Button leftBtn;
	private TextView titleTextView;
	private ListView mListView;
	private EditText send_msg;
	private Button send_btn;

	private LoginEntity mLoginEntity;
	private String mGroupId;
	private AGChatrecordService mService;
	private AGChattingListAdapter mAdapter;
	/**
	 * Shared by reference with mAdapter, so loadRecords refills this same list in place and then
	 * calls notifyDataSetChanged.
	 */
	private final ArrayList<AGChatrecordEntity> mList = new ArrayList<AGChatrecordEntity>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/** New records come in from the room listener into the database, so the list is read again while shown. */
	private final Runnable mRefresh = new Runnable() {
		@Override
		public void run() {
			loadRecords();
			// Reschedules itself, so the reread repeats every REFRESH_DELAY until onPause removes
			// it.
			mHandler.postDelayed(this, REFRESH_DELAY);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agchatting);
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		mGroupId = UyiAGHistoryMessageLogic.getGroupId(mLoginEntity);
		// Without a group id there is no room to show; mService stays null, which onResume uses to
		// skip polling.
		if (TextUtils.isEmpty(mGroupId)) {
			MyDialog.getInstance().getToast(this, getString(R.string.error_res_exception));
			finish();
			return;
		}
		mService = new AGChatrecordService();
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText("2".equals(mLoginEntity.leveltype) ? mLoginEntity.sociatyname : mLoginEntity.agname);
		titleTextView.getPaint().setFakeBoldText(true);
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.chatting_listview);
		mAdapter = new AGChattingListAdapter(this, mList, null);
		mListView.setAdapter(mAdapter);
		send_msg = (EditText) findViewById(R.id.send_msg);
		send_btn = (Button) findViewById(R.id.send_btn);
		send_btn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mService != null) {
			mHandler.post(mRefresh);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mHandler.removeCallbacks(mRefresh);
	}

	private void loadRecords() {
		List<AGChatrecordEntity> records = mService.getListAGChat(mGroupId);
		// A null result or an unchanged count returns without touching the list, the read marks or
		// the scroll position; only a change in the number of records redraws. Example: 12 shown
		// and 12 stored does nothing, 13 stored refills all 13.
		if (records == null || records.size() == mList.size()) {
			return;
		}
		// The service gives the newest first; the chat reads top down.
		Collections.reverse(records);
		mList.clear();
		mList.addAll(records);
		// Runs only when the shown list changed, so records arriving while the screen is open are
		// marked read as they appear.
		mService.setReadGroupChatRecord(mGroupId);
		mAdapter.notifyDataSetChanged();
		mListView.setSelection(mList.size() - 1);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.leftBtn) {
			finish();
		} else if (v.getId() == R.id.send_btn) {
			String content = send_msg.getText().toString().trim();
			if (!TextUtils.isEmpty(content)) {
				send_msg.setText("");
				sendMessage(content);
			}
		}
	}

	/** The message body, as the room's other members read it. */
	static String toBody(LoginEntity loginEntity, String content) {
		JSONObject json = new JSONObject();
		try {
			// The type "1" and the field names are what AGChattingListAdapter reads from
			// agcontent. htmlEncode turns "<b>" into "&lt;b&gt;". A put that throws leaves the
			// fields added before it, and the partial JSON is still returned.
			json.put("type", "1");
			json.put("content", TextUtils.htmlEncode(content));
			json.put("userid", loginEntity.userid);
			json.put("username", loginEntity.username);
			json.put("headiconurl", loginEntity.headiconurl);
			json.put("positonname", loginEntity.mypositonname);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	private void sendMessage(String content) {
		sendBody(toBody(mLoginEntity, content));
	}

	/** A tap on a message that did not go out sends it again; the failed copy goes. */
	public void reSendmesage(AGChatrecordEntity entity) {
		// The failed record leaves the database and the list first; if sending fails again,
		// sendBody stores a new failed record, so one copy remains rather than two.
		mService.delete(entity._id);
		mList.remove(entity);
		mAdapter.notifyDataSetChanged();
		sendBody(entity.agcontent);
	}

	private void sendBody(String body) {
		// Only a false return from sendMessage stores anything here; on success the message shows
		// once a record of it reaches the database and mRefresh reads it.
		AgChatRoomListenerLogic listenerLogic = AgChatRoomListenerLogic.getInstant().onResum(this);
		if (!listenerLogic.sendMessage(body)) {
			// A message that did not go out is kept, marked failed, so the sender sees it, and
			// the room is joined again for the next one.
			Message message = new Message();
			message.setBody(body);
			AGChatrecordEntity entity = UyiAGHistoryMessageLogic.toRecord(mGroupId, message);
			entity.issucess = "0";
			entity.read = 1;
			mService.save(entity);
			listenerLogic.createAGChatRoom();
			loadRecords();
		}
	}
}
