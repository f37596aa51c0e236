/*
 * Collects a lecturer application made of four text entries and four photos, then posts them all
 * in one request. Clicking a photo tile records which slot it fills and opens PhotoDialog. The
 * dialog's callback, click, launches PictureSelector for the camera or the gallery, and the picked
 * image comes back through onActivityResult, which hands the compressed file path to
 * UploadPresenter. The presenter reports back through onUploadResult with an id, and the slot
 * saved when the upload started decides which id field and preview view receive it. onSubmitAction
 * sends nothing until every text entry is non-blank and every id field has moved off its -1 start
 * value.
 */
package com.valtavia.hangmusic.live.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BaseFragment;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.live.delegate.UploadDelegate;
import com.valtavia.hangmusic.live.presenter.UploadPresenter;
import com.valtavia.hangmusic.utils.dialog.PhotoDialog;
import com.wt.weiutils.HHLog;
import com.wt.weiutils.utils.ImageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讲师认证
 */
public class LecturerApplyFragment extends BaseFragment implements PhotoDialog.OnClick, UploadDelegate {

    @BindView(R.id.et_username)
    EditText etUserName;

    @BindView(R.id.et_address)
    EditText etAddress;

    @BindView(R.id.et_id_code)
    EditText etIDCode;

    @BindView(R.id.et_fierce)
    EditText etFierce;

    @BindView(R.id.iv_id_code_pos)
    ImageView ivIDCodePos;

    @BindView(R.id.iv_id_code_sid)
    ImageView ivIDCodeSid;

    @BindView(R.id.iv_renzheng_pos)
    ImageView ivRenZhengPos;

    @BindView(R.id.iv_renzheng_sid)
    ImageView ivRenZhengSid;

    /**
     * Server id of the uploaded ID front photo. -1 means nothing is uploaded yet, and
     * onSubmitAction checks for exactly that value; the three id fields below follow the same
     * rule.
     */
    private int mIDCodePosId = -1;

    private int mIDCodeSidId = -1;

    private int mRenZhengPosId = -1;

    private int mRenZhengSidId = -1;

    /**
     * One dialog serves all four photo tiles. It is created in initView, so it must exist before
     * any tile can be clicked.
     */
    private PhotoDialog mPhotoDialog;

    /**
     * Selects which slot the next upload result fills: 1 ID front, 2 ID back, 3 certificate front,
     * 4 certificate back. 0 matches no case, so a result that arrives before any slot is tapped is
     * ignored. The slot is set on tap and copied to mUploadType when the upload starts.
     */
    private int mPhotoType = 0;

    /**
     * Slot of the upload in progress, taken from mPhotoType when the upload starts.
     */
    private int mUploadType = 0;

    /**
     * Created on the first picked image and then reused for every later upload.
     */
    private UploadPresenter mUploadPresenter;

    @Override
    protected int getRootLayoutResID() {
        return R.layout.fragment_live_lecturer_apply;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The dialog reports its button clicks to this fragment's click method, which is where the
        // picker is opened.
        mPhotoDialog = new PhotoDialog(getContext(), this);
        mPhotoDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
    }

    /**
     * Tile clicks only record the slot and open the dialog. Nothing is uploaded until an image
     * comes back through onActivityResult.
     */
    @OnClick(R.id.iv_id_code_pos)
    public void onChooseIDCodePosClick(View view) {
        mPhotoType = 1;
        mPhotoDialog.show();
    }

    @OnClick(R.id.iv_id_code_sid)
    public void onChooseIDCodeSidClick(View view) {
        mPhotoType = 2;
        mPhotoDialog.show();
    }

    @OnClick(R.id.iv_renzheng_pos)
    public void onChooseRenZhengClick(View view) {
        mPhotoType = 3;
        mPhotoDialog.show();
    }

    @OnClick(R.id.iv_renzheng_sid)
    public void onChooseRenZhengSidClick(View view) {
        mPhotoType = 4;
        mPhotoDialog.show();
    }


    @OnClick(R.id.tv_submit)
    public void onSubmitClick(View view) {
        onSubmitAction();
    }

    /**
     * Each getter trims the text, so an entry of only spaces counts as empty in onSubmitAction.
     */
    private String getUserName() {
        return etUserName.getText().toString().trim();
    }

    private String getAddress() {
        return etAddress.getText().toString().trim();
    }

    private String getIDCode() {
        return etIDCode.getText().toString().trim();
    }

    private String getFierce() {
        return etFierce.getText().toString().trim();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for CHOOSE_REQUEST are handled. A cancelled pick leaves every
        // slot id and preview unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // An empty list returns here, before mUploadType is touched, so no upload starts.
            if(selectList.size() == 0){
                return;
            }
            HHLog.e("TAG", "选择的图片路径：" + selectList.get(0).getCompressPath());
            // The compressed path is used because both picker requests in click set
            // compress(true).
            String filePath = selectList.get(0).getCompressPath();
            if (mUploadPresenter == null) {
                mUploadPresenter = new UploadPresenter(this);
            }
            // The result comes back through onUploadResult, which picks the slot from mUploadType.
            mUploadType = mPhotoType;
            mUploadPresenter.onUploadFileAction("file", filePath);
        }
    }

    @Override
    public void click(View v) {
        //系统相机
        if (v.getId() == R.id.tv_camera) {
            mPhotoDialog.dismiss();
            if (checkCameraPremission()) {
                // The camera result returns through onActivityResult under the same CHOOSE_REQUEST
                // code as the gallery, so both sources share one upload path.
                PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage())//全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .compress(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
            } else {
                showToast("请同意相机权限");
            }

        } else if (v.getId() == R.id.tv_to_depository) {
            mPhotoDialog.dismiss();
            if (checkCameraPremission()) {
                // Single selection mode is why onActivityResult reads only index 0 of the result
                // list.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .minSelectNum(1)// 最小选择数量
                        .previewImage(false)// 是否可预览图片
                        .selectionMode(PictureConfig.SINGLE)// 单选or多选
                        .isCamera(true)// 是否显示拍照按钮
                        .enableCrop(false)// 是否裁剪
                        .compress(true)// 是否压缩
                        .glideOverride(160, 160)
                        .withAspectRatio(1, 1)// 裁剪比例
                        .rotateEnabled(false) // 裁剪是否可旋转图片
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            } else {
                showToast("请同意文件读写权限");
            }
        }
    }

    @Override
    public void onUploadResult(int id, String filePath) {
        switch (mUploadType) {

            case 1:
                mIDCodePosId = id;
                ImageUtil.getInstance().loadImageNoTransformation(getContext(), ivIDCodePos, 0, filePath);
                break;

            case 2:
                mIDCodeSidId = id;
                ImageUtil.getInstance().loadImageNoTransformation(getContext(), ivIDCodeSid, 0, filePath);
                break;

            case 3:
                mRenZhengPosId = id;
                ImageUtil.getInstance().loadImageNoTransformation(getContext(), ivRenZhengPos, 0, filePath);
                break;

            case 4:
                mRenZhengSidId = id;
                ImageUtil.getInstance().loadImageNoTransformation(getContext(), ivRenZhengSid, 0, filePath);
                break;

            default:
                break;
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure with a single toast: name,
     * address, ID number and speciality, then the four photos in tile order. The user therefore
     * sees one missing item at a time.
     */
    private void onSubmitAction() {
        String userName = getUserName();
        if (userName.isEmpty()) {
            showToast("请输入姓名");
            return;
        }

        String address = getAddress();
        if (address.isEmpty()) {
            showToast("请输入地址");
            return;
        }

        String idCode = getIDCode();
        if (idCode.isEmpty()) {
            showToast("请输入身份证号码");
            return;
        }

        String fierce = getFierce();
        if (fierce.isEmpty()) {
            showToast("请输入您的擅长领域");
            return;
        }

        if (mIDCodePosId == -1) {
            showToast("请上传身份证正面照");
            return;
        }

        if (mIDCodeSidId == -1) {
            showToast("请上传身份证背面照");
            return;
        }

        if (mRenZhengPosId == -1) {
            showToast("请上传证书正面照");
            return;
        }

        if (mRenZhengSidId == -1) {
            showToast("请上传证书背面照");
            return;
        }

        // Photo ids are sent as decimal strings built by concatenation, so an id of 57 goes out as
        // "57". The whole map, including uid and token, becomes the request body through
        // HttpUrls.getRequestBody.
        Map<String, String> map = new HashMap<>();
        map.put("uid", getUid());
        map.put("token", getToken());
        map.put("username", userName);
        map.put("address", address);
        map.put("card_code", idCode);
        map.put("card_imga", "" + mIDCodePosId);
        map.put("card_imgb", "" + mIDCodeSidId);
        map.put("shan_chang", fierce);
        map.put("zbook_imga", "" + mRenZhengPosId);
        map.put("zbook_imgb", "" + mRenZhengSidId);

        // tag(this) registers the request with OkGo under this fragment as its tag.
        OkGo.<String>post(HttpUrls.TEACHER_URL.TEACHER_APPLY_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map))
                .execute(new BaseCallback(getContext(), "") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "提交认证：" + response.body());
                        try {
                            // The body must be JSON with an integer code and a string msg. msg is
                            // shown whatever the code is, and only code 200 closes the hosting
                            // activity. A body without these keys ends in the catch block, where
                            // the exception is only printed and the form stays open.
                            JSONObject jsonObject = new JSONObject(response.body());
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            showToast(msg);
                            if (code == 200) {
                                getActivity().finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }
}
