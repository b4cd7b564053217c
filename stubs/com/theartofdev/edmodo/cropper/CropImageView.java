// Stand-in for the Android-Image-Cropper library (com.theartofdev.edmodo.cropper), written for
// this app. Only holds the two option enums the app passes to CropImage.ActivityBuilder.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    private CropImageView() {
    }

    /** Whether crop guidelines are shown (kept as an option only; the stand-in has no UI). */
    public enum Guidelines {
        ON
    }

    /** Shape of the crop window (kept as an option only; the output is always a rectangle). */
    public enum CropShape {
        RECTANGLE
    }
}
