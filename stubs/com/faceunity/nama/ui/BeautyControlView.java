// Stand-in for the beauty control panel of FaceUnity's UI kit, which is not served. A plain
// layout; the app only looks it up.
package com.faceunity.nama.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BeautyControlView extends FrameLayout {
    public BeautyControlView(Context context) {
        super(context);
    }

    public BeautyControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
