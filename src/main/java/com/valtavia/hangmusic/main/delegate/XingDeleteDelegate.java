/*
 * Receives delete results: delFinish first, then delSuccess or delFail with the code.
 */
package com.valtavia.hangmusic.main.delegate;

public interface XingDeleteDelegate {
    void delSuccess();
    void delFail(int code);
    void delFinish(int code,String msg);
}
