package com.ixretix.uevideo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixretix.uevideo.util.DipUtils;

/**
 * The cells of one page of the face (emoji) picker: one face image per resource id.
 */
public class ChattingHeaderAdapter extends BaseAdapter {

    private final Context mContext;
    private final int[] mFaceResIDs;

    public ChattingHeaderAdapter(Context context, int[] faceResIDs) {
        mContext = context;
        mFaceResIDs = faceResIDs;
    }

    @Override
    public int getCount() {
        return mFaceResIDs == null ? 0 : mFaceResIDs.length;
    }

    @Override
    public Object getItem(int position) {
        return mFaceResIDs[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(mContext);
            int size = DipUtils.dip2px(mContext, 40);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            int padding = DipUtils.dip2px(mContext, 6);
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        imageView.setImageResource(mFaceResIDs[position]);
        return imageView;
    }
}
