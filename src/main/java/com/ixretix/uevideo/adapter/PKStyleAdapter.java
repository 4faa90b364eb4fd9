/*
 * Shows PK style choices (PkTypeListEntity) as a single-choice list, using its own list that
 * setPkStyleEntities refills in place. Each refill re-reads the "2" marks, moves the highlighted
 * index and reports to the ConnMircPkStyle callback. setPkEntityKey stores mtype and mid. Clicks
 * act only when mtype is "1", and while isRandPk is true (the default) a non-empty mid blocks them
 * too. Each accepted click records the row, calls onSelect and notifyDataSetChanged, and getView
 * then draws the highlight and the day or night look set through changeLookModel or setLookModel.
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
import com.ixretix.uevideo.http.entity.InitRoomConnMircEntity;
import com.ixretix.uevideo.http.entity.PkTypeListEntity;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.LookModelUtil;

import java.util.ArrayList;

public class PKStyleAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Activity mActivity;
    private int mSelectTimePosition = 0;
    private UyiLiveInterface.ConnMircPkStyle callBack;
    /**
     * Created here and never reassigned, so getPkStyleEntities hands callers this same list, and
     * any edits they make change what the adapter shows.
     */
    private ArrayList<PkTypeListEntity> pkStyleEntities = new ArrayList<>();
    private String lookModel;
    private String mtype;
    private String mid;
    /**
     * Starts true, so a stored non-empty mid blocks clicks until setRandPk(false) is called.
     */
    private boolean isRandPk = true;
    /**
     * Set on each accepted click to the clicked entity.
     */
    private PkTypeListEntity mSelectEntity;
    public PKStyleAdapter(Activity mActivity, UyiLiveInterface.ConnMircPkStyle callBack) {
        this.mActivity = mActivity;
        this.mInflater = LayoutInflater.from(mActivity);
        this.callBack = callBack;
    }
    public void setPkEntityKey(InitRoomConnMircEntity pkEntity) {
        if(pkEntity != null) {
            mtype = pkEntity.mtype;
            mid = pkEntity.mid;
        }
    }

    public ArrayList<PkTypeListEntity> getPkStyleEntities() {
        return pkStyleEntities;
    }

    /**
     * Replaces the contents rather than the reference, so a list obtained earlier from
     * getPkStyleEntities stays the live one. This method does not call notifyDataSetChanged
     * itself.
     */
    public void setPkStyleEntities(ArrayList<PkTypeListEntity> entities) {
        if(this.pkStyleEntities != null) {
            this.pkStyleEntities.clear();
            this.pkStyleEntities.addAll(entities);
            setDefualSelect();
        }
    }

    /**
     * Every entity marked "2" fires onSelect and moves the index, so the last mark wins. With no
     * mark the old index stays. For example, if a 5-row list with row 4 chosen is replaced by 3
     * unmarked rows, no position equals 4 and no row is highlighted.
     */
    public void setDefualSelect() {
        if(pkStyleEntities != null) {
            for(int i=0;i<pkStyleEntities.size();i++) {
                PkTypeListEntity entity = pkStyleEntities.get(i);
                if(entity != null) {
                    if("2".equals(entity.isselect)) {
                        this.mSelectTimePosition = i;
                        if(callBack != null) callBack.onSelect(entity);
                    }
                }
            }
        }
    }

    public PKStyleAdapter changeLookModel(String lookModel) {
        this.lookModel = lookModel;
        return this;
    }

    public void setLookModel(String lookModel) {
        this.lookModel = lookModel;
    }

    @Override
    public int getCount() {
        return pkStyleEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return pkStyleEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PkTypeListEntity entity = pkStyleEntities.get(position);
        ViewHolder holder;
        if (convertView==null) {
            holder=new ViewHolder();

            convertView= mInflater.inflate(R.layout.item_connmircpkstyle, null);
            holder.connectmircpk_layout=(RelativeLayout) convertView.findViewById(R.id.connectmircpk_layout);
            holder.connectmircpk_tv=(TextView) convertView.findViewById(R.id.connectmircpk_tv);
            holder.connectmircpk_iv=(ImageView) convertView.findViewById(R.id.connectmircpk_iv);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder) convertView.getTag();
        }
        // The listener is rebound on each call so the captured position and entity follow view
        // recycling.
        holder.connectmircpk_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("1".equals(mtype)) {
                    // Example: with mtype "1", a non-empty mid and isRandPk true, the click
                    // returns here. After setRandPk(false) the same click goes through.
                    if(isRandPk && !TextUtils.isEmpty(mid)) {
                        return;
                    }
                    // Unlike PKObjectAdapter, clicking the current row again still calls onSelect.
                    // callBack is used here without a null check, so it must be non-null whenever
                    // mtype is "1".
                    mSelectTimePosition = position;
                    mSelectEntity = entity;
                    callBack.onSelect(entity);
                    notifyDataSetChanged();
                }
            }
        });
        if(!TextUtils.isEmpty(entity.pkstyledes)) {
            holder.connectmircpk_tv.setText(entity.pkstyledes);
        } else {
            // Clears the text so a recycled row does not keep the previous item's description.
            holder.connectmircpk_tv.setText("");
        }
        if(mSelectTimePosition == position) {
            holder.connectmircpk_layout.setActivated(true);
            holder.connectmircpk_tv.setActivated(true);
            holder.connectmircpk_iv.setVisibility(View.VISIBLE);
        } else {
            holder.connectmircpk_layout.setActivated(false);
            holder.connectmircpk_tv.setActivated(false);
            holder.connectmircpk_iv.setVisibility(View.INVISIBLE);
        }
        if (LookModelUtil.isNightTimeStyle(mActivity, lookModel)) {
            holder.connectmircpk_layout.setBackground(mActivity.getResources().getDrawable(R.drawable.selector_mircpkfunction_night_bg));
            holder.connectmircpk_tv.setTextColor(mActivity.getResources().getColorStateList(R.color.selector_ordertime_text_night_bg));
            holder.connectmircpk_iv.setVisibility(View.INVISIBLE);
        } else {
            holder.connectmircpk_layout.setBackground(mActivity.getResources().getDrawable(R.drawable.selector_mircpkfunction_bg));
            holder.connectmircpk_tv.setTextColor(mActivity.getResources().getColorStateList(R.color.selector_ordertime_text_bg));
            holder.connectmircpk_iv.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Only the click handler reads this flag, so the change applies from the next click without a
     * redraw.
     */
    public void setRandPk(boolean isRandPk) {
        this.isRandPk = isRandPk;
    }

    static class ViewHolder{
        RelativeLayout connectmircpk_layout;
        TextView connectmircpk_tv;
        ImageView connectmircpk_iv;
    }
}
