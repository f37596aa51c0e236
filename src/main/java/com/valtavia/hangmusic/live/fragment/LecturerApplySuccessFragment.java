/*
 * Shows a lecturer's avatar and name and handles six tappable entries: four open LiveReadyAct with
 * a title and a numeric type, while the live and recording entries first ask the server for a
 * status. The recording path posts uid and token and reads check_status. On a rejected or
 * never-submitted status it offers a dialog whose confirm button submits the application. The live
 * path posts the same credentials, then logs into the shared TRTCLiveRoom instance and sets the
 * user profile, opening TencentLiveAct3 with the live id and room number only after both callbacks
 * report code 0. Code 501 on any of the three requests leads to onLoginOut.
 */
package com.valtavia.hangmusic.live.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BaseFragment;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.live.act.LiveReadyAct;
import com.valtavia.hangmusic.live.tencent.TencentLiveAct3;
import com.valtavia.hangmusic.live.tencent.model.TRTCLiveRoom;
import com.valtavia.hangmusic.live.tencent.model.TRTCLiveRoomCallback;
import com.valtavia.hangmusic.live.tencent.model.TRTCLiveRoomDef;
import com.valtavia.hangmusic.live.tencent.model.basic.UserModel;
import com.valtavia.hangmusic.live.tencent.model.basic.UserModelManager;
import com.valtavia.hangmusic.live.tencent.utils.GenerateTestUserSig2;
import com.valtavia.hangmusic.utils.dialog.TipsDialog;
import com.wt.weiutils.HHLog;
import com.wt.weiutils.utils.ImageUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LecturerApplySuccessFragment extends BaseFragment {

    @BindView(R.id.iv_user_header)
    ImageView ivUserHeader;
    @BindView(R.id.tv_username)
    TextView tvUserName;

    /**
     * The constructor stores null inputs as the empty string in the arguments bundle too, so the
     * values onCreate reads back are non-null and the isEmpty checks in onVisibleToUser can run on
     * them.
     */
    private String mUserHeaderUrl = "";
    private String mUserName = "";
    private TipsDialog mTipsDialog = null;

    /**
     * Copies the values into the arguments bundle as well as the fields, because onCreate replaces
     * the fields from that bundle. Android also hands that bundle back when it recreates the
     * fragment through the no-argument constructor.
     */
    public LecturerApplySuccessFragment(String headerUrl, String userName) {
        mUserHeaderUrl = headerUrl == null ? "" : headerUrl;
        mUserName = userName == null? "" : userName;
        Bundle args = new Bundle();
        args.putString("header_url", mUserHeaderUrl);
        args.putString("user_name", mUserName);
        setArguments(args);
    }

    /**
     * Used when the system re-instantiates the fragment; an instance built this way must have
     * arguments set before onCreate, since requireArguments throws IllegalStateException when
     * there are none.
     */
    public LecturerApplySuccessFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reloads both values from the arguments so a recreated fragment shows the same header and
        // name as one built with the two-argument constructor.
        mUserHeaderUrl = requireArguments().getString("header_url");
        mUserName = requireArguments().getString("user_name");
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        // An empty URL or name leaves the layout's default image or text in place instead of
        // loading or showing a blank value.
        if (!mUserHeaderUrl.isEmpty()) {
            ImageUtil.getInstance().loadCircleImage(getContext(), ivUserHeader, mUserHeaderUrl, 0);
        }
        if (!mUserName.isEmpty()) {
            tvUserName.setText(mUserName);
        }
    }

    @OnClick(R.id.profile_layout)
    public void  onProfileClick(View view) {
        // The profile entry passes only a title and type 1, without any user data.
        Bundle bundle = new Bundle();
        bundle.putString("title", "个人简介");
        bundle.putInt("type", 1);
        onIntent(LiveReadyAct.class, bundle);
    }

    @OnClick(R.id.apply_live)
    public void onApplyLiveClick(View view) {
        // 申请直播
        Bundle bundle = new Bundle();
        // Type 2 is the only LiveReadyAct entry that also forwards the header URL and user name,
        // under the same keys this fragment uses for its own arguments.
        bundle.putString("title", "申请直播");
        bundle.putInt("type", 2);
        bundle.putString("header_url", mUserHeaderUrl);
        bundle.putString("user_name", mUserName);
        onIntent(LiveReadyAct.class, bundle);
    }

    /**
     * Opening a live does not navigate directly; the status request decides whether
     * onStartLiveAction runs.
     */
    @OnClick(R.id.open_live)
    public void onOpenLiveClick(View view) {
        // 开直播
        getStartLiveStatus();
    }

    @OnClick(R.id.live_data)
    public void onLiveDataClick(View view) {
        // 直播数据
        Bundle bundle = new Bundle();
        // Live data and recording data (type 6 below) open LiveReadyAct with a title and type
        // only.
        bundle.putString("title", "直播数据");
        bundle.putInt("type", 4);
        onIntent(LiveReadyAct.class, bundle);
    }

    /**
     * Applying for recording first checks the current review status instead of submitting straight
     * away, so a pending or approved application only gets a message.
     */
    @OnClick(R.id.apply_record)
    public void onApplyRecordClick(View view) {
        // 申请录课
        getCourseRecordApplyStatusAction();
    }

    @OnClick(R.id.record_data)
    public void onRecordDataClick(View view) {
        // 录课数据
        Bundle bundle = new Bundle();
        bundle.putString("title", "录课数据");
        bundle.putInt("type", 6);
        onIntent(LiveReadyAct.class, bundle);
    }

    @Override
    protected int getRootLayoutResID() {
        return R.layout.fragment_live_lecturer_apply_success;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    // 查看申请审核状态
    private void getCourseRecordApplyStatusAction() {
        // Sends uid and token as the request body; the request is tagged with this fragment so
        // OkGo can cancel it by that tag.
        Map<String, String> map = new HashMap<>();
        map.put("uid", getUid());
        map.put("token", getToken());
        PostRequest postRequest = OkGo.<String>post(HttpUrls.TEACHER_URL.TEACHER_RECORD_COURSE_APPLY_RESULT_URL).tag(this);
        postRequest.upRequestBody(HttpUrls.getRequestBody(map));
        // onFinish hides the loading indicator whether the request succeeded or failed.
        postRequest.execute(new BaseCallback(getContext(), "") {
            @Override
            public void onSuccess(Response<String> response) {
                HHLog.e("TAG", "申请录课审核结果：" + response.body());
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // Only code 200 is read for a status and 501 logs out; any other code is
                    // ignored with no message. The status lives at data.check_result.check_status,
                    // and a missing key throws JSONException, which is only printed.
                    if (code == 200) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        JSONObject resultObj = object.getJSONObject("check_result");
                        // Statuses 0 and 1 show a dialog with no click handler, 2 and 3 attach
                        // one, and a value outside 0 to 3 shows nothing.
                        int status = resultObj.getInt("check_status");
                        // 审核状态 0待审核、1.审核通过、2.审核不通过、3.表示未申请过
                        if (status == 0) {
                            TipsDialog dialog = new TipsDialog(getContext(), null);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                            dialog.setTips("您的录课申请正在审核，请勿重复提交");
                        }
                        else if (status == 1) {
                            TipsDialog dialog = new TipsDialog(getContext(), null);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                            dialog.setTips("您的录课申请审核已通过");
                        }
                        else if (status == 2) {
                            // For a rejected application the confirm button resubmits through
                            // onApplyCourseRecordAction; any other view id reaching click does
                            // nothing here.
                            TipsDialog dialog = new TipsDialog(getContext(), new TipsDialog.OnClick() {
                                @Override
                                public void click(View view) {
                                    if (view.getId() == R.id.tv_confirm) {
                                        onApplyCourseRecordAction();
                                    }
                                }
                            });
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                            dialog.setTips("您的申请被拒绝，是否再次申请？");
                        }
                        else if (status == 3){
                            // A never-submitted status uses the same confirm handling as the
                            // rejected case, with a confirmation prompt instead.
                            TipsDialog dialog = new TipsDialog(getContext(), new TipsDialog.OnClick() {
                                @Override
                                public void click(View view) {
                                    if (view.getId() == R.id.tv_confirm) {
                                        onApplyCourseRecordAction();
                                    }
                                }
                            });
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                            dialog.setTips("确定提交申请吗？");
                        }
                    }
                    else if (code == 501) {
                        onLoginOut();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    //申请录课
    private void onApplyCourseRecordAction() {
        // Submits the recording application with the same uid and token body. The server's msg is
        // toasted for every response that parses, whatever its code, and 501 then also logs out.
        Map<String, String> map = new HashMap<>();
        map.put("uid", getUid());
        map.put("token", getToken());
        PostRequest postRequest = OkGo.<String>post(HttpUrls.TEACHER_URL.TEACHER_RECORD_COURSE_URL).tag(this);
        postRequest.upRequestBody(HttpUrls.getRequestBody(map));
        postRequest.execute(new BaseCallback(getContext(), "") {
            @Override
            public void onSuccess(Response<String> response) {
                HHLog.e("TAG", "申请录课：" + response.body());
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    showToast(msg);
                    if (code == 501) {
                        onLoginOut();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * Asks the server whether a live can start: code 200 passes the data object to
     * onStartLiveAction, 501 shows the message and logs out, and any other code only shows the
     * message.
     */
    private void getStartLiveStatus() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", getUid());
        map.put("token", getToken());

        PostRequest postRequest = OkGo.<String>post(HttpUrls.LIVE_URL.LIVE_START_STATUS_URL).tag(this);
        postRequest.upRequestBody(HttpUrls.getRequestBody(map));
        postRequest.execute(new BaseCallback(getContext(), "") {
            @Override
            public void onSuccess(Response<String> response) {
                HHLog.e("TAG", "查看开直播状态：" + response.body());
                try {
                    JSONObject object = new JSONObject(response.body());
                    int code = object.getInt("code");
                    String msg = object.getString("msg");
                    if (code == 200) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        onStartLiveAction(jsonObject);
                    }
                    else if (code == 501) {
                        showToast(msg);
                        onLoginOut();
                    }
                    else {
                        showToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * Builds the bundle for TencentLiveAct3 from data.live_id and data.room_number, then registers
     * the current user with the live-room singleton. The bundle and userModel are captured by the
     * nested callbacks, so they must stay effectively final.
     */
    private void onStartLiveAction(JSONObject jsonObject) {
        try {
            Bundle bundle = new Bundle();
            // A missing live_id or room_number throws before login is attempted; the exception is
            // printed and nothing is shown to the user.
            int live_id = jsonObject.getInt("live_id");
            String room_number = jsonObject.getString("room_number");
            bundle.putInt("liveId", live_id);
            bundle.putString("roomNumber", room_number);

            TRTCLiveRoom mLiveRoom = TRTCLiveRoom.sharedInstance(getContext());
            UserModel userModel = new UserModel();
            userModel.userId = getUid();
            userModel.userName = getNickName();
            userModel.userAvatar = getUserAvatar();
            // The signature is generated from the same uid used as userId, so the id and signature
            // passed to login belong to one account.
            userModel.userSig = GenerateTestUserSig2.genTestUserSig(getUid());
            // The model is stored in UserModelManager before login is called, so it is already set
            // when the login callbacks run.
            UserModelManager.getInstance().setUserModel(userModel);
            //登录TRTCLiveRoom业务侧自定义接口
            // The play domain is a placeholder
            mLiveRoom.login(1400636193, userModel.userId, userModel.userSig,
                    new TRTCLiveRoomDef.TRTCLiveRoomConfig(false, "http://your-bizid.liveplay.myqcloud.com/live"),
                    new TRTCLiveRoomCallback.ActionCallback(){
                        @Override
                        public void onCallback(final int code, String msg) {
                            // A non-zero login code stops the flow with no message; the profile is
                            // set only after a successful login.
                            if (code == 0) {
                                mLiveRoom.setSelfProfile(userModel.userName, userModel.userAvatar, new TRTCLiveRoomCallback.ActionCallback() {
                                    @Override
                                    public void onCallback(int code, String msg) {
                                        // The live screen opens only when setting the profile also
                                        // returned 0; a failure here leaves the user on this
                                        // fragment without feedback.
                                        if (code == 0) {
                                            onIntent(TencentLiveAct3.class, bundle);
                                        }
                                    }
                                });
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
