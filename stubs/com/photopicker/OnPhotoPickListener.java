// Stand-in for the photo picker library's listener (no registry serves the library).
package com.photopicker;

import java.util.List;

public interface OnPhotoPickListener {
    /** The whole selection after picking, or a cancel. */
    void onPhotoPick(boolean isPhotoPickCancel, List<String> photoPickList);

    /** A photo taken with the camera. */
    void onPhotoCapture(String path);
}
