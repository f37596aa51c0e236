/*
 * Holds the title and text for the update dialog and where to download the APK from; the request
 * listener builds one with create() and the setters. Title and content start empty, while a null
 * downloadUrl is reported as a bad URL.
 */
package com.wt.weiutils.version.v2.builder;

/**
 * What the update dialog shows and where the new APK is.
 */
public class UIData {

    private String title = "";
    private String content = "";
    private String downloadUrl;

    public static UIData create() {
        return new UIData();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
