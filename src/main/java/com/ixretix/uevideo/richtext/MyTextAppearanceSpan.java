/*
 * A TextAppearanceSpan that adds a drop shadow to the text after the usual appearance is applied,
 * using a blur of 2, an offset of 1dp on both axes and a colour resource.
 */
package com.ixretix.uevideo.richtext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.TextAppearanceSpan;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.util.DipUtils;

public class MyTextAppearanceSpan extends TextAppearanceSpan {

	/**
	 * Only set by the constructors that take a Context; with any other constructor it stays null and
	 * updateDrawState will fail.
	 */
	Context mContext;

	public MyTextAppearanceSpan(Context context, int appearance) {
		super(context, appearance);
		init(context);
	}

	public MyTextAppearanceSpan(Context context, int appearance, int colorList) {
		super(context, appearance, colorList);
		init(context);
	}

	public MyTextAppearanceSpan(String family, int style, int size,
			ColorStateList color, ColorStateList linkColor) {
		super(family, style, size, color, linkColor);
	}

	public MyTextAppearanceSpan(Parcel src) {
		super(src);
	}

	/**
	 * Keeps the context, which updateDrawState needs to turn dp into pixels and to resolve the
	 * shadow colour.
	 */
	private void init(Context context) {
		mContext = context;
	}

	@Override
	public void updateDrawState(TextPaint textPaint) {
		super.updateDrawState(textPaint);
		// Runs after super, so the shadow is added on top of the appearance the superclass already
		// applied to the paint.
		float tx = DipUtils.dip2px(mContext, 1);
		textPaint.setShadowLayer(2, tx, tx, mContext.getResources().getColor(
				R.color.ue_setting_textview_color));
	}
}
