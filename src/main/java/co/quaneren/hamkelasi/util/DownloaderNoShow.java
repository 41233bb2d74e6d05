/*
 * Downloads a named file into a Hamclassy folder on external storage and hands the resulting File
 * to a subclass. The constructor requests storage permission and runs init only when permission is
 * granted. init calls onAddresFile at once if the file is already there. Otherwise it registers a
 * completion receiver and queues the download with DownloadManager. The receiver matches the
 * completed download against the stored id, unregisters itself, and then calls onAddresFile with
 * the same path.
 */
package co.quaneren.hamkelasi.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;

public abstract class DownloaderNoShow {

    private Uri Download_Uri;
    private String NameFile;
    private Context mContext;
    private Activity mActivity;
    private int status = 0;
    private File exist_file;
    private long enqueuedId;

    /**
     * Does all the work from construction: on denial an error snackbar is shown and nothing is
     * downloaded.
     */
    protected DownloaderNoShow(Context context, Activity mActivity, String url, String name) {

        this.mContext = context;
        this.mActivity = mActivity;
        this.Download_Uri = Uri.parse(url);
        this.NameFile = name;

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

    /**
     * Builds the target path once into exist_file, so both the immediate callback and the later
     * one get the same File.
     */
    private void init() {

        File file = new File("/sdcard/Hamclassy/");
        exist_file = new File(file.getPath() + "/" + NameFile);

        if (exist_file.exists()) {
            onAddresFile(exist_file);
        } else {
            DownloadManager downloadmanager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);

            mContext.registerReceiver(onComplete,
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

            // status is still 0 on the first pass, so the "downloading" info snackbar is shown
            // before the download is queued.
            if (status != 1)
                new MSG_Dialog(MSG_Dialog.Status.I, mActivity, "در حال دانلود فایل");

            // The id returned by enqueue is what the receiver compares against, so completions of
            // other downloads are ignored.
            enqueuedId = downloadmanager.enqueue(new DownloadManager.Request(Download_Uri)
                    .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                            | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false)
                    .setTitle(" فایل ...")
                    .setDescription(" در حال دانلود ")
                    .setVisibleInDownloadsUi(false)
                    .setDestinationInExternalPublicDir("Hamclassy/", NameFile));

            status = 1;
        }
        status = 1;
    }

    //  define a broadcast reciever to capture download complete
    private BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("TAGAGAAA", "hello");
            // status is 1 once init has queued the download; every download's completion comes
            // here, and only this one's is handed on, after which the receiver is let go.
            if (status == 1) {
                Log.i("TAGAGAAA", "hi");

                long downloadId = intent.getLongExtra(
                        DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                if (downloadId == enqueuedId) {
                    mContext.unregisterReceiver(this);
                    onAddresFile(exist_file);
                }
            }
        }
    };

    /**
     * Called on the main thread of the receiver or permission callback, with the file path whether
     * it was already present or just downloaded.
     */
    public abstract void onAddresFile(File file);
}
