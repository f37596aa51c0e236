/*
 * Drives an order confirmation screen for one course: on start it asks the presenter for order
 * data by the course id from the launching intent, and delegate methods fill in the cover, prices,
 * coupon label and total. Picks in the coupon and 乐币 dialogs update both the presenter's state and
 * the shown total, and the pay-method icons keep the presenter's pay type in step. WeChat pay
 * start and Alipay results arrive through delegate methods, each of which ends by closing the
 * screen.
 */
package com.valtavia.hangmusic.course.act;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.course.delegate.CourseSubmitOrderDelegate;
import com.valtavia.hangmusic.course.presenter.CourseSubmitOrderPresenter;
import com.valtavia.hangmusic.course.resp.CourseCouponResp;
import com.valtavia.hangmusic.utils.dialog.CourseChooseLeBiDialog;
import com.valtavia.hangmusic.utils.dialog.CourseCouponDialog;
import com.valtavia.hangmusic.wxapi.WXPayEntryActivity;
import com.valtavia.hangmusic.wxutil.WXPay;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wt.weiutils.utils.ImageUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CourseSubmitOrderAct extends BaseActivity implements CourseSubmitOrderDelegate {


    /**
     * Created once in initData; every click handler and onCheckPayStatus call into it, so they
     * rely on initData having run.
     */
    private CourseSubmitOrderPresenter mPresenter;
    /**
     * Built on the first coupon click and reused after, so it keeps the coupon lists it was given
     * then.
     */
    private CourseCouponDialog mCouponDialog;
    private CourseChooseLeBiDialog mLeBiDialog;

    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_title)
    TextView tvCourseTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_coupon)
    TextView tvCoupon;
    @BindView(R.id.tv_coupon_price)
    TextView tvCouponPrice;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.tv_lebi)
    TextView tvLeBi;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.iv_zfb)
    ImageView ivZFB;
    @BindView(R.id.iv_wx)
    ImageView ivWX;

    /**
     * Pay-method icons in the order onCheckPayStatus indexes them: 0 is ivZFB, 1 is ivWX.
     */
    private List<ImageView> imgViews;
    /**
     * 1 selects the ivZFB icon and 2 the ivWX icon; onCheckPayStatus treats any value but 1 as the
     * second.
     */
    private int mPayStatus = 1;
    /**
     * Coupon counts and lists cached from setCouponInfo until the coupon dialog is built and
     * handed them.
     */
    private int can_use_count;
    private List<CourseCouponResp> couponList;
    private int nocan_use_count;
    private List<CourseCouponResp> nocanCouponList;

    @Override
    protected int getLayoutId() {
        return R.layout.act_course_submit_order;
    }

    @Override
    protected void init() {
        setTitle("确认订单");

        // Must be filled before onCheckPayStatus runs in initData, which indexes it.
        imgViews = new ArrayList<>();
        imgViews.add(ivZFB);
        imgViews.add(ivWX);

        tvLeBi.setText("乐币抵扣");
    }

    @Override
    protected void initData() {
        if (null == mPresenter) {
            mPresenter = new CourseSubmitOrderPresenter(this);
        }

        mPresenter.getCourseOrderInfoAction(getCourseId());

        // Starts with ivZFB selected and pushes that pay type to the presenter, which exists only
        // from the lines above.
        mPayStatus = 1;
        onCheckPayStatus();
    }

    /**
     * Expects the launching intent to carry extras with a "courseId" string; every presenter call
     * on this screen uses it.
     */
    private String getCourseId() {
        return getIntent().getExtras().getString("courseId");
    }

    @OnClick(R.id.tv_coupon)
    public void onCouponClick(View view) {
        // Only the first click builds the dialog and passes it the cached counts and lists, after
        // show(). Later clicks just show it again.
        if (null == mCouponDialog) {
            mCouponDialog = new CourseCouponDialog(this, new CourseCouponDialog.OnClick() {
                @Override
                public void click(CourseCouponResp resp) {
                    mCouponDialog.dismiss();

                    if (null == resp) {
                        return;
                    }
                    // The presenter's total becomes the coupon's dikou_price on every pick, while
                    // the shown total below changes only when the title differs.
                    mPresenter.setSelectCouponId(resp.getId());
                    mPresenter.setTotal(resp.dikou_price);

                    String priceStr = "-¥0.00";
                    // An id of -1 keeps the -¥0.00 label; any other id shows jian_price, so 5
                    // shows as -¥5.00.
                    if (resp.getId() != -1) {
                        priceStr = "-¥" + formatDecimal(resp.getJian_price());
                    }
                    // The label starts as "有N张可用优惠券", so the first pick always counts as a change.
                    // That clears any 乐币 choice, whose amount was based on the old total, and
                    // shows the new total. The same coupon again keeps both.
                    if (!tvCoupon.getText().equals(resp.getTitle())) {
                        //选择优惠券不一样了，乐币刷新回0
                        tvLeBi.setText("乐币抵扣");
                        mPresenter.setUseLebi(0);
                        setTotal(resp.dikou_price);
                    }
                    tvCoupon.setText(resp.getTitle());
                    tvCouponPrice.setText(priceStr);


                }
            });
            mCouponDialog.setCanceledOnTouchOutside(true);
            mCouponDialog.show();
            mCouponDialog.setCouponNum(can_use_count, nocan_use_count);
            mCouponDialog.setCouponList(couponList, nocanCouponList);
        } else {
            mCouponDialog.show();
        }
    }

    @OnClick(R.id.tv_lebi)
    public void onLeBiClick(View view) {
        mPresenter.getDeductionLeBiAction(getCourseId());
    }

    @OnClick(R.id.iv_zfb)
    public void onPayZFBClick(View view) {
        mPayStatus = 1;
        onCheckPayStatus();
    }

    @OnClick(R.id.iv_wx)
    public void onPayWXClick(View view) {
        // Pay type switches to 2 only when the WeChat app is installed; otherwise the current
        // choice stays and a toast is shown.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        if (!api.isWXAppInstalled()) {
            //提醒用户没有按照微信
            showToast("请下载微信APP");
            return;
        }

        mPayStatus = 2;
        onCheckPayStatus();
    }


    @OnClick(R.id.tv_pay)
    public void onPayClick(View view) {
        mPresenter.createCourseOrderAction(getCourseId());
    }



    /**
     * Resets both icons to the normal image, then marks the chosen one, and always forwards
     * mPayStatus, so the icon shown and the presenter's pay type stay matched.
     */
    private void onCheckPayStatus() {
        for (int i = 0; i < imgViews.size(); i++) {
            imgViews.get(i).setImageResource(R.mipmap.pic_course_pay_normal);
        }

        if (mPayStatus == 1) {
            //支付宝选中
            imgViews.get(0).setImageResource(R.mipmap.pic_course_pay_select);
        } else {
            //微信选中
            imgViews.get(1).setImageResource(R.mipmap.pic_course_pay_select);
        }

        mPresenter.setPayType(mPayStatus);
    }

    @Override
    public void setCourseInfo(String cover, String title, String now_price, String chengxin) {
        ImageUtil.getInstance().loadImageNoTransformation(this, ivImg, 0, cover);
        tvCourseTitle.setText(title);
        tvPrice.setText("¥" + now_price);
        tvDiscount.setText(chengxin);
    }

    @Override
    public void setCouponInfo(int can_use_count, List<CourseCouponResp> mTitle1List,
                              int nocan_use_count, List<CourseCouponResp> mTitle2List) {
        // Only the usable count is shown; all four values are kept for the coupon dialog, which
        // reads them when first built.
        tvCoupon.setText("有" + can_use_count + "张可用优惠券");
        this.can_use_count = can_use_count;
        this.couponList = mTitle1List;
        this.nocan_use_count = nocan_use_count;
        this.nocanCouponList = mTitle2List;
    }

    @Override
    public void showLeBiDialog(float leBiCount, double maxLebi, double kecixiaofei) {
        // The dialog is built once, but setLeBiInfo runs after every show so its figures are
        // current each time.
        if (null == mLeBiDialog) {
            mLeBiDialog = new CourseChooseLeBiDialog(this, new CourseChooseLeBiDialog.OnClick() {
                @Override
                public void onSelectUseItem(int position, float money) {
                    mLeBiDialog.dismiss();

                    String leBiInfo = "";
                    // -1 resets the label and deducts nothing without touching the presenter's 乐币
                    // flag; 0 clears the flag; any other position sets it and deducts money.
                    switch (position){
                        case -1:
                            leBiInfo = "可选择乐币抵扣";
                            money = 0;

                            break;
                        case 0:
                            leBiInfo = "不使用乐币";
                            money = 0;
                            mPresenter.setUseLebi(0);
                            break;
                        default:
                            leBiInfo = "-¥" + formatDecimal(money);
                            mPresenter.setUseLebi(1);
                            break;
                    }

                    tvLeBi.setText(leBiInfo);

                    // Deducts from the presenter's total, not the shown one, so repeated picks
                    // don't stack: with a total of 99 and money 10 the view shows 89.00, and a
                    // later pick of 20 shows 79.00.
                    float surPrice = mPresenter.getTotal() - money;
                    setTotal(surPrice);
                }
            });
            mLeBiDialog.setCanceledOnTouchOutside(true);
        }
        mLeBiDialog.show();
        mLeBiDialog.setLeBiInfo(leBiCount, maxLebi, kecixiaofei);
    }

    @Override
    public void setTotal(float total) {
        // Formatted to two decimals, so 89.5 shows as 89.50.
        tvTotal.setText(formatDecimal(total));
    }

    @Override
    public String getTotal() {
        // Returns the shown text, which is what the Alipay result screens receive as payPrice.
        return tvTotal.getText().toString();
    }

    @Override
    public void showWeChatAction(String params) {
        new WXPay(getContext()).payByNet(params);

        // A Handler bound to the calling thread's looper closes the screen 3000 ms after WeChat
        // pay is started.
        new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                //发个handler关闭确认订单页面
                finish();
            }
        }.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    public void showAliPaySuccess() {
        Bundle b = new Bundle();
        // payType 1 matches the mPayStatus value for ivZFB; payStatus 4 here and -1 in
        // showAliPayFail are the only difference between the two bundles.
        b.putInt("payStatus", 4);
        b.putInt("payType", 1);
        b.putString("payPrice", getTotal());
        onIntent(WXPayEntryActivity.class, b);

        finish();
    }

    @Override
    public void showAliPayFail() {
        showToast("用户取消");

        Bundle b = new Bundle();
        b.putInt("payStatus", -1);
        b.putInt("payType", 1);
        b.putString("payPrice", getTotal());
        onIntent(WXPayEntryActivity.class, b);

        finish();
    }

    private String formatDecimal(float money) {
        // Pattern 0.00 keeps at least one integer digit and exactly two decimals: 0.5 gives 0.50.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(money);
    }

    @Override
    public BaseActivity getCurrentActivity() {
        return this;
    }
}
