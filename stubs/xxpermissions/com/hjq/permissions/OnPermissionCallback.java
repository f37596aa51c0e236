// Stand-in for XXPermissions (com.hjq.permissions.OnPermissionCallback): the answer to a request.
// onGranted gets the permissions granted (all: every one asked for); onDenied the ones refused
// (never: refused for good, Android will not ask again).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}
