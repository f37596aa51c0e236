// Stand-in for the Meicam SDK's com.meicam.sdk.NvsStreamingContext (not served; plain stand-in: no
// camera and no media engine here). It reports no capture device, so preview and recording refuse
// (false), the engine stays stopped (state 0), no callback is ever made, and no file can be read
// (getAVFileInfo gives null). No licence is checked or reported.
package com.meicam.sdk;

import android.content.Context;
import android.graphics.RectF;

public class NvsStreamingContext {
    public static final int STREAMING_ENGINE_STATE_STOPPED = 0;

    private static NvsStreamingContext instance;

    public interface CaptureDeviceCallback {
        void onCaptureDeviceCapsReady(int captureDeviceIndex);

        void onCaptureDevicePreviewResolutionReady(int captureDeviceIndex);

        void onCaptureDevicePreviewStarted(int captureDeviceIndex);

        void onCaptureDeviceError(int captureDeviceIndex, int errorCode);

        void onCaptureDeviceStopped(int captureDeviceIndex);

        void onCaptureDeviceAutoFocusComplete(int captureDeviceIndex, boolean succeeded);

        void onCaptureRecordingFinished(int captureDeviceIndex);

        void onCaptureRecordingError(int captureDeviceIndex);
    }

    public interface CaptureRecordingDurationCallback {
        void onCaptureRecordingDuration(int captureDeviceIndex, long duration);
    }

    public interface CaptureRecordingStartedCallback {
        void onCaptureRecordingStarted(int captureDeviceIndex);
    }

    public interface StreamingEngineCallback {
        void onStreamingEngineStateChanged(int state);

        void onFirstVideoFramePresented(NvsTimeline timeline);
    }

    /** What a capture device can do; there are no devices here. */
    public static class CaptureDeviceCapability {
        public boolean supportAutoFocus;
        public boolean supportAutoExposure;
    }

    private NvsStreamingContext() {
    }

    /** The context made by init, or null before it. */
    public static synchronized NvsStreamingContext getInstance() {
        return instance;
    }

    public static synchronized NvsStreamingContext init(Context context, String sdkLicenseFilePath) {
        if (instance == null) instance = new NvsStreamingContext();
        return instance;
    }

    public int getStreamingEngineState() {
        return STREAMING_ENGINE_STATE_STOPPED;
    }

    public void stop() {
    }

    public int getCaptureDeviceCount() {
        return 0;
    }

    public CaptureDeviceCapability getCaptureDeviceCapability(int captureDeviceIndex) {
        return null;
    }

    public boolean connectCapturePreviewWithLiveWindow(NvsLiveWindow liveWindow) {
        return false;
    }

    public boolean startCapturePreview(int captureDeviceIndex, int videoResGrade, int flags, NvsRational aspectRatio) {
        return false;
    }

    public boolean startRecording(String outputFilePath) {
        return false;
    }

    public void stopRecording() {
    }

    public void startAutoFocus(RectF focusRect) {
    }

    public void setAutoExposureRect(RectF exposureRect) {
    }

    public void removeAllCaptureVideoFx() {
    }

    public NvsAVFileInfo getAVFileInfo(String avFilePath) {
        return null;
    }

    public void setCaptureDeviceCallback(CaptureDeviceCallback callback) {
    }

    public void setCaptureRecordingDurationCallback(CaptureRecordingDurationCallback callback) {
    }

    public void setCaptureRecordingStartedCallback(CaptureRecordingStartedCallback callback) {
    }

    public void setStreamingEngineCallback(StreamingEngineCallback callback) {
    }
}
