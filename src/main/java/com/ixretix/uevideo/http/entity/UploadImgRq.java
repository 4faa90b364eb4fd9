/*
 * Holds userid, a Bitmap and version for an image upload.
 */
package com.ixretix.uevideo.http.entity;

import android.graphics.Bitmap;

public class UploadImgRq extends BaseRequest{
    public String userid;
    public Bitmap bitmap;
    public String version;
}
