/*
 * A level badge span: inside the vertically centred box, it draws a background bitmap decoded from
 * AGValueResID, then the span's own drawable, then the short name in white 12dp text. The text is
 * centred in a 30dp slot that starts 18dp from the left, and in a band 20dp high. The constructor
 * turns every dp size into pixels once, so draw does no such conversion.
 */
package com.ixretix.uevideo.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.drawable.Drawable;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.function.logic.LevelManageLogic;
import com.ixretix.uevideo.util.DipUtils;

public class UyiAGLevelImageSpan extends ImageBaseSpan {

	private int mAGValueID;
	private String mAGShortName;
	private Context mContext;
	private int mThirtyDip = 0;
	private int mTwentyDip = 0;
	private int mTextSize = 0;
	private int mEighteenDip = 0;
	private int mAGShortColor = R.color.ag_level_1_to_2;

	public UyiAGLevelImageSpan(Context context, int resourceId,
			int AGValueResID, String AGShortName) {
		super(context, resourceId);
		mContext = context;
		mAGValueID = AGValueResID;
		mAGShortName = AGShortName;
		mThirtyDip = DipUtils.dip2px(context, 30);
		mTwentyDip = DipUtils.dip2px(mContext, 20);
		mTextSize = DipUtils.dip2px(mContext, 12);
		// The left edge of the 30dp-wide slot where the short name is centred.
		mEighteenDip = DipUtils.dip2px(mContext, 18);

		// Matches the background resource against mAGLevelsDrawable and takes the colour at the
		// same index. With no match, the default colour stays.
		for (int i = 0; i < LevelManageLogic.mAGLevelsDrawable.length; i++) {
			if (AGValueResID == LevelManageLogic.mAGLevelsDrawable[i]) {
				mAGShortColor = LevelManageLogic.mAGLevelsColorsDrawable[i];
				break;
			}
		}
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		// 使图片与文字垂直居中
		Drawable d = getDrawable();
		FontMetricsInt fm = paint.getFontMetricsInt();

		// The same centring as ImageCommonSpan: the midpoint of ascent and descent around baseline
		// y, less half the drawable's height.
		int transY = (y + fm.descent + y + fm.ascent) / 2
				- d.getBounds().bottom / 2;
		canvas.save();
		canvas.translate(x, transY);
		// The background is decoded from its resource id on each draw and painted at the
		// translated origin, under the span's drawable.
		Bitmap bmBack = BitmapFactory.decodeResource(mContext.getResources(),
				mAGValueID);
		canvas.drawBitmap(bmBack, 0, 0, new Paint());
		d.draw(canvas);

		float tempX = 0;
		Paint shortPaint = new Paint();
		shortPaint.setColor(mContext.getResources().getColor(R.color.white));
		shortPaint.setTextSize(mTextSize);
		shortPaint.setAntiAlias(true);// 设置画笔的抗锯齿效果
		shortPaint.setFilterBitmap(true);
		// 测出文字需要占多长的宽度
		FontMetricsInt shortFontMetricsInt = shortPaint.getFontMetricsInt();
		float shortWidth = shortPaint.measureText(mAGShortName);
		// Gives a baseline that centres the text in the 20dp band. For example, a band of 40px,
		// ascent -28 and descent 8 give (40+28-8)/2=30.
		int shortY = (mTwentyDip - shortFontMetricsInt.ascent - shortFontMetricsInt.descent) / 2;

		tempX = mEighteenDip;
		// For example, at 2x density the slot starts at 36px and is 60px wide, and text 24px wide
		// starts at 36+(60-24)/2=54.
		tempX += (mThirtyDip - shortWidth) / 2;
		canvas.drawText(mAGShortName, tempX, shortY, shortPaint);
		canvas.restore();
	}
}
