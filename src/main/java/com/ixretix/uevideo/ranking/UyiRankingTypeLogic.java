/*
 * Builds the tabbed ranking screen for a RankingTypeActivity. getAGRankingView maps a type code to
 * a set of tab titles and a two- or four-tab layout, fills the tab labels, and binds a
 * PagerSlidingTabStrip to a ViewPager. The ViewPager's MyPagerAdapter reads the shared items and
 * mType fields, so it reflects whatever the last getAGRankingView call stored. Each
 * RankingListFragment the adapter creates is also recorded in mFragmentList, so deleteCurrentFrame
 * can remove them together in one transaction.
 */
package com.ixretix.uevideo.ranking;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.RankingTypeActivity;
import com.ixretix.uevideo.view.PagerSlidingTabStrip;

import java.util.ArrayList;

public class UyiRankingTypeLogic {
    
    
    private TextView rakinglist1_textview ;
    private TextView rakinglist2_textview ;
    
    private TextView rakinglist3_textview ;
    private TextView rakinglist4_textview ;
    
    private RankingTypeActivity mActivity;
    private ViewPager mRankingListPager;
    private MyPagerAdapter mMyPagerAdapter;
    private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
    /**
     * Type code from getAGRankingView ("1" to "6"); it picks the titles and is also handed to each
     * page fragment.
     */
    private String mType = "";
    private int mSelectPosition = 0;
    private PagerSlidingTabStrip mRankingListTabs;
    private boolean isNightMode = false;
    
    /**
     * Tab titles, which also give the adapter its page count and page titles; stays null until a
     * call to getAGRankingView matches a known type.
     */
    private String[] items ;
    public UyiRankingTypeLogic(RankingTypeActivity activity) {
        mActivity = activity;
    }
 

    /**
     * Builds a fresh instance on every call rather than returning a shared one.
     */
    public static UyiRankingTypeLogic getInstance(RankingTypeActivity activity){
        return new UyiRankingTypeLogic(activity);
    }

    /**
     * Types "1", "4", "5" and "6" give two titles with rankinglist_tab2, and "2" and "3" give four
     * with rankinglist_tab4. For example, type "2" with position 3 opens on the celebrity ranking
     * page. The mode flag is only stored in isNightMode.
     */
    public View getAGRankingView(String type,int position,boolean mode) {
        mType = type;
        mSelectPosition = position;
        isNightMode = mode;
        View view = null;
        if ("6".equals(mType) ){
            items=new String[]{mActivity.getString(R.string.ranking_res_topstar),mActivity.getString(R.string.ranking_res_topriches)};
            view = LayoutInflater.from(mActivity).inflate(R.layout.rankinglist_tab2, null);
        }else if ("1".equals(mType)) {
            items=new String[]{mActivity.getString(R.string.ranking_res_anchor),mActivity.getString(R.string.ranking_res_user)};
            view = LayoutInflater.from(mActivity).inflate(R.layout.rankinglist_tab2, null);
        }else if ("2".equals(mType)) {
            items=new String[]{mActivity.getString(R.string.ranking_res_todayranking),mActivity.getString(R.string.ranking_res_weekranking),mActivity.getString(R.string.ranking_res_monthranking),mActivity.getString(R.string.ranking_res_celebrityranking)};
            view = LayoutInflater.from(mActivity).inflate(R.layout.rankinglist_tab4, null);
        }else if ("3".equals(mType)) {
            items=new String[]{mActivity.getString(R.string.ranking_res_todayranking),mActivity.getString(R.string.ranking_res_weekranking),mActivity.getString(R.string.ranking_res_monthranking),mActivity.getString(R.string.ranking_res_celebrityranking)};
            view = LayoutInflater.from(mActivity).inflate(R.layout.rankinglist_tab4, null);
        }else if ("4".equals(mType)){
            items=new String[]{mActivity.getString(R.string.ranking_res_thisweek) ,mActivity.getString(R.string.ranking_res_lastweek)};
            view = LayoutInflater.from(mActivity).inflate(R.layout.rankinglist_tab2, null);
        }else if ("5".equals(mType)){
            items=new String[]{mActivity.getString(R.string.ranking_res_thisweek) ,mActivity.getString(R.string.ranking_res_lastweek)};
            view = LayoutInflater.from(mActivity).inflate(R.layout.rankinglist_tab2, null);
        }
        
        // If no type has matched on this or an earlier call, items is still null, and so is view,
        // which is returned as is.
        if(items == null){
        	return view;
        }

        // The number of labels filled must match the inflated layout, because the two-tab layout
        // is only looked up for rakinglist1 and rakinglist2.
        if (items.length == 2) {
        	rakinglist1_textview = (TextView) view.findViewById(R.id.rakinglist1_textview);
    		rakinglist2_textview = (TextView) view.findViewById(R.id.rakinglist2_textview);
    		rakinglist1_textview.setText(items[0]);
        	rakinglist2_textview.setText(items[1]);
        } else if (items.length == 4) {
        	rakinglist1_textview = (TextView) view.findViewById(R.id.rakinglist1_textview);
    		rakinglist2_textview = (TextView) view.findViewById(R.id.rakinglist2_textview);
    		
    		rakinglist3_textview = (TextView) view.findViewById(R.id.rakinglist3_textview);
    		rakinglist4_textview = (TextView) view.findViewById(R.id.rakinglist4_textview);
    		
        	rakinglist1_textview.setText(items[0]);
        	rakinglist2_textview.setText(items[1]);
        	rakinglist3_textview.setText(items[2]);
        	rakinglist4_textview.setText(items[3]);
        }
        
        mRankingListTabs = (PagerSlidingTabStrip) view.findViewById(R.id.rankinglist_pageslidingtab);
        mRankingListPager = (ViewPager) view.findViewById(R.id.viewpager);

        // A new adapter is made on each call over the activity's fragment manager, and it reads
        // items, so items has to be set before this point.
        mMyPagerAdapter = new MyPagerAdapter(mActivity.getSupportFragmentManager());
        mRankingListPager.setAdapter(mMyPagerAdapter);
        // Four matches the largest tab count here, so every page of either layout stays built once
        // it has been created.
        mRankingListPager.setOffscreenPageLimit(4); // keep fragments from being destroyed
        // The tabs share the strip's width, so each page's name shows whole over its tab.
        mRankingListTabs.setShouldExpand(true);
        // Bind the
        // tabs to the
        // ViewPager
        mRankingListTabs.setViewPager(mRankingListPager);
        // ViewPager clamps the position to the range 0 to count minus 1. Setting it after
        // setViewPager keeps the strip's highlighted tab in step with the page.
        mRankingListPager.setCurrentItem(mSelectPosition);
        
        mRankingListPager.setBackgroundResource(R.color.white);

        return view;
    }

    /**
     * Serves the pages for the current items/mType pair; an inner class so it reads those fields
     * directly.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return items[position];
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the type code and its own tab index, so it loads the matching list.
            // FragmentPagerAdapter calls getItem only when its fragment manager holds no fragment
            // for that page yet.
            RankingListFragment f = new RankingListFragment(mType,position);
            mFragmentList.add(f);
            return f;

        }
    }

    /**
     * Removes every fragment the adapter has recorded, in one transaction.
     * executePendingTransactions makes the removal finish before this method returns rather than
     * on a later pass of the main thread.
     */
    public void deleteCurrentFrame() {
        if (mFragmentList != null && mFragmentList.size() > 0) {
              FragmentManager fm = mActivity.getSupportFragmentManager();
              FragmentTransaction ft = fm.beginTransaction();
              for (Fragment fragment : mFragmentList) {
                  ft.remove(fragment);
              }
              ft.commit();
              mActivity.getSupportFragmentManager().executePendingTransactions();
        }
    }

}
