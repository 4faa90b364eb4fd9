/*
 * A GradientDrawable for a switch in its on state: it paints its shape and then a left and a right
 * label, centred at the quarter and three-quarter points of the clip width. build() must run
 * before draw, after any setTextColor, because draw uses the paint that build creates.
 */
package com.ixretix.uevideo.richtext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.util.DipUtils;

public class SwitchOnGDrawable extends GradientDrawable {
	/**
	 * A colour resource id, resolved to a colour by createTextPaint.
	 */
	private int textColor = R.color.ue_color_999999;
	private Context mContext;

	private Paint mTextPaint;
	private String mLeftText;
	private String mRightText;

	public SwitchOnGDrawable(Context ctx, int leftText, int rightText) {
		mContext = ctx;
		mLeftText = mContext.getString(leftText);
		mRightText = mContext.getString(rightText);
	}

	public SwitchOnGDrawable setTextColor(int color) {
		// A colour set after build() has no effect until build() is called again.
		this.textColor = color;
		return this;
	}

	public void build() {
		mTextPaint = createTextPaint();
	}

	private Paint createTextPaint() {
		Paint textPaint = new Paint();
		textPaint.setColor(mContext.getResources().getColor(textColor));
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(DipUtils.dip2px(mContext, 10));
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextAlign(Paint.Align.CENTER);
		return textPaint;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		Rect bounds = new Rect();
		int textBaseLine = 0;
		// The baseline is half the clip height plus half the right label's height. A clip 40 high
		// and a label 10 high put both labels on baseline 25.
		mTextPaint.getTextBounds(mRightText, 0, mRightText.length(), bounds);
		textBaseLine = canvas.getClipBounds().height() / 2 + bounds.height()
				/ 2;

		// A clip 120 wide puts the label centres at 30+2dp and 90-2dp.
		int offset = canvas.getClipBounds().width() / 4;
		canvas.drawText(mLeftText, 0, mLeftText.length(), offset
				+ DipUtils.dip2px(mContext, 2), textBaseLine, mTextPaint);
		canvas.drawText(mRightText, 0, mRightText.length(), offset * 3
				- DipUtils.dip2px(mContext, 2), textBaseLine, mTextPaint);
	}

	@Override
	public void setAlpha(int arg0) {
	}

	@Override
	public void setColorFilter(ColorFilter arg0) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
