/*
 * Shows the chat room's function buttons in a list or grid. Each button gets a label, an icon and
 * an optional red dot from a FunctionItem. The text colour depends on the item's isauth value and
 * the current look model. The icon is either two remote images (normal and pressed) combined into
 * one pressed-state drawable, or a built-in drawable picked by getResourceByType. A tap first
 * checks the stored login state. Without a login it asks the host to show the login page;
 * otherwise it either hands the item to functionCallBack or shows the item's description as a
 * toast, depending on isauth.
 */
package com.ixretix.uevideo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.http.entity.FunctionItem;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.LookModelUtil;

import java.util.ArrayList;

public class ChatroomFunctionAdapter extends BaseAdapter{
	 private ArrayList<FunctionItem> functionlist;
	 private LayoutInflater mInflater;
	 /**
	  * Called with the tapped item, but only when a user is logged in and the item's isauth is
	  * "1".
	  */
	 private UyiLiveInterface.AddFunctionCallBack functionCallBack;
	 private MyDialog myDialog=new MyDialog();
	 private String groupid;
	 /**
	  * Loaded from the local database at construction and replaced through onResume; null is
	  * treated as "not logged in", and taps then open the login page instead of acting.
	  */
	 private LoginEntity mLoginEntity;
	 private UyiLiveInterface.IChatRoomCommonBack iChatRoomCommonBack;
	 private String roomid;
	 private String authorTalent;
	 private String lookModel;

	 private Context context;

	 public ChatroomFunctionAdapter(Context context,  ArrayList<FunctionItem> functionlist, String groupid, UyiLiveInterface.AddFunctionCallBack functionCallBack){
	       this.mInflater=LayoutInflater.from(context);
		   this.functionlist=functionlist;
		   this.functionCallBack=functionCallBack;
		   this.groupid=groupid;
		   this.mLoginEntity = DB_CommonData.getLoginInfo(null);
		   this.context = context;
	   }

	 /**
	  * 设置房间相关详情
	  * @param roomid
	  * @param authorTalent
	  */
	 public void setAuthorInfo(String roomid, String authorTalent){
		 this.roomid = roomid;
		 this.authorTalent = authorTalent;
	 }

	 /**
	  * 各种回调
	  */
	 public void setiChatRoomCommonBack(UyiLiveInterface.IChatRoomCommonBack iChatRoomCommonBack){
		 this.iChatRoomCommonBack = iChatRoomCommonBack;
	 }

	 /**
	  * Click handlers read mLoginEntity when the tap happens, so rows already on screen use the
	  * new login state without being rebuilt.
	  */
	 public void onResume(LoginEntity mLoginEntity){
		 this.mLoginEntity = mLoginEntity;
	 }
	 
	 /**
	  * @param lookModel
	  */
	 public ChatroomFunctionAdapter setLookModel(String lookModel){
		 this.lookModel = lookModel;

		 return this;
	 }
	 
	 /**
	  * Same effect as setLookModel; neither call redraws rows, so the new colours appear only when
	  * getView runs again, for example after notifyDataSetChanged.
	  */
	 public ChatroomFunctionAdapter changeLookModel(String lookModel){
		 this.lookModel = lookModel;

		 return this;
	 }

	 /**
	  * 刷新数据源
	  * @param functionlist
	  */
	 public void setDataChanged(ArrayList<FunctionItem> functionlist){
		 // The list passed to the constructor is edited in place, so the caller's list changes
		 // too. If no list was given at construction, this call does nothing. A null argument
		 // makes the copy throw.
		 if(this.functionlist != null){
			 ArrayList<FunctionItem> items = new ArrayList<FunctionItem>(functionlist);
			 this.functionlist.clear();
			 this.functionlist.addAll(items);
			 notifyDataSetChanged();
		 }
	 }

	 @Override
	 public int getCount() {
		// A null list counts as empty, but getItem and getView still index the list directly.
		return functionlist == null ? 0:functionlist.size();
	 }

	   @Override
	 public Object getItem(int position) {
		   return functionlist.get(position);
	 }

	   @Override
	 public long getItemId(int position) {
	   return position;
	 }
	 
	 static class ViewHolder{
		 public RelativeLayout function_lin;
		 public ImageView function_iv;
		 public TextView function_tv;
		 public TextView red_dit_tv;
	 }
	 
	 @Override
	 public View getView(int position, View convertView, ViewGroup parent) {
		 final FunctionItem entity=functionlist.get(position);
		 ViewHolder holder = null;
		    if (convertView == null) {
		    	convertView = mInflater.inflate(R.layout.chatroomfunction_item, null);
		        holder = new ViewHolder();
		        holder.function_lin = (RelativeLayout) convertView.findViewById(R.id.function_lin);
		        holder.function_iv = (ImageView) convertView.findViewById(R.id.function_iv);
		        holder.function_tv = (TextView) convertView.findViewById(R.id.function_tv);
		        holder.red_dit_tv = (TextView) convertView.findViewById(R.id.red_dit_tv);
		        convertView.setTag(holder);    
		    } else {
		    	holder = (ViewHolder) convertView.getTag();
		    }
		    holder.function_tv.setText(entity.name);
			// In each look model, items without permission are one shade dimmer than items with
			// it: white against 999999 in night style, 999999 against cccccc otherwise.
			if ("1".equals(entity.isauth)) {//有权限
				if(LookModelUtil.isNightTimeStyle(context, lookModel)){
					holder.function_tv.setTextColor(context.getResources().getColor(R.color.white));
				}else{
					holder.function_tv.setTextColor(context.getResources().getColor(R.color.ue_color_999999));
				}
			}else{//没有权限
				if(LookModelUtil.isNightTimeStyle(context, lookModel)){
					holder.function_tv.setTextColor(context.getResources().getColor(R.color.ue_color_999999));
				}else{
					holder.function_tv.setTextColor(context.getResources().getColor(R.color.ue_color_cccccc));
				}
			}

		    // Remote icons are used only when both the normal (bimage) and pressed (aimage) URLs
		    // are present; if either is missing, the built-in drawable for the item's type is
		    // used.
		    if(!TextUtils.isEmpty(entity.bimage) && !TextUtils.isEmpty(entity.aimage)){
				Glide.with(context)
						.load(entity.bimage)
						.into(new MySimpleTarget(holder.function_iv, entity));
			}else{
				int resource = getResourceByType(entity.type, entity.isauth, entity.imagetype);

				// A result of -1 means there is no built-in drawable for this combination, and the
				// view's image and background are left as they were.
				if(resource != -1){
					// The image drawable is drawn over the background, so it is cleared first;
					// otherwise a remote icon from a reused row would hide the new background
					// resource.
					holder.function_iv.setImageDrawable(null);
					holder.function_iv.setBackgroundResource(resource);
				}
			}

		    // Only isshow equal to "1" shows the red dot; any other value, including null, hides
		    // it.
		    if("1".equals(entity.isshow)){
		    	holder.red_dit_tv.setVisibility(View.VISIBLE);
		    }else{
		    	holder.red_dit_tv.setVisibility(View.GONE);
		    }

		    convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The login check comes before the permission check, so a logged-out user
					// never reaches the callback or the toast.
					if(mLoginEntity == null){
						if(iChatRoomCommonBack != null){
							iChatRoomCommonBack.showLoginPage();
						}

						return;
					}

					if("1".equals(entity.isauth)){//有权限
						if (functionCallBack != null) {
							functionCallBack.functionCallback(entity);
						}
					}else{//没有权限
						// Besides "1", only isauth "2" has a tap response, a toast of the item's
						// des text; any other value makes the tap do nothing.
						if ("2".equals(entity.isauth)) {
							myDialog.getToast(context, entity.des);
						}
					}
				}
			});
	       return convertView;
	 }

	/**
	 * Runs two loads in a chain: the pressed image is requested only after the normal one arrives,
	 * so the combined drawable is set only when both succeed. The second load is tied to the
	 * application context rather than the screen.
	 */
	public static class MySimpleTarget extends SimpleTarget<GlideDrawable> {
		private Drawable normalDrawable;
		private Drawable pressDrawable;
		private FunctionItem itemData;
		private ImageView imageView;
		public MySimpleTarget(ImageView imageView, FunctionItem itemData) {
			this.imageView=imageView;
			this.itemData=itemData;
		}
		@Override
		public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
			 normalDrawable = resource;
			Glide.with(MyApplicationProxy.getInstance().getApplication())
					.load(itemData.aimage)
					.into(new SimpleTarget<GlideDrawable>() {
						@Override
						public void onResourceReady(GlideDrawable resource2, GlideAnimation<? super GlideDrawable> glideAnimation2) {
							pressDrawable = resource2;
							StateListDrawable stateListDrawable=new StateListDrawable();
							// StateListDrawable uses the first entry whose states match, so the
							// pressed entry must come first; the negated state matches whenever
							// the view is not pressed.
							stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);//按下状态
							stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);//默认状态
							imageView.setImageDrawable(stateListDrawable);
						}
					});
		}
	}

	/**
	 * Maps a function type and its permission flag to a drawable, with imagetype choosing a
	 * variant for some types. For example, type "9" with isauth "1" and imagetype "2" gives
	 * selector_online_change_bg, any other imagetype gives selector_onstealth_change_bg, and an
	 * isauth other than "1" gives onstealth_not. Types 16 to 18 and any type not listed return -1.
	 */
	public static int getResourceByType(String type, String isauth, String imagetype) {
		int resource = -1;
		if ("1".equals(type)) {
			resource = "1".equals(isauth) ? R.drawable.openguardian : R.drawable.openguardian_not;
		} else if ("2".equals(type)) {
			resource = "1".equals(isauth) ? R.drawable.chatroom_sendredenvelopes : R.drawable.chatroom_sendredenvelopes_not;
		} else if ("3".equals(type)) {
			if("1".equals(isauth)) {
				// For type "3" with permission, an imagetype other than "1" leaves the result at
				// -1.
				resource = "1".equals(imagetype) ? R.drawable.chatroom_sendbroadcast : resource;
			}else{
				resource = R.drawable.chatroom_sendbroadcast_not;
			}
		} else if ("4".equals(type)) {
			resource = "1".equals(isauth) ? R.drawable.carposition : R.drawable.carposition_not;
		} else if ("5".equals(type)) {
			resource = "1".equals(isauth) ? R.drawable.chatroom_dropegg : R.drawable.chatroom_dropegg_not;
		} else if ("6".equals(type)) {
			resource = "1".equals(isauth) ? R.drawable.chatroom_indiana : R.drawable.chatroom_indiana_not;
		} else if ("7".equals(type)) {
			if("1".equals(isauth)) {
				resource = "1".equals(imagetype) ? R.drawable.chatroom_recharge : resource;
			}else{
				// Type "7" returns a drawable only when imagetype is "1", in both the permitted
				// and not-permitted branches.
				resource = "1".equals(imagetype) ? R.drawable.chatroom_recharge_not : resource;
			}
		} else if ("8".equals(type)) {
			resource = "1".equals(isauth) ? R.drawable.chatroom_exchange : R.drawable.chatroom_exchange_not;
		} else if ("9".equals(type)) {
			resource = "1".equals(isauth) ? ("2".equals(imagetype) ? R.drawable.selector_online_change_bg : R.drawable.selector_onstealth_change_bg) : R.drawable.onstealth_not;
		} else if ("10".equals(type)) {
			resource = "1".equals(isauth) ? R.drawable.selector_spare_bg : R.drawable.roomspare_not;
		} else if ("11".equals(type)) {
			resource = "1".equals(isauth) ? R.drawable.selector_connmirc_bg : R.drawable.connmirc_not;
		} else if ("12".equals(type)) {
			resource = "1".equals(isauth) ? R.drawable.selector_pk_bg : R.drawable.pk_not;
		} else if ("13".equals(type)) {
			resource = "1".equals(isauth) ? R.drawable.selector_advice_bg : R.drawable.advice_not;
		} else if ("14".equals(type)) {
			resource = "1".equals(isauth) ? R.drawable.selector_detailtask_bg : R.drawable.detailtask_not;
		} else if ("15".equals(type)) {
			resource = "1".equals(isauth) ? R.drawable.selector_shareroom_bg : R.drawable.shareroom_not;
		} else if ("16".equals(type) || "17".equals(type) || "18".equals(type)) {
		//资源预留
		} else if ("22".equals(type)) {
			resource = "1".equals(isauth) ? R.drawable.selector_eggsmashing_bg : R.drawable.eggsmashing_not;
		} else if ("23".equals(type)) {
			resource = "1".equals(isauth) ? R.drawable.selector_turntable_bg : R.drawable.turntable_not;
		} else if ("24".equals(type)) {
			resource = "1".equals(isauth) ? R.drawable.selector_sieve_bg : R.drawable.sieve_not;
		} else if ("25".equals(type)) {
			resource = "1".equals(isauth) ? R.drawable.selector_red_envelopes_bg : R.drawable.red_envelopes_not;
		}

		return resource;
	}

	/**
	 * Returns the first-charge drawable when the logged-in user's isFCharge is "1"; with no login
	 * or any other value, it returns the normal recharge drawable.
	 */
	private int isFirstRecharge(){

		if(mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.isFCharge) && "1".equals(mLoginEntity.isFCharge)){

			return R.drawable.chatroom_isfcharge;
		}

		return R.drawable.chatroom_recharge;
	}
	
	/**
	 * Returns the "occupy" broadcast drawable only when a user is logged in and their groupid
	 * equals the groupid given to the constructor.
	 */
	private int isArmyPersonOfThisRoom(){
		if(mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.groupid) && mLoginEntity.groupid.equals(groupid)){
			
			return R.drawable.chatroom_sendbroadcast_occupy;
		}

		return R.drawable.chatroom_sendbroadcast;
	}
}
