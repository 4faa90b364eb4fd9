/*
 * Builds the dialog for submitting a gift exchange. The caller fills a ChangeDialog.Builder with a
 * title, the starting count text, the goods image, the points per item and a submit callback, then
 * calls create. create inflates dialog_change, shows the points total for the starting count and
 * keeps that total updated as the count field is edited. Cancel and submit both hide the keyboard
 * and dismiss the dialog; submit then hands the field's raw text to ChangeDialogCallBack.
 */
package com.ixretix.uevideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;

import java.text.NumberFormat;

/**
 * 兑换礼物提交时的对话框
 */
public class ChangeDialog extends Dialog {

	public ChangeDialog(Context context) {
		super(context);
	}

	public ChangeDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * builder类，创建自定义Dialog样式
	 */
	public static class Builder {

		private Context mContext;

		private String mTitle; // 提示

		private String mInputString; // 输入的字符

		private Bitmap mChangeGoodsBitmap; // 兑换物品的图片

		/**
		 * Points per item; the total shown is this value times the entered count.
		 */
		private long mUseIntegral; // 兑换所使用积分

		private ChangeDialogCallBack mChangeDialogCallBack;

		public Builder(Context context) {
			this.mContext = context;
		}

		public ChangeDialog.Builder setTitle(int title) {
			this.mTitle = (String) mContext.getText(title);
			return this;
		}

		/**
		 * Set this before create whenever setUseIntegral gets a positive value, because create
		 * parses it as an integer to compute the first total.
		 */
		public void setInputString(String mInputString) {
			this.mInputString = mInputString;
		}

		public ChangeDialog.Builder setTitle(String title) {
			this.mTitle = title;
			return this;
		}

		/**
		 * 设置输入内容回调接口
		 * 
		 * @param mChangeDialogCallBack
		 */
		public void setCallBack(ChangeDialogCallBack mChangeDialogCallBack) {
			this.mChangeDialogCallBack = mChangeDialogCallBack;
		}

		/**
		 * 传递过来的兑换的物品图片
		 * 
		 * @param mChangeGoodsBitmap
		 */
		public void setBitmap(Bitmap mChangeGoodsBitmap) {
			this.mChangeGoodsBitmap = mChangeGoodsBitmap;
		}

		/**
		 * 所使用的积分
		 * 
		 * @param mUseIntegral
		 */
		public void setUseIntegral(int mUseIntegral) {
			// The int is widened into the long field, so the later products with the count are
			// long multiplications.
			this.mUseIntegral = mUseIntegral;
		}

		public ChangeDialog create() {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final ChangeDialog dialog = new ChangeDialog(mContext,
					R.style.MyAlertDialog);
			View layout = inflater.inflate(R.layout.dialog_change, null);

			TextView title_TextView = (TextView) layout
					.findViewById(R.id.dialog_change_title_tv);
			final TextView useintegral_TextView = (TextView) layout
					.findViewById(R.id.dialog_change_use_integral_tv);
			ImageView goods_ImageView = (ImageView) layout
					.findViewById(R.id.dialog_change_change_goods_imageview);
			final EditText change_count_et = (EditText) layout
					.findViewById(R.id.dialog_change_count_et);
			Button mCancel = (Button) layout
					.findViewById(R.id.dialog_change_cancel_btn);
			Button mSubmit = (Button) layout
					.findViewById(R.id.dialog_change_submit_btn);
			if (mTitle != null) {
				title_TextView.setText(mTitle);
			}
			// Example: 50 points per item and input "3" show 150 followed by the points unit
			// string. With zero or negative points the total text keeps its layout value.
			if (mUseIntegral > 0) {
				long result_userintegral = mUseIntegral
						* Integer.parseInt(mInputString);
				useintegral_TextView.setText(result_userintegral
						+ mContext.getString(R.string.userinfo_res_jifen));
			}
			if (mChangeGoodsBitmap != null) {
				goods_ImageView.setImageBitmap(mChangeGoodsBitmap);
			}
			if (mInputString != null) {
				change_count_et.setText(mInputString);
			}
			if (change_count_et.getText() != null) {
				// 设置输入光标在最后面位置。
				change_count_et.setSelection(change_count_et.getText()
						.toString().length());
			}
			// Recomputes the total on every edit of the count field.
			change_count_et.addTextChangedListener(new TextWatcher() {

				NumberFormat format;

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// The length check keeps the count under ten digits, so parseInt cannot
					// overflow an int; empty input or ten or more digits shows 0 points.
					if (s.length() > 0 && s.length() < 10) {

						int change_count = Integer.parseInt(s.toString());
						if (change_count > 0) {
							if (mUseIntegral > 0) {
								format = NumberFormat.getInstance();
								// Grouping is turned off so a total such as 12000 shows as plain
								// digits without separators.
								format.setGroupingUsed(false);
								format.format(mUseIntegral * change_count);
								useintegral_TextView.setText(format
										.format(mUseIntegral * change_count)
										+ mContext
												.getString(R.string.userinfo_res_jifen));
							}
						}
					} else {
						useintegral_TextView.setText("0"
								+ mContext.getString(R.string.userinfo_res_jifen));
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			mCancel.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag 2 passed below is InputMethodManager.HIDE_NOT_ALWAYS.
					InputMethodManager imm = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(change_count_et.getWindowToken(), 2); // 隐藏键盘

					dialog.dismiss();
				}
			});

			mSubmit.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager imm = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(change_count_et.getWindowToken(), 2); // 隐藏键盘

					// The dialog is dismissed before the callback runs, and the text passed on is
					// whatever the field holds, possibly empty, so the callback has to check it.
					dialog.dismiss();
					if (mChangeDialogCallBack != null) {
						mChangeDialogCallBack.clickSubmitCallBack(change_count_et.getText()
								.toString());
					}
				}
			});
			// MATCH_PARENT width with WRAP_CONTENT height lets the layout span the dialog window
			// while its height follows the content.
			dialog.setContentView(layout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			return dialog;
		}
	}

	/**
	 * 提交兑换数量的回调
	 */
	public interface ChangeDialogCallBack {
		void clickSubmitCallBack(String changecount);
	}

	public interface AlertDialogCallBack {
		void getEditText(String text);
	}
}
