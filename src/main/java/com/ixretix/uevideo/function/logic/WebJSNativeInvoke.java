/*
 * Lets JavaScript in a WebView drive native screens: each @JavascriptInterface method turns a call
 * from the page into an Activity start, a toast or dialog, or a call on a host callback. All of
 * them share one host Activity, a login snapshot read at construction, and optional hooks that the
 * host attaches afterwards. reloadData re-reads the login snapshot, and setTitleTextView and
 * setIH5BaseCallBAck attach the hooks. invokebytype is the generic entry point. It parses a JSON
 * message, may ask for confirmation first, and then handlerTaskByType picks one action from the
 * message's mtype string. Many of those actions repeat what a dedicated bridge method above does.
 */
package com.ixretix.uevideo.function.logic;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixretix.uevideo.activity.AboutUYIActivity;
import com.ixretix.uevideo.activity.AccountManageActivity;
import com.ixretix.uevideo.activity.BeautifulNumActivity;
import com.ixretix.uevideo.activity.BuyCarPageActivity;
import com.ixretix.uevideo.activity.ChatroomActivity;
import com.ixretix.uevideo.activity.DailyTaskActivity;
import com.ixretix.uevideo.activity.FeedbackActivity;
import com.ixretix.uevideo.activity.FindUserActivity;
import com.ixretix.uevideo.activity.GoldAccountActivity;
import com.ixretix.uevideo.activity.IntegralMallActivity;
import com.ixretix.uevideo.activity.LoginActivity;
import com.ixretix.uevideo.activity.MainMyInfoActivity;
import com.ixretix.uevideo.activity.ModifyPasswordActivity;
import com.ixretix.uevideo.activity.MyPrivateActivity;
import com.ixretix.uevideo.activity.PayStyleActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.RankingTypeActivity;
import com.ixretix.uevideo.activity.SendTrendsActivity;
import com.ixretix.uevideo.activity.SociatyAGInfoActivity;
import com.ixretix.uevideo.activity.TLiveDynamicDetailsActivity;
import com.ixretix.uevideo.activity.TeenagerModelActivity;
import com.ixretix.uevideo.activity.UBeanExchangeActivity;
import com.ixretix.uevideo.activity.UserinfoModifyActivity;
import com.ixretix.uevideo.activity.UyiAGChattingActivity;
import com.ixretix.uevideo.activity.UyiAddBandingActivity;
import com.ixretix.uevideo.activity.UyiBandingSmsCodeActivity;
import com.ixretix.uevideo.activity.UyiBandingStatusActivity;
import com.ixretix.uevideo.activity.UyiBaseActivity;
import com.ixretix.uevideo.activity.UyiDynamicActivity;
import com.ixretix.uevideo.activity.UyiGetBuyCarListActivity;
import com.ixretix.uevideo.activity.UyiHotAGActivity;
import com.ixretix.uevideo.activity.UyiIDGoodsActivity;
import com.ixretix.uevideo.activity.UyiIDGoodsInfoActivity;
import com.ixretix.uevideo.activity.UyiMessageDynamicCommentListActivity;
import com.ixretix.uevideo.activity.UyiMessageListActivity;
import com.ixretix.uevideo.activity.UyiMessageSettingActivity;
import com.ixretix.uevideo.activity.UyiRoomSettingActivity;
import com.ixretix.uevideo.activity.UyiWebPageActivity;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.http.core.HttpConnectionUtil;
import com.ixretix.uevideo.http.entity.ChatroomRsEntity;
import com.ixretix.uevideo.http.entity.GetDialogInfoEntity;
import com.ixretix.uevideo.http.entity.GetDynamicBaseEntity;
import com.ixretix.uevideo.http.entity.GetIDGoodsInfoEntity;
import com.ixretix.uevideo.http.entity.MessageEntityRs;
import com.ixretix.uevideo.notification.NotificationDownloadService;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;

import java.util.ArrayList;

public class WebJSNativeInvoke {

	/**
	 * Lets the host take over two actions. enterChatroom hands the parsed room to enterChatRoom
	 * instead of using ChatroomUtil, and closeDialog is forwarded here. With no callback,
	 * closeDialog does nothing.
	 */
	public interface WebJSNativeCallBack{
		void enterChatRoom(ChatroomRsEntity entity);
		void closeDialog();
	}
	
    /**
     * Serves as the Context for every Intent, toast, dialog, service start and broadcast. Every
     * constructor sets it, yet most methods still test it for null before using it.
     */
    private Activity mActivity;
    private WebJSNativeCallBack mCallBack;
    /**
     * A snapshot of the stored login. Null means logged out and makes the gated methods show the
     * dialog_login toast. It is read only in the constructors and in reloadData, so a login made
     * later is not seen until reloadData runs.
     */
    private LoginEntity mLoginEntity;
    /**
     * Taken from MyDialog.getInstance() in each constructor. Some branches call getInstance()
     * again rather than using this field.
     */
    private MyDialog mMyDialog;
    /**
     * Set only by the (Activity, String) constructor, otherwise null. Only the no-argument
     * payStyle reads it.
     */
    private String mFriendId;
    /**
     * Null until setTitleTextView is called; while it is null, changeTitle has nothing to update.
     */
    private TextView mTitleTextView;
	/**
	 * Optional hook tested with instanceof against narrower interfaces in handlerTaskByType
	 * (mtypes 51, 54, 55 to 60 and 63). If it is not set, or implements the wrong interface, those
	 * mtypes do nothing.
	 */
	private UyiLiveInterface.IH5BaseCallBAck ih5BaseCallBAck;
    /**
     * Creates a bridge with no host callback and no friend id. The login snapshot and dialog
     * helper are set up the same way in all three constructors.
     */
    public WebJSNativeInvoke(Activity mActivity){
    	this.mActivity = mActivity;
    	this.mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
    	this.mMyDialog = MyDialog.getInstance();
    }
    /**
     * Creates a bridge whose enterChatroom and closeDialog calls go to the given host callback.
     */
    public WebJSNativeInvoke(Activity mActivity,WebJSNativeCallBack mCallBack){
    	this.mActivity = mActivity;
    	this.mCallBack = mCallBack;
    	this.mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
    	this.mMyDialog = MyDialog.getInstance();
    }
    /**
     * Creates a bridge that remembers a friend id for the no-argument payStyle.
     */
    public WebJSNativeInvoke(Activity mActivity,String mFriendId){
    	this.mActivity = mActivity;
    	this.mFriendId = mFriendId;
    	this.mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
    	this.mMyDialog = MyDialog.getInstance();
    }
    /**
     * Returns this so the hook can be attached right after construction, e.g. new
     * WebJSNativeInvoke(activity).setIH5BaseCallBAck(cb).
     */
    public WebJSNativeInvoke setIH5BaseCallBAck(UyiLiveInterface.IH5BaseCallBAck ih5BaseCallBAck){
    	this.ih5BaseCallBAck = ih5BaseCallBAck;
    	return this;
    }
    
    /**
     * The label that changeTitle writes the page's title into.
     */
    public void setTitleTextView(TextView mTitleTextView) {
		this.mTitleTextView = mTitleTextView;
	}
    
    /**
     * Re-reads the login snapshot, for example after the user logs in or out. It uses the given
     * activity, which need not be mActivity.
     */
    public void reloadData(Activity activity){
    	mLoginEntity = DB_CommonData.getLoginInfo(activity);
    }
    
    /**
     * An empty or null title is ignored. setText is posted to the UI thread because this method
     * runs on the bridge thread.
     */
    @JavascriptInterface
    public void changeTitle(final String title){
    	if(!TextUtils.isEmpty(title) && null != mActivity){
    		mActivity.runOnUiThread(new Runnable() {
				public void run() {
					if (null != mTitleTextView) {
						mTitleTextView.setText(title);
					}
				}
			});
    	}
    }
    
    // 充值方式
    @JavascriptInterface
    public void payStyle(){
    	// Logged in: opens the pay screen with isH5In true and the friend id from the constructor
    	// (null unless the String constructor was used). Logged out: opens LoginActivity, unlike
    	// the one-argument payStyle, which only shows a toast.
    	if(mLoginEntity != null){//登录状态
    		Intent intent = new Intent(mActivity, PayStyleActivity.class);
    		intent.putExtra("isH5In", true);
    		intent.putExtra("friendid",mFriendId);
    		mActivity.startActivity(intent);
    	}else{//未登录跳转登录界面
    		Intent intent = new Intent(mActivity, LoginActivity.class);
    		mActivity.startActivity(intent);
    	}
    }
    
    /**
     * 修改用户资料
     */
    @JavascriptInterface
    public void modifyUserInfo(){
    	// Starts the screen straight from the bridge thread, with no login check.
    	mActivity.startActivity(new Intent(mActivity, UserinfoModifyActivity.class));
    }
    
    
    /**
     * Parses chatjson with Gson into a room entity. If a host callback exists it receives the
     * entity; otherwise ChatroomUtil enters the room with false as its last argument. Exceptions
     * are not caught here and propagate out of the method.
     */
    @JavascriptInterface
	public void enterChatroom(String chatjson) throws Exception {
		Gson gson = new Gson();
		ChatroomRsEntity entity = gson.fromJson(chatjson, ChatroomRsEntity.class);
		if(mCallBack != null){
			mCallBack.enterChatRoom(entity);
		}else{
			ChatroomUtil.getInstance(mActivity,entity).enterChatroom(mActivity,entity,false);
		}
	}
    /**
	 * 进入用户资料
	 * @param userid
	 */
	@JavascriptInterface
	public void getUserInfo(String userid){
		// For the logged-in user's own id, a toast is shown instead of a profile. For any other
		// id, ChatroomActivity.isPressEnter is cleared before the profile screen is opened.
		if(!DB_CommonData.isCurrentLoginUserId(userid)){//不是当前登录id
			ChatroomActivity.isPressEnter = false;
			Intent intent = new Intent(mActivity, MainMyInfoActivity.class);
			intent.putExtra("friendid", userid);
			mActivity.startActivity(intent);
		}else{
			MyDialog.getInstance().getToast(mActivity, mActivity.getString(R.string.system_res_lookuserinfo_tip));
		}
	}
	/**
	 * 进入公会信息
	 * @param groupid
	 */
	@JavascriptInterface
	public void startAGInfo(final String groupid){
		// Opens the group info screen with type "1". mtype 50 opens the same screen with type "2".
		if(!TextUtils.isEmpty(groupid) && null != mActivity){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					Intent intent = new Intent(mActivity, SociatyAGInfoActivity.class);
					intent.putExtra("type", "1");
					intent.putExtra("groupid", groupid);
					mActivity.startActivity(intent);
				}
			});
		}
	}
	
	//打开网页界面,payUrl是要打开的url
	@JavascriptInterface
	public void showWebViewH5(String payUrl) {
		// Any non-empty string is passed as the url extra of the web page screen without further
		// checks.
		if (!TextUtils.isEmpty(payUrl)) {
			Intent intent = new Intent(mActivity, UyiWebPageActivity.class);
			intent.putExtra("url", payUrl);
			mActivity.startActivity(intent);
		}
	}
	
	//type=1 查找所有 type=2查找关注 type=3查找好友 type=4查找粉丝 type=5查找附近
	@JavascriptInterface
	public void findUser(final String type){
		// The type string is passed on unchanged. Its meaning is listed in the comment above, and
		// only emptiness is checked.
		if(!TextUtils.isEmpty(type) && null != mActivity){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mActivity.startActivity(new Intent(mActivity, FindUserActivity.class)
					.putExtra("type", type));
				}
			});
		}
	}
	/**
	 * type=1表示邀请模块
		type=2表示消费模块
		type=3表示魅力模块
	 * @param position 0表示总榜  1表示今日  2表示本月
	 * @param type
	 */
	@JavascriptInterface
	public void rankingType(final String type,final String position) {
		// Only type is checked. A null or empty position is passed through as is.
		if(!TextUtils.isEmpty(type) && null != mActivity){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					Intent intent = new Intent(mActivity, RankingTypeActivity.class);
					intent.putExtra("type", type);
					intent.putExtra("position", position);
					mActivity.startActivity(intent);
				}
			});
		}
	}
	
	/**
	 * 查看动态
	 * type：:查看自己的动态
			type="2":查看好友的动态
			type="3":查看自己喜欢的动态
			type="4"必传：查看某个人的动态
	 * @param type
	 */
	@JavascriptInterface
	public void dynamicType(final String type,final String friendid) {
		// friendid is forwarded for every type, even when the page leaves it empty.
		if(!TextUtils.isEmpty(type) && null != mActivity){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					Intent intent = new Intent(mActivity, UyiDynamicActivity.class);
					intent.putExtra("type",type);
					intent.putExtra("friendid",friendid);
					mActivity.startActivity(intent);
				}
			});
		}
	}
	/**
	 * Parses the page's JSON into a dynamic entity and opens its details. The literal text
	 * "undefined" is rejected as well as empty text.
	 */
	@JavascriptInterface
	public void dynamicDetails(final String json) {
		if(!TextUtils.isEmpty(json) && null != mActivity){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					if(!TextUtils.isEmpty(json) && !"undefined".equals(json)){
						Gson gson = new Gson();
						GetDynamicBaseEntity entity = gson.fromJson(json, GetDynamicBaseEntity.class);
						if(entity != null){
							Intent intent = new Intent(mActivity, TLiveDynamicDetailsActivity.class);
							intent.putExtra("entity", entity);
							intent.putExtra("postion", "-1");
							// Request code 102 returns the details screen's result to
							// mActivity.onActivityResult. The "postion" key is spelled this way,
							// and readers must use the same spelling.
							mActivity.startActivityForResult(intent,102);
						}
					}
				}
				});
		}
	}
	
	/**
	 * 开通靓号
	 */
	@JavascriptInterface
	public void uyiIDGoods(){
		// Opens the goods list with no extras. mtype 66 opens the same screen with a menutype.
		if(null != mActivity){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					Intent intent = new Intent(mActivity, UyiIDGoodsActivity.class);
					mActivity.startActivity(intent);
				}
			});
		}
	}

	/**
	 * 获取靓号基本信息
	 * @param sku
	 * @param pcount
	 */
	@JavascriptInterface
	public void getIDGoodsInfo(final String sku,final String pcount){
		// Builds the goods entity from only sku and pcount. mtype 40 also fills goodsname from the
		// message content.
		if(null != mActivity){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					GetIDGoodsInfoEntity entity = new GetIDGoodsInfoEntity();
					entity.sku = sku;
					entity.pcount = pcount;
					Intent intent = new Intent(mActivity, UyiIDGoodsInfoActivity.class);
					intent.putExtra("idgoodsinfo", entity);
					mActivity.startActivity(intent);
				}
			});
		}
	}
	
	/**
	 * 查看购物车列表
	 */
	@JavascriptInterface
	public void uyiGetBuyCarList(){
		// Opens the cart list. mtype 17 does the same.
		if(null != mActivity){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mActivity.startActivity(new Intent(mActivity, UyiGetBuyCarListActivity.class));
				}
			});
		}
	}
	
	/**
	 * 购物车详情
	 * @param category
	 * @param carname
	 */
	@JavascriptInterface
	public void buyCarDetails(final String category,final String carname){
		// Passes category and carname under the buy_car_* keys, the same ones mtype 41 uses.
		if(null != mActivity){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					Intent intent = new Intent();
					intent.setClass(mActivity, BuyCarPageActivity.class);
					intent.putExtra("buy_car_category", category);
					intent.putExtra("buy_car_name", carname);
					mActivity.startActivity(intent);
				}
			});
		}
	}
	
	
	/**
	 * 钜惠靓号
	 * @param prettyCodeDes
	 */
	@JavascriptInterface
	public void buyPrettyCode(final String prettyCodeDes){
		// prettyCodeDes becomes the buydes extra. mtype 18 fills it from the message content
		// instead.
		if(null != mActivity){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mActivity.startActivity(new Intent(mActivity, BeautifulNumActivity.class)
					.putExtra("buydes", prettyCodeDes));
				}
			});
		}
	}
	
	/**
	 * 热门公会
	 */
	@JavascriptInterface
	public void uyiAG(){
		// Opens the hot group list. mtype 19 does the same.
		if(null != mActivity){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mActivity.startActivity(new Intent(mActivity, UyiHotAGActivity.class));
				}
			});
		}
	}
	/**
	 * 打开消息列表
	 * @param type 0表示关注 1表示好友 2表示系统消息
	 */
	@JavascriptInterface
	public void uyiMessageList(final String type) {
		// type is passed unchecked. The comment above lists 0, 1 and 2.
		if(null != mActivity){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					Intent intent = new Intent(mActivity, UyiMessageListActivity.class);
					intent.putExtra("type", type);
					mActivity.startActivity(intent);
				}
			});
		}
	}
	
	/**
	 * 进入公会聊天列表
	 * 
	 * */
	@JavascriptInterface
	public void uyiAGChatting() {
		// Opens the group chat list. mtype 22 does the same.
		if(null != mActivity){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					Intent intent = new Intent(mActivity, UyiAGChattingActivity.class);
					mActivity.startActivity(intent);
				}
			});
		}
	}
	
	/**
	 * 动态消息列表
	 * @param type 0分享 1点赞 2赠送礼物 3评论
	 */
	@JavascriptInterface
	public void uyiMessageDynamicCommentList(final String type) {
		// If type is empty or the text "undefined", "3" is used instead. mtype 23 falls back only
		// on empty.
		if(null != mActivity){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					Intent intent = new Intent(mActivity, UyiMessageDynamicCommentListActivity.class);
					if(!TextUtils.isEmpty(type) && !"undefined".equals(type)){
						intent.putExtra("type", type);
					}else{
						intent.putExtra("type", "3");//默认评论回复消息
					}
					mActivity.startActivity(intent);
				}
			});
		}
	}

	/**
	 * 黄金账户
	 */
	@JavascriptInterface
	public void goldAccount(){
		// This is the shared login gate: with mLoginEntity null, only the dialog_login toast
		// appears. The snapshot is read when the runnable runs, not when JavaScript calls in.
		if(null != mActivity){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					if (mLoginEntity != null) {//登录状态
						mActivity.startActivity(new Intent(mActivity, GoldAccountActivity.class));
					} else {//未登录提示登录
						mMyDialog.getToast(mActivity,mActivity.getString(R.string.dialog_login));
					}
				}
			});
		}
	}
	/**
	 * 充值中心
	 */
	@JavascriptInterface
	public void payStyle(final String friendid){
		// Overload of the no-argument payStyle. Here the friend id comes from the page rather than
		// the constructor, and a logged-out user gets a toast rather than the login screen.
		if(null != mActivity){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					if (mLoginEntity != null) {//登录状态
						Intent intent = new Intent(mActivity, PayStyleActivity.class);
						intent.putExtra("isH5In", true);
						intent.putExtra("friendid", friendid);
						mActivity.startActivity(intent);
					} else {//未登录提示登录
						mMyDialog.getToast(mActivity,mActivity.getString(R.string.dialog_login));
					}
				}
			});
		}
	}
	/**
	 * 积分商城
	 */
	@JavascriptInterface
	public void integralMall(){
		// Login-gated like goldAccount; mtype 42 does the same.
		if(null != mActivity){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					if (mLoginEntity != null) {//登录状态
						mActivity.startActivity(new Intent(mActivity, IntegralMallActivity.class));
					} else {//未登录提示登录
						mMyDialog.getToast(mActivity,mActivity.getString(R.string.dialog_login));
					}
				}
			});
		}
	}
	
	/**
	 * 发表动态
	 */
	@JavascriptInterface
	public void sendTrends(){
		// Login-gated; mtype 43 opens the same screen.
		if(null != mActivity){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					if (mLoginEntity != null) {//登录状态
						mActivity.startActivity(new Intent(mActivity, SendTrendsActivity.class));
					} else {//未登录提示登录
						mMyDialog.getToast(mActivity,mActivity.getString(R.string.dialog_login));
					}
				}
			});
		}
	}
	/**
	 * 转发动态
	 */
	@JavascriptInterface
	public void forwardTrends(final String json){
		// Uses the same JSON and entity as dynamicDetails, but opens the post screen with
		// isforward true. The screen is started without a request code, so no result comes back.
		if(null != mActivity){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					if (mLoginEntity != null) {//登录状态
						if(!TextUtils.isEmpty(json) && !"undefined".equals(json)){
							Gson gson = new Gson();
							GetDynamicBaseEntity entity = gson.fromJson(json, GetDynamicBaseEntity.class);
							if(entity != null){
								Intent intent = new Intent(mActivity, SendTrendsActivity.class);
								intent.putExtra("entity", entity);
								intent.putExtra("postion", "-1");
								intent.putExtra("isforward", true);
								mActivity.startActivity(intent);
							}
						}
					} else {//未登录提示登录
						mMyDialog.getToast(mActivity,mActivity.getString(R.string.dialog_login));
					}
				}
			});
		}
	}
	/**
	 * 每日任务
	 */
	@JavascriptInterface
	public void dailyTask(){
		// Login-gated; mtype 26 does the same.
		if(null != mActivity){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					if (mLoginEntity != null) {//登录状态
						mActivity.startActivity(new Intent(mActivity, DailyTaskActivity.class));
					} else {//未登录提示登录
						mMyDialog.getToast(mActivity,mActivity.getString(R.string.dialog_login));
					}
				}
			});
		}
	}
	
	/**
	 * Passes type, title and friendid through. Only isself is turned into a boolean.
	 */
	@JavascriptInterface
	public void myPrivateList(final String type,final String title,final String isself,final String friendid){
		if(null != mActivity){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					Intent intent = new Intent(mActivity, MyPrivateActivity.class);
					intent.putExtra("type", type);
	            	intent.putExtra("title",title);
	            	// "2" gives false and anything else gives true, so null, "1" or "" all mean
	            	// true.
	            	if("2".equals(isself)){
	            		intent.putExtra("isself",false);
	            	}else{
	            		intent.putExtra("isself",true);
	            	}
	            	intent.putExtra("userid",friendid);
	            	mActivity.startActivity(intent);
				}
			});
		}
	}
	/**
	 * Two-argument overload. Unlike getUserInfo(String), it has no own-id check and does not reset
	 * ChatroomActivity.isPressEnter.
	 */
	@JavascriptInterface
	public void getUserInfo(final String friendid,final String s) {
		if(null != mActivity){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					Intent intent = new Intent(mActivity, MainMyInfoActivity.class);
					intent.putExtra("friendid", friendid);
					mActivity.startActivity(intent);
				}
			});
		}
	}
	
	/**
	 * Login-gated; mtype 31 does the same.
	 */
	@JavascriptInterface
	public void accountManage(){
		if(null != mActivity){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					if (mLoginEntity != null) {//登录状态
						mActivity.startActivity(new Intent(mActivity, AccountManageActivity.class));
					} else {//未登录提示登录
						MyDialog.getInstance().getToast(mActivity,mActivity.getString(R.string.dialog_login));
					}
				}
			});
		}
	}
	
	/**
	 * Opens the binding status screen with type "1", the same as mtype 13.
	 */
	@JavascriptInterface
	public void uyiBandingStatus(){
		if(null != mActivity){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					if (null != mLoginEntity) {
							Intent intent = new Intent(mActivity, UyiBandingStatusActivity.class);
							intent.putExtra("type", "1");
							mActivity.startActivity(intent);
					} else {
						MyDialog.getInstance().getToast(mActivity,mActivity.getString(R.string.dialog_login));
					}
				}
			});
		}
	}
	
	/**
	 * No login check; type is passed through. mtype 45 does the same.
	 */
	@JavascriptInterface
	public void uyiAddBanding(final String type){
		if(null != mActivity){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					Intent intent = new Intent(mActivity, UyiAddBandingActivity.class);
					intent.putExtra("type", type);
					mActivity.startActivity(intent);
				}
			});
		}
	}
	
	/**
	 * Login-gated. Users with logintype "1", "2" or "3" also need a non-empty isbangemail,
	 * otherwise a can_not_change_pwd toast appears. Example: logintype "3" with isbangemail empty
	 * gives the toast, while logintype "5" or null opens the screen directly.
	 */
	@JavascriptInterface
	public void modifyPassword(){
		if(null != mActivity){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					if (mLoginEntity != null) {//登录状态
						if("1".equals(mLoginEntity.logintype) || "2".equals(mLoginEntity.logintype) || "3".equals(mLoginEntity.logintype)){
							//1表示手机，2表示邮箱3表示uyi用户
							if(!TextUtils.isEmpty(mLoginEntity.isbangemail)){//非第三方，就是用户的账号绑定了邮箱后才是修改密码
								mActivity.startActivity(new Intent(mActivity, ModifyPasswordActivity.class));
							}else{
								MyDialog.getInstance().getToast(mActivity,mActivity.getString(R.string.can_not_change_pwd));
							}
						}else{
							//第三方登录直接进入修改密码界面
							mActivity.startActivity(new Intent(mActivity, ModifyPasswordActivity.class));
						}
					} else {//未登录提示登录
						MyDialog.getInstance().getToast(mActivity,mActivity.getString(R.string.dialog_login));
					}
				}
			});
		}
	}
	
	/**
	 * Login-gated; mtype 33 does the same.
	 */
	@JavascriptInterface
	public void preferenceSetting(){
		if(null != mActivity){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					if (null != mLoginEntity) {
						Intent intent = new Intent(mActivity, UyiMessageSettingActivity.class);
						mActivity.startActivity(intent);
					}else{
						MyDialog.getInstance().getToast(mActivity,mActivity.getString(R.string.dialog_login));
					}
				}
			});
		}
	}
	
	/**
	 * Login-gated; opens the room settings screen, like mtype 34.
	 */
	@JavascriptInterface
	public void stealthPrivilege(){
		if(null != mActivity){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					if (null != mLoginEntity) {//登录状态
						Intent intent = new Intent(mActivity, UyiRoomSettingActivity.class);
						mActivity.startActivity(intent);
					}else{
						MyDialog.getInstance().getToast(mActivity,mActivity.getString(R.string.dialog_login));
					}
				}
			});
		}
	}
	
	/**
	 * No login check; mtype 35 does the same.
	 */
	@JavascriptInterface
	public void teenagerModel(){
		if(null != mActivity){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					Intent intent = new Intent(mActivity, TeenagerModelActivity.class);
					mActivity.startActivity(intent);
				}
			});
		}
	}
	
	/**
	 * No login check; mtype 36 does the same.
	 */
	@JavascriptInterface
	public void aboutUYI(){
		if(null != mActivity){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					Intent intent = new Intent(mActivity, AboutUYIActivity.class);
					mActivity.startActivity(intent);
				}
			});
		}
	}
	
	/**
	 * No login check; mtype 46 does the same.
	 */
	@JavascriptInterface
	public void feedback(){
		if(null != mActivity){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					Intent intent = new Intent(mActivity, FeedbackActivity.class);
					mActivity.startActivity(intent);
				}
			});
		}
	}
	/**
	 * type becomes the logintype extra. mtypes 37 and 38 also pass sign.
	 */
	@JavascriptInterface
	public void loginType(final String type){
		if(null != mActivity){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					Intent intent = new Intent(mActivity, LoginActivity.class);
					intent.putExtra("logintype", type);
					mActivity.startActivity(intent);
				}
			});
		}
	}
	
	/**
	 * Parses the dialog JSON and hands it to SpecialDialogLogic. Empty text and "undefined" are
	 * ignored. mtype 49 rejects only empty text.
	 */
	@JavascriptInterface
	public void specialDialog(final String specialdialogjson){
		if(null != mActivity){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					if(!TextUtils.isEmpty(specialdialogjson) && !"undefined".equals(specialdialogjson)){
						Gson gson = new Gson();
						GetDialogInfoEntity entity = gson.fromJson(specialdialogjson, GetDialogInfoEntity.class);
						if(entity != null){
							new SpecialDialogLogic(mActivity, entity).handlerDialogLogic();
						}
					}
				}
			});
		}
	}
	/**
	 * 绑定手机号获取验证码的刷新
	 * @param type
	 */
	@JavascriptInterface
	public void checkSmsCode(final String type){
		// Request code 10002 returns the SMS screen's result to mActivity. Empty type is ignored
		// here but not for mtype 62.
		if(null != mActivity){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					if(!TextUtils.isEmpty(type)){
						Intent intent = new Intent(mActivity, UyiBandingSmsCodeActivity.class);
						intent.putExtra("type",type);
						mActivity.startActivityForResult(intent,10002);
					}
				}
			});
		}
	}
	/**
	 * 按mtype执行对应操作，dialog_isshow为"1"时先弹确认框
	 * @param json
	 */
	@JavascriptInterface
	public void invokebytype(final String json){
		// If the activity is already finishing when the page calls in, the call is dropped before
		// anything is posted.
		if(null != mActivity && !mActivity.isFinishing()){
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Catches JSON parse errors and any exception that handlerTaskByType throws
					// when run directly, prints them, and goes on.
					try{
						if(!TextUtils.isEmpty(json) && !"undefined".equals(json)){
							Gson gson = new Gson();
							final MessageEntityRs entity = gson.fromJson(json, MessageEntityRs.class);
							if(entity != null){
								// Any dialog_isshow other than "1", including a missing one, runs
								// the action at once. Example: {"mtype":"7"} opens the profile
								// editor immediately, while adding "dialog_isshow":"1" asks first.
								String dialog_isshow = "2";
								if(!TextUtils.isEmpty(entity.dialog_isshow)){
									dialog_isshow = entity.dialog_isshow;
								}
								if("1".equals(dialog_isshow)){//showDialog
									// Button labels default to the app's OK and Cancel strings;
									// non-empty dialog_ok and dialog_cancel replace them.
									String ok =  mActivity.getString(R.string.util_ok);
									String cancel = mActivity.getString(R.string.util_cancel);
									if(!TextUtils.isEmpty(entity.dialog_ok)){
										ok = entity.dialog_ok;
									}
									if(!TextUtils.isEmpty(entity.dialog_cancel)){
										cancel = entity.dialog_cancel;
									}
									mMyDialog.getAlertDialog(mActivity, entity.dialog_title, entity.dialog_content, ok, cancel, new UyiCommonCallBack() {
										
										@Override
										public void commonCallback(boolean isSuccessOrSure,
												String eventtype, String resultString) {
											// Only the confirming button runs the action.
											// Cancelling drops the message.
											if(isSuccessOrSure){
												handlerTaskByType(entity);
											}
										}
									});
								}else{
									handlerTaskByType(entity);
								}
							}
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				
				}
			});
		}
	}
	/**
	 * Dispatches on the mtype string with exact equals, so a null, unknown or padded value such as
	 * "01" does nothing. When invoked from invokebytype it runs on the UI thread. mtype 8 is
	 * accepted and does nothing.
	 */
	private void handlerTaskByType(final MessageEntityRs entity) {
		if(null != entity){
			// mtype 1 shows a one-button dialog with title and content. Its callback is empty, so
			// the button only dismisses it.
			if("1".equals(entity.mtype)){//强提示
				mMyDialog.getAlertDialog(mActivity, true, entity.title, entity.content, mActivity.getString(R.string.chatroom_res_iknow), new UyiCommonCallBack() {
					@Override
					public void commonCallback(boolean isSuccessOrSure,
							String eventtype, String resultString) {
					}
				});
			}else if("2".equals(entity.mtype)){//下载弹框
				// mtype 2 asks first. On confirm, it starts NotificationDownloadService with id 0
				// and entity.url. mtype 52 does the same without asking.
				mMyDialog.getAlertDialog(mActivity, entity.title, entity.content, mActivity.getString(R.string.util_ok), mActivity.getString(R.string.util_cancel), new UyiCommonCallBack() {
					@Override
					public void commonCallback(boolean isSuccessOrSure,
							String eventtype, String resultString) {
						if(isSuccessOrSure){
							Intent intent = new Intent(mActivity, NotificationDownloadService.class);
							intent.putExtra("id", 0);
							intent.putExtra("url", entity.url);
							mActivity.startService(intent);
						}
					}
				});
				
			}else if("3".equals(entity.mtype)){//带弹框的链接访问
				// mtype 3 asks first. On confirm, it POSTs to entity.url with null parameters on a
				// new thread. The result is not read, and the page is not told of it.
				mMyDialog.getAlertDialog(mActivity, entity.title, entity.content, mActivity.getString(R.string.util_ok), mActivity.getString(R.string.util_cancel), new UyiCommonCallBack() {
					
					@Override
					public void commonCallback(boolean isSuccessOrSure,
							String eventtype, String resultString) {
						if(isSuccessOrSure){
							new Thread(){
								public void run() {
									HttpConnectionUtil.getInstance().syncConnect(entity.url, null, HttpConnectionUtil.HttpMethod.POST);
								};
							}.start();
						}
						
					}
				});
				
			}else if("4".equals(entity.mtype)){//充值中心界面
				// mtype 4 uses roomid as the friend id. Unlike payStyle, it sets no isH5In flag
				// and has no login check.
				Intent intent = new Intent(mActivity, PayStyleActivity.class);
				intent.putExtra("friendid",entity.roomid);
				mActivity.startActivity(intent);
			}else if("5".equals(entity.mtype)){//进入房间
				// mtype 5 copies the room fields into a room entity, using roomid for both roomid
				// and userid. It always goes through ChatroomUtil, even when a host callback was
				// given.
				ChatroomRsEntity rsEntity = new ChatroomRsEntity();
				rsEntity.roomid = entity.roomid;
				rsEntity.roomVedioLink = entity.roomVedioLink;
				rsEntity.roomisonline = entity.roomisonline;
				rsEntity.userid = entity.roomid;
				rsEntity.useridentity = entity.roomrole;
				rsEntity.userimage = entity.roomheadiconurl;
				rsEntity.username = entity.roomname;
				rsEntity.usertalentlevel = entity.roomtalentlevel;
				rsEntity.userwealthlever = entity.roomricheslevel;
				rsEntity.roomimage = entity.roomimage;
				rsEntity.roomtype = entity.roomtype;
	        	ChatroomUtil.getInstance(mActivity,rsEntity).enterChatroom(mActivity,rsEntity,false);
			}else if("6".equals(entity.mtype)){//用网页界面打开某个url
				
				// mtype 6 opens entity.url even when it is empty, unlike showWebViewH5.
				Intent intent = new Intent(mActivity, UyiWebPageActivity.class);
				intent.putExtra("url", entity.url);
				mActivity.startActivity(intent);
			}else if("7".equals(entity.mtype)){//修改用户资料界面
				mActivity.startActivity(new Intent(mActivity, UserinfoModifyActivity.class));
			}else if("8".equals(entity.mtype)){//不处理
			}else if("9".equals(entity.mtype)){//进入用户资料界面
				// mtype 9 sets ismeinterface false and has no own-id check.
				mActivity.startActivity(new Intent(mActivity, MainMyInfoActivity.class)
				.putExtra("ismeinterface", false)
				.putExtra("friendid", entity.friendid));
			}else if("10".equals(entity.mtype)){//查看排行榜
				// mtype 10 stops when ranktype is empty. rankposition is passed even if missing.
				if(TextUtils.isEmpty(entity.ranktype)){
					return;
				}
				Intent intent = new Intent(mActivity, RankingTypeActivity.class);
				intent.putExtra("type", entity.ranktype);
				intent.putExtra("position", entity.rankposition);
				mActivity.startActivity(intent);
			}else if("11".equals(entity.mtype)){//开通靓号
				
				// mtype 11 builds the same goods entity as getIDGoodsInfo.
				GetIDGoodsInfoEntity goodsInfoEntity = new GetIDGoodsInfoEntity();
				goodsInfoEntity.sku = entity.sku;
				goodsInfoEntity.pcount = entity.pcount;
				Intent intent = new Intent(mActivity, UyiIDGoodsInfoActivity.class);
				intent.putExtra("idgoodsinfo", goodsInfoEntity);
				mActivity.startActivity(intent);
				
			}else if("12".equals(entity.mtype)){//进入公会信息
				
				// mtype 12 opens the group screen with type "1", like startAGInfo.
				Intent intent = new Intent(mActivity, SociatyAGInfoActivity.class);
				intent.putExtra("type", "1");
				intent.putExtra("groupid", entity.groupid);
				mActivity.startActivity(intent);
			
			}else if("13".equals(entity.mtype)){//进入绑定手机号
				
				// mtype 13 is login-gated like uyiBandingStatus.
				if(null != mLoginEntity){
					Intent intent = new Intent(mActivity, UyiBandingStatusActivity.class);
					intent.putExtra("type", "1");
					mActivity.startActivity(intent);
				}else{
					MyDialog.getInstance().getToast(mActivity,mActivity.getString(R.string.dialog_login));
				}
				
			}else if("14".equals(entity.mtype)){//进入查找好友
				// mtype 14 passes entity.type unchecked, like findUser.
				mActivity.startActivity(new Intent(mActivity, FindUserActivity.class)
				.putExtra("type", entity.type));
			}else if("15".equals(entity.mtype)){//进入动态
				// mtype 15 is the same as dynamicType; mtype 25 below repeats it.
				Intent intent = new Intent(mActivity, UyiDynamicActivity.class);
				intent.putExtra("type",entity.type);
				intent.putExtra("friendid",entity.friendid);
				mActivity.startActivity(intent);
			}else if("16".equals(entity.mtype)){//进入靓号列表
				
				// mtype 16 opens the goods list without menutype.
				Intent intent = new Intent(mActivity, UyiIDGoodsActivity.class);
				mActivity.startActivity(intent);
				
			}else if("17".equals(entity.mtype)){//查看购物车
				mActivity.startActivity(new Intent(mActivity, UyiGetBuyCarListActivity.class));
			}else if("18".equals(entity.mtype)){//拍下靓号
				mActivity.startActivity(new Intent(mActivity, BeautifulNumActivity.class)
				.putExtra("buydes", entity.content));
			}else if("19".equals(entity.mtype)){//进入热门公会
				mActivity.startActivity(new Intent(mActivity, UyiHotAGActivity.class));
				
			}else if("20".equals(entity.mtype)){//好友消息
				// mtypes 20 and 21 run the same code. Which list opens depends on entity.type, not
				// on the mtype.
				Intent intent = new Intent(mActivity, UyiMessageListActivity.class);
				intent.putExtra("type", entity.type);
				mActivity.startActivity(intent);
				
			}else if("21".equals(entity.mtype)){//关注消息
				Intent intent = new Intent(mActivity, UyiMessageListActivity.class);
				intent.putExtra("type", entity.type);
				mActivity.startActivity(intent);
				
			}else if("22".equals(entity.mtype)){//公会消息
				// mtype 22 opens the group chat list, like uyiAGChatting.
				Intent intent = new Intent(mActivity, UyiAGChattingActivity.class);
				mActivity.startActivity(intent);
				
			}else if("23".equals(entity.mtype)){//某个动作的详情
				// mtype 23 defaults type to "3" only when it is empty. The text "undefined" is
				// passed on here.
				Intent intent = new Intent(mActivity, UyiMessageDynamicCommentListActivity.class);
				if(!TextUtils.isEmpty(entity.type)){
					intent.putExtra("type", entity.type);
				}else{
					intent.putExtra("type", "3");//默认评论回复消息
				}
				mActivity.startActivity(intent);
				
			}else if("24".equals(entity.mtype)){//打开黄金账户
				
				// mtype 24 is login-gated like goldAccount.
				if (mLoginEntity != null) {//登录状态
					mActivity.startActivity(new Intent(mActivity, GoldAccountActivity.class));
				} else {//未登录提示登录
					mMyDialog.getToast(mActivity,mActivity.getString(R.string.dialog_login));
				}
				
			}else if("25".equals(entity.mtype)){//好友动态
				Intent intent = new Intent(mActivity, UyiDynamicActivity.class);
				intent.putExtra("type",entity.type);
				intent.putExtra("friendid",entity.friendid);
				mActivity.startActivity(intent);
			}else if("26".equals(entity.mtype)){//任务列表
				// mtype 26 is login-gated like dailyTask.
				if (mLoginEntity != null) {//登录状态
					mActivity.startActivity(new Intent(mActivity, DailyTaskActivity.class));
				} else {//未登录提示登录
					mMyDialog.getToast(mActivity,mActivity.getString(R.string.dialog_login));
				}
				
			}else if("27".equals(entity.mtype) || "28".equals(entity.mtype) || "29".equals(entity.mtype) || "30".equals(entity.mtype)){
				// mtypes 27 to 30 share this body and differ only in the type, title, isself and
				// friendid they carry. isself is mapped the same way as in myPrivateList.
				Intent intent = new Intent(mActivity, MyPrivateActivity.class);
				intent.putExtra("type", entity.type);
            	intent.putExtra("title",entity.title);
            	if("2".equals(entity.isself)){
            		intent.putExtra("isself",false);
            	}else{
            		intent.putExtra("isself",true);
            	}
            	intent.putExtra("userid",entity.friendid);
            	mActivity.startActivity(intent);
			}else if("31".equals(entity.mtype)){//账户管理
				// mtype 31 is login-gated like accountManage.
				if (mLoginEntity != null) {//登录状态
					mActivity.startActivity(new Intent(mActivity, AccountManageActivity.class));
				} else {//未登录提示登录
					MyDialog.getInstance().getToast(mActivity,mActivity.getString(R.string.dialog_login));
				}
			}else if("32".equals(entity.mtype)){//修改密码
				// mtype 32 repeats the modifyPassword rules on the current login snapshot.
				if (mLoginEntity != null) {//登录状态
					if("1".equals(mLoginEntity.logintype) || "2".equals(mLoginEntity.logintype) || "3".equals(mLoginEntity.logintype)){
						//1表示手机，2表示邮箱3表示uyi用户
						if(!TextUtils.isEmpty(mLoginEntity.isbangemail)){//非第三方，就是用户的账号绑定了邮箱后才是修改密码
							mActivity.startActivity(new Intent(mActivity, ModifyPasswordActivity.class));
						}else{
							MyDialog.getInstance().getToast(mActivity,mActivity.getString(R.string.can_not_change_pwd));
						}
					}else{
						//第三方登录直接进入修改密码界面
						mActivity.startActivity(new Intent(mActivity, ModifyPasswordActivity.class));
					}
				} else {//未登录提示登录
					MyDialog.getInstance().getToast(mActivity,mActivity.getString(R.string.dialog_login));
				}
			}else if("33".equals(entity.mtype)){//偏好设置
				// mtype 33 is login-gated like preferenceSetting.
				if (null != mLoginEntity) {
					Intent intent = new Intent(mActivity, UyiMessageSettingActivity.class);
					mActivity.startActivity(intent);
				}else{
					MyDialog.getInstance().getToast(mActivity,mActivity.getString(R.string.dialog_login));
				}
			}else if("34".equals(entity.mtype)){//房间设置
				// mtype 34 is login-gated like stealthPrivilege.
				if (null != mLoginEntity) {//登录状态
					Intent intent = new Intent(mActivity, UyiRoomSettingActivity.class);
					mActivity.startActivity(intent);
				}else{
					MyDialog.getInstance().getToast(mActivity,mActivity.getString(R.string.dialog_login));
				}
			}else if("35".equals(entity.mtype)){//青少年模式
				// mtype 35 has no login check.
				Intent intent = new Intent(mActivity, TeenagerModelActivity.class);
				mActivity.startActivity(intent);
			}else if("36".equals(entity.mtype)){//关于悠一
				// mtype 36 has no login check.
				Intent intent = new Intent(mActivity, AboutUYIActivity.class);
				mActivity.startActivity(intent);
			}else if("37".equals(entity.mtype) || "38".equals(entity.mtype)){//邮箱登陆//手机登陆
				// mtypes 37 and 38 share this body. entity.type selects the login mode, and sign
				// is passed along.
				Intent intent = new Intent(mActivity, LoginActivity.class);
				intent.putExtra("logintype", entity.type);
				intent.putExtra("sign",entity.sign);
				mActivity.startActivity(intent);
			}else if("39".equals(entity.mtype)){//动态详情
				// mtype 39 mirrors dynamicDetails, including the "undefined" check and request
				// code 102.
				if(!TextUtils.isEmpty(entity.dynamicjson) && !"undefined".equals(entity.dynamicjson)){
					Gson gson = new Gson();
					GetDynamicBaseEntity dynamicentity = gson.fromJson(entity.dynamicjson, GetDynamicBaseEntity.class);
					if(dynamicentity != null){
						Intent intent = new Intent(mActivity, TLiveDynamicDetailsActivity.class);
						intent.putExtra("entity", dynamicentity);
						intent.putExtra("postion", "-1");
						mActivity.startActivityForResult(intent,102);
					}
				}
			}else if("40".equals(entity.mtype)){//靓号信息
				// mtype 40 is like mtype 11, but content also becomes the goods name.
				GetIDGoodsInfoEntity goodsInfoEntity = new GetIDGoodsInfoEntity();
				goodsInfoEntity.sku = entity.sku;
				goodsInfoEntity.pcount = entity.pcount;
				goodsInfoEntity.goodsname = entity.content;
				Intent intent = new Intent(mActivity, UyiIDGoodsInfoActivity.class);
				intent.putExtra("idgoodsinfo", goodsInfoEntity);
				mActivity.startActivity(intent);
			}else if("41".equals(entity.mtype)){//购物车详情
				// mtype 41 is the same as buyCarDetails.
				Intent intent = new Intent();
				intent.setClass(mActivity, BuyCarPageActivity.class);
				intent.putExtra("buy_car_category", entity.category);
				intent.putExtra("buy_car_name", entity.carname);
				mActivity.startActivity(intent);
			}
			else if("42".equals(entity.mtype)){
				// mtype 42 is login-gated like integralMall.
				if (mLoginEntity != null) {//登录状态
					mActivity.startActivity(new Intent(mActivity, IntegralMallActivity.class));
				} else {//未登录提示登录
					mMyDialog.getToast(mActivity,mActivity.getString(R.string.dialog_login));
				}
				
			}else if("43".equals(entity.mtype)){//发表动态
				// mtype 43 is login-gated like sendTrends.
				if (mLoginEntity != null) {//登录状态
					mActivity.startActivity(new Intent(mActivity, SendTrendsActivity.class));
				} else {//未登录提示登录
					mMyDialog.getToast(mActivity,mActivity.getString(R.string.dialog_login));
				}
				
			}else if("44".equals(entity.mtype)){//转发动态
				// mtype 44 is login-gated like forwardTrends. It checks only that dynamicjson is
				// non-empty before parsing.
				if (mLoginEntity != null) {//登录状态
					if(!TextUtils.isEmpty(entity.dynamicjson)){
						Gson gson = new Gson();
						GetDynamicBaseEntity dynamicentity = gson.fromJson(entity.dynamicjson, GetDynamicBaseEntity.class);
						if(entity != null){
							Intent intent = new Intent(mActivity, SendTrendsActivity.class);
							intent.putExtra("entity", dynamicentity);
							intent.putExtra("postion", "-1");
							intent.putExtra("isforward", true);
							mActivity.startActivity(intent);
						}
					}
				} else {//未登录提示登录
					mMyDialog.getToast(mActivity,mActivity.getString(R.string.dialog_login));
				}
				
			}else if("45".equals(entity.mtype)){//绑定
				// mtype 45 passes entity.type without a login check.
				Intent intent = new Intent(mActivity, UyiAddBandingActivity.class);
				intent.putExtra("type",entity.type);
				mActivity.startActivity(intent);
			}else if("46".equals(entity.mtype)){//我的反馈
				// mtype 46 opens feedback.
				Intent intent = new Intent(mActivity, FeedbackActivity.class);
				mActivity.startActivity(intent);
			}else if("47".equals(entity.mtype)){//提示对话框
				// mtype 47 shows des as a toast only when des is non-empty.
				if(null != mMyDialog && !TextUtils.isEmpty(entity.des)){
					mMyDialog.getToast(mActivity,entity.des);
				}
			}else if("48".equals(entity.mtype)){//提示对话框の关闭现在的窗口
				// mtype 48 shows the optional toast, then finishes the host activity whether or
				// not des was set.
				if(null != mMyDialog && !TextUtils.isEmpty(entity.des)){
					mMyDialog.getToast(mActivity,entity.des);
				}
				mActivity.finish();
			}else if("49".equals(entity.mtype)){//专属对话框
				// mtype 49 parses specialdialogjson as specialDialog does, but without the
				// "undefined" check.
				if(!TextUtils.isEmpty(entity.specialdialogjson)){
					Gson gson = new Gson();
					GetDialogInfoEntity dialogInfoEntity = gson.fromJson(entity.specialdialogjson, GetDialogInfoEntity.class);
					if(dialogInfoEntity != null){
						new SpecialDialogLogic(mActivity, dialogInfoEntity).handlerDialogLogic();
					}
				}
			}else if("50".equals(entity.mtype)){//打开普通公会申请
				Intent intent = new Intent(mActivity, SociatyAGInfoActivity.class);
				// mtype 50 opens the group screen with type "2", the only path here that uses that
				// value.
				intent.putExtra("type", "2");
				intent.putExtra("groupid", entity.groupid);
				mActivity.startActivity(intent);
			}else if("51".equals(entity.mtype)){//抢红包
				// mtype 51 is forwarded only when the hook implements IH5RobRedEnvelop; it
				// receives the whole message.
				if(null != ih5BaseCallBAck && ih5BaseCallBAck instanceof UyiLiveInterface.IH5RobRedEnvelop){
					((UyiLiveInterface.IH5RobRedEnvelop)ih5BaseCallBAck).robRedEnvelop(entity);
				}
			}else if("52".equals(entity.mtype)){//下载
				// mtype 52 starts the download with id 0 without asking.
				Intent intent = new Intent(mActivity, NotificationDownloadService.class);
				intent.putExtra("id", 0);
				intent.putExtra("url", entity.url);
				mActivity.startService(intent);
			}else if("53".equals(entity.mtype)){//链接访问
				// mtype 53 posts to entity.url on a new thread without asking.
				new Thread(){
					public void run() {
						HttpConnectionUtil.getInstance().syncConnect(entity.url, null, HttpConnectionUtil.HttpMethod.POST);
					};
				}.start();
			}else if("54".equals(entity.mtype)){//关注和取消关注
				// mtype 54 is forwarded only when the hook implements IH5AttentionCallBack.
				if(null != ih5BaseCallBAck && ih5BaseCallBAck instanceof UyiLiveInterface.IH5AttentionCallBack){
					((UyiLiveInterface.IH5AttentionCallBack)ih5BaseCallBAck).attentionCallBack(entity);
				}
			}else if("55".equals(entity.mtype)){//关注成功，执行某某某
				// mtypes 55 to 60 each make the same call, passing mtype as the first argument so
				// the receiver can tell them apart.
				if(null != ih5BaseCallBAck && ih5BaseCallBAck instanceof UyiLiveInterface.IH5LoginFromRoom){
					((UyiLiveInterface.IH5LoginFromRoom)ih5BaseCallBAck).login(entity.mtype,entity.title,entity.content,entity.sign);
				}
			}else if("56".equals(entity.mtype)){//登录成功后，跳转某地
				if(null != ih5BaseCallBAck && ih5BaseCallBAck instanceof UyiLiveInterface.IH5LoginFromRoom){
					((UyiLiveInterface.IH5LoginFromRoom)ih5BaseCallBAck).login(entity.mtype,entity.title,entity.content,entity.sign);
				}
			}else if("57".equals(entity.mtype)){//登录成功后，执行某某某
				if(null != ih5BaseCallBAck && ih5BaseCallBAck instanceof UyiLiveInterface.IH5LoginFromRoom){
					((UyiLiveInterface.IH5LoginFromRoom)ih5BaseCallBAck).login(entity.mtype,entity.title,entity.content,entity.sign);
				}
			}else if("58".equals(entity.mtype)){//打开失败，执行某某某
				if(null != ih5BaseCallBAck && ih5BaseCallBAck instanceof UyiLiveInterface.IH5LoginFromRoom){
					((UyiLiveInterface.IH5LoginFromRoom)ih5BaseCallBAck).login(entity.mtype,entity.title,entity.content,entity.sign);
				}
			}else if("59".equals(entity.mtype)){//都麻烦h5处理
				if(null != ih5BaseCallBAck && ih5BaseCallBAck instanceof UyiLiveInterface.IH5LoginFromRoom){
					((UyiLiveInterface.IH5LoginFromRoom)ih5BaseCallBAck).login(entity.mtype,entity.title,entity.content,entity.sign);
				}
			}else if("60".equals(entity.mtype)){//都麻烦原生处理
				if(null != ih5BaseCallBAck && ih5BaseCallBAck instanceof UyiLiveInterface.IH5LoginFromRoom){
					((UyiLiveInterface.IH5LoginFromRoom)ih5BaseCallBAck).login(entity.mtype,entity.title,entity.content,entity.sign);
				}
			}else if("61".equals(entity.mtype)){//账号切换
				((UyiBaseActivity)mActivity).startChangeAccount(mActivity,
						DB_CommonData.getLoginInfo(null));
				// The account switch above is started through the host cast to UyiBaseActivity.
				// Then a "closeActivity" broadcast goes out whose activitynames list holds only
				// UyiWebPageActivity's class name, and des is shown as a toast.
				Intent intent = new Intent("closeActivity");
				ArrayList<String> classList = new ArrayList<String>();
				classList.add(UyiWebPageActivity.class.getName());
				intent.putStringArrayListExtra("activitynames", classList);
				mActivity.sendBroadcast(intent);
				if(null != mMyDialog){
					mMyDialog.getToast(mActivity, entity.des);
				}
			}else if("62".equals(entity.mtype)){//验证手机页面
				// mtype 62 opens the SMS screen with request code 10002 like checkSmsCode, even
				// when type is empty.
				Intent intent = new Intent(mActivity, UyiBandingSmsCodeActivity.class);
				intent.putExtra("type",entity.type);
				mActivity.startActivityForResult(intent,10002);
			}else if("63".equals(entity.mtype)){//刷新任务列表
				// mtype 63 forwards okjson only when it is non-empty and the hook implements
				// IH5DotToDotCallBackFor20.
				if (!TextUtils.isEmpty(entity.okjson)) {
				if (null != ih5BaseCallBAck
						&& ih5BaseCallBAck instanceof UyiLiveInterface.IH5DotToDotCallBackFor20) {
					((UyiLiveInterface.IH5DotToDotCallBackFor20)ih5BaseCallBAck).callback(entity.okjson);
				}
				}
			}else if("64".equals(entity.mtype)){//U豆兑换界面
				// mtype 64 is login-gated. Its mtype extra is always "64", since this branch runs
				// only for that value.
				if (mLoginEntity != null) {//登录状态
					Intent intent = new Intent(mActivity, UBeanExchangeActivity.class);
					intent.putExtra("mtype",entity.mtype);
					mActivity.startActivity(intent);
				} else {//未登录提示登录
					MyDialog.getInstance().getToast(mActivity,mActivity.getString(R.string.dialog_login));
				}
			}else if("65".equals(entity.mtype)){//大厅对话框，只有确定按钮
				// mtype 65 shows a one-button dialog built from the dialog_* fields, not from
				// title and content as mtype 1 does.
				mMyDialog.getAlertDialog(mActivity, true, entity.dialog_title, entity.dialog_content, entity.dialog_ok, new UyiCommonCallBack() {
					@Override
					public void commonCallback(boolean isSuccessOrSure,
							String eventtype, String resultString) {
					}
				});
			}else if("66".equals(entity.mtype)){//按menutype进入商城界面
				// mtype 66 opens the goods list with menutype, which the plain uyiIDGoods call
				// leaves out.
				Intent intent = new Intent(mActivity, UyiIDGoodsActivity.class);
				intent.putExtra("menutype", entity.menutype);
				mActivity.startActivity(intent);
			}
		}
	}
	
	

	//JavaScript调用此方法关闭对话框
	@JavascriptInterface
	public void closeDialog(){
		// Runs on the bridge thread. Without a host callback, the call is ignored.
		if(null != mCallBack){
			mCallBack.closeDialog();
		}
    }
	
	@JavascriptInterface
	public void toastText(String msg){
		// Shows msg from the bridge thread with no empty check. mMyDialog is set by every
		// constructor.
		if(null != mMyDialog){
			mMyDialog.getToast(mActivity, msg);
		}
	}
}
