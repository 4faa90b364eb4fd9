/*
 * ImageSpan that draws its drawable either bottom-aligned, baseline-aligned or centred on the
 * font, and changes line metrics so the line height fits the image. The three-argument constructor
 * sets the drawable to a 20dp square, and both draw and getSize use those bounds.
 */
package com.ixretix.uevideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.ixretix.uevideo.util.DipUtils;

public class ChatImageSpan extends ImageSpan {
	private Drawable drawable;
	/**
	 * Public, static and not final; the constructor parameter of the same name shadows it.
	 */
	public static int ALIGN_FONTCENTER = 2;

	public ChatImageSpan(Context context, int img) {
		super(context, img);
	}

	public ChatImageSpan(Context context, int img,int ALIGN_FONTCENTER) {
		super(context, img,ALIGN_FONTCENTER);
		drawable = getDrawable();
		// 20dp is converted to pixels, so at a density of 3 the bounds are 60x60.
		drawable.setBounds(0, 0, DipUtils.dip2px(context, 20), DipUtils.dip2px(context, 20));
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		canvas.save();
		Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
		// Default case: the image bottom sits on the line bottom. Baseline alignment then lifts it
		// by the font descent.
		int transY = bottom - drawable.getBounds().bottom;
		if (mVerticalAlignment == ALIGN_BASELINE) {
			transY -= metricsInt.descent;
		} else if (mVerticalAlignment == ALIGN_FONTCENTER) {
			// y+ascent and y+descent bound the glyphs, so their midpoint is the text centre, minus
			// half the image height. Example: y=50, ascent=-40, descent=10 gives 35; with a 60px
			// image, 35-30=5, so the image spans 5 to 65.
			transY = ((y + metricsInt.descent + y + metricsInt.ascent) / 2 - drawable.getBounds().bottom / 2);
		}
		canvas.translate(x, transY);
		drawable.draw(canvas);
		canvas.restore();
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
		Rect rect = drawable.getBounds();
		if (fontMetricsInt != null) {
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = rect.bottom - rect.top;
			// Makes the reported line as tall as the image and raised by a quarter of the font
			// height. Example: font height 48, image 60: centerY=30-12=18 and ascent=-42, so the
			// span covers -42 to 18. The returned width is rect.right, 60.
			int centerY = drHeight / 2 - fontHeight / 4;
			fontMetricsInt.ascent = -drHeight / 2 - fontHeight / 4;
			fontMetricsInt.top = fontMetricsInt.ascent;
			fontMetricsInt.bottom = centerY;
			fontMetricsInt.descent = centerY;
		}
		return rect.right;
	}

}
