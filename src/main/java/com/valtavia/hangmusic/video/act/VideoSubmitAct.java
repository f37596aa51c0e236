/*
 * Screen where the user adds text, a cover image and optionally a related product to an already
 * uploaded video, identified by the videoId extra, then publishes it or saves it as a draft.
 * Choosing a cover opens PhotoDialog, whose click callback starts PictureSelector. The picked
 * image comes back through onActivityResult, UploadPresenter uploads it, and the returned id lands
 * in mPosterId through onUploadResult. onReleaseAction posts everything collected, and the
 * isRelease flag, set just before the call, decides whether success leads to VideoSuccessAct or to
 * the drafts list.
 */
package com.valtavia.hangmusic.video.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BaseSDPath;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.live.delegate.UploadDelegate;
import com.valtavia.hangmusic.live.presenter.UploadPresenter;
import com.valtavia.hangmusic.main.activity.DraftsActivity;
import com.valtavia.hangmusic.utils.dialog.PhotoDialog;
import com.valtavia.hangmusic.utils.dialog.TipsDialog;
import com.valtavia.hangmusic.utils.dialog.VideoProductDialog;
import com.wt.weiutils.HHLog;
import com.wt.weiutils.utils.ImageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoSubmitAct extends BaseActivity implements PhotoDialog.OnClick, UploadDelegate {

    public static final String TEMP_PATH = BaseSDPath.BASE_MUSIC_PATH;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.iv_poster)
    ImageView ivPoster;
    @BindView(R.id.tv_relation_title)
    TextView tvRelationTitle;
    /**
     * Server id of the uploaded cover; -1 means no cover yet, which blocks publishing and lets
     * back exit without a prompt.
     */
    private int mPosterId = -1;
    private PhotoDialog mPhotoDialog;
    /**
     * Created lazily on the first picture result, so it exists only once an image has been chosen.
     */
    private UploadPresenter mUploadPresenter;
    /**
     * Product picked in VideoProductDialog, -1 when none; in that case shop_id is sent empty.
     */
    private int mSelectProductId = -1;
    /**
     * Read inside the response callback of onReleaseAction, so it must be set before each request:
     * true for publish, false for draft.
     */
    private boolean isRelease = true;
    private VideoProductDialog dialog = null;

    @Override
    protected void init() {
        hideToolbar();
    }

    private String getEditContent() {
        return etContent.getText().toString().trim();
    }

    /**
     * Returns -1 when the extra is absent; both the publish and the draft paths treat that as a
     * failed video upload.
     */
    private int getVideoId() {
        Bundle bundle = getIntent().getExtras();
        return bundle.getInt("videoId", -1);
    }


    /**
     * 关闭
     */
    @OnClick(R.id.back_layout)
    public void onBackLayoutClick(View view) {
        showBackTipDialog();
    }

    /**
     * 点击返回拦截
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are routed to the same draft prompt as the close button instead of reaching
        // super.onKeyDown; other keys keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showBackTipDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 封面
     */
    @OnClick(R.id.iv_poster)
    public void onPosterClick(View view) {
        // The dialog is built once and reused; its option clicks arrive in this activity's
        // click(View).
        if (mPhotoDialog == null) {
            mPhotoDialog = new PhotoDialog(getContext(), this);
            mPhotoDialog.setCanceledOnTouchOutside(true);
        }
        mPhotoDialog.show();
    }

    private void showBackTipDialog() {
        // The screen closes without asking when either the text or the cover is missing, so only a
        // post that has both can be saved as a draft.
        if (getEditContent().isEmpty() || mPosterId == -1) {
            finish();
            return;
        }
        if (getVideoId() == -1) {
            showToast("视频文件上传有误！");
            return;
        }
        // Marks the pending request as a draft before the prompt appears, so confirming with
        // onReleaseAction(2) takes the drafts branch of the response.
        isRelease = false;
        TipsDialog tipsDialog = new TipsDialog(getContext(), new TipsDialog.OnClick() {
            @Override
            public void click(View view) {
                if (view.getId() == R.id.tv_confirm) {
                    onReleaseAction(2);
                } else {
                    finish();
                }
            }
        });
        tipsDialog.show();
        tipsDialog.setCanceledOnTouchOutside(true);
        tipsDialog.setTips("是否保存到草稿箱？");
    }

    /**
     * 相关商品
     */
    @OnClick(R.id.product_layout)
    public void onProductLayoutClick(View view) {
        // On first use the dialog is created and given the current selection; later clicks only
        // show it again, keeping whatever was picked inside it.
        if (dialog == null) {
            dialog = new VideoProductDialog(getContext(), new VideoProductDialog.OnClick() {
                @Override
                public void click(String productName, int productId) {
                    tvRelationTitle.setText(productName);
                    mSelectProductId = productId;
                }
            });
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            dialog.setSelectProductId(mSelectProductId);
        } else {
            dialog.show();
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Keeps the soft keyboard hidden when the dialog opens and pans the window instead of
        // resizing it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * 发布
     */
    @OnClick(R.id.search_delete)
    public void onSearchDeleteClick(View view) {
        // This is the publish button. Checks run in order video id, text, cover, and the first one
        // that fails shows its toast and stops.
        if (getVideoId() == -1) {
            showToast("视频文件上传有误！");
            return;
        }
        if (getEditContent().isEmpty()) {
            showToast("请填写想法！");
            return;
        }
        if (mPosterId == -1) {
            showToast("请上传封面图片！");
            return;
        }
        // Must be reset to true here because an earlier draft prompt may have set it to false.
        isRelease = true;
        onReleaseAction(1);
    }


    @Override
    public void click(View view) {
        // Handles both PhotoDialog options. Each closes the dialog, needs checkCameraPremission to
        // pass, and returns through onActivityResult with CHOOSE_REQUEST.
        if (view.getId() == R.id.tv_camera) {
            mPhotoDialog.dismiss();
            //相机权限
            boolean b = checkCameraPremission();
            if (b) {
                PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage())
                        .compress(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            } else {
                showToast("请同意相机权限");
            }
        } else if (view.getId() == R.id.tv_to_depository) {
            mPhotoDialog.dismiss();
            //相机权限
            boolean b = checkCameraPremission();
            if (b) {
                // Single-image gallery pick with compression, a camera entry inside the picker,
                // and no cropping or rotation.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .minSelectNum(1)// 最小选择数量
                        .previewImage(false)// 是否可预览图片
                        .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                        .isCamera(true)// 是否显示拍照按钮
                        .enableCrop(false)
                        .compress(true)
                        .glideOverride(160, 160)
                        .withAspectRatio(1, 1)
                        .rotateEnabled(false)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            } else {
                showToast("请同意文件读写权限");
            }
        }
    }

    /**
     * 这里是选择图片的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled picker leaves the current cover as it
        // was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the compressed path of the first item is used, which fits the
                    // single-choice and camera modes that start this request.
                    if (selectList.size() == 0) return;
                    HHLog.e("TAG", "选择的图片路径：" + selectList.get(0).getCompressPath());
                    String imagePath = selectList.get(0).getCompressPath();
                    if (mUploadPresenter == null) mUploadPresenter = new UploadPresenter(this);
                    // The upload is asynchronous, and mPosterId changes only when onUploadResult
                    // arrives, so publishing before then still fails the cover check.
                    mUploadPresenter.onUploadFileAction("file", imagePath);
                    break;
            }
        }
    }

    @Override
    public void onUploadResult(int filePathId, String filePath) {
        mPosterId = filePathId;
        ImageUtil.getInstance().loadImageNoTransformation(getContext(), ivPoster, 0, filePath);
    }

    /**
     * 1完成 2草稿
     */
    public void onReleaseAction(int type) {
        // Every value is sent as a string in one request body; status carries the type, for
        // example 1 to publish or 2 for a draft.
        Map<String, String> map = new HashMap<>();
        map.put("uid", getUid());
        map.put("void", getVideoId() + "");
        map.put("icon", mPosterId + "");
        map.put("content", getEditContent());
        map.put("muic_id", "");
        if (mSelectProductId != -1)
            map.put("shop_id", mSelectProductId + "");
        else
            map.put("shop_id", "");
        map.put("status", type + "");
        // The request is tagged with this activity. A code of 200 navigates and finishes; any
        // other code is not handled in this callback.
        OkGo.<String>post(HttpUrls.BAR_URL.BAR_VIDEO_RELEASE_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map))
                .execute(new BaseCallback(getContext(), "") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "视频发布：" + response.body());
                        try {
                            JSONObject obj = new JSONObject(response.body());
                            int code = obj.getInt("code");
                            String msg = obj.getString("msg");
                            if (code == 200) {
                                // On publish, the new id from data.bar_void_id is passed to
                                // VideoSuccessAct under videoId, the key that screen reads.
                                if (isRelease) {
                                    showToast(msg);
                                    JSONObject data = obj.getJSONObject("data");
                                    int bar_void_id = data.getInt("bar_void_id");
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("videoId", bar_void_id);
                                    onIntent(VideoSuccessAct.class, bundle);
                                } else {
                                    showToast("保存成功");
                                    onIntent(DraftsActivity.class);
                                }
                                // Finishing waits 500 ms, so this screen closes shortly after the
                                // next one has been started.
                                new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        finish();
                                    }
                                }.sendEmptyMessageDelayed(0, 500);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs whether the request succeeded or failed.
                        hideLoading();
                    }
                });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_video_submit;
    }

    @Override
    protected void initData() {
    }
}
