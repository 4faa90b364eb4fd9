/*
 * Applies day or night colors and drawables to the views of the chat room, the live play and push
 * rooms, a guardian list screen and a dialog builder. A string look code picks the mode: "1" means
 * day and "2" means night. Each public setModel* entry treats a null or empty code as "1" and
 * hands off to a day or night routine. Any other code leaves the views untouched. The routines
 * write straight into the view fields of the holder they are given, or into views found by id, and
 * resolve every color and drawable from the given Context's resources. isNightTimeStyle and
 * isDayTimeStyle test the same codes, but they answer true only for five room and task activity
 * types.
 */
package com.ixretix.uevideo.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixretix.uevideo.activity.ChatroomActivity;
import com.ixretix.uevideo.activity.ChatroomSeparateActivity;
import com.ixretix.uevideo.activity.DailyTaskActivity;
import com.ixretix.uevideo.activity.LivePlayActivity;
import com.ixretix.uevideo.activity.LivePushActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.dialog.MyAlertDialog;
import com.ixretix.uevideo.richtext.SwitchOffGDrawable;
import com.ixretix.uevideo.viewholders.ChatroomActivityHolder;
import com.ixretix.uevideo.viewholders.LivePlayContentHolder;
import com.ixretix.uevideo.viewholders.LivePushContentHolder;

/**
 * Holds no state: every method is static and works only on its arguments, so calls can come in any
 * order and a later call simply overwrites what an earlier one set.
 */
public class LookModelUtil {


    /**
     * 房间聊天界面的日间和夜间模式切换
     * @param context
     * @param look
     * @param chatroomActivityHolder
     */
    public static void setModelChatroomActivity(Context context, String look, ChatroomActivityHolder chatroomActivityHolder) {
        // A null or empty code becomes "1", so a caller with no stored preference gets the day
        // look; a code other than "1" or "2" matches no case and changes nothing.
        if (TextUtils.isEmpty(look))look = "1";
        // A switch on a String compares with equals and throws NullPointerException on null; the
        // replacement on the line above is what keeps a null code from reaching it.
        switch (look) {
            case "1":
                chatroomActivityDayTimeModal(context,chatroomActivityHolder);
                break;
            case "2":
                chatroomActivityNightTimeModal(context,chatroomActivityHolder);
                break;
        }
    }
    /**
     * Day routine for the chat room holder; none of the holder's fields is null-checked, so every
     * field written here must already be bound to a view.
     */
    public static void chatroomActivityDayTimeModal(Context context, ChatroomActivityHolder chatroomActivityHolder) {
        // Both guards run before any view is touched, so a null argument leaves the screen fully
        // unchanged rather than half restyled.
        if (chatroomActivityHolder==null)return;
        if (context==null)return;
        //观众人数
        chatroomActivityHolder.upneed_layout.setBackground(context.getResources().getDrawable(R.drawable.shape_audiencecount_bg));
        chatroomActivityHolder.chatroom_audience_text.setBackground(context.getResources().getDrawable(R.drawable.shape_audiencecount_bg));
        chatroomActivityHolder.chatroom_audience_text.setTextColor(context.getResources().getColor(R.color.white));
        //查看
        chatroomActivityHolder.over_audience_layout.setBackground(context.getResources().getDrawable(R.drawable.liveroom_thot_night_bg));
        //消息列表
        chatroomActivityHolder.releate_message_layout.setBackgroundColor(context.getResources().getColor(R.color.list_transparent));
        //退出按钮
        chatroomActivityHolder.exit_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.chatroom_exit_bg));
        //广播
        chatroomActivityHolder.chatroom_broad_one_fram.setBackgroundColor(context.getResources().getColor(R.color.chatroom_unlongin_float_bg));
        chatroomActivityHolder.chatroom_broad_two_fram.setBackgroundColor(context.getResources().getColor(R.color.chatroom_unlongin_float_bg));
        //如果点击多功能按钮，出现的多功能菜单视图
        chatroomActivityHolder.morefunc_and_emoj_rl.setBackgroundColor(context.getResources().getColor(R.color.white));
        chatroomActivityHolder.name_textview.setTextColor(context.getResources().getColor(R.color.white));
        chatroomActivityHolder.look_userinfo_vw.setBackground(context.getResources().getDrawable(R.drawable.liveroom_thot_bg));
        chatroomActivityHolder.multifunction_btn.setImageDrawable(context.getResources().getDrawable(R.drawable.chatroom_expandmore));

        chatroomActivityHolder.send_msg.setHintTextColor(context.getResources().getColor(R.color.uyi_snatch_treasure_border_limt));
        chatroomActivityHolder.send_msg.setTextColor(context.getResources().getColor(R.color.ue_color_333333));
        chatroomActivityHolder.textinput_layout.setBackground(context.getResources().getDrawable(R.drawable.shape_pcroom_et_unfouce));

        //其他，场景
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) chatroomActivityHolder.chatroom_face_btn.getLayoutParams();
        linearParams.gravity = Gravity.CENTER_VERTICAL;
        // Handing the edited params back through setLayoutParams is what makes the view lay itself
        // out again with the new gravity; editing the object alone does not.
        chatroomActivityHolder.chatroom_face_btn.setLayoutParams(linearParams);

        //底部三个小点
        chatroomActivityHolder.facestatus1_imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_dot_select));
        chatroomActivityHolder.facestatus2_imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_dot_select));
        chatroomActivityHolder.facestatus3_imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_dot_select));
        //公聊私聊切换
        SwitchOffGDrawable switchOffGDrawable = new SwitchOffGDrawable(context, R.string.chatroom_publicchat, R.string.chatroom_privatechat);
        // setTextColor gets the color resource id itself, while setColor on the next line gets a
        // color value already resolved through getResources; the two calls take different kinds of
        // argument.
        switchOffGDrawable.setTextColor(R.color.ue_color_999999).build();
        switchOffGDrawable.setColor(context.getResources().getColor(R.color.ue_color_e0e0e0));
        // The corner radius is the value DipUtils.dip2px returns for the context and 16.
        switchOffGDrawable.setCornerRadius(DipUtils.dip2px(context, 16));
        chatroomActivityHolder.chat_switch.setTrackDrawable(switchOffGDrawable);
    }
    /**
     * Night routine with the same null guards and field preconditions as the day routine; it also
     * paints m_funnction_thread, which the day routine leaves as it is.
     */
    public static void chatroomActivityNightTimeModal(Context context, ChatroomActivityHolder chatroomActivityHolder) {
        if (chatroomActivityHolder==null)return;
        if (context==null)return;
        //观众人数
        chatroomActivityHolder.upneed_layout.setBackground(context.getResources().getDrawable(R.drawable.shape_audiencecount_bg));
        chatroomActivityHolder.chatroom_audience_text.setBackground(context.getResources().getDrawable(R.drawable.shape_audiencecount_bg));
        //消息列表
        chatroomActivityHolder.releate_message_layout.setBackgroundColor(context.getResources().getColor(R.color.list_transparent));
        //退出按钮
        chatroomActivityHolder.exit_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.chatroom_exit_bg));
        //广播
        chatroomActivityHolder.chatroom_broad_one_fram.setBackgroundColor(context.getResources().getColor(R.color.ue_color_80ffffff));
        chatroomActivityHolder.chatroom_broad_two_fram.setBackgroundColor(context.getResources().getColor(R.color.ue_color_80ffffff));
        //如果点击多功能按钮，出现的多功能菜单视图
        chatroomActivityHolder.morefunc_and_emoj_rl.setBackgroundColor(context.getResources().getColor(R.color.ue_night_color_333740));
        chatroomActivityHolder.name_textview.setTextColor(context.getResources().getColor(R.color.white));
        chatroomActivityHolder.look_userinfo_vw.setBackground(context.getResources().getDrawable(R.drawable.liveroom_thot_night_bg));
        //查看
        chatroomActivityHolder.chatroom_audience_text.setTextColor(context.getResources().getColor(R.color.white));
        chatroomActivityHolder.over_audience_layout.setBackground(context.getResources().getDrawable(R.drawable.liveroom_thot_night_bg));
        chatroomActivityHolder.multifunction_btn.setImageDrawable(context.getResources().getDrawable(R.drawable.chatroom_expandmore_night));
        chatroomActivityHolder.m_funnction_thread.setBackgroundColor(context.getResources().getColor(R.color.ue_night_color_333740));
        //底部输入框
        chatroomActivityHolder.send_msg.setHintTextColor(context.getResources().getColor(R.color.ue_night_color_595959));
        chatroomActivityHolder.send_msg.setTextColor(context.getResources().getColor(R.color.white));
        chatroomActivityHolder.textinput_layout.setBackground(context.getResources().getDrawable(R.drawable.uc_plettermsg_frame_nigth_bg));
        //其他，场景
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) chatroomActivityHolder.chatroom_face_btn.getLayoutParams();
        linearParams.gravity = Gravity.CENTER_VERTICAL;
        chatroomActivityHolder.chatroom_face_btn.setLayoutParams(linearParams);
        //底部三个小点
        chatroomActivityHolder.facestatus1_imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_dot_select_night));
        chatroomActivityHolder.facestatus2_imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_dot_select_night));
        chatroomActivityHolder.facestatus3_imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_dot_select_night));
        chatroomActivityHolder.m_funnction_thread.setBackgroundColor(context.getResources().getColor(R.color.ue_night_color_333740));

        //公聊私聊切换
        SwitchOffGDrawable switchOffGDrawable = new SwitchOffGDrawable(context, R.string.chatroom_publicchat, R.string.chatroom_privatechat);
        switchOffGDrawable.setTextColor(R.color.ue_night_color_999999).build();
        switchOffGDrawable.setColor(context.getResources().getColor(R.color.ue_night_color_333740));
        switchOffGDrawable.setCornerRadius(DipUtils.dip2px(context, 16));
        chatroomActivityHolder.chat_switch.setTrackDrawable(switchOffGDrawable);
    }


    /**
     * 选择守护显示列表的日间和夜间模式切换
     *
     * @param look
     * @param context
     */
    public static void setModelSelectGuardianListActivity(Context context, String look, View view) {
        // Step one maps the code to an index: "1" gives 0, "2" gives 1, "3" gives 2, and any other
        // code leaves -1.
        if (TextUtils.isEmpty(look))look = "1";
        int select = -1;
        switch (look) {
            case "1":
                select = 0;
                break;
            case "2":
                select = 1;
                break;
            case "3":
                select = 2;
                break;
        }
        // Only index 1, reached from code "2", has a branch. Codes "1" and "3" and unknown codes
        // leave the view unchanged; for example, a null look becomes "1", maps to 0 and applies
        // nothing.
        switch (select) {
            case 1:
                selectGuardianListActivityNightTimeModel(context, view);
                break;
        }
    }
    /**
     * Only view is null-checked, and context is used directly. Every id looked up must exist in
     * view's hierarchy, because the findViewById results are used without checks, and topTitle
     * must be a TextView for the cast to succeed.
     */
    public static void selectGuardianListActivityNightTimeModel(Context context, View view) {
        if (view != null){
            view.findViewById(R.id.guardian_rootview_lin).setBackgroundColor(context.getResources().getColor(R.color.ue_night_color_242933));
            view.findViewById(R.id.top_layout).setBackgroundColor(context.getResources().getColor(R.color.ue_night_color_242933));
            TextView topTitle_tv = (TextView) view.findViewById(R.id.topTitle);
            topTitle_tv.setTextColor(context.getResources().getColor(R.color.white));
            view.findViewById(R.id.title_line_vw).setBackgroundColor(context.getResources().getColor(R.color.ue_night_color_333740));
        }

    }


    /**
     * Puts night drawables and colors on a MyAlertDialog builder and returns silently if the
     * builder or the context is null. The drawables are resolved here, but the title, content and
     * line colors go in as resource ids.
     */
    public static void setDialogNightStyle(Context context,MyAlertDialog.Builder builder){
        if (builder==null)return;
        if (context==null)return;

        builder.setDialogBgDrawable(context.getResources().getDrawable(R.drawable.shape_dialog_night_bg));
        builder.setNegativeBgDrawable(context.getResources().getDrawable(R.drawable.dialog_giftleftbuttom_night_bg));
        builder.setPositivBgDrawable(context.getResources().getDrawable(R.drawable.dialog_giftrightbuttom_night_bg));
        builder.setTitleColor(R.color.white);
        builder.setContentColor(R.color.white);
        builder.setPAndCSpaceLineColor(R.color.ue_night_color_333740);
        builder.setPAndCTopLineColor(R.color.ue_night_color_333740);
    }

    /**
     * 手机直播房间界面的日间和夜间模式切换
     *
     * @param look
     * @param context
     */
    public static void setModelPhoneRoomActivity(Context context, String look, LivePlayContentHolder livePlayHolder) {
        // Same handling of the code as setModelChatroomActivity: empty becomes "1", and codes
        // other than "1" and "2" change nothing.
        if (TextUtils.isEmpty(look))look = "1";
        switch (look) {
            case "1":
                phoneRoomActivityDayTimeModal(context,livePlayHolder);
                break;
            case "2":
                phoneRoomActivityNightTimeModal(context,livePlayHolder);
                break;
        }
    }
    /**
     * 手机直播房间界面切换为日间模式
     *
     */
    private static void phoneRoomActivityDayTimeModal(Context context, LivePlayContentHolder livePlayHolder) {
        // Only setModelPhoneRoomActivity calls this method, and it touches just the menu
        // background and the three dots.
        if (livePlayHolder==null)return;
        if (context==null)return;
        //如果点击多功能按钮，出现的多功能菜单视图
        livePlayHolder.morefunc_and_emoj_rl .setBackgroundColor(context.getResources().getColor(R.color.white));
        //底部三个小点
        livePlayHolder.facestatus1_imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_dot_select));
        livePlayHolder.facestatus2_imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_dot_select));
        livePlayHolder.facestatus3_imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_dot_select));
    }
    /**
     * 手机直播房间界面切换为夜间模式
     *
     */
    private static void phoneRoomActivityNightTimeModal(Context context, LivePlayContentHolder livePlayHolder) {
        if (livePlayHolder==null)return;
        if (context==null)return;
        //底部三个小点
        livePlayHolder.facestatus1_imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_dot_select_night));
        livePlayHolder.facestatus2_imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_dot_select_night));
        livePlayHolder.facestatus3_imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_dot_select_night));
        // The night routine also colors m_funnction_thread; the day routine above leaves it as it
        // is.
        livePlayHolder.m_funnction_thread.setBackgroundColor(context.getResources().getColor(R.color.ue_night_color_333740));
        //如果点击多功能按钮，出现的多功能菜单视图
        livePlayHolder.morefunc_and_emoj_rl.setBackgroundColor(context.getResources().getColor(R.color.ue_night_color_333740));
    }


    /**
     * 手机直播房间界面的日间和夜间模式切换
     *
     * @param look
     * @param context
     */
    public static void setModelPushPhoneRoomActivity(Context context, String look, LivePushContentHolder livePushHolder) {
        // Dispatches for the push room holder in the same way: empty becomes "1", and unknown
        // codes change nothing.
        if (TextUtils.isEmpty(look))look = "1";
        switch (look) {
            case "1":
                pushPhoneRoomActivityDayTimeModal(context,livePushHolder);
                break;
            case "2":
                pushPhoneRoomActivityNightTimeModal(context,livePushHolder);
                break;
        }
    }
    /**
     * 手机直播房间界面切换为日间模式
     *
     */
    private static void pushPhoneRoomActivityDayTimeModal(Context context, LivePushContentHolder livePushHolder) {
        // Mirrors phoneRoomActivityDayTimeModal field for field, but on the push holder; only
        // setModelPushPhoneRoomActivity calls it.
        if (livePushHolder==null)return;
        if (context==null)return;
        //如果点击多功能按钮，出现的多功能菜单视图
        livePushHolder.morefunc_and_emoj_rl .setBackgroundColor(context.getResources().getColor(R.color.white));
        //底部三个小点
        livePushHolder.facestatus1_imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_dot_select));
        livePushHolder.facestatus2_imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_dot_select));
        livePushHolder.facestatus3_imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_dot_select));


    }
    /**
     * 手机直播房间界面切换为夜间模式
     *
     */
    private static void pushPhoneRoomActivityNightTimeModal(Context context, LivePushContentHolder livePushHolder) {
        if (livePushHolder==null)return;
        if (context==null)return;
        //底部三个小点
        livePushHolder.facestatus1_imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_dot_select_night));
        livePushHolder.facestatus2_imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_dot_select_night));
        livePushHolder.facestatus3_imageview.setImageDrawable(context.getResources().getDrawable(R.drawable.selector_dot_select_night));
        // As in the play room, only the night routine sets this background.
        livePushHolder.m_funnction_thread.setBackgroundColor(context.getResources().getColor(R.color.ue_night_color_333740));
        //如果点击多功能按钮，出现的多功能菜单视图
        livePushHolder.morefunc_and_emoj_rl.setBackgroundColor(context.getResources().getColor(R.color.ue_night_color_333740));
    }

    /**
     * True only when the code is exactly "2" and the context is an instance of one of the five
     * listed activity classes or a subclass of one. A null code, any other code, or any other
     * Context, such as an application context, gives false. Unlike the setModel* methods, this
     * check does not treat an empty code as a default.
     */
    public static boolean isNightTimeStyle(Context context,String look){
        if ("2".equals(look)){
            if (context instanceof ChatroomActivity||context instanceof ChatroomSeparateActivity
                    ||context instanceof LivePlayActivity||context instanceof LivePushActivity
                    ||context instanceof DailyTaskActivity){
               return true;
            }
        }
        return false;
    }
    /**
     * Mirror of isNightTimeStyle for code "1". A null or empty code returns false here, even
     * though the setModel* methods would apply the day look for that same code.
     */
    public static boolean isDayTimeStyle(Context context,String look){
        if ("1".equals(look)){
            if (context instanceof ChatroomActivity||context instanceof ChatroomSeparateActivity
                    ||context instanceof LivePlayActivity||context instanceof LivePushActivity
                    ||context instanceof DailyTaskActivity){
                return true;
            }
        }
        return false;

    }
}
