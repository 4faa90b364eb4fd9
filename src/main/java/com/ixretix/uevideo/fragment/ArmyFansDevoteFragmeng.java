/*
 * Shows one fan ranking list, chosen by the type argument, in a single-column grid with
 * pull-to-refresh. A fetch starts when the fragment becomes visible with an empty list, or when
 * the user pulls down. requestGetFansDevoteistByType sends an HttpMessage, and the reply comes
 * back to the handler. The handler replaces the list and switches between the loading, no-data and
 * list states through loadingResetShow; resetView then ends the refresh. Tapping a row opens
 * SociatyAGInfoActivity for that entry's group id, and newInstant creates instances with the type
 * and friend id arguments.
 */
package com.ixretix.uevideo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.SociatyAGInfoActivity;
import com.ixretix.uevideo.adapter.ArmyFansDevoteAdapter;
import com.ixretix.uevideo.cube.views.GridViewWithHeaderAndFooter;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.FansDevoteEntity;
import com.ixretix.uevideo.http.entity.FansDevoteListResult;
import com.ixretix.uevideo.http.entity.FansDevoteListRq;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.LocalInformation;

import java.util.ArrayList;

/**
 * 
 * @ClassName： ArmyFansDevoteFragmeng
 * @description 粉丝俱乐部--->粉丝排行列表(贡献榜/魅力榜)
 */
public class ArmyFansDevoteFragmeng extends Fragment implements AdapterView.OnItemClickListener {
	private PtrClassicFrameLayout mPtrFrame;
	private GridViewWithHeaderAndFooter mGridView;
	private ArrayList<FansDevoteEntity> mUserInfoList = new ArrayList<FansDevoteEntity>();
	private ArmyFansDevoteAdapter mHotAGAdapter;
	private Activity mActivity;
	protected View mLoadView;
	/**
	 * This is cleared in resetView; while it is true, a pull-down does not start a header refresh.
	 */
	protected boolean isFooterRefresh = false;
	protected boolean isRequest = true;
	protected boolean isHeaderRefresh;
	private LoginEntity mLoginEntity;

	// 贡献榜，魅力榜
	private String mType = "1";
	/**
	 * It is reset to 1 on every header refresh.
	 */
	private int mPage = 1;
	/**
	 * This is read from the arguments and copied into each request; it stays null when no
	 * arguments were set.
	 */
	private String friendid;
	protected LinearLayout liveroom_loading_layout;
	private TextView nodata;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// The login is looked up only while this is still null, so a found login is kept and
		// reused for the user id in every request.
		if (null == mLoginEntity) {
			mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
		}
		// A fetch happens only when the page turns visible with nothing loaded, so returning to a
		// filled page does not refetch. Arguments, when present, replace the default type "1".
		if (isVisibleToUser && mUserInfoList.size() <= 0) {
			Bundle bundle = getArguments();
			if (bundle != null) {
				mType = bundle.getString("type");
				friendid = bundle.getString("friendid");
			}
			// 请求数据
			onHeaderRefresh();
		}
	}

	/**
	 * The factory stores type and friend id as fragment arguments; setUserVisibleHint reads them
	 * back before the first fetch.
	 */
	public static ArmyFansDevoteFragmeng newInstant(String type, String friendid) {
		ArmyFansDevoteFragmeng _Fragmeng = new ArmyFansDevoteFragmeng();
		Bundle bundle1 = new Bundle();
		bundle1.putString("type", type);
		bundle1.putString("friendid", friendid);
		_Fragmeng.setArguments(bundle1);
		return _Fragmeng;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cached activity feeds the adapter, the login lookup and the intent for item clicks.
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mBaseView = inflater.inflate(R.layout.fragment_grid_view_with_header_and_footer, null);
		mPtrFrame = (PtrClassicFrameLayout) mBaseView.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
		mGridView = (GridViewWithHeaderAndFooter) mBaseView.findViewById(R.id.grid_view_with_header_and_footer);
		LinearLayout root_layout = (LinearLayout) mBaseView.findViewById(R.id.root_layout);

		root_layout.setBackgroundResource(R.color.ue_daynight_myinfo_bg);

		mLoadView = inflater.inflate(R.layout.kryptanium_adapterview_footer, null);
		mLoadView.setVisibility(View.GONE);
		// One column with no padding or spacing makes the grid behave as a plain vertical list.
		mGridView.setNumColumns(1);
		mGridView.setPadding(0, 0, 0, 0);
		mGridView.setVerticalSpacing(0);
		mGridView.setHorizontalSpacing(0);
		mHotAGAdapter = new ArmyFansDevoteAdapter(mActivity, mUserInfoList);
		mGridView.setAdapter(mHotAGAdapter);
		mGridView.setOnItemClickListener(this);

		mPtrFrame.setLastUpdateTimeRelateObject(this);
		// 设置下拉阻尼
		mPtrFrame.setResistance(1.7f);
		//下拉与刷新的高度比例
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		//回弹动画执行时间
		mPtrFrame.setDurationToClose(200);
		//取消头部回弹时的延时
		mPtrFrame.setDurationToCloseHeader(1000);


		mPtrFrame.setPullToRefresh(false);
		//在刷新的时候保持头部刷新
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A pull-down is ignored while a footer load is marked active, so the two loads
				// never run together.
				if (!isFooterRefresh) {
					onHeaderRefresh();
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return super.checkCanDoRefresh(frame, content, header);
			}
		});

		liveroom_loading_layout = (LinearLayout) mBaseView.findViewById(R.id.liveroom_loading_layout);

		nodata = (TextView) mBaseView.findViewById(R.id.nodata);

		// The spinner shows until the first reply is handled.
		loadingResetShow(R.id.liveroom_loading_layout);

		return mBaseView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mActivity, SociatyAGInfoActivity.class);
		intent.putExtra("type", "1");
		// The position indexes mUserInfoList directly, and the chosen entry's group id is sent
		// along with type "1".
		intent.putExtra("groupid", mUserInfoList.get(position).groupid);
		startActivity(intent);
	}

	/**
	 * Each header refresh starts over from page 1 and sets the header flag; resetView clears that
	 * flag once the reply is handled.
	 */
	private void onHeaderRefresh() {
		isHeaderRefresh = true;
		mPage = 1;

		requestGetFansDevoteistByType();
	}

	/**
	 * 根据type获取 粉丝排行列表
	 */
	private void requestGetFansDevoteistByType() {
		FansDevoteListRq rq = new FansDevoteListRq();
		// The user id falls back to "-1" when there is no login or its user id is empty.
		if (mLoginEntity != null && !android.text.TextUtils.isEmpty(mLoginEntity.userid))
			rq.userid = mLoginEntity.userid;
		else {
			rq.userid = "-1";

		}
		rq.page = "1";
		rq.friendid=friendid;
		rq.type = mType;
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(MyApplicationProxy.getInstance().getApplication());
		rq.deviceid = LocalInformation.getUdid(MyApplicationProxy.getInstance().getApplication());

		// The handler below expects the reply under MSG_FANSDEVOTELIST_ACTION, with the data in a
		// "result" parcelable.
		new HttpMessage(handler, HttpConstantUtil.MSG_FANSDEVOTELIST_ACTION, rq);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending messages are dropped so that no late reply reaches the handler after the
		// fragment is destroyed.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * This runs after every reply, whatever its outcome. It clears both refresh flags, hides the
	 * footer, closes the pull header and redraws the adapter.
	 */
	private void resetView() {
		isHeaderRefresh = false;
		isFooterRefresh = false;
		if (mLoadView != null) {
			mLoadView.setVisibility(View.GONE);
		}
		if (null != mPtrFrame) {
			mPtrFrame.refreshComplete();
		}
		if (null != mHotAGAdapter)
			mHotAGAdapter.notifyDataSetChanged();
	}

	@SuppressWarnings("deprecation")
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {

				/**
				 * [请求]根据type获取 排行榜
				 */
				case HttpConstantUtil.MSG_FANSDEVOTELIST_ACTION:
					// A null result or a "0" result shows the no-data text only when nothing was
					// loaded before, so a failed refresh keeps the old rows. An empty "1" list
					// shows no-data even though the old rows stay in mUserInfoList. Any other
					// result code changes nothing but runs resetView.
					FansDevoteListResult result2 = msg.getData().getParcelable("result");
					if (null == result2) {
						if (mUserInfoList.size() <= 0)
							loadingResetShow(R.id.nodata);
					} else if (result2.result.equals("0")) {// 操作失败
						if (mUserInfoList.size() <= 0)
							loadingResetShow(R.id.nodata);
					} else if ("1".equals(result2.result)) {// 操作成功

						if (result2.list != null && result2.list.size() > 0) {
							if (null != mUserInfoList) {// 满足条件则删掉旧数据
								loadingResetShow(R.id.gridView);
								// The list is replaced, not appended to: each successful reply
								// becomes the whole list, and resetView's notifyDataSetChanged
								// redraws it.
								mUserInfoList.clear();
								mUserInfoList.addAll(result2.list);

								loadingResetShow(R.id.gridView);
							} else {
								loadingResetShow(R.id.nodata);
							}
						} else {
							loadingResetShow(R.id.nodata);
						}
					}
					resetView();

					break;

				default:
					break;
			}
			// Returning false lets the Handler's own handleMessage also run, which does nothing
			// here.
			return false;
		}
	});

	/**
	 * @param num 要显示的视图id
	 * @Title: loadingResetShow
	 */
	private void loadingResetShow(int num) {
		// This toggles between the spinner, the no-data text, or neither. The grid itself is never
		// hidden, so R.id.gridView just hides both overlays, and an unknown id falls back to the
		// spinner. It needs the views assigned in onCreateView.
		switch (num) {
			// 数据加载出错或无数据
			case R.id.nodata:
				liveroom_loading_layout.setVisibility(View.GONE);
				nodata.setVisibility(View.VISIBLE);
				break;
			// 数据加载进度条
			case R.id.liveroom_loading_layout:
				liveroom_loading_layout.setVisibility(View.VISIBLE);
				nodata.setVisibility(View.GONE);
				break;

			// 数据加载完成
			case R.id.gridView:
				liveroom_loading_layout.setVisibility(View.GONE);
				nodata.setVisibility(View.GONE);
				break;

			default:
				liveroom_loading_layout.setVisibility(View.VISIBLE);
				nodata.setVisibility(View.GONE);
				break;
		}

	}

}
