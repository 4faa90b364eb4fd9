/*
 * Hosts the live-room tab screen: a ViewPager of RoomLiveByTypeFragment pages under a sliding tab
 * strip, with a search button and an avatar that opens login. Tab definitions come from
 * RoomListTabsSevice, or from UyiRequestGiftList defaults when that returns nothing. onResume
 * compares the cached LoginEntity with the one in the database and refreshes the avatar and
 * fragments when the account changes. A change of login state posts "1" through MyObservableLogic,
 * and update() reacts to that key by reloading the tabs. The pager is rebuilt only when the
 * reloaded tabs serialize to JSON that differs from the last snapshot.
 */
package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixretix.uevideo.R;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.RoomListTabsSevice;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.event.MainMyInfoEvent;
import com.ixretix.uevideo.fragment.RoomLiveByTypeFragment;
import com.ixretix.uevideo.function.logic.FirstRechargeSpecialDialogLogic;
import com.ixretix.uevideo.function.logic.MyObservableLogic;
import com.ixretix.uevideo.function.logic.SMSDKLogic;
import com.ixretix.uevideo.gift.UyiRequestGiftList;
import com.ixretix.uevideo.http.entity.RoomListTabsEntity;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.view.CircleImageView;
import com.ixretix.uevideo.view.PagerSlidingTabStripView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainLiveRoomActivity extends MyAppAcitvity implements Observer {

	private ViewPager mLiveRoomPager;
	private PagerSlidingTabStripView mLiveRoomTabs;
	private Button rightBtn;
	private CircleImageView circleImageView;
	private LoginEntity mLoginEntity;
	private ImageView m_top_bg_img;
	private LinearLayout top_layout;
	private RoomListTabsSevice mRoomListTabsSevice;
	private ArrayList<RoomListTabsEntity> mRoomListTabsList;
	private ImageView iv_bar;
	/**
	 * Gson JSON of the tab list last shown. update() compares against it so an unchanged tab set
	 * never recreates the pages.
	 */
	private String mTabsJson = null;
	private MyPagerAdapter mMyPagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liveroom);
		
		// mLoginEntity is still unset here, so this first load always asks for the "2" (guest) tab
		// configuration.
		getRoomListTabs();
		
		if(mRoomListTabsList!=null){
			mTabsJson = new Gson().toJson(mRoomListTabsList);
		}
		
		MyObservableLogic.getInstance().addObserver(this);
		// Both registrations are undone in onDestroy; without that, the singleton observable and
		// the EventBus would keep this activity alive.
		EventBus.getDefault().register(this);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		reChangeAccount();
		SMSDKLogic.setSMSign();
	}

	/**
	 * centerInit must run before setValue and setBgColor, because both use mLiveRoomPager, which
	 * centerInit assigns.
	 */
	public void init() {
		m_top_bg_img = (ImageView) findViewById(R.id.m_top_bg_img);
		top_layout = (LinearLayout) findViewById(R.id.top_layout);
		topInit();
		centerInit();
		setValue();
		setOnClickListener();
		setBgColor();
	}
	
	/**
	 * A stored Android background URL puts that image behind transparent top and pager areas.
	 * Otherwise a plain white image is loaded and both areas take the day/night top-bar color.
	 */
	private void setBgColor(){
		m_top_bg_img = (ImageView) findViewById(R.id.m_top_bg_img);
		top_layout = (LinearLayout) findViewById(R.id.top_layout);
		String bgurl = LocalInformation.getSP(this, "local_baseinfo", "bg_url_android", "");
		if (!TextUtils.isEmpty(bgurl)) {

				Glide.with(MyApplicationProxy.getInstance().getApplication()).load(bgurl).error(R.color.white).into(m_top_bg_img);
				top_layout.setBackgroundResource(R.color.list_transparent);
				mLiveRoomPager.setBackgroundResource(R.color.list_transparent);
			
		} else {
				Glide.with(MyApplicationProxy.getInstance().getApplication()).load(R.color.white).error(R.color.white).into(m_top_bg_img);
				top_layout.setBackgroundResource(R.color.ue_daynight_color_topbar);
				mLiveRoomPager.setBackgroundResource(R.color.ue_daynight_color_topbar);
		}
	}
	
	private void topInit() {
		rightBtn = (Button)findViewById(R.id.rightBtn);
		rightBtn.setBackgroundResource(R.drawable.liveroom_search);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);
	}

	private void centerInit() {
		circleImageView = (CircleImageView) findViewById(R.id.user_photo_iv);
		mLiveRoomTabs = (PagerSlidingTabStripView) findViewById(R.id.liveroom_pageslidingtab);
		mLiveRoomPager = (ViewPager) findViewById(R.id.viewpager);
		// Keeps up to five pages on each side of the current one alive, so switching among nearby
		// tabs does not rebuild their fragments.
		mLiveRoomPager.setOffscreenPageLimit(5);
	}

	/**
	 * The adapter is created only once and shares the mRoomListTabsList instance. update() later
	 * refills that same list in place, so getCount and the titles follow it.
	 */
	private void setValue(){
		if(mMyPagerAdapter==null){
			mMyPagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mRoomListTabsList);
		}

		mLiveRoomPager.setAdapter(mMyPagerAdapter);
		mLiveRoomTabs.setViewPager(mLiveRoomPager);
		mLiveRoomPager.setCurrentItem(0);
		// The zero-size, transparent indicator, underline and divider leave text color and zoom as
		// the only marks of the selected tab.
		mLiveRoomTabs.setShouldExpand(false);
		mLiveRoomTabs.setDividerColor(getResources().getColor(
				android.R.color.transparent));
		mLiveRoomTabs.setDividerPaddingTopBottom(0);
		mLiveRoomTabs.setUnderlineHeight(0);
		mLiveRoomTabs.setUnderlineColor(getResources().getColor(
				android.R.color.transparent));
		mLiveRoomTabs.setIndicatorHeight(0);
		mLiveRoomTabs.setIndicatorWidth(DipUtils.dip2px(this, 0f));
		mLiveRoomTabs.setIndicatorColor(getResources().getColor(
				android.R.color.transparent));
		
		String fcolor = LocalInformation.getSP(this,
				"local_baseinfo", "fontcolor", "#333333");
		String sfontcolor = LocalInformation.getSP(this,
				"local_baseinfo", "sfontcolor", "#29cc96");
		// A stored value that is present but empty falls back to white in night mode and #333333
		// otherwise. A missing key already gets #333333 from getSP.
		if (TextUtils.isEmpty(fcolor)) {
			if (isNightModeEnaabled()) {
				fcolor = "#FFFFFF";
			} else {
				fcolor = "#333333";
			}
		}
		if(TextUtils.isEmpty(sfontcolor)){
			sfontcolor = "#29cc96";
		}
		
		mLiveRoomTabs.setTextSize(16);
		mLiveRoomTabs.setSelectedTextColor(Color.parseColor(sfontcolor));
		mLiveRoomTabs.setTextColor(Color.parseColor(fcolor));
		mLiveRoomTabs.setTabBackground(android.R.color.transparent);
		mLiveRoomTabs.setFadeEnabled(true);
		mLiveRoomTabs.setZoomMax(0.13f);
		mLiveRoomTabs.setTabPaddingLeftRight(8);
	}
	
	private void setOnClickListener() {
		circleImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The avatar only starts login when no account is cached; when logged in, the tap
				// does nothing.
				if (mLoginEntity == null) {
					startActivity(new Intent(MainLiveRoomActivity.this,
							LoginActivity.class));
				}
			}
		});
	}

	/**
	 * FragmentPagerAdapter calls getItem only for positions that have no fragment under its tag
	 * yet. mFragmentList tracks every fragment handed out so that setFragments can remove them.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<RoomListTabsEntity> lists;
		private List<Fragment> mFragmentList = new ArrayList<Fragment>();
		private FragmentManager mFragmentManager;
		
		public MyPagerAdapter(FragmentManager fm,ArrayList<RoomListTabsEntity> lists) {
			super(fm);
			this.lists=lists;
			this.mFragmentManager = fm;
		}

		public CharSequence getPageTitle(int position) {
			return (lists.get(position)).tname;
		}

		public int getCount() {
			return lists.size();
		}

		public Fragment getItem(int position) {
			Bundle localBundle = new Bundle();
			localBundle.putParcelable("entity",lists.get(position));// 用key-value传递参数
			Fragment localFragment = new RoomLiveByTypeFragment().getInstance(localBundle);
			mFragmentList.add(localFragment);
			return localFragment;
		}
		
		/**
		 * All tracked fragments are removed in one transaction and executed at once. This way,
		 * after notifyDataSetChanged, the pager asks getItem for fresh pages instead of
		 * reattaching the old ones by tag.
		 */
		public void setFragments(ArrayList<Fragment> fragments) {
			try {
				if(mFragmentList != null){
					FragmentTransaction ft = mFragmentManager.beginTransaction();
					for(Fragment f:mFragmentList){
						ft.remove(f);
					}
					ft.commitAllowingStateLoss();
					mFragmentManager.executePendingTransactions();
				}
				// The new list is adopted whenever it is a different list, whatever its length.
				if(mFragmentList != fragments){
					mFragmentList = fragments;
					notifyDataSetChanged();
				}
			} catch (Exception e) {
			}
		}
		@Override
		public int getItemPosition(Object object){
			return PagerAdapter.POSITION_NONE;
		}
	}

	/**
	 * Compares the cached account with the database. Nothing cached and a database login gives a
	 * first login: avatar, tab refresh, reward dialog and post "1". A cached userid with no
	 * database login gives a logout: avatar falls back to the placeholder, tabs refresh as "-1"
	 * and "1" is posted. Two non-empty, different userids (for example A cached, B stored) give a
	 * switch, which refreshes the tabs and shows the dialog without posting. The cache always ends
	 * equal to the database value.
	 */
	private void reChangeAccount() {
		LoginEntity loginInfo = DB_CommonData.getLoginInfo(this);
		if(mLoginEntity == null||TextUtils.isEmpty(mLoginEntity.userid)){
			if(mLoginEntity == null && loginInfo != null){
				upDataView(loginInfo.headiconurl);
				upFragmentData(loginInfo.userid,true,loginInfo);
				new FirstRechargeSpecialDialogLogic(this).handlerDayRewardDialogLogic("1");
				mLoginEntity = loginInfo;
				MyObservableLogic.getInstance().post("1");
			}
		}else if (loginInfo == null) {
			upDataView("");
			upFragmentData("-1",false,loginInfo);
			mLoginEntity = loginInfo;
			MyObservableLogic.getInstance().post("1");
			// The return skips the final assignment, which would store the same null already set
			// above.
			return;
		} else if (!TextUtils.isEmpty(loginInfo.userid)) {
			if (mLoginEntity != null&& !mLoginEntity.userid.equals(loginInfo.userid)) {
				upDataView(loginInfo.headiconurl);
				upFragmentData(loginInfo.userid,false,loginInfo);
				new FirstRechargeSpecialDialogLogic(this).handlerDayRewardDialogLogic("1");
			}
		}
		mLoginEntity = loginInfo;
	}

	/**
	 * Pages are found by the "android:switcher:<pager id>:<position>" tags that
	 * FragmentPagerAdapter gives them. Only pages already created are cleared.
	 */
	private void upFragmentData(String userid,boolean isFirstLogin,LoginEntity info) {
		for (int i = 0; i < mRoomListTabsList.size(); i++) {
			RoomLiveByTypeFragment localFragment = (RoomLiveByTypeFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i);
				if (localFragment != null) {
					localFragment.clearDataAndNotifyDataSetChanged();
				}
		}
		if(isFirstLogin){
			RoomLiveByTypeFragment localFragment = (RoomLiveByTypeFragment) getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.viewpager + ":" + mLiveRoomTabs.selectedPosition);
				if (localFragment != null) {
					localFragment.refreshLoginInfo(info);
					localFragment.onHeaderRefresh(userid);
				}
		}else{
			// When not on the first tab, the method only jumps there and returns, so that page is
			// not refreshed here.
			if(mLiveRoomTabs.selectedPosition!=0){
				mLiveRoomPager.setCurrentItem(0);
				return;
			}
			RoomLiveByTypeFragment localFragment = (RoomLiveByTypeFragment) getSupportFragmentManager().findFragmentByTag(
					"android:switcher:" + R.id.viewpager + ":"
							+ 0);
			if (localFragment != null) {
				localFragment.refreshLoginInfo(info);
				localFragment.onHeaderRefresh(userid);
			}
		}
	}

	private void upDataView(String headiconurl) {
		Glide.with(MyApplicationProxy.getInstance().getApplication())
				.load(headiconurl).error(R.drawable.hall_tourists)
				.into(circleImageView);
	}

	@Subscribe
	public void onEvent(MainMyInfoEvent event) {
		// Only events whose type equals this literal are handled; they re-sync the account at once
		// instead of waiting for onResume.
		if ("退出登录".equals(event.type)) {
			reChangeAccount();
			return;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// rightBtn gets this activity as its listener in topInit, so its clicks arrive here.
		case R.id.rightBtn:
			MobclickAgent.onEvent(this, "uelive_search_test", "12345678");
			startActivity(new Intent(this,FindUserActivity.class));
			break;
		}
	}

	@Override
	public void update(Observable observable, final Object obj) {
		// Observers may be notified off the main thread, and views and the adapter must only be
		// touched on it.
		runOnUiThread(new Runnable() {
			public void run() {
				if(obj instanceof String){
					String eventkey = (String) obj;
					if("1".equals(eventkey)){
						if(mRoomListTabsSevice!=null){
							// "1" asks for the logged-in tab set and "2" for the guest set, chosen
							// from the cached account.
							ArrayList<RoomListTabsEntity> initConfList = mRoomListTabsSevice.getInitConfList(mLoginEntity == null?"2":"1");
							// An empty result is replaced by the built-in defaults. A null result
							// leaves the current tabs untouched.
							if(initConfList!=null&&initConfList.size()==0){
								UyiRequestGiftList uyiRequestGiftList = new UyiRequestGiftList(MainLiveRoomActivity.this);
								initConfList = uyiRequestGiftList.getDefaultRoomListTabsData();
							}
							if(initConfList!=null&&initConfList.size()>0&&mRoomListTabsList!=null) {
								mRoomListTabsList.clear();
								mRoomListTabsList.addAll(initConfList);
	
								String json = new Gson().toJson(mRoomListTabsList);
								// Example: after logging in, the tab set is the same as the guest
								// one, so the JSON matches mTabsJson and the pages are kept.
								if(!TextUtils.isEmpty(json) && !json.equals(mTabsJson)){
									mTabsJson = json;
									if(mMyPagerAdapter != null){
										ArrayList<Fragment> fragments = new ArrayList<Fragment>();
										for (int i = 0; i < mRoomListTabsList.size(); i++) {
											Bundle localBundle = new Bundle();
											localBundle.putParcelable("entity",mRoomListTabsList.get(i));
											Fragment fragment = new RoomLiveByTypeFragment().getInstance(localBundle);
											fragments.add(fragment);
										}
										mMyPagerAdapter.setFragments(fragments);
										// The tab strip keeps its own copy of the titles, so it
										// must be told after the adapter changes.
										mLiveRoomTabs.notifyDataSetChanged();
									}
								}
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Asks the currently selected tab's page, if it has been created, to refresh itself.
	 */
	public void reflash() {
		RoomLiveByTypeFragment localFragment = (RoomLiveByTypeFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" 
																			+ mLiveRoomTabs.selectedPosition);
		if(localFragment != null){
			localFragment.autoRfresh();
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	
	private void getRoomListTabs() {
		mRoomListTabsSevice = new RoomListTabsSevice();
		mRoomListTabsList=mRoomListTabsSevice.getInitConfList(mLoginEntity != null?"1":"2");
		// A null or empty configuration falls back to defaults, so the pager always starts with
		// whatever tabs the defaults supply.
		if(mRoomListTabsList==null||mRoomListTabsList.size()<=0){
			UyiRequestGiftList uyiRequestGiftList = new UyiRequestGiftList(this);
			mRoomListTabsList = uyiRequestGiftList.getDefaultRoomListTabsData();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyObservableLogic.getInstance().deleteObserver(this);
		EventBus.getDefault().unregister(this);
	}
}
