/*
 * Builds a strip for a room: one container holds a balloon-count chip and a headline-count chip,
 * and a second holds one chip per gift-ranking entry, all inflated from layout_roomgiftrank.
 * Callers set values through the chained setters, then call starAddItemView to fill the headline
 * and ranking chips, while addBallonView fills the balloon chip separately. Later, the set and
 * additional methods update counts in place, and upDataGiftInfo adds, refreshes or removes single
 * ranking chips. grlist and giftRankLayout's children are kept in matching order, which the
 * index-based updates rely on.
 */
package com.ixretix.uevideo.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.RankingTypeActivity;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.function.logic.WebJSNativeInvoke;
import com.ixretix.uevideo.http.entity.RoomGiftRankEntity;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;

import java.util.ArrayList;

public class RoomGiftRankLinView  extends LinearLayout {
	
	public Context context;
	public LayoutInflater mInflater;
	
	private LinearLayout topAndBallonLayout;
	private LinearLayout giftRankLayout;
	private View ballonRootview;
	private View headLineView;
	/**
	 * Counts shown in the headline and balloon chips; written by the setters and add methods and
	 * read when the chips are filled.
	 */
	public int mHeadLineNum;
	public int mBallonNum;
	private String servermark;
	private int mRoomType;
	
	public LoginEntity loginEntity;
	/**
	 * Holds ranking entries in the same order as giftRankLayout's children, so entry i belongs to
	 * child i.
	 */
	public ArrayList<RoomGiftRankEntity> grlist = new ArrayList<RoomGiftRankEntity>();
	
	/**
	 * Clamped to at most 9 in initBaseInfo and upDataExperiencelevel.
	 */
	private int experiencelevel = 0;
	/**
	 * Ten-entry color tables for the balloon circle, count text and chip background; every lookup
	 * in this class reads entry 0.
	 */
	private int[] mBallonCircleBgColors = new int[]{
		R.color.uyi_balloon1_bg,
        R.color.uyi_balloon2_bg,
        R.color.uyi_balloon3_bg,
        R.color.uyi_balloon4_bg,
        R.color.uyi_balloon5_bg,
        R.color.uyi_balloon6_bg,
        R.color.uyi_balloon7_bg,
        R.color.uyi_balloon8_bg,
        R.color.uyi_balloon9_bg,
        R.color.uyi_balloon10_bg,
	};
	
	private int[] mBallonNumTextColors = new int[]{
				R.color.uyi_balloon1_bg,
		        R.color.uyi_balloon2_bg,
		        R.color.uyi_balloon3_bg,
		        R.color.uyi_balloon4_bg,
		        R.color.uyi_balloon5_bg,
		        R.color.uyi_balloon6_bg,
		        R.color.uyi_balloon7_bg,
		        R.color.uyi_balloon8_bg,
		        R.color.uyi_balloon9_bg,
		        R.color.uyi_balloon10_bg,
	};
	
	private int[] mBalloBgColors = new int[]{
		R.color.ue_color_4000aaff,
		R.color.ue_color_40175ce6,
		R.color.ue_color_404019ff,
		R.color.ue_color_408000ff,
		R.color.ue_color_40bf00e6,
		R.color.ue_color_40e600bf,
		R.color.ue_color_40f4227b,
		R.color.ue_color_40f22c44,
		R.color.ue_color_40ffaa00,
		R.color.ue_color_40f1d516,
	};
	
	private int mBallonCirclebg;
	private int mBallonNumTvColor;
	private int mBallonBgColor;
	
	public RoomGiftRankLinView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBaseInfo(context);
	}

	public RoomGiftRankLinView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBaseInfo(context);
	}
	
	public RoomGiftRankLinView(Context context) {
		super(context);
		initBaseInfo(context);
	}
	
	
	/**
	 * Shared by all constructors: caches the inflater and login entity and parses the stored
	 * experience level. An empty value, a null value or the literal "null" leaves the level at 0.
	 * Any other non-numeric text makes parseInt throw out of the constructor.
	 */
	public void initBaseInfo(Context ctx){
		context = ctx;
		mInflater = LayoutInflater.from(context);	
		loginEntity = DB_CommonData.getLoginInfo(context);
		if(loginEntity != null && !TextUtils.isEmpty(loginEntity.experiencelevel)){
			if(!"null".equals(loginEntity.experiencelevel)){
				experiencelevel = Integer.parseInt(loginEntity.experiencelevel);
			}
		}
		if(experiencelevel >= 9){
			experiencelevel = 9;
		}
		mBallonCirclebg = mBallonCircleBgColors[0];
		mBallonNumTvColor = mBallonNumTextColors[0];
		mBallonBgColor = mBalloBgColors[0];
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Builds the containers only when the XML supplied no children. If children were declared,
		// starAddItemView later finds the containers null and rebuilds from scratch.
		if(getChildCount() == 0){
			iniRankParentLayout();
		}
	}
	
	/**
	 * 初始化顶部区间父布局：1.气球、头条布局  2.1-3名排行列表
	 */
	private void iniRankParentLayout(){
		// Both count chips are inflated with a null root, so their layout params are set
		// explicitly: 20dp tall, an 8dp right gap, at least 48dp wide, on a 12dp-rounded
		// background. They start GONE and become visible only through addBallonView,
		// addHeadLineView or the set methods.
		topAndBallonLayout = new LinearLayout(context);
		LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		topAndBallonLayout.setLayoutParams(topParams);
		addView(topAndBallonLayout);
		ballonRootview = mInflater.inflate(R.layout.layout_roomgiftrank, null);
		View ballonRootview_rootview = ballonRootview.findViewById(R.id.rootview);
		LinearLayout.LayoutParams ballonRootview_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DipUtils.dip2px(context, 20));
		ballonRootview_params.setMargins(0, 0, DipUtils.dip2px(context, 8), 0);
		ballonRootview.setLayoutParams(ballonRootview_params);
		ballonRootview.setMinimumWidth(DipUtils.dip2px(context, 48));
		GradientDrawable ballonRootview_bg = new GradientDrawable();
		ballonRootview_bg.setColor(this.getResources().getColor(mBallonBgColor));
		ballonRootview_bg.setCornerRadius(DipUtils.dip2px(context, 12));
		ballonRootview_rootview.setBackground(ballonRootview_bg);
		ballonRootview.setVisibility(View.GONE);
		topAndBallonLayout.addView(ballonRootview);
		
		headLineView = mInflater.inflate(R.layout.layout_roomgiftrank, null);
		View headLineView_rootview = headLineView.findViewById(R.id.rootview);
		LinearLayout.LayoutParams headLineView_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DipUtils.dip2px(context, 20));
		headLineView_params.setMargins(0, 0, DipUtils.dip2px(context, 8), 0);
		headLineView.setLayoutParams(headLineView_params);
		headLineView.setMinimumWidth(DipUtils.dip2px(context, 48));
		GradientDrawable headnumbg = new GradientDrawable();
		headnumbg.setColor(getResources().getColor(R.color.ue_color_40ffd400));
		headnumbg.setCornerRadius(DipUtils.dip2px(context, 12));
		headLineView_rootview.setBackground(headnumbg);
		headLineView.setVisibility(View.GONE);
		topAndBallonLayout.addView(headLineView);
		
		// Second child, holding the ranking chips that addItemGiftRankView creates.
		giftRankLayout = new LinearLayout(context);
		LinearLayout.LayoutParams giftRankLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		giftRankLayout.setLayoutParams(giftRankLayoutParams);
		addView(giftRankLayout);
	}
	

	public RoomGiftRankLinView setBallonNum(String ballonnum){
		// Non-numeric input leaves the previous count.
		if(CommonData.isNumeric(ballonnum)){
			mBallonNum = Integer.valueOf(ballonnum);
		}
		return this;
	}
	
	public RoomGiftRankLinView setHeadLineNum(String headlinenum){
		// Null or empty text keeps the old count, but non-empty text that fails to parse sets it
		// to 0; for example, "abc" gives 0.
		if(!TextUtils.isEmpty(headlinenum)){
			int headlinenum_Num = 0;
			try{
				headlinenum_Num = Integer.parseInt(headlinenum);
			}catch (NumberFormatException e) {
				
			}
			mHeadLineNum = headlinenum_Num;
		}
		return this;
	}
	
	public RoomGiftRankLinView setServermark(String mark){
		servermark = mark;
		return this;
	}
	
	public RoomGiftRankLinView setRoomType(int roomtype){
		mRoomType = roomtype;
		return this;
	}
	
	public RoomGiftRankLinView setGiftRankInfo(ArrayList<RoomGiftRankEntity> ungiftrank){
		// Appends rather than replaces: two calls with [A] leave [A, A], and both get chips on the
		// next starAddItemView. Null or empty lists are ignored.
		if(ungiftrank != null && ungiftrank.size() > 0){
			grlist.addAll(ungiftrank);
		}
		return this;
	}
	
	public void starAddItemView(){
		// Rebuilds when onFinishInflate skipped setup because XML children existed; removeAllViews
		// discards those children first.
		if(topAndBallonLayout == null || giftRankLayout == null){
			removeAllViews();
			iniRankParentLayout();
		}
		/**
		 * 头条布局
		 */
		addHeadLineView();
		/**
		 * 1-3名的礼物排行列表
		 */
		addGiftRankView();
	}
	
	/**
	 * 添加气球
	 */
	public void addBallonView(){
		if(ballonRootview == null){
			return;
		}
		View circle_bg_vw = ballonRootview.findViewById(R.id.circle_bg_vw);
		TextView num_tv = (TextView) ballonRootview.findViewById(R.id.num_tv);
		ImageView gift_iv = (ImageView) ballonRootview.findViewById(R.id.gift_iv);
		View over_layout = ballonRootview.findViewById(R.id.over_layout);
		// Room type 1 uses liveroom_thot_bg for the chip overlay, and every other type uses the
		// selector; the headline and ranking chips follow the same rule.
		if(mRoomType == 1){
			over_layout.setBackgroundResource(R.drawable.liveroom_thot_bg);
		}else{
			over_layout.setBackgroundResource(R.drawable.selector_audiencecount_bg);
		}
		
		gift_iv.setImageResource(R.drawable.white_ballon);
		
		GradientDrawable circlebg_bg = new GradientDrawable();
		circlebg_bg.setColor(getResources().getColor(mBallonCirclebg));
		circlebg_bg.setCornerRadius(DipUtils.dip2px(context, 12));
		circle_bg_vw.setBackground(circlebg_bg);
		
		num_tv.setText(mBallonNum + "");
		num_tv.setTextColor(getResources().getColor(mBallonNumTvColor));
		
		// The chip shows only when ChatroomUtil reports status 3 as true for servermark; the count
		// itself does not affect visibility here.
		if (!ChatroomUtil.getChatroomServerMarkStatus(servermark, 3)) {
			ballonRootview.setVisibility(View.GONE);
		} else {
			ballonRootview.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 添加头条
	 */
	public void addHeadLineView(){
		if(headLineView ==null){
			return;
		}
		View circle_bg_vw = headLineView.findViewById(R.id.circle_bg_vw);
		TextView num_tv = (TextView) headLineView.findViewById(R.id.num_tv);
		ImageView gift_iv = (ImageView) headLineView.findViewById(R.id.gift_iv);
		View over_layout = headLineView.findViewById(R.id.over_layout);
		if(mRoomType == 1){
			over_layout.setBackgroundResource(R.drawable.liveroom_thot_bg);
		}else{
			over_layout.setBackgroundResource(R.drawable.selector_audiencecount_bg);
		}
		
		GradientDrawable circlebg_bg = new GradientDrawable();
		circlebg_bg.setColor(getResources().getColor(R.color.ue_color_ffd400));
		circlebg_bg.setCornerRadius(DipUtils.dip2px(context, 12));
		circle_bg_vw.setBackground(circlebg_bg);
		
		num_tv.setText(String.valueOf(mHeadLineNum));
		num_tv.setTextColor(getResources().getColor(R.color.ue_color_ffd400));
		
		gift_iv.setImageResource(R.drawable.small_headline);
		// Tapping the headline chip opens RankingTypeActivity with the extra type "6".
		over_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, RankingTypeActivity.class);
				intent.putExtra("type", "6");
				context.startActivity(intent);
			}
		});
		// Shown only when the count is positive and status 3 holds for servermark; for example, a
		// count of 0 with status true stays hidden.
		if(mHeadLineNum <= 0 || !ChatroomUtil.getChatroomServerMarkStatus(servermark, 3)){
			setHeadLineVisible(GONE);
		}else{
			if(mHeadLineNum > 0){
				setHeadLineVisible(VISIBLE);
			}
		}
		
	}
	
	/**
	 * 添加礼物排行
	 */
	public  void addGiftRankView(){
		if(grlist == null || giftRankLayout == null){
			return;
		}
		// Clearing before re-adding keeps child i paired with grlist entry i.
		giftRankLayout.removeAllViews();
		
		for (int i = 0; i < grlist.size(); i++) {
			RoomGiftRankEntity entity = grlist.get(i);
			addItemGiftRankView(entity);
		}
	}
	
	/**
	 * 添加礼物排行子视图
	 * @param entity
	 */
	private void addItemGiftRankView(final RoomGiftRankEntity entity){
        // Each ranking chip repeats the sizing of the count chips, with its own background and
        // text colors and extra right padding on the text.
        View item_layout = mInflater.inflate(R.layout.layout_roomgiftrank,null);
        View rootview_vw = item_layout.findViewById(R.id.rootview);
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DipUtils.dip2px(context, 20));
		params.setMargins(0, 0, DipUtils.dip2px(context, 8), 0);
		item_layout.setLayoutParams(params);
		item_layout.setMinimumWidth(DipUtils.dip2px(context, 48));
		
		TextView num_tv = (TextView) item_layout.findViewById(R.id.num_tv);
		ImageView gift_iv = (ImageView) item_layout.findViewById(R.id.gift_iv);
		
		GradientDrawable headnumbg = new GradientDrawable();
		headnumbg.setColor(getResources().getColor(R.color.ue_color_40ff7fff));
		headnumbg.setCornerRadius(DipUtils.dip2px(context, 12));  
		rootview_vw.setBackground(headnumbg);

		View over_layout = item_layout.findViewById(R.id.over_layout);
		if(mRoomType == 1){
			over_layout.setBackgroundResource(R.drawable.liveroom_thot_bg);
		}else{
			over_layout.setBackgroundResource(R.drawable.selector_audiencecount_bg);
		}
		
		num_tv.setTextColor(getResources().getColor(R.color.ue_color_ff7fff));
		num_tv.setPadding(0, 0, DipUtils.dip2px(context, 8), 0);

		// rankingdes is rendered as HTML; an empty value leaves the layout's default text.
		if(!TextUtils.isEmpty(entity.rankingdes)){
			num_tv.setText(Html.fromHtml(entity.rankingdes));
		}
		
		// Loads purl through the application-level Glide request manager, so the load is not bound
		// to an Activity lifecycle.
		Glide.with(MyApplicationProxy.getInstance().getApplication())
		.load(entity.purl)
		.into(gift_iv);
		
		over_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// returnkey is serialized to JSON with Gson and handed to WebJSNativeInvoke; the
				// cast requires context to be an Activity.
				if(entity != null && entity.returnkey != null){
					new WebJSNativeInvoke((Activity) context).invokebytype(new Gson().toJson(entity.returnkey));
				}
			}
		});
		giftRankLayout.addView(item_layout);
	}	
	
	public void isShowTopAndBallonCount(int visible){
		// Only VISIBLE and GONE are forwarded; INVISIBLE and other values are ignored.
		if(visible == View.VISIBLE){
			this.setVisibility(View.VISIBLE);
		}else if(visible == View.GONE){
			this.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示气球
	 * @param ballonnum
	 */
	public void setBallonNumViewValue(String ballonnum){
		try{
			// Updates the stored count and the text but leaves visibility unchanged, and the text
			// is the string as passed. Any exception is swallowed, such as Integer.valueOf failing
			// on a numeric string beyond int range.
			if(CommonData.isNumeric(ballonnum)){
				mBallonNum = Integer.valueOf(ballonnum);
				if(ballonRootview == null){
					return;
				}
				TextView num_tv = (TextView) ballonRootview.findViewById(R.id.num_tv);
				if(num_tv != null){
					num_tv.setText(ballonnum);
				}
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * 显示头条
	 * @param headnum
	 */
	public void setHeadLineNumViewValue(String headnum){
		try{
			if(CommonData.isNumeric(headnum)){
				mHeadLineNum = Integer.valueOf(headnum);
				// With no headline chip built, addHeadLineView returns at once, so only
				// mHeadLineNum changes.
				if(headLineView == null){
					addHeadLineView();
				}else{
					// Positive counts reveal the chip and zero or negative counts hide it; unlike
					// addHeadLineView, this path does not check the server mark.
					if(mHeadLineNum > 0){
						if(headLineView.getVisibility() == View.GONE){
							headLineView.setVisibility(View.VISIBLE);
						}
					}else {
						headLineView.setVisibility(View.GONE);
					}
					TextView num_tv = (TextView) headLineView.findViewById(R.id.num_tv);
					if(num_tv != null){
						num_tv.setText(String.valueOf(mHeadLineNum));
					}
				}
			}
		} catch (Exception e) {
			
		}
	}
	
	public int getHeadLineNum(){
		return mHeadLineNum;
	}
	
	/**
	 * 增加气球数量
	 * @param num  ：气球数量
	 */
	public void additionalBallonNum(String num){
	    try{
	    	if(CommonData.isNumeric(num)){
	    		// Adds to the running count and reuses setBallonNumViewValue for display: a count
	    		// of 5 plus "3" shows "8".
	    		mBallonNum += Integer.valueOf(num);
	    		setBallonNumViewValue(String.valueOf(mBallonNum));
	    	}
	       }catch(Exception e){
	 
	       }
	}
	
	/**
	 * 增加头条数量
	 * @param num：头条数量
	 */
	public void additionalHeadLineNum(String num){
	    try{
	    	if(CommonData.isNumeric(num)){
	    		// Same pattern for headlines: a count of 0 plus "1" becomes 1, which reveals the
	    		// chip if it exists.
	    		mHeadLineNum += Integer.valueOf(num);
	    		setHeadLineNumViewValue(String.valueOf(mHeadLineNum));
	    	}
	       }catch(Exception e){
	 
	       }
	}
	
	public void setHeadLineVisible(int visible){
		if(headLineView!= null){
			headLineView.setVisibility(visible);
		}
	}

	public void onResum(LoginEntity entity) {
		// Replaces the cached login entity and passes it to setBalloonImageview, whose body is
		// empty.
		loginEntity = entity;
		setBalloonImageview(loginEntity);
	}
	
	private void setBalloonImageview(LoginEntity loginEntity2) {
	}
	
	/**
	 * 更新送礼礼物列表
	 * @param entity
	 */
	public void upDataGiftInfo(RoomGiftRankEntity entity){
		if(entity != null){   //排行礼物有变化或者删除
			// Type "0" deletes an entry, type "1" updates or adds one, and any other type is
			// ignored.
			boolean delete = "0".equals(entity.type);
			if(delete){   
				// Removes the first entry whose productid matches and drops the child view at the
				// same index, relying on the list and the children staying aligned. No match
				// leaves both unchanged.
				for (int j = 0; j < grlist.size(); j++) {
					RoomGiftRankEntity gentity = grlist.get(j);
					if(gentity.productid.equals(entity.productid)){
						giftRankLayout.removeViewAt(j);
						grlist.remove(j);
						break;
					}
				}
			}else{
				boolean change = "1".equals(entity.type);
				if(change){
					// Declared outside the loop so the check after it can tell whether a match was
					// found.
					int i = 0;
					for (i = 0; i < grlist.size(); i++) {
						RoomGiftRankEntity gentity = grlist.get(i);
						if(entity.productid.equals(gentity.productid)){
							// Fields are copied into the existing entity so a later click sends
							// the new returnkey. With an empty container, the match still ends the
							// loop, so nothing is added.
							if(giftRankLayout != null && giftRankLayout.getChildCount() > 0){
								gentity.productid = entity.productid;
								gentity.purl = entity.purl;
								gentity.rankingdes = entity.rankingdes;
								gentity.returnkey = entity.returnkey;
								
								View item_layout = giftRankLayout.getChildAt(i);
								if(item_layout != null){
									TextView num_tv = (TextView) item_layout.findViewById(R.id.num_tv);
									ImageView gift_iv = (ImageView) item_layout.findViewById(R.id.gift_iv);
									num_tv.setPadding(0, 0, DipUtils.dip2px(context, 8), 0);
							
									if(!TextUtils.isEmpty(entity.rankingdes)){
										num_tv.setText(Html.fromHtml(entity.rankingdes));
									}
									
									Glide.with(MyApplicationProxy.getInstance().getApplication())
									.load(entity.purl)
									.into(gift_iv);
								}
							}
							break;
						}
					}
					// Reaching the end without a match means a new product: with grlist [A, B], an
					// update for C leaves i at 2, which appends C and a third chip.
					if(i == grlist.size()){
						grlist.add(entity);	 
						addItemGiftRankView(entity);
					}
				}
			}
		}
	}
	
	/**
	 * Stores the level clamped to 9 (for example, 12 becomes 9) and repaints the balloon circle
	 * and count text from entry 0 of their tables; the chip's own background color is left as it
	 * was.
	 */
	public void upDataExperiencelevel(int exp){
		experiencelevel = exp;
		if(experiencelevel >= 9){
			experiencelevel = 9;
		}
		mBallonCirclebg = mBallonCircleBgColors[0];
		mBallonNumTvColor = mBallonNumTextColors[0];
		
		if(ballonRootview == null){
			return;
		}
		View circle_bg_vw = ballonRootview.findViewById(R.id.circle_bg_vw);
		TextView num_tv = (TextView) ballonRootview.findViewById(R.id.num_tv);
		
		if(circle_bg_vw != null){
			GradientDrawable circlebg_bg = new GradientDrawable();
			circlebg_bg.setColor(getResources().getColor(mBallonCirclebg));
			circlebg_bg.setCornerRadius(DipUtils.dip2px(context, 12));
			circle_bg_vw.setBackground(circlebg_bg);
		}
		
		if(num_tv != null){
			num_tv.setTextColor(getResources().getColor(mBallonNumTvColor));
		}
		
	}
	
}
