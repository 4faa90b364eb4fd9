/*
 * Screen that searches the server for a number code the user types, shows its price against the
 * signed-in user's gold balance, lists recommended codes and recent buyers, and sends a purchase.
 * Each request goes out through HttpMessage with an action code, and the reply comes back to
 * mHandler under that code with its parcelable result under "result". The field
 * getBeautifulNumResult holds the code currently selected, whether it came from a search or from a
 * tap in the recommendation grid, and the buy button reads it. A purchase whose reply asks for an
 * account switch starts a chain: validateAccountLoginRq, then RegUserLoginLogic on a worker
 * thread, then getUserinfo, which saves the new account and finishes the screen.
 */
package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.R;
import com.ixretix.uevideo.adapter.BeautifulNumAdapter;
import com.ixretix.uevideo.adapter.PrettyCodeRecommendAdapter;
import com.ixretix.uevideo.analysis.AnalysisUtils;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.cube.views.GridViewWithHeaderAndFooter;
import com.ixretix.uevideo.cube.views.ptr.PtrClassicFrameLayout;
import com.ixretix.uevideo.db.entity.AccountManageEntity;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.AccountManageService;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.function.logic.RqLogic;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.http.entity.BuyBeautifulNumResult;
import com.ixretix.uevideo.http.entity.BuyBeautifulNumRq;
import com.ixretix.uevideo.http.entity.GetBeautifulNumItemEntity;
import com.ixretix.uevideo.http.entity.GetBeautifulNumResult;
import com.ixretix.uevideo.http.entity.GetBeautifulNumRq;
import com.ixretix.uevideo.http.entity.GetUserInfoRq;
import com.ixretix.uevideo.http.entity.GetUserInfoRs;
import com.ixretix.uevideo.http.entity.PrettyCodeRecommendRq;
import com.ixretix.uevideo.http.entity.PrettyCodeRecommendRs;
import com.ixretix.uevideo.http.entity.PrettyCodeRecommendRsListEntity;
import com.ixretix.uevideo.http.entity.PrettyCodeRecommendtListEntity;
import com.ixretix.uevideo.http.entity.UserInfoRsEntity;
import com.ixretix.uevideo.http.entity.ValidateLoginRq;
import com.ixretix.uevideo.http.entity.ValidateLoginRs;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.PhoneInformationUtil;
import com.ixretix.uevideo.util.SystemControllerUtil;
import com.ixretix.uevideo.view.BackEditText;
import com.ixretix.uevideo.view.CircleImageView;
import com.ixretix.uevideo.view.MyListView;
import com.snail.antifake.UyiPhoneInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements IBuyPrettyCode so the recommendation adapter can call selectPrettyCode on this
 * activity when a recommended code is picked.
 */
public class BeautifulNumActivity extends UEBaseActivity implements View.OnClickListener, UyiLiveInterface.IBuyPrettyCode {

	/**
	 * Backing list for BeautifulNumAdapter in the grid header; handlers change it in place and
	 * then call notifyDataSetChanged, so the adapter keeps the same list instance.
	 */
	public ArrayList<GetBeautifulNumItemEntity> list = new ArrayList<GetBeautifulNumItemEntity>();
	/**
	 * Both state values go to loadingResetShow, which shows the same views for each: loading and
	 * no-data hidden, grid visible.
	 */
	private final int INTIT_STATE = 0;
	private final int LOADING_SUCCESS_STATE = 1;

	/**
	 * Backing list for the recommendation grid's adapter; it is cleared and refilled only when a
	 * recommendation reply carries a non-empty slist.
	 */
	public ArrayList<PrettyCodeRecommendRsListEntity> recommendRsLists = new ArrayList<PrettyCodeRecommendRsListEntity>();


	/*******************************************common View*******************************************/
	private Button leftBtn;
	private TextView titleTextView;
	protected LinearLayout liveroom_loading_layout, owner_lin;
	protected View mLoadView = null;
	private TextView nodata;
	private Button search_bt;
	private MyListView listview;
	private BackEditText search_conent_et;
	private View headerView, footView;
	private CircleImageView user_photo_iv;
	private RelativeLayout main_oldprice_rl;
	private TextView main_oldprice_tv,buy_beaytifulnum_tip_tv;
	private TextView main_currentprice_tv;
	private TextView main_title_tv;
	private TextView subhead_tv;
	private TextView pay_tv;
	protected LinearLayout recharge_lin;
    protected LinearLayout recentlybuy_layout;
	private GridViewWithHeaderAndFooter recommemd_lv;
    private PtrClassicFrameLayout mPtrFrame;
	/**
	 * Set from the current login record just before an account-switch validation, then read again
	 * when validation succeeds to log in as the new account.
	 */
	private String password;

	/*******************************************Object******************************************/

	private PhoneInformationUtil mUtils;
	private LoginService mLoginService;
	private LoginEntity mLoginEntity;
	private AccountManageService mAccountService;
	private MyDialog mMyDialog;
	private BeautifulNumAdapter mAdapter;
	private PrettyCodeRecommendAdapter codeRecommendAdapter;

	// 需要获取上一级界面传入的参数
	private String buydes;

    /**
     * The selected code and its purchase data. It is null until a search reply or a grid pick sets
     * it, and reset to null when the search box is emptied. requestBuyBeautifulNum returns at once
     * while it is null.
     */
    private GetBeautifulNumResult getBeautifulNumResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: initData sets buydes before initViewInfo shows it, and initView
		// finds the views that initViewInfo and initlistener use.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beautifulnum);
		initData();
		initTitle();
		initView();
		initViewInfo();
		initlistener();

		// The recommendation request runs once per creation, while onResume only refreshes the
		// user header.
		requestRecommendPrettyCode();

	}


	@Override
	protected void onResume() {
		super.onResume();
		// Re-reading the login record on every resume picks up a login or a top-up made on a
		// screen started from here.
		mLoginEntity = DB_CommonData.getLoginInfo(null);
		initViewData();

	}

	private void initData() {
		if (getIntent() != null) {
			// A missing extra becomes an empty string, so initViewInfo never receives null.
			buydes = getIntent().hasExtra("buydes") ? getIntent().getStringExtra("buydes") : "";
		}

		mUtils = PhoneInformationUtil.getInstance(this);
		mAccountService = new AccountManageService();
		mLoginService = new LoginService();
		mMyDialog = MyDialog.getInstance();
		mLoginEntity = DB_CommonData.getLoginInfo(null);


	}

	private void initTitle() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.userinfo_res_number_type_nice));
		// 设置字体加粗
		titleTextView.getPaint().setFakeBoldText(true);

		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
	}

	private void initView() {
		// Header and footer are inflated without a parent, so their child views must be found
		// through headerView and footView, not through findViewById on the activity.
		headerView = LayoutInflater.from(this).inflate(R.layout.layout_buyprettycodeheader, null);
		footView = LayoutInflater.from(this).inflate(R.layout.layout_buyprettycodefoot, null);
		search_conent_et = (BackEditText) findViewById(R.id.search_conent_et);
		search_bt = (Button) findViewById(R.id.search_bt);

		buy_beaytifulnum_tip_tv = (TextView) footView.findViewById(R.id.buy_beaytifulnum_tip_tv);
		owner_lin = (LinearLayout) footView.findViewById(R.id.owner_lin);
		recentlybuy_layout = (LinearLayout) footView.findViewById(R.id.recentlybuy_layout);

		user_photo_iv = (CircleImageView) findViewById(R.id.user_photo_iv);
		main_oldprice_rl = (RelativeLayout) findViewById(R.id.main_oldprice_rl);
		main_oldprice_tv = (TextView) findViewById(R.id.main_oldprice_tv);
		main_currentprice_tv = (TextView) findViewById(R.id.main_currentprice_tv);
		main_title_tv = (TextView) findViewById(R.id.main_title_tv);
		subhead_tv = (TextView) findViewById(R.id.subhead_tv);
		pay_tv = (TextView) findViewById(R.id.pay_tv);
		recharge_lin = (LinearLayout) findViewById(R.id.recharge_lin);
		listview = (MyListView) headerView.findViewById(R.id.listview);
		recommemd_lv = (GridViewWithHeaderAndFooter) findViewById(R.id.recommemd_lv);
        liveroom_loading_layout = (LinearLayout) findViewById(R.id.liveroom_loading_layout);
        nodata = (TextView) findViewById(R.id.nodata);

	}

	private void initViewInfo() {

		// Header and footer are attached here in onCreate; the grid's adapter is only set later,
		// from onResume through initViewData.
		recommemd_lv.addHeaderView(headerView);
		recommemd_lv.addFooterView(footView);

		// Non-empty text is rendered as HTML; an empty description is set as plain text. The
		// recommendation reply may later replace this text.
		if (!TextUtils.isEmpty(buydes)) {
			buy_beaytifulnum_tip_tv.setText(Html.fromHtml(buydes));
		} else {
			buy_beaytifulnum_tip_tv.setText(buydes);
		}

	}


	private void initlistener() {
		pay_tv.setOnClickListener(this);
		recharge_lin.setOnClickListener(this);
		recentlybuy_layout.setOnClickListener(this);


		search_conent_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Emptying the box drops the selected code, so the buy button does nothing and
				// shows the inactive background until a new search or pick. The header list itself
				// is not cleared here.
				if (TextUtils.isEmpty(s)) {
					getBeautifulNumResult = null;
					buy_beaytifulnum_tip_tv.setVisibility(View.VISIBLE);
					search_bt.setBackgroundResource(R.drawable.shape_search_nodata_bg);
					pay_tv.setBackgroundResource(R.color.ue_setting_item_select_color);

                    loadingResetShow(INTIT_STATE);

				} else {
					// Any non-empty text only restyles the search button; no request is made until
					// a search click reaches onClick.
					search_bt.setBackgroundResource(R.drawable.ue_liveroom_reg_confirm_bg);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// 点击输入框
		search_conent_et.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// A press makes the field focusable and shows the cursor; dispatchTouchEvent hides
				// the cursor again when the field is left empty.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {// 按下
					search_conent_et.setFocusable(true);
					search_conent_et.setFocusableInTouchMode(true);
					search_conent_et.setCursorVisible(true);

				} else if (event.getAction() == MotionEvent.ACTION_UP) {// 弹起

					search_conent_et.setSelected(true);
				}

				// 默认返回是false，如果设置为true，则会屏蔽输入框的键盘弹出
				return false;
			}
		});

	}

	private void initViewData() {

		// Without a login record the balance line shows "0" and the avatar is left as it is.
		if (mLoginEntity != null) {
			Glide.with(this).load(mLoginEntity.headiconurl).error(R.drawable.default_visitor).into(user_photo_iv);

			// The balance is formatted by CommonData.getformatMoney before it is placed into the
			// HTML string resource.
			String mstring = CommonData.getformatMoney(mLoginEntity.myGold);

			subhead_tv.setText(Html.fromHtml(getString(R.string.beautifulnum_res_remaining_sum, mstring)));
		} else {
			subhead_tv.setText(Html.fromHtml(getString(R.string.beautifulnum_res_remaining_sum, "0")));
		}

		main_title_tv.setText(Html.fromHtml(getString(R.string.beautifulnum_res_price)));

		pay_tv.setText(getString(R.string.userinfo_res_purchase));

		// Adapters are created only on the first resume, so later resumes keep their lists and
		// scroll state.
		if (mAdapter == null) {
			mAdapter = new BeautifulNumAdapter(this, list);
			listview.setAdapter(mAdapter);
		}

		if (codeRecommendAdapter == null) {
			codeRecommendAdapter = new PrettyCodeRecommendAdapter(this, recommendRsLists, this);
			recommemd_lv.setAdapter(codeRecommendAdapter);
		}


	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.leftBtn:
				finish();
				break;
			// Starts a search for the text in the box; requestBeautifulNum ignores an empty box.
			case R.id.search_bt:
				requestBeautifulNum();
				break;
			case R.id.pay_tv:
				requestBuyBeautifulNum();
				break;
			// A logged-in user goes to the payment screen; otherwise a dialog offers to open the
			// login screen when confirmed.
			case R.id.recharge_lin:
				if (mLoginEntity != null) {
					Intent intent = new Intent(this, PayStyleActivity.class);
					startActivity(intent);
				} else {
					mMyDialog.getAlertDialog(this, getString(R.string.userinfo_res_unlogin), new UyiCommonCallBack() {

						@Override
						public void commonCallback(boolean isOk, String forwardType, String param) {

							if (isOk) {
								Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
								startActivity(intent);
							}
						}
					});
				}

				break;
            case R.id.recentlybuy_layout:

                // Opens the user list with type "1", the list reached from the recent-buyers area
                // in the footer.
                Intent intent=new Intent();
                intent.setClass(this, UserListByTypeActivity.class);
                intent.putExtra("type","1");
                startActivity(intent);
                break;

			default:
				break;
		}
	}

	/**
	 * 搜索
	 */
	private void requestBeautifulNum() {

        // An empty box sends no request and shows no progress dialog.
        if (TextUtils.isEmpty(search_conent_et.getText())) {
            return;
        }
        String inputStr = search_conent_et.getText().toString();

		mMyDialog.getProgressDialog(this);

		GetBeautifulNumRq request = new GetBeautifulNumRq();
		// A guest or a login record without a userid is sent as userid "-1".
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			request.userid = mLoginEntity.userid;
		} else {
			request.userid = "-1";
		}
		// The typed text is sent as the request's sign field.
		request.sign = inputStr;
		request.channelID = LocalInformation.getChannelId(this);
		request.version = UpdataVersionLogic.mCurrentVersion;
		request.deviceid = LocalInformation.getUdid(this);

		// The reply is handled in mHandler under MSG_SEARCHPRETTY_ACTION, which also closes the
		// progress dialog opened above.
		new HttpMessage(mHandler, HttpConstantUtil.MSG_SEARCHPRETTY_ACTION, request);

	}

	private void requestRecommendPrettyCode() {
        // Reads the login record itself, as this runs from onCreate after initData.
        LoginEntity loginEntity = DB_CommonData.getLoginInfo(null);


        // Shows the loading layout and hides the grid until the MSG_INITPRETTYINFO_ACTION reply
        // calls loadingResetShow again.
        loadingResetShow(R.id.liveroom_loading_layout);

        PrettyCodeRecommendRq request = new PrettyCodeRecommendRq();
		if (loginEntity != null && !TextUtils.isEmpty(loginEntity.userid)) {
			request.userid = loginEntity.userid;
		} else {
			request.userid = "-1";
		}

		request.channelID = LocalInformation.getChannelId(this);
		request.version = UpdataVersionLogic.mCurrentVersion;
		request.deviceid = LocalInformation.getUdid(this);

		new HttpMessage(mHandler, HttpConstantUtil.MSG_INITPRETTYINFO_ACTION, request);

    }

	/**
	 * Reads the stream line by line and joins the lines with no separator, so line breaks are
	 * dropped; the result is trimmed. An IOException is printed and the text read so far is
	 * returned, and the stream is closed in every case.
	 */
	public String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString().trim();
	}

	public String replaceBlank(String str) {
		// Null input gives an empty string.
		String dest = "";
		if (str != null) {
			// Removes every whitespace character; the \s* branch also matches tabs, carriage
			// returns and newlines, so "a b\nc" becomes "abc".
			Pattern p = Pattern.compile("\t|\r|\n|\\s*");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	/**
	 * 更新购买信息
	 *
	 * @param des
	 * @param myGolddes
	 * @param priceType
	 */
	private void updataBuyInfo(String des, String myGolddes, String priceType) {
		// Fills the price area. priceType is "kind-price-old-current". With kind "2" the title
		// shows part 1 and the current price shows part 3; with "3" the old price (part 2) is also
		// shown; with "1" or a string that is not four parts, the title shows des. Example:
		// "3-A-B-C" gives title A, old price B, current price C.
		String price = des;
		String oldPrice = null;
		String currentPrice = null;

		String prices[] = null;
		if (!TextUtils.isEmpty(priceType)) {
			// The limit -1 keeps trailing empty parts, so "2-A-B-" still has four parts and only
			// its current price is empty.
			prices = priceType.split("-", -1);
			if (prices != null && prices.length == 4 && !"1".equals(prices[0])) {
				if ("2".equals(prices[0])) {
					price = prices[1];
					currentPrice = prices[3];
				} else if ("3".equals(prices[0])) {
					price = prices[1];
					oldPrice = prices[2];
					currentPrice = prices[3];
				} else {
					// With any other kind in four parts the title is left unchanged, and old and
					// current prices are hidden.
					price = null;
				}
			}
		}

		// An empty title value keeps the text already shown, not a blank one.
		if (!TextUtils.isEmpty(price)) {
			main_title_tv.setText(Html.fromHtml(price));
		}
		if (!TextUtils.isEmpty(oldPrice)) {
			main_oldprice_rl.setVisibility(View.VISIBLE);
			main_oldprice_tv.setText(Html.fromHtml(oldPrice));
		} else {
			main_oldprice_rl.setVisibility(View.GONE);
			main_oldprice_tv.setText("");
		}
		if (!TextUtils.isEmpty(currentPrice)) {
			main_currentprice_tv.setVisibility(View.VISIBLE);
			main_currentprice_tv.setText(Html.fromHtml(currentPrice));
		} else {
			main_currentprice_tv.setVisibility(View.GONE);
			main_currentprice_tv.setText("");
		}
		// The balance line is always replaced, so callers must pass a non-null HTML string.
		subhead_tv.setText(Html.fromHtml(myGolddes));

		// The pay button gets the active background only when the selected code's key has isbuy
		// "1", the same test requestBuyBeautifulNum applies.
		if (getBeautifulNumResult != null && getBeautifulNumResult.key != null && "1".equals(getBeautifulNumResult.key.isbuy)) {// 可以购买
			pay_tv.setBackgroundResource(R.drawable.ue_pimmediate_bg);
		} else {
			pay_tv.setBackgroundResource(R.color.ue_setting_item_select_color);
		}
	}

	/***
	 * 确定购买
	 */
	private void requestBuyBeautifulNum() {

		// With no selected code, or a code without sign, the click does nothing.
		if (getBeautifulNumResult == null || getBeautifulNumResult.key == null || TextUtils.isEmpty(getBeautifulNumResult.key.sign))
			return;
		if (mLoginEntity != null) {
			// A logged-in user whose selected code does not have isbuy "1" gets no dialog and no
			// request.
			if ("1".equals(getBeautifulNumResult.key.isbuy)) {
				// The confirmation shows the title and content from the selected code's key; only
				// a confirm sends the buy request.
				mMyDialog.getAlertDialog(this, getBeautifulNumResult.key.title, getBeautifulNumResult.key.content, null, true, new UyiCommonCallBack() {
					@Override
					public void commonCallback(boolean isOk, String forwardType, String param) {
						if (isOk) {
							mMyDialog.getProgressDialog(BeautifulNumActivity.this);
							BuyBeautifulNumRq request = new BuyBeautifulNumRq();
							if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
								request.userid = mLoginEntity.userid;
							} else {
								request.userid = "-1";
							}
							request.sign = getBeautifulNumResult.key.sign;
							// The stored password is sent with the purchase under the field p.
							request.p = mLoginEntity.password;
							request.channelID = LocalInformation.getChannelId(BeautifulNumActivity.this);
							request.version = UpdataVersionLogic.mCurrentVersion;
							request.deviceid = LocalInformation.getUdid(BeautifulNumActivity.this);

							new HttpMessage(mHandler, HttpConstantUtil.MSG_BUYPRETTY_ACTION, request);
						}

					}
				});
			}
		} else {
			// Without a login record, the same login prompt as the recharge button is shown.
			mMyDialog.getAlertDialog(this, getString(R.string.userinfo_res_unlogin), new UyiCommonCallBack() {

				@Override
				public void commonCallback(boolean isOk, String forwardType, String param) {

					if (isOk) {
						Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
						startActivity(intent);
					}
				}
			});

		}

	}

	/**
	 * 验证账号是否登录
	 *
	 * @param userid
	 * @param password
	 */
	private void validateAccountLoginRq(String userid, String password) {
		// The progress dialog opened here is closed by the MSG_VALIDATELOGIN_ACTION handling on
		// failure, or later by the user-info reply.
		mMyDialog.getProgressDialog(this, null);

		ValidateLoginRq validateLogin = new ValidateLoginRq();

		// userid is the new account number taken from the purchase reply; roomid is fixed at "-1".
		validateLogin.userid = userid;
		validateLogin.roomid = "-1";
		validateLogin.deviceid = LocalInformation.getUdid(this);
		validateLogin.etype = "2";
		validateLogin.entertype = "5";
		validateLogin.pnames = CommonData.getAllPackageName();
		validateLogin.imei = mUtils.getIMEI();
		validateLogin.imsi = mUtils.getIMSI();
		validateLogin.version = UpdataVersionLogic.mCurrentVersion;
		validateLogin.channelID = LocalInformation.getChannelId(this);
		validateLogin.password = password;
		validateLogin.pbrand = mUtils.getPhoneBaseInfo();
		validateLogin.phoneinfo = UyiPhoneInfo.getPhoneinfo(this);

		validateLogin.deviceid = LocalInformation.getUdid(this);

		// 推送设置权限信息
		validateLogin.isnotify = CommonData.getNotifyPerssionState(this);
		// 推送设置权限生效的条件
		validateLogin.notifytype = CommonData.getNotifyStateByType(this);
		// 友盟的devicetoken
		validateLogin.devicetoken = CommonData.getUmUUID();

		// Network type is only filled when the phone helper exists; the other device fields above
		// use mUtils without this check.
		if (mUtils != null) {
			validateLogin.conntype = mUtils.getNetworkType();
		}

		new HttpMessage(mHandler, HttpConstantUtil.MSG_VALIDATELOGIN_ACTION, validateLogin);
	}

	private void getUserinfo(String userid) {
		// An empty userid sends nothing, so the progress dialog from the login chain stays open.
		if (TextUtils.isEmpty(userid))
			return;
		GetUserInfoRq request = new GetUserInfoRq();
		request.userid = userid;
		request.friendid = "-1";
		// Asks for the user's own info: friendid "-1" and type "1".
		request.type = "1";
		request.version = UpdataVersionLogic.mCurrentVersion;
		request.channelID = LocalInformation.getChannelId(this);
		request.deviceid = LocalInformation.getUdid(this);

		new HttpMessage(mHandler, HttpConstantUtil.MSG_GETUSERINFO_ACTION, request);
	}

	/**
	 * Built in a field initializer, this Handler uses the Looper of the thread that creates the
	 * activity, so every reply below runs on that thread and may touch views.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case HttpConstantUtil.MSG_GETUSERINFO_ACTION:
					// Closes the dialog left open by the account-switch chain.
					mMyDialog.closeProgressDialog("CLOSE_DIALOG");
					Bundle data2 = msg.getData();
					GetUserInfoRs mGetUserInfoRs = data2.getParcelable("result");

					if (mGetUserInfoRs != null && "1".equals(mGetUserInfoRs.result)) {
						if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
							// Only the first user in the reply is used; it is converted to a login
							// record carrying the current stored password.
							LoginEntity transformToLoginEntity = CommonData.getInstance().userTransform(mGetUserInfoRs.list.get(0), mGetUserInfoRs.list.get(0).userid,
									mLoginEntity.password);
							AccountManageEntity mAccount = setDefaultAccount(mGetUserInfoRs.list.get(0));

							// The account list gets an entry marked islogin "0" and the login
							// table gets the new login record; then the screen closes.
							mAccountService.saveOrUpdateLoginInfo(mAccount);
							mLoginService.saveOrUpdateLoginInfo(transformToLoginEntity);
							finish();
						}
					} else if (mGetUserInfoRs != null && "0".equals(mGetUserInfoRs.result)) {
						mMyDialog.getToast(BeautifulNumActivity.this, mGetUserInfoRs.msg);
					}

					break;
				case HttpConstantUtil.MSG_VALIDATELOGIN_ACTION:
					// A missing result, or result "0", shows a toast and closes the progress
					// dialog.
					ValidateLoginRs mValidateRs = msg.getData().getParcelable("result");
					if (mValidateRs == null) {
						mMyDialog.getToast(BeautifulNumActivity.this, getString(R.string.system_setting_res_serverrequestfail));
						mMyDialog.closeProgressDialog("CLOSE_DIALOG");
					} else {
						if ("0".equals(mValidateRs.result)) {
							mMyDialog.getToast(BeautifulNumActivity.this, mValidateRs.msg);
							mMyDialog.closeProgressDialog("CLOSE_DIALOG");
						} else if ("1".equals(mValidateRs.result)) {
							// The account is not blacklisted when key is null, isblack is empty,
							// or isblack is anything but "1".
							if (mValidateRs.key == null || TextUtils.isEmpty(mValidateRs.key.isblack) || !"1".equals(mValidateRs.key.isblack)) {
								// isexitlogin "2" only shows the message; the dialog stays open
								// and no login follows.
								if (mValidateRs.key != null && "2".equals(mValidateRs.key.isexitlogin)) {
									mMyDialog.getToast(BeautifulNumActivity.this, mValidateRs.msg);
								} else {
									if (mValidateRs.key == null || TextUtils.isEmpty(mValidateRs.key.userid)) {
										mMyDialog.getToast(BeautifulNumActivity.this, getString(R.string.system_setting_res_serverrequestfail));
									} else {
										// key.type "1" stops the switch with the message in des;
										// any other type records the login for analytics and logs
										// in as the new user.
										if ("1".equals(mValidateRs.key.type)) {
											mMyDialog.getToast(BeautifulNumActivity.this, mValidateRs.key.des);
											mMyDialog.closeProgressDialog("CLOSE_DIALOG");

										} else {

											new AnalysisUtils(getApplication()).getIAnalysisData().login(mValidateRs.key.userid);
											// Uses the password field that was set before
											// validateAccountLoginRq was called.
											userAccountLoginLogic(mValidateRs.key.userid, password);

										}
									}
								}
							} else {
								// A blacklisted account sees isblackdes, and a second thread waits
								// one second so the toast can show, then exits the app.
								mMyDialog.getToast(BeautifulNumActivity.this, mValidateRs.key.isblackdes);
								new Thread() {
									public void run() {
										try {
											Thread.sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										CommonData.exitApp(BeautifulNumActivity.this);
									}
								}.start();

							}

						}
					}

					break;
				case HttpConstantUtil.MSG_INITPRETTYINFO_ACTION:
					// The reply is kept in a field, not a local; every result hides the loading
					// layout.
					prettyCodeRecommendRs = msg.getData().getParcelable("result");
					if (prettyCodeRecommendRs == null) {
						loadingResetShow(LOADING_SUCCESS_STATE);
						mMyDialog.getToast(BeautifulNumActivity.this, getString(R.string.error_network));
					} else if ("0".equals(prettyCodeRecommendRs.result)) {
                        loadingResetShow(LOADING_SUCCESS_STATE);
						mMyDialog.getToast(BeautifulNumActivity.this, prettyCodeRecommendRs.msg);
					} else if ("1".equals(prettyCodeRecommendRs.result)) {
                        loadingResetShow(LOADING_SUCCESS_STATE);
						// A reply with an empty slist keeps the recommendations already shown.
						if (prettyCodeRecommendRs.slist != null && prettyCodeRecommendRs.slist.size() > 0) {
							recommendRsLists.clear();
							recommendRsLists.addAll(prettyCodeRecommendRs.slist);



						}
						// The server's buydes replaces the intent's tip only when it is non-empty.
						if (prettyCodeRecommendRs.key != null && !TextUtils.isEmpty(prettyCodeRecommendRs.key.buydes)) {
							buy_beaytifulnum_tip_tv.setText(Html.fromHtml(prettyCodeRecommendRs.key.buydes));
						}

						// The recent-buyer row in the footer is rebuilt only when plist has
						// entries.
						if (prettyCodeRecommendRs.plist != null && prettyCodeRecommendRs.plist.size() > 0) {
							setHasJoinUser(prettyCodeRecommendRs.plist);
						}

                        // Runs for every "1" reply, even when slist was empty and the list did not
                        // change.
                        codeRecommendAdapter.notifyDataSetChanged();

					}

					break;
				case HttpConstantUtil.MSG_SEARCHPRETTY_ACTION:
					mMyDialog.closeProgressDialog(null);
                    // The reply replaces the selected code; a null reply leaves it null, so the
                    // buy button does nothing until a new search.
                    getBeautifulNumResult = msg.getData().getParcelable("result");
					if (getBeautifulNumResult == null) {
                        loadingResetShow(LOADING_SUCCESS_STATE);
						// A failed search hides the header list, empties it and greys out the pay
						// button.
						if (headerView != null) {
							headerView.setVisibility(View.GONE);
						}
						if (list != null) {
							list.clear();
						}
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
						pay_tv.setBackgroundResource(R.color.ue_setting_item_select_color);
					} else if ("0".equals(getBeautifulNumResult.result)) {
                        loadingResetShow(LOADING_SUCCESS_STATE);
						mMyDialog.getToast(BeautifulNumActivity.this, getBeautifulNumResult.msg);
						if (headerView != null) {
							headerView.setVisibility(View.GONE);
						}
						if (list != null) {
							list.clear();
						}
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
						pay_tv.setBackgroundResource(R.color.ue_setting_item_select_color);
					} else if ("1".equals(getBeautifulNumResult.result)) {
                        loadingResetShow(LOADING_SUCCESS_STATE);

						// A "1" reply with an empty list leaves the header, its list and the price
						// area as they were, though the selected code is still replaced.
						if (getBeautifulNumResult.list != null && getBeautifulNumResult.list.size() > 0) {
							if (headerView != null) {
								headerView.setVisibility(View.VISIBLE);
							}
							if (list != null) {
								list.clear();
								list.addAll(getBeautifulNumResult.list);
							}
							// The price, balance and price kind come from the reply's key;
							// updataBuyInfo also sets the pay button's state from that key's
							// isbuy.
							updataBuyInfo(getBeautifulNumResult.key.price, getBeautifulNumResult.key.myGolddes, getBeautifulNumResult.key.pricetype);
						}
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
					}

					break;
				case HttpConstantUtil.MSG_BUYPRETTY_ACTION:
					mMyDialog.closeProgressDialog(null);
					BuyBeautifulNumResult mBuyBeautifulNumResult = msg.getData().getParcelable("result");
					if (mBuyBeautifulNumResult == null) {
						mMyDialog.getToast(BeautifulNumActivity.this, getString(R.string.system_setting_res_serverrequestfail));
					} else if ("0".equals(mBuyBeautifulNumResult.result)) {
						mMyDialog.getToast(BeautifulNumActivity.this, mBuyBeautifulNumResult.msg);
					} else if ("1".equals(mBuyBeautifulNumResult.result)) {
						if (mBuyBeautifulNumResult.key != null) {
							if ("1".equals(mBuyBeautifulNumResult.key.type)) {
								mMyDialog.getToast(BeautifulNumActivity.this, mBuyBeautifulNumResult.key.des);
								// Price and balance come from the purchase reply, while the price
								// kind is still read from the selected code.
								updataBuyInfo(mBuyBeautifulNumResult.key.price, mBuyBeautifulNumResult.key.myGolddes, getBeautifulNumResult.key.pricetype);

								// prettycode is split on "-" and parts 1 and 2 are read. Example:
								// "x-123-0" switches to account 123; "x-123-1" stores the code on
								// the current login and closes the screen. With fewer than three
								// parts nothing more happens.
								String[] codes = mBuyBeautifulNumResult.key.prettycode.split("-", -1);
								if (codes.length > 2) {
									if ("0".equals(codes[2])) {
										// 账号切换
										mAccountService.deleteById(mLoginEntity.userid);
										mLoginService.deleteAll();

										mLoginEntity.userid = codes[1];
										password = mLoginEntity.password;

										validateAccountLoginRq(codes[1], password);
									} else if ("1".equals(codes[2])) {
										// The bought code is only saved when the current login
										// record has no prettycode yet; the screen closes either
										// way.
										if (mLoginEntity != null && TextUtils.isEmpty(mLoginEntity.prettycode)) {
											mLoginEntity.prettycode = mBuyBeautifulNumResult.key.prettycode;
											mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
										}

										finish();
									}
								}

							} else if ("2".equals(mBuyBeautifulNumResult.key.type)) {// 去充值
								// The dialog text is dialog_des, falling back to des when it is
								// empty; confirming opens the payment screen.
								String dialog_des = TextUtils.isEmpty(mBuyBeautifulNumResult.key.dialog_des) ? mBuyBeautifulNumResult.key.des: mBuyBeautifulNumResult.key.dialog_des;
								mMyDialog.getAlertDialog(BeautifulNumActivity.this, getString(R.string.chatroom_res_notaccount), dialog_des,null, true, new UyiCommonCallBack() {

									@Override
									public void commonCallback(boolean isOk, String forwardType, String param) {
										if (isOk) {
											startActivity(new Intent(BeautifulNumActivity.this, PayStyleActivity.class));
										}
									}
								});
							} else if ("3".equals(mBuyBeautifulNumResult.key.type)) {// 提示message信息
								mMyDialog.getToast(BeautifulNumActivity.this, mBuyBeautifulNumResult.key.des);
							}
						}
					}
					break;
				default:
					break;
			}
			// Returning false lets the Handler also call its own handleMessage after this
			// callback.
			return false;
		}
	});

	/**
	 * Logs in as the account built by userAccountLoginLogic on a worker thread. The result string
	 * goes to onPostExecute, which only reports failures.
	 */
	class RegUserLoginLogic extends AsyncTask<LoginEntity, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(LoginEntity... params) {
			// This local shadows the activity's mLoginEntity; the activity field is only updated
			// after a successful login.
			LoginEntity mLoginEntity = params[0];
			if (mLoginEntity != null) {
				String loginResult = RqLogic.getInstance().sendLogin(BeautifulNumActivity.this, mLoginEntity.userid, mLoginEntity.password);

				// On any result other than "login_ok" the task waits 5 seconds and tries the login
				// once more. A success of either attempt saves the record and requests the user
				// info.
				if (loginResult != "login_ok") {
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					loginResult = RqLogic.getInstance().sendLogin(getApplicationContext(), mLoginEntity.userid, mLoginEntity.password);
				}
				// On success the new login is saved, the activity's record is reloaded from the
				// database, and user info is requested with the new userid. That reply closes the
				// dialog and finishes the screen.
				if ("login_ok".equals(loginResult)) {
					mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
					BeautifulNumActivity.this.mLoginEntity = DB_CommonData.getLoginInfo(BeautifulNumActivity.this);
					getUserinfo(mLoginEntity.userid);
				}

				return loginResult;
			} else {

				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// A failed login shows the returned string as a toast and closes the progress dialog
			// left open by validation.
			if (result != "login_ok") {
				mMyDialog.getToast(BeautifulNumActivity.this, result);
				mMyDialog.closeProgressDialog("CLOSE_DIALOG");
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * 自己将输入法隐藏
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a finger lift outside the search box the keyboard is hidden. The box stays selected
		// when it has text, and otherwise loses selection and cursor. The event is always passed
		// on to super.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (!CommonData.isTouchPointInView(search_conent_et, (int) ev.getRawX(), (int) ev.getRawY())) {
				SystemControllerUtil.getInstance(BeautifulNumActivity.this).shutdownKeybroad(search_conent_et);
				if (!TextUtils.isEmpty(search_conent_et.getText().toString())) {
					search_conent_et.setSelected(true);
				} else {
					search_conent_et.setSelected(false);
					search_conent_et.setCursorVisible(false);
				}

			}
		}

		return super.dispatchTouchEvent(ev);
	}


	@Override
	public void selectPrettyCode(PrettyCodeRecommendtListEntity mRecommendtListEntity, String buyPrettycode) {
		// A recommendation group with no codes is ignored.
		if (mRecommendtListEntity == null || mRecommendtListEntity.list == null || mRecommendtListEntity.list.size() <= 0)
			return;

		// The picked group's codes replace the header list, the same way a search reply with
		// results does.
		headerView.setVisibility(View.VISIBLE);
		list.clear();
		list.addAll(mRecommendtListEntity.list);
		mAdapter.notifyDataSetChanged();

        // A grid pick works without a prior search by creating an empty result to hold the group's
        // key.
        if (getBeautifulNumResult == null) {
            getBeautifulNumResult = new GetBeautifulNumResult();
        }
        getBeautifulNumResult.key = mRecommendtListEntity.key;
		search_bt.setBackgroundResource(R.drawable.ue_liveroom_reg_confirm_bg);
		// setText fires the TextWatcher; with a non-empty code it only restyles the search button,
		// so the key assigned just above is kept.
		search_conent_et.setText(buyPrettycode);

		// Prices, balance and the pay button's state are taken from the picked group's key.
		updataBuyInfo(getBeautifulNumResult.key.price, getBeautifulNumResult.key.myGolddes, getBeautifulNumResult.key.pricetype);

        if (recommemd_lv != null) {
            // Scrolls to the top so the header with the picked codes and the price area is
            // visible.
            recommemd_lv.smoothScrollToPosition(0);
        }


	}

	/***
	 * 设置参与过的用户
	 *
	 * @param plist
	 */
	private void setHasJoinUser(ArrayList<UserInfoRsEntity> plist) {
		// Rebuilds the footer row from scratch on each call, one inflated item per user.
		if (plist != null && plist.size() > 0) {// 参与用户列表
			owner_lin.removeAllViews();
			// Each item is a fifth of the screen width. Example: a 1080-pixel screen gives
			// 216-pixel items, five per screen width.
			int childWidth = PhoneInformationUtil.getInstance(this).getScreenW() / 5;
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(childWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

			for (int i = 0; i < plist.size(); i++) {
				final UserInfoRsEntity entity = plist.get(i);
				LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_winning_member_item, null);
				CircleImageView photoImage = (CircleImageView) itemLayout.findViewById(R.id.userinfo_header_imageview);
				TextView user_name = (TextView) itemLayout.findViewById(R.id.join_count_tv);

				user_name.setText(entity.username);
				// roomisonline "1" and "2" each set a background on the avatar; other values leave
				// none.
				if ("1".equals(entity.roomisonline)) {// 在直播间
					photoImage.setBackgroundResource(R.drawable.ranking_play);
				} else if ("2".equals(entity.roomisonline)) {// 在追踪
					photoImage.setBackgroundResource(R.drawable.trackroom);
				}

				// Glide is bound to the application here, so the load is not tied to this
				// activity's lifecycle.
				Glide.with(MyApplicationProxy.getInstance().getApplication()).load(entity.headiconurl).error(R.drawable.default_visitor).into(photoImage);

				owner_lin.addView(itemLayout, params);


                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Users with roomisonline "1" or "2" are opened through
                        // ChatroomUtil.skipPage. Other users open a profile screen, except the
                        // current user, who gets a toast.
                        if ("1".equals(entity.roomisonline) ||"2".equals(entity.roomisonline)) {
                            ChatroomUtil.skipPage(BeautifulNumActivity.this, entity);
                        } else {

                            if (!DB_CommonData.isCurrentLoginUserId(entity.userid)) {
                                startActivity(new Intent(BeautifulNumActivity.this, MainMyInfoActivity.class).putExtra("ismeinterface", false)
                                        .putExtra("friendid", entity.userid));

                            } else {
                                MyDialog.getInstance().getToast(BeautifulNumActivity.this, getString(R.string.system_res_lookuserinfo_tip));
                            }
                        }



                    }
                });
			}

		}

	}

	/**
	 * @param type 0 初始化 1 成功 R.id.liveroom_loading_layout 加载中 R.id.nodata 无数据
	 */
	private void loadingResetShow(int type) {
		// Accepts the two state constants or a view id; a value matching none of the cases changes
		// nothing.
		switch (type) {
			case INTIT_STATE:
				liveroom_loading_layout.setVisibility(View.GONE);
				nodata.setVisibility(View.GONE);
				recommemd_lv.setVisibility(View.VISIBLE);

				break;

			case LOADING_SUCCESS_STATE:
				liveroom_loading_layout.setVisibility(View.GONE);
				nodata.setVisibility(View.GONE);
				recommemd_lv.setVisibility(View.VISIBLE);
				break;
			case R.id.liveroom_loading_layout:
				liveroom_loading_layout.setVisibility(View.VISIBLE);
				nodata.setVisibility(View.GONE);
				recommemd_lv.setVisibility(View.GONE);
				break;
			case R.id.nodata:
				liveroom_loading_layout.setVisibility(View.GONE);
				nodata.setVisibility(View.VISIBLE);
				recommemd_lv.setVisibility(View.VISIBLE);
				break;
		}

	}

	/**
	 * 匹配新账号
	 *
	 * @param mUserInfo
	 */
	private AccountManageEntity setDefaultAccount(UserInfoRsEntity mUserInfo) {
		// Builds the account-list entry for a user from the user-info reply, copying the profile
		// fields one by one.
		AccountManageEntity accountTrans = new AccountManageEntity();

		accountTrans.userid = mUserInfo.userid;
		// The password comes from the current login record, not from the reply, so mLoginEntity
		// must be non-null here.
		accountTrans.password = mLoginEntity.password;

		accountTrans.username = mUserInfo.username;
		accountTrans.talentlevel = mUserInfo.talentlevel;
		accountTrans.richeslevel = mUserInfo.richeslevel;
		accountTrans.role = mUserInfo.role;
		accountTrans.headiconurl = mUserInfo.headiconurl;
		accountTrans.groupid = mUserInfo.groupid;

		accountTrans.aglevel = mUserInfo.aglevel;
		accountTrans.agname = mUserInfo.agname;
		accountTrans.agtype = mUserInfo.agtype;
		accountTrans.agshortname = mUserInfo.agshortname;
		accountTrans.agvaluelevel = mUserInfo.agvaluelevel;
		accountTrans.shinelevel = mUserInfo.shinelevel;
		accountTrans.pagratio = mUserInfo.pagratio;
		accountTrans.pagupneed = mUserInfo.pagupneed;
		accountTrans.prettycode = mUserInfo.prettycode;
		accountTrans.leveltype = mUserInfo.leveltype;

		accountTrans.sociatyid = mUserInfo.sociatyid;
		accountTrans.sociatyshortname = mUserInfo.sociatyshortname;
		accountTrans.sociatyvaluelevel = mUserInfo.sociatyvaluelevel;
		accountTrans.sociatylevel = mUserInfo.sociatylevel;

		// The entry is stored with islogin "0".
		accountTrans.islogin = "0";
		return accountTrans;
	}


	/**
	 * Last recommendation reply, written in MSG_INITPRETTYINFO_ACTION.
	 */
	private PrettyCodeRecommendRs prettyCodeRecommendRs;

	/***
	 * 账号切换逻辑
	 *
	 * @param userid
	 * @param password
	 */
	private void userAccountLoginLogic(String userid, String password) {
		LoginEntity mLoginEntity = new LoginEntity();
		mLoginEntity.userid = userid;
		mLoginEntity.password = password;

		// Each call makes a new cached thread pool to run the task.
		new RegUserLoginLogic().executeOnExecutor(Executors.newCachedThreadPool(), mLoginEntity);
	}

}
