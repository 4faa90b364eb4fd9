/*
 * Builds the rows of a guardian-picking list, where each row shows a guardian image and name and
 * marks one row as chosen. Rows whose isuse is "1" show an occupied label and only raise a toast
 * when tapped. Before any tap, the row whose cname matches the name passed to the constructor is
 * marked. A tap on a free row stores its position and finishes the activity, so the caller reads
 * getSelectPoistion afterwards. A stored look mode of "2" switches to night colours and
 * backgrounds and hides the selection tick.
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

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.UyiSelectGuardianListActivity;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.http.entity.SelectGuardianListEntity;
import com.ixretix.uevideo.util.SharePreferenceSave;

import java.util.ArrayList;

public class SelectGuardianListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Activity mActivity;
    private ArrayList<SelectGuardianListEntity> mSelectGuardianList;
    private MyDialog mMyDialog;
    private String fromWhere;

    /**
     * Stays -1 until a free row is tapped; while it is -1, setValue marks rows by name instead of
     * by position.
     */
    private int mSelectPosition = -1;
    /**
     * Name to mark on first display, compared with each entry's cname.
     */
    private String cname;
    /**
     * Read once at construction, so a look mode changed later is not picked up by this adapter.
     */
    private String lookModel;

    public SelectGuardianListAdapter(UyiSelectGuardianListActivity mActivity, ArrayList<SelectGuardianListEntity> selectGuardianList, String cname) {
        super();
        this.mInflater = LayoutInflater.from(mActivity);
        this.mActivity = mActivity;
        this.mSelectGuardianList = selectGuardianList;

        mMyDialog = MyDialog.getInstance();
        this.cname=cname;
        this.lookModel=new SharePreferenceSave(mActivity).getParameterSharePreference("key_look_model");
    }

    @Override
    public int getCount() {
        return mSelectGuardianList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSelectGuardianList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder caches the four child views in the row's tag, so a recycled row skips the
        // findViewById calls.
        ViewHolder holdView = null;
        if (convertView == null) {
            holdView = new ViewHolder();
            convertView = mInflater.inflate(R.layout.selectguardian_list_show_item, null);
            holdView.root_layout = (RelativeLayout) convertView.findViewById(R.id.root_layout);
            holdView.select_tag_iv = (ImageView) convertView.findViewById(R.id.select_tag_iv);
            holdView.constellatory_imageview = (ImageView) convertView.findViewById(R.id.constellatory_imageview);
            holdView.constellatoryname_textview = (TextView) convertView.findViewById(R.id.constellatoryname_textview);

            convertView.setTag(holdView);
        } else {
            holdView = (ViewHolder) convertView.getTag();
        }
        setValue(holdView, (SelectGuardianListEntity) getItem(position), position);
        return convertView;
    }

    static class ViewHolder {
        RelativeLayout root_layout;
        ImageView select_tag_iv;
        ImageView constellatory_imageview;
        TextView constellatoryname_textview;
    }

    /**
     * Fills one row and binds its click; each branch sets both the selected state and the tick
     * visibility, because a recycled row may still carry another entry's state.
     */
    private void setValue(ViewHolder holdView, final SelectGuardianListEntity bean, final int position) {
        if (bean != null) {
            Glide.with(mActivity).load(bean.gimage).into(holdView.constellatory_imageview);
            // An occupied entry gets the occupied text in place of its name and is never shown as
            // selected, whatever mSelectPosition or cname hold.
            if ("1".equals(bean.isuse)) {
                holdView.root_layout.setSelected(false);
                holdView.select_tag_iv.setVisibility(View.GONE);
                holdView.constellatoryname_textview.setText(mActivity.getString(R.string.chatroom_res_occupied));
                holdView.constellatoryname_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_liveroom_reg_unfocus));
            } else {
                if ("2".equals(lookModel)) {
                    holdView.constellatoryname_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.selector_gurad_type_tv_color_night));
                }else {
                    holdView.constellatoryname_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.selector_gurad_type_tv_color));
                }
                // An empty cname leaves whatever text the recycled row already had.
                if (!TextUtils.isEmpty(bean.cname)) {
                    holdView.constellatoryname_textview.setText(bean.cname);
                }
                //进入页面时在列表中默认选择相应守护角色
                if (mSelectPosition == -1) {
                    // With cname "A", only rows whose cname is exactly "A" are marked, so several
                    // rows with that name would all be marked.
                    if (!TextUtils.isEmpty(cname) && cname.equals(bean.cname) ) {
                        holdView.root_layout.setSelected(true);
                        holdView.select_tag_iv.setVisibility(View.VISIBLE);
                    } else {
                        holdView.root_layout.setSelected(false);
                        holdView.select_tag_iv.setVisibility(View.GONE);
                    }
                } else if (mSelectPosition == position) {
                    holdView.root_layout.setSelected(true);
                    holdView.select_tag_iv.setVisibility(View.VISIBLE);
                } else {
                    holdView.root_layout.setSelected(false);
                    holdView.select_tag_iv.setVisibility(View.GONE);
                }
            }
            // The listener captures this row's bean and position, and it is replaced on every bind
            // so a recycled row never acts on an older entry.
            holdView.root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(bean.isuse)) {
                        mMyDialog.getToast(mActivity, mActivity.getString(R.string.chatroom_res_guardianisuse));
                    } else {
                        // Set before finish so the activity can still read the choice through
                        // getSelectPoistion while it closes.
                        mSelectPosition = position;
                        mActivity.finish();
                    }
                }
            });
            // Runs after the selection logic, so in night mode the tick is hidden for every row
            // and selection shows only through the row background.
            if ("2".equals(lookModel)) {
                holdView.select_tag_iv.setVisibility(View.GONE);
                holdView.root_layout.setBackground(mActivity.getResources().getDrawable(R.drawable.selector_item_guard_night_bg));
            }
        }
    }

    public void setFromWhere(String fromWhere) {
        this.fromWhere = fromWhere;
    }

    public int getSelectPoistion() {
        return mSelectPosition;
    }
}
