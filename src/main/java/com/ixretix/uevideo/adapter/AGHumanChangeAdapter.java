/*
 * Binds a legion member list for the leader screen. Each row shows the member's avatar, name or
 * position, pretty id, levels, legion or guild logo and medal marks. The action row (commission or
 * expel) is chosen by offtype. Expel goes through a confirmation dialog, then requestAGHumanChange
 * builds a request and sends it through HttpMessage. The reply comes back to the main-looper
 * Handler built in the constructor, which shows a toast, resets the adapter state, redraws and
 * asks AGHumanChangeLogic to refresh. The same Handler opens the progress dialog before the
 * request and closes it when the reply arrives.
 */
package com.ixretix.uevideo.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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
import com.ixretix.uevideo.activity.UyiAGCommissionActivity;
import com.ixretix.uevideo.activity.UyiAbovePLeaderActivity;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.AGHumanChangeLogic;
import com.ixretix.uevideo.function.logic.ArmyGroupUtil;
import com.ixretix.uevideo.function.logic.LevelManageLogic;
import com.ixretix.uevideo.function.logic.RankingTypeLogic;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.AGHumanChangeRq;
import com.ixretix.uevideo.http.entity.AGHumanChangeRs;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.NewAGMemberListRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.TLiveLocalResourceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AGHumanChangeAdapter extends BaseAdapter
{
   /**
    * These three fields start at -1 and are set back to -1 together by setCacelOperate after a
    * successful personnel change.
    */
   private int mCommissionPosition = -1;

   private int mAGSelect = -1;

   private int mAGDemotionPosition = -1;

   /**
    * 成员列表
    */
   private ArrayList<NewAGMemberListRsEntity> mMemberlist;

   /**
    * 上下文
    */
   private UyiAbovePLeaderActivity mActivity;

   /**
    * 布局加载器
    */
   private LayoutInflater mInflater;

   /**
    * Comes from MyDialog.getInstance() and is used for the progress dialog, toasts and the expel
    * confirmation.
    */
   private MyDialog mMyDialog;// 弹框

   /**
    * 登录者
    */
   private LoginEntity mLoginEntity;

   /**
    * 逻辑
    */
   private AGHumanChangeLogic mHumanChangeLogic;

   private LevelManageLogic mLevelManageLogic;// 等级逻辑

   /**
    * Each of these four LayoutParams objects is shared by every row that uses it. The small set
    * (48dp head, 72dp row) is used when a member has no username; the large set (64dp head, 88dp
    * row) is used when one is present.
    */
   private RelativeLayout.LayoutParams smallheadimagelp;// 小头像的lp

   private RelativeLayout.LayoutParams largeheadimagelp;// 大头像的lp

   private RelativeLayout.LayoutParams smalllayoutlp;// 小布局的lp

   private RelativeLayout.LayoutParams largelayoutlp;// 大布局的lp

   /**
    * Builds the sizes, image loader options and reply Handler once, so getView only has to look
    * them up.
    */
   public AGHumanChangeAdapter(AGHumanChangeLogic mHumanChangeLogic, UyiAbovePLeaderActivity context,
         LoginEntity loginEntity, ArrayList<NewAGMemberListRsEntity> adapterList)
   {
      mInflater = LayoutInflater.from(context);
      mActivity = context;
      mMemberlist = adapterList;
      mMyDialog = MyDialog.getInstance();
      this.mLoginEntity = loginEntity;
      this.mHumanChangeLogic = mHumanChangeLogic;

      mLevelManageLogic = new LevelManageLogic(mActivity);
      smallheadimagelp = new RelativeLayout.LayoutParams(DipUtils.dip2px(context, 48),
            DipUtils.dip2px(context, 48));
      largeheadimagelp = new RelativeLayout.LayoutParams(DipUtils.dip2px(context, 64),
            DipUtils.dip2px(context, 64));

      smalllayoutlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            DipUtils.dip2px(context, 72));
      largelayoutlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            DipUtils.dip2px(context, 88));

      mImageLoader = ImageLoader.getInstance(); // 初始化ImageLoader
      // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, trading alpha and colour
      // depth for memory.
      mOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
            .bitmapConfig(Bitmap.Config.RGB_565).build();

      // Bound to the main looper, so the reply handling below runs on the UI thread and may touch
      // views and dialogs even if the message is posted from another thread.
      mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback()
      {
         @Override public boolean handleMessage(Message msg)
         {
            switch(msg.what)
            {
               // Sent by requestAGHumanChange just before the request goes out, so the progress
               // dialog opens on the UI thread.
               case 1:
                  mMyDialog.getProgressDialog(mActivity, null);
                  break;
               // MSG_HUMANCHANGE_ACITON must match the code passed to HttpMessage in
               // requestAGHumanChange; the parsed response arrives under the "result" key.
               case HttpConstantUtil.MSG_HUMANCHANGE_ACITON:// 人事变动请求的返回
                  AGHumanChangeRs agHumanChangeRs =
                        msg.getData().getParcelable("result");
                  // A null parcel means no parsed response arrived, so a generic server-failure
                  // toast is shown.
                  if(agHumanChangeRs == null)
                  {
                     // 请求服务器失败
                     mMyDialog.getToast(mActivity, mActivity
                           .getString(R.string.system_setting_res_serverrequestfail));
                  }
                  else
                  {
                     // Result "0" shows the server's msg text as is. Any other result, or "1" with
                     // a null key, shows no toast but still closes the dialog below.
                     if("0".equals(agHumanChangeRs.result))
                     {
                        mMyDialog.getToast(mActivity, agHumanChangeRs.msg);
                     }
                     else if("1".equals(agHumanChangeRs.result) && agHumanChangeRs.key != null)
                     {
                        // 复位操作
                        setCacelOperate();
                        // 更新界面
                        mHumanChangeLogic.onHeaderRefresh();
                        // The response's key.type selects the toast. For example, an expel sends
                        // type "3", so a successful reply shows armygroup_res_expel followed by
                        // armygroup_res_success.
                        if("1".equals(agHumanChangeRs.key.type))
                        {
                           mMyDialog.getToast(
                                 mActivity,
                                 mActivity.getString(R.string.armygroup_res_commission)
                                       + mActivity.getString(R.string.armygroup_res_success));
                        }
                        else if("2".equals(agHumanChangeRs.key.type))
                        {
                           mMyDialog.getToast(
                                 mActivity,
                                 mActivity.getString(R.string.armygroup_res_demotion)
                                       + mActivity.getString(R.string.armygroup_res_success));
                        }
                        else if("3".equals(agHumanChangeRs.key.type))
                        {
                           mMyDialog.getToast(
                                 mActivity,
                                 mActivity.getString(R.string.armygroup_res_expel)
                                       + mActivity.getString(R.string.armygroup_res_success));
                        }
                     }
                  }
                  // Runs for every outcome of this message, including a null response, so the
                  // progress dialog opened by message 1 is always closed.
                  mMyDialog.closeProgressDialog(null);
                  break;
            }
            // Returning false lets the Handler's own handleMessage run as well, as
            // Handler.Callback specifies.
            return false;
         }
      });
   }

   private Handler mHandler;

   protected ImageLoader mImageLoader;

   protected DisplayImageOptions mOptions;

   /**
    * 列表项：convertView为空时新建并缓存控件引用，否则从tag中读取缓存
    */
   @Override public View getView(int position, View convertView, ViewGroup parent)
   {
      // On the first use of a row view, the child lookups are stored in a ViewHolder tag; recycled
      // views read the holder back instead of searching the tree again.
      ViewHolder holder = null;
      // 如果我这里的view是Null,那说明是新加视图。
      // 如果不是第一次初始化,这里view就有值，通过tag取出缓存的控件引用
      if(convertView == null)
      {
         // new出项样式的引用对象
         holder = new ViewHolder();
         // 获取项布局
         convertView = mInflater.inflate(R.layout.humanchange_list_show_item, null);
         holder.layout_rl = convertView.findViewById(R.id.layout_rl);

         // 用户信息用户名称
         holder.userinfo_username_textview = convertView.findViewById(R.id.userinfo_username_textview);
         // 用户信息职位名称
         holder.userinfo_positionname_textview = convertView.findViewById(
               R.id.userinfo_positionname_textview);

         // 状态
         holder.offcondition_textview = convertView.findViewById(R.id.offcondition_textview);

         holder.rankingtype_layout = convertView.findViewById(R.id.rankingtype_layout);

         // 用户信息头像
         holder.userinfo_header_imageview = convertView.findViewById(R.id.userinfo_header_imageview);
         holder.rankingplay_imageview = convertView.findViewById(R.id.rankingplay_imageview);

         // 才艺等级
         holder.userinfo_level02_imageview = convertView.findViewById(R.id.userinfo_level02_imageview);
         holder.agstatus1_layout = convertView.findViewById(R.id.agstatus1_layout);
         holder.agstatus3_layout = convertView.findViewById(R.id.agstatus3_layout);
         holder.image_layout = convertView.findViewById(R.id.image_layout);
         holder.humanchange_layout = convertView.findViewById(R.id.humanchange_layout);
         // 军团logo
         holder.humanchange_ag_logo = convertView.findViewById(R.id.humanchange_ag_logo);

         holder.pretty_layout = convertView.findViewById(R.id.pretty_layout);
         holder.prettyid_textview = convertView.findViewById(R.id.prettyid_textview);

         // 开除
         holder.expel_btn = convertView.findViewById(R.id.expel_btn);
         // 任命
         holder.commission_btn = convertView.findViewById(R.id.commission_btn);
         // 将控件引用储存到tag中。
         convertView.setTag(holder);
      }
      else
      {
         holder = (ViewHolder)convertView.getTag();
      }
      // Runs for both new and recycled views. A recycled view still carries the previous member's
      // state, so setValue must set every visibility, listener and layout explicitly.
      setValue(convertView, holder, mMemberlist.get(position), position);
      return convertView;
   }

   /**
    * 控件样式引用
    */
   static class ViewHolder
   {
      // 用户信息用户名
      TextView userinfo_username_textview;

      // 用户信息职位名称
      TextView userinfo_positionname_textview;

      LinearLayout image_layout;

      // 才艺等级
      ImageView userinfo_level02_imageview;

      RelativeLayout layout_rl;

      // 军团logo
      LinearLayout humanchange_ag_logo;

      LinearLayout pretty_layout;

      TextView prettyid_textview;

      // 用户信息头像
      ImageView userinfo_header_imageview;

      ImageView rankingplay_imageview;

      // 底部按钮的状态(用于放底部的layout)
      LinearLayout agstatus1_layout;

      LinearLayout agstatus3_layout;

      // 勋章标识
      LinearLayout rankingtype_layout;

      TextView offcondition_textview;

      LinearLayout humanchange_layout;

      // 开除
      Button expel_btn;

      // 任命
      Button commission_btn;

   }

   @Override public int getCount()
   {
      return mMemberlist.size();
   }

   @Override public Object getItem(int position)
   {
      return mMemberlist.get(position);
   }

   @Override public long getItemId(int position)
   {
      // Uses the position as the id, so ids are not stable when the list changes.
      return position;
   }

   /**
    * Sets up every part of a row from one member. Each visible element is set in both directions,
    * because the view may have last shown a different member.
    */
   @SuppressWarnings("deprecation") private void setValue(View view, ViewHolder holder,
         final NewAGMemberListRsEntity entity, int position)
   {
      // A null entity skips all binding, so the row keeps whatever its recycled view last
      // displayed.
      if(entity != null)
      {
         // roomisonline "1" shows ranking_play and "2" shows trackroom, both clickable to enter
         // the member's room. Empty or any other value hides the icon.
         if(!TextUtils.isEmpty(entity.roomisonline))
         {
            if("1".equals(entity.roomisonline)
                  || "2".equals(entity.roomisonline))
            {
               holder.rankingplay_imageview.setVisibility(View.VISIBLE);

               if("1".equals(entity.roomisonline))
               {
                  holder.rankingplay_imageview
                        .setBackgroundResource(R.drawable.ranking_play);
               }
               else if("2".equals(entity.roomisonline))
               {
                  holder.rankingplay_imageview.setBackgroundResource(R.drawable.trackroom);
               }
               holder.rankingplay_imageview.setOnClickListener(new View.OnClickListener()
               {
                  @Override public void onClick(View v)
                  {
                     // The chatroom entity is filled only from the entity's room* fields. userid
                     // is taken from roomid here, not from entity.userid.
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

                     // 视频直播房间:推流中的主播不能跳转,只弹提示
                     if("2".equals(chatroomRs.roomtype))
                     {
                        // 主播正在推流
                        if(mLoginEntity != null
                              && ChatroomUtil.isAnchor(mLoginEntity.role, ChatroomUtil.ANCHOR_MARK)
                              && ConstantUtil.ISPUSHING == true)
                        {
                           if(mMyDialog != null && mActivity != null)
                           {
                              // 如果主播再直播,让其先停播
                              mMyDialog.getToast(mActivity,
                                    mActivity.getString(R.string.pushlive_skip_tip));
                           }
                           return;
                        }
                        // 跳转视频直播界面
                        Intent intent = new Intent(mActivity, LivePlayActivity.class);
                        intent.putExtra("chatroomRs", chatroomRs);
                        mActivity.startActivity(intent);

                     }
                     else
                     {
                        // 调用方法进入聊天室
                        ChatroomUtil.getInstance(mActivity, chatroomRs).enterChatroom(mActivity,
                              chatroomRs, false);
                     }

                  }
               });
            }
            else
            {
               holder.rankingplay_imageview.setVisibility(View.GONE);
            }

         }
         else
         {
            holder.rankingplay_imageview.setVisibility(View.GONE);
         }

         // Glide replaces any earlier request on this recycled ImageView and shows default_visitor
         // if the load fails.
         Glide.with(mActivity)//上下文
         .load(entity.headiconurl)//图片地址
         .error(R.drawable.default_visitor)//加载错误之后的错误图
         .into(holder.userinfo_header_imageview);//显示到的目标控件

         if(!TextUtils.isEmpty(entity.positonname))
         {
            holder.userinfo_positionname_textview.setText(entity.positonname);
         }
         // With a username, the name is shown in the normal text colour above the position name,
         // using the 64dp head and 88dp row. Without one, the position name goes into the name
         // view in ue_float_red_bg, the position line is hidden and the 48dp/72dp params are used.
         if(!TextUtils.isEmpty(entity.username))
         {
            holder.userinfo_username_textview.setTextColor(
                  mActivity.getResources().getColor(R.color.ue_setting_textview_color));
            holder.userinfo_username_textview.setText(entity.username);
            holder.userinfo_positionname_textview.setVisibility(View.VISIBLE);
            holder.userinfo_header_imageview.setLayoutParams(largeheadimagelp);
            holder.rankingplay_imageview.setLayoutParams(largeheadimagelp);
            holder.layout_rl.setLayoutParams(largelayoutlp);
         }
         else
         {
            holder.userinfo_username_textview.setTextColor(
                  mActivity.getResources().getColor(R.color.ue_float_red_bg));
            holder.userinfo_username_textview.setText(entity.positonname);
            holder.userinfo_positionname_textview.setVisibility(View.GONE);
            holder.userinfo_header_imageview.setLayoutParams(smallheadimagelp);
            holder.rankingplay_imageview.setLayoutParams(smallheadimagelp);
            holder.layout_rl.setLayoutParams(smalllayoutlp);
         }

         // 设置靓号
         if(!TextUtils.isEmpty(entity.prettycode))
         {
            // The limit of -1 keeps trailing empty parts. The code needs at least three parts:
            // part 1 is the shown text and part 2 picks the background and text colour. For
            // example, "a-b-c" shows "b" styled by type "c", while "a-b" hides the pretty layout.
            String[] code = entity.prettycode.split("-", -1);
            if(code.length > 2)
            {
               holder.pretty_layout.setVisibility(View.VISIBLE);
               holder.pretty_layout
                     .setBackgroundResource(CommonData.getPrettyCodeBgByType(code[2]));
               holder.prettyid_textview.setTextColor(CommonData.getPrettyCodeColorByType(code[2]));
               holder.prettyid_textview.setText(code[1]);
               new TLiveLocalResourceUtil(mActivity).setPrettyCodeTextViewStyles(
                     holder.prettyid_textview, true);
            }
            else
            {
               holder.pretty_layout.setVisibility(View.GONE);
            }
         }
         else
         {
            holder.pretty_layout.setVisibility(View.GONE);
         }

         // Any offtype other than empty or "1" shows the wealth and talent level images. An empty
         // offtype or "1" shows the HTML offcondition text instead.
         if(!TextUtils.isEmpty(entity.offtype) && !entity.offtype.equals("1"))
         {
            holder.image_layout.setVisibility(View.VISIBLE);
            holder.offcondition_textview.setVisibility(View.GONE);
            // 设置财富等级
            mLevelManageLogic.setRichLevelBgResource(view, entity.richkey, entity.richlever,
                  "40", "16",
                  entity.shinelevel);
            holder.userinfo_level02_imageview
                  .setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(entity.talentlevel));

         }
         else
         {
            holder.image_layout.setVisibility(View.GONE);
            holder.offcondition_textview.setVisibility(View.VISIBLE);
            holder.offcondition_textview.setText(Html.fromHtml(entity.offcondition));
         }

         // 开除
         holder.expel_btn.setOnClickListener(new View.OnClickListener()
         {
            @Override public void onClick(View arg0)
            {
               createExpelDialog(entity, "3");
            }
         });

         // Resets the row first: both action layouts are hidden and the row click is cleared.
         // hideAGStatus only ever makes layouts visible for "1" and "3", so without this reset a
         // recycled row could keep the previous member's buttons.
         hideAGStatus(holder, "4");

         // 根据下野类型显示对应的操作布局
         if("1".equals(entity.offtype))
         {
            hideAGStatus(holder, "1");
            // 任命
            holder.commission_btn.setOnClickListener(new View.OnClickListener()
            {
               @Override public void onClick(View arg0)
               {
                  // 任命点击
                  Intent intent = new Intent(mActivity, UyiAGCommissionActivity.class);
                  intent.putExtra("commissioninfo", entity);
                  // The result goes to UyiAbovePLeaderActivity's onActivityResult with request
                  // code 101, not to this adapter.
                  mActivity.startActivityForResult(intent,
                        101);
               }
            });
         }
         else if("3".equals(entity.offtype))
         {
            hideAGStatus(holder, "3");
         }
         else if("4".equals(entity.offtype))
         {
            // 界面会隐藏
            hideAGStatus(holder, "4");
         }
         else
         {
            hideAGStatus(holder, "3");
         }

         // 当用户点击个人信息头像区域的时候，跳转到个人信息界面
         if(!TextUtils.isEmpty(entity.userid))
         {
            // Must come after the hideAGStatus reset above, which clears this listener. Tapping
            // opens the member's profile, except for the logged-in user, who gets a toast instead.
            holder.humanchange_layout.setOnClickListener(new View.OnClickListener()
            {
               @Override public void onClick(View v)
               {
                  if(!TextUtils.isEmpty(entity.userid))
                  {
                     // 点击的不是当前登录用户时才跳转
                     if(!DB_CommonData.isCurrentLoginUserId(entity.userid))
                     {
                        // 跳转到个人信息界面
                        mActivity.startActivity(new Intent(mActivity, MainMyInfoActivity.class)
                              .putExtra("ismeinterface", false)
                              .putExtra("friendid", entity.userid));
                     }
                     else
                     {
                        // 提示不能查看自己资料
                        mMyDialog.getToast(mActivity.getApplicationContext(),
                              mActivity.getString(R.string.system_res_lookuserinfo_tip));
                     }
                  }

               }
            });
         }
         else
         {
            // Clears any listener a recycled row carried, so a member without a userid does not
            // open someone else's profile.
            holder.humanchange_layout.setOnClickListener(null);
         }

         // 设置军团商会
         if("2".equals(entity.leveltype))
         {
            ArmyGroupUtil.getInstance().getSociatyLogo(mActivity, holder.humanchange_ag_logo,
                  entity.sociatyshortname, entity.sociatyvaluelevel, entity.sociatylevel);
         }
         else
         {
            ArmyGroupUtil.getInstance().getAgLogo(mActivity, holder.humanchange_ag_logo,
                  entity.agshortname, entity.agvaluelevel, entity.aglevel);
         }

         // Medal marks are drawn only for offtype "3" or "4", at 16dp converted to pixels. Other
         // rows clear the container so a recycled view drops marks from its previous member.
         if("4".equals(entity.offtype) || "3".equals(entity.offtype))
         {
            RankingTypeLogic.getInstance(mActivity).getRankingMark(holder.rankingtype_layout,
                  entity.medalmark, DipUtils.dip2px(mActivity, 16));
         }
         else
         {
            holder.rankingtype_layout.removeAllViews();
         }

      }
   }

   // 复位原有的一些state。
   private void setCacelOperate()
   {
      mCommissionPosition = -1;
      mAGDemotionPosition = -1;
      mAGSelect = -1;
      notifyDataSetChanged();
   }

   // 根据状态显示或隐藏下面的布局
   private void hideAGStatus(ViewHolder holder, String status)
   {
      if("1".equals(status))
      {
         holder.agstatus1_layout.setVisibility(View.VISIBLE);
      }
      if("3".equals(status))
      {
         holder.agstatus3_layout.setVisibility(View.VISIBLE);
      }
      if("4".equals(status))
      {
         holder.agstatus1_layout.setVisibility(View.GONE);
         holder.agstatus3_layout.setVisibility(View.GONE);
         holder.humanchange_layout.setOnClickListener(null);
      }
   }

   /**
    * 开除弹框
    * 
    * @param entity 用户
    * @param AGOperateType 操作类型
    */
   private void createExpelDialog(final NewAGMemberListRsEntity entity,
         final String AGOperateType)
   {
      // The confirmation message includes the member's username. Only a positive answer (arg0
      // true) sends the request, with the operation type passed through unchanged.
      mMyDialog.getAlertDialog(mActivity,
            mActivity.getString(R.string.armygroup_res_expel_alert),
            "开除后，对方将不再是本军团成员。确定开除" + entity.username + "吗？", null, true,
            new UyiCommonCallBack()
            {
               @Override public void commonCallback(boolean arg0, String arg1, String arg2)
               {
                  if(arg0)
                  {
                     // 确认后发起开除请求
                     requestAGHumanChange(entity, AGOperateType);
                  }
               }
            });
   }

   /**
    * 人事变动接口
    * 
    * @param entity 用户
    * @param AGOperateType 操作类型
    */
   private void requestAGHumanChange(NewAGMemberListRsEntity entity, String AGOperateType)
   {
      // Queues the progress-dialog message; it runs on the main looper once the current callback
      // returns.
      mHandler.sendEmptyMessage(1);
      AGHumanChangeRq rq = new AGHumanChangeRq();
      // When there is no logged-in user id, the request carries "-1" as userid.
      if(mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid))
      {
         rq.userid = mLoginEntity.userid;
      }
      else
      {
         rq.userid = "-1";
      }

      rq.agid = entity.agid;
      rq.offuserid = entity.userid;
      // groupid is only filled when there is a logged-in entity.
      if(mLoginEntity != null)
      {
         rq.groupid = mLoginEntity.groupid;
      }
      rq.type = AGOperateType;
      rq.version = UpdataVersionLogic.mCurrentVersion;
      rq.channelID = LocalInformation.getChannelId(mActivity);
      rq.deviceid = LocalInformation.getUdid(mActivity);
      // The request is sent from HttpMessage's constructor, so the unused reference is enough; the
      // reply comes back to mHandler as MSG_HUMANCHANGE_ACITON.
      @SuppressWarnings("unused") HttpMessage msg =
            new HttpMessage(mHandler, HttpConstantUtil.MSG_HUMANCHANGE_ACITON, rq);

   }

}
