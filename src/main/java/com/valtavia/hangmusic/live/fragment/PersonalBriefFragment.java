/*
 * Loads and saves the user's personal brief through a single POST endpoint, using the type
 * parameter to choose between reading and writing. Each time the fragment becomes visible it
 * requests type 1 and writes the returned bref into the text field. Save sends type 2 with the
 * trimmed text and closes the activity on success. A text watcher shows the edit icon only while
 * the field is empty. The uid and token come from the base fragment and go with every request.
 */
package com.valtavia.hangmusic.live.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BaseFragment;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.wt.weiutils.HHLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人简介编辑
 */
public class PersonalBriefFragment extends BaseFragment {
    @BindView(R.id.et_content)EditText etContent;
    @BindView(R.id.iv_edit)ImageView ivEdit;


    @Override
    protected int getRootLayoutResID() {
        return R.layout.fragment_live_personal_brief;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        // Added in initData, so setting the loaded brief also triggers it, and the icon hides once
        // a non-empty brief arrives.
        etContent.addTextChangedListener(new onEditChangListener());
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        // Runs on every visit, so the server's brief replaces any unsaved text in the field.
        loadBriefAction(1,"");
    }


    private class onEditChangListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Uses the trimmed text, so a field holding only spaces keeps the icon visible.
            if (!getEditContent().isEmpty()) ivEdit.setVisibility(View.GONE);
            else ivEdit.setVisibility(View.VISIBLE);
        }
    }

    private String getEditContent() {return etContent.getText().toString().trim();}
    @OnClick(R.id.tv_save)
    public void onSaveClick(View view){
        // The empty-content check happens inside loadBriefAction.
        loadBriefAction(2,getEditContent());
    }

    /**
     * Type 1 reads the brief and type 2 saves content. Any other type sends no content and takes
     * neither branch of the success handler.
     */
    private void loadBriefAction(int type,String content){
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("uid",getUid());
        paramMap.put("token",getToken());
        paramMap.put("type",""+type);
        // An empty save shows a toast and returns before any request is built.
        if(type == 2){
            //修改
            if(content.isEmpty()){
                showToast("输入您的个人简介");
                return;
            }
            paramMap.put("content",content);
        }
        OkGo.<String>post(HttpUrls.TEACHER_URL.TEACHER_BRIEF_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(paramMap))
                .execute(new BaseCallback(getContext(),"") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG","查询修改个人简介："+response.body());
                        try {
                            JSONObject object = new JSONObject(response.body());
                            // A missing code or msg throws JSONException, which is only printed,
                            // so a malformed reply leaves the screen unchanged.
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            if (code == 200) {
                                if(type == 2){
                                    //修改
                                    showToast(msg);
                                    // A successful save closes the whole hosting activity, not
                                    // just this fragment.
                                    getActivity().finish();
                                }else if(type == 1){
                                    //查询
                                    JSONObject data = object.getJSONObject("data");
                                    // isNull is true for both a JSON null and a missing key, and
                                    // either one shows as an empty field.
                                    String bref = data.isNull("bref")?"":data.getString("bref");
                                    etContent.setText(bref);
                                }

                            } else if (code == 501) {
                                // Code 501 shows the message and logs out. Other codes are
                                // ignored.
                                showToast(msg);
                                onLoginOut();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // onFinish runs after both success and error, so the loading indicator is
                        // always hidden.
                        PersonalBriefFragment.this.hideLoading();
                    }
                });

    }

}
