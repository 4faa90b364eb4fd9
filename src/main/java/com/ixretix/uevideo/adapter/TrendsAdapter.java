/*
 * Binds a shared list of feed posts to reusable trends_item rows and wires each row's taps to
 * profile, live room, post detail, forward, praise, follow, delete and report actions. getView
 * inflates a row or recycles one, caches its child views in a ViewHolder stored as the row's tag,
 * and then createData fills the children from the entity at that position. Because rows are
 * recycled, createData sets content, visibility and listeners again on every bind. The adapter
 * changes the caller's list in place: praise and follow taps rewrite fields of the stored entity,
 * and a successful delete removes it and calls notifyDataSetChanged. The cached login entity gates
 * most actions and is re-read only by refreshLoginEntity.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.activity.LivePlayActivity;
import com.ixretix.uevideo.activity.MainMyInfoActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.SendTrendsActivity;
import com.ixretix.uevideo.activity.TLiveDynamicDetailsActivity;
import com.ixretix.uevideo.callback.TLiveCommonListener;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.dynamic.HtmlImageManageLogic;
import com.ixretix.uevideo.emoji.SwitcheSpan;
import com.ixretix.uevideo.entity.CommonEntity;
import com.ixretix.uevideo.function.logic.ArmyGroupUtil;
import com.ixretix.uevideo.function.logic.ChattingPopLogic;
import com.ixretix.uevideo.function.logic.LevelManageLogic;
import com.ixretix.uevideo.function.logic.RankingTypeLogic;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.DelMyDynamicRq;
import com.ixretix.uevideo.http.entity.DelMyDynamicRs;
import com.ixretix.uevideo.http.entity.DynamicPraiseRq;
import com.ixretix.uevideo.http.entity.DynamicPraiseRs;
import com.ixretix.uevideo.http.entity.GetDynamicBaseEntity;
import com.ixretix.uevideo.http.entity.MessageLinkEntity;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.popwindow.UserinfoTopRightPopLogic;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.TLiveLocalResourceUtil;
import com.ixretix.uevideo.view.CircleImageView;
import com.ixretix.uevideo.view.MyGridView;
import com.ixretix.uevideo.view.TextViewFixTouchConsume;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

public class TrendsAdapter extends BaseAdapter{
	private Activity mActivity;
	/**
	 * Kept by reference rather than copied, so edits made here (mList.set, mList.remove, field
	 * writes on entities) are seen by whoever owns the list, and the owner's changes are seen
	 * here.
	 */
	private ArrayList<GetDynamicBaseEntity> mList;
	private LayoutInflater mInflater;
	private int mScreenWidth;

	private MyDialog mMyDialog;
	/**
	 * Snapshot of the stored login record, taken in the constructor. When it is null, taps on
	 * praise, comment, forward and the row body return at once without doing anything.
	 */
	private LoginEntity mLoginEntity;
	private LevelManageLogic mLevelManageLogic;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	/**
	 * One shared LayoutParams instance of each kind is handed to every row's
	 * dynamic_gridview_layout: the first has a 12dp top margin for forwarded posts, the second has
	 * no margin for plain posts with pictures.
	 */
	private RelativeLayout.LayoutParams mTLayoutParams,mZeroLayoutParams;
	/**
	 * Holds 12dp converted to pixels, set in the constructor. It is used as the padding and the
	 * top margin of the forwarded block and of the forward_view overlay.
	 */
	private int mTDP=0;
	//默认弹起是1,  2是取消   3是关注
	private String attiontype="1";
	private ChattingPopLogic mChattingPopLogic;

	/**
	 * Set through setChangePopWindow and read when a row's pop_imageview is tapped. The default
	 * false makes the report menu use showPopupWindowById instead of showAlertDialogById.
	 */
	private boolean isChangePopWindowShow=false;

	/**
	 * Does all per-adapter setup once, so binding rows does not repeat it. The image options keep
	 * loaded images in the memory and disc caches and decode them as RGB_565, which takes two
	 * bytes per pixel instead of the four that ARGB_8888 needs.
	 */
	public TrendsAdapter(Activity activity, ArrayList<GetDynamicBaseEntity> list) {
		mActivity = activity;
		mList = list;
		mInflater = LayoutInflater.from(activity);
		
		PhoneInformationUtil phoneInformationUtil = PhoneInformationUtil.getInstance(activity);

		mScreenWidth = phoneInformationUtil.getScreenW();

		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

		mLoginEntity = DB_CommonData.getLoginInfo(mActivity);

		mMyDialog = MyDialog.getInstance();

		mTDP = DipUtils.dip2px(mActivity,12);
		mTLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mTLayoutParams.topMargin = mTDP;

		mZeroLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mZeroLayoutParams.topMargin = 0;

		mLevelManageLogic = new LevelManageLogic(mActivity);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so after a delete shifts the list, the same id can point to
		// a different post.
		return position;
	}



	/**
	 * The ViewHolder attached with setTag lets a recycled row skip all the findViewById lookups.
	 * Inflating with a null parent means the root's layout_ attributes in trends_item are not
	 * resolved against a parent.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		GetDynamicBaseEntity entity = mList.get(position);
		View view;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.trends_item, null);

			viewHolder.root_layout = (LinearLayout) convertView.findViewById(R.id.root_layout);
			viewHolder.userinfotop_layout = (RelativeLayout) convertView.findViewById(R.id.userinfotop_layout);
			viewHolder.trends_user_img = (CircleImageView) convertView.findViewById(R.id.trends_user_img);
			viewHolder.rankingtype_layout = (LinearLayout) convertView.findViewById(R.id.rankingtype_layout);
			viewHolder.trends_user_name = (TextView) convertView.findViewById(R.id.trends_user_name);
			viewHolder.trends_time = (TextView) convertView.findViewById(R.id.trends_time);
			viewHolder.trends_praise_tv = (TextView) convertView.findViewById(R.id.trends_praise_tv);
			viewHolder.trends_see_all_tv = (TextView) convertView.findViewById(R.id.trends_see_all_tv);
			viewHolder.trends_praise_count_layout = (LinearLayout) convertView.findViewById(R.id.trends_praise_count_layout);
			viewHolder.trends_praise_count_tv = (TextView) convertView.findViewById(R.id.trends_praise_count_tv);
			viewHolder.trends_comment_count_layout = (LinearLayout) convertView.findViewById(R.id.trends_comment_count_layout);
			viewHolder.trends_comment_count_tv = (TextView) convertView.findViewById(R.id.trends_comment_count_tv);
			viewHolder.trends_forward_layout = (LinearLayout) convertView.findViewById(R.id.trends_forward_layout);
			viewHolder.forward_imageview = (ImageView) convertView.findViewById(R.id.forward_imageview);
			viewHolder.forward_textview = (TextView) convertView.findViewById(R.id.forward_textview);

			viewHolder.trends_delete_layout = (LinearLayout) convertView.findViewById(R.id.trends_delete_layout);
			viewHolder.delete_textview = (TextView) convertView.findViewById(R.id.delete_textview);
			viewHolder.pop_imageview = (ImageView) convertView.findViewById(R.id.pop_imageview);
			viewHolder.praise_imageview = (ImageView) convertView.findViewById(R.id.praise_imageview);
			viewHolder.trends_comment_layout = (LinearLayout) convertView.findViewById(R.id.trends_comment_layout);
			
			viewHolder.level02_imageview = (ImageView) convertView.findViewById(R.id.level02_imageview);
			viewHolder.ag_ag_logo = (LinearLayout) convertView.findViewById(R.id.ag_ag_logo);
			viewHolder.pretty_layout = (LinearLayout) convertView.findViewById(R.id.pretty_layout);
			viewHolder.prettyid_textview = (TextView) convertView.findViewById(R.id.prettyid_textview);
			viewHolder.trends_send_des_tv = (TextViewFixTouchConsume) convertView.findViewById(R.id.trends_send_des_tv);
			viewHolder.dynamic_gridview_layout = (LinearLayout) convertView.findViewById(R.id.dynamic_gridview_layout);

			viewHolder.forward_view = convertView.findViewById(R.id.forward_view);
			viewHolder.trends_fsend_des_tv = (TextView) convertView.findViewById(R.id.trends_fsend_des_tv);
			viewHolder.pic_gridview = (MyGridView) convertView.findViewById(R.id.pic_gridview);
			viewHolder.delete_textview = (TextView) convertView.findViewById(R.id.delete_textview);
			viewHolder.attention_layout = (LinearLayout) convertView.findViewById(R.id.attention_layout);
			viewHolder.attention_textview = (TextView) convertView.findViewById(R.id.attention_textview);
			viewHolder.header_view = convertView.findViewById(R.id.header_view);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		view = convertView;
		// Runs for new and recycled rows alike, so it has to overwrite every piece of state an
		// earlier post may have left on the views.
		createData(view, entity, viewHolder, position);
		return convertView;
	}

	/**
	 * Every listener set here captures entity, viewHolder and position as finals. A callback that
	 * fires later therefore acts on the post that was bound when the listener was attached, even
	 * if the row now shows another post.
	 */
	private void createData(final View view, final GetDynamicBaseEntity entity, final ViewHolder viewHolder, final int position) {
		viewHolder.userinfotop_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkMyInfo(entity,false);
			}
		});
		if (!TextUtils.isEmpty(entity.headiconurl)) {
			// Glide is given the application context, so this load follows the application's
			// lifecycle instead of this activity's.
			Glide.with(mActivity.getApplicationContext()).load(entity.headiconurl)
			.placeholder(R.drawable.dynamic_bg)
			.error(R.drawable.dynamic_bg)
			.dontAnimate().centerCrop().into(viewHolder.trends_user_img);
		}
		if("1".equals(entity.roomisonline)){//在视频状态
			viewHolder.header_view.setBackgroundResource(R.drawable.ranking_play);
			if(!TextUtils.isEmpty(entity.roomimage)){
				if(mImageLoader != null && mOptions != null){
					mImageLoader.displayImage(entity.roomimage, new ImageView(mActivity),mOptions,new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
													FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
													  Bitmap loadedImage) {
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
				}
			}
		}else{//非视频状态
			viewHolder.header_view.setBackgroundResource(R.drawable.tlive_headimg_bg);
		}
		// Only the avatar frame passes true. If the poster's room is online, this opens the room.
		// The name and the top area pass false and always go to the profile.
		viewHolder.header_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkMyInfo(entity,true);
			}
		});

		
		
		// An empty medal mark clears the container, so a recycled row does not keep the last
		// post's marks. Otherwise the marks are drawn at a size of 14dp converted to pixels.
		if (!TextUtils.isEmpty(entity.medalmark)) {
			RankingTypeLogic.getInstance(mActivity).getRankingMark(viewHolder.rankingtype_layout, entity.medalmark,DipUtils.dip2px(mActivity,14));
		} else {
			viewHolder.rankingtype_layout.removeAllViews();
		}
		if (!TextUtils.isEmpty(entity.username)) {
			viewHolder.trends_user_name.setText(entity.username);
		} else {
			viewHolder.trends_user_name.setText("");
		}
		viewHolder.trends_user_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkMyInfo(entity,false);
			}
		});
		
		mLevelManageLogic.setRichLevelBgResource(view, entity.richkey, entity.richlever,"40","16",entity.shinelevel);
		viewHolder.level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(entity.talentlevel));
		
		// A leveltype of "2" shows the logo built from the sociaty fields. Any other value,
		// including null, uses the ag fields.
		if("2".equals(entity.leveltype)){
			ArmyGroupUtil.getInstance().getSociatyLogo(mActivity, viewHolder.ag_ag_logo, entity.sociatyshortname, entity.sociatyvaluelevel, entity.sociatylevel);
		}else{
		    ArmyGroupUtil.getInstance().getAgLogo(mActivity, viewHolder.ag_ag_logo, entity.agshortname, entity.agvaluelevel, entity.aglevel);
		}
		
		if(!TextUtils.isEmpty(entity.prettycode)){
			// The limit -1 keeps trailing empty parts, and at least three parts are needed: part 1
			// is the shown number and part 2 picks the colours. For example, "x-12345-2" shows
			// 12345 styled by type "2", "x-12345" hides the layout, and "x-12345-" still shows
			// 12345 with an empty type, because without the -1 limit the empty tail would be
			// dropped.
			String[] mSpecialCodes = entity.prettycode.split("-", -1);
			if(mSpecialCodes.length>2){
				viewHolder.pretty_layout.setVisibility(View.VISIBLE);
				viewHolder.pretty_layout.setBackgroundResource(CommonData.getPrettyCodeBgByType(mSpecialCodes[2]));
				viewHolder.prettyid_textview.setTextColor(CommonData.getPrettyCodeColorByType(mSpecialCodes[2]));
				viewHolder.prettyid_textview.setText(mSpecialCodes[1]);
				new TLiveLocalResourceUtil(mActivity).setPrettyCodeTextViewStyles(viewHolder.prettyid_textview,true);
			}else{
				viewHolder.pretty_layout.setVisibility(View.GONE);
			}
		}else{
			viewHolder.pretty_layout.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(entity.des)) {
			// This text shares its slot with the follow button: further down it is hidden whenever
			// stype is "2" or "3".
			viewHolder.trends_time.setText(entity.des);
		} else {
			viewHolder.trends_time.setText("");
		}
		
		// The else branch puts the padding and background back to zero and transparent. Without
		// it, a recycled row would keep the grey box from an earlier post.
		if("2".equals(entity.isshowcolor)){//显示灰色背景
			viewHolder.trends_send_des_tv.setPadding(DipUtils.dip2px(mActivity, 4), DipUtils.dip2px(mActivity, 4), DipUtils.dip2px(mActivity, 4), DipUtils.dip2px(mActivity, 4));
			viewHolder.trends_send_des_tv.setBackgroundColor(mActivity.getResources().getColor(R.color.ue_color_ebebeb));
		}else{
			viewHolder.trends_send_des_tv.setPadding(0, 0, 0, 0);
			viewHolder.trends_send_des_tv.setBackgroundColor(mActivity.getResources().getColor(android.R.color.transparent));
		}

		viewHolder.pic_gridview.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {

			@Override
			public boolean onTouchInvalidPosition(int motionEvent) {
				// 处理禁用事件
				// 返回false 不消费该事件
				// 返回true 消费该事件
				return false;
			}
		}, true);
		
		// A single picture gets one column with no spacing. Two or more get three columns with 6dp
		// gaps; for example, 4 pictures give a row of 3 and a row of 1. A new DynamicImageAdapter
		// is built on each bind, and a null or empty list hides the grid.
		if(entity.piclist!=null){
			int count = entity.piclist.size();
			if (count > 0) {
				viewHolder.pic_gridview.setVisibility(View.VISIBLE);
				if (count == 1) {
					viewHolder.pic_gridview.setNumColumns(1);
					viewHolder.pic_gridview.setVerticalSpacing(0);
					viewHolder.pic_gridview.setHorizontalSpacing(0);
				}else {
					viewHolder.pic_gridview.setNumColumns(3);
					viewHolder.pic_gridview.setVerticalSpacing(DipUtils.dip2px(mActivity,6));
					viewHolder.pic_gridview.setHorizontalSpacing(DipUtils.dip2px(mActivity,6));
				}
				DynamicImageAdapter dynamicImageAdapter = new DynamicImageAdapter(mActivity, entity.piclist,entity.dtype);
				viewHolder.pic_gridview.setAdapter(dynamicImageAdapter);
			} else {
				viewHolder.pic_gridview.setVisibility(View.GONE);
			}
		}else{
			viewHolder.pic_gridview.setVisibility(View.GONE);
		}

		String contentStr = "";
		String fcontentStr = "";

		// A dtype of "1" hides the picture block. "2" shows it bare with no margin. "3" is a
		// forwarded post: it shows the block framed in grey with mTDP padding and a 12dp margin,
		// shows the original text from fcontent, and shows the forward_view overlay.
		if ("1".equals(entity.dtype)) {
			viewHolder.dynamic_gridview_layout.setVisibility(View.GONE);
			viewHolder.trends_fsend_des_tv.setVisibility(View.GONE);
			contentStr = entity.content;
			
			viewHolder.forward_view.setVisibility(View.GONE);
			// Clearing the overlay's listener keeps a recycled row from opening the original of
			// the post it showed earlier.
			viewHolder.forward_view.setOnClickListener(null);
		} else if("2".equals(entity.dtype)){
			viewHolder.dynamic_gridview_layout.setVisibility(View.VISIBLE);
			viewHolder.trends_fsend_des_tv.setVisibility(View.GONE);
			viewHolder.dynamic_gridview_layout.setBackgroundResource(android.R.color.transparent);
			viewHolder.dynamic_gridview_layout.setPadding(0, 0, 0, 0);
			viewHolder.dynamic_gridview_layout.setLayoutParams(mZeroLayoutParams);
			contentStr = entity.content;
			
			viewHolder.forward_view.setVisibility(View.GONE);
			viewHolder.forward_view.setOnClickListener(null);
		}else if("3".equals(entity.dtype)){
			viewHolder.dynamic_gridview_layout.setVisibility(View.VISIBLE);
			viewHolder.trends_fsend_des_tv.setVisibility(View.VISIBLE);
			viewHolder.dynamic_gridview_layout.setBackgroundResource(R.color.ue_color_e0e0e0);
			viewHolder.dynamic_gridview_layout.setPadding(mTDP, mTDP, mTDP, mTDP);
			
			viewHolder.dynamic_gridview_layout.setLayoutParams(mTLayoutParams);
			contentStr = entity.content;
			fcontentStr = entity.fcontent;
			
			viewHolder.forward_view.setVisibility(View.VISIBLE);
		}
		{
			if(!TextUtils.isEmpty(contentStr)){
				//解析需要的数据格式是1<rimg，原数据是<img
				String contentStr1=SwitcheSpan.textToImageId(contentStr,16).replace("<img","1<rimg");
				
					// Main text goes through setTextViewFixTouchConsume, while the forwarded text
					// further down uses setTextParseData. In both, tapping a user link opens that
					// user's profile with ismeinterface false, and the empty notifyDataSetChanged
					// callback leaves the list as it is.
					HtmlImageManageLogic.getIntance(mActivity).setTextViewFixTouchConsume(viewHolder.trends_send_des_tv, contentStr1, new LiveroomMessageAdapter.LiveroomMessageAdapterListener(){

						@Override
						public void notifyDataSetChanged() {
							
						}

						@Override
						public boolean clickableSpan(MessageLinkEntity messageLinkEntity) {
							Intent intent =  new Intent(mActivity, MainMyInfoActivity.class)
							            .putExtra("ismeinterface", false)
					                    .putExtra("friendid", messageLinkEntity.id);
							mActivity.startActivity(intent);
							return false;
						}});
			}else{
				viewHolder.trends_send_des_tv.setText("");
			}
			if(!TextUtils.isEmpty(fcontentStr)){
				String fcontentStr1=SwitcheSpan.textToImageId(fcontentStr,16).replace("<img","1<rimg");
				
					HtmlImageManageLogic.getIntance(mActivity).setTextParseData(viewHolder.trends_fsend_des_tv, fcontentStr1, new LiveroomMessageAdapter.LiveroomMessageAdapterListener(){

						@Override
						public void notifyDataSetChanged() {
							
						}

						@Override
						public boolean clickableSpan(MessageLinkEntity messageLinkEntity) {
							Intent intent =  new Intent(mActivity, MainMyInfoActivity.class)
							            .putExtra("ismeinterface", false)
					                    .putExtra("friendid", messageLinkEntity.id);
							mActivity.startActivity(intent);
							return false;
						}});
			}else{
				viewHolder.trends_fsend_des_tv.setText("");
			}

			// forward_view's size is only known after layout. So this waits for the first global
			// layout pass, copies the block's measured width and height onto the overlay with the
			// same mTDP top margin so it covers the block exactly, and then unregisters itself so
			// later layout passes don't resize it again.
			if(viewHolder.forward_view.getVisibility() == View.VISIBLE){
				viewHolder.dynamic_gridview_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						int h=viewHolder.dynamic_gridview_layout.getMeasuredHeight();
						int w=viewHolder.dynamic_gridview_layout.getMeasuredWidth();
						RelativeLayout.LayoutParams rp=new RelativeLayout.LayoutParams(w, h);
						rp.topMargin=mTDP;
						viewHolder.forward_view.setLayoutParams(rp);
						viewHolder.dynamic_gridview_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				});

				viewHolder.forward_view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						//2表示是原创
						if(!"2".equals(entity.isoriginal)){
							// The detail screen gets a bare entity with just the original post's
							// id and author. Its position is -1 because the original is not an
							// item of this list. The key is spelled "postion" here and in the
							// other intents, so readers must use that spelling.
							GetDynamicBaseEntity new_entity=new GetDynamicBaseEntity();
							new_entity.did=entity.odid;
							new_entity.userid=entity.ouserid;

							Intent intent = new Intent(mActivity, TLiveDynamicDetailsActivity.class);
							intent.putExtra("entity", new_entity);
							intent.putExtra("postion", -1);
							intent.putExtra("select", "hallmessage");
							intent.putExtra("friendid", entity.ouserid);
							intent.putExtra("pid", entity.odid);

							mActivity.startActivity(intent);
						}
					}
				});
			}

			// setAtentionStatus rewrites stype and stores the entity back, so this first call only
			// restyles the button to match the current stype. While the button shows, the time
			// text is hidden.
			if ("3".equals(entity.stype)) {//添加关注
				viewHolder.attention_layout.setVisibility(View.VISIBLE);
				viewHolder.trends_time.setVisibility(View.GONE);
				setAtentionStatus(viewHolder,entity,position,false);
				viewHolder.attention_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						requestFAttention(viewHolder,entity,position);
					}
				});
			} else if ("2".equals(entity.stype)) {//取消关注
				viewHolder.attention_layout.setVisibility(View.VISIBLE);
				viewHolder.trends_time.setVisibility(View.GONE);
				setAtentionStatus(viewHolder,entity,position,true);
				viewHolder.attention_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						requestFAttention(viewHolder,entity,position);
					}
				});
			} else {//没关系
				viewHolder.attention_layout.setVisibility(View.GONE);
				viewHolder.trends_time.setVisibility(View.VISIBLE);
				viewHolder.attention_layout.setOnClickListener(null);
			}
			//ispraise是自己是否点过赞  0表示没有  1表示点过赞
			String textString="";
			// The praise text colour set here is also the state that the praise click handler
			// reads back: colour 999999 means not praised and ff401a means praised.
			if ("1".equals(entity.ispraise)) {
				textString=mActivity.getString(R.string.tlive_trends_alreadypraise);
				viewHolder.praise_imageview.setBackgroundResource(R.drawable.dynamic_praise_select);
				viewHolder.trends_praise_count_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_color_ff401a));
			} else {
				textString=mActivity.getString(R.string.tlive_trends_praise);
				viewHolder.praise_imageview.setBackgroundResource(R.drawable.dynamic_praise_unselect);
				viewHolder.trends_praise_count_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_color_999999));
			}
			// A count above zero is shown as a number. Zero, a negative value or non-numeric text
			// shows the label instead; for example, "12" shows 12, while "0" and "abc" show the
			// praise label.
			if(CommonData.isNumeric(entity.pcount)){
				int count=Integer.parseInt(entity.pcount);
				if(count>0){
					viewHolder.trends_praise_count_tv.setText("" + count);
				}else{
					viewHolder.trends_praise_count_tv.setText(textString);
				}
			}else{
				viewHolder.trends_praise_count_tv.setText(textString);
			}
		
			if ("1".equals(entity.isforward)) {
				viewHolder.forward_imageview.setBackgroundResource(R.drawable.dynamic_forword_select);
				viewHolder.forward_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_color_ff401a));
			} else {
				viewHolder.forward_imageview.setBackgroundResource(R.drawable.dynamic_forword_unselect);
				viewHolder.forward_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_color_999999));
			}
			if(CommonData.isNumeric(entity.fcount)){
				int count=Integer.parseInt(entity.fcount);
				if(count>0){
					viewHolder.forward_textview.setText(""+count);
				}else{
					viewHolder.forward_textview.setText(mActivity.getString(R.string.dynamic_forward));
				}
			}else{
				viewHolder.forward_textview.setText(mActivity.getString(R.string.dynamic_forward));
			}

			viewHolder.trends_see_all_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			// The "see all" line appears only for a numeric comment count above 10. For example,
			// "11" shows it with 11 filled into the format string, while "10" or an empty value
			// hides it.
			if (TextUtils.isEmpty(entity.ccount) || !CommonData.isNumeric(entity.ccount)) {
				viewHolder.trends_see_all_tv.setVisibility(View.GONE);
			} else {
				if (Integer.parseInt(entity.ccount) > 10) {
					viewHolder.trends_see_all_tv.setVisibility(View.VISIBLE);
					viewHolder.trends_see_all_tv.setText(String.format(mActivity.getString(R.string.tlive_trends_see_all), "" + entity.ccount));
				} else {
					viewHolder.trends_see_all_tv.setVisibility(View.GONE);
				}
			}

			// The tag marks which post this row shows. requestDynamicPraise compares it by
			// identity to detect that the row has since been recycled for another post, and then
			// leaves the views alone.
			viewHolder.trends_praise_count_layout.setTag(entity);
			viewHolder.trends_praise_count_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mLoginEntity == null) {
						return;
					}
					// The current state is read from the text colour, not from entity.ispraise. A
					// colour that matches neither resource makes the tap do nothing. The update is
					// optimistic: the entity and the views change first, then the request goes out
					// with type "0" to praise or "1" to cancel.
					int color=viewHolder.trends_praise_count_tv.getCurrentTextColor();
					if(mActivity.getResources().getColor(R.color.ue_color_999999)==color){//0表示否
						GetDynamicBaseEntity new_entity = mList.get(position);
						new_entity.ispraise="1";
						//更新点赞数字
						if(CommonData.isNumeric(entity.pcount)){
							// For example, pcount "4" becomes "5" and shows 5. On cancel, "1"
							// becomes "0", which is not above zero, so the praise label is shown
							// instead.
							int count=Integer.parseInt(entity.pcount);
							new_entity.pcount=""+(count+1);

							if(count+1>0){
								viewHolder.trends_praise_count_tv.setText(new_entity.pcount);
							}else{
								viewHolder.trends_praise_count_tv.setText(mActivity.getString(R.string.tlive_trends_alreadypraise));
							}
						}else{
							viewHolder.trends_praise_count_tv.setText(mActivity.getString(R.string.tlive_trends_alreadypraise));
						}

						// Writes the changed entity back at the index the row was bound to.
						mList.set(position, new_entity);
						viewHolder.praise_imageview.setBackgroundResource(R.drawable.dynamic_praise_select);
						viewHolder.trends_praise_count_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_color_ff401a));
						requestDynamicPraise(entity, "0", viewHolder, position);
					}else if(mActivity.getResources().getColor(R.color.ue_color_ff401a)==color){//1表示是
						GetDynamicBaseEntity new_entity = mList.get(position);
						new_entity.ispraise="0";

						//更新点赞数字
						if(CommonData.isNumeric(entity.pcount)){
							int count=Integer.parseInt(entity.pcount);
							new_entity.pcount=""+(count-1);

							if(count-1>0){
								viewHolder.trends_praise_count_tv.setText(new_entity.pcount);
							}else{
								viewHolder.trends_praise_count_tv.setText(mActivity.getString(R.string.tlive_trends_praise));
							}
						}else{
							viewHolder.trends_praise_count_tv.setText(mActivity.getString(R.string.tlive_trends_praise));
						}

						mList.set(position, new_entity);
						viewHolder.praise_imageview.setBackgroundResource(R.drawable.dynamic_praise_unselect);
						viewHolder.trends_praise_count_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_color_999999));
						requestDynamicPraise(entity, "1", viewHolder, position);
					}
				}
			});
			viewHolder.trends_comment_count_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mLoginEntity == null) {
						return;
					}
					// Opens the post's detail with the keyboard raised. Results come back to the
					// hosting activity under request code 102, as they do for taps on the row
					// body.
					Intent intent = new Intent(mActivity, TLiveDynamicDetailsActivity.class);
					intent.putExtra("entity", entity);
					intent.putExtra("postion", position);
					intent.putExtra("isUpKeyBoard",true);
					mActivity.startActivityForResult(intent, 102);
				}
			});
			viewHolder.trends_forward_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mLoginEntity == null) {
						return;
					}
					// Forwarding is refused for the user's own post and for a post already
					// forwarded (isforward "1"). Otherwise the compose screen opens with request
					// code 901.
					if (entity.userid.equals(mLoginEntity.userid)) {
						mMyDialog.getToast(mActivity, mActivity.getString(R.string.dynamic_noforwardmyself));
						return;
					}
					if ("1".equals(entity.isforward)) {
						mMyDialog.getToast(mActivity, mActivity.getString(R.string.dynamic_noforwarddouble));
					} else {
						Intent intent = new Intent(mActivity, SendTrendsActivity.class);
						intent.putExtra("entity", entity);
						intent.putExtra("postion", position);
						intent.putExtra("isforward", true);
						mActivity.startActivityForResult(intent, 901);
					}
				}
			});
			viewHolder.root_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mLoginEntity == null) {
						return;
					}
					Intent intent = new Intent(mActivity, TLiveDynamicDetailsActivity.class);
					intent.putExtra("entity", entity);
					intent.putExtra("postion", position);
					mActivity.startActivityForResult(intent, 102);
				}
			});
			viewHolder.root_layout.setBackgroundResource(R.drawable.tlive_cellclick_bg);

			setTrendsComment(viewHolder.trends_comment_count_tv, entity.ccount);
			if(CommonData.isNumeric(entity.ccount)){
				int count=Integer.parseInt(entity.ccount);
				if(count>0){
					viewHolder.trends_comment_count_tv.setText(""+count);
				}else{
					viewHolder.trends_comment_count_tv.setText(mActivity.getString(R.string.tlive_trends_comment));
				}
			}else{
				viewHolder.trends_comment_count_tv.setText(mActivity.getString(R.string.tlive_trends_comment));
			}

			// Deleting asks for confirmation first. Only a positive answer sends the delete, using
			// the position captured when the row was bound.
			if ("1".equals(entity.isdelete)) {
				viewHolder.trends_delete_layout.setVisibility(View.VISIBLE);
				viewHolder.trends_delete_layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						mMyDialog.getAlertDialog(mActivity,
							mActivity.getString(R.string.tlive_liveroom_deletedy),
							mActivity.getString(R.string.tlive_liveroom_deletedydes),
							null,
							true,
							new TLiveCommonListener() {

								@Override
								public void commonCallback(boolean isClick, CommonEntity commonEntity) {
									if (isClick) {
										requestDelMyDynamic(entity, position);
									}
								}
							});
					}
				});
			} else {
				viewHolder.trends_delete_layout.setVisibility(View.GONE);
				viewHolder.trends_delete_layout.setOnClickListener(null);
			}
			
			//是否显示加入黑名单，举报的按钮
			if ("1".equals(entity.istipblack)) {
				viewHolder.pop_imageview.setVisibility(View.VISIBLE);
				//isChangePopWindowShow是判断以弹出框或下拉形式显示
				viewHolder.pop_imageview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The singleton is told the display mode before each show. All its
						// callbacks are empty, so a blacklist or report action does not change any
						// row here.
						UserinfoTopRightPopLogic instance=UserinfoTopRightPopLogic.getInstance(mActivity);
						instance.setChangePopWindow(isChangePopWindowShow);
						if(isChangePopWindowShow){
							instance.showAlertDialogById(entity.userid,new UserinfoTopRightPopLogic.CallBack(){

								@Override
								public void callToblack() {
								}
								@Override
								public void callWhistleBlowing() {//举报
								}
								@Override
								public void onDestory() {
									
								}

								@Override
								public void callAboutAtention(String username) {
									
								}});
						}else{
							instance.showPopupWindowById(entity.userid,new UserinfoTopRightPopLogic.CallBack(){

								@Override
								public void callToblack() {
								}
								@Override
								public void callWhistleBlowing() {//举报
								}
								@Override
								public void onDestory() {
									
								}

								@Override
								public void callAboutAtention(String username) {
								}});
						}
					}
				});
			} else {
				viewHolder.pop_imageview.setVisibility(View.GONE);
				viewHolder.pop_imageview.setOnClickListener(null);
			}

		}
	}

	/**
	 * Uses the same rule as the inline counters: a number above zero is shown as itself, and
	 * anything else shows the comment label.
	 */
	private void setTrendsComment(TextView trends_comment_tv, String commentCount) {
				if(CommonData.isNumeric(commentCount)){
					int count=Integer.parseInt(commentCount);
					if(count>0){
						trends_comment_tv.setText(""+count);
					}else{
						trends_comment_tv.setText(mActivity.getString(R.string.tlive_trends_comment));
					}
				}else{
					trends_comment_tv.setText(mActivity.getString(R.string.tlive_trends_comment));
				}
		}

		/**
		 * 重置评论条数
		 * @param ccount
		 * @param isOperation  true+操作 false -操作
		 * @return
		 */
		private int resetCCount(String ccount,boolean isOperation){
			int count=0;
			if(CommonData.isNumeric(ccount)){
				count=Integer.parseInt(ccount);
				if(!(count<0)){
					if(isOperation){
						count+=1;
					}else{
						count-=1;
					}
				}
			}
			return count;
		}

		/**
		 * The credentials come from the login snapshot. If there is no login, "-1" is sent for
		 * each credential field. type is "0" to praise and "1" to cancel, as set by the click
		 * handler.
		 */
		private void requestDynamicPraise(final GetDynamicBaseEntity entity, String type, final ViewHolder viewHolder, final int position) {
			DynamicPraiseRq request = new DynamicPraiseRq();
			if (mLoginEntity != null) {
				request.userid = mLoginEntity.userid;
				request.p = mLoginEntity.password;
				request.username = mLoginEntity.username;
			} else {
				request.userid = "-1";
				request.p = "-1";
				request.username = "-1";
			}
			request.publicid = entity.userid;
			request.type = type;
			request.did = entity.did;
			request.version = UpdataVersionLogic.mCurrentVersion;
			request.channelID = LocalInformation.getChannelId(mActivity);
			request.deviceid = LocalInformation.getUdid(mActivity);

			HttpRequest.requestDynamicPraise(request, new ResponseListener() {
				@Override
				public void responseCallback(boolean flag, BaseEntity baseEntity, String message) {
					DynamicPraiseRs response = (DynamicPraiseRs) baseEntity;
					// A null response or missing key changes nothing, so the optimistic state set
					// by the click stays in place.
					if (response != null && response.key != null) {
						String countText="";
						String pcount="";
						GetDynamicBaseEntity new_entity=null;
						// The server's returned type decides the final state: "1" means not
						// praised, and anything else means praised. ispraise is written to the
						// entity before the tag check, so the data is corrected even when the row
						// has moved on and only the view update is skipped.
						if ("1".equals(response.key.type)) {
							new_entity=entity;
							new_entity.ispraise="0";
							pcount = new_entity.pcount;
							countText=mActivity.getString(R.string.tlive_trends_praise);
							if (viewHolder.trends_praise_count_layout.getTag() != entity) {
								return;
							}
	
							viewHolder.praise_imageview.setBackgroundResource(R.drawable.dynamic_praise_unselect);
							viewHolder.trends_praise_count_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_color_999999));
						} else {
							new_entity=entity;
							new_entity.ispraise="1";
							pcount = new_entity.pcount;
							countText=mActivity.getString(R.string.tlive_trends_alreadypraise);
							if (viewHolder.trends_praise_count_layout.getTag() != entity) {
								return;
							}
	
							viewHolder.praise_imageview.setBackgroundResource(R.drawable.dynamic_praise_select);
							viewHolder.trends_praise_count_tv.setTextColor(mActivity.getResources().getColor(R.color.ue_color_ff401a));
						}
	
						// The count shown is the optimistic pcount set by the click handler. The
						// response does not change it.
						if(CommonData.isNumeric(pcount)){
							int count=Integer.parseInt(pcount);
							if(count>0){
								viewHolder.trends_praise_count_tv.setText("" + count);
							}else{
								viewHolder.trends_praise_count_tv.setText(countText);
							}
						}else{
							viewHolder.trends_praise_count_tv.setText(countText);
						}
					}
				}
			});
		}

		private void requestDelMyDynamic(GetDynamicBaseEntity entity, final int position) {
			DelMyDynamicRq request = new DelMyDynamicRq();
			if (mLoginEntity != null) {
				request.userid = mLoginEntity.userid;
				request.p = mLoginEntity.password;
			} else {
				request.userid = "-1";
				request.p = "-1";
			}
			request.did = entity.did;
			request.version = UpdataVersionLogic.mCurrentVersion;
			request.channelID = LocalInformation.getChannelId(mActivity);
			request.deviceid = LocalInformation.getUdid(mActivity);

			HttpRequest.requestDelMyDynamic(request, new ResponseListener() {

				@Override
				public void responseCallback(boolean flag, BaseEntity baseEntity, String message) {
					DelMyDynamicRs response = (DelMyDynamicRs) baseEntity;
					// Only a result of "1" counts as success. The size check keeps remove from
					// throwing when the list has shrunk below the captured index.
					// notifyDataSetChanged then rebinds the rows, which shift up by one.
					if (response != null && "1".equals(response.result)) {
						mMyDialog.getToast(mActivity, mActivity.getString(R.string.tlive_trends_delsuccess));
						if (mList.size() > position) {
							mList.remove(position);
						}
						notifyDataSetChanged();
					} else {
						mMyDialog.getToast(mActivity, mActivity.getString(R.string.tlive_trends_delfail));
					}
				}
			});
		}
		//默认弹起是1,  2是取消   3是关注
		private void requestFAttention(ViewHolder viewHolder,GetDynamicBaseEntity entity,int postion) {
			if(entity==null){
				return ;
			}
			if(entity!=null&&!TextUtils.isEmpty(entity.stype)){
				if("3".equals(entity.stype)){
					attiontype="1";
				}else if("2".equals(entity.stype)){
					attiontype="2";
				}
			}

			if("1".equals(attiontype)){//关注
				setAtentionStatus(viewHolder,entity,postion,true);
			}else if("2".equals(attiontype)){//取消关注
				setAtentionStatus(viewHolder,entity,postion,false);
			}
		}
	//默认弹起是1,  2是取消   3是关注
		private void setAtentionStatus(ViewHolder viewHolder,GetDynamicBaseEntity entity,int position,boolean is){
			if (is) {
				entity.stype="2";
				mList.set(position,entity);
				viewHolder.attention_textview.setText(mActivity.getString(R.string.tlive_live_alreadyattention));
				viewHolder.attention_textview.setTextColor(mActivity.getResources().getColor(R.color.white));
				viewHolder.attention_layout.setBackgroundResource(R.drawable.tlive_dyardyattention_bg);
			} else {
				entity.stype="3";
				mList.set(position,entity);
				viewHolder.attention_textview.setText(mActivity.getString(R.string.tlive_live_addattention));
				viewHolder.attention_textview.setTextColor(mActivity.getResources().getColor(R.color.white));
				viewHolder.attention_layout.setBackgroundResource(R.drawable.tlive_dyattention_bg);
			}
		}
	private void checkMyInfo(GetDynamicBaseEntity entity,boolean isLiveStatus) {
		//自己则不能点击去调用接口
		if (mLoginEntity==null||TextUtils.isEmpty(mLoginEntity.userid) || !(mLoginEntity.userid).equals(entity.userid)) {
			if(isLiveStatus){
				if("1".equals(entity.roomisonline)){//在视频状态
				ChatroomRsEntity chatroomRs=new ChatroomRsEntity();
				chatroomRs.roomid=entity.roomid;
				chatroomRs.roomVedioLink=entity.roomVedioLink;
				chatroomRs.roomisonline=entity.roomisonline;
				
				// The room's userid is filled from roomid, and the other host fields come from the
				// room-prefixed fields of the post.
				chatroomRs.userid=entity.roomid;
				chatroomRs.useridentity=entity.roomrole;
				chatroomRs.userimage=entity.roomheadiconurl;
				chatroomRs.username=entity.roomname;
				chatroomRs.usertalentlevel=entity.roomtalentlevel;
				chatroomRs.userwealthlever=entity.roomricheslevel;
				chatroomRs.roomimage=entity.roomimage;
				chatroomRs.roomtype=entity.roomtype;
				// A roomtype of "2" opens LivePlayActivity directly, except when the current user
				// is an anchor who is pushing a stream: then only a toast is shown. Other room
				// types enter through ChatroomUtil.
				if("2".equals(chatroomRs.roomtype)){
								LoginEntity loginInfo=DB_CommonData.getLoginInfo(mActivity);
								if(loginInfo!=null&&ChatroomUtil.isAnchor(loginInfo.role,ChatroomUtil.ANCHOR_MARK)&&ConstantUtil.ISPUSHING){
									if(mActivity != null){
										MyDialog.getInstance().getToast(mActivity,mActivity.getString(R.string.pushlive_skip_tip));
									}
									return;
								}
								Intent intent=new Intent(mActivity, LivePlayActivity.class);
								intent.putExtra("chatroomRs", chatroomRs);
								mActivity.startActivity(intent);
							}else{
								ChatroomUtil.getInstance(mActivity, chatroomRs).enterChatroom(mActivity, chatroomRs,false);
							}
				}else{
					Intent intent = new Intent(mActivity, MainMyInfoActivity.class);
					intent.putExtra("friendid", (entity.userid));
					mActivity.startActivity(intent);
				}
			}else{
					Intent intent = new Intent(mActivity, MainMyInfoActivity.class);
					intent.putExtra("friendid", (entity.userid));
					mActivity.startActivity(intent);
			}
		}

	}
	/**
	 * Only changes how the next report menu is shown. Rows already bound read the field when
	 * tapped, so they need no rebind.
	 */
	public void setChangePopWindow(boolean isShow){
		isChangePopWindowShow=isShow;
	}
	/**
	 * Call this after login state changes, because every action checks the snapshot, not the
	 * database.
	 */
	public void refreshLoginEntity(){
		mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
	}

	/**
	 * Static, so a holder keeps no reference to the adapter. Its fields are filled once per
	 * inflated row in getView and reused for every later bind of that row.
	 */
	static class ViewHolder {
		LinearLayout root_layout;
		RelativeLayout userinfotop_layout;
		CircleImageView trends_user_img;
		LinearLayout rankingtype_layout;
		TextView trends_user_name, trends_time, trends_praise_tv, trends_see_all_tv,delete_textview,attention_textview;
		ImageView forward_imageview,praise_imageview;
		TextView forward_textview;
		LinearLayout trends_praise_count_layout, trends_comment_count_layout, trends_forward_layout,
				trends_delete_layout,attention_layout,trends_comment_layout;
		TextView trends_praise_count_tv, trends_comment_count_tv;
		ImageView pop_imageview;

		ImageView level02_imageview;
		LinearLayout	ag_ag_logo,pretty_layout;
		TextView prettyid_textview;

		TextViewFixTouchConsume trends_send_des_tv;
		MyGridView pic_gridview;
		View header_view;

		LinearLayout dynamic_gridview_layout;

		View forward_view;
		TextView trends_fsend_des_tv;
	}
}
