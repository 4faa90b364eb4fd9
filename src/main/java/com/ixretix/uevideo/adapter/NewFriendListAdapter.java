package com.ixretix.uevideo.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.activity.NewFriendListActivity;
import com.ixretix.uevideo.activity.PLetterMessageActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.db.entity.ChatRecordEntity;
import com.ixretix.uevideo.db.service.ChatRecordService;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.emoji.SwitcheSpan;
import com.ixretix.uevideo.entity.ChatRecordListEntity;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 新消息列表
 */
public class NewFriendListAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * The tag string differs from the class name, so log filters must search for
	 * "ChatRecordAdapter".
	 */
	private static final String TAG = "ChatRecordAdapter";
	private LayoutInflater mInflater;
	private ArrayList<ChatRecordListEntity> mChatRecordList;

	private NewFriendListActivity mActivity;
	private ImageLoader mImageLoader;

	private MyDialog mMyDialog;
	private ChatRecordService mChatRecordService;

	private DisplayImageOptions mOptions;

	/**
	 * The list is held by reference, not copied, so the activity's changes to it show after
	 * notifyDataSetChanged.
	 */
	public NewFriendListAdapter(
			NewFriendListActivity mActivity,
			ArrayList<ChatRecordListEntity> list) {
		this.mActivity = mActivity;
		mInflater = LayoutInflater.from(mActivity);
		mChatRecordList = list;
		mImageLoader = ImageLoader.getInstance();

		mMyDialog = MyDialog.getInstance();
		mChatRecordService = new ChatRecordService();

		mOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(0))
				.build();

	}

	@Override
	public int getCount() {
		return mChatRecordList.size();
	}

	@Override
	public Object getItem(int index) {
		return mChatRecordList.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final ChatRecordListEntity entity;
		try {
			// A position past the end of the list returns the recycled view unchanged, which may
			// be null on first inflation.
			entity = mChatRecordList.get(position);
		} catch (Exception e) {
			return convertView;
		}

		final View view;
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.chat_list_show_item, null);
			holder.list_head_img = (CircleImageView) view.findViewById(R.id.list_head_img);
			holder.circle_layout = (LinearLayout) view.findViewById(R.id.circle_layout);
			holder.circle_textview = (TextView) view.findViewById(R.id.circle_textview);
			holder.username_textview = (TextView) view.findViewById(R.id.username_textview);

			holder.list_username = (TextView) view.findViewById(R.id.list_username);
			holder.list_content = (TextView) view.findViewById(R.id.list_content);
			holder.time_textview = (TextView) view.findViewById(R.id.time_textview);
			view.setTag(holder);

		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}

		// New listeners are set on every bind so a recycled row opens and deletes the entity now
		// bound to it, not the one it was first built for.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent privateletter_intent = new Intent(mActivity, PLetterMessageActivity.class);
				privateletter_intent.putExtra("friendid", entity.mFriendInfoEntity.userid);
				mActivity.startActivity(privateletter_intent);
			}
		});

		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Deletion removes every stored record between the friend and the current user,
				// then makes the activity reload, so this adapter never edits its own list here.
				mMyDialog.getAlertDialogList(mActivity,
						new String[] { mActivity
								.getString(R.string.message_res_delete) },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								mChatRecordService
										.delete(entity.mLastChatRecord.friend_id,
												entity.mLastChatRecord.my_id);

								mActivity.resetListData();
							}
						});
				// The long press is consumed, so the row's click does not also open the chat.
				return true;
			}
		});

		ChatRecordEntity mLastChatRecord = entity.mLastChatRecord;

		String head_icon_url = entity.mFriendInfoEntity.headiconurl;

		// An empty or null avatar URL shows the launcher icon directly; a failed load with a URL
		// falls back to the same icon.
		if (TextUtils.isEmpty(head_icon_url)) {
			holder.list_head_img.setImageBitmap(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_launche));
		} else {
			Glide.with(mActivity)
					.load(head_icon_url)
					.error(R.drawable.ic_launche)
					.into(holder.list_head_img);
		}

		// This field is always hidden in this list; the name shows in username_textview instead.
		holder.list_username.setVisibility(View.GONE);
		holder.username_textview.setText(entity.mFriendInfoEntity.username);

		// Emoji codes are turned into spans; empty content clears the text so a recycled row keeps
		// no old message.
		String mContent = SwitcheSpan.getSmileUniCode(mLastChatRecord.chatrecord);
		if (!TextUtils.isEmpty(mContent)) {
			CharSequence cs = SwitcheSpan.setChangeEmoji(mActivity, mContent);
			holder.list_content.setText(cs);
		} else {
			holder.list_content.setText("");
		}

		String time = CommonData.getInstance().checkAddTime(mLastChatRecord.chattime);
		holder.time_textview.setText(time);


		// The count is an int, so this numeric check on its string form only rejects odd values
		// such as negatives if isNumeric does; a count of zero hides the badge.
		if (CommonData.isNumeric("" + entity.mMsg_count)) {
			if (entity.mMsg_count > 0) {
				// Counts above 99 show "99+", but the width branch below still tests the digits of
				// the raw count.
				if (entity.mMsg_count > 99) {
					holder.circle_textview.setText("99+");
				} else {
					holder.circle_textview.setText("" + entity.mMsg_count);
				}
				// Two or more digits get a wrap-content pill 18dp high with 6dp side padding; a
				// single digit gets a fixed 18dp circle.
				if ((entity.mMsg_count + "").length() >= 2) {
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DipUtils.dip2px(mActivity, 18));
					holder.circle_layout.setLayoutParams(layoutParams);
					holder.circle_layout.setPadding(DipUtils.dip2px(mActivity, 6), 0, DipUtils.dip2px(mActivity, 6), 0);

					// Measuring unspecified gives the pill's natural width, so it can be centered
					// on x = 53dp by subtracting half of it.
					int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
					int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
					holder.circle_layout.measure(w, h);
					int width = holder.circle_layout.getMeasuredWidth();

					holder.circle_layout.setBackgroundResource(R.drawable.ue_circle_large);

					layoutParams.leftMargin = DipUtils.dip2px(mActivity, 53) - (width / 2);
					// Both branches center the badge vertically on y = 19dp: 19dp minus half of
					// 18dp is a 10dp top margin.
					layoutParams.topMargin = DipUtils.dip2px(mActivity, 19) - (DipUtils.dip2px(mActivity, 18) / 2);
					holder.circle_layout.setLayoutParams(layoutParams);
				} else {
					holder.circle_layout.setBackgroundResource(R.drawable.ue_circle_large);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DipUtils.dip2px(mActivity, 18), DipUtils.dip2px(mActivity, 18));
					layoutParams.leftMargin = DipUtils.dip2px(mActivity, 53) - (DipUtils.dip2px(mActivity, 18) / 2);
					layoutParams.topMargin = DipUtils.dip2px(mActivity, 19) - (DipUtils.dip2px(mActivity, 18) / 2);
					holder.circle_layout.setLayoutParams(layoutParams);
				}

				holder.circle_textview.setVisibility(View.VISIBLE);
				holder.circle_layout.setVisibility(View.VISIBLE);
			} else if (entity.mMsg_count == 0) {
				holder.circle_layout.setVisibility(View.GONE);
				holder.circle_textview.setText("");
			}
		} else {
			holder.circle_layout.setVisibility(View.GONE);
			holder.circle_textview.setText("");
		}

		return view;
	}

	@Override
	public void onClick(View v) {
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

	/**
	 * The checked map is never filled in this class, so these stay empty unless callers add to the
	 * returned map directly.
	 */
	public int getCheckedSize() {
		return mCheckeddata.size();
	}

	public void removeAllChecked() {
		mCheckeddata.clear();
	}

	private Map<Integer, ChatRecordListEntity> mCheckeddata = new HashMap<Integer, ChatRecordListEntity>();

	public Map<Integer, ChatRecordListEntity> getChecked() {
		return mCheckeddata;
	}
}
