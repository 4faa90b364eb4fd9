/*
 * Adapter that feeds a list of member rows into a list view. Each row shows an avatar, either a
 * name with level badges or a red vacancy placeholder with its condition text, a group or sociaty
 * logo, an optional pretty-id badge, and a select toggle. getView inflates or recycles a row,
 * caches its child views in a ViewHolder, and passes the row to setValue for binding. The shared
 * field mAGSelect holds at most one selected position. The select button writes it and calls
 * notifyDataSetChanged so every visible row rebinds, and getSelectPosition reports it to the
 * caller.
 */
package com.ixretix.uevideo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.activity.MainMyInfoActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.ArmyGroupUtil;
import com.ixretix.uevideo.function.logic.LevelManageLogic;
import com.ixretix.uevideo.http.entity.NewAGMemberListRsEntity;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.TLiveLocalResourceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class AGCommissionAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; getCount, getItem and getView all index into it, so positions
     * follow its current contents.
     */
    private ArrayList<NewAGMemberListRsEntity> mMemberlist;
    private ImageLoader mImageLoader;
    private LayoutInflater mInflater;
    protected DisplayImageOptions mOptions;
    private Activity mActivity = null;
    private LevelManageLogic mLevelManageLogic;
    /**
     * Index of the selected row, or -1 for none; setValue compares each bound position against it.
     */
    private int mAGSelect = -1;
    /**
     * An Activity is required because setValue reads resources through it and starts the profile
     * screen from it.
     */
    public AGCommissionAdapter(Activity ctx, ArrayList<NewAGMemberListRsEntity>memberlist,
                ImageLoader imageLoader) {
        mInflater = LayoutInflater.from(ctx);
        mActivity = ctx;
        mMemberlist = memberlist;
        mImageLoader = imageLoader;
        mLevelManageLogic=new LevelManageLogic(this.mActivity);

        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, halving bitmap memory for
        // images loaded with these options.
        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory().cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public int getCount() {
        return mMemberlist.size();
    }

    public Object getItem(int pos) {
        return mMemberlist.get(pos);
    }

    /**
     * The id is just the position, so ids change whenever rows are inserted or removed.
     */
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Row views are created once and their child lookups cached in a tag, so recycled views
        // skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.commission_list_show_item, null);
            holder.root_layout = (LinearLayout) convertView.findViewById(R.id.root_layout);
            holder.userinfo_username_textview = (TextView) convertView.findViewById(R.id.userinfo_username_textview);
            holder.userinfo_positionname_textview = (TextView) convertView.findViewById(R.id.userinfo_positionname_textview);
            holder.offcondition_textview = (TextView) convertView.findViewById(R.id.offcondition_textview);
            holder.userinfo_header_imageview = (ImageView) convertView.findViewById(R.id.userinfo_header_imageview);
            holder.userinfo_level02_imageview = (ImageView) convertView.findViewById(R.id.userinfo_level02_imageview);
            holder.image_layout=convertView.findViewById(R.id.image_layout);
            holder.humanchange_layout = (LinearLayout) convertView.findViewById(R.id.humanchange_layout);
            holder.agselect_checkbox = (ImageView) convertView.findViewById(R.id.agselect_checkbox);
            holder.commission_ag_logo = (LinearLayout) convertView.findViewById(R.id.commission_ag_logo);
            holder.pretty_layout = (LinearLayout) convertView.findViewById(R.id.pretty_layout);
            holder.prettyid_textview = (TextView) convertView.findViewById(R.id.prettyid_textview);
            holder.select_bt =(TextView)convertView.findViewById(R.id.select_bt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs on every call because a recycled view still shows the previous row, so
        // setValue must reset each field it touches.
        setValue(convertView, holder, mMemberlist.get(position),position);
        return convertView;
    }

    @SuppressLint("ResourceAsColor")
    private void setValue(View convertView, final ViewHolder viewHolder, final NewAGMemberListRsEntity entity, final int position) {

        if (entity != null) {
            //设置图片
            Glide.with(mActivity).load(entity.headiconurl).error(R.drawable.default_visitor).into(viewHolder.userinfo_header_imageview);

            // The colour is set in both branches so a recycled vacant row does not keep white
            // text, and an occupied row does not keep red text.
            if (!TextUtils.isEmpty(entity.username)) {
                viewHolder.userinfo_username_textview.setTextColor(mActivity.getResources().getColor(R.color.white));
                viewHolder.userinfo_username_textview.setText(entity.username);
            } else {
                viewHolder.userinfo_username_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_float_red_bg));
                viewHolder.userinfo_username_textview.setText(mActivity.getString(R.string.armygroup_res_vacancy));
            }
            if (!TextUtils.isEmpty(entity.positonname)) {
                viewHolder.userinfo_positionname_textview.setText(entity.positonname);
            }
            // A non-empty userid marks an occupied position, which shows level badges; an empty
            // one hides them and shows the off condition. The prefix string is HTML-parsed
            // together with the appended entity value.
            if(!TextUtils.isEmpty(entity.userid)){
                viewHolder.image_layout.setVisibility(View.VISIBLE);
                viewHolder.offcondition_textview.setVisibility(View.GONE);
                // The level logic is handed the whole row view rather than a holder field.
                mLevelManageLogic.setRichLevelBgResource(convertView,entity.richkey,entity.richlever,"40", "16",entity.shinelevel);
                viewHolder.userinfo_level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(entity.talentlevel));
            }else{
                viewHolder.image_layout.setVisibility(View.GONE);
                viewHolder.offcondition_textview.setVisibility(View.VISIBLE);
                viewHolder.offcondition_textview.setText(Html.fromHtml(mActivity.getString(R.string.armygroup_res_offcondition) + entity.offcondition));
            }

            //军团标志
            if ("2".equals(entity.leveltype)) {
                ArmyGroupUtil.getInstance().getSociatyLogo(mActivity, viewHolder.commission_ag_logo, entity.sociatyshortname,
                        entity.sociatyvaluelevel, entity.sociatylevel);
            } else {
                ArmyGroupUtil.getInstance().getAgLogo(mActivity, viewHolder.commission_ag_logo, entity.agshortname,
                        entity.agvaluelevel, entity.aglevel);
            }


            // The click listener is set only for occupied positions and cleared for vacant ones,
            // so a recycled view does not keep the previous row's listener.
            if (!TextUtils.isEmpty(entity.userid)) {
                viewHolder.humanchange_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping one's own row shows a toast instead of opening a profile of
                        // oneself.
                        if (!DB_CommonData.isCurrentLoginUserId(entity.userid)) {
                            // Opens the member's profile screen, passing their id and a flag that
                            // it is not the viewer's own screen.
                            mActivity.startActivity(
                                    new Intent(mActivity, MainMyInfoActivity.class)
                                            .putExtra("ismeinterface", false)
                                            .putExtra("friendid",entity.userid)
                            );
                        } else {
                            MyDialog.getInstance().getToast(mActivity, mActivity.getString(R.string.system_res_lookuserinfo_tip));
                        }
                    }
                });
            } else {
                viewHolder.humanchange_layout.setOnClickListener(null);
            }
            if (!TextUtils.isEmpty(entity.prettycode)) {
                // Limit -1 keeps trailing empty parts. Example: "p-8888-3" gives three parts, so
                // "8888" is shown and "3" picks the background and colour; "p-8888" gives two and
                // hides the badge; "p-8888-" gives three with an empty type.
                String[] temp = entity.prettycode.split("-", -1);
                if (temp.length > 2) {
                    viewHolder.pretty_layout.setVisibility(View.VISIBLE);
                    viewHolder.pretty_layout.setBackgroundResource(CommonData.getPrettyCodeBgByType(temp[2]));
                    viewHolder.prettyid_textview.setTextColor(CommonData.getPrettyCodeColorByType(temp[2]));
                    viewHolder.prettyid_textview.setText(temp[1]);
                    TLiveLocalResourceUtil tLiveLocalResourceUtil = new TLiveLocalResourceUtil(mActivity);
                    // Styles are applied after the text and colour are set, on the same text view.
                    tLiveLocalResourceUtil.setPrettyCodeTextViewStyles(viewHolder.prettyid_textview, true);
                } else {
                    viewHolder.pretty_layout.setVisibility(View.GONE);
                }
            } else {
                viewHolder.pretty_layout.setVisibility(View.GONE);
            }

            // Selection is read from mAGSelect rather than from the view, because recycled views
            // carry no reliable state. Unselected rows use INVISIBLE, so the checkbox keeps its
            // space.
            if(mAGSelect==position){
                viewHolder.agselect_checkbox.setVisibility(View.VISIBLE);
                viewHolder.select_bt.setVisibility(View.GONE);
            }else {
                viewHolder.agselect_checkbox.setVisibility(View.INVISIBLE);
                viewHolder.select_bt.setVisibility(View.VISIBLE);
            }
            // The listener is rebuilt on each bind so a recycled view captures the current
            // position and holder, not a stale row's.
            viewHolder.select_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isShown is false when the checkbox is hidden, so the tap selects this row;
                    // otherwise it clears the selection. notifyDataSetChanged then rebinds every
                    // visible row. Example: with row 2 selected, tapping row 5 sets mAGSelect to
                    // 5, and on refresh row 2 falls to the else branch above and shows its button
                    // again.
                    if(!viewHolder.agselect_checkbox.isShown()){
                        viewHolder.agselect_checkbox.setVisibility(View.VISIBLE);
                        viewHolder.select_bt.setVisibility(View.GONE);
                        mAGSelect=position;
                    }else{
                        mAGSelect=-1;
                        viewHolder.agselect_checkbox.setVisibility(View.GONE);
                        viewHolder.select_bt.setVisibility(View.VISIBLE);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    class SelectClickListener implements View.OnClickListener{
      private ImageView imageView;
        public SelectClickListener(ImageView imageView){
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Returns -1 when no row is selected; otherwise it is an index into the member list as it was
     * when bound.
     */
    public  int getSelectPosition(){
        return mAGSelect;
    }
    /**
     * Caches a row's child views; each instance is stored as the tag of its row view.
     */
    static class ViewHolder {
        LinearLayout root_layout;
        TextView userinfo_username_textview;
        TextView userinfo_positionname_textview;
        TextView offcondition_textview;
        ImageView userinfo_header_imageview;
        ImageView userinfo_level02_imageview;
        LinearLayout humanchange_layout, commission_ag_logo,image_layout;
        LinearLayout pretty_layout;
        TextView prettyid_textview;
        ImageView agselect_checkbox;
        TextView select_bt;
    }
}
