/*
 * Drives the chat room's function buttons. It requests the room's function lists from the server
 * and binds the two returned lists into two horizontal RecyclerViews, and it also shows a single
 * dynamic task button with a red-dot badge. Set-up is chained: the constructor comes first, then
 * the setters and initData, then requestAddFunction, because the request and the click handlers
 * read the callback, room id and views stored by those calls. Each request reloads the login from
 * the database into mLoginEntity, which the list click handlers check before dispatching. A click
 * with isauth "1" hands the item to the AddFunctionCallBack, "2" toasts its des text, and any
 * other value does nothing.
 */
package com.ixretix.uevideo.chatroom;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.adapter.ChatroomFunctionAdapter;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.AddroomfunctionRq;
import com.ixretix.uevideo.http.entity.AddroomfunctionRs;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.FunctionItem;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.KOBytesUtil;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.LookModelUtil;
import com.ixretix.uevideo.util.PhoneInformationUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 聊天室其他功能
 */
public class AddFunctionLogic implements UyiLiveInterface.DailyCallBack{

	/**
	 * 活动链接
	 */
	public static final String activityurl = "activityurl";
	/**
	 * 好友ID标识
	 */
	public static final String friendidtag = "friendidtag";


	/**
	 * Supplies the IMEI sent with each function request.
	 */
	private PhoneInformationUtil mUtils;
	private Activity activity;
	private UyiLiveInterface.AddFunctionCallBack addFunctionCallBack;
	/**
	 * Replaced on every requestAddFunction; null means no one is logged in, and list clicks then
	 * open the login page instead of dispatching.
	 */
	private LoginEntity mLoginEntity;
	/**
	 * Stored by setRoomid and read by changeLookModel and onResume; both send null if setRoomid
	 * was never called.
	 */
	private String roomid;

	/***
	 * 动态任务栏相关参数
	 ***/
	private ImageView dynamic_task_iv;
	/**
	 * Container of the dynamic task button, shown or hidden only through setDynamicTaskIvIsShow.
	 */
	public RelativeLayout dynamic_task_rl;
	/**
	 * The one dynamic task item. While it is null, setDynamicTaskIvIsShow always hides the
	 * container and showRedDitTv does nothing.
	 */
	private FunctionItem taskInfo;

	public TextView red_dit_tv;

	private MyDialog myDialog;
	
	private String mAuthorTalent;
	/**聊天室相关接口信息**/
	private UyiLiveInterface.IChatRoomCommonBack iChatRoomCommonBack;
	
	private RecyclerView mRecyclerList1;
	private RecyclerView mRecyclerList2;
	/**
	 * Passed to LookModelUtil in ProvinceAdapter to choose between night and day text colors.
	 */
	private String lookModel;

	public AddFunctionLogic(RecyclerView function_list1, RecyclerView function_list2, Activity activity, LoginEntity mLoginEntity) {
		this.activity = activity;
		this.mLoginEntity = mLoginEntity;
		mUtils = new PhoneInformationUtil(activity);
		myDialog = new MyDialog();
		mRecyclerList1 = function_list1;
		mRecyclerList2 = function_list2;
	}
	/**
	 * Stores the style and then re-requests the lists, so both adapters are rebuilt and rebind
	 * with the new colors. It uses the roomid field, so setRoomid should run first.
	 */
	public AddFunctionLogic changeLookModel(String lookModel) {
		this.lookModel = lookModel;
		requestAddFunction(roomid, true);
		return this;
	}
	/**
	 * Refreshes only when this instance had no login and the caller now has one, meaning the user
	 * logged in while away. The request itself reloads the login from the database rather than
	 * using the argument.
	 */
	public void onResume(LoginEntity loginEntity) {
		if (mLoginEntity == null && loginEntity != null) {
			requestAddFunction(roomid, true);
		}
	}

	/**
	 * Stores the click callback and gives each list its own horizontal LinearLayoutManager with
	 * nested scrolling off. A RecyclerView lays out nothing without a manager, and one manager
	 * cannot be attached to two RecyclerViews.
	 */
	public AddFunctionLogic initData(UyiLiveInterface.AddFunctionCallBack addFunctionCallBack){

		this.addFunctionCallBack = addFunctionCallBack;
		if(activity != null){
			try {
				InputStream is = activity.getAssets().open("chatroomfunction.json");
				String content = new String(KOBytesUtil.getInstance().InputStreamToByte(is));

				LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
				linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

				LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(activity);
				mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

				mRecyclerList1.setLayoutManager(linearLayoutManager);
				mRecyclerList1.setNestedScrollingEnabled(false);
				mRecyclerList2.setLayoutManager(mLinearLayoutManager);
				mRecyclerList2.setNestedScrollingEnabled(false);

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return this;
	}
	public AddFunctionLogic setRoomid(String roomid){
		this.roomid = roomid;
		return this;
	}

	public AddFunctionLogic setTaskView(ImageView taskView) {
		dynamic_task_iv = taskView;
		return this;
	}
	public AddFunctionLogic setDynamicTaskRl(RelativeLayout dynamic_task_rl){
		this.dynamic_task_rl = dynamic_task_rl;
		return this;
	}

	public AddFunctionLogic setRedDitView(TextView red_dit_tv){
		this.red_dit_tv = red_dit_tv;
		return this;
	}
	public AddFunctionLogic setAuthorTalent(String authorTalent){
		mAuthorTalent = authorTalent;
		return this;
	}
	
	public AddFunctionLogic setiChatRoomCommonBack(UyiLiveInterface.IChatRoomCommonBack iChatRoomCommonBack){
		this.iChatRoomCommonBack = iChatRoomCommonBack;
		return this;
	}


	/**
	 * 根据类型弹出不同窗口
	 */
	public void showWindowByType(View v) {
		// Acts only when a task with a non-empty type is held. It applies the same isauth rule as
		// the list items but skips the login check.
		if (taskInfo != null && !TextUtils.isEmpty(taskInfo.type)) {
			if ("1".equals(taskInfo.isauth)) {
				functionCallback(taskInfo);
			}else if ("2".equals(taskInfo.isauth)) {
				if (myDialog != null) {
					myDialog.getToast(activity, taskInfo.des);
				}
			}
		}
	}
	private void functionCallback(FunctionItem taskInfo) {
		if (addFunctionCallBack != null) {
			addFunctionCallBack.functionCallback(taskInfo);
		}
	}
	/**
	 * A null argument is ignored and the earlier task stays. The task is stored before the show
	 * and badge calls because both do nothing while taskInfo is null. The item is also handed to
	 * the application proxy.
	 */
	public void setDynamicTaskData(FunctionItem taskInfo) {
		if (taskInfo != null) {
			this.taskInfo = taskInfo;
			setDynamicTaskIvIsShow(View.VISIBLE);
			Glide.with(MyApplicationProxy.getInstance().getApplication()).load(this.taskInfo.bimage).into(new ChatroomFunctionAdapter.MySimpleTarget(dynamic_task_iv, this.taskInfo));
			showRedDitTv(this.taskInfo.isshow);
			MyApplicationProxy.getInstance().setmFunctionItem(this.taskInfo);
		}
	}

	/**
	 * Does nothing until both a task and the badge view are set. Any value other than "1",
	 * including null, hides the badge.
	 */
	public void showRedDitTv(String isshow) {
		if (taskInfo != null && red_dit_tv != null) {
			if ("1".equals(isshow)) {
				red_dit_tv.setVisibility(View.VISIBLE);
			}else {
				red_dit_tv.setVisibility(View.GONE);
			}
		}
	}

	public FunctionItem getDynamicTaskData() {
		return taskInfo;
	}
	/**
	 * Any value other than VISIBLE, INVISIBLE included, hides the container with GONE. With no
	 * task it is always GONE.
	 */
	public void setDynamicTaskIvIsShow(int isShow) {
		if (dynamic_task_rl != null) {
			if (taskInfo != null) {
				if (isShow == View.VISIBLE) {
					dynamic_task_rl.setVisibility(View.VISIBLE);
				}else {
					dynamic_task_rl.setVisibility(View.GONE);
				}

			}else {
				dynamic_task_rl.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A null or empty list returns early and leaves the previous adapter attached, so the earlier
	 * buttons stay on screen.
	 */
	public void upDataFunctions(final ArrayList<FunctionItem> addlist1) {
		if (addlist1 != null && addlist1.size() > 0) {
			ProvinceAdapter mAdapter = new ProvinceAdapter(R.layout.chatroomfunction_item, addlist1);
			mRecyclerList1.setAdapter(mAdapter);
			mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener(){

				@Override
				public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
					// Login is checked at click time against the field, so it reflects the latest
					// requestAddFunction.
					if (mLoginEntity == null) {
						if (iChatRoomCommonBack != null) {
							iChatRoomCommonBack.showLoginPage();
						}
						return;
					}
					// Position i indexes the same list object that was given to the adapter.
					if ("1".equals(addlist1.get(i).isauth)) {
						if (addFunctionCallBack != null) {
							addFunctionCallBack.functionCallback(addlist1.get(i));
						}

					}else if ("2".equals(addlist1.get(i).isauth)) {
						myDialog.getToast(activity, addlist1.get(i).des);

					}
				}
			});
		}
	}
	/*** 添加的功能按钮 **/
	public void upDataFunctionstwo(final ArrayList<FunctionItem> addlist2) {
		if (addlist2 != null && addlist2.size() > 0) {
			ProvinceAdapter mAdapter = new ProvinceAdapter(R.layout.chatroomfunction_item, addlist2);
			mRecyclerList2.setAdapter(mAdapter);
			mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener(){

				@Override
				public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
					if (mLoginEntity == null) {
						if (iChatRoomCommonBack != null) {
							iChatRoomCommonBack.showLoginPage();
						}
						return;
					}
					if ("1".equals(addlist2.get(i).isauth)) {
						if (addFunctionCallBack != null) {
							addFunctionCallBack.functionCallback(addlist2.get(i));
						}

					}else if ("2".equals(addlist2.get(i).isauth)) {
						myDialog.getToast(activity, addlist2.get(i).des);

					}
				}
			});
		}
	}

	private ArrayList<FunctionItem> filterData(String json) {
		ArrayList<FunctionItem> entity = null;
		if (!TextUtils.isEmpty(json)) {
			Type type = new TypeToken<ArrayList<FunctionItem>>(){}.getType();
			entity = new Gson().fromJson(json, type);
			if (entity != null) {

				for (Iterator<FunctionItem> iterator = entity.iterator(); iterator.hasNext();) {
					FunctionItem item = iterator.next();
					if (item != null && "6".equals(item.type)) {
						if (mLoginEntity != null) {
							if (!"1".equals(mLoginEntity.isindiana)) {
								iterator.remove();
							}
						}else{
							iterator.remove();
						}
					}
				}
			}
		}
		return entity;
	}
	/**
	 * 请求增加功能、福利接口
	 */
	public void requestAddFunction(String roomid, boolean mIsShowDialog) {
		// Reloaded on every request so that a login or logout since the last call reaches both the
		// request and the click handlers.
		mLoginEntity = DB_CommonData.getLoginInfo(null);
		AddroomfunctionRq addfunction=new AddroomfunctionRq();
		if (mLoginEntity != null) {
			addfunction.userid=mLoginEntity.userid;
			addfunction.p=mLoginEntity.password;
			addfunction.isonstealth = mLoginEntity.isonstealth;
		}else{
			// Guests are sent "-1" for the user id, password and stealth fields.
			addfunction.userid="-1";
			addfunction.p="-1";
			addfunction.isonstealth = "-1";
		}
		addfunction.deviceid = LocalInformation.getUdid(activity);
		addfunction.imei = mUtils.getIMEI();
		addfunction.roomid=roomid;
		addfunction.channelID = LocalInformation.getChannelId(activity);
		addfunction.version = UpdataVersionLogic.mCurrentVersion;
		addfunction.deviceid = LocalInformation.getUdid(activity);
		HttpRequest.requestAddFunction(addfunction, new ResponseListener() {

			@Override
			public void responseCallback(boolean isSuccess, final BaseEntity entity, String resultCode) {

				// The Handler binds to the looper of the thread running this callback, and post
				// defers the adapter rebuild to that looper's queue.
				Handler handler = new Handler();
				handler.post(new Runnable() {
					@Override
					public void run() {
						ArrayList<FunctionItem> addlist1 = null,addlist2 = null;
						// The instanceof test also rejects null. On a failed or unexpected
						// response both lists stay null, so both update calls return early and the
						// old buttons remain.
						if (entity != null && entity instanceof AddroomfunctionRs) {
							AddroomfunctionRs mAddroomfunctionRs = (AddroomfunctionRs) entity;
							 addlist1 = mAddroomfunctionRs.addlistnew1 ;
							addlist2 = mAddroomfunctionRs.addlistnew2 ;
						}

						upDataFunctions(addlist1);
						upDataFunctionstwo(addlist2);
					}
				});
				return;
			}
		});
	}

	/**
	 * Loads an item's icon in two stages: bimage as the normal image, then aimage as the pressed
	 * image. The ImageView is set only after both are ready, so if aimage fails, this target sets
	 * nothing on the view.
	 */
	public static class MySimpleTarget extends SimpleTarget<GlideDrawable> {

		private ImageView imageView;
		private FunctionItem itemData;

		private Drawable normalDrawable;
		private Drawable pressDrawable;
		private SimpleTarget<GlideDrawable> pressTarget;

		public MySimpleTarget(ImageView imageView, FunctionItem itemData) {
			super();
			this.imageView = imageView;
			this.itemData = itemData;
		}

		@Override
		public void onResourceReady(GlideDrawable resource,
				GlideAnimation<? super GlideDrawable> animation) {
			// Kept in a field so the inner pressed-image callback can pair it with the pressed
			// drawable.
			normalDrawable = resource;
			pressTarget = Glide.with(MyApplicationProxy.getInstance().getApplication()).load(this.itemData.aimage).into(
					new SimpleTarget<GlideDrawable>() {
						@Override
						public void onResourceReady(GlideDrawable pressResource,
								GlideAnimation<? super GlideDrawable> pressAnimation) {
							pressDrawable = pressResource;
							StateListDrawable stateListDrawable = new StateListDrawable();
							stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
							// The negated state matches whenever the view is not pressed, and the
							// pressed entry is listed first because a StateListDrawable uses the
							// first matching entry.
							stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
							imageView.setImageDrawable(stateListDrawable);
						}
					});
		}

		@Override
		public void onLoadCleared(Drawable placeholder) {
			if (pressTarget != null) {
				Glide.clear(pressTarget);
				pressTarget = null;
			}
		}
	}
	/**
	 * Stores the style without refreshing, unlike changeLookModel; it affects only rows bound
	 * after this call.
	 */
	public AddFunctionLogic setLookModel(String lookModel) {
		this.lookModel = lookModel;
		return this;
	}
	/**
	 * An inner, non-static class, so every bind reads the outer instance's activity and current
	 * lookModel.
	 */
	public class ProvinceAdapter extends BaseQuickAdapter<FunctionItem, BaseViewHolder> {
        public ProvinceAdapter(int layoutResId, List<FunctionItem> data) {
            super(layoutResId, data);
        }

		@Override
        protected void convert(BaseViewHolder helper, FunctionItem item) {
			helper.setText(R.id.function_tv, item.name);

			// Colors by isauth and style: authorized items are white at night and 999999 by day;
			// all others are 999999 at night and cccccc by day.
			if("1".equals(item.isauth)) {
				if (LookModelUtil.isNightTimeStyle(activity, lookModel)) {
					helper.setTextColor(R.id.function_tv, activity.getResources().getColor(R.color.white));
				} else {
					helper.setTextColor(R.id.function_tv, activity.getResources().getColor(R.color.ue_color_999999));
				}
			}else{
				if (LookModelUtil.isNightTimeStyle(activity, lookModel)) {
					helper.setTextColor(R.id.function_tv, activity.getResources().getColor(R.color.ue_color_999999));
				} else {
					helper.setTextColor(R.id.function_tv, activity.getResources().getColor(R.color.ue_color_cccccc));
				}
			}
			ImageView functionIv = (ImageView) helper.getView(R.id.function_iv);
			// The tag holds the target from this holder's previous bind. Clearing it cancels that
			// load so a recycled row cannot show another item's image.
			Object oldTarget = functionIv.getTag(R.id.function_iv);
			if (oldTarget instanceof MySimpleTarget) {
				Glide.clear((MySimpleTarget) oldTarget);
			}
			functionIv.setTag(R.id.function_iv, null);
			// Wiped before loading so a recycled row does not briefly show the previous icon.
			functionIv.setImageDrawable(null);
			// Remote images are used only when both URLs are present; if either is empty, the row
			// falls back to a built-in drawable.
			if(!TextUtils.isEmpty(item.bimage) && !TextUtils.isEmpty(item.aimage)) {
				MySimpleTarget target = Glide.with(activity).load(item.bimage).into(new MySimpleTarget(functionIv, item));
				functionIv.setTag(R.id.function_iv, target);
			}else {
				int resIdByType = getResourceByType(item.type, item.isauth, item.imagetype);
				// The built-in icon is set as the background, not the image. When the result is
				// -1, the background is left as it was.
				if (resIdByType != -1) {
					helper.setBackgroundRes(R.id.function_iv, resIdByType);
				}
			}
			if ("1".equals(item.isshow)) {
				helper.setVisible(R.id.red_dit_tv, true);
			}else {
				helper.setVisible(R.id.red_dit_tv, false);
			}
        }
    }
	/**
	 * Maps a type code and its isauth and imagetype to a drawable, or -1 for none. Types 16 to 21
	 * and any unlisted code return -1. Most types switch on isAuth alone between an enabled and a
	 * "_not" drawable.
	 */
	public static int getResourceByType(String type, String isAuth, String imageType) {
		int resId = -1;
		if ("1".equals(type)) {
			resId = "1".equals(isAuth) ? R.drawable.openguardian : R.drawable.openguardian_not;
		} else if ("2".equals(type)) {
			resId = "1".equals(isAuth) ? R.drawable.chatroom_sendredenvelopes : R.drawable.chatroom_sendredenvelopes_not;
		} else if ("3".equals(type)) {
			// Authorized gives the broadcast icon only when imageType is "1" and otherwise -1. For
			// example, type "3", isAuth "1", imageType "2" returns -1, while isAuth "0" always
			// gives the "_not" icon.
			resId = "1".equals(isAuth) ? "1".equals(imageType) ? R.drawable.chatroom_sendbroadcast : resId : R.drawable.chatroom_sendbroadcast_not;
		} else if ("4".equals(type)) {
			resId = "1".equals(isAuth) ? R.drawable.carposition : R.drawable.carposition_not;
		} else if ("5".equals(type)) {
			resId = "1".equals(isAuth) ? R.drawable.chatroom_dropegg : R.drawable.chatroom_dropegg_not;
		}  else if ("6".equals(type)) {
			resId = "1".equals(isAuth) ? R.drawable.chatroom_indiana : R.drawable.chatroom_indiana_not;
		} else if ("7".equals(type)) {
			// Both branches need imageType "1". For example, type "7", isAuth "0", imageType "1"
			// gives recharge_not, and imageType "2" gives -1 whatever isAuth is.
			resId = "1".equals(isAuth) ? "1".equals(imageType) ? R.drawable.chatroom_recharge : resId : "1".equals(imageType) ? R.drawable.chatroom_recharge_not : resId;
		} else if ("8".equals(type)) {
			resId = "1".equals(isAuth) ? R.drawable.chatroom_exchange : R.drawable.chatroom_exchange_not;
		} else if ("9".equals(type)) {
			// Authorized with imageType "2" gives the online selector, and any other imageType
			// gives the stealth selector. Unauthorized always gives onstealth_not.
			resId = "1".equals(isAuth) ? "2".equals(imageType) ? R.drawable.selector_online_change_bg : R.drawable.selector_onstealth_change_bg : R.drawable.onstealth_not;
		} else if ("10".equals(type)) {
			resId = "1".equals(isAuth) ? R.drawable.selector_spare_bg : R.drawable.roomspare_not;
		} else if ("11".equals(type)) {
			resId = "1".equals(isAuth) ? R.drawable.selector_connmirc_bg : R.drawable.connmirc_not;
		} else if ("12".equals(type)) {
			resId = "1".equals(isAuth) ? R.drawable.selector_pk_bg : R.drawable.pk_not;
		} else if ("13".equals(type)) {
			resId = "1".equals(isAuth) ? R.drawable.selector_advice_bg : R.drawable.advice_not;
		} else if ("14".equals(type)) {
			resId = "1".equals(isAuth) ? R.drawable.selector_detailtask_bg : R.drawable.detailtask_not;
		} else if ("15".equals(type)) {
			resId = "1".equals(isAuth) ? R.drawable.selector_shareroom_bg : R.drawable.shareroom_not;
		} else if ("16".equals(type) || "17".equals(type)|| "18".equals(type)) {
			// 这些类型没有对应图标
		} else if ("22".equals(type)) {
			resId = "1".equals(isAuth) ? R.drawable.selector_eggsmashing_bg : R.drawable.eggsmashing_not;
		} else if ("23".equals(type)) {
			resId = "1".equals(isAuth) ? R.drawable.selector_turntable_bg : R.drawable.turntable_not;
		} else if ("24".equals(type)) {
			resId = "1".equals(isAuth) ? R.drawable.selector_sieve_bg : R.drawable.sieve_not;
		} else if ("25".equals(type)) {
			resId = "1".equals(isAuth) ? R.drawable.selector_red_envelopes_bg : R.drawable.red_envelopes_not;
		}
		return resId;
	}


	@Override
	public void refreshRedDit(String isShow) {
		if ("1".equals(isShow) && red_dit_tv != null) {
			red_dit_tv.setVisibility(View.VISIBLE);
		}else if (red_dit_tv != null) {
			red_dit_tv.setVisibility(View.GONE);
		}
	}

}
