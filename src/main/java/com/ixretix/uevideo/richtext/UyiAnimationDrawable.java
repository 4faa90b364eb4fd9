package com.ixretix.uevideo.richtext;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.ixretix.uevideo.entity.PublicMessageEntity;

import java.util.ArrayList;

/**
 * Wraps one AnimationDrawable and steps its frames itself on a Handler, every 100 ms, but only
 * while the message it belongs to is still in the shared message list, its callback (the TextView's
 * getter) is still there and its screen is not finishing.
 */
public class UyiAnimationDrawable extends Drawable implements Drawable.Callback {

	private Drawable mDrawable;
	private AnimationDrawable mAnimationDrawable;
	private ArrayList<PublicMessageEntity> mMessageList;
	private String mMessage;
	private Context mContext;
	private TextView mTextView;
	private int mWidth = 0;
	private int mHight = 0;
	
	public UyiAnimationDrawable(
			ArrayList<PublicMessageEntity> messageList, 
			String message, 
			int width, 
			int hight) {
		mMessageList = messageList;
		mMessage = message;
		mWidth = width;
		mHight = hight;
	}
	
    private int mCurrentPlayFrame = 0;
	
	/**
	 * True only when the list is non-null, the message is non-empty and some entry's message field
	 * equals it; an empty list gives false.
	 */
	private boolean isExistMessage() {
		boolean bExistFlag = false;
		
		if (!(mMessageList == null || TextUtils.isEmpty(mMessage))) {
			int nSize = mMessageList.size();
			PublicMessageEntity message = null;
			
			for (int i = 0; i < nSize;i++) {
				message = mMessageList.get(i);
				
				if (mMessage.equals(message.message)) {
					bExistFlag = true;
					break;
				}
			}
		}
		
		return bExistFlag;
	}
    /**
     * Each tick reschedules the next one, so the loop keeps running only while isExistMessage()
     * holds, the callback is still set and the screen is not finishing; once one fails, no further
     * message is posted and frames stop advancing.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (mAnimationDrawable != null) {
					// 是否存在消息
					if (isExistMessage() && getCallback() != null
							&& !(mContext instanceof Activity && ((Activity) mContext).isFinishing())) {
						// Wraps after the last frame: with 4 frames, index 3 is greater than 2, so
						// it resets to 0 and playback runs 0,1,2,3,0.
						if (mCurrentPlayFrame > mAnimationDrawable.getNumberOfFrames() - 2) {
							mCurrentPlayFrame = 0;
						}else{
							mCurrentPlayFrame++;
						}
						
						mDrawable = mAnimationDrawable.getFrame(mCurrentPlayFrame);
						// Every frame is given the same bounds, so frames of any intrinsic size
						// are drawn at width by height.
						mDrawable.setBounds(0, 0, mWidth, mHight);
						invalidateDrawable(mDrawable);
						mHandler.sendEmptyMessageDelayed(0, 100);
					}
				}
				return false;
			}
        	
        });
	@Override
	public void draw(Canvas canvas) {
		if (mDrawable != null) {
			mDrawable.draw(canvas);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		if (mDrawable != null) {
			mDrawable.setAlpha(alpha);
		}
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		if (mDrawable != null) {
			mDrawable.setColorFilter(cf);
		}
	}

	@Override
	public int getOpacity() {
		if (mDrawable != null) {
			return mDrawable.getOpacity();
		}
		// With no frame yet, 0 is returned, which is the value of PixelFormat.UNKNOWN.
		return 0;
	}
	
	/**
	 * The drawable must be an AnimationDrawable, or the cast throws ClassCastException; the old
	 * frame's callback is detached so it no longer invalidates through this wrapper.
	 */
	public void setDrawable(final Context _context, Drawable drawable) {
		mContext = _context;
		
		if (mDrawable != null) {
			mDrawable.setCallback(null);
		}
		mAnimationDrawable = (AnimationDrawable) drawable;
		drawable.setCallback(this);
		mDrawable = drawable;
		
		//开始动画
		mHandler.sendEmptyMessageDelayed(0, 100);
	}
	
	@Override
	public void invalidateDrawable(Drawable who) {
		if (getCallback() != null) {
			getCallback().invalidateDrawable(who);
		}
		
	}
	
	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {
		if (getCallback() != null) {
			getCallback().scheduleDrawable(who, what, when);
		}
		
	}
	
	@Override
	public void unscheduleDrawable(Drawable who, Runnable what) {
		if (getCallback() != null) {
			getCallback().unscheduleDrawable(who, what);
		}
		
	}
}
