/*
 * Polls the server on a timer for one room's audience list and redraws it as a row of overlapping
 * round avatars inside the activity's audience_list_rl layout. The constructor starts the Timer at
 * once. Each tick builds a GetRoomAudListRq and sends it through HttpMessage with the handler,
 * whose handleMessage picks the computer-room or phone-room renderer by mRoomStyle. Both renderers
 * pass the head count and signs to the PeopelChanged callback, rebuild mAudienceLists through
 * setAudienceLists, and hand the raw "@userid"-joined entry to CollectURLNameCallBack on click.
 * onDestroy cancels the Timer.
 */
package com.ixretix.uevideo.chatroom;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.GetRoomAudListRq;
import com.ixretix.uevideo.http.entity.GetRoomAudListRs;
import com.ixretix.uevideo.http.entity.GetRoomAudListRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.LookModelUtil;
import com.ixretix.uevideo.view.CircleImageView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class AudienceListLogic {
	private Activity activity;
	/**
	 * Timer runs requestAudienceList on its own background thread, and the response comes back
	 * through handler.
	 */
	private Timer requestAudienceTimer = new Timer();
	/** 观众列表 **/
	public ArrayList<String> mAudienceLists = new ArrayList<String>();
	private RelativeLayout audience_list_rl;
	public ArrayList<View> views = new ArrayList<View>();
	public String mCurrentAnchorNickMame = null;
	private LoginEntity mLoginEntity;
	private String roomid;
	/**
	 * A value of 1 selects the computer-room renderer, and any other value selects the phone-room
	 * one.
	 */
	private int mRoomStyle = 1;
	private String lookModel;
	private UyiLiveInterface.PeopelChanged mPeopelChanged;
	private CollectURLNameCallBack collectURLNameCallBack;

	public AudienceListLogic(Activity activity, String audienceRequestInterval, String roomid,
							 int roomStyle) {
		this.roomid = roomid;
		this.activity = activity;
		this.mRoomStyle = roomStyle;
		audience_list_rl = (RelativeLayout) activity
				.findViewById(R.id.audience_list_rl);
		mLoginEntity = DB_CommonData.getLoginInfo(activity);
		// The period defaults to 5 seconds when the interval is not numeric, so "10" gives 10000
		// ms. "0" gives a period of 0, which Timer.schedule rejects with IllegalArgumentException.
		int audienceRequestIntervalInt = 5;
		if (CommonData.isNumeric(audienceRequestInterval)) {
			audienceRequestIntervalInt = Integer.valueOf(audienceRequestInterval);
		}
		// The delay of 0 sends the first request immediately.
		requestAudienceTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				requestAudienceList();

			}
		}, 0, audienceRequestIntervalInt * 1000);
	}

	/**
	 * Returns this for chaining. handleMessage reads the field when each response arrives, so a
	 * change applies from the next response on.
	 */
	public AudienceListLogic setmRoomStyle(int mRoomStyle){
		this.mRoomStyle = mRoomStyle;

		return this;
	}

	public AudienceListLogic setPeopelChangedCallBack(UyiLiveInterface.PeopelChanged peopelChanged){
		this.mPeopelChanged = peopelChanged;

		return this;
	}

	public void setCallBack(CollectURLNameCallBack collectURLNameCallBack) {
		this.collectURLNameCallBack = collectURLNameCallBack;

	}

	public AudienceListLogic setLookModel(String lookModel){
		this.lookModel = lookModel;

		return this;
	}

	/**
	 * 请求观众列表
	 */
	private void requestAudienceList() {

		GetRoomAudListRq rq = new GetRoomAudListRq();
		// "-1" is sent when there is no login or no user id, and likewise for an empty roomid.
		rq.userid = mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid) ? mLoginEntity.userid : "-1";
		rq.roomid = !TextUtils.isEmpty(roomid) ? roomid : "-1";
		// Without a callback, the signs sent are an empty JSON array, "[]".
		rq.signs = mPeopelChanged != null ? mPeopelChanged.validateRedSigns() : new JSONArray().toString();
		rq.page = "1";
		rq.channelID = LocalInformation.getChannelId(activity);
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.deviceid = LocalInformation.getUdid(activity);

		// Completion is delivered to handler with what set to MSG_GETROOMAUDLIST_ACTION.
		new HttpMessage(handler, HttpConstantUtil.MSG_GETROOMAUDLIST_ACTION, rq);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this object, so
	 * the view work below runs on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Responses that arrive after the activity starts finishing are dropped.
			if (msg.what == HttpConstantUtil.MSG_GETROOMAUDLIST_ACTION && activity != null
					&& !activity.isFinishing()) {
				if(mRoomStyle == 1){
					updataAudiencelistComputerRoom(msg);
				}else{
					updataAudiencelistPhoneRoom(msg);
				}
			}
		}
	};

	/**
	 * 刷新电脑直播间界面
	 */
	private void updataAudiencelistComputerRoom(Message msg) {
		if (msg != null) {
			Bundle bundle = msg.getData();
			GetRoomAudListRs response = (GetRoomAudListRs) bundle
					.getParcelable("result");
			// A result other than "1" aborts the refresh. A null response falls through, but every
			// later step needs it to be non-null.
			if (response != null && !"1".equals(response.result)) {
				return;
			}
			if(response != null && mPeopelChanged != null){
				// Here disableRedEnvelop is reached only when pcount is non-empty.
				if (!TextUtils.isEmpty(response.pcount)) {
					if(CommonData.isNumeric(response.pcount)){
						// The count is parsed and turned back into a string, so "007" is reported
						// as "7".
						int audienceCount = Integer.valueOf(response.pcount);
						mPeopelChanged.peopleNum(String.valueOf(audienceCount));
					}
					mPeopelChanged.disableRedEnvelop(response.signs);
				}
			}

			// A null or empty list leaves the previous avatars on screen.
			if (response != null && response.list != null
					&& response.list.size() > 0) {
				setAudienceLists(response.list);// 优化用户列表数据
				int width = DipUtils.dip2px(activity, 36);
				int padding = DipUtils.dip2px(activity, 29);
				int size = mAudienceLists.size();
				if(null != audience_list_rl) {
					audience_list_rl.removeAllViews();
				}
				views.clear();
				// The loop runs in reverse, so index 0 is added last and draws on top. Each avatar
				// is 36dp wide and starts 29dp after the previous one, so neighbours overlap by
				// 7dp; index 2 gets a left margin of 58dp.
				for (int i = size - 1; i >= 0; i--) {
					View view = LayoutInflater.from(activity).inflate(
							R.layout.item_audience_circle_smallroom, null);
					CircleImageView audience_iv = (CircleImageView) view
							.findViewById(R.id.audience_iv);
					ImageView tag_iv = (ImageView) view
							.findViewById(R.id.tag_iv);
					View over_click_vw = view.findViewById(R.id.over_click_vw);
					if (LookModelUtil.isNightTimeStyle(activity, lookModel)) {
						view.setBackground(activity.getResources().getDrawable(R.drawable.shape_mainfind_toplevel_night_bg));
					} else {
						view.setBackground(activity.getResources().getDrawable(R.drawable.shape_mainfind_toplevel_bg));
					}
					if(mRoomStyle == 1){
						if (LookModelUtil.isNightTimeStyle(activity, lookModel)) {
							over_click_vw.setBackgroundResource(R.drawable.liveroom_thot_night_bg);
						} else {
							over_click_vw.setBackgroundResource(R.drawable.liveroom_thot_bg);
						}
					}else{
						over_click_vw.setBackgroundResource(R.drawable.selector_audiencecount_bg);
					}

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
					params.setMargins(i * padding, 0, 0, 0);
					final String nickName = mAudienceLists.get(i);
					// A limit of -1 keeps trailing empty fields. Field 1 is compared with ids,
					// field 4 is passed to role lookup, and field 5 is loaded as the avatar image.
					String[] split = nickName.split("@userid", -1);
					// split has at least five fields here, because optimizationAudienceList keeps
					// only such entries. A result of -1 leaves tag_iv unset.
					int uri = analysisGuard(split);
					if (uri != -1) {
						tag_iv.setBackgroundResource(uri);
					}
					// With five fields the URL is null, and the image falls back to the
					// hall_tourists drawable.
					Glide.with(MyApplicationProxy.getInstance()
							.getApplication()).load(split.length > 5 ? split[5] : null).error(R.drawable.hall_tourists).into(audience_iv);

					view.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (collectURLNameCallBack != null) {
								// The callback receives the whole joined entry, not just a display
								// name.
								collectURLNameCallBack.clickableSpan(nickName);
							}

						}
					});
					audience_list_rl.addView(view, params);
				}
			}
		}
	}

	/**
	 * 刷新手机直播间界面
	 */
	private void updataAudiencelistPhoneRoom(Message msg) {
		if (msg != null) {
			Bundle bundle = msg.getData();
			GetRoomAudListRs response = (GetRoomAudListRs) bundle
					.getParcelable("result");
			if (response != null && !"1".equals(response.result)) {
				return;
			}
			if(response != null && mPeopelChanged != null){
				if (!TextUtils.isEmpty(response.pcount)) {
					if(CommonData.isNumeric(response.pcount)){
						int audienceCount = Integer.valueOf(response.pcount);
						mPeopelChanged.peopleNum(String.valueOf(audienceCount));
					}
				}
				// Unlike the computer-room path, this call happens even when pcount is empty.
				mPeopelChanged.disableRedEnvelop(response.signs);
			}

			if (response != null && response.list != null
					&& response.list.size() > 0) {
				setAudienceLists(response.list);// 优化用户列表数据
				int width = DipUtils.dip2px(activity, 36);
				int padding = DipUtils.dip2px(activity, 29);
				int size = mAudienceLists.size();
				audience_list_rl.removeAllViews();
				views.clear();
				for (int i = size - 1; i >= 0; i--) {
					View view = LayoutInflater.from(activity).inflate(
							R.layout.item_audience_circle_phoneroom, null);
					CircleImageView audience_iv = (CircleImageView) view
							.findViewById(R.id.audience_iv);
					ImageView tag_iv = (ImageView) view
							.findViewById(R.id.tag_iv);

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
					params.setMargins(i * padding, 0, 0, 0);
					final String nickName = mAudienceLists.get(i);
					String[] split = nickName.split("@userid", -1);
					int uri = analysisGuard(split);
					if (uri != -1) {
						tag_iv.setBackgroundResource(uri);
					}
					// Glide is bound to the activity here, so loads follow its lifecycle. The
					// computer-room path uses the application instead.
					Glide.with(activity).load(split.length > 5 ? split[5] : null).error(R.drawable.hall_tourists).into(audience_iv);
					view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (collectURLNameCallBack != null) {
								collectURLNameCallBack.clickableSpan(nickName);
							}

						}
					});
					audience_list_rl.addView(view, params);
				}
			}
		}
	}

	/**
	 * 优化用户列表数据
	 */
	public void setAudienceLists(ArrayList<GetRoomAudListRsEntity> getRoomAudListRsEntities) {// 用户列表
		// The list is cleared first, so only the latest response's entries remain.
		mAudienceLists.clear();
		for (int i = 0; i < getRoomAudListRsEntities.size(); i++) {
			String nickname = getRoomAudListRsEntities.get(i).nickname;
			optimizationAudienceList(nickname);
		}
	}

	/**
	 * 优化用户名单
	 */
	private void optimizationAudienceList(String nickname) {
		if (!TextUtils.isEmpty(nickname)) {
			int count = 0;
			String[] split = nickname.split("@userid", -1);
			// An entry is kept only if it has at least five fields and its field 1 differs from
			// roomid. An entry whose field 1 equals roomid is stored as the anchor instead. With
			// roomid "R", "a@useridR@useridb@useridc@useridd" splits into five fields with field 1
			// "R", so it becomes mCurrentAnchorNickMame and is not listed.
			if (split.length >= 5) {
				count++;
				if (split.length > 1 && split[1].equals(roomid)) {
					count--;
					mCurrentAnchorNickMame = nickname;
				}
			}
			if (count != 0) {
				mAudienceLists.add(nickname);
			}
		}
	}

	/**
	 * 分析守护情况
	 */
	private int analysisGuard(String[] split){
		// First asks for a system role with type "1". "-1" means none, so it then asks for a room
		// role with type "3" and roomid. The returned string is parsed as a drawable id, five
		// system icons are swapped for larger ones, and other ids are returned unchanged.
		String roleSys = ChatroomUtil.getUserRoleIdentity(split[4], "1", null);
		int uri = -1;
		if ("-1".equals(roleSys)) {
			String roleRoom = ChatroomUtil.getUserRoleIdentity(split[4], "3", roomid);
			if (!"-1".equals(roleRoom)) {
				uri = Integer.valueOf(roleRoom);
			}
		} else {
			uri = Integer.parseInt(roleSys);
			if (uri == R.drawable.chatroomowner_img) {
				uri = R.drawable.cr_anchor;
			} else if (uri == R.drawable.mrg_identity) {
				uri = R.drawable.cr_official;
			} else if (uri == R.drawable.manage_img) {
				uri = R.drawable.cr_manage;
			} else if (uri == R.drawable.sociaty_identity){
				uri = R.drawable.sociaty_big_identity;
			} else if (uri == R.drawable.sociatymer_identity){
				uri = R.drawable.sociatymer_big_identity;
			}

		}
		return uri;
	}

	/**
	 * 获取当前主播昵称
	 */
	public String getCurrentAnchorNickName() {
		return mCurrentAnchorNickMame;
	}

	/**
	 * 根据用户id获取观众昵称
	 */
	public String getFriendNickName(String userid) {
		// Returns the first entry whose field 1 equals userid, or null. The anchor entry is never
		// in mAudienceLists, so it cannot be found here. Any exception also yields null.
		String result = null;
		try {
			if (null != mAudienceLists && mAudienceLists.size() > 0) {
				int size = mAudienceLists.size();
				for (int i = 0; i < size; i++) {
					String nickName = mAudienceLists.get(i);
					if (!TextUtils.isEmpty(nickName)) {
						String[] split = nickName.split("@userid", -1);
						if(split.length > 1 && split[1].equals(userid)){
							result = nickName;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * The new login supplies the userid for the next timer request.
	 */
	public void onResum(LoginEntity loginEntity){
		mLoginEntity = loginEntity;
	}

	public void onDestroy(){
		if(null != requestAudienceTimer){
			// Cancelling stops future ticks. A response already in flight can still reach handler,
			// which drops it once the activity is finishing.
			requestAudienceTimer.cancel();
		}
	}
}
