/*
 * Glide target that, once a Bitmap finishes loading, puts it into the ImageView given at
 * construction. A null view makes the callback do nothing, and the FansDevoteEntity passed in is
 * stored alongside the view.
 */
package com.ixretix.uevideo.entity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixretix.uevideo.http.entity.FansDevoteEntity;

public class FansDevoteTarget extends SimpleTarget<Bitmap> {

    private ImageView imageView;
    private FansDevoteEntity fansDevoteEntity;

    public FansDevoteTarget(ImageView imageView,FansDevoteEntity fansDevoteEntity) {
        this.imageView = imageView;
        this.fansDevoteEntity = fansDevoteEntity;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        if (imageView != null) {
            imageView.setImageBitmap(resource);
        }
    }
}
