package com.wt.weiutils.version.v2;

import com.wt.weiutils.version.v2.builder.RequestVersionBuilder;

/**
 * Entry of the version checker: getInstance().requestVersion().setRequestUrl(url).request(listener)
 * gives the DownloadBuilder that runs the check.
 */
public class AllenVersionChecker {

    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();

    private AllenVersionChecker() {
    }

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    public RequestVersionBuilder requestVersion() {
        return new RequestVersionBuilder();
    }
}
