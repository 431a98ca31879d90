// Stand-in for the outside library class ImagePicker, written from this app's callers: a builder
// that asks the system for an image (the camera when cameraOnly(), else any image/* content) for
// a result on the calling activity or fragment, and static readers for that result.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

public final class ImagePicker {

    /** Result code of a failed pick; the message is in the result's error extra. */
    public static final int RESULT_ERROR = 64;

    private static final String EXTRA_FILE_PATH = "extra.file_path";
    private static final String EXTRA_ERROR = "extra.error";
    private static final String EXTRA_MAX_SIZE = "extra.max_size";

    private ImagePicker() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity, null);
    }

    public static Builder with(Fragment fragment) {
        return new Builder(null, fragment);
    }

    /** The picked file's path: the file path extra, else the path of the result Uri. */
    public static String getFilePath(Intent data) {
        if (data == null) {
            return null;
        }
        String path = data.getStringExtra(EXTRA_FILE_PATH);
        if (path != null) {
            return path;
        }
        Uri uri = data.getData();
        return uri == null ? null : uri.getPath();
    }

    public static String getError(Intent data) {
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        return error == null ? "Could not pick an image" : error;
    }

    public static final class Builder {

        private final Activity activity;
        private final Fragment fragment;
        private boolean cameraOnly;
        private int maxSizeKb;

        private Builder(Activity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }

        public Builder cameraOnly() {
            cameraOnly = true;
            return this;
        }

        /** Largest size the image should have, in KB; passed on with the request. */
        public Builder compress(int maxSizeKb) {
            this.maxSizeKb = maxSizeKb;
            return this;
        }

        public void start(int requestCode) {
            Intent intent;
            if (cameraOnly) {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            }
            if (maxSizeKb > 0) {
                intent.putExtra(EXTRA_MAX_SIZE, maxSizeKb);
            }
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }
}
