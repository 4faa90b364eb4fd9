/*
 * An ImageBaseSpan built from a resource id that keeps the base class's centred line metrics.
 */
package com.ixretix.uevideo.richtext;

import android.content.Context;

public class PrettyCodeImageSpan extends ImageBaseSpan {

  public PrettyCodeImageSpan(Context context, int resourceId) {
    super(context, resourceId);
  }
}
