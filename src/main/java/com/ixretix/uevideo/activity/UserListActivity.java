/*
 * Shows a paged list of users for the id passed as "friendid", with the title, empty-view text and
 * stored category chosen by the "type" extra. onCreate reads the login and the extras, builds the
 * views and requests page 1. A pull-down calls onHeaderRefresh, which replaces the list. Scrolling
 * near the end adds a footer and calls onFooterRefresh, which appends to the list. Both requests
 * go through requestFriendList2Server, whose callback runs on the main thread and updates
 * mUserInfoList, the adapter and the flags isHeaderRefresh, isFooterRefresh, isRequest and mPage,
 * which decide when the next load may start. Each non-empty page is also saved to the local friend
 * store by AttentionChatroomLogic.
 */
package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretix.uevideo.adapter.MyFriendListShowAdapter;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.db.entity.FriendInfoEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.FriendInfoService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.RequestFriendListRq;
import com.ixretix.uevideo.http.entity.UserInfoRs;
import com.ixretix.uevideo.http.entity.UserInfoRsEntity;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.LocalInformation;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class UserListActivity extends MyAppAcitvity {

    private TextView titleTextView;
    /**
     * Requests are only sent when KOStringUtil does not report friendid as null. type is compared
     * against "1" and "0" throughout.
     */
    private String friendid="",type="";
    private LoginEntity mLoginEntity;
    private Button leftBtn;
    private MyDialog myDialog;
    private FriendInfoService mService;
    private PtrClassicFrameLayout mPtrFrame;
    private View mLoadView;
    /**
     * Marks a pull-down load in flight. Like isFooterRefresh, it is cleared in the response
     * callback whatever the result, and while either flag is set the scroll listener starts no
     * further load.
     */
    private boolean isHeaderRefresh;
    private ListView listView;
    private MyFriendListShowAdapter mMyFriendListShowAdapter;
    /**
     * Backing list of the adapter; it is changed only in code that runs on the main thread, and
     * each change is followed by notifyDataSetChanged.
     */
    private ArrayList<UserInfoRsEntity> mUserInfoList=new ArrayList<UserInfoRsEntity>();
    /**
     * Next page to request. It starts at 1, a header refresh resets it to 1, and each result "1"
     * increments it; for example, after page 1 loads it is 2, so the next footer load asks for
     * page 2.
     */
    private int mPage = 1;
    private boolean isFooterRefresh=false;
    private LinearLayout loading_layout;
    private RelativeLayout nodata_layout;
    private TextView nodata_textview;
    /**
     * Cleared when a footer load returns no rows or a load fails, which stops further paging.
     * Only a header refresh sets it again.
     */
    private boolean isRequest=true;
    /**
     * These two flags go to PauseOnScrollListener, so image loading keeps running during a normal
     * scroll and pauses during a fling.
     */
    protected boolean pauseOnScroll = false;
    protected boolean pauseOnFling = true;
    /**
     * Created with the activity on the main thread; the HTTP callback posts through it so view and
     * list updates happen there.
     */
    private Handler handler=new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userlist);
        // Reread in onResume as well, so requests made after returning use the current login.
        mLoginEntity= DB_CommonData.getLoginInfo(this);
        myDialog=MyDialog.getInstance();
        mService=new FriendInfoService();
        Bundle b = this.getIntent().getExtras();
        if(b!=null){
            friendid=b.getString("friendid");
            type=b.getString("type");
        }
        init();
        // Neither refresh flag is set here, so a result "1" appends to the still-empty list
        // through the non-header branch, while a null or "0" result shows the empty view.
        requestFriendList2Server(mPage);
    }
    public void init(){
        topInit();
        centerInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLoginEntity= DB_CommonData.getLoginInfo(this);
    }

    private void topInit(){
        titleTextView=(TextView) this.findViewById(R.id.topTitle);
        // "1" and "0" each pick their own title; any other type, including an empty one, gets the
        // third title.
        if ("1".equals(type)){
            titleTextView.setText(getString(R.string.userinfo_res_attention));
        }else if ("0".equals(type)){
            titleTextView.setText(getString(R.string.userinfo_res_fensi));
        }else{
            titleTextView.setText(getString(R.string.userinfo_res_myfriend));
        }
        titleTextView.getPaint().setFakeBoldText(true);
        leftBtn=(Button) this.findViewById(R.id.leftBtn);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setBackgroundResource(R.drawable.top_btn_back);
        leftBtn.setOnClickListener(this);
    }
    private void centerInit(){
        // Inflated once and reused: it is added before each footer load and removed when the
        // response arrives.
        mLoadView = getLayoutInflater().inflate(R.layout.kryptanium_adapterview_footer, null);
        mPtrFrame=(PtrClassicFrameLayout) this.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down during a footer load starts no request; the header is closed later
                // by refreshComplete in that footer load's callback.
                if (!isFooterRefresh) {
                    onHeaderRefresh();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }

        });
        nodata_layout=(RelativeLayout) findViewById(R.id.nodata_layout);
        nodata_textview=(TextView) findViewById(R.id.nodata_textview);
        loading_layout=(LinearLayout) findViewById(R.id.loading_layout);
        loading_layout.setVisibility(View.VISIBLE);
        listView = (ListView) this.findViewById(R.id.listView);
        // Adding the footer before setAdapter makes the ListView wrap the adapter so that footers
        // can be added later; on older Android versions, addFooterView after setAdapter is
        // otherwise refused. The footer is removed again right away.
        listView.addFooterView(mLoadView);
        mMyFriendListShowAdapter = new MyFriendListShowAdapter(this,mUserInfoList,mImageLoader);
        listView.setAdapter(mMyFriendListShowAdapter);
        listView.removeFooterView(mLoadView);
        listView.setOnScrollListener(new PauseOnScrollListener(mImageLoader, pauseOnScroll, pauseOnFling,
                new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                        // Load the next page when scrolled near the end of the list
                        if (totalItemCount > 2 && totalItemCount - (firstVisibleItem + visibleItemCount) < 0x2 && !isFooterRefresh && !isHeaderRefresh && isRequest) {
                            // Example: with 20 rows, the first visible at 15 and 4 visible, 20 -
                            // 19 = 1 < 2, so a footer load starts. The flags and isRequest prevent
                            // a second trigger while it runs.
                            listView.addFooterView(mLoadView);
                            onFooterRefresh();

                        }
                    }
                }));
        listView.setOnItemClickListener(this);
        listView.setCacheColorHint(Color.WHITE);
        listView.setDivider(null);
    }

    private void onHeaderRefresh() {
        isHeaderRefresh = true;
        // With page 1 and isHeaderRefresh set, a result "1" replaces the list rather than
        // appending, and mPage becomes 2.
        mPage=1;
        requestFriendList2Server(mPage);
    }

    private void onFooterRefresh() {
        isFooterRefresh = true;
        requestFriendList2Server(mPage);
    }

    private void requestFriendList2Server(int pageint) {
        // If this check fails, nothing is sent and no callback runs, so the loading view, any
        // refresh flag and the pull header all stay as they are.
        if (!KOStringUtil.getInstance().isNull(friendid)){
            RequestFriendListRq rq=new RequestFriendListRq();
            rq.userid=friendid;
            // A missing login, or an empty userid or richeslevel, sends "-1" for that field.
            if (mLoginEntity != null) {
                if (!TextUtils.isEmpty(mLoginEntity.userid)) {
                    rq.myid = mLoginEntity.userid;
                } else {
                    rq.myid = "-1";
                }
                if (!TextUtils.isEmpty(mLoginEntity.richeslevel)) {
                    rq.richeslevel = mLoginEntity.richeslevel;
                } else {
                    rq.richeslevel = "-1";
                }
            } else {
                rq.myid = "-1";
                rq.richeslevel = "-1";
            }
            rq.type=type;
            rq.page=pageint + "";
            rq.version = UpdataVersionLogic.mCurrentVersion;
            rq.deviceid= LocalInformation.getUdid(this);
            HttpRequest.requestNewFriendList(rq, new ResponseListener() {
                @Override
                public void responseCallback(boolean isSuccess,
                                             final BaseEntity entity, String message) {
                    // Moves the update onto the handler's main thread, where the adapter and views
                    // may be touched.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            UserInfoRs mUserInfoRs=(UserInfoRs)entity;
                            // A null entity or result "0" shows the empty view, except for a
                            // footer load, which keeps the rows already shown, and stops paging
                            // until a header refresh. Any other result changes neither the list
                            // nor the page.
                            if (mUserInfoRs==null){
                                if (!isFooterRefresh) {
                                    nodatashow(false);
                                }
                                isRequest=false;
                            }else if ("0".equals(mUserInfoRs.result)){
                                if (!isFooterRefresh) {
                                    nodatashow(false);
                                }
                                isRequest=false;
                            }else if ("1".equals(mUserInfoRs.result)){
                                nodatashow(true);
                                // Advances on every result "1", even when the returned page is
                                // empty.
                                mPage++;
                                if (isHeaderRefresh){
                                    isRequest=true;
                                    // A header refresh replaces the whole list. When the page is
                                    // empty, the list is cleared and the empty view set just above
                                    // is switched back to the no-data message.
                                    if (mUserInfoRs.list!=null && mUserInfoRs.list.size()>0){
                                        mUserInfoList.clear();
                                        mUserInfoList.addAll(mUserInfoRs.list);
                                        // Each non-empty page is also converted and saved locally
                                        // on a new cached thread pool, off the main thread.
                                        new AttentionChatroomLogic().executeOnExecutor(Executors.newCachedThreadPool(),mUserInfoRs.list);
                                    }else{
                                        mUserInfoList.clear();
                                        nodatashow(false);
                                    }
                                }else{
                                    if (mUserInfoRs.list!=null && mUserInfoRs.list.size()>0) {
                                        mUserInfoList.addAll(mUserInfoRs.list);
                                        new AttentionChatroomLogic().executeOnExecutor(Executors.newCachedThreadPool(),mUserInfoRs.list);
                                    }else{
                                        // An empty page during a footer load or the initial load
                                        // stops paging until the next header refresh.
                                        isRequest=false;
                                    }
                                }
                                if (mMyFriendListShowAdapter!=null){
                                    mMyFriendListShowAdapter.notifyDataSetChanged();
                                }
                            }
                            // Both flags are cleared for every outcome, so a later scroll can
                            // start a load again as long as isRequest is still true.
                            isHeaderRefresh = false;
                            isFooterRefresh = false;
                            // The count check skips removal after header and initial loads, which
                            // never added the footer.
                            if (mLoadView!=null && listView.getFooterViewsCount()>0) {
                                listView.removeFooterView(mLoadView);
                            }
                            if (mPtrFrame!=null) {
                                mPtrFrame.refreshComplete();
                            }

                        }
                    });

                }
            });
        }
    }
    /**
     * true shows the list, false shows the empty view with text chosen by type; both hide the
     * loading layout.
     */
    private void nodatashow(boolean isdata) {
        if (isdata){
            nodata_layout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }else{
            listView.setVisibility(View.GONE);
            nodata_layout.setVisibility(View.VISIBLE);
            if ("1".equals(type)){
                nodata_textview.setText(getString(R.string.error_res_noattention));
            }else if ("0".equals(type)){
                nodata_textview.setText(getString(R.string.error_res_nofans));
            }else{
                nodata_textview.setText(getString(R.string.error_res_nolist));
            }
        }
        loading_layout.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int location, long id) {
        // The size check ignores positions with no row behind them, such as a footer at index
        // size().
        if (mUserInfoList!=null && mUserInfoList.size()>location){
            UserInfoRsEntity mUserInfoRsEntity=mUserInfoList.get(location);
            // Tapping the logged-in user's own entry does nothing; any other entry opens
            // MainMyInfoActivity for that user.
            if (!DB_CommonData.isCurrentLoginUserId(mUserInfoRsEntity.userid)) {
                startActivity(new Intent(this, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", mUserInfoRsEntity.userid));
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId())
        {
            case R.id.leftBtn:
                this.finish();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.finish();
    }

    class FriendListLogic extends AsyncTask<Void, Void, ArrayList<FriendInfoEntity>> {
        @Override
        protected ArrayList<FriendInfoEntity> doInBackground(Void... params) {
            // Reads the stored list for the logged-in user, with type parsed as an int; a type
            // that is not numeric makes Integer.parseInt throw NumberFormatException.
            return mLoginEntity != null ?
                    mService.getFriendInfoList(mLoginEntity.userid, Integer.parseInt(type)) : null;
        }

        @Override
        protected void onPostExecute(ArrayList<FriendInfoEntity> result) {
            super.onPostExecute(result);
            if (result != null && result.size() > 0) {
                // Removing the list from itself empties it, so a non-empty stored result replaces
                // the rows rather than adding to them; an empty or null result leaves them
                // unchanged.
                mUserInfoList.removeAll(mUserInfoList);
                for (int x = 0; x < result.size(); x++) {
                    UserInfoRsEntity entity = CommonData.getInstance().
                            userInfoRsTransform(result.get(x));
                    mUserInfoList.add(entity);
                }
                if (mMyFriendListShowAdapter != null) {
                    mMyFriendListShowAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
    class AttentionChatroomLogic extends AsyncTask<ArrayList<UserInfoRsEntity>, Void, Void> {
        @Override
        protected Void doInBackground(ArrayList<UserInfoRsEntity>... lists) {
            // Without a logged-in user id there is no owner to save under, so nothing is written.
            if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
                ArrayList<UserInfoRsEntity> value = lists[0];
                if (value != null && value.size() > 0) {
                    ArrayList<FriendInfoEntity> friendinfoList = new ArrayList<FriendInfoEntity>();
                    for (int x = 0; x < value.size(); x++) {
                        // Each row is converted with the logged-in user's id attached before the
                        // batch is saved.
                        FriendInfoEntity roomInfoEntity = CommonData.getInstance().friendInfoTransform(value.get(x), mLoginEntity.userid);
                        friendinfoList.add(roomInfoEntity);
                    }
                    // Only type "0" is stored as "0"; every other type, such as "1" or an empty
                    // string, is stored as "1".
                    String thisType="1";
                    if(!"1".equals(type) && "0".equals(type)){
                        thisType="0";
                    }else{
                        thisType="1";
                    }
                    FriendInfoService mService = new FriendInfoService();
                    mService.saveFriend(friendinfoList,thisType);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }


}
