/*
 * Pages a single photo for a full-screen viewer. The constructor puts exactly one PhotoData in the
 * list, so getCount returns 1. Each page inflates a layout with a spinner, a small preview and a
 * PhotoView, and loads the photo's b_Url into the PhotoView with Glide. The spinner and preview
 * are hidden once the image is ready. Each page's key is its own view, so isViewFromObject
 * compares by identity and destroyItem removes that view.
 */
package com.ixretix.uevideo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.ixretix.uevideo.activity.HeadImgActivity;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.entity.PhotoData;

import eu.janmuller.android.simplecropimage.PhotoView;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter
{
	
    //图片数据列表
    private ArrayList<PhotoData> photoDataList=new ArrayList<PhotoData>();

    private Activity mActivity;
    /**
     * Called with true when the photo is tapped. It is called without a null check, so it must not
     * be null.
     */
    private HeadImgActivity.TLiveCommonListener mListener = null;
    public ViewPagerAdapter(Activity activity,PhotoData data,HeadImgActivity.TLiveCommonListener listener)
    {
    	this.mActivity = activity;
        this.mListener = listener;
        // After this the list holds only the photo passed in.
        photoDataList.clear();
        photoDataList.add(data);
    }
    
    @Override
    public int getCount()
    {
        return photoDataList.size();
    }
    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // instantiateItem returns the page view itself as its key, so identity is the match.
        return view==object;
    }

    @Override
    public View instantiateItem(final ViewGroup container, final int position)
    {
       // Inflated with no parent; it is added to the container explicitly before returning.
       final View viewContainer =LayoutInflater.from(mActivity).inflate(R.layout.photoview_item, null);
       final ProgressBar progressbar = (ProgressBar) viewContainer.findViewById(R.id.progressbar);
       final PhotoView smallphotoview = (PhotoView) viewContainer.findViewById(R.id.smallphotoview);
       final PhotoView photoView =(PhotoView) viewContainer.findViewById(R.id.photoview);
       // Turns on the view's gestures and rotation, and FIT_CENTER scales the whole image to fit
       // the page.
       photoView.enable();
       photoView.enableRotate();
       photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
       photoView.setOnClickListener(new View.OnClickListener()
       {
           @Override
           public void onClick(View v)
           {
        	   mListener.commonCallback(true);
           }
       });
       progressbar.setVisibility(View.VISIBLE);
       // DiskCacheStrategy.ALL caches both the source and the resized image. dontAnimate sets the
       // drawable with no crossfade.
       Glide.with(mActivity.getApplicationContext()).load(photoDataList.get(position).b_Url)
               .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(new GlideDrawableImageViewTarget(photoView)
       {
    	   @Override
    	   public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
    		   // The super call puts the drawable into photoView first; only then are the preview
    		   // and spinner hidden.
    		   super.onResourceReady(resource, animation);
    		   smallphotoview.setVisibility(View.GONE);
    		   progressbar.setVisibility(View.GONE);
    	   }
       });
       
       // A PagerAdapter must add the page to the container itself before returning its key.
       container.addView(viewContainer);
       return viewContainer;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }
}
