package com.wt.weiutils.version.v2.callback;

import com.wt.weiutils.version.v2.builder.UIData;

/**
 * Answers the version request: on success the caller reads the reply and returns what to show
 * (null: no update); on failure it gets the error message.
 */
public interface RequestVersionListener {

    UIData onRequestVersionSuccess(String result);

    void onRequestVersionFailure(String message);
}
