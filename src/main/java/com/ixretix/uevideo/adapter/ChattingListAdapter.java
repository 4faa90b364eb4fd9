/*
 * Renders a one-to-one chat history as list rows, showing each record as an incoming bubble on the
 * left or an outgoing bubble on the right, with an optional time header above it. getView reuses a
 * cached ViewHolder, hides the gift and image areas, and then fills one side based on issend. A
 * long press on a text bubble opens a copy/delete list that is handled by onLongClickMessage. An
 * outgoing record marked as failed shows a tappable area that resends it through RqLogic with the
 * payload from getChatJbodyEntity. The record list is the caller's own list, and both delete and
 * resend change it in place before calling notifyDataSetChanged.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixretix.uevideo.activity.MainMyInfoActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.db.entity.ChatRecordEntity;
import com.ixretix.uevideo.db.entity.FriendInfoEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.ChatRecordService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.emoji.SwitcheSpan;
import com.ixretix.uevideo.entity.ChatJbodyEntity;
import com.ixretix.uevideo.function.logic.RqLogic;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ChattingListAdapter extends BaseAdapter implements OnClickListener {
    private final static String TAG = "ChattingListAdapter";
    /**
     * Same list object the caller passed in; delete removes entries and resend writes them back,
     * so the caller sees those changes.
     */
    private ArrayList<ChatRecordEntity> mChatRecordList;
    private FriendInfoEntity mFriendInfo;
    /**
     * Loaded once in the constructor and used for the right-hand avatar and the outgoing-bubble
     * guard; getChatJbodyEntity reloads login info instead of using this field.
     */
    private LoginEntity mLoginEntity;
    private LayoutInflater mInflater;
    private Activity mContext;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    private ChatRecordService mChatRecordService;
    private MyDialog mMyDialog;
    /**
     * Turns a record's millisecond chattime into the date-time string that a resend needs.
     */
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Stores the activity for starting profile screens, showing dialogs and runOnUiThread; the
     * friend entity supplies the left avatar and the receiver fields of the resend payload.
     */
    public ChattingListAdapter(Activity context, ArrayList<ChatRecordEntity> chatRecordList, FriendInfoEntity friendInfo, ImageLoader imageLoader, DisplayImageOptions options, Handler evaluationHandler) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mChatRecordList = chatRecordList;
        this.mFriendInfo = friendInfo;
        this.mImageLoader = imageLoader;
        this.mOptions = options;
        this.mMyDialog = MyDialog.getInstance();
        this.mChatRecordService = new ChatRecordService();
        this.mLoginEntity = DB_CommonData.getLoginInfo(mContext);

    }

    @Override
    public int getCount() {
        return mChatRecordList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return mChatRecordList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The id is the position itself, so ids move after a delete shifts later rows up.
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        final ChatRecordEntity entity = mChatRecordList.get(position);
        final String mTempContent = entity.chatrecord;

        // A recycled view without a holder tag is treated like no view at all and inflated fresh,
        // so the cast in the else branch always finds a ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.plettermessage_list_item, null);
            holder.left_text_layout = (LinearLayout) convertView.findViewById(R.id.left_text_layout);
            holder.right_text_layout = (LinearLayout) convertView.findViewById(R.id.right_text_layout);
            holder.rightmsgfail_layout = (LinearLayout) convertView.findViewById(R.id.rightmsgfail_layout);

            holder.left_gift_layout = (LinearLayout) convertView.findViewById(R.id.left_gift_layout);
            holder.right_gift_layout = (LinearLayout) convertView.findViewById(R.id.right_gift_layout);
            holder.left_image_layout = (LinearLayout) convertView.findViewById(R.id.left_image_layout);
            holder.right_image_layout = (LinearLayout) convertView.findViewById(R.id.right_image_layout);
            holder.left_giftroot_layout = (LinearLayout) convertView.findViewById(R.id.left_giftroot_layout);
            holder.right_giftroot_layout = (LinearLayout) convertView.findViewById(R.id.right_giftroot_layout);
            holder.lefthead_text_imageview = (CircleImageView) convertView.findViewById(R.id.lefthead_text_imageview);
            holder.righthead_text_imageview = (CircleImageView) convertView.findViewById(R.id.righthead_text_imageview);
            holder.lefthead_gift_imageview = (CircleImageView) convertView.findViewById(R.id.lefthead_gift_imageview);
            holder.righthead_gift_imageview = (CircleImageView) convertView.findViewById(R.id.righthead_gift_imageview);
            holder.lefthead_image_imageview = (CircleImageView) convertView.findViewById(R.id.lefthead_image_imageview);
            holder.righthead_image_imageview = (CircleImageView) convertView.findViewById(R.id.righthead_image_imageview);
            holder.left_giftinfo_imageview = (ImageView) convertView.findViewById(R.id.left_giftinfo_imageview);
            holder.right_giftinfo_imageview = (ImageView) convertView.findViewById(R.id.right_giftinfo_imageview);
            holder.leftimage_imageview = (ImageView) convertView.findViewById(R.id.leftimage_imageview);
            holder.rightimage_imageview = (ImageView) convertView.findViewById(R.id.rightimage_imageview);
            holder.time_textview = (TextView) convertView.findViewById(R.id.time_textview);
            holder.left_text_textview = (TextView) convertView.findViewById(R.id.left_text_textview);
            holder.right_text_textview = (TextView) convertView.findViewById(R.id.right_text_textview);
            holder.left_maingift_textview = (TextView) convertView.findViewById(R.id.left_maingift_textview);
            holder.left_subgift_textview = (TextView) convertView.findViewById(R.id.left_subgift_textview);
            holder.left_bottomgift_textview = (TextView) convertView.findViewById(R.id.left_bottomgift_textview);
            holder.right_maingift_textview = (TextView) convertView.findViewById(R.id.right_maingift_textview);
            holder.right_subgift_textview = (TextView) convertView.findViewById(R.id.right_subgift_textview);
            holder.right_bottomgift_textview = (TextView) convertView.findViewById(R.id.right_bottomgift_textview);
            holder.leftrcorner_view = convertView.findViewById(R.id.leftrcorner_view);
            holder.rightrcorner_view = convertView.findViewById(R.id.rightrcorner_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An empty string means no header is needed; see showMessageTime for when a time is
        // produced.
        String mShowChatTime = showMessageTime(position);
        if (!TextUtils.isEmpty(mShowChatTime)) {
            holder.time_textview.setVisibility(View.VISIBLE);
            holder.time_textview.setText(mShowChatTime);
        } else {
            holder.time_textview.setVisibility(View.GONE);
        }

        // Only the text layouts are ever filled here, so gift and image areas are forced hidden on
        // every bind, including recycled rows.
        holder.left_gift_layout.setVisibility(View.GONE);
        holder.right_gift_layout.setVisibility(View.GONE);
        holder.left_image_layout.setVisibility(View.GONE);
        holder.right_image_layout.setVisibility(View.GONE);

        // issend 0 is a message from the friend and goes on the left; any other value is treated
        // as sent by the current user.
        if (entity.issend == 0) {
            //显示对方内容
            holder.left_text_layout.setVisibility(View.VISIBLE);
            holder.right_text_layout.setVisibility(View.GONE);

            // The avatar click handler and image load are set only when the friend has an avatar
            // URL; Glide shows default_showimage if loading fails.
            if (!TextUtils.isEmpty(mFriendInfo.headiconurl)) {
                holder.lefthead_text_imageview.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the friend's id turns out to be the logged-in user, a toast is
                        // shown in place of opening the profile screen.
                        boolean mIsCurrentLoginUserId = DB_CommonData.isCurrentLoginUserId(mFriendInfo.friend_id);
                        if (!mIsCurrentLoginUserId) {
                            mContext.startActivity(new Intent(mContext, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", mFriendInfo.friend_id));
                        } else {
                            MyDialog.getInstance().getToast(mContext, mContext.getString(R.string.system_res_lookuserinfo_tip));
                        }
                    }
                });

                Glide.with(mContext)
                        .load(mFriendInfo.headiconurl)
                        .error(R.drawable.default_showimage)
                        .into(holder.lefthead_text_imageview);
            }

            // Returning false reports the long press as not consumed, while the dialog is already
            // shown at that point.
            holder.left_text_textview.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mMyDialog.getAlertDialogList(mContext, new String[]{mContext.getString(
                            R.string.message_res_copy), mContext.getString(
                            R.string.message_res_delete)}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which follows the order of the item array: 0 is copy, 1 is delete.
                            onLongClickMessage(which, entity, mTempContent, position);
                        }
                    });
                    return false;
                }
            });

            // Only type 1 (text) writes into the bubble; other types leave the text view
            // untouched.
            switch (entity.type) {
                case 1: // 文本
                    holder.left_text_textview.setText(SwitcheSpan.setChangeEmoji(mContext, SwitcheSpan.getSmileUniCode(entity.chatrecord)));
                    break;
                default:
                    break;
            }

        } else {
            //显示自己内容
            holder.left_text_layout.setVisibility(View.GONE);
            holder.right_text_layout.setVisibility(View.VISIBLE);

            // read == -1 marks an outgoing message whose send failed, and only then is the retry
            // area shown and clickable.
            final int read = entity.read;
            if (read == -1) {
                holder.rightmsgfail_layout.setVisibility(View.VISIBLE);
                holder.rightmsgfail_layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // chattime is a numeric string; new Long parses it and df reformats
                            // it, so a non-numeric value throws and is swallowed by the catch
                            // below, and nothing changes.
                            boolean mIssendRes = RqLogic.getInstance().sendPacketResults(
                                    mContext, entity.friend_id, entity.chatrecord,
                                    df.format(new Long(entity.chattime)), entity.type + "",
                                    getChatJbodyEntity());
                            if (mIssendRes) {
                                // The stored record is found by its systime and its read flag is
                                // set to "0", so after a restart the row no longer shows as
                                // failed.
                                mChatRecordService.updateChatRecord(0 + "", entity.systime);
                                //更新当前数据
                                entity.read = 0;
                                //刷新界面
                                mChatRecordList.set(position, entity);
                                notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            } else {
                // Clearing the listener stops a recycled row from resending the record it was
                // previously bound to.
                holder.rightmsgfail_layout.setVisibility(View.GONE);
                holder.rightmsgfail_layout.setOnClickListener(null);
            }

            // Without a logged-in user id, the right avatar, long-press menu and text are all left
            // unset for this row.
            if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {

                if (!TextUtils.isEmpty(mLoginEntity.headiconurl)) {
                    holder.righthead_text_imageview.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Compares the logged-in user's own id with the current login, so on
                            // the outgoing side this normally takes the toast branch.
                            boolean mIsCurrentLoginUserId = DB_CommonData.isCurrentLoginUserId(mLoginEntity.userid);
                            if (!mIsCurrentLoginUserId) {
                                mContext.startActivity(new Intent(mContext, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", mLoginEntity.userid));
                            } else {
                                MyDialog.getInstance().getToast(mContext, mContext.getString(R.string.system_res_lookuserinfo_tip));
                            }
                        }
                    });

                    Glide.with(mContext)
                            .load(mLoginEntity.headiconurl)
                            .error(R.drawable.default_showimage)
                            .into(holder.righthead_text_imageview);
                }

                // Same copy/delete menu as the incoming side, bound to this row's entity and
                // position.
                holder.right_text_textview.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mMyDialog.getAlertDialogList(mContext, new String[]{mContext.getString(
                                R.string.message_res_copy), mContext.getString(
                                R.string.message_res_delete)}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onLongClickMessage(which, entity, mTempContent, position);
                            }
                        });
                        return false;
                    }
                });

                switch (entity.type) {
                    case 1: // 文本
                        holder.right_text_textview.setText(SwitcheSpan.setChangeEmoji(mContext, SwitcheSpan.getSmileUniCode(entity.chatrecord)));
                        break;
                    default:
                        break;
                }

            }
        }

        return convertView;
    }

    /**
     * Builds the resend payload: sender fields a1–a5 come from fresh login info, receiver fields
     * b1–b5 from mFriendInfo, and c1 from the app version. The payload is serialized with Gson and
     * then Base64-encoded through CommonData.
     */
    private String getChatJbodyEntity() {
        ChatJbodyEntity mChatJbody = new ChatJbodyEntity();
        Gson gson = new Gson();
        // Each of these lines calls getLoginInfo again instead of reusing one result.
        mChatJbody.a1 = DB_CommonData.getLoginInfo(mContext).userid;
        mChatJbody.a2 = DB_CommonData.getLoginInfo(mContext).username;
        mChatJbody.a3 = DB_CommonData.getLoginInfo(mContext).talentlevel;
        mChatJbody.a4 = DB_CommonData.getLoginInfo(mContext).richeslevel;
        mChatJbody.a5 = DB_CommonData.getLoginInfo(mContext).role;
        mChatJbody.b1 = mFriendInfo.friend_id;
        mChatJbody.b2 = mFriendInfo.username;
        mChatJbody.b3 = mFriendInfo.talentlevel;
        mChatJbody.b4 = mFriendInfo.richeslevel;
        mChatJbody.b5 = mFriendInfo.role;
        mChatJbody.c1 = UpdataVersionLogic.mCurrentVersion;
        return CommonData.getEncodeStrByBase64(gson.toJson(mChatJbody));
    }

    /**
     * temp is the raw chatrecord captured at bind time, and position is the row index at that same
     * moment.
     */
    private void onLongClickMessage(int which, final ChatRecordEntity entity, String temp, final int position) {
        if (which == 0) {
            //复制信息
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData clipData = ClipData.newPlainText("Label", SwitcheSpan.setChangeEmoji(
                    mContext.getApplicationContext(), temp));
            // 将ClipData内容放到系统剪贴板里。
            if (clipData != null) {
                // The copied text is the raw record passed only through setChangeEmoji, without
                // the getSmileUniCode step used for display.
                clipboard.setPrimaryClip(clipData);
            }
        } else if (which == 1) {
            //删除信息
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The list entry is removed before the database row; if get throws, for
                        // example because the index is out of range, neither is deleted and the
                        // catch hides the error.
                        mChatRecordList.remove(mChatRecordList.get(position));
                        // The database row is matched on the friend id, the owner id and the
                        // record's _id together.
                        mChatRecordService.deleteByID(entity.friend_id, entity.my_id, entity._id + "");
                        notifyDataSetChanged();
                    } catch (Exception e) {
                    }

                }
            });
        }
    }

    /**
     * Returns a formatted header time, or "" for none. Position 0 always gets a header. For later
     * rows, CommonData.isYeaterdayMethod compares the previous and current times: a result of 0
     * always gives a header, -1 gives one only after a gap of at least 10 minutes, and any other
     * result gives none. If either chattime fails to parse, the exception is logged and "" is
     * returned.
     */
    private String showMessageTime(int position) {
        String mShowMessageTime = "";
        if (position == 0) {
            mShowMessageTime = CommonData.checkAddTimeWhole(mChatRecordList.get(position).chattime);
            return mShowMessageTime;
        }

        try {
            // Y is the previous record and X the current one, so the difference below assumes the
            // list is in ascending time order.
            Long mTempLongY = Long.parseLong(mChatRecordList.get(position - 1).chattime);
            Long mTempLongX = Long.parseLong(mChatRecordList.get(position).chattime);
            Date mTempDateY = new Date(mTempLongY);
            Date mTempDateX = new Date(mTempLongX);
            int mIsYeaterday = CommonData.isYeaterdayMethod(mTempDateY, mTempDateX);
            if (mIsYeaterday == -1) {
                // 与前一条信息相隔10分钟及以上才显示时间
                long startTime = mTempDateY.getTime();
                long endTime = mTempDateX.getTime();
                long diffTime = endTime - startTime;
                // Integer division cuts toward zero. For example, a gap of 599,999 ms gives 9 (no
                // header), while 600,000 ms gives 10 (header shown).
                long diffMin = diffTime / (60 * 1000);
                if (diffMin >= 10) {
                    mShowMessageTime = CommonData.checkAddTimeWhole(mChatRecordList.get(position).chattime);
                }
            } else if (mIsYeaterday == 0) {
                //显示时间
                mShowMessageTime = CommonData.checkAddTimeWhole(mChatRecordList.get(position).chattime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mShowMessageTime;
    }

    /**
     * Caches each row's child views once at inflation, so later binds skip findViewById; the gift
     * and image fields are only ever hidden in getView.
     */
    final static class ViewHolder {
        LinearLayout left_text_layout, right_text_layout, rightmsgfail_layout;
        LinearLayout left_gift_layout, right_gift_layout, left_image_layout, right_image_layout, left_giftroot_layout, right_giftroot_layout;
        CircleImageView lefthead_text_imageview, righthead_text_imageview, lefthead_gift_imageview, righthead_gift_imageview, lefthead_image_imageview, righthead_image_imageview;
        ImageView left_giftinfo_imageview, right_giftinfo_imageview, leftimage_imageview, rightimage_imageview;
        TextView time_textview, left_text_textview, right_text_textview;
        TextView left_maingift_textview, left_subgift_textview, left_bottomgift_textview;
        TextView right_maingift_textview, right_subgift_textview, right_bottomgift_textview;
        View rightrcorner_view, leftrcorner_view;
    }

    @Override
    public void onClick(View v) {
    }

}
