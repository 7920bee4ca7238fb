// Stand-in for the Android-Image-Cropper CropImageView (only its Guidelines setting is used).
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    /**
     * Cannot be constructed here, unlike the library's view, which takes a Context.
     */
    private CropImageView() {
    }

    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }
}
