/*
 * Shows the lecturer-application screen by placing one fragment into a single FrameLayout
 * container. If the launching intent marks the user as a teacher, a success fragment is added at
 * once, built from the intent's header URL and user name. Otherwise a POST to the apply-result
 * endpoint decides the fragment: code 200 maps check_status to a result fragment or a fresh
 * application fragment, and code 501 shows the message and logs the user out. The request is
 * tagged with this activity, and onFinish hides the loading indicator.
 */
package com.valtavia.hangmusic.live.act;

import android.content.Intent;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.live.fragment.LecturerApplyFragment;
import com.valtavia.hangmusic.live.fragment.LecturerApplyResultFragment;
import com.valtavia.hangmusic.live.fragment.LecturerApplySuccessFragment;
import com.wt.weiutils.HHLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请讲师
 */
public class LiveLecturerAct extends BaseActivity {

    /**
     * Every fragment this screen shows goes into this container; the generated binding class
     * assigns it.
     */
    @BindView(R.id.container)
    FrameLayout container;

    @Override
    protected int getLayoutId() {
        return R.layout.act_live_lecturer;
    }

    @Override
    protected void init() {
        setTitle("认证讲师");
    }

    @Override
    protected void initData() {
        // is_teacher defaults to 0 when the extra is absent, so only an explicit 1 skips the
        // network request.
        if (isTeacher() == 1) {
            addContainerFragement(R.id.container, new LecturerApplySuccessFragment(getHeaderUrl(),getUserName()));
        } else {
            //查询申请状态
            getLecturerApplyStatusAction();
        }
    }

    private int isTeacher() {
        return getIntent().getIntExtra("is_teacher", 0);
    }

    private String getHeaderUrl() {
        return getIntent().getStringExtra("header_url");
    }

    private String getUserName() {
        return getIntent().getStringExtra("user_name");
    }

    /**
     * Only delegates to super; this screen adds no result handling of its own.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Sends uid and token as the request body, then picks the container fragment from the
     * response.
     */
    private void getLecturerApplyStatusAction() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", getUid());
        params.put("token", getToken());
        OkGo.<String>post(HttpUrls.TEACHER_URL.TEACHER_APPLY_RESULT_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(params))
                .execute(new BaseCallback(getContext(), "") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "申请讲师审核结果：" + response.body());
                        try {
                            JSONObject object = new JSONObject(response.body());
                            // getInt and getString throw JSONException when the key is missing;
                            // the catch below only prints it, so no fragment is added.
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            // optJSONObject yields null when data is absent or not an object.
                            JSONObject data = object.optJSONObject("data");
                            if (code == 200) {
                                // Starts as an empty string, so the rejected-status fragment still
                                // gets a non-null remark when check_reason is missing.
                                String check_reason ="" ;
                                if (data.has("check_reason")){
                                    check_reason = data.getString("check_reason");
                                }
                                // check_result is required; if it is missing, getJSONObject throws
                                // and the catch below leaves the container empty.
                                JSONObject resultObj = data.getJSONObject("check_result");
                                int check_status = resultObj.getInt("check_status");
                                // Status 0 gives a result fragment with status 0; status 2 gives
                                // one with status 2 plus the reason; any other value, e.g. 1,
                                // falls to the application form.
                                if (check_status == 0) {
                                    //审核中
                                    LecturerApplyResultFragment resultFragment = new LecturerApplyResultFragment();
                                    resultFragment.setApplyStatus(0);
                                    addContainerFragement(R.id.container, resultFragment);
                                } else if (check_status == 2) {
                                    //审核驳回
                                    LecturerApplyResultFragment resultFragment = new LecturerApplyResultFragment();
                                    resultFragment.setApplyStatus(2);
                                    resultFragment.setRemark(check_reason);
                                    addContainerFragement(R.id.container,resultFragment);
                                } else {
                                    //重新申请
                                    addContainerFragement(R.id.container, new LecturerApplyFragment());
                                }
                            } else if (code == 501) {
                                showToast(msg);
                                onLoginOut();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success or failure, so the loading indicator is hidden either
                        // way.
                        hideLoading();
                    }
                });
    }

}
