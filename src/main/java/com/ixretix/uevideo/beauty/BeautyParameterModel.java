package com.ixretix.uevideo.beauty;

import android.content.Context;

import com.ixretix.uevideo.activity.R;
import com.ixretix.uevideo.util.SharePreferenceSave;

/**
 * The beauty settings an anchor chose, kept in preferences so that they apply again on the next
 * broadcast. Each value is stored under the name of its control's id.
 */
public class BeautyParameterModel {
    private static final String KEY_PREFIX = "beauty_value_";
    private static final String KEY_FILTER = "beauty_filter";

    public static float getValue(Context context, int id) {
        return SharePreferenceSave.getInstance(context)
                .getFloatSharePreference(KEY_PREFIX + context.getResources().getResourceEntryName(id), getDefaultValue(id));
    }

    public static void setValue(Context context, int id, float value) {
        SharePreferenceSave.getInstance(context)
                .saveOnlyFloatParameters(KEY_PREFIX + context.getResources().getResourceEntryName(id), value);
    }

    /** The filter key last chosen; the first key of the filter list until one is chosen. */
    public static String getFilter(Context context) {
        SharePreferenceSave preference = SharePreferenceSave.getInstance(context);
        if (preference.isExistKeyValue(KEY_FILTER)) {
            return preference.getParameterSharePreference(KEY_FILTER);
        }
        String[] keys = context.getResources().getStringArray(R.array.fliter_key);
        return keys.length > 0 ? keys[0] : "";
    }

    public static void setFilter(Context context, String filterKey) {
        SharePreferenceSave.getInstance(context).saveOnlyParameters(KEY_FILTER, filterKey);
    }

    // Starting values: smooth and whiten the skin a little, enlarge the eyes a little, and leave
    // the shape controls whose middle is "unchanged" at 0.5.
    private static float getDefaultValue(int id) {
        if (id == R.id.beauty_box_blur_level) {
            return 0.7f;
        } else if (id == R.id.beauty_box_color_level || id == R.id.beauty_box_red_level) {
            return 0.3f;
        } else if (id == R.id.beauty_box_eye_enlarge) {
            return 0.4f;
        } else if (id == R.id.beauty_box_intensity_chin || id == R.id.beauty_box_intensity_forehead
                || id == R.id.beauty_box_intensity_nose || id == R.id.beauty_box_intensity_mouth
                || id == R.id.beauty_box_intensity_distance || id == R.id.beauty_box_intensity_angle
                || id == R.id.beauty_box_intensity_proboscis || id == R.id.beauty_box_intensity_shrinking) {
            return 0.5f;
        }
        return 0f;
    }
}
