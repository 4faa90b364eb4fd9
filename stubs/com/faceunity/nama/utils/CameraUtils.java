// Stand-in for the camera helper of FaceUnity's renderer, which is not served. Gives the
// usual sensor orientation of a phone camera: 270 for the front camera (facing 1), 90 otherwise.
package com.faceunity.nama.utils;

public class CameraUtils {
    public static int getCameraOrientation(int cameraFacing) {
        return cameraFacing == 1 ? 270 : 90;
    }
}
