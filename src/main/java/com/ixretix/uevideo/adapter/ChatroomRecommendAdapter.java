/*
 * Shows recommended chat rooms as tiles with a room image and the host's name. Each tile's image
 * is sized from a width set by setItemWidth, so three tiles with their margins fit across it.
 * Images load through the shared ImageLoader, and a tap enters the tile's chat room through
 * ChatroomUtil.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.util.DipUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

public class ChatroomRecommendAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;
    /**
     * The constructor replaces this empty list with the caller's list, so a null argument makes
     * getCount throw.
     */
    private ArrayList<ChatroomRsEntity> recommendList = new ArrayList<ChatroomRsEntity>();
    private Activity mActivity;
    private int mWidth;

    public ChatroomRecommendAdapter(Activity context, ImageLoader mImageLoader, ArrayList<ChatroomRsEntity> recommendList) {
        this.mInflater = LayoutInflater.from(context);
        this.mImageLoader=mImageLoader;
        this.recommendList = recommendList;
        mActivity= context;
    }

    /**
     * 设置每个条目的宽度
     *
     * @param width
     */
    public void setItemWidth(int width) {
        // getView reads this width every time it sizes a tile, so it should be set before the list
        // is shown; until then it is 0.
        mWidth = width;
    }

    @Override
    public int getCount() {
        return recommendList.size();
    }

    @Override
    public Object getItem(int position) {
        return recommendList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        LinearLayout root_view;
        ImageView recommend_img;
        TextView recommend_name_tv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_chatroom_recommend,null);
            holder = new ViewHolder();
            holder.recommend_img=(ImageView)convertView.findViewById(R.id.recommend_img);
            holder.recommend_name_tv=(TextView)convertView.findViewById(R.id.recommend_name_tv);
            holder.root_view = (LinearLayout) convertView.findViewById(R.id.root_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Each tile has 8dp margins on both sides, so three tiles use 48dp of margin in total. For
        // example, at density 3 with mWidth 1080, 48dp is 144px, each tile is (1080 - 144) / 3 =
        // 312px wide, and it is 312 * 0.75 = 234px high.
        int itemWidth = (mWidth - DipUtils.dip2px(mActivity, 48)) / 3;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, (int) (itemWidth * 0.75));
        params.setMargins(DipUtils.dip2px(mActivity, 8), 0, DipUtils.dip2px(mActivity, 8), 0);
        holder.recommend_img.setLayoutParams(params);
        final ChatroomRsEntity chatroomRsEntity = recommendList.get(position);
        if(chatroomRsEntity != null) {
            // With no image URL, a pending load is dropped and the previous image cleared.
            if (!TextUtils.isEmpty(chatroomRsEntity.roomimage)) {
                mImageLoader.displayImage(chatroomRsEntity.roomimage, holder.recommend_img, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // This sets the bitmap on the holder captured when the load started; a
                        // load for a view since reused is cancelled before it gets here.
                        holder.recommend_img.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

            } else {
                mImageLoader.cancelDisplayTask(holder.recommend_img);
                holder.recommend_img.setImageDrawable(null);
            }
            // A null or empty username shows as blank text, so a reused row never keeps the
            // previous name.
            String name = !TextUtils.isEmpty(chatroomRsEntity.username) ? chatroomRsEntity.username : "";
            holder.recommend_name_tv.setText(name);
        }
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rows with a null entity do nothing on tap.
                if(chatroomRsEntity != null)
                ChatroomUtil.getInstance(mActivity, chatroomRsEntity).enterChatroom(mActivity, chatroomRsEntity, true);
            }
        });
        return convertView;
    }

}
