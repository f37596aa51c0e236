package com.valtavia.hangmusic.wxutil;

/**
 * The app's keys at the QQ and Weibo open platforms (placeholders: the real keys are not part of
 * the source).
 */
public class Contact {
    public static final String qqAppId = "YOUR_QQ_APP_ID";
    public static final String weiBoAppKey = "YOUR_WEIBO_APP_KEY";
    public static final String weiBoAppSecret = "YOUR_WEIBO_APP_SECRET";
}
