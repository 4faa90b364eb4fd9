/*
 * Draws a level badge inside text. The badge's background is a bitmap taken from the level
 * resource, a supplied bitmap or a custom level resource. A label may be drawn over it, and then
 * the span's own drawable is drawn on top as a shine layer. The RichKeyEntity type decides the
 * background; with no entity, the level resource is always used. The badge is centered vertically
 * on the text line.
 */
package com.ixretix.uevideo.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.ixretix.uevideo.function.logic.LevelManageLogic;
import com.ixretix.uevideo.http.entity.RichKeyEntity;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.DipUtils;

/**
 * 自定义 Span，处理图片的对齐方式
 * 
 */
public class UyiRichesLevelImageSpan extends ImageBaseSpan {

	private Context mContext;

	// ImageSpan的Y轴偏移
	private int dy = 0;
	/**
	 * The label's left edge sits 20 dp from the badge's left edge.
	 */
	private int textMarginLeft = 0;
	
	private Paint mPanit;
	// 用户等级
	private int mRichesLevelDrawable = 0;
	// 是否需要闪烁
	private boolean hasShine = true;
	
	private Bitmap mRichBitmap;
	private RichKeyEntity richKeyEntity;
	

	public UyiRichesLevelImageSpan(Context context, 
			int richesleveldrawable,
			Bitmap bitmap, 
			Drawable drawable, 
			RichKeyEntity richKeyEntity) {
		super(drawable);
		
		mContext = context;
		mRichBitmap = bitmap;
		mRichesLevelDrawable = richesleveldrawable;
		mPanit = new Paint();
		mPanit.setTextSize(DipUtils.dip2px(mContext, 9));
		mPanit.setColor(Color.parseColor("#29cc96"));
		
		// The label baseline is three quarters of a 16 dp badge height. At density 2 that is 32
		// px, giving 24, and draw places it at 22 because it subtracts 2.
		dy = DipUtils.dip2px(mContext, 16) * 3 / 4;
		textMarginLeft = DipUtils.dip2px(mContext, 20);
		this.richKeyEntity=richKeyEntity;
	}

	public UyiRichesLevelImageSpan(Context context, 
			int richesleveldrawable,
			Drawable drawable,
			RichKeyEntity richKeyEntity) {
		super(drawable);
		mContext = context;
		mRichesLevelDrawable = richesleveldrawable;
		//加粗画笔
		mPanit = new Paint(Paint.FAKE_BOLD_TEXT_FLAG);
		mPanit.setTextSize(DipUtils.dip2px(mContext, 9));
		mPanit.setColor(Color.WHITE);
		dy = DipUtils.dip2px(mContext, 16) * 3 / 4;
		textMarginLeft = DipUtils.dip2px(mContext, 20);
		
		this.richKeyEntity=richKeyEntity;
	}

	/**
	 * Sizes the drawable starting from 40 by 16 dp. With an entity, its w and h can override those
	 * values; without one, the level can widen the badge.
	 */
	private void initData(String level,Drawable drawable){
		int widthScale=DipUtils.dip2px(mContext, 40);
		int heightScale=DipUtils.dip2px(mContext, 16);
		
		if(this.richKeyEntity!=null){
			// If either size is missing or not numeric, both defaults stay; a value of zero or
			// less keeps only that side's default.
			if(TextUtils.isEmpty(richKeyEntity.w)||TextUtils.isEmpty(richKeyEntity.h)||!CommonData.isFloatNumeric(richKeyEntity.w)
					||!CommonData.isFloatNumeric(richKeyEntity.h)){
				
			}else{
				float fW=Float.parseFloat(richKeyEntity.w);
				float fH=Float.parseFloat(richKeyEntity.h);
				if(fW>0){
					widthScale=DipUtils.dip2px(mContext, fW);
				}
				if(fH>0){
					heightScale=DipUtils.dip2px(mContext, fH);
				}
			}
		}else{
			if(TextUtils.isEmpty(level)){
				
			}else{
				if (CommonData.isNumeric(level)) {
					int llevel=Integer.valueOf(level);
					// For example, level "43" gives a 50 dp width and "48" gives 60 dp, while "52"
					// or a non-numeric level keeps 40 dp; height stays 16 dp in each case.
					if (llevel >= 41 && llevel <= 45){
						widthScale=DipUtils.dip2px(mContext, 50);
					} else if (llevel >= 46 && llevel <= 51){
						widthScale=DipUtils.dip2px(mContext, 60);
					}
				}
			}
		}
		
	    drawable.setBounds(new Rect(0, 0, widthScale, heightScale));
	}
	
	/**
	 * 设置 图片是否闪烁 默认 闪烁
	 * @param shine {true：闪烁 false：不闪烁}
	 */
	public void setHasShine(boolean shine) {
		hasShine = shine;
	}
	
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable();  
		Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
		int fontHeight = fmPaint.descent + y + y + fmPaint.ascent;
		int midHeight = fontHeight / 2;
		// Uses the same centering as UyiImageCommonSpan, taking the drawable's bounds bottom as
		// the badge height.
		int transY = midHeight - b.getBounds().bottom / 2 ;
		canvas.save();
		canvas.translate(x, transY);
		if (richKeyEntity == null) {
			// Decodes the level resource into a new bitmap on every draw call.
			canvas.drawBitmap(BitmapFactory.decodeResource(mContext.getResources(), mRichesLevelDrawable), 0, 0, new Paint());
		} else {
			if (richKeyEntity!=null){
				// Type "2" draws the supplied bitmap, which only the first constructor sets; when
				// it is null, the level resource is drawn instead.
				if ("2".equals(richKeyEntity.type) && mRichBitmap != null) {
					canvas.drawBitmap(mRichBitmap, 0, 0, new Paint());
				} else if ("3".equals(richKeyEntity.type)) {
					if(!TextUtils.isEmpty(richKeyEntity.content)){
						int level=0;
						// A missing or non-numeric richlevel leaves level at 0, which selects the
						// level resource.
						if(TextUtils.isEmpty(richKeyEntity.richlevel))
						{
							
						}else if(!CommonData.isNumeric(richKeyEntity.richlevel))
						{
							
						}else{
							level=Integer.parseInt(richKeyEntity.richlevel);
						}
						
						// Levels 46 to 50 map to indexes 0 to 4 of mUserCustomLevelsDrawable; for
						// example, level 48 picks index 2.
						if (level >= 46 && level <= 50){
							canvas.drawBitmap(BitmapFactory.decodeResource(mContext.getResources(), LevelManageLogic.mUserCustomLevelsDrawable[level - 46]), 0, 0, new Paint());
						} else {
							canvas.drawBitmap(BitmapFactory.decodeResource(mContext.getResources(), mRichesLevelDrawable), 0, 0, new Paint());
						}
						
						// The label is drawn after the background so it sits on top of it.
						canvas.drawText(richKeyEntity.content, textMarginLeft, dy - 2, mPanit);
					}else{
						canvas.drawBitmap(BitmapFactory.decodeResource(mContext.getResources(), mRichesLevelDrawable), 0, 0, new Paint());
					}
				} else {
					canvas.drawBitmap(BitmapFactory.decodeResource(mContext.getResources(), mRichesLevelDrawable), 0, 0, new Paint());
				}
			}
		}
		// The span's drawable is drawn last, over the background and the label; with
		// setHasShine(false), only the background and label remain.
		if (hasShine) {
			b.draw(canvas);
		}
		canvas.restore();
	}
}
