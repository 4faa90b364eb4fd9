/*
 * Binds a ranked list of chatroom groups, one row per entry of the caller's list. Each row shows
 * the group avatar, a 1-based rank with a red badge for the top three and a grey one below that, a
 * level mark that ArmyGroupUtil draws into a layout, and the value rendered from HTML. Rows are
 * recycled through a ViewHolder kept in the view's tag. The rank, badge, border, mark and value
 * are set on both branches of their conditions, so a reused row takes new values for them. Tapping
 * a row clears ChatroomActivity.isPressEnter and opens SociatyAGInfoActivity for that row's group
 * id.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixretix.uevideo.activity.ChatroomActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.SociatyAGInfoActivity;
import com.ixretix.uevideo.function.logic.ArmyGroupUtil;
import com.ixretix.uevideo.http.entity.GetRoomAGListEntity;
import com.ixretix.uevideo.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

public class UyiChatroomAGListAdapter extends BaseAdapter
{
	/**
	 * Used to inflate rows, read colours and start the info screen.
	 */
	private Activity mActivity;
	private LayoutInflater mInflater;
	/**
	 * Holds the caller's list by reference, not a copy. getCount and getView read it on each call,
	 * so the caller edits this list and then notifies the adapter.
	 */
	private ArrayList<GetRoomAGListEntity> mGetRoomAGListEntity = null;
	/**
	 * One option set is shared by every row: bitmaps are cached in memory and on disk and decoded
	 * as RGB_565, which takes two bytes per pixel instead of four and has no alpha.
	 */
	private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.cacheInMemory()
			.cacheOnDisc()
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	/**
	 * The process-wide ImageLoader singleton, fetched once in the constructor.
	 */
	private ImageLoader mImageLoader;

	public UyiChatroomAGListAdapter(Activity mActivity, ArrayList<GetRoomAGListEntity> mGetRoomAGListEntity)
	{
		super();
		this.mActivity = mActivity;
		mInflater = LayoutInflater.from(mActivity);
		this.mGetRoomAGListEntity = mGetRoomAGListEntity;
		this.mImageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount()
	{
		return mGetRoomAGListEntity.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mGetRoomAGListEntity.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so ids change whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Read before any view work. A position outside the list throws here.
		final GetRoomAGListEntity entity = mGetRoomAGListEntity.get(position);
		final ViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			// Inflated with no parent, so the item's root layout params are not resolved against
			// the list.
			convertView = mInflater.inflate(R.layout.chatroomag_list_show_item, null);
			viewHolder.userinfo_header_imageview = (CircleImageView) convertView.findViewById(R.id.userinfo_header_imageview);
			viewHolder.userinfo_username_textview = (TextView) convertView.findViewById(R.id.userinfo_username_textview);
			viewHolder.rankingposition_textview = (TextView) convertView.findViewById(R.id.rankingposition_textview);
			viewHolder.userinfo_value_textview = (TextView) convertView.findViewById(R.id.userinfo_value_textview);
			viewHolder.agmark_layout = (LinearLayout) convertView.findViewById(R.id.agmark_layout);
			viewHolder.armygroup_shortname_textview = (TextView) convertView.findViewById(R.id.armygroup_shortname_textview);
			// The holder goes in the tag so the six findViewById lookups run only once per row
			// view.
			convertView.setTag(viewHolder);
		}else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 头像
		if(!TextUtils.isEmpty(entity.agheadiconurl))
		{
			// The listener writes to the holder, not the view argument; a load for a row since
			// reused is cancelled before it gets here.
			mImageLoader.displayImage(entity.agheadiconurl, viewHolder.userinfo_header_imageview, mOptions, new ImageLoadingListener()
			{
				@Override
				public void onLoadingStarted(String imageUri, View view) { }

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) { }

				@SuppressWarnings("deprecation")
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
				{
					// Drops any background on the avatar view before the loaded bitmap is set as
					// its image.
					viewHolder.userinfo_header_imageview.setBackgroundDrawable(null);
					viewHolder.userinfo_header_imageview.setImageBitmap(loadedImage);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) { }
			});
		}else
		{
			// Without an icon URL a pending load is dropped and the default image is set, so a
			// recycled row never keeps the previous avatar.
			mImageLoader.cancelDisplayTask(viewHolder.userinfo_header_imageview);
			viewHolder.userinfo_header_imageview.setImageResource(R.drawable.default_showimage);
		}
		// 排名名次
		viewHolder.rankingposition_textview.setText(String.valueOf(position+1));
		// Positions 0 to 2 are ranks 1 to 3 and get the red badge and red border. For example,
		// position 3 shows "4" with the grey badge and grey border.
		if(position > 2)
		{
			viewHolder.rankingposition_textview.setBackgroundResource(R.drawable.devotelist_greyround_img);
			viewHolder.userinfo_header_imageview.setBorderColor(mActivity.getResources().getColor(R.color.ue_myinfo_address_color));
		}else
		{
			viewHolder.rankingposition_textview.setBackgroundResource(R.drawable.devotelist_redround_img);
			viewHolder.userinfo_header_imageview.setBorderColor(mActivity.getResources().getColor(R.color.ue_float_red_bg));
		}
		// 名标
		if("2".equals(entity.leveltype))
		{
			// A leveltype of exactly "2" draws the mark from the sociaty fields. Any other value,
			// null included, draws it from the ag fields.
			ArmyGroupUtil.getInstance().getSociatyLogo(mActivity, viewHolder.agmark_layout, entity.sociatyshortname, entity.sociatyvaluelevel, entity.sociatylevel);
		}else
		{
			ArmyGroupUtil.getInstance().getAgLogo(mActivity, viewHolder.agmark_layout, entity.agshortname, entity.agvaluelevel, entity.aglevel);
		}
		// 价值
		if(!TextUtils.isEmpty(entity.agvalue))
		{
			// The value is parsed as HTML so markup sent with it is rendered. An empty or null
			// value sets "" so a reused row loses its old text.
			viewHolder.userinfo_value_textview.setText(Html.fromHtml(entity.agvalue));
		}else
		{
			viewHolder.userinfo_value_textview.setText("");
		}
		
		// A new listener is set on each bind, replacing the reused view's old one, so it captures
		// this row's entity.
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Cleared before the new activity starts.
				ChatroomActivity.isPressEnter = false;
				Intent intent = new Intent(mActivity, SociatyAGInfoActivity.class);
				intent.putExtra("type", "1");
				intent.putExtra("groupid", entity.groupid);
				mActivity.startActivity(intent);
			}
		});
		
		return convertView;
	}

	/**
	 * Caches one row's child views. It is static, so it keeps no reference to the adapter.
	 */
	static class ViewHolder
	{
		CircleImageView userinfo_header_imageview;
		TextView userinfo_username_textview;
		TextView rankingposition_textview;
		TextView userinfo_value_textview;
		LinearLayout agmark_layout;
		TextView armygroup_shortname_textview;
	}
}
