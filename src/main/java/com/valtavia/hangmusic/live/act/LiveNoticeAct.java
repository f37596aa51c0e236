/*
 * Shows one live notice: its title, creation time and rich HTML details. initData sends a single
 * POST to the live-details endpoint with uid, type 3 and the liveId from the intent. On code 200
 * the three text views are filled. Code 501 shows the message and logs the user out, and any other
 * code shows the message. The loading indicator is hidden when the request finishes.
 */
package com.valtavia.hangmusic.live.act;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.live.presenter.LiveDetailsPresenter;
import com.valtavia.hangmusic.utils.RichTextUtils;
import com.wt.weiutils.HHLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播预告
 */
public class LiveNoticeAct extends BaseActivity {

    @BindView(R.id.tv_notice_title)
    TextView tvNoticeTitle;
    @BindView(R.id.tv_notice_time)
    TextView tvNoticeTime;
    @BindView(R.id.tv_details)
    TextView tvDetails;

    private LiveDetailsPresenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.act_live_notice;
    }

    @Override
    protected void init() {
        setBackText("直播预告");
    }

    @Override
    protected void initData() {
        // The type is fixed at 3 on this screen.
        getLiveDetailsAction(3);
    }

    private void showNoticeContent(String title, String createTime, String content) {
        tvNoticeTitle.setText(title);
        tvNoticeTime.setText(createTime);
        // The content is rendered as HTML with images into the details view.
        RichTextUtils.showRichHtmlWithImageContent(tvDetails,content);
    }

    /**
     * Returns -1 only when there are no extras; when extras exist but lack liveId, getInt returns
     * 0, which passes the check below.
     */
    public int getLiveId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return -1;
        }
        return bundle.getInt("liveId");
    }


    public void getLiveDetailsAction(int type) {
        int liveId = getLiveId();
        // Stops before any request is sent.
        if (liveId == -1) {
            showToast("id有误");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("uid", getUid());
        params.put("type", type + "");
        params.put("target_id", liveId + "");
        OkGo.<String>post(HttpUrls.LIVE_URL.LIVE_DETAILS_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(params))
                .execute(new BaseCallback(getContext(), "") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "直播预告：" + response.body());
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            JSONObject data = object.optJSONObject("data");
                            if (code == 200) {
                                // title, create_time and content must all be present; a missing
                                // key throws JSONException, which the catch below prints, leaving
                                // the views unchanged.
                                String title = data.getString("title");
                                String create_time = data.getString("create_time");
                                String content = data.getString("content");
                                showNoticeContent(title, create_time, content);
                            } else if (code == 501) {
                                showToast(msg);
                                onLoginOut();
                            } else {
                                showToast(msg);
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
