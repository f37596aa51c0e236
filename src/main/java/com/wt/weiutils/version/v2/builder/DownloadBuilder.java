/*
 * Checks for a new version and installs it. Instances come from RequestVersionBuilder, and the
 * setters must be called before executeMission, because their fields are read later, when the
 * reply arrives or the user taps. OkHttp calls back on background threads, so each listener call,
 * dialog and toast is posted to mainHandler. The path runs from the GET to the listener's UIData,
 * then to showDialog, then either download and install through a FileProvider URI, or cancel.
 */
package com.wt.weiutils.version.v2.builder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.wt.weiutils.R;
import com.wt.weiutils.version.callback.OnCancelListener;
import com.wt.weiutils.version.v2.callback.CustomVersionDialogListener;
import com.wt.weiutils.version.v2.callback.RequestVersionListener;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Runs a version check: executeMission fetches the request URL, hands the reply to the
 * RequestVersionListener and, when it returns UIData, shows the update dialog (the app's own one
 * when a CustomVersionDialogListener is set). Update downloads the APK into the download path and
 * opens it for installing; turning the update down calls the OnCancelListener.
 */
public class DownloadBuilder {

    private static final String TAG = "VersionChecker";
    /**
     * One client is shared by every builder, so they share its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String requestUrl;
    private final RequestVersionListener requestVersionListener;
    private String downloadAPKPath;
    private OnCancelListener onCancelListener;
    private CustomVersionDialogListener customVersionDialogListener;

    /**
     * Package-private: only RequestVersionBuilder.request creates it.
     */
    DownloadBuilder(String requestUrl, RequestVersionListener requestVersionListener) {
        this.requestUrl = requestUrl;
        this.requestVersionListener = requestVersionListener;
    }

    /** The folder the APK is saved to. */
    public DownloadBuilder setDownloadAPKPath(String downloadAPKPath) {
        // Null means download() saves to the app's external cache folder.
        this.downloadAPKPath = downloadAPKPath;
        return this;
    }

    public DownloadBuilder setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener customVersionDialogListener) {
        this.customVersionDialogListener = customVersionDialogListener;
        return this;
    }

    public void executeMission(final Context context) {
        Request request;
        try {
            request = new Request.Builder().url(requestUrl).get().build();
        } catch (RuntimeException e) {
            failure("bad request url: " + requestUrl);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The message may be null, which String.valueOf turns into "null".
                failure(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        // A non-2xx status such as 404 is reported as "HTTP 404".
                        failure("HTTP " + response.code());
                        return;
                    }
                    // The body is read here on the background thread, before the finally block
                    // closes the response.
                    final String body = response.body().string();
                    mainHandler.post(() -> {
                        // A null listener or a null UIData means no update, and nothing is shown.
                        UIData uiData = requestVersionListener == null ? null : requestVersionListener.onRequestVersionSuccess(body);
                        if (uiData != null) {
                            showDialog(context, uiData);
                        }
                    });
                } finally {
                    response.close();
                }
            }
        });
    }

    private void failure(final String message) {
        mainHandler.post(() -> {
            if (requestVersionListener != null) {
                requestVersionListener.onRequestVersionFailure(message);
            }
        });
    }

    private void showDialog(final Context context, final UIData uiData) {
        // A finishing Activity cannot host a dialog, so the check ends quietly without calling the
        // cancel listener.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (customVersionDialogListener != null) {
            final Dialog dialog = customVersionDialogListener.getCustomVersionDialog(context, uiData);
            // If the factory returns null, the default AlertDialog below is shown instead.
            if (dialog != null) {
                // Back or a touch outside counts as turning the update down.
                dialog.setOnCancelListener(d -> cancel());
                dialog.show();
                View commit = dialog.findViewById(R.id.weiutils_version_commit);
                View cancel = dialog.findViewById(R.id.weiutils_version_cancel);
                // If the dialog lacks either id, that button is left for the app's own code to
                // handle.
                if (commit != null) {
                    commit.setOnClickListener(v -> {
                        // dismiss(), unlike cancel(), does not fire the dialog's cancel listener,
                        // so committing never reports a cancel, and the cancel button reports
                        // exactly once.
                        dialog.dismiss();
                        download(context, uiData);
                    });
                }
                if (cancel != null) {
                    cancel.setOnClickListener(v -> {
                        dialog.dismiss();
                        cancel();
                    });
                }
                return;
            }
        }
        // In the default dialog, the positive button starts the download, while the negative
        // button and back both report a cancel.
        new AlertDialog.Builder(context)
                .setTitle(uiData.getTitle())
                .setMessage(uiData.getContent())
                .setPositiveButton("立即更新", (d, which) -> download(context, uiData))
                .setNegativeButton("取消", (d, which) -> cancel())
                .setOnCancelListener(d -> cancel())
                .show();
    }

    private void cancel() {
        if (onCancelListener != null) {
            onCancelListener.onCancel();
        }
    }

    private void download(final Context context, UIData uiData) {
        // HttpUrl.parse returns null for text that is not an http(s) URL; in that case no request
        // is made.
        HttpUrl url = uiData.getDownloadUrl() == null ? null : HttpUrl.parse(uiData.getDownloadUrl());
        if (url == null) {
            downloadFailed(context, "bad download url: " + uiData.getDownloadUrl());
            return;
        }
        File dir = downloadAPKPath != null ? new File(downloadAPKPath) : context.getExternalCacheDir();
        // HttpUrl always has at least one path segment. For example, /app/v2.apk gives "v2.apk",
        // while /dl?id=3 gives "dl" and a trailing slash gives "", both saved as "update.apk".
        String name = url.pathSegments().get(url.pathSize() - 1);
        final File apk = new File(dir, name.endsWith(".apk") ? name : "update.apk");
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downloadFailed(context, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        downloadFailed(context, "HTTP " + response.code());
                        return;
                    }
                    File parent = apk.getParentFile();
                    // The folder is created on demand; failing to create it raises the IOException
                    // handled below.
                    if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                        throw new IOException("cannot create " + parent);
                    }
                    // The body is streamed to disk, and try-with-resources flushes and closes the
                    // file before install is posted; an existing file of the same name is
                    // overwritten.
                    try (BufferedSink sink = Okio.buffer(Okio.sink(apk))) {
                        sink.writeAll(response.body().source());
                    }
                    mainHandler.post(() -> install(context, apk));
                } catch (IOException e) {
                    downloadFailed(context, String.valueOf(e.getMessage()));
                } finally {
                    response.close();
                }
            }
        });
    }

    private void downloadFailed(final Context context, String message) {
        Log.e(TAG, "download failed: " + message);
        // The log is written on the calling thread, but the toast is posted to the main thread.
        mainHandler.post(() -> Toast.makeText(context.getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show());
    }

    /** Opens the downloaded APK with the package installer, through the app's file provider. */
    private void install(Context context, File apk) {
        // The authority is the package name plus ".fileprovider", so the app's manifest needs a
        // FileProvider with that authority whose paths cover the download folder.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Log.e(TAG, "cannot open installer for " + apk, e);
            Toast.makeText(context.getApplicationContext(), "新版本已下载：" + apk.getPath(), Toast.LENGTH_LONG).show();
        }
    }
}
