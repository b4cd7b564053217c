// Stand-in for the Android-Image-Cropper library (com.theartofdev.edmodo.cropper), written for
// this app. Builds the options intent for CropImageActivity, reads its result back, and checks
// whether a content uri needs a read permission.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.InputStream;

public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    // Intent extras shared with CropImageActivity.
    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_TITLE = "CROP_IMAGE_EXTRA_TITLE";
    static final String EXTRA_REQ_WIDTH = "CROP_IMAGE_EXTRA_REQ_WIDTH";
    static final String EXTRA_REQ_HEIGHT = "CROP_IMAGE_EXTRA_REQ_HEIGHT";
    static final String EXTRA_FIX_ASPECT = "CROP_IMAGE_EXTRA_FIX_ASPECT";
    static final String EXTRA_ASPECT_X = "CROP_IMAGE_EXTRA_ASPECT_X";
    static final String EXTRA_ASPECT_Y = "CROP_IMAGE_EXTRA_ASPECT_Y";
    /** Result extra: the Uri of the cropped image file. */
    static final String EXTRA_RESULT_URI = "CROP_IMAGE_EXTRA_RESULT_URI";

    private CropImage() {
    }

    /** Crop options with no source: the crop activity lets the user pick an image first. */
    public static ActivityBuilder activity() {
        return new ActivityBuilder(null);
    }

    /** Crop options for the given source image. */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The crop result carried by the data intent of onActivityResult, or null for no intent. */
    @SuppressWarnings("deprecation") // getParcelableExtra(String) works on every API level
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        Uri uri = data.getParcelableExtra(EXTRA_RESULT_URI);
        return new ActivityResult(uri);
    }

    /** True only when uri is a content: uri that cannot be read without a granted permission. */
    public static boolean isUriRequiresPermissions(Context context, Uri uri) {
        if (!"content".equals(uri.getScheme())) {
            return false;
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in != null) {
                in.close();
            }
            return false;
        } catch (SecurityException e) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static final class ActivityBuilder {
        private final Intent options = new Intent();

        ActivityBuilder(Uri source) {
            if (source != null) {
                options.putExtra(EXTRA_SOURCE, source);
            }
        }

        /** Options of the crop window, which the stand-in does not show. */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public ActivityBuilder setActivityTitle(String title) {
            options.putExtra(EXTRA_TITLE, title);
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape shape) {
            return this;
        }

        public ActivityBuilder setCropMenuCropButtonTitle(String title) {
            return this;
        }

        /** Largest output size; the crop is scaled down (never up) to fit. 0 means no limit. */
        public ActivityBuilder setRequestedSize(int width, int height) {
            options.putExtra(EXTRA_REQ_WIDTH, width);
            options.putExtra(EXTRA_REQ_HEIGHT, height);
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fix) {
            options.putExtra(EXTRA_FIX_ASPECT, fix);
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectX, int aspectY) {
            options.putExtra(EXTRA_ASPECT_X, aspectX);
            options.putExtra(EXTRA_ASPECT_Y, aspectY);
            return this;
        }

        public ActivityBuilder setCropMenuCropButtonIcon(int drawableRes) {
            return this;
        }

        /** Opens CropImageActivity; the result comes back under CROP_IMAGE_ACTIVITY_REQUEST_CODE. */
        public void start(Activity activity) {
            Intent intent = new Intent(options);
            intent.setClass(activity, CropImageActivity.class);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;

        public ActivityResult(Uri uri) {
            this.uri = uri;
        }

        /** Uri of the cropped image file (file: uri in the cache dir), or null. */
        public Uri getUri() {
            return uri;
        }
    }
}
