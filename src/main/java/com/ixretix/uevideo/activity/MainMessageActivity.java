package com.ixretix.uevideo.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretix.uevideo.R;
import com.ixretix.uevideo.adapter.ChatRecordAdapter;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.entity.AGChatrecordEntity;
import com.ixretix.uevideo.db.entity.ChatRecordEntity;
import com.ixretix.uevideo.db.entity.FriendInfoEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.AGChatrecordService;
import com.ixretix.uevideo.db.service.ChatRecordService;
import com.ixretix.uevideo.db.service.FriendInfoService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.entity.ChatRecordListEntity;
import com.ixretix.uevideo.event.MainMyInfoEvent;
import com.ixretix.uevideo.function.logic.AgChatRoomListenerLogic;
import com.ixretix.uevideo.function.logic.MessageComparatorLogic;
import com.ixretix.uevideo.function.logic.MessageManageLogic;
import com.ixretix.uevideo.function.logic.PLetterMsgComparatorLogic;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.DeleteMessageRq;
import com.ixretix.uevideo.http.entity.DeleteMessageRs;
import com.ixretix.uevideo.http.entity.GetNewLatestMessageRs;
import com.ixretix.uevideo.http.entity.MessageEntityRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.util.SystemControllerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainMessageActivity extends MyAppAcitvity implements AdapterView.OnItemLongClickListener{ 

	private ListView mListView = null;
	private ArrayList<ChatRecordListEntity> mChatRecordList = null;
	/**
	 * Static so the latest-message response can be set from outside before this screen reloads;
	 * rows 1, 2 and 7 exist only while it holds result "1".
	 */
	public  static GetNewLatestMessageRs mGetNewLatestMessageRs = null;
	private ChatRecordAdapter mAdapter = null;
	
	private Button leftBtn = null;
	private Button rightBtn = null;
	private TextView titleTextView = null;
	private ChatRecordService mChatRecordService = null;
	private ChatRecordListEntity mChatRecordEntity = null;
	private AGChatrecordService mAGChatrecordService = null;
	private FriendInfoService mFriendInfoService = null;
    private LoginEntity mLoginEntity = null;
	private String userid = "-1";
	private ChatRecordListEntity chatRecordListEntity = null;
	private TextView nodata = null;
	public static UyiCommonCallBack mCallback = null;
	private MessageManageLogic mMessageManageLogic = null;
	private MyDialog mMyDialog = null;
	private LinearLayout loading_layout = null;
	private RelativeLayout top_layout = null;
	private SharePreferenceSave mSave = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		mChatRecordService = new ChatRecordService();
		mFriendInfoService = new FriendInfoService();
		mAGChatrecordService = new AGChatrecordService();

		mMessageManageLogic = new MessageManageLogic(MainMessageActivity.this);
		mMyDialog = MyDialog.getInstance();
		
		mSave = SharePreferenceSave.getInstance(MainMessageActivity.this);
		// Static so MessageManageLogic and others can trigger a reload; every call starts a fresh
		// ChatAnnalTask. Cleared in onDestroy.
		mCallback = new UyiCommonCallBack() {

			@Override
			public void commonCallback(boolean flag,String error,String object) {
				new ChatAnnalTask().executeOnExecutor(Executors.newCachedThreadPool());
			}
		};
		
		mMessageManageLogic.setCallback(mCallback);
		
		init();
		EventBus.getDefault().register(this);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume because deletes and blocks elsewhere change the stored records;
		// several methods below call onResume directly to force the same reload.
		setOnResumeLogic();
		mMessageManageLogic.runUYIMessageLogic(mLoginEntity);
		AgChatRoomListenerLogic.getInstant().onResum(MainMessageActivity.this).createAGChatRoom();
	}


	private void setOnResumeLogic(){
		mLoginEntity = DB_CommonData.getLoginInfo(MainMessageActivity.this);
		if(mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)){
			userid = mLoginEntity.userid;
		}
		new ChatAnnalTask().executeOnExecutor(Executors.newCachedThreadPool());	
	}
	
	
	public void init(){
		topInit();
		centerInit();
		showChatLists();
	}
	



	private void topInit(){
		top_layout = (RelativeLayout)findViewById(R.id.top_layout);
		top_layout.setBackgroundColor(getResources().getColor(R.color.ue_daynight_color_topbar));
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.main_act_bottom_tab_search_gp));
		titleTextView.setTextColor(getResources().getColor(R.color.ue_daynight_color_toptitle));
		titleTextView.getPaint().setFakeBoldText(true);
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.GONE);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.GONE);
	}
	
	private void centerInit(){
		nodata = (TextView)findViewById(R.id.nodata);
		loading_layout = (LinearLayout)findViewById(R.id.loading_layout);
	}

	
	private void showChatLists(){
		mListView = (ListView) findViewById(R.id.listView);
		if (mChatRecordList == null) {
			mChatRecordList = new ArrayList<ChatRecordListEntity>();
		}
		//显示聊天记录
		mAdapter = new ChatRecordAdapter(MainMessageActivity.this, mChatRecordList,mImageLoader);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemLongClickListener(MainMessageActivity.this);
		mListView.setCacheColorHint(Color.WHITE);
		mListView.setDivider(null);
		loading_layout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Builds the conversation list off the UI thread; onPostExecute swaps it into mChatRecordList.
	 * mType codes: "1" system, "2" platform, "7" dynamic, "8" sociaty group, "4" army group, "5"
	 * friend chat, "6" all non-friend chats merged into one row.
	 */
	class ChatAnnalTask extends AsyncTask<Void, Void, ArrayList<ChatRecordListEntity>> {

		@Override
		protected ArrayList<ChatRecordListEntity> doInBackground(Void... params) {
			
			ArrayList<ChatRecordListEntity> arrayList = new ArrayList<ChatRecordListEntity>();
			// userid starts as "-1" and is only replaced when a login exists, so this check always
			// passes and a logged-out user queries records under "-1".
			if (userid != null) {
				//1.系统消息
				if(mGetNewLatestMessageRs != null && "1".equals(mGetNewLatestMessageRs.result)){
					MessageEntityRs systemEntity = mGetNewLatestMessageRs.skey;
					if(systemEntity != null){
						mChatRecordEntity = new ChatRecordListEntity();
						mChatRecordEntity.mType = "1";
						mChatRecordEntity.mSystemMessageEntity = systemEntity;
						mChatRecordEntity.systime = systemEntity.time;
						// Unlike the rows below, a non-numeric count here leaves mMsg_count at its
						// default rather than forcing it to 0.
						if(CommonData.isNumeric(systemEntity.count)){
							mChatRecordEntity.mMsg_count = Integer.valueOf(systemEntity.count);
						}
						arrayList.add(mChatRecordEntity);
					}
				
					//2.平台消息
					MessageEntityRs personEntity = mGetNewLatestMessageRs.pkey;
					if(personEntity != null){
						mChatRecordEntity = new ChatRecordListEntity();
						mChatRecordEntity.mType = "2";
						mChatRecordEntity.mPersonNoticeMessageEntity = personEntity;
						mChatRecordEntity.systime = personEntity.time;
						int personNoTiceCount = 0;
						// A missing or non-numeric count leaves 0 instead of failing the whole
						// task, e.g. count "abc" shows as 0 unread.
						try {
							personNoTiceCount = Integer.parseInt(personEntity.count);
						} catch (Exception e) {
						}
						mChatRecordEntity.mMsg_count = personNoTiceCount;
						arrayList.add(mChatRecordEntity);
					}
				
					//3.达人动态
					MessageEntityRs dynamicEntity = mGetNewLatestMessageRs.dkey;
					if(dynamicEntity != null){
						mChatRecordEntity = new ChatRecordListEntity();
						mChatRecordEntity.mType = "7";
						mChatRecordEntity.mDynamicMessageEntity = dynamicEntity;
						mChatRecordEntity.systime = dynamicEntity.time;
						int dynamicCount = 0;
						try {
							dynamicCount = Integer.parseInt(dynamicEntity.count);
						} catch (Exception e) {
						}
						mChatRecordEntity.mMsg_count = dynamicCount;
						arrayList.add(mChatRecordEntity);
					}
				}
				//4.公会或军团的群聊记录
				if (mLoginEntity != null && "2".equals(mLoginEntity.leveltype)) {
					//已加入公会
					if(!TextUtils.isEmpty(mLoginEntity.sociatyid)){
						mChatRecordEntity = new ChatRecordListEntity();
						mChatRecordEntity.mType = "8";
						List<AGChatrecordEntity> list = mAGChatrecordService
								.getListAGChat(mLoginEntity.sociatyid);
						if (list != null && list.size() > 0) {
							AGChatrecordEntity agChatrecordEntity = list.get(0);
							agChatrecordEntity.agname = mLoginEntity.sociatyshortname+getString(R.string.sociaty_res_sociaty);
							agChatrecordEntity.agheadiconurl = mLoginEntity.sociatyheadiconurl;
							mChatRecordEntity.mAGChatrecordEntity = agChatrecordEntity;
							mChatRecordEntity.systime = agChatrecordEntity.systemtime;
							long count = mAGChatrecordService.getUnreadCount(mLoginEntity.sociatyid);
							mChatRecordEntity.mMsg_count = count;
						} else {
							// With no stored group messages a placeholder row is still shown;
							// systemtime "-1" gives it a time for sorting, and systime stays
							// unset.
							AGChatrecordEntity agChatrecordEntity = new AGChatrecordEntity();
							agChatrecordEntity.groupid = mLoginEntity.sociatyid;
							agChatrecordEntity.agname = mLoginEntity.sociatyshortname+getString(R.string.sociaty_res_sociaty);
							agChatrecordEntity.agheadiconurl = mLoginEntity.sociatyheadiconurl;
							agChatrecordEntity.systemtime = "-1";
							mChatRecordEntity.mAGChatrecordEntity = agChatrecordEntity;
						}
						arrayList.add(mChatRecordEntity);
					}
				}else {
					// Users for whom ChatroomUtil.isAnchor matches ANCHOR_MARK get no army group
					// row even when they have a groupid.
					if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.groupid) && 
							!ChatroomUtil.isAnchor(mLoginEntity.role, ChatroomUtil.ANCHOR_MARK)) {
						mChatRecordEntity = new ChatRecordListEntity();
						mChatRecordEntity.mType = "4";
						List<AGChatrecordEntity> list = mAGChatrecordService
								.getListAGChat(mLoginEntity.groupid);
						if (list != null && list.size() > 0) {
							AGChatrecordEntity agChatrecordEntity = list.get(0);
							agChatrecordEntity.agname = mLoginEntity.agshortname+getString(R.string.armygroup_armygroup);
							agChatrecordEntity.agheadiconurl = mLoginEntity.agheadiconurl;
							mChatRecordEntity.mAGChatrecordEntity = agChatrecordEntity;
							mChatRecordEntity.systime = agChatrecordEntity.systemtime;
							long count = mAGChatrecordService.getUnreadCount(mLoginEntity.groupid);
							mChatRecordEntity.mMsg_count = count;
						} else {
							AGChatrecordEntity agChatrecordEntity = new AGChatrecordEntity();
							agChatrecordEntity.groupid = mLoginEntity.groupid;
							agChatrecordEntity.agname = mLoginEntity.agshortname+getString(R.string.armygroup_armygroup);
							agChatrecordEntity.agheadiconurl = mLoginEntity.agheadiconurl;
							agChatrecordEntity.systemtime = "-1";
							mChatRecordEntity.mAGChatrecordEntity = agChatrecordEntity;
						}
						arrayList.add(mChatRecordEntity);
					}
				}
				//5.私聊记录：好友逐个显示，非好友合并为一项
				List<ChatRecordEntity> list = mChatRecordService
						.getListChatAnnal(userid);
				if (list != null) {
					
					int msgcount = 0;
					FriendInfoEntity friendEntity = null;
					ArrayList<ChatRecordEntity> temporaryList = new ArrayList<ChatRecordEntity>();
					// Chats whose friend info is missing or has an empty userid fall into neither
					// branch and are not shown at all; only relation "1" gets its own row, any
					// other relation is merged into the type "6" row.
					for (ChatRecordEntity chatRecordEntity : list) {
						mChatRecordEntity = new ChatRecordListEntity();
						friendEntity = mFriendInfoService.getFriendInfo(chatRecordEntity.friend_id);
						if (friendEntity != null && !TextUtils.isEmpty(friendEntity.userid)) {
							//好友单独显示
							if ("1".equals(friendEntity.relation)) {
								mChatRecordEntity.mType = "5";
								mChatRecordEntity.mFriendInfoEntity = friendEntity;
								mChatRecordEntity.mLastChatRecord = chatRecordEntity;
								mChatRecordEntity.systime = chatRecordEntity.chattime;
								
								long count = mChatRecordService.getUnreadCount(chatRecordEntity.friend_id, userid);
								mChatRecordEntity.mMsg_count = count;
								
								if(friendEntity != null){
									arrayList.add(mChatRecordEntity);
								}
							}else{
								msgcount += mChatRecordService.getUnreadCount(chatRecordEntity.friend_id, userid);
								temporaryList.add(chatRecordEntity);
							}	
						}
					}


					// Sorting with PLetterMsgComparatorLogic first lets element 0 stand for the
					// whole merged row; its time and record represent the row while msgcount sums
					// unread counts over every non-friend chat.
					if(temporaryList != null && temporaryList.size() > 0){
						Collections.sort(temporaryList, new PLetterMsgComparatorLogic());
						ChatRecordEntity chatRecordEntity = temporaryList.get(0);
						if (chatRecordEntity != null) {
							mChatRecordEntity = new ChatRecordListEntity();
							mChatRecordEntity.mType = "6";
							friendEntity = mFriendInfoService.getFriendInfo(chatRecordEntity.friend_id);
							mChatRecordEntity.mFriendInfoEntity = friendEntity;
							mChatRecordEntity.mLastChatRecord = chatRecordEntity;
							mChatRecordEntity.mMsg_count = msgcount;
							mChatRecordEntity.systime = chatRecordEntity.chattime;
							Log.e("时间", "展示lastEntity.chattime=="+chatRecordEntity.chattime+"  lastEntity=="+chatRecordEntity.chatrecord);
							arrayList.add(mChatRecordEntity);
						}
					}
					
				}
				//聊天记录排序
				Collections.sort(arrayList, new MessageComparatorLogic());
				
				// Notifies the main container after each rebuild; this runs on the worker thread,
				// so the callback must not touch views directly.
				if(GroupFragmentMainActivity.mCallback != null){
					GroupFragmentMainActivity.mCallback.commonCallback(true, "1", null);
				}
			}
			
			return arrayList;
		}

		@Override
		protected void onPostExecute(ArrayList<ChatRecordListEntity> result) {
			// An empty result keeps the previous list on screen; the no-data text appears only
			// when nothing has ever been loaded.
			if (result != null && result.size() > 0) {
				setDataShow(false);
				if (mAdapter != null) {
					mChatRecordList.clear();
					mChatRecordList.addAll(result);
					mAdapter.notifyDataSetChanged();
				}
			}else{
				if(mChatRecordList.size() == 0){
					setDataShow(true);
				}
				
			}
			loading_layout.setVisibility(View.GONE);
			super.onPostExecute(result);
		}
	}

	private void setDataShow(boolean flag) {
		if (flag) {
			nodata.setVisibility(View.VISIBLE);
			nodata.setText(getResources().getString(R.string.message_res_noexistchatrecord));
		} else {
			nodata.setVisibility(View.GONE);
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 关闭键盘
				SystemControllerUtil.getInstance(MainMessageActivity.this)
				.shutdownKeybroad(leftBtn);
				mMyDialog.getProgressDialog(MainMessageActivity.this, null);
				break;
			case 2:// 开始联网
				
				mMyDialog.getProgressDialog(MainMessageActivity.this, null);
				break;
			case 3:// 数据显示
				
				if(mAdapter != null){
					mAdapter.notifyDataSetChanged();
				}
				
				

				break;
			// Reply to requestDeleteMessage from HttpMessage; a null result means the request
			// itself failed. On success the list is reloaded through onResume.
			case HttpConstantUtil.MSG_DELETEMESSAGE_ACTION: 		//删除消息的返回结果
				
				DeleteMessageRs messageRs = msg.getData().getParcelable("result");
				if (messageRs == null) {
					mMyDialog.getToast(MainMessageActivity.this, getString(R.string.system_setting_res_serverrequestfail));
					mMyDialog.closeProgressDialog(null);
				} else if ("0".equals(messageRs.result)) {
					mMyDialog.getToast(MainMessageActivity.this, messageRs.msg);
					mMyDialog.closeProgressDialog(null);
				} else if ("1".equals(messageRs.result)) {//删除成功后刷新
					
					MainMessageActivity.this.onResume();
				}
				
				// Runs for every outcome, so the progress dialog opened by message 2 is always
				// closed even for unknown result codes.
				mMyDialog.closeProgressDialog(null);
				break;
			
			}
			return false;
		}
	});
	
	
	/**
	 * Deletes every stored private chat that is not with a relation "1" friend, which is exactly
	 * the set merged into the type "6" row, then reloads.
	 */
	class DeleteMessageTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			List<ChatRecordEntity> list = mChatRecordService
					.getListChatAnnal(userid);
			if (list != null) {
				for (ChatRecordEntity entity : list) {
					mChatRecordEntity = new ChatRecordListEntity();
					FriendInfoEntity friendInfoEntity = mFriendInfoService.getFriendInfo(entity.friend_id);
					if (friendInfoEntity == null || TextUtils.isEmpty(friendInfoEntity.userid) 
							|| !"1".equals(friendInfoEntity.relation)) {
						mChatRecordService.delete(entity.friend_id,entity.my_id);
					}
				}
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				MainMessageActivity.this.onResume();
			}
		}
	}


	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Guards against a stale position after the list was cleared or shrunk; returning true
		// consumes the long press so no click follows.
		if (mChatRecordList != null && mChatRecordList.size() > position) {
			chatRecordListEntity = mChatRecordList.get(position);
		}else{
			return true;
		}
		if ("1".equals(chatRecordListEntity.mType)) {//系统消息
			return true;
		}else if ("2".equals(chatRecordListEntity.mType)) {//平台消息
			mMyDialog.getAlertDialogList(MainMessageActivity.this, new String [] {getString(R.string.message_res_delete)}, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					requestDeleteMessage("1");
				}
			});
			return true;
		}else if ("3".equals(chatRecordListEntity.mType)) {
			return true;
		}else if ("4".equals(chatRecordListEntity.mType)) {//军团
			mMyDialog.getAlertDialogList(MainMessageActivity.this, new String [] {getString(R.string.message_res_delete)}, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Placeholder rows carry the groupid, so an empty one means the row cannot be
					// matched to stored records.
					if(TextUtils.isEmpty(chatRecordListEntity.mAGChatrecordEntity.groupid)){
						mMyDialog.getToast(MainMessageActivity.this, getString(R.string.error_delete_upload));
					}else{
						// Removed from the in-memory list directly rather than reloading, so the
						// change shows without waiting for another ChatAnnalTask.
						mChatRecordList.remove(chatRecordListEntity);
						mAGChatrecordService
								.deleteGroupChatRecord(chatRecordListEntity.mAGChatrecordEntity.groupid);
						mAdapter.notifyDataSetChanged();
					}
				}
			});
			return true;
		}else if ("5".equals(chatRecordListEntity.mType)) {//好友
			mMyDialog.getAlertDialogList(MainMessageActivity.this, new String [] {getString(R.string.message_res_delete)}, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mChatRecordService
					.delete(chatRecordListEntity.mFriendInfoEntity.friend_id,userid);
					MainMessageActivity.this.onResume();
				}
			});
			return true;
		}else if ("6".equals(chatRecordListEntity.mType)) {//p信
			mMyDialog.getAlertDialogList(MainMessageActivity.this, new String [] {getString(R.string.message_res_delete)}, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DeleteMessageTask task = new DeleteMessageTask();
					task.executeOnExecutor(Executors.newCachedThreadPool());
				}
			});
			return true;
		}else if ("7".equals(chatRecordListEntity.mType)) {//达人动态
			mMyDialog.getAlertDialogList(MainMessageActivity.this, new String [] {getString(R.string.message_res_delete)}, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					requestDeleteMessage("2");
				}
			});
			return true;
		}
		return true;
	}
	
	/**
	 * 删除公告信息(所有)接口
	 * */
	private void requestDeleteMessage(String type){
		// Shows the progress dialog before the request; message 10082 closes it when the reply
		// arrives.
		mHandler.sendEmptyMessage(2);	
		DeleteMessageRq rq = new DeleteMessageRq();
		if(mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)){
			rq.userid = mLoginEntity.userid;
		}else{
			// With no logged-in user the request is sent under "-1", matching the default userid
			// used for local queries.
			rq.userid = "-1";
		}
		rq.pid = "-100";
		rq.type = type;
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(MainMessageActivity.this);
		rq.deviceid = LocalInformation.getUdid(MainMessageActivity.this);
		new HttpMessage(mHandler, HttpConstantUtil.MSG_DELETEMESSAGE_ACTION, rq);
	}

	/**
	 * 
	 * 好友操作之后，需要实时加载
	 * */
	@Subscribe
	public void onEvent(MainMyInfoEvent event){
		if(event != null){
			// Logging out reloads with the current login so rows tied to the old account are
			// rebuilt.
			if("退出登录".equals(event.type)){
				setOnResumeLogic();
			}else if("拉黑".equals(event.type)){
				// Blocking a friend removes that chat locally before reloading, so the blocked
				// user's row disappears at once.
				if(!TextUtils.isEmpty(event.friendId)){
				mChatRecordService.delete(event.friendId,userid);
				setOnResumeLogic();
				}
			}
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mCallback != null){
			mCallback = null;
		}
		// Matches the register in onCreate; without it EventBus would keep delivering events to a
		// destroyed activity.
		EventBus.getDefault().unregister(this);
		// Cleared so a later instance does not show system, platform or dynamic rows from a stale
		// response.
		if(mGetNewLatestMessageRs != null){
			mGetNewLatestMessageRs = null;
		}
	}
	
}
