/*
 * Opens a chat WebSocket for one room through the library's default manager and listens for its
 * events. Incoming text is parsed into MsgBean objects, and messages for other rooms are dropped.
 * Chat messages are appended to a shared list, which is handed whole to the callback.
 * initWebSocket must run first, because sendMsg, onReconnect and onDisConnect all go through
 * WebSocketHandler.getDefault(), which that init sets up.
 */
package com.valtavia.hangmusic.live.socket;

import android.graphics.Color;

import com.google.gson.Gson;
import com.valtavia.hangmusic.live.resp.MsgBean;
import com.wt.weiutils.HHLog;
import com.zhangke.websocket.SimpleListener;
import com.zhangke.websocket.WebSocketHandler;
import com.zhangke.websocket.WebSocketManager;
import com.zhangke.websocket.WebSocketSetting;
import com.zhangke.websocket.response.ErrorResponse;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WebSocketHelper extends SimpleListener {
    private final String SOCKET_URL = "ws://" + java.net.URI.create(com.valtavia.hangmusic.base_java.HttpUrls.BASE_IMG_URL).getHost() + ":" + (java.net.URI.create(com.valtavia.hangmusic.base_java.HttpUrls.BASE_IMG_URL).getPort() + 1) + "/?";


    /**
     * This list is never cleared, so it keeps every chat message received for the life of this
     * helper.
     */
    private List<MsgBean> mMsgList;
    private ISocketCallback callback;
    /**
     * There are four colours, and getMsgColor picks one index from 0 to 3 for each message.
     */
    private Integer[] COLORS = new Integer[]{Color.parseColor("#9F601A"), Color.parseColor("#1066C3"),
            Color.parseColor("#346380"), Color.parseColor("#B66277")};

    public WebSocketHelper(ISocketCallback callback) {
        this.callback = callback;
        this.mMsgList = new ArrayList<>();
    }

    public void initWebSocket(String roomNumber, String uid) {
        // Room and user are appended without encoding. For example, room "123" and uid "7" end the
        // URL with ?roomid=123&uid=7.
        String url = SOCKET_URL + "roomid=" + roomNumber + "&uid=" + uid;
        HHLog.e("TAG", "开始连接>>>>>>>>>>>>>" + url);
        WebSocketSetting setting = new WebSocketSetting();
        //连接地址
        setting.setConnectUrl(url);
        //设置连接超时时间
        setting.setConnectTimeout(10 * 1000);
        //设置心跳间隔时间
        setting.setConnectionLostTimeout(60);
        //设置断开后的重连次数
        setting.setReconnectFrequency(40);
        //在后台线程处理数据
        setting.setProcessDataOnBackground(true);
        //断网后自动重连
        setting.setReconnectWithNetworkChanged(true);
        //通过 init 方法初始化默认的 WebSocketManager 对象
        WebSocketManager manager = WebSocketHandler.init(setting);
        //启动连接
        manager.addListener(this);
        // The listener is registered before start so that this helper receives the connection's
        // callbacks.
        manager.start();
    }

    public void onReconnect() {
        WebSocketHandler.getDefault().reconnect();
    }

    public void onDisConnect() {
        WebSocketHandler.getDefault().disConnect();
    }

    public void sendMsg(String s) {
        //发送文本
        if (s.isEmpty()) {
            callback.showToast("请输入需要发送的内容");
            return;
        }
        WebSocketHandler.getDefault().send(s);
    }

    @Override
    public void onConnected() {
        HHLog.e("TAG", "连接成功");
    }

    @Override
    public void onConnectFailed(Throwable e) {
        HHLog.e("TAG", "连接失败");
    }

    @Override
    public void onDisconnect() {
        HHLog.e("TAG", "断开连接");
    }

    @Override
    public void onSendDataError(ErrorResponse errorResponse) {
        HHLog.e("TAG", "数据发送失败");
    }

    @Override
    public <T> void onMessage(String message, T data) {
        HHLog.e("TAG", "接收到文本消息：" + message);
        // Gson throws on malformed JSON, and that exception is not caught here.
        MsgBean msgBean = new Gson().fromJson(message, MsgBean.class);
        // Only messages whose roomid equals the callback's room number go on. If the room number
        // is null, every message is dropped.
        if (!msgBean.getRoomid().equals(callback.getRoomNumber())) {
            return;
        }
        // A colour is assigned before the type check, so every accepted message gets one.
        msgBean.setMsgColor(getMsgColor());
        // Type 1 has its name and content replaced but is not added to the list or shown. Types 2
        // and 3 are appended, and any other type is ignored.
        if (msgBean.getType() == 1) {
            msgBean.setName("系统消息");
            msgBean.setContent("欢迎来打本直播间~");
        } else if (msgBean.getType() == 2 || msgBean.getType() == 3) {
            mMsgList.add(msgBean);
            // The whole accumulated list is passed each time, not just the new message.
            callback.setMsgList(mMsgList);
        }
    }

    @Override
    public <T> void onMessage(ByteBuffer bytes, T data) {
        HHLog.e("TAG", "接收到二进制消息：" + bytes);
    }

    /**
     * This only detaches the listener. Closing the connection is done by onDisConnect, which the
     * activity calls first.
     */
    public void onDestroy() {
        WebSocketHandler.getDefault().removeListener(this);
    }

    private int getMsgColor() {
        return COLORS[getNum(4)];
    }

    /**
     * Returns a number from 0 to range-1, or 0 when range is 0 or less. For example, getNum(4)
     * yields 0 to 3, which matches the length of COLORS.
     */
    public int getNum(int range) {
        if (range > 0) {
            Random random = new Random();
            return random.nextInt(range);
        } else {
            return 0;
        }
    }

}
