package com.valtavia.hangmusic.utils;

/**
 * Text helpers.
 */
public class StringUtils {

    /**
     * Wraps an HTML fragment into a page for a WebView: body text of fontSize px, images and
     * tables no wider than the screen.
     */
    public static String getHtmlDataSetFontSize(String content, int fontSize) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>body{font-size:" + fontSize + "px;word-wrap:break-word;margin:0;padding:0;}"
                + "img{max-width:100%;height:auto;}table{max-width:100%;}</style></head><body>"
                + (content == null ? "" : content)
                + "</body></html>";
    }
}
