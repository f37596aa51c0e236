/*
 * Lets WebSocketHelper deliver chat messages to a view and ask which room to keep.
 */
package com.valtavia.hangmusic.live.socket;

import com.valtavia.hangmusic.base_java.IBaseView;
import com.valtavia.hangmusic.live.resp.MsgBean;

import java.util.List;

public interface ISocketCallback extends IBaseView {
    void setMsgList(List<MsgBean> list);

    String getRoomNumber();

}
