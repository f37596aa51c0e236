package com.valtavia.hangmusic.main.activity;

import android.content.Intent;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseActivity;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

/**
 * 扫一扫: scans a QR code with the camera (bga-zxing). A web address opens in WebviewActivity
 * and this screen closes; any other text is shown as a toast and scanning goes on.
 */
public class ScanAct extends BaseActivity implements QRCodeView.Delegate {

    private ZXingView mZXingView;

    @Override
    protected int getLayoutId() {
        return R.layout.own_act_scan;
    }

    @Override
    protected void init() {
        setTitle("扫一扫");
        mZXingView = findViewById(R.id.own_zxing_view);
        mZXingView.setDelegate(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Camera and spotting restart on every onStart, so coming back from the background resumes
        // scanning.
        mZXingView.startCamera();
        mZXingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // A null result skips this branch and reaches the toast, which then shows the no-code
        // message.
        if (result != null && (result.startsWith("http://") || result.startsWith("https://"))) {
            Intent intent = new Intent(this, WebviewActivity.class);
            intent.putExtra("url", result);
            startActivity(intent);
            finish();
            return;
        }
        showToast(result == null || result.isEmpty() ? "未识别到二维码" : result);
        // Restarts spotting so the next code is read without leaving the screen.
        mZXingView.startSpot();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        showToast("打开相机出错，请检查相机权限");
    }
}
