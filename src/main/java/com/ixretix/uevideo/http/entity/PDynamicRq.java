/*
 * Builds the multipart parts of one request. getRequestParams turns the public fields and the
 * inherited common fields into RequestBody parts in a LinkedHashMap, so parts keep the order in
 * which they were first added. type picks the branch: "1" sends text plus image metadata only, "2"
 * decodes, rotates, downsizes and attaches each picture file, and any other value sends just the
 * common parts. readPictureDegree and rotateBitmap serve the "2" branch, turning the EXIF
 * orientation into an upright bitmap before its size is measured.
 */
package com.ixretix.uevideo.http.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.ixretix.uevideo.http.util.BitmapUtil;
import com.woxingwoxiu.showvideo.function.logic.VideoJNIUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PDynamicRq extends BaseRequest {

    public String userid;
    public String type;
    public String persionid;
    public String pcontent; //文字内容  可没有
    public String did;  //动态ID
    public String p;
    public ArrayList<File> picFiles;

    /**
     * These are the angles, in degrees, that readPictureDegree returns for the three EXIF
     * rotations it recognises.
     */
    private final int DEGREES_FIRST = 90;
    private final int DEGREES_SECOND = 180;
    private final int DEGREES_THREE = 270;

    @Override
    public String getRequestBody() {
        return null;
    }

    public Map<String, RequestBody> getRequestParams(){
        Map<String, RequestBody> map = new LinkedHashMap<>();

        map.put("userid", toRequestBody(userid));

        try {
            // Any exception while building the p part is caught and ignored, so p is simply
            // missing and the remaining parts are still added.
            map.put("p",toRequestBody(p));
        }catch (Exception e){

        }

        map.put("type", toRequestBody(type));

        if (!TextUtils.isEmpty(persionid)){
            map.put("persionid", toRequestBody(persionid));
        }

        map.put("version", toRequestBody(version));
        map.put("channelID", toRequestBody(channelID));
        map.put("platform", toRequestBody(platform));

        if (!TextUtils.isEmpty(apptype)) {
            map.put("apptype", toRequestBody(apptype));
        }
        if (!TextUtils.isEmpty(deviceid)) {
            map.put("deviceid", toRequestBody(deviceid));
        }

        // The key comes from the native helper over userid, version, channelID and platform plus
        // the fixed code "208", so those fields must be set before this call.
        String key = VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "208");

        map.put("key",toRequestBody(key));

        // When type is empty or matches neither branch, the map holds only the common parts built
        // above.
        if (!TextUtils.isEmpty(type)){
            if ("1".equals(type)){
                if (!TextUtils.isEmpty(pcontent)){
                    map.put("pcontent", toRequestBody(pcontent));
                }


                // Type 1 always sends did and bitmap as "-1" and attaches no image data; it
                // reports only the picture count and the first picture's pixel size.
                map.put("did",toRequestBody("-1"));

                if (picFiles != null && picFiles.size() > 0){
                    map.put("count", toRequestBody(picFiles.size()+""));



                    // Only the first file is decoded, with no EXIF rotation, so size reports the
                    // stored width x height, such as "4000x3000"; a file that fails to decode
                    // gives size "-1".
                    Bitmap tBitmap = BitmapFactory.decodeFile(picFiles.get(0).getAbsolutePath());
                    if (tBitmap != null){
                        map.put("size", toRequestBody(tBitmap.getWidth()+"x"+tBitmap.getHeight()));
                    }else {
                        map.put("size", toRequestBody("-1"));
                    }

                }else {
                    map.put("count",toRequestBody("0"));
                    map.put("size", toRequestBody("-1"));
                }

                map.put("bitmap",toRequestBody("-1"));


            }else if ("2".equals(type)){
                // Type 2 sends "-1" for pcontent and sends did as set. count and size start at
                // "-1", and size is put again for each picture below while keeping its first
                // position in the LinkedHashMap.
                map.put("pcontent",toRequestBody("-1"));
                map.put("did", toRequestBody(did));
                map.put("count", toRequestBody("-1"));
                map.put("size", toRequestBody("-1"));

                if (picFiles != null && picFiles.size() > 0){

                    for (int m = 0; m < picFiles.size(); m++){
                        // Each picture is turned upright first, so the bounds check and the
                        // reported size use the displayed orientation.
                        int degress = readPictureDegree(picFiles.get(m).getAbsolutePath());
                        Bitmap tBitmap = BitmapFactory.decodeFile(picFiles.get(m).getAbsolutePath());
                        tBitmap = rotateBitmap(tBitmap, degress);

                        // A file that cannot be decoded leaves tBitmap null and is skipped.
                        if (tBitmap == null){
                            continue;
                        }
                        int width = tBitmap.getWidth();
                        int height = tBitmap.getHeight();

                        File tmpFile = null;
                        // Pictures wider than 1440 or taller than 2560 are scaled to fit inside
                        // 1440x2560 with the aspect ratio kept, using integer division that rounds
                        // down. For example, 3000x2000 becomes 1440x(1440*2000/3000) = 1440x960.
                        // 2000x4000 first tries 1440x2880, which is still too tall, so it becomes
                        // (2560*2000/4000)x2560 = 1280x2560.
                        if (width > 1440 || height > 2560){  //缩小图片
                            if (width > 1440 && height > 2560){
                                int height_small = 1440 * height / width;
                                if (height_small <= 2560){
                                    tBitmap = BitmapUtil.getBitmap(tBitmap, 1440, height_small);
                                }else {
                                    int width_small = 2560 * width / height;
                                    tBitmap = BitmapUtil.getBitmap(tBitmap, width_small, 2560);
                                }
                            }else if (width > 1440){
                                int height_small = 1440 * height / width;
                                tBitmap = BitmapUtil.getBitmap(tBitmap, 1440, height_small);
                            }else if (height > 2560){
                                int width_small = 2560 * width / height;
                                tBitmap = BitmapUtil.getBitmap(tBitmap, width_small, 2560);
                            }
                            if (tBitmap != null){
                                // Only a resized bitmap is written to a new file through
                                // BitmapUtil; if resizing returns null, tmpFile stays null and no
                                // image part is added for this picture.
                                tmpFile = BitmapUtil.saveBitmapFile(tBitmap);
                            }
                        }else {
                            // In-bounds pictures upload the original file as is; the rotated
                            // bitmap only supplies the dimensions used in the part key and in
                            // size.
                            tmpFile = picFiles.get(m);
                        }

                        if (tmpFile != null){
                            RequestBody requestImageFile = RequestBody.create(MediaType.parse("image/jpg"), tmpFile);

                            // The key contains a closing quote and '; filename="', so once it is
                            // wrapped in quotes as a part name it also carries a filename made of
                            // width, height and the current milliseconds, such as
                            // 1440x960x<millis>. Pictures of equal size still get distinct keys
                            // through the timestamp unless they fall in the same millisecond.
                            map.put("bitmap\"; filename=\""+tBitmap.getWidth()+"x"+tBitmap.getHeight()+"x"+System.currentTimeMillis(), requestImageFile);
                        }

                        if (m == 0 && tBitmap != null){
                            map.put("size", toRequestBody(tBitmap.getWidth()+"x"+tBitmap.getHeight()));
                        }else {
                            map.put("size", toRequestBody("-1"));
                        }

                        if (tBitmap !=null) {
                            // The bitmap is recycled at the end of each pass so decoded images do
                            // not pile up in memory across the loop; it is not touched after this
                            // point.
                            tBitmap.recycle();
                        }

                    }
                }else {
                    // With no picture files, count becomes "0" and size stays "-1".
                    map.put("count",toRequestBody("0"));
                    map.put("size", toRequestBody("-1"));
                }

            }

        }

        return map;
    }

    /**
     * Returns a new bitmap drawn through a rotation matrix over the whole source, with filtering
     * on. A 90 or 270 degree turn swaps the sides, so 4000x3000 becomes 3000x4000; a null bitmap
     * gives null.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotate){
        if(bitmap == null) return null;

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Matrix mtx = new Matrix();
        mtx.postRotate(rotate);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
    }

    /**
     *
     * @param filePath 文件路径
     * @return degree
     */
    private int readPictureDegree(String filePath) {
        // The result defaults to 0, which is also returned for a missing tag, for normal, flipped
        // or transposed orientations, and when the EXIF data cannot be read.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = DEGREES_FIRST;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = DEGREES_SECOND;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = DEGREES_THREE;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }
}
