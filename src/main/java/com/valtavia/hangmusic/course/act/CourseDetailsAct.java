/*
 * Shows one course's details screen: a banner or video header, four tabbed pages (introduction,
 * catalog, reviews, share), a collect toggle, a reward dialog and a single action button whose
 * label and click both depend on the course's type, buy status and review status. init wires the
 * views; initData builds the tab fragments and starts the presenter's load. Presenter callbacks
 * (setCourseDetails, setCourseTeacher, setIsCollect) then push the results into those fragments.
 * Two separate requests fill in the reward count (which also sets pay_type) and the user's coin
 * balance. The static fields pay_type, catelog_id and courseBar_total carry values that the
 * purchase flow reads later.
 */
package com.valtavia.hangmusic.course.act;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;

import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.gcssloop.widget.PagerGridLayoutManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.Apps;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base.Config;
import com.valtavia.hangmusic.base.Share;
import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.course.adapter.CourseRewardAdapter;
import com.valtavia.hangmusic.course.delegate.CollectDelegate;
import com.valtavia.hangmusic.course.delegate.CourseDetailsDelegate;
import com.valtavia.hangmusic.course.delegate.RewardDelegate;
import com.valtavia.hangmusic.course.fragment.CourseCatalogFragment;
import com.valtavia.hangmusic.course.fragment.CourseCommentFragment;
import com.valtavia.hangmusic.course.fragment.CourseIntroduceFragment;
import com.valtavia.hangmusic.course.fragment.CourseShareFragment;
import com.valtavia.hangmusic.course.presenter.CollectPresenter;
import com.valtavia.hangmusic.course.presenter.CourseDetailsPresenter;
import com.valtavia.hangmusic.course.presenter.RewardPresenter;
import com.valtavia.hangmusic.course.resp.BannerItem;
import com.valtavia.hangmusic.course.resp.CourseCatalogResp;
import com.valtavia.hangmusic.course.resp.CourseDetailsResp;
import com.valtavia.hangmusic.course.resp.CourseIntroduceResp;
import com.valtavia.hangmusic.course.resp.CourseTeacherResp;
import com.valtavia.hangmusic.course.resp.RewardResp;
import com.valtavia.hangmusic.login.CodeActivity;
import com.valtavia.hangmusic.user.activity.LebiActivity;
import com.valtavia.hangmusic.utils.dialog.CourseRewardDialog;
import com.valtavia.hangmusic.utils.dialog.TipsDialog;
import com.valtavia.hangmusic.utils.network.NetworkHelper;
import com.valtavia.hangmusic.video.controller.BasisVideoController;
import com.valtavia.hangmusic.weight.BoldTextView;
import com.stx.xhb.androidx.XBanner;
import com.stx.xhb.androidx.transformers.Transformer;
import com.wt.weiutils.HHLog;
import com.wt.weiutils.utils.HttpUtil;
import com.yc.video.player.OnVideoStateListener;
import com.yc.video.player.VideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程详情
 */
public class CourseDetailsAct extends BaseActivity implements CourseDetailsDelegate, CollectDelegate, RewardDelegate {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;

    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.videoView)
    VideoPlayer mVideoPlayer;        //视频播放器
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tvShangNum)
    BoldTextView textViewNum;//打赏人数


    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;
    @BindView(R.id.mBanner)
    XBanner mBanner;
    /**
     * Static, so it outlives this activity; onDestroy clears it only if it still points at this
     * instance's view.
     */
    public static TextView tvBuyStatus;        //购买状态

    /**
     * Built lazily on the first reward click and then reused; tvBalance and tvShangNum below
     * belong to it and stay null until then.
     */
    private CourseRewardDialog mRewardDialog;    //打赏弹框
    private TextView tvBalance;
    private TextView tvShangNum;
    private CourseDetailsPresenter mPresenter;    //课程详情
    private CollectPresenter mCollectPresenter;    //课程收藏
    private RewardPresenter mRewardPresenter;    //打赏

    private CourseRewardAdapter mRewardAdapter;
    private List<Fragment> mFragmentList;        //存放Fragment的List
    private CourseIntroduceFragment mIntroduceFragment;
    private CourseCatalogFragment mCatalogFragment;
    private CourseShareFragment mShareFragment;

    private String mThumbImgUrl = "";
    private BasisVideoController mVideoController;
    /**
     * Index of the selected tab, updated by the tab listener.
     */
    private int mCurtIndex = 0;
    private List<String> mTabList = null;
    private OnVideoStateListener mStateListener;

    /**
     * Set from the reward-count response (details.pay_type); onSubmitOrderAction and the
     * buy_status 4 branch treat value 2 as buying one chapter, which requires catelog_id.
     */
    public static int pay_type;
    /**
     * Chapter chosen for purchase; 0 makes both purchase paths ask the user to pick a chapter when
     * pay_type is 2, otherwise the course id is sent.
     */
    public static int catelog_id;
    public static int courseBar_total;
    /**
     * Raw gift_number string from the server; null or empty is shown as "0人打赏".
     */
    String textShangNum;        //打赏人数

    @Override
    protected int getLayoutId() {
        return R.layout.act_course_details;
    }

    @Override
    protected void init() {
        // The base toolbar is hidden so this layout's own collapsing toolbar can become the action
        // bar.
        hideToolbar();
        setSupportActionBar(toolbar);
        tvBuyStatus = findViewById(R.id.tv_buy_status);


        // These build listeners and empty lists only; initData fills them, so init must run first.
        initToolbarLayout();
        initBanner();
        initTabLayout();
    }

    @Override
    protected void initData() {
        // The fragments must exist before the presenter's load finishes, because setCourseDetails
        // and setCourseTeacher silently skip any that are still null.
        setTabLayoutData();
        showBannerViews();

        if (mPresenter == null)
            mPresenter = new CourseDetailsPresenter(this);

        mPresenter.getCourseIntroduceAction();
        getDaShangNum();    //赋予打赏人数
        getLeNum();        //获取乐币数量
    }

    /**
     * Coin balance as text; keeps "0.00" until the user-data response arrives and seeds the reward
     * dialog's balance when it is first built.
     */
    String textLeNum = "0.00";    //乐币

    //获取乐币数量
    private void getLeNum() {
        // The reply comes back as a Message with what == USER_DATE_CODE and is handled by the
        // handler below on the main thread.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", Share.Companion.getUid(this));
            jsonObject.put("token", Share.Companion.getToken(this));
            jsonObject.put("screen_type", "2");
            HttpUtil.getInstance().postJson(Config.Companion.getUSER_DATE_URL(), jsonObject.toString(), Config.Companion.getUSER_DATE_CODE(), "", handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses data.userinfo.le_bi into textLeNum. The label is updated directly only if the reward
     * dialog has already been built; otherwise the dialog reads textLeNum when it is created.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {    //  处理乐币数量的返回结果
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Log.i("yang", "--------" + msg.obj);
            if (msg.what == Config.Companion.getUSER_DATE_CODE()) {
                try {
                    JSONObject jsonObject = new JSONObject((String) msg.obj);
                    // Any code other than 200 leaves the previous balance in place.
                    if (jsonObject.optInt("code") == 200) {
                        JSONObject jsonData = jsonObject.optJSONObject("data");
                        JSONObject jsonUserInfo = jsonData.optJSONObject("userinfo");
                        textLeNum = jsonUserInfo.optString("le_bi");
                        if (mRewardDialog != null && tvBalance != null) {
                            tvBalance.setText(textLeNum);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * verticalOffset is 0 when fully expanded and reaches -totalScrollRange when fully collapsed.
     * For example, with a range of 400, an offset of -400 shows the title on white, while -150
     * hides it.
     */
    private void initToolbarLayout() {
        collapsingToolbarLayout.setScrimAnimationDuration(500);

        //监听appBarLayout滑动到状态，改变toolbar背景，标题名称等
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Both the expanded case and the partial case clear the scrim; only the fully
                // collapsed state shows the title and white background.
                if (verticalOffset == 0) {
                    tvToolbarTitle.setVisibility(View.GONE);
                    collapsingToolbarLayout.setContentScrim(null);

                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    tvToolbarTitle.setVisibility(View.VISIBLE);
                    collapsingToolbarLayout.setContentScrimColor(Color.parseColor("#ffffff"));

                } else {
                    tvToolbarTitle.setVisibility(View.GONE);
                    collapsingToolbarLayout.setContentScrim(null);
                }
            }
        });
    }

    private void initBanner() {
        mBanner.setPageTransformer(Transformer.Default);
        mBanner.setPageChangeDuration(1000);
        mBanner.setAutoPalyTime(3000);
        mBanner.setSlideScrollMode(1);
        mBanner.setAllowUserScrollable(true);
        // Auto-play is off, so pages change only when the user swipes.
        mBanner.setAutoPlayAble(false);
        mBanner.setPointsIsVisible(true);
        mBanner.setPointPosition(1);

        //设置图片内容，以及加载图片。
        mBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // The cast requires that setBannerData receives BannerItem objects, as
                // setCourseBannerList passes.
                BannerItem bean = (BannerItem) model;
                Glide.with(getContext()).load(bean.getImgurl()).into(((ImageView) view));
            }
        });
        //点击事件
        mBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {

            }
        });
    }

    /**
     * Only creates the lists and the listener; setTabLayoutData adds the tabs.
     */
    private void initTabLayout() {
        tabLayout.setTabMode(1);
        mFragmentList = new ArrayList<>();
        mTabList = new ArrayList<>();

        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                mCurtIndex = tab.getPosition();
                // Returning to the introduction tab re-requests its data each time; other tabs
                // load their own.
                if (mCurtIndex == 0 && mPresenter != null)
                    mPresenter.getCourseIntroduceAction();
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    /**
     * Titles and fragments are appended in the same order, so index n of mTabList titles index n
     * of mFragmentList. Call this once only, since a second call would append four more of each.
     */
    private void setTabLayoutData() {

        mTabList.add("简介");
        mTabList.add("目录");
        mTabList.add("评价");
        mTabList.add("分享");

        //简介
        mIntroduceFragment = new CourseIntroduceFragment();
        mFragmentList.add(mIntroduceFragment);

        //目录
        mCatalogFragment = new CourseCatalogFragment();
        // The catalog, comment and share fragments get the id before they attach; the introduction
        // fragment gets its data later through setCourseDetails.
        mCatalogFragment.setCourseId(getCourseId());
        mFragmentList.add(mCatalogFragment);

        //评论
        CourseCommentFragment mCommentFragment = new CourseCommentFragment();
        mCommentFragment.setCourseId(getCourseId());
        mFragmentList.add(mCommentFragment);

        //分享
        mShareFragment = new CourseShareFragment();
        mShareFragment.setCourseId(getCourseId());
        mFragmentList.add(mShareFragment);

        // A limit of 4 keeps every page alive, so the fragment references held here stay attached
        // when presenter callbacks push data into them.
        viewPager.setOffscreenPageLimit(mFragmentList.size());
        //设置适配器
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTabList.get(position);
            }
        });
        tabLayout.setupWithViewPager(viewPager);//将TabLayout和ViewPager关联起来。
    }

    /**
     * Builds a fresh controller for each lesson; setMaxMinutes passes the lesson's course id and
     * its minute limit to the controller.
     */
    private void initVideoPlayer(CourseCatalogResp.SonBean catalogResp) {
        mVideoController = new BasisVideoController(this);
        mVideoController.setMaxMinutes(catalogResp.getCourse_id(), catalogResp.getMaxMinutes());
        mVideoPlayer.setController(mVideoController);//设置控制器
        mVideoController.setTitle(catalogResp.getTitle());

        mVideoPlayer.setScreenScaleType(0);
        //关闭视频循环播放
        mVideoPlayer.setLooping(false);

        // Uses the course cover saved by setCourseDetails; before that arrives the url is "" and
        // no cover image loads.
        Glide.with(this)
                .load(mThumbImgUrl) // 视频封面图
                .into(mVideoController.getThumb());

        mStateListener = new OnVideoStateListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public void onPlayStateChanged(int playState) {
                HHLog.e("TAG", "播放状态>>>>>>>>>>>>>>>>>" + playState);
                if (mPresenter == null)
                    return;

                //播放完成后调用接口
                if (playState == 5) {
                    mPresenter.onAddStudyRecordAction();
                }
            }
        };
        // Each lesson's listener is installed with mPresenter checked at call time, so a callback
        // fired before the presenter exists is ignored.
        mVideoPlayer.setOnStateChangeListener(mStateListener); // replaces the previous lesson's listener
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setCourseBannerList(List<BannerItem> list) {
        // Guards against a callback arriving after the views are gone.
        if (mBanner == null) return;
        mBanner.setBannerData(list);
    }

    @Override
    public void setCourseDetails(CourseDetailsResp resp) {
        // The label is set first, then the fragments are updated. The catalog gets the details
        // before its refresh so that its reload uses them.
        onRefreshBuyStatus(resp);
        // Saved statically for other classes to read.
        courseBar_total = resp.courseBar_total;
        mThumbImgUrl = resp.getImgurl();
        if (mIntroduceFragment != null)
            mIntroduceFragment.setCourseDetails(resp);
        if (mShareFragment != null)
            mShareFragment.setCourseDetails(resp);
        if (mCatalogFragment != null) {
            mCatalogFragment.setCourseDetails(resp);
            mCatalogFragment.onRefreshAction();
        }
    }

    @Override
    public void setCourseTeacher(CourseTeacherResp resp, CourseIntroduceResp.UserData userData) {
        if (mIntroduceFragment != null)
            mIntroduceFragment.setCourseTeacher(resp);
        if (mShareFragment != null)
            mShareFragment.setCourseTeacher(resp, userData);
    }

    @Override
    public void setDaShangNum(String gift_number) {
    }

    @Override
    public void setIsCollect(boolean isCollect) {
        // The two states differ only by icon; the text color is the same grey in both.
        if (ivCollect == null)
            return;

        if (isCollect) {
            ivCollect.setImageResource(R.mipmap.pic_course_evaluate_collect_select);
            tvCollect.setTextColor(Color.parseColor("#999999"));
        } else {
            ivCollect.setImageResource(R.mipmap.pic_learn_normal);
            tvCollect.setTextColor(Color.parseColor("#999999"));
        }
    }

    @Override
    public void loadFail() {
        showToast("课程信息有误！");
        // The 500 ms delay lets the toast appear before the screen closes.
        new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                finish();
            }
        }.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void loadDetailFail() {
        finish();
    }

    /**
     * Label rules: a free course (type 2), and a paid course with buy_status 1 or 3, shows "立即评价"
     * when is_comment is 0 and "已评价" otherwise. Buy_status 2 or 4 shows "加入学习", and any other
     * status leaves the label unchanged. For example, type 1 with buy_status 3 and is_comment 1
     * gives "已评价".
     */
    @Override
    public void onRefreshBuyStatus(CourseDetailsResp resp) {
        // Looks the view up again rather than using the static field, which another instance may
        // have replaced.
        TextView tvBuyStatus = findViewById(R.id.tv_buy_status);
        if (resp.getType() == 2) {    //免费课程
            if (resp.getIs_comment() == 0)
                tvBuyStatus.setText("立即评价");
            else
                tvBuyStatus.setText("已评价");
        } else {    //付费课程
            if (resp.getBuy_status() == 1) {
                if (resp.getIs_comment() == 0)
                    tvBuyStatus.setText("立即评价");
                else
                    tvBuyStatus.setText("已评价");
            } else if (resp.getBuy_status() == 2) {
                tvBuyStatus.setText("加入学习");
            } else if (resp.getBuy_status() == 3) {
                if (resp.getIs_comment() == 0)
                    tvBuyStatus.setText("立即评价");
                else
                    tvBuyStatus.setText("已评价");
            } else if (resp.getBuy_status() == 4) {
                tvBuyStatus.setText("加入学习");
            }

        }
    }

    @OnClick(R.id.tv_toolbar_back)
    public void onToolBarBackClick(View view) {
        finish();
    }

    @OnClick(R.id.ll_collect)
    public void onCollectClick(View view) {
        // An empty uid means the user is not logged in, so the login screen opens instead.
        if (getUid().isEmpty()) {
            onIntent(CodeActivity.class);
            return;
        }

        if (mCollectPresenter == null)
            mCollectPresenter = new CollectPresenter(this);

        // The 2 is passed through to the collect request unchanged; the result arrives in
        // onCollectSuccess or onCollectFail.
        mCollectPresenter.onCollectAction(getCourseId(), 2);
    }

    @OnClick(R.id.ll_reward)
    public void onRewardClick(View view) {
        if (getUid().isEmpty()) {
            onIntent(CodeActivity.class);
            return;
        }

        show();
    }

    //获取打赏人数
    public void getDaShangNum() {
        // The request is tagged with this activity so OkGo can cancel it by tag.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", getUid());
        map.put("token", getToken());
        map.put("course_id", getCourseId());
        OkGo.<String>post(HttpUrls.REWARD_URL.GET_COURSE_DASHANG_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody((Map) map))
                .execute(new BaseCallback(getContext(), "") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        super.onSuccess(response);
                        String rf = response.body();
                        Log.i("yang", "打赏人数-------" + rf);
                        try {
                            JSONObject jsonObject = new JSONObject(rf);
                            if (jsonObject.optInt("code") == 200) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                if (data != null) {
                                    textShangNum = data.optString("gift_number");
                                    JSONObject details = data.optJSONObject("details");
                                    // getInt throws JSONException when pay_type is missing; the
                                    // catch below then skips updating both the count label and the
                                    // dialog.
                                    pay_type = details.getInt("pay_type");
                                    // An empty count hides the badge instead of showing a blank
                                    // one.
                                    if (textShangNum != null && !textShangNum.equals("")) {
                                        textViewNum.setVisibility(View.VISIBLE);
                                        textViewNum.setText(textShangNum);
                                    } else {
                                        textViewNum.setVisibility(View.GONE);
                                    }

                                    // The dialog's count label is refreshed here only once the
                                    // dialog exists; before that, showRewardDialog reads
                                    // textShangNum itself.
                                    if (mRewardDialog != null && textShangNum != null) {
                                        if (!textShangNum.equals("") && !textShangNum.isEmpty()) {
                                            tvShangNum.setText(textShangNum + "人打赏");
                                        } else {
                                            tvShangNum.setText("0人打赏");
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * showRewardDialog must run before setRewardList, because it creates mRewardAdapter. If the
     * presenter has no cached gifts yet, it fetches them and the result comes back through
     * setRewardList; otherwise the cached list is reused.
     */
    public void show() {
        hideLoading();
        showRewardDialog();

        if (mRewardPresenter == null)
            mRewardPresenter = new RewardPresenter(this);

        List<RewardResp> rewardList = mRewardPresenter.getRewardList();
        if (rewardList.size() == 0)
            mRewardPresenter.getRewardListAction();
        else
            setRewardList(rewardList);
    }

    @OnClick(R.id.tv_comment)
    public void onCommentOrBuyClick(View view) {
        if (getUid().isEmpty()) {
            onIntent(CodeActivity.class);
            return;
        }

        // Null until the presenter's details load has finished, so a tap before then only shows a
        // toast.
        CourseDetailsResp resp = mPresenter.getCourseDetails();
        if (resp == null) {
            showToast("课程信息有误！");
            return;
        }

        // Free courses always open the review screen (request 2222), even if is_comment is 1.
        if (resp.getType() == 2) {    //免费课程
            Bundle bundle = new Bundle();
            bundle.putString("courseId", getCourseId());
            onIntentForResult(CourseCommentAct.class, bundle, 2222);
        } else {    //付费课程
            if (resp.getBuy_status() == 1 && resp.getIs_comment() == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("courseId", getCourseId());
                onIntentForResult(CourseCommentAct.class, bundle, 2222);
            } else if (resp.getBuy_status() == 2) {
                int num = resp.getNum();
                if (Share.Companion.getUserType(Apps.getApps()) > 1 && num > 0) {
                    TipsDialog tipsDialog = new TipsDialog(getContext(), new TipsDialog.OnClick() {
                        @Override
                        public void click(View v) {
                            if (v.getId() == R.id.tv_confirm) {//確定
                                mPresenter.onCourseExchangeAction();
                            } else {//取消
                                onSubmitOrderAction();
                            }
                        }
                    });
                    tipsDialog.setCanceledOnTouchOutside(true);
                    tipsDialog.show();
                    tipsDialog.setTips("您当前还有" + num + "个课程可免费兑换，是否立即兑换？");
                    tipsDialog.setConfirmText("立即兑换");
                    tipsDialog.setCancelText("放弃兑换");
                } else {
                    onSubmitOrderAction();
                }
            } else if (resp.getBuy_status() == 3 && resp.getIs_comment() == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("courseId", getCourseId());
                onIntentForResult(CourseCommentAct.class, bundle, 2222);
            } else if (resp.getBuy_status() == 4) {
                if (pay_type == 2) {
                    if (catelog_id == 0) {
                        showToast("请选择要购买的章节");
                    } else {
                        Bundle bundle = new Bundle();
                        if (catelog_id == 0)
                            bundle.putString("courseId", getCourseId());
                        else
                            bundle.putString("courseId", "" + catelog_id);
                        onIntentForResult(CourseSubmitOrderAct.class, bundle, 3333);

                    }
                } else {
                    mPresenter.onJoinAction();
                }
            }
        }
    }

    /**
     * Opens the order page with request code 3333, so onActivityResult refreshes the details
     * afterwards. The "courseId" extra holds the chapter id when catelog_id is set. For example,
     * pay_type 1 with catelog_id 0 sends getCourseId(), and catelog_id 57 sends "57".
     */
    private void onSubmitOrderAction() {
        if (pay_type == 2) {
            if (catelog_id == 0)
                showToast("请选择要购买的章节");
            else {
                Bundle bundle = new Bundle();
                if (catelog_id == 0)
                    bundle.putString("courseId", getCourseId());
                else
                    bundle.putString("courseId", "" + catelog_id);
                onIntentForResult(CourseSubmitOrderAct.class, bundle, 3333);

            }
        } else {
            Bundle bundle = new Bundle();
            if (catelog_id == 0)
                bundle.putString("courseId", getCourseId());
            else
                bundle.putString("courseId", "" + catelog_id);
            onIntentForResult(CourseSubmitOrderAct.class, bundle, 3333);
        }
    }

    private void showRewardDialog() {
        // The dialog and its listeners are built only once; later calls just show it again,
        // keeping the adapter and any selection made.
        if (mRewardDialog == null) {
            mRewardDialog = new CourseRewardDialog(this, new CourseRewardDialog.OnClick() {
                @Override
                public void click(View v) {
                    onIntent(LebiActivity.class);
                }
            });
            mRewardDialog.setCode(1);
            mRewardDialog.setShangId(getCourseId());
            mRewardDialog.setOnSendListener(new CourseRewardDialog.onSendListener() {
                @Override
                public void onSendClick(int num) {
                    // The gift the user last picked, as tracked by onCheckRewardSelectStatus.
                    RewardResp reward = mRewardPresenter.getSelectBReward();
                    if (reward == null) {
                        showToast("请选择需要赠送的礼物");
                        return;
                    }
                    // This depends on the teacher data already being loaded by the presenter. Any
                    // pt_type other than 1 is sent as 2; for example, 3 becomes 2.
                    CourseTeacherResp resp = mPresenter.getTeacherInfo();
                    int pt_type = (resp.getPt_type() == 1) ? 1 : 2;
                    int id = resp.getId();
                    int value_id = reward.getId();
                    mRewardPresenter.sendRewardAction(pt_type, id, value_id, num, getCourseId(), 1);
                }
            });
            mRewardDialog.setCanceledOnTouchOutside(true);
            mRewardDialog.show();
            // These labels are looked up after show() and are the ones the balance handler and
            // getDaShangNum update later.
            tvBalance = mRewardDialog.findViewById(R.id.tv_balance);
            tvBalance.setText(textLeNum);
            tvShangNum = mRewardDialog.findViewById(R.id.textNum);
            if (textShangNum != null && !textShangNum.isEmpty()) {
                tvShangNum.setText(textShangNum + "人打赏");
            } else {
                tvShangNum.setText("0人打赏");
            }
            RecyclerView recyclerView = mRewardDialog.findViewById(com.wt.weiutils.R.id.recyclerView);
            // Pages of 2 rows by 4 columns, so the gift list pages eight items at a time.
            PagerGridLayoutManager pagerGridLayoutManager = new PagerGridLayoutManager(2, 4, 1);
            recyclerView.setLayoutManager(pagerGridLayoutManager);
            //创建适配器，传入需要展示的数据集合
            mRewardAdapter = new CourseRewardAdapter(recyclerView);
            recyclerView.setAdapter(mRewardAdapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            mRewardAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
                @Override
                public void onItemChildClick(ViewGroup parent, View childView, int position) {
                    // Selection state is kept by the presenter, which updates the adapter.
                    RewardResp resp = mRewardAdapter.getData().get(position);
                    mRewardPresenter.onCheckRewardSelectStatus(mRewardAdapter, resp);
                }
            });
        } else {
            mRewardDialog.show();
        }
    }

    @Override
    public void setRewardBalance(float balance) {
        // Only valid once the reward dialog has been built, since tvBalance is assigned there.
        tvBalance.setText(String.valueOf(balance));
    }

    @Override
    public void sendRewardSuccess() {
        // After a gift is sent, the reward count, the dialog's balance and its sender list are all
        // reloaded.
        getDaShangNum();
        mRewardDialog.getLeBi();    //赋予乐币数量
        mRewardDialog.getShangList();

    }

    @Override
    public void setRewardList(List<RewardResp> list) {
        mRewardAdapter.setData(list);
    }

    @Override
    public String getCourseId() {
        // The id comes from the "cId" int extra. A missing extra, which defaults to -1, yields "",
        // and otherwise the decimal text is returned; for example, 42 gives "42".
        int courseId = getIntent().getExtras().getInt("cId", -1);
        if (courseId == -1)
            return "";
        return String.valueOf(courseId);
    }

    /*
     * 显示轮播图
     * */
    public void showBannerViews() {
        mBanner.setVisibility(View.VISIBLE);
        mVideoPlayer.setVisibility(View.GONE);
    }

    /*
     * 显示视频播放器
     * */
    public void showVideoViews(CourseCatalogResp.SonBean catalogResp) {
        Log.i("yang", "----------------------------");
        // Any network type other than 1 shows the non-Wi-Fi data warning, but playback goes ahead
        // anyway.
        if (NetworkHelper.getAPNType(getContext()) != 1) {
            showToast("当前为非Wi-Fi环境，请注意流量消耗");
        }
        mBanner.setVisibility(View.GONE);
        mVideoPlayer.setVisibility(View.VISIBLE);
        // Recorded first so that onAddStudyRecordAction, fired when playback completes, reports
        // this lesson.
        mPresenter.setCurrentStudyItem(catalogResp);
        // The previous lesson's playback is stopped and released before the controller and url are
        // replaced.
        mVideoPlayer.pause();
        mVideoPlayer.release();
        initVideoPlayer(catalogResp);
        mVideoPlayer.setUrl(catalogResp.getVideo_url());
        // Start is posted 300 ms later rather than called right after setUrl.
        mVideoPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                mVideoPlayer.start();
            }
        }, 300);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoPlayer != null)
            mVideoPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when the static field still refers to this activity's view, so a newer
        // instance keeps its reference.
        if (tvBuyStatus == findViewById(R.id.tv_buy_status))
            tvBuyStatus = null;
        if (mVideoPlayer != null)
            mVideoPlayer.release();
    }

    /**
     * 处理返回逻辑
     */
    @Override
    public void onBackPressed() {
        // The player gets the back press first; only if it does not consume it does the activity
        // close.
        boolean handled = mVideoPlayer != null && mVideoPlayer.onBackPressed();
        Log.d("aaa", "onBackPressed :  " + handled);
        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // If the player consumes the back key, the default key handling is skipped and false
            // is returned; otherwise the normal path continues.
            return mVideoPlayer == null || !mVideoPlayer.onBackPressed() ? super.onKeyDown(keyCode, event) : false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the order page's result (3333) triggers a refresh; results from the review screen
        // (2222) are ignored here.
        if (requestCode == 3333) {
            //刷新数据
            if (mPresenter != null)
                mPresenter.onRefreshCourseDetailsAction();
        }
    }

    @Override
    public void onCollectSuccess() {
        // The introduction data is re-requested rather than toggling the icon locally.
        mPresenter.getCourseIntroduceAction();
    }

    @Override
    public void onCollectFail(int code) {
        // Code 501 logs the user out; other failure codes are ignored.
        if (code == 501)
            onLoginOut();
    }

    @Override
    public void onStudyRecordSuccess() {
        if (mCatalogFragment != null)
            mCatalogFragment.onRefreshAction();
    }
}
