/*
 * Shows a course certificate image beside a QR code and lets the user save or share a snapshot of
 * the certificate layout. init loads the image named by the "bookUrl" extra into two image views
 * and sets up the QQ and Weibo handles. initData posts uid and token to an invite endpoint, and on
 * code 200 it encodes the returned share_ewm_url into a QR bitmap on a background thread, then
 * puts it into both QR views. The toolbar share icon first asks for storage permissions, and opens
 * the share dialog only when all are granted. Each dialog option renders shareLayout to an image
 * path and hands it to a save toast or to a WeChat, QQ or Weibo share call using the handles made
 * in init.
 */
package com.valtavia.hangmusic.course.act;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.Apps;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.utils.dialog.CourseShareDialog;
import com.valtavia.hangmusic.utils.image.ViewSaveToImage;
import com.valtavia.hangmusic.wxutil.Contact;
import com.valtavia.hangmusic.wxutil.WXShare;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.tauth.Tencent;
import com.wt.weiutils.HHLog;
import com.wt.weiutils.utils.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseCertificateAct extends BaseActivity {

    /**
     * The certificate and the QR code each appear in two views, and both views of a pair get the
     * same image so they stay identical.
     */
    @BindView(R.id.iv_certificate)
    ImageView ivCertificate;
    @BindView(R.id.iv_qrCode)
    ImageView ivQRCode;
    @BindView(R.id.iv_show_certificate)
    ImageView ivShowCertificate;
    @BindView(R.id.iv_show_qrCode)
    ImageView ivShowQRCode;
    @BindView(R.id.show_layout)
    RelativeLayout showLayout;
    /**
     * Every share dialog option renders this layout to an image file, so it must hold what should
     * appear in the shared picture.
     */
    @BindView(R.id.share_layout)
    RelativeLayout shareLayout;

    /**
     * Built on the first share click and reused afterwards, so its click handler is created only
     * once.
     */
    private CourseShareDialog mShareDialog;
    /**
     * Created in init and used by the QQ and QQ Zone options; init must run before the dialog can
     * be used.
     */
    Tencent tencent;
    IWBAPI iwbapi;

    @Override
    protected void init() {
        setTitle("查看证书");
        setRightImagViewDrawable(R.mipmap.pic_course_share);
        // A share click goes through the permission request first, not straight to the dialog.
        toolbarRightImg.setOnClickListener(new onShareClickAction());
        // Both certificate views load from the same extra, so getBookUrl reads the intent once for
        // each view.
        ImageUtil.getInstance().loadImageNoTransformation(getContext(), ivCertificate, 0, getBookUrl());
        ImageUtil.getInstance().loadImageNoTransformation(getContext(), ivShowCertificate, 0, getBookUrl());

        tencent = Tencent.createInstance(Contact.qqAppId, this);
        // The concatenation gives one comma-separated scope list with no trailing comma, which is
        // passed to the Weibo AuthInfo below.
        String scope = "email," +
                "direct_messages_read," +
                "direct_messages_write," +
                "friendships_groups_read," +
                "friendships_groups_write," +
                "statuses_to_me_read," +
                "follow_app_official_microblog," +
                "invitation_write";

        AuthInfo authInfo = new AuthInfo(this, Contact.weiBoAppKey, Contact.weiBoAppSecret, scope);
        iwbapi = WBAPIFactory.createWBAPI(this);
        // The app is registered with the Weibo auth info before iwbapi is handed to a share call.
        iwbapi.registerApp(this, authInfo);
        iwbapi.setLoggerEnable(true);
    }

    private String getBookUrl() {
        return getIntent().getExtras().getString("bookUrl");
    }

    @Override
    protected void initData() {
        onLoadData();
    }

    private void onShowShareDialog() {
        if (mShareDialog == null) {
            mShareDialog = new CourseShareDialog(getContext(), new CourseShareDialog.OnClick() {
                @Override
                public void click(View v) {
                    // The snapshot is taken before the branch, so every option, including save,
                    // renders shareLayout first and then works on the same path.
                    String path = ViewSaveToImage.viewSaveToImageAfterGone(getContext(), shareLayout);
                    if (v.getId() == R.id.save_layout) {
                        // The success toast appears only for a non-empty path, but the dialog is
                        // dismissed either way.
                        if (!path.isEmpty())
                            showToast("保存成功");
                        mShareDialog.dismiss();
                    } else if (v.getId() == R.id.shareWeChatFriend) {
                        WXShare wxShare = new WXShare(getContext());
                        // The second argument is 0 for the friend button and 1 for the timeline
                        // button; the image path is the same.
                        wxShare.shareWXImageAction(path, 0);
                        mShareDialog.dismiss();
                    } else if (v.getId() == R.id.share_timeline_layout) {
                        WXShare wxShare = new WXShare(getContext());
                        wxShare.shareWXImageAction(path, 1);
                        mShareDialog.dismiss();
                    } else if (v.getId() == R.id.shareQQ) {//分享QQ
                            WXShare share = new WXShare(getContext());
                            share.shareToQqImage(CourseCertificateAct.this, tencent, path);
                            mShareDialog.dismiss();
                    } else if (v.getId() == R.id.shareQQZoom) {//分享QQ空间
                            WXShare share = new WXShare(getContext());
                            // The two text arguments are empty, so only the image path carries
                            // content.
                            share.shareToQqZoom(CourseCertificateAct.this, tencent, "", "", path);
                            mShareDialog.dismiss();
                    } else if (v.getId() == R.id.shareWeiBo) {//分享微博
                            WXShare share = new WXShare(getContext());
                            share.shareToWeiBo(CourseCertificateAct.this, iwbapi, "", path, 2);
                            mShareDialog.dismiss();
                    }
                }
            });
            // Touching outside closes the dialog; this is set once, when the dialog is created.
            mShareDialog.setCanceledOnTouchOutside(true);
            mShareDialog.show();
        } else
            mShareDialog.show();
    }

    private void onLoadData() {
        Map<String, String> paraMap = new HashMap<String, String>();
        paraMap.put("uid", getUid());
        paraMap.put("token", getToken());
        // The request is tagged with this activity and sends the uid and token map as its body
        // through HttpUrls.getRequestBody.
        OkGo.<String>post(HttpUrls.OTHER_URL.OTHER_INVITE_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(paraMap))
                .execute(new BaseCallback(getContext(), "") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "邀请好友：" + response.body());
                        try {
                            JSONObject json = new JSONObject(response.body());
                            // code selects the outcome: 200 builds the QR code, 501 shows msg and
                            // logs out, and any other code only shows msg. A missing key or a body
                            // that is not JSON lands in the catch, and then no toast is shown.
                            int code = json.getInt("code");
                            String msg = json.getString("msg");
                            if (code == 200) {
                                JSONObject dataObj = json.getJSONObject("data");
                                String shareUrl = dataObj.getString("share_ewm_url");
                                createQrCodeAction(shareUrl);
                            } else if (code == 501) {
                                showToast(msg);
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
                        // Runs after success or failure alike, so the loading indicator is always
                        // hidden.
                        hideLoading();
                    }
                });
    }

    private void createQrCodeAction(final String shareUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The QR width comes from the qb_px_190 dimension passed through Apps.dp2px; the
                // bitmap is square at that size.
                int w = Apps.dp2px(getResources().getDimension(R.dimen.qb_px_190));
                Bitmap logo = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.icon);
                // Encoding runs off the main thread with a black foreground and the app icon as
                // the centre logo.
                final Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(shareUrl, w, Color.parseColor("#000000"), logo);
                // The result is posted back to the UI thread because image views may only be
                // changed from the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivQRCode.setImageBitmap(bitmap);
                        ivShowQRCode.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

    private class onShareClickAction implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Both read and write storage permissions are asked for together, because the snapshot
            // is written to storage.
            List<String> perList = new ArrayList<>();
            perList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            perList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            XXPermissions.with(getContext())
                    .permission(perList)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // If only some permissions are granted, all is false, so a toast asks
                            // for all of them and no dialog opens.
                            if (all) {
                                onShowShareDialog();
                            } else {
                                showToast("请同意全部权限！");
                            }
                        }
                    });
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.act_course_certificate;
    }
}
