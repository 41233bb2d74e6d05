// Stand-in for pl.aprilapps.easyphotopicker.DefaultCallback (EasyImage): receives what EasyImage.handleActivityResult found.
package pl.aprilapps.easyphotopicker;

import java.io.File;
import java.util.List;

public abstract class DefaultCallback {
    /** The picked image could not be read or saved; type is the value given to openGallery/openCamera. */
    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
    }

    /** The picked images, each saved as a file in the app's cache directory. */
    public abstract void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type);
}
