/*
 * Hosts a pager of four fragment tabs under a titled top bar with a back button. onCreate reads
 * the "menutype" extra before init because centerInit uses it to pick the starting tab. The inner
 * adapter builds each fragment on first request and keeps it in a field of the activity. Keyboard
 * height reports set keyBoardIsShow, and onKeyDown reads that flag to decide what back does. The
 * screen is kept on from onResume and released in onDestroy.
 */
package com.ixretix.uevideo.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixretix.uevideo.fragment.UyiBeingPublishFragment;
import com.ixretix.uevideo.fragment.UyiIDGoodsListFragment;
import com.ixretix.uevideo.fragment.UyiMyIDRecordListFragment;
import com.ixretix.uevideo.fragment.UyiNewLotteryListFragment;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.SystemControllerUtil;
import com.ixretix.uevideo.util.UEPowerManagerUtil;
import com.ixretix.uevideo.view.KeyboardHeightObserver;
import com.ixretix.uevideo.view.PagerSlidingTabStrip;

/**夺宝
 * */
public class UyiIDGoodsActivity extends MyAppMainAcitvity 
 implements ViewPager.OnPageChangeListener, KeyboardHeightObserver {

    private ViewPager mIDGoodsPager;
    private PagerSlidingTabStrip mIDGoodsTabs;
    private TextView titleTextView;
    private Button leftBtn;
    private LinearLayout location_lin;
 
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_idgoods);
		// Must be read before init, since centerInit turns it into the first selected page.
		menutype = getIntent().getStringExtra("menutype");
	init();
	// Created after init. onResume always runs after onCreate, so keepScreenOn there finds it set.
	mUEPowerManagerUtil = new UEPowerManagerUtil(this);
    }

 public void init(){
	 topInit();
	 centerInit();
 }
 
  /**顶部初始化**/
  private void topInit(){
    titleTextView = (TextView) this.findViewById(R.id.topTitle); 
    titleTextView.setText(getString(R.string.indiana_res_indiana));
    titleTextView.getPaint().setFakeBoldText(true);
    
    leftBtn = (Button) this.findViewById(R.id.leftBtn); 
    leftBtn.setBackgroundResource(R.drawable.top_btn_back);
    // Clicks go to this activity's onClick, which closes the keyboard and finishes on leftBtn.
    leftBtn.setOnClickListener(this);
    
    location_lin =(LinearLayout) this.findViewById(R.id.location_lin);
  }

 private void centerInit(){
				mIDGoodsTabs = (PagerSlidingTabStrip) findViewById(R.id.liveroom_pageslidingtab);
				mIDGoodsPager = (ViewPager) findViewById(R.id.viewpager);
				MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
				mIDGoodsPager.setAdapter(adapter);
				// There are four pages, so a limit of 4 keeps every other page within range of any
				// selected tab and no fragment view is torn down when tabs switch.
				mIDGoodsPager.setOffscreenPageLimit(4);
				mIDGoodsPager.addOnPageChangeListener(this);
				// An empty or non-numeric menutype leaves the pager on its default first page.
				if(!TextUtils.isEmpty(menutype)){
					if(CommonData.isNumeric(menutype)){
						int page = Integer.parseInt(menutype);
						if(page > 0){
							// The value counts from 1, so menutype "3" selects index 2, the third
							// tab. Zero or a negative number selects index 0.
							mIDGoodsPager.setCurrentItem(page - 1);
						}else{
							mIDGoodsPager.setCurrentItem(0);
						}
					}
				}
				// Bound last, after the adapter and the starting item are set, so the strip reads
				// titles and the current page from a ready pager.
				mIDGoodsTabs.setViewPager(mIDGoodsPager);
 }
 
 @Override
 public void onPageScrollStateChanged(int state) {

 }

 @Override
 public void onPageScrolled(int position, float positionOffset,
		 int positionOffsetPixels) {

 }

 @Override
 public void onPageSelected(int position) {
	 // Every tab switch hides the soft keyboard, so input opened on one tab does not stay up over
	 // the next.
	 InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
     if (imm.isActive()) {  
        imm.hideSoftInputFromWindow( mIDGoodsPager.getApplicationWindowToken(), 0 ); 
     } 
 }

 @Override
 public void onKeyboardHeightChanged(int heightDiff, int orientation) {
	 // A height change above 100 counts as an open keyboard, and smaller values count as closed.
	 if (heightDiff > 100) {
	     keyBoardIsShow = true;
	 } else {
	     keyBoardIsShow = false;
	 } 
 }
 
 /**
  * getCount comes from the title array, so the pager has four positions, 0 to 3, matched in order
  * to the four fragment fields below.
  */
 public class MyPagerAdapter extends FragmentPagerAdapter {	 
	 
	/**
	 * Filled by getString when the adapter is created in centerInit, after setContentView.
	 */
	String[] LIVEROOM_TITLES = {getString(R.string.indiana_res_idgoodslist),
			getString(R.string.indiana_res_idgood_beingpublish),
			getString(R.string.indiana_res_idgoodsnewlottery),
			getString(R.string.indiana_res_idgoodmyrecord)};

	 public MyPagerAdapter(FragmentManager fm) {
		 super(fm);
	 }

	@Override
	public CharSequence getPageTitle(int position) {
		return LIVEROOM_TITLES[position];
	}

	@Override
	public int getCount() {
		return LIVEROOM_TITLES.length;
	}

	@Override
	public Fragment getItem(int position) {
		// Each fragment is created lazily and cached in an activity field, so a repeat call for
		// the same position returns the same instance.
		if(position == 0){
			if(mIDGoodsListFragment == null){
				mIDGoodsListFragment = new UyiIDGoodsListFragment();
			}
		return mIDGoodsListFragment;
		 }else if(position == 1){
			 if(mBeingPublishFragment == null){
				 mBeingPublishFragment = new UyiBeingPublishFragment();
			 }
			return mBeingPublishFragment;
		 }else if(position == 2){
			 if(mNewLotteryListFragment == null){
				 mNewLotteryListFragment = new UyiNewLotteryListFragment();
			 }
			 return mNewLotteryListFragment;
		 }else if(position == 3){
			 if(mMyIDRecordListFragment == null){
				 mMyIDRecordListFragment = new UyiMyIDRecordListFragment();
			 }
			 return mMyIDRecordListFragment;
		 }
		// Unreachable while getCount stays at four.
		return null;
	 }
	}
	
	private UyiBeingPublishFragment mBeingPublishFragment;
	private UyiNewLotteryListFragment mNewLotteryListFragment;
	private UyiMyIDRecordListFragment mMyIDRecordListFragment;
	//选项卡
	private UyiIDGoodsListFragment mIDGoodsListFragment;
	// 软键盘是否显示
	private boolean keyBoardIsShow = false;
	@Override
	protected void onResume() {
		super.onResume();
		if(mUEPowerManagerUtil != null){
			mUEPowerManagerUtil.keepScreenOn();
		}
	}
	
	private String menutype;
	 @Override
	 public void onClick(View v) {
		 super.onClick(v);
		 int viewId = v.getId();
		 switch (viewId) {
			case R.id.leftBtn:// 顶部左边按钮响应事件
				// 关闭键盘
				SystemControllerUtil.getInstance(this).shutdownKeybroad(getWindow().getDecorView());
				finish();
				break;
			default:
				break;
		}
	 }

	 @Override  
	  public boolean onKeyDown(int keyCode, KeyEvent event) {  
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	// While the keyboard is open, back only hides it, anchored on titleTextView. A later
	    	// press, after the height has dropped to 100 or below, finishes the activity.
	    	if(keyBoardIsShow){
	    		SystemControllerUtil.getInstance(this).shutdownKeybroad(titleTextView);
	    	}else{
	    		   finish();  
	    	}
	     return false;  
	    }
		return false;  
	  }
	 
	 //屏幕常亮管理
	 private UEPowerManagerUtil mUEPowerManagerUtil;
		@Override
		protected void onDestroy() {
			super.onDestroy();
			if(mUEPowerManagerUtil != null){
				// Pairs with keepScreenOn in onResume.
				mUEPowerManagerUtil.keepScreenOff();
			}
		}
     
}
