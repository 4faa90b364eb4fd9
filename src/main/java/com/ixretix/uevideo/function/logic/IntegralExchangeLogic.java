/*
 * Builds one exchange item view for a prop priced in points, tracks the quantity the user types or
 * steps with the plus and minus buttons, and submits exchange requests to the server.
 * getIntegralExchageItem must run first: it stores the discount, entity and balance, inflates the
 * layout, wires the widgets in findView and fills them in loadData. Each quantity change is
 * reported through ExchangeLogicCallBack.selectPropsCallBack. A request goes out through
 * HttpMessage and its reply arrives in mHandler, which may ask the user to confirm and then send a
 * second request. After a successful exchange the new balances are written into the shared
 * LoginEntity, saved, and passed to requestExchangeCallBack.
 */
package com.ixretix.uevideo.function.logic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.callback.UyiCommonCallBack;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.db.service.LoginService;
import com.ixretix.uevideo.dialog.ChangeDialog;
import com.ixretix.uevideo.dialog.MyDialog;
import com.ixretix.uevideo.http.entity.ExchangePropsRq;
import com.ixretix.uevideo.http.entity.ExchangePropsRs;
import com.ixretix.uevideo.http.entity.GetExchangePropsListEntity;
import com.ixretix.uevideo.http.message.HttpMessage;
import com.ixretix.uevideo.http.util.HttpConstantUtil;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.LocalInformation;
import com.ixretix.uevideo.view.BackEditText;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class IntegralExchangeLogic implements View.OnClickListener {
	/**
	 * URIs whose image has already faded in once for this instance; later loads of the same URI
	 * appear without the animation.
	 */
	private List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	private Activity mActivity;
	private Context mContext;
	private LoginEntity mLoginEntity;
	private MyDialog mMyDialog;
	private String mDiscount;
	private ImageLoader mImageLoader;
	private Bitmap mGoodsBitmap;
	private long mUserIntegral;
	/**
	 * Points per unit after any discount, computed in loadData and handed to the quantity dialog.
	 */
	private int mCurrentUseIntegral;
	private String mInputCount;
	private LoginService mLoginService;
	private GetExchangePropsListEntity mExchangeEntity;

	private ExchangeLogicCallBack mExchangeLogicCallBack;

	/**
	 * Prop id of the shown entity, copied in loadData and sent with the first exchange request.
	 */
	private String mPropId;

	private ImageView item_integration_exchange_goods_img;
	private TextView item_integration_exchange_goods_name_tv;
	private TextView item_integration_exchange_goods_describe_tv;
	private TextView item_integration_exchange_goods_fixed_price_tv;
	private TextView item_integration_exchange_goods_currend_price_tv;
	private TextView underline_tv;
	private BackEditText joincount_edittext;
	private ImageView add_imageview;
	private ImageView subtract_imageview;

	public IntegralExchangeLogic(Activity mActivity, MyDialog mMyDialog, LoginEntity mLoginEntity) {
		this.mMyDialog = mMyDialog;
		this.mContext = mActivity.getApplicationContext();
		this.mActivity = mActivity;
		this.mLoginEntity = mLoginEntity;
		mImageLoader = ImageLoader.getInstance();
		mLoginService = new LoginService();
	}

	/**
	 * 获得用户积分、折扣、商品信息，设置界面数据
	 * 
	 * @param discount
	 * @param mExchangeEntity
	 * @param myIntegral
	 */
	public View getIntegralExchageItem(String discount, GetExchangePropsListEntity mExchangeEntity, String myIntegral) {
		this.mDiscount = discount;
		this.mExchangeEntity = mExchangeEntity;
		// myIntegral must be a decimal long; a null or non-numeric string throws
		// NumberFormatException before any view is built.
		this.mUserIntegral = Long.parseLong(myIntegral);
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		View view = inflater.inflate(R.layout.item_integral_exchange, null);
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
		        LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(mParams);
		// findView must run before loadData, because loadData writes into the widgets that
		// findView assigns.
		findView(view);
		loadData(view);

		return view;
	}

	/**
	 * 获得控件
	 * 
	 * @param view
	 */
	private void findView(View view) {
		item_integration_exchange_goods_img = (ImageView) view.findViewById(R.id.item_integration_exchange_goods_img);
		item_integration_exchange_goods_name_tv = (TextView) view
		        .findViewById(R.id.item_integration_exchange_goods_name_tv);
		item_integration_exchange_goods_describe_tv = (TextView) view
		        .findViewById(R.id.item_integration_exchange_goods_describe_tv);
		item_integration_exchange_goods_fixed_price_tv = (TextView) view
		        .findViewById(R.id.item_integration_exchange_goods_fixed_price_tv);
		item_integration_exchange_goods_currend_price_tv = (TextView) view
		        .findViewById(R.id.item_integration_exchange_goods_currend_price_tv);
		underline_tv = (TextView) view.findViewById(R.id.underline_tv);
		joincount_edittext = (BackEditText) view.findViewById(R.id.joincount_edittext);

		// Every edit reaches afterTextChanged, including the setText calls from the plus and minus
		// buttons. setCallBack must have been called before the count changes, since the callback
		// is used there without a null check.
		joincount_edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int count = getCurrentJoinCount();
				if (count > 0) {
					joincount_edittext.setTextColor(mActivity.getResources().getColor(R.color.ue_main_bg));
					subtract_imageview.setBackgroundResource(R.drawable.subtract_select);
					// Moves the cursor to the end so that typed digits are appended after the
					// current number.
					joincount_edittext.setSelection(s.toString().length());
				} else {
					subtract_imageview.setBackgroundResource(R.drawable.subtract_unselect);
				}
				// Reports the parsed count, which is 0 for empty or invalid text.
				mExchangeLogicCallBack.selectPropsCallBack(count, mExchangeEntity);
			}
		});

		joincount_edittext.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					joincount_edittext.setFocusable(true);
					joincount_edittext.setFocusableInTouchMode(true);
					joincount_edittext.setCursorVisible(true);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					joincount_edittext.setCursorVisible(true);
				}

				// Returning false lets the EditText still handle the touch itself, so focus and
				// cursor placement follow the usual path.
				return false;
			}
		});

		// When BackEditText signals its back event, only the cursor is hidden; the typed count
		// stays.
		joincount_edittext.setBackListener(new BackEditText.BackListener() {

			@Override
			public void back(TextView v) {
				setJoinCountShow();
			}
		});

		subtract_imageview = (ImageView) view.findViewById(R.id.subtract_imageview);
		subtract_imageview.setOnClickListener(this);
		add_imageview = (ImageView) view.findViewById(R.id.add_imageview);
		add_imageview.setOnClickListener(this);
	}

	/**
	 * 加载数据
	 */
	private void loadData(View view) {
		if (mExchangeEntity != null) {
			mPropId = mExchangeEntity.propid;
			item_integration_exchange_goods_name_tv.setText(mExchangeEntity.propname);
			item_integration_exchange_goods_describe_tv.setText(mExchangeEntity.propdes);
			// A discount below 10 is treated as a fraction of 10, and both prices are shown. A
			// discount of 10 or more means full price, and the discounted row is hidden. mDiscount
			// must parse as a double.
			if (Double.parseDouble(mDiscount) < 10) {
				underline_tv.setVisibility(View.VISIBLE);
				item_integration_exchange_goods_fixed_price_tv.setText(CommonData
				        .getThousandSeparate(mExchangeEntity.propprice));
				item_integration_exchange_goods_currend_price_tv.setVisibility(View.VISIBLE);
				// Example: propprice "1000" at discount "8.5" gives 1000 * 8.5 / 10 = 850.0, cast
				// to 850. The cast drops any fraction, so 999 at 8.5 gives 849.15 and then 849.
				mCurrentUseIntegral = (int) (Integer.parseInt(mExchangeEntity.propprice) * Double
				        .parseDouble(mDiscount) / 10);
				String text = mActivity.getResources().getString(R.string.integral_res_exchange_price,
				        CommonData.getThousandSeparate(String.valueOf((int) Math.floor(mCurrentUseIntegral))));
				item_integration_exchange_goods_currend_price_tv.setText(Html.fromHtml(text));
			} else {
				item_integration_exchange_goods_fixed_price_tv.setText(Html.fromHtml(mActivity.getString(
				        R.string.integral_res_nodiscount_price, mExchangeEntity.propprice)));
				underline_tv.setVisibility(View.GONE);
				item_integration_exchange_goods_currend_price_tv.setVisibility(View.GONE);
				mCurrentUseIntegral = Integer.parseInt(mExchangeEntity.propprice);
			}

			if (!TextUtils.isEmpty(mExchangeEntity.prop_url)) {
				// The URL is stored as the view tag, so the completion callback shows a bitmap
				// only while it still matches this view.
				item_integration_exchange_goods_img.setTag(mExchangeEntity.prop_url);
				mImageLoader.displayImage(mExchangeEntity.prop_url, item_integration_exchange_goods_img,
				        new ImageLoadingListener() {

					        @Override
					        public void onLoadingComplete(String uri, View arg1, Bitmap loadedImage) {
						        // The view is cleared first and gets the bitmap only if the tag
						        // matches. mGoodsBitmap keeps that bitmap for the quantity dialog.
						        item_integration_exchange_goods_img.setImageBitmap(null);
						        if (uri.equals(item_integration_exchange_goods_img.getTag())) {
							        item_integration_exchange_goods_img.setImageBitmap(loadedImage);
							        mGoodsBitmap = loadedImage;
						        }
						        if (loadedImage != null) {
							        ImageView imageView = (ImageView) arg1;
							        // The 500 ms fade-in runs only the first time a URI is
							        // displayed by this instance.
							        boolean firstDisplay = !displayedImages.contains(uri);
							        if (firstDisplay) {
								        FadeInBitmapDisplayer.animate(imageView, 500);
								        displayedImages.add(uri);
							        }
						        }
					        }

					        @Override
					        public void onLoadingCancelled(String arg0, View arg1) {
					        }

					        @Override
					        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					        }

					        @Override
					        public void onLoadingStarted(String arg0, View arg1) {
					        }
				        });
			}
		}
	}

	/**
	 * 兑换道具提交
	 * 
	 * @param count
	 * @param isconfirm
	 * @param mPropId
	 */
	private void requestIntegralDiscount(final String count, final String isconfirm, final String mPropId) {
		// 判断用户信息是否为空
		if (mLoginEntity == null || TextUtils.isEmpty(mLoginEntity.userid)) {
			// With no user id, nothing is sent and no progress dialog is opened.
			return;
		}
		// The dialog is closed in the handler, or by the password check below when it returns
		// without sending.
		mMyDialog.getProgressDialog(mActivity, null);

		// 开始与服务器进行数据交互
		ExchangePropsRq rq = new ExchangePropsRq();

		if (mLoginEntity != null && mLoginEntity.userid != null) {
			rq.userid = mLoginEntity.userid;
		}
		rq.channelID = LocalInformation.getChannelId(mContext);
		if (count != null && !"".equals(count))
			rq.count = count;
		if (TextUtils.isEmpty(mLoginEntity.password)) {
			mMyDialog.cancelProgressDialog();
			return;
		}
		rq.p = mLoginEntity.password;
		// rq.isconfirm is set only when the mPropId field is non-empty. The propid sent is the
		// parameter, which after a card prompt comes from the server reply. isconfirm is "0" on
		// the first attempt and "2" or "1" after the prompt.
		if (this.mPropId != null && !"".equals(this.mPropId))
			rq.isconfirm = isconfirm;

		rq.propid = mPropId;
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.platform = "1";
		rq.deviceid = LocalInformation.getUdid(mActivity);
		// The response is delivered to mHandler with what MSG_EXCHANGEPROPS_ACTION and the parsed
		// result under the key "result".
		new HttpMessage(mHandler, HttpConstantUtil.MSG_EXCHANGEPROPS_ACTION, rq);
	}

	/**
	 * Created in a field initializer with the no-argument Handler constructor, so it is bound to
	 * the looper of the thread that constructs this object, and replies are handled there.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case HttpConstantUtil.MSG_EXCHANGEPROPS_ACTION:
				final ExchangePropsRs exchangePropsRs = (ExchangePropsRs) msg.getData().get("result");
				// A null result means no parsed reply. Result "0" shows the server's message, and
				// result "1" is either a success or a request for confirmation.
				if (exchangePropsRs == null) {
					mMyDialog
					        .getToast(mContext, mContext.getString(R.string.integral_res_exchangereset));
				} else if ("0".equals(exchangePropsRs.result)) {
					mMyDialog.getToast(mContext, exchangePropsRs.msg);
				} else if ("1".equals(exchangePropsRs.result)) {
					if (exchangePropsRs.key != null && !TextUtils.isEmpty(exchangePropsRs.key.isconfirm)) {
						// 询问是否使用卡兑换
						if ("2".equals(exchangePropsRs.key.isconfirm)) {
							mMyDialog.getAlertDialog(mActivity,
							        mActivity.getString(R.string.integral_res_exchange_use_card_title),
							        exchangePropsRs.key.dcontent,
							        mActivity.getString(R.string.integral_res_exchange_use_card),
							        mActivity.getString(R.string.integral_res_exchange_not_use_card), true,
							        new UyiCommonCallBack() {
								        @Override
								        public void commonCallback(boolean is_confirm, String email, String code) {
									        if (is_confirm) {
										        requestIntegralDiscount(exchangePropsRs.key.count, "2",
										                exchangePropsRs.key.propid);
									        } else {
										        requestIntegralDiscount(exchangePropsRs.key.count, "1",
										                exchangePropsRs.key.propid);
									        }
								        }
							        });
						} else {
							mMyDialog.getToast(mContext,
							        mContext.getString(R.string.integral_res_exchangesuccess));
							// Balances are updated and saved only when a callback is set; without
							// one, the success toast is the only effect.
							if (mExchangeLogicCallBack != null) {
								if (exchangePropsRs.key.myIntegral != null) {
									mLoginEntity.myIntegral = exchangePropsRs.key.myIntegral;
								}
								// If both myIntegral and myIntegralDou are present, myIntegralDou
								// wins because it is applied second. The callback still receives
								// myIntegral.
								if (exchangePropsRs.key.myIntegralDou != null) {
									mLoginEntity.myIntegral = exchangePropsRs.key.myIntegralDou;
								}
								if (exchangePropsRs.key.myGold != null) {
									mLoginEntity.myGold = exchangePropsRs.key.myGold;
								}
								mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
								mExchangeLogicCallBack.requestExchangeCallBack(exchangePropsRs.key.myIntegral);
							}
						}
					} else {
						mMyDialog.getToast(mContext,
						        mContext.getString(R.string.integral_res_exchangesuccess));
						if (mExchangeLogicCallBack != null && exchangePropsRs.key != null) {
							// Same balance update as the confirmed branch, skipped when the reply
							// has no key.
							if (exchangePropsRs.key.myIntegral != null) {
								mLoginEntity.myIntegral = exchangePropsRs.key.myIntegral;
							}
							if (exchangePropsRs.key.myIntegralDou != null) {
								mLoginEntity.myIntegral = exchangePropsRs.key.myIntegralDou;
							}
							if (exchangePropsRs.key.myGold != null) {
								mLoginEntity.myGold = exchangePropsRs.key.myGold;
							}
							mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
							mExchangeLogicCallBack.requestExchangeCallBack(exchangePropsRs.key.myIntegral);
						}
					}
				}
				// Closes the progress dialog for every reply of this kind, including the one that
				// raised the card prompt.
				mMyDialog.cancelProgressDialog();
				break;

			default:
				break;
			}
			return false;
		}
	});

	/**
	 * 道具名称监听
	 * 
	 * @param view
	 */
	private void setOnClick(View view) {

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens a quantity dialog showing the prop name, loaded image and per-unit points;
				// the submitted count is stored in mInputCount.
				mMyDialog.getChangeEditTextDialog(mActivity, mExchangeEntity.propname, mGoodsBitmap,
				        mCurrentUseIntegral, "1", new ChangeDialog.ChangeDialogCallBack() {

					        @Override
					        public void clickSubmitCallBack(String count) {
						        mInputCount = count;
						        InputMethodManager immanager = (InputMethodManager) mContext
						                .getSystemService(Context.INPUT_METHOD_SERVICE);
						        if (immanager.isActive()) {
							        // 隐藏软键盘
							        immanager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
							                InputMethodManager.HIDE_NOT_ALWAYS);
						        }

						        // Only an empty string or exactly "0" is refused here; any other
						        // text is sent as the count with isconfirm "0".
						        if (count.length() > 0 && !"0".equals(count)) {
							        requestIntegralDiscount(count, "0", mPropId);
						        } else {
							        mMyDialog.getToast(mContext,
							                mContext.getString(R.string.integral_res_exchange_count));
						        }

					        }
				        });
			}
		});
	}

	public void setCallBack(ExchangeLogicCallBack mExchangeLogicCallBack) {
		this.mExchangeLogicCallBack = mExchangeLogicCallBack;
	}

	/**
	 * selectPropsCallBack fires on every count change. requestExchangeCallBack fires after a
	 * successful exchange, with the point balance from the reply.
	 */
	public interface ExchangeLogicCallBack {
		/**
		 * 刷新界面UI
		 * 
		 * @param count
		 * @param mExchangeEntityHolder
		 */
		void selectPropsCallBack(int count, GetExchangePropsListEntity mExchangeEntityHolder);

		/**
		 * 刷新界面UI
		 * 
		 * @param myIntegral
		 */
		void requestExchangeCallBack(String myIntegral);

	}

	/**
	 * Reads the count field. Empty text, non-numeric text or a number too large for int yields 0;
	 * for example, "12" gives 12 and "abc" gives 0.
	 */
	private int getCurrentJoinCount() {
		String str = joincount_edittext.getText().toString();
		int count = 0;
		if (!TextUtils.isEmpty(str)) {
			// 接着判断输入数量是否正确，如果正确则更新数量
			try {
				count = Integer.parseInt(str);
			} catch (NumberFormatException e) {
				return count;
			}
		}
		return count;
	}

	private void setJoinCountShow() {
		joincount_edittext.setCursorVisible(false);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.add_imageview:
			// 当前兑换数量
			int curCount = getCurrentJoinCount();
			// Empty or invalid text counts as 0, so the first press shows "1".
			joincount_edittext.setText((curCount + 1) + "");
			break;
		case R.id.subtract_imageview:
			// 当前兑换数量
			int count = getCurrentJoinCount();
			// 数量大于0时减少兑换数量
			if (count > 0) {
				// At 1 the field is emptied rather than showing "0", and any count at or below 0
				// also clears it.
				if (count != 1) {
					joincount_edittext.setText((count - 1) + "");
				} else {
					joincount_edittext.setText("");
				}
			} else {
				joincount_edittext.setText("");
			}
			break;

		default:
			break;
		}
	}

}
