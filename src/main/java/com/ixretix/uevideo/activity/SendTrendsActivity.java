/*
 * Provides the screen for writing and sending a new post or forwarding an existing one: text with
 * @mentions and inline emoji images, up to nine picked photos, and a preview of the forwarded
 * post. onCreate reads the login record and the intent extras, and init then builds every view, so
 * forward mode is fixed before any view is set up. The send button goes to requestPublicDynamic or
 * requestFDynamicRq. Each network callback posts its result to mUIHandler, which shows a toast,
 * sends a follow-up request, or closes the screen. All the input-length rules live in
 * setEditTextLength and the shared mFilter, which every filter update installs again.
 */
package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixretix.uevideo.activity.MyApplicationProxy;
import com.ixretix.uevideo.R;
import com.ixretix.uevideo.adapter.DynamicImageAdapter;
import com.ixretix.uevideo.adapter.FaceListAdapter;
import com.ixretix.uevideo.adapter.LiveroomMessageAdapter;
import com.ixretix.uevideo.adapter.SendTrendsAdapter;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.dynamic.HtmlImageManageLogic;
import com.ixretix.uevideo.dynamic.mentions.edit.MentionEditText;
import com.ixretix.uevideo.dynamic.mentions.edit.User;
import com.ixretix.uevideo.emoji.EmojiSpecies;
import com.ixretix.uevideo.emoji.SwitcheSpan;
import com.ixretix.uevideo.event.MainMyInfoEvent;
import com.ixretix.uevideo.function.logic.LimitByUnPhoneLogic;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.BaseEntity;
import com.ixretix.uevideo.http.entity.FDynamicRq;
import com.ixretix.uevideo.http.entity.FindFriendInfoRsEntity;
import com.ixretix.uevideo.http.entity.GetDynamicBaseEntity;
import com.ixretix.uevideo.http.entity.MessageLinkEntity;
import com.ixretix.uevideo.http.entity.PDynamicRq;
import com.ixretix.uevideo.http.entity.PDynamicRs;
import com.ixretix.uevideo.http.listener.ResponseListener;
import com.ixretix.uevideo.http.message.HttpRequest;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.SensitiveWordsUtils;
import com.ixretix.uevideo.util.SystemControllerUtil;
import com.ixretix.uevideo.view.BackEditText;
import com.ixretix.uevideo.view.ChildViewPagerView;
import com.ixretix.uevideo.view.MyGridView;
import com.photopicker.OnPhotoPickListener;
import com.photopicker.PhotoPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SendTrendsActivity extends UEBaseActivity implements View.OnClickListener {
    private TextView topTitle, ok_textview, cancel_textview;
    private MentionEditText send_trends_edt;
    private GridView send_trends_gridview;
    private TextView trends_fsend_des_tv;
    private MyGridView pic_gridview;
    private LinearLayout dynamic_gridview_layout;
    private FaceListAdapter mFaceListAdapter;
    private RelativeLayout chatroom_face_layout;
    private ImageView send_trends_face;
    private ImageView relation_imageview;
    private TextView count_textview;
    private MyDialog mMyDialog;
    /**
     * Holds the paths of the picked photos plus the marker entry "add", which init appends and the
     * picker callback puts back at the end. The adapter gets this same list, so changes only show
     * after notifyDataSetChanged. A size of 1 therefore means no photo has been picked.
     */
    private List<String> mImgList = new ArrayList<String>();
    private SendTrendsAdapter mSendTrendsAdapter;
    private LinearLayout bottom_layout;
    /**
     * Passed to the photo picker as its selection limit, so at most nine photos come back from one
     * pick.
     */
    private final int MAX_NUM = 9;
    /**
     * Used as Message.what values for the two network results; they are distinct from the codes 1
     * and 2 that mUIHandler also handles.
     */
    private final int KEY_REQUEST_RESULT = 10001;
    private final int KEY_FDYNAMIC_RESULT = 10002;
    /**
     * True while the emoji panel is hidden. The emoji button passes this value to
     * controllKeyHeader, so each tap switches between the panel and the soft keyboard.
     */
    private boolean isKeyboard = true;
    private LoginEntity mLoginEntity;
    private GetDynamicBaseEntity mGetDynamicBaseEntity;
    private LimitByUnPhoneLogic mLimitByUnPhoneLogic;
    /**
     * Forward mode needs both this flag and a non-null mGetDynamicBaseEntity; the title alone
     * switches on the entity.
     */
    private boolean isforward = false;
    /**
     * Read from the extras and sent back in the "forwoaddynamic" broadcast after a forward
     * succeeds.
     */
    private int mDyPosition;
    /**
     * The Handler is built while the activity is constructed, so it uses that thread's looper.
     * Network callbacks post here through setUIHandler, which means views are only touched from
     * this handler. The callback returns false, so the Handler's own handleMessage also runs
     * afterwards.
     */
    private Handler mUIHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Success path: closes the progress dialog, tells event-bus listeners to refresh
                // the trends list, returns result code 801 to the caller and hides the keyboard
                // before finish.
                case 1://关闭页面
                    mMyDialog.closeProgressDialog(null);
                    ok_textview.setClickable(true);
                    EventBus.getDefault().post(new MainMyInfoEvent("trendslist", "refresh_trendslist"));
                    setResult(801);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(send_trends_face.getWindowToken(), 0);
                    finish();
                    break;
                // Posted 200 ms after onActivityResult, so the soft keyboard comes back once the
                // returning activity is gone.
                case 2:
                    controllKeyHeader(false);
                    break;
                // A null entity is treated as failure. Result "0" shows the server's message if
                // there is one, and result "1" counts as success. Any other result string leaves
                // the progress dialog open and the send button disabled.
                case KEY_REQUEST_RESULT:
                    PDynamicRs data = (PDynamicRs) msg.obj;
                    if (data == null) {
                        mMyDialog.getToast(SendTrendsActivity.this, getString(R.string.tlive_trends_publicfail));
                        mMyDialog.closeProgressDialog(null);
                        ok_textview.setClickable(true);
                    } else if ("0".equals(data.result)) {
                        if (!TextUtils.isEmpty(data.msg)) {
                            mMyDialog.getToast(SendTrendsActivity.this, data.msg);
                        }
                        mMyDialog.closeProgressDialog(null);
                        ok_textview.setClickable(true);
                    } else if ("1".equals(data.result)) {
                        // When the server returns a did with key type "1", a second request with
                        // type "2" and that did is sent. That call does not open the progress
                        // dialog again, because only type "1" does, and the dialog stays up until
                        // this handler closes it.
                        if (data.key != null && !TextUtils.isEmpty(data.key.did) && "1".equals(data.key.type)) {//公开
                            requestPublicDynamic("2", data.key.did);
                        } else {
                            ok_textview.setClickable(true);
                            setUIHandler(1, null, 0);
                        }
                    }
                    break;
                // Forward result. Success broadcasts "forwoaddynamic" with mDyPosition and
                // finishes, while failure only shows a toast. The progress dialog is closed in
                // every case, including a result that is neither "0" nor "1".
                case KEY_FDYNAMIC_RESULT:
                    PDynamicRs mPDynamicRs = (PDynamicRs) msg.obj;
                    if (mPDynamicRs == null) {
                        mMyDialog.getToast(SendTrendsActivity.this, getString(R.string.tlive_trends_publicfail));
                    } else if ("0".equals(mPDynamicRs.result)) {
                        if (!TextUtils.isEmpty(mPDynamicRs.msg)) {
                            mMyDialog.getToast(SendTrendsActivity.this, mPDynamicRs.msg);
                        }
                    } else if ("1".equals(mPDynamicRs.result)) {
                        Intent intent2 = new Intent("forwoaddynamic");
                        intent2.putExtra("position", mDyPosition);
                        sendBroadcast(intent2);
                        finish();
                    }
                    mMyDialog.closeProgressDialog(null);
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendtrends);
        mLoginEntity = DB_CommonData.getLoginInfo(SendTrendsActivity.this);
        mMyDialog = MyDialog.getInstance();
        mLimitByUnPhoneLogic = new LimitByUnPhoneLogic(SendTrendsActivity.this, mLoginEntity);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mGetDynamicBaseEntity = (GetDynamicBaseEntity) bundle.get("entity");
            mDyPosition = bundle.getInt("postion");
            isforward = bundle.getBoolean("isforward", false);
        }
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the login record so that runOKOnClick checks the latest isbangemail value after
        // the user returns from another screen.
        mLoginEntity = DB_CommonData.getLoginInfo(SendTrendsActivity.this);
    }

    private void init() {
        cancel_textview = (TextView) findViewById(R.id.leftBtn);
        ViewGroup.LayoutParams layoutParams = cancel_textview.getLayoutParams();
        layoutParams.width = DipUtils.dip2px(SendTrendsActivity.this, 60);
        cancel_textview.setText(getString(R.string.util_cancel));
        cancel_textview.setBackgroundDrawable(null);
        cancel_textview.setTextColor(getResources().getColorStateList(R.color.edit_cancel_textview_color));
        cancel_textview.setOnClickListener(this);
        cancel_textview.setGravity(Gravity.CENTER);
        cancel_textview.setTextSize(14);
        topTitle = (TextView) findViewById(R.id.topTitle);
        if (mGetDynamicBaseEntity != null) {
            topTitle.setText(getString(R.string.tlive_trends_forward_title));
        } else {
            topTitle.setText(getString(R.string.tlive_trends_send_title));
        }
        topTitle.getPaint().setFakeBoldText(true);
        ok_textview = (TextView) findViewById(R.id.rightBtn);
        ok_textview.getLayoutParams().width = DipUtils.dip2px(SendTrendsActivity.this, 60);
        ok_textview.setVisibility(View.VISIBLE);
        ok_textview.setText(getString(R.string.tlive_trends_send));
        ok_textview.setBackgroundDrawable(null);
        ok_textview.setTextColor(getResources().getColorStateList(R.color.edit_save_textview_color));
        ok_textview.setOnClickListener(this);
        ok_textview.setGravity(Gravity.CENTER);
        ok_textview.setTextSize(14);
        send_trends_edt = (MentionEditText) findViewById(R.id.send_trends_edt);
        send_trends_gridview = (GridView) findViewById(R.id.send_trends_gridview);
        send_trends_face = (ImageView) findViewById(R.id.send_trends_face);//表情按钮
        send_trends_face.setOnClickListener(this);
        relation_imageview = (ImageView) findViewById(R.id.relation_imageview);//@按钮
        relation_imageview.setOnClickListener(this);
        count_textview = (TextView) findViewById(R.id.count_textview);
        // The counter string takes the current count and the fixed limit "100" as its two format
        // arguments.
        count_textview.setText(String.format(getString(R.string.uelive_setting_sutextsize), "0", "100"));
        findViewById(R.id.bottomclick_layout).setOnClickListener(this);

        // Installs the 100-character limit together with mFilter before any text is typed.
        setEditTextLength(100);
        send_trends_edt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showBottomLayout(true);
            }
        });
        // The back key on the edit box first collapses the bottom bar. Only when the bar is
        // already hidden does it close the screen.
        send_trends_edt.setBackListener(new BackEditText.BackListener() {

            @Override
            public void back(TextView et) {
                if (bottom_layout.getVisibility() == View.VISIBLE) {
                    showBottomLayout(false);
                } else {
                    finish();
                }
            }
        });
        send_trends_edt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box resets the counter to "0" and leaves the current filters in place.
                if (!TextUtils.isEmpty(s)) {
                    int length = send_trends_edt.getEditTextCount();
                    count_textview.setText(String.format(getString(R.string.uelive_setting_sutextsize), length + "", "100"));
                    int OTextLength = send_trends_edt.getOTextLength();
                    // Mention text may push the raw length past 100, so the limit is raised by
                    // getUserCount. For example, a raw length of 104 with a user count of 12 sets
                    // the limit to 112. A raw length of 100 or less restores the plain 100 limit.
                    if (OTextLength > 100) {
                        int mCurrentCount = send_trends_edt.getUserCount();
                        setEditTextLength(100 + mCurrentCount);
                    } else {
                        setEditTextLength(100);
                    }
                } else {
                    count_textview.setText(String.format(getString(R.string.uelive_setting_sutextsize), "0", "100"));

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //设置表情
        chatroom_face_layout = (RelativeLayout) findViewById(R.id.chatroom_face_layout);
        chatroom_face_layout.setBackgroundColor(getResources().getColor(R.color.ue_daynight_color_topbar));
        // The emoji adapter is built once from the shared emoji page list; its callback either
        // deletes or inserts into the edit box.
        if (mFaceListAdapter == null) {
            ArrayList mEmoPages = EmojiSpecies.getInstance().mEmoPages;
            UyiCommonCallBack mCommonCallBack = new UyiCommonCallBack() {

                @Override
                public void commonCallback(boolean result, String id, String data) {
                    // This fixed id string triggers a delete on the edit box instead of inserting
                    // an emoji.
                    if (id.equals("2131231701")) {
                        send_trends_edt.onKeyUpDelete();
                    } else {
                        // Any other id must parse as an int. That int is used as the drawable
                        // passed to insertIcon, and the text comes from SwitcheSpan for the same
                        // id. A non-numeric id throws NumberFormatException here.
                        int i = Integer.parseInt(id);
                        insertIcon(SwitcheSpan.getEmojiResIdTo16(id), i);
                    }
                }
            };
            mFaceListAdapter = new FaceListAdapter(SendTrendsActivity.this, mEmoPages, mCommonCallBack);
        }
        ChildViewPagerView mViewPager = (ChildViewPagerView) findViewById(R.id.chatroom_viewpager);
        mViewPager.setAdapter(mFaceListAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.setPageMargin(0);
        // Moves the highlight between three page dots. Pages past index 2 leave the dots as they
        // were.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                if (arg0 == 0) {
                    findViewById(R.id.facestatus1_imageview).setBackgroundResource(R.drawable.face_point_select);
                    findViewById(R.id.facestatus2_imageview).setBackgroundResource(R.drawable.face_point_unselect);
                    findViewById(R.id.facestatus3_imageview).setBackgroundResource(R.drawable.face_point_unselect);
                } else if (arg0 == 1) {
                    findViewById(R.id.facestatus1_imageview).setBackgroundResource(R.drawable.face_point_unselect);
                    findViewById(R.id.facestatus2_imageview).setBackgroundResource(R.drawable.face_point_select);
                    findViewById(R.id.facestatus3_imageview).setBackgroundResource(R.drawable.face_point_unselect);
                } else if (arg0 == 2) {
                    findViewById(R.id.facestatus1_imageview).setBackgroundResource(R.drawable.face_point_unselect);
                    findViewById(R.id.facestatus2_imageview).setBackgroundResource(R.drawable.face_point_unselect);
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
        // Adds the "add" marker first, so the adapter starts with only that entry.
        mImgList.add("add");
        mSendTrendsAdapter = new SendTrendsAdapter(SendTrendsActivity.this, mImgList);
        send_trends_gridview.setAdapter(mSendTrendsAdapter);
        mSendTrendsAdapter.setSelectCallBack(new SendTrendsAdapter.SelectImgCallBack() {

            @Override
            public void selectCallBack() {
                showBottomLayout(false);
                ArrayList<String> selectImgList = new ArrayList<String>();
                // Copies every real path, skipping empty strings and the marker, so the picker
                // opens with the current photos already selected.
                for (int i = 0; i < mImgList.size(); i++) {
                    String url = mImgList.get(i);
                    if (!TextUtils.isEmpty(url) && !"add".equals(url)) {
                        selectImgList.add(url);
                    }
                }
                PhotoPicker.init()
                        .setMaxCount(MAX_NUM)
                        .setShowCamera(false)
                        .setUseSystemCamera(false)
                        .setSelectedList(selectImgList)
                        .startPick(SendTrendsActivity.this, new OnPhotoPickListener() {
                            @Override
                            public void onPhotoPick(boolean isPhotoPickCancel, List<String> photoPickList) {
                                if (isPhotoPickCancel) {
                                    return;
                                }

                                // A pick replaces the whole list, then puts the marker back at the
                                // end; a cancelled pick leaves the list untouched.
                                mImgList.clear();
                                mImgList.addAll(photoPickList);
                                mImgList.add("add");
                                mSendTrendsAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onPhotoCapture(String path) {
                                mImgList.add(path);
                                mSendTrendsAdapter.notifyDataSetChanged();
                            }
                        });
            }
        });
        // Returning false lets the grid still handle the touch after the bottom bar and keyboard
        // have been hidden.
        send_trends_gridview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showBottomLayout(false);
                return false;
            }
        });

        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
        dynamic_gridview_layout = (LinearLayout) findViewById(R.id.dynamic_gridview_layout);
        trends_fsend_des_tv = (TextView) findViewById(R.id.trends_fsend_des_tv);
        pic_gridview = (MyGridView) findViewById(R.id.pic_gridview);
        //初始化转发的区域
        if (isforward && mGetDynamicBaseEntity != null) {
            send_trends_gridview.setVisibility(View.GONE);
            dynamic_gridview_layout.setVisibility(View.VISIBLE);
            // Touches on the forwarded pictures are not acted on; the listener only returns false.
            pic_gridview.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
                @Override
                public boolean onTouchInvalidPosition(int motionEvent) {//子动态不可点击
                    return false;
                }
            }, true);
            if (mGetDynamicBaseEntity.piclist != null) {
                int piclenth = mGetDynamicBaseEntity.piclist.size();
                if (piclenth > 0) {
                    pic_gridview.setVisibility(View.VISIBLE);
                    // A single picture gets one column with no spacing; two or more get three
                    // columns with 6 dp gaps.
                    if (piclenth == 1) {
                        pic_gridview.setNumColumns(1);
                        pic_gridview.setVerticalSpacing(0);
                        pic_gridview.setHorizontalSpacing(0);
                    } else {
                        pic_gridview.setNumColumns(3);
                        pic_gridview.setVerticalSpacing(DipUtils.dip2px(SendTrendsActivity.this, 6));
                        pic_gridview.setHorizontalSpacing(DipUtils.dip2px(SendTrendsActivity.this, 6));
                    }
                    pic_gridview.setAdapter(new DynamicImageAdapter(SendTrendsActivity.this, mGetDynamicBaseEntity.piclist, mGetDynamicBaseEntity.dtype));
                } else {
                    pic_gridview.setVisibility(View.GONE);
                }
            } else {
                pic_gridview.setVisibility(View.GONE);
            }
            // The text source depends on dtype: "1" and "2" use content, "3" uses fcontent. Any
            // other dtype keeps the empty string, so the text view is cleared.
            String mLoadURL = "";
            if ("1".equals(mGetDynamicBaseEntity.dtype)) {
                mLoadURL = mGetDynamicBaseEntity.content;
            } else if ("2".equals(mGetDynamicBaseEntity.dtype)) {
                mLoadURL = mGetDynamicBaseEntity.content;
            } else if ("3".equals(mGetDynamicBaseEntity.dtype)) {
                mLoadURL = mGetDynamicBaseEntity.fcontent;
            }
            if (!TextUtils.isEmpty(mLoadURL)) {
                // For isfdynamic "1", the original author's mention is put in front as a link. Its
                // href is the Base64 form of a small JSON holding type '1' and the user id.
                if ("1".equals(mGetDynamicBaseEntity.isfdynamic)) {//子动态
                    String mCurrentUserId = mGetDynamicBaseEntity.userid;
                    String username = mGetDynamicBaseEntity.username;
                    String json = "{'type':'1','id':'" + mCurrentUserId + "'}";
                    json = android.util.Base64.encodeToString(json.getBytes(), android.util.Base64.DEFAULT);
                    String parpenContent = "<a href='" + json + "'>@" + username + "</a>：";
                    mLoadURL = parpenContent + mLoadURL;
                } else if ("2".equals(mGetDynamicBaseEntity.isfdynamic)) {

                }
                // Emoji codes are turned into image tags at size 16, and every "<img" becomes
                // "1<rimg" before HtmlImageManageLogic parses the text into the view.
                mLoadURL = SwitcheSpan.textToImageId(mLoadURL, 16);
                mLoadURL = mLoadURL.replace("<img", "1<rimg");
                // Both listener methods do nothing here, so links in the preview have no click
                // action of their own.
                HtmlImageManageLogic.getIntance(SendTrendsActivity.this).setTextParseData(trends_fsend_des_tv, mLoadURL, new LiveroomMessageAdapter.LiveroomMessageAdapterListener() {

                    @Override
                    public void notifyDataSetChanged() {
                    }

                    @Override
                    public boolean clickableSpan(MessageLinkEntity mMessageLinkEntity) {
                        return false;
                    }
                });
            } else {
                trends_fsend_des_tv.setText("");
            }
        } else {
            send_trends_gridview.setVisibility(View.VISIBLE);
            dynamic_gridview_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 添加表情
     *
     * @param showKey
     * @param icon
     */
    public void insertIcon(String showKey, int icon) {
        // Puts one ImageSpan over the whole showKey text, so the key string stays in the Editable
        // and the span draws it as a 20 dp image. A selection is replaced, while a plain cursor
        // inserts at its position. Any exception, such as a missing drawable, is swallowed, and
        // the text is then unchanged.
        try {
            SpannableString ss = new SpannableString(showKey);
            Drawable d = getResources().getDrawable(icon);
            int height = DipUtils.dip2px(SendTrendsActivity.this, 20);
            int width = DipUtils.dip2px(SendTrendsActivity.this, 20);
            d.setBounds(0, 0, width, height);
            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
            ss.setSpan(span, 0, showKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int selectionStart = send_trends_edt.getSelectionStart(); // 获取光标所在位置
            int selectionEnd = send_trends_edt.getSelectionEnd();
            if (selectionStart == selectionEnd) {
                send_trends_edt.getText().insert(selectionStart, ss); // 通过光标位置将表情图标插入到它的后面位置
            } else {
                send_trends_edt.getText().replace(selectionStart, selectionEnd, ss);
            }
            // The cursor is moved to just after the inserted span. For example, a cursor at 10
            // with a 4-character key goes to 14. When the sum passes 100, the cursor is left where
            // the insert put it.
            int length = selectionStart + ss.length();
            if (length > 100) {
                return;
            }
            send_trends_edt.setSelection(length);
        } catch (Exception e) {
        }
    }

    /**
     * Type "1" is the first send from the button, with did "-1", and opens the progress dialog.
     * Type "2" is the follow-up sent from mUIHandler with the did the server returned. Both
     * disable the send button until mUIHandler re-enables it.
     */
    private void requestPublicDynamic(String type, String did) {
        if ("1".equals(type)) {
            mMyDialog.getProgressDialog(SendTrendsActivity.this);
        }
        ok_textview.setClickable(false);
        PDynamicRq mPDynamicRq = new PDynamicRq();
        // Without a login record, "-1" is sent as both user id and password.
        if (mLoginEntity != null) {
            mPDynamicRq.userid = mLoginEntity.userid;
            mPDynamicRq.p = mLoginEntity.password;
        } else {
            mPDynamicRq.userid = "-1";
            mPDynamicRq.p = "-1";
        }
        // The formatted text goes through SwitcheSpan.getSmileStr and then the sensitive-word
        // filter, which replaces matches with "*". An empty box sends an empty string.
        String pcontent = send_trends_edt.getFormatCharSequence().toString();
        if (!TextUtils.isEmpty(pcontent)) {
            pcontent = SwitcheSpan.getSmileStr(pcontent);
            pcontent = SensitiveWordsUtils.getInstant(MyApplicationProxy.getInstance().getApplication()).filterSensitiveWord(pcontent, "*");
            mPDynamicRq.pcontent = pcontent;
        } else {
            mPDynamicRq.pcontent = "";
        }
        mPDynamicRq.type = type;
        mPDynamicRq.did = did;
        mPDynamicRq.persionid = send_trends_edt.getUserIDS();
        mPDynamicRq.version = UpdataVersionLogic.mCurrentVersion;
        mPDynamicRq.channelID = LocalInformation.getChannelId(SendTrendsActivity.this);
        mPDynamicRq.deviceid = LocalInformation.getUdid(SendTrendsActivity.this);
        // The list always holds at least the marker, so this branch runs every time. picFiles is
        // empty when only the marker is present, and each other entry becomes a File from its
        // path.
        if (mImgList.size() > 0) {
            ArrayList<File> photoList = new ArrayList<File>();
            for (String url : mImgList) {
                if (!"add".equals(url)) {
                    File file = new File(url);
                    photoList.add(file);
                }
            }
            mPDynamicRq.picFiles = photoList;
        }
        // The state and description are ignored; only the entity goes to the handler, where null
        // counts as failure.
        HttpRequest.requestPDynamic(mPDynamicRq, new ResponseListener() {

            @Override
            public void responseCallback(boolean state, BaseEntity mEntity, String des) {
                setUIHandler(KEY_REQUEST_RESULT, mEntity, 0);
            }
        });
    }

    /**
     * Only called from runOKOnClick when forward mode holds, so mGetDynamicBaseEntity is non-null
     * here. Unlike a new post, no photo files are attached. The send button stays clickable during
     * the request.
     */
    private void requestFDynamicRq() {
        mMyDialog.getProgressDialog(SendTrendsActivity.this);
        FDynamicRq mFDynamicRq = new FDynamicRq();
        if (mLoginEntity != null) {
            mFDynamicRq.userid = mLoginEntity.userid;
            mFDynamicRq.p = mLoginEntity.password;
        } else {
            mFDynamicRq.userid = "-1";
            mFDynamicRq.p = "-1";
        }
        String pcontent = send_trends_edt.getFormatCharSequence().toString();
        if (!TextUtils.isEmpty(pcontent)) {
            pcontent = SwitcheSpan.getSmileStr(pcontent);
            pcontent = SensitiveWordsUtils.getInstant(MyApplicationProxy.getInstance().getApplication()).filterSensitiveWord(pcontent, "*");
            mFDynamicRq.pcontent = pcontent;
        } else {
            mFDynamicRq.pcontent = "";
        }
        // The forwarded post's id and its author's user id identify what is being forwarded.
        mFDynamicRq.did = mGetDynamicBaseEntity.did;
        mFDynamicRq.friendid = mGetDynamicBaseEntity.userid;
        mFDynamicRq.persionid = send_trends_edt.getUserIDS();
        mFDynamicRq.version = UpdataVersionLogic.mCurrentVersion;
        mFDynamicRq.channelID = LocalInformation.getChannelId(SendTrendsActivity.this);
        mFDynamicRq.deviceid = LocalInformation.getUdid(SendTrendsActivity.this);
        HttpRequest.requestFDynamicRq(mFDynamicRq, new ResponseListener() {

            @Override
            public void responseCallback(boolean state, BaseEntity mEntity, String des) {
                setUIHandler(KEY_FDYNAMIC_RESULT, mEntity, 0);
            }
        });
    }

    /**
     * Builds a fresh Message each time. A delay of 0 still goes through the queue rather than
     * running inline.
     */
    private void setUIHandler(int what, Object obj, long mDelayMillis) {
        Message mMsg = new Message();
        mMsg.what = what;
        mMsg.obj = obj;
        mUIHandler.sendMessageDelayed(mMsg, mDelayMillis);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftBtn:
                // The screen closes at once only if the text is empty and mImgList holds just the
                // marker. Otherwise a confirm dialog asks first, and only a true result closes it.
                if (TextUtils.isEmpty(send_trends_edt.getText().toString()) && mImgList.size() <= 1) {
                    SystemControllerUtil.getInstance(getApplicationContext()).shutdownKeybroad(cancel_textview);
                    finish();
                } else {
                    mMyDialog.getAlertDialog(SendTrendsActivity.this, getString(R.string.tlive_liveroom_unpublic), getString(R.string.tlive_liveroom_unpublicdes), null, true, new UyiCommonCallBack() {

                        @Override
                        public void commonCallback(boolean result, String id, String data) {
                            if (result) {// true==确定
                                SystemControllerUtil.getInstance(getApplicationContext()).shutdownKeybroad(cancel_textview);
                                SendTrendsActivity.this.finish();
                            }
                        }
                    });
                }
                break;
            case R.id.rightBtn:
                runOKOnClick();
                break;
            case R.id.send_trends_face:// 点击表情
                // Passing isKeyboard makes the emoji button toggle: true opens the panel, false
                // brings back the keyboard.
                controllKeyHeader(isKeyboard);
                send_trends_edt.setCursorVisible(true);
                break;
            case R.id.relation_imageview:
                // Opens the user search with type "4" to pick someone to mention; the choice comes
                // back through onActivityResult.
                Intent friendSelectIntent = new Intent(SendTrendsActivity.this, FindUserActivity.class);
                friendSelectIntent.putExtra("type", "4");
                startActivityForResult(friendSelectIntent, 10000);
                break;
        }
    }

    private void runOKOnClick() {
        // A logged-in user with an empty isbangemail is sent to LimitByUnPhoneLogic and nothing is
        // published. A null login record skips this check and publishes with "-1" credentials.
        if (mLoginEntity != null && TextUtils.isEmpty(mLoginEntity.isbangemail)) {
            mLimitByUnPhoneLogic.setHandlerMessage(1);
        } else if (isforward && mGetDynamicBaseEntity != null) {
            requestFDynamicRq();
        } else {
            requestPublicDynamic("1", "-1");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 10000 && data != null) {
            FindFriendInfoRsEntity friendInfo = data.getParcelableExtra("info");
            int count = send_trends_edt.getEditTextCount();
            if (friendInfo != null && count < 100) {
                int mCurrentCount = send_trends_edt.getAddCount();
                if ((mCurrentCount + 1) > 10) {
                    mMyDialog.getToast(SendTrendsActivity.this, getString(R.string.dynamic_publictendes));
                } else {
                    // The limit is raised by the username length plus one before inserting, so the
                    // LengthFilter does not cut the mention short. For example, a raw length of 95
                    // and an 8-letter name give 104, while a 3-letter name gives 99, which
                    // setEditTextLength raises to 100.
                    setEditTextLength(send_trends_edt.getOTextLength() + friendInfo.username.length() + 1);
                    User user = new User(friendInfo.userid, friendInfo.username);
                    send_trends_edt.insert(user);
                }
                count_textview.setText(String.format(getString(R.string.uelive_setting_sutextsize), send_trends_edt.getEditTextCount() + "", "100"));
            }
        }
        setUIHandler(2, null, 200);
    }

    /**
     * setFilters replaces every earlier filter, so mFilter has to be passed again each time. Any
     * length of 100 or less becomes a LengthFilter of 100; larger values are used as given.
     */
    private void setEditTextLength(int length) {
        InputFilter mInputFilter;
        if (length > 100) {
            mInputFilter = new InputFilter.LengthFilter(length);
            InputFilter[] filters = {mInputFilter, mFilter};
            send_trends_edt.setFilters(filters);
        } else {
            mInputFilter = new InputFilter.LengthFilter(100);
            InputFilter[] filters = {mInputFilter, mFilter};
            send_trends_edt.setFilters(filters);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 监听键盘按键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    /**
     * True shows the emoji panel and hides the keyboard; false shows the keyboard and hides the
     * panel. isKeyboard is updated to match either way. Setting the selection to its own start
     * collapses any range to a plain cursor, so the next emoji is inserted rather than replacing
     * text.
     */
    private void controllKeyHeader(boolean controll) {
        if (controll) {
            send_trends_face.setBackgroundResource(R.drawable.dynamic_keyboard);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(send_trends_face.getWindowToken(), 0);
            chatroom_face_layout.setVisibility(View.VISIBLE);
            isKeyboard = false;
            send_trends_edt.setSelection(send_trends_edt.getSelectionStart());
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // The keyboard is toggled first and then shown for the emoji button.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            imm.showSoftInput(send_trends_face, InputMethodManager.SHOW_IMPLICIT);
            chatroom_face_layout.setVisibility(View.GONE);
            send_trends_face.setBackgroundResource(R.drawable.face_unselect);
            isKeyboard = true;
        }
    }

    /**
     * Showing only reveals the bottom bar with the emoji panel closed. Hiding also closes the
     * keyboard and hides the cursor. Both paths reset the emoji button icon, and both set
     * isKeyboard to match.
     */
    private void showBottomLayout(boolean show) {
        if (show) {
            isKeyboard = true;
            bottom_layout.setVisibility(View.VISIBLE);
            chatroom_face_layout.setVisibility(View.GONE);
            send_trends_edt.setCursorVisible(true);
            send_trends_face.setBackgroundResource(R.drawable.face_unselect);
        } else {
            isKeyboard = false;
            bottom_layout.setVisibility(View.GONE);
            chatroom_face_layout.setVisibility(View.GONE);
            SystemControllerUtil.getInstance(getApplicationContext()).shutdownKeybroad(send_trends_edt);
            send_trends_edt.setCursorVisible(false);
            send_trends_face.setBackgroundResource(R.drawable.face_unselect);
        }
    }

    /**
     * Drops input whose source is exactly one space or one newline by returning an empty string;
     * null keeps the input as typed. A pasted "a b" passes, because its source is not a lone
     * space.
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
}
