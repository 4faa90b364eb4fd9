/*
 * Shows one ranking screen whose body view comes from UyiRankingTypeLogic and whose title is
 * picked by the "type" extra. onCreate sets the layout, reads "type" and a numeric "position" from
 * the extras, builds the six title strings, then runs topInit and centerInit. centerInit passes
 * type, position and night mode to the logic singleton and adds whatever view it returns. The back
 * button hides the keyboard and closes the screen, and clicks and menu selections are reported to
 * SensorsData.
 */
package com.ixretix.uevideo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixretix.uevideo.R;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.ranking.UyiRankingTypeLogic;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.SystemControllerUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class RankingTypeActivity extends DataLoadingActivity {

	private Button leftBtn, rightBtn;
	private TextView topTitle;
	private Button usehelpBtn;
	private String mType = "";
	private MyDialog mMyDialog;
	private String[] items ;
	/**
	 * Initial selection handed to the ranking view; stays 0 unless the extras carry a numeric
	 * "position".
	 */
	private int mSelectPosition = 0; 
	private int mClickWhat = -1;
	
	private LinearLayout rankingtype_layout;
	
	//AG添加
	private UyiRankingTypeLogic mAGRankingLogic = null;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_rangkingtype);
		super.onCreate(savedInstanceState);
		mMyDialog = MyDialog.getInstance();

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			mType = bundle.getString("type");
			String position = bundle.getString("position");
			// A missing or non-numeric position keeps the default 0; "2" becomes 2.
			if (!TextUtils.isEmpty(position) && CommonData.isNumeric(position)) {
				mSelectPosition = Integer.parseInt(position);
			}
		}
		
		// The order of these titles is fixed by topInit, which picks them by index.
		items = new String[]{
				getString(R.string.ranking_community_stars_title),
				getString(R.string.ranking_community_regal_title),
				getString(R.string.ranking_topranking_title),
				getString(R.string.ranking_birthday_title),
				getString(R.string.ranking_gifts_stars_title),
				getString(R.string.ranking_gifts_manager_title)};

		init();
	}

	public void init() {
		topInit();
		centerInit();
	}

	private void topInit() {
		topTitle = (TextView) this.findViewById(R.id.topTitle); // title
		topTitle.getPaint().setFakeBoldText(true);		//标题加粗显示
		leftBtn = (Button) this.findViewById(R.id.leftBtn); // leftBtn
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		rightBtn = (Button) this.findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.GONE);
		// Type codes map to title indexes as 1→3, 2→0, 3→1, 4→4, 5→5, 6→2; any other or missing
		// type keeps the layout's own title, e.g. type "1" shows the birthday title.
		if ("1".equals(mType)) {
			topTitle.setText(items[3]);
		} else if ("2".equals(mType)) {
			topTitle.setText(items[0]);
		} else if ("3".equals(mType)) {
			topTitle.setText(items[1]);
		} else if ("4".equals(mType)) {
			topTitle.setText(items[4]);
		} else if ("5".equals(mType)) {
			topTitle.setText(items[5]);
		} else if ("6".equals(mType)) {
			topTitle.setText(items[2]);
		}
	}

	private void centerInit() {
		// loading_layout is a field of the parent class, not declared here.
		loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
		rankingtype_layout = (LinearLayout) findViewById(R.id.rankingtype_layout);
		View loading_include = findViewById(R.id.loading_include);
		loading_include.setVisibility(View.GONE);
		
		mAGRankingLogic = UyiRankingTypeLogic.getInstance(this);
		// The logic may return null, in which case rankingtype_layout stays empty.
		View AGRankingView = mAGRankingLogic.getAGRankingView(mType, mSelectPosition, isNightModeEnaabled());
		if (AGRankingView!=null) {
			rankingtype_layout.addView(AGRankingView);
		}
	}

	@Override
	public void onClick(View v) {
		// The parent handles the click first; the tracking call after the switch runs for every
		// click, including back.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:
			SystemControllerUtil.getInstance(RankingTypeActivity.this).shutdownKeybroad(leftBtn);
			this.finish();
			break;
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu); // Inflate the menu to add
														// items to the action
														// bar if it is present.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The parent's result is kept and returned after the menu selection is tracked.
		boolean method_result = super.onOptionsItemSelected(item);
		SensorsDataAutoTrackHelper.trackMenuItem(this, item);
		return method_result;
	}
}
