/*
 * Draws a horizontal progress bar from two line segments and centers a round marker bitmap, picked
 * by type, on the point where they meet. All settings arrive through the constructors and are
 * stored by init, so showing a new value needs a new view. onDraw reads them on every pass and
 * decodes the marker resource each time.
 */
package com.ixretix.uevideo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixretix.uevideo.activity.R;

/**
 * 画进度条的类
 * @dispaly 绘制左圆饼的长度
 * @total	绘制整个进度条的长度
 * @mDrawWidth绘制线条的宽度
 * @totalColor 绘制剩余进度条的颜色
 * @displayColor 绘制已经完成进度条的颜色
 *
 */
public class DrawPercentView extends View {
	
	/**
	 * Values for the type argument. Each picks a drawable in onDraw, and any other value leaves a
	 * blank marker.
	 */
	public static final int TYPE_WEAHTH 	= 1;
	public static final int TYPE_TALENT 	= 2;
	public static final int TYPE_EXPERIENCE = 3;
	public static final int TYPE_ARMY 	 	= 4;
	public static final int TYPE_AG_LEVEL_1_2  = 5; 
	public static final int TYPE_AG_LEVEL_3_4  = 6;
	public static final int TYPE_AG_LEVEL_5_6  = 7;
	public static final int TYPE_AG_LEVEL_7_8  = 8;
	public static final int TYPE_SHINE 	 	= 9;
	
	private Context mContext;
	
	private Paint displayPaint;
	private Paint totalPaint;
	/**
	 * Both values are x positions in pixels: the completed segment runs from 0 to dispaly and the
	 * rest from dispaly to total, so total is where the bar ends, not the remaining length.
	 */
	private int dispaly;	// 已经完成的进度
	private int total;		// 剩余的进度条
	private int mDrawWidth; // 进度条的宽度
	private int radius;			// 圆饼的半径
	private int mType;			// 画进度条的类型

	public DrawPercentView(Context context, int dispaly, int total, int drawWidth, int totalColor, int displayColor, int radius, int type) {
		super(context);
		mContext = context;
		init(dispaly, total, drawWidth, totalColor, displayColor, context, radius, type);
	}

	public DrawPercentView(Context context, AttributeSet attrs, int dispaly, int total, int drawWidth, int totalColor, int displayColor, int radius, int type) {
		super(context, attrs);
		mContext = context;
		init(dispaly, total, drawWidth, totalColor, displayColor, context, radius, type);
	}

	public DrawPercentView(Context context, AttributeSet attrs, int defStyle, int dispaly, int total, int drawWidth, int totalColor, int displayColor, int radius, int type) {
		super(context, attrs, defStyle);
		mContext = context;
		init(dispaly,total, drawWidth, totalColor, displayColor, context, radius, type);
	}

	/**
	 * Both paints get the same stroke width, so the two segments are equally thick.
	 */
	private void init(int dispaly, int total, int drawWidth, int totalColor, int displayColor, Context context, int radius, int type){
		displayPaint = new Paint();
		displayPaint.setColor(displayColor);
		displayPaint.setStrokeWidth(drawWidth);
		
		totalPaint  = new Paint();
		totalPaint.setColor(totalColor);
		totalPaint.setStrokeWidth(drawWidth);
		
		this.dispaly = dispaly;
		this.total = total;
		this.radius = radius;
		mType = type;
		mDrawWidth = drawWidth;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Both segments sit at y = radius, the vertical middle of a marker 2 × radius tall whose
		// top is at 0.
		canvas.drawLine(0, radius, dispaly, radius, displayPaint);
		canvas.drawLine(dispaly, radius, total, radius, totalPaint);
		Bitmap map;
		// With a radius of 0 or less only the lines are drawn; createBitmap throws for a size that
		// is not positive.
		if(radius <= 0){
			return;
		}else {
			// A new bitmap starts fully transparent, so this is what shows for an unknown type.
			map = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_4444);
		}

		switch (mType) {
		case TYPE_ARMY:// 根据类型画圆饼
			map = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.army_progress_circle);
			break;
		case TYPE_EXPERIENCE:
			map = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.experience_progress_circle);
			break;
		case TYPE_TALENT:
			map = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.talent_progress_circle);
			break;
		case TYPE_WEAHTH:
			map = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.wealth_progress_circle);
			break;
		case TYPE_SHINE:
			map = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.shine_progress_circle);
			break;
		case TYPE_AG_LEVEL_1_2:
			map = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.army_progress_lv_1_2);
			break;
		case TYPE_AG_LEVEL_3_4:
			map = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.army_progress_lv_3_4);
			break;
		case TYPE_AG_LEVEL_5_6:
			map = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.army_progress_lv_5_6);
			break;
		case TYPE_AG_LEVEL_7_8:
			map = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.army_progress_lv_7_8);
			break;
		default:
			break;
		}
		// The left edge at dispaly − radius centers a marker 2 × radius wide on the boundary; e.g.
		// radius 20 and dispaly 150 span 130 to 170. A decoded drawable is drawn at its own pixel
		// size.
		canvas.drawBitmap(map, dispaly - radius, 0, totalPaint);
	}
}
