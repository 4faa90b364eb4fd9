package com.faceunity.nama;

import android.content.Context;

import com.faceunity.nama.module.IFaceBeautyModule;

import java.util.HashMap;
import java.util.Map;

/**
 * STUB: stands in for FaceUnity's beauty renderer (a GPU renderer), which is not served. It keeps
 * the options and beauty settings it is given and hands each frame's texture back unchanged; no
 * effect is drawn.
 */
public class FURenderer {
    public interface OnDebugListener {
        void onFpsChanged(double fps, double callTime);
    }

    private final int inputTextureType;
    private final int inputImageOrientation;
    private final boolean runBenchmark;
    private final OnDebugListener onDebugListener;
    private final FaceBeautyModule faceBeautyModule = new FaceBeautyModule();
    private boolean surfaceCreated;

    private FURenderer(Builder builder) {
        inputTextureType = builder.inputTextureType;
        inputImageOrientation = builder.inputImageOrientation;
        runBenchmark = builder.runBenchmark;
        onDebugListener = builder.onDebugListener;
    }

    public void onSurfaceCreated() {
        surfaceCreated = true;
    }

    public void onSurfaceDestroyed() {
        surfaceCreated = false;
    }

    public int onDrawFrameSingleInput(int textureId, int width, int height) {
        return textureId;
    }

    public IFaceBeautyModule getFaceBeautyModule() {
        return faceBeautyModule;
    }

    public static class Builder {
        private int inputTextureType;
        private int inputImageOrientation;
        private boolean runBenchmark;
        private OnDebugListener onDebugListener;

        public Builder(Context context) {
        }

        public Builder setInputTextureType(int type) {
            inputTextureType = type;
            return this;
        }

        public Builder setInputImageOrientation(int orientation) {
            inputImageOrientation = orientation;
            return this;
        }

        public Builder setRunBenchmark(boolean runBenchmark) {
            this.runBenchmark = runBenchmark;
            return this;
        }

        public Builder setOnDebugListener(OnDebugListener listener) {
            onDebugListener = listener;
            return this;
        }

        public FURenderer build() {
            return new FURenderer(this);
        }
    }

    private static class FaceBeautyModule implements IFaceBeautyModule {
        final Map<String, Object> values = new HashMap<>();

        public void setBlurLevel(float v) { values.put("BlurLevel", v); }
        public void setColorLevel(float v) { values.put("ColorLevel", v); }
        public void setFilterLevel(float v) { values.put("FilterLevel", v); }
        public void setFilterName(String name) { values.put("FilterName", name); }
        public void setRedLevel(float v) { values.put("RedLevel", v); }
        public void setEyeBright(float v) { values.put("EyeBright", v); }
        public void setToothWhiten(float v) { values.put("ToothWhiten", v); }
        public void setRemovePouchStrength(float v) { values.put("RemovePouchStrength", v); }
        public void setRemoveNasolabialFoldsStrength(float v) { values.put("RemoveNasolabialFoldsStrength", v); }
        public void setEyeEnlarging(float v) { values.put("EyeEnlarging", v); }
        public void setCheekThinning(float v) { values.put("CheekThinning", v); }
        public void setCheekV(float v) { values.put("CheekV", v); }
        public void setCheekNarrow(float v) { values.put("CheekNarrow", v); }
        public void setCheekSmall(float v) { values.put("CheekSmall", v); }
        public void setIntensityCanthus(float v) { values.put("IntensityCanthus", v); }
        public void setIntensityEyeSpace(float v) { values.put("IntensityEyeSpace", v); }
        public void setIntensityEyeRotate(float v) { values.put("IntensityEyeRotate", v); }
        public void setIntensityLongNose(float v) { values.put("IntensityLongNose", v); }
        public void setIntensityPhiltrum(float v) { values.put("IntensityPhiltrum", v); }
        public void setIntensitySmile(float v) { values.put("IntensitySmile", v); }
        public void setIntensityChin(float v) { values.put("IntensityChin", v); }
        public void setIntensityForehead(float v) { values.put("IntensityForehead", v); }
        public void setIntensityNose(float v) { values.put("IntensityNose", v); }
        public void setIntensityMouth(float v) { values.put("IntensityMouth", v); }
    }
}
