package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixretix.uevideo.adapter.FindUserAdapter;
import com.ixretix.uevideo.cube.views.GridViewWithHeaderAndFooter;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.FindFriendInfoRq;
import com.ixretix.uevideo.http.entity.FindFriendInfoRs;
import com.ixretix.uevideo.http.entity.FindFriendInfoRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.SystemControllerUtil;
import com.ixretix.uevideo.view.BackEditText;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 查找用户Activity
 *
 */
public class FindUserActivity extends MyAppAcitvity {

	private String KEY_KEYWORD_PATTERN = "^[0-9]*$"; //纯数字

	private BackEditText keyword_edittext;

	private GridViewWithHeaderAndFooter mGridView;
	private FindUserAdapter mFindUserAdapter;
	private LoginEntity mLoginEntity;
	private MyDialog mMyDialog;

	private PtrClassicFrameLayout mPtrFrame;
	private int mPage = 1;
	private String mKeyWord = "";

	protected View mLoadView;

	protected boolean isFooterRefresh = false;
	// 是否还可以加载更多
	protected boolean isRequest = true;
	protected boolean isHeaderRefresh;

	private ArrayList<FindFriendInfoRsEntity> mFindUserList = new ArrayList<FindFriendInfoRsEntity>();

	private TextView nodata;
	protected LinearLayout liveroom_loading_layout;
    protected LinearLayout root_layout;
	private Button leftBtn, search_bt;
	private TextView titleTextView;
	private String mType = "1";

	private String title = "";
	private String hint = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finduser);
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		mMyDialog = MyDialog.getInstance();
		Bundle data = this.getIntent().getExtras();
		if(data != null){
			title = data.containsKey("title") ? data.getString("title") : getString(R.string.system_setting_search);
			// When no extras are passed, mType keeps its default of "1".
			mType = data.getString("type", "1");
		}

		init();
	}

	public void init() {

		topInit();
		centerInit();

	}

	public void topInit(){
		root_layout = (LinearLayout) findViewById(R.id.root_layout);
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);

		keyword_edittext =  (BackEditText)findViewById(R.id.keyword_edittext);
		titleTextView = (TextView) findViewById(R.id.topTitle);

		// mType picks the title and hint: "4", "2" and "3" each have their own, and anything else
		// gets the general search text.
		if("4".equals(mType)){
			titleTextView.setText(getString(R.string.dynamic_tipcheck));
			keyword_edittext.setHint(R.string.dynamic_tipcheck_tip);
		}else if("2".equals(mType)){
			titleTextView.setText(getString(R.string.chatroom_res_conectmirc_object));
			keyword_edittext.setHint(R.string.chatroom_res_connectmirc_object_hint);
		}else if("3".equals(mType)){
			titleTextView.setText(getString(R.string.chatroom_res_pk_object));
			keyword_edittext.setHint(R.string.chatroom_res_pk_object_hint);
		}else{
			titleTextView.setText(getString(R.string.system_setting_search));
			keyword_edittext.setHint(R.string.system_setting_search_tip);
		}
		titleTextView.getPaint().setFakeBoldText(true);

		search_bt = (Button) findViewById(R.id.search_bt);
		search_bt.setOnClickListener(this);

		root_layout.setBackgroundResource(R.color.ue_daynight_myinfo_bg);

		// Letters are typed as capitals and suggestions are off.
		keyword_edittext.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		keyword_edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (TextUtils.isEmpty(s)) {
					// The clear runs from the handler queue, after this callback returns.
					mHandler.sendEmptyMessage(2);
					mKeyWord = "";
					search_bt.setBackgroundResource(R.drawable.shape_search_nodata_bg);
					return;
				}
				search_bt.setBackgroundResource(R.drawable.ue_liveroom_reg_confirm_bg);
				boolean result = isDigital(s);
				if (!result) {
					mKeyWord = String.valueOf(s);
				} else if (result) {
					// An all-digit entry counts as a keyword only from five digits up. For
					// example, "123" clears the keyword and list and sends nothing, while "12345"
					// searches. Text with any non-digit searches at any length.
					if (s.length() >= 5) {
						mKeyWord = String.valueOf(s);
					} else {
						mHandler.sendEmptyMessage(2);
						mKeyWord = "";
					}
				}
				// Every edit that passes the checks above restarts the search at page 1. When the
				// keyword was just cleared, nothing is sent.
				onHeaderRefresh();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		keyword_edittext.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					keyword_edittext.setFocusable(true);
					keyword_edittext.setFocusableInTouchMode(true);
					keyword_edittext.setCursorVisible(true);
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					keyword_edittext.setSelected(true);
				}
				return false;
			}
		});
		//初始化
		keyword_edittext.setFocusable(true);
		keyword_edittext.setFocusableInTouchMode(true);
		keyword_edittext.setCursorVisible(true);
		// The box takes focus as soon as the screen opens.
		keyword_edittext.requestFocus();
	}

	private void centerInit() {
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
		mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.grid_view_with_header_and_footer);
		mGridView.setHorizontalSpacing(0);  //设置horizontal间距
		mGridView.setVerticalSpacing(0);
		mGridView.setPadding(0, 0, 0, 0);
		mGridView.setNumColumns(1);
		mLoadView = getLayoutInflater().inflate(R.layout.kryptanium_adapterview_footer, null);
		mLoadView.findViewById(R.id.footer_layout).setBackgroundResource(R.color.ue_daynight_myinfo_bg);
		mGridView.addFooterView(mLoadView);
		// The footer stays hidden until a page load starts, and resetView hides it again.
		mLoadView.setVisibility(View.GONE);
		mFindUserAdapter = new FindUserAdapter(this, mFindUserList);
		mGridView.setAdapter(mFindUserAdapter);
		mGridView.setOnItemClickListener(this);
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 列表超过10项且接近底部时加载下一页
				boolean loadMore = totalItemCount > 10 && (totalItemCount - (firstVisibleItem + visibleItemCount)) < 2;
				// isFooterRefresh blocks a second page request until resetView clears it.
				// isRequest stays false after an empty page until the next header refresh.
				if (loadMore && !isFooterRefresh && !isHeaderRefresh && isRequest) {
					mLoadView.setVisibility(View.VISIBLE);
					onFooterRefresh();
				}
			}
		});

		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		// Refresh starts on release rather than while pulling.
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);

		mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A pull during a footer load does not restart from page 1.
				if (!isFooterRefresh) {
					onHeaderRefresh();
				}
				// With no keyword, requestFindFriendInfo sends nothing and no reply will call
				// resetView. The header has to be closed here or it stays open.
				if(TextUtils.isEmpty(mKeyWord)){
					//没有关键字，不会发请求，直接结束刷新
					mPtrFrame.refreshComplete();
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return super.checkCanDoRefresh(frame, content, header);
			}
		});

		liveroom_loading_layout = (LinearLayout) findViewById(R.id.liveroom_loading_layout);
		nodata = (TextView) findViewById(R.id.nodata);
		loadingResetShow(R.id.gridView);
	}

	/**
	 * The gridView case leaves the no-data text as it was. setDataShow decides on that.
	 */
	private void loadingResetShow(int id) {
		switch (id) {
			case R.id.liveroom_loading_layout:
				liveroom_loading_layout.setVisibility(View.VISIBLE);
				nodata.setVisibility(View.GONE);
				mPtrFrame.setVisibility(View.GONE);
				break;
			case R.id.gridView:
				liveroom_loading_layout.setVisibility(View.GONE);
				mPtrFrame.setVisibility(View.VISIBLE);
				break;
			default:
				liveroom_loading_layout.setVisibility(View.VISIBLE);
				nodata.setVisibility(View.GONE);
				mPtrFrame.setVisibility(View.GONE);
				break;
		}
	}

	private void setDataShow(boolean isnodata, String string) {
		if (isnodata) {
			nodata.setVisibility(View.VISIBLE);
			nodata.setText(string);
			liveroom_loading_layout.setVisibility(View.GONE);
			mPtrFrame.setVisibility(View.GONE);
		} else {
			nodata.setVisibility(View.GONE);
			liveroom_loading_layout.setVisibility(View.GONE);
			mPtrFrame.setVisibility(View.VISIBLE);
		}
	}

	private void onFooterRefresh() {
		isFooterRefresh = true;
		requestFindFriendInfo();
	}

	private void onHeaderRefresh() {
		isHeaderRefresh = true;
		mPage = 1;
		requestFindFriendInfo();
	}

	private synchronized void requestFindFriendInfo() {
		// An empty keyword is a no-op, so the callers can call this without checking.
		if (!TextUtils.isEmpty(mKeyWord)) {
			FindFriendInfoRq rq = new FindFriendInfoRq();
			if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
				rq.userid = mLoginEntity.userid;
			} else {
				// "-1" is sent for userid and richeslevel when there is no login or the field is
				// empty.
				rq.userid = "-1";
			}

			if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.richeslevel)) {
				rq.richeslevel = mLoginEntity.richeslevel;
			} else {
				rq.richeslevel = "-1";
			}

			rq.page = "" + mPage;
			rq.keyword = mKeyWord;
			rq.type = mType;

			rq.channelID = LocalInformation.getChannelId(FindUserActivity.this);

			rq.version = UpdataVersionLogic.mCurrentVersion;
			rq.deviceid = LocalInformation.getUdid(FindUserActivity.this);
			new HttpMessage(mHandler, HttpConstantUtil.MSG_FINDFRIENDINFO_ACTION, rq);

		}
	}

	/**
	 * Message codes: MSG_FINDFRIENDINFO_ACTION is the search reply, 1 closes the screen, and 2
	 * clears the keyword and list.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case HttpConstantUtil.MSG_FINDFRIENDINFO_ACTION:
					// 更新用户列表
					FindFriendInfoRs mResult = msg.getData().getParcelable("result");
					// A missing result means no usable reply, and the busy text replaces the list.
					if (mResult == null) {
						setDataShow(true, getResources().getString(R.string.liveroom_res_serverbuzy));
						return false;
					}
					// A result of "0" shows the server's own message in place of the list.
					if (mResult.result.equals("0")) {
						setDataShow(true, mResult.msg);
					} else if ("1".equals(mResult.result)) {
						// A reply to an earlier keyword is dropped: it neither ends the header
						// refresh nor moves mPage.
						if (mResult.keyword != null && !mKeyWord.equals(mResult.keyword)) {
							break;
						}
						loadingResetShow(R.id.gridView);
						// mPage moves on after every successful reply. A header refresh asks for
						// page 1 and leaves mPage at 2, so the next footer load asks for page 2.
						mPage = mPage + 1;
						if (isHeaderRefresh) {
							isRequest = true;
							// An empty first page clears the old rows and shows the no-data text.
							if (mResult.list != null && mResult.list.size() > 0) {
								mFindUserList.clear();
								ArrayList<FindFriendInfoRsEntity> mFindFriendInfoRsEntityList = mResult.list;
								if (mFindFriendInfoRsEntityList != null && mFindFriendInfoRsEntityList.size() > 0) {
									for (int i = 0; i < mFindFriendInfoRsEntityList.size(); i++) {
										mFindUserList.add(mFindFriendInfoRsEntityList.get(i));
									}
								}
								setDataShow(false, null);
							} else {
								mFindUserList.clear();
								setDataShow(true, getResources().getString(R.string.error_no_data));
							}
						} else {
							ArrayList<FindFriendInfoRsEntity> mFindFriendInfoRsEntityList = mResult.list;
							if (mFindFriendInfoRsEntityList != null && mFindFriendInfoRsEntityList.size() > 0) {
								for (int i = 0; i < mFindFriendInfoRsEntityList.size(); i++) {
									mFindUserList.add(mFindFriendInfoRsEntityList.get(i));
								}
							} else {
								// An empty follow-up page means there is nothing more, so
								// scrolling stops asking until a header refresh sets isRequest
								// back to true.
								isRequest = false;
							}
							setDataShow(false, null);
						}
						// 移除关键字与当前输入不一致的结果
						ArrayList<FindFriendInfoRsEntity> deleteList = null;
						if (mFindUserList != null && mFindUserList.size() > 0) {
							for (int i = 0; i < mFindUserList.size(); i++) {
								FindFriendInfoRsEntity mBJInfo = mFindUserList.get(i);

								if (mBJInfo != null) {
									// Only rows whose keyword equals the current mKeyWord are
									// kept. A late reply to an earlier keyword is dropped here,
									// not shown under the new text. This also covers pages already
									// in the list.
									if (!mKeyWord.equals(mBJInfo.keyword)) {
										if (deleteList == null) {
											deleteList = new ArrayList<>();
										}
										deleteList.add(mBJInfo);
									}
								}
							}
						}
						if (deleteList != null) {
							mFindUserList.removeAll(deleteList);
						}
						// Both refresh flags clear here, so paging and pull-to-refresh can start
						// again.
						resetView();
					}
					break;

				case 1:
					finish();
					break;
				case 2:
					mKeyWord = "";
					mFindUserList.clear();
					mFindUserAdapter.notifyDataSetChanged();
					break;

				default:
					break;
			}
			return false;
		}
	});

	private void resetView() {
		isHeaderRefresh = false;
		isFooterRefresh = false;
		if (mLoadView != null) {
			mLoadView.setVisibility(View.GONE);
		}
		if (mPtrFrame != null) {
			mPtrFrame.refreshComplete();
		}
		if (mFindUserAdapter != null) {
			mFindUserAdapter.notifyDataSetChanged();
		}
	}

	private boolean isDigital(CharSequence cs) {
		Pattern pattern = Pattern.compile(KEY_KEYWORD_PATTERN, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(cs);
		return matcher.matches();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.leftBtn:
				// The screen closes through message 1 after 200 ms, not at once.
				mHandler.sendEmptyMessageDelayed(1, 200);
				break;
			case R.id.search_bt:
				mKeyWord = keyword_edittext.getText().toString();
				if (!TextUtils.isEmpty(mKeyWord)) {
					// The loading layout hides the grid until the reply arrives.
					loadingResetShow(R.id.liveroom_loading_layout);
					onHeaderRefresh();
				} else {
					// An empty box gives a toast and sends no request.
					mMyDialog.getToast(this, getString(R.string.system_setting_defaultfinduser));
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	                        long id) {
		// The grid has a footer row after the data rows. Positions past the list are ignored.
		if ((position + 1) <= mFindUserList.size()) {
			FindFriendInfoRsEntity mEntity = mFindUserList.get(position);
			if (mEntity != null) {

				// Type "4" returns the whole entry with result code 10000. Types "2" and "3"
				// return only friendid and friendname with -1. Any other type opens the profile,
				// unless the entry is the logged-in user.
				if("4".equals(mType)){
					Intent mIntent = new Intent();
					mIntent.putExtra("info", mEntity);
					setResult(10000, mIntent);
					finish();
				}else{
					if("3".equals(mType) || "2".equals(mType)){
						Intent mIntent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("friendid", mFindUserList.get(position).userid);
						bundle.putString("friendname", mFindUserList.get(position).username);
						mIntent.putExtras(bundle);
						setResult(-1, mIntent);
						finish();
					}else{
						if (!DB_CommonData.isCurrentLoginUserId(mEntity.userid)) {
							startActivity(new Intent(FindUserActivity.this,
									MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid",
									mFindUserList.get(position).userid));
						}else{
							mMyDialog.getToast(FindUserActivity.this, getString(R.string.system_res_lookuserinfo_tip));
						}
					}
				}
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// A touch released outside the input box hides the keyboard. The box stays selected
			// only while it holds text.
			if (!CommonData.isTouchPointInView(keyword_edittext, (int) ev.getRawX(), (int) ev.getRawY())) {
				// 点击输入框以外区域时收起键盘
				SystemControllerUtil.getInstance(this).shutdownKeybroad(keyword_edittext);
				if(!TextUtils.isEmpty(keyword_edittext.getText().toString())){
					keyword_edittext.setSelected(true);
				}else{
					keyword_edittext.setSelected(false);
					keyword_edittext.setCursorVisible(false);
				}
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDestroy() {
		this.setResult(10001);
		super.onDestroy();
	}
}
