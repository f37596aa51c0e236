/*
 * Shows the signed-in member's card counts, VIP title, expiry text and rich HTML content, and lets
 * them exchange year cards or open the upgrade and course-exchange screens. getMemberInfoAction
 * runs on every resume and fills the shared fields mYearCardNum, banNianNum and mUserType. change
 * and setRenewText then read those fields. An exchange goes from change to the dialog, then to
 * onExchangeAction, and on success back to getMemberInfoAction so the screen shows the new counts.
 */
package com.valtavia.hangmusic.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.course.act.CourseExchangeAct;
import com.valtavia.hangmusic.utils.RichTextUtils;
import com.valtavia.hangmusic.utils.dialog.InviteExchangeDialog;
import com.valtavia.hangmusic.video.tencent.utils.ToastUtil;
import com.valtavia.hangmusic.weight.BoldTextView;
import com.wt.weiutils.HHLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberExchangeAct extends BaseActivity {
	@BindView(R.id.tv_content)
	TextView tvContent;
	@BindView(R.id.tv_end_time)
	TextView tvEndTime;
	@BindView(R.id.tv_member)
	TextView tvMember;
	@BindView(R.id.tv_total)
	BoldTextView tvHuiNum;
	@BindView(R.id.tv_bannian_total)
	BoldTextView tvBanNianNum;
	@BindView(R.id.topLayout)
	LinearLayout topLayout;
	@BindView(R.id.tv_renew)
	TextView tvRenew;
	/**
	 * Created lazily on the first exchange attempt and reused afterwards; its callback dismisses
	 * it and passes the entered amount to onExchangeAction.
	 */
	InviteExchangeDialog mExchangeDialog;
	/**
	 * Taken from total_yearcard; stays at the default 0 until a successful response, so change
	 * refuses to open the dialog before data arrives.
	 */
	int mYearCardNum;
	int banNianNum;
	/**
	 * Taken from user_data.user_type on each refresh; it drives the renew label and whether the
	 * card-count layout is shown.
	 */
	private int mUserType = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.act_member_exchange;
	}

	@Override
	protected void initData() {

	}


	@Override
	protected void init() {
		setTitle("会员");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing here rather than in init means the counts update after returning from
		// UpGradeActivity or CourseExchangeAct.
		getMemberInfoAction();
	}

	/**
	 * Types 1, 2 and 3 each get their own upgrade label, and 4 or 5 hide the button; any other
	 * value leaves it visible with its current text.
	 */
	private void setRenewText() {
		tvRenew.setVisibility(View.VISIBLE);
		if (mUserType == 1) {
			tvRenew.setText("升级为会员");
		} else if (mUserType == 2) {
			tvRenew.setText("升级为校长");
		} else if (mUserType == 3) {
			tvRenew.setText("升级为院长");
		} else if (mUserType == 4 || mUserType == 5) {
			tvRenew.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.course_layout)
	public void onCourseClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putInt("courseType", 1);
		onIntent(CourseExchangeAct.class, bundle);
	}

	@OnClick(R.id.music_layout)
	public void onMusicClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putInt("courseType", 2);
		onIntent(CourseExchangeAct.class, bundle);
	}

	@OnClick(R.id.tv_renew)
	public void onRenewClick(View v) {
		onIntent(UpGradeActivity.class);
	}

	/**
	 * Both buttons share this handler: tv_exchange goes to change, tv_buy goes to UpGradeActivity,
	 * and any other id does nothing.
	 */
	@OnClick({R.id.tv_buy, R.id.tv_exchange})
	public void onClick(View view) {
		int i = view.getId();
		if (i != R.id.tv_exchange) {
			if (i == R.id.tv_buy) {
				onIntent(UpGradeActivity.class);
			}
		} else {
			change();
		}
	}

	public void change() {
		if (mYearCardNum == 0) {
			showToast("您没有可兑换的会员卡！");
		} else {
			if (mExchangeDialog == null) {
				mExchangeDialog = new InviteExchangeDialog(getContext(), new InviteExchangeDialog.IOnClick() {
					@Override
					public void click(String string) {
						mExchangeDialog.dismiss();
						onExchangeAction(string);
					}
				});
				mExchangeDialog.setCanceledOnTouchOutside(false);
			}
			// setMaxNum runs after every show, so a reused dialog always gets the latest count,
			// e.g. 3 if the last refresh reported 3 year cards.
			mExchangeDialog.show();
			mExchangeDialog.setMaxNum(mYearCardNum);
		}

	}

	/**
	 * 兑换半年卡操作
	 *
	 * @param num 兑换数量
	 */
	private void onExchangeAction(String num) {
		// The amount is sent exactly as the dialog returned it, as a string.
		Map<String, String> params = new HashMap<>();
		params.put("uid", getUid());
		params.put("token", getToken());
		params.put("num", num);
		OkGo.<String>post(HttpUrls.OTHER_URL.OTHER_EXCHANGE_CARD_URL)
				.tag(this)
				.upRequestBody(HttpUrls.getRequestBody(params))
				.execute(new BaseCallback(getContext(), "") {
					@Override
					public void onSuccess(Response<String> response) {
						HHLog.e("TAG", "兑换半年卡：" + response.body());
						try {
							JSONObject object = new JSONObject(response.body());
							int code = object.getInt("code");
							String msg = object.getString("msg");
							// The server message is toasted for every parsed reply; code 200 adds
							// a local toast and refetches, and 501 signs the user out.
							showToast(msg);
							if (code == 200) {
								ToastUtil.toastShortMessage("兑换成功");
								getMemberInfoAction();
							} else if (code == 501) {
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
	 * Loads the member summary; only code 200 updates the UI, while 501 logs out and any other
	 * code closes the screen.
	 */
	private void getMemberInfoAction() {
		Map<String, String> params = new HashMap<>();
		params.put("uid", getUid());
		params.put("token", getToken());
		OkGo.<String>post(HttpUrls.OTHER_URL.MEMBER_EXCHANGE_URL)
				.tag(this)
				.upRequestBody(HttpUrls.getRequestBody(params))
				.execute(new BaseCallback(getContext(), "") {

					@Override
					public void onSuccess(Response<String> response) {
						HHLog.e("TAG", "会员兑换：" + response.body());
						try {
							JSONObject object = new JSONObject(response.body());
							int code = object.getInt("code");
							String msg = object.getString("msg");
							if (code == 200) {
								JSONObject object1 = object.getJSONObject("data");
								String content = object1.getString("content");
								object1.getString("end_time");
								JSONObject userObject = object1.getJSONObject("user_data");
								// optInt yields 0 when a key is absent, which change treats as
								// having no cards.
								mYearCardNum = userObject.optInt("total_yearcard");
								banNianNum = userObject.optInt("total_banyear_card");
								mUserType = userObject.optInt("user_type");
								setRenewText();
								// Types 1 and 2 hide the whole card-count block; every other type
								// shows both counts.
								if (mUserType == 1 || mUserType == 2) {
									topLayout.setVisibility(View.GONE);
								} else {
									topLayout.setVisibility(View.VISIBLE);
									tvHuiNum.setText("剩余会员卡数量：" + mYearCardNum + " 张");
									tvBanNianNum.setText("剩余半年卡数量：" + banNianNum + " 张");
								}

								RichTextUtils.showRichHtmlWithImageContent(tvContent, content);

								// The expiry format follows vip_title.user_type, not mUserType.
								// Types 3, 4 and 5 show vip_date_title as is; others get a prefix,
								// and an empty value hides the view.
								JSONObject oo = object1.getJSONObject("vip_title");
								int uType = oo.getInt("user_type");
								String title = oo.getString("title");
								tvMember.setText(title);
								String endTime = object1.optString("vip_date_title");
								if (endTime.isEmpty()) {
									tvEndTime.setVisibility(View.GONE);
								} else {
									tvEndTime.setVisibility(View.VISIBLE);
								}
								if (uType == 3 || uType == 4 || uType == 5) {
									tvEndTime.setText(endTime);
								} else {
									tvEndTime.setText("到期时间 " + endTime);
								}
							} else if (code == 501) {
								showToast(msg);
								onLoginOut();
							} else {
								showToast(msg);
								// Closes the activity 500 ms after the error toast.
								new Handler() {
									@Override
									public void handleMessage(Message msg) {
										super.handleMessage(msg);
										finish();
									}
								}.sendEmptyMessageDelayed(0, 500);
							}
						} catch (JSONException e) {
							// A missing required key or malformed body makes getInt, getString or
							// getJSONObject throw. The trace is printed and the views keep their
							// previous values.
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						hideLoading();
					}
				});
	}
}
