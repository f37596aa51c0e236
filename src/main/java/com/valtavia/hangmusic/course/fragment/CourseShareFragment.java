/*
 * Fills a course share card with the teacher's profile, the course poster, the title and a QR
 * code, and shares it through a dialog. The dialog can save the card as an image or send it to
 * WeChat friends, the WeChat timeline, QQ, QQ Zone or Weibo. Each setter writes the same data into
 * two parallel view sets, the show views and the screen views, and then reveals the scroll
 * container. A share click first requests storage permissions. The dialog then records the chosen
 * target in shareCode and starts an image download, and DownLoadListener.downSuccess reads
 * shareCode to pick the share call, using the QQ and Weibo handles created in initData.
 */
package com.valtavia.hangmusic.course.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.Apps;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base.Share;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BaseFragment;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.course.resp.CourseDetailsResp;
import com.valtavia.hangmusic.course.resp.CourseIntroduceResp;
import com.valtavia.hangmusic.course.resp.CourseTeacherResp;
import com.valtavia.hangmusic.utils.dialog.CourseShareDialog;
import com.valtavia.hangmusic.utils.download.DownLoadFileUtils;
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

public class CourseShareFragment extends BaseFragment {

    @BindView(R.id.parent_layout)
    NestedScrollView mParentLayout;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_brand_title)
    TextView tvBrandTitle;
    @BindView(R.id.tv_screen_name)
    TextView tvScreenName;
    @BindView(R.id.iv_screen_icon)
    ImageView ivScreenIcon;
    @BindView(R.id.tv_screen_time)
    TextView tvScreenTime;
    @BindView(R.id.tv_brand_screen_title)
    TextView tvScreenBrandTitle;
    @BindView(R.id.iv_show_poster)
    ImageView ivShowPoster;
    @BindView(R.id.tv_show_course_title)
    TextView tvShowCourseTitle;
    @BindView(R.id.iv_show_qrCode)
    ImageView ivShowQRCode;
    @BindView(R.id.iv_screen_poster)
    ImageView ivScreenPoster;
    @BindView(R.id.tv_course_screen_title)
    TextView tvScreenCourseTitle;
    @BindView(R.id.iv_screen_qrCode)
    ImageView ivScreenQRCode;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.show_layout)
    LinearLayout imgLayout;
    @BindView(R.id.share_layout)
    LinearLayout shareLayout;

    /**
     * Set by setCourseDetails and null until then. Every share branch except saving checks it
     * before starting a download, because downSuccess reads its title and poster URL.
     */
    private CourseDetailsResp mCourseDetails;
    /**
     * Empty until setCourseId runs. It is used as course_id in the mini program path and as
     * return_id in the QR code request.
     */
    private String mCourseId = "";
    private String ewm_url;

    private CourseShareDialog mShareDialog;
    /**
     * Share target picked in the dialog: 1 WeChat friend, 2 WeChat timeline, 3 QQ, 4 QQ Zone, 5
     * Weibo. It is written just before a download starts and read in downSuccess when that
     * download finishes.
     */
    private int shareCode = 1;
    /**
     * Created on the first share pick and reused afterwards, always with a DownLoadListener as its
     * callback.
     */
    private DownLoadFileUtils downLoadFileUtils = null;
    //QQ接口
    Tencent tencent;
    //微博接口
    IWBAPI iwbapi;

    public void setCourseId(String courseId) {
        mCourseId = courseId;
    }

    @Override
    protected int getRootLayoutResID() {
        return R.layout.fragment_course_share;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        // Creates the QQ handle and registers the app with the Weibo SDK using the keys in
        // Contact, so that downSuccess cases 3 to 5 have handles to share through. Weibo SDK
        // logging is switched on.
        tencent = Tencent.createInstance(Contact.qqAppId, getActivity());
        //微博的回调代码开始
        AuthInfo authInfo  = new AuthInfo(getActivity(), Contact.weiBoAppKey, Contact.weiBoAppSecret, "email,direct_messages_read,direct_messages_write," +
                "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                "follow_app_official_microblog," + "invitation_write");
        //创建微博api接口类实例
        iwbapi = WBAPIFactory.createWBAPI(getActivity());
        //将应用注册到微博
        iwbapi.registerApp(getActivity(), authInfo);
        //调用api接口,开启调试模式
        iwbapi.setLoggerEnable(true);
        //微博的回调代码结束
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        // This only warns; the fragment keeps working without a user id.
        if (getUid().isEmpty()) {
            showToast("当前状态未登录");
        }
    }

    public void setCourseDetails(CourseDetailsResp data) {
        // When mActivity is null, this returns without storing the data, and a later share pick
        // then reports missing course info.
        if (mActivity == null) return;
        mCourseDetails = data;
        // The highlighted name is whatever tvName shows at this moment, which is the username only
        // if setCourseTeacher ran earlier.
        String title = tvName.getText().toString();
        String brand = "推荐您来" + title + "的店铺享受更多优选好物";
        SpannableString spannerLittle = new SpannableString(brand);
        // Colors just the name inside the sentence. The prefix before it is four characters long,
        // so for a 5-character title the span covers indices 4 to 9.
        spannerLittle.setSpan(new ForegroundColorSpan(Color.parseColor("#0a7ffa")), 4, 4 + title.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvBrandTitle.setText(spannerLittle);
        tvScreenBrandTitle.setText(spannerLittle);


        ImageUtil.getInstance().loadImageCustomHeightByWidth(getContext(), ivShowPoster, 0, data.getHaibao_img());
        ImageUtil.getInstance().loadImageCustomHeightByWidth(getContext(), ivScreenPoster, 0, data.getHaibao_img());
        tvShowCourseTitle.setText(data.getTitle());
        tvScreenCourseTitle.setText(data.getTitle());

        // Reveals the card once poster and title are set, the same as setCourseTeacher and the QR
        // code request do.
        mParentLayout.setVisibility(View.VISIBLE);

        // 生成二维码
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                String url = data.getShare_ewm_url();
                Bitmap nativeBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_launcher);
                Bitmap qrCodeBitmap = QRCodeEncoder.syncEncodeQRCode(url, BGAQRCodeUtil.dp2px(getContext(), 50),
                        Color.parseColor("#000000"), nativeBitmap);
                return qrCodeBitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // onPostExecute runs on the main thread, so the same bitmap can be set into both
                // QR views here. A null result only shows a toast.
                if (bitmap != null) {
                    ivShowQRCode.setImageBitmap(bitmap);
                    ivScreenQRCode.setImageBitmap(bitmap);
                } else {
                    showToast("生成二维码失败");
                }
            }
        }.execute();
    }

    public void setCourseTeacher(CourseTeacherResp teacher, CourseIntroduceResp.UserData userData) {
        if (mActivity == null) return;
        // A null userData leaves the views and their visibility unchanged. The teacher argument is
        // never read.
        if (userData != null) {

            mParentLayout.setVisibility(View.VISIBLE);

            ImageUtil.getInstance().loadCircleImage(mActivity, ivIcon, userData.getHead_img(), 0);
            tvName.setText(userData.getUsername());
            tvTime.setText(userData.getDate_time());

            ImageUtil.getInstance().loadCircleImage(mActivity, ivScreenIcon, userData.getHead_img(), 0);
            tvScreenName.setText(userData.getUsername());
            tvScreenTime.setText(userData.getDate_time());
        }
    }

    /**
     * The dialog opens only when both storage permissions are granted together. A partial grant
     * only shows a toast.
     */
    @OnClick(R.id.iv_share)
    public void onShareClick(View view) {
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Permission.WRITE_EXTERNAL_STORAGE);
        XXPermissions.with(getContext())
                .permission(permissionList)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            onShowShareDialog();
                        } else {
                            showToast("请同意全部权限！");
                        }
                    }
                });
    }

    private void onShowShareDialog() {
        // The dialog and its click handler are built once and reused on later clicks.
        if (mShareDialog == null) {
            mShareDialog = new CourseShareDialog(getContext(), new CourseShareDialog.OnClick() {
                @Override
                public void click(View view) {
                    if (view.getId() == R.id.save_layout) {
                        // Hides the share button while imgLayout is rendered to an image and shows
                        // it again afterwards, so the button stays out of the capture if it sits
                        // inside that layout.
                        ivShare.setVisibility(View.INVISIBLE);
                        ViewSaveToImage.viewSaveToImage(getContext(), imgLayout);
                        showToast("保存成功");
                        mShareDialog.dismiss();
                        ivShare.setVisibility(View.VISIBLE);
                    } else if (view.getId() == R.id.shareWeChatFriend) {
                        if (mCourseDetails == null) {
                            showToast("课程信息有误");
                            return;
                        }
                        shareCode = 1;

                        String imgUrl = mCourseDetails.getHaibao_img();
                        // Only this branch has a fallback: when the poster URL is empty or lacks
                        // http, the course image URL is downloaded instead.
                        if (!imgUrl.isEmpty() && imgUrl.contains("http")) {
                            // 分享图片
                        } else {
                            // 分享图标
                            imgUrl = mCourseDetails.getImgurl();
                        }
                        if (downLoadFileUtils == null) {
                            downLoadFileUtils = new DownLoadFileUtils(getContext(), new DownLoadListener());
                        }
                        // The loading indicator is hidden later by downSuccess or downFail. The
                        // file name is the current time in milliseconds, so each download gets a
                        // new name.
                        showLoading("");
                        downLoadFileUtils.downLoadImgAction(imgUrl, System.currentTimeMillis() + ".jpg");

                        // The dialog closes right away; the share itself starts only when the
                        // download finishes.
                        mShareDialog.dismiss();
                    } else if (view.getId() == R.id.share_timeline_layout) {
                        if (mCourseDetails == null) {
                            showToast("课程信息有误");
                            return;
                        }
                        // Uses the poster URL as it is, with no fallback. The QQ, QQ Zone and
                        // Weibo branches below follow the same steps with their own codes.
                        shareCode = 2;

                        String imgUrl = mCourseDetails.getHaibao_img();

                        if (downLoadFileUtils == null) {
                            downLoadFileUtils = new DownLoadFileUtils(getContext(), new DownLoadListener());
                        }
                        showLoading("");
                        downLoadFileUtils.downLoadImgAction(imgUrl, System.currentTimeMillis() + ".jpg");

                        mShareDialog.dismiss();
                    }else if (view.getId() == R.id.shareQQ) {
                        if (mCourseDetails == null) {
                            showToast("课程信息有误");
                            return;
                        }
                        shareCode = 3;

                        String imgUrl = mCourseDetails.getHaibao_img();

                        if (downLoadFileUtils == null) {
                            downLoadFileUtils = new DownLoadFileUtils(getContext(), new DownLoadListener());
                        }
                        showLoading("");
                        downLoadFileUtils.downLoadImgAction(imgUrl, System.currentTimeMillis() + ".jpg");

                        mShareDialog.dismiss();
                    } else if (view.getId() == R.id.shareQQZoom) {
                        if (mCourseDetails == null) {
                            showToast("课程信息有误");
                            return;
                        }
                        shareCode = 4;

                        String imgUrl = mCourseDetails.getHaibao_img();

                        if (downLoadFileUtils == null) {
                            downLoadFileUtils = new DownLoadFileUtils(getContext(), new DownLoadListener());
                        }
                        showLoading("");
                        downLoadFileUtils.downLoadImgAction(imgUrl, System.currentTimeMillis() + ".jpg");

                        mShareDialog.dismiss();
                    } else if (view.getId() == R.id.shareWeiBo) {
                        if (mCourseDetails == null) {
                            showToast("课程信息有误");
                            return;
                        }
                        shareCode = 5;

                        String imgUrl = mCourseDetails.getHaibao_img();

                        if (downLoadFileUtils == null) {
                            downLoadFileUtils = new DownLoadFileUtils(getContext(), new DownLoadListener());
                        }
                        showLoading("");
                        downLoadFileUtils.downLoadImgAction(imgUrl, System.currentTimeMillis() + ".jpg");

                        mShareDialog.dismiss();
                    }
                }
            });
            mShareDialog.setCanceledOnTouchOutside(true);
            mShareDialog.show();
        } else {
            mShareDialog.show();
        }
    }

    /**
     * Asks the server for a course QR code, sending uid, token, type 1 and the course id. On
     * success the returned image URL is loaded into both QR views, which replaces any bitmap set
     * there earlier.
     */
    private void getQRCode() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", getUid());
        map.put("token", getToken());
        map.put("type", "1");
        map.put("return_id", mCourseId);

        OkGo.<String>post(HttpUrls.OTHER_URL.OTHER_CREATE_QRCODE_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map))
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "创建课程分享二维码：" + response.body());
                        QRCodeResp codeResp = new Gson().fromJson(response.body(), QRCodeResp.class);
                        // 200 shows the code and 201 shows the server message. 501 shows the
                        // message and logs out. Any other code does nothing beyond hiding the
                        // loading indicator in onFinish.
                        if (codeResp.code == 200) {

                            mParentLayout.setVisibility(View.VISIBLE);
                            ewm_url = codeResp.data.ewm_url;

                            ImageUtil.getInstance().loadImageNoTransformation(getContext(), ivScreenQRCode, 0, ewm_url);
                            ImageUtil.getInstance().loadImageNoTransformation(getContext(), ivShowQRCode, 0, ewm_url);


                        } else if (codeResp.code == 201) {
                            showToast(codeResp.msg);
                        } else if (codeResp.code == 501) {
                            showToast(codeResp.msg);
                            onLoginOut();
                        }
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }

    /**
     * Gson fills these fields by name from the JSON body. data is read only when code is 200.
     */
    class QRCodeResp {
        public int code;
        public String msg;
        public DataResp data;

        class DataResp {
            public String ewm_url;
        }
    }

    /**
     * 图片下载
     **/
    private class DownLoadListener implements DownLoadFileUtils.IDownLoadListener {

        @Override
        public void downProgress(Progress progress) {

        }

        /**
         * Runs once the image is stored at path. The WeChat cases share the decoded bitmap, while
         * QQ and QQ Zone pass the poster URL instead and Weibo passes neither.
         */
        @Override
        public void downSuccess(String path) {
            Log.i("dev", "path-----" + path);
            hideLoading();
            String title = mCourseDetails.getTitle();
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            WXShare wxShare = new WXShare(getContext());
            //获取到用户的邀请码
            String visit_code = Share.Companion.getInviteCode(Apps.getApps());
            Log.i("dev", "shareCode==" + shareCode);
            // There is no default branch: a shareCode outside 1 to 5 shares nothing, although
            // loading is already hidden.
            switch (shareCode) {
                case 1:
                    // The mini program path carries the user's invite code and mCourseId as query
                    // parameters, for example visit_code=abc&course_id=12.
                    wxShare.shareWXMiniProgramAction("/pages/curriculum/curriculumpages/curriculum_details/curriculum_details?visit_code=" +visit_code + "&course_id=" + mCourseId ,
                            title, "", bitmap);
                    break;
                case 2:
                    wxShare.shareWXTimelineAction(title, "", Share.Companion.getShareWXTimelineUrl(Apps.getApps()), bitmap);

                    break;
                case 3:
                    String inviteCode = Share.Companion.getInviteCode(Apps.getApps());
                    String url = Share.Companion.getShareWXTimelineUrl(Apps.getApps());
                    Log.i("dev","-------"+url);
                    Log.i("dev","图片-----"+mCourseDetails.getHaibao_img());
                    wxShare.shareToQQ(getActivity(), tencent,
                            title, title,
                            url,
                            mCourseDetails.getHaibao_img());
                    break;
                case 4:
                    Log.i("dev","执行到此------------");
                     // This reuses the url variable declared in case 3, since all cases share one
                     // switch scope.
                     url = Share.Companion.getShareWXTimelineUrl(Apps.getApps());
                    wxShare.shareToQqZoom(getActivity(), tencent,
                            title, url,
                            mCourseDetails.getHaibao_img());
                    break;
                    case 5:
                         url = Share.Companion.getShareWXTimelineUrl(Apps.getApps());
                        wxShare.shareToWeiBo(getActivity(), iwbapi, title, url, 2);
                        break;

            }
        }

        @Override
        public void downFail(int code, String msg) {
            hideLoading();
            showToast("分享失败ErrorCode：" + code);
        }
    }

}
