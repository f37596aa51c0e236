/*
 * Fetches the course banner list with a POST that has no body parameters, then hands the list to
 * the delegate. The request is tagged with this presenter, so OkGo can cancel it by that tag, and
 * the callback is built from the delegate's context. Gson parses the JSON reply into the nested
 * BannerResp and BannerData shape. A list is delivered only when the code is 200 and a data object
 * is present, while code 501 goes to the delegate's logout hook; in every case onFinish hides the
 * loading indicator.
 */
package com.valtavia.hangmusic.course.presenter;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BasePresenter;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.course.delegate.CourseBannerDelegate;
import com.valtavia.hangmusic.course.resp.BannerItem;
import com.wt.weiutils.HHLog;

import java.util.List;

public class CourseBannerPresenter extends BasePresenter {

    private CourseBannerDelegate delegate;

    public CourseBannerPresenter(CourseBannerDelegate delegate) {
        super();
        this.delegate = delegate;
    }

    //region 课程弧形栏
    /**课程弧形栏*/
    public void getCourseBannerAction() {
        OkGo.<String>post(HttpUrls.COURSE_URL.COURSE_BANNER_URL).tag(this)
                .execute(new BaseCallback(delegate.getContext()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "课程banner：" + response.body());
                        BannerResp mCourseBannerResp = new Gson().fromJson(response.body(),
                                BannerResp.class);
                        // A 200 reply without a data object is ignored. If the banner array inside
                        // data is absent, the null list is passed on as it is.
                        if (mCourseBannerResp.code == 200 && mCourseBannerResp.getData() != null) {
                            delegate.setCourseBannerList(mCourseBannerResp.getData().getBanner());
                        } else if (mCourseBannerResp.code == 501) {
                            delegate.onLoginOut();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // OkGo calls onFinish after both success and error, so the indicator is
                        // hidden whatever the outcome.
                        delegate.hideLoading();
                    }
                });
    }

    /**
     * Mirrors the reply JSON: a code, a msg and a data object whose banner array becomes the list.
     */
    class BannerResp {
        public int code;
        public String msg;
        public BannerData data;

        public BannerData getData() {
            return data;
        }

        class BannerData{
            public List<BannerItem> banner;

            public List<BannerItem> getBanner() {
                return banner;
            }
        }
    }

}
