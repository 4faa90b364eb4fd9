package com.ixretix.uevideo.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixretix.uevideo.db.entity.FriendInfoEntity;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.PushInfoEntity;
import com.ixretix.uevideo.pushlive.LivePushContentPresenter;
import com.ixretix.uevideo.util.LookModelUtil;
import com.ixretix.uevideo.viewholders.LivePushContentHolder;

/**
 * One page of the broadcaster's pager (see LiveContentFragment). The presenter is made with the
 * fragment, because the activity asks for it as soon as the pager creates the page; the room and
 * its chat pages come with the start reply.
 */
public class LivePushContentFragment extends LiveContentFragment implements LivePushContentPresenter.ILivePushContentPresenter {
    private final LivePushContentPresenter mPresenter;
    private PushInfoEntity mPushInfoEntity;

    public static LivePushContentFragment getInstant(Bundle args) {
        LivePushContentFragment fragment = new LivePushContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public LivePushContentFragment() {
        mPresenter = new LivePushContentPresenter(this);
    }

    @Override
    public LivePushContentPresenter gettPresenter() {
        return mPresenter;
    }

    @Override
    LivePushContentHolder newHolder() {
        return new LivePushContentHolder();
    }

    @Override
    void setLookModel(String look) {
        LookModelUtil.setModelPushPhoneRoomActivity(getActivity(), look, holder);
    }

    @Override
    String isOverAnim() {
        return mPushInfoEntity != null ? mPushInfoEntity.isoveranim : "1";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isContentPage()) {
            mPresenter.onCreate(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (holder != null) {
            holder.pushlive_camera_iv.setOnClickListener(this);
            holder.chatroom_gift_btn.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void resultOfRequestPushInfo(PushInfoEntity pushInfoEntity, ChatroomRsEntity chatroomRsEntity) {
        mPushInfoEntity = pushInfoEntity;
        mChatroomRsEntity = chatroomRsEntity;
        if (holder == null || chatroomRsEntity == null) {
            return;
        }
        if (getPopularLoveLogic() == null) {
            initChatPages();
            initRoomLogics();
        }
        showRoomHeader();
        if (pushInfoEntity != null && !TextUtils.isEmpty(pushInfoEntity.count)) {
            holder.chatroom_audience_text.setText(pushInfoEntity.count);
        }
    }

    @Override
    public View getBlankView() {
        return holder != null ? holder.blank_view : null;
    }

    // Out of stealth: the account is read again and the chat name shows the user.
    @Override
    public void changeStealthToOnline() {
        mPresenter.onResume();
        mPresenter.changeMultiUserChatNickName();
    }

    // The opponent of the running PK, named in the request that ends it.
    @Override
    public FriendInfoEntity getRightPKAnhorInfo() {
        return mPkLogic != null ? mPkLogic.getRightPKAnhorInfo() : null;
    }
}
