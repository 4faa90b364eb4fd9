/*
 * Backs a chat ListView with a shared list of PublicMessageEntity. getView inflates or reuses a
 * row, picks the text colour from the style and the look mode, and gives the entity's html to the
 * UyiHtmlImageManageLogic singleton, which fills the TextView. Link and medal clicks from that
 * parser go through an inner callback to the CollectURLNameCallBack. The parser's refresh requests
 * come back as notifyDataSetChanged on this adapter. Until changeLookModel is called, getView
 * passes a null look mode to LookModelUtil.
 */
package com.ixretix.uevideo.chatroom;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.entity.PublicMessageEntity;
import com.ixretix.uevideo.function.logic.UyiHtmlImageManageLogic;
import com.ixretix.uevideo.util.LookModelUtil;

import java.util.ArrayList;

/**
 * 房间公聊/私聊消息列表：每条消息是一段 html，点击用户名、勋章交给 CollectURLNameCallBack。
 * style "0" 为房间（日间黑字），"1" 为直播间（视频上白字）
 */
public class ChatroomMessageAdapter extends BaseAdapter {

    private Activity mActivity;
    /**
     * Held by reference, not copied, so the owner adds or removes entries itself. getCount reads
     * the size on every call, and a null list shows no rows.
     */
    private ArrayList<PublicMessageEntity> mMessageList;
    private CollectURLNameCallBack mCallBack;
    private String mStyle;
    private String mLookModel;
    private LayoutInflater mInflater;

    public ChatroomMessageAdapter(Activity activity, ArrayList<PublicMessageEntity> messageList,
                                  CollectURLNameCallBack callBack, String style) {
        this.mActivity = activity;
        this.mMessageList = messageList;
        this.mCallBack = callBack;
        this.mStyle = style;
        this.mInflater = LayoutInflater.from(activity);
    }

    /**
     * Stores the mode and redraws every row, because each row's colour is chosen in getView.
     */
    public void changeLookModel(String lookModel) {
        this.mLookModel = lookModel;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMessageList == null ? 0 : mMessageList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list view supplies one, so every bind must reset all
        // the per-row state below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.chatroom_message_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.message_textview);
        PublicMessageEntity entity = mMessageList.get(position);
        // White text when the style is "1" or when LookModelUtil reports night style; otherwise
        // the fixed dark colour.
        boolean isLightText = "1".equals(mStyle) || LookModelUtil.isNightTimeStyle(mActivity, mLookModel);
        textView.setTextColor(isLightText ? Color.WHITE : Color.parseColor("#333333"));
        // Padding is reset on every bind because rows are recycled; without this, a reused row
        // would keep the previous message's top and bottom padding.
        convertView.setPadding(convertView.getPaddingLeft(), entity.topAndBottomPadding,
                convertView.getPaddingRight(), entity.topAndBottomPadding);
        // The parser receives this row's message index and the whole list, not just the text. A
        // fresh callback object is created on each bind.
        UyiHtmlImageManageLogic.getIntance(mActivity).setMessageIndex(entity.messageindex)
                .setTextParseData(textView, entity.message, null, mMessageList, new ChatroomMessageAdapterCallBack() {
                    @Override
                    public boolean clickableSpan(String message) {
                        // Returns false when no outer callback is set; otherwise returns what the
                        // outer callback decides.
                        return mCallBack != null && mCallBack.clickableSpan(message);
                    }

                    @Override
                    public boolean medalClicked(String from, String message) {
                        if (mCallBack != null) {
                            mCallBack.medalClicked(from, message);
                        }
                        // Always reports the medal click as handled, even when there is no outer
                        // callback to receive it.
                        return true;
                    }

                    @Override
                    public void notifyDataSetChanged() {
                        // Qualified with the outer class name because an unqualified call inside
                        // this anonymous class would call this same method and recurse.
                        ChatroomMessageAdapter.this.notifyDataSetChanged();
                    }
                });
        return convertView;
    }

    /**
     * 消息文本中链接、勋章的点击及图片加载完成后的刷新
     */
    public interface ChatroomMessageAdapterCallBack {
        boolean clickableSpan(String message);

        boolean medalClicked(String from, String message);

        void notifyDataSetChanged();
    }
}
