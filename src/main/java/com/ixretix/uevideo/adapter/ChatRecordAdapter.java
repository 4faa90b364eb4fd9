package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.emoji.SwitcheSpan;
import com.ixretix.uevideo.entity.ChatRecordListEntity;
import com.ixretix.uevideo.http.entity.MessageEntityRs;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The conversation list of the message page: one row per conversation (system, platform and
 * dynamic messages, the guild or army group chat, each friend, and one row for all other
 * private letters), with its picture, name, last message, time and unread count. Taps are
 * handled by the page's list listeners.
 */
public class ChatRecordAdapter extends BaseAdapter {

    private final Activity mActivity;
    private final LayoutInflater mInflater;
    private final ArrayList<ChatRecordListEntity> mChatRecordList;
    private final ImageLoader mImageLoader;
    private final DisplayImageOptions mOptions;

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

    static class ViewHolder {
        CircleImageView list_head_img;
        TextView username_textview;
        LinearLayout circle_layout;
        TextView circle_textview;
        TextView list_username;
        TextView list_content;
        TextView time_textview;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.chat_list_show_item, null);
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
        ChatRecordListEntity entity = mChatRecordList.get(position);
        holder.list_username.setVisibility(View.GONE);

        String headUrl = null;
        String name = null;
        CharSequence content = null;
        String time = null;
        if ("1".equals(entity.mType) || "2".equals(entity.mType) || "7".equals(entity.mType)) {
            // system, platform and dynamic messages: the latest message of the kind
            MessageEntityRs message = "1".equals(entity.mType) ? entity.mSystemMessageEntity
                    : "2".equals(entity.mType) ? entity.mPersonNoticeMessageEntity : entity.mDynamicMessageEntity;
            if (message != null) {
                headUrl = message.headiconurl;
                name = message.title;
                content = TextUtils.isEmpty(message.content) ? null : Html.fromHtml(message.content);
                time = message.time;
            }
        } else if ("4".equals(entity.mType) || "8".equals(entity.mType)) {
            // the army group or guild chat; a group with no messages yet shows its name only
            if (entity.mAGChatrecordEntity != null) {
                headUrl = entity.mAGChatrecordEntity.agheadiconurl;
                name = entity.mAGChatrecordEntity.agname;
                content = emoji(entity.mAGChatrecordEntity.chatrecord);
                if (!"-1".equals(entity.mAGChatrecordEntity.systemtime)) {
                    time = entity.mAGChatrecordEntity.time;
                }
            }
        } else {
            // a friend ("5"), or all other private letters in one row ("6")
            if (entity.mFriendInfoEntity != null) {
                headUrl = entity.mFriendInfoEntity.headiconurl;
                name = entity.mFriendInfoEntity.username;
            }
            if ("6".equals(entity.mType)) {
                name = mActivity.getString(R.string.message_res_newfriend);
            }
            if (entity.mLastChatRecord != null) {
                content = emoji(entity.mLastChatRecord.chatrecord);
                time = entity.mLastChatRecord.chattime;
            }
        }

        mImageLoader.displayImage(headUrl, holder.list_head_img, mOptions);
        holder.username_textview.setText(name == null ? "" : name);
        holder.list_content.setText(content == null ? "" : content);
        holder.time_textview.setText(TextUtils.isEmpty(time) ? "" : CommonData.getInstance().checkAddTime(time));

        if (entity.mMsg_count > 0) {
            holder.circle_textview.setText(entity.mMsg_count > 99 ? "99+" : String.valueOf(entity.mMsg_count));
            holder.circle_textview.setVisibility(View.VISIBLE);
            holder.circle_layout.setVisibility(View.VISIBLE);
        } else {
            holder.circle_textview.setText("");
            holder.circle_layout.setVisibility(View.GONE);
        }
        return convertView;
    }

    private CharSequence emoji(String record) {
        String text = SwitcheSpan.getSmileUniCode(record);
        return TextUtils.isEmpty(text) ? null : SwitcheSpan.setChangeEmoji(mActivity, text);
    }
}
