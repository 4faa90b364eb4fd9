/*
 * Shows a group's membership applications in a list and lets the viewing member approve or refuse
 * each one. Each row shows the applicant's avatar, name, levels, time and reason, plus a shortcut
 * into the applicant's current room. Approve and refuse build a checking request, and its result
 * comes back as a message on a main-looper Handler. That Handler also fills the position picker
 * that opens from the approve dialog. The chosen position is kept in the shared field mProw, and
 * requestAGChecking sends whatever value that field holds when it runs.
 */
package com.ixretix.uevideo.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.activity.LivePlayActivity;
import com.ixretix.uevideo.activity.MainMyInfoActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.UyiAbovePLeaderActivity;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.ListBean;
import com.ixretix.uevideo.dialog.MyAlertDialog;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.CheckMemberListLogic;
import com.ixretix.uevideo.function.logic.LevelManageLogic;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.AGCheckingRq;
import com.ixretix.uevideo.http.entity.AGCheckingRs;
import com.ixretix.uevideo.http.entity.AgRowLisRs;
import com.ixretix.uevideo.http.entity.AgRowListRq;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.NewAGCheckMemberListRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.LocalInformation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A plain BaseAdapter over a caller-owned list of applicants, with no view type split, so every
 * row uses the same layout.
 */
public class CheckMemberListAdapter extends BaseAdapter {

    /**
     * Holds the caller's list reference itself. getCount and getItem read it live, so the caller's
     * changes show after notifyDataSetChanged.
     */
    private ArrayList<NewAGCheckMemberListRsEntity> mCMemberList;
    private UyiAbovePLeaderActivity mActivity;
    private LevelManageLogic mLevelManageLogic;
    private LoginEntity mLoginEntity;
    /**
     * One value shared by every row, not kept per applicant. The approve click sets it to the
     * row's d_prow, and a picker choice overwrites it. requestAGChecking sends it, or "-1" while
     * it is empty. A refusal therefore carries whatever the last approve or pick left here.
     */
    private String mProw = "";
    /**
     * Set only when the pull-down approve dialog opens. The picker's click handler writes the
     * chosen position into it, so a list result that arrives before any such dialog has opened
     * would find it null.
     */
    private MyAlertDialog.Builder builder;
    protected ImageLoader mImageLoader;
    protected DisplayImageOptions mOptions;
    private MyDialog mMyDialog;
    /**
     * Bound to the main looper, so progress, toast and list refresh work runs on the UI thread,
     * wherever the message was sent from.
     */
    private Handler mHandler;
    private UyiCommonCallBack mCallback;

    private CheckMemberListLogic mCheckMemberListLogic;

    public CheckMemberListAdapter(UyiAbovePLeaderActivity mActivity, CheckMemberListLogic mLogic,
                                  LoginEntity mLoginEntity, ArrayList<NewAGCheckMemberListRsEntity> memberEntity,
                                  UyiCommonCallBack mCallback) {
        this.mActivity = mActivity;
        this.mCallback = mCallback;
        this.mCMemberList = memberEntity;
        this.mLoginEntity = mLoginEntity;
        this.mCheckMemberListLogic = mLogic;
        mLevelManageLogic = new LevelManageLogic(mActivity);
        mImageLoader = ImageLoader.getInstance();
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves decoded bitmap
        // memory at the cost of alpha.
        mOptions =
                new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config
                        .RGB_565)
                        .build();
        mMyDialog = MyDialog.getInstance();
        mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // 1 opens the progress dialog, 2 refreshes the rows and then closes it, and 3 only
                // closes it. The two HTTP codes carry a parsed response under the "result" key.
                switch (msg.what) {
                    case 1:
                        mMyDialog.getProgressDialog(mActivity, null);
                        break;
                    // No break here, so case 2 falls through into case 3 and the progress dialog
                    // closes after the refresh.
                    case 2:
                        notifyDataSetChanged();
                    case 3:
                        mMyDialog.closeProgressDialog(null);
                        break;

                    // Reply to requestAGChecking. A null payload means the request or parsing
                    // failed, so a generic server-failure toast is shown.
                    case HttpConstantUtil.MSG_AGCHECKING_ACITON: {
                        AGCheckingRs abovep_manage_arrangegroup_rs =
                                msg.getData().getParcelable("result");
                        if (abovep_manage_arrangegroup_rs == null) {
                            mMyDialog.getToast(mActivity,
                                    mActivity.getResources().getString(R.string
                                            .system_setting_res_serverrequestfail));
                        } else {
                            String result = abovep_manage_arrangegroup_rs.result;
                            // "0" shows the server's own message. "1" with a key reloads the list
                            // and passes the new examinecount to the caller's callback. Any other
                            // result shows nothing, but the progress dialog still closes below.
                            if ("0".equals(result)) {
                                mMyDialog.getToast(mActivity, abovep_manage_arrangegroup_rs.msg);
                            } else if ("1".equals(result)) {
                                if (abovep_manage_arrangegroup_rs.key != null) {
                                    mCheckMemberListLogic.onHeaderRefresh();
                                    mCallback.commonCallback(true, abovep_manage_arrangegroup_rs.key
                                            .examinecount, null);
                                }
                            }
                        }
                        mMyDialog.closeProgressDialog(null);
                        break;
                    }

                    // Reply to PullCallBack's request, carrying the positions the approver may
                    // assign.
                    case HttpConstantUtil.MSG_AGROWLIST_ACTION: {
                        AgRowLisRs abovep_manage_arrange_group_prow_rs =
                                msg.getData().getParcelable("result");
                        if (abovep_manage_arrange_group_prow_rs == null) {
                            mMyDialog.getToast(mActivity,
                                    mActivity.getResources().getString(R.string
                                            .system_setting_res_serverrequestfail));
                        } else {
                            String result = abovep_manage_arrange_group_prow_rs.result;
                            if ("0".equals(result)) {
                                mMyDialog.getToast(mActivity, abovep_manage_arrange_group_prow_rs
                                        .msg);
                            } else if ("1".equals(result)) {
                                final List<ListBean> beanList = new ArrayList<>();
                                // With a null or empty list the picker still opens, just with no
                                // entries.
                                if (abovep_manage_arrange_group_prow_rs.list != null
                                        && abovep_manage_arrange_group_prow_rs.list.size() > 0) {
                                    for (int i = 0; i < abovep_manage_arrange_group_prow_rs.list
                                            .size(); i++) {
                                        ListBean mListBean = new ListBean();
                                        mListBean.setProw_des(abovep_manage_arrange_group_prow_rs
                                                .list.get(i).prowdes);
                                        mListBean.setProw(abovep_manage_arrange_group_prow_rs
                                                .list.get(i).prow);
                                        mListBean.setSecTitle(abovep_manage_arrange_group_prow_rs
                                                .list.get(i).agbaseinfo);
                                        // Only the exact string "1" marks an entry special. Empty,
                                        // null or any other value gives false.
                                        if (!TextUtils.isEmpty(abovep_manage_arrange_group_prow_rs
                                                .list.get(i).ismanchu)) {
                                            if ("1".equals(abovep_manage_arrange_group_prow_rs
                                                    .list.get(i).ismanchu)) {
                                                mListBean.setSpe(true);
                                            } else {
                                                mListBean.setSpe(false);
                                            }
                                        } else {
                                            mListBean.setSpe(false);
                                        }
                                        beanList.add(mListBean);
                                    }
                                }
                                // The picker is shown only for result "1", while the progress
                                // dialog closes in every branch.
                                mMyDialog.getAlertDialogBeanList(mActivity, beanList, new
                                        DialogInterface
                                        .OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Picking index 2, for example, stores
                                        // beanList.get(2).getProw() as the position to send. It
                                        // also rewrites the open approve dialog's text to that
                                        // entry's description and base info, in the same layout
                                        // used when the dialog opened.
                                        mProw = beanList.get(which).getProw();
                                        builder.set2Message(beanList.get(which)
                                                .getProw_des() + "    " + beanList.get(which)
                                                .getSecTitle());
                                    }
                                });
                            }
                        }
                        mMyDialog.closeProgressDialog(null);
                        break;
                    }
                }
                // Returning false lets the Handler's own handleMessage run too, and the plain
                // Handler does nothing there.
                return false;
            }
        });
    }

    @Override
    public int getCount() {
        return mCMemberList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCMemberList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they are not stable once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated without a parent, so the row's root layout params are not applied from the
        // ListView. Both branches then bind through createView.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.checkmember_list_show_item, null);
            convertView = createView(convertView, position);
        } else {
            convertView = createView(convertView, position);
        }
        return convertView;
    }

    /**
     * Binds one row. Views are looked up and listeners replaced on every call, so a recycled row
     * never keeps a previous member's click handlers; the approve button has none when d_prow is
     * empty.
     */
    public View createView(View mConvertView, final int position) {
        //要显示到页面上的数据
        final NewAGCheckMemberListRsEntity entity = mCMemberList.get(position);
        // A new holder is built for each bind and never stored as a tag, so every findViewById
        // lookup runs again on each bind.
        ViewHolder mHolder = new ViewHolder();
        mHolder.root_layout = (RelativeLayout) mConvertView.findViewById(R.id.root_layout);
        mHolder.userinfo_header_imageview = (ImageView) mConvertView.findViewById(R.id
                .userinfo_header_imageview);
        mHolder.rankingplay_imageview = (ImageView) mConvertView.findViewById(R.id
                .rankingplay_imageview);
        mHolder.userinfo_level02_imageview = (ImageView) mConvertView.findViewById(R.id
                .userinfo_level02_imageview);
        mHolder.userinfo_username_textview = (TextView) mConvertView.findViewById(R.id
                .userinfo_username_textview);
        mHolder.time_tv = (TextView) mConvertView.findViewById(R.id
                .time_tv);
        mHolder.userinfo_applyreason_textview = (TextView) mConvertView.findViewById(R.id
                .userinfo_applyreason_textview);
        mHolder.userinfo_through_textview = (ImageView) mConvertView.findViewById(R.id
                .userinfo_through_textview);
        mHolder.coperate_layout = (LinearLayout) mConvertView.findViewById(R.id
                .coperate_layout);
        mHolder.humanchange_ag_logo = (LinearLayout) mConvertView.findViewById(R.id
                .humanchange_ag_logo);
        // This logo is hidden for every row in this list.
        mHolder.humanchange_ag_logo.setVisibility(View.GONE);
        // Without a userid the row has nothing to open, so the old listener is removed.
        if (!TextUtils.isEmpty(entity.userid)) {
            mHolder.root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //如果是自己看自己，不进入个人中心界面
                    if (!DB_CommonData.isCurrentLoginUserId(entity.userid)) {
                        mActivity.startActivity(new Intent(mActivity, MainMyInfoActivity
                                .class).putExtra("ismeinterface", false)
                                .putExtra("friendid", entity.userid));
                    } else {
                        MyDialog.getInstance().getToast(mActivity, mActivity.getString(R.string
                                .system_res_lookuserinfo_tip));
                    }
                }
            });
        } else {
            mHolder.root_layout.setOnClickListener(null);
        }
        //排麦play
        if (!TextUtils.isEmpty(entity.roomisonline)) {
            // "1" and "2" both show the room icon, each with its own drawable. Any other non-empty
            // value hides it. The click listener is set only in the shown case.
            if ("1".equals(entity.roomisonline)
                    || "2".equals(entity.roomisonline)) {
                mHolder.rankingplay_imageview.setVisibility(View.VISIBLE);
                if ("1".equals(entity.roomisonline)) {
                    mHolder.rankingplay_imageview.setBackgroundResource(R.drawable.ranking_play);
                } else if ("2".equals(entity.roomisonline)) {
                    mHolder.rankingplay_imageview.setBackgroundResource(R.drawable.trackroom);
                }
                mHolder.rankingplay_imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds the room entry data from the applicant's room fields. The userid
                        // and image fields take the room's id and icon, not the applicant's own.
                        ChatroomRsEntity chatroomRs = new ChatroomRsEntity();
                        chatroomRs.roomid = entity.roomid;
                        chatroomRs.roomVedioLink = entity.roomVedioLink;
                        chatroomRs.roomisonline = entity.roomisonline;
                        chatroomRs.userid = entity.roomid;
                        chatroomRs.useridentity = entity.roomrole;
                        chatroomRs.userimage = entity.roomheadiconurl;
                        chatroomRs.username = entity.roomname;
                        chatroomRs.usertalentlevel = entity.roomtalentlevel;
                        chatroomRs.userwealthlever = entity.roomricheslevel;
                        chatroomRs.roomimage = entity.roomimage;
                        chatroomRs.roomtype = entity.roomtype;
                        // roomtype "2" opens LivePlayActivity. An anchor who is currently pushing
                        // a stream gets a tip instead, so pushing is not left behind. Every other
                        // type goes through ChatroomUtil.
                        if ("2".equals(chatroomRs.roomtype)) {
                            if (mLoginEntity != null && ChatroomUtil.isAnchor(mLoginEntity
                                    .role, ChatroomUtil.ANCHOR_MARK) && ConstantUtil.ISPUSHING) {
                                if (mMyDialog != null && mActivity != null) {
                                    mMyDialog.getToast(mActivity, mActivity.getString(R.string
                                            .pushlive_skip_tip));
                                }
                            } else {
                                Intent intent = new Intent(mActivity, LivePlayActivity.class);
                                intent.putExtra("chatroomRs", chatroomRs);
                                mActivity.startActivity(intent);
                            }
                        } else {
                            ChatroomUtil.getInstance(mActivity, chatroomRs).enterChatroom(mActivity,
                                    chatroomRs, false);
                        }
                    }
                });
            } else {
                mHolder.rankingplay_imageview.setVisibility(View.GONE);
            }
        } else {
            mHolder.rankingplay_imageview.setVisibility(View.GONE);
        }
        //同意按钮
        mHolder.userinfo_through_btn = (Button) mConvertView.findViewById(R.id
                .userinfo_through_btn);
        // Without a default position id the approve button gets no listener.
        if (!TextUtils.isEmpty(entity.d_prow)) {
            mHolder.userinfo_through_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //当前用户组织职位
                    if (!TextUtils.isEmpty(mActivity.getPosition())
                            && !"0".equals(mActivity.getPosition())) {
                        if ("1".equals(mActivity.getPosition())) {
                            mProw = entity.d_prow;
                            requestAGChecking(entity, "1");
                        } else {
                            mProw = entity.d_prow;
                            // The dialog opens showing the default position text. Its pull-down
                            // callback (PullCallBack) fetches the choices, and confirming sends
                            // type "1" with the current mProw.
                            builder = mMyDialog.getPullDownAlertDialog(
                                    mActivity,
                                    mActivity.getResources().getString(R.string
                                            .armygroup_res_new_member_check),
                                    entity.d_prowdes + "    " + entity.agbaseinfo,
                                    mActivity.getResources().getString(R
                                            .string.util_ok),
                                    mActivity.getResources().getString(R
                                            .string.util_cancel),
                                    new UyiCommonCallBack() {
                                        @Override
                                        public void commonCallback(boolean isSelete,
                                                                   String content, String
                                                                           code) {
                                            if (isSelete) {
                                                //确定审核
                                                requestAGChecking(entity, "1");
                                            }

                                        }
                                    }, true, new PullCallBack());
                        }
                    }
                }
            });
        } else {
            mHolder.userinfo_through_btn.setOnClickListener(null);
        }
        //拒绝按钮
        mHolder.userinfo_refuse_btn = (Button) mConvertView.findViewById(R.id
                .userinfo_refuse_btn);
        // Refusal always asks for confirmation first, with the applicant's name formatted into the
        // message. Only confirming sends type "2".
        mHolder.userinfo_refuse_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDialog.getAlertDialog(mActivity,
                        mActivity.getResources().getString(R.string.armygroup_res_new_member_check),
                        String.format(mActivity.getResources().getString(R.string
                                .armygroup_res_new_member_check_refuse), entity.username),
                        mActivity.getResources().getString(R
                                .string.util_ok),
                        mActivity.getResources().getString(R
                                .string.util_cancel),
                        new UyiCommonCallBack() {
                            @Override
                            public void commonCallback(boolean isSelete, String content, String
                                    code) {
                                if (isSelete) {
                                    //拒绝
                                    requestAGChecking(entity, "2");
                                }
                            }
                        });
            }
        });
        setValue(mConvertView, mHolder, entity);
        return mConvertView;
    }

    /**
     * 同意OR拒绝某人申请的请求
     */
    private void requestAGChecking(NewAGCheckMemberListRsEntity entity, String type) {
        // Shows the progress dialog before sending. The reply handler closes it on every outcome.
        mHandler.sendEmptyMessage(1);
        AGCheckingRq rq = new AGCheckingRq();
        // A missing login or empty userid falls back to "-1". The groupid below, however, is read
        // from mLoginEntity with no null check.
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            rq.userid = mLoginEntity.userid;
        } else {
            rq.userid = "-1";
        }
        //好友id
        rq.friendid = entity.userid;
        //集团id
        rq.groupid = mLoginEntity.groupid;
        //当前用户地位
        rq.mypositon = mActivity.getPosition();
        //职位ID
        if (!TextUtils.isEmpty(mProw)) {
            rq.prow = mProw;
        } else {
            rq.prow = "-1";
        }
        //1:同意  2：拒绝
        rq.type = type;
        rq.version = UpdataVersionLogic.mCurrentVersion;
        rq.channelID = LocalInformation.getChannelId(mActivity);
        rq.deviceid = LocalInformation.getUdid(mActivity);
        // The reply returns to mHandler under MSG_AGCHECKING_ACITON, where a success reloads the
        // list.
        new HttpMessage(mHandler, HttpConstantUtil.MSG_AGCHECKING_ACITON, rq);
    }

    /**
     * Empty text fields are cleared, so a recycled row never keeps the previous member's name,
     * time or reason.
     */
    private void setValue(View mConvertView, ViewHolder mHolder, NewAGCheckMemberListRsEntity
            entity) {
        //头像
        Glide.with(mActivity).load(entity.headiconurl).error(R.drawable.default_showimage)
                .into(mHolder.userinfo_header_imageview);
        //用户名
        if (!TextUtils.isEmpty(entity.username)) {
            // Cleared rather than left alone, so a recycled row does not keep the previous name.
            mHolder.userinfo_username_textview.setText(entity.username);
        } else {
            mHolder.userinfo_username_textview.setText("");
        }
        // The rich-level badge is drawn by LevelManageLogic straight into the row view from
        // richkey, richlever and shinelevel, not through the holder.
        mLevelManageLogic.setRichLevelBgResource(mConvertView, entity.richkey, entity
                .richlever, "40", "16", entity.shinelevel);
        //才艺等级
        mHolder.userinfo_level02_imageview.setBackgroundResource(ChatroomUtil
                .getTalentLevelDrawableID(entity.talentlevel));
        //时间
        if (!TextUtils.isEmpty(entity.time)) {
            // The raw time string is first turned into epoch milliseconds, then formatted by
            // CommonData.checkAddTime.
            mHolder.time_tv.setText(setTime(entity.time));
        } else {
            mHolder.time_tv.setText("");
        }
        //申请理由
        if (!TextUtils.isEmpty(entity.des)) {
            mHolder.userinfo_applyreason_textview.setText(entity.des);
        } else {
            mHolder.userinfo_applyreason_textview.setText("");
        }
        // ischeck "1" means pending and shows the approve and refuse buttons; "2" shows the
        // approved mark and "3" the refused mark. An empty value hides both; any other value
        // leaves the visibility as it was.
        if (!TextUtils.isEmpty(entity.ischeck)) {
            if ("1".equals(entity.ischeck)) {
                mHolder.coperate_layout.setVisibility(View.VISIBLE);
                mHolder.userinfo_through_textview.setVisibility(View.GONE);
            } else if ("2".equals(entity.ischeck)) {
                mHolder.coperate_layout.setVisibility(View.GONE);
                mHolder.userinfo_through_textview.setVisibility(View.VISIBLE);
                mHolder.userinfo_through_textview.setImageBitmap(BitmapFactory.decodeResource
                        (mActivity.getResources(), R.drawable.right));
            } else if ("3".equals(entity.ischeck)) {
                mHolder.coperate_layout.setVisibility(View.GONE);
                mHolder.userinfo_through_textview.setVisibility(View.VISIBLE);
                mHolder.userinfo_through_textview.setImageBitmap(BitmapFactory.decodeResource
                        (mActivity.getResources(), R.drawable.error));
            }
        } else {
            mHolder.coperate_layout.setVisibility(View.GONE);
            mHolder.userinfo_through_textview.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a formatted time into display text. An empty input returns "" at once, and a string
     * that does not parse reaches checkAddTime as "".
     */
    private String setTime(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            return "";
        }
        String msgTime = getTimestamp(timestamp);
        return CommonData.getInstance().checkAddTime(msgTime);
    }

    public String getTimestamp(String msgTime) {
        // A new formatter is made on every call, since SimpleDateFormat is not thread-safe to
        // share. The text must match year-month-day hour:minute:second with a space between date
        // and time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String times = "";
        try {
            // Returns the parsed instant as milliseconds in decimal text. Any parse failure is
            // printed and leaves the result as "".
            times = String.valueOf(sdf.parse(msgTime).getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return times;
    }

    /**
     * A lookup holder only: it is rebuilt on every bind instead of being cached on the row view.
     */
    static class ViewHolder {
        RelativeLayout root_layout;//整条布局
        ImageView userinfo_header_imageview;//用户头像
        ImageView rankingplay_imageview;//进入直播间
        ImageView userinfo_level02_imageview;//才艺等级
        TextView userinfo_username_textview;//用户名称
        TextView time_tv;//时间
        TextView userinfo_applyreason_textview;//申请理由
        ImageView userinfo_through_textview;//通过/不通过结果显示
        LinearLayout coperate_layout;//同意/拒绝布局
        Button userinfo_through_btn;//通过按钮
        Button userinfo_refuse_btn;//拒绝按钮
        LinearLayout humanchange_ag_logo;
    }

    /**
     * The approve dialog calls this when its position field is pulled down. It requests the
     * assignable positions, and the reply fills the picker in the Handler.
     */
    class PullCallBack implements MyAlertDialog.PullDownCallBack {

        @Override
        public void pullDownClickBack() {
            // Shows the progress dialog, which the MSG_AGROWLIST_ACTION branch closes in every
            // case.
            mHandler.sendEmptyMessage(1);
            AgRowListRq rq = new AgRowListRq();
            if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
                rq.userid = mLoginEntity.userid;
            } else {
                rq.userid = "-1";
            }
            // Read without a null check, unlike userid above, so a null login entity fails here.
            rq.groupid = mLoginEntity.groupid;
            rq.version = UpdataVersionLogic.mCurrentVersion;
            rq.channelID = LocalInformation.getChannelId(mActivity);
            rq.deviceid = LocalInformation.getUdid(mActivity);
            new HttpMessage(mHandler, HttpConstantUtil.MSG_AGROWLIST_ACTION, rq);
        }
    }
}
