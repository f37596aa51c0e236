/*
 * Loads one course's details page and handles the actions taken on it. Each action posts a form
 * map built from the delegate's course id and the stored uid. getCourseIntroduceAction does the
 * full load, pushing collect state, teacher, banners and details to the delegate in that order.
 * onRefreshCourseDetailsAction reloads only the details to update buy status. Joining and
 * exchanging re-run the full load on success, so the screen redraws from fresh server data. The
 * last details and teacher received are cached for getCourseDetails and getTeacherInfo, and
 * onAddStudyRecordAction needs setCurrentStudyItem to have been called first.
 */
package com.valtavia.hangmusic.course.presenter;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BasePresenter;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.course.delegate.CourseDetailsDelegate;
import com.valtavia.hangmusic.course.resp.BannerItem;
import com.valtavia.hangmusic.course.resp.CourseBrandItem;
import com.valtavia.hangmusic.course.resp.CourseCatalogResp;
import com.valtavia.hangmusic.course.resp.CourseDetailsResp;
import com.valtavia.hangmusic.course.resp.CourseIntroduceResp;
import com.valtavia.hangmusic.course.resp.CourseTeacherResp;
import com.wt.weiutils.HHLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailsPresenter extends BasePresenter {

    /**
     * View side of this presenter; every response is routed back through it, and its getContext is
     * passed to each BaseCallback.
     */
    private CourseDetailsDelegate delegate;

    // 课程详情
    private CourseDetailsResp mCourseDetails = null;
    // 正在学习的小节信息
    private CourseCatalogResp.SonBean mCurrentStudyItem = null;
    // 课程老师信息
    private CourseTeacherResp mTeacherInfo;

    public CourseDetailsPresenter(CourseDetailsDelegate delegate){
        this.delegate = delegate;
    }

    /** 获取课程详情 */
    public void getCourseIntroduceAction() {
        // An empty id stops before any request is made; isEmpty is called on the id directly, so
        // getCourseId must not return null.
        String courseId = delegate.getCourseId();
        if (courseId.isEmpty()) {
            delegate.showToast("课程id有误");
            return ;
        }

        Map<String, String> map = new HashMap<>();
        map.put("course_id", courseId);
        map.put("uid", getUid());

        // Tagged with this presenter, so OkGo can cancel all of its pending requests by that tag.
        PostRequest<String> request = OkGo.<String>post(HttpUrls.COURSE_URL.COURSE_DETAILS_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map));

        request.execute(new BaseCallback(delegate.getContext(), "") {
            @Override
            public void onSuccess(Response<String> response) {
                HHLog.e("TAG", "课程详情：" + response.body());

                CourseIntroduceResp resp = new Gson().fromJson(response.body(), CourseIntroduceResp.class);

                // Code 200 fills the screen, 201 shows the server msg and reports a failed detail
                // load, and 501 hands off to onLoginOut and hides loading; any other code only
                // hides loading.
                if (resp.code == 200) {

                    CourseIntroduceResp.UserData user = resp.getUser();
                    CourseIntroduceResp.CourseData data = resp.getData();

                    if (data == null) {
                        delegate.loadFail();
                        return;
                    }

                    // Collect state is pushed before the null checks below, so it is set even when
                    // the load then ends in loadFail.
                    delegate.setIsCollect(data.isCollect());
                    // Stored in the field before its null check, so getCourseDetails returns these
                    // details even if the teacher check below ends in loadFail.
                    mCourseDetails = data.getDetails();
                    if (mCourseDetails == null) {
                        delegate.loadFail();
                        return;
                    }
                    // The share code URL and the user's num sit outside details in the response,
                    // so they are copied onto it for anyone reading getCourseDetails later.
                    mCourseDetails.setShare_ewm_url(data.share_ewm_url);
                    mCourseDetails.setNum(user.getNum());

                    mTeacherInfo = data.getTeacher_info();
                    if (mTeacherInfo == null) {
                        delegate.loadFail();
                        return;
                    }
                    delegate.setCourseTeacher(mTeacherInfo, user);

                    // Banners are sent only when there is at least one image; with an empty list
                    // the delegate receives no banner call.
                    List<BannerItem> imgarr = mCourseDetails.getImgarr();
                    if (imgarr.size() > 0)
                        delegate.setCourseBannerList(imgarr);

                    // Sent last, after teacher and banners have been set.
                    delegate.setCourseDetails(mCourseDetails);
                } else if (resp.code == 201) {
                    delegate.showToast(resp.msg);
                    delegate.loadDetailFail();
                }else if (resp.code == 501) {
                    delegate.onLoginOut();
                    delegate.hideLoading();
                } else {
                    delegate.hideLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /** 获取课程详情 */
    public void onRefreshCourseDetailsAction() {
        // Same request as getCourseIntroduceAction, but the reply updates only mCourseDetails and
        // buy status; teacher, banners and collect state are left as they were.
        String courseId = delegate.getCourseId();
        if (courseId.isEmpty()) {
            delegate.showToast("课程id有误");
            return ;
        }

        Map<String, String> map = new HashMap<>();
        map.put("course_id", courseId);
        map.put("uid", getUid());

        PostRequest<String> request = OkGo.<String>post(HttpUrls.COURSE_URL.COURSE_DETAILS_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map));

        request.execute(new BaseCallback(delegate.getContext(), "") {
            @Override
            public void onSuccess(Response<String> response) {
                HHLog.e("TAG", "课程详情：" + response.body());

                CourseIntroduceResp resp = new Gson().fromJson(response.body(), CourseIntroduceResp.class);

                if (resp.code == 200) {

                    CourseIntroduceResp.UserData user = resp.getUser();
                    CourseIntroduceResp.CourseData data = resp.getData();

                    if (data == null) {
                        delegate.loadFail();
                        return;
                    }

                    mCourseDetails = data.getDetails();
                    if (mCourseDetails == null) {
                        delegate.loadFail();
                        return;
                    }
                    mCourseDetails.setShare_ewm_url(data.share_ewm_url);
                    mCourseDetails.setNum(user.getNum());

                    // Only the delegate's buy status is redrawn from the refreshed details.
                    delegate.onRefreshBuyStatus(mCourseDetails);
                } else if (resp.code == 501) {
                    delegate.onLoginOut();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // This callback hides loading whatever the outcome, including 200 and JSON that
                // fails the code checks.
                delegate.hideLoading();
            }
        });
    }

    public CourseDetailsResp getCourseDetails() {
        return mCourseDetails;
    }

    /** 参加学习 */
    public void onJoinAction() {
        String courseId = delegate.getCourseId();
        if (courseId.isEmpty()) {
            delegate.showToast("课程id有误");
            return ;
        }

        Map<String, String> map = new HashMap<>();
        map.put("course_id", courseId);
        map.put("uid", getUid());

        // Posts the same course_id and uid fields as the detail load, but to the join endpoint.
        PostRequest<String> request = OkGo.<String>post(HttpUrls.COURSE_URL.COURSE_JOIN_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map));

        request.execute(new BaseCallback(delegate.getContext(), "") {
            @Override
            public void onSuccess(Response<String> response) {
                HHLog.e("TAG", "加入学习：" + response.body());
                try {
                    JSONObject object = new JSONObject(response.body());
                    int code = object.getInt("code");
                    String msg = object.getString("msg");
                    // The server msg is shown for every code, success or not.
                    delegate.showToast(msg);

                    if (code == 200) {
                        // 重新获取课程详情
                        getCourseIntroduceAction();
                    } else if (code == 501) {
                        delegate.onLoginOut();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                delegate.hideLoading();
            }
        });
    }

    /**
     * Must be called before onAddStudyRecordAction, which refuses to post while this is null.
     */
    public void setCurrentStudyItem(CourseCatalogResp.SonBean currentStudyItem) {
        this.mCurrentStudyItem = currentStudyItem;
    }

    /** 添加学习记录 */
    public void onAddStudyRecordAction() {
        String courseId = delegate.getCourseId();
        if (courseId.isEmpty()) {
            delegate.showToast("课程id有误");
            return ;
        }

        if (mCurrentStudyItem == null) {
            delegate.showToast("正在学习的小节内容有误！");
            return ;
        }

        // Unit id, section id and score come from the current item; the two ints are sent as
        // decimal strings, for example 12 becomes "12".
        int danyuanId = mCurrentStudyItem.getDanyuan_id();
        int barId = mCurrentStudyItem.getId();
        String studyScore = mCurrentStudyItem.getStudy_score();

        Map<String, String> map = new HashMap<>();
        map.put("uid", getUid());
        // Unlike the detail and join requests, this one also carries the token.
        map.put("token", getToken());
        map.put("course_id", courseId);
        map.put("danyuan_id", danyuanId + "");
        map.put("bar_id", barId + "");
        map.put("study_score", studyScore);


        PostRequest<String> request = OkGo.<String>post(HttpUrls.COURSE_URL.COURSE_ADD_STUDY_RECORD_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map));

        request.execute(new BaseCallback(delegate.getContext(), "") {
            @Override
            public void onSuccess(Response<String> response) {
                HHLog.e("TAG", "课程添加学习记录：" + response.body());
                try {
                    JSONObject object = new JSONObject(response.body());
                    int code = object.getInt("code");
                    object.getString("msg");

                    // Every code other than 501 reaches onStudyRecordSuccess, so the delegate
                    // carries on the same way after 200 or any other code.
                    if (code == 200) {
                        delegate.onStudyRecordSuccess();
                    } else if (code == 501) {
                        delegate.onLoginOut();
                    } else {
                        delegate.onStudyRecordSuccess();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                delegate.hideLoading();
            }
        });
    }

    /** 兑换课程 */
    public void onCourseExchangeAction() {

        // Same endpoint and fields as CourseExchangePresenter.onCourseExchangeAction with
        // screen_type fixed to "2", but the course id comes from the delegate.
        Map<String, String> map = new HashMap<>();
        map.put("uid", getUid());
        map.put("token", getToken());
        map.put("course_id", delegate.getCourseId());
        map.put("screen_type", "2");

        PostRequest<String> request = OkGo.<String>post(HttpUrls.OTHER_URL.COURSE_EXCHANGE_ACTION_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map));

        request.execute(new BaseCallback(delegate.getContext(), "") {
            @Override
            public void onSuccess(Response<String> response) {
                HHLog.e("TAG", "兑换课程：" + response.body());
                try {
                    JSONObject object = new JSONObject(response.body());
                    int code = object.getInt("code");
                    String msg = object.getString("msg");

                    delegate.showToast(msg);
                    if (code == 200) {
                        // On 200 the full detail load runs again, so the page picks up the
                        // course's new state.
                        getCourseIntroduceAction();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                delegate.hideLoading();
            }
        });
    }

    /**
     * Teacher cached by the last full load; null until a full load reaches the teacher step.
     */
    public CourseTeacherResp getTeacherInfo() {
        return mTeacherInfo;
    }

    class BrandResponse {
        public int code;
        public List<CourseBrandItem> data;
        public String msg;
    }

}
