package com.valtavia.hangmusic.video.tencent.pic;

/** Progress of making the edited video: progress 0..1, then complete (code 0 = made) or cancel. */
public interface OnUpdateUIListener {
    void onUIProgress(float progress);

    void onUIComplete(int errorCode, String desMsg);

    void onUICancel();
}
