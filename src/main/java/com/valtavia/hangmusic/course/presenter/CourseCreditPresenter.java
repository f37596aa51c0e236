/*
 * Fetches a course list for the current user, filtered by a type the caller chooses, and passes it
 * to the delegate. The request body carries uid and token from BasePresenter, plus the type as a
 * decimal string. The callback is built with the delegate's context and a second, empty string
 * argument. Code 200 delivers the list, code 501 shows the server message and then calls
 * onLoginOut, and any other code only shows the message; onFinish hides the loading indicator.
 */
package com.valtavia.hangmusic.course.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BasePresenter;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.course.delegate.CourseCreditDelegate;
import com.valtavia.hangmusic.course.resp.CourseCreditResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseCreditPresenter extends BasePresenter {

    private CourseCreditDelegate delegate;

    public CourseCreditPresenter(CourseCreditDelegate delegate) {
        super();
        this.delegate = delegate;
    }

    /**
     * 正在学习、获得证书
     */
    public void onCreditAction(int _curtType) {
        // _curtType is sent unchecked as "type", so for example 2 becomes "2".
        Map<String, String> map = new HashMap<>();
        map.put("uid", getUid());
        map.put("token", getToken());
        map.put("type", String.valueOf(_curtType));
        OkGo.<String>post(HttpUrls.COURSE_URL.COURSE_CREDIT_URL).tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map))
                .execute(new BaseCallback(delegate.getContext(), "") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i("yang", "正在学习、获得证书：" + response.body());
                        StudyResp mStudyResp = new Gson().fromJson(response.body(), StudyResp.class);
                        if (mStudyResp.code == 200) {
                            delegate.setCourseCreditList(mStudyResp.getData());
                        } else if (mStudyResp.code == 501) {
                            // For code 501 the server's msg is shown before logout.
                            delegate.showToast(mStudyResp.msg);
                            delegate.onLoginOut();
                        } else delegate.showToast(mStudyResp.msg);
                    }

                    @Override
                    public void onFinish() {
                        delegate.hideLoading();
                    }
                });
    }

    class StudyResp {
        public int code;
        public String msg;
        public List<CourseCreditResp> data;

        public List<CourseCreditResp> getData() {
            // A missing data array is replaced with an empty list and stored, so repeated calls
            // return the same list and the setter never receives null.
            if(data == null) {
                data = new ArrayList<>();
            }
            return data;
        }
    }
}
