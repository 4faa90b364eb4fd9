/*
 * An ImageSpan whose reported line metrics centre the drawable's height about a point a quarter of
 * the font height above the baseline, and whose width is the right edge of the drawable's bounds.
 */
package com.ixretix.uevideo.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class ImageBaseSpan extends ImageSpan {

  public ImageBaseSpan(Context context, int resourceId) {
    super(context, resourceId);
  }

  public ImageBaseSpan(Drawable b) {
    super(b);
  }

  public ImageBaseSpan(Context context, Bitmap b) {
    super(context, b);
  }

  @Override
  public int getSize(Paint paint, CharSequence text,
      int start, int end,
      FontMetricsInt fm) {
    Drawable d = getDrawable();
    Rect rect = d.getBounds();
    if (fm != null) {
      FontMetricsInt fmPaint = paint.getFontMetricsInt();
      int fontHeight = fmPaint.bottom - fmPaint.top;
      int drHeight = rect.bottom - rect.top;
      // For example, a drawable 40 high with a font height of 20 gives top 15 and bottom 25, so
      // ascent is -25 and descent 15. The line is then exactly 40 high.
      int top = drHeight / 2 - fontHeight / 4;
      int bottom = drHeight / 2 + fontHeight / 4;

      fm.ascent = -bottom;
      fm.top = -bottom;
      fm.bottom = top;
      fm.descent = top;
    }
    // The width is the bounds' right edge, not its width, so a left inset adds to the space taken.
    return rect.right;
  }
}
