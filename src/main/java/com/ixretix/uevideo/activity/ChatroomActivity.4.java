package com.ixretix.uevideo.activity;

import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.ixretix.uevideo.adapter.FaceListAdapter;
import com.ixretix.uevideo.callback.ActivityClickListener;
import com.ixretix.uevideo.callback.ChatroomCaromCallBack;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.callback.UyiChatroomAttentionCallback;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.CarPositionPopLogic;
import com.ixretix.uevideo.chatroom.ChatroomCaromLogic;
import com.ixretix.uevideo.chatroom.ChatroomGiftAnmiLogic;
import com.ixretix.uevideo.chatroom.ChatroomTabsLogic;
import com.ixretix.uevideo.chatroom.ChatroomVideoViewLogic;
import com.ixretix.uevideo.chatroom.DanmakuViewLogic;
import com.ixretix.uevideo.chatroom.KeyboardChangeListener;
import com.ixretix.uevideo.chatroom.LoginFromRoomLogic;
import com.ixretix.uevideo.chatroom.UyiGuardianPopLogic;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.emoji.EmojiSpecies;
import com.ixretix.uevideo.emoji.SwitcheSpan;
import com.ixretix.uevideo.entity.ChatroomCaromEntity;
import com.ixretix.uevideo.entity.ChatroomVideoViewEntity;
import com.ixretix.uevideo.function.logic.AddActicityListLogic;
import com.ixretix.uevideo.function.logic.LimitByUnPhoneLogic;
import com.ixretix.uevideo.function.logic.PopularLoveLogic;
import com.ixretix.uevideo.function.logic.UseLastFaceLogic;
import com.ixretix.uevideo.gift.SendGiftPopView;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.FriendAttendEntity;
import com.ixretix.uevideo.http.entity.IsEnterChatroomEntity;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.ConstantUtil;
import com.ixretix.uevideo.util.LookModelUtil;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.util.SystemControllerUtil;
import com.ixretix.uevideo.view.ChildViewPagerView;
import com.ixretix.uevideo.viewholders.ChatroomActivityHolder;

import java.util.ArrayList;

public class ChatroomActivity extends MyMainAcitvity implements UyiGuardianPopLogic.IUyiGuardianPopLogic
        , UyiLiveInterface.IRelieveCloaking, UyiLiveInterface.AddFunctionCallBack, CollectURLNameCallBack
        , UyiLiveInterface.PeopelChanged, UyiLiveInterface.RedEnvelop, UyiLiveInterface.ILoginResult
        , UyiLiveInterface.IChatRoomCommonBack, ActivityClickListener {

    /**
     * 房间信息
     */
    protected ChatroomRsEntity mChatroomRsEntity;

    private boolean isHeaderPage;

    /**
     * 直播,礼物,聊天
     */
    protected ChatroomTabsLogic mChatroomTabsLogic;

    private LoginEntity mLoginEntity;
    /**
     * Activity的布局
     */
    protected ChatroomActivityHolder mChatroomActivityHolder;

    /**
     * 视频播放使用的逻辑
     */
    protected ChatroomVideoViewLogic mChatroomVideoViewLogic;

    /**
     * 礼物数的转换成礼物的暴击
     */
    protected ChatroomCaromLogic mChatroomCaromLogic;

    /**
     * 送礼物之后,礼物动画
     */
    private ChatroomGiftAnmiLogic mChatroomGiftAnmiLogic;
    /**
     * 手势导致的礼物动画要使用的逻辑
     */
    private ChatroomGiftAnmiLogic gestureGiftAnimalLLogic;

    private PhoneInformationUtil mPhoneUtil;

    /**
     * 弹幕逻辑
     */
    private DanmakuViewLogic danmakuViewLogic;

    private LoginFromRoomLogic mLoginFromRoomLogic;

    protected PopularLoveLogic mPopularLoveLogic;
    /**
     * 座驾
     */
    private CarPositionPopLogic mCarPositionPopLogic;

    private ActivityClickListener mActivityClickListener;

    private AddActicityListLogic addActicityListLogic;

    /**
     * 送礼物面板
     */
    protected SendGiftPopView sendGiftPopView;

    private String lookModel;
    /**
     * 表情图标
     */
    private FaceListAdapter mFaceListAdapter;

    /**
     * 最近表情
     */
    private UseLastFaceLogic mUseLastFaceLogic;

    protected IsEnterChatroomEntity mIsEnterChatroomEntity;

    private LimitByUnPhoneLogic mLimitByUnPhoneLogic;

    private ImageView chatroom_gift_btn;

    /**
     * 为"1"时在软键盘弹出后显示快捷语句
     */
    private String isshowword;

    public MyDialog mMyDialog;

    /**
     * Builds the chat room screen. mChatroomRsEntity must be non-null here, since roomid and
     * usertalentlevel are read from it further down without a check. mPhoneUtil,
     * mLimitByUnPhoneLogic and mMyDialog must also be set before any touch or layout step uses
     * them.
     */
    private void init() {
        mChatroomActivityHolder = new ChatroomActivityHolder(this);

        if (mChatroomRsEntity != null) {
            mChatroomActivityHolder.name_textview.setText(mChatroomRsEntity.username);
        }
        mChatroomTabsLogic = ChatroomTabsLogic.getInstance(this, mLoginEntity, mChatroomRsEntity, this);

        mChatroomActivityHolder.chatroom_face_btn.setOnClickListener(this);
        mChatroomActivityHolder.send.setOnClickListener(this);
        chatroom_gift_btn = (ImageView) findViewById(R.id.chatroom_gift_btn);
        chatroom_gift_btn.setOnClickListener(this);
        mChatroomActivityHolder.hdgift_rl.setRoomStyle(1);
        //快捷方式
        mChatroomActivityHolder.textinput_layout = (LinearLayout) findViewById(R.id.textinput_layout);
        mChatroomActivityHolder.rv_recycler_speechcraft = (RecyclerView) findViewById(R.id.rv_recyclerview_speechcraft);
        mChatroomActivityHolder.rv_recycler_speechcraft.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        mChatroomActivityHolder.send_msg.setOnClickListener(this);
        // The input starts out unable to take focus, so the soft keyboard stays hidden until a
        // touch passes the checks in the ACTION_UP branch.
        mChatroomActivityHolder.send_msg.setFocusable(false);
        mChatroomActivityHolder.send_msg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Focus is allowed again on finger down. If the emoji panel is open, the current
                // text is stored as a tag on the input, under the public-chat or private-chat key
                // depending on chat_switch, so each chat mode keeps its own draft.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {//手指压下屏幕
                    Log.i("ruanjianpan", "ACTION_DOWN");
                    mChatroomActivityHolder.send_msg.setFocusable(true);
                    mChatroomActivityHolder.send_msg.setFocusableInTouchMode(true);
                    if (mChatroomActivityHolder.chatroom_face_layout.getVisibility() == View.VISIBLE) {
                        Editable editable = mChatroomActivityHolder.send_msg.getText();
                        if (!mChatroomActivityHolder.chat_switch.isChecked()) {
                            mChatroomActivityHolder.send_msg.setTag(R.id.chatroomedit_publicchat, editable);
                        } else if (mChatroomActivityHolder.chat_switch.isChecked()) {
                            mChatroomActivityHolder.send_msg.setTag(R.id.chatroomedit_privatechat, editable);
                        }
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {//手指松开屏幕
                    Log.i("ruanjianpan", "ACTION_UP");
                    // Checks run in this order: bound phone, then ban time, then public-chat
                    // permission, then private-chat permission. The first failure shows its
                    // message and returns before the input is focused.
                    if (mLoginEntity != null && mIsEnterChatroomEntity != null) {
                        String time = SharePreferenceSave.getInstance(ChatroomActivity.this).getParameterSharePreference(ConstantUtil.BANCHATTIME);
                        // Bit 2 of servermark is read as the phone-bound flag. Without it, the
                        // unbound-phone logic gets message 1 and nothing else happens.
                        if (!CommonData.getServerMarkStatus(mLoginEntity.servermark, 2)) {//没绑定手机
                            mLimitByUnPhoneLogic.setHandlerMessage(1);
                            return false;
                        }


                        // The saved ban time is in seconds and must be an integer string, because
                        // Integer.parseInt throws on values like "12.5". It is shown rounded up to
                        // whole minutes, for example "125" gives ceil(125 / 60) = ceil(2.08) = 3
                        // minutes.
                        if (!TextUtils.isEmpty(time) && !"null".equals(time) && Integer.parseInt(time) > 0) {//禁言时长不为空，也不为null，也不为0

                            double second = Double.parseDouble(time);
                            double minute = Math.ceil(second / 60);
                            mMyDialog.getToast(ChatroomActivity.this, String.format(getString(R.string.chatroom_res_banchat_time), ((int) minute) + ""));
                            return false;
                        }
                        // Chat type 100 is the public tab and 101 is the private tab. An r_auth
                        // flag of "2" blocks that tab, and its matching description is shown as
                        // the toast.
                        if (mChatroomTabsLogic.getCurrentChatType() == 100 && "2".equals(mIsEnterChatroomEntity.r_auth.spublic)) {
                            mMyDialog.getToast(ChatroomActivity.this, mIsEnterChatroomEntity.r_auth.publicdes);
                            return false;
                        }
                        if (mChatroomTabsLogic.getCurrentChatType() == 101 && "2".equals(mIsEnterChatroomEntity.r_auth.sprivate)) {
                            mMyDialog.getToast(getApplicationContext(), mIsEnterChatroomEntity.r_auth.privatedes);
                            return false;
                        }
                    } else if (mLoginEntity != null) {
                        return false;
                    }
                    // Once every check passes, the input takes focus. Setting isHeaderPage marks
                    // the emoji and function panels as closed, and both panels are hidden so they
                    // don't stack with the keyboard.
                    mChatroomActivityHolder.send_msg.setFocusable(true);
                    mChatroomActivityHolder.send_msg.setFocusableInTouchMode(true);
                    mChatroomActivityHolder.send_msg.requestFocus();
                    isHeaderPage = true;
                    mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
                    mChatroomActivityHolder.function_layout.setVisibility(View.GONE, 1);
                    mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
                }
                // The touch is never consumed, so the EditText still gets its normal cursor and
                // keyboard handling.
                return false;
            }
        });
        mChatroomActivityHolder.send_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty input shows as one ellipsized line. Any text lets it grow to several
                // lines.
                if (TextUtils.isEmpty(s) || s.length() <= 0) {
                    mChatroomActivityHolder.send_msg.setSingleLine(true);
                    mChatroomActivityHolder.send_msg.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    mChatroomActivityHolder.send_msg.setSingleLine(false);
                    mChatroomActivityHolder.send_msg.setEllipsize(null);
                    // start + count is the end of the text just inserted. It is clamped to the
                    // length so setSelection never gets an index past the text.
                    if ((start + count) <= s.length()) {
                        mChatroomActivityHolder.send_msg.setSelection(start + count);
                    } else {
                        mChatroomActivityHolder.send_msg.setSelection(s.length());
                    }
                }
                Log.i("ruanjianpan", "mChatroomActivityHolder.send_msg.addTextChangedListener");
                // The bottom buttons only refresh while typing above the keyboard or while a panel
                // is open. This stops every keystroke from resetting them otherwise.
                if ((mChatroomVideoViewLogic != null && mChatroomVideoViewLogic.getIsUpEditText()) || !isHeaderPage) {
                    setBottomFunctionBtStatus(3, 1, s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mChatroomActivityHolder.multifunction_btn.setOnClickListener(this);

        mChatroomActivityHolder.exit_iv.setOnClickListener(this);
        mChatroomActivityHolder.look_userinfo_vw.setOnClickListener(this);
        mChatroomActivityHolder.connmirc_circle_photo_iv.setOnClickListener(this);
        mChatroomActivityHolder.dynamic_task_iv.setOnClickListener(this);
        mChatroomActivityHolder.redenvelop_layout.setRedEnvelopCallBack(this);
        // This is an unguarded read of mChatroomRsEntity. Everything from here on assumes a room
        // is present.
        mChatroomActivityHolder.redenvelop_layout.setRoomid(mChatroomRsEntity.roomid);
        initSuspended();

        // The adapter is built only once, so calling init again reuses the existing emoji pages
        // and callback.
        if (mFaceListAdapter == null) {
            EmojiSpecies.getInstance();
            ArrayList mEmoPages = EmojiSpecies.mEmoPages;
            UyiCommonCallBack mUyiCommonCallBack = new UyiCommonCallBack() {
                @Override
                public void commonCallback(boolean code, String result, String str3) {
                    // 删除按钮以其资源id作为结果传回
                    if (result.equals("2131231701")) {
                        // The delete key is sent as a real KEYCODE_DEL key event, so a whole emoji
                        // span is removed the same way a hardware backspace removes it.
                        mChatroomActivityHolder.send_msg.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    } else {
                        String tempValue = SwitcheSpan.getEmojiResIdTo16(result);
                        // Any result other than the delete id must be a numeric emoji id. A
                        // non-numeric value would make parseInt throw.
                        int index = Integer.parseInt(result);
                        insertIcon(tempValue, index);
                    }
                }
            };
            mFaceListAdapter = new FaceListAdapter(this, mEmoPages, mUyiCommonCallBack);
        }
        ChildViewPagerView mPager = (ChildViewPagerView) findViewById(R.id.chatroom_viewpager);
        mPager.setAdapter(mFaceListAdapter);
        // The pager always opens on page 0, and the dots are set to match, because onPageSelected
        // does not fire for the initial page.
        mPager.setCurrentItem(0);
        mPager.setPageMargin(0);
        findViewById(R.id.facestatus1_imageview).setSelected(true);
        findViewById(R.id.facestatus2_imageview).setSelected(false);
        findViewById(R.id.facestatus3_imageview).setSelected(false);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only three emoji pages have indicator dots. Any position above 2 leaves the dots
                // unchanged.
                if (position == 0) {
                    findViewById(R.id.facestatus1_imageview).setSelected(true);
                    findViewById(R.id.facestatus2_imageview).setSelected(false);
                    findViewById(R.id.facestatus3_imageview).setSelected(false);
                } else if (position == 1) {
                    findViewById(R.id.facestatus1_imageview).setSelected(false);
                    findViewById(R.id.facestatus2_imageview).setSelected(true);
                    findViewById(R.id.facestatus3_imageview).setSelected(false);
                } else if (position == 2) {
                    findViewById(R.id.facestatus1_imageview).setSelected(false);
                    findViewById(R.id.facestatus2_imageview).setSelected(false);
                    findViewById(R.id.facestatus3_imageview).setSelected(true);
                }
            }
        });

        /**
         * 最近表情
         */
        mUseLastFaceLogic = new UseLastFaceLogic(this);
        mUseLastFaceLogic.setFacelistView(mChatroomActivityHolder.chatroom_face_layout, mChatroomActivityHolder.uselastface_layout, mChatroomActivityHolder.uselast_textview, mChatroomActivityHolder.allface_textview, mChatroomActivityHolder.uselastface_gridview);
        mUseLastFaceLogic.setLookModel(lookModel);
        mUseLastFaceLogic.setFaceClickListen(new UyiCommonCallBack() {
            @Override
            public void commonCallback(boolean isSuccess, String resultPath, String faceResValue) {
                String tempValue = SwitcheSpan.getEmojiResIdTo16(resultPath);
                int sourceId = Integer.parseInt(resultPath);
                insertIcon(tempValue, sourceId);
            }
        });

        // A combo callback clears the gift images shown earlier before sending the combined gift
        // message, so old images don't pile up under the new ones.
        mChatroomCaromLogic = ChatroomCaromLogic.getInstance(this, mChatroomRsEntity, mLoginEntity, new ChatroomCaromCallBack() {
            @Override
            public void caromCallBack(ChatroomCaromEntity mChatroomCaromEntity) {
                mChatroomActivityHolder.hdgift_rl.removeImageViews();
                handlerSendGiftMessage(mChatroomCaromEntity.mCount, mChatroomCaromEntity.mSendTo, mChatroomCaromEntity.mGoodsListEntity, mChatroomCaromEntity.sendGiftByTypeRs, mChatroomCaromEntity.mCaromCount);
            }
        });
        RelativeLayout chatroom_giftanmi_layout = (RelativeLayout) findViewById(R.id.chatroom_giftanmi_layout);
        mChatroomGiftAnmiLogic = new ChatroomGiftAnmiLogic(this, chatroom_giftanmi_layout);
        RelativeLayout gesturegiftanim_layout = (RelativeLayout) findViewById(R.id.chatroom_giftanmi_layout);
        gestureGiftAnimalLLogic = new ChatroomGiftAnmiLogic(this, gesturegiftanim_layout);

        ChatroomVideoViewEntity mChatroomVideoViewEntity = getChatroomVideoViewEntity();

        UyiCommonCallBack mUyiCommonCallBack = new UyiCommonCallBack() {

            @Override
            public void commonCallback(boolean isSuccess, String resultPath, String faceResValue) {

                // A failed result carrying SelfEvent closes the gift panel if it is open.
                if (!isSuccess && !TextUtils.isEmpty(faceResValue) && faceResValue.equals(SendGiftPopView.SelfEvent)) {
                    if (sendGiftPopView != null && sendGiftPopView.isShowing()) {
                        sendGiftPopView.dismis();
                    }
                }
                // A non-empty resultPath is the new screen type. It is passed to the chat tabs,
                // both gift animation logics and the popularity logic so all of them switch layout
                // together. This depends on mPopularLoveLogic having been created earlier.
                if (isSuccess && !TextUtils.isEmpty(resultPath)) {
                    if (mChatroomTabsLogic != null) {
                        mChatroomTabsLogic.changeScreenPublicMessage(resultPath);
                        mChatroomGiftAnmiLogic.setScreenType(resultPath);//礼物动画
                        gestureGiftAnimalLLogic.setScreenType(resultPath);//手势导致的礼物动画
                        mPopularLoveLogic.setScreenType(resultPath);
                    }

                }
            }
        };

        UyiChatroomAttentionCallback attentionCallback = new UyiChatroomAttentionCallback() {
            @Override
            public void addAttentionResult(boolean isSuccess, String failReason, FriendAttendEntity mFriendAttendEntity) {
                // Any fail reason resets the follow state on the video area before the entity is
                // looked at.
                if (!TextUtils.isEmpty(failReason)) {
                    mChatroomVideoViewLogic.setIsAttention();
                }
                // A null entity ends the callback, so the level change below always has an entity
                // to read.
                if (mFriendAttendEntity == null) {
                    return;
                } else {
                    // Fail reason "1" together with isFAttention "1" is the case that posts the
                    // public followed-anchor message and the balloon award data.
                    if (!TextUtils.isEmpty(failReason) && failReason.equals("1")) {
                        if (mPopularLoveLogic != null) {
                            mPopularLoveLogic.setAwardBallonData(mFriendAttendEntity.blist);
                        }
                        if ("1".equals(mFriendAttendEntity.isFAttention)) {
                            sendPublicMessage("关注了主播");
                        }
                    }
                }
                if (isSuccess) {
                    d_levelChage(mFriendAttendEntity.d_clevel, mFriendAttendEntity.d_blevel);
                }
            }
        };

        UyiLiveInterface.VideoPlayAreaCallBack mVideoPlayAreaCallBack = new UyiLiveInterface.VideoPlayAreaCallBack() {

            @Override
            public void videoError() {

            }

            @Override
            public void videoCompletion() {
                if (mCarPositionPopLogic != null) {
                    // When video playback finishes, a request is sent with arguments "-1" and "2"
                    // to the car-position logic.
                    mCarPositionPopLogic.requestParOrleave("-1", "2");
                }
            }

        };
        mChatroomVideoViewLogic = new ChatroomVideoViewLogic(this, mChatroomVideoViewEntity, mUyiCommonCallBack, attentionCallback, mVideoPlayAreaCallBack)
                .setiChatRoomCommonBack(this);

        // Keyboard changes drive the bottom-button state. Showing the keyboard gives state 1.
        // Hiding it gives state 3 if a panel is still open, or state 4 if not.
        KeyboardChangeListener keyboardChangeListener = new KeyboardChangeListener(this);
        keyboardChangeListener.setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                Log.i("ruanjianpan", "监听软键盘的开启与关闭");
                // Quick phrases appear only in portrait, only when the video type is not "2", and
                // only when isshowword is "1". In every other case they are hidden and the input
                // is marked as not raised.
                if (isShow && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && !"2".equals(mChatroomVideoViewLogic.getCurrentType())) {
                    mChatroomVideoViewLogic.setIsUpEditText(true);
                    if ("1".equals(isshowword)) {
                        mChatroomActivityHolder.rv_recycler_speechcraft.setVisibility(View.VISIBLE);
                    }
                } else {
                    mChatroomVideoViewLogic.setIsUpEditText(false);
                    mChatroomActivityHolder.rv_recycler_speechcraft.setVisibility(View.GONE);
                }
                if (isShow) {
                    setBottomFunctionBtStatus(1, 1, mChatroomActivityHolder.send_msg.getText());
                } else {
                    if (!isHeaderPage) {
                        setBottomFunctionBtStatus(3, 2, mChatroomActivityHolder.send_msg.getText());
                    } else {
                        setBottomFunctionBtStatus(4, 2, mChatroomActivityHolder.send_msg.getText());
                    }
                }
            }
        });
        mChatroomActivityHolder.hide_chatroomend_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("ruanjianpan", "设置聊天室输入框的监听");
                // Touching the area outside the input first only closes the keyboard, and the
                // touch is consumed. A second touch is needed to close any panels.
                if (mChatroomVideoViewLogic.getIsUpEditText()) {
                    SystemControllerUtil.getInstance(ChatroomActivity.this).shutdownKeybroad(mChatroomActivityHolder.chatroom_face_btn);
                    return true;
                }
                // If a panel is open, the touch closes both panels and resets the bottom state to
                // 4. The touch is consumed so it does not reach the views underneath.
                if (!isHeaderPage || mChatroomActivityHolder.chatroom_face_layout.getVisibility() == View.VISIBLE || mChatroomActivityHolder.function_layout.getVisibility() == View.VISIBLE) {
                    mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
                    mChatroomActivityHolder.function_layout.setVisibility(View.GONE, 0);
                    mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
                    isHeaderPage = true;
                    setBottomFunctionBtStatus(4, 2, mChatroomActivityHolder.send_msg.getText());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.chatroom_share_img).setOnClickListener(this);
        if (mChatroomRsEntity != null) {
            mChatroomActivityHolder.roomid_tv.setText(mChatroomRsEntity.roomid);
        }

        addActicityListLogic = new AddActicityListLogic(this, mLoginEntity, mChatroomRsEntity.roomid,
                "1");
        addActicityListLogic.setActivityClickListener(mActivityClickListener);

        // The audience count starts at 0 until people-changed updates arrive.
        mChatroomActivityHolder.chatroom_audience_text.setText(0 + getString(R.string.chatroom_res_visitor_person));

        LookModelUtil.setModelChatroomActivity(this, lookModel, mChatroomActivityHolder);

        danmakuViewLogic = new DanmakuViewLogic(this, mChatroomActivityHolder.sv_danmaku, mChatroomRsEntity);
        mLoginFromRoomLogic = new LoginFromRoomLogic(this, mChatroomRsEntity.roomid, mChatroomRsEntity.usertalentlevel);
        mLoginFromRoomLogic.setILogicResult(this);
        RelativeLayout.LayoutParams single_gift_animl_area_rl_params = (RelativeLayout.LayoutParams) mChatroomActivityHolder.single_gift_animl_area_rl.getLayoutParams();
        single_gift_animl_area_rl_params.width = mPhoneUtil.getScreenW();
        // The gift animation area fills the full screen width at a 4:3 ratio using integer
        // division. For example, a width of 1080 gives a height of 1080 * 3 / 4 = 810.
        single_gift_animl_area_rl_params.height = mPhoneUtil.getScreenW() * 3 / 4;
        mChatroomActivityHolder.single_gift_animl_area_rl.setLayoutParams(single_gift_animl_area_rl_params);
    }

}
