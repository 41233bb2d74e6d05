// Stand-in for pl.aprilapps.easyphotopicker.EasyImage (EasyImage): gallery and camera picking over the system's intents.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

/**
 * openGallery starts Intent.ACTION_GET_CONTENT (image/*), openCamera starts
 * MediaStore.ACTION_IMAGE_CAPTURE, both for a result to the given fragment. The fragment hands the
 * result to handleActivityResult, which copies the picked content Uri (or, from a camera that
 * returns only the "data" thumbnail, that bitmap as JPEG) into a new file under
 * cacheDir/EasyImage and calls back with it. The type given to open* is kept in SharedPreferences
 * until the result arrives; clearConfiguration forgets it.
 */
public final class EasyImage {
    public enum ImageSource { GALLERY, CAMERA }

    static final int REQ_GALLERY = 0x3A01;
    static final int REQ_CAMERA = 0x3A02;
    private static final String PREFS = "stand_in_easyimage";
    private static final String KEY_TYPE = "type";

    private EasyImage() {
    }

    public static void openGallery(Fragment fragment, int type) {
        remember(fragment.getContext(), type);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        fragment.startActivityForResult(intent, REQ_GALLERY);
    }

    public static void openCamera(Fragment fragment, int type) {
        remember(fragment.getContext(), type);
        // The camera intent here carries no EXTRA_OUTPUT, so only the camera's small "data"
        // thumbnail comes back; EasyImage instead has the camera write a full-size photo to a file
        // it provides.
        fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQ_CAMERA);
    }

    @SuppressWarnings("deprecation") // Intent extras read the pre-API-33 way (minSdk 19)
    public static void handleActivityResult(int requestCode, int resultCode, Intent data,
                                            Activity activity, DefaultCallback callback) {
        if (requestCode != REQ_GALLERY && requestCode != REQ_CAMERA) {
            return;
        }
        ImageSource source = requestCode == REQ_GALLERY ? ImageSource.GALLERY : ImageSource.CAMERA;
        int type = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_TYPE, 0);
        // In this stub, a cancelled or empty result calls back nothing, while EasyImage reports a
        // cancel through its callback's onCanceled.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        File file;
        try {
            File dir = new File(activity.getCacheDir(), "EasyImage");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            Uri uri = data.getData();
            Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
            if (uri != null) {
                String mime = activity.getContentResolver().getType(uri);
                String ext = mime != null ? MimeTypeMap.getSingleton().getExtensionFromMimeType(mime)
                        : MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                file = new File(dir, "image_" + System.currentTimeMillis() + "." + (ext == null || ext.isEmpty() ? "jpg" : ext));
                InputStream in = activity.getContentResolver().openInputStream(uri);
                if (in == null) {
                    throw new IOException("cannot open " + uri);
                }
                try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = input.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
            } else if (thumbnail instanceof Bitmap) {
                file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) thumbnail).compress(Bitmap.CompressFormat.JPEG, 95, out);
                }
            } else {
                throw new IOException("the result holds no image");
            }
        } catch (IOException | RuntimeException e) {
            callback.onImagePickerError(e, source, type);
            return;
        }
        callback.onImagesPicked(Collections.singletonList(file), source, type);
    }

    public static void clearConfiguration(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }

    private static void remember(Context context, int type) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_TYPE, type).apply();
    }
}
