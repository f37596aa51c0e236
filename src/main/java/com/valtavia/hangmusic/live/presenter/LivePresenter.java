/*
 * Drives the broadcaster side of a live room through a chain of POST requests whose callbacks
 * report back to a LiveDelegate, which also supplies the live id, room number and context. Saving
 * the room settings triggers a start request. A successful start fetches an Agora token, hands it
 * to the delegate and, when recording is on, asks the server to create a cloud recording. Any
 * other status takes the stop path, which deletes the cloud recording first when recording is on
 * and then reports the stop. Every handler except getLiveTotalAction treats server code 501 as a
 * logout, and JSON parse errors are mostly just printed.
 */
package com.valtavia.hangmusic.live.presenter;

import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BasePresenter;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.live.delegate.LiveDelegate;
import com.wt.weiutils.HHLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LivePresenter extends BasePresenter {
    private LiveDelegate delegate;

    /**
     * Holds the title last passed to setLiveDataAction for callers to read; it stays empty until
     * that method runs.
     */
    public String mLiveTitle = "";//直播标题

    public LivePresenter(LiveDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Read inside the start and stop callbacks, so it must be set before the request chain begins;
     * while it is false, no cloud-recording request is sent.
     */
    private boolean isRecordLive = false;
    /**
     * Filled from the resourceId and sid of a successful onLiveRecordAction response; both stay
     * empty until then.
     */
    private String mRecordResId = "";
    private String mSid = "";

    public void setRecordLive(int record) {
        // Only the value 1 turns recording on; 0, 2 or any other value turns it off.
        isRecordLive = record == 1;
    }

    /*
     * 直播设置信息
     */
    public void setLiveDataAction(String title, String one_brief, String zb_brief, int is_lb) {
        // The title is stored before the request is sent, so it keeps the new value even if the
        // server rejects the settings.
        mLiveTitle = title;
        Map<String, String> params = new HashMap<>();
        params.put("uid", getUid());
        params.put("token", getToken());
        params.put("one_brief", one_brief);
        params.put("zb_brief", zb_brief);
        // Concatenating with an empty string turns the int into text, so is_lb 1 is sent as "1".
        params.put("is_lb", "" + is_lb);
        params.put("live_id", "" + delegate.getLiveId());
        params.put("title", title);
        // Tagging with the presenter groups every request it sends under one OkGo tag, so they can
        // be cancelled together.
        OkGo.<String>post(HttpUrls.LIVE_URL.LIVE_SET_DATA_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(params))
                .execute(new BaseCallback(delegate.getContext()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "直播设置数据：" + response.body());
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            // Loading is not hidden on success, because the start request that
                            // follows hides it in its own onFinish; this keeps the indicator
                            // visible across both calls.
                            if (code == 200) {
                                //开始或关闭直播
                                onStartOrStopLiveAction(2);
                            } else if (code == 501) {
                                delegate.hideLoading();
                                delegate.showToast(msg);
                                delegate.onLoginOut();
                            } else {
                                delegate.hideLoading();
                                delegate.showToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // This callback has no onFinish override, so every failure branch,
                            // parse errors included, has to hide loading itself.
                            delegate.hideLoading();
                        }
                    }
                });
    }

    /*
     * 开始或关闭直播
     */
    public void onStartOrStopLiveAction(int status) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", getUid());
        params.put("token", getToken());
        params.put("live_id", "" + delegate.getLiveId());
        // In the callback, status 2 leads to the token fetch and any other value is handled as a
        // stop; for example, status 1 with recording on ends in onLiveRecordStopAction.
        params.put("status", "" + status);
        OkGo.<String>post(HttpUrls.LIVE_URL.LIVE_START_STOP_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(params))
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "开始或关闭直播：" + response.body());
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            if (code == 200) {
                                if (status == 2) {
                                    getLiveTokenAction();
                                } else {
                                    // With recording on, the stop is reported only after the
                                    // cloud-recording delete call returns, from its own callback.
                                    if (isRecordLive) {//录播
                                        onLiveRecordStopAction();
                                    } else {
                                        delegate.onStopLiveSuccess();
                                    }
                                }
                            } else if (code == 501) {
                                delegate.showToast(msg);
                                delegate.onLoginOut();
                            } else {
                                delegate.showToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // OkGo calls onFinish after success and after error alike, so loading is
                        // hidden whatever the outcome.
                        delegate.hideLoading();
                    }
                });
    }

    /*
     * 获取声网token
     */
    public void getLiveTokenAction() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", getUid());
        params.put("room_number", delegate.getRoomNumber());
        OkGo.<String>post(HttpUrls.LIVE_URL.LIVE_AGORA_TOKEN_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(params))
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "获取声网直播token：" + response.code());
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            if (code == 200) {
                                JSONObject data = object.getJSONObject("data");
                                String token = data.getString("token");
                                // The delegate receives the token before recording is requested,
                                // so joining the channel does not wait for the recording call.
                                delegate.onStartLiveSuccess(token);

                                Log.e("TAG", "onSuccess: " + isRecordLive);
                                if (isRecordLive) {//是否开启录制
                                    creatLubo();
                                }
                            } else if (code == 501) {
                                delegate.showToast(msg);
                                delegate.onLoginOut();
                            } else {
                                delegate.showToast(msg);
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

    /*
     * 开始录制
     */
    private void onLiveRecordAction(String swToken) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", getUid());
        params.put("token", getToken());
        params.put("room_number", delegate.getRoomNumber());
        // swToken is sent unchanged as the sw_token field.
        params.put("sw_token", swToken);
        OkGo.<String>post(HttpUrls.LIVE_URL.LIVE_RECORD_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(params))
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "直播开始录制：" + response.body());
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            if (code == 200) {
                                JSONObject data = object.getJSONObject("data");
                                // If sid is missing, getString throws after resourceId has already
                                // been stored, which leaves mRecordResId set and mSid still empty.
                                mRecordResId = data.getString("resourceId");
                                mSid = data.getString("sid");
                            } else if (code == 501) {
                                delegate.showToast(msg);
                                delegate.onLoginOut();
                            } else {
                                delegate.showToast(msg);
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

    private void creatLubo() {
        HHLog.e("TAG", "创建录制任务：");
        // Sends OkGo form fields through HttpParams rather than the body built by
        // HttpUrls.getRequestBody, which the other calls in this class use.
        HttpParams params = new HttpParams();
        params.put("uid", getUid());
        params.put("token", getToken());
        params.put("live_id", "" + delegate.getLiveId());

        OkGo.<String>post(HttpUrls.BASE_URL + "/realVideoRecording/CreateCloudRecording")
                .tag(this)
                .params(params)
                .execute(new BaseCallback(delegate.getContext()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "创建录制任务：" + response.body());
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            // A 200 needs no action here; only failures reach the user.
                            if (code == 501) {
                                delegate.showToast(msg);
                                delegate.onLoginOut();
                            } else if (code != 200) {
                                delegate.showToast(msg);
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

    /*
     * 直播录制结束
     */
    private void onLiveRecordStopAction() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", getUid());
        params.put("token", getToken());
        params.put("live_id", "" + delegate.getLiveId());

        OkGo.<String>post(HttpUrls.BASE_URL + "/realVideoRecording/DeleteCloudRecording")
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(params))
                .execute(new BaseCallback(delegate.getContext()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "需要停止录制：" + response.body());
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            if (code == 200) {
                                delegate.onStopLiveSuccess();
                            } else if (code == 501) {
                                delegate.showToast(msg);
                                delegate.onLoginOut();
                            } else {
                                // Any failure other than 501 still reports the stop, so the live
                                // ends on the client even when the recording delete is refused;
                                // only 501 skips it.
                                delegate.onStopLiveSuccess();
                                delegate.showToast(msg);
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

    /*
     * 获取直播间总收入
     */
    public void getLiveTotalAction() {
        Map<String, String> params = new HashMap<>();
        // Only live_id is sent, with no uid or token.
        params.put("live_id", "" + delegate.getLiveId());
        OkGo.<String>post(HttpUrls.LIVE_URL.LIVE_LEBI_TOTAL_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(params))
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "直播收入：" + response.body());
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            // Codes other than 200, 501 included, are ignored without a toast and
                            // without hiding loading; sum_le_bi reaches the delegate as a string.
                            if (code == 200) {
                                JSONObject data = object.getJSONObject("data");
                                String sum_le_bi = data.getString("sum_le_bi");
                                delegate.setLiveTotal(sum_le_bi);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
