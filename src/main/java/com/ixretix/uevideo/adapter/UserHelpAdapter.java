/*
 * Lists help titles with their answers and expands at most one answer at a time. setClickPosition
 * records the tapped title in mCurrentTitle, clears it when the same title is tapped again, then
 * redraws the list. getView shows the content and divider only for the row whose title equals
 * mCurrentTitle.
 */
package com.ixretix.uevideo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;

/**
 * 
 * 文件描述：用户帮助列表，点击标题展开或收起内容
 */
public class UserHelpAdapter extends BaseAdapter
{
	private LayoutInflater mInflater;
	private String[] mTitles;
	/**
	 * Read at the same index as mTitles, so it must be at least as long; getCount counts only the
	 * titles.
	 */
	private String[] mContents;
	/**
	 * Title of the expanded row, or null when all rows are collapsed. Matching is by text, so rows
	 * with duplicate titles expand together.
	 */
	private String mCurrentTitle;
	private Context mContext;
	static class ViewHolder
	{
		TextView userhelp_title_textview;
		TextView userhelp_content_textview;
		ImageView divider_line_imageview;
	}
	public UserHelpAdapter(Context context,String[] titles,String[] contents)
	{
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mTitles = titles;
		mContents = contents;
	}
	
	@Override
	public int getCount()
	{
		return mTitles.length;
	}

	@Override
	public Object getItem(int position)
	{
		return mTitles[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.userhelp_item, null);
			
			holder.userhelp_title_textview = (TextView)convertView.findViewById(R.id.userhelp_title_textview);
			holder.userhelp_content_textview = (TextView)convertView.findViewById(R.id.userhelp_content_textview);
			holder.divider_line_imageview = (ImageView)convertView.findViewById(R.id.divider_line_imageview);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.userhelp_title_textview.setText(mTitles[position]);
		holder.userhelp_content_textview.setText(mContents[position]);
		// Every branch sets both visibilities explicitly, so a recycled row never keeps an earlier
		// expanded state.
		if(!TextUtils.isEmpty(mCurrentTitle))
		{
			if(mCurrentTitle.equals(mTitles[position]))
			{
				holder.userhelp_content_textview.setVisibility(View.VISIBLE);
				holder.divider_line_imageview.setVisibility(View.VISIBLE);
			}else{
				holder.userhelp_content_textview.setVisibility(View.GONE);
				holder.divider_line_imageview.setVisibility(View.GONE);
			}
		}else
		{
			holder.userhelp_content_textview.setVisibility(View.GONE);
			holder.divider_line_imageview.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Tapping "A" expands it, tapping "A" again collapses it, and tapping "B" next switches the
	 * expansion to "B". An empty or null title collapses all rows.
	 */
	public void setClickPosition(String title)
	{
		if(!TextUtils.isEmpty(title))
		{
			if(title.equals(mCurrentTitle))
			{
				mCurrentTitle = null;
			}else{
				mCurrentTitle = title;
			}
		}else
		{
			mCurrentTitle = null;
		}
		notifyDataSetChanged();
	}
}
