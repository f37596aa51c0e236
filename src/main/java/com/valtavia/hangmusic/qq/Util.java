package com.valtavia.hangmusic.qq;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * QQ sign-in helpers: the progress dialog shown while QQ answers, and the user's QQ head picture.
 */
public class Util {

    private static Dialog progressDialog;

    /** Keeps the dialog shown while QQ sign-in runs, so the listener can close it. */
    public static void showProgressDialog(Dialog dialog) {
        dismissDialog();
        progressDialog = dialog;
        progressDialog.show();
    }

    public static void dismissDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    /** Downloads a picture (call off the main thread); null if it cannot be had. */
    public static Bitmap getbitmap(String imageUri) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(imageUri).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoInput(true);
            conn.connect();
            try (InputStream is = conn.getInputStream()) {
                return BitmapFactory.decodeStream(is);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
