/*
 * Runs the chat panel of a live room: initData joins a WebSocket for the room and user, and
 * messages delivered to setMsgList fill a list that scrolls to its newest entry. Typed text goes
 * out as JSON with type "2", and reward announcements go out with type "3". The reward dialog is
 * built on the first tap of the reward button, and RewardPresenter loads the gifts and sends
 * rewards. After a successful reward the fragment refreshes the gift count through OkGo and the
 * le_bi balance through HttpUtil, whose result reaches a main-thread Handler. The room number,
 * live id and details setters must run before initData and before any reward is sent, since those
 * paths read them.
 */
package com.valtavia.hangmusic.live.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.gcssloop.widget.PagerGridLayoutManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base.Config;
import com.valtavia.hangmusic.base.Share;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BaseFragment;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.course.adapter.CourseRewardAdapter;
import com.valtavia.hangmusic.course.delegate.RewardDelegate;
import com.valtavia.hangmusic.course.presenter.RewardPresenter;
import com.valtavia.hangmusic.course.resp.RewardResp;
import com.valtavia.hangmusic.live.delegate.LiveOnlinePeopleDelegate;
import com.valtavia.hangmusic.live.presenter.LiveOnlinePeoplePresenter;
import com.valtavia.hangmusic.live.resp.LiveDetailsResp;
import com.valtavia.hangmusic.live.resp.MsgBean;
import com.valtavia.hangmusic.live.socket.ISocketCallback;
import com.valtavia.hangmusic.live.socket.WebSocketHelper;
import com.valtavia.hangmusic.login.CodeActivity;
import com.valtavia.hangmusic.user.activity.LebiActivity;
import com.valtavia.hangmusic.utils.dialog.CourseRewardDialog;
import com.valtavia.hangmusic.weight.BoldTextView;
import com.wt.weiutils.HHLog;
import com.wt.weiutils.utils.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback target for the socket helper, the reward presenter and the online-count
 * presenter, so each of them calls back into the methods overridden here.
 */
public class LiveChatFragment extends BaseFragment
        implements ISocketCallback,
        RewardDelegate,
        LiveOnlinePeopleDelegate {

    /**
     * These views are injected by ButterKnife from the layout returned by getRootLayoutResID, so
     * they are usable once initView runs.
     */
    @BindView(R.id.recyclerView)
    RecyclerView rvChat;
    @BindView(R.id.et_send_content)
    EditText etSendContent;
    @BindView(R.id.tv_people_count)
    TextView tvPeopleCount;

    @BindView( R.id.tvTextViewNum)
    BoldTextView tvTextViewNum;

    /**
     * Holds the last gift_number string from getNum and is null until the first successful
     * response; both the dialog setup and the getNum callback read it to label the gift count.
     */
    String num;

    private LiveDetailsResp mDetails;
    private CourseRewardDialog mRewardDialog;
    private CourseRewardAdapter mRewardAdapter;
    private LiveChatAdapter mChatAdapter;
    /**
     * Both views live inside the reward dialog and stay null until it is first shown, which is why
     * the network callbacks check them for null.
     */
    private TextView tvBalance,tvNum;
    private RewardPresenter mRewardPresenter;
    private LiveOnlinePeoplePresenter mOnlinePresenter;

    /**
     * Both default to empty strings; liveId is sent as target_id by getNum.
     */
    private String mRoomNumber = "";
    private String liveId = "";


    /**
     * Must be called before initData, because initWebSocket reads the room number through
     * getRoomNumber.
     */
    public void setRoomNumber(String number) {
        mRoomNumber = number;
    }

    /**
     * Stores the id as text, e.g. 42 becomes "42", ready for the request map in getNum.
     */
    public void setLiveId(int id) {
        liveId = String.valueOf(id);
    }

    /**
     * The reward send listener reads getUid and getLive_id from these details without a null
     * check, so they must be set before a reward can be sent.
     */
    public void setLivedDetails(LiveDetailsResp details) {
        mDetails = details;
    }

    /**
     * Created lazily in initData and kept across later calls.
     */
    private WebSocketHelper mSocketHelper = null;

    @Override
    protected int getRootLayoutResID() {
        return R.layout.fragment_live_chat;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initRecyclerView();
        // Shows a count of 0 until the online presenter reports through setLiveOnLineNum.
        setLiveOnLineNumText(0);
    }

    @Override
    protected void initData() {
        // The helper is reused if initData runs again, but initWebSocket is still called on every
        // run with the current room and uid.
        if (mSocketHelper == null) {
            mSocketHelper = new WebSocketHelper(this);
        }
        mSocketHelper.initWebSocket(getRoomNumber(), getUid());
        if (mOnlinePresenter == null) {
            mOnlinePresenter = new LiveOnlinePeoplePresenter(this);
        }
        // Starts the online-count request and the gift-count request; their results come back
        // through setLiveOnLineNum and the OkGo callback.
        mOnlinePresenter.getOnLinePeopleAction();
        getNum();

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();

    }

    private void initRecyclerView() {
        rvChat.setLayoutManager(new LinearLayoutManager(getContext()));
        mChatAdapter = new LiveChatAdapter(rvChat);
        rvChat.setAdapter(mChatAdapter);
        rvChat.setItemAnimator(new DefaultItemAnimator());
        mChatAdapter.setOnItemChildClickListener(new onItemClickListener());
    }

    /**
     * Receives clicks on the btnFollow view of a chat row and resolves the clicked row's MsgBean
     * by its adapter position.
     */
    class onItemClickListener implements BGAOnItemChildClickListener {

        @Override
        public void onItemChildClick(ViewGroup viewGroup, View childView, int position) {
            MsgBean bean = mChatAdapter.getData().get(position);
            int id = childView.getId();
        }
    }

    @OnClick(R.id.iv_send)
    public void onSendCommentClick(View view) {
        onSendMessageAction();
    }

    /**
     * A user with an empty uid counts as logged out and is sent to CodeActivity instead of seeing
     * the reward dialog.
     */
    @OnClick(R.id.iv_reward)
    public void onCollectClick(View view) {
        if (getUid().isEmpty()){
            onIntent(CodeActivity.class);
            return;
        }


            show();
    }

 /**
  * The dialog is shown first because showRewardDialog creates mRewardAdapter, which setRewardList
  * needs; a cached non-empty reward list is shown at once, otherwise the presenter is asked to
  * load it.
  */
 public void show(){
     showRewardDialog();
     if (mRewardPresenter == null) {
         mRewardPresenter = new RewardPresenter(this);
     }
     List<RewardResp> list = mRewardPresenter.getRewardList();
     if (list.size() == 0) {
         mRewardPresenter.getRewardListAction();
     } else {
         setRewardList(list);
     }


 }
    /**
     * Posts uid, token, type "1" and target_id set to liveId; the request is tagged with this
     * fragment.
     */
    public void getNum() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", getUid());
        params.put("token", getToken());
        params.put("type", "1");
        params.put("target_id", liveId);
        OkGo.<String>post(HttpUrls.REWARD_URL.GET_LIVE_NUM_URL).tag(this)
                .upRequestBody(HttpUrls.getRequestBody(params))
                .execute(new BaseCallback(getContext(), "") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        try {
                            JSONObject json = new JSONObject(result);
                            int code = json.optInt("code");
                            // Only a response with code 200 updates anything; other codes leave
                            // num and the labels unchanged.
                            if (code == 200) {
                                JSONObject dataObj = json.optJSONObject("data");
                                if (dataObj != null) {

                                          // optString returns an empty string when gift_number is
                                          // missing, so after such a response num becomes ""
                                          // rather than null and the labels show the zero
                                          // fallback.
                                          num = dataObj.optString("gift_number");
                                            tvTextViewNum.setText(num);

                                }

                                    // tvNum exists only after the dialog has been opened once;
                                    // before that, the dialog setup reads num itself when it
                                    // builds the label.
                                    if (tvNum !=null) {



                                        if (num == null || num.equals("") || num.isEmpty()){

                                            tvNum.setText("0人打赏");
                                        }else {

                                            tvNum.setText(num+"人打赏");
                                        }

                                    }













                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });

    }


    @Override
    public void setLiveOnLineNum(long num) {
        setLiveOnLineNumText(num);
    }

    /**
     * For a count of 12 the label reads the fixed prefix followed by "12人".
     */
    public void setLiveOnLineNumText(long num) {
        tvPeopleCount.setText("当前直播间共 " + num + "人");
    }

    @Override
    public void setRewardBalance(float balance) {
        // The float is turned into text by concatenation, e.g. 3.5f becomes "3.5"; tvBalance is
        // used without a null check, so this must only run after the dialog exists.
        tvBalance.setText(balance + "");
    }

    @Override
    public void sendRewardSuccess() {
        // Builds the announcement from the selected reward, e.g. a send count of 3 and the title X
        // give " 送出了 3 个 X".
        RewardResp reward = mRewardPresenter.getSelectBReward();
        String content = " 送出了 " + reward.getSendCount() + " 个 " + reward.getTitle();
        String json = content;
        try {
            // Type "3" marks a reward announcement, where plain chat uses "2"; if building the
            // JSON throws, the plain content text is sent instead.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", getNickName());
            jsonObject.put("content", content);
            jsonObject.put("roomid", getRoomNumber());
            jsonObject.put("type", "3");
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // the last character is dropped before sending
        String messageJson = json.substring(0, json.length() - 1);
        HHLog.e("TAG", "发送消息>>>>>>>>>>>>>" + messageJson);
        mSocketHelper.sendMsg(messageJson);
        // Refreshes the gift count, the le_bi balance and the dialog's own data after a reward,
        // since each of them changes.
        getNum();
        getLeNum();

        // mRewardDialog is non-null here, because a reward can only be sent from inside the
        // dialog.
        mRewardDialog.getLeBi();
        mRewardDialog.getShangList();
    }

    @Override
    public String getRoomNumber() {
        return mRoomNumber;
    }

    private String getEditContent() {
        // The text is trimmed, so input made only of spaces counts as empty and is rejected.
        return etSendContent.getText().toString().trim();
    }

    private void onSendMessageAction() {
        String message = getEditContent();
        if (message.isEmpty()) {
            showToast("请输入需要发送的内容");
            return;
        }
        // The input box is cleared before the JSON is built and sent, so it empties even when
        // serialization falls back to the plain text.
        etSendContent.setText("");

        String json = message;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", getNickName());
            jsonObject.put("content", message);
            jsonObject.put("roomid", getRoomNumber());
            jsonObject.put("type", "2");
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // the last character is dropped before sending
        String messageJson = json.substring(0, json.length() - 1);
        HHLog.e("TAG", "发送消息>>>>>>>>>>>>>" + messageJson);
        mSocketHelper.sendMsg(messageJson);
    }

    @Override
    public void setMsgList(List<MsgBean> list) {
        // Replaces the whole list and then jumps to the last row so the newest message is in view.
        mChatAdapter.setData(list);
        rvChat.scrollToPosition(mChatAdapter.getItemCount() - 1);
    }

    @Override
    public void setRewardList(List<RewardResp> list) {
        mRewardAdapter.setData(list);
    }

    /**
     * Binds each message as the name followed by "：" and then the content, with both texts in the
     * color the model supplies.
     */
    static class LiveChatAdapter extends BGARecyclerViewAdapter<MsgBean> {

        public LiveChatAdapter(RecyclerView recyclerView) {
            super(recyclerView, R.layout.fragment_live_chat_item);
        }

        @Override
        protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
            // Registers btnFollow so that its clicks reach the listener set in initRecyclerView.
            helper.setItemChildClickListener(R.id.btnFollow);
        }

        @Override
        protected void fillData(BGAViewHolderHelper helper, int position, MsgBean model) {
            TextView tvUsername = helper.getTextView(R.id.tv_username);
            int color = model.getMsgColor();
            tvUsername.setText(model.getName() + "：");
            tvUsername.setTextColor(color);
            TextView tvMsg = helper.getTextView(R.id.tv_msg);
            tvMsg.setText(model.getContent());
            tvMsg.setTextColor(color);
        }

    }

    //显示打赏列表
    private void showRewardDialog() {
        // The dialog, its listeners and its views are set up only once; later calls just show the
        // existing dialog again.
        if (mRewardDialog == null) {
            mRewardDialog = new CourseRewardDialog(getContext(), new CourseRewardDialog.OnClick() {

                @Override
                public void click(View view) {
                    //跳转乐币
                    onIntent(LebiActivity.class);
                }
            });
           mRewardDialog. setCode(2);
            mRewardDialog. setShangId("");
            mRewardDialog.setOnSendListener(new CourseRewardDialog.onSendListener() {
                @Override
                public void onSendClick(int sendNum) {
                    // Sends the reward currently selected in the presenter to the live host taken
                    // from mDetails, with the count chosen in the dialog.
                    int rewardId = mRewardPresenter.getSelectBReward().getId();
                    mRewardPresenter.sendRewardAction(1,
                            mDetails.getUid(),
                            rewardId,
                            sendNum,
                            mDetails.getLive_id()+"",
                            2);
                }
            });
            mRewardDialog.setCanceledOnTouchOutside(true);
            mRewardDialog.show();

            // The balance and count views are looked up from the dialog right after show(); the
            // balance starts at "0.00" until getLeNum or the presenter updates it.
            tvBalance = mRewardDialog.findViewById(R.id.tv_balance);
            tvBalance.setText("0.00");
            tvNum = mRewardDialog.findViewById(R.id.textNum);
            if (num == null || num.equals("") || num.isEmpty()){
                tvNum.setText("0人打赏");
            }else {

                tvNum.setText(num+"人打赏");
            }

            RecyclerView rvContent = mRewardDialog.findViewById(R.id.recyclerView);
            // Two rows by four columns, paged horizontally, gives eight rewards per page.
            rvContent.setLayoutManager(new PagerGridLayoutManager(2, 4, PagerGridLayoutManager.HORIZONTAL));
            mRewardAdapter = new CourseRewardAdapter(rvContent);
            rvContent.setAdapter(mRewardAdapter);
            rvContent.setItemAnimator(new DefaultItemAnimator());
            mRewardAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
                @Override
                public void onItemChildClick(ViewGroup viewGroup, View childView, int position) {
                    RewardResp reward = mRewardAdapter.getData().get(position);
                    // Selecting a reward is left to the presenter, which receives the adapter so
                    // it can refresh the selection state.
                    mRewardPresenter.onCheckRewardSelectStatus(mRewardAdapter, reward);
                }
            });

        } else  {
            mRewardDialog.show();
        }
    }


    /**
     * Runs on the main looper so the balance view can be updated from the HttpUtil result; only
     * messages whose what equals USER_DATE_CODE, the code passed in getLeNum, are handled.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i("yang","--------" + msg.obj);
            if (msg.what == Config.Companion.getUSER_DATE_CODE()) {
                try {
                    JSONObject json = new JSONObject((String) msg.obj);
                    if (json.optInt("code") == 200) {

                        JSONObject dataObj = json.optJSONObject("data");
                        JSONObject userInfoObj = dataObj.optJSONObject("userinfo");
                        // The balance is kept in textLeNum and applied to tvBalance only when the
                        // dialog and its view already exist.
                        textLeNum = userInfoObj.optString("le_bi");

                           if (mRewardDialog !=null) {

                               if (tvBalance != null){

                                   tvBalance.setText(textLeNum);
                               }

                           }

                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };
    /**
     * Starts at "0.00", the same text the dialog shows before any balance arrives.
     */
    String textLeNum = "0.00";

    //获取乐币
    private void getLeNum() {

        // Posts a JSON body with uid, token and screen_type "2"; the reply is delivered to handler
        // with what set to USER_DATE_CODE.
        JSONObject json = new JSONObject();
        try {

            json.put("uid", Share.Companion.getUid(getContext()));
            json.put("token", Share.Companion.getToken(getContext()));
            json.put("screen_type", "2");

            HttpUtil.getInstance().postJson(Config.Companion.getUSER_DATE_URL(), json.toString(),
                    Config.Companion.getUSER_DATE_CODE(), "", handler);
        } catch (
                JSONException e) {
            e.printStackTrace();
        }

    }



    @Override
    public void setDaShangNum(String num) {

    }

    /**
     * Disconnects the socket and then destroys the helper, releases the online presenter, and
     * dismisses the reward dialog only if it is still on screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSocketHelper != null) {
            mSocketHelper.onDisConnect();
            mSocketHelper.onDestroy();
        }
        if (mOnlinePresenter != null) {
            mOnlinePresenter.onDestroy();
        }
        if (mRewardDialog != null && mRewardDialog.isShowing()) {
            mRewardDialog.dismiss();
        }
    }
}
