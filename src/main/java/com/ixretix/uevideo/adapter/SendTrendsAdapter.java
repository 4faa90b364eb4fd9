/*
 * Shows picked image files as square grid cells followed by an add cell, and lets the user view or
 * remove images. The list's last entry is not drawn as an image: it is the add cell, which calls
 * the registered SelectImgCallBack. It is hidden once the list holds more than nine entries.
 * Tapping an image opens PictureViewPagerActivity with every entry except the last. Tapping an
 * image's close icon removes that entry from the shared list and redraws the grid.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.activity.PictureViewPagerActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.PhoneInformationUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SendTrendsAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Activity mActivity;
    /**
     * The caller's own list, not a copy, so removals here change the caller's data too.
     */
    private List<String> mImgList;
    private RelativeLayout.LayoutParams mParams;

    private SelectImgCallBack mSelectCallBack;

    @SuppressWarnings("deprecation")
    public SendTrendsAdapter(Activity mActivity, List<String> mImgList) {
        super();
        this.mInflater = LayoutInflater.from(mActivity);
        this.mActivity = mActivity;
        this.mImgList = mImgList;

        // Cell side is the screen width less 24dp, split three ways; on a 1080px screen, if 24dp
        // comes out as 72px, each cell is (1080 - 72) / 3 = 336px.
        int screenW = PhoneInformationUtil.getInstance(mActivity).getScreenW();
        int w = DipUtils.dip2px(mActivity, 24.0F);
        int mWidth = (screenW - w) / 3;
        mParams = new RelativeLayout.LayoutParams(mWidth, mWidth);
    }

    @Override
    public int getCount() {
        return mImgList.size();
    }

    @Override
    public Object getItem(int position) {
        return mImgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so every row starts from
        // the layout's default visibility and no listener is carried over.
        ViewHolder holdView = new ViewHolder();
        convertView = mInflater.inflate(R.layout.send_trends_item, null);
        holdView.item_img = (ImageView) convertView.findViewById(R.id.item_img);
        holdView.item_close = (ImageView) convertView.findViewById(R.id.item_close);

        convertView.setTag(holdView);

        boolean isAdd = true;
        // With ten entries, nine images plus the last entry, the add cell is hidden, so nine is
        // the most images with an add cell shown.
        if (mImgList.size() > 9) {
            if (position == mImgList.size() - 1) {
                isAdd = false;
            }
        }

        // Clears the image before loading so the cell shows nothing while Glide loads the file.
        holdView.item_img.setImageResource(android.R.color.transparent);
        holdView.item_img.setLayoutParams(mParams);
        if (position == mImgList.size() - 1) {
            holdView.item_close.setVisibility(View.GONE);

            if (isAdd) {
                convertView.setVisibility(View.VISIBLE);
                holdView.item_img.setImageResource(R.drawable.add_img);
                convertView.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSelectCallBack != null) {
                            mSelectCallBack.selectCallBack();
                        }
                    }
                });
            } else {
                convertView.setVisibility(View.GONE);
            }
        } else {
            holdView.item_close.setVisibility(View.VISIBLE);

            Glide.with(mActivity.getApplicationContext())
                    .load(new File(mImgList.get(position))).centerCrop()
                    .into(holdView.item_img);
            convertView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the list before dropping the last entry, so the viewer receives only
                    // image paths and mImgList keeps that last entry.
                    ArrayList<String> imgList = new ArrayList<>();
                    imgList.addAll(mImgList);
                    imgList.remove(imgList.size() - 1);
                    Intent intent = new Intent(mActivity, PictureViewPagerActivity.class);
                    intent.putExtra("pic", imgList);
                    intent.putExtra("position", position);
                    mActivity.startActivity(intent);
                }
            });

        }

        // Also bound on the last cell, where the close icon is hidden, so only image cells can
        // trigger removal.
        holdView.item_close.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateData(position);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        ImageView item_img;
        ImageView item_close;
    }

    /**
     * Removing by position shifts later entries down; notifyDataSetChanged rebuilds every row, so
     * each listener captures the new positions.
     */
    private void updateData(int position) {
        mImgList.remove(position);
        SendTrendsAdapter.this.notifyDataSetChanged();
    }

    public void setSelectCallBack(SelectImgCallBack selectCallBack) {
        this.mSelectCallBack = selectCallBack;
    }

    public interface SelectImgCallBack {
        void selectCallBack();
    }
}
