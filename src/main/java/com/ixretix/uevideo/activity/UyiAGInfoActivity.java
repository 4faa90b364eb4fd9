/*
 * Shows one group's profile: icon, name, creation date, notice, logo, member and room counts, plus
 * strips of members and rooms. The group id comes from the "groupid" intent extra, and onCreate
 * sends the info request only when that id is present. Replies arrive on mHandler, which stores
 * the entity and calls setAGInfo to fill the views. setAGInfo also reads the stored login record
 * to choose the join button, the top-right menu and the role flags that onClick later uses. A
 * successful dissolve or leave reply clears the group fields of the login record, saves it and
 * closes the screen.
 */
package com.ixretix.uevideo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixretix.uevideo.callback.PullDownTypeCallBack;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.chatroom.ChatroomUtil;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.db.util.DB_CommonData;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.entity.PhotoData;
import com.ixretix.uevideo.function.logic.ArmyGroupUtil;
import com.ixretix.uevideo.function.logic.PLeaderMemberLogic;
import com.ixretix.uevideo.function.logic.UpdataVersionLogic;
import com.ixretix.uevideo.function.logic.UyiOccRoomLogic;
import com.ixretix.uevideo.http.entity.AGDestroyRq;
import com.ixretix.uevideo.http.entity.AGDestroyRs;
import com.ixretix.uevideo.http.entity.AGInfoRq;
import com.ixretix.uevideo.http.entity.AGInfoRs;
import com.ixretix.uevideo.http.entity.AGInfoRsEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.popwindow.PullDownPopLogic;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.util.SensitiveWordsUtils;
import com.ixretix.uevideo.util.SystemControllerUtil;
import com.ixretix.uevideo.view.ChildHorizontalScrollView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class UyiAGInfoActivity extends MyAcitvity {

	private TextView titleTextView;
	private Button leftBtn;
	private Button rightBtn;

	private LinearLayout aginfo_head;

	private LinearLayout armygroup_agmember_layout;
	private ImageView armygroup_header_imageview;
	private TextView armygroup_name_textview;
	private TextView armygroup_agcreatetime_textview;

	private TextView armygroup_agnoticecontent_textview;

	private TextView armygroup_personcount_textview;

	private RelativeLayout armygroup_top_layout;
	private LinearLayout armygroup_occroom_layout;
	private TextView armygroup_occroomcount_textview;

	private ChildHorizontalScrollView armygroup_res_hlv;
	private ChildHorizontalScrollView armygroup_occroomcount_res_hlv;

	private LinearLayout aginfo_ag_logo;

	private Button applyadd_btn;

	private LoginService mLoginService;
	private LoginEntity mLoginEntity;

	private MyDialog mMyDialog;
	/**
	 * Set only from the intent extra in getArmyGroupInfo; it is sent with every request and
	 * forwarded to each child screen opened from here.
	 */
	private String mGroupid;

	/**
	 * Null until the first reply with result "1" and a key; the click handlers that need group
	 * data do nothing while it is null.
	 */
	private AGInfoRsEntity mAGInfoRsEntity;

	/**
	 * Role flags set in setAGInfo by comparing user ids: owner gives isOfficer, vice gives
	 * isSecOfficer, a plain member of this group leaves both false, so at most one of the two is
	 * true.
	 */
	private boolean isOfficer = false;
	private boolean isSecOfficer = false;

	/**
	 * Assigned when the header icon finishes loading in setAGInfo.
	 */
	private Bitmap mAGHeadBitmap;

	protected int mPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aginfo);

		mMyDialog = MyDialog.getInstance();
		mLoginEntity = DB_CommonData.getLoginInfo(UyiAGInfoActivity.this);
		mLoginService = new LoginService();

		// The login record is read first because the request uses its user id; init still runs
		// after a failed lookup has called finish, and the request is skipped in that case.
		boolean isSuccess = getArmyGroupInfo();
		init();
		if (isSuccess) {
			requestAGInfoRq();
		}
	}

	private void init() {
		topInit();
		centerInit();
	}

	private void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		// Fake bold draws the title text bolder without needing a bold typeface.
		titleTextView.getPaint().setFakeBoldText(true);
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(UyiAGInfoActivity.this);

		// No listener is attached here; setAGInfo shows the menu button and wires it only once the
		// viewer's role in this group is known.
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setBackgroundResource(R.drawable.userinfo_overflow);
	}

	private void centerInit() {

		aginfo_head = (LinearLayout) findViewById(R.id.aginfo_head);
		// Each clickable area routes to onClick, which dispatches by view id.
		aginfo_head.setOnClickListener(UyiAGInfoActivity.this);

		armygroup_agmember_layout = (LinearLayout) findViewById(R.id.armygroup_agmember_layout);
		armygroup_agmember_layout.setOnClickListener(UyiAGInfoActivity.this);
		armygroup_header_imageview = (ImageView) findViewById(R.id.armygroup_header_imageview);
		armygroup_header_imageview.setOnClickListener(UyiAGInfoActivity.this);
		armygroup_name_textview = (TextView) findViewById(R.id.armygroup_name_textview);
		armygroup_agcreatetime_textview = (TextView) findViewById(R.id.armygroup_agcreatetime_textview);

		armygroup_agnoticecontent_textview = (TextView) findViewById(R.id.armygroup_agnoticecontent_textview);

		armygroup_personcount_textview = (TextView) findViewById(R.id.armygroup_personcount_textview);

		armygroup_top_layout = (RelativeLayout) findViewById(R.id.armygroup_top_layout);
		armygroup_occroom_layout = (LinearLayout) findViewById(R.id.armygroup_occroom_layout);
		armygroup_occroom_layout.setOnClickListener(UyiAGInfoActivity.this);
		armygroup_occroomcount_textview = (TextView) findViewById(R.id.armygroup_occroomcount_textview);
		armygroup_res_hlv = (ChildHorizontalScrollView) findViewById(R.id.armygroup_res_hlv);
		armygroup_occroomcount_res_hlv = (ChildHorizontalScrollView) findViewById(R.id.armygroup_occroomcount_res_hlv);

		aginfo_ag_logo = (LinearLayout) findViewById(R.id.aginfo_ag_logo);

		// Left unwired here; setAGInfo attaches the listener only when the viewer belongs to no
		// group.
		applyadd_btn = (Button) findViewById(R.id.applyadd_btn);
	}

	/**
	 * Runs on every successful info reply, including the reload after editing. The member and room
	 * strips are filled only while they have no children, so a reload refreshes the texts but not
	 * those strips.
	 */
	private void setAGInfo() {

		armygroup_top_layout.setVisibility(View.VISIBLE);

		/************ head布局 *************/
		if (!TextUtils.isEmpty(mAGInfoRsEntity.agheadiconurl)) {
			// Loading is asynchronous. On completion the bitmap becomes the view's background and
			// the source image is cleared, so only the background shows; a failed or cancelled
			// load leaves the view unchanged.
			mImageLoader.displayImage(mAGInfoRsEntity.agheadiconurl,
					armygroup_header_imageview, mOptions,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

						}

						@SuppressWarnings("deprecation")
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							armygroup_header_imageview.setImageBitmap(null);
							armygroup_header_imageview
									.setBackgroundDrawable(new BitmapDrawable(
											getResources(), loadedImage));
							mAGHeadBitmap = loadedImage;
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}
					});
		} else {
			// With no icon URL a bundled drawable is used as the background instead.
			armygroup_header_imageview.setBackgroundResource(R.drawable.ic_launche);
		}
		if (!TextUtils.isEmpty(mAGInfoRsEntity.agname)) {
			titleTextView.setText(mAGInfoRsEntity.agname);
			armygroup_name_textview.setText(mAGInfoRsEntity.agname);
		}

		// A null or non-numeric count makes the parse throw and the count stays 0; for example "3"
		// officers and "x" members give a total of 3.
		int officercount = 0;// 军官人数
		try {
			officercount = Integer.parseInt(mAGInfoRsEntity.agofficercount);
		} catch (Exception e) {
		}
		int membercount = 0;// 普通成员人数
		try {
			membercount = Integer.parseInt(mAGInfoRsEntity.agmembercount);
		} catch (Exception e) {
		}
		// An unparseable time leaves createtime at 0, and that 0 is still formatted by getDateStr
		// and shown.
		if (!TextUtils.isEmpty(mAGInfoRsEntity.createtime)) {
			long createtime = 0;
			try {
				createtime = Long.parseLong(mAGInfoRsEntity.createtime);
			} catch (Exception e) {
			}
			armygroup_agcreatetime_textview
					.setText(getString(R.string.armygroup_res_agcreatetime)
							+ CommonData.getDateStr(createtime));
		}

		// Sensitive words in the notice are replaced with "*" before display; an empty notice
		// shows a default string.
		if (!TextUtils.isEmpty(mAGInfoRsEntity.agnotice)) {
			String filterStr = SensitiveWordsUtils.getInstant(
					UyiAGInfoActivity.this).filterSensitiveWord(
					mAGInfoRsEntity.agnotice, "*");
			armygroup_agnoticecontent_textview
					.setText(filterStr);
		} else {
			armygroup_agnoticecontent_textview
					.setText(getString(R.string.armygroup_res_agnoticecontent));
		}
		// Only leveltype "2" draws the logo from the sociaty fields; any other value, including
		// null, draws it from the group's own short name and level.
		if ("2".equals(mAGInfoRsEntity.leveltype)) {
			ArmyGroupUtil
					.getInstance()
					.getSociatyLogo(UyiAGInfoActivity.this, aginfo_ag_logo, mAGInfoRsEntity.sociatyshortname,
							mAGInfoRsEntity.sociatyvaluelevel, mAGInfoRsEntity.sociatylevel);
		} else {
			ArmyGroupUtil.getInstance().getAgLogo(UyiAGInfoActivity.this,
					aginfo_ag_logo, mAGInfoRsEntity.agshortname, null,
					mAGInfoRsEntity.aglevel);
		}
		/****************** 人数布局 ************************/
		if (!TextUtils.isEmpty(mAGInfoRsEntity.agname)) {
			// The total is officers plus members, e.g. 2 + 10 shows "12" followed by the unit
			// string, and it is written only when the group has a name.
			armygroup_personcount_textview.setText((officercount + membercount)
					+ getString(R.string.userinfo_res_geunit));
		}

		if (mAGInfoRsEntity.mlist != null && mAGInfoRsEntity.mlist.size() > 0
				&& armygroup_res_hlv.getChildCount() == 0) {
			armygroup_res_hlv.addView(PLeaderMemberLogic
					.getInstance(UyiAGInfoActivity.this, mImageLoader)
					.getMyMemberView(mAGInfoRsEntity.mlist));
		}
		/****************** 聊天室布局 ************************/
		if (!TextUtils.isEmpty(mAGInfoRsEntity.occroomcount)) {
			// The room count text is shown as received, and an empty value is shown as "0".
			armygroup_occroomcount_textview.setText(mAGInfoRsEntity.occroomcount
					+ getString(R.string.userinfo_res_geunit));
		} else {
			armygroup_occroomcount_textview.setText("0"
					+ getString(R.string.userinfo_res_geunit));
		}
		if (mAGInfoRsEntity.olist != null && mAGInfoRsEntity.olist.size() > 0
				&& armygroup_occroomcount_res_hlv.getChildCount() == 0) {
			// With rooms present, the strip is fixed at 96dp and filled once; a refresh keeps it.
			// With no rooms, its height is set to 0.
			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, DipUtils.dip2px(
							UyiAGInfoActivity.this, 96.0F));
			armygroup_occroomcount_res_hlv.setLayoutParams(mLayoutParams);
			armygroup_occroomcount_res_hlv.addView(UyiOccRoomLogic
					.getInstance(UyiAGInfoActivity.this, mImageLoader)
					.getOccRoomView(mAGInfoRsEntity.olist));
		} else if (mAGInfoRsEntity.olist == null || mAGInfoRsEntity.olist.size() == 0) {
			LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 0);
			armygroup_occroomcount_res_hlv.setLayoutParams(mLayoutParams);
		}

		/****************** 申请下般布局 ************************/
		if (mLoginEntity == null) {
			// A viewer who is not logged in, or who is an anchor, never gets the join button; one
			// with an empty group id gets it; one already in a group keeps whatever visibility the
			// layout or an earlier call set.
			applyadd_btn.setVisibility(View.GONE);
		} else if (ChatroomUtil.isAnchor(mLoginEntity.role,
				ChatroomUtil.ANCHOR_MARK)) {
			applyadd_btn.setVisibility(View.GONE);
		} else if (TextUtils.isEmpty(mLoginEntity.groupid)) {
			applyadd_btn.setVisibility(View.VISIBLE);
			applyadd_btn.setOnClickListener(UyiAGInfoActivity.this);
		}

		/****************** head布局 ************************/
		if (mLoginEntity != null) {
			// Checked in order: anchor hides the menu, then owner id, then vice id, then a member
			// whose group id equals mGroupid. A viewer from another group matches no branch, so
			// neither the flags nor the button change.
			if (ChatroomUtil.isAnchor(mLoginEntity.role,
					ChatroomUtil.ANCHOR_MARK)) {
				rightBtn.setVisibility(View.GONE);
			} else if (mLoginEntity.userid.equals(mAGInfoRsEntity.aguserid)) {// 部队长
				isOfficer = true;
				isSecOfficer = false;
				rightBtn.setVisibility(View.VISIBLE);
				rightBtn.setOnClickListener(UyiAGInfoActivity.this);
			} else if (mLoginEntity.userid.equals(mAGInfoRsEntity.agviceuserid)) {// 副部队长
				isOfficer = false;
				isSecOfficer = true;
				rightBtn.setVisibility(View.VISIBLE);
				rightBtn.setOnClickListener(UyiAGInfoActivity.this);
			} else if (!mLoginEntity.userid.equals(mAGInfoRsEntity.aguserid)
					&& mGroupid.equals(mLoginEntity.groupid)) {// 普通成员
				isOfficer = false;
				isSecOfficer = false;
				rightBtn.setVisibility(View.VISIBLE);
				rightBtn.setOnClickListener(UyiAGInfoActivity.this);
			}
		}

	}

	/**
	 * The MSG_AGINFO_ACITON reply is handled by mHandler. A user who is not logged in is sent as "-1".
	 */
	private void requestAGInfoRq() {
		mHandler.sendEmptyMessage(1);

		// The request object is passed to HttpMessage with mHandler and the action code that
		// mHandler switches on.
		AGInfoRq agInfoRq = new AGInfoRq();
		agInfoRq.userid = (mLoginEntity != null && !TextUtils
				.isEmpty(mLoginEntity.userid)) ? mLoginEntity.userid : "-1";
		agInfoRq.groupid = mGroupid;
		agInfoRq.version = UpdataVersionLogic.mCurrentVersion;
		agInfoRq.channelID = LocalInformation.getChannelId(UyiAGInfoActivity.this);
		agInfoRq.deviceid = LocalInformation.getUdid(UyiAGInfoActivity.this);
		new HttpMessage(mHandler, HttpConstantUtil.MSG_AGINFO_ACITON, agInfoRq);
	}

	/**
	 * Type "1" is sent from the owner's dissolve confirmation and "2" from the leave
	 * confirmations; the progress dialog opened here is closed by the reply handler.
	 */
	private void requestAGDestroy(String type) {
		mHandler.sendEmptyMessage(1);
		mMyDialog.getProgressDialog(UyiAGInfoActivity.this);
		AGDestroyRq agDestroyRq = new AGDestroyRq();
		agDestroyRq.userid = (mLoginEntity != null && !TextUtils
				.isEmpty(mLoginEntity.userid)) ? mLoginEntity.userid : "-1";
		agDestroyRq.groupid = mGroupid;
		agDestroyRq.type = type;
		agDestroyRq.version = UpdataVersionLogic.mCurrentVersion;
		agDestroyRq.channelID = LocalInformation.getChannelId(UyiAGInfoActivity.this);
		agDestroyRq.deviceid = LocalInformation.getUdid(UyiAGInfoActivity.this);
		new HttpMessage(mHandler, HttpConstantUtil.MSG_AGDESTROY_ACITON, agDestroyRq);
	}

	/**
	 * Returns true only for a non-empty "groupid" extra; otherwise it shows a toast, finishes the
	 * activity and returns false, so onCreate skips the request.
	 */
	private boolean getArmyGroupInfo() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String groupid = bundle.getString("groupid");
			if (!TextUtils.isEmpty(groupid)) {
				mGroupid = groupid;
			}
		}
		if (TextUtils.isEmpty(mGroupid)) {
			mMyDialog.getToast(UyiAGInfoActivity.this,
					getString(R.string.error_res_exception));
			this.finish();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Only the result code is checked, not the request code: 10001 re-fetches and redraws the
	 * info, and 10002 closes this screen as well.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 10001) {
			requestAGInfoRq();
		} else if (resultCode == 10002) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.leftBtn:
			SystemControllerUtil.getInstance(UyiAGInfoActivity.this)
					.shutdownKeybroad(leftBtn);
			this.finish();
			break;
		// The room list and member list screens receive the same group id so they show the same
		// group.
		case R.id.armygroup_occroom_layout:
			Intent occroomIntent = new Intent(UyiAGInfoActivity.this,
					UyiOccRoomActivity.class);
			occroomIntent.putExtra("groupid", mGroupid);
			startActivity(occroomIntent);
			break;
		case R.id.armygroup_agmember_layout:
			Intent agmemberlistIntent = new Intent(UyiAGInfoActivity.this,
					UyiAGMemberListActivity.class);
			agmemberlistIntent.putExtra("groupid", mGroupid);
			startActivity(agmemberlistIntent);
			break;
		// The loaded entity is passed as "aginfo", so before the first reply the tap does nothing.
		case R.id.applyadd_btn:
			if (mAGInfoRsEntity != null) {
				Intent applyaddagIntent = new Intent(UyiAGInfoActivity.this,
						UyiApplyAddAGActivity.class);
				applyaddagIntent.putExtra("aginfo", mAGInfoRsEntity);
				applyaddagIntent.putExtra("groupid", mGroupid);
				startActivity(applyaddagIntent);
			}
			break;
		// Opens the level page in the in-app web screen only when the reply carried a level URL.
		case R.id.aginfo_head:
			if (mAGInfoRsEntity != null
					&& !TextUtils.isEmpty(mAGInfoRsEntity.glevelurl)) {
				Intent webpage = new Intent(UyiAGInfoActivity.this,
						UyiWebPageActivity.class);
				webpage.putExtra("url", mAGInfoRsEntity.glevelurl);
				webpage.putExtra("title",
						getString(R.string.armygroup_res_aglevel));
				startActivity(webpage);
			}
			break;
		// Opens the full-size viewer only when the large icon URL is present, passing both URLs
		// plus the view's screen position, size and scale type through the viewer's static setter,
		// with position 0 as the only item.
		case R.id.armygroup_header_imageview:
			if (mAGInfoRsEntity != null) {
				String agheadiconurl = mAGInfoRsEntity.agbhiconurl;
				String agheadiconurlsmall = mAGInfoRsEntity.agheadiconurl;
				if (!TextUtils.isEmpty(agheadiconurl)) {
					PhotoData photoData = new PhotoData();
					// 小头像链接
					photoData.s_Url = agheadiconurlsmall;
					// 大头像链接
					photoData.b_Url = agheadiconurl;
					int[] locOnScreen = new int[2];
					armygroup_header_imageview.getLocationOnScreen(locOnScreen);
					photoData.locOnScreen = locOnScreen;
					photoData.width = armygroup_header_imageview.getWidth();
					photoData.height = armygroup_header_imageview.getHeight();
					photoData.scaleType = armygroup_header_imageview.getScaleType();
					// 将数据添加到HeadImgActivity显示
					HeadImgActivity.setPhotoDataList(photoData);
					// 将点击的图片位置通过intent传到HeadImgActivity
					Intent intent = new Intent(UyiAGInfoActivity.this, HeadImgActivity.class);
					intent.putExtra("position", 0);
					// 启动大图Activity
					startActivity(intent);
					// 启动的Activity切换动画
					overridePendingTransition(R.anim.anim_preview_fade_in,
							R.anim.anim_preview_fade_out);
				}
			}
			break;
		// The menu depends on the flags set in setAGInfo; both false reaches the member menu,
		// which only a viewer in this group can open because only then is the button wired.
		case R.id.rightBtn:// 右上角选择框
			if (mAGInfoRsEntity != null) {
				if (isOfficer && !isSecOfficer) {// 部队长
					(new PullDownPopLogic(UyiAGInfoActivity.this))
							.showPopupWindow(
									"armyGroupInfo_officerest",
									new PullDownTypeCallBack() {
										@Override
										public void pullDownTypeCallback(
												String type, int position) {
											// Dissolving depends on aguid_type: "1" opens the SMS
											// code screen with type "4" for a 10002 result, "2"
											// asks for confirmation and sends type "1", and "3"
											// with a description shows that text. Any other value
											// does nothing.
											if (position == 1) {// 解散部队
												if (!TextUtils
														.isEmpty(mAGInfoRsEntity.aguid_type)) {
													if ("1".equals(mAGInfoRsEntity.aguid_type)) {
														Intent smscodeIntent = new Intent(
																UyiAGInfoActivity.this,
																UyiBandingSmsCodeActivity.class);
														smscodeIntent.putExtra(
																"type", "4");
														startActivityForResult(
																smscodeIntent,
																10002);
													} else if ("2".equals(mAGInfoRsEntity.aguid_type)) {
														mMyDialog
																.getAlertDialog(
																		UyiAGInfoActivity.this,
																		getString(R.string.armygroup_res_agdissolution),
																		getString(R.string.armygroup_res_agdissolution_dialog),
																		null,
																		true,
																		new UyiCommonCallBack() {
																			@Override
																			public void commonCallback(
																					boolean isCancel,
																					String resultStr1,
																					String resultStr2) {
																				// The destroy request is sent only when the dialog
																				// callback's first argument is true.
																				if (isCancel) {
																					requestAGDestroy("1");
																				}
																			}
																		});
													} else if ("3".equals(mAGInfoRsEntity.aguid_type)
															&& !TextUtils
																	.isEmpty(mAGInfoRsEntity.aguid_des)) {
														mMyDialog
																.getToast(
																		UyiAGInfoActivity.this,
																		mAGInfoRsEntity.aguid_des);
													}

												}
											} else if (position == 2) {// 编辑部队信息
												// Editing uses request code 10001; the result code
												// that comes back decides in onActivityResult
												// whether the info is reloaded.
												startActivityForResult(
														new Intent(
																UyiAGInfoActivity.this,
																UyiModifyAGInfoActivity.class)
																.putExtra(
																		"aginfo",
																		mAGInfoRsEntity)
																.putExtra(
																		"groupid",
																		mGroupid),
														10001);
											}
										}
									});
				} else if (isSecOfficer && !isOfficer) {// 副部队长
					(new PullDownPopLogic(UyiAGInfoActivity.this))
							.showPopupWindow(
									"armyGroupInfo_sec_officerest",
									new PullDownTypeCallBack() {
										@Override
										public void pullDownTypeCallback(
												String type, int position) {
											// The vice menu offers leaving, which sends type "2"
											// after confirmation, and editing, which is handled
											// the same as the owner's edit item.
											if (position == 1) {// 退出部队
												mMyDialog
														.getAlertDialog(
																UyiAGInfoActivity.this,
																getString(R.string.armygroup_res_exitarmygroup),
																getString(R.string.armygroup_res_exitarmygroup_dialog),
																null,
																true,
																new UyiCommonCallBack() {
																	@Override
																	public void commonCallback(
																			boolean isCancel,
																			String resultStr1,
																			String resultStr2) {
																		if (isCancel) {
																			requestAGDestroy("2");
																		}
																	}
																});
											} else if (position == 2) {// 编辑部队信息
												startActivityForResult(
														new Intent(
																UyiAGInfoActivity.this,
																UyiModifyAGInfoActivity.class)
																.putExtra(
																		"aginfo",
																		mAGInfoRsEntity)
																.putExtra(
																		"groupid",
																		mGroupid),
														10001);
											}
										}
									});
				} else {// 普通成员
					(new PullDownPopLogic(UyiAGInfoActivity.this))
							.showPopupWindow(
									"armyGroupInfo_member",
									new PullDownTypeCallBack() {
										@Override
										public void pullDownTypeCallback(
												String type, int position) {
											// Every item in the member menu, whatever its
											// position, opens the leave confirmation.
											mMyDialog
													.getAlertDialog(
															UyiAGInfoActivity.this,
															getString(R.string.armygroup_res_exitarmygroup),
															getString(R.string.armygroup_res_exitarmygroup_dialog),
															null, true,
															new UyiCommonCallBack() {
																@Override
																public void commonCallback(
																		boolean isCancel,
																		String resultStr1,
																		String resultStr2) {
																	if (isCancel) {
																		requestAGDestroy("2");
																	}
																}
															});
										}
									});
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Created with the activity, so messages are handled on the main thread; returning false is
	 * harmless because no handleMessage override follows the callback.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			// Code 1 is sent before each request to close the soft keyboard.
			case 1:// 收起键盘
				SystemControllerUtil.getInstance(UyiAGInfoActivity.this)
						.shutdownKeybroad(leftBtn);
				break;
			case HttpConstantUtil.MSG_AGINFO_ACITON:// 部队信息
				// The loading overlay is hidden on every reply. A null result shows a generic
				// failure, "0" shows the server's message, and "1" with a key stores and draws the
				// data. The progress dialog is closed at the end of every path.
				findViewById(R.id.loading_layout).setVisibility(View.GONE);
				AGInfoRs agInfoRs = (AGInfoRs) msg.getData().getParcelable(
						"result");
				if (agInfoRs == null) {// 请求失败
					mMyDialog.getToast(UyiAGInfoActivity.this,
							getString(R.string.system_setting_res_serverrequestfail));
					mMyDialog.closeProgressDialog(null);
				} else if ("0".equals(agInfoRs.result)) {
					mMyDialog.getToast(UyiAGInfoActivity.this, agInfoRs.msg);
					mMyDialog.closeProgressDialog(null);
				} else if ("1".equals(agInfoRs.result)) {
					if (agInfoRs.key != null) {
						mAGInfoRsEntity = agInfoRs.key;
						setAGInfo();
					}
				}
				mMyDialog.closeProgressDialog(null);
				break;
			// Only result "1" changes state: the group fields of the login record are blanked,
			// saved through LoginService and the screen closes. On failure the screen stays open
			// with a toast.
			case HttpConstantUtil.MSG_AGDESTROY_ACITON:// 解散或退出部队
				AGDestroyRs agDestroyRs = (AGDestroyRs) msg.getData()
						.getParcelable("result");
				if (agDestroyRs == null) {// 请求失败
					mMyDialog.getToast(UyiAGInfoActivity.this,
							getString(R.string.system_setting_res_serverrequestfail));
					mMyDialog.closeProgressDialog(null);
				} else if ("0".equals(agDestroyRs.result)) {
					mMyDialog.getToast(UyiAGInfoActivity.this, agDestroyRs.msg);
					mMyDialog.closeProgressDialog(null);
				} else if ("1".equals(agDestroyRs.result)) {
					mLoginEntity.groupid = "";
					mLoginEntity.aglevel = "";
					mLoginEntity.agname = "";
					mLoginEntity.agshortname = "";
					mLoginEntity.agvalue = "";
					mLoginEntity.mypositon = "";
					mLoginEntity.mypositonname = "";
					mLoginEntity.isreceive = "";
					mLoginEntity.agtype = "";
					mLoginEntity.agheadiconurl = "";
					// 更新登录信息
					mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
					mMyDialog.closeProgressDialog(null);
					finish();
				}
				break;
			}

			return false;
		}
	});

}
