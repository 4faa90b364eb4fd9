// Stand-in for FaceUnity's beauty renderer (a GPU renderer), which is not served. It takes
// the options and beauty settings without using them and hands each frame's texture back
// unchanged; no effect is drawn.
package com.faceunity.nama;

import android.content.Context;

import com.faceunity.nama.module.IFaceBeautyModule;

public class FURenderer {
    public interface OnDebugListener {
        void onFpsChanged(double fps, double callTime);
    }

    private final FaceBeautyModule faceBeautyModule = new FaceBeautyModule();

    private FURenderer() {
    }

    /**
     * Does nothing, whereas FaceUnity's renderer sets up its GL resources and loads its effects on
     * this call and frees them in onSurfaceDestroyed, so call order has no effect here.
     */
    public void onSurfaceCreated() {
    }

    public void onSurfaceDestroyed() {
    }

    public int onDrawFrameSingleInput(int textureId, int width, int height) {
        return textureId;
    }

    public IFaceBeautyModule getFaceBeautyModule() {
        return faceBeautyModule;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setInputTextureType(int type) {
            return this;
        }

        public Builder setInputImageOrientation(int orientation) {
            return this;
        }

        public Builder setRunBenchmark(boolean runBenchmark) {
            return this;
        }

        public Builder setOnDebugListener(OnDebugListener listener) {
            return this;
        }

        public FURenderer build() {
            return new FURenderer();
        }
    }

    private static class FaceBeautyModule implements IFaceBeautyModule {
        public void setBlurLevel(float v) { }
        public void setColorLevel(float v) { }
        public void setFilterLevel(float v) { }
        public void setFilterName(String name) { }
        public void setRedLevel(float v) { }
        public void setEyeBright(float v) { }
        public void setToothWhiten(float v) { }
        public void setRemovePouchStrength(float v) { }
        public void setRemoveNasolabialFoldsStrength(float v) { }
        public void setEyeEnlarging(float v) { }
        public void setCheekThinning(float v) { }
        public void setCheekV(float v) { }
        public void setCheekNarrow(float v) { }
        public void setCheekSmall(float v) { }
        public void setIntensityCanthus(float v) { }
        public void setIntensityEyeSpace(float v) { }
        public void setIntensityEyeRotate(float v) { }
        public void setIntensityLongNose(float v) { }
        public void setIntensityPhiltrum(float v) { }
        public void setIntensitySmile(float v) { }
        public void setIntensityChin(float v) { }
        public void setIntensityForehead(float v) { }
        public void setIntensityNose(float v) { }
        public void setIntensityMouth(float v) { }
    }
}
