/*
 * Binds a list of user records to list rows, reusing each inflated row through a ViewHolder kept
 * in the row's tag. getView inflates and caches the row's children only when no recycled row is
 * given, then createView fills them from the record at that position: role badge, avatar, an
 * online badge that opens a live room or voice room when tapped, medals, rich and talent levels,
 * group logo and a special id badge. Each optional part is set both shown and hidden, so a
 * recycled row does not keep the previous record's look.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.activity.LivePlayActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.ArmyGroupUtil;
import com.ixretix.uevideo.function.logic.LevelManageLogic;
import com.ixretix.uevideo.function.logic.RankingTypeLogic;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.UserInfoRsEntity;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.TLiveLocalResourceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CarOwnerListShowAdapter extends BaseAdapter {

	private Activity mActivity;
	private ArrayList<UserInfoRsEntity> mUserInfoList;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	/**
	 * Pixel height passed to the medal rendering; zero means not yet computed.
	 */
	private int mNameHight = 0;
	
	private LevelManageLogic mLevelManageLogic;
	/**
	 * 参数设置
	 * 
	 * @param context
	 * @param usrInfoList
	 */
	public CarOwnerListShowAdapter(Activity context,
			ArrayList<UserInfoRsEntity> usrInfoList) {
		this.mActivity = context;
		mUserInfoList = usrInfoList;
		mImageLoader = ImageLoader.getInstance();
		mLevelManageLogic = new LevelManageLogic(mActivity);
		mOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_showimage)
				.showImageOnFail(R.drawable.default_showimage).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

		if(0 == mNameHight){
			// Converts 16dp into pixels for this screen, so medals keep the same visual size on
			// any density.
			mNameHight = DipUtils.dip2px(mActivity, 16.0F);
		}
	
	}

	@Override
	public int getCount() {
		return mUserInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mUserInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the records.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no row can be reused: inflate the layout, look up every child
		// once and store them in the tag for later reuse.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.item_car_owner_list, null);

			holder.userinfo_roleidentity_imageview = (ImageView) convertView
					.findViewById(R.id.userinfo_roleidentity_imageview);
			holder.userinfo_header_imageview = (ImageView) convertView
					.findViewById(R.id.userinfo_header_imageview);
			
			holder.rankingplay_imageview = (ImageView) convertView
					.findViewById(R.id.rankingplay_imageview);
			
			holder.rankingtype_layout = (LinearLayout) convertView
					.findViewById(R.id.rankingtype_layout);
			
			holder.userinfo_username_textview = (TextView) convertView
					.findViewById(R.id.userinfo_username_textview);
			holder.userinfo_userid_textview = (TextView) convertView
					.findViewById(R.id.userinfo_userid_textview);


			holder.userinfo_level02_imageview = (ImageView) convertView
					.findViewById(R.id.userinfo_level02_imageview);
			
			//军团
			holder.car_list_ag_logo = (LinearLayout) convertView.findViewById(R.id.car_list_ag_logo);
			
			holder.pretty_layout = (LinearLayout) convertView.findViewById(R.id.pretty_layout);
			holder.prettyid_textview  = (TextView) convertView.findViewById(R.id.prettyid_textview);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// createView fills fresh and recycled rows alike, so all per-record state is set there.
		convertView = createView(convertView, position, holder);
		return convertView;
	}

	public View createView(View convertView, int position, ViewHolder holder) {
		final UserInfoRsEntity entity = mUserInfoList.get(position);
		/* 判断用户身份且显示 */
		String useridentityid = ChatroomUtil.getUserRoleIdentity(entity.role,"1", null);
		// A result of "-1" means no role badge; any other result is parsed as a drawable resource
		// id, so it must be a plain number.
		if ("-1".equals(useridentityid)) {
			holder.userinfo_roleidentity_imageview.setBackgroundDrawable(null);
			holder.userinfo_roleidentity_imageview.setVisibility(View.GONE);
		} else {
			holder.userinfo_roleidentity_imageview.setBackgroundResource(Integer.parseInt(useridentityid));
			holder.userinfo_roleidentity_imageview.setVisibility(View.VISIBLE);
		}

		// Glide loads the avatar asynchronously and shows default_visitor if loading fails.
		Glide.with(mActivity).load(entity.headiconurl).error(R.drawable.default_visitor).into(holder.userinfo_header_imageview);
		
		if(!TextUtils.isEmpty(entity.roomisonline)){
			
			// Only "1" (ranking_play icon) and "2" (trackroom icon) show the online badge; an
			// empty or any other value hides it.
			if("1".equals(entity.roomisonline) || "2".equals(entity.roomisonline)){
				holder.rankingplay_imageview.setVisibility(View.VISIBLE);
				if("1".equals(entity.roomisonline)){
					holder.rankingplay_imageview.setBackgroundResource(R.drawable.ranking_play);
				}else if("2".equals(entity.roomisonline)){
					holder.rankingplay_imageview.setBackgroundResource(R.drawable.trackroom);
				}	
				//在线标识监听  进入对应的房间内
				holder.rankingplay_imageview.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Builds the room entry from the record's room fields; userid takes the
						// room id, not the user's own id.
						ChatroomRsEntity chatRoomInfo = new ChatroomRsEntity();
						chatRoomInfo.roomid = entity.roomid;
						chatRoomInfo.roomVedioLink = entity.roomVedioLink;
						chatRoomInfo.roomisonline = entity.roomisonline;
						chatRoomInfo.userid = entity.roomid;
						chatRoomInfo.useridentity = entity.roomrole;
						chatRoomInfo.userimage = entity.roomheadiconurl;
						chatRoomInfo.username = entity.roomname;
						chatRoomInfo.usertalentlevel = entity.roomtalentlevel;
						chatRoomInfo.userwealthlever = entity.roomricheslevel;
						chatRoomInfo.roomimage = entity.roomimage;
						chatRoomInfo.roomtype = entity.roomtype;//房间类型 1聊天室 2直播间
						
						//直播间
						if("2".equals(entity.roomtype)){
							LoginEntity loginInfo = DB_CommonData.getLoginInfo(mActivity);
							//如果是主播并且正在推流
							if(loginInfo != null){
								// A logged-in anchor whose stream push is running gets a toast and
								// stays put, so watching a live room cannot interrupt the push.
								if(ChatroomUtil.isAnchor(loginInfo.role, ChatroomUtil.ANCHOR_MARK)&&ConstantUtil.ISPUSHING){
									if(mActivity != null)MyDialog.getInstance().getToast(mActivity, mActivity.getString(R.string.pushlive_skip_tip));
									return;
								}
							}
							
							Intent intent = new Intent(mActivity, LivePlayActivity.class);
							intent.putExtra("chatroomRs", chatRoomInfo);
			    			mActivity.startActivity(intent);
			    		//语音房
						}else{
							ChatroomUtil.getInstance(mActivity, chatRoomInfo).enterChatroom(mActivity,chatRoomInfo,false);
						}
						
						
					}
				});
			}else{
				holder.rankingplay_imageview.setVisibility(View.GONE);
			}
		}else{
			holder.rankingplay_imageview.setVisibility(View.GONE);
		}
		//勋章展示
		RankingTypeLogic.getInstance(mActivity).getRankingMark(holder.rankingtype_layout, entity.medalmark, mNameHight);
		
		holder.userinfo_username_textview.setText(entity.username);
		// The id text is always hidden in this list.
		holder.userinfo_userid_textview.setVisibility(View.GONE);
		//土豪等级背景框
		mLevelManageLogic.setRichLevelBgResource(convertView,
				entity.richkey, entity.richlever, "40", "16",entity.shinelevel);
		// 才华等级
		holder.userinfo_level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(entity.talentlevel));
		//军团logo
		if("2".equals(entity.leveltype)){
			ArmyGroupUtil.getInstance().getSociatyLogo(mActivity, holder.car_list_ag_logo, entity.sociatyshortname, entity.sociatyvaluelevel, entity.sociatylevel);
		}else{
			ArmyGroupUtil.getInstance().getAgLogo(mActivity, holder.car_list_ag_logo, entity.agshortname, entity.agvaluelevel, entity.aglevel);
		}
		//靓号
		if(!TextUtils.isEmpty(entity.prettycode)){
			// The limit of -1 keeps trailing empty parts, so the part count matches the dashes:
			// "x-8888-3" splits into three parts, shows "8888" and passes type "3" to pick the
			// background and text colour.
			String [] pretty = entity.prettycode.split("-",-1);
			// Fewer than three parts means there is no type to style with, so the badge is hidden.
			if(pretty.length>2){
				holder.pretty_layout.setVisibility(View.VISIBLE);
				holder.pretty_layout.setBackgroundResource(CommonData.getPrettyCodeBgByType(pretty[2]));
				holder.prettyid_textview.setText(pretty[1]);
				holder.prettyid_textview.setTextColor(CommonData.getPrettyCodeColorByType(pretty[2]));
				
				// A new TLiveLocalResourceUtil is created for each bound row to style the badge
				// text.
				new TLiveLocalResourceUtil(mActivity).setPrettyCodeTextViewStyles(holder.prettyid_textview, true);
			}else{
				holder.pretty_layout.setVisibility(View.GONE);
			}
		}else
			holder.pretty_layout.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Caches the children found once per inflated row, so rebinding a recycled row needs no
	 * further findViewById calls.
	 */
	static class ViewHolder {
		/* 用户头像 */
		ImageView userinfo_header_imageview;
		/* 用户排行榜中当前在线 */
		ImageView rankingplay_imageview;
		/* 勋章 */
		LinearLayout rankingtype_layout;
		
		ImageView userinfo_roleidentity_imageview;
		TextView userinfo_username_textview;
		TextView userinfo_userid_textview;
		ImageView userinfo_level02_imageview;
		
		LinearLayout car_list_ag_logo;
		
		LinearLayout pretty_layout;
		TextView prettyid_textview;

	}

}
