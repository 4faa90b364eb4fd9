/*
 * Renders live-room entries as square cards sized so two fit across the screen, each with a cover
 * image, medal marks, name, online count, address or distance, a group tag and remark images.
 * Tapping a card's transparent overlay opens either the user's profile or the room, depending on
 * the entry's online state and room type, and fragment type "1" also queues a retention record.
 * Long-pressing a card starts an inline preview through RoomListVideoLogic. Only one preview runs
 * at a time: mLongPosition, mSelectViewHolder and mRoomListVideoLogic track it together, and
 * stopRoomlistVideo resets all three. The host list should call setVisiableItem while scrolling so
 * that a preview scrolled out of view is stopped.
 */
package com.ixretix.uevideo.viewholders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixretix.uevideo.activity.LivePlayActivity;
import com.ixretix.uevideo.activity.MainMyInfoActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.entity.RetentionEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.RankingTypeLogic;
import com.ixretix.uevideo.function.logic.RetentionQueneLogic;
import com.ixretix.uevideo.function.logic.RoomListVideoLogic;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.ChatroomRsKeyEntity;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 直播间列表公用适配器
 */
public class ChatroomRsItemHolder extends BaseAdapter {
    /**
     * Used for inflating, dp conversion, toasts and starting activities, so it must stay valid
     * while the adapter is attached.
     */
    private Activity mActivity;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so the caller's changes show up after notifyDataSetChanged;
     * positions passed to the listeners index into this list.
     */
    private ArrayList<ChatroomRsEntity> mChatroomRsList;
    private PhoneInformationUtil mUtils;
    private int mHeigh = 0;
    private int mWidth = 0;
    /**
     * Shared image loader with its display options; cards in this adapter set their cover through
     * SimpleDraweeView and Glide instead.
     */
    protected ImageLoader mImageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions mOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.liveroom_default_bg)
            .showImageForEmptyUri(R.drawable.liveroom_default_bg).showImageOnFail(R.drawable.liveroom_default_bg).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Read once from DB_CommonData at construction, so a login change afterwards is not reflected
     * in group tags, the pushing check or retention records.
     */
    private LoginEntity mLoginEntity;
    /**
     * Type string of the hosting list: "4" switches the address slot to distance, "1" enables
     * retention records, and it is passed on to the room screens.
     */
    private String mFragmentType;
    /**
     * Position of the card whose preview is playing, or -1 when none is; stopRoomlistVideo reads
     * it to rebind that card before resetting it.
     */
    private int mLongPosition = -1;

    public ChatroomRsItemHolder(Activity activity, ArrayList<ChatroomRsEntity> chatroomRsList, String fragmentType) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        mChatroomRsList = chatroomRsList;
        mLoginEntity = DB_CommonData.loginInfo;
        mFragmentType = fragmentType;
        if (mWidth == 0) {
            mUtils = PhoneInformationUtil.getInstance(mActivity);
            // Card edge in pixels: the screen width minus an 18 dp gutter, halved. With a 1080 px
            // screen and dip2px(18) returning 54, each card is (1080 - 54) / 2 = 513 px.
            mWidth = (mUtils.getScreenW() - DipUtils.dip2px(mActivity, 18)) / 2;
        }
    }

    public int getCount() {
        return mChatroomRsList.size();
    }

    public Object getItem(int position) {
        return mChatroomRsList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches one card's child views so a recycled row skips the findViewById lookups; it is stored
     * as the row view's tag.
     */
    static class ViewHolder {
        RelativeLayout root_item_layout;
        //等级勋章
        LinearLayout rankingtype_layout;
        SimpleDraweeView liveroom_headerimage;
        LinearLayout roomlistvideo_layout;
        ImageView transparent_imageview;
        ImageView userlevel_imageview;
        TextView userlevel_textview;
        TextView onlinecount_textview;
        TextView onlinecount_wacthing;
        TextView address_textview;
        TextView occag_textview;
        ProgressBar chatroom_loading_progressbar;
        LinearLayout mark_layout;
    }

    /**
     * @param firstVisibleItem 第一个可见的Item
     * @param visibleItemCount 可见item的个数
     */
    public void setVisiableItem(final int firstVisibleItem, final int visibleItemCount) {
        // Visible positions run from firstVisibleItem to firstVisibleItem + visibleItemCount - 1;
        // with 4 and 6 that is 4..9, so a preview at 10 is stopped. When nothing plays (-1) the
        // call still runs but does nothing, because both preview references are null.
        if (mLongPosition < firstVisibleItem || mLongPosition > firstVisibleItem + visibleItemCount - 1) {
            stopRoomlistVideo();
        }
    }

    /**
     * Player for the current preview; non-null only between a long press and the next
     * stopRoomlistVideo.
     */
    private RoomListVideoLogic mRoomListVideoLogic;
    /**
     * Card that hosts the running preview, kept so its overlays can be restored even after the
     * list has scrolled.
     */
    private ViewHolder mSelectViewHolder;

    /**
     * 停止播放直播
     */
    public void stopRoomlistVideo() {
        if (mSelectViewHolder != null) {
            // Undoes what onLongClick and playVideoController changed: the overlay background
            // comes back, and the group tag and remark images are rebuilt from the entry at
            // mLongPosition.
            mSelectViewHolder.transparent_imageview.setBackgroundResource(R.drawable.ue_transparent_bg);
            mSelectViewHolder.chatroom_loading_progressbar.setVisibility(View.GONE);

            // This block reads mLongPosition, so it has to run before the block below resets it to
            // -1.
            occAG(mSelectViewHolder, mChatroomRsList.get(mLongPosition));
            setVideoType(mSelectViewHolder, mChatroomRsList.get(mLongPosition));

            mSelectViewHolder.rankingtype_layout.setVisibility(View.VISIBLE);
            mSelectViewHolder.userlevel_textview.setVisibility(View.VISIBLE);
            mSelectViewHolder.address_textview.setVisibility(View.VISIBLE);
            mSelectViewHolder.onlinecount_textview.setVisibility(View.VISIBLE);
            mSelectViewHolder.onlinecount_wacthing.setVisibility(View.VISIBLE);
            mSelectViewHolder = null;
        }

        // The player is stopped separately from the view restore, so a preview is torn down even
        // if its card reference is already cleared.
        if (mRoomListVideoLogic != null) {
            mRoomListVideoLogic.stopPlayVideo();
            mLongPosition = -1;
            mRoomListVideoLogic = null;
        }
    }

    /**
     * 设置播放时各种显示类型
     */
    public void playVideoController(ViewHolder viewHolder) {
        // Shows the spinner and hides all text and badge overlays while the preview loads; the
        // spinner is hidden again by the callback given to RoomListVideoLogic.
        viewHolder.chatroom_loading_progressbar.setVisibility(View.VISIBLE);
        viewHolder.rankingtype_layout.setVisibility(View.GONE);
        viewHolder.occag_textview.setVisibility(View.GONE);
        viewHolder.mark_layout.setVisibility(View.GONE);
        viewHolder.userlevel_textview.setVisibility(View.GONE);
        viewHolder.address_textview.setVisibility(View.GONE);
        viewHolder.onlinecount_textview.setVisibility(View.GONE);
        viewHolder.onlinecount_wacthing.setVisibility(View.GONE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        View view = null;
        final ChatroomRsEntity chatroomRsEntity = mChatroomRsList.get(position);
        // A recycled view without a tag is treated like a missing one and a fresh row is inflated.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            // Inflated without a parent, so the layout's root parameters are not applied; the
            // sizes set below by code decide the card size instead.
            view = mInflater.inflate(R.layout.liveroom_list_show_item, null);
            viewHolder.root_item_layout = (RelativeLayout) view.findViewById(R.id.root_item_layout);
            viewHolder.rankingtype_layout = (LinearLayout) view.findViewById(R.id.rankingtype_layout);
            viewHolder.liveroom_headerimage = (SimpleDraweeView) view.findViewById(R.id.liveroom_headerimage);
            viewHolder.roomlistvideo_layout = (LinearLayout) view.findViewById(R.id.roomlistvideo_layout);
            viewHolder.userlevel_imageview = (ImageView) view.findViewById(R.id.userlevel_imageview);
            viewHolder.transparent_imageview = (ImageView) view.findViewById(R.id.transparent_imageview);
            viewHolder.userlevel_textview = (TextView) view.findViewById(R.id.userlevel_textview);
            viewHolder.onlinecount_textview = (TextView) view.findViewById(R.id.onlinecount_textview);
            viewHolder.onlinecount_wacthing = (TextView) view.findViewById(R.id.onlinecount_wacthing);
            viewHolder.address_textview = (TextView) view.findViewById(R.id.address_textview2);
            viewHolder.occag_textview = (TextView) view.findViewById(R.id.occag_textview);
            viewHolder.mark_layout = (LinearLayout) view.findViewById(R.id.mark_layout);
            viewHolder.chatroom_loading_progressbar = (ProgressBar) view.findViewById(R.id.chatroom_loading_progressbar);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        //等级勋章显示
        RankingTypeLogic.getInstance(mActivity).getRankingMark(viewHolder.rankingtype_layout, chatroomRsEntity.medalmark, DipUtils.dip2px(mActivity, 20));

        viewHolder.address_textview.getPaint().setFakeBoldText(true);

        // Fragment type "4" shows the distance in this slot. All other types show the address. An
        // empty value clears the text.
        if ("4".equals(mFragmentType)) {
            if (!TextUtils.isEmpty(chatroomRsEntity.distance))
                viewHolder.address_textview.setText(chatroomRsEntity.distance);
            else
                viewHolder.address_textview.setText("");
        } else {
            if (!TextUtils.isEmpty(chatroomRsEntity.address)) {
                viewHolder.address_textview.setText(chatroomRsEntity.address);
            } else {
                viewHolder.address_textview.setText("");
            }
        }
        if (!TextUtils.isEmpty(chatroomRsEntity.username)) {
            viewHolder.userlevel_textview.setText(Html.fromHtml(chatroomRsEntity.username));
        } else {
            viewHolder.userlevel_textview.setText("");
        }

        // An empty count or "0" blanks both the number and the watching label.
        if (!TextUtils.isEmpty(chatroomRsEntity.count) && !chatroomRsEntity.count.equals("0")) {
            Log.d("getView123", "getView: " + chatroomRsEntity.count);
            viewHolder.onlinecount_textview.setText(chatroomRsEntity.count);
            viewHolder.onlinecount_wacthing.setVisibility(View.VISIBLE);
        } else {
            viewHolder.onlinecount_textview.setText("");
            viewHolder.onlinecount_wacthing.setText("");
        }

        viewHolder.userlevel_imageview.setImageResource(ChatroomUtil.getTalentLevelDrawableID(chatroomRsEntity.usertalentlevel));

        // The cover and the preview container are both forced to a square of mWidth, so the video
        // overlays the cover exactly.
        if (mWidth != 0) {
            RelativeLayout.LayoutParams liveroom_headerimage_layoutParams = (RelativeLayout.LayoutParams) viewHolder.liveroom_headerimage.getLayoutParams();
            if (liveroom_headerimage_layoutParams == null) {
                liveroom_headerimage_layoutParams = new RelativeLayout.LayoutParams(mWidth, mWidth);
            }
            liveroom_headerimage_layoutParams.width = mWidth;
            liveroom_headerimage_layoutParams.height = mWidth;
            viewHolder.liveroom_headerimage.setLayoutParams(liveroom_headerimage_layoutParams);

            RelativeLayout.LayoutParams roomlistvideo_layout_layoutParams = (RelativeLayout.LayoutParams) viewHolder.liveroom_headerimage.getLayoutParams();
            if (roomlistvideo_layout_layoutParams == null) {
                roomlistvideo_layout_layoutParams = new RelativeLayout.LayoutParams(mWidth, mWidth);
            }
            roomlistvideo_layout_layoutParams.width = mWidth;
            roomlistvideo_layout_layoutParams.height = mWidth;
            viewHolder.roomlistvideo_layout.setLayoutParams(roomlistvideo_layout_layoutParams);
        }

        // Even positions take 6 dp padding on the left, odd ones on the right, which gives the two
        // columns matching outer gutters.
        if (position % 2 == 0) {
            viewHolder.root_item_layout.setPadding(DipUtils.dip2px(mActivity, 6), 0, 0, 0);
        } else {
            viewHolder.root_item_layout.setPadding(0, 0, DipUtils.dip2px(mActivity, 6), 0);
        }
        viewHolder.liveroom_headerimage.setImageURI(chatroomRsEntity.roomimage);
        viewHolder.transparent_imageview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Order of checks: an entry with roomisonline "0" leads to the profile (or a toast
                // for the logged-in user's own entry); otherwise a count of "-1" means not live;
                // otherwise room type "2" opens LivePlayActivity and any other type enters through
                // ChatroomUtil.
                if ("0".equals(chatroomRsEntity.roomisonline)) {
                    if (DB_CommonData.isCurrentLoginUserId(chatroomRsEntity.userid)) {// 判断当前登陆用户
                        MyDialog.getInstance().getToast(mActivity, mActivity.getString(R.string.system_res_lookuserinfo_tip));
                    } else {
                        mActivity.startActivity(new Intent(mActivity, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", chatroomRsEntity.userid));
                    }
                } else {
                    if ("-1".equals(chatroomRsEntity.count)) {
                        MyDialog.getInstance().getToast(mActivity, mActivity.getString(R.string.chatroom_res_not_living));
                    } else {
                        if ("2".equals(chatroomRsEntity.roomtype)) {
                            // A logged-in anchor who is currently pushing a stream is kept out of
                            // another live room and only gets a toast.
                            if (mLoginEntity != null && ChatroomUtil.isAnchor(mLoginEntity.role, ChatroomUtil.ANCHOR_MARK)
                                    && ConstantUtil.ISPUSHING) {// 判断主播是否正在进行直播
                                if (mActivity != null) {
                                    MyDialog.getInstance().getToast(mActivity, mActivity.getString(R.string.pushlive_skip_tip));
                                }
                                return;
                            }
                            // Any running preview is stopped before leaving, so the list does not
                            // keep playing behind the room screen.
                            stopRoomlistVideo();
                            Intent intent = new Intent(mActivity, LivePlayActivity.class);
                            intent.putExtra("type", mFragmentType);
                            intent.putExtra("mposition", "" + position);
                            intent.putExtra("chatroomRs", chatroomRsEntity);
                            mActivity.startActivity(intent);
                        } else {
                            stopRoomlistVideo();
                            ChatroomUtil.getInstance(mActivity, chatroomRsEntity).setType(mFragmentType, "" + position).enterChatroom(mActivity, chatroomRsEntity, true);
                        }
                        // For fragment type "1" a retention record of type "2" is queued; missing
                        // user or room values fall back to "-1", and rlevel stays unset when
                        // nobody is logged in.
                        if ("1".equals(mFragmentType)) {
                            RetentionEntity retentionEntity = new RetentionEntity();
                            if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
                                retentionEntity.uid = mLoginEntity.userid;
                                retentionEntity.rlevel = !TextUtils.isEmpty(mLoginEntity.richeslevel) ? mLoginEntity.richeslevel : "-1";
                            } else {
                                retentionEntity.uid = "-1";
                            }
                            if (chatroomRsEntity != null) {
                                retentionEntity.rid = !TextUtils.isEmpty(chatroomRsEntity.roomid) ? chatroomRsEntity.roomid : "-1";
                                retentionEntity.tlevel = !TextUtils.isEmpty(chatroomRsEntity.usertalentlevel) ? chatroomRsEntity.usertalentlevel : "-1";
                            }
                            retentionEntity.type = "2";
                            RetentionQueneLogic.getInstance().saveToDB(retentionEntity);
                        }
                    }
                }
            }
        });
        viewHolder.transparent_imageview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Equivalent to mLongPosition != position: a long press on the card already
                // previewing does nothing, while a press on another card stops the old preview
                // first.
                if (mLongPosition == -1 || (mLongPosition != -1 && mLongPosition != position)) {
                    stopRoomlistVideo();
                    mRoomListVideoLogic = new RoomListVideoLogic(mActivity, viewHolder.roomlistvideo_layout, chatroomRsEntity, 2, new UyiCommonCallBack() {
                        @Override
                        public void commonCallback(boolean success, String message, String paramJson) {
                            viewHolder.chatroom_loading_progressbar.setVisibility(View.GONE);
                        }
                    });
                    mRoomListVideoLogic.playRoomlistVideo();
                    playVideoController(viewHolder);
                    // The position and holder are saved last, after playback has started, so that
                    // stopRoomlistVideo can later restore exactly this card.
                    mLongPosition = position;
                    mSelectViewHolder = viewHolder;
                    viewHolder.transparent_imageview.setBackgroundResource(android.R.color.transparent);
                }
                // Returning true consumes the long press, so the click listener does not also open
                // the room.
                return true;
            }
        });

        occAG(viewHolder, chatroomRsEntity);

        //设置标签图片
        setVideoType(viewHolder, chatroomRsEntity);
        return view;
    }

    /**
     * Shows the entry's group short name only when the logged-in user has a group id and it equals
     * the entry's; otherwise the tag is hidden.
     */
    private void occAG(ViewHolder viewHolder, ChatroomRsEntity chatroomRsEntity) {
        // 与当前登录用户同组时显示组简称
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.groupid) && mLoginEntity.groupid.equals(chatroomRsEntity.groupid)) {
            viewHolder.occag_textview.setVisibility(View.VISIBLE);
            viewHolder.occag_textview.setText(chatroomRsEntity.agshortname);
        } else {
            viewHolder.occag_textview.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the remark image column from remarklist, or hides it when the list is null or
     * empty.
     */
    private void setVideoType(ViewHolder viewHolder, ChatroomRsEntity chatroomRsEntity) {
        //设置标签图片
        if (null != chatroomRsEntity && null != chatroomRsEntity.remarklist && chatroomRsEntity.remarklist.size() > 0) {
            // Recycled rows still hold the previous entry's images, so they are cleared before
            // adding new ones.
            viewHolder.mark_layout.removeAllViews();
            viewHolder.mark_layout.setVisibility(View.VISIBLE);
            for (int j = 0; j < chatroomRsEntity.remarklist.size(); j++) {
                ChatroomRsKeyEntity chatroomRsKeyEntityTemp = chatroomRsEntity.remarklist.get(j);
                float mMarkW = 0;
                // Width and height arrive as strings in dp; a missing or non-numeric value becomes
                // 0, which gives a zero-sized image.
                if (!TextUtils.isEmpty(chatroomRsKeyEntityTemp.w) && CommonData.isFloatNumeric(chatroomRsKeyEntityTemp.w)) {
                    mMarkW = Float.parseFloat(chatroomRsKeyEntityTemp.w);
                }
                float mMarkH = 0;
                if (!TextUtils.isEmpty(chatroomRsKeyEntityTemp.h) && CommonData.isFloatNumeric(chatroomRsKeyEntityTemp.h)) {
                    mMarkH = Float.parseFloat(chatroomRsKeyEntityTemp.h);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DipUtils.dip2px(mActivity, mMarkW), DipUtils.dip2px(mActivity, mMarkH));
                if (j > 0) {
                    params.topMargin = DipUtils.dip2px(mActivity, 4);
                }
                ImageView imageView = new ImageView(mActivity);
                imageView.setLayoutParams(params);
                // Only the first image gets a 14-pixel radius on its top corners; every later one
                // sits 4 dp below the one before it.
                if (j == 0) {
                    Glide.with(mActivity).load(chatroomRsKeyEntityTemp.url).dontAnimate().centerCrop().bitmapTransform(new RoundedCornersTransformation(mActivity, 14, 0, RoundedCornersTransformation.CornerType.TOP)).into(imageView);
                } else {
                    Glide.with(mActivity).load(chatroomRsKeyEntityTemp.url).dontAnimate().centerCrop().into(imageView);
                }
                viewHolder.mark_layout.addView(imageView);
            }
        } else {
            viewHolder.mark_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载圆角图片
     */
    public static void loadRoundImage(final Context context, final int radius, String url, int defaultResource, final ImageView imageView) {
        Glide.with(context).load(url).asBitmap().placeholder(defaultResource).diskCacheStrategy(DiskCacheStrategy.ALL).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                // The plain bitmap is set first and then replaced by the rounded drawable built
                // from the same bitmap.
                super.setResource(resource);
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                // 半径，0为矩形
                circularBitmapDrawable.setCornerRadius(radius);
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        });
    }
}
