// Stand-in for the QQ open SDK's com.tencent.connect.UserInfo (not served; plain stand-in): there is
// no QQ session here, so asking for the user's profile answers onError.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new UiError(-1, "no QQ session", "QQ is not available")));
    }
}
