/*
 * A screen that lists one type of message for the logged-in user: system notices, private messages
 * or comment notices, chosen by the intent's "type" extra. The pull-to-refresh base class calls
 * getListData for each page, which sends a request through HttpMessage. The reply comes back on
 * mHandler, which replaces the list on a header refresh or appends to it on a bottom load. Deletes
 * follow the same path: requestDeleteMessage shows a progress dialog, sends the first selected id,
 * and on success queues message 3, which removes that row locally.
 */
package com.ixretix.uevideo.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.ixretix.uevideo.R;
import com.ixretix.uevideo.adapter.HallMessageListAdapter;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.DeleteMessageRq;
import com.ixretix.uevideo.http.entity.DeleteMessageRs;
import com.ixretix.uevideo.http.entity.GetNewMessageListRq;
import com.ixretix.uevideo.http.entity.GetNewMessageListRs;
import com.ixretix.uevideo.http.entity.MessageEntityRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.LocalInformation;

import java.util.ArrayList;

public class UyiMessageDynamicCommentListActivity extends PullRefreshActivity
		implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, View.OnClickListener {
	private TextView titleTextView;
	private Button leftBtn;
	
	private HallMessageListAdapter mMessageListAdapter;
	/**
	 * Backing list shared with mMessageListAdapter; the handler edits it in place and then calls
	 * notifyDataSetChanged.
	 */
	private ArrayList<MessageEntityRs> mMessageList = new ArrayList<MessageEntityRs>();
	private String mType = "1";//1系统通知,2私信，3评论通知
	private LoginEntity mLoginEntity;
	private MyDialog mMyDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place when the base class's
		// onCreate runs.
		setContentView(R.layout.activity_messagelist);
		super.onCreate(savedInstanceState);
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		mMyDialog = MyDialog.getInstance();
		// Must run before init, because topInit picks the title from mType and centerInit passes
		// mType to the adapter.
		getMessageType();
		init();
		loadingResetShow(R.id.liveroom_loading_layout);
		getOnHeaderRefresh();
	}
	
	public void init(){
		topInit();
		centerInit();
	}
	
	private void topInit() {
		titleTextView = (TextView)findViewById(R.id.topTitle);
		// A type other than 1, 2 or 3 leaves the title as the layout defines it.
		if("1".equals(mType)){
			titleTextView.setText(getString(R.string.systemmessage_res_sysmessage));
		}else if("2".equals(mType)){
			titleTextView.setText(getString(R.string.systemmessage_res_personnotice));
		}else if ("3".equals(mType)) {
			titleTextView.setText(getString(R.string.dynamic_comment));
		}
		titleTextView.getPaint().setFakeBoldText(true);
		
		leftBtn = (Button)findViewById(R.id.leftBtn);
		leftBtn.setVisibility(Button.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
	}
	
	private void centerInit(){
		// mGridView comes from the base class and is set up here as a plain single-column list
		// with no gaps.
		mGridView.setNumColumns(1);
		mGridView.setPadding(0, 0, 0, 0);
		mGridView.setHorizontalSpacing(0);
		mGridView.setVerticalSpacing(0);
		mGridView.setVerticalScrollBarEnabled(false);
		mMessageListAdapter = new HallMessageListAdapter(this, mMessageList,mType,isNightModeEnaabled());
		mGridView.setAdapter(mMessageListAdapter);
		mGridView.setOnItemClickListener(this);
	}

	@Override
	protected void getListData() {
		GetNewMessageListRq rq = new GetNewMessageListRq();
		// A missing login or an empty userid is sent as "-1".
		if(mLoginEntity!=null&&!TextUtils.isEmpty(mLoginEntity.userid)){
			rq.userid = mLoginEntity.userid;
		}else{
			rq.userid = "-1";
		}
		rq.friendid = "-1";
		rq.roomid = "-1";
		rq.isorder = "2";
		rq.type = mType;
		// The page number comes from the base class and is sent as a string.
		rq.page = getCurPage()+"";
		rq.channelID = LocalInformation.getChannelId(this);
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.deviceid = LocalInformation.getUdid(this);
		// The reply comes back on mHandler with what = MSG_GETNEWMESSAGELIST_ACTION, where the list
		// is replaced or appended.
		new HttpMessage(mHandler, HttpConstantUtil.MSG_GETNEWMESSAGELIST_ACTION, rq);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// Only private messages (type "2") offer a delete option; choosing it removes the row from
		// the local list only and sends no server request.
		if("2".equals(mType)){
			mMyDialog.getAlertDialogList(this, new String[]{getString(R.string.message_res_delete)}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mMessageList.remove(position);
					mMessageListAdapter.notifyDataSetChanged();
				}
			});
		}
		// Returning false leaves the long click unconsumed.
		return false;
	}

	/**
	 * 
	 * @param type 1系统通知,2私信
	 */
	public void requestDeleteMessage(String type) {
		// Only the first selected position is sent as pid, and after a successful delete, case 3
		// removes only that position locally.
		if (mMessageListAdapter != null&&mMessageListAdapter.mPositionList.size() > 0) {
			mHandler.sendEmptyMessage(2);
			DeleteMessageRq rq = new DeleteMessageRq();
			
			if(mLoginEntity!=null&&!TextUtils.isEmpty(mLoginEntity.userid)){
				rq.userid = mLoginEntity.userid;
			}else{
				rq.userid = "-1";
			}
			
			rq.type = type;
			// Selected positions are stored as strings, so the first one is parsed to an int and
			// used as an index into mMessageList, and that row's mid becomes pid.
			rq.pid = mMessageList.get(Integer.parseInt(mMessageListAdapter.mPositionList.get(0))).mid;
			rq.version = UpdataVersionLogic.mCurrentVersion;
			rq.channelID = LocalInformation.getChannelId(this);
			rq.deviceid = LocalInformation.getUdid(this);
			new HttpMessage(mHandler, HttpConstantUtil.MSG_DELETEMESSAGE_ACTION, rq);
		}
	}
	
	/**
	 * Built with a callback and no Looper, so it handles messages on the thread that created the
	 * activity, where the list and adapter are also updated.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Sent by requestDeleteMessage just before the delete request goes out.
			case 2:
				mMyDialog.getProgressDialog(UyiMessageDynamicCommentListActivity.this, null);
				break;
			case HttpConstantUtil.MSG_GETNEWMESSAGELIST_ACTION:
				Bundle bundle2 = msg.getData();
				GetNewMessageListRs rs2 = bundle2.getParcelable("result");
				// A null result parcel is shown as a server-busy message, and loading is marked
				// complete.
				if (null == rs2) {
					setDataShow(true, getResources().getString(R.string.liveroom_res_serverbuzy));
					requestLoadComplete(true);
				} else if (rs2.result.equals("0")) {// 请求数据错误
					setDataShow(true, rs2.msg);
					requestLoadComplete(true);
				} else if ("1".equals(rs2.result)) {
					// On success the loading view switches back to the grid.
					loadingResetShow(R.id.grid_view_with_header_and_footer);
					// 初始化分组数据
					if (isHeaderRefresh()) {
						if (rs2.list != null && rs2.list.size() > 0) {
							mMessageList.clear();
							mMessageList.addAll(0, rs2.list);
							setDataShow(false, null);
						} else {
							mMessageList.clear();
							setDataShow(true, getResources().getString(R.string.error_nodata));
						}
					} else {// 滑动到底
						ArrayList<MessageEntityRs> list = rs2.list;
						if (list != null && list.size() > 0) {
							mMessageList.addAll(list);
							setDataShow(false, null);
						} else {
							requestLoadComplete(true);
							return false;
						}
					}
					requestLoadComplete(false);
					if (mMessageListAdapter != null) {
						mMessageListAdapter.notifyDataSetChanged();
					}
				}
				break;
			case HttpConstantUtil.MSG_DELETEMESSAGE_ACTION:
				// A null result is treated as a failed request.
				DeleteMessageRs rs3 = msg.getData().getParcelable("result");
				if (rs3 == null) {
					mMyDialog.getToast(UyiMessageDynamicCommentListActivity.this, getString(R.string.system_setting_res_serverrequestfail));
					mMyDialog.closeProgressDialog(null);
					// A failed delete leaves no item selected, so the next one sends the item then picked.
					mMessageListAdapter.mPositionList.clear();
				} else if ("0".equals(rs3.result)) {
					mMyDialog.getToast(UyiMessageDynamicCommentListActivity.this, rs3.msg);
					mMyDialog.closeProgressDialog(null);
					mMessageListAdapter.mPositionList.clear();
				} else if ("1".equals(rs3.result)) {
					//删除完成后的回调
					setUIHandler(3, null, 0);
				}
				// Reached for every delete reply, so the progress dialog is also closed after a
				// successful delete.
				mMyDialog.closeProgressDialog(null);
				break;
			case 3:
				// The guard stops a removal when the selection list is already empty.
				if (mMessageListAdapter != null && mMessageListAdapter.mPositionList.size() > 0) {
					ArrayList<MessageEntityRs> temp = new ArrayList<MessageEntityRs>();
					// Only the first selected item was sent to the server, so only that item is removed.
					temp.add(mMessageList.get(Integer.parseInt(mMessageListAdapter.mPositionList.get(0))));
					// removeAll removes every element equal to that row, as decided by
					// MessageEntityRs.equals.
					mMessageList.removeAll(temp);
				}
				
				if (mMessageListAdapter != null) {
					// Removing the list from itself empties the selection after the row is
					// removed.
					mMessageListAdapter.mPositionList.removeAll(mMessageListAdapter.mPositionList);
					mMessageListAdapter.notifyDataSetChanged();
				}
				break;
			}
			return false;
		}
	});
	/**
	 * Queues a message with what = state and the given obj on mHandler after time milliseconds;
	 * with 0 it still runs only after the current handleMessage has returned.
	 */
	private void setUIHandler(int state, Object content, long time) {
		Message msg = new Message();
		msg.what = state;
		msg.obj = content;
		mHandler.sendMessageDelayed(msg, time);
	}
	
	private void getMessageType(){
		Bundle extras = getIntent().getExtras();
		// If the extra is missing or empty, mType keeps its default "1".
		if(extras!=null){
			String type = extras.getString("type");
			if(!TextUtils.isEmpty(type)){
				mType = type;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.leftBtn){
			finish();
		}
	}
}
