/*
 * Backs a list of rooms to connect with, one row per ConnMircListItemEntity in the list handed to
 * the constructor, which the adapter reads and changes in place rather than copying. getView
 * inflates or reuses a row and its ViewHolder, then createView binds the avatar, HTML room name,
 * level badges, guild logo, selection mark and day or night colors. Selection lives in two places:
 * each entity's m_type, where "1" shows the check mark, and mFriendid, which holds the roomid of
 * the last selected row bound or clicked. The click callback must be set before rows are bound,
 * since createView only attaches a listener when one exists.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.function.logic.ArmyGroupUtil;
import com.ixretix.uevideo.function.logic.LevelManageLogic;
import com.ixretix.uevideo.http.entity.ConnMircListItemEntity;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LookModelUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 在线列表
 */
public class ConnMircListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Activity mActivity;
    // 在线列表数据
    private ArrayList<ConnMircListItemEntity> mUserInfoList;
    private ImageLoader mImageLoader;
    private LevelManageLogic mLevelManageLogic;
    /**
     * Row state flag; when it equals "2" every row is bound disabled. It is public, so it can be
     * changed directly as well as through setStatus, and a change shows only after rows are
     * rebound.
     */
    public String mStatus;
    // 图片设置
    private DisplayImageOptions mOptions;
    // 高度
    private int mNameHight = 0;
    // 默认
    private String lookModel = "1";
    // 默认选择
    public String mFriendid = "-1";

    // 监听事件
    private onClickSettingPageAdapter onClickMyTextView;


    public ConnMircListAdapter(Activity context, ArrayList<ConnMircListItemEntity> list, String status) {
        this.mInflater = LayoutInflater.from(context);
        this.mActivity = context;
        this.mUserInfoList = list;
        this.mImageLoader = ImageLoader.getInstance();
        this.mStatus = status;
        this.mLevelManageLogic = new LevelManageLogic(mActivity);
        // 设置图片缓存选择
        mOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_showimage)
                .showImageOnFail(R.drawable.default_showimage).cacheInMemory()
                .cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
        // Stores 16dp converted to pixels by DipUtils for this activity's screen.
        if (mNameHight == 0) {
            mNameHight = DipUtils.dip2px(mActivity, 16);
        }
    }

    /**
     * Callback fired with a clicked row's entity, after the adapter has reset every m_type to "0"
     * and stored that row's roomid in mFriendid.
     */
    public interface onClickSettingPageAdapter {
        void click(ConnMircListItemEntity entity);
    }

    public void setOnClickSettingPageAdapter(onClickSettingPageAdapter onClickMyTextView) {
        this.onClickMyTextView = onClickMyTextView;
    }

    public int getCount() {
        return mUserInfoList.size();
    }

    public Object getItem(int position) {
        return mUserInfoList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView and its tagged ViewHolder when one is given, so findViewById runs only
     * for newly inflated rows; the holder is set as the tag when the row is created, which is what
     * makes the cast on reuse valid.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vHolder;
        View vHashMap = null;
        if (convertView == null) {
            vHolder = new ViewHolder();
            vHashMap = LayoutInflater.from(mActivity).inflate(R.layout.connmirc_list_item, null);
            vHolder.userinfo_header_imageview = (ImageView) vHashMap.findViewById(R.id.userinfo_header_imageview);
            vHolder.userinfo_level02_imageview = (ImageView) vHashMap.findViewById(R.id.userinfo_level02_imageview);
            vHolder.m_roomname = (TextView) vHashMap.findViewById(R.id.m_roomname);
            vHolder.accountselect_imageview = (ImageView) vHashMap.findViewById(R.id.accountselect_imageview);
            vHolder.m_s_roomname = (TextView) vHashMap.findViewById(R.id.m_s_roomname);
            vHolder.agmark_layout = (LinearLayout) vHashMap.findViewById(R.id.agmark_layout);
            vHolder.audienceitem_layout = (LinearLayout) vHashMap.findViewById(R.id.audienceitem_layout);
            vHolder.line_vw = vHashMap.findViewById(R.id.line_vw);
            vHashMap.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
            vHashMap = convertView;
        }
        createView(vHolder, position, vHashMap);
        return vHashMap;
    }

    /**
     * Binds every per-row view from the entity at position; because rows are recycled, each branch
     * sets its view both ways (visible or gone, enabled or disabled) so nothing carries over from
     * the row's previous item.
     */
    public void createView(ViewHolder vHolder, int position, View convertView) {
        final ConnMircListItemEntity entity = mUserInfoList.get(position);
        // DiskCacheStrategy.SOURCE keeps the downloaded original on disk; a failed load shows
        // default_showimage.
        Glide.with(mActivity)
                .load(entity.headurl)
                .asBitmap()
                .error(R.drawable.default_showimage)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(vHolder.userinfo_header_imageview);

        // roomname is parsed as HTML, so tags inside it render as formatting instead of showing as
        // text.
        vHolder.m_roomname.setText(Html.fromHtml(entity.roomname));
        // The level badge is applied against the whole row view rather than a holder field.
        mLevelManageLogic.setRichLevelBgResource(convertView, null, entity.richeslevel, "40", "16", "");
        vHolder.userinfo_level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(entity.talentlevel));
        ArmyGroupUtil.getInstance().getSociatyLogo(mActivity, vHolder.agmark_layout, entity.agshortname, "", entity.aglevel);
        // m_type "1" marks the preselected row; binding it also overwrites mFriendid, so when
        // several rows carry "1" the one bound last wins.
        if ("1".equals(entity.m_type)) {
            mFriendid = entity.roomid;
            vHolder.accountselect_imageview.setVisibility(View.VISIBLE);
        } else {
            vHolder.accountselect_imageview.setVisibility(View.GONE);
        }
        // 判断模式 换背景和字体颜色
        if (LookModelUtil.isNightTimeStyle(mActivity, lookModel)) {
            vHolder.audienceitem_layout.setBackground(mActivity.getResources().getDrawable(R.drawable.selector_bt_onclick_24_bg));
            vHolder.m_roomname.setTextColor(mActivity.getResources().getColor(R.color.white));
            vHolder.line_vw.setBackgroundColor(mActivity.getResources().getColor(R.color.ue_night_color_333740));
        } else {
            vHolder.audienceitem_layout.setBackground(mActivity.getResources().getDrawable(R.drawable.selector_hunman_change_item_bg));
            vHolder.m_roomname.setTextColor(mActivity.getResources().getColor(R.color.ue_color_333333));
            vHolder.line_vw.setBackgroundColor(mActivity.getResources().getColor(R.color.all_sodler_color));
        }

        // 状态为2时不可点击
        if ("2".equals(mStatus)) {
            vHolder.audienceitem_layout.setEnabled(false);
        } else {
            vHolder.audienceitem_layout.setEnabled(true);
        }
        // A listener is attached only when a callback exists; a recycled row keeps whatever
        // listener it got on an earlier bind.
        if (onClickMyTextView != null) {
            vHolder.audienceitem_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // clealSelect only resets m_type in the data, so check marks already on screen
                    // change when the list next rebinds its rows, while mFriendid takes the
                    // clicked roomid at once.
                    clealSelect();
                    mFriendid = entity.roomid;
                    onClickMyTextView.click(entity);
                }
            });
        }


    }

    // 清空选中
    public void clealSelect() {
        // Sets m_type to "0" on every entity, doing nothing for an empty list; mFriendid is left
        // as it was.
        for (ConnMircListItemEntity entity : mUserInfoList) {
            entity.m_type = "0";
        }
    }

    public String getmFriendid() {
        return mFriendid;
    }

    public void setStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    /**
     * Returns the adapter so the call can be chained after the constructor; it affects only rows
     * bound afterwards.
     */
    public ConnMircListAdapter setLookModel(String lookModel) {
        this.lookModel = lookModel;
        return this;
    }

    static class ViewHolder {
        ImageView userinfo_header_imageview;
        ImageView userinfo_level02_imageview;
        TextView m_roomname;
        ImageView accountselect_imageview;
        TextView m_s_roomname;
        // 公会标识
        LinearLayout agmark_layout;
        LinearLayout audienceitem_layout;
        View line_vw;
    }
}
