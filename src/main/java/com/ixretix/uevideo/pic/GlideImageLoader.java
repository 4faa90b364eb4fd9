package com.ixretix.uevideo.pic;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixretix.uevideo.http.entity.GetHallActivityListEntity;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads the banner's pictures with Glide: a hall activity shows its picture, any other item is
 * taken as the picture's address.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Object image = path instanceof GetHallActivityListEntity ? ((GetHallActivityListEntity) path).activity_img : path;
        Glide.with(context).load(String.valueOf(image)).into(imageView);
    }
}
