/*
 * Shows a full-screen bottom popup for writing a comment, with a text field, a send button and a
 * paged emoji panel that takes the keyboard's place. showPopupWindow stores the target entity,
 * inflates a fresh layout and binds it with setCurrent. It creates the PopupWindow on first use
 * and then shows it. The face button switches between keyboard and emoji panel through delayed
 * Handler messages, and isShowKey records which input was last chosen. Several paths close the
 * popup: the back key in the text field, a tap on the click view, and dismissDialog. Each of these
 * first shuts the keyboard.
 */
package com.ixretix.uevideo.function.logic;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.adapter.EmojiListAdapter;
import com.ixretix.uevideo.callback.TLiveCommonListener;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.emoji.EmojiSpecies;
import com.ixretix.uevideo.emoji.SwitcheSpan;
import com.ixretix.uevideo.entity.CommonEntity;
import com.ixretix.uevideo.http.entity.GetDynamicBaseEntity;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.SystemControllerUtil;
import com.ixretix.uevideo.view.BackEditText;
import com.ixretix.uevideo.view.ChildViewPagerView;
import com.rd.PageIndicatorView;
import com.rd.animation.type.AnimationType;
import com.rd.draw.data.Orientation;
import com.rd.draw.data.RtlMode;

import java.util.ArrayList;

/**
 * 聊天界面弹出键盘控制类
 */

public class ChattingPopLogic implements View.OnClickListener {

    private View click_view;
    private Button chatting_face_btn;
    private LinearLayout send;
    private BackEditText send_msg;
    private PopupWindow mPopupWindow;
    private Activity mActivity;
    private RelativeLayout chatroom_face_layout;
    private EmojiListAdapter mEmojiListAdapter;
    private TLiveCommonListener mListener;
    /**
     * This message code closes the popup. It must differ from the codes 1 to 3 used by the
     * Handler.
     */
    private final int KEY_POPWINDOW_DISMISS = 10001;
    private Handler mHandler;
    /**
     * True when the keyboard is the chosen input. False after the emoji panel is chosen or
     * shutDownKeyBoard runs.
     */
    private boolean isShowKey = true;
    private GetDynamicBaseEntity mGetDynamicBaseEntity;
    /**
     * Holds -1 until showPopupWindow stores a position.
     */
    private int mPosition = -1;

    private MyDialog mMyDialog;

    private LoginEntity mLoginEntity;

    public static ChattingPopLogic getInstance(Activity activity) {
        // getInstance does not cache. Each call builds a new object with its own Handler, popup
        // and emoji adapter.
        return new ChattingPopLogic(activity);
    }

    //显示表情键盘
    public void showPopupWindow(GetDynamicBaseEntity dynamicBaseEntity, int position, TLiveCommonListener listener) {
        this.mGetDynamicBaseEntity = dynamicBaseEntity;
        this.mListener = listener;
        this.mPosition = position;
        // A new layout is inflated on every show and set as the content of the PopupWindow, which
        // is created only once. setCurrent binds the fields to the views of that layout.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.senddynamiccomment, null, false);
        setCurrent(view);
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            mPopupWindow.setContentView(view);
        }
        // Being focusable lets the text field take input and the popup receive key events. A
        // non-null background lets outside touches and the back key dismiss it on older platform
        // versions.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The keyboard starts hidden. ADJUST_RESIZE resizes the popup content when the keyboard
        // opens, so the bottom bar stays above the keyboard.
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        ((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public ChattingPopLogic(Activity activity) {
        mActivity = activity;
        mMyDialog = MyDialog.getInstance();
        mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
        // The Handler runs on the main looper, so the delayed messages can change views safely
        // from UI code. Returning false only means the callback did not fully consume the message.
        mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // Message 1 comes after the emoji panel is hidden. It opens the keyboard
                        // and restores the face icon.
                        SystemControllerUtil.getInstance(mActivity).startKeybroad(chatting_face_btn);
                        chatting_face_btn.setBackgroundResource(R.drawable.chatting_face_unselect);
                        break;
                    // Message 2 comes after the keyboard is asked to close. It shows the emoji
                    // panel and switches the button to the keyboard icon.
                    case 2:
                        chatroom_face_layout.setVisibility(View.VISIBLE);
                        chatting_face_btn.setBackgroundResource(R.drawable.chatting_keyword_unselect);
                        break;
                    case 3:
                        // Message 3 dismisses the popup only if the keyboard is not the chosen
                        // input and the emoji panel is hidden.
                        if (!isShowKey && chatroom_face_layout.getVisibility() == View.GONE) {
                            dismissDialog();
                        }
                        break;
                    case KEY_POPWINDOW_DISMISS:
                        mPopupWindow.dismiss();
                        break;
                }
                return false;
            }
        });
    }

    @SuppressWarnings(value = {"unchecked"})
    private void setCurrent(View view) {
        click_view = view.findViewById(R.id.click_view);
        click_view.setOnClickListener(this);

        chatting_face_btn = (Button) view.findViewById(R.id.chatting_face_btn);
        chatting_face_btn.setOnClickListener(this);
        send = (LinearLayout) view.findViewById(R.id.send);
        send.setOnClickListener(this);
        send_msg = (BackEditText) view.findViewById(R.id.send_msg);
        // A tap on the text field while the emoji panel is the chosen input hides the panel and
        // restores the face icon.
        send_msg.setOnClickListener(this);
        send_msg.setHint("发表评论");
        // The back key in this field closes the keyboard and dismisses the popup.
        send_msg.setBackListener(new BackEditText.BackListener() {
            @Override
            public void back(TextView v) {
                dismissDialog();
            }
        });
        chatroom_face_layout = (RelativeLayout) view.findViewById(R.id.chatroom_face_layout);

        // The adapter is built once per instance and reused on later shows. Its listener reads the
        // send_msg field, which setCurrent rebinds, so emoji always go into the latest layout's
        // text field.
        if (mEmojiListAdapter == null) {
            ArrayList mEmoPages = EmojiSpecies.getInstance().mEmoPages;
            TLiveCommonListener listener = new TLiveCommonListener() {
                @Override
                public void commonCallback(boolean isSucess, CommonEntity entity) {
                    // When sucessdes equals this fixed value, a DEL key press is sent to the
                    // field. Any other value goes through Integer.parseInt and is used both to
                    // look up the emoji name and as the drawable id.
                    if (entity.sucessdes.equals("2131231701")) {
                        send_msg.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    } else {
                        insertIcon(SwitcheSpan.getEmojiResIdTo16(entity.sucessdes), Integer.parseInt(entity.sucessdes));
                    }

                }
            };
            mEmojiListAdapter = new EmojiListAdapter(mActivity, mEmoPages, listener);
        }

        ChildViewPagerView viewpager = null;
        // Every show binds a new pager to the shared adapter and resets it to the first page.
        viewpager = (ChildViewPagerView) view.findViewById(R.id.chatroom_viewpager);
        viewpager.setAdapter(mEmojiListAdapter);
        viewpager.setCurrentItem(0);
        viewpager.setPageMargin(0);

        // The indicator is tied to the pager. It uses a 4-unit radius and 8-unit padding, with
        // grey for unselected dots and white for the selected one.
        PageIndicatorView pageIndicatorView = (PageIndicatorView) view.findViewById(R.id.pageIndicatorView);
        pageIndicatorView.setViewPager(viewpager);
        pageIndicatorView.setAnimationType(AnimationType.SLIDE);
        pageIndicatorView.setOrientation(Orientation.HORIZONTAL);
        pageIndicatorView.setRtlMode(RtlMode.Off);
        pageIndicatorView.setInteractiveAnimation(false);
        pageIndicatorView.setAutoVisibility(true);
        pageIndicatorView.setRadius(4);
        pageIndicatorView.setPadding(8);
        pageIndicatorView.setUnselectedColor(mActivity.getResources().getColor(R.color.ue_color_4d4d4d));
        pageIndicatorView.setSelectedColor(mActivity.getResources().getColor(R.color.white));
    }

    /**
     * 插入表情
     *
     * @param emojiName  表情名字
     * @param emojiResId 表情资源Id
     */
    public void insertIcon(String emojiName, int emojiResId) {

        // The span covers the whole emoji name. The name's characters stay in the text, so
        // getText().toString() still contains them, but they are drawn as one 20 dp image.
        SpannableString ss = new SpannableString(emojiName);

        Drawable d = mActivity.getResources().getDrawable(emojiResId);
        d.setBounds(0, 0, DipUtils.dip2px(mActivity, 20), DipUtils.dip2px(mActivity, 20));
        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
        ss.setSpan(span, 0, emojiName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 在光标所在处插入表情
        int start = send_msg.getSelectionStart();
        int end = send_msg.getSelectionEnd();
        // With a plain cursor the span is inserted there; with a selection it replaces the
        // selection. Either way the cursor ends at start + name length. For example, a 4-character
        // name inserted at position 5 leaves the cursor at 9.
        if (start == end) {
            send_msg.getText().insert(start, ss);
        } else {
            send_msg.getText().replace(start, end, ss);
        }
        int selectionStart = start + ss.length();
        send_msg.setSelection(selectionStart);
    }

    private void dismissDialog() {
        // This is a no-op if the popup is null or already hidden. Otherwise the keyboard is shut
        // before the window is dismissed.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            SystemControllerUtil.getInstance(mActivity).shutdownKeybroad(chatting_face_btn);
            mPopupWindow.dismiss();
        }
    }

    private void requestPublicComment() {
        // With no entity stored, nothing happens and the text stays.
        if (mGetDynamicBaseEntity == null) return;
        // This disables the send view in the current layout and clears the field. The next
        // showPopupWindow inflates a new layout with a fresh send view.
        send.setClickable(false);
        send_msg.setText("");
    }

    private void shutdownKeyBoard(boolean clearFocus) {
        isShowKey = false;
        chatting_face_btn.setBackgroundResource(R.drawable.chatting_face_unselect);
        chatroom_face_layout.setVisibility(View.GONE);
        SystemControllerUtil.getInstance(mActivity).shutdownKeybroad(send_msg);

        dismissDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chatting_face_btn:
                // If the panel is showing, it is hidden now and the keyboard opens after 100 ms
                // through message 1. Otherwise the keyboard is asked to close and the panel
                // appears after 150 ms through message 2.
                if (chatroom_face_layout.getVisibility() == View.VISIBLE) {
                    isShowKey = true;
                    chatroom_face_layout.setVisibility(View.GONE);
                    mHandler.sendEmptyMessageDelayed(1, 100);
                } else {
                    isShowKey = false;
                    SystemControllerUtil.getInstance(mActivity).shutdownKeybroad(chatting_face_btn);
                    mHandler.sendEmptyMessageDelayed(2, 150);
                }
                break;
            case R.id.send:
                // Empty text shows a toast asking for content and sends nothing.
                if (!TextUtils.isEmpty(send_msg.getText().toString())) {
                    requestPublicComment();
                } else {
                    mMyDialog.getToast(mActivity, mActivity.getString(R.string.uelive_trends_replycontent));
                }
                break;
            // A tap on the click view closes the popup by the same path as the back key.
            case R.id.click_view:
                dismissDialog();
                break;
            case R.id.send_msg:
                if (!isShowKey) {
                    chatroom_face_layout.setVisibility(View.GONE);
                    chatting_face_btn.setBackgroundResource(R.drawable.chatting_face_unselect);
                }
                break;
            default:
                break;

        }
    }
}
