/*
 * Bottom dialog for sending a reward. It shows the user's balance, the avatars of up to three
 * recent rewarders, and a count the user steps between 1 and 100000. initData fires two JSON POST
 * requests through HttpUtil, each tagged with a Config code. The replies come back to handler,
 * which tells them apart by msg.what and writes the balance and the avatars. code and shangId must
 * be set through their setters before the list is requested, because both go into that request and
 * into the intent for ShowDaShangActivity. Sending passes the count to onSendListener, and the
 * balance row goes to OnClick.
 */
package com.valtavia.hangmusic.utils.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.activity.ShowDaShangActivity;
import com.valtavia.hangmusic.base.Config;
import com.valtavia.hangmusic.base.Share;
import com.valtavia.hangmusic.info.ShangInfo;
import com.wt.weiutils.HHLog;
import com.wt.weiutils.utils.HttpUtil;
import com.wt.weiutils.utils.ImageUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseRewardDialog extends BaseDialog {
    /**
     * Count to send; the reduce and add buttons keep it between 1 and 100000.
     */
    private int mSendNum = 1;
    private TextView tvRewardNum;
    private OnClick onClick;

    private ImageView  imageView1;
    private ImageView  imageView2;
    private ImageView  imageView3;


    private TextView textNum;
    /**
     * Sent as "type" in the list request and as the "code" extra; it stays 0 unless setCode is
     * called.
     */
    private int code;
    /**
     * Sent as "return_id" in the list request and as the "id" extra; it is null until setShangId
     * is called.
     */
    private String shangId;

    Context context;


    private TextView   tvBalance;
    /**
     * Optional; when it is unset, the send button does nothing beyond logging.
     */
    private onSendListener mSendListener;
    public CourseRewardDialog(Context context, OnClick onClick) {
        super(context);
        this.onClick = onClick;
        this.context=context;
    }

    public interface onSendListener{
        void onSendClick(int sendNum);
    }
    public void setOnSendListener(onSendListener sendListener){
        this.mSendListener=sendListener;
    }

    @Override
    protected void initWindow() {
        windowDeploy(-1f, -2f, Gravity.BOTTOM);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dialog_course_reward;
    }

    @Override
    protected void initView() {
        tvRewardNum = getView(R.id.tv_send_num);
        // Shows the starting count of 1 before any tap.
        tvRewardNum.setText(String.valueOf(mSendNum));
        textNum=getView(R.id.textNum);
        tvBalance = getView(R.id.tv_balance);


        imageView1=getView(R.id.imageView1);
        imageView2=getView(R.id.imageView2);
        imageView3=getView(R.id.imageView3);
        setOnClickListener(R.id.balance_layout);
        setOnClickListener(R.id.iv_reduce);
        setOnClickListener(R.id.iv_add);
        setOnClickListener(R.id.btn_send);
        setOnClickListener(R.id.textNum);
    }



    /**
     * Bound to the main Looper, so handleMessage runs on the UI thread and may update the views
     * directly.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Balance reply: on status 200 the le_bi value replaces textLeNum. The text view is
            // set even if data or userinfo is missing, and in that case it keeps the last value,
            // "0.00" at first.
            if (msg.what == Config.Companion.getUSER_DATE_CODE()) {
                try {
                    JSONObject o1 = new JSONObject((String) msg.obj);
                    // This local code is the reply status and hides the field of the same name.
                    int code = o1.optInt("code");

                    if (code == 200) {
                        JSONObject data = o1.optJSONObject("data");
                        if (data != null) {
                            JSONObject userinfo = data.optJSONObject("userinfo");
                            if (userinfo != null) {
                                textLeNum=userinfo.optString("le_bi");
                            }
                        }
                        tvBalance.setText(textLeNum);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reward list reply: this is tested with its own if rather than else, so both codes
            // are checked on every message.
            if (msg.what == Config.Companion.getGET_SHANG_DETAILS_CODE()) {
                String info = (String) msg.obj;
                Log.i("yang","--------"+info);
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        String data = jsonObject.optString("data");

                        if (data!=null){
                            // Only a JSON array is parsed into ShangInfo items; any other form of
                            // data is ignored.
                            if (data.startsWith("[")){
                                Gson gson=new Gson();
                                List<ShangInfo> list = gson.fromJson(data, new TypeToken<List<ShangInfo>>() {}.getType());
                                int count = list.size();


                                // Fills one avatar per item, in list order. Zero items, or more
                                // than three, load no image at all, and slots without an item keep
                                // whatever they showed before.
                                switch (count){
                                    case 1:
                                        ImageUtil.getInstance().loadCircleCropImage(context, imageView1,list.get(0).getHead_img(),0);
                                        break;
                                    case 2:
                                        ImageUtil.getInstance().loadCircleCropImage(context, imageView1,list.get(0).getHead_img(),0);
                                        ImageUtil.getInstance().loadCircleCropImage(context, imageView2,list.get(1).getHead_img(),0);
                                        break;
                                    case 3:
                                        ImageUtil.getInstance().loadCircleCropImage(context, imageView1,list.get(0).getHead_img(),0);
                                        ImageUtil.getInstance().loadCircleCropImage(context, imageView2,list.get(1).getHead_img(),0);
                                        ImageUtil.getInstance().loadCircleCropImage(context, imageView3,list.get(2).getHead_img(),0);
                                        break;
                                }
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
    protected void initData() {
        //获取乐币
        getLeBi();
        //打赏列表
        getShangList();
    }


    /**
     * Asks for page 1 with 3 entries, one per avatar slot; page and num are sent as strings.
     */
    public void getShangList(){
        JSONObject jsonObject=new JSONObject();

        try {
            jsonObject.put("type",code);
            jsonObject.put("return_id",shangId);
            jsonObject.put("page","1");
            jsonObject.put("num","3");
        Log.i("yang","------"+jsonObject.toString());
            HttpUtil.getInstance().postJson(Config.Companion.getGET_SHANG_DETAILS_URL(),jsonObject.toString(), Config.Companion.getGET_SHANG_DETAILS_CODE(), "",handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Requests the user's data with the stored uid and token; only the le_bi field of the reply is
     * used.
     */
    public void getLeBi() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", Share.Companion.getUid(context));
            jsonObject.put("token",Share.Companion.getToken(context));
            jsonObject.put("screen_type", "2");
            HttpUtil.getInstance().postJson(Config.Companion.getUSER_DATE_URL(), jsonObject.toString(), Config.Companion.getUSER_DATE_CODE(), "",handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Last known balance text shown by tvBalance; it is written only from the handler.
     */
    String textLeNum="0.00";

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.balance_layout:
                if (onClick != null) {
                    onClick.click(v);
                }
                break;
            case R.id.iv_reduce://数量减
                // Stops at 1, so the count never drops to 0.
                if (mSendNum <= 1) {
                    return;
                }
                mSendNum--;
                tvRewardNum.setText(String.valueOf(mSendNum));
                break;

            case R.id.iv_add://数量加
                // The check runs before the increment, so 99999 still steps up to 100000, and
                // 100000 is then the ceiling.
                if (mSendNum > 99999) {
                    return;
                }
                mSendNum++;
                tvRewardNum.setText(String.valueOf(mSendNum));
                break;

            case R.id.btn_send://送出
                HHLog.e("TAG", "送出礼物数量：" + mSendNum + "");
                if (mSendListener!=null){
                mSendListener.onSendClick(mSendNum);
                }
                break;
            case R.id.textNum:
                // Opens the full reward list with the same code and id used for the three-item
                // request.
                Intent intent=new Intent(getContext(), ShowDaShangActivity.class);
                intent.putExtra("code",code);
                intent.putExtra("id",shangId);
                getContext().startActivity(intent);
                break;
        }
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getShangId() {
        return shangId;
    }

    public void setShangId(String shangId) {
        this.shangId = shangId;
    }

    public interface OnClick {
        void click(View view);
    }
}
