/*
 * startGenerate reads the source path from VideoEditerSDK on the caller's thread and starts a new
 * worker thread for each call. That thread copies the file, writes the cover and stores both paths
 * in the fields. It then posts one progress call and one completion call to the main looper. Read
 * the getters only after onUIComplete. Runs that overlap share the two path fields, so the getters
 * show whichever run finished last. onUICancel is never called from here.
 */
package com.valtavia.hangmusic.video.tencent.module;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valtavia.hangmusic.video.tencent.pic.OnUpdateUIListener;
import com.valtavia.hangmusic.video.tencent.pic.VideoEditerSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Makes the edited video of the video being edited: a new file beside it and a cover picture
 * from its first frame. Mixing in the draft's music is the LiteAV editor's work, which can't run
 * here, so the new file carries the recorded picture and sound. The listener hears progress and
 * completion (0 made, -1 not made) on the main thread.
 */
public class VideoGenerateKit {
    private static VideoGenerateKit sInstance;
    /**
     * Results go through this main-looper handler, so the listener may touch views.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private OnUpdateUIListener mListener;
    /**
     * Written on the worker thread before the completion post. Both fields become null on failure,
     * and mCoverPath is "" when no frame could be saved.
     */
    private String mVideoOutputPath;
    private String mCoverPath;

    public static synchronized VideoGenerateKit getInstance() {
        if (sInstance == null) {
            sInstance = new VideoGenerateKit();
        }
        return sInstance;
    }

    public void setOnUpdateUIListener(OnUpdateUIListener listener) {
        mListener = listener;
    }

    public String getVideoOutputPath() {
        return mVideoOutputPath;
    }

    public String getCoverPath() {
        return mCoverPath;
    }

    public void startGenerate() {
        // The path is read once, before the thread starts, so a later setVideoPath does not change
        // a run that is already going.
        final String source = VideoEditerSDK.getInstance().getVideoPath();
        new Thread(() -> {
            int code;
            String msg;
            // A null path, or a path that is not a regular file (a folder, for example), ends with
            // code -1 before anything is written.
            if (source == null || !new File(source).isFile()) {
                mVideoOutputPath = null;
                mCoverPath = null;
                code = -1;
                msg = "没有可编辑的视频";
            } else {
                File src = new File(source);
                // One timestamp prefixes both outputs in the source's folder. For example,
                // /d/a.mp4 at time 1000 gives /d/1000_edit.mp4 and /d/1000_cover.jpg.
                String base = src.getParent() + File.separator + System.currentTimeMillis();
                try {
                    copy(src, new File(base + "_edit.mp4"));
                    // The path is stored only after copy returns without throwing.
                    mVideoOutputPath = base + "_edit.mp4";
                    // A missing cover does not fail the run: writeCover returns "" and the code
                    // stays 0.
                    mCoverPath = writeCover(source, base + "_cover.jpg");
                    code = 0;
                    msg = "视频生成完成";
                } catch (Exception e) {
                    Log.e("VideoGenerateKit", "generate failed", e);
                    mVideoOutputPath = null;
                    mCoverPath = null;
                    code = -1;
                    msg = "视频生成失败";
                }
            }
            // Copied into final locals because the lambda below can capture only effectively final
            // variables.
            final int resultCode = code;
            final String resultMsg = msg;
            mMainHandler.post(() -> {
                if (mListener != null) {
                    // No progress is reported before this point, so the listener sees 1 and then
                    // the completion, once for each run.
                    mListener.onUIProgress(1f);
                    mListener.onUIComplete(resultCode, resultMsg);
                }
            });
        }).start();
    }

    private static void copy(File from, File to) throws Exception {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, and the loop stops on any count not above 0.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** The first frame as a JPEG, or "" when the video gives none. */
    private static String writeCover(String video, String cover) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video);
            // Asks for the frame at time 0 µs. Null means no frame could be decoded, and no file
            // is written.
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                return "";
            }
            try (OutputStream out = new FileOutputStream(cover)) {
                // JPEG quality 90 on the 0 to 100 scale.
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return cover;
        } catch (Exception e) {
            Log.w("VideoGenerateKit", "no cover for " + video, e);
            return "";
        } finally {
            try {
                // Releasing in finally frees the retriever on every path. A failure in release is
                // swallowed so it cannot replace the path being returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
