// Stand-in for the sticker entry of FaceUnity's renderer, which is not served. The app only
// declares a list of this type.
package com.faceunity.nama.entity;

public class Sticker {
}
