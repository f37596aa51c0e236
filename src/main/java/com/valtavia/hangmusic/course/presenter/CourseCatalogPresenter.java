/*
 * Requests the chapter catalogue of one course for the current user and passes the parsed list to
 * the delegate. The course id comes from the delegate and is checked before any request is sent,
 * and the uid comes from BasePresenter.getUid. Gson maps the reply onto CatalogResponse. On code
 * 200 its data list goes to setCourseCatalogList, code 501 calls onLoginOut, and onFinish hides
 * the loading indicator.
 */
package com.valtavia.hangmusic.course.presenter;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BasePresenter;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.course.delegate.CourseCatalogDelegate;
import com.valtavia.hangmusic.course.resp.CourseCatalogResp;
import com.wt.weiutils.HHLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseCatalogPresenter extends BasePresenter {

    private CourseCatalogDelegate delegate;

    public CourseCatalogPresenter(CourseCatalogDelegate delegate) {
        super();
        this.delegate = delegate;
    }

    //region 课程目录
    public void getCourseCatalogAction() {
        String courseId = delegate.getCourseId();
        // An empty id stops here with a toast. No request is sent, so onFinish never runs and
        // hideLoading is not called on this path.
        if (courseId.isEmpty()) {
            delegate.showToast("课程id有误");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("course_id", courseId);
        map.put("uid", getUid());
        OkGo.<String>post(HttpUrls.COURSE_URL.COURSE_CATALOG_URL).tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map))
                .execute(new BaseCallback(delegate.getContext()) {

                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "课程目录：" + response.body());
                        CatalogResponse catalogResp = new Gson().fromJson(response.body(),
                                CatalogResponse.class);
                        if (catalogResp.code == 200) {
                            // A 200 reply without data shows a toast and leaves the current list
                            // untouched. An empty array still passes through to the setter.
                            if (catalogResp.data == null) {
                                delegate.showToast("课程目录有误");
                                return;
                            }
                            delegate.setCourseCatalogList(catalogResp.data);
                        } else if (catalogResp.code == 501) {
                            delegate.onLoginOut();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        delegate.hideLoading();
                    }
                });
    }

    class CatalogResponse {
        public int code;
        public String msg;
        /**
         * This stays null when the reply lacks data, because this wrapper supplies no default
         * list.
         */
        public List<CourseCatalogResp> data;
    }
    //endregion

}
