// Stand-in for the photo picker library (no registry serves it): picks images on
// the device through Android's own picker (ACTION_GET_CONTENT), copies each picked image to a file
// in the app's cache, and tells the listener the whole selection (the images given to
// setSelectedList first, then the new ones), up to the maximum count.
package com.photopicker;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoPicker {

    private static final String FRAGMENT_TAG = "com.photopicker.PickFragment";
    private int mMaxCount = 9;
    private boolean mShowCamera;
    private boolean mUseSystemCamera;
    private final ArrayList<String> mSelectedList = new ArrayList<String>();

    public static PhotoPicker init() {
        return new PhotoPicker();
    }

    public PhotoPicker setMaxCount(int maxCount) {
        mMaxCount = maxCount;
        return this;
    }

    /**
     * This flag and the system-camera flag below are kept, but nothing reads them, so the system
     * picker gets no camera entry and onPhotoCapture is never called here; the library's
     * setShowCamera adds a camera option to its picker.
     */
    public PhotoPicker setShowCamera(boolean showCamera) {
        mShowCamera = showCamera;
        return this;
    }

    public PhotoPicker setUseSystemCamera(boolean useSystemCamera) {
        mUseSystemCamera = useSystemCamera;
        return this;
    }

    public PhotoPicker setSelectedList(List<String> selectedList) {
        mSelectedList.clear();
        if (selectedList != null) {
            mSelectedList.addAll(selectedList);
        }
        return this;
    }

    public void startPick(Activity activity, OnPhotoPickListener listener) {
        FragmentManager fm = activity.getFragmentManager();
        Fragment old = fm.findFragmentByTag(FRAGMENT_TAG);
        if (old != null) {
            fm.beginTransaction().remove(old).commitAllowingStateLoss();
        }
        PickFragment fragment = new PickFragment();
        fragment.mListener = listener;
        fragment.mMaxCount = mMaxCount;
        fragment.mSelected = new ArrayList<String>(mSelectedList);
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /** A fragment with no view that runs the system picker and receives its result. */
    public static class PickFragment extends Fragment {
        private static final int REQUEST_PICK = 0x7021;
        OnPhotoPickListener mListener;
        int mMaxCount;
        ArrayList<String> mSelected = new ArrayList<String>();
        private boolean mStarted;

        @Override
        public void onResume() {
            super.onResume();
            if (!mStarted) {
                mStarted = true;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxCount - mSelected.size() > 1);
                startActivityForResult(Intent.createChooser(intent, null), REQUEST_PICK);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_PICK) {
                return;
            }
            OnPhotoPickListener listener = mListener;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (listener == null) {
                return;
            }
            if (resultCode != Activity.RESULT_OK || data == null) {
                listener.onPhotoPick(true, null);
                return;
            }
            List<Uri> uris = new ArrayList<Uri>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            ArrayList<String> result = new ArrayList<String>(mSelected);
            for (Uri uri : uris) {
                // The system picker cannot be held to the slots left, so extra picks are dropped
                // here in pick order, unlike the library's picker, which stops the choice at the
                // maximum. For example, with a maximum of 9, 7 images already selected and 4
                // picked, only the first 2 are copied and kept.
                if (result.size() >= mMaxCount) {
                    break;
                }
                String path = copyToCache(getActivity(), uri);
                if (path != null && !result.contains(path)) {
                    result.add(path);
                }
            }
            listener.onPhotoPick(false, result);
        }
    }

    /** Copies a picked image to a file of the app's cache and returns the file's path. */
    static String copyToCache(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(context.getCacheDir(), "photopicker");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File out = new File(dir, "pick_" + Integer.toHexString(uri.toString().hashCode()) + ".jpg");
        InputStream in = null;
        OutputStream os = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
