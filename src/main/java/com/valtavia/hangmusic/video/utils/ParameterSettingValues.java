package com.valtavia.hangmusic.video.utils;

/**
 * The recording settings. Capture resolution grade (the recorder's grades): 0 low, 1 medium,
 * 2 high, 3 super high; recordings are made at high.
 */
public class ParameterSettingValues {
    public static final int CAPTURE_RESOLUTION_GRADE_HIGH = 2;

    private static ParameterSettingValues sInstance;
    private int mCaptureResolutionGrade = CAPTURE_RESOLUTION_GRADE_HIGH;

    public static synchronized ParameterSettingValues instance() {
        if (sInstance == null) {
            sInstance = new ParameterSettingValues();
        }
        return sInstance;
    }

    public int getCaptureResolutionGrade() {
        return mCaptureResolutionGrade;
    }

    public void setCaptureResolutionGrade(int grade) {
        mCaptureResolutionGrade = grade;
    }
}
