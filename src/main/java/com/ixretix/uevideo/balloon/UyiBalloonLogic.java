package com.ixretix.uevideo.balloon;

import com.ixretix.uevideo.activity.R;

/**
 * 人气气球
 */
public class UyiBalloonLogic {

    /** 气球等级图片，下标为等级（0~9） */
    public static final int[] POPULARBALLOON = {R.drawable.balloon01, R.drawable.balloon02, R.drawable.balloon03,
            R.drawable.balloon04, R.drawable.balloon05, R.drawable.balloon06, R.drawable.balloon07,
            R.drawable.balloon08, R.drawable.balloon09, R.drawable.balloon10};
}
