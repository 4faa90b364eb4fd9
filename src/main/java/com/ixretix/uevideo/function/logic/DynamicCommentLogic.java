/*
 * Turns the second-level replies of a dynamic post into clickable TextViews, and rewrites link
 * spans so that tapping one opens a user profile. changeDCommentTOHtml builds one styled TextView
 * per reply. A tap broadcasts "publiccomment" to start a reply to another user, and a long press
 * opens DynamicCommentDialog with a delete flag. setTextParseData stores the type and swaps each
 * URLSpan for MyURLSpan, whose clicks use that type and set isClickableSpan for 200 ms through
 * mUIHandler.
 */
package com.ixretix.uevideo.function.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixretix.uevideo.activity.MainMyInfoActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.db.entity.LoginEntity;
import com.ixretix.uevideo.dialog.DynamicCommentDialog;
import com.ixretix.uevideo.dynamic.MyTagHandler;
import com.ixretix.uevideo.emoji.SwitcheSpan;
import com.ixretix.uevideo.http.entity.GetDynamicBaseEntity;
import com.ixretix.uevideo.http.entity.GetDynamicCEntity;
import com.ixretix.uevideo.http.entity.GetDynamicCSecondPEntity;
import com.ixretix.uevideo.pushlive.UyiLiveInterface;

import java.util.ArrayList;

public class DynamicCommentLogic {
	private Activity mActivity;
	private LoginEntity mLoginEntity;
	
	private Handler mUIHandler;
	
	/**
	 * Set true when a link span is tapped; message 1 on mUIHandler resets it 200 ms later.
	 */
	private boolean isClickableSpan = false;
	
	/**
	 * Type from the latest setTextParseData call, shared by every MyURLSpan this instance creates;
	 * only "1" or "2" lets a span open a profile.
	 */
	private String mType;

	/**
	 * Private; instances come from getInstance.
	 */
	private DynamicCommentLogic(Activity mActivity, LoginEntity mLoginEntity) {
		this.mActivity = mActivity;
		this.mLoginEntity = mLoginEntity;
		
		mUIHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						isClickableSpan = false;
					break;
				}
				return false;
			}
		});
	}

	public static DynamicCommentLogic getInstance(Activity activity, LoginEntity mLoginEntity) {
		return new DynamicCommentLogic(activity, mLoginEntity);
	}

	/**
	 * Returns null when the entity or its splist is null or empty, otherwise one TextView per
	 * reply in splist order; position is the post's index and is passed on to both the broadcast
	 * and the dialog.
	 */
	public ArrayList<TextView> changeDCommentTOHtml(final GetDynamicBaseEntity getDynamicBaseEntity, final GetDynamicCEntity dCommentEntity, final int position, final UyiLiveInterface.TLiveDynamicListener liveDynamicListener) {
		if(dCommentEntity == null || dCommentEntity.splist == null) {
			return null;
		}

		int mCLength = dCommentEntity.splist.size();

		if (mCLength > 0) {
			final ArrayList<TextView> mDContentHTMLList = new ArrayList<>();
			for (int i = 0; i < mCLength; i++) {
				final GetDynamicCSecondPEntity secondComment = dCommentEntity.splist.get(i);
				
				// A per-iteration copy, so each long-press listener reports its own reply index.
				final int mSPosition = i;
				
				String contString = secondComment.content;
				if (!TextUtils.isEmpty(contString)) {
					// Emoji text becomes <img> markup at size 16. Each <img is then rewritten to a
					// rimg tag with a literal 1 before it, so Html.fromHtml hands the tag to
					// MyTagHandler as an unknown tag instead of using its own image handling.
					contString = SwitcheSpan.textToImageId(contString, 16).replace("<img", "1<rimg");
				}
				TextView textView = new TextView(mActivity);
				textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				if (!TextUtils.isEmpty(contString)) {
					textView.setText(Html.fromHtml(contString, null, new MyTagHandler(textView)));
				}
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setTextColor(mActivity.getResources().getColor(R.color.tlive_color_maintitle));
				textView.setBackgroundResource(R.drawable.dynamic_commentbg);
				textView.setTextSize(14);
				//设置TextView点击时的背景色
				textView.setHighlightColor(mActivity.getResources().getColor(com.photopicker.R.color.tlive_color_main));
				
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
							// No broadcast when nobody is logged in or when the user taps their
							// own reply.
							if (mLoginEntity != null && !secondComment.puserid.equals(mLoginEntity.userid)) {
								Intent intent = new Intent("publiccomment");
								intent.putExtra("position", position);
								intent.putExtra("pid", dCommentEntity.pid);
								intent.putExtra("cruserid", secondComment.puserid);
								intent.putExtra("crusername", secondComment.pusername);
								mActivity.sendBroadcast(intent);
							}
					}
				});
				
				textView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
							// Deleting is allowed only for a logged-in user who wrote either the
							// post or this reply.
							boolean isDelete = mLoginEntity != null && (mLoginEntity == null || mLoginEntity.userid.equals(getDynamicBaseEntity.userid))
									|| mLoginEntity != null && (mLoginEntity == null || mLoginEntity.userid.equals(secondComment.puserid));
							DynamicCommentDialog dialog = new DynamicCommentDialog();
							dialog.setListener(liveDynamicListener);
							Bundle bundle = new Bundle();
							bundle.putString("did", getDynamicBaseEntity.did);
							bundle.putString("publicid", getDynamicBaseEntity.userid);
							bundle.putInt("position", position);
							bundle.putInt("sposition", mSPosition);
							bundle.putParcelable("entity", dCommentEntity);
							bundle.putBoolean("isdelete", isDelete);
							dialog.setArguments(bundle);
							dialog.show(mActivity.getFragmentManager(), "dynamiccomment");
						// Returning true consumes the long press so the normal click does not run too.
						return true;
					}
				});
				
				mDContentHTMLList.add(textView);
			}
			return mDContentHTMLList;
		}
		
		return null;
		
	}
	
	/**
	 * Reworks the spans of the text already set on textView; dContent only decides whether the
	 * view is shown and is never inserted. Text that is not Spannable is shown unchanged, and
	 * empty content clears and hides the view.
	 */
	public void setTextParseData(TextView textView, String dContent, String rType) {
		mType = rType;
		if(textView != null && !TextUtils.isEmpty(dContent)) {
			textView.setVisibility(View.VISIBLE);
			CharSequence text = textView.getText();
			if (text instanceof Spannable) {
				int end = text.length();
				Spannable sp = (Spannable) textView.getText();
				URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
				ForegroundColorSpan[] colorSpans = sp.getSpans(0, end, ForegroundColorSpan.class);
				// Span offsets are read from the original text, because each span is removed from
				// the builder before it is set again.
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				for (URLSpan span : urlSpans) {
					style.removeSpan(span);
					style.setSpan(new MyURLSpan(span.getURL(), textView.getContext()), sp.getSpanStart(span), sp.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				for (ForegroundColorSpan span : colorSpans) {
					style.removeSpan(span);
					style.setSpan(span, sp.getSpanStart(span), sp.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				textView.setText(style);
			}
		}else if (textView != null) {
			textView.setText("");
			textView.setVisibility(View.GONE);
		}
	}

	/**
	 * Treats the link target as a user id and opens that user's profile instead of a browser.
	 */
	private class MyURLSpan extends ClickableSpan {

		private String mUrl;
		private Context mContext;

		MyURLSpan(String url, Context context) {
			this.mUrl = url;
			this.mContext = context;
		}

		@Override
		public void onClick(View widget) {
			isClickableSpan = true;
			mUIHandler.sendEmptyMessageDelayed(1, 200);
			
			// Opens the profile only for types "1" and "2", and only when the id is not the
			// logged-in user's own id (or nobody is logged in).
			if(("1".equals(mType) || "2".equals(mType)) && (mLoginEntity == null || TextUtils.isEmpty(mLoginEntity.userid) || !mLoginEntity.userid.equals(mUrl))) {
				Intent intent = new Intent(mContext, MainMyInfoActivity.class);
				intent.putExtra("friendid", mUrl);
				mContext.startActivity(intent);
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(ds.linkColor);
			ds.setUnderlineText(false); // 此处设置去除下划线
		}

	}
}
