/*
 * Starts with a storage permission prompt; a denial ends in an error dialog. On grant, init hands
 * over at once a file that already sits in the Hamclassy folder of external storage. Otherwise it
 * streams the file from the URL on a background thread into a name with a .part suffix and renames
 * it when the stream ends. Progress, success and failure are all posted to the activity's UI
 * thread, so after a download onAddresFile runs on that thread. Any exception during the download
 * ends in an error dialog.
 */
package co.quaneren.hamkelasi.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Fetches a file into the public "Hamclassy" folder unless it already exists there, showing its
 * progress. Subclasses receive the local file through onAddresFile.
 */
public abstract class Downloader {

    private String url;
    private String NameFile;
    private Activity mActivity;
    private ProgressDialog progressDialog;

    protected Downloader(Context context, Activity mActivity, String url, String name) {

        this.mActivity = mActivity;
        this.url = url;
        this.NameFile = name;

        // The work starts from the constructor itself. Creating a subclass is enough to trigger
        // it, and nothing is fetched until the user grants storage access.
        AndPermission.with(mActivity)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted(permissions -> init())
                .onDenied(permissions -> {
                    new MSG_Dialog(MSG_Dialog.Status.E, mActivity,
                            "مجوز لازم جهت دانلود صادر نشده است!!"
                    );
                }).start();
    }

    private void init() {
        File folder = new File(Environment.getExternalStorageDirectory(), "Hamclassy");
        File file = new File(folder, NameFile);
        // An existing file is taken as complete. During a download only the .part name is written,
        // so the final name appears only through the rename.
        if (file.exists()) {
            onAddresFile(file);
            return;
        }
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setMessage("در حال دانلود فایل");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Not cancelable, so the dialog stays until the thread dismisses it on success or on
        // failure.
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread(() -> {
            File part = new File(folder, NameFile + ".part");
            try {
                folder.mkdirs();
                URLConnection connection = new URL(url).openConnection();
                // This is -1 when the server sends no length. In that case the percentage is never
                // computed and the bar stays at 0.
                int length = connection.getContentLength();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (length > 0) {
                            // done is a long so that done * 100 cannot overflow for files over
                            // about 21 MB. For example, 4096 of 16384 bytes gives 25.
                            int percent = (int) (done * 100 / length);
                            mActivity.runOnUiThread(() -> progressDialog.setProgress(percent));
                        }
                    }
                }
                part.renameTo(file);
                mActivity.runOnUiThread(() -> {
                    progressDialog.dismiss();
                    onAddresFile(file);
                });
            } catch (Exception e) {
                // Deletes the unfinished .part file. The final name was never created, so a later
                // run downloads the file again.
                part.delete();
                mActivity.runOnUiThread(() -> {
                    progressDialog.dismiss();
                    new MSG_Dialog(MSG_Dialog.Status.E, mActivity, "دانلود فایل انجام نشد");
                });
            }
        }).start();
    }

    /**
     * Receives the saved file.
     */
    public abstract void onAddresFile(File file);
}
