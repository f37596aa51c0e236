package com.valtavia.hangmusic.video.tencent.record;

/** Background music of an edit: file, name, length and the part used (ms), volumes (0..1). */
public class MusicInfo {
    public String path;
    public String name;
    public long duration;
    public long startTime;
    public long endTime;
    public float bgmVolume = 1f;
    public float videoVolume = 1f;
}
