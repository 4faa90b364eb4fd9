package com.faceunity.nama.entity;

/**
 * STUB: stands in for the sticker entry of FaceUnity's renderer, which is not served. The app only
 * declares a list of this type.
 */
public class Sticker {
}
