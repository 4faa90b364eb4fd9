/*
 * Supplies the rows of a list widget from a list of GetAGListByTypeRsEntity entries, reusing
 * inflated rows through a ViewHolder kept in each row's tag. For each row, getView loads the head
 * icon through the shared ImageLoader, draws a level logo through ArmyGroupUtil chosen by
 * leveltype, and fills the name and HTML description text. A synchronized list of image URIs
 * records which icons have already faded in, so a recycled row showing the same icon skips the
 * animation. removeDisplayImages resets that record so the fade plays again.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.function.logic.ArmyGroupUtil;
import com.ixretix.uevideo.http.entity.GetAGListByTypeRsEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class HotAGAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    /**
     * The caller's list is held by reference, not copied, so getCount and getView see the caller's
     * later changes, and it must not be null.
     */
    private ArrayList<GetAGListByTypeRsEntity> mGetAGListByTypeRsList;

    private ImageLoader mImageLoader;

    private DisplayImageOptions mOptions;

    /**
     * getView casts this to Activity for the ArmyGroupUtil calls, so the context passed in must be
     * an Activity or binding a row throws ClassCastException.
     */
    private Context mContext;

    /**
     * Holds the URIs whose fade-in has already played; it is wrapped as synchronized so it can be
     * touched from more than one thread.
     */
    private List<String> mDisplayedImages = Collections
            .synchronizedList(new LinkedList<String>());

    public HotAGAdapter(Context context,
            ArrayList<GetAGListByTypeRsEntity> getAGListByTypeRsList,
            ImageLoader imageLoader) {
        this.mContext = context;
        this.mGetAGListByTypeRsList = getAGListByTypeRsList;
        this.mImageLoader = imageLoader;
        mInflater = LayoutInflater.from(context);
        // One placeholder serves while loading, for an empty URI and on failure; a corner radius
        // of 0 gives square corners.
        mOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_showimage)
                .showImageForEmptyUri(R.drawable.default_showimage)
                .showImageOnFail(R.drawable.default_showimage)
                .cacheInMemory(true).cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(0)).build();
    }

    /**
     * After this, the next completed load of each icon fades in again, even for URIs shown before.
     */
    public void removeDisplayImages() {
        mDisplayedImages.clear();
    }

    @Override
    public int getCount() {
        return mGetAGListByTypeRsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mGetAGListByTypeRsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view = null;
        GetAGListByTypeRsEntity entity = mGetAGListByTypeRsList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the layout's root layout_ attributes are ignored.
            view = mInflater.inflate(R.layout.hotarmygroup_list_item, null);
            holder.agheader_imageview = (ImageView) view
                    .findViewById(R.id.agheader_imageview);
            holder.armygroup_aglevel_imageview = (ImageView) view
                    .findViewById(R.id.armygroup_aglevel_imageview);
            holder.agname_textview = (TextView) view
                    .findViewById(R.id.agname_textview);
            holder.count_textview = (TextView) view
                    .findViewById(R.id.count_textview);
            holder.armygroup_shortname_textview = (TextView) view
                    .findViewById(R.id.armygroup_shortname_textview);
            holder.hot_ag_ag_logo = (LinearLayout) view
                    .findViewById(R.id.hot_ag_ag_logo);
            holder.divider_line_imageview = (ImageView) view
                    .findViewById(R.id.divider_line_imageview);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        if (!TextUtils.isEmpty(entity.agheadiconurl)) {
            mImageLoader.displayImage(entity.agheadiconurl,
                    holder.agheader_imageview, mOptions,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                View view, Bitmap loadedImage) {

                            // The loaded bitmap is shown as the background while the foreground
                            // bitmap is cleared, so any stub in the foreground does not cover it.
                            holder.agheader_imageview.setImageBitmap(null);
                            holder.agheader_imageview
                                    .setBackgroundDrawable(new BitmapDrawable(
                                            mContext.getResources(),
                                            loadedImage));
                            if (loadedImage != null) {
                                ImageView imageView = (ImageView) view;
                                boolean firstDisplay = !mDisplayedImages
                                        .contains(imageUri);
                                // Only the first completed load of a URI animates for 500 ms; if
                                // the row scrolls out and back with the same URI already in the
                                // list, the icon appears at once.
                                if (firstDisplay) {
                                    FadeInBitmapDisplayer.animate(imageView,
                                            500);
                                    mDisplayedImages.add(imageUri);
                                }
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                View view) {

                        }
                    });
        } else {
            // Cancelling matters on a recycled row: a load started for the previous item could
            // otherwise finish later and paint the wrong icon here.
            mImageLoader.cancelDisplayTask(holder.agheader_imageview);
            holder.agheader_imageview.setImageDrawable(null);
            holder.agheader_imageview
                    .setBackgroundResource(R.drawable.ic_launche);
        }

        // 显示等级图标
        if ("2".equals(entity.leveltype)) {
            // Only leveltype "2" draws from the sociaty fields; "2".equals also handles a null
            // leveltype, which falls to the else branch.
            ArmyGroupUtil.getInstance().getSociatyLogo((Activity) mContext,
                    holder.hot_ag_ag_logo, entity.sociatyshortname,
                    entity.sociatyvaluelevel, entity.sociatylevel);
        } else {
            // Every other leveltype uses the ag short name and level, passing null for the second
            // value.
            ArmyGroupUtil.getInstance().getAgLogo((Activity) mContext,
                    holder.hot_ag_ag_logo, entity.agshortname, null,
                    entity.aglevel);
        }

        if (!TextUtils.isEmpty(entity.agname)) {
            holder.agname_textview.setText(entity.agname);
        } else {
            // Empty text is set explicitly so a recycled row does not keep the previous item's
            // name.
            holder.agname_textview.setText("");
        }
        if (!TextUtils.isEmpty(entity.agdes)) {
            // The description is parsed as HTML, so markup in agdes is rendered rather than shown
            // literally.
            holder.count_textview.setText(Html.fromHtml(entity.agdes));
        } else {
            holder.count_textview.setText("");
        }
        return view;
    }

    /**
     * Child views are found once per inflated row and kept in its tag, so recycled rows skip
     * findViewById.
     */
    static class ViewHolder {
        ImageView agheader_imageview;
        ImageView armygroup_aglevel_imageview;
        TextView agname_textview;
        TextView count_textview;
        TextView armygroup_shortname_textview;
        LinearLayout hot_ag_ag_logo;
        ImageView divider_line_imageview;
    }

}
