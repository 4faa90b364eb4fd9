/*
 * Shows a paged list of daily tasks in a grid and lets the user claim rewards or open the screen
 * tied to each task. requestDailyTask sends the list request, and its handler either replaces
 * itemDatas for page 1 or appends later pages, then advances page. Pull-to-refresh and reflashPage
 * reset page to 1. Scrolling near the end loads the next page, gated by the shared page,
 * canRequest and isRequesting fields. Tapping a row's button posts a reward request, which may
 * reload page 1 or open a dialog. Row and background colours follow lookModel, which onCreate
 * first sets from the system night mode.
 */
package com.ixretix.uevideo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.ixretix.uevideo.activity.PayStyleActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.UserinfoModifyActivity;
import com.ixretix.uevideo.activity.UyiBandingStatusActivity;
import com.ixretix.uevideo.activity.UyiWebPageActivity;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.cube.views.GridViewWithHeaderAndFooter;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.function.logic.WebJSNativeInvoke;
import com.ixretix.uevideo.http.entity.DailyTaskListEntity;
import com.ixretix.uevideo.http.entity.DailyTaskListRq;
import com.ixretix.uevideo.http.entity.DailyTaskListRs;
import com.ixretix.uevideo.http.entity.GetDayRewardRq;
import com.ixretix.uevideo.http.entity.GetDayRewardRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.LookModelUtil;

import java.util.ArrayList;

/**
 * Hosts the task grid and handles both taps on the empty-list message and taps on grid rows.
 */
public class DailyTaskFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Footer row added under the grid; it is visible only while a next-page request is in flight.
     */
    private View mLoadView;
    private LinearLayout footer_layout;

    private TextView nodata;
    private Context context;
    public View mRootView;
    /**
     * Reads itemDatas on each call, so it always reflects the field's current list.
     */
    private DailyTaskFragment.ItemInfoAdapter adapter;
    private PtrClassicFrameLayout refresh_layout;
    private GridViewWithHeaderAndFooter detailtask_gv;
    private LoginEntity loginEntity;
    private View liveroom_loading_layout;
    /**
     * Backing list for the adapter; page 1 replaces its contents and later pages append to them.
     */
    private ArrayList<DailyTaskListEntity> itemDatas;
    private MyDialog myDialog;

    /**
     * Next page number to request, starting at 1; it advances after each response whose result is
     * "1".
     */
    private int page = 1;
    /**
     * Checked before scroll and pull-to-refresh loads; resetView clears it after every list
     * response.
     */
    protected boolean isRequesting = false;
    /**
     * Cleared when a list or reward request is sent; set again only by a list response whose
     * result is "1".
     */
    private boolean canRequest = true;
    /**
     * Room id from the arguments, sent as "-1" when absent or empty.
     */
    private String roomid = "-1";

    /**
     * The bundle may carry "type" and "roomid" strings, which onCreate reads.
     */
    public static DailyTaskFragment getInstant(Bundle bundle) {
        DailyTaskFragment fragment = new DailyTaskFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Either "1" or "2" as set in onCreate, and passed to LookModelUtil to choose night or day
     * styling.
     */
    private String lookModel = "1" ;
    /**
     * Receives rs.key.isshow from list responses whose key type is "1".
     */
    public UyiLiveInterface.DailyCallBack mDailyCallBack ;

    public DailyTaskFragment setLookModel(String lookModel){
        this.lookModel = lookModel ;
        return this ;
    }

    /**
     * Masks uiMode down to its night bits, so only UI_MODE_NIGHT_YES returns true; "no" and
     * "undefined" count as day.
     */
    public boolean isNightModeEnaabled(){
        Configuration configuration = this.getResources().getConfiguration();
        int uiMode = configuration.uiMode;
        if ((uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Does nothing until onViewCreated has stored mRootView, because the styled views are looked
     * up in initView.
     */
    public void setViewShowStyle(){
        if(mRootView != null && context != null){
            if(LookModelUtil.isNightTimeStyle(context,lookModel)){

                liveroom_loading_layout.setBackgroundResource(R.color.ue_night_color_242933);

                footer_layout.setBackgroundResource(R.color.ue_night_color_242933);

            }

        }
    }


    /**
     * Counterpart of setViewShowStyle for day styling; both are called together so the matching
     * style is applied.
     */
    public void setDayViewShowStyle(){
        if(mRootView != null && context != null){
            if(LookModelUtil.isDayTimeStyle(context,lookModel)){

                liveroom_loading_layout.setBackgroundResource(R.color.ue_color_f2f2f2);

                footer_layout.setBackgroundResource(R.color.ue_color_f2f2f2);

            }

        }
    }

    /**
     * Switches style at runtime: restyles the fixed views, then notifies the adapter so getView
     * recolours the visible rows.
     */
    public DailyTaskFragment changeLookModel(String lookModel){
        this.lookModel = lookModel ;

        setViewShowStyle();
        setDayViewShowStyle();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        return this ;
    }

    /**
     * Sent as the request's type, with "1" used when it is empty.
     */
    public String taskType = "1" ;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for inflation, resources and toasts; onAttach runs before onCreate, so it is set
        // before initData and requests.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the mode from the system configuration, replacing any value given to setLookModel
        // before this point.
        if(isNightModeEnaabled()){
            lookModel = "2" ;
        }else{
            lookModel = "1" ;
        }

        Bundle args = getArguments() ;
        if(args != null){
            taskType = args.getString("type","1") ;

            roomid = args.getString("roomid","-1") ;
        }
        // Runs before the view exists so the adapter and list are ready when onViewCreated binds
        // them.
        initData();

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dailytask, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRootView = view;

        // Order matters: views are found, then the footer, adapter and listeners are attached,
        // styles are applied, and the first load shows the loading layout.
        initView();
        initViewData();

        setViewShowStyle();
        setDayViewShowStyle();

        requestDailyTask(true);

    }

    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById.
     */
    private class ViewHolder {
        RelativeLayout content_rl ;
        TextView title_tv;
        TextView content_tv;
        TextView action_bt;
        View line_vw ;
    }

    private void initData() {
        // May yield null; requests then send "-1" for both userid and p.
        loginEntity = DB_CommonData.getLoginInfo(null);

        adapter = new ItemInfoAdapter();
        itemDatas = new ArrayList<DailyTaskListEntity>();
        myDialog = MyDialog.getInstance();
    }

    private void initView() {
        // Inflated on its own because it is added to the grid as a footer view rather than
        // produced by the adapter.
        mLoadView = LayoutInflater.from(context).inflate(R.layout.kryptanium_adapterview_footer, null);

        footer_layout = (LinearLayout)mLoadView.findViewById(R.id.footer_layout);

        refresh_layout = (PtrClassicFrameLayout) mRootView.findViewById(R.id.refresh_layout);
        detailtask_gv = (GridViewWithHeaderAndFooter) mRootView.findViewById(R.id.detailtask_gv);
        liveroom_loading_layout = mRootView.findViewById(R.id.liveroom_loading_layout);
        nodata = (TextView) mRootView.findViewById(R.id.nodata);
        nodata.setOnClickListener(this);
    }

    private void initViewData() {
        // Replaces the list made in initData; the adapter reads the field, so it picks up the new
        // list.
        itemDatas = new ArrayList<DailyTaskListEntity>();

        // The footer is added before setAdapter and kept hidden until the scroll listener starts a
        // next-page load.
        detailtask_gv.addFooterView(mLoadView);
        mLoadView.setVisibility(View.GONE);
        detailtask_gv.setAdapter(adapter);
        detailtask_gv.setOnItemClickListener(this);
        detailtask_gv.setOnScrollListener(new AbsListView.OnScrollListener() {
            int tempPage = 1;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // tempPage records the page seen on the last scroll event. If page was reset below
                // it, tempPage follows page back down; canRequest and isRequesting do the real
                // throttling.
                if (tempPage > page) {
                    tempPage = page;
                }
                tempPage = page;
                // Load the next page once the list is scrolled near its end
                if (totalItemCount > 2 && (totalItemCount - (firstVisibleItem + visibleItemCount)) <= 1) {
                    // page > 1 means page 1 has already come back with result "1"; canRequest
                    // stops loads after an empty page or while a request is pending.
                    if (page > 1 && canRequest && !isRequesting) {
                        mLoadView.setVisibility(View.VISIBLE);
                        requestDailyTask(false);
                    }
                }
            }
        });

        // Resetting page to 1 makes the response replace itemDatas instead of appending to it.
        refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (!isRequesting) {
                    page = 1;
                    requestDailyTask(false);
                }
            }
        });
    }

    /**
     * Reloads from the first page without showing the loading layout.
     */
    public void reflashPage() {
        page = 1;
        requestDailyTask(false);
    }

    /**
     * Builds the list request from the login, type, room id, page and device values. With show
     * true, the loading layout covers the grid until a response arrives. The handler updates the
     * list, page and canRequest, and resetView runs after every response, whatever its result
     * code.
     */
    public void requestDailyTask(boolean show) {

        if (show) {
            loadingResetShow(R.id.liveroom_loading_layout);
        }
        DailyTaskListRq rq = new DailyTaskListRq();
        if (loginEntity == null) {
            rq.userid = "-1";
            rq.p = "-1";
        } else {
            rq.userid = loginEntity.userid;
            rq.p = loginEntity.password;
        }
        rq.type = TextUtils.isEmpty(taskType) ? "1":taskType ;
        rq.roomid = TextUtils.isEmpty(roomid)? "-1":roomid ;
        rq.page = String.valueOf(page);
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.channelID = LocalInformation.getChannelId(context);
        rq.deviceid = LocalInformation.getUdid(context);
        new HttpMessage(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DailyTaskListRs rs = msg.getData().getParcelable("result");
                // A null result shows the no-data message only when nothing is loaded yet; the
                // toast needs the fragment to be added because getString reads its resources.
                if (rs == null) {
                    if(adapter.getCount() == 0){
                        loadingResetShow(R.id.nodata);
                    }
                    if (isAdded())
                        myDialog.getToast(context, getString( R.string.system_setting_res_serverrequestfail));
                } else if ("0".equals(rs.result)) {
                    // Result "0" hides both overlays when the list is empty and shows the server
                    // message.
                    if (adapter.getCount() == 0) {
                        loadingResetShow(R.id.playrecord_lv);
                    }
                    myDialog.getToast(context, rs.msg);
                } else if ("1".equals(rs.result)) {
                    loadingResetShow(R.id.playrecord_lv);
                    if (rs.list != null) {
                        // Page 1 replaces the data; later pages append, and an empty later page
                        // clears canRequest. For example, page 3 returning 0 items stops further
                        // scroll loads while page still becomes 4.
                        if (page == 1) {
                            canRequest = true;
                            itemDatas.clear();
                            itemDatas.addAll(rs.list);
                        } else {
                            canRequest = rs.list.size() > 0;
                            itemDatas.addAll(rs.list);
                        }
                    } else {
                        // A missing list leaves loading enabled, and page still advances below.
                        canRequest = true;
                    }

                    // Only a key of type "1" updates the red dot, and only when a callback was set
                    // through setDailyCalBack.
                    if(rs.key != null && mDailyCallBack != null && "1".equals(rs.key.type) ){
                        mDailyCallBack.refreshRedDit(rs.key.isshow);
                    }

                    // Advances for every result "1" response, so the next scroll load asks for the
                    // following page.
                    page++;
                }
                resetView();
            }
        }, HttpConstantUtil.MSG_DAILYTASKLIST_ACTION, rq);
        // Blocks scroll loads from the moment the request is sent; the "1" response path sets the
        // flag again.
        canRequest = false;
    }

    @Override
    public void onClick(View arg0) {
        if (arg0.getId() == R.id.nodata) {
            // Retries only when nothing is loaded and page is still 1, i.e. the first load never
            // returned result "1".
            if (adapter.getCount() == 0 && page == 1) {
                requestDailyTask(true);
            }
        }
    }

    /**
     * Ends any in-progress state: hides the footer, stops the pull-to-refresh indicator and
     * redraws the grid.
     */
    private void resetView() {
        isRequesting = false;
        if (mLoadView != null)
            mLoadView.setVisibility(View.GONE);

        if (refresh_layout != null)
            refresh_layout.refreshComplete();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Switches between the loading layout, the no-data message and the list; playrecord_lv hides
     * both overlays, and any other id changes nothing.
     */
    private void loadingResetShow(int id) {

        if (id == R.id.liveroom_loading_layout) {
            liveroom_loading_layout.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
        } else if (id == R.id.nodata) {
            liveroom_loading_layout.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        } else if (id == R.id.playrecord_lv) {
            liveroom_loading_layout.setVisibility(View.GONE);
            nodata.setVisibility(View.GONE);
        }

    }

    /**
     * Adapter over itemDatas whose positions double as item ids.
     */
    class ItemInfoAdapter extends BaseAdapter {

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

        /**
         * Reuses the cached holder when a row is recycled. Empty content and b_text set "" so a
         * recycled row does not keep the text of another task.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            final DailyTaskListEntity entity = itemDatas.get(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_taskinfo, null);

                holder.content_rl = (RelativeLayout) convertView.findViewById(R.id.content_rl) ;

                holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
                holder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
                holder.action_bt = (TextView) convertView.findViewById(R.id.action_bt);

                holder.line_vw = convertView.findViewById(R.id.line_vw) ;

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (entity != null) {
                holder.title_tv.setText(entity.title);

                if (!TextUtils.isEmpty(entity.content)) {
                    holder.content_tv.setText(Html.fromHtml(entity.content));
                } else {
                    holder.content_tv.setText("");
                }
                if (!TextUtils.isEmpty(entity.b_text)) {
                    holder.action_bt.setText(Html.fromHtml(entity.b_text));
                } else {
                    holder.action_bt.setText("");
                }

                // Row colours follow lookModel. b_type "1", "2" and "3" pick the button background
                // and text colour; any other b_type leaves the button as it was.
                if(LookModelUtil.isNightTimeStyle(context,lookModel)){
                    holder.content_rl.setBackground(context.getResources().getDrawable(R.drawable.selector_bt_onclick_night_bg));

                    holder.title_tv.setTextColor(context.getResources().getColor(R.color.white));

                    holder.line_vw.setBackgroundColor(context.getResources().getColor(R.color.ue_night_color_333740));

                    if("1".equals(entity.b_type)) {
                        holder.action_bt.setBackgroundResource(R.drawable.selector_login_bg);
                        holder.action_bt.setTextColor(getResources().getColor(R.color.white));
                    }else  if("2".equals(entity.b_type)) {
                        holder.action_bt.setBackgroundResource(R.drawable.selector_tasking_night_bg);
                        holder.action_bt.setTextColor(getResources().getColor(R.color.ue_night_color_999999));
                    }else  if("3".equals(entity.b_type)) {
                        holder.action_bt.setBackgroundResource(R.drawable.shape_unenable_circle_24_bg);
                        holder.action_bt.setTextColor(getResources().getColor(R.color.white));
                    }


                }else if(LookModelUtil.isDayTimeStyle(context,lookModel)){

                    holder.content_rl.setBackground(context.getResources().getDrawable(R.drawable.ue_userlevel_bg));

                    holder.title_tv.setTextColor(context.getResources().getColor(R.color.ue_color_333333));

                    holder.line_vw.setBackgroundColor(context.getResources().getColor(R.color.all_sodler_color));

                    if("1".equals(entity.b_type)) {
                        holder.action_bt.setTextColor(getResources().getColor(R.color.white));
                        holder.action_bt.setBackgroundResource(R.drawable.selector_login_bg);
                    }else  if("2".equals(entity.b_type)) {
                        holder.action_bt.setTextColor(getResources().getColor(R.color.ue_color_999999));
                        holder.action_bt.setBackgroundResource(R.drawable.selector_tasking_bg);
                    }else  if("3".equals(entity.b_type)) {
                        holder.action_bt.setTextColor(getResources().getColor(R.color.white));
                        holder.action_bt.setBackgroundResource(R.drawable.shape_unenable_circle_24_bg);

                    }


                }
            }

            // Set on every bind so the listener captures this position's entity; only an isclick
            // of "1" sends the task's sign.
            holder.action_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("1".equals(entity.isclick)) {
                        requestDoTask(entity.sign);
                    }

                }
            });

            return convertView;
        }
    }

    /**
     * Claims the reward for a task sign and shows a progress dialog, which the handler closes
     * before reading the result. Result "0" shows the message. Key type "1" shows its description
     * and reloads page 1. Key type "2" opens a confirm dialog that leads to the binding status
     * screen.
     */
    public void requestDoTask(final String sign) {
        canRequest = false;
        myDialog.getProgressDialog(context);
        GetDayRewardRq rq = new GetDayRewardRq();
        rq.userid = loginEntity == null ? "-1" : loginEntity.userid;
        // Credentials fall back to "-1" when no login is stored, as in the list request.
        rq.p = loginEntity != null ? loginEntity.password : "-1";
        rq.sign = sign;
        rq.channelID = LocalInformation.getChannelId(context);
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.deviceid = LocalInformation.getUdid(context);
        new HttpMessage(new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                myDialog.closeProgressDialog("");
                GetDayRewardRs rs = msg.getData().getParcelable("result");
                if (rs != null) {
                    if ("0".equals(rs.result)) {
                        myDialog.getToast(context, rs.msg);
                    } else if ("1".equals(rs.result)) {
                        if (rs.key != null) {
                            if ("1".equals(rs.key.type)) {
                                if (!TextUtils.isEmpty(rs.key.des))
                                    myDialog.getToast(context, rs.key.des);
                                // Reloading from page 1 replaces the list, so rows show the
                                // updated task states.
                                page = 1;
                                requestDailyTask(false);
                            } else  if ("2".equals(rs.key.type)) {

                                // dialog_des takes precedence over d_content when it is not empty.
                                String content =  rs.key.d_content ;
                                if (!TextUtils.isEmpty(rs.key.dialog_des))
                                    content =  rs.key.dialog_des ;

                                // Casting the context requires the fragment to be attached to an
                                // Activity.
                                myDialog.getAlertDialog((Activity)context, rs.key.d_title, content
                                        , context.getString(R.string.util_ok), context.getString(R.string.util_cancel), new UyiCommonCallBack(){

                                            @Override
                                            public void commonCallback(boolean result, String content1, String content2) {
                                                // Only the confirm button (result true) opens the
                                                // binding status screen; cancel does nothing.
                                                if(result) {
                                                    startActivity(new Intent(context, UyiBandingStatusActivity.class));
                                                }
                                            }
                                        });
                            }
                        }
                    }
                }
            }
        }, HttpConstantUtil.MSG_GETDAYREWARD_ACTION, rq);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A non-null returnkey takes priority: it is turned into JSON with Gson and passed to
        // invokebytype.
        final DailyTaskListEntity entity = itemDatas.get(position);
        if(entity.returnkey != null){
            WebJSNativeInvoke invoke = new WebJSNativeInvoke((Activity)context) ;
            invoke.invokebytype(new Gson().toJson(entity.returnkey));

        }else if (!"0".equals(entity.cell)) {
            if (!"1".equals(entity.cell)) {
                if (!"2".equals(entity.cell)) {
                    if (!"3".equals(entity.cell)) {
                        if ("4".equals(entity.cell)) {
                            startActivityForResult(new Intent(context, PayStyleActivity.class), 4);

                        } else if (!"5".equals(entity.cell)) {
                            if ("6".equals(entity.cell)) {

                                Intent intent = new Intent(context, UyiWebPageActivity.class);
                                intent.putExtra("url", entity.url);
                                startActivityForResult(intent, 6);

                            } else if ("7".equals(entity.cell)) {

                                startActivityForResult(new Intent(context, UserinfoModifyActivity.class), 7);

                            } else if (!"8".equals(entity.cell)) {
                                if (!"9".equals(entity.cell)) {
                                    if (!"10".equals(entity.cell)) {
                                        if (!"11".equals(entity.cell)) {
                                            if ("12".equals(entity.cell)) {

                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Set this before list responses arrive, since only responses handled while it is set reach
     * the red-dot callback.
     */
    public void setDailyCalBack(UyiLiveInterface.DailyCallBack callBack){
        mDailyCallBack = callBack ;
    }



}
