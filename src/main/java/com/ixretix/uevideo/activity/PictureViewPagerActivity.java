/*
 * Shows a swipeable full-screen gallery. onCreate reads the picture lists and the start index from
 * the intent. PicturePagerAdapter then builds one fragment per picture on demand, and a
 * page-change listener keeps the "n/total" label in step. The static download slot is set to the
 * start page here and cleared in onDestroy, so it is shared with the page fragments for the life
 * of this screen.
 */
package com.ixretix.uevideo.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixretix.uevideo.fragment.PictureViewFragment;

import java.util.ArrayList;

/**
 * 查看大图：每张图片一页 PictureViewFragment。启动参数：pic（图片地址列表）、spic（小图地址列表，可无）、
 * position（先显示的一张）。同一时间只有 mDownLoadPosition 那一页在下载原图，-1 表示空闲。
 */
public class PictureViewPagerActivity extends UEBaseActivity {
	/**
	 * Static, so it outlives any one instance; onCreate overwrites it and onDestroy resets it to
	 * -1.
	 */
	public static int mDownLoadPosition = -1;

	private ViewPager mViewPager;
	private TextView mIndexTextView;
	private ArrayList<String> mPictures = new ArrayList<String>();
	private ArrayList<String> mSmallPictures;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pictureviewpager);
		Bundle extras = getIntent().getExtras();
		int position = 0;
		if (extras != null) {
			if (extras.getStringArrayList("pic") != null) {
				mPictures = extras.getStringArrayList("pic");
			}
			mSmallPictures = extras.getStringArrayList("spic");
			position = extras.getInt("position", 0);
		}
		// The page opened first takes the download slot straight away.
		mDownLoadPosition = position;
		mIndexTextView = (TextView) findViewById(R.id.index_textview);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setAdapter(new PicturePagerAdapter(getSupportFragmentManager()));
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		mViewPager.setCurrentItem(position);
		// Called directly so the label is right from the start, without relying on the page-change
		// callback.
		showIndex(position);
	}

	private void showIndex(int position) {
		// The index is zero-based, so page 2 of 5 pictures reads "3/5".
		mIndexTextView.setText((position + 1) + "/" + mPictures.size());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mDownLoadPosition = -1;
	}

	private class PicturePagerAdapter extends FragmentStatePagerAdapter {

		PicturePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Bundle args = new Bundle();
			args.putString("pic", mPictures.get(position));
			// The small list may be absent or shorter than the main list; pages past its end get
			// no "spic" argument.
			if (mSmallPictures != null && position < mSmallPictures.size()) {
				args.putString("spic", mSmallPictures.get(position));
			}
			args.putInt("position", position);
			return new PictureViewFragment().getInstance(args);
		}

		@Override
		public int getCount() {
			return mPictures.size();
		}
	}
}
