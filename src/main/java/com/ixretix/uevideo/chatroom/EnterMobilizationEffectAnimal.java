/*
 * Queues inflated entry banners and plays them over two stacked lanes (the FrameLayouts
 * mobilization_effect_one and mobilization_effect_two) found in the activity. init builds a banner
 * through initView and appends it to mViewList, then messages RefreshHandler on the main looper.
 * checkList moves the head of the queue into a lane, and a one-shot pre-draw listener in
 * HandlerViewAnim slides it in, holds it, and slides it out. When the animation ends, the banner
 * is removed, the lane flags are updated and the queue is messaged again, so banners drain one
 * after another.
 */
package com.ixretix.uevideo.chatroom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.entity.EntereffectKey;
import com.ixretix.uevideo.entity.PublicMessageEntity;
import com.ixretix.uevideo.function.logic.UyiHtmlImageManageLogic;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.view.ScreenAnimationView;

import java.util.ArrayList;

/**
 * 动员进房 动画效果是最上层展示
 */
public class EnterMobilizationEffectAnimal {
	private Activity mActivity;
	private ChatroomRsEntity mChatroomRs;
	private EntereffectKey entereffectKey;
	private View rootView;
	private PhoneInformationUtil mUtils;
	/**
	 * Pending banners in arrival order; checkList always takes index 0, so they play first in,
	 * first out.
	 */
	private ArrayList<View> mViewList = new ArrayList<View>();
	/**
	 * Lane flags: "2" marks the lane that just received a banner, "1" lets an occupied lane take
	 * another one, and "3" marks a lane emptied by a finished animation. Both start as null, which
	 * checks treat like neither "1" nor "3".
	 */
	private String mOneLineLast = null;
	private String mTwoLineLast = null;
	private Handler mUIHandler;
	private FrameLayout mobilization_effect_one;
	private FrameLayout mobilization_effect_two;
	private ImageView private_header_imageview;
	private ImageView bg_iv;
	private ScreenAnimationView svg_bg_sav1;//专属特效
	private ConstraintLayout entereffect_rlayout;
	private TextView nickname_tv;//用户昵称
	private String showContent;
	private TextView honorlist_tv;//荣誉勋章等..
	public EnterMobilizationEffectAnimal(Activity activity, ChatroomRsEntity mChatroomRs,EntereffectKey entereffectKey){
		this.mActivity = activity;
		this.mChatroomRs = mChatroomRs;
		this.entereffectKey = entereffectKey;
		mobilization_effect_one = (FrameLayout) activity.findViewById(R.id.mobilization_effect_one);
		mobilization_effect_two = (FrameLayout) activity.findViewById(R.id.mobilization_effect_two);
		mUtils = PhoneInformationUtil.getInstance(activity);
		Looper mLooper = Looper.getMainLooper();
		// Bound to the main looper, so checkList, the lane views and the flags are handled on the
		// UI thread.
		mUIHandler = new RefreshHandler(mLooper);
	}
	
	/**
	 * initView builds and fills the banner before it is queued; message 1 then asks checkList to
	 * place it.
	 */
	public void init(){
		View view = initView();
		if(view!=null){
			mViewList.add(view);
			mUIHandler.sendEmptyMessage(1);
		}
	}
	
	public View initView(){
		rootView = LayoutInflater.from(mActivity).inflate(
				R.layout.layout_enter_mobilization_effect, null);
		bg_iv = (ImageView) rootView.findViewById(R.id.bg_iv);
		private_header_imageview = (ImageView) rootView.findViewById(R.id.private_header_imageview);
		honorlist_tv = (TextView) rootView.findViewById(R.id.honorlist_tv);
		entereffect_rlayout = (ConstraintLayout) rootView.findViewById(R.id.entereffect_rlayout);
		nickname_tv = (TextView)rootView.findViewById(R.id.nickname_tv);
		svg_bg_sav1 = (ScreenAnimationView)rootView.findViewById(R.id.svg_bg_sav1);
		// Mode 2 plus the user's talent level, user level, role and header image are turned into
		// the markup that honorlist_tv parses below.
		showContent = ChatroomUtil.addERoomLevelImage(2, mChatroomRs, entereffectKey.userid,
				entereffectKey.talentLevel, entereffectKey.userLevel,
				entereffectKey.role,entereffectKey.headerImage);
		ArrayList<PublicMessageEntity> list = new ArrayList<PublicMessageEntity>();
		PublicMessageEntity mPublicMessageEntity = new PublicMessageEntity();
		mPublicMessageEntity.message = showContent;
		list.add(mPublicMessageEntity);
		Glide.with(MyApplicationProxy.getInstance().getApplication()).load(entereffectKey.headerImage)
				.error(R.drawable.default_visitor).into(private_header_imageview);
		//设置背景框的大小
		if(entereffectKey!=null&&entereffectKey.newlist!=null){
			// Each newlist entry overwrites the layout params of svg_bg_sav1, so the last entry
			// decides its size.
			for (int i = 0; i < entereffectKey.newlist.size(); i++) {
				float w=0;
				float h=0;
				if(!TextUtils.isEmpty(entereffectKey.newlist.get(i).w)){
					w = Float.parseFloat(entereffectKey.newlist.get(i).w);
				}
				if(!TextUtils.isEmpty(entereffectKey.newlist.get(i).h)){
					h = Float.parseFloat(entereffectKey.newlist.get(i).h);
				}
				// Missing, empty or non-positive sizes fall back to 308 by 40 dp; for example w
				// "200" with h empty gives 200 dp by 40 dp.
				int wr =w>0?DipUtils.dip2px(mActivity, w):DipUtils.dip2px(mActivity, 308);
				int hr = h>0?DipUtils.dip2px(mActivity, h):DipUtils.dip2px(mActivity, 40);
				if(wr>0&&hr>0){
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(wr,hr);
					svg_bg_sav1.setLayoutParams(layoutParams);
				}
			}
		}
		UyiHtmlImageManageLogic.getIntance(mActivity).setTextParseData(honorlist_tv, showContent, null, list, null);
		// When the role helper returns "-1" for this role and room, the nickname uses the
		// ue_color_2e8ae5 list; otherwise it uses chatroom_pkdevotelist_s.
		boolean flagManager = "-1".equals(ChatroomUtil.getUserRoleIdentity(entereffectKey.role, "3", mChatroomRs.roomid));
		if (flagManager) {
			nickname_tv.setTextColor(mActivity.getResources().getColorStateList(R.color.ue_color_2e8ae5));
		} else {
			nickname_tv.setTextColor(mActivity.getResources().getColorStateList(R.color.chatroom_pkdevotelist_s));
		}
		// Names over 8 characters are cut: a 10-character name shows its first 8 characters
		// followed by "...".
		if (entereffectKey.nickname.length()<=8) {
			nickname_tv.setText(entereffectKey.nickname);
		} else {
			String nickname = entereffectKey.nickname.substring(0, 8);
			nickname_tv.setText(nickname+"...");
		}
		// The background and effect loads start while the banner is built, before it is queued or
		// attached.
		startPlaySVGABG();
		return rootView;
	}

    /**
     * An empty bgimgurl loads the bundled bg_zhengshi image; either way a failed load shows
     * bg_ceshi_donghua. Every newlist entry with an effecturl makes svg_bg_sav1 visible and is
     * played on it in list order.
     */
    public void startPlaySVGABG() {
    	if (entereffectKey!=null){
			if (TextUtils.isEmpty(entereffectKey.bgimgurl)){
				Glide.with(MyApplicationProxy.getInstance().getApplication()).load(R.drawable.bg_zhengshi)
						.error(R.drawable.bg_ceshi_donghua).into(bg_iv);
			}else {
				Glide.with(MyApplicationProxy.getInstance().getApplication()).load(entereffectKey.bgimgurl)
						.error(R.drawable.bg_ceshi_donghua).into(bg_iv);
			}
    		if (entereffectKey.newlist!=null){
				for (int i = 0; i < entereffectKey.newlist.size(); i++) {
					if (!TextUtils.isEmpty(entereffectKey.newlist.get(i).effecturl)){
						svg_bg_sav1.setVisibility(View.VISIBLE);
						svg_bg_sav1.setLoops(0);
						svg_bg_sav1.palyBigSVGA(entereffectKey.newlist.get(i).effecturl);
					}
				}
			}

		}

    }
	
	/**
	 * Binds one banner to its lane and its ViewTreeObserver, so the pre-draw listener can animate
	 * it and later unregister itself.
	 */
	class HandlerViewAnim {
		private ViewTreeObserver mNewMsgViewTree;
		private ViewGroup mParentView;
		private View mView;
		
		public HandlerViewAnim(ViewGroup viewGroup, View view,ViewTreeObserver viewTreeObserver){
			this.mView = view;
			this.mNewMsgViewTree = viewTreeObserver;
			this.mParentView = viewGroup;
		}
		
		/**
		 * Runs just before the first draw, when the banner has a measured width that sets how far
		 * it must travel to leave the screen.
		 */
		ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {

				/** 由右向左进入，停留后移出 */
				int widthPixels = mUtils.getScreenW();
				int mWidth = mView.getMeasuredWidth();
				// Outside portrait, getScreenH replaces getScreenW as the off-screen start of the
				// slide-in.
				if (mActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
					widthPixels = mUtils.getScreenH();
				}
				// Durations come in seconds and are converted to milliseconds; a time1 of 0.5
				// gives 500 ms.
				int time1 =  (int) (1000 * entereffectKey.time1);
				int time2 = (int) (1000 * entereffectKey.time2);
				int time3 = (int) (1000 * entereffectKey.time2);
				ObjectAnimator inflowAni = ObjectAnimator.ofFloat(mView, "translationX", widthPixels, 12F);
				inflowAni.setDuration(time1);
				// An alpha animation from 1 to 1 changes nothing visible; it only fills the hold
				// time between the two slides.
				ObjectAnimator remainAni = ObjectAnimator.ofFloat(mView, "alpha", 1F,1F);
				remainAni.setDuration(time2);
				ObjectAnimator outflowAni = ObjectAnimator.ofFloat(mView, "translationX", 12F, -mWidth);
				outflowAni.setDuration(time3);
				
				AnimatorSet animSet = new AnimatorSet();
				// Slide in from the right edge to 12 px, hold, then slide from 12 px to minus the
				// banner width, which places it fully off the left edge.
				animSet.playSequentially(inflowAni,remainAni,outflowAni);
				animSet.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator arg0) {
					}
					@Override
					public void onAnimationRepeat(Animator arg0) {
					}
					@Override
					public void onAnimationEnd(Animator arg0) {
						// After removal, each lane that is now empty is flagged "3", whatever its
						// flag was.
						mParentView.removeView(mView);
						if(mobilization_effect_one.getChildCount() == 0){
							mOneLineLast = "3";
						}
						if(mobilization_effect_two.getChildCount() == 0){
							mTwoLineLast = "3";
						}
						
						// Only when both lanes are empty are they hidden and both flags reset to
						// "1", ready for the next banner.
						if("3".equals(mOneLineLast) && "3".equals(mTwoLineLast)){
							mobilization_effect_one.setVisibility(View.GONE);
							mobilization_effect_two.setVisibility(View.GONE);
							mOneLineLast = "1";
							mTwoLineLast = "1";
						}
						// Asks checkList for the next queued banner. An empty queue makes that
						// call do nothing.
						mUIHandler.sendEmptyMessage(1);
						// 动画播放结束后取消硬件加速
						if (Integer.valueOf(Build.VERSION.SDK) >= 11) {
							mView.setLayerType(View.LAYER_TYPE_NONE, null);
						}
					}
					@Override
					public void onAnimationCancel(Animator arg0) {

					}
				});
				// The banner is drawn through a hardware layer during the animation, and the end
				// callback sets it back to LAYER_TYPE_NONE.
				if (Integer.valueOf(Build.VERSION.SDK) >= 11) {
					mView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
				}
				animSet.setInterpolator(new LinearInterpolator());
				animSet.start();
				// 只执行一次，移除监听
				mNewMsgViewTree.removeOnPreDrawListener(mOnPreDrawListener);
				return true;
			}
		};
	}
	
	/**
	 * Message 1 is the only one handled, and it runs checkList. Exceptions are swallowed so a
	 * failure does not stop the main looper.
	 */
	private class RefreshHandler extends Handler {
		
		public RefreshHandler(Looper mLooper) {
			super(mLooper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				if (msg.what == 1) {
					checkList();
				}
			}catch (Exception e){
			}
		}
		
	}
	
	/**
	 * Takes at most one banner per call. Each path either places it, drops it, or schedules
	 * another try.
	 */
	private synchronized void checkList() {
		try {
			if (!mViewList.isEmpty()) {
				if (mActivity.getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_LANDSCAPE) {
					// In landscape the head banner is dropped without being shown.
					mViewList.remove(0);
				} else {
					if (oneLineCheck()) {
						mobilization_effect_one.setVisibility(View.VISIBLE);
						oneLineMSG(mViewList.remove(0));
					} else if(twoLineCheck()){
						mobilization_effect_two.setVisibility(View.VISIBLE);
						twoLineMSG(mViewList.remove(0));
					}else{
						// When neither lane accepts a banner, checkList tries again after 500 ms
						// and leaves the queue untouched.
						mUIHandler.sendEmptyMessageDelayed(1,500);
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/** 第一行消息检查 */
	private boolean oneLineCheck() {
		// Lane one accepts a banner when it is empty, or when twoLineMSG last set its flag to "1",
		// even if it still holds a banner.
		if (mobilization_effect_one.getChildCount() <= 0) {
			return true;
		} else {
			if ("1".equals(mOneLineLast)) {
				return true;
			}
		}
		return false;
	}
	/** 第二行消息检查 */
	private boolean twoLineCheck() {
		// Same rule as oneLineCheck, applied to lane two and mTwoLineLast.
		if (mobilization_effect_two.getChildCount() <= 0) {
			return true;
		} else {
			if ("1".equals(mTwoLineLast)) {
				return true;
			}
		}
		return false;
	}
	/** 第一行聊天消息处理 */
	private void oneLineMSG(View view) {
		// Setting the other lane to "1" makes banners alternate: first to lane one, second to lane
		// two, third back to lane one even while lane one is still animating.
		mOneLineLast = "2";
		mTwoLineLast = "1";
		// The banner is measured with no limits so its natural width can size the lane child. The
		// -1 height is MATCH_PARENT.
		int wSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int hSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(wSpec, hSpec);
		mobilization_effect_one.addView(view, new FrameLayout.LayoutParams(view.getMeasuredWidth(), -1));
		ViewTreeObserver mNewMsgViewTree = view.getViewTreeObserver();
		// The animation is deferred until the banner has been laid out in the lane.
		mNewMsgViewTree.addOnPreDrawListener(new HandlerViewAnim(mobilization_effect_one, view,mNewMsgViewTree).mOnPreDrawListener);
	}
	/** 第二行消息处理 */
	private void twoLineMSG(View view) {
		// Mirror of oneLineMSG: this lane is flagged "2" and lane one "1".
		mTwoLineLast = "2";
		mOneLineLast = "1";
		int wSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int hSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(wSpec, hSpec);
		mobilization_effect_two.addView(view, new FrameLayout.LayoutParams(view.getMeasuredWidth(), -1));
		ViewTreeObserver mNewMsgViewTree = view.getViewTreeObserver();
		mNewMsgViewTree.addOnPreDrawListener(new HandlerViewAnim(mobilization_effect_two, view,mNewMsgViewTree).mOnPreDrawListener);
	}
}
