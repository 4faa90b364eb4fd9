/*
 * Shows a friend's contribution rankings as four swipeable tabs, each backed by a fragment built
 * for the friend id read from the launching intent. onCreate runs the setup steps in a fixed
 * order: the intent is read first so the id exists before fragments are built, and the tab strip
 * is looked up in initView before initViewData binds it to the pager.
 */
package com.ixretix.uevideo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixretix.uevideo.fragment.ArmyFansDevoteFragmeng;
import com.ixretix.uevideo.fragment.FansDevoteFragment;
import com.ixretix.uevideo.view.PagerSlidingTabStrip;

public class FansDevoteActivity extends UEBaseActivity implements View.OnClickListener{
	private TextView titleTextView;
	private Button leftBtn;
	private ViewPager viewpager;
	private PagerSlidingTabStrip fansdevote_pageslidingtab;/**viewpager indictor*/
	private MyPagerAdapter mMyPagerAdapter;
	public String[]	items;
	private String friendid;/**朋友Id*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fansdevote);
		initData();
		topInit();
		initView();
		initViewData();
	}
	
	/**
	 * friendid stays null when the intent has no extras, and becomes an empty string when extras
	 * exist without the "friendid" key.
	 */
	private void initData() {
		if(this.getIntent()!=null&&this.getIntent().getExtras()!=null){
			Bundle mBundle = this.getIntent().getExtras();
			friendid = mBundle.containsKey("friendid")?mBundle.getString("friendid"):"";
		}
	}

	private void topInit(){
		titleTextView = (TextView)findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.userinfo_contribute_title));
		//加粗
		titleTextView.getPaint().setFakeBoldText(true);
		leftBtn = (Button)findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
	}
	
	public void initView(){
		fansdevote_pageslidingtab = (PagerSlidingTabStrip) findViewById(R.id.fansdevote_pageslidingtab);
		
	}
	public void initViewData(){
		//初始化viewpager
		items = new String[] { getString(R.string.chatroom_res__gift),getString(R.string.chatroom_res_balloon), getString(R.string.userinfo_res_guardian), getString(R.string.armygroup_armygroup) };
		viewpager = (ViewPager) findViewById(R.id.viewpager);

		mMyPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		viewpager.setAdapter(mMyPagerAdapter);
		// A limit of 4 covers the other three pages from any position, so no tab's fragment view
		// is torn down while swiping.
		viewpager.setOffscreenPageLimit(4);
		fansdevote_pageslidingtab.setViewPager(viewpager);
		viewpager.setBackgroundResource(R.color.white);
	}
	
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
			// Position 3, the fourth tab, uses the army fragment; each page receives position+1 as
			// a string, so the first tab gets "1" and the army tab gets "4".
			if(position == 3){//军团贡献
				return ArmyFansDevoteFragmeng.newInstant(String.valueOf(position+1),friendid);
			}else{
				return FansDevoteFragment.newInstant(String.valueOf(position+1),friendid);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.leftBtn:
			finish();
			break;
		default:
			break;
		}
	}
}
