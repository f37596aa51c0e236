/*
 * Each setter stores its value and calls invalidate, so onDraw repaints from the current fields.
 * onDraw first fills a blue bar in proportion to mCurVideoDuration over mCaptureMaxDuration. It
 * then draws a white mark at the running end of each clip. Both values share the one time unit
 * given by the caller.
 */
package com.valtavia.hangmusic.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.valtavia.hangmusic.video.bean.RecordClip;
import com.valtavia.hangmusic.video.bean.RecordClipsInfo;

/**
 * The recording bar: how much of the longest recording (µs) is filled, with a gap after each
 * finished clip.
 */
public class RecordProgress extends View {
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts at 1, and the setter keeps it at least 1, so the divisions in onDraw never divide by
     * zero.
     */
    private int mCaptureMaxDuration = 1;
    private long mCurVideoDuration;
    private RecordClipsInfo mClipsInfo;

    public RecordProgress(Context context) {
        this(context, null);
    }

    public RecordProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFillPaint.setColor(Color.parseColor("#0A7FFA"));
        mGapPaint.setColor(Color.WHITE);
    }

    public int getCaptureMaxDuration() {
        return mCaptureMaxDuration;
    }

    public void setCaptureMaxDuration(int captureMaxDuration) {
        mCaptureMaxDuration = Math.max(1, captureMaxDuration);
        invalidate();
    }

    public void setCurVideoDuration(long curVideoDuration) {
        mCurVideoDuration = Math.max(0, curVideoDuration);
        invalidate();
    }

    public void updateRecordClipsInfo(RecordClipsInfo clipsInfo) {
        mClipsInfo = clipsInfo;
        // The fill follows the clips' speed-adjusted total and replaces any value from
        // setCurVideoDuration. Null clears the marks and resets the fill to 0.
        mCurVideoDuration = clipsInfo == null ? 0 : clipsInfo.getClipsDurationBySpeed();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Worked case: a width of 1000 px with 15,000,000 of 60,000,000 fills 250 px. Anything
        // past the maximum is clamped to the full width.
        float filled = width * Math.min(1f, mCurVideoDuration / (float) mCaptureMaxDuration);
        canvas.drawRect(0, 0, filled, height, mFillPaint);
        if (mClipsInfo == null) {
            return;
        }
        long end = 0;
        // One dp wide, and never under one pixel.
        float gap = Math.max(1f, getResources().getDisplayMetrics().density);
        for (RecordClip clip : mClipsInfo.getClipList()) {
            // The running total puts each mark at the end of its clip, drawn just left of that
            // point. For example, clips of 10 and 20 s out of 60 s on 600 px give marks ending at
            // 100 and 300 px.
            end += clip.getDurationBySpeed();
            float x = width * Math.min(1f, end / (float) mCaptureMaxDuration);
            canvas.drawRect(x - gap, 0, x, height, mGapPaint);
        }
    }
}
