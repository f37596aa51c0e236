package com.valtavia.hangmusic.video.tencent.draft;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.valtavia.hangmusic.Apps;
import com.valtavia.hangmusic.video.tencent.pic.DraftEditer;
import com.valtavia.hangmusic.video.tencent.record.MusicInfo;

/** Keeps the draft's edit settings (its music) across screens in the app's preferences. */
public class ConfigureLoader {
    private static final String PREFS = "video_draft";
    private static final String KEY_MUSIC = "record_music";
    private static ConfigureLoader sInstance;

    public static synchronized ConfigureLoader getInstance() {
        if (sInstance == null) {
            sInstance = new ConfigureLoader();
        }
        return sInstance;
    }

    /** Puts the saved settings into the draft (no saved music leaves the draft as it is). */
    public void loadConfigToDraft() {
        String json = prefs().getString(KEY_MUSIC, null);
        if (json != null) {
            DraftEditer.getInstance().saveRecordMusicInfo(new Gson().fromJson(json, MusicInfo.class));
        }
    }

    /** Saves the draft's settings. */
    public void saveConfigFromDraft() {
        MusicInfo music = DraftEditer.getInstance().loadRecordMusicInfo();
        SharedPreferences.Editor editor = prefs().edit();
        if (music == null) {
            editor.remove(KEY_MUSIC);
        } else {
            editor.putString(KEY_MUSIC, new Gson().toJson(music));
        }
        editor.apply();
    }

    private SharedPreferences prefs() {
        return Apps.getApps().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
