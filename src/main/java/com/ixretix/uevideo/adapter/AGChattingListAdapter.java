/*
 * Binds a list of group chat records into list rows, each showing either a group notice with links
 * or a chat bubble. getView inflates or recycles a row with its ViewHolder, then setValue decodes
 * the record's agcontent JSON. Type "2" shows a notice whose link taps go to listener, which opens
 * a user, group or circle screen. Type "3" also reports its content to the callback when it
 * concerns the logged-in user. Every other record appears as a bubble, on the left for other users
 * and on the right for the logged-in user. showMessageTime decides whether a time header appears
 * above a row. A failed own message offers a resend through the hosting UyiAGChattingActivity.
 */
package com.ixretix.uevideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.activity.MainMyInfoActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.SociatyAGInfoActivity;
import com.ixretix.uevideo.activity.UyiAGChattingActivity;
import com.ixretix.uevideo.activity.UyiAGInfoActivity;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.db.entity.AGChatrecordEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.emoji.SwitcheSpan;
import com.ixretix.uevideo.function.logic.UyiHtmlImageManageLogic;
import com.ixretix.uevideo.util.CommonData;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AGChattingListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The caller's own list is kept, not copied, so items the caller adds appear after
     * notifyDataSetChanged.
     */
    private ArrayList<AGChatrecordEntity> mChatRecordList;
    /**
     * Read once at construction; the left/right choice and the type "3" callback both compare
     * against its userid.
     */
    private LoginEntity mLoginEntity;

    /**
     * May be null; it is only invoked for type "3" records about the logged-in user.
     */
    private UyiCommonCallBack callBack;


    public AGChattingListAdapter(Context context, ArrayList<AGChatrecordEntity> list, UyiCommonCallBack callBack) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mChatRecordList = list;
        this.mLoginEntity = DB_CommonData.getLoginInfo(context);

        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        return mChatRecordList.size();
    }

    @Override
    public Object getItem(int position) {
        return mChatRecordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Views are looked up once per inflated row and kept in the tag. A recycled row still
        // shows the previous record, so setValue sets the visibility of the notice and both
        // bubbles for every record.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.aggroup_chatting_list_item, null);
            holder.group_dynamic_tv = (TextView) convertView.findViewById(R.id.group_dynamic_tv);

            holder.left = (RelativeLayout) convertView.findViewById(in.srain.cube.R.id.left); //别人的消息
            holder.right = (RelativeLayout) convertView.findViewById(in.srain.cube.R.id.right); //自己的消息

            holder.left_text = (TextView) convertView.findViewById(R.id.left_text);
            holder.right_text = (TextView) convertView.findViewById(R.id.right_text);


            holder.left_chatting_head = (ImageView) convertView.findViewById(R.id.left_chatting_head);
            holder.right_chatting_head = (ImageView) convertView.findViewById(R.id.right_chatting_head);

            //左边为他人的
            holder.userinfo_username_textview = (TextView) convertView.findViewById(R.id.userinfo_username_textview);
            holder.userinfo_positionname_textview = (TextView) convertView.findViewById(R.id.userinfo_positionname_textview);

            //右边为自己的
            holder.right_ag_username_textview = (TextView) convertView.findViewById(R.id.right_ag_username_textview);
            holder.right_ag_positionname_textview = (TextView) convertView.findViewById(R.id.right_ag_positionname_textview);
            holder.pass_time_tv = (TextView) convertView.findViewById(R.id.pass_time_tv);
            holder.rightmsgfail_layout = (ImageView) convertView.findViewById(R.id.rightmsgfail_layout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //给各个赋值
        this.setValue(holder, position);

        return convertView;
    }

    /**
     * Handles taps on links inside type "2" notices. Type "1" opens the user's profile, or shows a
     * tip when the id is the logged-in user's. Type "2" opens group info, and type "4" opens
     * circle info with type "2". Any other type is ignored.
     */
    private AgDynamicClickListener listener = new AgDynamicClickListener() {
        @Override
        public void callBack(String type, String id) {
            switch (type) {
                case "1": //用户详情

                    if (!DB_CommonData.isCurrentLoginUserId(id)) {

                        mContext.startActivity(new Intent(mContext, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", id));

                    } else {
                        //点击自己给个提示
                        MyDialog.getInstance().getToast(mContext, mContext.getString(R.string.system_res_lookuserinfo_tip));
                    }

                    break;
                case "2": //群详情

                    mContext.startActivity(new Intent(mContext, UyiAGInfoActivity.class).putExtra("groupid", id));
                    break;

                case "4": //社圈

                    Intent intent1 = new Intent(mContext, SociatyAGInfoActivity.class);
                    intent1.putExtra("type", "2");
                    intent1.putExtra("groupid", id);
                    mContext.startActivity(intent1);

                    break;

            }
        }
    };

    static class ViewHolder {

        TextView group_dynamic_tv;  //群动态信息

        RelativeLayout left; //左布局
        RelativeLayout right; //右布局
        TextView left_text; //左边文字
        TextView right_text; //右边文字
        TextView pass_time_tv; //过去的时间

        ImageView left_chatting_head; //左布局的头像
        ImageView right_chatting_head; //右布局的头像


        //左边, 即别人的
        TextView userinfo_username_textview; //用户名称
        TextView userinfo_positionname_textview; //职位名称

        //右边, 即自己的
        TextView right_ag_username_textview;
        TextView right_ag_positionname_textview;
        ImageView rightmsgfail_layout;
    }

    private void setValue(final ViewHolder holder, int position) {

        final AGChatrecordEntity entity = mChatRecordList.get(position);

        String transText = null; //消息内容
        try {
            // The time header is decided first, independently of the message content.
            String isShowtxt = showMessageTime(position);
            if (!TextUtils.isEmpty(isShowtxt)) {
                holder.pass_time_tv.setVisibility(View.VISIBLE);
                holder.pass_time_tv.setText(isShowtxt);
            } else {
                holder.pass_time_tv.setVisibility(View.GONE);
            }

            // agcontent is JSON with optional "type" and "content" keys; a missing key becomes "",
            // so records without a type fall through to the bubble branch. When agcontent is
            // empty, transText stays null and the bubble later shows chatrecord.
            if (!TextUtils.isEmpty(entity.agcontent)) {

                JSONObject jsonObject = new JSONObject(entity.agcontent);

                String modetype = "";
                if (jsonObject.has("type")) {
                    modetype = jsonObject.getString("type");
                }

                transText = "";
                if (jsonObject.has("content")) {
                    transText = jsonObject.getString("content");
                }

                //群动态
                if ("2".equals(modetype)) {
                    SpannableStringBuilder htmesg = UyiHtmlImageManageLogic.agDynamicContentParse(transText, listener);
                    holder.group_dynamic_tv.setVisibility(View.VISIBLE);
                    holder.group_dynamic_tv.setText(htmesg);
                    holder.group_dynamic_tv.setMovementMethod(LinkMovementMethod.getInstance());

                    holder.left.setVisibility(View.GONE);
                    holder.right.setVisibility(View.GONE);

                } else if ("3".equals(modetype)) {
                    // Hiding the notice lets a type "3" record still appear as a bubble below. The
                    // callback runs on every bind of this row, so it can fire again while
                    // scrolling.
                    holder.group_dynamic_tv.setVisibility(View.GONE);

                    String userId = "";
                    if (jsonObject.has("userid")) {
                        userId = jsonObject.getString("userid");
                    }

                    if (jsonObject.has("content")) {
                        transText = jsonObject.getString("content");
                    }

                    if (!TextUtils.isEmpty(userId)) {
                        if (userId.equals(mLoginEntity.userid)) {
                            //与当前登录用户相关时回调
                            if (callBack != null) {
                                callBack.commonCallback(true, transText, null);
                            }
                        }
                    }


                } else {
                    holder.group_dynamic_tv.setVisibility(View.GONE);
                }
            } else {
                holder.group_dynamic_tv.setVisibility(View.GONE);
            }


        } catch (JSONException e) {
            // Malformed JSON hides the notice, so the record still shows as a bubble. transText is
            // then null or "", and either value makes the bubble fall back to chatrecord.
            holder.group_dynamic_tv.setVisibility(View.GONE);
            e.printStackTrace();
        }


        //如果为普通消息
        if (holder.group_dynamic_tv.getVisibility() == View.GONE) {

            if (!mLoginEntity.userid.equals(entity.userid)) {
                //如果是他人的userid
                holder.right.setVisibility(View.GONE); //设置自己的不可见
                holder.left.setVisibility(View.VISIBLE);//设置他人的为可见

                if (!TextUtils.isEmpty(transText)) {
                    // HTML content is reduced to plain text with Html.fromHtml, then passed
                    // through SwitcheSpan's emoji conversion before display.
                    holder.left_text.setText(SwitcheSpan.setChangeEmoji(mContext, SwitcheSpan.getSmileUniCode(Html.fromHtml(transText).toString())));
                } else {
                    holder.left_text.setText(SwitcheSpan.setChangeEmoji(mContext, SwitcheSpan.getSmileUniCode(entity.chatrecord)));
                }


                if (!TextUtils.isEmpty(entity.username)) {
                    holder.userinfo_username_textview.setText(entity.username);
                } else {
                    holder.userinfo_username_textview.setText("");
                }

                if (!TextUtils.isEmpty(entity.positonname)) {
                    holder.userinfo_positionname_textview.setText(" (" + entity.positonname + ")");
                } else {
                    holder.userinfo_positionname_textview.setText("");
                }

                //他人头像的处理
                Glide.with(mContext).load(entity.headiconurl)
                        .error(R.drawable.default_showimage).into(holder.left_chatting_head);
                // Tapping another user's avatar opens their profile; the tip appears instead if
                // that id is the logged-in user's.
                holder.left_chatting_head.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (!DB_CommonData.isCurrentLoginUserId(entity.userid)) {

                            mContext.startActivity(new Intent(mContext, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", entity.userid));

                        } else {
                            //点击自己给个提示
                            MyDialog.getInstance().getToast(mContext, mContext.getString(R.string.system_res_lookuserinfo_tip));
                        }

                    }
                });
            } else {
                //自己的userid
                holder.left.setVisibility(View.GONE);//设置他人的为不可见
                holder.right.setVisibility(View.VISIBLE); //设置自己的为可见

                if (!TextUtils.isEmpty(transText)) {
                    holder.right_text.setText(SwitcheSpan.setChangeEmoji(mContext, SwitcheSpan.getSmileUniCode(Html.fromHtml(transText).toString())));
                } else {
                    holder.right_text.setText(SwitcheSpan.setChangeEmoji(mContext, SwitcheSpan.getSmileUniCode(entity.chatrecord)));
                }


                //加载自己的头像
                Glide.with(mContext).load(entity.headiconurl).error(R.drawable.default_showimage).into(holder.right_chatting_head);


                if (!TextUtils.isEmpty(entity.username)) {
                    holder.right_ag_username_textview.setText(entity.username);
                }

                if (!TextUtils.isEmpty(entity.positonname)) {
                    holder.right_ag_positionname_textview.setText(" (" + entity.positonname + ")");
                }

                // An issucess of "0" marks a failed send and shows a fail icon that resends this
                // record when tapped. Any other value, null included, hides the icon.
                if ("0".equals(entity.issucess)) {
                    holder.rightmsgfail_layout.setVisibility(View.VISIBLE);
                    holder.rightmsgfail_layout.setOnClickListener(new ClickSendFailMessageListener(entity));
                } else {
                    holder.rightmsgfail_layout.setVisibility(View.GONE);
                }

                //自己头像的处理
                holder.right_chatting_head.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (!DB_CommonData.isCurrentLoginUserId(entity.userid)) {

                            mContext.startActivity(new Intent(mContext, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", entity.userid));

                        } else {
                            //点击自己给个提示
                            MyDialog.getInstance().getToast(mContext, mContext.getString(R.string.system_res_lookuserinfo_tip));
                        }


                    }
                });

            }
        }


    }

    /**
     * 判断当前时间
     *
     * @param position 消息位置
     * @return 需要显示的时间
     */
    private String showMessageTime(int position) {
        // The first row always gets a full time header. A later row gets one only when it is at
        // least 10 whole minutes after the previous record, with both times in epoch milliseconds.
        // For example, 660,000 ms apart is 11 minutes, so a header is shown. 599,000 ms truncates
        // to 9 minutes, so no header, and a negative gap also gives none. A time that fails to
        // parse is caught and gives "", so no header.
        String pass_time = "";
        if (position == 0) {
            return CommonData.checkAddTimeWhole(mChatRecordList.get(position).time);
        }
        try {

            Long front_time = Long.parseLong(mChatRecordList.get(position - 1).time);
            Long now_time = Long.parseLong(mChatRecordList.get(position).time);
            Date date1 = new Date(front_time);
            Date date2 = new Date(now_time);
            long diff = date2.getTime() - date1.getTime();
            long intervel = diff / (1000 * 60);
            if (intervel >= 10) {

                pass_time = CommonData.checkAddTimeWhole(mChatRecordList.get(position).time);

            } else {
                pass_time = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pass_time;
    }

    /**
     * Passed to UyiHtmlImageManageLogic.agDynamicContentParse for notice links. The adapter's
     * listener handles types "1", "2" and "4".
     */
    public interface AgDynamicClickListener {
        public void callBack(String type, String id);
    }


    /**
     * Holds its own record so the tap resends exactly that message. The cast requires the
     * adapter's context to be a UyiAGChattingActivity; any other context throws
     * ClassCastException.
     */
    private class ClickSendFailMessageListener implements View.OnClickListener {

        private AGChatrecordEntity entity;

        public ClickSendFailMessageListener(AGChatrecordEntity entity) {

            this.entity = entity;
        }

        @Override
        public void onClick(View v) {
            ((UyiAGChattingActivity) mContext).reSendmesage(entity);
        }
    }

}
