/*
 * Finishes a WeChat sign-in or share round trip. The WeChat SDK delivers the result to onResp.
 * Unless the stored share-or-login flag is 1, onResp trades the returned code for an access token,
 * fetches the user profile, then posts the union and open ids either to a bind endpoint (flag 2)
 * or to the app's third-party login endpoint. Each HTTP step is a chained Handler callback keyed
 * by a message what value: 111, then 222, then 88 or 99, with the last two landing in the shared
 * handler field. The unionid and openid fields written by the profile step are read again when
 * login answers 202.
 */
package com.valtavia.hangmusic.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.valtavia.hangmusic.activity.MainActivity;
import com.valtavia.hangmusic.base.Config;
import com.valtavia.hangmusic.base.Share;
import com.valtavia.hangmusic.login.BangPhoneActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wt.weiutils.utils.AppManager;
import com.wt.weiutils.utils.HttpUtil;
import com.wt.weiutils.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    /**
     * Static pointer to the most recently created instance. onDestroy clears it only if it still
     * points at the instance being destroyed, so an older instance closing does not wipe a newer
     * one.
     */
    private static WXEntryActivity entryActivity;
    private IWXAPI api;
    private String wx_openid;
    WXAccessTokenEntity accessTokenEntity;
    /**
     * Filled from the profile reply in the 222 callback before the login post is sent; the 202
     * branch of case 99 forwards these values to BangPhoneActivity.
     */
    String unionid = "";
    String openid = "";
    String nickname = "";

    /**
     * Main-looper handler for the final server replies: what 88 for the bind request and what 99
     * for login; any other what value is ignored. Every path in both cases ends with finish().
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result = msg.obj.toString();
            switch (msg.what) {
                case 88:
                    // 绑定
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("code");
                        // Both code and msg must be present: a missing msg throws before code is
                        // checked, so the reply takes the catch path even when code is 200.
                        String messageResult = jsonObject.getString("msg");
                        // Only code 200 marks the account as bound, by saving "1" through saveWei;
                        // any other code shows the server's msg text.
                        if (code == 200) {
                            Share.Companion.saveWei(WXEntryActivity.this, "1");
                            ToastUtils.showInfoToast(WXEntryActivity.this, "绑定成功");
                            finish();
                        } else {
                            ToastUtils.showInfoToast(WXEntryActivity.this, messageResult);
                            finish();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showInfoToast(WXEntryActivity.this, "绑定失败");
                        finish();
                    }
                    break;
                case 99:
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("code");
                        // 200 means the WeChat account already maps to a user: the mobile, id and
                        // token are stored, every activity tracked by AppManager is closed, and
                        // MainActivity starts fresh.
                        if (code == 200) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            int id = data.getInt("id");
                            String mobile = data.getString("mobile");
                            String token = data.getString("token");
                            Share.Companion.saveAccount(WXEntryActivity.this, mobile);
                            Share.Companion.saveUid(WXEntryActivity.this, id);
                            Share.Companion.saveToken(WXEntryActivity.this, token);
                            AppManager.getInstance().finishAllActivity();
                            Intent intent = new Intent(WXEntryActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();


                        } else if (code == 202) {
                            Intent intent = new Intent(WXEntryActivity.this, BangPhoneActivity.class);
                            intent.putExtra("openid", openid);
                            // 第三方登陆
                            intent.putExtra("unionid", unionid);
                            intent.putExtra("type", "1");
                            startActivity(intent);
                            finish();
                        } else {
                            // optString falls back to the fixed failure text when the reply has no
                            // msg.
                            ToastUtils.showInfoToast(WXEntryActivity.this, jsonObject.optString("msg", "登录失败"));
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showInfoToast(WXEntryActivity.this, "登录失败");
                        finish();
                    }


                    break;
            }


        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before any content is added, so it comes before
        // SDK handling.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        entryActivity = this;
        // The third argument makes the SDK check the app signature; the same app id is registered
        // before the incoming intent is parsed.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        try {
            // handleIntent parses the intent WeChat launched this activity with and dispatches to
            // onReq or onResp. A false result means the SDK did not recognise the intent, so the
            // activity closes. Exceptions are only logged and leave the activity open.
            boolean handle = api.handleIntent(getIntent(), this);
            if (!handle) {
                Log.d("toby", "onCreate: 参数不合法，未被SDK处理，退出");
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {
        if (entryActivity == this) {
            entryActivity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results returned to this activity are also passed to the SDK, reaching onReq or onResp
        // if recognised.
        api.handleIntent(data, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one before parsing. The activity then finishes right
        // away, so a login chain begun in onResp runs its callbacks after finish().
        setIntent(intent);
        api.handleIntent(intent, this);
        this.finish();

    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are only logged.
        Log.d("toby", "onReq: " + JSON.toJSONString(baseReq));
    }


    @Override
    public void onResp(BaseResp baseResp) {
        // The SDK response is round-tripped through fastjson into WXBaseRespEntity so the
        // authorization code can be read with getCode().
        WXBaseRespEntity baseRespEntity = JSON.parseObject(JSON.toJSONString(baseResp), WXBaseRespEntity.class);

        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:


                // Flag 1 marks a share, which needs nothing further after success. Any other value
                // starts the OAuth exchange, and the flag is read again later to choose between
                // binding and login.
                if (Share.Companion.getShareOrLogin(this) == 1) {

                    finish();

                } else {
                    // Authorization-code exchange: the code from the SDK response is sent with the
                    // app id and secret. The reply carries access_token and openid, both read in
                    // the 111 callback.
                    String url = "https://api.weixin.qq.com/sns/oauth2/access_token" +
                            "?appid=" + "YOUR_WX_APP_ID" +
                            "&secret=" + "YOUR_WX_APP_SECRET" +
                            "&code=" + baseRespEntity.getCode() +
                            "&grant_type=authorization_code";


                    // The HTTP helper posts its result to this handler with what set to 111; a
                    // message with any other what value falls through the switch and is dropped.
                    HttpUtil.getInstance().get(url, null, 111, new Handler(Looper.getMainLooper()) {

                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            String result = msg.obj.toString();
                            // 响应中含有 access_token，不写入日志
                            Log.i("result", "获取地址====");
                            switch (msg.what) {
                                case 111:
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        // The token and openid from the first reply fetch the
                                        // user's profile. A missing access_token or openid throws
                                        // and ends with the failure toast and finish().
                                        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + jsonObject.getString("access_token")
                                                + "&openid=" + jsonObject.getString("openid");


                                        HttpUtil.getInstance().get(url, null, 222, new Handler(Looper.getMainLooper()) {
                                            @Override
                                            public void handleMessage(Message msg) {
                                                super.handleMessage(msg);
                                                String result = msg.obj.toString();
                                                Log.i("result", "获取地址====" + result);
                                                switch (msg.what) {
                                                    case 222:
                                                        try {
                                                            JSONObject json = new JSONObject(result);
                                                            nickname = json.getString("nickname");
                                                            // unionid and openid use optString, so missing
                                                            // values become empty strings, while nickname and
                                                            // headimgurl are required and throw if absent.
                                                            unionid = json.optString("unionid");
                                                            openid = json.optString("openid");
                                                            headimgurl = json.getString("headimgurl");
                                                            // Flag 2 binds WeChat to the current account,
                                                            // sending the saved token and uid with type 2 and
                                                            // dx_type 1; any other value logs in with three_type
                                                            // 1.
                                                            if (Share.Companion.getShareOrLogin(WXEntryActivity.this) == 2) {
                                                                // 绑定微信
                                                                JSONObject params = new JSONObject();
                                                                params.put("unionid", unionid);
                                                                params.put("app_wxopenid", openid);
                                                                params.put("token", Share.Companion.getToken(WXEntryActivity.this));
                                                                params.put("uid", Share.Companion.getUid(WXEntryActivity.this));
                                                                params.put("type", 2);
                                                                params.put("dx_type", 1);
                                                                // The reply comes back to the shared handler as what
                                                                // 88.
                                                                HttpUtil.getInstance().postJson(Config.Companion.getWECHAT_UNBIND_URL(), params.toString(), 88, "", handler);


                                                            } else {
                                                                // 登陆


                                                                JSONObject params = new JSONObject();

                                                                params.put("unionid", unionid);
                                                                params.put("app_wxopenid", openid);
                                                                params.put("three_type", 1);


                                                                // The reply arrives in the shared handler as what
                                                                // 99, where 200 signs in and 202 asks for a phone
                                                                // number.
                                                                HttpUtil.getInstance().postJson(Config.Companion.getIP() + "/Account/three_login", params.toString(), 99, "", handler);
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                            ToastUtils.showInfoToast(WXEntryActivity.this, "登录失败");
                                                            finish();
                                                        }


                                                        break;
                                                }


                                            }
                                        });
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ToastUtils.showInfoToast(WXEntryActivity.this, "登录失败");
                                        finish();
                                    }
                                    break;
                            }


                        }
                    });


                }


                Log.d("toby", "baseResp:" + "--" + "A:发送成功");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // The flag's return value is discarded; this branch only logs and closes.
                Share.Companion.getShareOrLogin(this);
                Log.d("toby", "baseResp:" + "--" + "A:发送取消");
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.d("toby", "baseResp:" + "--" + "A:发送被拒绝");
                finish();
                break;
            // Unlike the other error branches, this one only logs and does not call finish().
            case BaseResp.ErrCode.ERR_BAN:
                Log.d("toby", "baseResp:" + "--" + "A:签名错误");
                break;

            // Any other error code closes the activity without logging.
            default:
                finish();
                break;
        }

    }

    private String headimgurl = "";


}
