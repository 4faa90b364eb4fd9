/*
 * Fills a two-column grid of room tiles from a list of GetOccRoomListEntity records, reusing item
 * views through a ViewHolder stored as the view tag. Each getView call sizes the tile to half the
 * screen width. For entries flagged isUserData it fills the name, address, talent level, rounded
 * room image, guild tag and viewer count; other entries hide the room layout. Tapping a tile's
 * transparent overlay opens the user's profile when the room is offline, or builds a
 * ChatroomRsEntity and enters a live room or chat room when it is online. The group id of the
 * login entity passed at construction decides whether the guild short name shows.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.ixretix.uevideo.activity.LivePlayActivity;
import com.ixretix.uevideo.activity.MainMyInfoActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.RankingTypeLogic;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.GetOccRoomListEntity;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

/**
 * 
 * 文件描述：工会說明界面 中已參與的公會
 */
public class SociatyAGInfoAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Side length in pixels of each square tile, computed once in the constructor and 0 before
	 * that.
	 */
	private int mAreaWidth = 0;

	// 活躍用戶列表
	private ArrayList<GetOccRoomListEntity> mGetOccRoomList;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private MyDialog mMyDialog;
	private LoginEntity mLoginEntity; // 封装了登录返回信息
	private Activity mActivity;
	/**
	 * Caches the child views of one inflated item so a recycled row can skip the findViewById
	 * lookups.
	 */
	static class ViewHolder {
		RelativeLayout root_item_layout;
		RelativeLayout liveroom_layout;
		LinearLayout rankingtype_layout;
		ImageView liveroom_headerimage;
		ImageView userlevel_imageview;
		ImageView transparent_imageview;
		TextView userlevel_textview;
		TextView onlinecount_textview;
		TextView address_textview;
		TextView occag_textview;
		TextView onlinecount_wacthing;
		ImageView botmtransparent_imageview;

	}

	private PhoneInformationUtil mUtils;

	/**
	 * The list is held by reference, so changes to it appear only after notifyDataSetChanged. A
	 * null loginEntity hides every guild tag.
	 */
	public SociatyAGInfoAdapter(Activity activity,
			ArrayList<GetOccRoomListEntity> getOccRoomList,
			LoginEntity loginEntity) {
		this.mActivity = activity;
		this.mGetOccRoomList = getOccRoomList;
		mImageLoader = ImageLoader.getInstance();
		mMyDialog = MyDialog.getInstance();
		mLoginEntity = loginEntity;
		mUtils = PhoneInformationUtil.getInstance(mActivity);
		// Two tiles per row share the screen width minus an 18dp gutter. For example, a 1080px
		// screen where 18dp converts to 54px gives (1080 - 54) / 2 = 513px per tile.
		this.mAreaWidth = (mUtils.getScreenW() - DipUtils.dip2px(mActivity,
				18.0f)) / 2;
		mInflater = LayoutInflater.from(mActivity);
		mOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_showimage)
				.showImageForEmptyUri(R.drawable.default_showimage)
				.showImageOnFail(R.drawable.default_showimage)
				.cacheInMemory(true).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	@Override
	public int getCount() {
		return mGetOccRoomList.size();
	}

	@Override
	public Object getItem(int position) {
		return mGetOccRoomList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an entry when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Read before the view is bound so the anonymous click listener below can capture this
		// position's entity.
		final GetOccRoomListEntity entity = mGetOccRoomList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.sociatyaginfo_list_show_item, null);
			holder.root_item_layout = (RelativeLayout) convertView
					.findViewById(R.id.root_item_layout);
			holder.liveroom_layout = (RelativeLayout) convertView
					.findViewById(R.id.liveroom_layout);
			holder.rankingtype_layout = (LinearLayout) convertView
					.findViewById(R.id.rankingtype_layout);
			holder.liveroom_headerimage = (ImageView) convertView
					.findViewById(R.id.liveroom_headerimage);
			holder.userlevel_imageview = (ImageView) convertView
					.findViewById(R.id.userlevel_imageview);
			holder.transparent_imageview = (ImageView) convertView
					.findViewById(R.id.transparent_imageview);
			holder.userlevel_textview = (TextView) convertView
					.findViewById(R.id.userlevel_textview);
			holder.onlinecount_textview = (TextView) convertView
					.findViewById(R.id.onlinecount_textview);
			holder.address_textview = (TextView) convertView
					.findViewById(R.id.address_textview2);
			holder.occag_textview = (TextView) convertView
					.findViewById(R.id.occag_textview);
			holder.onlinecount_wacthing = (TextView) convertView
					.findViewById(R.id.onlinecount_wacthing);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A fresh square LayoutParams is built on every bind, so a recycled view never keeps the
		// margin from its previous position.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				mAreaWidth, mAreaWidth);
		// Even positions sit in the left column and odd ones in the right. For example, position 4
		// gets the 6dp left margin and position 5 gets the 6dp right margin.
		if (position % 2 == 0)// 左邊隔6dp 右邊就不隔
		{
			params.leftMargin = DipUtils.dip2px(mActivity, 6.0f);
			holder.root_item_layout.setLayoutParams(params);
		} else { // 右邊隔6dp 左邊不隔
			params.rightMargin = DipUtils.dip2px(mActivity, 6.0f);
			holder.root_item_layout.setLayoutParams(params);
		}
		// Entries without isUserData keep their sized cell but hide liveroom_layout, leaving the
		// tile empty.
		if (entity.isUserData) {
			holder.liveroom_layout.setVisibility(View.VISIBLE);
			// 頭像框
			RankingTypeLogic.getInstance(mActivity).getRankingMark(
					holder.rankingtype_layout, entity.medalmark,
					DipUtils.dip2px(mActivity, 16.0f));
			// 地址
			if (!TextUtils.isEmpty(entity.address)) {
				// Prefixed with a dash and parsed as HTML, so any markup in the address is
				// rendered, not shown as text.
				holder.address_textview.setText(Html.fromHtml(" - "
						+ entity.address));
			} else {
				holder.address_textview.setText("");
			}
			// 用戶名稱
			if (!TextUtils.isEmpty(entity.username)) {
				holder.userlevel_textview
						.setText(Html.fromHtml(entity.username));
			} else {
				holder.userlevel_textview.setText("");
			}
			// 活躍用戶數量
			if (!TextUtils.isEmpty(entity.count) && !entity.count.equals("0")) {
				// Text appears only for a non-empty count other than "0". The visibility set here
				// is overridden by the online check that follows occAG.
				holder.onlinecount_textview.setText(entity.count);
				holder.onlinecount_wacthing.setVisibility(View.VISIBLE);
			} else {
				holder.onlinecount_textview.setText("");
				holder.onlinecount_wacthing.setVisibility(View.GONE);
			}
			holder.userlevel_imageview.setImageResource(ChatroomUtil.getTalentLevelDrawableID(entity.usertalentlevel));
			// A final copy of the holder so the anonymous Glide target can reach it.
			final ViewHolder viewHolder = holder;
			// Loaded as a Bitmap so setResource receives the decoded image. The default background
			// fills the view while loading and on failure, and all cached forms go to disk.
			Glide.with(mActivity).load(entity.roomimage).asBitmap()
					.placeholder(R.drawable.liveroom_default_bg)
					.error(R.drawable.liveroom_default_bg)
					.dontAnimate()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(new BitmapImageViewTarget(holder.liveroom_headerimage) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            super.setResource(resource);
                            // After the plain bitmap is set, it is replaced with a drawable built
                            // from the same bitmap with an 18px corner radius.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mActivity.getResources(), resource);
                            circularBitmapDrawable.setCornerRadius(18.0f);
                            viewHolder.liveroom_headerimage.setImageDrawable(circularBitmapDrawable);
                        }
                    });
			// A new listener is set on every bind, replacing the one the recycled view held for
			// its earlier entity.
			holder.transparent_imageview
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// 离线时查看用户信息，否则进入房间
							if ("0".equals(entity.roomisonline)) {
								// 自己的需要在个人中心查阅，他人信息可在个人资料查看
								if (!DB_CommonData
										.isCurrentLoginUserId(entity.roomid)) {
									mActivity.startActivity(new Intent(mActivity,
											MainMyInfoActivity.class).putExtra(
											"ismeinterface",
											false).putExtra(
											"friendid",
											entity.roomid));
								} else {
									MyDialog.getInstance().getToast(
											mActivity,
											mActivity
													.getString(R.string.system_res_lookuserinfo_tip));
								}
							} else if ("1".equals(entity.roomisonline)
									|| "2".equals(entity.roomisonline)) {
								// Only the values "1" and "2" open a room. Any roomisonline value
								// other than "0", "1" or "2", including null, makes the tap do
								// nothing.
								ChatroomRsEntity chatroomEntity = new ChatroomRsEntity();
								chatroomEntity.roomid = entity.roomid;
								chatroomEntity.roomVedioLink = entity.roomVedioLink;
								chatroomEntity.roomisonline = entity.roomisonline;
								// 主播的用户ID即为直播间id
								chatroomEntity.userid = entity.roomid;
								chatroomEntity.useridentity = entity.roomrole;
								// 用户头像
								chatroomEntity.userimage = entity.roomheadiconurl;
								// 用户名称
								chatroomEntity.username = entity.username;
								// The username here comes from the entity's username, whereas the
								// ranking list adapter fills it from roomname.
								chatroomEntity.roomname = entity.roomname;
								chatroomEntity.usertalentlevel = entity.roomtalentlevel;
								chatroomEntity.userwealthlever = entity.roomricheslevel;
								// 房间图片
								chatroomEntity.roomimage = entity.roomimage;
								chatroomEntity.roomtype = entity.roomtype;
								// roomtype 为 2 时进入直播间，否则进入聊天室
								if ("2".equals(chatroomEntity.roomtype)) {
										// Only a logged-in user whose role ChatroomUtil.isAnchor
										// accepts is checked against ConstantUtil.ISPUSHING. Every
										// other user goes straight to LivePlayActivity.
										LoginEntity loginRsEntity = DB_CommonData
												.getLoginInfo(mActivity);
										if (loginRsEntity != null
												&& ChatroomUtil
														.isAnchor(
																loginRsEntity.role,
																ChatroomUtil.ANCHOR_MARK)) {
											if (ConstantUtil.ISPUSHING) { // 如果是主播自己之前的直播正在进行时，则不跳转
												if (mActivity != null) {
													MyDialog
															.getInstance()
															.getToast(
																	mActivity,
																	mActivity
																			.getString(R.string.pushlive_skip_tip));
												}
												// Leaves onClick without starting any activity while
												// the anchor's own push is running.
												return;
											}
										}
										Intent intent = new Intent(mActivity,
												LivePlayActivity.class);
										intent.putExtra(
												"chatroomRs",
												chatroomEntity);
										// The entity travels as the "chatroomRs" extra, so
										// ChatroomRsEntity must be Parcelable or Serializable for
										// this putExtra to apply.
										mActivity.startActivity(intent);
								} else {
									// Any roomtype other than "2", including null, enters the room
									// through ChatroomUtil's chat room path.
									ChatroomUtil
											.getInstance(mActivity,
													chatroomEntity)
											.enterChatroom(mActivity,
													chatroomEntity, false);
								}
							}
						}
					});
			occAG(holder, entity);

			// 离线或无人观看时不显示在线人数
			if ("0".equals(entity.roomisonline)) {
				holder.onlinecount_textview.setVisibility(View.GONE);
				holder.onlinecount_wacthing.setVisibility(View.GONE);
			} else {
				// A count that is null or not an integer, such as "abc", throws and leaves count
				// at 0, which hides both views. A count of "3" shows them.
				int count = 0;
				try {
					count = Integer.parseInt(entity.count);
				} catch (Exception e) {
				}
				if (count > 0) {
					holder.onlinecount_textview.setVisibility(View.VISIBLE);
					holder.onlinecount_wacthing.setVisibility(View.VISIBLE);
				} else {
					holder.onlinecount_textview.setVisibility(View.GONE);
					holder.onlinecount_wacthing.setVisibility(View.GONE);
				}
			}

		} else {
			holder.liveroom_layout.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Shows entity.agshortname only when the login entity has a non-empty group id equal to the
	 * entity's group id. A null login entity or a mismatch, such as "12" against "15", hides the
	 * tag.
	 */
	private void occAG(ViewHolder convertView, GetOccRoomListEntity entity) {
		if (mLoginEntity != null
				&& !TextUtils.isEmpty(mLoginEntity.groupid)
				&& mLoginEntity.groupid.equals(entity.groupid))// 判斷如果是同一个公会則顯示
		{
			convertView.occag_textview.setVisibility(View.VISIBLE);
			convertView.occag_textview.setText(entity.agshortname);
		} else {
			convertView.occag_textview.setVisibility(View.GONE);
		}
	}

}
