/*
 * Builds customised dialogs through a chained builder whose setters only record text, listeners,
 * drawables and color resource ids until create() runs. create() picks one of three layouts in
 * order: a ListView of ListBean rows when mList is non-empty, a scrolling column of tappable text
 * rows when mItems is set, or an inflated alert with title, message or edit field, optional
 * notice, pull-down area and up to two buttons. When the context is an Activity, message text is
 * passed to HtmlImageManageLogic, and its link spans open either an ACTION_VIEW intent or
 * UyiWebPageActivity. mMessage is assigned only while create() builds the alert, so set2Message
 * can change the text only after that.
 */
package com.ixretix.uevideo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.activity.UyiWebPageActivity;
import com.ixretix.uevideo.adapter.LiveroomMessageAdapter;
import com.ixretix.uevideo.dynamic.HtmlImageManageLogic;
import com.ixretix.uevideo.http.entity.MessageLinkEntity;
import com.ixretix.uevideo.util.DipUtils;
import com.ixretix.uevideo.util.PhoneInformationUtil;

import java.util.List;

/**
 * A Dialog subclass that adds no behaviour of its own; the nested Builder configures it, and
 * create() always uses the theme constructor with either the list style or the alert style.
 */
public class MyAlertDialog extends Dialog {

	public MyAlertDialog(Context context) {
		super(context);
	}

	public MyAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Nothing is inflated until create(), so setters can be called in any order; a later call to
	 * the same setter overwrites the earlier value.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String notice;
		private boolean isNoticeVisible = false;
		private String positiveButtonText;
		private String negativeButtonText;
		private OnClickListener positiveButtonClickListener;
		private OnClickListener negativeButtonClickListener;
		private AlertDialogCallBack mCallback;
		private Drawable mDialogBgDrawable;
		private Drawable negativeBgDrawable;
		private Drawable positivBgDrawable;
		private boolean isCancelable = true;
		private String[] mItems;
		private List<ListBean> mList;
		private OnClickListener mListener;
		private OnClickListener mListListener;
		private boolean mIsPullDownShow = false;
		private PullDownCallBack mPullDownCallBack;

		/** 标题颜色
		 */
		private int mTitleColor = -1;
		/** 内容颜色
		 */
		private int mContentColor = -1;
		/** 确认取消登上列表啊、和内容的线条颜色
		 */
		private int mPAndCSpaceLineColor = -1;
		/** 确认取消上面一条线条分隔线
		 */
		private int mPAndCTopLineColor = -1;

		/**
		 * Stays null for both list dialogs because only the alert branch of create() assigns it,
		 * which makes set2Message do nothing for them.
		 */
		private TextView mMessage;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 */
		public Builder setMessage(int message) {
			// getText returns a CharSequence, so this cast, and the same cast in the other int
			// setters, needs resource text without styling spans; styled text is not a String and
			// the cast throws ClassCastException.
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setNotice(String notice) {
			this.notice = notice;
			return this;
		}

		public Builder setNotice(int notice) {
			this.notice = (String) context.getText(notice);
			return this;
		}

		public Builder setNoticeVisible(boolean isVisible) {
			// The notice appears only when this flag is true and the notice text is non-empty;
			// create() checks both.
			this.isNoticeVisible = isVisible;
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 */

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setCancelable(boolean cancel) {
			// Only the item-list branch and the alert branch of create() apply this flag; the
			// ListBean list dialog does not read it.
			this.isCancelable = cancel;
			return this;
		}

		/**
		 * 设置dialog背景布局
		 */
		public Builder setDialogBgDrawable(Drawable dialogBg) {
			this.mDialogBgDrawable = dialogBg;
			return this;
		}

		/**
		 * 设置取消button 背景布局
		 */
		public Builder setNegativeBgDrawable(Drawable drawable) {
			this.negativeBgDrawable = drawable;
			return this;
		}

		/**
		 * 设置确认button 背景布局
		 */
		public Builder setPositivBgDrawable(Drawable drawable) {
			this.positivBgDrawable = drawable;
			return this;
		}

		/**
		 * 设置dialog标题的颜色
		 */
		public Builder setTitleColor(int titleColor) {
			this.mTitleColor = titleColor;
			return this;
		}

		/**
		 * 设置content内容的字体颜色
		 */
		public Builder setContentColor(int contentColor) {
			this.mContentColor = contentColor;
			return this;
		}

		/**
		 * 设置内容、确认取消、和线条颜色
		 */
		public Builder setPAndCSpaceLineColor(int lineColor) {
			this.mPAndCSpaceLineColor = lineColor;
			return this;
		}

		public Builder setPAndCTopLineColor(int lineColor) {
			this.mPAndCTopLineColor = lineColor;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 */
		public Builder setPositiveButton(int positiveButtonText,
				OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				OnClickListener listener) {
			// A null text hides the positive button; a null listener leaves the button visible but
			// gives it no click handler, so the callback is never reached either.
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 */
		public Builder setNegativeButton(int negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setAlertDialogCallBack(AlertDialogCallBack callback) {
			// A non-null callback puts the alert into input mode: the EditText replaces the
			// message view, and a positive click hides the keyboard and passes the typed text
			// here.
			this.mCallback = callback;
			return this;
		}

		public Builder setItems(String[] items, OnClickListener listener) {
			// These items are used only when no non-empty ListBean list is set; the listener gets
			// the tapped index as its which argument, and it is called without a null check.
			this.mItems = items;
			this.mListener = listener;
			return this;
		}

		public Builder setList(List<ListBean> listBeans, OnClickListener listener) {
			// A non-empty list takes precedence over setItems in create(); an empty list counts as
			// unset.
			this.mList = listBeans;
			this.mListListener = listener;
			return this;
		}

		/**
		 * 显示下拉button
		 */
		public Builder setPullDownVisibility(boolean mIsShowPullDown,
				PullDownCallBack listener) {
			// When true, create() shows the arrow image and forwards clicks on the pull-down area
			// to the callback; when false, it clears those backgrounds and enables the edit field.
			this.mIsPullDownShow = mIsShowPullDown;
			this.mPullDownCallBack = listener;
			return this;
		}

		/**
		 * Replaces the alert message after create(); before create() or on list dialogs mMessage
		 * is null and nothing happens. With an Activity context, the text gets the same span
		 * handling as in create(); otherwise it is set as plain text.
		 */
		public void set2Message(String message) {
			if (mMessage != null) {
				if (context instanceof Activity) {
					HtmlImageManageLogic.getIntance((Activity) context)
							.setTextViewFixTouchConsume(mMessage, message,
									new LiveroomMessageAdapter.LiveroomMessageAdapterListener() {
										@Override
										public void notifyDataSetChanged() {
										}

										@Override
										public boolean clickableSpan(
												MessageLinkEntity mle) {
											// Only entities with type "1" are acted on: urltype
											// "2" opens mle.id as a URI through ACTION_VIEW, and
											// any other urltype opens it in UyiWebPageActivity
											// under the "url" extra.
											if (mle != null
													&& "1".equals(mle.type)) {
												if ("2"
														.equals(mle.urltype)) {
													Uri uri = Uri
															.parse(mle.id);
													Intent intent_money = new Intent(
															Intent.ACTION_VIEW,
															uri);
													((Activity) context)
															.startActivity(intent_money);
												} else {
													Intent intent_money = new Intent(
															((Activity) context),
															UyiWebPageActivity.class);
													intent_money.putExtra(
															"url", mle.id);
													((Activity) context)
															.startActivity(intent_money);
												}
											}
											return false;
										}
									});
				} else {
					mMessage.setText(message);
				}
			}
		}

		/**
		 * Returns the built dialog without showing it; the caller calls show(). Each call inflates
		 * new views and overwrites mMessage.
		 */
		public MyAlertDialog create() {
			final MyAlertDialog dialog;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Because an empty list counts as unset, setList with an empty list falls through to
			// the items or alert layout.
			if (mList != null && mList.size() > 0) {
				dialog = new MyAlertDialog(context, R.style.PullDowndialog);
				View dialogView = getDialogListBeanView(dialog, inflater);
				dialog.addContentView(dialogView, new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				dialog.setContentView(dialogView);
			} else {
				dialog = new MyAlertDialog(context, R.style.MyAlertDialog);
				dialog.setCancelable(isCancelable);
				// Unlike mList, a non-null but empty items array still takes this branch, and
				// getDialogListView then returns an empty column.
				if (mItems != null) {
					View dialogView = getDialogListView(dialog);
					dialog.addContentView(dialogView, new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT));
					dialog.setContentView(dialogView);
				} else {
					View layout = inflater.inflate(
							R.layout.dialog_alertlayout, null);
					TextView dialog_title_tv = (TextView) layout
							.findViewById(R.id.dialog_title_tv);
					mMessage = (TextView) layout
							.findViewById(R.id.dialog_message_tv);
					TextView dialog_notice_tv = (TextView) layout
							.findViewById(R.id.dialog_notice_tv);
					Button positiveButton = (Button) layout
							.findViewById(R.id.positiveButton);
					Button negativeButton = (Button) layout
							.findViewById(R.id.negativeButton);
					LinearLayout dialog_content = (LinearLayout) layout
							.findViewById(R.id.dialog_contnt_lin);
					RelativeLayout pull_down_layout = (RelativeLayout) layout
							.findViewById(R.id.pull_down_layout);
					ImageView pull_down_img = (ImageView) layout
							.findViewById(R.id.pull_down_img);
					View empty_view = layout
							.findViewById(R.id.empty_view);
					final EditText dialog_message_et = (EditText) layout
							.findViewById(R.id.dialog_message_et);
					// The empty view, arrow and pull-down background show only in this mode, and
					// only then does the area get a click handler.
					if (mIsPullDownShow) {
						empty_view.setVisibility(View.VISIBLE);
						pull_down_layout
								.setBackgroundResource(R.drawable.ue_agcheckmember_refuse_unfocus);
						pull_down_img
								.setBackgroundResource(R.drawable.chatroom_triangle_img);
						pull_down_img.setVisibility(View.VISIBLE);
						pull_down_layout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (mPullDownCallBack != null)
									mPullDownCallBack.pullDownClickBack();
							}
						});
					} else {
						empty_view.setVisibility(View.GONE);
						pull_down_layout.setBackground(null);
						pull_down_img.setBackground(null);
						dialog_message_et.setEnabled(true);
						pull_down_img.setVisibility(View.GONE);
					}
					// The message is copied into the EditText even without a callback, where the
					// field stays hidden; in input mode it is the initial editable text.
					if (!TextUtils.isEmpty(message)) {
						dialog_message_et.setText(message);
					}
					if (isNoticeVisible && !TextUtils.isEmpty(notice)) {
						dialog_notice_tv.setVisibility(View.VISIBLE);
						dialog_notice_tv.setText(notice);
					}

					dialog.addContentView(layout, new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT));
					// A title that was never set is null, and setText shows an empty title.
					dialog_title_tv.setText(title);
					dialog_title_tv.getPaint().setFakeBoldText(true);
					if (positiveButtonText != null) {
						positiveButton.setText(positiveButtonText);
						// When the positive text equals this fixed label, the text colors swap
						// emphasis: the positive text becomes #999999 and the negative text
						// #29cc96.
						if ("青少年模式".equals(positiveButtonText)) {
							positiveButton.setTextColor(Color
									.parseColor("#999999"));
							negativeButton.setTextColor(Color
									.parseColor("#29cc96"));
						}
						if (positiveButtonClickListener != null) {
							positiveButton
									.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											// The listener runs first and the dialog is not
											// dismissed here, so the listener has to dismiss it;
											// the keyboard is hidden and the text read only
											// afterwards.
											positiveButtonClickListener
													.onClick(
															dialog,
															DialogInterface.BUTTON_POSITIVE);
											if (mCallback != null) {
												InputMethodManager imm = (InputMethodManager) context
														.getSystemService(Context.INPUT_METHOD_SERVICE);
												imm.hideSoftInputFromWindow(
														dialog_message_et
																.getWindowToken(),
														InputMethodManager.HIDE_NOT_ALWAYS);
												mCallback.getEditText(dialog_message_et
														.getText().toString());
											}
										}

									});
						}
					} else {
						positiveButton.setVisibility(View.GONE);
					}
					if (negativeButtonText != null) {
						negativeButton.setText(negativeButtonText);
						if (negativeButtonClickListener != null) {
							negativeButton
									.setOnClickListener(new View.OnClickListener() {
										public void onClick(View v) {
											// The keyboard is hidden before the listener in every
											// mode; the EditText is always in the layout, even
											// when hidden, so its window token is available.
											InputMethodManager imm = (InputMethodManager) context
													.getSystemService(Context.INPUT_METHOD_SERVICE);
											imm.hideSoftInputFromWindow(
													dialog_message_et
															.getWindowToken(),
													InputMethodManager.HIDE_NOT_ALWAYS);

											negativeButtonClickListener
													.onClick(
															dialog,
															DialogInterface.BUTTON_NEGATIVE);
										}
									});
						}
					} else {
						// With no negative text, the divider between the buttons is hidden and the
						// positive button gets the bottom background, because it then sits alone
						// at the bottom.
						negativeButton.setVisibility(View.GONE);
						layout.findViewById(R.id.line_view).setVisibility(
								View.GONE);
						positiveButton
								.setBackgroundResource(R.drawable.ue_dialog_myalert_bottom);
					}

					// The callback alone chooses the mode: either the editable field or the
					// rich-text message view is visible, never both.
					if(mCallback != null) {
						dialog_message_et.setVisibility(View.VISIBLE);
						mMessage.setVisibility(View.GONE);
					} else {
						dialog_message_et.setVisibility(View.GONE);
						mMessage.setVisibility(View.VISIBLE);
						if(message != null) {
							// The same span handling as in set2Message; a non-Activity context
							// gets plain text with no link handling.
							if (context instanceof Activity) {
								HtmlImageManageLogic.getIntance((Activity) context)
										.setTextViewFixTouchConsume(mMessage, message,
												new LiveroomMessageAdapter.LiveroomMessageAdapterListener() {
													@Override
													public void notifyDataSetChanged() {
													}

													@Override
													public boolean clickableSpan(
															MessageLinkEntity mle) {
														if (mle != null
																&& "1".equals(mle.type)) {
															if ("2"
																	.equals(mle.urltype)) {
																Uri uri = Uri
																		.parse(mle.id);
																Intent intent_money = new Intent(
																		Intent.ACTION_VIEW,
																		uri);
																((Activity) context)
																		.startActivity(intent_money);
															} else {
																Intent intent_money = new Intent(
																		((Activity) context),
																		UyiWebPageActivity.class);
																intent_money.putExtra(
																		"url", mle.id);
																((Activity) context)
																		.startActivity(intent_money);
															}
														}
														return false;
													}
												});
							} else {
								mMessage.setText(message);
							}
						}
					}
					// Custom drawables and colors are applied after all defaults, so they override
					// the layout's own backgrounds and colors; button text colors are not touched
					// here.
					if(mDialogBgDrawable != null) {
						dialog_content.setBackground(mDialogBgDrawable);
					}
					if(negativeBgDrawable != null) {
						negativeButton.setBackground(negativeBgDrawable);
					}
					if(positivBgDrawable != null) {
						positiveButton.setBackground(positivBgDrawable);
					}
					// A color resource id that does not exist makes getColor throw
					// Resources.NotFoundException here.
					if(mTitleColor != -1) {
						dialog_title_tv.setTextColor(context.getResources().getColor(mTitleColor));
					}
					if(mContentColor != -1) {
						mMessage.setTextColor(context.getResources().getColor(mContentColor));
					}
					if(mPAndCSpaceLineColor != -1) {
						layout.findViewById(R.id.line_view).setBackgroundColor(context.getResources().getColor(mPAndCSpaceLineColor));
					}
					if(mPAndCTopLineColor != -1) {
						layout.findViewById(R.id.pandc_top_line).setBackgroundColor(context.getResources().getColor(mPAndCTopLineColor));
					}
					dialog.setContentView(layout);
				}
			}

			return dialog;
		}

		/**
		 * Builds the column of mItems rows inside a ScrollView. The width is the screen width
		 * minus 120 dip converted by DipUtils; the height is fixed at 480 dip when there are more
		 * than 10 items and wraps otherwise. For example, 12 items give a 480-dip scroll area, and
		 * 10 items wrap.
		 */
		private View getDialogListView(final MyAlertDialog dialog) {
			LinearLayout outLin = new LinearLayout(context);
			ScrollView scrollView = new ScrollView(context);
			LinearLayout.LayoutParams lp = null;
			try {
				int width = PhoneInformationUtil.getInstance((Activity) context)
						.getScreenW() - DipUtils.dip2px(context, 120);
				if (mItems.length > 10) {

					lp = new LinearLayout.LayoutParams(width,
							DipUtils.dip2px(context, 480));
				} else {
					lp = new LinearLayout.LayoutParams(width,
							LayoutParams.WRAP_CONTENT);
				}
			} catch (Exception e) {
				// Any exception, such as a ClassCastException when the context is not an Activity,
				// falls back to full width with the same 10-item height rule.
				if (mItems.length > 10) {

					lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							DipUtils.dip2px(context, 480));
				} else {
					lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
				}
			}

			scrollView.setLayoutParams(lp);
			final LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout
					.setBackgroundResource(R.drawable.ue_sendredenvelope_bg);
			// An empty array returns the bare column without the ScrollView and outer wrapper, so
			// the size computed above is not used.
			if (mItems.length < 1) {
				return linearLayout;
			} else if (mItems.length == 1) {// 只有一条时隐藏分隔线
				linearLayout.addView(getDialogContent(dialog, 0,
						R.drawable.ue_dialog_myalert));
				View view = getLineView();
				// INVISIBLE keeps the line's 1-pixel height in the layout, so a single row keeps
				// the same bottom spacing without a visible divider.
				view.setVisibility(View.INVISIBLE);
				linearLayout.addView(view);
			} else if (mItems.length > 1) {
				// The first row gets the top background and a line after it, middle rows the plain
				// background and a line, and the last row the bottom background with no line. For
				// 3 items: top, line, middle, line, bottom.
				for (int i = 0; i < mItems.length; i++) {
					if (i == 0) {
						linearLayout.addView(getDialogContent(dialog, i,
								R.drawable.ue_dialog_myalert_top));
						linearLayout.addView(getLineView());
					} else if (i == mItems.length - 1) {
						linearLayout.addView(getDialogContent(dialog, i,
								R.drawable.ue_dialog_myalert_bottom));
					} else {
						linearLayout.addView(getDialogContent(dialog, i,
								R.drawable.ue_userlevel_bg));
						linearLayout.addView(getLineView());
					}
				}
			}
			scrollView.addView(linearLayout);
			outLin.addView(scrollView);
			return outLin;
		}

		/**
		 * DialogList,picker的分隔线
		 */
		private View getLineView() {
			// A 1-pixel-high divider that fills the width; the height is in raw pixels, not dip.
			LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			View lineView = new View(context);
			lineView.setBackgroundResource(R.color.all_sodler_color);
			lineView.setLayoutParams(lineLp);
			return lineView;
		}

		private TextView getDialogContent(final Dialog dialog,
				final int position, int bgResource) {
			// Each row is 48 dip high with 15 dip of left and right padding, and the text is
			// left-aligned and centred vertically.
			int padding = DipUtils.dip2px(context, 15);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					DipUtils.dip2px(context, 48));
			TextView dialogContent = new TextView(context);
			dialogContent.setPadding(padding, 0, padding, 0);
			dialogContent.setTextColor(context.getResources().getColor(
					R.color.ue_setting_textview_color));
			dialogContent.setTextSize(16);
			dialogContent.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			dialogContent.setBackgroundResource(bgResource);
			dialogContent.setText(mItems[position]);
			dialogContent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// mListener gets the row index captured when the row was built, then the
					// dialog closes; a null mListener throws here.
					mListener.onClick(dialog, position);
					dialog.dismiss();
				}
			});
			dialogContent.setLayoutParams(lp);
			return dialogContent;
		}

		/**
		 * Reads the builder's mList field directly rather than holding its own copy, so count and
		 * rows follow whatever list that field refers to.
		 */
		private class ListBeanAdapter extends BaseAdapter {
			LayoutInflater inflater;

			public ListBeanAdapter(Context context) {
				inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

			@Override
			public int getCount() {
				return mList.size();
			}

			@Override
			public Object getItem(int position) {
				return mList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				// Each call inflates a new row and gives it AbsListView params with a fixed 48-dip
				// height, so every row has the same height whatever its content.
				View view = inflater.inflate(R.layout.dialog_item, null);
				view.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, DipUtils.dip2px(
								context, 48)));
				TextView dialog_title = (TextView) view
						.findViewById(R.id.dialog_title);
				TextView dialog_sec_title = (TextView) view
						.findViewById(R.id.dialog_sec_title);
				ListBean listBean = mList.get(position);
				// A null entry still gets a row; its two text views keep whatever the layout
				// inflated them with.
				if (null != listBean) {
					if (!TextUtils.isEmpty(listBean.getProw_des())) {
						dialog_title.setText(listBean.getProw_des());
					}
					if (!TextUtils.isEmpty(listBean.getSecTitle())) {
						// The second title uses ue_float_red_bg only when getIsSpe is true and the
						// text is non-empty; otherwise it keeps the layout's color.
						if (listBean.getIsSpe()) {
							dialog_sec_title
									.setTextColor(context
											.getResources()
											.getColor(R.color.ue_float_red_bg));
						}
						dialog_sec_title.setText(listBean.getSecTitle());
					}
				}
				return view;
			}
		}

		/**
		 * Wraps a ListView of mList rows in a background layout, using the same width and 10-row
		 * height rule as getDialogListView, with the same full-width fallback on any exception.
		 */
		private View getDialogListBeanView(final Dialog dialog,
				LayoutInflater inflater) {
			ListView listView = new ListView(context);
			LinearLayout outLin = new LinearLayout(context);
			listView.setCacheColorHint(context.getResources().getColor(
					R.color.list_transparent));
			listView.setDivider(context.getResources().getDrawable(
					R.drawable.divider_horizontal_timeline));
			LinearLayout.LayoutParams lp = null;
			try {
				int width = PhoneInformationUtil.getInstance((Activity) context)
						.getScreenW() - DipUtils.dip2px(context, 120);
				if (mList.size() > 10) {
					lp = new LinearLayout.LayoutParams(width,
							DipUtils.dip2px(context, 480));
				} else {
					lp = new LinearLayout.LayoutParams(width,
							LayoutParams.WRAP_CONTENT);
				}
			} catch (Exception e) {
				if (mList.size() > 10) {
					lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							DipUtils.dip2px(context, 480));
				} else {
					lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
				}
			}
			outLin.setBackgroundResource(R.drawable.ue_sendredenvelope_bg);
			ListBeanAdapter listBeanAdapter = new ListBeanAdapter(context);
			listView.setAdapter(listBeanAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// mListListener is called without a null check, and the dialog is dismissed
					// after it returns.
					mListListener.onClick(dialog, position);
					dialog.dismiss();
				}
			});
			// The same params object is set on both the wrapper and the ListView, so with more
			// than 10 rows both are capped at 480 dip and the list scrolls inside.
			outLin.setLayoutParams(lp);
			outLin.addView(listView);
			listView.setLayoutParams(lp);
			return outLin;
		}

	}

	/**
	 * Receives the EditText content as a string on each positive click; setting any callback also
	 * hides the message view in favour of the edit field.
	 */
	public static interface AlertDialogCallBack {
		public void getEditText(String content);
	}

	/**
	 * Called on each click of the pull-down area, which has a click handler only when
	 * setPullDownVisibility got true; the dialog stays open.
	 */
	public interface PullDownCallBack {
		void pullDownClickBack();
	}
}
