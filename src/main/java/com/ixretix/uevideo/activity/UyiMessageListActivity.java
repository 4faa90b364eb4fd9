/*
 * Shows a paged list of messages whose type ("1", "2" or "3", default "1") comes from the
 * launching intent and picks the title and request type. onCreate reads the stored login, builds a
 * one-column grid and its adapter, and starts a task whose finish asks the base class for a header
 * refresh. getListData sends the list request, and every network reply, like the local UI steps
 * coded 1, 2 and 3, comes back through mHandler. The handler and the delete request share
 * mMessageList and the adapter's list of selected positions.
 */
package com.ixretix.uevideo.activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.ixretix.uevideo.adapter.HallMessageListAdapter;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.DeleteMessageRq;
import com.ixretix.uevideo.http.entity.DeleteMessageRs;
import com.ixretix.uevideo.http.entity.GetNewMessageListRq;
import com.ixretix.uevideo.http.entity.GetNewMessageListRs;
import com.ixretix.uevideo.http.entity.GetUserInfoRq;
import com.ixretix.uevideo.http.entity.GetUserInfoRs;
import com.ixretix.uevideo.http.entity.MessageEntityRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.LocalInformation;

import java.util.ArrayList;
import java.util.concurrent.Executors;

/**
 * 系统消息界面
 * */
public class UyiMessageListActivity extends MessagePullRefreshActivity implements AdapterView.OnItemLongClickListener{
	
	/**返回按钮*/
	private Button leftBtn;
	
	/**当前页标题*/
	private TextView titleTextView;
	
	/**
	 * Stored login, which may be null; the list and delete requests then send "-1" as the user id.
	 */
	private LoginEntity mLoginEntity;
	
	private MyDialog mMyDialog;
	
	/**
	 * Backing rows for the grid; the handler changes it and then calls notifyDataSetChanged on the
	 * adapter.
	 */
	private ArrayList<MessageEntityRs> mMessageList=new ArrayList<MessageEntityRs>();
	
	private HallMessageListAdapter mMessageListAdapter;
	
	/**
	 * Stays "1" unless the intent's "type" extra is non-empty; it picks the title, is passed to
	 * the adapter and the list request, and turns on long-press removal only when it is "2".
	 */
	private String mType="1";
	
	private LoginService mLoginService;
	
	@Override
	protected void getListData() {
		GetNewMessageListRq request=new GetNewMessageListRq();
		if(mLoginEntity!=null&&!TextUtils.isEmpty(mLoginEntity.userid)){
			request.userid=mLoginEntity.userid;
		}else{
			request.userid="-1";
		}
		request.friendid="-1";
		request.roomid="-1";
		request.isorder="2";
		request.type = mType;
		request.page=""+getCurPage();
		request.channelID=LocalInformation.getChannelId(UyiMessageListActivity.this);
		request.version=UpdataVersionLogic.mCurrentVersion;
		request.deviceid=LocalInformation.getUdid(UyiMessageListActivity.this);
		new HttpMessage(mHandler,HttpConstantUtil.MSG_GETNEWMESSAGELIST_ACTION, request);	//更新消息
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base class's onCreate runs with this
		// content view already in place.
		setContentView(R.layout.activity_messagelist);
		
		super.onCreate(savedInstanceState);
		
		mLoginEntity=DB_CommonData.getLoginInfo(UyiMessageListActivity.this);
		mMyDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		
		// Must run before init, because topInit and centerInit both read mType.
		getMessageType();
		init();
		// Each call builds a new cached thread pool just to run this task.
		new DBMessageTask().executeOnExecutor(Executors.newCachedThreadPool());
	}
	
	// 页面中除弹出框外的控件初始化
	public void init() {
		topInit();
		centerInit();
	}
	
	/**
	 * 顶部按钮的初始化
	 * */
	private void topInit(){
		titleTextView=(TextView)findViewById(R.id.topTitle);
		if("1".equals(mType)){
			titleTextView.setText(getString(R.string.systemmessage_res_sysmessage));	//系统消息
		}else if("2".equals(mType)){
			titleTextView.setText(getString(R.string.systemmessage_res_personnotice));
		}else if("3".equals(mType)){
			titleTextView.setText(getString(R.string.dynamic_comment));
		}
		titleTextView.getPaint().setFakeBoldText(true);
		
		leftBtn=(Button)findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		
	}
	
	private void centerInit(){
		// One column with no spacing or padding makes the grid look like a plain list.
		mGridView.setNumColumns(1);

		mGridView.setPadding(0, 0, 0, 0);
		mGridView.setHorizontalSpacing(0);
		mGridView.setVerticalSpacing(0);
		mGridView.setVerticalScrollBarEnabled(false);
		
		// mType must be set by now, since the adapter receives it here.
		mMessageListAdapter=new HallMessageListAdapter(UyiMessageListActivity.this,mMessageList,mType,isNightModeEnaabled());
		mGridView.setAdapter(mMessageListAdapter);
		mGridView.setOnItemClickListener(this);
	}
	
	/**界面消息处理*/
	private Handler mHandler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// The codes 1, 2 and 3 are local UI steps posted through setUIHandler or
			// sendEmptyMessage; the other cases are replies to HttpMessage requests.
			switch (msg.what) {
			case 1://跳转到底部
				mGridView.requestFocusFromTouch();// 取得焦点
				mGridView.setSelection(mGridView.getBottom());// 跳到最后一个
				break;
			case 2:
				mMyDialog.getProgressDialog(UyiMessageListActivity.this,null);
				break;
			case HttpConstantUtil.MSG_GETNEWMESSAGELIST_ACTION:	//更新消息
				GetNewMessageListRs mGetHallMessageRs=msg.getData().getParcelable("result");
				if (mGetHallMessageRs == null) {
					setDataShow(true, getResources().getString(R.string.liveroom_res_serverbuzy));
					requestLoadComplete();
				} else {
					if (mGetHallMessageRs.result.equals("0")) {//获取失败
						setDataShow(true, mGetHallMessageRs.msg);
						requestLoadComplete();
					} else if ("1".equals(mGetHallMessageRs.result)) {
						loadingResetShow(R.id.grid_view_with_header_and_footer);
						// Page 2 is handled as a fresh load: the whole list is replaced, or
						// cleared with a no-data message when the page is empty.
						if (getCurPage() == 2) {
							if (mGetHallMessageRs.list.size()>0) {
								mMessageList.clear();
								mMessageList.addAll(0, mGetHallMessageRs.list);
								setDataShow(false, null);
							}else{//此时page等于2，返回数据长度为0
								mMessageList.clear();
								setDataShow(true, getResources().getString(R.string.error_nodata));
							}
							// Posted at 0 and again at 50 ms, so the jump to the bottom runs
							// twice.
							setUIHandler(1, null, 0);
							setUIHandler(1, null, 50);
						}else{
							ArrayList<MessageEntityRs> list = mGetHallMessageRs.list;
							if (list != null && list.size() > 0) {
								// Later pages are inserted at index 0, so, for example, the rows
								// of page 3 end up above those already shown from page 2.
								mMessageList.addAll(0, list);
								setDataShow(false, null);
							}else {
								requestLoadComplete();
								// Leaves the switch early, so resetView is not called for an empty
								// later page.
								break;
							}
						}
						resetView();
					}
					
				}
			break;
			case HttpConstantUtil.MSG_GETUSERINFO_ACTION:
				GetUserInfoRs mGetUserInfoRs=(GetUserInfoRs)msg.getData().getParcelable("result");
				if (mGetUserInfoRs == null) {
				} else {
					if (mGetUserInfoRs.result.equals("1")) {
						if (mGetUserInfoRs.list.size()>0) {
							// Rebuilds the login from the first returned user while keeping the
							// stored user id and password, then saves it.
							LoginEntity loginEntity=CommonData.getInstance().userTransform(mGetUserInfoRs.list.get(0), mLoginEntity.userid, mLoginEntity.password);
							mLoginService.saveOrUpdateLoginInfo(loginEntity);
							
							// A user with no group id is told so and the screen closes.
							if(TextUtils.isEmpty(loginEntity.groupid)){
								mMyDialog.getToast(UyiMessageListActivity.this, getString(R.string.armygroup_noadd_armygroup));
								finish();
							}
						}
					}
				}
			break;
			case HttpConstantUtil.MSG_DELETEMESSAGE_ACTION:
				DeleteMessageRs mDeleteMessageRs=(DeleteMessageRs)msg.getData().getParcelable("result");
				if (mDeleteMessageRs == null) {
					//系统请求失败,客官稍后再试
					mMyDialog.getToast(UyiMessageListActivity.this, getString(R.string.system_setting_res_serverrequestfail));
					mMyDialog.closeProgressDialog(null);
					// A failed delete leaves no row selected, so the next one sends the row then picked.
					mMessageListAdapter.mPositionList.clear();
				} else {
					if ("0".equals(mDeleteMessageRs.result)) {
						//删除失败
						mMyDialog.getToast(UyiMessageListActivity.this, mDeleteMessageRs.msg);
						mMyDialog.closeProgressDialog(null);
						mMessageListAdapter.mPositionList.clear();
					} else if ("1".equals(mDeleteMessageRs.result)) {
						setUIHandler(3, null, 0);
					}
				}
				// Runs on every delete reply, success included, so the progress dialog from code 2
				// always closes.
				mMyDialog.closeProgressDialog(null);
			break;
			case 3:
				
				if (null!=mMessageListAdapter&&mMessageListAdapter.mPositionList.size()>0) {
					// Only the first selected row was sent to the server, so only that row is removed.
					ArrayList<MessageEntityRs> list=new ArrayList<MessageEntityRs>();
					// Positions are held as strings; for example, a selection of ["4"] removes
					// mMessageList.get(4), the row whose mid was sent as pid.
					list.add(mMessageList.get(Integer.parseInt(mMessageListAdapter.mPositionList.get(0))));
					mMessageList.removeAll(list);
				}
				
				if(null!=mMessageListAdapter){
					// The selection is emptied whether or not a row was removed, then the grid is
					// redrawn.
					mMessageListAdapter.mPositionList.removeAll(mMessageListAdapter.mPositionList);
					mMessageListAdapter.notifyDataSetChanged();
				}
			break;
			default:
				break;
			}
			return false;
		}
	});
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		if("2".equals(mType)){		
			mMyDialog.getAlertDialogList(UyiMessageListActivity.this, new String[]{getString(R.string.message_res_delete)}, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Removes the row only from the local list; no request is sent to the server.
					mMessageList.remove(position);
					mMessageListAdapter.notifyDataSetChanged();
				}
			});
		}
		// Returning false leaves the long press unconsumed.
		return false;
	}
	
	private void requestUserInfoRq(){
		// The reply is handled in the MSG_GETUSERINFO_ACTION case of mHandler.
		if (!TextUtils.isEmpty(mLoginEntity.userid)) {
			GetUserInfoRq request=new GetUserInfoRq();
			request.userid=mLoginEntity.userid;
			request.friendid="-1";
			request.type="1";
			request.version=UpdataVersionLogic.mCurrentVersion;
			request.channelID=LocalInformation.getChannelId(UyiMessageListActivity.this);
			request.deviceid=LocalInformation.getUdid(UyiMessageListActivity.this);
			new HttpMessage(mHandler, HttpConstantUtil.MSG_GETUSERINFO_ACTION, request);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
	}
	
	/**
	 * 请求删除选中的消息
	 */
	public void requestDeleteMessage(String mType) {
		// Does nothing when no row is selected. Only the first selected position is sent as pid,
		// and the reply handler (message 3) removes only that row.
		if (null != mMessageListAdapter && mMessageListAdapter.mPositionList.size() > 0) {
			// Shows the progress dialog first; the MSG_DELETEMESSAGE_ACTION case closes it.
			mHandler.sendEmptyMessage(2);
			DeleteMessageRq request = new DeleteMessageRq();
			if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
				request.userid = mLoginEntity.userid;
			} else {
				request.userid = "-1";
			}
			request.type = mType;
			// The pid is the mid of the first selected row, looked up in mMessageList by its
			// parsed position.
			request.pid = mMessageList.get(Integer.parseInt(mMessageListAdapter.mPositionList.get(0))).mid;
			request.version = UpdataVersionLogic.mCurrentVersion;
			request.channelID=LocalInformation.getChannelId(UyiMessageListActivity.this);
			request.deviceid=LocalInformation.getUdid(UyiMessageListActivity.this);
			new HttpMessage(mHandler, HttpConstantUtil.MSG_DELETEMESSAGE_ACTION, request);
		}
	}
	//*****************功能：系统消息私有方法*******************
	private void resetView(){
		// Ends the pull-to-refresh animation and redraws the grid after the list changes.
		if (mPtrFrame!=null) {
			mPtrFrame.refreshComplete();
		}
		if (mMessageListAdapter!=null) {
			mMessageListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Builds a fresh Message for each call and posts it to mHandler after time milliseconds, where
	 * 0 means as soon as possible.
	 */
	private void setUIHandler(int what, Object object, long time) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = object;
		mHandler.sendMessageDelayed(msg, time);
	}
	
	
	/**
	 * 获取传递数据
	 */
	private void getMessageType() {
		// A missing bundle or an empty "type" extra keeps the default "1".
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			String type = bundle.getString("type");
			if (!TextUtils.isEmpty(type)) {
				mType = type;
			}
		}
	}
	/**
	 * 初始加载任务，完成后刷新列表
	 * */
	class DBMessageTask extends AsyncTask<Void, Void, Void> {
		
		/**
		 * Runs on the UI thread once the background step returns; it redraws, clears the loading
		 * view and starts the first pull-down refresh.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			resetView();
			loadingResetShow(R.id.liveroom_loading_layout);
			//默认加载完执行下拉刷新
			getOnHeaderRefresh();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// No background work is done, so only onPostExecute has an effect.
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first; the back button then closes the screen.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		}
	};
}
