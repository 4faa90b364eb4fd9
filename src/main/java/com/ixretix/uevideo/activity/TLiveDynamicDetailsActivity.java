/*
 * Shows one dynamic (a user post) with its comment list, and lets the user praise, forward,
 * delete, follow or comment on it. The parent pull-refresh screen calls getListData for each page,
 * and the server reply comes back to mUIHandler under MSG_GETDYDETAILS_ACTION. That handler
 * replaces or extends mList and rebuilds the single reused header view through
 * addGridHeaderLayout. The comment bar switches between soft keyboard and emoji panel using short
 * delayed handler messages. Broadcasts from elsewhere in the app set the reply target or adjust
 * counts. onDestroy sends the possibly changed entity back in a "resetdynamic" broadcast.
 */
package com.ixretix.uevideo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.R;
import com.ixretix.uevideo.adapter.DynamicDetailsAdapter;
import com.ixretix.uevideo.adapter.DynamicImageAdapter;
import com.ixretix.uevideo.adapter.FaceListAdapter;
import com.ixretix.uevideo.adapter.LiveroomMessageAdapter.LiveroomMessageAdapterListener;
import com.ixretix.uevideo.callback.TLiveCommonListener;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dynamic.HtmlImageManageLogic;
import com.ixretix.uevideo.emoji.EmojiSpecies;
import com.ixretix.uevideo.emoji.SwitcheSpan;
import com.ixretix.uevideo.entity.CommonEntity;
import com.ixretix.uevideo.function.logic.ArmyGroupUtil;
import com.ixretix.uevideo.function.logic.LevelManageLogic;
import com.ixretix.uevideo.function.logic.RankingTypeLogic;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.DelMyDynamicRq;
import com.ixretix.uevideo.http.entity.DelMyDynamicRs;
import com.ixretix.uevideo.http.entity.DynamicPraiseRq;
import com.ixretix.uevideo.http.entity.DynamicPraiseRs;
import com.ixretix.uevideo.http.entity.GetDynamicAuthEntity;
import com.ixretix.uevideo.http.entity.GetDynamicBaseEntity;
import com.ixretix.uevideo.http.entity.GetDynamicCEntity;
import com.ixretix.uevideo.http.entity.GetdydetailsRq;
import com.ixretix.uevideo.http.entity.GetdydetailsRs;
import com.ixretix.uevideo.http.entity.MessageLinkEntity;
import com.ixretix.uevideo.http.entity.PublicCommentRq;
import com.ixretix.uevideo.http.entity.PublicCommentRs;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.popwindow.UserinfoTopRightPopLogic;
import com.ixretix.uevideo.popwindow.UserinfoTopRightPopLogic.CallBack;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.SensitiveWordsUtils;
import com.ixretix.uevideo.util.SystemControllerUtil;
import com.ixretix.uevideo.util.TLiveLocalResourceUtil;
import com.ixretix.uevideo.view.BackEditText;
import com.ixretix.uevideo.view.BackEditText.BackListener;
import com.ixretix.uevideo.view.ChildViewPagerView;
import com.ixretix.uevideo.view.CircleImageView;
import com.ixretix.uevideo.view.MyGridView;
import com.ixretix.uevideo.view.TextViewFixTouchConsume;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

/**
 * Builds on PullRefreshActivity, whose inherited members drive paging and the shared dialog
 * helper: mGridView, mMyDialog, getCurPage, isHeaderRefresh, requestLoadComplete, setDataShow,
 * loadingResetShow and getOnHeaderRefresh.
 */
public class TLiveDynamicDetailsActivity extends PullRefreshActivity implements OnItemClickListener, OnClickListener {

    /**
     * The header is inflated only once. Each later call to addGridHeaderLayout rebinds the same
     * view in place, so the grid keeps the header it was given before setAdapter.
     */
    private View addGridHeaderView;

    private Button leftBtn;
    private Button rightBtn;
    private TextView topTitle;
    /**
     * Null when no user is logged in. Requests then carry "-1" as user id and password, and the
     * praise, comment and forward taps in the header return early.
     */
    private LoginEntity mLoginEntity;
    /**
     * The dynamic on screen. It starts as the "entity" intent extra and is replaced by rs.key on
     * each header refresh. Praise, comment and forward counts are changed in place, and the object
     * is broadcast back in onDestroy.
     */
    private GetDynamicBaseEntity mGetDynamicBaseEntity;
    /**
     * Server rules for commenting, taken from the header refresh: limit caps the input length,
     * isdelete "2" closes the screen, and time sets the send cooldown in seconds.
     */
    private GetDynamicAuthEntity mGetDynamicAuthEntity;
    /**
     * Shared with mDynamicDetailsAdapter, which reads it directly. It is cleared on a header
     * refresh, extended on later pages, and a comment sent locally is inserted at index 0.
     */
    private ArrayList<GetDynamicCEntity> mList = new ArrayList<GetDynamicCEntity>();
    private DynamicDetailsAdapter mDynamicDetailsAdapter;
    private DynamicDetailsBroadcastReceiver mMainBroadcastReceiver;
    private DisplayImageOptions mOptions;
    private ImageLoader mImageLoader;
    private LevelManageLogic mLevelManageLogic;
    /**
     * List position received from the caller under "postion". It is only echoed back in the
     * onDestroy broadcast.
     */
    private int mDyPosition;
    /**
     * Set true only after the server confirms the delete, so the closing broadcast can tell the
     * caller to drop the item.
     */
    private boolean isDelete = false;
    private LinearLayout send;
    private TextView send_textview;
    private RelativeLayout chatroom_face_layout;
    private BackEditText send_msg;
    /**
     * Author of the comment being replied to. "-1" in both fields means a top-level comment on the
     * dynamic.
     */
    private String mCruserid, mCrusername;
    /**
     * Reply target passed in the intent. Message 5 acts on it only when mSelectInterface is
     * "hallmessage". Bundle.getString may overwrite the "" defaults with null, which the
     * TextUtils.isEmpty check covers.
     */
    private String mSelectInterface = "", mSelectFriendID = "", mSelectFriendName = "", mSelectPid = "";

    /**
     * When true, onCreate opens the comment keyboard 100 ms after start through message 7.
     */
    private boolean isUpKeyBoard = false;

    /**
     * mTLayoutParams (12 dp top margin) is used for the boxed forwarded content of dtype "3", and
     * mZeroLayoutParams for the plain picture grid of dtype "2".
     */
    private RelativeLayout.LayoutParams mTLayoutParams, mZeroLayoutParams;
    /**
     * 12 dp converted to pixels in onCreate. Used as margin and padding for the forwarded-content
     * box and its overlay.
     */
    private int mTDP = 0;
    private FaceListAdapter mFaceListAdapter;
    private Button chatting_face_btn;
    private View click_view;
    /**
     * Drops an input chunk only when the whole chunk is a single space or a single newline,
     * because it compares the entire source. Returning "" discards the chunk and null keeps it.
     * Typing " " is rejected, while pasting "a b" passes unchanged.
     */
    InputFilter mFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.equals(" ") || source.toString().contentEquals("\n")) {
                return "";
            }
            return null;
        }

    };
    /**
     * Main-thread handler for the detail request result and for the internal messages 1, 2, 3, 5,
     * 6 and 7 posted through setUIHandler or sendEmptyMessageDelayed. Returning false lets the
     * Handler fall through to its own handleMessage, which does nothing here.
     */
    private Handler mUIHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case HttpConstantUtil.MSG_GETDYDETAILS_ACTION:// 动态详情
                    // HttpMessage places the parsed reply in the message data under the "result"
                    // key.
                    GetdydetailsRs rs = msg.getData().getParcelable("result");
                    // A null result means no usable reply arrived, so the busy notice is shown and
                    // loading is marked finished.
                    if (rs == null) {
                        setDataShow(true, getResources().getString(R.string.liveroom_res_serverbuzy));
                        requestLoadComplete(true);
                    } else {
                        // A result of "0" is a server-side refusal; its msg text is shown as the
                        // empty-state message.
                        if ("0".equals(rs.result)) {
                            setDataShow(true, rs.msg);
                            requestLoadComplete(true);
                        } else {
                            loadingResetShow(R.id.grid_view_with_header_and_footer);
                            // A header refresh (page reset) rebinds the header and replaces the
                            // list. Any other load is a next page and only appends.
                            if (isHeaderRefresh()) {
                                if (rs.key != null) {
                                    mGetDynamicBaseEntity = rs.key;
                                    addGridHeaderLayout(mGetDynamicBaseEntity);
                                }
                                if (rs.authkey != null) {
                                    mGetDynamicAuthEntity = rs.authkey;
                                    // A numeric limit installs a length filter together with
                                    // mFilter, replacing all earlier filters. A limit of "140",
                                    // for example, stops input at 140 characters. A non-numeric
                                    // limit leaves the existing filters in place.
                                    if (CommonData.isNumeric(rs.authkey.limit)) {
                                        int limit = Integer.valueOf(rs.authkey.limit);
                                        send_msg.setFilters(new InputFilter[]{
                                                new InputFilter.LengthFilter(limit), mFilter});
                                    }
                                    // isdelete "2" means the dynamic is gone: a toast is shown and
                                    // finish is requested. The rest of this message is still
                                    // processed, because finish does not return early.
                                    if ("2".equals(mGetDynamicAuthEntity.isdelete)) {
                                        mMyDialog.getToast(TLiveDynamicDetailsActivity.this, TLiveDynamicDetailsActivity.this.getString(R.string.dynamic_delete));
                                        finish();

                                    }
                                }
                                if (rs.clist != null && rs.clist.size() > 0) {
                                    mList.clear();
                                    mList.addAll(rs.clist);
                                    setDataShow(false, null);
                                } else {
                                    // With no comments, the screen still counts as having data
                                    // when the header entity arrived, so the header is shown
                                    // alone. Only when both are missing does the no-data text
                                    // appear.
                                    mList.clear();
                                    if (rs.key != null) {
                                        setDataShow(false, null);
                                    } else {
                                        setDataShow(true, getResources().getString(R.string.error_nodata));
                                    }
                                }

                            } else {
                                // Later pages are appended. An empty page ends paging with
                                // requestLoadComplete(true), and the break skips
                                // notifyDataSetChanged since nothing changed.
                                ArrayList<GetDynamicCEntity> list = rs.clist;
                                if (list != null && list.size() > 0) {
                                    mList.addAll(list);
                                    setDataShow(false, null);
                                } else {
                                    requestLoadComplete(true);
                                    break;
                                }
                            }
                            // Reached after a header refresh or a non-empty page. Loading finishes
                            // with the flag false and the adapter redraws from mList.
                            requestLoadComplete(false);
                            if (mDynamicDetailsAdapter != null) {
                                mDynamicDetailsAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    break;
                // Hides the keyboard only when neither the keyboard flag nor the emoji panel shows
                // it is in use.
                case 3:// 关闭软键盘
                    if (!isShowKey && chatroom_face_layout.getVisibility() == View.GONE) {
                        dismiss();
                    }

                    break;
                // Posted 150 ms after the keyboard is asked to close in onClick, so the emoji
                // panel appears once the keyboard is going away.
                case 2:// 显示表情面板
                    send_msg.setCursorVisible(true);
                    send_msg.setBackgroundResource(R.drawable.ue_reg_unfocus);
                    chatroom_face_layout.setVisibility(View.VISIBLE);
                    break;
                // Posted 100 ms after the emoji panel is hidden in onClick. The keyboard request
                // is made against chatting_face_btn.
                case 1:// 弹出软键盘
                    send_msg.setCursorVisible(true);
                    send_msg.setBackgroundResource(R.drawable.ue_reg_unfocus);
                    SystemControllerUtil.getInstance(TLiveDynamicDetailsActivity.this).startKeybroad(chatting_face_btn);
                    break;
                // Send cooldown: obj holds the seconds left, and each message reposts itself one
                // second later with one less. Starting from 3, the button shows 3, 2 and 1 while
                // disabled, and the message carrying 0 restores the send text and re-enables it.
                case 6:// 发送倒计时
                    if (msg.obj instanceof Integer) {
                        int time = (Integer) msg.obj;
                        if (time > 0) {
                            setUIHandler(6, time - 1, 1000);
                            send.setEnabled(false);
                            send_textview.setText(getString(R.string.chatroom_wait_send, String.valueOf(msg.obj)));
                        } else {
                            send_textview.setText(getString(R.string.chatroom_send_msg));
                            send.setEnabled(true);
                        }
                    }
                    break;
                // Opens a reply to the comment passed in the intent. mPosition -1 makes
                // requestPublicComment reload the list by header refresh instead of inserting the
                // comment locally.
                case 5:// 回复指定评论
                    if (!TextUtils.isEmpty(mSelectInterface)) {
                        if ("hallmessage".equals(mSelectInterface)) {
                            mPosition = -1;
                            mPid = mSelectPid;
                            mCruserid = mSelectFriendID;
                            mCrusername = mSelectFriendName;
                            showKeyBoard(mSelectPid, mSelectFriendName);
                        }
                    }
                    break;
                // Posted from onCreate when isUpKeyBoard is set. It opens a top-level comment, and
                // only for a logged-in user.
                case 7:// 进入后弹出评论键盘
                    if (mLoginEntity != null) {
                        mPid = "-1";
                        resetPositionData();
                        showKeyBoard("-1", null);

                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Follow display mode derived from stype in requestFAttention: "1" for stype "3", "2" for
     * stype "2". Any other stype keeps the last value, which starts as "1".
     */
    private String attiontype = "1";
    /**
     * True while the soft keyboard is treated as open. The back key, message 3 and the send_msg
     * tap check it to decide what to close.
     */
    private boolean isShowKey = false;
    private int mLastDiff = 0;
    private int mScreenHight = 0;
    /**
     * -1 makes the comment response trigger a full header refresh. Any other value, set by the
     * "publiccomment" broadcast, makes the new comment be inserted locally at the top of mList.
     */
    private int mPosition = -1;// 评论所在postion位置取值Postion
    /**
     * "-1" posts a top-level comment. Any other value is the id of the comment being replied to
     * and is sent as pid.
     */
    private String mPid = "-1";// 评论的主pid值取值LogPid

    /**
     * Order matters here. The layout, login info, intent extras and layout params are prepared
     * before super.onCreate. After it, init uses the inherited grid, then the receiver is
     * registered and the first header refresh is started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dynamicdetails);
        mLoginEntity = DB_CommonData.getLoginInfo(this);
        mLevelManageLogic = new LevelManageLogic(this);
        mImageLoader = ImageLoader.getInstance();
        mOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // The caller must supply this extra: getListData and requestDynamicPraise read its
            // userid and did without a null check.
            mGetDynamicBaseEntity = (GetDynamicBaseEntity) bundle.get("entity");
            mDyPosition = bundle.getInt("postion");
            mSelectInterface = bundle.getString("select");
            mSelectFriendID = bundle.getString("friendid");
            mSelectFriendName = bundle.getString("friendname");
            mSelectPid = bundle.getString("pid");
            isUpKeyBoard = bundle.getBoolean("isUpKeyBoard", false);
        }
        // Converts 12 dp to pixels once, so the forwarded-box margins and padding use the same
        // value.
        mTDP = DipUtils.dip2px(this, 12);
        mTLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mTLayoutParams.topMargin = mTDP;
        mZeroLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mZeroLayoutParams.topMargin = 0;
        super.onCreate(savedInstanceState);
        init();
        registerMainBroadcast();
        getOnHeaderRefresh();
        // When requested, the comment keyboard opens through message 7 after a 100 ms delay.
        // Otherwise the input starts in its idle look, with the cursor hidden and the unfocused
        // background.
        if (isUpKeyBoard) {
            setUIHandler(7, null, 100);
        } else {
            send_msg.setCursorVisible(false);
            send_msg.setBackgroundResource(R.drawable.uc_plettermsg_frame_bg);
        }
    }

    /**
     * Sets up the title bar, the single-column grid with its header and adapter, and the comment
     * bar.
     */
    private void init() {
        leftBtn = (Button) findViewById(R.id.leftBtn);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setBackgroundResource(R.drawable.top_btn_back);
        leftBtn.setOnClickListener(this);

        rightBtn = (Button) findViewById(R.id.rightBtn);
        rightBtn.setVisibility(View.GONE);

        topTitle = (TextView) findViewById(R.id.topTitle);
        topTitle.setText(getString(R.string.tlive_main_res_dynamicdetails));
        topTitle.getPaint().setFakeBoldText(true);
        // The adapter is created once and holds the same mList instance that the handler and the
        // comment response modify.
        if (mDynamicDetailsAdapter == null) {
            mDynamicDetailsAdapter = new DynamicDetailsAdapter(this, mGetDynamicBaseEntity, mList);
        }
        // One column with no spacing or padding makes the grid behave as a plain vertical list of
        // comments.
        mGridView.setNumColumns(1);
        mGridView.setPadding(0, 0, 0, 0);
        mGridView.setHorizontalSpacing(0);
        mGridView.setVerticalSpacing(0);

        LinearLayout root_layout = (LinearLayout) findViewById(R.id.root_layout);
        // RelativeLayout.LayoutParams, so root_layout has to sit in a RelativeLayout. The 48 dp
        // bottom margin leaves that much space below the content.
        LayoutParams mRootLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mRootLp.bottomMargin = DipUtils.dip2px(this, 48);
        root_layout.setLayoutParams(mRootLp);
        root_layout.setBackgroundResource(R.color.ue_daynight_myinfo_bg);
        mGridView.addHeaderView(addGridHeaderLayout(mGetDynamicBaseEntity));// 必须放在setAdapter之上
        mGridView.setAdapter(mDynamicDetailsAdapter);
        sendDynamicCommentLayout();

    }

    /**
     * 注册广播
     */
    private void registerMainBroadcast() {
        // Listens for three in-app actions: "publiccomment" sets a reply target, "deletecomment"
        // lowers the comment count, and "forwoaddynamic" records a forward.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("publiccomment");
        intentFilter.addAction("deletecomment");
        intentFilter.addAction("forwoaddynamic");
        intentFilter.setPriority(10000);
        mMainBroadcastReceiver = new DynamicDetailsBroadcastReceiver();
        // From Android 13 the receiver is registered as not exported, so broadcasts from other
        // apps cannot reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMainBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);// 动态监听
        } else {
            registerReceiver(mMainBroadcastReceiver, intentFilter);
        }
    }

    /**
     * Called by the parent for every refresh or page load, with the page taken from getCurPage.
     * The reply is posted to mUIHandler as MSG_GETDYDETAILS_ACTION and handled there.
     */
    @Override
    protected void getListData() {
        GetdydetailsRq mRq = new GetdydetailsRq();
        if (mLoginEntity != null) {
            mRq.userid = mLoginEntity.userid;
            mRq.p = mLoginEntity.password;
        } else {
            mRq.userid = "-1";
            mRq.p = "-1";
        }
        mRq.friendid = mGetDynamicBaseEntity.userid;
        mRq.did = mGetDynamicBaseEntity.did;
        mRq.page = getCurPage() + "";
        mRq.version = UpdataVersionLogic.mCurrentVersion;
        mRq.channelID = LocalInformation.getChannelId(this);
        mRq.deviceid = LocalInformation.getUdid(this);
        new HttpMessage(mUIHandler, HttpConstantUtil.MSG_GETDYDETAILS_ACTION, mRq);//动态详情

    }

    /**
     * 添加头部布局
     *
     * @return
     */
    private View addGridHeaderLayout(final GetDynamicBaseEntity entity) {
        if (addGridHeaderView == null) {
            addGridHeaderView = LayoutInflater.from(this).inflate(R.layout.trends_item, null);
        }
        RelativeLayout userinfotop_layout = (RelativeLayout) addGridHeaderView.findViewById(R.id.userinfotop_layout);
        CircleImageView trends_user_img = (CircleImageView) addGridHeaderView.findViewById(R.id.trends_user_img);
        TextView trends_user_name = (TextView) addGridHeaderView.findViewById(R.id.trends_user_name);
        LinearLayout ranking_type_layout = (LinearLayout) addGridHeaderView.findViewById(R.id.rankingtype_layout);
        TextView trends_time = (TextView) addGridHeaderView.findViewById(R.id.trends_time);
        TextView trends_praise_tv = (TextView) addGridHeaderView.findViewById(R.id.trends_praise_tv);
        TextView trends_see_all_tv = (TextView) addGridHeaderView.findViewById(R.id.trends_see_all_tv);
        LinearLayout trends_praise_count_layout = (LinearLayout) addGridHeaderView.findViewById(R.id.trends_praise_count_layout);
        TextView trends_praise_count_tv = (TextView) addGridHeaderView.findViewById(R.id.trends_praise_count_tv);
        LinearLayout trends_comment_count_layout = (LinearLayout) addGridHeaderView.findViewById(R.id.trends_comment_count_layout);
        TextView trends_comment_count_tv = (TextView) addGridHeaderView.findViewById(R.id.trends_comment_count_tv);
        LinearLayout trends_forward_layout = (LinearLayout) addGridHeaderView.findViewById(R.id.trends_forward_layout);
        ImageView forward_imageview = (ImageView) addGridHeaderView.findViewById(R.id.forward_imageview);
        TextView forward_textview = (TextView) addGridHeaderView.findViewById(R.id.forward_textview);
        ImageView praise_imageview = (ImageView) addGridHeaderView.findViewById(R.id.praise_imageview);
        LinearLayout trends_comment_layout = (LinearLayout) addGridHeaderView.findViewById(R.id.trends_comment_layout);

        ImageView level02_imageview = (ImageView) addGridHeaderView.findViewById(R.id.level02_imageview);
        LinearLayout ag_ag_logo = (LinearLayout) addGridHeaderView.findViewById(R.id.ag_ag_logo);
        LinearLayout pretty_layout = (LinearLayout) addGridHeaderView.findViewById(R.id.pretty_layout);
        TextView prettyid_textview = (TextView) addGridHeaderView.findViewById(R.id.prettyid_textview);

        TextViewFixTouchConsume trends_send_des_tv = (TextViewFixTouchConsume) addGridHeaderView.findViewById(R.id.trends_send_des_tv);
        LinearLayout dynamic_gridview_layout = (LinearLayout) addGridHeaderView.findViewById(R.id.dynamic_gridview_layout);
        final View forward_view = addGridHeaderView.findViewById(R.id.forward_view);
        TextView trends_fsend_des_tv = (TextView) addGridHeaderView.findViewById(R.id.trends_fsend_des_tv);
        MyGridView pic_gridview = (MyGridView) addGridHeaderView.findViewById(R.id.pic_gridview);
        LinearLayout trends_delete_layout = (LinearLayout) addGridHeaderView.findViewById(R.id.trends_delete_layout);
        TextView delete_textview = (TextView) addGridHeaderView.findViewById(R.id.delete_textview);
        ImageView pop_imageview = (ImageView) addGridHeaderView.findViewById(R.id.pop_imageview);
        LinearLayout attention_layout = (LinearLayout) addGridHeaderView.findViewById(R.id.attention_layout);
        TextView attention_textview = (TextView) addGridHeaderView.findViewById(R.id.attention_textview);

        // Tapping the avatar area opens the author's profile, but only when the viewer is not the
        // author and the author's room is not marked online ("1").
        userinfotop_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mLoginEntity == null || TextUtils.isEmpty(mLoginEntity.userid) || !mLoginEntity.userid.equals(entity.userid)) {
                    if (!"1".equals(entity.roomisonline)) {
                        Intent intent = new Intent(TLiveDynamicDetailsActivity.this, MainMyInfoActivity.class);
                        intent.putExtra("friendid", entity.userid);
                        startActivity(intent);
                    }
                }
            }
        });


        if (entity != null && !TextUtils.isEmpty(entity.did)) {
            if (!TextUtils.isEmpty(entity.headiconurl)) {
                Glide.with(getApplicationContext()).load(entity.headiconurl).placeholder(R.drawable.dynamic_bg).error(R.drawable.dynamic_bg).dontAnimate().centerCrop().into(trends_user_img);
            }

            // roomisonline "1" selects the live-frame background around the avatar; any other
            // value selects the normal frame.
            if ("1".equals(entity.roomisonline)) {
                addGridHeaderView.findViewById(R.id.header_view).setBackgroundResource(R.drawable.ranking_play);
            } else {
                addGridHeaderView.findViewById(R.id.header_view).setBackgroundResource(R.drawable.tlive_headimg_bg);
            }
            if ("1".equals(entity.roomisonline)) {
                if (!TextUtils.isEmpty(entity.roomimage)) {
                    ImageView mImageView = new ImageView(this);
                    mImageLoader.displayImage(entity.roomimage, mImageView, mOptions, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String arg0, View arg1) {

                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

                        }

                        @Override
                        public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {

                        }

                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {

                        }
                    });

                }
            }

            // Same rule as the avatar area: opens another user's profile only while their room is
            // not online.
            addGridHeaderView.findViewById(R.id.header_view).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLoginEntity == null || TextUtils.isEmpty(mLoginEntity.userid) || !mLoginEntity.userid.equals(entity.userid)) {
                        if (!"1".equals(entity.roomisonline)) {
                            Intent intent = new Intent(TLiveDynamicDetailsActivity.this, MainMyInfoActivity.class);
                            intent.putExtra("friendid", entity.userid);
                            startActivity(intent);
                        }
                    }
                }
            });

            if (!TextUtils.isEmpty(entity.medalmark)) {
                RankingTypeLogic.getInstance(this).getRankingMark(ranking_type_layout, entity.medalmark, DipUtils.dip2px(this, 14));//等级图标
            }
            if (!TextUtils.isEmpty(entity.username)) {
                trends_user_name.setText(entity.username);
            } else {
                trends_user_name.setText("");
            }
            // Unlike the avatar, the name opens the profile for any author other than the viewer,
            // whether or not the room is online.
            trends_user_name.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLoginEntity == null || TextUtils.isEmpty(mLoginEntity.userid) || !mLoginEntity.userid.equals(entity.userid)) {
                        Intent intent = new Intent(TLiveDynamicDetailsActivity.this, MainMyInfoActivity.class);
                        intent.putExtra("friendid", entity.userid);
                        startActivity(intent);
                    }
                }
            });
            mLevelManageLogic.setRichLevelBgResource(addGridHeaderView, entity.richkey, entity.richlever, "40", "16", entity.shinelevel);//等级头像


            level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(entity.talentlevel));//富豪才艺等级
            // leveltype "2" shows the sociaty badge built from the sociaty fields; any other value
            // shows the ag badge.
            if ("2".equals(entity.leveltype)) {//军团(1)或兵团(2)标识
                ArmyGroupUtil.getInstance().getSociatyLogo(this, ag_ag_logo, entity.sociatyshortname, entity.sociatyvaluelevel, entity.sociatylevel);
            } else {
                ArmyGroupUtil.getInstance().getAgLogo(this, ag_ag_logo, entity.agshortname, entity.agvaluelevel, entity.aglevel);
            }
            if (!TextUtils.isEmpty(entity.prettycode)) {
                // The limit -1 keeps empty trailing parts. At least three dash-separated parts are
                // needed: part 1 is the displayed number and part 2 is the style type. For
                // "a-8888-2" the layout shows 8888 with the background and color for type "2".
                String[] arr = entity.prettycode.split("-", -1);
                if (arr.length > 2) {
                    pretty_layout.setVisibility(View.VISIBLE);
                    pretty_layout.setBackgroundResource(CommonData.getPrettyCodeBgByType(arr[2]));//用户ID背景
                    prettyid_textview.setTextColor(CommonData.getPrettyCodeColorByType(arr[2]));//用户颜色
                    prettyid_textview.setText(arr[1]);
                    TLiveLocalResourceUtil mResourceUtil = new TLiveLocalResourceUtil(this);
                    mResourceUtil.setPrettyCodeTextViewStyles(prettyid_textview, true);
                } else {
                    pretty_layout.setVisibility(View.GONE);
                }
            } else {
                pretty_layout.setVisibility(View.GONE);
            }
            // The des field fills the time line, and is blanked when empty so text from a previous
            // binding does not remain.
            if (!TextUtils.isEmpty(entity.des)) {
                trends_time.setText(entity.des);
            } else {
                trends_time.setText("");
            }
            // isshowcolor "2" puts the text on a gray background with 4 dp padding on each side;
            // other values remove both.
            if ("2".equals(entity.isshowcolor)) {
                trends_send_des_tv.setPadding(DipUtils.dip2px(this, 4), DipUtils.dip2px(this, 4), DipUtils.dip2px(this, 4), DipUtils.dip2px(this, 4));
                trends_send_des_tv.setBackgroundColor(getResources().getColor(R.color.ue_color_ebebeb));
            } else {
                trends_send_des_tv.setPadding(0, 0, 0, 0);
                trends_send_des_tv.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
            pic_gridview.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {

                @Override
                public boolean onTouchInvalidPosition(int motionEvent) {
                    return false;
                }
            }, true);
            String mDesString = "", mFDesString = "";
            // A single picture uses one column with no spacing; two or more use three columns with
            // 6 dp gaps. A null or empty list hides the grid.
            if (entity.piclist != null) {
                int mSize = entity.piclist.size();
                if (mSize > 0) {
                    pic_gridview.setVisibility(View.VISIBLE);
                    if (mSize == 1) {
                        pic_gridview.setNumColumns(1);
                        pic_gridview.setVerticalSpacing(0);
                        pic_gridview.setHorizontalSpacing(0);
                    } else {
                        pic_gridview.setNumColumns(3);
                        pic_gridview.setVerticalSpacing(DipUtils.dip2px(this, 6));
                        pic_gridview.setHorizontalSpacing(DipUtils.dip2px(this, 6));
                    }
                    DynamicImageAdapter mAdapter = new DynamicImageAdapter(this, entity.piclist, entity.dtype);
                    pic_gridview.setAdapter(mAdapter);

                } else {
                    pic_gridview.setVisibility(View.GONE);
                }
            } else {
                pic_gridview.setVisibility(View.GONE);
            }
            // dtype "1" is text only, "2" shows the picture grid unboxed, and "3" is a forward: a
            // gray padded box holds the forwarded text fcontent and the covering forward_view.
            // Other values leave the layout as the previous binding set it, with empty texts.
            if ("1".equals(entity.dtype)) {
                dynamic_gridview_layout.setVisibility(View.GONE);
                trends_fsend_des_tv.setVisibility(View.GONE);
                mDesString = entity.content;
                forward_view.setVisibility(View.GONE);
                forward_view.setOnClickListener(null);
            } else if ("2".equals(entity.dtype)) {
                dynamic_gridview_layout.setVisibility(View.VISIBLE);
                trends_fsend_des_tv.setVisibility(View.GONE);
                dynamic_gridview_layout.setBackgroundResource(android.R.color.transparent);
                dynamic_gridview_layout.setPadding(0, 0, 0, 0);
                dynamic_gridview_layout.setLayoutParams(mZeroLayoutParams);
                mDesString = entity.content;
                forward_view.setVisibility(View.GONE);
                forward_view.setOnClickListener(null);
            } else if ("3".equals(entity.dtype)) {
                dynamic_gridview_layout.setVisibility(View.VISIBLE);
                trends_fsend_des_tv.setVisibility(View.VISIBLE);
                dynamic_gridview_layout.setBackgroundResource(R.color.ue_color_e0e0e0);
                dynamic_gridview_layout.setPadding(mTDP, mTDP, mTDP, mTDP);
                dynamic_gridview_layout.setLayoutParams(mTLayoutParams);
                mDesString = entity.content;
                mFDesString = entity.fcontent;
                forward_view.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(mDesString)) {
                // Emoji codes become image markup at size 16. Every "<img" is then rewritten to
                // "1<rimg" before HtmlImageManageLogic renders the text, so "a<img x" becomes
                // "a1<rimg x".
                mDesString = SwitcheSpan.textToImageId(mDesString, 16);
                mDesString = mDesString.replace("<img", "1<rimg");
                HtmlImageManageLogic.getIntance(this).setTextViewFixTouchConsume(trends_send_des_tv, mDesString, new LiveroomMessageAdapterListener() {
                    @Override
                    public void notifyDataSetChanged() {

                    }

                    @Override
                    public boolean clickableSpan(MessageLinkEntity msg) {
                        // A tapped user link in the text opens that user's profile, using the id
                        // carried by the link.
                        startActivity(new Intent(TLiveDynamicDetailsActivity.this, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", msg.id));
                        return false;
                    }
                });
            } else {
                trends_send_des_tv.setText("");
            }
            if (!TextUtils.isEmpty(mFDesString)) {
                mFDesString = SwitcheSpan.textToImageId(mFDesString, 16);
                mFDesString = mFDesString.replace("<img", "1<rimg");
                HtmlImageManageLogic.getIntance(this).setTextParseData(trends_fsend_des_tv, mFDesString, new LiveroomMessageAdapterListener() {
                    @Override
                    public void notifyDataSetChanged() {

                    }

                    @Override
                    public boolean clickableSpan(MessageLinkEntity msg) {
                        startActivity(new Intent(TLiveDynamicDetailsActivity.this, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", msg.id));
                        return false;
                    }
                });
            } else {
                trends_fsend_des_tv.setText("");
            }
            // forward_view covers the forwarded box. Its size can only be copied after layout, so
            // a one-shot global layout listener reads the box's measured size, applies it with the
            // same 12 dp top margin, and then removes itself.
            if (forward_view.getVisibility() == View.VISIBLE) {
                final LinearLayout dynamic_gridview_layout_new = dynamic_gridview_layout;
                final View forward_view_new = forward_view;
                dynamic_gridview_layout.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        int mHeight = dynamic_gridview_layout_new.getMeasuredHeight();
                        int mWidth = dynamic_gridview_layout_new.getMeasuredWidth();
                        RelativeLayout.LayoutParams mAShapeLayoutParams = new RelativeLayout.LayoutParams(mWidth, mHeight);
                        mAShapeLayoutParams.topMargin = mTDP;
                        forward_view_new.setLayoutParams(mAShapeLayoutParams);
                        dynamic_gridview_layout_new.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
                forward_view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
            }
            // stype "3" shows a Follow button in the not-followed state, and "2" shows it in the
            // followed state. Both hide the time line. Any other stype hides the button and shows
            // the time.
            if ("3".equals(entity.stype)) {
                attention_layout.setVisibility(View.VISIBLE);
                trends_time.setVisibility(View.GONE);
                setAtentionStatus(attention_textview, attention_layout, false);
                attention_layout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        requestFAttention(attention_textview, attention_layout);
                    }
                });
            } else if ("2".equals(entity.stype)) {
                attention_layout.setVisibility(View.VISIBLE);
                trends_time.setVisibility(View.GONE);
                setAtentionStatus(attention_textview, attention_layout, true);
                attention_layout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        requestFAttention(attention_textview, attention_layout);
                    }
                });
            } else {
                attention_layout.setVisibility(View.GONE);
                trends_time.setVisibility(View.VISIBLE);
                attention_layout.setOnClickListener(null);
            }
            String message = "";
            // ispraise "1" shows the praised icon and red count text. The red and gray text colors
            // set here are read back later by the praise click handler as its state.
            if ("1".equals(entity.ispraise)) {
                message = getString(R.string.tlive_trends_alreadypraise);
                praise_imageview.setBackgroundResource(R.drawable.dynamic_praise_select);
                trends_praise_count_tv.setTextColor(getResources().getColor(R.color.ue_color_ff401a));
            } else {
                message = getString(R.string.tlive_trends_praise);
                praise_imageview.setBackgroundResource(R.drawable.dynamic_praise_unselect);
                trends_praise_count_tv.setTextColor(getResources().getColor(R.color.ue_color_999999));
            }
            // A numeric count above zero is shown as the number. Zero, a negative value or a
            // non-numeric value shows the praise label instead.
            if (CommonData.isNumeric(entity.pcount)) {
                int pcount = Integer.parseInt(entity.pcount);
                if (pcount > 0) {
                    trends_praise_count_tv.setText(pcount + "");
                } else {
                    trends_praise_count_tv.setText(message);
                }
            } else {
                trends_praise_count_tv.setText(message);
            }
            if ("1".equals(entity.isforward)) {
                forward_imageview.setBackgroundResource(R.drawable.dynamic_forword_select);
                forward_textview.setTextColor(getResources().getColor(R.color.ue_color_ff401a));
            } else {
                forward_imageview.setBackgroundResource(R.drawable.dynamic_forword_unselect);
                forward_textview.setTextColor(getResources().getColor(R.color.ue_color_999999));
            }
            // The forward count follows the same rule as praise: a positive number is shown as is,
            // otherwise the forward label.
            if (CommonData.isNumeric(entity.fcount)) {
                int fcount = Integer.parseInt(entity.fcount);
                if (fcount > 0) {
                    forward_textview.setText(fcount + "");
                } else {
                    forward_textview.setText(getString(R.string.dynamic_forward));
                }
            } else {
                forward_textview.setText(getString(R.string.dynamic_forward));
            }

            trends_see_all_tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
            // The "see all" line shows only when the comment count is numeric and above 10. "12"
            // shows it with that count, while "10" hides it.
            if (!TextUtils.isEmpty(entity.ccount) && CommonData.isNumeric(entity.ccount)) {
                if (Integer.parseInt(entity.ccount) > 10) {
                    trends_see_all_tv.setVisibility(View.VISIBLE);
                    trends_see_all_tv.setText(String.format(getString(R.string.tlive_trends_see_all), entity.ccount + ""));
                } else {
                    trends_see_all_tv.setVisibility(View.GONE);
                }
            } else {
                trends_see_all_tv.setVisibility(View.GONE);
            }
            // Final copies so the click listener below can update these widgets.
            final TextView trends_praise_count_tv_new = trends_praise_count_tv;
            final ImageView praise_imageview_new = praise_imageview;

            // Praise toggle, with the state read from the count text color. Gray means not yet
            // praised: the count goes up at once (for example "4" becomes "5"), the view turns red
            // and type "0" is sent. Red means praised: the count goes down and type "1" is sent.
            // Any other color does nothing.
            trends_praise_count_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLoginEntity == null) {

                        return;
                    }

                    int currentColor = trends_praise_count_tv_new.getCurrentTextColor();
                    if (getResources().getColor(R.color.ue_color_999999) == currentColor) {
                        entity.ispraise = "1";
                        if (CommonData.isNumeric(entity.pcount)) {
                            int pcount = Integer.parseInt(entity.pcount) + 1;
                            entity.pcount = (pcount + "");
                            // After an increment the count is normally positive. The label branch
                            // covers a stored count at or below -1.
                            if (pcount > 0) {
                                trends_praise_count_tv_new.setText(entity.pcount);
                            } else {
                                trends_praise_count_tv_new.setText(getString(R.string.tlive_trends_alreadypraise));
                            }
                        } else {
                            trends_praise_count_tv_new.setText(getString(R.string.tlive_trends_alreadypraise));
                        }
                        praise_imageview_new.setBackgroundResource(R.drawable.dynamic_praise_select);
                        trends_praise_count_tv_new.setTextColor(getResources().getColor(R.color.ue_color_ff401a));
                        requestDynamicPraise("0", praise_imageview_new, trends_praise_count_tv_new);
                    } else if (getResources().getColor(R.color.ue_color_ff401a) == currentColor) {
                        entity.ispraise = "0";
                        if (CommonData.isNumeric(entity.pcount)) {
                            int pcount = Integer.parseInt(entity.pcount) - 1;
                            entity.pcount = (pcount + "");
                            if (pcount > 0) {
                                trends_praise_count_tv_new.setText(entity.pcount);
                            } else {
                                trends_praise_count_tv_new.setText(getString(R.string.tlive_trends_praise));
                            }
                        } else {
                            trends_praise_count_tv_new.setText(getString(R.string.tlive_trends_praise));
                        }
                        praise_imageview_new.setBackgroundResource(R.drawable.dynamic_praise_unselect);
                        trends_praise_count_tv_new.setTextColor(getResources().getColor(R.color.ue_color_999999));
                        requestDynamicPraise("1", praise_imageview_new, trends_praise_count_tv_new);

                    }
                }
            });
            // Tapping the comment count starts a top-level comment for a logged-in user, clearing
            // any reply target and draft text first.
            trends_comment_count_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLoginEntity == null) {

                        return;
                    }
                    mPid = "-1";
                    resetPositionData();
                    showKeyBoard("-1", null);
                }
            });
            trends_forward_layout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mLoginEntity == null) {

                        return;
                    }
                    // Forwarding is refused for the viewer's own dynamic and for one already
                    // forwarded (isforward "1"). Otherwise SendTrendsActivity opens in forward
                    // mode with request code 901.
                    if (entity.userid.equals(mLoginEntity.userid)) {
                        mMyDialog.getToast(TLiveDynamicDetailsActivity.this, getString(R.string.dynamic_noforwardmyself));
                    } else {
                        if ("1".equals(entity.isforward)) {
                            mMyDialog.getToast(TLiveDynamicDetailsActivity.this, getString(R.string.dynamic_noforwarddouble));
                        } else {
                            Intent intent = new Intent(TLiveDynamicDetailsActivity.this, SendTrendsActivity.class);
                            intent.putExtra("entity", entity);
                            intent.putExtra("postion", mPosition);
                            intent.putExtra("isforward", true);
                            startActivityForResult(intent, 901);
                        }
                    }
                }
            });
            // The comment count shows the number when it is positive, otherwise the comment label.
            if (CommonData.isNumeric(entity.ccount)) {
                int ccount = Integer.parseInt(entity.ccount);
                if (ccount > 0) {
                    trends_comment_count_tv.setText(ccount + "");
                } else {
                    trends_comment_count_tv.setText(getString(R.string.tlive_trends_comment));
                }
            } else {
                trends_comment_count_tv.setText(getString(R.string.tlive_trends_comment));
            }
            // isdelete "1" shows the delete control. The request is sent only after the user
            // confirms in the dialog.
            if ("1".equals(entity.isdelete)) {
                trends_delete_layout.setVisibility(View.VISIBLE);
                trends_delete_layout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mMyDialog.getAlertDialog(TLiveDynamicDetailsActivity.this, getString(R.string.tlive_liveroom_deletedy), getString(R.string.tlive_liveroom_deletedydes), null, true, new TLiveCommonListener() {
                            @Override
                            public void commonCallback(boolean isSucceed, CommonEntity obj) {
                                if (isSucceed) {
                                    requestDelMyDynamic(entity);
                                }
                            }
                        });
                    }
                });
            } else {
                trends_delete_layout.setVisibility(View.GONE);
                trends_delete_layout.setOnClickListener(null);
            }
            // istipblack "1" shows the top-right menu for the author's id; the callbacks passed
            // here take no action.
            if ("1".equals(entity.istipblack)) {
                pop_imageview.setVisibility(View.VISIBLE);
                pop_imageview.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserinfoTopRightPopLogic.getInstance(TLiveDynamicDetailsActivity.this).showPopupWindowById(entity.userid, new CallBack() {

                            @Override
                            public void onDestory() {

                            }

                            @Override
                            public void callWhistleBlowing() {

                            }

                            @Override
                            public void callAboutAtention(String aboutString) {

                            }

                            @Override
                            public void callToblack() {

                            }
                        });
                    }
                });
            } else {
                pop_imageview.setVisibility(View.GONE);
                pop_imageview.setOnClickListener(null);
            }

        }
        // The divider below the header is set to full width and 1 px high with no left margin, for
        // every entity including null.
        View dynamicline_view = addGridHeaderView.findViewById(R.id.dynamicline_view);
        LinearLayout.LayoutParams local = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        local.leftMargin = 0;
        dynamicline_view.setLayoutParams(local);
        return addGridHeaderView;
    }

    /**
     * 删除指定动态信息
     */

    private void requestDelMyDynamic(final GetDynamicBaseEntity entity) {
        DelMyDynamicRq mRq = new DelMyDynamicRq();
        if (mLoginEntity != null) {
            mRq.userid = mLoginEntity.userid;
            mRq.p = mLoginEntity.password;
        } else {
            mRq.userid = "-1";
            mRq.p = "-1";
        }
        mRq.did = entity.did;
        mRq.version = UpdataVersionLogic.mCurrentVersion;
        mRq.channelID = LocalInformation.getChannelId(this);
        mRq.deviceid = LocalInformation.getUdid(this);
        HttpRequest.requestDelMyDynamic(mRq, new ResponseListener() {
            @Override
            public void responseCallback(boolean isSucceed, BaseEntity obj, String error) {
                DelMyDynamicRs rs = (DelMyDynamicRs) obj;
                if (rs != null && "1".equals(rs.result)) {
                    isDelete = true;
                    mMyDialog.getToast(TLiveDynamicDetailsActivity.this, TLiveDynamicDetailsActivity.this.getString(R.string.tlive_trends_delsuccess));
                    finish();
                } else {
                    mMyDialog.getToast(TLiveDynamicDetailsActivity.this, TLiveDynamicDetailsActivity.this.getString(R.string.tlive_trends_delfail));
                }
            }
        });
    }

    /**
     * Changes the follow button display only. stype "3" maps to attiontype "1" and shows the
     * followed state; stype "2" maps to "2" and shows the not-followed state. An empty or other
     * stype reuses the previous attiontype.
     */
    private void requestFAttention(TextView attention_textview, LinearLayout attention_layout) {
        if (mGetDynamicBaseEntity == null) {
            return;
        }
        if (mGetDynamicBaseEntity != null && !TextUtils.isEmpty(mGetDynamicBaseEntity.stype)) {
            if ("3".equals(mGetDynamicBaseEntity.stype)) {
                attiontype = "1";
            } else if ("2".equals(mGetDynamicBaseEntity.stype)) {
                attiontype = "2";
            }
        }
        if ("1".equals(attiontype)) {
            setAtentionStatus(attention_textview, attention_layout, true);
        } else if ("2".equals(attiontype)) {
            setAtentionStatus(attention_textview, attention_layout, false);

        }

    }

    /**
     * 设置关注状态
     *
     * @param attention_textview
     * @param attention_layout
     * @param isAttention        <br/>
     *                           true——被关注状态，按钮为取消关注状态<br/>
     *                           false——未被关注状态，按钮为关注状态
     */
    private void setAtentionStatus(TextView attention_textview, LinearLayout attention_layout, boolean isAttention) {
        if (isAttention) {
            attention_textview.setText(getString(R.string.tlive_live_alreadyattention));
            attention_textview.setTextColor(getResources().getColor(R.color.white));
            attention_layout.setBackgroundResource(R.drawable.tlive_dyardyattention_bg);
        } else {
            attention_textview.setText(getString(R.string.tlive_live_addattention));
            attention_textview.setTextColor(getResources().getColor(R.color.white));
            attention_layout.setBackgroundResource(R.drawable.tlive_dyattention_bg);
        }

    }

    /**
     * 动态点赞
     *
     * @param type                   0 点赞，1 取消点赞
     * @param praise_imageview
     * @param trends_praise_count_tv
     */
    private void requestDynamicPraise(String type, final ImageView praise_imageview, final TextView trends_praise_count_tv) {
        DynamicPraiseRq mRq = new DynamicPraiseRq();
        if (mLoginEntity != null) {
            mRq.userid = mLoginEntity.userid;
            mRq.p = mLoginEntity.password;
            mRq.username = mLoginEntity.username;
        } else {
            mRq.userid = "-1";
            mRq.p = "-1";
            mRq.username = "-1";
        }
        mRq.publicid = mGetDynamicBaseEntity.userid;
        mRq.type = type;
        mRq.did = mGetDynamicBaseEntity.did;
        mRq.version = UpdataVersionLogic.mCurrentVersion;
        mRq.channelID = LocalInformation.getChannelId(this);
        mRq.deviceid = LocalInformation.getUdid(this);
        HttpRequest.requestDynamicPraise(mRq, new ResponseListener() {
            @Override
            public void responseCallback(boolean isSucceed, BaseEntity obj, String error) {
                DynamicPraiseRs rs = (DynamicPraiseRs) obj;
                if (rs != null && rs.key != null) {
                    String pcount = ""; // 点赞数量
                    String emptyMsg = ""; // 空的情况显示的文字
                    if ("1".equals(rs.key.type)) {// 取消点赞
                        mGetDynamicBaseEntity.ispraise = "0";
                        pcount = mGetDynamicBaseEntity.pcount;
                        emptyMsg = getString(R.string.tlive_trends_praise);
                        praise_imageview.setBackgroundResource(R.drawable.dynamic_praise_unselect);
                        trends_praise_count_tv.setTextColor(getResources().getColor(R.color.ue_color_999999));
                    } else {// 点赞
                        mGetDynamicBaseEntity.ispraise = "1";
                        pcount = mGetDynamicBaseEntity.pcount;
                        emptyMsg = getString(R.string.tlive_trends_alreadypraise);
                        praise_imageview.setBackgroundResource(R.drawable.dynamic_praise_select);
                        trends_praise_count_tv.setTextColor(getResources().getColor(R.color.ue_color_ff401a));
                    }
                    if (CommonData.isNumeric(pcount)) {
                        int pcountInt = Integer.parseInt(pcount);
                        if (pcountInt > 0) {
                            trends_praise_count_tv.setText(pcountInt + "");
                        } else {
                            trends_praise_count_tv.setText(emptyMsg);
                        }
                    } else {
                        trends_praise_count_tv.setText(emptyMsg);
                    }
                }
            }
        });
    }

    /**
     * 发送评价
     */
    private void sendDynamicCommentLayout() {
        mScreenHight = PhoneInformationUtil.getInstance(this).getScreenH();

        click_view = findViewById(R.id.click_view);
        // Any touch on click_view closes the keyboard and emoji panel, and resets the reply target
        // if no text was typed. Returning false lets the touch continue to other views.
        click_view.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                shutdownKeyBoard(true);
                return false;
            }
        });

        chatting_face_btn = (Button) findViewById(R.id.chatting_face_btn);
        chatting_face_btn.setOnClickListener(this);
        send = (LinearLayout) findViewById(R.id.send);
        send.setOnClickListener(this);
        send_textview = (TextView) findViewById(R.id.send_textview);
        send_msg = (BackEditText) findViewById(R.id.send_msg);
        // Called when back is pressed while the text field has the keyboard. It marks the keyboard
        // closed and drops the reply target only if the draft is empty.
        send_msg.setBackListener(new BackListener() {
            @Override
            public void back(TextView v) {
                isShowKey = false;
                send_msg.setCursorVisible(false);
                send_msg.setBackgroundResource(R.drawable.uc_plettermsg_frame_bg);
                if (TextUtils.isEmpty(send_msg.getText().toString())) {
                    resetPositionData();
                }
            }
        });
        send_msg.setOnClickListener(this);
        send_msg.setHint("发表评论");
        send_msg.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button background shows whether there is any text to send.
                if (!TextUtils.isEmpty(s) && s.length() > 0) {
                    send_textview.setBackgroundResource(R.drawable.ue_liveroom_reg_confirm_bg);
                } else {
                    send_textview.setBackgroundResource(R.drawable.ue_idgoods_ratio_bg);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        chatroom_face_layout = (RelativeLayout) findViewById(R.id.chatroom_face_layout);
        chatroom_face_layout.setBackgroundResource(R.color.ue_daynight_accountmanage_line);
        // The emoji adapter is built once. EmojiSpecies.getInstance() is called before its static
        // mEmoPages list is read.
        if (mFaceListAdapter == null) {
            EmojiSpecies.getInstance();
            ArrayList mEmoPages = EmojiSpecies.mEmoPages;
            UyiCommonCallBack mFaceListAdapterListener = new UyiCommonCallBack() {

                @Override
                public void commonCallback(boolean isSucceed, String s, String modifySign) {
                    // One fixed value acts as backspace, feeding a DEL key press to the input. Any
                    // other value is parsed as an int resource id and inserted with its size-16
                    // text through insertIcon.
                    if (s.equals("2131231701")) {
                        send_msg.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    } else {
                        insertIcon(SwitcheSpan.getEmojiResIdTo16(s), Integer.parseInt(s));
                    }
                }
            };
            mFaceListAdapter = new FaceListAdapter(this, mEmoPages, mFaceListAdapterListener);
        }
        ChildViewPagerView chatroom_viewpager = (ChildViewPagerView) findViewById(R.id.chatroom_viewpager);
        chatroom_viewpager.setAdapter(mFaceListAdapter);
        chatroom_viewpager.setCurrentItem(0);
        chatroom_viewpager.setPageMargin(0);//页面间隔
        chatroom_viewpager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Page 0 marks only the first dot as selected. Page 1 marks the first dot
                // unselected and the other two selected. Other pages leave the dots unchanged.
                if (position == 0) {
                    findViewById(R.id.facestatus1_imageview).setBackgroundResource(R.drawable.face_point_select);
                    findViewById(R.id.facestatus2_imageview).setBackgroundResource(R.drawable.face_point_unselect);
                    findViewById(R.id.facestatus3_imageview).setBackgroundResource(R.drawable.face_point_unselect);
                } else if (position == 1) {
                    findViewById(R.id.facestatus1_imageview).setBackgroundResource(R.drawable.face_point_unselect);
                    findViewById(R.id.facestatus2_imageview).setBackgroundResource(R.drawable.face_point_select);
                    findViewById(R.id.facestatus3_imageview).setBackgroundResource(R.drawable.face_point_select);
                } else if (position == 1) {
                    findViewById(R.id.facestatus1_imageview).setBackgroundResource(R.drawable.face_point_unselect);
                    findViewById(R.id.facestatus2_imageview).setBackgroundResource(R.drawable.face_point_select);
                    findViewById(R.id.facestatus3_imageview).setBackgroundResource(R.drawable.face_point_select);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * 软键盘呼出
     *
     * @param pid
     * @param friendname
     */
    private void showKeyBoard(String pid, String friendname) {
        isShowKey = true;
        send_msg.setCursorVisible(true);
        send_msg.setBackgroundResource(R.drawable.ue_reg_unfocus);
        chatroom_face_layout.setVisibility(View.GONE);
        chatting_face_btn.setBackgroundResource(R.drawable.face_unselect);
        SystemControllerUtil.getInstance(TLiveDynamicDetailsActivity.this).startKeybroad(chatroom_face_layout);
        if (!TextUtils.isEmpty(pid) && !"-1".equals(mPid) && !TextUtils.isEmpty(friendname)) {
            send_msg.setHint("回复 " + friendname);
        }
    }

    /**
     * 软键盘关闭
     *
     * @param isSet 是否设置评论信息
     */
    private void shutdownKeyBoard(boolean isSet) {
        isShowKey = false;
        chatting_face_btn.setBackgroundResource(R.drawable.face_unselect);
        chatroom_face_layout.setVisibility(View.GONE);
        SystemControllerUtil.getInstance(TLiveDynamicDetailsActivity.this).shutdownKeybroad(send_msg);
        send_msg.setCursorVisible(false);
        send_msg.setBackgroundResource(R.drawable.uc_plettermsg_frame_bg);
        if (isSet && TextUtils.isEmpty(send_msg.getText().toString())) {
            resetPositionData();
        }
    }

    /**
     * Back to a top-level comment: position and ids become -1, and the draft and hint are reset.
     */
    private void resetPositionData() {
        mPosition = -1;
        mPid = "-1";
        mCruserid = "-1";
        mCrusername = "-1";
        send_msg.setText("");
        send_msg.setHint("发表评论");

    }

    /**
     * Sends the typed comment with emoji converted by getSmileStr and sensitive words masked with
     * "*". For mPosition -1 the response always triggers a header refresh. Otherwise a successful
     * reply ("1") inserts a local copy at the top, adds one to ccount and rebinds the header.
     * Either way the input is closed afterwards.
     */
    private void requestPublicComment() {
        if (mGetDynamicBaseEntity == null) {
            return;
        }
        final PublicCommentRq mRq = new PublicCommentRq();
        mRq.position = mPosition;
        if (mLoginEntity != null) {
            mRq.userid = mLoginEntity.userid;
            mRq.p = mLoginEntity.password;
            mRq.username = mLoginEntity.username;
        } else {
            mRq.userid = "-1";
            mRq.p = "-1";
            mRq.username = "-1";
        }
        // An empty pid or "-1" sends a top-level comment, and the reply-to fields are then sent as
        // "-1".
        if ("-1".equals(mPid) || TextUtils.isEmpty(mPid)) {
            mRq.pid = "-1";
            mRq.cruserid = "-1";
            mRq.crusername = "-1";
        } else {
            mRq.pid = mPid;
            mRq.cruserid = mCruserid;
            mRq.crusername = mCrusername;
        }
        mRq.publicid = mGetDynamicBaseEntity.userid;
        mRq.did = mGetDynamicBaseEntity.did;
        mRq.content = SwitcheSpan.getSmileStr(send_msg.getText().toString());
        mRq.content = SensitiveWordsUtils.getInstant(TLiveDynamicDetailsActivity.this).filterSensitiveWord(mRq.content, "*");
        mRq.version = UpdataVersionLogic.mCurrentVersion;
        mRq.channelID = LocalInformation.getChannelId(this);
        mRq.deviceid = LocalInformation.getUdid(this);
        new HttpMessage(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (mRq.position == -1) {
                    getOnHeaderRefresh();
                } else {
                    PublicCommentRs mRs = msg.getData().getParcelable("result");
                    if (mRs != null) {
                        if ("1".equals(mRs.result)) {
                            GetDynamicCEntity entity = new GetDynamicCEntity();
                            entity.pid = mRs.key.pid;
                            entity.type = mRs.key.type;
                            entity.userid = mLoginEntity.userid;
                            entity.username = mLoginEntity.username;
                            entity.headurl = mLoginEntity.headiconurl;
                            if (TextUtils.isEmpty(mRq.pid) || "-1".equals(mRq.pid)) {
                                entity.content = SwitcheSpan.getSmileStr(mRq.content);
                            } else {
                                // A reply's local text starts with a link to the replied-to user.
                                // The href is the Base64 of a small object holding cruserid, and
                                // the link text is crusername, followed by the comment.
                                entity.content = "回复 " + "<a href='" + Base64.encodeToString(("{'type':'1',id:'" + mRq.cruserid + "','type':'1'}").getBytes(), Base64.DEFAULT) + "'>" + mRq.crusername + "</a>：" + SwitcheSpan.getSmileStr(mRq.content);
                            }
                            entity.time = CommonData.checkAddTimeWhole(System.currentTimeMillis() + "");
                            mList.add(0, entity);
                            mDynamicDetailsAdapter.notifyDataSetChanged();
                            // ccount is parsed with Integer.parseInt, so it must already hold a
                            // number; "7" becomes "8", and the header is rebound to show it.
                            mGetDynamicBaseEntity.ccount = (Integer.parseInt(mGetDynamicBaseEntity.ccount) + 1) + "";
                            addGridHeaderLayout(mGetDynamicBaseEntity);
                        }
                    }
                }
                shutdownKeyBoard(true);
            }
        }, HttpConstantUtil.MSG_PUBLICCOMMENT_ACTION, mRq);
        // The draft is cleared as soon as the request is issued. When shutdownKeyBoard(true) runs
        // in the response it finds the field empty, so the reply target is reset as well.
        send_msg.setText("");
    }

    /**
     * 表情添加
     *
     * @param index
     */
    public void insertIcon(String text, int index) {
        // 创建带表情文字的 SpannableString
        try {
            SpannableString spannableString = new SpannableString(text);
            Drawable drawable = getResources().getDrawable(index);
            ImageSpan imageSpan = null;
            drawable.setBounds(0, 0, DipUtils.dip2px(this, 20), DipUtils.dip2px(this, 20));
            imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
            // 将选择的表情图片放入 SpannableString 中
            spannableString.setSpan(imageSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int curSelStart = send_msg.getSelectionStart();// 当前编辑文本开始点
            int curSelEnd = send_msg.getSelectionEnd();// 当前编辑文本结束点
            if (curSelStart == curSelEnd) {
                send_msg.getText().insert(curSelStart, spannableString);
            } else {
                send_msg.getText().replace(curSelStart, curSelEnd, spannableString);
            }

            int newCurSelPosition = curSelStart + spannableString.length();
            if (newCurSelPosition <= 50) {
                send_msg.setSelection(newCurSelPosition);
            }
        } catch (Exception e) {

        }
    }

    /**
     * UI handler 处理
     *
     * @param what
     * @param obj
     * @param delayMillis
     */

    private void setUIHandler(int what, Object obj, long delayMillis) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        mUIHandler.sendMessageDelayed(msg, delayMillis);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isShowKey && chatroom_face_layout.getVisibility() != View.VISIBLE) {
                finish();
            } else {
                shutdownKeyBoard(true);
            }
        }
        return false;
    }

    /**
     * Hides the soft keyboard only; the emoji panel and isShowKey are left as they are.
     */
    public void dismiss() {
        SystemControllerUtil.getInstance(this).shutdownKeybroad(send_msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
                finish();
                break;
            // Switches between emoji panel and keyboard. With the panel open, it hides the panel
            // and posts message 1 after 100 ms to show the keyboard. Otherwise it hides the
            // keyboard and posts message 2 after 150 ms to show the panel.
            case R.id.chatting_face_btn:
                if (chatroom_face_layout.getVisibility() == View.VISIBLE) {
                    isShowKey = true;
                    chatroom_face_layout.setVisibility(View.GONE);
                    chatting_face_btn.setBackgroundResource(R.drawable.face_unselect);
                    mUIHandler.sendEmptyMessageDelayed(1, 100);
                } else {
                    isShowKey = false;
                    chatting_face_btn.setBackgroundResource(R.drawable.dynamic_keyboard);
                    SystemControllerUtil.getInstance(this).shutdownKeybroad(chatting_face_btn);
                    mUIHandler.sendEmptyMessageDelayed(2, 150);
                }
                break;
            // Tapping the field shows the cursor. The emoji panel is hidden only when the keyboard
            // flag is not set.
            case R.id.send_msg:
                send_msg.setCursorVisible(true);
                send_msg.setBackgroundResource(R.drawable.ue_reg_unfocus);
                if (!isShowKey) {
                    chatroom_face_layout.setVisibility(View.GONE);
                }
                chatting_face_btn.setBackgroundResource(R.drawable.face_unselect);
                break;
            // Empty input only shows a hint toast. After sending, a numeric auth time other than
            // "-1" starts the countdown; "5" disables sending for about five seconds through
            // message 6.
            case R.id.send:
                if (!TextUtils.isEmpty(send_msg.getText().toString())) {
                    requestPublicComment();
                    if (mGetDynamicAuthEntity == null || "-1".equals(mGetDynamicAuthEntity.time) || !CommonData.isNumeric(mGetDynamicAuthEntity.time)) {
                    } else {
                        setUIHandler(6, Integer.parseInt(mGetDynamicAuthEntity.time), 0);
                    }
                } else {
                    mMyDialog.getToast(TLiveDynamicDetailsActivity.this, getString(R.string.uelive_trends_replycontent));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    /**
     * Sends the "resetdynamic" broadcast with the current entity (carrying any praise, comment or
     * forward changes), the original position and the delete flag, then unregisters the receiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Intent intent = new Intent("resetdynamic");
        intent.putExtra("entity", mGetDynamicBaseEntity);
        intent.putExtra("postion", mDyPosition);
        intent.putExtra("isdelete", isDelete);
        sendBroadcast(intent);

        if (mMainBroadcastReceiver != null) {
            this.unregisterReceiver(mMainBroadcastReceiver);
        }

    }

    /**
     * Keeps the screen in step with actions taken elsewhere, and rebinds the header whenever a
     * count changes. Counts are parsed with Integer.parseInt, so ccount and fcount must be
     * numeric; a ccount of "5" becomes "4" after a delete.
     */
    class DynamicDetailsBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("publiccomment".equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // The broadcast extras set the reply target, position, pid, user id and name,
                    // before the keyboard opens with the reply hint.
                    mPosition = bundle.getInt("position");
                    mPid = bundle.getString("pid");
                    mCruserid = bundle.getString("cruserid");
                    mCrusername = bundle.getString("crusername");
                    showKeyBoard(mPid, mCrusername);
                }
            } else if ("deletecomment".equals(intent.getAction())) {
                mGetDynamicBaseEntity.ccount = (Integer.parseInt(mGetDynamicBaseEntity.ccount) - 1) + "";
                addGridHeaderLayout(mGetDynamicBaseEntity);
            } else if ("forwoaddynamic".equals(intent.getAction())) {
                // A forward made elsewhere adds one to fcount and sets isforward to "1", so a
                // second forward from this screen is refused.
                mGetDynamicBaseEntity.fcount = (Integer.parseInt(mGetDynamicBaseEntity.fcount) + 1) + "";
                mGetDynamicBaseEntity.isforward = "1";
                addGridHeaderLayout(mGetDynamicBaseEntity);
            }
        }
    }

}
