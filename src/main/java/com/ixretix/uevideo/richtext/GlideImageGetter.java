/*
 * Turns the image sources found by Html.fromHtml into drawables sized to the width and height
 * given at construction. getDrawable tries a local resource first, then loads network URLs
 * asynchronously with Glide into an empty placeholder that an ImageGetterViewTarget fills once
 * loading ends, and maps gift and level keys to another source before calling itself again. The
 * constructor stores the getter as a tag on the TextView, so get(), clear() and animated targets
 * can find it from the view. The getter is also the Drawable.Callback for animated images, and
 * each frame invalidates the TextView.
 */
package com.ixretix.uevideo.richtext;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.function.logic.LevelManageLogic;
import com.ixretix.uevideo.gift.UyiRequestGiftList;
import com.ixretix.uevideo.http.entity.GoodsListRsEntity;
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.TLiveLocalResourceUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * {@link android.text.Html.ImageGetter} that resolves local resources,
 * network images (loaded with Glide), gifts and level icons.
 */
public class GlideImageGetter implements Html.ImageGetter, Drawable.Callback {

	private final Context mContext;
	private final TextView mTextView;
	/**
	 * Holds the Glide targets created for network loads; each target adds itself in its
	 * constructor, and clear() cancels them all.
	 */
	private final Set<ImageGetterViewTarget> mTargets;
	private int mWidth;
	private int mHight;

	/**
	 * Get the GlideImageGetter instance that's used for the passed TextView.
	 */
	public static GlideImageGetter get(View view) {
		// Returns null when no getter has been built for this view, because the tag is then unset.
		return (GlideImageGetter) view
				.getTag(R.id.drawable_callback_tag);
	}

	// Call this to remove all drawables.
	public void clear() {
		// Goes through the view tag rather than this, so it clears whichever getter was registered
		// on the TextView last, which may be a later instance.
		final GlideImageGetter get = GlideImageGetter
				.get(mTextView);

		if (get == null)
			return;

		for (ImageGetterViewTarget target : get.mTargets) {
			Glide.clear(target);
		}
	}

	public GlideImageGetter(Context context, TextView textView, int width,
			int height) {
		mContext = context;
		mTextView = textView;
		mWidth = width;
		mHight = height;
		mTargets = new HashSet<ImageGetterViewTarget>();
		// Needed before any load finishes: get() reads this tag to clear targets and to install
		// the callback for animated images.
		textView.setTag(R.id.drawable_callback_tag, this);
	}

	public Drawable getDrawable(final String imageUrl) {
		// This placeholder is returned on every non-local path; only the network branch fills it
		// later, and the others leave it empty but sized.
		final GlideResourceDrawable drawable = new GlideResourceDrawable();
		// An empty or null source returns the placeholder without bounds, so it takes no space in
		// the layout.
		if (TextUtils.isEmpty(imageUrl))
			return drawable;

		try {
			int resid = new TLiveLocalResourceUtil(mContext)
					.getDrawableIdFromLocal(imageUrl, "");
			// A non-zero id means the source names a local drawable, which is returned directly
			// with the fixed size.
			if (resid != 0) {
				Drawable d = mContext.getResources()
						.getDrawable(resid);
				if (d != null) {
					d.setBounds(0, 0, mWidth, mHight);
					return d;
				} else {
					return drawable;
				}
			} else if (CommonData.isNetUrl(imageUrl)) {
				// The load runs asynchronously: the placeholder returns at once, and the target
				// keeps a reference to it to fill it in later.
				Glide.with(mContext).load(imageUrl).dontAnimate()
						.into(new ImageGetterViewTarget(mTextView, drawable));
			} else if (imageUrl.contains("gift_")) {
				// For example, "gift_12" splits into ["gift", "12"], and "12" is the key into the
				// gift list. The gift's purl goes back through the same branches. An unknown key
				// falls through to the sized placeholder.
				String[] ret = imageUrl.split("_");
				if (ret.length >= 2) {
					GoodsListRsEntity entity = UyiRequestGiftList
							.getGiftList().get(ret[1]);
					if (entity != null) {
						return getDrawable(entity.purl);
					}
				}

			} else if (imageUrl.contains("rlevel_")) {
				// For example, "rlevel_3" picks index 3 of mUserLevelsDrawable. A non-numeric
				// suffix skips this branch. An index out of range throws, and the catch then
				// returns the placeholder without bounds.
				String[] ret = imageUrl.split("_");
				if (ret.length >= 2 && !TextUtils.isEmpty(ret[1])
						&& CommonData.isNumeric(ret[1])) {
					// Calls itself again only when the level entry resolves locally, so that call
					// ends in the local branch at the top.
					resid = new TLiveLocalResourceUtil(
							mContext)
							.getDrawableIdFromLocal(
									""
											+ LevelManageLogic.mUserLevelsDrawable[Integer
													.parseInt(ret[1])],
									"");
					if (resid != 0) {
						// Recurses with the level drawable's id as text, which the local lookup at
						// the top takes as that id.
						return getDrawable("" + LevelManageLogic.mUserLevelsDrawable[Integer.parseInt(ret[1])]);
					}
				}
			} else if (imageUrl.contains("tlevel_")) {
				String[] ret = imageUrl.split("_");
				if (ret.length >= 2 && !TextUtils.isEmpty(ret[1])
						&& CommonData.isNumeric(ret[1])) {
					resid = new TLiveLocalResourceUtil(
							mContext)
							.getDrawableIdFromLocal(
									""
											+ LevelManageLogic.mTalentLevelsDrawable[Integer
													.parseInt(ret[1])],
									"");
					if (resid != 0) {
						return getDrawable("" + LevelManageLogic.mTalentLevelsDrawable[Integer.parseInt(ret[1])]);
					}
				}
			} else if (imageUrl.contains("elevel_")) {
				String[] ret = imageUrl.split("_");
				if (ret.length >= 2 && !TextUtils.isEmpty(ret[1])
						&& CommonData.isNumeric(ret[1])) {
					resid = new TLiveLocalResourceUtil(
							mContext)
							.getDrawableIdFromLocal(
									""
											+ LevelManageLogic.EXPERIENCELEVELIMAGE[Integer
													.parseInt(ret[1])],
									"");
					if (resid != 0) {
						return getDrawable("" + LevelManageLogic.EXPERIENCELEVELIMAGE[Integer.parseInt(ret[1])]);
					}
				}
			}

			// Sizing the placeholder now makes the text layout reserve room before a network image
			// arrives.
			drawable.setBounds(0, 0, mWidth, mHight);
		} catch (Exception e) {
		}

		return drawable;
	}

	private class ImageGetterViewTarget extends
			ViewTarget<TextView, GlideDrawable> {
		private final GlideResourceDrawable mDrawable;
		private Request request;

		private ImageGetterViewTarget(TextView view,
				GlideResourceDrawable drawable) {
			super(view);
			mTargets.add(this);
			mDrawable = drawable;
		}

		@Override
		public void onResourceReady(GlideDrawable resource,
				GlideAnimation<? super GlideDrawable> animation) {
			// Set the bounds of the passed resource and of the wrapping drawable.
			Rect adjustViewBounds = new Rect(0, 0, mWidth, mHight);
			// The resource and its wrapper are both forced to the fixed size, whatever the image's
			// own size.
			resource.setBounds(adjustViewBounds);
			mDrawable.setBounds(adjustViewBounds);

			// Pass the resource to the wrapping drawable that's already been
			// returned.
			mDrawable.setDrawable(resource);

			// Start animating the gif.
			if (resource.isAnimated()) {
				// The wrapper's callback is the getter found through the view tag; its
				// invalidateDrawable redraws the TextView on each frame.
				mDrawable.setCallback(get(getView()));

				resource.setLoopCount(GlideDrawable.LOOP_FOREVER);
				resource.start();
			}

			// Setting the same text again makes the TextView lay out its spans anew, now that the
			// placeholder has content.
			getView().setText(getView().getText());
			getView().invalidate();

		}

		@Override
		public com.bumptech.glide.request.Request getRequest() {
			// The request is kept in this target rather than in the view's tag, so several image
			// targets can share one TextView.
			return request;
		}

		@Override
		public void setRequest(Request request) {
			this.request = request;

		}
	}

	public void invalidateDrawable(Drawable who) {
		// Every drawable invalidates the whole TextView, whichever one asked.
		mTextView.invalidate();
	}

	/**
	 * Scheduling requests are ignored, so redraws come only through invalidateDrawable.
	 */
	public void scheduleDrawable(Drawable who, Runnable what, long when) {
	}

	public void unscheduleDrawable(Drawable who, Runnable what) {
	}
}
