package com.valtavia.hangmusic.live.tencent.utils;

import com.valtavia.hangmusic.Apps;
import com.valtavia.hangmusic.base.Share;

/**
 * The live room signature of a user. Nothing is computed here: the signature is the sign-in
 * token the app's backend gave the signed-in user, and only that user has one. Any other or empty
 * user id gets an empty signature, which the live room sign-in refuses.
 */
public class GenerateTestUserSig2 {

    public static String genTestUserSig(String userId) {
        if (userId == null || userId.isEmpty()) {
            return "";
        }
        int uid = Share.Companion.getUid(Apps.getApps());
        if (uid == 0 || !userId.equals(String.valueOf(uid))) {
            return "";
        }
        String token = Share.Companion.getToken(Apps.getApps());
        return token == null ? "" : token;
    }
}
