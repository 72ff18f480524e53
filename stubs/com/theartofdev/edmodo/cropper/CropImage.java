// Stand-in for Android-Image-Cropper's CropImage (com.theartofdev.edmodo.cropper): builds the intent
// that starts the crop screen (CropImageActivity) for an image, and reads the cropped image's file Uri
// back from the screen's result.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {

    static final String EXTRA_SOURCE = "com.theartofdev.edmodo.cropper.SOURCE";
    static final String EXTRA_ASPECT_X = "com.theartofdev.edmodo.cropper.ASPECT_X";
    static final String EXTRA_ASPECT_Y = "com.theartofdev.edmodo.cropper.ASPECT_Y";
    static final String EXTRA_RESULT = "com.theartofdev.edmodo.cropper.RESULT";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The result of the crop screen's intent; null without one. */
    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null : new ActivityResult(data.getParcelableExtra(EXTRA_RESULT));
    }

    public static final class ActivityBuilder {

        private final Uri source;
        private int aspectX;
        private int aspectY;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            aspectX = aspectRatioX;
            aspectY = aspectRatioY;
            return this;
        }

        public Intent getIntent(Context context) {
            return new Intent(context, CropImageActivity.class)
                    .putExtra(EXTRA_SOURCE, source)
                    .putExtra(EXTRA_ASPECT_X, aspectX)
                    .putExtra(EXTRA_ASPECT_Y, aspectY);
        }
    }

    public static final class ActivityResult {

        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        /** The cropped image, a JPEG file in the app's cache folder. */
        public Uri getUri() {
            return uri;
        }
    }
}
