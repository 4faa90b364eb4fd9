/*
 * Runs a one-to-one chat screen with a single friend: it loads the stored conversation page by
 * page, sends typed or emoji text over XMPP and shows incoming messages as they arrive. The friend
 * is resolved from the "friendid" intent extra in onCreate, and most later methods read
 * mFriendInfo and assume it is set. Every list change and scroll goes through sendmsgHandler: what
 * 1 loads an older page of history, what 2 refreshes and scrolls to the newest row, and what 3
 * shows a send-error toast. Sending runs on a worker thread, and incoming messages arrive on the
 * XMPP callback thread. Both save a ChatRecordEntity through ChatRecordService and then post the
 * list append before posting what 2, so the append runs before the refresh. The listener is
 * registered in onStart and removed in onDestroy, keyed by the friend id.
 */
package com.ixretix.uevideo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.ixretix.uevideo.R;
import com.ixretix.uevideo.adapter.ChattingListAdapter;
import com.ixretix.uevideo.adapter.FaceListAdapter;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.db.entity.ChatRecordEntity;
import com.ixretix.uevideo.db.entity.FriendInfoEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.ChatRecordService;
import com.ixretix.uevideo.db.service.FriendInfoService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.emoji.EmojiSpecies;
import com.ixretix.uevideo.emoji.SwitcheSpan;
import com.ixretix.uevideo.entity.ChatJbodyEntity;
import com.ixretix.uevideo.function.logic.LimitByUnPhoneLogic;
import com.ixretix.uevideo.function.logic.RqLogic;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.xmpp.util.KOStringUtil;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.SensitiveWordsUtils;
import com.ixretix.uevideo.view.BackEditText;
import com.ixretix.uevideo.view.ChatImageSpan;
import com.ixretix.uevideo.view.ChildViewPagerView;
import com.ixretix.uevideo.xmpp.service.ChatMessageService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPException;

/**
 * Built on MessagePullRefreshActivity, which supplies mGridView, mPtrFrame, the image loader and
 * options, and calls getListData when the user pulls to load older messages.
 */
public class PLetterMessageActivity extends MessagePullRefreshActivity {

    private FriendInfoEntity mFriendInfo;        //聊天好友信息

    private TextView titleTextView;//配置标题

    private Button chathistory;

    private RelativeLayout chatroom_face_layout;//输入键盘

    private Button leftBtn;    //标题栏返回按钮

    private ArrayList<ChatRecordEntity> mChatRecordList;//好友之间聊天信息

    private ChatroomRsEntity mChatroomRs;

    private BackEditText send_msg;
    private Button chatting_more_btn;
    private Button chatting_face_btn;
    private Button rigthBtn;   //右侧按钮

    private ChattingListAdapter mAdapter;

    private FriendInfoService mFriendInfoService;    //好友信息

    private ChatRecordService mChatRecordService = new ChatRecordService();    //消息

    private MessageListener mMessageListener;    //消息代理

    private FaceListAdapter mFaceListAdapter;    //表情列表适配器

    private MyDialog myDialog;

    /**
     * True while the emoji panel is hidden and the keyboard mode is active. controllKeyHeader,
     * back and the touch listeners flip it, and the face button uses it to decide whether to open
     * or close the panel.
     */
    private boolean isHeaderPage = true;

    private LoginEntity mLoginEntity;    //登录User实体

    private String mRoomid;    //房间id

    private LinearLayout send_layout;    //发送信息

    /**
     * Next history page to query. It starts at 1 and grows by one after each load that returns a
     * non-null list. While it is 1, a load replaces the whole list instead of prepending to it.
     */
    private int mPage = 1;
    /**
     * Page size for the next history query. getChatAnnalmsg recomputes it so the list never grows
     * past mMaxChatAnnal through loading.
     */
    private int mLimit = 20;    //1次显示多少记录
    /**
     * Set from the chattime of the last record in each loaded page and passed to the next query
     * along with the page number. Empty before the first load.
     */
    private String mSystime = "";
    /**
     * Upper bound on rows in mChatRecordList. History loading stops at this size, and handler
     * message 2 drops the oldest row when a new message pushes the list above it.
     */
    private int mMaxChatAnnal = 100;    //最大保存聊天纪录

    private LimitByUnPhoneLogic mLimitByUnPhoneLogic;    //限制模式 需要绑定手机号
    /**
     * Formats the send time into the string passed to RqLogic with each outgoing text message.
     */
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    //默认格式化

    @Override
    protected void getListData() {
        // A pull-to-refresh request becomes handler message 1, which loads the next older page and
        // ends the refresh indicator.
        sendmsgHandler.sendEmptyMessage(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The friend is looked up before the views are initialised. If the id is unknown, the
        // activity still completes super.onCreate, then finishes and never touches a null mFriendInfo.
        mFriendInfoService = new FriendInfoService();
        mFriendInfo = mFriendInfoService.getFriendInfo(getIntent().getStringExtra("friendid"));
        if (mFriendInfo == null) {
            setContentView(R.layout.activity_plettermessage);
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        setContentView(R.layout.activity_plettermessage);
        super.onCreate(savedInstanceState);
        myDialog = new MyDialog();
        initViews();
        // The room id defaults to "0" when there is no chatroomRs extra, or when KOStringUtil
        // treats its roomid as null.
        mChatroomRs = getIntent().getExtras().getParcelable("chatroomRs");
        if (mChatroomRs != null) {
            mRoomid = mChatroomRs.roomid;
        } else
            mRoomid = "0";
        if (KOStringUtil.getInstance().isNull(mRoomid))
            mRoomid = "0";
    }

    @Override
    protected void onStart() {
        // Registers the listener before super.onStart. initMsgListener creates the listener only
        // once, so stop and start cycles reuse the same object under the same friend id.
        initMsgListener();
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The chatting flag stays true until onDestroy, and onResume sets it again each time the
        // screen returns.
        CommonData.getInstance().setChatting(true);
        mChatRecordService.updateRead(mFriendInfo.friend_id, DB_CommonData.getLoginInfo(this).userid, 0, 1);
        // The login is reloaded on every resume, so the send-permission check in onClick and the
        // phone-binding limit below reflect the current account. Both stay null until the first
        // onResume.
        mLoginEntity = DB_CommonData.getLoginInfo(this);
        mLimitByUnPhoneLogic = new LimitByUnPhoneLogic(this, mLoginEntity);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Order matters here: topInit and endInit find the views, and initList creates mChatRecordList
     * and mAdapter. All of these must exist before handler message 1 loads the first page into
     * them.
     */
    public void initViews() {
        topInit();
        initList();
        endInit();
        sendmsgHandler.sendEmptyMessage(1);
    }

    /**
     * 初始化消息处理代理
     */
    public void initMsgListener() {
        // The listener is built lazily and kept in the field, so repeated onStart calls do not
        // create new instances.
        if (mMessageListener == null) {
            mMessageListener = new MessageListener() {

                @Override
                public void processMessage(Chat chat, org.jivesoftware.smack.packet.Message message) {
                    // The sender id is the part of getFrom before its last '@'. For example,
                    // "1001@host/res" gives "1001". Messages whose sender id does not match this
                    // friend are ignored entirely.
                    if (mFriendInfo.friend_id.equals(message.getFrom().substring(0, message.getFrom().lastIndexOf("@")))) {
                        String ms_type = (String) message.getProperty("msgtype");
                        final ChatRecordEntity chatRecordEntity = new ChatRecordEntity();
                        if (message.getFrom().contains("@"))
                            chatRecordEntity.friend_id = message.getFrom().substring(0, message.getFrom().lastIndexOf("@"));
                        else
                            chatRecordEntity.friend_id = message.getFrom();
                        // Any non-empty msgtype other than "6" is saved as a received message with
                        // issend 0 and read 1. Type "6" only runs updateRead and adds nothing to
                        // the list. A missing or empty msgtype is ignored.
                        if (ms_type != null && !ms_type.equals("") && !ms_type.equals("6")) {
                            chatRecordEntity.my_id = DB_CommonData.getLoginInfo(PLetterMessageActivity.this).userid;
                            // Received messages store chattime converted from the subject string
                            // in "yyyy-MM-dd HH:mm:ss" form. Sent messages store the raw
                            // millisecond value.
                            chatRecordEntity.chattime = CommonData.formativeTimeToTimestamp(message.getSubject(), "yyyy-MM-dd HH:mm:ss");
                            chatRecordEntity.read = 1;
                            chatRecordEntity.distance = (String) message.getProperty("instance");
                            chatRecordEntity.type = Integer.valueOf((String) message.getProperty("msgtype"));
                            chatRecordEntity.issend = 0;  //1表示发送出去的 0是接收别人的
                            Log.e("时间", "在聊天界面message.getSubject()==" + message.getSubject()
                                    + "  entity.chattime==" + chatRecordEntity.chattime + "  message.getBody()==" + message.getBody());
                            // Only type 1 copies the body into chatrecord. Other types are saved
                            // with an empty record text.
                            if (Integer.valueOf(ms_type) == 1)
                                chatRecordEntity.chatrecord = message.getBody();

                            // A failed save is only printed, and the message is still shown in the
                            // list.
                            try {
                                mChatRecordService.save(chatRecordEntity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mChatRecordService.updateRead(chatRecordEntity.friend_id, DB_CommonData.getLoginInfo(PLetterMessageActivity.this).userid, 1, 1);
                            chatRecordEntity.systime = String.valueOf(System.currentTimeMillis());
                            // This callback is not on the UI thread, so the list append is posted
                            // to the handler. Because it is queued before message 2, the append
                            // runs before the refresh that redraws the list.
                            sendmsgHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mChatRecordList.add(chatRecordEntity);
                                }
                            });
                            sendmsgHandler.sendEmptyMessage(2);
                        } else if ("6".equals(ms_type))
                            mChatRecordService.updateRead(chatRecordEntity.friend_id, DB_CommonData.getLoginInfo(PLetterMessageActivity.this).userid, 1, 1);
                    }
                }
            };
        }
        // Registration happens on every onStart, keyed by friend id. onDestroy removes the
        // listener with the same key.
        ChatMessageService.getInstance().addMessageListener(mFriendInfo.friend_id, mMessageListener);

    }

    /**
     * 顶部初始化控件
     */
    public void topInit() {
        titleTextView = (TextView) findViewById(R.id.topTitle);
        // The friend's username becomes the title. The fallback string is used only when no friend
        // was found.
        if (mFriendInfo != null)
            titleTextView.setText(mFriendInfo.username);
        else titleTextView.setText(getString(R.string.sales_agent));
        titleTextView.getPaint().setFakeBoldText(true);
        leftBtn = (Button) findViewById(R.id.leftBtn);
        leftBtn.setBackgroundResource(R.drawable.top_btn_back);
        leftBtn.setOnClickListener(this);
        rigthBtn = (Button) findViewById(R.id.rightBtn);
        rigthBtn.setBackgroundResource(R.drawable.plettermessage_person);
        rigthBtn.setVisibility(View.VISIBLE);
        rigthBtn.setOnClickListener(this);
    }

    public void initList() {
        mChatRecordList = new ArrayList<ChatRecordEntity>();
        // The adapter shares mChatRecordList by reference, so handler code changes the list in
        // place and then calls notifyDataSetChanged. It also receives sendmsgHandler.
        mAdapter = new ChattingListAdapter(this, mChatRecordList, mFriendInfo, mImageLoader, mOptions, sendmsgHandler);
        //添加列表触摸监听
        mGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(chatting_face_btn.getWindowToken(), 0);

                isHeaderPage = true;
                chatting_face_btn.setBackgroundResource(R.drawable.face_unselect);
                chatroom_face_layout.setVisibility(View.GONE);
                send_msg.setCursorVisible(false);
                send_msg.setBackgroundResource(R.drawable.uc_plettermsg_frame_bg);
                return false;
            }
        });
        mGridView.setAdapter(mAdapter);
    }

    /**
     * 初始化控件
     */
    public void endInit() {
        chatting_more_btn = (Button) findViewById(R.id.chatting_more_btn);
        chatting_more_btn.setOnClickListener(this);

        chatting_face_btn = (Button) findViewById(R.id.chatting_face_btn);
        chatting_face_btn.setOnClickListener(this);

        chatroom_face_layout = (RelativeLayout) findViewById(R.id.chatroom_face_layout);
        //默认点击后消息
        send_msg = (BackEditText) findViewById(R.id.send_msg);
        send_msg.setHint("");
        send_msg.setBackListener(new BackEditText.BackListener() {

            @Override
            public void back(TextView tx) {
                send_msg.setCursorVisible(false);
                send_msg.setBackgroundResource(R.drawable.uc_plettermsg_frame_bg);
            }
        });
        send_msg.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Action value 1 is MotionEvent.ACTION_UP. When the limit logic blocks this login,
                // it gets message 1 and the input is not activated. Otherwise the emoji panel
                // closes and a delayed message 2 scrolls to the newest row once the keyboard has
                // opened. Returning false lets the EditText handle the touch itself.
                if (event.getAction() == 1) {
                    if (mLimitByUnPhoneLogic.isLimitActivity()) {
                        mLimitByUnPhoneLogic.setHandlerMessage(1);
                    } else {
                        isHeaderPage = true;
                        chatroom_face_layout.setVisibility(View.GONE);
                        chatting_face_btn.setBackgroundResource(R.drawable.face_unselect);
                        sendmsgHandler.sendEmptyMessageDelayed(2, 100);
                        send_msg.setCursorVisible(true);
                        send_msg.setBackgroundResource(R.drawable.ue_reg_unfocus);
                    }
                }

                return false;
            }
        });

        // The send button background switches between two drawables depending on whether the box
        // has any text, including whitespace only.
        send_msg.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    TextView send_tv = (TextView) findViewById(R.id.send_textview);
                    send_tv.setBackgroundResource(R.drawable.ue_liveroom_reg_confirm_bg);
                } else {
                    TextView send_tv = (TextView) findViewById(R.id.send_textview);
                    send_tv.setBackgroundResource(R.drawable.ue_idgoods_ratio_bg);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        send_layout = (LinearLayout) findViewById(R.id.send_layout);
        send_layout.setOnClickListener(this);
    }

    /**
     * The image span covers the whole of str, so the inserted text draws as one icon. With no
     * selection it is inserted at the cursor, otherwise it replaces the selection. Either way the
     * cursor lands right after it: for example, cursor 5 and a 2-char str give cursor 7.
     */
    public void insertIcon(String str, int icon) {
        SpannableString ss = new SpannableString(str);
        ss.setSpan(new ChatImageSpan(this, icon, ChatImageSpan.ALIGN_FONTCENTER), 0, str.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int start = send_msg.getSelectionStart();
        int end = send_msg.getSelectionEnd();
        if (start == end) {
            //如果开始位置和结束位置一样，说明未选中文字,将表情图片添加在这里就可以了
            send_msg.getText().insert(start, ss);
        } else {
            //如果选中了文字，这给文字设置表情就相当于将文字给替换掉了
            send_msg.getText().replace(start, end, ss);
        }
        //设置光标的位置
        send_msg.setSelection(start + ss.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                back();
                break;
            case R.id.rightBtn:
                // Opens the friend's profile page unless the friend id is the current login's own
                // id. In that case only a toast is shown.
                if (!DB_CommonData.isCurrentLoginUserId(mFriendInfo.friend_id)) {
                    Intent intent = new Intent(this, MainMyInfoActivity.class);
                    intent.putExtra("friendid", mFriendInfo.friend_id);
                    intent.putExtra("ismeinterface", false);
                    startActivity(intent);
                } else MyDialog.getInstance().getToast(this, getString(R.string.system_res_lookuserinfo_tip));
                break;
            case R.id.chathistory:
                sendmsgHandler.sendEmptyMessage(1);
                break;
            case R.id.chatting_face_btn:
                if (mLimitByUnPhoneLogic.isLimitActivity()) {
                    mLimitByUnPhoneLogic.setHandlerMessage(1);
                } else {

                    //弹出表情
                    if (isHeaderPage) {
                        controllKeyHeader(isHeaderPage);
                        if (mFaceListAdapter == null) {
                            ArrayList<int[]> mEmoPages = EmojiSpecies.getInstance().mEmoPages;
                            UyiCommonCallBack mUyiCommonCallBack = new UyiCommonCallBack() {
                                @Override
                                public void commonCallback(boolean isSuccess, String result, String datatype) {
                                    // One fixed result string sends a delete key press to the
                                    // input. Any other result is parsed as an int icon id and
                                    // inserted as an emoji span, with getEmojiResIdTo16 supplying
                                    // its text.
                                    if (result.equals("2131231701")) {
                                        send_msg.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                                    } else {
                                        insertIcon(SwitcheSpan.getEmojiResIdTo16(result), Integer.parseInt(result));
                                    }
                                }
                            };
                            mFaceListAdapter = new FaceListAdapter(this, mEmoPages, mUyiCommonCallBack);
                        }
                        ChildViewPagerView mVp = (ChildViewPagerView) findViewById(R.id.chatroom_viewpager);

                        mVp.setAdapter(mFaceListAdapter);
                        mVp.setCurrentItem(0);
                        mVp.setPageMargin(0);
                        // The three page dots show which of the first three emoji pages is
                        // selected. Positions above 2 leave the dots unchanged.
                        mVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                            @Override
                            public void onPageSelected(int position) {
                                if (position == 0) {
                                    findViewById(R.id.facestatus1_imageview).setBackgroundResource(R.drawable.face_point_select);
                                    findViewById(R.id.facestatus2_imageview).setBackgroundResource(R.drawable.face_point_unselect);
                                    findViewById(R.id.facestatus3_imageview).setBackgroundResource(R.drawable.face_point_unselect);
                                } else if (position == 1) {
                                    findViewById(R.id.facestatus1_imageview).setBackgroundResource(R.drawable.face_point_unselect);
                                    findViewById(R.id.facestatus2_imageview).setBackgroundResource(R.drawable.face_point_select);
                                    findViewById(R.id.facestatus3_imageview).setBackgroundResource(R.drawable.face_point_unselect);
                                } else if (position == 2) {
                                    findViewById(R.id.facestatus1_imageview).setBackgroundResource(R.drawable.face_point_unselect);
                                    findViewById(R.id.facestatus2_imageview).setBackgroundResource(R.drawable.face_point_unselect);
                                    findViewById(R.id.facestatus3_imageview).setBackgroundResource(R.drawable.face_point_select);
                                }
                            }

                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                    } else {
                        controllKeyHeader(isHeaderPage);
                    }
                    // In both branches, a delayed message 2 keeps the newest row visible after the
                    // panel or keyboard changes the layout height.
                    sendmsgHandler.sendEmptyMessageDelayed(2, 200);
                    send_msg.setCursorVisible(true);
                    send_msg.setBackgroundResource(R.drawable.ue_reg_unfocus);
                }
                break;
            case R.id.send_layout:
                // A loaded login whose richeslevel equals "1" gets the toast and nothing is sent.
                // Before onResume has loaded the login, this check is skipped.
                if (mLoginEntity != null && mLoginEntity.richeslevel.equals("1")) {
                    myDialog.getToast(this, "财富等级达到一杠列兵才可以发个人消息");
                    return;
                }
                // Only non-blank input is sent, always as type 1.
                if (!send_msg.getText().toString().trim().equals("")) {
                    sendChatMessage(1);
                } else myDialog.getToast(this, getString(R.string.message_res_inputcontent));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always goes through back(). Returning false leaves other keys to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return false;
    }

    /**
     * Back works in two stages: if the emoji panel is open, the first press only closes it. The
     * next press hides the keyboard, sets RESULT_OK and finishes.
     */
    private void back() {
        if (!isHeaderPage) {
            chatroom_face_layout.setVisibility(View.GONE);
            chatting_face_btn.setBackgroundResource(R.drawable.face_unselect);
            isHeaderPage = true;
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(chatting_face_btn.getWindowToken(), 0);
            setResult(RESULT_OK);
            send_msg.setCursorVisible(false);
            send_msg.setBackgroundResource(R.drawable.uc_plettermsg_frame_bg);
            finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        super.dispatchKeyEvent(event);
        // Runs after super has delivered the key and applies to both down and up events of delete.
        // The whole trimmed text is rebuilt into 18dp emoji spans so that a partly deleted emoji
        // code no longer shows as an image, and the cursor is put back at its old index. Any
        // exception is swallowed. It always returns true.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            int index = send_msg.getSelectionStart();
            try {
                SpannableStringBuilder spannableString = SwitcheSpan.setChangeEmoji(this, send_msg.getText().toString().trim(), DipUtils.dip2px(this, 18));
                send_msg.setText(spannableString);
                send_msg.setSelection(index);
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
        return true;
    }

    /**
     * With isHeader true, the keyboard is hidden and the emoji panel is shown, and isHeaderPage
     * becomes false. With false, the keyboard is toggled and shown and the panel is hidden, and
     * isHeaderPage becomes true.
     */
    private void controllKeyHeader(boolean isHeader) {
        if (isHeader) {
            chatting_face_btn.setBackgroundResource(R.drawable.dynamic_keyboard);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(chatting_face_btn.getWindowToken(), 0);
            chatroom_face_layout.setVisibility(View.VISIBLE);
            isHeaderPage = false;
            //保持光标位置
            send_msg.setSelection(send_msg.getSelectionStart());
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            imm.showSoftInput(chatting_face_btn, InputMethodManager.SHOW_IMPLICIT);
            chatroom_face_layout.setVisibility(View.GONE);
            chatting_face_btn.setBackgroundResource(R.drawable.face_unselect);
            isHeaderPage = true;
        }
    }

    /**
     * 发送消息
     */
    private synchronized void sendChatMessage(final int sendType) {
        // The text is read and converted here on the UI thread before the box is cleared. The
        // worker thread only gets the captured string, so clearing the box cannot change what is
        // sent.
        final String chatrecord = SwitcheSpan.getSmileStr(send_msg.getText().toString().trim());
        Thread thread = new Thread(new Runnable() {
            public void run() {
                sendChatMessage_Sys(chatrecord, sendType);
            }
        });
        thread.start();
        send_msg.setText("");
    }

    private String getChatJbodyEntity() {
        ChatJbodyEntity chatJbodyEntity = new ChatJbodyEntity();
        Gson gson = new Gson();
        // Fields a1 to a5 take the logged-in user's values and b1 to b5 the friend's. c1 holds the
        // current version. The JSON is then Base64-encoded by CommonData and sent with the packet.
        chatJbodyEntity.a1 = DB_CommonData.getLoginInfo(this).userid;
        chatJbodyEntity.a2 = DB_CommonData.getLoginInfo(this).username;
        chatJbodyEntity.a3 = DB_CommonData.getLoginInfo(this).talentlevel;
        chatJbodyEntity.a4 = DB_CommonData.getLoginInfo(this).richeslevel;
        chatJbodyEntity.a5 = DB_CommonData.getLoginInfo(this).role;
        chatJbodyEntity.b1 = mFriendInfo.friend_id;
        chatJbodyEntity.b2 = mFriendInfo.username;
        chatJbodyEntity.b3 = mFriendInfo.talentlevel;
        chatJbodyEntity.b4 = mFriendInfo.richeslevel;
        chatJbodyEntity.b5 = mFriendInfo.role;
        chatJbodyEntity.c1 = UpdataVersionLogic.mCurrentVersion;
        return CommonData.getEncodeStrByBase64(gson.toJson(chatJbodyEntity));
    }

    /**
     * 处理聊天时发送的消息
     *
     * @param chatrecord
     * @param sendType
     */
    private synchronized void sendChatMessage_Sys(String chatrecord, int sendType) {
        long current = System.currentTimeMillis();
        final ChatRecordEntity chatRecordEntity = new ChatRecordEntity();
        // Runs on the worker thread started by sendChatMessage. Because the method is synchronized
        // on the activity, quick repeated sends are saved one at a time.
        sendBroadcast(new Intent("checkstartlogin"));
        try {    //发送到服务器

            chatRecordEntity.friend_id = mFriendInfo.friend_id;
            chatRecordEntity.my_id = DB_CommonData.getLoginInfo(this).userid;
            /********过滤屏蔽字符*********/
            chatRecordEntity.chatrecord = SensitiveWordsUtils.getInstant(getApplicationContext()).filterSensitiveWord(chatrecord, "*");
            chatRecordEntity.chattime = String.valueOf(current);
            chatRecordEntity.read = 0;
            chatRecordEntity.type = sendType;
            chatRecordEntity.issend = 1;  //1表示发送出去的 0是接收别人的
            // Only type 1 goes out through RqLogic. read stays 0 when sendPacketResults returns
            // true and becomes -1 when it returns false or throws. Other types are saved without
            // sending, with read 0.
            if (chatRecordEntity.type == 1) {
                if (RqLogic.getInstance().sendPacketResults(this, mFriendInfo.friend_id, chatRecordEntity.chatrecord, df.format(current), sendType + "", getChatJbodyEntity()))
                    chatRecordEntity.read = 0;
                else
                    chatRecordEntity.read = -1;      //发送失败
            }
        } catch (XMPPException e1) {
            chatRecordEntity.read = -1;
        } catch (Exception e) {
            chatRecordEntity.read = -1;
        }
        // systime always takes the current clock after the send attempt, whatever the outcome, so
        // failed messages are still saved and shown.
        chatRecordEntity.systime = String.valueOf(System.currentTimeMillis());

        try {
            mChatRecordService.save(chatRecordEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The list append is posted before message 2 so that, with the handler's queue order, the
        // new row exists before the refresh scrolls to it.
        sendmsgHandler.post(new Runnable() {
            @Override
            public void run() {
                mChatRecordList.add(chatRecordEntity);
            }
        });
        sendmsgHandler.sendEmptyMessage(2);
    }

    /**
     * 查询聊天记录
     */
    private void getChatAnnalmsg() {
        // Once the list holds mMaxChatAnnal rows, loading stops and a toast is shown instead.
        if (mChatRecordList.size() < mMaxChatAnnal) {
            // The page size shrinks near the cap. For example, with 90 rows and a cap of 100 the
            // limit is 10; with 70 rows the remainder is 30, so the limit stays at 20.
            if (mMaxChatAnnal - mChatRecordList.size() < 20)
                mLimit = mMaxChatAnnal - mChatRecordList.size();
            else
                mLimit = 20;
            List<ChatRecordEntity> chatRecordEntityList = mChatRecordService.getListByFriendIdAnnal(mFriendInfo.friend_id, mPage, mLimit, DB_CommonData.getLoginInfo(this).userid, mSystime);
            if (mPage == 1)
                mChatRecordList.removeAll(mChatRecordList);
            if (chatRecordEntityList != null) {
                int i = 0;
                for (ChatRecordEntity chatRecordEntity : chatRecordEntityList) {
                    i++;
                    // Each record is inserted at index 0, so the returned order is reversed and
                    // prepended above the rows already shown. The last record's chattime is stored
                    // in mSystime for the next query.
                    mChatRecordList.add(0, chatRecordEntity);
                    if (i == chatRecordEntityList.size())
                        mSystime = chatRecordEntity.chattime;
                }
                mPage = mPage + 1;
                // The selected position is read before notifyDataSetChanged and set back
                // afterwards.
                int selectedItemPosition = mGridView.getSelectedItemPosition();
                mAdapter.notifyDataSetChanged();
                mGridView.setSelection(selectedItemPosition);
            }
        } else
            myDialog.getToast(this, getString(R.string.chatting_chat_max_annal));

    }

    /**
     * Created as a field with the default constructor, so it is bound to the thread that
     * constructs the activity, and all its messages and posted runnables run there in queue order.
     */
    private Handler sendmsgHandler = new Handler() {//加载聊天记录、刷新列表、提示发送失败
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // mPage is captured before getChatAnnalmsg increments it, so only the first
                    // load jumps to the bottom.
                    boolean isFirstPage = mPage == 1;
                    getChatAnnalmsg();
                    // Only the first page load scrolls the list to the end. Older pages from
                    // pull-to-refresh keep the position.
                    if (isFirstPage)
                        mGridView.setSelection(mGridView.getCount());
                    if (mPtrFrame != null)
                        mPtrFrame.refreshComplete();
                    break;
                case 2:
                    // Removes one oldest row at most. Each new message adds one row, so this keeps
                    // the list at mMaxChatAnnal.
                    if (mChatRecordList.size() > mMaxChatAnnal)
                        mChatRecordList.remove(0);
                    mAdapter.notifyDataSetChanged();
                    mGridView.requestFocusFromTouch();
                    mGridView.setSelection(mGridView.getCount());
                    // After each refresh, focus moves back to the input box so typing can
                    // continue.
                    send_msg.setFocusable(true);
                    send_msg.setFocusableInTouchMode(true);
                    send_msg.requestFocus();
                    break;
                case 3:
                    myDialog.getToast(PLetterMessageActivity.this, getString(R.string.util_send_error));
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onDestroy() {
        // When no friend was found, onCreate finished before any listener or list was set up, so
        // only the chatting flag is reset.
        CommonData.getInstance().setChatting(false);
        if (mFriendInfo != null) {
            ChatMessageService.getInstance().removeMessageListener(mFriendInfo.friend_id);
            mChatRecordList.clear();
        }
        super.onDestroy();
    }
}
