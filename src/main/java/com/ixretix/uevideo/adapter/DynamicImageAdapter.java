/*
 * Lays out the pictures of one dynamic post as image views and opens a full-screen pager when one
 * is tapped. The constructor splits the entity list into parallel lists of small and big URLs. It
 * also works out square sizes from the screen width and the type string. getView reuses a
 * ViewHolder per row and loads each picture with Glide. A lone picture is sized to its stated
 * dimensions; several pictures share one thumbnail size.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixretix.uevideo.activity.PictureViewPagerActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.http.entity.GetDynamicPicEntity;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.PhoneInformationUtil;

import java.util.ArrayList;

/**
 * 动态的适配器
 */

public
class DynamicImageAdapter extends BaseAdapter {
	
	private RelativeLayout.LayoutParams mSingleParams;
	private RelativeLayout.LayoutParams mMulParams;
	private LayoutInflater mInflater;
	private Activity mActivity;
	
	/**
	 * Small and big URLs are kept in the same order as mImgList, so the position handed to the
	 * pager indexes both lists alike.
	 */
	private ArrayList<String> mSmallPictures = new ArrayList<String>();
	private ArrayList<String> pictures = new ArrayList<String>();
	private ArrayList<GetDynamicPicEntity> mImgList;
	/**
	 * The picture count is captured once in the constructor, and getView tests it rather than
	 * getCount to choose the single or multi-picture layout.
	 */
	private int mImageSize = 0;
	private int mSingleWidth = 0;
	private int mSingleHight = 0;
	private String mdtype;
	
	public
	DynamicImageAdapter(Activity act, ArrayList<GetDynamicPicEntity> picList, String type) {
		mInflater = LayoutInflater.from(act);
		mActivity = act;
		mdtype = type;
		mImgList = picList;
		mImageSize = picList.size();
		for (int i = 0; i < mImgList.size(); i++) {
			mSmallPictures.add(mImgList.get(i).spurl);
			pictures.add(mImgList.get(i).bpurl);
		}

		PhoneInformationUtil infomation =
		        PhoneInformationUtil.getInstance(mActivity);
		int mulWidth = 0;
		
		// Each type subtracts a different dp margin from the screen width. The grid side is one
		// third of what remains, and the single side is the remainder itself; both are used as
		// square sizes.
		if ("4".equals(mdtype)) {
			mulWidth = ((infomation.getScreenW()) - DipUtils.dip2px(mActivity, 60)) / 3;
			mSingleWidth = infomation.getScreenW() - DipUtils.dip2px(mActivity, 48);
		} else if ("3".equals(mdtype)) {
			mulWidth = ((infomation.getScreenW()) - DipUtils.dip2px(mActivity, 112)) / 3;
			mSingleWidth = infomation.getScreenW() - DipUtils.dip2px(mActivity, 100);
		} else {
			mulWidth = ((infomation.getScreenW()) - DipUtils.dip2px(mActivity, 88)) / 3;
			mSingleWidth = infomation.getScreenW() - DipUtils.dip2px(mActivity, 76);
		}
		mSingleParams = new RelativeLayout.LayoutParams(mSingleWidth, mSingleWidth);
		mMulParams = new RelativeLayout.LayoutParams(mulWidth, mulWidth);
	}
	
	@Override
	public int getCount() {
		return mImgList.size();
	}
	
	@Override
	public Object getItem(int arg0) {
		
		return mImgList.get(arg0);
	}
	
	@Override
	public long getItemId(int arg0) {
		
		return arg0;
	}
	
	static
	class ViewHolder {
		
		ImageView item_img;
		ImageView item_close;
		
	}
	
	@Override
	public
	View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		GetDynamicPicEntity pictureInfo = null;
		pictureInfo = mImgList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.send_trends_item, null);
			holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
			holder.item_close = (ImageView) convertView.findViewById(R.id.item_close);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The listener is set on every bind, not only on inflate, so a recycled view carries the
		// current position. Types other than "4" start the pager with both URL lists and that
		// position.
		holder.item_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public
			void onClick(View v) {
				
				if ("4".equals(mdtype)) {
					
				} else {
					Intent intent = new Intent(mActivity, PictureViewPagerActivity.class);
					intent.putExtra("pic", pictures);
					intent.putExtra("spic", mSmallPictures);
					intent.putExtra("position", position);
					mActivity.startActivity(intent);
				}
				
			}
		});
		holder.item_close.setVisibility(View.GONE);
		// Reset to the placeholder before loading, so a recycled view does not keep showing the
		// previous row's picture.
		holder.item_img.setImageResource(R.drawable.dynamic_bg);
	
		if (mImageSize == 1) {
			if (!TextUtils.isEmpty(pictureInfo.size)) {
				// size is read as width x height. A missing part or a non-number leaves w or h at
				// 0, which falls back to the square single size.
				String[] arr = pictureInfo.size.split("x");
				int w = 0;
				int h = 0;
				try {
					w = Integer.parseInt(arr[0]);
					h = Integer.parseInt(arr[1]);
				} catch (NumberFormatException e) {
				} catch (ArrayIndexOutOfBoundsException e) {
				}
				if (w == 0 || h == 0) {
					holder.item_img.setLayoutParams(mSingleParams);
				} else {
					RelativeLayout.LayoutParams params = null;
					// The longer side gets mSingleWidth and the other side keeps the ratio with
					// integer division. For example, with mSingleWidth 900, "800x600" gives
					// 900x675 and "600x800" gives 675x900.
					if (w >= h) {
						int hh = h * mSingleWidth / w;
						params = new RelativeLayout.LayoutParams(mSingleWidth, hh);
					} else {
						int ww = w * mSingleWidth / h;
						params = new RelativeLayout.LayoutParams(ww, mSingleWidth);
					}
					holder.item_img.setLayoutParams(params);
				}
			} else {
				holder.item_img.setLayoutParams(mSingleParams);
			}
			// A lone picture loads the big URL, while several pictures load the small URL below.
			Glide.with(mActivity.getApplicationContext())
			        .load(pictureInfo.bpurl)
			        .dontAnimate()
			        .centerCrop()
			        .placeholder(R.drawable.dynamic_bg)
			        .error(R.drawable.dynamic_bg)
			        .diskCacheStrategy(DiskCacheStrategy.ALL)
			        .into(holder.item_img);
		} else if (mImageSize > 1) {
			holder.item_img.setLayoutParams(mMulParams);
			Glide.with(mActivity.getApplicationContext())
					.load(pictureInfo.spurl)
					.placeholder(R.drawable.dynamic_bg)
			        .error(R.drawable.dynamic_bg)
			        .dontAnimate()
			        .centerCrop()
			        .diskCacheStrategy(DiskCacheStrategy.ALL)
			        .into(holder.item_img);
		}
		return convertView;
	}
	
}
