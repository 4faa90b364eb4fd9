package com.ixretix.uevideo.fragment;

import android.app.Activity;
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
import com.ixretix.uevideo.callback.ChatroomCaromCallBack;
import com.ixretix.uevideo.chatroom.AddFunctionLogic;
import com.ixretix.uevideo.chatroom.ChatroomCaromLogic;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.entity.ChatroomCaromEntity;
import com.ixretix.uevideo.function.logic.PopularLoveLogic;
import com.ixretix.uevideo.gift.SendGiftPopView;
import com.ixretix.uevideo.http.entity.AboutBallon;
import com.ixretix.uevideo.http.entity.AnchorInfoEntity;
import com.ixretix.uevideo.http.entity.AnimkeyEntity;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.FunctionItem;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.http.entity.RedInfoEntity;
import com.ixretix.uevideo.popwindow.AudienceListPopLogic;
import com.ixretix.uevideo.pushlive.LiveChatClickLogic;
import com.ixretix.uevideo.pushlive.LiveGiftAnimLogic;
import com.ixretix.uevideo.pushlive.LivePkLogic;
import com.ixretix.uevideo.pushlive.LiveRoomMessages;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.SharePreferenceSave;
import com.ixretix.uevideo.view.GestueGiftView;
import com.ixretix.uevideo.viewholders.LivePushContentHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of a live room's pager, the broadcaster's or a viewer's. Page 1 holds the room: the
 * public and private chat pages, the input bar, the room header, gifts, PK and red envelopes;
 * page 0 is left empty so a swipe clears the screen. Each page adds only what differs.
 */
public abstract class LiveContentFragment extends Fragment implements View.OnClickListener, LiveChatClickLogic.Page,
        UyiLiveInterface.IPublicChatForExternal, UyiLiveInterface.IPrivateChatForExternal,
        UyiLiveInterface.IChatRoomCommonBack {
    private static final int CHAT_PUBLIC = 100;
    private static final int CHAT_PRIVATE = 101;

    LivePushContentHolder holder;
    private NewUyiPublicChatFragment publicChatFragment;
    private NewUyiPrivateChatFragment privateChatFragment;
    ChatroomRsEntity mChatroomRsEntity;
    private String privateUserInfo;
    private LiveGiftAnimLogic mGiftAnimLogic;
    LivePkLogic mPkLogic;
    private LiveChatClickLogic mChatClickLogic;
    PopularLoveLogic mPopularLoveLogic;
    private ChatroomCaromLogic mChatroomCaromLogic;
    private SendGiftPopView sendGiftPopView;
    private AudienceListPopLogic mAudienceListPopLogic;
    // The audience list's count shows in the page's audience text; a name closes the list and opens
    // the user's card, as in the chat.
    private final UyiLiveInterface.IAudiencelistPopLogic audienceListCallBack = new UyiLiveInterface.IAudiencelistPopLogic() {
        @Override
        public void setAudListData(String audienceNum, boolean isNeedRefresh) {
            holder.chatroom_audience_text.setText(audienceNum);
        }

        @Override
        public boolean clickableSpan(String message) {
            mAudienceListPopLogic.dismiss();
            LiveContentFragment.this.clickableSpan(message);
            return false;
        }

        @Override
        public void medalClicked(String from, String message) {
        }

        @Override
        public void touchChattingListView() {
        }
    };
    final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleUiMessage(msg.what, msg.obj);
        }
    };

    public abstract UyiLiveInterface.ILiveContentPresenter gettPresenter();

    abstract LivePushContentHolder newHolder();

    abstract void setLookModel(String look);

    // The room's isoveranim, "1" until it is known.
    abstract String isOverAnim();

    // The anchor that the gift panel and the combo send to; none sends to the room's owner.
    AnchorInfoEntity getAkey() {
        return null;
    }

    // The level type of the audience list, from the entry answer where the page has one.
    String getLevelType() {
        return "1";
    }

    boolean isContentPage() {
        return getArguments() != null && getArguments().getInt("pageIndex") == 1;
    }

    // The holder is set once its views are found, since the chat's thread reads them through it.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!isContentPage()) {
            return new View(getActivity());
        }
        LivePushContentHolder views = newHolder();
        View view = views.onCreateView(inflater);
        holder = views;
        mGiftAnimLogic = new LiveGiftAnimLogic(getActivity(), holder);
        mPkLogic = new LivePkLogic(getActivity(), holder);
        mChatClickLogic = new LiveChatClickLogic(getActivity(), this);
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
        holder.over_audience_layout.setOnClickListener(this);
        holder.blank_view.setVisibility(View.GONE);
        holder.private_newdot_lin.setVisibility(View.GONE);
        setLookModel(getSharePreferenceSave().getParameterSharePreference("key_look_model"));
        return view;
    }

    // The public page comes first; the chat type the presenter sends with follows the page shown.
    // The presenter gets the chat pages once they are made (they show a line only then); the watch
    // page's chat can start before, and its presenter then hands them the lines it brought.
    void initChatPages() {
        Bundle chatArgs = new Bundle();
        chatArgs.putParcelable("roominfo", mChatroomRsEntity);
        publicChatFragment = NewUyiPublicChatFragment.getInstant(chatArgs);
        privateChatFragment = NewUyiPrivateChatFragment.getInstant(chatArgs);
        publicChatFragment.getPublicChatPresenter().setIPublicChatForExternal(this);
        privateChatFragment.getPrivateCjatPresemter().setIPrivateChatForExternal(this);
        holder.chat_viewpager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            private boolean made;

            @Override
            public Fragment getItem(int position) {
                return position == 0 ? publicChatFragment : privateChatFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public void finishUpdate(ViewGroup container) {
                super.finishUpdate(container);
                if (!made) {
                    made = true;
                    gettPresenter().setPublicChatPresenter(publicChatFragment.getPublicChatPresenter());
                    gettPresenter().setPrivateChatPresenter(privateChatFragment.getPrivateCjatPresemter());
                    gettPresenter().setCurrentChatStyle(CHAT_PUBLIC);
                }
            }
        });
        holder.chat_viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                gettPresenter().setCurrentChatStyle(position == 0 ? CHAT_PUBLIC : CHAT_PRIVATE);
                if (position == 1) {
                    holder.private_newdot_lin.setVisibility(View.GONE);
                }
            }
        });
    }

    // The balloons and the combo button find their views through the activity, so they are made
    // once this page is in it and the room is known.
    void initRoomLogics() {
        mPkLogic.setChatroomRsEntity(mChatroomRsEntity);
        mChatClickLogic.setChatroomRsEntity(mChatroomRsEntity);
        mPopularLoveLogic = PopularLoveLogic.getInstance(getActivity(), mChatroomRsEntity);
        mChatroomCaromLogic = ChatroomCaromLogic.getInstance(getActivity(), mChatroomRsEntity,
                DB_CommonData.getLoginInfo(getActivity()), new ChatroomCaromCallBack() {
                    @Override
                    public void caromCallBack(ChatroomCaromEntity caromEntity) {
                        holder.hdgift_rl.removeImageViews();
                        gettPresenter().handlerSendGiftMessage(caromEntity.mCount, caromEntity.mSendTo, caromEntity.mGoodsListEntity,
                                caromEntity.sendGiftByTypeRs, caromEntity.mCaromCount);
                    }
                });
    }

    void showRoomHeader() {
        holder.roomid_tv.setText(mChatroomRsEntity.roomid);
        if (holder.name_textview != null) {
            holder.name_textview.setText(mChatroomRsEntity.roomname);
        }
        if (!TextUtils.isEmpty(mChatroomRsEntity.roomimage)) {
            Glide.with((Activity) getActivity()).load(mChatroomRsEntity.roomimage).dontAnimate().into(holder.small_header_imageview);
        }
    }

    // The gift panel sends to the chosen user (the anchor when none) and reports each gift to the
    // presenter.
    @Override
    public void sendGiftTo(String sendTo) {
        sendGiftPopView = SendGiftPopView.getInstance(getActivity());
        sendGiftPopView.setiChatRoomCommonBack(this);
        sendGiftPopView.setAkey(getAkey());
        sendGiftPopView.showPopupWindow(mChatroomRsEntity, sendTo, gettPresenter());
    }

    @Override
    public void sendMessageToOpenFire(String message) {
        gettPresenter().sendMessageToOpenFire(message);
    }

    @Override
    public String getNickName() {
        return gettPresenter().getNickName();
    }

    // A drawn gift goes to the server with its points, as in the chat room.
    @Override
    public JSONArray getCoordinates() {
        return holder != null ? holder.hdgift_rl.getJsonPoints() : new JSONArray();
    }

    // The broadcaster is signed in; the gift panel asks that page only for the drawn points.
    @Override
    public void showLoginPage() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isContentPage()) {
            gettPresenter().onResume();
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
        if (holder != null && v == holder.send) {
            gettPresenter().sendChatMessage(holder.send_msg.getText().toString());
        } else if (holder != null && v == holder.chatroom_gift_btn) {
            sendGiftTo("");
        } else if (holder != null && v == holder.over_audience_layout) {
            mAudienceListPopLogic = AudienceListPopLogic.getInstance(getActivity(), getLevelType(), mChatroomRsEntity, audienceListCallBack);
            mAudienceListPopLogic.showPopupWindow();
        } else {
            gettPresenter().onClick(v);
        }
    }

    public void clearEditText() {
        if (holder != null) {
            holder.send_msg.setText("");
        }
    }

    public Activity getPushActivity() {
        return getActivity();
    }

    public void updateUiHandlerMessage(int code, Object message, long millis) {
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(code, message), millis);
    }

    // The codes are the presenters': 3 a top-line gift's count, 4 a gift that sends balloons, 5
    // the user was put out of the room, 6 and 7 chat banned and allowed again, 9 balloons sent, 10
    // the audience count, 12 the gift panel closed, 18 and 24 a gift or level change (the account
    // is read again), 20 and 21 the guardian icon on and off, 25 a dialog, 26 a private message
    // arrived while another page shows, 40 the user's limits, 41 a link-style change (which the
    // room does not show), 43 a PK heartbeat, 45 the gift ranking, 52 a room task, 300 an entry
    // effect.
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
            case 4:
                onclickPopulerLoveLogic("2", -1, -1);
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
                gettPresenter().onResume();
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
            case 43:
                mPkLogic.pkLooping((String[]) object);
                break;
            case 45:
                LiveRoomMessages.showGiftRank(holder, (String[]) object);
                break;
            case 52:
                dotTodotTaskType(LiveRoomMessages.roomTask((String[]) object));
                break;
            case 300:
                mGiftAnimLogic.playScreenAnim(null, (AnimkeyEntity) object, "3", isOverAnim());
                break;
            default:
                break;
        }
    }

    // The broadcaster sends no balloons.
    public void onclickPopulerLoveLogic(String content, float pixelScaleX, float pixelScaleY) {
    }

    public String getAudCount() {
        return holder != null ? holder.chatroom_audience_text.getText().toString() : null;
    }

    // Choosing a gesture gift starts drawing its image on hdgift_rl; leaving it closes the drawing.
    public void selectDefine(boolean isDefine, String sendTo, int count) {
        if (holder == null) {
            return;
        }
        if (isDefine) {
            holder.hdgift_rl.selectDefine(sendTo, count);
        } else {
            holder.hdgift_rl.dismiss();
        }
    }

    public void giftPopuDismiss() {
        if (holder != null) {
            holder.hdgift_rl.dismiss();
        }
    }

    // A gift sent shows the combo button, which sends it again.
    public void setCaromBaseInfo(ChatroomCaromEntity caromEntity) {
        if (mChatroomCaromLogic != null) {
            mChatroomCaromLogic.setAkey(getAkey());
            mChatroomCaromLogic.setCaromBaseInfo(caromEntity);
        }
    }

    public void updataRedEnvelopLable() {
        if (holder != null) {
            holder.redenvelop_layout.updataRedEnvelopLable();
        }
    }

    public void removeViewBySign(String sign) {
        if (holder != null) {
            holder.redenvelop_layout.removeViewBySign(sign);
        }
    }

    public void onlyAddRedEnvlable(RedInfoEntity redInfo) {
        if (holder != null) {
            holder.redenvelop_layout.onlyAddRedEnvlable(redInfo);
        }
    }

    public void showH5RedEnvelopDialog(RedInfoEntity redInfo) {
        if (holder != null) {
            holder.redenvelop_layout.showH5RedEnvelopDialog(redInfo);
        }
    }

    // The gift panel passes its touches on, so the finger draws on hdgift_rl below it.
    public void sentDownEvent(MotionEvent ev) {
        if (holder != null) {
            holder.hdgift_rl.dispatchTouchEvent(ev);
        }
    }

    public JSONArray getGestueGiftViewPoint(String isDefine) {
        return holder != null ? holder.hdgift_rl.getJsonPoints(isDefine) : new JSONArray();
    }

    public void resuleOfCreateChattRoom() {
    }

    public String getPrivateUserInfo() {
        return privateUserInfo;
    }

    public void startGestureDraw(String screenurl, int delay) {
        if (mGiftAnimLogic != null) {
            mGiftAnimLogic.startGestureDraw(screenurl, delay);
        }
    }

    public void playSingGiftAnim(GoodsListRsEntity goodsListEntity) {
        if (mGiftAnimLogic != null) {
            mGiftAnimLogic.playSingGiftAnim(goodsListEntity);
        }
    }

    public void playCombinationAnim(String body, Bitmap bitmap) {
        if (mGiftAnimLogic != null) {
            mGiftAnimLogic.playCombinationAnim(body, bitmap);
        }
    }

    public void playScreenAnim(String productid, AnimkeyEntity animkeyEntity) {
        if (mGiftAnimLogic != null) {
            mGiftAnimLogic.playScreenAnim(productid, animkeyEntity, "3", isOverAnim());
        }
    }

    public void playFrameAnim(String productid, AnimkeyEntity animkeyEntity) {
        if (mGiftAnimLogic != null) {
            mGiftAnimLogic.playScreenAnim(productid, animkeyEntity, "4", isOverAnim());
        }
    }

    public void playCustomGesutreAnim(JSONObject jsonObject, Bitmap bitmap) {
        if (mGiftAnimLogic != null) {
            mGiftAnimLogic.playCustomGesutreAnim(jsonObject, bitmap);
        }
    }

    public void playGiftanimation(String body, JSONObject defineObj, Bitmap bitmap, GoodsListRsEntity entity, String productionid, String roomid) {
        if (mGiftAnimLogic != null) {
            mGiftAnimLogic.playGiftanimation(body, defineObj, bitmap, entity, productionid, isOverAnim());
        }
    }

    // The co-host's video takes the top of the screen, where the ranking and balloon count stand.
    public void startConnectMicro() {
        if (holder != null) {
            holder.gift_rank_layout.isShowTopAndBallonCount(View.GONE);
        }
    }

    // A co-host ending ends its PK too.
    public void cancelConnectMicro() {
        if (holder != null) {
            holder.gift_rank_layout.isShowTopAndBallonCount(View.VISIBLE);
            mPkLogic.finishPk();
        }
    }

    // The PK heartbeats arrive on the chat's thread.
    public void pkLooping(String[] bodys) {
        updateUiHandlerMessage(43, bodys, 0);
    }

    public void prase43(String[] bodys) {
        updateUiHandlerMessage(43, bodys, 0);
    }

    public void startPk(JSONObject jsonObject) {
        if (mPkLogic != null) {
            mPkLogic.startPk(jsonObject);
        }
    }

    public void finishPk() {
        if (mPkLogic != null) {
            mPkLogic.finishPk();
        }
    }

    // The states of the room's video logic: 5 co-hosting starts, 8 a PK starts, 9 it ends, 10 a
    // heartbeat.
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

    public void closeConnmircPkPopuShow() {
    }

    public SharePreferenceSave getSharePreferenceSave() {
        return SharePreferenceSave.getInstance(getActivity());
    }

    public void dispatchTouchEvent(MotionEvent ev) {
        if (holder == null || publicChatFragment == null) {
            return;
        }
        if (holder.chat_viewpager.getCurrentItem() == 0) {
            publicChatFragment.dispatchTouchEvent(ev);
        } else {
            privateChatFragment.dispatchTouchEvent(ev);
        }
    }

    // Back closes the open function panel first.
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (holder != null && holder.function_layout.getVisibility() == View.VISIBLE) {
            holder.function_layout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    // Turning the phone moves the red envelopes; a day or night change restyles the page.
    public void onSelfConfigurationChanged(Configuration newConfig) {
        if (holder == null) {
            return;
        }
        holder.redenvelop_layout.setCurrentScreenType(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? "0" : "1");
        int night = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (night == Configuration.UI_MODE_NIGHT_NO || night == Configuration.UI_MODE_NIGHT_YES) {
            setLookModel(night == Configuration.UI_MODE_NIGHT_YES ? "2" : "1");
        }
    }

    // The chosen user ("nickname@userid<id>...") becomes the private-chat target and the private
    // page opens.
    @Override
    public void showPersonInfo(String userInfo) {
        if (TextUtils.isEmpty(userInfo) || holder == null) {
            return;
        }
        privateUserInfo = userInfo;
        holder.send_msg.setHint(userInfo.split("@userid", -1)[0]);
        holder.chat_viewpager.setCurrentItem(1);
        gettPresenter().setCurrentChatStyle(CHAT_PRIVATE);
    }

    // A room task shows its icon among the functions.
    public void dotTodotTaskType(FunctionItem todoTask) {
        if (holder != null && todoTask != null) {
            new AddFunctionLogic(holder.m_recycler_list1, holder.m_recycler_list2, getActivity(), DB_CommonData.getLoginInfo(getActivity()))
                    .setTaskView(holder.dynamic_task_iv).setDynamicTaskRl(holder.dynamic_task_rl).setRedDitView(holder.red_dit_tv)
                    .setDynamicTaskData(todoTask);
        }
    }

    public PopularLoveLogic getPopularLoveLogic() {
        return mPopularLoveLogic;
    }

    public void setAwardBallonData(ArrayList<AboutBallon> messageBallonList) {
        if (mPopularLoveLogic != null) {
            mPopularLoveLogic.setAwardBallonData(messageBallonList);
        }
    }

    public void isShowPrivateChatRedDot(boolean isShow) {
        updateUiHandlerMessage(26, isShow, 0);
    }

    // The input bar rises above the soft keyboard and drops back when it closes.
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
