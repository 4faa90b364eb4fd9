/*
 * Backs a ListView of member rows by binding each GetUserLisEntity to a recycled
 * item_getuserlist_list view and wiring per-row actions that depend on the list mode in mType.
 * handlerLayout inflates a row or reuses it and caches its children in ViewHolder, then createView
 * fills it with role badge, avatar, live-room shortcut, medals, levels, group logo and pretty ID.
 * Modes "2" and "6" add approval controls and modes "3" and "4" add a management button. Approve,
 * reject and termination go through requestSociatyAGChecking, and expulsion goes through
 * requestAGHumanChange; both change the shared mUserInfoList in place and call
 * notifyDataSetChanged.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixretix.uevideo.activity.GetUserTextListActivity;
import com.ixretix.uevideo.activity.LivePlayActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.PullDownTypeCallBack;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.ArmyGroupUtil;
import com.ixretix.uevideo.function.logic.LevelManageLogic;
import com.ixretix.uevideo.function.logic.RankingTypeLogic;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.function.logic.WebJSNativeInvoke;
import com.ixretix.uevideo.http.entity.AGHumanChangeRq;
import com.ixretix.uevideo.http.entity.AGHumanChangeRs;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.GetUserLisEntity;
import com.ixretix.uevideo.http.entity.SociatyAGCheckingRq;
import com.ixretix.uevideo.http.entity.SociatyAGCheckingRs;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.popwindow.PullDownPopLogic;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.TLiveLocalResourceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * func: 会员列表适配器
 */
public class GetUserListAdapter extends BaseAdapter {
    /**
     * Host activity used for inflation, resources, dialogs, starting screens and runOnUiThread;
     * its finishing state gates the failure handling after a checking request.
     */
    private Activity mActivity;
    /**
     * Same list object the caller passed in, not a copy, so removals and checktype changes made
     * here are seen by the caller too.
     */
    private ArrayList<GetUserLisEntity> mUserInfoList;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    /**
     * mGroupid is sent as gid or groupid and passed on to GetUserTextListActivity, mGType is sent
     * as gtype, and mType picks the mode: "2" or "6" shows approval controls, "3" or "4" shows the
     * management button, and "3" also picks the sociaty popup and the termination dialog.
     */
    private String mGroupid, mGType,mType;

    /**
     * Height in pixels for the medal marks, computed from 16dp by DipUtils.dip2px in the
     * constructor and passed to RankingTypeLogic on every bind.
     */
    private int mNameHight = 0;
    /**
     * Read once in the constructor; when null, both requests send "-1" as userid instead of the
     * logged-in user.
     */
    private LoginEntity mLoginEntity;

    private LevelManageLogic mLevelManageLogic;
    /**
     * Shared dialog helper for toasts, the progress dialog and the termination confirmation.
     */
    private MyDialog mMyDialog;

    /**
     * Login info is loaded from the database only here, so a login change after construction is
     * not seen by this adapter's requests.
     */
    public GetUserListAdapter(Activity activity, ArrayList<GetUserLisEntity> mUserList
            , String type, String gType, String groupid) {
        this.mActivity=activity;
        this.mMyDialog = MyDialog.getInstance();
        this.mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
        this.mLevelManageLogic = new LevelManageLogic(mActivity);
        this.mType = type;
        this.mGType = gType;
        this.mGroupid = groupid;
        this.mUserInfoList = mUserList;
        mImageLoader = ImageLoader.getInstance();
        mOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_showimage)
                .showImageOnFail(R.drawable.default_showimage)
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        if (mNameHight == 0) {
            mNameHight = DipUtils.dip2px(mActivity, 16.0F);
        }
    }

    @Override
    public int getCount() {
        // Reads the live size of the shared list, so a removal followed by notifyDataSetChanged
        // shrinks the ListView at once.
        return mUserInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mUserInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when a row above is removed.
        return position;
    }

    /**
     * Holds each row's child views after one findViewById pass, so a recycled row is rebound
     * without searching its tree again.
     */
    static class ViewHolder {
        LinearLayout rankingtype_layout;
        LinearLayout coperate_layout;
        LinearLayout car_list_ag_logo;
        LinearLayout pretty_layout;
        RelativeLayout check_layout;
        ImageView rankingplay_imageview;
        ImageView userinfo_roleidentity_imageview;
        ImageView userinfo_header_imageview;
        TextView userinfo_username_textview;
        TextView userinfo_userid_textview;
        TextView prettyid_textview;
        ImageView userinfo_level01_imageview;
        ImageView userinfo_level02_imageview;
        ImageView userinfo_through_textview;
        ImageView numbermgr_imageview;
        TextView refuse_textview;
        TextView through_textview;
    }

    /**
     * Both branches call handlerLayout, so every mType value uses the same item layout; the
     * per-mode differences are all decided inside createView.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //1会员2申请审批3工会4公会
        if("1".equals(mType) || "2".equals(mType) || "3".equals(mType) || "4".equals(mType)
                || "6".equals(mType) || "7".equals(mType) || "8".equals(mType)){
            return handlerLayout(position,convertView,parent);
        }else{
            return handlerLayout(position,convertView,parent);
        }
    }

    private View handlerLayout(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means the ListView has no row to recycle, so one is inflated and its
        // holder is stored as the view tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_getuserlist_list, null);
            holder.userinfo_roleidentity_imageview =  (ImageView)convertView.findViewById(R.id.userinfo_roleidentity_imageview);
            holder.userinfo_header_imageview =  (ImageView)convertView.findViewById(R.id.userinfo_header_imageview);
            holder.rankingplay_imageview =  (ImageView)convertView.findViewById(R.id.rankingplay_imageview);
            holder.rankingtype_layout =  (LinearLayout)convertView.findViewById(R.id.rankingtype_layout);
            holder.userinfo_username_textview =  (TextView)convertView.findViewById(R.id.userinfo_username_textview);
            holder.userinfo_userid_textview =  (TextView)convertView.findViewById(R.id.userinfo_userid_textview);
            holder.userinfo_level01_imageview =  (ImageView)convertView.findViewById(R.id.userinfo_level01_imageview);
            holder.userinfo_level02_imageview =  (ImageView)convertView.findViewById(R.id.userinfo_level02_imageview);
            holder.car_list_ag_logo =  (LinearLayout) convertView.findViewById(R.id.car_list_ag_logo);
            holder.pretty_layout =  (LinearLayout) convertView.findViewById(R.id.pretty_layout);
            holder.prettyid_textview = (TextView) convertView.findViewById(R.id.prettyid_textview);
            holder.check_layout =  (RelativeLayout) convertView.findViewById(R.id.check_layout);
            holder.coperate_layout =  (LinearLayout) convertView.findViewById(R.id.coperate_layout);
            holder.refuse_textview =  (TextView)convertView.findViewById(R.id.refuse_textview);
            holder.through_textview =  (TextView)convertView.findViewById(R.id.through_textview);
            holder.userinfo_through_textview =  (ImageView)convertView.findViewById(R.id.userinfo_through_textview);
            holder.numbermgr_imageview =  (ImageView)convertView.findViewById(R.id.numbermgr_imageview);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder in the tag set when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        // createView rebinds the same view and returns it unchanged.
        convertView = createView(convertView, position, holder);
        return convertView;
    }

    /**
     * Rows are recycled, so most fields set both their shown and hidden state in every branch;
     * without that, a badge or button from an earlier row would stay visible.
     */
    public View createView(View convertView, final int position, final ViewHolder holder) {
        final  GetUserLisEntity entity=mUserInfoList.get(position);
        // The helper returns either "-1", which hides the badge, or a drawable resource id as a
        // string, which Integer.parseInt turns into the background resource.
        String identitymark = ChatroomUtil.getUserRoleIdentity(entity.role,"1",null);
        if("-1".equals(identitymark)) {
            holder.userinfo_roleidentity_imageview.setBackgroundDrawable(null);
            holder.userinfo_roleidentity_imageview.setVisibility(View.GONE);
        }else {
            holder.userinfo_roleidentity_imageview.setBackgroundResource(Integer.parseInt(identitymark));
            holder.userinfo_roleidentity_imageview.setVisibility(View.VISIBLE);
        }

        // Glide loads the avatar into the row and falls back to default_visitor when the load
        // fails.
        Glide.with(mActivity).load(entity.headiconurl).error(R.drawable.default_visitor).into(holder.userinfo_header_imageview);

        // roomisonline "1" shows the ranking_play icon and "2" shows trackroom, and both make it
        // clickable; empty or any other value hides the icon.
        if(!TextUtils.isEmpty(entity.roomisonline)){
            if("1".equals(entity.roomisonline) || "2".equals(entity.roomisonline)){
                holder.rankingplay_imageview.setVisibility(View.VISIBLE);
                if("1".equals(entity.roomisonline)){
                    holder.rankingplay_imageview.setBackgroundResource(R.drawable.ranking_play);
                }else if("2".equals(entity.roomisonline)){
                    holder.rankingplay_imageview.setBackgroundResource(R.drawable.trackroom);
                }
                holder.rankingplay_imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the row's room fields into a ChatroomRsEntity so the room can be
                        // opened; userid is filled from roomid.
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
                        // roomtype "2" opens LivePlayActivity, and any other roomtype enters the
                        // room through ChatroomUtil.enterChatroom.
                        if("2".equals(entity.roomtype)){
                            LoginEntity loginEntity = DB_CommonData.getLoginInfo(mActivity);
                            // The unbraced if nests the anchor check under it, so with no stored
                            // login the check is skipped and the live screen still opens.
                            if(loginEntity != null)
                            if(ChatroomUtil.isAnchor(loginEntity.role, ChatroomUtil.ANCHOR_MARK)){
                                // A logged-in anchor who is pushing a stream, with
                                // ConstantUtil.ISPUSHING true, gets a toast and the live screen is
                                // not opened.
                                if (ConstantUtil.ISPUSHING) {
                                    if (null != mActivity)
                                        MyDialog.getInstance().getToast(mActivity, mActivity.getString(R.string.pushlive_skip_tip));
                                    return;
                                }
                            }
                            Intent liveIntent = new Intent(mActivity, LivePlayActivity.class);
                            liveIntent.putExtra("chatroomRs", chatroomRs);
                            mActivity.startActivity(liveIntent);
                        }else {
                            ChatroomUtil.getInstance(mActivity, chatroomRs).enterChatroom(mActivity,chatroomRs,false);
                        }
                    }
                });
            }else{
                holder.rankingplay_imageview.setVisibility(View.GONE);
            }
        }else{
            holder.rankingplay_imageview.setVisibility(View.GONE);
        }
        // Draws the medal marks for entity.medalmark into rankingtype_layout at the 16dp height
        // computed in the constructor.
        RankingTypeLogic.getInstance(mActivity).getRankingMark(holder.rankingtype_layout,entity.medalmark,mNameHight);
        // Title and content are parsed as HTML, so markup in the server text is rendered rather
        // than shown as literal tags.
        holder.userinfo_username_textview.setText(Html.fromHtml(entity.title));

        // An empty content hides the second line and clears its text, so text from a recycled row
        // does not stay behind.
        if(!TextUtils.isEmpty(entity.content)){
            holder.userinfo_userid_textview.setVisibility(View.VISIBLE);
            holder.userinfo_userid_textview.setText(Html.fromHtml(entity.content));
        }else {
            holder.userinfo_userid_textview.setVisibility(View.GONE);
            holder.userinfo_userid_textview.setText("");
        }

        // Receives the whole row view instead of a holder field and draws the rich level using the
        // "40" and "16" arguments and shinelevel.
        mLevelManageLogic.setRichLevelBgResource(convertView, entity.richkey, entity.richlever, "40","16",entity.shinelevel);
        holder.userinfo_level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(entity.talentlevel));
        // leveltype "2" draws the sociaty logo, and any other value draws the ag logo, into the
        // same car_list_ag_logo container.
        if("2".equals(entity.leveltype)) {
            ArmyGroupUtil.getInstance().getSociatyLogo(mActivity, holder.car_list_ag_logo, entity.sociatyshortname, entity.sociatyvaluelevel, entity.sociatylevel);
        }else {
            ArmyGroupUtil.getInstance().getAgLogo(mActivity, holder.car_list_ag_logo, entity.agshortname, entity.agvaluelevel, entity.aglevel);
        }

        if(!TextUtils.isEmpty(entity.prettycode)) {
            // The limit of -1 keeps trailing empty fields: "a-8888-3" gives three parts, so "8888"
            // is shown in the style of type "3"; "a-8888-" also gives three parts with an empty
            // type; "a-8888" gives two and hides the layout.
            String[] valuestr = entity.prettycode.split("-",-1);
            if(valuestr.length > 2){
                holder.pretty_layout.setVisibility(View.VISIBLE);
                holder.pretty_layout.setBackgroundResource(CommonData.getPrettyCodeBgByType(valuestr[2]));
                holder.prettyid_textview.setText(valuestr[1]);
                holder.prettyid_textview.setTextColor(CommonData.getPrettyCodeColorByType(valuestr[2]));

                // A new TLiveLocalResourceUtil is created on each bind to apply the pretty-code
                // text style.
                TLiveLocalResourceUtil tLiveLocalResourceUtil = new TLiveLocalResourceUtil(mActivity);
                tLiveLocalResourceUtil.setPrettyCodeTextViewStyles(holder.prettyid_textview,true);
            }else {
                holder.pretty_layout.setVisibility(View.GONE);
            }
        }else {
            holder.pretty_layout.setVisibility(View.GONE);
        }

        // In approval modes checktype "1" shows the reject and approve buttons, "2" shows the
        // right icon, "3" shows the error icon, and any other value hides the whole check area.
        if("2".equals(mType) || "6".equals(mType)){
            holder.check_layout.setVisibility(View.VISIBLE);
            if("1".equals(entity.checktype)){//没有操作
                holder.coperate_layout.setVisibility(View.VISIBLE);
                holder.userinfo_through_textview.setVisibility(View.GONE);

                // Reject sends type "2" and approve sends type "1"; the entity and position are
                // captured from this bind.
                holder.refuse_textview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //审核：1通过2拒绝
                        requestSociatyAGChecking("2",entity,position);
                    }
                });

                holder.through_textview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestSociatyAGChecking("1",entity,position);
                    }
                });
            }else if("2".equals(entity.checktype)){
                holder.coperate_layout.setVisibility(View.GONE);
                holder.userinfo_through_textview.setVisibility(View.VISIBLE);
                // The right and error icons are decoded from resources on every bind.
                holder.userinfo_through_textview.setImageBitmap(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.right));
            }else if("3".equals(entity.checktype)){
                holder.coperate_layout.setVisibility(View.GONE);
                holder.userinfo_through_textview.setVisibility(View.VISIBLE);
                holder.userinfo_through_textview.setImageBitmap(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.error));
            }else {
                holder.check_layout.setVisibility(View.GONE);
            }
        }else {
            holder.check_layout.setVisibility(View.GONE);
        }


        // The management button appears only in modes "3" and "4", and only when the row's isshow
        // is "1".
        if("3".equals(mType) || "4".equals(mType)){//工会、公会列表
            if("1".equals(entity.isshow)){
                holder.numbermgr_imageview.setVisibility(View.VISIBLE);
                holder.numbermgr_imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                public void onClick(View v) {
                        // The popup name depends on mode: "sociaty_numbermangage" for "3" and
                        // "ag_numbermangage" for "4".
                        String popupName="ag_numbermangage";
                        if("3".equals(mType))
                            popupName = "sociaty_numbermangage";
                        PullDownPopLogic pullDownPopLogic =new PullDownPopLogic(mActivity);
                        pullDownPopLogic.showPopupWindow(popupName, new PullDownTypeCallBack() {
                            @Override
                            public void pullDownTypeCallback(String popupTitle, int type) {
                                // Popup choice 1 expels the member through requestAGHumanChange
                                // with type "3"; choice 2 is handled per mode below.
                                if(type == 1){
                                    requestAGHumanChange("3", entity, position);
                                }else if(type == 2){
                                    // Mode "3" asks for confirmation with the row's dialog_title
                                    // and dialog_content, then sends checking type "3" only when
                                    // the callback reports confirm.
                                    if("3".equals(mType)) { //工会逻辑
                                        mMyDialog.getAlertDialog(mActivity,entity.dialog_title, entity.dialog_content,
                                                mActivity.getString(R.string.util_ok),
                                                mActivity.getString(R.string.util_cancel), new UyiCommonCallBack() {
                                                    @Override
                                                    public void commonCallback(boolean finishActivity, String title, String msg) {
                                                        //确定
                                                        if (finishActivity)
                                                            requestSociatyAGChecking("3",entity,position);
                                                    }
                                                });
                                    }else {
                                        //公会
                                        Intent intent = new Intent(mActivity, GetUserTextListActivity.class);
                                        // Mode "4" opens GetUserTextListActivity with type "3",
                                        // sign "-1" and the group id instead of calling the server
                                        // here.
                                        intent.putExtra("type","3");
                                        intent.putExtra("sign","-1");
                                        intent.putExtra("groupid",mGroupid);

                                        // The row position is stored on the entity before it goes
                                        // into the intent, so the entity carries its own row
                                        // index.
                                        entity.position = position;
                                        intent.putExtra("entity",entity);
                                        // The result goes to the host activity's onActivityResult
                                        // with request code 10002, not to this adapter.
                                        mActivity.startActivityForResult(intent,10002);//跳到输入框，再处理
                                    }
                                }
                            }
                        });
                    }
                });
            }else {
                holder.numbermgr_imageview.setVisibility(View.GONE);
            }
        }else {
            holder.numbermgr_imageview.setVisibility(View.GONE);
        }
        return convertView;
    }

    //通过checktype = 3 移除界面
    private void requestSociatyAGChecking(final String type, final GetUserLisEntity entity,  final int position){
        // Approve and reject set checktype at once to "2" or "3" and redraw, so the row shows its
        // outcome before the server answers; termination, type "3", shows a progress dialog and
        // changes the list only after a success reply.
        if("1".equals(type)){//通过
            entity.checktype = "2";
            notifyDataSetChanged();
        }else if("2".equals(type)){//拒绝
            entity.checktype = "3";
            notifyDataSetChanged();
        }else if("3".equals(type)){
            mMyDialog.getProgressDialog(mActivity);
        }

        SociatyAGCheckingRq sociatyAGCheckingRq = new SociatyAGCheckingRq();
        // Without a login, userid and the password field are both sent as "-1".
        if(mLoginEntity != null){
            sociatyAGCheckingRq.userid = mLoginEntity.userid;
            sociatyAGCheckingRq.p = mLoginEntity.password;
        }else {
            sociatyAGCheckingRq.userid = "-1";
            sociatyAGCheckingRq.p ="-1";
        }

        sociatyAGCheckingRq.friendid = entity.userid;
        sociatyAGCheckingRq.type = type;
        sociatyAGCheckingRq.gid = mGroupid;
        sociatyAGCheckingRq.gtype = mGType;
        sociatyAGCheckingRq.devicetoken = CommonData.getUmUUID();
        sociatyAGCheckingRq.deviceid = LocalInformation.getUdid(mActivity);
        sociatyAGCheckingRq.version = UpdataVersionLogic.mCurrentVersion;
        sociatyAGCheckingRq.channelID = LocalInformation.getChannelId(mActivity);

        // The response closes the progress dialog for every type, including approve and reject,
        // which never opened one.
        HttpRequest.sociatyAGCheckingRequest(sociatyAGCheckingRq,new ResponseListener() {
            @Override
            public void responseCallback(boolean result, BaseEntity baseEntity, String errorMsg) {
                mMyDialog.closeProgressDialog(null);
                SociatyAGCheckingRs sociatyAGCheckingRs = null;
                boolean flag= false;
                // Success needs a non-null response whose result is "1"; any returnkey is turned
                // into JSON with Gson and passed to WebJSNativeInvoke.invokebytype.
                if(baseEntity != null){
                    sociatyAGCheckingRs = (SociatyAGCheckingRs)baseEntity;
                    if(sociatyAGCheckingRs != null){
                        if("1".equals(sociatyAGCheckingRs.result)){
                            flag = true;
                            if(sociatyAGCheckingRs.returnkey != null) {
                                new WebJSNativeInvoke(mActivity).invokebytype(new Gson().toJson(sociatyAGCheckingRs.returnkey));
                            }
                        }
                    }
                }
                // Failure handling runs only while the activity is not finishing: termination just
                // shows a failure toast, while approve and reject undo their early change.
                if(!flag && !mActivity.isFinishing()) {
                    //失败恢复
                    if("3".equals(type)){//解约
                        mMyDialog.getToast(mActivity,"解约失败");
                    }else {
                        // The rollback sets checktype back to "1" on the UI thread, so the reject
                        // and approve buttons show again.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                entity.checktype = "1";
                                // Writes the entity back at the position captured when the row was
                                // bound.
                                mUserInfoList.set(position, entity);
                                notifyDataSetChanged();
                            }
                        });
                    }

                    // For approve and reject, the server's msg is shown whenever a response body
                    // was parsed.
                    if(sociatyAGCheckingRs != null) {
                        if("1".equals(type)){
                            mMyDialog.getToast(mActivity,sociatyAGCheckingRs.msg);
                        }
                        if("2".equals(type)){
                            mMyDialog.getToast(mActivity,sociatyAGCheckingRs.msg);
                        }
                    }
                }else {
                    // This branch runs on success or when the activity is finishing; for
                    // termination it removes the entity from the shared list on the UI thread and
                    // shows a success toast.
                    if("3".equals(type)){
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // remove(Object) drops the first element equal to entity, so the
                                // row goes even if its index changed since binding.
                                mUserInfoList.remove(entity);
                                notifyDataSetChanged();
                            }
                        });
                        mMyDialog.getToast(mActivity,"解约成功");
                    }
                }
            }
        });
    }

    private void requestAGHumanChange(final String type, final GetUserLisEntity entity,final int position) {
        // The progress dialog opened here is closed only inside the handler after the matching
        // reply arrives.
        mMyDialog.getProgressDialog(mActivity);
        AGHumanChangeRq agHumanChangeRq = new AGHumanChangeRq();
        // A missing login or an empty userid sends "-1" as the acting user.
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            agHumanChangeRq.userid = mLoginEntity.userid;
        } else {
            agHumanChangeRq.userid = "-1";
        }

        agHumanChangeRq.agid = entity.agid;
        agHumanChangeRq.offuserid = entity.userid;
        agHumanChangeRq.groupid = mGroupid;
        agHumanChangeRq.type = type;
        agHumanChangeRq.version = UpdataVersionLogic.mCurrentVersion;
        agHumanChangeRq.channelID = LocalInformation.getChannelId(mActivity);
        agHumanChangeRq.deviceid = LocalInformation.getUdid(mActivity);

        // The Handler is bound to the main looper, so the list update and the toasts in
        // handleMessage run on the UI thread.
        new HttpMessage(new Handler(mActivity.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only MSG_HUMANCHANGE_ACITON messages are handled; their response is read from
                // the "result" parcelable in the message data.
                if(msg.what == HttpConstantUtil.MSG_HUMANCHANGE_ACITON) {
                    AGHumanChangeRs agHumanChangeRs = (AGHumanChangeRs) msg.getData().getParcelable("result");
                    // A null response means the request failed, and a generic server-failure toast
                    // is shown.
                    if (agHumanChangeRs == null)
                        mMyDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_res_serverrequestfail));
                    else {
                        // Result "0" shows the server's msg; result "1" shows a toast chosen by
                        // key.type, where "1" is commission, "2" is demotion and "3" is expel.
                        if ("0".equals(agHumanChangeRs.result)) {
                            mMyDialog.getToast(mActivity, agHumanChangeRs.msg);
                        } else if ("1".equals(agHumanChangeRs.result)) {
                            if (agHumanChangeRs.key != null) {
                                if ("1".equals(agHumanChangeRs.key.type)) {//委任
                                    mMyDialog.getToast(mActivity, mActivity.getString(R.string.armygroup_res_commission)
                                            + mActivity.getString(R.string.armygroup_res_success));
                                } else if ("2".equals(agHumanChangeRs.key.type)) {//罢免
                                    mMyDialog.getToast(mActivity, mActivity.getString(R.string.armygroup_res_demotion)
                                            + mActivity.getString(R.string.armygroup_res_success));
                                }else if ("3".equals(agHumanChangeRs.key.type)) {//除名
                                    // Only an expel success removes the entity from the shared
                                    // list and redraws.
                                    mUserInfoList.remove(entity);
                                    notifyDataSetChanged();

                                    mMyDialog.getToast(mActivity, mActivity.getString(R.string.armygroup_res_expel)
                                            + mActivity.getString(R.string.armygroup_res_success));
                                }
                            }
                        }
                    }
                    mMyDialog.closeProgressDialog(null);
                }
                // Returning false lets the Handler also run its own handleMessage after this
                // callback.
                return false;
            }
        }), HttpConstantUtil.MSG_HUMANCHANGE_ACITON, agHumanChangeRq);
    }
}
