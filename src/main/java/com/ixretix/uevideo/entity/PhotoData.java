/*
 * Carries thumbnail and full-size image addresses plus the thumbnail's screen position, size and
 * scale type.
 */
package com.ixretix.uevideo.entity;

import android.widget.ImageView;

public class PhotoData {
    //原始缩略图地址
    public String s_Url;
    //加载原尺寸地址
    public String b_Url;
    //缩略图在屏幕上的坐标数组
    public int[] locOnScreen = {-1, -1};
    //原始缩略图宽高
    public int width = 0, height = 0;
    //原始缩略图的放缩类型
    public ImageView.ScaleType scaleType;
}
