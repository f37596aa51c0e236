package com.valtavia.hangmusic.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.valtavia.hangmusic.Apps;
import com.valtavia.hangmusic.base_java.BaseSDPath;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Renders a view (a share card, a certificate) into a PNG in the app's picture folder and tells
 * the gallery about it.
 */
public class ViewSaveToImage {

    /** Saves a view as it is laid out on screen; returns the file's path, "" on failure. */
    public static String viewSaveToImage(Context context, View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return viewSaveToImageAfterGone(context, view);
        }
        return save(context, draw(view));
    }

    /**
     * Saves a view that is not shown (gone or never laid out): it is measured to the screen's
     * width and its own height first. Returns the file's path, "" on failure.
     */
    public static String viewSaveToImageAfterGone(Context context, View view) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(Apps.getPhoneWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        if (view.getMeasuredWidth() <= 0 || view.getMeasuredHeight() <= 0) {
            return "";
        }
        return save(context, draw(view));
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    private static String save(Context context, Bitmap bitmap) {
        File dir = new File(BaseSDPath.BASE_IMG_PATH);
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        File file = new File(dir, "img_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return "";
        } finally {
            bitmap.recycle();
        }
        new MediaScanner(context).scanFile(file, "image/png");
        return file.getAbsolutePath();
    }
}
