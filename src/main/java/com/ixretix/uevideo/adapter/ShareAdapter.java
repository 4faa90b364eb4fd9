/*
 * Shows share targets as an icon and a label, coloured for day or night according to the look mode
 * passed in. setShareItemData replaces the entries, and setLookModel or changeLookModel sets the
 * mode, which is checked on each getView. Icons are loaded with Glide into MySimpleTarget, which
 * loads the same bimage URL twice. It then builds a StateListDrawable that holds one copy for the
 * pressed state and the other for the normal state.
 */
package com.ixretix.uevideo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.http.entity.GetShareListEntity;
import com.ixretix.uevideo.util.LookModelUtil;

import java.util.ArrayList;

public class ShareAdapter extends BaseAdapter {

    /**
     * Public and changed in place by setShareItemData; neither that method nor the setters call
     * notifyDataSetChanged, so the caller triggers the redraw.
     */
    public ArrayList<GetShareListEntity> dataList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContext;
    private String lookModel;

    public ShareAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public void setShareItemData(ArrayList<GetShareListEntity> rs) {
        dataList.clear();
        dataList.addAll(rs);
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public ShareAdapter setLookModel(String lookModel) {
        this.lookModel = lookModel;
        return this;
    }

    /**
     * Does the same as setLookModel; kept as its own method for callers that change the mode after
     * setup.
     */
    public ShareAdapter changeLookModel(String lookModel) {
        this.lookModel = lookModel;
        return this;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GetShareListEntity item = dataList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_share, null);
            holder.share_iv = (ImageView) convertView.findViewById(R.id.shart_iv);
            holder.share_tv = (TextView) convertView.findViewById(R.id.share_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.share_tv.setText(item.name);
        // Uses the application context, so the load is not tied to any activity's lifecycle.
        Glide.with(MyApplicationProxy.getInstance().getApplication())
                .load(item.bimage).into(new MySimpleTarget(holder.share_iv, item));

        // Text colour is set on every bind so a recycled row never keeps the other mode's colour.
        if (LookModelUtil.isNightTimeStyle(mContext, lookModel))
            holder.share_tv.setTextColor(mContext.getResources().getColor(R.color.white));
        else
            holder.share_tv.setTextColor(mContext.getResources().getColor(R.color.ue_color_333333));

        return convertView;
    }

    static class ViewHolder {
        public ImageView share_iv;
        public TextView share_tv;
    }

    /**
     * Holds the target ImageView and entry, and sets the image only after both loads have
     * finished, so nothing is shown until then.
     */
    public static class MySimpleTarget extends SimpleTarget<GlideDrawable> {
        private ImageView imageView;
        private GetShareListEntity itemData;

        private Drawable normalDrawable;
        private Drawable pressDrawable;

        public MySimpleTarget(ImageView imageView, GetShareListEntity itemData) {
            this.imageView = imageView;
            this.itemData = itemData;
        }

        @Override
        public void onResourceReady(GlideDrawable normalResource, GlideAnimation<? super GlideDrawable> glideAnimation) {
            normalDrawable = normalResource;
            // The second load starts only from the first load's callback, so normalDrawable is
            // already set when pressDrawable arrives.
            Glide.with(MyApplicationProxy.getInstance().getApplication()).load(itemData.bimage)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable pressResource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            pressDrawable = pressResource;
                            StateListDrawable drawable = new StateListDrawable();
                            // The pressed and not-pressed states are both listed explicitly, so
                            // each touch state maps to exactly one of the two loaded drawables.
                            drawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
                            drawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
                            imageView.setImageDrawable(drawable);
                        }
                    });
        }
    }
}
