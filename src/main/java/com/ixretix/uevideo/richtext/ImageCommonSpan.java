/*
 * An ImageBaseSpan that draws its drawable centred vertically on the text line and shifted right
 * and down by offsets given in dp.
 */
package com.ixretix.uevideo.richtext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.drawable.Drawable;

import com.ixretix.uevideo.util.DipUtils;

public class ImageCommonSpan extends ImageBaseSpan {

	private int mDX = 0;
	private int mDY = 0;
	private Context mContext;

	/**
	 * @param dx
	 *            水平方向偏移量
	 */
	public ImageCommonSpan(Context context, Drawable d, int dx, int dy) {
		super(d);
		mContext = context;
		// Offsets of zero or less become 0, so the image can move only right or down.
		if (dy > 0) {
			mDY = DipUtils.dip2px(context, dy);
		} else {
			mDY = DipUtils.dip2px(context, 0);
		}
		if (dx > 0) {
			mDX = DipUtils.dip2px(context, dx);
		} else {
			mDX = DipUtils.dip2px(context, 0);
		}
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		// 使图片与文字垂直居中
		Drawable d = getDrawable();
		FontMetricsInt fm = paint.getFontMetricsInt();

		// Takes the midpoint between ascent and descent around baseline y, less half the
		// drawable's height. For example, y=100, ascent -20, descent 5 and a drawable 30 high give
		// (105+80)/2-15=77.
		int transY = (y + fm.descent + y + fm.ascent) / 2
				- d.getBounds().bottom / 2;
		canvas.save();
		canvas.translate(x + mDX, transY + mDY);
		d.draw(canvas);
		canvas.restore();
	}

}
