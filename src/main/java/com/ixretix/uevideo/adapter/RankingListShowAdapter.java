/*
 * Shows ranking categories as fixed-height rows, each with a local icon, a title and a strip of
 * overlapping avatars of its top entries. getView reuses rows through a ViewHolder and hands the
 * filling to createView, which rebuilds the avatar strip from scratch on every bind. Avatars are
 * fetched with Glide into a small SimpleTarget that sets the bitmap on the avatar view.
 * setHeadListData replaces the data but does not call notifyDataSetChanged, so the caller must do
 * that.
 */
package com.ixretix.uevideo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.http.entity.RankListItemEntity;
import com.ixretix.uevideo.http.entity.RankListTopLevelItemEntity;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.view.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RankingListShowAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty so getCount is 0 before any data arrives; the two-argument constructor and
     * setHeadListData store the given list itself, not a copy.
     */
    List<RankListItemEntity> mRankings = new ArrayList<>();

    public RankingListShowAdapter(Context context) {
        this.mContext = context;
    }

    public RankingListShowAdapter(Context context, List<RankListItemEntity> rankings) {
        this.mContext = context;
        this.mRankings = rankings;
    }

    @Override
    public int getCount() {
        return mRankings.size();
    }

    @Override
    public Object getItem(int position) {
        return mRankings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.ranking_list_show_item, null);
            holder.list_head_img = (ImageView) view.findViewById(R.id.list_head_img);
            holder.list_title = (TextView) view.findViewById(R.id.list_title);
            holder.headimages_rl = (RelativeLayout) view.findViewById(R.id.headimages_rl);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        view = createView(view, position, holder);
        // Every row is forced to full width and 88 dp height, whatever height its layout declares.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DipUtils.dip2px(mContext, 88f)));
        return view;
    }

    public View createView(View view, int position, ViewHolder holder) {
        if (mRankings != null) {
            Log.d("createview1212", "createView: " + mRankings.get(position).head_img);
            // head_img holds a drawable resource id as decimal text; Integer.parseInt throws
            // NumberFormatException for any other text.
            holder.list_head_img.setImageDrawable(mContext.getResources().getDrawable(Integer.parseInt(mRankings.get(position).head_img)));
            holder.list_title.setText(mRankings.get(position).title);
            // Avatars left from an earlier bind of a recycled row are removed before new ones are
            // added.
            holder.headimages_rl.removeAllViews();
            if (null != mRankings.get(position).headlistData && 0 < mRankings.get(position).headlistData.size()) {
                // A reversed copy is used so the stored list keeps its order across rebindings.
                List<RankListTopLevelItemEntity> heads = new ArrayList<>(mRankings.get(position).headlistData);
                Collections.reverse(heads);
                final int width = DipUtils.dip2px(mContext, 32);
                final int addmargen = DipUtils.dip2px(mContext, 25);
                int index = mRankings.get(position).headlistData.size() - 1;
                final int defaultMagen = index;
                // Walking the reversed copy from its last index down visits the entries in their
                // stored order. Each 32 dp avatar is aligned right and moved left by 25 dp per
                // step, so neighbours overlap by 7 dp. With three entries the first gets right
                // margin 0, the second 25 dp and the third 50 dp; the third is added last, so it
                // is drawn on top.
                for (int i = index; i >= 0; i--) {
                    final RankListTopLevelItemEntity rankListTopLevelItemEntity = heads.get(i);
                    View head = LayoutInflater.from(mContext).inflate(R.layout.layout_mainfind_toplevel, null);
                    final CircleImageView head_iv = (CircleImageView) head.findViewById(R.id.head_iv);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, width);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lp.setMargins(0, 0, (defaultMagen - i) * addmargen, 0);

                    // Glide.with ties the request to mContext, and the decoded bitmap goes to
                    // MySimpleTarget instead of being bound straight to the view.
                    Glide.with(mContext).load(rankListTopLevelItemEntity.headiconurl).asBitmap().into(new MySimpleTarget(head_iv, rankListTopLevelItemEntity));
                    holder.headimages_rl.addView(head, lp);
                }
            }
        }
        return view;
    }


    public void setHeadListData(List<RankListItemEntity> data) {
        this.mRankings = data;
    }


    static class ViewHolder {
        ImageView list_head_img;
        TextView list_title;
        RelativeLayout headimages_rl;
    }

    /**
     * Returns 0 for a null list, where getCount would throw.
     */
    public int getHeadlistDataSize() {
        return mRankings == null ? 0 : mRankings.size();
    }

    /**
     * Receives the decoded bitmap and places it on the image view given at construction.
     */
    public class MySimpleTarget extends SimpleTarget<Bitmap> {
        private ImageView imageView;
        private RankListTopLevelItemEntity rankListTopLevelItemEntity;

        public MySimpleTarget(ImageView imageView, RankListTopLevelItemEntity rankListTopLevelItemEntity) {
            this.imageView = imageView;
            this.rankListTopLevelItemEntity = rankListTopLevelItemEntity;
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            imageView.setImageBitmap(resource);
            //通过图片资源回调设置图片，这里还可以对图片资源进行处理。
        }
    }
}
