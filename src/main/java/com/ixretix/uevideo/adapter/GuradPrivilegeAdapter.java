/*
 * Shows each GuardianExplain as an icon-and-name cell, with the icon loaded by Glide. Tapping a
 * cell whose entity has content opens an alert through MyDialog, using the name as title and the
 * content as body. Cells without content get a dimmer text colour and open nothing. On each draw
 * and tap, LookModelUtil checks lookModel, set by setLookModel or changeLookModel, to switch the
 * text colours and the dialog between day and night styles.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.dialog.MyAlertDialog;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.http.entity.GuardianExplain;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.LookModelUtil;
import com.ixretix.uevideo.util.PhoneInformationUtil;

import java.util.ArrayList;

/**
 * 功能描述　: 守护特权 adapter
 */
public class GuradPrivilegeAdapter extends BaseAdapter {

    private ArrayList<GuardianExplain> datalist;
    private LayoutInflater inflater;
    private Context context;
    private MyDialog mMyDialog;
    //设备分辨率宽高属性
    private int itemH;

    /**
     * The context is cast to Activity here and again in the click handler, so it must be an
     * Activity.
     */
    public GuradPrivilegeAdapter(Context context,ArrayList<GuardianExplain> datalist) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        mMyDialog = MyDialog.getInstance();
        this.datalist = datalist;
        //屏幕宽
        itemH = PhoneInformationUtil.getInstance((Activity) context).getScreenW() / 5;
    }

    private String lookModel;
    /**
     * Both setters return the adapter for chaining. Neither one redraws, so rows already on screen
     * keep their colours until the adapter binds them again.
     */
    public GuradPrivilegeAdapter setLookModel(String lookModel) {
        this.lookModel = lookModel;
        return this;
    }

    public GuradPrivilegeAdapter changeLookModel(String lookModel){
        this.lookModel = lookModel;
        return this;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so getView is not reached for it.
        return datalist != null ? datalist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datalist != null ? datalist.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final GuardianExplain entity = datalist.get(position);

        ViewHolder holder = null;
        // Inflates item_privileguard only when no recycled view exists; the holder kept in the tag
        // saves repeated view lookups.
        if (null == convertView){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_privileguard,null);
            holder.privileguard_iv = (ImageView) convertView.findViewById(R.id.privileguard_iv);
            holder.privileguard_tv = (TextView) convertView.findViewById(R.id.privileguard_tv);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
      Glide.with(context).load(entity.url).into(holder.privileguard_iv);
      holder.privileguard_tv.setText(entity.name);

        // The listener is set on every bind, replacing the one left by the row's previous entity.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entities with empty content get no dialog. For the others, literal "\n" pairs in
                // the content are converted to line breaks before display. The callback is empty,
                // so closing the dialog triggers nothing further.
                if (null != entity && !TextUtils.isEmpty(entity.content)) {
                    // In night mode, the style hook given to MyDialog applies LookModelUtil's
                    // night styling and the night button background. In day mode it leaves the
                    // builder unchanged.
                    mMyDialog.setDialogStyle(new UyiLiveInterface.DialogStyle() {

                        @Override
                        public void dialogStyle(MyAlertDialog.Builder builder) {
                            if(LookModelUtil.isNightTimeStyle(context, lookModel)){
                                LookModelUtil.setDialogNightStyle(context,builder);
                                if(builder != null){
                                    builder.setPositivBgDrawable(context.getResources().getDrawable(R.drawable.selector_dialog_night_konw_bg));
                                }
                            }
                        }
                    }).getAlertDialog((Activity) context, true, entity.name, entity.content.replace("\\n","\n"), context.getString(R.string.chatroom_res_iknow), new UyiCommonCallBack() {
                        @Override
                        public void commonCallback(boolean b, String s, String s1) {
                        }
                    });
                }
            }
        });

        //守护特权字体颜色处理
        if(LookModelUtil.isNightTimeStyle(context, lookModel)){ //夜间模式
            // The colour mirrors the click rule: rows without content, which open nothing, use the
            // grey of the current mode, and the others use the normal text colour.
            if(null == entity || TextUtils.isEmpty(entity.content)){
                holder.privileguard_tv.setTextColor(context.getResources().getColor(R.color.ue_night_color_999999));
            }
            else{
                holder.privileguard_tv.setTextColor(context.getResources().getColor(R.color.ue_night_color_ffffff));
            }
        }
        else{ //日间模式
            if(null == entity || TextUtils.isEmpty(entity.content)){
                holder.privileguard_tv.setTextColor(context.getResources().getColor(R.color.ue_color_cccccc));
            }
            else{
                holder.privileguard_tv.setTextColor(context.getResources().getColor(R.color.ue_setting_textview_color));
            }
        }


        return convertView;
    }

    static class ViewHolder {
        public ImageView privileguard_iv;
        public TextView privileguard_tv;
    }
}
