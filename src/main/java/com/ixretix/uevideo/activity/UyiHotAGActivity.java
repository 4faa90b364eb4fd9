/*
 * Shows four tabbed pages of hot groups. MyPagerAdapter gives the ViewPager one UyiHotAGFragment
 * per entry of items, and the PagerSlidingTabStrip is bound to that pager to show the titles.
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

import com.ixretix.uevideo.fragment.UyiHotAGFragment;
import com.ixretix.uevideo.view.PagerSlidingTabStrip;

/**
 * 热门AG：热门推荐、高校认证、品牌机构、社区指派四个分页，每页是一个 UyiHotAGFragment。
 */
public class UyiHotAGActivity extends UEBaseActivity implements View.OnClickListener {
	private TextView titleTextView;
	private Button leftBtn;
	private ViewPager viewpager;
	private PagerSlidingTabStrip hotag_pageslidingtab;
	/**
	 * Tab titles in page order; the adapter's count and the index each fragment receives both
	 * follow this array, so reordering it moves titles and pages together.
	 */
	public String[] items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotag);
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.armygroup_res_hottype));
		titleTextView.getPaint().setFakeBoldText(true);
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);

		items = new String[] { getString(R.string.armygroup_res_hotrecommend), getString(R.string.armygroup_res_college),
				getString(R.string.armygroup_res_brand), getString(R.string.armygroup_res_community) };
		hotag_pageslidingtab = (PagerSlidingTabStrip) findViewById(R.id.hotag_pageslidingtab);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewpager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		// A limit equal to the page count keeps all four fragments alive, so switching tabs does
		// not rebuild them.
		viewpager.setOffscreenPageLimit(items.length);
		hotag_pageslidingtab.setViewPager(viewpager);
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
			// FragmentPagerAdapter calls this only for a position whose fragment the fragment
			// manager does not already hold; the position is passed on to the fragment.
			return new UyiHotAGFragment(position);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.leftBtn) {
			finish();
		}
	}
}
