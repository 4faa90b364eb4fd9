/*
 * Builds an entry-animation banner from a string array and a list of timing entries, and plays it
 * over a blurred copy of the room image. Call initView, then initViewData, which adds the banner
 * to the host group, then starDazztAnimal. The blurred room image arrives through the request
 * listener, which hands it to playAnimal. On load failure, or when the animation set ends, a view
 * with id entereffect_rl is removed from the group.
 */
package com.ixretix.uevideo.chatroom;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.entity.PublicMessageEntity;
import com.ixretix.uevideo.function.logic.UyiHtmlImageManageLogic;
import com.ixretix.uevideo.http.entity.AnimTrailEntity;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.view.GradientColorTextView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 炫酷进房
 */
public class EnterRoomDazzAnimal {
	private Activity activity;
	/**
	 * initViewData reads indexes 1 to 7, so the array needs at least 8 entries.
	 */
	private String[]results;
	private ChatroomRsEntity mChatroomRs;
	private View rootView;
	private ImageView private_header_imageview, bg_iv;
	private TextView nickname_tv, honorlist_tv;
    private GradientColorTextView tip_tv;
	private ViewGroup viewGroup;
	private String showContent;
	/**
	 * One entry per animation in dazz_enterroom_anim; each entry's time sets that step's duration.
	 */
	private ArrayList<AnimTrailEntity> list;

	public EnterRoomDazzAnimal(Activity activity,String[]results,ArrayList<AnimTrailEntity> list, ChatroomRsEntity mChatroomRs,
	                           ViewGroup viewGroup) {
		this.activity = activity;
		this.results = results;
		this.mChatroomRs = mChatroomRs;
		this.viewGroup = viewGroup;
		this.list = list;
	}

	/**
	 * Only inflates the layout and finds its views; initViewData and playAnimal depend on these
	 * fields being set.
	 */
	public EnterRoomDazzAnimal initView(){
		rootView = LayoutInflater.from(activity).inflate(
				R.layout.layout_enter_anima_with_userinfo, null);
		//背景
		bg_iv = (ImageView) rootView.findViewById(R.id.bg_iv);
		//头像
		private_header_imageview = (ImageView) rootView.findViewById(R.id.private_header_imageview);
		//荣誉\等级\房间等级
		honorlist_tv = (TextView) rootView.findViewById(R.id.honorlist_tv);
		//“开”
		tip_tv = (GradientColorTextView) rootView.findViewById(R.id.tip_tv);
		//昵称
		nickname_tv = (TextView)rootView.findViewById(R.id.nickname_tv);
		return this;
	}

	public EnterRoomDazzAnimal initViewData(){
		// Indexes 2 to 6 feed the level markup, index 6 is also the avatar URL, index 1 the
		// nickname and index 7 the tip text.
		showContent = ChatroomUtil.addLevelImage(mChatroomRs, results[2], results[3], results[4],
				results[5], results[6]);
		// This local list hides the list field, which still holds the AnimTrailEntity timings.
		ArrayList<PublicMessageEntity> list = new ArrayList<PublicMessageEntity>();
		PublicMessageEntity mPublicMessageEntity = new PublicMessageEntity();
		mPublicMessageEntity.message = showContent;
		Glide.with(MyApplicationProxy.getInstance().getApplication()).load(results[6])
				.error(R.drawable.default_visitor).into(private_header_imageview);
		UyiHtmlImageManageLogic.getIntance(activity).setTextParseData(honorlist_tv,
				showContent, null, list, null);
		nickname_tv.setText(results[1]);
		// `开`效果
		SpannableString spannableString = new SpannableString("...");
		spannableString.setSpan(new ForegroundColorSpan(Color.MAGENTA), 0, spannableString.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tip_tv.setEllipsizeText(spannableString, 0);
		tip_tv.setText(results[7]);
		// Index 0 puts the banner below the group's existing children.
		viewGroup.addView(rootView, 0);
		return this;
	}

	/**
	 * 高斯模糊，生成气泡动画
	 */
	public void starDazztAnimal(){
		// The room image is blurred with radius 40 and sampling 1. The target does nothing,
		// because the request listener does the work.
		Glide.with(MyApplicationProxy.getInstance().getApplication()).load(mChatroomRs.roomimage).listener(listener)
				.bitmapTransform(new BlurTransformation(activity, 40, 1))
				.into(new SimpleTarget<GlideDrawable>(){
					@Override
					public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

					}
				});
	}

	/**
	 * On failure, the banner removal is posted to the group. On success, playAnimal gets the
	 * blurred drawable.
	 */
	private RequestListener<String,GlideDrawable> listener = new RequestListener<String, GlideDrawable>() {
		@Override
		public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean b) {
			viewGroup.post(new Runnable() {
				@Override
				public void run() {
					try {
						// 移除页面上的view
						if (viewGroup.getChildCount() > 1) {
							View view = viewGroup.findViewById(R.id.entereffect_rl);
							if (view != null) {
								viewGroup.removeView(view);
							}
						}
					}catch (Exception e){

					}
				}
			});
			// Returning false lets Glide handle the failure and the target as usual.
			return false;
		}

		@Override
		public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean b, boolean b1) {
			playAnimal(resource);
			return false;
		}
	};

	/**
	 * Posting to viewGroup runs the view and animation work on the UI thread.
	 */
	private void playAnimal(final Drawable resource) {
		try {
			viewGroup.post(new Runnable() {
				@Override
				public void run() {
					rootView.setVisibility(View.VISIBLE);
					bg_iv.setImageDrawable(resource);
					//1.加载动画
					AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(activity, R.anim.dazz_enterroom_anim);
					if (animationSet!=null&&animationSet.getAnimations()!=null){
						List<Animation> animations = animationSet.getAnimations();
                        if (animations.size()>0){
	                        int tempTime =0;
	                        // Steps are chained back to back by start offsets. For example, times
	                        // "0.5" and "1.2" give steps of 500 ms at 0 and 1200 ms at 500. The
	                        // animation resource needs at least as many steps as the list has
	                        // entries.
	                        for (int i = 0; i <list.size(); i++) {
		                        AnimTrailEntity mAnimTrailEntity = list.get(i);
		                        Animation layoutAnimation = animations.get(i);
		                        layoutAnimation.setDuration((int) (1000 * Float.valueOf(mAnimTrailEntity.time)));//设置时间
		                        layoutAnimation.setStartOffset(tempTime);//开始的时刻
		                        tempTime +=(int) (1000 * Float.valueOf(mAnimTrailEntity.time));
	                        }
                        }
					}
					//2.设置监听
					animationSet.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							try {
								viewGroup.post(new Runnable() {
									@Override
									public void run() {
										// When the whole set ends, the banner is removed under the
										// same rule as on load failure.
										if (viewGroup.getChildCount() > 1) {
											View view = viewGroup.findViewById(R.id.entereffect_rl);
											if (view != null) {
												viewGroup.removeView(view);
											}
										}
									}
								});
							}catch (Exception e){

							}
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});
					//移动位置
					rootView.startAnimation(animationSet);
				}
			});
		}catch (Exception e){
		}
	}

	/**
	 * Gives callers the inflated banner, which exists only after initView.
	 */
	public View getView(){
		return rootView;
	}

}
