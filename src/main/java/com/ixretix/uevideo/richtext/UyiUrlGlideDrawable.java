/*
 * Serves as a placeholder that Html can use at once while Glide loads. It draws nothing until
 * setDrawable gives it a loaded GlideDrawable. After that, it passes drawing, alpha, color filter
 * and opacity to that image. It also passes the inner image's invalidate and schedule calls up to
 * its own callback.
 */
package com.ixretix.uevideo.richtext;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

public class UyiUrlGlideDrawable extends Drawable implements Drawable.Callback {
	  private GlideDrawable mDrawable;
	  private String mUrl;

	    public UyiUrlGlideDrawable(String url) {
	    	this.mUrl = url;
	    }

	  @Override
	  public void draw(Canvas canvas) {
	    if (mDrawable != null) {
	      mDrawable.draw(canvas);
	    }
	  }

	  @Override
	  public void setAlpha(int alpha) {
	    if (mDrawable != null) {
	      mDrawable.setAlpha(alpha);
	    }
	  }

	  @Override
	  public void setColorFilter(ColorFilter cf) {
	    if (mDrawable != null) {
	      mDrawable.setColorFilter(cf);
	    }
	  }

	  @Override
	  public int getOpacity() {
	    if (mDrawable != null) {
	      return mDrawable.getOpacity();
	    }
	    // 0 is PixelFormat.UNKNOWN, reported while no image has loaded.
	    return 0;
	  }
		  
	  public void setDrawable(GlideDrawable drawableImg) {
		    if (mDrawable != null) {
		      // Detaches the previous image so its animation no longer invalidates through this
		      // wrapper.
		      mDrawable.setCallback(null);
		    }
	
		    drawableImg.setCallback(this);
		    this.mDrawable = drawableImg;
	  }
	  
	    @Override
	    public void invalidateDrawable(Drawable who) {
	      // UyiGlideImageGetter sets this callback only for animated loads, so other frame
	      // invalidations stop here.
	      if (getCallback() != null) {
	        getCallback().invalidateDrawable(who);
	      }
	    }
	
	    @Override
	    public void scheduleDrawable(Drawable who, Runnable what, long when) {
	      if (getCallback() != null) {
	        getCallback().scheduleDrawable(who, what, when);
	      }
	    }
	
	    @Override
	    public void unscheduleDrawable(Drawable who, Runnable what) {
	      if (getCallback() != null) {
	        getCallback().unscheduleDrawable(who, what);
	      }
	    }

	    public String getmUrl(){
	    	return this.mUrl;
	    }
}
