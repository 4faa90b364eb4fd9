/*
 * Serves Html image tags whose source is a drawable resource id, wrapping each one in a
 * UyiAnimationDrawable that advances its own frames. The getter receives those wrappers'
 * invalidations and redraws the TextView. Each wrapper gets the shared message list and this
 * getter's message text, so it can stop once that message leaves the list.
 */
package com.ixretix.uevideo.richtext;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.entity.PublicMessageEntity;

import java.util.ArrayList;

public class UyiAnimationImageGetter implements Html.ImageGetter, Drawable.Callback {

	private final Context mContext;
	private final TextView mTextView;
	private ArrayList<PublicMessageEntity> mMessageList;
	private String message;
	private int mWidth = 0;
	private int mHight = 0;
	
	
	public UyiAnimationImageGetter(
			final TextView view, 
			ArrayList<PublicMessageEntity> messageList, 
			String str,
			int width,
			int hight) {
		
		mContext = view.getContext();
		mTextView = view;
		mMessageList = messageList;
		message = str;
		mWidth = width;
		mHight = hight;
		// The tag key is the one UyiGlideImageGetter.get reads, but that method returns null for
		// this type.
		mTextView.setTag(R.id.drawable_callback_tag, this);
	}
	
	@Override
	public Drawable getDrawable(final String sourceString) {
		UyiAnimationDrawable uyiDrawable = new UyiAnimationDrawable(
				mMessageList,
				message,
				mWidth,
				mHight);
		
		uyiDrawable.setBounds(new Rect(0, 0, mWidth, mHight));
		// The source must parse as an int resource id, and the resource must be an
		// AnimationDrawable because setDrawable casts to it; setDrawable also posts the first 100
		// ms frame tick.
		uyiDrawable.setDrawable(mContext,
				mContext.getResources().getDrawable(Integer.parseInt(sourceString)));
		
		// Set before the first delayed tick runs, since each tick stops unless the wrapper has a
		// callback.
		uyiDrawable.setCallback(this);
		
		return uyiDrawable;
	}

	@Override
	public void invalidateDrawable(Drawable who) {
		mTextView.invalidate();
	}

	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {
		
	}

	@Override
	public void unscheduleDrawable(Drawable who, Runnable what) {
		
	}
}
