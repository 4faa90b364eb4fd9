package com.ixretix.uevideo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.entity.ChatroomCaromEntity;
import com.ixretix.uevideo.function.logic.PopularLoveLogic;
import com.ixretix.uevideo.function.logic.UyiAttentionManageLogic;
import com.ixretix.uevideo.gift.SendGiftPopView;
import com.ixretix.uevideo.http.entity.AboutBallon;
import com.ixretix.uevideo.http.entity.AnimkeyEntity;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.FriendAttendEntity;
import com.ixretix.uevideo.http.entity.FunctionItem;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.http.entity.IsEnterChatroomEntity;
import com.ixretix.uevideo.http.entity.RedInfoEntity;
import com.ixretix.uevideo.liveplay.LivePlayContentPresenter;
import com.ixretix.uevideo.pushlive.LiveGiftAnimLogic;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.LookModelUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.viewholders.LivePlayContentHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of a watched room's pager. Page 1 holds the room: the public and private chat pages,
 * the input bar and the room header; page 0 is left empty so a swipe clears the screen. The room
 * comes in the arguments as "initinfo"; the presenter is made on the activity's first request,
 * right after the page is created.
 */
public class LivePlayContentFragment extends Fragment implements LivePlayContentPresenter.ILivePlayContentPresenter,
        View.OnClickListener, UyiLiveInterface.IPublicChatForExternal, UyiLiveInterface.IPrivateChatForExternal {
    private static final int CHAT_PUBLIC = 100;
    private static final int CHAT_PRIVATE = 101;

    private LivePlayContentPresenter mPresenter;
    private LivePlayContentHolder holder;
    private NewUyiPublicChatFragment publicChatFragment;
    private NewUyiPrivateChatFragment privateChatFragment;
    private ChatroomRsEntity mChatroomRsEntity;
    private IsEnterChatroomEntity mIsEnterChatroomEntity;
    private String privateUserInfo;
    private LiveGiftAnimLogic mGiftAnimLogic;
    private int experienceLevel;
    private boolean isVideoPlaying;
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleUiMessage(msg.what, msg.obj);
        }
    };

    public static LivePlayContentFragment getInstant(Bundle args) {
        LivePlayContentFragment fragment = new LivePlayContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public LivePlayContentPresenter gettPresenter() {
        if (mPresenter == null) {
            mChatroomRsEntity = getArguments() != null ? (ChatroomRsEntity) getArguments().getParcelable("initinfo") : null;
            mPresenter = new LivePlayContentPresenter(this, mChatroomRsEntity != null ? mChatroomRsEntity.roomid : null);
        }
        return mPresenter;
    }

    private boolean isContentPage() {
        return getArguments() != null && getArguments().getInt("pageIndex") == 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isContentPage()) {
            gettPresenter().onCreate(mChatroomRsEntity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!isContentPage()) {
            return new View(getActivity());
        }
        holder = new LivePlayContentHolder();
        View view = holder.onCreateView(inflater);
        mGiftAnimLogic = new LiveGiftAnimLogic(getActivity(), holder);
        holder.send.setOnClickListener(this);
        holder.chatroom_gift_btn.setOnClickListener(this);
        holder.blank_view.setVisibility(View.GONE);
        holder.pushlive_camera_iv.setVisibility(View.GONE);
        holder.private_newdot_lin.setVisibility(View.GONE);
        if (mChatroomRsEntity != null) {
            holder.roomid_tv.setText(mChatroomRsEntity.roomid);
            if (holder.name_textview != null) {
                holder.name_textview.setText(mChatroomRsEntity.roomname);
            }
            if (!TextUtils.isEmpty(mChatroomRsEntity.roomimage)) {
                Glide.with((Activity) getActivity()).load(mChatroomRsEntity.roomimage).dontAnimate().into(holder.small_header_imageview);
            }
        }
        initChatPages();
        LookModelUtil.setModelPhoneRoomActivity(getActivity(),
                getSharePreferenceSave().getParameterSharePreference("key_look_model"), holder);
        // An entry answer or player state that came before the views is shown now.
        showEnterRoomInfo();
        showVideoPlaying();
        return view;
    }

    // The public page comes first; the chat type the presenter sends with follows the page shown.
    private void initChatPages() {
        Bundle chatArgs = new Bundle();
        chatArgs.putParcelable("roominfo", mChatroomRsEntity);
        publicChatFragment = NewUyiPublicChatFragment.getInstant(chatArgs);
        privateChatFragment = NewUyiPrivateChatFragment.getInstant(chatArgs);
        publicChatFragment.getPublicChatPresenter().setIPublicChatForExternal(this);
        privateChatFragment.getPrivateCjatPresemter().setIPrivateChatForExternal(this);
        mPresenter.setPublicChatPresenter(publicChatFragment.getPublicChatPresenter());
        mPresenter.setPrivateChatPresenter(privateChatFragment.getPrivateCjatPresemter());
        holder.chat_viewpager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? publicChatFragment : privateChatFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        holder.chat_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mPresenter.setCurrentChatStyle(position == 0 ? CHAT_PUBLIC : CHAT_PRIVATE);
                if (position == 1) {
                    holder.private_newdot_lin.setVisibility(View.GONE);
                }
            }
        });
        mPresenter.setCurrentChatStyle(CHAT_PUBLIC);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isContentPage()) {
            mPresenter.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHandler.removeCallbacksAndMessages(null);
        if (mGiftAnimLogic != null) {
            mGiftAnimLogic.onDestroy();
        }
        if (mPresenter != null && isContentPage()) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        if (holder != null && v == holder.send) {
            mPresenter.sendChatMessage(holder.send_msg.getText().toString());
        } else if (holder != null && v == holder.chatroom_gift_btn) {
            // The gift panel sends to the room's anchor and reports each gift to the presenter.
            SendGiftPopView.getInstance(getActivity()).showPopupWindow(mChatroomRsEntity, "", mPresenter);
        } else if (mPresenter != null) {
            mPresenter.onClick(v);
        }
    }

    @Override
    public void clearEditText() {
        if (holder != null) {
            holder.send_msg.setText("");
        }
    }

    @Override
    public Activity getPushActivity() {
        return getActivity();
    }

    @Override
    public void updateUiHandlerMessage(int code, Object message, long millis) {
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(code, message), millis);
    }

    // The codes are the presenter's: 5 the viewer was put out of the room, 6 and 7 chat banned and
    // allowed again, 26 a private message arrived while another page shows.
    private void handleUiMessage(int what, Object object) {
        Activity activity = getActivity();
        if (activity == null || holder == null) {
            return;
        }
        switch (what) {
            case 5:
                if (object != null) {
                    MyDialog.getInstance().getToast(activity, String.valueOf(object));
                }
                activity.finish();
                break;
            case 6:
            case 7:
                if (object != null && !TextUtils.isEmpty(String.valueOf(object))) {
                    MyDialog.getInstance().getToast(activity, String.valueOf(object));
                }
                break;
            case 26:
                boolean showDot = Boolean.TRUE.equals(object) && holder.chat_viewpager.getCurrentItem() != 1;
                holder.private_newdot_lin.setVisibility(showDot ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
    }

    // The room is open: the audience count from the entry answer is shown, now or once the views exist.
    @Override
    public void resultOfIsCanEnterRoom(boolean success, String result, IsEnterChatroomEntity isEnterChatroomEntity) {
        mIsEnterChatroomEntity = isEnterChatroomEntity;
        showEnterRoomInfo();
    }

    private void showEnterRoomInfo() {
        if (holder != null && mIsEnterChatroomEntity != null && !TextUtils.isEmpty(mIsEnterChatroomEntity.count)) {
            holder.chatroom_audience_text.setText(mIsEnterChatroomEntity.count);
        }
    }

    @Override
    public void updataIsEnterChatroomEntity(IsEnterChatroomEntity isEnterChatroomEntity) {
        mIsEnterChatroomEntity = isEnterChatroomEntity;
    }

    @Override
    public void dotTodotTaskType(FunctionItem functionItem) {
    }

    @Override
    public void selectDefine(boolean isDefine, String position, int point) {
    }

    @Override
    public void pkLooping(String[] bodys) {
    }

    @Override
    public void playCombinationAnim(String body, Bitmap bodyGiftBitmap) {
        if (mGiftAnimLogic != null) {
            mGiftAnimLogic.playCombinationAnim(body, bodyGiftBitmap);
        }
    }

    @Override
    public void onActivityBackResult(int requestCode, int resultCode, Intent data) {
    }

    // Back closes the open function panel first.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (holder != null && holder.function_layout.getVisibility() == View.VISIBLE) {
            holder.function_layout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void startGestureDraw(String screenurl, int delay) {
        if (mGiftAnimLogic != null) {
            mGiftAnimLogic.startGestureDraw(screenurl, delay);
        }
    }

    @Override
    public void playFrameAnim(String productid, AnimkeyEntity animkeyEntity) {
        if (mGiftAnimLogic != null) {
            mGiftAnimLogic.playScreenAnim(productid, animkeyEntity, "4", mIsEnterChatroomEntity != null ? mIsEnterChatroomEntity.isoveranim : "1");
        }
    }

    @Override
    public void playCustomGesutreAnim(JSONObject mJsonObject, Bitmap bodyGiftBitmap) {
        if (mGiftAnimLogic != null) {
            mGiftAnimLogic.playCustomGesutreAnim(mJsonObject, bodyGiftBitmap);
        }
    }

    @Override
    public void updataExperiencelevel(int experienceLevel) {
        this.experienceLevel = experienceLevel;
    }

    @Override
    public int getExperiencelevel() {
        return experienceLevel;
    }

    @Override
    public JSONArray getGestueGiftViewPoint(String isdefineanim) {
        return holder != null ? holder.hdgift_rl.getJsonPoints(isdefineanim) : new JSONArray();
    }

    @Override
    public void playSingGiftAnim(GoodsListRsEntity mGoodsListRsEntity) {
        if (mGiftAnimLogic != null) {
            mGiftAnimLogic.playSingGiftAnim(mGoodsListRsEntity);
        }
    }

    @Override
    public void playScreenAnim(String productid, AnimkeyEntity animkeyEntity) {
        if (mGiftAnimLogic != null) {
            mGiftAnimLogic.playScreenAnim(productid, animkeyEntity, "3", mIsEnterChatroomEntity != null ? mIsEnterChatroomEntity.isoveranim : "1");
        }
    }


    @Override
    public void giftPopuDismiss() {
    }

    @Override
    public void updataRedEnvelopLable() {
        if (holder != null) {
            holder.redenvelop_layout.updataRedEnvelopLable();
        }
    }

    @Override
    public void resuleOfCreateChattRoom() {
    }

    @Override
    public void prase43(String[] contents) {
    }

    @Override
    public String getPrivateUserInfo() {
        return privateUserInfo;
    }

    // The stream ended or failed; the activity shows its loading layer with the end text.
    @Override
    public void finishPlayVideo() {
        setVideoPlaying(false);
    }

    // The player's state reaches the page's balloons, which fill only while the video plays, as in
    // the chat room; a state that comes before the page's views is applied once they exist.
    private void setVideoPlaying(boolean playing) {
        isVideoPlaying = playing;
        showVideoPlaying();
    }

    private void showVideoPlaying() {
        PopularLoveLogic popularLoveLogic = holder != null ? getPopularLoveLogic() : null;
        if (popularLoveLogic != null) {
            popularLoveLogic.setIsSurfaceDestroyed(!isVideoPlaying);
        }
    }

    @Override
    public void onSelfConfigurationChanged(Configuration newConfig) {
    }

    // Follows the anchor of this room, the one of the entry answer where it names one; signed out,
    // the sign-in page opens instead. A follow is kept as the viewer's relation to the anchor.
    @Override
    public void addAttentionLogic() {
        LoginEntity loginEntity = DB_CommonData.getLoginInfo(null);
        if (mChatroomRsEntity == null || getActivity() == null) {
            return;
        }
        if (loginEntity == null) {
            mPresenter.showLoginPage();
            return;
        }
        ChatroomRsEntity anchor = mChatroomRsEntity;
        if (mIsEnterChatroomEntity != null && mIsEnterChatroomEntity.akey != null) {
            anchor = new ChatroomRsEntity();
            anchor.roomid = mChatroomRsEntity.roomid;
            anchor.userid = mIsEnterChatroomEntity.akey.a_userid;
            anchor.username = mIsEnterChatroomEntity.akey.a_username;
            anchor.userimage = mIsEnterChatroomEntity.akey.a_headiconurl;
        }
        final ChatroomRsEntity followed = anchor;
        UyiAttentionManageLogic attentionLogic = UyiAttentionManageLogic.getIntance(getActivity());
        attentionLogic.setIsToast(true);
        attentionLogic.httpRequest(new UyiAttentionManageLogic.UyiAttentionCallback() {
            @Override
            public void addAttentionResult(boolean isSuccess, FriendAttendEntity attendEntity) {
                if (isSuccess && getActivity() != null) {
                    if (mIsEnterChatroomEntity != null) {
                        mIsEnterChatroomEntity.isattention = "1";
                    }
                    ChatroomUtil.getInstance(getActivity(), mChatroomRsEntity).saveFriendInfo(followed, "1");
                }
            }
        }, 1010, loginEntity.userid, followed.userid, mChatroomRsEntity.roomid);
    }

    @Override
    public void showH5RedEnvelopDialog(RedInfoEntity mRedInfoEntity) {
        if (holder != null) {
            holder.redenvelop_layout.showH5RedEnvelopDialog(mRedInfoEntity);
        }
    }

    @Override
    public void removeViewBySign(String sign) {
        if (holder != null) {
            holder.redenvelop_layout.removeViewBySign(sign);
        }
    }

    @Override
    public String getAudCount() {
        return holder != null ? holder.chatroom_audience_text.getText().toString() : null;
    }

    @Override
    public void cancelConnectMicro() {
    }

    @Override
    public void closeConnmircPkPopuShow() {
    }

    @Override
    public void onlyAddRedEnvlable(RedInfoEntity mRedInfoEntity) {
        if (holder != null) {
            holder.redenvelop_layout.onlyAddRedEnvlable(mRedInfoEntity);
        }
    }

    // The player reports frames; the activity hides its loading layer.
    @Override
    public void videoIsPlaying() {
        setVideoPlaying(true);
    }

    // After a login made from inside the room the presenter reloads the account.
    @Override
    public void reEnterRoomForLogin() {
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    public void sentDownEvent(MotionEvent event) {
    }

    // The chosen user becomes the private-chat target and the private page opens.
    @Override
    public void showPersonInfo(String nickname, String uid) {
        if (TextUtils.isEmpty(uid) || holder == null) {
            return;
        }
        privateUserInfo = nickname + "@userid" + uid;
        holder.send_msg.setHint(nickname);
        holder.chat_viewpager.setCurrentItem(1);
        mPresenter.setCurrentChatStyle(CHAT_PRIVATE);
    }

    // Playback starts: the video loads.
    @Override
    public void startPlayVideo() {
        setVideoPlaying(false);
    }

    // The input bar rises above the soft keyboard and drops back when it closes.
    @Override
    public void onKeyboardHeightChanged(int height, int visibility) {
        if (holder != null) {
            holder.chatroom_chatedit_layout.setTranslationY(height > 0 ? -height : 0);
        }
    }

    @Override
    public SharePreferenceSave getSharePreferenceSave() {
        return SharePreferenceSave.getInstance(getActivity());
    }

    @Override
    public void setCaromBaseInfo(ChatroomCaromEntity chatroomCaromEntity) {
    }

    @Override
    public PopularLoveLogic getPopularLoveLogic() {
        return null;
    }

    @Override
    public void dispatchTouchEvent(MotionEvent ev) {
        if (holder == null) {
            return;
        }
        if (holder.chat_viewpager.getCurrentItem() == 0) {
            publicChatFragment.dispatchTouchEvent(ev);
        } else {
            privateChatFragment.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void onclickPopulerLoveLogic(String content, float pixelScaleX, float pixelScaleY) {
    }

    @Override
    public void finishPk() {
    }

    @Override
    public void startConnectMicro() {
    }

    @Override
    public void startPk(JSONObject jsonObject) {
    }

    @Override
    public void setAwardBallonData(ArrayList<AboutBallon> messageBallonList) {
    }

    @Override
    public void isShowPrivateChatRedDot(boolean isShow) {
        updateUiHandlerMessage(26, isShow, 0);
    }

    @Override
    public void playGiftanimation(String body, JSONObject defineObj, Bitmap bitmap, GoodsListRsEntity entity, String productionid, String roomid) {
    }

    @Override
    public void connectMircPkState(int code, Object obj) {
    }

    @Override
    public void clickableSpan(String userid) {
    }

    @Override
    public void touchChattingListView() {
    }

    @Override
    public void medalClicked(String medalIcon, String userid) {
    }
}
