/*
 * Binds a list of '@userid'-delimited audience strings to chat-room list rows. getView splits each
 * entry into fields and branches on field 4: "0" gives the visitor row with the visitor count; any
 * other value gives a user row with avatar, role icon, badges, ranking mark and pretty-code tag.
 * Field 4 is split again on "@@", and the sub-field count decides which badge and ranking calls
 * run. setLookModel and setFakeUserCount change fields that getView reads, so call
 * notifyDataSetChanged afterwards for them to show. Row clicks hand the raw entry string to the
 * CollectURLNameCallBack.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.function.logic.ArmyGroupUtil;
import com.ixretix.uevideo.function.logic.LevelManageLogic;
import com.ixretix.uevideo.function.logic.RankingTypeLogic;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.RichKeyEntity;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LookModelUtil;
import com.ixretix.uevideo.util.TLiveLocalResourceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Adapter whose rows are built entirely from the string entries in mData, with no entity objects
 * per row.
 */
public class ChatRoomAudienceAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private Activity mActivity;
    private ArrayList<String> mData;
    private ChatroomRsEntity mChatroomRsEntity;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    private LoginEntity mLoginEntity;
    private CollectURLNameCallBack mCallBack;
    /**
     * Number shown in the visitor row; it is not taken from mData.
     */
    private int mFakeUserCount = 0;
    /**
     * Passed to LookModelUtil.isNightTimeStyle on every bind to choose the night or day colours.
     */
    private String lookModel = "1";
    // 排行标志高度（px）
    private int mNameHight = 0;
    /**
     * "2" selects the sociaty badge for sub-field lists of 16 or more entries; any other value
     * uses the older group badge.
     */
    private String mLevelType="2";

    /**
     * Every step sits inside one try block whose catch is empty, so a failure partway leaves the
     * later fields null and getView fails on first use.
     */
    public ChatRoomAudienceAdapter(Activity context, String levelType, ChatroomRsEntity chatroomRsEntity,
                                   ArrayList<String> data, CollectURLNameCallBack callBack) {
        try {
            // A null or empty levelType keeps the default "2".
            if (!TextUtils.isEmpty(levelType)) {
                mLevelType=levelType;
            }
            mLevelManageLogic = new LevelManageLogic(context);
            mInflater = LayoutInflater.from(context);
            mContext = context;
            mActivity = context;
            mData = data;
            mChatroomRsEntity = chatroomRsEntity;
            mImageLoader = ImageLoader.getInstance();
            mOptions = new DisplayImageOptions.Builder().cacheInMemory()
                    .cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
            mLoginEntity = DB_CommonData.getLoginInfo(context);
            mCallBack = callBack;
            // Converts 16 dp to pixels once; the result is the height passed to every ranking-mark
            // call.
            if (mNameHight == 0) {
                mNameHight = DipUtils.dip2px(mActivity, 16f);
            }
        } catch (Exception e) {

        }
    }

    public void setFakeUserCount(int fakeUserCount) {
        this.mFakeUserCount = fakeUserCount;
    }

    @Override
    public int getCount() {
        // Counts only mData, so the visitor count adds no rows of its own.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // New rows are inflated without a parent and their child views are cached in a ViewHolder
        // tag; recycled rows reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.audience_list_show_item,
                    null);
            // 头像
            holder.userinfo_header_imageview = (ImageView)
                    convertView.findViewById(R.id.userinfo_header_imageview);
            // 用户名
            holder.userinfo_username_textview = (TextView)
                    convertView.findViewById(R.id.userinfo_username_textview);
            // 用户id ( 游客时为id)
            holder.userinfo_userid_textview = (TextView)
                    convertView.findViewById(R.id.userinfo_userid_textview);
            //用户才艺等级
            holder.userinfo_level02_imageview = (ImageView)
                    convertView.findViewById(R.id.userinfo_level02_imageview);
            //家族标志布局
            holder.agmark_layout = (LinearLayout)
                    convertView.findViewById(R.id.agmark_layout);
            //调整当前一行
            holder.audienceitem_layout = (LinearLayout)
                    convertView.findViewById(R.id.audienceitem_layout);
            //用户身份图标
            holder.userinfo_roleidentity_imageview = (ImageView)
                    convertView.findViewById(R.id.userinfo_roleidentity_imageview);
            //用户排行标志布局
            holder.rankingtype_layout = (LinearLayout)
                    convertView.findViewById(R.id.rankingtype_layout);
            // 用户角色标志（游客：隐藏）
            holder.userrole_layout=(LinearLayout)
                    convertView.findViewById(R.id.userrole_layout);
            //游客布局
            holder.visitor_layout = (LinearLayout)
                    convertView.findViewById(R.id.visitor_layout);
            //游客显示部分
            holder.visitor_textview = (TextView)
                    convertView.findViewById(R.id.visitor_textview);
            holder.audiencelist_down_imageview = (ImageView)
                    convertView.findViewById(R.id.audiencelist_down_imageview);
            // 靓号标识
            holder.pretty_layout = (LinearLayout) convertView.findViewById(R.id.pretty_layout);
            holder.prettyid_textview = (TextView) convertView.findViewById(R.id.prettyid_textview);
            holder.line_vw = convertView.findViewById(R.id.line_vw);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Out-of-range positions return the view as it is, so a recycled row keeps its earlier
        // content.
        if (mData.size() > 0) {
            if (mData.size() > position) {
                // A limit of -1 keeps trailing empty fields, so
                // "a@userid1@userid2@userid3@userid5@userid" gives six fields with results[5]
                // equal to "", and index 5 is still valid.
                final String[] results = mData.get(position).split("@userid",
                        -1);
                // The listener captures results and position at bind time; a recycled row gets a
                // new listener on each bind.
                holder.audienceitem_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Visitor rows ("0") do nothing on click; a missing field throws, and
                            // the empty catch swallows it.
                            if (!"0".equals(results[4])) {
                                mCallBack.clickableSpan(mData.get(position));
                            }
                        } catch (Exception e) {

                        }
                    }
                });
                // Returns "-1" when no role applies; any other value is parsed as a drawable
                // resource id.
                String similarUserid = ChatroomUtil.getUserRoleIdentity(results[4],"1",null);
                //判断是否为主播、房管、VIP
                if ("-1".equals(similarUserid)) {
                    holder.userinfo_roleidentity_imageview.setBackgroundDrawable(null);
                    holder.userinfo_roleidentity_imageview.setVisibility(View.GONE);
                } else {
                    holder.userinfo_roleidentity_imageview.setBackgroundResource(Integer.parseInt(similarUserid));
                    holder.userinfo_roleidentity_imageview.setVisibility(View.VISIBLE);
                }
                //设置富豪等级背景
                RichKeyEntity richKey = LevelManageLogic.getUserLevelEntity(results[4], "1000");
                // The rich-level values come from static calls, but the background is drawn on the
                // whole row through the instance created in the constructor.
                String shine = LevelManageLogic.getShineLevel(results[4]);
                mLevelManageLogic.setRichLevelBgResource(convertView, richKey, results[3]
                        , "40", "16", shine);

                // The talent level comes from field 2 and the display name from field 0.
                holder.userinfo_level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(results[2]));
                holder.userinfo_username_textview.setText(results[0]);

                if ("0".equals(results[4])) {
                    holder.visitor_layout.setVisibility(View.VISIBLE);
                    holder.userrole_layout.setVisibility(View.GONE);
                    holder.userinfo_userid_textview.setVisibility(View.GONE);
                    holder.audiencelist_down_imageview.setVisibility(View.GONE);
                    // Text is mFakeUserCount followed by the visitor string resource, so with a
                    // count of 12 it is "12" plus that resource.
                    holder.visitor_textview.setText(mFakeUserCount
                            + mContext.getString(R.string.chatroom_res_visitor_person));
                    holder.pretty_layout.setVisibility(View.GONE);
                    // The default visitor drawable is decoded into a new Bitmap on every visitor
                    // bind.
                    holder.userinfo_header_imageview.setImageBitmap(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.default_visitor));
                    holder.rankingtype_layout.setVisibility(View.GONE);
                } else {
                    holder.visitor_layout.setVisibility(View.GONE);
                    holder.userrole_layout.setVisibility(View.VISIBLE);
                    holder.userinfo_userid_textview.setVisibility(View.GONE);
                    // The id is written as "(id)" but the view is hidden in both branches.
                    holder.userinfo_userid_textview.setText("(" + results[1] + ")");
                    holder.rankingtype_layout.setVisibility(View.VISIBLE);
                    holder.audiencelist_down_imageview.setVisibility(View.VISIBLE);
                    // Glide loads the avatar from field 5 only when called on the main thread;
                    // otherwise the previous image stays in a recycled row.
                    if(Util.isOnMainThread()){
                        Glide.with(mActivity.getApplication()).load(results[5]).error(R.drawable.default_showimage).into(holder.userinfo_header_imageview);
                    }
                    //社团/家族徽章
                    if (!TextUtils.isEmpty(results[4])) {
                        // A limit of -1 keeps empty sub-fields, so the index checks below count
                        // them too.
                        String[] resul = results[4].split("@@", -1);
                        // With 16 fields resul[16], the sociaty value level, is missing and is
                        // taken as empty when mLevelType is "2".
                        if (resul.length >= 16) {
                            // Only this branch reads sub-fields 14 to 16; with any other level
                            // type a long list falls back to the group logo from sub-fields 3, 8
                            // and 1.
                            if("2".equals(mLevelType)){
                                if (!KOStringUtil.getInstance().isNull(resul[15])) {
                                    holder.agmark_layout.setVisibility(View.VISIBLE);
                                   ArmyGroupUtil.getInstance().getSociatyLogo(mContext, holder.agmark_layout, resul[15], resul.length > 16 ? resul[16] : "", resul[14]);
                                } else {
                                    holder.agmark_layout.setVisibility(View.GONE);
                                }
                            }else {
                                if (!KOStringUtil.getInstance().isNull(resul[3])) {
                                    holder.agmark_layout.setVisibility(View.VISIBLE);
                                    ArmyGroupUtil.getInstance().getAgLogo(mContext, holder.agmark_layout, resul[3],resul[8], resul[1]);
                                } else {
                                    holder.agmark_layout.setVisibility(View.GONE);
                                }
                            }
                        } else if (resul.length >= 9) {
                            // Nine to fifteen sub-fields hide the group logo when sub-field 3 is
                            // empty.
                            if (!KOStringUtil.getInstance().isNull(resul[3])) {
                                holder.agmark_layout.setVisibility(View.VISIBLE);
                                ArmyGroupUtil.getInstance().getAgLogo(mContext, holder.agmark_layout, resul[3],resul[8], resul[1]);
                            } else {
                                holder.agmark_layout.setVisibility(View.GONE);
                            }
                        } else if (resul.length >= 4) {
                            // With four to eight sub-fields the logo is shown without checking
                            // sub-field 3, and an empty string is passed in place of sub-field 8.
                            holder.agmark_layout.setVisibility(View.VISIBLE);
                            ArmyGroupUtil.getInstance().getAgLogo(mContext, holder.agmark_layout, resul[3], "", resul[1]);
                        } else {
                            holder.agmark_layout.setVisibility(View.GONE);
                        }
                        //家族排行标志
                        if (resul.length >= 5) {
                            // With six or more sub-fields a non-empty sub-field 5 is passed as the
                            // mark; if it is empty but sub-field 4 is set, an empty mark is
                            // requested.
                            if( resul.length >= 6) {
                                if (!KOStringUtil.getInstance().isNull(resul[5])) {
                                    RankingTypeLogic.getInstance(mContext).getRankingMark(holder.rankingtype_layout, resul[5], mNameHight);
                                } else if (!KOStringUtil.getInstance().isNull(resul[4])) {
                                    RankingTypeLogic.getInstance(mContext).getRankingMark(holder.rankingtype_layout, "", mNameHight);
                                }
                            }else {
                                // With exactly five sub-fields only sub-field 4 is checked, and it
                                // can only request an empty mark.
                                if (!KOStringUtil.getInstance().isNull(resul[4])) {
                                    RankingTypeLogic.getInstance(mContext).getRankingMark(holder.rankingtype_layout, "", mNameHight);
                                }
                            }
                        } else {
                            // With fewer than five sub-fields the ranking layout is hidden;
                            // otherwise its visibility stays as set above unless getRankingMark
                            // changes it.
                            holder.rankingtype_layout.setVisibility(View.GONE);
                        }
                        // The pretty-code tag is only set from here when field 4 is non-empty;
                        // otherwise it is hidden next to the badge.
                        setPrettyCode(resul, holder);
                    } else {
                        holder.agmark_layout.setVisibility(View.GONE);
                        // 靓号标识
                        holder.pretty_layout.setVisibility(View.GONE);
                    }
                }

                // 夜间模式样式
                if(LookModelUtil.isNightTimeStyle(mActivity,lookModel)){
                    // Sets both row background and divider colour in each branch, so a row
                    // recycled from the other mode is fully restyled.
                    holder.audienceitem_layout.setBackground(mActivity.getResources().getDrawable(R.drawable.selector_bt_onclick_night_bg));
                    holder.userinfo_username_textview.setTextColor(mActivity.getResources().getColor(R.color.white));
                    holder.line_vw.setBackgroundColor(mActivity.getResources().getColor(R.color.ue_night_color_333740));
                }else{
                    holder.audienceitem_layout.setBackground(mActivity.getResources().getDrawable(R.drawable.selector_hunman_change_item_bg));
                    holder.userinfo_username_textview.setTextColor(mActivity.getResources().getColor(R.color.chatroom_buttom_util));
                    holder.line_vw.setBackgroundColor(mActivity.getResources().getColor(R.color.all_sodler_color));
                }
                // Runs after the night or day colour is set, so the guardian red overrides the
                // name colour in both modes.
                if(ChatroomUtil.isLocalChatroomGuardian(results[4],mChatroomRsEntity.roomid)){
                    holder.userinfo_username_textview.setTextColor(mContext.getResources().getColor(R.color.ue_float_red_bg));
                }
            }
        }

        // With an empty mData or a bad position, this is the unbound, possibly recycled view.
        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter and is used only as a row's tag.
     */
    static class ViewHolder {

        ImageView userinfo_header_imageview, userinfo_level02_imageview, audiencelist_down_imageview;
        ImageView userinfo_roleidentity_imageview;
        LinearLayout userrole_layout, visitor_layout, agmark_layout, rankingtype_layout, pretty_layout, audienceitem_layout;
        TextView userinfo_username_textview, userinfo_userid_textview, visitor_textview, prettyid_textview;
        View line_vw;
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public ChatRoomAudienceAdapter setLookModel(String lookModel){
        this.lookModel=lookModel;
        return this;
    }

    /**
     * 设置靓号卡
     */
    private void setPrettyCode(String[] resul, ViewHolder holder) {
        // The first pass reads the role string from sub-field 0; entries are split on "@yy", and
        // each entry on "@xx" needs at least four parts.
        if (resul != null && resul.length >= 1) {
            String code = ChatroomUtil.getUserRoleIdentity(resul[0],"8",null);
            // A result of "-1" means no entries, and the check on codeStr[0] skips the loop.
            String[] codeStr = code.split("@yy");
            if (codeStr != null && codeStr.length > 0 && !"-1".equals(codeStr[0])) {
                // Each matching entry rewrites the same views, so the last entry whose part 2
                // equals the room id decides the text.
                for (int i = 0; i < codeStr.length; i++) {
                    String[] tCodeStr = codeStr[i].split("@xx", -1);
                    if (tCodeStr != null && tCodeStr.length > 3 && !"-1".equals(tCodeStr[0]) && !TextUtils.isEmpty(tCodeStr[3])) {
                        // Only the room-bound tag style "2" is used here, with part 3 as the text.
                        if (mChatroomRsEntity != null && tCodeStr[2].equals(mChatroomRsEntity.roomid)) {
                            holder.pretty_layout.setVisibility(View.VISIBLE);
                            holder.pretty_layout
                                    .setBackgroundResource(CommonData.getPrettyCodeBgByType("2"));
                            holder.prettyid_textview.setText(tCodeStr[3]);
                            holder.prettyid_textview.setTextColor(CommonData.getPrettyCodeColorByType("2"));
                            new TLiveLocalResourceUtil(mActivity)
                                    .setPrettyCodeTextViewStyles(holder.prettyid_textview, true);
                        }
                    }
                }
            }
        }
        // 靓号标识
        if (resul.length >= 7) {
            // The second pass always runs and sets the final visibility, so if it hides the tag, a
            // tag shown by the first pass is hidden again.
            if (!KOStringUtil.getInstance().isNull(resul[6])) {
                // Sub-field 6 is split on "-": part 1 is the text, part 2 the type and part 3 a
                // room id; for example "x-8888-2-100" in room "100" shows 8888.
                String[] code = resul[6].split("-", -1);
                if (code.length >= 4) {
                    // Type "1" is shown in every room; type "2" only where part 3 equals this
                    // room's id.
                    if ("1".equals(code[2])) {
                        holder.pretty_layout.setVisibility(View.VISIBLE);
                        holder.pretty_layout
                                .setBackgroundResource(CommonData.getPrettyCodeBgByType(code[2]));
                        holder.prettyid_textview.setTextColor(CommonData.getPrettyCodeColorByType(code[2]));
                        holder.prettyid_textview.setText(code[1]);
                        new TLiveLocalResourceUtil(mActivity)
                                .setPrettyCodeTextViewStyles(holder.prettyid_textview, true);
                    } else if ("2".equals(code[2])) {
                        if (mChatroomRsEntity.roomid.equals(code[3])) {
                            holder.pretty_layout.setVisibility(View.VISIBLE);
                            holder.pretty_layout
                                    .setBackgroundResource(CommonData.getPrettyCodeBgByType(code[2]));
                            holder.prettyid_textview.setTextColor(CommonData.getPrettyCodeColorByType(code[2]));
                            holder.prettyid_textview.setText(code[1]);
                            new TLiveLocalResourceUtil(mActivity)
                                    .setPrettyCodeTextViewStyles(holder.prettyid_textview, true);
                        } else {
                            holder.pretty_layout.setVisibility(View.GONE);
                        }
                    } else {
                        holder.pretty_layout.setVisibility(View.GONE);
                    }
                } else {
                    holder.pretty_layout.setVisibility(View.GONE);
                }
            } else {
                holder.pretty_layout.setVisibility(View.GONE);
            }
        } else {
            // With fewer than seven sub-fields the tag is always hidden, whatever the first pass
            // did.
            holder.pretty_layout.setVisibility(View.GONE);
        }

    }

    /**
     * Built in the constructor and used only for setRichLevelBgResource; it stays null if the
     * constructor's try block fails first.
     */
    private LevelManageLogic mLevelManageLogic;

}
