/*
 * Gathers the callback interfaces through which the live room's pages, dialogs, H5 pages,
 * downloads and permission prompts report back to their owners; it holds no code. Nested
 * interfaces of an interface are implicitly public and static, so each is implemented on its own,
 * by whichever page or logic owns that event. The four H5 callbacks all extend the empty
 * IH5BaseCallBAck, so one reference of that type can hold any of them. IAudiencelistPopLogic and
 * ILiveContentPresenter extend interfaces declared in other packages and inherit their methods.
 */
package com.ixretix.uevideo.pushlive;

import android.content.Intent;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.view.View;

import com.faceunity.nama.FURenderer;
import com.ixretix.uevideo.callback.CollectURLNameCallBack;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.dialog.MyAlertDialog;
import com.ixretix.uevideo.gift.GoodsListCallBack;
import com.ixretix.uevideo.http.entity.FunctionItem;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.http.entity.MessageEntityRs;
import com.ixretix.uevideo.http.entity.PrettyCodeRecommendtListEntity;
import com.ixretix.uevideo.http.entity.RedEnvolopSign;
import com.ixretix.uevideo.http.entity.SaveAccountEntity;
import com.ixretix.uevideo.http.entity.SendGiftByTypeRs;
import com.ixretix.uevideo.http.entity.UpdateVersionRs;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONArray;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 直播间及各页面的回调接口
 */
public interface UyiLiveInterface {

    /** 房间功能列表点击 */
    interface AddFunctionCallBack {
        void functionCallback(FunctionItem item);
    }

    /** 进场动画状态 */
    interface AnimalListener {
        /**
         * The three end events are separate methods, so an implementer must provide all three even
         * if it reacts to only one phase.
         */
        void enterAnimmalEnd();

        void pauseAnimalEnd();

        void quitAnimalEnd();
    }

    /** 气球显示状态 */
    interface BallonStatus {
        void ballonStatus(int visibility, int style);
    }

    /** 座驾离开 */
    interface CarLeaveCallBack {
        void carLeave(String carid);
    }

    /** 连麦PK方式选择 */
    interface ConnMircPkStyle {
        /**
         * Takes a plain Object, so the implementer has to cast it to whatever entity the selector
         * passes.
         */
        void onSelect(Object entity);
    }

    /** 连麦地址 */
    interface ConnectionMircCallBack {
        void initConnMirc(String videoUrl);
    }

    /** 每日任务红点 */
    interface DailyCallBack {
        void refreshRedDit(String type);
    }

    /** 权限被拒后的自定义提示框 */
    interface DeniedDialog {
        void showDialog();
    }

    /** 对话框样式 */
    interface DialogStyle {
        /**
         * Receives the MyAlertDialog builder itself, so the implementer sets the style directly on
         * it.
         */
        void dialogStyle(MyAlertDialog.Builder builder);
    }

    /** 版本信息 */
    interface GetVersionCallBack {
        void getVersionInfo(UpdateVersionRs updateVersionRs);
    }

    /** 观众头像点击 */
    interface IAudienceCircleAdapter {
        void onClickPerson(int position);
    }

    /** 观众列表人数，列表中的点击 */
    interface IAudiencelistPopLogic extends CollectURLNameCallBack {
        /**
         * Implementers also owe every method of CollectURLNameCallBack; isNeedRefresh travels with
         * the count in the same call.
         */
        void setAudListData(String audienceNum, boolean isNeedRefresh);
    }

    /** 购买靓号 */
    interface IBuyPrettyCode {
        void selectPrettyCode(PrettyCodeRecommendtListEntity entity, String prettycode);
    }

    /** 房间公共回调 */
    interface IChatRoomCommonBack {
        void showLoginPage();

        JSONArray getCoordinates();
    }

    /** 直播间内容页的Presenter：观看页与推流页共用的调用 */
    interface ILiveContentPresenter extends GoodsListCallBack {
        void setPublicChatPresenter(PublicChatPresenter publicChatPresenter);

        void setPrivateChatPresenter(PrivateChatPresenter privateChatPresenter);

        void setCurrentChatStyle(int style);

        /**
         * Returns a boolean result, unlike sendMessageToOpenFire, which returns nothing.
         */
        boolean sendChatMessage(String message);

        void sendMessageToOpenFire(String message);

        String getNickName();

        /**
         * One call carries the count, the receiver, the goods, the server's SendGiftByTypeRs and
         * the combo count together.
         */
        void handlerSendGiftMessage(int count, String sendTo, GoodsListRsEntity goods, SendGiftByTypeRs rs, int caromCount);

        void onResume();

        void onClick(View view);
    }

    /** 弹幕消息 */
    interface IDanMakuChatMessage {
        /**
         * Hands over the whole queue rather than one message; a LinkedBlockingQueue lets another
         * thread keep adding while the implementer takes from it.
         */
        void setPublicChatMessage(LinkedBlockingQueue<String> data);
    }

    /** 下载完成 */
    interface IDownFinish {
        void downFinish(String downloadPath);
    }

    /** H5回调 */
    interface IH5BaseCallBAck {
    }

    /** H5关注 */
    interface IH5AttentionCallBack extends IH5BaseCallBAck {
        void attentionCallBack(MessageEntityRs messageRs);
    }

    /** H5点对点任务 */
    interface IH5DotToDotCallBackFor20 extends IH5BaseCallBAck {
        void callback(String data);
    }

    /** H5在房间内登录 */
    interface IH5LoginFromRoom extends IH5BaseCallBAck {
        void login(String subRefType, String param0, String param1, String sign);
    }

    /** H5抢红包 */
    interface IH5RobRedEnvelop extends IH5BaseCallBAck {
        void robRedEnvelop(MessageEntityRs messageEntityRs);
    }

    /** 直播/看播页面 */
    interface ILivePushActivity {
        String getNickName();

        void sendMessage(String message);

        void changeMultiUserChatNickName();

        void sendLocalMsgToChatroom(String msg);

        void sendPrivatePublicChat(String message, boolean isShowConName);

        void sendLocalPublicChat(String message);

        void resetMultiUserChat(String jionType);

        void changeStealthToOnline();

        void finishConnMirc();

        boolean isIsconnMircing();

        void showLoginPage();

        void fromContentFragmentflip();

        void popUpWindow(String content);

        /**
         * Gets the message type, the split body, the raw Smack Message, the goods entry and a
         * bitmap, plus whether this is the first call.
         */
        void handlerGiftImageCacheLogic(String messageType, String[] body, Message msg, GoodsListRsEntity data, Bitmap face, boolean isFirst);

        String getConnmircFriendid();

        void setfriendconnmircPushUrl(String frindConnMircPushUrl);

        void isCloseRoomSound(boolean iscloseRoomSound);

        void showBeautyPop(String obj);

        FURenderer geFURenderer();

        void reJoinChatRoom(String roomId);

        /**
         * Together with geFURenderer and showBeautyPop, this ties camera and beauty control to the
         * page that owns the pusher.
         */
        void performCamera();
    }

    /** 房间内登录结果 */
    interface ILoginResult {
        void onLoginResult(LoginEntity entity);
    }

    /** 网络及系统广播 */
    interface INetConnectivityChangeReceiver {
        /**
         * Gets the TelephonyManager itself, so the implementer reads the phone state it needs.
         */
        void phoneState(TelephonyManager tm);

        void actionScreenNO();

        void onFinishActivity();

        void dotTodotTaskType(FunctionItem item);

        /**
         * Takes the body already split into fields, not the raw text.
         */
        void chatRoomDialog(String[] body);

        void chatRoomMessageNotice(String roomjid, String body);

        void snedExitRoomPresence(Intent intent);

        void changeNetSuccess();

        void systemShutOpenfire();
    }

    /** 私聊列表对外事件 */
    interface IPrivateChatForExternal {
        void clickableSpan(String useridInfo);

        void medalClicked(String uid, String medalspeak);

        void touchChattingListView();
    }

    /** 公聊列表对外事件 */
    interface IPublicChatForExternal {
        void clickableSpan(String userid);

        void medalClicked(String medalIcon, String userid);

        void touchChattingListView();
    }

    /** 红包弹窗 */
    interface IRedEnvelopDialog {
        /**
         * The same sign string identifies an envelope here and in send23message.
         */
        void removeRedEnvbySign(String sign);

        void send23message(String message, String sign);

        void sendCommodMessage(String message);
    }

    /** 解除隐身 */
    interface IRelieveCloaking {
        void changeStealthToOnline();
    }

    /** 解压完成 */
    interface IUnZipFinish {
        void unZipfinish(String zipFileString);
    }

    /** 权限拒绝框取消 */
    interface NegativeBtFromDeniedDialog {
        void onAction();
    }

    /** 选中状态 */
    interface OnSelectedChangeListener {
        /**
         * Reports both the id and the new state, so one listener can serve several selectable
         * items.
         */
        void selectChanged(int id, boolean isSelected);
    }

    /** 是否弹出权限提示框 */
    interface PDialogIntercepter {
        /**
         * The return value decides whether the prompt is shown, letting the implementer veto it.
         */
        boolean isShowDialog();
    }

    /** 观众人数及红包 */
    interface PeopelChanged {
        void peopleNum(String num);

        void disableRedEnvelop(ArrayList<RedEnvolopSign> redList);

        /**
         * Returns a String, unlike the two notifications before it.
         */
        String validateRedSigns();
    }

    /** 要申请的权限 */
    interface PermissionFilter {
        String[] filter();
    }

    /** 权限拒绝框确定 */
    interface PositiveBtFromDeniedDialog {
        void onAction();
    }

    /** 房间红包 */
    interface RedEnvelop {
        void showLocalRedEnvelop(String broadcast, boolean setNoticeNickName);

        void sendCommandText(String command);

        void send23Message(String message);
    }

    /** 删除登录设备 */
    interface RemoveDevice {
        void entityInfo(SaveAccountEntity entity);
    }

    /** 动态评论 */
    interface TLiveDynamicListener {
        void callback(String resultcode, String pid, String msg, String name);

        void deleteComment(int position, int deposition);
    }

    /** 主播资料 */
    interface UserPushLiveCallBack {
        void showUserInfoPopup(String userId);
    }

    /** 视频播放区域 */
    interface VideoPlayAreaCallBack {
        /**
         * Completion and error are separate events, both without arguments.
         */
        void videoCompletion();

        void videoError();
    }
}
