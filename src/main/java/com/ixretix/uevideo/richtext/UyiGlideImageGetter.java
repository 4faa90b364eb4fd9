/*
 * Resolves Html image sources for a TextView. A name that maps to a local drawable id returns that
 * drawable at the fixed size. A network URL returns an empty UyiUrlGlideDrawable placeholder,
 * which a Glide target fills in when loading ends. Any other source returns the empty placeholder.
 * The getter stores itself on the TextView's tag so targets and clear() can find it, and every
 * Glide target is kept in mTargets. When an animated image arrives, the placeholder's callback
 * becomes this getter, so each frame invalidates the TextView.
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
import com.ixretix.uevideo.util.CommonData;
import com.ixretix.uevideo.util.UyiLocalResourceUtil;

import java.util.HashSet;
import java.util.Set;

public class UyiGlideImageGetter implements Html.ImageGetter, Drawable.Callback {

    public static UyiGlideImageGetter get(View view) {
        Object tag = view.getTag(R.id.drawable_callback_tag);
        return tag instanceof UyiGlideImageGetter ? (UyiGlideImageGetter) tag : null;
    }

    /**
     * 清除资源
     */
    public void clear() {
        // Uses the getter currently tagged on the TextView rather than this one, so a newer getter
        // on the same view is the one whose targets are cleared.
        UyiGlideImageGetter imageGetter = get(mTextView);
        if (imageGetter == null)
            return;

        for (ImageGetterViewTarget target: imageGetter.mTargets) {
            Glide.clear(target);
        }
    }

    public UyiGlideImageGetter(Context context, TextView textView, int width, int height) {
        mContext = context;
        mTextView = textView;
        mTargets = new HashSet<ImageGetterViewTarget>();
        // A later getter built for the same TextView overwrites this tag.
        mTextView.setTag(R.id.drawable_callback_tag, this);
        this.mWidth=width;
        this.mHight=height;
    }

    @Override
    public Drawable getDrawable(String source) {
        // An empty source returns this placeholder with no bounds set, so it takes up no space.
        UyiUrlGlideDrawable mUrlGlideDrawable = new UyiUrlGlideDrawable(source);

        if (TextUtils.isEmpty(source)) {
            return mUrlGlideDrawable;
        }

        UyiLocalResourceUtil localResourceUtls =new UyiLocalResourceUtil(mContext);
        // The result is treated as a local drawable id when nonzero; zero falls through to the URL
        // check.
        int reourceId=localResourceUtls.getDrawableIdFromLocal(source,"");
        if(reourceId!= 0)
        {
            Drawable mLocalDrawable=mContext.getResources().getDrawable(reourceId);
            if(mLocalDrawable!=null){
                mLocalDrawable.setBounds(0,0,mWidth,mHight);
                return mLocalDrawable;
            }
            return mUrlGlideDrawable;
        }
        // Sources that are neither local nor network URLs start no load, so the placeholder stays
        // empty but still reserves mWidth by mHight.
        if(CommonData.isNetUrl(source))
        {
            // The target's constructor adds itself to mTargets, which is how clear() can later
            // cancel this load.
            Glide.with(mContext).load(source).dontAnimate().into(new ImageGetterViewTarget(source, mTextView, mUrlGlideDrawable));
        }
        mUrlGlideDrawable.setBounds(0,0,mWidth,mHight);
        return mUrlGlideDrawable;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        mTextView.invalidate();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
    }

    private final TextView mTextView;
    private final Context mContext;
    private final Set<ImageGetterViewTarget> mTargets;
    private int mWidth=0;
    private int mHight=0;

    /**
     * glide 加载，回调，绑定
     *
     */
    private class ImageGetterViewTarget extends ViewTarget<TextView, GlideDrawable> {
        private final UyiUrlGlideDrawable mDrawable;
        private String mUrl;
        private Request request;

        private ImageGetterViewTarget(String url, TextView view, UyiUrlGlideDrawable drawable) {
            super(view);
            mTargets.add(this);
            mDrawable = drawable;
            mUrl = url;
        }

        @Override
        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
            // The loaded image and the placeholder both get the fixed size reserved in
            // getDrawable, so the line layout does not change.
            Rect rect = new Rect(0, 0, mWidth, mHight);
            resource.setBounds(rect);
            mDrawable.setBounds(rect);
            mDrawable.setDrawable(resource);

            if (resource.isAnimated()) {
                // get(getView()) returns the getter now on the tag, or null if the tag holds
                // another type; with null, animation frames invalidate nothing.
                mDrawable.setCallback(get(getView()));
                resource.setLoopCount(GlideDrawable.LOOP_FOREVER);
                resource.start();
            }

            // Setting the same text again makes the TextView re-layout and redraw its spans with
            // the loaded image.
            getView().setText(getView().getText());
            getView().invalidate();
        }

        /**
         * Glide reads and writes the request through these two methods. The request lives in this
         * target instead of on the view's tag, so several targets can share one TextView.
         */
        @Override
        public Request getRequest() {
            return request;
        }

        @Override
        public void setRequest(Request request) {
            this.request = request;
        }
    }
}
