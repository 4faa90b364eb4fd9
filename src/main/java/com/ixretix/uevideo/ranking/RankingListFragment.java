/*
 * Shows one ranking board in a single-column grid with pull-to-refresh, picking the board from a
 * type string and a tab position given at construction. The first fetch starts when the fragment
 * is visible and holds no rows, from setUserVisibleHint or onCreateView, and each pull starts
 * another. requestRankingList turns type and position into a numeric type and category and sends
 * them through HttpMessage with mHandler. The handler reads the reply, refills mUserInfoList in
 * place, which is the same list the adapter was built over, notifies the adapter and switches the
 * loading and no-data overlays.
 */
package com.ixretix.uevideo.ranking;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.adapter.RankingCHallAdapter;
import com.ixretix.uevideo.adapter.RankingTypeListAdapter;
import com.ixretix.uevideo.cube.app.CubeFragment;
import com.ixretix.uevideo.cube.views.GridViewWithHeaderAndFooter;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.GetRankingListByTypeRq;
import com.ixretix.uevideo.http.entity.GetRankingListByTypeRs;
import com.ixretix.uevideo.http.entity.UserInfoRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.LocalInformation;

import java.util.ArrayList;

/**
 * One instance serves one tab: mType and mPosition together choose both the request parameters and
 * the adapter, and both are fixed once the fragment is constructed.
 */
public class RankingListFragment extends CubeFragment {
    /**
     * 下拉刷新组件
     */
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * 网格视图，显示排行榜列表
     */
    private GridViewWithHeaderAndFooter mGridView;
    /**
     * Set only in onCreateView; while it is null, requestGetRankingListByType drops the request,
     * so a visibility change before the view exists sends nothing.
     */
    private Activity mActivity;
    private View mRootView;
    // 当前fragment是否对用户可见
    private boolean isVisibleToUser;
    /**
     * Read again from the local store on each visibility change; if it is still null when a
     * request is built, the request carries -1 for user id, riches level and role.
     */
    private LoginEntity mLoginEntity;

	/**
	 * Ranking type as a decimal string; requestRankingList adds one to it and the reply handler
	 * compares it with the type the reply echoes back. The empty default cannot be parsed and
	 * leads to the no-data view.
	 */
	private String mType = "";
	/**
	 * Tab index within the type: it picks the category sent and, at 3 with type "2" or "3", the
	 * adapter.
	 */
	private int mPosition = 0;

    /**
     * Leaves the type empty, so any request from such an instance ends in the no-data view once
     * the view exists.
     */
    public RankingListFragment() {
    }

    public RankingListFragment(String type, int position) {
        this.mType = type;
        this.mPosition = position;
    }
    /**
     * 切换TAB时调用该方法
     *
     * @param isVisibleToUser 是否在屏幕中显示
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloaded here rather than in onCreateView, so the next request uses the login state from
        // the latest tab switch.
        mLoginEntity = DB_CommonData.getLoginInfo(getActivity());
        this.isVisibleToUser = isVisibleToUser;
        // isRunRequest limits this path to one fetch per instance, and an empty list is also
        // required; pulls and onCreateView do not check the flag. If the view is not built yet,
        // mActivity is null and the request is dropped, but onCreateView then fetches because the
        // tab is visible and the list is still empty.
        if (!isRunRequest && isVisibleToUser) {
            if(mUserInfoList.size() <= 0){
                isRunRequest = true;
                requestRankingList(mType);
            }
        }
    }
    /**
     * Returns no view; this fragment builds its view in onCreateView instead.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
    /**
     * 初始化fragment layout
     *
     * @param inflater           布局填充器
     * @param container          view group 父容器
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //取出activity
        mActivity = getActivity();
        // Inflated with a null parent, so the layout's root gets no layout params from container.
        mRootView = inflater.inflate(R.layout.fragment_grid_view_with_header_and_footer, null);
        init();
        // 页面可见且还没有数据时，请求数据
        if (isVisibleToUser && mUserInfoList.size() <= 0) {
            requestRankingList(mType);
        }
        return mRootView;
    }
    /**
     * 初始化view
     */
    private void init() {
    	mRootView.findViewById(R.id.root_layout).setBackgroundResource(R.color.ue_daynight_myinfo_bg);
        mPtrFrame = (PtrClassicFrameLayout) mRootView.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
        mGridView = (GridViewWithHeaderAndFooter) mRootView.findViewById(R.id.grid_view_with_header_and_footer);
        // A single column makes the grid behave as a vertical list.
        mGridView.setNumColumns(1);

        // Type "2" or "3" at position 3 uses RankingCHallAdapter; every other case uses
        // RankingTypeListAdapter. Both receive mUserInfoList itself, which the handler fills in
        // place, and since type and position never change, only one of the two is ever created.
        if (("2".equals(mType) || "3".equals(mType)) && mPosition == 3) {
			mRankingCHallAdapter = new RankingCHallAdapter(mActivity, mUserInfoList);
			mGridView.setAdapter(mRankingCHallAdapter);
		} else {
			mRankingTypeListAdapter = new RankingTypeListAdapter(mActivity, mUserInfoList, mType, mPosition);
			mGridView.setAdapter(mRankingTypeListAdapter);
		}
        mGridView.setPadding(0, 0, 0, 0);
        mGridView.setVerticalSpacing(0);
        mGridView.setHorizontalSpacing(0);

        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        // The header stays open while a refresh runs; refreshComplete, called by the reply handler
        // and by the parse-failure path, is what closes it.
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull re-sends the same request; the reply replaces the rows rather than
                // appending to them.
                requestRankingList(mType);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }
        });

        liveroom_loading_layout = (LinearLayout) mRootView.findViewById(R.id.liveroom_loading_layout);
        nodata = (TextView) mRootView.findViewById(R.id.nodata);
        // A new view starts on the loading page when no data is held yet, until a reply switches
        // it to the list or to the no-data text. Data already held is shown at once.
        loadingResetShow(mUserInfoList.size() > 0 ? R.id.gridView : R.id.liveroom_loading_layout);
    }

    /**
     * 根据类型和位置请求排行榜数据
     */
    private void requestRankingList(String mType) {
        // Stays 1 if parsing throws; the catch below then handles the failure.
        int type = 1;

        try {
        	// Example: mType "3" gives type 4, and position 2 then sends type 4 with category 3.
        	type = Integer.parseInt(mType) + 1;

        	// Type 2 (mType "1") is sent as type 8 with category 7 or 8. Types 3 and 4 send
        	// category position+1 for positions 0 to 3. Types 5 to 7 send category 5 or 6 for
        	// positions 0 and 1. Any other type or position sends no request and leaves the view
        	// as it is.
        	switch (type) {
        	case 2:
        		if (this.mPosition == 0) {
        			requestGetRankingListByType(8, 7);
        		} else if (this.mPosition == 1) {
        			requestGetRankingListByType(8, 8);
        		}
        		break;
        	case 3:
        		if (this.mPosition == 0) {
        			requestGetRankingListByType(type, 1);
        		} else if (this.mPosition == 1) {
        			requestGetRankingListByType(type, 2);
        		} else if (this.mPosition == 2) {
        			requestGetRankingListByType(type, 3);
        		} else if (this.mPosition == 3) {
        			requestGetRankingListByType(type, 4);
        		}
        		break;
        	case 4:
        		if (this.mPosition == 0) {
        			requestGetRankingListByType(type, 1);
        		} else if (this.mPosition == 1) {
        			requestGetRankingListByType(type, 2);
        		} else if (this.mPosition == 2) {
        			requestGetRankingListByType(type, 3);
        		} else if (this.mPosition == 3) {
        			requestGetRankingListByType(type, 4);
        		}
        		break;
        	case 5:
        		if (this.mPosition == 0) {
        			requestGetRankingListByType(type, 5);
        		} else if (this.mPosition == 1) {
        			requestGetRankingListByType(type, 6);
        		}
        		break;
        	case 6:
        		if (this.mPosition == 0) {
        			requestGetRankingListByType(type, 5);
        		} else if (this.mPosition == 1) {
        			requestGetRankingListByType(type, 6);
        		}
        		break;
        	case 7:
        		if (this.mPosition == 0) {
        			requestGetRankingListByType(type, 5);
        		} else if (this.mPosition == 1) {
        			requestGetRankingListByType(type, 6);
        		}

        		break;
        	}
        } catch (NumberFormatException ne) {
            // Reached for a non-numeric type such as the empty default. The null check skips the
            // view change when init has not run, because setUserVisibleHint can call this before
            // onCreateView.
            if (nodata != null) {
                loadingResetShow(R.id.nodata);
                mPtrFrame.refreshComplete();
            }
        }
    }

    /**
     * 排行榜: 根据类型和分类获取排行榜
     */
    private void requestGetRankingListByType(int type, int r_category) {
        // Null until onCreateView runs.
        if (mActivity == null) {
            return;
        }
        GetRankingListByTypeRq rq = new GetRankingListByTypeRq();
        // A logged-in user sends id, riches level and role; without a user id all three are sent
        // as -1.
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            rq.userid = mLoginEntity.userid;
            rq.richeslevel = mLoginEntity.richeslevel;
            rq.role = mLoginEntity.role;
        } else {
            rq.userid = "-1";
            rq.richeslevel = "-1";
            rq.role = "-1";
        }
        // Type and category go out as decimal strings.
        rq.type = type+"";
        rq.r_category = r_category+"";
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.channelID = LocalInformation.getChannelId(getActivity());
        rq.deviceid = LocalInformation.getUdid(getActivity());
        // The request goes to HttpMessage together with mHandler; replies are read in mHandler's
        // MSG_GETRANKINGLISTBYTYPE_ACTION case.
        new HttpMessage(mHandler, HttpConstantUtil.MSG_GETRANKINGLISTBYTYPE_ACTION, rq);
    }

    /** 加载等待提示view */
    protected LinearLayout liveroom_loading_layout;
    /**
     * Text shown for a failed or empty reply; null until init runs.
     */
    private TextView nodata;

	/** 根据网络请求结果显示或者隐藏内容加载等待页面 */
    private void loadingResetShow(int layoutID) {
        // Only the loading and no-data views are toggled and the grid itself is never hidden, so
        // R.id.gridView here just means hide both overlays. Any unknown id falls back to the
        // loading state. Both views are used without null checks, so callers must run after init.
        switch (layoutID) {
            case R.id.liveroom_loading_layout:// 加载等待页面
                liveroom_loading_layout.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                break;
            case R.id.nodata:// 加载失败或没数据显示页面
                liveroom_loading_layout.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
                break;
            case R.id.gridView:// 加载成功有数据显示页面
                liveroom_loading_layout.setVisibility(View.GONE);
                nodata.setVisibility(View.GONE);
                break;
            default://加载等待页面
                liveroom_loading_layout.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                break;
        }
    }



    /**
     * Shared by reference with whichever adapter init creates. Only the reply handler changes it,
     * clearing it before refilling so that a refresh replaces the rows.
     */
    private ArrayList<UserInfoRsEntity> mUserInfoList = new ArrayList<UserInfoRsEntity>();
    private RankingTypeListAdapter mRankingTypeListAdapter;
    private RankingCHallAdapter mRankingCHallAdapter;
    /** 是否已经请求过数据 */
    private boolean isRunRequest = false;

    /**
     * Built as a field, so it is bound to the looper of the thread that constructs the fragment.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                // 排行榜请求结果
                case HttpConstantUtil.MSG_GETRANKINGLISTBYTYPE_ACTION:
                    Bundle mBundle = msg.getData();
                    // The reply is read from the message data under the key result; null means
                    // there is no usable reply.
                    GetRankingListByTypeRs response = mBundle.getParcelable("result");

                    // With no reply or with result "0", rows already shown are kept, and the
                    // no-data view appears only when the list is empty.
                    if (response == null) {
                        if (mUserInfoList.size() <= 0) {
                            loadingResetShow(R.id.nodata);
                        }
                    }else if ("0".equals(response.result)) {
                        if (mUserInfoList.size() <= 0) {
                            loadingResetShow(R.id.nodata);
                        }
                    }else if ("1".equals(response.result)) {
                        // Each branch accepts a reply only if its echoed type is the one this
                        // fragment sent: mType "6" sent 7, "1" sent 8, "2" sent 3, "3" sent 4, "4"
                        // sent 5 and "5" sent 6. A result-1 reply that matches none of them
                        // changes nothing but still ends the refresh below.
                        if ("7".equals(response.type)&& "6".equals(mType)) {
                        	// A non-empty flat list replaces the rows outright; the grouped lists
                        	// field is tried only when the flat list is missing or empty.
                        	if (response.list != null && response.list.size() > 0) {
                                if (mUserInfoList != null && mUserInfoList.size() > 0) {
                                    mUserInfoList.clear();
                                }
                                for (int i = 0; i < response.list.size(); i++) {
                                    mUserInfoList.add(response.list.get(i));
                                }
                                // Only one adapter exists, so one of these two null checks always
                                // skips its notify.
                                if (mRankingTypeListAdapter != null) {
                                    mRankingTypeListAdapter.notifyDataSetChanged();
                                }
                                if (mRankingCHallAdapter != null) {
                                    mRankingCHallAdapter.notifyDataSetChanged();
                                }
	                            loadingResetShow(R.id.gridView);
                        	} else if (response.lists!= null && response.lists.size() > 0) {
                        		if (mUserInfoList != null && mUserInfoList.size() > 0) {
                        			mUserInfoList.clear();
                        		}

                        		// 每组的其余条目挂到该组第一条下面
                        		for (int i = 0; i < response.lists.size(); i++) {
                        			// Example: a group [A, B, C] appends B and C to A's own list
                        			// and adds only A to the rows; an empty group adds nothing.
                        			// For any group longer than one, A's list field must be
                        			// non-null.
                        			ArrayList<UserInfoRsEntity> mUserInfoEntityList = response.lists.get(i);
                        			for (int j=0; j< mUserInfoEntityList.size(); j++) {
                        				if (j > 0)
                        					mUserInfoEntityList.get(0).list.add(mUserInfoEntityList.get(j));
                        			}

                        			if (mUserInfoEntityList.size() > 0) {
                           				mUserInfoList.add(mUserInfoEntityList.get(0));
                        			}
                                }
                                if (mRankingTypeListAdapter != null) {
                                    mRankingTypeListAdapter.notifyDataSetChanged();
                                }
                                if (mRankingCHallAdapter != null) {
                                    mRankingCHallAdapter.notifyDataSetChanged();
                                }

                                // If every group was empty, the rows end up cleared and the
                                // no-data view shows.
                                if (mUserInfoList.size() > 0)
                                	loadingResetShow(R.id.gridView);
                                else
                                	loadingResetShow(R.id.nodata);
                            }else{
                                // Neither field has rows; any earlier rows stay in the list while
                                // the no-data view is shown.
                                loadingResetShow(R.id.nodata);
                            }
                        	
						} else if ("8".equals(response.type)&& "1".equals(mType)) {
                    		// Types 8, 3 and 4 read only the flat list; a grouped lists field in
                    		// their reply is ignored.
                    		if (response.list != null && response.list.size() > 0) {
                                if (mUserInfoList != null && mUserInfoList.size() > 0) {
                                    mUserInfoList.clear();
                                }
                                for (int i = 0; i < response.list.size(); i++) {
                                    mUserInfoList.add(response.list.get(i));
                                }
                                if (mRankingTypeListAdapter != null) {
                                    mRankingTypeListAdapter.notifyDataSetChanged();
                                }
                                if (mRankingCHallAdapter != null) {
                                    mRankingCHallAdapter.notifyDataSetChanged();
                                }
	                            loadingResetShow(R.id.gridView);
                        	} else {
								loadingResetShow(R.id.nodata);
							}
							
						} else if ("3".equals(response.type)&& "2".equals(mType)) {
							if (response.list != null && response.list.size() > 0) {
								if (mUserInfoList != null && mUserInfoList.size() > 0) {
									mUserInfoList.clear();
								}
								for (int i = 0; i < response.list.size(); i++) {
									mUserInfoList.add(response.list.get(i));
								}
								if (mRankingTypeListAdapter != null) {
									mRankingTypeListAdapter.notifyDataSetChanged();
								}
								if (mRankingCHallAdapter != null) {
									mRankingCHallAdapter.notifyDataSetChanged();
								}
                            loadingResetShow(R.id.gridView);
							} else {
								loadingResetShow(R.id.nodata);
							}
							
						} else if ("4".equals(response.type)&& "3".equals(mType)) {
								// Handled the same way as the type 3 branch, but for mType "3".
								if (response.list != null && response.list.size() > 0) {
								if (mUserInfoList != null && mUserInfoList.size() > 0) {
									mUserInfoList.clear();
								}
								for (int i = 0; i < response.list.size(); i++) {
									mUserInfoList.add(response.list.get(i));
								}
								if (mRankingTypeListAdapter != null) {
									mRankingTypeListAdapter.notifyDataSetChanged();
								}
								if (mRankingCHallAdapter != null) {
									mRankingCHallAdapter.notifyDataSetChanged();
								}
                            loadingResetShow(R.id.gridView);
							} else {
								loadingResetShow(R.id.nodata);
							}
							
						} else if ("5".equals(response.type)&& "4".equals(mType)) {
                    		// Type 5 reads either the flat list or the grouped lists, following
                    		// the same steps as the type 7 branch.
                    		if (response.list != null && response.list.size() > 0) {
                                if (mUserInfoList != null && mUserInfoList.size() > 0) {
                                    mUserInfoList.clear();
                                }
                                for (int i = 0; i < response.list.size(); i++) {
                                    mUserInfoList.add(response.list.get(i));
                                }
                                if (mRankingTypeListAdapter != null) {
                                    mRankingTypeListAdapter.notifyDataSetChanged();
                                }
                                if (mRankingCHallAdapter != null) {
                                    mRankingCHallAdapter.notifyDataSetChanged();
                                }
                            loadingResetShow(R.id.gridView);
						} else if (response.lists!= null && response.lists.size() > 0) {
                            if (mUserInfoList != null && mUserInfoList.size() > 0) {
                                mUserInfoList.clear();
                            }

                            for (int i = 0; i < response.lists.size(); i++) {
                                ArrayList<UserInfoRsEntity> mUserInfoEntityList = response.lists.get(i);
                                for (int j=0; j< mUserInfoEntityList.size(); j++) {
                                    if (j > 0)
                                        mUserInfoEntityList.get(0).list.add(mUserInfoEntityList.get(j));
                                }

                                if (mUserInfoEntityList.size() > 0) {
                                    mUserInfoList.add(mUserInfoEntityList.get(0));
                                }
                            }
                            if (mRankingTypeListAdapter != null) {
                                mRankingTypeListAdapter.notifyDataSetChanged();
                            }
                            if (mRankingCHallAdapter != null) {
                                mRankingCHallAdapter.notifyDataSetChanged();
                            }

                            if (mUserInfoList.size() > 0)
                                loadingResetShow(R.id.gridView);
                            else
                                loadingResetShow(R.id.nodata);
                        }else{
							loadingResetShow(R.id.nodata);
						    }
						} else if ("6".equals(response.type)&& "5".equals(mType)) {
                    		// Type 6 (mType "5") follows the type 5 branch step for step.
                    		if (response.list != null && response.list.size() > 0) {
                                if (mUserInfoList != null && mUserInfoList.size() > 0) {
                                    mUserInfoList.clear();
                                }
                                for (int i = 0; i < response.list.size(); i++) {
                                    mUserInfoList.add(response.list.get(i));
                                }
                                if (mRankingTypeListAdapter != null) {
                                    mRankingTypeListAdapter.notifyDataSetChanged();
                                }
                                if (mRankingCHallAdapter != null) {
                                    mRankingCHallAdapter.notifyDataSetChanged();
                                }
                            loadingResetShow(R.id.gridView);
						} else if (response.lists!= null && response.lists.size() > 0) {
                            if (mUserInfoList != null && mUserInfoList.size() > 0) {
                                mUserInfoList.clear();
                            }

                            for (int i = 0; i < response.lists.size(); i++) {
                                ArrayList<UserInfoRsEntity> mUserInfoEntityList = response.lists.get(i);
                                for (int j=0; j< mUserInfoEntityList.size(); j++) {
                                    if (j > 0)
                                        mUserInfoEntityList.get(0).list.add(mUserInfoEntityList.get(j));
                                }

                                if (mUserInfoEntityList.size() > 0) {
                                    mUserInfoList.add(mUserInfoEntityList.get(0));
                                }
                            }
                            if (mRankingTypeListAdapter != null) {
                                mRankingTypeListAdapter.notifyDataSetChanged();
                            }
                            if (mRankingCHallAdapter != null) {
                                mRankingCHallAdapter.notifyDataSetChanged();
                            }

                            if (mUserInfoList.size() > 0)
                                loadingResetShow(R.id.gridView);
                            else
                                loadingResetShow(R.id.nodata);
                        }else{
							loadingResetShow(R.id.nodata);
						    }
						}
                    }else{
                        // Any result other than "0" or "1" shows the no-data view, even when rows
                        // are already held.
                        loadingResetShow(R.id.nodata);
                    }

                    // Runs after every reply of this kind, matched or not, so every pull that got
                    // a reply ends here; mPtrFrame is null until init runs.
                    if (mPtrFrame != null) {
                        mPtrFrame.refreshComplete();
                    }

                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, and a plain
            // Handler leaves that method empty.
            return false;
        }
    });


    @Override
    public void onDestroy() {
        super.onDestroy();
    }




}
