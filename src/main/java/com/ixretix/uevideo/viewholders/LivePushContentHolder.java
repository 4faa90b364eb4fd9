/*
 * Inflates the live push content layout and keeps references to its child views in public fields,
 * so other code can update them without repeated lookups; the class itself holds no behavior.
 * onCreateView must run before any field is read, since the fields are null until then, and each
 * later call rebinds them to a freshly inflated tree. Apart from lookups, it only passes the
 * draw_back layout to the gesture gift view, which is why that pair is looked up together.
 */
package com.ixretix.uevideo.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.view.BackEditText;
import com.ixretix.uevideo.view.BallonPlaceHolderView;
import com.ixretix.uevideo.view.ChildHorizontalScrollView;
import com.ixretix.uevideo.view.ChildViewPagerView;
import com.ixretix.uevideo.view.GestueGiftView;
import com.ixretix.uevideo.view.RedEnveRelative;
import com.ixretix.uevideo.view.RelativeVisibleStaus;
import com.ixretix.uevideo.view.RoomGiftRankLinView;

/**
 * Only holds the views of the live push layout, separate from logic processing.
 */
public class LivePushContentHolder  {
    /**
     * Public so callers read and drive views directly; set by onCreateView and null before it
     * runs.
     */
    public  View blank_view;
    public TextView name_textview;
    public ImageView left_photo_iv;
    public TextView leftvalue_textview;
    public RelativeLayout populer_love_relativelayout;
    public BallonPlaceHolderView isshowballon_vw;
    public TextView allface_textview;
    public GridView uselastface_gridview;
    public TextView uselast_textview;
    public LinearLayout uselastface_layout;
    public GridView function_gv;
    public Switch chat_switch;
    public RelativeLayout morefunc_and_emoj_rl;
    public TextView pk_right_username_tv;
    public TextView pk_left_username_tv;
    public ImageView right_photo_iv;
    public TextView rightrate_textview;
    public TextView leftrate_textview;
    public TextView rightvalue_textview;
    public TextView pktime_textview;
    public RelativeLayout pk_punishment_rl;
    public TextView pk_punishment_tv;
    public RelativeLayout devote_level_lin;
    public ImageView pushlive_camera_iv;
    public RelativeLayout dynamic_task_rl;
    public ImageView dynamic_task_iv;
    public View look_userinfo_vw;
    /**
     * Declared as ImageView, so the layout's view for this id must be an ImageView or a subclass
     * of it.
     */
    public ImageView multifunction_btn;
    public ImageView chatroom_gift_btn;
    public TextView red_dit_tv;
    /**
     * Typed as the custom RelativeVisibleStaus, so the layout entry for function_layout must be
     * that class.
     */
    public RelativeVisibleStaus function_layout;
    public RelativeLayout chatroom_face_layout;
    public ViewPager functions_vp;
    public LinearLayout gift_float_lin;
    public LinearLayout textinput_layout;
    public ImageView guardiandefault_imageview;
    public View m_funnction_thread;
    public TextView roomid_tv;
    public View over_audience_layout;
    public RelativeLayout chatroom_end_relative;
    public ImageView small_header_imageview;
    public ChildViewPagerView chatroom_viewpager;
    public RelativeLayout roominfo_rl;
    public RelativeLayout top_layout;
    public ChildHorizontalScrollView armygroup_right_hlv;
    public RedEnveRelative redenvelop_layout;
    public Button send;
    /**
     * Custom BackEditText from the app's view package, cast explicitly in onCreateView.
     */
    public BackEditText send_msg;
    public RelativeLayout private_newdot_lin;
    /**
     * Bound to the view with id new_message_imageview, not an id matching this field's name.
     */
    public ImageView private_newdot_iv;
    public ImageView facestatus1_imageview;
    public ImageView facestatus2_imageview;
    public ImageView facestatus3_imageview;
    public LinearLayout pk_layout;
    public ChildHorizontalScrollView armygroup_left_hlv;
    public RecyclerView m_recycler_list2;
    public RecyclerView m_recycler_list1;
    public RecyclerView rv_recyclerview_activity;
    public RoomGiftRankLinView gift_rank_layout;
    /**
     * Given the draw_back layout during onCreateView, so the two come from the same inflated tree.
     */
    public GestueGiftView hdgift_rl;
    public View devote_level_over_view;
    public View hide_chatroomend_view;
    public TextView chatroom_audience_text;
    public TextView userid_tv;
    public TextView chat_position_tip;
    public ViewPager chat_viewpager;
    public RelativeLayout chatroom_chatedit_layout;
    public ImageView isclosesound_imageview;
    public RelativeLayout  single_gift_animl_area_rl;
    public  ImageView single_gift_anim_iv;
    /**
     * Typed Button, unlike chatroom_gift_btn which is an ImageView; the layout must match each
     * type.
     */
    public Button chatroom_face_btn;
    public RelativeLayout enter_room_animal_bottom_rl;
    public ImageView enter_room_anim_iv;
    public RelativeLayout svgorframanim_rl;
    /**
     * Looked up in onCreateView before hdgift_rl receives it.
     */
    public RelativeLayout draw_back;
    public RelativeLayout chatroom_giftanmi_layout;
    public RelativeLayout chatroom_giftbar_layout;
    public LinearLayout releate_message_layout;
    public View private_newdot_over_view;
    /**
     * Inflates with a null parent, so the root is not attached and its own layout_ attributes are
     * not applied against a parent; the caller must add the returned view to its container. Each
     * call builds a new tree and overwrites the fields, leaving earlier views unreferenced by this
     * holder.
     */
    public View onCreateView(LayoutInflater inflater) {
        View mView = inflater.inflate(R.layout.fragment_livepushcontent,null);

        // Lookups search only this inflated tree; an id absent from the layout yields null for
        // that field rather than an error.
        blank_view = mView.findViewById(R.id.blank_view);
        chat_viewpager = (ViewPager) mView.findViewById(R.id.chat_viewpager);
        chatroom_gift_btn = (ImageView) mView.findViewById(R.id.chatroom_gift_btn);
        // Explicit casts fail with ClassCastException here if the layout declares a different view
        // class for the id.
        chatroom_face_btn = (Button)mView.findViewById(R.id.chatroom_face_btn);
        send = (Button) mView.findViewById(R.id.send);
        multifunction_btn = (ImageView) mView.findViewById(R.id.multifunction_btn);
        chatroom_face_layout = (RelativeLayout) mView.findViewById(R.id.chatroom_face_layout);
        send_msg = (BackEditText) mView.findViewById(R.id.send_msg);
        top_layout = (RelativeLayout)mView.findViewById(R.id.top_layout);
        chatroom_viewpager = (ChildViewPagerView) mView.findViewById(R.id.chatroom_viewpager);
        over_audience_layout = mView.findViewById(R.id.over_audience_layout);
        chatroom_end_relative = (RelativeLayout)mView.findViewById(R.id.chatroom_end_relative);
        roominfo_rl = (RelativeLayout)mView.findViewById(R.id.roominfo_rl);
        guardiandefault_imageview = (ImageView) mView.findViewById(R.id.guardiandefault_imageview);
        // No cast here: the generic findViewById infers the type from the field, so a mismatched
        // view class still fails with ClassCastException at assignment.
        rv_recyclerview_activity =  mView.findViewById(R.id.rv_recyclerview_activity);
       textinput_layout = mView.findViewById(R.id.textinput_layout);
        gift_float_lin = (LinearLayout)mView.findViewById(R.id.gift_float_lin);
        facestatus1_imageview = (ImageView)mView.findViewById(R.id.facestatus1_imageview);
        facestatus2_imageview = (ImageView)mView.findViewById(R.id.facestatus2_imageview);
        facestatus3_imageview = (ImageView)mView.findViewById(R.id.facestatus3_imageview);
        hide_chatroomend_view = mView.findViewById(R.id.hide_chatroomend_view);
        m_funnction_thread = mView.findViewById(R.id.m_funnction_thread);
        chatroom_chatedit_layout = (RelativeLayout) mView.findViewById(R.id.chatroom_chatedit_layout);
        chatroom_audience_text= mView.findViewById(R.id.chatroom_audience_text);
        // The layout must contain hdgift_rl, because it is dereferenced two lines below and a
        // missing view would throw NullPointerException.
        hdgift_rl = (GestueGiftView)mView.findViewById(R.id.hdgift_rl);
        draw_back = (RelativeLayout)mView.findViewById(R.id.draw_back);
        // Needs draw_back found first, which is why its lookup sits just above this call.
        hdgift_rl.setDraw_back(draw_back);
        private_newdot_lin = (RelativeLayout) mView.findViewById(R.id.private_newdot_lin);
        // Uses the new_message_imageview id; renaming either the field or the id must keep this
        // pairing.
        private_newdot_iv = (ImageView)mView.findViewById(R.id.new_message_imageview);
        chat_position_tip = mView.findViewById(R.id.chat_position_tip);
        userid_tv = mView.findViewById(R.id.userid_tv);
        isclosesound_imageview = mView.findViewById(R.id.isclosesound_imageview);
        chatroom_giftanmi_layout = mView.findViewById(R.id.chatroom_giftanmi_layout);
        chatroom_giftbar_layout = mView.findViewById(R.id.chatroom_giftbar_layout);
        releate_message_layout = mView.findViewById(R.id.releate_message_layout);
        enter_room_animal_bottom_rl = mView.findViewById(R.id.enter_room_animal_bottom_rl);
        enter_room_anim_iv = mView.findViewById(R.id.enter_room_anim_iv);
        single_gift_animl_area_rl = mView.findViewById(R.id.single_gift_animl_area_rl);
        single_gift_anim_iv = mView.findViewById(R.id.single_gift_anim_iv);
        devote_level_lin = mView.findViewById(R.id.devote_level_lin);
        devote_level_over_view = mView.findViewById(R.id.devote_level_over_view);
        private_newdot_over_view = mView.findViewById(R.id.private_newdot_over_view);
        // No adapter or listener is set here; this method only binds references.
        function_gv = (GridView) mView.findViewById(R.id.function_gv);
        m_recycler_list1 = (RecyclerView) mView.findViewById(R.id.m_recycler_list1);
        m_recycler_list2 = (RecyclerView) mView.findViewById(R.id.m_recycler_list2);
        function_layout = (RelativeVisibleStaus)mView.findViewById(R.id.function_layout);
        armygroup_left_hlv = (ChildHorizontalScrollView) mView.findViewById(R.id.armygroup_left_hlv);
        armygroup_right_hlv = (ChildHorizontalScrollView) mView.findViewById(R.id.armygroup_right_hlv);
        name_textview = (TextView) mView.findViewById(R.id.name_textview);
        roomid_tv = (TextView) mView.findViewById(R.id.roomid_tv);
        small_header_imageview = (ImageView) mView.findViewById(R.id.small_header_imageview);
        gift_rank_layout = (RoomGiftRankLinView) mView.findViewById(R.id.gift_rank_layout);
        // Framework Switch, not a custom view; its checked state is left as the layout declares
        // it.
        chat_switch = (Switch) mView.findViewById(R.id.chat_switch);
        isshowballon_vw = (BallonPlaceHolderView) mView.findViewById(R.id.isshowballon_vw);
        populer_love_relativelayout = (RelativeLayout) mView.findViewById(R.id.populer_love_relativelayout);
        look_userinfo_vw = mView.findViewById(R.id.look_userinfo_vw);
        dynamic_task_iv = (ImageView) mView.findViewById(R.id.dynamic_task_iv);
        redenvelop_layout = (RedEnveRelative) mView.findViewById(R.id.redenvelop_layout);
        pushlive_camera_iv = (ImageView) mView.findViewById(R.id.pushlive_camera_iv);
        morefunc_and_emoj_rl = (RelativeLayout)mView.findViewById(R.id.morefunc_and_emoj_rl);

        // From here every lookup relies on generic type inference rather than casts.
        pk_punishment_rl =  mView.findViewById(R.id.pk_punishment_rl);
        pk_punishment_tv =  mView.findViewById(R.id.pk_punishment_tv);
        pktime_textview =    mView.findViewById(R.id.pktime_textview);
        leftvalue_textview =    mView.findViewById(R.id.leftvalue_textview);
        leftrate_textview =    mView.findViewById(R.id.leftrate_textview);
        rightrate_textview =    mView.findViewById(R.id.rightrate_textview);
        rightvalue_textview =    mView.findViewById(R.id.rightvalue_textview);
        pk_right_username_tv = mView.findViewById(R.id.pk_right_username_tv);
        pk_left_username_tv =  mView.findViewById(R.id.pk_left_username_tv);
        right_photo_iv =    mView.findViewById(R.id.right_photo_iv);
        left_photo_iv =  mView.findViewById(R.id.left_photo_iv);
        pk_layout =       mView.findViewById(R.id.pk_layout);
        svgorframanim_rl =    mView.findViewById(R.id.svgorframanim_rl);
        red_dit_tv =       mView.findViewById(R.id.red_dit_tv);
        dynamic_task_rl =     mView.findViewById(R.id.dynamic_task_rl);
        // This container and the two views after it are looked up separately, so hiding the
        // container does not clear these references.
        uselastface_layout =       mView.findViewById(R.id.uselastface_layout);

        uselast_textview =       mView.findViewById(R.id.uselast_textview);
        allface_textview =     mView.findViewById(R.id.allface_textview);
        uselastface_gridview =   mView.findViewById(R.id.uselastface_gridview);
        // Returns the root of the tree the fields now point into; this holder never attaches or
        // detaches it.
        return  mView;
    }

}
