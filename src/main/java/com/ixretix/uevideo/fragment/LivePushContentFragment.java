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
import com.ixretix.uevideo.db.entity.FriendInfoEntity;
import com.ixretix.uevideo.callback.ChatroomCaromCallBack;
import com.ixretix.uevideo.chatroom.ChatroomCaromLogic;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.PopularLoveLogic;
import com.ixretix.uevideo.gift.SendGiftPopView;
import com.ixretix.uevideo.view.GestueGiftView;
import com.ixretix.uevideo.entity.ChatroomCaromEntity;
import com.ixretix.uevideo.http.entity.AboutBallon;
import com.ixretix.uevideo.http.entity.AnimkeyEntity;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.FunctionItem;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.http.entity.PushInfoEntity;
import com.ixretix.uevideo.http.entity.RedInfoEntity;
import com.ixretix.uevideo.pushlive.LiveChatClickLogic;
import com.ixretix.uevideo.pushlive.LiveGiftAnimLogic;
import com.ixretix.uevideo.pushlive.LiveRoomMessages;
import com.ixretix.uevideo.chatroom.AddFunctionLogic;
import com.ixretix.uevideo.pushlive.LivePkLogic;
import com.ixretix.uevideo.pushlive.LivePushContentPresenter;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.LookModelUtil;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.viewholders.LivePushContentHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of the broadcaster's pager. Page 1 holds the room: the public and private chat pages,
 * the input bar and the room header; page 0 is left empty so a swipe clears the screen. The
 * presenter is made with the fragment, because the activity asks for it as soon as the pager
 * creates the page.
 */
public class LivePushContentFragment extends Fragment implements LivePushContentPresenter.ILivePushContentPresenter,
        View.OnClickListener, UyiLiveInterface.IPublicChatForExternal, UyiLiveInterface.IPrivateChatForExternal,
        UyiLiveInterface.IChatRoomCommonBack {
    private static final int CHAT_PUBLIC = 100;
    private static final int CHAT_PRIVATE = 101;

    private final LivePushContentPresenter mPresenter;
    private LivePushContentHolder holder;
    private NewUyiPublicChatFragment publicChatFragment;
    private NewUyiPrivateChatFragment privateChatFragment;
    private PushInfoEntity mPushInfoEntity;
    private ChatroomRsEntity mChatroomRsEntity;
    private String privateUserInfo;
    private LiveGiftAnimLogic mGiftAnimLogic;
    private LivePkLogic mPkLogic;
    private LiveChatClickLogic mChatClickLogic;
    private PopularLoveLogic mPopularLoveLogic;
    private ChatroomCaromLogic mChatroomCaromLogic;
    private SendGiftPopView sendGiftPopView;
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleUiMessage(msg.what, msg.obj);
        }
    };

    public static LivePushContentFragment getInstant(Bundle args) {
        LivePushContentFragment fragment = new LivePushContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public LivePushContentFragment() {
        mPresenter = new LivePushContentPresenter(this);
    }

    public LivePushContentPresenter gettPresenter() {
        return mPresenter;
    }

    private boolean isContentPage() {
        return getArguments() != null && getArguments().getInt("pageIndex") == 1;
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
        if (!isContentPage()) {
            return new View(getActivity());
        }
        holder = new LivePushContentHolder();
        View view = holder.onCreateView(inflater);
        mGiftAnimLogic = new LiveGiftAnimLogic(getActivity(), holder);
        mPkLogic = new LivePkLogic(getActivity(), holder);
        mChatClickLogic = new LiveChatClickLogic(getActivity(), new LiveChatClickLogic.Page() {
            @Override
            public void showPersonInfo(String userInfo) {
                LivePushContentFragment.this.showPersonInfo(userInfo);
            }

            @Override
            public void sendGiftTo(String userInfo) {
                showGiftPopup(userInfo);
            }

            @Override
            public void sendMessageToOpenFire(String message) {
                mPresenter.sendMessageToOpenFire(message);
            }

            @Override
            public String getNickName() {
                return mPresenter.getNickName();
            }
        });
        holder.pk_layout.setVisibility(View.GONE);
        holder.pk_punishment_rl.setVisibility(View.GONE);
        holder.hdgift_rl.setRoomStyle(1);
        holder.hdgift_rl.setGiftNumListener(new GestueGiftView.OnGestureGiftListener() {
            @Override
            public void getGestureNum(int num) {
                if (sendGiftPopView != null) {
                    sendGiftPopView.setGestureGiftNum(num);
                }
            }

            @Override
            public void dismis() {
                if (sendGiftPopView != null) {
                    sendGiftPopView.setBottomGiftNum(1);
                }
            }
        });
        holder.send.setOnClickListener(this);
        holder.pushlive_camera_iv.setOnClickListener(this);
        holder.blank_view.setVisibility(View.GONE);
        holder.private_newdot_lin.setVisibility(View.GONE);
        LookModelUtil.setModelPushPhoneRoomActivity(getActivity(),
                getSharePreferenceSave().getParameterSharePreference("key_look_model"), holder);
        return view;
    }

    // The chat pages are made once the room is known, since they show its messages. The public
    // page comes first; the chat type the presenter sends with follows the page shown.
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

    // The balloons and the combo button find their views through the activity, so they are made
    // once this page is in it and the room is known.
    private void initRoomLogics() {
        mPkLogic.setChatroomRsEntity(mChatroomRsEntity);
        mChatClickLogic.setChatroomRsEntity(mChatroomRsEntity);
        mPopularLoveLogic = PopularLoveLogic.getInstance(getActivity(), mChatroomRsEntity);
        mChatroomCaromLogic = ChatroomCaromLogic.getInstance(getActivity(), mChatroomRsEntity,
                DB_CommonData.getLoginInfo(getActivity()), new ChatroomCaromCallBack() {
                    @Override
                    public void caromCallBack(ChatroomCaromEntity caromEntity) {
                        holder.hdgift_rl.removeImageViews();
                        mPresenter.handlerSendGiftMessage(caromEntity.mCount, caromEntity.mSendTo, caromEntity.mGoodsListEntity,
                                caromEntity.sendGiftByTypeRs, caromEntity.mCaromCount);
                    }
                });
    }

    // The gift panel sends to the chosen user and reports each gift to the presenter.
    private void showGiftPopup(String sendTo) {
        sendGiftPopView = SendGiftPopView.getInstance(getActivity());
        sendGiftPopView.setiChatRoomCommonBack(this);
        sendGiftPopView.showPopupWindow(mChatroomRsEntity, sendTo, mPresenter);
    }

    // A drawn gift goes to the server with its points, as in the chat room.
    @Override
    public JSONArray getCoordinates() {
        return holder != null ? holder.hdgift_rl.getJsonPoints() : new JSONArray();
    }

    // The broadcaster is signed in; the gift panel asks this page only for the drawn points.
    @Override
    public void showLoginPage() {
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
        if (mPkLogic != null) {
            mPkLogic.onDestroy();
        }
        if (mChatroomCaromLogic != null) {
            mChatroomCaromLogic.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        if (holder == null) {
            return;
        }
        if (v == holder.send) {
            mPresenter.sendChatMessage(holder.send_msg.getText().toString());
        } else {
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
    public void resultOfRequestPushInfo(PushInfoEntity pushInfoEntity, ChatroomRsEntity chatroomRsEntity) {
        mPushInfoEntity = pushInfoEntity;
        mChatroomRsEntity = chatroomRsEntity;
        if (holder == null || chatroomRsEntity == null) {
            return;
        }
        if (publicChatFragment == null) {
            initChatPages();
            initRoomLogics();
        }
        holder.roomid_tv.setText(chatroomRsEntity.roomid);
        if (holder.name_textview != null) {
            holder.name_textview.setText(chatroomRsEntity.roomname);
        }
        if (pushInfoEntity != null && !TextUtils.isEmpty(pushInfoEntity.count)) {
            holder.chatroom_audience_text.setText(pushInfoEntity.count);
        }
        if (!TextUtils.isEmpty(chatroomRsEntity.roomimage)) {
            Glide.with((Activity) getActivity()).load(chatroomRsEntity.roomimage).dontAnimate().into(holder.small_header_imageview);
        }
    }

    @Override
    public PopularLoveLogic getPopularLoveLogic() {
        return mPopularLoveLogic;
    }

    @Override
    public void updateUiHandlerMessage(int valueType, Object object, long delayMillis) {
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(valueType, object), delayMillis);
    }

    // The codes are the presenter's: 3 a top-line gift's count, 5 the anchor was put out of the
    // room, 6 and 7 chat banned and allowed again, 9 balloons sent, 10 the audience count, 12 the
    // gift panel closed, 18 and 24 a gift or level change (the account is read again), 20 and 21
    // the guardian icon on and off, 25 a dialog, 26 a private message arrived while another page
    // shows, 40 the user's limits, 41 a link-style change (which the room does not show), 45 the
    // gift ranking, 52 a room task.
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
            case 3:
                holder.gift_rank_layout.additionalHeadLineNum(String.valueOf(object));
                break;
            case 9:
                holder.gift_rank_layout.additionalBallonNum(LiveRoomMessages.ballonNum(String.valueOf(object)));
                break;
            case 10:
                // As in the room, a count of 50 or less leaves the shown one.
                if (CommonData.isNumeric(String.valueOf(object)) && Integer.parseInt(String.valueOf(object)) > 50) {
                    holder.chatroom_audience_text.setText(String.valueOf(object));
                }
                break;
            case 12:
                holder.chat_viewpager.setCurrentItem(0);
                break;
            case 18:
            case 24:
                mPresenter.onResume();
                break;
            case 20:
                holder.guardiandefault_imageview.setVisibility(View.VISIBLE);
                break;
            case 21:
                holder.guardiandefault_imageview.setVisibility(View.GONE);
                break;
            case 25:
                LiveRoomMessages.showDialog(activity, String.valueOf(object));
                break;
            case 40:
                LiveRoomMessages.applyUserLimit(holder, mPopularLoveLogic, String.valueOf(object));
                break;
            case 45:
                LiveRoomMessages.showGiftRank(holder, (String[]) object);
                break;
            case 52:
                dotTodotTaskType(LiveRoomMessages.roomTask((String[]) object));
                break;
            case 43:
                mPkLogic.pkLooping((String[]) object);
                break;
            default:
                break;
        }
    }

    @Override
    public View getBlankView() {
        return holder != null ? holder.blank_view : null;
    }

    @Override
    public String getAudCount() {
        return holder != null ? holder.chatroom_audience_text.getText().toString() : null;
    }

    // Choosing a gesture gift starts drawing its image on hdgift_rl; leaving it closes the drawing.
    @Override
    public void selectDefine(boolean isGuides, String sendTo, int count) {
        if (holder == null) {
            return;
        }
        if (isGuides) {
            holder.hdgift_rl.selectDefine(sendTo, count);
        } else {
            holder.hdgift_rl.dismiss();
        }
    }

    @Override
    public void startGestureDraw(String multiple, int mSuperimposed) {
        if (mGiftAnimLogic != null) {
            mGiftAnimLogic.startGestureDraw(multiple, mSuperimposed);
        }
    }

    @Override
    public void giftPopuDismiss() {
        if (holder != null) {
            holder.hdgift_rl.dismiss();
        }
    }

    // A gift sent shows the combo button, which sends it again.
    @Override
    public void setCaromBaseInfo(ChatroomCaromEntity caromEntity) {
        if (mChatroomCaromLogic != null) {
            mChatroomCaromLogic.setCaromBaseInfo(caromEntity);
        }
    }

    @Override
    public void updataRedEnvelopLable() {
        if (holder != null) {
            holder.redenvelop_layout.updataRedEnvelopLable();
        }
    }

    @Override
    public void removeViewBySign(String sign) {
        if (holder != null) {
            holder.redenvelop_layout.removeViewBySign(sign);
        }
    }

    @Override
    public void onlyAddRedEnvlable(RedInfoEntity redInfo) {
        if (holder != null) {
            holder.redenvelop_layout.onlyAddRedEnvlable(redInfo);
        }
    }

    @Override
    public void showH5RedEnvelopDialog(RedInfoEntity redInfo) {
        if (holder != null) {
            holder.redenvelop_layout.showH5RedEnvelopDialog(redInfo);
        }
    }

    // The gift panel passes its touches on, so the finger draws on hdgift_rl below it.
    @Override
    public void sentDownEvent(MotionEvent ev) {
        if (holder != null) {
            holder.hdgift_rl.dispatchTouchEvent(ev);
        }
    }

    @Override
    public JSONArray getGestueGiftViewPoint(String isDefine) {
        return holder != null ? holder.hdgift_rl.getJsonPoints(isDefine) : new JSONArray();
    }

    @Override
    public void resuleOfCreateChattRoom() {
    }

    @Override
    public Activity getPushActivity() {
        return getActivity();
    }

    // Out of stealth: the account is read again and the chat name shows the user.
    @Override
    public void changeStealthToOnline() {
        mPresenter.onResume();
        mPresenter.changeMultiUserChatNickName();
    }

    @Override
    public String getPrivateUserInfo() {
        return privateUserInfo;
    }

    @Override
    public void playSingGiftAnim(GoodsListRsEntity goodsListEntity) {
        if (mGiftAnimLogic != null) {
            mGiftAnimLogic.playSingGiftAnim(goodsListEntity);
        }
    }

    @Override
    public void playCombinationAnim(String messageInfo, Bitmap bitmap) {
        if (mGiftAnimLogic != null) {
            mGiftAnimLogic.playCombinationAnim(messageInfo, bitmap);
        }
    }

    @Override
    public void playScreenAnim(String productid, AnimkeyEntity animkeyEntity) {
        if (mGiftAnimLogic != null) {
            mGiftAnimLogic.playScreenAnim(productid, animkeyEntity, "3", mPushInfoEntity != null ? mPushInfoEntity.isoveranim : "1");
        }
    }


    @Override
    public void playFrameAnim(String productid, AnimkeyEntity animkeyEntity) {
        if (mGiftAnimLogic != null) {
            mGiftAnimLogic.playScreenAnim(productid, animkeyEntity, "4", mPushInfoEntity != null ? mPushInfoEntity.isoveranim : "1");
        }
    }

    @Override
    public void playCustomGesutreAnim(JSONObject jsonObject, Bitmap bitmap) {
        if (mGiftAnimLogic != null) {
            mGiftAnimLogic.playCustomGesutreAnim(jsonObject, bitmap);
        }
    }

    // The co-host's video takes the top of the screen, where the ranking and balloon count stand.
    @Override
    public void startConnectMicro() {
        if (holder != null) {
            holder.gift_rank_layout.isShowTopAndBallonCount(View.GONE);
        }
    }

    // A co-host ending ends its PK too.
    @Override
    public void cancelConnectMicro() {
        if (holder != null) {
            holder.gift_rank_layout.isShowTopAndBallonCount(View.VISIBLE);
            mPkLogic.finishPk();
        }
    }

    // The PK heartbeats arrive on the chat's thread.
    @Override
    public void pkLooping(String[] bodys) {
        updateUiHandlerMessage(43, bodys, 0);
    }

    @Override
    public void prase43(String[] bodys) {
        updateUiHandlerMessage(43, bodys, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public SharePreferenceSave getSharePreferenceSave() {
        return SharePreferenceSave.getInstance(getActivity());
    }

    @Override
    public void dispatchTouchEvent(MotionEvent ev) {
        if (holder == null) {
            return;
        }
        if (publicChatFragment == null) {
            return;
        }
        if (holder.chat_viewpager.getCurrentItem() == 0) {
            publicChatFragment.dispatchTouchEvent(ev);
        } else {
            privateChatFragment.dispatchTouchEvent(ev);
        }
    }

    // Back closes the open input bar first.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (holder != null && holder.function_layout.getVisibility() == View.VISIBLE) {
            holder.function_layout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    // Turning the phone moves the red envelopes; a day or night change restyles the page.
    @Override
    public void onSelfConfigurationChanged(Configuration newConfig) {
        if (holder == null) {
            return;
        }
        holder.redenvelop_layout.setCurrentScreenType(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? "0" : "1");
        int night = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (night == Configuration.UI_MODE_NIGHT_NO || night == Configuration.UI_MODE_NIGHT_YES) {
            LookModelUtil.setModelPushPhoneRoomActivity(getActivity(), night == Configuration.UI_MODE_NIGHT_YES ? "2" : "1", holder);
        }
    }

    // The chosen user ("nickname@userid<id>...") becomes the private-chat target and the private
    // page opens.
    @Override
    public void showPersonInfo(String changePrivateUser) {
        if (TextUtils.isEmpty(changePrivateUser) || holder == null) {
            return;
        }
        privateUserInfo = changePrivateUser;
        holder.send_msg.setHint(changePrivateUser.split("@userid", -1)[0]);
        holder.chat_viewpager.setCurrentItem(1);
        mPresenter.setCurrentChatStyle(CHAT_PRIVATE);
    }

    @Override
    public void closeConnmircPkPopuShow() {
    }

    // A room task shows its icon among the functions.
    @Override
    public void dotTodotTaskType(FunctionItem todoTask) {
        if (holder != null && todoTask != null) {
            new AddFunctionLogic(holder.m_recycler_list1, holder.m_recycler_list2, getActivity(), DB_CommonData.getLoginInfo(getActivity()))
                    .setTaskView(holder.dynamic_task_iv).setDynamicTaskRl(holder.dynamic_task_rl).setRedDitView(holder.red_dit_tv)
                    .setDynamicTaskData(todoTask);
        }
    }

    @Override
    public void startPk(JSONObject vedioLinkInfo) {
        if (mPkLogic != null) {
            mPkLogic.startPk(vedioLinkInfo);
        }
    }

    @Override
    public void finishPk() {
        if (mPkLogic != null) {
            mPkLogic.finishPk();
        }
    }

    // The opponent of the running PK, named in the request that ends it.
    @Override
    public FriendInfoEntity getRightPKAnhorInfo() {
        return mPkLogic != null ? mPkLogic.getRightPKAnhorInfo() : null;
    }

    @Override
    public void setAwardBallonData(ArrayList<AboutBallon> messageBallonList) {
        if (mPopularLoveLogic != null) {
            mPopularLoveLogic.setAwardBallonData(messageBallonList);
        }
    }

    @Override
    public void isShowPrivateChatRedDot(boolean isShow) {
        updateUiHandlerMessage(26, isShow, 0);
    }

    @Override
    public void playGiftanimation(String body, JSONObject defineObj, Bitmap bitmap, GoodsListRsEntity entity, String productionid, String roomid) {
        if (mGiftAnimLogic != null) {
            mGiftAnimLogic.playGiftanimation(body, defineObj, bitmap, entity, productionid,
                    mPushInfoEntity != null ? mPushInfoEntity.isoveranim : "1");
        }
    }

    // The states of the room's video logic: 5 co-hosting starts, 8 a PK starts, 9 it ends, 10 a
    // heartbeat.
    @Override
    public void connectMircPkState(int code, Object obj) {
        if (code == 5) {
            startConnectMicro();
        } else if (code == 8) {
            startPk((JSONObject) obj);
        } else if (code == 9) {
            finishPk();
        } else if (code == 10) {
            pkLooping((String[]) obj);
        }
    }

    // The input bar rises above the soft keyboard and drops back when it closes.
    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        if (holder != null) {
            holder.chatroom_chatedit_layout.setTranslationY(height > 0 ? -height : 0);
        }
    }

    @Override
    public void clickableSpan(String userid) {
        if (mChatClickLogic != null) {
            mChatClickLogic.clickableSpan(userid);
        }
    }

    @Override
    public void touchChattingListView() {
    }

    @Override
    public void medalClicked(String medalIcon, String userid) {
        if (mChatClickLogic != null) {
            mChatClickLogic.medalClicked(medalIcon, userid);
        }
    }
}
