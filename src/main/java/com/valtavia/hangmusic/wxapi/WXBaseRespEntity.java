package com.valtavia.hangmusic.wxapi;

/**
 * The fields of WeChat's sign-in answer (SendAuth.Resp) that the app reads; code is exchanged for
 * an access token.
 */
public class WXBaseRespEntity {
    private String code;
    private String state;
    private int errCode;
    private String errStr;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public int getErrCode() { return errCode; }
    public void setErrCode(int errCode) { this.errCode = errCode; }
    public String getErrStr() { return errStr; }
    public void setErrStr(String errStr) { this.errStr = errStr; }
}
