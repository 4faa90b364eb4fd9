/*
 * Keeps a short, most-recent-first list of face resource IDs in shared preferences and shows it
 * above the full face panel. The list is stored under one key as IDs each followed by "##", for
 * example "12##7##3##". saveMessageFace moves a chosen ID to the front, drops its earlier copy and
 * trims the tail. handlerUseLastLogic parses the string into ints, fills the grid and sets the
 * panel to 334dp, or hides the row and uses 248dp when nothing is stored. setFacelistView must run
 * before handlerUseLastLogic or setLookModel, and setFaceClickListen must run before any grid item
 * is tapped.
 */
package com.ixretix.uevideo.function.logic;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.adapter.ChattingHeaderAdapter;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LookModelUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;

/**
 * @Description :是否使用最近表情 
 */
public class UseLastFaceLogic {
    public TextView      allface_textview;
    public TextView uselast_textview;

    public RelativeLayout chatroom_face_layout;
    public LinearLayout   uselastface_layout;
    public GridView       uselastface_gridview;

    private UyiCommonCallBack mUyiCommonCallBack;
    private SharePreferenceSave mSave;
    /**
     * Preference key for the "##"-terminated ID string; saveMessageFace keeps at most seven IDs in
     * it.
     */
    private String KEY_USELASTFACE = "userlastface";//最近最多七个
    private Activity  mActivity;
    private String lookModel;

    public UseLastFaceLogic(Activity context) {
        mActivity = context;
        mSave     = SharePreferenceSave.getInstance(mActivity);
    }
    public void setFaceClickListen(UyiCommonCallBack mUyiCallBack){
        mUyiCommonCallBack = mUyiCallBack;
    }
    public void handlerUseLastLogic() {
        String    userlastface       = mSave.getParameterSharePreference(KEY_USELASTFACE);//userlastface##
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chatroom_face_layout.getLayoutParams();
        if (!KOStringUtil.getInstance().isNull(userlastface)) {   //保存的有值
            // The -1 limit keeps the empty piece after the final "##", so there are length-1 IDs:
            // "12##7##" gives ["12","7",""] and then [12,7].
            String[] strlastFeceID =userlastface.split("##",-1);
            final int[] mFeceResIDs = new int[strlastFeceID.length-1];
            for (int i = 0; i <strlastFeceID.length-1; i++) {
                mFeceResIDs[i] = Integer.parseInt(strlastFeceID[i]);
            }
            uselastface_layout.setVisibility(View.VISIBLE);
            // The taller 334dp panel leaves room for the recent row; without saved faces it
            // shrinks to 248dp.
            layoutParams.height = DipUtils.dip2px(mActivity, 334);
            chatroom_face_layout.setLayoutParams(layoutParams);
            uselastface_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The grid position indexes mFeceResIDs, the same array given to the adapter,
                    // and the ID is passed to the callback as a string.
                    mUyiCommonCallBack.commonCallback(true,mFeceResIDs[position]+"",null);
                }
            });

            ChattingHeaderAdapter mHeaderAdapter = new ChattingHeaderAdapter(mActivity, mFeceResIDs);
            uselastface_gridview.setAdapter(mHeaderAdapter);
        } else {
            uselastface_layout.setVisibility(View.GONE);
            layoutParams.height = DipUtils.dip2px(mActivity, 248);
            chatroom_face_layout.setLayoutParams(layoutParams);
        }
    }

    /**保存最近表情
     * @param feceid
     */
    public void saveMessageFace(String feceid) {
        if (!KOStringUtil.getInstance().isNull(feceid)) {
            String userlastface = mSave.getParameterSharePreference(KEY_USELASTFACE);
            if (!KOStringUtil.getInstance().isNull(userlastface)) {   //保存的有值
                //去掉重复值
                if(userlastface.contains(feceid+"##")){
                    userlastface = userlastface.replaceAll(feceid+"##", "");
                }
                // Trimming to six IDs before prepending keeps the total at seven at most.
                userlastface       = reserveLastFaceForSeven(userlastface);//最近七个值
                userlastface       = feceid + "##" + userlastface;  //userlastface##userlastface##......
                mSave.saveOnlyParameters(KEY_USELASTFACE, userlastface);
            } else {
                // The first saved ID is stored as "id##", matching the terminator format that
                // parsing expects.
                feceid += "##";
                mSave.saveOnlyParameters(KEY_USELASTFACE, feceid);
            }
        }
    }

	/**最近表情最多七个
     * @param feceid
     * @return
     */
    private String reserveLastFaceForSeven(String feceid) {
        // Seven stored IDs split into eight pieces and six into seven; both reach the branch and
        // are cut to the first six, while five IDs (six pieces) are left as they are.
        String[] strlastFeceID =feceid.split("##",-1);
        if(strlastFeceID.length>=7){
        	feceid="";
        	for (int i = 0; i <6; i++) {
        		feceid+=strlastFeceID[i]+"##";
        	}
        }
        return feceid;
    }
    public void setLookModel(String lookModel){
        this.lookModel = lookModel;
        // Night style uses white labels; any other style uses grey.
        if (LookModelUtil.isNightTimeStyle(mActivity, lookModel)) {
            uselast_textview.setTextColor(mActivity.getResources().getColor(R.color.white));
            allface_textview.setTextColor(mActivity.getResources().getColor(R.color.white));
        }else {
            uselast_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_color_999999));
            allface_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_color_999999));
        }
    }

    /**
     * Stores the views that the other methods use, so it must be called before them.
     */
    public void setFacelistView(RelativeLayout chatroom_face_layout, LinearLayout uselastface_layout, TextView uselast_textview, TextView allface_textview, GridView uselastface_gridview) {
        this.chatroom_face_layout = chatroom_face_layout;
        this.uselastface_layout = uselastface_layout;
        this.uselast_textview = uselast_textview;
        this.allface_textview = allface_textview;
        this.uselastface_gridview = uselastface_gridview;
    }
}
