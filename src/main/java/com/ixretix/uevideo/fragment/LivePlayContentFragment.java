package com.ixretix.uevideo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixretix.uevideo.activity.LivePlayActivity;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.function.logic.LimitByUnPhoneLogic;
import com.ixretix.uevideo.function.logic.PopularLoveLogic;
import com.ixretix.uevideo.function.logic.UyiAttentionManageLogic;
import com.ixretix.uevideo.http.entity.AnchorInfoEntity;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.FriendAttendEntity;
import com.ixretix.uevideo.http.entity.IsEnterChatroomEntity;
import com.ixretix.uevideo.liveplay.LivePlayContentPresenter;
import com.ixretix.uevideo.util.LookModelUtil;
import com.ixretix.uevideo.viewholders.LivePlayContentHolder;
import com.ixretix.uevideo.viewholders.LivePushContentHolder;

/**
 * One page of a watched room's pager (see LiveContentFragment). The room comes in the arguments
 * as "initinfo"; the presenter is made on the activity's first request, right after the page is
 * created.
 */
public class LivePlayContentFragment extends LiveContentFragment implements LivePlayContentPresenter.ILivePlayContentPresenter {
    private LivePlayContentPresenter mPresenter;
    private IsEnterChatroomEntity mIsEnterChatroomEntity;
    private int experienceLevel;
    private boolean isVideoPlaying;

    public static LivePlayContentFragment getInstant(Bundle args) {
        LivePlayContentFragment fragment = new LivePlayContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public LivePlayContentPresenter gettPresenter() {
        if (mPresenter == null) {
            mChatroomRsEntity = getArguments() != null ? (ChatroomRsEntity) getArguments().getParcelable("initinfo") : null;
            mPresenter = new LivePlayContentPresenter(this, mChatroomRsEntity != null ? mChatroomRsEntity.roomid : null);
        }
        return mPresenter;
    }

    @Override
    LivePushContentHolder newHolder() {
        return new LivePlayContentHolder();
    }

    @Override
    void setLookModel(String look) {
        LookModelUtil.setModelPhoneRoomActivity(getActivity(), look, (LivePlayContentHolder) holder);
    }

    @Override
    String isOverAnim() {
        return mIsEnterChatroomEntity != null ? mIsEnterChatroomEntity.isoveranim : "1";
    }

    @Override
    AnchorInfoEntity getAkey() {
        return mIsEnterChatroomEntity != null ? mIsEnterChatroomEntity.akey : null;
    }

    @Override
    String getLevelType() {
        return mIsEnterChatroomEntity != null ? mIsEnterChatroomEntity.leveltype : "1";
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
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (holder != null) {
            holder.chatroom_gift_btn.setOnClickListener(this);
            holder.pushlive_camera_iv.setVisibility(View.GONE);
            if (mChatroomRsEntity != null) {
                showRoomHeader();
            }
            initChatPages();
        }
        return view;
    }

    // The balloons and the combo button find their views through the activity, so they are made
    // once this page is in it.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (holder == null) {
            return;
        }
        initRoomLogics();
        mPopularLoveLogic.setPopularLovelCallBack(mPresenter);
        mPopularLoveLogic.setUserGuideListLogic(((LivePlayActivity) getActivity()).getUserGuideListLogic());
        // An entry answer or player state that came before the views is shown now.
        showEnterRoomInfo();
        showVideoPlaying();
    }

    @Override
    public void showLoginPage() {
        mPresenter.showLoginPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null && isContentPage()) {
            mPresenter.onDestroy();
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
        // The balloons take the answer as in the chat room; the awards already won follow 500 ms later.
        final PopularLoveLogic popularLoveLogic = holder != null ? getPopularLoveLogic() : null;
        final IsEnterChatroomEntity entity = mIsEnterChatroomEntity;
        if (popularLoveLogic != null && entity != null) {
            popularLoveLogic.initBallonIsShow(entity.servermark);
            if (entity.r_auth != null) {
                popularLoveLogic.sendPopularLove(entity.r_auth.btime, entity.r_auth.bcount);
            }
            popularLoveLogic.updataIsVBalloon(entity.isvballoon);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popularLoveLogic.setAwardBallonData(entity.blist);
                }
            }, 500);
        }
    }

    @Override
    public void updataIsEnterChatroomEntity(IsEnterChatroomEntity isEnterChatroomEntity) {
        mIsEnterChatroomEntity = isEnterChatroomEntity;
    }

    @Override
    public void onActivityBackResult(int requestCode, int resultCode, Intent data) {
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
    public void startActivity() {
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
        }, UyiAttentionManageLogic.ADD_ATTENTION, loginEntity.userid, followed.userid, mChatroomRsEntity.roomid);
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
    public void showPersonInfo(String nickname, String uid) {
        if (!TextUtils.isEmpty(uid)) {
            showPersonInfo(nickname + "@userid" + uid);
        }
    }

    // Playback starts: the video loads.
    @Override
    public void startPlayVideo() {
        setVideoPlaying(false);
    }

    // Sends balloons as the room does: type "1" as many as the level allows (one up to level 10,
    // one more for each level above), "2" all that are ready unless the account has no bound
    // phone, any other one.
    @Override
    public void onclickPopulerLoveLogic(String content, float pixelScaleX, float pixelScaleY) {
        LoginEntity loginEntity = DB_CommonData.getLoginInfo(getActivity());
        if (mPopularLoveLogic == null || loginEntity == null) {
            return;
        }
        int count = mPopularLoveLogic.getCurrentBalloonCount();
        if ("1".equals(content)) {
            count = Math.min(count, experienceLevel >= 11 ? 1 + (experienceLevel - 10) : 1);
        } else if ("2".equals(content)) {
            LimitByUnPhoneLogic limitByUnPhoneLogic = new LimitByUnPhoneLogic(getActivity(), loginEntity);
            if (count > 0 && limitByUnPhoneLogic.isLimitActivity()) {
                limitByUnPhoneLogic.setHandlerMessage(1);
                return;
            }
        } else {
            count = 1;
        }
        mPopularLoveLogic.onclickPopulerLoveLayout(mPresenter, pixelScaleX, pixelScaleY, count);
    }
}
