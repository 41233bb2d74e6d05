// Stand-in for droidninja.filepicker.FilePickerBuilder (FilePicker): photo and document picking over the system's ACTION_GET_CONTENT.
package droidninja.filepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * pickPhoto / pickFile add a small headless {@link PickerFragment} under the calling fragment,
 * which starts Intent.ACTION_GET_CONTENT (images, images and videos, or any file). When the
 * system picker answers, each picked content Uri is copied into a file under
 * cacheDir/filepicker/ (keeping its display name) and the calling fragment's onActivityResult gets
 * request code {@link #REQUEST_CODE_PHOTO} with the paths in the "SELECTED_PHOTOS" extra, or
 * {@link #REQUEST_CODE_DOC} with "SELECTED_DOCS" (RESULT_CANCELED and no data when nothing came
 * back). The system picker shows no preselection and no themed screen of ours, so the result lists
 * only what was picked this time and the theme is not used.
 */
public class FilePickerBuilder {
    public static final int REQUEST_CODE_PHOTO = 233;
    public static final int REQUEST_CODE_DOC = 234;
    public static final String EXTRA_PHOTOS = "SELECTED_PHOTOS";
    public static final String EXTRA_DOCS = "SELECTED_DOCS";

    private final Bundle args = new Bundle();

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    private FilePickerBuilder() {
        args.putInt("max", 1);
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        args.putInt("max", Math.max(1, maxCount));
        return this;
    }

    /**
     * The paths are ignored, so nothing appears as already chosen, unlike the library, which marks
     * them as selected in its own picker screen.
     */
    public FilePickerBuilder setSelectedFiles(ArrayList<String> selectedPaths) {
        return this;
    }

    public FilePickerBuilder setActivityTitle(String title) {
        args.putString("title", title);
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        return this;
    }

    public FilePickerBuilder enableVideoPicker(boolean enable) {
        args.putBoolean("video", enable);
        return this;
    }

    public void pickPhoto(Fragment fragment) {
        start(fragment, REQUEST_CODE_PHOTO);
    }

    public void pickFile(Fragment fragment) {
        start(fragment, REQUEST_CODE_DOC);
    }

    private void start(Fragment fragment, int requestCode) {
        args.putInt("request", requestCode);
        PickerFragment picker = new PickerFragment();
        picker.setArguments(args);
        fragment.getChildFragmentManager().beginTransaction().add(picker, "stand_in_file_picker").commitNow();
    }

    /** Headless child fragment that runs one system pick and hands the copied files to its parent. */
    public static class PickerFragment extends Fragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null) {
                return;
            }
            Bundle a = getArguments();
            int request = a.getInt("request");
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE);
            if (request == REQUEST_CODE_DOC) {
                intent.setType("*/*");
            } else if (a.getBoolean("video")) {
                intent.setType("*/*").putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
            } else {
                intent.setType("image/*");
            }
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, a.getInt("max") > 1);
            if (a.getString("title") != null) {
                intent.putExtra(Intent.EXTRA_TITLE, a.getString("title"));
            }
            startActivityForResult(intent, request);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Fragment target = getParentFragment();
            ArrayList<String> paths = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<Uri> uris = new ArrayList<>();
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        if (clip.getItemAt(i).getUri() != null) {
                            uris.add(clip.getItemAt(i).getUri());
                        }
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
                int max = getArguments().getInt("max");
                // The system picker does not stop the user at the maximum, so picks beyond it are
                // dropped here, whereas the library's own screen does not let more than the
                // maximum be chosen.
                for (int i = 0; i < uris.size() && paths.size() < max; i++) {
                    try {
                        paths.add(copy(getContext(), uris.get(i)).getAbsolutePath());
                    } catch (IOException | RuntimeException e) {
                        Log.w("FilePickerBuilder", "cannot copy " + uris.get(i), e);
                    }
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (target == null) {
                return;
            }
            if (paths.isEmpty()) {
                target.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
            } else {
                Intent result = new Intent().putStringArrayListExtra(
                        requestCode == REQUEST_CODE_DOC ? EXTRA_DOCS : EXTRA_PHOTOS, paths);
                target.onActivityResult(requestCode, Activity.RESULT_OK, result);
            }
        }

        private static File copy(Context context, Uri uri) throws IOException {
            String name = null;
            if ("content".equals(uri.getScheme())) {
                try (Cursor c = context.getContentResolver().query(
                        uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                    if (c != null && c.moveToFirst() && !c.isNull(0)) {
                        name = c.getString(0);
                    }
                }
            }
            if (name == null || name.isEmpty()) {
                name = uri.getLastPathSegment() == null ? "file" : uri.getLastPathSegment();
            }
            name = new File(name).getName();
            if (name.indexOf('.') < 0) {
                String mime = context.getContentResolver().getType(uri);
                String ext = mime == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
                if (ext != null) {
                    name = name + "." + ext;
                }
            }
            // Each picked file is copied into its own new cache directory and left there, while
            // the library hands back the paths of the files where they already lie.
            File dir = new File(context.getCacheDir(), "filepicker/" + System.nanoTime());
            if (!dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File file = new File(dir, name);
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    throw new IOException("cannot open " + uri);
                }
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            return file;
        }
    }
}
