package com.ixretix.uevideo.function.logic;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixretix.uevideo.util.DipUtils;

/**
 * Shows the badge of a user's AG or guild: the group's level picture with its short name on it,
 * then the member's own level picture. The badge is hidden for a user in no group.
 */
public class ArmyGroupUtil {

    private static ArmyGroupUtil instance;

    public static synchronized ArmyGroupUtil getInstance() {
        if (instance == null) {
            instance = new ArmyGroupUtil();
        }
        return instance;
    }

    public void getAgLogo(Context context, ViewGroup layout, String shortName, String valueLevel, String level) {
        showLogo(context, layout, shortName, valueLevel, level,
                LevelManageLogic.mAGLevelsDrawable, LevelManageLogic.mAGVALUELEVELDrawable);
    }

    public void getSociatyLogo(Context context, ViewGroup layout, String shortName, String valueLevel, String level) {
        showLogo(context, layout, shortName, valueLevel, level,
                LevelManageLogic.mSociatyLevelsDrawable, LevelManageLogic.mSociatyValueLevelDrawable);
    }

    private void showLogo(Context context, ViewGroup layout, String shortName, String valueLevel, String level,
                          int[] levelDrawables, int[] valueLevelDrawables) {
        layout.removeAllViews();
        if (TextUtils.isEmpty(shortName)) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        // The group's picture is 40 x 14 dp, as the chat text draws it.
        TextView nameView = new TextView(context);
        nameView.setText(shortName);
        nameView.setTextColor(Color.WHITE);
        nameView.setTextSize(10);
        nameView.setGravity(Gravity.CENTER);
        nameView.setBackgroundResource(levelDrawables[Math.max(0, levelIndex(level, levelDrawables.length))]);
        layout.addView(nameView, new LinearLayout.LayoutParams(DipUtils.dip2px(context, 40), DipUtils.dip2px(context, 14)));
        int valueIndex = levelIndex(valueLevel, valueLevelDrawables.length);
        if (valueIndex >= 0) {
            ImageView valueView = new ImageView(context);
            valueView.setImageResource(valueLevelDrawables[valueIndex]);
            layout.addView(valueView, new LinearLayout.LayoutParams(DipUtils.dip2px(context, 14), DipUtils.dip2px(context, 14)));
        }
    }

    /** Level 1 is index 0; levels past the last picture take the last; no level gives -1. */
    private static int levelIndex(String level, int count) {
        try {
            int n = Integer.parseInt(level.trim());
            return n < 1 ? -1 : Math.min(n, count) - 1;
        } catch (Exception e) {
            return -1;
        }
    }
}
