package com.valtavia.hangmusic.video.tencent.pic.picturetransition;

/** What making an edited video gave: the files, the answer code and text, and whether to publish. */
public class UGCKitResult {
    public int errorCode;
    public String descMsg;
    public String outputPath;
    public String coverPath;
    public boolean isPublish;
}
