/*
 * Shows PK style choices, one row per ConnMircPkStyleEntity, where isselect "2" marks the chosen
 * one. A click changes the choice only when showstyle is "3": it rewrites the flags and refreshes
 * the list, and the callback is then invoked from getView as the row marked "2" is bound. Because
 * of that, onSelect can fire again on any rebind of the selected row, so it is not a one-time
 * click event.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.http.entity.ConnMircPkStyleEntity;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.LookModelUtil;

import java.util.ArrayList;

/**
 * 直播PK样式
 */
public class ConnMircPKStyleAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Activity mActivity;
    private ArrayList<ConnMircPkStyleEntity> connMircPkStyleEntities;
    private String showstyle;

    private String lookModel;

    /**
     * Position of the row last bound or clicked as selected; it starts at 0, so the first click
     * resets entity 0 to "1" even if another entity came in with "2" but has not been bound yet.
     */
    private int mSelectTimePosition = 0;
    private ConnMircPkStyleEntity mSelectEntity;

    /**
     * Called with the selected entity each time its row is bound; it must be non-null, since
     * getView calls it without a check.
     */
    private UyiLiveInterface.ConnMircPkStyle callBack;

    public ConnMircPKStyleAdapter(Activity context, String showstyle, ArrayList<ConnMircPkStyleEntity> connMircPkStyleEntities
            , UyiLiveInterface.ConnMircPkStyle callBack) {
        this.mActivity = context;
        this.connMircPkStyleEntities = connMircPkStyleEntities;
        this.showstyle = showstyle;
        this.mInflater = LayoutInflater.from(mActivity);
        this.callBack = callBack;
    }

    public void setLookModel(String lookModel) {
        this.lookModel = lookModel;
    }

    /**
     * Same effect as setLookModel, but returns the adapter so the call can be chained.
     */
    public ConnMircPKStyleAdapter changeLookModel(String lookModel) {
        this.lookModel = lookModel;
        return this;
    }

    @Override
    public int getCount() {
        return connMircPkStyleEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return connMircPkStyleEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vHashMap = null;
        ViewHolder vHolder;
        final ConnMircPkStyleEntity entity = connMircPkStyleEntities.get(position);
        if (convertView == null) {
            vHolder = new ViewHolder();
            vHashMap = mInflater.inflate(R.layout.item_connmircpkstyle, null);
            vHolder.connectmircpk_layout = (RelativeLayout) vHashMap.findViewById(R.id.connectmircpk_layout);
            vHolder.connectmircpk_tv = (TextView) vHashMap.findViewById(R.id.connectmircpk_tv);
            vHolder.connectmircpk_iv = (ImageView) vHashMap.findViewById(R.id.connectmircpk_iv);
            vHashMap.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
            vHashMap = convertView;
        }

        // 点击
        vHolder.connectmircpk_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("3".equals(showstyle)) {
                    connMircPkStyleEntities.get(mSelectTimePosition).isselect = "1";
                    entity.isselect = "2";
                    mSelectTimePosition = position;
                    mSelectEntity = entity;
                    notifyDataSetChanged();
                }
            }
        });
        // 文字
        if (!TextUtils.isEmpty(entity.stylename)) {
            vHolder.connectmircpk_tv.setText(entity.stylename);
        } else {
            vHolder.connectmircpk_tv.setText("");
        }

        // 选中与不选中
        if ("2".equals(entity.isselect)) {
            mSelectTimePosition = position;
            callBack.onSelect(entity);
            vHolder.connectmircpk_layout.setActivated(true);
            vHolder.connectmircpk_tv.setActivated(true);
            vHolder.connectmircpk_iv.setVisibility(View.VISIBLE);
        } else {
            vHolder.connectmircpk_layout.setActivated(false);
            vHolder.connectmircpk_tv.setActivated(false);
            vHolder.connectmircpk_iv.setVisibility(View.INVISIBLE);
        }

        // 判断模式 换背景和字体颜色
        if (LookModelUtil.isNightTimeStyle(mActivity, lookModel)) {
            vHolder.connectmircpk_layout.setBackground(mActivity.getResources().getDrawable(R.drawable.selector_mircpkfunction_night_bg));
            vHolder.connectmircpk_tv.setTextColor(mActivity.getResources().getColorStateList(R.color.selector_ordertime_text_night_bg));
            vHolder.connectmircpk_iv.setVisibility(View.INVISIBLE);
        } else {
            vHolder.connectmircpk_layout.setBackground(mActivity.getResources().getDrawable(R.drawable.selector_mircpkfunction_bg));
            vHolder.connectmircpk_tv.setTextColor(mActivity.getResources().getColorStateList(R.color.selector_ordertime_text_bg));
            vHolder.connectmircpk_iv.setVisibility(View.INVISIBLE);
        }

        return vHashMap;
    }

    static class ViewHolder {
        // 主布局
        RelativeLayout connectmircpk_layout;
        // 文字
        TextView connectmircpk_tv;
        // 选中标志
        ImageView connectmircpk_iv;
    }
}
