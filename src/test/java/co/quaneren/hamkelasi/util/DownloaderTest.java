/*
 * Starts a Downloader from a plain activity for a path where the server has no file, and checks
 * the failure path. The activity shows the failure text, onAddresFile receives no file, and
 * neither the file nor its .part companion is left in the Hamclassy folder on external storage.
 */
package co.quaneren.hamkelasi.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;

import co.quaneren.hamkelasi.view.chat.ChatTestBase;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Downloader's own failure path (the story and announcement jobs take a file through it). */
public class DownloaderTest extends ChatTestBase {

    @Test
    public void aFailedDownloadSaysSoAndLeavesNoFile() {
        // Storage permissions are granted first, so the failure can only come from the download
        // itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = show(Activity.class, null);
        AtomicReference<File> got = new AtomicReference<>();
        new Downloader(activity, activity, server.url() + "files/none/missing.pdf", "missing.pdf") {
            @Override
            public void onAddresFile(File file) {
                got.set(file);
            }
        };
        waitFor(() -> texts(activity).contains("دانلود فایل انجام نشد"));
        assertNull(got.get());
        File folder = new File(Environment.getExternalStorageDirectory(), "Hamclassy");
        // Both names are checked, so a partly written file also counts as left behind.
        assertFalse(new File(folder, "missing.pdf").exists() || new File(folder, "missing.pdf.part").exists());
    }
}
