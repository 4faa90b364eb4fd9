/*
 * Watches an AbsListView's scrolling and asks a listener to load more once the end of the list
 * comes within a set number of rows, while PageInfo tracks which page to request. The scroll hook
 * is installed once in the constructor, so a null listener or an adapter view that is not an
 * AbsListView gets no hook at all.
 */
package com.ixretix.uevideo.viewholders;

import android.widget.AbsListView;
import android.widget.AdapterView;

public class TLiveLoadMoreDataDeal {

    private AdapterView mAdapterView;
    private PageInfo mPageInfo;
    private LoadMoreDateListener mListener;

    /**
     * Load when fewer than this many rows remain below the visible ones.
     */
    private int mLoadStartPosition  = 4;
    /**
     * Lists with this many items or fewer never trigger a load.
     */
    private int mDefaultTotalItemCount = 4;


    private ScrollListener mScrollListener;

    public TLiveLoadMoreDataDeal(AdapterView view, LoadMoreDateListener listener ){
        mAdapterView = view;
        mListener = listener;

        myInit();
    }

    private void myInit(){
        mPageInfo = new PageInfo();
        setEvent();
    }

    public void setScrollListener(ScrollListener listener){

        mScrollListener = listener;
    }

    private void setEvent(){
        if( mListener == null){
            return;
        }
        if( mAdapterView instanceof  AbsListView ){
            ((AbsListView)mAdapterView).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // 判断滑动到倒数第4个item就去加载

                    if (mListener != null && totalItemCount > mDefaultTotalItemCount && (totalItemCount - (firstVisibleItem + visibleItemCount)) < mLoadStartPosition) {
                        // Example with defaults: 20 items, first visible 14 and 3 visible leaves 3
                        // rows below, under 4, so it loads; it fires on each scroll callback while
                        // that holds.
                        mListener.onStartLoadMoreData();
                    }

                    if (mScrollListener != null) {
                        // Forwarded on every scroll, whether or not a load was requested.
                        mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                }
            });
        }
    }

    public PageInfo getPageInfo(){
        return mPageInfo;
    }

    public PageInfo createPageInfo(){
        return new PageInfo();
    }
    public void setLoadPostion(int defaultTotalItem, int loadStartPosition){
        mDefaultTotalItemCount = defaultTotalItem;
        mLoadStartPosition = loadStartPosition;
    }

    /**
     * The scroll hook stays on the view, but its null check on mListener stops further load
     * requests; getPageInfo then returns null.
     */
    public void destroy(){
        mAdapterView = null;
        mPageInfo = null;
        mListener = null;
    }

    // 列表页数逻辑
    public class PageInfo {

        public final static int DEFAULT_START_PAGE = 1;

        private int curPage = DEFAULT_START_PAGE;

        public void pageIndexAdd(){
            curPage += 1;
        }

        public int getCurPage() {
            return curPage;
        }

        public void setCurPage(int curPage) {
            this.curPage = curPage;
        }

        public void reSetDataPage(){
            curPage = 1;
        }
    }

    public interface ScrollListener {
        void onScroll(AbsListView view,  int firstVisibleItem, int visibleItemCount,
                      int totalItemCount);
    }

    // 加载更多数据的回调
    public interface LoadMoreDateListener{
        void onStartLoadMoreData();
    }


}
