/*
 * Displays one picture of a pager in a zoomable PhotoView, with an optional small preview and a
 * progress bar that are hidden once the full picture has been drawn. Pages share the static
 * PictureViewPagerActivity.mDownLoadPosition: a page fetches its full picture only while that
 * value is -1 or its own position. Otherwise it clears its request and retries every 50 ms through
 * message 1 on a main-looper Handler. setUserVisibleHint claims the value for the page being
 * shown, and a finished load sets it back to -1. Tapping the picture finishes the activity.
 */
package com.ixretix.uevideo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.ixretix.uevideo.activity.PictureViewPagerActivity;
import com.ixretix.uevideo.activity.R;

import eu.janmuller.android.simplecropimage.PhotoView;

/**
 * Shows one picture of the picture pager, with an optional small preview while the full picture loads
 *
 */
public class PictureViewFragment extends BaseFragment {
	/**
	 * Runs on the main looper and is created in onCreate; message what 1 means "try the full
	 * download again".
	 */
	private Handler mUIHandler;
	private Activity mActivity;
	private String mPicture;
	private String mSmallPicture;
	private View mRootView;
	private int mPosition;
	private boolean isVisibleToUser;
	/**
	 * True from initView until onDestroyView, so visibility changes queue work only while
	 * mRootView is usable.
	 */
	private boolean isOnCreate;
	/**
	 * Set by either Glide target once the full picture is drawn; it ends the retry loop.
	 */
	private boolean isDownloadComplete=false; 
	
	/**
	 * The Bundle must carry "pic", "spic" and "position", which onCreate reads back.
	 */
	public Fragment getInstance(Bundle args) {
		PictureViewFragment pictureViewFragment = new PictureViewFragment();
		pictureViewFragment.setArguments(args);
		return pictureViewFragment;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser=isVisibleToUser;
		// Example: swiping to page 3 while its picture is unfinished sets mDownLoadPosition to 3
		// and posts message 1 at once, so other pages keep deferring.
		if(isVisibleToUser){
			if(isOnCreate){
				if(isDownloadComplete){//如果已经下载成功，则无需再进行下载
					PictureViewPagerActivity.mDownLoadPosition=-1;
				}else{
					PictureViewPagerActivity.mDownLoadPosition=mPosition;
					setUIHandler(1, null, 0);
				}
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		mPicture = getArguments().getString("pic");
		mSmallPicture=getArguments().getString("spic");
		mPosition = getArguments().getInt("position");
		mUIHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// Loads only when no page holds the slot or this page holds it, and the
					// activity is not closing.
					if (!isDownloadComplete
							&& (PictureViewPagerActivity.mDownLoadPosition == -1 || PictureViewPagerActivity.mDownLoadPosition == mPosition)
							&& !mActivity.isFinishing()) {
						Glide.with(mActivity)
								.load(mPicture)
								.diskCacheStrategy(DiskCacheStrategy.ALL)
								.dontAnimate()
								.into(new GlideDrawableImageViewTarget((PhotoView)mRootView.findViewById(R.id.photoview)) {
									@Override
                                    public void onResourceReady(
                                            GlideDrawable resource,
                                            GlideAnimation<? super GlideDrawable> animation) {
                                        super.onResourceReady(resource, animation);
                                        mRootView.findViewById(R.id.smallphotoview).setVisibility(View.GONE);
                                        mRootView.findViewById(R.id.progressbar).setVisibility(View.GONE);
                                        isDownloadComplete=true;
                                    }
                                });
					} else {
						// A finished page releases the slot; an unfinished one drops its request
						// and polls again in 50 ms until the slot frees.
						if(isDownloadComplete)
						{
							PictureViewPagerActivity.mDownLoadPosition=-1;
						}else{
							//释放下载资源 过一会再下载
							Glide.clear((View) mRootView.findViewById(R.id.photoview));
							setUIHandler(1, null, 50);
						}
					}
					break;
				}
				return false;
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.photoview_item, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
	}

	@Override
	public void onDestroyView() {
		// Clears the flag and pending retries so no queued message touches a view that is gone.
		isOnCreate=false;
		mUIHandler.removeMessages(1);
		super.onDestroyView();
	}

	private void initView() {
		isOnCreate=true;
		mRootView = getView();
		if (mRootView == null) {
			return;
		}

		final ProgressBar progressbar = (ProgressBar)mRootView.findViewById(R.id.progressbar);
		final PhotoView smallphotoview = (PhotoView)mRootView.findViewById(R.id.smallphotoview);
		
		// The preview is used only when "spic" is non-empty; otherwise it stays hidden behind
		// nothing.
		if(!TextUtils.isEmpty(mSmallPicture))
		{
            smallphotoview.enable();
            smallphotoview.enableRotate();
            smallphotoview.setScaleType(ImageView.ScaleType.FIT_CENTER);

			Glide.with(mActivity)
			.load(mSmallPicture)
			.diskCacheStrategy(DiskCacheStrategy.ALL)
			.dontAnimate()
			.into(smallphotoview);
			
			smallphotoview.setVisibility(View.VISIBLE);
		}else
		{
			smallphotoview.setVisibility(View.GONE);
		}
		
		PhotoView photoView = (PhotoView)mRootView.findViewById(R.id.photoview);
        photoView.enable();
        photoView.enableRotate();
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mActivity.finish();
			}
		});

		// Stays visible until the full-picture target hides it.
		progressbar.setVisibility(View.VISIBLE);
		
		// The full load always starts here, and the check below may cancel it straight away.
		Glide.with(mActivity)
		.load(mPicture)
		.diskCacheStrategy(DiskCacheStrategy.ALL)
		.dontAnimate()
		.into(new GlideDrawableImageViewTarget(photoView) {
			@Override
            public void onResourceReady(
                    GlideDrawable resource,
                    GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                smallphotoview.setVisibility(View.GONE);
		        progressbar.setVisibility(View.GONE);
                isDownloadComplete=true;
                // Freeing the slot lets waiting pages pass on their next 50 ms retry.
                PictureViewPagerActivity.mDownLoadPosition=-1;
            }
		});
		
		// Example: page 2 with mDownLoadPosition 5 clears and retries; with -1, 2 != -1 also
		// defers, but the retry then passes since -1 is accepted.
		if(mPosition!=PictureViewPagerActivity.mDownLoadPosition&&!isDownloadComplete)
		{
			//释放下载资源 过一会再下载
			Glide.clear(photoView);
			setUIHandler(1, null, 50);
		}
	}

	/**
	 * Posts the message after delayTime ms; a delay of 0 runs it on the next pass of the main
	 * looper.
	 */
	private void setUIHandler(int what, Object obj, long delayTime) {
		Message timeMsg = new Message();
		timeMsg.what = what;
		timeMsg.obj = obj;
		mUIHandler.sendMessageDelayed(timeMsg, delayTime);
	}
}
