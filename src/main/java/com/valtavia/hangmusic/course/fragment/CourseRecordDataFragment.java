/*
 * Sets up a vertical RecyclerView in initView, then in initData posts the user's uid and token and
 * fills the adapter from the reply. A loading indicator is shown before posting and hidden in
 * onFinish, which OkGo calls once the request ends, whether it succeeded or not. Code 200 fills
 * the list, 501 logs the user out, and any other code shows msg as a toast.
 */
package com.valtavia.hangmusic.course.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BaseFragment;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.course.adapter.CourseRecordDataAdapter;
import com.valtavia.hangmusic.course.resp.CourseRecordDataResp;
import com.wt.weiutils.HHLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 录课数据: the lecturer's recorded courses with how many studied and bought each
 * (COURSE_RECORD_DATA_URL, {uid, token}). An empty answer shows the empty text.
 */
public class CourseRecordDataFragment extends BaseFragment {

    /**
     * Set in initView. The request callback uses them, so initView must have run before initData
     * starts the request.
     */
    private RecyclerView mRecyclerView;
    private TextView mEmptyText;
    private CourseRecordDataAdapter mAdapter;

    @Override
    protected int getRootLayoutResID() {
        return R.layout.own_fragment_course_record_data;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRecyclerView = content_layout.findViewById(R.id.own_record_recycler);
        mEmptyText = content_layout.findViewById(R.id.own_record_empty);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CourseRecordDataAdapter(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        getRecordDataAction();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    private void getRecordDataAction() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", getUid());
        map.put("token", getToken());
        showLoading("");
        // The tag groups this request under the fragment, so OkGo can cancel it by tag.
        OkGo.<String>post(HttpUrls.COURSE_URL.COURSE_RECORD_DATA_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map))
                .execute(new BaseCallback(getContext()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "录课数据：" + response.body());
                        // Gson fills RecordResponse by field name, so the reply's keys must be
                        // code, msg and data.
                        RecordResponse resp = new Gson().fromJson(response.body(), RecordResponse.class);
                        if (resp.code == 200) {
                            // A missing data array is treated as an empty list, so the adapter is
                            // cleared and the empty text shows.
                            List<CourseRecordDataResp> data = resp.data == null ? new ArrayList<>() : resp.data;
                            mAdapter.setData(data);
                            // Exactly one of the two views is visible: three records show the list
                            // and hide the text, and zero records do the reverse.
                            mEmptyText.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                            mRecyclerView.setVisibility(data.isEmpty() ? View.GONE : View.VISIBLE);
                        } else if (resp.code == 501) {
                            onLoginOut();
                        } else {
                            showToast(resp.msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }

    /**
     * Static, so Gson can create it without an outer fragment instance.
     */
    static class RecordResponse {
        int code;
        String msg;
        List<CourseRecordDataResp> data;
    }
}
