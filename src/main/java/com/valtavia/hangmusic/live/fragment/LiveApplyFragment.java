/*
 * Lets a user request a live-stream slot and shows the state of an earlier request. When the base
 * fragment reports it visible, it fills the avatar and name passed in at construction and posts
 * uid and token to the status endpoint. The reply decides whether the request form
 * (apply_befor_layout) or the status panel (applying_layout) is shown. The date and time rows open
 * a bottom-sheet picker whose result goes into tvDate or tvTime. The apply button joins those two
 * texts into one apply_open_time value, posts it, and on success re-runs the status query so the
 * panel shows the new request.
 */
package com.valtavia.hangmusic.live.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.wt.weiutils.HHLog;
import com.wt.weiutils.pickerview.builder.TimePickerBuilder;
import com.wt.weiutils.pickerview.listener.OnTimeSelectListener;
import com.wt.weiutils.pickerview.view.TimePickerView;
import com.wt.weiutils.utils.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：申请直播
 */
public class LiveApplyFragment extends BaseFragment {

    /**
     * Avatar URL and display name; an empty string means onVisibleToUser leaves the matching view
     * unchanged.
     */
    private String mUserHeaderUrl = "";
    private String mUserName = "";

    /**
     * Request form, shown for status -1 and after the edit link is tapped; it and applying_layout
     * are always toggled as a pair, so only one of them is visible.
     */
    @BindView(R.id.apply_befor_layout)
    LinearLayout apply_befor_layout;
    /**
     * Status panel with image, status text and request time, shown for statuses 0, 1, 4 and 5.
     */
    @BindView(R.id.applying_layout)
    LinearLayout applying_layout;
    @BindView(R.id.iv_apply_status)
    ImageView ivApplyStatus;
    @BindView(R.id.tv_apply_status)
    TextView tvApplyStatus;
    @BindView(R.id.tv_apply_time)
    TextView tvApplyTime;
    /**
     * Edit link whose text and visibility depend on status: edit wording for 1, re-apply wording
     * for 0 and 4, hidden for 5.
     */
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.iv_user_header)
    ImageView ivUserHeader;
    @BindView(R.id.tv_username)
    TextView tvUserName;
    /**
     * Hold the picked date (yyyy-MM-dd) and time (HH:mm:ss); their trimmed text is what
     * onApplyAction checks and sends, so empty text means nothing was picked yet.
     */
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_time)
    TextView tvTime;

    /**
     * Nulls become empty strings, and both values are also stored in the argument bundle so an
     * instance re-created through the no-arg constructor can read them back in onCreate.
     */
    public LiveApplyFragment(String userHeaderUrl, String userName) {
        this.mUserHeaderUrl = userHeaderUrl == null ? "" : userHeaderUrl;
        this.mUserName = userName == null ? "" : userName;
        Bundle args = new Bundle();
        args.putString("header_url", mUserHeaderUrl);
        args.putString("user_name", mUserName);
        setArguments(args);
    }

    /**
     * Used by the framework when it re-creates the fragment; the fields are then filled from the
     * arguments in onCreate.
     */
    public LiveApplyFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites the fields from the bundle, so a re-created instance shows the same avatar
        // and name as the one built with the two-argument constructor.
        mUserHeaderUrl = requireArguments().getString("header_url");
        mUserName = requireArguments().getString("user_name");
    }

    @Override
    protected int getRootLayoutResID() {
        return R.layout.fragment_live_apply;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {

    }

    /**
     * Re-queries the request status each time the base class reports visibility, so the panel
     * reflects the server after the user returns to this page.
     */
    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        getApplyLiveStatusAction();
        if (!mUserHeaderUrl.isEmpty()) {
            ImageUtil.getInstance().loadCircleImage(getContext(), ivUserHeader, mUserHeaderUrl, 0);
        }
        if (!mUserName.isEmpty()) {
            tvUserName.setText(mUserName);
        }
    }

    /**
     * 选择日期
     */
    @OnClick(R.id.date_layout)
    public void onChooseDateClick(View view) {
        // Type 1 with only the year, month and day columns; the result is written to tvDate.
        showChooseDateAndTimeDialog(1, true, false);
    }

    /**
     * 选择时间
     */
    @OnClick(R.id.time_layout)
    public void onChooseTimeClick(View view) {
        // Type 2 with only the hour, minute and second columns; the result is written to tvTime.
        showChooseDateAndTimeDialog(2, false, true);
    }

    /**
     * 申请直播
     */
    @OnClick(R.id.tv_apply)
    public void onApplyLiveClick(View view) {
        onApplyAction();
    }

    /**
     * 修改申请直播
     */
    @OnClick(R.id.tv_edit)
    public void onEditApplyClick(View view) {
        // Only swaps panels on the client; nothing is sent until the apply button is used, and the
        // next status query may switch the panel back.
        apply_befor_layout.setVisibility(View.VISIBLE);
        applying_layout.setVisibility(View.GONE);
    }

    /**
     * Builds and shows one picker: type selects which text view gets the result, and the two flags
     * turn the date and time column groups on or off in the six-slot setType array (year, month,
     * day, hour, minute, second). The two callers pass opposite flags, so each picker shows just
     * one group.
     */
    private void showChooseDateAndTimeDialog(final int type, boolean yearMonthDay, boolean hourMinuteSecond) {
        Calendar endCalendar; //终止时间
        Calendar selectedDate; //当前选中时间
        endCalendar = Calendar.getInstance();
        // Upper bound of the range. The date picker's lower bound is the current moment, so days
        // already past cannot be chosen; the time picker has none, as the day may be a later one.
        endCalendar.set(2500, 12, 31, 23, 59, 59);
        // The picker opens on the current moment.
        selectedDate = Calendar.getInstance();

        TimePickerView pvCustomLunar = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                HHLog.e("TAG", "选择的日期：" + getSelectDate(date) + getSelectTime(date));
                // Only the part matching this picker is kept; for type 2 the Date still carries a
                // calendar day, but only its HH:mm:ss text reaches tvTime.
                if (type == 1) {
                    tvDate.setText(getSelectDate(date));
                } else if (type == 2) {
                    tvTime.setText(getSelectTime(date));
                }
            }
        })
                .setType(new boolean[]{
                        yearMonthDay, yearMonthDay, yearMonthDay, hourMinuteSecond, hourMinuteSecond, hourMinuteSecond
                })
                .isDialog(true)
                .setDate(selectedDate)
                .setRangDate(yearMonthDay ? Calendar.getInstance() : null, endCalendar)
                .isAlphaGradient(true)
                .build();

        // Restyles the dialog as a full-width sheet at the bottom of the screen; this step is
        // skipped when the picker has no dialog.
        Dialog mDialog = pvCustomLunar.getDialog();
        if (mDialog != null) {
            // Pins the picker content to the bottom with zero side margins, so it spans the screen
            // width.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvCustomLunar.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                // Dims the content behind the sheet to 30 percent.
                dialogWindow.setDimAmount(0.3f);
            }
        }
        pvCustomLunar.show();
    }

    /**
     * A new formatter on each call, using the device's default locale and time zone.
     */
    private String getSelectDate(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * 24-hour clock, so half past two in the afternoon gives 14:30:00.
     */
    private String getSelectTime(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * 获取申请直播状态
     */
    private void getApplyLiveStatusAction() {
        // The reply's data.status picks one of five branches; any other status value changes no
        // view.
        Map<String, String> params = new HashMap<>();
        params.put("uid", getUid());
        params.put("token", getToken());
        // Tagged with this fragment, which lets OkGo cancel requests by that tag.
        OkGo.<String>post(HttpUrls.LIVE_URL.LIVE_APPLY_STATUS_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(params))
                .execute(new BaseCallback(getContext(), "") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "申请直播状态：" + response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Code 200 fills the views, 501 logs the user out, and any other code
                            // shows msg as a toast. A body that is not JSON or lacks a key throws
                            // JSONException, which is only printed, leaving the views as they
                            // were.
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            if (code == 200) {
                                JSONObject dataJsonObj = jsonObject.getJSONObject("data");
                                int status = dataJsonObj.getInt("status");
                                // 状态：0已过期，1申请中，4申审不通过，5申审通过
                                if (status == 1) {
                                    // 1申请中
                                    ivApplyStatus.setImageResource(R.mipmap.pic_live_applying);
                                    // Statuses 0, 1, 4 and 5 all require apply_open_time in data;
                                    // if it is absent, getString throws before any view changes.
                                    String apply_open_time = dataJsonObj.getString("apply_open_time");
                                    tvApplyStatus.setText("当前状态：申请中");
                                    tvApplyTime.setText("申请时间：" + apply_open_time);
                                    apply_befor_layout.setVisibility(View.GONE);
                                    applying_layout.setVisibility(View.VISIBLE);
                                    tvEdit.setVisibility(View.VISIBLE);
                                    tvEdit.setText("修改申请");
                                } else if (status == -1) {
                                    apply_befor_layout.setVisibility(View.VISIBLE);
                                    applying_layout.setVisibility(View.GONE);
                                } else if (status == 4) {
                                    // 4申审不通过
                                    ivApplyStatus.setImageResource(R.mipmap.pic_live_teacher_apply_fail);
                                    String apply_open_time = dataJsonObj.getString("apply_open_time");
                                    tvApplyStatus.setText("当前状态：未通过");
                                    tvApplyTime.setText("申请时间：" + apply_open_time);
                                    apply_befor_layout.setVisibility(View.GONE);
                                    applying_layout.setVisibility(View.VISIBLE);
                                    tvEdit.setText("重新申请");
                                    tvEdit.setVisibility(View.VISIBLE);
                                } else if (status == 5) {
                                    // 5申审通过
                                    ivApplyStatus.setImageResource(R.mipmap.pic_live_teacher_apply_success);
                                    String apply_open_time = dataJsonObj.getString("apply_open_time");
                                    tvApplyStatus.setText("当前状态：已通过");
                                    tvApplyTime.setText("申请时间：" + apply_open_time);
                                    apply_befor_layout.setVisibility(View.GONE);
                                    applying_layout.setVisibility(View.VISIBLE);
                                    // For an approved request the edit link is hidden, so the form
                                    // cannot be reopened from this panel.
                                    tvEdit.setVisibility(View.GONE);
                                } else if (status == 0) {
                                    // 0 已过期
                                    ivApplyStatus.setImageResource(R.mipmap.pic_live_teacher_apply_fail);
                                    String apply_open_time = dataJsonObj.getString("apply_open_time");
                                    tvApplyStatus.setText("当前状态：已过期");
                                    tvApplyTime.setText("申请时间：" + apply_open_time);
                                    apply_befor_layout.setVisibility(View.GONE);
                                    applying_layout.setVisibility(View.VISIBLE);
                                    tvEdit.setText("重新申请");
                                    tvEdit.setVisibility(View.VISIBLE);
                                }

                            } else if (code == 501) {
                                // Unlike the same code in onApplyAction, no toast is shown before
                                // logging out.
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
                        // Runs after success or failure and hides the loading indicator.
                        hideLoading();
                    }
                });
    }

    /**
     * Checks the date first, so when both rows are empty only the date toast appears; either check
     * returns before any request is made.
     */
    private void onApplyAction() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", getUid());
        params.put("token", getToken());
        String date = tvDate.getText().toString().trim();
        if (date.isEmpty()) {
            showToast("请选择直播日期");
            return;
        }
        String time = tvTime.getText().toString().trim();
        if (time.isEmpty()) {
            showToast("请选择直播时间");
            return;
        }
        // Sent as one string of the form yyyy-MM-dd HH:mm:ss, which is the two formatter patterns
        // joined by a space.
        params.put("apply_open_time", date + " " + time);
        OkGo.<String>post(HttpUrls.LIVE_URL.LIVE_APPLY_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(params))
                .execute(new BaseCallback(getContext(), "") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "申请直播：" + response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            // On success the status is queried again, so the status panel replaces
                            // the form without waiting for the next visibility callback.
                            if (code == 200) {
                                // 刷新状态
                                getApplyLiveStatusAction();
                            } else if (code == 501) {
                                showToast(msg);
                                // The server message is shown before logging out.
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
                        // Also hides the loading indicator after a failed request.
                        hideLoading();
                    }
                });
    }
}
