/*
 * Wraps a grid in a pull-to-refresh frame and swaps it with loading, retry and empty-message
 * panels. onCreate fetches the shared MyDialog and wires the views. A finished pull or a tap on
 * the retry panel goes through getOnHeaderRefresh, which asks the subclass's getListData for data
 * and then advances the page counter. requestLoadComplete collapses the header, and setDataShow,
 * setVisiablePtrFrame and loadingResetShow pick the visible panel.
 */
package com.ixretix.uevideo.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixretix.uevideo.cube.views.GridViewWithHeaderAndFooter;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.cube.views.ptr.PtrDefaultHandler;
import com.ixretix.uevideo.cube.views.ptr.PtrFrameLayout;
import com.ixretix.uevideo.dialog.MyDialog;

/**
 * 带下拉刷新和加载状态的 Activity，子类实现 getListData() 获取数据即可
 * */
public abstract class MessagePullRefreshActivity extends MyAppAcitvity {

    /**下拉刷新的列表 GridView 对象 **/
    protected GridViewWithHeaderAndFooter mGridView;

    /** 下来刷新布局 */
    protected PtrClassicFrameLayout mPtrFrame;

    /**
     * Page counter starting at 1; it only ever grows, by one after each getListData call made
     * through getOnHeaderRefresh.
     */
    private int mPage = 1;
    
    protected LinearLayout requeststatus_layout;
    
    protected LinearLayout liveroom_loading_layout;
    
    protected LinearLayout liveroom_reset_layout;
    
    protected MyDialog mMyDialog;
    
    private TextView nodata;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMyDialog = MyDialog.getInstance();
        // initView dereferences every lookup at once, so the content view holding all these ids
        // must already be set when this runs.
        initView();
    }
    
    
    private void initView(){
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
        View footview = LayoutInflater.from(this).inflate(R.layout.loadingheader, null);
        ImageView imageview = (ImageView) footview.findViewById(R.id.imageview);
        ((AnimationDrawable)imageview.getBackground()).start();
        mPtrFrame.setHeaderView(footview);
        mGridView = (GridViewWithHeaderAndFooter) findViewById(R.id.grid_view_with_header_and_footer);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        // Because the header is kept while refreshing, the frame stays open until
        // ptrRefreshComplete calls refreshComplete.
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Each finished pull loads data and then advances the page.
                getOnHeaderRefresh();
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }
        });
        
        requeststatus_layout = (LinearLayout) findViewById(R.id.requeststatus_layout);
        liveroom_loading_layout = (LinearLayout) findViewById(R.id.liveroom_loading_layout);
        liveroom_reset_layout = (LinearLayout) findViewById(R.id.liveroom_reset_layout);
        liveroom_reset_layout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Retry shows the loading panel first, then reloads through the same path as a
                // pull.
                loadingResetShow(R.id.liveroom_loading_layout);
                getOnHeaderRefresh();
            }
        });
        nodata = (TextView) findViewById(R.id.nodata);
        // The grid is shown at start, so the loading and retry panels stay hidden until something
        // asks for them.
        loadingResetShow(R.id.grid_view_with_header_and_footer);
    }
    
    /**获得下一页*/
    public int getNextPage(){
        // One past the current page, without changing mPage: with mPage at 1 this returns 2.
        return mPage + 1;
    }
    
    /**
     * 刷新视图完成更改视图
     * */
    public void requestLoadComplete(){
        ptrRefreshComplete();
    }
    
    protected void ptrRefreshComplete(){
        if(mPtrFrame!=null){
            mPtrFrame.refreshComplete();
        }
    }
    
    /**下拉刷新 获得数据同时 自增分页*/
    protected void getOnHeaderRefresh(){
        // getListData runs before the increment, so getCurPage called inside it still reports the
        // old page: starting from 1, the first refresh fetches with page 1 and leaves mPage at 2.
        getListData();
        mPage++;
    }
    /**子类实现获得数据*/
    protected abstract void getListData();
    
    /**获得当前页数*/
    public int getCurPage(){
        return mPage;
    }
    
    /**
     * 显示列表视图
     * */
    public void setVisiablePtrFrame( ){
       loadingResetShow(R.id.grid_view_with_header_and_footer);
    }
    /**isShowData 为 true 时显示无数据提示 txt，否则显示列表*/
    public void setDataShow(boolean isShowData,String txt){
       // The message branch hides the grid and loading panel but leaves the retry panel's
       // visibility as it was; the other branch hides the message and status container and shows
       // the grid.
       if(isShowData){
           requeststatus_layout.setVisibility(View.VISIBLE);
           nodata.setVisibility(View.VISIBLE);
           nodata.setText(txt);
           liveroom_loading_layout.setVisibility(View.GONE);
           mGridView.setVisibility(View.GONE);
       }else{
           requeststatus_layout.setVisibility(View.GONE);
           nodata.setVisibility(View.GONE);
           liveroom_loading_layout.setVisibility(View.GONE);
           mGridView.setVisibility(View.VISIBLE);
       }
    }
    /**设置加载状态*/
    protected void loadingResetShow(int id){
        // For each of the three known ids exactly one of loading panel, retry panel or grid ends
        // up visible; any other id is handled like the loading id.
        switch (id) {
        case R.id.liveroom_loading_layout:
            liveroom_loading_layout.setVisibility(View.VISIBLE);
            liveroom_reset_layout.setVisibility(View.GONE);
            requeststatus_layout.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
            break;
        case R.id.liveroom_reset_layout:
            liveroom_loading_layout.setVisibility(View.GONE);
            liveroom_reset_layout.setVisibility(View.VISIBLE);
            requeststatus_layout.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
            break;
        case R.id.grid_view_with_header_and_footer:
            liveroom_loading_layout.setVisibility(View.GONE);
            liveroom_reset_layout.setVisibility(View.GONE);
            requeststatus_layout.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
            break;
        default:
            liveroom_loading_layout.setVisibility(View.VISIBLE);
            liveroom_reset_layout.setVisibility(View.GONE);
            requeststatus_layout.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE);
            break;
        }
    }


    @Override
    public void onDestroy(){
        super.onDestroy();
    }
}
