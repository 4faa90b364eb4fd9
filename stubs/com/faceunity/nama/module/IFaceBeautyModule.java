// Stand-in for the face-beauty settings interface of FaceUnity's renderer, which is not
// served. Only the setters the app calls are declared.
package com.faceunity.nama.module;

public interface IFaceBeautyModule {
    void setBlurLevel(float level);

    void setColorLevel(float level);

    void setFilterLevel(float level);

    void setFilterName(String name);

    void setRedLevel(float level);

    void setEyeBright(float level);

    void setToothWhiten(float level);

    void setRemovePouchStrength(float strength);

    void setRemoveNasolabialFoldsStrength(float strength);

    void setEyeEnlarging(float level);

    void setCheekThinning(float level);

    void setCheekV(float level);

    void setCheekNarrow(float level);

    void setCheekSmall(float level);

    void setIntensityCanthus(float intensity);

    void setIntensityEyeSpace(float intensity);

    void setIntensityEyeRotate(float intensity);

    void setIntensityLongNose(float intensity);

    void setIntensityPhiltrum(float intensity);

    void setIntensitySmile(float intensity);

    void setIntensityChin(float intensity);

    void setIntensityForehead(float intensity);

    void setIntensityNose(float intensity);

    void setIntensityMouth(float intensity);
}
