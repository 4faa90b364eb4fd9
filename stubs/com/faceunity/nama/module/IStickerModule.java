// Stand-in for the sticker module interface of FaceUnity's renderer, which is not served.
// The app only declares a field of this type.
package com.faceunity.nama.module;

public interface IStickerModule {
}
