/*
 * Shows a list of guild or group entries, each row with a remote header image, a level logo and an
 * HTML-formatted title and description. Header images are loaded by the ImageLoader passed in. A
 * synchronized list of URIs already shown makes only the first successful load of each URI fade
 * in, and removeDisplayImages empties it so the fade plays again. Rows are recycled through a
 * ViewHolder stored as the view tag.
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
import com.ixretix.uevideo.http.entity.GetUserLisEntity;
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

/**
 * Description: 公会列表
 */
public class HallSociatyListAdapter extends BaseAdapter {
    /**
     * Cast to Activity for the logo helpers in getView, so the adapter must be built with an
     * Activity context or binding throws ClassCastException.
     */
    private Context mContext;
    private ArrayList<GetUserLisEntity> mGetUserLisEntityList;
    private LayoutInflater mInflater;
    private DisplayImageOptions mOptions;
    /**
     * Wrapped with Collections.synchronizedList so each add and contains call is atomic; it gains
     * one URI per first display until removeDisplayImages clears it.
     */
    private List<String> mDisplayedImages = Collections.synchronizedList(new LinkedList<String>());
    private ImageLoader mImageLoader;

    public HallSociatyListAdapter(Context contex, ArrayList<GetUserLisEntity> list, ImageLoader loader) {
        mContext = contex;
        mGetUserLisEntityList = list;
        mImageLoader = loader;
        mInflater = LayoutInflater.from(mContext);
        // The same default image is used as stub, for an empty URI and on failure; images are
        // cached in memory and on disk, and RoundedBitmapDisplayer(0) draws them with a corner
        // radius of 0.
        mOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_showimage)
                .showImageForEmptyUri(R.drawable.default_showimage)
                .showImageOnFail(R.drawable.default_showimage)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
    }

    /**
     * After this, the next successful load of every URI fades in again.
     */
    public void removeDisplayImages() {
        mDisplayedImages.clear();
    }

    @Override
    public int getCount() {
        return mGetUserLisEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        return mGetUserLisEntityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GetUserLisEntity entity = mGetUserLisEntityList.get(position);
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.hotarmygroup_list_item, null);
            holder.agheader_imageview = (ImageView) convertView.findViewById(R.id.agheader_imageview);
            holder.armygroup_aglevel_imageview = (ImageView) convertView.findViewById(R.id.armygroup_aglevel_imageview);
            holder.agname_textview = (TextView) convertView.findViewById(R.id.agname_textview);
            holder.count_textview = (TextView) convertView.findViewById(R.id.count_textview);
            holder.armygroup_shortname_textview = (TextView) convertView.findViewById(R.id.armygroup_shortname_textview);
            holder.hot_ag_ag_logo = (LinearLayout) convertView.findViewById(R.id.hot_ag_ag_logo);
            holder.divider_line_imageview = (ImageView) convertView.findViewById(R.id.divider_line_imageview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (!TextUtils.isEmpty(entity.headiconurl)) {
            mImageLoader.displayImage(entity.headiconurl, holder.agheader_imageview, mOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The loaded bitmap is set as the background rather than the image source; the
                    // source is cleared first so the stub image is not drawn on top of it.
                    holder.agheader_imageview.setImageBitmap(null);
                    holder.agheader_imageview.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), loadedImage));
                    if (loadedImage != null) {
                        ImageView imageView = (ImageView) view;
                        // A 500ms fade plays only the first time a URI completes; the URI is then
                        // recorded, so later binds of the same URI show it without animation.
                        boolean firstDisplay = !mDisplayedImages.contains(imageUri);
                        if (firstDisplay) {
                            FadeInBitmapDisplayer.animate(imageView, 500);
                            mDisplayedImages.add(imageUri);
                        }
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {
            // With no icon URL, any pending load for this view is cancelled, the foreground is
            // cleared and the launcher icon is set as background.
            mImageLoader.cancelDisplayTask(holder.agheader_imageview);
            holder.agheader_imageview.setImageBitmap(null);
            holder.agheader_imageview.setBackgroundResource(R.drawable.ic_launche);
        }

        // A leveltype of "2" builds the guild logo from short name, value level and level; any
        // other value builds the group logo from agshortname and aglevel with no second value.
        if ("2".equals(entity.leveltype)) {
            ArmyGroupUtil.getInstance().getSociatyLogo((Activity) mContext, holder.hot_ag_ag_logo, entity.sociatyshortname, entity.sociatyvaluelevel, entity.sociatylevel);
        } else {
            ArmyGroupUtil.getInstance().getAgLogo((Activity) mContext, holder.hot_ag_ag_logo, entity.agshortname, null, entity.aglevel);
        }
        // Title and description are parsed as HTML, and empty values clear the text so recycled
        // rows do not keep the old text.
        if (!TextUtils.isEmpty(entity.title)) {
            holder.agname_textview.setText(Html.fromHtml(entity.title));
        } else {
            holder.agname_textview.setText("");
        }
        if (!TextUtils.isEmpty(entity.des)) {
            holder.count_textview.setText(Html.fromHtml(entity.des));
        } else {
            holder.count_textview.setText("");
        }

        return convertView;
    }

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
