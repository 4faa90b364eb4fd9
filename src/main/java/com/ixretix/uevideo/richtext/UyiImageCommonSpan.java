/*
 * Draws an image span centered vertically on its text line, starting at the span's x position.
 */
package com.ixretix.uevideo.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.ixretix.uevideo.util.DipUtils;

/**
 * 自定义 Span，处理图片的对齐方式
 * 
 */
public class UyiImageCommonSpan extends ImageBaseSpan {
	private Context mContext;
	// ImageSpan的Y轴偏移
	private int mDY = 0;

	public UyiImageCommonSpan(Context context, Bitmap b) {
		super(context, b);
	}

	public UyiImageCommonSpan(Context context,  Drawable drawable, int dY) {
		super(drawable);
		mContext = context;
		mDY = DipUtils.dip2px(mContext, dY);
	}
	

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable();
		canvas.save();
		
		Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
		// Adds the baseline to both ascent and descent, which gives twice the middle of the glyph
		// box. For example, y=40, ascent=-30 and descent=8 give 58, so the middle is 29.
		int fontHeight = fmPaint.descent + y + y + fmPaint.ascent;

		int midHeight = fontHeight / 2;

		// Subtracts half the drawable's bounds bottom, so a 20 px tall image starts at 19 and is
		// centered on 29.
		int transY = midHeight - b.getBounds().bottom / 2 ;
		
		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}	
}
