/*
 * Turns a list of PkobjectListEntity items into single-choice rows, each showing the entity's
 * opkdes text, with the row at mSelectTimePosition highlighted. The starting choice comes from
 * entities whose isselect is "2". It is picked in the constructor, before any view exists, and
 * reported to the ConnMircPkStyle callback. Clicks change the choice only after setPkEntityKey has
 * stored an mtype of "1". Each change calls onSelect and then notifyDataSetChanged, so getView
 * redraws the highlight. The look model given to changeLookModel or setLookModel picks the day or
 * night drawables and colours on the next redraw.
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
import com.ixretix.uevideo.http.entity.PkobjectListEntity;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.LookModelUtil;

import java.util.ArrayList;

public class PKObjectAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Activity mActivity;
    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted when no entity
     * is marked "2".
     */
    private int mSelectTimePosition = 0;
    private UyiLiveInterface.ConnMircPkStyle callBack;
    private ArrayList<PkobjectListEntity> pkStyleEntities;
    private String lookModel;
    /**
     * Stays null until setPkEntityKey receives a non-null entity, and while it is not "1" every
     * row click is ignored.
     */
    private String mtype;
    public PKObjectAdapter(Activity mActivity, ArrayList<PkobjectListEntity> entities, UyiLiveInterface.ConnMircPkStyle callBack) {
        this.mActivity = mActivity;
        this.pkStyleEntities = entities;
        this.mInflater = LayoutInflater.from(mActivity);
        this.callBack = callBack;
        // Runs during construction, so onSelect can fire before the constructor returns to its
        // caller.
        setDefualSelect();
    }
    public void setPkEntityKey(InitRoomConnMircEntity pkEntity) {
        if(pkEntity != null) {
            mtype = pkEntity.mtype;
        }
    }
    /**
     * Scans the whole list without stopping. Each entity marked "2" fires onSelect and overwrites
     * the index, so with marks at rows 1 and 3 the callback runs twice and row 3 ends up
     * highlighted. With no mark the index keeps its previous value and no callback runs.
     */
    public void setDefualSelect() {
        if(pkStyleEntities != null) {
            for(int i=0;i<pkStyleEntities.size();i++) {
                PkobjectListEntity entity = pkStyleEntities.get(i);
                if(entity != null) {
                    if("2".equals(entity.isselect)) {
                        this.mSelectTimePosition = i;
                        if(callBack != null) callBack.onSelect(entity);
                    }
                }
            }
        }
    }

    /**
     * Does the same as setLookModel but returns this for chaining. Neither method redraws, so the
     * new look shows only when the list next calls getView.
     */
    public PKObjectAdapter changeLookModel(String lookModel) {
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
        final PkobjectListEntity entity = pkStyleEntities.get(position);
        // Uses the holder type declared in PKStyleAdapter, which has the same three fields and is
        // reachable because both classes share a package.
        PKStyleAdapter.ViewHolder holder;
        if (convertView==null) {
            holder=new PKStyleAdapter.ViewHolder();

            // With a null parent, the parent does not apply the XML root's layout_ attributes.
            convertView= mInflater.inflate(R.layout.item_connmircpkstyle, null);
            holder.connectmircpk_layout=(RelativeLayout) convertView.findViewById(R.id.connectmircpk_layout);
            holder.connectmircpk_tv=(TextView) convertView.findViewById(R.id.connectmircpk_tv);
            holder.connectmircpk_iv=(ImageView) convertView.findViewById(R.id.connectmircpk_iv);
            convertView.setTag(holder);
        }else {
            holder=(PKStyleAdapter.ViewHolder) convertView.getTag();
        }
        // The listener is rebound on every call, recycled view or not, so the captured position
        // and entity always match the row now shown.
        holder.connectmircpk_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("1".equals(mtype)) {
                    // Clicking the row that is already chosen does nothing, so onSelect fires only
                    // on a real change.
                    if(mSelectTimePosition != position) {
                        mSelectTimePosition = position;
                        if(callBack != null) callBack.onSelect(entity);
                        notifyDataSetChanged();
                    }
                }
            }
        });
        if(!TextUtils.isEmpty(entity.opkdes)) {
            holder.connectmircpk_tv.setText(entity.opkdes);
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
        // Evaluated on every bind, so a look model changed since the last redraw takes effect row
        // by row.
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
    static class ViewHolder{
        RelativeLayout connectmircpk_layout;
        TextView connectmircpk_tv;
        ImageView connectmircpk_iv;
    }
}
