/*
 * Polls the audience count of the current live channel while the screen is alive. A TimingThread
 * ticks once a second into onLoading, which counts mIndex down. When the count reaches zero,
 * onLoading stops the timer, resets the count and sends a GET with the app id and room number in
 * the path and an authorization header. The request's onFinish restarts the timer, so the timer is
 * stopped while a request is in flight. onDestroy sets mDestroyed, which suppresses later results
 * and restarts.
 */
package com.valtavia.hangmusic.live.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BasePresenter;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.live.delegate.LiveOnlinePeopleDelegate;
import com.valtavia.hangmusic.utils.thread.TimingThread;
import com.wt.weiutils.HHLog;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveOnlinePeoplePresenter extends BasePresenter implements TimingThread.ITimingThreadListener {
    private LiveOnlinePeopleDelegate delegate;

    private TimingThread mTimingThread; //轮询在线人数的定时器
    /**
     * Counts down once per tick. Starting from 5, the ticks that see 5, 4, 3, 2 and 1 each
     * decrement it, and the sixth tick sees 0 and fires. That leaves about six seconds between the
     * end of one request and the start of the next.
     */
    private int mIndex = 5;  //距下次请求的剩余秒数
    private boolean mDestroyed;

    /**
     * The timer is configured here but not started. In this class it is started only from
     * onFinish, so an outside call to getOnLinePeopleAction is what begins the loop.
     */
    public LiveOnlinePeoplePresenter(LiveOnlinePeopleDelegate delegate) {
        this.delegate = delegate;
        if (mTimingThread == null) {
            mTimingThread = new TimingThread();
            mTimingThread.setThreadDelayMillis(1000); //间隔1s
            mTimingThread.setLoadListener(this);
        }
    }

    @Override
    public void onLoading() {
        HHLog.e("TAG","执行秒数："+mIndex);
        // Stopping the timer before requesting keeps the countdown from running while the request
        // is pending.
        if (mIndex <= 0) {
            mIndex = 5;
            mTimingThread.stopThread();
            //执行网络请求
            getOnLinePeopleAction();
        } else {
            mIndex--;
        }
    }

    //获取在线人数
    public void getOnLinePeopleAction() {
        String app_id = delegate.getContext().getString(R.string.agora_app_id);
        String auth = delegate.getContext().getString(R.string.agora_auth);
        HttpParams params = new HttpParams();
        params.put("appid", app_id);
        params.put("channelName", delegate.getRoomNumber());
        HttpHeaders headers = new HttpHeaders();
        headers.put("Content-Type", "application/json");
        headers.put("Authorization", auth);
        // The room number is read from the delegate on every call, so a room change is picked up
        // on the next poll.
        OkGo.<String>get(HttpUrls.LIVE_URL.LIVE_ONLINE_NUM_URL + "/" + app_id + "/" + delegate.getRoomNumber())
                .tag(this)
                .headers(headers)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A reply that arrives after onDestroy is dropped, so the delegate is not
                        // updated once it has been torn down.
                        if (mDestroyed) {
                            return;
                        }
                        HHLog.e("TAG", "直播间在线人数：" + response.body());
                        try {
                            JSONObject json = new JSONObject(response.body());
                            boolean success = json.getBoolean("success");
                            // When the success flag is false, the displayed count is left
                            // unchanged.
                            if (success) {
                                long total = json.getJSONObject("data").getLong("audience_total");
                                delegate.setLiveOnLineNum(total);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Calling stopThread then startThread restarts the countdown from the
                        // reset mIndex. After onDestroy the loop ends here instead.
                        if (mTimingThread != null && !mDestroyed) {
                            mTimingThread.stopThread();
                            mTimingThread.startThread();
                        }
                    }
                });
    }

    /**
     * Must be called when the screen goes away. Otherwise every finished request restarts the
     * timer and polling goes on.
     */
    public void onDestroy() {
        mDestroyed = true;
        if (mTimingThread != null) {
            mTimingThread.stopThread();
        }
    }
}
