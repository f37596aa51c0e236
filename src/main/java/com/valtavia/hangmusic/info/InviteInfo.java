package com.valtavia.hangmusic.info;

/** An invitation poster; qrCodeUrl is the user's code drawn on it, set on the client. */
public class InviteInfo {
    private String imgurl_ewm;
    private String qrCodeUrl;

    public String getImgurl_ewm() {
        return imgurl_ewm;
    }

    public void setImgurl_ewm(String imgurl_ewm) {
        this.imgurl_ewm = imgurl_ewm;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }
}
