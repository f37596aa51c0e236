/*
 * Drives the video list screen by pairing the on-screen holder with its video and filling that
 * holder from two tagged POST requests. setCurrentViewHolder records the pair and at once requests
 * that video's details, whose response sets the counters, author, text and product section.
 * onFabulousAction toggles a like and moves the current video's like count by one, in the
 * direction the server's message shows. Both requests go through OkGo tagged with this presenter,
 * and each hides the delegate's loading indicator when it finishes.
 */
package com.valtavia.hangmusic.video.presenter;

import android.view.View;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BasePresenter;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.info.VideoInfo;
import com.valtavia.hangmusic.video.adapter.VideoAdapter;
import com.valtavia.hangmusic.video.delegate.VideoListDelegate;
import com.wt.weiutils.HHLog;
import com.wt.weiutils.utils.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The detail callback fills the current holder only while its video is still current. The like
 * callback writes into whichever holder and video are current when the response arrives, not
 * when the request was sent.
 */
public class VideoListPresenter extends BasePresenter {
    /**
     * Screen this presenter serves: it supplies the Context for image loading, shows toasts and
     * hides the loading indicator.
     */
    private VideoListDelegate delegate;
    /**
     * Presenter-owned list; setVideoList copies entries into it rather than keeping the caller's
     * list, so later changes to that list do not reach here.
     */
    private List<VideoInfo.ListBean> mVideoList;
    private VideoAdapter.ViewHolder mCurtViewHolder = null;
    private VideoInfo.ListBean mCurtVideo = null;
    /**
     * Position of the shown video, stored as given by setShowCurtIndex with no range check.
     */
    private int mCurtIndex = 0;

    public VideoListPresenter(VideoListDelegate mVideoListDelegate) {
        this.delegate = mVideoListDelegate;
        mVideoList = new ArrayList<>();
    }

    public void setVideoList(List<VideoInfo.ListBean> mList) {
        // A null list leaves the previous contents in place instead of clearing them.
        if (mList != null) {
            mVideoList.clear();
            mVideoList.addAll(mList);
        }

    }

    public void setShowCurtIndex(int nIndex) {
        mCurtIndex = nIndex;
    }

    /**
     * currentVideo must be non-null because its id is read at once. Replacing the pair here makes
     * any detail response still in flight for the previous video fail the id check and be dropped.
     */
    public void setCurrentViewHolder(VideoAdapter.ViewHolder holder, VideoInfo.ListBean currentVideo) {
        this.mCurtViewHolder = holder;
        this.mCurtVideo = currentVideo;
        getVideoDetailsAction(currentVideo.getId());
    }

    public VideoAdapter.ViewHolder getCurrentViewHolder() {
        return mCurtViewHolder;
    }

    // 视频详情
    public void getVideoDetailsAction(int videoId) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", getUid());
        map.put("id", String.valueOf(videoId));
        OkGo.<String>post(HttpUrls.BAR_URL.BAR_VIDEO_DETAILS_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map))
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "视频详情：" + response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            String data = jsonObject.getJSONObject("data").getString("info");
                            Gson gson = new Gson();
                            VideoInfo.ListBean item = gson.fromJson(data, VideoInfo.ListBean.class);

                            // Example: the user moves from video 5 to video 7 before 5's details
                            // return; mCurtVideo.getId() is 7, not 5, so the response is ignored
                            // and 7's own response fills the holder.
                            if (code == 200 && mCurtVideo != null && mCurtVideo.getId() == videoId) {
                                mCurtViewHolder.tvBrowseNum.setText(item.getBrowse_number() + "");
                                int followStatus = item.getFollow_status();
                                // Status 1 shows the selected like icon; every other value shows
                                // the plain icon.
                                if (followStatus == 1) {
                                    mCurtViewHolder.ivFabulous.setImageResource(R.mipmap.pic_learn_select);
                                } else {
                                    mCurtViewHolder.ivFabulous.setImageResource(R.mipmap.pic_video_fabulous);
                                }
                                mCurtViewHolder.tvFabulousNum.setText(item.getFollow_number() + "");
                                mCurtViewHolder.tvCommentNum.setText(item.getComment_number() + "");
                                mCurtViewHolder.tvAuthor.setText("@" + item.getUsername());
                                mCurtViewHolder.tvContent.setText(item.getContent());

                                // A product status of 1 shows both the relation label and layout
                                // and loads the product icon into the holder; any other value
                                // hides both views.
                                boolean isHadLink = item.getProduct().getProduct_status() == 1;
                                if (isHadLink) {
                                    mCurtViewHolder.tvRelation.setVisibility(View.VISIBLE);
                                    mCurtViewHolder.relationLayout.setVisibility(View.VISIBLE);
                                    ImageUtil.getInstance().loadCustRoundCircleImage(delegate.getContext(), mCurtViewHolder.ivProductImg, item.getProduct().getList().getIcon_path(), 0);
                                } else {
                                    mCurtViewHolder.tvRelation.setVisibility(View.GONE);
                                    mCurtViewHolder.relationLayout.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        delegate.hideLoading();
                    }
                });
    }

    // 视频点赞
    public void onFabulousAction(int videoId) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", getUid());
        map.put("type", "3");
        map.put("target_id", videoId + "");
        OkGo.<String>post(HttpUrls.OTHER_URL.OTHER_COLLECT_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map))
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "视频点赞：" + response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int code = jsonObject.getInt("code");
                            String message = jsonObject.getString("msg");
                            // The server's message is toasted whatever the code is, so failures
                            // also reach the user.
                            delegate.showToast(message);
                            if (code == 200) {
                                // 取消点赞
                                if (message.contains("取消")) {
                                    mCurtViewHolder.ivFabulous.setImageResource(R.mipmap.pic_video_fabulous);
                                    if (mCurtVideo != null) {
                                        mCurtVideo.setFollow_number(mCurtVideo.getFollow_number() - 1);
                                        mCurtViewHolder.tvFabulousNum.setText(mCurtVideo.getFollow_number() + "");
                                    }
                                } else {
                                    mCurtViewHolder.ivFabulous.setImageResource(R.mipmap.pic_learn_select);
                                    if (mCurtVideo != null) {
                                        mCurtVideo.setFollow_number(mCurtVideo.getFollow_number() + 1);
                                        mCurtViewHolder.tvFabulousNum.setText(mCurtVideo.getFollow_number() + "");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        delegate.hideLoading();
                    }
                });
    }

}
