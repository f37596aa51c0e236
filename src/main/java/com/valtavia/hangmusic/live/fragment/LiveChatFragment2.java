/*
 * Runs the chat and gift panel of a live room. Incoming chat lines arrive through notifyMsg. The
 * user's own text and gifts are wrapped as JSON, echoed locally as lines from "我" and passed to
 * the host activity's sendMsgAction. Gifting goes through a CourseRewardDialog built on first use
 * and a RewardPresenter that calls back into setRewardList, setRewardBalance and
 * sendRewardSuccess. After a gift, getNum and getLeNum refresh the gift count and the balance over
 * HTTP. The room number, live id and details setters should run first, because those values feed
 * outgoing messages and gift requests.
 */
package com.valtavia.hangmusic.live.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.baseadapter.BGARVVerticalScrollHelper;
import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.gcssloop.widget.PagerGridLayoutManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.valtavia.hangmusic.base.Config;
import com.valtavia.hangmusic.base.Share;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BaseFragment;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.course.adapter.CourseRewardAdapter;
import com.valtavia.hangmusic.course.delegate.RewardDelegate;
import com.valtavia.hangmusic.course.presenter.RewardPresenter;
import com.valtavia.hangmusic.course.resp.RewardResp;
import com.valtavia.hangmusic.live.resp.LiveDetailsResp;
import com.valtavia.hangmusic.live.resp.MsgBean;
import com.valtavia.hangmusic.live.tencent.TencentLiveAudienceAct2;
import com.valtavia.hangmusic.live.tencent.TencentLiveAudienceAct3;
import com.valtavia.hangmusic.live.tencent.msg.TCChatEntity;
import com.valtavia.hangmusic.live.tencent.widget.InputTextMsgDialog;
import com.valtavia.hangmusic.login.CodeActivity;
import com.valtavia.hangmusic.user.activity.LebiActivity;
import com.valtavia.hangmusic.utils.dialog.CourseRewardDialog;
import com.valtavia.hangmusic.weight.BoldTextView;
import com.wt.weiutils.HHLog;
import com.wt.weiutils.R;
import com.wt.weiutils.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat panel of a live room. It lists chat lines, sends text through the input dialog and gifts
 * through the reward dialog, and shows the audience and gift counts. Outgoing messages go out by
 * casting getContext() to an audience activity, so the fragment only works when hosted by those
 * activity types (TencentLiveAudienceAct2 or 3).
 */
public class LiveChatFragment2 extends BaseFragment implements RewardDelegate, InputTextMsgDialog.OnTextSendListener {

	/**
	 * Bound by LiveChatFragment2_ViewBinding; used by notifyPeopleNum, which initView calls with 0
	 * so the label never starts empty.
	 */
	@BindView(com.valtavia.hangmusic.R.id.tv_people_count)
	TextView tvPeopleCount;
	/**
	 * Uses the recyclerView id from the utils library's R, which must match the id used in the
	 * binding class.
	 */
	@BindView(R.id.recyclerView)
	RecyclerView rvChat;
	/**
	 * Shows the gift count returned by getNum.
	 */
	@BindView(com.valtavia.hangmusic.R.id.tvTextViewNum)
	BoldTextView tvTextViewNum;

	/**
	 * Written into the "roomid" field of each outgoing JSON message; stays empty until
	 * setRoomNumber is called.
	 */
	private String mRoomNumber = "";
	// 打赏弹窗
	private CourseRewardDialog mRewardDialog;
	/**
	 * Found inside the reward dialog the first time it is built; null until then, so the handler
	 * checks it before writing the balance.
	 */
	private TextView tvBalance;
	/**
	 * Gift-count label inside the reward dialog; getNum writes it only if the dialog has already
	 * been built.
	 */
	private TextView tvNum;
	private CourseRewardAdapter mRewardAdapter;
	/**
	 * Supplies the receiver uid and live id for gift requests, so setLivedDetails must run before
	 * the user sends a gift.
	 */
	private LiveDetailsResp mDetails;
	/**
	 * Kept as a string because it goes straight into the "target_id" request parameter; the int
	 * from setLiveId is converted once.
	 */
	private String liveId = "";
	private RewardPresenter mRewardPresenter;
	private LiveChatAdapter mChatAdapter;
	private InputTextMsgDialog mInputTextMsgDialog;
	/**
	 * Backing list for the chat adapter; notifyMsg appends to it and trims the oldest entries.
	 */
	private ArrayList<MsgBean> mArrayListChatEntity = new ArrayList<>();
	private BGARVVerticalScrollHelper mScrollHelper = null;

	public void setRoomNumber(String roomNumber) {
		mRoomNumber = roomNumber;
	}

	public void setLiveId(int live_id) {
		this.liveId = String.valueOf(live_id);
	}

	public void setLivedDetails(LiveDetailsResp details) {
		this.mDetails = details;
	}

	@Override
	protected int getRootLayoutResID() {
		return com.valtavia.hangmusic.R.layout.fragment_live_chat2;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// The adapter and scroll helper must exist before notifyMsg can be called.
		initRecyclerView();

		notifyPeopleNum(0);

		// The dialog is built once and reused; showInputMsgDialog only resizes and shows it.
		mInputTextMsgDialog = new InputTextMsgDialog(getContext(), com.valtavia.hangmusic.R.style.TRTCLiveRoomInputDialog);
		mInputTextMsgDialog.setmOnTextSendListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
	}

	@Override
	protected void onVisibleToUser() {
		super.onVisibleToUser();
	}

	/**
	 * The scroll helper is tied to the same RecyclerView so notifyMsg can scroll to the newest
	 * line after each update.
	 */
	private void initRecyclerView() {
		rvChat.setLayoutManager(new LinearLayoutManager(getContext()));
		mChatAdapter = new LiveChatAdapter(rvChat);
		rvChat.setAdapter(mChatAdapter);
		rvChat.setItemAnimator(new DefaultItemAnimator());
		// Receives taps on each row's iv_person_thumb, which the adapter registers in
		// setItemChildListener.
		mChatAdapter.setOnItemChildClickListener(new onItemClickListener());
		mScrollHelper = BGARVVerticalScrollHelper.newInstance(rvChat);
	}

	/**
	 * 当前房间的房间号
	 */
	public String getRoomNumber() {
		return mRoomNumber;
	}

	public void notifyPeopleNum(long num) {
		tvPeopleCount.setText("当前直播间共 " + num + "人");
	}

	/**
	 * 通知列表更新
	 */
	public void notifyMsg(final TCChatEntity entity) {
		//数据过多时删除
		if (mArrayListChatEntity.size() > 1000) {
			// Trims in bulk rather than one item at a time: at 1001 entries, the loop removes the
			// 101 oldest down to 900, the new line makes 901, and no further trim happens until
			// the list passes 1000 again.
			while (mArrayListChatEntity.size() > 900) {
				mArrayListChatEntity.remove(0);
			}
		}
		MsgBean msg = new MsgBean();
		msg.setType(entity.getType());
		msg.setName(entity.getSenderName());
		msg.setContent(entity.getContent());
		// Name and message share the colour picked from the sender name, so the same sender keeps
		// the same colour.
		msg.setMsgColor(msg.getNameColor(entity.getSenderName()));

		mArrayListChatEntity.add(msg);

		// Hands the whole list to the adapter again, then scrolls to the last index, which is the
		// line just added.
		mChatAdapter.setData(mArrayListChatEntity);
		mScrollHelper.smoothScrollToPosition(mChatAdapter.getItemCount() - 1);
	}

	// 设置奖励列表
	@Override
	public void setRewardList(List<RewardResp> model) {
		// Uses mRewardAdapter, which exists only after showRewardDialog has built the dialog;
		// show() calls showRewardDialog first for this reason.
		mRewardAdapter.setData(model);
	}

	// 设置剩余金额
	@Override
	public void setRewardBalance(float balance) {
		tvBalance.setText(balance + "");
	}

	// 打赏成功
	@Override
	public void sendRewardSuccess() {
		// Reads the gift the presenter has marked as selected; the chat text uses its send count
		// and title, for example " 送出了 3 个 " plus the title.
		RewardResp rewardResp = mRewardPresenter.getSelectBReward();
		String msg = " 送出了 " + rewardResp.getSendCount() + " 个 " + rewardResp.getTitle();
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("name", getNickName());
			jsonObject.put("content", msg);
			jsonObject.put("roomid", getRoomNumber());
			// Type "3" marks a gift message, while typed chat uses "2"; if the JSON fails, msg
			// stays as the plain text.
			jsonObject.put("type", "3");
			msg = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HHLog.e("TAG", "发送消息>>>>>>>>>>>>>" + msg);

		TCChatEntity chatEntity = new TCChatEntity();
		// The local echo skips the JSON and shows the plain text under "我" with type 0.
		chatEntity.setSenderName("我");
		chatEntity.setContent(" 送出了 " + rewardResp.getSendCount() + " 个 " + rewardResp.getTitle());
		chatEntity.setType(0);
		notifyMsg(chatEntity);
		if (getContext() instanceof TencentLiveAudienceAct2) ( (TencentLiveAudienceAct2) getContext() ).sendMsgAction(msg); else ( (TencentLiveAudienceAct3) getContext() ).sendMsgAction(msg);

		// After a gift, refreshes the gift count and the balance, then has the dialog reload its
		// own balance and gift list.
		getNum();
		getLeNum();
		mRewardDialog.getLeBi();
		mRewardDialog.getShangList();

	}

	@Override
	public void onTextSend(String msg) {
		onSendMessageAction(msg);
	}

	/**
	 * Last gift count read by getNum; showRewardDialog reuses it when it first builds the dialog
	 * label.
	 */
	String num;

	@Override
	public void setDaShangNum(String num) {

	}

	/**
	 * Looks up the tapped row's MsgBean; no child view id is handled yet, so taps have no effect.
	 */
	class onItemClickListener implements BGAOnItemChildClickListener {
		@Override
		public void onItemChildClick(ViewGroup parent, View childView, int position) {
			MsgBean item = mChatAdapter.getData().get(position);
			switch (childView.getId()) {

			}

		}
	}

	/**
	 * 列表适配器
	 */
	class LiveChatAdapter extends BGARecyclerViewAdapter<MsgBean> {

		public LiveChatAdapter(RecyclerView recyclerView) {
			// Each row inflates fragment_live_chat_item.
			super(recyclerView, com.valtavia.hangmusic.R.layout.fragment_live_chat_item);
		}

		@Override
		protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
			helper.setItemChildClickListener(com.valtavia.hangmusic.R.id.iv_person_thumb);

		}

		@Override
		protected void fillData(BGAViewHolderHelper helper, int position, MsgBean model) {
			// The name gets a "：" suffix and the same colour resource as the message text.
			TextView tvUsername = helper.getTextView(com.valtavia.hangmusic.R.id.tv_username);
			tvUsername.setText(model.getName() + "：");
			tvUsername.setTextColor(mContext.getResources().getColor(model.getMsgColor()));

			TextView tvMsg = helper.getTextView(com.valtavia.hangmusic.R.id.tv_msg);
			tvMsg.setText(model.getContent());
			tvMsg.setTextColor(mContext.getResources().getColor(model.getMsgColor()));


		}
	}

	/**
	 * Both this icon and the tv_send_text view open the same input dialog.
	 */
	@OnClick(com.valtavia.hangmusic.R.id.iv_send)
	public void onSendCommentClick(View view) {
		showInputMsgDialog();
	}

	@OnClick(com.valtavia.hangmusic.R.id.tv_send_text)
	public void onSendTextClick(View v) {
		showInputMsgDialog();
	}

	@OnClick(com.valtavia.hangmusic.R.id.iv_gift)
	public void onCollectClick(View view) {
		// With no uid, opens CodeActivity instead of the reward dialog.
		if (getUid().isEmpty()) {
			onIntent(CodeActivity.class);
		} else {
			show();
		}
	}

	/**
	 * The dialog is shown before the presenter exists, so mRewardAdapter is ready by the time
	 * setRewardList runs, whether the list is already cached or arrives after getRewardListAction.
	 */
	public void show() {
		// 显示打赏弹窗
		showRewardDialog();
		// 请求数据
		if (mRewardPresenter == null)
			mRewardPresenter = new RewardPresenter(this);
		List<RewardResp> rewArdList = mRewardPresenter.getRewardList();
		if (rewArdList.size() == 0) {
			mRewardPresenter.getRewardListAction();
		} else {
			setRewardList(rewArdList);
		}
	}

	/**
	 * Posts uid, token, type "1" and the live id to GET_LIVE_NUM_URL, then shows the returned
	 * "gift_number" in tvTextViewNum and, if the dialog exists, in tvNum.
	 */
	public void getNum() {
		Map<String, Object> parma = new HashMap<String, Object>();
		parma.put("uid", getUid());
		parma.put("token", getToken());
		parma.put("type", "1");
		parma.put("target_id", liveId);
		( (PostRequest) OkGo.post(HttpUrls.REWARD_URL.GET_LIVE_NUM_URL).tag(this)
				.upRequestBody(HttpUrls.getRequestBody((Map) parma)) ).execute(new BaseCallback(getContext(), "") {
			@Override
			public void onSuccess(Response<String> response) {
				String result = response.body();
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Only code 200 is handled; other codes and JSON errors leave both labels as
					// they were.
					if (jsonObject.optInt("code") == 200) {
						JSONObject data = jsonObject.optJSONObject("data");
						if (data != null) {
							num = data.optString("gift_number");
							tvTextViewNum.setText(num);
						}
						if (tvNum != null) {
							// An empty or missing count shows "0人打赏"; a value such as "12" shows
							// "12人打赏".
							if (num != null && !num.equals("") && !num.isEmpty()) {
								tvNum.setText(num + "人打赏");
							} else {
								tvNum.setText("0人打赏");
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
		} );
	}

	/**
	 * Balance from the latest getLeNum reply; starts at "0.00", matching the dialog's first
	 * balance text.
	 */
	String textLeNum = "0.00";

	/**
	 * 发送消息到组件
	 */
	private void onSendMessageAction(String msg) {
		// Empty input shows a toast and sends nothing.
		if (msg.isEmpty()) {
			showToast("请输入需要发送的内容");
			return;
		}
		String sendMsg;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("name", getNickName());
			jsonObject.put("content", msg);
			jsonObject.put("roomid", getRoomNumber());
			// Type "2" marks typed chat; if the JSON cannot be built, the raw text is sent
			// instead.
			jsonObject.put("type", "2");
			sendMsg = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			sendMsg = msg;
		}
		HHLog.e("TAG", "发送消息>>>>>>>>>>>>>" + sendMsg);

		TCChatEntity chatEntity = new TCChatEntity();
		chatEntity.setSenderName("我");
		chatEntity.setContent(msg);
		chatEntity.setType(0);
		notifyMsg(chatEntity);
		// The JSON string goes to the host activity, while the local list already shows the plain
		// text.
		if (getContext() instanceof TencentLiveAudienceAct2) ( (TencentLiveAudienceAct2) getContext() ).sendMsgAction(sendMsg); else ( (TencentLiveAudienceAct3) getContext() ).sendMsgAction(sendMsg);
	}

	/**
	 * 展示聊天布局
	 */
	private void showInputMsgDialog() {
		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = mInputTextMsgDialog.getWindow().getAttributes();
		// Stretches the dialog to the full display width before each show.
		lp.width = display.getWidth(); //设置宽度
		mInputTextMsgDialog.getWindow().setAttributes(lp);
		mInputTextMsgDialog.setCancelable(true);

		// Asks for the soft keyboard to be visible when the dialog opens.
		mInputTextMsgDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		mInputTextMsgDialog.show();

	}

	/**
	 * 展示打赏布局
	 */
	private void showRewardDialog() {
		// Builds the dialog once and reuses it later; its labels and adapter are looked up only on
		// this first pass.
		if (mRewardDialog == null) {
			mRewardDialog = new CourseRewardDialog(getContext(), new CourseRewardDialog.OnClick() {
				@Override
				public void click(View v) {
					onIntent(LebiActivity.class);
				}
			});
			mRewardDialog.setCode(2);
			mRewardDialog.setShangId("");
			mRewardDialog.setOnSendListener(new CourseRewardDialog.onSendListener() {
				@Override
				public void onSendClick(int num) {
					int id = mRewardPresenter.getSelectBReward().getId();
					// The presenter is set by show() before this dialog is first shown, so it
					// exists when the user taps send; the gift goes to mDetails' uid for its live
					// id.
					mRewardPresenter.sendRewardAction(1, mDetails.getUid(), id, num, mDetails.getLive_id() + "", 2);
				}
			});
			mRewardDialog.setCanceledOnTouchOutside(true);
			// findViewById runs after show() here, once the dialog content is in place.
			mRewardDialog.show();
			tvBalance = mRewardDialog.findViewById(com.valtavia.hangmusic.R.id.tv_balance);
			tvBalance.setText("0.00");

			tvNum = mRewardDialog.findViewById(com.valtavia.hangmusic.R.id.textNum);
			if (num != null && !num.equals("") && !num.isEmpty()) {
				tvNum.setText(num + "人打赏");
			} else {
				tvNum.setText("0人打赏");
			}

			RecyclerView rvReward = mRewardDialog.findViewById(R.id.recyclerView);
			// Gifts are laid out in pages of 2 rows by 4 columns, paged horizontally.
			rvReward.setLayoutManager(new PagerGridLayoutManager(2, 4, PagerGridLayoutManager.HORIZONTAL) );
			rvReward.setAdapter(mRewardAdapter = new CourseRewardAdapter(rvReward));
			rvReward.setItemAnimator(new DefaultItemAnimator());

			mRewardAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
				@Override
				public void onItemChildClick(ViewGroup parent, View childView, int position) {
					RewardResp rewardResp = mRewardAdapter.getData().get(position);
					// The presenter updates which gift is selected in the adapter;
					// sendRewardSuccess and onSendClick later read that selection.
					mRewardPresenter.onCheckRewardSelectStatus(mRewardAdapter, rewardResp);
				}
			});
		} else {
			mRewardDialog.show();
		}
	}


	/**
	 * Posts uid, token and screen_type "2" to the user data URL; the reply goes to handler, which
	 * picks it out by USER_DATE_CODE.
	 */
	private void getLeNum() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uid", Share.Companion.getUid(getContext()));
			jsonObject.put("token", Share.Companion.getToken(getContext()));
			jsonObject.put("screen_type", "2");
			HttpUtil.getInstance().postJson(Config.Companion.getUSER_DATE_URL(), jsonObject.toString(), Config.Companion.getUSER_DATE_CODE(), "", handler);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Bound to the main looper so it can update tvBalance directly.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.i("yang", "--------" + msg.obj);
			if (msg.what == Config.Companion.getUSER_DATE_CODE()) {
				try {
					JSONObject jsonObject = new JSONObject((String) msg.obj);
					if (jsonObject.optInt("code") == 200) {
						JSONObject data = jsonObject.optJSONObject("data");
						JSONObject userinfo = data.optJSONObject("userinfo");
						// Reads "le_bi" from data.userinfo and writes it to the balance label only
						// if the reward dialog and its label exist.
						textLeNum = userinfo.optString("le_bi");
						if (mRewardDialog != null) {
							if (tvBalance != null) {
								tvBalance.setText(textLeNum);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses the reward dialog if it is still open when the fragment is destroyed.
		if (mRewardDialog != null && mRewardDialog.isShowing()) {
			mRewardDialog.dismiss();
		}
	}
}
