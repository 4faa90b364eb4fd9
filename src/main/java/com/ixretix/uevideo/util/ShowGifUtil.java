/*
 * Maps a numeric level string from 1 to 10 to a looping frame animation on an ImageView, and
 * clears the image for any other value. One shared instance is created lazily by getInstance; the
 * context passed in is not kept.
 */
package com.ixretix.uevideo.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.ixretix.uevideo.activity.R;

/**
 * GIF图片工具类
 *
 */
public class ShowGifUtil {

    /**
     * Created on the first getInstance call; the check-then-assign is not synchronized.
     */
    private static ShowGifUtil instance;

    private ShowGifUtil(Context ctx) {

    }

    public static ShowGifUtil getInstance(Context ctx) {
        if (instance == null) {
            instance = new ShowGifUtil(ctx);
        }
        return instance;
    }

    /**
     * 显示闪烁动画等级
     * @param level
     * @param img
     */
    public void showShineLevel(String level, ImageView img) {

        // A null or empty level clears the image without parsing.
        if (level != null && level.length() > 0) {
            int id=-1;

            // A non-numeric level makes parseInt throw, and the exception is swallowed so id stays
            // -1 and the image is cleared below; numbers outside 1 to 10 match no case and end the
            // same way, e.g. "11" clears the image.
            try {
                switch (Integer.parseInt(level)) {
                    case 1:id = R.drawable.shine_level_list_1;break;
                    case 2:id = R.drawable.shine_level_list_2;break;
                    case 3:id = R.drawable.shine_level_list_3;break;
                    case 4:id = R.drawable.shine_level_list_4;break;
                    case 5:id = R.drawable.shine_level_list_5;break;
                    case 6:id = R.drawable.shine_level_list_6;break;
                    case 7:id = R.drawable.shine_level_list_7;break;
                    case 8:id = R.drawable.shine_level_list_8;break;
                    case 9:id = R.drawable.shine_level_list_9;break;
                    case 10:id = R.drawable.shine_level_list_10;break;
                }

            } catch(Exception e) {

            }

            if (id != -1) {
                img.setImageResource(id);
                // The cast expects each shine_level_list resource to be an animation-list
                // drawable; setOneShot(false) makes it loop until the image is replaced.
                AnimationDrawable drawable = (AnimationDrawable) img.getDrawable();
                drawable.setOneShot(false);
                drawable.start();
            } else {
                img.setImageBitmap(null);
            }
        } else {
            img.setImageBitmap(null);
        }
    }

}
