/*
 * Builds the message tab's conversation rows. getView reuses row views through ViewHolder, picks
 * the title, preview text and head image by the entity's mType, and wires a click that open routes
 * by the same mType. Chat previews go through SwitcheSpan's getSmileUniCode and setChangeEmoji,
 * while system, notice and post rows show their stored content as is. The time text and the unread
 * badge are set or cleared on every bind, so a recycled row never keeps another row's values.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixretix.uevideo.activity.NewFriendListActivity;
import com.ixretix.uevideo.activity.PLetterMessageActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.UyiAGChattingActivity;
import com.ixretix.uevideo.activity.UyiMessageDynamicCommentListActivity;
import com.ixretix.uevideo.activity.UyiMessageListActivity;
import com.ixretix.uevideo.emoji.SwitcheSpan;
import com.ixretix.uevideo.entity.ChatRecordListEntity;
import com.ixretix.uevideo.http.entity.MessageEntityRs;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The conversation list of the message tab. Each row is one ChatRecordListEntity; its mType says
 * what it stands for and where a tap leads: "1" system messages and "2" platform notices (their
 * message lists), "7" post news (the comment list), "4" army group and "8" guild (the group
 * chat), "5" a friend (the private chat) and "6" every chat with users who are not friends (their
 * list).
 */
public class ChatRecordAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final LayoutInflater mInflater;
    private final ArrayList<ChatRecordListEntity> mChatRecordList;
    /**
     * Passed in by the caller; mOptions shows ic_launche while loading, for an empty address and
     * on failure, and caches in memory and on disc.
     */
    private final ImageLoader mImageLoader;
    private final DisplayImageOptions mOptions;

    /**
     * The list is held by reference: the activity changes it and calls notifyDataSetChanged.
     */
    public ChatRecordAdapter(Activity activity, ArrayList<ChatRecordListEntity> list, ImageLoader imageLoader) {
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        mChatRecordList = list;
        mImageLoader = imageLoader;
        mOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_launche)
                .showImageForEmptyUri(R.drawable.ic_launche)
                .showImageOnFail(R.drawable.ic_launche)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    @Override
    public int getCount() {
        return mChatRecordList.size();
    }

    @Override
    public Object getItem(int position) {
        return mChatRecordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated once and then reused; the holder kept in the row's tag saves later
        // binds from calling findViewById again.
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.chat_list_show_item, null);
            holder = new ViewHolder();
            holder.list_head_img = (CircleImageView) convertView.findViewById(R.id.list_head_img);
            holder.circle_layout = (LinearLayout) convertView.findViewById(R.id.circle_layout);
            holder.circle_textview = (TextView) convertView.findViewById(R.id.circle_textview);
            holder.username_textview = (TextView) convertView.findViewById(R.id.username_textview);
            holder.list_username = (TextView) convertView.findViewById(R.id.list_username);
            holder.list_content = (TextView) convertView.findViewById(R.id.list_content);
            holder.time_textview = (TextView) convertView.findViewById(R.id.time_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ChatRecordListEntity entity = mChatRecordList.get(position);
        // Hidden on every bind; no branch below shows it.
        holder.list_username.setVisibility(View.GONE);

        // These defaults leave a row blank with the stock image when its mType matches no branch
        // or the entity it needs is null.
        String name = "";
        CharSequence content = "";
        String headUrl = null;
        if ("1".equals(entity.mType)) {
            name = mActivity.getString(R.string.systemmessage_res_sysmessage);
            content = contentOf(entity.mSystemMessageEntity);
        } else if ("2".equals(entity.mType)) {
            name = mActivity.getString(R.string.systemmessage_res_personnotice);
            content = contentOf(entity.mPersonNoticeMessageEntity);
        } else if ("7".equals(entity.mType)) {
            name = mActivity.getString(R.string.dynamic_comment);
            content = contentOf(entity.mDynamicMessageEntity);
        } else if (("4".equals(entity.mType) || "8".equals(entity.mType)) && entity.mAGChatrecordEntity != null) {
            name = entity.mAGChatrecordEntity.agname;
            // The record is the message's HTML; its words show, as in the guild chat.
            String record = entity.mAGChatrecordEntity.chatrecord;
            // Empty or null records skip Html.fromHtml and go to chatText as they are; otherwise
            // markup is dropped and entities decoded, so "<b>hi</b>" previews as "hi".
            content = chatText(TextUtils.isEmpty(record) ? record : Html.fromHtml(record).toString());
            headUrl = entity.mAGChatrecordEntity.agheadiconurl;
        } else if ("5".equals(entity.mType) && entity.mFriendInfoEntity != null) {
            name = entity.mFriendInfoEntity.username;
            // A friend or stranger row with no last record shows empty text.
            content = entity.mLastChatRecord == null ? "" : chatText(entity.mLastChatRecord.chatrecord);
            headUrl = entity.mFriendInfoEntity.headiconurl;
        } else if ("6".equals(entity.mType)) {
            name = mActivity.getString(R.string.message_res_newfriend);
            content = entity.mLastChatRecord == null ? "" : chatText(entity.mLastChatRecord.chatrecord);
        }
        holder.username_textview.setText(name);
        holder.list_content.setText(content);
        // An empty address is passed as null so the empty-address image applies; calling
        // displayImage on each bind also replaces a recycled row's old picture.
        mImageLoader.displayImage(TextUtils.isEmpty(headUrl) ? null : headUrl, holder.list_head_img, mOptions);
        // "-1" marks a group row with no stored message yet, which shows no time.
        if (!TextUtils.isEmpty(entity.systime) && !"-1".equals(entity.systime) && !"0".equals(entity.systime)) {
            holder.time_textview.setText(CommonData.getInstance().checkAddTime(entity.systime));
        } else {
            holder.time_textview.setText("");
        }
        if (entity.mMsg_count > 0) {
            // The badge caps at two digits: 5 shows "5" and 120 shows "99+"; zero or below hides
            // it and clears the text.
            holder.circle_textview.setText(entity.mMsg_count > 99 ? "99+" : String.valueOf(entity.mMsg_count));
            holder.circle_layout.setVisibility(View.VISIBLE);
        } else {
            holder.circle_textview.setText("");
            holder.circle_layout.setVisibility(View.GONE);
        }

        // A new listener per bind captures this row's entity, so a reused view opens the row it
        // now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(entity);
            }
        });
        return convertView;
    }

    private static CharSequence contentOf(MessageEntityRs message) {
        // A missing message or content gives an empty preview.
        return message == null || message.content == null ? "" : message.content;
    }

    private CharSequence chatText(String chatrecord) {
        String text = SwitcheSpan.getSmileUniCode(chatrecord);
        // An empty result after getSmileUniCode returns "" without building spans.
        return TextUtils.isEmpty(text) ? "" : SwitcheSpan.setChangeEmoji(mActivity, text);
    }

    private void open(ChatRecordListEntity entity) {
        Intent intent = null;
        if ("1".equals(entity.mType) || "2".equals(entity.mType)) {
            intent = new Intent(mActivity, UyiMessageListActivity.class);
            // The row's own type, "1" or "2", is passed on as the type extra.
            intent.putExtra("type", entity.mType);
        } else if ("7".equals(entity.mType)) {
            intent = new Intent(mActivity, UyiMessageDynamicCommentListActivity.class);
            // Post news opens the comment list with type "3", not its own "7".
            intent.putExtra("type", "3");
        } else if ("4".equals(entity.mType) || "8".equals(entity.mType)) {
            // No extra is passed: UyiAGChattingActivity finds its group from the stored login, so
            // "4" and "8" open the same screen.
            intent = new Intent(mActivity, UyiAGChattingActivity.class);
        } else if ("5".equals(entity.mType) && entity.mFriendInfoEntity != null) {
            intent = new Intent(mActivity, PLetterMessageActivity.class);
            intent.putExtra("friendid", entity.mFriendInfoEntity.userid);
        } else if ("6".equals(entity.mType)) {
            intent = new Intent(mActivity, NewFriendListActivity.class);
        }
        // An unknown mType builds no intent, and the tap does nothing.
        if (intent != null) {
            mActivity.startActivity(intent);
        }
    }

    static class ViewHolder {
        CircleImageView list_head_img;
        LinearLayout circle_layout;
        TextView circle_textview;
        TextView username_textview;
        TextView list_username;
        TextView list_content;
        TextView time_textview;
    }
}
