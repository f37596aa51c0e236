// Stand-in for the Meicam SDK's com.meicam.sdk.NvsStreamingContext (not served; plain stand-in: no
// camera and no media engine here). It reports no capture device, so preview refuses (false). The
// recorder writes an empty clip file at the path it is given, reports its length on the main thread
// while it records (state 2), and on stop hands the clip's length back through getAVFileInfo; other
// files can't be read (null). No licence is checked or reported.
package com.meicam.sdk;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class NvsStreamingContext {
    public static final int STREAMING_ENGINE_STATE_STOPPED = 0;

    private static NvsStreamingContext instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Long> clips = new HashMap<>();
    private int state = STREAMING_ENGINE_STATE_STOPPED;
    private String recording;
    private long startedAt;
    private CaptureDeviceCallback deviceCallback;
    private CaptureRecordingDurationCallback durationCallback;
    private CaptureRecordingStartedCallback startedCallback;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (durationCallback != null) durationCallback.onCaptureRecordingDuration(0, elapsedUs());
            main.postDelayed(this, 100);
        }
    };

    private long elapsedUs() {
        return (SystemClock.uptimeMillis() - startedAt) * 1000L;
    }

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
        return state;
    }

    public void stop() {
        main.removeCallbacks(tick);
        state = STREAMING_ENGINE_STATE_STOPPED;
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
        File f = new File(outputFilePath);
        f.getParentFile().mkdirs();
        try {
            new FileOutputStream(f).close();
        } catch (IOException e) {
            return false;
        }
        recording = outputFilePath;
        startedAt = SystemClock.uptimeMillis();
        state = 2;
        main.post(() -> { if (startedCallback != null) startedCallback.onCaptureRecordingStarted(0); });
        main.postDelayed(tick, 100);
        return true;
    }

    public void stopRecording() {
        if (state != 2) return;
        clips.put(recording, elapsedUs());
        stop();
        if (deviceCallback != null) deviceCallback.onCaptureRecordingFinished(0);
    }

    /**
     * Does nothing and never calls onCaptureDeviceAutoFocusComplete, unlike the SDK, which focuses
     * the camera and reports the result through the capture device callback.
     */
    public void startAutoFocus(RectF focusRect) {
    }

    public void setAutoExposureRect(RectF exposureRect) {
    }

    public void removeAllCaptureVideoFx() {
    }

    public NvsAVFileInfo getAVFileInfo(String avFilePath) {
        Long us = clips.get(avFilePath);
        return us == null ? null : new NvsAVFileInfo(us);
    }

    public void setCaptureDeviceCallback(CaptureDeviceCallback callback) {
        deviceCallback = callback;
    }

    public void setCaptureRecordingDurationCallback(CaptureRecordingDurationCallback callback) {
        durationCallback = callback;
    }

    public void setCaptureRecordingStartedCallback(CaptureRecordingStartedCallback callback) {
        startedCallback = callback;
    }

    /**
     * The callback is dropped, so no engine state change or first-frame report ever arrives,
     * unlike the SDK, which reports engine state changes through it.
     */
    public void setStreamingEngineCallback(StreamingEngineCallback callback) {
    }
}
