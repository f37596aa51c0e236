/*
 * Uploads one local file as a multipart POST and reports the server's id and location for it to an
 * UploadDelegate. The two upload methods share the same flow and differ only in their endpoint and
 * in which response field they return: url for general files, path for videos. Gson parses the
 * JSON reply into UploadResp. Its message is always shown, code 200 reports the result, 501 logs
 * the user out, and loading is hidden when the request finishes.
 */
package com.valtavia.hangmusic.live.presenter;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BasePresenter;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.live.delegate.UploadDelegate;
import com.wt.weiutils.HHLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadPresenter extends BasePresenter {
    private UploadDelegate delegate;

    public UploadPresenter(UploadDelegate delegate) {
        this.delegate = delegate;
    }

    /*
     * 上传文件
     */
    public void onUploadFileAction(String requestName, String filePath) {
        File file = new File(filePath);
        // A missing file returns here before any request is made, so loading is not hidden on this
        // path.
        if (!file.exists()) {
            delegate.showToast("文件地址有误");
            return;
        }
        List<File> list = new ArrayList<>();
        list.add(file);
        HttpParams params = new HttpParams();
        // requestName becomes the multipart field name, and the list holds just this one file.
        params.putFileParams(requestName, list);
        OkGo.<String>post(HttpUrls.OTHER_URL.OTHER_UPLOAD_FILE_URL)
                .params(params)
                .tag(this)
                .isMultipart(true)
                .execute(new BaseCallback(delegate.getContext(), "") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "上传文件：" + response.body());
                        UploadResp resp = new Gson().fromJson(response.body(), UploadResp.class);
                        // The server message is shown for every code, success included.
                        delegate.showToast(resp.msg);
                        if (resp.code == 200) {
                            // On a 200 the data object must be present, because its id and url are
                            // read directly.
                            delegate.onUploadResult(resp.data.id, resp.data.url);
                        } else if (resp.code == 501) {
                            delegate.onLoginOut();
                        }
                    }

                    @Override
                    public void onFinish() {
                        delegate.hideLoading();
                    }
                });
    }

    /*
     * 上传视频
     */
    public void onUploadVideoFileAction(String requestName, String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            delegate.showToast("文件地址有误");
            return;
        }
        List<File> list = new ArrayList<>();
        list.add(file);
        HttpParams params = new HttpParams();
        params.putFileParams(requestName, list);
        OkGo.<String>post(HttpUrls.OTHER_URL.OTHER_UPLOAD_VIDEO_FILE_URL)
                .params(params)
                .tag(this)
                .isMultipart(true)
                .execute(new BaseCallback(delegate.getContext(), "") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "上传视频文件：" + response.body());
                        UploadResp resp = new Gson().fromJson(response.body(), UploadResp.class);
                        delegate.showToast(resp.msg);
                        if (resp.code == 200) {
                            // Videos report data.path, where onUploadFileAction reports data.url.
                            delegate.onUploadResult(resp.data.id, resp.data.path);
                        } else if (resp.code == 501) {
                            delegate.onLoginOut();
                        }
                    }

                    @Override
                    public void onFinish() {
                        delegate.hideLoading();
                    }
                });
    }

    /**
     * Mirrors the JSON reply: code, msg and a data object carrying the new file's id plus either
     * url or path. Gson fills these fields by matching their names.
     */
    class UploadResp {
        public int code;
        public String msg;
        public DataResp data;

        class DataResp {
            public int id;
            public String url;
            public String path;
        }
    }
}
