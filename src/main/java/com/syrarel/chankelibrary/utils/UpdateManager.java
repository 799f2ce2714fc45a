/*
 * Downloads an apk file and starts the system installer on it. doUpdate shows a horizontal
 * progress dialog and starts a worker thread that runs download. That thread writes the file and
 * sends progress, success or failure back to the main thread through handler. cancelUpdate sets a
 * flag that the worker checks between chunks, so the download stops and the partial file is
 * deleted. doUpdate must run before cancelUpdate can dismiss anything, because progressDialog
 * stays null until then.
 */
package com.syrarel.chankelibrary.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.syrarel.chankelibrary.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a new apk with a progress dialog, then hands it to the package installer. */
public class UpdateManager {
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private final Context context;
    private final String apkUrl;
    private final String apkFileName;
    /**
     * Every dialog update and the install step go through this main-thread handler, because the
     * download runs on another thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressDialog progressDialog;
    /**
     * Set on the main thread and read by the download thread; volatile makes the change visible to
     * that thread.
     */
    private volatile boolean cancelled;

    public UpdateManager(Context context, String apkUrl, String apkFileName) {
        this.context = context;
        this.apkUrl = apkUrl;
        this.apkFileName = apkFileName;
    }

    /** Starts the download; cancelable=false (forced update) gives the user no way to stop it. */
    public void doUpdate(boolean cancelable) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(R.string.lib_update_downloading);
        // Back presses and outside touches never close the dialog. Only the cancel button added
        // below can stop a cancelable update.
        progressDialog.setCancelable(false);
        if (cancelable) {
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.lib_core_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelUpdate();
                        }
                    });
        }
        progressDialog.show();
        // Network and file work run on their own thread, which keeps them off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }).start();
    }

    public void cancelUpdate() {
        cancelled = true;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void download() {
        // getExternalFilesDir returns null when external storage is not available. The apk then
        // goes to internal storage.
        File dir = context.getExternalFilesDir(null);
        final File apk = new File(dir != null ? dir : context.getFilesDir(), apkFileName);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
            // getContentLength is -1 when the server gives no length. In that case the percentage
            // below stays 0.
            final int total = conn.getContentLength();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                int read;
                int done = 0;
                while ((read = in.read(buffer)) != -1) {
                    // The flag is checked after each read, so a cancel takes effect at the next
                    // chunk and the partial file is deleted below.
                    if (cancelled) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    // The multiplication uses long so large downloads do not overflow. For
                    // example, 25,000,000 bytes times 100 exceeds the int range, while 5,000,000
                    // of 20,000,000 gives 25.
                    final int percent = total > 0 ? (int) (done * 100L / total) : 0;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.setProgress(percent);
                        }
                    });
                }
            } finally {
                // Disconnects whether the copy finished, broke off on cancel or threw an
                // exception.
                conn.disconnect();
            }
            if (cancelled) {
                apk.delete();
                return;
            }
            // Installation is posted to the main thread and runs only after a download that
            // finished without being cancelled.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    install(apk);
                }
            });
        } catch (Exception e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    // A cancel can make the stream fail. The failure tip appears only when the
                    // user did not cancel.
                    if (!cancelled) {
                        MessageUtils.showMessageTip(R.string.lib_update_failed);
                    }
                }
            });
        }
    }

    /** Opens the package installer, which asks the user to install the apk. */
    private void install(File apk) {
        apk.setReadable(true, false);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), APK_MIME_TYPE);
        // NEW_TASK allows the start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
