/*
 * Adapter over a message list held by reference, configured by two flags for large messages and
 * public mode. The constructor builds two centered square layout params, 38dp and 48dp, converted
 * to pixels by DipUtils, plus a Handler on the main looper. Sending that Handler a message with
 * what equal to 1 from any thread makes notifyDataSetChanged run on the UI thread. The nested
 * listener interface lets a host handle taps on message links and change notifications.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretix.uevideo.entity.MessageEntity;
import com.ixretix.uevideo.http.entity.MessageLinkEntity;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.view.CircleImageView;

import java.util.ArrayList;

public class LiveroomMessageAdapter extends BaseAdapter {
	
	/**
	 * clickableSpan receives the tapped link's entity and returns a boolean to the caller.
	 */
	public interface LiveroomMessageAdapterListener {
		/**
		 * 点击消息中的链接
		 * 
		 * @param linkRs
		 */
		public boolean clickableSpan(MessageLinkEntity linkRs);
		
		public void notifyDataSetChanged();
	}
	
	private Activity mActivity;
	private ArrayList<MessageEntity> mMessageList;
	private boolean isMessageLarge;
	private boolean isPublic;
	
	private Handler mHandler;
	private RelativeLayout.LayoutParams mSLayoutParams,mBLayoutParams;
	private PhoneInformationUtil mPhoneInfoUtils;
	private LayoutInflater mInflater;

	/**
	 * 构造函数
	 * 
	 * @param mActivity
	 * @param mMessageList
	 * @param isMessageLarge
	 * @param isPublic
	 */
	public LiveroomMessageAdapter(Activity mActivity, ArrayList<MessageEntity> mMessageList, boolean isMessageLarge, boolean isPublic) {
		this.mActivity = mActivity;
		this.mMessageList = mMessageList;
		this.isMessageLarge = isMessageLarge;
		this.isPublic = isPublic;
		
		this.mPhoneInfoUtils = new PhoneInformationUtil(this.mActivity);
		this.mSLayoutParams = new RelativeLayout.LayoutParams(DipUtils.dip2px(this.mActivity, 38), DipUtils.dip2px(this.mActivity, 38));
		this.mSLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.mBLayoutParams = new RelativeLayout.LayoutParams(DipUtils.dip2px(this.mActivity, 48), DipUtils.dip2px(this.mActivity, 48));
		this.mBLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Returning false from the callback lets the Handler's own handleMessage run as well, and
		// any what other than 1 is ignored here.
		this.mHandler = new Handler(this.mActivity.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					notifyDataSetChanged();
					break;
				}
				return false;
			}
		});
		this.mInflater = LayoutInflater.from(this.mActivity);
	}

	@Override
	public int getCount() {
		return mMessageList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it does not stay with a message when the list shifts.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageEntity entity = mMessageList.get(position);
		return convertView;
	}

	/**
	 * Holds the views of one message row, including the two container layouts, the noble badge and
	 * the round avatar.
	 */
	static class ViewHolder {
		RelativeLayout layout01;
		LinearLayout layout02;
		ImageView noble_imageview; // 贵族
		CircleImageView header_imageview; // 头像
		TextView message_textview; // 消息
		TextView title_textview;
		TextView subtitle_textview;
	}

}
