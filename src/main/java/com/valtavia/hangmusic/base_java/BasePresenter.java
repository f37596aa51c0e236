/*
 * Base presenter giving subclasses the stored user id and token as strings from Share; a stored id
 * of 0 is returned as an empty string.
 */
package com.valtavia.hangmusic.base_java;

import com.valtavia.hangmusic.Apps;
import com.valtavia.hangmusic.base.Share;

public abstract class BasePresenter {

    public BasePresenter() {
    }

    public String getUid() {
        int uid = Share.Companion.getUid(Apps.getApps());
        if (uid == 0 ) {
            return "";
        }
        return uid + "";
    }

    public String getToken() {
        return Share.Companion.getToken(Apps.getApps()) + "";
    }

}
