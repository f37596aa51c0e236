package com.wt.weiutils.version.v2.builder;

import com.wt.weiutils.version.v2.callback.RequestVersionListener;

/**
 * The version request: its URL (fetched with GET) and who reads the reply.
 */
public class RequestVersionBuilder {

    private String requestUrl;

    public RequestVersionBuilder setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    public DownloadBuilder request(RequestVersionListener listener) {
        return new DownloadBuilder(requestUrl, listener);
    }
}
