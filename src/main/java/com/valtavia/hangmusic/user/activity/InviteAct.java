/*
 * Invite-friends screen. initData posts uid and token to the invite endpoint. On code 200 it fills
 * mBannerList with background images, each tagged with the shared QR URL, builds the QR bitmap on
 * a worker thread and gives the list to the swipeable banner. The invite button opens a share
 * panel. Share and Save both ask for storage permissions, copy the current banner image and the QR
 * bitmap into a card layout, then wait three seconds before rendering that card to an image. Share
 * sends that image as a WeChat mini-program thumbnail whose path carries the user's invite code.
 */
package com.valtavia.hangmusic.user.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.Apps;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base.Share;
import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.info.InviteInfo;
import com.valtavia.hangmusic.utils.dialog.InviteExchangeDialog;
import com.valtavia.hangmusic.utils.image.ViewSaveToImage;
import com.valtavia.hangmusic.wxutil.WXShare;
import com.stx.xhb.androidx.XBanner;
import com.stx.xhb.androidx.transformers.Transformer;
import com.wt.weiutils.HHLog;
import com.wt.weiutils.utils.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteAct extends BaseActivity {
    @BindView(R.id.tv_invite)
    TextView tvInvite;
    @BindView(R.id.shareLayout)
    LinearLayout shareLayout;
    @BindView(R.id.tv_share_cancel)
    TextView tvShareCancel;
    @BindView(R.id.banner_layout)
    RelativeLayout bannerLayout;
    @BindView(R.id.cv_card)
    CardView mSaveLayout;
    @BindView(R.id.iv_banner)
    ImageView mSaveBanner;
    @BindView(R.id.iv_qrCode)
    ImageView mSaveCode;
    @BindView(R.id.banner_invite)
    XBanner mBanner;

    /**
     * true shows only the invite button; false shows the share panel and its cancel button
     * instead. isShowInviteLayout applies it.
     */
    private boolean isShow = true;
    /**
     * Null until the first successful load. Share and save return early while it is null or empty.
     */
    private List<InviteInfo> mBannerList = null;
    private int mYearCardNum = 0;

    /**
     * Written by the worker thread in createQrCodeAction and read by share and save. If they run
     * before that thread finishes, the card's QR view is given null.
     */
    private Bitmap mQRCodeBitmap = null;

    private InviteExchangeDialog mExchangeDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.act_invite;
    }

    @Override
    protected void init() {
        setTitle("邀请好友");
        initBanner();
    }

    @Override
    protected void initData() {
        onLoadData();
    }

    private void initBanner() {
        // Sizes the banner box to the screen width minus the qb_px_20 margin, with height kept at
        // 590:355 of that width. For example, at 1080 px wide, a 40 px margin and density 3, the
        // width is 1040 and the height is 1040*1770/1065 = 1728 after integer division.
        // Multiplying first keeps the fraction.
        int mPhoneWidth = Apps.getPhoneWidth();

        int mBannerPX = getResources().getDimensionPixelSize(R.dimen.qb_px_20);
        int mPaddingBannerWidthPX = mPhoneWidth - mBannerPX;    //banner的宽
        int mPaddingBannerHeightPX = mPaddingBannerWidthPX * Apps.dp2px(590) / Apps.dp2px(355);    //banner的高

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerLayout.getLayoutParams();
        params.width = mPaddingBannerWidthPX;
        params.height = mPaddingBannerHeightPX;
        bannerLayout.setLayoutParams(params);

        mBanner.setPageTransformer(Transformer.Default);
        mBanner.setPageChangeDuration(1000);
        mBanner.setAutoPalyTime(3000);
        mBanner.setSlideScrollMode(1);

        //设置轮播
        mBanner.setAutoPlayAble(false);
        mBanner.setHandLoop(true);
        mBanner.setPointsIsVisible(true);
        mBanner.setPointPosition(1);    //轮播点位置

        // Each page's model is the InviteInfo at that position in mBannerList, since setInvateView
        // passes that list as the banner data.
        mBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                InviteInfo bannerItem = (InviteInfo) model;


                HHLog.e("TAG", "二维码>>>>>>>>>>>>>" + bannerItem.getImgurl_ewm());

                ImageView musicImage = (ImageView) view.findViewById(R.id.iv_show_banner);
                musicImage.setScaleType(ImageView.ScaleType.FIT_XY);

                // With both memory and disk caching turned off, every page bind fetches the image
                // from the network again.
                Glide.with(getContext())
                        .load(bannerItem.getImgurl_ewm())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(musicImage);


                ImageView shareImage = (ImageView) view.findViewById(R.id.iv_show_qrCode);

            }
        });

        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @OnClick(R.id.tv_invite)
    public void onInviteClick(View view) {
        // Swaps the invite button for the share panel and cancel button.
        isShow = false;
        isShowInviteLayout();

    }

    @OnClick(R.id.ll_share)
    public void onShareClick(View view) {
        // Both storage permissions must be granted; with only some of them, the callback gets all
        // == false and the user is asked to accept all of them.
        List<String> permissions = new ArrayList<>();
        permissions.add("android.permission.READ_EXTERNAL_STORAGE");
        permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        XXPermissions.with(getContext())
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            if (mBannerList == null || mBannerList.isEmpty()) {
                                return;
                            }
                            // getBannerCurrentItem indexes the same list the banner was built
                            // from, so the card shows the page the user is looking at.
                            InviteInfo bannerItem = mBannerList.get(mBanner.getBannerCurrentItem());
                            // Loads the selected background into the card layout that gets
                            // rendered, next to the QR bitmap set on the following line.
                            ImageUtil.getInstance().loadImageNoTransformation(getContext(), mSaveBanner, 0, bannerItem.getImgurl_ewm());
                            mSaveCode.setImageBitmap(mQRCodeBitmap);
                            showLoading("");
                            // give the images time to load before rendering the card
                            new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    hideLoading();
                                    // Renders mSaveLayout to an image file and returns its path;
                                    // the file is then decoded back into the bitmap used as the
                                    // share thumbnail.
                                    String picturePath = ViewSaveToImage.viewSaveToImageAfterGone(getContext(), mSaveLayout);

                                    Bitmap bmp = BitmapFactory.decodeFile(picturePath);
                                    String mUID = Share.Companion.getInviteCode(Apps.getApps());
                                    // The invite code goes in as a query parameter, so a code of
                                    // AB12 gives /pages/logincode/logincode?visit_code=AB12.
                                    String mPath = "/pages/logincode/logincode?visit_code=" + mUID;
                                    WXShare mWXShare = new WXShare(getContext());
                                    // The title wraps the app_name string; the description is
                                    // empty.
                                    mWXShare.shareWXMiniProgramAction(mPath, "【邀请加入" + getString(R.string.app_name) + "】", "", bmp);
                                }
                            }.sendEmptyMessageDelayed(0, 3000);

                        } else {
                            showToast("请同意全部权限！");
                        }
                    }
                });

    }

    @OnClick(R.id.ll_save)
    public void onSaveImgClick(View view) {
        // Same steps as sharing up to the rendering, but the image is only saved and the returned
        // path is not used.
        List<String> permissions = new ArrayList<>();
        permissions.add("android.permission.READ_EXTERNAL_STORAGE");
        permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        XXPermissions.with(getContext())
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            if (mBannerList == null || mBannerList.isEmpty()) {
                                return;
                            }
                            InviteInfo bannerItem = mBannerList.get(mBanner.getBannerCurrentItem());
                            ImageUtil.getInstance().loadImageNoTransformation(getContext(), mSaveBanner, 0, bannerItem.getImgurl_ewm());
                            mSaveCode.setImageBitmap(mQRCodeBitmap);
                            showLoading("");
                            // give the images time to load before saving the card
                            new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    hideLoading();
                                    ViewSaveToImage.viewSaveToImageAfterGone(getContext(), mSaveLayout);
                                    showToast("保存成功");
                                }
                            }.sendEmptyMessageDelayed(0, 3000);
                        } else {
                            showToast("请同意全部权限！");
                        }
                    }
                });
    }

    @OnClick(R.id.tv_share_cancel)
    public void onShareCancelImgClick(View view) {
        // Shows the invite button again and hides the share panel.
        isShow = true;
        isShowInviteLayout();
    }

    /**
     * Generates the QR bitmap off the UI thread and then shows it in imageView. The only caller
     * passes mSaveCode, so the same bitmap also sits in the card that gets saved.
     */
    private void createQrCodeAction(final String qrCodeUrl, final ImageView imageView) {//生成二维码

        new Thread(new Runnable() {
            @Override
            public void run() {
                //设置二维码宽高
                int avatarWidth = Apps.dp2px(getResources().getDimension(R.dimen.qb_px_190));

                Bitmap mLogoBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.icon); // Logo图
                //生成二维码
                mQRCodeBitmap = QRCodeEncoder.syncEncodeQRCode(qrCodeUrl, avatarWidth, Color.parseColor("#000000"), mLogoBitmap);

                // Views may be touched only on the UI thread, so the finished bitmap is set
                // through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(mQRCodeBitmap);
                    }
                });

            }
        }).start();

    }

    private void isShowInviteLayout() {
        if (isShow) {
            tvInvite.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.GONE);
            tvShareCancel.setVisibility(View.GONE);
        } else {
            tvInvite.setVisibility(View.GONE);
            shareLayout.setVisibility(View.VISIBLE);
            tvShareCancel.setVisibility(View.VISIBLE);
        }
    }

    private void setInvateView(InviteResp.UserData mUserData) {
        // The banner gets its data before user_data is checked, so the pages fill in even when the
        // screen is about to close.
        mBanner.setBannerData(R.layout.act_invite_banner_radius_item, mBannerList);

        // Missing user data closes the screen 500 ms later, which leaves the toast time to appear.
        if (mUserData == null) {
            showToast("用户信息有误");

            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    finish();
                }
            }.sendEmptyMessageDelayed(0, 500);

        } else {

            // With isShow still at its initial true, this shows the invite button.
            isShowInviteLayout();
        }
    }

    private void onLoadData() {
        Map<String, String> map = new HashMap<>();
        // The request body carries only the session's uid and token.
        map.put("uid", getUid());
        map.put("token", getToken());

        // The request is tagged with this activity so it can be cancelled by that tag.
        OkGo.<String>post(HttpUrls.OTHER_URL.OTHER_INVITE_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map))
                .execute(new BaseCallback(getContext(), "") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "邀请好友：" + response.body());
                        InviteResp resp = new Gson().fromJson(response.body(), InviteResp.class);

                        // 200 rebuilds the banner and QR code; 501 shows the message and logs out;
                        // any other code only shows the message.
                        if (resp.code == 200) {
                            List<InviteInfo> respBjimgList = resp.data.getBjimg_list();

                            // Created once and cleared on each success, so a reload replaces the
                            // pages instead of adding to them.
                            if (mBannerList == null) {
                                mBannerList = new ArrayList<>();
                            }

                            mBannerList.clear();
                            String path = resp.data.getShare_ewm_url();
                            // Every background item gets the same share URL; that URL is also what
                            // the QR code encodes.
                            for (InviteInfo item : respBjimgList) {
                                item.setQrCodeUrl(path);
                                mBannerList.add(item);
                            }
                            // Runs on its own thread, so mQRCodeBitmap can still be null when
                            // setInvateView returns.
                            createQrCodeAction(path, mSaveCode);
                            setInvateView(resp.data.user_data);

                        } else if (resp.code == 501) {
                            showToast(resp.msg);
                            onLoginOut();
                        } else {
                            showToast(resp.msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });


    }

    //响应体
    public class InviteResp {
        /**
         * Status code; the success branch checks for 200 and the logout branch for 501.
         */
        public int code;
        public String msg;
        public DataResp data;

        /**
         * The getters replace a null list or URL with an empty one and store it in the field, so
         * callers can loop or build strings without null checks.
         */
        public class DataResp {
            public List<InviteInfo> bjimg_list;
            public String share_ewm_url;
            public UserData user_data;

            public List<InviteInfo> getBjimg_list() {
                if (bjimg_list == null) {
                    bjimg_list = new ArrayList<>();
                }
                return bjimg_list;
            }

            public String getShare_ewm_url() {
                if (share_ewm_url == null) {
                    share_ewm_url = "";
                }
                return share_ewm_url;
            }

        }

        /**
         * setInvateView checks only whether this object is present.
         */
        public class UserData {
            public int total_banyear_card;
            public int total_yearcard;
            public int user_type;

            public String ewm_url;
        }

    }


}
