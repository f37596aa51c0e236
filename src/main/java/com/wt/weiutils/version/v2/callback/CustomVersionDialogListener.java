package com.wt.weiutils.version.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.wt.weiutils.version.v2.builder.UIData;

/**
 * Makes the app's own update dialog. The checker wires the views with ids
 * R.id.weiutils_version_commit (download) and R.id.weiutils_version_cancel (turn down) when the
 * dialog holds them.
 */
public interface CustomVersionDialogListener {

    Dialog getCustomVersionDialog(Context context, UIData versionBundle);
}
