/*
 * Shows a vertically paged list of videos passed in through the launching Intent, playing only the
 * page in view with one VideoPlayer that is moved from page holder to page holder. Each accepted
 * page change records the new index, points the presenter at it, starts playback after a short
 * delay and asks the server for that video's gift count. The preload manager is paused while the
 * pager scrolls and resumed when it is idle. Page buttons go through onItemListener, where the
 * like, comment, gift and share actions first send a user with an empty uid to CodeActivity. The
 * gift dialog is built once and reused, with RewardPresenter reporting back through the
 * RewardDelegate callbacks, while sharing downloads the cover image and passes it to the WeChat,
 * QQ or Weibo helper chosen by shareCode.
 */
package com.valtavia.hangmusic.video.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;

import com.gcssloop.widget.PagerGridLayoutManager;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.valtavia.hangmusic.Apps;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base.Config;
import com.valtavia.hangmusic.base.Share;
import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.course.adapter.CourseRewardAdapter;
import com.valtavia.hangmusic.course.delegate.RewardDelegate;
import com.valtavia.hangmusic.course.presenter.RewardPresenter;
import com.valtavia.hangmusic.course.resp.RewardResp;
import com.valtavia.hangmusic.info.VideoInfo;
import com.valtavia.hangmusic.login.CodeActivity;
import com.valtavia.hangmusic.shop.activity.GoodsDetailActivity;
import com.valtavia.hangmusic.user.activity.LebiActivity;
import com.valtavia.hangmusic.utils.dialog.CourseRewardDialog;
import com.valtavia.hangmusic.utils.dialog.CourseShareDialog;
import com.valtavia.hangmusic.utils.dialog.VideoCommentDialog;
import com.valtavia.hangmusic.utils.download.DownLoadFileUtils;
import com.valtavia.hangmusic.utils.network.NetworkHelper;
import com.valtavia.hangmusic.video.adapter.VideoAdapter;
import com.valtavia.hangmusic.video.delegate.VideoListDelegate;
import com.valtavia.hangmusic.video.presenter.VideoListPresenter;
import com.valtavia.hangmusic.video.tencent.utils.ToastUtil;
import com.valtavia.hangmusic.video.tiktok.TikTokRenderViewFactory;
import com.valtavia.hangmusic.wxutil.Contact;
import com.valtavia.hangmusic.wxutil.WXShare;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.tauth.Tencent;
import com.yc.kernel.utils.VideoLogUtils;
import com.yc.pagerlib.pager.VerticalViewPager;
import com.yc.video.player.VideoPlayer;
import com.yc.video.tool.PlayerUtils;
import com.yc.video.ui.view.BasisVideoController;
import com.yc.videocache.cache.PreloadManager;
import com.yc.videocache.cache.ProxyVideoCacheManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可垂直滑动的视频列表界面
 */
public class VideoListAct extends BaseActivity implements VideoListDelegate, RewardDelegate {
    /**
     * initViewPager assigns this field again with findViewById, so the pager reference does not
     * depend on the binding alone.
     */
    @BindView(R.id.vvp)
    VerticalViewPager mViewPager;

    /**
     * Videos from the "videoList" extra; getVideoList returns an empty list rather than null when
     * the extras or the extra are missing. The adapter, the presenter and the gift-count request
     * all read this same list.
     */
    List<VideoInfo.ListBean> list;
    private VideoAdapter mAdapter;
    private PreloadManager mPreloadManager;
    private VideoPlayer mVideoPlayer;
    private BasisVideoController mController;
    /**
     * Index of the page whose holder contains the player. It is set only in startPlay, after
     * playback starts, and it is both the value repeat selections are compared with and the anchor
     * for preloading.
     */
    private int mCurPos;
    private VideoListPresenter mPresenter;

    /**
     * Video now playing. It is null until startPlay first matches a holder, and the share, comment
     * and gift-send paths read it.
     */
    private VideoInfo.ListBean mCurtVideo = null;
    
    /**
     * Page index the user is on. It starts from the "curIndex" extra and changes on each accepted
     * page selection, ahead of mCurPos, which changes only once playback starts.
     */
    int indexPosition=0;

    @Override
    protected int getLayoutId() {
        return R.layout.act_video_list;
    }

    private CourseRewardDialog mRewardDialog;
    private CourseRewardAdapter mRewardAdapter;
    private RewardPresenter mRewardPresenter;
    /**
     * Balance label inside the gift dialog; null until showRewardDialog first builds the dialog.
     */
    private TextView tvBalance;

    @Override
    protected void init() {
        hideToolbar();
        //初始化QQ分享
        tencent = Tencent.createInstance(Contact.qqAppId, this);
        //微博
        AuthInfo authInfo = new AuthInfo(this, Contact.weiBoAppKey, Contact.weiBoAppSecret,
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // The Weibo API is registered with the app key and a fixed permission scope; the instance
        // is used for sharing and for handling results in onActivityResult.
        iwbapi = WBAPIFactory.createWBAPI(this);
        iwbapi.registerApp(this, authInfo);
        iwbapi.setLoggerEnable(true);

        //视频预加载管理器
        mPreloadManager = PreloadManager.getInstance(this);
        //视频列表
        list =  getVideoList();
        
        //初始化ViewPager和播放器
        initViewPager();
        // The player is created after the pager is set up, but before the startPlay posted in
        // initViewPager runs, because a posted runnable only runs after init returns and the pager
        // lays out.
        initVideoView();

    }

    @Override
    protected void initData() {
        // Any type other than 1 produces the toast, including no connection at all.
        int type = NetworkHelper.getAPNType(getContext());
        //1 表示Wi-Fi网络
        if (type != 1) {
            showToast("当前为非Wi-Fi环境，请注意流量消耗");
        }
        
       
        
        
        // The presenter is created only once; onPageSelected may already have created it with
        // the video list.
        if (mPresenter == null) {
            // Gets the same list the adapter shows and the starting index, so the presenter's idea
            // of the current page matches the pager.
            mPresenter = new VideoListPresenter(this);
            Log.i("VideoListAct", "---------"+list.size()+"");
            mPresenter.setVideoList(list);
            mPresenter.setShowCurtIndex(getShowCurrentIndex());
        }
    }

    private void initVideoView() {
        mVideoPlayer = new VideoPlayer(this);
        // Looping makes each video repeat until the user swipes away.
        mVideoPlayer.setLooping(true);
        mVideoPlayer.setRenderViewFactory(TikTokRenderViewFactory.create());
        //初始化控制器
        mController = new BasisVideoController(this);
        // One controller is attached once; each page's own overlay is added to it in startPlay.
        mVideoPlayer.setController(mController);
        
        
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // Starting page from the "curIndex" extra, 0 when missing.
        indexPosition = getShowCurrentIndex();
        
        mViewPager = findViewById(R.id.vvp);
        // Keeps up to four pages on each side alive, so startPlay and the gift-count update can
        // find neighbouring holders among the pager's children.
        mViewPager.setOffscreenPageLimit(4);
        mAdapter = new VideoAdapter(this, list);
        // One listener serves the buttons of every page; the clicked video is passed in with each
        // click.
        mAdapter.setOnItemClickListener(new onItemListener());
        mViewPager.setAdapter(mAdapter);
        //设置过度滑动模式
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            // Page index at the moment the current drag began.
            private int mCurItem;
            // True when the scroll moves toward lower indexes; passed to the preload manager as
            // the direction.
            private boolean mIsReverseScroll;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // position is the page at the top edge. While moving forward from mCurItem it
                // stays equal to mCurItem, but moving back it drops below: dragging from page 3
                // toward page 2 gives position 2, so mIsReverseScroll becomes true.
                if (position == mCurItem) {
                    return;
                }
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                //如果两次位置一样,说明没有滑动成功
                if (position == mCurPos) {
                    return;
                }
                indexPosition = position;
                // Covers a selection that happens before initData has created the presenter.
                if (mPresenter == null) {
                    mPresenter = new VideoListPresenter(VideoListAct.this);
                    mPresenter.setVideoList(list);
                }
                mPresenter.setShowCurtIndex(indexPosition);
                
                
                //延迟开始播放滑动之后的视频
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPlay(indexPosition);
                    }
                },100);
                Log.i("VideoListAct", "执行到此-------");
                //获取打赏人数
                getDaShangNum();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // The drag start page is what onPageScrolled compares against to tell the
                // direction.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    //记录当前的位置
                    mCurItem = mViewPager.getCurrentItem();
                }
                // Preloading runs only while the pager is idle; dragging and settling both pause
                // it around the playing page.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                } else {
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }
        });
        // With a start index other than mCurPos this can also trigger onPageSelected, which is why
        // the presenter may be created there first.
        mViewPager.setCurrentItem(indexPosition);
        //布局完成后播放起始位置的视频
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                startPlay(indexPosition);
            }
        });
        //获取打赏人数
        getDaShangNum();
    }

    /**
     * 开始播放
     * @param position 位置
     */
    private void startPlay(int position) {
        // Only attached pager children are scanned; if the page at position is not attached,
        // nothing plays and mCurPos keeps its old value.
        int count = mViewPager.getChildCount();
        for (int i = 0 ; i< count ; i++) {
            View itemView = mViewPager.getChildAt(i);
            // Each page view's tag holds its VideoAdapter.ViewHolder, whose mPosition is the list
            // index it shows.
            VideoAdapter.ViewHolder viewHolder = (VideoAdapter.ViewHolder) itemView.getTag();
            if (viewHolder.mPosition == position) {
                // The player is released and detached from the previous page's container first,
                // because a View can have only one parent.
                mVideoPlayer.release();
                PlayerUtils.removeViewFormParent(mVideoPlayer);
                mCurtVideo = getVideoList().get(position);
                
                //设置当前播放视频布局所对应的viewholder
                mPresenter.setCurrentViewHolder(viewHolder,mCurtVideo);

                String videoUrl = mPreloadManager.getPlayUrl(mCurtVideo.getVoid_path());
                VideoLogUtils.i("startPlay: " + "position: " + position + "  url: " + videoUrl);
                mVideoPlayer.setUrl(videoUrl);
                mVideoPlayer.setScreenScaleType(0);
                mController.addControlComponent(viewHolder.mTikTokView, true);

                // Index 0 puts the player under the container's other children, so the page's own
                // views are drawn on top of the video.
                viewHolder.mPlayerContainer.addView(mVideoPlayer, 0);
                mVideoPlayer.start();
                // Set only after start, so onPageSelected and the preload calls see the page that
                // really plays.
                mCurPos = position;
                break;
            }
        }
    }


    //----------------------------打赏----------------------
    
    /**
     * 打赏人数文本
     */
    private TextView tvShangNum;
    /**
     * Gift count from the last successful getDaShangNum response, as text; null until one arrives.
     */
    private String textShangNum;
    /**
     * le_bi value from the same response.
     */
    private String textLeNum;
    /**
     * Video id of the last gift-count request; the gift dialog is given this id.
     */
    int id;

    //打开打赏弹窗
    public void show() {
        // showRewardDialog must run before setRewardList below, because it creates mRewardAdapter,
        // which setRewardList writes to.
        hideLoading();
        showRewardDialog();
        if (mRewardPresenter == null) {
            mRewardPresenter = new RewardPresenter(this);
        }
        List<RewardResp> list = mRewardPresenter.getRewardList();
        // The reward list is fetched from the server only when the presenter holds none; otherwise
        // the held list is shown again.
        if (list.size() == 0) {
            mRewardPresenter.getRewardListAction();
        } else {
            setRewardList(list);
        }
    }
    
    
    /**
     * 发送点赞请求
     * @param position
     */
    public void postLikes(int position) {
        // An empty uid means not logged in, so the login screen opens instead of sending a like.
        if (getUid().isEmpty()) {
            onIntent(CodeActivity.class);
            return;
        }

        //点赞请求
        mPresenter.onFabulousAction(list.get(position).getId());
    }
    
    /**
     * 获取打赏人数
     */
    public void getDaShangNum() {
        
        
        // The id is kept in a field so a gift dialog opened later targets the same video.
        id = list.get(indexPosition).getId();
        // Captured so a response that arrives after more swipes still updates the page it was
        // requested for.
        final int requestPosition = indexPosition;
       
        Map<String, String> params = new HashMap<>();
        params.put("uid", getUid());
        params.put("token", getToken());
        params.put("id", String.valueOf(id));
       
       
        Log.i("VideoListAct", "-------"+HttpUrls.REWARD_URL.GET_DA_SHANG_NUM_URL);
        // tag(this) groups the request under this activity in OkGo.
        PostRequest<String> request = OkGo.<String>post(HttpUrls.REWARD_URL.GET_DA_SHANG_NUM_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(params));
        request.execute(new BaseCallback(getContext(), "") {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                String json = response.body();
                Log.i("VideoListAct", "打赏人数-------" + json);
                JSONObject data = null;
                try {
                    data = new JSONObject(json);
                    int code = data.optInt("code");
                    // Responses with any other code are ignored, leaving the labels unchanged.
                    if (code == 200) {
                        JSONObject rootData = data.optJSONObject("data");
                        JSONObject info = null;
                        // When data or info is missing, textShangNum and textLeNum keep their
                        // previous values.
                        if (rootData!=null){
                            info = rootData.optJSONObject("info");
                            if (info!=null){
                                textShangNum = info.optString("gift_number");
                                textLeNum = rootData.optString("le_bi");
                            }
                            
                        }
                        // The page is matched against the position captured when the request
                        // was sent.
                        Log.i("VideoListAct", "下标----------"+indexPosition);
                        //列表中当前视频的打赏人数
                        int count = mViewPager.getChildCount();
                        for (int i = 0 ; i< count ; i++) {
                            View itemView = mViewPager.getChildAt(i);
                            VideoAdapter.ViewHolder viewHolder = (VideoAdapter.ViewHolder) itemView.getTag();
                            if (viewHolder.mPosition == requestPosition) {
                               // A null, empty or "0" count is shown as "0"; a gift_number of "12"
                               // is shown as "12". The label is made visible in both cases.
                               if (textShangNum!=null && !textShangNum.equals("") && !textShangNum.equals("0")){
                                   viewHolder.tvRewardNum.setVisibility(View.VISIBLE);
                                   viewHolder.tvRewardNum.setText(textShangNum);
                               }else {
                                   viewHolder.tvRewardNum.setVisibility(View.VISIBLE);
                                   viewHolder.tvRewardNum.setText("0");
                               }
                               break;
                            }
                        }
                        //弹窗人数
                        if (tvShangNum!=null){
                            if (textShangNum!=null && !textShangNum.equals("") && !textShangNum.equals("0")){
                                tvShangNum.setText(textShangNum + "人打赏");
                            }else {
                                tvShangNum.setText("0" + "人打赏");
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed; no label changes.
                    e.printStackTrace();
                }
            }

        });
    }
    
    /**
     * 打赏弹窗view
     */
    private void showRewardDialog() {
        // The dialog and its gift grid are built on the first opening only.
        if (mRewardDialog == null) {
            mRewardDialog = new CourseRewardDialog(this, new CourseRewardDialog.OnClick() {
                @Override
                public void click(View view) {
                    //跳转至乐币页
                    onIntent(LebiActivity.class);
                }
            });
            mRewardDialog.setCode(3);
            // Runs when the dialog is first built; later openings set the current id again
            // before showing.
            mRewardDialog.setShangId(String.valueOf(id));
          mRewardDialog.setOnSendListener(new CourseRewardDialog.onSendListener() {
                @Override
                public void onSendClick(int s) {
                    // The gift chosen in the grid is held by the presenter; null means nothing is
                    // selected yet.
                    RewardResp resp = mRewardPresenter.getSelectBReward();
                    if (resp == null) {
                        showToast("请选择需要赠送的礼物");
                        return;
                    }
                    // The gift goes to the uploader of the video playing now, and the video's id
                    // is sent as text.
                    int uid = mCurtVideo.getUid();
                    int id = resp.getId();
                    mRewardPresenter.sendRewardAction(1, uid, id, s, mCurtVideo.getId() + "", 3);
                }
            });
            mRewardDialog.setCanceledOnTouchOutside(true);
            // show comes before the view lookups below, because a Dialog runs its onCreate, where
            // its layout is normally set, on the first show.
            mRewardDialog.show();
            
            //余额
            tvBalance = mRewardDialog.findViewById(R.id.tv_balance);
            //弹窗打赏人数
            tvShangNum = mRewardDialog.findViewById(R.id.textNum);
            
            //打赏人数文本
            if (textShangNum!=null && !textShangNum.equals("") && !textShangNum.equals("0")){
                tvShangNum.setText(textShangNum + "人打赏");
            }else {
                tvShangNum.setText("0" + "人打赏");
            }
            
            
            // 按钮列表
            RecyclerView recyclerView = mRewardDialog.findViewById(com.wt.weiutils.R.id.recyclerView);
            
            //参数1：表示一页显示2行参数2：表示一行显示四列，参数3：水平翻页
            PagerGridLayoutManager layoutManager = new PagerGridLayoutManager(2, 4, 1);
            recyclerView.setLayoutManager(layoutManager);
            mRewardAdapter = new CourseRewardAdapter(recyclerView);
            recyclerView.setAdapter(mRewardAdapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Tapping a gift lets the presenter change the selection state in the adapter.
            mRewardAdapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
                @Override
                public void onItemChildClick(ViewGroup parent, View childView, int position) {
                    RewardResp resp = mRewardAdapter.getData().get(position);
                    mRewardPresenter.onCheckRewardSelectStatus(mRewardAdapter, resp);
                }
            });
        } else {
            // On later openings the dialog gets the current video id and reloads its list before
            // it is shown.
            mRewardDialog.setShangId(String.valueOf(id));
            mRewardDialog.getShangList();
            mRewardDialog.show();
        }
    }

    @Override
    public void setRewardList(List<RewardResp> list) {
        // mRewardAdapter exists only after showRewardDialog has built the dialog.
        mRewardAdapter.setData(list);
    }

    @Override
    public void sendRewardSuccess() {
        //发送打赏成功刷新打赏人数
        getDaShangNum();
        
        // After a gift is sent, the count, the balance and the dialog's list are all refreshed.
        mRewardDialog.getLeBi();
        mRewardDialog.getShangList();
    }

    @Override
    public void setRewardBalance(float allNum) {
        // tvBalance must already be found, so this may only run after showRewardDialog has built
        // the dialog. The reported balance is kept as textLeNum too, which is newer than the last
        // getDaShangNum response.
        tvBalance.setText(String.valueOf(allNum));
        if (mRewardDialog != null && tvBalance != null) {
            textLeNum = String.valueOf(allNum);
        }
    }

    @Override
    public void setDaShangNum(String num) {
        // Uses the same "N人打赏" format that getDaShangNum writes to this label.
        tvShangNum.setText(num + "人打赏");
    }


    //----------------------------分享----------------------
    private CourseShareDialog mShareDialog;
    private void onShowShareDialog(VideoInfo.ListBean listBean) {
        // Built once; each tap records the chosen target in shareCode and then downloads the cover
        // of mCurtVideo.
        if (mShareDialog == null) {
            mShareDialog = new CourseShareDialog(getContext(), new CourseShareDialog.OnClick() {
                @Override
                public void click(View view) {
                    int viewId = view.getId();
                    // Targets map to codes: 1 WeChat friend, 2 WeChat timeline, 3 QQ, 4 QZone, 5
                    // Weibo. Any other view id keeps the previous shareCode.
                    if (viewId == R.id.shareWeChatFriend) {
                        shareCode = 1;
                    } else if (viewId == R.id.share_timeline_layout) {
                        shareCode = 2;
                    } else if (viewId == R.id.shareQQ) {
                        shareCode = 3;
                    } else if (viewId == R.id.shareQQZoom) {
                        shareCode = 4;
                    } else if (viewId == R.id.shareWeiBo) {
                        shareCode = 5;
                    }
                    //下载封面图片
                    mShareDialog.dismiss();
                    String icon = mCurtVideo.getIcon_path();
                    if (mDownFileUtils == null) {
                        // One downloader is created and reused, reporting to DownLoadListener.
                        mDownFileUtils = new DownLoadFileUtils(getContext(), new DownLoadListener());
                    }
                    showLoading("");
                    // The file name comes from the current time, so each download gets a new name.
                    mDownFileUtils.downLoadImgAction(icon, System.currentTimeMillis() + ".jpg");
                }
            });
            mShareDialog.setCanceledOnTouchOutside(true);
            mShareDialog.show();
            //隐藏保存按钮
            LinearLayout saveLayout = mShareDialog.findViewById(R.id.save_layout);
            // The save option is hidden in this share dialog.
            saveLayout.setVisibility(View.GONE);
        } else {
            mShareDialog.show();
        }
    }

    private DownLoadFileUtils mDownFileUtils;
    /**
     * Share target read by DownLoadListener after the download ends; it stays set between shares.
     */
    private int shareCode = 1;
    private class DownLoadListener implements DownLoadFileUtils.IDownLoadListener {

        @Override
        public void downProgress(Progress progress) {

        }

        @Override
        public void downSuccess(String filePath) {
            //下载成功
            hideLoading();
            String title = mCurtVideo.getContent();
            String icon = mCurtVideo.getIcon_path();
            Log.i("VideoListAct", icon);
            // decodeFile returns null if the downloaded file cannot be decoded as an image.
            Bitmap thumb = BitmapFactory.decodeFile(filePath);
            WXShare wxShare = new WXShare(getContext());
            //拼接小程序路径
            String url = Config.Companion.getIP() + "/pages/find/findpages/video_details/video_details?video_id=" + mCurtVideo.getId();
            switch (shareCode) {
                case 1:
                    wxShare.shareWXMiniProgramAction(url, title, "", thumb);
                    break;
                case 2:
                    // Every other target shares the URL from Share.getShareWXTimelineUrl; the QQ
                    // targets pass the icon URL instead of the bitmap.
                    String shareUrl = Share.Companion.getShareWXTimelineUrl(Apps.getApps());
                    wxShare.shareWXTimelineAction(title, "", shareUrl, thumb);
                    break;
                case 3:
                    shareUrl = Share.Companion.getShareWXTimelineUrl(Apps.getApps());
                    wxShare.shareToQQ(VideoListAct.this, tencent, title, "", shareUrl, icon);
                    break;
                case 4:
                    shareUrl = Share.Companion.getShareWXTimelineUrl(Apps.getApps());
                    wxShare.shareToQqZoom(VideoListAct.this, tencent, title, shareUrl, icon);
                    break;
                case 5:
                    shareUrl = Share.Companion.getShareWXTimelineUrl(Apps.getApps());
                    wxShare.shareToWeiBo(VideoListAct.this, iwbapi, title, shareUrl, 3);
                    break;


            }
        }

        @Override
        public void downFail(int type, String msg) {
            //下载失败
            hideLoading();
            // The failure type reported by the downloader is shown in the toast.
            showToast("分享失败ErrorCode：" + type);
        }
    }

    //----------------------------QQ分享----------------------
    Tencent tencent;
    //----------------------------微博分享----------------------
    IWBAPI iwbapi;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is passed to the Weibo SDK whatever its requestCode; only a
        // completed share shows a message, while errors and cancels stay silent.
        iwbapi.doResultIntent(data, new WbShareCallback() {
            @Override
            public void onComplete() {
                ToastUtil.toastShortMessage("分享成功");
            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
    }
    
    //----------------------------item点击事件回调----------------------

    private class onItemListener implements VideoAdapter.IItemClickListener {
        @Override
        public void onItemClick(View view, VideoInfo.ListBean item) {
            // Dispatches on the id of the tapped view inside the page.
            switch (view.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.fabulous_layout:
                    //（1）点赞
                    if (getUid().isEmpty()) {
                        onIntent(CodeActivity.class);
                        break;
                    }
                    //点赞请求
                    mPresenter.onFabulousAction(item.getId());
                    break;
                case R.id.comment_layout:
                    //（2）评论
                    if (getUid().isEmpty()) {
                        onIntent(CodeActivity.class);
                        break;
                    }
                    //评论弹窗，使用当前播放的视频
                    VideoCommentDialog dialog = new VideoCommentDialog(getContext(), new VideoCommentDialog.OnClick() {
                        @Override
                        public void click(View view) {

                        }
                    });
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    // The comment dialog is given the id of the playing video after it is shown.
                    dialog.setVideoId(mCurtVideo.getId());
                    break;
                case R.id.reward_layout:
                    //（3）打赏
                    if (getUid().isEmpty()) {
                        onIntent(CodeActivity.class);
                        break;
                    }
                    show();
                    
                    break;
                case R.id.relation_layout:
                    //（4）产品
                    if (item.getProduct()==null){
                        break;
                    }
                    Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
                    // The product id is passed as text in the "product_id" extra.
                    intent.putExtra("product_id", item.getProduct().getList().getId() + "");
                    startActivity(intent);
                    break;
                case R.id.share_friend_layout:
                    //（5）展示分享窗
                    if (getUid().isEmpty()) {
                        onIntent(CodeActivity.class);
                        break;
                    }
                    // Sharing needs storage permissions for the downloaded cover; when they are
                    // missing they are requested, and the dialog opens only from onGranted.
                    if (!XXPermissions.isGranted(VideoListAct.this, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        XXPermissions.with(VideoListAct.this)
                                .permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        onShowShareDialog(item);
                                    }
                                });
                        break;
                    }
                    onShowShareDialog(item);
                    break;
            }
        }
    }

    /**
     * 返回初始化列表
     * @return 返回列表数据
     */
    private List<VideoInfo.ListBean> getVideoList() {
       
        // No extras, or no "videoList" extra, yields an empty list rather than null.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return new ArrayList<>();
        }
        // The list arrives as a Serializable extra and is cast without a check.
        List<VideoInfo.ListBean> videoList = (List<VideoInfo.ListBean>) extras.getSerializable("videoList");
        
        if (videoList == null) {
            videoList = new ArrayList<>();
        }
        return videoList;
    }

    /**
     * 返回点击的当前位置
     * @return 返回列表位置
     */
    private int getShowCurrentIndex() {
        // Falls back to the first page when no index was passed.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return 0;
        }
        return extras.getInt("curIndex",0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoPlayer != null) {
            // The player is released first, then every preload task is removed and the whole proxy
            // video cache is cleared, so no cached video outlives this screen.
            mVideoPlayer.release();
        }
        mPreloadManager.removeAllPreloadTask();
        ProxyVideoCacheManager.clearAllCache(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoPlayer != null) {
            // Playback follows the activity's lifecycle: it pauses in onPause and resumes here.
            mVideoPlayer.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
    }

    @Override
    public void onBackPressed() {
        // The player handles back first; the activity closes only when the player is absent or
        // returns false.
        if (mVideoPlayer == null || !mVideoPlayer.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.iv_back})
    public void onBackClick(View view) {
        // Same effect as the iv_back case in onItemListener: it closes the screen.
        finish();
    }
}
