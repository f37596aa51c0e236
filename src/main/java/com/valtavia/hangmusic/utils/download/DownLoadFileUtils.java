/*
 * Downloads a URL with OkGo into one of two fixed directories under a file name the caller gives.
 * It reports progress, success and failure to an optional listener and, once the file is saved,
 * asks the media scanner to index it. The image and music methods differ only in the target
 * directory and the log call used on success.
 */
package com.valtavia.hangmusic.utils.download;

import android.content.Context;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.base_java.BaseSDPath;
import com.valtavia.hangmusic.utils.image.MediaScanner;
import com.wt.weiutils.HHLog;

import java.io.File;

/**
 * 下载工具类
 */

public class DownLoadFileUtils {
    private Context mContext;
    /**
     * Null when built with the one-argument constructor; every callback checks it, so downloads
     * then run with only logging and the media scan.
     */
    private IDownLoadListener mListener;

    public DownLoadFileUtils(Context context) {
        super();
        this.mContext = context;
    }

    public DownLoadFileUtils(Context context, IDownLoadListener listener) {
        super();
        this.mContext = context;
        this.mListener = listener;
    }

    /**
     * 下载图片
     */
    public void downLoadImgAction(String mUrl, final String imgTitle) {
        // FileCallback writes the file into this directory under imgTitle. The path that is
        // reported and scanned is this directory string concatenated with the title, with no
        // separator added here.
        String imgPath = BaseSDPath.BASE_ALBUM_IMG_PATH;
        OkGo.<File>get(mUrl)
                .tag(this)
                .execute(new FileCallback(imgPath, imgTitle) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        Log.i("yang", "下载成功：----" + imgPath + imgTitle);
                        if (mListener != null) {
                            mListener.downSuccess(imgPath + imgTitle);
                        }
                        // The scan is requested on every success, whether or not a listener is
                        // set, after the listener has been notified.
                        MediaScanner scanner = new MediaScanner(mContext);
                        // 下载完成后通知媒体库扫描该文件
                        scanner.scanFile(new File(imgPath + imgTitle), "");
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        //回调下载进度
                        HHLog.e("TAG", "文件大小：" + progress.totalSize + "，下载进度：" + progress.currentSize);
                        // Called repeatedly during the transfer; each OkGo Progress object is
                        // passed to the listener unchanged.
                        if (mListener != null) {
                            mListener.downProgress(progress);
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        HHLog.e("TAG", response.body());
                        if (mListener != null) {
                            // Every failure is reported with the fixed code 201 and the same
                            // message, whatever the cause.
                            mListener.downFail(201, "下载出错");
                        }
                    }
                });
    }

    public void downLoadMusicAction(String mUrl, final String musicTitle) {
        // Same flow as downLoadImgAction, but the file is saved to the music directory and the
        // same concatenated path is reported and scanned.
        String musicPath = BaseSDPath.BASE_MUSIC_PATH;
        OkGo.<File>get(mUrl)
                .tag(this)
                .execute(new FileCallback(musicPath, musicTitle) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        HHLog.e("TAG", "下载成功：" + musicPath + musicTitle);
                        if (mListener != null) {
                            mListener.downSuccess(musicPath + musicTitle);
                        }
                        MediaScanner scanner = new MediaScanner(mContext);
                        // 下载完成后通知媒体库扫描该文件
                        scanner.scanFile(new File(musicPath + musicTitle), "");
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        //回调下载进度
                        HHLog.e("TAG", "文件大小：" + progress.totalSize + "，下载进度：" + progress.currentSize);
                        if (mListener != null) {
                            mListener.downProgress(progress);
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        HHLog.e("TAG", response.body());
                        if (mListener != null) {
                            mListener.downFail(201, "下载出错");
                        }
                    }
                });
    }

    /**
     * Receives the saved path on success, each progress update during the transfer, and a code and
     * message on failure.
     */
    public interface IDownLoadListener {
        void downSuccess(String path);

        void downProgress(Progress progress);

        void downFail(int code, String msg);
    }
}
