/*
 * Binds a list of UserInfoRsEntity ranking entries into rows of the ranking_type_list_show_item
 * layout. The board type string mType and the tab index mTabPosition decide the badge, the content
 * text and the gift area of each row. getView reuses or inflates a row and caches its child views
 * in a ViewHolder, then createView fills the row from the entity at that position. When an entry
 * has a non-empty sub-list, tapping its gift area toggles mCurrentPosition, the single expanded
 * row, and notifyDataSetChanged rebinds so that createView appends one child row per sub-entry,
 * each built by getRankingTypeListItem. Taps open a profile screen, or a chatroom when the room is
 * live, and avatar and gift images load asynchronously through ImageLoader and
 * UyiImageCacheHandler.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretix.uevideo.activity.MainMyInfoActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.service.GoodsListService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.ArmyGroupUtil;
import com.ixretix.uevideo.function.logic.LevelManageLogic;
import com.ixretix.uevideo.function.logic.RankingTypeLogic;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.http.entity.UserInfoRsEntity;
import com.ixretix.uevideo.pic.UyiImageCacheHandler;
import com.ixretix.uevideo.pic.UyiImageCacheHandler.UyiImageCacheHandlerCallBack;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.TLiveLocalResourceUtil;
import com.ixretix.uevideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 根据类型显示排行榜类型对应的展示样式
 * 
 */
public class RankingTypeListAdapter extends BaseAdapter {
	/**
	 * 当前上下文对象
	 */
	private Activity						mActivity;
	/**
	 * 用户信息列表
	 */
	private ArrayList<UserInfoRsEntity>		mUserInfoList;

	/** 已经显示的图片路径列表 **/
	private List<String>					mDisplayedImages	= Collections.synchronizedList(new LinkedList<String>());
	/** 图片显示选择器 **/
	private ImageLoader						mImageLoader;
	/** 记录当前点击的Item下标 */
	private int								mCurrentPosition	= -1;
	/**
	 * Board type string compared against "1" to "6" in createView and getRankingTypeListItem; it
	 * picks the rank badge, the content text source and the gift icon params, and any other value
	 * falls into the default branches.
	 */
	private String							mType;
	/**
	 * Tab index from the caller; only the value 3 changes behavior, making type 2 and type 3 rows
	 * apply headerParams to their header with 8 dp margins on both sides.
	 */
	private int								mTabPosition		= -1;
	/**
	 * Looks up the gift entry for an entity's productid so that its image URL can be loaded into
	 * the gift icon.
	 */
	private GoodsListService				mGoodsListService;
	private LinearLayout.LayoutParams		mParams;
	/**
	 * A single 50 x 66 dp LayoutParams object shared by all rows; createView changes its gravity
	 * and margins in place, so every row that already holds it sees the change.
	 */
	private LinearLayout.LayoutParams		headerParams;
	/**
	 * 显示头像的配置器
	 */
	private DisplayImageOptions				mOptions;
	/**
	 * Pixel height of 16 dp, passed to RankingTypeLogic.getRankingMark when drawing medal marks in
	 * both top-level and child rows.
	 */
	private int								mNameHight			= 0;

	/**
	 * Both gift icon params measure 16 x 16 dp, so the icon ends up the same size whichever of the
	 * two the image callbacks pick.
	 */
	private LinearLayout.LayoutParams		layoutParams_14dp;
	private LinearLayout.LayoutParams		layoutParams_12dp;
	/**
	 * Sets the wealth level badge inside whichever row view it is given; top-level and child rows
	 * both use this one instance.
	 */
	private LevelManageLogic				mLevelManageLogic;

	/**
	 * Caches a row's child views and is stored as the row's tag, so a recycled row skips the
	 * findViewById lookups.
	 */
	static class ViewHolder {
		/** 排名 */
		TextView			userinfo_position_textview;
		/** 排名图像 */
		ImageView			userinfo_position_imageview;
		/** 排名区域 */
		RelativeLayout		ranking_position_rl;
		/** 礼物及展开区域 */
		RelativeLayout		ranking_gift_layout;
		/** 礼物图标 */
		ImageView			ranking_gift_imageview;
		/** 排行榜列表项容器 */
		LinearLayout		ranking_item_layout;
		/** 头像 */
		CircleImageView		userinfo_header_imageview;
		/** 展开收缩图标 */
		ImageView			expand_imageview;
		/** 第一名礼物外边框 */
		RelativeLayout		ranking_giftsource_layout;
		/** 排行榜参数容器列表 */
		LinearLayout		rankingheader_layout;
		/** 播放状态 */
		ImageView			rankingplay_imageview;
		/** 排行榜用户列表名称 */
		TextView			userinfo_username_textview;
		/** 排行榜用户列表用户id */
		TextView			userinfo_userid_textview;
		/** 用户等级 */
		ImageView			userinfo_level02_imageview;
		/** 军团标识 */
		LinearLayout		rankingtype_list_ag_logo;
		/** 色彩ID容器 */
		LinearLayout		pretty_layout;
		/** 色彩ID文本 */
		TextView			prettyid_textview;
		/** 排行榜勋章 */
		LinearLayout		rankingtype_layout;
		/** 爱豆榜內容 */
		TextView			userinfo_content_textview;
		/** 贵族图标 */
		ImageView			userinfo_vipidentity_imageview;
		/** 用户身份 */
		ImageView			userinfo_roleidentity_imageview;
		/** 用户信息区域 */
		LinearLayout		userinfo_params_layout;
		ImageView			divider_line_imageview;
		LinearLayout		rightinfo_layout;
		/** 置顶文本 **/
		TextView			topranking_textview;
	}

	/**
	 * Keeps a reference to the caller's list instead of a copy, so the caller's changes appear
	 * after notifyDataSetChanged; the pixel-sized layout params are built once here rather than
	 * once per row.
	 */
	public RankingTypeListAdapter(Activity mActivity, ArrayList<UserInfoRsEntity> mUserInfoList, String mType, int mTabPosition) {
		this.mActivity = mActivity;
		this.mUserInfoList = mUserInfoList;
		this.mImageLoader = ImageLoader.getInstance();
		this.mType = mType;
		mGoodsListService = new GoodsListService();
		mParams = new LinearLayout.LayoutParams(DipUtils.dip2px(mActivity, 30), DipUtils.dip2px(mActivity, 30));
		headerParams = new LinearLayout.LayoutParams(DipUtils.dip2px(mActivity, 50), DipUtils.dip2px(mActivity, 66));
		// Avatars are cached in memory and on disk, so scrolling back to a row does not fetch its
		// image again; a RoundedBitmapDisplayer radius of 0 leaves the bitmap corners unrounded.
		mOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		this.mTabPosition = mTabPosition;
		layoutParams_14dp = new LinearLayout.LayoutParams(DipUtils.dip2px(mActivity, 16), DipUtils.dip2px(mActivity, 16));
		layoutParams_12dp = new LinearLayout.LayoutParams(DipUtils.dip2px(mActivity, 16), DipUtils.dip2px(mActivity, 16));

		// mNameHight starts at 0, so this branch runs on construction and stores the 16 dp pixel
		// height used for medal marks.
		if(mNameHight == 0)
			mNameHight = DipUtils.dip2px(mActivity, 16);

		// One level helper serves every row bound by this adapter.
		mLevelManageLogic = new LevelManageLogic(mActivity);
	}

	/**
	 * 清除保持图片内容
	 */
	public void removeDisplayImages() {
		mDisplayedImages.clear();
	}

	@Override
	public int getCount() {
		// The row count is read from the caller's list on each call.
		return mUserInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mUserInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot and not the user when the list
		// is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// No row to recycle: inflate a fresh one and look up each child view once; inflating with
		// a null parent drops the layout params of the XML root, so the list supplies default
		// ones.
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.ranking_type_list_show_item, null);
			holder.userinfo_position_imageview = (ImageView) convertView.findViewById(R.id.userinfo_position_imageview);
			holder.userinfo_position_textview = (TextView) convertView.findViewById(R.id.userinfo_position_textview);
			holder.ranking_gift_layout = (RelativeLayout) convertView.findViewById(R.id.ranking_gift_layout);
			holder.ranking_gift_imageview = (ImageView) convertView.findViewById(R.id.ranking_gift_imageview);
			holder.ranking_item_layout = (LinearLayout) convertView.findViewById(R.id.ranking_item_layout);
			holder.userinfo_header_imageview = (CircleImageView) convertView.findViewById(R.id.userinfo_header_imageview);
			holder.expand_imageview = (ImageView) convertView.findViewById(R.id.expand_imageview);
			holder.ranking_giftsource_layout = (RelativeLayout) convertView.findViewById(R.id.ranking_giftsource_layout);
			holder.rankingheader_layout = (LinearLayout) convertView.findViewById(R.id.rankingheader_layout);
			holder.rankingplay_imageview = (ImageView) convertView.findViewById(R.id.rankingplay_imageview);
			holder.userinfo_username_textview = (TextView) convertView.findViewById(R.id.userinfo_username_textview);
			holder.userinfo_userid_textview = (TextView) convertView.findViewById(R.id.userinfo_userid_textview);
			holder.userinfo_level02_imageview = (ImageView) convertView.findViewById(R.id.userinfo_level02_imageview);
			holder.rankingtype_list_ag_logo = (LinearLayout) convertView.findViewById(R.id.rankingtype_list_ag_logo);
			holder.pretty_layout = (LinearLayout) convertView.findViewById(R.id.pretty_layout);
			holder.prettyid_textview = (TextView) convertView.findViewById(R.id.prettyid_textview);
			holder.rankingtype_layout = (LinearLayout) convertView.findViewById(R.id.rankingtype_layout);
			holder.userinfo_content_textview = (TextView) convertView.findViewById(R.id.userinfo_content_textview);
			holder.userinfo_vipidentity_imageview = (ImageView) convertView.findViewById(R.id.userinfo_vipidentity_imageview);
			holder.userinfo_roleidentity_imageview = (ImageView) convertView.findViewById(R.id.userinfo_roleidentity_imageview);
			holder.userinfo_params_layout = (LinearLayout) convertView.findViewById(R.id.userinfo_params_layout);
			holder.rightinfo_layout = (LinearLayout) convertView.findViewById(R.id.rightinfo_layout);
			holder.divider_line_imageview = (ImageView) convertView.findViewById(R.id.divider_line_imageview);
			// The else branch depends on every row this method creates carrying its holder as the
			// tag.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All binding happens in createView, which has to reset each view it touches because a
		// recycled row still shows the previous entity's state.
		createView(convertView, position, holder);

		return convertView;
	}

	/**
	 * Fills a row from mUserInfoList at position and returns the same convertView. Each view is
	 * given an explicit state (visible or gone, text or empty) because recycled rows keep their
	 * old values. Later blocks overwrite earlier ones, so the order of the mType blocks and of the
	 * sub-list check decides the final badge and gift area visibility.
	 */
	public View createView(View convertView, final int position, final ViewHolder viewHolder) {
		final UserInfoRsEntity entity = mUserInfoList.get(position);
		// Live-room icon: roomisonline "1" shows ranking_play, "2" shows trackroom, and any other
		// value, including empty or null, hides it.
		if(!TextUtils.isEmpty(entity.roomisonline)) {
			if("1".equals(entity.roomisonline) || "2".equals(entity.roomisonline)) {
				viewHolder.rankingplay_imageview.setVisibility(View.VISIBLE);
				if("1".equals(entity.roomisonline)) {
					viewHolder.rankingplay_imageview.setBackgroundResource(R.drawable.ranking_play);
				} else if("2".equals(entity.roomisonline)) {
					viewHolder.rankingplay_imageview.setBackgroundResource(R.drawable.trackroom);
				}
				// A hidden icon keeps any old listener, but a view that is GONE cannot be tapped.
				viewHolder.rankingplay_imageview.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ChatroomRsEntity mChatroomRsEntity = new ChatroomRsEntity();
						mChatroomRsEntity.roomid = entity.roomid;
						mChatroomRsEntity.roomVedioLink = entity.roomVedioLink;
						mChatroomRsEntity.roomisonline = entity.roomisonline;
						// The chatroom entity is built from the room fields, so its userid takes
						// the room id rather than the ranked user's id.
						mChatroomRsEntity.userid = entity.roomid;
						mChatroomRsEntity.useridentity = entity.roomrole;
						mChatroomRsEntity.userimage = entity.roomheadiconurl;
						mChatroomRsEntity.username = entity.roomname;
						mChatroomRsEntity.usertalentlevel = entity.roomtalentlevel;
						mChatroomRsEntity.userwealthlever = entity.roomricheslevel;
						mChatroomRsEntity.roomimage = entity.roomimage;
						ChatroomUtil.getInstance(mActivity, mChatroomRsEntity).enterChatroom(mActivity, mChatroomRsEntity, false);
					}
				});
			} else
				viewHolder.rankingplay_imageview.setVisibility(View.GONE);
		} else
			viewHolder.rankingplay_imageview.setVisibility(View.GONE);

		// An empty or null name sets an empty string, so a recycled row does not keep the previous
		// user's name.
		if(!TextUtils.isEmpty(entity.username))
			viewHolder.userinfo_username_textview.setText(entity.username);
		else
			viewHolder.userinfo_username_textview.setText("");

		// The id is wrapped in parentheses; for example, userid 1024 shows as "(1024)".
		if(!TextUtils.isEmpty(entity.userid))
			viewHolder.userinfo_userid_textview.setText("(" + entity.userid + ")");
		else
			viewHolder.userinfo_userid_textview.setText("");

		// Passes the whole row so that the helper can find its own badge views inside it.
		mLevelManageLogic.setRichLevelBgResource(convertView, entity.richkey, entity.richlever, "40", "16", entity.shinelevel);

		/** 设置主播达人等级头像 ***/
		viewHolder.userinfo_level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(entity.talentlevel));

		/*** 显示排行勋章逻辑 **/
		RankingTypeLogic.getInstance(mActivity).getRankingMark(viewHolder.rankingtype_layout, entity.medalmark, mNameHight);

		// leveltype "2" draws the sociaty logo from the sociaty fields; any other value draws the
		// army group logo from the ag fields, into the same container.
		if("2".equals(entity.leveltype))
			ArmyGroupUtil.getInstance().getSociatyLogo(mActivity, viewHolder.rankingtype_list_ag_logo, entity.sociatyshortname, entity.sociatyvaluelevel,
					entity.sociatylevel);
		else
			ArmyGroupUtil.getInstance().getAgLogo(mActivity, viewHolder.rankingtype_list_ag_logo, entity.agshortname, entity.agvaluelevel, entity.aglevel);

		if(!TextUtils.isEmpty(entity.prettycode)) {
			// 解析以-分隔的靓号信息，第二段为显示的号码，第三段为靓号类型
			String[] prettySplit = entity.prettycode.split("-", -1);
			// At least three segments are needed: "x-8888-2" shows 8888 styled by type "2", while
			// "x-8888" splits into two parts and hides the area. The -1 limit keeps trailing empty
			// parts, so "x-8888-" still gives three parts, the last of them empty.
			if(prettySplit.length > 2) {
				viewHolder.pretty_layout.setVisibility(View.VISIBLE);
				viewHolder.pretty_layout.setBackgroundResource(CommonData.getPrettyCodeBgByType(prettySplit[2]));// 设置背景样式
				viewHolder.prettyid_textview.setTextColor(CommonData.getPrettyCodeColorByType(prettySplit[2]));// 设置文本色彩
				viewHolder.prettyid_textview.setText(prettySplit[1]);
				new TLiveLocalResourceUtil(mActivity).setPrettyCodeTextViewStyles(viewHolder.prettyid_textview, true);
			} else {
				viewHolder.pretty_layout.setVisibility(View.GONE);
			}
		} else
			viewHolder.pretty_layout.setVisibility(View.GONE);

		// Tapping the user info area opens that user's profile, unless the id belongs to the
		// logged-in user, in which case only a toast is shown.
		viewHolder.userinfo_params_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!DB_CommonData.isCurrentLoginUserId(entity.userid)) {
					mActivity.startActivity(new Intent(mActivity, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid",
							entity.userid));
				} else {
					MyDialog.getInstance().getToast(mActivity, mActivity.getString(R.string.system_res_lookuserinfo_tip));
				}
			}
		});

		// First pass on the rank and gift area by board type; for type 6 the badge is replaced
		// again by the block further down, and the sub-list check below overrides the gift area
		// visibility for every type.
		if("6".equals(mType)) {
			// rankingdes "0" and "1" both reset the gift area to 50 x 66 dp with a transparent
			// frame; any other value keeps the size and frame the recycled row already had.
			if("0".equals(entity.rankingdes)) {
				viewHolder.ranking_gift_layout.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DipUtils.dip2px(mActivity, 50), DipUtils.dip2px(mActivity, 66));
				viewHolder.ranking_gift_layout.setLayoutParams(params);
				viewHolder.ranking_giftsource_layout.setBackgroundResource(android.R.color.transparent);
			} else if("1".equals(entity.rankingdes)) {
				viewHolder.ranking_gift_layout.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DipUtils.dip2px(mActivity, 50), DipUtils.dip2px(mActivity, 66));
				viewHolder.ranking_gift_layout.setLayoutParams(params);
				viewHolder.ranking_giftsource_layout.setBackgroundResource(android.R.color.transparent);
			} else {
				viewHolder.ranking_gift_layout.setVisibility(View.VISIBLE);
			}
		} else if("1".equals(mType) || "2".equals(mType) || "3".equals(mType)) {
			// Types 1, 2 and 3 show the medal image and the rankingNo text, and hide the gift
			// area.
			viewHolder.userinfo_position_imageview.setVisibility(View.VISIBLE);
			viewHolder.userinfo_position_textview.setVisibility(View.VISIBLE);
			// The medal follows the row position, not rankingNo: rows 0, 1 and 2 get rank_one,
			// rank_two and rank_three, and every later row gets rank_nomal.
			if(position == 0) {
				viewHolder.userinfo_position_imageview.setImageResource(R.drawable.rank_one);
				viewHolder.userinfo_position_textview.setText(entity.rankingNo);
			} else if(position == 1) {
				viewHolder.userinfo_position_imageview.setImageResource(R.drawable.rank_two);
				viewHolder.userinfo_position_textview.setText(entity.rankingNo);
			} else if(position == 2) {
				viewHolder.userinfo_position_imageview.setImageResource(R.drawable.rank_three);
				viewHolder.userinfo_position_textview.setText(entity.rankingNo);
			} else {
				viewHolder.userinfo_position_imageview.setVisibility(View.VISIBLE);
				viewHolder.userinfo_position_textview.setVisibility(View.VISIBLE);
				viewHolder.userinfo_position_imageview.setImageResource(R.drawable.rank_nomal);
				viewHolder.userinfo_position_textview.setText(entity.rankingNo);
			}
			// The gift area is hidden here, but the sub-list check below shows it again when the
			// entity has a non-empty list.
			viewHolder.ranking_gift_layout.setVisibility(View.GONE);
		} else {
			// Any other type, such as 4, 5 or an unknown value, shows the gift area together with
			// the same position-based medals as types 1 to 3.
			viewHolder.ranking_gift_layout.setVisibility(View.VISIBLE);
			viewHolder.userinfo_position_imageview.setVisibility(View.VISIBLE);
			viewHolder.userinfo_position_textview.setVisibility(View.VISIBLE);
			if(position == 0) {
				viewHolder.userinfo_position_imageview.setImageResource(R.drawable.rank_one);
				viewHolder.userinfo_position_textview.setText(entity.rankingNo);
			} else if(position == 1) {
				viewHolder.userinfo_position_imageview.setImageResource(R.drawable.rank_two);
				viewHolder.userinfo_position_textview.setText(entity.rankingNo);
			} else if(position == 2) {
				viewHolder.userinfo_position_imageview.setImageResource(R.drawable.rank_three);
				viewHolder.userinfo_position_textview.setText(entity.rankingNo);
			} else {
				viewHolder.userinfo_position_imageview.setVisibility(View.VISIBLE);
				viewHolder.userinfo_position_textview.setVisibility(View.VISIBLE);
				viewHolder.userinfo_position_imageview.setImageResource(R.drawable.rank_nomal);
				viewHolder.userinfo_position_textview.setText(entity.rankingNo);
			}
		}

		// 处理普通用户
		String userRoleIdentity = ChatroomUtil.getUserRoleIdentity(entity.role, "1", null);
		// getUserRoleIdentity returns "-1" for no badge and otherwise a drawable resource id as a
		// string, which Integer.parseInt turns back into an int; a non-numeric string would throw
		// NumberFormatException. Clearing the background keeps a recycled row from showing an old
		// badge.
		if("-1".equals(userRoleIdentity)) {
			viewHolder.userinfo_roleidentity_imageview.setBackgroundDrawable(null);
			viewHolder.userinfo_roleidentity_imageview.setVisibility(View.GONE);
		} else {
			viewHolder.userinfo_roleidentity_imageview.setBackgroundResource(Integer.parseInt(userRoleIdentity));
			viewHolder.userinfo_roleidentity_imageview.setVisibility(View.VISIBLE);
		}

		// 处理是否VIP
		String userRoleIdentityvip = ChatroomUtil.getUserRoleIdentity(entity.role, "2", null);
		// The same lookup with "2" selects the VIP badge instead of the role badge.
		if("-1".equals(userRoleIdentityvip)) {
			viewHolder.userinfo_vipidentity_imageview.setBackgroundDrawable(null);
			viewHolder.userinfo_vipidentity_imageview.setVisibility(View.GONE);
		} else {
			viewHolder.userinfo_vipidentity_imageview.setBackgroundResource(Integer.parseInt(userRoleIdentityvip));
			viewHolder.userinfo_vipidentity_imageview.setVisibility(View.VISIBLE);
		}

		// Child rows left from an earlier expansion are removed first, because this container may
		// come from a recycled row.
		viewHolder.ranking_item_layout.removeAllViews();

		// Only the row whose position equals mCurrentPosition is expanded, and -1 means no row is.
		// A full row layout is inflated for each entry of entity.list every time this row is
		// bound.
		if(mCurrentPosition == position) {
			if(entity.list != null && entity.list.size() > 0) {
				for(int i = 0; i < entity.list.size(); i++) {
					View view = getRankingTypeListItem(entity.list.get(i), i);
					// Setting a listener, even an empty one, makes the container clickable, so
					// taps on it are consumed here and do not reach the list's own item click.
					viewHolder.ranking_item_layout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
					viewHolder.ranking_item_layout.addView(view);
				}
			}
			// The arrow points up on the expanded row and down on every other row.
			viewHolder.expand_imageview.setBackgroundResource(R.drawable.ranking_nextup_img);
		} else {
			viewHolder.expand_imageview.setBackgroundResource(R.drawable.ranking_nextdown_img);
		}

		// A non-empty sub-list always shows the gift area and makes it the expand toggle, whatever
		// the mType blocks above set.
		if(entity.list != null && entity.list.size() > 0) {
			viewHolder.ranking_gift_layout.setVisibility(View.VISIBLE);
			if(viewHolder.ranking_gift_layout.getVisibility() == View.VISIBLE) {
				viewHolder.ranking_gift_layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping a collapsed row expands it, which collapses the row that was
						// open; tapping the open row sets -1. For example, with row 2 open, a tap
						// on row 5 gives 5, and a second tap on row 5 gives -1.
						if(mCurrentPosition != position) {
							mCurrentPosition = position;
						} else {
							mCurrentPosition = -1;
						}
						// Rebinding the visible rows lets createView add or remove the child rows
						// and flip the arrows.
						notifyDataSetChanged();
					}
				});
				viewHolder.expand_imageview.setVisibility(View.VISIBLE);
			}
		} else {
			// Without a sub-list there is nothing to expand, so the gift area and the arrow are
			// hidden.
			viewHolder.ranking_gift_layout.setVisibility(View.GONE);
			viewHolder.ranking_gift_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!DB_CommonData.isCurrentLoginUserId(entity.userid)) {
						mActivity.startActivity(new Intent(mActivity, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid",
								entity.userid));
					} else {
						MyDialog.getInstance().getToast(mActivity, mActivity.getString(R.string.system_res_lookuserinfo_tip));
					}
				}
			});
			viewHolder.expand_imageview.setVisibility(View.GONE);
		}

		// The gift icon is set only when productid finds a product with a non-empty purl;
		// otherwise the icon keeps whatever the row showed before.
		if(!TextUtils.isEmpty(entity.productid)) {
			GoodsListRsEntity goodsByProductid = mGoodsListService.getGoodsByProductid(entity.productid);
			if(goodsByProductid != null && !TextUtils.isEmpty(goodsByProductid.purl)) {
				UyiImageCacheHandler.getInstance(mActivity).handlerGiftImage(goodsByProductid.purl, new UyiImageCacheHandlerCallBack() {

					@Override
					public void getDrawable(Drawable drawable) {
						// The callback writes into the holder captured for this binding; types 5
						// and 6 take layoutParams_14dp, and all other types take
						// layoutParams_12dp.
						if("5".equals(mType) || "6".equals(mType))
							viewHolder.ranking_gift_imageview.setLayoutParams(layoutParams_14dp);
						else
							viewHolder.ranking_gift_imageview.setLayoutParams(layoutParams_12dp);

						// Clearing the bitmap first means only the loaded background drawable is
						// shown.
						viewHolder.ranking_gift_imageview.setImageBitmap(null);
						viewHolder.ranking_gift_imageview.setBackgroundDrawable(drawable);
					}
				});
			}
		}

		// The avatar loads asynchronously with mOptions, and only a successful load updates the
		// view, so after a failure or cancel it keeps its earlier image.
		mImageLoader.displayImage(entity.headiconurl, viewHolder.userinfo_header_imageview, mOptions, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Removes the placeholder background so that only the loaded bitmap is drawn.
				viewHolder.userinfo_header_imageview.setBackgroundDrawable(null);
				viewHolder.userinfo_header_imageview.setImageBitmap(loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});

		// Second pass by board type, which sets the content text; for type 6 it also replaces the
		// medal and position text chosen above, keyed on rankingdes.
		if("6".equals(mType)) {
			if(!TextUtils.isEmpty(entity.agcount)) {
				viewHolder.userinfo_content_textview.setText(Html.fromHtml(entity.agcount));
			} else {
				viewHolder.userinfo_content_textview.setText("");
			}
			// rankingdes "0" shows rank_one with the chatroom_res_todayopline string, "1" shows
			// rank_nomal with ranking_res_competition, and any other value shows rank_nomal with
			// agdes rendered as HTML; the text is white in all three cases.
			if("0".equals(entity.rankingdes)) {
				viewHolder.userinfo_position_imageview.setVisibility(View.VISIBLE);
				viewHolder.userinfo_position_textview.setVisibility(View.VISIBLE);
				viewHolder.userinfo_position_imageview.setImageResource(R.drawable.rank_one);
				viewHolder.userinfo_position_textview.setTextColor(mActivity.getResources().getColor(R.color.white));
				viewHolder.userinfo_position_textview.setText(mActivity.getString(R.string.chatroom_res_todayopline));
			} else if("1".equals(entity.rankingdes)) {
				viewHolder.userinfo_position_textview.setVisibility(View.VISIBLE);
				viewHolder.userinfo_position_imageview.setVisibility(View.VISIBLE);
				viewHolder.userinfo_position_imageview.setImageResource(R.drawable.rank_nomal);
				viewHolder.userinfo_position_textview.setTextColor(mActivity.getResources().getColor(R.color.white));
				viewHolder.userinfo_position_textview.setText(mActivity.getString(R.string.ranking_res_competition));
			} else {
				viewHolder.userinfo_position_imageview.setVisibility(View.VISIBLE);
				viewHolder.userinfo_position_textview.setVisibility(View.VISIBLE);
				viewHolder.userinfo_position_imageview.setImageResource(R.drawable.rank_nomal);
				viewHolder.userinfo_position_textview.setTextColor(mActivity.getResources().getColor(R.color.white));
				if(!TextUtils.isEmpty(entity.agdes)) {
					viewHolder.userinfo_position_textview.setText(Html.fromHtml(entity.agdes));
				} else {
					viewHolder.userinfo_position_textview.setText("");
				}
			}
		} else if("1".equals(mType)) {
			// Type 1 shows rankingdes as plain text.
			if(!TextUtils.isEmpty(entity.rankingdes))
				viewHolder.userinfo_content_textview.setText(entity.rankingdes);
			else
				viewHolder.userinfo_content_textview.setText("");
		} else if("2".equals(mType)) {
			// Type 2 formats rankingdes through CommonData.getStringFormat and shows "- -" when it
			// is empty, whereas type 3 shows an empty string.
			if(!TextUtils.isEmpty(entity.rankingdes))
				viewHolder.userinfo_content_textview.setText(CommonData.getStringFormat(mActivity, entity.rankingdes));
			else
				viewHolder.userinfo_content_textview.setText("- -");
			// On tab 3 the shared headerParams gets 8 dp side margins and is applied to this row's
			// header; other tabs change the margins of the shared object without applying it to
			// this row.
			if(mTabPosition == 3) {
				headerParams.gravity = Gravity.CENTER;
				headerParams.leftMargin = DipUtils.dip2px(mActivity, 8);
				headerParams.rightMargin = DipUtils.dip2px(mActivity, 8);
				viewHolder.rankingheader_layout.setLayoutParams(headerParams);
			} else {
				headerParams.gravity = Gravity.CENTER;
				headerParams.leftMargin = DipUtils.dip2px(mActivity, 0);
				headerParams.rightMargin = DipUtils.dip2px(mActivity, 8);
			}
		} else if("3".equals(mType)) {
			if(!TextUtils.isEmpty(entity.rankingdes))
				viewHolder.userinfo_content_textview.setText(CommonData.getStringFormat(mActivity, entity.rankingdes));
			else
				viewHolder.userinfo_content_textview.setText("");
			// Same header handling as type 2: only tab 3 applies headerParams to the row.
			if(mTabPosition == 3) {
				headerParams.gravity = Gravity.CENTER;
				headerParams.leftMargin = DipUtils.dip2px(mActivity, 8);
				headerParams.rightMargin = DipUtils.dip2px(mActivity, 8);
				viewHolder.rankingheader_layout.setLayoutParams(headerParams);
			} else {
				headerParams.gravity = Gravity.CENTER;
				headerParams.leftMargin = DipUtils.dip2px(mActivity, 0);
				headerParams.rightMargin = DipUtils.dip2px(mActivity, 8);
			}
		} else if("4".equals(mType) || "5".equals(mType)) {
			// Types 4 and 5 show rankingdes as plain text.
			if(!TextUtils.isEmpty(entity.rankingdes))
				viewHolder.userinfo_content_textview.setText(entity.rankingdes);
			else
				viewHolder.userinfo_content_textview.setText("");

			// The right info area opens the profile of friendid, not userid; without a friendid
			// the listener is cleared so a recycled row does not keep the old one.
			if(!TextUtils.isEmpty(entity.friendid)) {
				viewHolder.rightinfo_layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!DB_CommonData.isCurrentLoginUserId(entity.friendid)) {
							mActivity.startActivity(new Intent(mActivity, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid",
									entity.friendid));
						} else {
							MyDialog.getInstance().getToast(mActivity, mActivity.getString(R.string.system_res_lookuserinfo_tip));
						}

					}
				});
			} else {
				viewHolder.rightinfo_layout.setOnClickListener(null);
			}
		} else {
			// Any other type shows rankingdes unformatted.
			if(!TextUtils.isEmpty(entity.rankingdes))
				viewHolder.userinfo_content_textview.setText(entity.rankingdes);
			else
				viewHolder.userinfo_content_textview.setText("");
		}

		// The first row has no divider above it.
		if(position == 0) {
			viewHolder.divider_line_imageview.setVisibility(View.GONE);
		} else {
			viewHolder.divider_line_imageview.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * 得到展开的item
	 */
	private View getRankingTypeListItem(final UserInfoRsEntity entity, int position) {
		// Builds one child row for an expanded entry by inflating the same row layout and hiding
		// the parts that only top-level rows use; a new view is made on each call and is never
		// recycled.
		View view = LayoutInflater.from(mActivity).inflate(R.layout.ranking_type_list_show_item, null);

		LinearLayout rankingtype_layout = (LinearLayout) view.findViewById(R.id.rankingtype_layout);
		// Child rows show their own medal marks at the same 16 dp height.
		RankingTypeLogic.getInstance(mActivity).getRankingMark(rankingtype_layout, entity.medalmark, mNameHight);

		// 处理展开收缩区域
		View divider_line_imageview = view.findViewById(R.id.divider_line_imageview);
		// Child rows always show the divider, unlike row 0 of the list.
		divider_line_imageview.setVisibility(View.VISIBLE);

		final ImageView ranking_gift_imageview = (ImageView) view.findViewById(R.id.ranking_gift_imageview);
		RelativeLayout ranking_gift_layout = (RelativeLayout) view.findViewById(R.id.ranking_gift_layout);
		// INVISIBLE rather than GONE keeps the gift area's space in the layout of the child row.
		ranking_gift_layout.setVisibility(View.INVISIBLE);
		View topranking_layout = view.findViewById(R.id.topranking_layout);
		// The top ranking area is removed from child rows.
		topranking_layout.setVisibility(View.GONE);
		LinearLayout userinfo_params_layout = (LinearLayout) view.findViewById(R.id.userinfo_params_layout);
		// Child rows use selector_rankexpand_bg as their background.
		userinfo_params_layout.setBackgroundResource(R.drawable.selector_rankexpand_bg);
		RelativeLayout ranking_position_rl = (RelativeLayout) view.findViewById(R.id.ranking_position_rl);
		// The position badge area is removed, since child entries show no rank.
		ranking_position_rl.setVisibility(View.GONE);
		// Same profile-or-toast rule as the top-level row, keyed on the child's userid.
		userinfo_params_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!DB_CommonData.isCurrentLoginUserId(entity.userid)) {
					mActivity.startActivity(new Intent(mActivity, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid",
							entity.userid));
				} else {
					MyDialog.getInstance().getToast(mActivity, mActivity.getString(R.string.system_res_lookuserinfo_tip));
				}
			}
		});

		// 头像
		final CircleImageView userinfo_header_imageview = (CircleImageView) view.findViewById(R.id.userinfo_header_imageview);
		// Uses the same loader and options as top-level avatars, so an image already cached for
		// one URL is reused here.
		mImageLoader.displayImage(entity.headiconurl, userinfo_header_imageview, mOptions, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				userinfo_header_imageview.setBackgroundDrawable(null);
				userinfo_header_imageview.setImageBitmap(loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});

		// The live-room icon follows the same rule as in createView: "1" or "2" shows it and a tap
		// opens the chatroom, while any other value hides it.
		ImageView roomplay_imageview = (ImageView) view.findViewById(R.id.rankingplay_imageview);
		if(!TextUtils.isEmpty(entity.roomisonline)) {
			if("1".equals(entity.roomisonline) || "2".equals(entity.roomisonline)) {
				roomplay_imageview.setVisibility(View.VISIBLE);
				if("1".equals(entity.roomisonline))
					roomplay_imageview.setBackgroundResource(R.drawable.ranking_play);
				else if("2".equals(entity.roomisonline)) {
					roomplay_imageview.setBackgroundResource(R.drawable.trackroom);
				}
				roomplay_imageview.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ChatroomRsEntity mChatroomRsEntity = new ChatroomRsEntity();
						mChatroomRsEntity.roomid = entity.roomid;
						mChatroomRsEntity.roomVedioLink = entity.roomVedioLink;
						mChatroomRsEntity.roomisonline = entity.roomisonline;
						mChatroomRsEntity.userid = entity.roomid;
						mChatroomRsEntity.useridentity = entity.roomrole;
						mChatroomRsEntity.userimage = entity.roomheadiconurl;
						mChatroomRsEntity.username = entity.roomname;
						mChatroomRsEntity.usertalentlevel = entity.roomtalentlevel;
						mChatroomRsEntity.userwealthlever = entity.roomricheslevel;
						mChatroomRsEntity.roomimage = entity.roomimage;
						ChatroomUtil.getInstance(mActivity, mChatroomRsEntity).enterChatroom(mActivity, mChatroomRsEntity, false);
					}
				});
			} else
				roomplay_imageview.setVisibility(View.GONE);
		} else
			roomplay_imageview.setVisibility(View.GONE);

		// 爱豆数量
		TextView userinfo_content_textview = (TextView) view.findViewById(R.id.userinfo_content_textview);
		// Type 6 child rows show agcount as HTML; all other types show rankingdes as plain text,
		// without the type 2 and type 3 formatting used in createView.
		if("6".equals(mType)) {
			if(!TextUtils.isEmpty(entity.agcount)) {
				userinfo_content_textview.setText(Html.fromHtml(entity.agcount));
			} else {

				userinfo_content_textview.setText("");
			}
		} else {
			if(!TextUtils.isEmpty(entity.rankingdes))
				userinfo_content_textview.setText(entity.rankingdes);
			else
				userinfo_content_textview.setText("");
		}

		// 用户名称
		TextView userinfo_username_textview = (TextView) view.findViewById(R.id.userinfo_username_textview);
		userinfo_username_textview = (TextView) view.findViewById(R.id.userinfo_username_textview);
		// Child views are freshly inflated and never recycled, so unlike createView these fields
		// need no reset branches.
		userinfo_username_textview.setText(entity.username);

		// 用户ID
		TextView userinfo_userid_textview = (TextView) view.findViewById(R.id.userinfo_userid_textview);
		userinfo_userid_textview = (TextView) view.findViewById(R.id.userinfo_userid_textview);
		// The id is wrapped in parentheses, as in the top-level row.
		userinfo_userid_textview.setText("(" + entity.userid + ")");

		// 主播等级图标
		ImageView userinfo_level02_imageview = (ImageView) view.findViewById(R.id.userinfo_level02_imageview);
		LinearLayout rankingtype_list_ag_logo = (LinearLayout) view.findViewById(R.id.rankingtype_list_ag_logo);
		// 色彩ID
		LinearLayout pretty_layout = (LinearLayout) view.findViewById(R.id.pretty_layout);
		TextView prettyid_textview = (TextView) view.findViewById(R.id.prettyid_textview);

		// Passes the child view so that the level helper binds the badge inside it.
		mLevelManageLogic.setRichLevelBgResource(view, entity.richkey, entity.richlever, "40", "16", entity.shinelevel);

		/** 设置主播达人等级头像 ***/
		userinfo_level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(entity.talentlevel));

		// The same logo choice as the top-level row: leveltype "2" draws the sociaty logo, and any
		// other value draws the army group logo.
		if("2".equals(entity.leveltype))
			ArmyGroupUtil.getInstance().getSociatyLogo(mActivity, rankingtype_list_ag_logo, entity.sociatyshortname, entity.sociatyvaluelevel,
					entity.sociatylevel);
		else
			ArmyGroupUtil.getInstance().getAgLogo(mActivity, rankingtype_list_ag_logo, entity.agshortname, entity.agvaluelevel, entity.aglevel);

		if(!TextUtils.isEmpty(entity.prettycode)) {
			String[] prettySplit = entity.prettycode.split("-", -1);
			if(prettySplit.length > 1) {
				// Types 4 and 5 never show the pretty id in child rows; other types need three
				// segments, as in createView.
				if(!"4".equals(mType) && !"5".equals(mType)) {
					if(prettySplit.length > 2) {
						pretty_layout.setVisibility(View.VISIBLE);
						pretty_layout.setBackgroundResource(CommonData.getPrettyCodeBgByType(prettySplit[2]));// 设置背景样式
						prettyid_textview.setText(prettySplit[1]);
						prettyid_textview.setTextColor(CommonData.getPrettyCodeColorByType(prettySplit[2]));// 设置文本色彩
						new TLiveLocalResourceUtil(mActivity).setPrettyCodeTextViewStyles(prettyid_textview, true);
					} else {
						pretty_layout.setVisibility(View.GONE);
					}
				} else {
					pretty_layout.setVisibility(View.GONE);
				}
			} else {
				pretty_layout.setVisibility(View.GONE);
			}
		} else
			pretty_layout.setVisibility(View.GONE);

		// The same gift icon loading as in createView, writing into this child row's own icon
		// view.
		if(!TextUtils.isEmpty(entity.productid)) {
			GoodsListRsEntity goodsByProductid = mGoodsListService.getGoodsByProductid(entity.productid);
			if(goodsByProductid != null && !TextUtils.isEmpty(goodsByProductid.purl)) {
				UyiImageCacheHandler.getInstance(mActivity).handlerGiftImage(goodsByProductid.purl, new UyiImageCacheHandlerCallBack() {

					@Override
					public void getDrawable(Drawable drawable) {
						if("5".equals(mType) || "6".equals(mType))
							ranking_gift_imageview.setLayoutParams(layoutParams_14dp);
						else
							ranking_gift_imageview.setLayoutParams(layoutParams_12dp);

						ranking_gift_imageview.setImageBitmap(null);
						ranking_gift_imageview.setBackgroundDrawable(drawable);
					}
				});
			}
		}

		// createView adds the returned view to the expanded row's ranking_item_layout.
		return view;
	}

}
